/*
 * Backs a JSF page over GmoodleMdlRole entities and forwards each data call to one of two EJB
 * facades, local or remote, picked by the FabricaConexao type. Construction stores the request,
 * builds an empty dto and a dtop tagged with the session id, and then getConexao reads the
 * session's connection settings and looks up the matching facade by JNDI. initList fills list
 * through that facade. The checkbox methods mark ids from list in the inherited item map, and the
 * selection methods copy matching entities from list into dto or listAux. Every dispatch method
 * returns null, or 0 for the delete, when the type is neither local nor remote.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlRoleBean extends TorrerexJsfBeanChaveNumeroAdapter {
	/**
	 * Entity currently picked; setDto(Long) replaces it only on a match, so a miss keeps whatever
	 * it held before.
	 */
	private GmoodleMdlRole dto;
	private GmoodleMdlRoleDTOP dtop;

	/**
	 * Loaded by initList; the checkbox methods and setDto(Long) call size() on it, so they throw
	 * NullPointerException if it was never set.
	 */
	private List<GmoodleMdlRole> list;
	/**
	 * Entities chosen through the checkboxes, rebuilt as a new list on each
	 * setListAuxByItemCheckBoxSelected call.
	 */
	private List<GmoodleMdlRole> listAux;
	/**
	 * getConexao assigns only the facade field that matches the factory type; the other is not
	 * assigned.
	 */
	private GmoodleMdlRoleFacadeRemote remoteBeans;
	private GmoodleMdlRoleFacadeLocal localBeans;

	private HttpServletRequest request;

	/**
	 * The request must be set before initDtop and getConexao, because both read it.
	 */
	public GMdlRoleBean() throws Exception {
		setRequest(HttpRequest.getRequest());

		initDto();
		initDtop();

		getConexao();
	}

	/**
	 * Same steps as the no-argument constructor with a caller-supplied request; initDtop runs
	 * before initDto here, and neither reads what the other sets.
	 */
	public GMdlRoleBean(HttpServletRequest request) throws Exception {
		setRequest(request);

		initDtop();
		initDto();

		getConexao();
	}

	/**
	 * Leaves request, dto, dtop and both facades unset; getConexao needs a request set first, and
	 * no dispatch method has a facade until it runs.
	 */
	public GMdlRoleBean(boolean vazio) throws Exception {

	}

	/**
	 * With a type other than local or remote, list is left as it was.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	}

	public void getConexao() throws Exception {
		// getSession() creates a session when none exists, so on a fresh request the attribute is
		// null and the factory defaults stay.
		Sessao sessao = (Sessao) this.getRequest().getSession()
				.getAttribute("_TORREREX_SESSAO");

		// A new factory on every call, so settings from an earlier call are not carried over.
		this.setFabricaConexao(new FabricaConexao());

		if ((sessao != null) && (sessao.getConexaoPadrao() != null)) {
			// Zero keeps the factory's default type; any other value replaces it.
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				this.getFabricaConexao()
						.setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				this.getFabricaConexao()
						.setProperties(sessao.getConexaoPadrao().getConf());
			}
		}

		this.getFabricaConexao().getConexao();

		// Both branches look up the same bean name in the same module and differ only in the
		// interface name passed.
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMdlRoleFacadeLocal) getFabricaConexao()
					.lookupJndi(
							this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/",
							"GmoodleMdlRoleFacade",
							"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal");
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (GmoodleMdlRoleFacadeRemote) getFabricaConexao()
					.lookupJndi(
							this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/",
							"GmoodleMdlRoleFacade",
							"net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleFacadeRemote");

		}
	}

	/**
	 * setCtrSelectAllCheckBox sits inside the loop, so an empty list leaves the select-all flag
	 * unchanged; ids already in the map are overwritten with true.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlRole s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}

	}

	/**
	 * Mirror of selectAllCheckBox: each id in list becomes false, and with an empty list the flag
	 * is not touched.
	 */
	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlRole s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}

	}

	/**
	 * Only the first selected id is used. An empty selection leaves the dto
	 * unchanged.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			// The id is rebuilt from its string form, so an entry whose text is not a whole number
			// throws NumberFormatException.
			this.setDto(new Long(list.get(0).toString()));

		}
	}

	/**
	 * Linear scan of list that stops at the first entity with the given id; with no match dto
	 * keeps its previous value, and a null id throws once list has an entry.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < this.getList().size(); i++) {
			GmoodleMdlRole v = this.getList().get(i);

			if (v.getId() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}

	}

	/**
	 * Leaves dto on the last match. An id not found in list is left out: selecting
	 * 5 and 9 with 9 absent adds the entity for 5 once.
	 */
	public void setListAuxByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		this.setListAux(new ArrayList());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				// The id check is needed because setDto(Long) keeps the old dto on a miss: if 2
				// matched and 8 did not, dto is still entity 2, and 8 differs from 2 so nothing is
				// added for it.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					this.getListAux().add(this.getDto());
				}
			}

		}
	}

	public void initListAux() throws Exception {
		this.setListAux(new ArrayList());

	}

	/**
	 * Unlike initList, hands the rows back without storing them in list.
	 */
	public List<GmoodleMdlRole> findAll() throws Exception {
		List<GmoodleMdlRole> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findAll();
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findAll();
		}

		return r;
	}
	
		
	public List<GmoodleMdlRole> findByPortal(Long idPortal) throws Exception {
		List<GmoodleMdlRole> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findByPortal(idPortal);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findByPortal(idPortal);
		}

		return r;
	}
	
	public int deleteByIdPortal(Long idPortal) throws Exception {
		int r = 0;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.deleteByIdPortal(idPortal);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.deleteByIdPortal(idPortal);
		}

		return r;
	}

	public Long getMaxMdlId(Long idPortal) throws Exception {
		Long r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.getMaxMdlId(idPortal);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r= remoteBeans.getMaxMdlId(idPortal);
		}

		return r;
	}
	
	/**
	 * stm is passed through as given; this method neither opens nor closes it.
	 */
	public Long findCountRemoteForImport(java.sql.Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
		Long r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r= remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		}

		return r;
	}
	
	/**
	 * paginarX and paginarY are forwarded as given, nulls included.
	 */
	public List<GmoodleMdlRole> findRemoteForImport(java.sql.Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
		List<GmoodleMdlRole> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r= remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		}

		return r;
	}
	

	@Override
	public void initDto() {
		this.setDto(new GmoodleMdlRole());
	}

	@Override
	public void initDtop() {
		this.setDtop(new GmoodleMdlRoleDTOP());
		// The dtop is tagged with the session id of the current request, so request must be set
		// before this runs.
		this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	public List<GmoodleMdlRole> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlRole> list) {
		this.list = list;
	}

	public GmoodleMdlRole getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlRole dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlRole> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlRole> listAux) {
		this.listAux = listAux;
	}

	
	public GmoodleMdlRoleDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlRoleDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	

	
}
