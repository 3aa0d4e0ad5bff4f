/*
 * Maps one grade letter row onto a JPA entity holding a letter with its lower and upper bound, a
 * course number and a backup time. Its only join is a many-to-one link to the portal. The caller
 * sets the id, which is the sole input to equals, hashCode and toString.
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
 * Copy of one Moodle grade letter of a portal, table gmoodle_mdl_grade_letters. courseid holds the
 * Moodle course id (plain number, no relation). Before Moodle 1.8.7 the bounds come from
 * grade_low/grade_high.
 */
@Entity
@Table(name = "gmoodle_mdl_grade_letters")
public class GmoodleMdlGradeLetters implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_letter", nullable = false)
    private Long idLetter;
    @Column(name = "courseid")
    private Long courseid;
    /**
     * The bounds are Double wrappers, so either may be null, and nothing in this class checks that
     * the lower bound lies below the upper.
     */
    @Column(name = "lowerboundary")
    private Double lowerboundary;
    @Column(name = "upperboundary")
    private Double upperboundary;
    @Column(name = "letter")
    private String letter;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * No cascade is declared, so the portal must already be stored or managed when the letter is
     * saved.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlGradeLetters() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLetter() {
        return idLetter;
    }

    public void setIdLetter(Long idLetter) {
        this.idLetter = idLetter;
    }

    public Long getCourseid() {
        return courseid;
    }

    public void setCourseid(Long courseid) {
        this.courseid = courseid;
    }

    public Double getLowerboundary() {
        return lowerboundary;
    }

    public void setLowerboundary(Double lowerboundary) {
        this.lowerboundary = lowerboundary;
    }

    public Double getUpperboundary() {
        return upperboundary;
    }

    public void setUpperboundary(Double upperboundary) {
        this.upperboundary = upperboundary;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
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
        // The hash is 0 for a null id, else Long.hashCode of the id, so id 42 gives 42, consistent
        // with equals.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlGradeLetters)) {
            return false;
        }
        GmoodleMdlGradeLetters other = (GmoodleMdlGradeLetters) object;
        // Two instances with null ids count as equal, since neither condition holds and true is
        // returned.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the qualified class name and id, e.g. ...GmoodleMdlGradeLetters[id=7].
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters[id=" + id + "]";
    }

}
