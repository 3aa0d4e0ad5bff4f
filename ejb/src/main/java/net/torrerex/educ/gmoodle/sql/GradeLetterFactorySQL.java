/*
 * Builds SQL text that reads a grade_letters table under a prefix in pages, plus a matching row
 * count. Only operacao 20 with a non-null filtroOperacao adds a condition (id greater than it),
 * and the list query picks its columns by schema version.
 */
package net.torrerex.educ.gmoodle.sql;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandosProprietarios;

public class GradeLetterFactorySQL {

	public static String getListForImport(String versao,String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
		
		String wsql="";
		String sql=null;
		if(filtroOperacao!=null){  
			
			if(operacao==20){
				wsql=" WHERE  id > "+filtroOperacao;
			}
		
		}
		
		wsql+=" ORDER BY id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
		// From version 1.8.7 on, letters are keyed by contextid with a single lowerboundary;
		// earlier rows carry courseid, grade_low and grade_high, so callers must read columns
		// according to the version they passed.
		if(ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.8.7")){
			sql="SELECT  id,contextid,lowerboundary,letter FROM  "+prefisoTabela+"grade_letters   "+wsql;
		}else{
			sql="SELECT  id,courseid,grade_low,letter,grade_high FROM  "+prefisoTabela+"grade_letters   "+wsql;
		}
		return sql;
	}
	
	/**
	 * Applies the same id filter as getListForImport but has no version branch, since COUNT(id)
	 * does not depend on the other columns.
	 */
	public static String getCountListForImport(String versao,String prefixoTabela, int operacao, Long filtroOperacao) {

		String wsql="";
		if(filtroOperacao!=null){    
			
			if(operacao==20){
				wsql=" WHERE   id > "+filtroOperacao;
			}
		}
	
    	String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"grade_letters  "+wsql;
        return sql;
    }
}
