/*
 * Manages GmoodleIportal rows. create and edit prepare the entity before handing it to the
 * injected EntityManager. Bulk updates, counts, lookups by portal and the findRemote family go to
 * a GmoodleIportalDAO built on that EntityManager. The findRemote calls take a portal, a portal
 * with a JDBC Statement, a sync DTO, or a list of portals, and pass on any Exception the DAO
 * throws.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleIportalDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleIportalFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodleIportalFacade implements GmoodleIportalFacadeLocal, GmoodleIportalFacadeRemote {
	@PersistenceContext 
	private EntityManager em;

	@Override
	public void create(GmoodleIportal gmoodleIportal) {
		// There is no manual-id option here: the id is always replaced, and the creation time,
		// counter time and counter are reset, so the current time and a zero counter are stored
		// whatever the caller set.
		gmoodleIportal.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_IPORTAL, GmoodleIportal.class.getName()));
		gmoodleIportal.setTime(new Date());
		gmoodleIportal.setUsereditcountutime(new Date());
		gmoodleIportal.setUsereditcount(0L);
		em.persist(gmoodleIportal);
	}
	
	@Override
	public void edit(GmoodleIportal gmoodleIportal) {
		// Swaps the portal reference for the managed GmoodlePortal with the same id before
		// merging. getIdPortal must not be null, and an id with no matching portal row leaves the
		// reference null.
		gmoodleIportal.setIdPortal(em.find(GmoodlePortal.class, gmoodleIportal.getIdPortal().getId()));
		em.merge(gmoodleIportal);
	}
	
	
	@Override
	public void remove(GmoodleIportal gmoodleIportal) {
		// A detached argument is merged first because em.remove needs a managed instance.
		em.remove(em.merge(gmoodleIportal));
	}
	
	@Override
	public GmoodleIportal find(Object id) {
		// Returns null when no GmoodleIportal has this id.
		return em.find(GmoodleIportal.class,id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GmoodleIportal> findAll() {
		Query q=em.createQuery("select object(o) from GmoodleIportal as o");
		return (List<GmoodleIportal>) q.getResultList();
	}
	
	

	@Override
	public void updateMany(List<GmoodleIportal> iportalList) {
		this.getDao().updateMany(iportalList);		
	}

	@Override
	public int remove(Long id){
		return getDao().remove(id);
	}
	
	@Override
	public int removeAll(List ids){
		return getDao().removeAll(ids);
	}
	
	@Override
	public boolean exist(Long id){
		return getDao().exist(id);
	}
	
	@Override
	public int updateConnectionBd(Long idPortal,boolean connectionBd){
		return getDao().updateConnectionBd(idPortal, connectionBd);
	}
	
	@Override
	public GmoodleIportal findByIdPortal(Long portalId){
		return getDao().findByIdPortal(portalId);
	}
	
	@Override
	public GmoodleIportal findRemote(GmoodlePortal portal) throws Exception {
		return getDao().findRemote(portal);
	}

	@Override
	public GmoodleIportal findRemote(Statement stm,GmoodlePortal portal) throws Exception {
		return getDao().findRemote(stm,portal);
	}

	@Override
	public void update(GmoodleIportal iportal) {
		getDao().update(iportal);		
	}

	@Override
	public int updateUsereditcount(Long idPortal,Long usereditcount) {
		return getDao().updateUsereditcount(idPortal, usereditcount);
	}

	@Override
	public List<GmoodleIportal> findRemoteAll(List<GmoodlePortal> portalList)	throws Exception {
		return getDao().findRemoteAll(portalList);
	}

	@Override
	public Long countUsereditcount(Long idPortal, Date usereditcountutimeMax) {
		return getDao().countUsereditcount(idPortal, usereditcountutimeMax);
	}

	@Override
	public GmoodleIportal findRemote(GMoodleHttpSyncDTO syncDto) throws Exception {
		return getDao().findRemote(syncDto);
	}

	@Override
	public Long count(Long idPortal) {
		return getDao().count(idPortal);
	}

	@Override
	public Long countUser(Long idPortal) {
		return getDao().countUser(idPortal);
	}

	/**
	 * Built anew on each call over the same EntityManager, so DAO work shares the caller's
	 * transaction.
	 */
	private GmoodleIportalDAO getDao(){
		return new GmoodleIportalDAO(em);
	}
	

	

}
