package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Methods taking a Statement work through the caller's open JDBC
 * Statement and declare Exception, while the local-only ones do not.
 */
@Local
public interface GmoodleMdlConfigFacadeLocal {

    public void create(GmoodleMdlConfig gmoodleMdlConfig);
   
    public void edit(GmoodleMdlConfig gmoodleMdlConfig);

    public void remove(GmoodleMdlConfig gmoodleMdlConfig);

    public GmoodleMdlConfig find(Object id);
    
    /**
     * exist and existByPortal both take a Long portalId with the same parameter shape.
     */
    public boolean exist(Long portalId); 
    
    public int deleteByIdPortal(Long portalId); 
    
    public List<GmoodleMdlConfig> findAll();
    
 	public Long searchCount(GmoodleMdlConfigDTOP gmoodleMdlConfigDTOP) ;
 	public List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP gmoodleMdlConfigDTOP);
 	/**
 	 * searchCountRemote and searchRemote take the same arguments, so one DTO can drive both the
 	 * count and the list.
 	 */
 	public Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlConfigDTOP gmoodleMdlConfigDTOP) throws Exception;
 	public List<GmoodleMdlConfig> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlConfigDTOP gmoodleMdlConfigDTOP) throws Exception;
 	
  	/**
  	 * The count below takes the same arguments without limitStart and limitSize. Both limits are
  	 * boxed Integer.
  	 */
  	public List<GmoodleMdlConfig> findRemoteForImport(Statement stmt,
			GmoodlePortal portal, int minusDayTimemodified, Long mdlId,
			Integer limitStart, Integer limitSize) throws Exception; 
  	public Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId) throws Exception;
  	
  	public Long getMaxMdlId(Long portalId);
  	public boolean existByPortal(Long portalId); 
  	public void updateForImport(GmoodleMdlConfig gmoodleMdlConfig);
	public void createForImport(GmoodleMdlConfig gmoodleMdlConfig);
	/**
	 * existValue takes the same (portalId, name) key as getValue, so presence can be tested
	 * without reading the value. getValueRemote reads through the caller's Statement and declares
	 * Exception.
	 */
	public String getValue(Long portalId, String name);
	public boolean existValue(Long portalId, String name);
	public String getValueRemote(Statement stmt,GmoodlePortal portal,String name) throws Exception;

	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDTO, int minusDayTimemodified, Long mdlId) throws Exception; 
	public List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO syncDTO,int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception;
}
