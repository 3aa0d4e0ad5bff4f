/*
 * Declares the local EJB business view for GmoodleMdlCohortMembers. It pairs entity CRUD and a
 * search backed by GmoodleMdlCohortMembersDTOP with import helpers scoped by a Long idPortal.
 * Import reads exist in a Statement-plus-GmoodlePortal form and a GMoodleHttpSyncDTO form, and
 * each form has a count and a paged list. Only those reads declare Exception.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlCohortMembersFacadeLocal {

    public void create(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);
   
    public void edit(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);

    public void remove(GmoodleMdlCohortMembers gmoodleMdlCohortMembers);

    public GmoodleMdlCohortMembers find(Object id);
    
    public List<GmoodleMdlCohortMembers> findAll();
    
    /**
     * Takes the same filter arguments as the paged findRemoteForImport below, without paginarX and
     * paginarY, so the total is available before paging.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception; 

	/**
	 * paginarX and paginarY are boxed Integer, so the type admits null.
	 */
	public List<GmoodleMdlCohortMembers> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception; 
    
	int deleteByIdPortal(Long idPortal);

	boolean existByPortal(Long idPortal);

	Long getMaxMdlId(Long idPortal);

	void updateForImport(GmoodleMdlCohortMembers o);

	void createForImport(GmoodleMdlCohortMembers o);
	
	/**
	 * Mirror the Statement-based pair above, with syncDto standing in for stm and portal.
	 */
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception; 
	public List<GmoodleMdlCohortMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception; 
	
	/**
	 * Both take the same GmoodleMdlCohortMembersDTOP, so one filter object serves the count and
	 * the page.
	 */
	public Long searchCount(GmoodleMdlCohortMembersDTOP pesq);
	public List<GmoodleMdlCohortMembers> search(GmoodleMdlCohortMembersDTOP pesq);
}
