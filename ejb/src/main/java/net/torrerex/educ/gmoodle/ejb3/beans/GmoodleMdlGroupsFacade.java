/*
 * Stateless EJB that exposes persistence operations for GmoodleMdlGroups through both a local and
 * a remote interface. Create, edit, remove, find and findAll call the container-injected
 * EntityManager directly. Every other method builds a GmoodleMdlGroupsDAO over that same
 * EntityManager and delegates to it, so both paths share one persistence context and the caller's
 * transaction. Import methods receive either a caller-owned JDBC Statement or Connection, or a
 * GMoodleHttpSyncDTO, and pass it through unchanged. Two import writes run in their own
 * transactions, so their results commit apart from the surrounding work.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGroupsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Facade para a classe GmoodleMdlGroups
 */
@Stateless
public class GmoodleMdlGroupsFacade implements GmoodleMdlGroupsFacadeLocal, GmoodleMdlGroupsFacadeRemote {

   /**
    * Injected by the container and shared with every DAO that getDao creates, so DAO queries see
    * entities persisted here before commit.
    */
   @PersistenceContext
   private EntityManager em;

   
   @Override
   public void create(GmoodleMdlGroups gmoodleMdlGroups){
      em.persist(gmoodleMdlGroups);
   }

   @Override
   public void edit(GmoodleMdlGroups gmoodleMdlGroups){
      // The managed copy returned by merge is discarded, so the argument stays detached and
      // changes made to it after this call are not saved.
      em.merge(gmoodleMdlGroups);
   }

   
   @Override   
   public void remove(GmoodleMdlGroups gmoodleMdlGroups){
      // EntityManager.remove accepts only managed instances, so a detached argument is merged
      // first to obtain the managed copy that is then deleted.
      em.remove(em.merge(gmoodleMdlGroups));
   }

   @Override
   public GmoodleMdlGroups find(Object id){
      return em.find(GmoodleMdlGroups.class, id);
   }

   @Override
   public List<GmoodleMdlGroups> findAll() {
      // Loads every row at once with no paging; getResultList returns an unchecked raw List.
      return em.createQuery("select object(o) from GmoodleMdlGroups as o").getResultList();
   }
   
   @Override
   public boolean exist(Long id) {
      return getDao().exist(id);
   }


	/**
	 * The Statement belongs to the caller; this method neither opens nor closes it.
	 */
	@Override
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
	}
	@Override
	 public List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		  return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	   }
  @Override
   public List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal, List listIds) throws Exception {
      return getDao().findRemoteForImport(stm, portal, listIds);
   }
   
   
   @Override
   public Long getMaxMdlId(Long idPortal) {
      return getDao().getMaxMdlId(idPortal);
   }

	@Override
	public Long searchCount(GmoodleMdlGroupsDTOP pesq) {

		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public Long searchCountRemote(Statement stm,GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq) throws Exception {
		return getDao().searchCountRemote(stm,portal,pesq);
	}

	@Override
	public List<GmoodleMdlGroups> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsDTOP pesq) throws Exception {
		return getDao().searchRemote(stm,portal,pesq);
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
	public void updateForImport(GmoodleMdlGroups o) {
		getDao().updateForImport(o);
	}
	  /**
	   * REQUIRES_NEW suspends any caller transaction and commits when this returns, so a failed
	   * update rolls back alone; it takes effect only when the call goes through the bean's
	   * interface, not through a plain call from inside this class.
	   */
	  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public int updateInfoForImport(GmoodleMdlGroups o) {	 	
	  return getDao().updateInfoForImport(o);
	}
	 @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	    @Override
	public void createForImport(GmoodleMdlGroups o) {
		em.persist(o);
		// Flushing forces the INSERT now, so constraint violations are thrown from this call
		// inside its own transaction instead of at a later commit.
		em.flush();
	}
	@Override
	public Long getLastTimemodified(Long idPortal) {
		return getDao().getLastTimemodified(idPortal);
	}
	
	@Override
	public int updateInfoAccessConsolidated(Connection conn,Long course) throws Exception {
	
		return getDao().updateInfoAccessConsolidated(conn,course);
	}

	@Override
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(syncDto,operacao, filtroOperacao);
	}

	@Override
	public List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
	}
	
	@Override
	public String getName(Long id) {
		return getDao().getName(id);
	}
	
   /**
    * Each call builds a new DAO around the shared EntityManager; the DAO carries no state from one
    * call to the next.
    */
   private GmoodleMdlGroupsDAO getDao() {
      return new GmoodleMdlGroupsDAO(em);
   }

}
