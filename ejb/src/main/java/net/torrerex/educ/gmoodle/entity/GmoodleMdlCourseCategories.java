/*
 * Mirrors one course category of a Moodle portal as a JPA entity and adds columns that place it in
 * a local tree and hold consolidated statistics. Plain columns carry the copied category fields,
 * the tree placement strings and numbers, and counters and dates that each pair a plain value with
 * a _sub twin. Three one-to-many collections reach the courses, agendas and agenda log items that
 * point at this category, and every operation cascades to them. A transient usercount carries a
 * value that is not stored. equals and hashCode use only the id.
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
 * Copy of one Moodle course category of a portal, table gmoodle_mdl_course_categories. idTree,
 * generation, ancestors and sortordertree place the category in the local tree; the counters and
 * access dates are filled by consolidation, the *Sub ones including the subcategories.
 */
@Entity
@Table(name = "gmoodle_mdl_course_categories")
public class GmoodleMdlCourseCategories implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Declared not null apart from the primary key, so it must be set before persist.
     */
    @Column(name = "id_categories", nullable = false)
    private Long idCategories;
    @Column(name = "name")
    private String name;
    @Lob
    @Column(name = "description")
    private String description;
    /**
     * Being a primitive boolean, it reads false on a new instance until setVisible(true) is
     * called.
     */
    @Column(name = "visible")
    private boolean visible;
    /**
     * A plain number, not a JPA relation, so the provider neither loads nor checks the row it
     * names.
     */
    @Column(name = "parent")
    private Long parent;
    /**
     * Long copy of the source sort order, kept separate from the Double sortordertree.
     */
    @Column(name = "sortorder")
    private Long sortorder;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * id_portal holds the portal row's id. Under JPA defaults the portal is loaded eagerly with
     * the category.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    /**
     * Primitive int that starts at 0 on a new instance.
     */
    @Column(name = "depth")
    private int depth;
    /**
     * Stored as an ordinary string column with the provider's default length, unlike ancestors.
     */
    @Column(name = "path")
    private String path;
    @Column(name = "id_tree")
    private String idTree;
    /**
     * Stored as Long, but setGeneration accepts an Integer and widens it.
     */
    @Column(name = "generation")
    private Long generation;
    /**
     * Mapped at length 2000, which is wider than the default string column.
     */
    @Column(name = "ancestors", length = 2000)
    private String ancestors;
    /**
     * Double rather than Long, so fractional sort keys can be stored.
     */
    @Column(name = "sortordertree")
    private Double sortordertree;
    /**
     * The four access dates map as TIMESTAMP and stay null until set.
     */
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "firstaccess_sub")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccessSub;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "lastaccess_sub")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccessSub;
    /**
     * The counters are Long objects, so null stays distinct from 0 in both the entity and the
     * column.
     */
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "logcount_sub")
    private Long logcountSub;
    @Column(name = "coursecount")
    private Long coursecount;
    /**
     * No count in this class is computed from the mapped collections; each one is set only through
     * its setter.
     */
    @Column(name = "coursecount_sub")
    private Long coursecountSub;
    @Column(name = "useraccesscount")
    private Long useraccesscount;
    @Column(name = "useraccesscount_sub")
    private Long useraccesscountSub;
    @Column(name = "raaccesscount")
    private Long raaccesscount;
    @Column(name = "raaccesscount_sub")
    private Long raaccesscountSub;
    @Column(name = "racount")
    private Long racount;
    @Column(name = "racount_sub")
    private Long racountSub;
    @Column(name = "userracount")
    private Long userracount;
    @Column(name = "userracount_sub")
    private Long userracountSub;
    @Column(name = "userraaccesscount")
    private Long userraaccesscount;
    @Column(name = "userraaccesscount_sub")
    private Long userraaccesscountSub;
    /**
     * A Long number, not a Date, unlike the access fields; this class does not fix its unit.
     */
    @Column(name = "time_access")
    private Long timeAccess;
    @Column(name = "time_access_sub")
    private Long timeAccessSub;
    /**
     * TIMESTAMP column that only its setter changes; nothing else in this class updates it.
     */
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    @Transient
    private Long usercount;
    /**
     * Inverse side: GmoodleMdlCourse.category owns the link, so adding to this collection alone
     * writes nothing. CascadeType.ALL also removes the listed courses when the category is
     * removed.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "category")
    private Collection<GmoodleMdlCourse> gmoodleMdlCourseCollection;
    /**
     * Inverse of GmoodleAgenda.courseCategories. Persist, merge, remove, refresh and detach all
     * cascade to the agendas in the collection.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "courseCategories")
    private Collection<GmoodleAgenda> gmoodleAgendaCollection;
    /**
     * Inverse of GmoodleAgendaLogItem.courseCategories with the same full cascade, so removing a
     * category also removes the log items in this collection.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "courseCategories")
    private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;

    public GmoodleMdlCourseCategories() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdCategories() {
        return idCategories;
    }

    public void setIdCategories(Long idCategories) {
        this.idCategories = idCategories;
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

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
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

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIdTree() {
        return idTree;
    }

    public void setIdTree(String idTree) {
        this.idTree = idTree;
    }

    public Long getGeneration() {
        return generation;
    }

    /**
     * Widens the Integer to long, so 3 becomes 3L. A null is kept as null instead of being
     * unboxed, which would throw.
     */
    public void setGeneration(Integer generation) {
        this.generation = generation == null ? null : generation.longValue();
    }

    public String getAncestors() {
        return ancestors;
    }

    public void setAncestors(String ancestors) {
        this.ancestors = ancestors;
    }

    public Double getSortordertree() {
        return sortordertree;
    }

    public void setSortordertree(Double sortordertree) {
        this.sortordertree = sortordertree;
    }

    public Date getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Date firstaccess) {
        this.firstaccess = firstaccess;
    }

    public Date getFirstaccessSub() {
        return firstaccessSub;
    }

    public void setFirstaccessSub(Date firstaccessSub) {
        this.firstaccessSub = firstaccessSub;
    }

    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }

    public Date getLastaccessSub() {
        return lastaccessSub;
    }

    public void setLastaccessSub(Date lastaccessSub) {
        this.lastaccessSub = lastaccessSub;
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getLogcountSub() {
        return logcountSub;
    }

    public void setLogcountSub(Long logcountSub) {
        this.logcountSub = logcountSub;
    }

    public Long getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(Long coursecount) {
        this.coursecount = coursecount;
    }

    public Long getCoursecountSub() {
        return coursecountSub;
    }

    public void setCoursecountSub(Long coursecountSub) {
        this.coursecountSub = coursecountSub;
    }

    public Long getUseraccesscount() {
        return useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
    }

    public Long getUseraccesscountSub() {
        return useraccesscountSub;
    }

    public void setUseraccesscountSub(Long useraccesscountSub) {
        this.useraccesscountSub = useraccesscountSub;
    }

    public Long getRaaccesscount() {
        return raaccesscount;
    }

    public void setRaaccesscount(Long raaccesscount) {
        this.raaccesscount = raaccesscount;
    }

    public Long getRaaccesscountSub() {
        return raaccesscountSub;
    }

    public void setRaaccesscountSub(Long raaccesscountSub) {
        this.raaccesscountSub = raaccesscountSub;
    }

    public Long getRacount() {
        return racount;
    }

    public void setRacount(Long racount) {
        this.racount = racount;
    }

    public Long getRacountSub() {
        return racountSub;
    }

    public void setRacountSub(Long racountSub) {
        this.racountSub = racountSub;
    }

    public Long getUserracount() {
        return userracount;
    }

    public void setUserracount(Long userracount) {
        this.userracount = userracount;
    }

    public Long getUserracountSub() {
        return userracountSub;
    }

    public void setUserracountSub(Long userracountSub) {
        this.userracountSub = userracountSub;
    }

    public Long getUserraaccesscount() {
        return userraaccesscount;
    }

    public void setUserraaccesscount(Long userraaccesscount) {
        this.userraaccesscount = userraaccesscount;
    }

    public Long getUserraaccesscountSub() {
        return userraaccesscountSub;
    }

    public void setUserraaccesscountSub(Long userraaccesscountSub) {
        this.userraaccesscountSub = userraaccesscountSub;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public Long getTimeAccessSub() {
        return timeAccessSub;
    }

    public void setTimeAccessSub(Long timeAccessSub) {
        this.timeAccessSub = timeAccessSub;
    }

    public Date getTimeupdatecsdt() {
        return timeupdatecsdt;
    }

    public void setTimeupdatecsdt(Date timeupdatecsdt) {
        this.timeupdatecsdt = timeupdatecsdt;
    }

    /**
     * Returns whatever was last set in memory; a freshly loaded entity gives null.
     */
    public Long getUsercount() {
        return usercount;
    }

    /**
     * Setting it does not mark the entity dirty and never reaches the database.
     */
    public void setUsercount(Long usercount) {
        this.usercount = usercount;
    }

    /**
     * Returns the mapped collection itself, not a copy, so changes made through it reach the
     * managed collection; keep GmoodleMdlCourse.category in step.
     */
    public Collection<GmoodleMdlCourse> getGmoodleMdlCourseCollection() {
        return gmoodleMdlCourseCollection;
    }

    public void setGmoodleMdlCourseCollection(Collection<GmoodleMdlCourse> gmoodleMdlCourseCollection) {
        this.gmoodleMdlCourseCollection = gmoodleMdlCourseCollection;
    }

    public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
        return gmoodleAgendaCollection;
    }

    /**
     * Replacing the whole collection does not change the agendas' courseCategories fields, which
     * own the link.
     */
    public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
        this.gmoodleAgendaCollection = gmoodleAgendaCollection;
    }

    public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
        return gmoodleAgendaLogItemCollection;
    }

    /**
     * Replacing the collection leaves the log items' courseCategories fields as they were, and
     * those fields decide what is stored.
     */
    public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
        this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
    }

    @Override
    public int hashCode() {
        // Depends only on the id, so id 40 gives 40; counters and collections do not affect it.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlCourseCategories)) {
            return false;
        }
        GmoodleMdlCourseCategories other = (GmoodleMdlCourseCategories) object;
        // A null id on both sides counts as equal, so two unsaved categories match; a null id
        // against a set one does not.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the id appears, so id 40 ends in [id=40]; names and counters are left out.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories[id=" + id + "]";
    }

}
