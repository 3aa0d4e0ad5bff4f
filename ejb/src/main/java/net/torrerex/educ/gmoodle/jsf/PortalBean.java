/*
 * Backs the JSF pages that list, create, edit, trash, restore and delete portal records, test each
 * portal's database or plugin connection, and show a detail view with course, category, user and
 * log tabs. The data methods first make sure getConexao has built a FabricaConexao, then branch on
 * its type to the local or the remote GmoodlePortalFacade reference, at most one of which is set.
 * initDtop fills the search filter from the caller's permissions and the session registry, and
 * pesquisar loads one page into list; the checkbox map, the select items and setDto(Long) all read
 * that page. Most write actions check the Autorizacao permission and, for create and edit,
 * validate dto, then run the facade call and salvarLog inside one user transaction before
 * reloading the lists. Detail tabs build child beans and publish them as request attributes for
 * the views.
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
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.jsf.global.GAutenticarBean;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSync;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaBean;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GIPortalBean;
import net.torrerex.educ.gmoodle.jsf.global.GImportErrorBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlConfigBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumDiscussionsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumPostsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeLettersBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGroupsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGroupsMembersBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlRoleAssignmentsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlRoleBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlScaleBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlUserBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingDataBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.seguranca.encript.R2;
import net.torrerex.sistema.entity.entity.EntityOrg;
import net.torrerex.sistema.entity.jsf.global.GEntityOrgBean;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf's KeepAlive keeps this bean instance across the requests of one view, so list, dto, the
 * checkbox map and the paging object survive between ajax actions; the warnings are suppressed
 * because ids and map entries are handled as raw types.
 */
@KeepAlive @SuppressWarnings({"unchecked", "rawtypes"})
public class PortalBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
    // Portal currently shown or edited; the forms bind to it, and save, edit, trash and delete all
    // act on its id.
    private GmoodlePortal dto;
    // Search filter for pesquisar; initDtop fills entity, allowed portal ids and allowed category
    // ids, and pesquisar adds the page bounds.
    private GmoodlePortalDTOP dtop;
    // One page of search results; setDto(Long), the select items and the checkbox helpers all
    // index into it, so they only see what the last pesquisar loaded.
    private List<GmoodlePortal> list;
    // Copy of list built by initListAtivo and the source of itemAtivo.
    private List<GmoodlePortal> listAtivo;
    private List<GmoodlePortal> listSelect;
    // Options built from list; getItem fills it lazily and initDados rebuilds it after each write.
    private SelectItem[] item;
    private SelectItem[] itemAtivo;
    private Map<Long, Boolean> selectIds = new HashMap<Long, Boolean>();
    // getConexao sets this reference when the factory type is RMI_REMOTE and localBeans when it is
    // RMI_LOCAL, leaving the other one null.
    private GmoodlePortalFacadeRemote remoteBeans;
    private GmoodlePortalFacadeLocal localBeans;
    // The operator's own login password, typed on the password form and checked by alterarSenhaDd
    // before the portal's database password is replaced.
    private String operadorSenha;
    // Database password as typed; only the value R1.codificar returns is put on dto, and initDto
    // clears this together with dbSenhaConfirm.
    private String dbSenha;
    private String dbSenhaConfirm;
    // Set by testeConexaoDb to the exception text or the mapped plugin response message, with
    // stack frames in dbConexaoErroDetalhe; both are cleared at the start of each test.
    private String dbConexaoErro;
    private String dbConexaoErroDetalhe;
    private String dbConexaoMsg;
    // Active detail tab; changeDataBase reads it to reload the same tab.
    private String layoutDetalheTab = "COURSE";
    private String layoutInfoPanelBar = "INFO_GENARAL";
    // Data source selector handed to child beans; initConf replaces this default of 10 with
    // ConfGeralBean's conexaoPadrao, and getTimeAccess and findComeFromMoodle branch on its value.
    private int dataBase = 10;
    private Autorizacao autorizacao;
    private Autorizacao autorizacaoCurso;
    private long modulo;
    private Menssages mensagem = new Menssages();
    // Created lazily by getPaginacao from the session's page sizes.
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    // Request used for session lookups; refreshRequest replaces it with the current one unless
    // execFromJsp is set.
    private HttpServletRequest request;
    // When true, refreshRequest keeps the request handed in through setRequest instead of fetching
    // the current one.
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    // Portal id to ticked flag; unticked rows keep their key with false, so readers must test the
    // value, as getIdItemCheckBoxSelected does.
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    // Link helper whose url is set to the application base URL by the no-argument constructor and
    // intForChangeEntity.
    private GMoodleXLink xlink = new GMoodleXLink();
    private boolean bdUserWithoutPassword;
    private Long entity;
    private SelectItem[] itemEntity;
    public boolean showChangeEntity;
    private Converter keyAuthHttpFormat;
    private SelectItem[] itemMdlConnection;
    private SelectItem[] baseDadosTipoItem;
    // Gives direct access to local EJBs whatever the factory type; the log deletions and the
    // deprecated-log updates go through it.
    private LocalEjb localEjb = new LocalEjb();

    // Full setup for a page: request and permissions come first because initDtop reads autorizacao
    // and autorizacaoCurso to restrict the search filter, then the connection, messages and
    // module.
    public PortalBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        setAutorizacao(new PrivilegioBean().getPortal());
        setAutorizacaoCurso(new PrivilegioBean().getCourse());
        initDto();
        initDtop();
        getConexao();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
        // Without a session entity id no search runs and list stays null; initItem and getItem
        // will then search on first use.
        if (JSFEntity.getSessionId(HttpRequest.getRequest()) != null) {
            initList();
            initConf();
        }
        getXlink().setUrl(WebUrl.getUrlBaseWithPrefix(getRequest()));
        setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));
        // Records the "mde" request parameter in the session flag before the page renders.
        isShowChangeEntity();
    }
    
    // For callers that hold a request themselves; it always searches, and since autorizacaoCurso
    // is never set here, course permissions do not widen the filter.
    public PortalBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        initDto();
        setAutorizacao(new PrivilegioBean(request).getPortal());
        initDtop();
        getConexao();
        initList();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
    }

    // Lighter setups for use by other beans: 1 prepares request, portal permissions, dto, dtop,
    // connection and messages without searching; 2 only sets the request and opens the connection;
    // any other value leaves every field at its default.
    public PortalBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            setAutorizacao(new PrivilegioBean().getPortal());
            initDto();
            initDtop();
            getConexao();
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(ApplicationBean.modulo);
        } else if (nivel == 2) {
            setRequest(HttpRequest.getRequest());
            getConexao();
        }
    }

    // Builds a new FabricaConexao on each call, so calling it again replaces both the factory and
    // the facade reference.
    public void getConexao() throws Exception {
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        // The session's default connection overrides the factory type only when nonzero and its
        // properties only when present; otherwise the factory keeps its own defaults.
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        // Only one facade field is filled; every data method repeats this type test, and for any
        // other type they return null, false or 0.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodlePortalFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalFacade",  "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodlePortalFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalFacade",  "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalFacadeRemote");
        }
    }

    // Afterwards the data methods see a null factory and call getConexao again before their next
    // facade call; generateKeyAuthHttp reads the factory directly and needs it open.
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    // Sets dataBase from the general configuration; the constructors call it only when a session
    // entity is present.
    public void initConf() throws Exception {
        ConfGeralBean confGeral = new ConfGeralBean(getRequest());
        setDataBase(confGeral.getConexaoPadrao());
    }

    // Each call turns sampleSearch on and runs pesquisar, so list holds the page that paginacao
    // points at; qlist becomes its size, for example 10 for a page of ten portals.
    public void initList() throws Exception {
        getDtop().setSampleSearch(true);
        pesquisar();
        setQlist(list.size());
    }

    // Reloads list and copies every entry into a fresh listAtivo; nothing is filtered here, so
    // both lists hold the same portals.
    public void initListAtivo() throws Exception {
        initList();
        listAtivo = new ArrayList<GmoodlePortal>();
        for (int j = 0; j < list.size(); j++) {
            GmoodlePortal portal = list.get(j);
            listAtivo.add(portal);
        }
    }

    // Searches first when list is null, then builds one option per portal with the id as value and
    // the name as label, in list order.
    @Override
    public void initItem() throws Exception {
        if (getList() == null) {
            initList();
        }
        SelectItem[] item = new SelectItem[(getList().size())];
        for (int i = 0; i < getList().size(); i++) {
            GmoodlePortal v = getList().get(i);
            item[i] = new SelectItem(v.getId(), v.getNome());
        }
        setItem(item);
    }

    // Same steps as initItem but from listAtivo, writing itemAtivo directly.
    public void initItemAtivo() throws Exception {
        if (getListAtivo() == null) {
           initListAtivo();
        }
        SelectItem[] item = new SelectItem[(getListAtivo().size())];
        for (int i = 0; i < getListAtivo().size(); i++) {
            GmoodlePortal v = getListAtivo().get(i);
            item[i] = new SelectItem(v.getId(), v.getNome());
        }
        this.itemAtivo = item;
    }

    // The options depend on the session: with multiple entities both "DB" and
    // "PLUGIN_GMOODLE_X-REPORTER" are offered, otherwise only "DB", matching the default typeConn
    // that initDto chooses.
    public void initItemMdlConnection() {
        setRequest(HttpRequest.getRequest());
        Sessao sessao= (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
      if (sessao!=null && sessao.isMultiplasEntidade()){
          SelectItem[] item = new SelectItem[2];
          item[0] = new SelectItem("DB", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mdlconnBd"));
          item[1] = new SelectItem("PLUGIN_GMOODLE_X-REPORTER", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mdlconnPluginGMoodleXReporter"));
          this.itemMdlConnection = item;
      }else{
          SelectItem[] item = new SelectItem[1];
          item[0] = new SelectItem("DB", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mdlconnBd"));
          this.itemMdlConnection = item;
      }
    }

    // Labels join abbreviation and name, so abbrev "AB" and name "North" give "AB - North"; a null
    // list or any error leaves an empty array, which is not null, so getItemEntity does not retry.
    public void initItemEntity() {
        try {
            GEntityOrgBean entityBean = new GEntityOrgBean();
            entityBean.initList();
            if (entityBean.getList() != null) {
                SelectItem[] item = new SelectItem[(entityBean.getList().size())];
                for (int i = 0; i < entityBean.getList().size(); i++) {
                    EntityOrg v = entityBean.getList().get(i);
                    item[i] = new SelectItem(v.getId(), v.getAbbrev() + " - " + v.getName());
                }
                this.itemEntity = item;
            }
            if (this.itemEntity == null) {
                this.itemEntity = new SelectItem[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.itemEntity = new SelectItem[0];
        }
    }

    // Requires the session object to be present: the chosen entity id is written into it, the
    // attribute stored again, the bean rebuilt for that entity and the browser redirected to the
    // index page.
    public void updateEntity() throws Exception{
        Sessao sessao= (Sessao) HttpRequest.getSession().getAttribute("_TORREREX_SESSAO");
        sessao.getEntity().setId(entity);
        HttpRequest.getSession().setAttribute("_TORREREX_SESSAO", sessao);
        intForChangeEntity();
        link();
    }

    // Returns nothing: when the "mde" parameter is present, the session flag "_snhowentity"
    // becomes "ok" if it equals the fixed key and "no" otherwise; without the parameter the flag
    // keeps its earlier value.
    public void isShowChangeEntity() {
        if (Param.temValor(HttpRequest.getRequest().getParameter("mde"))) {
            String mde = HttpRequest.getRequest().getParameter("mde");
            if (mde.equals("CHANGE_ME_MDE_KEY")) {
                HttpRequest.getSession().setAttribute("_snhowentity", "ok");
            } else {
                HttpRequest.getSession().setAttribute("_snhowentity", "no");
            }
        }
    }

    // Repeats the no-argument constructor's setup apart from the "mde" check, so that after an
    // entity switch permissions, filters, list and entity follow the new session entity.
    public void intForChangeEntity() throws Exception {
        setRequest(HttpRequest.getRequest());
        setAutorizacao(new PrivilegioBean().getPortal());
        setAutorizacaoCurso(new PrivilegioBean().getCourse());
        initDto();
        initDtop();
        getConexao();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
        if (JSFEntity.getSessionId(HttpRequest.getRequest()) != null) {
            initList();
            initConf();
        }
        getXlink().setUrl(WebUrl.getUrlBaseWithPrefix(getRequest()));
        setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));
    }

    // Ticks only the rows of the current page: Paginacao.getXY(size) sets inclusive bounds, so
    // with X 20 and Y 29 ten ids are marked; the select-all flag is set only when that range has
    // at least one row.
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodlePortal s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    // Unticks every row of list, not just the current page, and clears the select-all flag even
    // when list is null.
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodlePortal s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    // With several boxes ticked, the id used depends on HashMap iteration order, not on click
    // order; with none ticked dto stays as it was.
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && list.size() > 0) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    // Linear search of the current page only; an id missing from list leaves dto unchanged, and
    // both list and id must be non-null.
    public void setDto(Long id) {
        for (int i = 0; i < this.list.size(); i++) {
            GmoodlePortal v = this.list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    // Replaces the map instead of clearing it, so a reference taken earlier through
    // getItemCheckBox keeps the old entries.
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    // Collects the keys whose value is true, skipping entries that unselectAllCheckBox set to
    // false; the order follows the HashMap.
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

    // Same filtering as getIdItemCheckBoxSelected, but the result is stored into ids.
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

    // An exception from HttpRequest.getRequest is printed and the previous request is kept.
    public void refreshRequest() {
        if (!isExecFromJsp()) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Resets dto for a new portal: entity from the session, cron on, table prefix "mdl_", an empty
    // category placeholder that paramDto turns back into null when no category id is chosen, and
    // the typed passwords cleared.
    public void initDto() {
        refreshRequest();
        setDto(new GmoodlePortal());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        getDto().setIdCategoria(new GmoodlePortalCategoria());
        getDto().setExecCron(true);
        getDto().setPrefixoTabela("mdl_");
        Sessao sessao= (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        // The default connection type is the first option initItemMdlConnection offers: plugin
        // when the session allows multiple entities, "DB" otherwise.
        if (sessao!=null && sessao.isMultiplasEntidade()){
            getDto().setTypeConn("PLUGIN_GMOODLE_X-REPORTER");
        }else{
            getDto().setTypeConn("DB");
        }
        setDbSenha(null);
        setDbSenhaConfirm(null);
    }

    // Builds the id filter from several sources in turn, each appended to the list the earlier
    // ones created; a portal granted by more than one source appears more than once.
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodlePortalDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        // Portal permissions are keyed by portal id, so the map's keys become the starting id
        // list.
        if (getAutorizacao() != null && getAutorizacao().getMpermissaoLocal().size() > 0) {
            getDtop().setIds(Param.converterKeyMapParaList(getAutorizacao().getMpermissaoLocal()));
        }
        // Course permissions are keyed by course id; getIdByCourses maps them to portal ids before
        // they join the filter. A failure here is printed and the filter keeps what it had.
        if (getAutorizacaoCurso() != null && getAutorizacaoCurso().getMpermissaoLocal().size() > 0) {
            try {
                List priv = getIdByCourses(Param.converterKeyMapParaList(getAutorizacaoCurso().getMpermissaoLocal()));
                if (getDtop().getIds() == null) {
                    getDtop().setIds(priv);
                } else {
                    getDtop().getIds().addAll(priv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getRequest() != null && getRequest().getSession() != null) {
            Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
            if (sessao != null) {
                // The registry list is copied on first use so that later addAll calls do not grow
                // the list held in the session.
                if (sessao.getMregistro().containsKey("_ID_PORTAL")) {
                    try {
                        List priv = (List) sessao.getMregistro().get("_ID_PORTAL");
                        if (getDtop().getIds() == null) {
                            getDtop().setIds(new ArrayList(priv));
                        } else {
                            getDtop().getIds().addAll(priv);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Course ids from the registry are turned into portal ids the same way as course
                // permissions.
                if (sessao.getMregistro().containsKey("_ID_CURSO")) {
                    try {
                        List priv = getIdByCourses((List) sessao.getMregistro().get("_ID_CURSO"));
                        if (getDtop().getIds() == null) {
                            getDtop().setIds(priv);
                        } else {
                            getDtop().getIds().addAll(priv);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Category restriction comes from a PortalCategoriaBean given its own permissions; any
        // failure is ignored and idCategorias stays unset.
        try {
            PortalCategoriaBean portalCategoria= new PortalCategoriaBean(0);
            portalCategoria.setAutorizacao(new PrivilegioBean().getPortalCategoria());
            portalCategoria.initDtop();
            getDtop().setIdCategorias(portalCategoria.getDtop().getIds());
        }catch(Exception e){            }
    }

    // True for a null dto or one not yet persisted, such as the one initDto creates.
    public boolean isDtoVazio() {
        if (dto == null || dto.getId() == null) {
            return true;
        }else {
            return false;
        }
    }

    // Counts portals of the session entity; null when the factory type is neither local nor
    // remote.
    public Long count() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r= localBeans.count(JSFEntity.getSessionId(getRequest()));
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r= remoteBeans.count(JSFEntity.getSessionId(getRequest()));
        }
        return r;
    }

    // True when a portal with the same name already exists for dto's entity; salvar calls it
    // before create.
    public boolean checkDuplicacaoCadastro() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getEntity(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getEntity(), getDto().getNome());
        }
        return existe;
    }

    // Passes dto's id as well, so the record being edited is not reported as its own duplicate.
    public boolean checkDuplicacaoEdit() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        }
        return existe;
    }

    // Adds one error per missing field and reports whether any was missing, so the user sees every
    // problem at once. Name, URL, version and database system are always required; host, database
    // name and user only when typeConn is not the plugin type, so a "DB" portal with an empty host
    // fails while a plugin portal with one passes.
    public boolean criticaDtoCadastro() {
        boolean r = false;
        if (!Param.temValor(getDto().getNome())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getUrl())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:url", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getVersao())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:versao", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getSisBd())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sisBD", "campoObrig");
            r = true;
        }
        if (!getDto().getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")) {
            if (!Param.temValor(getDto().getHostBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:hostBd", "campoObrig");
                r = true;
            }
            if (!Param.temValor(getDto().getNomeBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bdNome", "campoObrig");
                r = true;
            }
            if (!Param.temValor(getDto().getUsrBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bdUsr", "campoObrig");
                r = true;
            }
        }
        return r;
    }

    // Same checks and message targets as criticaDtoCadastro, run before editar persists.
    public boolean criticaDtoEdit() {
        boolean r = false;
        if (!Param.temValor(getDto().getNome())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getUrl())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:url", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getVersao())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:versao", "campoObrig");
            r = true;
        }
        if (!Param.temValor(getDto().getSisBd())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sisBD", "campoObrig");
            r = true;
        }
        if (!getDto().getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")) {
            if (!Param.temValor(getDto().getHostBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:hostBd", "campoObrig");
                r = true;
            }
            if (!Param.temValor(getDto().getNomeBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bdNome", "campoObrig");
                r = true;
            }
            if (!Param.temValor(getDto().getUsrBd())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bdUsr", "campoObrig");
                r = true;
            }
        }
        return r;
    }

    // Clears every row imported for the portal and begins no transaction of its own. Detail rows
    // go ahead of the rows they belong to, for example posts, discussions, then forums, group
    // members before groups, enrolments before enrol and courses; keep new tables in that order.
    // Grouping data, consolidation process references for the session entity and the iportal
    // record are removed last.
    public void excluirDependencias(Long idPortal) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        new GImportErrorBean().deleteByIdPortal(idPortal);
        new AgendaBean().deletAll();
        localEjb.getMdlLog().deleteByIdPortal(idPortal);
        clearDeprecatedLogInf(idPortal);
        new GAgendaBean().deleteByIdPortal(idPortal);
        new GMdlLogBean().deleteByIdPortal(idPortal);
        localEjb.getMdlGradeCategories().deleteByIdPortal(idPortal);
        new GMdlGradeBean().deleteByIdPortal(idPortal);
        new GMdlGradeItemsBean().deleteByIdPortal(idPortal);
        new GMdlScaleBean().deleteByIdPortal(idPortal);
        new GMdlGradeLettersBean().deleteByIdPortal(idPortal);
        new GMdlRoleAssignmentsBean().deleteByIdPortal(idPortal);
        new GMdlForumPostsBean().deleteByIdPortal(idPortal);
        new GMdlForumDiscussionsBean().deleteByIdPortal(idPortal);
        new GMdlForumBean().deleteByIdPortal(idPortal);
        new GMdlCourseModulesBean().deleteByIdPortal(idPortal);
        new GMdlCourseSectionsBean().deleteByIdPortal(idPortal);
        new GMdlGroupsMembersBean().deleteByIdPortal(idPortal);
        new GMdlGroupsBean().deleteByIdPortal(idPortal);
        localEjb.getMdlUserEnrolments().deleteByIdPortal(idPortal);
        localEjb.getMdlEnrol().deleteByIdPortal(idPortal);
        new GMdlCourseBean().deleteByIdPortal(idPortal);
        new GMdlCourseCategoriesBean().deleteByIdPortal(idPortal);
        new GMdlRoleBean().deleteByIdPortal(idPortal);
        localEjb.getMdlCohortMembers().deleteByIdPortal(idPortal);
        localEjb.getMdlCohort().deleteByIdPortal(idPortal);
        localEjb.getMdlUserInfoData().deleteByIdPortal(idPortal);
        localEjb.getMdlUserInfoField().deleteByIdPortal(idPortal);
        localEjb.getMdlUserInfoCategory().deleteByIdPortal(idPortal);
        localEjb.getMdlUserEnrolments().deleteByIdPortal(idPortal);
        new GMdlUserBean().deleteByIdPortal(idPortal);
        new GMdlConfigBean().deleteByIdPortal(idPortal);
        GroupingDataBean groupingData = new GroupingDataBean(2);
        groupingData.setRequest(getRequest());
        groupingData.removeByIdPortal(idPortal);
        MdlConsolidate mdlConsolidate = new MdlConsolidate();
        mdlConsolidate.init();
        mdlConsolidate.getProcessManage().removeByReference(JSFEntity.getSessionId(HttpRequest.getRequest()), idPortal);
        new GIPortalBean().remove(idPortal);
    }

    // Removes the portal's log rows through localEjb and resets its deprecated-log fields.
    public void excluirLog() throws Exception {
        localEjb.getMdlLog().deleteByIdPortal(getDto().getId());
        clearDeprecatedLogInf(getDto().getId());
    }

    // This overload deletes agenda log rows instead, then resets the same deprecated-log fields.
    public void excluirLog(Long idPortal) throws Exception {
        new GAgendaLogBean().deleteByIdPortal(idPortal);
        clearDeprecatedLogInf(idPortal);                
    }

    // Four separate updates each set one deprecated-log value of the portal to null.
    public void clearDeprecatedLogInf(Long idPortal) throws Exception{
        localEjb.getPortal().updateLogDeprecatedStatus(idPortal, null);
        localEjb.getPortal().updateLogDeprecatedEdition(idPortal, null);
        localEjb.getPortal().updateLogDeprecatedIdseq(idPortal, null);
        localEjb.getPortal().updateLogDeprecatedInfo(idPortal, null);
    }

    // Runs after validation, just before persisting: an empty category becomes null, and blank
    // host, database name and user become a single space. Validation already demands those three
    // for non-plugin portals, so the spaces only appear for plugin portals.
    public void paramDto() {
        if (!Param.temValor(getDto().getIdCategoria().getId())) {
            getDto().setIdCategoria(null);
        }
        if (!Param.temValor(getDto().getHostBd())) {
            getDto().setHostBd(" ");
        }
        if (!Param.temValor(getDto().getNomeBd())) {
            getDto().setNomeBd(" ");
        }
        if (!Param.temValor(getDto().getUsrBd())) {
            getDto().setUsrBd(" ");
        }
    }

    // Compares the session's quota under "10032" with count(): with a quota of 5, a count of 5
    // blocks a new portal and a count of 4 does not. Without a session, a quota or a count the
    // limit does not apply.
    public boolean excederLimiteLicenca() throws Exception {
        boolean r = false;
        Sessao sessao= (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao != null) {
            Long qreg = sessao.getQRegistro("10032");
            if (qreg != null) {
               Long qregPortal=  count();
               if (qregPortal!=null) {
                  if (qreg <= qregPortal) {
                      r=true;
                  }
               }
            }
        }
        return r;
    }
      
    // Checks run in order, each returning null with a message: permission, required fields,
    // password match, duplicate name, quota. The transaction begins only after them, and
    // transacaoIniciada lets the catch roll back only when begin succeeded.
    public String salvar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        getDto().setExecCron(true);
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            if (criticaDtoCadastro()) {
                return null;
            }
            // The match test runs when either field has text.
            if (Param.temValor(getDbSenha()) || Param.temValor(getDbSenhaConfirm())) {
                if (!getDbSenha().equals(getDbSenhaConfirm())) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgConfirmarSenhaNaoConfere");
                    return null;
                }
            }
            if (checkDuplicacaoCadastro()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                return null;
            }
            if (excederLimiteLicenca()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgNregPortalExceder");
                return null;
            }
            paramDto();
            // An empty password leaves senhaBd as it was.
            if (Param.temValor(getDbSenha())) {
                getDto().setSenhaBd(R1.codificar(getDbSenha()));
            }
            // Replaces dto with a copy holding only the listed scalar fields, so create receives
            // no associated collections.
            limparDtoCollection();
            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }
            // salvarLog runs inside the same transaction, so if it throws, the create is rolled
            // back too.
            salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            // After commit the lists and options are rebuilt and the detail view opens for the
            // saved portal.
            initDados();
            exibirDetalhe();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
        }
        return null;
    }

    // Same sequence as salvar without the password and quota checks; dbSenha is not read here, so
    // a typed password is not applied by an edit.
    public String editar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            if (criticaDtoEdit()) {
                return null;
            }
            if (checkDuplicacaoEdit()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                return null;
            }
            paramDto();
            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDados();
            // Ticks are cleared after an edit so an old selection does not drive the next action.
            limparItemIdCheckBox();
            exibirDetalhe();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
        }
        return null;
    }

    // Moves the portal to the trash by setting its flag with editLixo(id, true); unlike excluir,
    // its rows stay. Afterwards dto is reset and the lists reloaded.
    public String apagar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isApagar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(), true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);
        }
        return null;
    }

    // Bulk version of apagar for every ticked id, logged without id or name.
    public String apagarVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isApagar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getIdItemCheckBoxSelected(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getIdItemCheckBoxSelected(), true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 33, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);
        }
        return null;
    }

    // Clears the trash flag with editLixo(id, false); it requires edit permission rather than
    // delete permission.
    public String restaurarLixo() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 34, e);
        }
        return null;
    }

    // Bulk restore for every ticked id, again requiring edit permission.
    public String restaurarLixoVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getIdItemCheckBoxSelected(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getIdItemCheckBoxSelected(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 35, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 35, e);
        }
        return null;
    }

    // Permanent delete: refused while existAlgumaSincronia reports a synchronisation for the
    // portal; otherwise imported data and the portal record go in one user transaction.
    public String excluir() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            if (existAlgumaSincronia(getDto().getId())) { //se sicronia ativa
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }
            getUserTransaction().begin();
            transacaoIniciada = true;
            excluirDependencias(getDto().getId());
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }
        return null;
    }

    public String excluirVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Ids are read once, before the checks, so the sync test, the dependency cleanup and the
        // removal all use the same list.
        List idsSeleced = getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }
            if (existAlgumaSincronia(idsSeleced)) { //existe sincronia ativada
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }
            getUserTransaction().begin();
            transacaoIniciada = true;
            // Dependencies are cleared portal by portal before a single remove call takes the
            // whole list.
            if (idsSeleced != null) {
                for (int i = 0; i < idsSeleced.size(); i++) {
                    Long idPortal = new Long(idsSeleced.get(i).toString());
                    excluirDependencias(idPortal);
                }
            }
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(idsSeleced);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(idsSeleced);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }
        return null;
    }

    // Clears the imported data but keeps the portal record, then reloads dto from the store; no
    // user transaction is begun here.
    public String excluirDadosImportados() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            excluirDependencias(getDto().getId());
            setDto(find(getDto().getId()));
        } catch (Exception e) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelAllRegDbLocal", "erroSistema");
            e.printStackTrace();
        }
        return null;
    }

    //##############DbMoodle#####################
    public String alterarSenhaDd() throws Exception {
        // The operator must re-enter their own password, checked by GAutenticarBean against the
        // session operator's id, before the portal's database password is written with
        // editDbPassword.
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GAutenticarBean gautenticar = new GAutenticarBean();
        Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
        if (!gautenticar.checkSenhaById(sessao.getOperador().getId(), getOperadorSenha())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgSuaSenhaNaoConfere");
            return null;
        }
        if (Param.temValor(getDbSenha()) || Param.temValor(getDbSenhaConfirm())) {
            if (!getDbSenha().equals(getDbSenhaConfirm())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgConfirmarSenhaNaoConfere");
                return null;
            }
        }
        // With both password fields empty, editDbPassword rewrites the value dto already holds.
        if (Param.temValor(getDbSenha())) {
            getDto().setSenhaBd(R1.codificar(getDbSenha()));
        }
        editDbPassword(getDto().getId(), getDto().getSenhaBd());
        return null;
    }

    // Tests the connection by type and records the outcome with updateConnectionBd; the page reads
    // dbConexaoErro to show a failure. Plugin portals run a count on the prefixed config table
    // through the reporter; the others only open a JDBC connection and a statement, so success
    // means the connection opened, not that a query ran.
    public String testeConexaoDb() throws Exception {
        if (Param.temValor(getDto().getTypeConn()) && getDto().getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")) {
            GMoodleHttpSync auth = new GMoodleHttpSync();
            // The auth key stored on dto is decoded into the sync settings, and the portal itself
            // is then attached to them.
            GMoodleHttpSyncDTO syncDto = auth.decodeCodeAuth(getDto().getKeyAuthHttp());
            syncDto.setPortal(getDto());
            // With prefix "mdl_" the query reads "SELECT COUNT(id) FROM  mdl_config".
            String sql = "SELECT COUNT(id) FROM  " + getDto().getPrefixoTabela()+"config";
            setDbConexaoErro(null);
            setDbConexaoErroDetalhe(null);
            GIPortalBean giportal = new GIPortalBean();
            try {
                GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
                gmoodleXReport.getResponse().getResult();
                // A failed response stores the mapped message for its error code; only the
                // exception path fills dbConexaoErroDetalhe.
                if (gmoodleXReport.getResponse().isFailed()) {
                    giportal.updateConnectionBd(getDto().getId(), false);
                    String msgerro =getMessageResponseGMoodleXReport(gmoodleXReport.getResponse().getErrorCode());
                    setDbConexaoErro(msgerro);
                } else {
                   giportal.updateConnectionBd(getDto().getId(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setDbConexaoErro(e.toString());
                // Stack frames are joined with no separator into the detail text.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    sb.append(e.getStackTrace()[i]);
                }
                setDbConexaoErroDetalhe(sb.toString());
                giportal.updateConnectionBd(getDto().getId(), false);
                return null;
            }
        } else {
            Connection con = null;
            Statement stm = null;
            setDbConexaoErro(null);
            setDbConexaoErroDetalhe(null);
            GIPortalBean giportal = new GIPortalBean();
            try {
                con = FabricaConexaoSQL.getConexao(getDto());
                stm = con.createStatement();
                giportal.updateConnectionBd(getDto().getId(), true);
            } catch (Exception e) {
                setDbConexaoErro(e.toString());
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    sb.append(e.getStackTrace()[i]);
                }
                setDbConexaoErroDetalhe(sb.toString());
                giportal.updateConnectionBd(getDto().getId(), false);
            } finally {
                if (con != null) {
                    con.close();
                }
                if (stm != null) {
                    stm.close();
                }
            }
        }
        return null;
    }

    // Turns a response code into "code - message" from the bundle, so "110.1" becomes "110.1 - "
    // followed by the msgGmXreportRespTokenFailed text; an unknown code is returned alone. The
    // first matching test wins, and code must not be null.
    public String getMessageResponseGMoodleXReport(String code){
        if (code.equals("120"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespSucess");
        if(code.equals("110.4"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespEntityFailed");
        if(code.equals("110.3"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespIdPortalFailed");
        if(code.equals("110.1"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespTokenFailed");
        if(code.equals("110.2"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespTonkenControlFailed");
       if(code.equals("110.5"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportRespQresultFailed");

        if( code.equals("220"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqSucess");
        if( code.equals("210"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqpReciveMsgFailed");
        if( code.equals("210.1"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqWithoutParamFailed");
        if( code.equals("210.5"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqEntityFailed");
        if( code.equals("210.4"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqIdPortalFailed");
       if( code.equals("210.2"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqTokenFailed");
       if( code.equals("210.3"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqTonkenControlFailed");
       if( code.equals("110.5"))
            return code + " - "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgGmXreportReqQresultFailed");

        return code;
    }

    // Total matching rows for the filter, which pesquisar uses to size the pager; null for an
    // unknown factory type.
    public Long searchCount(GmoodlePortalDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
             r= localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
             r= remoteBeans.searchCount(pesq);
        }
        return r;
    }

    // Fetches the page of portals between the filter's paginarX and paginarY bounds.
    public List<GmoodlePortal> search(GmoodlePortalDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodlePortal> r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r= localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
           r= remoteBeans.search(pesq);
        }
        return r;
    }

    // True when a portal with this id exists; false also for an unknown factory type.
    public boolean exist(Long id) throws Exception {
        boolean existe = false;
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe= localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe=remoteBeans.exist(id);
        }
        return existe;
    }

    // Every portal, with no entity or permission filter applied here.
    public List<GmoodlePortal> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodlePortal> r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
           r= localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
           r= remoteBeans.findAll();
        }
        return r;
    }

    // Null for an unknown factory type.
    public GmoodlePortal find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodlePortal r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r= localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r= remoteBeans.find(id);
        }
        return r;
    }

    // Maps course ids to portal ids; initDtop uses it to widen the portal filter.
    public List getIdByCourses(List courses) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r= localBeans.getIdByCourses(courses);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r=remoteBeans.getIdByCourses(courses);
        }
        return r;
    }

    // Writes only the database password; returns the facade's result, or 0 for an unknown factory
    // type.
    public int editDbPassword(Long id, String password) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r=0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
          r=  localBeans.editDbPassword(id, password);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
          r=  remoteBeans.editDbPassword(id, password);
        }
        return r;
    }

   // Persists the cron flag alone, without sending the rest of dto.
   public int updateCronExec(Long id, boolean execCron) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r=0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
          r=  localBeans.updateCronExec(id, execCron);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
          r=  remoteBeans.updateCronExec(id, execCron);
        }
        return r;
    }

    //#################Outros################
    public String exibirDetalhe() throws Exception {
        // Resets the child beans' filters in request scope, empties dto's collections, loads the
        // course tab, resets the info panel and the role options, then forwards to the detail
        // page.
        refreshRequest();
        limparDtopRequest();
        initDtoCollection();
        getCurso();
        setLayoutInfoPanelBar("INFO_GENARAL");
        initRole();
        JSF.forward("/portal/detalhe.jsf");
        return null;
    }

    // Only for dataBase 10 and a non-null dto: a new MdlLogBean searches the portal's access time
    // and stores it on dto.
    public void getTimeAccess() throws Exception {
        if (getDataBase() == 10 && getDto() != null) {
            MdlLogBean mdlLog = new MdlLogBean(0);
            mdlLog.setDtop(new GmoodleMdlLogDTOP());
            mdlLog.setPesquisarInstancia(true);
            mdlLog.setDataBase(getDataBase());
            mdlLog.getDtop().setIdPortal(getDto().getId());
            getDto().setTimeAccess(mdlLog.searchTimeAccess(mdlLog.getDtop()));
        }
    }

    // Returns a list whose index 0 is the Boolean r and whose index 1 holds the portal's courses,
    // read through the local search for dataBase 10 or through a JDBC connection for 20. For other
    // values, or when the JDBC path fails, only index 0 is present. The course bean is given the
    // passed request with execFromJsp set.
    public List findComeFromMoodle(HttpServletRequest request, int dataBase) throws Exception {
        boolean r=false;
        List l = new ArrayList();
        l.add(new Boolean(r));
        if (r) {
           l.add(new ArrayList());
        } else {
            MdlCourseBean courseBean = new MdlCourseBean(0);
            courseBean.setExecFromJsp(true);
            courseBean.setRequest(request);
            courseBean.initDtop();
            courseBean.getDtop().setIdPortal(getDto().getId());
            if (dataBase == 10) {
                l.add(courseBean.search(courseBean.getDtop()));
            } else if (dataBase == 20) {
                Connection con = null;
                Statement stm= null;
                try {
                    con= FabricaConexaoSQL.getConexao(getDto());
                    stm= con.createStatement();
                    l.add(courseBean.searchRemote(stm, getDto(), courseBean.getDtop()));
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if (stm!=null)
                        stm.close();
                    if (con!=null)
                        con.close();
                }
            }
        }
        return l;
    }

    // Fetches each of the four child beans with argument 1, reinitialises its filter and stores it
    // back under its request name, so the tabs start from a fresh filter.
    public void limparDtopRequest() throws Exception {
        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
        mdlCourse.initDtop();
        HttpRequest.setRequest("mdlCourse", mdlCourse);
        MdlCourseCategoriesBean mdlCategories = GestorRequest.getMdlCourseCategories(1);
        mdlCategories.initDtop();
        HttpRequest.setRequest("mdlCourseCategories", mdlCategories);
        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);
        MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
        mdlUser.initDtop();
        HttpRequest.setRequest("mdlUser", mdlUser);
    }

    // Reloads whichever tab is active after dataBase changes; any other tab value does nothing.
    public void changeDataBase() throws Exception {
        if (getLayoutDetalheTab().equals("COURSE")) {
            getCurso();
        } else if (getLayoutDetalheTab().equals("COURSE_CATEGORY")) {
            getCategoriaCurso();
        } else if (getLayoutDetalheTab().equals("USER")) {
            getUsuario();
        } else if (getLayoutDetalheTab().equals("LOG")) {
            getLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            getLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            getLogFluxo();
        }
    }

    // Limits the request-scoped course bean to this portal and the current dataBase, searches, and
    // stores it back under "mdlCourse".
    public void searchCurso() throws Exception {
        initDtoCollection();
        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
        mdlCourse.getDtop().setIdPortal(getDto().getId());
        mdlCourse.setDataBase(getDataBase());
        mdlCourse.pesquisar();
        HttpRequest.setRequest("mdlCourse", mdlCourse);
    }

    // A fresh course bean carrying this portal is stored under "mdlCourse" before searchCurso
    // fetches the course bean through GestorRequest.
    public void getCurso() throws Exception {
        setLayoutDetalheTab("COURSE");
        MdlCourseBean mdlCourse = new MdlCourseBean(1);
        mdlCourse.getDto().setIdPortal(getDto());
        HttpRequest.setRequest("mdlCourse", mdlCourse);
        searchCurso();
    }

    // Category counterpart of searchCurso.
    public void searchCategoriaCurso() throws Exception {
        initDtoCollection();
        MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
        mdlCourseCategories.getDtop().setIdPortal(getDto().getId());
        mdlCourseCategories.setDataBase(getDataBase());
        mdlCourseCategories.pesquisar();
        HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
    }

    // Stores a fresh categories bean under "mdlCourseCategories", then searches.
    public void getCategoriaCurso() throws Exception {
        setLayoutDetalheTab("COURSE_CATEGORY");
        MdlCourseCategoriesBean mdlCourseCategories = new MdlCourseCategoriesBean(1);
        HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
        searchCategoriaCurso();
    }

    // User counterpart of searchCurso.
    public void searchUsuario() throws Exception {
        initDtoCollection();
        MdlUserBean mdlUser = GestorRequest.getMdlUser();
        mdlUser.setDataBase(getDataBase());
        mdlUser.getDtop().setIdPortal(getDto().getId());
        mdlUser.pesquisar();
        HttpRequest.setRequest("mdlUser", mdlUser);
    }

    public void getUsuario() throws Exception {
        setLayoutDetalheTab("USER");
        MdlUserBean mdlUser = new MdlUserBean(1);
        HttpRequest.setRequest("mdlUser", mdlUser);
        searchUsuario();
    }

    // Shared preparation for every log tab: instance search on, the current dataBase, and the
    // filter set to this portal.
    public void logFiltroPadrao() throws Exception {
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(getDataBase());
        mdlLog.getDtop().setIdPortal(getDto().getId());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void searchLog() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    // After the log search, the portal's role options are loaded and stored under "mdlRole".
    public void getLog() throws Exception {
        setLayoutDetalheTab("LOG");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLog();
        MdlRoleBean mdlRole = GestorRequest.getMdlRole();
        mdlRole.initItem(getDto().getId());
        HttpRequest.setRequest("mdlRole", mdlRole);
    }

    // A zero itemTipo becomes 5 before grouping; a value chosen earlier is kept.
    public void searchLogAcesso() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0) {
            mdlLog.setItemTipo(5);
        }
        mdlLog.pesquisarAgrupar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLogAcesso() throws Exception {
        setLayoutDetalheTab("LOG_ACESSO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogAcesso();
    }

    // Only 20 and 30 are kept; every other value, zero included, becomes 20, so 10 turns into 20
    // while 30 stays. The bean is stored before the flow search runs.
    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0 || (mdlLog.getItemTipo() != 30
                && mdlLog.getItemTipo() != 20)) {
            mdlLog.setItemTipo(20);
        }
        HttpRequest.setRequest("mdlLog", mdlLog);
        mdlLog.pesquisarFluxo();
    }

    public void getLogFluxo() throws Exception {
        setLayoutDetalheTab("LOG_FLUXO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogFluxo();
    }

    // A zero itemTipo becomes 280 before the frequency search.
    public void searchLogFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0) {
            mdlLog.setItemTipo(280);
        }
        mdlLog.pesquisarFrequencia();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLogFreq() throws Exception {
        setLayoutDetalheTab("LOG_FREQ");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogFreq();
    }

    // Uses the first and last access times of dto's iportal record as the range, so
    // getGmoodleIportal must be non-null.
    public void searchLogMaxFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisarMaxFrequencia(getDto().getGmoodleIportal().getFirstaccess(), getDto().getGmoodleIportal().getLastaccess());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    // Switches the info panel rather than the detail tab.
    public void getLogMaxFreq() throws Exception {
        setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogMaxFreq();
    }

    // Reads the portal's figures with findRemote, links them to dto, stores them and attaches them
    // to dto; on failure dto keeps its old record.
    public void refreshIportal() throws Exception {
        try {
            GIPortalBean giportal = new GIPortalBean();
            GmoodleIportal iportal = giportal.findRemote(getDto());
            iportal.setIdPortal(getDto());
            giportal.update(iportal);
            getDto().setGmoodleIportal(iportal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the flag on dto and persists just that value.
    public void enableCronExec() throws Exception {
        getDto().setExecCron(true);
        updateCronExec(getDto().getId(), getDto().isExecCron());
    }

    // Same steps as enableCronExec with the flag off.
    public void desableCronExec() throws Exception {
        getDto().setExecCron(false);
        updateCronExec(getDto().getId(), getDto().isExecCron());
        updateCronExec(getDto().getId(), getDto().isExecCron());
    }

    // Ticks are cleared first because a new page changes which ids the checkboxes refer to. Page
    // bounds come from paginacao, the total from searchCount, then one page is fetched.
    public String pesquisar() throws Exception {
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));

        if (getRequest() == null || getRequest().getSession() == null) {
            setRequest(HttpRequest.getRequest());
        }
        // Permissions are rebuilt after every search from the portal privileges and whether the
        // trash is being listed, so later permission checks follow that view.
        setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean(getRequest()).getPortal(), getDtop().isLixo()));
        return null;
    }

    public void permissao(long modulo, int componente, Autorizacao autorizacao) {
    }

    // list feeds item and listAtivo feeds itemAtivo, so each list is loaded before its options;
    // initListAtivo searches again on its own.
    public void initDados() throws Exception {
        initList();
        initItem();
        initListAtivo();
        initItemAtivo();
    }

    // Gives every association collection a new empty list, so dto carries no previously loaded
    // related rows into the detail view.
    public void initDtoCollection() {
        getDto().setGmoodleMdlUserCollection(new ArrayList<>());
        getDto().setGmoodleMdlRoleAssignmentsCollection(new ArrayList<>());
        getDto().setGmoodleMdlRoleCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeGradesCollection(new ArrayList<>());
        getDto().setGmoodleMdlScaleCollection(new ArrayList<>());
        getDto().setGmoodleMdlForumPostsCollection(new ArrayList<>());
        getDto().setGmoodleMdlLogCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseCollection(new ArrayList<>());
        getDto().setGmoodleMdlResourceCollection(new ArrayList<>());
        getDto().setGmoodleMdlForumDiscussionsCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeItemsCollection(new ArrayList<>());
        getDto().setGmoodleMdlForumCollection(new ArrayList<>());
        getDto().setGmoodleMdlGroupsCollection(new ArrayList<>());
        getDto().setGmoodleMdlGroupsMembersCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseCategoriesCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseModulesCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseSectionsCollection(new ArrayList<>());
        getDto().setGmoodleAgendaCollection(new ArrayList<>());
        getDto().setGmoodleAgendaLogItemCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeLettersCollection(new ArrayList<>());
        getDto().setGmoodleMdlConfigCollection(new ArrayList<>());
        getDto().setGmoodleMdlUserInfoCategoryCollection(new ArrayList<>());
        getDto().setGmoodleMdlUserInfoFieldCollection(new ArrayList<>());
        getDto().setGmoodleMdlUserInfoDataCollection(new ArrayList<>());
        getDto().setGmoodleMdlEnrolCollection(new ArrayList<>());
        getDto().setGmoodleMdlUserEnrolmentsCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeCategoriesCollection(new ArrayList<>());
        getDto().setGmoodleMdlCohortCollection(new ArrayList<>());
        getDto().setGmoodleMdlCohortMembersCollection(new ArrayList<>());
    }

    // Fields not copied here, such as the auth key, the iportal record and the collections, are
    // dropped; a new scalar field needs a line here or salvar will not send it.
    public void limparDtoCollection() {
        GmoodlePortal p = new GmoodlePortal();
        p.setDescricao(getDto().getDescricao());
        p.setHostBd(getDto().getHostBd());
        p.setId(getDto().getId());
        p.setEntity(getDto().getEntity());
        p.setIdCategoria(getDto().getIdCategoria());
        p.setNome(getDto().getNome());
        p.setNomeBd(getDto().getNomeBd());
        p.setPrefixoTabela(getDto().getPrefixoTabela());
        p.setSenhaBd(getDto().getSenhaBd());
        p.setSisBd(getDto().getSisBd());
        p.setUrl(getDto().getUrl());
        p.setUsrBd(getDto().getUsrBd());
        p.setVersao(getDto().getVersao());
        p.setExecCron(getDto().isExecCron());
        p.setTypeConn(getDto().getTypeConn());
        setDto(p);
    }

    // Role options for the portal, stored under "mdlRole".
    public void initRole() throws Exception {
        MdlRoleBean mdlRole = GestorRequest.getMdlRole();
        mdlRole.initItem(getDto().getId());
        HttpRequest.setRequest("mdlRole", mdlRole);
    }
    
    //##############Http GMoodle##################
    public String generateKeyAuthHttp() throws Exception{
       // Needs an open factory, since it reads getFabricaConexao directly. The key is generated
       // from dto and the application URL, saved with edit outside any user transaction, and dto
       // is reloaded so the page shows the stored key.
       if (getDto()!=null) {
         GMoodleHttpSyncDTO gmoodleHttpSyncDTO= new GMoodleHttpSyncDTO(getDto(), WebUrl.getAplic(HttpRequest.getRequest()));
         GMoodleHttpSync gmoodleHttpSync=new GMoodleHttpSync();
         getDto().setKeyAuthHttp(gmoodleHttpSync.generateCodeAuth(gmoodleHttpSyncDTO, true));
         if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
             localBeans.edit(getDto());
         } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
             remoteBeans.edit(getDto());
         }
         setDto(find(getDto().getId()));
       }
       return null;
    }

    //##############Navegacao############################
    public void link() throws Exception {
        // A redirect rather than a forward, so the browser's URL and a reload point at the index
        // page.
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/portal/index.jsf");
    }

    // Starts the add form from a fresh dto.
    public void linkAdd() throws Exception{
        initDto();
        JSF.forward("/portal/formAdd.jsf");
    }
     // Keeps the current dto values for the add form, only making sure a category placeholder
     // exists.
     public void linkCopiar() throws Exception{
          if (getDto().getIdCategoria() == null) {
            getDto().setIdCategoria(new GmoodlePortalCategoria());
         }
        JSF.forward("/portal/formAdd.jsf");
    }
    // The edit form needs a non-null category object to bind its id.
    public void linkEdit() throws Exception {
        if (getDto().getIdCategoria() == null) {
            getDto().setIdCategoria(new GmoodlePortalCategoria());
        }
        JSF.forward("/portal/formEdit.jsf");
    }

    // Edits the ticked portal that setDtoByItemCheckBoxSelected picks.
    public void linkEditButton() throws Exception {
        setDtoByItemCheckBoxSelected();
        JSF.forward("/portal/formEdit.jsf");
    }

    // Discards the form data and returns to the list.
    public void linkCancel() throws Exception{
        initDto();
        JSF.forward("/portal/index.jsf");
    }

    //##############Outros################
    public Converter getKeyAuthHttpFormat() {
        // Output-only converter, created anew on each call: getAsString passes the key to
        // R2.format with width 100, "<br>" and the start and end banners; getAsObject returns
        // null, so it carries no input back.
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                }
                String vf = R2.format(v, 100, "<br>", "------------GMOODLE CODE AUTH START--------------------", "------------GMOODLE CODE AUTH END--------------------");
                return vf;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }
    
  
    // Cached by getBaseDadosTipoItem, so the options follow typeConn at first use: plugin portals
    // get values 1 to 4 and the others values 1 and 2, labelled by the bundle keys.
    public void initBaseDadosTipoItem() {
        SelectItem[] item = new SelectItem[0];
        if (getDto().getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")) {
            item = new SelectItem[4];
            item[0] = new SelectItem(1, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mysql"));
            item[1] = new SelectItem(2, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "pgsql"));
            item[2] = new SelectItem(3, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mssql"));
            item[3] = new SelectItem(4, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "oracle"));
        } else {
            item = new SelectItem[2];
            item[0] = new SelectItem(1, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mysql"));
            item[1] = new SelectItem(2, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "pgsql"));
        }
        this.baseDadosTipoItem = item;
    }

    //##############GETTER AND SETTER####################
    public List<GmoodlePortal> getList() {
        return list;
    }

    public void setList(List<GmoodlePortal> list) {
        this.list = list;
    }

    public GmoodlePortal getDto() {
        return dto;
    }

    public void setDto(GmoodlePortal dto) {
        this.dto = dto;
    }

    public List<GmoodlePortal> getListAtivo() {
        return listAtivo;
    }

    public void setListAtivo(List<GmoodlePortal> listAtivo) {
        this.listAtivo = listAtivo;
    }

    // Builds the options on first read; an exception is ignored and null returned.
    public SelectItem[] getItemAtivo() {
        try {
            if (itemAtivo == null) {
                initItemAtivo();
            }
        } catch (Exception e) {
        }
        return itemAtivo;
    }

    public void setItemAtivo(SelectItem[] itemAtivo) {
        this.itemAtivo = itemAtivo;
    }

    public List<GmoodlePortal> getListSelect() {
        return listSelect;
    }

    public void setListSelect(List<GmoodlePortal> listSelect) {
        this.listSelect = listSelect;
    }

    public Map<Long, Boolean> getSelectIds() {
        return selectIds;
    }

    public void setSelectIds(Map<Long, Boolean> selectIds) {
        this.selectIds = selectIds;
    }

    // Same lazy pattern for item; null if initItem fails.
    public SelectItem[] getItem() {
        try {
            if (item == null) {
                initItem();
            }
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    public GmoodlePortalDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodlePortalDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
    }

    public String getLayoutInfoPanelBar() {
        return layoutInfoPanelBar;
    }

    public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
        this.layoutInfoPanelBar = layoutInfoPanelBar;
    }

    public String getDbSenha() {
        return dbSenha;
    }

    public void setDbSenha(String dbSenha) {
        this.dbSenha = dbSenha;
    }

    public String getDbSenhaConfirm() {
        return dbSenhaConfirm;
    }

    public void setDbSenhaConfirm(String dbSenhaConfirm) {
        this.dbSenhaConfirm = dbSenhaConfirm;
    }

    public String getOperadorSenha() {
        return operadorSenha;
    }

    public void setOperadorSenha(String operadorSenha) {
        this.operadorSenha = operadorSenha;
    }

    public String getDbConexaoErro() {
        return dbConexaoErro;
    }

    public void setDbConexaoErro(String dbConexaoErro) {
        this.dbConexaoErro = dbConexaoErro;
    }

    public String getDbConexaoMsg() {
        return dbConexaoMsg;
    }

    public void setDbConexaoMsg(String dbConexaoMsg) {
        this.dbConexaoMsg = dbConexaoMsg;
    }

    public String getDbConexaoErroDetalhe() {
        return dbConexaoErroDetalhe;
    }

    public void setDbConexaoErroDetalhe(String dbConexaoErroDetalhe) {
        this.dbConexaoErroDetalhe = dbConexaoErroDetalhe;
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

     // Created on first read, with page sizes from the session when present and defaults otherwise
     // or on any exception; without a request it stays null.
     public Paginacao getPaginacao() {
        try {
            if (paginacao == null && getRequest()!=null) {
              Sessao sessao=(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
              if (sessao!=null) {
                 paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
              }else {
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

    // Counted live from the checkbox map; the value stored by the setter is not read.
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

    // Recomputed from list on each read and 0 when list is null, so a value stored by setQlist is
    // overwritten.
    public int getQlist() {
        if (getList()==null){
            return 0;
        }
        qlist = getList().size();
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

    public Autorizacao getAutorizacaoCurso() {
        return autorizacaoCurso;
    }

    public void setAutorizacaoCurso(Autorizacao autorizacaoCurso) {
        this.autorizacaoCurso = autorizacaoCurso;
    }

    public GMoodleXLink getXlink() {
        return xlink;
    }

    public void setXlink(GMoodleXLink xlink) {
        this.xlink = xlink;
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

    public boolean isBdUserWithoutPassword() {
        return bdUserWithoutPassword;
    }

    public void setBdUserWithoutPassword(boolean bdUserWithoutPassword) {
        this.bdUserWithoutPassword = bdUserWithoutPassword;
    }

    // Falls back to the session's entity id on first read.
    public Long getEntity() {
         if (entity==null){
             setEntity(JSFEntity.getSessionId(getRequest()));
         }
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    // Built on first read; this catch also yields an empty array.
    public SelectItem[] getItemEntity() {
        try {
            if (this.itemEntity == null) {
                initItemEntity();
            }
        } catch (Exception e) {
            this.itemEntity = new SelectItem[0];
        }
        return this.itemEntity;
    }

    public void setItemEntity(SelectItem[] itemEntity) {
        this.itemEntity = itemEntity;
    }

    // Cached after the first build, so a later session change only shows after the setter resets
    // it.
    public SelectItem[] getItemMdlConnection() {
       if (this.itemMdlConnection == null) {
            initItemMdlConnection();
       }
        return this.itemMdlConnection;
    }

    public void setItemMdlConnection(SelectItem[] itemMdlConnection) {
        this.itemMdlConnection = itemMdlConnection;
    }

    // Same caching for the database type options.
    public SelectItem[] getBaseDadosTipoItem() {
         if (this.baseDadosTipoItem == null) {
            initBaseDadosTipoItem();
        }
        return baseDadosTipoItem;
    }

    public void setBaseDadosTipoItem(SelectItem[] baseDadosTipoItem) {
        this.baseDadosTipoItem = baseDadosTipoItem;
    }

}
