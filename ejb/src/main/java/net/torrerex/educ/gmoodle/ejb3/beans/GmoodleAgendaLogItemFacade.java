/*
 * Stateless session facade for GmoodleAgendaLogItem. create, edit, remove, find and findAll work
 * directly on the injected EntityManager. The id-based deletes, the existence check, searches,
 * per-portal and per-agenda deletes, and the course and success queries go to a
 * GmoodleAgendaLogItemDAO built on that same EntityManager, so all of this work runs in the
 * caller's transaction and persistence context. create reads the generateIdManually flag, so
 * setGenerateIdManually must come before create for a caller-supplied id to be kept.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleAgendaLogItemDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodleAgendaLogItemFacade implements GmoodleAgendaLogItemFacadeLocal, GmoodleAgendaLogItemFacadeRemote {
	@PersistenceContext 
	private EntityManager em;
	
	/**
	 * Starts false. The flag lives on the bean instance, and because the bean is stateless the
	 * container may send a later call to another pooled instance that still holds false.
	 */
	private boolean generateIdManually;
	
	@Override
	public void create(GmoodleAgendaLogItem gmoodleAgendaLogItem) {
		// With the flag false, the id comes from FabricaID.getMaxId, given the entity manager,
		// this table's prefix constant and the class name. With the flag true, the id already on
		// the entity is persisted unchanged.
		if(!generateIdManually) {
			gmoodleAgendaLogItem.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_AGENDA_LOG_ITEM, GmoodleAgendaLogItem.class.getName()));
		}
		em.persist(gmoodleAgendaLogItem);
	}
	
	@Override
	public void edit(GmoodleAgendaLogItem gmoodleAgendaLogItem) {
		// merge copies the argument's state onto a managed instance and leaves the argument
		// unmanaged, so changes made to it after this call are not saved.
		em.merge(gmoodleAgendaLogItem);
	}
	
	@Override
	public void remove(GmoodleAgendaLogItem gmoodleAgendaLogItem) {
		// em.remove accepts only managed instances, so a detached argument is merged first and the
		// managed copy is removed.
		em.remove(em.merge(gmoodleAgendaLogItem));
	}
	
	@Override
	public GmoodleAgendaLogItem find(Object id) {
		return em.find(GmoodleAgendaLogItem.class,id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GmoodleAgendaLogItem> findAll() {
		Query q=em.createQuery("select object(o) from GmoodleAgendaLogItem as o");
		return (List<GmoodleAgendaLogItem>) q.getResultList();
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
	public Long searchCount(GmoodleAgendaLogItemDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP pesq) {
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

	@Override
	public int editByIdLogCourse(GmoodleAgendaLogItem dto) {
		return getDao().editByIdLogCourse(dto);
	}


	@Override
	public List countExecSuccess(GmoodleAgendaLogItemDTOP pesq) {
		return getDao().countExecSuccess(pesq);
	}

	@Override
	public List getCoursesByLogId(Long logid, int maxRow) {
		return getDao().getCoursesByLogId(logid,maxRow);
	}

	@Override
	public List getCoursesByAgendaId(Long agendaId, int maxRow) {
		return getDao().getCoursesByAgendaId(agendaId,maxRow);
	}

	@Override
	public List countExecSuccess(Long logid) {
		return getDao().countExecSuccess(logid);
	}

	@Override
	public List<GmoodleAgendaLogItem> getByIdLog(Long logid) {
		return getDao().getByIdLog(logid);
	}

	/**
	 * A new DAO is built on each call over the shared EntityManager, so DAO writes and the persist
	 * above land in the same transaction.
	 */
	private GmoodleAgendaLogItemDAO getDao(){
		return new GmoodleAgendaLogItemDAO(em);
	}

	public boolean isGenerateIdManually() {
		return generateIdManually;
	}

	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
	}

	

}
