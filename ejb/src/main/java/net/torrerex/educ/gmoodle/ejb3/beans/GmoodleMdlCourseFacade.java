/*
 * Stateless EJB facade over the course entity, serving both the local and the remote business
 * interface. The basic create, edit, remove, find and findAll, plus createForImport, work directly
 * on the container-injected EntityManager. Every other method builds a fresh GmoodleMdlCourseDAO
 * around that same EntityManager and returns its result unchanged, so those calls run in the
 * caller's container transaction unless marked REQUIRES_NEW. Import from a remote portal comes as
 * count-and-page pairs, read either through a caller-supplied JDBC Statement or through a
 * GMoodleHttpSyncDTO. createForImport and updateInfoForImport then write each row in a transaction
 * of its own.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCourseFacade implements GmoodleMdlCourseFacadeLocal, GmoodleMdlCourseFacadeRemote {

    /**
     * Injected by the container and the only state the bean keeps; getDao wraps this same
     * EntityManager in each DAO it builds, so DAO queries share the persistence context of the
     * current transaction.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * The portal id and course id are joined as text and parsed back, so portal 12 with course 345
     * gives the key 12345; a null portal throws NullPointerException, and text that is not a valid
     * long, such as digits past Long.MAX_VALUE, throws NumberFormatException before anything is
     * persisted.
     */
    @Override
    public void create(GmoodleMdlCourse gmoodleMdlCourse) {
        // the id is derived from the portal id and the Moodle course id
        gmoodleMdlCourse.setId(new Long(""+gmoodleMdlCourse.getIdPortal().getId() + gmoodleMdlCourse.getIdCourse()));
        // persist only schedules the insert; it reaches the database at flush or commit, so a
        // duplicate key can surface after this method returns.
        em.persist(gmoodleMdlCourse);
    }

    @Override
    public void edit(GmoodleMdlCourse gmoodleMdlCourse) {
        // merge copies the state onto a managed instance and returns that instance; the argument
        // itself stays detached, so later changes made to it are not saved.
        em.merge(gmoodleMdlCourse);
    }

    @Override
    public void remove(GmoodleMdlCourse gmoodleMdlCourse) {
        // em.remove accepts only managed entities, so the possibly detached argument is merged
        // first and the managed copy that merge returns is the one removed.
        em.remove(em.merge(gmoodleMdlCourse));
    }

    @Override
    public GmoodleMdlCourse find(Object id) {
        // Returns null when no row has this key; an id whose type does not match the entity's key
        // type makes the EntityManager throw IllegalArgumentException.
        return em.find(GmoodleMdlCourse.class, id);
    }

    @Override
    public List<GmoodleMdlCourse> findAll() {
        // Untyped JPQL query returned as a typed list; it loads every course row with no paging.
        return em.createQuery("select object(o) from GmoodleMdlCourse as o").getResultList();
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    /**
     * Returns one page of remote courses for import; call findCountRemoteForImport with the same
     * portal, operacao and filtroOperacao for the total, while paginarX and paginarY go to the DAO
     * unchanged.
     */
    @Override
    public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
    }

    @Override
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm, portal, operacao,filtroOperacao);
    }

    @Override
    public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
        return getDao().findRemoteForImport(stm, portal, list);
    }

    @Override
    public Long getMaxMdlId(Long idPortal) {
        return getDao().getMaxMdlId(idPortal);
    }

    @Override
    public List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq) {
        return getDao().search(pesq);
    }

    @Override
    public Long searchCount(GmoodleMdlCourseDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlCourse> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
        return getDao().searchRemote(stm, portal, pesq);
    }

    @Override
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
        return getDao().searchCountRemote(stm, portal, pesq);
    }

    @Override
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }

    @Override
    public boolean existByPortal(Long idPortal) {
        return getDao().existByPortal(idPortal);
    }

    @Override
    public void updateForImport(GmoodleMdlCourse o) {
        getDao().updateForImport(o);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and commits this update on its own when the
     * method returns, so it is committed or rolled back apart from the caller's work.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public int updateInfoForImport(GmoodleMdlCourse o) {
        return getDao().updateInfoForImport(o);
    }

    /**
     * Unlike create, no key is derived here, so o is persisted with whatever id it already
     * carries; flush forces the insert inside this new transaction, so a database error is thrown
     * from this call as a persistence exception instead of at the container's commit.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlCourse o) {
        em.persist(o);
        em.flush();
    }

    @Override
    public Long getLastTimemodified(Long idPortal) {
        return getDao().getLastTimemodified(idPortal);
    }

    @Override
    public List<Long> getIdByLockStatus(Long idPortal, String statusLock) {
        return getDao().getIdByLockStatus(idPortal, statusLock);

    }

    @Override
    public int updateStatusLock(Long id, String statusLock) {
        return getDao().updateStatusLock(id, statusLock);
    }

    @Override
    public int updateStatusLock(List<Long> list, String statusLock) {
        return getDao().updateStatusLock(list, statusLock);
    }

    @Override
    public Object[] getLastMdlLogCslt(Long id){
        return getDao().getLastMdlLogCslt(id);
    }

    @Override
    public Long getMaxIdLog(Long idCourse){
        return getDao().getMaxIdLog(idCourse);
    }

    @Override
    public Long getMaxIdTimeComputed(Long idCourse){
        return getDao().getMaxIdTimeComputed(idCourse);
    }

    @Override
    public Long getTimeAccess(Long course, Long idx, Long idy){
        return getDao().getTimeAccess(course, idx, idy);
    }
    
    @Override
    public int cancelAllStatusLock(Long idPortal, int minuteLocked){
        return getDao().cancelAllStatusLock(idPortal, minuteLocked);
    }

    @Override
    public Map<Long,Long> getMaxIdLogUpdated(Long idPortal, Long minId, List ids){
        return getDao().getMaxIdLogUpdated(idPortal, minId, ids);
    }

    @Override
    public Long getMinIdLogConsolidate(Long idPortal, List ids){
        return getDao().getMinIdLogConsolidate(idPortal, ids);
    }

    @Override
    public int updateErrorConsolidate(Long id, Exception ex){
       return getDao().updateErrorConsolidate(id, ex);
    }

    @Override
    public List getLastMdlLogCslt(Long idPortal,List ids){
     return getDao().getLastMdlLogCslt(idPortal,ids);
    }

    @Override
    public Map<Long,Long> getRACount(Long idPortal, List ids){
        return getDao().getRACount(idPortal,ids);
    }

    @Override
    public Map<Long, Long> getUserAccessCount(Long idPortal, List ids){
       return getDao().getUserAccessCount(idPortal,ids);
    }

    @Override
    public Map<Long, Long> getRaAccessCount(Long idPortal, List ids){
       return getDao().getRaAccessCount(idPortal,ids);
    }

    @Override
    public Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids){
       return getDao().getLastInfoAccessConsolidated(idPortal,ids);
    }

    /**
     * conn belongs to the caller: the facade neither opens, commits nor closes it and only passes
     * it to the DAO, as do the other Connection-taking methods below.
     */
    @Override
    public int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourse o,Long idx, Long idy) throws Exception {
       return getDao().updateInfoAccessConsolidated(conn,o,idx,idy);
    }

    @Override
    public List<Long> getIdByPortalExcept(Long idPortal, List ids){
       return getDao().getIdByPortalExcept(idPortal,ids);
    }
    
    @Override
    public  List<Long> getIdByPortal(Long idPortal){
         return getDao().getIdByPortal(idPortal);
    }
    
    @Override
    public Long countByPortal(Long idPortal){
         return getDao().countByPortal(idPortal);
    }

    @Override
    public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long minId, List ids){
       return getDao().getMaxIdLogUpdatedTimeAccess(idPortal,minId,ids);
    }

    @Override
    public int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long lastTimeAccess,Long idx, Long idy) throws Exception{
     return getDao().updateInfoTimeAccessConsolidated(conn,course,lastTimeAccess,idx,idy);
    }

    @Override
    public Map<Long,Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids){
       return getDao().getLastInfoTimeAccessConsolidated(idPortal,ids);
    }
    
    @Override
    public int updateConsolidated(Connection conn, List<GmoodleMdlCourse> lreg) throws Exception{
       return getDao().updateConsolidated(conn, lreg);
    }
    
    /**
     * Same count-and-page pair as the Statement versions, but the remote rows come through a
     * GMoodleHttpSyncDTO instead of a JDBC Statement.
     */
    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }

    @Override
    public List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }
    
     @Override
     public String getName(Long id){
       return getDao().getName(id);
     }
     
    public Map<Long,Long> getMaxIdLogUpdated(List<Object[]> lid){
       return getDao().getMaxIdLogUpdated(lid);
    }
    
    public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> lid){
    return getDao().getMaxIdLogUpdatedTimeAccess(lid);
    }

    public Long getMaxIdLog(Long idPortal, List ids, Long minLastId){
      return getDao().getMaxIdLog(idPortal,ids,minLastId);
    }
    
    public Long getMaxIdLogTimeComputed(Long idPortal, List ids, Long minLastId){
     return getDao().getMaxIdLogTimeComputed(idPortal,ids,minLastId);
    }
    
    public Map<Long,String> getNames(List ids){
     return getDao().getNames(ids);
    }

    public Long getMaxIdLog(Long course, Long lastIdProcess){
     return getDao().getMaxIdLog(course,lastIdProcess);
    }

    public Long getMaxIdTimeComputed(Long course, Long lastIdProcess){
     return getDao().getMaxIdTimeComputed(course,lastIdProcess);
    }

    public Long getUserAccessCount(Long idPortal, Long course){
     return getDao().getUserAccessCount(idPortal,course);
    }

    public Object[] getLastInfoAccessConsolidated(Long course){
     return getDao().getLastInfoAccessConsolidated(course);
    }

    public Long getRACount(Long idPortal, Long course){
       return getDao().getRACount(idPortal,course);
    }

    public int updateRACount(Long racount, Long course){
    return getDao().updateRACount(racount,course);
    }
    
    public Long getLastInfoTimeAccessConsolidated(Long course){
     return getDao().getLastInfoTimeAccessConsolidated(course);
    }
    
    /**
     * A new DAO is built on every call and holds only em, so nothing carries over between calls,
     * which suits a pooled stateless bean.
     */
    private GmoodleMdlCourseDAO getDao() {
        return new GmoodleMdlCourseDAO(em);
    }

}
