/*
 * Maps a forum post row onto a JPA entity whose fields are read and written by field access, with
 * three many-to-one joins that reach the discussion, portal and user rows through their id column.
 * No generator is declared, so the caller assigns the primary key. The key is the only field that
 * equals, hashCode and toString look at, so two instances with the same id count as one post
 * whatever their other fields hold.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Copy of one Moodle forum post of a portal, table gmoodle_mdl_forum_posts. format holds
 * messageformat from Moodle 2.0 on. id is the portal id followed by the Moodle id.
 */
@Entity
@Table(name = "gmoodle_mdl_forum_posts")
public class GmoodleMdlForumPosts implements Serializable {
    /**
     * The stream version is fixed, so serialized posts stay readable across rebuilds as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_post", nullable = false)
    private Long idPost;
    /**
     * Held as a plain number rather than a relation, so the mapping makes no join to another post
     * for it.
     */
    @Column(name = "parent")
    private Long parent;
    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    @Column(name = "modified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date modified;
    /**
     * mailed, format and totalscore are primitives, so a new instance holds false or 0 and writes
     * those values instead of NULL when left unset.
     */
    @Column(name = "mailed")
    private boolean mailed;
    @Column(name = "format")
    private int format;
    @Column(name = "subject")
    private String subject;
    @Lob
    @Column(name = "message")
    private String message;
    @Column(name = "attachment")
    private String attachment;
    @Column(name = "totalscore")
    private int totalscore;
    @Column(name = "mailnow")
    private Long mailnow;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * No cascade is declared on the discussion, portal or user link, so those rows must already be
     * stored or managed when the post is saved. JPA loads many-to-one targets eagerly by default.
     */
    @JoinColumn(name = "discussion", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlForumDiscussions discussion;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;

    public GmoodleMdlForumPosts() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdPost() {
        return idPost;
    }

    public void setIdPost(Long idPost) {
        this.idPost = idPost;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public boolean getMailed() {
        return mailed;
    }

    public void setMailed(boolean mailed) {
        this.mailed = mailed;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    public Long getMailnow() {
        return mailnow;
    }

    public void setMailnow(Long mailnow) {
        this.mailnow = mailnow;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodleMdlForumDiscussions getDiscussion() {
        return discussion;
    }

    public void setDiscussion(GmoodleMdlForumDiscussions discussion) {
        this.discussion = discussion;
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

    /**
     * The hash is 0 for a null id, else Long.hashCode of the id, so id 42 gives 42. This stays
     * consistent with equals, which also compares only id.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails instanceof and returns false, while instances of subclasses pass
        // the check.
        if (!(object instanceof GmoodleMdlForumPosts)) {
            return false;
        }
        GmoodleMdlForumPosts other = (GmoodleMdlForumPosts) object;
        // Two instances whose ids are both null count as equal, since neither condition holds and
        // the method falls through to true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the qualified class name and id, e.g. ...GmoodleMdlForumPosts[id=7], so
        // printing reads none of the joined entities.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts[id=" + id + "]";
    }

}
