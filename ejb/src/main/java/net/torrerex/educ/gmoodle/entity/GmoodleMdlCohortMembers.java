/*
 * Mirrors one cohort membership from a Moodle portal as a JPA entity. It ties a GmoodleMdlCohort
 * row and a GmoodleMdlUser row together with the time added, a backup timestamp and the owning
 * GmoodlePortal. Accessors read and write each field directly, and identity in equals and hashCode
 * uses only the id.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Copy of one Moodle cohort membership of a portal, table gmoodle_mdl_cohort_members. id is the
 * portal id followed by the Moodle id and is assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_cohort_members")
public class GmoodleMdlCohortMembers implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Declared not null alongside the primary key, so it needs a value before persist.
     */
    @Column(name = "id_members", nullable = false)
    private Long idMembers;
    /**
     * The cohortid and userid columns hold the ids of the referenced rows. With no cascade
     * declared, the cohort and user must already be persisted rows for the references to be
     * written.
     */
    @JoinColumn(name = "cohortid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCohort cohortid;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    /**
     * Both dates map as TIMESTAMP, so the time of day is kept along with the date.
     */
    @Column(name = "timeadded")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeadded;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * Same portal link shape as in the other mirrored tables: a nullable many-to-one that is
     * fetched eagerly by default.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlCohortMembers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMembers() {
        return idMembers;
    }

    public void setIdMembers(Long idMembers) {
        this.idMembers = idMembers;
    }

    public GmoodleMdlCohort getCohortid() {
        return cohortid;
    }

    public void setCohortid(GmoodleMdlCohort cohortid) {
        this.cohortid = cohortid;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public Date getTimeadded() {
        return timeadded;
    }

    public void setTimeadded(Date timeadded) {
        this.timeadded = timeadded;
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

    @Override
    public int hashCode() {
        // Returns 0 for a null id and otherwise Long.hashCode, so id 3 gives 3; assigning the id
        // changes the hash.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlCohortMembers)) {
            return false;
        }
        GmoodleMdlCohortMembers other = (GmoodleMdlCohortMembers) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers[id=" + id + "]";
    }

}
