/*
 * Maps one row of gmoodle_mdl_forum_discussions to a JPA entity that sits between a forum and its
 * posts. Its forum field owns the foreign key that the discussion collection in GmoodleMdlForum
 * only mirrors. Its own posts collection is the inverse of a link each GmoodleMdlForumPosts row
 * holds, with every operation cascaded to those posts. Course, portal and user are further
 * many-to-one references. As with the forum entity, the caller assigns id, and id alone decides
 * hashCode, equals and toString.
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
@Table(name = "gmoodle_mdl_forum_discussions")
@NamedQueries({
})
public class GmoodleMdlForumDiscussions implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so id must be set before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A second required numeric column apart from the primary key, with no unique constraint in
    // the mapping.
    @Column(name = "id_discussion", nullable = false)
    private Long idDiscussion;
    @Column(name = "name", nullable = false)
    private String name;
    @Column(name = "firstpost")
    private Long firstpost;
    @Column(name = "groupid")
    private Long groupid;
    // A nullable Boolean here, whereas GmoodleMdlForum maps its own assessed column as a Long;
    // code that unboxes it must handle null.
    @Column(name = "assessed")
    private Boolean assessed;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "usermodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date usermodified;
    @Column(name = "timestart")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timestart;
    @Column(name = "timeend")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeend;
    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    // Large object column, so message length is not bound by an ordinary string column.
    @Lob
    @Column(name = "message")
    private String message;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    @Column(name = "firstaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "postcount")
    private Long postcount;
    @Column(name = "useraccesscount")
    private Long useraccesscount;
    @Column(name = "raaccesscount")
    private Long raaccesscount;
    // Declared not-null, like id, idDiscussion and name; the eight-argument constructor fills all
    // four.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @Column(name = "timeupdatecsdt")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeupdatecsdt;
    // Inverse side of the discussion field on GmoodleMdlForumPosts, so the link is written only
    // from the post side. CascadeType.ALL passes persist, merge, remove, refresh and detach on to
    // every post here, so removing a discussion, or the forum above it, also removes its posts.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "discussion")
    private Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection;
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    // Owning side of the link that GmoodleMdlForum's discussion collection mirrors: setForum is
    // what writes the forum column. When both objects are in memory, add the discussion to the
    // forum's collection by hand as well, or that collection stays out of step until reloaded.
    @JoinColumn(name = "forum", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlForum forum;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Holds the GmoodleMdlUser entity itself, not a number; the userid column stores that user's
    // id.
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    // A plain Long with no temporal mapping, unlike the Date-typed access fields above.
    @Column(name = "time_access")
    private Long timeAccess;

    // No-argument constructor JPA uses to instantiate the entity when loading rows.
    public GmoodleMdlForumDiscussions() {
    }

    public GmoodleMdlForumDiscussions(Long id) {
        this.id = id;
    }

    // Besides the four not-null columns it sets four dates; firstpost, the counters, message and
    // every relation stay null.
    public GmoodleMdlForumDiscussions(Long id, Long idDiscussion, String name, Date timemodified, Date usermodified, Date timestart, Date timeend, Date timebackup) {
        this.id = id;
        this.idDiscussion = idDiscussion;
        this.name = name;
        this.timemodified = timemodified;
        this.usermodified = usermodified;
        this.timestart = timestart;
        this.timeend = timeend;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFirstpost() {
        return firstpost;
    }

    public void setFirstpost(Long firstpost) {
        this.firstpost = firstpost;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Boolean getAssessed() {
        return assessed;
    }

    public void setAssessed(Boolean assessed) {
        this.assessed = assessed;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    public Date getUsermodified() {
        return usermodified;
    }

    public void setUsermodified(Date usermodified) {
        this.usermodified = usermodified;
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

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    // Returns the held reference itself, null on a newly constructed instance until set.
    public Collection<GmoodleMdlForumPosts> getGmoodleMdlForumPostsCollection() {
        return gmoodleMdlForumPostsCollection;
    }

    public void setGmoodleMdlForumPostsCollection(Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection) {
        this.gmoodleMdlForumPostsCollection = gmoodleMdlForumPostsCollection;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodleMdlForum getForum() {
        return forum;
    }

    public void setForum(GmoodleMdlForum forum) {
        this.forum = forum;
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

    // Uses only id: id 7L yields 7 and a null id yields 0, so the hash changes when an id is first
    // assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Equality by id only; instanceof rejects null and other types but admits subclasses.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlForumDiscussions)) {
            return false;
        }
        GmoodleMdlForumDiscussions other = (GmoodleMdlForumDiscussions) object;
        // Unequal when exactly one id is null or the two set ids differ; two null ids fall through
        // to true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions[id=" + id + "]";
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getPostcount() {
        return postcount;
    }

    public void setPostcount(Long postcount) {
        this.postcount = postcount;
    }

    public Long getUseraccesscount() {
        return useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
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

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getIdDiscussion() {
        return idDiscussion;
    }

    public void setIdDiscussion(Long idDiscussion) {
        this.idDiscussion = idDiscussion;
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
