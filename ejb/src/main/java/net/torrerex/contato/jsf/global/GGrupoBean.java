/*
 * Backs a JSF page for ContatoGrupo records, with the same dto, list and checkbox handling as the
 * other beans here. It also offers createFull, which builds a group together with its address,
 * phones, emails and sites in one facade call, and findByIdReferencia. Each constructor stores the
 * request before initDto, because initDto reads it. getConexao turns the session's default
 * connection into a FabricaConexao and looks up the local or remote group facade by JNDI. Every
 * data method branches on the factory type, so only the facade looked up for that type is used.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoGrupoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoFacadeRemote;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GGrupoBean extends TorrerexJsfBeanChaveNumeroAdapter{

	/**
	 * Current group for salvar, editar and apagar; setDto(Long) swaps in a row from list.
	 */
	private ContatoGrupo dto;
	/**
	 * Must be loaded by initList before the checkbox or id lookup methods run, since they iterate
	 * it.
	 */
	private List<ContatoGrupo> list;	
		
	private ContatoGrupoFacadeRemote remoteBeans;
	private ContatoGrupoFacadeLocal localBeans;
	private HttpServletRequest request;
	/**
	 * Passed first to createFull; no constructor sets it, so it is null unless setEntity was
	 * called beforehand.
	 */
	private Long entity;
	

	
	public GGrupoBean() throws  Exception{
		setRequest(HttpRequest.getRequest());
		this.initDto();
		// The request is stored before initDto and again here; getConexao reads it to find the
		// session.
		setRequest(HttpRequest.getRequest());
		this.getConexao();
	}
	
	public GGrupoBean(HttpServletRequest request) throws  Exception{
		setRequest(request);
		this.initDto();
		this.getConexao();
	}


	
		/**
		 * Fills list from findAll on the facade chosen by type; an unknown type leaves list
		 * untouched.
		 */
		public void initList()  throws  Exception{
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	
	}

	public void getConexao() throws  Exception{
		// The default connection stored in the session decides type and properties; without it the
		// factory keeps its defaults.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new  FabricaConexao());
		if (sessao != null) {
			if (sessao.getConexaoPadrao() != null) {
				if (sessao.getConexaoPadrao().getConexao() != 0) {
					getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				}
				if (sessao.getConexaoPadrao().getConf() != null) {
					getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}

			}

		}
		getFabricaConexao().getConexao();
			
		// Only the facade matching the type is looked up, so the other field stays null.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.localBeans = (ContatoGrupoFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoGrupoFacade",
					"net.torrerex.contato.ejb3.beans.local.ContatoGrupoFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (ContatoGrupoFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoGrupoFacade",
					"net.torrerex.contato.ejb3.beans.remote.ContatoGrupoFacadeRemote");
		}

	}

	/**
	 * Clears the factory and both facades; call getConexao again before any data method.
	 */
	public void fecharConexao() {
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}

	/**
	 * Puts true for every listed id into the inherited map; the select-all flag changes only when
	 * the list has rows.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupo s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupo s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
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
		// ids [5, 8] make item 5 the dto.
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
		// Scans list for an id with equal long value; the first match becomes dto and no match
		// keeps the old one. Example: ids [3, 5, 8] with id 8 selects the third row.
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupo v = list.get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}

	}

	/**
	 * Sends the address, phone, email and site lists with tipo, referencia and descricao to the
	 * facade's createFull in a single call, prefixed with this bean's entity, and returns the
	 * facade's Long.
	 */
	public Long createFull(ContatoEndereco endereco, List<ContatoTelefone> telefones, List<ContatoEmail> emails, List<ContatoSite> sites,
			Long tipo, Long referencia, String descricao)  throws  Exception{
		// Stays null when the type matches neither constant, so callers get null rather than an
		// id.
		Long r = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.createFull(this.getEntity(), endereco, telefones, emails, sites, tipo, referencia, descricao);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.createFull(this.getEntity(), endereco, telefones, emails, sites, tipo, referencia, descricao);
		}
		return r;

	}

	/**
	 * Creates dto through the chosen facade; the null return keeps JSF on the current view.
	 */
	public String salvar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.create(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.create(this.getDto());
		}
		return null;
	}

	public String editar() throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.edit(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.edit(this.getDto());
		}
		return null;
	}

	/**
	 * Removes the current dto, so select it first.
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
	 * Returns the facade's groups for the given reference id, or null rather than an empty list
	 * for an unknown type; the local list shadows the field, which is not changed.
	 */
	public List<ContatoGrupo> findByIdReferencia(long idReferencia)  throws  Exception{
		List<ContatoGrupo> list = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			list = localBeans.findByIdReferencia(idReferencia);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			list = remoteBeans.findByIdReferencia(idReferencia);
		}
		return list;
	}
	
	
	/**
	 * New group tagged with the session id derived from the stored request.
	 */
	public void initDto(){
			setDto(new ContatoGrupo());
			this.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	public List<ContatoGrupo> getList() {
		return list;
	}

	public void setList(List<ContatoGrupo> list) {
		this.list = list;
	}

	public ContatoGrupo getDto() {
		return dto;
	}

	public void setDto(ContatoGrupo dto) {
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
