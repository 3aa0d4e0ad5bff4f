/*
 * Holds one access record as a mutable bean: a numeric id and module id, a string feature id, an
 * int operation code, a record string, a URL and its query string, each exposed through a plain
 * getter and setter.
 */
package net.torrerex.sistema.acesso;

public class Log {
	/**
	 * The long and int fields read as 0 until set, while the String fields stay null.
	 */
	private long id;
	private long idModulo;
	private String idFuncionalidade;
	private int operacao;
	private String registro;
	private String url;
	private String query_string;
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getIdModulo() {
		return idModulo;
	}
	public void setIdModulo(long idModulo) {
		this.idModulo = idModulo;
	}
	public String getIdFuncionalidade() {
		return idFuncionalidade;
	}
	public void setIdFuncionalidade(String idFuncionalidade) {
		this.idFuncionalidade = idFuncionalidade;
	}
	public int getOperacao() {
		return operacao;
	}
	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}
	public String getRegistro() {
		return registro;
	}
	public void setRegistro(String registro) {
		this.registro = registro;
	}
		
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getQuery_string() {
		return query_string;
	}
	public void setQuery_string(String query_string) {
		this.query_string = query_string;
	}
	
	
	
}
