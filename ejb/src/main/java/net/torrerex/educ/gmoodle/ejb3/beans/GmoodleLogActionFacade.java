/*
 * Keeps GmoodleLogAction records identified by entity, module and action, along with their action
 * class. Single creates go straight to the EntityManager, and list creates add an existence check
 * first. Bulk creates, copying from a template portal, class updates, counts and lookups of
 * unclassified actions or logs go to a GmoodleLogActionDAO made on the same EntityManager. The
 * updateLogAction overload with a Connection hands the caller's JDBC connection to the DAO and
 * passes on any Exception it throws.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dao.GmoodleLogActionDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleLogActionFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleLogActionFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;

@Stateless
public class GmoodleLogActionFacade implements GmoodleLogActionFacadeLocal, GmoodleLogActionFacadeRemote {
	@PersistenceContext 
	private EntityManager em;
	
	@Override
	public void create(GmoodleLogAction gmoodleLogAction) {
		// Persists the entity as given, with no id assignment and no duplicate check; the list
		// create below adds the check.
		em.persist(gmoodleLogAction);
	}
	@Override
	public void create(List<GmoodleLogAction> list) {
		// A null list is ignored. Items the DAO already reports for their entity, module and
		// action are skipped, so the same list can be passed again without adding those items
		// twice.
		if(list!=null){
			for(int i=0; i<list.size();i++){
				GmoodleLogAction o= list.get(i);
				// The item's entity value is what gets passed as the entity argument of exist.
				if(!exist(o.getEntity(), o.getModule(), o.getAction())){
					this.create(o);
				}
			}
		}
	}
	@Override
	public void edit(GmoodleLogAction gmoodleLogAction) {
		em.merge(gmoodleLogAction);
	}
	
	@Override
	public void remove(GmoodleLogAction gmoodleLogAction) {
		// Merging first hands em.remove a managed instance even when the argument is detached.
		em.remove(em.merge(gmoodleLogAction));
	}
	
	@Override
	public GmoodleLogAction find(Object id) {
		return em.find(GmoodleLogAction.class,id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GmoodleLogAction> findAll() {
		Query q=em.createQuery("select object(o) from GmoodleLogAction as o");
		return (List<GmoodleLogAction>) q.getResultList();
	}
	
	

	@Override
	public int remove(Long id) {
		return this.getDao().remove(id);
	}
	
	@Override
	public int remove(List ids) {
		return this.getDao().remove(ids);
	}

	@Override
	public boolean exist(Long id) {
		return this.getDao().exist(id);
	}
	
	@Override
	public boolean exist(Long entity, String module, String action){
		return this.getDao().exist(entity, module, action);
	}
	
	
	/**
	 * Sets the type for a single id; the list overload further down takes ids and an action class
	 * the same way.
	 */
	@Override
	public int updateType(Long id,Integer type) {
		return this.getDao().updateType(id, type);
	}
	@Override
	public int create(Long entity,List listAction) {
		return this.getDao().create(entity, listAction);
	}
	
	/**
	 * The actions come from getLogAction for this same entity and are then created under it.
	 */
	@Override
	public int create(Long entity) {
		List listAction=this.getLogAction(entity);
		return this.getDao().create(entity, listAction);
	}
	
	/**
	 * Copies actions from a template portal: the list is read with
	 * getLogActionByPortal(idPortalTemplete) and created under entity.
	 */
	@Override
	public int create(Long entity,Long idPortalTemplete) {
		List listAction=this.getLogActionByPortal(idPortalTemplete);
		return this.getDao().create(entity, listAction);
	}
	
	@Override
	public List getLogAction(Long entity){
		return getDao().getLogAction(entity);
	}
	@Override
	public List getLogActionByPortal(Long idPortal){
		return getDao().getLogActionByPortal(idPortal);
	}
	@Override
	public Long searchCount(GmoodleLogActionDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleLogAction> search(GmoodleLogActionDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public List getModule(Long entity) {
		return getDao().getModule(entity);
	}

	@Override
	public Long countLog(Long entity) {
		return getDao().countLog(entity);
	}

	@Override
	public Long countLogActionClass(Long entity) {
		return getDao().countLogActionClass(entity);
	}

	@Override
	public Long countLogActionNoClass(Long entity) {
		return getDao().countLogActionNoClass(entity);
	}

	@Override
	public int updateType(List ids, Integer actionClass) {
		return getDao().updateType(ids, actionClass);
	}

	@Override
	public int cleanLogActionClass(Long entity) {
		return getDao().cleanLogActionClass(entity);
	}

	/**
	 * The map pairs String keys with Integer classes as the DAO builds them, and both
	 * updateLogAction overloads take a map of this shape.
	 */
	@Override
	public Map<String, Integer> getActionClassMap(Long entity) {
		return getDao().getActionClassMap(entity);
	}
	@Override
	public List getLogActionNoClass(Long entity, int maxRow) {
		return getDao().getLogActionNoClass(entity, maxRow);
	}

	@Override
	public int updateLogClassAction(Long idLog, Integer actionClass) {
		return getDao().updateLogClassAction(idLog, actionClass);
	}
	
	
	@Override
	public int updateLogAction(List logs, Map<String, Integer> mlogActionType) {
		return getDao().updateLogAction(logs, mlogActionType);
	}


	@Override
	public List getLogActionNoClassByPortal(Long idPortal, int maxRow) {
		return getDao().getLogActionNoClassByPortal(idPortal, maxRow);
	}

	@Override
	public int updateLogAction(Connection conn, List logs, Map<String, Integer> mlogActionType) throws Exception {
		return getDao().updateLogAction(conn, logs, mlogActionType);
	}

	@Override
	public List getAction(Long entity, String module) {
		return getDao().getAction(entity, module);
	}
	
	/**
	 * A new DAO is made on each call over the shared EntityManager, so DAO writes and the persist
	 * calls above join the same transaction.
	 */
	private GmoodleLogActionDAO getDao(){
		return new GmoodleLogActionDAO(em);
	}
}
