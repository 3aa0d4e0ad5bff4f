/*
 * Wraps an access-session facade for a JSF page, sending each data call to a local or a remote EJB
 * depending on the connection type. getConexao must run first: it reads the "_TORREREX_SESSAO"
 * session attribute, configures a fresh FabricaConexao from it and looks up only the matching
 * facade. Every later method reads the factory's type and calls the one facade that was found. The
 * dto field holds the AcessoSessao that salvar creates. fecharConexao clears the factory and both
 * facades, so getConexao must run again before any further call.
 */
package net.torrerex.acesso.jsf.global;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoSessaoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoSessaoFacadeRemote;
import net.torrerex.acesso.entity.AcessoLog;
import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GSessaoBean extends TorrerexJsfBeanChaveNumeroAdapter {
	private AcessoSessao dto;
	private AcessoSessaoFacadeRemote remoteBeans;
	private AcessoSessaoFacadeLocal localBeans;
	
	public GSessaoBean() throws Exception {
		this.getConexao(); 
		this.initDto();
	}
	
	public GSessaoBean(HttpServletRequest request) throws Exception {
		this.setRequest(request);
		this.getConexao(); 
		this.initDto();
	}
	
	/**
	 * Skips both connection and DTO setup, so getConexao and initDto must be called before any
	 * other method; otherwise getFabricaConexao() returns null.
	 */
	public GSessaoBean(boolean vazio) throws Exception {

	}
	
	public void getConexao() throws Exception {
		
		// Without an explicit request, falls back to the current one from HttpRequest, as the
		// no-argument constructor relies on.
		if(this.getRequest() == null) {
			this.setRequest( HttpRequest.getRequest() );
		}
		
		
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		// A new factory is built on every call, so any settings from an earlier connection are
		// dropped.
		this.setFabricaConexao(new FabricaConexao());
		
		if(sessao != null && sessao.getConexaoPadrao() != null){
			
			// A zero type in the stored connection means keep the factory's own default type.
			if(sessao.getConexaoPadrao().getConexao() != 0) { 
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			
			if(sessao.getConexaoPadrao().getConf() != null) { 
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		} 
		
		// Runs before the type check and the lookups below, once the session settings have been
		// applied.
		this.getFabricaConexao().getConexao();
		
		// 10: local EJB, 11: remote EJB
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (AcessoSessaoFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-acesso-ejb/", "AcessoSessaoFacade", "net.torrerex.acesso.ejb3.bean.local.AcessoSessaoFacadeLocal");
			 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (AcessoSessaoFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-acesso-ejb/", "AcessoSessaoFacade", "net.torrerex.acesso.ejb3.bean.remote.AcessoSessaoFacadeRemote");
		}
	}
	
	/**
	 * Facade calls after this throw NullPointerException until getConexao runs again.
	 */
	public void fecharConexao(){
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}
	
	/**
	 * If the type is neither local nor remote, nothing is saved. Returning null keeps JSF on the
	 * current view.
	 */
	public String salvar() throws Exception{
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.create(this.dto);
			 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.create(this.dto);
		}
		
		return null;
	}
	
	/**
	 * Returns whatever the chosen facade returns, or 0 when the type matches neither branch.
	 */
	public int removeByUsuario(Long idUsuario) throws Exception{
		int  r = 0;
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.removeByUsuario(idUsuario); 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.removeByUsuario(idUsuario);
		}
		
		return r;
	}
	
	/**
	 * Same as the one-argument form, but also passes diasAnterioresAcesso to the facade.
	 */
	public int removeByUsuario(Long idUsuario, int diasAnterioresAcesso) throws Exception{
		int  r = 0;
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.removeByUsuario(idUsuario, diasAnterioresAcesso); 
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.removeByUsuario(idUsuario, diasAnterioresAcesso);
		}
		
		return r;
	}
	
	public void remove(String id) throws Exception{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.removeById(id);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.removeById(id);
		} 
	}
	
	/**
	 * Yields null when the type is neither local nor remote, as does getUsuarioById.
	 */
	public Long getIdUsuarioById(String id) throws Exception{
		Long  r = null;
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getIdUsuarioById(id);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getIdUsuarioById(id);
		}
		
		return r;
	}
	
	public AcessoUsuario getUsuarioById(String id) throws Exception{
		AcessoUsuario  r = null;
				
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getUsuarioById(id);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getUsuarioById(id);
		}
		
		return r;
	}
	
	
	/**
	 * False both when the session id is not found and when the type matches neither branch.
	 */
	public boolean exist(String idSessao) throws Exception{
		boolean r = false;
		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.exist(idSessao);
		}else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.exist(idSessao);
		}
		
		return r;
	}
		
	/**
	 * Fills the nested log and user with empty objects, so getDto().getIdLog() and
	 * getDto().getIdUsuario() return non-null values before anything is loaded.
	 */
	public void initDto(){
		this.setDto(new AcessoSessao());
		this.getDto().setIdLog(new AcessoLog());
		this.getDto().setIdUsuario(new AcessoUsuario());
	}

	public AcessoSessao getDto() {
		return dto;
	}

	public void setDto(AcessoSessao dto) {
		this.dto = dto;
	}
}
