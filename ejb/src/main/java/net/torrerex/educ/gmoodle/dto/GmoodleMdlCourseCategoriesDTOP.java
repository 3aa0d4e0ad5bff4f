/*
 * Holds the filter, paging and search values for a course-category query, together with category
 * attributes, tree placement values and an attached course list, as a serializable bean. Every
 * member except searchTree starts out null or false and changes only through its own setter. The
 * class neither validates nor relates its fields, so paired values such as timemodified1 and
 * timemodified2, or lastaccess1 and lastaccess2, are stored independently and any of them may be
 * null.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlCourseCategoriesDTOP implements Serializable {

	/**
	 * Fixed at 1, so the stream id stays the same when fields are added or removed; a field
	 * missing from an older stream is left at its type default when read back.
	 */
	private static final long serialVersionUID = 1L;

	private Integer paginarX;
	private Integer paginarY;
	private boolean sampleSearch;

	private String sampleSearchQuery;

	private Long id;
	/**
	 * Raw lists stored and returned by reference: no element type is enforced, and mutating the
	 * list a getter returns changes what this object holds.
	 */
	private List ids;
	private List idsNot;
	private Long idCategories;
	private String name;
	private String description;
	/**
	 * A Boolean here, while the course DTO keeps its visible flag as an Integer, so code copying
	 * between the two has to convert; null stands apart from both true and false.
	 */
	private Boolean visible;
	private Long parent;
	private Long sortorder;
	private Long coursecount;
	private Long usercount;
	private Long logcount;
	private Date timemodified1;
	private Date timemodified2;
	private Date firstaccess1;
	private Date firstaccess2;
	private Date lastaccess1;
	private Date lastaccess2;
	private Date timebackup1;
	
	private Long entity;

	private Long idPortal;
	
	/**
	 * The 1 applies only to instances built with new. Deserialization does not run this
	 * initializer, so a stream that lacks the field yields 0. The setter accepts any int.
	 */
	private int searchTree = 1; //FLAG QUER DIZER SE DEVE OU NAO PESQUISAR ARVORE DE SUBCATEGORIA
	private String idTree;
	private Integer generation;
	/**
	 * idTree, generation and ancestors are kept as separate plain values; nothing here keeps them
	 * consistent with each other or with parent.
	 */
	private String ancestors;
	
	/**
	 * Raw list with no element type enforced, handed out as the same reference that was stored.
	 */
	private List courses;
	
	private String grouping;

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

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}
	
	public Long getIdCategories() {
		return idCategories;
	}

	public void setIdCategories(Long idCategories) {
		this.idCategories = idCategories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

	public Long getSortorder() {
		return sortorder;
	}

	public void setSortorder(Long sortorder) {
		this.sortorder = sortorder;
	}

	public Long getCoursecount() {
		return coursecount;
	}

	public void setCoursecount(Long coursecount) {
		this.coursecount = coursecount;
	}

	public Long getUsercount() {
		return usercount;
	}

	public void setUsercount(Long usercount) {
		this.usercount = usercount;
	}

	public Long getLogcount() {
		return logcount;
	}

	public void setLogcount(Long logcount) {
		this.logcount = logcount;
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

	public Date getTimebackup1() {
		return timebackup1;
	}

	public void setTimebackup1(Date timebackup1) {
		this.timebackup1 = timebackup1;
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

	public String getIdTree() {
		return idTree;
	}

	public Integer getGeneration() {
		return generation;
	}

	public String getAncestors() {
		return ancestors;
	}

	public void setIdTree(String idTree) {
		this.idTree = idTree;
	}

	public void setGeneration(Integer generation) {
		this.generation = generation;
	}

	public void setAncestors(String ancestors) {
		this.ancestors = ancestors;
	}
	/**
	 * Returns the int flag as stored, 1 unless changed by the setter or by the deserialization
	 * case noted on the field.
	 */
	public int getSearchTree() {
		return searchTree;
	}

	public void setSearchTree(int searchTree) {
		this.searchTree = searchTree;
	}

	public String getGrouping() {
		return grouping;
	}

	public void setGrouping(String grouping) {
		this.grouping = grouping;
	}

	public List getCourses() {
		return courses;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}

	public List getIdsNot() {
		return idsNot;
	}

	public void setIdsNot(List idsNot) {
		this.idsNot = idsNot;
	}
	

}
