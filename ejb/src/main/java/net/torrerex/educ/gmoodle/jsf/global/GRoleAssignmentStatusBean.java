/*
 * Backs a JSF page for GmoodleRoleAssignmentStatus records. The constructor captures the current
 * request, prepares an empty dto tied to the session's entity, and then connects to either a local
 * or a remote EJB facade found through JNDI. Every data method checks the FabricaConexao type and
 * calls whichever facade was looked up. `list` is shared state: initList or initDados fills it,
 * and initItem, the checkbox methods and setDto(Long) read it, so it must be loaded before they
 * run. After fecharConexao, getConexao must run again before any further data call.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleRoleAssignmentStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GRoleAssignmentStatusBean extends TorrerexJsfBeanChaveNumeroAdapter {
	private GmoodleRoleAssignmentStatus dto;
	private List<GmoodleRoleAssignmentStatus>list;
	private GmoodleRoleAssignmentStatusFacadeRemote remoteBeans;
	private GmoodleRoleAssignmentStatusFacadeLocal localBeans;
	private SelectItem[] item;
	private HttpServletRequest request;
	
	/**
	 * The request must be set first, because initDto takes the session id from it and getConexao
	 * reads the session from it.
	 */
	public GRoleAssignmentStatusBean() throws Exception{
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		this.initDtop();
		this.getConexao();
	}
	
	/**
	 * Sets no request, dto or connection, so the caller must supply them before using any data
	 * method.
	 */
	public GRoleAssignmentStatusBean(boolean vazio)throws Exception{}
	
	
	/**
	 * Each call builds a fresh FabricaConexao. The session's default connection overrides the
	 * factory's type only when that value is non-zero, and its properties only when they are
	 * non-null; without a session or default connection, the factory keeps its own defaults.
	 */
	public void getConexao() throws Exception {
		 Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		 this.setFabricaConexao(new FabricaConexao());
		 if(sessao != null && sessao.getConexaoPadrao() != null) {
			  if(sessao.getConexaoPadrao().getConexao() != 0){
					this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				}
				
				if(sessao.getConexaoPadrao().getConf() != null) {
					this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}
		 }
		
		// The factory's own getConexao runs before its type is read to choose the facade below.
		this.getFabricaConexao().getConexao();
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 // The lookup receives the server version, the EAR name, the module prefix, the bean
			 // name and the interface class name; only the facade matching the type is filled, and
			 // the other one stays null.
			 localBeans = (GmoodleRoleAssignmentStatusFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-gmoodle-ejb/","GmoodleRoleAssignmentStatusFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal");
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans = (GmoodleRoleAssignmentStatusFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-gmoodle-ejb/","GmoodleRoleAssignmentStatusFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleRoleAssignmentStatusFacadeRemote");
		 }
	}


	/**
	 * Passes the flag to the active facade; with neither connection type, the call does nothing.
	 */
	public void configGenerateIdManually(boolean config){
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 localBeans.setGenerateIdManually(config);
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans.setGenerateIdManually(config);
		 }
	}
	
	/**
	 * Drops the factory and both facades, so data methods must not run until getConexao has been
	 * called again.
	 */
	public void fecharConexao(){
		this.setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}

	/**
	 * Replaces `list` with every record from the facade and stores its size as qlist for the view.
	 */
	public void initList() throws Exception {
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 this.setList(localBeans.findAll());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 this.setList(remoteBeans.findAll());
		 }
		 this.setQlist(this.getList().size());
	}
	
	
	public void initItem() throws Exception{
		// Loads the list only when it has never been loaded, so an existing list is reused without
		// a fresh query.
		if(this.getList() == null)initList();
		
		SelectItem[] item = new SelectItem[this.getList().size()];
		for (int i = 0; i < this.getList().size(); i++) {
			GmoodleRoleAssignmentStatus v = this.getList().get(i); 
			// Each option uses the record id as its value and the name as its label, in list
			// order; an empty list gives an empty array.
			item[i] = new SelectItem(v.getId(),v.getName());  
		}
		setItem(item);
	}
	
	@Override
	public void initDto(){
		this.setDto(new GmoodleRoleAssignmentStatus());
		// The entity set here scopes the later duplicate checks, which pass dto.getEntity() to the
		// facade.
		this.getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
	}

	public void selectAllCheckBox(){
		for (int i = 0; i < list.size(); i++) {
			GmoodleRoleAssignmentStatus s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			// The select-all flag is set inside the loop, so on an empty list it keeps its
			// previous value.
			this.setCtrSelectAllCheckBox(true);
		}
				
	}
	
	public void unselectAllCheckBox(){
		for (int i = 0; i < list.size(); i++) {
			GmoodleRoleAssignmentStatus s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
				
	}
	
	public void setDtoByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		// Only the first selected id is used; it is converted through toString into a Long and
		// then looked up in `list`.
		if(list != null && !list.isEmpty())	this.setDto(new Long(list.get(0).toString()));
	}
	
	public void setDto(Long id){
		for (int i = 0; i < list.size(); i++) {
			GmoodleRoleAssignmentStatus v = list.get(i); 
			// Compares by long value rather than by Long identity; when no record matches, dto
			// keeps its previous value.
			if(v.getId().longValue()== id.longValue()){
				this.setDto(v);
				break;
			}
				
		}
	}
	
	public boolean exist(Long id) throws Exception {
		boolean existe = false;
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 existe = localBeans.exist(id);
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 existe = remoteBeans.exist(id);
		 }
		return existe;
	}
	
	/**
	 * Asks the facade whether a record with the dto's name already exists for the dto's entity
	 * before a create.
	 */
	public boolean checkDuplicacaoCadastro() throws Exception {
		boolean existe = false;
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 existe = localBeans.existCreate(this.getDto().getEntity(),this.getDto().getName());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){					
			 existe = remoteBeans.existCreate(this.getDto().getEntity(),this.getDto().getName());
		 }
		return existe;
	}
	
	/**
	 * The same check for an edit, which also passes the dto's id.
	 */
	public boolean checkDuplicacaoEdit() throws Exception {
		boolean existe = false;
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 existe = localBeans.existEdit(this.getDto().getEntity(),this.getDto().getId(),this.getDto().getName());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){					
			 existe = remoteBeans.existEdit(this.getDto().getEntity(),this.getDto().getId(),this.getDto().getName());
		 }
		return existe;
	}
	
	public String salvar() throws Exception {
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 localBeans.create(this.getDto());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans.create(this.getDto());
		 }		
		// Returning null as the action outcome makes JSF redisplay the current view.
		return null;
	}
	
	public String salvar(List<GmoodleRoleAssignmentStatus> list) throws Exception {
		for (int i = 0; i < list.size(); i++) {
			GmoodleRoleAssignmentStatus o = list.get(i);
			// A record is created only when exist reports that its id is absent, so records
			// already stored are skipped rather than created again.
			if(!this.exist(o.getId())){
					 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
						 localBeans.create(o);
					 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
						 remoteBeans.create(o);
					 }	
				
			}
		}
			
		return null;
	}

	public String editar() throws Exception {		
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 localBeans.edit(this.getDto());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans.edit(this.getDto());
		 }	
		return null;
	}

	public String apagar() throws Exception {		
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 localBeans.remove(this.getDto());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans.remove(this.getDto());
		 }	
		return null;
	}
	
	public String apagarVarios() throws Exception {		
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			 // Deletes every record whose checkbox is currently selected, passing the list of ids
			 // to the facade.
			 localBeans.remove(this.getIdItemCheckBoxSelected());
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 remoteBeans.remove(this.getIdItemCheckBoxSelected());
		 }	
		return null;
	}
	
	/**
	 * Returns null when the connection type matches neither facade.
	 */
	public GmoodleRoleAssignmentStatus find(Long id) throws Exception{
		GmoodleRoleAssignmentStatus r = null;
		 if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.find(id);
		 } else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			 r = remoteBeans.find(id);
		 }
		 return r;
	}
	
	/**
	 * Always reloads from the facade, unlike initItem alone, which keeps an already loaded list.
	 */
	public void initDados() throws Exception{
		this.initList();
		this.initItem();
	}
	
	/**
	 * @return the list
	 */
	public List<GmoodleRoleAssignmentStatus> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<GmoodleRoleAssignmentStatus> list) {
		this.list = list;
	}

	/**
	 * @return the dto
	 */
	public GmoodleRoleAssignmentStatus getDto() {
		return dto;
	}

	/**
	 * @param dto the dto to set
	 */
	public void setDto(GmoodleRoleAssignmentStatus dto) {
		this.dto = dto;
	}

	/**
	 * @return the item
	 */
	public SelectItem[] getItem() {
		return item;
	}

	/**
	 * @param item the item to set
	 */
	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	/**
	 * @return the request
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * @param request the request to set
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
