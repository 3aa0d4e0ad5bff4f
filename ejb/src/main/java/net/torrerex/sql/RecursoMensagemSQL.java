/*
 * Holds one mutable key string that starts as "properties" and can be replaced through its setter.
 */
package net.torrerex.sql;

public class RecursoMensagemSQL {
	private String chave="properties";

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
	
	
}
