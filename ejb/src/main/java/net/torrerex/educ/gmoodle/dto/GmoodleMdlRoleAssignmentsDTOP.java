/*
 * A serializable bag of search criteria for role-assignment lookups, meant to be filled through
 * its setters by a caller and read through its getters. Most criteria come as a single value plus
 * a raw List variant, such as id and ids or roleid and roleids, and dates come as numbered pairs.
 * The OperadorMatematicoSQL, GmoodleGroupingFilter and map fields are built when the object is
 * created, so their getters return ready objects that callers can configure in place. The only
 * logic is hasAnyUserInfoFied, which scans the user info map for any value that Param.temValor
 * accepts.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;

public class GmoodleMdlRoleAssignmentsDTOP implements Serializable{
    /**
     * Java serialization compares this value when reading a stored instance, so changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * paginarX and paginarY start as null, so no paging values exist until a caller sets them.
     */
    private Integer paginarX;
    private Integer paginarY;
    
    
    private Long id;
    /**
     * The List fields here and below are raw types, so the compiler checks nothing about their
     * element types, and each one stays null until its setter is called.
     */
    private List ids;
    
    /*Buscar apenas ids nao presentes*/
    private List idsNot;
    
    private Long idAssignments;
    /**
     * Primitive boolean, so it starts as false and cannot express "not set", unlike the Boolean
     * gradebookrole field further down.
     */
    private boolean hidden;
    
    /**
     * Each operator is created with its own name string, and this one's name matches the field
     * name.
     */
    private OperadorMatematicoSQL timestart= new OperadorMatematicoSQL("timestart");
    private OperadorMatematicoSQL timeend= new OperadorMatematicoSQL("timeend");
    /**
     * The name given to this operator, timeUpdateRoleAssignmentStatus, differs from the field name
     * timeUpdateStatus, so code that looks the operator up by its name must use the string, not
     * the field name.
     */
    private OperadorMatematicoSQL timeUpdateStatus= new OperadorMatematicoSQL("timeUpdateRoleAssignmentStatus");
    
     /*Alias para timestart*/
    private Date timestart1;
    /**
     * The date criteria come in pairs numbered 1 and 2 for timestart, timeend and timemodified,
     * and nothing in this class checks how the two values of a pair relate to each other.
     */
    private Date timestart2;
    private Date timeend1;
    private Date timeend2;
    private Date timemodified1;
    private Date timemodified2;
    
    private Long courseId;
    
    /**
     * Created with the name courseEnddate, so getCourseEnddate never returns null unless a caller
     * passes null to setCourseEnddate.
     */
    private OperadorMatematicoSQL courseEnddate = new OperadorMatematicoSQL("courseEnddate");
    
    private String courseName;
    private Long courseCourseCategoryId;
    private List courseCourseCategoryIds;
    private String courseCourseCategoryIdTree;
    /**
     * Starts at 1 rather than the int default of 0, so the getter reports 1 until
     * setCourseCourseCategorySearchTree is called.
     */
    private int courseCourseCategorySearchTree = 1;
    
    private Long roleid;
    private List roleids;
    private Long entity;
    
    private Long idPortal;
    
    /*C.ID do user*/
    private Long userId;
    private List userIdsNot;
    private List userIds;
    
    /*C.Nome e sobrenome do user, C.compativel banco*/
    private String userName;
    
    private String userEmail;
    
    private String userCity;
    
    /**
     * Primitive boolean that defaults to false, so the "no preference" state cannot be
     * represented.
     */
    private boolean userSyncronized;
    
     /* C.user_last_access do assinament*/
    private Date lastaccess1;
    /**
     * The lastaccess and firstaccess criteria follow the same numbered-pair pattern as the time
     * fields above.
     */
    private Date lastaccess2;
    
    private Date firstaccess1;
    private Date firstaccess2;
    
    private Long logcount;
    
    
    private List courses;
    private List coursesStatus;
    
    /* AND C.id IN (1, 2, 3)*/
    private List idsPortal;
    
    /*AND C.id NOT IN(1,2,3)*/
    private List idsNotPortal;
    
    /*AND Id_categoria IN (1,2,3)*/
    private List idsPortalCategoria;
    
    private List gradebookroles;
    /**
     * A Boolean wrapper, so it has three states: null, true and false.
     */
    private Boolean gradebookrole;
    
    private Long idStatus;
    private List idsStatus;
    
    private Long idMencao;
    private List idsMencao;
    
    private Long group;
    
    /**
     * The default filter is built with the no-argument constructor, while the four below each
     * receive a table name string.
     */
    private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter();
    private GmoodleGroupingFilter groupingFilterCourseCategory= new GmoodleGroupingFilter("mdl_course_category");;
    private GmoodleGroupingFilter groupingFilterCourse= new GmoodleGroupingFilter("mdl_course");;
    private GmoodleGroupingFilter groupingFilterUser = new GmoodleGroupingFilter("mdl_user");
    private GmoodleGroupingFilter groupingFilterCourseGroup = new GmoodleGroupingFilter("mdl_course_group");
    
    /**
     * Starts as 0 rather than null, so getMdlDeleted returns 0 until a caller replaces it.
     */
    private Integer mdlDeleted=0;
    
    private Long idGroup;
    
    /**
     * Integer left null by default, unlike mdlDeleted.
     */
    private Integer withLog;
    
    private String module;
    private String action;
    private Long enrolid;
    private List enrolids;
    
    /**
     * Starts as an empty HashMap, so a new instance has no user info entries and
     * hasAnyUserInfoFied returns false for it.
     */
    private Map<String,String> userInfoFied=new HashMap<String, String>();
    
    private Integer courseDatetimeValidate;
    /**
     * Built with the names coursevalidatetimestart and coursevalidatetimesend, which are all
     * lowercase, unlike most other operator names in this class.
     */
    private OperadorMatematicoSQL courseValidateTimestart= new OperadorMatematicoSQL("coursevalidatetimestart");
    private OperadorMatematicoSQL courseValidateTimesend= new OperadorMatematicoSQL("coursevalidatetimesend");
    
    private Integer mdlStatus;
    private List methodPlugin;
    
    /**
     * Goes through the map's entries in HashMap iteration order, ignores the keys, and returns
     * true at the first value that Param.temValor accepts. For example, with entries a and b where
     * only b's value is accepted, it returns true after reaching b. It returns false for an empty
     * map. The map must not be null, because entrySet is called on it directly.
     */
    public boolean hasAnyUserInfoFied(){
    	boolean r=false;
    	for (Map.Entry<String,String> entry : getUserInfoFied().entrySet()) {
    		String val=entry.getValue();
    		// The break stops the scan at the first value accepted, since one match is enough to
    		// decide the result.
    		if(Param.temValor(val)){
    			r=true;
    			break;
    		}
		}
    	return r;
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

    public Long getIdAssignments() {
            return idAssignments;
    }

    public void setIdAssignments(Long idAssignments) {
            this.idAssignments = idAssignments;
    }
    public boolean isHidden() {
            return hidden;
    }

    public void setHidden(boolean hidden) {
            this.hidden = hidden;
    }
    public Date getTimestart1() {
            return timestart1;
    }

    public void setTimestart1(Date timestart1) {
            this.timestart1 = timestart1;
    }

    public Date getTimestart2() {
            return timestart2;
    }

    public void setTimestart2(Date timestart2) {
            this.timestart2 = timestart2;
    }

    public Date getTimeend1() {
            return timeend1;
    }

    public void setTimeend1(Date timeend1) {
            this.timeend1 = timeend1;
    }

    public Date getTimeend2() {
            return timeend2;
    }

    public void setTimeend2(Date timeend2) {
            this.timeend2 = timeend2;
    }

    public Date getTimemodified1() {
            return timemodified1;
    }

    public void setTimemodified1(Date timemodified1) {
            this.timemodified1 = timemodified1;
    }

    public Date getTimemodified2() {
            return timemodified2;
    }

    public void setTimemodified2(Date timemodified2) {
            this.timemodified2 = timemodified2;
    }

    public Long getRoleid() {
            return roleid;
    }

    public void setRoleid(Long roleid) {
            this.roleid = roleid;
    }


    public Long getIdPortal() {
            return idPortal;
    }

    public void setIdPortal(Long idPortal) {
            this.idPortal = idPortal;
    }

    /**
     * Returns the field written by both setUserid and setUserId.
     */
    public Long getUserId() {
            return userId;
    }

    /**
     * Writes the same userId field as setUserId below. Bean tools treat the two as different
     * properties, userid and userId, but either one changes what getUserId returns.
     */
    public void setUserid(Long userid) {
            this.userId = userid;
    }

    public boolean isUserSyncronized() {
            return userSyncronized;
    }

    public void setUserSyncronized(boolean userSyncronized) {
            this.userSyncronized = userSyncronized;
    }

    public String getCourseName() {
            return courseName;
    }

    public void setCourseName(String courseName) {
            this.courseName = courseName;
    }

    public Long getCourseId() {
            return courseId;
    }

    public void setCourseId(Long courseId) {
            this.courseId = courseId;
    }

    public String getUserName() {
            return userName;
    }

    public void setUserName(String userName) {
            this.userName = userName;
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
    public Date getLastaccess1() {
            return lastaccess1;
    }

    public void setLastaccess1(Date lastaccess1) {
            this.lastaccess1 = lastaccess1;
    }

    public Date getLastaccess2() {
            return lastaccess2;
    }

    public void setLastaccess2(Date lastaccess2) {
            this.lastaccess2 = lastaccess2;
    }
    public Date getFirstaccess1() {
            return firstaccess1;
    }

    public void setFirstaccess1(Date firstaccess1) {
            this.firstaccess1 = firstaccess1;
    }

    public Date getFirstaccess2() {
            return firstaccess2;
    }

    public void setFirstaccess2(Date firstaccess2) {
            this.firstaccess2 = firstaccess2;
    }

    public Long getLogcount() {
            return logcount;
    }

    public void setLogcount(Long logcount) {
            this.logcount = logcount;
    }
    /**
     * Second setter for userId, matching the property name of getUserId.
     */
    public void setUserId(Long userId) {
            this.userId = userId;
    }

    public void setUserIdsNot(List userIdsNot) {
            this.userIdsNot = userIdsNot;
    }

    public List getUserIdsNot() {
            return userIdsNot;
    }

    public List getUserIds() {
            return userIds;
    }

    public void setUserIds(List userIds) {
            this.userIds = userIds;
    }

    public List getCourses() {
            return courses;
    }

    public void setCourses(List courses) {
            this.courses = courses;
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

    public List getIdsNotPortal() {
        return idsNotPortal;
    }

    public void setIdsNotPortal(List idsNotPortal) {
        this.idsNotPortal = idsNotPortal;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
    /**
     * Uses the get prefix because the type is the Boolean wrapper, and it can return null.
     */
    public Boolean getGradebookrole() {
        return gradebookrole;
    }

    public void setGradebookrole(Boolean gradebookrole) {
        this.gradebookrole = gradebookrole;
    }

    public List getGradebookroles() {
        return gradebookroles;
    }

    public void setGradebookroles(List gradebookroles) {
        this.gradebookroles = gradebookroles;
    }

    public Long getIdStatus() {
        return idStatus;
    }

    public List getIdsStatus() {
        return idsStatus;
    }

    public List getIdsMencao() {
        return idsMencao;
    }

    public void setIdStatus(Long idStatus) {
        this.idStatus = idStatus;
    }

    public void setIdsStatus(List idsStatus) {
        this.idsStatus = idsStatus;
    }

    public void setIdsMencao(List idsMencao) {
        this.idsMencao = idsMencao;
    }

    public Long getCourseCourseCategoryId() {
        return courseCourseCategoryId;
    }

    public void setCourseCourseCategoryId(Long courseCourseCategoryId) {
        this.courseCourseCategoryId = courseCourseCategoryId;
    }

    public Long getIdMencao() {
        return idMencao;
    }

    public void setIdMencao(Long idMencao) {
        this.idMencao = idMencao;
    }

    public List getRoleids() {
        return roleids;
    }

    public void setRoleids(List roleids) {
        this.roleids = roleids;
    }

    public List getCourseCourseCategoryIds() {
        return courseCourseCategoryIds;
    }

    public String getCourseCourseCategoryIdTree() {
        return courseCourseCategoryIdTree;
    }

    /**
     * Returns 1 unless the setter has been called, because of the field initializer.
     */
    public int getCourseCourseCategorySearchTree() {
        return courseCourseCategorySearchTree;
    }

    public void setCourseCourseCategoryIds(List courseCourseCategoryIds) {
        this.courseCourseCategoryIds = courseCourseCategoryIds;
    }

    public void setCourseCourseCategoryIdTree(String courseCourseCategoryIdTree) {
        this.courseCourseCategoryIdTree = courseCourseCategoryIdTree;
    }

    public void setCourseCourseCategorySearchTree(int courseCourseCategorySearchTree) {
        this.courseCourseCategorySearchTree = courseCourseCategorySearchTree;
    }

    /**
     * Returns the operator created at construction, so callers can configure it in place. The
     * setter swaps in a different instance, and passing null makes this getter return null.
     */
    public OperadorMatematicoSQL getTimestart() {
        return timestart;
    }

    /**
     * The replacement operator carries whatever name it was built with, which need not be
     * timestart.
     */
    public void setTimestart(OperadorMatematicoSQL timestart) {
        this.timestart = timestart;
    }

    public OperadorMatematicoSQL getTimeend() {
        return timeend;
    }

    public void setTimeend(OperadorMatematicoSQL timeend) {
        this.timeend = timeend;
    }

    /**
     * Returns the filter instance held by this object, so changes made through it stay with this
     * object.
     */
    public GmoodleGroupingFilter getGroupingFilter() {
        return groupingFilter;
    }

    public void setGroupingFilter(GmoodleGroupingFilter groupingFilter) {
        this.groupingFilter = groupingFilter;
    }

    public GmoodleGroupingFilter getGroupingFilterCourseCategory() {
            return groupingFilterCourseCategory;
    }

    public void setGroupingFilterCourseCategory(GmoodleGroupingFilter groupingFilterCourseCategory) {
            this.groupingFilterCourseCategory = groupingFilterCourseCategory;
    }

    public GmoodleGroupingFilter getGroupingFilterCourse() {
        return groupingFilterCourse;
    }

    public void setGroupingFilterCourse(GmoodleGroupingFilter groupingFilterCourse) {
        this.groupingFilterCourse = groupingFilterCourse;
    }

    public GmoodleGroupingFilter getGroupingFilterUser() {
            return groupingFilterUser;
    }

    public void setGroupingFilterUser(GmoodleGroupingFilter groupingFilterUser) {
            this.groupingFilterUser = groupingFilterUser;
    }

    /**
     * The operator returned here is named timeUpdateRoleAssignmentStatus unless
     * setTimeUpdateStatus has replaced it.
     */
    public OperadorMatematicoSQL getTimeUpdateStatus() {
        return timeUpdateStatus;
    }

    public void setTimeUpdateStatus(OperadorMatematicoSQL timeUpdateStatus) {
        this.timeUpdateStatus = timeUpdateStatus;
    }

    /**
     * Returns 0 on a fresh instance because of the field initializer, not null.
     */
    public Integer getMdlDeleted() {
        return mdlDeleted;
    }

    public void setMdlDeleted(Integer mdlDeleted) {
        this.mdlDeleted = mdlDeleted;
    }

    public List getCoursesStatus() {
        return coursesStatus;
    }

    public void setCoursesStatus(List coursesStatus) {
        this.coursesStatus = coursesStatus;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public Long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(Long idGroup) {
        this.idGroup = idGroup;
    }

    public Integer getWithLog() {
        return withLog;
    }

    public void setWithLog(Integer withLog) {
        this.withLog = withLog;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getEnrolid() {
        return enrolid;
    }

    public void setEnrolid(Long enrolid) {
        this.enrolid = enrolid;
    }

    /**
     * Returns the map object itself, so entries a caller puts into it are what hasAnyUserInfoFied
     * will examine.
     */
    public Map<String, String> getUserInfoFied() {
        return userInfoFied;
    }

    /**
     * Replaces the whole map. Passing null makes a later hasAnyUserInfoFied call throw
     * NullPointerException.
     */
    public void setUserInfoFied(Map<String, String> userInfoFied) {
        this.userInfoFied = userInfoFied;
    }

    public Long getGroup() {
        return group;
    }

    public void setGroup(Long group) {
        this.group = group;
    }

    public List getEnrolids() {
        return enrolids;
    }

    public void setEnrolids(List enrolids) {
        this.enrolids = enrolids;
    }

    /**
     * Returns the filter built with mdl_course_group unless the setter has replaced it.
     */
    public GmoodleGroupingFilter getGroupingFilterCourseGroup() {
            return groupingFilterCourseGroup;
    }

    public void setGroupingFilterCourseGroup(GmoodleGroupingFilter groupingFilterCourseGroup) {
            this.groupingFilterCourseGroup = groupingFilterCourseGroup;
    }

    public OperadorMatematicoSQL getCourseEnddate() {
        return courseEnddate;
    }

    public void setCourseEnddate(OperadorMatematicoSQL courseEnddate) {
        this.courseEnddate = courseEnddate;
    }

    public List getIdsNot() {
        return idsNot;
    }

    public void setIdsNot(List idsNot) {
        this.idsNot = idsNot;
    }

    public Integer getCourseDatetimeValidate() {
        return courseDatetimeValidate;
    }

    public void setCourseDatetimeValidate(Integer courseDatetimeValidate) {
        this.courseDatetimeValidate = courseDatetimeValidate;
    }

    public Integer getMdlStatus() {
        return mdlStatus;
    }

    public void setMdlStatus(Integer mdlStatus) {
        this.mdlStatus = mdlStatus;
    }

    public List getMethodPlugin() {
        return methodPlugin;
    }

    public void setMethodPlugin(List methodPlugin) {
        this.methodPlugin = methodPlugin;
    }

    public OperadorMatematicoSQL getCourseValidateTimestart() {
        return courseValidateTimestart;
    }

    public void setCourseValidateTimestart(OperadorMatematicoSQL courseValidateTimestart) {
        this.courseValidateTimestart = courseValidateTimestart;
    }

    /**
     * Returns the operator named coursevalidatetimesend, the second of the two course-validation
     * operators.
     */
    public OperadorMatematicoSQL getCourseValidateTimesend() {
        return courseValidateTimesend;
    }

    public void setCourseValidateTimesend(OperadorMatematicoSQL courseValidateTimesend) {
        this.courseValidateTimesend = courseValidateTimesend;
    }

}
