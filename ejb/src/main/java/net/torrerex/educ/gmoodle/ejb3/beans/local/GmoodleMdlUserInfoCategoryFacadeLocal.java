package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoCategoryDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB view of the profile-field category facade, with Statement-based and sync-DTO import
 * overloads.
 */
@Local
public interface GmoodleMdlUserInfoCategoryFacadeLocal {

    public void create(GmoodleMdlUserInfoCategory entity);

    public void edit(GmoodleMdlUserInfoCategory entity);

    public void remove(GmoodleMdlUserInfoCategory entity);

    public GmoodleMdlUserInfoCategory find(Object id);

    public java.util.List<GmoodleMdlUserInfoCategory> findAll();
    
    Long findCountRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId)  throws Exception;
    
    /**
     * offset and size are boxed and may be null, while limit always has a value.
     */
    List<GmoodleMdlUserInfoCategory> findRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
     public int deleteByIdPortal(Long idPortal);
     public boolean existByPortal(Long idPortal);
     public Long  getMaxMdlId(Long idPortal);
    void updateForImport(GmoodleMdlUserInfoCategory record);
    void createForImport(GmoodleMdlUserInfoCategory record);
    /**
     * Sync-DTO counterparts of the Statement-based import count and page read.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId)  throws Exception;
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    public Long searchCount(GmoodleMdlUserInfoCategoryDTOP filter);
    List<GmoodleMdlUserInfoCategory>  search(GmoodleMdlUserInfoCategoryDTOP filter);
     
}
