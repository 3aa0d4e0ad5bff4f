/*
 * Remote business view of the grouping facade, with entities copied by serialization between
 * client and bean. It carries the entity, removal, existence, deleted-flag, search and single-name
 * operations, but none of the child-id or map lookups of the local view.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;

@Remote
public interface GmoodleGroupingFacadeRemote {
    /**
     * The bean replaces any id set here with a generated one on its own copy, so read the key back
     * through find or search.
     */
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
}
