/*
 * Maps one row of the gmoodle_agenda table onto a JPA entity whose flat fields hold a schedule, a
 * reporter source, record filters with a base date filter plus parallel X and Y date-filter
 * groups, a mail action, and a deleted flag with its date. Each mapped field has a plain getter
 * and setter with no checks or side effects, so callers are responsible for keeping related fields
 * consistent. Identity for equals and hashCode rests on the id alone. Log rows attach through a
 * one-to-many association whose foreign key is owned by the log side.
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
@Table(name="gmoodle_agenda")
@NamedQueries({
     })
public class GmoodleAgenda implements Serializable {
    // Instances can be serialized, and this constant is the stream version that Java serialization
    // compares on read.
    private static final long serialVersionUID = 1L;
    // No generation strategy is declared, so the id must be assigned before the entity is
    // persisted, for example through the one-argument constructor or setId.
    @Id  
    @Column(name="id",nullable=false)  
    private Long id;
    
    @Column(name="description")    
    private String description;
    
    // Declared NOT NULL, yet as a Long wrapper it starts as null in a new instance, so it has to
    // be set before the row is written.
    @Column(name="entity",nullable=false)    
    private Long entity;
    
    // Primitive boolean, so a new instance starts as false and the getter can never return null.
    @Column(name="programmed",nullable=false)    
    private boolean programmed;
    
    // Like the other non-null Integer columns here, this is null until set, and a NOT NULL column
    // will reject it at insert time.
    @Column(name="status",nullable=false)    
    private Integer status;
    
    // The schedule fields from here to dateExecEnd are stored side by side, and nothing in this
    // class checks that their values fit the chosen execution type.
    @Column(name="date_exec_type",nullable=false)     
    private Integer dateExecType;
    // Day, hour, minute and day of week are separate nullable columns with no range checks, so any
    // Integer, including out-of-calendar values, is stored as given.
    @Column(name="day")     
    private Integer day;
    @Column(name="hour")     
    private Integer hour;
    @Column(name="minute")     
    private Integer minute;
    @Column(name="day_of_week")     
    private Integer dayOfWeek;
    // The interval option, its reference and the interval amount are independent columns, so
    // changing one does not reset the others.
    @Column(name="interval_time_option")     
    private Integer intervalTimeOption;
    
    @Column(name="interval_time_option_ref")     
    private Integer intervalTimeOptionRef;
    @Column(name="interval_time")     
    private Integer intervalTime;
    
    // The tolerance pair mirrors the interval pair above, with an option column and an amount
    // column, both nullable.
    @Column(name="interval_time_option_tolerance")     
    private Integer intervalTimeOptionTolerance;
    @Column(name="interval_time_tolerance")     
    private Integer intervalTimeTolerance;
    
    // TIMESTAMP keeps both date and time, unlike TemporalType.DATE, which would drop the time of
    // day.
    @Column(name="specific_date_exec")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date specificDateExec;
    
    @Column(name="date_exec_start")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateExecStart;
    @Column(name="date_exec_end")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateExecEnd;
    
     
    // Field initializer, so every instance built by either constructor starts with 10 here until
    // setDataBase changes it; loading from the database overwrites it with the stored value.
    @Column(name="data_base",nullable=false)       
    private Integer dataBase=10;
    
    // The data source and the reporter type are both NOT NULL columns, so both must be set before
    // insert even though the Java fields start as null.
    @Column(name="data_source_reporter",nullable=false)       
    private Integer dataSourceReporter;
    
    @Column(name="type_reporter",nullable=false)       
    private Integer typeReporter;//type of source of reporter
    
    
    // Each @ManyToOne below stores only the referenced row's id in its join column, and under the
    // JPA default fetch type for this association it is loaded eagerly with the agenda.
    @JoinColumn(name="id_portal", referencedColumnName="id")
    @ManyToOne
    private GmoodlePortal idPortal;
    
     
    // The join column is named exactly courseCategories, unlike the snake_case names used
    // elsewhere, and the schema has to use that name as written.
    @JoinColumn(name="courseCategories", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlCourseCategories courseCategories;
    
    @JoinColumn(name="course", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlCourse course; 
    
    @JoinColumn(name="section", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlCourseSections section;
     
    @JoinColumn(name="module", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlCourseModules module;
     @JoinColumn(name="grade_item", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlGradeItems gradeItem;
    
    // Two user references, one to GmoodleMdlUser and one to GmoodleUsuario, are held in separate
    // join columns and can be set independently or left null.
    @JoinColumn(name="userid", referencedColumnName="id")
    @ManyToOne
    private GmoodleMdlUser userid;
    
    @JoinColumn(name="userid_sis", referencedColumnName="id")
    @ManyToOne
    private GmoodleUsuario useridSis;
    
    // These three plain columns hold a user id, name and email as values rather than as a
    // relation, so no foreign key links them to another table.
    @Column(name="user_id_other")    
    private Long userIdOther;
    @Column(name="user_other")    
    private String userOther;
    @Column(name="user_other_email")    
    private String userOtherEmail;
    
    
    // Status and role fields are nullable Long values, unlike the Integer codes used for most
    // other options.
    @Column(name="course_status")
    private Long courseStatus;
    
    @Column(name="role_assignment_status")    
    private Long roleAssignmentStatus;
    
    // Kept beside roleAssignmentStatus as a separate column, so both values can be stored at the
    // same time.
    @Column(name="role_assignment_status_new")    
    private Long roleAssignmentStatusNew;
    
    @Column(name="id_role")    
    private Long idRole;
     
    // The column is nullable in the mapping, but the Java field is a primitive, so in memory it is
    // false when not set.
    @Column(name="gradebookrole")    
    private boolean gradebookrole;
    
    // The base date filter below and the X and Y groups further down each keep their own type,
    // option, interval and start and end dates.
    @Column(name="level_filter",nullable=false)    
    private Integer levelFilter;
    
    // The base date filter has type, option, interval and start and end dates, but no math
    // operator or Ref column, unlike the X and Y groups.
    @Column(name="type_date_filter")        
    private Integer typeDateFilter;
    @Column(name="type_date_filter_time_option")        
    private Integer typeDateFilterTimeOption;
    @Column(name="type_date_filter_interval_time")        
    private Integer typeDateFilterIntervalTime;
    @Column(name="date_filter_start")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterStart;
    @Column(name="date_filter_end")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterEnd;
    
    // The X group adds an option reference and a math operator on top of the base filter's
    // columns, and every X column is nullable.
    @Column(name="type_date_filter_x")        
    private Integer typeDateFilterX;
    @Column(name="type_date_filter_interval_time_x")        
    private Integer typeDateFilterIntervalTimeX;
    @Column(name="type_date_filter_time_option_x")        
    private Integer typeDateFilterTimeOptionX;
    @Column(name="type_date_filter_time_option_x_ref")    
    private Integer typeDateFilterTimeOptionXRef;
    
    // Stored as an Integer code, and the class itself never reads it, so any meaning of the value
    // depends entirely on its readers.
    @Column(name="date_filter_math_operator_x")    
    private Integer dateFilterMathOperatorX;
    
    @Column(name="date_filter_start_x")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterStartX;
    @Column(name="date_filter_end_x")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterEndX;
    
    // The Y group repeats the X group's columns in the same shape, so a change to one group's
    // mapping normally needs the matching change in the other.
    @Column(name="type_date_filter_Y")        
    private Integer typeDateFilterY;
    @Column(name="type_date_filter_interval_time_y")        
    private Integer typeDateFilterIntervalTimeY;
    @Column(name="type_date_filter_time_option_y")        
    private Integer typeDateFilterTimeOptionY;
    @Column(name="type_date_filter_time_option_y_ref")    
    private Integer typeDateFilterTimeOptionYRef;
    @Column(name="date_filter_math_operator_y")    
    private Integer dateFilterMathOperatorY;
    @Column(name="date_filter_start_y")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterStartY;
    @Column(name="date_filter_end_y")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFilterEndY;
    
    // Category link stored in id_category, nullable in the mapping, with its own getter and setter
    // at the end of the class.
    @JoinColumn(name="id_category", referencedColumnName="id")
    @ManyToOne
    private GmoodleAgendaCategory idCategory;
    
     
    // Two separate record-filter codes, one general and one for grades, stored as nullable
    // Integers.
    @Column(name="record_data_filter")
    private Integer recordDataFilter;
    @Column(name="record_data_filter_grade")
    private Integer recordDataFilterGrade;
    
    @Column(name="status_filter")    
    private Integer statusFilter;
    
    @Column(name="mathematical_operator_filter")    
    private Integer mathematicalOperatorFilter;
    // The X and Y values are Double wrappers, so null is kept apart from 0.0 when the row is
    // stored.
    @Column(name="mathematical_valueX_filter")    
    private Double mathematicalValueXFilter;
    @Column(name="mathematical_valueY_filter")    
    private Double mathematicalValueYFilter;
    // @Lob maps this to a large-object column, so the parameter text is not limited by a default
    // string column length.
    @Lob
    @Column(name="param_filter")
    private String paramFilter;
    
    // The action code is NOT NULL and starts as null in a new instance, so it must be set before
    // the first write.
    @Column(name="action",nullable=false)    
    private Integer action;
    
    // Primitive flag that defaults to false, stored next to the mail fields that follow.
    @Column(name="mail_list_custom")    
    private boolean mailListCustom;
    @Column(name="mail_subject")    
    private String mailSubject;
      
    @Column(name="mail_from_add_option")    
    private Integer  mailFromAddOption;
    
    // The To, Cc and Cco address lists are all @Lob text, so long lists fit; this class does no
    // parsing or validation of their content.
    @Lob
    @Column(name="mail_to_add")    
    private String mailToAdd;
    
    
    // Unlike mailFromAddOption, which is an Integer, this option is a String column.
    @Column(name="mail_to_add_option")    
    private String mailToAddOption;
    
    @Lob
    @Column(name="mail_cc_add")
    private String mailCcAdd;
    @Lob
    @Column(name="mail_cco_add")
    private String mailCcoAdd;
    
    @Column(name="mail_replay")    
    private String mailReplay;
    
    @Lob
    @Column(name="mail_message")    
    private String mailMessage;
    
    // Registration date is NOT NULL and is not filled in automatically anywhere in this class, so
    // callers must set it before insert.
    @Column(name="date_reg",nullable=false)     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReg;
    
    // The deleted flag and dateDeleted are set through separate setters, so nothing here keeps
    // them in step; setDeleted(true) leaves dateDeleted unchanged.
    @Column(name="deleted",nullable=false)    
    private boolean deleted;
    
    @Column(name="date_deleted")     
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDeleted;
    
    // mappedBy makes GmoodleAgendaLog.idAgenda the owning side, so adding a log to this collection
    // alone writes no foreign key; the log's idAgenda must also be set. CascadeType.ALL passes
    // persist, merge, remove and refresh from the agenda on to its logs.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idAgenda")   
    private Collection<GmoodleAgendaLog> gmoodleAgendaLogCollection;
           
    // JPA requires a no-argument constructor; it leaves every field null or false except dataBase,
    // which starts at 10.
    public GmoodleAgenda() {
    }

    // Sets only the key, which is enough for equals and hashCode to match a managed instance with
    // the same id.
    public GmoodleAgenda(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    // Changing the id of an instance already held in a HashSet or HashMap changes its hash and
    // strands it in the wrong bucket.
    public void setId(Long id) {
        this.id = id;
    }

    public Date getDateReg() {
        return dateReg;
    }

    // Like every Date setter here, this stores the caller's Date reference, so later mutation of
    // that object also changes this entity's value.
    public void setDateReg(Date dateReg) {
        this.dateReg = dateReg;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodleMdlCourseSections getSection() {
        return section;
    }

    public void setSection(GmoodleMdlCourseSections section) {
        this.section = section;
    }

    public GmoodleMdlCourseModules getModule() {
        return module;
    }

    public void setModule(GmoodleMdlCourseModules module) {
        this.module = module;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public GmoodleUsuario getUseridSis() {
        return useridSis;
    }

    public void setUseridSis(GmoodleUsuario useridSis) {
        this.useridSis = useridSis;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public String getMailToAdd() {
        return mailToAdd;
    }

    public void setMailToAdd(String mailToAdd) {
        this.mailToAdd = mailToAdd;
    }

    public String getMailCcAdd() {
        return mailCcAdd;
    }

    public void setMailCcAdd(String mailCcAdd) {
        this.mailCcAdd = mailCcAdd;
    }

    public String getMailCcoAdd() {
        return mailCcoAdd;
    }

    public void setMailCcoAdd(String mailCcoAdd) {
        this.mailCcoAdd = mailCcoAdd;
    }

    public String getMailReplay() {
        return mailReplay;
    }

    public void setMailReplay(String mailReplay) {
        this.mailReplay = mailReplay;
    }

    public String getMailMessage() {
        return mailMessage;
    }

    public void setMailMessage(String mailMessage) {
        this.mailMessage = mailMessage;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getDateDeleted() {
        return dateDeleted;
    }

    public void setDateDeleted(Date dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    // Returns the live collection reference, which is null on a new instance until set or loaded,
    // so callers must check for null before iterating.
    public Collection<GmoodleAgendaLog> getGmoodleAgendaLogCollection() {
        return gmoodleAgendaLogCollection;
    }

    // Replaces the whole collection reference; because the log side owns the relation, each log's
    // idAgenda still decides which agenda it belongs to in the database.
    public void setGmoodleAgendaLogCollection(Collection<GmoodleAgendaLog> gmoodleAgendaLogCollection) {
        this.gmoodleAgendaLogCollection = gmoodleAgendaLogCollection;
    }

    public Integer getDateExecType() {
        return dateExecType;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public Integer getIntervalTimeOption() {
        return intervalTimeOption;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public Date getSpecificDateExec() {
        return specificDateExec;
    }

    public Date getDateExecStart() {
        return dateExecStart;
    }

    public Date getDateExecEnd() {
        return dateExecEnd;
    }

    public void setDateExecType(Integer dateExecType) {
        this.dateExecType = dateExecType;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setIntervalTimeOption(Integer intervalTimeOption) {
        this.intervalTimeOption = intervalTimeOption;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setSpecificDateExec(Date specificDateExec) {
        this.specificDateExec = specificDateExec;
    }

    public void setDateExecStart(Date dateExecStart) {
        this.dateExecStart = dateExecStart;
    }

    public void setDateExecEnd(Date dateExecEnd) {
        this.dateExecEnd = dateExecEnd;
    }

    public Integer getDataSourceReporter() {
        return dataSourceReporter;
    }

    public Integer getTypeReporter() {
        return typeReporter;
    }

    public void setDataSourceReporter(Integer dataSourceReporter) {
        this.dataSourceReporter = dataSourceReporter;
    }

    public void setTypeReporter(Integer typeReporter) {
        this.typeReporter = typeReporter;
    }

    public GmoodleMdlCourseCategories getCourseCategories() {
        return courseCategories;
    }

    public Long getCourseStatus() {
        return courseStatus;
    }

    public Long getRoleAssignmentStatus() {
        return roleAssignmentStatus;
    }

    public void setCourseCategories(GmoodleMdlCourseCategories courseCategories) {
        this.courseCategories = courseCategories;
    }

    public void setCourseStatus(Long courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setRoleAssignmentStatus(Long roleAssignmentStatus) {
        this.roleAssignmentStatus = roleAssignmentStatus;
    }

    public Integer getDataBase() {
        return dataBase;
    }

    // Passing null overwrites the initial 10 and leaves a NOT NULL column empty.
    public void setDataBase(Integer dataBase) {
        this.dataBase = dataBase;
    }

    public boolean isGradebookrole() {
        return gradebookrole;
    }

    public void setGradebookrole(boolean gradebookrole) {
        this.gradebookrole = gradebookrole;
    }

    public Long getIdRole() {
        return idRole;
    }

    public void setIdRole(Long idRole) {
        this.idRole = idRole;
    }

    public boolean isMailListCustom() {
        return mailListCustom;
    }

    public void setMailListCustom(boolean mailListCustom) {
        this.mailListCustom = mailListCustom;
    }

    public Integer getMailFromAddOption() {
        return mailFromAddOption;
    }

    public void setMailFromAddOption(Integer mailFromAddOption) {
        this.mailFromAddOption = mailFromAddOption;
    }

    public String getMailToAddOption() {
        return mailToAddOption;
    }

    public void setMailToAddOption(String mailToAddOption) {
        this.mailToAddOption = mailToAddOption;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public boolean isProgrammed() {
        return programmed;
    }

    // Plain assignment; no schedule field is touched or checked when this flag changes.
    public void setProgrammed(boolean programmed) {
        this.programmed = programmed;
    }

    public Long getUserIdOther() {
        return userIdOther;
    }

    public String getUserOther() {
        return userOther;
    }

    public String getUserOtherEmail() {
        return userOtherEmail;
    }

    public void setUserIdOther(Long userIdOther) {
        this.userIdOther = userIdOther;
    }

    public void setUserOther(String userOther) {
        this.userOther = userOther;
    }

    public void setUserOtherEmail(String userOtherEmail) {
        this.userOtherEmail = userOtherEmail;
    }

    public Integer getLevelFilter() {
        return levelFilter;
    }

    public Integer getTypeDateFilter() {
        return typeDateFilter;
    }

    public Integer getTypeDateFilterTimeOption() {
        return typeDateFilterTimeOption;
    }

    public Integer getTypeDateFilterIntervalTime() {
        return typeDateFilterIntervalTime;
    }

    public Date getDateFilterStart() {
        return dateFilterStart;
    }

    public Date getDateFilterEnd() {
        return dateFilterEnd;
    }

    public Integer getStatusFilter() {
        return statusFilter;
    }

    public void setLevelFilter(Integer levelFilter) {
        this.levelFilter = levelFilter;
    }

    public void setTypeDateFilter(Integer typeDateFilter) {
        this.typeDateFilter = typeDateFilter;
    }

    public void setTypeDateFilterTimeOption(Integer typeDateFilterTimeOption) {
        this.typeDateFilterTimeOption = typeDateFilterTimeOption;
    }

    public void setTypeDateFilterIntervalTime(Integer typeDateFilterIntervalTime) {
        this.typeDateFilterIntervalTime = typeDateFilterIntervalTime;
    }

    public void setDateFilterStart(Date dateFilterStart) {
        this.dateFilterStart = dateFilterStart;
    }

    public void setDateFilterEnd(Date dateFilterEnd) {
        this.dateFilterEnd = dateFilterEnd;
    }

    public void setStatusFilter(Integer statusFilter) {
        this.statusFilter = statusFilter;
    }

    public String getParamFilter() {
        return paramFilter;
    }

    public void setParamFilter(String paramFilter) {
        this.paramFilter = paramFilter;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIntervalTimeOptionRef() {
        return intervalTimeOptionRef;
    }

    public void setIntervalTimeOptionRef(Integer intervalTimeOptionRef) {
        this.intervalTimeOptionRef = intervalTimeOptionRef;
    }

    public String getDescription() {
        return description;
    }

    public Integer getIntervalTimeOptionTolerance() {
        return intervalTimeOptionTolerance;
    }

    public Integer getIntervalTimeTolerance() {
        return intervalTimeTolerance;
    }

    public void setIntervalTimeOptionTolerance(Integer intervalTimeOptionTolerance) {
        this.intervalTimeOptionTolerance = intervalTimeOptionTolerance;
    }

    public void setIntervalTimeTolerance(Integer intervalTimeTolerance) {
        this.intervalTimeTolerance = intervalTimeTolerance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRecordDataFilter() {
        return recordDataFilter;
    }

    public Integer getMathematicalOperatorFilter() {
        return mathematicalOperatorFilter;
    }

    public Double getMathematicalValueXFilter() {
        return mathematicalValueXFilter;
    }

    public Double getMathematicalValueYFilter() {
        return mathematicalValueYFilter;
    }

    public void setRecordDataFilter(Integer recordDataFilter) {
        this.recordDataFilter = recordDataFilter;
    }

    public void setMathematicalOperatorFilter(Integer mathematicalOperatorFilter) {
        this.mathematicalOperatorFilter = mathematicalOperatorFilter;
    }

    public void setMathematicalValueXFilter(Double mathematicalValueXFilter) {
        this.mathematicalValueXFilter = mathematicalValueXFilter;
    }

    public void setMathematicalValueYFilter(Double mathematicalValueYFilter) {
        this.mathematicalValueYFilter = mathematicalValueYFilter;
    }

    // The hash comes from the id only, so it matches equals: for id 5L, Long.hashCode gives 5, and
    // an instance without an id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Only the id is compared, so two agendas with the same id are equal even when every other
    // field differs.
    @Override
    public boolean equals(Object object) {
        // Two instances without id are considered equal
        if (!(object instanceof GmoodleAgenda)) {
            return false;
        }
        GmoodleAgenda other = (GmoodleAgenda) object;
        // Returns false when exactly one id is null or when both are set but differ; for example,
        // ids 3 and 4 fail the equals check, while 3 and 3 pass.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        // Reached when both ids are null or when both are equal non-null values.
        return true;
    }

    // Prints only the id, for example id 7 gives GmoodleAgenda[id=7], and a new instance prints
    // id=null.
    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleAgenda[id=" + id + "]";
    }

    public GmoodleMdlGradeItems getGradeItem() {
        return gradeItem;
    }

    // Grade item is one of the nullable course-related references, and this class does not require
    // it to match the course or module set alongside it.
    public void setGradeItem(GmoodleMdlGradeItems gradeItem) {
        this.gradeItem = gradeItem;
    }

    public Long getRoleAssignmentStatusNew() {
        return roleAssignmentStatusNew;
    }

    public void setRoleAssignmentStatusNew(Long roleAssignmentStatusNew) {
        this.roleAssignmentStatusNew = roleAssignmentStatusNew;
    }

    public Integer getRecordDataFilterGrade() {
        return recordDataFilterGrade;
    }

    public void setRecordDataFilterGrade(Integer recordDataFilterGrade) {
        this.recordDataFilterGrade = recordDataFilterGrade;
    }

    // The accessors from here to the math operators cover the X and Y date-filter groups, and each
    // setter stores its value without any cross-check against the other group.
    public Integer getTypeDateFilterX() {
        return typeDateFilterX;
    }

    public void setTypeDateFilterX(Integer typeDateFilterX) {
        this.typeDateFilterX = typeDateFilterX;
    }

    public Integer getTypeDateFilterIntervalTimeX() {
        return typeDateFilterIntervalTimeX;
    }

    public void setTypeDateFilterIntervalTimeX(Integer typeDateFilterIntervalTimeX) {
        this.typeDateFilterIntervalTimeX = typeDateFilterIntervalTimeX;
    }

    public Integer getTypeDateFilterTimeOptionX() {
        return typeDateFilterTimeOptionX;
    }

    public void setTypeDateFilterTimeOptionX(Integer typeDateFilterTimeOptionX) {
        this.typeDateFilterTimeOptionX = typeDateFilterTimeOptionX;
    }

    public Integer getTypeDateFilterTimeOptionXRef() {
        return typeDateFilterTimeOptionXRef;
    }

    public void setTypeDateFilterTimeOptionXRef(Integer typeDateFilterTimeOptionXRef) {
        this.typeDateFilterTimeOptionXRef = typeDateFilterTimeOptionXRef;
    }

    public Date getDateFilterStartX() {
        return dateFilterStartX;
    }

    public void setDateFilterStartX(Date dateFilterStartX) {
        this.dateFilterStartX = dateFilterStartX;
    }

    public Date getDateFilterEndX() {
        return dateFilterEndX;
    }

    public void setDateFilterEndX(Date dateFilterEndX) {
        this.dateFilterEndX = dateFilterEndX;
    }

    public Integer getTypeDateFilterY() {
        return typeDateFilterY;
    }

    public void setTypeDateFilterY(Integer typeDateFilterY) {
        this.typeDateFilterY = typeDateFilterY;
    }

    public Integer getTypeDateFilterIntervalTimeY() {
        return typeDateFilterIntervalTimeY;
    }

    public void setTypeDateFilterIntervalTimeY(Integer typeDateFilterIntervalTimeY) {
        this.typeDateFilterIntervalTimeY = typeDateFilterIntervalTimeY;
    }

    public Integer getTypeDateFilterTimeOptionY() {
        return typeDateFilterTimeOptionY;
    }

    public void setTypeDateFilterTimeOptionY(Integer typeDateFilterTimeOptionY) {
        this.typeDateFilterTimeOptionY = typeDateFilterTimeOptionY;
    }

    public Integer getTypeDateFilterTimeOptionYRef() {
        return typeDateFilterTimeOptionYRef;
    }

    public void setTypeDateFilterTimeOptionYRef(Integer typeDateFilterTimeOptionYRef) {
        this.typeDateFilterTimeOptionYRef = typeDateFilterTimeOptionYRef;
    }

    public Date getDateFilterStartY() {
        return dateFilterStartY;
    }

    public void setDateFilterStartY(Date dateFilterStartY) {
        this.dateFilterStartY = dateFilterStartY;
    }

    public Date getDateFilterEndY() {
        return dateFilterEndY;
    }

    public void setDateFilterEndY(Date dateFilterEndY) {
        this.dateFilterEndY = dateFilterEndY;
    }

    // The X and Y math-operator codes have their own accessors, separate from
    // mathematicalOperatorFilter, which applies to the numeric X and Y values.
    public Integer getDateFilterMathOperatorX() {
        return dateFilterMathOperatorX;
    }

    public void setDateFilterMathOperatorX(Integer dateFilterMathOperatorX) {
        this.dateFilterMathOperatorX = dateFilterMathOperatorX;
    }

    public Integer getDateFilterMathOperatorY() {
        return dateFilterMathOperatorY;
    }

    public void setDateFilterMathOperatorY(Integer dateFilterMathOperatorY) {
        this.dateFilterMathOperatorY = dateFilterMathOperatorY;
    }

    public GmoodleAgendaCategory getIdCategory() {
        return idCategory;
    }

    // Sets the id_category reference; null clears the category when the entity is next written.
    public void setIdCategory(GmoodleAgendaCategory idCategory) {
        this.idCategory = idCategory;
    }
}
