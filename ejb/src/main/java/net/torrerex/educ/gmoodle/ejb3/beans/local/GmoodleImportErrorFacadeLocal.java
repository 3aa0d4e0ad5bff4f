/*
 * Local business interface for GmoodleImportError records, which are kept per portal, table and
 * optionally instance and operation. Besides CRUD and search, it removes or checks errors with
 * increasingly narrow filters and removes by portal or by age in days. A create overload takes the
 * table, record id and Exception of a failed import.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleImportError;

@Local
public interface GmoodleImportErrorFacadeLocal {

    void create(GmoodleImportError gmoodleImportError);

    void edit(GmoodleImportError gmoodleImportError);

    void remove(GmoodleImportError gmoodleImportError);

    GmoodleImportError find(Object id);

    List<GmoodleImportError> findAll();

    /**
     * remove(null) matches both the Long and List overloads and does not compile.
     */
    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    /**
     * idPortal is a primitive long here and in the overloads below, so passing a null Long unboxes
     * it and throws NullPointerException.
     */
    int remove(long idPortal, java.lang.String mdlTable);
    
    int remove(long idPortal, java.lang.String mdlTable, long mdlInstance);
    
    boolean exist(Long id);
    
    boolean exist(long idPortal, java.lang.String mdlTable);
    
    boolean exist(long idPortal, java.lang.String mdlTable, long mdlInstance);
    
    Long searchCount(GmoodleImportErrorDTOP pesq);

    List<GmoodleImportError> search(GmoodleImportErrorDTOP pesq);
    
    /**
     * Unlike create(GmoodleImportError), this overload receives the raw facts of a failure
     * together with the Exception itself.
     */
    void create(java.lang.String tabela, java.lang.Long idPortal, java.lang.Long idRegistro, java.lang.Integer operacao,  Exception e);
    
    /**
     * The overloads on Integer operacao sit next to the overloads on long mdlInstance. remove(1L,
     * "t", 5) widens 5 to long and calls the mdlInstance overload, while remove(1L, "t",
     * Integer.valueOf(5)) or a null third argument selects the operacao overload.
     */
    int remove(long idPortal, java.lang.String mdlTable, Integer operacao);
    
    int remove(long idPortal, java.lang.String mdlTable, long mdlInstance, Integer operacao);
    
    boolean exist(long idPortal, java.lang.String mdlTable, long mdlInstance, Integer operacao);
    
    /**
     * The portal id is a Long object here, unlike the primitive long in the filtered remove and
     * exist overloads, so null compiles.
     */
    int deleteByIdPortal(Long idPortal);
    
    /**
     * The single-argument form takes only a day count; the overload below also takes a portal.
     */
    int removeAfterDay(Long day);
    
    /**
     * Both parameters are Long, so swapping day and idPortal still compiles.
     */
    int removeAfterDay(Long day, Long idPortal);
   
}
