/*
 * Stateless EJB that does for GmoodleMdlGroupsMembers what the groups facade does for groups.
 * Create, edit, remove, find and findAll use the injected EntityManager directly. All other calls,
 * including the import queries and the lookups by group and course, go to a
 * GmoodleMdlGroupsMembersDAO built on that EntityManager per call. Only createForImport opens its
 * own transaction; every other method joins the caller's transaction under the container default.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGroupsMembersDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsMembersFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Facade para a classe GmoodleMdlGroupsMembers
 */
@Stateless
public class GmoodleMdlGroupsMembersFacade implements GmoodleMdlGroupsMembersFacadeLocal, GmoodleMdlGroupsMembersFacadeRemote {

   /**
    * Container-managed; every DAO built by getDao shares it, so their reads and writes fall in the
    * same persistence context.
    */
   @PersistenceContext
   private EntityManager em;

   
   @Override
   public void create(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers){
      em.persist(gmoodleMdlGroupsMembers);
   }

   @Override
   public void edit(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers){
      // The merged managed instance is not returned, so callers that keep using their own object
      // are working on a detached copy.
      em.merge(gmoodleMdlGroupsMembers);
   }

   
   @Override   
   public void remove(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers){
      // Merging first turns a detached member into the managed instance that remove requires;
      // passing a detached object straight to remove would throw.
      em.remove(em.merge(gmoodleMdlGroupsMembers));
   }

   @Override
   public GmoodleMdlGroupsMembers find(Object id){
      return em.find(GmoodleMdlGroupsMembers.class, id);
   }

   @Override
   public List<GmoodleMdlGroupsMembers> findAll() {
      // Returns all membership rows unpaged, which can be large.
      return em.createQuery("select object(o) from GmoodleMdlGroupsMembers as o").getResultList();
   }
   
   @Override
   public boolean exist(Long id) {
      return getDao().exist(id);
   }


	/**
	 * The caller must supply an open Statement and is responsible for closing it afterwards.
	 */
	@Override
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	}

	@Override
	 public List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		  return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	   }

   @Override
   public Long getMaxMdlId(Long idPortal) {
      return getDao().getMaxMdlId(idPortal);
   }
	@Override
	public Long searchCount(GmoodleMdlGroupsMembersDTOP pesq) {

		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public Long searchCountRemote(Statement stm,GmoodlePortal portal, GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		return getDao().searchCountRemote(stm, portal, pesq);
	}

	@Override
	public List<GmoodleMdlGroupsMembers> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		return getDao().searchRemote(stm, portal, pesq);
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
	public void updateForImport(GmoodleMdlGroupsMembers o) {
		getDao().updateForImport(o);
		
	}

	
	  /**
	   * Runs in a fresh transaction that commits on return, independent of any import transaction
	   * in progress; it is not applied when invoked from within this bean.
	   */
	  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	    @Override
		public void createForImport(GmoodleMdlGroupsMembers o) {
			em.persist(o);
			// Flushing sends the INSERT immediately, so a duplicate or constraint error is raised
			// here rather than deferred to commit.
			em.flush();			
		}

	@Override
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
	}

	@Override
	public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
	}
	
	@Override
	public List getMeMembersIdByGroupId(Long id) {		
		// Returns a raw List exactly as the DAO builds it for the given group id.
		return getDao().getMeMembersIdByGroupId(id);
	}
	@Override
	public Map<Long,String> getMapGroupNameByCourse(Long coureid) {		
		// The map comes straight from the DAO for the given coureid; this facade adds nothing to
		// it.
		return getDao().getMapGroupNameByCourse(coureid);
	}
	
   /**
    * A new DAO per call, wrapping the shared EntityManager.
    */
   private GmoodleMdlGroupsMembersDAO getDao() {
      return new GmoodleMdlGroupsMembersDAO(em);
   }

}
