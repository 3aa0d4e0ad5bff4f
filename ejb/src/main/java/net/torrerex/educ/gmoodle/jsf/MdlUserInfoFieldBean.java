/*
 * JSF backing bean that loads, searches and selects user info field records through a local EJB
 * facade, keeping the results, a single current record and a checkbox selection for the page. The
 * no-argument constructor captures the current request, sets the message bundle, builds a blank
 * record and search filter, resolves the connection from the session, and then applies the general
 * configuration. The data methods call the facade only when the connection type is RMI_LOCAL;
 * otherwise they return null or 0 and leave the list alone. pesquisar copies the database page
 * window from Paginacao into the filter, then loads the total count and the page of rows. Checkbox
 * state is a map from record id to a flag, and the selection helpers read it to set the current
 * record, listAux, ids and the selected count.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf KeepAlive keeps this instance, with its list and checkbox map, across Ajax requests of
 * the same view.
 */
@KeepAlive
public class MdlUserInfoFieldBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	private GmoodleMdlUserInfoField dto;
	private GmoodleMdlUserInfoFieldDTOP dtop;
	private List<GmoodleMdlUserInfoField> list;
	private List<GmoodleMdlUserInfoField> listAux;

	private GmoodleMdlUserInfoFieldFacadeLocal localBeans;

	/**
	 * Starts at 10, the only value for which pesquisar queries; initConf may replace it, and 20
	 * also puts the default portal on the filter.
	 */
	private int dataBase = 10;

	private SelectItem[] item;
	/**
	 * Keyed by the shortname of each "menu" field, each holding that field's options; rebuilt from
	 * scratch by initMitem.
	 */
	private Map<String, SelectItem[]> mitem = new HashMap<String, SelectItem[]>();
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private HttpServletRequest request;
	private boolean execFromJsp = false;

	private boolean ctrSelectAllCheckBox;
	/**
	 * Record id to checked flag. Unselected rows stay in the map as false rather than being
	 * removed, so only true entries count as selected.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	private int countItemCheckBoxSelected;

	private Long id;
	private List ids;

	private int qlist;
	private int qlistAux;

	/**
	 * Order matters: the request must be set before initDtop and getConexao read its session, and
	 * initConf runs last because it writes the portal id into the filter built by initDtop.
	 */
	public MdlUserInfoFieldBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
		initDtop();
		getConexao();
		initConf();
	}

	/**
	 * Level 1 does the same setup minus initConf, so dataBase stays 10. Any other level leaves the
	 * request, filter and connection unset.
	 */
	public MdlUserInfoFieldBean(int nivel) throws Exception {
		if (nivel == 1) {
			setRequest(HttpRequest.getRequest());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			initDto();
			initDtop();
			getConexao();
		}
	}

	/**
	 * Uses localBeans, so getConexao must have run with type RMI_LOCAL first; for any other type
	 * the list keeps its old value.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else {
			getFabricaConexao().getTipo();
		}
	}

	/**
	 * Needs a request. Connection type and properties come from the "_TORREREX_SESSAO" attribute. A
	 * missing session, or a type of 0, keeps the FabricaConexao defaults. localBeans is looked up
	 * only for type 10; otherwise it keeps its previous value.
	 */
	public void getConexao() throws Exception {
		refreshRequest();
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		// A new factory is created on each call, discarding any earlier one before the session
		// values are applied.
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
			localBeans = (GmoodleMdlUserInfoFieldFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),
					getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlUserInfoFieldFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal");
		} else {
			getFabricaConexao().getTipo();
		}
	}

	public void selectAllCheckBox() {
		// getXY computes the current page window for the list size. The loop bound is inclusive
		// (<= Y), so only rows on the visible page are checked. The list must not be null.
		this.getPaginacao().getXY(list.size());
		for (int i = this.getPaginacao().getX(); i <= this.getPaginacao().getY(); i++) {
			GmoodleMdlUserInfoField s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Unlike selectAllCheckBox, this clears every row in the list, not just the page. With a null
	 * or empty list the select-all flag keeps its value.
	 */
	public void unselectAllCheckBox() {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				GmoodleMdlUserInfoField s = list.get(i);
				this.getItemCheckBox().put(s.getId(), false);
				this.setCtrSelectAllCheckBox(false);
			}
		}
	}

	/**
	 * Uses the first selected id. Since the map is a HashMap, which one comes first with several
	 * checked depends on iteration order, not click order.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			this.setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Linear scan of list by id. If nothing matches, dto keeps its previous value. The list must
	 * be set, and id must be non-null when the list has rows.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < this.getList().size(); i++) {
			GmoodleMdlUserInfoField v = this.getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}

	public void setListAuxByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		this.setListAux(new ArrayList<GmoodleMdlUserInfoField>());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				// setDto(Long) leaves the previous dto when the id is not in list; the id check
				// stops that stale record from being added again. Example: selected ids 5 and 9
				// with only 5 in list adds just record 5.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					this.getListAux().add(getDto());
				}
			}
		}
	}

	public void limparItemIdCheckBox() {
		// Replaces the map rather than clearing it, so a map handed in through setItemCheckBox is
		// not changed.
		this.itemCheckBox = new HashMap<Long, Boolean>();
	}

	/**
	 * Collects keys whose flag is true. A null flag in the map would throw on unboxing.
	 */
	public List getIdItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue()) {
				l.add(pairs.getKey());
			}
		}
		return l;
	}

	/**
	 * Same filter as getIdItemCheckBoxSelected, but the result is stored in ids instead of
	 * returned.
	 */
	public void setIdsByItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue()) {
				l.add(pairs.getKey());
			}
		}
		setIds(l);
	}

	/**
	 * Always returns null, so as a JSF action it stays on the current view. A null list leaves
	 * mitem empty.
	 */
	public String initMitem(List<GmoodleMdlUserInfoField> list) {
		this.setMitem(new HashMap<String, SelectItem[]>());
		if (list == null)
			return null;
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlUserInfoField o = list.get(i);
			if (o.getDatatype() != null && o.getDatatype().equals("menu")) {
				String txtmenu = o.getParam1();
				if (Param.temValor(txtmenu)) {
					// Each line of param1 becomes one option with the same value and label. For
					// example, "Yes\nNo" gives two items, "Yes" and "No".
					String lmenu[] = txtmenu.split("\n");
					if (lmenu != null) {
						SelectItem[] item = new SelectItem[lmenu.length];
						for (int x = 0; x < lmenu.length; x++) {
							item[x] = new SelectItem(lmenu[x], lmenu[x]);
						}
						// Two menu fields with the same shortname leave only the later one's
						// options.
						getMitem().put(o.getShortname(), item);
					}
				}
			}
		}
		return null;
	}

	public void initListAux() throws Exception {
		this.setListAux(new ArrayList<GmoodleMdlUserInfoField>());
	}

	/**
	 * Connects lazily if no factory exists yet. Returns null for any type other than RMI_LOCAL.
	 */
	public GmoodleMdlUserInfoField find(java.lang.Long id) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		GmoodleMdlUserInfoField r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.find(id);
		}
		return r;
	}

	/**
	 * Same lazy connection and RMI_LOCAL rule as find. pesquisar relies on it for the page of
	 * rows.
	 */
	public List<GmoodleMdlUserInfoField> search(GmoodleMdlUserInfoFieldDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlUserInfoField> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.search(pesq);
		}
		return r;
	}

	/**
	 * Total matching rows, which pesquisar gives to Paginacao. It is null for types other than
	 * RMI_LOCAL.
	 */
	public Long searchCount(GmoodleMdlUserInfoFieldDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCount(pesq);
		}
		return r;
	}

	public List<GmoodleMdlUserInfoField> searchRemote(Statement stm, GmoodlePortal portal,
			GmoodleMdlUserInfoFieldDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlUserInfoField> r = null;
		return r;
	}

	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserInfoFieldDTOP pesq)
			throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		return r;
	}

	/**
	 * Unlike find and search, this does not connect lazily, so the factory must already exist.
	 * Returns 0 rows when the type is not RMI_LOCAL.
	 */
	public int deleteByIdPortal(java.lang.Long idPortal) throws Exception {
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}

	/**
	 * Returns null so that JSF navigation does not act after the forward.
	 */
	public String exibirDetalhe() throws Exception {
		refreshRequest();
		JSF.forward("/role/detalhe.jsf");
		return null;
	}

	/**
	 * The window is refreshed before it is copied into the filter, and the count is loaded before
	 * the rows so that paging knows the total. Nothing is queried unless dataBase is 10.
	 */
	public String pesquisar() throws Exception {
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		if (getDataBase() == 10) {
			getPaginacao().initDb(searchCount(getDtop()));
			setList(search(getDtop()));
		} else {
			getDataBase();
		}
		return null;
	}

	/**
	 * When execFromJsp is set, the request given by the caller is kept. A failure to read the
	 * current request is printed, and the old request stays.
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
		setDto(new GmoodleMdlUserInfoField());
	}

	/**
	 * The new filter is tied to the session's entity id, read from the refreshed request.
	 */
	public void initDtop() {
		refreshRequest();
		setDtop(new GmoodleMdlUserInfoFieldDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	public void initDtoCollection() {

	}

	/**
	 * If the configuration has no default connection, dataBase stays at its current value. Only
	 * connection 20 copies the default portal id into the filter.
	 */
	public void initConf() throws Exception {
		ConfGeralBean confGeral = new ConfGeralBean(getRequest());
		if (confGeral.getConexaoPadrao() != null) {
			setDataBase(confGeral.getConexaoPadrao());
			if (getDataBase() == 20) {
				getDtop().setIdPortal(confGeral.getPortalPadrao());
			}
		}
	}

	public List<GmoodleMdlUserInfoField> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlUserInfoField> list) {
		this.list = list;
	}

	public GmoodleMdlUserInfoField getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlUserInfoField dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlUserInfoField> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlUserInfoField> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlUserInfoFieldDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlUserInfoFieldDTOP dtop) {
		this.dtop = dtop;
	}

	public int getDataBase() {
		return dataBase;
	}

	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
	}

	/**
	 * Built lazily. A failure in initItem is printed and null returned, so the next call tries
	 * again.
	 */
	public SelectItem[] getItem() {
		if (item == null) {
			try {
				initItem();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
	 * Built once, from the session's row and page sizes when a session exists. If the request is
	 * null it stays null and null is returned; any exception falls back to default sizes.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null && getRequest() != null) {
				Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if (sessao != null) {
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),
							sessao.getPaginarMemoriaMaxPages());
				} else {
					paginacao = new Paginacao();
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
	 * Recounted from itemCheckBox on each read rather than taken from the stored field.
	 */
	public int getCountItemCheckBoxSelected() {
		return this.getIdItemCheckBoxSelected().size();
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

	public Map<String, SelectItem[]> getMitem() {
		return mitem;
	}

	public void setMitem(Map<String, SelectItem[]> mitem) {
		this.mitem = mitem;
	}

}
