/*
 * Holds the criteria for a query over forum discussions in a mutable, serializable bean. A caller
 * fills only the fields it needs through the setters and passes the whole object on. Some criteria
 * appear both as a single value and as a list, such as course and courses or userid and userids.
 * Each Date field has a partner ending in 1 or 2. The class links none of these fields, and its
 * methods only store or return one field each, so they may be called in any order.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that value, and bytes written before the change
 * then fail to read back.
 */
public class GmoodleMdlForumDiscussionsDTOP implements Serializable {

    /**
     * Integer rather than int, so null means "not set"; nothing here checks the sign or range of
     * the value.
     */
    private Integer paginarX;
    private Integer paginarY;
    /**
     * A primitive boolean starts as false and cannot express "not set" as the boxed fields can; it
     * is also not tied to sampleSearchQuery, so either one may be set without the other.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    /**
     * id and idDiscussion are two separate Long fields; setting one leaves the other null, and the
     * class never keeps them equal.
     */
    private Long id;
    private Long idDiscussion;
    private String name;
    private Long firstpost;
    private Long groupid;
    /**
     * Boolean rather than boolean gives three states: null when never set, plus true and false.
     */
    private Boolean assessed;
    /**
     * Each Date is held by reference: the setter stores the caller's object and the getter returns
     * that same object, so a later setTime on it changes what this bean carries. No order is
     * enforced within a pair; for example, timemodified1 may lie after timemodified2 with no
     * complaint here.
     */
    private Date timemodified1;
    private Date timemodified2;
    private Date usermodified1;
    private Date usermodified2;
    private Date timestart1;
    private Date timestart2;
    private Date timeend1;
    private Date timeend2;
    private Date created1;
    private Date created2;
    private String message;
    private Date lastaccess1;
    private Date lastaccess2;
    private Date firstaccess1;
    private Date firstaccess2;
    /**
     * The counts are Long and null by default; zero or negative values are stored unchanged.
     */
    private Long logcount;
    private Long postcount;
    private Long useraccesscount;
    private Date timebackup1;
    private Date timebackup2;
    /**
     * course and the courses list are independent; a caller may fill both, one or neither, and
     * nothing here merges them.
     */
    private Long course;
    private Long forum;
    private Long entity;
    private Long idPortal;
    private Long userid;
    /**
     * Raw List, so element types are checked neither at compile time nor on set; whatever the
     * reader casts elements to must match what the caller put in. The list is stored by reference,
     * so adding to it after the set changes this bean, and an empty list and null pass through as
     * different values.
     */
    private List userids;
    private List courses;
    /**
     * idsPortal and idsNotPortal are separate lists; the class never compares them, so the same id
     * may appear in both.
     */
    private List idsPortal;
    private List idsNotPortal;
    private List idsPortalCategoria;

    /**
     * Leaves every object field null and sampleSearch false, so a fresh instance carries only
     * nulls and one false flag.
     */
    public GmoodleMdlForumDiscussionsDTOP() {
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

    /**
     * The is prefix applies because the field is a primitive boolean; the boxed assessed field
     * uses get, and JavaBeans introspection still sees both as properties.
     */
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFirstpost() {
        return this.firstpost;
    }

    public void setFirstpost(Long firstpost) {
        this.firstpost = firstpost;
    }

    public Long getGroupid() {
        return this.groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Boolean getAssessed() {
        return this.assessed;
    }

    public void setAssessed(Boolean assessed) {
        this.assessed = assessed;
    }

    public Date getTimemodified1() {
        return this.timemodified1;
    }

    public void setTimemodified1(Date timemodified1) {
        this.timemodified1 = timemodified1;
    }

    public Date getTimemodified2() {
        return this.timemodified2;
    }

    public void setTimemodified2(Date timemodified2) {
        this.timemodified2 = timemodified2;
    }

    public Date getUsermodified1() {
        return this.usermodified1;
    }

    public void setUsermodified1(Date usermodified1) {
        this.usermodified1 = usermodified1;
    }

    public Date getUsermodified2() {
        return this.usermodified2;
    }

    public void setUsermodified2(Date usermodified2) {
        this.usermodified2 = usermodified2;
    }

    public Date getTimestart1() {
        return this.timestart1;
    }

    public void setTimestart1(Date timestart1) {
        this.timestart1 = timestart1;
    }

    public Date getTimestart2() {
        return this.timestart2;
    }

    public void setTimestart2(Date timestart2) {
        this.timestart2 = timestart2;
    }

    public Date getTimeend1() {
        return this.timeend1;
    }

    public void setTimeend1(Date timeend1) {
        this.timeend1 = timeend1;
    }

    public Date getTimeend2() {
        return this.timeend2;
    }

    public void setTimeend2(Date timeend2) {
        this.timeend2 = timeend2;
    }

    public Date getLastaccess1() {
        return this.lastaccess1;
    }

    public void setLastaccess1(Date lastaccess1) {
        this.lastaccess1 = lastaccess1;
    }

    public Date getLastaccess2() {
        return this.lastaccess2;
    }

    public void setLastaccess2(Date lastaccess2) {
        this.lastaccess2 = lastaccess2;
    }

    public Date getFirstaccess1() {
        return this.firstaccess1;
    }

    public void setFirstaccess1(Date firstaccess1) {
        this.firstaccess1 = firstaccess1;
    }

    public Date getFirstaccess2() {
        return this.firstaccess2;
    }

    public void setFirstaccess2(Date firstaccess2) {
        this.firstaccess2 = firstaccess2;
    }

    public Long getLogcount() {
        return this.logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getPostcount() {
        return this.postcount;
    }

    public void setPostcount(Long postcount) {
        this.postcount = postcount;
    }

    public Long getUseraccesscount() {
        return this.useraccesscount;
    }

    public void setUseraccesscount(Long useraccesscount) {
        this.useraccesscount = useraccesscount;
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

    public Long getCourse() {
        return this.course;
    }

    public void setCourse(Long course) {
        this.course = course;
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

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getIdDiscussion() {
        return this.idDiscussion;
    }

    public void setIdDiscussion(Long idDiscussion) {
        this.idDiscussion = idDiscussion;
    }

    public Long getForum() {
        return this.forum;
    }

    public void setForum(Long forum) {
        this.forum = forum;
    }

    /**
     * Returns the very list that setUserids received, or null if it was never set, so callers must
     * check for null before iterating.
     */
    public List getUserids() {
        return this.userids;
    }

    public void setUserids(List userids) {
        this.userids = userids;
    }

    public List getCourses() {
        return this.courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    public List getIdsPortal() {
        return this.idsPortal;
    }

    public void setIdsPortal(List idsPortal) {
        this.idsPortal = idsPortal;
    }

    public List getIdsPortalCategoria() {
        return this.idsPortalCategoria;
    }

    public void setIdsPortalCategoria(List idsPortalCategoria) {
        this.idsPortalCategoria = idsPortalCategoria;
    }

    public List getIdsNotPortal() {
        return this.idsNotPortal;
    }

    public void setIdsNotPortal(List idsNotPortal) {
        this.idsNotPortal = idsNotPortal;
    }

    public Long getEntity() {
        return this.entity;
    }

    /**
     * Like every setter here, it stores the argument as given, null included, and keeps no link
     * between entity and idPortal.
     */
    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
