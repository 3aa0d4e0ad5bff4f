/*
 * Serializable holder of an id, a nome and a list of LinkDTO entries.
 */
package net.torrerex.sistema.sessao;

import java.io.Serializable;
import java.util.List;

public class MenuDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nome;
	private List<LinkDTO> links;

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

	public List<LinkDTO> getLinks() {
		return links;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through
	 * getLinks.
	 */
	public void setLinks(List<LinkDTO> links) {
		this.links = links;
	}
}
