/*
 * Search filter bean for users: plain fields with accessors, plus one helper, hasAnyUserInfoFied,
 * that scans the profile-field map. The grouping filter and the three range operators are built
 * with fixed names at construction, so a new instance carries non-null objects for them, while the
 * ids, lists and codes start null. The map starts empty, but its setter accepts null, and the
 * helper handles that case.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;

/**
 * Search filter for GmoodleMdlUser. confirmed, deleted, withLog and enrolInSomeCourse hold the
 * option codes the DAOs test (see GmoodleMdlUserDAO); null leaves a filter out.
 */
public class GmoodleMdlUserDTOP implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer paginarX;
    private Integer paginarY;
    /**
     * Primitive, so it starts false. The query string beside it is stored independently.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    private Long entity;
    private Long id;
    /**
     * Raw List types, so element types are not checked here. The setters store the caller's list
     * by reference and do not copy it.
     */
    private List ids;
    private List idsNot;
    private Long idUser;
    private Long idPortal;
    /**
     * Nothing here checks idPortal, idsPortal and idsPortalNot against each other, so all three
     * can be set at once.
     */
    private List idsPortal;
    private List idsPortalNot;
    private List idsPortalCategoria;
    private String name;
    private String email;
    private String city;
    private Integer confirmed;
    private Integer deleted;
    private Integer withLog;
    private Integer enrolInSomeCourse;
    private boolean userSyncronized;
    /**
     * Created with the table name "mdl_user", so getGroupingFilter returns a non-null object
     * unless setGroupingFilter replaces it with null.
     */
    private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter("mdl_user");
    /**
     * Each operator is built with a fixed name string at construction, so the getters below return
     * non-null objects until a setter replaces them.
     */
    private OperadorMatematicoSQL timecreated = new OperadorMatematicoSQL("timecreated");
    private OperadorMatematicoSQL timeLog = new OperadorMatematicoSQL("timeLog");
    private OperadorMatematicoSQL coursecount = new OperadorMatematicoSQL("coursecount");
    /**
     * Keyed by String. It starts empty, but setUserInfoFied can replace it with null, which
     * hasAnyUserInfoFied checks first.
     */
    private Map<String, String> userInfoFied = new HashMap<String, String>();

    /**
     * True when some user profile field filter has a value.
     */
    public boolean hasAnyUserInfoFied() {
        // Guards against a null map set through the setter; without this check the loop below
        // would throw NullPointerException.
        if (userInfoFied == null) {
            return false;
        }
        // Stops at the first entry whose value passes Param.temValor. For example, with two
        // entries where the first fails that test and the second passes, the loop skips the first
        // and returns true on the second. Keys are never examined.
        for (Map.Entry<String, String> entry : userInfoFied.entrySet()) {
            if (Param.temValor(entry.getValue())) {
                return true;
            }
        }
        // Reached for an empty map or when no value passes, so an empty map returns false without
        // ever calling Param.temValor.
        return false;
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

    public boolean isSampleSearch() {
        return sampleSearch;
    }

    public void setSampleSearch(boolean sampleSearch) {
        this.sampleSearch = sampleSearch;
    }

    public String getSampleSearchQuery() {
        return sampleSearchQuery;
    }

    public void setSampleSearchQuery(String sampleSearchQuery) {
        this.sampleSearchQuery = sampleSearchQuery;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public List getIdsNot() {
        return idsNot;
    }

    public void setIdsNot(List idsNot) {
        this.idsNot = idsNot;
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public List getIdsPortal() {
        return idsPortal;
    }

    public void setIdsPortal(List idsPortal) {
        this.idsPortal = idsPortal;
    }

    public List getIdsPortalNot() {
        return idsPortalNot;
    }

    public void setIdsPortalNot(List idsPortalNot) {
        this.idsPortalNot = idsPortalNot;
    }

    public List getIdsPortalCategoria() {
        return idsPortalCategoria;
    }

    public void setIdsPortalCategoria(List idsPortalCategoria) {
        this.idsPortalCategoria = idsPortalCategoria;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getWithLog() {
        return withLog;
    }

    public void setWithLog(Integer withLog) {
        this.withLog = withLog;
    }

    public Integer getEnrolInSomeCourse() {
        return enrolInSomeCourse;
    }

    public void setEnrolInSomeCourse(Integer enrolInSomeCourse) {
        this.enrolInSomeCourse = enrolInSomeCourse;
    }

    public boolean isUserSyncronized() {
        return userSyncronized;
    }

    public void setUserSyncronized(boolean userSyncronized) {
        this.userSyncronized = userSyncronized;
    }

    public GmoodleGroupingFilter getGroupingFilter() {
        return groupingFilter;
    }

    /**
     * Accepts null, after which getGroupingFilter returns null instead of the default object.
     */
    public void setGroupingFilter(GmoodleGroupingFilter groupingFilter) {
        this.groupingFilter = groupingFilter;
    }

    public OperadorMatematicoSQL getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(OperadorMatematicoSQL timecreated) {
        this.timecreated = timecreated;
    }

    public OperadorMatematicoSQL getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(OperadorMatematicoSQL timeLog) {
        this.timeLog = timeLog;
    }

    public OperadorMatematicoSQL getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(OperadorMatematicoSQL coursecount) {
        this.coursecount = coursecount;
    }

    public Map<String, String> getUserInfoFied() {
        return userInfoFied;
    }

    /**
     * Replaces the whole map. Passing null is allowed and makes hasAnyUserInfoFied return false.
     */
    public void setUserInfoFied(Map<String, String> userInfoFied) {
        this.userInfoFied = userInfoFied;
    }

}
