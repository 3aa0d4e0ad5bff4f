/*
 * Declares the remote EJB business interface for GmoodleRoleAssignmentStatus records. Entity-based
 * create, edit and remove sit beside Long- and raw-List-based remove and editDeleted, which return
 * int counts. It also offers name-based existence checks, a DTOP search with count, and a name
 * lookup by ids.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleRoleAssignmentStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;

@Remote
public interface GmoodleRoleAssignmentStatusFacadeRemote {

    public void create(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public void edit(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public void remove(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus);

    public GmoodleRoleAssignmentStatus find(Object id);
    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleRoleAssignmentStatus> findAll();

    public int remove(Long id);
    /**
     * Beside remove(GmoodleRoleAssignmentStatus) and remove(Long), a bare remove(null) is
     * ambiguous and fails to compile.
     */
    public int remove(List ids);

    public boolean exist(Long id);
    public boolean existCreate(Long entity, String nome);
    public boolean existEdit(Long entity, Long id, String nome);

    public int editDeleted(Long id, boolean deleted);
    /**
     * editDeleted(null, true) matches both the Long and the List form and does not compile.
     */
    public int editDeleted(List ids, boolean deleted);

    public Long searchCount(GmoodleRoleAssignmentStatusDTOP pesq);
    public List<GmoodleRoleAssignmentStatus> search(GmoodleRoleAssignmentStatusDTOP pesq);
    public List getName(List ids);

}
