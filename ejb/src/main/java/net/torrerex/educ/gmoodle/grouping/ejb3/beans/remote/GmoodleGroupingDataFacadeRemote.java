/*
 * Remote business view of the grouping-data facade. Entities, DTOs and lists crossing it are
 * serialized, so a client's changes to a returned entity reach the database only through edit. It
 * matches the local view except that it has no removeByIdPortal.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDataDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGroupingData;

@Remote
public interface GmoodleGroupingDataFacadeRemote {
    void create(GmoodleGroupingData gmoodleGroupingData);

    void edit(GmoodleGroupingData gmoodleGroupingData);

    /**
     * The entity sent here is a detached copy; the bean merges it before removing it.
     */
    void remove(GmoodleGroupingData gmoodleGroupingData);
  
    int removeByIdGrouping(Long idGrouping);

    GmoodleGroupingData find(Object id);

    List<GmoodleGroupingData> findAll();
      
    int remove(Long id);

    int remove(List ids);
    
    boolean exist(Long id);
    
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
}
