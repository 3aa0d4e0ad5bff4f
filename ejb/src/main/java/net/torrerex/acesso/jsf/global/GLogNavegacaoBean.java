/*
 * Saves and lists navigation-log records through the AcessoLogNavegacao facade, reached as a local
 * or a remote EJB depending on the connection type found in the session. Construction builds an
 * empty record linked to an empty AcessoLog and then connects. The default constructor sets no
 * request, so getConexao fetches one itself.
 */
package net.torrerex.acesso.jsf.global;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoLogNavegacaoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoLogNavegacaoFacadeRemote;
import net.torrerex.acesso.entity.AcessoLog;
import net.torrerex.acesso.entity.AcessoLogNavegacao;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GLogNavegacaoBean extends TorrerexJsfBeanChaveNumeroAdapter{
	private AcessoLogNavegacao dto;
	private List<AcessoLogNavegacao> list;	
	private AcessoLogNavegacaoFacadeRemote remoteBeans;
	private AcessoLogNavegacaoFacadeLocal localBeans;	
	public GLogNavegacaoBean() throws Exception{
		initDto();		
		getConexao();
	}	 
	public GLogNavegacaoBean(HttpServletRequest request) throws Exception{
		setRequest(request);
		initDto();		
		getConexao();
	}
	
	public void initList() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		// This loads every record at once. If neither connection type matches, the list keeps its
		// previous value.
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			setList( localBeans.findAll());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			setList( remoteBeans.findAll());
	} 
	
	public void getConexao() throws Exception {
		// This branch covers the default constructor, which leaves the request unset. The session
		// lookup below needs a request to read from.
		if(getRequest()==null)
			setRequest(HttpRequest.getRequest());		
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
		setFabricaConexao(new FabricaConexao());
		setFabricaConexao(new FabricaConexao());
		// The connection type is replaced only when the session value is non-zero, and the
		// properties only when they are non-null.
		if(sessao!=null && sessao.getConexaoPadrao()!=null){
			if(sessao.getConexaoPadrao().getConexao()!=0)
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf()!=null)
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		} 		
		getFabricaConexao().getConexao();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans =  (AcessoLogNavegacaoFacadeLocal) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoLogNavegacaoFacade",
					"net.torrerex.acesso.ejb3.bean.local.AcessoLogNavegacaoFacadeLocal");
		// EJB Remoto
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans =  (AcessoLogNavegacaoFacadeRemote) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoLogNavegacaoFacade",
					"net.torrerex.acesso.ejb3.bean.remote.AcessoLogNavegacaoFacadeRemote");
	}	
	
	public String salvar() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();	
		// The navigation time is stamped just before create, so any earlier value is overwritten.
		dto.setData(new Date());
			
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.create(getDto());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.create(getDto());
		return null;
	}
	
	/**
	 * Unlike salvar, this does not reconnect, so the connection opened at construction must still
	 * be set.
	 */
	public String apagar() throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.remove(getDto());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.remove(getDto());
		return null;
	}
	
	public void initDto(){ 
		setDto(new AcessoLogNavegacao());	
		// Attaching an empty parent log means a new record never starts with a null log reference.
		getDto().setIdLog(new AcessoLog());
	}
	public List<AcessoLogNavegacao> getList() { 
		return list;
	}
	public void setList(List<AcessoLogNavegacao> list) {
		this.list = list; 
	} 
	public AcessoLogNavegacao getDto() {
		return dto;
	}
	public void setDto(AcessoLogNavegacao dto) {
		this.dto = dto;
	}
}
