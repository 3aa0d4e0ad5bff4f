/*
 * Holds one user row as a JPA entity: profile and contact columns, Moodle counters and times, the
 * consolidation state columns, a link to the portal and an optional link to a system user through
 * userid_sis. Eight child collections (role assignments, logs, forum discussions and posts,
 * grades, group memberships, enrolments and cohort memberships) are inverse sides mapped by a
 * userid field and cascade every operation, so removing a user removes those rows too. The two
 * agenda collections are also inverse but not cascaded. Two fields are transient and live only in
 * memory. Equality, hashing and toString use id alone.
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
import javax.persistence.Transient;

/**
 * Maps one row of gmoodle_mdl_user, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 * The *Cslt fields hold the state of the access consolidation of this user.
 */
@Entity
@Table(name = "gmoodle_mdl_user")
@NamedQueries({})
public class GmoodleMdlUser implements Serializable {
    // Fixed value keeps serialized users readable across recompiles as long as it stays unchanged.
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Declared not null, so it must be filled before persist together with id and timebackup.
    @Column(name = "id_user", nullable = false)
    private Long idUser;
    // Plain nullable string profile columns follow, each holding exactly what its setter was
    // given.
    @Column(name = "firstname")
    private String firstname;
    @Column(name = "lastname")
    private String lastname;
    @Column(name = "email")
    private String email;
    @Column(name = "username")
    private String username;
    // Mapped as an ordinary string column; this class stores whatever value the setter receives,
    // with no processing.
    @Column(name = "password")
    private String password;
    @Column(name = "idnumber")
    private String idnumber;
    @Column(name = "country")
    private String country;
    @Column(name = "lang")
    private String lang;
    @Column(name = "address")
    private String address;
    @Column(name = "city")
    private String city;
    @Column(name = "phone1")
    private String phone1;
    @Column(name = "phone2")
    private String phone2;
    @Column(name = "institution")
    private String institution;
    @Column(name = "icq")
    private String icq;
    @Column(name = "skype")
    private String skype;
    @Column(name = "yahoo")
    private String yahoo;
    @Column(name = "aim")
    private String aim;
    @Column(name = "msn")
    private String msn;
    // Primitive boolean, so a new instance reads false rather than null here and in confirmed and
    // deleted, and these fields cannot represent a missing value.
    @Column(name = "picture")
    private boolean picture;
    @Column(name = "url")
    private String url;
    // Large object column, read and written as one whole string.
    @Lob
    @Column(name = "description")
    private String description;
    @Column(name = "confirmed")
    private boolean confirmed;
    @Column(name = "deleted")
    private boolean deleted;
    // Wrapper Long, so unlike the boolean flags these counters can be null when the column is
    // empty.
    @Column(name = "coursecount")
    private Long coursecount;
    // Stored as TIMESTAMP and allowed to be null, unlike timebackup further down.
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    // Stored as TIMESTAMP, so the time of day is kept along with the date.
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "visitcount")
    private Long visitcount;
    // Unlike the other time columns this one is a plain Long without @Temporal, so it is stored as
    // a number and no date conversion is applied.
    @Column(name = "time_access")
    private Long timeAccess;
    // Declared not null, so it must be set before every insert.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    // Nullable timestamp set only by callers; nothing in this class fills it.
    @Column(name = "timegmimported")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timegmimported;
    // Nullable timestamp with no link in this class to the lock and log fields that follow.
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    // The lock columns are plain values: the entity has no version field or locking annotation, so
    // any exclusion they provide depends on callers reading and writing them.
    @Column(name = "lock_data_cslt")
    private String lockDataCslt;
    @Column(name = "time_lock_data_cslt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockDataCslt;
    // Nullable timestamp like timeLockDataCslt; the class derives neither one from the other.
    @Column(name = "time_lock_cancel")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockCancel;
    // Wrapper Long, so it can be null, which is distinct from 0.
    @Column(name = "last_mdl_log_cslt")
    private Long lastMdlLogCslt;
    @Column(name = "last_mdl_log_taccess_cslt")
    private Long lastMdlLogTaccessCslt;
    // Boolean wrapper with three states, true, false and null, so callers must check for null
    // before unboxing.
    @Column(name = "failed_cslt")
    private Boolean failedCslt;
    @Column(name = "error_cslt")
    private String errorCslt;
    // Large object column for the detail text, whereas the short errorCslt above is a plain string
    // column.
    @Lob
    @Column(name = "erro_detail_cslt")
    private String erroDetailCslt;
    // Owning side of the portal link: the id_portal column is written from this field.
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Optional many-to-one link; the join column is not marked nullable=false, so a user may exist
    // with no system user.
    @JoinColumn(name = "userid_sis", referencedColumnName = "id")
    @ManyToOne
    private GmoodleUsuario useridSis;
    // Transient, so it is never stored; after a reload from the database it is false again.
    @Transient
    private boolean authForcepasswordchange;
    // Transient as well: null on every loaded instance until a caller sets it.
    @Transient
    private Long portalcount;
    // Inverse side: the foreign key is written from GmoodleMdlRoleAssignments.userid, so adding to
    // this collection without setting that field stores nothing. Cascade ALL means persist, merge
    // and remove on the user reach every element here.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlLog> gmoodleMdlLogCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlUserEnrolments> gmoodleMdlUserEnrolmentsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "userid")
    private Collection<GmoodleMdlCohortMembers> gmoodleMdlCohortMembersCollection;
    // Neither agenda collection cascades, so agenda rows that refer to a removed user are left for
    // the caller to handle.
    @OneToMany(mappedBy = "userid")
    private Collection<GmoodleAgenda> gmoodleAgendaCollection;
    @OneToMany(mappedBy = "userid")
    private Collection<GmoodleAgendaLogItemInfoExec> gmoodleAgendaLogItemInfoExecCollection;

    // Needed by JPA to load rows; it leaves every field at its default, including null
    // collections.
    public GmoodleMdlUser() {
    }

    public Long getId() {
        return id;
    }

    // No check is made here; as the @Id, the value must be unique across all rows of the table.
    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getIcq() {
        return icq;
    }

    public void setIcq(String icq) {
        this.icq = icq;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getYahoo() {
        return yahoo;
    }

    public void setYahoo(String yahoo) {
        this.yahoo = yahoo;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    // Field access is in effect because the mapping annotations sit on fields, so accessor names
    // such as this get prefix on a boolean do not affect persistence.
    public boolean getPicture() {
        return picture;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Long getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(Long coursecount) {
        this.coursecount = coursecount;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    public Date getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(Date timecreated) {
        this.timecreated = timecreated;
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

    public Long getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(Long visitcount) {
        this.visitcount = visitcount;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public Date getTimegmimported() {
        return timegmimported;
    }

    public void setTimegmimported(Date timegmimported) {
        this.timegmimported = timegmimported;
    }

    public Date getTimeupdatecsdt() {
        return timeupdatecsdt;
    }

    public void setTimeupdatecsdt(Date timeupdatecsdt) {
        this.timeupdatecsdt = timeupdatecsdt;
    }

    public String getLockDataCslt() {
        return lockDataCslt;
    }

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

    // Returns the wrapper as stored; unboxing it in a boolean context throws NullPointerException
    // when it is null.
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

    // A plain ManyToOne, which JPA fetches eagerly by default, so the portal comes loaded with the
    // user.
    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public GmoodleUsuario getUseridSis() {
        return useridSis;
    }

    public void setUseridSis(GmoodleUsuario useridSis) {
        this.useridSis = useridSis;
    }

    public boolean isAuthForcepasswordchange() {
        return authForcepasswordchange;
    }

    // Only changes memory; the value is never written to the database.
    public void setAuthForcepasswordchange(boolean authForcepasswordchange) {
        this.authForcepasswordchange = authForcepasswordchange;
    }

    public Long getPortalcount() {
        return portalcount;
    }

    public void setPortalcount(Long portalcount) {
        this.portalcount = portalcount;
    }

    // Returns the live collection reference, which is null on a new instance until set or loaded.
    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    public Collection<GmoodleMdlLog> getGmoodleMdlLogCollection() {
        return gmoodleMdlLogCollection;
    }

    public void setGmoodleMdlLogCollection(Collection<GmoodleMdlLog> gmoodleMdlLogCollection) {
        this.gmoodleMdlLogCollection = gmoodleMdlLogCollection;
    }

    public Collection<GmoodleMdlForumDiscussions> getGmoodleMdlForumDiscussionsCollection() {
        return gmoodleMdlForumDiscussionsCollection;
    }

    public void setGmoodleMdlForumDiscussionsCollection(Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection) {
        this.gmoodleMdlForumDiscussionsCollection = gmoodleMdlForumDiscussionsCollection;
    }

    public Collection<GmoodleMdlForumPosts> getGmoodleMdlForumPostsCollection() {
        return gmoodleMdlForumPostsCollection;
    }

    public void setGmoodleMdlForumPostsCollection(Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection) {
        this.gmoodleMdlForumPostsCollection = gmoodleMdlForumPostsCollection;
    }

    public Collection<GmoodleMdlGradeGrades> getGmoodleMdlGradeGradesCollection() {
        return gmoodleMdlGradeGradesCollection;
    }

    public void setGmoodleMdlGradeGradesCollection(Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection) {
        this.gmoodleMdlGradeGradesCollection = gmoodleMdlGradeGradesCollection;
    }

    public Collection<GmoodleMdlGroupsMembers> getGmoodleMdlGroupsMembersCollection() {
        return gmoodleMdlGroupsMembersCollection;
    }

    public void setGmoodleMdlGroupsMembersCollection(Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection) {
        this.gmoodleMdlGroupsMembersCollection = gmoodleMdlGroupsMembersCollection;
    }

    public Collection<GmoodleMdlUserEnrolments> getGmoodleMdlUserEnrolmentsCollection() {
        return gmoodleMdlUserEnrolmentsCollection;
    }

    public void setGmoodleMdlUserEnrolmentsCollection(Collection<GmoodleMdlUserEnrolments> gmoodleMdlUserEnrolmentsCollection) {
        this.gmoodleMdlUserEnrolmentsCollection = gmoodleMdlUserEnrolmentsCollection;
    }

    public Collection<GmoodleMdlCohortMembers> getGmoodleMdlCohortMembersCollection() {
        return gmoodleMdlCohortMembersCollection;
    }

    public void setGmoodleMdlCohortMembersCollection(Collection<GmoodleMdlCohortMembers> gmoodleMdlCohortMembersCollection) {
        this.gmoodleMdlCohortMembersCollection = gmoodleMdlCohortMembersCollection;
    }

    public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
        return gmoodleAgendaCollection;
    }

    public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
        this.gmoodleAgendaCollection = gmoodleAgendaCollection;
    }

    // Last of the inverse collections; like the others it is written only through the owning
    // userid field of its element type.
    public Collection<GmoodleAgendaLogItemInfoExec> getGmoodleAgendaLogItemInfoExecCollection() {
        return gmoodleAgendaLogItemInfoExecCollection;
    }

    public void setGmoodleAgendaLogItemInfoExecCollection(Collection<GmoodleAgendaLogItemInfoExec> gmoodleAgendaLogItemInfoExecCollection) {
        this.gmoodleAgendaLogItemInfoExecCollection = gmoodleAgendaLogItemInfoExecCollection;
    }

    // Only id contributes, so a user hashes to 0 until its id is set and the hash changes
    // afterwards; set the id before placing the user in a hash-based set or using it as a map key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails this instanceof test and returns false.
        if (!(object instanceof GmoodleMdlUser)) {
            return false;
        }
        GmoodleMdlUser other = (GmoodleMdlUser) object;
        // Two users with null ids pass both tests and are reported equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Shows only the id, so the personal fields above never appear in logs through this method.
    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlUser[id=" + id + "]";
    }

}
