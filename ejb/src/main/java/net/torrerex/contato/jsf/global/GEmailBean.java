/*
 * Backs a JSF page for ContatoEmail records. It keeps one selected record (dto) and a loaded list,
 * and forwards create, edit, remove and findAll to an EJB facade. Each constructor stores the
 * request, builds an empty dto tagged with the session id, then runs getConexao. getConexao picks
 * local or remote access from the session's default connection and looks up only the matching
 * facade through JNDI. Every data method then branches on the factory's type to call localBeans or
 * remoteBeans. Checkbox state lives in the inherited map and becomes the dto through
 * setDtoByItemCheckBoxSelected and setDto(Long).
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoEmailFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoEmailFacadeRemote;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GEmailBean extends  TorrerexJsfBeanChaveNumeroAdapter{

	/**
	 * Record that salvar, editar and apagar send to the facade; setDto(Long) replaces it with a
	 * row from list.
	 */
	private ContatoEmail dto;
	/**
	 * Null until initList runs, and the checkbox and id lookup methods iterate it, so load it
	 * first.
	 */
	private List<ContatoEmail> list;
	
		
	/**
	 * getConexao fills only the facade that matches the factory type; the other one stays null.
	 */
	private ContatoEmailFacadeRemote remoteBeans;
	private ContatoEmailFacadeLocal localBeans;
	private HttpServletRequest request;

	

	public GEmailBean() throws  Exception{
		setRequest(HttpRequest.getRequest());
		// initDto reads the stored request, so setRequest must come first; getConexao reads it
		// too.
		this.initDto();
		this.getConexao();
	}
	
	public GEmailBean(HttpServletRequest request) throws  Exception{
		setRequest(request);
		this.initDto();
		this.getConexao();
	}


	
		/**
		 * Replaces list with the facade's findAll result; if the type matches neither constant,
		 * list keeps its old value.
		 */
		public void initList()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	
	}

	public void getConexao() throws  Exception{
		// Session attribute holding the user's default connection; when it is missing, the new
		// factory keeps its own default type and properties.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new  FabricaConexao());
		if (sessao != null) {
			if (sessao.getConexaoPadrao() != null) {
				// A value of zero means no type was chosen, so the factory's default type stays.
				if (sessao.getConexaoPadrao().getConexao() != 0) {
					this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
				}
				if (sessao.getConexaoPadrao().getConf() != null) {
					this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}

			}

		}
		this.getFabricaConexao().getConexao();
			
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.localBeans = (ContatoEmailFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoEmailFacade",
					"net.torrerex.contato.ejb3.beans.local.ContatoEmailFacadeLocal");
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (ContatoEmailFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(),
					this.getEarNome(), "torrerex-contato-ejb/","ContatoEmailFacade",
					"net.torrerex.contato.ejb3.beans.remote.ContatoEmailFacadeRemote");
		}

	}

	/**
	 * Leaves the factory null, so getConexao must run again before initList, salvar, editar or
	 * apagar, since each reads its type.
	 */
	public void fecharConexao() {
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}

	/**
	 * Stores true under each listed id in the inherited checkbox map; the select-all flag is set
	 * only inside the loop, so an empty list leaves it unchanged.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ContatoEmail s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ContatoEmail s = list.get(i);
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
		// ids [7, 12] make item 7 the dto.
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
		// Linear scan that compares long values, so distinct Long objects with equal value match;
		// the first hit wins and no hit keeps the current dto. Example: ids [2, 5, 9] with id 5
		// selects the second element.
		for (int i = 0; i < list.size(); i++) {
			ContatoEmail v = list.get(i);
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
		// A null outcome keeps JSF on the current view; with an unknown type nothing is sent.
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

	

	public String apagar()  throws  Exception{
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.remove(this.getDto());
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.remove(this.getDto());
		}
		return null;
	}

	
	/**
	 * Fresh record whose entity is the id JSFEntity derives from the current request.
	 */
	public void initDto(){
			setDto(new ContatoEmail());
			this.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}


	public List<ContatoEmail> getList() {
		return list;
	}

	public void setList(List<ContatoEmail> list) {
		this.list = list;
	}

	public ContatoEmail getDto() {
		return dto;
	}

	public void setDto(ContatoEmail dto) {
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
	

	

}
