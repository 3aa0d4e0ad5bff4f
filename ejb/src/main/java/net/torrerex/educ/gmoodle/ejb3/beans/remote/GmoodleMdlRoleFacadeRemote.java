package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of roles. The Statement overloads name their int and Long arguments offset and
 * last, while the sync overloads name them start and mdlId or offset.
 */
@Remote
public interface GmoodleMdlRoleFacadeRemote {

    void create(GmoodleMdlRole gmoodleMdlRole);

    void edit(GmoodleMdlRole gmoodleMdlRole);

    void remove(GmoodleMdlRole gmoodleMdlRole);

    GmoodleMdlRole find(Object id);

    List<GmoodleMdlRole> findAll();

    List<GmoodleMdlRole> findByPortal(Long idPortal);

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last) throws Exception;

    List<GmoodleMdlRole> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last, Integer first, Integer max) throws Exception;

	int deleteByIdPortal(Long idPortal);
	
	boolean existByPortal(Long idPortal);
	
	Long getMaxMdlId(Long idPortal);
	
	void updateForImport(GmoodleMdlRole gmoodleMdlRole);
    
    void createForImport(GmoodleMdlRole gmoodleMdlRole);
    
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long mdlId) throws Exception;
    
    public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO sync,int start, Long offset, Integer first, Integer max) throws Exception;
}
