/*
 * Moves grade items between a remote gradebook database and local tables. Remote rows arrive
 * either through a JDBC Statement or through an HTTP report (GMoodleXReport); they become
 * GmoodleMdlGradeItems objects, pass through atualizarList, and are saved locally in JDBC batches
 * or through the EntityManager. Local ids are the portal id followed by the remote id as decimal
 * digits, and the same rule links items to courses and scales. Remote queries branch on the portal
 * version: below 1.9, items come from a grade_item table, and their names, scales and averages are
 * fetched per module and instance afterwards. The lazily loaded scale cache in mscale is shared by
 * every reader, so initMscale must run before rows are converted; the import and search entry
 * points call it themselves.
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

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleGradeDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSync;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.AvaliacaoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

/**
 * Callers supply the EntityManager when they build the DAO and a Connection or Statement on each
 * call. The DAO opens and closes no connection of its own.
 */
public class GmoodleMdlGradeItemsDAO {

    /**
     * Used by every JPQL method and passed to GmoodleMdlScaleDAO in initMscale. It is null when
     * the no-argument constructor was used.
     */
    private EntityManager em;
    /**
     * Scale entities keyed by composite id (portal id followed by remote scale id as digits, so
     * portal 3 and scale 12 give 312). It stays null until initMscale loads it, and the first map
     * is then reused for the life of this DAO.
     */
    private Map<Long,GmoodleMdlScale> mscale;
    
    /**
     * Leaves em null, so such an instance can only run methods that never touch em, such as the
     * JDBC batch writers, getListIdItem and getMapModuleInstance.
     */
    public GmoodleMdlGradeItemsDAO() {
    }
    
    public GmoodleMdlGradeItemsDAO(EntityManager em) {
        this.em = em;
    }

     /**
    * Persistência o em lote
    * @param conn
    * @param deleteRecordWithoutKeyIntegrity utilizar este argumento com TRUE sómente a sincronização completa
    * @param list
    * @return  */ 
    public SQLPreparedStatement create(Connection conn,List<GmoodleMdlGradeItems> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception{
        // Inserts each item as a new row with all 32 columns. The column list here and the ps.set
        // indexes below must stay in the same order. The statement is returned so the caller can
        // read its counters; a null list returns it without running anything.
        String sql = "INSERT INTO gmoodle_mdl_grade_items (id,id_item,itemname,categoryid,itemtype,itemmodule,iteminstance,itemnumber,iteminfo,idnumber,calculation,gradetype,grademax,grademin,sortorder,outcomeid,gradepass,multfactor,plusfactor,aggregationcoef,display,decimals,hidden,locked,locktime,needsupdate,timecreated,timemodified,timebackup,course,scaleid,id_portal) " +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; 
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        // One timestamp for the whole call, so every row written here gets the same timebackup.
        Date timeBackup  = new Date();
        Long idportal=null;
        if(list!=null){
            for(int i=0; i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);
                if(i==0){
                    // The portal of the first item scopes the cleanup deletes below, so the list
                    // is expected to hold items of a single portal. Every item must carry a
                    // portal, because o.getIdPortal().getId() is also read for each row at
                    // parameter 32.
                    idportal = o.getIdPortal().getId();
                }
                Long course=null;    
                Long scale=null;   
                // Course and scale are optional links. A missing one is written as a null foreign
                // key instead of being dereferenced.
                if(o.getScaleid()!=null){
                    scale = o.getScaleid().getId();
                }
                if(o.getCourse()!=null){
                    course = o.getCourse().getId();
                }
                ps.set(1,o.getId());
                ps.set(2,o.getIdItem());
                ps.set(3,o.getItemname());
                ps.set(4,o.getCategoryid());
                ps.set(5,o.getItemtype()); 
                ps.set(6,o.getItemmodule());
                ps.set(7,o.getIteminstance());
                ps.set(8,o.getItemnumber());
                ps.set(9,o.getIteminfo());
                ps.set(10,o.getIdnumber());
                ps.set(11,o.getCalculation());
                ps.set(12,o.getGradetype());
                ps.set(13,o.getGrademax());
                ps.set(14,o.getGrademin());
                ps.set(15,o.getSortorder());
                ps.set(16,o.getOutcomeid());
                ps.set(17,o.getGradepass());
                ps.set(18,o.getMultfactor());
                ps.set(19,o.getPlusfactor());
                ps.set(20,o.getAggregationcoef()); 
                ps.set(21,o.getDisplay());
                ps.set(22,o.getDecimals());
                ps.set(23,o.getHidden());
                ps.set(24,o.getLocked());
                ps.set(25,o.getLocktime(),true);
                ps.set(26,o.getNeedsupdate());
                ps.set(27,o.getTimecreated(),true);
                ps.set(28,o.getTimemodified(),true);              
                // Stamps the batch time instead of any timebackup the item already carries.
                ps.set(29,timeBackup,true);
                ps.set(30,course);
                ps.set(31,scale);
                ps.set(32,o.getIdPortal().getId());
                ps.addBatch();
            }
            // Sends all queued inserts as one JDBC batch. An empty list still reaches this call
            // with an empty batch.
            ps.executeBatch();
            // Used only for a full synchronisation. After the inserts, it removes this portal's
            // items whose non-zero course or scale id has no matching row for the same portal in
            // the local course or scale table. Both deletes run as one batch, and their
            // per-statement counts go to ps through updateContSQLDelete so the caller sees them
            // next to the insert counts.
            if(deleteRecordWithoutKeyIntegrity){
                Statement stm = conn.createStatement();    
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_grade_items  WHERE id_portal=").append(idportal).append(" AND course >0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal).append(")").toString());
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_grade_items  WHERE id_portal=").append(idportal).append(" AND scaleid >0 AND scaleid NOT IN (SELECT id FROM gmoodle_mdl_scale WHERE id_portal=").append(idportal).append(")").toString());
                int[] result;
                try {
                    result = stm.executeBatch();
                } finally {
                    // Closed in finally so the statement is released even when a delete fails; the
                    // exception still propagates to the caller.
                    stm.close();
                }
                ps.updateContSQLDelete(result);
            }
        }
        return ps;
    }
    
    
    /**
     * Rewrites every mutable column of existing rows, matched by local id. id and idItem are never
     * changed. An id with no row updates nothing, and JDBC reports 0 for that batch entry.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlGradeItems> list) throws Exception{
        String sql = "UPDATE gmoodle_mdl_grade_items SET course=?,scaleid=?, itemname=?,categoryid=?,itemtype=?,itemmodule=?,"
                + "iteminstance=?,itemnumber=?,iteminfo=?,idnumber=?,calculation=?,gradetype=?,grademax=?,grademin=?,"
                + "sortorder=?,outcomeid=?,gradepass=?,multfactor=?,plusfactor=?,aggregationcoef=?,display=?,"
                + "decimals=?,hidden=?,locked=?,locktime=?,needsupdate=?,timecreated=?,timemodified=?,timebackup=? "
                + "WHERE id=?"; 
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        Date timeBackup  = new Date();
        if(list!=null){
            for(int i=0; i<list.size();i++){                
                GmoodleMdlGradeItems o = list.get(i); 
                /***********Tratar para dados do GmoodleMdlCourse e GmoodleMdlScale que podem virem como null*/
                Long course=null;    
                Long scale=null;   
                if(o.getScaleid()!=null){
                    scale = o.getScaleid().getId();
                }
                if(o.getCourse()!=null){
                    course = o.getCourse().getId();
                }
                ps.set(1,course);
                ps.set(2,scale);
                ps.set(3,o.getItemname());
                ps.set(4,o.getCategoryid());
                ps.set(5,o.getItemtype()); 
                ps.set(6,o.getItemmodule());
                ps.set(7,o.getIteminstance());
                ps.set(8,o.getItemnumber());
                ps.set(9,o.getIteminfo());
                ps.set(10,o.getIdnumber());
                ps.set(11,o.getCalculation());
                ps.set(12,o.getGradetype());              
                ps.set(13,o.getGrademax());
                ps.set(14,o.getGrademin());
                ps.set(15,o.getSortorder());
                ps.set(16,o.getOutcomeid());
                ps.set(17,o.getGradepass());
                ps.set(18,o.getMultfactor());
                ps.set(19,o.getPlusfactor());
                ps.set(20,o.getAggregationcoef()); 
                ps.set(21,o.getDisplay());
                ps.set(22,o.getDecimals());
                ps.set(23,o.getHidden());
                ps.set(24,o.getLocked());
                ps.set(25,o.getLocktime(),true);
                ps.set(26,o.getNeedsupdate());
                ps.set(27,o.getTimecreated(),true);
                ps.set(28,o.getTimemodified(),true);           
                ps.set(29,timeBackup,true);
                // The WHERE id is parameter 30, the last one, matching its position in the SQL
                // text.
                ps.set(30,o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }
    
    
    /**
     * Writes only average and usercount, leaving timebackup as it was, unlike the batch
     * updateInfoForImport below.
     */
    public SQLPreparedStatement updateBckAverageUserCount(Connection conn,List<GmoodleMdlGradeItems> list) throws Exception{
        String sql = "UPDATE gmoodle_mdl_grade_items SET average=?,usercount=? WHERE id=?"; 
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        if(list!=null){
            for(int i=0; i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);
                ps.set(1,o.getAverage());
                ps.set(2,o.getUsercount());
                ps.set(3,o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }   
        return ps;
    }
    
    public SQLPreparedStatement updateInfoForImport(Connection conn,List<GmoodleMdlGradeItems> list) throws Exception{
        // Same as updateBckAverageUserCount, but it also stamps timebackup with one shared time
        // for the whole batch.
        String sql = "UPDATE gmoodle_mdl_grade_items SET timebackup=?, average=?,usercount=? WHERE id=? "; 
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        Date timeBackup  = new Date();
        if(list!=null){
            for(int i=0; i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);       
                ps.set(1,timeBackup,true);
                ps.set(2,o.getAverage());
                ps.set(3,o.getUsercount());
                ps.set(4,o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }   
        return ps;
    }
    
    
     /**
      * Picks elements of list by position. index must hold Integer positions; null entries and
      * positions at or beyond list.size() are skipped. Example: a list of three items and index
      * [2, null, 5, 0] give [list[2], list[0]]. A null argument yields an empty list, never null.
      */
     public static List<GmoodleMdlGradeItems> getListById(List<GmoodleMdlGradeItems> list, List index) {
        List<GmoodleMdlGradeItems> l = new ArrayList<>();
        if ((index != null) && (list != null)) {
            for (int i = 0; i < index.size(); i++) {
                Integer ind = (Integer) index.get(i);
                if (ind != null) {
                    int id = ind;
                    if (id < list.size()) {
                        l.add(list.get(id));
                    }
                }
            }
            return l;
        }
        return l;
    }
    
    /**
     * Loads the scale cache once, from the remote database through the given Statement. Later
     * calls keep the first map even for another portal, whose scales would then not be found by
     * the readers.
     */
    public void initMscale(Statement stm,GmoodlePortal portal) throws Exception{
        if(getMscale()==null){
            GmoodleMdlScaleDAO daoScale = new GmoodleMdlScaleDAO(em);
            // Requests scales with operation 10 and no filter or pagination, then stores the map
            // built by getMapScale as the cache.
            setMscale( daoScale.getMapScale(daoScale.findRemoteForImport(stm, portal, 10, null, null, null)) );
        }  
    }
    
    /**
     * Same one-time load, but the scales come through the HTTP report channel described by
     * syncDto.
     */
    public void initMscale(GMoodleHttpSyncDTO syncDto) throws Exception{
        if(getMscale()==null){
            GmoodleMdlScaleDAO daoScale = new GmoodleMdlScaleDAO(em);
            setMscale( daoScale.getMapScale(daoScale.findRemoteForImport(syncDto, 10, null, null, null)) );
        }  
    }
    
    /**
     * Translates a portal plus remote item id into the local id. getSingleResult throws
     * NoResultException when no row matches and NonUniqueResultException when several do, so call
     * exist first when the item may be missing.
     */
    public Long findId(Long idPortal,Long idMdl) {
        Long r = null;
        String sql = "SELECT o.id FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal AND o.idItem=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        r = (Long)query.getSingleResult();
        return r;
    }
    
    /**
     * Bulk JPQL delete of every item of the portal, returning the number of rows removed. It needs
     * an active transaction, and it bypasses the persistence context, so loaded entities are not
     * updated and cascades are not applied.
     */
    public int deleteByIdPortal(Long idPortal) {
        int r = 0;
        String sql = "DELETE  FROM  GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        r = query.executeUpdate();
        return r;
    }
    
    /**
     * Same lookup as findId but returns the entity; the same single-result exceptions apply.
     */
    public GmoodleMdlGradeItems find(Long idPortal,Long idMdl) {
        GmoodleMdlGradeItems r = null;
        String sql = "SELECT o FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal AND o.idItem=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        r = (GmoodleMdlGradeItems) query.getSingleResult();
        return r;
    }
    
    /**
     * Counts instead of fetching, so nothing is thrown when no row matches. Returns true for one
     * or more rows.
     */
    public boolean exist(Long idPortal,Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal AND o.idItem=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }
    
    /**
     * Checks by local composite id. updateForImport uses it to choose between merge and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeItems o WHERE o.id=:id";
        Query query = em.createQuery(sql);        
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }
    
    
    /**
     * True when the portal has at least one item stored locally.
     */
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }
    
     /**
     * Método que verifica a existencia do item a antes de persisti 
     * @param o 
     */
    public void updateForImport(GmoodleMdlGradeItems o){
        // Stamps timebackup before saving, so both branches store it. For an existing id, merge
        // copies o onto the managed instance and leaves o itself unmanaged; for a new id, persist
        // makes o managed.
        o.setTimebackup(new Date());
        if(exist(o.getId())){
            em.merge(o);
        }else{
            em.persist(o);
        }
    }
    
    /**
     * Bulk JPQL update of average, usercount and a fresh timebackup for one id. Returns the rows
     * changed, which is 0 when the id is absent; entities already loaded are not refreshed.
     */
    public int updateInfoForImport(GmoodleMdlGradeItems o) {
        int r = 0;
        String sql = "UPDATE GmoodleMdlGradeItems o SET o.average=:average,o.usercount=:usercount, o.timebackup=:timebackup WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("average", o.getAverage());
        query.setParameter("usercount", o.getUsercount());
        query.setParameter("timebackup", new Date());
        query.setParameter("id", o.getId());
        r = query.executeUpdate();
        return r;
    }
    
    /**
     * Highest remote item id stored for the portal, or null when the portal has none, since MAX
     * over no rows yields null.
     */
    public Long getMaxMdlId(Long idPortal){
        Long r = null;
        String sql = "SELECT MAX(o.idItem) FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal );
        r = (Long)query.getSingleResult();
        return r;
    }
    
    /**
     * Same maximum, limited to rows whose timebackup is at or before the given time.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup){
        Long r = null;
        String sql = "SELECT MAX(o.idItem) FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal );
        query.setParameter("timebackup", timebackup );
        r = (Long)query.getSingleResult();
        return r;
    }
    
    
    /**
     * Latest timemodified for the portal, converted to a Long by GmoodleUtil.castToLong. With no
     * rows, that conversion receives null.
     */
    public Long getLastTimemodified(Long idPortal) {
        Long r = null;
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlGradeItems o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        r = GmoodleUtil.castToLong((Date) query.getSingleResult());
        return r;
    }
    
    
      /**
       * Items graded for a user identified by the system-side user id. The join yields one result
       * per matching grade row, with no DISTINCT.
       */
      public List<GmoodleMdlGradeItems> findByUserSystem(Long idUserSis) {
        List<GmoodleMdlGradeItems> r = new ArrayList<>();
        String sql = "SELECT i FROM GmoodleMdlGradeItems i INNER JOIN  i.gmoodleMdlGradeGradesCollection g "
                + "WHERE g.userid.useridSis.id=:idUserSis";
        Query query = em.createQuery(sql);
        query.setParameter("idUserSis", idUserSis);
        r = query.getResultList();
        return r;
    }
    
    /**
     * Same join, filtered by the local user id instead.
     */
    public List<GmoodleMdlGradeItems> findByUser(Long idUser) {
        List<GmoodleMdlGradeItems> r = new ArrayList<>();
        String sql = "SELECT i FROM GmoodleMdlGradeItems i INNER JOIN  i.gmoodleMdlGradeGradesCollection g "
                + "WHERE g.userid.id=:idUser";
        Query query = em.createQuery(sql);
        query.setParameter("idUser", idUser);
        r = query.getResultList();
        return r;
    }
    
    public List<GmoodleMdlGradeItems> findByCourse(Long idCourse) {
        List<GmoodleMdlGradeItems> r = new ArrayList<>();
        String sql = "SELECT o FROM GmoodleMdlGradeItems o  WHERE o.course.id=:idCourse";
        Query query = em.createQuery(sql);
        query.setParameter("idCourse", idCourse);
        r = query.getResultList();
        return r;
    }
    
    
    
    /**
     * Looks for the course-total item of a course, which is the one whose itemtype is 'course'.
     */
    public boolean existByCourse(Long idCourse) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeItems o  WHERE o.course.id=:idCourse AND itemtype=:itemtype";
        Query query = em.createQuery(sql);
        query.setParameter("idCourse", idCourse);
        query.setParameter("itemtype", "course");
        Long r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }
    
    /**
     * Checks existByCourse first, so a course without a total returns null instead of throwing
     * NoResultException. More than one such item would still make getSingleResult throw.
     */
    public GmoodleMdlGradeItems findFinalByCourse(Long idCourse) {
        GmoodleMdlGradeItems r = null;
        if(!existByCourse(idCourse)){
            return r;
        }
        String sql = "SELECT o FROM GmoodleMdlGradeItems o  WHERE o.course.id=:idCourse AND itemtype=:itemtype";
        Query query = em.createQuery(sql);
        query.setParameter("idCourse", idCourse);
        query.setParameter("itemtype", "course");
        r = (GmoodleMdlGradeItems) query.getSingleResult();
        return r;
    }
    
    /**
     * Null or empty input returns null, not an empty list, so callers must check for it. Otherwise
     * ComandoSQL.IN builds the membership clause on o.course.id from the given ids.
     */
    public List<GmoodleMdlGradeItems> findByCourse(List idCourses) {
        ComandoSQL cw = new ComandoSQL(false);
        List<GmoodleMdlGradeItems> r = null;
        if (idCourses == null) {
            return r;
        }
        if (idCourses.size() == 0) {
            return r;
        }
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeItems o  WHERE ").
        append(cw.IN(" ", "o.course.id", idCourses)).toString();
        Query query = em.createQuery(sql);
        r = query.getResultList();
        return r;
    }
    
    /**
     * Same pattern over portal ids; null or empty input returns null.
     */
    public List<GmoodleMdlGradeItems> findByPortal(List ids) {
        List<GmoodleMdlGradeItems> r = null;
        if((ids==null) || (ids.size()<=0)){
            return r;
        }
        ComandoSQL cw = new ComandoSQL(false);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeItems o WHERE ")
                .append(cw.IN("", "o.idPortal.id", ids)).toString();
        Query query = em.createQuery(sql);
        r = query.getResultList();
        return r;
    }
    
    /**
     * Returns the item name for a local id. getSingleResult throws when the id is unknown.
     */
    public String getName(Long id) {
        String r = null;
        String sql = "SELECT  itemname FROM GmoodleMdlGradeItems  WHERE  id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        r = (String) query.getSingleResult();
        return r;
    }  
       
    /**
     * Returns Object[] rows [item id, count of distinct users, average finalgrade], one per item
     * of the course in the portal. The course is inner-joined to its role assignments with
     * mdlDeleted false and gradebookrole true, so a course with no such assignment yields no rows.
     */
    public List getCountUserGradedAndAverge(Long idPortal,Long course){
        String sql = "SELECT  i.id, COUNT(DISTINCT g.userid.id), AVG(g.finalgrade)  "
                + "FROM GmoodleMdlGradeGrades g INNER JOIN  g.itemid i INNER JOIN i.course c INNER JOIN c.gmoodleMdlRoleAssignmentsCollection rs "
                + " WHERE  g.idPortal.id=:idPortal AND c.id=:course AND rs.mdlDeleted=:mdlDeleted  AND rs.gradebookrole=:gradebookrole  GROUP BY i.id ";
        Query query = em.createQuery(sql);        
        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("mdlDeleted", false);
        query.setParameter("gradebookrole", true);
        return query.getResultList();
    } 
     
    public int updateCountUserGradedAndAverge(Connection conn,Long idPortal,Long course) throws Exception {        
        // The statistics are computed locally through JPQL, then written back through plain JDBC
        // on conn.
        List list = getCountUserGradedAndAverge(idPortal,course);
        String sql = "UPDATE gmoodle_mdl_grade_items SET timebackup=?, average=?,usercount=? WHERE id=? "; 
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        Date timeBackup  = new Date();
        if(list!=null){
            for(int i=0; i<list.size();i++){
                // Each row follows the SELECT order: [0] item id, [1] count, [2] average. Null
                // cells stay null and are written as SQL nulls.
                Object[] o = (Object[]) list.get(i);                
                Long id = null;
                Long countusr = null;
                Double average = null;                
                if(o[0]!=null){
                   id  = (Long) o[0];   
                }
                if(o[1]!=null){
                   countusr = (Long) o[1];   
                }
                if(o[2]!=null){
                   average = (Double) o[2];   
                }                
                ps.set(1,timeBackup,true);
                ps.set(2,average);
                ps.set(3,countusr);
                ps.set(4,id);
                ps.addBatch();
            }
            ps.executeBatch();
        }
        // Returns the statement's own count as reported by getCont, not a JDBC batch result.
        return ps.getCont();
    } 
    
    
    /**
     * Builds unmanaged item objects from projected columns instead of loading entities. Each one
     * carries the student's finalgrade in grade and a course holding only its id.
     */
    public List<GmoodleMdlGradeItems> findItemGradeByUserSystem(Long idUserSis) {
        String sql = "SELECT i.id,i.itemname,i.itemtype,i.itemmodule,i.gradetype,i.grademax,i.grademin,i.average,g.finalgrade,i.course.id FROM GmoodleMdlGradeItems i INNER JOIN  i.gmoodleMdlGradeGradesCollection g "
                + "WHERE g.userid.useridSis.id=:idUserSis";
        Query query = em.createQuery(sql);
        query.setParameter("idUserSis", idUserSis);
        List result = query.getResultList();
        List<GmoodleMdlGradeItems> list = new ArrayList<GmoodleMdlGradeItems>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
            if (o[0] != null) {//id
                item.setId(new Long(o[0].toString()));
            }
            if (o[1] != null) {//nome do item
                item.setItemname(o[1].toString());
            }
            if (o[2] != null) {//tipo do item
                item.setItemtype(o[2].toString());
            }

            if (o[3] != null) {//modulo do item
                item.setItemmodule(o[3].toString());
            }
            if (o[4] != null) {//tipo da nota
                item.setGradetype(new Integer(o[4].toString()));
            }
            if (o[5] != null) {//nota maxima
                item.setGrademax(new Double(o[5].toString()));
            }
            if (o[6] != null) {//nota minima
                item.setGrademin(new Double(o[6].toString()));
            }
            if (o[7] != null) {//media da turma
                item.setAverage(new Double(o[7].toString()));
            }
            if (o[8] != null) {//nota obtida pelo aluno
                item.setGrade(new Double(o[8].toString()));
            }
            // A course object is attached to every item; when the course id cell is null, that
            // course keeps no id.
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            if (o[9] != null) {//id do cuerso
                course.setId(new Long(o[9].toString()));
            }
            item.setCourse(course);
            list.add(item);
        }
        return list;
    }
    
    
	/***************************************************/  
    /*          INFORMAÇÕES REMOTAS                    */
     /**************************************************/
    //Consulta remota da quantidade de registros para importação
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        // Runs the count SQL that AvaliacaoFabricaSQL builds for the portal's version and table
        // prefix, and reads the first column of the first row. Returns null when no row comes
        // back.
        Long r = null;
        String sql=null;
        ResultSet rst = null;
        sql = AvaliacaoFabricaSQL.getCountListForImport(portal.getVersao(),portal.getPrefixoTabela(), operacao, filtroOperacao);              
        rst = stm.executeQuery(sql);
        if(rst.next()){
            r = rst.getLong(1);                                    
        }
        if(rst!=null){rst.close();}
        return r;
    }
    
     /**
      * Same count through the HTTP report channel. Mode "S" is paired here with reading a single
      * value through getResult, while the list readers use "M" and getResults.
      */
     public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
        Long r = null;
        String sql=null;
        sql = AvaliacaoFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);              
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"S" );
        r = gmoodleXReport.getResponse().getResult();
        return r;
    }
    
    //Consulta remota dos itens para importação; paginarX e paginarY definem a paginação
    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception { 
        // Main import reader over JDBC. It ensures the scale cache, reads items with the
        // version-specific SQL, fetches instance names and module scales for versions below 1.9,
        // then passes everything through atualizarList, which drops items left without a name. No
        // averages are fetched here, so mmedia stays empty and average and usercount are not set.
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
        initMscale(stm,portal);
        String sql=null;
        ResultSet rst = null;
        //Se a versao do APP for menor que 1.9 deve buscar itens em separado pela tabela grade_item
        if(ChaveTree.getOrdem(portal.getVersao())< ChaveTree.getOrdem("1.9")) {
            // Operation, filter and paging values are passed unchanged to the old-version reader.
            list = findRemoteForImportVersionDown9(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
        }else {
            sql = AvaliacaoFabricaSQL.getListItemsForImport(portal.getVersao(),portal.getPrefixoTabela(), operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);   
            rst = stm.executeQuery(sql);
            while(rst.next()){
                // getResultSet reads columns by name, so the generated SQL must expose them under
                // those names.
                GmoodleMdlGradeItems o = getResultSet(rst,portal);
                list.add(o);               
            }
        }        
        Map<Long,Double[]> mmedia = new HashMap<>();
        Map<String,String> minstancename =  new HashMap<>();
        // Module scale values keyed 'module/instance'. This local map is distinct from the field
        // mscale, which holds scale entities keyed by composite id.
        Map<String,Integer> mscale =  new HashMap<>();
        //Se a versao do APP for menor que 1.9 deve buscar o nome da instancia e a escala pelo modulo
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")) {
            // Groups the old-version items by module and instance, so names and scales can be
            // fetched with one query per module.
            Map<String,Map> mmoduleInstance = getMapModuleInstance(list);
            minstancename = getInstanceNameVersionDown9Remote(stm,portal.getVersao(),portal.getPrefixoTabela(),mmoduleInstance);
            mscale = getScaleInModuleRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), mmoduleInstance);
        }
        // Empty maps make atualizarList skip that enrichment; for 1.9 and later it only filters
        // out items with a null name.
        list = atualizarList(list,mmedia,minstancename,mscale);
        
        if(rst!=null){rst.close();}
        return list;
    }
    
    /**
     * HTTP counterpart of the JDBC reader above, with the same version branch and enrichment. Each
     * row arrives as text and is parsed by GMoodleHttpSyncData by column position.
     */
    public List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception { 
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
        initMscale(syncDto);
        String sql=null;
        //Se a versao do APP for menor que 1.9 deve buscar itens em separado pela tabela grade_item
        if (ChaveTree.getOrdem(syncDto.getPortal().getVersao())< ChaveTree.getOrdem("1.9")) {
            list = findRemoteForImportVersionDown9(syncDto,operacao,filtroOperacao,paginarX,paginarY);
        } else {
            GMoodleHttpSync httpSync = new GMoodleHttpSync();
            httpSync.generateMessageRequest(syncDto, sql, "M");
            sql = AvaliacaoFabricaSQL.getListItemsForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
            GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");

            // Columns are read by position: 1 id, 2 courseid, 3 itemname, 4 itemmodule, 5
            // itemtype, 6 iteminstance, 7 to 9 gradetype, grademax and grademin, 10 scaleid, then
            // 11 to 29 in the order set below. This must match the column order of the SQL from
            // getListItemsForImport.
            for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
                String linha = gmoodleXReport.getResponse().getResults().get(i);
                GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
                GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
                item.setIdPortal(syncDto.getPortal());
                item.setIdItem(data.getLong(1, true));
                // The local id is the portal id followed by the remote id as digits: portal 3 and
                // remote item 45 give 345.
                item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()));
                item.setItemname(data.getString(3));
                item.setItemtype(data.getString(5));
                // Course-total items get the fixed name 'course', which keeps them past
                // atualizarList's null-name filter.
                if (item.getItemtype().equals("course")) {
                    item.setItemname("course");
                }
                item.setItemmodule(data.getString(4));
                item.setIteminstance(data.getLong(6, true));
                item.setGradetype(data.getInt(7));
                item.setGrademax(data.getDouble(8, true));
                item.setGrademin(data.getDouble(9, true));
                //gmoodle_mdl_scale
                Long mldscaleid = data.getLong(10, true);
                // A null or zero remote scale id means no scale. Otherwise the composite id is
                // looked up in the cache, and an unknown scale leaves scaleid unset.
                if ((mldscaleid != null) && (mldscaleid > 0l)) {
                    Long sacaleid = new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(mldscaleid).toString());
                    if (getMscale().containsKey(sacaleid)) {
                        item.setScaleid(getMscale().get(sacaleid));
                    }
                }
                //gmoodle_mdl_course
                Long courseid = data.getLong(2, true);
                // The course is a new, unsaved object carrying only the remote and composite ids;
                // it is not checked against local courses here.
                if ((courseid != null) && (courseid > 0l)) {
                    GmoodleMdlCourse course = new GmoodleMdlCourse();
                    course.setIdCourse(courseid);
                    course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));                
                    item.setCourse(course);
                }
                item.setCategoryid(data.getLong(11, true));
                item.setItemnumber(data.getLong(12, true));
                item.setIteminfo(data.getString(13));
                item.setIdnumber(data.getString(14));
                item.setCalculation(data.getString(15));
                item.setOutcomeid(data.getLong(16, true));
                item.setGradepass(data.getDouble(17, true));
                item.setMultfactor(data.getDouble(18, true));
                item.setPlusfactor(data.getDouble(19, true));
                item.setAggregationcoef(data.getDouble(20, true));
                item.setSortorder(data.getLong(21, true));
                item.setDisplay(data.getLong(22, true));
                item.setDecimals(data.getBoolean(23));
                item.setHidden(data.getBoolean(24));                
                item.setLocked(data.getBoolean(25));
                // Numeric times are converted to Date by GmoodleUtil.castToData; locktime,
                // timecreated and timemodified all go through it.
                item.setLocktime(GmoodleUtil.castToData(data.getLong(26, true)));
                item.setNeedsupdate(data.getLong(27, true));
                item.setTimecreated(GmoodleUtil.castToData(data.getLong(28, true)));
                item.setTimemodified(GmoodleUtil.castToData(data.getLong(29, true)));                
                list.add(item);
            }
        }
        Map<Long,Double[]> mmedia = new HashMap<>();
        Map<String,String> minstancename =  new HashMap<>();
        Map<String,Integer> mscale =  new HashMap<>();
        //Se a versao do APP for menor que 1.9 deve buscar o nome da instancia e a escala pelo modulo
        if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("1.9")) {
            Map<String,Map> mmoduleInstance = getMapModuleInstance(list);
            minstancename = getInstanceNameVersionDown9Remote(syncDto,mmoduleInstance);
            mscale = getScaleInModuleRemote(syncDto, mmoduleInstance);
        }
        // Same enrichment as the JDBC reader, and mmedia stays empty here as well.
        list = atualizarList(list,mmedia,minstancename,mscale);
        return list;
    }
    
   
    
    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm,GmoodlePortal portal,List listCourse) throws Exception { 
        List<GmoodleMdlGradeItems> listItem =  null;
        return listItem;
    }
    
    
    /**
     * Maps one row from the 1.9+ item query. JDBC getLong, getInt, getDouble and getBoolean return
     * 0 or false for SQL NULL, so missing numeric fields become zero instead of null. The scaleid
     * and courseid checks therefore treat NULL like 0.
     */
    private GmoodleMdlGradeItems getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
        item.setIdPortal(portal);
        item.setIdItem(rst.getLong("id"));
        item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()));
        item.setItemname(rst.getString("itemname"));
        item.setItemtype(rst.getString("itemtype"));
        // As in the HTTP reader, course-total items are named 'course'.
        if(item.getItemtype().equals("course")){
            item.setItemname("course");
        }
        item.setItemmodule(rst.getString("itemmodule"));
        item.setIteminstance(rst.getLong("iteminstance"));      
        item.setGradetype(rst.getInt("gradetype"));
        item.setGrademax(rst.getDouble("grademax"));
        item.setGrademin(rst.getDouble("grademin"));
        if (rst.getLong("scaleid") > 0) {
            Long sacaleid = new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("scaleid")).toString());
            if(getMscale().containsKey(sacaleid)){
                item.setScaleid(getMscale().get(sacaleid));
            }
        }        
        // The course is attached by ids only; searchRemote fills in fullname and portal when it
        // needs them.
        if (rst.getLong("courseid") > 0) {
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdCourse(rst.getLong("courseid"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            item.setCourse(course);
        }
        item.setCategoryid(rst.getLong("categoryid"));
        item.setItemnumber(rst.getLong("itemnumber"));
        item.setIteminfo(rst.getString("iteminfo"));
        item.setIdnumber(rst.getString("idnumber"));
        item.setCalculation(rst.getString("calculation"));
        item.setOutcomeid(rst.getLong("outcomeid"));
        item.setGradepass(rst.getDouble("gradepass"));
        item.setMultfactor(rst.getDouble("multfactor"));
        item.setPlusfactor(rst.getDouble("plusfactor"));
        item.setAggregationcoef(rst.getDouble("aggregationcoef"));
        item.setSortorder(rst.getLong("sortorder"));
        item.setDisplay(rst.getLong("display"));
        item.setDecimals(rst.getBoolean("decimals"));        
        item.setHidden(rst.getBoolean("hidden"));
        item.setLocked(rst.getBoolean("locked"));
        item.setLocktime(GmoodleUtil.castToData(rst.getLong("locktime")));
        item.setNeedsupdate(rst.getLong("needsupdate"));
        item.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
        item.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
        return item;
    }
    
     /**
      * Returns Object[] rows [id, itemname, itemtype, iteminstance] for a local course, ordered by
      * sortorder, instead of entities.
      */
     public List getByCourse(Long course) {
        List result = new ArrayList();
        String sql = "SELECT id,itemname,itemtype,iteminstance FROM GmoodleMdlGradeItems  WHERE course.id =:course   ORDER BY sortorder";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        result = query.getResultList();
        return result;
    }
     
	/***************************************************/  
     /*                  SEARCH                        */
    /**************************************************/
     public Long searchCount(GmoodleMdlGradeItemsDTOP pesq) {
        // Counts with the same filter as search, so the two agree on totals for paging. The
        // always-true o.id > 0 lets every fragment from searchJPQL start with AND. Filter values
        // are written into the query text, not bound as parameters.
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT COUNT(o.id) FROM GmoodleMdlGradeItems o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }
          
    //Search para filtrar dados local
    public List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP pesq) {
        List<GmoodleMdlGradeItems> result = new ArrayList<GmoodleMdlGradeItems>();
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeItems o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.sortorder").toString();
        Query query = em.createQuery(sql);
        // Pagination applies only when both values are set: paginarX is the offset of the first
        // row and paginarY is the page size.
        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        result = query.getResultList();
        return result;
    }
    
    //Search para filtrar dados remoto
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq) throws Exception { 
        // Below 1.9 the count is delegated to the grade_item query. Otherwise it counts remote
        // grade_items inner-joined to course with the filters from searchRemoteJPQL, so items
        // without a matching course are not counted.
        Long r = null;
        String sql=null;
        ResultSet rst = null;
        if(ChaveTree.getOrdem(portal.getVersao())< ChaveTree.getOrdem("1.9")) {
            return searchCountVersionDown9Remote(stm,portal,pesq);
        }
        TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());        
        sql = new StringBuilder("SELECT COUNT(i.id) FROM ").append(portal.getPrefixoTabela())
                .append("grade_items i INNER JOIN ").append(portal.getPrefixoTabela())
                .append("course c ON i.courseid=c.id WHERE i.id>0  ")
                .append(tsql.getFiltro()).toString();               
        rst = stm.executeQuery(sql);      
        if(rst.next()){
            r = rst.getLong(1);                                    
        }        
        if(rst!=null){rst.close();}
        return r;

    }    
    
    //Search para filtrar dados remoto
    public List<GmoodleMdlGradeItems> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq) throws Exception{
        // Remote search. For 1.9 and later it reads grade_items joined to course, fills each
        // course's fullname and portal, and gathers the distinct course ids to fetch averages per
        // course. Below 1.9 it delegates the read and then fetches averages, names and scales per
        // module. atualizarList then merges the averages and drops items without a name.
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
        List listId =  new ArrayList<>();
        Map<Long,Long> mcurso =  new HashMap<>();
        initMscale(stm,portal);
        String sql = null;
        TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());  
        ResultSet rst = null;	        
        // Built for every version but executed only on the 1.9+ branch. The course fullname is the
        // last column, and the limit clause, if any, is appended at the end.
        sql= new StringBuilder("SELECT i.id,i.courseid,i.itemname,i.itemmodule,i.itemtype, i.iteminstance ,i.gradetype,i.grademax,i.grademin,i.scaleid,i.categoryid,i.itemnumber,i.iteminfo,i.idnumber,i.calculation,i.outcomeid,i.gradepass,i.multfactor,i.plusfactor,i.aggregationcoef,i.sortorder,i.display,i.decimals,i.hidden,i.locked,i.locktime,i.needsupdate,i.timecreated,i.timemodified,c.fullname FROM ")
                .append(portal.getPrefixoTabela()).append("grade_items i INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("course c ON i.courseid=c.id WHERE i.id>0  ")
                .append(tsql.getFiltro()).append("  ").append(tsql.getLimite()).toString();
          //Se a versao do APP for menor que 1.9 deve buscar itens em separado pela tabela grade_item
        if(ChaveTree.getOrdem(portal.getVersao())< ChaveTree.getOrdem("1.9")) {
            list = searchVersionDown9Remote(stm,portal,pesq);
        }else {
            rst = stm.executeQuery(sql);
            while(rst.next()){
                GmoodleMdlGradeItems o = getResultSet(rst,portal);
                listId.add(o.getIdItem()); 
                if(o.getCourse()!=null){
                    // A map used as a set of course ids, so each course is requested only once in
                    // getInfoAverageRemote.
                    mcurso.put(o.getCourse().getIdCourse(),o.getCourse().getIdCourse());
                    o.getCourse().setFullname(rst.getString("fullname"));
                    o.getCourse().setIdPortal(portal);
                }
                list.add(o);                
            }
        }      
        Map<Long,Double[]> mmedia = new HashMap<>();
        Map<String,String> minstancename = new HashMap<>();
        Map<String,Integer> mscale = new HashMap<>();
         //Se a versao do APP for menor que 1.9 deve buscar item média em separado usando o modulo e iteminstance
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")) {
            Map<String,Map> mmoduleInstance = getMapModuleInstance(list);
            // These averages are keyed by remote item id, which atualizarList matches against
            // getIdItem.
            mmedia = getInfoAverageVersionDown9Remote(stm, portal.getVersao(), portal.getPrefixoTabela(), mmoduleInstance);
            minstancename = getInstanceNameVersionDown9Remote(stm,portal.getVersao(),portal.getPrefixoTabela(),mmoduleInstance);
            mscale = getScaleInModuleRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),mmoduleInstance);
        }else {
            // Param.converterKeyMapParaList turns the set of course ids into the list passed to
            // the average query.
            mmedia = getInfoAverageRemote(stm, portal.getVersao(), portal.getPrefixoTabela(),Param.converterKeyMapParaList(mcurso) );
        } 
        list = atualizarList(list,mmedia,minstancename,mscale);
        if(rst!=null){rst.close();}
        return list;
    }
       
    /**
     * Counts old-version items joined to course and to modules by modid, with the reduced filter
     * set of searchVersionDown9RemoteJPQL.
     */
    public Long searchCountVersionDown9Remote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq) throws Exception { 
        Long r = null;
        String sql=null;
        ResultSet rst = null;      
        TextoSql tsql = searchVersionDown9RemoteJPQL(pesq,portal.getSisBd());        
        sql = new StringBuilder("SELECT COUNT(i.id) FROM  ")
                .append(portal.getPrefixoTabela()).append("grade_item i INNER JOIN ").append(portal.getPrefixoTabela())
                .append("course c ON i.courseid=c.id  INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("modules m ON i.modid=m.id  WHERE i.id>0  ")
                .append(tsql.getFiltro()).toString();               
        rst = stm.executeQuery(sql);      
        if(rst.next()){
            r = rst.getLong(1);                                    
        }        
        if(rst!=null){rst.close();}
        return r;
    }  
    
    public List<GmoodleMdlGradeItems> searchVersionDown9Remote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq) throws Exception{
        // Map from module id to module name, read from the remote modules table. It fills
        // itemmodule, because grade_item rows carry only modid; an unknown modid leaves itemmodule
        // null.
        Map<Long,String> mmodule = new GmoodleMdlCourseDAO().getModuleIdNameRemote(stm, portal.getPrefixoTabela());       
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
        String sql = null;
        TextoSql tsql = searchVersionDown9RemoteJPQL(pesq,portal.getSisBd());  
        ResultSet rst = null;
        sql= new StringBuilder("SELECT i.id,i.courseid,i.scale_grade,i.cminstance, i.modid, c.fullname FROM ")
            .append(portal.getPrefixoTabela()).append("grade_item i INNER JOIN ")
            .append(portal.getPrefixoTabela()).append("course c ON i.courseid=c.id WHERE i.id> 0 ")
            .append(tsql.getFiltro()).append("  ").append(tsql.getLimite()).toString();
        rst = stm.executeQuery(sql);
        while(rst.next()){
            // Only ids, module, instance and course are set here. itemname and the grade fields
            // are left for the enrichment step in searchRemote.
            GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
            item.setIdPortal(portal);
            item.setIdItem(rst.getLong("id"));
            item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()));
            Long idModulo =rst.getLong("modid");
            item.setItemmodule(mmodule.get(idModulo));
            item.setIteminstance(rst.getLong("cminstance"));
            //gmoodle_mdl_course
            if (rst.getLong("courseid") > 0) {
                GmoodleMdlCourse course = new GmoodleMdlCourse();
                course.setIdCourse(rst.getLong("courseid"));
                course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
                course.setFullname(rst.getString("fullname"));
                course.setIdPortal(portal);
                item.setCourse(course);
            }
            list.add(item);
        }       
        if(rst!=null){rst.close();}
        return list;
    }
    
	/***************************************************/  
     /*                  GmoodleGradeDTO               */
    /**************************************************/
    
    
    public GmoodleGradeDTO findByIdCourse(Long idCurso) {
        // Gathers all items of a local course plus a grade map keyed 'remoteItemId/remoteUserId',
        // so item 12 and user 345 give '12/345'. When two grades share a key, the later one in the
        // result wins.
        GmoodleGradeDTO gdto = new GmoodleGradeDTO();
        //listar as nota dos terminais do curso
        String sql = "SELECT o FROM GmoodleMdlGradeItems o WHERE o.course.id=:idCurso";
        Query query = em.createQuery(sql);
        query.setParameter("idCurso", idCurso);
        gdto.setItems(query.getResultList());
        //Listar as notas obtidas em cada terminal
        String sql1 = "SELECT o FROM GmoodleMdlGradeGrades o WHERE o.itemid.course.id=:idCurso";
        Query query1 = em.createQuery(sql1);
        query1.setParameter("idCurso", idCurso);
        List<GmoodleMdlGradeGrades> listGrade = query1.getResultList();
        Map<String, Double> nota = new HashMap<>();
        //Criar um map para facilitar a consulta da nota
        if (listGrade != null) {
            for (int i = 0; i < listGrade.size(); i++) {
                GmoodleMdlGradeGrades g = listGrade.get(i);
                // The key uses remote ids, not local composite ids, so lookups must be built from
                // getIdItem and getIdUser.
                String chave = new StringBuilder().append(g.getItemid().getIdItem()).append("/").append(g.getUserid().getIdUser()).toString();
                nota.put(chave, g.getFinalgrade());
            }
        }
        gdto.setGradaMap(nota);
        return gdto;
    }
    
    
  /***************************************************
             Metodo para Gmoodle Versao Banco < 1.9
    /**************************************************/
    private List<GmoodleMdlGradeItems> findRemoteForImportVersionDown9(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
        // Old-version JDBC reader. It reads only id, modulo, cminstance and courseid, so names and
        // scales must come from the per-module enrichment that follows.
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
         // Does nothing once the cache is loaded, which the public caller has already done.
         initMscale(stm,portal);
        String sql="";
        ResultSet rst = null;

        sql = AvaliacaoFabricaSQL.getListItemsForImport(portal.getVersao(),portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(),paginarX,paginarY);   
        rst = stm.executeQuery(sql);
        while(rst.next()){
            GmoodleMdlGradeItems o = getResultSetVersionDown9(rst,portal);
            list.add(o);
        }
        rst.close();
        return list;
    }
    
    
     /**
      * HTTP version of the old-version reader. Columns by position: 1 id, 2 courseid, 4 instance,
      * 6 module name.
      */
     private List<GmoodleMdlGradeItems> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
        List<GmoodleMdlGradeItems> list =  new ArrayList<>();
        initMscale(syncDto);
        String sql="";
        sql = AvaliacaoFabricaSQL.getListItemsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);   
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M" );
        for (int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
            GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
            item.setIdPortal(syncDto.getPortal());
            item.setIdItem(data.getLong(1,true));
            item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()));
            item.setItemmodule(data.getString(6));
            item.setIteminstance(data.getLong(4,true));
            //gmoodle_mdl_course
            Long courseid = data.getLong(2,true);               
            if ((courseid != null) && (courseid > 0l)) {
                GmoodleMdlCourse course = new GmoodleMdlCourse();
                course.setIdCourse(courseid);
                course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));
                course.setIdPortal(syncDto.getPortal());
                item.setCourse(course);
            }
            list.add(item);
        }
        return list;
    }
    
      
    /**
     * Collects remote item ids in list order. Duplicates are kept, and null input gives an empty
     * list.
     */
    public List getListIdItem(List<GmoodleMdlGradeItems> list){
        List l = new ArrayList<>();
        if(list!=null){
             for(int i=0;i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);
                l.add(o.getIdItem());
             }
             return l;
        }       
        return l;
    } 
    
    
      /**
       * Groups items as module name to a map of instance id to remote item id. Example: (quiz, 7,
       * 101), (quiz, 9, 102) and (assign, 7, 103) give {quiz: {7: 101, 9: 102}, assign: {7: 103}}.
       * When the same module and instance repeat, the later item id is kept.
       */
      public Map<String,Map> getMapModuleInstance(List<GmoodleMdlGradeItems> list){
        Map<String,Map> moduleInstance = new HashMap<>();
        if(list!=null){
             int cont=0;
             for(int i=0;i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);
                // The first item always opens a new module map; after that, an existing module's
                // map is extended. The first branch therefore acts like the 'module not yet seen'
                // case below.
                if(cont==0){
                    Map<Long,Long> minstance = new HashMap<>();
                    minstance.put(o.getIteminstance(), o.getIdItem());
                    moduleInstance.put(o.getItemmodule(), minstance);
                }else{
                    if(moduleInstance.containsKey(o.getItemmodule())){
                        Map<Long,Long> minstance = moduleInstance.get(o.getItemmodule());
                        minstance.put(o.getIteminstance(), o.getIdItem());
                        moduleInstance.put(o.getItemmodule(), minstance);
                    }else{
                        Map<Long,Long> minstance = new HashMap<>();
                        minstance.put(o.getIteminstance(), o.getIdItem());
                        moduleInstance.put(o.getItemmodule(), minstance);
                    }
                }
                cont++;
             }
             return moduleInstance;
        }
        return moduleInstance;
    }
      
    
   
    /**
     * Maps one row of the old-version import query, whose module column is named 'modulo'. A NULL
     * courseid reads as 0 and leaves the item without a course.
     */
    private GmoodleMdlGradeItems getResultSetVersionDown9(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlGradeItems item = new GmoodleMdlGradeItems();
        item.setIdPortal(portal);
        item.setIdItem(rst.getLong("id"));
        item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()));
        item.setItemmodule(rst.getString("modulo"));
        item.setIteminstance(rst.getLong("cminstance"));
        //gmoodle_mdl_course
        if (rst.getLong("courseid") > 0) {
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdCourse(rst.getLong("courseid"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            course.setIdPortal(portal);
            item.setCourse(course);
        }
        return item;
    }
    
    private Map<String,Double> getGradeByModule(Connection con,Statement stm,ResultSet rst,GmoodlePortal portal,List<GmoodleMdlGradeItems> avaliaList) throws Exception {
         Map<String,Double> nota = new HashMap<>();
         String sql=null;      
            if(avaliaList!=null){                              
                for(int i=0;i<avaliaList.size();i++){                    
                    GmoodleMdlGradeItems avaliacao = avaliaList.get(i);  
                    sql = AvaliacaoFabricaSQL.getListGradeByModule(portal.getVersao(),portal.getPrefixoTabela(), avaliacao.getItemmodule(),avaliacao.getIteminstance(),avaliacao.getGradetype().intValue() );  
                    if(Param.temValor(sql)){
                        rst = stm.executeQuery(sql); 
                        while(rst.next()){
                            String chave = new StringBuilder().append(avaliacao.getIdItem()).append("/").append(rst.getLong("userid")).toString();
                             nota.put(chave, rst.getDouble("nota"));
                        }   
                        rst.close();
                    }
                }
                return nota;
            }
            return nota;
    } 
    
    /**
     * Builds the local JPQL filter by appending one fragment per criterion in a fixed order, each
     * introduced by the AND given here. Values are placed in the text, not bound as parameters.
     */
    private TextoSql searchJPQL(GmoodleMdlGradeItemsDTOP param) {
        TextoSql tsql = new TextoSql();

        //Para trazer totos se atributos forem vazio
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.idItem", param.getIdItem()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "o.itemname", param.getItemname()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.course.category.id", param.getCourseCourseCategoryId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.course.idCourseStatus.id", param.getCourseSatausId()));
        // Matches o.course.id against the DTO's list of course ids.
        filtro.append(ParamComandosSQL.In(" AND  ","o.course.id", param.getCourses(),false));  
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.itemtype", param.getItemtype()));
        tsql.setFiltro(filtro.toString());
        return tsql;
    } 
    
    
     /**
      * Remote SQL filter over grade_items aliased i, joined to course. Both the id and the idItem
      * criteria are compared against the remote i.id column. The limit clause comes from
      * ComandosProprietarios for database kind sbd and stays empty unless both paging values are
      * set.
      */
     private TextoSql searchRemoteJPQL(GmoodleMdlGradeItemsDTOP param,int sbd){
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        //Para trazer totos se atributos forem vazio
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.id", param.getIdItem()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "i.itemname", param.getItemname()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.courseid", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ","i.courseid", param.getCourses(),false));  
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.itemtype", param.getItemtype()));       
         tsql.setFiltro(filtro.toString());
         String limite = "";
         if((param.getPaginarX()!=null) && (param.getPaginarY()!=null)){
            limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
         }        
         tsql.setLimite(limite);
        return tsql;
    }
    
     
    /**
     * Same as searchRemoteJPQL without the itemname and itemtype criteria, which are not applied
     * on the old-version path.
     */
    private TextoSql searchVersionDown9RemoteJPQL(GmoodleMdlGradeItemsDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        //Para trazer totos se atributos forem vazio
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.id", param.getIdItem()));      
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","i.courseid", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ","i.courseid", param.getCourses(),false));              
        tsql.setFiltro(filtro.toString());
        String limite = "";
        if((param.getPaginarX()!=null) && (param.getPaginarY()!=null)){
            limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
        }        
        tsql.setLimite(limite);
        return tsql;
    }  
    
	/***************************************************/  
    /*               INFORMAÇÕES DE NOTAS              */
    /**************************************************/
     public Map<Long,Double[]> getInfoAverageRemote(Statement stm,String versao,String prefixoTabela,List listCurso) throws Exception{
         // Reads, for each remote item id, an array [qaluno, media] holding the count and the
         // average for the listed courses. SQL NULLs read as 0.0, and a repeated itemid keeps the
         // last row.
         Map<Long,Double[]> m = new HashMap<>();      
         String sql="";
         ResultSet rst = null;
         sql = AvaliacaoFabricaSQL.getInfoAverage(versao,prefixoTabela,listCurso);      
         rst = stm.executeQuery(sql);
         while(rst.next()){
            // Index 0 is the count and index 1 the average; atualizarList relies on this order.
            Double[] l = new Double[2];
            l[0]=rst.getDouble("qaluno");
            l[1]=rst.getDouble("media");
            m.put(rst.getLong("itemid"), l);
         }
         rst.close();
         return m;
    }
     
      /**
       * HTTP version: column 1 item id, 2 count, 3 average.
       */
      public Map<Long,Double[]> getInfoAverageRemote(GMoodleHttpSyncDTO syncDto,List listCurso) throws Exception{
           Map<Long,Double[]> m = new HashMap<>(); 
           String sql =  AvaliacaoFabricaSQL.getInfoAverage(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),listCurso);
           GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M" );
           for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
               String linha = gmoodleXReport.getResponse().getResults().get(i);
               GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());              
               Double[] l = new Double[2];
               l[0] = data.getDouble(2, true);
               l[1] = data.getDouble(3, true);
               m.put(data.getLong(1, true), l);
           }
           return m;
      }
     
    /**
     * Runs one query per module for the instance ids gathered by getMapModuleInstance, then maps
     * each row's instance id (column 1) back to the remote item id. The result is thus keyed like
     * getInfoAverageRemote. Modules whose SQL is null are skipped, and rows for unknown instances
     * are dropped.
     */
    public Map<Long,Double[]> getInfoAverageVersionDown9Remote(Statement stm,String versao,String prefixoTabela,Map<String,Map> mmoduleInstance) throws Exception{
         Map<Long,Double[]> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance);
            String sql="";
            ResultSet rst = null;
            sql = AvaliacaoFabricaSQL.getInfoAverageByModule(versao,prefixoTabela,modulo,idsInstance);
            // A null SQL means the factory offers no average query for this module.
            if(sql!=null){
                rst = stm.executeQuery(sql);
                while(rst.next()){
                   Double[] l = new Double[2];
                   l[0]=rst.getDouble("qaluno");
                   l[1]=rst.getDouble("media");
                   Long idInstancia = rst.getLong(1);
                   Long idItem = null;
                   if(instance.containsKey(idInstancia)){
                       idItem = instance.get(idInstancia);
                   }
                   if(idItem!=null){
                       m.put(idItem, l);    
                   }                  
                }                       
                rst.close();
            }
            
        }
        return m;
    }
    
    
     /**
      * HTTP version with the same mapping: column 1 instance, 2 count, 3 average.
      */
     public Map<Long,Double[]> getInfoAverageVersionDown9Remote(GMoodleHttpSyncDTO syncDto,Map<String,Map> mmoduleInstance) throws Exception{
         Map<Long,Double[]> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance);
            String sql = "";
            sql = AvaliacaoFabricaSQL.getInfoAverageByModule(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),modulo,idsInstance);
            if(sql!=null){
                GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M" );
                for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
                   String linha = gmoodleXReport.getResponse().getResults().get(i);
                   GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());              
                   Double[] l = new Double[2];
                   l[0] = data.getDouble(2, true);
                   l[1] = data.getDouble(3, true);
                   Long idInstancia = data.getLong(1, true);
                   Long idItem = null;
                   if(instance.containsKey(idInstancia)){
                       idItem = instance.get(idInstancia);
                   }
                   if(idItem!=null){
                       m.put(idItem, l);    
                   }                     
               }                  
            }            
        }
        return m;
    }
    
    
    /**Metodo utilizado para pegar o nome da instancia (modulo,iteminstance)**/
    public Map<String,String> getInstanceNameVersionDown9Remote(Statement stm,String versao,String prefixoTabela,Map<String,Map> mmoduleInstance) throws Exception{
         // Builds a map from 'module/instanceId' to instance name, using the same key
         // atualizarList rebuilds from itemmodule and iteminstance. Example: module quiz with
         // instance 7 gives 'quiz/7'.
         Map<String,String> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance);
            String sql="";
            ResultSet rst = null;
            sql = AvaliacaoFabricaSQL.getInstanceNameByModule(versao,prefixoTabela,modulo,idsInstance);      
            rst = stm.executeQuery(sql);
            while(rst.next()){
                // String.valueOf turns a null module into the text 'null', which matches how
                // atualizarList builds its key.
                m.put(new StringBuilder(String.valueOf(modulo)).append("/").append(rst.getLong("id")).toString(), rst.getString("name"));
            }                  
            rst.close();
        }
        return m;
    }
    
     /**Metodo utilizado para pegar o nome da instancia (modulo,iteminstance)**/
    public Map<String,String> getInstanceNameVersionDown9Remote(GMoodleHttpSyncDTO syncDto,Map<String,Map> mmoduleInstance) throws Exception{
         // HTTP version: column 1 instance id, column 2 name.
         Map<String,String> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance);
            String sql = AvaliacaoFabricaSQL.getInstanceNameByModule(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),modulo,idsInstance);
            GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M" );
            for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
                String linha = gmoodleXReport.getResponse().getResults().get(i);
                GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());  
                m.put(new StringBuilder(String.valueOf(modulo)).append("/").append(data.getLong(1, true)).toString(), data.getString(2));
            }
        }        
        return m;
    }
    
     /***Obter a escala do modulo****/
    public Map<String,Integer> getScaleInModuleRemote(Statement stm,String versao,String prefixoTabela,Map<String,Map> mmoduleInstance) throws Exception{
         // Builds a map from 'module/instanceId' to the integer in column 2, whose sign
         // atualizarList interprets. Modules for which the factory returns null SQL are skipped.
         Map<String,Integer> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance); 
            String sql="";
            ResultSet rst = null;
            sql = AvaliacaoFabricaSQL.getScaleByModule(versao,prefixoTabela,modulo,idsInstance);  
            if(sql!=null){
                rst = stm.executeQuery(sql);
                while(rst.next()){
                    m.put(new StringBuilder(String.valueOf(modulo)).append("/").append(rst.getLong(1)).toString(), rst.getInt(2));
                }                
                rst.close();
            }       
        }
        return m;
    } 
     /***Obter a escala do modulo****/
    public Map<String,Integer> getScaleInModuleRemote(GMoodleHttpSyncDTO syncDto,Map<String,Map> mmoduleInstance) throws Exception{
         // HTTP version: column 1 instance id, column 2 value.
         Map<String,Integer> m = new HashMap<>();
         Iterator it = mmoduleInstance.entrySet().iterator();
         while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            String modulo = (String)pairs.getKey();
            Map<Long,Long> instance = (Map<Long,Long>)pairs.getValue();
            List idsInstance = Param.converterKeyMapParaList(instance);
            String sql=AvaliacaoFabricaSQL.getScaleByModule(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),modulo,idsInstance);
            if(sql!=null){
                GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M" );
                for(int i =0;i<gmoodleXReport.getResponse().getResults().size();i++){
                    String linha = gmoodleXReport.getResponse().getResults().get(i);
                    GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());  
                    m.put(new StringBuilder(String.valueOf(modulo)).append("/").append(data.getLong(1, true)).toString(), data.getInt(2));
                }                
            }       
        }
        return m;
    } 
    
    /**
     * Per-group counts and averages from the remote database. These are keyed by local composite
     * id (portal id followed by remote item id), unlike getInfoAverageRemote, which keys by remote
     * id.
     */
    public Map<Long,Double[]> getInfoAverageByGroupRemote(Statement stm,GmoodlePortal portal,long idGroup) throws Exception{
         Map<Long,Double[]> m = new HashMap<>();     
         String sql="";
         ResultSet rst = null;
         sql = AvaliacaoFabricaSQL.getInfoAverageByGroup(portal.getVersao(),portal.getPrefixoTabela(),idGroup);      
         rst = stm.executeQuery(sql);
         while(rst.next()){
            Double[] l = new Double[2];
            l[0]=rst.getDouble("qaluno");
            l[1]=rst.getDouble("media");
            m.put(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("itemid")).toString()), l);
         }
         rst.close();
         return m;
    }
    
    /**
     * Local JPQL version over grades and group members. It counts only grades above 0 and keys by
     * local item id. The COUNT is not DISTINCT, so it counts grade rows, and the group id is
     * written into the query text.
     */
    public Map<Long,Double[]> getInfoAverageByGroup(long idGroup){
        Map<Long,Double[]> m =  new HashMap<>();
        String sql = new StringBuilder("SELECT g.itemid.id, COUNT(g.userid.id),AVG(g.finalgrade) ")
                .append("FROM GmoodleMdlGradeGrades g,GmoodleMdlGroupsMembers m WHERE g.finalgrade>0 ")
                .append("AND g.userid.id=m.userid.id  AND m.groupid=").append(idGroup).append(" GROUP BY g.itemid.id ").toString();
        Query query = em.createQuery(sql);
        List result = query.getResultList();
        for(int i=0;i<result.size();i++){
            Object[] o = (Object[]) result.get(i);
            Double[] l = new Double[2];
            // Null aggregates stay null in the array instead of becoming 0, unlike the JDBC
            // readers.
            l[0]=null;
            if(o[1]!=null){
                l[0]=new Double(o[1].toString());    
            }
            l[1]=null;
            if(o[2]!=null){
                l[1]=new Double(o[2].toString());    
            }
            // Rows with a null item id are dropped.
            if(o[0]!=null){
                m.put(new Long(o[0].toString()), l);
            }
        }
        return m;
    }
    
    /****************************************************************
     *   GETTERS AND SETTERS
    /****************************************************************/
    public Map<Long, GmoodleMdlScale> getMscale() {
        return mscale;
    }

    /**
     * Replacing the map changes which scales every later reader can link. Setting it to null makes
     * the next initMscale call reload it.
     */
    public void setMscale(Map<Long, GmoodleMdlScale> mscale) {
        this.mscale = mscale;
    }
    
    /***************************************************/  
    /*           INFORMAÇÕES REMOTAS                   */
    /**************************************************/
    private List<GmoodleMdlGradeItems> atualizarList(List<GmoodleMdlGradeItems> list,Map<Long,Double[]> mmedia,Map<String,String> minstancename,Map<String,Integer> mscale) {         
        // Final pass shared by the remote readers. It fills average and usercount from mmedia by
        // remote item id and fills a missing name from minstancename. When gradetype is null, it
        // derives gradetype, scale and grademax from the module scale value. Items are changed in
        // place, and a new list keeps only those with a non-null name.
        List<GmoodleMdlGradeItems> l = new ArrayList<>();
        if(list!=null){
           for(int i=0;i<list.size();i++){
                GmoodleMdlGradeItems o = list.get(i);                
                if(mmedia.containsKey(o.getIdItem())){
                    Double[] media = mmedia.get(o.getIdItem());
                    o.setAverage(media[1]);
                    // usercount is index 0 truncated to long, so 12.0 becomes 12.
                    o.setUsercount(media[0].longValue());
                }  
                // Replaces only names that Param.temValor reports as empty. The key is built
                // exactly as in getInstanceNameVersionDown9Remote.
                if(!Param.temValor(o.getItemname())){
                    String chave =  new StringBuilder(String.valueOf(o.getItemmodule())).append("/").append(o.getIteminstance()).toString();
                    if(minstancename.containsKey(chave)){
                        o.setItemname(minstancename.get(chave));
                    }
                }
                // JDBC 1.9+ rows always arrive with a gradetype, since getInt never returns null,
                // so this derivation mainly reaches old-version items.
                if(o.getGradetype()==null){
                    String chave =  new StringBuilder(String.valueOf(o.getItemmodule())).append("/").append(o.getIteminstance()).toString();
                    if(  mscale.containsKey(chave) ){
                        int scaleidModulo = mscale.get(chave);
                        //Valor negativo indica o id da escala; positivo indica a nota maxima
                        if(scaleidModulo<0){
                            o.setGradetype(2);
                            // Example: value -4 for portal 3 gives gradetype 2 and composite scale
                            // id 34, which is looked up in the cache. Value 10 gives gradetype 1
                            // and grademax 10.0.
                            int scaleidItem = scaleidModulo * -1;
                            Long sacaleid = new Long(new StringBuilder().append(o.getIdPortal().getId()).append(scaleidItem).toString());
                            if(getMscale().containsKey(sacaleid)){
                                o.setScaleid(getMscale().get(sacaleid));
                            }                            
                        }else{
                            o.setGradetype(1);
                            o.setGrademax(new Double(scaleidModulo));
                        }
                        
                    }                
                }
                
                // Items still without a name are dropped here, so an old-version item whose
                // instance name was not found never reaches the caller.
                if(o.getItemname()!=null){
                    l.add(o);
                }                    
           }
           return l;
        }
        return l;    
    }
    
     private List<GmoodleMdlGradeItems> atualizarList(Long idPortal,Map<Long,Double[]> mmedia) {         
        List<GmoodleMdlGradeItems> l = new ArrayList<>();
        if(mmedia!=null){
           Iterator it = mmedia.entrySet().iterator();
           while(it.hasNext()){
                Map.Entry pairs = (Map.Entry)it.next();
                Long r = (Long)pairs.getKey();
                Double[] media = (Double[])pairs.getValue();
                if(r!=null){
                    GmoodleMdlGradeItems o = new GmoodleMdlGradeItems();
                    o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
                    o.setIdItem(r);
                    if((media!=null) && (media.length==2)){
                        o.setAverage(media[1]);
                        o.setUsercount(media[0].longValue());
                    }
                    l.add(o);
                }
           }
           return l;
        }
        return l;
    }
}
