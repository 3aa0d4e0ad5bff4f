package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.SQLPreparedStatement;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;

    public GmoodleMdlRoleAssignmentsDAO() {

    }

    public GmoodleMdlRoleAssignmentsDAO(EntityManager em) {
        this.em = em;
    }

     
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlRoleAssignments> list,Long defaultAtiveStatus,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        // The order of the 30 columns must match the ps.set indexes below. mdl_deleted is always
        // false, mdl_allowed always true, and id_role_assignment_status comes from
        // defaultAtiveStatus.
        String sql = "INSERT INTO gmoodle_mdl_role_assignments (id,id_assignments,hidden,timestart,timeend,timemodified,modifierid,sortorder,enrol,lastaccess,firstaccess,logcount,timebackup,course,roleid,id_portal,userid,gradebookrole,id_role_assignment_status,mdl_deleted,enrolid,enrol_componentname,enrol_componentid,enrol_password,enrol_status,enrol_status_method,enrol_name,itemid,component,mdl_allowed) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // A single timestamp is taken for the whole batch, so every row inserted in one call gets
        // the same timebackup.
        Date timeBackup=new Date(); 
        GmoodleMdlRoleAssignments o;
        Long user,role,course;
        Long enrolid;
        Long idportal=null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                if(i==0){
                  // idportal is taken only from the first element and is used only by the cleanup
                  // deletes.
                  idportal=o.getIdPortal().getId();
                }
                // This keeps the entity in step with column 30, which is always written as true.
                o.setMdlAllowed(true);
                user = null;
                course=null;
                role=null;
                enrolid=null;
                 if (o.getUserid() != null) {
                    user = o.getUserid().getId();
                }
                 if (o.getRoleid() != null) {
                    role = o.getRoleid().getId();
                }
                if (o.getCourse() != null) {
                    course = o.getCourse().getId();
                }
                // The enrol id is looked up only when the portal version orders at or above "2.0"
                // by ChaveTree.getOrdem. Otherwise the enrolid column is written as null, while
                // getEnrolInfo still reads whatever enrolid the object already carried.
                if(o.getUserid()!=null && o.getCourse()!=null && o.getIdPortal()!=null && o.getIdPortal().getVersao()!=null && ChaveTree.getOrdem(o.getIdPortal().getVersao())>=ChaveTree.getOrdem("2.0") ){
                 enrolid=this.getEnrolid(o.getCourse().getId(),o.getUserid().getId());                 
                 o.setEnrolid(enrolid);                 
                }
                o=this.getEnrolInfo(o);
                ps.set(1, o.getId());
                ps.set(2, o.getIdAssignments());
                ps.set(3, o.getHidden());
                ps.set(4, o.getTimestart(),false);
                ps.set(5, o.getTimeend(),false);
                ps.set(6, o.getTimemodified(),true);
                ps.set(7, o.getModifierid());
                ps.set(8, o.getSortorder());
                ps.set(9, o.getEnrol());
                ps.set(10, o.getLastaccess(),true);
                ps.set(11, o.getFirstaccess(),true);
                ps.set(12, o.getLogcount());
                ps.set(13, timeBackup,true);
                ps.set(14, course);
                ps.set(15, role);
                ps.set(16, o.getIdPortal().getId());
                ps.set(17, user);
                ps.set(18, o.isGradebookrole());                
                ps.set(19, defaultAtiveStatus);
                ps.set(20, false);
                ps.set(21, enrolid);
                ps.set(22, o.getEnrolComponentname());
                ps.set(23, o.getEnrolComponentid());
                ps.set(24, o.getEnrolPassword());
                ps.set(25, o.getEnrolStatus());
                ps.set(26, o.getEnrolStatusMethod());
                ps.set(27, o.getEnrolName());
                ps.set(28,o.getItemid() );
                ps.set(29,o.getComponent() );
                ps.set(30,true);
                ps.addBatch();
            }
            ps.executeBatch();
            //delete record with foreign key  invalid
            if(deleteRecordWithoutKeyIntegrity){
                Statement stm=conn.createStatement();
                // All three deletes use the portal of the first list element, so every element is
                // expected to share that portal. They run after the insert batch, so newly
                // inserted rows whose course, user or role id has no matching row in that portal
                // are removed too. The "> 0" test leaves rows with 0 or null in that column
                // untouched.
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_role_assignments  WHERE id_portal=")
                          .append(idportal).append("  AND course > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=")
                          .append(idportal).append(")").toString());
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_role_assignments  WHERE id_portal=")
                          .append(idportal).append("  AND userid > 0 AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal=")
                          .append(idportal).append(")").toString());
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_role_assignments  WHERE id_portal=")
                          .append(idportal).append("  AND roleid > 0  AND roleid NOT IN (SELECT id FROM gmoodle_mdl_role WHERE id_portal=")
                          .append(idportal).append(")").toString());
                int[] result=stm.executeBatch();
                stm.close();
                // The row counts of the three deletes are recorded on the returned statement, next
                // to the insert counts.
                ps.updateContSQLDelete(result);    
            }
            
        }
        return ps;

    }

    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlRoleAssignments> list) throws Exception {
        // id is bound last, as parameter 22. id_portal, id_assignments and the access counters are
        // not touched by this update.
        String sql = "UPDATE gmoodle_mdl_role_assignments SET timebackup=?,userid=?, hidden=?,timestart=?,timeend=?,timemodified=?,modifierid=?,sortorder=?,enrol=?,course=?,roleid=?,gradebookrole=?,enrolid=?,enrol_componentname=?,enrol_componentid=?,enrol_password=?,enrol_status=?,enrol_status_method=?,enrol_name=?,itemid=?,component=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup=new Date();
        GmoodleMdlRoleAssignments o;
        Long user,role,course;
        Long enrolid;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                user = null;
                course=null;
                role=null;
                enrolid=null;
                if (o.getUserid() != null) {
                    user = o.getUserid().getId();
                }
                 if (o.getRoleid() != null) {
                    role = o.getRoleid().getId();
                }
                if (o.getCourse() != null) {
                    course = o.getCourse().getId();
                }
                 if(o.getUserid()!=null && o.getCourse()!=null && o.getIdPortal()!=null && o.getIdPortal().getVersao()!=null && ChaveTree.getOrdem(o.getIdPortal().getVersao())>=ChaveTree.getOrdem("2.0") ){
                 enrolid=this.getEnrolid(o.getCourse().getId(),o.getUserid().getId());                 
                 o.setEnrolid(enrolid);                 
                }
                 o=this.getEnrolInfo(o);
                ps.set(1, timeBackup,true);
                ps.set(2, user);
                ps.set(3, o.getHidden());
                ps.set(4, o.getTimestart(),false);
                ps.set(5, o.getTimeend(),false);
                ps.set(6, o.getTimemodified(),true);
                ps.set(7, o.getModifierid());
                ps.set(8, o.getSortorder());
                ps.set(9, o.getEnrol());
                ps.set(10, course);
                ps.set(11, role);
                ps.set(12, o.isGradebookrole());
                ps.set(13, enrolid);
                ps.set(14, o.getEnrolComponentname());
                ps.set(15, o.getEnrolComponentid());
                ps.set(16, o.getEnrolPassword());
                ps.set(17, o.getEnrolStatus());
                ps.set(18, o.getEnrolStatusMethod());
                ps.set(19, o.getEnrolName());
                ps.set(20,o.getItemid() );
                ps.set(21,o.getComponent() );
                ps.set(22, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }
    
   
    

    /**
     * The same object is changed in place and returned. Nothing is changed when enrolid is null or
     * no enrol record is found.
     */
    public GmoodleMdlRoleAssignments getEnrolInfo(GmoodleMdlRoleAssignments o){
    GmoodleMdlEnrol enrol;
    if(o.getEnrolid()!=null){
        enrol=new GmoodleMdlEnrolDAO(em).getInfo(o.getEnrolid());
        if(enrol!=null){
           o.setEnrolComponentid(enrol.getCustomint1());
           o.setEnrolPassword(enrol.getPassword());
           o.setEnrolStatusMethod(enrol.getStatus());
           o.setEnrolName(enrol.getName());
           o.setEnrol(enrol.getEnrol());
           //operation to set 'enrolstatus'
           Long statusenrol=null;           
            // Enrol status 1 is copied as 1 for the user. Status 0 takes the per-user status from
            // the user enrolments. Any other value leaves enrol status null.
            if(enrol.getStatus()!=null && enrol.getStatus()==1){
              statusenrol=1L;//dessable enrol for user
            }
            if(enrol.getStatus()!=null && enrol.getStatus()==0){
              // This branch needs a non-null userid on the assignment whenever the enrol record
              // exists with status 0.
              statusenrol=new GmoodleMdlUserEnrolmentsDAO(em).getStatus(o.getUserid().getId(),o.getEnrolid());//user_enrolments.status ; dessable enrol for user
            }
           o.setEnrolStatus(statusenrol);
        }
    }
    // The cohort name is filled only for component "enrol_cohort" with an itemid, and it
    // overwrites the enrol component name.
    if(o.getComponent()!=null && o.getComponent().equals("enrol_cohort") && o.getItemid()!=null){
       o.setEnrolComponentname(new GmoodleMdlCohortDAO(em).getName(o.getItemid()));
    }
    return o;
    }
    
    /**
     * Returns one row per user: user id, first time, last time and row count, for log ids greater
     * than idx and up to idy.
     */
    public List getNewInfoAccessConsolidated(Long course,Long idx,Long idy) {
        String sql = "SELECT  userid.id, MIN(time), MAX(time),COUNT(id)  FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND course.id=:course  GROUP BY userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        List result = query.getResultList();
        return result;
    }
    
    /**
     * Returns null when the user has no log rows in the window, because the exception from
     * getSingleResult is swallowed.
     */
    public Object[] getNewInfoAccessConsolidated(Long course,Long userid,Long idx,Long idy) {
        String sql = "SELECT  MIN(time), MAX(time),COUNT(id)  FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND course.id=:course AND userid.id=:userid  "
                + " GROUP BY course.id, userid.id  ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("userid",userid);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        Object[] o=null;
        try{
        o=(Object[])query.getSingleResult();
        }catch(Exception e){}
        return o;     
    }
    
    public List getNewInfoTimeAccessConsolidated(Long course,Long idx,Long idy) {
        String sql = "SELECT o.userid.id, SUM(o.diffTime) FROM GmoodleMdlLog o "
                + "WHERE  o.id > :idx AND o.id <= :idy  AND o.course.id=:course GROUP BY o.userid.id  ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        List result = query.getResultList();
        return result;
    }
    
    /**
     * Keeps only non-null user ids, so positions do not line up with the input rows. A null list
     * gives an empty list.
     */
    public List getIdOfNewInfoAccessConsolidated(List list) {
        List l = new ArrayList();
        if (list == null) {
            return l;
        }
        Object[] o;
        Long idUser;
        for (int i = 0; i < list.size(); i++) {
            o = (Object[]) list.get(i);
            idUser = null;
            if (o[0] != null) {
                idUser = (Long) o[0];
                l.add(idUser);
            }
        }
        return l;
    }

    /**
     * Keyed by user id; if a user has several rows in the course, the last one read replaces
     * earlier ones. An empty id list returns an empty map without querying.
     */
    public Map<Long,Object[]> getLastInfoAccessConsolidated(Long course,List idUsers) {

        Map<Long,Object[]> m = new HashMap();
        if (idUsers == null || idUsers.size() == 0) {
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String sql = new StringBuilder()
                .append("SELECT o.userid.id,o.logcount,o.lastaccess")
                .append(" FROM GmoodleMdlRoleAssignments o")
                .append(" WHERE o.course.id=:course ")
                .append(cw.IN("AND", "o.userid.id", idUsers))
                .toString();
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        List result = query.getResultList();
        if (result == null) {
            return m;
        }
        Object[] o;
        Long idUser;
        for (int i = 0; i < result.size(); i++) {
            o = (Object[]) result.get(i);
            idUser = null;
            if (o != null) {
                if (o[0] != null) {
                    idUser = (Long) o[0];
                }                
                m.put(idUser, o);
            }
        }
        return m;

    }
    
    
    
    
    /**
     * Same keying as above. A null timeAccess maps the user to null, so containsKey and get can
     * disagree.
     */
    public Map<Long,Long> getLastInfoTimeAccessConsolidated(Long course,List idUsers) {

        Map<Long,Long> m = new HashMap();
        if (idUsers == null || idUsers.size() == 0) {
            return m;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String sql = new StringBuilder()
                .append("SELECT o.userid.id,o.timeAccess")
                .append(" FROM GmoodleMdlRoleAssignments o")
                .append(" WHERE o.course.id=:course ")
                .append(cw.IN("AND", "o.userid.id", idUsers))
                .toString();
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        List result = query.getResultList();
        if (result == null) {
            return m;
        }
        Object[] o;
        Long idUser;
        Long r;
        for (int i = 0; i < result.size(); i++) {
            o = (Object[]) result.get(i);
            idUser = null;
            r=null;
            if (o != null) {
                if (o[0] != null) {
                    idUser = (Long) o[0];
                }
                if (o[1] != null) {
                    r = (Long) o[1];
                }       
                m.put(idUser, r);
            }
        }
        return m;

    }
    
    
    /**
     * With no log row for the course having ctrNavTime set, getSingleResult throws, and the
     * exception is passed to the caller.
     */
    public Long getMaxIdTimeComputedByCourse(Long course){
       String sql="SELECT MAX(id) FROM GmoodleMdlLog  "
                + "WHERE course.id=:course AND ctrNavTime IS NOT NULL  "
                + " GROUP BY  course.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return ((Long)query.getSingleResult());
    }
    
    /**
     * Returns null when the course does not exist or the query fails.
     */
    public Long getLastMdlLogTaccessCsltByCourse(Long course){
       String sql="SELECT o.lastMdlLogTaccessCslt FROM GmoodleMdlCourse o WHERE o.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        Long r=null;
        try{
         r=(((Long)query.getSingleResult()));
        }catch(Exception e){}
        return r;
    }
     
    /**
     * 
     * @param conn
     * @param course
     * @param idx
     * @param idy
     * @return amount of participant with accesss
     * @throws Exception 
     */
    public int updateInfoAccessConsolidated(Connection conn, Long course,Long idx,Long idy) throws Exception {

        // Stored counters are read before any update is batched, so the sums below combine the new
        // window with the values as they were before this call.
        List listNewInfo = this.getNewInfoAccessConsolidated(course,idx,idy);
        List listIdUserNewInfo = this.getIdOfNewInfoAccessConsolidated(listNewInfo);
        Map<Long,Object[]> mlastIfoAccess = this.getLastInfoAccessConsolidated(course,listIdUserNewInfo);

        if(listNewInfo==null){
            return 0;
        }
        
        String sql = null;
        // idx of 0 means the window starts at the beginning of the log. In that case firstaccess
        // is written and logcount is replaced rather than added to. With a stored count of 10 and
        // 5 new rows, idx 0 writes 5 and any other idx writes 15.
        if(idx.longValue()==0l){
          sql = "UPDATE gmoodle_mdl_role_assignments SET  firstaccess=?, lastaccess=?,logcount=?, timeupdatecsdt=? WHERE userid=? AND course=? ";  
        }else{
         sql = "UPDATE gmoodle_mdl_role_assignments SET  lastaccess=?,logcount=?, timeupdatecsdt=? WHERE userid=? AND course=? "; 
        }
        
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r=0;
        try {
            Object[] o;
            Long idUser;
            Date firtstAccess;
            Date lastAccess;
            Date lastAccessNew;
            Long logcount;
            Long logcountNew;
            for (int i = 0; i < listNewInfo.size(); i++) {
                o = (Object[]) listNewInfo.get(i);
                idUser=null;
                firtstAccess=null;
                lastAccess=null;
                lastAccessNew=null;
                logcount=null;
                logcountNew=null;
                if(o[0]!=null){
                 idUser=(Long)o[0];  
                }
                if(o[1]!=null){
                 firtstAccess=(Date)o[1];  
                }
                if(o[2]!=null){
                 lastAccessNew=(Date)o[2];  
                }
                if(o[3]!=null){
                 logcountNew=(Long)o[3];  
                }
                // A user with log rows but no stored assignment row gets null stored values, so
                // the new count and last access are used as they are.
                if(idUser!=null && mlastIfoAccess.containsKey(idUser)){
                   Object[] linfoc=mlastIfoAccess.get(idUser);
                   if(linfoc!=null && linfoc[1]!=null){
                    logcount=(Long)linfoc[1];  
                   }
                   if(linfoc!=null && linfoc[2]!=null){
                    lastAccess=(Date)linfoc[2];  
                   }  
                }
                if(idx.longValue()==0l){
                  logcount=logcountNew;
                }else if(logcount==null){
                  logcount=logcountNew;  
                }else  if(logcountNew!=null){
                  logcount=logcount+logcountNew;  
                }
                // lastaccess moves only when the window has a time; otherwise the stored value is
                // written back unchanged.
                if(lastAccessNew!=null){
                  lastAccess=lastAccessNew;
                }
                // Log groups with a null user id are skipped and produce no update.
                if(idUser!=null){
                    if(idx.longValue()==0l){
                        ps.set(1, firtstAccess,true);
                        ps.set(2, lastAccess,true);
                        ps.set(3, logcount);
                        ps.set(4, new Date(),true);
                        ps.set(5, idUser);
                        ps.set(6, course);
                        ps.addBatch();
                     }else{
                        ps.set(1, lastAccess,true);
                        ps.set(2, logcount);
                        ps.set(3, new Date(),true);                        
                        ps.set(4, idUser);
                        ps.set(5, course);
                        ps.addBatch();
                     } 
                }                
            }
            ps.executeBatch();
            // The return value is the count kept by the statement after the batch, as described in
            // the method comment.
            r=ps.getCont();
        } catch (Exception e) {            
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }

            // The connection passed in is closed here whether or not the update succeeded, so
            // callers must not use it again after this call.
            if (conn != null) {
                conn.close();
            }
        }
        return r;
    }  
    
    /**
     * True when at least one distinct user has log rows in the window for this portal and course.
     */
    public boolean exitUserWithAcceccc(Long idPortal,Long course,Long idx,Long idy){
            boolean e=false;
            String sql="SELECT  COUNT(DISTINCT userid.id) FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND idPortal.id=:idPortal AND  course.id=:course   ";
            Query query = em.createQuery(sql);
            query.setParameter("idx",idx);
            query.setParameter("idy",idy);
            query.setParameter("idPortal",idPortal);
            query.setParameter("course",course);
            Long r=(Long)query.getSingleResult();
            if(r!=null && r>0){
            e=true; 
            } 
            return e;
    }
    
    public List<Long> getUserWithAcceccc(Long idPortal,Long course,Long idx,Long idy){
            String sql="SELECT  DISTINCT  userid.id FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND idPortal.id=:idPortal AND  course.id=:course   ";
            Query query = em.createQuery(sql);
            query.setParameter("idx",idx);
            query.setParameter("idy",idy);
            query.setParameter("idPortal",idPortal);
            query.setParameter("course",course);
            return query.getResultList();
    }
    
    /**
     * 
     * @param idPortal
     * @param course
     * @param userid
     * @return  return true if exist any role assigments with value 'course', 'userid' and 'idportal' is not null, and false if not
     */
    public boolean exitUserEnrol(Long idPortal,Long course,Long userid){
            boolean e=false;
            String sql="SELECT  COUNT(id) FROM GmoodleMdlRoleAssignments  "
                + "WHERE idPortal.id=:idPortal AND  course.id=:course  AND userid.id=:userid ";
            Query query = em.createQuery(sql);
            query.setParameter("idPortal",idPortal);
            query.setParameter("course",course);
            query.setParameter("userid",userid);
            Long r=(Long)query.getSingleResult();
            if(r!=null && r>0){
            e=true; 
            } 
            return e;
    } 
    
    /**
     * Values are maxima over all assignment rows of the same portal, course and user. Returns null
     * when there are none.
     */
    public Object[] getLastInfoAccessConsolidated(Long idPortal,Long course,Long userid) {        
        String sql = "SELECT MAX(logcount),MAX(firstaccess),MAX(lastaccess) "
                + "FROM GmoodleMdlRoleAssignments  "
                + "WHERE idPortal.id=:idPortal AND course.id=:course   AND userid.id=:userid  "
                + " GROUP BY  idPortal.id,course.id,userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("course",course);
        query.setParameter("userid",userid);
        Object[] o=null;
        try{
        o=(Object[])query.getSingleResult();
        }catch(Exception e){}
        return o;
    }
    
    /**
     * Returns null when no assignment row matches.
     */
    public Long getLastInfoTimeAccessConsolidated(Long idPortal,Long course,Long userid) {        
        String sql = "SELECT MAX(timeAccess) "
                + "FROM GmoodleMdlRoleAssignments "
                + "WHERE idPortal.id=:idPortal AND course.id=:course AND userid.id=:userid  "
                + "GROUP BY  idPortal.id,course.id,userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("course",course);
        query.setParameter("userid",userid);
        Long r=null;
        try{
        r=(Long)query.getSingleResult();
        }catch(Exception e){}
        return r;
    }
    
    public Object[] getNewInfoAccessConsolidated(Long idPortal,Long course,Long userid,Long idx,Long idy) {
        String sql = "SELECT  MIN(time), MAX(time),COUNT(id)  FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND idPortal.id=:idPortal AND course.id=:course   AND userid.id=:userid  "
                + "GROUP BY  idPortal.id,course.id,userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("course",course);
        query.setParameter("userid",userid);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        Object[] r=null;
        try{
        r=(Object[])query.getSingleResult();
        }catch(Exception e){}
        return r;     
    }
    
    /**
     * Earliest log time for the user in the course over the whole log, with no id window. Returns
     * null when there is none.
     */
    public Date getFirstaccess(Long idPortal,Long course,Long userid) {
        String sql = "SELECT  MIN(time) FROM GmoodleMdlLog  "
                + "WHERE  idPortal.id=:idPortal AND course.id=:course   AND userid.id=:userid "
                + "GROUP BY  idPortal.id,course.id,userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("course",course);
        query.setParameter("userid",userid);
        Date r=null;
        try{
        r=(Date)query.getSingleResult();
        }catch(Exception e){}
        return r;     
    }
    
    /**
     * Picks the highest enrol id among the user's enrolments in the course. Returns null when
     * there is none.
     */
    public Long getEnrolid(Long courseid,Long userid) {
        String sql = "SELECT  MAX(o.enrolid.id)  FROM  GmoodleMdlUserEnrolments o WHERE o.enrolid.courseid.id=:courseid AND o.userid.id=:userid  ";
        Query query = em.createQuery(sql);
        query.setParameter("courseid",courseid);
        query.setParameter("userid",userid);
        Long r=null;
        try{
         r=(Long)query.getSingleResult();
        }catch(Exception e){}
        return r;
    } 
    
}
