/*
 * Holds a licence decoded from a code: the constructor turns the code into a query string through
 * LicencaKey, and isValidadeCodigo sets the flag that every getter checks first, returning null
 * while it is false. For the global module the getters re-read their key from the query string on
 * each call and keep the parsed value in a field; for other modules those getters return the
 * fields as they stand.
 */
package net.torrerex.registro.chave;

import java.io.Serializable;
import java.util.Date;

import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class Licenca implements Serializable {

	private String url;
	private long modulo;
	private boolean global;

	/**
	 * url must be set before isValidadeCodigo reads it; an altered code makes Decodificador.get
	 * return null, leaving url null and the flag false.
	 */
	public Licenca(String codigo, long modulo) {

		this.url = LicencaKey.getUrl(codigo);
		isValidadeCodigo();
		this.modulo = modulo;

		// Only this module id turns on global, which most getters need before they read the query
		// string.
		if (this.modulo == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET) {
			global = true;
		}

	}

	public String getDominio() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "dg");
			dominio = qtxt;
		}
		return dominio;
	}

	public Date getDataFim() {

		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "datafimg");
			// When Param.temValor rejects the datafimg value the result is null, which
			// LicencaCheck.dataFim treats as no expiry; UrlHttp leaves that value empty for a null
			// end date.
			if (!Param.temValor(qtxt)) {
				return null;
			}
			dataFim = Data.converter("yyyy/MM/dd", qtxt);
		}

		return dataFim;
	}

	public Long getQusrAcesso() {
		return qusrAcesso;
	}

	public Long getQusrEdit() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "qusreg");
			// When Param.temValor or Param.isNumeroLong rejects the text, qusrEdit keeps its
			// previously stored value, null at first.
			if (Param.temValor(qtxt) && Param.isNumeroLong(qtxt)) {
				qusrEdit = new Long(qtxt);
			}

		}
		return qusrEdit;
	}

	public String getQregistro() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "qregg");
			qregistro = qtxt;
		}
		return qregistro;
	}

	public Long getQtbanda() {
		return qtbanda;
	}

	public Long getQusr() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "qusrg");
			if (Param.temValor(qtxt) && Param.isNumeroLong(qtxt)) {
				qusr = new Long(qtxt);
			}
		}
		return qusr;
	}

	/**
	 * Keys are found by substring search, so values go unchecked and an empty "datafimg=" still
	 * passes; datainicg and dataregg are not required.
	 */
	public boolean isValidadeCodigo() {
		boolean r = false;

		if (!Param.temValor(url)) {
			validadeCodigo = r;
			return r;
		}

		if (url.indexOf("nreg=") >= 0 && url.indexOf("trg=") >= 0 && url.indexOf("dg=") >= 0
				&& url.indexOf("m=") >= 0 && url.indexOf("qusrg=") >= 0 && url.indexOf("qusreg=") >= 0
				&& url.indexOf("datafimg=") >= 0 && url.indexOf("qregg=") >= 0) {
			r = true;
		}
		validadeCodigo = r;
		return r;
	}

	public String getNumRegistro() {
		if (!validadeCodigo) {
			return null;
		}
		return Param.getValueByKeyHttpQueryString(url, "nreg");
	}

	public Integer getTipo() {

		if (!validadeCodigo) {
			return null;
		}

		String qtxt = Param.getValueByKeyHttpQueryString(url, "trg");

		if (Param.temValor(qtxt) && Param.isNumeroInt(qtxt)) {
			tipo = new Integer(qtxt);
		}
		return tipo;
	}

	public Date getDataRegistro() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "dataregg");
			if (Param.temValor(qtxt)) {
				dataRegistro = Data.converter("yyyy/MM/dd", qtxt);
			}
		}
		return dataRegistro;
	}

	public Date getDataInicio() {
		if (!validadeCodigo) {
			return null;
		}
		if (global) {
			String qtxt = Param.getValueByKeyHttpQueryString(url, "datainicg");
			if (!Param.temValor(qtxt)) {
				return null;
			}
			dataInicio = Data.converter("yyyy/MM/dd", qtxt);
		}
		return dataInicio;
	}

	private Integer tipo;
	private String numRegistro;
	private String dominio;
	private Date dataFim;
	private Date dataInicio;
	private Date dataRegistro;
	private Long qusrAcesso;
	private Long qusrEdit;
	private Long qusr;
	private String qregistro;
	private Long qtbanda;
	private boolean validadeCodigo;

}
