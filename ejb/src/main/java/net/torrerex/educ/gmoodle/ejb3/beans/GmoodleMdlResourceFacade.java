/*
 * Stateless EJB offering create, edit, remove, find and findAll for GmoodleMdlResource entities
 * through the injected EntityManager, with the id built from the portal and the resource.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlResourceFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlResourceFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlResource;

@Stateless
public class GmoodleMdlResourceFacade implements GmoodleMdlResourceFacadeLocal, GmoodleMdlResourceFacadeRemote{
	@PersistenceContext
	private EntityManager em;
	
	public void create(GmoodleMdlResource gmoodleMdlResource){
		// The id is the portal's id followed by idResource, as decimal text, so getIdPortal() and
		// its id must be set before persisting.
		gmoodleMdlResource.setId(new Long(""+gmoodleMdlResource.getIdPortal().getId()+gmoodleMdlResource.getIdResource()));
		em.persist(gmoodleMdlResource);
	}

	public void edit(GmoodleMdlResource gmoodleMdlResource) {
		em.merge(gmoodleMdlResource);
	}

	public void remove(GmoodleMdlResource gmoodleMdlResource){
		// em.remove needs a managed instance, so a detached entity is merged first and the managed
		// copy is removed.
		em.remove(em.merge(gmoodleMdlResource));
	}

	public GmoodleMdlResource find(Object id){
		return em.find(GmoodleMdlResource.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<GmoodleMdlResource> findAll(){
		// Returns every row with no filter or paging.
		return em.createQuery("select object(o) from GmoodleMdlResource as o").getResultList();
	}

}
