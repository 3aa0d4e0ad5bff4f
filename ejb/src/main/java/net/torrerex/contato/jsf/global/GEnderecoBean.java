/*
 * Applies the same page-bean pattern to ContatoEndereco records: a selected dto and a loaded list,
 * with create, edit, remove and findAll forwarded to an address facade reached locally or
 * remotely. Construction runs setRequest, then initDto, then getConexao. getConexao applies the
 * session's default connection type and properties to a new FabricaConexao and looks up only the
 * matching facade by JNDI name. Each data method branches on that type. The request-taking
 * constructor also stores the session id in entity; the no-argument one leaves it null.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoEnderecoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoEnderecoFacadeRemote;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GEnderecoBean extends  TorrerexJsfBeanChaveNumeroAdapter {

	private ContatoEndereco dto;
	private List<ContatoEndereco> list;
	
		
	private ContatoEnderecoFacadeRemote remoteBeans;
	private ContatoEnderecoFacadeLocal localBeans;
	private HttpServletRequest request;
	/**
	 * Session id from JSFEntity; only the constructor that takes a request sets it.
	 */
	private Long entity;

	

	public GEnderecoBean() throws  Exception{
		setRequest(HttpRequest.getRequest());
		this.initDto();
		this.getConexao();
	}
	
	public GEnderecoBean(HttpServletRequest request) throws  Exception{
		setRequest(request);
		// Must follow setRequest, because getSessionId is given the stored request.
		this.setEntity(JSFEntity.getSessionId(getRequest()));
		this.initDto();
		this.getConexao();
	}


	
		/**
		 * Loads the facade's findAll result into list; with a type matching neither constant
		 * nothing is loaded.
		 */
		public void initList()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	
	}

	public void getConexao() throws  Exception{
		// Missing session or default connection means the factory keeps its own defaults for type
		// and properties.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new  FabricaConexao());
		if (sessao != null) {
			if (sessao.getConexaoPadrao() != null) {
				// Zero stands for no type chosen, so the factory default is kept.
				if (sessao.getConexaoPadrao().getConexao() != 0) {
					this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				}
				if (sessao.getConexaoPadrao().getConf() != null) {
					this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}

			}

		}
		this.getFabricaConexao().getConexao();
			
		// lookupJndi gets the server version, EAR name, module prefix, bean name and interface
		// name; the cast must match the branch's interface.
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.localBeans = (ContatoEnderecoFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoEnderecoFacade",
					"net.torrerex.contato.ejb3.beans.local.ContatoEnderecoFacadeLocal");
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (ContatoEnderecoFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoEnderecoFacade",
					"net.torrerex.contato.ejb3.beans.remote.ContatoEnderecoFacadeRemote");
		}

	}

	/**
	 * After this the factory is null, so every dispatching method needs getConexao to run again
	 * first.
	 */
	public void fecharConexao() {
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}

	/**
	 * Marks each listed id true in the inherited checkbox map; with an empty list the select-all
	 * flag is not touched.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ContatoEndereco s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ContatoEndereco s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}

	/**
	 * Atualiza o objeto selecionado(Dto) com base na lista de checkbox
	 * selecionados
	 *
	 *
	 */
	public void setDtoByItemCheckBoxSelected() {
		// Only the first selected id is used; with none selected the dto is kept. Example:
		// ids [3, 9] make item 3 the dto.
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			this.setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Metodo para setar o dto por chave primaria
	 *
	 * @param id
	 */
	public void setDto(Long id) {
		// Finds the row whose id has the same long value; the first match wins and no match leaves
		// dto as it was. Example: ids [4, 11] with id 11 picks the second row.
		for (int i = 0; i < list.size(); i++) {
			ContatoEndereco v = list.get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}

	}

	

	/**
	 * Creates the current dto and returns null, so JSF stays on the same view.
	 */
	public String salvar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.create(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.create(this.getDto());
		}
		return null;
	}

	public String editar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.edit(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.edit(this.getDto());
		}
		return null;
	}

	

	/**
	 * Removes whatever dto holds, so pick the row first through setDto(Long) or the checkbox path.
	 */
	public String apagar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.remove(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.remove(this.getDto());
		}
		return null;
	}

	
	/**
	 * The new record's entity is the session id read from the stored request.
	 */
	public void initDto(){
			setDto(new ContatoEndereco());
			this.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}


	public List<ContatoEndereco> getList() {
		return list;
	}

	public void setList(List<ContatoEndereco> list) {
		this.list = list;
	}

	public ContatoEndereco getDto() {
		return dto;
	}

	public void setDto(ContatoEndereco dto) {
		this.dto = dto;
	}

	
	@Override
	public  HttpServletRequest getRequest() {
		return this.request;
	}
	
	@Override
	public  void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}


	

}
