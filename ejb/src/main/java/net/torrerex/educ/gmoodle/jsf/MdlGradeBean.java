/*
 * Backs a JSF page that lists grade records, either through an EJB facade or by querying a
 * portal's own database over SQL, and tracks which rows the user has checked. Construction reads
 * the request, resets the search filter, resolves the facade and loads default settings. Each
 * query method sends its call to the local or the remote facade, according to the connection type.
 * pesquisar copies the paging bounds into the filter, then takes the facade path (dataBase 10) or
 * the direct portal path (dataBase 20). Checkbox state is a map from record id to flag, which the
 * selection helpers turn into id lists, the current dto or listAux.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeGradesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive makes ajax4jsf keep this bean's state across requests, so the list, the filter and the
 * checkbox map live on between postbacks.
 */
@KeepAlive
public class MdlGradeBean  extends TorrerexJsfBeanChaveNumeroAdapter  implements Serializable{
	private GmoodleMdlGradeGrades dto;
	private GmoodleMdlGradeGradesDTOP dtop;
	private List<GmoodleMdlGradeGrades> list;
	private List<GmoodleMdlGradeGrades> listAux;
	private List<GmoodleMdlRoleAssignments> listAssignment;
	private GmoodleMdlGradeGradesFacadeRemote remoteBeans;
	private GmoodleMdlGradeGradesFacadeLocal localBeans;
	/**
	 * Selects the query path in pesquisar: 10 uses the EJB facade, 20 opens a SQL connection to
	 * the portal's database; initConf may overwrite this default.
	 */
	private int dataBase = 10;
	private javax.faces.model.SelectItem item[];
	private Converter formatParticipante;
	private Converter formatMediaAcessoParticipante;
	private Converter nomeAtividade;
	private int fontePesquisa = 10;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private HttpServletRequest request;
	/**
	 * When true, refreshRequest keeps the stored request and pesquisar returns without adding
	 * Faces error messages.
	 */
	private boolean execFromJsp = false;
	
	
	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps a grade record id to whether its row is checked; unchecking stores false rather than
	 * removing the key.
	 */
	private Map<Long,Boolean> itemCheckBox = new HashMap<Long,Boolean>();
	private int countItemCheckBoxSelected;
	
	private java.lang.Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	private String layoutDetalheTab = "ROLE_ASS";
	
	/**
	 * Order matters: the request must be set before initDtop reads the session id from it, and
	 * initConf must run after initDtop because it writes the default portal into the new filter.
	 */
	public MdlGradeBean () throws Exception {
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
		initDtop();
	    getConexao();
   
	    setAutorizacao(new PrivilegioBean().getCourse());
	    initConf();	
	    
	}
	
	/**
	 * With nivel 1 this does the same setup as the default constructor but skips initConf, so
	 * dataBase stays 10; any other nivel leaves request, filter and connection unset, and the
	 * facade methods then connect lazily.
	 */
	public MdlGradeBean (int nivel) throws Exception {
		if(nivel==1){
			setRequest(HttpRequest.getRequest());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			initDto();
			initDtop();
		    getConexao();
	   
		    setAutorizacao(new PrivilegioBean().getCourse());
		}
	  
	    
	}
	
	
	/**
	 * Only one facade reference is set, by getConexao; if the connection type is neither local nor
	 * remote, the list is left unchanged.
	 */
	public void initList() throws Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
			this.setList(localBeans.findAll());
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			this.setList(remoteBeans.findAll());
		  }
	}
		
	/**
	 * Builds a fresh FabricaConexao from the session's default connection, overriding the type
	 * only when it is non-zero and the properties only when present, then looks up the facade
	 * matching that type.
	 */
	public void getConexao() throws Exception {
		refreshRequest();
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
		setFabricaConexao(new FabricaConexao());		
		if(sessao!=null){
			if(sessao.getConexaoPadrao()!=null){
				if(sessao.getConexaoPadrao().getConexao()!=0)getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				if(sessao.getConexaoPadrao().getConf()!=null)getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// The connection is opened before the type is read, so the lookups below use the type
		// resolved here.
		getFabricaConexao().getConexao();
		
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
	    	 localBeans = (GmoodleMdlGradeGradesFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal");		
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			  remoteBeans = (GmoodleMdlGradeGradesFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeGradesFacadeRemote");
		  }
	}
		
	/**
	 * Marks only the rows in the current page, the inclusive index range X..Y that Paginacao
	 * computes from the list size; list must be non-null.
	 */
	public void selectAllCheckBox(){
		this.getPaginacao().getXY(list.size());
		for(int i = this.getPaginacao().getX(); i<=this.getPaginacao().getY(); i++){
			GmoodleMdlGradeGrades s  = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Sets every row of the current list to false, so getIdItemCheckBoxSelected skips them; keys
	 * for ids no longer in the list keep their flags.
	 */
	public void unselectAllCheckBox(){
		if(list==null)return;
		for(int i = 0; i<list.size(); i++){
			GmoodleMdlGradeGrades s  = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}
	
	/**
	 * Selected ids come from HashMap iteration, so when several rows are checked the one loaded
	 * into dto is not tied to list order.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		if(list==null || list.isEmpty())return;
		this.setDto(new Long(list.get(0).toString()));
	}
	
    /**
     * Linear scan of list for a matching id; list must be non-null, and when no row matches dto
     * keeps its previous value.
     */
    public void setDto(Long id){
		for(int i = 0; i<this.getList().size(); i++){
			GmoodleMdlGradeGrades v = this.getList().get(i);
			if(v.getId().longValue()==id.longValue()){
				this.setDto(v);
				break;
			}
		}
		
	}	

	/**
	 * Because setDto(Long) leaves dto unchanged on a miss, the id check below is required: with
	 * ids [7, 9] checked and only row 7 in list, pass 7 adds row 7, pass 9 leaves dto at row 7,
	 * the ids differ, and nothing is added. dto ends as the last matched row.
	 */
	public void setListAuxByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		this.setListAux(new ArrayList<GmoodleMdlGradeGrades>());
		if(list==null)return;
		
		for(int i = 0; i<list.size(); i++){
			Long idSel = new Long(list.get(i).toString());
			this.setDto(idSel);
			if (getDto() != null && idSel.equals(getDto().getId())) {
				this.getListAux().add(this.getDto());
			}
		}
     }

	
	
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap<Long,Boolean>();
	}
	/**
	 * Returns the keys whose flag is true, in HashMap iteration order; an empty map gives an empty
	 * list, never null.
	 */
	public List getIdItemCheckBoxSelected(){
	    List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if((Boolean)pairs.getValue()){
	        	l.add(pairs.getKey());
	        }
	    }
	    return l;
	}
	
	/**
	 * Same selection as getIdItemCheckBoxSelected, but stores the result in ids instead of
	 * returning it.
	 */
	public void setIdsByItemCheckBoxSelected(){
	    List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if((Boolean)pairs.getValue()){
	        	l.add(pairs.getKey());
	        }
	    }
	    setIds(l);
	}
		
	
	public void initListAux() throws Exception{
		setListAux(new ArrayList<GmoodleMdlGradeGrades>());
	}
	
	
	/**
	 * Connects lazily when no FabricaConexao exists yet; returns null if the connection type is
	 * neither local nor remote.
	 */
	public List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null)  this.getConexao();
		List<GmoodleMdlGradeGrades> r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
			 r = localBeans.search(pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.search(pesq);
		  }
		return r;
	  }
	
	public Long searchCount(GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null)  this.getConexao();
		Long r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
			 r = localBeans.searchCount(pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.searchCount(pesq);
		  }
		return r;	
	}
	
	/**
	 * The Statement and portal are passed through unchanged; the caller owns the Statement and
	 * closes it, as pesquisar does in its finally block.
	 */
	public List<GmoodleMdlGradeGrades> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null)  this.getConexao();
		List<GmoodleMdlGradeGrades> r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
			 r = localBeans.searchRemote(stm,portal,pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.searchRemote(stm,portal,pesq);
		  }
		return r;
	  }
	
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null)  this.getConexao();
		Long r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {			
			 r = localBeans.searchCountRemote(stm,portal,pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.searchCountRemote(stm,portal,pesq);
		  }
		return r;	
	}
	
	/**
	 * Returns 0 when the connection type matches neither facade.
	 */
	public int deleteByIdPortal(java.lang.Long idPortal)throws Exception{
		 if (this.getFabricaConexao() == null) this.getConexao();  
		  
		  int r =0;
		  if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){ 
				r = localBeans.deleteByIdPortal(idPortal);
		  }
		  else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){ 
				r = remoteBeans.deleteByIdPortal(idPortal);
		  }
		  return r;
	}
	
	
	public List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null) this.getConexao();
		List<GmoodleMdlRoleAssignments> r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {		 
			 r = localBeans.searchAssignment(pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.searchAssignment(pesq);
		  }
		return r;
	  }
	
	public Long searchUserCount(GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null) this.getConexao();
		Long r = null;
	  	if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {	
			 r = localBeans.searchUserCount(pesq);
		  }else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			 r = remoteBeans.searchUserCount(pesq);
		  }
		return r;	
	}
	
	public String exibirDetalhe()throws Exception{
    	refreshRequest();
    	limparDtopRequest();
		return null;
	}
	
	
	/**
	 * Fetches each related bean through GestorRequest, resets its filter, and stores it back in
	 * the request under the name the pages use; the course modules bean is reset without being
	 * stored back.
	 */
	public void limparDtopRequest()throws Exception{
		MdlGroupsMembersBean mdlMdlGroupsMembers =  GestorRequest.getGroupsMembers(1);
		mdlMdlGroupsMembers.initDtop();
		HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);

		MdlLogBean mdlLog =  GestorRequest.getMdlLog(1);
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
		mdlCourseModules.initDtop();
		
		MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
		mdlCourse.initDtop();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
		
		MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections(1);
		mdlCourseSections.initDtop();
		HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
		
		MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
		mdlUser.initDtop();
		HttpRequest.setRequest("mdlUser", mdlUser);
		
		PortalBean portal = GestorRequest.getPortal(1);
		portal.initDtop();
		HttpRequest.setRequest("portal", portal);
	}
	
	
	
	/**
	 * Checkboxes are cleared first because the list is about to be replaced and old page indexes
	 * no longer apply. The database paging window is computed and copied into the filter before
	 * the count and search run, so both use the same bounds.
	 */
	public String pesquisar()throws Exception{
		this.unselectAllCheckBox();
		refreshRequest();
		this.getPaginacao().enableMaxRowBd();
		this.getPaginacao().updateXyDbByIndex();		
		this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
		this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());
		
		
		// The count goes into Paginacao before the list is loaded, so paging controls reflect the
		// total rows rather than the size of one page.
		if(this.getDataBase()==10){
			this.getPaginacao().initDb(searchCount(this.getDtop()));
			setList(search(this.getDtop())); 
		} else if(this.getDataBase()==20){		
			// Without a portal there is nothing to connect to: page callers get an error message,
			// JSP callers receive "10" instead.
			if(getDtop().getIdPortal()==null){
				if(!this.isExecFromJsp()){
					this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
					return null;
				} else {
					return "10";
				}
			}
			// The portal entity is looked up from dtop when dto has none or holds another portal, so
			// the connection follows the portal currently selected in the filter.
			if(getDto()!=null && (getDto().getIdPortal()==null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))){
				PortalBean portal = new PortalBean(2);
				getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
			}
			// con and stm start as null so the finally block closes only what was actually opened,
			// even when getting the connection fails.
			Connection con = null;
			Statement stm  = null;		
			try {
				con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
				stm = con.createStatement();				
				// portals older than 1.9 are queried grade item by grade item, without pagination
				if(ChaveTree.getOrdem(getDto().getIdPortal().getVersao()) < ChaveTree.getOrdem("1.9")){
					// With the bounds cleared, each per-item query returns all its rows, and
					// Paginacao.initDb is not called in this branch.
					getDtop().setPaginarX(null);
					getDtop().setPaginarY(null);
					MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(1);
					mdlGradeItems.setDataBase(this.getDataBase());
					mdlGradeItems.setDataBase(this.getDataBase());
					mdlGradeItems.setList(mdlGradeItems.searchRemote(stm,getDto().getIdPortal(), mdlGradeItems.getDtop()));
					List<GmoodleMdlGradeGrades> lgrade = new ArrayList<GmoodleMdlGradeGrades>();
					if(mdlGradeItems.getList()!=null){
						for(int i = 0; i<mdlGradeItems.getList().size(); i++){
							GmoodleMdlGradeItems it = mdlGradeItems.getList().get(i);
							// The filter is reused for every grade item, so module, item id and
							// course are overwritten on each pass and the results are appended to
							// lgrade.
							getDtop().setModulo(it.getItemmodule());
							getDtop().setItemid(it.getIdItem());
							getDtop().setCourse(it.getCourse().getIdCourse());
							lgrade.addAll(searchRemote(stm,getDto().getIdPortal(), getDtop()));
						}
					}
					setList(lgrade); 		

				}else{
					this.getPaginacao().initDb(searchCountRemote(stm,getDto().getIdPortal(), this.getDtop()));
					setList(searchRemote(stm,getDto().getIdPortal(), this.getDtop())); 		
				}
			}catch (Exception e) {
				e.printStackTrace();
				if(!this.isExecFromJsp()){
					this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
				}
				return null;
			} finally{
				if(stm!=null)stm.close();
				if(con!=null)con.close();
			}
		
		}
		return null;
		
	}
	
	

	/**
	 * Unlike pesquisar, this neither clears checkboxes nor enables the maximum database row count;
	 * it reuses the current paging index to load role assignments and the user count.
	 */
	public String pesquisarMatricula()throws Exception{
		this.getPaginacao().updateXyDbByIndex();		
		this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
		this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());
		
		if(this.getDataBase()==10){
			this.getPaginacao().initDb(searchUserCount(this.getDtop()));
			setListAssignment(searchAssignment(this.getDtop())); 
		} else if(this.getDataBase()==20){		

		}
		return null;
	}
	

	
	/**
	 * Failures while reading the current request are printed and the previously stored request is
	 * kept.
	 */
	public void refreshRequest(){
		if(!this.isExecFromJsp()){
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			} 		
		}
	}
	
    public void initDto(){
    	setDto(new GmoodleMdlGradeGrades());
	}
	
	/**
	 * The filter is tagged with the session id taken from the request, so refreshRequest runs
	 * first to make that request current.
	 */
	public void initDtop(){
		refreshRequest();
		this.setDtop(new GmoodleMdlGradeGradesDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}
	
	public void initDtoCollection(){
	}
	
	
	/**
	 * Reads defaults from ConfGeralBean; when its default connection is set, dataBase follows it,
	 * and for 20 the default portal is written into the filter.
	 */
	public void initConf()throws Exception{
		ConfGeralBean confGeral = new ConfGeralBean(this.getRequest());
		if(confGeral.getConexaoPadrao()!=null){
			this.setDataBase(confGeral.getConexaoPadrao());
			if(this.getDataBase()==20){
				this.getDtop().setIdPortal(confGeral.getPortalPadrao());
			}
		}
	}
	
	
	public Converter getFormatParticipante(){
		return new Converter(){
	        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object object){
	            GmoodleMdlGradeGrades v = (GmoodleMdlGradeGrades) object;
	           if (v == null)return null;
	           return null; 
	        }
	        public Object getAsObject(FacesContext facesContext, UIComponent UIComponent, String nome){
	            return null;
	        }
	    };
	}
	
	public Converter getFormatMediaAcessoParticipante(){
		return new Converter(){
	        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object object){
	        	GmoodleMdlGradeGrades v = (GmoodleMdlGradeGrades) object;
	           if (v == null){return null;}
	           return null;
	        }
	        public Object getAsObject(FacesContext facesContext, UIComponent UIComponent, String nome){
	            return null;
	        }
	    };
	}
	
	/**
	 * Casts the value to a log entry and returns the module name found under its cmid; a lookup
	 * failure is swallowed and yields null, as does a null value.
	 */
	public Converter getNomeAtividade(){
		return new Converter(){
	        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object object){
	            GmoodleMdlLog v = (GmoodleMdlLog) object;
	           if (v == null)return null;
	           MdlCourseModulesBean mdlCourseModules = null;
	           try {
				mdlCourseModules= GestorRequest.getMdlCourseModules();
			} catch (Exception e) {
			}
			  if(mdlCourseModules==null)return null;
	           return mdlCourseModules.getMname().get(v.getCmid());
	        }
	        public Object getAsObject(FacesContext facesContext, UIComponent UIComponent, String nome){
	            return null;
	        }
	    };
	}

	public List<GmoodleMdlGradeGrades> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlGradeGrades> list) {
		this.list = list;
	}

	public GmoodleMdlGradeGrades getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlGradeGrades dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlGradeGrades> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlGradeGrades> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlGradeGradesDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlGradeGradesDTOP dtop) {
		this.dtop = dtop;
	}


	public int getDataBase() {
		return dataBase;
	}

	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
	}


	public javax.faces.model.SelectItem[] getItem() {
		return item;
	}

	@Override
	public void setItem(javax.faces.model.SelectItem[] item) {
		this.item = item;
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
	 * Created lazily from the session's paging sizes, with default Paginacao when the session is
	 * absent or reading it throws; if the request is null and nothing was created yet, this
	 * returns null.
	 */
	public Paginacao getPaginacao() {
		try {
			if(paginacao==null && getRequest()!=null){
				Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao!=null){
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows() ,sessao.getPaginarMemoriaMaxPages());
				}else {
					paginacao = new Paginacao();
				}		
			}
		}catch(Exception e){
			paginacao = new Paginacao();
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
	 * Counted live from the checkbox map on every call; the stored field is never read.
	 */
	public int getCountItemCheckBoxSelected() {
		return getIdItemCheckBoxSelected().size();
	}

	public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
		this.countItemCheckBoxSelected = countItemCheckBoxSelected;
	}

	public java.lang.Long getId() {
		return id;
	}

	public void setId(java.lang.Long id) {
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

	public String getLayoutDetalheTab() {
		return layoutDetalheTab;
	}

	public void setLayoutDetalheTab(String layoutDetalheTab) {
		this.layoutDetalheTab = layoutDetalheTab;
	}

	public int getFontePesquisa() {
		return fontePesquisa;
	}

	public void setFontePesquisa(int fontePesquisa) {
		this.fontePesquisa = fontePesquisa;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	
	public List<GmoodleMdlRoleAssignments> getListAssignment() {
		return listAssignment;
	}

	public void setListAssignment(List<GmoodleMdlRoleAssignments> listAssignment) {
		this.listAssignment = listAssignment;
	}

	public boolean isExecFromJsp() {
		return execFromJsp;
	}

	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}
	

}
