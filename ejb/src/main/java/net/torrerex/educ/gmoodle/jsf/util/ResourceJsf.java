/*
 * Gives JSF request handlers access to the servlet container. It resolves web-app paths to file
 * paths and sends byte arrays to the browser as file downloads. download picks the extension and
 * MIME type from a format string, writes headers and body, then ends the JSF lifecycle so no page
 * is rendered after the file.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class ResourceJsf {
	
	/**
	 * Needs an active FacesContext. ServletContext.getRealPath returns null when the path cannot
	 * be mapped to the file system, for example when the app runs from an unpacked archive.
	 */
	public static String getRealPath(String url)
	{
		 
		 FacesContext facesContext = FacesContext.getCurrentInstance();
		 ServletContext ctx = (ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
		 String urlcomplete = ctx.getRealPath(url);
		 return urlcomplete;
	}
	
	public static void download(byte[] bytes,String format,String fileName) throws Exception
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletResponse response = ((HttpServletResponse) facesContext.getExternalContext().getResponse());
		ServletContext ctx = (ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
		
		String extFile="";
		String application = "";
		// format must be non-null, since equals is called on it. An unknown format leaves the
		// content type empty and adds no extension.
		if(format.equals("pdf"))
		{
			extFile=".pdf";
			application = "application/pdf";
		}else if(format.equals("xls"))
		{
			extFile=".xls";
			application = "application/vnd.ms-excel";
			
		}else if(format.equals("xlsx"))
		{
			extFile=".xlsx";
			application = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}else if(format.equals("docx"))
		{
			extFile=".docx";
			application = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}else if(format.equals("csv"))
		{
			extFile=".csv";
			application = "text/csv";
		}else if(format.equals("html"))
		{
			extFile=".html";
			application = "text/html";
		}else if(format.equals("rtf"))
		{
			extFile=".rtf";
			application = "application/rtf";
		}else if(format.equals("xml"))
		{
			extFile=".xml";
			application = "application/xml";
		}else if(format.equals("txt"))
		{
			extFile=".txt";
			application = "text/plain";
		}else if(format.equals("odt"))
		{
			extFile=".odt";
			application = "application/vnd.oasis.opendocument.text";
		}else if(format.equals("ods"))
		{
			extFile=".ods";
			application = "application/vnd.oasis.opendocument.spreadsheet";
		}
		response.setContentType(application);
		// Adds the current time in milliseconds to the file name. For example, fileName "report"
		// with format pdf becomes report_<millis>.pdf.
		response.setHeader("Content-Disposition", "attachment; filename=\""+fileName+"_"+(new Date()).getTime()+""+extFile+"\";");
		response.setContentLength(bytes.length);
		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes);

		ouputStream.flush();
		ouputStream.close();
		// responseComplete tells JSF the body is already written, so it skips rendering the view.
		facesContext.renderResponse();
		facesContext.responseComplete();
	}
}
