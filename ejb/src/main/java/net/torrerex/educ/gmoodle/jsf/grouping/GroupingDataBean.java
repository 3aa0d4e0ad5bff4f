/*
 * Backs a JSF page that lists, selects and deletes grouping data records. The constructor captures
 * the current request, creates an empty record and a search-parameter object tied to the session's
 * entity id, and then looks up a local or remote facade through a FabricaConexao. The data
 * methods, except removeByIdPortal, follow one pattern: reconnect if the factory is null, then
 * forward the call to whichever facade matches the connection type. pesquisar copies the paging
 * window into the search parameters, counts, and loads one page into list. The checkbox methods
 * share the itemCheckBox map, keyed by record id, with that list.
 */
package net.torrerex.educ.gmoodle.jsf.grouping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDataDTOP;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingDataFacadeLocal;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingDataFacadeRemote;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGroupingData;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean's state across the ajax requests of the same
 * view, so list, dto and the checkbox map survive between calls.
 */
@KeepAlive
public class GroupingDataBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private static final long serialVersionUID = 1L;
    private GmoodleGroupingData dto;
    private GmoodleGroupingDataDTOP dtop;
    private List<GmoodleGroupingData> list;
    private GmoodleGroupingDataFacadeRemote remoteBeans;
    private GmoodleGroupingDataFacadeLocal localBeans;
    private Autorizacao autorizacao;
    /**
     * Fixed module number set by the constructors; the bean itself never reads it.
     */
    private long modulo;
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request instead of fetching the current one.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Selection state per record id; unselecting stores false rather than removing the key, so
     * readers must keep only entries whose value is true.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * The getter below never reads this field; it counts the true entries of itemCheckBox each
     * time.
     */
    private int countItemCheckBoxSelected;//qtd
    private Long id;
    /**
     * Untyped list of selected ids, filled by setIdsByItemCheckBoxSelected.
     */
    private List ids;
    private int qlist;//qtd
    private int qlistAux;//qtd

    /**
     * The request is set first because initDtop and getConexao both read the session from it.
     */
    public GroupingDataBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(100011116);
    }

    /**
     * Any nivel other than 1 leaves request, dto, dtop and the connection unset, and getPaginacao
     * then returns null until a request is set.
     */
    public GroupingDataBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            initDto();
            initDtop();
            getConexao();
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(100011116);
        }
    }

    /**
     * Builds a new factory on each call, so repeated calls replace the previous one. The session's
     * default connection supplies the type and properties; a type of 0 or a null conf keeps the
     * factory's own setting for that value.
     */
    public void getConexao() throws Exception {
        this.refreshRequest();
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
        // 10 = ejb3 local, 11 = ejb3 remoto
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Only the facade matching the type is assigned; the other field keeps its previous
            // value, so the type check in each data method decides which one is used.
            localBeans = (GmoodleGroupingDataFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleGroupingDataFacade", "net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingDataFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleGroupingDataFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleGroupingDataFacade", "net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingDataFacadeRemote");
        }

    }

    /**
    * fecha conexao ejb3.
    */
    @Override
    public void fecharConexao() {
        // Clearing the factory makes the next data call see null and run getConexao again.
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    //inicaliza primeira lista de pesquisa sem ter pesquisado
    public void initList() throws Exception {
        pesquisar();
    }

    public void refreshRequest() {
        // If fetching the request fails, the stack trace is printed and the previously stored
        // request is kept.
        if (this.isExecFromJsp() != true) {
            try {
                this.setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initDto() {
        setDto(new GmoodleGroupingData());
    }

    public void initDtop() {
        this.refreshRequest();
        setDtop(new GmoodleGroupingDataDTOP());
        // Binds the search to the entity id read from the session, so results are scoped to it.
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    @Override
    public void selectAllCheckBox() {
        // getXY computes the bounds of the current page for a list of this size, and the loop
        // treats X and Y as inclusive indexes into list, so list must be non-null. The flag is set
        // only inside the loop, so an empty range leaves it unchanged.
        this.getPaginacao().getXY(list.size());
        for (int i = this.getPaginacao().getX(); i <= this.getPaginacao().getY(); i++) {
            GmoodleGroupingData s = list.get(i);
            this.getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    @Override
    public void unselectAllCheckBox() {
        // Marks every row of the loaded list false, not only the visible page, and tolerates a
        // null list.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleGroupingData s = list.get(i);
                this.getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    //SETA DTO PELO ID DO ITEM SELECIONADO PELO CHECKBOX
    public void setDtoByItemCheckBoxSelected() {
        // Uses the first selected id. HashMap iteration order is not defined, so with several
        // boxes ticked which record becomes dto is not fixed.
        List list = getIdItemCheckBoxSelected();
        if (list != null && list.size() > 0) {
            // The id is converted through its string form, so any key type whose toString is a
            // number is accepted.
            setDto(new Long(list.get(0).toString()));
        }

    }

    public void setDto(Long id) {
        // Linear scan of list for a matching id. If nothing matches, dto keeps its old value. Both
        // list and id must be non-null.
        for (int i = 0; i < list.size(); i++) {
            GmoodleGroupingData v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }//fim_for
    }

    @Override
    public void limparItemIdCheckBox() {
        // Drops every entry, including false ones, rather than setting them false.
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    @Override
    public List getIdItemCheckBoxSelected() {
        // Collects keys whose value is true; for example, a map of {5=true, 7=false} gives [5].
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()) == true) {
                l.add(pairs.getKey());// mete no list o codigo id
            }
        }
        return l;
    }

    //SETA IDS DE ITEM SELECIONADO PELO CHECKBOX
    @Override
    public void setIdsByItemCheckBoxSelected() {
        // Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
        // returned.
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()) == true) {
                l.add(pairs.getKey());// mete no list o codigo id
            }
        }
        setIds(l);
    }

    public int remove(Long id) throws Exception {
        // Reconnects lazily after fecharConexao or if the constructor skipped setup.
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        // If the type is neither local nor remote, no facade is called and 0 is returned.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.remove(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.remove(id);
        }
        return r;
    }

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
     * Forwards the grouping id and the instance ids to the facade; the return value is the
     * facade's int result, and 0 when no facade type matches.
     */
    public int create(String idGrouping, List instancesid) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.create(idGrouping, instancesid);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.create(idGrouping, instancesid);
        }
        return r;
    }

    /**
     * Returns null, not an empty list, when the connection type matches neither facade.
     */
    public List getInstance(String idGrouping, boolean excludeChild) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getInstance(idGrouping, excludeChild);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getInstance(idGrouping, excludeChild);
        }
        return r;
    }

    /**
     * Returns null if no facade type matches, so callers such as pesquisar pass that null on to
     * the paginator.
     */
    public Long searchCount(GmoodleGroupingDataDTOP pesq) throws Exception {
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
     * Returns null when no facade type matches; pesquisar stores that result in list as is.
     */
    public List<GmoodleGroupingData> search(GmoodleGroupingDataDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleGroupingData> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Removal of a single instance; the next overload takes a list of instance ids.
     */
    public int removeByInstance(String idGrouping, Long instanceid) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.removeByInstance(idGrouping, instanceid);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.removeByInstance(idGrouping, instanceid);
        }
        return r;
    }

    public int removeByInstance(String idGrouping, List instancesid) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.removeByInstance(idGrouping, instancesid);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.removeByInstance(idGrouping, instancesid);
        }
        return r;
    }

    /**
     * Loads every record without using dtop or the paging window.
     */
    public List<GmoodleGroupingData> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleGroupingData> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * Forwards the entity id to the facade and returns its untyped list, or null when no facade
     * type matches.
     */
    public List countItem(Long entity) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.countItem(entity);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.countItem(entity);
        }
        return r;
    }

    /**
     * Only the local facade is used here; with a remote connection nothing is removed and 0 is
     * returned.
     */
    public int removeByIdPortal(Long idPortal) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.removeByIdPortal(idPortal);
        }
        return r;
    }

    /**
     * Selections are cleared before reloading because the ids they refer to may no longer be on
     * the new page.
     */
    public String pesquisar() throws Exception {
        this.refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The database window must be recomputed and copied into dtop before counting and
        // searching, since both calls read it from there.
        this.getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());

        // Count runs before search so the paginator knows the total before the page is stored.
        this.getPaginacao().initDb(searchCount(getDtop()));//calcula os atributos do paginador
        setList(search(getDtop()));

        // A null outcome makes JSF redisplay the current view.
        return null;
    }

    public void link() throws Exception {
        // Redirects to a fixed path under the application's base URL built from the current
        // request.
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/mencao/index.jsf");
    }

    public void initDados() throws Exception {
        // The first page is loaded through pesquisar before initItem runs.
        initList();
        initItem();
    }

    /**
     * Returns the ids of the loaded rows in list order; list must be non-null.
     */
    public List<Long> getIdByList() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleGroupingData o = list.get(i);
            l.add(o.getId());
        }
        return l;
    }

    public List<GmoodleGroupingData> getList() {
        return list;
    }

    public void setList(List<GmoodleGroupingData> list) {
        this.list = list;
    }

    public GmoodleGroupingData getDto() {
        return dto;
    }

    public void setDto(GmoodleGroupingData dto) {
        this.dto = dto;
    }

    public GmoodleGroupingDataDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleGroupingDataDTOP dtop) {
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

    public Paginacao getPaginacao() {
        try {
            // Built lazily from the session's memory and database row counts and page limit.
            // Without a session, or on any exception, the default constructor is used; while
            // request is null, it stays null.
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());//carrega paginas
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

    public int getCountItemCheckBoxSelected() {
        // Recomputed from itemCheckBox on each call, so it always matches the current selections.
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

    /**
     * Read by getConexao, initDtop and getPaginacao to reach the session; refreshRequest
     * overwrites it unless execFromJsp is true.
     */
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
