/*
 * Maps one row of the gmoodle_mdl_forum table to a JPA entity holding a forum's settings,
 * assessment dates, activity counters and backup timestamps as plain fields with getters and
 * setters. The entity does not own the link to its discussions. Each GmoodleMdlForumDiscussions
 * row points back through its forum column, and the collection here is only the inverse view, with
 * every operation cascaded to it. Course and portal are many-to-one references stored in the
 * course and id_portal columns of this table. Identity, hashing and equality rest only on id,
 * which the caller assigns.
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
@Table(name = "gmoodle_mdl_forum")
@NamedQueries({
})
public class GmoodleMdlForum implements Serializable {
    // Fixed at 1, so serialized instances stay readable across rebuilds as long as this value is
    // not changed.
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller must set the key through a constructor or setId
    // before persisting; it is also the only input to hashCode, equals and toString.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A second required numeric column apart from the primary key; the mapping gives it no unique
    // constraint.
    @Column(name = "id_forum", nullable = false)
    private Long idForum;
    @Column(name = "instance", nullable = false)
    private Long instance;
    @Column(name = "type", nullable = false)
    private String type;
    @Column(name = "name", nullable = false)
    private String name;
    // Mapped as a large object, so the intro text is not held to an ordinary string column length.
    @Lob
    @Column(name = "intro")
    private String intro;
    @Column(name = "assessed")
    private Long assessed;
    // TIMESTAMP keeps both the date and the time of day in the column.
    @Column(name = "assesstimestart")
    @Temporal(TemporalType.TIMESTAMP)
    private Date assesstimestart;
    @Column(name = "assesstimefinish")
    @Temporal(TemporalType.TIMESTAMP)
    private Date assesstimefinish;
    @Column(name = "scale")
    private Long scale;
    @Column(name = "maxbytes")
    private Long maxbytes;
    // Primitive booleans, so a new instance starts at false and these fields can never be null in
    // memory, unlike the Long and Date wrappers around them; their getters use the get prefix
    // rather than is.
    @Column(name = "forcesubscribe")
    private boolean forcesubscribe;
    @Column(name = "trackingtype")
    private boolean trackingtype;
    @Column(name = "rsstype")
    private boolean rsstype;
    @Column(name = "rssarticles")
    private boolean rssarticles;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "warnafter")
    private Long warnafter;
    @Column(name = "blockafter")
    private Long blockafter;
    @Column(name = "blockperiod")
    private Long blockperiod;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "discussionscount")
    private Long discussionscount;
    @Column(name = "postscount")
    private Long postscount;
    @Column(name = "useraccesscount")
    private Long useraccesscount;
    @Column(name = "raaccesscount")
    private Long raaccesscount;
    // Declared not-null, like id, idForum, instance, type and name; the nine-argument constructor
    // is the one that fills all six.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    // Inverse side of GmoodleMdlForumDiscussions.forum: the forum column on each discussion row
    // holds the link, so adding a discussion here without calling setForum on it stores no
    // association. CascadeType.ALL carries persist, merge, remove, refresh and detach on to every
    // discussion in the collection, so removing a forum removes its discussions and, through their
    // own cascade, their posts.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "forum")
    private Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection;
    // Owning side of the course link: the course column stores the referenced course's id, and
    // with no cascade the course is not persisted or removed along with this forum.
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // A plain Long with no temporal mapping, unlike the Date fields lastaccess and firstaccess.
    @Column(name = "time_access")
    private Long timeAccess;

    // JPA needs this no-argument constructor to instantiate the entity when it loads a row.
    public GmoodleMdlForum() {
    }

    public GmoodleMdlForum(Long id) {
        this.id = id;
    }

    // Leaves every field it does not take at null, or false for the four booleans, including
    // intro, the counters and all three relations.
    public GmoodleMdlForum(Long id, Long idForum, Long instance, String type, String name, Date assesstimestart, Date assesstimefinish, Date timemodified, Date timebackup) {
        this.id = id;
        this.idForum = idForum;
        this.instance = instance;
        this.type = type;
        this.name = name;
        this.assesstimestart = assesstimestart;
        this.assesstimefinish = assesstimefinish;
        this.timemodified = timemodified;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdForum() {
        return idForum;
    }

    public void setIdForum(Long idForum) {
        this.idForum = idForum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Long getAssessed() {
        return assessed;
    }

    public void setAssessed(Long assessed) {
        this.assessed = assessed;
    }

    public Date getAssesstimestart() {
        return assesstimestart;
    }

    public void setAssesstimestart(Date assesstimestart) {
        this.assesstimestart = assesstimestart;
    }

    public Date getAssesstimefinish() {
        return assesstimefinish;
    }

    public void setAssesstimefinish(Date assesstimefinish) {
        this.assesstimefinish = assesstimefinish;
    }

    public Long getScale() {
        return scale;
    }

    public void setScale(Long scale) {
        this.scale = scale;
    }

    public Long getMaxbytes() {
        return maxbytes;
    }

    public void setMaxbytes(Long maxbytes) {
        this.maxbytes = maxbytes;
    }

    public boolean getForcesubscribe() {
        return forcesubscribe;
    }

    public void setForcesubscribe(boolean forcesubscribe) {
        this.forcesubscribe = forcesubscribe;
    }

    public boolean getTrackingtype() {
        return trackingtype;
    }

    public void setTrackingtype(boolean trackingtype) {
        this.trackingtype = trackingtype;
    }

    public boolean getRsstype() {
        return rsstype;
    }

    public void setRsstype(boolean rsstype) {
        this.rsstype = rsstype;
    }

    public boolean getRssarticles() {
        return rssarticles;
    }

    public void setRssarticles(boolean rssarticles) {
        this.rssarticles = rssarticles;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    public Long getWarnafter() {
        return warnafter;
    }

    public void setWarnafter(Long warnafter) {
        this.warnafter = warnafter;
    }

    public Long getBlockafter() {
        return blockafter;
    }

    public void setBlockafter(Long blockafter) {
        this.blockafter = blockafter;
    }

    public Long getBlockperiod() {
        return blockperiod;
    }

    public void setBlockperiod(Long blockperiod) {
        this.blockperiod = blockperiod;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    // Returns the held reference itself; on an instance built with new it stays null until set.
    public Collection<GmoodleMdlForumDiscussions> getGmoodleMdlForumDiscussionsCollection() {
        return gmoodleMdlForumDiscussionsCollection;
    }

    public void setGmoodleMdlForumDiscussionsCollection(Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection) {
        this.gmoodleMdlForumDiscussionsCollection = gmoodleMdlForumDiscussionsCollection;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    // Uses only id: id 42L yields 42 and a null id yields 0, so the hash changes once an id is
    // first set; set the id before adding an instance to a hash-based collection.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Compares only ids; the instanceof test rejects null and unrelated types but accepts
    // subclasses of this entity.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlForum)) {
            return false;
        }
        GmoodleMdlForum other = (GmoodleMdlForum) object;
        // Unequal when exactly one id is null or both are set and differ; when both ids are null
        // the check falls through to true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlForum[id=" + id + "]";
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

    public Long getDiscussionscount() {
        return discussionscount;
    }

    public void setDiscussionscount(Long discussionscount) {
        this.discussionscount = discussionscount;
    }

    public Long getPostscount() {
        return postscount;
    }

    public void setPostscount(Long postscount) {
        this.postscount = postscount;
    }

    // Static accessor for the constant 1; JPA does not map static fields, so this adds no column.
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getUseraccesscount() {
        return useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
    }

    public Long getInstance() {
        return instance;
    }

    public void setInstance(Long instance) {
        this.instance = instance;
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
