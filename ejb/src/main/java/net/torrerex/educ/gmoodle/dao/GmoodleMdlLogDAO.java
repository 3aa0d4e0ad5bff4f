/*
 * Moves activity log records between remote portal databases and the local gmoodle_mdl_log table,
 * and answers report queries over them. Remote rows arrive either through a JDBC Statement or
 * through GMoodleXReport responses. They are turned into GmoodleMdlLog entities whose ids join the
 * portal id digits and the remote id digits, and they get period columns derived from their time.
 * create and update then write them in JDBC batches, with the column layout chosen by comparing
 * the portal version against "2.7". Local reports run JPQL on the EntityManager with the WHERE
 * text from searchJPQL, remote reports build SQL with searchRemoteJPQL, and numeric item codes
 * become column lists through getColunaItemId and getColunaItemCampo.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoCountDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePeriodDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.LogFabricaSQL;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;
import net.torrerex.util.data.Periodo;
import net.torrerex.util.data.PeriodoDTO;
import net.torrerex.util.data.PeriodoPadrao;

/**
 * Two access paths share this class. Methods that take a Connection or Statement run plain SQL on
 * it, while every JPQL method needs the EntityManager given to the one-argument constructor.
 * Methods that open a connection themselves close it in a finally block; the rest leave closing to
 * the caller.
 */
public class GmoodleMdlLogDAO {
    /**
     * Set only by the one-argument constructor. Every JPQL method dereferences it, so an instance
     * built with the no-argument constructor can only use the methods that take a Connection or
     * Statement.
     */
    private EntityManager em;

	public GmoodleMdlLogDAO() {
	}
	
	public GmoodleMdlLogDAO(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Chooses the insert layout by portal version. When ChaveTree ranks the version at or above
	 * "2.7", rows go through createFrom7 with the event columns; otherwise they go through
	 * createBefore7. The returned SQLPreparedStatement is the one the batch ran on, and a null
	 * list still returns a statement that executed nothing.
	 */
	public SQLPreparedStatement create(Connection conn,List<GmoodleMdlLog> list,boolean deleteRecordWithoutKeyIntegrity, String version) throws Exception {
		SQLPreparedStatement ps = null;
		if(ChaveTree.getOrdem(version) >= ChaveTree.getOrdem("2.7")){
		  ps = createFrom7(conn, list, deleteRecordWithoutKeyIntegrity);
		}else{
		  ps = createBefore7(conn, list, deleteRecordWithoutKeyIntegrity);
		}
		return ps;
    }
	
	/**
	 * Inserts one batch row per entity with 25 parameters and changes each entity on the way:
	 * mdltable becomes "mdl_log", and actionEdit is recomputed from the action through
	 * GmoodleUtil.ectionEdit. The whole list is treated as one portal, because only the first
	 * entity's portal id is kept for the clean-up deletes.
	 */
	public SQLPreparedStatement createBefore7(Connection conn,List<GmoodleMdlLog> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
		String sql = "INSERT INTO gmoodle_mdl_log"
				+ " (id,id_log,time,ip,module,cmid,action,url,info,timebackup,id_portal,course,userid,action_edit,"
				+ "time_year,time_six_months,time_three_months,time_two_months,time_month,time_week_of_month,time_day_of_week,time_day_of_month,time_hour,login,mdltable)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		// One timestamp per call, so every row of the batch gets the same timebackup.
		// getMaxMdlId(Long, Date) and the last-item queries at the end of the class compare
		// against this value.
		Date timeBackup = new Date();
		Long idportal = null;
		if(list != null){
		 for(int i=0; i<list.size(); i++){	
			GmoodleMdlLog o = list.get(i);
			o.setMdltable("mdl_log");
			// Only the first element sets idportal, so the DELETE statements below act on that
			// portal alone, whatever the later elements hold.
			if(i==0) idportal = o.getIdPortal().getId();
			 Long course=null;
			 Long user=null;
		    // login becomes 1 only when action equals "login" exactly (case-sensitive). A null,
		    // empty or any other action gives 0.
		    int login = 0;
			if(Param.temValor(o.getAction())){
				if(o.getAction().equals("login")) login = 1;
			}
		    // PeriodoPadrao is built from the log time, and its getters fill the nine period
		    // columns, time_year through time_hour, in parameters 15 to 23.
		    PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
			// Course and user are optional. A missing reference binds null in the course or userid
			// column instead of failing.
			if(o.getCourse() != null) course = o.getCourse().getId();
			if(o.getUserid() != null) user = o.getUserid().getId();
			o.setActionEdit(GmoodleUtil.ectionEdit(o.getAction()));
			// Parameter positions must follow the column list in sql exactly. Adding a column
			// means adding a ? and shifting every later index.
			ps.set(1, o.getId());
			ps.set(2, o.getIdLog());
			ps.set(3, o.getTime(), true);
			ps.set(4, o.getIp());
			ps.set(5, o.getModule());
			ps.set(6, o.getCmid());
			ps.set(7, o.getAction());
			ps.set(8, o.getUrl());
			ps.set(9, o.getInfo());
			ps.set(10, timeBackup, true);
			ps.set(11, o.getIdPortal().getId());
			ps.set(12, course);
			ps.set(13, user);
			ps.set(14, o.getActionEdit());
			
			ps.set(15, pp.getAno());
			ps.set(16, pp.getSemestre());
			ps.set(17, pp.getTrimestre());
			ps.set(18, pp.getBimestre());
			ps.set(19, pp.getMes());
			ps.set(20, pp.getSemanaDoMes());
			ps.set(21, pp.getDiaDeSemana());
			ps.set(22, pp.getDiaDoMes());
			ps.set(23, pp.getHora());
			ps.set(24, login);
			ps.set(25, o.getMdltable());
		
			// Rows are only queued here; nothing reaches the database until the single
			// executeBatch after the loop.
			ps.addBatch();
			
		 }	
		 ps.executeBatch();
		 
		 // With the flag set, two deletes remove this portal's log rows whose course or userid is
		 // positive but has no matching id in gmoodle_mdl_course or gmoodle_mdl_user; values of 0
		 // or below are kept. With an empty list idportal stays null, the text reads
		 // id_portal=null, and no row matches.
		 if(deleteRecordWithoutKeyIntegrity){
		  Statement stm = conn.createStatement();
 		  stm.addBatch("DELETE FROM gmoodle_mdl_log"
 				  + "  WHERE id_portal="+idportal+" AND course > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal="+idportal+")");
		  stm.addBatch("DELETE FROM gmoodle_mdl_log"
				+"  WHERE id_portal="+idportal+"  AND userid > 0  AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal="+idportal+")");
		  
		  int[] resul;
		  // The try/finally closes the extra Statement even when the batch throws. The exception
		  // still propagates, and updateContSQLDelete is then skipped.
		  try {
		    resul = stm.executeBatch();
		  } finally {
		    stm.close();
		  }
	      // Hands the update counts of the two deletes, in batch order, to the statement returned
	      // to the caller.
	      ps.updateContSQLDelete(resul);
		 }
		 
		 return ps;
		}
		return ps;
    }
	
	/**
	 * Same flow as createBefore7 but for the newer log layout. It uses 40 parameters, sets
	 * mdltable to "mdl_logstore_standard_log", and binds the event fields eventname through
	 * realuserid as parameters 25 to 39. It may also replace the entity id before binding, as
	 * described below.
	 */
	public SQLPreparedStatement createFrom7(Connection conn,List<GmoodleMdlLog> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
		String sql = "INSERT INTO gmoodle_mdl_log"
				+ " (id,id_log,time,ip,module,cmid,action,url,info,timebackup,id_portal,course,userid,action_edit,"
				+ "time_year,time_six_months,time_three_months,time_two_months,time_month,time_week_of_month,time_day_of_week,time_day_of_month,"
				+ "time_hour,login, eventname,component,target,objecttable,objectid,crud,edulevel,contextid,contextlevel,contextinstanceid,relateduserid,anonymous,other,origin,realuserid,mdltable)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		Date timeBackup = new Date();
		Long idportal = null;
		if(list != null){
		 for(int i=0; i<list.size(); i++){	
			GmoodleMdlLog o = list.get(i);
			
			// The id is rebuilt from an offset remote id when the portal's logDeprecatedStatus
			// equals "all_record_imported" and its logDeprecatedIdseq has a value. Example: portal
			// 5, idseq 200 and idLog 42 give newId 200+42+1000000 = 1000242 and id "5"+"1000242" =
			// 51000242, instead of the plain "5"+"42" = 542.
			if(Param.temValor(o.getIdPortal().getLogDeprecatedStatus()) && o.getIdPortal().getLogDeprecatedStatus().equals("all_record_imported")
				&& Param.temValor(o.getIdPortal().getLogDeprecatedIdseq().longValue())){
				  Long newId =  o.getIdPortal().getLogDeprecatedIdseq()+o.getIdLog()+1000000L;
			    // The id is built by string concatenation and then parsed, so the portal id digits
			    // always come first.
			    o.setId(new Long(o.getIdPortal().getId()+""+newId));
			}
			
			// This is the value getMaxMdlId(GmoodlePortal) filters on for portals at or above 2.7.
			o.setMdltable("mdl_logstore_standard_log");
			if(i==0) idportal = o.getIdPortal().getId();
			 Long course=null;
			 Long user=null;
		    int login = 0;
			if(Param.temValor(o.getAction())){
				if(o.getAction().equals("login")) login = 1;
			}
		    PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
			if(o.getCourse() != null) course = o.getCourse().getId();
			if(o.getUserid() != null) user = o.getUserid().getId();
			o.setActionEdit(GmoodleUtil.ectionEdit(o.getAction()));
			ps.set(1, o.getId());
			ps.set(2, o.getIdLog());
			ps.set(3, o.getTime(), true);
			ps.set(4, o.getIp());
			ps.set(5, o.getModule());
			ps.set(6, o.getCmid());
			ps.set(7, o.getAction());
			ps.set(8, o.getUrl());
			ps.set(9, o.getInfo());
			ps.set(10, timeBackup, true);
			ps.set(11, o.getIdPortal().getId());
			ps.set(12, course);
			ps.set(13, user);
			ps.set(14, o.getActionEdit());
			
			ps.set(15, pp.getAno());
			ps.set(16, pp.getSemestre());
			ps.set(17, pp.getTrimestre());
			ps.set(18, pp.getBimestre());
			ps.set(19, pp.getMes());
			ps.set(20, pp.getSemanaDoMes());
			ps.set(21, pp.getDiaDeSemana());
			ps.set(22, pp.getDiaDoMes());
			ps.set(23, pp.getHora());
			ps.set(24, login);
			
			// The event columns start right after login, in the same order as the column list,
			// which ends with realuserid at parameter 39.
			ps.set(25, o.getEventname());
			ps.set(26, o.getComponent());
			ps.set(27, o.getTarget());
			ps.set(28, o.getObjecttable());
			ps.set(29, o.getObjectid());
			ps.set(30, o.getCrud());
			ps.set(31, o.getEdulevel());
		
			ps.set(32, o.getContextid());
			ps.set(33, o.getContextlevel());
			ps.set(34, o.getContextinstanceid());
			ps.set(35, o.getRelateduserid());
			ps.set(36, o.getAnonymous());
			ps.set(37, o.getOther());
			ps.set(38, o.getOrigin());
			ps.set(39,o.getRealuserid());
			
			// mdltable is both the last column and the last parameter.
			ps.set(40, o.getMdltable());
			
			ps.addBatch();
			
		 }	
		 ps.executeBatch();
		 
		 // Same orphan clean-up as createBefore7, limited to the first entity's portal, with the
		 // delete counts handed to the returned statement.
		 if(deleteRecordWithoutKeyIntegrity){
		  Statement stm = conn.createStatement();
 		  stm.addBatch("DELETE FROM gmoodle_mdl_log"
 				  + "  WHERE id_portal="+idportal+" AND course > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal="+idportal+")");
		  stm.addBatch("DELETE FROM gmoodle_mdl_log"
				+"  WHERE id_portal="+idportal+"  AND userid > 0  AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal="+idportal+")");
		  
		  int[] resul;
		  try {
		    resul = stm.executeBatch();
		  } finally {
		    stm.close();
		  }
	      ps.updateContSQLDelete(resul);
		 }
		 
		 return ps;
		}
		return ps;
    }

    /**
     * Version dispatch for updates, using the same "2.7" threshold as create.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlLog> list, String version) throws Exception {
		SQLPreparedStatement ps = null;
		if(ChaveTree.getOrdem(version) >= ChaveTree.getOrdem("2.7")){
		  ps = updateFrom7(conn, list);
		}else{
		  ps = updateBefore7(conn, list);
		}
		return ps;
    }
    
	 /**
	  * Rewrites every changeable column of existing rows matched by id and leaves id, id_log,
	  * id_portal and mdltable untouched. Like create, it recomputes actionEdit on the entity,
	  * stamps one shared timebackup, and recomputes login and the period columns from time.
	  */
	 public SQLPreparedStatement updateBefore7(Connection conn,List<GmoodleMdlLog> list) throws Exception {
		String sql = "UPDATE gmoodle_mdl_log"
				+ " SET course=?,userid=?,time=?,ip=?,module=?,cmid=?,action=?,url=?,info=?,timebackup=?,action_edit=?,"
				+ "time_year=?,time_six_months=?,time_three_months=?,time_two_months=?,time_month=?,time_week_of_month=?,time_day_of_week=?,"
				+ "time_day_of_month=?,time_hour=?,login=? "
				+ " WHERE id=?";
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		Date timeBackup = new Date();
		if(list != null){
		 for(int i=0; i<list.size(); i++){	
			GmoodleMdlLog o = list.get(i);
			Long course=null;
			Long user=null;
			if(o.getCourse() != null) course = o.getCourse().getId();
			if(o.getUserid() != null) user = o.getUserid().getId();
			o.setActionEdit(GmoodleUtil.ectionEdit(o.getAction()));
		    PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
		    int login = 0;
			if(Param.temValor(o.getAction())){
				if(o.getAction().equals("login")) login = 1;
			}
			ps.set(1, course);
			ps.set(2, user);
			ps.set(3, o.getTime(), true);
			ps.set(4, o.getIp());
			ps.set(5, o.getModule());
			ps.set(6, o.getCmid());
			ps.set(7, o.getAction());
			ps.set(8, o.getUrl());
			ps.set(9, o.getInfo());
			ps.set(10, timeBackup, true);
			ps.set(11, o.getActionEdit());
			
			ps.set(12, pp.getAno());
			ps.set(13, pp.getSemestre());
			ps.set(14, pp.getTrimestre());
			ps.set(15, pp.getBimestre());
			ps.set(16, pp.getMes());
			ps.set(17, pp.getSemanaDoMes());
			ps.set(18, pp.getDiaDeSemana());
			ps.set(19, pp.getDiaDoMes());
			ps.set(20, pp.getHora());
			ps.set(21, login);
			
			// id is bound last because the WHERE clause comes after the 21 SET columns. An id that
			// is not in the table updates nothing and raises no error.
			ps.set(22, o.getId());
		
			ps.addBatch();
		 }	
		 ps.executeBatch();
		 return ps;
		}
		return ps;
   }
	 
	 /**
	  * Same as updateBefore7 plus the 15 event columns as parameters 22 to 36, which moves id to
	  * position 37.
	  */
	 public SQLPreparedStatement updateFrom7(Connection conn,List<GmoodleMdlLog> list) throws Exception {
			String sql = "UPDATE gmoodle_mdl_log"
					+ " SET course=?,userid=?,time=?,ip=?,module=?,cmid=?,action=?,url=?,info=?,timebackup=?,action_edit=?,"
					+ "time_year=?,time_six_months=?,time_three_months=?,time_two_months=?,time_month=?,time_week_of_month=?,time_day_of_week=?,"
					+ "time_day_of_month=?,time_hour=?,login=?,eventname=?,component=?,target=?,objecttable=?,objectid=?,crud=?,edulevel=?,"
					+ "contextid=?,contextlevel=?,contextinstanceid=?,relateduserid=?,anonymous=?,other=?,origin=?,realuserid=? "
					+ " WHERE id=?";
			SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
			Date timeBackup = new Date();
			if(list != null){
			 for(int i=0; i<list.size(); i++){	
				GmoodleMdlLog o = list.get(i);
				Long course=null;
				Long user=null;
				if(o.getCourse() != null) course = o.getCourse().getId();
				if(o.getUserid() != null) user = o.getUserid().getId();
				o.setActionEdit(GmoodleUtil.ectionEdit(o.getAction()));
			    PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
			    int login = 0;
				if(Param.temValor(o.getAction())){
					if(o.getAction().equals("login")) login = 1;
				}
				ps.set(1, course);
				ps.set(2, user);
				ps.set(3, o.getTime(), true);
				ps.set(4, o.getIp());
				ps.set(5, o.getModule());
				ps.set(6, o.getCmid());
				ps.set(7, o.getAction());
				ps.set(8, o.getUrl());
				ps.set(9, o.getInfo());
				ps.set(10, timeBackup, true);
				ps.set(11, o.getActionEdit());
				
				ps.set(12, pp.getAno());
				ps.set(13, pp.getSemestre());
				ps.set(14, pp.getTrimestre());
				ps.set(15, pp.getBimestre());
				ps.set(16, pp.getMes());
				ps.set(17, pp.getSemanaDoMes());
				ps.set(18, pp.getDiaDeSemana());
				ps.set(19, pp.getDiaDoMes());
				ps.set(20, pp.getHora());
				ps.set(21, login);
				
				ps.set(22, o.getEventname());
				ps.set(23, o.getComponent());
				ps.set(24, o.getTarget());
				ps.set(25, o.getObjecttable());
				ps.set(26, o.getObjectid());
				ps.set(27, o.getCrud());
				ps.set(28, o.getEdulevel());
			
				ps.set(29, o.getContextid());
				ps.set(30, o.getContextlevel());
				ps.set(31, o.getContextinstanceid());
				ps.set(32, o.getRelateduserid());
				ps.set(33, o.getAnonymous());
				ps.set(34, o.getOther());
				ps.set(35, o.getOrigin());
				ps.set(36,o.getRealuserid());
				
				// The id must stay last. Inserting a SET column means moving this index along with
				// the placeholder count.
				ps.set(37,o.getId());
			
				ps.addBatch();
			 }	
			 ps.executeBatch();
			 return ps;
			}
			return ps;
	   }
	 
	 /**
	  * Expects each element to be an Object[] with the id at index 0 and the action at index 1,
	  * the shape getActionForClassLogin returns. login is set to 1 for "login" and to 0 otherwise.
	  * A null id binds null, and the WHERE clause then matches no row.
	  */
	 public SQLPreparedStatement updateLogin(Connection conn,List list) throws Exception {
			String sql = "UPDATE gmoodle_mdl_log"
					+ " SET login=? "
					+ " WHERE id=?";
			SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
			Date timeBackup = new Date();
			if(list != null){
			 for(int i=0; i<list.size(); i++){	
			    Object[] o = (Object[]) list.get(i);
			    Long id=null;
			    String action=null;
				if(o[0] != null){
					// The id goes through toString, so any numeric type in the row becomes a Long.
					id =  new Long(o[0].toString());
				}
				if(o[1] != null){
					action = o[1].toString();
				}
			    int login = 0;
				if(Param.temValor(action)){
					if(action.equals("login")) login = 1;
				}
				
				ps.set(1, login);
				ps.set(2, id);
				ps.addBatch();	
			 }
			 ps.executeBatch();
			 return ps;
			}
			return ps;
	   }
	    
	    
	    
	 /**
	  * Returns up to maxRecord [id, action] rows whose login is still null, starting from the
	  * first row. Once updateLogin has written 0 or 1 to those rows, the next call returns
	  * different ones.
	  */
	 public List getActionForClassLogin(int maxRecord) {
			String sql="SELECT id,action FROM GmoodleMdlLog  WHERE login IS NULL ";
			Query query = em.createQuery(sql);
			query.setFirstResult(0);
			query.setMaxResults(maxRecord);
			return query.getResultList();
	 }

      /**
       * Distinct portal ids that have log rows for the given entity. cleanTimeAccess walks this
       * list.
       */
      public  List getIdPortal(Long entity){
   	    	String sql = "SELECT  DISTINCT o.idPortal.id FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity";
   	    	Query query = em.createQuery(sql);
   	    	query.setParameter("entity", entity);
   	    	return query.getResultList();
       }
      
      /**
       * Clears timeOut, diffTime and ctrNavTime on every log row of one portal and returns the
       * executeUpdate count.
       */
      public int cleanTimeAccessByPortal(Long idPortal){
  		  String sql = "UPDATE GmoodleMdlLog SET timeOut=:timeOut,diffTime=:diffTime,ctrNavTime=:ctrNavTime WHERE idPortal.id=:idPortal";
  		  Query query = em.createQuery(sql);
  		  query.setParameter("timeOut",null);
  		  query.setParameter("diffTime",null);
  		  query.setParameter("ctrNavTime",null);
  		  query.setParameter("idPortal",idPortal);
    	  return  query.executeUpdate();
      }
      
      /**
       * Sums the cleared-row counts over each portal of the entity. It returns 0 when the entity
       * has no logged portals.
       */
      public int cleanTimeAccess(Long entity){
    	  int result = 0;
    	  List lportal = getIdPortal(entity);
    	  if(lportal != null){
    		  for(int i=0; i<lportal.size(); i++){
    			  Long idPortal = (Long) lportal.get(i);
    			  result=result+cleanTimeAccessByPortal(idPortal);
    		  }
    	   return result;
    	  }
    	  return result;
      }
      
        /**
         * Pairs each row with the row after it. x is the current row, y is the next, and
         * GmoodleUtil.timeAccess derives x's time-out values from the pair. x[0] must be the Long
         * log id. The last row has no successor and is never updated, and keys missing from the
         * map bind null.
         */
        public SQLPreparedStatement updateTimeAccess(Connection conn,List list,Long maxTime, boolean notComputeTimeAccessFromGuest) throws Exception {
 		     String sql = "UPDATE gmoodle_mdl_log"
                  + " SET time_out=?,diff_time=?,ctr_nav_time=?"
 			      + " WHERE id=?";
 		     SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		     if(list != null){
		    	int j=0;
		        for(int i=0; i<list.size(); i++){	
			     // Example: with 3 rows the pairs are (0,1) and (1,2). Row 2 is then skipped
			     // because j equals the size and y stays null.
			     j++;//para acessar o proximo, pois aqui está sendo acessado dois registros ao memso tempo
		    	 Object[] x = (Object[]) list.get(i);
		    	 Object[] y = null;
		    	 if(j < list.size()){
		    	   y = (Object[]) list.get(j);
		    	 }
		    	if(x != null && y != null){
                  // A null map leaves x unchanged. Otherwise the keys time_out, diff_time and
                  // ctr_nav_time are read with the Date, Long and Integer casts below, so
                  // timeAccess must put exactly those types in.
                  Map m = GmoodleUtil.timeAccess(x,y,maxTime, notComputeTimeAccessFromGuest);
                   if(m != null){
              	      Long id = (Long) x[0];
                      Date time_out = null;
                      Long diff_time = null;
                      Integer ctr_nav_time = null;
 	                  if(m.containsKey("time_out")){
 	                       time_out = (Date) m.get("time_out");
 	                  }
 	                  if(m.containsKey("diff_time")){
 		                  diff_time = (Long) m.get("diff_time");
 	                  }
 	                  if(m.containsKey("ctr_nav_time") ){
 		                  ctr_nav_time = (Integer) m.get("ctr_nav_time");
 	                  }
 	                  ps.set(1, time_out, true);
 	                  ps.set(2, diff_time);
 	                  ps.set(3, ctr_nav_time);
 	                  ps.set(4, id);
 	                  ps.addBatch();
 	               }
		    	   
		    	}
 	         }
			 ps.executeBatch();
 		     return ps;
 		   }
 		   return ps;
 	     }
        
        /**
         * JPA version of the pairing loop. Unlike the JDBC version, it skips x entirely when any
         * of the three keys is missing. It updates one row per call to updateTimeAccess(Long,
         * Date, Long, Integer) and returns the summed counts.
         */
        public int updateTimeAccess(List list,Long maxTime, boolean notComputeTimeAccessFromGuest){
 		  int cont = 0;
 		  if(list != null){
 			  int j=0;
 		      for(int i=0; i<list.size(); i++){	
 		    	  j++;//para acessar o proximo, pois aqui está sendo acessado dois registros ao memso tempo
 		    	 Object[] x = (Object[]) list.get(i);
 		    	 Object[] y = null;
 		    	 if(j < list.size()){
	                 y = (Object[]) list.get(j);
 		    	 }
  			   if(x != null && y != null){
                 Map m =  GmoodleUtil.timeAccess(x,y,maxTime, notComputeTimeAccessFromGuest);
                 if(m != null){
                    Long id = (Long) x[0];
            	    Date timeOut = null;
 	                Long dateDiff = null;
 	                Integer ctrNavTime = null;
 	                if(m.containsKey("time_out")){
 	                  timeOut = (Date) m.get("time_out");
 	                }else{
 	                  continue;
 	                }
 	                if(m.containsKey("diff_time")){
 		              dateDiff = (Long) m.get("diff_time");
 	                }else{
 	                  continue;
 	                }
 	                if(m.containsKey("ctr_nav_time") ){
 		               ctrNavTime = (Integer) m.get("ctr_nav_time");
 	                }else{
 	                  continue;
 	                }
 	                cont=cont+updateTimeAccess(id, timeOut, dateDiff, ctrNavTime);
                 }
               }
 		     }
 		     return cont;
 		   }
 		   return cont;
 	     }
         
         /**
          * Writes the three time-access fields of one row by id and returns the executeUpdate
          * count, which is 0 for an unknown id.
          */
         public int updateTimeAccess(Long id,Date timeOut,Long dateDiff,Integer ctrNavTime){
    		  String sql = "UPDATE GmoodleMdlLog SET timeOut=:timeOut,diffTime=:diffTime,ctrNavTime=:ctrNavTime WHERE id=:id";
    		  Query query = em.createQuery(sql);
    		  query.setParameter("timeOut",timeOut);
    		  query.setParameter("diffTime",dateDiff);
    		  query.setParameter("ctrNavTime",ctrNavTime);
    		  query.setParameter("id",id);
      	      return  query.executeUpdate();
         }
         
         /**
          * Rows are Object[] {Long id, Date time}. A row with either value null is skipped, and
          * the others get all nine period columns recomputed from the date through PeriodoPadrao.
          */
         public SQLPreparedStatement updatePeriodAccess(Connection conn,List list) throws Exception {
        	 String sql = "UPDATE gmoodle_mdl_log"
                   + " SET time_year=?,time_six_months=?,time_three_months=?,time_two_months=?,time_month=?,time_week_of_month=?,time_day_of_week=?,time_day_of_month=?,time_hour=?"
                   + " WHERE id=?";
             SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
    		  if(list != null){
    			  for(int i=0; i<list.size(); i++){	
    			    Object[] o = (Object[]) list.get(i);
    			    Long id=null;
    			    Date date=null;
    				if(o[0] != null){
    					id =  (Long) o[0];
    				}
    				if(o[1] != null){
    					date = (Date) o[1];
    				}
    			    if(id != null && date != null){
    			     PeriodoPadrao pp = new PeriodoPadrao(date);
	                 ps.set(1, pp.getAno());
	                 ps.set(2, pp.getSemestre());
	                 ps.set(3, pp.getTrimestre());
	                 ps.set(4, pp.getBimestre());
	                 ps.set(5, pp.getMes());
	                 ps.set(6, pp.getSemanaDoMes());
	                 ps.set(7, pp.getDiaDeSemana());
	                 ps.set(8, pp.getDiaDoMes());
	                 ps.set(9, pp.getHora());
	                 ps.set(10, id);
	                 ps.addBatch();
    			    }
    			 }
    			 ps.executeBatch();
    			 return ps;
    			}
    			return ps;
    	   }
         
         /**
          * Single-row JPQL form of the period recompute. The date must be the log's own time for
          * the columns to stay consistent with what create writes.
          */
         public int updatePeriodAccess(Long id,Date data){
    		  String sql = "UPDATE GmoodleMdlLog SET timeYear=:timeYear,timeSixMonths=:timeSixMonths,timeThreeMonths=:timeThreeMonths,timeTwoMonths=:timeTwoMonths,timeMonth=:timeMonth"
    		  		+ ",timeWeekOfMonth=:timeWeekOfMonth,timeDayOfWeek=:timeDayOfWeek,timeDayOfMonth=:timeDayOfMonth,timeHour=:timeHour"
    		  		+ " WHERE id=:id";
    		  Query query = em.createQuery(sql);
    		  PeriodoPadrao pp = new PeriodoPadrao(data);
    		  query.setParameter("timeYear",pp.getAno());
    		  query.setParameter("timeSixMonths",pp.getSemestre());
    		  query.setParameter("timeThreeMonths",pp.getTrimestre());
    		  query.setParameter("timeTwoMonths",pp.getBimestre());
    		  query.setParameter("timeMonth",pp.getMes());
    		  query.setParameter("timeWeekOfMonth",pp.getSemanaDoMes());
    		  query.setParameter("timeDayOfWeek",pp.getDiaDeSemana());
    		  query.setParameter("timeDayOfMonth",pp.getDiaDoMes());
    		  query.setParameter("timeHour",pp.getHora());
    		  query.setParameter("id",id);
      	      return  query.executeUpdate();
         }
         
         /**
          * Groups the filtered logs by the column getColunaItemId picks for item and orders the
          * groups by size, largest first. Example: item 280 groups by o.timeHour, so row 0 holds
          * the hour with the most log rows. When a role is set, logs are joined to role
          * assignments on user and course.
          */
         public List searchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item){
        	String colunaItem = getColunaItemId(item, true);
	        TextoSql tsql = searchJPQL(pesq);
 	    	String sql = "SELECT "+colunaItem+", COUNT("+colunaItem+") FROM GmoodleMdlLog o"
	    			+ " WHERE o.id > 0 "+tsql.getFiltro()+" GROUP BY "+colunaItem+" ORDER BY COUNT("+colunaItem+") DESC ";
		   if(pesq.getRole() != null){
	 	    sql = "SELECT "+colunaItem+", COUNT("+colunaItem+") FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
			     + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "+tsql.getFiltro()+" GROUP BY "+colunaItem+" ORDER BY COUNT("+colunaItem+") DESC ";
		   }
	       Query query = em.createQuery(sql);
	       // The filter has the :time1 and :time2 placeholders only when both bounds are set, so
	       // they are bound under that same condition. Binding a parameter that is not in the
	       // query would make JPA throw.
	       if(pesq.getTime1() != null && pesq.getTime2() != null){
		      query.setParameter("time1",  pesq.getTime1());
		      query.setParameter("time2",  pesq.getTime2());
	       }
	       if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
		      query.setFirstResult(pesq.getPaginarX());
		      query.setMaxResults(pesq.getPaginarY());
	        }
	        return query.getResultList();
       }
         
         /**
          * Returns the grouping value of the first row, turned into a Long through toString. It
          * returns null when there are no rows or when that value is null.
          */
         private Long getFirstSearchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item){
        	List result = searchCountPeriodAccess(pesq, item);
        	Long r = null;
        	if(result != null){
	        	for(int i=0; i<result.size(); i++){	
	        		if(i==0){
	        			Object[] o = (Object[]) result.get(i);
    				   if(o[0] != null){
    					  r =  new Long(o[0].toString());
    				   }
    				   return r;
	        		}
	        	}
	          return r;
        	}
        	return r;
         }
         
         /**
          * Fills a GmoodlePeriodDTO with the most frequent value of each period column that fits
          * the span in days; longer spans fill more fields. It sets paging on pesq to offset 0 and
          * size 1, so each query returns only its top group, and pesq keeps that paging
          * afterwards. Example: day 45 falls in 31 to 60 and fills hour (280), day of month (270),
          * day of week (260), week of month (250) and month (240).
          */
         public GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP pesq,int day){
        	 pesq.setPaginarX(0);
             pesq.setPaginarY(1);
            GmoodlePeriodDTO dto = new GmoodlePeriodDTO();
            // A value of 1 or less, including 0 and negatives, fills only the hour.
            if(day <= 1){//para hoje
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            }else if(day > 1 && day <= 7){//para semana
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            }else if(day > 7 && day <= 30){//para um mes
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            	dto.setTimeWeekOfMonth(getFirstSearchCountPeriodAccess(pesq,250));
            }else if(day > 30 && day <= 60){//para dois messes
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            	dto.setTimeWeekOfMonth(getFirstSearchCountPeriodAccess(pesq,250));
            	dto.setTimeMonth(getFirstSearchCountPeriodAccess(pesq,240));
            }else if(day > 60 && day <= 120){//para três messes
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            	dto.setTimeWeekOfMonth(getFirstSearchCountPeriodAccess(pesq,250));
            	dto.setTimeMonth(getFirstSearchCountPeriodAccess(pesq,240));
            	dto.setTimeTwoMonths(getFirstSearchCountPeriodAccess(pesq,230));
            }else if(day > 120 && day <= 240){//para seis messes
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            	dto.setTimeWeekOfMonth(getFirstSearchCountPeriodAccess(pesq,250));
            	dto.setTimeMonth(getFirstSearchCountPeriodAccess(pesq,240));
            	dto.setTimeTwoMonths(getFirstSearchCountPeriodAccess(pesq,230));
            	dto.setTimeThreeMonths(getFirstSearchCountPeriodAccess(pesq,220));
            }else if(day > 240){//para um ano
            	dto.setTimeHour(getFirstSearchCountPeriodAccess(pesq,280));
            	dto.setTimeDayOfMonth(getFirstSearchCountPeriodAccess(pesq,270));
            	dto.setTimeDayOfWeek(getFirstSearchCountPeriodAccess(pesq,260));
            	dto.setTimeWeekOfMonth(getFirstSearchCountPeriodAccess(pesq,250));
            	dto.setTimeMonth(getFirstSearchCountPeriodAccess(pesq,240));
            	dto.setTimeTwoMonths(getFirstSearchCountPeriodAccess(pesq,230));
            	dto.setTimeThreeMonths(getFirstSearchCountPeriodAccess(pesq,220));
            	dto.setTimeSixMonths(getFirstSearchCountPeriodAccess(pesq,210));
            }
            return dto;
         }
      
     	/**
     	 * Writes the actionEdit each entity already holds. Unlike create and update, it does not
     	 * recompute it from the action.
     	 */
     	public SQLPreparedStatement updateActionEdit(Connection conn,List<GmoodleMdlLog> list) throws Exception {
     		String sql = "UPDATE gmoodle_mdl_log SET action_edit=? WHERE id=?";
     		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
     		if(list != null){
     			for(int i=0; i<list.size(); i++){	
     				GmoodleMdlLog o = list.get(i);
     				ps.set(1, o.getActionEdit());
     				ps.set(2, o.getId());
     				ps.addBatch();
     			}
     			ps.executeBatch();
     			return ps;
     		}
     		return ps;
     	}
     	
        /**
         * Sets actionEdit on one row by id and returns the affected count.
         */
        public  int updateActionEdit(Long id,boolean actionEdit){
   		  		String sql = "UPDATE GmoodleMdlLog SET actionEdit=:actionEdit WHERE id=:id";
   		  		Query query = em.createQuery(sql);
   		  		query.setParameter("actionEdit",actionEdit);
   		  		query.setParameter("id",id);
     	      	return query.executeUpdate();
        }
     	
     	
     	   /**
     	    * Builds a new list from the elements of list at the positions given in index, keeping
     	    * index order, so repeated positions repeat elements. Null entries and positions at or
     	    * past list.size() are skipped. Example: a list of 3 with index [2, 5, null, 0] gives
     	    * [list[2], list[0]]. A null argument gives an empty list.
     	    */
     	   public static List<GmoodleMdlLog> getListById(List<GmoodleMdlLog> list,List index){
         	    List<GmoodleMdlLog>  l = new ArrayList<GmoodleMdlLog>();
         	    if(index != null && list != null){
        			  for(int i=0; i<index.size(); i++){
        				Integer ind = (Integer) index.get(i);
            	           if(ind != null){
            	        	  int id = (int) ind;
              	        	if(id < list.size()){//previnir neste caso devido a trabalhar com lista de classes diferentes que tendo uma sequencia igual de item pode registrar um valor invalido em local que a lista é menor do que o item
        				       l.add(list.get(id));
                      	   }
            	         }
        			  }
        			  return l;
        		  }
         		return l;
   	    }
     	
     	/**
     	 * Returns the local id for a portal and remote log id. getSingleResult throws
     	 * NoResultException when no row matches and NonUniqueResultException when several do.
     	 */
     	public Long findId(Long idPortal,Long idMdl){
 	    	String sql = "SELECT id FROM GmoodleMdlLog WHERE idPortal.id=:idPortal AND idLog=:idMdl";
 	    	Query query = em.createQuery(sql);
 	    	query.setParameter("idPortal", idPortal);
 	    	query.setParameter("idMdl", idMdl);
 	    	return (Long) query.getSingleResult();
        }
     	
        /**
         * Bulk JPQL delete of every log row of the portal. It returns the number of rows removed.
         */
        public  int deleteByIdPortal(Long idPortal){
    	    String sql = "DELETE  FROM  GmoodleMdlLog  WHERE idPortal.id=:idPortal";
    	    Query query = em.createQuery(sql);
    	    query.setParameter("idPortal", idPortal);
    	    return  query.executeUpdate();
     	}
        
		/**
		 * Same lookup as findId but returns the whole entity, with the same exceptions on zero or
		 * several matches.
		 */
		public  GmoodleMdlLog find(Long idPortal,Long idMdl){
	    	String sql = "SELECT o FROM GmoodleMdlLog o WHERE o.idPortal.id=:idPortal AND o.idLog=:idMdl";
	    	Query query = em.createQuery(sql);
	    	query.setParameter("idPortal", idPortal);
	    	query.setParameter("idMdl", idMdl);
	    	return (GmoodleMdlLog) query.getSingleResult();
        }
	   
     	/**
     	 * True when at least one row has this portal and remote id. COUNT always returns a row, so
     	 * an absent record gives false rather than an exception.
     	 */
     	public boolean exist(Long idPortal,Long idMdl){
     		boolean e = false;
	    	String sql = "SELECT COUNT(id) FROM GmoodleMdlLog WHERE idPortal.id=:idPortal AND idLog=:idMdl";
	    	Query query = em.createQuery(sql);
	    	query.setParameter("idPortal", idPortal);
	    	query.setParameter("idMdl", idMdl);
	    	Long r =(Long) query.getSingleResult();
	    	if(r != null){
	    	 if(r.intValue() > 0) e = true;
	    	}
	    	return e;
     	}
     	
     	/**
     	 * Existence by local id. updateForImport uses it to choose between merge and persist.
     	 */
     	public boolean exist(Long id){
     		boolean e = false;
	    	String sql = "SELECT COUNT(id) FROM GmoodleMdlLog  WHERE id=:id";
	    	Query query = em.createQuery(sql);
	    	query.setParameter("id", id);
	    	Long r =(Long) query.getSingleResult();
	    	if(r != null){
	    	 if(r.intValue() > 0) e = true;
	    	}
	    	return e;
     	}
     	
     	/**
     	 * True when the portal has any log rows at all.
     	 */
     	public boolean existByPortal(Long idPortal){
     		boolean e = false;
	    	String sql = "SELECT COUNT(id) FROM GmoodleMdlLog  WHERE idPortal.id=:idPortal";
	    	Query query = em.createQuery(sql);
	    	query.setParameter("idPortal", idPortal);
	    	Long r =(Long) query.getSingleResult();
	    	if(r != null){
	    	 if(r.intValue() > 0) e = true;
	    	}
	    	return e;
     	}

     	/**
     	 * Prepares one entity and saves it through JPA. The portal reference is replaced by the
     	 * managed GmoodlePortal found by id, timebackup is set to now, and the nine period fields
     	 * come from the log time. An existing id leads to merge, otherwise persist. The existence
     	 * check is a separate query run before the write.
     	 */
     	public void updateForImport(GmoodleMdlLog o){
     	    o.setIdPortal(em.find(GmoodlePortal.class, o.getIdPortal().getId()));
     	    o.setTimebackup(new Date());
     	   PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
		   o.setTimeYear(pp.getAno()); 
		   o.setTimeSixMonths(pp.getSemestre()); 
		   o.setTimeThreeMonths(pp.getTrimestre());
		   o.setTimeTwoMonths(pp.getBimestre()); 
		   o.setTimeMonth(pp.getMes());
		   o.setTimeWeekOfMonth(pp.getSemanaDoMes());
		   o.setTimeDayOfWeek(pp.getDiaDeSemana()); 
		   o.setTimeDayOfMonth(pp.getDiaDoMes());
           o.setTimeHour(pp.getHora()); 
          if(exist(o.getId())){
           	em.merge(o);
          }else{
        	em.persist(o);
          }
     	}
     	
     	/**
     	 * Highest remote log id stored for a portal across all mdltable values. It is null when
     	 * the portal has no rows.
     	 */
     	public Long getMaxMdlId(Long idPortal){
     		String sql="SELECT MAX(idLog) FROM GmoodleMdlLog WHERE idPortal.id=:idPortal ";
     		Query query = em.createQuery(sql);
     		query.setParameter("idPortal", idPortal);
     		return  (Long) query.getSingleResult();
     	}
     	
     	/**
     	 * For portals at or above 2.7, the maximum is taken only over rows whose mdltable is
     	 * "mdl_logstore_standard_log", the value createFrom7 writes, so rows stored as "mdl_log"
     	 * do not count. Older portals use the unfiltered maximum.
     	 */
     	public Long getMaxMdlId(GmoodlePortal portal){
     		String sql=null;
     		if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
     		  sql="SELECT MAX(idLog) FROM GmoodleMdlLog WHERE idPortal.id=:idPortal AND mdltable=:mdltable";
     		  Query query = em.createQuery(sql);
     		  query.setParameter("idPortal", portal.getId());
     		  query.setParameter("mdltable", "mdl_logstore_standard_log");
     		  return  (Long) query.getSingleResult();
     		}else{
     		  return getMaxMdlId(portal.getId());
     		}
     	}
     	
       /**
        * Works on the local id, not idLog. With the re-id rule in createFrom7, the local maximum
        * and the remote maximum can come from different rows, as with 542 and 51000242.
        */
       public Long getMaxId(Long idPortal){
     		String sql="SELECT MAX(id) FROM GmoodleMdlLog WHERE idPortal.id=:idPortal";
     		Query query = em.createQuery(sql);
     		query.setParameter("idPortal", idPortal);
     		return  (Long) query.getSingleResult();
     	}
       
       /**
        * Highest remote id among the portal's rows whose timebackup is at or before the given
        * date.
        */
       public Long getMaxMdlId(Long idPortal,Date timebackup){
    		String sql="SELECT MAX(idLog) FROM GmoodleMdlLog WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
    		Query query = em.createQuery(sql);
    		query.setParameter("idPortal", idPortal);
    		query.setParameter("timebackup", timebackup);
    		return  (Long) query.getSingleResult();
    	}
       
      /**
       * All log rows whose user is linked through useridSis to the given system user id.
       */
      public List<GmoodleMdlLog> findByUserSystem(Long idUserSis){
 		    String sql = "SELECT o FROM GmoodleMdlLog o WHERE o.userid.useridSis.id=:idUserSis";
 		    Query query = em.createQuery(sql);
 		    query.setParameter("idUserSis", idUserSis);
 		    return  query.getResultList();
        }
     	
    	/**
    	 * Counts remote rows through a GMoodleXReport request made with "S". The count SQL comes
    	 * from LogFabricaSQL, built from the portal version, table prefix, operation and operation
    	 * filter. The single result comes back as a Long.
    	 */
    	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao) throws Exception {
    		Long r = null;
    		String sql = null;
    		sql = LogFabricaSQL.getCountByPortalForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
    		GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
    		r = gmoodleXReport.getResponse().getResult();
    		return r;
        }
    	
    	/**
    	 * Same count over a Statement the caller owns. Only the ResultSet is closed here, and null
    	 * is returned when the query yields no row.
    	 */
    	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception {
    		Long r = null;
    		String sql = null;
    		ResultSet rst =null;
			sql = LogFabricaSQL.getCountByPortalForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
			rst = stm.executeQuery(sql);
			if(rst.next()){
			  r = rst.getLong(1);
			}
			if(rst != null) rst.close();
    		return r;
    	}
    	
    	/**
    	 * Reads one page of remote rows for import (paginarX and paginarY go into the SQL text)
    	 * and turns each row into an unsaved entity. For portals at or above 2.7, rows are read by
    	 * column name from the newer layout and then mapped onto the older fields by
    	 * convertDataUp7ToDown6. Older portals use getResultSetImportDown2_7. Every entity then
    	 * gets the nine period fields from its time.
    	 */
    	public List<GmoodleMdlLog> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao,
               Integer paginarX,Integer paginarY) throws Exception {
    	    List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
    		String sql = null;
    		ResultSet rst =null;
			sql = LogFabricaSQL.getListByPortalForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,
					 filtroOperacao,portal.getSisBd(),paginarX,paginarY);
			rst = stm.executeQuery(sql);
			while(rst.next()){
				GmoodleMdlLog l = null;
				if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
				  l = getResultSetImportSince2_7(rst,portal);
				  l = convertDataUp7ToDown6(l);
				}else{
				  l = getResultSetImportDown2_7(rst,portal);
				}	
				PeriodoPadrao pp = new PeriodoPadrao(l.getTime());
				l.setTimeYear(pp.getAno()); 
				l.setTimeSixMonths(pp.getSemestre()); 
				l.setTimeThreeMonths(pp.getTrimestre());
				l.setTimeTwoMonths(pp.getBimestre()); 
				l.setTimeMonth(pp.getMes());
				l.setTimeWeekOfMonth(pp.getSemanaDoMes());
				l.setTimeDayOfWeek(pp.getDiaDeSemana()); 
				l.setTimeDayOfMonth(pp.getDiaDoMes());
				l.setTimeHour(pp.getHora()); 
				logList.add(l);
			}
			if(rst != null) rst.close();
    		return logList;
    	}
    	
    	/**
    	 * Maps a pre-2.7 row. Ids are composite strings parsed back to Long: portal 5 and remote
    	 * user 17 give user id 517, and the same rule applies to course and log. getLong returns 0
    	 * for SQL NULL, so a null userid gives no user. Course ids of 1 or below give no course.
    	 */
    	private GmoodleMdlLog getResultSetImportDown2_7(ResultSet rst,GmoodlePortal portal) throws Exception {
    		GmoodleMdlLog l  = new GmoodleMdlLog();
			l.setIdPortal(portal);
 			if(rst.getLong("userid") > 0){
 			   GmoodleMdlUser userid = new GmoodleMdlUser();
			   userid.setIdUser(rst.getLong("userid"));
			   userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
			   l.setUserid(userid);
 			}
			Long courseid=null;
                courseid = rst.getLong("course");
				if(courseid != null){
				 if(courseid > 1){
					GmoodleMdlCourse course = new GmoodleMdlCourse();
					course.setIdPortal(portal);
					course.setIdCourse(courseid);
					course.setId(new Long(portal.getId()+""+course.getIdCourse()));
					l.setCourse(course);
				  }
				}
 		 	l.setIdLog(rst.getLong("id"));
 		 	l.setId(new Long(portal.getId()+""+l.getIdLog()));
 		 	l.setModule(rst.getString("module"));
 		 	// The remote time column is a number, which GmoodleUtil.castToData turns into the Date
 		 	// used for the period fields.
 		 	l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 		 	l.setAction(rst.getString("action"));
 		 	l.setUrl(rst.getString("url"));
 		 	l.setInfo(rst.getString("info"));
 		 	l.setCmid(rst.getLong("cmid"));
 		 	l.setIp(rst.getString("ip"));
 		 	return l;
    	}
    	
    	/**
    	 * Maps a row of the newer layout. Event fields are read by name, and user and course get
    	 * the same composite ids as in the older mapping. The course comes from courseid and the
    	 * time from timecreated. url, info, cmid and module are not read here;
    	 * convertDataUp7ToDown6 fills them afterwards.
    	 */
    	private GmoodleMdlLog getResultSetImportSince2_7(ResultSet rst,GmoodlePortal portal) throws Exception {
    		GmoodleMdlLog l  = new GmoodleMdlLog();
			l.setIdPortal(portal);
 			
 		 	l.setIdLog(rst.getLong("id"));
 		 	l.setId(new Long(portal.getId()+""+l.getIdLog()));
            l.setEventname(rst.getString("eventname"));
            l.setComponent(rst.getString("component"));
            l.setAction(rst.getString("action"));
            l.setTarget(rst.getString("target"));
            l.setObjecttable(rst.getString("objecttable"));
            l.setObjectid(rst.getLong("objectid"));
            l.setCrud(rst.getString("crud"));
            l.setEdulevel(rst.getInt("edulevel"));
         	l.setContextid(rst.getLong("contextid"));
         	l.setContextlevel(rst.getLong("contextlevel"));
            l.setContextinstanceid(rst.getLong("contextinstanceid"));
            
            if(rst.getLong("userid") > 0){
	 			   GmoodleMdlUser userid = new GmoodleMdlUser();
				   userid.setIdUser(rst.getLong("userid"));
				   userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
				   l.setUserid(userid);
	 		}
			Long courseid=null;
                courseid = rst.getLong("courseid");
				if(courseid != null){
				 if(courseid > 1){
					GmoodleMdlCourse course = new GmoodleMdlCourse();
					course.setIdPortal(portal);
					course.setIdCourse(courseid);
					course.setId(new Long(portal.getId()+""+course.getIdCourse()));
					l.setCourse(course);
				  }
				}
				
				l.setRelateduserid(rst.getLong("relateduserid"));
				l.setAnonymous(rst.getInt("anonymous"));
				l.setOther(rst.getString("other"));
				l.setTime(GmoodleUtil.castToData(rst.getLong("timecreated")));
				l.setOrigin(rst.getString("origin"));
 		 	    l.setIp(rst.getString("ip"));
 		 	    l.setRealuserid(rst.getLong("realuserid"));
 		 	    return l;
    	}
    	
    	/**
    	 * Fills the older fields from the newer ones so later steps see the same field set for
    	 * both layouts. cmid takes contextinstanceid, module is derived by
    	 * convertModuleUp7ToDown6, and url and info become empty strings. The actions "loggedin"
    	 * and "loggedout" become "login" and "logout", which makes create and update set login to
    	 * 1 for sign-ins.
    	 */
    	private GmoodleMdlLog convertDataUp7ToDown6(GmoodleMdlLog l)  throws Exception  {
    		
    		l.setCmid(l.getContextinstanceid());
    		l.setModule(convertModuleUp7ToDown6(l));
    		l.setUrl("");
    		l.setInfo("");
    		
			if(Param.temValor(l.getAction())){
				 if(l.getAction().equals("loggedin")){
		        	 l.setAction("login");
		         }
		         if(l.getAction().equals("loggedout")){
		        	 l.setAction("logout");
		         }	 
			 }
    		
    	 return l;
    	}
    	
    	private String convertModuleUp7ToDown6(GmoodleMdlLog l)  throws Exception  {
    		String event = l.getEventname();
    		String component = l.getComponent();
    		if(Param.temValor(component) && !component.equals("core")){
    			// indexOf gives -1 when there is no underscore, so the position becomes 0 and the
    			// check below returns null. An underscore as the last character gives a position
    			// equal to the length and is also rejected.
    			int underlinePosition = component.indexOf("_")+1;
    			int lenght=component.length();
    			String module = null;
    			if(underlinePosition > 0 &&  underlinePosition < lenght){
    				module = component.substring(underlinePosition);
    			}
    		  return module;
    		} else if(Param.temValor(event)){
        		// The regex matches a single backslash character. A leading backslash makes the
        		// first element empty, but only the last element is used.
        		String[] itens = event.split("\\\\");
        		String module = null;
        		String moduleAction = null;
        		if(itens != null && itens.length > 0){
        			moduleAction = itens[itens.length-1];
        			if(moduleAction != null){
        				int underlinePosition = moduleAction.indexOf("_");
        				// A segment that starts with an underscore, or has none, gives null.
        				if(underlinePosition > 0){
        				  module = moduleAction.substring(0,underlinePosition);
        				}
        			}
        		}
        	  return module;
        	}
        	
    		return null;
    	}
    	
    	/**
    	 * HTTP version of findRemoteForImport. The same SQL text is sent through GMoodleXReport
    	 * with "M", and each result line is parsed by GMoodleHttpSyncData and read by position
    	 * rather than by name. Portals at or above 2.7 use positions 1 to 21 of the newer layout,
    	 * and older portals use 1 to 10. Each entity then gets the period fields.
    	 */
    	public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, 
               Integer paginarX,Integer paginarY) throws Exception {
    		List<GmoodleMdlLog> logList = new ArrayList<GmoodleMdlLog>();
    		String sql = null;
    		sql = LogFabricaSQL.getListByPortalForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,
    				 filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
    		
    		GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
    		for(int i=0; i < gmoodleXReport.getResponse().getResults().size(); i++){
	 		  String linha = gmoodleXReport.getResponse().getResults().get(i);
	 		  GmoodleMdlLog l = new GmoodleMdlLog();
	 		  l.setIdPortal(syncDto.getPortal());
	 		  GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
	 		  // The positions that follow must match the column order of the SELECT for each
	 		  // layout; a shift makes every later field read the wrong column.
	 		  if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")){//para tratar versões do 2.7 pra frente
	 		     l.setIdLog(data.getLong(1, true));
	 		     l.setId(new Long(syncDto.getPortal().getId()+""+l.getIdLog()));
	 		     l.setEventname(data.getString(2));
	 		     l.setComponent(data.getString(3));
	 		     l.setAction(data.getString(4));
	 		     l.setTarget(data.getString(5));
	 		     l.setObjecttable(data.getString(6));
	 		     l.setObjectid(data.getLong(7, true));
	 		     l.setCrud(data.getString(8));
	 		     l.setEdulevel(data.getInteger(9));
	 		     l.setContextid(data.getLong(10, true));
	 		     l.setContextlevel(data.getLong(11, true));
	 		     l.setContextinstanceid(data.getLong(12,true));
	 		     // A null or non-positive user id leaves the log without a user, and the course
	 		     // needs an id above 1, as in the ResultSet mappings.
	 		     Long user = data.getLong(13, true);
	 		    if(user != null && user > 0){
	 			   GmoodleMdlUser userid = new GmoodleMdlUser();
				   userid.setIdUser(user);
				   userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
				   l.setUserid(userid);
	 		    }
	 		    Long courseid=null;
	                courseid = data.getLong(14, true);
					if(courseid != null){
					 if(courseid > 1){
						GmoodleMdlCourse course = new GmoodleMdlCourse();
						course.setIdPortal(syncDto.getPortal());
						course.setIdCourse(courseid);
						course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));
						l.setCourse(course);
					  }
					}
	 		     l.setRelateduserid(data.getLong(15, true));
	 		     l.setAnonymous(data.getInteger(16));
	 		     l.setOther(data.getString(17));
	 		     l.setTime(GmoodleUtil.castToData(data.getLong(18, true)));
	 		     l.setOrigin(data.getString(19));
	 		     l.setIp(data.getString(20));
	 		     l.setRealuserid(data.getLong(21, true));
	 		     // Newer rows are mapped onto the older fields here, so module, cmid and the login
	 		     // action names match the pre-2.7 path.
	 		     l = convertDataUp7ToDown6(l);
	 		  }else{//para tratar versões menores que 2.7
	 		     l.setIdLog(data.getLong(1, true));
	 		     l.setId(new Long(syncDto.getPortal().getId()+""+l.getIdLog()));
	 		     l.setModule(data.getString(2));
	 		     l.setTime(GmoodleUtil.castToData(data.getLong(3, true)));
	 		     Long courseid=null;
			 		 courseid = data.getLong(4, true);
					if(courseid != null){
					 if(courseid > 1){
						GmoodleMdlCourse course = new GmoodleMdlCourse();
						course.setIdPortal(syncDto.getPortal());
						course.setIdCourse(courseid);
						course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));
						l.setCourse(course);
				     }
			        }
	 		     Long user = data.getLong(5, true);
		 		    if(user != null && user > 0){
		 			   GmoodleMdlUser userid = new GmoodleMdlUser();
					   userid.setIdUser(user);
					   userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
					   l.setUserid(userid);
		 		    }
		 		    l.setAction(data.getString(6));
		 		    l.setUrl(data.getString(7));
		 		    l.setInfo(data.getString(8));
		 		    l.setCmid(data.getLong(9, true));
		 		    l.setIp(data.getString(10));
	 		  }
	 		  // Period fields are filled after mapping, for both layouts, from the time each
	 		  // branch set.
	 		  PeriodoPadrao pp = new PeriodoPadrao(l.getTime());
	 		  l.setTimeYear(pp.getAno()); 
			  l.setTimeSixMonths(pp.getSemestre()); 
			  l.setTimeThreeMonths(pp.getTrimestre());
			  l.setTimeTwoMonths(pp.getBimestre()); 
			  l.setTimeMonth(pp.getMes());
			  l.setTimeWeekOfMonth(pp.getSemanaDoMes());
			  l.setTimeDayOfWeek(pp.getDiaDeSemana()); 
			  l.setTimeDayOfMonth(pp.getDiaDoMes());
	          l.setTimeHour(pp.getHora()); 
	 		  logList.add(l);
    		}
    		return logList;
    	}
    		
       /**
        * Reads the joined log, user and course listing LogFabricaSQL builds for the portal. A null
        * connection or statement is created here from the portal. The user keeps the remote id
        * plus name and e-mail, the course keeps the remote id and full name, and the remote log id
        * goes to idLog; no composite ids are built.
        */
       public List<GmoodleMdlLog> findRemote(Connection con,Statement stm,ResultSet rst,GmoodlePortal portal) throws Exception{
 		   List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
 		   String sql = null;
 		   if(con == null){
 		     con = FabricaConexaoSQL.getConexao(portal);
 		   }
 		   if(stm == null){
 		     stm = con.createStatement();
 		   }
 		   sql = LogFabricaSQL.getListByPortal(portal.getVersao(),portal.getPrefixoTabela());
 		   rst = stm.executeQuery(sql);
 		   while(rst.next()){
 			 GmoodleMdlLog l = new GmoodleMdlLog();
 			 l.setIdPortal(portal);
 			 
 			 GmoodleMdlUser userid = new GmoodleMdlUser();
 		 	 userid.setIdUser(rst.getLong("idusuario"));
 		 	 userid.setFirstname(rst.getString("firstname"));
 		 	 userid.setLastname(rst.getString("lastname"));
 		 	 userid.setEmail(rst.getString("email"));
 		 	 l.setUserid(userid);
 		 	 
 		 	 GmoodleMdlCourse course = new GmoodleMdlCourse();
 		 	 course.setIdPortal(portal);
 		 	 course.setIdCourse(rst.getLong("idcurso"));
 		 	 course.setFullname(rst.getString("fullname"));
 		 	 l.setCourse(course);
 		 	 
 		 	 l.setIdLog(rst.getLong("id"));
 		 	 l.setModule(rst.getString("module"));
 		 	 l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 		 	 l.setAction(rst.getString("action"));
 		 	 l.setUrl(rst.getString("url"));
 		 	 l.setInfo(rst.getString("info"));
 		 	 l.setCmid(rst.getLong("cmid"));
 		 	 logList.add(l);
 		   }
 		   return logList;
 	   }
 	   
       /**
        * Opens a connection for the portal and delegates to the four-argument findRemote.
        * Statement and connection are closed in finally, and errors are printed and rethrown.
        */
       public List<GmoodleMdlLog> findRemote(GmoodlePortal portal) throws Exception{
 		   List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
 		   Connection con = null;
 		   Statement stm = null;
 		   String sql = null;
 		   ResultSet rst = null;
 		   try {
 		     con = FabricaConexaoSQL.getConexao(portal);
 		     stm = con.createStatement();
 		     logList = findRemote(con,stm,rst,portal);
 	    } catch (Exception e) {
 		   e.printStackTrace();
 		   throw e;
 	    }finally{
 		   if(rst != null) rst.close();
 		   if(stm != null) stm.close();
 		   if(con != null) con.close();
 	    }
 	    return logList;
      }
 	    
       /**
        * Lists the remote logs of one course with user name and e-mail attached. Unlike
        * findRemote, the remote log id is stored in id rather than idLog, and no course object is
        * attached.
        */
       public List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,Long idCurso) throws Exception{
 		   List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
 		   Connection con = null;
 		   Statement stm = null;
 		   String sql = null;
 		   ResultSet rst = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();
 			 sql = LogFabricaSQL.getListByCurso(portal.getVersao(),portal.getPrefixoTabela(),idCurso);
 			 rst = stm.executeQuery(sql);
 			 while(rst.next()){
 				 GmoodleMdlLog l = new GmoodleMdlLog();
 				 l.setIdPortal(portal);
 				 
 				 GmoodleMdlUser userid = new GmoodleMdlUser();
 			 	 userid.setIdUser(rst.getLong("idusuario"));
 			 	 userid.setFirstname(rst.getString("firstname"));
 			 	 userid.setLastname(rst.getString("lastname"));
 			 	 userid.setEmail(rst.getString("email"));
 			 	 l.setUserid(userid);
 			 	 
 			 	 l.setId(rst.getLong("id"));
 			 	 l.setModule(rst.getString("module"));
 			 	 l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 			 	 l.setAction(rst.getString("action"));
 			 	 l.setUrl(rst.getString("url"));
 			 	 l.setInfo(rst.getString("info"));
 			 	 l.setCmid(rst.getLong("cmid"));
 			 	 logList.add(l);
 			 }
 			 
 		} catch (Exception e) {
 			e.printStackTrace();
 			throw e;
 		}finally{
 			if(rst != null) rst.close();
 			if(stm != null) stm.close();
 			if(con != null) con.close();
 		}
 		return logList;
     }
 	    
 	   /**
 	    * Lists the remote logs of one user with the course attached. The remote id goes to idLog,
 	    * and no user object is attached.
 	    */
 	   public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUsuario) throws Exception{
 		  List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
 		   Connection con = null;
 		   Statement stm = null;
 		   String sql = null;
 		   ResultSet rst = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();
 			 sql = LogFabricaSQL.getListByUsuario(portal.getVersao(),portal.getPrefixoTabela(),idUsuario);
 			 rst = stm.executeQuery(sql);
 			 while(rst.next()){
 				 GmoodleMdlLog l = new GmoodleMdlLog();
 				 l.setIdPortal(portal);
 				 
 				 GmoodleMdlCourse course = new GmoodleMdlCourse();
 		 	     course.setIdPortal(portal);
 		 	     course.setIdCourse(rst.getLong("idcurso"));
 		 	     course.setFullname(rst.getString("fullname"));
 		 	     l.setCourse(course);
 		 	     
 			 	 l.setIdLog(rst.getLong("id"));
 			 	 l.setModule(rst.getString("module"));
 			 	 l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 			 	 l.setAction(rst.getString("action"));
 			 	 l.setUrl(rst.getString("url"));
 			 	 l.setInfo(rst.getString("info"));
 			 	 l.setCmid(rst.getLong("cmid"));
 			 	 logList.add(l);
 			 }
 			 
 		} catch (Exception e) {
 			e.printStackTrace();
 			throw e;
 		}finally{
 			if(rst != null) rst.close();
 			if(stm != null) stm.close();
 			if(con != null) con.close();
 		}
 		return logList;
     }
 	    
 	   /**
 	    * Lists the remote logs of one course and user pair with neither object attached. The
 	    * remote id is stored in id.
 	    */
 	   public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal,Long idCurso,Long idUsuario) throws Exception{
 		  List<GmoodleMdlLog> logList =  new ArrayList<GmoodleMdlLog>();
 		   Connection con = null;
 		   Statement stm = null;
 		   String sql = null;
 		   ResultSet rst = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();
 			 sql = LogFabricaSQL.getListByMatricula(portal.getVersao(),portal.getPrefixoTabela(),idCurso,idUsuario);
 			 rst = stm.executeQuery(sql);
 			 while(rst.next()){
 				 GmoodleMdlLog l = new GmoodleMdlLog();
 				 l.setIdPortal(portal);
 			 	 l.setId(rst.getLong("id"));
 			 	 l.setModule(rst.getString("module"));
 			 	 l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 			 	 l.setAction(rst.getString("action"));
 			 	 l.setUrl(rst.getString("url"));
 			 	 l.setInfo(rst.getString("info"));
 			 	 l.setCmid(rst.getLong("cmid"));
 			 	 logList.add(l);
 		     }
 		  } catch (Exception e) {
 			e.printStackTrace();
 			throw e;
 		  }finally{
 			if(rst != null) rst.close();
 			if(stm != null) stm.close();
 			if(con != null) con.close();
 		 }
 		 return logList;
      }
 	   
 	   /**
 	    * Returns [id, time] rows that match the shared filter, paged when both paging values are
 	    * set. No ordering is requested.
 	    */
 	   public List searchTime(GmoodleMdlLogDTOP pesq){
	      	TextoSql tsql = searchJPQL(pesq);
	 	    String sql = "SELECT "
	               + " o.id,o.time"
		      	   + " FROM GmoodleMdlLog o"
		      	   + " WHERE o.id > 0 "+tsql.getFiltro();
	 	    if(pesq.getRole() != null){
		 	   sql = "SELECT "
	               + " o.id,o.time"
			       + " FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
			       + " WHERE o.userid.id=r.userid.id AND o.course.id=r.course.id  "+tsql.getFiltro();
		     }
		     Query query = em.createQuery(sql);
		     if(pesq.getTime1() != null && pesq.getTime2() != null){
	 	        query.setParameter("time1",  pesq.getTime1());
	 	        query.setParameter("time2",  pesq.getTime2());
		     }
		     if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
	   	      query.setFirstResult(pesq.getPaginarX());
	   	      query.setMaxResults(pesq.getPaginarY());
		     }
	         return query.getResultList();
	    }
	   
   	 /**
   	  * Returns [id, user id, time, action, remote user id] rows ordered by user and then time, the
   	  * order in which updateTimeAccess pairs a row with its successor. The role form adds id as
   	  * the final sort key.
   	  */
   	 public List searchTimeAccessAction(GmoodleMdlLogDTOP pesq){
	 		TextoSql tsql = searchJPQL(pesq);
	 	    String sql = "SELECT "
	                + " o.id,o.userid.id,o.time,o.action,o.userid.idUser"
	 			    + " FROM GmoodleMdlLog o"
	 			    + " WHERE o.id > 0 "+tsql.getFiltro()+"  ORDER BY o.userid.id, o.time,o.time ";
	 		if(pesq.getRole() != null){
	 	      sql = "SELECT "
	                    + " o.id,o.userid.id,o.time,o.action,o.userid.idUser"
	 			        + " FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
	 			        + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id  "
	 			        + tsql.getFiltro()+"  ORDER BY o.userid.id, o.time , o.id ";
	 	 	}
	 		Query query = em.createQuery(sql);
	 		if(pesq.getTime1() != null && pesq.getTime2() != null){
	 	     query.setParameter("time1",  pesq.getTime1());
	 	     query.setParameter("time2",  pesq.getTime2());
	 		}
	 		if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
	 	     query.setFirstResult(pesq.getPaginarX());
	 		 query.setMaxResults(pesq.getPaginarY());
	 		}
	 		return query.getResultList();
	   }
	   
	   /**
	    * Sums diffTime over the filtered rows. SUM over no rows gives null.
	    */
	   public Long searchTimeAccess(GmoodleMdlLogDTOP pesq){
	 		TextoSql tsql = searchJPQL(pesq);
	 	    String sql = "SELECT SUM(o.diffTime)"
	 		      	   + " FROM GmoodleMdlLog o"
	 			       + " WHERE o.id > 0 "+tsql.getFiltro();
	 		if(pesq.getRole() != null){
	 	      sql = "SELECT SUM(o.diffTime)"
		      	     + " FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
		      	     + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id  "
		      	     + tsql.getFiltro();
	 	 	}
	 		Query query = em.createQuery(sql);
	 		if(pesq.getTime1() != null && pesq.getTime2() != null){
	 	     query.setParameter("time1",  pesq.getTime1());
	 	     query.setParameter("time2",  pesq.getTime2());
	 		}
	 		return (Long) query.getSingleResult();
	   }
	   
	   /**
	    * Total diffTime per group of the item column, largest total first, paged when both paging
	    * values are set.
	    */
	   public List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item){
	 	    String colunaItemCampo = getColunaItemId(item,true);
	  	   
	 	    TextoSql tsql = searchJPQL(pesq);
	 	    String sql = "SELECT "+colunaItemCampo+",SUM(o.diffTime)"
		      	   + " FROM GmoodleMdlLog o"
		      	   + " WHERE o.id > 0 "+tsql.getFiltro()+"   GROUP BY "+colunaItemCampo+" ORDER BY SUM(o.diffTime) DESC";
		     if(pesq.getRole() != null){
		 	   sql = "SELECT "+colunaItemCampo+",SUM(o.diffTime)"
			       + " FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
		      	   + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "+tsql.getFiltro()+"   GROUP BY "
		      	   +colunaItemCampo+" ORDER BY SUM(o.diffTime) DESC";
	 	     }
		 	 Query query = em.createQuery(sql);
		 	if(pesq.getTime1() != null && pesq.getTime2() != null){
		 	 query.setParameter("time1",  pesq.getTime1());
		 	 query.setParameter("time2",  pesq.getTime2());
		    }
		 	if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
		 	  query.setFirstResult(pesq.getPaginarX());
		 	  query.setMaxResults(pesq.getPaginarY());
		 	}
		 	return query.getResultList();
	 }
        
        /**
         * Full entities that match the filter, newest first, paged when both paging values are
         * set.
         */
        public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq){
        	Long ini = new Date().getTime();
	      	TextoSql tsql = searchJPQL(pesq);
	      	String order = " ORDER BY o.time DESC";
	 	    String sql = "SELECT"
	                   + "  o FROM GmoodleMdlLog o"
	      	           + " WHERE o.id > 0 "+tsql.getFiltro()+" ORDER BY o.time DESC";
	 	    if(pesq.getRole() != null){
	 	      sql = "SELECT"
	                    + "  o FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
	 			        + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "+tsql.getFiltro()+" ORDER BY o.time DESC";
	 	 	}
	         Query query = em.createQuery(sql);
	         if(pesq.getTime1() != null && pesq.getTime2() != null){
	 	        query.setParameter("time1",  pesq.getTime1());
	 	        query.setParameter("time2",  pesq.getTime2());
	         }
	         if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
	   	      query.setFirstResult(pesq.getPaginarX());
	   	      query.setMaxResults(pesq.getPaginarY());
	         }
	         return query.getResultList();
	    }
        
        /**
         * Counts the filtered rows. With a role, the join to role assignments repeats a log once
         * for each assignment matching its user and course, and the count includes those repeats.
         */
        public Long searchCount(GmoodleMdlLogDTOP pesq){
	      	Long ini = new Date().getTime();
	         TextoSql tsql = searchJPQL(pesq);
	      	 String sql = "SELECT "
	                   + " COUNT(o.id) FROM GmoodleMdlLog o"
		      	       + " WHERE o.id > 0 "+tsql.getFiltro();
		     if(pesq.getRole() != null){
		 	   sql = "SELECT "
	                   + " COUNT(o.id) FROM GmoodleMdlLog o ,GmoodleMdlRoleAssignments r"
	 			       + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id  "
	 			       + tsql.getFiltro();
	 	 	  }
		      Query query = em.createQuery(sql);
		      if(pesq.getTime1() != null && pesq.getTime2() != null){
		 	      query.setParameter("time1",  pesq.getTime1());
		 	      query.setParameter("time2",  pesq.getTime2());
		       }
		     Long l = (Long) query.getSingleResult();
		     Long fim = new Date().getTime();
		     return l;
      }
     
     /**
      * Counts distinct users in the filtered rows. DISTINCT keeps the role join from counting a
      * user twice.
      */
     public Long searchCountUser(GmoodleMdlLogDTOP pesq){
		    TextoSql tsql = searchJPQL(pesq);
	      	String sql = "SELECT"
	                    + "  COUNT(DISTINCT o.userid.id) FROM GmoodleMdlLog o"
		      	        + " WHERE o.id > 0 "+tsql.getFiltro();
		     if(pesq.getRole() != null){
		 	      sql = "SELECT"
		             + "  COUNT(DISTINCT o.userid.id) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
			         + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "
			         + tsql.getFiltro();
		 	 }
		     Query query = em.createQuery(sql);
		     if(pesq.getTime1() != null && pesq.getTime2() != null){
		 	     query.setParameter("time1",  pesq.getTime1());
		 	     query.setParameter("time2",  pesq.getTime2());
		     }
	         return (Long) query.getSingleResult();
      }
   	   
   	 /**
   	  * Earliest time that matches the filter, or null when nothing matches.
   	  */
   	 public Date getFirstAccess(GmoodleMdlLogDTOP pesq){
		    TextoSql tsql = searchJPQL(pesq);
		    String sql = "SELECT "
		           + " MIN(o.time) FROM GmoodleMdlLog o"
			       + " WHERE o.id > 0 "+tsql.getFiltro();
			if(pesq.getRole() != null){
			 sql = "SELECT"
	              + "  MIN(o.time) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
				  + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "
			      + tsql.getFiltro();
			}
			Query query = em.createQuery(sql);
			if(pesq.getTime1() != null && pesq.getTime2() != null){
			 query.setParameter("time1",  pesq.getTime1());
			 query.setParameter("time2",  pesq.getTime2());
			}
		    return (Date) query.getSingleResult();
	   }
    
      /**
       * Latest time that matches the filter, or null when nothing matches.
       */
      public Date getLastAccess(GmoodleMdlLogDTOP pesq){
 		    TextoSql tsql = searchJPQL(pesq);
 		    String sql = "SELECT "
  	                   + " MAX(o.time) FROM GmoodleMdlLog o"
 	    	           + " WHERE o.id > 0 "+tsql.getFiltro();
 		    if(pesq.getRole() != null){
 		 	  sql = "SELECT"
	                    + "  MAX(o.time) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
	    	            + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "
	    	            + tsql.getFiltro();
 		 	}
 	    	Query query = em.createQuery(sql);
 	    	if(pesq.getTime1() != null && pesq.getTime2() != null){
 	    	 query.setParameter("time1",  pesq.getTime1());
 	    	 query.setParameter("time2",  pesq.getTime2());
           }
 		   return (Date) query.getSingleResult();
      }
   	 
   	 /**
   	  * Both bounds in one query. The array always has two slots, and each slot is null when no row
   	  * matches.
   	  */
   	 public Date[] getFirstLastAccess(GmoodleMdlLogDTOP pesq){
   		    Long ini = new Date().getTime();

		    TextoSql tsql = searchJPQL(pesq);
	    	String sql = "SELECT"
	                + "  MIN(o.time),MAX(o.time) FROM GmoodleMdlLog o"
	 	            + " WHERE o.id > 0 "+tsql.getFiltro();
	        if(pesq.getRole() != null){
	 		 sql = "SELECT"
	                + "  MIN(o.time),MAX(o.time) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
	    	        + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "
	    	        + tsql.getFiltro();
	 		}
		    Query query = em.createQuery(sql);
		    if(pesq.getTime1() != null && pesq.getTime2() != null){
		 	 query.setParameter("time1",  pesq.getTime1());
		 	 query.setParameter("time2",  pesq.getTime2());
		   }
		   Object[] o = (Object[]) query.getSingleResult();
		   Date[] d = new Date[2];
		   if(o[0] != null){
			 d[0] = (Date) o[0];
		   }
		   if(o[1] != null){
		     d[1] = (Date) o[1];
		   }
		   return d;
   	 }
   	 
   	 /**
   	  * Smallest and largest log id of one user, not times. Both slots are null when the user has
   	  * no logs.
   	  */
   	 public Long[] getFirstLastAccess(Long iduser){
  		    String sql = "SELECT"
                   + "  MIN(o.id),MAX(o.id) FROM GmoodleMdlLog o WHERE o.userid.id=:iduser";
 			Query query = em.createQuery(sql);
 			query.setParameter("iduser",  iduser);
 		    Object[] o = (Object[]) query.getSingleResult();
 		    Long[] d = new Long[2];
 		    if(o[0] != null){
 			 d[0] = (Long) o[0];
 		    }else{
 		     d[0] = null;	
 		    }
 		    if(o[1] != null){
 		     d[1] = (Long) o[1];
 		    }else{
 			 d[1] = null;	
 		    }
 		    return d;
    	 }
   	 
      /**
       * Batch form: one grouped query over the id list, which ComandoSQL.IN writes into the text,
       * maps each user id to [min id, max id]. Users without logs are absent from the map. A null
       * or empty list returns an empty map without querying.
       */
      public Map<Long,Long[]> getFirstLastAccess(List idusers){
  		    Map<Long,Long[]> m = new HashMap<Long,Long[]>();
  		    if(idusers == null || idusers.size() == 0){
  		     return m;	
  		    }
  		    ComandoSQL cw = new ComandoSQL(false);
   		    String sql = "SELECT "+
                   " o.userid.id, MIN(o.id),MAX(o.id) FROM GmoodleMdlLog o WHERE "+cw.IN("", "o.userid.id", idusers)+" GROUP BY  o.userid.id"; 
 			Query query = em.createQuery(sql);
 			List result = query.getResultList();
 			for(int i=0; i<result.size(); i++){
 		     Object[] o = (Object[]) result.get(i);
 		     Long iduser = null;
 		     Long[] d = new Long[2];
 		     if(o[0] != null){
 		      iduser = (Long) o[0];	
 		     }
 		     if(o[1] != null){
 		      d[0] = (Long) o[1];
 		     }
 		     if(o[2] != null){
 		      d[1] = (Long) o[2];
 		     }
 		     if(iduser != null){
 		      m.put(iduser,d);
 		     }
 			}
 		    return m;
    	 }
   	 
   	 /**
   	  * Counts distinct user e-mails with a "login" action in the entity, at or after the date
   	  * Data.atualizar returns for now and the negated day count. Users who share an e-mail count
   	  * once.
   	  */
   	 public   Long countActivedUser(Long entity,int lastDayLogin){
   		 lastDayLogin = lastDayLogin*-1;
		 Date dataRecente = Data.atualizar(new Date(), lastDayLogin);
	     String sql = "SELECT COUNT(DISTINCT userid.email) FROM GmoodleMdlLog o WHERE idPortal.entity=:entity AND time >="
	    		       + " :time AND action=:action ";
	     Query query = em.createQuery(sql);
	     query.setParameter("entity", entity);
	     query.setParameter("time", dataRecente);
	     query.setParameter("action", "login");
	     return (Long) query.getSingleResult();
   	 }
       
      /**
       * Searches the remote tables named by the portal prefix, inner joining log to user and
       * course, so logs without a matching user or course are left out. Filter and LIMIT text come
       * from searchRemoteJPQL for the portal's database type. Unlike findRemote, users and courses
       * get composite ids here.
       */
      public List<GmoodleMdlLog> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
    	   List<GmoodleMdlLog>  logList = new ArrayList<GmoodleMdlLog>();
 		   String sql = null;
 		   ResultSet rst=null;
 		   
 		   TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());

 		   sql = "SELECT u.id AS idusuario,u.firstname,u.lastname,u.email,c.id AS idcurso,  "
 			     + "c.fullname,l.id,l.module,l.time,l.action,l.url,l.info,l.cmid,l.ip  FROM "
               + portal.getPrefixoTabela() + "log" + " l "
 			   + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
 			   + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
 			   + "where l.id>0 "+tsql.getFiltro()
 			   + "  ORDER BY l.time DESC "+tsql.getLimite();
		  
 		  
 		  rst = stm.executeQuery(sql);
		  while(rst.next()){
		 	 GmoodleMdlLog l = new GmoodleMdlLog();
			 l.setIdPortal(portal);
			 
			 GmoodleMdlUser userid = new GmoodleMdlUser();
			 userid.setIdPortal(portal);
 		 	 userid.setIdUser(rst.getLong("idusuario"));
 		 	 userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
 		 	 userid.setFirstname(rst.getString("firstname"));
 		 	 userid.setLastname(rst.getString("lastname"));
 		 	 userid.setEmail(rst.getString("email"));
 		 	 l.setUserid(userid);
 		 	 
 		 	 GmoodleMdlCourse course = new GmoodleMdlCourse();
 		 	 course.setIdPortal(portal);
 		 	 course.setIdCourse(rst.getLong("idcurso"));
 		 	 course.setId(new Long(portal.getId()+""+course.getIdCourse()));
 		 	 course.setFullname(rst.getString("fullname"));
 		 	 l.setCourse(course);
 		 	 
 		 	 l.setId(rst.getLong("id"));
 		 	 l.setModule(rst.getString("module"));
 		 	 l.setTime(GmoodleUtil.castToData(rst.getLong("time")));
 		 	 l.setModule(rst.getString("module"));
 		 	 l.setAction(rst.getString("action"));
 		 	 l.setUrl(rst.getString("url"));
 		 	 l.setInfo(rst.getString("info"));
 		 	 l.setCmid(rst.getLong("cmid"));
 		 	 l.setIp(rst.getString("ip"));
 		 	 logList.add(l);
 		  }
 		  if(rst != null) rst.close();
 		  return logList;
       }
       
       /**
        * Counts the same joined remote rows as searchRemote. It returns null only when the query
        * yields no row.
        */
       public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
    	  Long r = null;
 		  String sql = null;
 		  ResultSet rst=null;
 		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
 		  sql = "SELECT  COUNT(l.id)  FROM "+ portal.getPrefixoTabela() + "log" + " l "
 			    + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
 			    + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
 			    + "where l.id>0 "+tsql.getFiltro();
 		  rst = stm.executeQuery(sql);
 		  if(rst.next()){
 		 	r = rst.getLong(1);
 		  }
 		  if(rst != null) rst.close();
 		  return r;
       }
       
       /**
        * Counts distinct remote user ids over the same join and filter.
        */
       public Long searchCountUserRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
     	  Long r = null;
  		  String sql = null;
  		  ResultSet rst=null;
  		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
  		  sql = "SELECT  COUNT(DISTINCT l.userid)  FROM "+ portal.getPrefixoTabela() + "log" + " l "
  			    + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
  			    + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
  			    + "where l.id>0 "+tsql.getFiltro();
  		  rst = stm.executeQuery(sql);
  		  if(rst.next()){
  		 	r = rst.getLong(1);
  		  }
  		  if(rst != null) rst.close();
  		  return r;
        }
       
    /**
     * getLong reads a NULL minimum as 0, so when no row matches the result is castToData(0) rather
     * than null.
     */
    public Date getFirstAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
      	  Date r = null;
   		  String sql = null;
   		  ResultSet rst=null;
   		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
   		  sql = "SELECT  MIN(l.time)  FROM "+ portal.getPrefixoTabela() + "log" + " l "
   			    + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
   			    + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
   			    + "where l.id>0 "+tsql.getFiltro();
   		  rst = stm.executeQuery(sql);
   		  if(rst.next()){
   		 	r = GmoodleUtil.castToData(rst.getLong(1));
   		  }
   		  if(rst != null) rst.close();
   		  return r;
         }
       
       /**
        * Same handling as the minimum: an empty match reaches castToData as 0.
        */
       public Date getLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
     	  Date r = null;
  		  String sql = null;
  		  ResultSet rst=null;
  		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
  		  sql = "SELECT  MAX(l.time)  FROM "+ portal.getPrefixoTabela() + "log" + " l "
  			    + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
  			    + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
  			    + "where l.id>0 "+tsql.getFiltro();
  		  rst = stm.executeQuery(sql);
  		  if(rst.next()){
  		 	r = GmoodleUtil.castToData(rst.getLong(1));
  		  }
  		  if(rst != null) rst.close();
  		  return r;
        }
        
       /**
        * Both slots go through castToData, including the 0 that getLong gives for an empty match.
        */
       public Date[] getFirstLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception {
      	  Date[] r = new Date[2];
   		  String sql = null;
   		  ResultSet rst=null;
   		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
   		  sql = "SELECT MIN(l.time),  MAX(l.time)  FROM "+ portal.getPrefixoTabela() + "log" + " l "
   			    + " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
   			    + " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
   			    + "where l.id>0 "+tsql.getFiltro();
   		  rst = stm.executeQuery(sql);
   		  if(rst.next()){
   		 	r[0] = GmoodleUtil.castToData(rst.getLong(1));
   		 	r[1] = GmoodleUtil.castToData(rst.getLong(2));
   		  }
   		  if(rst != null) rst.close();
   		  return r;
        }

	   
       /**
        * Connection-owning wrapper of searchRemote. It closes statement and connection in finally
        * and rethrows failures.
        */
       public List<GmoodleMdlLog> searchRemote(GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception{
 		   List<GmoodleMdlLog>  logList = new ArrayList<GmoodleMdlLog>();
 		   Connection con = null;
 		   Statement stm = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();

 			logList = searchRemote(stm,portal,pesq);
 			 
 		  } catch (Exception e) {
 			  e.printStackTrace();
 			  throw e;
 	      }finally{
 		    if(stm != null) stm.close();
 		    if(con != null) con.close();
 	      }
 	      return logList;
       }
       
   
      /**
       * Unlike the other wrappers, a failure is printed and not rethrown, so the method then
       * returns null.
       */
      public Long searchCountRemote(GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception{
	       Long r = null;
		   Connection con = null;
		   Statement stm = null;
		   try {
			 con = FabricaConexaoSQL.getConexao(portal);
			 stm = con.createStatement();
             r = searchCountRemote(stm,portal,pesq);
			 
		  } catch (Exception e) {
			  e.printStackTrace();
			  return r;
	      }finally{
		    if(stm != null) stm.close();
		    if(con != null) con.close();
	      }
	      return r;
      }
      
      /**
       * Counts the distinct values of the item column in the filtered rows; for example, item 30
       * counts distinct course ids.
       */
      public Long searchCountByItem(GmoodleMdlLogDTOP pesq,int item){
  	    String colunaItem = getColunaItemId(item,true);
   	    TextoSql tsql = searchJPQL(pesq);
 	        String sql =  "SELECT "
                  + " COUNT(DISTINCT "+colunaItem+") FROM GmoodleMdlLog o"
                  + " WHERE o.id > 0 "+tsql.getFiltro();
 	      if(pesq.getRole() != null){
 	        sql = "SELECT"
 	                + "  COUNT(DISTINCT "+colunaItem+") FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
                    + " WHERE o.userid.id=r.userid.id AND o.course.id=r.course.id  "+tsql.getFiltro();
               }
 	  		Query query = em.createQuery(sql);
  			if(pesq.getTime1() != null && pesq.getTime2() != null){
  			   query.setParameter("time1",  pesq.getTime1());
  			   query.setParameter("time2",  pesq.getTime2());
  			}
  		  return (Long) query.getSingleResult();
      }
      
      /**
       * Groups the filtered rows by the id and label columns getColunaItemCampo gives for item and
       * counts rows per group, largest first. Row layout depends on item: 20 has id, first name,
       * last name and count; 10 and 30 have id, name and count; 60 has cmid and count; the other
       * codes have value and count.
       */
      public List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP pesq, int item) {
    	  	Long ini = new Date().getTime();
 		    String colunaItemCampo = getColunaItemCampo(item,true);
 	  	   
 	 	    TextoSql tsql = searchJPQL(pesq);
 		       String sql =  "SELECT  "+colunaItemCampo+",COUNT(o.id) FROM GmoodleMdlLog o"
 		                  + " WHERE o.id > 0 "+tsql.getFiltro()+" GROUP BY "+colunaItemCampo+"  ORDER BY COUNT(o.id) DESC";
 		       if(pesq.getRole() != null){
 		    	 sql = "SELECT  "+colunaItemCampo+",COUNT(o.id) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
                     + " WHERE o.userid.id=r.userid.id AND o.course.id=r.course.id  "+tsql.getFiltro()+" GROUP BY "+colunaItemCampo
                     + "  ORDER BY COUNT(o.id) DESC";
                }
 		  		Query query = em.createQuery(sql);
  				if(pesq.getTime1() != null && pesq.getTime2() != null){
  				   query.setParameter("time1",  pesq.getTime1());
  				   query.setParameter("time2",  pesq.getTime2());
  				}
  				if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
   				   query.setFirstResult(pesq.getPaginarX());
  				   query.setMaxResults(pesq.getPaginarY());
  				}
  				List result = query.getResultList();
  				List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
  				for(int i=0; i<result.size(); i++){	
   					Object[] o = (Object[]) result.get(i);
   					GmoodleItemDTO itemDto = new GmoodleItemDTO();
   					// User rows join first and last name with one space. A null first name leaves
   					// the name starting with a space before the last name.
   					if(item == 20){
   					   String nome = "";
   					   if(o[0] != null){
  					    itemDto.setId((Long) o[0]);	
   					   }
   					   if(o[1] != null){
   					    nome = o[1].toString();	
  					   }
  					   if(o[2] != null){
                         nome = nome+" "+o[2].toString();
   					   }
  					   itemDto.setName(nome);
  					   if(o[3] != null){
    					    itemDto.setValue((Long) o[3]);	
  					   }
  					  list.add(itemDto);
    				}else if(item == 10 || item == 30){
    				       if(o[0] != null){
     					    itemDto.setId((Long) o[0]);	
    				       }
   					       if(o[1] != null){
    					    itemDto.setName(o[1].toString());	
 					        }
   					       if(o[2] != null){
    					    itemDto.setValue((Long) o[2]);	
 					        }
 					      list.add(itemDto);
   				   }else if(item == 60){
    					   if(o[0] != null){
    						itemDto.setId((Long) o[0]);	
   					      }
   					      if(o[1] != null){
    					   itemDto.setValue((Long) o[1]);	
 					      }
 					     list.add(itemDto);
    				}else{
  				        if(o[0] != null){
   						  itemDto.setName(o[0].toString());	
  					    }
  					    if(o[1] != null){
   						 itemDto.setValue((Long) o[1]);	
 						}
 						list.add(itemDto);
  			       }
  				}
  	    	Long fim = new Date().getTime();
  			return list;
      }
      
      /**
       * Remote form of searchByItem. The same layouts are read by column position, and the LIMIT
       * text from searchRemoteJPQL follows the ORDER BY. The last name is appended only when it
       * has a value.
       */
      public List<GmoodleItemDTO> searchRemoteByItem(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
		  List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
		  String colunaItemCampo = getColunaItemCampo(item,false);
		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
		  ResultSet rst = null;
	      String sql = "SELECT  "+colunaItemCampo+",COUNT(l.id) FROM "+ portal.getPrefixoTabela() + "log" + " l "
	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
	      	  		+ "where l.id>0 "+tsql.getFiltro()
	      	  		+ "   GROUP BY "+colunaItemCampo+"  ORDER BY COUNT(l.id) DESC "+tsql.getLimite();
		  rst = stm.executeQuery(sql);
     	  while(rst.next()){
     		 GmoodleItemDTO itemDto = new GmoodleItemDTO();
 			if(item == 20){
 				String nome = "";
 				itemDto.setId(rst.getLong(1));	
 				nome = rst.getString(2);
 				if(Param.temValor(rst.getString(3))){
                  nome = nome+" "+rst.getString(3);
 				}
 				itemDto.setName(nome);
  			   itemDto.setValue(rst.getLong(4));	
			  list.add(itemDto);
  			}else if(item == 10 || item == 30){
 			       itemDto.setId(rst.getLong(1));	
				   itemDto.setName(rst.getString(2));	
				   itemDto.setValue(rst.getLong(3));	
				   list.add(itemDto);
  			}else if(item == 60){
 			     itemDto.setId(rst.getLong(1));	
				 itemDto.setValue(rst.getLong(2));	
				list.add(itemDto);
  			}else{
			        itemDto.setName(rst.getString(1));	
				    itemDto.setValue(rst.getLong(2));	
					list.add(itemDto);
			}
     	 	}
     	 	if(rst != null) rst.close();
  	     return list;
      }
      
      /**
       * Counts distinct values of the remote item column over the joined, filtered rows.
       */
      public Long searchCountRemoteByItem(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
    	  Long r = null;
  		  String colunaItem = getColunaItemId(item,false);
  		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
  		  ResultSet rst = null;
  		  String sql = "SELECT  COUNT(DISTINCT "+colunaItem+") FROM "+ portal.getPrefixoTabela() + "log" + " l "
	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
	      	  		+ "where l.id>0 "+tsql.getFiltro();
  		  rst = stm.executeQuery(sql);
  		  if(rst.next()){
  		 	r = rst.getLong(1);
  		  }
  		  if(rst != null) rst.close();
  		  return r;
     }
      
     /**
      * Connection-owning wrapper of the remote item search. It rethrows failures after closing.
      */
     public List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
 		   List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
 		   Connection con = null;
 		   Statement stm = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();
 			 list = searchRemoteByItem(stm,portal,pesq,item);
 		  } catch (Exception e) {
 			  e.printStackTrace();
 			  throw e;
 	      }finally{
 		    if(stm != null) stm.close();
 		    if(con != null) con.close();
 	      }
 	      return list;
      }
     
     /**
      * Like searchCountRemote(GmoodlePortal, ...), it prints a failure and returns null instead of
      * throwing.
      */
     public Long searchCountRemoteByItem(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
  	   Long r = null;
 		   Connection con = null;
 		   Statement stm = null;
 		   try {
 			 con = FabricaConexaoSQL.getConexao(portal);
 			 stm = con.createStatement();
 			 r = searchCountRemoteByItem(stm,portal,pesq,item);
 		  } catch (Exception e) {
 			  e.printStackTrace();
 			  return r;
 	      }finally{
 		    if(stm != null) stm.close();
 		    if(con != null) con.close();
 	      }
 	      return r;
     }
     
     /**
      * Groups by the columns getColunaItemId gives, without ordering, and turns each row into a
      * GmoodleItemDTO. Codes 200 to 300 are period columns read as Integer. Example: item 245
      * groups by timeYear and timeMonth, so row [2020, 3, 15] gives name "3/2020", id 2020 and
      * value 15.
      */
     public List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq, int item) {
	      	Long ini = new Date().getTime();
	 		String colunaItemCampo = getColunaItemId(item,true);
   	  	   
	         TextoSql tsql = searchJPQL(pesq);
	  		 String sql = null;
  		     	 sql = "SELECT  "+colunaItemCampo+",COUNT(o.id) FROM GmoodleMdlLog o"
	                  + " WHERE o.id > 0 "+tsql.getFiltro()+" GROUP BY "+colunaItemCampo;
		      if(pesq.getRole() != null){
		    	   sql = "SELECT  "+colunaItemCampo+",COUNT(o.id) FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r"
                         + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id "+tsql.getFiltro()+" GROUP BY "
                         +colunaItemCampo;
		      }
		     Query query = em.createQuery(sql);
		     if(pesq.getTime1() != null && pesq.getTime2() != null){
 		        query.setParameter("time1",  pesq.getTime1());
 		        query.setParameter("time2",  pesq.getTime2());
 		     }
		     if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
	   	      query.setFirstResult(pesq.getPaginarX());
	   	      query.setMaxResults(pesq.getPaginarY());
		     }
		     List result = query.getResultList();
		     List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
		     for(int i=0; i<result.size(); i++){	
				Object[] o = (Object[]) result.get(i);
				GmoodleItemDTO itemDto = new GmoodleItemDTO();
				if(item >= 200 && item<=300){
				  if(o != null){
					  if(o.length == 2){//retorno do group by de um campo
						 if(o[0] != null){
						   Integer v1 = (Integer) o[0];
						   itemDto.setId(v1.longValue());
						   itemDto.setName(itemDto.getId()+"");
						 }
						 if(o[1] != null){
						   itemDto.setValue((Long) o[1]);
						 }
					  }else if(o.length == 3){//retorno do group by de dois campos
						    if(o[0] != null && o[1] != null){
						       itemDto.setName(o[1]+"/"+o[0]);//nome com as colunas do periodo em ordem invertida
						    }
						    if(o[0] != null){
							  Integer v1 = (Integer) o[0];
							   itemDto.setId(v1.longValue());
						    }
						    if(o[2] != null){
							  itemDto.setValue((Long) o[2]);
						    }
					   }
				    }
				}else{
				   // Codes 70, 80, 50 and 40 group by action, url, ip and module, so the value
				   // goes into name. Every other code is read as a Long id, and the count always
				   // comes second.
				   if(item == 70 || item == 80 || item == 50 || item == 40){
					  if(o[0] != null){
					      itemDto.setName((String) o[0]);	
					  }
				   }else{
			          if(o[0] != null){
			       	     itemDto.setId((Long) o[0]);	
			          }
				   }
				  if(o[1] != null){
				   itemDto.setValue((Long) o[1]);	
				 }
			     }
				   list.add(itemDto);
		     }
	      	Long fim = new Date().getTime();
		    return list;
      }
      
      /**
       * Remote form of searchByItemId with no ordering. Codes 70, 80, 50 and 40 are read as names,
       * and the rest as numeric ids.
       */
      public List<GmoodleItemDTO> searchRemoteByItemId(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
     		  List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
     		  String colunaItemCampo = getColunaItemId(item,false);
     		  TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
     		  ResultSet rst = null;
     	      String sql = "SELECT  "+colunaItemCampo+",COUNT(l.id) FROM "+ portal.getPrefixoTabela() + "log" + " l "
     	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "user u ON l.userid=u.id "
     	      	  		+ " INNER JOIN " + portal.getPrefixoTabela() + "course c ON l.course=c.id "
     	      	  		+ "where l.id>0 "+tsql.getFiltro()
     	      	  		+ "   GROUP BY "+colunaItemCampo+" "+tsql.getLimite();
     		  rst = stm.executeQuery(sql);
     		  while(rst.next()){
     		 	GmoodleItemDTO itemDto = new GmoodleItemDTO();
     			if(item == 70 || item == 80 || item == 50 || item == 40){
					  itemDto.setName(rst.getString(1));	
     			}else{
			        itemDto.setId(rst.getLong(1));
     			}
     			itemDto.setValue(rst.getLong(2));	
     			list.add(itemDto);
     		  }
     		  if(rst != null) rst.close();
     		  return list;
      }
      
      /**
       * Connection-owning wrapper of the remote item-id search. It closes in finally and rethrows.
       */
      public List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item) throws Exception {
    	   List<GmoodleItemDTO> list = new ArrayList<GmoodleItemDTO>();
   		   Connection con = null;
   		   Statement stm = null;
   		   try {
   			 con = FabricaConexaoSQL.getConexao(portal);
   			 stm = con.createStatement();
   			 list = searchRemoteByItemId(stm,portal,pesq,item);
   		  } catch (Exception e) {
   			  e.printStackTrace();
   			  throw e;
   	      }finally{
   		    if(stm != null) stm.close();
   		    if(con != null) con.close();
   	      }
   	      return list;
       }
      
      /**
       * Splits time1 to time2 with Periodo for the given periodo and runs searchByItemId once per
       * sub-period. Each pass overwrites pesq's time1 and time2, so afterwards pesq holds the last
       * sub-period's bounds rather than the caller's original range.
       */
      public List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq, int item,int periodo) {
		    Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
			List<PeriodoDTO> listPeriodo = periodoFlux.get();
			List<GmoodleFluxoItemDTO> listFluxo = new ArrayList<GmoodleFluxoItemDTO>();
			for(int i=0; i<listPeriodo.size(); i++){
			   PeriodoDTO p =  listPeriodo.get(i);
			   pesq.setTime1(p.getX());
			   pesq.setTime2(p.getY());
			   
			   GmoodleFluxoItemDTO fluxoDto  = new GmoodleFluxoItemDTO();
			   fluxoDto.setPeriodo(p);
			   fluxoDto.setListItem(searchByItemId(pesq,item));
			   
			   listFluxo.add(fluxoDto);
			}
		  return listFluxo;
       }
      
      /**
       * Same per-sub-period loop over a caller-owned Statement, with the same overwriting of
       * pesq's bounds.
       */
      public List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo) throws Exception {
 		    Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
 			List<PeriodoDTO> listPeriodo = periodoFlux.get();
 			List<GmoodleFluxoItemDTO> listFluxo = new ArrayList<GmoodleFluxoItemDTO>();
 			for(int i=0; i<listPeriodo.size(); i++){
 			   PeriodoDTO p =  listPeriodo.get(i);
 			   pesq.setTime1(p.getX());
 			   pesq.setTime2(p.getY());
 			   
 			   GmoodleFluxoItemDTO fluxoDto  = new GmoodleFluxoItemDTO();
 			   fluxoDto.setPeriodo(p);
 			   fluxoDto.setListItem(searchRemoteByItemId(stm,portal,pesq,item));
 			   listFluxo.add(fluxoDto);
 			}
 		  return listFluxo;
      }

       /**
        * Same loop, but each sub-period opens and closes its own connection through the wrapper.
        */
       public List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo) throws Exception {
		    Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
			List<PeriodoDTO> listPeriodo = periodoFlux.get();
			List<GmoodleFluxoItemDTO> listFluxo = new ArrayList<GmoodleFluxoItemDTO>();
			for(int i=0; i<listPeriodo.size(); i++){
			   PeriodoDTO p =  listPeriodo.get(i);
			   pesq.setTime1(p.getX());
			   pesq.setTime2(p.getY());
			   
			   GmoodleFluxoItemDTO fluxoDto  = new GmoodleFluxoItemDTO();
			   fluxoDto.setPeriodo(p);
			   fluxoDto.setListItem(searchRemoteByItemId(portal,pesq,item));
			   
			   listFluxo.add(fluxoDto);
			}
		  return listFluxo;
        }

	   /**
	    * One local row count per sub-period. pesq ends up holding the last sub-period's bounds.
	    */
	   public List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP pesq,int periodo) throws Exception {
	        Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
		    List<PeriodoDTO> listPeriodo = periodoFlux.get();
		    List<GmoodleFluxoCountDTO> listFluxo = new ArrayList<GmoodleFluxoCountDTO>();
		    for(int i=0; i<listPeriodo.size(); i++){
			   PeriodoDTO p =  listPeriodo.get(i);
			   pesq.setTime1(p.getX());
			   pesq.setTime2(p.getY());
			   
			   GmoodleFluxoCountDTO fluxoDto  = new GmoodleFluxoCountDTO();
			   fluxoDto.setPeriodo(p);
			   Long ini = new Date().getTime();
			   fluxoDto.setCount(searchCount(pesq));
			   listFluxo.add(fluxoDto);
			}
	      return listFluxo;
	   }
	   
	   /**
	    * One joined remote row count per sub-period over the caller's Statement.
	    */
	   public List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int periodo) throws Exception {
			    Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
			    List<PeriodoDTO> listPeriodo = periodoFlux.get();
			    List<GmoodleFluxoCountDTO> listFluxo = new ArrayList<GmoodleFluxoCountDTO>();
			    for(int i=0; i<listPeriodo.size(); i++){
				   PeriodoDTO p =  listPeriodo.get(i);
				   pesq.setTime1(p.getX());
				   pesq.setTime2(p.getY());
				   
				   GmoodleFluxoCountDTO fluxoDto  = new GmoodleFluxoCountDTO();
				   fluxoDto.setPeriodo(p);
				   fluxoDto.setCount(searchCountRemote(stm,portal,pesq));
				   listFluxo.add(fluxoDto);
				}
		      return listFluxo;
	   }

	   /**
	    * One distinct-user count per sub-period.
	    */
	   public List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP pesq,int periodo)  throws Exception {
	    	Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
		    List<PeriodoDTO> listPeriodo = periodoFlux.get();
		    List<GmoodleFluxoCountDTO> listFluxo = new ArrayList<GmoodleFluxoCountDTO>();
		    for(int i=0; i<listPeriodo.size(); i++){
			   PeriodoDTO p =  listPeriodo.get(i);
			   pesq.setTime1(p.getX());
			   pesq.setTime2(p.getY());
			   
			   GmoodleFluxoCountDTO fluxoDto  = new GmoodleFluxoCountDTO();
			   fluxoDto.setPeriodo(p);
			   fluxoDto.setCount(searchCountUser(pesq));
			   listFluxo.add(fluxoDto);
			}
	      return listFluxo;
	   }
	   
	   /**
	    * One remote distinct-user count per sub-period.
	    */
	   public List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int periodo) throws Exception {
			Periodo periodoFlux = new Periodo(periodo,pesq.getTime1(),pesq.getTime2());
			List<PeriodoDTO> listPeriodo = periodoFlux.get();
			List<GmoodleFluxoCountDTO> listFluxo = new ArrayList<GmoodleFluxoCountDTO>();
			for(int i=0; i<listPeriodo.size(); i++){
			   PeriodoDTO p =  listPeriodo.get(i);
			   pesq.setTime1(p.getX());
			   pesq.setTime2(p.getY());
			   
			   GmoodleFluxoCountDTO fluxoDto  = new GmoodleFluxoCountDTO();
			   fluxoDto.setPeriodo(p);
			   fluxoDto.setCount(searchCountUserRemote(stm,portal,pesq));
			   listFluxo.add(fluxoDto);
			}
	      return listFluxo;
     }
	   
	   /**
	    * Single-table remote query that returns the raw MIN and MAX of l.time and the row count
	    * under the keys firstaccess, lastaccess and logcount. Times stay as longs, and NULL
	    * aggregates read as 0.
	    */
	   public Map<String,Long> getRemoteCountInfo(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq)  throws Exception {
	    	ResultSet rst=null;
	    	TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
		    Map<String,Long> m = new HashMap<String, Long>();
		    String sql = "SELECT MIN(l.time),MAX(l.time),COUNT(l.id) FROM "+portal.getPrefixoTabela()+"log l"
		    		   + " WHERE l.id>0 "+tsql.getFiltro();
		    rst = stm.executeQuery(sql);
		    if(rst.next()){
		      m.put("firstaccess", rst.getLong(1));
		      m.put("lastaccess", rst.getLong(2));
		      m.put("logcount", rst.getLong(3));
		    }
	        if(rst != null) rst.close();
	        return m;
	   }
	   
	   /**
	    * Distinct user ids above 0 in the filtered logs, without paging.
	    */
	   public List getListUserWithAcess(GmoodleMdlLogDTOP pesq){
		   TextoSql tsql = searchJPQL(pesq);
		   String sql = "SELECT  DISTINCT o.userid.id FROM GmoodleMdlLog o WHERE o.userid.id > 0 "+tsql.getFiltro();
		   if(pesq.getRole() != null){
			 sql = "SELECT  DISTINCT o.userid.id FROM GmoodleMdlLog o,GmoodleMdlRoleAssignments r "
		      	   + " WHERE  o.userid.id=r.userid.id AND o.course.id=r.course.id  "+tsql.getFiltro();
	 	 	 }
		   Query query = em.createQuery(sql);
		   return query.getResultList();
	   }
	   
	   /**
	    * Distinct remote userid values from the log table alone, filtered by searchSTRemoteJPQL
	    * with bare column names. getLong gives 0 for a NULL userid, so that case adds 0 to the
	    * list.
	    */
	   public List getListUserWithAcessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq)  throws Exception {
		   List l = new ArrayList();
 		   String sql = null;
  		   ResultSet rst=null;
 		   TextoSql tsql = searchSTRemoteJPQL(pesq,portal.getSisBd());
 		   sql = "SELECT DISTINCT userid  FROM "+ portal.getPrefixoTabela() + "log l "
 			     + " WHERE l.id>0 "+tsql.getFiltro()+"  "+tsql.getLimite();
 		  
 		  
 		  rst = stm.executeQuery(sql);
		  while(rst.next()){
			Long r = rst.getLong("userid");
			if(r != null){
			 l.add(r);
			}
		  }
		  if(rst != null) rst.close();
		 return l;
	  }

		/**
		 * Builds the JPQL WHERE suffix shared by the local queries. Every fragment starts with
		 * AND, so callers append it after a base condition such as o.id > 0. Only the time bounds
		 * use named parameters; the other conditions come as text from ParamComandosSQL helpers.
		 */
		private TextoSql searchJPQL(GmoodleMdlLogDTOP param){
		    TextoSql tsql = new TextoSql();
		    StringBuffer filtro = new StringBuffer("");
			// Both bounds are needed and both are inclusive. A single bound adds no time
			// condition.
			if(param.getTime1() != null && param.getTime2() != null){
				filtro.append(" AND  o.time  >=:time1 AND o.time <=:time2 ");	
			}
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));	
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));	
			filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
			filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
			filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ","o.idPortal.idCategoria.id",param.getIdsPortalCategoria()));
			// A course id takes precedence over a course name search, which matches fullname
			// concatenated with shortname.
			if(param.getCourseId() != null){
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId()));
			}else{
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.course.fullname,o.course.shortname)", param.getCourseName()));
			}
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourseIds(),false));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.category.id", param.getCourseCatategoryId()));
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getCourseCatategoryIds(),false));
			
			// The grouping filter is resolved against the database here: setType and findInstance
			// change the filter object held by pesq. Its instances then restrict category, course
			// or user according to the type; any other type adds nothing.
			if(Param.temValor(param.getGroupingFilter().getId())){
				param.getGroupingFilter().setType(em);
				param.getGroupingFilter().findInstance(em);
				if(param.getGroupingFilter().getType().equals("mdl_course_category")){
			      filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilter().getInstances(),false));
			     }else 	if(param.getGroupingFilter().getType().equals("mdl_course")){
			    	 filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilter().getInstances(),false));
			     }else if(param.getGroupingFilter().getType().equals("mdl_user")){
		    	 filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilter().getInstances(),false));
		      }  
			}
			
			// Each of the three typed grouping filters needs both an id and a type before it is
			// resolved and applied.
			if(Param.temValor(param.getGroupingFilterCourseCategory().getId()) && Param.temValor(param.getGroupingFilterCourseCategory().getType())){
				param.getGroupingFilterCourseCategory().findInstance(em);
			    filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilterCourseCategory().getInstances(),false));
			}
			
			if(Param.temValor(param.getGroupingFilterCourse().getId()) && Param.temValor(param.getGroupingFilterCourse().getType())){
				param.getGroupingFilterCourse().findInstance(em);
			    filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilterCourse().getInstances(),false));
			}
			
            if(Param.temValor(param.getGroupingFilterUser().getId()) && Param.temValor(param.getGroupingFilterUser().getType())){
				param.getGroupingFilterUser().findInstance(em);
			    filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilterUser().getInstances(),false));
			}
            
			// The role condition uses alias r, which exists only in the joined form callers build
			// whenever getRole() is not null. A role of 0 or less keeps the join but adds no role
			// condition.
			if(param.getRole() != null  &&  param.getRole()>0){
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "r.roleid.idRole", param.getRole()));
		    }
			
			// timeYear -1 selects rows without a year, -2 rows with one, and 0 or more that year.
			// Other negative values add nothing. ctrNavTime below uses the same codes.
			if(param.getTimeYear() != null){
				if(param.getTimeYear() == -1){
					filtro.append(" AND o.timeYear IS NULL ");
				}else if(param.getTimeYear() == -2){
					filtro.append(" AND  o.timeYear IS NOT NULL ");
				}else if(param.getTimeYear() >= 0){
				  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.timeYear", param.getTimeYear()));
				}
			}
			
			// Synchronized users are filtered through the linked system user, by id or by name
			// plus surname. Otherwise the filter uses the local user id, or the first name, last
			// name and e-mail joined together.
			if(param.isUserSyncronized()){
				if(param.getUserId() != null){
					filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId()));
				}else{
					filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
				}	
			}else{
				if(param.getUserId() != null){
					filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId()));
				}else{
					filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)", param.getUserName()));
				}
			}
		
			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(),false));
			
			if(param.getCtrNavTime() != null){
				if(param.getCtrNavTime() == -1){
					filtro.append(" AND o.ctrNavTime IS NULL ");
				}else if(param.getCtrNavTime() == -2){
					filtro.append(" AND  o.ctrNavTime IS NOT NULL ");
				}else if(param.getCtrNavTime() >= 0){
				  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.ctrNavTime", param.getCtrNavTime()));
				}
			}
			
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.actionClass", param.getActionClass()));
			// actionOperator 10 matches the action exactly and 20 uses LIKE. Any other value
			// ignores the action.
			if(param.getActionOperator() == 10){
			 filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.action", param.getAction()));
			}else if(param.getActionOperator() == 20){
			 filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.action", param.getAction()));
			}
			
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module", param.getModule()));
		 	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.cmid", param.getCmid()));
		 	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.info", param.getInfo()));
		 	filtro.append(ParamComandosSQL.In(" AND  ", "o.cmid", param.getCmids(),false));
		   
		 	tsql.setFiltro(filtro.toString());
		    return tsql;	
	   }
	   
	   /**
	    * SQL counterpart for remote tables. Columns use the aliases u, c and l, so the query must
	    * join log to user and course under those aliases. Concatenation and LIMIT syntax come from
	    * ComandosProprietarios for database type sbd, and the Date bounds are turned into longs
	    * for a BETWEEN on l.time.
	    */
	   private TextoSql searchRemoteJPQL(GmoodleMdlLogDTOP param,int sbd){
		    TextoSql tsql = new TextoSql();
			ComandosProprietarios cp = new ComandosProprietarios(sbd);
		    StringBuffer filtro = new StringBuffer("");	
 		    if(param.getUserId() != null){
 			  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
 		    }else{
 			  filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname", "u.lastname"), param.getUserName()));
 		    }
		    filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));
 		    if(param.getCourseId() != null){
 			  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getCourseId()));
 		    }else{
 			  filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname", "c.shortname"), param.getCourseName()));
 		    }
		    filtro.append(ParamComandosSQL.In(" AND  ", "c.id", param.getCourseIds(),false));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCourseCatategoryId()));
			filtro.append(ParamComandosSQL.In(" AND  ", "c.category", param.getCourseCatategoryIds(),false));
			
		    filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getTime1()), GmoodleUtil.castToLong(param.getTime2())));
		    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.module", param.getModule()));
		    if(param.getActionOperator() == 10){
			   filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.action", param.getAction()));
		    }else if(param.getActionOperator() == 20){
			   filtro.append(ParamComandosSQL.Like(" AND  ", "l.action", param.getAction()));
		    }
		    
		    filtro.append(ParamComandosSQL.Like(" AND  ", "l.url", param.getUrl()));
		    filtro.append(ParamComandosSQL.Like(" AND  ", "l.info", param.getInfo()));
		    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getCmid()));
		    filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getCmids(),false));
		    
		    tsql.setFiltro(filtro.toString());
		    
		    // The LIMIT text stays empty unless both paging values are set. Callers append it
		    // after ORDER BY or GROUP BY.
		    String limite = "";
 		    if(param.getPaginarX() != null && param.getPaginarY() != null){ 
 			  limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
 		    }
 		    tsql.setLimite(limite);
 		    
 		    return tsql;
	   }
	   
 	  /**
 	   * Variant with bare column names for single-table queries on the log table. It filters by
 	   * user and course ids only, without names or categories.
 	   */
 	  private TextoSql searchSTRemoteJPQL(GmoodleMdlLogDTOP param,int sbd){
 		    TextoSql tsql = new TextoSql();
 			ComandosProprietarios cp = new ComandosProprietarios(sbd);
 		    StringBuffer filtro = new StringBuffer("");	
 		    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "userid", param.getUserId()));
 			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "course", param.getCourseId()));
 		    filtro.append(ParamComandosSQL.In(" AND  ", "course", param.getCourseIds(),false));
 		    filtro.append(ParamComandosSQL.Between(" AND  ", "time", GmoodleUtil.castToLong(param.getTime1()), GmoodleUtil.castToLong(param.getTime2())));
 		    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "module", param.getModule()));
 		    if(param.getActionOperator() == 10){
 			   filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "action", param.getAction()));
 		    }else if(param.getActionOperator() == 20){
 			   filtro.append(ParamComandosSQL.Like(" AND  ", "action", param.getAction()));
 		    }
 		    filtro.append(ParamComandosSQL.Like(" AND  ", "url", param.getUrl()));
 		    filtro.append(ParamComandosSQL.Like(" AND  ", "info", param.getInfo()));
 		    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "cmid", param.getCmid()));
 		    filtro.append(ParamComandosSQL.In(" AND  ", "cmid", param.getCmids(),false));
 		    tsql.setFiltro(filtro.toString());
 		    
 		    String limite = "";
				if(param.getPaginarX() != null && param.getPaginarY() != null){ 
				 limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
				}
				tsql.setLimite(limite);
 		    
 		    return tsql;
 	   }
       
      /**
       * Maps item codes to grouping columns: JPQL paths when local, SQL aliases u, c and l
       * otherwise. The codes 215 to 285 that end in 5 give two columns, for example 245 gives
       * timeYear and timeMonth. Unlisted codes return null. Remote mode knows only 20, 30, 40, 50,
       * 60, 70 and 80.
       */
      private String getColunaItemId(int item,boolean local){
            String coluna = null;
 	        if(local){
  	             if(item == 10){
  				    coluna = " o.idPortal.id ";
  			     }else if(item == 20){
 				    coluna = " o.userid.id ";
 			     }else if(item == 30){
 				    coluna = " o.course.id ";
 			     }else if(item == 40){
 				    coluna = " o.module ";
 			     }else if(item == 60){
 				    coluna = " o.cmid ";
 			     }else if(item == 61){
 				    coluna = " o.idPortal.id,o.cmid ";
 			     }else if(item == 70){
 				    coluna = " o.action ";
 			     }else if(item == 50){
 				    coluna = " o.ip ";
 			     }else if(item == 80){
 				    coluna = " o.url ";
 			     }else if(item == 200){
  				    coluna = " o.timeYear ";
  			     }else if(item == 210){
  				    coluna = " o.timeSixMonths ";
  			     }else if(item == 215){
   				    coluna = "o.timeYear,  o.timeSixMonths ";
   			     }else if(item == 220){
  				    coluna = " o.timeThreeMonths ";
  			     }else if(item == 225){
   				    coluna = "  o.timeYear, o.timeThreeMonths ";
   			     }else if(item == 230){
  				    coluna = " o.timeTwoMonths ";
  			     }else if(item == 235){
   				    coluna = " o.timeYear, o.timeTwoMonths ";
   			     }else if(item == 240){
  				    coluna = " o.timeMonth ";
  			     }else if(item == 245){
   				    coluna = "o.timeYear, o.timeMonth ";
   			     }else if(item == 250){
  				    coluna = " o.timeWeekOfMonth ";
  			     }else if(item == 255){
   				    coluna = " o.timeMonth,o.timeWeekOfMonth ";
   			     }else if(item == 260){
  				    coluna = " o.timeDayOfWeek ";
  			     }else if(item == 265){
   				   coluna = " o.timeWeekOfMonth, o.timeDayOfWeek ";
   			    }else if(item == 270){
  				    coluna = " o.timeDayOfMonth ";
  			    }else if(item == 275){
   				    coluna = "  o.timeMonth, o.timeDayOfMonth ";
   			    }else if(item == 280){
  				    coluna = " o.timeHour ";
  			    }else if(item == 285){
   				    coluna = "  o.timeDayOfMonth, o.timeHour ";
   			    }
  	        }else{
  	           if(item == 20){
 				    coluna = " u.id ";
 			     }else if(item == 30){
 				    coluna = " c.id ";
 			     }else if(item == 40){
 				    coluna = " l.module ";
 			     }else if(item == 60){
 				    coluna = " l.cmid ";
 			     }else if(item == 70){
 				    coluna = " l.action ";
 			     }else if(item == 50){
 				    coluna = " l.ip ";
 			     }else if(item == 80){
 				    coluna = " l.url ";
 			     }
  	        }
 	        return coluna;
       }
     
      /**
       * Like getColunaItemId, but it adds label columns for portal, user and course so
       * searchByItem can fill names. No period codes are mapped here.
       */
      private String getColunaItemCampo(int item,boolean local){
          String coluna = null;
	        if(local){
 	             if(item == 10){
 				    coluna = " o.idPortal.id, o.idPortal.nome ";
 			     }else if(item == 20){
				    coluna = " o.userid.id, o.userid.firstname,o.userid.lastname ";
			     }else if(item == 30){
				    coluna = " o.course.id, o.course.fullname ";
			     }else if(item == 40){
 				    coluna = " o.module ";
 			     }else if(item == 60){
				    coluna = " o.cmid ";
			     }else if(item == 70){
				    coluna = " o.action ";
			     }else if(item == 50){
				    coluna = " o.ip ";
			     }else if(item == 80){
				    coluna = " o.url ";
			     }
 	        }else{
 	           if(item == 20){
				    coluna = " u.id, u.firstname,u.lastname ";
			     }else if(item == 30){
				    coluna = " c.id, c.fullname ";
			     }else if(item == 40){
				    coluna = " l.module ";
			     }else if(item == 60){
				    coluna = " l.cmid ";
			     }else if(item == 70){
				    coluna = " l.action ";
			     }else if(item == 50){
				    coluna = " l.ip ";
			     }else if(item == 80){
				    coluna = " l.url ";
			     }
 	        }
	     return coluna;
       }
     
       /**
        * Runs the module access query LogFabricaSQL builds for the cmid list and keys each result
        * by the instance mapaCmid gives for its cmid. Each value is [firstaccess, lastaccess,
        * qlog, quser]. Rows whose cmid is not a key are dropped, two cmids with one instance keep
        * the later row, and a null map returns an empty result without querying.
        */
       public Map<Long,Long[]> getInfoModuleRemote(Statement stm,String versao, String prefisoTabela, String module,List cmidList,Map<Long,Long> mapaCmid) throws Exception {
 		   Map<Long,Long[]> m = new HashMap<Long,Long[]>();
 		   if(mapaCmid == null) return m;
 		  
 		   String sql = LogFabricaSQL.getListInfoAcessByModule(versao,prefisoTabela,module, cmidList);
 		  
 		   ResultSet rst=null;
 		   rst = stm.executeQuery(sql);
 		   while(rst.next()){
 			Long[] acesso = new Long[4];
 			acesso[0] = rst.getLong("firstaccess");
 			acesso[1] = rst.getLong("lastaccess");
 			acesso[2] = rst.getLong("qlog");
 			acesso[3] = rst.getLong("quser");
 			Long cmid = rst.getLong("cmid");
 			Long instance = null;
 			if(mapaCmid.containsKey(cmid)){
 			  instance = mapaCmid.get(cmid);
 			  m.put(instance, acesso);
 			}
 		   }
 		    return m;
       }
       
       /**
        * Counts related items of logs backed up at or after timebackup whose own timebackup is
        * earlier; both parameters are bound from the same date. Item picks the kind: 20 user ids,
        * 30 course ids, 32 GmoodleMdlRoleAssignments rows, 110 GmoodleMdlForum and 120
        * GmoodleMdlForumDiscussions (both for module "forum"), 40 and 90 GmoodleMdlCourseModules
        * ids and sections, 130 GmoodleMdlGroupsMembers groups. Only these codes build a query.
        */
       public Long getCountLastItemInsert(Date timebackup,Long idPortal,int item){
    	   String sql = null;
    	   if(item == 20){
     	      sql = "SELECT COUNT(DISTINCT  o.userid.idUser) FROM GmoodleMdlLog o WHERE o.userid.idUser > 0 AND o.idPortal.id=:idPortal "
    		             + "AND o.timebackup >= :timebackupLog AND  o.userid.timebackup < :timebackupItem ";
    	   }else if(item == 30){
    		  sql = "SELECT COUNT(DISTINCT  o.course.idCourse) FROM GmoodleMdlLog o WHERE o.course.idCourse > 0 AND o.idPortal.id=:idPortal "
   		             + "AND o.timebackup >= :timebackupLog AND  o.course.timebackup < :timebackupItem ";
    	   }else if(item == 32){
      		  sql = "SELECT COUNT(DISTINCT rs.id) FROM GmoodleMdlLog l,GmoodleMdlRoleAssignments rs WHERE l.idPortal.id=rs.idPortal.id AND l.course.idCourse=rs.course.idCourse AND l.userid.idUser=rs.userid.idUser "
      				 + "AND l.idPortal.id=:idPortal AND l.timebackup >= :timebackupLog AND  rs.timebackup < :timebackupItem ";
    	   }else if(item == 110){
       		  sql = "SELECT COUNT(DISTINCT  f.idForum) FROM GmoodleMdlLog l,GmoodleMdlForum f WHERE l.idPortal.id=f.idPortal.id AND l.module=:module AND l.cmid=f.instance "
    	   		    + "AND l.idPortal.id=:idPortal AND l.timebackup >= :timebackupLog AND  f.timebackup < :timebackupItem ";
       	   }else if(item == 120){
        		  sql = "SELECT COUNT(DISTINCT  d.idDiscussion) FROM GmoodleMdlLog l,GmoodleMdlForumDiscussions d WHERE l.idPortal.id=:idPortal AND l.idPortal.id=d.idPortal.id AND l.module=:module "
        		   	  + "AND l.action LIKE '%discussion%' AND l.cmid=d.forum.instance AND  l.timebackup >= :timebackupLog AND  d.timebackup < :timebackupItem ";
    	   }else if(item == 40){
          	      sql = "SELECT COUNT(DISTINCT  m.idModule) FROM GmoodleMdlLog l,GmoodleMdlCourseModules m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
          	            + "l.cmid=m.idModule AND l.timebackup >= :timebackupLog AND  m.timebackup < :timebackupItem ";
        	   }else if(item == 90){
           	      sql = "SELECT COUNT(DISTINCT  m.section.idSection) FROM GmoodleMdlLog l,GmoodleMdlCourseModules m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
           	            + "l.cmid=m.idModule AND l.timebackup >= :timebackupLog AND  m.section.timebackup < :timebackupItem ";
            }else if(item == 130){
              	      sql = "SELECT COUNT(DISTINCT  m.groupid.idGroup) FROM GmoodleMdlLog l,GmoodleMdlGroupsMembers m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
              	            + "l.userid.id=m.userid.id AND l.timebackup >= :timebackupLog AND  m.timebackup < :timebackupItem ";
           }
    	   Query query = em.createQuery(sql);
    	   query.setParameter("idPortal", idPortal);
    	   query.setParameter("timebackupLog", timebackup);
    	   query.setParameter("timebackupItem", timebackup);
    	   // Only the two forum queries contain :module, so binding it for other codes would name
    	   // a parameter that is not in the query.
    	   if(item == 110){
    	     query.setParameter("module", "forum");
    	   }
    	   if(item == 120){
       	     query.setParameter("module", "forum");
       	   }
    	   return (Long) query.getSingleResult();
        }
       
       /**
        * Lists the values the matching count counts, paged when both paging values are set. For
        * item 32 each row is [user id, course id] instead of a single id.
        */
       public List getLastItemInsert(Date timebackup,Long idPortal,int item,Integer paginarX,Integer paginarY){
    	   String sql = null;
    	   if(item == 20){
     	      sql = "SELECT DISTINCT  o.userid.idUser FROM GmoodleMdlLog o WHERE o.userid.idUser > 0 AND o.idPortal.id=:idPortal "
    		             + "AND o.timebackup >= :timebackupLog AND  o.userid.timebackup < :timebackupItem ";
    	   }else if(item == 30){
    		  sql = "SELECT DISTINCT  o.course.idCourse FROM GmoodleMdlLog o WHERE o.course.idCourse > 0 AND o.idPortal.id=:idPortal "
   		             + "AND o.timebackup >= :timebackupLog AND  o.course.timebackup < :timebackupItem ";
    	   }else if(item == 32){
      		  sql = "SELECT DISTINCT  rs.userid.idUser,rs.course.idCourse FROM GmoodleMdlLog l,GmoodleMdlRoleAssignments rs WHERE l.idPortal.id=rs.idPortal.id AND l.course.idCourse=rs.course.idCourse AND l.userid.idUser=rs.userid.idUser "
      				 + "AND l.idPortal.id=:idPortal AND l.timebackup >= :timebackupLog AND  rs.timebackup < :timebackupItem ";
    	   }else if(item == 110){
       		  sql = "SELECT DISTINCT  f.idForum FROM GmoodleMdlLog l,GmoodleMdlForum f WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=f.idPortal.id AND l.module=:module AND l.cmid=f.instance "
    	   		    + "AND l.timebackup >= :timebackupLog AND  f.timebackup < :timebackupItem ";
       	   }else if(item == 120){
        		  sql = "SELECT DISTINCT  d.idDiscussion FROM GmoodleMdlLog l,GmoodleMdlForumDiscussions d WHERE l.idPortal.id=:idPortal AND l.idPortal.id=d.idPortal.id AND l.module=:module "
        		   	  + "AND l.action LIKE '%discussion%' AND l.cmid=d.forum.instance AND  l.timebackup >= :timebackupLog AND  d.timebackup < :timebackupItem ";
    	   }else if(item == 40){
          	      sql = "SELECT DISTINCT  m.idModule FROM GmoodleMdlLog l,GmoodleMdlCourseModules m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
          	            + "l.cmid=m.idModule AND l.timebackup >= :timebackupLog AND  m.timebackup < :timebackupItem ";
        	   }else if(item == 90){
           	      sql = "SELECT DISTINCT  m.section.idSection FROM GmoodleMdlLog l,GmoodleMdlCourseModules m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
           	            + "l.cmid=m.idModule AND l.timebackup >= :timebackupLog AND  m.section.timebackup < :timebackupItem ";
            }else if(item == 130){
              	      sql = "SELECT DISTINCT  m.groupid.idGroup FROM GmoodleMdlLog l,GmoodleMdlGroupsMembers m WHERE   l.idPortal.id=:idPortal AND l.idPortal.id=m.idPortal.id AND "
              	            + "l.userid.id=m.userid.id AND l.timebackup >= :timebackupLog AND  m.timebackup < :timebackupItem ";
           }
    	   
    	   Query query = em.createQuery(sql);
    	   query.setParameter("idPortal", idPortal);
    	   query.setParameter("timebackupLog", timebackup);
    	   query.setParameter("timebackupItem", timebackup);
    	   if(item == 110){
    	     query.setParameter("module", "forum");
    	   }
    	   if(item == 120){
       	     query.setParameter("module", "forum");
       	   }
     	   if(paginarX != null && paginarY != null){
     	     query.setFirstResult(paginarX);
     	     query.setMaxResults(paginarY);
      	   }
    	   
    	   return query.getResultList();
       }
		
	}
