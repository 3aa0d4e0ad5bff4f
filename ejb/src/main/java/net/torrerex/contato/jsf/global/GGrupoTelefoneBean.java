/*
 * Drives a JSF page over ContatoGrupoTelefone records, with every read and write going to a
 * ContatoGrupoTelefoneFacade EJB reached locally or remotely. Construction clears dto, keeps the
 * request and runs getConexao. getConexao takes the connection settings from the session, resolves
 * the one facade that matches the type and leaves the other null. All data methods repeat that
 * type test. The checkbox helpers and the id-based setDto walk the list field, which initList or
 * setList must fill first.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoGrupoTelefoneFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoTelefoneFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoTelefone;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GGrupoTelefoneBean extends TorrerexJsfBeanChaveNumeroAdapter
{
	/**
	 * Current form record; it is passed unchanged to create, edit and remove.
	 */
	private ContatoGrupoTelefone dto;
	private List<ContatoGrupoTelefone> list;

	/**
	 * At most one of these two is non-null after getConexao, depending on the factory type.
	 */
	private ContatoGrupoTelefoneFacadeRemote remoteBeans;
	private ContatoGrupoTelefoneFacadeLocal localBeans;

	/**
	 * Order matters: getConexao reads the session through the request stored just before it.
	 */
	public GGrupoTelefoneBean() throws Exception
	{
		this.initDto();
		this.setRequest(HttpRequest.getRequest());
		this.getConexao();
	}
	public GGrupoTelefoneBean(HttpServletRequest request) throws Exception
	{
		this.initDto();
		this.setRequest(request);
		this.getConexao();
	}
	/**
	 * Loads all records into list. When the type is neither RMI_LOCAL nor RMI_REMOTE, list stays
	 * as it was.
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
		// getSession() creates a session if needed, so a new visitor yields a null attribute and
		// the factory keeps its own settings.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new FabricaConexao());	
		if(sessao!=null && sessao.getConexaoPadrao()!=null)
		{
			if(sessao.getConexaoPadrao().getConexao()!=0)
			{
				// Zero means no type in the session, so only a nonzero conexao overrides the
				// factory's type.
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if(sessao.getConexaoPadrao().getConf()!=null)
			{
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// Called on the factory before the lookup. The lookup name combines the parent's server
		// version and EAR name with the module prefix, the facade name and the interface class
		// name.
		this.getFabricaConexao().getConexao();
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans = (ContatoGrupoTelefoneFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoGrupoTelefoneFacade", "net.torrerex.contato.ejb3.beans.local.ContatoGrupoTelefoneFacadeLocal");
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans = (ContatoGrupoTelefoneFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoGrupoTelefoneFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoGrupoTelefoneFacadeRemote");
		}		
	}

	/**
	 * Releases the factory and both facades. The data methods below use getFabricaConexao()
	 * directly, so reconnect with getConexao before calling them again.
	 */
	public void fecharConexao() 
	{
		this.setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	/**
	 * Puts true for each listed id in the checkbox map. Because the flag is set inside the loop,
	 * an empty list never sets it.
	 */
	public void selectAllCheckBox() 
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoTelefone s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
		
	}
	
	/**
	 * Mirror of selectAllCheckBox with false; an empty list likewise leaves the flag alone.
	 */
	public void unselectAllCheckBox()
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoTelefone s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}
	/**
	 * Takes just the first selected id, converted through toString, so "42" and 42L both give 42.
	 * A null or empty selection leaves dto as is.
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
	 * Finds the first record whose id has the same long value as id; for ids [5, 9] and id 9, dto
	 * becomes the second record. An unknown id leaves dto unchanged, and a null id throws on
	 * longValue().
	 */
	public void setDto(Long id)
	{
		for(int i=0; i<list.size(); i++)
		{
			ContatoGrupoTelefone v = list.get(i);
			if(v.getId().longValue() == id.longValue())
			{
				this.setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Creates dto through whichever facade is set; returning null makes JSF redisplay the same
	 * view.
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
	 * Group id and telephone id list go to the facade's createMany exactly as received.
	 */
	public void createMany(Long idGrupo, List idTelefones) throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.createMany(idGrupo, idTelefones);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.createMany(idGrupo, idTelefones);
		}		
	}
	
	public void editMany(Long idGrupo, List idTelefones) throws Exception
	{
		if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		{
			localBeans.editMany(idGrupo, idTelefones);
		}
		else if(this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		{
			remoteBeans.editMany(idGrupo, idTelefones);
		}		
	}
	
	
	
	/**
	 * Returns whatever the facade's removeByGrupo returns; r stays 0 if no branch matches.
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
	 * The local list hides the field, so the bean's list is not updated; the result is null when
	 * the type matches neither branch.
	 */
	public List<ContatoGrupoTelefone> findByIdGrupo(Long idGrupo) throws Exception
	{
		List<ContatoGrupoTelefone> list=null;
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
	 * Gives the form a blank ContatoGrupoTelefone; it is called first in each constructor.
	 */
	public void initDto()
	{
		this.setDto(new ContatoGrupoTelefone());

	}


	public List<ContatoGrupoTelefone> 	getList() {
		return list;
	}

	public void setList(List<ContatoGrupoTelefone> 	list) {
		this.list = list;
	}

	public ContatoGrupoTelefone getDto() {
		return dto;
	}

	public void setDto(ContatoGrupoTelefone dto) {
		this.dto = dto;
	}

}
//JSF MVC Component
