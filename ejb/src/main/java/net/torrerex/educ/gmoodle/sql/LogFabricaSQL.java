/*
 * Builds SQL text over the prefixed log tables and returns it for a caller to run. The import
 * methods compare the version with "2.7" through ChaveTree.getOrdem and switch from the log table
 * to logstore_standard_log, each table with its own column list; the rest read the log table. The
 * listing methods join user and/or course and sort newest first by time. The aggregate methods
 * return first access, last access and row counts, grouped by course, user or cmid. Ids are
 * concatenated into the text, lists go through ComandoSQL.IN, and optional list filters are left
 * out when null or empty.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.util.Param;

public class LogFabricaSQL {

	/**
	 * The caller's fragment follows "where l.id>0" directly, so it has to begin with a connector
	 * such as AND; the inner joins drop log rows that have no matching user or course.
	 */
	public static String getDetalheUsuarioCurso(String versao, String prefisoTabela, String filtroSql){
		filtroSql=Param.getVazio(filtroSql);
		String sql="SELECT u.id AS idusuario,u.firstname,u.lastname,u.email,c.id AS idcurso,  c.fullname,l.id,l.module,l.time,l.action,l.url,l.info,l.cmid  FROM "+prefisoTabela+"log l  INNER JOIN "+prefisoTabela+"user u ON l.userid=u.id  INNER JOIN "+prefisoTabela+"course c ON l.course=c.id where l.id>0 "+filtroSql+"  ORDER BY l.time DESC";
		return sql;
	}
	
	/**
	 * Same joins and order as getDetalheUsuarioCurso with no filter, so every joined log row is
	 * returned.
	 */
	public static String getListByPortal(String versao, String prefisoTabela){
		String sql="SELECT u.id AS idusuario,u.firstname,u.lastname,u.email,c.id AS idcurso,  c.fullname,l.id,l.module,l.time,l.action,l.url,l.info,l.cmid  FROM "+prefisoTabela+"log l  INNER JOIN "+prefisoTabela+"user u ON l.userid=u.id  INNER JOIN "+prefisoTabela+"course c ON l.course=c.id   ORDER BY l.time DESC";
		return sql;
	}
	
	/**
	 * For version 2.7 or later, with operacao 20 and filtroOperacao 900, this reads
	 * logstore_standard_log WHERE id > 900 ORDER BY id, followed by the paging clause when both
	 * paging values are non-null. Any other operacao, or a null filter, reads from the first row.
	 */
	public static String getListByPortalForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
		String wsql="";
		String sql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" WHERE id > "+filtroOperacao;}}
		wsql+=" ORDER BY id ";
		
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		if(paginarX!=null & paginarY!=null){wsql+=" "+cp.Limite(paginarX, paginarY);}
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("2.7")) {
			sql="SELECT id,eventname,component,action,target,objecttable,objectid,crud,edulevel,contextid,contextlevel,contextinstanceid,userid,courseid,relateduserid,anonymous,other,timecreated,origin,ip,realuserid  FROM "+prefisoTabela+"logstore_standard_log "+wsql;
		}else {
			// Below 2.7 the legacy columns module, time, course, url, info and cmid are read
			// instead of the event columns.
			sql="SELECT id,module,time,course,userid,action,url,info,cmid,ip  FROM "+prefisoTabela+"log "+wsql;
		}
		return sql;
	}
	
	/**
	 * Uses the same table switch and filter as getListByPortalForImport, so the total matches the
	 * rows that it pages through.
	 */
	public static String getCountByPortalForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao){
		String wsql="";
		String sql="";
		if(filtroOperacao!=null){if(operacao==20){wsql=" WHERE id > "+filtroOperacao;}}
		
		if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("2.7")) {
			sql="SELECT COUNT(id)  FROM "+prefisoTabela+"logstore_standard_log "+wsql;
		}else {
			sql="SELECT COUNT(id)  FROM "+prefisoTabela+"log "+wsql;
		}
		return sql;
	}
	
	

	/**
	 * The id is concatenated into the text, so a null idUsuario produces userid=null, which
	 * matches no rows.
	 */
	public static String getListByUsuario(String versao, String prefisoTabela, Long idUsuario){
		String sql="SELECT c.id AS idcurso,  c.fullname,l.id,l.module,l.time,l.action,l.url,l.info,l.cmid  FROM "+prefisoTabela+"log l  INNER JOIN "+prefisoTabela+"course c ON l.course=c.id   WHERE l.userid="+idUsuario+"  ORDER BY l.time DESC";
		return sql;
	}

	public static String getListByCurso(String versao, String prefisoTabela, Long idCurso){
		String sql="SELECT u.id AS idusuario,u.firstname,u.lastname,u.email,l.id,l.module,l.time,l.action,l.url,l.info,l.cmid  FROM "+prefisoTabela+"log l  INNER JOIN "+prefisoTabela+"user u ON l.userid=u.id   WHERE l.course="+idCurso+"  ORDER BY l.time DESC";
		return sql;
	}
	
	public static String getListByMatricula(String versao, String prefisoTabela, Long idCurso, Long idUsuario){
		String sql="SELECT l.id,l.module,l.time,l.action,l.url,l.info,l.cmid  FROM "+prefisoTabela+"log l  WHERE l.course="+idCurso+" AND l.userid="+idUsuario+"  ORDER BY l.time DESC";
		return sql;
	}

	/**
	 * Gives per-course first and last log time and row count; with a null or empty courseList no
	 * WHERE is written, so every course is grouped.
	 */
	public static String getListCountLastAcessByCurso(String versao, String prefisoTabela, List courseList){
		String wcsql=" ";
		if(courseList!=null && courseList.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=" WHERE "+cw.IN("  ", " course ", courseList);}	

		String sql="SELECT course, MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log  "+wcsql+" GROUP BY course";

		return sql;
	}
	
	public static String getListCountAcessFirstLastByUsuario(String versao, String prefisoTabela, List userList){
		String wcsql=" ";
		if(userList!=null && userList.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=" WHERE "+cw.IN(" ", "userid ", userList);}	

		String sql="SELECT userid,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log "+wcsql+" GROUP BY userid";

		return sql;
	}
	
	/**
	 * Returns one row of totals for a single user across all courses, with no grouping.
	 */
	public static String getCountAcessFirstLastByUsuario(String versao, String prefisoTabela, Long idUser){
		String sql="SELECT MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log  WHERE userid="+idUser+"";

		return sql;
	}
	
	public static String getListCountAcessCursoFirstLastByUsuario(String versao, String prefisoTabela, Long idCurso){
		String sql="SELECT userid,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE course="+idCurso+" GROUP BY userid";

		return sql;
	}
	
	/**
	 * "course >0" opens the WHERE so that the IN fragment for courses can follow; an empty list
	 * groups every user and course pair with a positive course.
	 */
	public static String getListCountAcessCursoFirstLastByUsuario(String versao, String prefisoTabela, List idsCurso){
		String wcsql="";
		if(idsCurso!=null && idsCurso.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=cw.IN("AND", "course ", idsCurso);}

		String sql="SELECT userid,  course,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE course >0 "+wcsql+" GROUP BY  userid,course";

		return sql;
	}
	
	/**
	 * Each list adds its IN restriction only when it has entries, so passing only idsUser narrows
	 * users across all positive courses.
	 */
	public static String getListCountAcessCursoFirstLastByUsuario(String versao, String prefisoTabela, List idsCurso, List idsUser){
		String wcsql="";
		if(idsCurso!=null && idsCurso.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=cw.IN("AND", "course ", idsCurso);}
		if(idsUser!=null && idsUser.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql+=" "+cw.IN("AND", "userid", idsUser);}

		String sql="SELECT userid,  course,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE course > 0 "+wcsql+" GROUP BY  userid,course";

		return sql;
	}
	
	/**
	 * The course is fixed by idCurso and the users are narrowed only if given, so the rows group
	 * by user alone.
	 */
	public static String getListCountAcessCursoFirstLastByUsuario(String versao, String prefisoTabela, Long idCurso, List idsUser){
		String wcsql="";
		if(idsUser!=null && idsUser.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql+=" "+cw.IN("AND", "userid", idsUser);}

		String sql="SELECT userid,   MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE course ="+idCurso+"  "+wcsql+" GROUP BY  userid";

		return sql;
	}
	
	/**
	 * Gives per-course totals for one user, keyed the other way round from the idCurso overload.
	 */
	public static String getListCountAcessUsuarioFirstLastByCurso(String versao, String prefisoTabela, Long idUsuario){
		String sql="SELECT course,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE userid="+idUsuario+" GROUP BY course";

		return sql;
	}
	
	/**
	 * COUNT(cmid) counts only rows with a non-null cmid, and quser counts distinct users for each
	 * cmid. A null module is concatenated as the text null, so the query compares module with
	 * 'null'.
	 */
	public static String getListInfoAcessByModule(String versao, String prefisoTabela, String module, List cmidList){
		String wcsql=" ";
		if(cmidList!=null && cmidList.size()>0) {ComandoSQL cw=new ComandoSQL(false); wcsql=cw.IN(" AND ", "cmid ", cmidList);}
		//single quotes doubled so the value stays inside the SQL literal
		String moduleSql=module==null ? null : module.replace("'", "''");
		String sql="SELECT cmid,  MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(cmid) AS qlog, COUNT( DISTINCT userid) AS quser  FROM "+prefisoTabela+"log WHERE course>0 AND module='"+moduleSql+"' "+wcsql+" GROUP BY cmid";
	
		return sql;
	}
	
}
