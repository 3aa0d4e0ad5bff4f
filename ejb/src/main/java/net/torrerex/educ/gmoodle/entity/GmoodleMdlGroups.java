/*
 * Maps one row of the gmoodle_mdl_groups table to a JPA entity that holds a group's descriptive
 * text, timestamps and counters, with many-to-one links to a portal and a course. Two one-to-many
 * collections expose the member rows and agenda log items that point back at this group. Both
 * collections are mapped by the child side, so the foreign keys are written from those child
 * entities and not from these collections. Identity for equals and hashCode rests on the id alone,
 * which the caller must assign before persisting because no generator is declared.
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
@Table(name = "gmoodle_mdl_groups")
@NamedQueries({
    })
public class GmoodleMdlGroups implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key with no generation strategy, so a new group must be given its id before persist
    // or merge; equals, hashCode and toString all read it.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Required column kept apart from the primary key; the two are set independently and nothing
    // here keeps them in step.
    @Column(name = "id_group", nullable = false)
    private Long idGroup;
    @Column(name = "name", nullable = false)
    private String name;
    // Mapped as a large object rather than a sized string column.
    @Lob
    @Column(name = "description")
    private String description;
    @Column(name = "enrolmentkey")
    private String enrolmentkey;
    @Column(name = "picture")
    private Long picture;
    @Column(name = "hidepicture")
    private Boolean hidepicture;
    // Each Date field marked TIMESTAMP keeps both the date and the time of day when written to the
    // database.
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "usercount")
    private Long usercount;
    @Column(name = "useraccesscount")
    private Long useraccesscount;
    // The only Date field declared non-null, and one of the values the full constructor sets;
    // persisting a row without it would break the declared not-null constraint.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    
    @Column(name = "timeupdatecsdt", nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    // This link and the course link below are owning sides, so assigning them is what fills the
    // id_portal and courseid foreign-key columns.
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    @JoinColumn(name = "courseid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse courseid;
    // Inverse side mapped by the groupid field of the member entity, so adding a member here
    // without also setting its groupid leaves the join column unchanged. CascadeType.ALL passes
    // persist, merge, remove, refresh and detach from the group to every member in the collection,
    // so removing a group also removes its member rows.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupid")
    private Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection;
    
    /**
     * Relacionamento com itens da agenda de log.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groups")
    private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;
    
    // Unlike the other time fields this one is a plain Long rather than a Date, so it carries no
    // temporal mapping.
    @Column(name = "time_access", nullable = true)
    private Long timeAccess;
    
    public GmoodleMdlGroups() {
    }

    // Builds an instance that carries only the key; every other field, including both collections,
    // stays null.
    public GmoodleMdlGroups(Long id) {
        this.id = id;
    }

    // Fills the key, name, picture and five Date fields; description, enrolment key, counters,
    // links, timeupdatecsdt and both collections stay null.
    public GmoodleMdlGroups(Long id, Long idGroup, String name, Long picture, Date timecreated, Date timemodified, Date lastaccess, Date firstaccess, Date timebackup) {
        this.id = id;
        this.idGroup = idGroup;
        this.name = name;
        this.picture = picture;
        this.timecreated = timecreated;
        this.timemodified = timemodified;
        this.lastaccess = lastaccess;
        this.firstaccess = firstaccess;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(Long idGroup) {
        this.idGroup = idGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnrolmentkey() {
        return enrolmentkey;
    }

    public void setEnrolmentkey(String enrolmentkey) {
        this.enrolmentkey = enrolmentkey;
    }

    public Long getPicture() {
        return picture;
    }

    public void setPicture(Long picture) {
        this.picture = picture;
    }

    public Boolean getHidepicture() {
        return hidepicture;
    }

    public void setHidepicture(Boolean hidepicture) {
        this.hidepicture = hidepicture;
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

    public Long getUseraccesscount() {
        return useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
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

    public GmoodleMdlCourse getCourseid() {
        return courseid;
    }

    public void setCourseid(GmoodleMdlCourse courseid) {
        this.courseid = courseid;
    }

    public Collection<GmoodleMdlGroupsMembers> getGmoodleMdlGroupsMembersCollection() {
        return gmoodleMdlGroupsMembersCollection;
    }

    public void setGmoodleMdlGroupsMembersCollection(Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection) {
        this.gmoodleMdlGroupsMembersCollection = gmoodleMdlGroupsMembersCollection;
    }

    @Override
    public int hashCode() {
        // The hash comes only from id, matching equals: id 42L gives 42, and a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlGroups)) {
            return false;
        }
        GmoodleMdlGroups other = (GmoodleMdlGroups) object;
        // Returns false unless the ids match by Long.equals; no other field is compared, so two
        // objects loaded separately for the same row are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the class name and id, so it reads no relationship and causes no loading of
        // linked entities.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups[id=" + id + "]";
    }

    public Long getUsercount() {
        return usercount;
    }

    public void setUsercount(Long usercount) {
        this.usercount = usercount;
    }

    public Date getTimeupdatecsdt() {
        return timeupdatecsdt;
    }

    public void setTimeupdatecsdt(Date timeupdatecsdt) {
        this.timeupdatecsdt = timeupdatecsdt;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

	public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
		return gmoodleAgendaLogItemCollection;
	}

	public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
		this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
	}
    
}
