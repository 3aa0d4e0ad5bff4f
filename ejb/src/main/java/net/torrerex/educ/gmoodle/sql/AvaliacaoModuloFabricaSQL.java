/*
 * Builds SQL for grade items per course, choosing the tables by portal version and prefixing each
 * table name with prefisoTabela. Only the per-course count has a form for versions before 1.9,
 * where it reads grade_item. The other three methods return an empty string for those versions.
 * idCurso is concatenated straight into the text.
 */
package net.torrerex.educ.gmoodle.sql;

import net.torrerex.chave.tree.ChaveTree;

public class AvaliacaoModuloFabricaSQL {
	public static String getListCountByCurso(String versao,String prefisoTabela){
			 String sql="";
			 if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")){
					 // The item type 'course' is excluded, so qavaliacao counts only the remaining
					 // grade items of each course.
					 sql="SELECT courseid, COUNT(id)AS qavaliacao "
					 + " FROM "+prefisoTabela+"grade_items WHERE itemtype!='course'  GROUP BY courseid"; 		 
			  }else{		 
					  sql="SELECT courseid, COUNT(id)AS qavaliacao "
							+ " FROM "+prefisoTabela+"grade_item GROUP BY courseid";
			  }
			 
		 return sql;
	 }
	public static String getListResumoByCurso(String versao,String prefisoTabela,Long idCurso){
			 String sql="";
			 if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")){
					  sql="SELECT id,itemname,itemmodule,itemtype, iteminstance ,gradetype,grademax,grademin FROM "+prefisoTabela+"grade_items "
							+ " WHERE itemtype!='course' AND courseid="+idCurso;
				
			  }
			 
		 return sql;
	 }
	public static String getListMediaByCurso(String versao,String prefisoTabela,Long idCurso){
			 String sql="";
			 if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")){
					  // Only grades above zero are counted and summed, so total/qnota gives an
					  // average that skips zero and null grades.
					  sql="SELECT g.itemid, COUNT(g.itemid)AS qnota ,SUM(g.finalgrade)AS total FROM "+prefisoTabela+"grade_items i"
							+ " INNER JOIN  "+prefisoTabela+"grade_grades  g  ON i.id=g.itemid WHERE  g.finalgrade>0 AND i.courseid="+idCurso+" GROUP BY g.itemid";
				
			  }
			 
		 return sql;
	 }
	 public static String getListNotaByCurso(String versao,String prefisoTabela,Long idCurso){
			 String sql="";
			 if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.9")){
					  sql="SELECT g.userid, g.itemid,g.finalgrade FROM "+prefisoTabela+"grade_items i"
							+ " INNER JOIN  "+prefisoTabela+"grade_grades  g  ON i.id=g.itemid WHERE  i.courseid="+idCurso;
				
			  }			 
		 return sql;
	 }
}
