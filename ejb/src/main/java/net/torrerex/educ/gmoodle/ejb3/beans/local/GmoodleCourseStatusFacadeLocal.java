/*
 * Local business interface for GmoodleCourseStatus, covering CRUD, a manual-id flag, existence
 * checks for create and edit, a lixo flag, search and count, and name lookups. existCreate and
 * existEdit take the same entity and name arguments, and existEdit also takes the id of the record
 * being edited.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleCourseStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;

@Local
public interface GmoodleCourseStatusFacadeLocal {

    void create(GmoodleCourseStatus gmoodleCourseStatus);

    void edit(GmoodleCourseStatus gmoodleCourseStatus);

    void remove(GmoodleCourseStatus gmoodleCourseStatus);

    GmoodleCourseStatus find(Object id);
    
    /**
     * The flag only lasts across calls that reach the same bean instance.
     */
    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

    List<GmoodleCourseStatus> findAll();

    /**
     * remove and editLixo each pair a Long overload with a List overload, so a bare null argument
     * is ambiguous.
     */
    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    boolean exist(Long id);
    
    boolean existCreate(Long entity, String nome );
    
    boolean existEdit(Long entity, Long id, String nome);

    int editLixo(java.lang.Long id, boolean lixo);
    
    int editLixo(java.util.List ids, boolean lixo);
    
    Long searchCount(GmoodleCourseStatusDTOP pesq);

    List<GmoodleCourseStatus> search(GmoodleCourseStatusDTOP pesq);
    
    /**
     * The List overload returns a raw list of names; the Long overload returns one String.
     */
    List getName(List ids);

    String getName(java.lang.Long id);
}
