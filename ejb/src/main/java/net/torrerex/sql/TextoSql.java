/*
 * Holds the pieces of an SQL tail. getSql joins filter, group, order and limit in that order, each
 * passed through Param.getVazio, with no separators or keywords added, so every piece must carry
 * its own. coluna is stored but getSql doesn't read it.
 */
package net.torrerex.sql;

import net.torrerex.util.Param;

public class TextoSql {
	
	private String filtro;	
	private String coluna;
	private String limite;
	private String ordem;
	private String grupo;
	
	
	public String getSql() {
		String sql = Param.getVazio(filtro);
		sql += Param.getVazio(grupo);
		sql += Param.getVazio(ordem);
		sql += Param.getVazio(limite);

		return sql;
	}
	
	
	public String getFiltro() {
		return filtro;
	}
	public void setFiltro(String filter) {
		this.filtro = filter;
	}
	
	public String getLimite() {
		return limite;
	}
	public void setLimite(String limite) {
		this.limite = limite;
	}
	public String getOrdem() {
		return ordem;
	}
	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}
	public String getGrupo() {
		return grupo;
	}
	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}
	public String getColuna() {
		return coluna;
	}
	public void setColuna(String coluna) {
		this.coluna = coluna;
	}




	

}
