/*
 * Local business view of the grouping-data facade for callers in the same application, which pass
 * and receive entities and lists by reference. It has the full set of entity, bulk-removal,
 * instance and search operations, including removeByIdPortal, which the remote view lacks.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDataDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGroupingData;

@Local
public interface GmoodleGroupingDataFacadeLocal {

    void create(GmoodleGroupingData gmoodleGroupingData);

    void edit(GmoodleGroupingData gmoodleGroupingData);

    void remove(GmoodleGroupingData gmoodleGroupingData);
  
    int removeByIdGrouping(Long idGrouping);

    GmoodleGroupingData find(Object id);

    List<GmoodleGroupingData> findAll();
      
    int remove(Long id);

    int remove(List ids);
    
    boolean exist(Long id);
    
    /**
     * The instance methods identify the grouping by a String, while removeByIdGrouping takes a
     * Long.
     */
    boolean existCreate(String idGrouping, Long instanceid);
    
    int create(String idGrouping, List instancesid);

    List getInstance(String idGrouping, boolean excludeChild);

    boolean existInstance(String idGrouping, boolean excludeChild);

    Long countInstance(String idGrouping, boolean excludeChild);

    Long searchCount(GmoodleGroupingDataDTOP pesq);
        
    List<GmoodleGroupingData> search(GmoodleGroupingDataDTOP pesq);
    
    int removeByInstance(String idGrouping, Long instanceid);

    int removeByInstance(String idGrouping, List instancesid);
    
    List countItem(Long entity);
  
     int removeByIdPortal(Long idPortal);
      
    
}
