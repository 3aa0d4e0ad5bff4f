/*
 * Declares the local EJB contract for GmoodleMdlUserInfoCategory records, covering plain CRUD,
 * portal-scoped bulk operations, import reads and filtered search. The import count and page reads
 * return the same entity type that createForImport and updateForImport accept, so their results
 * can be handed straight to those two methods.
 */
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

    public void create(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory);

    public void edit(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory);

    public void remove(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory);

    /**
     * The key is typed Object, so the compiler accepts any key type here.
     */
    public GmoodleMdlUserInfoCategory find(Object id);

    public java.util.List<GmoodleMdlUserInfoCategory> findAll();
    
    /**
     * Takes no paging arguments and declares Exception, so every caller must catch or rethrow it.
     */
    Long findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)  throws Exception;
    
    /**
     * paginarX and paginarY are boxed and may be null, while operacao always has a value.
     */
    List<GmoodleMdlUserInfoCategory> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
     /**
      * Returns an int, unlike the void create, edit and remove above.
      */
     public int deleteByIdPortal(Long idPortal);
     public boolean existByPortal(Long idPortal);
     public Long  getMaxMdlId(Long idPortal);
    void updateForImport(GmoodleMdlUserInfoCategory o);
    void createForImport(GmoodleMdlUserInfoCategory o);
    /**
     * Sync-DTO counterparts of the Statement-based import count and page read.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao)  throws Exception;
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    /**
     * search and searchCount share one filter type, so a single DTOP can give both a page and its
     * total. Neither declares Exception.
     */
    public Long searchCount(GmoodleMdlUserInfoCategoryDTOP pesq);
    List<GmoodleMdlUserInfoCategory>  search(GmoodleMdlUserInfoCategoryDTOP pesq);
     
}
