/*
 * Builds course-category queries for import and per-category statistics. For import, operation 20
 * keeps ids above filtroOperacao, 30 keeps rows whose timemodified is above it, and any other code
 * or a null filter adds nothing. Paging text comes from ComandosProprietarios for database type
 * sbd. The statistics queries take an optional idList turned into an IN filter on category.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

public class CategoriaCursoFabricaSQL {
	/**
	 * Example: operation 20, filter 100, no paging gives "... course_categories WHERE id>0  AND id
	 * > 100 ORDER BY id ". The fixed "id>0" lets every filter start with AND.
	 */
	public static String getListForImport(String versao,String prefisoTabela,int operacao,Long  filtroOperacao,int sbd,Integer paginarX,Integer paginarY){
		String wsql="";
		if(filtroOperacao!=null){
		  if(operacao==20){//new records
			 wsql=" AND id > "+filtroOperacao;
		  }else if(operacao==30){//updated records
		     wsql=" AND timemodified > "+filtroOperacao;
		  }		
		}
		wsql=wsql+" ORDER BY id ";
		ComandosProprietarios cp=new ComandosProprietarios(sbd);	
		// Paging is added only when both values are given, and it comes after ORDER BY.
		if(paginarX!=null&&paginarY!=null){wsql=wsql+" "+cp.Limite(paginarX, paginarY);}
		String sql="SELECT id,name,description,visible,parent,sortorder,timemodified,depth,path FROM "+prefisoTabela+"course_categories WHERE id>0 "+wsql;
		return sql;
	}
	public static String getCountListForImport(String versao,String prefixoTabela,int operacao,Long filtroOperacao){
		String wsql="";
		if(filtroOperacao!=null){
		  if(operacao==20){
			 wsql=" AND id > "+filtroOperacao;
		  }else if(operacao==30){
			 wsql=" AND timemodified > "+filtroOperacao;
		  }
		}	
		 
		// Uses the same filter but no ordering or paging, so it counts the rows across all pages.
		String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"course_categories  WHERE id>0 "+wsql;
		return sql;
	}
	public static String getListCountCourse(String versao,String prefisoTabela, List idList){
		 String wcsql=" ";
		 // A null or empty list leaves out the WHERE clause, so every category is counted.
		 if(idList!=null&&idList.size()>0){
			 ComandoSQL cw=new ComandoSQL(false);
			 wcsql=" WHERE "+cw.IN("  "," category ", idList);
		 }
		 String sql="SELECT category, COUNT(id) AS qcurso "
						 + " FROM "+prefisoTabela+"course  "+wcsql+"  GROUP BY category";	 
	 return sql;
	}
	
	public static String getListCountUserCourse(String versao,String prefisoTabela, List idList){
		 String wcsql=" ";
		 if(idList!=null&&idList.size()>0){
			 ComandoSQL cw=new ComandoSQL(false);
			 // Starts with AND because the query below already has a WHERE.
			 wcsql=" "+cw.IN(" AND "," c.category ", idList);
		 }
		 // COUNT(rs.userid) counts assignment rows, not distinct users, so a user assigned in
		 // several courses of one category counts once per assignment.
		 String sql="SELECT c.category,COUNT(rs.userid) AS quser FROM "+prefisoTabela+"role_assignments  rs "
		 		+ " INNER JOIN  "+prefisoTabela+"context e ON rs.contextid=e.id INNER JOIN "+prefisoTabela+"course c ON c.id=e.instanceid WHERE e.contextlevel=50  "
		 		+ " AND c.id >1 "+wcsql
						 + " GROUP BY  c.category ";	 
	 return sql;
	}
	public static String getListCountUserCourseVesionDown7(String versao,String prefisoTabela, List idList,int perfil){
		 String table_enrol=" "+prefisoTabela+"user_students ";
		 // 5 selects user_students and 3 selects user_teachers. Any other value keeps the default
		 // user_students.
		 if(perfil==5){
			 table_enrol=" "+prefisoTabela+"user_students ";
		 }else if(perfil==3){
			 table_enrol=" "+prefisoTabela+"user_teachers ";
		 }
		 String wcsql=" ";
		 if(idList!=null&&idList.size()>0){
			 ComandoSQL cw=new ComandoSQL(false);
			 wcsql=" "+cw.IN(" AND "," c.category ", idList);
		 }
		 String sql="SELECT c.category, COUNT(e.userid) AS quser FROM "+prefisoTabela+"course c"
		 		+ " INNER JOIN "+table_enrol+" e ON c.id=e.course WHERE c.id >1 "+wcsql
						 + " GROUP BY  c.category ";	 
	 return sql;
	}
	public static String getListCountAcessFirstLast(String versao,String prefisoTabela, List idList){
		 String wcsql=" ";
		 if(idList!=null&&idList.size()>0){
			 ComandoSQL cw=new ComandoSQL(false);
			 wcsql=" WHERE "+cw.IN("  "," c.category ", idList);
		 }
		 // The inner join drops categories with no log rows. firstaccess and lastaccess are the
		 // lowest and highest l.time per category.
		 String sql="SELECT c.category, MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog "
		 		+ " FROM "+prefisoTabela+"course c INNER JOIN "+prefisoTabela+"log l ON  c.id=l.course  "
						 + wcsql+" GROUP BY c.category";	 
	 return sql;
	}
}
