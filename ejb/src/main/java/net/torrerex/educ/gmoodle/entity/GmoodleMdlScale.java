/*
 * Holds one grading scale row as a JPA entity: name, scale text and description, plain numeric
 * course and user columns, modification and backup times, and a portal link. Grade items point at
 * a scale through their scaleid field, and the collection here is only the inverse view of that
 * link. It has no cascade, so persisting or removing a scale leaves its grade items untouched.
 * Equality, hashing and toString use id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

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
 * Maps one row of gmoodle_mdl_scale, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_scale")
@NamedQueries({})
public class GmoodleMdlScale implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_scale", nullable = false)
    private Long idScale;
    // Plain numbers, not associations, so no join is made and the mapping checks no foreign key
    // for the course or the user.
    @Column(name = "courseid")
    private Long courseid;
    @Column(name = "userid")
    private Long userid;
    @Column(name = "name")
    private String name;
    // The scale text and the description below are both large objects, read and written as whole
    // strings.
    @Lob
    @Column(name = "scale")
    private String scale;
    @Lob
    @Column(name = "description")
    private String description;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    // Required by the column definition, unlike timemodified, so an entity saved without it fails
    // the insert wherever the database column enforces not null.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Null on a new instance until set or loaded; changes made only to this collection are not
    // written, since the grade item side holds the foreign key.
    @OneToMany(mappedBy = "scaleid")
    private Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection;

    public GmoodleMdlScale() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdScale() {
        return idScale;
    }

    public void setIdScale(Long idScale) {
        this.idScale = idScale;
    }

    public Long getCourseid() {
        return courseid;
    }

    public void setCourseid(Long courseid) {
        this.courseid = courseid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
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

    public Collection<GmoodleMdlGradeItems> getGmoodleMdlGradeItemsCollection() {
        return gmoodleMdlGradeItemsCollection;
    }

    public void setGmoodleMdlGradeItemsCollection(Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection) {
        this.gmoodleMdlGradeItemsCollection = gmoodleMdlGradeItemsCollection;
    }

    // A null id gives 0, and the value changes when the id is assigned, so set the id before
    // storing the scale in hash-based collections.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlScale)) {
            return false;
        }
        GmoodleMdlScale other = (GmoodleMdlScale) object;
        // Fails only when the ids differ or exactly one is null; two null ids count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlScale[id=" + id + "]";
    }

}
