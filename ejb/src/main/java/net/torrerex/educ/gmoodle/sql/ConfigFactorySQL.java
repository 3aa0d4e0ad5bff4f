/*
 * Builds list and count queries over the config table for import, with no version check. Only
 * operation 20 with a non-null filter keeps ids above filtroOperacao, and all other cases select
 * every row. The list orders by id and adds paging when both values are given.
 */
package net.torrerex.educ.gmoodle.sql;

import net.torrerex.sql.ComandosProprietarios;

public class ConfigFactorySQL {	
	public static String getListForImport(String versao,String prefisoTabela,int operacao,Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){
		  if(operacao==20){//new records
			 wsql=" WHERE  id > "+filtroOperacao;			 
		  }		
		}
		wsql=wsql+" ORDER BY id ";
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		if(paginarX!=null&&paginarY!=null){wsql=wsql+" "+cp.Limite(paginarX, paginarY);}
		String sql="SELECT id,name,value FROM  "+prefisoTabela+"config  "+wsql;
		return sql;
	}
	
	public static String getCountListForImport(String versao,String prefixoTabela,int operacao,Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null){
	        if(operacao==20){
		       wsql=" WHERE   id > "+filtroOperacao;			 
	        }		
	    }		 
		// No ordering or paging here, so the count covers every page of the list query.
		String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"config  "+wsql;
		return sql;
	}
}
