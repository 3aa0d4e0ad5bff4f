/*
 * Holds query criteria for forum posts in a serializable bean whose accessors only store and
 * return fields. Several criteria come both singly and as lists: discussion and discussions, forum
 * and foruns, and userid and userids. Any combination may be set at once, and the code that reads
 * the object decides how they combine.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Without a declared serialVersionUID, any change to the set of fields alters the derived value
 * and stops older serialized forms from being read.
 */
public class GmoodleMdlForumInfoPostsDTOP implements Serializable {

    private Integer paginarX;
    private Integer paginarY;
    private Long idPost;
    private Long parent;
    /**
     * created1 and created2 are separate Dates held by reference; nothing here orders them or
     * requires either one to be set.
     */
    private Date created1;
    private Date created2;
    private Long discussion;
    private List discussions;
    /**
     * withoutDiscussion is a primitive boolean that defaults to false; setting it true does not
     * clear discussion or discussions.
     */
    private boolean withoutDiscussion;
    private Long entity;
    private Long idPortal;
    private List idsPortal;
    private List idsPortalCategoria;
    private Long userid;
    /**
     * Raw List like the other list fields: its element type is unchecked, and it is stored and
     * returned by reference, so later changes by the caller show through.
     */
    private List userids;
    private Long forum;
    private List foruns;
    private Long groupid;
    /**
     * Defaults to false, so an unset flag cannot be told apart from one explicitly set to false.
     */
    private boolean userSyncronized;

    /**
     * A fresh instance has every boxed field and list null and both booleans false.
     */
    public GmoodleMdlForumInfoPostsDTOP() {
    }

    public Long getIdPost() {
        return this.idPost;
    }

    public void setIdPost(Long idPost) {
        this.idPost = idPost;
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

    public Long getUserid() {
        return this.userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public List getUserids() {
        return this.userids;
    }

    public void setUserids(List userids) {
        this.userids = userids;
    }

    public Long getForum() {
        return this.forum;
    }

    public void setForum(Long forum) {
        this.forum = forum;
    }

    public Long getGroupid() {
        return this.groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public boolean isUserSyncronized() {
        return this.userSyncronized;
    }

    public void setUserSyncronized(boolean userSyncronized) {
        this.userSyncronized = userSyncronized;
    }

    public boolean isWithoutDiscussion() {
        return withoutDiscussion;
    }

    public void setWithoutDiscussion(boolean withoutDiscussion) {
        this.withoutDiscussion = withoutDiscussion;
    }

    public Integer getPaginarX() {
        return paginarX;
    }

    public void setPaginarX(Integer paginarX) {
        this.paginarX = paginarX;
    }

    public Integer getPaginarY() {
        return paginarY;
    }

    public void setPaginarY(Integer paginarY) {
        this.paginarY = paginarY;
    }

    public List getForuns() {
        return foruns;
    }

    public void setForuns(List foruns) {
        this.foruns = foruns;
    }

    public List getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List discussions) {
        this.discussions = discussions;
    }

    public Long getEntity() {
        return entity;
    }

    /**
     * Stores the argument unchanged; null clears the entity criterion back to its default.
     */
    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
