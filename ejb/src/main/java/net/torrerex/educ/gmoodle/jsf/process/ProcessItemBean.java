/*
 * JSF backing bean for process items. It searches them page by page, tracks which rows are ticked,
 * and removes items through a session-chosen EJB facade. The constructor stores the current
 * request, then builds a search filter bound to the session's entity and the application module.
 * It then looks up a local or remote facade according to the session's connection settings and
 * flags whether the user is on the default entity. pesquisar() sets the filter's paging window,
 * counts the matching rows, then loads one page into list. The checkbox map and setDto(Long) both
 * work from that list.
 */
package net.torrerex.educ.gmoodle.jsf.process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessItemFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessItem;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * RichFaces annotation that keeps this bean's state alive across Ajax requests of the same view,
 * so the list, filter and checkbox map survive between clicks.
 */
@KeepAlive
public class ProcessItemBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Item currently picked for display or editing; setDto(Long) fills it from a row already in
	 * list, without a new query.
	 */
	private SistemaProcessItem dto;
	/**
	 * Search filter sent to the facade. initDtop sets its entity and module, and pesquisar()
	 * rewrites its paging X/Y before each count and search.
	 */
	private SistemaProcessItemDTOP dtop;
	/**
	 * Rows of the last search, null until pesquisar() or setList runs; the checkbox and lookup
	 * methods index into it.
	 */
	private List<SistemaProcessItem> list;
	/**
	 * Only one of the two facades is set by getConexao, chosen by the connection type; the other
	 * stays null.
	 */
	private SistemaProcessItemFacadeRemote remoteBeans;
	private SistemaProcessItemFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	/**
	 * usado para mostrar mensagen informativas no final das operacoes na tela
	 */
	private Menssages mensagem = new Menssages();
	/**
	 * Built lazily by getPaginacao from the session's paging settings.
	 */
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	/**
	 * Request captured at construction; refreshRequest replaces it unless execFromJsp is true.
	 */
	private HttpServletRequest request;
	/**
	 * Controle para não executar o método refreshRequest; quando o mesmo for
	 * chamado no JSP.
	 */
	private boolean execFromJsp = false;
	private boolean ctrSelectAllCheckBox;
	/**
	 * Keyed by item id, true when ticked; unticked rows stay in the map with false rather than
	 * being removed.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	/**
	 * Stored by its setter but ignored by its getter, which recounts the map.
	 */
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	/**
	 * Portal id to portal name, filled by initMportal.
	 */
	private Map<Long, String> mportal;

	private SelectItem[] itemOperationType;
	private String operation;
	private SelectItem[] itemOperation;
	private Collection itemProcess;
	private Converter convertOperationType;
	private Converter convertProcessCron;
	private boolean masterEntity;

	/**
	 * The request must be stored first, because initDtop, getConexao and initEntity all read the
	 * session from it.
	 */
	public ProcessItemBean() throws Exception {
		setRequest(HttpRequest.getRequest());

		initDto();
		initDtop();
		getConexao();
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		setModulo(ApplicationBean.modulo);

		initEntity();
	}

	/**
	 * Level 1 does the same setup as the default constructor except initEntity; any other level
	 * leaves request, filter and connection unset.
	 */
	public ProcessItemBean(int nivel) throws Exception {
		if (nivel == 1) {
			setRequest(HttpRequest.getRequest());
			initDto();
			initDtop();
			getConexao();
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			setModulo(ApplicationBean.modulo);
		}
	}

	/**
	 * Starts from a default FabricaConexao. The session overrides its type only when that type is
	 * non-zero, and its properties only when they are not null. If the resulting type is neither
	 * RMI_LOCAL nor RMI_REMOTE, no facade is looked up and both stay null.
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

		// Called for its side effect on the factory; the returned value is not kept.
		getFabricaConexao().getConexao();

		// 10 = conexao local, 11 = conexao remota
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (SistemaProcessItemFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),
	                "torrerex-gmoodle-ejb/", "SistemaProcessItemFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (SistemaProcessItemFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),
					getEarNome(), "torrerex-gmoodle-ejb/", "SistemaProcessItemFacade", "net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessItemFacadeRemote");
		}
	}

	/**
	 * After this, each data method finds a null factory and runs getConexao again on its next
	 * call.
	 */
	public void fecharConexao() {
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}

	public void initList() throws Exception {
		pesquisar();
	}

	/**
	 * Atualiza o request, afim de obter o atributo "_TORREREX_SESSAO" da Sessao
	 * correta. A Sessao 'e nessesaria para ter acesso ao objeto conexão.
	 */
	public void refreshRequest() {
		// When execFromJsp is true the previously stored request is kept as is.
		if (!isExecFromJsp()) {
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				// On failure the old request stays in place and the error is only printed.
				e.printStackTrace();
			}
		}
	}

	public void initDto() {
		setDto(new SistemaProcessItem());
	}

	public void initDtop() {
		refreshRequest();
		setDtop(new SistemaProcessItemDTOP());
		// The session's entity id may be null, in which case the filter carries no entity.
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));

		getDtop().setModule(ApplicationBean.modulo);
	}

	public void initEntity() {
		Long entity = JSFEntity.getSessionId(getRequest());
		// A null entity id, or any id other than CONSTANTES.ENTIDADE_PADRAO, makes masterEntity
		// false.
		if (entity != null && entity.longValue() == CONSTANTES.ENTIDADE_PADRAO.longValue()) {
			// Se estiver na entidade central sera true para aparecer campo id seja exibido
			setMasterEntity(true);
		} else {
			setMasterEntity(false);
		}
	}

	/**
	 * Ticks only the rows of the current page, positions X to Y inclusive, as worked out by getXY
	 * from the list size. For example, with X=10 and Y=19 it ticks rows 10 through 19 and leaves
	 * other pages untouched.
	 */
	public void selectAllCheckBox() {
		// Faz a paginacao do spool de resultado
		getPaginacao().getXY(list.size());

		// Marca todos os elementos (checkboxs) da pagina atual
		for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
			// PegaS entidade alocada da memoria(spool de resultado da pesuisa no BD)
			SistemaProcessItem s = list.get(i);
			// O checkbox ID da entidade 'e colocado em uma lista, e tamb'em, seu status.
			getItemCheckBox().put(s.getId(), true);
			// Set inside the loop, so the flag turns true only if the page has at least one row.
			setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Clears every row of list, not just the current page; ids in the map that are no longer in
	 * list keep their old values.
	 */
	public void unselectAllCheckBox() {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SistemaProcessItem s = list.get(i);
				getItemCheckBox().put(s.getId(), false);
			}
		}
		setCtrSelectAllCheckBox(false);
	}

	/**
	 * Coloca valores/dados a um 'DTO' usando o ID do primeiro checkbox marcado.
	 * 
	 */
	public void setDtoByItemCheckBoxSelected() {
		// "First" follows the HashMap's iteration order of the ticked ids, which is not the order
		// shown on screen.
		List list = getIdItemCheckBoxSelected();
		if (list != null && list.size() > 0) {
			setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Coloca valores/dados a um 'DTO' usando o ID.
	 * 
 	 */
	public void setDto(final Long id) {
		// Linear scan of the loaded page; if no row has this id, dto keeps its previous value.
		for (int i = 0; i < list.size(); i++) {
			SistemaProcessItem v = list.get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}

	public void limparItemIdCheckBox() {
		itemCheckBox = new HashMap<Long, Boolean>();
	}

	/**
	 * Collects the ids whose value is true, in HashMap iteration order; returns an empty list when
	 * nothing is ticked.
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
	 * Same collection as getIdItemCheckBoxSelected, but stores the result in ids for later use,
	 * such as a bulk remove.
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
	 * Returns the facade's result; it stays 0 when the connection type matches neither facade.
	 */
	public int remove(final Long id) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}

		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.remove(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.remove(id);
		}
		return r;
	}

	public int remove(final List ids) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}

		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.remove(ids);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.remove(ids);
		}
		return r;
	}

	/**
	 * Stays null when the connection type matches neither facade; pesquisar passes this straight
	 * to Paginacao.initDb.
	 */
	public Long searchCount(SistemaProcessItemDTOP pesq) throws Exception {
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
	 * Stays null when the connection type matches neither facade; pesquisar then stores null in
	 * list.
	 */
	public List<SistemaProcessItem> search(SistemaProcessItemDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}

		List<SistemaProcessItem> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.search(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.search(pesq);
		}
		return r;
	}

	/**
	 * Uses the same local/remote dispatch, but without the filter's entity, module or paging
	 * limits.
	 */
	public List<SistemaProcessItem> findAll() throws Exception {
		if (getFabricaConexao() == null) {
			getConexao();
		}

		List<SistemaProcessItem> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findAll();
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findAll();
		}
		return r;
	}
	
	/**
	 * The steps must run in this order: clear the ticks, compute the DB window, write it into the
	 * filter, count, then search with that window. Returning null keeps JSF on the same view.
	 */
	public String pesquisar() throws Exception {
		refreshRequest();
		unselectAllCheckBox();

		if (getFabricaConexao() == null) {
			getConexao();
		}

		// PAGINAR
		getPaginacao().updateXyDbByIndex();
		// Coloca os intervalos de X e Y decidos na paginacao, para o DTO 'e enviado ao
		// BD e pegar somete os dados nescessarios
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		// Because these limits are set before the count, the count also receives them in the
		// filter.
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		// Faz a contagem de dados para definir os limites de paginacao de acordo as
		// configuracoes de paginacao da sessao
		getPaginacao().initDb(searchCount(getDtop()));// conta quantas linhas tem no banco de dados 'e coloca nas
														// configuracoes da paginacao.
		// FIM - PAGINAR

		
		updateDtopOperation();

		// Replaces list with the page just fetched, which is what the checkbox and lookup methods
		// then index into.
		setList(search(getDtop()));

		return null;
	}

	/**
	 * Sends the browser to /process/index.jsf under the application's base URL taken from the
	 * current request.
	 */
	public void link() throws Exception {
		HttpResponse.getResponse().sendRedirect(new StringBuilder(String.valueOf(WebUrl.getAplic(HttpRequest.getRequest()))).append("/process/index.jsf").toString());
	}

	/**
	 * Loads the list first, then calls initItem.
	 */
	public void initDados() throws Exception {
		initList();
		initItem();
	}
	
	/**
	 * Empty hook run in pesquisar after the count and before the search, so filter changes made
	 * here would affect the rows returned but not the count.
	 */
	public void updateDtopOperation() {
	}

	/**
	 * On any error the trace is printed and the map keeps whatever portals were added before the
	 * failure.
	 */
	public void initMportal() {
		setMportal(new HashMap<Long, String>());
		try {
			PortalBean portalBean = GestorRequest.getPortal();
			if (portalBean.getList() != null && portalBean.getList().size() > 0) {
				for (int i = 0; i < portalBean.getList().size(); i++) {
					GmoodlePortal p = portalBean.getList().get(i);
					getMportal().put(p.getId(), p.getNome());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids of every row in list, in list order.
	 */
	public List<Long> getIdByList() {
		List<Long> l = new ArrayList<Long>();
		for (int i = 0; i < list.size(); i++) {
			SistemaProcessItem o = list.get(i);
			l.add(o.getId());
		}
		return l;
	}

	/**
	 * Returns a new display-only converter on each call. "automatic_internal_cron" and
	 * "manual_aplic" become bundle labels, and any other value shows as null. getAsObject always
	 * returns null, so the converter cannot read input back.
	 */
	public Converter getConvertOperationType() {
		return new Converter() {
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				String v = (String) o;
				if (v == null)
					return null;

				if (v.equals("automatic_internal_cron")) {
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "automatico");
				} else if (v.equals("manual_aplic")) {
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "manual");
				} else {
					return null;
				}
			}

			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}

	public List<SistemaProcessItem> getList() {
		return list;
	}

	public void setList(List<SistemaProcessItem> list) {
		this.list = list;
	}

	public SistemaProcessItem getDto() {
		return dto;
	}

	public void setDto(SistemaProcessItem dto) {
		this.dto = dto;
	}

	public SistemaProcessItemDTOP getDtop() {
		return dtop;
	}

	public void setDtop(SistemaProcessItemDTOP dtop) {
		this.dtop = dtop;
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
	 * Creates the Paginacao once, from the session's memory rows, DB rows and maximum pages. With
	 * no session it uses defaults. With no request it stays null and null is returned. Any
	 * exception falls back to a default Paginacao.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null) {
				if (getRequest() != null) {
					// Pega a sessao para obter os parametros de dados de paginacao
					Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

					if (sessao != null) {
						// Cria a Paginacao e atua com o valores ja definidos para o spool de resultado
						// e consultas no BD (operacao do Sistema[Sessao])
						paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
					} else {
						// Serve para nao obter NULLPointers
						paginacao = new Paginacao();
					}
				}
			}
		} catch (Exception e) {
			// Serve para nao obter NULLPointers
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
	 * Recounts the ticked ids on each call instead of returning the stored field.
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

	public Map<Long, String> getMportal() {
		return mportal;
	}

	public void setMportal(Map<Long, String> mportal) {
		this.mportal = mportal;
	}

	/**
	 * Fetched from ProcessUtil once and cached for the bean's lifetime.
	 */
	public SelectItem[] getItemOperationType() {
		//pegando do ProcessUtil
		if(itemOperationType==null) {
			itemOperationType = ProcessUtil.getItemOperationType();
		}
		
		return itemOperationType;
	}

	public void setItemOperationType(SelectItem[] itemOperationType) {
		this.itemOperationType = itemOperationType;
	}

	/**
	 * Fetched from ProcessUtil once and cached, like the operation types.
	 */
	public SelectItem[] getItemOperation() {
		//pegando do ProcessUtil
		if(itemOperation==null) {
			itemOperation = ProcessUtil.getItemOperation();
		}
		
		return itemOperation;
	}

	public void setItemOperation(SelectItem[] itemOperation) {
		this.itemOperation = itemOperation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public boolean isMasterEntity() {
		return masterEntity;
	}

	public void setMasterEntity(boolean masterEntity) {
		this.masterEntity = masterEntity;
	}

	/**
	 * Cron process keys come from ProcessUtil on the first call and are reused afterwards.
	 */
	public Collection getItemProcess() {
		if (itemProcess == null) {
			itemProcess = ProcessUtil.getItemKeyCronProcess();
		}
		return itemProcess;
	}

	public void setItemProcess(Collection itemProcess) {
		this.itemProcess = itemProcess;
	}

	
}
