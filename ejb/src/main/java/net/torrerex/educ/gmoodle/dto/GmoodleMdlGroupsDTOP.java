package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable carrier of filter and paging values for group queries. Every accessor stores or
 * returns its field unchanged, with no validation. A field never set stays null, or 0/false for
 * the primitive ones. Fields ending in 1 and 2 follow the naming of the timecreated pair, whose
 * comments mark the start and end of an interval.
 */
public class GmoodleMdlGroupsDTOP implements Serializable{

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException. Adding fields alone does not require changing it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Integer, so it may be null. Check before unboxing.
	 */
	private Integer paginarX;
	private Integer paginarY;
	/**
	 * Primitive, so it is false unless set and never null.
	 */
	private boolean sampleSearch;
	private String sampleSearchQuery;

	private Long id;
	/**
	 * Raw List, so element types are not checked. setIds keeps the caller's list and getIds hands
	 * back that same list, so changing it afterwards changes this filter.
	 */
	private List ids; //usado para listar ID
	/**
	 * Shared by reference in the same way as ids. To serialize, the list and its elements must be
	 * Serializable too.
	 */
	private List idsNot;
	/**
	 * Primitive long, unlike id. It is 0 when never set and cannot hold null, so a real 0 cannot
	 * be told apart from an absent value.
	 */
	private long idGroup;
	private String name;
	private String description;
	private String enrolmentkey;
	private Long picture;
	private Boolean hidepicture;
	
	/**
	 * Date setters keep the caller's object rather than a copy, so mutating that Date later moves
	 * the bound.
	 */
	private Date timecreated1; //usado como inicio de intervalo
	private Date timecreated2; //usado como fim de intervalo
	
	private Date timemodified1;
	private Date timemodified2;
	
	private Date lastaccess1;
	private Date lastaccess2;
	
	private Date firstaccess1;
	private Date firstaccess2;
	
	/**
	 * The counts are wrapper types and may be null. Unboxing one into long arithmetic throws
	 * NullPointerException.
	 */
	private Long logcount;
	private Long postscount;
	private Long useraccesscount;
	private Long raccesscount;
	private Date timebackup;

	private Long entity;
	
	private Long idPortal;
	private Long courseid;
	
	private Long courseCategoryId;
	/**
	 * Example: category ids 3, 7 and 12 give "3-7-12".
	 */
	private String courseCategoryTree; //id1-id2-id3 (usado para hierarquia)
	
	/**
	 * @return the paginarX
	 */
	public Integer getPaginarX() {
		return paginarX;
	}
	/**
	 * @param paginarX the paginarX to set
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
	 * @param paginarY the paginarY to set
	 */
	public void setPaginarY(Integer paginarY) {
		this.paginarY = paginarY;
	}
	/**
	 * @return the sampleSearch
	 */
	public boolean isSampleSearch() {
		return sampleSearch;
	}
	/**
	 * @param sampleSearch the sampleSearch to set
	 */
	public void setSampleSearch(boolean sampleSearch) {
		this.sampleSearch = sampleSearch;
	}
	/**
	 * @return the sampleSearchQuery
	 */
	public String getSampleSearchQuery() {
		return sampleSearchQuery;
	}
	/**
	 * @param sampleSearchQuery the sampleSearchQuery to set
	 */
	public void setSampleSearchQuery(String sampleSearchQuery) {
		this.sampleSearchQuery = sampleSearchQuery;
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id the id to set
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
	 * @param ids the ids to set
	 */
	public void setIds(List ids) {
		this.ids = ids;
	}
	/**
	 * @return the idGroup
	 */
	public long getIdGroup() {
		return idGroup;
	}
	/**
	 * @param idGroup the idGroup to set
	 */
	public void setIdGroup(long idGroup) {
		this.idGroup = idGroup;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the enrolmentkey
	 */
	public String getEnrolmentkey() {
		return enrolmentkey;
	}
	/**
	 * @param enrolmentkey the enrolmentkey to set
	 */
	public void setEnrolmentkey(String enrolmentkey) {
		this.enrolmentkey = enrolmentkey;
	}
	/**
	 * @return the picture
	 */
	public Long getPicture() {
		return picture;
	}
	/**
	 * @param picture the picture to set
	 */
	public void setPicture(Long picture) {
		this.picture = picture;
	}
	/**
	 * @return the hidepicture
	 */
	public Boolean getHidepicture() {
		return hidepicture;
	}
	/**
	 * @param hidepicture the hidepicture to set
	 */
	public void setHidepicture(Boolean hidepicture) {
		this.hidepicture = hidepicture;
	}
	/**
	 * @return the logcount
	 */
	public Long getLogcount() {
		return logcount;
	}
	/**
	 * @param logcount the logcount to set
	 */
	public void setLogcount(Long logcount) {
		this.logcount = logcount;
	}
	/**
	 * @return the postscount
	 */
	public Long getPostscount() {
		return postscount;
	}
	/**
	 * @param postscount the postscount to set
	 */
	public void setPostscount(Long postscount) {
		this.postscount = postscount;
	}
	/**
	 * @return the useraccesscount
	 */
	public Long getUseraccesscount() {
		return useraccesscount;
	}
	/**
	 * @param useraccesscount the useraccesscount to set
	 */
	public void setUseraccesscount(Long useraccesscount) {
		this.useraccesscount = useraccesscount;
	}
	/**
	 * @return the timecreated1
	 */
	public Date getTimecreated1() {
		return timecreated1;
	}
	/**
	 * @param timecreated1 the timecreated1 to set
	 */
	public void setTimecreated1(Date timecreated1) {
		this.timecreated1 = timecreated1;
	}
	/**
	 * @return the timecreated2
	 */
	public Date getTimecreated2() {
		return timecreated2;
	}
	/**
	 * @param timecreated2 the timecreated2 to set
	 */
	public void setTimecreated2(Date timecreated2) {
		this.timecreated2 = timecreated2;
	}
	/**
	 * @return the timemodified1
	 */
	public Date getTimemodified1() {
		return timemodified1;
	}
	/**
	 * @param timemodified1 the timemodified1 to set
	 */
	public void setTimemodified1(Date timemodified1) {
		this.timemodified1 = timemodified1;
	}
	/**
	 * @return the timemodified2
	 */
	public Date getTimemodified2() {
		return timemodified2;
	}
	/**
	 * @param timemodified2 the timemodified2 to set
	 */
	public void setTimemodified2(Date timemodified2) {
		this.timemodified2 = timemodified2;
	}
	/**
	 * @return the lastaccess1
	 */
	public Date getLastaccess1() {
		return lastaccess1;
	}
	/**
	 * @param lastaccess1 the lastaccess1 to set
	 */
	public void setLastaccess1(Date lastaccess1) {
		this.lastaccess1 = lastaccess1;
	}
	/**
	 * @return the lastaccess2
	 */
	public Date getLastaccess2() {
		return lastaccess2;
	}
	/**
	 * @param lastaccess2 the lastaccess2 to set
	 */
	public void setLastaccess2(Date lastaccess2) {
		this.lastaccess2 = lastaccess2;
	}
	/**
	 * @return the timebackup
	 */
	public Date getTimebackup() {
		return timebackup;
	}
	/**
	 * @param timebackup the timebackup to set
	 */
	public void setTimebackup(Date timebackup) {
		this.timebackup = timebackup;
	}
	/**
	 * @return the raccesscount
	 */
	public Long getRaccesscount() {
		return raccesscount;
	}
	/**
	 * @param raccesscount the raccesscount to set
	 */
	public void setRaccesscount(Long raccesscount) {
		this.raccesscount = raccesscount;
	}
	/**
	 * @return the idPortal
	 */
	public Long getIdPortal() {
		return idPortal;
	}
	/**
	 * @param idPortal the idPortal to set
	 */
	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}
	/**
	 * @return the courseid
	 */
	public Long getCourseid() {
		return courseid;
	}
	/**
	 * @param courseid the courseid to set
	 */
	public void setCourseid(Long courseid) {
		this.courseid = courseid;
	}
	/**
	 * @return the firstaccess1
	 */
	public Date getFirstaccess1() {
		return firstaccess1;
	}
	/**
	 * @param firstaccess1 the firstaccess1 to set
	 */
	public void setFirstaccess1(Date firstaccess1) {
		this.firstaccess1 = firstaccess1;
	}
	/**
	 * @return the firstaccess2
	 */
	public Date getFirstaccess2() {
		return firstaccess2;
	}
	/**
	 * @param firstaccess2 the firstaccess2 to set
	 */
	public void setFirstaccess2(Date firstaccess2) {
		this.firstaccess2 = firstaccess2;
	}
	/**
	 * @return the courseCategoryId
	 */
	public Long getCourseCategoryId() {
		return courseCategoryId;
	}
	/**
	 * @param courseCategoryId the courseCategoryId to set
	 */
	public void setCourseCategoryId(Long courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}
	/**
	 * @return the entity
	 */
	public Long getEntity() {
		return entity;
	}
	/**
	 * @param entity the entity to set
	 */
	public void setEntity(Long entity) {
		this.entity = entity;
	}
	/**
	 * @return the idsNot
	 */
	public List getIdsNot() {
		return idsNot;
	}
	/**
	 * @param idsNot the idsNot to set
	 */
	public void setIdsNot(List idsNot) {
		this.idsNot = idsNot;
	}
	/**
	 * @return the courseCategoryTree
	 */
	public String getCourseCategoryTree() {
		return courseCategoryTree;
	}
	/**
	 * @param courseCategoryTree the courseCategoryTree to set
	 */
	public void setCourseCategoryTree(String courseCategoryTree) {
		this.courseCategoryTree = courseCategoryTree;
	}

	
}
