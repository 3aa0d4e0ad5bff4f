/*
 * Builds a JPQL filter fragment of LIKE conditions on nome, sobreNome, descricao and
 * numeroDocumento from a UsuarioSistemaDTOP, for queries that alias the user entity as u.
 */
package net.torrerex.usuario.dao;

import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;

public class UsuarioSistemaJPQL {

	private UsuarioSistemaDTOP param;

	
	public UsuarioSistemaJPQL() {		
	}
	
	public UsuarioSistemaJPQL(UsuarioSistemaDTOP param) {		
		this.param=param;
	}
	
	/**
	 * Reads param directly, so setParam must come first when the no-argument constructor was used.
	 * Each condition starts with AND, so the fragment goes after an existing WHERE clause.
	 */
	public TextoSql getJPQL(){
		TextoSql tsql=new TextoSql();
	 	StringBuffer filtro=new StringBuffer("");
	 	filtro.append(ParamComandosSQL.Like(" AND  ", "u.nome", param.getNome()));    			 	
	 	filtro.append(ParamComandosSQL.Like(" AND  ", "u.sobreNome", param.getSobreNome()));
	 	filtro.append(ParamComandosSQL.Like(" AND  ", "u.descricao", param.getDescricao()));
	 	filtro.append(ParamComandosSQL.Like(" AND  ", "u.numeroDocumento", param.getNumeroDocumento()));    	 	
	 	tsql.setFiltro(filtro.toString());	 	
	    return tsql;
	}
	

	public UsuarioSistemaDTOP getParam() {
		return param;
	}
	public void setParam(UsuarioSistemaDTOP param) {
		this.param = param;
	}	    
	
}
