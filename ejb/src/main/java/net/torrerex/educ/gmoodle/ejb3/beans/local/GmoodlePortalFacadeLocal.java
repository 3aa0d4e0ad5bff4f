package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;

@Local
public interface GmoodlePortalFacadeLocal {
    
     public void create(GmoodlePortal gmoodlePortal);
    
    public void edit(GmoodlePortal gmoodlePortal);
  
    public void remove(GmoodlePortal gmoodlePortal);
   
    public GmoodlePortal find(Object id);
    
    public List<GmoodlePortal> findAll();
    
    /**
     * remove has three single-argument overloads (List, Long, entity), so remove(null) needs a
     * cast to compile.
     */
    public int remove(List ids);
    
    public int remove(Long id);
    
    public boolean exist(Long id);
    
    public boolean existCreate(Long entity, String nome);
   
    /**
     * existEdit takes an id in addition to the entity and nome that existCreate takes.
     */
    public boolean existEdit(Long entity, Long id,String nome);
    
    public int editDbPassword(Long id, String dbPassword);
    
    public Long count(Long entity);
    
    public Long searchCount(GmoodlePortalDTOP pesq);
    
    public List<GmoodlePortal> search(GmoodlePortalDTOP pesq);
    
    /**
     * editLixo(null, b) is ambiguous between List and Long.
     */
    public int editLixo(List ids, boolean lixo);
    
    public int editLixo(Long id, boolean lixo);
    
    public List getIdByCourses(List courseids);
    
     public int updateCronExec(Long id, boolean cronExec);
    
    public boolean existEntityForExecCronImport();
    
    /**
     * getEntity and getEntityForExecCronImport return raw Lists, so callers cast the elements
     * themselves, unchecked by the compiler.
     */
    public List getEntityForExecCronImport();
    
     public boolean existEntity();
     
    public List getEntity();
    
    public boolean existPortalForExecCronImport();
    
    /**
     * Each cron-import getter has a no-argument form and a form taking entity. A one-argument call
     * always resolves to the entity form.
     */
    public List<GmoodlePortal> getPortalForExecCronImport();
    
    public List<GmoodlePortal> getPortalIdForExecCronImport();
    
    public boolean existPortalForExecCronImport(Long entity);
    
    public List<GmoodlePortal> getPortalForExecCronImport(Long entity);
    
    public List<GmoodlePortal> getPortalIdForExecCronImport(Long entity);
     
    public int updateImportLocked(Long id, boolean importLocked);
   
    /**
     * This returns a raw List, while the two overloads below return typed lists. One of those is
     * narrowed by entity.
     */
    public List getEntityForExecCronWithoutDbConnectionStatus();
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus();
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(Long entity);
    
    public String getName(Long id);
    
     /**
      * lixo is a primitive boolean, so a null Boolean passed here throws
      * NullPointerException on unboxing.
      */
     public List<Long> getListId(boolean lixo);
     
    /**
     * Each updateLogDeprecated method sets one value, and each value has its own type.
     */
    public int updateLogDeprecatedStatus(Long id, String status);
    
    public int updateLogDeprecatedEdition(Long id, Integer edition);
    
    public int updateLogDeprecatedIdseq(Long id, Long idseq);
    
    public int updateLogDeprecatedInfo(Long id, String info);
    
   
}
