/*
 * Base for the report helpers: it holds the output locale and format, and turns a label and a
 * value into one "label: value" line ended by the format's line separator.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.Locale;

import net.torrerex.jsf.util.Menssages;

public class ReportInfoGeneral {

	private Locale locale;
	/**
	 * The no-argument constructor keeps "PDF". The two-argument one can set null, which getFormat
	 * later turns into "HTML".
	 */
	private String format="PDF";
	
	public ReportInfoGeneral(){}
	
	public ReportInfoGeneral(Locale locale, String format){
		this.locale=locale;
		this.format=format;
	}
	
	/**
	 * HTML output breaks lines with "<br />" and PDF with "\n". This reads the format through
	 * getFormat(), so null counts as HTML.
	 */
	public String getLineSeparator(){
		if(getFormat().equals("HTML")){
			return "<br />";
		}else if(getFormat().equals("PDF")){
			return "\n";
		}
		// Matching is case-sensitive, so "html" or any other unmatched format gets no separator
		// and the entries run together.
		return "";
	}
	
	/**
	 * resourceLabel is a bundle key looked up in the report locale, while format below takes the
	 * label text as given.
	 */
	public String formatNameWithLabel(String resourceLabel,String name){
		String label=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", resourceLabel);
		String txt=label+": "+name+getLineSeparator();
		return txt;
	}
	
	public String format(String label,String name){
		String txt=label+": "+name+getLineSeparator();
		return txt;
	}
	
	
	public Locale getLocale() {
		// A missing locale falls back to pt_BR and is stored, as getFormat does for the format.
		if(locale==null){
			locale=new Locale("pt","BR");
		}
		return locale;
	}
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	public String getFormat() {
		if(format==null){format="HTML";}
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	
}
