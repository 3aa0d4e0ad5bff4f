/*
 * Carries one string key per operation: search, create, edit, delete, permanent delete and restore
 * from trash. Autorizacao reads every key except restaurarLixo and matches it against a privilege
 * list to set the matching permission flag.
 */
package net.torrerex.sistema.seguranca;

import java.io.Serializable;

public class OperacaoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pesquisar;
	private String cadastrar;
	private String editar;
	private String apagar;
	private String restaurarLixo;
	private String excluir;// é o mesmo que apagar lixo
	
	public OperacaoDTO(){
		
	}

	/**
	 * Parameter order differs from field order: excluir comes before restaurarLixo, so positional
	 * callers must pass the permanent-delete key fifth and the restore key sixth.
	 */
	public OperacaoDTO(String pesquisar, String cadastrar, String editar, String apagar, String excluir,String restaurarLixo) {
		this.pesquisar = pesquisar;
		this.cadastrar = cadastrar;
		this.editar = editar;
		this.apagar = apagar;
		this.excluir = excluir;
		this.restaurarLixo=restaurarLixo;
	}

	public String getPesquisar() {
		return pesquisar;
	}

	public void setPesquisar(String pesquisar) {
		this.pesquisar = pesquisar;
	}

	public String getCadastrar() {
		return cadastrar;
	}

	public void setCadastrar(String cadastrar) {
		this.cadastrar = cadastrar;
	}

	public String getEditar() {
		return editar;
	}

	public void setEditar(String editar) {
		this.editar = editar;
	}

	public String getApagar() {
		return apagar;
	}

	public void setApagar(String apagar) {
		this.apagar = apagar;
	}

	public String getExcluir() {
		return excluir;
	}

	public void setExcluir(String excluir) {
		this.excluir = excluir;
	}

	public String getRestaurarLixo() {
		return restaurarLixo;
	}

	public void setRestaurarLixo(String restaurarLixo) {
		this.restaurarLixo = restaurarLixo;
	}

	

}
