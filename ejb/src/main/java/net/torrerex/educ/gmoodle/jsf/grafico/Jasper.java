/*
 * Turns a list of beans into a JasperReports report and streams it as the HTTP response of the
 * current JSF request, as PDF, XLS, CSV, RTF or XML. The constructor resolves the template path
 * against the servlet context and takes the response from the FacesContext. Callers may then
 * adjust param, nomeArquivoSaida or inline through setters before calling imprimir, which
 * dispatches on formato. Each export method stamps the file name with the current time, compiles
 * the template and fills it with the list, and buffers the whole output in memory. It then sets
 * the type, disposition and length headers, writes and closes the stream, and marks the JSF
 * response complete so no view is rendered after the report bytes.
 */
package net.torrerex.educ.gmoodle.jsf.grafico;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.util.Param;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class Jasper {
	/**
	 * Report parameters passed unchanged to every fill; the map starts empty, so templates see
	 * only their own defaults unless the caller adds entries through getParam or setParam.
	 */
	private HashMap param = new HashMap();
	/**
	 * After construction this holds a filesystem path from ServletContext.getRealPath, not the web
	 * path passed in; setUrl stores its argument as is, so that argument must already be a real
	 * path.
	 */
	private String url;
	private List lista;
	private String formato;
	private FacesContext facesContext;
	private HttpServletResponse response;
	/**
	 * Base name for the downloaded file; montarNomeArquivoSaida appends a timestamp on every
	 * export, so repeated exports on one instance keep adding suffixes.
	 */
	private String nomeArquivoSaida;
	/**
	 * Only pdf() reads this: true sends the PDF with an inline disposition, otherwise every format
	 * goes out as an attachment.
	 */
	private boolean inline;

	public Jasper(FacesContext ctx, String url, List lista, String formato) {
		facesContext = ctx;
		ServletContext servletContext = (ServletContext) ctx.getExternalContext().getContext();
		response = (HttpServletResponse) ctx.getExternalContext().getResponse();
		this.url = servletContext.getRealPath(url);
		this.lista = lista;
		this.formato = formato;
		// When Param.temValor finds no value in the given format, the instance defaults to pdf.
		if (!Param.temValor(formato))
			this.formato = "pdf";
	}

	/**
	 * Matches the exact, case-sensitive format string; any other value, such as "PDF" or "docx",
	 * falls through every branch and returns without writing to the response.
	 */
	public void imprimir() throws Exception {
		if (formato.equals("pdf")) {
			this.pdf();
		} else if (formato.equals("xls")) {
			this.xls();
		} else if (formato.equals("csv")) {
			this.csv();
		} else if (formato.equals("rtf")) {
			this.rtf();
		} else if (formato.equals("xml")) {
			this.xml();
		}
	}

	/**
	 * Appends milliseconds since the epoch to make the name unique per call: base "notas" at time
	 * 1234567890123 becomes "notas_1234567890123", and with no base the name is just
	 * "1234567890123".
	 */
	public void montarNomeArquivoSaida() {
		if (Param.temValor(nomeArquivoSaida)) {
			nomeArquivoSaida += "_" + new Date().getTime();
		} else {
			nomeArquivoSaida = "" + new Date().getTime();
		}
	}

	public void pdf() throws Exception {
		montarNomeArquivoSaida();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		// Each call recompiles the template. Here compileReport takes the path directly, and
		// JasperRunManager fills and exports to PDF in one step, whereas the other formats load,
		// compile, fill and export separately.
		JasperReport jp = JasperCompileManager.compileReport(url);
		byte[] bytes = JasperRunManager.runReportToPdf(jp, param, ds);

		response.setContentType("application/pdf");
		// The ".pdf" extension is added only in the header and is never stored in
		// nomeArquivoSaida.
		response.setHeader("Content-disposition", (inline ? "inline" : "attachment") + ";filename=" + nomeArquivoSaida + ".pdf");
		// The length is known in advance because the whole report is already in memory.
		response.setContentLength(bytes.length);
		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes, 0, bytes.length);
		ouputStream.flush();
		ouputStream.close();
		// responseComplete stops the JSF lifecycle, so no page markup is written after the report
		// bytes.
		facesContext.renderResponse();
		facesContext.responseComplete();
	}

	public void xls() throws Exception {
		montarNomeArquivoSaida();

		JRBeanCollectionDataSource beanSource = new JRBeanCollectionDataSource(lista);
		// The template is first parsed into a JasperDesign, then compiled, then filled with param
		// and the bean list.
		JasperDesign jasperDesign = JRXmlLoader.load(url);
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, beanSource);
		JExcelApiExporter exporter = new JExcelApiExporter();
		ByteArrayOutputStream xlsReport = new ByteArrayOutputStream();
		exporter.setParameter(JExcelApiExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, xlsReport);
		// XLS options remove empty space between rows, force a white page background, and keep all
		// pages on one sheet instead of one sheet per page.
		exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
		exporter.setParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
		exporter.exportReport();

		// The export is taken out of the buffer before the headers are set, because the headers
		// need its length.
		byte[] bytes = xlsReport.toByteArray();

		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-disposition", "attachment;filename=" + nomeArquivoSaida + ".xls");
		response.setContentLength(bytes.length);

		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes, 0, bytes.length);
		xlsReport.close();
		ouputStream.flush();
		ouputStream.close();
		facesContext.renderResponse();
		facesContext.responseComplete();
	}

	public void csv() throws Exception {
		montarNomeArquivoSaida();

		JRBeanCollectionDataSource beanSource = new JRBeanCollectionDataSource(lista);
		JasperDesign jasperDesign = JRXmlLoader.load(url);
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, beanSource);
		JRCsvExporter exporter = new JRCsvExporter();
		ByteArrayOutputStream csvReport = new ByteArrayOutputStream();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, csvReport);
		// The name the browser shows for the download comes from the Content-disposition header
		// set below.
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, nomeArquivoSaida + ".csv");
		exporter.exportReport();

		byte[] bytes = csvReport.toByteArray();
		response.setContentType("application/CSV");
		response.setHeader("Content-disposition", "attachment;filename=" + nomeArquivoSaida + ".csv");
		response.setContentLength(bytes.length);

		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes, 0, bytes.length);
		// Closing a ByteArrayOutputStream has no effect on the bytes already copied out.
		csvReport.close();
		ouputStream.flush();
		ouputStream.close();
		facesContext.renderResponse();
		facesContext.responseComplete();
	}

	public void rtf() throws Exception {
		montarNomeArquivoSaida();
		JRBeanCollectionDataSource beanSource = new JRBeanCollectionDataSource(lista);
		JasperDesign jasperDesign = JRXmlLoader.load(url);
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, beanSource);
		JRRtfExporter exporter = new JRRtfExporter();
		ByteArrayOutputStream rtfReport = new ByteArrayOutputStream();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, rtfReport);
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, nomeArquivoSaida + ".rtf");
		exporter.exportReport();

		byte[] bytes = rtfReport.toByteArray();
		response.setContentType("application/rtf");
		response.setHeader("Content-disposition", "attachment;filename=" + nomeArquivoSaida + ".rtf");
		response.setContentLength(bytes.length);

		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes, 0, bytes.length);
		rtfReport.close();
		ouputStream.flush();
		ouputStream.close();
		facesContext.renderResponse();
		facesContext.responseComplete();
	}

	public void xml() throws Exception {
		montarNomeArquivoSaida();

		JRBeanCollectionDataSource beanSource = new JRBeanCollectionDataSource(lista);
		JasperDesign jasperDesign = JRXmlLoader.load(url);
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, beanSource);
		JRXmlExporter exporter = new JRXmlExporter();
		ByteArrayOutputStream xmlReport = new ByteArrayOutputStream();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JExcelApiExporterParameter.OUTPUT_STREAM, xmlReport);
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, nomeArquivoSaida + ".rtf");

		exporter.exportReport();

		byte[] bytes = xmlReport.toByteArray();
		response.setContentType("application/xml");
		// The header gives the download an ".xml" extension.
		response.setHeader("Content-disposition", "attachment;filename=" + nomeArquivoSaida + ".xml");
		response.setContentLength(bytes.length);

		ServletOutputStream ouputStream = response.getOutputStream();
		ouputStream.write(bytes, 0, bytes.length);
		xmlReport.close();
		ouputStream.flush();
		ouputStream.close();
		facesContext.renderResponse();
		facesContext.responseComplete();
	}

	/**
	 * Returns the live map, so entries put into it reach the next export.
	 */
	public HashMap getParam() {
		return param;
	}

	/**
	 * Replaces the whole map used by every later export.
	 */
	public void setParam(HashMap param) {
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List getLista() {
		return lista;
	}

	public void setLista(List lista) {
		this.lista = lista;
	}

	public String getFormato() {
		return formato;
	}

	/**
	 * A value set here skips the constructor's pdf default, so imprimir writes nothing unless the
	 * value is one of the five lowercase names it checks.
	 */
	public void setFormato(String formato) {
		this.formato = formato;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Every export method writes to this response, while the FacesContext captured in the
	 * constructor is the one marked complete.
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getNomeArquivoSaida() {
		return nomeArquivoSaida;
	}

	/**
	 * The value set here is only a base; the next export appends a timestamp to it.
	 */
	public void setNomeArquivoSaida(String nomeArquivoSaida) {
		this.nomeArquivoSaida = nomeArquivoSaida;
	}

	public boolean isInline() {
		return inline;
	}

	/**
	 * Has an effect only on pdf().
	 */
	public void setInline(boolean inline) {
		this.inline = inline;
	}

}
