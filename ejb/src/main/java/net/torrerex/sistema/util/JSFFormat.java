/*
 * Formats numbers and dates as display strings using a locale and patterns loaded once from the
 * session's Sessao at construction. Each formatting method returns an empty string for null input,
 * so pages can render the result directly. The no-argument constructor obtains the request through
 * HttpRequest.getRequest(); the other uses the request it is given. Settings can be changed
 * afterwards through the setters, and every later call uses the new values.
 */
package net.torrerex.sistema.util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.data.Data;

public class JSFFormat {

	/**
	 * pt-BR defaults, kept for any field the Sessao does not supply because no Sessao is in the
	 * session.
	 */
	private Locale local = new Locale("pt", "BR");
	private String formatoData = "dd/MM/yyyy";
	private String formatoDataHora = "dd/MM/yyyy HH:mm:ss";
	private String formatoHora = "HH:mm:ss";

	public JSFFormat() {
		Sessao sessao = (Sessao)  HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao != null) {
			this.setLocal(sessao.getLocal());
			this.setFormatoData(sessao.getFormatoData());
			this.setFormatoDataHora(sessao.getFormatoDataHora());
			this.setFormatoHora(sessao.getFormatoHora());
		}
	}
	
	public JSFFormat(HttpServletRequest request) {
		// The request must be non-null; getSession() also creates a session if there is none, in
		// which case no Sessao is found and the defaults stay.
		Sessao sessao = (Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao != null) {
			this.setLocal(sessao.getLocal());
			this.setFormatoData(sessao.getFormatoData());
			this.setFormatoDataHora(sessao.getFormatoDataHora());
			this.setFormatoHora(sessao.getFormatoHora());
		}
	}

	public String getNumeroLong(Long v) {
		if (v == null) {
			// Empty string, not null, for missing input; this is where JSFFormat differs from the
			// JSFConverter converters.
			return "";
		}
		NumberFormat nf = NumberFormat.getInstance(getLocal());
		return nf.format(v);
	}

	public String getNumeroDouble(Double v) {
		if (v == null) {
			return "";
		}
		NumberFormat nf = NumberFormat.getInstance(getLocal());
		// At most two fraction digits: 1234.567 under pt-BR becomes "1.234,57", while 7.0 becomes
		// "7".
		nf.setMaximumFractionDigits(2);
		return nf.format(v);
	}

	public String getNumeroInteger(Integer v) {
		if (v == null) {
			return "";
		}
		NumberFormat nf = NumberFormat.getInstance(getLocal());
		return nf.format(v);
	}

	public String getDataHora(Date v) {
		if (v == null) {
			return "";
		}
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat df = new SimpleDateFormat(getFormatoDataHora());
		return df.format(v);
	}

	public String getData(Date v) {

		if (v == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(getFormatoData());
		return df.format(v);

	}

	public String getHora(Date v) {
		if (v == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(getFormatoHora());
		return df.format(v);
	}

	public String getCronometro(Long v) {
		if (v == null) {
			return "";
		}
		// Passes the value and the current locale to Data.getCronometro once null has been ruled
		// out.
		return Data.getCronometro(v, getLocal());
	}

	public Locale getLocal() {
		return local;
	}

	public void setLocal(Locale local) {
		this.local = local;
	}

	public String getFormatoData() {
		return formatoData;
	}

	public void setFormatoData(String formatoData) {
		this.formatoData = formatoData;
	}

	public String getFormatoDataHora() {
		return formatoDataHora;
	}

	public void setFormatoDataHora(String formatoDataHora) {
		this.formatoDataHora = formatoDataHora;
	}

	public String getFormatoHora() {
		return formatoHora;
	}

	public void setFormatoHora(String formatoHora) {
		this.formatoHora = formatoHora;
	}
}
