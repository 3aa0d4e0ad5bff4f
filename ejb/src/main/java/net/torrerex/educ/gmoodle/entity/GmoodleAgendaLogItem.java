/*
 * JPA entity for one row of the gmoodle_agenda_log_item table, recording a single run: when it
 * started and ended, whether it came from cron, whether it failed, with what error text, and how
 * many records it counted. Optional many-to-one links point at the owning agenda log, a portal and
 * several course-related entities. A cascaded one-to-many collection holds the run's
 * GmoodleAgendaLogItemInfoExec rows. Identity for equals and hashCode is the id alone, so an item
 * behaves as one value once its id is assigned.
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

@Entity
@Table(name = "gmoodle_agenda_log_item")
@NamedQueries( {
     })
public class GmoodleAgendaLogItem implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no @GeneratedValue, so the caller must assign the id before persisting; a null id
    // fails the non-null column mapping.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // None of the eight @ManyToOne joins declares nullable = false, so an item can be saved with
    // any subset of these links left null.
    @JoinColumn(name = "id_agenda_log", referencedColumnName = "id")
    @ManyToOne
    private GmoodleAgendaLog idAgendaLog;    
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    @JoinColumn(name = "courseCategories", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourseCategories courseCategories;
    
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    
    @JoinColumn(name = "groups", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlGroups groups;
    
    
    @JoinColumn(name = "section", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourseSections section;
    
  
    @JoinColumn(name = "module", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourseModules module;
    
    @JoinColumn(name = "grade_item", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlGradeItems gradeItem;
    
    
    // grouping is a plain string column, unlike groups above, which is a join to another entity.
    @Column(name = "grouping")
    private String grouping;
    
    // timeStart is the only non-null timestamp here; timeEnd can stay null until the run finishes.
    @Column(name = "time_start", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeStart;
    
    @Column(name = "time_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeEnd;
   
    @Column(name = "time_process")
    private Long timeProcess;
    
    // byCron and failed are primitives, so a new item is written with false for both unless a
    // setter is called first.
    @Column(name = "by_cron", nullable = false)
    private boolean byCron;
   
    // The column name is count_reg_filter while the field is countReg; JPQL queries must use the
    // field name countReg.
    @Column(name = "count_reg_filter")
    private Long countReg;
    
    @Column(name = "failed", nullable = false)
    private boolean failed;
  
    // @Lob lets error and erroDetail hold text longer than an ordinary string column.
    @Lob
    @Column(name = "error")
    private String error;
    
    @Lob
    @Column(name = "error_detail")
    private String erroDetail;
    
    // The child side owns this relationship through its idAgendaLogItem field, so adding a child
    // here without setting that field on the child leaves the foreign key unset. CascadeType.ALL
    // makes persist, merge and remove on this item flow to every child in the collection.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idAgendaLogItem")
    private Collection<GmoodleAgendaLogItemInfoExec> gmoodleAgendaLogItemInfoExecCollection;
    
    

    public GmoodleAgendaLogItem() {
    }

    public GmoodleAgendaLogItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GmoodleAgendaLog getIdAgendaLog() {
        return idAgendaLog;
    }

    public void setIdAgendaLog(GmoodleAgendaLog idAgendaLog) {
        this.idAgendaLog = idAgendaLog;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public Long getTimeProcess() {
        return timeProcess;
    }

    public boolean isByCron() {
        return byCron;
    }

    public Long getCountReg() {
        return countReg;
    }

    public String getError() {
        return error;
    }

    public String getErroDetail() {
        return erroDetail;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeProcess(Long timeProcess) {
        this.timeProcess = timeProcess;
    }

    public void setByCron(boolean byCron) {
        this.byCron = byCron;
    }

    public void setCountReg(Long countReg) {
        this.countReg = countReg;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErroDetail(String erroDetail) {
        this.erroDetail = erroDetail;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public GmoodleMdlCourseCategories getCourseCategories() {
        return courseCategories;
    }

    public GmoodleMdlCourseSections getSection() {
        return section;
    }

    public GmoodleMdlCourseModules getModule() {
        return module;
    }

    // The collection is not initialised in either constructor, so on a new instance this returns
    // null until it is set or loaded.
    public Collection<GmoodleAgendaLogItemInfoExec> getGmoodleAgendaLogItemInfoExecCollection() {
        return gmoodleAgendaLogItemInfoExecCollection;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public void setCourseCategories(GmoodleMdlCourseCategories courseCategories) {
        this.courseCategories = courseCategories;
    }

    public void setSection(GmoodleMdlCourseSections section) {
        this.section = section;
    }

    public void setModule(GmoodleMdlCourseModules module) {
        this.module = module;
    }

    public void setGmoodleAgendaLogItemInfoExecCollection(Collection<GmoodleAgendaLogItemInfoExec> gmoodleAgendaLogItemInfoExecCollection) {
        this.gmoodleAgendaLogItemInfoExecCollection = gmoodleAgendaLogItemInfoExecCollection;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodleMdlGradeItems getGradeItem() {
        return gradeItem;
    }

    public void setGradeItem(GmoodleMdlGradeItems gradeItem) {
        this.gradeItem = gradeItem;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    public GmoodleMdlGroups getGroups() {
        return groups;
    }

    public void setGroups(GmoodleMdlGroups groups) {
        this.groups = groups;
    }

    
    
    @Override
    public int hashCode() {
        // The hash depends only on id. An item placed in a HashSet before its id is set lands in
        // the wrong bucket once the id is assigned.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleAgendaLogItem)) {
            return false;
        }
        GmoodleAgendaLogItem other = (GmoodleAgendaLogItem) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem[id=" + id + "]";
    }
    
}
