/*
 * Backs the course-category list and detail screens. It holds the selected category in dto, the
 * search filter in dtop and the result rows in list, and sends each data call to a local or a
 * remote EJB facade, chosen in getConexao from the session's connection settings. Each facade
 * wrapper first calls getConexao lazily if no connection factory exists yet. When dataBase is 20,
 * listing and single lookups open a JDBC connection to the portal's own database and pass its
 * Statement to the facade. Detail tabs configure sibling request beans (courses, role assignments,
 * logs) with this category's portal and id, run their searches and publish them again as request
 * attributes.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseCategoriesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportData;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf KeepAlive keeps this bean's instance, and so its list, dto and checkbox map, across
 * ajax requests on the same view.
 */
@KeepAlive
public class MdlCourseCategoriesBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{	
	/**
	 * The selected category. setDto(Long), changeDataBase and the detail tabs read its id,
	 * idCategories and idPortal.
	 */
	private GmoodleMdlCourseCategories dto;
	/**
	 * The filter handed to search and searchCount. initDtop replaces it with a blank one stamped
	 * with the session entity.
	 */
	private GmoodleMdlCourseCategoriesDTOP dtop;
	private List<GmoodleMdlCourseCategories> list;
	/**
	 * Filled by setListAuxByItemCheckBoxSelected with the categories whose checkboxes are ticked.
	 */
	private List<GmoodleMdlCourseCategories> listAux;
	/**
	 * Only one of remoteBeans and localBeans is assigned by getConexao, depending on the factory
	 * type; the other stays null.
	 */
	private GmoodleMdlCourseCategoriesFacadeRemote remoteBeans;
	private GmoodleMdlCourseCategoriesFacadeLocal  localBeans;
	// 10: local database, 20: remote portal database
	private int dataBase=10;
	private Converter formatMediaAcessoParticipante;
	private Converter formatParticipante;
	private Converter formatUsuario;
	private Converter formatNomePaiFilho;
	/**
	 * Key of the active detail tab. Values set below include COURSE, ROLE_ASS, GRADE, ICOME,
	 * ICOME_CONSOLIDATED, ICOME_CONSOLIDATED_CURSO, LOG, LOG_ACESSO, LOG_FLUXO and LOG_FREQ, and
	 * changeDataBase reads it to rerun the matching tab.
	 */
	private String layoutDetalheTab  = "COURSE";
	/**
	 * Panel key for the info bar; getLogMaxFreq switches it to FREQ_MAX_ACCESS.
	 */
	private String layoutInfoPanelBar = "INFO_GENARAL";
	private Autorizacao autorizacao;
	private long  modulo;
	private Menssages mensagem=new Menssages();
	/**
	 * Built lazily by getPaginacao from the session's paging sizes.
	 */
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	
	/**
	 * Current servlet request. Constructors, refreshRequest and getNotas read the session
	 * attribute _TORREREX_SESSAO from it.
	 */
	private HttpServletRequest request;
	/**
	 * When true, refreshRequest keeps whatever request was set from outside instead of taking the
	 * current faces request.
	 */
	private boolean execFromJsp=false;
	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps a category id to its checkbox state. Unticking stores false rather than removing the
	 * key, so every reader filters on the value.
	 */
	private Map<Long,Boolean> itemCheckBox=new HashMap<Long,Boolean>(); 
	/**
	 * getCountItemCheckBoxSelected ignores this field and recounts the map on each call.
	 */
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	public boolean searchWithSubCategory=true;	
	
	/**
	 * Options built by initItem. It starts as an empty array so a bound select list gets no null
	 * before any portal is chosen.
	 */
	private SelectItem item[]=new SelectItem[0];
	private Collection itemReportTypeEnrol;
  	/**
  	 * Selected enrollment report; getMatriculaTab dispatches on these exact strings, which
  	 * initItemReportTypeEnrol offers as option values.
  	 */
  	private String reportTypeEnrol="mdl_enrol_reporter_detail_general";
  	  	
	private Collection itemReportTypeGrade;
	/**
	 * Selected grade report; getAvaliacaoTab dispatches on it, with the values offered by
	 * initItemReportTypeGrade.
	 */
	private String reportTypeGrade="gmoodle_mdl_coursecat_grade_course_final";
	
	private ReportData reportData;  	
  	/**
  	 * Used directly for grade queries, whatever type the connection factory has.
  	 */
  	private LocalEjb localEjb=new LocalEjb();
  	private String appName;
	
	/**
	 * Order matters here: the request must be set before initDtop (which takes the entity from the
	 * request's session) and before getConexao. initConf runs last because it may write the
	 * default portal into the dtop just created.
	 */
	public MdlCourseCategoriesBean() throws Exception {
		super();
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getCourseCategory());	    	
		initConf();
    }
	
 
	
	/**
	 * For nivel 1 this does what the default constructor does except initConf, so dataBase stays
	 * 10. Any other value leaves dto, dtop, request and the factory null, and the caller must fill
	 * them before use.
	 */
	public MdlCourseCategoriesBean(int nivel) throws Exception {
		super();
		if(nivel==1){
	    	setRequest(HttpRequest.getRequest());
	    	getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
	    	initDto();
	    	initDtop();  	
	    	getConexao();	    	
	    	setAutorizacao(new PrivilegioBean().getCourseCategory());	    	
		}
	}
	
	public void initList() throws Exception{
		pesquisar();
	}
	 
	/**
	 * Builds a new connection factory for each call. A session's default connection type replaces
	 * the factory's own type only when it is nonzero, and its conf properties are applied only
	 * when present; with no session both defaults stand.
	 */
	public void getConexao() throws Exception {
		refreshRequest();
		Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null){
			if(sessao.getConexaoPadrao().getConexao()!=0){		
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());	
			}
			if(sessao.getConexaoPadrao().getConf()!=null){
				getFabricaConexao().setProperties( sessao.getConexaoPadrao().getConf());
			}
		}
		// The factory connection is opened before its type is read, so the type set from the
		// session decides which JNDI lookup runs.
		getFabricaConexao().getConexao();
		
		// 10: local EJB interface, 11: remote EJB interface
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans=(GmoodleMdlCourseCategoriesFacadeLocal) getFabricaConexao().lookupJndi( getServerVersion(),  getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlCourseCategoriesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans=(GmoodleMdlCourseCategoriesFacadeRemote) getFabricaConexao().lookupJndi( getServerVersion(),  getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlCourseCategoriesFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseCategoriesFacadeRemote");
		}
	
	}
	


	/**
	 * getXY(list.size()) fixes the current page's first and last row indexes in the paginator, and
	 * the loop ticks rows X through Y inclusive. Only the visible page is selected, and list must
	 * already be loaded.
	 */
	public void selectAllCheckBox(){
		 getPaginacao().getXY(list.size()); 
		 
	 	  GmoodleMdlCourseCategories s;
	 	  for (int i=getPaginacao().getX();i<=getPaginacao().getY();i++) {	 
	 		  
	 	     s= list.get(i);
	 	     itemCheckBox.put(s.getId(), true);
	 	     setCtrSelectAllCheckBox(true);
	  	 	  
		 }  	
		 
	}

     /**
      * Unticks every row of list, not just the current page, by storing false for each id; a null
      * list leaves the map untouched.
      */
     public void unselectAllCheckBox(){
    	 if(list!=null){		
    		 GmoodleMdlCourseCategories s;
    		 for (int i = 0; i < list.size(); i++) {					
    			 s= list.get(i);
    			 itemCheckBox.put(s.getId(), false);
    			 setCtrSelectAllCheckBox(false);
    		 }
    	 }
	}
	
    /**
     * Takes the first ticked id. The ids come from a HashMap, so "first" follows hash order, not
     * list order; with nothing ticked dto is unchanged.
     */
    public void setDtoByItemCheckBoxSelected(){
    	List list=getIdItemCheckBoxSelected();
    	if(list!=null && !list.isEmpty()){
    		// The raw list holds the map's Long keys, which are converted through toString into a
    		// new Long.
    		setDto( new Long(list.get(0).toString() ) );
    	}
    	    	   
    	
    }
  
  
    /**
     * Linear scan of the loaded list for a matching id. If none matches, dto keeps its previous
     * value. getList() must be non-null and id must not be null, since both are dereferenced.
     */
    public void setDto(Long id){     
        
        for(int i=0; i< getList().size();i ++){

        	GmoodleMdlCourseCategories v=getList().get(i);
        	
        	if(v.getId().longValue()==id.longValue()){
        		setDto(v);
        		break;
        	}
        	 
        }
   }
    
  
    /**
     * Rebuilds listAux from the ticked ids. Because setDto(Long) leaves dto unchanged when an id
     * is not in the current list, the equality check stops a stale dto from being added twice. dto
     * ends up as the last category matched.
     */
    public void setListAuxByItemCheckBoxSelected(){
    	List list=getIdItemCheckBoxSelected();
    	setListAux(new ArrayList<GmoodleMdlCourseCategories>());
    	if(list!=null){
    		for(int i=0;i<list.size();i++){
    			Long idSel = new Long(list.get(i).toString());
    			setDto(idSel);
    			if (getDto() != null && idSel.equals(getDto().getId())) {
    				getListAux().add(getDto());
    			}
    		}
    	}
    	        	
    	
    }

	/**
	 * Swaps in a new empty map instead of clearing the old one.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox=new HashMap<Long,Boolean>(); 
	}
	
    /**
     * Returns the keys whose value is TRUE. The cast unboxes each value, so every entry must hold
     * a non-null Boolean.
     */
    public List getIdItemCheckBoxSelected(){
      
        List l=new ArrayList();        
          
        for (Iterator it = itemCheckBox.entrySet().iterator(); it.hasNext();){
        	Map.Entry pairs=(Map.Entry)it.next();
        	if((Boolean) pairs.getValue()){
        		l.add(pairs.getKey());
        	}
        }
        return l;
        	

    }

	/**
	 * Same filter as getIdItemCheckBoxSelected, but the result is stored in the ids field instead
	 * of being returned.
	 */
	public void setIdsByItemCheckBoxSelected(){
		List l=new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
		while(it.hasNext()){
			Map.Entry pairs=(Map.Entry)it.next();
				if((Boolean)pairs.getValue()){
					l.add(pairs.getKey());
				}
		} 
		setIds(l);
	}
	
  	/**
  	 * Wraps the three enrollment report options in one SelectItemGroup titled with the bundle text
  	 * for "detalhado"; the true argument is the group's disabled flag. The option values are the
  	 * keys getMatriculaTab compares.
  	 */
  	public void initItemReportTypeEnrol(){
	    Collection citm = new ArrayList(1);	    	
  	    	    
  	    SelectItem reportTypes[] = new SelectItem[3];
  	    reportTypes[0] = new SelectItem("mdl_enrol_reporter_detail_general", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "geral")); 
  	    reportTypes[1] = new SelectItem("mdl_enrol_reporter_detail_user", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "usr")); 
  	    reportTypes[2] = new SelectItem("gmoodle_mdl_coursecat_last_access_course", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ultimoAcesso")); 
  	    	  
  	    SelectItemGroup reportTypeGroup=new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "detalhado"),null,true,reportTypes);
  	    citm.add(reportTypeGroup);
  	    setItemReportTypeEnrol(citm);
  }
	
  /**
   * Same layout for the two grade report options, whose values are the keys getAvaliacaoTab
   * compares.
   */
  public void initItemReportTypeGrade(){
	    Collection citm = new ArrayList(1);	    	
	    	    
	    SelectItem reportTypes[] = new SelectItem[2];	    
	    reportTypes[0] = new SelectItem("gmoodle_mdl_coursecat_grade_list_course", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaListaCuros")); 
	    reportTypes[1] = new SelectItem("gmoodle_mdl_coursecat_grade_course_final", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinalCursos")); 
	    	    		      
	    SelectItemGroup reportTypeGroup=new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "detalhado"),null,true,reportTypes);
	    citm.add(reportTypeGroup);
	    setItemReportTypeGrade(citm);
}
  
  
	public void initListAux() throws Exception{
		setListAux(new ArrayList<GmoodleMdlCourseCategories>());
	}
	
    /**
     * Each facade wrapper follows this pattern: connect lazily, then call the local or the remote
     * facade by factory type. When the type matches neither, it falls through to the initial
     * value, here false.
     */
    public boolean  exist(Long id) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.exist(id);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.exist(id);
		}		
		return r;
	}

    /**
     * Saves dto through the facade. The null return keeps JSF on the current view.
     */
    public String editar() throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		localBeans.edit(getDto());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		remoteBeans.edit(getDto());
		}		
		return null;
	}
	
	
    /**
     * Returns null when the facade finds nothing or the factory type matches neither interface.
     */
    public GmoodleMdlCourseCategories find(Long id) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	GmoodleMdlCourseCategories r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.find(id);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.find(id);
		}		
		return r;
	}
	
	
	/**
	 * Local-database search driven by the dtop filter, including its paging bounds.
	 */
	public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	List<GmoodleMdlCourseCategories> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.search(pesq);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.search(pesq);
		}		
		return r;
	}
	
	/**
	 * Total row count for the same filter; pesquisar feeds it to the paginator before loading the
	 * page.
	 */
	public Long  searchCount(GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
		 r=localBeans.searchCount(pesq);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.searchCount(pesq);
		}		
		return r;
	}

	
	/**
	 * The Statement is open on the portal's own database; the caller owns it and closes it, as
	 * pesquisar and findRemoteById do in finally.
	 */
	public List<GmoodleMdlCourseCategories> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	List<GmoodleMdlCourseCategories> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.searchRemote(stm,portal,pesq);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.searchRemote(stm,portal,pesq);
		}		
		return r;
	}
	
	/**
	 * Count counterpart of searchRemote, run on the same caller-owned Statement.
	 */
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.searchCountRemote(stm,portal,pesq);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.searchCountRemote(stm,portal,pesq);
		}		
		return r;
	}

	
	
	/**
	 * Returns the facade's int result, or 0 when no facade type applies.
	 */
	public int deleteByIdPortal(Long idPortal) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
    	int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
			r=localBeans.deleteByIdPortal(idPortal);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.deleteByIdPortal(idPortal);
		}		
		return r;
	}
	
	
	/**
	 * Facade lookup keyed by portal id; null when no facade type applies.
	 */
	public Long getMaxGenerationPortal(Long idPortal) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.getMaxGenerationPortal(idPortal);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.getMaxGenerationPortal(idPortal);
		}		
		return r;
	}
	
	/**
	 * Same lookup keyed by the entity value.
	 */
	public Long getMaxGenerationEntity(Long entity) throws Exception{
    	if(getFabricaConexao()==null){getConexao();}
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){	
		 r=localBeans.getMaxGenerationEntity(entity);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		 r=remoteBeans.getMaxGenerationEntity(entity);
		}		
		return r;
	}
	

	
	/**
	 * Opens the detail page. Order: reset the sibling beans' filters, empty dto's related
	 * collections, load the course tab, set the grouping types, then load role items for dto's
	 * portal and forward. dto and its idPortal must be set beforehand.
	 */
	public String exibirDetalhe() throws Exception {
		refreshRequest();
		limparDtopRequest();	
		initDtoCollection();
		
		getCurso();
		List groupingTypes=new ArrayList();
		groupingTypes.add("mdl_course");
		groupingTypes.add("mdl_user");
		groupingTypes.add("mdl_course_group");

		initGrouping(groupingTypes);
		
		MdlRoleBean mdlRole=GestorRequest.getMdlRole();
	    mdlRole.initItem(getDto().getIdPortal().getId());
	    HttpRequest.setRequest("mdlRole",mdlRole);

	    // Forwards the request itself, so the action returns null instead of a navigation outcome.
	    JSF.forward("/curso/categoria/detalhe.jsf");
		return null;
	}
	
	/**
	 * Initialises the grouping bean with the given type keys and publishes it under "grouping".
	 */
	public void initGrouping(List types) throws Exception{
		GroupingBean groupingBean=GestorRequest.getGrouping();
		groupingBean.initItem(types);
		HttpRequest.setRequest("grouping",groupingBean);
	} 
		
	/**
	 * Rebuilds the category options when the portal selection changes; a null portal searches with
	 * a blank filter. The search goes through the facade either way, but option values follow
	 * dataBase: 10 uses tree ids, 20 uses the portal-side category ids.
	 */
	public void changePortal(ValueChangeEvent  event) throws Exception{	
		Long idPortal=(Long)event.getNewValue();
			if(idPortal!=null){
				initDtop();
				getDtop().setIdPortal(idPortal);
				List<GmoodleMdlCourseCategories> list=search(getDtop());			
				if(getDataBase()==10){
					initItem(list,true,false);
				}
				if(getDataBase()==20){
					initItem(list,false,true);
				}			
			}else{
				// Only the null-portal branch also clears the main result list.
				setList(null);
				initDtop();			
				List<GmoodleMdlCourseCategories> list=search(getDtop());					
				if(getDataBase()==10){
					initItem(list,true,false);
				}	
				if(getDataBase()==20){
					initItem(list,false,true);
				}				
			}
		
	}

	
	/**
	 * Same option rebuild as changePortal, then loads the selected portal's user info fields, or
	 * clears them when the portal is null.
	 */
	public void changePortalUserProfile(ValueChangeEvent  event) throws Exception{	
		Long idPortal=(Long)event.getNewValue();
		
		if(idPortal!=null){						
			initDtop();			
			getDtop().setIdPortal(idPortal);	
			List<GmoodleMdlCourseCategories> list=search(getDtop());					
			if(getDataBase()==10){
				initItem(list,true,false);
			}
			if(getDataBase()==20){
				initItem(list,false,true);
			}		
			
		}else{
			setList(null);
			initDtop();			
			List<GmoodleMdlCourseCategories> list=search(getDtop());				
			if(getDataBase()==10){
				initItem(list,true,false);
			}
			if(getDataBase()==20){
				initItem(list,false,true);
			}		
		}
		
		initUserInfoField(idPortal);	
	
		
		
	}
	
	/**
	 * With a portal, the field bean searches by that portal; without one its list is set to null.
	 * initMitem then builds options from that list either way before the bean is published.
	 */
	public void initUserInfoField(Long idPortal) throws Exception{		
		MdlUserInfoFieldBean mdlUserInfoField=GestorRequest.getMdlUserInfoField();	
		if(idPortal!=null ){
			mdlUserInfoField.getDtop().setIdPortal(idPortal);
			mdlUserInfoField.pesquisar();
		}else{				
			mdlUserInfoField.setList(null);	
		}	
		
		mdlUserInfoField.initMitem(mdlUserInfoField.getList());
		HttpRequest.setRequest("mdlUserInfoField",mdlUserInfoField);			
		
	}
	
	
	/**
	 * Option value choice: dataBaseremote uses idCategories, otherwise filterTree uses idTree,
	 * otherwise id. For example changePortal with dataBase 10 calls (list, true, false), so each
	 * value is v.getIdTree(). Labels come from Format.courseCategoryTreeName(name, ancestors). A
	 * null list gives an empty array.
	 */
	public void initItem(List<GmoodleMdlCourseCategories> list,boolean filterTree,boolean dataBaseremote) throws Exception{
		if(list!=null){
			SelectItem item[] =new SelectItem [list.size()];	
			int i=0;
			for(i=0;i<list.size();i++){
				GmoodleMdlCourseCategories v=list.get(i);
				String id=null;
				if(dataBaseremote){
					id=v.getIdCategories().toString();
				}else{
					if(filterTree){
						id=v.getIdTree();
					}else{
						id=v.getId().toString();
					}
				}
				
				String name=Format.courseCategoryTreeName(v.getName(), v.getAncestors());
				
				item[i]=new SelectItem(id,name);		
				
			}
			
			setItem(item);
		}else{
			setItem(new SelectItem[0]);
		}
	}

	
	
	
	/**
	 * Resets the filters of the role-assignment, log, forum and groups beans and publishes each
	 * one again, so a new detail page does not reuse criteria from a previous category.
	 */
	public void limparDtopRequest() throws Exception{
	
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments(1);
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
				
		MdlLogBean mdlLog= GestorRequest.getMdlLog();
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog",mdlLog);
		
		MdlForumBean mdlForum=GestorRequest.getMdlForum(1);
		mdlForum.initDtop();
		HttpRequest.setRequest("mdlForum",mdlForum);

		MdlGroupsBean mdlGroups=GestorRequest.getMdlGroups(1);
		mdlGroups.initDtop();
		HttpRequest.setRequest("mdlGroups",mdlGroups);

		
	}

	
	/**
	 * Points the course bean at this category: dataBase 10 filters by the local id, 20 by
	 * idCategories, the category id inside the portal's database. Portal and dataBase are copied
	 * before the search, so dto and its idPortal must be set.
	 */
	public void searchCurso() throws Exception{
		initDtoCollection();
			MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();	
			if(getDataBase()==10){
				mdlCourse.getDtop().setCategory(getDto().getId());		
			
			}	
			if(getDataBase()==20){
				mdlCourse.getDtop().setCategory(getDto().getIdCategories());			
			}		
			mdlCourse.getDtop().setIdPortal(getDto().getIdPortal().getId());
			mdlCourse.setDataBase(getDataBase());
			mdlCourse.setPesquisarInstancia(true);
			mdlCourse.pesquisar();
			HttpRequest.setRequest("mdlCourse",mdlCourse);	
		
	}
	
	
	/**
	 * Puts a fresh course bean under "mdlCourse" before searchCurso fetches, searches and
	 * publishes the course bean again.
	 */
	public void getCurso() throws Exception{
		setLayoutDetalheTab("COURSE");		
		MdlCourseBean mdlCourse=new MdlCourseBean(1);
		HttpRequest.setRequest("mdlCourse",mdlCourse);
		searchCurso();
	}
	
	
	
	/**
	 * acesso 0 runs the plain enrollment search on dtop. Any other value runs the activity search
	 * on dtopActivity, copying roleid and userName across from dtop. The category id follows
	 * dataBase as in searchCurso.
	 */
	public void searchMatricula() throws Exception{
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();		
		mdlRoleAssignments.setDataBase(getDataBase());
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		if(mdlRoleAssignments.getAcesso()==0){
		
			mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
			if(getDataBase()==10){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	
			}
			if(getDataBase()==20){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getIdCategories());	
			}			
			mdlRoleAssignments.getDtop().setUserSyncronized(false);
			// Clears the user exclusion list and the date range, so the enrollment listing is not
			// limited by an earlier period.
			mdlRoleAssignments.getDtop().setUserIdsNot(null);
		    mdlRoleAssignments.setData1(null);
		    mdlRoleAssignments.setData2(null);
		    mdlRoleAssignments.setDataPersonalizado(0);
			mdlRoleAssignments.pesquisar();
		}else{
			mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
			if(getDataBase()==10){
				mdlRoleAssignments.getDtopActivity().setCourseCourseCategoryId(getDto().getId());	
			}
			if(getDataBase()==20){
				mdlRoleAssignments.getDtopActivity().setCourseCourseCategoryId(getDto().getIdCategories());	
			}			
			mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
			mdlRoleAssignments.getDtopActivity().setRoleid(mdlRoleAssignments.getDtop().getRoleid());
			mdlRoleAssignments.getDtopActivity().setUserName(mdlRoleAssignments.getDtop().getUserName());
			mdlRoleAssignments.pesquisarAtividade();
		}
			
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
		
		
	}
	
	
	/**
	 * Sets acesso to 0, the value searchMatricula tests for its enrollment branch.
	 */
	public void getMatricula() throws Exception{
		setLayoutDetalheTab("ROLE_ASS");		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.setAcesso(0);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchMatricula();
	}
	
	/**
	 * The category filter is set only for dataBase 10; with 20 only the portal limits the user
	 * search.
	 */
	public void searchUsuario() throws Exception{
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();		
		mdlRoleAssignments.setDataBase(getDataBase());
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
			if(getDataBase()==10){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	
			}
			mdlRoleAssignments.pesquisarUsuario();
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
		
		
	}
	
	
	public void getUsuario() throws Exception{
		setLayoutDetalheTab("ROLE_ASS");		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.setAcesso(0);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchUsuario();
	} 
	
	/**
	 * Same filter setup as searchUsuario, but runs pesquisarApenasUsuario.
	 */
	public void searchApenasUsuario() throws Exception{
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();		
		mdlRoleAssignments.setDataBase(getDataBase());
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
			if(getDataBase()==10){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	
			}
			mdlRoleAssignments.pesquisarApenasUsuario();
			
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
		
		
	}
	
	
	public void getApenasUsuario() throws Exception{
		setLayoutDetalheTab("ROLE_ASS");		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.setAcesso(0);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchApenasUsuario();
	}
	
	
	/**
	 * A null report type falls back to the general enrollment report; an unknown string matches no
	 * branch and loads nothing.
	 */
	public void getMatriculaTab() throws Exception{
		if(getReportTypeEnrol()==null){
			setReportTypeEnrol("mdl_enrol_reporter_detail_general");	
		}
		if(getReportTypeEnrol().equals("mdl_enrol_reporter_detail_general")){
			getMatricula();
		}else if(getReportTypeEnrol().equals("mdl_enrol_reporter_detail_user")){
			getUsuario();
		}else if(getReportTypeEnrol().equals("gmoodle_mdl_coursecat_last_access_course")){
			getUltimoAcesso();
		}	
		
	}
	
	
	
	/**
	 * Always searches the local database with the local category id, whatever dataBase this bean
	 * shows, and limits results to gradebook roles.
	 */
	public void searchRendimento() throws Exception{
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
		mdlRoleAssignments.setDataBase(10);
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());			
		mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	 
		mdlRoleAssignments.getDtop().setGradebookrole(true);	
		mdlRoleAssignments.getDtop().setUserSyncronized(false);
			
		mdlRoleAssignments.pesquisar();
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
	}
	
	/**
	 * Unlike getMatricula, acesso is not set on the fresh bean here.
	 */
	public void getRendimento() throws Exception{
			setLayoutDetalheTab("ICOME");		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchRendimento();
	}


	/**
	 * Same filter as searchRendimento, but runs the grouped search.
	 */
	public void searchRendimentoConsolidado() throws Exception{
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
		mdlRoleAssignments.setDataBase(10);
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());			
		mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	 
		mdlRoleAssignments.getDtop().setGradebookrole(true);	
		mdlRoleAssignments.getDtop().setUserSyncronized(false);
		
		mdlRoleAssignments.pesquisarAgrupar();
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
	}
	

	/**
	 * itemTipo 30 is set on the fresh bean before the grouped search.
	 */
	public void getRendimentoConsolidado() throws Exception{
		setLayoutDetalheTab("ICOME_CONSOLIDATED");
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.setItemTipo(30);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchRendimentoConsolidado(); 
		
	}
	
	

	/**
	 * Runs searchCurso first, so the course bean is loaded and published before the per-course
	 * search runs.
	 */
	public void searchRendimentoConsolidadoPorCurso() throws Exception{
		searchCurso();
		refreshRequest();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
		mdlRoleAssignments.setDataBase(10);
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());			
		mdlRoleAssignments.getDtop().setCourseCourseCategoryId(getDto().getId());	 
		mdlRoleAssignments.getDtop().setGradebookrole(true);	
		mdlRoleAssignments.getDtop().setUserSyncronized(false);
		
		mdlRoleAssignments.pesquisarFlux();
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
	}
	

	
	/**
	 * getCurso switches the tab to COURSE, so the tab key is set after it.
	 */
	public void getRendimentoConsolidadoPorCurso() throws Exception{
		getCurso();
		setLayoutDetalheTab("ICOME_CONSOLIDATED_CURSO");
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.setRequest(getRequest());
		mdlRoleAssignments.setItemTipo(30);
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
		searchRendimentoConsolidadoPorCurso();
	}
	
 
	  /**
	   * Each query row is Object[] {userid, courseid, itemid, gradetype, finalgrade}. The key is
	   * "userid/courseid", or "userid/itemid" when separator is "gradeItem". Example: user 7,
	   * course 12, grade 8.5 with separator "course" gives key "7/12" and the grade formatted for
	   * the session locale. Rows lacking user or course are skipped, a null grade maps to "", and
	   * a repeated key keeps the last row.
	   */
	  public Map<String, Object> getNotas(GmoodleMdlGradeGradesDTOP pesq,String separator){
		  Map<String, Object> m=new HashMap<String, Object>();
		  List list=localEjb.getMdlGrade().searchOnlyGrade(pesq);
	      
	    		if ( list != null ) {
	    			for (int i = 0; i < list.size(); i++) {
	      				Object[] o = (Object[]) list.get(i);
	      				
	      			 Long userid=null;
				     Long courseid=null;
				     Long itemid=null;
				     Integer gradetype=null;
				     Double finalgrade=null;
					 
				     if(o[0]!=null){userid=(Long)o[0];}
					 if(o[1]!=null){courseid=(Long)o[1];}
					 if(o[2]!=null){itemid=(Long)o[2];}
					 if(o[3]!=null){gradetype=(Integer)o[3];}
					 if(o[4]!=null){finalgrade=(Double)o[4];}
					 
					 if(userid!=null && courseid!=null){
						 String key=userid+"/"+courseid;
						 if(separator!=null){					
							 if(separator.equals("course")){
								 key=userid+"/"+courseid;
							 }else  if(separator.equals("gradeItem")){
								 key=userid+"/"+itemid;
							 }else{
								 key=userid+"/"+courseid;
							 }
							 
						 }					
						 String finalgradef ="";
						 
						 if(finalgrade!=null){
							 // The session attribute must exist whenever any row carries a grade.
							 Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");				
							 finalgradef= GradeUtil.formatDisplayReal(sessao.getLocal(),finalgrade);
						 } 
						 m.put(key,finalgradef);  
					 }				 
					}
	    		}
	    		
	    		return m;
	  }
	  
	  
	  
	  
	  /**
	   * For each course in the category this builds two lists: one entry per course holding its
	   * grade-item count, and one flat list of all grade items, ordered per course by
	   * ordenarNotaFinal. An item of type "course" is labelled with the bundle text "notaFinal".
	   * Returns null early if the course list is null, and null otherwise.
	   */
	  public String getInfoCourseGradeItems() throws Exception{
			searchCurso();
			
		    MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
			  
			if(mdlCourse.getList()==null){return null;}
			List<GmoodleItemDTO> itemsCourse=new ArrayList<GmoodleItemDTO>();
			List<GmoodleItemDTO> itemsGradeItem=new ArrayList<GmoodleItemDTO>();
					
			// Fixed pt_BR locale for the final-grade label, separate from the session locale
			// getNotas uses.
			Locale local=new Locale("pt","BR");	
						
			 for (int i = 0; i < mdlCourse.getList().size(); i++) {
                 GmoodleMdlCourse c=mdlCourse.getList().get(i);
				 GmoodleItemDTO itemCourse=new GmoodleItemDTO();
							
				 Long countGradeItem=0L;
				 List list=new ArrayList();  
				 GmoodleMdlGradeItemsDTOP grateItemDtop=new GmoodleMdlGradeItemsDTOP();
				 grateItemDtop.setCourse(c.getId());
				 countGradeItem=localEjb.getMdlGradeItems().searchCount(grateItemDtop);
				 
				 itemCourse.setId(c.getId());
				 itemCourse.setName(c.getFullname());	
				 itemCourse.setValue(countGradeItem);	
				 
				 itemsCourse.add(itemCourse);
				 
				 List<GmoodleMdlGradeItems> list1=localEjb.getMdlGradeItems().search(grateItemDtop);
				 list1=GMdlGradeItemsBean.ordenarNotaFinal(list1);
				 if(list1!=null){
					for (int j = 0; j < list1.size(); j++) {
		                 GmoodleMdlGradeItems o=list1.get(j);
		                 GmoodleItemDTO itemOfGradeItem=new GmoodleItemDTO();
		                 itemOfGradeItem.setName(o.getItemname());	
		                 
		               
		                 itemOfGradeItem.setId(o.getId()); 
		                 if(o.getItemtype()!=null && o.getItemtype().equals("course")){		  
		                     String notaFinal=Menssages.getString(local,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal");
		                     itemOfGradeItem.setName(notaFinal);
		                }
		            
					    
					    itemsGradeItem.add(itemOfGradeItem);  	
		        }}
				 
			}
			 MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
			 mdlRoleAssignments.setListItem(itemsCourse);
			 mdlRoleAssignments.setListItemAux(itemsGradeItem);
			
			 HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);
			 return null;
	 }
  
	 
	 /**
	  * A null grade report type falls back to final course grades; the two checks compare against
	  * different strings, so at most one runs.
	  */
	 public void getAvaliacaoTab() throws Exception{
			if(getReportTypeGrade()==null){
				setReportTypeGrade("gmoodle_mdl_coursecat_grade_course_final");	
			}
			if(getReportTypeGrade().equals("gmoodle_mdl_coursecat_grade_course_final")){
				getAvaliacaoFinal();
			}
			 	if(getReportTypeGrade().equals("gmoodle_mdl_coursecat_grade_list_course")){
			 		getAvaliacao();
				}
			
		}
	 
	 /**
	  * Loads courses and users, then fills the role-assignment bean's data with each user's course
	  * total keyed "userid/courseid". The local category id is used whatever dataBase is.
	  */
	 public void getAvaliacaoFinal() throws Exception{
			getCurso();
			getApenasUsuario();
			setLayoutDetalheTab("GRADE");
			MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
			GmoodleMdlGradeGradesDTOP pesq=new GmoodleMdlGradeGradesDTOP();	
			pesq.setCourseCategory(getDto().getId());
			pesq.setItemtype("course");//final grade
			
		    mdlRoleAssignments.setData(getNotas(pesq,"course"));
			HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
		}
	 

	 /**
	  * Reruns the course and user searches without rebuilding the grade map set by
	  * getAvaliacaoFinal.
	  */
	 public void searchAvaliacaoFinal() throws Exception{
		 searchCurso();
		 searchApenasUsuario();
	 }
	 
	
	 /**
	  * Grade map for every grade item, keyed "userid/itemid" so cells line up with the item list
	  * getInfoCourseGradeItems publishes.
	  */
	 public void getAvaliacao() throws Exception{
			setLayoutDetalheTab("GRADE");
			getApenasUsuario();
			getInfoCourseGradeItems();
			MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
			GmoodleMdlGradeGradesDTOP pesq=new GmoodleMdlGradeGradesDTOP();	
			pesq.setCourseCategory(getDto().getId());
		    mdlRoleAssignments.setData(getNotas(pesq,"gradeItem"));
			HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
		}
	 
	 /**
	  * Reruns the user search and item lists without rebuilding the grade map.
	  */
	 public void searchAvaliacao() throws Exception{
		 searchApenasUsuario();
		 getInfoCourseGradeItems();
	 }
	

 /**
  * Shares the GRADE tab key; the data map comes from the role-assignment bean's lastaccess query
  * on its current dtop.
  */
 public void getUltimoAcesso() throws Exception{
	    setLayoutDetalheTab("GRADE");
		getCurso();
		getApenasUsuario();
		MdlRoleAssignmentsBean mdlRoleAssignments=GestorRequest.getMdlRoleAssignments();	
		mdlRoleAssignments.setData(mdlRoleAssignments.searchData(mdlRoleAssignments.getDtop(),"lastaccess"));
		HttpRequest.setRequest("mdlRoleAssignments",mdlRoleAssignments);	
	}   
   
   public void searchUltimoAcesso() throws Exception{
	   searchCurso();
	   searchApenasUsuario();
	  }
   
   public void searchUltimoAcessoExportar() throws Exception{
	   searchCurso();
	   searchApenasUsuario();
	  }
   
   
 
	/**
	 * Sets the log bean's category and portal to match this category and dataBase, without running
	 * a search; each log tab calls it first.
	 */
	public void logFiltroPadrao()throws Exception{
			refreshRequest();
		    MdlLogBean mdlLog=GestorRequest.getMdlLog();	
		    mdlLog.setPesquisarInstancia(true);
		    mdlLog.setDataBase(getDataBase());
		    
		    if(getDataBase()==10){		
				mdlLog.getDtop().setCourseCatategoryId(getDto().getId());
			}	
			if(getDataBase()==20){			
				mdlLog.getDtop().setCourseCatategoryId(getDto().getIdCategories());
			}
			
		    
		    mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());		 
		    HttpRequest.setRequest("mdlLog",mdlLog);	
	}
  /**
   * Export settings are applied before pesquisar, so one search can serve both the screen and a
   * report.
   */
  public  void searchLog() throws Exception{
		refreshRequest();
		logFiltroPadrao();
	    MdlLogBean mdlLog=GestorRequest.getMdlLog();
	 
	    exportReporterLog(mdlLog);
	    mdlLog.pesquisar();
	   
	    HttpRequest.setRequest("mdlLog",mdlLog);	
	    
 }
   
   /**
    * Installs a fresh log bean before searchLog configures and runs it.
    */
   public void getLog() throws Exception{
	    setLayoutDetalheTab("LOG"); 		
	    MdlLogBean mdlLog=new MdlLogBean(1);	    
	    HttpRequest.setRequest("mdlLog",mdlLog);	
	    searchLog();
   }
  
  /**
   * A zero itemTipo becomes 5 before the grouped access search; export fields are filled on every
   * call.
   */
  public void searchLogAcesso() throws Exception{
	logFiltroPadrao();	
	MdlLogBean mdlLog=GestorRequest.getMdlLog();	
	if(mdlLog.getItemTipo()==0){
		mdlLog.setItemTipo(5);
	}
	if(mdlLog.getItemTipo()==0){
		mdlLog.setItemTipo(30);
	}
	exportReporterLogAcesso(mdlLog);		    
	mdlLog.pesquisarAgrupar();
	HttpRequest.setRequest("mdlLog",mdlLog);	
   
    }
   
   /**
    * Installs a fresh log bean before searchLogAcesso configures and runs it.
    */
   public void getLogAcesso() throws Exception{
	    setLayoutDetalheTab("LOG_ACESSO");       
	    MdlLogBean mdlLog=new MdlLogBean(1);	    
	    HttpRequest.setRequest("mdlLog",mdlLog);	
	    searchLogAcesso();
   }
   
   /**
    * A zero itemTipo becomes 30 before the flow search.
    */
   public void searchLogFluxo() throws Exception{
	   logFiltroPadrao();	
		MdlLogBean mdlLog=GestorRequest.getMdlLog();	
		if(mdlLog.getItemTipo()==0){
			mdlLog.setItemTipo(30);
		}	
		mdlLog.pesquisarFluxo();
		HttpRequest.setRequest("mdlLog",mdlLog);		 
	  }
   
   public void getLogFluxo() throws Exception{
	    setLayoutDetalheTab("LOG_FLUXO");    
	    MdlLogBean mdlLog=new MdlLogBean(1);	    
	    HttpRequest.setRequest("mdlLog",mdlLog);	
	    searchLogFluxo();
	    
   }
   
   /**
    * A zero itemTipo becomes 280 before the frequency search.
    */
   public void searchLogFreq() throws Exception{
		logFiltroPadrao();	
		MdlLogBean mdlLog=GestorRequest.getMdlLog();	
		if(mdlLog.getItemTipo()==0){
			mdlLog.setItemTipo(280);
		}				
			mdlLog.pesquisarFrequencia();
			HttpRequest.setRequest("mdlLog",mdlLog);	
		   
	    }
	   
	   public void getLogFreq() throws Exception{
		    setLayoutDetalheTab("LOG_FREQ");      
		    MdlLogBean mdlLog=new MdlLogBean(1);	    
		    HttpRequest.setRequest("mdlLog",mdlLog);	
		    searchLogFreq();
	   
   }
	   
	   /**
	    * Uses dto's firstaccess and lastaccess as the bounds of the maximum-frequency search.
	    */
	   public void searchLogMaxFreq() throws Exception{
			logFiltroPadrao();	
			MdlLogBean mdlLog=GestorRequest.getMdlLog();				
			mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(),getDto().getLastaccess());
			HttpRequest.setRequest("mdlLog",mdlLog);			 
		  }
	   
	   
	   /**
	    * Switches the info panel bar rather than the detail tab.
	    */
	   public void getLogMaxFreq() throws Exception{
		    setLayoutInfoPanelBar("FREQ_MAX_ACCESS");        
		    MdlLogBean mdlLog=new MdlLogBean(1);	    
		    HttpRequest.setRequest("mdlLog",mdlLog);	
		    searchLogMaxFreq();
	   
   }
	   
	/**
	 * Acts only when the request parameter exportReporter is true. It then copies the format,
	 * builds the filter text from this category's name and id, and picks the editable or plain
	 * report template before setting the output file name.
	 */
	public void exportReporterLog(MdlLogBean mdlLog) throws Exception{
		 if(Param.getBoolean(getRequest().getParameter("exportReporter"))){
			 mdlLog.setExportReporter(Param.getBoolean(getRequest().getParameter("exportReporter")));
			 mdlLog.getFactoryReportOut().setFormat(getRequest().getParameter("format")); 
			 mdlLog.getFactoryReportOut().setFilter(mdlLog.getInfoReporter(20, getDto().getName(), getDto().getId())); 
			 if(mdlLog.getFactoryReportOut().isFormatEdit()){ 
				 mdlLog.getFactoryReportOut().setUrl("/reporter/jasperreporter/history_access/log/log_course_category_edit.jrxml");				
			 }else{
				 mdlLog.getFactoryReportOut().setUrl("/reporter/jasperreporter/history_access/log/log_course_category.jrxml");
			 }		    
			 mdlLog.getFactoryReportOut().setFileName("log_curso_catetoria");	 
		 }

	     
	}

/**
 * Unlike exportReporterLog, this runs on every call: the export flag follows the parameter, true
 * or false, and no template path is set here.
 */
public void exportReporterLogAcesso(MdlLogBean mdlLog) throws Exception{
	 
		 mdlLog.setExportReporter(Param.getBoolean(getRequest().getParameter("exportReporter")));
		 mdlLog.getFactoryReportOut().setFormat(getRequest().getParameter("format"));
		 mdlLog.getFactoryReportOut().setFilter(mdlLog.getInfoReporter(20, getDto().getName(), getDto().getId())); 				
		     
	}
	 
	 /**
	  * dataBase already holds the newly chosen source. For 20, the category is looked up in the
	  * portal database by idCategories, and if absent dataBase reverts to 10 with an error. For
	  * 10, the local id must exist, else dataBase reverts to 20. On success dto is reloaded from
	  * the new source and the current tab is rerun.
	  */
	 public String changeDataBase() throws Exception{
	    	if(getDataBase()==20){	    		
				GmoodleMdlCourseCategories r=findRemoteById();	    		
				// findRemoteById returns a blank entity when zero or several rows match, so a null
				// or zero id means not found.
				if(r==null || r.getId()==null || r.getId()==0){
					setDataBase(10);					
					getMensagem().add(FacesMessage.SEVERITY_ERROR,"formDetalhe:changeDataBase","msgRegNaoExisteBaseRemota");
					return null;					
				}

				setDto(findRemoteById());
				
			}
	    	
	    	if(getDataBase()==10){	    		
	    		if(!exist(getDto().getId())){
		    		setDataBase(20);
					getMensagem().add(FacesMessage.SEVERITY_ERROR,"formDetalhe:changeDataBase","msgRegNaoExisteBaseLocal");
					return null;			
				}

				setDto(find(getDto().getId()));
			}
	    	initDtoCollection();

	    	// Only these five tab keys are reloaded; other tabs keep their data until the user
	    	// opens them again.
	    	if(getLayoutDetalheTab().equals("ROLE_ASS")){
	    		getMatriculaTab();
	    	}else if(getLayoutDetalheTab().equals("GRADE")){
	    		getAvaliacaoTab();
	    	}else if(getLayoutDetalheTab().equals("LOG")){
	    		getLog();
	    	}else if(getLayoutDetalheTab().equals("LOG_ACESSO")){
	    		getLogAcesso();
	    	}else if(getLayoutDetalheTab().equals("LOG_FLUXO")){
	    		getLogFluxo();
	    	}
	    	return null;
	    }
	
	/**
	 * Clears ticks, updates the database paging window and copies its bounds into dtop, then loads
	 * the count and the page. Local mode uses the facade. Remote mode needs a portal in the
	 * filter, opens one JDBC connection and Statement for both queries and closes them in finally.
	 * Every path returns null.
	 */
	public String  pesquisar() throws Exception{
		unselectAllCheckBox();
		
		refreshRequest();
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		if(getDataBase()==10){
			 getPaginacao().initDb(searchCount(getDtop()));	
			setList(search(getDtop()));	
		}else if(getDataBase()==20){
			if(getDtop().getIdPortal()==null){
				getMensagem().add(FacesMessage.SEVERITY_ERROR,"list","msgSelecPortal");	
				return null;
			}
			
			// Fills in or replaces the portal entity from the filter's portal id, because the
			// connection below is opened from dto.getIdPortal().
			if(getDto()!=null && (getDto().getIdPortal()==null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))){
				// PortalBean(2) finds the portal entity for the filter's id so dto's portal
				// matches the filter.
				PortalBean portal=new PortalBean(2);
				getDto().setIdPortal(portal.find(getDtop().getIdPortal()));		
			}
		 Connection con=null;
		 Statement stm=null;
			try {
				// FabricaConexaoSQL opens the connection from dto's portal entity.
				con =FabricaConexaoSQL.getConexao(getDto().getIdPortal());
				stm=con.createStatement();		
			
				 getPaginacao().initDb(searchCountRemote(stm,getDto().getIdPortal(), getDtop()));	
				 setList(searchRemote(stm, getDto().getIdPortal(),getDtop()));				 
				
			} catch (Exception e) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR,"list","msgErroPesquisaRamota");	
				e.printStackTrace();
				 return null;
			 }finally{
				 if(stm!=null){stm.close();}
				 if(con!=null){ con.close(); }
			 }
		}
			
		return null;
	}
	/**
	 * Looks up dto's idCategories in its portal's database. dtop is replaced by a blank filter
	 * both before and after, so the caller's search criteria do not survive this call. Only an
	 * exactly single match is returned; otherwise a new empty entity comes back, also after an
	 * exception.
	 */
	public GmoodleMdlCourseCategories findRemoteById() throws Exception{
		GmoodleMdlCourseCategories r=new GmoodleMdlCourseCategories();	
		initDtop();
		getDtop().setIdCategories(getDto().getIdCategories());	
		 Connection con=null;
		 Statement stm=null;
		try {
			con =FabricaConexaoSQL.getConexao(getDto().getIdPortal());
			stm=con.createStatement();		
			
			List<GmoodleMdlCourseCategories> list=searchRemote(stm, getDto().getIdPortal(),getDtop());
			
			if(list!=null && list.size()==1){
				r=list.get(0);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			 return r;
		 }finally{
			 initDtop();
			 if(stm!=null){stm.close();}
			 if(con!=null){ con.close(); }
		 }
		
		return r;
	}

	/**
	 * Replaces dto's course, agenda and agenda-log-item collections with empty lists; dto must not
	 * be null.
	 */
	public void initDtoCollection(){		
		getDto().setGmoodleMdlCourseCollection(new ArrayList<GmoodleMdlCourse>());	
		getDto().setGmoodleAgendaCollection(new ArrayList<>());	
		getDto().setGmoodleAgendaLogItemCollection(new ArrayList<>());
	}
	
	 /**
	  * Exceptions from fetching the request are printed and swallowed, leaving the previous
	  * request in place.
	  */
	 public void refreshRequest(){
    	if(!isExecFromJsp()){
	    	 try {
	    		 setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	
	   public void initDto(){		 
			setDto(new GmoodleMdlCourseCategories());  
	    }
		/**
		 * The request is refreshed first because the filter's entity is derived from the request's
		 * session id.
		 */
		public void initDtop(){
			refreshRequest();
			setDtop(new GmoodleMdlCourseCategoriesDTOP());
			getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
		}
	    /**
	     * The default connection from ConfGeralBean sets dataBase, and for 20 the default portal
	     * is also written into dtop.
	     */
	    public void initConf() throws Exception{
	    	ConfGeralBean confGeral=new ConfGeralBean(getRequest());
	    	if(confGeral.getConexaoPadrao()!=null){
	    		setDataBase(confGeral.getConexaoPadrao());
		    	if(getDataBase()==20){
		    		getDtop().setIdPortal(confGeral.getPortalPadrao());
		    	}
	    	}
	    }
	    /**
	     * Collects the ids of every loaded row in list order; list must be non-null.
	     */
	    public List getIdByList(){
	    	List l=new ArrayList();
	         
	    	 for (int i = 0; i < list.size(); i++) {
	    		 GmoodleMdlCourseCategories o= list.get(i);
	    		 l.add(o.getId());
			}	    	
	    	 return l;
	    }	
	
	/**
	 * Output-only converter. getAsString formats the access average from the row's sub-totals, and
	 * getAsObject returns null, so it cannot parse input.
	 */
	public Converter getFormatMediaAcessoParticipante() {
		return new Converter(){

				public String getAsString(FacesContext facesContext,
						UIComponent uiComponent, Object o) {
					GmoodleMdlCourseCategories v=(GmoodleMdlCourseCategories)o;
					if(v==null){return null;}
					
					return Format.mediaAcesso(v.getRaaccesscountSub(),v.getLogcountSub());
				}

				public Object getAsObject(FacesContext facesContext,
						UIComponent uiComponent, String o) {
					return null;
				}


			};
	}
	
	/**
	 * Returns null when the row has no racountSub, so the cell renders empty instead of formatting
	 * a missing total.
	 */
	public Converter getFormatParticipante() {
		return new Converter(){

				public String getAsString(FacesContext facesContext,
						UIComponent uiComponent, Object o) {
					GmoodleMdlCourseCategories v=(GmoodleMdlCourseCategories)o;
					if(v==null){return null;}
					if(v.getRacountSub()==null){return null;}
					return Format.numeroParticipante(v.getRaaccesscountSub(),v.getRacountSub());
				}

				public Object getAsObject(FacesContext facesContext,
						UIComponent uiComponent, String o) {
					return null;
				}


			};
	}
	
	
	/**
	 * Same as getFormatParticipante, but uses the user-based sub-totals.
	 */
	public Converter getFormatUsuario() {
		return new Converter(){

				public String getAsString(FacesContext facesContext,
						UIComponent uiComponent, Object o) {
					GmoodleMdlCourseCategories v=(GmoodleMdlCourseCategories)o;
					if(v==null){ return null; }
					if(v.getUserracountSub()==null){return null;}
					
					return Format.numeroParticipante(v.getUserraaccesscountSub(),v.getUserracountSub());
				}

				public Object getAsObject(FacesContext facesContext,
						UIComponent uiComponent, String o) {
					return null;
				}


			};
	}
	
	
	/**
	 * Label "name/ancestors" when ancestors has a value, otherwise name alone; for example name
	 * "Math" with ancestors "Science" renders "Math/Science".
	 */
	public Converter getFormatNomePaiFilho() {
		return  new Converter(){

			public String getAsString(FacesContext facesContext,
					UIComponent uiComponent, Object o) {
				String name;

					GmoodleMdlCourseCategories v=(GmoodleMdlCourseCategories)o;
					if (v==null){return null;}
						name=v.getName();	
						if(Param.temValor(v.getAncestors())){
							 name+="/"+v.getAncestors();
						}
					return name;
				
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String param) {
				return null;
			}


		};
	}
	
	

	public List<GmoodleMdlCourseCategories> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlCourseCategories> list) {
		this.list = list;
	}


	public GmoodleMdlCourseCategories getDto() {
		return dto;
	}



	public void setDto(GmoodleMdlCourseCategories dto) {
		this.dto = dto;
	}




	public List<GmoodleMdlCourseCategories> getListAux() {
		return listAux;
	}



	public void setListAux(List<GmoodleMdlCourseCategories> listAux) {
		this.listAux = listAux;
	}



	public GmoodleMdlCourseCategoriesDTOP getDtop() {
		return dtop;
	}



	public void setDtop(GmoodleMdlCourseCategoriesDTOP dtop) {
		this.dtop = dtop;
	}



	public int getDataBase() {
		return dataBase;
	}



	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
	}



	public String getLayoutDetalheTab() {
		return layoutDetalheTab;
	}



	public void setLayoutDetalheTab(String layoutDetalheTab) {
		this.layoutDetalheTab = layoutDetalheTab;
	}
	 
public Autorizacao getAutorizacao() {
		return autorizacao;
	}
public void setAutorizacao(Autorizacao autorizacao) {
	this.autorizacao = autorizacao;
} 
public long getModulo() {
	return modulo;
}
public void setModulo(long modulo) {
	this.modulo = modulo;
}

public Menssages getMensagem() {
	return mensagem;
}



public void setMensagem(Menssages mensagem) {
	this.mensagem = mensagem;
}




/**
 * Built once from the session's memory and database paging sizes, or with default sizes if the
 * session is missing or anything throws. Returns null if there is no paginator yet and no request.
 */
public Paginacao getPaginacao() {
	try {  
		if(paginacao==null && getRequest()!=null){		
			Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			if(sessao!=null){
				paginacao=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				paginacao.setRowsDbMax(sessao.getPaginarBDRowsMax());
			}else{
				paginacao=new Paginacao();
			}
		}
	} catch (Exception e) {
			paginacao=new Paginacao();
	}
	return paginacao;	
}

public void setPaginacao(Paginacao paginacao) {
	this.paginacao = paginacao;
}

 

public boolean isPesquisarInstancia() {
	return pesquisarInstancia;
}

public void setPesquisarInstancia(boolean pesquisarInstancia) {
	this.pesquisarInstancia = pesquisarInstancia;
}

public boolean isCtrSelectAllCheckBox() {
	return ctrSelectAllCheckBox;
}

public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
	this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
}
public Map<Long, Boolean> getItemCheckBox() {
	return itemCheckBox;
}
public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
	this.itemCheckBox = itemCheckBox;
}
/**
 * Recounts the ticked ids on each call instead of returning the stored field.
 */
public int getCountItemCheckBoxSelected() {
	return getIdItemCheckBoxSelected().size();
}
public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
	this.countItemCheckBoxSelected = countItemCheckBoxSelected;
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

public void setExecFromJsp(boolean execExternoJsp) {
	this.execFromJsp = execExternoJsp;
}

public String getLayoutInfoPanelBar() {
	return layoutInfoPanelBar;
}



public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
	this.layoutInfoPanelBar = layoutInfoPanelBar;
}

public boolean isSearchWithSubCategory() {
	return searchWithSubCategory;
}

public void setSearchWithSubCategory(boolean searchWithSubCategory) {
	this.searchWithSubCategory = searchWithSubCategory;
}


public SelectItem[] getItem() {
	return item;
}
@Override
public void setItem(SelectItem[] item) {
	this.item = item;
}

/**
 * Built lazily on first read, so the options exist before the page first renders them.
 */
public Collection getItemReportTypeEnrol() {
	if(itemReportTypeEnrol==null){
		initItemReportTypeEnrol();
	}	
	return itemReportTypeEnrol;
}

public void setItemReportTypeEnrol(Collection itemReportTypeEnrol) {
	this.itemReportTypeEnrol = itemReportTypeEnrol;
}

public String getReportTypeEnrol() {
	return reportTypeEnrol;
}

public void setReportTypeEnrol(String reportTypeEnrol) {
	this.reportTypeEnrol = reportTypeEnrol;
}

/**
 * Same lazy initialisation as the enrollment report options.
 */
public Collection getItemReportTypeGrade() {
	if(itemReportTypeGrade==null){
		initItemReportTypeGrade();
	}	
	return itemReportTypeGrade;
}

public void setItemReportTypeGrade(Collection itemReportTypeGrade) {
	this.itemReportTypeGrade = itemReportTypeGrade;
}

public String getReportTypeGrade() {
	return reportTypeGrade;
}

public void setReportTypeGrade(String reportTypeGrade) {
	this.reportTypeGrade = reportTypeGrade;
}

public ReportData getReportData() {
	return reportData;
}

 
public void setReportData(ReportData reportData) {
	this.reportData = reportData;
}


/**
 * Resolved on first read through TorrerexUtil when appName has no value, then cached.
 */
public String getAppName() {
	if(!Param.temValor(appName)){
		appName=TorrerexUtil.getApplicationName();
	}
	return appName;
}
 

public void setAppName(String appName) {
	this.appName = appName;
}

}
