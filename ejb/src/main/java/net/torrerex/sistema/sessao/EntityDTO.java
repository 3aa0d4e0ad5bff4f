/*
 * Serializable holder of a single Long id, which stays null until setId is called.
 */
package net.torrerex.sistema.sessao;

import java.io.Serializable;

public class EntityDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
