/*
 * Hands out JSF Converter objects that turn Long, Double, Integer and Date values into display
 * text using a locale and date patterns. The constructor reads these settings from the Sessao
 * stored under "_TORREREX_SESSAO" in the current HTTP session, falling back to the pt-BR defaults
 * when no Sessao is there. Each getter builds a new anonymous Converter that calls back into this
 * object's getters when converting, so settings changed after a converter was handed out still
 * affect its output. Only the object-to-string direction produces a value.
 */
package net.torrerex.sistema.util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.data.Data;

public class JSFConverter {

	/**
	 * Defaults used when the session holds no Sessao; the constructor overwrites all of them
	 * except formatoDataHoraMinuto.
	 */
	private Locale local = new Locale("pt", "BR");
	private String formatoData = "dd/MM/yyyy";
	private String formatoDataHora = "dd/MM/yyyy HH:mm:ss";
	private String formatoDataHoraMinuto = "dd/MM/yyyy HH:mm";
	private String formatoHora = "HH:mm:ss";

	private Converter numeroLong;
	private Converter numeroDouble;
	private Converter numeroInteger;
	private Converter dataHora;
	private Converter data;
	private Converter hora;
	private Converter cronometro;

	public JSFConverter() {

		// Calls getSession() on the request, which by the servlet API creates a session if none
		// exists yet.
		Sessao sessao = (Sessao) HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao != null) {
			this.setLocal(sessao.getLocal());
			this.setFormatoData(sessao.getFormatoData());
			this.setFormatoDataHora(sessao.getFormatoDataHora());
			// The minute-precision pattern is not among the values copied, so it keeps its
			// default.
			this.setFormatoHora(sessao.getFormatoHora());
		}

	}

	public Converter getNumeroLong() {
		// A new Converter is returned per call; it calls getLocal() when formatting rather than
		// capturing the locale now.
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				// A value of any other type, such as an Integer, throws ClassCastException here.
				Long v = (Long) value;

				if (v == null) {
					return null;
				}

				// The NumberFormat is created per call using the current locale; under pt-BR,
				// 1234567 renders as "1.234.567".
				NumberFormat nf = NumberFormat.getInstance(getLocal());

				return nf.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
				return null;
			}

		};
	}

	public Converter getNumeroDouble() {
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				Double v = (Double) value;

				if (v == null) {
					return null;
				}

				NumberFormat nf = NumberFormat.getInstance(getLocal());
				// Caps the fraction at two digits with the default HALF_EVEN rounding and no
				// minimum, so under pt-BR 3.14159 becomes "3,14" and 2.5 becomes "2,5".
				nf.setMaximumFractionDigits(2);
				return nf.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
				return null;
			}

		};
	}

	public Converter getNumeroInteger() {
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				// Only Integer values are accepted; null yields null rather than an empty string.
				Integer v = (Integer) value;

				if (v == null) {
					return null;
				}

				NumberFormat nf = NumberFormat.getInstance(getLocal());

				return nf.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
				return null;
			}

		};
	}

	public Converter getDataHora() {
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				Date v = (Date) value;

				if (v == null) {
					return null;
				}

				// A new SimpleDateFormat per call avoids sharing that non-thread-safe class
				// between requests. It uses the JVM default locale and time zone, not getLocal().
				SimpleDateFormat df = new SimpleDateFormat(getFormatoDataHora());

				return df.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {

				return null;
			}

		};
	}

	public Converter getData() {
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				Date v = (Date) value;

				if (v == null) {
					return null;
				}

				// Same per-call formatter pattern as the date-time converter, using only the date
				// pattern.
				SimpleDateFormat df = new SimpleDateFormat(getFormatoData());

				return df.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {

				return null;
			}

		};
	}

	public Converter getHora() {
		return new Converter() {

			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {

				Date v = (Date) value;

				if (v == null) {
					return null;
				}

				// Formats the time of day alone with the current hour pattern; the date part of
				// the value is dropped.
				SimpleDateFormat df = new SimpleDateFormat(getFormatoHora());

				return df.format(v);
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {

				return null;
			}

		};
	}

	public Converter getCronometro() {
		return new Converter() {
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {
				// Expects a Long; the null check runs before Data.getCronometro is reached.
				Long v = (Long) value;
				if (v == null) {
					return null;
				}
				// Passes the current locale along, so setLocal changes affect later conversions.
				return Data.getCronometro(v, getLocal());
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
				// TODO: converter de String para objeto Long
				return null;
			}
		};
	}

	/**
	 * All converters read the locale and patterns through these getters at conversion time.
	 */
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

	public String getFormatoDataHoraMinuto() {
		return formatoDataHoraMinuto;
	}

	public void setFormatoDataHoraMinuto(String formatoDataHoraMinuto) {
		this.formatoDataHoraMinuto = formatoDataHoraMinuto;
	}

}
