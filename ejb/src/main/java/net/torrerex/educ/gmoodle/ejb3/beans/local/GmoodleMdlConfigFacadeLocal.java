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
     * exist and existByPortal both take a Long with the same parameter shape.
     */
    public boolean exist(Long id); 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public List<GmoodleMdlConfig> findAll();
    
 	public Long searchCount(GmoodleMdlConfigDTOP pesq) ;
 	public List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP pesq);
 	/**
 	 * searchCountRemote and searchRemote take the same arguments, so one DTO can drive both the
 	 * count and the list.
 	 */
 	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlConfigDTOP pesq) throws Exception;
 	public List<GmoodleMdlConfig> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlConfigDTOP pesq) throws Exception;
 	
  	/**
  	 * The count below takes the same arguments without paginarX and paginarY. Both limits are
  	 * boxed Integer.
  	 */
  	public List<GmoodleMdlConfig> findRemoteForImport(Statement stm,
			GmoodlePortal portal, int operacao, Long filtroOperacao,
			Integer paginarX, Integer paginarY) throws Exception; 
  	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;
  	
  	public Long getMaxMdlId(Long idPortal);
  	public boolean existByPortal(Long idPortal); 
  	public void updateForImport(GmoodleMdlConfig o);
	public void createForImport(GmoodleMdlConfig o);
	/**
	 * existValue takes the same (idPortal, key) key as getValue, so presence can be tested
	 * without reading the value. getValueRemote reads through the caller's Statement and declares
	 * Exception.
	 */
	public String getValue(Long idPortal, String key);
	public boolean existValue(Long idPortal, String key);
	public String getValueRemote(Statement stm,GmoodlePortal portal,String key) throws Exception;

	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception; 
	public List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
