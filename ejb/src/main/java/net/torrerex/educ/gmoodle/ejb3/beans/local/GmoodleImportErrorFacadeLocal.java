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

    int remove(java.lang.Long id);
    
    int remove(java.util.List id);
    
    /**
     * entity is a primitive long here and in the overloads below, so passing a null Long unboxes
     * it and throws NullPointerException.
     */
    int remove(long entity, java.lang.String tabela);
    
    int remove(long entity, java.lang.String tabela, long idTabela);
    
    boolean exist(Long id);
    
    boolean exist(long entity, java.lang.String tabela);
    
    boolean exist(long entity, java.lang.String tabela, long idTabela);
    
    Long searchCount(GmoodleImportErrorDTOP pesq);

    List<GmoodleImportError> search(GmoodleImportErrorDTOP pesq);
    
    /**
     * Records a failure for a table row together with the exception.
     */
    void create(java.lang.String tabela, java.lang.Long entity, java.lang.Long idTabela, java.lang.Integer tipo,  Exception exception);
    
    int remove(long entity, java.lang.String tabela, Integer tipo);
    
    int remove(long entity, java.lang.String tabela, long idTabela, Integer tipo);
    
    boolean exist(long entity, java.lang.String tabela, long idTabela, Integer tipo);
    
    int deleteByIdPortal(Long idPortal);
    
    int removeAfterDay(Long days);
    
    /**
     * Both parameters are Long, so swapping entity and days still compiles.
     */
    int removeAfterDay(Long entity, Long days);
   
}
