/*
 * Maps one row of the gmoodle_mdl_role_assignments table to a JPA entity with plain getters and
 * setters for each column. Many-to-one links join the row to its course, role, mention, portal,
 * user and assignment-status entities through foreign-key columns. Most other fields are scalar
 * columns for timestamps, flags, counters and enrolment data, while grade lives only in memory.
 * Identity for equals and hashCode rests on the id alone.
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
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "gmoodle_mdl_role_assignments")
@NamedQueries({
        })
public class GmoodleMdlRoleAssignments implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generated-value annotation is present, so a caller must assign this key before
    // persisting. It is also the only field that equals and hashCode look at.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A separate non-null numeric column that sits alongside id; it is not part of the key.
    @Column(name = "id_assignments", nullable = false)
    private Long idAssignments;
    // A Boolean wrapper, so it can be null and maps to SQL NULL, unlike the primitive boolean
    // fields below.
    @Column(name = "hidden")
    private Boolean hidden;
    // TIMESTAMP keeps both date and time of day when mapping this Date to the column.
    @Column(name = "timestart")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timestart;
    @Column(name = "timeend")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeend;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "modifierid")
    private Long modifierid;
    @Column(name = "sortorder")
    private Long sortorder;
    @Column(name = "component")
    private String component;
    @Column(name = "itemid")
    private Long itemid;
    @Column(name = "enrol")
    private String enrol;
    // A primitive boolean, so a new instance holds false and every insert writes a value to this
    // non-null column.
    @Column(name = "gradebookrole", nullable = false)
    private boolean gradebookrole;
    // Mapped as a large object, so the column can hold text longer than an ordinary string column.
    @Lob
    @Column(name = "mention_observation")
    private String mentionObservation;    
    @Column(name = "mention_manual_launch")
    private Boolean mentionManualLaunch;   
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;

    // Column course holds the id of the related course row. No cascade is declared, so persisting
    // this entity does not persist the course, which must already exist.
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;

    // Despite its name, this field holds the role entity itself; the number is stored in column
    // roleid.
    @JoinColumn(name = "roleid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlRole roleid;
    
    @JoinColumn(name = "id_mencao", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMencao idMencao;
    
    @Column(name = "time_update_mention")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeUpdateMention;
    
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    // Like roleid, this holds the user entity, while column userid carries its id.
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    
    @JoinColumn(name = "id_role_assignment_status", referencedColumnName = "id")
    @ManyToOne
    private GmoodleRoleAssignmentStatus idRoleAssignmentStatus;
    
    @Column(name = "time_update_role_assignment_status")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeUpdateRoleAssignmentStatus;
    
    // Unlike the Date fields, this is a Long with no temporal mapping, so it is stored and read as
    // a plain number.
    @Column(name = "time_access")
    private Long timeAccess;
    
    @Column(name = "enrolid")
    private Long enrolid;
    
    @Column(name = "enrol_name")
    private String enrolName;
    
    @Column(name = "enrol_status_method")
    private Long enrolStatusMethod;
    
    @Column(name = "enrol_status")
    private Long enrolStatus;
    
    @Column(name = "enrol_password")
    private String enrolPassword;
    
    @Column(name = "enrol_componentid")
    private Long enrolComponentid;
    
    @Column(name = "enrol_componentname")
    private String enrolComponentname;
    
    @Column(name = "mdl_status")
    private Integer mdlStatus;
    
    // A primitive boolean that defaults to false on a new instance, which satisfies the non-null
    // column.
    @Column(name = "mdl_deleted", nullable = false)
    private boolean mdlDeleted;
        
    @Column(name = "mdl_allowed", nullable = false)
    private boolean mdlAllowed;
    
    // The field name differs from its column, mdl_allowed_causa, so queries written in SQL must
    // use the column name.
    @Column(name = "mdl_allowed_causa")
    private String mdlAllowedCause;
    
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    
    @Column(name = "time_update_ctr_delete")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeUpdateCtrDelete;
    
    // Marked transient, so it is neither stored nor loaded. After each load it is null until
    // setGrade is called on that instance.
    @Transient
    private String grade;
    

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public GmoodleMdlRoleAssignments() {
    }

    // Sets only the key. Reference fields and wrapper fields stay null, and the three primitive
    // booleans stay false.
    public GmoodleMdlRoleAssignments(Long id) {
        this.id = id;
    }

    // Fills the non-null Long and Date columns (id, idAssignments, timebackup) plus three other
    // timestamps. The non-null boolean columns fall back to false.
    public GmoodleMdlRoleAssignments(Long id, Long idAssignments, Date timestart, Date timeend, Date timemodified, Date timebackup) {
        this.id = id;
        this.idAssignments = idAssignments;
        this.timestart = timestart;
        this.timeend = timeend;
        this.timemodified = timemodified;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdAssignments() {
        return idAssignments;
    }

    public void setIdAssignments(Long idAssignments) {
        this.idAssignments = idAssignments;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    public Long getModifierid() {
        return modifierid;
    }

    public void setModifierid(Long modifierid) {
        this.modifierid = modifierid;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public String getEnrol() {
        return enrol;
    }

    public void setEnrol(String enrol) {
        this.enrol = enrol;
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

    public GmoodleMdlRole getRoleid() {
        return roleid;
    }

    public void setRoleid(GmoodleMdlRole roleid) {
        this.roleid = roleid;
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

    public Date getTimeupdatecsdt() {
        return timeupdatecsdt;
    }

    public void setTimeupdatecsdt(Date timeupdatecsdt) {
        this.timeupdatecsdt = timeupdatecsdt;
    }

    @Override
    public int hashCode() {
        // The hash comes from the id alone. For example, id 42L gives 42, and a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlRoleAssignments)) {
            return false;
        }
        GmoodleMdlRoleAssignments other = (GmoodleMdlRoleAssignments) object;
        // Trace: ids 5 and 5 pass and return true, ids 5 and null return false, and two null ids
        // fall through and return true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, so calling it never touches the many-to-one fields.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments[id=" + id + "]";
    }

    public GmoodleMencao getIdMencao() {
        return idMencao;
    }

    public void setIdMencao(GmoodleMencao idMencao) {
        this.idMencao = idMencao;
    }

    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }

    public Date getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Date firstaccess) {
        this.firstaccess = firstaccess;
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    // Uses the is prefix because the field is a primitive boolean; it never returns null.
    public boolean isGradebookrole() {
        return gradebookrole;
    }

    public void setGradebookrole(boolean gradebookrole) {
        this.gradebookrole = gradebookrole;
    }

    public GmoodleRoleAssignmentStatus getIdRoleAssignmentStatus() {
        return idRoleAssignmentStatus;
    }

    public void setIdRoleAssignmentStatus(GmoodleRoleAssignmentStatus idRoleAssignmentStatus) {
        this.idRoleAssignmentStatus = idRoleAssignmentStatus;
    }

    public String getMentionObservation() {
        return mentionObservation;
    }

    public Boolean getMentionManualLaunch() {
        return mentionManualLaunch;
    }

    public void setMentionObservation(String mentionObservation) {
        this.mentionObservation = mentionObservation;
    }

    public void setMentionManualLaunch(Boolean mentionManualLaunch) {
        this.mentionManualLaunch = mentionManualLaunch;
    }

    public Date getTimeUpdateMention() {
        return timeUpdateMention;
    }

    public Date getTimeUpdateRoleAssignmentStatus() {
        return timeUpdateRoleAssignmentStatus;
    }

    public void setTimeUpdateMention(Date timeUpdateMention) {
        this.timeUpdateMention = timeUpdateMention;
    }

    public void setTimeUpdateRoleAssignmentStatus(Date timeUpdateRoleAssignmentStatus) {
        this.timeUpdateRoleAssignmentStatus = timeUpdateRoleAssignmentStatus;
    }

    public boolean isMdlDeleted() {
        return mdlDeleted;
    }

    public void setMdlDeleted(boolean mdlDeleted) {
        this.mdlDeleted = mdlDeleted;
    }

    // Returns whatever was last set on this same object, since the value is never read from the
    // database.
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Date getTimeUpdateCtrDelete() {
        return timeUpdateCtrDelete;
    }

    public void setTimeUpdateCtrDelete(Date timeUpdateCtrDelete) {
        this.timeUpdateCtrDelete = timeUpdateCtrDelete;
    }

    public Long getEnrolid() {
        return enrolid;
    }

    public void setEnrolid(Long enrolid) {
        this.enrolid = enrolid;
    }

    public Integer getMdlStatus() {
        return mdlStatus;
    }

    public void setMdlStatus(Integer mdlStatus) {
        this.mdlStatus = mdlStatus;
    }

    // mdlAllowed and mdlAllowedCause are separate columns. Setting one does not change the other,
    // so callers keep them consistent themselves.
    public boolean isMdlAllowed() {
        return mdlAllowed;
    }

    public void setMdlAllowed(boolean mdlAllowed) {
        this.mdlAllowed = mdlAllowed;
    }

    public String getMdlAllowedCause() {
        return mdlAllowedCause;
    }

    public void setMdlAllowedCause(String mdlAllowedCause) {
        this.mdlAllowedCause = mdlAllowedCause;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public Long getItemid() {
        return itemid;
    }

    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }

    public String getEnrolName() {
        return enrolName;
    }

    public void setEnrolName(String enrolName) {
        this.enrolName = enrolName;
    }

    public Long getEnrolStatusMethod() {
        return enrolStatusMethod;
    }

    public void setEnrolStatusMethod(Long enrolStatusMethod) {
        this.enrolStatusMethod = enrolStatusMethod;
    }

    public Long getEnrolStatus() {
        return enrolStatus;
    }

    public void setEnrolStatus(Long enrolStatus) {
        this.enrolStatus = enrolStatus;
    }

    public String getEnrolPassword() {
        return enrolPassword;
    }

    // Stores the given string as is. It reaches column enrol_password when the entity is next
    // flushed.
    public void setEnrolPassword(String enrolPassword) {
        this.enrolPassword = enrolPassword;
    }

    public Long getEnrolComponentid() {
        return enrolComponentid;
    }

    public void setEnrolComponentid(Long enrolComponentid) {
        this.enrolComponentid = enrolComponentid;
    }

    public String getEnrolComponentname() {
        return enrolComponentname;
    }

    public void setEnrolComponentname(String enrolComponentname) {
        this.enrolComponentname = enrolComponentname;
    }
    
    

}
