/*
 * Moves forum records between a remote portal's database and the local gmoodle_mdl_forum table,
 * and keeps access statistics on those records. Import reads remote rows either through a JDBC
 * Statement or through GMoodleXReport over HTTP. Each row becomes a GmoodleMdlForum whose local id
 * joins the portal id and the remote forum id. Follow-up queries then fill instance, discussion
 * and post counts before create or update writes the list with batched JDBC. The consolidation
 * methods aggregate GmoodleMdlLog rows per cmid through JPQL and write first/last access, log,
 * user and time counters back to the table. JPQL methods need the EntityManager from the
 * one-argument constructor, and the two consolidation writers close the Connection they are given.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumInfoPostsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.ForumFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

/**
 * Keeps no state besides em. Every JDBC or remote call works on the Connection, Statement or sync
 * DTO passed in, and only the two consolidation writers close what they receive; all other methods
 * leave it open for the caller.
 */
public class GmoodleMdlForumDAO {
 /**
  * Null when the no-argument constructor was used; every JPQL method, including the readers called
  * by the consolidation writers, dereferences it.
  */
 private EntityManager em;
    

    /**
     * Leaves em null, so such an instance suits members that never query through JPA, such as the
     * batch writers create and update, the remote import and search readers, and the list helpers.
     */
    public GmoodleMdlForumDAO() {

    }

    /**
     * Constructor for the JPQL paths: lookups, search, existence checks, updateForImport and the
     * log aggregations all run on this EntityManager.
     */
    public GmoodleMdlForumDAO(EntityManager em) {
        this.em = em;
    }
    
    /**
     * Inserts each entity of the list as one batched row, then optionally prunes rows of the same
     * portal whose course is no longer in gmoodle_mdl_course. Every element must have a non-null
     * getIdPortal, since its id is bound for each row, and the portal used for pruning comes from
     * the first element only. A null list returns the unexecuted statement. The statement is
     * returned open, so the caller owns it.
     */
    public  SQLPreparedStatement create(Connection conn,List<GmoodleMdlForum> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception{
       // Placeholder positions 1 to 24 follow this column list, and the ps.set indexes below must
       // keep the same order.
       String sql = "INSERT INTO gmoodle_mdl_forum (id,id_forum,instance,type,name,intro,assessed,assesstimestart,assesstimefinish,scale,maxbytes,forcesubscribe,trackingtype,rsstype,rssarticles,timemodified,warnafter,blockafter,blockperiod,discussionscount,postscount,timebackup,course,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
       SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
       // Taken once before the loop, so every row of one call gets the same timebackup value.
       Date timeBackup  = new Date();
       Long idportal = null;
       if(list!=null){
          for (int i = 0; i < list.size(); i++) {
             GmoodleMdlForum o =list.get(i);
             // Only the first element sets idportal, which the pruning delete uses; the list has
             // to hold forums of a single portal for that delete to cover all of them.
             if(i==0){
                idportal = o.getIdPortal().getId();
             }
             Long user = null;
             Long course = null;
             Long forum = null;
             // A forum without a course binds null into the course column. The pruning delete's
             // course > 0 test is not true for null, so such rows survive it.
             if(o.getCourse()!=null){
                course = o.getCourse().getId();
             } 
             ps.set(1,o.getId());
             ps.set(2,o.getIdForum());
             ps.set(3,o.getInstance());
             ps.set(4,o.getType());
             ps.set(5,o.getName());
             ps.set(6,o.getIntro());
             ps.set(7,o.getAssessed());
             ps.set(8,o.getAssesstimestart(),true);
             ps.set(9,o.getAssesstimefinish(),true);
             ps.set(10,o.getScale());
             ps.set(11,o.getMaxbytes());
             ps.set(12,o.getForcesubscribe());
             ps.set(13,o.getTrackingtype());
             ps.set(14,o.getRsstype());
             ps.set(15,o.getRssarticles());
             ps.set(16,o.getTimemodified(),true);
             ps.set(17,o.getWarnafter());
             ps.set(18,o.getBlockafter());
             ps.set(19,o.getBlockperiod());
             ps.set(20,o.getDiscussionscount());
             ps.set(21,o.getPostscount());
             ps.set(22,timeBackup,true);
             ps.set(23,course);
             ps.set(24,o.getIdPortal().getId());
             ps.addBatch();
          }
          // All queued rows go to the database in this single executeBatch call.
          ps.executeBatch();
          // Deletes rows of the portal that point at a positive course id missing from the local
          // course table. For example, if portal 7 has forum rows for courses 71 and 72 while
          // gmoodle_mdl_course holds only 71 for that portal, the rows with course 72 are deleted.
          // With an empty list idportal stays null and the text reads id_portal=null, which
          // matches no row in SQL.
          if(deleteRecordWithoutKeyIntegrity){
            Statement stm = conn.createStatement();
            // idportal is a Long, so appending it places only a number, or the word null, into the
            // SQL text.
            stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_forum  WHERE id_portal=").append(idportal).append(" AND course  > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal).append(")").toString());
            int[] result;
            // The try/finally closes the delete statement even if the batch throws. Its counts
            // reach ps through updateContSQLDelete only when the batch succeeds.
            try {
                result = stm.executeBatch();
            } finally {
                stm.close();
            }
            ps.updateContSQLDelete(result);
          }
         return ps;
       }
       return ps;
    }
    
     
    /**
     * Rewrites every listed forum by local id in one batch and refreshes timebackup with a single
     * stamp for the call. id_forum and id_portal are not changed, and no rows are pruned. A null
     * list returns the unexecuted statement, which stays open for the caller.
     */
    public  SQLPreparedStatement update(Connection conn,List<GmoodleMdlForum> list) throws Exception{
       // Placeholders 1 to 21 follow the SET list, starting with timebackup and course, and
       // placeholder 22 is the id in the WHERE clause; the set calls below depend on that order.
       String sql = "UPDATE gmoodle_mdl_forum SET timebackup=?,course=?, instance=?,type=?,name=?,intro=?,assessed=?,assesstimestart=?,assesstimefinish=?,scale=?,maxbytes=?,forcesubscribe=?,trackingtype=?,rsstype=?,rssarticles=?,timemodified=?,warnafter=?,blockafter=?,blockperiod=?,discussionscount=?,postscount=? WHERE id=?";
       SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
       Date timeBackup  = new Date();
       if(list!=null){
          for (int i = 0; i < list.size(); i++) {
             GmoodleMdlForum o =list.get(i);
             Long user = null;
             Long course = null;
             Long forum = null;
             // As in create, a forum with no course writes null into course.
             if(o.getCourse()!=null){
                course = o.getCourse().getId();
             } 
             ps.set(1,timeBackup,true);
             ps.set(2,course);
             ps.set(3,o.getInstance());
             ps.set(4,o.getType());
             ps.set(5,o.getName());
             ps.set(6,o.getIntro());
             ps.set(7,o.getAssessed());
             ps.set(8,o.getAssesstimestart(),true);
             ps.set(9,o.getAssesstimefinish(),true);
             ps.set(10,o.getScale());
             ps.set(11,o.getMaxbytes());
             ps.set(12,o.getForcesubscribe());
             ps.set(13,o.getTrackingtype());
             ps.set(14,o.getRsstype());
             ps.set(15,o.getRssarticles());
             ps.set(16,o.getTimemodified(),true);
             ps.set(17,o.getWarnafter());
             ps.set(18,o.getBlockafter());
             ps.set(19,o.getBlockperiod());
             ps.set(20,o.getDiscussionscount());
             ps.set(21,o.getPostscount());
             ps.set(22,o.getId());
             ps.addBatch();
          }
          ps.executeBatch();
         return ps;
       }
       return ps;
    }
    
    
   public  SQLPreparedStatement updateInfoForImport(Connection conn,List<GmoodleMdlForum> list) throws Exception{
       String sql = "UPDATE gmoodle_mdl_forum SET timebackup=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,raccesscount=?,discussionscount=?,postscount=? WHERE id=? ";
       SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
       return ps;
    }

/**
 * Counts, per log cmid, the distinct users with any forum log entry in the course, over the whole
 * log rather than an id window. For example, entries (cmid 5, user 1), (5, 1), (5, 2) and (9, 1)
 * give {5=2, 9=1}. Rows whose cmid is null are dropped, and a null count would be stored as a null
 * value.
 */
public Map<Long,Long> getUserAccessCount(Long course) {
        String sql = "SELECT  o.cmid, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND o.module=:module  GROUP BY  o.cmid ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        List result = query.getResultList();
        Map<Long,Long> m = new HashMap();
        // A null result yields an empty map, the same as no rows.
        if(result==null){return m;}
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[])result.get(i);
            Long key = null;
            Long value = null;
            if(o[0]!=null){
               key = (Long)o[0];
            }
            if(o[1]!=null){
               value = (Long)o[1];
            }
            if(key!=null){
                 m.put(key, value);
            }
        }
          return m;
    } 

    /**
     * Same per-cmid distinct-user count as getUserAccessCount, restricted to users holding a role
     * assignment in the same course that is not flagged mdlDeleted. The course value is bound
     * twice, once for the log filter and once for the subquery.
     */
    public Map<Long,Long> getRaAccessCount(Long course) {
        String sql = "SELECT  o.cmid, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND o.module=:module AND  o.userid.id IN (SELECT  ra.userid.id FROM GmoodleMdlRoleAssignments ra WHERE ra.course.id=:coursera AND ra.mdlDeleted=:mdlDeleted) GROUP BY  o.cmid ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        query.setParameter("coursera", course);
        query.setParameter("mdlDeleted", false);
        List result = query.getResultList();
        Map<Long,Long> m = new HashMap();
        if(result==null){return m;}
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[])result.get(i);
            Long key = null;
            Long value = null;
            if(o[0]!=null){
               key = (Long)o[0];
            }
            if(o[1]!=null){
               value = (Long)o[1];
            }
            if(key!=null){
                 m.put(key, value);
            }
        }
          return m;
    } 

    /**
     * Aggregates forum log entries whose id lies in the half-open window (idx, idy] into first
     * time, last time and entry count per cmid. For example, idx 100 and idy 250 cover log ids 101
     * to 250, so a following window starting at idx 250 does not overlap it. Entries without a
     * cmid are filtered out in the query itself.
     */
    public Map<Long,Object[]> getNewInfoAccessConsolidated(Long course,Long idx,Long idy) {
        String sql = "SELECT  o.cmid, MIN(o.time), MAX(o.time),COUNT(o.id) FROM GmoodleMdlLog o WHERE  o.id > :idx AND o.id <= :idy AND o.course.id=:course  AND o.module=:module AND o.cmid IS NOT NULL GROUP BY  o.cmid ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        List result = query.getResultList();
        Map<Long,Object[]> m = new HashMap();
        if(result==null){return m;}
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[])result.get(i);
            Long cmid = null;
            if(o[0]!=null){
               cmid = (Long)o[0];
            }
             // The whole row is stored, so readers take index 1 as first time, 2 as last time and
             // 3 as count, with index 0 repeating the key.
             m.put(cmid, o);
        }
          return m;
    }
    
    /**
     * Returns Object[] rows in the order id, idForum, logcount, lastaccess.
     * updateInfoAccessConsolidated reads them by these positions, so the select list must keep
     * this order.
     */
    public List getLastInfoAccessConsolidated(Long course) {
        String sql = "SELECT o.id,o.idForum,o.logcount,o.lastaccess FROM GmoodleMdlForum o WHERE o.course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
         return query.getResultList();
    }

    /**
     * Rows are id, idForum, timeAccess, read by position in updateInfoTimeAccessConsolidated.
     */
    public List getLastInfoTimeAccessConsolidated(Long course) {
        String sql = "SELECT o.id,o.idForum,o.timeAccess FROM GmoodleMdlForum o WHERE o.course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return query.getResultList();
    }
    
    /**
     * Sums diffTime per cmid over forum log entries in the window (idx, idy]. A null idx starts
     * the window at 0, and a null or zero idy returns an empty map without querying. For example,
     * idx null and idy 500 cover log ids above 0 up to 500.
     */
    public Map<Long,Long>  getTimeAccess(Long course,Long idx, Long idy){
        Map<Long,Long> m = new HashMap();
         if(idx==null){
          idx=new Long(0);
         }
         if(idy==null || idy==0){
         return m;
       }
        String sql = "SELECT o.cmid,SUM(o.diffTime) FROM GmoodleMdlLog o WHERE  o.id > :idx AND o.id <= :idy AND  o.course.id=:course  AND o.module=:module GROUP BY o.cmid ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        List result = query.getResultList();
        if(result==null){return m;}
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[])result.get(i);
            Long idModule = null;
            Long timeAccess= null;
            if(o[0]!=null){
               idModule = (Long)o[0];
            }
            if(o[1]!=null){
               timeAccess = (Long)o[1];
            }
             // A null cmid lands under a null key, which HashMap allows.
             // updateInfoTimeAccessConsolidated only looks up non-null ids, so that entry is never
             // read there.
             m.put(idModule, timeAccess);
        }
      return m;

    }

    /**
     * Writes access statistics for each forum of the course. useraccesscount and raaccesscount
     * always come from the full log, while first/last access and logcount come from the log window
     * (idx, idy]. idx 0 means a rebuild: firstaccess is written and logcount replaced. Any other
     * idx is incremental: the window count is added to the stored one and firstaccess is left
     * untouched. idx and idy must be non-null because they are unboxed. Returns the statement's
     * count after the batch and closes both the statement and conn.
     */
    public int updateInfoAccessConsolidated(Connection conn,Long course,Long idx,Long idy) throws Exception {
       List listLastInfo = getLastInfoAccessConsolidated(course);
       Map<Long, Long> mRaAccessCount = getRaAccessCount(course);
       Map<Long, Long> mUserAccessCount = getUserAccessCount(course);
       // When idy is not above idx there is no new window: mNewInfo stays null and no forum
       // receives new first/last access or log count.
       Map<Long, Object[]> mNewInfo = null;
       if(idy > idx){
             mNewInfo = getNewInfoAccessConsolidated(course,idx,idy);
       }
       if(listLastInfo==null){return 0;}
       String sql = null;
       // The rebuild form has six placeholders including firstaccess and the incremental form has
       // five, so the binding further down branches on the same idx test.
       if(idx==0){
        sql ="UPDATE gmoodle_mdl_forum SET  firstaccess=?, lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=? WHERE id=?";
       }else{
       sql ="UPDATE gmoodle_mdl_forum  SET  lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=? WHERE  id=? ";
       }
       SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
       int r = 0;
       try{
       for (int i = 0; i < listLastInfo.size(); i++) {
             Object[] o = (Object[])listLastInfo.get(i);
             Long id = null;
             Long idModule= null;
             Date firtstAccess = null;
             Date lastAccess = null;
             Date lastAccessNew = null;
             Long logcount = null;
             Long logcountNew = null;
             Long useraccesscount = null;
             Long raaccesscount = null;
             if(o[0]!=null){
                id = (Long)o[0];
             }
             if(o[1]!=null){
                idModule = (Long)o[1];
             }
             if(o[2]!=null){
                logcount = (Long)o[2];
             }
             if(o[3]!=null){
                lastAccess = (Date)o[3];
             }
             // Both count maps are keyed by log cmid and are looked up here with the forum row's
             // idForum; a forum without a matching key keeps null for that count.
             if(idModule!=null && mRaAccessCount.containsKey(idModule)){
               raaccesscount = mRaAccessCount.get(idModule);
             }
             if(idModule!=null && mUserAccessCount.containsKey(idModule)){
               useraccesscount = mUserAccessCount.get(idModule);
             }
             // New window values exist only if a window was queried and had entries for this key.
             if(idModule!=null && mNewInfo!=null && mNewInfo.containsKey(idModule)){
                  Object[] newinfoc = mNewInfo.get(idModule);
                  if(newinfoc!=null){
                     if(newinfoc[1]!=null){
                        firtstAccess = (Date)newinfoc[1];
                     }
                     if(newinfoc[2]!=null){
                        lastAccessNew = (Date)newinfoc[2];
                     }
                     if(newinfoc[3]!=null){
                        logcountNew = (Long)newinfoc[3];
                     }
                  }
             }
             // For example, stored logcount 40 and window count 7 give 47 when idx is 500 but 7
             // when idx is 0. A null stored count becomes 7. A forum with no window entries keeps
             // 40, or gets null when idx is 0.
             if(idx==0){
                 logcount = logcountNew ;
             }else{
                 if(logcount==null){
                   logcount = logcountNew ;
                 }else{
                   if(logcountNew!=null){
                      logcount = logcount + logcountNew ;
                   }
                 }
             }
              // lastaccess moves forward only when the window reported a value; otherwise the
              // stored date is written back unchanged.
              if(lastAccessNew!=null){
                 lastAccess = lastAccessNew;
               }
             if(idx==0){
             ps.set(1,firtstAccess,true);
             ps.set(2,lastAccess,true);
             ps.set(3,logcount);
             ps.set(4,useraccesscount);
             ps.set(5,raaccesscount);
             ps.set(6,id);
             ps.addBatch();
             }else{
             ps.set(1,lastAccess,true);
             ps.set(2,logcount);
             ps.set(3,useraccesscount);
             ps.set(4,raaccesscount);
             ps.set(5,id);
             ps.addBatch();
             }
       }
       ps.executeBatch();
       r = ps.getCont();
       }catch(Exception e){
        e.printStackTrace();
        throw e;
       }
       finally{
          if(ps!=null){ps.close();}
          if(conn!=null){conn.close();}
       }
         return r;
    }

    /**
     * Adds the summed diffTime of the log window to each forum's stored time_access and stamps
     * timeupdatecsdt. As in the access writer, idx 0 replaces the stored total and any other idx
     * accumulates. idx must be non-null because it is unboxed in that test, even though
     * getTimeAccess itself accepts null. Returns the batch count and closes both the statement and
     * conn.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn,Long course,Long idx,Long idy) throws Exception {
       List listLastInfo = getLastInfoTimeAccessConsolidated(course);
       Map<Long, Long> mRaAccessCount = getRaAccessCount(course);
       if(listLastInfo==null){return 0;}
       // A null or zero idy gives an empty map, so every forum keeps its total, or gets null when
       // idx is 0.
       Map<Long,Long>  mNewTimeAccess = getTimeAccess(course,idx,idy);
       String sql = null;
       sql ="UPDATE gmoodle_mdl_forum  SET   time_access=?, timeupdatecsdt=? WHERE id=? ";
       SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
       int r = 0;
       try{
       for (int i = 0; i < listLastInfo.size(); i++) {
             Object[] o = (Object[])listLastInfo.get(i);
             Long id = null;
             Long idModule= null;
             Long timeAccess = null;
             Long timeAccessNew = null;
             if(o[0]!=null){
                id = (Long)o[0];
             }
             if(o[1]!=null){
                idModule = (Long)o[1];
             }
             if(o[2]!=null){
                timeAccess = (Long)o[2];
             }
             if(idModule!=null && mNewTimeAccess.containsKey(idModule)){
               timeAccessNew = mNewTimeAccess.get(idModule);
             }
             // For example, stored 3600 and window sum 120 give 3720 for idx 500 and 120 for idx
             // 0. With no window entry the stored 3600 is written back, unless idx is 0.
             if(idx==0){
                 timeAccess = timeAccessNew ;
             }else{
                 if(timeAccess==null){
                   timeAccess = timeAccessNew ;
                 }else{
                   if(timeAccessNew!=null){
                      timeAccess = timeAccess + timeAccessNew ;
                   }
                 }
             }
             ps.set(1,timeAccess);
             // A new Date is created per row, so rows of one batch can carry stamps a few
             // milliseconds apart.
             ps.set(2,new Date(),true);
             ps.set(3,id);
             ps.addBatch();
       }
       ps.executeBatch();
       r = ps.getCont();
       }catch(Exception e){
        e.printStackTrace();
        throw e;
       }
       finally{
          // As in the access writer, the caller's connection is closed here.
          if(ps!=null){ps.close();}
          if(conn!=null){conn.close();}
       }
         return r;
    }
    

    /**
     * Picks elements of list by position, in the order of index. Each index entry must be an
     * Integer. Null entries and positions at or beyond list.size() are skipped, and repeated
     * positions repeat the element. For example, list [a, b, c] with index [2, null, 5, 0] gives
     * [c, a]. A null argument returns an empty list.
     */
    public static List<GmoodleMdlForum> getListById(List<GmoodleMdlForum> list,List index) {
        List<GmoodleMdlForum> l = new ArrayList<GmoodleMdlForum>();
        if(index==null || list==null){return l;}
        for (int i = 0; i < index.size(); i++) {
            Integer ind = (Integer)index.get(i);
            if(ind!=null){
               int id = ind;
               if(id < list.size()){
                 l.add(list.get(id));
               }
            }
        }
        return l;
    }
  
    /**
     * Maps a portal id and remote forum id to the local id. getSingleResult throws
     * NoResultException when no row matches and NonUniqueResultException when several do.
     */
    public Long findId(Long idPortal,Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal AND o.idForum=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long)query.getSingleResult();
    } 
    
    /**
     * A JPQL bulk delete. It returns the number of rows removed, needs an active transaction and
     * bypasses the persistence context, so GmoodleMdlForum instances already loaded are not
     * updated.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlForum o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }  
    /**
     * Same match as findId but returns the whole entity, with the same exceptions for zero or
     * several rows.
     */
    public GmoodleMdlForum find(Long idPortal,Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal AND o.idForum=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlForum)query.getSingleResult();
    }  
    /**
     * Counts matching rows instead of loading one, so a missing forum gives false rather than an
     * exception.
     */
    public boolean exist(Long idPortal,Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal AND o.idForum=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
           e=true;
          }
     return e;
    }
    
    /**
     * Existence check by local id; updateForImport uses it to choose between merge and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForum o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
           e=true;
          }
    return e;          
    }

     /**
      * True when the portal has at least one forum row.
      */
     public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
           e=true;
          }
     return e;
    }
    
    /**
     * Stamps timebackup, then merges when a row with this local id exists and persists otherwise.
     * The existence check is a separate query run before the write. With merge, the managed copy
     * is a different object from o, which stays detached.
     */
    public  void updateForImport(GmoodleMdlForum o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){ 
           em.merge(o);  
        }else{  
           em.persist(o); 
        }
    }
    
    public int updateInfoForImport(GmoodleMdlForum o) {
        return 0;
    }
    
    /**
     * Highest remote forum id stored for the portal, or null when the portal has no forums, since
     * MAX over no rows yields null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql =  "SELECT MAX(o.idForum) FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long)query.getSingleResult();
    } 
    /**
     * Same maximum, limited to rows whose timebackup is at or before the given date.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup) {
        String sql = "SELECT MAX(o.idForum) FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup"; 
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long)query.getSingleResult();
    }
    /**
     * Latest timemodified of the portal's forums, converted to a Long by GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlForum o WHERE o.idPortal.id=:idPortal"; 
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date)query.getSingleResult());
    } 
    /**
     * Loads all forums of the given portal ids through an IN clause built by ComandoSQL. A null or
     * empty id list returns null, not an empty list, so callers must check for null.
     */
    public List<GmoodleMdlForum> findByPortal(List ids) {
        if(ids!=null && ids.size()>0){
        ComandoSQL cw = new ComandoSQL(false);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlForum o WHERE ").append(cw.IN("","o.idPortal.id",ids)).toString();
        Query query = em.createQuery(sql);
        return query.getResultList();
        }
        return null;
    } 
    
    /**
     * Returns the forum's name by local id; when no row matches, getSingleResult raises
     * NoResultException.
     */
    public String getName(Long id){
        String sql= "SELECT  name FROM GmoodleMdlForum  WHERE  id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (String)query.getSingleResult();
    }


/**
 * Counts remote forums for an import step by executing the SQL that ForumFabricaSQL builds from
 * the portal version, table prefix, operation and filter. Returns the first column of the first
 * row, or null when no row comes back. The result set is closed on the normal path, and stm stays
 * open for the caller.
 */
public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception{
        Long r=null;
        String sql=null;
        ResultSet rst=null;
        sql = ForumFabricaSQL.getCountListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao, filtroOperacao);
        rst=stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        } 
        if(rst!=null){rst.close();}  
        return r;
    }
       
 /**
  * Same count through the HTTP sync channel: the SQL is sent with GMoodleXReport in mode S and the
  * single result is read from the response.
  */
 public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao) throws Exception{
        Long r=null;
        String sql=null;
        ResultSet rst=null;
        sql = ForumFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");
       r =  gmoodleXReport.getResponse().getResult();
        return r;
    }

      /**
       * Imports one page of remote forums over JDBC. Rows are mapped by getResultSet and their
       * remote ids collected. When the page is not empty, three follow-up queries on the same
       * Statement supply instance ids, discussion counts and post counts, which the four-argument
       * atualizarList merges in.
       */
      public List<GmoodleMdlForum> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        List<GmoodleMdlForum> forumList = new ArrayList<GmoodleMdlForum>();
        List listId = new ArrayList();
        String sql=null;
        ResultSet rst=null;
    sql = ForumFabricaSQL.getListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao, filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst=stm.executeQuery(sql);
        GmoodleMdlForum o;
        // The loop must read every row first, because the follow-up queries below run on the same
        // Statement, and under JDBC that closes its open ResultSet.
        while (rst.next()) {
            o = getResultSet(rst,portal);
            listId.add(o.getIdForum());
            forumList.add(o);
        } 
        
        if(forumList.size() > 0){ 
        Map<Long,Long> instance = getInstance(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
        Map<Long, Long> mdiscussions = getCountDiscussions(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
        Map<Long, Long> mposts = getCountPosts(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
        
        forumList = atualizarList(forumList,instance,mdiscussions,mposts); 
        }
        
        // Closing a ResultSet that JDBC has already closed has no effect, so this call is fine
        // after the follow-up queries.
        if(rst!=null){rst.close();}  
       return forumList;
    }  
   
   public List<GmoodleMdlForum> findRemoteForImport(Statement stm,GmoodlePortal portal,List list) throws Exception{
        List<GmoodleMdlForum> forumList = new ArrayList<GmoodleMdlForum>();
       return forumList;
    }  
       
  /**
   * Maps the current row, read by column name, to a new entity. The local id joins the decimal
   * digits of the portal id and the remote id: portal 12 and forum 345 give 12345, and course 67
   * of that portal gives 1267. Instance, counts and access fields are not set here; callers fill
   * them afterwards.
   */
  private GmoodleMdlForum getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
       GmoodleMdlForum forum = new GmoodleMdlForum();
            forum.setIdPortal(portal);
            forum.setIdForum(rst.getLong("id")); 
            forum.setId(new Long(new StringBuilder().append(portal.getId()).append(forum.getIdForum()).toString()));
            // getLong returns 0 for SQL NULL, so a null course and course 0 both leave the forum
            // without a course.
            if(rst.getLong("course")>0){
               GmoodleMdlCourse course = new GmoodleMdlCourse();
               course.setIdCourse(rst.getLong("course"));
               course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
               forum.setCourse(course);
            } 
            forum.setType(rst.getString("type"));
            forum.setName(rst.getString("name"));
            forum.setIntro(rst.getString("intro"));
            forum.setAssessed(rst.getLong("assessed"));
            // Time columns arrive as numbers and are turned into Date values through
            // GmoodleUtil.castToData.
            forum.setAssesstimestart(GmoodleUtil.castToData(rst.getLong("assesstimestart")));
            forum.setAssesstimefinish(GmoodleUtil.castToData(rst.getLong("assesstimefinish")));
            forum.setScale(rst.getLong("scale"));
            forum.setMaxbytes(rst.getLong("maxbytes"));
            forum.setForcesubscribe(rst.getBoolean("forcesubscribe"));
            forum.setTrackingtype(rst.getBoolean("trackingtype"));
            forum.setRsstype(rst.getBoolean("rsstype"));
            forum.setRssarticles(rst.getBoolean("rssarticles"));
            forum.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
            forum.setWarnafter(rst.getLong("warnafter"));
            forum.setBlockafter(rst.getLong("blockafter"));
            forum.setBlockperiod(rst.getLong("blockperiod"));
        return forum;
    }
    

       /**
        * HTTP counterpart of the JDBC import. Each response line is parsed by GMoodleHttpSyncData
        * and read by position, so fields 1 to 18 must match the select list that
        * ForumFabricaSQL.getListForImport produces. The id rules are the same as in getResultSet,
        * and the follow-up instance, discussion and post counts also go over HTTP.
        */
       public List<GmoodleMdlForum> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        List<GmoodleMdlForum> forumList = new ArrayList<GmoodleMdlForum>();
        List listId = new ArrayList();
        String sql=null; 
        GMoodleHttpSyncData data;
        GmoodleMdlForum forum;
    sql = ForumFabricaSQL.getListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha  =  gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
            forum = new GmoodleMdlForum();
            forum.setIdPortal(syncDto.getPortal());
            forum.setIdForum(data.getLong(1,true)); 
            forum.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(forum.getIdForum()).toString()));
            Long courseid = data.getLong(2,true);
            // A null or non-positive course id leaves the forum without a course, matching the
            // JDBC path.
            if(courseid!=null && courseid > 0){
               GmoodleMdlCourse course = new GmoodleMdlCourse();
               course.setIdCourse(courseid);
               course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));
               forum.setCourse(course);
            } 
            forum.setType(data.getString(3));
            forum.setName(data.getString(4));
            forum.setIntro(data.getString(5));
            forum.setAssessed(data.getLong(6,true));
            forum.setAssesstimestart(GmoodleUtil.castToData(data.getLong(7,true)));
            forum.setAssesstimefinish(GmoodleUtil.castToData(data.getLong(8,true)));
            forum.setScale(data.getLong(9,true));
            forum.setMaxbytes(data.getLong(10,true));
            forum.setForcesubscribe(data.getBoolean(11));
            forum.setTrackingtype(data.getBoolean(12));
            forum.setRsstype(data.getBoolean(13));
            forum.setRssarticles(data.getBoolean(14));
            forum.setTimemodified(GmoodleUtil.castToData(data.getLong(15,true)));
            forum.setWarnafter(data.getLong(16,true));
            forum.setBlockafter(data.getLong(17,true));
            forum.setBlockperiod(data.getLong(18,true));
            listId.add(forum.getIdForum());
            forumList.add(forum);
        }  
        if(forumList.size() > 0){ 
        Map<Long,Long> instance = getInstance(syncDto,listId);
        Map<Long, Long> mdiscussions = getCountDiscussions(syncDto,listId);
        Map<Long, Long> mposts = getCountPosts(syncDto,listId);
        forumList = atualizarList(forumList,instance,mdiscussions,mposts); 
        }
       return forumList;
    }
 
     /**
      * Indexes forums by local id; a later forum with the same id replaces an earlier one. A null
      * list gives an empty map, and a null element would fail on getId.
      */
     public Map<Long,GmoodleMdlForum>   getMapForum(List<GmoodleMdlForum> listForum){
       Map<Long,GmoodleMdlForum> mforum  = new HashMap(); 
       if(listForum!=null){
           for (int j = 0; j < listForum.size(); j++) {
            GmoodleMdlForum forum = listForum.get(j);
            mforum.put(forum.getId(), forum); 
            }
        return mforum;
       }
       return mforum;
    }

        /**
         * The base condition o.id > 0 lets every fragment from searchJPQL start with AND. Using
         * the same filter as search keeps the count consistent with the listed pages.
         */
        public Long searchCount(GmoodleMdlForumDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);                                               
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlForum o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        return (Long)query.getSingleResult(); 
    }
    /**
     * Results are sorted by name. Paging applies only when both values are set: paginarX is the
     * first-result offset and paginarY the page size. pesq must be non-null.
     */
    public List<GmoodleMdlForum> search(GmoodleMdlForumDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);                                               
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlForum o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.name").toString();
        Query query = em.createQuery(sql);
         if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null ){
        query.setFirstResult(pesq.getPaginarX()); 
        query.setMaxResults(pesq.getPaginarY()); 
        }
        return query.getResultList(); 
    }

    /**
     * Counts remote forums that match the filter. Table names are the portal's prefix plus forum
     * and course, so prefix p_ gives p_forum and p_course. The inner join leaves out forums whose
     * course row is missing, and stm stays open for the caller.
     */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlForumDTOP pesq) throws Exception{
       Long r = null;
       TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
       String sql = new StringBuilder("SELECT COUNT(f.id) FROM  ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON f.course=c.id  WHERE f.id>0   ").append(tsql.getFiltro()).toString();
       ResultSet rst = null;
            rst=stm.executeQuery(sql);
            if (rst.next()) {
            r=rst.getLong(1);
             }
      if(rst!=null){rst.close();}
      return r;
   }
   /**
    * Searches remote forums over JDBC. Each forum comes back with course name, access summary,
    * discussion and post counts, course user counts and role-assignment access counts. The main
    * query is ordered by f.id and paged by the limit fragment from searchRemoteJPQL. Follow-up
    * queries run only for a non-empty page and reuse stm after the main result set has been read.
    */
   public List<GmoodleMdlForum> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlForumDTOP pesq) throws Exception{
        List<GmoodleMdlForum> forumList = new ArrayList<GmoodleMdlForum>();
        List listIdsForum = new ArrayList();
        List listIdCourse = new ArrayList();
       TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
       // The coursename alias and the forum columns match the names that getResultSet reads.
       String sql = new StringBuilder("SELECT f.id,f.course,c.fullname AS coursename,f.type,f.name,f.intro,f.assessed,f.assesstimestart,f.assesstimefinish,f.scale,f.maxbytes,f.forcesubscribe,f.trackingtype,f.rsstype,f.rssarticles,f.timemodified,f.warnafter,f.blockafter,f.blockperiod FROM  ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON f.course=c.id  WHERE f.id>0   ").append(tsql.getFiltro()).append("  ORDER BY f.id ").append(tsql.getLimite()).toString();
        ResultSet rst = null;
        GmoodleMdlForum o;
            rst=stm.executeQuery(sql);
                 while (rst.next()) {
                   o = getResultSet(rst,portal);      
                   if(o.getCourse()!=null){
                      o.getCourse().setFullname(rst.getString("coursename"));
                      o.getCourse().setIdPortal(portal);
                   }
                   listIdsForum.add(rst.getLong("id"));
                   // This linear contains check keeps listIdCourse free of duplicates, so each
                   // course id is queried once.
                   if(listIdCourse.contains(o.getCourse().getIdCourse())){}else{
                   listIdCourse.add(o.getCourse().getIdCourse());
                   }
                   forumList.add(o);
             }  
            if(forumList.size() > 0){ 
            Map<String, Map> macessoInstance = getResumoAcessoInstance(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdsForum);
            Map<Long, Long> mdiscussions = getCountDiscussions(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdsForum);
            Map<Long, Long> mposts = getCountPosts(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdsForum);
            // GmoodleMdlCourseDAO returns user counts keyed by remote course id, which
            // atualizarList applies to each forum's course through setRacount.
            Map<Long,Long> musercount = new GmoodleMdlCourseDAO().getUserCountRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdCourse); 
           //data de acesso
            GmoodleMdlRoleAssignmentsDAO ra = new GmoodleMdlRoleAssignmentsDAO();
            GmoodleMdlRoleAssignmentsAccessDTOP radtop = new GmoodleMdlRoleAssignmentsAccessDTOP();
            radtop.setModule("forum");
            // The instance map from the access summary tells the role-assignment query which forum
            // instances to count. Its result is then read by atualizarList with the remote forum
            // id as key.
            Map<Long, Long> minstance = macessoInstance.get("instance");  
            radtop.setModuleInstances(minstance);
            Map<Long, Long> musercountacesso = ra.getCountAccessRemote(stm,portal,radtop,30);
            forumList = atualizarList(forumList,macessoInstance,mdiscussions,mposts,musercount,musercountacesso);
            }
           if(rst!=null){rst.close();}
        return forumList;
   }
    
    
    /**
     * Counts posts per remote forum from the discussions and posts tables, keyed by d.forum. With
     * onlyDiscussion, only posts whose parent is 0 are counted, i.e. the posts that open a
     * discussion; otherwise only replies, whose parent is above 0. The count is aliased id and
     * read back under that name.
     */
    private Map<Long, Long>  msearchCountInfoPostsRemote(Statement stm,GmoodlePortal portal,GmoodleMdlForumInfoPostsDTOP pesq,boolean onlyDiscussion) throws Exception{
       Map<Long, Long> m = new HashMap();
       String fpost = " p.parent>0 ";
       if(onlyDiscussion){
           fpost = " p.parent=0 ";
       }
       TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
       String sql = new StringBuilder("SELECT d.forum, COUNT(p.id) AS id FROM ").append(portal.getPrefixoTabela()).append("forum_discussions d INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_posts p ON d.id= p.discussion WHERE ").append(fpost).append("  ").append(tsql.getFiltro()).append("  GROUP BY d.forum ").toString();
       ResultSet rst = null;
            rst=stm.executeQuery(sql);
                 while (rst.next()) {
                      m.put(rst.getLong("forum"),rst.getLong("id")); 
             }  
        if(rst!=null){rst.close();}
        return m;
   }

 /**
  * Builds the JPQL filter for local forum search as a chain of AND fragments that ParamComandosSQL
  * produces from the DTO values, covering portal, portal category, ids, text and course. A sample
  * search matches one query string against name and intro concatenated; otherwise name and intro
  * get separate LIKE fragments.
  */
 private TextoSql searchJPQL(GmoodleMdlForumDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");   
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity",  param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id",  param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id",  param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id",  param.getIdsNotPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id",  param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id",  param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idForum",  param.getIdForum()));
        if(param.isSampleSearch()){
           filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.name,o.intro)",  param.getSampleSearchQuery())); 
       }else{
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name",  param.getName())); 
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.intro",  param.getIntro())); 
       }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id",  param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id",  param.getCourses(),false));
      
    tsql.setFiltro(filtro.toString()); 
    return tsql;
    }
 
      /**
       * Builds the SQL filter for the remote forum tables, aliased f. No portal condition is
       * added, since the query runs against one portal's own tables. ComandosProprietarios,
       * created for database type sbd, supplies the concatenation and the limit text. The limit
       * stays an empty string unless both paging values are set, in which case searchRemote
       * appends nothing.
       */
      private TextoSql searchRemoteJPQL(GmoodleMdlForumDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");   
        if(param.getIdForum()!=null ){
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "f.id",  param.getIdForum()));
        } 
        if(param.isSampleSearch()){
           filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("f.name", "f.intro"),  param.getSampleSearchQuery())); 
       }else{
        filtro.append(ParamComandosSQL.Like(" AND  ", "f.name",  param.getName())); 
        filtro.append(ParamComandosSQL.Like(" AND  ", "f.intro",  param.getIntro())); 
       }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "f.course",  param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "f.course",  param.getCourses(),false));
      
        tsql.setFiltro(filtro.toString()); 
        String limite = "";
        if(param.getPaginarX()!=null && param.getPaginarY()!=null ){
        limite = cp.Limite(param.getPaginarX(),param.getPaginarY());
        }
        tsql.setLimite(limite);
    return tsql;
    }
   /**
    * Filter for local post queries. When the DTO marks users as synchronized, user conditions
    * compare the linked system user id userid.useridSis.id; otherwise they compare the local user
    * id. isWithoutDiscussion adds parent > 0, which leaves out the posts that open a discussion.
    */
   private TextoSql searchJPQL(GmoodleMdlForumInfoPostsDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");   
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity",  param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id",  param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id",  param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id",  param.getIdsPortalCategoria()));
        if(param.isUserSyncronized()){
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id",  param.getUserid()));
        }else{
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id",  param.getUserid()));
        }
   if(param.isUserSyncronized()){
        filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.useridSis.id",  param.getUserids(),false));
    }else{
        filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id",  param.getUserids(),false));
    } 
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.discussion.groupid",  param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.discussion.forum.id",  param.getForum()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.discussion.forum.id",  param.getForuns(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.discussion.id",  param.getDiscussion()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.discussion.id",  param.getDiscussions(),false));
        if(param.isWithoutDiscussion()){
           filtro.append(" AND o.parent > 0");
        }
    tsql.setFiltro(filtro.toString()); 
    return tsql;
    }
  
    /**
     * Remote counterpart for posts, on aliases p for posts and d for discussions. The two creation
     * dates are converted to Long values with GmoodleUtil.castToLong before they form the between
     * fragment on p.created.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlForumInfoPostsDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");   
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "p.id",  param.getIdPost()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "p.userid",  param.getUserid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "p.userid",  param.getUserids(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.groupid",  param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.forum",  param.getForum()));
        filtro.append(ParamComandosSQL.In(" AND  ", "d.forum",  param.getForuns(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.id",  param.getDiscussion()));
        filtro.append(ParamComandosSQL.In(" AND  ", "d.id",  param.getDiscussions(),false));
        filtro.append(ParamComandosSQL.Between(" AND  ", "p.created",  GmoodleUtil.castToLong(param.getCreated1()),GmoodleUtil.castToLong(param.getCreated2())));
       tsql.setFiltro(filtro.toString()); 
        String limite = "";
        if(param.getPaginarX()!=null && param.getPaginarY()!=null ){
        limite = cp.Limite(param.getPaginarX(),param.getPaginarY());
        }
        tsql.setLimite(limite);
    return tsql;
    }
   
      /**
       * Collects the remote access summary for the listed forums under three keys. acesso holds
       * the Long[] per forum built by GmoodleMdlLogDAO.getInfoModuleRemote, instance holds the map
       * from getModuleCmidRemote with flag true, and acessocountuser is put in as an empty map.
       * The forum module id is looked up first because both getModuleCmidRemote calls need it.
       */
      private Map<String,Map> getResumoAcessoInstance(Statement stm,String versao,String prefixoTabela,List instanceList) throws Exception{
        Map<Long, Long[]> macesso = new  HashMap();
        Map<String,Map> m = new  HashMap(); 
        Map<Long, Long> macessocountuser = new  HashMap<Long,Long>();  
        GmoodleMdlCourseDAO courseDao = new GmoodleMdlCourseDAO();
        GmoodleMdlLogDAO logDao = new GmoodleMdlLogDAO(); 
        Long idModule = courseDao.getModuleIdRemote(stm,prefixoTabela,"forum");
        Map<Long,Long>  mcmid = courseDao.getModuleCmidRemote(stm,versao,prefixoTabela,idModule,false,instanceList);
        Map<Long,Long>  minstance = courseDao.getModuleCmidRemote(stm,versao,prefixoTabela,idModule,true,instanceList);
       List cmidList = null;
      // With a null or empty instanceList, cmidList stays null and is passed to
      // getInfoModuleRemote as null; otherwise it holds the keys of mcmid.
      if(instanceList!=null && instanceList.size()>0){
       cmidList = new ArrayList(); 
       Iterator it = mcmid.entrySet().iterator();
        while (it.hasNext()) {
             Map.Entry pairs = (Map.Entry) it.next();
             cmidList.add(pairs.getKey());
        }
       }
       macesso = logDao.getInfoModuleRemote(stm, versao,prefixoTabela,"forum", cmidList,mcmid);
       m.put("acesso",macesso);
       m.put("acessocountuser",macessocountuser);
       m.put("instance",minstance);   
      return m;
   }

    /**
     * Looks up the forum module id, then returns the map from getModuleCmidRemote with flag true,
     * whose values the import stores as each forum's instance.
     */
    private Map<Long,Long> getInstance(Statement stm,String versao,String prefixoTabela,List instanceList) throws Exception{
        GmoodleMdlCourseDAO courseDao = new GmoodleMdlCourseDAO();
        GmoodleMdlLogDAO logDao = new GmoodleMdlLogDAO(); 
        Long idModule = courseDao.getModuleIdRemote(stm,prefixoTabela,"forum");
        return courseDao.getModuleCmidRemote(stm,versao,prefixoTabela,idModule,true,instanceList);
   }
    /**
     * HTTP counterpart of the JDBC getInstance, sending both lookups through the sync DTO.
     */
    private Map<Long,Long> getInstance(GMoodleHttpSyncDTO syncDto,List instanceList) throws Exception{
        GmoodleMdlCourseDAO courseDao = new GmoodleMdlCourseDAO();
        GmoodleMdlLogDAO logDao = new GmoodleMdlLogDAO(); 
        Long idModule = courseDao.getModuleIdRemote(syncDto,"forum");
        return courseDao.getModuleCmidRemote(syncDto,idModule,true,instanceList);
   }
  
     /**
      * Maps remote forum id to discussion count by reading the forum and id columns of the SQL
      * from ForumFabricaSQL; a repeated forum key keeps the last row's value.
      */
     private Map<Long,Long> getCountDiscussions(Statement stm,String versao,String prefixoTabela,List forumList) throws Exception{
       Map<Long,Long>  m = new  HashMap<Long,Long>();  
        String sql = ForumFabricaSQL.getListCountDiscussionsByForum(versao,prefixoTabela,forumList);
        ResultSet rst = null;
            rst=stm.executeQuery(sql);
                 while (rst.next()) {
                    m.put(rst.getLong("forum"), rst.getLong("id"));
             }   
        if(rst!=null){rst.close();}
        return m;
  }
 
     /**
      * HTTP counterpart: position 1 of each line is the forum id and position 2 the count.
      */
     private Map<Long,Long> getCountDiscussions(GMoodleHttpSyncDTO syncDto,List forumList) throws Exception{
       Map<Long,Long>  m = new  HashMap<Long,Long>();  
       String sql = ForumFabricaSQL.getListCountDiscussionsByForum(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),forumList);
       GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
       GMoodleHttpSyncData data;
       for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha  =  gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao()); 
            m.put(data.getLong(1,true),data.getLong(2,true));
        }
      return m;
  }
 
     
    /**
     * Same shape as getCountDiscussions, for posts: the forum and id columns give forum id and
     * post count.
     */
    private Map<Long,Long> getCountPosts(Statement stm,String versao,String prefixoTabela,List forumList) throws Exception{
       Map<Long,Long>  m = new  HashMap<Long,Long>();  
        String sql = ForumFabricaSQL.getListCountPostsByForum(versao,prefixoTabela,forumList);
        ResultSet rst = null;
            rst=stm.executeQuery(sql);
                 while (rst.next()) {
                     m.put(rst.getLong("forum"), rst.getLong("id"));
             }   
        if(rst!=null){rst.close();}
        return m;
  }
    /**
     * HTTP counterpart of the post count, reading positions 1 and 2 of each line.
     */
    private Map<Long,Long> getCountPosts(GMoodleHttpSyncDTO syncDto,List forumList) throws Exception{
       Map<Long,Long>  m = new  HashMap<Long,Long>();  
       String sql = ForumFabricaSQL.getListCountPostsByForum(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),forumList);
       GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
       GMoodleHttpSyncData data;
       for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha  =  gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao()); 
            m.put(data.getLong(1,true),data.getLong(2,true));
        }
      return m;
  }
    
   /**
    * Enriches the searched forums in place and returns them in a new list in the same order; a
    * null list returns null. From acesso, indexes 0 and 1 become first and last access dates, 2
    * the log count and 3 the user access count. Every map except musercount must be non-null. When
    * musercount is given, each forum must carry a course, because its remote course id is the key
    * for setRacount.
    */
   private List<GmoodleMdlForum> atualizarList(List<GmoodleMdlForum> list,Map<String,Map> macessoInstance,Map<Long, Long> mdiscussions,Map<Long, Long> mposts,Map<Long,Long> musercount,Map<Long, Long> musercountacesso){
      List<GmoodleMdlForum> l  =  new ArrayList<GmoodleMdlForum>();   
       if(list==null){return null;}
       Map<Long, Long[]> macesso = macessoInstance.get("acesso");  
       Map<Long, Long> mcountuseracess = macessoInstance.get("acessocountuser");  
       Map<Long, Long> minstance = macessoInstance.get("instance");  
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlForum o = list.get(i);
            if(macesso.containsKey(o.getIdForum())){
                Long[] d = macesso.get(o.getIdForum());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
                o.setUseraccesscount(d[3]);
            }
            if(mdiscussions.containsKey(o.getIdForum())){
                o.setDiscussionscount(mdiscussions.get(o.getIdForum()));
            }
            if(mposts.containsKey(o.getIdForum())){
                o.setPostscount(mposts.get(o.getIdForum()));
            }
            if(musercount!=null && musercount.containsKey(o.getCourse().getIdCourse())){
               o.getCourse().setRacount(musercount.get(o.getCourse().getIdCourse())); 
             }
            if(minstance.containsKey(o.getIdForum())){
               o.setInstance(minstance.get(o.getIdForum())); 
             }
            if(musercountacesso.containsKey(o.getIdForum())){
               o.setRaaccesscount(musercountacesso.get(o.getIdForum())); 
             }
           l.add(o); 
       }
       return l;
   } 
    
      /**
       * Import variant that sets only discussion count, post count and instance, each only when
       * the map has an entry for the forum's remote id, so missing entries leave the field as
       * mapped from the row. All three maps must be non-null.
       */
      private List<GmoodleMdlForum> atualizarList(List<GmoodleMdlForum> list,Map<Long,Long> minstance,Map<Long, Long> mdiscussions,Map<Long, Long> mposts){
      List<GmoodleMdlForum> l  =  new ArrayList<GmoodleMdlForum>();   
       if(list==null){return null;}
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlForum o = list.get(i);
           if(mdiscussions.containsKey(o.getIdForum())){
                o.setDiscussionscount(mdiscussions.get(o.getIdForum()));
            }
            if(mposts.containsKey(o.getIdForum())){
                o.setPostscount(mposts.get(o.getIdForum()));
            }
            if(minstance.containsKey(o.getIdForum())){
               o.setInstance(minstance.get(o.getIdForum())); 
             }
           l.add(o); 
       }
       return l;
   } 
   
     /**
      * Builds new forums from a list of remote forum ids instead of enriching existing entities.
      * Each Long r gets the local id idPortal followed by r's digits, so portal 12 and id 345 give
      * 12345. Each forum then gets the same access, count, instance and role-assignment fields as
      * in the search variant. No course is set.
      */
     private List<GmoodleMdlForum> atualizarList(Long idPortal,List list,Map<String,Map> macessoInstance,Map<Long, Long> mdiscussions,Map<Long, Long> mposts,Map<Long, Long> musercountacesso){
      List<GmoodleMdlForum> l  =  new ArrayList<GmoodleMdlForum>();   
       if(list==null){return null;}
       Map<Long, Long[]> macesso = macessoInstance.get("acesso");  
       Map<Long, Long> mcountuseracess = macessoInstance.get("acessocountuser");  
       Map<Long, Long> minstance = macessoInstance.get("instance");  
        for (int i = 0; i < list.size(); i++) {
            Long r = (Long)list.get(i);
            GmoodleMdlForum o = new GmoodleMdlForum();
            o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
            o.setIdForum(r);
            if(macesso.containsKey(o.getIdForum())){
                Long[] d = macesso.get(o.getIdForum());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
                o.setUseraccesscount(d[3]);
            }
            if(mdiscussions.containsKey(o.getIdForum())){
                o.setDiscussionscount(mdiscussions.get(o.getIdForum()));
            }
            if(mposts.containsKey(o.getIdForum())){
                o.setPostscount(mposts.get(o.getIdForum()));
            }
           if(minstance.containsKey(o.getIdForum())){
               o.setInstance(minstance.get(o.getIdForum())); 
             }
            if(musercountacesso.containsKey(o.getIdForum())){
               o.setRaaccesscount(musercountacesso.get(o.getIdForum())); 
             }
           l.add(o); 
       }
       return l;
   } 
    
 
}
