/*
 * Declares the local EJB business view for GmoodleRoleAssignmentStatus records: CRUD, a
 * generateIdManually property pair, removal and deleted flagging by one Long id or a raw List,
 * per-entity name uniqueness checks, a search pair and name lookups.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleRoleAssignmentStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;

@Local
public interface GmoodleRoleAssignmentStatusFacadeLocal {
    public void create(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public void edit(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public void remove(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public GmoodleRoleAssignmentStatus find(Object id);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleRoleAssignmentStatus> findAll();

    public int remove(Long id);

    public int remove(List ids);
    
    public boolean exist(Long id);

    public boolean existCreate(Long entity, String nome);

    /**
     * entity and id are both Long, so swapping them still compiles; the order is entity, then id,
     * then nome.
     */
    public boolean existEdit(Long entity, Long id, String nome);

    public int editDeleted(Long id, boolean deleted);

    public int editDeleted(List ids, boolean deleted);
    
    public Long searchCount(GmoodleRoleAssignmentStatusDTOP pesq);

    public List<GmoodleRoleAssignmentStatus> search(GmoodleRoleAssignmentStatusDTOP pesq);
    
    /**
     * Returns a raw List, so callers cast each element themselves.
     */
    public List getName(List ids);
    
    public String getName(Long id);
}
