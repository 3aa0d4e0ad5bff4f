/*
 * Holds one role row as a JPA entity with its names, description, sort order and required backup
 * time, linked to a portal. Its role assignments are the inverse of the roleid field in
 * GmoodleMdlRoleAssignments, so the foreign key is written from that side. Every persist, merge or
 * remove of a role cascades to the assignments held in the collection. Equality and hashing use id
 * only.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mdl_role, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_role")
@NamedQueries({})
public class GmoodleMdlRole implements Serializable {
    // Fixed so that serialized instances stay readable after recompiling, as long as the value is
    // left unchanged.
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_role", nullable = false)
    private Long idRole;
    @Column(name = "name")
    private String name;
    @Column(name = "shortname")
    private String shortname;
    // Stored as a large object column rather than a plain string column, and read and written as
    // one whole string.
    @Lob
    @Column(name = "description")
    private String description;
    @Column(name = "sortorder")
    private Long sortorder;
    // Declared not null with no default in the mapping, so it must be set before persist;
    // TIMESTAMP keeps the time of day as well as the date.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Stays null on a new instance until set or loaded; adding an assignment here alone does not
    // set its roleid, which is the field that gets written. Removing the role also removes the
    // assignments through the cascade.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "roleid")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;

    public GmoodleMdlRole() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdRole() {
        return idRole;
    }

    public void setIdRole(Long idRole) {
        this.idRole = idRole;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    // Only id feeds the hash, so it is 0 until the id is assigned and changes afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlRole)) {
            return false;
        }
        GmoodleMdlRole other = (GmoodleMdlRole) object;
        // Both ids null counts as equal here, so two unsaved roles are equal to each other.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlRole[id=" + id + "]";
    }

}
