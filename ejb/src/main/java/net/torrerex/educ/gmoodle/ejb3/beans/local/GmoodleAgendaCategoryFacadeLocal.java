/*
 * Local business interface for GmoodleAgendaCategory, covering CRUD, existence checks, a deleted
 * flag, paged search with a matching count, and name lookups. Keys are String here, not Long.
 * Callers usually run searchCount and search with the same DTOP to get a total and a page.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaCategoryDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaCategory;

@Local
public interface GmoodleAgendaCategoryFacadeLocal {

    void create(GmoodleAgendaCategory gmoodleAgendaCategory);

    void edit(GmoodleAgendaCategory gmoodleAgendaCategory);

    void remove(GmoodleAgendaCategory gmoodleAgendaCategory);

    GmoodleAgendaCategory find(Object id);

    List<GmoodleAgendaCategory> findAll();

    /**
     * remove(null) is ambiguous between the String and List overloads and does not compile;
     * editDeleted has the same pair.
     */
    int remove(java.lang.String id);
    
    int remove(java.util.List ids);
    
    boolean exist(String id);
    
    /**
     * existCreate and existEdit take the whole entity rather than separate key and name arguments.
     */
    boolean existCreate(GmoodleAgendaCategory dto);

    boolean existEdit(GmoodleAgendaCategory dto);

    int editDeleted(java.lang.String id, boolean deleted);
    
    int editDeleted(java.util.List ids, boolean deleted);
    
    Long searchCount(GmoodleAgendaCategoryDTOP pesq);

    List<GmoodleAgendaCategory> search(GmoodleAgendaCategoryDTOP pesq);

    public String getName(java.lang.String id);
    
    public String getNameWithPath(java.lang.String id);
    
    /**
     * onlyChild is passed through to the implementation to choose the scope of the returned child
     * ids.
     */
    List<String> getIdChild(java.lang.String id, boolean onlyChild);
    
    /**
     * The raw id list gives a map of String to String, unlike getName, which returns one value.
     */
    public Map<String, String> getNames(List ids);

}
