/*
 * JSF backing bean for agenda log records. getConexao reads the connection settings from the
 * "_TORREREX_SESSAO" session attribute, which GAcesso.gerarSesao stores. It then uses a JNDI
 * lookup to bind either the local or the remote facade, depending on the connection type. Every
 * data method checks that same type and sends the call to the matching facade. If the type is
 * neither RMI_LOCAL nor RMI_REMOTE, those methods do nothing and return null or 0. The selection
 * methods match checkbox ids from the superclass against the list loaded by initList, so initList
 * must run before them.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GAgendaLogBean extends TorrerexJsfBeanChaveNumeroAdapter {
	
	/*
    @uml.property  name="dto"
    @uml.associationEnd  
    */
	private GmoodleAgendaLog dto;
	
	
	
	/**
	 * Filter object whose entity is the request's session id. Only the no-argument constructor
	 * fills it, through initDtop.
	 */
	private GmoodleAgendaLogDTOP dtop;
	
	
	/*
	@uml.property  name="list"
	@uml.associationEnd    
	 */
    private List<GmoodleAgendaLog> list;
	/**
	 * @uml.property  name="listAux"
	 */
	private List<GmoodleAgendaLog> listAux;
	
	/**
	 * getConexao sets only one of the two facades, chosen by the connection type. The other one
	 * stays null.
	 */
	private GmoodleAgendaLogFacadeRemote remoteBeans;
	
	private GmoodleAgendaLogFacadeLocal localBeans;	
	

    
    /**
     * @uml.property  name="request"
     */
    private HttpServletRequest request;
	
	/**
	 * The request must be set first, because initDtop and getConexao both read it through
	 * getRequest().
	 */
	public GAgendaLogBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
	}
	
	/**
	 * This constructor skips initDtop, so dtop stays null until a caller sets it.
	 */
	public GAgendaLogBean(HttpServletRequest request) throws Exception {
		setRequest(request);
		initDto();
		getConexao();
	}	
	
	/**
	 * Leaves every field unset. Callers must call setRequest and then getConexao before using any
	 * data method.
	 */
	public GAgendaLogBean(boolean vazio) throws Exception {
		
	}		
	
	/**
	 * Like the boolean constructor, this one initializes nothing.
	 */
	public GAgendaLogBean(int nivel) {
		
	}
	
	
	
	/**
	 * Replaces list with every record the facade returns. The selection and lookup methods below
	 * search only this list.
	 */
	public  void initList() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());		
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		}
	}
	
	
	public void  getConexao() throws Exception {
		
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		
		if(sessao != null && sessao.getConexaoPadrao() != null ) {
			// A connection type of 0 or a null configuration leaves the factory's own defaults in
			// place.
			if(sessao.getConexaoPadrao().getConexao() != 0)getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf() != null)getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		}
		getFabricaConexao().getConexao();

		
		// The lookup receives the server version, the EAR name, the module prefix, the bean name
		// and the fully qualified interface name. The cast must match the type branch taken here.
		if(getFabricaConexao().getTipo()  == FabricaConexao.RMI_LOCAL) { 
	          localBeans = (GmoodleAgendaLogFacadeLocal) 
	          getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogFacadeLocal"); 
		} else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
	          remoteBeans = (GmoodleAgendaLogFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogFacadeRemote"); 
		 }
	}
	
	
	

	/**
	 * The flag is set inside the loop, so with an empty list it keeps its old value. The list must
	 * have been loaded by initList.
	 */
	public void selectAllCheckBox(){
		for(int i=0; i < list.size(); i++) {
			GmoodleAgendaLog s = list.get(i);
    		getItemCheckBox().put( s.getId(), true);
    		setCtrSelectAllCheckBox(true);
    	}
	}
	
	public void unselectAllCheckBox(){
		for(int i=0; i < list.size(); i++) {
			GmoodleAgendaLog s = list.get(i);
    		getItemCheckBox().put( s.getId(), false);
    		setCtrSelectAllCheckBox(false);
    	}
	}	
	
	
	

	
	/**
	 * Seta dto de acordo com o item selecionado na pagina jsf.
	 * */
	public void setDtoByItemCheckBoxSelected() {
		
		// Uses only the first selected id. An empty selection leaves the dto unchanged.
		List list = getIdItemCheckBoxSelected();
		
		if(list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}
	}	
	
	
	
	
	/**
	 * Linear search that stops at the first record whose id matches. If no record matches, dto
	 * keeps its previous value.
	 */
	public void setDto(Long id) { 
		for(int i =0; i < this.getList().size(); i++){
			GmoodleAgendaLog v = this.getList().get(i);
			if(v.getId() == id.longValue()) {
				setDto(v);
				break; 
			}
		}
	}
	
	
	   /**
	    Seta lista auxiliar de dto de acordo com os itens selecionados na pagina jsf pelo CheckBox 
	     */
	public void setListAuxByItemCheckBoxSelected() {
		
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList());
		if(list != null) {
			for(int i=0; i < list.size(); i++) {
				// setDto keeps the old dto when the id is not in the list, so the check below
				// confirms a match before adding. Example: with selected ids [5, 9] and only 5
				// loaded, dto is record 5 after the first pass. For 9, dto is still record 5, 5 is
				// not 9, and nothing is added a second time.
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				if(getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
			}
		}
	}	
	


	
	   /**
		Salva o dto atual no banco de dados 
		@return  string
	    @throws  Exception    
	    */
	    public String salvar() throws Exception {
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		localBeans.create(getDto());
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		remoteBeans.create(getDto());
	    	}
	    	return null;
	    }
	
	    /**
	     * Edita o dto atual no banco de dados 
	     * @return  string
	     * @throws  Exception
	     */
	    public String editar() throws Exception {
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		localBeans.edit(getDto());	
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		remoteBeans.edit(getDto());
	    	}
	    	return null;
	    }
	
	    /**
	     * Exclui um unico dto do bando de dados 
	     * @return  string
	     * @throws  Exception    
	     */
	    public String excluir() throws Exception {
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		localBeans.remove(getDto());
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		remoteBeans.remove(getDto());
	    	}
	    	return null;
	    }
	    
	    
	    /**
	    Exclui varios dtos do banco de dados, de acordo com os itens selecionados na pagina jsf pelo CheckBox 
	    @return  string
	    @throws  Exception  
		 */

	    public String excluirVarios() throws Exception{
	    	// Passes the selected ids themselves to the facade, not the matching records. The list
	    	// does not need to be loaded for this call.
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		localBeans.remove(getIdItemCheckBoxSelected());
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		remoteBeans.remove(getIdItemCheckBoxSelected());
	    	}
	    	return null;
	    }
	    

		
		/**
		 * Returns the count reported by the facade. It stays 0 when the connection type matches
		 * neither branch.
		 */
		public int deleteByIdPortal(Long  idPortal) throws Exception {
			int r = 0;
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		r = localBeans.deleteByIdPortal(idPortal);
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		r = remoteBeans.deleteByIdPortal(idPortal);
	    	}
			return r;
		}		
		
		
		/**
		 * Same routing as deleteByIdPortal, but the rows are filtered by the agenda id.
		 */
		public int deleteByIdAgenda(Long  idAgenda) throws Exception {
			int r = 0;
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
				r = localBeans.deleteByIdAgenda(idAgenda);
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		r = remoteBeans.deleteByIdAgenda(idAgenda);
	    	}
			return r;
		}				
		
	public void initListAux() throws Exception {
		setListAux(new ArrayList());
	}	    
	    
	    
	@Override
	public void initDto() {
		setDto(new GmoodleAgendaLog());
	}
	
	@Override
	public void initDtop() {
		setDtop(new GmoodleAgendaLogDTOP());
		// Ties the filter to the current HTTP session's id, so request must already be set.
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}	
    /*
	@return  the list
	@uml.property  name="list"
	*/
	public List<GmoodleAgendaLog> getList() {
		return list;
	}	

    /*
	@param list
	@uml.property  name="list"
	*/
	public void setList(List<GmoodleAgendaLog>  list) {
		this.list = list;
	}
	/*
	 @return  the dto
	 @uml.property  name="dto"
	*/
	public GmoodleAgendaLog getDto() {
		return dto;
	}	

	/*
	@param dto
	@uml.property  name="dto"
	*/
	public void setDto(GmoodleAgendaLog dto) {
		this.dto = dto;
	}
	/*
	 * @return  the listAux
     * @uml.property  name="listAux"
     */
	public List<GmoodleAgendaLog> getListAux() {
		return listAux;
	}
	/*
	@param listAux
    @uml.property  name="listAux"
    */
	public void setListAux(List<GmoodleAgendaLog> listAux) {
		this.listAux = listAux;
	}
	
	
	
	
	
	

	
	/*
    @return  the dtop
    @uml.property  name="dtop"
    */
    public GmoodleAgendaLogDTOP getDtop() {
    	return dtop;
    }
	
    /*
    @param dtop
    @uml.property  name="dtop"
    */
    public void setDtop(GmoodleAgendaLogDTOP dtop) {
    	this.dtop = dtop;
    }
    
	/*
	@return  the request
    @uml.property  name="request"
    */
    public HttpServletRequest getRequest() {
    	return request;
    }

    /*
    * Sets the request
    * @param request
    * @uml.property name="request"
    */
    public void setRequest(HttpServletRequest request) {
    	this.request = request;
    }









}
