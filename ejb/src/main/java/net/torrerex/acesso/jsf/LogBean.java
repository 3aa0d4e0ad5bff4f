/*
 * Records and lists access log entries through a facade chosen per session. The constructor
 * captures the current request, builds an AcessoLog prefilled from it, looks up the local or
 * remote AcessoLogFacade, and loads all entries. salvar and apagar route create and remove to
 * whichever facade matches the connection type. When the type is neither RMI_LOCAL nor RMI_REMOTE,
 * no facade is looked up and these calls leave the store untouched.
 */
package net.torrerex.acesso.jsf;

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

public class LogBean extends TorrerexJsfBeanChaveNumeroAdapter {
	private  net.torrerex.acesso.entity.AcessoLog dto;
	private List<AcessoLog> list;
	private AcessoLogFacadeRemote remoteBeans;
	private AcessoLogFacadeLocal localBeans;
	private HttpServletRequest request;
	
	public LogBean() throws Exception {
		// The request must be set first, because initDto and getConexao both read it.
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		this.getConexao();
		this.initList();
	}
	 
	
	public void initList() throws Exception{
		// Connects on demand when no factory has been set yet.
		if(this.getFabricaConexao()==null){this.getConexao();}
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.setList(this.localBeans.findAll());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
		{
			this.setList(this.remoteBeans.findAll());
		}
	}
	
	
	public void getConexao() throws Exception {
	    // Connection settings come from the Sessao stored under _TORREREX_SESSAO, and getSession()
	    // creates a session if none exists; a zero connection type or a null configuration leaves
	    // the FabricaConexao default in place.
	    Sessao sessao=(Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
		this.setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null)
		{
			if(sessao.getConexaoPadrao().getConexao()!=0){this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());}
			if(sessao.getConexaoPadrao().getConf()!=null){this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());}
		}
		this.getFabricaConexao().getConexao();
		
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			// Only the facade for the active type is looked up; the other facade field stays null.
			this.localBeans=(AcessoLogFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoLogFacade","net.torrerex.acesso.ejb3.bean.local.AcessoLogFacadeLocal");
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans=(AcessoLogFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoLogFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoLogFacadeRemote");
		}
	}
	
	public String salvar() throws Exception {
		if(this.getFabricaConexao()==null){this.getConexao();}
		// Stamps the entry time at save, overriding any value set earlier.
		this.dto.setEntrada(new Date());
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.create(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.create(this.getDto());
		}
		
		// A null outcome keeps JSF on the current view.
		return null;
	}

	public String apagar() throws Exception{
		// Unlike salvar, this does not reconnect, so it relies on the connection made by the
		// constructor.
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.remove(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.remove(this.getDto());
		}
		
		return null;
	}
	
	public void initDto(){
		this.setDto(new AcessoLog());
		// Session id, remote host and the user-agent header describe the client, and an empty
		// AcessoUsuario is attached as idUsuario.
		this.getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
		this.getDto().setIp(this.getRequest().getRemoteHost());
		this.getDto().setCliente(this.getRequest().getHeader("user-agent"));
		this.getDto().setIdUsuario(new AcessoUsuario());
	}
	
	public List<AcessoLog> getList() {
		return list;
	}
	public void setList(List<AcessoLog> list) {
		this.list = list;
	}

	public net.torrerex.acesso.entity.AcessoLog getDto() {
		return dto;
	}

	public void setDto(net.torrerex.acesso.entity.AcessoLog dto) {
		this.dto = dto;
	}

	@Override
	public HttpServletRequest getRequest() {
		// Returns this bean's own request field, which the constructor sets once.
		return request;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
