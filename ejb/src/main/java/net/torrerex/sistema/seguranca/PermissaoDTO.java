/*
 * Serializable holder of six independent boolean flags, each with its own getter and setter. All
 * of them start false, and no method ties one flag to another, so setting one never changes the
 * rest.
 */
package net.torrerex.sistema.seguranca;

import java.io.Serializable;

public class PermissaoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive booleans, so an unset flag reads false rather than null.
	 */
	private boolean pesquisar;
	private boolean cadastrar;
	private boolean editar;
	private boolean apagar;
	private boolean excluir;
	private boolean atualizar;

	public boolean isPesquisar() {
		return pesquisar;
	}

	public void setPesquisar(boolean pesquisar) {
		this.pesquisar = pesquisar;
	}

	public boolean isCadastrar() {
		return cadastrar;
	}

	public void setCadastrar(boolean cadastrar) {
		this.cadastrar = cadastrar;
	}

	public boolean isEditar() {
		return editar;
	}

	public void setEditar(boolean editar) {
		this.editar = editar;
	}

	public boolean isApagar() {
		return apagar;
	}

	public void setApagar(boolean apagar) {
		this.apagar = apagar;
	}

	public boolean isExcluir() {
		return excluir;
	}

	public void setExcluir(boolean excluir) {
		this.excluir = excluir;
	}

	public boolean isAtualizar() {
		return atualizar;
	}

	public void setAtualizar(boolean atualizar) {
		this.atualizar = atualizar;
	}
}
