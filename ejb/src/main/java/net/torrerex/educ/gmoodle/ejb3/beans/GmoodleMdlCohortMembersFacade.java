/*
 * Stateless session bean for per-portal cohort membership records, with the same layout as the
 * cohort facade. Direct persistence calls go through the injected EntityManager, and all queries,
 * counts and portal-wide deletes go to a GmoodleMdlCohortMembersDAO. Remote reads for import come
 * as a count and a paged fetch, either over a caller's Statement and portal or over an HTTP sync
 * DTO. Each fetched record can then be inserted through createForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortMembersDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortMembersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCohortMembersFacade implements GmoodleMdlCohortMembersFacadeLocal {
    @PersistenceContext private EntityManager em;
    

    public void create(GmoodleMdlCohortMembers gmoodleMdlCohortMembers) {
    	// The id is the portal id followed by the members id as decimal digits: portal 2 and
    	// members id 170 give 2170. A null portal throws NullPointerException before anything is
    	// persisted.
    	gmoodleMdlCohortMembers.setId(new Long(""+gmoodleMdlCohortMembers.getIdPortal().getId()+gmoodleMdlCohortMembers.getIdMembers()));
        em.persist(gmoodleMdlCohortMembers);
    }

    public void edit(GmoodleMdlCohortMembers gmoodleMdlCohortMembers) {
        em.merge(gmoodleMdlCohortMembers);
    }

    public void remove(GmoodleMdlCohortMembers gmoodleMdlCohortMembers) {
        // The argument may be detached, so merge returns the managed copy that remove needs.
        em.remove(em.merge(gmoodleMdlCohortMembers));
    }

    public GmoodleMdlCohortMembers find(Object id) {
        return em.find(GmoodleMdlCohortMembers.class, id);
    }

    public List<GmoodleMdlCohortMembers> findAll() {
        // Returns all membership rows of every portal in one unpaged list.
        return em.createQuery("select object(o) from GmoodleMdlCohortMembers as o").getResultList();
    }
    
    public int deleteByIdPortal(Long idPortal){
    	return getDao().deleteByIdPortal(idPortal);
    }
    

    
    /**
     * The Statement belongs to the caller; this facade neither opens nor closes it and only passes
     * it to the DAO with the portal and filter values.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
		
		return getDao().findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlCohortMembers> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		
		return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
	}
    
	public Long getMaxMdlId(Long idPortal){
		return getDao().getMaxMdlId(idPortal);
	}
	
	
	public boolean existByPortal(Long idPortal){
		return getDao().existByPortal(idPortal);
	}
	
	public void updateForImport(GmoodleMdlCohortMembers o){
		getDao().updateForImport(o);
	}
	
	/**
	 * Runs in a fresh transaction that commits on return, and flush forces the INSERT now, so a
	 * constraint error surfaces as an exception from this call instead of at a later commit.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createForImport(GmoodleMdlCohortMembers o){
		em.persist(o);
		em.flush();
	}
	
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
		return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlCohortMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
	}
    
	public Long searchCount(GmoodleMdlCohortMembersDTOP pesq){
		return getDao().searchCount(pesq);
	}
	
	public List<GmoodleMdlCohortMembers> search(GmoodleMdlCohortMembersDTOP pesq){
		return getDao().search(pesq);
	}
	
	
    private GmoodleMdlCohortMembersDAO getDao() {
        return new GmoodleMdlCohortMembersDAO(em);
    }
    
    
}
