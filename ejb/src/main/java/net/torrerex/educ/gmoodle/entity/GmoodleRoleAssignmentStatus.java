/*
 * Holds one enrolment status as a JPA entity with an owning entity number, a name and a deleted
 * flag with its date. It exposes the GmoodleMdlRoleAssignments that reference it. Identity rests
 * on id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_role_assignment_status, an enrolment status kept by this program
 * (Ativo, Cancelado ...). id comes from FabricaID (prefix 10129) or is set by the caller.
 */
@Entity
@Table(name = "gmoodle_role_assignment_status")
@NamedQueries({})
public class GmoodleRoleAssignmentStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "name", nullable = false)
    private String name;
    // Primitive and non-null, so it is false on a new object. setDeleted does not fill
    // dateDeleted.
    @Column(name = "deleted", nullable = false)
    private boolean deleted;
    @Column(name = "date_deleted")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDeleted;
    // Inverse side owned by GmoodleMdlRoleAssignments.idRoleAssignmentStatus, with no cascade.
    // Changes to this collection alone are not written.
    @OneToMany(mappedBy = "idRoleAssignmentStatus")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;

    public GmoodleRoleAssignmentStatus() {
    }

    // Sets only id, leaving entity and name null although both columns are declared non-null. Fill
    // them before persisting an object built this way.
    public GmoodleRoleAssignmentStatus(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getDateDeleted() {
        return dateDeleted;
    }

    public void setDateDeleted(Date dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    // id.hashCode(), or 0 while id is null; id 2 hashes to 2.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // True exactly when ids match, including two null ids. Null and non-status objects give false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleRoleAssignmentStatus)) {
            return false;
        }
        GmoodleRoleAssignmentStatus other = (GmoodleRoleAssignmentStatus) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus[id=" + id + "]";
    }

}
