/*
 * Stateless session bean, exposed locally and remotely, for per-portal course category records. It
 * covers direct EntityManager persistence and local and remote searches with counts. It also
 * covers import by count, page or id list, and helpers for a category tree and for consolidated
 * access data. Apart from create, edit, remove, find, findAll and createForImport, each method
 * builds a fresh DAO over the injected EntityManager and returns the DAO's result unchanged. Write
 * helpers that take a java.sql.Connection run on the caller's connection; the facade neither
 * commits nor closes it.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseCategoriesDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseCategoriesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCourseCategoriesFacade implements GmoodleMdlCourseCategoriesFacadeLocal, GmoodleMdlCourseCategoriesFacadeRemote {
    @PersistenceContext private EntityManager em;
    

    public void create(GmoodleMdlCourseCategories gmoodleMdlCourseCategories) {
    	// The id is the portal id followed by the category id in decimal: portal 5 and category 9
    	// give "59", so 59. A null category id makes the text end in "null" and new Long throws
    	// NumberFormatException.
    	gmoodleMdlCourseCategories.setId(new Long(""+gmoodleMdlCourseCategories.getIdPortal().getId()+gmoodleMdlCourseCategories.getIdCategories()));
        em.persist(gmoodleMdlCourseCategories);
    }

    public void edit(GmoodleMdlCourseCategories gmoodleMdlCourseCategories) {
        em.merge(gmoodleMdlCourseCategories);
    }

    public void remove(GmoodleMdlCourseCategories gmoodleMdlCourseCategories) {
        // merge returns a managed copy, which is what em.remove requires.
        em.remove(em.merge(gmoodleMdlCourseCategories));
    }

    public GmoodleMdlCourseCategories find(Object id) {
        return em.find(GmoodleMdlCourseCategories.class, id);
    }

    public List<GmoodleMdlCourseCategories> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlCourseCategories as o").getResultList();
    }
    
    public boolean exist(Long id){
    	return getDao().exist(id);
    }
    
    public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		
		return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
	}
	
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
		
		return getDao().findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
	}
    
	/**
	 * Import variant driven by a caller-supplied list instead of an operation code and paging
	 * values; the list's element type is not checked here.
	 */
	public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm,GmoodlePortal portal,List list) throws Exception{
		
		return getDao().findRemoteForImport(stm, portal,list);
	}
	
	public Long getMaxMdlId(Long idPortal){
		return getDao().getMaxMdlId(idPortal);
	}
	
	public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq){
		return getDao().search(pesq);
	}
	
	public Long searchCount(GmoodleMdlCourseCategoriesDTOP pesq){
		return getDao().searchCount(pesq);
	}
	
	public List<GmoodleMdlCourseCategories> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
		return getDao().searchRemote(stm,portal,pesq);
	}
	
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
		return getDao().searchCountRemote(stm,portal,pesq);
	}
	
	public int deleteByIdPortal(Long idPortal){
    	return getDao().deleteByIdPortal(idPortal);
    }
		
	
	public boolean existByPortal(Long idPortal){
		return getDao().existByPortal(idPortal);
	}
	
	public void updateForImport(GmoodleMdlCourseCategories o){
		getDao().updateForImport(o);
	}
	
	/**
	 * REQUIRES_NEW gives each insert its own commit, independent of the caller's transaction, and
	 * flush makes any constraint violation appear as an exception from this call. The id set on o
	 * is used unchanged.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createForImport(GmoodleMdlCourseCategories o){
		em.persist(o);
		em.flush();
	}
	
	public Long getLastTimemodified(Long idPortal){
		return getDao().getLastTimemodified(idPortal);
	}
	
	/**
	 * Reads every category of a remote portal through the caller's Statement, while getAllLocal
	 * reads from the local tables by portal id and returns a raw List.
	 */
	public List<GmoodleMdlCourseCategories> getAll(Statement stm,GmoodlePortal portal) throws Exception{
		return getDao().getAll(stm, portal);
	}
	
	public List getAllLocal(Long portal) throws Exception{
		return getDao().getAllLocal(portal);
	}

	
	public Long getMaxGenerationPortal(Long idPortal){
		return getDao().getMaxGenerationPortal(idPortal);
	}
	
	public Long getMaxGenerationEntity(Long entity){
		return getDao().getMaxGenerationEntity(entity);
	}
	
	
	public Long countByPortal(Long idPortal){
		return getDao().countByPortal(idPortal);
	}
	
	public List<Long> getIdByPortal(Long idPortal){
		return getDao().getIdByPortal(idPortal);
	}
	
	/**
	 * Same lookup as getIdByPortal, with the passed id list handed to the DAO as an exclusion set;
	 * a raw List is accepted without type checking.
	 */
	public List<Long> getIdByPortalExcept(Long idPortal,List ids){
		return getDao().getIdByPortalExcept(idPortal, ids);
	}
	
	/**
	 * Both consolidated lookups return maps keyed by Long ids, built by the DAO for the portal and
	 * the given ids.
	 */
	public Map<Long,Long> getInfoTimeAccessConsolidated(Long idPortal,List ids){
		return getDao().getInfoTimeAccessConsolidated(idPortal, ids);
	}
	
	public Map<Long,Object[]> getInfoAccessConsolidated(Long idPortal,List ids){
		return getDao().getInfoAccessConsolidated(idPortal, ids);
	}
	
	
	/**
	 * Uses the caller's Connection, so the update joins whatever JDBC transaction the caller holds
	 * and is not tracked by the EntityManager; the returned int comes from the DAO.
	 */
	public int updateInfoAccessConsolidated(Connection conn,GmoodleMdlCourseCategories o) throws Exception{
		return getDao().updateInfoAccessConsolidated(conn, o);
	}
	
	public int updateInfoTimeAccessConsolidated(Connection conn,Long portal,Long id,String idTree,Long timeAccess) throws Exception{
		return getDao().updateInfoTimeAccessConsolidated(conn, portal, id, idTree, timeAccess);
	}
	
	public Map<Long,String> getIdTree(Long idPortal,List ids){
		return getDao().getIdTree(idPortal, ids);
	}
	
	/**
	 * Sends the whole map of per-id values to the DAO in one call over the caller's Connection and
	 * returns the DAO's count.
	 */
	public int updateTree(Connection conn,Long idPortal,Map<Long,Object[]> minfo) throws Exception{
		return getDao().updateTree(conn, idPortal, minfo);
	}
	
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
		return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
	}
	
	
	public List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
		return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
	}
	
	public String getName(Long id) {
		return getDao().getName(id);
	}
	
	/**
	 * Accepts a raw list of ids and returns names keyed by Long, as produced by the DAO.
	 */
	public Map<Long,String> getNames(List ids) {
		return getDao().getNames(ids);
	}
	
	public List<GmoodleMdlCourse> getIdNameCourse(Long categoryid) {
		return getDao().getIdNameCourse(categoryid);
	}
	
    /**
     * One DAO per call keeps the bean stateless while still using the container's EntityManager
     * and current transaction.
     */
    private GmoodleMdlCourseCategoriesDAO getDao() {
        return new GmoodleMdlCourseCategoriesDAO(em);
    }
    
    
}
