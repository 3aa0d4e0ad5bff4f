/*
 * Stateless session bean that stores and queries per-portal cohort records. create, edit, remove,
 * find and findAll use the injected EntityManager directly. The other methods hand their arguments
 * unchanged to a DAO built over that same EntityManager. Remote import comes as a count plus a
 * paged fetch, offered over a caller's JDBC Statement or over a GMoodleHttpSyncDTO, and
 * createForImport stores one record in its own transaction.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCohortFacade implements GmoodleMdlCohortFacadeLocal {
    @PersistenceContext private EntityManager em;
    

    public void create(GmoodleMdlCohort gmoodleMdlCohort) {
    	// The key is the portal id and the cohort id joined as decimal text and parsed back:
    	// portal 3 and cohort 45 give "345", so id 345. A null cohort id yields text ending in
    	// "null", and new Long then throws NumberFormatException.
    	gmoodleMdlCohort.setId(new Long(""+gmoodleMdlCohort.getIdPortal().getId()+gmoodleMdlCohort.getIdCohort()));
        em.persist(gmoodleMdlCohort);
    }

    public void edit(GmoodleMdlCohort gmoodleMdlCohort) {
        em.merge(gmoodleMdlCohort);
    }

    public void remove(GmoodleMdlCohort gmoodleMdlCohort) {
        // em.remove accepts only a managed instance, so a detached argument is merged first and
        // the managed copy is removed.
        em.remove(em.merge(gmoodleMdlCohort));
    }

    public GmoodleMdlCohort find(Object id) {
        return em.find(GmoodleMdlCohort.class, id);
    }

    public List<GmoodleMdlCohort> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlCohort as o").getResultList();
    }
    
    public int deleteByIdPortal(Long idPortal){
    	return getDao().deleteByIdPortal(idPortal);
    }

    
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
		
		return getDao().findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlCohort> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		
		return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
	}
    
	public Long getMaxMdlId(Long idPortal){
		return getDao().getMaxMdlId(idPortal);
	}
		
	public boolean existByPortal(Long idPortal){
		return getDao().existByPortal(idPortal);
	}
	
	
	public void updateForImport(GmoodleMdlCohort o){
		getDao().updateForImport(o);
	}
	
	/**
	 * REQUIRES_NEW suspends the caller's transaction and commits this insert alone, so earlier
	 * imported rows stay stored if a later one fails. Unlike create, the id already on o is kept.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createForImport(GmoodleMdlCohort o){
		em.persist(o);
		em.flush();
	}
	
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
		return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlCohort> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
	}
	
	public Long searchCount(GmoodleMdlCohortDTOP pesq){
		return getDao().searchCount(pesq);
	}
	
	public List<GmoodleMdlCohort> search(GmoodleMdlCohortDTOP pesq){
		return getDao().search(pesq);
	}
	
	public Long getLastTimemodified(Long idPortal){
		return getDao().getLastTimemodified(idPortal);
	}
	
    /**
     * A new DAO is built on each call over the injected EntityManager, so it shares the current
     * persistence context and transaction and keeps no state between calls.
     */
    private GmoodleMdlCohortDAO getDao() {
        return new GmoodleMdlCohortDAO(em);
    }
    
    
   
}
