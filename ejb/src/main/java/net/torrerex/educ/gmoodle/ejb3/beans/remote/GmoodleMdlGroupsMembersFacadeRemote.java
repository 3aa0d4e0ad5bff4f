package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of group membership records. On remote calls, arguments and results are passed
 * by value, so changing a returned entity has no stored effect until it is passed back to edit or
 * updateForImport.
 */
@Remote
public interface GmoodleMdlGroupsMembersFacadeRemote {

    void create(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void edit(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void remove(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    GmoodleMdlGroupsMembers find(Object id);

    List<GmoodleMdlGroupsMembers> findAll();

    boolean exist(Long id);

    /**
     * The count takes the same portal, start and id as findRemoteForImport, without first and max,
     * so callers can page over the whole set.
     */
    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int start, Long mdlId) throws Exception;

    List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int start, Long offset, Integer first, Integer max) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGroupsMembersDTOP dtop);

    List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP dtop);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGroupsMembersDTOP dtop) throws Exception;

    List<GmoodleMdlGroupsMembers> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGroupsMembersDTOP dtop) throws Exception;
    
    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);
    
    void createForImport(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);
    
    /**
     * The sync overloads reach the source through GMoodleHttpSyncDTO instead of a JDBC Statement
     * and portal.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long mdlId) throws Exception;
    
    public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO sync,int start, Long offset, Integer first, Integer max) throws Exception;

}
