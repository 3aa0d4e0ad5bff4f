package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Each import query comes in two forms: a Statement form, where the
 * caller supplies an open JDBC Statement, and a GMoodleHttpSyncDTO form.
 */
@Local
public interface GmoodleMdlCohortFacadeLocal {

    public void create(GmoodleMdlCohort gmoodleMdlCohort);
   
    public void edit(GmoodleMdlCohort gmoodleMdlCohort);

    public void remove(GmoodleMdlCohort gmoodleMdlCohort);

    public GmoodleMdlCohort find(Object id);
    
    public List<GmoodleMdlCohort> findAll();
    
    /**
     * The count takes the same filter arguments as findRemoteForImport, without limitStart and
     * limitSize, so the total can be read before paging.
     */
    public Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId) throws Exception; 

	/**
	 * limitStart and limitSize are boxed Integer, so null compiles here.
	 */
	public List<GmoodleMdlCohort> findRemoteForImport(Statement stmt, GmoodlePortal portal, int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception; 

	int deleteByIdPortal(Long portalId);

	boolean existByPortal(Long portalId);

	/**
	 * Boxed Long return. Unboxing a null Long throws NullPointerException.
	 */
	Long getMaxMdlId(Long portalId);

	void updateForImport(GmoodleMdlCohort gmoodleMdlCohort);

	void createForImport(GmoodleMdlCohort gmoodleMdlCohort);

	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDTO, int minusDayTimemodified, Long mdlId) throws Exception; 
	public List<GmoodleMdlCohort> findRemoteForImport(GMoodleHttpSyncDTO syncDTO,int minusDayTimemodified, Long mdlId, Integer limitStart, Integer limitSize) throws Exception; 

	public Long searchCount(GmoodleMdlCohortDTOP gmoodleMdlCohortDTOP);
	public List<GmoodleMdlCohort> search(GmoodleMdlCohortDTOP gmoodleMdlCohortDTOP);

	public Long getLastTimemodified(Long portalId);
}
