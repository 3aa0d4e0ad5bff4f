/*
 * Maps one row of the gmoodle_mdl_course_modules table to a JPA entity whose getters and setters
 * only read and write fields. Each module row points to one section, one course and one portal
 * through foreign key columns. It is also the parent of agenda entries and agenda log items, which
 * link back to it through their own module field. Equality and hashing rest only on the id, so the
 * id should be set before instances go into hash-based collections or are persisted.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The primary key has no generator, so the caller must set id through a constructor or setId
 * before persist; JPA uses the empty constructor when it loads rows.
 */
@Entity
@Table(name = "gmoodle_mdl_course_modules")
@NamedQueries({})
public class GmoodleMdlCourseModules implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id", nullable = false)
	private Long id;
	@Column(name = "id_module", nullable = false)
	private Long idModule;
	@Column(name = "sequence")
	private Integer sequence;
	// module and instance are primitive longs, so an entity built with the empty or id-only
	// constructor holds 0 in both, and 0 rather than null is written to these non-null columns.
	@Column(name = "module", nullable = false)
	private long module;
	@Column(name = "module_name", nullable = false)
	private String moduleName;
	@Column(name = "instance", nullable = false)
	private long instance;
	@Column(name = "instance_name", nullable = false)
	private String instanceName;
	@Column(name = "idnumber")
	private String idnumber;
	@Column(name = "added")
	@Temporal(TemporalType.TIMESTAMP)
	private Date added;
	@Column(name = "score")
	private Integer score;
	@Column(name = "indent")
	private Integer indent;
	@Column(name = "visible")
	private Boolean visible;
	@Column(name = "visibleold")
	private Boolean visibleold;
	@Column(name = "groupmode")
	private Integer groupmode;
	@Column(name = "groupingid")
	private Long groupingid;
	@Column(name = "groupmembersonly")
	private Integer groupmembersonly;
	@Column(name = "lastaccess")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastaccess;
	@Column(name = "firstaccess")
	@Temporal(TemporalType.TIMESTAMP)
	private Date firstaccess;
	@Column(name = "logcount")
	private Long logcount;
	@Column(name = "useraccesscount")
	private Long useraccesscount;
	@Column(name = "raaccesscount")
	private Long raaccesscount;
	// The column is declared non-null but no constructor sets it, so setTimebackup has to be
	// called before the row is inserted.
	@Column(name = "timebackup", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date timebackup;
	@Column(name = "timeupdatecsdt")
	@Temporal(TemporalType.TIMESTAMP)
	private Date timeupdatecsdt;
	// Owning side of the link to a section: the section column is written from this field, and
	// GmoodleMdlCourseSections maps its module collection back onto it.
	@JoinColumn(name = "section", referencedColumnName = "id")
	@ManyToOne
	private GmoodleMdlCourseSections section;
	@JoinColumn(name = "course", referencedColumnName = "id")
	@ManyToOne
	private GmoodleMdlCourse course;
	@JoinColumn(name = "id_portal", referencedColumnName = "id")
	@ManyToOne
	private GmoodlePortal idPortal;
	// Both collections are the inverse side (mappedBy module), so the foreign key is written from
	// each child's module field; adding a child here without setting that field stores no link.
	// CascadeType.ALL carries persist, merge and remove on this module to every child in these
	// collections.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "module")
	private Collection<GmoodleAgenda> gmoodleAgendaCollection;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "module")
	private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;
	// Unlike lastaccess and firstaccess, this access time is a raw Long with no temporal mapping.
	@Column(name = "time_access")
	private Long timeAccess;

	public GmoodleMdlCourseModules() {
	}

	public GmoodleMdlCourseModules(Long id) {
		this.id = id;
	}

	// Fills the non-null columns except timebackup; module and instance are primitives and so
	// cannot be passed as null.
	public GmoodleMdlCourseModules(Long id, Long idModule, long module, String moduleName, long instance,
			String instanceName, Date added) {
		super();
		this.id = id;
		this.idModule = idModule;
		this.module = module;
		this.moduleName = moduleName;
		this.instance = instance;
		this.instanceName = instanceName;
		this.added = added;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public long getModule() {
		return module;
	}

	public void setModule(long module) {
		this.module = module;
	}

	public String getModuleName() {
		return moduleName;
	}

	// Writes the same moduleName field as setModuleName further down.
	public void setModulesName(String modulesName) {
		this.moduleName = modulesName;
	}

	public long getInstance() {
		return instance;
	}

	public void setInstance(long instance) {
		this.instance = instance;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public Date getAdded() {
		return added;
	}

	public void setAdded(Date added) {
		this.added = added;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getIndent() {
		return indent;
	}

	public void setIndent(Integer indent) {
		this.indent = indent;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean getVisibleold() {
		return visibleold;
	}

	public void setVisibleold(Boolean visibleold) {
		this.visibleold = visibleold;
	}

	public Integer getGroupmode() {
		return groupmode;
	}

	public void setGroupmode(Integer groupmode) {
		this.groupmode = groupmode;
	}

	public Long getGroupingid() {
		return groupingid;
	}

	public void setGroupingid(Long groupingid) {
		this.groupingid = groupingid;
	}

	public Integer getGroupmembersonly() {
		return groupmembersonly;
	}

	public void setGroupmembersonly(Integer groupmembersonly) {
		this.groupmembersonly = groupmembersonly;
	}

	public GmoodleMdlCourse getCourse() {
		return course;
	}

	public void setCourse(GmoodleMdlCourse course) {
		this.course = course;
	}

	// Returns the id's own hash, or 0 when id is null; for example, id 42 gives 42. This matches
	// equals, which compares only ids.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof GmoodleMdlCourseModules)) {
			// Covers null as well as other types, since instanceof is false for null.
			return false;
		}
		GmoodleMdlCourseModules other = (GmoodleMdlCourseModules) object;
		// Returns false when exactly one id is null or the two ids differ. When both ids are null
		// the check falls through to true, so two instances without ids compare equal.
		if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Shows only the class name and id and reads none of the relation fields.
		return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules[id=" + id + "]";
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

	public GmoodleMdlCourseSections getSection() {
		return section;
	}

	public void setSection(GmoodleMdlCourseSections section) {
		this.section = section;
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

	public Long getIdModule() {
		return idModule;
	}

	public void setIdModule(Long idModule) {
		this.idModule = idModule;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	// Returns the field itself rather than a copy, so changes made through the returned collection
	// change this entity's state directly.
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

	public Long getRaaccesscount() {
		return raaccesscount;
	}

	public void setRaaccesscount(Long raaccesscount) {
		this.raaccesscount = raaccesscount;
	}

}
