/*
 * Manages ContatoTelefone records for a JSF page by delegating data calls to a
 * ContatoTelefoneFacade EJB through its local or remote interface. The request is stored first,
 * because initDto tags the blank record with the session id and getConexao reads the session.
 * getConexao then looks up only the facade that matches the configured type. salvar, editar and
 * apagar reopen the connection when fecharConexao has cleared it, and salvar also passes the
 * manual-id flag to the facade before creating.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoTelefoneFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoTelefoneFacadeRemote;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GTelefoneBean extends TorrerexJsfBeanChaveNumeroAdapter
{
	private ContatoTelefone dto;
	private List<ContatoTelefone> list;

	private ContatoTelefoneFacadeRemote remoteBeans;
	private ContatoTelefoneFacadeLocal localBeans;

	/**
	 * Sent to the facade on each salvar just before create.
	 */
	private boolean generateIdManually;
	/**
	 * Holds the request for the getRequest/setRequest overrides below, so this class never reads
	 * the parent's stored request.
	 */
	private HttpServletRequest request;

	/**
	 * setRequest must precede initDto, which reads the session id from the request, and
	 * getConexao, which reads the session.
	 */
	public GTelefoneBean() throws Exception
	{
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		this.getConexao();
	}
	public GTelefoneBean(HttpServletRequest request) throws Exception
	{
		this.setRequest(request);
		this.initDto();
		this.getConexao();
	}
	public void initList() throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			this.setList(localBeans.findAll());
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			this.setList(remoteBeans.findAll());
		}
	}
	
	public void getConexao() throws Exception
	{
		// getSession() creates a session when absent, so a missing attribute just leaves the
		// factory's own settings in place.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new FabricaConexao());	
		if(sessao!=null && sessao.getConexaoPadrao()!=null)
		{
			if(sessao.getConexaoPadrao().getConexao()!=0)
			{
				// Overrides the type only for a nonzero conexao; conf replaces the properties only
				// when non-null.
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if(sessao.getConexaoPadrao().getConf()!=null)
			{
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// Called on the factory before the lookup, which takes the parent's server version and EAR
		// name plus the module, facade and interface names.
		this.getFabricaConexao().getConexao();
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans = (ContatoTelefoneFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoTelefoneFacade", "net.torrerex.contato.ejb3.beans.local.ContatoTelefoneFacadeLocal");
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans = (ContatoTelefoneFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoTelefoneFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoTelefoneFacadeRemote");
		}		
	}

	/**
	 * Clears the factory and facades; the three write methods below reconnect on their own when
	 * the factory is null.
	 */
	public void fecharConexao() 
	{
		this.setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	/**
	 * Checks every listed id; the select-all flag is set only if list has at least one element.
	 */
	public void selectAllCheckBox() 
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoTelefone s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
		
	}
	
	public void unselectAllCheckBox()
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoTelefone s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}
	/**
	 * Uses only the first selected id, parsed through toString, so 42L and "42" both give 42; a
	 * null or empty selection keeps dto.
	 */
	public void setDtoByItemCheckBoxSelected()
	{
		List list = this.getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty())
		{
			this.setDto(new Long(list.get(0).toString()));
		}
	}
	/**
	 * Picks the first record whose id matches by value. No match keeps dto, and a null id throws.
	 */
	public void setDto(Long id)
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoTelefone v = list.get(i);
			if(v.getId().longValue() == id.longValue())
			{
				this.setDto(v);
				break;
			}
		}
	}
	
	public String salvar() throws Exception
	{
		// Restores the connection after fecharConexao, so a save still works on a bean whose
		// factory was cleared.
		if(this.getFabricaConexao()==null)
		{
			this.getConexao();
		}		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{	
			// Set on the facade right before create, so the facade sees the flag value current at
			// that call.
			localBeans.setGenerateIdManually(this.isGenerateIdManually());
			localBeans.create(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{	
			remoteBeans.setGenerateIdManually(this.isGenerateIdManually());
			remoteBeans.create(this.getDto());
		}		
		return null;
	}
	
	public String editar() throws Exception
	{
		if(this.getFabricaConexao()==null)
		{
			this.getConexao();
		}		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.edit(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.edit(this.getDto());
		}
		
		return null;
	}
	
	public String apagar() throws Exception
	{
		if(this.getFabricaConexao()==null)
		{
			this.getConexao();
		}		
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.remove(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.remove(this.getDto());
		}
		return null;
	}
	
 	
	
	/**
	 * Starts a blank record and stamps it with the session id from the stored request, so
	 * setRequest must already have run.
	 */
	public void initDto()
	{
		this.setDto(new ContatoTelefone());
	
		this.getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
			}


	public List<ContatoTelefone> 	getList() {
		return list;
	}

	public void setList(List<ContatoTelefone> 	list) {
		this.list = list;
	}

	public ContatoTelefone getDto() {
		return dto;
	}

	public void setDto(ContatoTelefone dto) {
		this.dto = dto;
	}
	public boolean isGenerateIdManually() {
		return generateIdManually;
	}
	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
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
//JSF MVC Component
