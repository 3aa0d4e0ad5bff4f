/*
 * Maps one row of table gmoodle_mdl_course to a JPA entity whose id is assigned by the caller, not
 * generated. Scalar columns hold counters, flags, timestamps and text. Three many-to-one links
 * point at category, status and portal rows. Thirteen one-to-many collections expose child rows
 * whose own course or courseid field holds the foreign key. Twelve of those collections cascade
 * every entity-manager operation from the course to its children, but the log collection does not.
 * Identity, hashing and the string form depend on id alone, and the remaining methods are plain
 * accessors.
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
@Table(name = "gmoodle_mdl_course")
@NamedQueries({    
})
public class GmoodleMdlCourse implements Serializable {
    // Kept fixed so that a serialized course can still be read back after recompiling; a change to
    // the fields that breaks the serialized form needs this number changed as well.
    private static final long serialVersionUID = 1L;
    // There is no @GeneratedValue, so the provider generates nothing for this key and the
    // application must set id before the course is persisted.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // The row carries idCourse as a second mandatory number beside id. The setter accepts null
    // without complaint, so the non-null rule is enforced only when the row reaches the database.
    @Column(name = "id_course", nullable = false)
    private Long idCourse;
    @Column(name = "sortorder")
    private Long sortorder;
    @Column(name = "idnumber")
    private Long idnumber;
    @Column(name = "fullname", nullable = false)
    private String fullname;
    @Column(name = "shortname")
    private String shortname;
    // @Lob stores summary as a large text column, so long text is not limited by the default
    // string column length of 255 used when the schema is generated.
    @Lob
    @Column(name = "summary")
    private String summary;
    @Column(name = "format")
    private String format;
    // Boolean wrappers keep a database NULL apart from false for this and the other flags;
    // unboxing a getter result into boolean throws NullPointerException on a row where the column
    // is unset.
    @Column(name = "showgrades")
    private Boolean showgrades;
    @Column(name = "visible")
    private Boolean visible;    
    @Column(name = "metacourse")
    private Boolean metacourse;
    @Column(name = "guest")
    private Boolean guest;
    @Column(name = "groupmode")
    private Integer groupmode;
    @Column(name = "groupmodeforce")
    private Integer groupmodeforce;
    // TIMESTAMP keeps both the date and the time of day. The getters return the same mutable Date
    // object that is stored here, so changing a returned Date changes the entity's state.
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    @Column(name = "startdate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startdate;
    @Column(name = "enrolperiod")
    @Temporal(TemporalType.TIMESTAMP)
    private Date enrolperiod;    
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "gradecount")
    private Integer gradecount;
    @Column(name = "useraccesscount")
    private Long useraccesscount;
    @Column(name = "racount")
    private Long racount;
    @Column(name = "raaccesscount")
    private Long raaccesscount;
    @Column(name = "userracount")
    private Long userracount;
    @Column(name = "userraaccesscount")
    private Long userraaccesscount;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;    
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "contextId")
    private Long contextId;
    @Column(name = "enddate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date enddate;
    @Column(name = "enable_mention")
    private Integer enableMention;  
    @Column(name = "show_mention_student")
    private Integer showMentionStudent;  
    @Column(name = "mention_launch")
    private Integer mentionLaunch;
    @Column(name = "block_update_roleAssignment_status")
    private Boolean blockUpdateRoleAssignmentStatus;
    // The non-null columns are id, id_course, fullname and timebackup. The full constructor fills
    // all four.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    
    // mappedBy = "course" makes the child's course field the owner of the foreign key, so adding
    // an assignment to this collection without setting that field writes no link. CascadeType.ALL
    // passes persist, merge, remove, refresh and detach from the course to every assignment held
    // here, so removing a course also removes its assignments.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;
    // This collection has no cascade, unlike its siblings. Persisting, merging or removing the
    // course leaves log rows untouched, and each log row keeps its own course reference.
    @OneToMany(mappedBy = "course")
    private Collection<GmoodleMdlLog> gmoodleMdlLogCollection;
    // @ManyToOne fetches eagerly by default, so category, status and portal load together with the
    // course. The join columns set no nullable flag, so each of these links may be null.
    @JoinColumn(name = "category", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourseCategories category;  
    @JoinColumn(name = "id_course_status", referencedColumnName = "id")
    @ManyToOne
    private GmoodleCourseStatus idCourseStatus;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // This and the following collections follow the same rules as the role assignments: the
    // child's course field writes the key, and every entity-manager operation cascades down from
    // the course.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlResource> gmoodleMdlResourceCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlForum> gmoodleMdlForumCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection;    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlCourseSections> gmoodleMdlCourseSectionsCollection;   
    // Here the owning field on the child is named courseid, not course, and the same is true for
    // the enrol collection. That child field name must stay in step with this mappedBy value.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "courseid")
    private Collection<GmoodleMdlGroups> gmoodleMdlGroupsCollection;    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleAgenda> gmoodleAgendaCollection;    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "courseid")
    private Collection<GmoodleMdlEnrol> gmoodleMdlEnrolCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "course")
    private Collection<GmoodleMdlGradeCategories> gmoodleMdlGradeCategoriesCollection;       
    // Unlike the Date fields around it, timeAccess is a plain Long with no @Temporal mapping, so
    // it holds whatever number the column stores.
    @Column(name = "time_access")
    private Long timeAccess;
    @Column(name = "reportname")
    private String reportname;
    // Consolidation lock (locked, unlocked, review_data) and progress, set by JPQL updates.
    @Column(name = "lock_data_cslt")
    private String lockDataCslt;
    // Bulk JPQL updates bypass the persistence context. A course already loaded in memory
    // therefore keeps its old lock values, including these two timestamps, until it is refreshed
    // or loaded again.
    @Column(name = "time_lock_data_cslt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockDataCslt;
    @Column(name = "time_lock_cancel")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockCancel;
    @Column(name = "last_mdl_log_cslt")
    private Long lastMdlLogCslt;
    @Column(name = "last_mdl_log_taccess_cslt")
    private Long lastMdlLogTaccessCslt;
    @Column(name = "failed_cslt")
    private Boolean failedCslt;
    // Both error fields are @Lob so that long messages and detail text fit. Their column names,
    // including erro_detail_cslt, must match the table exactly.
    @Lob
    @Column(name = "error_cslt")
    private String errorCslt;
    @Lob
    @Column(name = "erro_detail_cslt")
    private String erroDetailCslt;

    // JPA requires this no-argument constructor because the provider creates the instance before
    // filling its fields by reflection. It leaves every field null.
    public GmoodleMdlCourse() {
    }

    // Only the key is set, so idCourse, fullname and timebackup stay null and the instance must be
    // completed before it is persisted. It still works with equals and hashCode, which look only
    // at id.
    public GmoodleMdlCourse(Long id) {
        this.id = id;
    }

    // Fills every column declared non-null, plus five timestamps, and stores the parameter named
    // course in idCourse. Sort order, counters, flags and all relationships stay null.
    public GmoodleMdlCourse(Long id, Long course, String fullname, Date timecreated, Date startdate, Date enrolperiod, Date timemodified, Date lastaccess, Date timebackup) {
        this.id = id;
        this.idCourse = course;
        this.fullname = fullname;
        this.timecreated = timecreated;
        this.startdate = startdate;
        this.enrolperiod = enrolperiod;
        this.timemodified = timemodified;
        this.lastaccess = lastaccess;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    // Changing id changes hashCode. A course already held in a HashSet, or used as a HashMap key,
    // can then no longer be found there, so set id before adding the course to such collections.
    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdCourse() {
        return idCourse;
    }

    // The parameter is named course but it fills idCourse, the id_course column; it does not touch
    // the category, status or portal links.
    public void setIdCourse(Long course) {
        this.idCourse = course;
    }
    
    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public Long getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(Long idnumber) {
        this.idnumber = idnumber;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Boolean getShowgrades() {
        return showgrades;
    }

    public void setShowgrades(Boolean showgrades) {
        this.showgrades = showgrades;
    }
    
    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getMetacourse() {
        return metacourse;
    }

    public void setMetacourse(Boolean metacourse) {
        this.metacourse = metacourse;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public Date getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(Date timecreated) {
        this.timecreated = timecreated;
    }

    public Date getStartdate() {
        return startdate;
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public Date getEnrolperiod() {
        return enrolperiod;
    }

    public void setEnrolperiod(Date enrolperiod) {
        this.enrolperiod = enrolperiod;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }
    
    public Integer getGradecount() {
        return gradecount;
    }

    public void setGradecount(Integer gradecount) {
        this.gradecount = gradecount;
    }
    

    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }
    
    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    // One-to-many collections are fetched lazily by default, so this returns the provider's
    // collection and loads it on first access while the persistence context is open. On a course
    // built with new it is null until a setter assigns a collection.
    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    // Replacing the collection does not change which assignments point at this course in the
    // database. Each child's course field decides that, and cascading applies only to the children
    // held here.
    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    public Collection<GmoodleMdlLog> getGmoodleMdlLogCollection() {
        return gmoodleMdlLogCollection;
    }

    public void setGmoodleMdlLogCollection(Collection<GmoodleMdlLog> gmoodleMdlLogCollection) {
        this.gmoodleMdlLogCollection = gmoodleMdlLogCollection;
    }

    public GmoodleMdlCourseCategories getCategory() {
        return category;
    }

    public void setCategory(GmoodleMdlCourseCategories category) {
        this.category = category;
    }

    public GmoodleCourseStatus getIdCourseStatus() {
        return idCourseStatus;
    }

    public void setIdCourseStatus(GmoodleCourseStatus idCourseStatus) {
        this.idCourseStatus = idCourseStatus;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public Collection<GmoodleMdlResource> getGmoodleMdlResourceCollection() {
        return gmoodleMdlResourceCollection;
    }

    public void setGmoodleMdlResourceCollection(Collection<GmoodleMdlResource> gmoodleMdlResourceCollection) {
        this.gmoodleMdlResourceCollection = gmoodleMdlResourceCollection;
    }

    public Collection<GmoodleMdlForumDiscussions> getGmoodleMdlForumDiscussionsCollection() {
        return gmoodleMdlForumDiscussionsCollection;
    }

    public void setGmoodleMdlForumDiscussionsCollection(Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection) {
        this.gmoodleMdlForumDiscussionsCollection = gmoodleMdlForumDiscussionsCollection;
    }

    public Collection<GmoodleMdlGradeItems> getGmoodleMdlGradeItemsCollection() {
        return gmoodleMdlGradeItemsCollection;
    }

    public void setGmoodleMdlGradeItemsCollection(Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection) {
        this.gmoodleMdlGradeItemsCollection = gmoodleMdlGradeItemsCollection;
    }

    public Collection<GmoodleMdlForum> getGmoodleMdlForumCollection() {
        return gmoodleMdlForumCollection;
    }

    public void setGmoodleMdlForumCollection(Collection<GmoodleMdlForum> gmoodleMdlForumCollection) {
        this.gmoodleMdlForumCollection = gmoodleMdlForumCollection;
    }

    // The hash is the id's hash, or 0 when id is null. For id 42 the Long hash is 42, and every
    // course without an id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Courses are compared by id alone and every other field is ignored. The instanceof test
    // returns false for null and accepts subclasses.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlCourse)) {
            return false;
        }
        GmoodleMdlCourse other = (GmoodleMdlCourse) object;
        // Traced: ids 5 and 5 give true, 5 and null give false, and null and 5 give false through
        // the first clause. Two null ids reach the final return, so two new courses without ids
        // compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Only id is printed, so logging a course reads no other field and causes no lazy collection
    // to be loaded.
    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse[id=" + id + "]";
    }

    public Integer getGroupmode() {
        return groupmode;
    }

    public void setGroupmode(Integer groupmode) {
        this.groupmode = groupmode;
    }

    public Integer getGroupmodeforce() {
        return groupmodeforce;
    }

    public void setGroupmodeforce(Integer groupmodeforce) {
        this.groupmodeforce = groupmodeforce;
    }

    public Long getContextId() {
        return contextId;
    }

    public void setContextId(Long contextId) {
        this.contextId = contextId;
    }

    public Collection<GmoodleMdlCourseModules> getGmoodleMdlCourseModulesCollection() {
        return gmoodleMdlCourseModulesCollection;
    }

    public void setGmoodleMdlCourseModulesCollection(Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection) {
        this.gmoodleMdlCourseModulesCollection = gmoodleMdlCourseModulesCollection;
    }

    public Collection<GmoodleMdlCourseSections> getGmoodleMdlCourseSectionsCollection() {
        return gmoodleMdlCourseSectionsCollection;
    }

    public void setGmoodleMdlCourseSectionsCollection(Collection<GmoodleMdlCourseSections> gmoodleMdlCourseSectionsCollection) {
        this.gmoodleMdlCourseSectionsCollection = gmoodleMdlCourseSectionsCollection;
    }

    public Date getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Date firstaccess) {
        this.firstaccess = firstaccess;
    }
    
    public Long getUseraccesscount() {
        return useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
    }

    public Collection<GmoodleMdlGroups> getGmoodleMdlGroupsCollection() {
        return gmoodleMdlGroupsCollection;
    }

    public void setGmoodleMdlGroupsCollection(Collection<GmoodleMdlGroups> gmoodleMdlGroupsCollection) {
        this.gmoodleMdlGroupsCollection = gmoodleMdlGroupsCollection;
    }

    public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
        return gmoodleAgendaCollection;
    }

    public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
        this.gmoodleAgendaCollection = gmoodleAgendaCollection;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public Date getEnddate() {
        return enddate;
    }

    public Integer getMentionLaunch() {
        return mentionLaunch;
    }

    public Boolean getBlockUpdateRoleAssignmentStatus() {
        return blockUpdateRoleAssignmentStatus;
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public void setMentionLaunch(Integer mentionLaunch) {
        this.mentionLaunch = mentionLaunch;
    }
    
    

    public void setBlockUpdateRoleAssignmentStatus(Boolean blockUpdateRoleAssignmentStatus) {
        this.blockUpdateRoleAssignmentStatus = blockUpdateRoleAssignmentStatus;
    }

    public Integer getEnableMention() {
        return enableMention;
    }

    public Integer getShowMentionStudent() {
        return showMentionStudent;
    }

    public void setEnableMention(Integer enableMention) {
        this.enableMention = enableMention;
    }

    public void setShowMentionStudent(Integer showMentionStudent) {
        this.showMentionStudent = showMentionStudent;
    }
    
    

    public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
        return gmoodleAgendaLogItemCollection;
    }

    public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
        this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
    }

    public Date getTimeupdatecsdt() {
        return timeupdatecsdt;
    }

    public void setTimeupdatecsdt(Date timeupdatecsdt) {
        this.timeupdatecsdt = timeupdatecsdt;
    }

    public Long getRacount() {
        return racount;
    }

    public void setRacount(Long racount) {
        this.racount = racount;
    }

    public Long getRaaccesscount() {
        return raaccesscount;
    }

    public void setRaaccesscount(Long raaccesscount) {
        this.raaccesscount = raaccesscount;
    }

    public Collection<GmoodleMdlEnrol> getGmoodleMdlEnrolCollection() {
        return gmoodleMdlEnrolCollection;
    }

    public void setGmoodleMdlEnrolCollection(Collection<GmoodleMdlEnrol> gmoodleMdlEnrolCollection) {
        this.gmoodleMdlEnrolCollection = gmoodleMdlEnrolCollection;
    }

    public Long getUserracount() {
        return userracount;
    }

    public void setUserracount(Long userracount) {
        this.userracount = userracount;
    }

    public Long getUserraaccesscount() {
        return userraaccesscount;
    }

    public void setUserraaccesscount(Long userraaccesscount) {
        this.userraaccesscount = userraaccesscount;
    }

    public Collection<GmoodleMdlGradeCategories> getGmoodleMdlGradeCategoriesCollection() {
        return gmoodleMdlGradeCategoriesCollection;
    }

    public void setGmoodleMdlGradeCategoriesCollection(Collection<GmoodleMdlGradeCategories> gmoodleMdlGradeCategoriesCollection) {
        this.gmoodleMdlGradeCategoriesCollection = gmoodleMdlGradeCategoriesCollection;
    }

    public String getReportname() {
        return reportname;
    }

    public void setReportname(String reportname) {
        this.reportname = reportname;
    }
    

    public String getLockDataCslt() {
        return lockDataCslt;
    }

    // Any string is stored as given. The values named in the field's comment are not checked here.
    public void setLockDataCslt(String lockDataCslt) {
        this.lockDataCslt = lockDataCslt;
    }

    public Date getTimeLockDataCslt() {
        return timeLockDataCslt;
    }

    public void setTimeLockDataCslt(Date timeLockDataCslt) {
        this.timeLockDataCslt = timeLockDataCslt;
    }

    public Date getTimeLockCancel() {
        return timeLockCancel;
    }

    public void setTimeLockCancel(Date timeLockCancel) {
        this.timeLockCancel = timeLockCancel;
    }

    public Long getLastMdlLogCslt() {
        return lastMdlLogCslt;
    }

    public void setLastMdlLogCslt(Long lastMdlLogCslt) {
        this.lastMdlLogCslt = lastMdlLogCslt;
    }

    public Long getLastMdlLogTaccessCslt() {
        return lastMdlLogTaccessCslt;
    }

    public void setLastMdlLogTaccessCslt(Long lastMdlLogTaccessCslt) {
        this.lastMdlLogTaccessCslt = lastMdlLogTaccessCslt;
    }

    // Like the other flags this is a wrapper, so null, meaning the column is unset, stays distinct
    // from false.
    public Boolean getFailedCslt() {
        return failedCslt;
    }

    public void setFailedCslt(Boolean failedCslt) {
        this.failedCslt = failedCslt;
    }

    public String getErrorCslt() {
        return errorCslt;
    }

    public void setErrorCslt(String errorCslt) {
        this.errorCslt = errorCslt;
    }

    public String getErroDetailCslt() {
        return erroDetailCslt;
    }

    public void setErroDetailCslt(String erroDetailCslt) {
        this.erroDetailCslt = erroDetailCslt;
    }

}
