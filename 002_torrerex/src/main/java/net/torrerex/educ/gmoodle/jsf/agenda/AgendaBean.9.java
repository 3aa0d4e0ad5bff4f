package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabDesable;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabSelect;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabShow;
import net.torrerex.educ.gmoodle.jsf.agenda.view.RoleAssignmentFormView;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;

import org.ajax4jsf.model.KeepAlive;

// Accessors and flag logic for the agenda form and its select-item lists.
@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
   private AgendaParam dtoParam;
   private HttpServletRequest request;
   private boolean execFromJsp=false;
   private int qlist;
   private int qlistAux;
   private Integer levelFilterAux;
   private String paramQuerySearch;
   /**
    * Both maps are keyed by Long and start empty rather than null, so callers can add to them
    * without a check. That holds unless a setter replaces them with null.
    */
   private Map<Long, Long> mcoutExec=new HashMap<>();
   private Map<Long, Date> mdateExec=new HashMap<>();
   private SelectItem[] itemPeriod;
   private SelectItem[] itemPeriodInterval;
   private SelectItem[] itemPeriodIntervalRef;
   private SelectItem[] itemDataSourceReporter;
   private SelectItem[] itemLevelFilter;
   private SelectItem[] itemTypeDateFilterW;
   private SelectItem[] itemTypeDateFilterTimeOptionWRef;
   private SelectItem[] itemTypeDateFilterTimeOptionWRefBefore;
   private SelectItem[] itemTypeReporter;
   private SelectItem[] itemTypeReporterCourseGrade;
   private String labelReporterExec;
   private boolean formEdit;
   private String operationText;
   private boolean accessLevelFilterSistemCatCourse;
   private boolean advancedSearch;
   /**
    * Unlike the other fields this one is public and defaults to true. It can be read or written
    * directly as well as through its accessors.
    */
   public boolean refDateExecBefore=true;
   private Integer typeDateFilterTimeOptionXRef;
   private Integer typeDateFilterTimeOptionYRef;
   private Integer dateChangeEnrolStatusTimeOptionRef;
   private Integer dateUserLogAccessTimeOptionRef;
   private Integer dateUserTimeCreatedTimeOptionRef;
   /**
    * The tab and role-assignment view helpers are created with the bean. Their getters return
    * non-null objects unless a setter replaces them.
    */
   private AgendaViewTabShow tabShow=new AgendaViewTabShow();
   private AgendaViewTabDesable tabDesable=new AgendaViewTabDesable();
   private AgendaViewTabSelect tabSelect=new AgendaViewTabSelect();
   private RoleAssignmentFormView roleAssignmentFormView=new RoleAssignmentFormView();
   private boolean moodleVersion2=false;
   
	private boolean showMailOptionRole=false;	
	private boolean showUserProfile=false;
   private boolean showCourseMethodEnrol=false;
   private boolean showCoursGroup=false;
   private Long lastIdPortalSelected=null;
    
    public int getQlist() {
		return qlist;
	}
	public void setQlist(int qlist) {
		this.qlist = qlist;
	}
    
	public int getQlistAux() {
		return qlistAux;
	}
	public void setQlistAux(int qlistAux) {
		this.qlistAux = qlistAux;
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public boolean isExecFromJsp() {
		return execFromJsp;
	}
	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}
	
	public SelectItem[] getItemPeriod() {
		// Built lazily by the matching init method on first read and then cached. Passing null to
		// the setter makes the next read rebuild the list. The other SelectItem getters follow the
		// same pattern.
		if(itemPeriod==null) {
			initItemPeriod();
		}
		return itemPeriod;
	}
	public void setItemPeriod(SelectItem[] itemPeriod) {
		this.itemPeriod = itemPeriod;
	}
	public SelectItem[] getItemPeriodInterval() {
		if(itemPeriodInterval==null) {
			initItemPeriodInterval();
		}
		return itemPeriodInterval;
	}
	public void setItemPeriodInterval(SelectItem[] itemPeriodInterval) {
		this.itemPeriodInterval = itemPeriodInterval;
	}
	public SelectItem[] getItemDataSourceReporter() {
		if(itemDataSourceReporter==null) {
			initItemDataSourceReporter();
		}
		return itemDataSourceReporter;
	}
	public void setItemDataSourceReporter(SelectItem[] itemDataSourceReporter) {
		this.itemDataSourceReporter = itemDataSourceReporter;
	}
	
	public Map<Long, Long> getMcoutExec() {
		return mcoutExec;
	}
	public void setMcoutExec(Map<Long, Long> mcoutExec) {
		this.mcoutExec = mcoutExec;
	}
	  
	
	public Map<Long, Date> getMdateExec() {
		return mdateExec;
	}
	public void setMdateExec(Map<Long, Date> mdateExec) {
		this.mdateExec = mdateExec;
	}
	
	 
	public boolean isFormEdit() {
		return formEdit;
	}
	public void setFormEdit(boolean formEdit) {
		this.formEdit = formEdit;
	}
	
	 
	public String getParamQuerySearch() {
		return paramQuerySearch;
	}
	public void setParamQuerySearch(String paramQuerySearch) {
		this.paramQuerySearch = paramQuerySearch;
	}

 
	public SelectItem[] getItemPeriodIntervalRef() {
		if(itemPeriodIntervalRef==null) {
			initItemPeriodIntervalRef();
		}
		return itemPeriodIntervalRef;
	}
	public void setItemPeriodIntervalRef(SelectItem[] itemPeriodIntervalRef) {
		this.itemPeriodIntervalRef = itemPeriodIntervalRef;
	}

 
	public boolean isAccessLevelFilterSistemCatCourse() {
	    // Requires the "_TORREREX_SESSAO" session attribute to hold a Sessao. The request is
	    // refreshed first so the lookup uses the current request rather than one stored earlier. A
	    // null operator leaves the flag as it was.
	    refreshRequest();
        Sessao sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
        // operator type 10 unlocks the system/category/course level filter
        if(sessao.getOperador()!=null && sessao.getOperador().getTipo()== 10){
            accessLevelFilterSistemCatCourse=true;
        }
		// The flag is sticky: this getter only ever sets it to true, never back to false. Once an
		// operator of type 10 reads it, it stays true for the life of the bean. A false value
		// given to the setter lasts only until such a read.
		return accessLevelFilterSistemCatCourse;
	}
	public void setAccessLevelFilterSistemCatCourse(boolean accessLevelFilterSistemCatCourse) {
		this.accessLevelFilterSistemCatCourse = accessLevelFilterSistemCatCourse;
	}
	
	 
	/**
	 * Each call returns the text from getTxtLabelReporterExec, not the labelReporterExec field
	 * written by the setter.
	 */
	public String getLabelReporterExec() {
		return getTxtLabelReporterExec();
	}
	public void setLabelReporterExec(String labelReporterExec) {
		this.labelReporterExec = labelReporterExec;
	}
	

	
	public boolean isAdvancedSearch() {
		return advancedSearch;
	}
	public void setAdvancedSearch(boolean advancedSearch) {
		this.advancedSearch = advancedSearch;
	}
	

	public SelectItem[] getItemLevelFilter() {
		if(itemLevelFilter==null) {
			initItemLevelFilter();
		}
		return itemLevelFilter;
	}
	public void setItemLevelFilter(SelectItem[] itemLevelFilter) {
		this.itemLevelFilter = itemLevelFilter;
	}

	
	public SelectItem[] getItemTypeDateFilterW() {
		if(itemTypeDateFilterW==null) {
			initItemTypeDateFilterW();
		}
		return itemTypeDateFilterW;
	}
	public void setItemTypeDateFilterW(SelectItem[] itemTypeDateFilterW) {
		this.itemTypeDateFilterW = itemTypeDateFilterW;
	}
	
	
	public SelectItem[] getItemTypeDateFilterTimeOptionWRef() {
		if(itemTypeDateFilterTimeOptionWRef==null) {
			initItemTypeDateFilterTimeOptionWRef();
		}
		return itemTypeDateFilterTimeOptionWRef;
	}
	public void setItemTypeDateFilterTimeOptionWRef(SelectItem[] itemTypeDateFilterTimeOptionWRef) {
		this.itemTypeDateFilterTimeOptionWRef = itemTypeDateFilterTimeOptionWRef;
	}
	
	 
	public SelectItem[] getItemTypeDateFilterTimeOptionWRefBefore() {
		if(itemTypeDateFilterTimeOptionWRefBefore==null) {
			initItemTypeDateFilterTimeOptionWRefBefore();
		}
		return itemTypeDateFilterTimeOptionWRefBefore;
	}
	public void setItemTypeDateFilterTimeOptionWRefBefore(SelectItem[] itemTypeDateFilterTimeOptionWRefBefore) {
		this.itemTypeDateFilterTimeOptionWRefBefore = itemTypeDateFilterTimeOptionWRefBefore;
	}

	
	
	public Integer getLevelFilterAux() {
		return levelFilterAux;
	}

	public void setLevelFilterAux(Integer levelFilterAux) {
		this.levelFilterAux = levelFilterAux;
	}
	
	
	public boolean isRefDateExecBefore() {
		return refDateExecBefore;
	}

	public void setRefDateExecBefore(boolean refDateExecBefore) {
		this.refDateExecBefore = refDateExecBefore;
	}
	
	
	public Integer getTypeDateFilterTimeOptionXRef() {
		return typeDateFilterTimeOptionXRef;
	}

	public void setTypeDateFilterTimeOptionXRef(Integer typeDateFilterTimeOptionXRef) {
		this.typeDateFilterTimeOptionXRef = typeDateFilterTimeOptionXRef;
	}
	

	 
	public Integer getTypeDateFilterTimeOptionYRef() {
		return typeDateFilterTimeOptionYRef;
	}
	public void setTypeDateFilterTimeOptionYRef(Integer typeDateFilterTimeOptionYRef) {
		this.typeDateFilterTimeOptionYRef = typeDateFilterTimeOptionYRef;
	}
	
	
	public AgendaParam getDtoParam() {
		return dtoParam;
	}
	public void setDtoParam(AgendaParam dtoParam) {
		this.dtoParam = dtoParam;
	}
	

	public Integer getDateChangeEnrolStatusTimeOptionRef() {
		return dateChangeEnrolStatusTimeOptionRef;
	}
	public void setDateChangeEnrolStatusTimeOptionRef(Integer dateChangeEnrolStatusTimeOptionRef) {
		this.dateChangeEnrolStatusTimeOptionRef = dateChangeEnrolStatusTimeOptionRef;
	}
	
	
	public AgendaViewTabShow getTabShow() {
		return tabShow;
	}
	public void setTabShow(AgendaViewTabShow tabShow) {
		this.tabShow = tabShow;
	}
	
	public AgendaViewTabDesable getTabDesable() {
		return tabDesable;
	}
	public void setTabDesable(AgendaViewTabDesable tabDesable) {
		this.tabDesable = tabDesable;
	}
	
	public AgendaViewTabSelect getTabSelect() {
		return tabSelect;
	}
	public void setTabSelect(AgendaViewTabSelect tabSelect) {
		this.tabSelect = tabSelect;
	}
	
	/**
	 * Recomputed from formEdit on every read. It uses the "editar" bundle key while editing and
	 * "cadastrar" otherwise, so whatever the setter stored is overwritten.
	 */
	public String getOperationText() {
		if(isFormEdit()){
			operationText=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","editar");
		}else{
			operationText=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","cadastrar");
		}
		return operationText;
	}
	
	public void setOperationText(String operationText) {
		this.operationText = operationText;
	}

	public RoleAssignmentFormView getRoleAssignmentFormView() {
		return roleAssignmentFormView;
	}
	public void setRoleAssignmentFormView(RoleAssignmentFormView roleAssignmentFormView) {
		this.roleAssignmentFormView = roleAssignmentFormView;
	}

	/**
	 * Recomputed on every read, so a value given to the setter is replaced by the next call. Mail
	 * role options are shown only for data source reporter codes 30, 40, 50 and 60; any other code
	 * hides them. The dto's data source reporter must be non-null, since intValue() is called on
	 * it.
	 */
	public boolean isShowMailOptionRole() {
		if(getDto().getDataSourceReporter().intValue()==30 || getDto().getDataSourceReporter().intValue()==40 || getDto().getDataSourceReporter().intValue()==60 || getDto().getDataSourceReporter().intValue()==50){
			showMailOptionRole=true;
		}else{
			showMailOptionRole=false;
		}
		return showMailOptionRole;
	}
	public void setShowMailOptionRole(boolean showMailOptionRole) {
		this.showMailOptionRole = showMailOptionRole;
	}

	
	public Integer getDateUserLogAccessTimeOptionRef() {
		return dateUserLogAccessTimeOptionRef;
	}
	public void setDateUserLogAccessTimeOptionRef(Integer dateUserLogAccessTimeOptionRef) {
		this.dateUserLogAccessTimeOptionRef = dateUserLogAccessTimeOptionRef;
	}


	public SelectItem[] getItemTypeReporter() {
		if(itemTypeReporter==null) {
			initItemTypeReporter();
		}
		return itemTypeReporter;
	}
	public void setItemTypeReporter(SelectItem[] itemTypeReporter) {
		this.itemTypeReporter = itemTypeReporter;
	}

	public boolean isShowUserProfile() {
		return showUserProfile;
	}

	public void setShowUserProfile(boolean showUserProfile) {
		this.showUserProfile = showUserProfile;
	}
	
	
	public boolean isShowCourseMethodEnrol() {
		return showCourseMethodEnrol;
	}

	public void setShowCourseMethodEnrol(boolean showCourseMethodEnrol) {
		this.showCourseMethodEnrol = showCourseMethodEnrol;
	}
	
	public boolean isMoodleVersion2() {
		return moodleVersion2;
	}
	public void setMoodleVersion2(boolean moodleVersion2) {
		this.moodleVersion2 = moodleVersion2;
	}

	
	public SelectItem[] getItemTypeReporterCourseGrade() {
		if(itemTypeReporterCourseGrade==null) {
			initItemTypeReporterCourseGrade();
		}
		return itemTypeReporterCourseGrade;
	}
	public void setItemTypeReporterCourseGrade(SelectItem[] itemTypeReporterCourseGrade) {
		this.itemTypeReporterCourseGrade = itemTypeReporterCourseGrade;
	}
	 
	public Integer getDateUserTimeCreatedTimeOptionRef() {
		return dateUserTimeCreatedTimeOptionRef;
	}
	public void setDateUserTimeCreatedTimeOptionRef(Integer dateUserTimeCreatedTimeOptionRef) {
		this.dateUserTimeCreatedTimeOptionRef = dateUserTimeCreatedTimeOptionRef;
	}
	 
 	public Long getLastIdPortalSelected() {
		return lastIdPortalSelected;
	}
	public void setLastIdPortalSelected(Long lastIdPortalSelected) {
		this.lastIdPortalSelected = lastIdPortalSelected;
	}
 
	public boolean isShowCoursGroup() {
		return showCoursGroup;
	}
	public void setShowCoursGroup(boolean showCoursGroup) {
		this.showCoursGroup = showCoursGroup;
	}

}
