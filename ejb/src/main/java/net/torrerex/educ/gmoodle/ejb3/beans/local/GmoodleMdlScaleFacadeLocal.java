package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB view of the scale facade, with paired Statement-based and sync-DTO import reads.
 */
@Local
public interface GmoodleMdlScaleFacadeLocal {

    public void create(GmoodleMdlScale entity);

    public void edit(GmoodleMdlScale entity);

    public void remove(GmoodleMdlScale entity);

    public GmoodleMdlScale find(Object id);

    public java.util.List<GmoodleMdlScale> findAll();
    
     /**
      * Takes a raw List of portal ids, not a single Long. The compiler does not check the element
      * type.
      */
     public java.util.List<GmoodleMdlScale> findByPortal(List idPortals);
     
     public int deleteByIdPortal(Long idPortal);
     
     public Long  findCountRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId)  throws Exception;
    
    /**
     * offset and size are boxed and may be null, while limit always has a value.
     */
    List<GmoodleMdlScale> findRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    
    public Long  getMaxMdlId(Long idPortal);
    
     public boolean existByPortal(Long idPortal);
     
      void updateForImport(GmoodleMdlScale record);
    void createForImport(GmoodleMdlScale record);
    public Long  getLastTimemodified(Long idPortal);
    Long searchCount(GmoodleMdlScaleDTOP filter);
    List<GmoodleMdlScale>  search(GmoodleMdlScaleDTOP filter);
     /**
      * Remote search and count run through the caller's Statement, and both declare Exception.
      */
     public Long searchCountRemote(Statement statement, GmoodlePortal portal, GmoodleMdlScaleDTOP filter) throws Exception ;
      public List<GmoodleMdlScale> searchRemote(Statement statement, GmoodlePortal portal, GmoodleMdlScaleDTOP filter) throws Exception ;
      
      public Long  findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId) throws Exception ;
    public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size) throws Exception ;
}
