/*
 * Builds import queries for cohorts and cohort members. Every method returns null for versions
 * before 2.0, so callers must check for null rather than empty text. Only operation 20 applies
 * filtroOperacao, keeping ids above it, and the filter opens its own WHERE since there is no base
 * condition. The list methods order by id and add paging from ComandosProprietarios when both
 * paging values are given. The count methods share the filter without paging, which gives the
 * total across all pages.
 */
package net.torrerex.educ.gmoodle.sql;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandosProprietarios;

public class CohortFabricaSQL {
	public static String getCountListImport(String versao,String prefixoTabela,int operacao,Long filtroOperacao){
		// Example: version "1.9" returns null, while "2.0" with operation 20 and filter 10 gives
		// "SELECT COUNT(id)  FROM " + prefix + "cohort  WHERE   id > 10".
		if(ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("2.0")){return null;}
		String wsql="";
		if(filtroOperacao!=null){
		  if(operacao==20){//new records
			 wsql=" WHERE   id > "+filtroOperacao;			 
		  }		
		}		 
		String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"cohort "+wsql;
		return sql;
	}
	public static String getListForImport(String versao,String prefisoTabela,int operacao,Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY){
		if(ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("2.0")){return null;}
		String wsql="";
		String sql=null;
		if(filtroOperacao!=null){
		  if(operacao==20){
			 wsql=" WHERE  id > "+filtroOperacao;
		     
		  }
		}
		wsql=wsql+" ORDER BY id ";
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		// Paging follows ORDER BY, so pages split a stable id order.
		if(paginarX!=null&&paginarY!=null){wsql=wsql+" "+cp.Limite(paginarX, paginarY);}
		sql="SELECT id,contextid,name,idnumber,description,descriptionformat,component,timecreated,timemodified FROM  "+prefisoTabela+"cohort   "+wsql;
		return sql;
	}
	public static String getCountListMembersForImport(String versao,String prefixoTabela,int operacao,Long filtroOperacao){
		if(ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("2.0")){return null;}
		String wsql="";
		if(filtroOperacao!=null){
		  if(operacao==20){
			 wsql=" WHERE   id > "+filtroOperacao;			 
		  }		
		}		 
		String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"cohort_members  "+wsql;
		return sql;
	}
	public static String getListMembersForImport(String versao,String prefisoTabela,int operacao,Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY){
		if(ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("2.0")){return null;}
		String wsql="";
		String sql=null;
		if(filtroOperacao!=null){
		  if(operacao==20){
			 wsql=" WHERE  id > "+filtroOperacao;
		     
		  }
		}
		wsql=wsql+" ORDER BY id ";
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		if(paginarX!=null&&paginarY!=null){wsql=wsql+" "+cp.Limite(paginarX, paginarY);}
		sql="SELECT id,cohortid,userid,timeadded FROM  "+prefisoTabela+"cohort_members   "+wsql;
		return sql;
	}
}
