/*
 * Serializable holder of a user's id, names, e-mail and tipo code, plus one derived value, the
 * full name.
 */
package net.torrerex.sistema.sessao;

import java.io.Serializable;

/**
 * Operator of the session. tipo: 10 = system user, 20 = Moodle user also in the local database,
 * 30 = other Moodle user.
 */
public class UsuarioDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String nome;
	private String sobreNome;
	private String email;
	/**
	 * Primitive int, so an unset tipo reads 0, which is none of the listed codes.
	 */
	private int tipo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSobreNome() {
		return sobreNome;
	}

	public void setSobreNome(String sobreNome) {
		this.sobreNome = sobreNome;
	}

	public String getNomeCompleto() {
		// A null or blank sobreNome yields nome alone, which may be null; a null nome yields
		// sobreNome; otherwise the two are joined by a space, e.g. "Ana" and "Silva" give "Ana
		// Silva". An empty nome is not checked, so "" and "Silva" give " Silva".
		if (sobreNome == null || sobreNome.trim().length() == 0) {
			return nome;
		}
		if (nome == null) {
			return sobreNome;
		}
		return nome + " " + sobreNome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
