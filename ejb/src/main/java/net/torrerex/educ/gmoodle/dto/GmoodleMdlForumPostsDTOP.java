/*
 * Collects search criteria for forum posts in a serializable bean. A caller sets only the fields
 * it needs, leaves the rest null or false, and hands the object on. Dates come in pairs ending in
 * 1 and 2, and identifiers come both singly and as lists, as with course and courses. Every value
 * is stored exactly as given and returned unchanged, so all checks on ranges, combinations or list
 * contents fall to the code that reads the object.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived value and breaks
 * reading previously serialized instances.
 */
public class GmoodleMdlForumPostsDTOP implements Serializable {

    private Integer paginarX;
    private Integer paginarY;
    /**
     * Starts false and is independent of sampleSearchQuery; the class lets either be set alone.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    /**
     * id and idPost are distinct fields that the class never keeps in step.
     */
    private Long id;
    private Long idPost;
    private Long parent;
    /**
     * The Date pairs are stored by reference with no ordering check, so the caller's later changes
     * to a Date object show through here.
     */
    private Date created1;
    private Date created2;
    private Date modified1;
    private Date modified2;
    /**
     * Boxed Boolean, so null, true and false are three different states.
     */
    private Boolean mailed;
    /**
     * Integer, so null is distinct from 0, and any value is accepted.
     */
    private Integer format;
    private String subject;
    private String message;
    private String attachment;
    /**
     * totalscore and mailnow are boxed and start as null rather than zero.
     */
    private Integer totalscore;
    private Long mailnow;
    private Date timebackup1;
    private Date timebackup2;
    private Long discussion;
    /**
     * Setting this flag does not clear discussion, so both may be set together.
     */
    private boolean withoutDiscussion;
    private Long entity;
    private Long idPortal;
    /**
     * Raw Lists held by reference; the caller and the reader must agree on the element type, and
     * null differs from an empty list.
     */
    private List idsPortal;
    private List idsNotPortal;
    private List idsPortalCategoria;
    private Long userid;
    private List userids;

    /**
     * course and courses are kept apart, and nothing merges a single course into the list.
     */
    private Long course;
    private List courses;
    private Long forum;
    private Long groupid;

    /**
     * Defaults to false, with no "not set" state.
     */
    private boolean userSyncronized;

    public GmoodleMdlForumPostsDTOP() {
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, as JavaBeans requires for
     * is-style getters.
     */
    public boolean isUserSyncronized() {
        return this.userSyncronized;
    }

    public void setUserSyncronized(boolean userSyncronized) {
        this.userSyncronized = userSyncronized;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParent() {
        return this.parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public Date getCreated1() {
        return this.created1;
    }

    public void setCreated1(Date created1) {
        this.created1 = created1;
    }

    public Date getCreated2() {
        return this.created2;
    }

    public void setCreated2(Date created2) {
        this.created2 = created2;
    }

    public Date getModified1() {
        return this.modified1;
    }

    public void setModified1(Date modified1) {
        this.modified1 = modified1;
    }

    public Date getModified2() {
        return this.modified2;
    }

    public void setModified2(Date modified2) {
        this.modified2 = modified2;
    }

    public Boolean getMailed() {
        return this.mailed;
    }

    public void setMailed(Boolean mailed) {
        this.mailed = mailed;
    }

    public Integer getFormat() {
        return this.format;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public Integer getTotalscore() {
        return this.totalscore;
    }

    public void setTotalscore(Integer totalscore) {
        this.totalscore = totalscore;
    }

    public Long getMailnow() {
        return this.mailnow;
    }

    public void setMailnow(Long mailnow) {
        this.mailnow = mailnow;
    }

    public Date getTimebackup1() {
        return this.timebackup1;
    }

    public void setTimebackup1(Date timebackup1) {
        this.timebackup1 = timebackup1;
    }

    public Date getTimebackup2() {
        return this.timebackup2;
    }

    public void setTimebackup2(Date timebackup2) {
        this.timebackup2 = timebackup2;
    }

    public Long getDiscussion() {
        return this.discussion;
    }

    public void setDiscussion(Long discussion) {
        this.discussion = discussion;
    }

    public Long getIdPortal() {
        return this.idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public Long getUserid() {
        return this.userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Integer getPaginarX() {
        return this.paginarX;
    }

    public void setPaginarX(Integer paginarX) {
        this.paginarX = paginarX;
    }

    public Integer getPaginarY() {
        return this.paginarY;
    }

    public void setPaginarY(Integer paginarY) {
        this.paginarY = paginarY;
    }

    public boolean isSampleSearch() {
        return this.sampleSearch;
    }

    public void setSampleSearch(boolean sampleSearch) {
        this.sampleSearch = sampleSearch;
    }

    public String getSampleSearchQuery() {
        return this.sampleSearchQuery;
    }

    public void setSampleSearchQuery(String sampleSearchQuery) {
        this.sampleSearchQuery = sampleSearchQuery;
    }

    public Long getCourse() {
        return this.course;
    }

    public void setCourse(Long course) {
        this.course = course;
    }

    public Long getIdPost() {
        return this.idPost;
    }

    public void setIdPost(Long idPost) {
        this.idPost = idPost;
    }

    public Long getForum() {
        return this.forum;
    }

    public void setForum(Long forum) {
        this.forum = forum;
    }

    /**
     * Returns false on a fresh instance, even though the caller never chose that value.
     */
    public boolean isWithoutDiscussion() {
        return withoutDiscussion;
    }

    public void setWithoutDiscussion(boolean withoutDiscussion) {
        this.withoutDiscussion = withoutDiscussion;
    }

    /**
     * Returns the same list object given to setUserids, or null, so callers iterating it should
     * check for null first.
     */
    public List getUserids() {
        return userids;
    }

    public void setUserids(List userids) {
        this.userids = userids;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public List getIdsPortal() {
        return idsPortal;
    }

    public void setIdsPortal(List idsPortal) {
        this.idsPortal = idsPortal;
    }

    public List getIdsPortalCategoria() {
        return idsPortalCategoria;
    }

    public void setIdsPortalCategoria(List idsPortalCategoria) {
        this.idsPortalCategoria = idsPortalCategoria;
    }

    public List getCourses() {
        return courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    public List getIdsNotPortal() {
        return idsNotPortal;
    }

    public void setIdsNotPortal(List idsNotPortal) {
        this.idsNotPortal = idsNotPortal;
    }

    public Long getEntity() {
        return entity;
    }

    /**
     * Stores the value as given, null included, with no link to idPortal or idsPortal.
     */
    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
