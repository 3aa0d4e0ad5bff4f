/*
 * Moves Moodle role assignments between remote Moodle databases and the local
 * gmoodle_mdl_role_assignments table, and answers searches and counts over both. Local reads and
 * small updates run as JPQL on the shared EntityManager, while bulk inserts, updates and access
 * sums run as SQLPreparedStatement batches on a caller's Connection. Remote reads use a caller's
 * JDBC Statement or a GMoodleXReport request, and they branch on ChaveTree.getOrdem of the portal
 * version at 1.7, 1.7.6, 1.9 or 2.0. Local ids join the portal id and the remote id as decimal
 * text, so every comparison between local and remote ids must use that rule.
 */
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
import java.sql.ResultSet;
import java.util.Iterator;
import net.torrerex.educ.gmoodle.GmoodleMentionUtil;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.LogFabricaSQL;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

/**
 * Reads role assignment ids from the local store through JPA and from a remote Moodle database,
 * either by JDBC or through an HTTP report, and flags local rows deleted when they are gone
 * remotely.
 * Loads Moodle role assignments for import, from a remote sync and from JDBC result sets,
 * for several Moodle versions.
 * Local role assignment entities are read through JPA. Remote Moodle tables are written with raw
 * SQL through the caller's Statement.
 */
public class GmoodleMdlRoleAssignmentsDAO {

    /**
     * Every JPQL method uses this field, and it is handed to the helper DAOs created inside
     * methods. The no-argument constructor leaves it null, so setEm must be called before any
     * method that queries.
     */
    private EntityManager em;

    public GmoodleMdlRoleAssignmentsDAO() {

    }

    /**
     * Keeps the caller's EntityManager, so queries and updates here run in whatever persistence
     * context and transaction the caller has open on it.
     */
    public GmoodleMdlRoleAssignmentsDAO(EntityManager em) {
        this.em = em;
    }

     
    /**
     * Inserts every element of list as a new local row in one JDBC batch and returns the statement
     * for the caller to read. For each row the enrol id is looked up through JPA, and getEnrolInfo
     * copies enrol details onto the element, so the input objects come back changed. Every element
     * needs a non-null idPortal, which is dereferenced for column 16. A null list returns the
     * statement with nothing executed.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlRoleAssignments> list,Long defaultAtiveStatus,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        // The order of the 30 columns must match the ps.set indexes below. mdl_deleted is always
        // false, mdl_allowed always true, and id_role_assignment_status comes from
        // defaultAtiveStatus.
        String sql = "INSERT INTO gmoodle_mdl_role_assignments (id,id_assignments,hidden,timestart,timeend,timemodified,modifierid,sortorder,enrol,lastaccess,firstaccess,logcount,timebackup,course,roleid,id_portal,userid,gradebookrole,id_role_assignment_status,mdl_deleted,enrolid,enrol_componentname,enrol_componentid,enrol_password,enrol_status,enrol_status_method,enrol_name,itemid,component,mdl_allowed) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The statement is returned still open, so the caller decides when to close it.
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // A single timestamp is taken for the whole batch, so every row inserted in one call gets
        // the same timebackup.
        Date timeBackup=new Date(); 
        // The loop variables are declared once here and reset at the top of every pass.
        GmoodleMdlRoleAssignments o;
        Long user,role,course;
        Long enrolid;
        // Stays null for a null list, and also for an empty list. In the empty case the cleanup
        // deletes compare id_portal with NULL, which in SQL matches no row.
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
                // The reset keeps the user, role or course id of the previous element out of a row
                // whose reference is null.
                user = null;
                course=null;
                role=null;
                enrolid=null;
                 // The foreign columns get the local id (getId) of the referenced entity, not its
                 // Moodle id. These local ids are the portal-prefixed values built by the remote
                 // readers.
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
                // getEnrolInfo may replace enrol, enrolStatus and the enrol_* fields, so those
                // columns must be bound after this call, as the set calls below are.
                o=this.getEnrolInfo(o);
                // Column 1 takes the local id already composed on the element, and column 2 the
                // Moodle assignment id it came from.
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
                // Unlike idportal, this reads each element's own portal. A list that mixes portals
                // is inserted under each element's portal, while the cleanup deletes look at the
                // first portal only.
                ps.set(16, o.getIdPortal().getId());
                ps.set(17, user);
                // The gradebook flag is whatever the remote read set. Pre-1.7 student rows, for
                // example, always arrive with true.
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
                // addBatch only queues the bound values. Nothing reaches the database until
                // executeBatch runs after the loop.
                ps.addBatch();
            }
            // One executeBatch sends every queued insert, and the returned SQLPreparedStatement is
            // how the outcome reaches the caller.
            ps.executeBatch();
            //delete record with foreign key  invalid
            if(deleteRecordWithoutKeyIntegrity){
                // The deletes run on a separate plain Statement of the same connection, which is
                // closed in the finally block even when a delete throws.
                Statement stm=conn.createStatement();
                int[] result;
                try {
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
                // executeBatch returns one row count per delete, in the order course, user, role.
                result=stm.executeBatch();
                } finally {
                stm.close();
                }
                // The row counts of the three deletes are recorded on the returned statement, next
                // to the insert counts.
                ps.updateContSQLDelete(result);    
            }
            
        }
        return ps;

    }

    /**
     * Rewrites existing local rows by id with the values each element carries, using one JDBC
     * batch. The enrol lookup and getEnrolInfo run as in create, so the elements are changed in
     * place. Unlike create, it never touches mdlAllowed, id_role_assignment_status, mdl_deleted or
     * id_portal. A null list returns the statement unexecuted.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlRoleAssignments> list) throws Exception {
        // id is bound last, as parameter 22. id_portal, id_assignments and the access counters are
        // not touched by this update.
        String sql = "UPDATE gmoodle_mdl_role_assignments SET timebackup=?,userid=?, hidden=?,timestart=?,timeend=?,timemodified=?,modifierid=?,sortorder=?,enrol=?,course=?,roleid=?,gradebookrole=?,enrolid=?,enrol_componentname=?,enrol_componentid=?,enrol_password=?,enrol_status=?,enrol_status_method=?,enrol_name=?,itemid=?,component=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp for the whole batch, so every row updated in this call gets the same
        // timebackup.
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
                // A missing user, role or course reference is written as NULL, which clears the
                // value the row held before.
                if (o.getUserid() != null) {
                    user = o.getUserid().getId();
                }
                 if (o.getRoleid() != null) {
                    role = o.getRoleid().getId();
                }
                if (o.getCourse() != null) {
                    course = o.getCourse().getId();
                }
                 // Same version gate as create: the enrol id is looked up only at 2.0 or later.
                 // Below that, parameter 13 is bound to null whatever enrolid the element carried.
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
                // The id for the WHERE clause is bound last, so if columns are added to SET, this
                // index must move to stay one past the last of them.
                ps.set(22, o.getId());
                ps.addBatch();
            }
            // An element whose id has no local row updates nothing. Its entry in the batch simply
            // changes no row.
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
        // A new GmoodleMdlEnrolDAO is built on the same EntityManager for every call, so create
        // and update run this lookup once per element.
        enrol=new GmoodleMdlEnrolDAO(em).getInfo(o.getEnrolid());
        if(enrol!=null){
           // customint1 of the enrol record becomes the component id. The record's own status goes
           // to enrolStatusMethod, kept apart from the per-user enrolStatus worked out below.
           o.setEnrolComponentid(enrol.getCustomint1());
           o.setEnrolPassword(enrol.getPassword());
           o.setEnrolStatusMethod(enrol.getStatus());
           o.setEnrolName(enrol.getName());
           // The enrol method name of the record overwrites whatever enrol text the element
           // carried from the remote read.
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
           // Written even when it is null, so any earlier enrol status on the element is cleared
           // when the record's status is neither 0 nor 1.
           o.setEnrolStatus(statusenrol);
        }
    }
    // The cohort name is filled only for component "enrol_cohort" with an itemid, and it
    // overwrites the enrol component name.
    if(o.getComponent()!=null && o.getComponent().equals("enrol_cohort") && o.getItemid()!=null){
       // The cohort DAO is queried by itemid, and its answer replaces enrolComponentname even when
       // that answer is null.
       o.setEnrolComponentname(new GmoodleMdlCohortDAO(em).getName(o.getItemid()));
    }
    return o;
    }
    
    /**
     * Returns one row per user: user id, first time, last time and row count, for log ids greater
     * than idx and up to idy.
     */
    public List getNewInfoAccessConsolidated(Long course,Long idx,Long idy) {
        // Each result row is an Object[] of local user id, earliest log time, latest log time and
        // log count for one course, grouped by user. The window keeps log ids above idx and up to
        // idy, so the caller can slide it forward without counting a row twice.
        String sql = "SELECT  userid.id, MIN(time), MAX(time),COUNT(id)  FROM GmoodleMdlLog  "
                + "WHERE id > :idx AND id <= :idy  AND course.id=:course  GROUP BY userid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        return query.getResultList();
    }
    
    /**
     * Returns null when the user has no log rows in the window, because the exception from
     * getSingleResult is swallowed.
     */
    public Object[] getNewInfoAccessConsolidated(Long course,Long userid,Long idx,Long idy) {
        // Course and user are both fixed in the WHERE clause, so the grouping yields at most one
        // row: earliest time, latest time and count. getSingleResult fails only when the user has
        // no log row in the window.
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
    
    /**
     * Rows are Object[] of local user id and the summed diffTime of that user's log rows in the
     * window. updateInfoTimeAccessConsolidated reads them in that order.
     */
    public List getNewInfoTimeAccessConsolidated(Long course,Long idx,Long idy) {
        String sql = "SELECT o.userid.id, SUM(o.diffTime) FROM GmoodleMdlLog o "
                + "WHERE  o.id > :idx AND o.id <= :idy  AND o.course.id=:course GROUP BY o.userid.id  ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("idx",idx);
        query.setParameter("idy",idy);
        return query.getResultList();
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
            // Only element 0 is read, so the same method fits the access rows and the time rows,
            // since both start with the user id.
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

        // Keys are local user ids, and each value is the whole row: user id, stored logcount and
        // stored lastaccess. updateInfoAccessConsolidated reads indexes 1 and 2 of it.
        Map<Long,Object[]> m = new HashMap();
        if (idUsers == null || idUsers.size() == 0) {
            return m;
        }
        // ComandoSQL.IN turns idUsers into condition text that is appended to the JPQL. No
        // parameter is bound for the ids, so they are written into the query itself.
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
                // A row with a null user id is stored under the key null. The consolidation loop
                // never looks that key up, because it skips null users.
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

        // The values are the stored timeAccess totals that updateInfoTimeAccessConsolidated adds
        // the new window to.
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
       // Returns the highest log id of the course among rows whose ctrNavTime is set. Rows with a
       // null ctrNavTime do not count toward the maximum.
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
       // Reads one Long field of the course entity by local course id. Any exception, a missing
       // course included, leaves the result null.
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
        // The id list comes from the new window only, so stored values are fetched just for users
        // who were active in it.
        List listIdUserNewInfo = this.getIdOfNewInfoAccessConsolidated(listNewInfo);
        // With no active users the id list is empty, and getLastInfoAccessConsolidated returns an
        // empty map without querying.
        Map<Long,Object[]> mlastIfoAccess = this.getLastInfoAccessConsolidated(course,listIdUserNewInfo);

        // This check comes after the two helper calls, which already accept a null list and return
        // empty results for it.
        if(listNewInfo==null){
            return 0;
        }
        
        String sql = null;
        // idx of 0 means the window starts at the beginning of the log. In that case firstaccess
        // is written and logcount is replaced rather than added to. With a stored count of 10 and
        // 5 new rows, idx 0 writes 5 and any other idx writes 15.
        if(idx.longValue()==0l){
          // Both forms match on userid and course, not on the row id, so every local row of that
          // user in that course gets the same values.
          sql = "UPDATE gmoodle_mdl_role_assignments SET  firstaccess=?, lastaccess=?,logcount=?, timeupdatecsdt=? WHERE userid=? AND course=? ";  
        }else{
         sql = "UPDATE gmoodle_mdl_role_assignments SET  lastaccess=?,logcount=?, timeupdatecsdt=? WHERE userid=? AND course=? "; 
        }
        
        // One prepared statement serves every user. Only the bound values change from row to row.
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
            // Rows come from getNewInfoAccessConsolidated in the order user id, first time, last
            // time and count, and the casts below depend on that order.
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
                   // linfoc is the row from getLastInfoAccessConsolidated. Index 1 holds the
                   // stored logcount and index 2 the stored lastaccess.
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
                  // When the window does not start at the beginning of the log, a missing stored
                  // count takes the new count, and a missing new count keeps the stored one.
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
                        // Only with idx 0 is firstaccess written, and it takes the earliest time
                        // of this window, replacing any stored value.
                        ps.set(1, firtstAccess,true);
                        ps.set(2, lastAccess,true);
                        ps.set(3, logcount);
                        // timeupdatecsdt gets a fresh current time for each row, so rows in one
                        // batch may differ by a few milliseconds.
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
            // Any failure is printed and swallowed. r is set only after executeBatch succeeds, so
            // a failed run returns 0.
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
            // COUNT without GROUP BY always yields one row, so getSingleResult returns a value
            // here, 0 when no log matches.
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
    
    /**
     * Lists the distinct local user ids that have at least one log row of this portal and course
     * with idx < id <= idy.
     */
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
    
    /**
     * Portal-scoped form of the per-user window query. It returns one Object[] of earliest time,
     * latest time and count for log ids in (idx, idy], or null when the user has none or the query
     * fails.
     */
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
        // The course is reached through the enrol record, so courseid is the local course id held
        // by GmoodleMdlEnrol. MAX without GROUP BY returns one row, null when nothing matches.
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
    

    /**
     * Sums diffTime over log ids with idx < id <= idy. Consecutive windows such as (0,500] and
     * (500,900] share no boundary row. The result is null when no rows match, and also on any
     * query failure because the exception is swallowed.
     */
    public Long getNewInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long idx, Long idy) {
        String sql = "SELECT SUM(diffTime) FROM GmoodleMdlLog  WHERE id > :idx AND id <= :idy  AND idPortal.id=:idPortal AND course.id=:course   AND userid.id=:userid ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("userid", userid);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        Long r = null;
        try {
            r = (Long) query.getSingleResult();
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Updates every row with the same portal, course and user, not only the row of o. o must carry
     * non-null portal, course and user.
     */
    public int updateInfoAccessConsolidated(GmoodleMdlRoleAssignments o) {
        // A JPQL bulk update goes straight to the database. GmoodleMdlRoleAssignments instances
        // already managed by em keep their old field values until they are refreshed or loaded
        // again.
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET firstaccess=:firstaccess, lastaccess=:lastaccess,logcount=:logcount, timebackup=:timebackup WHERE idPortal.id=:idPortal AND  course.id=:course  AND userid.id=:userid ";

        Query query = em.createQuery(sql);
        query.setParameter("firstaccess", o.getFirstaccess());
        query.setParameter("lastaccess", o.getLastaccess());
        query.setParameter("logcount", o.getLogcount());
        query.setParameter("timebackup", new Date());

        query.setParameter("idPortal", o.getIdPortal().getId());
        query.setParameter("course", o.getCourse().getId());
        query.setParameter("userid", o.getUserid().getId());
        return query.executeUpdate();

    }

    /**
     * Sets the consolidated time on every row of the portal, course and user, and stamps
     * timebackup with the current time. It returns the number of rows changed.
     */
    public int updateInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long timeAccess) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeAccess=:timeAccess,timebackup=:timebackup WHERE idPortal.id=:idPortal AND  course.id=:course  AND userid.id=:userid ";

        Query query = em.createQuery(sql);
        query.setParameter("timeAccess", timeAccess);
        query.setParameter("timebackup", new Date());

        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("userid", userid);
        return query.executeUpdate();

    }

    /**
     * Adds each user's log time in the window to the stored total and writes it with one JDBC
     * batch. The given connection is always closed on exit, so callers cannot reuse it. Errors are
     * printed and swallowed, and the method returns 0 unless the batch finished.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {

        // Same three reads as the access variant: the new sums per user in (idx, idy], those
        // users' ids, then their stored totals.
        List listNewInfo = this.getNewInfoTimeAccessConsolidated(course, idx, idy);
        List listIdUserNewInfo = this.getIdOfNewInfoAccessConsolidated(listNewInfo);
        Map<Long, Long> mlastIfoTimeAccess = this.getLastInfoTimeAccessConsolidated(course, listIdUserNewInfo);

        if (listNewInfo == null) {
            return 0;
        }

        // Native table and column names, written through the JDBC connection rather than the
        // entity manager.
        String sql = "UPDATE gmoodle_mdl_role_assignments SET  time_access=?, timeupdatecsdt=? WHERE userid=? AND course=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r = 0;
        try {
            for (int i = 0; i < listNewInfo.size(); i++) {
                Object[] o = (Object[]) listNewInfo.get(i);
                Long idUser = null;
                Long timeAccess = null;
                Long timeAccessNew = null;
                if (o[0] != null) {
                    idUser = (Long) o[0];
                }
                if (o[1] != null) {
                    timeAccessNew = (Long) o[1];
                }

                // Users with no stored total start from null, so the new sum alone is written.
                if (mlastIfoTimeAccess.containsKey(idUser)) {
                    // containsKey guards the lookup, but a user stored with a null timeAccess
                    // still comes back as null here and is treated like a user with no total.
                    timeAccess = mlastIfoTimeAccess.get(idUser);
                }

                // starting from the first log entry, the new sum replaces the stored total
                if (idx == 0) {
                    timeAccess = timeAccessNew;
                } else if (timeAccess == null) {
                    timeAccess = timeAccessNew;
                } else if (timeAccessNew != null) {
                    timeAccess = timeAccess + timeAccessNew;
                }

                // Worked example: stored 300, new 120 and idx 500 give 420. The same values with
                // idx 0 give 120. A null new sum keeps the stored 300. Rows without a user id are
                // never added to the batch.
                if (idUser != null) {
                    // The total is bound as a Long, and rows are matched by userid and course, so
                    // every row of that pair gets the same total.
                    ps.set(1, timeAccess);
                    ps.set(2, new Date(), true);
                    ps.set(3, idUser);
                    ps.set(4, course);
                    ps.addBatch();
                }

            }

            ps.executeBatch();
            r = ps.getCont();

            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return r;
        } finally {
            // Both close calls run even after a failure, so the connection is released on every
            // path.
            if (ps != null) {
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

    }

    /**
     * index holds Integer positions into list. Null positions and positions at or beyond
     * list.size() are skipped, and positions must not be negative. A null list or null index gives
     * an empty result.
     */
    public static List<GmoodleMdlRoleAssignments> getListById(List<GmoodleMdlRoleAssignments> list, List index) {

        List<GmoodleMdlRoleAssignments> l = new ArrayList<GmoodleMdlRoleAssignments>();
        if (index == null || list == null) {
            return l;
        }

        for (int i = 0; i < index.size(); i++) {
            // Each index element must be an Integer. Any other type, a Long included, fails the
            // cast with ClassCastException.
            Integer ind = (Integer) index.get(i);
            if (ind == null) {
                continue;
            }
            int id = ind.intValue();
            if (id < list.size()) {
                l.add(list.get(id));
            }
        }
        return l;
    }

    /**
     * getSingleResult throws when no row or more than one row matches portal and idMdl.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (Long) query.getSingleResult();
    }

    public int deleteByIdPortal(Long idPortal) {
        // Bulk JPQL delete of every local assignment of the portal. It returns the number of rows
        // removed and leaves entities already loaded in em untouched.
        String sql = "DELETE  FROM  GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();

    }

    /**
     * Same matching rule as findId, and it throws in the same cases.
     */
    public GmoodleMdlRoleAssignments find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (GmoodleMdlRoleAssignments) query.getSingleResult();
    }

    /**
     * True when at least one row of the portal has that idAssignments.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * True when the portal has at least one local assignment, whatever its deleted flag or status.
     */
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Stamps the import time and sets mdlAllowed. Enrolid is looked up only when the portal
     * version orders at or above 2.0.
     */
    public void updateForImport(GmoodleMdlRoleAssignments o) {
        // The stamp is set on the object, so the merge or persist below writes it as timebackup.
        o.setTimebackup(new Date());
        o.setMdlAllowed(true);

        if (o.getUserid() != null && o.getCourse() != null && o.getIdPortal() != null && o.getIdPortal().getVersao() != null && ChaveTree.getOrdem(o.getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")) {//2.0 adicionado enrolid
            o.setEnrolid(this.getEnrolid(o.getCourse().getId(), o.getUserid().getId()));
        }

        if (o.getUserid() != null && o.getCourse() != null && o.getIdPortal() != null && o.getIdPortal().getVersao() != null && ChaveTree.getOrdem(o.getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")) {//2.0 adicionado enrolid
            o.setEnrolid(this.getEnrolid(o.getCourse().getId(), o.getUserid().getId()));
        }
        // Everything below uses the object returned by getEnrolInfo, not the one passed in.
        o = this.getEnrolInfo(o);
        // A null id matches no row in the count, so a new record is persisted.
        if (this.exist(o.getId())) {
            // Keeps the mention, status and access statistics from the stored row, so a reimport
            // does not overwrite them with the imported values.
            GmoodleMdlRoleAssignments l = em.find(GmoodleMdlRoleAssignments.class, o.getId());
            o.setId(l.getId());
            o.setIdMencao(l.getIdMencao());
            o.setMentionObservation(l.getMentionObservation());
            o.setMentionManualLaunch(l.getMentionManualLaunch());
            o.setIdRoleAssignmentStatus(l.getIdRoleAssignmentStatus());
            o.setFirstaccess(l.getFirstaccess());
            o.setLastaccess(l.getLastaccess());
            o.setLogcount(l.getLogcount());
            o.setTimeAccess(l.getTimeAccess());

            // merge copies o onto the managed row and returns the managed instance, which is not
            // kept here, so o itself stays detached.
            em.merge(o);

        } else {
            // persist makes o itself managed. Its id must already be set, as the portal-prefixed
            // ids from the remote readers are.
            em.persist(o);
        }

    }

    /**
     * Matches on user and course only, so rows for that pair in every portal are updated.
     */
    public int updateInfoForImport(GmoodleMdlRoleAssignments o) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.firstaccess=:firstaccess, o.lastaccess=:lastaccess,o.logcount=:logcount,o.timebackup=:timebackup WHERE o.userid.id=:userid AND o.course.id=:course ";

        Query query = em.createQuery(sql);
        query.setParameter("firstaccess", o.getFirstaccess());
        query.setParameter("lastaccess", o.getLastaccess());
        query.setParameter("logcount", o.getLogcount());
        query.setParameter("timebackup", new Date());
        query.setParameter("userid", o.getUserid().getId());
        query.setParameter("course", o.getCourse().getId());
        return query.executeUpdate();

    }

    /**
     * With the portal filter, the grouping yields at most one row. No row, or any failure, returns
     * null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idAssignments) FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal  GROUP BY  idPortal.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = null;
        try {
            r = (Long) query.getSingleResult();
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Returns the largest idUser among rows of the portal backed up at or before timebackup. The
     * result is null when none match.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        // An aggregate without GROUP BY always yields one row, so getSingleResult does not throw
        // for an empty match and the value comes back as null.
        String sql = "SELECT MAX(o.idAssignments) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);

        return (Long) query.getSingleResult();
    }

    /**
     * Takes the latest timemodified Date of the portal's rows and converts it with
     * GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());
    }

    /**
     * Sets only the deleted flag of one row by local id. Status, mention and timestamps are left
     * as they are.
     */
    public int updateMdlDeleted(Long id, boolean mdlDeleted) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET  o.mdlDeleted=:mdlDeleted WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("mdlDeleted", mdlDeleted);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * statusOld is bound to the new status, so rows already in that status are skipped. Their
     * timeUpdateRoleAssignmentStatus is not refreshed, and they add 0 to the returned count.
     */
    public int updateStatus(Long id, Long status) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.idRoleAssignmentStatus.id=:status,o.timeUpdateRoleAssignmentStatus=:timeUpdate WHERE o.id=:id AND o.idRoleAssignmentStatus.id!=:statusOld ";
        Query query = em.createQuery(sql);
        query.setParameter("status", status);
        query.setParameter("statusOld", status);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Same as the two-argument form, plus a further condition on the current status built from
     * configStatus.
     */
    public int updateStatus(Long id, Long status, List configStatus) {
        String confStatusSql = ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", configStatus, false);
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.idRoleAssignmentStatus.id=:status,o.timeUpdateRoleAssignmentStatus=:timeUpdate WHERE o.id=:id AND o.idRoleAssignmentStatus.id!=:statusOld " + confStatusSql;
        Query query = em.createQuery(sql);
        query.setParameter("status", status);
        query.setParameter("statusOld", status);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * list must not be null. The result is the sum of rows changed by each single-row update.
     */
    public int updateStatus(List<GmoodleMdlRoleAssignments> list, Long status) {
        // Each element costs one bulk update, so a list of n rows runs n statements. Elements with
        // a null id match no row and add 0.
        int cont = 0;
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRoleAssignments o = list.get(i);
            cont += this.updateStatus(o.getId(), status);

        }
        return cont;
    }

    /**
     * Sets the mention by local id and stamps timeUpdateMention, even when the new mention equals
     * the current one.
     */
    public int updateMention(Long id, Long mention) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET idMencao.id=:mention,timeUpdateMention=:timeUpdate WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("mention", mention);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * A null list changes nothing and returns 0.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, Long mention) {
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            cont += this.updateMention(o.getId(), mention);

        }
        return cont;
    }

    /**
     * Mention precedence: first a mention mapped to the role assignment status, then the no-grade
     * mention when grade is null, then the grade scale. The method returns 0 without updating when
     * either list or map is null or no mention is found.
     */
    public int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen, Map<Long, Long> mstausMention, Long mentionNoGrade, Double grade, Double maxgrade) {

        if (listMention == null) {
            return 0;
        }

        if (mstausMention == null) {
            return 0;
        }
        Long idMention = null;
        // A status key mapped to null does not stop here. It falls through to the grade rules
        // below.
        if (mstausMention.containsKey(idStatusRoleassignmen)) {
            idMention = mstausMention.get(idStatusRoleassignmen);
            if (idMention != null) {
                return this.updateMention(id, idMention);
            }
        }

        if (grade == null) {
            idMention = mentionNoGrade;
            if (idMention != null) {
                return this.updateMention(id, idMention);
            }

        }

        // With a null grade this line is reached only when there is no no-grade mention. The scale
        // helper then decides using grade and maxgrade as given.
        idMention = GmoodleMentionUtil.getIdMentionScale(listMention, grade, maxgrade);
        if (idMention != null) {
            return this.updateMention(id, idMention);
        }

        return 0;

    }

    public int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen, Double grade, Double maxgrade) {

        // Both lookups are rebuilt from listMention on every call, so a caller looping over many
        // rows repeats this work once per row.
        Long mentionNoGrade = GmoodleMentionUtil.getIdMentionNoGrade(listMention);
        Map<Long, Long> mstausMention = GmoodleMentionUtil.getMapIdStatusRoleassignmentIdMention(listMention, idStatusRoleassignmen);

        return this.updateMention(id, listMention, idStatusRoleassignmen, mstausMention, mentionNoGrade, grade, maxgrade);

    }

    /**
     * Grades are keyed by role assignment id. Rows flagged for manual mention launch are skipped.
     * The grade map must not be null.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention, Map<Long, Double> grade, Double maxgrade) {// conta os registors afetados
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            Long idStatusRoleassignmen = null;
            if (o.getIdRoleAssignmentStatus() != null) {
                idStatusRoleassignmen = o.getIdRoleAssignmentStatus().getId();
            }

            Double gradef = null;
            // A role assignment with no entry in the grade map gets a null grade, which leads
            // updateMention to the no-grade mention.
            if (grade.containsKey(o.getId())) {
                gradef = grade.get(o.getId());
            }

            if (o.getMentionManualLaunch() == null || !o.getMentionManualLaunch()) {
                cont += this.updateMention(o.getId(), listMention, idStatusRoleassignmen, gradef, maxgrade);
            }

        }
        return cont;
    }

    public int updateMentionAutomatic(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention, Map<String, Double[]> grade) {// conta os registors afetados
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            Long idStatusRoleassignmen = null;
            if (o.getIdRoleAssignmentStatus() != null) {
                idStatusRoleassignmen = o.getIdRoleAssignmentStatus().getId();
            }

            // Key is user id and course id joined by a slash, for example "15/7". Both userid and
            // course must be set on every element.
            String key = o.getUserid().getId() + "/" + o.getCourse().getId();
            Double[] gradef = null;
            if (grade.containsKey(key)) {
                gradef = grade.get(key);
            }

            if (o.getMentionManualLaunch() == null || !o.getMentionManualLaunch()) {
                // Element 0 holds the grade and element 1 the maximum grade. A missing key passes
                // null for both.
                Double gradeValue = gradef != null ? gradef[0] : null;
                Double maxgradeValue = gradef != null ? gradef[1] : null;
                cont += this.updateMention(o.getId(), listMention, idStatusRoleassignmen, gradeValue, maxgradeValue);
            }

        }
        return cont;
    }

    /**
     * Only id, user id, manual launch flag and status id are filled. Course is left unset, and a
     * status object is attached even when its id is null.
     */
    public List<GmoodleMdlRoleAssignments> getStudentAutomaticLaunchMention(Long entity, Long idPortal) {

        // Selecting o.idRoleAssignmentStatus.id as a path makes an inner join, so assignments
        // without a status row are missing from the result.
        String sql = "SELECT o.id,o.userid.id,o.mentionManualLaunch,o.idRoleAssignmentStatus.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity AND o.course.mentionLaunch=20 ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("entity", entity);

        List result = query.getResultList();
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        for (int i = 0; i < result.size(); i++) {
            GmoodleMdlRoleAssignments ra = new GmoodleMdlRoleAssignments();
            GmoodleMdlUser user = new GmoodleMdlUser();
            GmoodleRoleAssignmentStatus rastatus = new GmoodleRoleAssignmentStatus();

            Object[] o = (Object[]) result.get(i);

            if (o[0] != null) {
                ra.setId((Long) o[0]);
            }

            if (o[1] != null) {
                user.setId((Long) o[1]);
            }
            if (o[2] != null) {
                ra.setMentionManualLaunch((Boolean) o[2]);
            }

            if (o[3] != null) {
                rastatus.setId((Long) o[3]);
            }

            ra.setUserid(user);
            ra.setIdRoleAssignmentStatus(rastatus);

            list.add(ra);
        }

        return list;
    }

    /**
     * Counts only rows whose idAssignments is not null.
     */
    public Long countRecord(Long idPortal) {
        String sql = "SELECT COUNT(idAssignments) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    public Long countNullDateCrtDeleted(Long idPortal) {
        // Counts the portal's rows that no delete check has stamped yet.
        String sql = "SELECT COUNT(id) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete IS NULL ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    /**
     * Sets the delete-check stamp of one row. The importUpdateCancel variant that takes a local id
     * list calls this for every id it examines.
     */
    public int updateTimeCrtDeleted(Long id, Date date) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeUpdateCtrDelete=:timeUpdateCtrDelete WHERE id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("timeUpdateCtrDelete", date);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Stamps only rows with no delete-check time yet, so rows already stamped keep their earlier
     * time.
     */
    public int startDateCrtDeleted(Long idPortal) {
        Date now = new Date();
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeUpdateCtrDelete=:now WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete IS NULL ";
        Query query = em.createQuery(sql);
        query.setParameter("now", now);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * The oldest delete-check stamp of the portal. It is null when no row has been stamped.
     */
    public Date getMinDateCheckDelete(Long idPortal) {
        String sql = "SELECT MIN(timeUpdateCtrDelete) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Date) query.getSingleResult();
    }

    /**
     * Compares the stamp by equality, so dateUpadate must be exactly a stored value such as the
     * one returned by getMinDateCheckDelete.
     */
    public Long getMaxIdCheckDelete(Long idPortal, Date dateUpadate) {
        String sql = "SELECT MAX(idAssignments) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete=:dateUpadate ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("dateUpadate", dateUpadate);

        return (Long) query.getSingleResult();
    }

    /**
     * Returns the role assignment ids of the portal, filtered by entity and by the status
     * condition built from configStatus.
     */
    public List getAllId(Long entity, Long idPortal, List configStatus) {
        String confStatusSql = ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", configStatus, false);
        String sql = "SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity " + confStatusSql;

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("entity", entity);

        return query.getResultList();
    }

	public Long countIdToCheckDelete(Long idPortal,Long idAssignments){
		// The lower bound is inclusive, and only rows of the given portal are counted.
		String sql="SELECT COUNT(id) FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND idAssignments >= :idAssignments ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idAssignments",idAssignments);
		return (Long)query.getSingleResult();
	}
	
	public List getIdToCheckDelete(Long idPortal,Long idAssignmentsX,Long idAssignmentsY){
		// Both bounds are inclusive and apply to idAssignments, not to the row id.
		String sql="SELECT id FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND idAssignments >= :idAssignmentsX AND idAssignments <= :idAssignmentsY ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idAssignmentsX",idAssignmentsX);
		query.setParameter("idAssignmentsY",idAssignmentsY);
		return query.getResultList();
	}
	

	public List getAllId(Long entity,Long idPortal){
		// Rows already flagged deleted are left out, so a later pass does not flag them again.
		String sql="SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity AND o.mdlDeleted =:mdlDeleted  ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal );
		query.setParameter("entity",entity );
		query.setParameter("mdlDeleted",false );
		return query.getResultList();
	}

	
	// Local id = portal id + role prefix (5 students, 3 teachers; none from 1.7 on) + remote id
	public Map<Long,Long> getAllId(Statement stm,GmoodlePortal portal) throws Exception{
		ResultSet rst=null;
		String sql=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		// Versions are compared by their ChaveTree order, not as text. Below 1.7 assignments sit
		// in separate students and teachers tables.
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			// The portal's table prefix goes in front of each table name, and the whole table is
			// read with no filter.
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_students ").toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				// Student ids get the digit 5 between portal id and remote id, so portal 12 with
				// remote id 345 gives 125345.
				Long id=new Long(new StringBuilder().append(portal.getId()).append(5).append(raid).toString());
				// The key is the composed local id and the value is the remote id, so callers test
				// presence by local id.
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_teachers ").toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				// Teacher ids get the digit 3, so portal 12 with remote id 345 gives 123345.
				Long id=new Long(new StringBuilder().append(portal.getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      // For old versions both tables have already been merged into the same map.
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("role_assignments ").toString();
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			Long raid=rst.getLong("id");
			// From 1.7 on there is no role digit, so portal 12 with remote id 345 gives 12345.
			Long id=new Long(new StringBuilder().append(portal.getId()).append(raid).toString());
			m.put(id,raid);
		}
		if(rst!=null){rst.close();}
		return m;
	}

	/**
	 * Reads remote ids in slices rather than the whole table. Keys and values follow the same
	 * composition rules as getAllId.
	 */
	public Map<Long,Long> getIdRemote(Statement stm,GmoodlePortal portal,Long x,Long y) throws Exception{
		ResultSet rst=null;
		String sql=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		// If either bound is missing, the result is an empty map and no query runs.
		if(x==null || y==null ){return m;}
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			// The bounds filter the remote id, inclusive at both ends, not the composed local id.
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_students WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				Long id=new Long(new StringBuilder().append(portal.getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_teachers  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				Long id=new Long(new StringBuilder().append(portal.getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		
		// x and y are Longs appended as numbers into the SQL text.
		sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("role_assignments  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			Long raid=rst.getLong("id");
			Long id=new Long(new StringBuilder().append(portal.getId()).append(raid).toString());
			m.put(id,raid);
		}
		if(rst!=null){rst.close();}
		return m;
	}

	/**
	 * This is the HTTP report variant of the JDBC method above and composes ids the same way.
	 */
	public Map<Long,Long> getAllId(GMoodleHttpSyncDTO syncDto) throws Exception{
		String sql=null;
		GMoodleXReport gmoodleXReport=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_students ").toString();
			// "M" is used where the report returns rows read through getResults. "S" is used for a
			// single count read through getResult.
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=gmoodleXReport.getResponse().getResults().get(i);
				// Each returned line is parsed with the portal version, as the HTTP import readers
				// do.
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				// Column 1 of each returned line holds the remote id.
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_teachers ").toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("role_assignments ").toString();
		gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
			Long raid=data.getLong(1, true);
			Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(raid).toString());
			m.put(id,raid);
		}
		return m;
	}

	/**
	 * This is the HTTP report variant of the ranged lookup. Null bounds give an empty map before
	 * any request is made.
	 */
	public Map<Long,Long> getIdRemote(GMoodleHttpSyncDTO syncDto,Long x,Long y) throws Exception{
		String sql=null;
		GMoodleXReport gmoodleXReport=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		if(x==null || y==null ){return m;}
		
		if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			// The bounds are written into the SQL text sent with the report request, so the remote
			// side applies the filter.
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_students  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_teachers  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("role_assignments  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
		gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
			Long raid=data.getLong(1, true);
			Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(raid).toString());
			m.put(id,raid);
		}
		
		return m;
	}

	/**
	 * Flags local assignments as deleted and moves them to the cancel status when their composed
	 * id is no longer in a full remote read through stm.
	 */
	public int importUpdateCancel(Statement stm,GmoodlePortal portal,Long defaultCanceledStatus,List configStatus) throws Exception{
		int cont=0;
		// Without a cancel status nothing is flagged, and 0 is returned.
		if(defaultCanceledStatus==null){return cont;}
		// Only local rows that pass the configStatus condition are compared. Others keep their
		// status even when they are gone remotely.
		List listIdLocal=getAllId(portal.getEntity(),portal.getId(),configStatus);
		Map<Long,Long> mlistIdRemote=getAllId(stm,portal);
		if(listIdLocal==null || mlistIdRemote==null ){return cont;}
		for (int i = 0; i < listIdLocal.size(); i++) {
			// Ids are rebuilt from their string form, so any numeric type in the result list
			// becomes a Long that can match the remote map keys.
			Long id=new Long(listIdLocal.get(i).toString());
			// A local id absent from the remote map means the assignment no longer exists
			// remotely.
			if(!mlistIdRemote.containsKey(id)){
				// The deleted flag is set no matter what the status update that follows does. A
				// row already in the cancel status gets flagged but adds 0 to the count.
				updateMdlDeleted(id,true);
				// The count here adds up the status updates, not the deleted-flag updates.
				cont=cont+updateStatus(id, defaultCanceledStatus);		
			}
		}	
		return cont;	
	}
	
	/**
	 * Variant that takes a remote id map built elsewhere and compares it with every local row of
	 * the portal that is not yet flagged deleted.
	 */
	public int importUpdateCancel(Long entity,Long idPortal,Map<Long,Long> mlistIdRemote,List configStatus,Long defaultCanceledStatus){
		List listIdLocal=getAllId(entity,idPortal);
		int cont=0;
		if(listIdLocal==null || mlistIdRemote==null ){return cont;}
		for (int i = 0; i < listIdLocal.size(); i++) {
			Long id=new Long(listIdLocal.get(i).toString());
			if(!mlistIdRemote.containsKey(id)){
				// Here the count adds up the deleted-flag updates. The status changes only when a
				// default cancel status is given, and it is not counted.
				cont=cont+updateMdlDeleted(id,true);
				// configStatus limits the status change but not the deleted flag, which is set on
				// every missing id.
				if(defaultCanceledStatus!=null){updateStatus(id, defaultCanceledStatus,configStatus);}		
			}

		}	
		return cont;
	}

	/**
	 * Variant for sliced checks. The caller supplies both the local ids and the remote map, for
	 * instance the ids from getIdToCheckDelete for one idAssignments range and the remote ids from
	 * getIdRemote for the same range.
	 */
	public int importUpdateCancel(Long idPortal,Map<Long,Long> mlistIdRemote, List listIdLocal,List configStatus,Long defaultCanceledStatus){
		// One timestamp is taken for the whole pass, so every row touched carries the same time.
		Date timeUpdated=new Date();
		int cont=0;
		if(listIdLocal==null || mlistIdRemote==null ){return cont;}
		for (int i = 0; i < listIdLocal.size(); i++) {
			Long id=new Long(listIdLocal.get(i).toString());
			if(!mlistIdRemote.containsKey(id)){
				cont=cont+updateMdlDeleted(id,true);
				if(defaultCanceledStatus!=null){updateStatus(id, defaultCanceledStatus,configStatus);}		
			}
			// This runs for every local id, whether or not it is still present remotely.
			updateTimeCrtDeleted(id,timeUpdated);
		}	
		return cont;
	}

//----- importar roles

	  public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws  Exception{
		  // Counts remote rows eligible for import. The SQL comes from UsuarioFabricaSQL, which
		  // receives operacao and filtroOperacao unchanged, and only the first column of the first
		  // row is read.
		  Long r=null;
		  String sql=null;
		  ResultSet rst=null;
		  if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsStudentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				// r stays null when the count query yields no row.
				if(rst.next()){r=rst.getLong(1);}
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsTeachersForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				// Before 1.7 the total is the student count plus the teacher count.
				if(rst.next()){r=r+rst.getLong(1);}
		  }else{
			  // From 1.7 on, one count over role assignments gives the total.
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				if(rst.next()){r=rst.getLong(1);}
		  }
		  if(rst!=null){rst.close();}
		  return r;
	  }

	  public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws  Exception{
		  Long r=null;
		  String sql=null;
		  GMoodleXReport gmoodleXReport=null;
		  if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsStudentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  r=gmoodleXReport.getResponse().getResult();
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsTeachersForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  Long teachers=gmoodleXReport.getResponse().getResult();
			  // Null-safe sum: students 8 and teachers 2 give 10, students null and teachers 2
			  // give 2, and a null teacher count keeps the student count.
			  if(r!=null && teachers!=null){r=r+teachers;}else if(teachers!=null){r=teachers;}
		  }else{
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  r=gmoodleXReport.getResponse().getResult();
		  }
		  return r;
	  }
	  
		/**
		 * Reads one page of remote role assignments for import through JDBC. paginarX and paginarY
		 * go into the SQL from UsuarioFabricaSQL along with the database type, so paging happens
		 * on the remote side.
		 */
		public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
			List<GmoodleMdlRoleAssignments> list= new ArrayList();
		    ResultSet rst=null;
		    String sql=null;
			if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
				// Versions below 1.7 are built by a separate routine and skip the gradebook role
				// flag.
				return getMdlRoleAssignmentsVersionDown7(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
			}
			
			 // The gradebookroles setting is read from the remote portal once per call, before the
			 // rows are read.
			 String gradebookroles = new GmoodleMdlConfigDAO(em).getValueRemote(stm, portal, "gradebookroles");
			 // Only the keys, which are role ids, are used for the membership test.
			 Map<Long, Boolean> mgradebookroles = Param.convertStringToMapLong(gradebookroles);

			sql=UsuarioFabricaSQL.getListRoleAssignmentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
			rst=stm.executeQuery(sql);
			while(rst.next()){
				// getResultSet maps the row and builds the portal-prefixed ids. The gradebook test
				// below then looks only at the row's Moodle role id.
				GmoodleMdlRoleAssignments o=getResultSet(rst, portal);

				// An assignment whose role has no id is never flagged as a gradebook role.
				if(o.getRoleid().getIdRole()!=null && mgradebookroles.containsKey(o.getRoleid().getIdRole())) {
					o.setGradebookrole(true);
				}
				
				list.add(o);
			}
			if(rst!=null){rst.close();}
			return list;
		}


	  

    /**
     * Same import read as the JDBC form, but through GMoodleXReport. Each returned line is parsed
     * by column position instead of by column name.
     */
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception{                                     
        List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();       
        String sql=null;
        // Versions are compared by their ChaveTree order, not as plain strings.
        if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("1.7")){    //para versao menor que 1.7        
            list=getMdlRoleAssignmentsVersionDown7(syncDto,operacao,filtroOperacao,paginarX,paginarY);                                                                   
        }else{ 
           // The gradebook role setting is read once, before the loop. Its role ids become map
           // keys so each row's role can be looked up.
           String gradebookroles=(new GmoodleMdlConfigDAO(em)).getValueRemote(syncDto,"gradebookroles");
           Map<Long,Boolean> mgradebookroles=Param.convertStringToMapLong(gradebookroles);

           // The column positions read below must match the SQL built here for the same portal
           // version.
           sql=UsuarioFabricaSQL.getListRoleAssignmentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);            
           GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
           for(int i=0;i< gmoodleXReport.getResponse().getResults().size();i++){
               String linha=gmoodleXReport.getResponse().getResults().get(i);
               // Each result row is one string. The portal version is passed so the parser reads
               // the row in that version's layout.
               GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());     
               GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
               // The portal of the sync request is attached to every row before any column is
               // read.
               rosleAssig.setIdPortal(syncDto.getPortal());
               // The outer branch already ensures 1.7 or later, so exactly one of these two
               // layouts applies to every row. From 2.0 on, the columns are component and itemid.
               if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("2.0")){                                          
                     rosleAssig.setIdAssignments(data.getLong(1, true));
                     // Composite key: portal id and remote id are joined as decimal text and
                     // parsed, so portal 12 with assignment 345 gives 12345. User, role and course
                     // references are keyed the same way.
                     rosleAssig.setId(new Long(syncDto.getPortal().getId()+""+rosleAssig.getIdAssignments()));  
                     Long mdluserid=data.getLong(2, true);
                     // A null or zero id leaves the reference unset rather than pointing at a
                     // missing record.
                     if(mdluserid!=null && mdluserid>0){
                           GmoodleMdlUser userid=new GmoodleMdlUser();
                           userid.setIdUser(mdluserid);
                           userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
                           rosleAssig.setUserid(userid);
                     }
                     Long mdlroleid=data.getLong(3, true);
                     if(mdlroleid!=null && mdlroleid>0){
                         GmoodleMdlRole roleid=new GmoodleMdlRole();
                         roleid.setIdRole(mdlroleid);
                         roleid.setId(new Long(syncDto.getPortal().getId()+""+roleid.getIdRole()));
                         rosleAssig.setRoleid(roleid);
                     }
                     
                     rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
                     rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));
                     rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(6, true)));
                     rosleAssig.setModifierid(data.getLong(7, true));
                     rosleAssig.setSortorder(data.getLong(8, true));
                     // With no start time, the modification time stands in. This fallback is
                     // applied only in the 2.0+ layout of the remote path.
                     if(rosleAssig.getTimestart()==null){//sem data de inicio, usa a data de modificacao
                         rosleAssig.setTimestart(rosleAssig.getTimemodified());
                     }                     
                     Long instanceid=data.getLong(9, true);
                     if(instanceid!=null && instanceid>0){
                           GmoodleMdlCourse course=new GmoodleMdlCourse();                       
                           course.setIdCourse(instanceid);
                           course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));  
                           rosleAssig.setCourse(course);
                     }
                     rosleAssig.setComponent(data.getString(10));
                     rosleAssig.setItemid(data.getLong(11, true));                            
            }//fim versao 2.0
            else if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("2.0") && ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("1.7")){
                     // From 1.7 up to 2.0 the fourth column is hidden, so the later columns sit
                     // one position to the right of the 2.0 layout, and enrol in column 11 takes
                     // the place of component and itemid.
                     rosleAssig.setIdAssignments(data.getLong(1, true));
                     rosleAssig.setId(new Long(syncDto.getPortal().getId()+""+rosleAssig.getIdAssignments()));
                     Long mdluserid=data.getLong(2, true);
                     if(mdluserid!=null && mdluserid>0){
                           GmoodleMdlUser userid=new GmoodleMdlUser();
                           userid.setIdUser(mdluserid);
                           userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
                           rosleAssig.setUserid(userid);
                     }
                     Long mdlroleid=data.getLong(3, true);
                     if(mdlroleid!=null && mdlroleid>0){
                         GmoodleMdlRole roleid=new GmoodleMdlRole();
                         roleid.setIdRole(mdlroleid);
                         roleid.setId(new Long(syncDto.getPortal().getId()+""+roleid.getIdRole()));
                         rosleAssig.setRoleid(roleid);
                     }
                     rosleAssig.setHidden(data.getBoolean(4));
                     rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(5, true)));
                     rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(6, true)));
                     rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(7, true)));
                     rosleAssig.setModifierid(data.getLong(8, true));
                     rosleAssig.setSortorder(data.getLong(9, true));
                     Long instanceid=data.getLong(10, true);
                     if(instanceid!=null && instanceid>0){
                           GmoodleMdlCourse course=new GmoodleMdlCourse();                    
                           course.setIdCourse(instanceid);
                           course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));
                           rosleAssig.setCourse(course);
                     }
                     rosleAssig.setEnrol(data.getString(11));                                               
            }
            // The gradebook flag is set only when the role id appears in the gradebookroles
            // setting. A row without a role is never flagged.
            if(rosleAssig.getRoleid()!=null && rosleAssig.getRoleid().getIdRole()!=null && mgradebookroles.containsKey(rosleAssig.getRoleid().getIdRole())){
               rosleAssig.setGradebookrole(true);                 
            }            
            list.add(rosleAssig);     
        }
    
    }    
      return list;
    }
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,List courses,List users) throws Exception{        
        List<GmoodleMdlRoleAssignments> raList=new ArrayList();        
        return raList;        
    }            
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,Long course,List users) throws Exception{        
        List<GmoodleMdlRoleAssignments> raList=new ArrayList();              
        return raList;        
    }    
    
    /**
     * Maps one JDBC row into an assignment. Column names are shared across versions except
     * hidden/enrol (before 2.0) and component/itemid (2.0 and later).
     */
    private GmoodleMdlRoleAssignments getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
        rosleAssig.setIdPortal(portal);
        // getLong returns 0 for SQL NULL, so a missing id becomes Moodle id 0, and the local id
        // becomes the portal id followed by 0, for example 120 for portal 12.
        rosleAssig.setIdAssignments(rst.getLong("id"));
        rosleAssig.setId(new Long(portal.getId()+""+rosleAssig.getIdAssignments()));                        
        // JDBC getLong returns 0 for SQL NULL, so the > 0 test skips both null and zero ids.
        if(rst.getLong("userid")>0){
               GmoodleMdlUser userid=new GmoodleMdlUser();                                          
               userid.setIdUser(rst.getLong("userid"));
               userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
               rosleAssig.setUserid(userid);
        }
        if(rst.getLong("roleid")>0){
              GmoodleMdlRole roleid=new GmoodleMdlRole();                      
              roleid.setIdRole(rst.getLong("roleid"));
              roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
              rosleAssig.setRoleid(roleid);
        }
        if(rst.getLong("instanceid")>0){
               GmoodleMdlCourse course=new GmoodleMdlCourse();                    
               course.setIdCourse(rst.getLong("instanceid"));
               course.setId(new Long(portal.getId()+""+course.getIdCourse()));
               rosleAssig.setCourse(course);
        }
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("2.0")){                                                                 
               rosleAssig.setHidden(rst.getBoolean("hidden"));                                                      
               rosleAssig.setEnrol(rst.getString("enrol"));                       
        }else{
               rosleAssig.setComponent(rst.getString("component"));                                          
               // getLong gives 0 for a null itemid, so from 2.0 on this path never leaves itemid
               // null.
               rosleAssig.setItemid(rst.getLong("itemid"));                          
        }        
        rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
        rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));           
        rosleAssig.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified"))); 
        // modifierid and sortorder are also read with getLong, so they come back as 0 rather than
        // null when absent.
        rosleAssig.setModifierid(rst.getLong("modifierid"));
        rosleAssig.setSortorder(rst.getLong("sortorder"));                           
        // Same fallback as the remote path: a missing start time takes the modification time.
        if(rosleAssig.getTimestart()==null){//sem data de inicio, usa a data de modificacao
            rosleAssig.setTimestart(rosleAssig.getTimemodified());
        }                
        return rosleAssig;
    }
    /**
     * Builds course enrolments for old portals as two passes. Teacher rows (role 3) come first,
     * then student rows (role 5). When no connection or statement is passed, one is opened here.
     */
    private List<GmoodleMdlRoleAssignments> getMatriculaVersaoMenor7(Connection con,Statement stm,ResultSet rst,GmoodlePortal portal,Long idCurso) throws Exception{
        List<GmoodleMdlRoleAssignments> matList=new ArrayList();
        if(con==null){
            con=FabricaConexaoSQL.getConexao(portal);                   
        }
        if(stm==null){
            stm=con.createStatement();
        }
        String sql="";
        sql=CursoFabricaSQL.getListMatriculaProfessorId_Name_Email(portal.getVersao(),portal.getPrefixoTabela(),idCurso);       
        // Executing a second query on the same Statement closes this ResultSet, so each loop must
        // finish before the next query runs.
        rst=stm.executeQuery(sql); 
        while (rst.next()) {           
            GmoodleMdlRoleAssignments mat=new GmoodleMdlRoleAssignments();
            mat.setIdPortal(portal);                
            if(rst.getLong("idusr")>0){
                GmoodleMdlUser userid=new GmoodleMdlUser(); 
                userid.setIdUser(rst.getLong("idusr"));
                userid.setFirstname(rst.getString("firstname"));
                userid.setLastname(rst.getString("lastname"));
                userid.setEmail(rst.getString("email"));                
                mat.setUserid(userid);
            }
            // Teacher entries use a fixed role 3, and the role name is just the id as text.
            GmoodleMdlRole roleid=new GmoodleMdlRole();
            roleid.setIdRole(new Long(3));
            roleid.setName("3");
            mat.setRoleid(roleid);
            matList.add(mat);
        }
        sql=CursoFabricaSQL.getListMatriculaAlunoId_Name_Email(portal.getVersao(),portal.getPrefixoTabela(),idCurso);       
        rst=stm.executeQuery(sql); 
        while (rst.next()) {           
            GmoodleMdlRoleAssignments mat=new GmoodleMdlRoleAssignments();
            mat.setIdPortal(portal);                
            if(rst.getLong("idusr")>0){
                GmoodleMdlUser userid=new GmoodleMdlUser(); 
                userid.setIdPortal(portal);
                userid.setIdUser(rst.getLong("idusr"));
                userid.setFirstname(rst.getString("firstname"));
                userid.setLastname(rst.getString("lastname"));
                userid.setEmail(rst.getString("email"));
                mat.setUserid(userid);
            }
            GmoodleMdlRole roleid=new GmoodleMdlRole();
            roleid.setIdRole(new Long(5));
            roleid.setName("5");
            matList.add(mat);
        }
        return matList;
    }
        
    /**
     * Old portals have no role assignment rows, so students and teachers come from two separate
     * queries, each with a fixed role. The caller supplies and owns the open Statement.
     */
    private List<GmoodleMdlRoleAssignments> getMdlRoleAssignmentsVersionDown7(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{   
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList();
        String sql=null;
        ResultSet rst=null;                                
        // Both queries get the same operacao, filter and paging values, so the two tables are
        // paged independently.
        sql=UsuarioFabricaSQL.getListRoleAssignmentsStudentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);        
        rst=stm.executeQuery(sql); 
        while (rst.next()) {
                GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
                rosleAssig.setIdPortal(portal);
                rosleAssig.setIdAssignments(rst.getLong("id"));
                // The role id is placed between portal id and row id. This keeps student and
                // teacher keys apart when both queries return the same row id. For example, portal
                // 12 with row 40 gives 12540 here and 12340 for a teacher.
                rosleAssig.setId(new Long(portal.getId()+""+5+""+rst.getLong("id")));
                if(rst.getLong("userid")>0){
                   GmoodleMdlUser userid=new GmoodleMdlUser(); 
                   userid.setIdPortal(portal);
                   userid.setIdUser(rst.getLong("userid"));
                   userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
                   rosleAssig.setUserid(userid);
                }
                GmoodleMdlRole roleid=new GmoodleMdlRole();                      
                roleid.setIdRole(new Long(5));
                roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
                rosleAssig.setRoleid(roleid);                
                // Every student row is marked as a gradebook role. The gradebookroles setting is
                // not consulted on this path.
                rosleAssig.setGradebookrole(true);
                // Only course ids above 1 get a course reference.
                if(rst.getLong("course")>1){
                   GmoodleMdlCourse course=new GmoodleMdlCourse(); 
                   course.setIdPortal(portal);
                   course.setIdCourse(rst.getLong("course"));
                   course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                   rosleAssig.setCourse(course);
                }
                // Student rows get no timemodified. The teacher rows below do.
                rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));           
                // enrol is copied as plain text from each table, with no default applied.
                rosleAssig.setEnrol(rst.getString("enrol"));
                roleAssgtList.add(rosleAssig);
        }
        // Running this query on the same Statement closes the student ResultSet.
        sql=UsuarioFabricaSQL.getListRoleAssignmentsTeachersForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);           
        rst=stm.executeQuery(sql); 
        while (rst.next()) {
                GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
                rosleAssig.setIdPortal(portal);
                rosleAssig.setIdAssignments(rst.getLong("id"));
                // A teacher key uses 3 in the middle. For example, portal 12 with row 40 gives
                // 12340.
                rosleAssig.setId(new Long(portal.getId()+""+3+""+rst.getLong("id")));
                if(rst.getLong("userid")>0){
                   GmoodleMdlUser userid=new GmoodleMdlUser(); 
                   userid.setIdPortal(portal);
                   userid.setIdUser(rst.getLong("userid"));
                   userid.setId(new Long(portal.getId()+""+rst.getLong("userid")));
                   rosleAssig.setUserid(userid);
                }
                GmoodleMdlRole roleid=new GmoodleMdlRole();                      
                roleid.setIdRole(new Long(3));//3 = professor
                roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
                rosleAssig.setRoleid(roleid);                                
                if(rst.getLong("course")>1){
                   GmoodleMdlCourse course=new GmoodleMdlCourse(); 
                   course.setIdPortal(portal);
                   course.setIdCourse(rst.getLong("course"));
                   course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                   rosleAssig.setCourse(course);
                }
                rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
                rosleAssig.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
                rosleAssig.setEnrol(rst.getString("enrol"));
                                      
                roleAssgtList.add(rosleAssig);
        }        
        // Only the last ResultSet is still open at this point. The earlier one was closed when the
        // Statement was reused.
        if(rst!=null){
          rst.close();
        }
      return roleAssgtList;
    }
    
	
	
	


    /**
     * HTTP form of the pre-1.7 import read: a students report, then a teachers report, each with
     * its own fixed role and its own middle digit in the local id.
     */
    private List<GmoodleMdlRoleAssignments> getMdlRoleAssignmentsVersionDown7(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
	List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<>();
	GMoodleXReport gmoodleXReport = null;
	// The same paging values go to both reports.
	String sql = UsuarioFabricaSQL.getListRoleAssignmentsStudentsForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
	gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
	for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
		String linha = gmoodleXReport.getResponse().getResults().get(i);
		GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());				
		GmoodleMdlRoleAssignments rosleAssig = new GmoodleMdlRoleAssignments();		
		rosleAssig.setIdPortal(syncDto.getPortal());
		rosleAssig.setIdAssignments(data.getLong(1, true));
		// The key is the decimal text of portal id, the digit 5 and the Moodle assignment id,
		// parsed back to a number. For example, portal 12 and assignment 340 give 125340, while
		// the teacher loop gives 123340 for the same numbers. A concatenation longer than the Long
		// range throws NumberFormatException.
		rosleAssig.setId(new Long(syncDto.getPortal().getId() + "" + 5 + "" + rosleAssig.getIdAssignments()));
		Long mdluserid = data.getLong(2, true);
		if(mdluserid != null && mdluserid > 0){
			GmoodleMdlUser userid = new GmoodleMdlUser();
			userid.setIdPortal(syncDto.getPortal());
			userid.setIdUser(mdluserid);
			// The user key is the portal id followed by the Moodle user id, for example portal 12
			// and user 7 give 127.
			userid.setId(new Long(syncDto.getPortal().getId() + "" + userid.getIdUser()));
			rosleAssig.setUserid(userid);
		}
		GmoodleMdlRole roleid = new GmoodleMdlRole();
		roleid.setIdRole(new Long(5));
		// The role key is the portal id followed by 5, so portal 12 gives 125.
		roleid.setId(new Long(syncDto.getPortal().getId() + "5"));
		rosleAssig.setRoleid(roleid);
		// Only the student rows are flagged as gradebook roles.
		rosleAssig.setGradebookrole(true);
		Long courseid = data.getLong(3, true);
		// Rows whose course id is 1 or less keep a null course.
		if(courseid > 1){
			GmoodleMdlCourse course = new GmoodleMdlCourse();
			course.setIdPortal(syncDto.getPortal());
			course.setIdCourse(courseid);
			course.setId(new Long(syncDto.getPortal().getId()+ ""+ course.getIdCourse()));
			rosleAssig.setCourse(course);
		}
		// Columns 4 and 5 hold start and end times in both reports. Column 6 is read in neither
		// loop.
		rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
		rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));		
		rosleAssig.setEnrol(data.getString(7));	
		roleAssgtList.add(rosleAssig);			
	}
	
	sql = UsuarioFabricaSQL.getListRoleAssignmentsTeachersForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
	gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
	
	for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
		String linha = gmoodleXReport.getResponse().getResults().get(i);
		GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());				
		GmoodleMdlRoleAssignments rosleAssig = new GmoodleMdlRoleAssignments();		
		rosleAssig.setIdPortal(syncDto.getPortal());
		rosleAssig.setIdAssignments(data.getLong(1, true));
		rosleAssig.setId(new Long(syncDto.getPortal().getId() + "" + 3 + "" + rosleAssig.getIdAssignments()));
		Long mdluserid = data.getLong(2, true);
		if(mdluserid != null && mdluserid > 0){
			GmoodleMdlUser userid = new GmoodleMdlUser();
			userid.setIdPortal(syncDto.getPortal());
			userid.setIdUser(mdluserid);
			userid.setId(new Long(syncDto.getPortal().getId() + "" + mdluserid));
			rosleAssig.setUserid(userid);
		}
		GmoodleMdlRole roleid = new GmoodleMdlRole();
		roleid.setIdRole(new Long(3));
		// The teacher role key is the portal id followed by 3, so portal 12 gives 123.
		roleid.setId(new Long(syncDto.getPortal().getId() + "3"));
		rosleAssig.setRoleid(roleid);
		Long courseid = data.getLong(3, true);
		if(courseid > 1){
			GmoodleMdlCourse course = new GmoodleMdlCourse();
			course.setIdPortal(syncDto.getPortal());
			course.setIdCourse(courseid);
			course.setId(new Long(syncDto.getPortal().getId()+ ""+ course.getIdCourse()));
			rosleAssig.setCourse(course);
		}
		rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
		rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));		
		rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(7, true)));
		// The teacher report has timemodified in column 7 and enrol in column 8. The student
		// report above has enrol in column 7.
		rosleAssig.setEnrol(data.getString(8));	
		roleAssgtList.add(rosleAssig);			
	}
	
	return roleAssgtList;
    }
    
    
    /**
     * Lists one user's course enrolments: teacher rows (role 3) first, then student rows (role 5).
     * The role name holds the role number as text, and these roles get no composite id.
     */
    private List<GmoodleMdlRoleAssignments> getMatriculaByUsuarioVersaoMenor7(Statement stm,GmoodlePortal portal,Long idUsuario) throws Exception {
		List<GmoodleMdlRoleAssignments> matList = new ArrayList<>();
		GmoodleMdlRoleAssignments mat = null;
		ResultSet rst = null;
		String sql = "";
		GmoodleMdlUser userid;
		GmoodleMdlRole roleid;
		GmoodleMdlCourse course;
		GmoodleMdlCourseCategories  category;
		// listando professores versa menor a 1.7
		
		sql = CursoFabricaSQL.getListMatriculaByProfessor(portal.getVersao(), portal.getPrefixoTabela(),idUsuario);
		rst = stm.executeQuery(sql);
		while(rst.next()) {
			mat = new GmoodleMdlRoleAssignments();
			mat.setIdPortal(portal);
			mat.setIdAssignments(rst.getLong("id"));
			userid = new GmoodleMdlUser();
			userid.setIdPortal(portal);
			userid.setIdUser(idUsuario);
			mat.setUserid(userid);
			roleid = new GmoodleMdlRole();
			roleid.setIdRole(new Long(3));
			roleid.setName("3");
			mat.setRoleid(roleid);
			
			course = new GmoodleMdlCourse();
			course.setIdPortal(portal);
			course.setIdCourse(rst.getLong("idcurso"));
			course.setFullname(rst.getString("fullname"));
			category = new GmoodleMdlCourseCategories();
			category.setIdPortal(portal);
			category.setIdCategories(rst.getLong("idcategoria"));
			category.setName(rst.getString("nomecategoria"));
			course.setCategory(category);
			mat.setCourse(course);
			matList.add(mat);
		}
		
		sql = CursoFabricaSQL.getListMatriculaByAluno(portal.getVersao(), portal.getPrefixoTabela(),idUsuario);
		// Running a new query on the same Statement closes the previous ResultSet, so the teacher
		// loop has to finish before this call.
		rst = stm.executeQuery(sql);
		
		while(rst.next()) {
			mat = new GmoodleMdlRoleAssignments();
			mat.setIdPortal(portal);
			mat.setIdAssignments(rst.getLong("id"));
			userid = new GmoodleMdlUser();
			userid.setIdPortal(portal);
			userid.setIdUser(idUsuario);
			mat.setUserid(userid);
			roleid = new GmoodleMdlRole();
			roleid.setIdRole(new Long(5));
			roleid.setName("5");
			mat.setRoleid(roleid);
			
			course = new GmoodleMdlCourse();
			course.setIdPortal(portal);
			course.setIdCourse(rst.getLong("idcurso"));
			course.setFullname(rst.getString("fullname"));
			category = new GmoodleMdlCourseCategories();
			category.setIdPortal(portal);
			category.setIdCategories(rst.getLong("idcategoria"));
			category.setName(rst.getString("nomecategoria"));
			course.setCategory(category);
			mat.setCourse(course);
			matList.add(mat);
		}
		
		if(rst != null){
			rst.close();
		}
		
		return matList;
	}
    
    
    
    /**
     * Matches on the raw Moodle course and user ids within one portal.
     */
    public boolean existByIdUser(Long idPortal,Long mdlIdCourse,Long mdlIdUser) {
    	boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.course.idCourse=:mdlIdCourse AND o.userid.idUser=:mdlIdUser";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("mdlIdCourse", mdlIdCourse);
		query.setParameter("mdlIdUser", mdlIdUser);
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}
    
    
    

    public boolean existIdCurse(Long idPortal,Long idCourse) {
		boolean e = false;
		// This compares the composite course id, which is portal id followed by Moodle course id
		// (portal 12, course 40 gives 1240). It does not compare the raw Moodle course id that
		// existByIdUser uses.
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.course.id=:idCourse";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idCourse", idCourse);
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}
    
    
    
    
    
    
    /**
	 * Funcao que salva papeis de acesso alunos e professores
	 * 
	 * 
	 * @param stm
	 * @param portal
	 * @param roleAss
	 * @return
	 * @throws Exception
	 */
	public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception {
		// The defaults below are written into the caller's object, not only into the SQL.
		if (roleAss.getTimestart() == null) {
			// This writes back into roleAss, so a later save of the same object reuses this start
			// time.
			roleAss.setTimestart(new Date());
		}
		Long id = null;
		ResultSet rst = null;
		String sql = "";
		// Each insert branch sets tabela to the prefixed table name, and the sisBd 2 id lookup at
		// the end reads MAX(id) from whatever table it holds then.
		String tabela = "role_assignments";
		// A missing end date is stored as 0.
		Long timeend = (long) 0;
		if (roleAss.getTimeend() != null) {
			// castToLong turns the end date into the number stored in the remote timeend column.
			timeend = GmoodleUtil.castToLong(roleAss.getTimeend());
		}
		if (roleAss.getHidden() == null) {
			roleAss.setHidden(false);
		}
		if (!Param.temValor(roleAss.getEnrol())) {
			// Param.temValor decides whether enrol counts as missing. A missing enrol is written
			// back into the object as manual.
			roleAss.setEnrol("manual");
		}
		// ChaveTree.getOrdem turns version strings into comparable order values. The code splits
		// into three bands: 2.0 and above, below 1.7.6, and the range in between.
		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {// Se a versao for 2 ou 3
			// Only the course's manual enrol instance is looked up, and the Moodle course id
			// (getIdCourse) is used, not the local id.
			sql = new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela())
					.append("enrol WHERE courseid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND enrol='manual'").toString();
			rst = stm.executeQuery(sql);
			// If the course has no manual enrol row, enrolid stays 0 and the user_enrolments
			// insert still runs with it.
			long enrolid = 0;
			if (rst.next()) {
				enrolid = rst.getLong(1);
			}
			// user_enrolments:
			sql = new StringBuilder("INSERT  INTO ").append(portal.getPrefixoTabela())
					.append(
							"user_enrolments (status,enrolid,userid,timestart,timeend,timecreated,timemodified) VALUES (0,")
					.append(enrolid).append(",").append(roleAss.getUserid().getIdUser()).append(",")
					.append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend).append(",")
					.append(GmoodleUtil.castToLong(new Date())).append(",").append(GmoodleUtil.castToLong(new Date()))
					.append(")").toString();
			// The enrolment is inserted with status 0, and its created and modified times are both
			// set to now.
			stm.executeUpdate(sql);
			
			String sqlInstance = new StringBuilder("SELECT id  FROM ").append(portal.getPrefixoTabela())
					.append("context WHERE instanceid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND contextlevel=50").toString();
			rst = stm.executeQuery(sqlInstance);
			// The lookup uses the course context (contextlevel 50). If no row matches, the course
			// keeps whatever contextId it already had.
			if (rst.next()) {
				roleAss.getCourse().setContextId(rst.getLong(1));
			}
			
			tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("role_assignments").toString();
			// From 2.0 on, the role_assignments insert stores only roleid, contextid, userid and
			// timemodified, using the Moodle ids of role and user.
			sql = new StringBuilder("INSERT  INTO ").append(portal.getPrefixoTabela())
					.append("role_assignments (roleid,contextid,userid,timemodified) VALUES (")
					.append(roleAss.getRoleid().getIdRole()).append(",").append(roleAss.getCourse().getContextId())
					.append(",").append(roleAss.getUserid().getIdUser()).append(",")
					.append(GmoodleUtil.castToLong(new Date())).append(")").toString();
			stm.executeUpdate(sql);
		} else if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7.6")) {
			// This tests getIdRole() and unboxes the Long, so a null role id throws here.
			// If neither 5 nor 3 matches, sql stays empty.
			if (roleAss.getRoleid().getIdRole() == 5) {// student
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_students").toString();
				// Student rows record the current time in the time column, and the enrol text goes
				// through ParamSql.Texto before it is appended, unlike the numeric values.
				sql = new StringBuilder("INSERT  INTO ").append(tabela)
						.append(" (userid,course,timestart,timeend,time,enrol) VALUES (").append(roleAss.getUserid().getIdUser())
						.append(",").append(roleAss.getCourse().getIdCourse()).append(",")
						.append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend).append(",")
						.append(GmoodleUtil.castToLong(new Date())).append(",").append(ParamSql.Texto(roleAss.getEnrol()))
						.append(")").toString();
			} else if (roleAss.getRoleid().getIdRole() == 3) {// professor
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_teachers").toString();
				// Teacher rows get fixed values for authority, role and editall, along with the
				// same user, course, time and enrol data.
				sql = new StringBuilder("INSERT  INTO ").append(tabela)
						.append(" (userid,course,timestart,timeend,enrol,authority,role,editall) VALUES (")
						.append(roleAss.getUserid().getIdUser()).append(",").append(roleAss.getCourse().getIdCourse())
						.append(",").append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend)
						.append(",").append(ParamSql.Texto(roleAss.getEnrol())).append(",1,'',1)").toString();
			}
			stm.executeUpdate(sql);
		} else {// versa de 1.7.6 a 1.9
			String sqlInstance = new StringBuilder("SELECT id  FROM ").append(portal.getPrefixoTabela())
					.append("context WHERE instanceid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND contextlevel=50").toString();
			rst = stm.executeQuery(sqlInstance);
			if (rst.next()) {
				roleAss.getCourse().setContextId(rst.getLong(1));
			}
			// Inserindo role Assignments:
			tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("role_assignments").toString();
			// From 1.7.6 to 1.9 the insert writes hidden and the enrol method too, and it uses the
			// context id found above.
			sql = new StringBuilder("INSERT  INTO ").append(tabela)
					.append(" (roleid,contextid,userid,hidden,timestart,timeend,enrol) VALUES (")
					.append(roleAss.getRoleid().getIdRole()).append(",").append(roleAss.getCourse().getContextId())
					.append(",").append(roleAss.getUserid().getIdUser()).append(",").append(roleAss.getHidden())
					.append(",").append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend)
					.append(",").append(ParamSql.Texto(roleAss.getEnrol())).append(")").toString();
			stm.executeUpdate(sql);
		}
		// Obtendo o id do registro inserido.
		String sqllid = null;
		// sisBd 1 reads the session's last generated key. Because role_assignments is inserted
		// after user_enrolments, that key belongs to the role assignment. sisBd 2 takes the
		// highest id in the table instead. Any other value leaves sqllid null.
		if (portal.getSisBd() == 1) {
			sqllid = "SELECT LAST_INSERT_ID()";
		} else if (portal.getSisBd() == 2) {
			sqllid = new StringBuilder("SELECT MAX(id) FROM ").append(tabela).toString();
		}

		rst = stm.executeQuery(sqllid);
		if (rst.next()) {
			// id stays null when the lookup returns no row. Otherwise it holds the remote id that
			// the caller can store as idAssignments.
			id = rst.getLong(1);
		}
		return id;
	}
    
    
    
    
    
    /**
	 * Desmatricula os alunos e professores de uma turma remota.
	 * 
	 * @param stm
	 * @param portal
	 * @param roleAss
	 * @return
	 * @throws Exception
	 */
	public int removeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception {
		// Mirrors saveRemote across the same three version bands. Rows are deleted by the Moodle
		// assignment id held in idAssignments.
		String sql = "";
		String tabela = "role_assignments";
		ResultSet rst = null;
		//1 Desmatricula aluno ou professor
		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {// Se a versao for 2 ou 3
			// Selecionando enrolid
			sql = new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela())
					.append("enrol WHERE courseid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND enrol='manual'").toString();
			// Same manual-enrol lookup as saveRemote. Without one, enrolid stays 0 and the delete
			// below uses 0.
			rst = stm.executeQuery(sql);
			long enrolid = 0;
			if (rst.next()) {
				enrolid = rst.getLong(1);
			}
			// Removendo user enrol:
			sql = new StringBuilder("DELETE  FROM ").append(portal.getPrefixoTabela())
					.append("user_enrolments WHERE enrolid=").append(enrolid).append(" AND userid=")
					.append(roleAss.getUserid().getIdUser()).toString();
			// Deletes the enrolment by enrolid and Moodle user id. Its row count is not returned.
			stm.executeUpdate(sql);
			// Removendo role assignments:
			sql = new StringBuilder("DELETE  FROM   ").append(portal.getPrefixoTabela())
					.append("role_assignments WHERE id=").append(roleAss.getIdAssignments()).toString();
			stm.executeUpdate(sql);
		} else if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7.6")) {
			// Old versions keep students and teachers in separate tables. The assignment id is
			// used as the row id in either one.
			if (roleAss.getRoleid().getIdRole() == 5) {// student
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_students").toString();
				sql = new StringBuilder("DELETE  FROM  ").append(tabela).append(" WHERE id=")
						.append(roleAss.getIdAssignments()).toString();
			} else if (roleAss.getRoleid().getIdRole() == 3) {// professor
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_teachers").toString();
				sql = new StringBuilder("DELETE  FROM   ").append(tabela).append(" WHERE id=")
						.append(roleAss.getIdAssignments()).toString();
			}
		} else {// versa de 1.7.6 a 1.9
			// Removendo role assignments:
			tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("role_assignments").toString();
			// From 1.7.6 to 1.9 only the role_assignments row is deleted, and no enrolment table
			// is touched.
			sql = new StringBuilder("DELETE  FROM   ").append(tabela).append("  WHERE id=")
					.append(roleAss.getIdAssignments()).toString();
		}
		return stm.executeUpdate(sql);
	}
    
	/**
	 * Quantidade de registros encontrados na pesquisa
	 * 
	 * @param pesq
	 * @return
	 */
	public Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		// The always-true o.id > 0 gives the appended filter a WHERE clause to extend.
		String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
		Query query = em.createQuery(sql);
		// Each date range binds its own parameters. The same six calls must follow the filter in
		// both searchCount and search.
		query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
		Long r = (Long) query.getSingleResult();
		return (Long) query.getSingleResult();
	}


	/**
	 * Lista de com resultados da pesquisa paginado
	 * 
	 * @param pesq
	 * @return
	 */
	public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		// Sorted by user first and last name. The filter is the same searchJPQL text that
		// searchCount uses, so the count and the pages describe the same rows.
		String sql = new StringBuilder("SELECT  o FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.userid.firstname,o.userid.lastname ").toString();
		Query query = em.createQuery(sql);
		// Paging applies only when both values are set: paginarX is the first row offset and
		// paginarY the page size.
		if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
		return query.getResultList();
	}
    
    
    

			
    /**
    * Retorna a lista completa de usuário cadastrado em uma determinado curso remoto
    * @param stm
    * @param portal
    * @param pesq
    * @return
    * @throws Exception
    */
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq)throws Exception{
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        // Collects each distinct Moodle course id seen on the page, so the access data fetched
        // afterwards covers only those courses.
        Map<Long,Long> mcurso = new HashMap<Long,Long>();
        ResultSet rst = null;
        String sql = null;
        
         if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
            if(pesq.getRoleid() != null){
               // With a role id, searchVersionDown7 reads one table: 3 the teachers table, 5 the
               // students table, and any other value falls back to the students table.
               list = searchVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
            }else{
                //modo de busca excepcional para obter todos os role_assignments
                list = searchVersionDown7(stm, portal, pesq, 3);//professor
                // Without a role id, teacher rows come first and student rows are appended after
                // them.
                list.addAll(searchVersionDown7(stm, portal, pesq, 5));//aluno
            }
         }else{
           // Filter and LIMIT text are built for this portal's database type. searchCountRemote
           // uses the same builder, so its count matches this list's filter.
           TextoSql tsql = searchRemoteJPQL(pesq,portal);

           if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")){
               // From 2.0 on, start and end come from the user's enrolment row (ur) matched by
               // course and user, instead of from the role assignment itself.
               sql  = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,u.email, r.id AS idperfil,r.name AS perfilnome, c.id AS idcurso,c.fullname,rs.id AS rsid,ur.timestart,ur.timeend,rs.timemodified,rs.modifierid FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id INNER JOIN mdl_enrol er ON e.instanceid=er.courseid INNER JOIN mdl_user_enrolments ur ON er.id=ur.enrolid  WHERE  e.contextlevel=50 AND rs.userid=ur.userid ")
                   .append(tsql.getFiltro())
                   .append(" ORDER BY u.firstname, u.lastname ")
                   .append(tsql.getLimite())
                   .toString();
           }else{
               sql  = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,u.email, r.id AS idperfil,r.name AS perfilnome, c.id AS idcurso,c.fullname,rs.id AS rsid,rs.timestart,rs.timeend,rs.timemodified,rs.modifierid FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id   WHERE  e.contextlevel=50 ")
                   .append(tsql.getFiltro())
                   .append(" ORDER BY u.firstname, u.lastname ")
                   .append(tsql.getLimite())
                   .toString();
           }

           rst =  stm.executeQuery(sql);

           while(rst.next()){
             GmoodleMdlRoleAssignments o = new GmoodleMdlRoleAssignments();
                 o.setIdPortal(portal);
                 GmoodleMdlUser userid = new GmoodleMdlUser();
                 userid.setIdPortal(portal);
                 userid.setIdUser(rst.getLong("idusr"));
                 // Each local id is the portal id followed by the Moodle id, so portal 12 with
                 // user 7 gives 127.
                 userid.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(userid.getIdUser()).toString()));
                 userid.setFirstname(rst.getString("firstname"));
                 userid.setLastname(rst.getString("lastname"));
                 userid.setEmail(rst.getString("email"));
                 o.setUserid(userid);
                 GmoodleMdlRole roleid = new GmoodleMdlRole();
                 roleid.setIdPortal(portal);
                 roleid.setIdRole(rst.getLong("idperfil"));
                 roleid.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(roleid.getIdRole()).toString()));
                 roleid.setName(rst.getString("perfilnome"));
                 o.setRoleid(roleid);
                 GmoodleMdlCourse course = new GmoodleMdlCourse();
                 course.setIdPortal(portal);
                 course.setIdCourse(rst.getLong("idcurso"));
                 course.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(course.getIdCourse()).toString()));
                 course.setFullname(rst.getString("fullname"));
                 o.setCourse(course);
                 o.setIdAssignments(rst.getLong("rsid"));
                 o.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(o.getIdAssignments()).toString()));
                 // Start and end times are copied only for versions below 2.0.
                 if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("2.0")){
                    o.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                    o.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
                 }
                 o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
                 o.setModifierid(rst.getLong("modifierid"));
             if(!mcurso.containsKey(o.getCourse().getIdCourse())){
                 mcurso.put(o.getCourse().getIdCourse(), o.getCourse().getIdCourse());
             }
             list.add(o);
           }
         }
               
         // After the pre-1.7 branch rst is still null, so nothing is closed here.
         if(rst!=null)rst.close();
         // For pre-1.7 portals mcurso stays empty, so this lookup receives an empty course list.
         Map<String,Long[]> macesso = getInfoAccessRemote(stm, portal, Param.converterKeyMapParaList(mcurso));//dados de acesso a plataforma moodle
         // atualizarList copies first access, last access and log count onto every row whose
         // "user/course" key appears in the map.
         list = atualizarList(list, macesso);//atualizar lista com dados do acesso
         return list;
     }

    /**
    * Retorna quantidade de usuário cadastrado em uma determinado curso remoto
    * @param stm
    * @param portal
    * @param pesq
    * @return
    * @throws Exception
    */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq)throws Exception{
        // Count companion of searchRemote. Below 1.7 it adds the teacher and student counts, and
        // when one side is null the other is used alone.
        Long r = null;
        
        if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
           if(pesq.getRoleid() != null){
              r = searchCountVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
           }else{
                //modo de busca excepcional para obter todos os role_assignments
                Long prof = searchCountVersionDown7(stm, portal, pesq, 3);//professor
                Long aluno =  searchCountVersionDown7(stm, portal, pesq, 5);//aluno

                if(prof == null){
                    r = aluno;
                }else if(aluno == null){
                    r = prof;
                }else{
                    r = prof + aluno;
                }
           }
           return r;
        }else{

            TextoSql tsql = searchRemoteJPQL(pesq,portal);
            String sql = null;
            ResultSet rst = null;
            // COUNT(rs.id) counts role assignment rows in course contexts that pass the filter. No
            // LIMIT text is appended to a count.
            sql =  new StringBuilder("SELECT COUNT(rs.id) FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id   WHERE  e.contextlevel=50 ")
                   .append(tsql.getFiltro())
                   .toString();

           rst =  stm.executeQuery(sql);

           if(rst.next()){
                r = rst.getLong(1);
           }
          if(rst!=null)rst.close();
      }

      return r;
    }

    /**
    * Retorna o contador distinto de acesos dos usuarios por curso/categoria
    * @param pesq
    * @param camada
    * @return
    */
    public Map<Long,Long> getCountAccess(GmoodleMdlRoleAssignmentsActivityDTOP pesq,int camada){
        // Counts distinct users with log rows per group. camada 15 groups by the category's Moodle
        // id, while 20 or any other value groups by the course's Moodle id.
        TextoSql tsql = searchJPQL(pesq);

        String coluna = "o.course.idCourse";
        if(camada == 20){
            coluna=" o.course.idCourse ";
        }else if (camada == 15){
            coluna="o.course.category.idCategories";
        }
        // The log is joined by user and by course, so an assignment counts only when the same user
        // has a log row in that course.
        String sql = new StringBuilder("SELECT  ")
                .append(coluna).append(" , COUNT(DISTINCT o.userid.id)  ")
                .append("FROM GmoodleMdlRoleAssignments o,GmoodleMdlLog l WHERE o.userid.id=l.userid.id AND o.course.id = l.course.id ")
                .append(tsql.getFiltro())
                .append(" GROUP BY ")
                .append(coluna)
                .toString();
        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
        // time1 and time2 are bound under the same test that makes searchJPQL add them to the
        // filter, so the names are present whenever they are set.
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }

        List result = query.getResultList();
        Map<Long,Long> m = new HashMap<Long,Long>();
        if(result != null){
            for(int i=0;i<result.size();i++){
                Object[] o = (Object[]) result.get(i);
                    // Groups with a null key or a null count are left out of the map.
                    if(o[0]!=null && o[1]!=null){
                        m.put((Long)o[0], (Long)o[1]);
                    }
            }
            return m;
        }
        return m;
    }

    /**
     * Retorna quantidade de usuario por curso ou categoria
     * @param pesq
     * @param camada
     * @return
     */
    public Map<Long,Long> getCountUser(GmoodleMdlRoleAssignmentsDTOP pesq,int camada){
        TextoSql tsql = searchJPQL(pesq);

        String coluna = "o.course.idCourse";
        if(camada == 20){
            coluna=" o.course.idCourse ";
        }else if (camada == 15){
            coluna="o.course.category.idCategories";
        }
        // COUNT(o.userid.id) has no DISTINCT, so it counts assignment rows: a user with two roles
        // in one course counts twice.
        String sql = new StringBuilder("SELECT  ")
                .append(coluna).append(" , COUNT(o.userid.id)  ")
                .append("FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
                .append(tsql.getFiltro())
                .append(" GROUP BY ")
                .append(coluna)
                .toString();
        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query); 
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        Map<Long,Long> m = new HashMap<Long,Long>();
        if(result != null){
            for(int i=0;i<result.size();i++){
                Object[] o = (Object[]) result.get(i);
                if(o[0]!=null && o[1]!=null){
                    m.put((Long)o[0], (Long)o[1]);
                }
            }
            return m;
        }
        return m;
    }

    /**
    * Retorna a quantidade de usuários cadastrado no curso que ja teve acesso
    * @param pesq
    * @return
    */
    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq){
        // Counts distinct assignments of the entity that have at least one log row of the same
        // portal, course and user within the filter.
        TextoSql tsql = searchJPQL(pesq);
        String sql  = new StringBuilder("SELECT  COUNT(DISTINCT o.id) FROM GmoodleMdlRoleAssignments o, GmoodleMdlLog l")
                .append(" WHERE o.idPortal=l.idPortal AND o.course.id=l.course.id AND o.userid.id=l.userid.id AND  o.idPortal.entity=:entity  ").append(tsql.getFiltro()).toString();

        Query query = em.createQuery(sql);

        // The entity is always bound, because the WHERE text above always names :entity.
        query.setParameter("entity",pesq.getEntity());
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);

        Long r = (Long)query.getSingleResult();

        return r;
    }

    /**
    * Retorna a lista de usuários cadastrado em um curso que já teve acesso
    * @param pesq
    * @return
    */
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq){
        // Lists assignments that have log activity, one row per assignment. The log aggregates
        // come after the sixteen grouped fields.
        TextoSql tsql = searchJPQL(pesq);

        // With a portal id, that portal is loaded once. Otherwise every portal of the entity is
        // mapped by id, so each row can get its own portal.
        GmoodlePortal portal = null;
        Map<Long,GmoodlePortal> mportal = null;
        if(pesq.getIdPortal()!=null){
            portal = em.find(GmoodlePortal.class, pesq.getIdPortal());
        }else{
           mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }
        // Columns 16 to 19 are earliest and latest log time, log count and summed diffTime, and
        // the loop below reads them at those positions.
        String sql = new StringBuilder("SELECT o.id,o.idAssignments,o.roleid.id,o.roleid.name,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.course.id,o.course.fullname,o.timestart,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name,o.idPortal.id,MIN(l.time) ,MAX(l.time ),COUNT(l.id),SUM(l.diffTime) FROM GmoodleMdlRoleAssignments o, GmoodleMdlLog l")
                .append(" WHERE o.idPortal=l.idPortal AND o.course.id=l.course.id AND o.userid.id=l.userid.id AND  o.idPortal.entity=:entity  ").append(tsql.getFiltro()).append(" GROUP BY o.id,o.idAssignments,o.roleid.id,o.roleid.name,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.course.id,o.course.fullname,o.timestart,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name,o.idPortal.id ORDER BY COUNT(l.id) DESC ")
                .toString();
        // Results are ordered by log count, most active first, and paging is applied after that
        // ordering.
        Query query = em.createQuery(sql);
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        query.setParameter("entity",pesq.getEntity());
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        for(int i=0;i < result.size() ; i++ ){
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlRoleAssignments rs = new GmoodleMdlRoleAssignments();
            GmoodleMdlRole r =  new GmoodleMdlRole();
            GmoodleMdlUser u =  new GmoodleMdlUser();            
            GmoodleMdlCourse c =  new GmoodleMdlCourse();
            GmoodleRoleAssignmentStatus ras = new GmoodleRoleAssignmentStatus();
            Long idPortal = null;

            if(o[0]!=null){
                // Values go through toString and new Long, so any numeric type the provider
                // returns is accepted.
                rs.setId(new Long(o[0].toString()));
            }
            if(o[1]!=null){
                rs.setIdAssignments(new Long(o[1].toString()));
            }
            if(o[2]!=null){
                r.setId(new Long(o[2].toString()));
            }
            if(o[3]!=null){
                r.setName(o[3].toString());
            }
            if(o[4]!=null){
                u.setId(new Long(o[4].toString()));
            }
            if(o[5]!=null){
                u.setIdUser(new Long(o[5].toString()));
            }
            if(o[6]!=null){
                u.setFirstname(o[6].toString());
            }
            if(o[7]!=null){
                u.setLastname(o[7].toString());
            }
            if(o[8]!=null){
                u.setEmail(o[8].toString());
            }
            if(o[9]!=null){
                u.setCity(o[9].toString());
            }
            if(o[10]!=null){
                c.setId(new Long(o[10].toString()));
            }
            if(o[11]!=null){
                c.setFullname(o[11].toString());
            }
            if(o[12]!=null){
                rs.setTimestart((Date)o[12]);
            }
            if(o[13]!=null){
                ras.setId(new Long(o[13].toString()));
            }
            if(o[14]!=null){
                ras.setName(o[14].toString());
            }
            if(o[15]!=null){
                idPortal = new Long(o[15].toString());
            }
            if(o[16]!=null){
                // The aggregates are put into firstaccess, lastaccess, logcount and timeAccess,
                // the same fields that hold stored values elsewhere.
                rs.setFirstaccess((Date)o[16]);
            }
            if(o[17]!=null){
                rs.setLastaccess((Date)o[17]);
            }
            if(o[18]!=null){
                rs.setLogcount(new Long(o[18].toString()));
            }
            if(o[19]!=null){
                rs.setTimeAccess(new Long(o[19].toString()));
            }

            // mportal is built only when no portal id was given, so the else branch never meets a
            // null map. A row whose portal is not in the map keeps no portal.
            if(pesq.getIdPortal()!=null){
                rs.setIdPortal(portal);
                u.setIdPortal(portal);
                c.setIdPortal(portal);
                r.setIdPortal(portal);
            }else if(mportal.containsKey(idPortal)){
                portal = mportal.get(idPortal);
                rs.setIdPortal(portal);
                u.setIdPortal(portal);
                c.setIdPortal(portal);
                r.setIdPortal(portal);
            }
            rs.setRoleid(r);
            rs.setUserid(u);
            rs.setCourse(c);
            rs.setIdRoleAssignmentStatus(ras);
            list.add(rs);
        }

        return list;
    }

    /**
    * Retorna a quantidade de usuarios cadastrados no curso/categoria
    * @param pesq
    * @return
    */
    public Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP pesq){
        // Counts distinct users among the entity's assignments that pass the filter.
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(DISTINCT o.userid.id) FROM GmoodleMdlRoleAssignments o  WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        Long r = (Long)query.getSingleResult();

        return r;
    }

    /**
     * One row per user, with the number of assignment rows, the earliest firstaccess, the latest
     * lastaccess and the summed timeAccess over the filtered assignments.
     */
    public List<GmoodleMdlUser> searchUser(GmoodleMdlRoleAssignmentsDTOP pesq) {
        GmoodlePortal portal = null;
        Map<Long, GmoodlePortal> mportal = null;
        if (pesq.getIdPortal() != null) {
            portal = em.find(GmoodlePortal.class, pesq.getIdPortal());
        } else {
            mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }

        TextoSql tsql = searchJPQL(pesq);
        // The grouping lists every selected user field, so a user appears once no matter how many
        // courses match.
        String sql = new StringBuilder("SELECT o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname")
                .append(",o.userid.email,o.userid.city")
                .append(",COUNT(o.course.id) ,MIN(o.firstaccess) ,MAX(o.lastaccess),SUM(o.timeAccess)")
                .append(" FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro())
                .append(" GROUP BY o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city")
                .append(" ORDER BY o.userid.firstname,o.userid.lastname  ").toString();

        Query query = em.createQuery(sql);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        query.setParameter("entity", pesq.getEntity());
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlUser> list = new ArrayList<GmoodleMdlUser>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlUser u = new GmoodleMdlUser();
            Long idPortal = null;
            if (o[0] != null) {
                u.setId(new Long(o[0].toString()));
            }
            if (o[1] != null) {
                u.setIdUser(new Long(o[1].toString()));
            }
            if (o[2] != null) {
                u.setFirstname(o[2].toString());
            }
            if (o[3] != null) {
                u.setLastname(o[3].toString());
            }
            if (o[4] != null) {
                u.setEmail(o[4].toString());
            }
            if (o[5] != null) {
                u.setCity(o[5].toString());
            }

            if (o[6] != null) {
                // coursecount comes from COUNT(o.course.id), so two roles in one course count as
                // two.
                u.setCoursecount(new Long(o[6].toString()));
            }

            if (o[7] != null) {
                u.setFirstaccess((Date) o[7]);
            }

            if (o[8] != null) {
                u.setLastaccess((Date) o[8]);
            }

            if (o[9] != null) {
                u.setTimeAccess(new Long(o[9].toString()));
            }

            if (pesq.getIdPortal() != null) {
                u.setIdPortal(portal);
            } else if (mportal.containsKey(idPortal)) {
                portal = mportal.get(idPortal);
                u.setIdPortal(portal);
            }

            list.add(u);
        }

        return list;
    }

    public List<GmoodleMdlUser> searchUserOnly(GmoodleMdlRoleAssignmentsDTOP pesq) {
        GmoodlePortal portal = null;
        Map<Long, GmoodlePortal> mportal = null;
        if (pesq.getIdPortal() != null) {
            portal = em.find(GmoodlePortal.class, pesq.getIdPortal());
        } else {
            mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }

        TextoSql tsql = searchJPQL(pesq);
        // Same filter as searchUser but without aggregates. DISTINCT collapses users who have
        // several matching assignments.
        String sql = new StringBuilder("SELECT DISTINCT  o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname")
                .append(",o.userid.email,o.userid.city")
                .append(" FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro())
                .append("  ORDER BY o.userid.firstname,o.userid.lastname  ").toString();

        Query query = em.createQuery(sql);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query.setParameter("entity", pesq.getEntity());
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlUser> list = new ArrayList<GmoodleMdlUser>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlUser u = new GmoodleMdlUser();
            Long idPortal = null;
            if (o[0] != null) {
                u.setId(new Long(o[0].toString()));
            }
            if (o[1] != null) {
                u.setIdUser(new Long(o[1].toString()));
            }
            if (o[2] != null) {
                u.setFirstname(o[2].toString());
            }
            if (o[3] != null) {
                u.setLastname(o[3].toString());
            }
            if (o[4] != null) {
                u.setEmail(o[4].toString());
            }
            if (o[5] != null) {
                u.setCity(o[5].toString());
            }

            if (pesq.getIdPortal() != null) {
                u.setIdPortal(portal);
            } else if (mportal.containsKey(idPortal)) {
                portal = mportal.get(idPortal);
                u.setIdPortal(portal);
            }

            list.add(u);
        }

        return list;
    }

    // Returns the latest value of the given field per "userid/courseid" key
    public Map<String, Object> searchData(GmoodleMdlRoleAssignmentsDTOP pesq, String data) {
        TextoSql tsql = searchJPQL(pesq);
        // Only dotted identifiers such as timestart or course.enddate pass isFieldPath, because
        // the name is pasted into the JPQL. Anything else, and an empty value, returns null.
        if (!Param.temValor(data) || !isFieldPath(data)) {
            return null;
        }
        // The o. prefix makes data a path from the role assignment, so course.enddate becomes
        // o.course.enddate.
        data = new StringBuilder("o.").append(data).toString();
        String sql = new StringBuilder("SELECT  o.userid.id,o.course.id, MAX(").append(data)
                .append(")  FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro())
                .append(" GROUP BY userid.id,o.course.id ").toString();

        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        List result = query.getResultList();
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            Long userid = null;
            Long courseid = null;
            Object dvalue = null;
            Long idPortal = null;
            if (o[0] != null) {
                userid = (Long) o[0];
            }
            if (o[1] != null) {
                courseid = (Long) o[1];
            }
            if (o[2] != null) {
                dvalue = o[2];
            }
            // Keys are local user id and local course id joined by a slash, for example
            // "127/1240". Rows missing either part are skipped.
            if (userid != null && courseid != null) {
                String key = userid + "/" + courseid;
                m.put(key, dvalue);
            }
        }
        return m;
    }

    private static boolean isFieldPath(String path) {
        // The -1 limit keeps empty parts, so "a..b", ".a" and "a." are rejected, while
        // "course.enddate" passes.
        for (String part : path.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public Long searchCountRemote(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        Long r=null;
        
         // Below 1.7, the student and teacher counts are added, and when one side is null the
         // other is used alone.
         if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")) {
             if(pesq.getRoleid()!=null){
                return searchCountVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
             }else{
                Long prof=searchCountVersionDown7(stm, portal, pesq, 3);
                Long aluno=searchCountVersionDown7(stm, portal, pesq, 5);
                if(prof==null){
                    r=aluno;
                }else if(aluno==null){
                    r=prof;
                }else{
                  r=prof+aluno;
                }
                
                return r;
             }
            
        } 
        // The count joins the log by user and by course through e.instanceid=l.course, so only
        // assignments with at least one log row in their course are counted.
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        String sql = new StringBuilder("SELECT COUNT(DISTINCT rs.id) FROM ").append(portal.getPrefixoTabela()).append("role_assignments  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN  ")
                    .append(portal.getPrefixoTabela()).append("context e ON rs.contextid=e.id INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  INNER JOIN ").append(portal.getPrefixoTabela())
                    .append("role r ON rs.roleid=r.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON c.id=e.instanceid WHERE e.contextlevel=50 AND e.instanceid=l.course ")
                    .append(tsql.getFiltro()).toString();
         
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        if(rst!=null) rst.close();
        return r;

    }

    /**
     * Lists remote assignments with log aggregates per assignment, most logged first. Below 1.7 it
     * delegates to the per-table reader.
     */
    public List<GmoodleMdlRoleAssignments> searchRemote(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<GmoodleMdlRoleAssignments>();
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        String sql = null;

        if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")) {
            if(pesq.getRoleid()!=null){
              roleAssgtList=searchVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
            }else{
              roleAssgtList=searchVersionDown7(stm, portal, pesq, 3);
              roleAssgtList.addAll(searchVersionDown7(stm, portal, pesq, 5));
            }
            
        }else{
        
        // The role is LEFT JOINed, so an assignment whose role row is missing still appears, with
        // a null role name.
        sql = new StringBuilder("SELECT rs.id AS rsid,rs.roleid,rs.timestart,rs.timeend, r.name AS roleName, u.id AS idusr,u.firstname,u.lastname,u.email,c.id AS idcurso,c.fullname")
                .append(",MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog FROM ").append(portal.getPrefixoTabela()).append("role_assignments  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN  ")
                .append(portal.getPrefixoTabela()).append("context e ON rs.contextid=e.id INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  LEFT JOIN ").append(portal.getPrefixoTabela())
                .append("role r ON rs.roleid=r.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON c.id=e.instanceid WHERE e.contextlevel=50  AND e.instanceid=l.course ")
                .append(tsql.getFiltro())
                .append(" GROUP BY  rs.id,rs.roleid,rs.timestart,rs.timeend, r.name,u.id,u.firstname,u.lastname,u.email,c.id,c.fullname")
                .append("  ORDER BY qlog DESC ")
                .append(tsql.getLimite())
                .toString();
       

        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt = new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            GmoodleMdlUser userid = new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(new StringBuilder().append(portal.getId()).append(userid.getIdUser()).toString()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));
            userid.setEmail(rst.getString("email"));
            roleAssgt.setUserid(userid);
            GmoodleMdlRole roleid = new GmoodleMdlRole();
            roleid.setIdPortal(portal);            
            roleid.setIdRole(rst.getLong("roleid"));
            roleid.setId(new Long(new StringBuilder().append(portal.getId()).append(roleid.getIdRole()).toString()));  
            roleid.setName(rst.getString("roleName"));
            roleAssgt.setRoleid(roleid);
            roleAssgt.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
            roleAssgt.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdPortal(portal);
            course.setIdCourse(rst.getLong("idcurso"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            course.setFullname(rst.getString("fullname"));
            roleAssgt.setCourse(course);
            roleAssgt.setIdAssignments(rst.getLong("rsid"));
            roleAssgt.setId(new Long(new StringBuilder().append(portal.getId()).append(roleAssgt.getIdAssignments()).toString()));
            // First and last log times come back as numbers and are turned into dates, and qlog
            // becomes logcount.
            roleAssgt.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
            roleAssgt.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
            roleAssgt.setLogcount(rst.getLong("qlog"));
            roleAssgtList.add(roleAssgt);
        }    
        }
        if(rst!=null) rst.close();
        return roleAssgtList;
    }

    private Long searchCountVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq, int perfil) throws Exception {
        Long r=null;
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal);
        java.sql.ResultSet rst = null;
        // Any perfil other than 5 or 3 falls back to the students table.
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        // The count joins the chosen table to user and course, and rs.id>0 gives the filter text a
        // WHERE clause to extend.
        String sql = new StringBuilder("SELECT COUNT(rs.id) FROM  ").append(portal.getPrefixoTabela()).append("user  u  INNER JOIN    ")
                .append(tabela).append("  rs ON u.id=rs.userid INNER JOIN   ")
                .append(portal.getPrefixoTabela()).append("course c ON rs.course=c.id WHERE rs.id>0 ")
                .append(tsql.getFiltro())
                .toString();
        rst = stm.executeQuery(sql);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        
        if(rst!=null) rst.close();
        return r;
    }
    
    private Long searchCountVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq, int perfil) throws Exception {
        Long r=null;
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        
        // Counts distinct rows of the chosen table whose user has a log row in the same course.
        String sql = new StringBuilder("SELECT COUNT(DISTINCT rs.id) FROM ").append(tabela).append("  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN ")
                    .append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  INNER JOIN ")
                    .append(portal.getPrefixoTabela()).append("course c ON c.id=rs.course WHERE  rs.id>0 AND rs.course=l.course ")
                    .append(tsql.getFiltro()).toString();
        rst = stm.executeQuery(sql);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        if(rst!=null) rst.close();
        return r;
    }

    /**
     * Reads one page from the pre-1.7 students or teachers table and gives every row the fixed
     * role perfil.
     */
    private List<GmoodleMdlRoleAssignments> searchVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq, int perfil) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<GmoodleMdlRoleAssignments>();
        List<GmoodleMdlCourse> courseList = new ArrayList<GmoodleMdlCourse>();
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal);
        java.sql.ResultSet rst = null;
 
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        String sql = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,  c.id AS idcurso,c.fullname")
                .append(",rs.id AS rsid,rs.timestart,rs.timeend  FROM  ").append(portal.getPrefixoTabela()).append("user  u  INNER JOIN    ")
                .append(tabela).append(" rs ON u.id=rs.userid INNER JOIN   ")
                .append(portal.getPrefixoTabela()).append("course c ON rs.course=c.id WHERE rs.id>0 ")
                .append(tsql.getFiltro())
                .append(" ORDER BY u.firstname, u.lastname ")
                .append(tsql.getLimite())
                .toString();

        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt = new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            GmoodleMdlUser userid = new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(new StringBuilder().append(portal.getId()).append(userid.getIdUser()).toString()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));          
            roleAssgt.setUserid(userid);
            GmoodleMdlRole roleid = new GmoodleMdlRole();
            roleid.setIdPortal(portal);          
            roleid.setIdRole(new Long(perfil));
            // The role key is the portal id followed by perfil, for example 125 for students of
            // portal 12, and the role name is that number as text.
            roleid.setId(new Long(new StringBuilder().append(portal.getId()).append(perfil).toString()));
            roleid.setName(new StringBuilder("").append(perfil).toString());
            roleAssgt.setRoleid(roleid);          
            // Student rows are marked as gradebook rows, as the pre-1.7 import readers mark them.
            if(perfil==5){
              roleAssgt.setGradebookrole(true);
            }           
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdPortal(portal);
            course.setIdCourse(rst.getLong("idcurso"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            course.setFullname(rst.getString("fullname"));
            roleAssgt.setCourse(course);
            roleAssgt.setIdAssignments(rst.getLong("rsid"));
            // The assignment key puts perfil between portal id and row id, as the import readers
            // do, so portal 12 with teacher row 40 gives 12340.
            roleAssgt.setId(new Long(new StringBuilder().append(portal.getId()).append(perfil).append(roleAssgt.getIdAssignments()).toString()));
            roleAssgt.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
            roleAssgt.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
            
            roleAssgtList.add(roleAssgt);
        }
        return roleAssgtList;
    }

    
    /**
     * Activity form of the pre-1.7 reader. Each row carries first and last log time and the log
     * count of its assignment, ordered by that count.
     */
    private List<GmoodleMdlRoleAssignments> searchVersionDown7(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP pesq,int perfil) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList<GmoodleMdlRoleAssignments>();
         TextoSql tsql=searchRemoteJPQL(pesq, portal.getSisBd(),portal.getVersao());
         ResultSet rst = null;
         String tabela=portal.getPrefixoTabela()+"user_students";
         if(perfil==5){
            tabela=portal.getPrefixoTabela()+"user_students";
         }
         else if(perfil==3){
            tabela=portal.getPrefixoTabela()+"user_teachers";
         }
        
       
         String sql="SELECT rs.id AS rsid, u.id AS idusr,u.firstname,u.lastname,c.id AS idcurso,c.fullname,MIN(l.time)AS firstaccess "
                 + ",MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog FROM "+tabela+"  rs "
                 + "  INNER JOIN "+portal.getPrefixoTabela()+"user u ON u.id=rs.userid "
                 + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON u.id=l.userid  "
                 + "INNER JOIN "+portal.getPrefixoTabela()+"course c ON c.id=rs.course WHERE rs.id>0  AND rs.course=l.course  "
                 + tsql.getFiltro()
                 + " GROUP BY rs.id,  u.id,u.firstname,u.lastname,c.id,c.fullname   "
                 + "ORDER BY qlog DESC "+tsql.getLimite();
              rst=stm.executeQuery(sql);
              while(rst.next()){
                  GmoodleMdlRoleAssignments roleAssgt=new GmoodleMdlRoleAssignments();
                  roleAssgt.setIdPortal(portal);
                  GmoodleMdlUser userid=new GmoodleMdlUser();
                  userid.setIdPortal(portal);
                  userid.setIdUser(rst.getLong("idusr"));
                  userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
                  userid.setFirstname(rst.getString("firstname"));
                  userid.setLastname(rst.getString("lastname"));
                  roleAssgt.setUserid(userid);
                  
                  GmoodleMdlRole roleid=new GmoodleMdlRole();
                  roleid.setIdPortal(portal);
                  roleid.setIdRole(new Long(perfil));
                  roleid.setId(new Long(portal.getId()+""+perfil));
                  roleid.setName(perfil+"");
                  roleAssgt.setRoleid(roleid);
                  GmoodleMdlCourse course=new GmoodleMdlCourse();
                  course.setIdPortal(portal);
                  course.setIdCourse(rst.getLong("idcurso"));
                  course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                  course.setFullname(rst.getString("fullname"));
                  roleAssgt.setCourse(course);
                  roleAssgt.setIdAssignments(rst.getLong("rsid"));
                  roleAssgt.setId(new Long(portal.getId()+""+perfil+""+roleAssgt.getIdAssignments()));
                  roleAssgt.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
                  roleAssgt.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
                  roleAssgt.setLogcount(rst.getLong("qlog"));
                  roleAssgtList.add(roleAssgt);
              }
         return roleAssgtList;
    }
    
   /* camada(20-curso,15-categoria)*/ 
    public Map<Long,Long> getCountAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq,int camada)throws Exception{
        
        // Versions below 1.7 go to the variant that reads the separate students and teachers
        // tables.
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
             return getCountAccessVersionDown7Remote(stm, portal, pesq, camada);
        }
        
        // camada 30 groups by l.cmid and 40 by l.info, each with an extra cmid test. Any other
        // value keeps e.instanceid with no extra condition.
        String coluna="e.instanceid";
        String wcsql=""; //Where Complementar
        if(camada==20){
            coluna="e.instanceid";
             wcsql=" AND e.instanceid >0 ";
        }else if( camada==15){
            coluna="c.category";
            wcsql="  AND  l.course > 1 ";
        }else if( camada==30){
            coluna="l.cmid";
            wcsql="  AND  l.cmid >0 ";
        }else if( camada==40){
            coluna="l.info";
            wcsql=" AND  l.cmid >0 ";
        }

        Map<Long,Long> m=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            // Counts distinct users per group value, joining the log to role
                            // assignments in course contexts of the same course.
                            String sql="SELECT "+coluna+" AS curso, COUNT( DISTINCT rs.userid)AS qusracesso FROM  "+portal.getPrefixoTabela()+"log l "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"role_assignments rs ON rs.userid=l.userid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"context e ON e.id=rs.contextid "
                                    + " INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.instanceid "
                                    + "WHERE e.instanceid=l.course AND e.contextlevel=50  AND e.instanceid >0 "
                                    + wcsql
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql);
                              while(rst.next()){
                                  m.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
        return m;

      
    }
    
    /**
     * Pre-1.7 form: the count runs once over the students table and once over the teachers table,
     * and the two maps are then merged.
     */
    public Map<Long,Long> getCountAccessVersionDown7Remote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq,int camada)throws Exception{
        String coluna="l.course";
        String wcsql=""; //Where Complementar
        if(camada==20){
            coluna="l.course";
             wcsql=" AND l.course >0 ";
        }else if( camada==15){
            coluna="c.category";
            wcsql="  AND  l.course > 1 ";
        }else if( camada==30){
            coluna="l.cmid";
            wcsql="  AND  l.cmid >0 ";
        }else if( camada==40){
            coluna="l.info";
            wcsql=" AND  l.cmid >0 ";
        }

        Map<Long,Long> m=new HashMap<Long,Long>();
        Map<Long,Long> maluno=new HashMap<Long,Long>();
        Map<Long,Long> mprof=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String tabela_aluno=portal.getPrefixoTabela()+"user_students";
                            String tabela_prof=portal.getPrefixoTabela()+"user_teachers";
                            String sql_aluno="SELECT "+coluna+" AS curso, COUNT( DISTINCT l.userid)AS qusracesso FROM  "+tabela_aluno+" e "
                                    +"  INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.course  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON c.id=l.course WHERE   l.userid>0  "
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                            String sql_prof="SELECT "+coluna+" AS curso, COUNT( DISTINCT l.userid)AS qusracesso FROM  "+tabela_prof+" e "
                                    +"  INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.course  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON c.id=l.course WHERE   l.userid>0  "
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql_aluno);
                              while(rst.next()){
                                  maluno.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
                             
                              rst=stm.executeQuery(sql_prof);
                              while(rst.next()){
                                  mprof.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
                              // Teacher counts are copied in first, so a course with no students
                              // keeps its teacher count.
                              m.putAll(mprof);
                              if(maluno.size()==0){
                                  return mprof;
                              }
                              Iterator it = maluno.entrySet().iterator();
                               while (it.hasNext()) {
                                   Map.Entry pairs = (Map.Entry)it.next();
                                   Long idCurso=(Long)pairs.getKey();
                                   Long qaluno=(Long)pairs.getValue();
                                   Long qprof=null,quser=null;
                                    if(mprof.containsKey(idCurso)){
                                        qprof=mprof.get(idCurso);
                                    } 
                                    long lqaluno=0,lqprof=0;
                                    if(qaluno!=null){
                                        lqaluno=qaluno;
                                    }
                                    if(qprof!=null){
                                        lqprof=qprof;
                                    }
                                    // Per key the two distinct counts are added, for example 10
                                    // students and 2 teachers give 12. A user listed in both
                                    // tables is counted in each.
                                    quser=lqaluno+lqprof;
                                    m.put(idCurso,quser);

                                } 
        return m;

      
    }
    
    /**
     * Counts distinct users per course section who have log rows on that section's modules.
     */
    public Map<Long,Long> getCountAccessSectionCourseRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq)throws Exception{
        
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
            return  getCountAccessSectionCourseVersionDown7Remote(stm, portal, pesq);
        }
          
        Map<Long,Long> m=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            // A log row is tied to a section when its cmid is a course module of
                            // that section.
                            String sql="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso "
                                    + " FROM "+portal.getPrefixoTabela()+"log l "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"role_assignments rs ON rs.userid=l.userid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"context e ON e.id=rs.contextid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.instanceid=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "WHERE e.instanceid=l.course AND m.id=l.cmid AND e.contextlevel=50 AND l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql);
                              while(rst.next()){
                                  m.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
        return m;
        
    }
    
     /**
      * Pre-1.7 section counts, merged the same way as getCountAccessVersionDown7Remote. The
      * variable named idCurso holds a section id here.
      */
     public Map<Long,Long> getCountAccessSectionCourseVersionDown7Remote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq)throws Exception{
        Map<Long,Long> m=new HashMap<Long,Long>();
        Map<Long,Long> maluno=new HashMap<Long,Long>();
        Map<Long,Long> mprof=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String tabela_aluno=portal.getPrefixoTabela()+"user_students";
                            String tabela_prof=portal.getPrefixoTabela()+"user_teachers";
                            String sql_aluno="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso  FROM "+tabela_aluno+" e  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.course=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid "
                                    + "WHERE  l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                            String sql_prof="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso  FROM "+tabela_prof+" e  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.course=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid "
                                    + "WHERE  l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql_aluno);
                              while(rst.next()){
                                  maluno.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
                              rst=stm.executeQuery(sql_prof);
                              while(rst.next()){
                                  mprof.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
                              m.putAll(mprof);
                              if(maluno.size()==0){
                                  return mprof;
                              }
                              Iterator it = maluno.entrySet().iterator();
                               while (it.hasNext()) {
                                   Map.Entry pairs = (Map.Entry)it.next();
                                   Long idCurso=(Long)pairs.getKey();
                                   Long qaluno=(Long)pairs.getValue();
                                   Long qprof=null,quser=null;
                                    if(mprof.containsKey(idCurso)){
                                        qprof=mprof.get(idCurso);
                                    } 
                                    long lqaluno=0,lqprof=0;
                                    if(qaluno!=null){
                                        lqaluno=qaluno;
                                    }
                                    if(qprof!=null){
                                        lqprof=qprof;
                                    }
                                    quser=lqaluno+lqprof;
                                    m.put(idCurso,quser);

                                } 
        return m;
        
    }

   
    public Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
        TextoSql tsql=searchGradeJPQL(pesq);
         // Counts assignments that have at least one grade in their course for the same user and
         // portal.
         String sql="SELECT  COUNT(DISTINCT o.id) FROM GmoodleMdlRoleAssignments o,GmoodleMdlGradeGrades g WHERE o.idPortal.id=g.idPortal.id AND o.course.id=g.itemid.course.id AND "
                 + "o.userid.id=g.userid.id "+tsql.getFiltro();
            Query query = em.createQuery(sql);
            query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
            query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
            query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
            query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
            return (Long) query.getSingleResult();
    }


    public List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
         TextoSql tsql=searchGradeJPQL(pesq);
         // DISTINCT over the assignment and user fields gives one row per assignment, even when it
         // has many grades.
         String sql="SELECT DISTINCT  o.id,o.idAssignments,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name "
                 + "FROM GmoodleMdlRoleAssignments o,GmoodleMdlGradeGrades g WHERE o.idPortal.id=g.idPortal.id AND o.course.id=g.itemid.course.id AND "
                 + "o.userid.id=g.userid.id "+tsql.getFiltro()+" ORDER BY o.userid.firstname,o.userid.lastname ";
            Query query = em.createQuery(sql);
            if((pesq.getPaginarX()!=null)&&(pesq.getPaginarY()!=null)){
                query.setFirstResult(pesq.getPaginarX());
                query.setMaxResults(pesq.getPaginarY());
            }
             query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
             query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
             query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
             query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
            List result = query.getResultList();
            List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();
            for (int i = 0; i < result.size(); i++) {
                    Object[] o = (Object[]) result.get(i);
                    GmoodleMdlRoleAssignments r=new GmoodleMdlRoleAssignments();
                    GmoodleMdlUser u=new GmoodleMdlUser();
                    GmoodleRoleAssignmentStatus status=new GmoodleRoleAssignmentStatus();
                    if(o[0]!=null){
                        r.setId(new Long(o[0].toString()));
                    }
                    if(o[1]!=null){
                        r.setIdAssignments(new Long(o[1].toString()));
                    }
                    if(o[2]!=null){
                        u.setId(new Long(o[2].toString()));
                    }
                    if(o[3]!=null){
                        u.setIdUser(new Long(o[3].toString()));
                    }
                    if(o[4]!=null){
                        u.setFirstname(o[4].toString());
                    }
                    if(o[5]!=null){
                        u.setLastname(o[5].toString());
                    }
                    if(o[6]!=null){
                        u.setEmail(o[6].toString());
                    }
                    if(o[7]!=null){
                        u.setCity(o[7].toString());
                    }
                     if(o[8]!=null){
                        status.setId(new Long(o[8].toString()));
                    }
                     if(o[9]!=null){
                        status.setName(o[9].toString());
                    }
                    
                    // Only user and status are attached. Course and role stay unset on these
                    // results.
                    r.setUserid(u);
                    r.setIdRoleAssignmentStatus(status);
                    list.add(r);
                }
            return list;
    }
        
public Long searchGradeCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
       // Below 1.9 no query runs and null is returned rather than 0.
       if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")){
            return  null;
        }
          Long r=null;
          ResultSet rst = null;
          TextoSql tsql=searchGradeRemoteJPQL(pesq,portal);
          String sql="SELECT COUNT(DISTINCT rs.id) FROM "+portal.getPrefixoTabela()+"grade_grades g "
                  + "INNER JOIN "+portal.getPrefixoTabela()+"user u ON u.id=g.userid "
                  + "INNER JOIN "+portal.getPrefixoTabela()+"grade_items i ON  g.itemid=i.id  "
                  + "INNER JOIN  "+portal.getPrefixoTabela()+"role_assignments  rs  ON rs.userid=g.userid "
                  + "INNER JOIN  "+portal.getPrefixoTabela()+"context e ON rs.contextid=e.id  "
                  + "WHERE e.contextlevel=50  AND e.instanceid =i.courseid "
                  + tsql.getFiltro();
           rst=stm.executeQuery(sql);
                   rst=stm.executeQuery(sql);
                   if(rst.next()){
                        r=rst.getLong(1);
                    }
                    if(rst!=null){rst.close();} 
           return r;
    }



    

    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq)throws Exception{
        // Below 1.9 the result is null rather than an empty list, so callers must check for null.
        if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9"))return null;
        
        TextoSql tsql=searchGradeRemoteJPQL(pesq,portal);
        
        ResultSet rst=null; 
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList<GmoodleMdlRoleAssignments>();
       
        // contextlevel 50 is the course context
        String sql = new StringBuilder("SELECT DISTINCT rs.id,u.id AS idusr,u.firstname,u.lastname,u.email FROM ").append(portal.getPrefixoTabela())
        .append("grade_grades g INNER JOIN ").append(portal.getPrefixoTabela())
        .append("user u ON u.id=g.userid INNER JOIN ").append(portal.getPrefixoTabela())
        .append("grade_items i ON  g.itemid=i.id  INNER JOIN  ").append(portal.getPrefixoTabela())
        .append("role_assignments  rs  ON rs.userid=g.userid INNER JOIN  ").append(portal.getPrefixoTabela())
        .append("context e ON rs.contextid=e.id  WHERE e.contextlevel=50  AND e.instanceid =i.courseid ")
        .append(tsql.getFiltro())
        .append(" ORDER BY u.firstname,u.lastname ")
        .toString(); 
        
        
        rst = stm.executeQuery(sql);
        while(rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt=new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            // The first column is the remote role assignment id, and the local id is built from it
            // with the portal prefix.
            roleAssgt.setIdAssignments(rst.getLong("id"));
            roleAssgt.setId(new Long(portal.getId()+""+roleAssgt.getIdAssignments()));
          
             
            
            GmoodleMdlUser userid=new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));
            userid.setEmail(rst.getString("email"));
            
            roleAssgt.setUserid(userid);
            
            roleAssgtList.add(roleAssgt);
        }
         
        if(rst!=null)rst.close();
         
        return roleAssgtList;
    }
    
    public Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        // item picks the column counted distinct: 20 the course, 25 the category, 30 the status,
        // 40 the mention.
        String colunaItem=getColunaItemId(item,true);
        TextoSql tsql=searchJPQL(pesq);   
        String sql =new StringBuilder("SELECT  COUNT(DISTINCT ").append(colunaItem).append(") FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        return (Long) query.getSingleResult();
    }
    public List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        // Each row is id, name and count of assignments, sorted by count in descending order and
        // turned into a GmoodleItemDTO.
        String colunaItemCampo=getColunaItemCampo(item,true);
        TextoSql tsql=searchJPQL(pesq);          
        String sql =new StringBuilder("SELECT  ")
        .append(colunaItemCampo).append(",COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
        .append(tsql.getFiltro())
        .append(" GROUP BY ").append(colunaItemCampo).append("  ORDER BY COUNT(o.id) DESC")
        .toString();
        Query query=em.createQuery(sql);
        //dados
        query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        if(pesq.getPaginarX() !=null && pesq.getPaginarY() != null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
         List result=query.getResultList();
         List<GmoodleItemDTO> list=new ArrayList<GmoodleItemDTO>();
         for (int i =0; i < result.size(); i++) {
             Object[] o= (Object[])result.get(i);
             GmoodleItemDTO itemDto=new GmoodleItemDTO();
             // The casts expect the id and the count to come back as Long.
             if(o[0]!=null)itemDto.setId((Long)o[0]);
             if(o[1]!=null)itemDto.setName(o[1].toString());
             if(o[2]!=null)itemDto.setValue((Long)o[2]);
             list.add(itemDto);
        }
         return list;
    }
    public List searchByItemId(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        // Rows are Object[] of id and count, with no names and no ordering. searchByFlux reads
        // them in that shape.
        String colunaItemCampo=getColunaItemId(item,true);
        TextoSql tsql=searchJPQL(pesq);          
        String sql =new StringBuilder("SELECT  ")
        .append(colunaItemCampo).append(",COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
        .append(tsql.getFiltro())
        .append(" GROUP BY ").append(colunaItemCampo) 
        .toString();
        Query query=em.createQuery(sql);
        //dados
        query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        if(pesq.getPaginarX() !=null && pesq.getPaginarY() != null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
     
    public Map<String, Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq,List<Long> listItemFilter,int itemFilter,int itemGroup)  {
         
       
         // For each filter id, the status or mention is set on pesq and assignments are counted
         // per itemGroup. Keys join group id and filter id, so course 1240 with status 3 gives
         // "1240/3".
         Map<String, Long> m=new HashMap<String, Long>();
         if(listItemFilter != null){
            for (int i = 0; i < listItemFilter.size(); i++) {
                Long id= listItemFilter.get(i);
                if(itemFilter == 30){        
                    // pesq is changed in place, so after the loop it still holds the last filter
                    // id. itemFilter values other than 30 or 40 change nothing.
                    pesq.setIdStatus(id);
                }else if(itemFilter == 40){ 
                    pesq.setIdMencao(id); 
                }
                
                //grouping
                List result=this.searchByItemId(pesq,itemGroup);
                for (int j =0; j < result.size(); j++) {
                    Object[] o= (Object[])result.get(j);
                    Long idGroup=null;
                    Long value=null;
                    String key=null;
                    if(o[0]!=null)idGroup=(Long)o[0];
                    if(o[1]!=null)value=(Long)o[1];
                    if(idGroup != null){
                        key=idGroup + "/" + id;
                        m.put(key,value);
                    }
                }
            }
            return m;
        }
        return m;
    }
     
    private String getColunaItemId(int item,boolean local){
        // Returns null when local is false, or for any item other than 20, 25, 30 or 40.
        String coluna = null;
        if(local){
            if(item == 20){ 
                coluna = " o.course.id ";
            }else if(item ==  25){
                coluna = " o.course.category.id ";
            }else if(item == 30){
                coluna =  " o.idRoleAssignmentStatus.id ";
            }else if(item == 40){
                coluna =  " o.idMencao.id ";
            }
       }
       return coluna;
    }
    private String getColunaItemCampo(int item,boolean local){
        // The name columns pair with the id columns of getColunaItemId for the same item, so
        // grouping by both yields one row per id.
        String coluna = null;
        if(local){
            if(item == 20){ 
                coluna = " o.course.id, o.course.fullname ";
            }else if(item ==  25){
                coluna = " o.course.category.id, o.course.category.name ";
            }else if(item == 30){
                coluna =   " o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name  ";
            }else if(item == 40){
                coluna =   " o.idMencao.id,o.idMencao.nome ";
            }

        }
        return coluna;
    }
    private TextoSql searchJPQL(GmoodleMdlRoleAssignmentsDTOP param){
        // Builds the JPQL condition text shared by the local searches and counts. Each part starts
        // with AND, so it can follow o.id > 0 or the entity test. Besides the text, it sets the
        // column on each date operator, and when no course date check is asked it replaces the two
        // check operators with new ones, so the binding calls that follow always find objects.
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");
        
      
        filtro.append( ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(), false) );
        
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity() ) ); 
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal() ) ); 
        filtro.append( ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(), false) );
        filtro.append( ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(), false) );
        // The portal category filter is built by a tree helper of ParamComandosSQL over
        // o.idPortal.idCategoria.id.
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria() ));  
        
        // A course id takes precedence. The name filter over full and short name is applied only
        // when no id is given.
        if(param.getCourseId() != null){ 
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId() ));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.course.fullname,o.course.shortname)", param.getCourseName()));
        }
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(), false)); 
        if(Param.temValor(param.getGroupingFilterCourse().getId())){
            // findInstance loads the grouping's course ids before getInstances supplies them to
            // the IN list.
            param.getGroupingFilterCourse().findInstance(em);
           filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilterCourse().getInstances(), false)); 
        }
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.idCourseStatus.id", param.getCoursesStatus(), false)); 
        // Setting the column before getJPSqlData makes the operator write its condition on
        // o.course.enddate. The same object binds its parameters later in the caller.
        param.getCourseEnddate().setColuna("o.course.enddate");  
        filtro.append(param.getCourseEnddate().getJPSqlData()); 
        //category
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.category.id", param.getCourseCourseCategoryId()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getCourseCourseCategoryIds(), false)); 
        // SearchTree values 2, 3 and 1 select different idTree helpers. Any other value adds no
        // tree filter.
        if(param.getCourseCourseCategorySearchTree() == 2){
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree())); 
        }else if(param.getCourseCourseCategorySearchTree() == 3){
            filtro.append(ParamComandosSQL.LikeFilhoJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree())); 
        }else if(param.getCourseCourseCategorySearchTree() == 1){
              filtro.append(ParamComandosSQL.LikePaiFilhoJPSQL(" AND  ", " OR  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
        } 
        if(Param.temValor(param.getGroupingFilterCourseCategory().getId())){
            param.getGroupingFilterCourseCategory().findInstance(em);
           filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilterCourseCategory().getInstances(), false)); 
        }
        
        // course period relative to today
        if(param.getCourseDatetimeValidate() != null){
            Date dnow=new Date();
            Date todayStart=Data.getDataHoraInicial(dnow);
            Date todayEnd=Data.getDataHoraFinal(dnow);
            // Value 1 keeps courses running today: started on or before the start of today and
            // ending on or after its end. Value 0 keeps courses that started before today and end
            // before the end of today.
            if(param.getCourseDatetimeValidate().intValue() == 1){
                param.getCourseValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR_IGUAL);
                param.getCourseValidateTimestart().setDataX(todayStart);
                param.getCourseValidateTimestart().setColuna("o.course.startdate"); 
                param.getCourseValidateTimesend().setOperador(OperadorMatematicoSQL.MAIOR_IGUAL);
                param.getCourseValidateTimesend().setDataX(todayEnd);
                param.getCourseValidateTimesend().setColuna("o.course.enddate");
            }else if(param.getCourseDatetimeValidate().intValue() == 0){
                param.getCourseValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR);
                param.getCourseValidateTimestart().setDataX(todayStart);
                param.getCourseValidateTimestart().setColuna("o.course.startdate");
                param.getCourseValidateTimesend().setOperador(OperadorMatematicoSQL.MENOR);
                param.getCourseValidateTimesend().setDataX(todayEnd);
                param.getCourseValidateTimesend().setColuna("o.course.enddate");
                
            }
            filtro.append(param.getCourseValidateTimestart().getJPSqlData()); 
            filtro.append(param.getCourseValidateTimesend().getJPSqlData()); 
          }else{
              param.setCourseValidateTimestart(new OperadorMatematicoSQL("coursevalidatetimestart"));
              param.setCourseValidateTimesend(new OperadorMatematicoSQL("coursevalidatetimesend"));
              
          }
        
        // mdlDeleted 1 and 0 select deleted or present rows, and any other value adds nothing.
        // mdlStatus below works the same way on enrolStatus.
        if(param.getMdlDeleted() != null){
            if(param.getMdlDeleted().intValue() == 1){
                filtro.append(" AND o.mdlDeleted = TRUE ");
            }else if(param.getMdlDeleted().intValue() == 0){
                filtro.append(" AND o.mdlDeleted = FALSE ");
            }
        }
        if(param.getMdlStatus() != null){
            if(param.getMdlStatus().intValue() == 1){
                filtro.append(" AND o.enrolStatus = 1 ");
            }else if(param.getMdlStatus().intValue() == 0){
                filtro.append(" AND o.enrolStatus = 0 ");
            }
        }
        param.getTimestart().setColuna("o.timestart");
        filtro.append(param.getTimestart().getJPSqlData()); 
        param.getTimeend().setColuna("o.timeend");
        filtro.append(param.getTimeend().getJPSqlData());
        param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
        filtro.append(param.getTimeUpdateStatus().getJPSqlData());
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole() ));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus())); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", param.getIdsStatus(), false))  ; 
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id", param.getIdsMencao(), false)); 
        //user   
        if(param.isUserSyncronized()){
            // With synchronized users, the filter follows the linked system user: its id when
            // given, otherwise its joined name.
            if(param.getUserId() != null){   
                filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId() ) );
            }else{
                filtro.append( ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
            }
        }else{
            // Otherwise the Moodle user fields are used. A user id replaces the name, e-mail and
            // city filters.
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(), false)); 
            filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(), false)); 
            if(param.getUserId() != null){   
                    filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId() ) );
            }else{
                filtro.append( ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.firstname,o.userid.lastname)", param.getUserName()));
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.email", param.getUserEmail()));
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.city", param.getUserCity()));
            }
        }
        if(param.hasAnyUserInfoFied()){
            // Users whose profile data match are looked up first and become an IN list on
            // o.userid.id.
            List users=new GmoodleMdlUserInfoDataDAO(em).getUsersid(param.getIdPortal(), param.getUserInfoFied());
              // no matching user: placeholder ids so the IN clause matches nothing
              if(users == null  || users.size() == 0 ){
                users=new ArrayList<Object>();
                users.add( -1);
                users.add( -1);
             }
            //customfield  
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users, false)); 
        }
         
        if(Param.temValor(param.getGroupingFilter().getId())){ 
             // setType and findInstance run first, and the type string then picks which path the
             // instance ids filter.
             param.getGroupingFilter().setType(em);
             param.getGroupingFilter().findInstance(em);
             
            if(param.getGroupingFilter().getType().equals("mdl_user")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilter().getInstances(), false)); 
            }else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilter().getInstances(), false)); 
             }else  if(param.getGroupingFilter().getType().equals("mdl_course")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilter().getInstances(), false)); 
            }else  if(param.getGroupingFilter().getType().equals("mdl_course_group")){ 
                GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em); 
                // Group ids are turned into member user ids, with the -1 placeholders when there
                // are none.
                List membersOfGroups=gmDao.getUsersid(param.getGroupingFilter().getInstances());
                if(membersOfGroups == null) membersOfGroups=new ArrayList<Object>();
                if(membersOfGroups.size() ==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
                 filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups, false)); 
            }
        }
         
        if(Param.temValor(param.getGroupingFilterUser().getId())){ 
             param.getGroupingFilterUser().findInstance(em);
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilterUser().getInstances(), false)); 
        }
         
        if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
            GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
           List membersOfGroups=gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
           if(membersOfGroups == null) membersOfGroups=new ArrayList<Object>();
           if(membersOfGroups.size() ==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups, false)); 
        }
        //roles       
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
        // Role filters compare the Moodle role id (idRole), not the local portal-prefixed id.
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(), false)); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(), false)); 
       //enrol
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(), false)); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(), true));
         
        
         // withLog 0 keeps rows with no recorded log count, and 1 keeps rows with at least one.
         if(param.getWithLog() != null){
            if(param.getWithLog().intValue() == 0){
                 filtro.append(" AND  (o.logcount IS NULL OR o.logcount= 0 ) ");
            }else if(param.getWithLog().intValue() == 1){
                 filtro.append(" AND  o.logcount > 0 ");
            }
        }
        tsql.setFiltro(filtro.toString());
        return tsql;
    }


	private TextoSql searchJPQL(GmoodleMdlRoleAssignmentsActivityDTOP param ) {

		// Activity form of the filter: the same assignment conditions plus conditions on the log
		// alias l, so it fits only queries that join GmoodleMdlLog as l.
		TextoSql tsql = new TextoSql();

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));

		// LOGTIME
		if (param.getLogtime1() != null && param.getLogtime2() != null) {
			// time1 and time2 are named parameters, and every caller binds them under this same
			// null test.
			filtro.append(" AND  l.time >=:time1" + " AND l.time <=:time2" + " ");
		}

		// PORTAL
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
	
		// COURSE

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId()));
		} else {
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.course.fullname,o.course.shortname)", param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
		
		if(Param.temValor(param.getGroupingFilterCourse().getId())){
			param.getGroupingFilterCourse().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id",param.getGroupingFilterCourse().getInstances(),false));

		}
		
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.idCourseStatus.id", param.getCoursesStatus(),false));
		
		param.getCourseEnddate().setColuna("o.course.enddate");
		filtro.append(param.getCourseEnddate().getJPSqlData());
	
	
		// COURSE CATEGORY
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.category.id", param.getCourseCourseCategoryId()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getCourseCourseCategoryIds(),false));
		if (param.getCourseCourseCategorySearchTree() == 2) {
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		} else if (param.getCourseCourseCategorySearchTree() == 3) {
			filtro.append(ParamComandosSQL.LikeFilhoJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		}else if (param.getCourseCourseCategorySearchTree() == 1) {
			filtro.append(ParamComandosSQL.LikePaiFilhoJPSQL(" AND  ", " OR  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		}
		
		if(Param.temValor(param.getGroupingFilterCourseCategory().getId())){
			param.getGroupingFilterCourseCategory().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id",param.getGroupingFilterCourseCategory().getInstances(),false));
		}
		
		// COURSE DATETIME VALIDATE (valida startdate e enddate do curso em relacao a hoje)
		if(param.getCourseDatetimeValidate() != null){
			final Date dnow = new Date();
			final Date todayStart = Data.getDataHoraInicial(dnow);
			final Date todayEnd = Data.getDataHoraFinal(dnow);
			if (param.getCourseDatetimeValidate() == 1) {
				param.getCourseValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR_IGUAL);
				param.getCourseValidateTimestart().setDataX(todayStart);
				param.getCourseValidateTimestart().setColuna("o.course.startdate");
				param.getCourseValidateTimesend().setOperador(OperadorMatematicoSQL.MAIOR_IGUAL);
				param.getCourseValidateTimesend().setDataX(todayEnd);
				param.getCourseValidateTimesend().setColuna("o.course.enddate");
			}else if(param.getCourseDatetimeValidate() == 0){

				param.getCourseValidateTimestart().setOperador(OperadorMatematicoSQL.MENOR);

				param.getCourseValidateTimestart().setDataX(todayStart);

				param.getCourseValidateTimestart().setColuna("o.course.startdate");

				param.getCourseValidateTimesend().setOperador(OperadorMatematicoSQL.MENOR);

				param.getCourseValidateTimesend().setDataX(todayEnd);

				param.getCourseValidateTimesend().setColuna("o.course.enddate");

			}

			filtro.append(param.getCourseValidateTimestart().getJPSqlData());
			filtro.append(param.getCourseValidateTimesend().getJPSqlData());
		}else{
			param.setCourseValidateTimestart(new OperadorMatematicoSQL("coursevalidatetimestart"));
			param.setCourseValidateTimesend(new OperadorMatematicoSQL("coursevalidatetimesend"));
		}

		
		// MOODLE

		if (param.getMdlDeleted() != null) {
			if (param.getMdlDeleted() == 1) {
				filtro.append(" AND o.mdlDeleted = TRUE ");
			} else if (param.getMdlDeleted() == 0) {
				filtro.append(" AND o.mdlDeleted = FALSE ");
			}
		}
		
		if (param.getMdlStatus() != null) {
			if (param.getMdlStatus() == 1) {
				filtro.append(" AND o.enrolStatus = 1 ");
			} else if (param.getMdlStatus() == 0) {
				filtro.append(" AND o.enrolStatus = 0 ");
			}
		}
		
		param.getTimestart().setColuna("o.timestart");
		filtro.append(param.getTimestart().getJPSqlData());

		param.getTimeend().setColuna("o.timeend");
		filtro.append(param.getTimeend().getJPSqlData());

		param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
		filtro.append(param.getTimeUpdateStatus().getJPSqlData());

		// STATUS
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus()));

		filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", param.getIdsStatus(),false));

		// MENCAO
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));

		filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id", param.getIdsMencao(),false));

		//ENROL

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole()));

		/*ENROLID*/
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
		/* IN ENROLIDS */

		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));

		/* METHOD / PLUGIN */

		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));

		/*ROLE*/
		if (param.getRoleid() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
		}

		filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(),false));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(),false));

		// USERS
		if(param.isUserSyncronized()){

			if (param.getUserId() != null) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId()));
			}else{
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
			}

		}else{

			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(),false));
			filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(),false));

			if (param.getUserId() != null) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId()));
			}else{
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.firstname,o.userid.lastname)", param.getUserName()));
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.email", param.getUserEmail()));
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.city", param.getUserCity()));
			}
		}
		
		if (param.hasAnyUserInfoFied()){
		    
			//###searchUserInfoData###
		    
			List users = new GmoodleMdlUserInfoDataDAO(this.em).getUsersid(param.getIdPortal(), param.getUserInfoFied());
	
			if(users == null ||users.size() == 0){
				users = new ArrayList();
				users.add(-1);
				users.add(-1);
			}
	
			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users,false));
	
	    }
	    
		if(Param.temValor(param.getGroupingFilter().getId())){
			param.getGroupingFilter().setType(em);
			param.getGroupingFilter().findInstance(em);
			//type
			if(param.getGroupingFilter().getType().equals("mdl_user")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course_group")){
				GmoodleMdlGroupsMembersDAO gmDao = new GmoodleMdlGroupsMembersDAO(em);

				List membersOfGroups = gmDao.getUsersid(param.getGroupingFilter().getInstances());
				if(membersOfGroups == null){
					membersOfGroups = new ArrayList();
				}

				if(membersOfGroups.size() == 0){
					membersOfGroups.add(-1);/* -1 USADO PARA NAO RETORNAR RESULTADOS QUANDO O MEMBER OF GROUP NAO RETORNAR NADA */
					membersOfGroups.add(-1);
				}

				filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
			}
		}
		
		if(Param.temValor(param.getGroupingFilterUser().getId())){
			param.getGroupingFilterUser().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id",param.getGroupingFilterUser().getInstances(),false));
		}
		
		if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
			GmoodleMdlGroupsMembersDAO gmDao = new GmoodleMdlGroupsMembersDAO(em);

			List membersOfGroups = gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
			if(membersOfGroups == null){
				membersOfGroups = new ArrayList();
			}

			if(membersOfGroups.size() == 0){
				membersOfGroups.add(-1);/* -1 USADO PARA NAO RETORNAR RESULTADOS QUANDO O MEMBER OF GROUP NAO RETORNAR NADA */
				membersOfGroups.add(-1);
			}

			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
		}

		// LOGS
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));// moduleInstance
		// The module filters apply to the joined log row: cmid, info, module and action.
		filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(),false));// IN  moduleInstance

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));// info / nome module
		filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),true));// IN info / nome module
		
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.module", param.getModule()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.action", param.getAction()));
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));// enrolid
		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));// IN enrolids
		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));// IN enrol / method / plugin 

		tsql.setFiltro(filtro.toString());

		return tsql;
	}

	private TextoSql searchRemoteJPQL(GmoodleMdlRoleAssignmentsDTOP param, GmoodlePortal portal) {

		// SQL condition text for the remote searches, written for the aliases rs, c and u of those
		// queries. ComandosProprietarios supplies the concatenation and LIMIT syntax for the
		// portal's database.
		TextoSql tsql = new TextoSql();

		ComandosProprietarios cp = new ComandosProprietarios(portal.getSisBd());

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));

		if (param.getIdAssignments() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
		}

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getCourseId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname" , "c.shortname"), param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "c.id", param.getCourses(),false));

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCourseCourseCategoryId()));

		// Role filters apply only from 1.7 on. Older queries read a separate table chosen by role
		// instead.
		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.7")) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
			
			filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getRoleids(),false));
			filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getGradebookroles(),false));
		}

		filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));

		if (param.getUserId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname" , "u.lastname") , param.getUserName()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.email", param.getUserEmail()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.city", param.getUserCity()));
		}

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));
		
		param.getTimestart().setColuna("rs.timestart");
		// Remote times are numbers, so each date bound is converted with castToLong and stored as
		// the numeric X or Y value before getSql writes the condition.
		if(param.getTimestart().getDataX() != null)
			param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
		if(param.getTimestart().getDataY() != null)
			param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
		filtro.append(param.getTimestart().getSql());
	
		param.getTimeend().setColuna("rs.timeend");
		if(param.getTimeend().getDataX() != null)
			param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
		if(param.getTimeend().getDataY() != null)
			param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
		filtro.append(param.getTimeend().getSql());

		
		tsql.setFiltro(filtro.toString());
		
		// LIMIT text is produced only when both paging values are set, and callers append it after
		// ORDER BY.
		String limite = "";
		if(param.getPaginarX() != null && param.getPaginarY() != null)
	         limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
		tsql.setLimite(limite);

		return tsql;
	}

	private TextoSql searchRemoteJPQL(GmoodleMdlRoleAssignmentsActivityDTOP param, int sbd, String versaoMoodle) {

		// Remote activity filter over the aliases rs, c, u, e and l of the activity queries.
		TextoSql tsql = new TextoSql();

		ComandosProprietarios cp = new ComandosProprietarios(sbd);

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));

		if (param.getIdAssignments() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
		}

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getCourseId()));

			/* LOG also have course field */
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course", param.getCourseId()));

			// The course id is also tested on e.instanceid from 1.7 on, and on rs.course before
			// it, matching the tables each query joins.
			if (ChaveTree.getOrdem(versaoMoodle) >= ChaveTree.getOrdem("1.7")) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "e.instanceid", param.getCourseId()));
			} else {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", " rs.course", param.getCourseId()));
			}
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname","c.shortname") , param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "c.id", param.getCourses(),false));

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCourseCourseCategoryId()));

		/*IN THIS CASE THE LOG ALSO HAVE COURSE FIELD*/
		filtro.append(ParamComandosSQL.In(" AND  ", "l.course", param.getCourses(),false));

		/*IN THIS CASE THE ENROL ALSO HAVE COURSE FIELD*/
		filtro.append(ParamComandosSQL.In(" AND  ", "e.instanceid", param.getCourses(),false));

		filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));

		if (param.getUserId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname" , "u.lastname") , param.getUserName()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.email", param.getUserEmail()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.city", param.getUserCity()));
		}


		if (ChaveTree.getOrdem(versaoMoodle) >= ChaveTree.getOrdem("1.7")) {

			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
		}
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));// moduleInstance
		
		filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(),false));// IN  moduleInstance

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));// info
		filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),true));// IN info
		
		
		// The log time bounds are converted to numbers and passed to Between. How a missing bound
		// is handled is decided inside ParamComandosSQL.
		filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getLogtime1()),GmoodleUtil.castToLong(param.getLogtime2())));
		
		param.getTimestart().setColuna("rs.timestart");
		if(param.getTimestart().getDataX() != null)
			param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
		if(param.getTimestart().getDataY() != null)
			param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
		filtro.append(param.getTimestart().getSql());
	
		param.getTimeend().setColuna("rs.timeend");
		if(param.getTimeend().getDataX() != null)
			param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
		if(param.getTimeend().getDataY() != null)
			param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
		filtro.append(param.getTimeend().getSql());



		tsql.setFiltro(filtro.toString());
		
		String limite = "";
		if(param.getPaginarX() != null && param.getPaginarY() != null)
	         limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
		tsql.setLimite(limite);

		return tsql;
	}

    
    private TextoSql countAccessRemoteJPQL(GmoodleMdlRoleAssignmentsAccessDTOP param,int sbd,String versaoMoodle){

        // Filter for the remote access counts, made only of conditions on the log alias l. The
        // calling query supplies the rest of the WHERE clause.
        TextoSql tsql=new TextoSql();
        ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	
    	StringBuffer filtro=new StringBuffer("");
    	
    	
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.course", param.getCourses(), false));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(), false));
    	filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getLogtimestart1()),GmoodleUtil.castToLong(param.getLogtimestart2())));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course", param.getCourse()));
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.userid", param.getUsers(), false));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));    
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),true));  
    	
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.module", param.getModule()));
    	// action uses Like rather than equality, unlike module.
    	filtro.append(ParamComandosSQL.Like(" AND  ","l.action",param.getAction()));
	
            tsql.setFiltro(filtro.toString());
		
	return tsql;
}
    
    private TextoSql searchGradeJPQL(GmoodleMdlRoleAssignmentsGradeDTOP param){
    	// Local grade filter: the usual assignment conditions plus grade item and final grade
    	// conditions on the alias g.
    	TextoSql tsql=new TextoSql();
    	StringBuffer filtro=new StringBuffer("");

        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        if(param.getCourseId()!=null){
        	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId()));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(o.course.fullname,o.course.shortname)",param.getCourseName()));
        }
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));

        param.getCourseEnddate().setColuna("o.course.enddate");
        filtro.append(param.getCourseEnddate().getJPSqlData());

        param.getTimestart().setColuna("o.timestart");
        filtro.append(param.getTimestart().getJPSqlData());

        param.getTimeend().setColuna("o.timeend");
        filtro.append(param.getTimeend().getJPSqlData());
        
        param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
        filtro.append(param.getTimeUpdateStatus().getJPSqlData());

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id",param.getIdsStatus(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id",param.getIdsMencao(),false));
        
        if(param.isUserSyncronized()){
            if(param.getUserId()!=null){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId()));
            }else{
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)",param.getUserName()));
            }
        }else{
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(),false));
            filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(),false));
            if(param.getUserId()!=null){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId()));
            }else{
                // Here the name filter matches first name, last name and e-mail joined together.
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)",param.getUserName()));
            }
        }
        if(param.hasAnyUserInfoFied()){
            GmoodleMdlUserInfoDataDAO uiDao=new GmoodleMdlUserInfoDataDAO(em);
            List users=uiDao.getUsersid(param.getIdPortal(), param.getUserInfoFied());
            if(users==null || users.size()==0){
                users=new ArrayList<Integer>(); users.add(-1);users.add(-1);
            }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users,false));
        }

        if(Param.temValor(param.getGroupingFilter().getId())){
            param.getGroupingFilter().setType(em);
            param.getGroupingFilter().findInstance(em);
            if(param.getGroupingFilter().getType().equals("mdl_user")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course_group")){
                GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
                List membersOfGroups=gmDao.getUsersid(param.getGroupingFilter().getInstances());
                if(membersOfGroups==null){
                    membersOfGroups=new ArrayList<Integer>();
                }
                if(membersOfGroups.size()==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
            }
        }
        if(Param.temValor(param.getGroupingFilterUser().getId())){
            param.getGroupingFilterUser().findInstance(em);
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilterUser().getInstances(),false));
        }
        if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
            GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
            List membersOfGroups=gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
            if(membersOfGroups==null){
                membersOfGroups=new ArrayList<Integer>();
            }
            if(membersOfGroups.size()==0){
                membersOfGroups.add(-1);
                membersOfGroups.add(-1);
            }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(),false));
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(),false));
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.itemid", param.getItemid()));
        
        param.getFinalgrade().setColuna("g.finalgrade");
        // When no other condition was written, the final-grade operator's sequence is set to 0
        // before it writes its condition.
        if(!Param.temValor(filtro.toString())){param.getFinalgrade().setSequenciaOperador(0);}
        filtro.append(param.getFinalgrade().getSql());
        
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));
        
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    private TextoSql searchGradeRemoteJPQL(GmoodleMdlRoleAssignmentsGradeDTOP param,GmoodlePortal portal){
        // Remote grade filter over rs, u, i and g. A user name search is wrapped in parentheses so
        // the OR between name and e-mail stays inside one AND term.
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");

        ComandosProprietarios cp=new ComandosProprietarios(portal.getSisBd());
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.courseid", param.getCourseId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.id", param.getItemid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));
        if(param.getUserId()!=null){
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
        }else if(Param.temValor(param.getUserName())){
            filtro.append(" AND ( ");
            filtro.append(ParamComandosSQL.Like("   ", cp.Concatenar("u.firstname","u.lastname"), param.getUserName()));
            filtro.append(ParamComandosSQL.Like(" OR  ", "u.email", param.getUserName()));
            filtro.append(" ) ");
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getRoleids(),false));
        
        filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getGradebookroles(),false));

        param.getTimestart().setColuna("rs.timestart");
        if(param.getTimestart().getDataX()!=null){
            param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
        }
        if(param.getTimestart().getDataY()!=null){
            param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
        }
        filtro.append(param.getTimestart().getSql());

        param.getTimeend().setColuna("rs.timeend");
        if(param.getTimeend().getDataX()!=null){
            param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
        }
        if(param.getTimeend().getDataY()!=null){
            param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
        }
        filtro.append(param.getTimeend().getSql());

        param.getFinalgrade().setColuna("g.finalgrade");
        if(!Param.temValor(filtro.toString())){param.getFinalgrade().setSequenciaOperador(0);}
        filtro.append(param.getFinalgrade().getSql());
        
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }
    
    
    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,List idsCurso)throws Exception{
        // Access data per user and course from the remote log, keyed "userid/course", with first
        // time, last time and log count. LogFabricaSQL builds the SQL for the version.
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idsCurso);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            // getLong returns 0 for NULL, so missing times come back as 0 here.
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            // A later row with the same key replaces an earlier one.
            String chave=rst.getLong("userid")+"/"+rst.getLong("course");
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }

    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,List idsCurso,List idsUser)throws Exception{
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idsCurso,idsUser);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            String chave=rst.getLong("userid")+"/"+rst.getLong("course");
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }
    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,Long idCurso,List idsUser)throws Exception{
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idCurso,idsUser);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            // The course part of the key is idCurso rather than a column of the row.
            String chave=rst.getLong("userid")+"/"+idCurso;
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }
    private List<GmoodleMdlRoleAssignments> atualizarList(List<GmoodleMdlRoleAssignments> list,Map<String,Long[]> macesso){
        
        // Updates the given objects in place and returns them in a new list, in the same order.
        List<GmoodleMdlRoleAssignments> l= new ArrayList<GmoodleMdlRoleAssignments>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRoleAssignments o = list.get(i);
            String idUser="";
            if(o.getUserid()!=null && o.getUserid().getIdUser()!=null){idUser=o.getUserid().getIdUser()+"";}
            
            String idCurso="";
            if(o.getCourse()!=null && o.getCourse().getIdCourse()!=null){idCurso=o.getCourse().getIdCourse()+"";}
            // A row with no user or course gets a key such as "7/" or "/40". getInfoAccessRemote
            // never builds such keys, so that row is left unchanged.
            String chave=idUser+"/"+idCurso;
            if(macesso.containsKey(chave)){
                Long[] lacesso=macesso.get(chave);
                o.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                o.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                o.setLogcount(lacesso[2]);
            }
            l.add(o);
        }
        return l;
    }
    
    private List<GmoodleMdlRoleAssignments> atualizarList(Long idPortal,Map<String,Long[]> macesso){

        List<GmoodleMdlRoleAssignments> l= new ArrayList<GmoodleMdlRoleAssignments>();
        if(macesso==null){return null;}
        Iterator<Map.Entry<String,Long[]>> it = macesso.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,Long[]> pairs = it.next();
            String chave=pairs.getKey();
            Long[] lacesso=pairs.getValue();
            String[] c=chave.split("/");
            if(c.length==2 && Param.temValor(c[0]) && Param.temValor(c[1])){
                Long idUser=new Long(c[0]);
                Long idCourse=new Long(c[1]);
                GmoodleMdlRoleAssignments ra=new GmoodleMdlRoleAssignments();
                ra.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                ra.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                ra.setLogcount(lacesso[2]);
                GmoodleMdlUser user=new GmoodleMdlUser();
                user.setIdUser(idUser);
                user.setId(new Long(idPortal+""+idUser));
                ra.setUserid(user);
                GmoodleMdlCourse course=new GmoodleMdlCourse();
                course.setIdCourse(idCourse);
                course.setId(new Long(idPortal+""+idCourse));
                ra.setCourse(course);
                l.add(ra);
            }
        }
        return l;
    }

    /**
     * Lets a DAO built with the no-argument constructor receive its EntityManager afterwards.
     */
    public EntityManager getEm() { return em; }
    public void setEm(EntityManager em) { this.em = em; }
}
