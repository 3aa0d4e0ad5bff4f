/*
 * Local business view of the grouping facade for in-application callers. Besides every operation
 * of the remote view, it alone exposes getIdChild, getEmail and getNames, the lookups that return
 * child ids or String-to-String maps.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;

@Local
public interface GmoodleGroupingFacadeLocal {

    void create(GmoodleGrouping gmoodleGrouping);

    void edit(GmoodleGrouping gmoodleGrouping);

    void remove(GmoodleGrouping gmoodleGrouping);
  
    GmoodleGrouping find(Object id);

    List<GmoodleGrouping> findAll();
      
    int remove(String id);

    int remove(List ids);
    
    boolean exist(String id);
    
    boolean existCreate(GmoodleGrouping dto);

    boolean existEdit(GmoodleGrouping dto);

    int editDeleted(String id, boolean deleted);

    int editDeleted(List ids, boolean deleted);

    Long searchCount(GmoodleGroupingDTOP pesq);
        
    List<GmoodleGrouping> search(GmoodleGroupingDTOP pesq);
    
    String getName(String id);

    String getNameWithPath(String id);

    /**
     * The onlyChild flag goes through unchanged to the DAO, which applies it.
     */
    List<String> getIdChild(String id, boolean onlyChild);
    
    Map<String,String> getEmail(String id, boolean onlyChild);

     Map<String,String> getNames(List ids);

}
