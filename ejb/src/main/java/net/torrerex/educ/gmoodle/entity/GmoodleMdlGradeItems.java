/*
 * Maps one grade item row onto a JPA entity. Scalar fields mirror the columns, three many-to-one
 * joins reach the course, scale and portal by id, and a one-to-many collection lists the
 * GmoodleMdlGradeGrades rows whose itemid points here. That collection is the inverse side, so
 * each grade's itemid field decides the stored link, and its cascade carries persist, merge and
 * remove from the item to the grades it holds. grade lives only in memory, while average and
 * usercount are ordinary stored columns. The caller assigns the id, which alone drives equality,
 * hashing and toString.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Copy of one Moodle grade item of a portal, table gmoodle_mdl_grade_items. average and usercount are
 * filled locally from the grades; grade is not stored.
 */
@Entity
@Table(name = "gmoodle_mdl_grade_items")
public class GmoodleMdlGradeItems implements Serializable {
    /**
     * The stream version is fixed, so serialized items stay readable across rebuilds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_item", nullable = false)
    private Long idItem;
    @Column(name = "itemname")
    private String itemname;
    /**
     * Held as a plain number, so the mapping makes no join to a category row.
     */
    @Column(name = "categoryid")
    private Long categoryid;
    @Column(name = "itemtype")
    private String itemtype;
    @Column(name = "itemmodule")
    private String itemmodule;
    @Column(name = "iteminstance")
    private Long iteminstance;
    @Column(name = "itemnumber")
    private Long itemnumber;
    @Lob
    @Column(name = "iteminfo")
    private String iteminfo;
    @Column(name = "idnumber")
    private String idnumber;
    @Lob
    @Column(name = "calculation")
    private String calculation;
    /**
     * gradetype and display are Integer, unlike most whole-number columns here, which are Long;
     * display can be filled from either width through its two setters.
     */
    @Column(name = "gradetype")
    private Integer gradetype;
    /**
     * Bounds and factors are Double wrappers that stay null when unset, and unboxing a null one
     * throws NullPointerException.
     */
    @Column(name = "grademax")
    private Double grademax;
    @Column(name = "grademin")
    private Double grademin;
    @Column(name = "sortorder")
    private Long sortorder;
    @Column(name = "outcomeid")
    private Long outcomeid;
    @Column(name = "gradepass")
    private Double gradepass;
    @Column(name = "multfactor")
    private Double multfactor;
    @Column(name = "plusfactor")
    private Double plusfactor;
    @Column(name = "aggregationcoef")
    private Double aggregationcoef;
    @Column(name = "display")
    private Integer display;
    /**
     * decimals, hidden and locked are primitive booleans, so a new item writes false for each
     * unless they are set. Grade rows keep hidden and locked as Long instead.
     */
    @Column(name = "decimals")
    private boolean decimals;
    @Column(name = "hidden")
    private boolean hidden;
    @Column(name = "locked")
    private boolean locked;
    @Column(name = "locktime")
    @Temporal(TemporalType.TIMESTAMP)
    private Date locktime;
    @Column(name = "needsupdate")
    private Long needsupdate;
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
     * No cascade is set on course, scaleid or idPortal, so those rows must already be stored or
     * managed when the item is saved.
     */
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    @JoinColumn(name = "scaleid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlScale scaleid;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    /**
     * These are stored columns, and nothing in this class derives them from the grades collection,
     * so they change only through their setters.
     */
    @Column(name = "average")
    private Double average;
    @Column(name = "usercount")
    private Long usercount;
    @Transient
    private Double grade;
    /**
     * mappedBy makes GmoodleMdlGradeGrades.itemid the owner, so a grade added here also needs its
     * itemid set for the link to be stored. CascadeType.ALL means removing the item also removes
     * the grades in this collection. The field is null on a new instance until it is set or
     * loaded.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemid")
    private Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection;

    public GmoodleMdlGradeItems() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdItem() {
        return idItem;
    }

    public void setIdItem(Long idItem) {
        this.idItem = idItem;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public Long getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Long categoryid) {
        this.categoryid = categoryid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getItemmodule() {
        return itemmodule;
    }

    public void setItemmodule(String itemmodule) {
        this.itemmodule = itemmodule;
    }

    public Long getIteminstance() {
        return iteminstance;
    }

    public void setIteminstance(Long iteminstance) {
        this.iteminstance = iteminstance;
    }

    public Long getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(Long itemnumber) {
        this.itemnumber = itemnumber;
    }

    public String getIteminfo() {
        return iteminfo;
    }

    public void setIteminfo(String iteminfo) {
        this.iteminfo = iteminfo;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getCalculation() {
        return calculation;
    }

    public void setCalculation(String calculation) {
        this.calculation = calculation;
    }

    public Integer getGradetype() {
        return gradetype;
    }

    public void setGradetype(Integer gradetype) {
        this.gradetype = gradetype;
    }

    public Double getGrademax() {
        return grademax;
    }

    public void setGrademax(Double grademax) {
        this.grademax = grademax;
    }

    public Double getGrademin() {
        return grademin;
    }

    public void setGrademin(Double grademin) {
        this.grademin = grademin;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public Long getOutcomeid() {
        return outcomeid;
    }

    public void setOutcomeid(Long outcomeid) {
        this.outcomeid = outcomeid;
    }

    public Double getGradepass() {
        return gradepass;
    }

    public void setGradepass(Double gradepass) {
        this.gradepass = gradepass;
    }

    public Double getMultfactor() {
        return multfactor;
    }

    public void setMultfactor(Double multfactor) {
        this.multfactor = multfactor;
    }

    public Double getPlusfactor() {
        return plusfactor;
    }

    public void setPlusfactor(Double plusfactor) {
        this.plusfactor = plusfactor;
    }

    public Double getAggregationcoef() {
        return aggregationcoef;
    }

    public void setAggregationcoef(Double aggregationcoef) {
        this.aggregationcoef = aggregationcoef;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    // Moodle stores display as a bigint; the import reads it with getLong.
    public void setDisplay(Long display) {
        // intValue keeps the low 32 bits: 3L gives 3, but 2147483648L wraps to -2147483648, and
        // null stays null. A literal null argument matches both overloads and does not compile
        // without a cast. The mapping uses field access, so this extra setter has no effect on
        // persistence.
        this.display = display != null ? display.intValue() : null;
    }

    public boolean getDecimals() {
        return decimals;
    }

    public void setDecimals(boolean decimals) {
        this.decimals = decimals;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Date getLocktime() {
        return locktime;
    }

    public void setLocktime(Date locktime) {
        this.locktime = locktime;
    }

    public Long getNeedsupdate() {
        return needsupdate;
    }

    public void setNeedsupdate(Long needsupdate) {
        this.needsupdate = needsupdate;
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

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodleMdlScale getScaleid() {
        return scaleid;
    }

    public void setScaleid(GmoodleMdlScale scaleid) {
        this.scaleid = scaleid;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }

    public Long getUsercount() {
        return usercount;
    }

    public void setUsercount(Long usercount) {
        this.usercount = usercount;
    }

    public Double getGrade() {
        return grade;
    }

    public void setGrade(Double grade) {
        this.grade = grade;
    }

    public Collection<GmoodleMdlGradeGrades> getGmoodleMdlGradeGradesCollection() {
        return gmoodleMdlGradeGradesCollection;
    }

    public void setGmoodleMdlGradeGradesCollection(Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection) {
        this.gmoodleMdlGradeGradesCollection = gmoodleMdlGradeGradesCollection;
    }

    /**
     * The hash is 0 for a null id, else Long.hashCode of the id, so id 42 gives 42. This matches
     * equals, which compares only id.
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
        if (!(object instanceof GmoodleMdlGradeItems)) {
            return false;
        }
        GmoodleMdlGradeItems other = (GmoodleMdlGradeItems) object;
        // Two instances with null ids count as equal, since neither condition holds and the method
        // returns true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the qualified class name and id, e.g. ...GmoodleMdlGradeItems[id=7], so the
        // grades collection and joins are not read.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems[id=" + id + "]";
    }

}
