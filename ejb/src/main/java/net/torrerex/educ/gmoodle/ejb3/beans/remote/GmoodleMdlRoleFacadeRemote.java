/*
 * Declares the remote EJB contract for role records: basic create, edit, remove and find calls,
 * lookups by portal id, and import calls that count and page over a source reached either through
 * a JDBC Statement with a portal or through a GMoodleHttpSyncDTO.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of roles. The Statement and sync overloads name their int and Long arguments
 * operacao and filtroOperacao.
 */
@Remote
public interface GmoodleMdlRoleFacadeRemote {

    void create(GmoodleMdlRole gmoodleMdlRole);

    void edit(GmoodleMdlRole gmoodleMdlRole);

    void remove(GmoodleMdlRole gmoodleMdlRole);

    GmoodleMdlRole find(Object id);

    List<GmoodleMdlRole> findAll();

    List<GmoodleMdlRole> findByPortal(Long idPortal);

    /**
     * The count takes the same portal, operacao and filtroOperacao as the list call below but no
     * paging, so callers can page with paginarX and paginarY over the counted set.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlRole> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

	int deleteByIdPortal(Long idPortal);
	
	boolean existByPortal(Long idPortal);
	
	/**
	 * Like deleteByIdPortal and existByPortal, this takes a portal id, not a GmoodlePortal.
	 */
	Long getMaxMdlId(Long idPortal);
	
	void updateForImport(GmoodleMdlRole o);
    
    void createForImport(GmoodleMdlRole o);
    
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;
    
    public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
