/*
 * Declares the local EJB view of role records. Callers can reach them by portal id, by a
 * caller-supplied JDBC Statement with a GmoodlePortal, or by a GMoodleHttpSyncDTO. Only the
 * Statement and sync calls declare throws Exception.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlRoleFacadeLocal {

    public void create(GmoodleMdlRole gmoodleMdlRole);

    public void edit(GmoodleMdlRole gmoodleMdlRole);

    public void remove(GmoodleMdlRole gmoodleMdlRole);

    public GmoodleMdlRole find(Object id);

    public java.util.List<GmoodleMdlRole> findAll();
    
     public java.util.List<GmoodleMdlRole> findByPortal(Long idPortal);
     
     /**
      * Statement-based count that goes with the paged import read below. It takes the same portal,
      * operacao and filtroOperacao.
      */
     public Long  findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)  throws Exception;
    
    /**
     * paginarX and paginarY are boxed and may be null, while operacao is a primitive. The matching count
     * above takes neither paginarX nor paginarY.
     */
    List<GmoodleMdlRole> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
      public boolean existByPortal(Long idPortal);
      
       public Long  getMaxMdlId(Long idPortal);
       
    void updateForImport(GmoodleMdlRole o);
    void createForImport(GmoodleMdlRole o);
    /**
     * Sync-DTO form of the count and paged read. The portal comes through the DTO rather than as
     * its own argument.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao)  throws Exception;
    
    public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
}
