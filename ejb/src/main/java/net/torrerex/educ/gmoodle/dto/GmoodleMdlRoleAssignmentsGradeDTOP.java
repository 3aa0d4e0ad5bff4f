/*
 * Carries query criteria for role assignments and adds grade, status, access and portal fields on
 * top of what it inherits from GmoodleMdlRoleAssignmentsDTOP. Each field is read and written only
 * through its own getter and setter, with no validation, so keeping fields consistent with each
 * other is left to the caller. Most reference fields start null. The three time operators,
 * finalgrade and the four grouping filters are built at construction, so their getters return an
 * object unless a setter stores null. The List fields are raw, so element types are not checked
 * here.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;
import net.torrerex.sql.OperadorMatematicoSQL;

/**
 * Serializing an instance writes the fields below, including the OperadorMatematicoSQL and
 * GmoodleGroupingFilter objects it holds, so those classes must be serializable too or writing
 * fails with NotSerializableException.
 */
public class GmoodleMdlRoleAssignmentsGradeDTOP extends GmoodleMdlRoleAssignmentsDTOP  implements Serializable
{
    /**
     * A fixed value of 1 means adding a field still lets older serialized forms be read back, with
     * the new field left at its default.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * A pair of nullable Integers stored as given, with no range check and no relation enforced
     * between them.
     */
    private Integer paginarX;
    private Integer paginarY;
    
    private Long id;
    /**
     * The single id and the ids list are independent: setting one neither clears nor checks the
     * other.
     */
    private List ids;
    private Long idAssignments;
    /**
     * A primitive, so it starts false and cannot express "not set", unlike the Boolean
     * gradebookrole below.
     */
    private boolean hidden;
    
    /**
     * Each time operator is created eagerly with its own name string ("timestart", "timeend",
     * "timeUpdateRoleAssignmentStatus"), while finalgrade below uses the no-argument constructor.
     */
    private OperadorMatematicoSQL timestart = new OperadorMatematicoSQL("timestart");
    private OperadorMatematicoSQL timeend = new OperadorMatematicoSQL("timeend");
    /**
     * No access modifier, so classes in the same package can read or replace this field directly
     * without going through getTimeUpdateStatus and setTimeUpdateStatus.
     */
    OperadorMatematicoSQL timeUpdateStatus = new OperadorMatematicoSQL("timeUpdateRoleAssignmentStatus");
    
    /**
     * Like the lastaccess and firstaccess pairs below, this is a numbered pair of nullable Dates,
     * and nothing here checks that one comes before the other.
     */
    private Date timemodified1;
    private Date timemodified2;
    
    private Long courseId;
    private String courseName;
    
    private Long roleid;
    private List roleids;
    
    private Long entity;
    private Long idPortal;
    
    private Long userId;
    /**
     * userIds and userIdsNot are separate lists, and nothing here stops the same id from appearing
     * in both.
     */
    private List userIdsNot;
    private List userIds;
    private String userName;
     private String userEmail;
    private String userCity;
    private boolean userSyncronized;
    
    private Date lastaccess1;
    private Date lastaccess2;
    
    private Date firstaccess1;
    private Date firstaccess2;
    
    private Long logcount;
    
    private List courses;
    
    /**
     * idsPortal, idsNotPortal and idsPortalCategoria are independent raw lists with no overlap
     * check.
     */
    private List idsPortal;
    private List idsNotPortal;
    private List idsPortalCategoria;
    
    private List gradebookroles;
    /**
     * Being a Boolean, this has three states (null, true, false), while the gradebookroles list
     * beside it is set separately.
     */
    private Boolean gradebookrole;

    private Long itemid;
    private Long gradeid;
    /**
     * A primitive flag that defaults to false when never set.
     */
    private boolean userwithgrade;
    private OperadorMatematicoSQL finalgrade = new OperadorMatematicoSQL();
    
    private Long idStatus;
    private List idsStatus;
    private Long idMencao;
    private List idsMencao;
    /**
     * The default filter uses the no-argument constructor, and the three below are each built with
     * their own string: "mdl_course_category", "mdl_course" and "mdl_user".
     */
    private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter();
    
    private GmoodleGroupingFilter groupingFilterCourseCategory = new GmoodleGroupingFilter("mdl_course_category");
    private GmoodleGroupingFilter groupingFilterCourse = new GmoodleGroupingFilter("mdl_course");
    private GmoodleGroupingFilter groupingFilterUser = new GmoodleGroupingFilter("mdl_user");

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's criteria.
     */
    public List getIds() {
        return ids;
    }

    /**
     * Stores the caller's list reference without copying, so later edits by the caller show up
     * here.
     */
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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * This setter writes the same userId field as setUserId. To JavaBeans introspection, "userid"
     * is a separate write-only property, and only "userId" pairs with getUserId.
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
     * Writes the same field as setUserid; this is the setter that introspection pairs with
     * getUserId.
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

    public Long getItemid() {
        return itemid;
    }

    public Long getGradeid() {
        return gradeid;
    }

    public boolean isUserwithgrade() {
        return userwithgrade;
    }

    /**
     * Returns the held operator instance, so changes made through it alter this DTO directly.
     */
    public OperadorMatematicoSQL getFinalgrade() {
        return finalgrade;
    }

    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }

    public void setGradeid(Long gradeid) {
        this.gradeid = gradeid;
    }

    public void setUserwithgrade(boolean userwithgrade) {
        this.userwithgrade = userwithgrade;
    }

    /**
     * Accepts null. After that, getFinalgrade returns null instead of the instance created at
     * construction.
     */
    public void setFinalgrade(OperadorMatematicoSQL finalgrade) {
        this.finalgrade = finalgrade;
    }

    

    public Long getIdStatus() {
        return idStatus;
    }

    public List getIdsStatus() {
        return idsStatus;
    }

    public Long getIdMencao() {
        return idMencao;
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

    public void setIdMencao(Long idMencao) {
        this.idMencao = idMencao;
    }

    public void setIdsMencao(List idsMencao) {
        this.idsMencao = idsMencao;
    }

    public List getRoleids() {
        return roleids;
    }

    public void setRoleids(List roleids) {
        this.roleids = roleids;
    }

    public OperadorMatematicoSQL getTimestart() {
        return timestart;
    }

    public void setTimestart(OperadorMatematicoSQL timestart) {
        this.timestart = timestart;
    }

    public OperadorMatematicoSQL getTimeend() {
        return timeend;
    }

    public void setTimeend(OperadorMatematicoSQL timeend) {
        this.timeend = timeend;
    }

    public GmoodleGroupingFilter getGroupingFilter() {
        return groupingFilter;
    }

    /**
     * Replacing the default with null makes getGroupingFilter return null from then on. The same
     * holds for the three setters below.
     */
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
     * Accessor pair for the one field that same-package code can also reach directly.
     */
    public OperadorMatematicoSQL getTimeUpdateStatus() {
        return timeUpdateStatus;
    }

    public void setTimeUpdateStatus(OperadorMatematicoSQL timeUpdateStatus) {
        this.timeUpdateStatus = timeUpdateStatus;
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

    
    
   
}
