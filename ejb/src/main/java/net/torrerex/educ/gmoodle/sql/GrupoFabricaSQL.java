/*
 * Builds SQL text for reading group and group-membership rows from tables named by a prefix; it
 * only returns strings and runs nothing. The group queries choose their columns and join by
 * comparing ChaveTree.getOrdem of the version with that of "1.8" and "1.9". From 1.9 on, courseid
 * and enrolmentkey come straight from groups. In the 1.8 range, courseid comes through
 * groups_courses_groups. Below 1.8, enrolmentkey is left out. Each method adds an optional filter,
 * then ORDER BY and a paging clause from ComandosProprietarios, while the count variants keep the
 * filter and drop ordering and paging.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

public class GrupoFabricaSQL {
	private String versao;
	private String prefisoTabela;

	/**
	 * The filter opens with AND because the base query always carries WHERE g.id>0. With operacao
	 * 20 and filtroOperacao 500 the tail becomes " AND g.id > 500 ORDER BY g.id ", plus paging;
	 * operacao 30 compares g.timemodified instead, and a null filter or any other operacao leaves
	 * only ORDER BY.
	 */
	public static String getListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" AND g.id > "+filtroOperacao;}else if(operacao==30){wsql=" AND g.timemodified > "+filtroOperacao;}}
		wsql+=" ORDER BY g.id ";
		
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		// Paging is added only when both values are non-null, and it goes after ORDER BY so that
		// it cuts rows already in id order.
		if(paginarX!=null & paginarY!=null){wsql+=" "+cp.Limite(paginarX, paginarY);}
		
		String sql="";
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")) {
			sql="SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey FROM  "+prefisoTabela+"groups g  WHERE g.id>0 "+wsql;
		}
		else if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("1.9")) {
			// Here the course is read from the link table, so the inner join drops a group with no
			// link row and repeats a group once for each link row.
			sql="SELECT g.id,cg.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey FROM "+prefisoTabela+"groups g INNER JOIN "+prefisoTabela+"groups_courses_groups cg ON g.id=cg.groupid WHERE g.id>0 "+wsql;
		}else { 
			sql="SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified FROM  "+prefisoTabela+"groups g   WHERE g.id>0 "+wsql;
		}
		
		return sql;
	}
	
	/**
	 * Same three version branches as getListForImport, but with no base WHERE, so the filter
	 * itself opens with WHERE; with no filter every group row is read.
	 */
	public static String importBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){
			if(operacao==20){wsql=" WHERE  g.id > "+filtroOperacao;}
			else if(operacao==30){wsql=" WHERE  g.timemodified > "+filtroOperacao;}
		}
		wsql+=" ORDER BY g.id ";
		
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		if(paginarX!=null & paginarY!=null){wsql+=" "+cp.Limite(paginarX, paginarY);}
		
		String sql="";
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")) {
			sql="SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey FROM  "+prefisoTabela+"groups g   "+wsql;
		}
		else if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("1.9")) {
			sql="SELECT g.id,cg.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey FROM "+prefisoTabela+"groups g INNER JOIN "+prefisoTabela+"groups_courses_groups cg ON g.id=cg.groupid  "+wsql;
		}else { 
			sql="SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified FROM  "+prefisoTabela+"groups g   "+wsql;
		}
		
		return sql;
	}
	
	/**
	 * Only the 1.8 range uses the join, so there the count follows joined rows, while every other
	 * version counts the groups table alone.
	 */
	public static String getCountListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" AND g.id > "+filtroOperacao;}else if(operacao==30){wsql=" AND g.timemodified > "+filtroOperacao;}}		

		String sql="";
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("1.9")) {
			sql="SELECT COUNT(g.id) FROM "+prefixoTabela+"groups g INNER JOIN "+prefixoTabela+"groups_courses_groups cg ON g.id=cg.groupid WHERE g.id>0 "+wsql;
		}else {
			sql="SELECT COUNT(g.id)  FROM "+prefixoTabela+"groups  g WHERE g.id>0 "+wsql;		
		}
		
		return sql;
	}
	
	/**
	 * Columns are unqualified because this query has no alias; any operacao other than 20 or 30
	 * counts the whole table.
	 */
	public static String countImportBck(String versao, String prefixoTabela, int operacao, Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null){
			if(operacao==20){wsql=" WHERE id > "+filtroOperacao;}
			else if(operacao==30){wsql=" WHERE timemodified > "+filtroOperacao;}
		}
		
		String sql="";
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(versao)<ChaveTree.getOrdem("1.9")) {
			sql="SELECT COUNT(id) FROM "+prefixoTabela+"groups  "+wsql;
		}else {
			sql="SELECT COUNT(id)  FROM "+prefixoTabela+"groups  "+wsql;		
		}
		
		return sql;
	}
	
	
	/**
	 * For each group, aggregates the log rows of its members that belong to the group's own
	 * course: first and last log time, number of rows and distinct users. A null or empty idList
	 * adds no id restriction, and groups without matching log rows are absent because every join
	 * is inner.
	 */
	public static String getListInfoAcess(String versao, String prefisoTabela, List idList){
		String wcsql=" ";
		if(idList!=null && idList.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql="  "+cw.IN(" AND ", " g.id ", idList);}	

		String sql="SELECT g.id, MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog, COUNT( DISTINCT l.userid) AS quser FROM "+prefisoTabela+"groups g INNER JOIN "+prefisoTabela+"groups_members m ON g.id=m.groupid INNER JOIN "+prefisoTabela+"log l ON m.userid=l.userid  WHERE g.courseid=l.course "+wcsql+" GROUP BY  g.id";

		return sql;
	}
	
	
	/**
	 * WHERE is written only when idList has entries, since the base query has none; otherwise all
	 * of groups_members is grouped.
	 */
	public static String getListCountMembers(String versao, String prefisoTabela, List idList){
		String wcsql=" ";
		if(idList!=null && idList.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=" WHERE "+cw.IN("  ", " groupid ", idList);}	

		String sql="SELECT groupid, COUNT(userid) AS quser FROM "+prefisoTabela+"groups_members "+wcsql+" GROUP BY  groupid";

		return sql;
	}
	
	/**
	 * Membership rows are filtered only for operacao 20, by id; any other operacao, or a null
	 * filter, pages through every row with id>0.
	 */
	public static String getListMemberForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" AND id > "+filtroOperacao;}}
		wsql+=" ORDER BY id ";
		
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		if(paginarX!=null & paginarY!=null){wsql+=" "+cp.Limite(paginarX, paginarY);}
		
		String sql="";
		sql="SELECT id,groupid,userid,timeadded FROM  "+prefisoTabela+"groups_members   WHERE id>0 "+wsql;		
		
		return sql;
	}
	
	/**
	 * Without the id>0 base condition, the id filter must open with WHERE itself.
	 */
	public static String memberImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" WHERE  id > "+filtroOperacao;}}
		wsql+=" ORDER BY id ";
		
				ComandosProprietarios cp=new ComandosProprietarios(sbd);
				if(paginarX!=null & paginarY!=null){wsql+=" "+cp.Limite(paginarX, paginarY);}
		
		String sql="";
		sql="SELECT id,groupid,userid,timeadded FROM  "+prefisoTabela+"groups_members   "+wsql;		
		
		return sql;
	}
	
	public static String getCountListMemberForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null && operacao==20){wsql=" AND id > "+filtroOperacao;}

		String sql="";
		sql="SELECT COUNT(id)  FROM "+prefixoTabela+"groups_members   WHERE id>0 "+wsql;		
		
		return sql;
	}
	
	public static String countMemberImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" WHERE  id > "+filtroOperacao;}}

		String sql="";
		sql="SELECT COUNT(id)  FROM "+prefixoTabela+"groups_members   "+wsql;		
		
		return sql;
	}
	
}
