/*
 * Manages link records between groups and emails (ContatoGrupoEmail) for a JSF page. It keeps a
 * selected dto and a loaded list, and adds batch calls keyed by group id: createMany, editMany,
 * removeByGrupo and findByIdGrupo. The class declares no request field and uses the inherited
 * request accessors, which getConexao reads to find the session's default connection. getConexao
 * applies that connection to a new FabricaConexao and looks up the local or remote link facade by
 * JNDI. Every data method then branches on the factory type to choose the facade.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoGrupoEmailFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoEmailFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoEmail;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GGrupoEmailBean extends TorrerexJsfBeanChaveNumeroAdapter{

	/**
	 * Link record for salvar, editar and apagar; setDto(Long) swaps in a row from list.
	 */
	private ContatoGrupoEmail dto;
	/**
	 * Null until initList runs; the checkbox and id lookup methods iterate it.
	 */
	private List<ContatoGrupoEmail> list;	
		
	private ContatoGrupoEmailFacadeRemote remoteBeans;
	private ContatoGrupoEmailFacadeLocal localBeans;
	
	
	public GGrupoEmailBean() throws  Exception{
		// initDto here does not read the request, so it can run before setRequest; getConexao does
		// read it and so runs last.
		this.initDto();
		setRequest(HttpRequest.getRequest());
		this.getConexao();
	}
	
	public GGrupoEmailBean(HttpServletRequest request) throws  Exception{
		this.initDto();
		setRequest(request);
		this.getConexao();
	}


	
		/**
		 * Loads all link records; with a type matching neither constant, list is not changed.
		 */
		public void initList()  throws  Exception{
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	
	}

	public void getConexao() throws  Exception{
		// Session attribute with the default connection; if it or its fields are missing, the
		// factory's own defaults stay.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new  FabricaConexao());
		if (sessao != null) {
			if (sessao.getConexaoPadrao() != null) {
				// Zero is treated as no type chosen.
				if (sessao.getConexaoPadrao().getConexao() != 0) {
					getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				}
				if (sessao.getConexaoPadrao().getConf() != null) {
					getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}

			}

		}
		getFabricaConexao().getConexao();
			
		// Only the facade for the active type is looked up; the other field remains null.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.localBeans = (ContatoGrupoEmailFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoGrupoEmailFacade",
					"net.torrerex.contato.ejb3.beans.local.ContatoGrupoEmailFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (ContatoGrupoEmailFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoGrupoEmailFacade",
					"net.torrerex.contato.ejb3.beans.remote.ContatoGrupoEmailFacadeRemote");
		}

	}

	/**
	 * Nulls the factory, so getConexao must run again before any data method reads its type.
	 */
	public void fecharConexao() {
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}

	/**
	 * Marks each listed id true in the inherited map; the select-all flag is set only when the
	 * loop runs at least once.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupoEmail s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupoEmail s = list.get(i);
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
		// ids [4, 6] make item 4 the dto.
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
		// Matches on long value so equal ids in different Long objects match; the first match wins
		// and no match keeps dto. Example: ids [10, 20] with id 20 picks the second row.
		for (int i = 0; i < this.list.size(); i++) {
			ContatoGrupoEmail v = list.get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}

	}

	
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

	public String apagar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.remove(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.remove(this.getDto());
		}
		return null;
	}

	/**
	 * Sends one group id and a raw list of email ids to the facade in one call; nothing is sent
	 * when the type matches neither constant.
	 */
	public void createMany(Long idGrupo, List idEmails) throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.createMany(idGrupo, idEmails);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.createMany(idGrupo, idEmails);
		}

	}
	
	/**
	 * Sends the group id and email id list to the facade's editMany; with an unknown type nothing
	 * happens.
	 */
	public void editMany(Long idGrupo, List idEmail) throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.editMany(idGrupo, idEmail);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.editMany(idGrupo, idEmail);
		}

	}
	
	/**
	 * Returns the facade's int for the group; it stays 0 when no branch runs, so 0 also covers an
	 * unknown type.
	 */
	public int removeByGrupo(Long idGrupo)throws  Exception{
		int r = 0;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.removeByGrupo(idGrupo);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.removeByGrupo(idGrupo);
		}
		return r;
	}
	
	/**
	 * Returns the facade's links for the group, or null rather than an empty list for an unknown
	 * type; the local list shadows the field.
	 */
	public List<ContatoGrupoEmail> findByIdGrupo(Long idGrupo) throws  Exception{
		List<ContatoGrupoEmail> list = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			list = localBeans.findByIdGrupo(idGrupo);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			list = remoteBeans.findByIdGrupo(idGrupo);
		}
		return list;
	}
	
	/**
	 * Unlike the other beans here, the new link record is not tagged with a session id.
	 */
	public void initDto(){
			setDto(new ContatoGrupoEmail());
	}

	public List<ContatoGrupoEmail> getList() {
		return list;
	}

	public void setList(List<ContatoGrupoEmail> list) {
		this.list = list;
	}

	public ContatoGrupoEmail getDto() {
		return dto;
	}

	public void setDto(ContatoGrupoEmail dto) {
		this.dto = dto;
	}

}
