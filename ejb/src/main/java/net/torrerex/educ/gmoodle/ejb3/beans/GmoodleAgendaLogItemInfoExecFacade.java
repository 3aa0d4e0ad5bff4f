/*
 * Stateless facade for GmoodleAgendaLogItemInfoExec, laid out like the agenda log item facade.
 * Basic entity operations use the injected EntityManager. Deletes by id, list, portal or agenda,
 * plus searches, go to a GmoodleAgendaLogItemInfoExecDAO made on that same EntityManager, so both
 * kinds of work run in one transaction. The manual-id flag must be set before create for a
 * supplied id to survive.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleAgendaLogItemInfoExecDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemInfoExecFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemInfoExecFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodleAgendaLogItemInfoExecFacade implements GmoodleAgendaLogItemInfoExecFacadeLocal, GmoodleAgendaLogItemInfoExecFacadeRemote {
	@PersistenceContext 
	private EntityManager em;
	
	/**
	 * This is instance state on a stateless bean, so a value set through setGenerateIdManually may
	 * not reach the instance that later serves create.
	 */
	private boolean generateIdManually;
	
	@Override
	public void create(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec) {
		// Unless the flag is true, any id the caller set is overwritten with one from
		// FabricaID.getMaxId for this table's prefix constant.
		if(!generateIdManually) {
			gmoodleAgendaLogItemInfoExec.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_AGENDA_LOG_ITEM_INFO_EXEC, GmoodleAgendaLogItemInfoExec.class.getName()));
		}
		em.persist(gmoodleAgendaLogItemInfoExec);
	}
	
	@Override
	public void edit(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec) {
		em.merge(gmoodleAgendaLogItemInfoExec);
	}
	
	@Override
	public void remove(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec) {
		// A detached argument is merged first because em.remove needs a managed instance.
		em.remove(em.merge(gmoodleAgendaLogItemInfoExec));
	}
	
	@Override
	public GmoodleAgendaLogItemInfoExec find(Object id) {
		// Returns null when no row has this id.
		return em.find(GmoodleAgendaLogItemInfoExec.class,id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GmoodleAgendaLogItemInfoExec> findAll() {
		// The query has no where clause and no ordering, so every row is loaded in whatever order
		// the database returns.
		Query q=em.createQuery("select object(o) from GmoodleAgendaLogItemInfoExec as o");
		return (List<GmoodleAgendaLogItemInfoExec>) q.getResultList();
	}
	
	
	@Override
	public int remove(Long id) {
		return getDao().remove(id);
	}
	
	@Override
	public int remove(List ids) {
		return getDao().remove(ids);
	}

	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}
	
			
	@Override
	public Long searchCount(GmoodleAgendaLogItemInfoExecDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleAgendaLogItemInfoExec> search(GmoodleAgendaLogItemInfoExecDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public int deleteByIdPortal(Long idPortal) {
		return getDao().deleteByIdPortal(idPortal);
	}

	@Override
	public int deleteByIdAgenda(Long idAgenda) {
		return getDao().deleteByIdAgenda(idAgenda);
	}
	
	
	private GmoodleAgendaLogItemInfoExecDAO getDao(){
		// Each call gets a fresh DAO on the same EntityManager.
		return new GmoodleAgendaLogItemInfoExecDAO(em);
	}

	public boolean isGenerateIdManually() {
		return generateIdManually;
	}

	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
	}

	

}
