/*
 * Maps one row of registro_usuario with a caller-assigned Long id and optional nome and sobreNome.
 * RegistroUsuarioFacade stores, finds, lists and deletes these rows. equals and hashCode depend on
 * the id alone.
 */
package net.torrerex.registro.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "registro_usuario")
@NamedQueries({})
public class RegistroUsuario implements Serializable {

	private static final long serialVersionUID = 1L;
	// The id has no generation strategy, so it must be set before persist, and a second create
	// with the same id fails as a key conflict.
	@Id
	@Column(name = "id", nullable = false)
	private Long id;
	@Column(name = "nome")
	private String nome;
	@Column(name = "sobre_nome")
	private String sobreNome;

	public RegistroUsuario() {
	}

	public RegistroUsuario(Long id) {
		this.id = id;
	}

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

	@Override
	public int hashCode() {
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// equals(null) is false; two records with the same id match even if their names differ.
		if (!(object instanceof RegistroUsuario)) {
			return false;
		}
		RegistroUsuario other = (RegistroUsuario) object;
		if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "net.torrerex.registro.entity.RegistroUsuario[id=" + id + "]";
	}

}
