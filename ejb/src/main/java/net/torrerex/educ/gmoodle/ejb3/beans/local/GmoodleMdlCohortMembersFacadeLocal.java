package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface with the same method shape as the cohort facade. The Statement and
 * GMoodleHttpSyncDTO forms of the import queries sit side by side.
 */
@Local
public interface GmoodleMdlCohortMembersFacadeLocal {

    public void create(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);
   
    public void edit(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);

    public void remove(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);

    public GmoodleMdlCohortMembers find(Object id);
    
    public List<GmoodleMdlCohortMembers> findAll();
    
    /**
     * The count takes the filter arguments of findRemoteForImport without the two limits. A caller
     * can size the paging loop with it first.
     */
    public Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId) throws Exception; 

	/**
	 * limitStart and limitSize are boxed Integer, so the type admits null.
	 */
	public List<GmoodleMdlCohortMembers> findRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception; 
    
	int deleteByIdPortal(Long portalId);

	boolean existByPortal(Long portalId);

	/**
	 * The Long return is boxed. Assigning it to a long unboxes it and throws NullPointerException
	 * on null.
	 */
	Long getMaxMdlId(Long portalId);

	void updateForImport(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);

	void createForImport(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);
	
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDTO, int minusDayTimemodified, Long mdlId) throws Exception; 
	public List<GmoodleMdlCohortMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDTO,int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception; 
	
	public Long searchCount(GmoodleMdlCohortMembersDTOP gmoodleMdlCohortMembersDTOP);
	public List<GmoodleMdlCohortMembers> search(GmoodleMdlCohortMembersDTOP gmoodleMdlCohortMembersDTOP);
}
