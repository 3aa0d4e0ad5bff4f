/*
 * Keeps course status records. Entity operations use the injected EntityManager, while
 * duplicate-name checks, trash-flag changes, name lookups, searches and deletes go to a
 * GmoodleCourseStatusDAO built on it for each call. create reads generateIdManually, so a client
 * sets the flag on its own instance before any creates.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleCourseStatusDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleCourseStatusDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleCourseStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful facade for GmoodleCourseStatus. Name checks, trash flag updates and searches are
 * passed straight to GmoodleCourseStatusDAO.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class GmoodleCourseStatusFacade implements GmoodleCourseStatusFacadeLocal, GmoodleCourseStatusFacadeRemote {
	@PersistenceContext 
	private EntityManager em;
	
	/**
	 * This flag belongs to the client holding this instance and starts false; while false, create
	 * fills in the id.
	 */
	private boolean generateIdManually;
	
	public void create(GmoodleCourseStatus gmoodleCourseStatus) {
		// An id is assigned unless the flag is true and the entity already carries an id. So an
		// entity in manual mode with a null id still gets one from FabricaID.getMaxId rather than
		// being persisted without one.
		if (!generateIdManually || gmoodleCourseStatus.getId() == null) {
			gmoodleCourseStatus.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_COURSE_SATUS, GmoodleCourseStatus.class.getName()));
		}
		em.persist(gmoodleCourseStatus);
	}
	
	public void edit(GmoodleCourseStatus gmoodleCourseStatus) {
		// The argument stays detached after merge, so later changes to it are not saved unless
		// edit is called again.
		em.merge(gmoodleCourseStatus);
	}
	
	public void remove(GmoodleCourseStatus gmoodleCourseStatus) {
		// Merging first gives em.remove the managed instance it needs when the argument arrives
		// detached.
		em.remove(em.merge(gmoodleCourseStatus));
	}
	
	public GmoodleCourseStatus find(Object id) {
		return em.find(GmoodleCourseStatus.class,id);
	}
	
	@SuppressWarnings("unchecked")
	public List<GmoodleCourseStatus> findAll() {
		Query q=em.createQuery("select object(o) from GmoodleCourseStatus as o");
		return (List<GmoodleCourseStatus>) q.getResultList();
	}	
	
	public int remove(Long id) {
		return getDao().remove(id);
	}
	
	public int remove(List ids) {
		return getDao().remove(ids);
	}

	public boolean exist(Long id) {
		return getDao().exist(id);
	}	
			
	/**
	 * existCreate hands the DAO an entity and a name. existEdit also passes the record's own id,
	 * and the boolean returned is the DAO's answer.
	 */
	public boolean existCreate(Long entity,String nome){
		return getDao().existCreate(entity, nome);
	}

	public boolean existEdit(Long entity,Long id,String nome){
		return getDao().existEdit(entity,id, nome);
	}

	public Long searchCount(GmoodleCourseStatusDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	public List<GmoodleCourseStatus> search(GmoodleCourseStatusDTOP pesq) {
		return getDao().search(pesq);
	}

	/**
	 * The lixo flag is written through the DAO for one id, or for a list in the overload below.
	 * The int returned is whatever the DAO reports.
	 */
	public int editLixo(Long id,boolean lixo) {
		return getDao().editLixo(id, lixo);
	}

	public int editLixo(List ids,boolean lixo){
		return getDao().editLixo(ids, lixo);
	}

	public List getName(List ids) {
		return getDao().getName(ids);
	}

	public String getName(Long id) {
		return getDao().getName(id);
	}

	/**
	 * A new DAO on every call, sharing the EntityManager and so the caller's transaction.
	 */
	private GmoodleCourseStatusDAO getDao(){
		return new GmoodleCourseStatusDAO(em);
	}

	public boolean isGenerateIdManually() {
		return generateIdManually;
	}

	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
	}

	

}
