/*
 * Backs a JSF listing page for process-lock records: it builds a search filter, pages it through
 * an EJB facade and tracks which rows the user has ticked. getConexao picks a local or remote
 * facade from the session's connection settings. Each data method reconnects when the connection
 * factory is null, then delegates to whichever facade matches the factory type. pesquisar is the
 * main flow: it refreshes the request, clears selection flags, turns the exec and operation
 * choices into name filters on dtop, sets page bounds, and loads the count and then the rows into
 * list.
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
import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessLockFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessLock;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ProcessLockBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private SistemaProcessLock dto;
	private SistemaProcessLockDTOP dtop;
	private List<SistemaProcessLock> list;
	private SistemaProcessLockFacadeRemote remoteBeans;
	private SistemaProcessLockFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private HttpServletRequest request;
	/**
	 * When true, refreshRequest leaves the stored request alone, so a caller outside a JSF request
	 * must set it through setRequest before calling methods that read it.
	 */
	private boolean execFromJsp = false; // Caso tenha valor "true" indica que no merhodo esta sendo executado fora do
											// JSF
	private boolean ctrSelectAllCheckBox;
	/**
	 * Keys are record ids and values are their checkbox state; entries from earlier pages stay
	 * here, and unselecting sets them to false rather than removing them.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap(); // Conterem os id dos elementos na pagina selecionado para
																// ser excluido
	private int countItemCheckBoxSelected; // Numero de itens selecionado na lista
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	
	private static final String EXEC_CRON="cron";
	private static final String EXEC_PROCESS="process";
	
	private SelectItem[] itemLockOption;
	
	/**
	 * Holds EXEC_CRON, EXEC_PROCESS or no value; updateDtop reads it to choose the name filter.
	 */
	private String exec;
	private SelectItem[] itemExec;
	
	/**
	 * Portal id to portal name, filled by initMportal and read by the display converter.
	 */
	private Map<Long,String> mportal;
	
	private SelectItem[] itemOperationType;
	/**
	 * Operation key; updateDtop recognises import_new, import_edited, import_updated_all and
	 * data_consolidate.
	 */
	private String operation;
	private SelectItem[] itemOperation;
	
	private Collection itemProcess;
	
	private Converter convertReference;

	@SuppressWarnings("unchecked")
	public ProcessLockBean() throws Exception {
		this.setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		this.setModulo(ApplicationBean.modulo);
	}

	@SuppressWarnings("unchecked")
	public ProcessLockBean(int nivel) throws Exception {
		if (nivel == 1) {
			this.setRequest(HttpRequest.getRequest());
			initDto();
			initDtop();
			getConexao();
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			this.setModulo(ApplicationBean.modulo);
		}
	}

	/**
	 * Starts from a default FabricaConexao and replaces only the settings the session supplies:
	 * the type when it is non-zero and the properties when they are non-null. If the final type is
	 * neither local nor remote, no facade is looked up and the data methods return 0 or null.
	 */
	public void getConexao() throws Exception {
		refreshRequest();
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		this.setFabricaConexao(new FabricaConexao());
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}

		}
		this.getFabricaConexao().getConexao();

		// tipo 10: interface local, tipo 11: interface remota
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			this.localBeans = (SistemaProcessLockFacadeLocal) this.getFabricaConexao().lookupJndi(
					this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "SistemaProcessLockFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			this.remoteBeans = (SistemaProcessLockFacadeRemote) this.getFabricaConexao().lookupJndi(
					this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "SistemaProcessLockFacade",
					"net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessLockFacadeRemote");
		}
	}

	/**
	 * Clearing the factory makes the next remove, search or findAll call run getConexao again.
	 */
	public void fecharConexao() {
		this.setFabricaConexao(null);
		this.localBeans = null;
		this.remoteBeans = null;
	}

	@SuppressWarnings("unchecked")
	public void initList() throws Exception {
		this.pesquisar();

	}

	/**
	 * Permite atualizar o request caso esteja sendo chamando fora de um contexto de
	 * uma tela JSF
	 */
	public void refreshRequest() {
		// A failed fetch is printed and the previously stored request is kept.
		if (!this.isExecFromJsp()) {
			try {
				this.setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initDto() {
		this.setDto(new SistemaProcessLock());
	}

	public void initDtop() {
		// The request must be current because the filter's entity is taken from its session id.
		refreshRequest();
		this.setDtop(new SistemaProcessLockDTOP());
		this.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		this.getDtop().setModule(ApplicationBean.modulo);

	}
	


	/**
	 * Marks only the rows of the current page, from index x to y inclusive as computed by
	 * Paginacao for the list size. The select-all flag is set inside the loop, so an empty range
	 * leaves it unchanged.
	 */
	public void selectAllCheckBox() {
		this.getPaginacao().getXY(this.list.size());
		for (int i = this.getPaginacao().getX(); i <= this.getPaginacao().getY(); i++) {
			SistemaProcessLock s = this.list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Sets every id of the current list to false, keeping the keys, and always clears the
	 * select-all flag, even when list is null.
	 */
	public void unselectAllCheckBox() {
		if (this.list != null) {
			for (int i = 0; i < this.list.size(); i++) {
				SistemaProcessLock s = this.list.get(i);
				this.getItemCheckBox().put(s.getId(), false);
			}
		}
		this.setCtrSelectAllCheckBox(false);
	}

	/**
	 * Uses the first selected id in HashMap iteration order, which is not defined, so with several
	 * rows ticked the chosen one is arbitrary.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && list.size() > 0) {
			this.setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Linear scan of the loaded page; if no row has the id, dto keeps its previous value.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < this.list.size(); i++) {
			SistemaProcessLock v = this.list.get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}
	}

	public void limparItemIdCheckBox() {
		this.itemCheckBox = new HashMap();
	}
 
	//Aqui vai todos os iditens selecinado na lista independentemente da pagina
	public List getIdItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue() == true) {
				l.add(pairs.getKey());
			}
		}
		return l;
	}

	
	/**
	 * Same true-value filter as getIdItemCheckBoxSelected, but the result is stored in ids instead
	 * of being returned.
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
		this.setIds(l);
	}


	/**
	 * Returns the facade's result, or 0 when the connection type is neither local nor remote; the
	 * same dispatch pattern is used by the four methods below.
	 */
	public int remove(Long id) throws Exception {
		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}
		int r = 0;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = this.localBeans.remove(id);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = this.remoteBeans.remove(id);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	public int remove(List ids) throws Exception {
		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}
		int r = 0;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = this.localBeans.remove(ids);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = this.remoteBeans.remove(ids);
		}
		return r;
	}

	public Long searchCount(SistemaProcessLockDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}
		Long r = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = this.localBeans.searchCount(pesq);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = this.remoteBeans.searchCount(pesq);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	public List<SistemaProcessLock> search(SistemaProcessLockDTOP pesq) throws Exception {
		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}
		List<SistemaProcessLock> r = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = this.localBeans.search(pesq);
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = this.remoteBeans.search(pesq);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	public List<SistemaProcessLock> findAll() throws Exception {
		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}
		List<SistemaProcessLock> r = null;
		if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = this.localBeans.findAll();
		} else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = this.remoteBeans.findAll();
		}
		return r;
	}

	/**
	 * The order matters: selection flags are cleared while list still holds the old page, and the
	 * filter is updated before the count and the page query use it. The page bounds are copied
	 * into dtop before searchCount, and Paginacao is sized with that count before the rows are
	 * fetched. Returning null keeps JSF on the same view.
	 */
	public String pesquisar() throws Exception {
		this.refreshRequest();
		this.unselectAllCheckBox();
		this.updateDtop();

		if (this.getFabricaConexao() == null) {
			this.getConexao();
		}

		this.getPaginacao().updateXyDbByIndex();
		this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
		this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());
		this.getPaginacao().initDb(searchCount(this.getDtop()));

		this.setList(search(this.getDtop()));

		return null;
	}
	/**
	 * The exec choice sets an include or exclude pattern on the process name. A non-empty exec
	 * other than the two known values leaves both patterns as they were. A recognised operation
	 * then replaces the include pattern.
	 */
	public void updateDtop() {
		//Lock execute
				if(Param.temValor(exec)) {
					if(exec.equals(ProcessLockBean.EXEC_CRON)) {
						this.getDtop().setNamedProcessLike("gmoodle_cron_");
						this.getDtop().setNamedProcessNotLike(null);
					}else if(exec.equals(ProcessLockBean.EXEC_PROCESS)) {
						this.getDtop().setNamedProcessLike(null);
						this.getDtop().setNamedProcessNotLike("gmoodle_cron_");
					}
				}else {
					this.getDtop().setNamedProcessLike(null);
					this.getDtop().setNamedProcessNotLike(null);
				}
		
		//Operation
		// With the cron execution type the operation's name fragment is narrowed to the cron names.
		String cron=ProcessLockBean.EXEC_CRON.equals(exec)?"gmoodle_cron":"";
		if(!Param.temValor(this.getOperation())) {
			// keeps the name filter set by the execution type
		}else if(this.getOperation().equals("import_new")) {
			this.getDtop().setNamedProcessLike(cron+"_mdl_import_level");
		}else if(this.getOperation().equals("import_edited")) {
			this.getDtop().setNamedProcessLike(cron+"_mdl_import_update_level");
		}else if(this.getOperation().equals("import_updated_all")) {
			this.getDtop().setNamedProcessLike(cron+"_mdl_import_update_all_level");
		}else if(this.getOperation().equals("data_consolidate")) {
			this.getDtop().setNamedProcessLike(cron+"_consolidate_");
		}
		
	}
	
	public void link() throws Exception {
		// Sends the browser to the process index page under the application's base URL.
		HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/process/index.jsf");
	}

	public void initDados() throws Exception {

		// The list is loaded before initItem runs.
		this.initList();
		this.initItem();

	}
	

	
	public void initMportal() {
		// The map is replaced before loading, so after an error or when there are no portals it is
		// empty, not null, and the converter shows raw ids.
		this.setMportal(new HashMap());
		try {
			
			//obtem lista de portal
			PortalBean portalBean=GestorRequest.getPortal();
			if(portalBean.getList()!=null && portalBean.getList().size()>0) {
				for(int i=0;i<portalBean.getList().size();i++) {
					GmoodlePortal p=portalBean.getList().get(i);
					this.getMportal().put(p.getId(), p.getNome());
				}
			}else {
				return;//Se n haver portais interrompe o método, pois não há nada mais o que fazer
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	
	/**
	 * Ids of the loaded page in list order.
	 */
	public List<Long> getIdByList() {
		List<Long> l=new ArrayList();
		for(int i=0;i<this.list.size();i++) {
			SistemaProcessLock o=this.list.get(i);
			l.add(o.getId());
		}
		return l;
	}
	
	public void initItemExec() {
		// Each option's label is looked up in the bundle under the same key as its value.
		SelectItem[] item = new SelectItem[2];
		item[0] = new SelectItem(EXEC_CRON,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", EXEC_CRON));
		item[1] = new SelectItem(EXEC_PROCESS,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", EXEC_PROCESS));
		this.itemExec = item;
	}
	
	
	/**
	 * Builds a new one-way converter on each call and does not return the convertReference field.
	 * getAsString shows a portal's name when the id is in mportal and its number otherwise, for
	 * example 7 becomes "7" when it is not mapped. getAsObject always returns null, so it is only
	 * usable for display.
	 */
	public Converter getConvertReference() {
		return new  Converter() {	
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				Long v=(Long)o;
				if(v==null) {
					return null;
				}
				// Fills the portal map on first use.
				if (getMportal() == null) {
					initMportal();
				}
				if (getMportal().containsKey(v)) {
					return getMportal().get(v);
				} else {
					return v + "";
				}
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
	}

	
	public List<SistemaProcessLock> getList() {
		return list;
	}

	public void setList(List<SistemaProcessLock> list) {
		this.list = list;
	}

	public SistemaProcessLock getDto() {
		return dto;
	}

	public void setDto(SistemaProcessLock dto) {
		this.dto = dto;
	}

	public SistemaProcessLockDTOP getDtop() {
		return dtop;
	}

	public void setDtop(SistemaProcessLockDTOP dtop) {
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
	 * Built lazily from the session's memory-row, database-row and max-page settings, with a
	 * default Paginacao when there is no session or reading it fails. With no request the field
	 * stays null and null is returned.
	 */
	public Paginacao getPaginacao() {
		try {
			if (this.paginacao == null && this.getRequest() != null) {
				Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if (sessao != null) {
					this.paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),
							sessao.getPaginarMemoriaMaxPages());
				} else {
					this.paginacao = new Paginacao();
				}
			}
		} catch (Exception e) {
			this.paginacao = new Paginacao();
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

	public int getCountItemCheckBoxSelected() {
		// Computed from itemCheckBox on each call; the value given to the setter is never read
		// back.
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

	public String getExec() {
		return exec;
	}

	public void setExec(String exec) {
		this.exec = exec;
	}

	public SelectItem[] getItemExec() {
		// Each option getter here builds its array on first access and then reuses the cached
		// value.
		if(this.itemExec==null) {
			this.initItemExec();
		}
		return itemExec;
	}

	public void setItemExec(SelectItem[] itemExec) {
		this.itemExec = itemExec;
	}

	public SelectItem[] getItemLockOption() {
		if(this.itemLockOption==null) {
			itemLockOption=ProcessUtil.getItemLockOption();
		}
		return itemLockOption;
	}


	public void setItemLockOption(SelectItem[] itemLockOption) {
		this.itemLockOption = itemLockOption;
	}

	public Map<Long, String> getMportal() {
		return mportal;
	}

	public void setMportal(Map<Long, String> mportal) {
		this.mportal = mportal;
	}

	public SelectItem[] getItemOperation() {
		if(this.itemOperation==null) {
			itemOperation=ProcessUtil.getItemOperation();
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

	public Collection getItemProcess() {
		if(this.itemProcess==null) {
			this.itemProcess=ProcessUtil.getItemKeyCronProcess();
		}
		return itemProcess;
	}

	public void setItemProcess(Collection itemProcess) {
		this.itemProcess = itemProcess;
	}

	
	
	
	
}
