/*
 * Maps one row of gmoodle_mdl_course_sections to a JPA entity whose getters and setters only read
 * and write fields. A section belongs to one course and one portal. It is the parent of course
 * modules, agenda entries and agenda log items, and each of these holds the foreign key in its own
 * section field. Equality and hashing use only the id, as in GmoodleMdlCourseModules.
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

/**
 * No id generator is declared, so the caller must set id before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_course_sections")
@NamedQueries({})
public class GmoodleMdlCourseSections implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id", nullable = false)
	private Long id;
	@Column(name = "id_section", nullable = false)
	private Long idSection;
	// Here section is a plain numeric column, while in GmoodleMdlCourseModules a field of the same
	// name is the join to this entity's id.
	@Column(name = "section", nullable = false)
	private long section;
	@Lob
	@Column(name = "summary")
	private String summary;
	// Stored as a large text value, unlike the Integer sequence on a module row.
	@Lob
	@Column(name = "sequence")
	private String sequence;
	@Column(name = "visible")
	private Boolean visible;
	@Column(name = "lastaccess")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastaccess;
	@Column(name = "firstaccess")
	@Temporal(TemporalType.TIMESTAMP)
	private Date firstaccess;
	@Column(name = "logcount")
	private Long logcount;
	@Column(name = "activitycount")
	private Long activitycount;
	@Column(name = "useraccesscount")
	private Long useraccesscount;
	@Column(name = "raaccesscount")
	private Long raaccesscount;
	@Column(name = "timebackup", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date timebackup;
	@Column(name = "timeupdatecsdt")
	@Temporal(TemporalType.TIMESTAMP)
	private Date timeupdatecsdt;
	// Inverse side of GmoodleMdlCourseModules.section with CascadeType.ALL. Removing a section
	// removes its modules, and the modules' own cascades then remove their agenda entries and log
	// items.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "section")
	private Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection;
	@JoinColumn(name = "course", referencedColumnName = "id")
	@ManyToOne
	private GmoodleMdlCourse course;
	@JoinColumn(name = "id_portal", referencedColumnName = "id")
	@ManyToOne
	private GmoodlePortal idPortal;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "section")
	private Collection<GmoodleAgenda> gmoodleAgendaCollection;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "section")
	private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;
	// A separate nullable column from logcount; nothing in this class copies one into the other.
	@Column(name = "logcount_previous")
	private Long logcountPrevious;
	// A raw Long like timeAccess on modules, with no temporal mapping, unlike the Date access
	// columns above.
	@Column(name = "time_access")
	private Long timeAccess;

	public GmoodleMdlCourseSections() {
	}

	public Long getLogcountPrevious() {
		return logcountPrevious;
	}

	public void setLogcountPrevious(Long logcountPrevious) {
		this.logcountPrevious = logcountPrevious;
	}

	public GmoodleMdlCourseSections(Long id) {
		this.id = id;
	}

	// Sets only id, idSection and section; timebackup is also declared non-null and still needs
	// setTimebackup before insert.
	public GmoodleMdlCourseSections(Long id, Long idSection, long section) {
		super();
		this.id = id;
		this.idSection = idSection;
		this.section = section;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getSection() {
		return section;
	}

	// Changes only the numeric section column and leaves the module collection untouched.
	public void setSection(long section) {
		this.section = section;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public GmoodleMdlCourse getCourse() {
		return course;
	}

	public void setCourse(GmoodleMdlCourse course) {
		this.course = course;
	}

	// Same scheme as for modules: the id's hash, or 0 for a null id, so every section without an
	// id hashes to 0.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof GmoodleMdlCourseSections)) {
			return false;
		}
		GmoodleMdlCourseSections other = (GmoodleMdlCourseSections) object;
		// Two sections with null ids fall through to true. A section never equals a module with
		// the same id, because the instanceof test fails first.
		if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints only the class name and id, without reading any relation.
		return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections[id=" + id + "]";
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

	public GmoodlePortal getIdPortal() {
		return idPortal;
	}

	public void setIdPortal(GmoodlePortal idPortal) {
		this.idPortal = idPortal;
	}

	// Returns the field itself. A module added through it also needs setSection called on the
	// module, since only that side writes the foreign key.
	public Collection<GmoodleMdlCourseModules> getGmoodleMdlCourseModulesCollection() {
		return gmoodleMdlCourseModulesCollection;
	}

	public void setGmoodleMdlCourseModulesCollection(
			Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection) {
		this.gmoodleMdlCourseModulesCollection = gmoodleMdlCourseModulesCollection;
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

	public Long getActivitycount() {
		return activitycount;
	}

	public void setActivitycount(Long activitycount) {
		this.activitycount = activitycount;
	}

	public Long getIdSection() {
		return idSection;
	}

	public void setIdSection(Long idSection) {
		this.idSection = idSection;
	}

	public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
		return gmoodleAgendaCollection;
	}

	public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
		this.gmoodleAgendaCollection = gmoodleAgendaCollection;
	}

	public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
		return gmoodleAgendaLogItemCollection;
	}

	public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
		this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
	}

	public Long getTimeAccess() {
		return timeAccess;
	}

	public void setTimeAccess(Long timeAccess) {
		this.timeAccess = timeAccess;
	}

	public Date getTimeupdatecsdt() {
		return timeupdatecsdt;
	}

	public void setTimeupdatecsdt(Date timeupdatecsdt) {
		this.timeupdatecsdt = timeupdatecsdt;
	}

	public Long getRaaccesscount() {
		return raaccesscount;
	}

	public void setRaaccesscount(Long raaccesscount) {
		this.raaccesscount = raaccesscount;
	}

}
