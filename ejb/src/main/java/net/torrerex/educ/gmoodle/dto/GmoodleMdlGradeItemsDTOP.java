/*
 * Holds a set of optional values named after grade item columns: ids with id lists, item name,
 * type and module, grade limits and factors, flags, dates, and course, portal and scale ids, plus
 * paging and search settings. Each instance field is reached through a plain getter and setter
 * that store or return it unchanged with no checks, so unset fields stay null, or false for the
 * one primitive flag. The object keeps no derived state, and its accessors can be called in any
 * order. It implements Serializable with a constant version number, which a static getter also
 * exposes.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlGradeItemsDTOP implements Serializable {
	/**
	 * Constant so Java serialization treats compatible versions of this class as one;
	 * getSerialVersionUID returns this same value.
	 */
	private static final long serialVersionUID = 1L;



	/**
	 * Null until set; the class neither relates these two numbers to each other nor checks their
	 * range.
	 */
	private  Integer paginarX; //paginarX or limite
	private Integer paginarY; //paginarY or offset

	
	//smart fields
	private boolean sampleSearch;
	private String sampleSearchQuery;
	
	private Long id;
	/**
	 * A raw List with no element type, so its contents are not type-checked; grades and courses
	 * follow the same pattern beside their single-value fields.
	 */
	private List ids;
	private Long idItem; //item.id
	private String itemname; //nome do item de nota
	
	private Long categoryid; //categoriaid
	private String itemtype; //tipo do item (manual,curso,categoria,modulo)
	private String itemmodule; //nome do modulo se o item tipo for modulo
	
	/**
	 * Boxed Long, so it is null until set; itemnumber and idnumber are stored alongside it with no
	 * link between them.
	 */
	private Long iteminstance; //id do item modulo
	private Long itemnumber;
	private String iteminfo; //descricao 
	
	private String idnumber;
	private String calculation;
	/**
	 * Integer wrapper, so null is possible as well as any int value; nothing limits it to a set of
	 * codes.
	 */
	private Integer gradetype;

	private Double grademax; //Nota maxima
	private Double grademin; //Nota minima
	
	/**
	 * These numeric settings are stored as given; for example, setting multfactor to 2.0 and
	 * plusfactor to 1.0 just keeps those two values, and no grade is computed from them here.
	 */
	private Long sortorder;
	private Long outcomeid;
	private Double gradepass;
	private Double multfactor;
	private Double plusfactor; 
	private Double aggregationcoef;
	private Long display;
	/**
	 * decimals, hidden and locked are Boolean wrappers, so each has three states: null, true or
	 * false. Unboxing a null result into a boolean throws NullPointerException.
	 */
	private Boolean decimals;
	private Boolean hidden;
	private Double average;
	private Long usercount;
	private Boolean locked;
	/**
	 * locktime and timecreated each come as a pair ending in 1 and 2 and stored independently,
	 * while timemodified and timebackup are single dates.
	 */
	private Date locktime1;
	private Date locktime2;
	private Long needsupdate;
	private Date timecreated1;
	private Date timecreated2;
	private Date timemodified;
	private Date timebackup;
	private Long grade;
	private List grades;
	private Long course;
	private List courses;
	/**
	 * Single Long values with no list counterpart, unlike course and courses; they are kept apart
	 * from course and are not checked against it.
	 */
	private Long courseCourseCategoryId;
	private Long courseSatausId;
	
	private Long entity;
	
	private Long idPortal;

	private Long scaleid;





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

	public Long getIdItem() {
		return idItem;
	}

	public void setIdItem(Long idItem) {
		this.idItem = idItem;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public Long getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getItemmodule() {
		return itemmodule;
	}

	public void setItemmodule(String itemmodule) {
		this.itemmodule = itemmodule;
	}

	public Long getIteminstance() {
		return iteminstance;
	}

	public void setIteminstance(Long iteminstance) {
		this.iteminstance = iteminstance;
	}

	public Long getItemnumber() {
		return itemnumber;
	}

	public void setItemnumber(Long itemnumber) {
		this.itemnumber = itemnumber;
	}

	public String getIteminfo() {
		return iteminfo;
	}

	public void setIteminfo(String iteminfo) {
		this.iteminfo = iteminfo;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getCalculation() {
		return calculation;
	}

	public void setCalculation(String calculation) {
		this.calculation = calculation;
	}

	public Integer getGradetype() {
		return gradetype;
	}

	public void setGradetype(Integer gradetype) {
		this.gradetype = gradetype;
	}

	public Double getGrademax() {
		return grademax;
	}

	public void setGrademax(Double grademax) {
		this.grademax = grademax;
	}

	public Double getGrademin() {
		return grademin;
	}

	public void setGrademin(Double grademin) {
		this.grademin = grademin;
	}

	public Long getSortorder() {
		return sortorder;
	}

	public void setSortorder(Long sortorder) {
		this.sortorder = sortorder;
	}

	public Long getOutcomeid() {
		return outcomeid;
	}

	public void setOutcomeid(Long outcomeid) {
		this.outcomeid = outcomeid;
	}

	public Double getGradepass() {
		return gradepass;
	}

	public void setGradepass(Double gradepass) {
		this.gradepass = gradepass;
	}

	public Double getMultfactor() {
		return multfactor;
	}

	public void setMultfactor(Double multfactor) {
		this.multfactor = multfactor;
	}

	public Double getPlusfactor() {
		return plusfactor;
	}

	public void setPlusfactor(Double plusfactor) {
		this.plusfactor = plusfactor;
	}

	public Double getAggregationcoef() {
		return aggregationcoef;
	}

	public void setAggregationcoef(Double aggregationcoef) {
		this.aggregationcoef = aggregationcoef;
	}

	public Long getDisplay() {
		return display;
	}

	public void setDisplay(Long display) {
		this.display = display;
	}

	/**
	 * Uses the get prefix because the type is the Boolean wrapper; the is prefix, as on
	 * isSampleSearch, belongs to primitive boolean properties.
	 */
	public Boolean getDecimals() {
		return decimals;
	}

	public void setDecimals(Boolean decimals) {
		this.decimals = decimals;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public Double getAverage() {
		return average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}

	public Long getUsercount() {
		return usercount;
	}

	public void setUsercount(Long usercount) {
		this.usercount = usercount;
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public Date getLocktime1() {
		return locktime1;
	}

	public void setLocktime1(Date locktime1) {
		this.locktime1 = locktime1;
	}

	public Date getLocktime2() {
		return locktime2;
	}

	public void setLocktime2(Date locktime2) {
		this.locktime2 = locktime2;
	}

	public Long getNeedsupdate() {
		return needsupdate;
	}

	public void setNeedsupdate(Long needsupdate) {
		this.needsupdate = needsupdate;
	}

	public Date getTimecreated1() {
		return timecreated1;
	}

	public void setTimecreated1(Date timecreated1) {
		this.timecreated1 = timecreated1;
	}

	public Date getTimecreated2() {
		return timecreated2;
	}

	public void setTimecreated2(Date timecreated2) {
		this.timecreated2 = timecreated2;
	}

	public Date getTimemodified() {
		return timemodified;
	}

	public void setTimemodified(Date timemodified) {
		this.timemodified = timemodified;
	}

	public Date getTimebackup() {
		return timebackup;
	}

	public void setTimebackup(Date timebackup) {
		this.timebackup = timebackup;
	}

	public Long getGrade() {
		return grade;
	}

	public void setGrade(Long grade) {
		this.grade = grade;
	}

	/**
	 * Returns the stored list itself, not a copy, so the caller and this object share it;
	 * setGrades likewise keeps the caller's reference.
	 */
	public List getGrades() {
		return grades;
	}

	public void setGrades(List grades) {
		this.grades = grades;
	}




	public List getCourses() {
		return courses;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}


	public Long getIdPortal() {
		return idPortal;
	}

	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	
	public Long getScaleid() {
		return scaleid;
	}

	public void setScaleid(Long scaleid) {
		this.scaleid = scaleid;
	}

	/**
	 * Static, so it reads the class constant without an instance and returns the same value for
	 * every object.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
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

	public Long getCourse() {
		return course;
	}

	public void setCourse(Long course) {
		this.course = course;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public Long getCourseCourseCategoryId() {
		return courseCourseCategoryId;
	}

	public void setCourseCourseCategoryId(Long courseCourseCategoryId) {
		this.courseCourseCategoryId = courseCourseCategoryId;
	}

	public Long getCourseSatausId() {
		return courseSatausId;
	}

	public void setCourseSatausId(Long courseSatausId) {
		this.courseSatausId = courseSatausId;
	}
	
	
}
