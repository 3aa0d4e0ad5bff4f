/*
 * Backs a JSF page over GmoodleMdlScale entities, sending each data call through a local or remote
 * EJB facade chosen by the FabricaConexao type. Both request-taking constructors set the request,
 * build a fresh dto and a dtop carrying the session id, and then call getConexao. That method
 * copies the session's connection settings into a new factory and looks up one facade by JNDI.
 * initList loads list; selectAllCheckBox and unselectAllCheckBox write its ids into the inherited
 * checkbox map, and the selection methods pull the checked entities back out of list into dto or
 * listAux. Dispatch methods give null, or 0 for deleteByIdPortal, if the type matches neither
 * branch.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlScaleFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlScaleBean extends TorrerexJsfBeanChaveNumeroAdapter {
	/**
	 * Holds the selected scale; setDto(Long) replaces it only when an id matches.
	 */
	private GmoodleMdlScale dto;
	private GmoodleMdlScaleDTOP dtop;

	/**
	 * Filled by initList; must be non-null before any checkbox or selection method runs, since
	 * they all call size() on it.
	 */
	private List<GmoodleMdlScale> list;
	/**
	 * Result of the last checkbox selection pass, or an empty list after initListAux.
	 */
	private List<GmoodleMdlScale> listAux;
	private GmoodleMdlScaleFacadeRemote remoteBeans;
	/**
	 * getConexao assigns this or remoteBeans according to the factory type, never both in one
	 * call.
	 */
	private GmoodleMdlScaleFacadeLocal localBeans;

	private HttpServletRequest request;

	/**
	 * Request comes first: initDtop takes the session id from it, and getConexao reads the session
	 * through it.
	 */
	public GMdlScaleBean() throws Exception {
		setRequest(HttpRequest.getRequest());

		initDto();
		initDtop();

		getConexao();
	}

	/**
	 * For callers that already hold a request instead of fetching it through HttpRequest.
	 */
	public GMdlScaleBean(HttpServletRequest request) throws Exception {
		setRequest(request);

		initDto();
		initDtop();

		getConexao();
	}

	/**
	 * Does nothing: request, dto, dtop and facades stay null, so getConexao cannot run until
	 * setRequest is called, and dispatch methods have no facade.
	 */
	public GMdlScaleBean(boolean vazio) throws Exception {

	}

	/**
	 * Unknown factory types skip both branches, and list stays as it was.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.setList(remoteBeans.findAll());
		}
	}

	public void getConexao() throws Exception {
		// The attribute may be absent; then the factory keeps its defaults.
		Sessao sessao = (Sessao) this.getRequest().getSession()
				.getAttribute("_TORREREX_SESSAO");

		this.setFabricaConexao(new FabricaConexao());

		// Each setting is copied only when present: a zero connection type or a null configuration
		// leaves the factory default in place.
		if ((sessao != null) && (sessao.getConexaoPadrao() != null)) {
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

		// The JNDI name differs between branches only in the interface name; module and bean name
		// are shared.
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMdlScaleFacadeLocal) getFabricaConexao()
					.lookupJndi(
							this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/",
							"GmoodleMdlScaleFacade",
							"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal");
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (GmoodleMdlScaleFacadeRemote) getFabricaConexao()
					.lookupJndi(
							this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/",
							"GmoodleMdlScaleFacade",
							"net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlScaleFacadeRemote");

		}
	}

	/**
	 * Marks each id in list as true; the select-all flag is set inside the loop, so an empty list
	 * never sets it.
	 */
	public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlScale s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}

	}

	/**
	 * Only ids present in list are reset to false; other map entries are left as they are.
	 */
	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlScale s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}

	}

	/**
	 * Uses just the first selected id. An empty selection leaves the dto
	 * unchanged.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			// The id is rebuilt from its string form, so a non-numeric entry throws
			// NumberFormatException.
			this.setDto(new Long(list.get(0).toString()));

		}
	}

	/**
	 * First-match scan, so ids repeated in list resolve to the earliest entity, and a miss leaves
	 * dto untouched. Example: with list ids 4 and 6, id 6 stops the scan at index 1.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < this.getList().size(); i++) {
			GmoodleMdlScale v = this.getList().get(i);

			if (v.getId() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}

	}

	/**
	 * dto ends up on the last match. An id with no match is left out: ids 3 and 7
	 * with only 3 loaded give the entity for 3 once.
	 */
	public void setListAuxByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		this.setListAux(new ArrayList());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				// Compares ids because a miss in setDto(Long) leaves the previous dto in place;
				// without the check that stale entity would be added again.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					this.getListAux().add(this.getDto());
				}
			}

		}
	}

	/**
	 * Resets listAux to an empty list without looking at the checkbox map.
	 */
	public void initListAux() throws Exception {
		this.setListAux(new ArrayList());

	}

	/**
	 * Fetches through the facade without storing in list, so list and the checkbox methods are
	 * unaffected.
	 */
	public List<GmoodleMdlScale> findAll() throws Exception {
		List<GmoodleMdlScale> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findAll();
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findAll();
		}

		return r;
	}

	/**
	 * The raw ids list goes unchanged to the facade's findByPortal.
	 */
	public List<GmoodleMdlScale> findByPortal(List ids) throws Exception {
		List<GmoodleMdlScale> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findByPortal(ids);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findByPortal(ids);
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
			r = remoteBeans.getMaxMdlId(idPortal);
		}

		return r;
	}
	
	/**
	 * stm is passed through as given and is neither opened nor closed here.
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
	 * paginarX and paginarY go to the facade unchanged, nulls included.
	 */
	public List<GmoodleMdlScale> findRemoteForImport(java.sql.Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
		List<GmoodleMdlScale> r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r= remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
		}

		return r;
	}

	/**
	 * Forwards idPortal to the active facade's getLastTimemodified and returns its value
	 * unchanged.
	 */
	public Long getLastTimemodified(Long idPortal) throws Exception {
		Long r = null;

		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.getLastTimemodified(idPortal);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r= remoteBeans.getLastTimemodified(idPortal);
		}

		return r;
	}	

	@Override
	public void initDto() {
		this.setDto(new GmoodleMdlScale());
	}

	@Override
	public void initDtop() {
		this.setDtop(new GmoodleMdlScaleDTOP());
		// Depends on request being set, since it reads the session id from it.
		this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	public List<GmoodleMdlScale> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlScale> list) {
		this.list = list;
	}

	public GmoodleMdlScale getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlScale dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlScale> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlScale> listAux) {
		this.listAux = listAux;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public GmoodleMdlScaleDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlScaleDTOP dtop) {
		this.dtop = dtop;
	}

}
