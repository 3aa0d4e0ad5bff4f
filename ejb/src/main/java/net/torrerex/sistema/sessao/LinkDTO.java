/*
 * Serializable holder of three strings, id, nome and url, each stored and returned unchanged and
 * null until set; MenuDTO keeps a list of these.
 */
package net.torrerex.sistema.sessao;

import java.io.Serializable;

public class LinkDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nome;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
