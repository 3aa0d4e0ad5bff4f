/*
 * Stateless session bean for role records that mirrors the role-assignment bean in a smaller form.
 * CRUD runs on the injected EntityManager, while portal-scoped queries, counts, deletes and remote
 * import reads go to a DAO built around that EntityManager on each call. create derives the local
 * id from the portal id and the remote role id. createForImport persists in a new transaction
 * without deriving an id or looking anything up.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlRoleFacade implements GmoodleMdlRoleFacadeLocal,GmoodleMdlRoleFacadeRemote {

    /**
     * Injected persistence context, shared with each DAO that getDao creates.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(GmoodleMdlRole gmoodleMdlRole) {
        // Same id rule as for assignments: portal 2 with role 5 becomes "25", stored as 25; a
        // result beyond Long range throws NumberFormatException.
        gmoodleMdlRole.setId(new Long(""+gmoodleMdlRole.getIdPortal().getId() + gmoodleMdlRole.getIdRole()));
        em.persist(gmoodleMdlRole);
    }

    @Override
    public void edit(GmoodleMdlRole gmoodleMdlRole) {
        em.merge(gmoodleMdlRole);
    }

    @Override
    public void remove(GmoodleMdlRole gmoodleMdlRole) {
        // The entity is merged first because remove rejects detached instances.
        em.remove(em.merge(gmoodleMdlRole));
    }

    @Override
    public GmoodleMdlRole find(Object id) {
        return em.find(GmoodleMdlRole.class, id);
    }

    @Override
    public List<GmoodleMdlRole> findAll() {
        // Returns the roles of every portal, with no portal filter.
        return em.createQuery("select object(o) from GmoodleMdlRole as o").getResultList();
    }

     @Override
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }

    @Override
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
    }

    @Override
    public List<GmoodleMdlRole> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
    }



    @Override
    public List<GmoodleMdlRole> findByPortal(Long idPortal) {
          return getDao().findByPortal(idPortal);
    }

    @Override
    public Long getMaxMdlId(Long idPortal) {
          return getDao().getMaxMdlId(idPortal);
    }

    @Override
    public boolean existByPortal(Long idPortal) {
          return getDao().existByPortal(idPortal);
    }

    @Override
    public void updateForImport(GmoodleMdlRole o) {
      getDao().updateForImport(o);
    }

    /**
     * The insert commits independently of any caller transaction, and the entity keeps the id it
     * already carries because create's id rule is not applied here.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlRole o) {
         em.persist(o);
        // The flush makes insert failures throw inside this method instead of at the container
        // commit.
        em.flush();
    }

    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }

    @Override
  public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
      return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }

    /**
     * Each call gets its own DAO wrapping the shared EntityManager; nothing is cached between
     * calls.
     */
    private GmoodleMdlRoleDAO getDao(){
        return  new GmoodleMdlRoleDAO(em);
    }
}
