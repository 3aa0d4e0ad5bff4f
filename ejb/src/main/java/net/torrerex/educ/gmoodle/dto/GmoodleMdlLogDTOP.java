package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;

/**
 * Serializable carrier of filter and paging values for log queries. Unlike the other DTOs, a new
 * instance is not empty: it holds four GmoodleGroupingFilter objects and an actionOperator of 10.
 */
public class GmoodleMdlLogDTOP implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer paginarX;
	private Integer paginarY;

	private Long id;
	/**
	 * Raw lists throughout this class are kept by reference and their element types are not
	 * checked when set.
	 */
	private List ids; // usado para listar ID

	// dados do moodle
	private Long idLog;
	/**
	 * Date setters keep the caller's object rather than a copy, so mutating that Date later
	 * changes the interval.
	 */
	private Date time1; // usado como inicio de intervalo
	private Date time2; // usado como fim de intervalo
	private String ip;
	private String module; // O módulo de onde este log é gerado - (log, course, forum ...)
	private Long cmid; // O id_modulo do módulo de onde este log é gerado ( ou 0 - caso não exista módulo
						// relacioanado) - mdl_course_modules-id_modulo
	private List cmids;
	private String action; //view, view all, update, add, delete ...
	private String url;
	private String info;

	// outros dados
	private Long entity;

	private Long idPortal;
	private Long courseId; // aula moodle (tabela mdl_course)
	/**
	 * courseIds and courseIdsAux are separate lists. Setting one never touches the other.
	 */
	private List courseIds;
	private List courseIdsAux;
	private Long courseCatategoryId;
	private List courseCatategoryIds; // usado para categoria pai
	
	private String courseName;

	private Long userId; // gmoodle (tabela mdl_user)
	private List userIds;
	private String userName;
	/**
	 * userSyncronized and semLog are primitive: false unless set, never null.
	 */
	private boolean userSyncronized;

	private boolean semLog;

	/**
	 * Integer, so it may be null. Check before unboxing.
	 */
	private Integer ctrNavTime;
	/**
	 * Integer, so it is null when unset. Unboxing it before a null check throws
	 * NullPointerException.
	 */
	private Integer diffTime; // diferença de tempo entre uma ação e a seguinte
	/**
	 * Named in the same 1/2 pattern as time1/time2.
	 */
	private Date timeOut1;
	private Date timeOut2;

	/**
	 * The time buckets are nullable Integers stored as given. No range check is done, so for
	 * example a timeMonth of 13 or a timeHour of 25 is kept.
	 */
	private Integer timeYear;
	private Integer timeSixMonths;
	private Integer timeThreeMonths;
	private Integer timeTwoMonths;
	private Integer timeMonth;
	private Integer timeWeekOfMmonth;
	private Integer timeDayOfWeek;
	private Integer timeDayOfMmonth;
	private Integer timeHour;

	/**
	 * idsPortal and idsNotPortal are independent. Nothing here stops the same id appearing in
	 * both.
	 */
	private List idsPortal;
	private List idsNotPortal;
	
	private List idsPortalCategoria;
	
	/**
	 * Stored as given, including 0. Only getRole maps 0 to null, so serialization and direct field
	 * reads still see 0.
	 */
	private Long role;
	
	/**
	 * Each instance builds its own filters, so new DTOs never share one. A setter can still
	 * replace a filter with null or with one shared elsewhere. These fields are not transient, so
	 * GmoodleGroupingFilter must stay Serializable or serializing this DTO throws
	 * NotSerializableException.
	 */
	private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter();
	/**
	 * These three pass the table name their getter refers to. groupingFilter above uses the
	 * no-argument constructor instead.
	 */
	private GmoodleGroupingFilter groupingFilterCourseCategory = new GmoodleGroupingFilter("mdl_course_category");
	private GmoodleGroupingFilter groupingFilterCourse = new GmoodleGroupingFilter("mdl_course");
	private GmoodleGroupingFilter groupingFilterUser = new GmoodleGroupingFilter("mdl_user");
	
	/**
	 * Starts at 10, not 0, in every new instance. A caller that never calls setActionOperator gets
	 * 10. The field is primitive and can never be null.
	 */
	private int actionOperator = 10;
	/**
	 * Nullable, unlike actionOperator.
	 */
	private Integer actionClass;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the ids
	 */
	public List getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(List ids) {
		this.ids = ids;
	}

	/**
	 * @return the idLog
	 */
	public Long getIdLog() {
		return idLog;
	}

	/**
	 * @param idLog
	 *            the idLog to set
	 */
	public void setIdLog(Long idLog) {
		this.idLog = idLog;
	}

	/**
	 * @return the time1
	 */
	public Date getTime1() {
		return time1;
	}

	/**
	 * @param time1
	 *            the time1 to set
	 */
	public void setTime1(Date time1) {
		this.time1 = time1;
	}

	/**
	 * @return the time2
	 */
	public Date getTime2() {
		return time2;
	}

	/**
	 * @param time2
	 *            the time2 to set
	 */
	public void setTime2(Date time2) {
		this.time2 = time2;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip
	 *            the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @param module
	 *            the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @return the cmid
	 */
	public Long getCmid() {
		return cmid;
	}

	/**
	 * @param cmid
	 *            the cmid to set
	 */
	public void setCmid(Long cmid) {
		this.cmid = cmid;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * @return the idPortal
	 */
	public Long getIdPortal() {
		return idPortal;
	}

	/**
	 * @param idPortal
	 *            the idPortal to set
	 */
	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	/**
	 * @return the courseId
	 */
	public Long getCourseId() {
		return courseId;
	}

	/**
	 * @param courseId
	 *            the courseId to set
	 */
	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}

	/**
	 * @param courseName
	 *            the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userSyncronized
	 */
	public boolean isUserSyncronized() {
		return userSyncronized;
	}

	/**
	 * @param userSyncronized
	 *            the userSyncronized to set
	 */
	public void setUserSyncronized(boolean userSyncronized) {
		this.userSyncronized = userSyncronized;
	}

	/**
	 * @return the paginarX
	 */
	public Integer getPaginarX() {
		return paginarX;
	}

	/**
	 * @param paginarX
	 *            the paginarX to set
	 */
	public void setPaginarX(Integer paginarX) {
		this.paginarX = paginarX;
	}

	/**
	 * @return the paginarY
	 */
	public Integer getPaginarY() {
		return paginarY;
	}

	/**
	 * @param paginarY
	 *            the paginarY to set
	 */
	public void setPaginarY(Integer paginarY) {
		this.paginarY = paginarY;
	}

	/**
	 * @return the semLog
	 */
	public boolean isSemLog() {
		return semLog;
	}

	/**
	 * @param semLog
	 *            the semLog to set
	 */
	public void setSemLog(boolean semLog) {
		this.semLog = semLog;
	}

	/**
	 * @return the cmids
	 */
	public List getCmids() {
		return cmids;
	}

	/**
	 * @param cmids
	 *            the cmids to set
	 */
	public void setCmids(List cmids) {
		this.cmids = cmids;
	}

	/**
	 * @return the userIds
	 */
	public List getUserIds() {
		return userIds;
	}

	/**
	 * @param userIds
	 *            the userIds to set
	 */
	public void setUserIds(List userIds) {
		this.userIds = userIds;
	}

	/**
	 * @return the courseIds
	 */
	public List getCourseIds() {
		return courseIds;
	}

	/**
	 * @param courseIds
	 *            the courseIds to set
	 */
	public void setCourseIds(List courseIds) {
		this.courseIds = courseIds;
	}

	/**
	 * @return the idsPortal
	 */
	public List getIdsPortal() {
		return idsPortal;
	}

	/**
	 * @param idsPortal
	 *            the idsPortal to set
	 */
	public void setIdsPortal(List idsPortal) {
		this.idsPortal = idsPortal;
	}

	/**
	 * @return the idsPortalCategoria
	 */
	public List getIdsPortalCategoria() {
		return idsPortalCategoria;
	}

	/**
	 * @param idsPortalCategoria
	 *            the idsPortalCategoria to set
	 */
	public void setIdsPortalCategoria(List idsPortalCategoria) {
		this.idsPortalCategoria = idsPortalCategoria;
	}

	/**
	 * @return the idsNotPortal
	 */
	public List getIdsNotPortal() {
		return idsNotPortal;
	}

	/**
	 * @param idsNotPortal
	 *            the idsNotPortal to set
	 */
	public void setIdsNotPortal(List idsNotPortal) {
		this.idsNotPortal = idsNotPortal;
	}

	/**
	 * @return the actionOperator
	 */
	public int getActionOperator() {
		return actionOperator;
	}

	/**
	 * @param actionOperator
	 *            the actionOperator to set
	 */
	public void setActionOperator(int actionOperator) {
		this.actionOperator = actionOperator;
	}

	/**
	 * @return the ctrNavTime
	 */
	public Integer getCtrNavTime() {
		return ctrNavTime;
	}

	/**
	 * @param ctrNavTime
	 *            the ctrNavTime to set
	 */
	public void setCtrNavTime(Integer ctrNavTime) {
		this.ctrNavTime = ctrNavTime;
	}

	/**
	 * @return the diffTime
	 */
	public Integer getDiffTime() {
		return diffTime;
	}

	/**
	 * @param diffTime
	 *            the diffTime to set
	 */
	public void setDiffTime(Integer diffTime) {
		this.diffTime = diffTime;
	}

	/**
	 * @return the timeOut1
	 */
	public Date getTimeOut1() {
		return timeOut1;
	}

	/**
	 * @param timeOut1
	 *            the timeOut1 to set
	 */
	public void setTimeOut1(Date timeOut1) {
		this.timeOut1 = timeOut1;
	}

	/**
	 * @return the timeOut2
	 */
	public Date getTimeOut2() {
		return timeOut2;
	}

	/**
	 * @param timeOut2
	 *            the timeOut2 to set
	 */
	public void setTimeOut2(Date timeOut2) {
		this.timeOut2 = timeOut2;
	}

	/**
	 * @return the timeYear
	 */
	public Integer getTimeYear() {
		return timeYear;
	}

	/**
	 * @param timeYear
	 *            the timeYear to set
	 */
	public void setTimeYear(Integer timeYear) {
		this.timeYear = timeYear;
	}

	/**
	 * @return the timeSixMonths
	 */
	public Integer getTimeSixMonths() {
		return timeSixMonths;
	}

	/**
	 * @param timeSixMonths
	 *            the timeSixMonths to set
	 */
	public void setTimeSixMonths(Integer timeSixMonths) {
		this.timeSixMonths = timeSixMonths;
	}

	/**
	 * @return the timeThreeMonths
	 */
	public Integer getTimeThreeMonths() {
		return timeThreeMonths;
	}

	/**
	 * @param timeThreeMonths
	 *            the timeThreeMonths to set
	 */
	public void setTimeThreeMonths(Integer timeThreeMonths) {
		this.timeThreeMonths = timeThreeMonths;
	}

	/**
	 * @return the timeTwoMonths
	 */
	public Integer getTimeTwoMonths() {
		return timeTwoMonths;
	}

	/**
	 * @param timeTwoMonths
	 *            the timeTwoMonths to set
	 */
	public void setTimeTwoMonths(Integer timeTwoMonths) {
		this.timeTwoMonths = timeTwoMonths;
	}

	/**
	 * @return the timeMonth
	 */
	public Integer getTimeMonth() {
		return timeMonth;
	}

	/**
	 * @param timeMonth
	 *            the timeMonth to set
	 */
	public void setTimeMonth(Integer timeMonth) {
		this.timeMonth = timeMonth;
	}

	/**
	 * @return the timeWeekOfMmonth
	 */
	public Integer getTimeWeekOfMmonth() {
		return timeWeekOfMmonth;
	}

	/**
	 * @param timeWeekOfMmonth
	 *            the timeWeekOfMmonth to set
	 */
	public void setTimeWeekOfMmonth(Integer timeWeekOfMmonth) {
		this.timeWeekOfMmonth = timeWeekOfMmonth;
	}

	/**
	 * @return the timeDayOfWeek
	 */
	public Integer getTimeDayOfWeek() {
		return timeDayOfWeek;
	}

	/**
	 * @param timeDayOfWeek
	 *            the timeDayOfWeek to set
	 */
	public void setTimeDayOfWeek(Integer timeDayOfWeek) {
		this.timeDayOfWeek = timeDayOfWeek;
	}

	/**
	 * @return the timeDayOfMmonth
	 */
	public Integer getTimeDayOfMmonth() {
		return timeDayOfMmonth;
	}

	/**
	 * @param timeDayOfMmonth
	 *            the timeDayOfMmonth to set
	 */
	public void setTimeDayOfMmonth(Integer timeDayOfMmonth) {
		this.timeDayOfMmonth = timeDayOfMmonth;
	}

	/**
	 * @return the timeHour
	 */
	public Integer getTimeHour() {
		return timeHour;
	}

	/**
	 * @return the entity
	 */
	public Long getEntity() {
		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	public void setEntity(Long entity) {
		this.entity = entity;
	}

	/**
	 * @param timeHour
	 *            the timeHour to set
	 */
	public void setTimeHour(Integer timeHour) {
		this.timeHour = timeHour;
	}

	/**
	 * @return the courseCatategoryId
	 */
	public Long getCourseCatategoryId() {
		return courseCatategoryId;
	}

	/**
	 * @return the courseCatategoryIds
	 */
	public List getCourseCatategoryIds() {
		return courseCatategoryIds;
	}

	/**
	 * @param courseCatategoryId
	 *            the courseCatategoryId to set
	 */
	public void setCourseCatategoryId(Long courseCatategoryId) {
		this.courseCatategoryId = courseCatategoryId;
	}

	/**
	 * @param courseCatategoryIds
	 *            the courseCatategoryIds to set
	 */
	public void setCourseCatategoryIds(List courseCatategoryIds) {
		this.courseCatategoryIds = courseCatategoryIds;
	}

	/**
	 * @return the courseIdsAux
	 */
	public List getCourseIdsAux() {
		return courseIdsAux;
	}

	/**
	 * @param courseIdsAux the courseIdsAux to set
	 */
	public void setCourseIdsAux(List courseIdsAux) {
		this.courseIdsAux = courseIdsAux;
	}

	/**
	 * @return the groupingFilter
	 */
	public GmoodleGroupingFilter getGroupingFilter() {
		return groupingFilter;
	}

	/**
	 * @param groupingFilter the groupingFilter to set
	 */
	public void setGroupingFilter(GmoodleGroupingFilter groupingFilter) {
		this.groupingFilter = groupingFilter;
	}

	/**
	 * @return the role
	 */
	public Long getRole() {
		// 0 é tratado como ausência de papel
		if(role != null && (role == 0)) {
			// role == 0 unboxes role and compares values, so any Long holding 0 matches, not only
			// a cached instance. Example: setRole(0L) makes this return null, and setRole(5L)
			// makes it return 5. The null check runs first because unboxing null throws
			// NullPointerException.
			return null;
		}else {
			return role;
		}
	}

	/**
	 * @param role the role to set
	 */
	public void setRole(Long role) {
		this.role = role;
	}

	/**
	 * @return the groupingFilterCourseCategory
	 */
	public GmoodleGroupingFilter getGroupingFilterCourseCategory() {
		return groupingFilterCourseCategory;
	}

	/**
	 * @param groupingFilterCourseCategory the groupingFilterCourseCategory to set
	 */
	public void setGroupingFilterCourseCategory(GmoodleGroupingFilter groupingFilterCourseCategory) {
		this.groupingFilterCourseCategory = groupingFilterCourseCategory;
	}

	/**
	 * @return the groupingFilterCourse
	 */
	public GmoodleGroupingFilter getGroupingFilterCourse() {
		return groupingFilterCourse;
	}

	/**
	 * @param groupingFilterCourse the groupingFilterCourse to set
	 */
	public void setGroupingFilterCourse(GmoodleGroupingFilter groupingFilterCourse) {
		this.groupingFilterCourse = groupingFilterCourse;
	}

	/**
	 * @return the groupingFilterUser
	 */
	public GmoodleGroupingFilter getGroupingFilterUser() {
		return groupingFilterUser;
	}

	/**
	 * @param groupingFilterUser the groupingFilterUser to set
	 */
	public void setGroupingFilterUser(GmoodleGroupingFilter groupingFilterUser) {
		this.groupingFilterUser = groupingFilterUser;
	}

	/**
	 * @return the actionClass
	 */
	public Integer getActionClass() {
		return actionClass;
	}

	/**
	 * @param actionClass the actionClass to set
	 */
	public void setActionClass(Integer actionClass) {
		this.actionClass = actionClass;
	}

	
	
}
