/*
 * Backs the pages that list, page, select and maintain agenda log records, sending every data call
 * to either a local or a remote EJB facade. getConexao picks which facade to use from the
 * session's default connection, and each data method reconnects lazily when the connection factory
 * is null. pesquisar loads one database page into list, using the filter object dtop and the
 * shared Paginacao, and fills a per-id map of success counts that the display converter reads.
 * Checkbox state is kept in an id-to-boolean map that outlives page changes and is read by the
 * batch delete and by the selection helpers. salvar, editar and the two deletes each check
 * permission first, then run the facade call and its audit log in one user transaction, then
 * reload the list.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.modulo.ChaveModulo;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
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
import net.torrerex.sistema.util.JSFFormat;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * Kept alive across ajax requests, so the loaded list, the checkbox map and the paging state
 * survive between postbacks.
 */
@KeepAlive
public class AgendaLogBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private GmoodleAgendaLog dto;
    private GmoodleAgendaLogDTOP dtop;
    private List<GmoodleAgendaLog> list;
    private GmoodleAgendaLogFacadeRemote remoteBeans;
    private GmoodleAgendaLogFacadeLocal localBeans;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Checkbox state by record id; an entry stays false rather than being removed, so readers must
     * test the value and not just the key.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist, qlistAux;
    private Converter formatReporterExec;
    /**
     * Successful execution count by agenda log id, rebuilt on each pesquisar and read by the
     * converter from getFormatReporterExec.
     */
    private Map<Long, Long> mcountExec = new HashMap<Long, Long>();
    private SelectItem[] itemDateProcess;

    /**
     * Full setup: take the current request, create empty dto and filter, resolve the facade, load
     * agenda privileges and the message bundle, and set the module code.
     */
    public AgendaLogBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        setAutorizacao(new PrivilegioBean().getAgenda());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(100011116);
    }

    /**
     * Runs the same setup only when nivel is 1; any other value leaves every field at its default,
     * so the connection is resolved later by the lazy null checks and dtop stays null.
     */
    public AgendaLogBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            initDto();
            initDtop();
            getConexao();
            setAutorizacao(new PrivilegioBean().getAgenda());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(100011116);
        }
    }

    /**
     * Only stores the given request; dto, dtop, authorization and the facade are left null until a
     * caller sets them or a data method triggers getConexao.
     */
    public AgendaLogBean(HttpServletRequest request) {
        this.request = request;
    }

    public void getConexao() throws Exception {
        refreshRequest();
        // Session settings are optional: connection type is overridden only when non-zero and
        // properties only when non-null, so a missing session keeps the factory's defaults.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null) {
            if (sessao.getConexaoPadrao() != null) {
                if (sessao.getConexaoPadrao().getConexao() != 0) {
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if (sessao.getConexaoPadrao().getConf() != null) {
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }
        // The factory must be configured before this call and before getTipo is read for the
        // lookup below.
        getFabricaConexao().getConexao();

        // tipo 10: local EJB interface, tipo 11: remote EJB interface
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            localBeans = (GmoodleAgendaLogFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleAgendaLogFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogFacadeRemote");
        }
    }

    /**
     * Clearing the factory makes the next data method see null and run getConexao again.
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
     * With execFromJsp set, the request injected by the caller is kept; otherwise it is replaced
     * by the current one, and on failure the old request stays in place.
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
        setDto(new GmoodleAgendaLog());



    }

    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleAgendaLogDTOP());
        // The filter is tagged with the value JSFEntity derives from the request, so searches and
        // counts built from dtop carry it.
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));


    }

    /**
     * Marks only the rows of the current memory page: getXY computes the inclusive index range
     * X..Y for the list size, and the loop includes Y. If the page has no rows the control flag is
     * left unchanged.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleAgendaLog s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Sets false for every loaded row but keeps ids not present in the list, so selections on rows
     * outside the current list stay checked.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleAgendaLog s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Takes the first selected id in HashMap iteration order, which is not list order, so with
     * several boxes checked the chosen record is arbitrary.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear scan of the loaded list for a matching id; it needs pesquisar to have filled list,
     * and when no row matches the current dto is left unchanged.
     */
    public void setDto(Long id) {


        for (int i = 0; i < list.size(); i++) {
            GmoodleAgendaLog v = list.get(i);


            if (v.getId().longValue() == id.longValue()) {


                setDto(v);






                break;



            }

        }
    }

    /**
     * Replaces the map instead of clearing it, dropping all selections, including those on other
     * pages.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Collects keys whose value is true; the result is a fresh list, so callers can change it
     * without touching the map.
     */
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

    /**
     * Builds the process select list from [id, date] rows, up to the paginator's database row
     * count. The array is sized to all rows, so a row with a null id leaves a null slot at its
     * index. For a row with a non-null id the label is the ChaveModulo.getNumeroSequencia value of
     * the id, then " - ", then the date formatted by JSFFormat.getDataHora.
     */
    public void initItemDateProcess(Long idAgenda) throws Exception {
        int maxRow = getPaginacao().getRowsDb();
        List listp = getLastIdDate(idAgenda, maxRow);
        if (listp != null) {
            JSFFormat format = new JSFFormat();
            SelectItem[] item = new SelectItem[listp.size()];
            for (int i = 0; i < listp.size(); i++) {
                Object[] o = (Object[]) listp.get(i);
                Long id = null;
                Date data = null;
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    data = (Date) o[1];
                }
                if (id != null) {
                    String rotulo = (ChaveModulo.getNumeroSequencia(id) + " - " + format.getDataHora(data));
                    item[i] = new SelectItem(id, rotulo);
                }
            }
            this.itemDateProcess = item;
        } else {
            // A null result gives an empty array, so the page never receives a null list.
            this.itemDateProcess = new SelectItem[0];
        }

    }

    /**
     * Returns true when MdlCourseBean counts at least one record with the given value as status
     * id; deletion is refused in that case.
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
     * Same check for a set of ids at once, through the filter's status id list.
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

    public String salvar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            // Calls flagged execFromJsp skip the permission check here and the audit log below.
            if (!isExecFromJsp() && getAutorizacao().getPermissao().isCadastrar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }

            if (!isExecFromJsp()) {
                // Operation code 10 marks an insert in the audit log; it is written inside the
                // same transaction as the create so both commit together.
                salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), null);
            }

            getUserTransaction().commit();
            // After commit the form is reset and both the list and the select items are reloaded.
            initDto();
            initDados();
        } catch (Exception e) {
            getUserTransaction().rollback();
            e.printStackTrace();
            // The error message and error log are recorded only for interactive calls, matching
            // the permission and log rules above.
            if (!isExecFromJsp()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
                salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
            }

        }

        return null;
    }

    public String editar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            // Unlike salvar, edits always require the edit permission, whatever execFromJsp says.
            if (getAutorizacao().getPermissao().isEditar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }
            // Code 20 marks an edit; the log uses the id of the record just saved.
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), null);
            getUserTransaction().commit();
            initDto();
            initDados();
            // Selections are dropped after an edit, since they refer to the list that was just
            // reloaded.
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
        }

        return null;
    }

    public String excluir() throws Exception {
        // Set only between begin and commit, so a failure in the checks or after commit does not
        // attempt a rollback.
        boolean emTransacao = false;
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (getAutorizacao().getPermissao().isExcluir() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            // Both dependency checks run before the transaction, so their early returns leave
            // nothing to roll back.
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
            // Code 30 logs a single delete with the removed id.
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), null);
            getUserTransaction().commit();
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

    public String excluirVarios() throws Exception {
        boolean emTransacao = false;
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Read before the try, from the whole checkbox map, so ids checked on other pages are
        // deleted too.
        List idsSeleced = getIdItemCheckBoxSelected();
        try {
            if (getAutorizacao().getPermissao().isExcluir() == false) {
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
            // Code 31 logs a batch delete; no single id is passed.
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
     * Creates directly through the facade with no permission check, transaction or audit log, for
     * programmatic callers.
     */
    public void create(GmoodleAgendaLog dto) throws Exception {
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
         localBeans.create(dto);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
         remoteBeans.create(dto);   
        }
    }
    
    /**
     * Returns null when the connection type matches neither facade.
     */
    public Long searchCount(GmoodleAgendaLogDTOP pesq) throws Exception {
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

    public List<GmoodleAgendaLog> search(GmoodleAgendaLogDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgendaLog> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }
    
    /**
     * Returns rows of [agenda log id, success count] that initMConutExec turns into the count map.
     */
    public List countExecSuccess(GmoodleAgendaLogDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.countExecSuccess(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.countExecSuccess(pesq);
        }
        return r;
    }

    public List<GmoodleAgendaLog> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgendaLog> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }
    
    /**
     * Returns rows of [id, date] for an agenda, limited to maxRow, consumed by
     * initItemDateProcess.
     */
    public List getLastIdDate(Long idAgenda,int maxRow) throws Exception{
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getLastIdDate(idAgenda,maxRow);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getLastIdDate(idAgenda,maxRow);
        }
        return r;
    }

    /**
     * Order matters: the database window is updated from the page index and copied into dtop
     * before searching, the total is counted with the same filter to size the paginator, and the
     * success counts are rebuilt last from the same filter.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        // Checkboxes are cleared first because the list is about to be replaced.
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        initMConutExec(countExecSuccess(getDtop()));
        return null;
    }

    /**
     * Each row must be an Object array of [id, count]; rows with a null id are skipped. The map is
     * replaced even when the result is null, so stale counts never remain.
     */
    public void initMConutExec(List list) {
        setMcountExec(new HashMap<Long, Long>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object[] o = (Object[]) list.get(i);
                Long id = null;
                Long cont = null;
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    cont = (Long) o[1];
                }
                if (id != null) {
                    getMcountExec().put(id, cont);
                }

            }
        }
    }

    public void link() throws Exception {

        // Sends the browser to the agenda index under the application's base URL built from the
        // current request.
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/agenda/index.jsf");
    }

    public void editForm() {
    }

    /**
     * Reloads the list first and then the select items; both create paths call this after commit.
     */
    public void initDados() throws Exception {
        initList();
        initItem();
    }

    /**
     * A new display-only converter is made on each call; the formatReporterExec field is not read.
     */
    public Converter getFormatReporterExec() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                GmoodleAgendaLog v = (GmoodleAgendaLog) o;

                if (v == null) {
                    return null;
                } else {
                    // Text for the "of" joiner is read from the bundle under key "de".
                    String of = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "de");

                    Long execSuccess = (long) 0;

                    if (getMcountExec().containsKey(v.getId())) {
                        execSuccess = getMcountExec().get(v.getId());
                    }
                    // A null register count shows "0 of 0" even if a success count exists;
                    // otherwise, for example, a map entry 7 to 3 and countReg 5 give "3 of 5",
                    // with "of" being the bundle text, and an id missing from the map shows 0
                    // successes.
                    if (v.getCountReg() == null) {
                        return "0 " + of + " 0";
                    } else {
                        return execSuccess + " " + of + " " + v.getCountReg();
                    }



                }
            }

            // Display only: converting text back always yields null.
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String v) {
                return null;
            }
        };
    }

    public List<GmoodleAgendaLog> getList() {
        return list;
    }

    public void setList(List<GmoodleAgendaLog> list) {
        this.list = list;
    }

    public GmoodleAgendaLog getDto() {
        return dto;
    }

    public void setDto(GmoodleAgendaLog dto) {
        this.dto = dto;
    }

    public GmoodleAgendaLogDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleAgendaLogDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * Lazily built on first read; initItem failures are swallowed, so the result may still be
     * null.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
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
     * Built once from the session's memory rows, database rows and max pages, or with defaults
     * when there is no session or reading it fails; if request is null it is not built and null is
     * returned.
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
     * Always recomputed from the checkbox map; the value stored by the setter is never returned.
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

    public Map<Long, Long> getMcountExec() {
        return mcountExec;
    }

    public void setMcountExec(Map<Long, Long> mcountExec) {
        this.mcountExec = mcountExec;
    }

    public GmoodleAgendaLogFacadeRemote getRemoteBeans() {
        return remoteBeans;
    }

    public void setRemoteBeans(GmoodleAgendaLogFacadeRemote remoteBeans) {
        this.remoteBeans = remoteBeans;
    }

    public GmoodleAgendaLogFacadeLocal getLocalBeans() {
        return localBeans;
    }

    public void setLocalBeans(GmoodleAgendaLogFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }

    /**
     * Never returns null: an unset array is replaced by an empty one and kept.
     */
    public SelectItem[] getItemDateProcess() {
        if(itemDateProcess==null){
            itemDateProcess = new SelectItem[0];
        }
        return itemDateProcess;
    }

    public void setItemDateProcess(SelectItem[] itemDateProcess) {
        this.itemDateProcess = itemDateProcess;
    }

    public void setFormatReporterExec(Converter formatReporterExec) {
        this.formatReporterExec = formatReporterExec;
    }
}
