/*
 * Bean that edits and lists AcessoUsuario records through an EJB facade chosen at construction.
 * The constructor captures the current request, builds a fresh dto from it, then calls getConexao,
 * which reads connection settings from the session and looks up either the local or the remote
 * facade. Each later call branches on the same FabricaConexao type, so only the facade that was
 * looked up is used; for any other type the data methods do nothing.
 */
package net.torrerex.acesso.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoUsuarioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoUsuarioFacadeRemote;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GUsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter {
	/**
	 * Current record being edited; initDto, both setDto methods and find replace it.
	 */
	private AcessoUsuario dto; 
	private List<AcessoUsuario> list;
	/**
	 * Only initListAux fills this here, with an empty list.
	 */
	private List<AcessoUsuario> listAux;
	/**
	 * getConexao sets at most one of remoteBeans and localBeans; the other stays null.
	 */
	private AcessoUsuarioFacadeRemote remoteBeans;
	private AcessoUsuarioFacadeLocal localBeans;
	private HttpServletRequest request;
	
	
	/**
	 * Order matters: initDto and getConexao both read the request, so setRequest must run first.
	 */
	public GUsuarioBean() throws Exception {
		this.setRequest( HttpRequest.getRequest() );
		this.initDto(); 
		this.getConexao(); 
	}
	
	public void initList() throws Exception { 
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			this.setList(localBeans.findAll()); 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			this.setList(remoteBeans.findAll());
		}
	} 
	
	public void getConexao() throws Exception {
		// getSession() creates a session when none exists, so on a fresh session sessao is null
		// and the FabricaConexao defaults apply.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new FabricaConexao());
				
		if(sessao != null && sessao.getConexaoPadrao() != null){
			
			// A conexao of 0 leaves the factory's default type in place.
			if(sessao.getConexaoPadrao().getConexao() != 0) { 
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			
			if(sessao.getConexaoPadrao().getConf() != null) { 
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		} 
		
		// Runs after the session's type and properties have been applied to the factory.
		this.getFabricaConexao().getConexao();
		
		// 10: local EJB, 11: remote EJB
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (AcessoUsuarioFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoUsuarioFacade","net.torrerex.acesso.ejb3.bean.local.AcessoUsuarioFacadeLocal");
			 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (AcessoUsuarioFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoUsuarioFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoUsuarioFacadeRemote"); 
		}

	}
	
	/**
	 * Builds a new dto with only id, nome and sobreNome; unlike initDto it leaves entity unset.
	 */
	public void setDto(Long id, String nome, String sobreNome){ 
		this.setDto(new AcessoUsuario());
		this.getDto().setId(id);
		this.getDto().setNome(nome);
		this.getDto().setSobreNome(sobreNome);
	}
	
	public void initListAux() throws Exception{		
		this.setListAux(new ArrayList<AcessoUsuario>()); 
	}
	
	/**
	 * Compares only the dto's id with stored rows; returns false when no facade was looked up.
	 */
	public boolean checkDuplicacao() throws Exception{
		
		boolean existe = false;
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.exist(this.getDto().getId());				 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.exist(this.getDto().getId());	
		}
		
		return existe;
	}
	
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
	 * Returns null on every path, which JSF treats as staying on the current view; a duplicate id
	 * skips create, so the caller cannot tell from the result whether a row was saved.
	 */
	public String salvar() throws Exception{
		
		if(this.checkDuplicacao()){
			return null;
		}
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.create(this.getDto());
			 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.create(this.getDto());
		}
		 
		return null;
	}
	
	/**
	 * Removes the current dto, then reloads list and calls initItem.
	 */
	public String apagar() throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.remove(this.getDto());
			
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.remove(this.getDto());
		}
		
		this.initList();		
		this.initItem();
		return null;
	}
	
	/**
	 * Replaces dto with whatever the facade returns for id.
	 */
	public void find(Long id) throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			this.setDto(localBeans.find(id));
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			this.setDto(remoteBeans.find(id)); 
		}
	}
	
	public void initDto(){
		this.setDto(new AcessoUsuario());
		// entity comes from JSFEntity.getSessionId of the stored request, so the request must be
		// set before this runs.
		this.getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
	}
	
	public List<AcessoUsuario> getList() {
		return list;
	}

	public void setList(List<AcessoUsuario> list) {
		this.list = list;
	}

	public AcessoUsuario getDto() {
		return dto;
	}

	public void setDto(AcessoUsuario dto) {
		this.dto = dto;
	}

	public List<AcessoUsuario> getListAux() {
		return listAux;
	}

	public void setListAux(List<AcessoUsuario> listAux) {
		this.listAux = listAux;
	}

	@Override
	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	} 
}
