/*
 * JSF backing bean that lists, creates, edits and deletes GmoodleAgendaLogItemInfoExec records
 * through an EJB facade. The constructor stores the current request and builds an empty entity and
 * a filter tied to the session id. It then calls getConexao, which reads the session's default
 * connection settings and looks up either the local or the remote facade; each method that calls
 * the facade branches on the factory type to use whichever one was resolved. pesquisar fills the
 * page list from searchCount and search inside the Paginacao window, and the checkbox map, keyed
 * by record id, feeds single and bulk deletion. Each write checks a permission on the agenda
 * authorization, runs inside a user transaction, logs the operation with a numeric code and then
 * reloads the list.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemInfoExecFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemInfoExecFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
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
 * KeepAlive keeps this bean instance across requests, so the list, the checkbox map and the pager
 * survive between postbacks.
 */
@KeepAlive
public class AgendaLogItemInfoExecBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Record being added, edited or deleted; it is replaced by a fresh empty entity after each
     * successful write.
     */
    private GmoodleAgendaLogItemInfoExec dto;
    /**
     * Search filter sent to the facade; it carries the session id set in initDtop and the database
     * row window set in pesquisar.
     */
    private GmoodleAgendaLogItemInfoExecDTOP dtop;
    /**
     * Current page of results; the row indexes used by the checkbox methods refer to this list.
     */
    private List<GmoodleAgendaLogItemInfoExec> list;
    /**
     * getConexao sets only one of the two facades, the one matching the factory type, and
     * fecharConexao clears both.
     */
    private GmoodleAgendaLogItemInfoExecFacadeRemote remoteBeans;
    private GmoodleAgendaLogItemInfoExecFacadeLocal localBeans;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request instead of fetching the current one, so a
     * caller outside the JSF lifecycle can supply the request itself.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Checkbox state keyed by record id; an entry set to false counts as unselected, so the map
     * may still hold ids that are no longer in the list.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * Its getter ignores this field and recounts the selected ids on each call.
     */
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;

    /**
     * Order matters here: the request is stored first because initDtop reads the session id from
     * it and getConexao reads the session attribute from it.
     */
    public AgendaLogItemInfoExecBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        setAutorizacao((new PrivilegioBean()).getAgenda());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(100011116);
    }

    /**
     * Level 1 runs the same setup as the no-argument constructor; any other level leaves the
     * request, dto, dtop, connection and authorization unset, so the caller must provide them
     * before using the data methods.
     */
    public AgendaLogItemInfoExecBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            initDto();
            initDtop();
            getConexao();
            setAutorizacao((new PrivilegioBean()).getAgenda());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(100011116);			
        }
    }

    /**
     * A new factory is created on every call. The session's connection type and properties
     * override the factory defaults only when the session holds a default connection with a
     * nonzero type or a non-null config; without the session attribute the factory keeps its own
     * defaults.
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
        // If the type is neither RMI_LOCAL nor RMI_REMOTE, no facade is set, and the data methods
        // below then return null or skip the facade call.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleAgendaLogItemInfoExecFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemInfoExecFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemInfoExecFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleAgendaLogItemInfoExecFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemInfoExecFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemInfoExecFacadeRemote");
        }
    }

    /**
     * Afterwards the data methods see a null factory and call getConexao again before their next
     * facade call.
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
     * A failure while fetching the request is printed and swallowed, which leaves the previously
     * stored request in place.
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
        setDto(new GmoodleAgendaLogItemInfoExec());
    }

    /**
     * Sets the filter's entity from the session id of the current request, so the request is
     * refreshed first.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleAgendaLogItemInfoExecDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Marks only the rows of the current memory page: getXY computes the index window from the
     * list size, and the loop includes both ends X and Y. For example, a window from 10 to 19 sets
     * ten ids to true. The list must already be loaded because its size is read first.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleAgendaLogItemInfoExec s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }

    }

    /**
     * Sets each listed id to false rather than removing it, so getIdItemCheckBoxSelected skips
     * those ids; with a null list it only clears the select-all flag.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleAgendaLogItemInfoExec s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Takes the first selected id in HashMap iteration order, which is undefined, so when several
     * boxes are ticked the record chosen is arbitrary.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of the loaded list by id value; if no row matches, dto keeps its previous
     * value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            GmoodleAgendaLogItemInfoExec v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }

        }
    }

    /**
     * Replaces the map instead of clearing it, so a reference obtained earlier through
     * getItemCheckBox keeps the old state.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the ids whose value is true, in undefined order; the list is empty when nothing is
     * ticked.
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
     * Same selection as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * being returned.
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
     * Counts MdlCourseBean records whose status filter equals this id, and any count above zero
     * blocks deletion. The connection is reopened first if it was closed.
     */
    public boolean existDependencias(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        MdlCourseBean mdlCourse = new MdlCourseBean();
        mdlCourse.getDtop().setIdStatus(id);
        if (mdlCourse.searchCount(mdlCourse.getDtop()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Bulk form of the check: all the ids go into one status filter and one count.
     */
    public boolean existDependencias(List ids) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        MdlCourseBean mdlCourse = new MdlCourseBean();
        mdlCourse.getDtop().setIdsStatus(ids);
        if (mdlCourse.searchCount(mdlCourse.getDtop()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null so JSF stays on the same view, and results are reported as messages on formAdd.
     * Without the create permission it stops before any transaction starts. On success the log
     * entry with code 10 is written inside the same transaction, then dto is reset and the list
     * and items are reloaded.
     */
    public String salvar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }
            setRequest(HttpRequest.getRequest());
            salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), null);
            getUserTransaction().commit();

            initDto();
            initDados();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
        }
        return null;
    }

    /**
     * Same flow as salvar, but with the edit permission, code 20 and messages on formEdit; on
     * success it also clears the checkbox map.
     */
    public String editar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }
            setRequest(HttpRequest.getRequest());
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), null);
            getUserTransaction().commit();

            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
        }
        return null;
    }

    /**
     * Deletes the record held in dto. The permission, dependency and sync checks all run before
     * the transaction, and each one that fails ends with an error on formConfirmDelOne.
     * emTransacao records whether begin succeeded, so the catch only rolls back a transaction that
     * was started.
     */
    public String excluir() throws Exception {
        boolean emTransacao = false;
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            if (existDependencias(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
                return null;
            }
            if (existAlgumaSincronia(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }
            getUserTransaction().begin();            
            emTransacao = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), null);
            getUserTransaction().commit();
            // Cleared after the commit so that a failure in the reload below does not try to roll
            // back a finished transaction.
            emTransacao = false;
            
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (emTransacao) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }
        return null;
    }

    /**
     * Bulk delete of the ticked ids. The id list is read once, before the checks, so the
     * dependency test, the sync test and the removal all use the same ids even if the map changes
     * later.
     */
    public String excluirVarios() throws Exception {
        boolean emTransacao = false;
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List idsSeleced = getIdItemCheckBoxSelected();
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }
            if (existDependencias(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
                return null;
            }
            if (existAlgumaSincronia(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }
            getUserTransaction().begin();
            emTransacao = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(idsSeleced);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(idsSeleced);
            }
            // The log uses code 31 with no single record id, since several records are removed in
            // one call.
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
            getUserTransaction().commit();
            emTransacao = false;
            
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (emTransacao) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }
        return null;
    }

    /**
     * Returns null when the factory type matches neither facade.
     */
    public Long searchCount(GmoodleAgendaLogItemInfoExecDTOP pesq) throws Exception {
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
     * Returns only the rows inside the filter's current database window, or null when no facade
     * type matches.
     */
    public List<GmoodleAgendaLogItemInfoExec> search(GmoodleAgendaLogItemInfoExecDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgendaLogItemInfoExec> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Unfiltered and unpaged; pesquisar does not use it.
     */
    public List<GmoodleAgendaLogItemInfoExec> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgendaLogItemInfoExec> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * Clears the selection first so ticks from an earlier page do not carry over. The pager window
     * must be updated before its database bounds are copied onto the filter; the count then
     * reinitialises the pager, and search fetches only that window into the list.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        //Inicio pesquisar basico
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        //fim basico
        setRequest(HttpRequest.getRequest());

        return null;
    }

    /**
     * Redirects the browser to the agenda index under the application's base URL.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/agenda/index.jsf");
    }

    public void editForm() {
    }

    /**
     * Reload run after each successful write: the list first, then the select items.
     */
    public void initDados() throws Exception {
        initList();//Carrega a lista de item.
        initItem();
    }

    public List<GmoodleAgendaLogItemInfoExec> getList() {
        return list;
    }

    public void setList(List<GmoodleAgendaLogItemInfoExec> list) {
        this.list = list;
    }

    public GmoodleAgendaLogItemInfoExec getDto() {
        return dto;
    }

    public void setDto(GmoodleAgendaLogItemInfoExec dto) {
        this.dto = dto;
    }

    public GmoodleAgendaLogItemInfoExecDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleAgendaLogItemInfoExecDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * Builds the select items lazily; a failure leaves item null, so the next call tries again.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
                //falha ao carregar os itens e ignorada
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
     * Built on first use from the session's settings for memory rows, database rows and maximum
     * memory pages. Without a request the field stays null; without a session, or on any error,
     * the default constructor is used.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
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
     * Recomputed from the checkbox map on every call; the value given to the setter is never read
     * here.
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
}
