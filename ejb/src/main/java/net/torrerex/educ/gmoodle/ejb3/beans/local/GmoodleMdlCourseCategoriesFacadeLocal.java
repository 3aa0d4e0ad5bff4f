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

/**
 * Local business interface. Remote reads come in a Statement form and a GMoodleHttpSyncDTO form,
 * and update methods take a caller-supplied Connection.
 */
@Local
public interface GmoodleMdlCourseCategoriesFacadeLocal {

    public void create(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
   
    public void edit(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);

    public void remove(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
    
    public GmoodleMdlCourseCategories find(Object id);
    
    public List<GmoodleMdlCourseCategories> findAll();
    
    /**
     * exist takes an mdlId, while existByPortal takes a portalId. Both are Long, so passing the
     * wrong one still compiles.
     */
    public boolean exist(Long mdlId);
   
 	public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stmt,
 			GmoodlePortal portal, int minusDayTimemodified, Long mdlId,
 			Integer limitStart, Integer limitSize) throws Exception; 
 	public Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId) throws Exception; 
  	/**
  	 * This third findRemoteForImport overload selects by a raw List of ids instead of time and
  	 * limits. The compiler does not check the element type.
  	 */
  	public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stmt, GmoodlePortal portal, List mdlIdList) throws Exception; 
	
  	public Long getMaxMdlId(Long portalId);

	public Long searchCount(GmoodleMdlCourseCategoriesDTOP gmoodleMdlCourseCategoriesDTOP);
	
	public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP gmoodleMdlCourseCategoriesDTOP) ;
	public List <GmoodleMdlCourseCategories> searchRemote(Statement stmt,
			GmoodlePortal portal,
			GmoodleMdlCourseCategoriesDTOP gmoodleMdlCourseCategoriesDTOP)
			throws Exception;
	public Long searchCountRemote(Statement stmt, GmoodlePortal portal,	GmoodleMdlCourseCategoriesDTOP gmoodleMdlCourseCategoriesDTOP) throws Exception;

	int deleteByIdPortal(Long idPortal);

	boolean existByPortal(Long portalId);

	public void updateForImport(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
	public void createForImport(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);
	
	public Long getLastTimemodified(Long portalId);
	public List<GmoodleMdlCourseCategories> getAll(Statement stmt,GmoodlePortal portal) throws Exception;
	public List getAllLocal(Long portalId) throws Exception;
	public Long getMaxGenerationPortal(Long portalId);
	public Long getMaxGenerationEntity(Long portalId);
	public Long countByPortal(Long portalId);
	public List<Long> getIdByPortal(Long portalId);
	/**
	 * idList is a raw List, so its element type is unchecked.
	 */
	public List<Long> getIdByPortalExcept(Long portalId, List idList);
	/**
	 * Both maps are keyed by Long. The time variant gives one Long per key; the other gives an
	 * Object[] whose length and types the signature does not fix.
	 */
	public Map<Long, Long> getInfoTimeAccessConsolidated(Long portalId,	List list);
	public Map<Long, Object[]> getInfoAccessConsolidated(Long portalId,	List list) ;
	/**
	 * Only the Connection-taking update methods here declare Exception. The map-returning reads do
	 * not.
	 */
	public int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourseCategories gmoodleMdlCourseCategories)	throws Exception;
	public int updateInfoTimeAccessConsolidated(Connection conn, Long portalId, Long mdlId, String nameTime, Long valueTime) throws Exception; 
	public Map<Long, String> getIdTree(Long portalId, List list);
	/**
	 * treeMap values are Object[], so the compiler checks neither element count nor element types.
	 */
	public int updateTree(Connection conn, Long portalId, Map<Long, Object[]> treeMap) throws Exception;

	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDTO, int minusDayTimemodified, Long mdlId) throws Exception; 
	public List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDTO,int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception; 
	
	
	public String getName(Long currentId);
	public Map<Long, String> getNames(List idList);
	/**
	 * This returns GmoodleMdlCourse entities, not categories, despite being on the categories
	 * facade.
	 */
	public List<GmoodleMdlCourse> getIdNameCourse(Long portalId);
  
}
