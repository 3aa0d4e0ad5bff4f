/*
 * Stateless session bean, reachable through both a local and a remote interface, that stores and
 * reads per-portal configuration records. The EntityManager handles create, edit, remove, find and
 * findAll. Everything else is handed to a GmoodleMdlConfigDAO, including key lookups against the
 * local table and against a remote database reached through a caller's Statement. Searches come in
 * local and remote forms, each paired with a count. The import methods follow the same count, page
 * and insert pattern as the other facades.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlConfigDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlConfigFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlConfigFacade implements GmoodleMdlConfigFacadeLocal, GmoodleMdlConfigFacadeRemote {
    @PersistenceContext private EntityManager em;
    

    public void create(GmoodleMdlConfig gmoodleMdlConfig) {
    	// The key joins portal id and config id as text: portal 7 and config id 12 become "712",
    	// which is 712. getIdPortal() must not be null.
    	gmoodleMdlConfig.setId(new Long(""+gmoodleMdlConfig.getIdPortal().getId()+gmoodleMdlConfig.getIdConfig()));
        em.persist(gmoodleMdlConfig);
    }

    public void edit(GmoodleMdlConfig gmoodleMdlConfig) {
        em.merge(gmoodleMdlConfig);
    }

    public void remove(GmoodleMdlConfig gmoodleMdlConfig) {
        // Merged first because em.remove rejects instances that are not managed.
        em.remove(em.merge(gmoodleMdlConfig));
    }

    public GmoodleMdlConfig find(Object id) {
        return em.find(GmoodleMdlConfig.class, id);
    }

    public List<GmoodleMdlConfig> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlConfig as o").getResultList();
    }
    
    public boolean exist(Long id){
    	return getDao().exist(id);
    }
    
    public int deleteByIdPortal(Long idPortal){
    	return getDao().deleteByIdPortal(idPortal);
    }
    
    public Long searchCount(GmoodleMdlConfigDTOP pesq){
		return getDao().searchCount(pesq);
	}
	
	public List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP pesq){
		return getDao().search(pesq);
	}
	
	/**
	 * Counts remote matches for the search DTO using the caller's Statement against the given
	 * portal; pairing it with searchRemote lets a caller size pages before fetching.
	 */
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{
		return getDao().searchCountRemote(stm,portal,pesq);
	}
	
	
	public List<GmoodleMdlConfig> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{
		return getDao().searchRemote(stm,portal,pesq);
	}
	
	public List<GmoodleMdlConfig> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		
		return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
	}
	
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
		
		return getDao().findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
	}
	
	
	
	public Long getMaxMdlId(Long idPortal){
		return getDao().getMaxMdlId(idPortal);
	}
			
	public boolean existByPortal(Long idPortal){
		return getDao().existByPortal(idPortal);
	}
	
	public void updateForImport(GmoodleMdlConfig o){
		getDao().updateForImport(o);
	}
	
	/**
	 * Starts its own transaction, so the insert commits even if the calling transaction later
	 * rolls back. flush makes persistence errors appear inside this call.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createForImport(GmoodleMdlConfig o){
		em.persist(o);
		em.flush();
	}
	
	/**
	 * Looks up the stored value for one key of one portal in the local table; existValue answers
	 * the same question as a boolean.
	 */
	public String getValue(Long idPortal,String key){
		return getDao().getValue(idPortal, key);
	}
	
	public boolean existValue(Long idPortal,String key){
		return getDao().existValue(idPortal, key);
	}
	
	/**
	 * Remote counterpart of getValue, read through the caller's Statement instead of the
	 * EntityManager.
	 */
	public String getValueRemote(Statement stm,GmoodlePortal portal,String key) throws Exception{
		return getDao().getValueRemote(stm, portal, key);
	}
	
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
		return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
	}
	
    private GmoodleMdlConfigDAO getDao() {
        return new GmoodleMdlConfigDAO(em);
    }
    
    
}
