/*
 * Stateless session bean, exposed through both local and remote interfaces, that stores, searches,
 * imports and counts GmoodleMdlUser entities. Only create, edit, remove, find(Object), findAll and
 * createForImport touch the injected EntityManager directly. Every other method hands its
 * arguments to a GmoodleMdlUserDAO built per call on that same manager and returns the DAO's
 * result unchanged. Work against the remote side comes in overload pairs: one variant takes a
 * Statement the caller holds, and the other passes only the portal or a GMoodleHttpSyncDTO. Two
 * methods, createForImport and updateInfoForImport, run in their own transactions. All other
 * methods join the caller's transaction or start one, which is the REQUIRED default.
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

import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlUserFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlUserFacade implements GmoodleMdlUserFacadeLocal, GmoodleMdlUserFacadeRemote {

    /**
     * Container-managed persistence context. It is the bean's only field and is shared with every
     * DAO created in getDao.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(GmoodleMdlUser gmoodleMdlUser) {
        // The portal id and the Moodle user id are joined as text and parsed. For example, portal
        // 2 and user 1001 give "21001", which becomes 21001. A null portal throws
        // NullPointerException. A null id, or a result too long for a Long, makes the parse throw
        // NumberFormatException.
        gmoodleMdlUser.setId(new Long(""+gmoodleMdlUser.getIdPortal().getId()+gmoodleMdlUser.getIdUser()));
        em.persist(gmoodleMdlUser);
    }
    @Override
    public void edit(GmoodleMdlUser gmoodleMdlUser) {
        em.merge(gmoodleMdlUser);
    }
    @Override
    public void remove(GmoodleMdlUser gmoodleMdlUser) {
        // Merging first turns a detached entity into a managed copy, which remove requires.
        em.remove(em.merge(gmoodleMdlUser));
    }
    /**
     * Only arguments whose static type is not Long reach this direct lookup. A Long argument binds
     * to the more specific find(Long) below.
     */
    @Override
    public GmoodleMdlUser find(Object id) {
        return em.find(GmoodleMdlUser.class, id);
    }
       
    @Override
    public List<GmoodleMdlUser> findAll() {
        // Unbounded query that loads every user row at once.
        return em.createQuery("select object(o) from GmoodleMdlUser as o").getResultList();
    }

    /**
     * Java picks this overload whenever the argument is a Long, so those lookups go through the
     * DAO rather than em.find.
     */
    @Override
    public GmoodleMdlUser find(Long id) {
        return getDao().find(id);
    }
    @Override
    public void editUsuarioSistema(GmoodleMdlUser mdlUser, GmoodleUsuario usuario) {
         getDao().editUsuarioSistema(mdlUser, usuario);
    }
    @Override
    public int changeRemotePassword(net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception {
        return getDao().changeRemotePassword(portal, idUser, password, forcePassword);    
    }
    @Override
    public int changeRemotePassword(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception {
        return getDao().changeRemotePassword( stm, portal, idUser, password, forcePassword);    
    }
    @Override
    public int changeRemotePassword(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, Long idUser, String login,  String password, boolean forcePassword) throws Exception {
        return getDao().changeRemotePassword( stm, portal, idUser, login, password, forcePassword);    
    }

    @Override
    public int updateLogin(Long id, String login) {
        return getDao().updateLogin(id, login);
    }

    @Override
    public Long saveRemote(GmoodlePortal portal,  GmoodleMdlUser usr) throws Exception {
       return getDao().saveRemote(portal, usr);
    }
     @Override
    public int editRemote(java.sql.Statement stm, GmoodlePortal portal,  GmoodleMdlUser usr) throws Exception {
       return getDao().editRemote(stm, portal, usr);
    }
    
    @Override
    public Long saveRemote(java.sql.Statement stm, GmoodlePortal portal,  GmoodleMdlUser usr) throws Exception {
       return getDao().saveRemote(stm, portal, usr);
    }
    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existRemoteLogin( java.sql.Statement stmRemoto, GmoodlePortal portal, String login) throws Exception {
       return getDao().existRemoteLogin( stmRemoto, portal, login);
    }
     @Override
    public boolean existRemoteLogin( GmoodlePortal portal, String login) throws Exception {
       return getDao().existRemoteLogin( portal, login);
    }

     @Override
    public boolean existEditRemoteLogin( Statement stmRemoto, GmoodlePortal portal, Long idUser, String login) throws Exception {
      return getDao().existEditRemoteLogin( stmRemoto, portal, idUser, login);
    }
     @Override
    public boolean existEditRemoteLogin( GmoodlePortal portal, Long idUser, String login) throws Exception {
      return getDao().existEditRemoteLogin( portal, idUser, login);
    }

    @Override
    public boolean existRemoteEmail( Statement stmRemoto, GmoodlePortal portal, String email) throws Exception {
         return getDao().existRemoteEmail( stmRemoto, portal, email);
    }
    @Override
    public boolean existRemoteEmail( GmoodlePortal portal, String email) throws Exception {
         return getDao().existRemoteEmail( portal, email);
    }

     @Override
    public boolean existEditRemoteEmail( Statement stmRemoto, GmoodlePortal portal, Long idUser, String email) throws Exception {
      return getDao().existEditRemoteEmail( stmRemoto, portal, idUser, email);
    }
    @Override
    public boolean existEditRemoteEmail( GmoodlePortal portal, Long idUser, String email) throws Exception {
      return getDao().existEditRemoteEmail( portal, idUser, email);
    }

    @Override
    public Long searchCount(GmoodleMdlUserDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    @Override
     public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq) {
        return getDao().search(pesq);
    }
     @Override
    public Long searchCountRemote(java.sql.Statement stm,GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception{
        return getDao().searchCountRemote(stm, portal, pesq);
    }
    @Override
    public Long searchCountRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception{
        return getDao().searchCountRemote(portal, pesq);
    }
    @Override
    public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception{
        return getDao().searchRemote(portal, pesq);
    }
    @Override
    public List<GmoodleMdlUser> searchRemote(java.sql.Statement stm,GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception{
        return getDao().searchRemote(stm, portal, pesq);
    }
    @Override
    public Long findCountRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
    }
    @Override
    public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
    }
    @Override
    public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,List users) throws Exception{
        return getDao().findRemoteForImport(stm, portal, users);
    }
    @Override
    public Long getMaxMdlId(Long idPortal) {
        return getDao().getMaxMdlId(idPortal);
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
    public void updateForImport(GmoodleMdlUser o) {
        getDao().updateForImport(o);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public int updateInfoForImport(GmoodleMdlUser o) {
       return getDao().updateInfoForImport(o);
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public void createForImport(GmoodleMdlUser o) {
        em.persist(o);
        em.flush();
    }
    @Override
    public Long count(Long entity) {
      return getDao().count(entity);
    }
    @Override
    public Long countSyncronized(Long entity){
      return getDao().countSyncronized(entity);
    }
    @Override
    public Long countSyncronized(Long entity, Long idUserSystem){
      return getDao().countSyncronized(entity, idUserSystem);
    }
    @Override
    public Long countHasUpadate(Long entity, Date data, int controleDuplicacao) {
      return getDao().countHasUpadate(entity, data, controleDuplicacao);
    }
    @Override
    public Long countHasUpadateRemote(java.sql.Statement stm, GmoodlePortal portal, Date data) throws Exception{
        return getDao().countHasUpadateRemote(stm, portal, data);
    }
    
    @Override
    public Long countSyncronizedHasUpadate(Long entity, Date data) {
      return getDao().countSyncronizedHasUpadate(entity, data);
    }

    @Override
    public Long getLastTimemodified(Long idPortal) {
        return getDao().getLastTimemodified(idPortal);
    }
    @Override
    public boolean checkRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String password) throws Exception{
         return getDao().checkRemotePassword(stm, portal, idUser, password);
    }

    @Override
    public Long countByPortal(Long idPortal) {
        return getDao().countByPortal(idPortal);
    }

     @Override
    public List<Long> getIdByPortal(Long idPortal) {
        return getDao().getIdByPortal(idPortal);
    }
    @Override
    public List<Long> getIdByPortalExcept(Long idPortal,List ids) {
        return getDao().getIdByPortalExcept(idPortal, ids);
    }
    @Override
    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal,Long minId,List ids) {
        return getDao().getMaxIdLogUpdatedTimeAccess(idPortal,minId,ids);
    }

    @Override
    public Map<Long, Long> getMaxIdLogUpdated(Long idPortal,Long minId,List ids) {
         return getDao().getMaxIdLogUpdated(idPortal,minId,ids);
    }
    @Override
    public Map<Long, Long> getCourseCount(Long idPortal,List ids) {
       return getDao().getCourseCount(idPortal,ids);
    }
    @Override
    public Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal,List ids) {
       return getDao().getLastInfoAccessConsolidated(idPortal, ids);
    }
  
    @Override
    public Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal,List ids) {
      return getDao().getLastInfoTimeAccessConsolidated(idPortal, ids);
    }

    @Override
    public int updateInfoAccessConsolidated(GmoodleMdlUser user,Long idx,Long idy) {
      return getDao().updateInfoAccessConsolidated(user,idx,idy);
    }
    @Override
    public int updateInfoTimeAccessConsolidated(Long userid,Long timeAccess,Long idx,Long idy) {
      return getDao().updateInfoTimeAccessConsolidated(userid, timeAccess, idx, idy);
    }
    @Override
    public int updateConsolidated(Connection conn,List<GmoodleMdlUser> list) throws Exception{
       return getDao().updateConsolidated(conn, list);
    }
    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }
    @Override
    public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }

    @Override
    public Map<Long, Long> getMaxIdLogUpdated(List<Object[]> list) {
      return getDao().getMaxIdLogUpdated(list);
    }
    @Override
    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> list) {
         return getDao().getMaxIdLogUpdatedTimeAccess(list);
    }
    @Override
    public Long getMaxIdLog(Long idPortal, List ids,Long minLastId) {
        return getDao().getMaxIdLog(idPortal, ids, minLastId);
    }
    @Override
    public Long getMaxIdLogTimeComputed(Long idPortal, List ids,Long minLastId) {
        return getDao().getMaxIdLogTimeComputed(idPortal, ids, minLastId);
    }

    @Override
    public Map<Long, String> getNames(List ids) {
        return getDao().getNames(ids);
    }

    @Override
    public Long getMaxIdLog(Long idUser, Long lastIdProcess) {
        return getDao().getMaxIdLog(idUser, lastIdProcess);
    }

    @Override
    public Long getMaxIdTimeComputed(Long idUser, Long lastIdProcess) {
        return getDao().getMaxIdTimeComputed(idUser, lastIdProcess);
    }

    @Override
    public Object[] getLastInfoAccessConsolidated(Long id) {
         return getDao().getLastInfoAccessConsolidated(id);
    }

    @Override
    public Long getLastInfoTimeAccessConsolidated(Long id) {
        return getDao().getLastInfoTimeAccessConsolidated(id);
    }

    @Override
    public Long getCourseCount(Long idPortal,Long userid) {
        return getDao().getCourseCount(idPortal, userid);
    }

    @Override
    public int updateCourseCount(Long user,Long coursecount) {
        return getDao().updateCourseCount(user,coursecount);
    }

    

    @Override
    public int updateTimeAccess(Long user, Long timeAccess) {
        return getDao().updateTimeAccess(user, timeAccess);
    }

     @Override
    public List<Long> getListIdWitoutFirstAccess(Long idPortal) {
        return getDao().getListIdWitoutFirstAccess(idPortal);
    }
    /**
     * A new DAO is built on each call over the shared EntityManager, so every DAO method uses this
     * bean's persistence context and the calling method's transaction.
     */
    private GmoodleMdlUserDAO getDao() {
        return new GmoodleMdlUserDAO(em);
    }

    
}
