/*
 * Mirrors one enrolment-method row of a Moodle portal course as a JPA entity. It holds the method
 * name and status, the enrolment window and notification settings, cost, role, the generic custom
 * columns of each type and three timestamps. It also has many-to-one links to the GmoodleMdlCourse
 * it belongs to and to the owning GmoodlePortal. Accessors pass values straight through with no
 * checks, and equals and hashCode compare only the id.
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
 * Copy of one Moodle enrol instance (Moodle 2.0 and later) of a portal, table gmoodle_mdl_enrol. id is
 * the portal id followed by the Moodle id and is assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_enrol")
public class GmoodleMdlEnrol implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Declared not null apart from the primary key, so it must be set before persist.
     */
    @Column(name = "id_enrol", nullable = false)
    private Long idEnrol;
    /**
     * Plain string naming the method; nothing here limits it to a known set.
     */
    @Column(name = "enrol")
    private String enrol;
    /**
     * Kept as a Long number, not an enum, so any value the source holds is accepted.
     */
    @Column(name = "status")
    private Long status;
    /**
     * courseid stores the value of the referenced course row's id column. The course is fetched
     * eagerly by default and may be null.
     */
    @JoinColumn(name = "courseid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse courseid;
    /**
     * A copied Long number; nothing here keeps it unique.
     */
    @Column(name = "sortorder")
    private Long sortorder;
    @Column(name = "name")
    private String name;
    /**
     * A Long number, separate from the two Date bounds below; this class does not relate them.
     */
    @Column(name = "enrolperiod")
    private Long enrolperiod;
    /**
     * Both bounds map as TIMESTAMP and may be null, and no check keeps the start before the end.
     */
    @Column(name = "enrolstartdate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date enrolstartdate;
    @Column(name = "enrolenddate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date enrolenddate;
    /**
     * expirynotify and notifyall are Integer while expirythreshold is Long. Each setter keeps the
     * boxed type, so null stays null.
     */
    @Column(name = "expirynotify")
    private Integer expirynotify;
    @Column(name = "expirythreshold")
    private Long expirythreshold;
    @Column(name = "notifyall")
    private Integer notifyall;
    @Column(name = "password")
    private String password;
    /**
     * Cost is stored as text, so callers must parse it before doing arithmetic.
     */
    @Column(name = "cost")
    private String cost;
    /**
     * A free string beside cost; no format is enforced here.
     */
    @Column(name = "currency")
    private String currency;
    /**
     * A plain Long, not a relation, so the role it names is neither loaded nor checked.
     */
    @Column(name = "roleid")
    private Long roleid;
    /**
     * The four customint columns are nullable Long values whose meaning this class does not fix.
     */
    @Column(name = "customint1")
    private Long customint1;
    @Column(name = "customint2")
    private Long customint2;
    @Column(name = "customint3")
    private Long customint3;
    @Column(name = "customint4")
    private Long customint4;
    @Column(name = "customchar1")
    private String customchar1;
    @Column(name = "customchar2")
    private String customchar2;
    /**
     * Double columns, so decimal values are held in binary floating point and may not round-trip
     * exactly.
     */
    @Column(name = "customdec1")
    private Double customdec1;
    @Column(name = "customdec2")
    private Double customdec2;
    @Lob
    @Column(name = "customtext1")
    private String customtext1;
    @Lob
    @Column(name = "customtext2")
    private String customtext2;
    /**
     * The three Date fields map as TIMESTAMP, keeping the time of day.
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
     * id_portal holds the portal row's id. Like courseid, by default it is an optional many-to-one
     * that is loaded eagerly.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlEnrol() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEnrol() {
        return idEnrol;
    }

    public void setIdEnrol(Long idEnrol) {
        this.idEnrol = idEnrol;
    }

    public String getEnrol() {
        return enrol;
    }

    public void setEnrol(String enrol) {
        this.enrol = enrol;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public GmoodleMdlCourse getCourseid() {
        return courseid;
    }

    /**
     * Setting the course updates only this side; no inverse collection is touched here.
     */
    public void setCourseid(GmoodleMdlCourse courseid) {
        this.courseid = courseid;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEnrolperiod() {
        return enrolperiod;
    }

    public void setEnrolperiod(Long enrolperiod) {
        this.enrolperiod = enrolperiod;
    }

    public Date getEnrolstartdate() {
        return enrolstartdate;
    }

    public void setEnrolstartdate(Date enrolstartdate) {
        this.enrolstartdate = enrolstartdate;
    }

    public Date getEnrolenddate() {
        return enrolenddate;
    }

    public void setEnrolenddate(Date enrolenddate) {
        this.enrolenddate = enrolenddate;
    }

    public Integer getExpirynotify() {
        return expirynotify;
    }

    public void setExpirynotify(Integer expirynotify) {
        this.expirynotify = expirynotify;
    }

    public Long getExpirythreshold() {
        return expirythreshold;
    }

    public void setExpirythreshold(Long expirythreshold) {
        this.expirythreshold = expirythreshold;
    }

    public Integer getNotifyall() {
        return notifyall;
    }

    public void setNotifyall(Integer notifyall) {
        this.notifyall = notifyall;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getRoleid() {
        return roleid;
    }

    public void setRoleid(Long roleid) {
        this.roleid = roleid;
    }

    public Long getCustomint1() {
        return customint1;
    }

    public void setCustomint1(Long customint1) {
        this.customint1 = customint1;
    }

    public Long getCustomint2() {
        return customint2;
    }

    public void setCustomint2(Long customint2) {
        this.customint2 = customint2;
    }

    public Long getCustomint3() {
        return customint3;
    }

    public void setCustomint3(Long customint3) {
        this.customint3 = customint3;
    }

    public Long getCustomint4() {
        return customint4;
    }

    public void setCustomint4(Long customint4) {
        this.customint4 = customint4;
    }

    public String getCustomchar1() {
        return customchar1;
    }

    public void setCustomchar1(String customchar1) {
        this.customchar1 = customchar1;
    }

    public String getCustomchar2() {
        return customchar2;
    }

    public void setCustomchar2(String customchar2) {
        this.customchar2 = customchar2;
    }

    public Double getCustomdec1() {
        return customdec1;
    }

    public void setCustomdec1(Double customdec1) {
        this.customdec1 = customdec1;
    }

    public Double getCustomdec2() {
        return customdec2;
    }

    public void setCustomdec2(Double customdec2) {
        this.customdec2 = customdec2;
    }

    public String getCustomtext1() {
        return customtext1;
    }

    public void setCustomtext1(String customtext1) {
        this.customtext1 = customtext1;
    }

    public String getCustomtext2() {
        return customtext2;
    }

    public void setCustomtext2(String customtext2) {
        this.customtext2 = customtext2;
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
        // Returns 0 while the id is null and Long.hashCode once it is set, so id 21 gives 21 and
        // the hash changes when the id is assigned.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and other classes, so equals(null) is false.
        if (!(object instanceof GmoodleMdlEnrol)) {
            return false;
        }
        GmoodleMdlEnrol other = (GmoodleMdlEnrol) object;
        // Two null ids count as equal; otherwise Long.equals decides, so 21 and 21 match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the qualified class name and the id, leaving out course, portal and the rest.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol[id=" + id + "]";
    }

}
