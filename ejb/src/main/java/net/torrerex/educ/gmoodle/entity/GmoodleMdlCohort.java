/*
 * Mirrors one cohort row taken from a Moodle portal as a JPA entity: columns for the cohort's own
 * fields, three timestamps and a many-to-one link to the owning GmoodlePortal. The class holds no
 * logic beyond accessors and identity methods. Its values come from the setters or from the JPA
 * provider on load. equals and hashCode depend on the id alone, so the id must be set before
 * instances go into hash-based collections, because setting it later changes the hash.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Copy of one Moodle cohort of a portal, table gmoodle_mdl_cohort. id is the portal id followed by
 * the Moodle id and is assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_cohort")
public class GmoodleMdlCohort implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Declared not null and separate from the primary key, so it must be set as well as id before
     * persist.
     */
    @Column(name = "id_cohort", nullable = false)
    private Long idCohort;
    @Column(name = "contextid")
    private Long contextid;
    @Column(name = "name")
    private String name;
    @Column(name = "idnumber")
    private String idnumber;
    @Lob
    @Column(name = "description")
    private String description;
    /**
     * Nullable Integer, so an absent format stays null rather than 0.
     */
    @Column(name = "descriptionformat")
    private Integer descriptionformat;
    @Column(name = "component")
    private String component;
    /**
     * timecreated, timemodified and timebackup map as TIMESTAMP, keeping the time of day as well
     * as the date.
     */
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * id_portal stores the portal row's id. By JPA default the portal is loaded eagerly with the
     * cohort and may be null.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlCohort() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdCohort() {
        return idCohort;
    }

    public void setIdCohort(Long idCohort) {
        this.idCohort = idCohort;
    }

    public Long getContextid() {
        return contextid;
    }

    public void setContextid(Long contextid) {
        this.contextid = contextid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDescriptionformat() {
        return descriptionformat;
    }

    public void setDescriptionformat(Integer descriptionformat) {
        this.descriptionformat = descriptionformat;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null and for other types, so equals(null) returns false without
        // an explicit check.
        if (!(object instanceof GmoodleMdlCohort)) {
            return false;
        }
        GmoodleMdlCohort other = (GmoodleMdlCohort) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name and the id, so id 12 ends in [id=12]; other fields
        // are left out.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort[id=" + id + "]";
    }

}
