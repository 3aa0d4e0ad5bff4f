/*
 * Holds one resource row as a JPA entity: a numeric key, a second required number, and links to a
 * course and a portal row through the course and id_portal join columns. Identity rests on id
 * alone, so equals, hashCode and toString read only that field and ignore both links.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

/**
 * Maps one row of gmoodle_mdl_resource, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_resource")
@NamedQueries({})
public class GmoodleMdlResource implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Declared not null, so it must be set before the insert, like id.
    @Column(name = "id_resource", nullable = false)
    private Long idResource;
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlResource() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdResource() {
        return idResource;
    }

    public void setIdResource(Long idResource) {
        this.idResource = idResource;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    // Sums only the id hash, so an instance with no id yet hashes to 0 and its hash changes once
    // setId runs; add it to hash-based sets only after the id is set.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlResource)) {
            return false;
        }
        GmoodleMdlResource other = (GmoodleMdlResource) object;
        // Two instances whose ids are both null pass both tests and count as equal; a null
        // argument already failed the instanceof test above.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlResource[id=" + id + "]";
    }

}
