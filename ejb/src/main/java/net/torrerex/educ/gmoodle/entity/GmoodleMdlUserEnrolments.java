/*
 * Holds one enrolment row as a JPA entity linking a user to an enrol row, with status, start and
 * end times, a modifier number, creation, modification and backup times, and a portal link. The
 * userid field is the owning side of the user's enrolment collection, so it writes the userid
 * column. A persist, merge or remove cascaded from a user reaches this entity through that
 * collection. Equality, hashing and toString use id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mdl_user_enrolments, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_user_enrolments")
@NamedQueries({})
public class GmoodleMdlUserEnrolments implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Declared not null, so it must be set before persist along with id and timebackup.
    @Column(name = "id_enrolments", nullable = false)
    private Long idEnrolments;
    // Wrapper Long, so a missing status reads as null rather than 0.
    @Column(name = "status")
    private Long status;
    // Many-to-one on enrolid, fetched eagerly by default as a JPA ManyToOne, and optional, so the
    // column may be null.
    @JoinColumn(name = "enrolid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlEnrol enrolid;
    // This field, not the user's collection, stores the link: set it before persist or the row is
    // written without a user.
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    @Column(name = "timestart")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timestart;
    // Nullable timestamp; the class makes no check that timeend comes after timestart.
    @Column(name = "timeend")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeend;
    // A plain number, not an association, so no join or foreign key is mapped for the modifier.
    @Column(name = "modifierid")
    private Long modifierid;
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlUserEnrolments() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEnrolments() {
        return idEnrolments;
    }

    public void setIdEnrolments(Long idEnrolments) {
        this.idEnrolments = idEnrolments;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public GmoodleMdlEnrol getEnrolid() {
        return enrolid;
    }

    public void setEnrolid(GmoodleMdlEnrol enrolid) {
        this.enrolid = enrolid;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public Date getTimestart() {
        return timestart;
    }

    public void setTimestart(Date timestart) {
        this.timestart = timestart;
    }

    public Date getTimeend() {
        return timeend;
    }

    public void setTimeend(Date timeend) {
        this.timeend = timeend;
    }

    public Long getModifierid() {
        return modifierid;
    }

    public void setModifierid(Long modifierid) {
        this.modifierid = modifierid;
    }

    public Date getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(Date timecreated) {
        this.timecreated = timecreated;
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

    // The hash is 0 until id is set and changes afterwards, which matters for hash-based
    // collections that hold enrolments before they are saved.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlUserEnrolments)) {
            return false;
        }
        GmoodleMdlUserEnrolments other = (GmoodleMdlUserEnrolments) object;
        // Two null ids count as equal, so unsaved enrolments all compare equal to one another.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments[id=" + id + "]";
    }

}
