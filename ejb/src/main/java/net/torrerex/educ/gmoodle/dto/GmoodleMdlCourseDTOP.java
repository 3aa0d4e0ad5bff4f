/*
 * Collects the filter, paging and search values for a course query, together with course
 * attributes, category, portal and status selections, mention settings, and helper objects for
 * grouping and date comparisons, as a serializable bean. Plain fields start null, or false for the
 * primitive sampleSearch, and change only through their setters. The grouping filters and date
 * operators are built when the instance is created, so their getters return usable objects unless
 * a setter replaces them. None of the accessors validate or combine values: single and list forms
 * of the same selection, such as idStatus and idsStatus, live side by side and are left to the
 * consuming query code to interpret.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;
import net.torrerex.sql.OperadorMatematicoSQL;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; any member
 * change breaks reading of previously serialized instances.
 */
public class GmoodleMdlCourseDTOP implements Serializable {

    private Integer paginarX;
	private Integer paginarY;
    /**
     * The only primitive flag here, so it reads false until set; the boxed fields read null.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    private Long id;
    /**
     * Raw lists with no element type enforced; getters return the stored reference, so changes to
     * a returned list alter this DTO.
     */
    private List ids;
	private List idsAux;
    private List idsNot;
    private Long idCourse;
    private List idsCourse;
    private Long sortorder;
    private Long idnumber; 
    private String fullname; 
    private String shortname; 
    private String summary; 
    private String format; 
    private Integer showgrades; 
    /**
     * visible, metacourse, guest, groupmode and groupmodeforce are boxed Integers: null is a
     * separate state from any number, and no range is enforced.
     */
    private Integer visible; 
    private Integer metacourse; 
    private Integer guest; 
    private Integer groupmode; 
    private Integer groupmodeforce; 
    private Date timecreated1; 
    private Date timecreated2; 
    /**
     * startdate and enddate are single values kept alongside the startdate1/startdate2 and
     * enddate1/enddate2 pairs; all six are stored independently and may be set in any combination.
     */
    private Date startdate; 
    private Date startdate1; 
    private Date startdate2; 
    private Date enddate; 
	/**
	 * Created eagerly, so getEnddateop returns an object even if it was never set. Because it is a
	 * serializable field, serializing the DTO also writes this object and fails if its type is not
	 * serializable.
	 */
	private OperadorMatematicoSQL enddateop = new OperadorMatematicoSQL("enddate"); //OPERADOR MATEMATICO PARA SER APLICADO NO FILTRO DA DATA DE FIM
    private Date enddate1; 
    private Date enddate2;
    private Date enrolperiod1; 
    private Date enrolperiod2; 
    private Date timemodified1; 
    private Date timemodified2; 
    private Integer gradecount; 
    private Long usrcount; 
    private Date lastaccess1; 
    private Date lastaccess2; 
    private Long logcount; 
    private Date timebackup1; 
    private Date timebackup2; 
    private Long category; 
    /**
     * categoryTree is a single String and categoriesTree a raw list, both independent of category
     * and categories; nothing here keeps the four in step.
     */
    private String categoryTree;
    private List categories; 
    private List categoriesTree; 
    private Long entity; 
    private Long idPortal; 
    /**
     * The portal selections, idsPortal, idsNotPortal and idsPortalCategoria, are independent raw
     * lists next to the single idPortal; each may be null or empty without affecting the others.
     */
    private List idsPortal;
	private List idsNotPortal;
	private List idsPortalCategoria;
    private Long idStatus; 
    private List idsStatus; 
    //MENCOES
    private Integer enableMention;
	private Integer showMentionStudent;
	private Integer mentionLaunch;

	/**
	 * Boolean with three states: null, true and false, which the consuming code can tell apart.
	 */
	private Boolean blockUpdateRoleAssignmentStatus;

	/**
	 * Each DTO gets its own two filter objects, built with different labels, so separate instances
	 * never share them unless a setter installs the same object in both.
	 */
	private GmoodleGroupingFilter groupingFilterCategory = new GmoodleGroupingFilter("mdl_course_category");
	private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter("mdl_course");

	/**
	 * datetimeValidate is a boxed Integer with no range check; the two operator objects beside it
	 * are built up front, each with its own label.
	 */
	private Integer datetimeValidate;
	private OperadorMatematicoSQL validateTimestart = new OperadorMatematicoSQL("coursevalidatetimestart"); //OPERADOR MATEMATICO PARA A DATA DE INICIO VALIDADA DA DISCIPLINA < >
	private OperadorMatematicoSQL validateTimesend = new OperadorMatematicoSQL("coursevalidatetimesend"); //OPERADOR MATEMATICO PARA A DATA DE FIM VALIDADA DA DISCIPLINA < >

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

	public Long getIdCourse() {
		return idCourse;
	}

	public void setIdCourse(Long idcourse) {
		this.idCourse = idcourse;
	}

	public Long getSortorder() {
		return sortorder;
	}

	public void setSortorder(Long sortorder) {
		this.sortorder = sortorder;
	}

	public Long getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(Long idnumber) {
		this.idnumber = idnumber;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Integer getShowgrades() {
		return showgrades;
	}

	public void setShowgrades(Integer showgrades) {
		this.showgrades = showgrades;
	}

	public Integer getVisible() {
		return visible;
	}

	public void setVisible(Integer visible) {
		this.visible = visible;
	}

	public Integer getMetacourse() {
		return metacourse;
	}

	public void setMetacourse(Integer metacourse) {
		this.metacourse = metacourse;
	}

	public Integer getGuest() {
		return guest;
	}

	public void setGuest(Integer guest) {
		this.guest = guest;
	}

	public Integer getGroupmode() {
		return groupmode;
	}

	public void setGroupmode(Integer groupmode) {
		this.groupmode = groupmode;
	}

	public Integer getGroupmodeforce() {
		return groupmodeforce;
	}

	public void setGroupmodeforce(Integer groupmodeforce) {
		this.groupmodeforce = groupmodeforce;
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

	public Date getStartdate1() {
		return startdate1;
	}

	public void setStartdate1(Date startdate1) {
		this.startdate1 = startdate1;
	}

	public Date getStartdate2() {
		return startdate2;
	}

	public void setStartdate2(Date startdate2) {
		this.startdate2 = startdate2;
	}

	public Date getEnrolperiod1() {
		return enrolperiod1;
	}

	public void setEnrolperiod1(Date enrolperiod1) {
		this.enrolperiod1 = enrolperiod1;
	}

	public Date getEnrolperiod2() {
		return enrolperiod2;
	}

	public void setEnrolperiod2(Date enrolperiod2) {
		this.enrolperiod2 = enrolperiod2;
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

	public Integer getGradecount() {
		return gradecount;
	}

	public void setGradecount(Integer gradecount) {
		this.gradecount = gradecount;
	}

	public Long getUsrcount() {
		return usrcount;
	}

	public void setUsrcount(Long usrcount) {
		this.usrcount = usrcount;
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

	public Long getLogcount() {
		return logcount;
	}

	public void setLogcount(Long logcount) {
		this.logcount = logcount;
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

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public List getIdsCourse() {
		return idsCourse;
	}

	public void setIdsCourse(List idsCourse) {
		this.idsCourse = idsCourse;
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

	public Long getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}

	public List getIdsStatus() {
		return idsStatus;
	}

	public void setIdsStatus(List idsStatus) {
		this.idsStatus = idsStatus;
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

	public Long getCategory() {
		return category;
	}

	public void setCategory(Long category) {
		this.category = category;
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public Date getStartdate() {
		return startdate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public Date getEnddate1() {
		return enddate1;
	}

	public Date getEnddate2() {
		return enddate2;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public void setEnddate1(Date enddate1) {
		this.enddate1 = enddate1;
	}

	public void setEnddate2(Date enddate2) {
		this.enddate2 = enddate2;
	}

	public Integer getEnableMention() {
		return enableMention;
	}

	public Integer getShowMentionStudent() {
		return showMentionStudent;
	}

	public Integer getMentionLaunch() {
		return mentionLaunch;
	}

	public Boolean getBlockUpdateRoleAssignmentStatus() {
		return blockUpdateRoleAssignmentStatus;
	}

	public void setEnableMention(Integer enableMention) {
		this.enableMention = enableMention;
	}

	public void setShowMentionStudent(Integer showMentionStudent) {
		this.showMentionStudent = showMentionStudent;
	}

	public void setMentionLaunch(Integer mentionLaunch) {
		this.mentionLaunch = mentionLaunch;
	}

	public void setBlockUpdateRoleAssignmentStatus(Boolean blockUpdateRoleAssignmentStatus) {
		this.blockUpdateRoleAssignmentStatus = blockUpdateRoleAssignmentStatus;
	}

	public List getIdsNot() {
		return idsNot;
	}

	public void setIdsNot(List idsNot) {
		this.idsNot = idsNot;
	}

	public String getCategoryTree() {
		return categoryTree;
	}

	public void setCategoryTree(String categoryTree) {
		this.categoryTree = categoryTree;
	}

	public List getCategoriesTree() {
		return categoriesTree;
	}

	public void setCategoriesTree(List categoriesTree) {
		this.categoriesTree = categoriesTree;
	}

	/**
	 * Returns the live filter object, so changes made through it modify this DTO's own filter
	 * rather than a copy.
	 */
	public GmoodleGroupingFilter getGroupingFilterCategory() {
		return groupingFilterCategory;
	}

	/**
	 * Replaces the whole filter; passing null makes the getter return null afterwards.
	 */
	public void setGroupingFilterCategory(GmoodleGroupingFilter groupingFilterCategory) {
		this.groupingFilterCategory = groupingFilterCategory;
	}

	public GmoodleGroupingFilter getGroupingFilter() {
		return groupingFilter;
	}

	public void setGroupingFilter(GmoodleGroupingFilter groupingFilter) {
		this.groupingFilter = groupingFilter;
	}

	/**
	 * Returns the same operator instance held by the field, so settings applied to it stay on this
	 * DTO.
	 */
	public OperadorMatematicoSQL getEnddateop() {
		return enddateop;
	}

	public void setEnddateop(OperadorMatematicoSQL enddateop) {
		this.enddateop = enddateop;
	}

	public Integer getDatetimeValidate() {
		return datetimeValidate;
	}

	public void setDatetimeValidate(Integer datetimeValidate) {
		this.datetimeValidate = datetimeValidate;
	}

	/**
	 * Hands back the live operator, in the same way as getEnddateop.
	 */
	public OperadorMatematicoSQL getValidateTimestart() {
		return validateTimestart;
	}

	public void setValidateTimestart(OperadorMatematicoSQL validateTimestart) {
		this.validateTimestart = validateTimestart;
	}

	public OperadorMatematicoSQL getValidateTimesend() {
		return validateTimesend;
	}

	public void setValidateTimesend(OperadorMatematicoSQL validateTimesend) {
		this.validateTimesend = validateTimesend;
	}

	

	
}
