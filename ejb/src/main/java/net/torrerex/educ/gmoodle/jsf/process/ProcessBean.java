/*
 * Backs a paged list screen of SistemaProcess records. It keeps a search filter (dtop) tied to the
 * session entity and a fixed module number, and reaches a SistemaProcessFacade through
 * FabricaConexao, either as a local or as a remote bean. pesquisar drives the main flow: it clears
 * the selection, turns the current page into a database window, counts, then fetches that window
 * into list. The shared list feeds the checkbox selection map, setDto(Long) and getIdByList. The
 * converters and select-item getters supply labels for display only.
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

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcess;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ProcessBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Record currently picked from list, either by setDto(Long) or by the first checked id.
     */
    private SistemaProcess dto;
    /**
     * Search filter handed to searchCount and search; pesquisar writes the paging window into it
     * and updateDtopOperation writes the cron name filter.
     */
    private SistemaProcessDTOP dtop;
    /**
     * Current page of results; selectAllCheckBox, setDto(Long) and getIdByList iterate it without
     * a null check, so pesquisar must have run first.
     */
    private List<SistemaProcess> list;
    /**
     * At most one of these two facade references is set by getConexao, chosen by the factory's
     * connection type; the other stays null.
     */
    private SistemaProcessFacadeRemote remoteBeans;
    private SistemaProcessFacadeLocal localBeans;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request instead of pulling the current one.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps record id to checked state; unchecking stores false rather than removing the key, so
     * only true values count as selected.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * Never read: getCountItemCheckBoxSelected recounts from itemCheckBox instead.
     */
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    /**
     * Portal id to portal name cache for the reference converter, built lazily by initMportal.
     */
    private Map<Long, String> mportal;
    private SelectItem[] itemOperationType;
    private String operation;
    private SelectItem[] itemOperation;
    private Collection itemProcess;
    /**
     * Stays null until updateItemProcess fills it.
     */
    private SelectItem[] itemProcessPerOperation;
    private Converter convertReference;
    private Converter convertOperationType;
    private Converter convertProcessBatch;
    private Converter convertKeyName;

    /**
     * Stores the request first because initDtop needs it for the session id and getConexao reads
     * the session from it. The module number set last is the same constant initDtop puts in the
     * filter.
     */
    public ProcessBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(100011116l);
    }

    /**
     * Any nivel other than 1 skips all setup, leaving request, dto, dtop and the connection unset.
     * The data methods still open a connection lazily when the factory is null.
     */
    public ProcessBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            initDto();
            initDtop();
            getConexao();
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(100011116l);
        }
    }

    /**
     * Always builds a fresh FabricaConexao. It keeps the factory's default type unless the
     * session's default connection gives a nonzero type, and applies the session's conf properties
     * only when present. After connecting it looks up the local or the remote facade interface by
     * type. Any other type leaves both facades null, and then every data method returns its 0 or
     * null default.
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
            localBeans = (SistemaProcessFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "SistemaProcessFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (SistemaProcessFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "SistemaProcessFacade", "net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessFacadeRemote");
        }
    }

    /**
     * Dropping the factory makes the next remove, search, searchCount or findAll call reconnect
     * through its null check.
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
     * On failure the exception is only printed, so the previously stored request stays in use.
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
        setDto(new SistemaProcess());
    }

    /**
     * Creates a new filter each call, so criteria such as cronNameLike set earlier are lost.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new SistemaProcessDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        getDtop().setModule(100011116l);
    }

    /**
     * getXY bounds the page being shown, and the loop treats Y as inclusive, so Y must be a valid
     * index into list. For example, with X=10 and Y=19, the ids at indexes 10 through 19 are set
     * true and other pages' entries are untouched.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            SistemaProcess s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Marks every id in list false, not just the visible page. The flag is reset even when list is
     * null.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SistemaProcess s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Takes the first selected id in HashMap iteration order, which is unspecified, so with
     * several boxes checked any one of them may become dto.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && list.size() > 0) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search by id; when no element matches, dto keeps its previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            SistemaProcess v = list.get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Replaces the whole map, but leaves ctrSelectAllCheckBox as it was.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Collects the keys whose value is true; their order follows the HashMap and is not sorted.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Map.Entry pairs;
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()) == true) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same filter as getIdItemCheckBoxSelected, but stores the result in ids, for example for a
     * later remove(List).
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Map.Entry pairs;
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()) == true) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }

    /**
     * Returns whatever the chosen facade returns, or 0 when the connection type is neither local
     * nor remote.
     */
    public int remove(Long id) throws Exception {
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

    /**
     * Batch form of remove; it dispatches on the connection type in the same way and defaults to
     * 0.
     */
    public int remove(List ids) throws Exception {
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
     * Returns null when no facade matches the connection type.
     */
    public Long searchCount(SistemaProcessDTOP pesq) throws Exception {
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
     * Returns null, not an empty list, when no facade matches the connection type.
     */
    public List<SistemaProcess> search(SistemaProcessDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<SistemaProcess> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Loads every record with no filter and no paging; it returns null when no facade matches.
     */
    public List<SistemaProcess> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<SistemaProcess> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * The selection is cleared before list is replaced, so the old page's ids are left false
     * rather than stale true. The count runs before the search so Paginacao knows the total when
     * the new window is loaded. Returning null keeps JSF on the same view.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Converts the in-memory page index into the database row window, whose X and Y are copied
        // into the filter.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        return null;
    }

    /**
     * Redirects to /process/index.jsf under the application base URL taken from the current
     * request.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(new StringBuilder(String.valueOf(WebUrl.getAplic(HttpRequest.getRequest()))).append("/process/index.jsf").toString());
    }

    /**
     * When Param.temValor finds no value in operation, ProcessUtil receives null instead of the
     * raw operation string.
     */
    public void updateItemProcess() {
        if (Param.temValor(getOperation())) {
            itemProcessPerOperation = ProcessUtil.getItemKeyCronProcess(getOperation());
        } else {
            itemProcessPerOperation = ProcessUtil.getItemKeyCronProcess(null);
        }
    }

    /**
     * The list is loaded before the select items are prepared.
     */
    public void initDados() throws Exception {
        initList();
        initItem();
    }

    /**
     * Rebuilds the map from the portal bean's list. If that call throws, the map stays empty or
     * partly filled, and the reference converter then shows raw ids.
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
     * Returns the ids in list order; list must be non-null.
     */
    public List<Long> getIdByList() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 0; i < list.size(); i++) {
            SistemaProcess o = list.get(i);
            l.add(o.getId());
        }
        return l;
    }

    /**
     * Turns an operation code into a cron name filter; for example "import_edited" sets
     * "gmoodle_cron_mdl_import_update_level". An unrecognised non-empty code leaves the previous
     * filter in place. It must run before pesquisar for the filter to apply.
     */
    public void updateDtopOperation() {
        if (getDtop() != null) {
            if (!Param.temValor(getOperation())) {
                getDtop().setCronNameLike(null);
            } else if (getOperation().equals("import_new")) {
                getDtop().setCronNameLike("gmoodle_cron_mdl_import_level");
            } else if (getOperation().equals("import_edited")) {
                getDtop().setCronNameLike("gmoodle_cron_mdl_import_update_level");
            } else if (getOperation().equals("import_updated_all")) {
                getDtop().setCronNameLike("gmoodle_cron_mdl_import_update_all_level");
            } else if (getOperation().equals("data_consolidate")) {
                getDtop().setCronNameLike("gmoodle_cron_consolidate_");
            }
        }
    }

    /**
     * Output-only converter, since getAsObject returns null. It shows the portal name for an id,
     * building the map on first use, and otherwise prints the number; for example an id of 7
     * absent from the map renders as "7".
     */
    public Converter getConvertReference() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                Long v = (Long) o;
                if (v == null) {
                    return null;
                }
                if (getMportal() == null) {
                    initMportal();
                }
                if (getMportal().containsKey(v)) {
                    return getMportal().get(v);
                }
                return new StringBuilder().append(v).toString();
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Output-only converter; only the two known codes get a bundle label, and any other value
     * renders as null.
     */
    public Converter getConvertOperationType() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                }
                if (v.equals("automatic_internal_cron")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "automatico");
                } else if (v.equals("manual_aplic")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "manual");
                }
                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Output-only converter; it hands the record's two batch counters to Format.percentXofY for a
     * progress text.
     */
    public Converter getConvertProcessBatch() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                SistemaProcess v = (SistemaProcess) o;
                if (v == null) {
                    return null;
                }
                return Format.percentXofY(v.getDataBatchShouldProcess(), v.getDataBatchProcess());
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Output-only converter; ProcessUtil.getKeyName supplies the label for a key.
     */
    public Converter getConvertKeyName() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                }
                return ProcessUtil.getKeyName(v);
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    public List<SistemaProcess> getList() {
        return list;
    }

    public void setList(List<SistemaProcess> list) {
        this.list = list;
    }

    public SistemaProcess getDto() {
        return dto;
    }

    public void setDto(SistemaProcess dto) {
        this.dto = dto;
    }

    public SistemaProcessDTOP getDtop() {
        return dtop;
    }

    public void setDtop(SistemaProcessDTOP dtop) {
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
     * Creates the pager on first use from the session's paging sizes, or with defaults when no
     * session object is found or an exception occurs. If the request is null it returns null and
     * stays null, so a later call tries again.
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
     * Recounted from itemCheckBox on every call, so the value given to the setter is never
     * returned.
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
     * Cached after the first call; only the setter can replace it.
     */
    public SelectItem[] getItemOperationType() {
        if (itemOperationType == null) {
            itemOperationType = ProcessUtil.getItemOperationType();
        }
        return itemOperationType;
    }

    public void setItemOperationType(SelectItem[] itemOperationType) {
        this.itemOperationType = itemOperationType;
    }

    /**
     * Cached on first use, like the operation type items.
     */
    public SelectItem[] getItemOperation() {
        if (itemOperation == null) {
            itemOperation = ProcessUtil.getItemOperationWithoutAll();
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

    /**
     * Cached on first use from ProcessUtil, with no operation filter.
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

    /**
     * Null until updateItemProcess has run.
     */
    public SelectItem[] getItemProcessPerOperation() {
        return itemProcessPerOperation;
    }

    public void setItemProcessPerOperation(SelectItem[] itemProcessPerOperation) {
        this.itemProcessPerOperation = itemProcessPerOperation;
    }
}
