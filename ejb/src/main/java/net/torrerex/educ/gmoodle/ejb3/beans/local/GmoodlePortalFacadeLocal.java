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
    public int remove(List listId);
    
    public int remove(Long id);
    
    public boolean exist(Long id);
    
    public boolean existCreate(Long id, String name);
   
    /**
     * existEdit takes a second id in addition to the id and name that existCreate takes.
     */
    public boolean existEdit(Long id, Long id2,String name);
    
    public int editDbPassword(Long id, String pass);
    
    public Long count(Long id);
    
    public Long searchCount(GmoodlePortalDTOP gmoodlePortalDTOP);
    
    public List<GmoodlePortal> search(GmoodlePortalDTOP gmoodlePortalDTOP);
    
    /**
     * editLixo(null, b) is ambiguous between List and Long.
     */
    public int editLixo(List listId, boolean lixo);
    
    public int editLixo(Long id, boolean lixo);
    
    public List getIdByCourses(List listId);
    
     public int updateCronExec(Long id, boolean exec);
    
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
     * Each cron-import getter has a no-argument form and a form taking catId. A one-argument call
     * always resolves to the catId form.
     */
    public List<GmoodlePortal> getPortalForExecCronImport();
    
    public List<GmoodlePortal> getPortalIdForExecCronImport();
    
    public boolean existPortalForExecCronImport(Long catId);
    
    public List<GmoodlePortal> getPortalForExecCronImport(Long catId);
    
    public List<GmoodlePortal> getPortalIdForExecCronImport(Long catId);
     
    public int updateImportLocked(Long id, boolean lock);
   
    /**
     * This returns a raw List, while the two overloads below return typed lists. One of those is
     * narrowed by catId.
     */
    public List getEntityForExecCronWithoutDbConnectionStatus();
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus();
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(Long catId);
    
    public String getName(Long id);
    
     /**
      * importLocked is a primitive boolean, so a null Boolean passed here throws
      * NullPointerException on unboxing.
      */
     public List<Long> getListId(boolean importLocked);
     
    /**
     * Each updateLogDeprecated method sets one value, and each value has its own type.
     */
    public int updateLogDeprecatedStatus(Long id, String v);
    
    public int updateLogDeprecatedEdition(Long id, Integer v);
    
    public int updateLogDeprecatedIdseq(Long id, Long v);
    
    public int updateLogDeprecatedInfo(Long id, String v);
    
   
}
