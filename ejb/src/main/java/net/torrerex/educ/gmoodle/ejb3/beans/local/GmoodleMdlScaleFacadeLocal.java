/*
 * Declares the local EJB view of scale records. It offers portal-scoped maintenance, paged import
 * reads through either a caller-supplied JDBC Statement or a GMoodleHttpSyncDTO, and local and
 * remote search pairs over GmoodleScaleDTOP. Calls that take a Statement or sync DTO declare
 * throws Exception, and the others declare none.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlScaleFacadeLocal {

    public void create(GmoodleMdlScale gmoodleMdlScale);

    public void edit(GmoodleMdlScale gmoodleMdlScale);

    public void remove(GmoodleMdlScale gmoodleMdlScale);

    public GmoodleMdlScale find(Object id);

    public java.util.List<GmoodleMdlScale> findAll();
    
     /**
      * Unlike deleteByIdPortal and existByPortal, this lookup takes a raw List of ids rather than
      * a single Long portal id.
      */
     public java.util.List<GmoodleMdlScale> findByPortal(List ids);
     
     public int deleteByIdPortal(Long idPortal);
     
     public Long  findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)  throws Exception;
    
    /**
     * paginarX and paginarY are boxed and may be null, while operacao always has a value.
     */
    List<GmoodleMdlScale> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    
    public Long  getMaxMdlId(Long idPortal);
    
     public boolean existByPortal(Long idPortal);
     
      void updateForImport(GmoodleMdlScale o);
    void createForImport(GmoodleMdlScale o);
    public Long  getLastTimemodified(Long idPortal);
    /**
     * Local count and list pair over the same search object. The Statement forms below add a
     * portal and declare throws Exception.
     */
    Long searchCount(GmoodleMdlScaleDTOP pesq);
    List<GmoodleMdlScale>  search(GmoodleMdlScaleDTOP pesq);
     public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlScaleDTOP pesq) throws Exception ;
      public List<GmoodleMdlScale> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlScaleDTOP pesq) throws Exception ;
      
      /**
       * The sync overloads mirror the Statement-based import pair, with the DTO in place of both
       * the Statement and the portal.
       */
      public Long  findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
    public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
}
