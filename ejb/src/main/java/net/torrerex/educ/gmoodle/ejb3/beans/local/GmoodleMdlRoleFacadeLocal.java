package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB view of the role facade. Import reads come in pairs: one through a caller-supplied
 * Statement and portal, one through a GMoodleHttpSyncDTO.
 */
@Local
public interface GmoodleMdlRoleFacadeLocal {

    public void create(GmoodleMdlRole entity);

    public void edit(GmoodleMdlRole entity);

    public void remove(GmoodleMdlRole entity);

    public GmoodleMdlRole find(Object id);

    public java.util.List<GmoodleMdlRole> findAll();
    
     public java.util.List<GmoodleMdlRole> findByPortal(Long idPortal);
     
     public Long  findCountRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId)  throws Exception;
    
    /**
     * offset and size are boxed and may be null, while limit is a primitive. The matching count
     * above takes neither offset nor size.
     */
    List<GmoodleMdlRole> findRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
      public boolean existByPortal(Long idPortal);
      
       public Long  getMaxMdlId(Long idPortal);
       
    void updateForImport(GmoodleMdlRole record);
    void createForImport(GmoodleMdlRole record);
    /**
     * Sync-DTO counterparts of the Statement-based import count and page read.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId)  throws Exception;
    
    public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
}
