/*
 * Builds a downloadable report from a JasperReports design whose path is in url, a list of beans
 * and a parameter map. getFile compiles the design, adds the filter text as a parameter, wraps the
 * list in a bean data source and picks one exporter method from the format string. Each exporter
 * method fills the report and writes it to an in-memory stream, returning the bytes. Callers set
 * the fields through the setters first. No state is kept between calls except the parameter map,
 * which getFile modifies in place.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.oasis.JROdsExporter;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;

public class FactoryReportOut implements Serializable {
   /**
    * Path to the report design source; it is compiled again on every getFile call.
    */
   private String url;
   private String title;
   /**
    * Passed to the report as the parameter TORREREX_REPORTER_FILTER.
    */
   private String filter;
   /**
    * Matched with case-sensitive equals against lowercase names; a value outside the handled set
    * makes getFile return null.
    */
   private String format="xls"; ///ex txt xml csv xls ods  
   private String fileName;
   /**
    * Report parameters; getFile puts the filter entry into this same map, so the caller's map
    * keeps that key afterwards.
    */
   private HashMap parameter;
   /**
    * Beans the bean data source iterates; report fields are read from their properties.
    */
   private List list; //Fonte dados
   
   /**
    * Builds the full report in memory and returns its bytes, or null when format matches no
    * branch. Compile, fill and export errors propagate as exceptions.
    */
   public byte[] getFile() throws Exception {
	   // Diagnostic output to stderr only; it does not affect the result.
	   System.err.println("---------DOWNLOAD INVOCADO################");
	   if(this.getList()==null) {
		   System.err.println("getList() NULL");
	   }else {
		   System.err.println(" TAM "+this.getList().size());
	   }
	   System.err.println(" URL "+this.url);
	   
	   HashMap p = this.getParameter();
	   // A missing map is replaced by a new one for this call only; it is not stored back into the
	   // field.
	   if(p==null) {
		   p = new HashMap();
	   }
	   p.put("TORREREX_REPORTER_FILTER",this.getFilter());

	  
	   JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(this.getList());  
	   
	   // Compiling on each call makes every download pay the compile cost; the compiled design is
	   // not cached.
	   JasperReport jp = JasperCompileManager.compileReport(url); 
	   byte[] bytes = null;
	   
	   // A null format throws NullPointerException here. For example, "pdf" goes to getPdf, while
	   // "PDF" matches nothing and yields null.
	   if(format.equals("pdf")) {
		   bytes = this.getPdf(jp, p, ds);
	   }else if(format.equals("xls")) {
		   bytes = this.getXls(jp, p, ds);
	   }else if(format.equals("xlsx")) {
		   bytes = this.getXlsx(jp, p, ds);
	   }else if(format.equals("docx")) {
		   bytes = this.getDocx(jp, p, ds);
	   }else if(format.equals("csv")) {
		   bytes = this.getCsv(jp, p, ds);		   
	   }else if(format.equals("rtf")) {
		   bytes = this.getRtf(jp, p, ds);		   
	   }else if(format.equals("odt")) {
		   bytes = this.getOdt(jp, p, ds);		   
	   }else if(format.equals("ods")) {
		   bytes = this.getOds(jp, p, ds);		
	   }else if(format.equals("html")) {
		   bytes = this.getHtml(jp, p, ds);		   		   
	   }else if(format.equals("xml")) {
		   bytes = this.getXml(jp, p, ds);		   
	   }else if(format.equals("txt")) {
		   bytes = this.getTxt(jp, p, ds);		   		   		   
	   }
	   
	   return bytes;
   }
    
    /**
     * Unlike the other methods, it fills and exports in a single library call, with no exporter
     * settings.
     */
    public byte[] getPdf(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception {
      byte[] bytes = JasperRunManager.runReportToPdf(jp, p, ds);  
      return bytes;
    }
   
    /**
     * Fills the report, then exports it with the JExcelApi exporter to an in-memory stream. The
     * settings below drop empty rows and columns, graphics, margins and cell borders, and keep
     * pages on one sheet instead of one sheet per page.
     */
    public byte[] getXls(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JExcelApiExporter exporter = new JExcelApiExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
    	
        exporter.setParameter(JExcelApiExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);		
    	exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IGNORE_PAGE_MARGINS, Boolean.TRUE);		
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_CELL_BORDER, Boolean.TRUE);	
    	exporter.setParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);	
    	// Caps a sheet at 65535 rows, keeping the output within the row count of the older
    	// spreadsheet format.
    	exporter.setParameter(JExcelApiExporterParameter.MAXIMUM_ROWS_PER_SHEET, 65535);
    	exporter.setParameter(JExcelApiExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	// exportReport must run before toByteArray; otherwise the stream would still be empty.
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }
   
    /**
     * Uses the same spreadsheet settings as getXls but with the OOXML exporter and no row cap per
     * sheet. The keys are still taken from JExcelApiExporterParameter.
     */
    public byte[] getXlsx(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRXlsxExporter exporter = new JRXlsxExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JExcelApiExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);		
    	exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JExcelApiExporterParameter.IGNORE_PAGE_MARGINS, Boolean.TRUE);		
    	exporter.setParameter(JExcelApiExporterParameter.IS_IGNORE_CELL_BORDER, Boolean.TRUE);	
    	exporter.setParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);	
    	
        
    	exporter.setParameter(JExcelApiExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }   
    
    
    /**
     * Fill-then-export pattern shared by the csv, rtf, docx and odt methods. Only the print, the
     * output stream and UTF-8 encoding are set.
     */
    public byte[] getCsv(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRCsvExporter exporter = new JRCsvExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	
    
    /**
     * Same pattern as getCsv, with the RTF exporter.
     */
    public byte[] getRtf(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRRtfExporter exporter = new JRRtfExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	    
    
    
    /**
     * Same pattern as getCsv, with the DOCX exporter.
     */
    public byte[] getDocx(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRDocxExporter exporter = new JRDocxExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	    
    
    
    /**
     * Same pattern as getCsv, with the ODT exporter.
     */
    public byte[] getOdt(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JROdtExporter exporter = new JROdtExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	 
  
    
    /**
     * Spreadsheet export with the ODS exporter, configured through JRXlsExporterParameter keys. It
     * sets no character encoding, and each sheet is capped at 10000 rows.
     */
    public byte[] getOds(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JROdsExporter exporter = new JROdsExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);		
    	exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
    	exporter.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, Boolean.TRUE);
    	exporter.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
    	exporter.setParameter(JRXlsExporterParameter.IGNORE_PAGE_MARGINS, Boolean.TRUE);		
    	exporter.setParameter(JRXlsExporterParameter.IS_IGNORE_CELL_BORDER, Boolean.TRUE);	
    	exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);	
    	exporter.setParameter(JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, 10000);
    	
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	 
    
    
    
    /**
     * HTML export with only the print and stream set, so the exporter's defaults apply to encoding
     * and layout.
     */
    public byte[] getHtml(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRHtmlExporter exporter = new JRHtmlExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }	
    
    /**
     * Writes the filled report in the library's XML print format, with the exporter's defaults.
     */
    public byte[] getXml(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRXmlExporter exporter = new JRXmlExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }     
    
    /**
     * Plain-text export with only the print and stream set.
     */
    public byte[] getTxt(JasperReport jp, HashMap p, JRBeanCollectionDataSource ds) throws Exception{
    	JasperPrint jasperPrint = JasperFillManager.fillReport(jp, p, ds);
    	JRTextExporter exporter = new JRTextExporter();
        ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
    	exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, xlsReport);
    	exporter.exportReport();
    	
    	byte[] bytes = xlsReport.toByteArray();
    	return bytes;
    }   
    
    /**
     * Returns true for txt, xls, xlsx, csv, xml and ods. It returns false for pdf, docx, rtf, odt,
     * html or any other string. A null format throws NullPointerException.
     */
    public boolean isFormatEdit() {
    	boolean r=false;
    	if(format.equals("txt") || 
    	   format.equals("xls") ||
    	   format.equals("xlsx")|| 
    	   format.equals("csv") ||
    	   format.equals("xml") ||
    	   format.equals("ods") ) {
    		r = true;
    	}else {
    		r = false;
    	}
    	
    	return r;
    }

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Must be one of the lowercase names tested in getFile, such as "pdf" or "xlsx"; any other
	 * value makes getFile return null.
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public HashMap getParameter() {
		return parameter;
	}

	/**
	 * getFile adds the filter key to the map given here, changing the caller's object.
	 */
	public void setParameter(HashMap parameter) {
		this.parameter = parameter;
	}
    
}
