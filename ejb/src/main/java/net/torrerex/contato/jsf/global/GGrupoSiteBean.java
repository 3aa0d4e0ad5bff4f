/*
 * Backs a JSF page that lists, selects, creates, edits and deletes ContatoGrupoSite records by
 * sending each data call to a ContatoGrupoSiteFacade EJB through either its local or its remote
 * interface. Each constructor resets dto, stores the request and calls getConexao. getConexao
 * reads the connection type from the session and looks up only the matching facade. Every later
 * call branches on that same factory type. The list field feeds the checkbox helpers and
 * setDto(Long), so initList or setList has to run before them.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoGrupoSiteFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoSiteFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoSite;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GGrupoSiteBean extends TorrerexJsfBeanChaveNumeroAdapter
{
	/**
	 * Record bound to the form; salvar, editar and apagar hand it to the facade as it stands.
	 */
	private ContatoGrupoSite dto;
	private List<ContatoGrupoSite> list;

	/**
	 * getConexao sets only the field that matches the factory type; the other one stays null.
	 */
	private ContatoGrupoSiteFacadeRemote remoteBeans;
	private ContatoGrupoSiteFacadeLocal localBeans;

	/**
	 * setRequest must come before getConexao, since getConexao reads the session from the stored
	 * request.
	 */
	public GGrupoSiteBean() throws Exception
	{
		this.initDto();
		this.setRequest(HttpRequest.getRequest());
		this.getConexao();
	}
	public GGrupoSiteBean(HttpServletRequest request) throws Exception
	{
		this.initDto();
		this.setRequest(request);
		this.getConexao();
	}
	/**
	 * Replaces list with every record the facade returns; if the type is neither constant, list
	 * keeps its old value, which is null on a new bean.
	 */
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
		// HttpServletRequest.getSession() creates a session when none exists, so a first visit
		// reaches here with a null attribute rather than failing.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		// A fresh factory on each call: its type changes only when the session's default
		// connection has a nonzero conexao, and its properties change only when conf is non-null.
		this.setFabricaConexao(new FabricaConexao());	
		if(sessao!=null && sessao.getConexaoPadrao()!=null)
		{
			if(sessao.getConexaoPadrao().getConexao()!=0)
			{
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if(sessao.getConexaoPadrao().getConf()!=null)
			{
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// The JNDI lookup is built from the parent's server version and EAR name, the module
		// prefix, the facade name and the interface class name.
		this.getFabricaConexao().getConexao();
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans = (ContatoGrupoSiteFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoGrupoSiteFacade", "net.torrerex.contato.ejb3.beans.local.ContatoGrupoSiteFacadeLocal");
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans = (ContatoGrupoSiteFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoGrupoSiteFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoGrupoSiteFacadeRemote");
		}		
	}

	/**
	 * Clears the factory and both facades. Calls below read getFabricaConexao() with no null
	 * check, so getConexao must run again before any data call.
	 */
	public void fecharConexao() 
	{
		this.setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	public void selectAllCheckBox() 
	{
		// Marks each listed id as checked. The select-all flag is set inside the loop, so an empty
		// list leaves the flag unchanged.
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoSite s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
		
	}
	
	public void unselectAllCheckBox()
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoSite s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}
	/**
	 * Only the first selected id is used. Parsing through toString accepts a Long or a String such
	 * as "42". A null or empty selection keeps the current dto.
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
	 * Searches list for the first record whose id equals id by value, so two distinct Long objects
	 * holding 7 still match. For example, ids [3, 7] and id 7 pick the second record. With no
	 * match, dto is kept; a null id throws on longValue().
	 */
	public void setDto(Long id)
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoSite v = list.get(i);
			if(v.getId().longValue() == id.longValue())
			{
				this.setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Creates dto through the facade; the null outcome keeps JSF on the current view.
	 */
	public String salvar() throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.create(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.create(this.getDto());
		}		
		return null;
	}
	
	public String editar() throws Exception
	{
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
	 * Hands the group id and the raw list of site ids to the facade's createMany unchanged.
	 */
	public void createMany(Long idGrupo, List idSites) throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.createMany(idGrupo, idSites);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.createMany(idGrupo, idSites);
		}		
	}
	
	public void editMany(Long idGrupo, List idSites) throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.editMany(idGrupo, idSites);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.editMany(idGrupo, idSites);
		}		
	}
	
	
	
	/**
	 * Returns the facade's removeByGrupo result, or 0 when neither branch runs.
	 */
	public int removeByGrupo(Long idGrupo) throws Exception
	{
		int r=0;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			r = localBeans.removeByGrupo(idGrupo);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			r = remoteBeans.removeByGrupo(idGrupo);
		}
		
		return r;
	}
	
	/**
	 * This local list shadows the field, so the result goes only to the caller and the bean's list
	 * is untouched; it is null when neither branch runs.
	 */
	public List<ContatoGrupoSite> findByIdGrupo(Long idGrupo) throws Exception
	{
		List<ContatoGrupoSite> list=null;
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			list = localBeans.findByIdGrupo(idGrupo);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			list = remoteBeans.findByIdGrupo(idGrupo);
		}
		
		return list;
	}	
	
 	
	
	/**
	 * The constructors call this before anything else, so dto is never null after construction.
	 */
	public void initDto()
	{
		this.setDto(new ContatoGrupoSite());

	}


	public List<ContatoGrupoSite> 	getList() {
		return list;
	}

	public void setList(List<ContatoGrupoSite> 	list) {
		this.list = list;
	}

	public ContatoGrupoSite getDto() {
		return dto;
	}

	public void setDto(ContatoGrupoSite dto) {
		this.dto = dto;
	}

}
//JSF MVC Component
