/*
 * JSF converter between text and Double values, using the locale stored in the user's session and
 * falling back to pt-BR when there is none. getAsObject parses input through the Param helpers.
 * getAsString always renders exactly two decimal places with that locale's grouping and decimal
 * marks.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.text.NumberFormat;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

/**
 * Converter de exibicao de valores Double conforme o locale da sessao
 * */
public class DoubleConverter implements Converter{
	/**
	 * Blank input, input that Param does not accept as a number in the chosen locale, and any
	 * parse exception all produce null rather than a ConverterException.
	 */
	public Object getAsObject(FacesContext arg0, UIComponent arg1, String value) throws ConverterException {
		if(!Param.temValor(value)) {
			return null;
		}	
		
		Locale locale = null;
		Sessao sessao = (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
		if(sessao!=null && sessao.getLocal()!=null) {
			locale = sessao.getLocal();
		}else {
			// The fallback is used when no session object exists or it has no locale, so pt-BR
			// parsing (comma as decimal mark) becomes the default.
			locale = new Locale("pt", "BR");
		}
		
		try {			
			if(!Param.isNumeroDouble(value, locale)) { 
				return null;
			}	
			
			Double v = new Double(Param.getNumeroDouble(value,locale));
			return v;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * getAsString(1.99) invocao metodo retorn 1,99 ou 1.99 formatado com ponto milha e virgula para decimal
	 * */
	public String getAsString(FacesContext arg0, UIComponent arg1, Object valor) throws ConverterException {
		Double v = null; 
		if (valor == null)  {
			return null;  
		}
		
		// The cast sits outside the try, so a non-Double value throws ClassCastException to the
		// caller instead of returning null.
		v = (Double)valor;
		if(!Param.temValor(v.doubleValue())) {
			return null;
		}	
		
		Locale locale = null;
		Sessao sessao = (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
		if(sessao!=null && sessao.getLocal()!=null) {
			locale = sessao.getLocal();
		}else {
			locale = new Locale("pt", "BR");
		}
		
		try {			
			String numText = null;
			// Two fraction digits are forced, so 1234.5 gives "1.234,50" in pt-BR and "1,234.50"
			// in en-US.
			NumberFormat nf = NumberFormat.getInstance(locale);
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			numText = nf.format(v); 
			return numText;  
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
