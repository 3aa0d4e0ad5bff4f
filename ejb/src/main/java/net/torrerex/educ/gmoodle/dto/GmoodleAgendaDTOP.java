/*
 * Carries the parameters of one agenda between layers: paging values, identity and status,
 * scheduling settings, data source and report type, scope rules, filters and mail settings. It
 * holds state only. Every method is a plain getter or setter with no validation, conversion or
 * side effect, so the meaning of each value is decided by the code that reads it. Boxed fields
 * start as null except dataBase, which starts at 10, and the two primitive flags start false.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serialization succeeds only if every list stored here, and each element in it, is serializable
 * too; otherwise writing the object throws NotSerializableException.
 */
public class GmoodleAgendaDTOP implements Serializable{
	/**
	 * Both paging values are boxed and start null, so unboxing them, as in int x = getPaginarX(),
	 * throws NullPointerException until they are set.
	 */
	private Integer paginarX;
	private Integer paginarY;
	
	/**
	 * A primitive boolean, so it cannot be null and reads false on a new object; it is read
	 * through isDeleted.
	 */
	private boolean deleted;
	private Long id;
	/**
	 * A raw List whose elements are untyped, so readers must cast them and get a
	 * ClassCastException if another type was stored.
	 */
	private List ids;
	
	private Long entity;
	private Integer status;
	private String description;
	
	/**
	 * The list setters keep the caller's list reference rather than a copy, so later changes to
	 * that list show through this object.
	 */
	private List courses;
	private List idsPortal;
   private List idsNotPortal;
   private List idsPortalCategoria;
	/**
	 * date1 and date2 are independent; nothing here checks that one precedes the other, so any
	 * ordering rule belongs to the caller.
	 */
	private Date date1;
	private Date date2;
		
	//Configuracoes para agendamento
	private Boolean programmed;
	/**
	 * The scheduling values are stored as given, with no range check; an hour of 25 or a minute of
	 * -1 is accepted just like a valid one.
	 */
	private Integer dateExecType;
	private Integer day;
	private Integer hour;
	private Integer minute;
	private Integer dayOfWeek;
	private Integer intervalTimeOption;
	private Integer intervalTime;
	/**
	 * java.util.Date is mutable and the setters store the given instance, so changing that Date
	 * afterwards also changes the value held here.
	 */
	private Date specificDateExec;
	private Date dateExecStart;//Data inicial
	private Date dateExecEnd;//Data final
	
	/**
	 * The initializer sets 10 at construction, but setDataBase(null) replaces it, after which
	 * getDataBase returns null rather than 10.
	 */
	private Integer dataBase=10;
	private Integer dataSourceReporter;
	private String typeReporter;


	//Regras abragentes
	private Long idPortal;
	/**
	 * Each scope rule holds a single id or text value, and null is the only way these types let a
	 * field be unset.
	 */
	private Long courseCategories;
	private Long course;
	private Long section;
	private Long module;
	private Long userid;
	private Long useridSis;
	private Long userIdOther;
	private String userOther;
	private String userOtherEmail;
	
	//Filtros
 	private Long courseStatus;
 	/**
 	 * courseStatus, roleAssignmentStatus and idRole are Long while roleAssignmentAccess is
 	 * Integer, so Long.equals on an Integer of the same number returns false unless one is
 	 * converted first.
 	 */
 	private Long roleAssignmentStatus;
 	private Long idRole;
 	private Integer roleAssignmentAccess;
 	/**
 	 * A boxed Boolean with three states: true, false, and null when never set; if
 	 * (getGradebookrole()) throws NullPointerException in the null case.
 	 */
 	private Boolean gradebookrole;
 	
	private Integer typeDateFiter;
	private Integer typeDateFiterTimeOption;
	private Integer typeDateFiterIntervalTime;
	/**
	 * As with date1 and date2, nothing ties dateFiterStart to dateFiterEnd, so an end before the
	 * start is stored unchanged.
	 */
	private Date dateFiterStart;
	private Date dateFiterEnd;
	
	private Integer accessFiter;
	private Integer statusFiter;
	private Integer paramFiter;
	
 	
	//Regras gerais
	private Integer action;
	
	/**
	 * A primitive flag that reads false on a new object; it is read through isMailListCustom.
	 */
	private boolean mailListCustom;
	private String mailSubject;
	/**
	 * The sender option is an Integer while mailToAddOption is a String, so the two options are
	 * set and compared as different types.
	 */
	private Integer mailFromAddOption;
 	/**
 	 * The mail fields are free strings. The setters do no parsing, so an empty, null or malformed
 	 * address is stored unchanged.
 	 */
 	private String mailToAdd;
 	private String mailToAddOption;
 	private String mailCcAdd;
	private String mailCcoAdd;
 	private String mailReplay;
 	private String mailMessage;
 	
 	private Date dateReg;
 	
 	//outros
	private Integer levelFilter;

 	
	public Integer getPaginarX() {
		return paginarX;
	}

	public Integer getPaginarY() {
		return paginarY;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public Long getId() {
		return id;
	}

	public List getIds() {
		return ids;
	}

	public Long getEntity() {
		return entity;
	}

	public Boolean getProgrammed() {
		return programmed;
	}

	public Integer getDateExecType() {
		return dateExecType;
	}

	public Integer getDay() {
		return day;
	}

	public Integer getHour() {
		return hour;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public Integer getIntervalTimeOption() {
		return intervalTimeOption;
	}

	public Integer getIntervalTime() {
		return intervalTime;
	}

	public Date getSpecificDateExec() {
		return specificDateExec;
	}

	public Date getDateExecStart() {
		return dateExecStart;
	}

	public Date getDateExecEnd() {
		return dateExecEnd;
	}

	public Integer getDataBase() {
		return dataBase;
	}

	public Integer getDataSourceReporter() {
		return dataSourceReporter;
	}

	public String getTypeReporter() {
		return typeReporter;
	}

	

	public Long getIdPortal() {
		return idPortal;
	}

	public Long getCourseCategories() {
		return courseCategories;
	}

	public Long getCourse() {
		return course;
	}

	public Long getSection() {
		return section;
	}

	public Long getModule() {
		return module;
	}

	public Long getUserid() {
		return userid;
	}

	public Long getUseridSis() {
		return useridSis;
	}

	public Long getUserIdOther() {
		return userIdOther;
	}

	public String getUserOther() {
		return userOther;
	}	
	
	public String getUserOtherEmail() {
		return userOtherEmail;
	}

	public Long getCourseStatus() {
		return courseStatus;
	}

	public Long getRoleAssignmentStatus() {
		return roleAssignmentStatus;
	}

	public Long getIdRole() {
		return idRole;
	}

	public Integer getRoleAssignmentAccess() {
		return roleAssignmentAccess;
	}

	public Boolean getGradebookrole() {
		return gradebookrole;
	}

	public Integer getTypeDateFiter() {
		return typeDateFiter;
	}

	public Integer getTypeDateFiterTimeOption() {
		return typeDateFiterTimeOption;
	}

	public Integer getTypeDateFiterIntervalTime() {
		return typeDateFiterIntervalTime;
	}

	public Date getDateFiterStart() {
		return dateFiterStart;
	}

	public Date getDateFiterEnd() {
		return dateFiterEnd;
	}

	public Integer getAccessFiter() {
		return accessFiter;
	}

	public Integer getStatusFiter() {
		return statusFiter;
	}

	public Integer getParamFiter() {
		return paramFiter;
	}

	public Integer getAction() {
		return action;
	}
	
	

	public boolean isMailListCustom() {
		return mailListCustom;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	

	public Integer getMailFromAddOption() {
		return mailFromAddOption;
	}

	public String getMailToAdd() {
		return mailToAdd;
	}

	public String getMailToAddOption() {
		return mailToAddOption;
	}


	public String getMailCcAdd() {
		return mailCcAdd;
	}

	public String getMailCcoAdd() {
		return mailCcoAdd;
	}

	public String getMailReplay() {
		return mailReplay;
	}

	public String getMailMessage() {
		return mailMessage;
	}

	public Date getDateReg() {
		return dateReg;
	}

	public void setPaginarX(Integer paginarX) {
		this.paginarX = paginarX;
	}

	public void setPaginarY(Integer paginarY) {
		this.paginarY = paginarY;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public void setProgrammed(Boolean programmed) {
		this.programmed = programmed;
	}

	public void setDateExecType(Integer dateExecType) {
		this.dateExecType = dateExecType;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public void setIntervalTimeOption(Integer intervalTimeOption) {
		this.intervalTimeOption = intervalTimeOption;
	}

	public void setIntervalTime(Integer intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setSpecificDateExec(Date specificDateExec) {
		this.specificDateExec = specificDateExec;
	}

	public void setDateExecStart(Date dateExecStart) {
		this.dateExecStart = dateExecStart;
	}

	public void setDateExecEnd(Date dateExecEnd) {
		this.dateExecEnd = dateExecEnd;
	}

	public void setDataBase(Integer dataBase) {
		this.dataBase = dataBase;
	}

	public void setDataSourceReporter(Integer dataSourceReporter) {
		this.dataSourceReporter = dataSourceReporter;
	}

	public void setTypeReporter(String typeReporter) {
		this.typeReporter = typeReporter;
	}

	

	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	public void setCourseCategories(Long courseCategories) {
		this.courseCategories = courseCategories;
	}

	public void setCourse(Long course) {
		this.course = course;
	}

	public void setSection(Long section) {
		this.section = section;
	}

	public void setModule(Long module) {
		this.module = module;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public void setUseridSis(Long useridSis) {
		this.useridSis = useridSis;
	}

	public void setUserIdOther(Long userIdOther) {
		this.userIdOther = userIdOther;
	}

	public void setUserOther(String userOther) {
		this.userOther = userOther;
	}
	

	public void setUserOtherEmail(String userOtherEmail) {
		this.userOtherEmail = userOtherEmail;
	}

	public void setCourseStatus(Long courseStatus) {
		this.courseStatus = courseStatus;
	}

	public void setRoleAssignmentStatus(Long roleAssignmentStatus) {
		this.roleAssignmentStatus = roleAssignmentStatus;
	}

	public void setIdRole(Long idRole) {
		this.idRole = idRole;
	}

	public void setRoleAssignmentAccess(Integer roleAssignmentAccess) {
		this.roleAssignmentAccess = roleAssignmentAccess;
	}

	public void setGradebookrole(Boolean gradebookrole) {
		this.gradebookrole = gradebookrole;
	}

	public void setTypeDateFiter(Integer typeDateFiter) {
		this.typeDateFiter = typeDateFiter;
	}

	public void setTypeDateFiterTimeOption(Integer typeDateFiterTimeOption) {
		this.typeDateFiterTimeOption = typeDateFiterTimeOption;
	}

	public void setTypeDateFiterIntervalTime(Integer typeDateFiterIntervalTime) {
		this.typeDateFiterIntervalTime = typeDateFiterIntervalTime;
	}

	public void setDateFiterStart(Date dateFiterStart) {
		this.dateFiterStart = dateFiterStart;
	}

	public void setDateFiterEnd(Date dateFiterEnd) {
		this.dateFiterEnd = dateFiterEnd;
	}

	public void setAccessFiter(Integer accessFiter) {
		this.accessFiter = accessFiter;
	}

	public void setStatusFiter(Integer statusFiter) {
		this.statusFiter = statusFiter;
	}

	public void setParamFiter(Integer paramFiter) {
		this.paramFiter = paramFiter;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void setMailListCustom(boolean mailListCustom) {
		this.mailListCustom = mailListCustom;
	}

	

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	

	public void setMailFromAddOption(Integer mailFromAddOption) {
		this.mailFromAddOption = mailFromAddOption;
	}

	public void setMailToAdd(String mailToAdd) {
		this.mailToAdd = mailToAdd;
	}

	public void setMailToAddOption(String mailToAddOption) {
		this.mailToAddOption = mailToAddOption;
	}


	public void setMailCcAdd(String mailCcAdd) {
		this.mailCcAdd = mailCcAdd;
	}

	public void setMailCcoAdd(String mailCcoAdd) {
		this.mailCcoAdd = mailCcoAdd;
	}

	public void setMailReplay(String mailReplay) {
		this.mailReplay = mailReplay;
	}

	public void setMailMessage(String mailMessage) {
		this.mailMessage = mailMessage;
	}

	public void setDateReg(Date dateReg) {
		this.dateReg = dateReg;
	}

	public Date getDate1() {
		return date1;
	}

	public Date getDate2() {
		return date2;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public void setDate2(Date date2) {
		this.date2 = date2;
	}

	public List getCourses() {
		return courses;
	}

	public List getIdsPortal() {
		return idsPortal;
	}

	public List getIdsNotPortal() {
		return idsNotPortal;
	}

	public List getIdsPortalCategoria() {
		return idsPortalCategoria;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}

	public void setIdsPortal(List idsPortal) {
		this.idsPortal = idsPortal;
	}

	public void setIdsNotPortal(List idsNotPortal) {
		this.idsNotPortal = idsNotPortal;
	}

	public void setIdsPortalCategoria(List idsPortalCategoria) {
		this.idsPortalCategoria = idsPortalCategoria;
	}

	public Integer getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getLevelFilter() {
		return levelFilter;
	}

	public void setLevelFilter(Integer levelFilter) {
		this.levelFilter = levelFilter;
	}
	
	
}
