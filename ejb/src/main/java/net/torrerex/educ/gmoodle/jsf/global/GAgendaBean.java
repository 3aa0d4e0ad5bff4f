package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

/**
 * JSF bean for GmoodleAgenda. Every data call goes to the local facade when the connection tipo is
 * 10 and to the remote facade when it is 11.
 */
public class GAgendaBean extends TorrerexJsfBeanChaveNumeroAdapter {
	
	/*
    @uml.property  name="dto"
    @uml.associationEnd  
    */
	private GmoodleAgenda dto;
	
	
	
	private GmoodleAgendaDTOP dtop;
	
	
	/*
	@uml.property  name="list"
	@uml.associationEnd    
	 */
    private List<GmoodleAgenda> list;
	/**
	 * @uml.property  name="listAux"
	 */
	private List<GmoodleAgenda> listAux;
	
	private GmoodleAgendaFacadeRemote remoteBeans;
	
	private GmoodleAgendaFacadeLocal localBeans;	
	

    
    /**
     * @uml.property  name="request"
     */
    private HttpServletRequest request;
	
	public GAgendaBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
	}
	
	/**
	 * Unlike the no-argument constructor, this one skips initDtop, so dtop stays null.
	 */
	public GAgendaBean(HttpServletRequest request) throws Exception {
		setRequest(request);
		initDto();
		getConexao();
	}	
	
	/**
	 * Does nothing. Request, dto and the facades stay null until the request is set and getConexao
	 * is called.
	 */
	public GAgendaBean(boolean vazio) throws Exception {
		
	}		
	
	
	
	
	/**
	 * For a tipo other than 10 or 11, list is left as it was.
	 */
	public  void initList() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());		
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		}
	}
	
	
	public void  getConexao() throws Exception {
		
		// Reads the session stored by GAcesso.gerarSesao. Without one, the FabricaConexao defaults
		// are kept.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		
		if(sessao != null && sessao.getConexaoPadrao() != null ) {
			// A conexao of 0 or a null conf keeps the factory's own default for that setting.
			if(sessao.getConexaoPadrao().getConexao() != 0)getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf() != null)getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		}
		getFabricaConexao().getConexao();

		
		// Only the facade that matches the tipo is looked up, and the other field stays null. The
		// CRUD methods below rely on the tipo still matching.
		if(getFabricaConexao().getTipo()  == FabricaConexao.RMI_LOCAL) { 
	          localBeans = (GmoodleAgendaFacadeLocal) 
	          getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal"); 
		} else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
	          remoteBeans = (GmoodleAgendaFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote"); 
		 }
	}
	
	
	

	/**
	 * The flag is set inside the loop, so on an empty list it keeps its previous value.
	 */
	public void selectAllCheckBox(){
		for(int i=0; i < list.size(); i++) {
			GmoodleAgenda s = list.get(i);
    		getItemCheckBox().put( s.getId(), true);
    		setCtrSelectAllCheckBox(true);
    	}
	}
	
	public void unselectAllCheckBox(){
		for(int i=0; i < list.size(); i++) {
			GmoodleAgenda s = list.get(i);
    		getItemCheckBox().put( s.getId(), false);
    		setCtrSelectAllCheckBox(false);
    	}
	}	
	
	
	

	
	/**
	 * Seta dto de acordo com o item selecionado na pagina jsf.
	 * */
	public void setDtoByItemCheckBoxSelected() {
		
		// Only the first selected id is used. With none selected the dto is kept.
		List list = getIdItemCheckBoxSelected();
		
		if(list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}
	}	
	
	
	
	
	public void setDto(Long id) { 
		// Needs list loaded through initList or setList. If no item has the id, dto keeps its
		// previous value.
		for(int i =0; i < this.getList().size(); i++){
			GmoodleAgenda v = this.getList().get(i);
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
		
		// Each id is resolved through setDto, and whatever dto holds after that lookup is
		// appended, so listAux follows the order of the selected ids.
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList());
		if(list != null) {
			for(int i=0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				if (getDto() != null && idSel.equals(getDto().getId())) {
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
	    	// For any tipo other than 10 or 11 nothing is written. The same holds for editar,
	    	// excluir and excluirVarios, which all return null to stay on the current JSF page.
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
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		localBeans.remove(getIdItemCheckBoxSelected());
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		remoteBeans.remove(getIdItemCheckBoxSelected());
	    	}
	    	return null;
	    }
	    

		
		public int deleteByIdPortal(Long  idPortal) throws Exception {
			int r = 0;
			// Stays 0 when tipo is neither 10 nor 11.
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    		r = localBeans.deleteByIdPortal(idPortal);
	    	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    		r = remoteBeans.deleteByIdPortal(idPortal);
	    	}
			return r;
		}		
		
		
	public void initListAux() throws Exception {
		setListAux(new ArrayList());
	}	    
	    
	    
	@Override
	public void initDto() {
		setDto(new GmoodleAgenda());
	}
	
	@Override
	public void initDtop() {
		setDtop(new GmoodleAgendaDTOP());
		// The session id is taken from the request, so the request must be set before this runs.
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}	
    /*
	@return  the list
	@uml.property  name="list"
	*/
	public List<GmoodleAgenda> getList() {
		return list;
	}	

    /*
	@param list
	@uml.property  name="list"
	*/
	public void setList(List<GmoodleAgenda>  list) {
		this.list = list;
	}
	/*
	 @return  the dto
	 @uml.property  name="dto"
	*/
	public GmoodleAgenda getDto() {
		return dto;
	}	

	/*
	@param dto
	@uml.property  name="dto"
	*/
	public void setDto(GmoodleAgenda dto) {
		this.dto = dto;
	}
	/*
	 * @return  the listAux
     * @uml.property  name="listAux"
     */
	public List<GmoodleAgenda> getListAux() {
		return listAux;
	}
	/*
	@param listAux
    @uml.property  name="listAux"
    */
	public void setListAux(List<GmoodleAgenda> listAux) {
		this.listAux = listAux;
	}
	
	
	
	
	
	

	
	/*
    @return  the dtop
    @uml.property  name="dtop"
    */
    public GmoodleAgendaDTOP getDtop() {
    	return dtop;
    }
	
    /*
    @param dtop
    @uml.property  name="dtop"
    */
    public void setDtop(GmoodleAgendaDTOP dtop) {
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
