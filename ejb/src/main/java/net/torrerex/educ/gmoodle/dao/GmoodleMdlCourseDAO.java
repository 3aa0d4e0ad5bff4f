/*
 * Keeps a per-portal local copy of Moodle course rows and the consolidated statistics computed for
 * them. It works through three channels: JPQL over the EntityManager for local reads and
 * single-row updates, raw JDBC Connection batches for bulk writes, and remote Moodle reads through
 * either a JDBC Statement or an HTTP report (GMoodleXReport). A local course id is the portal id's
 * digits followed by the Moodle course id, while the remote lookup maps are keyed by the Moodle id
 * alone. Consolidation advances through log id windows (idx, idy], adding each window's counts to
 * the values already stored. A lock-status column decides which courses a consolidation pass may
 * pick up.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.AvaliacaoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.LogFabricaSQL;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.educ.gmoodle.util.ErrorExceptionInfo;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.data.Data;

public class GmoodleMdlCourseDAO {
    
    /**
     * JPA context behind every JPQL query here; the JDBC and remote-Statement methods never read
     * it, but findRemoteForImport with an id list passes it to the role-assignment DAO.
     */
    private EntityManager em;
    
    /**
     * Leaves em null, so only methods that avoid JPQL and never hand em on can be called until
     * setEm supplies one.
     */
    public GmoodleMdlCourseDAO() {
    }

    public GmoodleMdlCourseDAO(EntityManager em) {
        this.em = em;
    }
    
    /**
     * Bulk-inserts mirrored courses in one JDBC batch and returns the statement wrapper, so the
     * caller can read its counters. The portal id used for the optional cleanup comes from the
     * first element only, so every course in the list is expected to belong to the same portal. A
     * null list skips both the insert and the cleanup and returns the unused statement.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlCourse> list, boolean deleteRecordWithoutKeyIntegrity) throws Exception {
       // Placeholder order must match the ps.set indexes below; id is the composed local id and
       // id_course the Moodle id.
       String sql = "INSERT INTO gmoodle_mdl_course (id,id_course,sortorder,idnumber,fullname,shortname,summary,format,showgrades,visible,metacourse,guest,groupmode,groupmodeforce,timecreated,startdate,enrolperiod,timemodified,gradecount,contextId,timebackup,category,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup=new Date();
        Long idportal=null;
        if(list!=null){
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourse o = list.get(i);
                if(i==0){
                    idportal= o.getIdPortal().getId();
                }
                // A course without a category writes NULL into category, which the cleanup's
                // "category > 0" test never matches, so those rows survive it.
                Long category=null;
                if(o.getCategory()!=null){
                    category=o.getCategory().getId();
                }
                ps.set(1, o.getId());
                ps.set(2, o.getIdCourse());
                ps.set(3, o.getSortorder());
                ps.set(4, o.getIdnumber());
                ps.set(5, o.getFullname());
                ps.set(6, o.getShortname());
                ps.set(7, o.getSummary());
                ps.set(8, o.getFormat());
                ps.set(9, o.getShowgrades());
                ps.set(10, o.getVisible());
                ps.set(11, o.getMetacourse());
                ps.set(12, o.getGuest());
                ps.set(13, o.getGroupmode());
                ps.set(14, o.getGroupmodeforce());
                ps.set(15, o.getTimecreated(),true);
                ps.set(16, o.getStartdate(),true);
                ps.set(17, o.getEnrolperiod(),true);
                ps.set(18, o.getTimemodified(),true);
                ps.set(19, o.getGradecount());
                ps.set(20, o.getContextId());
                // One timestamp is shared by the whole batch, so every row inserted in a call gets
                // the same timebackup.
                ps.set(21, timeBackup,true);
                ps.set(22, category);
                ps.set(23, o.getIdPortal().getId());
                ps.addBatch();
            }
            // Runs before the cleanup, so rows inserted in this call are also subject to the
            // category check that follows.
            ps.executeBatch();
            // Removes this portal's courses whose positive category no longer exists in the
            // portal's category table. This keeps course.category consistent with the categories
            // mirrored for the same portal.
            if(deleteRecordWithoutKeyIntegrity){
                Statement stm = conn.createStatement();
                // The portal id is a Long concatenated into the text, so the statement carries no
                // bind parameters.
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_course  WHERE id_portal=").append(idportal).append( " AND category > 0 AND category NOT IN (SELECT id FROM gmoodle_mdl_course_categories WHERE id_portal=").append(idportal).append(")").toString());
                int[] result;
                try {
                    result = stm.executeBatch();
                } finally {
                    stm.close();
                }
                // Records the delete counts on the returned wrapper so the caller sees inserts and
                // deletes together.
                ps.updateContSQLDelete(result);
            }
        }
        return ps;
    }
    
    /**
     * Batch-updates mirrored course fields by local id. id_course, id_portal and gradecount are
     * not in the SET list, so those columns keep their stored values. A null list returns the
     * statement without executing anything.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlCourse> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_course SET sortorder=?,idnumber=?,fullname=?,shortname=?,summary=?,format=?,showgrades=?,visible=?,metacourse=?,guest=?,groupmode=?,groupmodeforce=?,timecreated=?,startdate=?,enrolperiod=?,timemodified=?,contextId=?,timebackup=?,category=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup=new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourse o = list.get(i);
                Long category = null;
                if (o.getCategory() != null) {
                    category = o.getCategory().getId();
                }
                ps.set(1, o.getSortorder());
                ps.set(2, o.getIdnumber());
                ps.set(3, o.getFullname());
                ps.set(4, o.getShortname());
                ps.set(5, o.getSummary());
                ps.set(6, o.getFormat());
                ps.set(7, o.getShowgrades());
                ps.set(8, o.getVisible());
                ps.set(9, o.getMetacourse());
                ps.set(10, o.getGuest());
                ps.set(11, o.getGroupmode());
                ps.set(12, o.getGroupmodeforce());
                ps.set(13, o.getTimecreated(), true);
                ps.set(14, o.getStartdate(), true);
                ps.set(15, o.getEnrolperiod(), true);
                ps.set(16, o.getTimemodified(), true);
                ps.set(17, o.getContextId());
                ps.set(18, timeBackup,true);
                ps.set(19, category);
                // The WHERE id is bound last because it is the final placeholder in the statement
                // text.
                ps.set(20, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }
    
    /**
     * Counts the mirrored courses of one portal; a COUNT query always returns one row, so
     * getSingleResult does not throw for an empty portal.
     */
    public Long countByPortal(Long idPortal) {
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }
    
    /**
     * True when a course with this local id exists; COUNT always yields a row, so a missing id
     * gives false rather than an exception.
     */
    public boolean existId(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlCourse  WHERE  id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r > 0) {
            e = true;
        }
        return e;
    }
    

    /**
     * Returns local course ids of the portal in no declared order.
     */
    public List<Long> getIdByPortal(Long idPortal) {
        String sql = "SELECT o.id FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
         return query.getResultList();
    }
    
    /**
     * getSingleResult throws when no course has this id, so callers must check existence first or
     * handle NoResultException.
     */
    public String getName(Long id) {
        String sql = "SELECT  fullname FROM GmoodleMdlCourse  WHERE  id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (String) query.getSingleResult();
    }
    
    
    /**
     * Lists the portal's local course ids except those in ids; the exclusion fragment comes from
     * ComandoSQL.NOT_IN and is appended after the portal filter.
     */
    public List<Long> getIdByPortalExcept(Long idPortal,List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        String wsql = cw.NOT_IN(" AND ", "o.id", ids);
        String sql = new StringBuilder("SELECT o.id FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ").append(wsql).toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.getResultList();
    }
    

    /**
     * Maps each listed course to the number of distinct log users who also have a non-deleted role
     * assignment. The subquery filters assignments by the same id list but not by the log row's
     * course. So a user counts for a course if they hold an assignment in any of the listed
     * courses. Empty or null ids return an empty map without querying.
     */
    public Map<Long, Long> getRaAccessCount(Long idPortal,List ids) {
        Map<Long, Long> m =new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql=cw.IN(" AND ","o.course.id", ids);
        ComandoSQL cw1 = new ComandoSQL(false);
        String wsql1=cw1.IN(" AND ","ra.course.id", ids);
        // Both the outer query and the subquery carry the portal filter, so the two portal
        // parameters are bound separately.
        String sql=new StringBuilder("SELECT  o.course.id,COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.idPortal.id=:idPortal ").append(wsql).append("  AND  o.userid.id IN (SELECT  ra.userid.id FROM GmoodleMdlRoleAssignments ra WHERE  ra.idPortal.id=:idPortalRa ").append(wsql1).append(" AND ra.mdlDeleted=:mdlDeleted)  GROUP BY  o.course.id ").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idPortalRa", idPortal);
        query.setParameter("mdlDeleted",false);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long r=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     r=(Long) o[1];
                 }
                 // Rows with a null course id are dropped, while a null count is stored as a null
                 // value under its course.
                 if(course!=null){
                    m.put(course, r);
                 }
             }
         }
        return m;
    }
    
    /**
     * Single-course variant whose subquery matches assignments of that same course, unlike the
     * list variant. Example: three users logged in course 12, two of them with non-deleted
     * assignments there, gives 2.
     */
    public Long getRaAccessCount(Long course) {
        String sql="SELECT  COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND  o.userid.id IN (SELECT  ra.userid.id FROM GmoodleMdlRoleAssignments ra WHERE ra.course.id=:coursera AND  ra.mdlDeleted=:mdlDeleted)  ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("coursera", course);
        query.setParameter("mdlDeleted",false);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Counts distinct users appearing in the course's log rows within the portal, with no
     * role-assignment condition.
     */
    public Long getUserAccessCount(Long idPortal,Long course) {
        String sql="SELECT  COUNT(DISTINCT userid.id)  FROM GmoodleMdlLog  WHERE idPortal.id=:idPortal AND course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Batch form of getUserAccessCount grouped by course; courses with no log rows are simply
     * absent from the map, not mapped to zero.
     */
    public Map<Long, Long> getUserAccessCount(Long idPortal,List ids) {
        Map<Long, Long> m =new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql=cw.IN(" AND ","o.course.id", ids);
        String sql=new StringBuilder("SELECT   o.course.id, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.idPortal.id=:idPortal ").append(wsql).append(" GROUP BY  o.course.id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long r=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     r=(Long) o[1];
                 }
                 if(course!=null){
                    m.put(course, r);
                 }
             }
         }
        return m;
    }
    
    
     /**
      * Counts role assignments rather than users per listed course, skipping those flagged
      * mdlDeleted. COUNT(DISTINCT o.id) equals the row count, since ids are unique.
      */
     public Map<Long, Long> getRACount(Long idPortal,List ids) {
        Map<Long, Long> m =new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql=cw.IN(" AND ","o.course.id", ids);
        String sql=new StringBuilder("SELECT  o.course.id,COUNT(DISTINCT o.id)  FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.id=:idPortal ").append(wsql).append(" AND o.mdlDeleted=:mdlDeleted  GROUP BY  o.course.id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("mdlDeleted",false);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long r=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     r=(Long) o[1];
                 }
                 if(course!=null){
                    m.put(course, r);
                 }
             }
         }
        return m;
    }
    
    /**
     * Counts non-deleted role assignments of one course. It counts assignment rows, so a user
     * holding two roles in the course counts twice.
     */
    public Long getRACount(Long idPortal,Long course) {
        String sql="SELECT  COUNT(id)  FROM GmoodleMdlRoleAssignments  WHERE  idPortal.id=:idPortal  AND course.id=:course AND mdlDeleted=:mdlDeleted ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("mdlDeleted",false);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Bulk JPQL update that stamps timeupdatecsdt with the current time; as a bulk update it
     * bypasses already-managed GmoodleMdlCourse instances in em.
     */
    public int updateRACount(Long racount, Long course) {
        String sql = "UPDATE GmoodleMdlCourse  SET  racount=:racount, timeupdatecsdt=:timeupdatecsdt WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("racount", racount);
        query.setParameter("timeupdatecsdt", new Date());
        query.setParameter("id", course);
        return query.executeUpdate();
    }
    
    
    /**
     * Summarises log rows with ids in (idx, idy] for one course as [min time, max time, count].
     * Any exception, including no rows in the window, yields null, and
     * updateInfoAccessConsolidated treats that as no new data. Example: idx=100, idy=250 covers
     * ids 101 through 250.
     */
    public Object[]  getNewInfoAccessConsolidated(Long course,Long idx,Long idy) {
        String sql="SELECT   MIN(time), MAX(time),COUNT(id)  FROM GmoodleMdlLog  WHERE id > :idx AND id <= :idy AND course.id=:course GROUP BY  course.id";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        Object[] r=null;
         try {
            r= (Object[])query.getSingleResult();
         } catch (Exception e) {}
        return r;
    }
    
    /**
     * Returns [id, logcount, firstaccess, lastaccess]; it throws when the course does not exist.
     */
    public Object[]  getLastInfoAccessConsolidated(Long course) {
        String sql="SELECT id,logcount, firstaccess,lastaccess FROM GmoodleMdlCourse  WHERE  id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return (Object[])query.getSingleResult();
    }
    
    /**
     * Maps each listed course id to its whole result row [id, logcount, firstaccess, lastaccess],
     * so callers index the array the same way as the single-course variant.
     */
    public Map<Long, Object[]>  getLastInfoAccessConsolidated(Long idPortal,List ids) {
        Map<Long, Object[]> m =new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql=cw.IN(" AND ","o.id", ids);
        String sql=new StringBuilder("SELECT o.id,o.logcount, o.firstaccess,o.lastaccess FROM GmoodleMdlCourse o WHERE  o.idPortal.id=:idPortal ").append(wsql).toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(course!=null){
                    m.put(course, o);
                 }
             }
         }
        return m;
    }
    
    
    /**
     * Maps listed course ids to the stored timeAccess total; a course with no total yet maps to
     * null.
     */
    public Map<Long, Long>  getLastInfoTimeAccessConsolidated(Long idPortal,List ids) {
        Map<Long, Long> m =new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql=cw.IN(" AND ","o.id", ids);
        String sql=new StringBuilder("SELECT o.id,o.timeAccess FROM GmoodleMdlCourse o WHERE  o.idPortal.id=:idPortal ").append(wsql).toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long timeAccess=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     timeAccess=(Long) o[1];
                 }
                 if(course!=null){
                    m.put(course, timeAccess);
                 }
             }
         }
        return m;
    }
    
    
    /**
     * COUNT(timeAccess) counts only non-null values, so this is true only when the course exists
     * and already has a timeAccess total.
     */
    public boolean  existLastInfoTimeAccessConsolidated(Long course) {
        boolean e = false;
        String sql="SELECT COUNT(timeAccess) FROM GmoodleMdlCourse  WHERE  id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        Long r = (Long) query.getSingleResult();
        if (r != null && r > 0) {
            e = true;
        }
        return e;
    }
    
      /**
       * Checks first so that a missing course or a null total returns null instead of reaching
       * getSingleResult with no usable value.
       */
      public Long  getLastInfoTimeAccessConsolidated(Long course) {
        if (!existLastInfoTimeAccessConsolidated(course)) {
            return null;
        }
        String sql="SELECT timeAccess FROM GmoodleMdlCourse  WHERE  id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return (Long)query.getSingleResult();
    }
    
     /**
      * Counts the grade items attached to the course; updateInfoAccessConsolidated stores this as
      * the course's gradecount.
      */
     public Long getGradeItemsCount(Long course) {
        String sql="SELECT  COUNT(id)  FROM GmoodleMdlGradeItems  WHERE course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return (Long) query.getSingleResult();
    }
     
     
    /**
     * Writes the racount of each course in one batch and returns the wrapper's counter. It closes
     * both the statement and the connection in finally, so the Connection passed in is consumed
     * and must not be reused. A null list returns 0 before the connection is touched.
     */
    public int updateConsolidated(Connection conn, List<GmoodleMdlCourse> list) throws Exception {
        if(list==null){
            return 0;
        }
        String sql="UPDATE gmoodle_mdl_course  SET racount=?,timeupdatecsdt=? WHERE id=? ";
        int r=0;
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        try {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourse o = list.get(i);
                ps.set(1, o.getRacount());
                // Each row is stamped with its own new Date, so timestamps within one batch can
                // differ slightly.
                ps.set(2, new Date(),true);
                ps.set(3, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            r = ps.getCont();
        } catch (Exception e) {
            // Logged and rethrown, so the caller still sees the failure after the finally block
            // closes ps and conn.
            e.printStackTrace();
            throw e;
        }finally {
            if (ps != null) {    
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        return r;
    }
    
    /**
     * Refreshes one course's consolidated access figures from the log window (idx, idy] and writes
     * them with one JDBC update, then closes the connection. idx==0 means a full recount: logcount
     * and firstaccess are replaced rather than accumulated. useraccesscount is written back as it
     * is on o; it is not recomputed here. Both idx and idy must be non-null, because they are
     * compared unboxed.
     */
    public int updateInfoAccessConsolidated(Connection conn,GmoodleMdlCourse o,Long idx,Long idy) throws Exception {
        Date firstaccessNew=null;
        Date lastaccessNew=null;
        Long logcountNew=null;
        // Role-assignment access count and grade item count are always recomputed in full,
        // independent of the log window.
        o.setRaaccesscount(getRaAccessCount(o.getId()));
        Long gradecount=getGradeItemsCount(o.getId());
        if(gradecount==null){
            o.setGradecount(null);
        }else{
            o.setGradecount(gradecount.intValue());
        }
        // Fills the window's first time, last time and row count; any element stays null when the
        // window is empty.
        Object[] newInfo =getNewInfoAccessConsolidated(o.getId(), idx, idy);
        if(newInfo!=null && newInfo.length>0){
          if(newInfo[0]!=null){
             firstaccessNew=(Date) newInfo[0];
          }
          if(newInfo[1]!=null){
             lastaccessNew=(Date) newInfo[1];
          }
          if(newInfo[2]!=null){
             logcountNew=(Long) newInfo[2];
          }
        }
        // Example: stored logcount 120 and a new window with 30 rows gives 150 when idx>0, but 30
        // when idx==0. A stored null logcount takes the window count, and a null window count
        // leaves the stored value.
        if(idx==0){
            o.setLogcount(logcountNew);
        }else if(o.getLogcount()==null){
            o.setLogcount(logcountNew);
        }else if(logcountNew!=null) {
            o.setLogcount(o.getLogcount()+ logcountNew);
        }
        // firstaccess only changes on a full recount, because later windows cannot contain an
        // earlier access.
        if(idx==0){
           o.setFirstaccess(firstaccessNew);
        } 
        // An empty or inverted window leaves lastaccess alone; otherwise it takes the window's
        // maximum time, which is null when the window had no rows.
        if(idy > idx){
           o.setLastaccess(lastaccessNew); 
        }
        
        // One row is sent through the batch API so that ps.getCont reports the affected count the
        // same way as the list updates.
        String sql="UPDATE gmoodle_mdl_course  SET firstaccess=?, lastaccess=?, logcount=?,useraccesscount=?, raaccesscount=?,gradecount=?,timeupdatecsdt=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r=0;
        try {
            ps.set(1, o.getFirstaccess(),true);
            ps.set(2, o.getLastaccess(),true);
            ps.set(3, o.getLogcount());
            ps.set(4, o.getUseraccesscount());
            ps.set(5, o.getRaaccesscount());
            ps.set(6, o.getGradecount());
            ps.set(7, new Date(),true);
            ps.set(8, o.getId());
            ps.addBatch();
            ps.executeBatch();
            r = ps.getCont();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally {
            if (ps != null) {    
                ps.close();
            }
            // Closing here means one Connection serves exactly one call of this method.
            if (conn != null) {
                conn.close();
            }
        }
        return r;
    }
    
    /**
     * Adds the navigation time of log rows in (idx, idy] to the course's stored time_access and
     * writes it over JDBC. When idx >= idy it returns 0 at once and leaves conn open; otherwise
     * conn is closed in finally. Example: stored 3600, window sum 900 and idx>0 gives 4500; idx==0
     * stores just 900.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn,Long course,Long lastTimeAccess,Long idx,Long idy) throws Exception {
        if(idx >= idy){
           return 0;
        }
        // getTimeAccess returns null when the window has no rows, because SUM over no rows is
        // null; the branches below then keep the stored total.
        Long timeAccessNew=getTimeAccess(course,idx,idy);
        Long timeAccess=lastTimeAccess;
        if(idx==0){
           timeAccess=timeAccessNew;
        }else if(timeAccess==null){
           timeAccess=timeAccessNew; 
        }else if(timeAccessNew!=null){
           timeAccess=timeAccess+timeAccessNew; 
        }
        // The native column time_access is what the JPQL queries elsewhere read as timeAccess.
        String sql="UPDATE gmoodle_mdl_course  SET time_access=?, timeupdatecsdt=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r=0;
        try {
            ps.set(1, timeAccess);
            ps.set(2, new Date(),true);
            ps.set(3, course);
            ps.addBatch();
            ps.executeBatch();
            r = ps.getCont();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally {
            if (ps != null) {    
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        return r;
    }
    
    /**
     * Records the failure of one course's consolidation; ErrorExceptionInfo turns the exception
     * into the failed flag, message and detail stored on the course.
     */
    public int updateErrorConsolidate(Long id, Exception e) {
        ErrorExceptionInfo errorInfo=new ErrorExceptionInfo(e);
        String sql = "UPDATE GmoodleMdlCourse  SET  failedCslt=:failedCslt, errorCslt=:errorCslt,erroDetailCslt=:erroDetailCslt WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("failedCslt", errorInfo.isFailed());
        query.setParameter("errorCslt", errorInfo.getError());
        query.setParameter("erroDetailCslt", errorInfo.getErroDetail());
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    
    /**
     * Sums diffTime over the course's log rows with ids in (idx, idy]. A null idx is treated as 0,
     * and a null or zero idy returns 0 without querying. The result is null when the window holds
     * no rows.
     */
    public Long getTimeAccess(Long course,Long idx,Long idy) {
        if(idx==null){
           idx=(long)0; 
        }
        if(idy==null || idy==0){
            return (long)0;    
        }
        String sql="SELECT SUM(o.diffTime) FROM GmoodleMdlLog o WHERE o.id > :idx AND o.id <= :idy AND  o.course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        return (Long) query.getSingleResult();
    }
     
    /**
     * Finds the lowest log id up to which any of the chosen courses has been consolidated, taking
     * the smaller of the two per-course markers. It returns null as soon as one chosen course
     * lacks either marker, which tells the caller that a start from the beginning is needed.
     */
    public Long getMinIdLogConsolidate(Long idPortal,List ids) {
         
        // The portal's course count decides whether the id filter is worth adding at all.
        String sqlc = "SELECT  COUNT(o.id)   FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ";
        Query queryc = em.createQuery(sqlc);
        queryc.setParameter("idPortal", idPortal);
        Long countCurso=(Long) queryc.getSingleResult();
        
         
        String wsql="";
        // When ids covers as many courses as the portal has (or more), no IN filter is added and
        // every portal course is considered. A null ids likewise means all courses.
        if (ids != null && countCurso!=null) {
            if(ids.size() < countCurso){
                ComandoSQL cw = new ComandoSQL(false);
                wsql = cw.IN("AND ", "o.id", ids);
            }
        }
        
        boolean exitNull=false;
        // Any course with a null lastMdlLogCslt or lastMdlLogTaccessCslt makes the minimum
        // meaningless, so its presence short-circuits to null below.
        String sql = new StringBuilder("SELECT COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND (lastMdlLogCslt IS NULL OR lastMdlLogTaccessCslt IS NULL) ").append(wsql).toString();
        Query query1 = em.createQuery(sql);
        query1.setParameter("idPortal", idPortal);
        Long re = (Long) query1.getSingleResult();
        if (re != null && re > 0) {
            exitNull = true;
        }
        if(exitNull){
           return null;  
        }
        
        
        // Each marker's minimum is queried separately, and the smaller of the two is returned
        // below.
        String sqlt=new StringBuilder("SELECT MIN(o.lastMdlLogTaccessCslt) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ").append(wsql).toString();
        Query queryt = em.createQuery(sqlt);
        queryt.setParameter("idPortal", idPortal);
        Long rt = (Long) queryt.getSingleResult();
        String sqll=new StringBuilder("SELECT MIN(o.lastMdlLogCslt) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ").append(wsql).toString();
        Query queryl = em.createQuery(sqll);
        queryl.setParameter("idPortal", idPortal);
        Long rl = (Long) queryl.getSingleResult();
        Long r = null;
        // Example: minimum time-access marker 500 and minimum log marker 800 gives 500; if one
        // minimum is null, the other is returned as it is.
        if (rt != null && rl != null) {
           if(rt < rl){
               r = rt;
           }else{
               r = rl;
           }
        } else if(rt==null){
           r = rl;
        } else if(rl==null){ 
           r = rt;
        }
        return r;
    }
    
    /**
     * Maps each course to its highest log id above minId within the portal. An empty list returns
     * an empty map. A null list is passed to ComandoSQL.IN as it is, and the query's scope then
     * depends on the fragment that IN returns for it.
     */
    public Map<Long,Long> getMaxIdLogUpdated(Long idPortal,Long minId,List ids) {
        Map<Long,Long> m= new HashMap<>();
        if(ids!=null && ids.size()==0){
           return m; 
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql="";
        wsql=cw.IN(" AND "," o.course.id ", ids);
        
        // The filter applies id > :minid, so a course whose newest log id is at or below minId is
        // absent from the map.
        String sql = new StringBuilder("SELECT o.course.id,MAX(o.id) FROM GmoodleMdlLog o WHERE  o.id > :minid  AND  o.idPortal.id=:idPortal ").append(wsql).append("  GROUP BY  o.course.id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("minid", minId);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long maxid=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     maxid=(Long) o[1];
                 }
                 if(course!=null){
                    m.put(course, maxid);
                 }
             }
         }
         return m;
    }
    
    /**
     * Returns the single highest log id above minLastId across all listed courses of the portal. A
     * null or zero minLastId, or a null or empty list, returns null without querying.
     */
    public Long getMaxIdLog(Long idPortal,List ids,Long minLastId) {
        Long r=null;
        if(minLastId==null || minLastId==0){
           return r;    
        }
        if(ids==null || ids.size()==0){
           return r;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql="";
        wsql=cw.IN(" AND "," course.id ", ids);
        // Grouping by the one portal gives at most one row, so getSingleResult either returns it
        // or throws when nothing matched, which is caught and leaves null.
        String sql = new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE  id > :minLastId AND idPortal.id=:idPortal ").append(wsql).append("  GROUP BY  idPortal.id ").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("minLastId", minLastId);
        try {
          r= (Long)query.getSingleResult();
        } catch (Exception e) {
     
        }
        
         return r;
    }
    
    /**
     * Highest log id of a course, restricted to ids above lastIdProcess when that is given. The
     * optional predicate ends in AND, so the course condition always completes the WHERE clause.
     * It returns null when no row matches.
     */
    public Long getMaxIdLog(Long course,Long lastIdProcess) {
        String wsql=" ";
        if(lastIdProcess!=null){
            wsql=" id > :id AND ";
        }
        String sql = new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE ").append(wsql).append(" course.id=:course   GROUP BY  course.id").toString();
        Query query = em.createQuery(sql);
        
        if(lastIdProcess!=null){
          query.setParameter("id", lastIdProcess);  
        }
        query.setParameter("course", course);
        Long r=null;
        try {
          r=(Long)query.getSingleResult();  
        } catch (Exception e) {
	
        }
        return r;
    }
    
     /**
      * Builds course id to newest log id for rows shaped [?, course id, last processed id]. The
      * element at index 0 is not read. Rows with a null course, or with no newer log, are left
      * out. One query is run per row.
      */
     public Map<Long,Long> getMaxIdLogUpdated(List<Object[]> list) {
        Map<Long,Long> m= new HashMap<>();
        if(list==null || list.size()==0){
           return m; 
        }
        
         for (int i = 0; i < list.size(); i++) {
             Object[] o = list.get(i);
             if (o != null) {
                 Long course=null;
                 Long lastid=null;
                 Long maxid=null;
                 // Index 1 holds the course id and index 2 the last processed log id; a null last
                 // id makes getMaxIdLog look at all of the course's logs.
                 if(o[1]!=null){
                     course=(Long) o[1];
                 }
                 if(o[2]!=null){
                     lastid=(Long) o[2];
                 }
                 if(course!=null){
                     maxid=getMaxIdLog(course, lastid);
                 }
                 if(course!=null && maxid!=null){
                    m.put(course, maxid); 
                 }
             }
          }
         return m;
    }
    
     /**
      * Like getMaxIdLogUpdated, but it considers only log rows whose ctrNavTime is set, so it
      * tracks how far navigation time has been computed.
      */
     public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(Long idPortal,Long minId,List ids) {
        Map<Long,Long> m= new HashMap<>();
        if(ids!=null && ids.size()==0){
           return m; 
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql="";
        wsql=cw.IN(" AND "," course.id ", ids);
        
        String sql = new StringBuilder("SELECT course.id,MAX(id) FROM GmoodleMdlLog  WHERE id > :minid AND  idPortal.id=:idPortal  ").append(wsql).append("  AND ctrNavTime IS NOT NULL  GROUP BY  course.id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("minid", minId);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 Long maxid=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     maxid=(Long) o[1];
                 }
                 if(course!=null){
                    m.put(course, maxid);
                 }
             }
         }
         return m;
    }
    
    
    /**
     * Portal-wide highest log id above minLastId among rows with positive ctrNavTime; the same
     * null and empty guards as getMaxIdLog return null without querying.
     */
    public Long getMaxIdLogTimeComputed(Long idPortal,List ids,Long minLastId) {
        Long r=null;
        if(minLastId==null || minLastId==0){
           return r;    
        }
        if(ids==null || ids.size()==0){
           return r;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String wsql="";
        wsql=cw.IN(" AND "," course.id ", ids);
        String sql = new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE  id > :minLastId AND idPortal.id=:idPortal ").append(wsql).append("  AND ctrNavTime > 0    GROUP BY  idPortal.id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("minLastId", minLastId);
        try {
          r= (Long)query.getSingleResult();
        } catch (Exception e) {
        }
         return r;
    }
    
    /**
     * Per-course highest log id with positive ctrNavTime, above lastIdProcess when that is given.
     * Only NoResultException is caught here, so other query failures reach the caller.
     */
    public Long getMaxIdTimeComputed(Long course,Long lastIdProcess) {
        String wsql=" ";
        if(lastIdProcess!=null){
            wsql=" id > :id AND ";
        }
        String sql = new StringBuilder("SELECT  MAX(id) FROM GmoodleMdlLog  WHERE ").append(wsql).append("  course.id=:course AND ctrNavTime > 0   GROUP BY  course.id ").toString();
        Query query = em.createQuery(sql);
        if(lastIdProcess!=null){
          query.setParameter("id", lastIdProcess);  
        }
        query.setParameter("course", course); 
        Long r=null;
        try {
          r=(Long)query.getSingleResult();  
        } catch (NoResultException e) {
        }
        return r;
    }
    
    
    /**
     * Per-row twin of getMaxIdLogUpdated that calls getMaxIdTimeComputed, with the same [?, course
     * id, last id] layout.
     */
    public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> list) {
        Map<Long,Long> m= new HashMap<>();
        if(list==null || list.size()==0){
           return m; 
        }
        
         for (int i = 0; i < list.size(); i++) {
             Object[] o = list.get(i);
             if (o != null) {
                 Long course=null;
                 Long lastid=null;
                 Long maxid=null;
                 if(o[1]!=null){
                     course=(Long) o[1];
                 }
                 if(o[2]!=null){
                     lastid=(Long) o[2];
                 }
                 if(course!=null){
                     maxid=getMaxIdTimeComputed(course, lastid);
                 }
                 if(course!=null && maxid!=null){
                    m.put(course, maxid); 
                 }
             }
          }
         return m;
    }
    
     /**
      * Unlike the two-argument version, this accepts any non-null ctrNavTime, including zero, and
      * swallows every exception into null.
      */
     public Long getMaxIdTimeComputed(Long course) {
        String sql = "SELECT course.id,MAX(id) FROM GmoodleMdlLog  WHERE course.id=:course AND ctrNavTime IS NOT NULL  GROUP BY  course.id";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        Object[] o=null;
        try {
          o= (Object[])query.getSingleResult();  
        } catch (Exception e) {
        }
        if(o!=null && o[1]!= null){
            return (Long)o[1]; 
        }
        return null;
    }
    
     
    /**
     * Picks elements of list by position. Each index element must be an Integer; nulls and
     * positions past the end are skipped. Example: a list of 3 and indexes [0, 5, 2] returns the
     * elements at 0 and 2.
     */
    public static List<GmoodleMdlCourse> getListById(List<GmoodleMdlCourse> list,List index){
        List<GmoodleMdlCourse> l=new ArrayList<>();
        if(index==null || list==null){
            return l;
        }
        
        for (int i = 0; i < index.size(); i++) {
            Integer ind=(Integer)index.get(i);
            if(ind!=null){
               int id= ind.intValue();
               if(id < list.size()){
                   l.add(list.get(id));
               }
            }
        }
        
        return l;
    }
     
     /**
      * Maps local course ids to full names. The IN fragment gets a blank prefix because it is the
      * only condition after WHERE.
      */
     public Map<Long,String> getNames(List ids) {
        Map<Long,String> m= new HashMap<>();
        if(ids==null || ids.size()==0){
            return m;
        }   
        ComandoSQL cw = new ComandoSQL(false);    
        String wsql=cw.IN("  ", " id ", ids);
        String sql = new StringBuilder("SELECT id,fullname FROM GmoodleMdlCourse  WHERE   ").append(wsql).toString();
        Query query = em.createQuery(sql);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
         for (int i = 0; i < result.size(); i++) {
             Object[] o=(Object[]) result.get(i);
             if (o != null) {
                 Long course=null;
                 String name=null;
                 if(o[0]!=null){
                     course=(Long) o[0];
                 }
                 if(o[1]!=null){
                     name=(String) o[1];
                 }
                 if(course!=null){
                    m.put(course, name);
                 }
             }
         }
        return m;
    }

    /**
     * Resolves the local id from portal and Moodle course id; getSingleResult throws
     * NoResultException when the pair is not mirrored.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND o.idCourse=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }
    
     /**
      * Bulk JPQL delete of every mirrored course of the portal, returning the deleted row count;
      * it bypasses entity lifecycle callbacks and any cascades.
      */
     public int deleteByIdPortal(Long idPortal) {
        String sql="DELETE  FROM  GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }
    
        
    /**
     * Returns the managed entity for portal and Moodle id; throws when absent, so exist(idPortal,
     * idMdl) is the non-throwing check.
     */
    public GmoodleMdlCourse find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND o.idCourse=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlCourse) query.getSingleResult();
    }
    
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND o.idCourse=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null && r > 0) {
            e = true;
        }
        return e;
    }
    
    /**
     * Same check as existId, written with an alias.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r > 0) {
            e = true;
        }
        return e;
    }
    
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r > 0) {
            e = true;
        }
        return e;
    }
    
    /**
     * Upserts an imported course by local id. When the course already exists, the values that only
     * this application maintains (status, mention settings, end date and consolidated counters)
     * are copied from the stored row onto o before merge. This keeps an import from wiping them.
     */
    public void updateForImport(GmoodleMdlCourse o) {
        o.setTimebackup(new Date());//Ultima Data Impotada (atualiza)
        // The JPQL count decides between merge and persist, so em.find below always finds the row.
        if (exist(o.getId())) {
            GmoodleMdlCourse l = em.find(GmoodleMdlCourse.class, o.getId());
            o.setId(l.getId());
            o.setIdCourseStatus(l.getIdCourseStatus());
            o.setMentionLaunch(l.getMentionLaunch());
            o.setEnddate(l.getEnddate());
            o.setBlockUpdateRoleAssignmentStatus(l.getBlockUpdateRoleAssignmentStatus());
            o.setShowMentionStudent(l.getShowMentionStudent());
            o.setEnableMention(l.getEnableMention());
            o.setFirstaccess(l.getFirstaccess());
            o.setLastaccess(l.getLastaccess());
            o.setLogcount(l.getLogcount());
            o.setTimeAccess(l.getTimeAccess());
            o.setGradecount(l.getGradecount());
            o.setUseraccesscount(l.getUseraccesscount());
            o.setUserraaccesscount(l.getUserraaccesscount());
            o.setUserracount(l.getUserracount());
            // merge copies o's state onto the managed instance l; o itself stays detached.
            em.merge(o);
        } else {
            em.persist(o);
        }
    }
    

    public int updateInfoForImport(GmoodleMdlCourse o) {
        
        return 0;
    }
     
    /**
     * Newest log id of a course over all its rows; swallows any exception and returns null when
     * the course has no logs.
     */
    public Long getMaxIdLog(Long idCourse) {
        String sql = "SELECT course.id,MAX(id) FROM GmoodleMdlLog  WHERE course.id=:idCourse GROUP BY course.id";
        Query query = em.createQuery(sql);
        query.setParameter("idCourse", idCourse);
        Object[] o=null;
        try {
           o= (Object[])query.getSingleResult(); 
        } catch (Exception e) {
        }
        if(o!=null && o[1]!= null){
            return (Long)o[1]; 
        }
        return null;
    }
    
    /**
     * Highest Moodle course id already mirrored for the portal; null when the portal has no
     * courses, because the swallowed exception leaves r unset.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idCourse) FROM GmoodleMdlCourse  WHERE idPortal.id=:idPortal  GROUP BY idPortal.id";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r=null;
        try {
            r=(Long)query.getSingleResult(); 
        } catch (Exception e) {
        }
        return r;
    }
    
    /**
     * Latest timemodified among the portal's courses, converted by GmoodleUtil.castToLong; r stays
     * null when the portal has no courses.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(timemodified) FROM GmoodleMdlCourse  WHERE idPortal.id=:idPortal   GROUP BY idPortal.id";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Date r=null;
        try {
           r=(Date)query.getSingleResult(); 
        } catch (Exception e) {
        }
      return GmoodleUtil.castToLong(r);
    }
    
    /**
     * Lists course ids with the given lock status; statusLock must not be null because equals is
     * called on it.
     */
    public List<Long> getIdByLockStatus(Long idPortal, String statusLock) {
        String sql = null;
        // "review_data" also matches courses whose lock was never set, so new courses join the
        // review queue.
        if (statusLock.equals("review_data")) {
            sql = "SELECT o.id FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND (o.lockDataCslt IS NULL OR o.lockDataCslt=:statusLock)";
        }else{
            sql = "SELECT o.id FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal AND o.lockDataCslt=:statusLock";
        }
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("statusLock", statusLock);
        return query.getResultList();
    }
    
    /**
     * Sets the lock status and stamps timeLockDataCslt, which cancelAllStatusLock later compares
     * against its cutoff.
     */
    public int updateStatusLock(Long id, String statusLock) {
        String sql="UPDATE   GmoodleMdlCourse o SET o.lockDataCslt=:statusLock, o.timeLockDataCslt=:timeLockDataCslt   WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("statusLock", statusLock);
        query.setParameter("timeLockDataCslt", new Date());
        query.setParameter("id", id);
        return  query.executeUpdate();
    }
    
    /**
     * Applies updateStatusLock to each id and sums the affected counts; a null list returns 0.
     */
    public int updateStatusLock(List<Long> list, String statusLock) {
        int cont = 0;
        if(list==null){
            return  cont;
        }
        for (int i = 0; i < list.size(); i++) {
            Long courseid=list.get(i);
            cont =cont+updateStatusLock(courseid, statusLock);
        }
        return cont;
    }
    
    /**
     * Returns this portal's courses locked at or before minuteLocked minutes ago to "review_data"
     * and stamps timeLockCancel. It returns the number of rows changed.
     */
    public int cancelAllStatusLock(Long idPortal,int minuteLocked) {
         Date d= new Date();
         Calendar c = new GregorianCalendar();
         c.setTime(d);
         // The calendar is lenient, so a negative minute rolls back into the previous hour.
         // Example: at 10:05 with minuteLocked 30, minute is -25 and the cutoff becomes 09:35.
         int minute=c.get(Calendar.MINUTE) - minuteLocked;
         c.set(Calendar.MINUTE,minute);
         Date dataLimite=c.getTime();  
         
         String sql = "UPDATE   GmoodleMdlCourse o SET o.lockDataCslt=:statusLockRevion,o.timeLockCancel=:timeLockCancel   WHERE o.lockDataCslt=:statusLock AND o.timeLockDataCslt <= :timeLockDataCslt AND o.idPortal.id=:idPortal ";
         Query query = em.createQuery(sql);
         query.setParameter("statusLockRevion", "review_data");
         query.setParameter("timeLockCancel", new Date());
         query.setParameter("statusLock", "locked");
         // Bound as TIMESTAMP so the comparison keeps the time of day, not just the date.
         query.setParameter("timeLockDataCslt", dataLimite,TemporalType.TIMESTAMP);
         query.setParameter("idPortal", idPortal);
         return query.executeUpdate();
    }
    
    /**
     * Returns [lastMdlLogCslt, lastMdlLogTaccessCslt] for one course; throws when the course does
     * not exist.
     */
    public Object[]  getLastMdlLogCslt(Long id) {
        String sql = "SELECT o.lastMdlLogCslt,o.lastMdlLogTaccessCslt FROM GmoodleMdlCourse o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (Object[]) query.getSingleResult();
    }
    
     /**
      * Returns rows [id, lastMdlLogCslt, lastMdlLogTaccessCslt] for the chosen courses of the
      * portal. It uses the same rule as getMinIdLogConsolidate: the id filter is skipped when ids
      * covers at least as many courses as the portal has.
      */
     public List getLastMdlLogCslt(Long idPortal,List ids) {
        String sqlc = "SELECT  COUNT(o.id)   FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ";
        Query queryc = em.createQuery(sqlc);
        queryc.setParameter("idPortal", idPortal);
        Long countCurso=(Long) queryc.getSingleResult();
        
        String wsql="";
        if (ids != null && countCurso!=null) {
            if(ids.size() < countCurso){
                ComandoSQL cw = new ComandoSQL(false);
                wsql = cw.IN("AND ", "o.id", ids);
            }
        }
        
        String sql = new StringBuilder("SELECT o.id, o.lastMdlLogCslt,o.lastMdlLogTaccessCslt FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal ").append(wsql).toString();
        Query query1 = em.createQuery(sql);
        query1.setParameter("idPortal", idPortal);
        return query1.getResultList();
    }
    
    /**
     * Runs the course-count SQL that CursoFabricaSQL builds for the portal's Moodle version and
     * table prefix. The result stays null when the query returns no row.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao) throws Exception {
        Long r=null;
        String sql = null;
        ResultSet rst = null;
        sql =CursoFabricaSQL.getCountListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        if (rst != null) {
            rst.close();
        }
        return r;
    }
    
    /**
     * HTTP variant of the remote count: mode "S" is passed here and the single value is read
     * through getResult, while the row readers pass "M" and iterate getResults.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao) throws Exception {
        Long r=null;
        String sql = null;
        sql =CursoFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
        r=gmoodleXReport.getResponse().getResult();
        return r;
    }
    
    
     /**
      * Reads one page of remote courses over JDBC, builds them with getResultSet, then merges the
      * context ids and grade counts fetched for the collected Moodle ids. Moodle ids are collected
      * only when both paging values are non-null and non-zero. Without paging the two lookups
      * therefore receive an empty id list.
      */
     public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
         List<GmoodleMdlCourse> cursoList = new ArrayList<>();
         List listId=new ArrayList();
         String sql = null;
         ResultSet rst = null;
         sql =CursoFabricaSQL.getListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(),paginarX, paginarY);
         rst = stm.executeQuery(sql);
         while (rst.next()) {
             GmoodleMdlCourse o=getResultSet(rst, portal);
             if (paginarX != null && paginarY != null) {
                 if (paginarX != 0 && paginarY != 0) {
                     listId.add(o.getIdCourse());
                 }
             }
             cursoList.add(o);
         }
         if (rst != null) {
             rst.close();
         }
         // The extra lookups run only when the page returned courses, so an empty page returns the
         // empty list without further queries.
         if (cursoList.size() > 0) {
             Map<Long, Long> mcontextid = getContextRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), listId);
             Map<Long, Integer> mqavaliacao = getCountAvaliacaoRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), listId);
             cursoList = atualizarList(cursoList, mcontextid, mqavaliacao);
         }
         return cursoList;
    }
     
     /**
      * Builds course objects from bare Moodle ids and fills them with remote grade counts and
      * access data. It adds local role-assignment user and access counts, looked up by the local
      * ids derived from the same Moodle ids. The local lookups use em, so this method needs an
      * EntityManager.
      */
     public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal,List list) throws Exception {
        List<GmoodleMdlCourse> cursoList = new ArrayList<>();
        Map<Long, Integer> mqavaliacao = getCountAvaliacaoRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),list);
        Map<Long, Long[]> macesso = getAccessRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),list);
        GmoodleMdlRoleAssignmentsDAO ra=new GmoodleMdlRoleAssignmentsDAO(em);
        GmoodleMdlRoleAssignmentsDTOP raudtop=new GmoodleMdlRoleAssignmentsDTOP();
        raudtop.setIdPortal(portal.getId());
        // The local ids are derived from the remote ids and the portal id, so the role-assignment
        // maps come back keyed the way atualizarList looks them up.
        raudtop.setCourses(GmoodleUtil.getIdLocalByIdRemote(list, portal.getId()));
        Map<Long, Long> musercount = ra.getCountUser(raudtop, 20);
        GmoodleMdlRoleAssignmentsActivityDTOP radtop=new GmoodleMdlRoleAssignmentsActivityDTOP();
        radtop.setIdPortal(portal.getId());
        radtop.setCourses(GmoodleUtil.getIdLocalByIdRemote(list, portal.getId()));
        Map<Long, Long> musercountacesso = ra.getCountAccess( radtop, 20);
        cursoList=atualizarList(portal.getId(),list, mqavaliacao, macesso, musercount, musercountacesso);
        return cursoList;
    }
    
    /**
     * Maps one remote course row to an unsaved entity whose id combines portal and Moodle ids. The
     * row must contain guest and enrolperiod columns for versions before 2.0, since they are read
     * only then.
     */
    private GmoodleMdlCourse getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception {
         GmoodleMdlCourse course = new GmoodleMdlCourse();
         course.setIdPortal(portal);
         course.setIdCourse(rst.getLong("id"));
         // The local id is the decimal text of the portal id followed by the Moodle id. Example:
         // portal 3 and course 45 give 345.
         course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
         course.setFullname(rst.getString("fullname"));
         course.setShortname(rst.getString("shortname"));
         GmoodleMdlCourseCategories category = new GmoodleMdlCourseCategories();
         category.setIdPortal(portal);
         // Category 0 or below leaves the course without a category. Positive categories get a
         // composed id built the same way as the course's.
         if(rst.getLong("category") > 0){
             category.setIdCategories(rst.getLong("category"));
             category.setId(new Long(new StringBuilder().append(portal.getId()).append(category.getIdCategories()).toString()));
             course.setCategory(category);
         }
         course.setSummary(rst.getString("summary"));
         course.setFormat(rst.getString("format"));
         // guest and enrolperiod are read only for portals whose version orders before 2.0,
         // matching the older column list used by searchRemote.
         if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("2.0")) {
             course.setGuest(rst.getBoolean("guest"));
             course.setEnrolperiod(GmoodleUtil.castToData(rst.getLong("enrolperiod")));
         }
         course.setStartdate(GmoodleUtil.castToData(rst.getLong("startdate")));
         course.setVisible(rst.getBoolean("visible"));
         course.setGroupmode(rst.getInt("groupmode"));
         course.setGroupmodeforce(rst.getInt("groupmodeforce"));
         course.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
         course.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
         course.setSortorder(rst.getLong("sortorder"));
         return course;
     }
     
    /**
     * HTTP counterpart of the paged remote import. Values are read by column position from each
     * returned line, with positions 14 and 15 read only for versions before 2.0. Unlike the JDBC
     * variant it does not fetch context ids or grade counts.
     */
    public List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
         List<GmoodleMdlCourse> cursoList = new ArrayList<>();
         String sql = null;
         sql =CursoFabricaSQL.getListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX, paginarY);
         GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
         for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
             String linha=gmoodleXReport.getResponse().getResults().get(i);
             GmoodleMdlCourse course = new GmoodleMdlCourse();
             GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
             course.setIdPortal(syncDto.getPortal());
             course.setIdCourse(data.getLong(1, true));
             course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));
             course.setFullname(data.getString(2));
             course.setShortname(data.getString(3));
             course.setSummary(data.getString(4));
             course.setFormat(data.getString(5));
             GmoodleMdlCourseCategories category = new GmoodleMdlCourseCategories();
             category.setIdPortal(syncDto.getPortal());
             // A null or non-positive category leaves the course uncategorised, as in
             // getResultSet.
             Long courseCategory=data.getLong(6, true);
             if(courseCategory!=null){
              if(courseCategory>0){
                 category.setIdCategories(courseCategory);
                 category.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(category.getIdCategories()).toString()));
                 course.setCategory(category);
                }
              }
             course.setStartdate(GmoodleUtil.castToData(data.getLong(7, true)));
             course.setVisible(data.getBoolean(8));
             course.setGroupmode(data.getInt(9));
             course.setGroupmodeforce(data.getInt(10));
             course.setTimecreated(GmoodleUtil.castToData(data.getLong(11, true)));
             course.setTimemodified(GmoodleUtil.castToData(data.getLong(12, true)));
             course.setSortorder(data.getLong(13,true));
             if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("2.0")) {
                 course.setGuest(data.getBoolean(14));
                 course.setEnrolperiod(GmoodleUtil.castToData(data.getLong(15, true)));
             }
             cursoList.add(course);
         }
         return cursoList;
     }
     
     /**
      * Counts local courses matching the search filters. searchJPQL must run before any parameters
      * are bound, because it configures the date operators whose parameters are bound afterwards.
      */
     public Long searchCount(GmoodleMdlCourseDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlCourse o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        // Each OperadorMatematicoSQL binds its own parameters, so the query must contain the
        // fragments that searchJPQL appended for them.
        query = pesq.getEnddateop().getJPSqlDataQueryParameter(query);
        if (pesq.getStartdate() != null) {
            query.setParameter("startdate", pesq.getStartdate());
        }
         if (pesq.getEnddate() != null) {
            query.setParameter("enddate", pesq.getEnddate());
        }
        query = pesq.getValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getValidateTimesend().getJPSqlDataQueryParameter(query);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Returns matching local courses ordered by full name, paged only when both paging values are
     * set.
     */
    public List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlCourse o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.fullname").toString();
        Query query = em.createQuery(sql);
        query = pesq.getEnddateop().getJPSqlDataQueryParameter(query);
        if (pesq.getStartdate() != null) {
            query.setParameter("startdate", pesq.getStartdate());
        }
        if (pesq.getEnddate() != null) {
            query.setParameter("enddate", pesq.getEnddate());
        }
        // paginarX is the first row index and paginarY the maximum number of rows returned.
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
         query.setFirstResult(pesq.getPaginarX());
         query.setMaxResults(pesq.getPaginarY());
        }
        query = pesq.getValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getValidateTimesend().getJPSqlDataQueryParameter(query);
        return query.getResultList();
    }
    
    /**
     * Counts remote courses with the same filters searchRemote uses, skipping courses whose format
     * is 'site'. The category LEFT JOIN keeps courses without a category.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
        Long r=null;
        String sql = null;
        ResultSet rst = null;
        TextoSql tsql = searchRemoteJPQL(pesq, portal);
        sql = new StringBuilder("SELECT COUNT(c.id) FROM ")
                .append(portal.getPrefixoTabela())
                .append("course c  LEFT JOIN ")
                .append(portal.getPrefixoTabela())
                .append("course_categories t ON c.category=t.id  WHERE c.format!='site'  ")
                .append(tsql.getFiltro())
                .toString();
       rst = stm.executeQuery(sql);
       if (rst.next()) {
            r = rst.getLong(1);
        }
       if (rst != null) {
            rst.close();
        }
        return r;
    }
    
    /**
     * Runs a filtered, ordered and limited search against the remote Moodle database. It then
     * enriches each course with context id, grade count, access figures, user count and
     * role-access count, all fetched in further remote queries keyed by Moodle id.
     */
    public List<GmoodleMdlCourse> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
        List<GmoodleMdlCourse> cursoList = new ArrayList<>();
        String sql = null;
        TextoSql tsql = searchRemoteJPQL(pesq, portal);
        ResultSet rst = null;
        ArrayList listIdCurso=new ArrayList();
        // Versions from 2.0 on select no guest or enrolperiod columns, which matches getResultSet
        // reading them only for older versions.
        if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {
            sql = new StringBuilder("SELECT c.id,c.fullname,c.shortname,c.summary,c.format,c.category,c.startdate,c.visible,c.groupmode,c.groupmodeforce,c.timecreated,c.timemodified,c.sortorder,t.name as categoryName FROM ")
                    .append(portal.getPrefixoTabela())
                    .append("course c  LEFT JOIN ")
                    .append(portal.getPrefixoTabela())
                    .append("course_categories t ON c.category=t.id  WHERE c.format!='site'  ")
                    .append(tsql.getFiltro())
                    .append("   ORDER BY c.fullname ")
                    .append(tsql.getLimite())
                    .toString();

        } else {
            sql = new StringBuilder("SELECT c.id,c.fullname,c.shortname,c.summary,c.format,c.category,c.guest,c.startdate,c.enrolperiod,c.visible,c.groupmode,c.groupmodeforce,c.timecreated,c.timemodified,c.sortorder,t.name as categoryName FROM ")
                    .append(portal.getPrefixoTabela())
                    .append("course c  LEFT JOIN ")
                    .append(portal.getPrefixoTabela())
                    .append("course_categories t ON c.category=t.id  WHERE c.format!='site'  ")
                    .append(tsql.getFiltro())
                    .append("   ORDER BY c.fullname ")
                    .append(tsql.getLimite())
                    .toString();
        }
       rst= stm.executeQuery(sql);
       while (rst.next()) {
           GmoodleMdlCourse course= getResultSet(rst, portal);
           // The category name is available only from the joined row, so it is set here rather
           // than in getResultSet.
           if (course.getCategory() != null) {
                course.getCategory().setName(rst.getString("categoryName"));
                course.getCategory().setIdPortal(portal);
            }
            listIdCurso.add(course.getIdCourse());
            cursoList.add(course);
        }
       if (rst != null) {
            rst.close();
        }
        // All lookups use the Moodle ids gathered above, and atualizarList matches them through
        // getIdCourse.
        Map<Long, Long> mcontextid = getContextRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),listIdCurso);
        Map<Long, Integer> mqavaliacao = getCountAvaliacaoRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),listIdCurso);
        Map<Long, Long[]> macesso = getAccessRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),listIdCurso);
        Map<Long, Long> musercount = getUserCountRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),listIdCurso);
        // Built without an EntityManager; only its remote Statement method is used here.
        GmoodleMdlRoleAssignmentsDAO ra=new GmoodleMdlRoleAssignmentsDAO();
        GmoodleMdlRoleAssignmentsAccessDTOP radtop=new GmoodleMdlRoleAssignmentsAccessDTOP();
        radtop.setCourses(listIdCurso);
        Map<Long, Long> musercountacesso = ra.getCountAccessRemote( stm, portal, radtop,20);
        cursoList = atualizarList(cursoList, mcontextid, mqavaliacao,macesso,musercount,musercountacesso);
        return cursoList;
    }
    
     /**
      * Builds the JPQL WHERE fragment for local course searches from the filled-in fields of
      * param. It also sets up param's date operators, which search and searchCount bind
      * afterwards, so this method must run first.
      */
     private TextoSql searchJPQL(GmoodleMdlCourseDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.In(" AND  ","o.id", param.getIds(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ","o.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.id", param.getIdPortal())); 
        filtro.append(ParamComandosSQL.In(" AND  ","o.idPortal.id", param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ","o.idPortal.id", param.getIdsNotPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  "," OR  ","o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        // A simple search matches the text against full name and short name concatenated;
        // otherwise each name has its own filter.
        if (param.isSampleSearch()) {
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.fullname,o.shortname)", param.getSampleSearchQuery()));
        } else {
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.fullname", param.getFullname()));
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.shortname", param.getShortname()));
        }
        // A single status takes precedence; the status list is used only when no single status is
        // given.
        if (param.getIdStatus() != null) {
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idCourseStatus.id", param.getIdStatus()));
        } else if (param.getIdsStatus() != null) {
            filtro.append(ParamComandosSQL.In(" AND  ", "o.idCourseStatus.id", param.getIdsStatus(), false));
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.category.id", param.getCategory()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.category.id", param.getCategories(), false));
        filtro.append(ParamComandosSQL.LikePaiFilho(" AND  "," OR ","o.category.idTree",param.getCategoryTree()));
        // datetimeValidate 1 selects courses running today: started by today's start and ending at
        // or after today's end. 0 selects courses that started before today and whose end date
        // falls before today's end.
        if (param.getDatetimeValidate() != null) {
            Date dnow=new Date();
            Date todayStart=Data.getDataHoraInicial(dnow);
            Date todayEnd=Data.getDataHoraFinal(dnow);
            if(param.getDatetimeValidate()==1){
               param.getValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR_IGUAL);
               param.getValidateTimestart().setDataX(todayStart);
               param.getValidateTimestart().setColuna("o.startdate");
               param.getValidateTimesend().setOperador(OperadorMatematicoSQL.MAIOR_IGUAL);
               param.getValidateTimesend().setDataX(todayEnd);
               param.getValidateTimesend().setColuna("o.enddate");
            }else if(param.getDatetimeValidate()==0){
               param.getValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR);
               param.getValidateTimestart().setDataX(todayStart);
               param.getValidateTimestart().setColuna("o.startdate");
               param.getValidateTimesend().setOperador(OperadorMatematicoSQL.MENOR);
               param.getValidateTimesend().setDataX(todayEnd);
               param.getValidateTimesend().setColuna("o.enddate");
            }
            // Also reached when datetimeValidate is neither 0 nor 1; the operators then keep
            // whatever settings param already had.
            filtro.append(param.getValidateTimestart().getJPSqlData());
            filtro.append(param.getValidateTimesend().getJPSqlData());
        }else{
            param.setValidateTimestart(new OperadorMatematicoSQL("coursevalidatetimestart"));
            param.setValidateTimesend(new OperadorMatematicoSQL("coursevalidatetimesend"));
        }
        if(param.getStartdate() !=null){
           filtro.append(" AND  o.startdate >=:startdate ");
        }
        if(param.getEnddate() !=null){
           // Keeps courses ending on or after the given end date; the value is bound under
           // :enddate by the callers.
           filtro.append(" AND  o.enddate >=:enddate  "); 
        }
        // The end-date operator always targets o.enddate, whatever column it had before.
        param.getEnddateop().setColuna("o.enddate");
        filtro.append(param.getEnddateop().getJPSqlData());
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " >= ", "o.enableMention", param.getEnableMention()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " >= ", "o.showMentionStudent", param.getShowMentionStudent()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " >= ", "o.mentionLaunch", param.getMentionLaunch()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " >= ", "o.blockUpdateRoleAssignmentStatus", param.getBlockUpdateRoleAssignmentStatus()));
        tsql.setFiltro(filtro.toString());
        return tsql;
    }
     
    /**
     * Builds the SQL WHERE fragment and row limit for remote course searches.
     * ComandosProprietarios writes the concatenation and the paging clause in the dialect of the
     * portal's database.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlCourseDTOP param,GmoodlePortal portal) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp=new ComandosProprietarios(portal.getSisBd());
        StringBuffer filtro = new StringBuffer("");
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getIdCourse())); 
         filtro.append(ParamComandosSQL.In(" AND  ","c.id", param.getIds(),false));
         if (param.isSampleSearch()) {
            filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname","c.shortname"), param.getSampleSearchQuery()));
         } else {
            filtro.append(ParamComandosSQL.Like(" AND  ", "c.fullname", param.getFullname()));
            filtro.append(ParamComandosSQL.Like(" AND  ", "c.shortname", param.getShortname()));
         }
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCategory()));
         filtro.append(ParamComandosSQL.In(" AND  ", "c.category", param.getCategories(), false));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " >= ", "c.startdate", param.getStartdate()));
         tsql.setFiltro(filtro.toString());
         String limite="";
         // The limit is empty unless both paging values are set, so an unpaged search returns
         // every matching row.
         if(param.getPaginarX()!=null && param.getPaginarY()!=null){
             limite= cp.Limite(param.getPaginarX(),param.getPaginarY());
         }
         tsql.setLimite(limite);
         return tsql;
     }
     
    
     /*
       Calcula total de alunos e professores por curso acordo com versão do mootle - 1.6 ou - 1.7
     */
     public Map<Long, Long> getUserCountRemote(Statement stm, String versao, String prefixoTabela,List listCurso) throws Exception {
         // Keyed by Moodle course id, holding the number of enrolled users per course.
         Map<Long, Long> mmatricula = new HashMap<>();
         ResultSet rst = null;
         String sql = "";
         // Before 1.7 students and teachers are counted by two queries and added per course.
         // Example: 30 students and 2 teachers give 32. A course with teachers but no students is
         // not in the result, because only the student map is iterated.
         if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {
            Map<Long, Long> mqaluno = new HashMap<>();
            sql = UsuarioFabricaSQL.getListCountStudentByCurso(versao, prefixoTabela, listCurso);
            rst = stm.executeQuery(sql);
            while (rst.next()) {
                mqaluno.put(rst.getLong(1), rst.getLong(2));
            }
            Map<Long, Long> mqprof = new HashMap<>();
            sql = UsuarioFabricaSQL.getListCountTeacherByCurso(versao, prefixoTabela, listCurso);
            rst = stm.executeQuery(sql);
            while (rst.next()) {
                mqprof.put(rst.getLong(1), rst.getLong(2));
            }
            Iterator it = mqaluno.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Long idCurso = (Long) pairs.getKey();
                Long aluno = (Long) pairs.getValue();
                Long prof = new Long(0);
                if (mqprof.containsKey(idCurso)) {
                    prof = mqprof.get(idCurso);
                }
                Long qmat = aluno + prof;
                mmatricula.put(idCurso, qmat);
            }
            return mmatricula;
        }
        // From 1.7 one query returns the count per course directly.
        sql = UsuarioFabricaSQL.getListCountByCurso(versao, prefixoTabela, listCurso);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            mmatricula.put(rst.getLong(1), rst.getLong(2));
        }
        return mmatricula;
     }
     
     
     /**
      * Maps course-module ids to instance ids, or the reverse when mapKayIdValueInstance is true.
      * A duplicate key keeps only the last row read.
      */
     public Map<Long, Long> getModuleCmidRemote(Statement stm, String versao, String prefixoTabela,Long module,boolean mapKayIdValueInstance, List instanceList) throws Exception {
        Map<Long, Long> m = new HashMap<>();
        String sql = "";
        ResultSet rst = null;
        sql = CursoFabricaSQL.getModuleCmid(versao, prefixoTabela, module,instanceList);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            if (!mapKayIdValueInstance) {
                m.put(rst.getLong("id"), rst.getLong("instance"));
            } else {
                m.put(rst.getLong("instance"), rst.getLong("id"));
            }
        }
        return m;
    }
     
    /**
     * HTTP variant: with the flag false the key is the second returned column and the value the
     * first; with true the first column is the key.
     */
    public Map<Long, Long> getModuleCmidRemote(GMoodleHttpSyncDTO syncDto,Long module,boolean mapKayIdValueInstance,List instanceList) throws Exception {
      Map<Long, Long> m = new HashMap<>();
      String sql = "";
      sql =CursoFabricaSQL.getModuleCmid(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), module,instanceList);
      GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
      for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
          String linha=gmoodleXReport.getResponse().getResults().get(i);
          GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
          if(!mapKayIdValueInstance){
                m.put(data.getLong(2,true), data.getLong(1,true));
            }else{
                m.put(data.getLong(1,true), data.getLong(2,true));
            }
      }
      return m;
    }
     
    /**
     * Maps Moodle course id to context id, but only for versions 1.7 and later; older versions get
     * an empty map.
     */
    public Map<Long, Long> getContextRemote(Statement stm, String versao, String prefisoTabela,List idList) throws Exception {
        Map<Long, Long> m = new HashMap<>();
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
            ResultSet rst = null;
            String sql = CursoFabricaSQL.getContextList(versao, prefisoTabela,idList);
            rst = stm.executeQuery(sql);
            while (rst.next()) {
                m.put(rst.getLong("instanceid"), rst.getLong("id"));
            }
            return m;
        }
        return m;
    }

    /**
     * Maps Moodle course id to the grade count that the AvaliacaoFabricaSQL query returns for the
     * listed courses.
     */
    public Map<Long, Integer> getCountAvaliacaoRemote(Statement stm, String versao, String prefisoTabela,List idList) throws Exception {
        Map<Long, Integer> m = new HashMap<>();
        ResultSet rst = null;
        String sql = AvaliacaoFabricaSQL.getListCountByCurso(versao, prefisoTabela,idList);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            m.put(rst.getLong("courseid"), rst.getInt("qavaliacao"));
        }
        return m;
    }

    /**
     * Maps Moodle course id to [firstaccess, lastaccess, log count] from the remote log. JDBC
     * getLong turns SQL NULL into 0, so missing values arrive as 0 before castToData.
     */
    public Map<Long, Long[]> getAccessRemote(Statement stm, String versao, String prefisoTabela,List sectionsList) throws Exception {
        Map<Long, Long[]> m = new HashMap<>();
        String sql = LogFabricaSQL.getListCountLastAcessByCurso(versao, prefisoTabela,sectionsList);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            Long[] acesso = new Long[3];
            acesso[0] = rst.getLong("firstaccess");
            acesso[1] = rst.getLong("lastaccess");
            acesso[2] = rst.getLong("qlog");
            m.put(rst.getLong("course"), acesso);
        }
        return m;
    }

    /**
     * Looks up a remote module id by name through a bound parameter on the statement's connection.
     * It returns 0 when no module has that name.
     */
    public Long getModuleIdRemote(Statement stm, String prefixoTabela, String module) throws Exception {
        long r = 0;
        String sql = new StringBuilder("SELECT id FROM ").append(prefixoTabela).append("modules WHERE name=?").toString();
        ResultSet rst = null;
        PreparedStatement pstm = stm.getConnection().prepareStatement(sql);
        try {
            pstm.setString(1, module);
            rst = pstm.executeQuery();
            if (rst.next()) {
                r = rst.getLong("id");
            }
        } finally {
            pstm.close();
        }
        return r;
    }
    
    /**
     * Doubles backslashes and single quotes so a value can be placed inside a quoted SQL literal.
     * Example: O'Neil becomes O''Neil.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
     /**
      * HTTP variant that embeds the escaped name in the SQL text; with several rows the last one
      * read wins, and with none the result is 0.
      */
     public Long getModuleIdRemote(GMoodleHttpSyncDTO syncDto, String module) throws Exception {
      long r = 0;
      String sql = new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("modules WHERE name='").append(quoteLiteral(module)).append("'").toString();
      GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
      for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
          String linha=gmoodleXReport.getResponse().getResults().get(i);
          GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
          r=data.getLong(1,true);
      }
      return r;
    }

    /**
     * Maps every remote module id to its name without filtering.
     */
    public Map<Long, String> getModuleIdNameRemote(Statement stm, String prefixoTabela) throws Exception {
        Map<Long, String> m = new HashMap<>();
        String sql = new StringBuilder("SELECT id,name FROM ").append(prefixoTabela).append("modules ").toString();
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            m.put(rst.getLong("id"), rst.getString("name"));
        }
        return m;
    }
    
   /**
    * Maps each context id of contextlevel 50 to its instanceid, for versions 1.7 and later; the
    * key is the context id, the reverse of getContextRemote.
    */
   public Map<Long, Long> getIdContextIdCourse(Statement stm, String versao, String prefixoTabela) throws Exception {
        Map<Long, Long> m = new HashMap<>();
         if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
             String sql = new StringBuilder("SELECT id,instanceid FROM ").append(prefixoTabela).append("context WHERE contextlevel=50 ").toString();
             ResultSet rst = null;
             rst = stm.executeQuery(sql);
             while (rst.next()) {
                 m.put(rst.getLong("id"), rst.getLong("instanceid"));
             }
             if (rst != null) {
                 rst.close();
             }
             return m;
         }
        return m;
    }
    
    /**
     * HTTP variant of the same map: the first returned column is the key and the second the value.
     */
    public Map<Long, Long> getIdContextIdCourse(GMoodleHttpSyncDTO syncDto) throws Exception {
      Map<Long, Long> m = new HashMap<>();
      if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("1.7")) {
          String sql = new StringBuilder("SELECT id,instanceid FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("context WHERE contextlevel=50 ").toString();
          GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
          for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
              String linha=gmoodleXReport.getResponse().getResults().get(i);
              GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
              m.put(data.getLong(1,true), data.getLong(2,true)); 
          }
          return m;
       }
      return m;
    }
   
    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
  
    /**
     * Merges the remote lookup maps into the given courses by Moodle id. The course objects are
     * changed in place and returned in a new list. A field changes only when its map has the
     * course, so missing keys keep the existing values.
     */
    private  List<GmoodleMdlCourse> atualizarList(List<GmoodleMdlCourse> list,Map<Long, Long> mcontextid,Map<Long, Integer> mqavaliacao,Map<Long, Long[]> macesso,Map<Long, Long> musercount,Map<Long, Long> musercountacesso){
        List<GmoodleMdlCourse> l= new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse o=list.get(i);
            if(macesso.containsKey(o.getIdCourse())){
                Long[] d = macesso.get(o.getIdCourse());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            if(mcontextid.containsKey(o.getIdCourse())){
                o.setContextId(mcontextid.get(o.getIdCourse()));
            }
            if(mqavaliacao.containsKey(o.getIdCourse())){
                o.setGradecount(mqavaliacao.get(o.getIdCourse()));
            }
            if(musercount.containsKey(o.getIdCourse())){
                o.setRacount(musercount.get(o.getIdCourse()));
            }
            if(musercountacesso.containsKey(o.getIdCourse())){
                o.setRaaccesscount(musercountacesso.get(o.getIdCourse()));
            }
            l.add(o); 
        }
        return l;
    }
    
    /**
     * Reduced merge used by the paged import, setting only the context id and grade count.
     */
    private  List<GmoodleMdlCourse> atualizarList(List<GmoodleMdlCourse> list,Map<Long, Long> mcontextid,Map<Long, Integer> mqavaliacao){
        List<GmoodleMdlCourse> l= new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse o=list.get(i);
            if(mcontextid.containsKey(o.getIdCourse())){
                o.setContextId(mcontextid.get(o.getIdCourse()));
            }
            if(mqavaliacao.containsKey(o.getIdCourse())){
                o.setGradecount(mqavaliacao.get(o.getIdCourse()));
            }
            l.add(o); 
        }
        return l;
    }
    
    /**
     * Builds fresh course objects from bare Moodle ids, composing each local id from idPortal. It
     * returns null, not an empty list, when list is null. Each element must be a Long.
     */
    private  List<GmoodleMdlCourse> atualizarList(Long idPortal,List list,Map<Long, Integer> mqavaliacao,Map<Long, Long[]> macesso,Map<Long, Long> musercount,Map<Long, Long> musercountacesso){
        List<GmoodleMdlCourse> l= new ArrayList<>();
        if(list==null){
           return null; 
        }
        for (int i = 0; i < list.size(); i++) {
            Long r=(Long)list.get(i);
            GmoodleMdlCourse o=new GmoodleMdlCourse();
            // Same composition as getResultSet. Example: portal 3 and Moodle id 45 give local id
            // 345.
            o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
            o.setIdCourse(r);
            if(macesso.containsKey(o.getIdCourse())){
                Long[] d = macesso.get(o.getIdCourse());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            if(mqavaliacao.containsKey(o.getIdCourse())){
                o.setGradecount(mqavaliacao.get(o.getIdCourse()));
            }
            if(musercount.containsKey(o.getIdCourse())){
                o.setRacount(musercount.get(o.getIdCourse()));
            }
            if(musercountacesso.containsKey(o.getIdCourse())){
                o.setRaaccesscount(musercountacesso.get(o.getIdCourse()));
            }
            l.add(o); 
        }
        return l;
    }
    
}
