/*
 * Backs a JSF page for role-assignment entities by forwarding each data operation to an EJB
 * facade. The connection factory's type selects either the local or the remote interface. Each of
 * the two request-taking constructors sets the request, creates an empty dto and a search filter
 * bound to the session entity, then calls getConexao. getConexao builds the FabricaConexao from
 * session settings and looks up the matching facade, and every forwarding method needs that lookup
 * done first. Value-returning forwarders give null or 0 when the type is neither RMI_LOCAL nor
 * RMI_REMOTE. The checkbox helpers map selected ids from the inherited item map onto rows of list,
 * so list must be loaded before they run.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleAssignmentsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlRoleAssignmentsBean extends TorrerexJsfBeanChaveNumeroAdapter {	
	/**
	 * The currently selected row; setDto(Long) replaces it only when the id is found in list.
	 */
	private GmoodleMdlRoleAssignments dto;
	/**
	 * Search filter; initDtop binds it to the session entity.
	 */
	private GmoodleMdlRoleAssignmentsDTOP dtop;
	/**
	 * Rows loaded by initList or setList; selection helpers search only this list.
	 */
	private List<GmoodleMdlRoleAssignments> list;
	/**
	 * Rows chosen by setListAuxByItemCheckBoxSelected, rebuilt on each call.
	 */
	private List<GmoodleMdlRoleAssignments> listAux;
	/**
	 * Set by getConexao only when the factory type is RMI_REMOTE.
	 */
	private GmoodleMdlRoleAssignmentsFacadeRemote remoteBeans;
	/**
	 * Set by getConexao only when the factory type is RMI_LOCAL.
	 */
	private GmoodleMdlRoleAssignmentsFacadeLocal localBeans;
	private Map<String, Boolean> mitemCadastrado;
	/**
	 * Read by getConexao for the session and by initDtop for the session entity.
	 */
	private HttpServletRequest request;
	
	public GMdlRoleAssignmentsBean() throws Exception{				
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		this.initDtop();
		this.getConexao(); 	
	}
	
	/**
	 * Order matters: initDtop reads the session entity from the request, so the request is set
	 * first.
	 */
	public GMdlRoleAssignmentsBean( HttpServletRequest request) throws Exception{				
		this.setRequest(request);
		this.initDto();		
		this.initDtop();		
		this.getConexao(); 		
	}
	
	// O parametro boolean serve apenas como diferenciacao do construtor
	// para este caso serve para informar explicitamento que nao deve ser executado a funcao  getConexao
	public GMdlRoleAssignmentsBean(boolean vazio) throws Exception
	{	                        
	}
	
	/**
	 * Any other factory type leaves list unchanged.
	 */
	public void initList() throws Exception {		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			this.setList(localBeans.findAll());
        }
       else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
    	    this.setList(remoteBeans.findAll());
       }
	}

  /**
   * Reads connection settings from the session attribute "_TORREREX_SESSAO". Without a session
   * object, or with type 0, the factory keeps its own default type. getSession() creates a session
   * when none exists.
   */
  public void getConexao() throws Exception { 
         Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
         // A new factory is created on every call, so a type or properties set earlier are
         // discarded.
         this.setFabricaConexao(new FabricaConexao());
                  		 
		 // Both the session object and its default connection must be present before either
		 // setting is copied.
		 if(sessao != null && sessao.getConexaoPadrao() != null){		 
	    	 if(sessao.getConexaoPadrao().getConexao() != 0){ 
	    		 this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
	    	 }
	    	 if(sessao.getConexaoPadrao().getConf() != null){ 
	    		 this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
	    	 }	    	 	    
		}
		 
		this.getFabricaConexao().getConexao();
		 		  
	   // tipo 10: EJB local; tipo 11: EJB remoto
	   if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
		   // The module "torrerex-gmoodle-ejb/" and bean name are fixed; the server version and
		   // EAR name come from inherited getters.
		   localBeans = (GmoodleMdlRoleAssignmentsFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlRoleAssignmentsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal");
       }
      else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
    	   remoteBeans = (GmoodleMdlRoleAssignmentsFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/","GmoodleMdlRoleAssignmentsFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleAssignmentsFacadeRemote");
       }
   }  
       
	
	
	/**
	 * Puts true for every id in list into the inherited item map; the select-all flag is set
	 * inside the loop, so an empty list leaves it unchanged.
	 */
	public void selectAllCheckBox(){	
		  int i;
		  GmoodleMdlRoleAssignments s;
		   for(i=0;i<this.list.size();i++){
			   s = this.list.get(i);
		       this.getItemCheckBox().put(s.getId(), true);	
		       this.setCtrSelectAllCheckBox(true); 
		   }
	}
		
	/**
	 * Mirror of selectAllCheckBox: puts false for every id, and an empty list leaves the flag
	 * unchanged.
	 */
	public void unselectAllCheckBox(){
		  int i;
		  GmoodleMdlRoleAssignments s;
		  for(i=0;i<this.list.size();i++){
			  s = this.list.get(i);
		       this.getItemCheckBox().put(s.getId(), false);	
		       this.setCtrSelectAllCheckBox(false); 
		  }
	}
	
	/**
	 * Only the first selected id is used; an empty selection leaves the dto unchanged.
	 */
	public void setDtoByItemCheckBoxSelected(){		
		List list  = this.getIdItemCheckBoxSelected();
		if(list != null && !list.isEmpty()){		 	
		   // The id is parsed from its text, so any element type works; a non-numeric value throws
		   // NumberFormatException.
		   this.setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Linear scan that stops at the first row with a matching id; when none matches, dto keeps its
	 * previous value.
	 */
	public void setDto(Long id) {
		int i;
		GmoodleMdlRoleAssignments v;
		for (i = 0;i < this.getList().size(); i++) {
			v = this.getList().get(i);
			if(v.getId().longValue() == id.longValue()){
				this.setDto(v);
				break;
			}
		}
	}
	
	/**
	 * For each selected id, setDto is tried and the row is added only if dto now carries that id.
	 * With selection [5, 9] and only row 5 in list, listAux is [5] and dto ends as row 5.
	 * Duplicate ids add the row twice.
	 */
	public void setListAuxByItemCheckBoxSelected(){	
		List list = this.getIdItemCheckBoxSelected();
		
		// The list is replaced even when there is no selection, so a null selection leaves listAux
		// empty.
		this.setListAux(new ArrayList());
		
		if(list != null){		 
			for(int i =0;i < list.size();i++){
			  Long idSel = new Long(list.get(i).toString());
			  this.setDto(idSel);
			  // The id check matters because setDto leaves the old dto on a miss, which would
			  // otherwise be added again.
			  if (getDto() != null && idSel.equals(getDto().getId())) {
			  	this.getListAux().add(this.getDto());
			  }
			}
		}
	}
	
	public void initListAux() throws Exception{		
		this.setListAux(new ArrayList());		
	}	

	/**
	 * Returns null if the factory type is neither local nor remote.
	 */
	public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception{
		 List<GmoodleMdlRoleAssignments> r = null;
	    if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    	r = localBeans.search(pesq);
        }
       else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
    	   r = remoteBeans.search(pesq);
       }
	    return r;
	}
	
	public java.lang.Long getMaxMdlId(java.lang.Long idPortal) throws Exception{
		Long r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getMaxMdlId(idPortal);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getMaxMdlId(idPortal);
		}
		return r;
	}

	/**
	 * The Statement and portal pass through unchanged; the facade runs the count with them.
	 */
	public java.lang.Long findCountRemoteForImport(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, int operacao, java.lang.Long filtroOperacao) throws Exception{
		Long r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		}
		return r;
	}

	/**
	 * paginarX and paginarY bound the page of rows, as with PaginarDTO windows elsewhere.
	 */
	public java.util.List<GmoodleMdlRoleAssignments> findRemoteForImport(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, int operacao, java.lang.Long filtroOperacao, java.lang.Integer paginarX, java.lang.Integer paginarY) throws Exception{
		List<GmoodleMdlRoleAssignments> r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		}
		return r;
	}

	/**
	 * Overload that filters by a list of courses and users.
	 */
	public java.util.List<GmoodleMdlRoleAssignments> findRemoteForImport(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, java.util.List courses, java.util.List users) throws Exception{
		List<GmoodleMdlRoleAssignments> r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm,portal,courses,users);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm,portal,courses,users);
		}
		return r;
	}
	
	/**
	 * Overload that filters by a single course id and a list of users.
	 */
	public java.util.List<GmoodleMdlRoleAssignments> findRemoteForImport(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, java.lang.Long course, java.util.List users) throws Exception{
		List<GmoodleMdlRoleAssignments> r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm,portal,course,users);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm,portal,course,users);
		}
		return r;
	}

	/**
	 * Returns the facade's count, or 0 when neither facade type applies.
	 */
	public int deleteByIdPortal(java.lang.Long idPortal) throws Exception{
		int r = 0;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.deleteByIdPortal(idPortal);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}

	public Long getLastTimemodified(Long idPortal) throws Exception{
		Long r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getLastTimemodified(idPortal);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getLastTimemodified(idPortal);
		}
		return r;
	}


	/**
	 * Returns the facade's result, or 0 when neither facade type applies.
	 */
	public int importUpdateCancel(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal, java.lang.Long defaultCanceledStatus, java.util.List configStatus) throws Exception{
		int r = 0;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.importUpdateCancel(stm, portal, defaultCanceledStatus, configStatus);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.importUpdateCancel(stm, portal, defaultCanceledStatus, configStatus);
		}
		return r;
	}	
	
	/**
	 * Filters by entity, portal and status list, and returns a plain List.
	 */
	public java.util.List getAllId(java.lang.Long entity, java.lang.Long idPortal, java.util.List configStatus) throws Exception{
		List r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getAllId(entity, idPortal, configStatus);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getAllId(entity, idPortal, configStatus);
		}
		return r;
	}	
	
	/**
	 * Overload that works through the caller's Statement and portal and returns a Map keyed by
	 * Long.
	 */
	public java.util.Map<Long,Long> getAllId(java.sql.Statement stm, net.torrerex.educ.gmoodle.entity.GmoodlePortal portal) throws Exception{
		Map<Long,Long> r = null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getAllId(stm, portal);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getAllId(stm, portal);
		}
		return r;
	}
	
	/**
	 * Collects the portal id of each row and skips rows without a portal. Null input gives an
	 * empty list and duplicates are kept. It does not use a facade, so it works without
	 * getConexao.
	 */
	public List getIdPortal(List<GmoodleMdlRoleAssignments> raList){
		List list = new ArrayList();
		if(raList != null){		 
			for(int i =0;i < raList.size();i++){
			  GmoodleMdlRoleAssignments ra  = raList.get(i);
			  if(ra.getIdPortal() != null)
			  	list.add(ra.getIdPortal().getId());			  
			}
			return list;
		}	
		return list;
	}
		
	@Override
	public void initDto() {
		this.setDto(new GmoodleMdlRoleAssignments());
	}
	
	/**
	 * Needs the request set, since the entity comes from its session.
	 */
	@Override
	public void initDtop(){
		this.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
		this.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
	}	
	
	public List<GmoodleMdlRoleAssignments> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlRoleAssignments> list) {
		this.list = list;
	}
	
	public GmoodleMdlRoleAssignments getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlRoleAssignments dto) {
		this.dto = dto;
	}

	public Map<String, Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	public List<GmoodleMdlRoleAssignments> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlRoleAssignments> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlRoleAssignmentsDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlRoleAssignmentsDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	

}
