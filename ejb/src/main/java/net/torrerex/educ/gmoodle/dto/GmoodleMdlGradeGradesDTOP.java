/*
 * Holds a set of optional values named after grade columns: single ids with matching id lists, raw
 * and final grade values, numeric flags, feedback and information text, paired dates, and paging
 * and search settings. Every instance field has a plain getter and setter that store or return the
 * value unchanged with no checks, so a caller fills only the fields it needs and leaves the others
 * empty. The object keeps no derived state and needs no call order. Only two fields start with a
 * value: finalgrade begins as a fresh OperadorMatematicoSQL and tipoNota begins at 1.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.torrerex.sql.OperadorMatematicoSQL;

public class GmoodleMdlGradeGradesDTOP implements Serializable {

	/**
	 * Kept constant, so Java serialization treats objects written before and after compatible
	 * field changes as the same class version; changing it makes earlier serialized objects fail
	 * to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so both paging values start as null and a caller can tell "not set" apart
	 * from 0; the setters accept any value, including negative numbers.
	 */
	private  Integer paginarX; 
	private Integer paginarY;
	//smart fields
	private boolean sampleSearch;
	private String  sampleSearchQuery;
	private Long id;
	/**
	 * A raw List with no element type, so the compiler does not check what goes into it. idGrades,
	 * userids, courses and courseCategories follow the same pattern, each beside a single-value
	 * field of the same kind.
	 */
	private List ids;
	private Long   idGrade;
	private List idGrades;

	private Double rawgrademax;
	private Double rawgrademin;
	private Double rawgrade;
	/**
	 * Starts as a new object rather than null, so getFinalgrade returns an instance on a fresh
	 * DTO; calling setFinalgrade(null) replaces it, and later reads then return null.
	 */
	private OperadorMatematicoSQL  finalgrade=new OperadorMatematicoSQL();
	private Long  rawscaleid;
	private Long usermodified;
	/**
	 * hidden, locked, exported, overridden and excluded are Long rather than boolean, so each can
	 * hold null or any number, not just two states.
	 */
	private Long  hidden;
	private Long locked;
	/**
	 * Dates come in pairs ending in 1 and 2 (locktime, timecreated, timemodified, timebackup);
	 * each is stored on its own, and no order between the two is enforced.
	 */
	private Date locktime1;
	private Date locktime2;
	private Long exported;
	private Long overridden;
	private Long excluded;
	private String feedback;
	private Long feedbackformat;
	private String information;
	private Long informationformat;
	private Date timecreated1;
	private Date timecreated2;
	private Date timemodified1;
	private Date timemodified2;
	private Date timebackup1;
	private Date timebackup2;
	
	private Long itemInstance;
	private Long itemid;
	private String itemtype;
	
	private Long entity;
	private Long idPortal;
	private Long userid;
	private List userids;
	private String userName;
	private Long course;
	private List courses;
	private Long courseCategory;
	private List courseCategories;
	/**
	 * userwithgrade and userSyncronized are primitive booleans, so unlike the Long flags above
	 * they are never null and start as false.
	 */
	private boolean userwithgrade;
	private boolean userSyncronized;
	private String modulo;
	/**
	 * Starts at 1, so an object whose setTipoNota is never called reads 1: new
	 * GmoodleMdlGradeGradesDTOP().getTipoNota() returns 1.
	 */
	private int tipoNota=1;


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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show through
	 * this object; the other List getters here behave the same way.
	 */
	public List getIds() {
		return ids;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list by the caller are seen by
	 * anyone reading getIds.
	 */
	public void setIds(List ids) {
		this.ids = ids;
	}

	public Double getRawgrademax() {
		return rawgrademax;
	}

	public void setRawgrademax(Double rawgrademax) {
		this.rawgrademax = rawgrademax;
	}

	public Double getRawgrademin() {
		return rawgrademin;
	}

	public void setRawgrademin(Double rawgrademin) {
		this.rawgrademin = rawgrademin;
	}

	public Double getRawgrade() {
		return rawgrade;
	}

	public void setRawgrade(Double rawgrade) {
		this.rawgrade = rawgrade;
	}

	public OperadorMatematicoSQL getFinalgrade() {
		return finalgrade;
	}

	/**
	 * Replaces the object created at construction; passing null is accepted and stored as is.
	 */
	public void setFinalgrade(OperadorMatematicoSQL finalgrade) {
		this.finalgrade = finalgrade;
	}

	public Long getRawscaleid() {
		return rawscaleid;
	}

	public void setRawscaleid(Long rawscaleid) {
		this.rawscaleid = rawscaleid;
	}

	public Long getUsermodified() {
		return usermodified;
	}

	public void setUsermodified(Long usermodified) {
		this.usermodified = usermodified;
	}

	public Long getHidden() {
		return hidden;
	}

	public void setHidden(Long hidden) {
		this.hidden = hidden;
	}

	public Long getLocked() {
		return locked;
	}

	public void setLocked(Long locked) {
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

	public Long getExported() {
		return exported;
	}

	public void setExported(Long exported) {
		this.exported = exported;
	}

	public Long getOverridden() {
		return overridden;
	}

	public void setOverridden(Long overridden) {
		this.overridden = overridden;
	}

	public Long getExcluded() {
		return excluded;
	}

	public void setExcluded(Long excluded) {
		this.excluded = excluded;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public Long getFeedbackformat() {
		return feedbackformat;
	}

	public void setFeedbackformat(Long feedbackformat) {
		this.feedbackformat = feedbackformat;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public Long getInformationformat() {
		return informationformat;
	}

	public void setInformationformat(Long informationformat) {
		this.informationformat = informationformat;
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

	public Date getTimebackup1() {
		return timebackup1;
	}

	public void setTimebackup1(Date timebackup1) {
		this.timebackup1 = timebackup1;
	}

	public Date getTimebackup2() {
		return timebackup2;
	}

	public void setTimebackup2(Date timebackup2) {
		this.timebackup2 = timebackup2;
	}

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public Long getIdPortal() {
		return idPortal;
	}

	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getIdGrade() {
		return idGrade;
	}

	public void setIdGrade(Long idGrade) {
		this.idGrade = idGrade;
	}

	public List getIdGrades() {
		return idGrades;
	}

	public void setIdGrades(List idGrades) {
		this.idGrades = idGrades;
	}

	public Long getCourse() {
		return course;
	}

	public void setCourse(Long course) {
		this.course = course;
	}

	public boolean isUserSyncronized() {
		return userSyncronized;
	}

	public void setUserSyncronized(boolean userSyncronized) {
		this.userSyncronized = userSyncronized;
	}

	public List getUserids() {
		return userids;
	}

	public void setUserids(List userids) {
		this.userids = userids;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public int getTipoNota() {
		return tipoNota;
	}

	public void setTipoNota(int tipoNota) {
		this.tipoNota = tipoNota;
	}

	public Long getItemInstance() {
		return itemInstance;
	}

	public void setItemInstance(Long itemInstance) {
		this.itemInstance = itemInstance;
	}

	public boolean isUserwithgrade() {
		return userwithgrade;
	}

	public void setUserwithgrade(boolean userwithgrade) {
		this.userwithgrade = userwithgrade;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public List getCourses() {
		return courses;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}

	public Long getCourseCategory() {
		return courseCategory;
	}

	public void setCourseCategory(Long courseCategory) {
		this.courseCategory = courseCategory;
	}

	public List getCourseCategories() {
		return courseCategories;
	}

	public void setCourseCategories(List courseCategories) {
		this.courseCategories = courseCategories;
	}
	
	
}
