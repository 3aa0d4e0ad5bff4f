/*
 * JSF backing bean for group-membership records. It keeps a search filter (dtop), a result list,
 * one selected record (dto) and a map of checkbox states keyed by record id. Construction captures
 * the current request, resets dto and dtop, resolves a local or remote facade through JNDI from
 * the session's connection settings, and then applies the general configuration. pesquisar fetches
 * one database page either through the facade (dataBase 10) or through a SQL connection to the
 * portal chosen in the filter (dataBase 20). The checkbox helpers turn the map into id lists, a
 * single dto or listAux.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsMembersFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MdlGroupsMembersBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
	private GmoodleMdlGroupsMembers dto;
	private GmoodleMdlGroupsMembersDTOP dtop;
	private List<GmoodleMdlGroupsMembers> list;
	private List<GmoodleMdlGroupsMembers> listAux;

	private GmoodleMdlGroupsMembersFacadeRemote remoteBeans;
	private GmoodleMdlGroupsMembersFacadeLocal localBeans;

	/**
	 * Picks the search path in pesquisar; initConf may overwrite it from the configured default
	 * connection.
	 */
	private int dataBase = 10; // 10=local 20=remoto
	private SelectItem[] item;
	private int fontePesquisa = 10;

	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;

	private HttpServletRequest request;
	private boolean execFromJsp = false;

	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps a record id to its checked flag. Unselecting stores false rather than removing the
	 * entry, so readers must filter on true.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;

	private String layoutDetalheTab = "ROLE_ASS";

	/**
	 * The request is set first because getConexao and initDtop read it. initDtop must run before
	 * initConf, which may write the default portal into dtop.
	 */
	public MdlGroupsMembersBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getCourse());
		initConf();

	}

	// nivel 1: inicializa sem carregar a configuracao
	public MdlGroupsMembersBean(int nivel) throws Exception {
		if (nivel == 1) {
			setRequest(HttpRequest.getRequest());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			initDto();
			initDtop();
			getConexao();
			setAutorizacao(new PrivilegioBean().getCourse());
		}
	}

	/**
	 * If the factory type is neither local nor remote, list is left unchanged.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		}
	}

	/**
	 * A new FabricaConexao is built on each call. The session's type overrides the default only
	 * when it is non-zero, and its properties only when non-null. Only the facade matching the
	 * resulting type is looked up; the other facade field keeps whatever it held.
	 */
	public void getConexao() throws Exception {
		refreshRequest();
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());

		if (sessao != null && sessao.getConexaoPadrao() != null) {
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		getFabricaConexao().getConexao();
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMdlGroupsMembersFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsMembersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (GmoodleMdlGroupsMembersFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsMembersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsMembersFacadeRemote");
		}
	}

	/**
	 * Only the rows of the current page are checked. getXY(list.size()) gives inclusive bounds, so
	 * with X=0 and Y=9 rows 0 through 9 are marked. list must be non-null, and
	 * ctrSelectAllCheckBox becomes true only if the page has at least one row.
	 */
	public void selectAllCheckBox() {
		getPaginacao().getXY(list.size());
		for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
			GmoodleMdlGroupsMembers s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Unlike selectAllCheckBox, this covers every row of list, not just the page. It returns
	 * quietly when no search has run yet.
	 */
	public void unselectAllCheckBox() {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlGroupsMembers s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
	}

	/**
	 * Uses the first selected id. Because HashMap iteration order is unspecified, the choice is
	 * not predictable when several boxes are checked.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();
		if (list == null || list.isEmpty()) {
			return;
		}
		setDto(new Long(list.get(0).toString()));
	}

	/**
	 * Linear scan of list. When no record matches, dto keeps its previous value. id must be
	 * non-null.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < getList().size(); i++) {
			GmoodleMdlGroupsMembers v = getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}

	/**
	 * listAux is always reset, even when nothing is selected. Afterwards dto holds the last
	 * matched record.
	 */
	public void setListAuxByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();

		setListAux(new ArrayList());
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Long idSel = new Long(list.get(i).toString());
			setDto(idSel);
			// setDto(Long) leaves dto untouched on a miss, so this id comparison is what keeps ids
			// absent from list out of listAux.
			if (getDto() != null && idSel.equals(getDto().getId())) {
				getListAux().add(getDto());
			}
		}

	}

	/**
	 * Replacing the map drops every entry, including false ones that unselectAllCheckBox leaves
	 * behind.
	 */
	public void limparItemIdCheckBox() {
		itemCheckBox = new HashMap();
	}

	/**
	 * Returns the keys whose flag is true, or an empty list when none is checked.
	 */
	public List getIdItemCheckBoxSelected() {
		Iterator it = itemCheckBox.entrySet().iterator();
		List l = new ArrayList();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue() == true) {
				l.add(pairs.getKey());
			}
		}
		return l;
	}

	/**
	 * Applies the same true-only filter and stores the result in ids.
	 */
	public void setIdsByItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue() == true) {
				l.add(pairs.getKey());
			}
		}
		setIds(l);
	}

	public void initListAux() throws Exception {
		setListAux(new ArrayList());
	}

	/**
	 * Opens the connection on first use. Returns null when the factory type is neither local nor
	 * remote; the count, remote and delete methods below follow the same pattern.
	 */
	public List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlGroupsMembers> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.search(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.search(pesq);
		}
		return r;
	}

	public Long searchCount(GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCount(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCount(pesq);
		}
		return r;
	}

	/**
	 * The Statement is created by the caller and passed straight through, so the caller must close
	 * it, as pesquisar does in its finally block.
	 */
	public List<GmoodleMdlGroupsMembers> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlGroupsMembers> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchRemote(stm, portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchRemote(stm, portal, pesq);
		}
		return r;
	}

	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCountRemote(stm, portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCountRemote(stm, portal, pesq);
		}
		return r;
	}

	/**
	 * Returns the facade's result, or 0 when no facade type matched.
	 */
	public int deleteByIdPortal(Long idPortal) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.deleteByIdPortal(idPortal);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}

	/**
	 * Returning null keeps JSF on the current view after the detail filters are reset.
	 */
	public String exibirDetalhe() throws Exception {
		refreshRequest();
		limparDtopRequest();
		return null;
	}

	/**
	 * Gives the role-assignment, log and course-module beans fresh filters. The first two are then
	 * stored in the request under the names their pages read.
	 */
	public void limparDtopRequest() throws Exception {
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog", mdlLog);

		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
		mdlCourseModules.initDtop();
	}

	/**
	 * Clearing the checkboxes first prevents selections from the previous result from carrying
	 * over. The paging bounds are copied into dtop before querying, so only one database page is
	 * fetched, while the count initialises the total for Paginacao. Any other dataBase value
	 * performs no search.
	 */
	public String pesquisar() throws Exception {
		unselectAllCheckBox();
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		if (getDataBase() == 10) {
			getPaginacao().initDb(searchCount(getDtop()));
			setList(search(getDtop()));
		} else if (getDataBase() == 20) {
			// A remote search needs a portal. Without one, the msgSelecPortal error is shown and
			// no connection is opened.
			if (getDtop().getIdPortal() == null) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
				return null;
			}

			// The portal entity is loaded while dto has none or holds another portal, so it follows
			// the portal chosen in the filter.
			if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
				PortalBean portal = new PortalBean(2);
				getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
			}

			Connection con = null;
			Statement stm = null;
			try {
				// One connection and statement serve both the count and the page query, and both
				// are closed in finally. Any failure becomes the msgErroPesquisaRamota message,
				// and list keeps its previous contents.
				con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
				stm = con.createStatement();
				getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
				setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));
			} catch (Exception e) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
				e.printStackTrace();
			} finally {
				if (stm != null) {
					stm.close();
				}
				if (con != null) {
					con.close();
				}
			}
		}
		return null;
	}

	/**
	 * When execFromJsp is true, a request set from outside is kept as is. If fetching the request
	 * fails, the error is printed and the old request stays.
	 */
	public void refreshRequest() {
		if (!isExecFromJsp()) {
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initDto() {
		setDto(new GmoodleMdlGroupsMembers());
	}

	/**
	 * The new filter is stamped with the value JSFEntity derives from the current request, so
	 * refreshRequest runs first.
	 */
	public void initDtop() {
		refreshRequest();
		setDtop(new GmoodleMdlGroupsMembersDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	public void initDtoCollection() {
	}

	// *********** CONFIGURACAO ****************
	public void initConf() throws Exception {
		refreshRequest();
		ConfGeralBean confGeral = new ConfGeralBean(getRequest());
		if (confGeral.getConexaoPadrao() != null) {
			setDataBase(confGeral.getConexaoPadrao());
			if (getDataBase() == 20) {
				getDtop().setIdPortal(confGeral.getPortalPadrao());
			}
		}
	}

	// ------------ GETTER E SETTER ----------------
	public List<GmoodleMdlGroupsMembers> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlGroupsMembers> list) {
		this.list = list;
	}

	public GmoodleMdlGroupsMembers getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlGroupsMembers dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlGroupsMembers> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlGroupsMembers> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlGroupsMembersDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlGroupsMembersDTOP dtop) {
		this.dtop = dtop;
	}

	public int getDataBase() {
		return dataBase;
	}

	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
	}

	public SelectItem[] getItem() {
		return item;
	}

	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	public long getModulo() {
		return modulo;
	}

	public void setModulo(long modulo) {
		this.modulo = modulo;
	}

	public Menssages getMensagem() {
		return mensagem;
	}

	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Built lazily from the session's memory-page rows, database-page rows and maximum memory
	 * pages. With no session it uses the default constructor, and any exception also falls back to
	 * the default. It stays null while no request is set.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null) {
				if (getRequest() != null) {
					Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
					if (sessao != null) {
						paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
					} else {
						paginacao = new Paginacao();
					}
				}
			}
		} catch (Exception e) {
			paginacao = new Paginacao();
		}
		return paginacao;
	}

	public void setPaginacao(Paginacao paginacao) {
		this.paginacao = paginacao;
	}

	public boolean isPesquisarInstancia() {
		return pesquisarInstancia;
	}

	public void setPesquisarInstancia(boolean pesquisarInstancia) {
		this.pesquisarInstancia = pesquisarInstancia;
	}

	public boolean isCtrSelectAllCheckBox() {
		return ctrSelectAllCheckBox;
	}

	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}

	public Map<Long, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
		this.itemCheckBox = itemCheckBox;
	}

	/**
	 * The count is recomputed from itemCheckBox on every call, so the value stored by the setter
	 * is never returned.
	 */
	public int getCountItemCheckBoxSelected() {
		return getIdItemCheckBoxSelected().size();
	}

	public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
		this.countItemCheckBoxSelected = countItemCheckBoxSelected;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public int getQlist() {
		return qlist;
	}

	public void setQlist(int qlist) {
		this.qlist = qlist;
	}

	public int getQlistAux() {
		return qlistAux;
	}

	public void setQlistAux(int qlistAux) {
		this.qlistAux = qlistAux;
	}

	public String getLayoutDetalheTab() {
		return layoutDetalheTab;
	}

	public void setLayoutDetalheTab(String layoutDetalheTab) {
		this.layoutDetalheTab = layoutDetalheTab;
	}

	public int getFontePesquisa() {
		return fontePesquisa;
	}

	public void setFontePesquisa(int fontePesquisa) {
		this.fontePesquisa = fontePesquisa;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public boolean isExecFromJsp() {
		return execFromJsp;
	}

	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}

}
