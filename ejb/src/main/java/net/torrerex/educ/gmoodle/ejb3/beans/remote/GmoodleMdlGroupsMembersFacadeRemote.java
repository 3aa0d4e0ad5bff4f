/*
 * Declares the EJB remote business interface for group-member entities. Plain create, edit,
 * remove, find and findAll work on GmoodleMdlGroupsMembers objects. The ForImport and Remote
 * methods take either a caller-supplied java.sql.Statement with a GmoodlePortal, or a
 * GMoodleHttpSyncDTO, and return counts or lists of the same entity. A count call pairs with its
 * paged list call through matching operacao and filtroOperacao arguments, so a caller can take the
 * total first and then fetch pages.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleMdlGroupsMembersFacadeRemote {

    void create(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void edit(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void remove(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    GmoodleMdlGroupsMembers find(Object id);

    List<GmoodleMdlGroupsMembers> findAll();

    boolean exist(Long id);

    /**
     * The count takes the same portal, operacao and filtroOperacao as findRemoteForImport, without
     * paginarX and paginarY, so callers can page over the whole set.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * paginarX and paginarY are boxed Integer values, so the signature allows null for either.
     */
    List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGroupsMembersDTOP pesq);

    List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsMembersDTOP pesq) throws Exception;

    List<GmoodleMdlGroupsMembers> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsMembersDTOP pesq) throws Exception;
    
    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlGroupsMembers o);
    
    void createForImport(GmoodleMdlGroupsMembers o);
    
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;
    
    public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
