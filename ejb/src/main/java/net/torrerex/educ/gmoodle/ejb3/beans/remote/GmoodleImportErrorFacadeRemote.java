package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleImportError;

/**
 * Remote view. Parameters and results must be Serializable.
 */
@Remote
public interface GmoodleImportErrorFacadeRemote {
    public void create(GmoodleImportError gmoodleImportError);

    public void edit(GmoodleImportError gmoodleImportError);

    public void remove(GmoodleImportError gmoodleImportError);

    public GmoodleImportError find(Object id);

    public List<GmoodleImportError> findAll();

    public int remove(Long id);

    public int remove(List ids);
    
    /**
     * idPortal is a primitive long here, so passing a null Long throws NullPointerException on
     * unboxing.
     */
    public int remove(long idPortal, String source);

    /**
     * Overload trap: remove(1L, "x", 5) binds the int 5 to idEntity by widening to long, not to
     * the Integer code overload. Pass an Integer variable to reach the code form.
     */
    public int remove(long idPortal, String source, long idEntity);

    public boolean exist(Long id);
    
    public boolean exist(long idPortal, String source);
    
    public boolean exist(long idPortal, String source, long idEntity);

    public Long searchCount(GmoodleImportErrorDTOP dto);

   public List<GmoodleImportError> search(GmoodleImportErrorDTOP dto);
   
   /**
    * The Exception is serialized along with its cause chain, so every exception class in that
    * chain must be loadable by the receiving side.
    */
   public void create(String source, Long idportal, Long identity, Integer code, Exception e) ;
   
   public int remove(long idPortal, String source, Integer code);

    public int remove(long idPortal, String source, long idEntity, Integer code);

    /**
     * Unlike remove, exist has no three-argument form taking code.
     */
    public boolean exist(long idPortal, String source, long idEntity, Integer code);

    public int deleteByIdPortal(Long idPortal);
    
    public int removeAfterDay(Long idPortal);
    
    public int removeAfterDay(Long idPortal, Long day);
}
