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
    public int remove(long idPortal, String mdlTable);

    /**
     * Overload trap: remove(1L, "x", 5) binds the int 5 to mdlInstance by widening to long, not to
     * the Integer operacao overload. Pass an Integer variable to reach the operacao form.
     */
    public int remove(long idPortal, String mdlTable, long mdlInstance);

    public boolean exist(Long id);
    
    public boolean exist(long idPortal, String mdlTable);
    
    public boolean exist(long idPortal, String mdlTable, long mdlInstance);

    public Long searchCount(GmoodleImportErrorDTOP pesq);

   public List<GmoodleImportError> search(GmoodleImportErrorDTOP pesq);
   
   /**
    * The Exception is serialized along with its cause chain, so every exception class in that
    * chain must be loadable by the receiving side.
    */
   public void create(String tabela, Long idPortal, Long idRegistro, Integer operacao, Exception e) ;
   
   public int remove(long idPortal, String mdlTable, Integer operacao);

    public int remove(long idPortal, String mdlTable, long mdlInstance, Integer operacao);

    /**
     * Unlike remove, exist has no three-argument form taking operacao.
     */
    public boolean exist(long idPortal, String mdlTable, long mdlInstance, Integer operacao);

    public int deleteByIdPortal(Long idPortal);
    
    public int removeAfterDay(Long day);
    
    public int removeAfterDay(Long day, Long idPortal);
}
