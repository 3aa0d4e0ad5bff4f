/*
 * Backs a page over EntityOrg records: it holds dto, list, listAux and the adapter's checkbox
 * selection, and an EntityOrgFacade local or remote interface chosen by the session's connection
 * type and found by JNDI in getConexao. The request has to be set before getConexao, which has to
 * run before any data call. Each operation calls the facade matching the type and does nothing for
 * any other type. Uniqueness checks cover both name and abbreviation, in create and edit forms,
 * and exist takes an explicit id rather than reading dto.
 */
package net.torrerex.sistema.entity.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.entity.dto.EntityOrgDTOP;
import net.torrerex.sistema.entity.ejb3.beans.local.EntityOrgFacadeLocal;
import net.torrerex.sistema.entity.ejb3.beans.remote.EntityOrgFacadeRemote;
import net.torrerex.sistema.entity.entity.EntityOrg;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GEntityOrgBean extends TorrerexJsfBeanChaveNumeroAdapter{

	private EntityOrg dto;
	private EntityOrgDTOP dtop;
	private List<EntityOrg> list;
	private List<EntityOrg> listAux;
	private EntityOrgFacadeRemote remoteBeans;
	private EntityOrgFacadeLocal localBeans;
	private HttpServletRequest request;
	/**
	 * Sets the request, then dto and dtop, then connects; getConexao reads the request's session.
	 */
	public GEntityOrgBean() throws Exception{
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		this.initDtop();			
		this.getConexao();				
	}

	/**
	 * dtop stays null with this constructor.
	 */
	public GEntityOrgBean(HttpServletRequest request) throws Exception{
		this.setRequest(request);
		this.initDto();			
		this.getConexao();			
	}

	/**
	 * Neither this nor the int constructor sets anything: request, dto and both facades stay null,
	 * and getConexao fails on the null request until setRequest is called.
	 */
	public GEntityOrgBean(boolean vazio) throws Exception{
	}
	
	public GEntityOrgBean(int nivel) {
	}
	

	/**
	 * Leaves list unchanged for a type other than RMI_LOCAL or RMI_REMOTE.
	 */
	public void initList() throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){ 
			this.setList(localBeans.findAll());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){			
			this.setList(remoteBeans.findAll());
		}
	}

	public void getConexao() throws Exception{										
		// getSession() creates a session when none exists; without the _TORREREX_SESSAO attribute
		// the new factory keeps its defaults.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new FabricaConexao());
		if((sessao != null)&&(sessao.getConexaoPadrao() != null)){
			// A zero type keeps the factory's default type.
			if(sessao.getConexaoPadrao().getConexao() != 0) this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf() != null)this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		}			 
		this.getFabricaConexao().getConexao();
		
		// Only the facade matching the type is looked up; the other field keeps its previous
		// value.
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
		   localBeans = (EntityOrgFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-sistema-ejb/", "EntityOrgFacade", "net.torrerex.sistema.entity.ejb3.beans.local.EntityOrgFacadeLocal");
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){		
			remoteBeans = (EntityOrgFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-sistema-ejb/", "EntityOrgFacade", "net.torrerex.sistema.entity.ejb3.beans.remote.EntityOrgFacadeRemote");
		}
	}			
	
	/**
	 * Requires list non-null; the flag is set only inside the loop, so an empty list leaves it
	 * unchanged.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			EntityOrg s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
		    this.setCtrSelectAllCheckBox(true);
		}
	}
	
	
	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			EntityOrg s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
		    this.setCtrSelectAllCheckBox(false);
		}
	}
    
	/**
	 * Takes only the first selected id. An empty selection leaves the dto unchanged.
	 */
	public void setDtoByItemCheckBoxSelected() {
		// A non-numeric id throws NumberFormatException.
		List list = this.getIdItemCheckBoxSelected();
		if(list != null && !list.isEmpty()){	
			this.setDto(new Long(list.get(0).toString()));		
		}	
	}
	
	/**
	 * Linear search by id; with no match dto keeps its previous record, and a null list or id
	 * throws.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < this.getList().size(); i++) {
			EntityOrg v = this.getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}
	}	
	
	/**
	 * An id absent from list is left out. Afterwards dto is the last match.
	 */
	public void setListAuxByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();			
		this.setListAux(new ArrayList());
		if(list != null){
			for(int i = 0; i < list.size(); i++){						
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				// Guards against an id missing from list, for which dto still holds the previous
				// match.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					this.getListAux().add(this.getDto());
				}
			 }
		 }
	}	
	
	/**
	 * Checks the given id, not dto's.
	 */
	public boolean exist(Long id) throws Exception{
		boolean existe = false;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.exist(id);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.exist(id);
		}
		return existe;		
	}
		
	/**
	 * Name checks: the create form asks by name alone, the edit form also passes dto's id.
	 */
	public boolean existCreate() throws Exception{
		boolean existe = false;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.existCreate(getDto().getName());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existCreate(getDto().getName());
		}
		return existe;		
	}

	public boolean existEdit() throws Exception{
		boolean existe = false;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.existEdit(getDto().getId(),getDto().getName());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existEdit(getDto().getId(),getDto().getName());
		}
		return existe;		
	}
	
	/**
	 * The abbreviation checks follow the name checks: create by abbreviation alone, edit with
	 * dto's id as well.
	 */
	public boolean existAbbrev() throws Exception{
		boolean existe = false;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.existCreateAbbrev(getDto().getAbbrev());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existCreateAbbrev(getDto().getAbbrev());
		}
		return existe;		
	}


	public boolean existEditAbbrev() throws Exception{
		boolean existe = false;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.existEditAbbrev(getDto().getId(),getDto().getAbbrev());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existEditAbbrev(getDto().getId(),getDto().getAbbrev());
		}
		return existe;		
	}
	
	
	/**
	 * Actions return null in every branch; facade exceptions reach the caller.
	 */
	public String salvar() throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.create(getDto());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.create(getDto());
		}	
		return null;
	}

	public String editar() throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.edit(getDto());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.edit(getDto());
		}
		return null;
	}

	public String excluir() throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
		   localBeans.remove(getDto());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
		   remoteBeans.remove(getDto());
		}
	    return null;		
	}
	
	/**
	 * Sends the selected-id list to the facade as is.
	 */
	public String excluirVarios() throws Exception{		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
		   localBeans.remove(this.getIdItemCheckBoxSelected());
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
		   remoteBeans.remove(this.getIdItemCheckBoxSelected());
		}
	    return null;		
	}

	public void initListAux() throws Exception{
		setListAux(new ArrayList());
	}

	public void initDto(){
		setDto(new EntityOrg());
	}

	public void initDtop(){
		setDtop(new EntityOrgDTOP());
	}

	public List<EntityOrg> getList() {
		return list;
	}

	public void setList(List<EntityOrg> list) {
		this.list = list;
	}

	public EntityOrg getDto() {
		return dto;
	}

	public void setDto(EntityOrg dto) {
		this.dto = dto;
	}

	public List<EntityOrg> getListAux() {
		return listAux;
	}

	public void setListAux(List<EntityOrg> listAux) {
		this.listAux = listAux;
	}

	public EntityOrgDTOP getDtop() {
		return dtop;
	}

	public void setDtop(EntityOrgDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
