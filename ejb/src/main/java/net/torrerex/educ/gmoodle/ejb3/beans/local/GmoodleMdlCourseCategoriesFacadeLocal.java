/*
 * Declares the local EJB business view for GmoodleMdlCourseCategories. It has entity CRUD, DTOP
 * searches in local and Statement-based remote forms, and import reads through a caller's
 * Statement or a GMoodleHttpSyncDTO. It also has per-portal queries keyed by idPortal and batch
 * updates that run on a caller-supplied Connection. Every method that takes a Statement or a
 * Connection declares Exception, as do getAllLocal and the sync overloads.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlCourseCategoriesFacadeLocal {

    public void create(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
   
    public void edit(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);

    public void remove(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
    
    public GmoodleMdlCourseCategories find(Object id);
    
    public List<GmoodleMdlCourseCategories> findAll();
    
    /**
     * exist takes an id, while existByPortal takes an idPortal. Both are Long, so passing the
     * wrong one still compiles.
     */
    public boolean exist(Long id);
   
 	public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm,
 			GmoodlePortal portal, int operacao, Long filtroOperacao,
 			Integer paginarX, Integer paginarY) throws Exception; 
 	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception; 
  	/**
  	 * This third overload swaps operacao, filtroOperacao and the paging limits for a raw List,
  	 * whose element type is unchecked.
  	 */
  	public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception; 
	
  	public Long getMaxMdlId(Long idPortal);

	public Long searchCount(GmoodleMdlCourseCategoriesDTOP pesq);
	
	public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq) ;
	/**
	 * searchRemote and searchCountRemote take the same Statement, portal and DTOP triple as one
	 * another, unlike the local search pair, which needs only the DTOP.
	 */
	public List <GmoodleMdlCourseCategories> searchRemote(Statement stm,
			GmoodlePortal portal,
			GmoodleMdlCourseCategoriesDTOP pesq)
			throws Exception;
	public Long searchCountRemote(Statement stm, GmoodlePortal portal,	GmoodleMdlCourseCategoriesDTOP pesq) throws Exception;

	int deleteByIdPortal(Long idPortal);

	boolean existByPortal(Long idPortal);

	public void updateForImport(GmoodleMdlCourseCategories o);
	public void createForImport(GmoodleMdlCourseCategories o);
	
	public Long getLastTimemodified(Long idPortal);
	/**
	 * getAll needs a Statement and a GmoodlePortal, but getAllLocal takes only a Long portal and
	 * returns a raw List. Both declare Exception.
	 */
	public List<GmoodleMdlCourseCategories> getAll(Statement stm,GmoodlePortal portal) throws Exception;
	public List getAllLocal(Long portal) throws Exception;
	/**
	 * The two maxima share a shape but are keyed differently, one by idPortal and one by entity,
	 * and both are Long, so swapping the arguments still compiles.
	 */
	public Long getMaxGenerationPortal(Long idPortal);
	public Long getMaxGenerationEntity(Long entity);
	public Long countByPortal(Long idPortal);
	public List<Long> getIdByPortal(Long idPortal);
	/**
	 * ids is a raw List, so its element type is unchecked.
	 */
	public List<Long> getIdByPortalExcept(Long idPortal, List ids);
	/**
	 * Both consolidated reads take the same idPortal plus raw ids List. They differ in their map
	 * values: a Long per id in one, an Object[] per id in the other.
	 */
	public Map<Long, Long> getInfoTimeAccessConsolidated(Long idPortal,	List ids);
	public Map<Long, Object[]> getInfoAccessConsolidated(Long idPortal,	List ids) ;
	/**
	 * These updates return an int and run on the caller's Connection, so the caller owns that
	 * Connection.
	 */
	public int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourseCategories o)	throws Exception;
	public int updateInfoTimeAccessConsolidated(Connection conn, Long portal, Long id, String idTree, Long timeAccess) throws Exception; 
	public Map<Long, String> getIdTree(Long idPortal, List ids);
	/**
	 * minfo values are Object[], so the compiler checks neither element count nor element types.
	 */
	public int updateTree(Connection conn, Long idPortal, Map<Long, Object[]> minfo) throws Exception;

	/**
	 * Sync overloads of the import pair, with syncDto replacing stm and portal.
	 */
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception; 
	public List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception; 
	
	
	/**
	 * getName looks up a single Long id, while getNames takes a raw List and returns a Map keyed
	 * by Long.
	 */
	public String getName(Long id);
	public Map<Long, String> getNames(List ids);
	/**
	 * Returns GmoodleMdlCourse entities, not categories, for the given categoryid.
	 */
	public List<GmoodleMdlCourse> getIdNameCourse(Long categoryid);
  
}
