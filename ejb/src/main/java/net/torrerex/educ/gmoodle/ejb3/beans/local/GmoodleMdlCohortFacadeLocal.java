/*
 * Declares the local EJB business view for GmoodleMdlCohort. It covers entity CRUD, a search pair
 * driven by GmoodleMdlCohortDTOP, and per-portal helpers keyed by a Long idPortal. The import
 * reads come in two forms: one takes a caller's Statement plus a GmoodlePortal, the other a
 * GMoodleHttpSyncDTO, and both declare Exception. The updateForImport and createForImport writes
 * declare no checked exception.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlCohortFacadeLocal {

    public void create(GmoodleMdlCohort gmoodleMdlCohort);
   
    public void edit(GmoodleMdlCohort gmoodleMdlCohort);

    public void remove(GmoodleMdlCohort gmoodleMdlCohort);

    public GmoodleMdlCohort find(Object id);
    
    public List<GmoodleMdlCohort> findAll();
    
    /**
     * The count takes the same filter arguments as findRemoteForImport, without paginarX and
     * paginarY, so the total can be read before paging.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception; 

	/**
	 * paginarX and paginarY are boxed Integer, so null compiles here.
	 */
	public List<GmoodleMdlCohort> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception; 

	/**
	 * Returns an int rather than void, unlike remove(GmoodleMdlCohort).
	 */
	int deleteByIdPortal(Long idPortal);

	boolean existByPortal(Long idPortal);

	Long getMaxMdlId(Long idPortal);

	void updateForImport(GmoodleMdlCohort o);

	void createForImport(GmoodleMdlCohort o);

	/**
	 * These overloads match the Statement versions, with syncDto taking the place of stm and
	 * portal, and keep the same operacao, filter and paging arguments.
	 */
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception; 
	public List<GmoodleMdlCohort> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception; 

	public Long searchCount(GmoodleMdlCohortDTOP pesq);
	public List<GmoodleMdlCohort> search(GmoodleMdlCohortDTOP pesq);

	/**
	 * Returns a boxed Long, so null is a legal result type.
	 */
	public Long getLastTimemodified(Long idPortal);
}
