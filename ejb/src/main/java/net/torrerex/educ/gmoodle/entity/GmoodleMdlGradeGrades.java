/*
 * Maps one user grade row onto a JPA entity whose scalar fields mirror the columns, with three
 * many-to-one joins that point at the grade item, the portal and the user by their id column. The
 * itemid join is the owning side of the grade items' one-to-many collection. It alone decides
 * which item a grade is stored under, and cascaded persists or removes of an item reach the grades
 * listed in that collection. The caller sets the id, as no generator is declared, and equality,
 * hashing and toString use it alone.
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
 * Copy of one Moodle grade of a user for a grade item, table gmoodle_mdl_grade_grades. id is the
 * portal id followed by the Moodle id.
 */
@Entity
@Table(name = "gmoodle_mdl_grade_grades")
public class GmoodleMdlGradeGrades implements Serializable {
    /**
     * The stream version is fixed, so serialized grades stay readable across rebuilds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_grade", nullable = false)
    private Long idGrade;
    /**
     * The grade values are Double wrappers, so a missing grade is held and stored as null rather
     * than 0. Unboxing one of them without a null check throws NullPointerException.
     */
    @Column(name = "rawgrademax")
    private Double rawgrademax;
    @Column(name = "rawgrademin")
    private Double rawgrademin;
    @Column(name = "rawgrade")
    private Double rawgrade;
    @Column(name = "finalgrade")
    private Double finalgrade;
    @Column(name = "rawscaleid")
    private Long rawscaleid;
    @Column(name = "usermodified")
    private Long usermodified;
    /**
     * These flags are Long columns, not booleans, so they carry the stored number as is and null
     * when unset.
     */
    @Column(name = "hidden")
    private Long hidden;
    @Column(name = "locked")
    private Long locked;
    /**
     * TIMESTAMP keeps both the date and the time of day, as with the other Date fields of this
     * entity.
     */
    @Column(name = "locktime")
    @Temporal(TemporalType.TIMESTAMP)
    private Date locktime;
    @Column(name = "exported")
    private Long exported;
    @Column(name = "overridden")
    private Long overridden;
    @Column(name = "excluded")
    private Long excluded;
    @Lob
    @Column(name = "feedback")
    private String feedback;
    @Column(name = "feedbackformat")
    private Long feedbackformat;
    @Lob
    @Column(name = "information")
    private String information;
    @Column(name = "informationformat")
    private Long informationformat;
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
     * This is the owning side of GmoodleMdlGradeItems.gmoodleMdlGradeGradesCollection: setting
     * this field is what writes the itemid column, and adding the grade only to the item's
     * collection leaves it unlinked in the database. No cascade is declared here, so the item,
     * portal and user must already be stored or managed when the grade is saved.
     */
    @JoinColumn(name = "itemid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlGradeItems itemid;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;

    public GmoodleMdlGradeGrades() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdGrade() {
        return idGrade;
    }

    public void setIdGrade(Long idGrade) {
        this.idGrade = idGrade;
    }

    public Double getRawgrademax() {
        return rawgrademax;
    }

    public void setRawgrademax(Double rawgrademax) {
        this.rawgrademax = rawgrademax;
    }

    public Double getRawgrademin() {
        return rawgrademin;
    }

    public void setRawgrademin(Double rawgrademin) {
        this.rawgrademin = rawgrademin;
    }

    public Double getRawgrade() {
        return rawgrade;
    }

    public void setRawgrade(Double rawgrade) {
        this.rawgrade = rawgrade;
    }

    public Double getFinalgrade() {
        return finalgrade;
    }

    public void setFinalgrade(Double finalgrade) {
        this.finalgrade = finalgrade;
    }

    public Long getRawscaleid() {
        return rawscaleid;
    }

    public void setRawscaleid(Long rawscaleid) {
        this.rawscaleid = rawscaleid;
    }

    public Long getUsermodified() {
        return usermodified;
    }

    public void setUsermodified(Long usermodified) {
        this.usermodified = usermodified;
    }

    public Long getHidden() {
        return hidden;
    }

    public void setHidden(Long hidden) {
        this.hidden = hidden;
    }

    public Long getLocked() {
        return locked;
    }

    public void setLocked(Long locked) {
        this.locked = locked;
    }

    public Date getLocktime() {
        return locktime;
    }

    public void setLocktime(Date locktime) {
        this.locktime = locktime;
    }

    public Long getExported() {
        return exported;
    }

    public void setExported(Long exported) {
        this.exported = exported;
    }

    public Long getOverridden() {
        return overridden;
    }

    public void setOverridden(Long overridden) {
        this.overridden = overridden;
    }

    public Long getExcluded() {
        return excluded;
    }

    public void setExcluded(Long excluded) {
        this.excluded = excluded;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Long getFeedbackformat() {
        return feedbackformat;
    }

    public void setFeedbackformat(Long feedbackformat) {
        this.feedbackformat = feedbackformat;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public Long getInformationformat() {
        return informationformat;
    }

    public void setInformationformat(Long informationformat) {
        this.informationformat = informationformat;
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

    public GmoodleMdlGradeItems getItemid() {
        return itemid;
    }

    public void setItemid(GmoodleMdlGradeItems itemid) {
        this.itemid = itemid;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    /**
     * The hash is 0 for a null id, else Long.hashCode of the id, so id 42 gives 42. This matches
     * equals, which also compares only id.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails instanceof and returns false, while subclass instances pass the
        // check.
        if (!(object instanceof GmoodleMdlGradeGrades)) {
            return false;
        }
        GmoodleMdlGradeGrades other = (GmoodleMdlGradeGrades) object;
        // Two instances with null ids count as equal, because neither condition holds and the
        // method returns true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the qualified class name and id, e.g. ...GmoodleMdlGradeGrades[id=7], so it
        // reads none of the joined entities.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades[id=" + id + "]";
    }

}
