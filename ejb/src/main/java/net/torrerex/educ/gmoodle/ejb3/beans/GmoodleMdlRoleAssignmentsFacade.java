/*
 * Stateless session bean that serves role-assignment records to local and remote clients. Create,
 * edit, remove, find and findAll work directly on the injected EntityManager, and every other
 * operation hands its arguments to a DAO built around that same EntityManager on each call. The
 * caller supplies the JDBC Statement, Connection or HTTP sync DTO that the remote-source methods
 * use, and this bean neither opens nor closes them. createForImport and updateInfoForImport run in
 * new transactions, so each commits or rolls back on its own while the caller's transaction is
 * suspended.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleAssignmentsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleAssignmentsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Being stateless, the container may route any call to any pooled instance, so no per-client data
 * may be kept in fields beyond the injected EntityManager.
 */
@Stateless
public class GmoodleMdlRoleAssignmentsFacade implements GmoodleMdlRoleAssignmentsFacadeLocal, GmoodleMdlRoleAssignmentsFacadeRemote{

    /**
     * Container-managed persistence context; every DAO created by getDao receives this same
     * instance and so works inside the bean's current transaction.
     */
    @PersistenceContext
    private EntityManager em;
   @Override
   public void create(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments) {
           // The local id is the decimal text of the portal id followed by the assignment id,
           // parsed back to a Long: portal 3 with assignment 1520 gives "31520", so id 31520. A
           // null portal throws NullPointerException; a null assignment id yields text containing
           // "null", and a concatenation beyond Long range makes the Long constructor throw
           // NumberFormatException.
           gmoodleMdlRoleAssignments.setId(new Long(""+gmoodleMdlRoleAssignments.getIdPortal().getId() + gmoodleMdlRoleAssignments.getIdAssignments()));  
        em.persist(gmoodleMdlRoleAssignments);
    }

    @Override
    public void edit(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments) {
        // merge copies the state onto a managed instance and returns it; the argument itself stays
        // detached and the returned copy is discarded here.
        em.merge(gmoodleMdlRoleAssignments);
    }

    @Override
    public void remove(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments) {
        // remove only accepts managed entities, so a detached argument is first attached through
        // merge and the managed copy is removed.
        em.remove(em.merge(gmoodleMdlRoleAssignments));
    }

    @Override
    public GmoodleMdlRoleAssignments find(Object id) {
        // Returns null when no row has that primary key.
        return em.find(GmoodleMdlRoleAssignments.class, id);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> findAll() {
        // Unfiltered query: it loads every assignment of every portal into memory at once.
        return em.createQuery("select object(o) from GmoodleMdlRoleAssignments as o").getResultList();
    }

    @Override
    public boolean exist(Long id) {
         return getDao().exist(id);      
    }
    
    /**
     * paginarX and paginarY pass through unchanged, so their paging meaning is whatever the DAO
     * applies to the remote query.
     */
    @Override
  public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
          return getDao().findRemoteForImport(stm,portal, operacao, filtroOperacao, paginarX, paginarY);
    }

    @Override
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception {
         return getDao().findCountRemoteForImport(stm,portal, operacao, filtroOperacao);
    }

    @Override
    public Long getMaxMdlId(Long idPortal) {
            return getDao().getMaxMdlId(idPortal);
    }

    @Override
    public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception  {
        return getDao().saveRemote(stm,portal, roleAss);
    }

    @Override
    public int removeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception  {
        return getDao().removeRemote(stm,portal, roleAss);
    }

    @Override
    public boolean existIdCurse(Long idPortal, Long idCourse) {
            return getDao().existIdCurse(idPortal, idCourse);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq) {
        return getDao().search(pesq);
    }

    @Override
    public Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq) {
         return getDao().search(pesq);
    }

    @Override
    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        return getDao().searchRemote(stm, portal, pesq);
    }

    @Override
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
       return getDao().searchCountRemote(stm, portal, pesq);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        return getDao().searchRemote(stm, portal, pesq);
    }

    @Override
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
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
    public void updateForImport(GmoodleMdlRoleAssignments o) {
       getDao().updateForImport(o);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so one record's failure rolls back only that
     * insert and earlier imported rows stay committed.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlRoleAssignments o) {  
        // The enrolment lookup happens only when user, course, portal and portal version are all
        // present and the ChaveTree.getOrdem order of the portal version is at least that of
        // "2.0"; in any other case the entity is persisted with whatever enrolid it already holds.
        if(o.getUserid() != null && o.getCourse() != null && o.getIdPortal() != null && o.getIdPortal().getVersao() != null && ChaveTree.getOrdem(o.getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")){
            // The lookup goes through getEnrolid with the course and user ids, inside this new
            // transaction.
            o.setEnrolid(this.getEnrolid(o.getCourse().getId(), o.getUserid().getId()));
        }          
        em.persist(o);
        // Flushing sends the insert before the method returns, so constraint violations are raised
        // from this call instead of at the container commit.
        em.flush();
    }
    
    
    /**
     * Like createForImport, the update commits in its own transaction regardless of how the
     * caller's transaction ends.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public int updateInfoForImport(GmoodleMdlRoleAssignments o) {
       return getDao().updateInfoForImport(o);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal, List courses, List users) throws Exception {
        return getDao().findRemoteForImport(stm,portal, courses, users);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal, Long course, List users) throws Exception {
      return getDao().findRemoteForImport(stm,portal, course, users);
    }

    @Override
    public Long getLastTimemodified(Long idPortal) {
            return getDao().getLastTimemodified(idPortal);
    }

    @Override
    public Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
        return getDao().searchGradeCount(pesq);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
        return getDao().searchGrade(pesq);
    }

    @Override
    public int updateStatus(Long id, Long status) {
       return getDao().updateStatus(id, status);
    }

    @Override
    public int updateStatus(List<GmoodleMdlRoleAssignments> list, Long status) {
        return getDao().updateStatus(list, status);
    }

    @Override
    public int updateMention(Long id, List<GmoodleMencao> listMention,Long idStatusRoleassignmen, Double grade, Double maxgrade) {
      return getDao().updateMention(id, listMention, idStatusRoleassignmen, grade, maxgrade);
    }

    @Override
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention,Map<Long,Double> grade, Double maxgrade) {
         return getDao().updateMention(listRa, listMention, grade, maxgrade);
    }

    @Override
    public Long searchGradeCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
        return  getDao().searchGradeCountRemote(stm, portal, pesq);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
         return getDao().searchGradeRemote(stm, portal, pesq);
    }

    /**
     * Variant that works against the remote source through the caller's Statement; the two
     * overloads further down work from id maps and lists already in memory.
     */
    @Override
    public int importUpdateCancel(Statement stm,GmoodlePortal portal, Long defaultCanceledStatus, List configStatus) throws Exception {
        return getDao().importUpdateCancel(stm,portal, defaultCanceledStatus, configStatus);
    }

    @Override
    public List getAllId(Long entity, Long idPortal, List configStatus) {
         return getDao().getAllId(entity, idPortal, configStatus);
    }

    @Override
    public Map<Long, Long> getAllId(Statement stm, GmoodlePortal portal) throws Exception {
        return getDao().getAllId(stm, portal);
    }

    @Override
    public int importUpdateCancel(Long entity, Long idPortal, Map<Long, Long> mlistIdRemote, List configStatus, Long defaultCanceledStatus) {
        return getDao().importUpdateCancel(entity, idPortal, mlistIdRemote, configStatus, defaultCanceledStatus);
    }

    @Override
    public Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq, int item) {
        return getDao().searchCountByItem(pesq, item);
    }

    @Override
    public List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq, int item) {
            return getDao().searchByItem(pesq, item);
    }

    @Override
    public Map<String, Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq, List<Long> listItemFilter, int itemFilter, int itemGroup) {
            return getDao().searchByFlux(pesq, listItemFilter, itemFilter, itemGroup);
    }

    /**
     * The caller owns the Connection and its commit or close; the count returned is the DAO's
     * result.
     */
    @Override
    public int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {
          return getDao().updateInfoAccessConsolidated(conn, course, idx, idy);
    }

    @Override
    public int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {
         return getDao().updateInfoTimeAccessConsolidated(conn, course, idx, idy);
    }

     /**
      * The overloads taking GMoodleHttpSyncDTO mirror the Statement-based ones, with the sync DTO
      * taking the place of the Statement and portal pair.
      */
     @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
          return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }

    @Override
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
             return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }
    
    @Override
    public Map<Long, Long> getAllId(GMoodleHttpSyncDTO syncDto) throws Exception {
         return getDao().getAllId(syncDto);
    }

    @Override
    public Long countRecord(Long idPortal) {
        return getDao().countRecord(idPortal);
    }

    @Override
    public Long countNullDateCrtDeleted(Long idPortal) {
        return getDao().countNullDateCrtDeleted(idPortal);
    }

    @Override
    public int updateTimeCrtDeleted(Long id, Date date) {
        return getDao().updateTimeCrtDeleted(id, date);
    }

    @Override
    public int startDateCrtDeleted(Long idPortal) {
        return getDao().startDateCrtDeleted(idPortal);
    }

    @Override
    public Date getMinDateCheckDelete(Long idPortal) {
        return getDao().getMinDateCheckDelete(idPortal);
    }

    @Override
    public Long getMaxIdCheckDelete(Long idPortal, Date dateUpadate) {
        return getDao().getMaxIdCheckDelete(idPortal, dateUpadate);
    }

    /**
     * Two id-map sources with the same x and y bounds: one reads through a Statement, the other
     * through the HTTP sync DTO.
     */
    @Override
    public Map<Long, Long> getIdRemote(Statement stm, GmoodlePortal portal, Long x, Long y) throws Exception {
       return getDao().getIdRemote(stm, portal, x, y);
    }

    @Override
    public Map<Long, Long> getIdRemote(GMoodleHttpSyncDTO syncDto, Long x, Long y) throws Exception {
       return getDao().getIdRemote(syncDto, x, y);
    }

    @Override
    public Long countIdToCheckDelete(Long idPortal, Long idAssignments) {
          return getDao().countIdToCheckDelete(idPortal, idAssignments);
    }

    @Override
    public List getIdToCheckDelete(Long idPortal, Long idAssignmentsX, Long idAssignmentsY) {
          return getDao().getIdToCheckDelete(idPortal, idAssignmentsX, idAssignmentsY);
    }

    @Override
    public int importUpdateCancel(Long idPortal, Map<Long, Long> mlistIdRemote, List listIdLocal, List configStatus, Long defaultCanceledStatus) {
           return getDao().importUpdateCancel(idPortal, mlistIdRemote, listIdLocal, configStatus, defaultCanceledStatus);
    }

    @Override
    public boolean exitUserWithAcceccc(Long idPortal, Long course, Long idx, Long idy) {
          return getDao().exitUserWithAcceccc(idPortal, course, idx, idy);
    }

    @Override
    public List<Long> getUserWithAcceccc(Long idPortal, Long course, Long idx, Long idy) {
           return getDao().getUserWithAcceccc(idPortal, course, idx, idy);
    }

    @Override
    public boolean exitUserEnrol(Long idPortal, Long course, Long userid) {
          return getDao().exitUserEnrol(idPortal, course, userid);
    }

    /**
     * The layout of the returned array is decided by the DAO query; this bean passes it on
     * unchanged.
     */
    @Override
    public Object[] getLastInfoAccessConsolidated(Long idPortal, Long course, Long userid) {
          return getDao().getLastInfoAccessConsolidated(idPortal, course, userid);
    }

    @Override
    public Long getLastInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid) {
         return getDao().getLastInfoTimeAccessConsolidated(idPortal, course, userid);
    }

    @Override
    public Object[] getNewInfoAccessConsolidated(Long idPortal, Long course, Long userid, Long idx, Long idy) {
         return getDao().getNewInfoAccessConsolidated(idPortal, course, userid, idx, idy);
    }

    @Override
    public Long getNewInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long idx, Long idy) {
        return getDao().getNewInfoTimeAccessConsolidated(idPortal, course, userid, idx, idy);
    }

    @Override
    public int updateInfoAccessConsolidated(GmoodleMdlRoleAssignments o) {
        return getDao().updateInfoAccessConsolidated(o);
    }

    @Override
    public int updateInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long timeAccess) {
        return getDao().updateInfoTimeAccessConsolidated(idPortal, course, userid, timeAccess);
    }

    @Override
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, Long mention) {
        return getDao().updateMention(listRa, mention);
    }

    @Override
    public Date getFirstaccess(Long idPortal, Long course, Long userid) {
            return getDao().getFirstaccess(idPortal,course,userid);
    }

    @Override
    public Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP pesq) {
            return getDao().searchUserCount(pesq);
    }

    @Override
    public List<GmoodleMdlUser> searchUser(GmoodleMdlRoleAssignmentsDTOP pesq) {
         return getDao().searchUser(pesq);
    }

    @Override
    public List<GmoodleMdlUser> searchUserOnly(GmoodleMdlRoleAssignmentsDTOP pesq) {
              return getDao().searchUserOnly(pesq);
    }

    @Override
    public Map<String, Object> searchData(GmoodleMdlRoleAssignmentsDTOP pesq, String campo) {
        return getDao().searchData(pesq,campo);
    }




        /**
         * createForImport calls this through this, not through the container proxy, so it runs in
         * createForImport's new transaction without separate container handling.
         */
        public Long getEnrolid(Long courseid, Long userid) {
                return getDao().getEnrolid(courseid, userid);
        }
    
    /**
     * A new DAO is built on every call and holds only the injected EntityManager, so DAO objects
     * carry nothing from one call to the next.
     */
    private GmoodleMdlRoleAssignmentsDAO getDao(){
        return  new GmoodleMdlRoleAssignmentsDAO(em);
    }
    
}
