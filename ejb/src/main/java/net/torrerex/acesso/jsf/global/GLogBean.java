/*
 * Writes access-log records for the current web request and reads them back through the AcessoLog
 * facade, which is reached as either a local or a remote EJB. Each constructor stores the request,
 * takes the entity id from it, prefills the log record with the client's host and user-agent, and
 * then connects and looks up the facade. Every data method picks its facade by the connection
 * type. If the type matches neither branch, the call does nothing and returns null or zero.
 */
package net.torrerex.acesso.jsf.global;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoLogFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoLogFacadeRemote;
import net.torrerex.acesso.entity.AcessoLog;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GLogBean extends TorrerexJsfBeanChaveNumeroAdapter{
	private AcessoLog dto;
	private List<AcessoLog> list;	
	private AcessoLogFacadeRemote remoteBeans;
	private AcessoLogFacadeLocal localBeans;	
	/**
	 * This class keeps its own copy of the request, so the overrides below read and write only
	 * this field.
	 */
	private HttpServletRequest request;
	private Long entity;
	
	public GLogBean() throws Exception{
		// The request has to be set first, because the entity id and the prefilled log record are
		// both read from it.
		setRequest(HttpRequest.getRequest());
		setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}	 
	public GLogBean(HttpServletRequest request) throws Exception{
		setRequest(request);
		setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}
	
	public void initList() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			setList( localBeans.findAll());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			setList( remoteBeans.findAll());
	} 
	
	/**
	 * The session attribute overrides the connection type only when it is non-zero, and the
	 * properties only when they are non-null. Otherwise FabricaConexao keeps its defaults.
	 */
	public void getConexao() throws Exception {
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
		setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null){
			if(sessao.getConexaoPadrao().getConexao()!=0)
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf()!=null)
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		} 		
		getFabricaConexao().getConexao();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans =  (AcessoLogFacadeLocal) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoLogFacade",
					"net.torrerex.acesso.ejb3.bean.local.AcessoLogFacadeLocal");
		// EJB Remoto
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans =  (AcessoLogFacadeRemote) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoLogFacade",
					"net.torrerex.acesso.ejb3.bean.remote.AcessoLogFacadeRemote");
	}	
	
	public String salvar() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();	
		// The entry time is stamped just before create, which overwrites any value set on the
		// record earlier.
		dto.setEntrada(new Date());
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.create(getDto());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.create(getDto());
		// Returning null keeps JSF on the current page.
		return null;
	}
	
	/**
	 * Unlike salvar, this method and the two below do not reopen a missing connection. They rely
	 * on the one opened at construction.
	 */
	public String apagar() throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.remove(getDto());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.remove(getDto());
		return null;
	}
	
	public int sair(Long id) throws Exception{
		int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r = localBeans.exit(id);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r = remoteBeans.exit(id); 
		return r;
	}	
	
	public Date ultimoAcesso(Long id) throws Exception{
		Date r=null;
		// The query pairs the entity captured at construction with the given id.
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r = localBeans.lastAccess(getEntity(),id);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r = remoteBeans.lastAccess(getEntity(),id);
		return r;
	}	
	
	public void initDto(){ 
		 // The request is fetched only when initDto runs before one was set. Both constructors set
		 // it first.
		 if(getRequest()==null)
		 setRequest(HttpRequest.getRequest());
		setDto(new AcessoLog());	
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));	
		// The IP field receives whatever getRemoteHost returns, a host name or an address. The
		// client field holds the raw user-agent header, which can be null.
		getDto().setIp(getRequest().getRemoteHost());			
		getDto().setCliente( getRequest().getHeader("user-agent"));
		getDto().setIdUsuario( new AcessoUsuario());	
	}
	public List<AcessoLog> getList() { 
		return list;
	}
	public void setList(List<AcessoLog> list) {
		this.list = list; 
	} 
	public AcessoLog getDto() {
		return dto;
	}
	public void setDto(AcessoLog dto) {
		this.dto = dto;
	}

	@Override
	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
	
	
	
}
