/*
 * Backs the forum-discussion screens of a JSF view: it searches discussions, keeps the chosen one
 * in dto and fills the detail page's tabs by configuring related beans. Data access goes through
 * an EJB facade picked by the connection type, local or remote interface. When dataBase is 20,
 * queries instead run over a JDBC Statement opened for a selected portal, with course ids mapped
 * to that portal's own ids. The no-argument constructor reads the request, builds dto and the
 * filter dtop, resolves the facade and applies configured defaults, in that order. Row selection
 * is tracked in a map from discussion id to checkbox state, and paging bounds are copied into dtop
 * before each query.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumDiscussionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.data.PeriodoPersonalizado;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf's KeepAlive keeps this bean's state across Ajax requests, so list, dto, dtop and the
 * checkbox map survive between the search, selection and detail actions.
 */
@KeepAlive
public class MdlForumDiscussionsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Discussion currently shown or selected; the detail tabs read its portal, forum, course and
     * ids from here.
     */
    private GmoodleMdlForumDiscussions dto;
    /**
     * Search filter handed to every query; it also carries the paging bounds, the creation-date
     * range, the portal and the portal and course restrictions.
     */
    private GmoodleMdlForumDiscussionsDTOP dtop;
    /**
     * Rows of the latest search; the id-based selection helpers look rows up only in this list.
     */
    private List<GmoodleMdlForumDiscussions> list;
    /**
     * Rows whose checkbox is ticked, rebuilt by setListAuxByItemCheckBoxSelected.
     */
    private List<GmoodleMdlForumDiscussions> listAux;
    /**
     * getConexao resolves only one of these two facades, according to the connection type; the
     * other stays null.
     */
    private GmoodleMdlForumDiscussionsFacadeRemote remoteBeans;
    private GmoodleMdlForumDiscussionsFacadeLocal localBeans;
    private int tipoPesquisa = 10;
    private int fontePesquisa = 10;
    /**
     * 10 sends searches through the facade; 20 runs them over SQL against the portal held in dtop.
     * initConf may replace the default 10 with the configured source.
     */
    private int dataBase = 10;
    private Converter formatParticipante;
    private Converter formatMediaAcessoParticipante;
    private String formName;
    /**
     * Detail tab that changeDataBase refreshes after switching source; the values it matches are
     * ROLE_ASS, LOG, LOG_ACESSO, LOG_FLUXO, POST and LOG_FREQ.
     */
    private String layoutDetalheTab = "ROLE_ASS";
    private String layoutInfoPanelBar = "INFO_GENARAL";
    private Autorizacao autorizacao;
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
     * Checkbox state per discussion id; entries persist across pages and searches until they are
     * reset.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private Date data1;
    private Date data2;
    /**
     * Period choice: 0 clears the creation-date filter, 1 uses data1 and data2 as entered, and any
     * larger value derives both dates through PeriodoPersonalizado.
     */
    private Integer dataPersonalizado = 0;
    private Map<Long, Long> mtimeaccess = new HashMap<Long, Long>();

    /**
     * Order matters: the request must be stored before initDtop reads the session id from it, and
     * dtop must exist before initConf may write the default portal into it.
     */
    public MdlForumDiscussionsBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        setAutorizacao(new PrivilegioBean().getCourse());
        initConf();
    }

    /**
     * Level 1 runs the same setup as the default constructor but skips initConf; any other level
     * leaves request, dto, dtop and the facades null, so the caller must fill them before use.
     */
    public MdlForumDiscussionsBean(int nivel) throws Exception {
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
     * Loads every discussion into list; with a connection type other than the two handled, list is
     * left unchanged.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new connection factory on each call and applies the session's default connection: a
     * nonzero type and a non-null configuration override the factory defaults. It then looks up
     * the facade matching the final type through JNDI.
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
            localBeans = (GmoodleMdlForumDiscussionsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlForumDiscussionsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumDiscussionsFacadeRemote");
        }
    }

    /**
     * Ticks only the rows between the page bounds that getXY computes for the list size; the loop
     * includes Y, so Y has to be the last index of the page. list must not be null here.
     */
    public void selectAllCheckBox() {

        getPaginacao().getXY(list.size());

        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlForumDiscussions s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Unticks every row in list, not just the current page; a null list leaves the map untouched,
     * and ids absent from list keep their state.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlForumDiscussions s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
        }
    }

    /**
     * Takes the first ticked id in HashMap iteration order, which follows neither ticking nor
     * display order, so with several boxes ticked the chosen row is arbitrary.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of list by id; when no row matches, dto keeps its previous value. list and id
     * must not be null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlForumDiscussions v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Besides rebuilding listAux, this leaves dto set to the last ticked row that was found in
     * list.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlForumDiscussions>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // setDto keeps the old dto when an id is not in list, so this comparison stops
                // that stale dto from being added a second time.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the ticked ids in HashMap order; the list is empty, not null, when nothing is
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
     * Same selection as getIdItemCheckBoxSelected, stored in ids instead of returned.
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

    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlForumDiscussions>());
    }

    /**
     * Connects lazily when getConexao has not run, for example after the level-0 constructor.
     * Returns false when the connection type is neither of the two handled.
     */
    public boolean exist(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean r = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.exist(id);
        }
        return r;
    }

    /**
     * Same lazy connection and dispatch as exist; the result stays null when the connection type
     * matches neither facade.
     */
    public GmoodleMdlForumDiscussions find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlForumDiscussions r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * One page of rows matching pesq; pesquisar stores the page bounds in pesq before calling
     * this.
     */
    public List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlForumDiscussions> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Total number of matches for pesq, used to size the pagination; null when no facade type
     * matches.
     */
    public Long searchCount(GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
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
     * Runs the query through the caller's Statement against the given portal; the caller owns the
     * Statement and its connection and must close both.
     */
    public List<GmoodleMdlForumDiscussions> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List<GmoodleMdlForumDiscussions> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Remote counterpart of searchCount, sharing the caller's Statement with searchRemote.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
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
     * Returns the facade's count of deleted rows, or 0 when no facade type matches.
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
     * Opens the discussion detail: resets the filters of related beans, empties dto's posts
     * collection, loads the posts tab, prepares user grouping and forwards to the detail page.
     * Returns null so JSF adds no navigation of its own after the forward.
     */
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        initDtoCollection();
        getPost();
        List groupingTypes = new ArrayList();
        groupingTypes.add("mdl_user");
        initGrouping(groupingTypes);
        JSF.forward("/modulo/forum/discussion/detalhe.jsf");
        return null;
    }

    /**
     * Initialises the grouping bean for the given types and publishes it as the request attribute
     * grouping for the detail page.
     */
    public void initGrouping(List types) throws Exception {
        GroupingBean groupingBean = GestorRequest.getGrouping();
        groupingBean.initItem(types);
        HttpRequest.setRequest("grouping", groupingBean);
    }

    /**
     * Runs after the view has already switched dataBase. If dto does not exist in the newly chosen
     * source, it reverts to the other value and adds an error; otherwise it reloads dto from that
     * source and refreshes the open detail tab.
     */
    public String changeDataBase() throws Exception {
        if (getDataBase() == 20) {
            // findRemoteById returns a new, empty entity rather than null when the remote search
            // fails or does not yield exactly one row, hence the id checks.
            GmoodleMdlForumDiscussions r = findRemoteById();
            if (r == null || r.getId() == null || r.getId() == 0) {
                setDataBase(10);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
                return null;
            }
            setDto(findRemoteById());
        } else if (getDataBase() == 10) {
            if (exist(getDto().getId()) == false) {
                setDataBase(20);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseLocal");
                return null;
            } else {
                // On success dto is replaced by the facade's copy of the same id.
                setDto(find(getDto().getId()));
            }
        }

        initDtoCollection();
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        } else if (getLayoutDetalheTab().equals("POST")) {
            searchPost();
        } else if (getLayoutDetalheTab().equals("LOG_FREQ")) {
            searchLogFreq();
        }
        return null;
    }

    /**
     * Main search action. Steps: untick all rows, set the date filter, compute the paging bounds,
     * then load the count and the page from the source chosen by dataBase. Returns null to stay on
     * the same view.
     */
    public String pesquisar() throws Exception {

        refreshRequest();
        unselectAllCheckBox();
        if (getDataPersonalizado() != null && getDataPersonalizado() > 1) {
            // PeriodoPersonalizado computes the start and end of the chosen period into X and Y;
            // refreshData then copies them into dtop, moving the end to 23:59:59.
            PeriodoPersonalizado pp = new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
            refreshData();

        } else if (getDataPersonalizado() == 1) {
            refreshData();
        } else if (getDataPersonalizado() == 0) {
            getDtop().setCreated1(null);
            getDtop().setCreated2(null);
        }

        // The query bounds follow the current page index and are written into dtop before
        // counting, so the query returns only that slice.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());

        if (getDataBase() == 10) {
            // The count is loaded before the page so the pagination knows the total.
            getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
        } else if (getDataBase() == 20) {
            // Remote searches need a portal; without one the search stops with an error and list
            // keeps its previous rows.
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgSelecPortal");
                return null;
            }

            // dtop's course ids are translated to the portal's own ids for this query only; the
            // finally block puts the original ids back so later searches start from them again.
            List coursesLocal = getDtop().getCourses();
            getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(coursesLocal, getDtop().getIdPortal()));

            // Remote queries take their portal from the dto, so an empty dto, or one holding another
            // portal, borrows the portal chosen in the filter.
            if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }

            Connection con = null;
            Statement stm = null;

            // Statement and connection are closed in finally whether or not the search succeeds; a
            // failure is shown as a form message and the previous list remains.
            try {
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));

            } catch (Exception e) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgErroPesquisaRamota");
                e.printStackTrace();
            } finally {
                getDtop().setCourses(coursesLocal);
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
     * Looks up dto's discussion on dto's portal by idDiscussion alone. dtop is reset before and
     * after, so it returns to its initial state without the user's filters. The row is returned
     * only when exactly one matches; otherwise, including on error, the result is a freshly
     * constructed entity.
     */
    public GmoodleMdlForumDiscussions findRemoteById() throws Exception {
        GmoodleMdlForumDiscussions r = new GmoodleMdlForumDiscussions();
        initDtop();
        getDtop().setIdDiscussion(getDto().getIdDiscussion());
        Connection con = null;
        Statement stm = null;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlForumDiscussions> list = searchRemote(stm, getDto().getIdPortal(), getDtop());
            if (list != null && list.size() == 1) {
                r = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            initDtop();
            if (stm != null) {
                stm.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return r;
    }

    /**
     * Points the role-assignment bean at this discussion: portal, forum instance, discussion id as
     * text and course id. The course id is the local id with dataBase 10 and the portal's own
     * course id with 20. It then searches and republishes the bean under mdlRoleAssignments.
     */
    public void searchMatricula() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(getDataBase());
        mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
        mdlRoleAssignments.getDtopActivity().setModuleInstance(getDto().getForum().getInstance());
        mdlRoleAssignments.getDtopActivity().setModuleInstanceInfo(getDto().getIdDiscussion()+"");
        if (getDataBase() == 10) {
            mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getId());
        } else if (getDataBase() == 20) {
            mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getIdCourse());
        }
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getDtop().setUserSyncronized(false);
        mdlRoleAssignments.pesquisarAtividade();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Each tab action records the open tab, registers a new level-1 bean in the request, then runs
     * the matching search; changeDataBase later uses the recorded tab to refresh it.
     */
    public void getMatricula() throws Exception {
        setLayoutDetalheTab("ROLE_ASS");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchMatricula();
    }

    /**
     * Posts are filtered by dto's id with dataBase 10 and by idDiscussion with 20, the same key
     * findRemoteById searches by.
     */
    public void searchPost() throws Exception {
        MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
        mdlForumPosts.setDataBase(getDataBase());
        mdlForumPosts.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlForumPosts.getDtop().setDiscussion(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlForumPosts.getDtop().setDiscussion(getDto().getIdDiscussion());
        }
        mdlForumPosts.pesquisar();
        HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
    }

    public void getPost() throws Exception {
        setLayoutDetalheTab("POST");
        MdlForumPostsBean mdlForumPosts = new MdlForumPostsBean(1);
        HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
        searchPost();
    }

    /**
     * Shared log filter for the log tabs: module forum, action discussion, cmid set to the forum
     * instance and info to the discussion id as text. Each caller then runs its own kind of query
     * on the republished mdlLog bean.
     */
    public void logFiltroPadrao() throws Exception {
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(getDataBase());
        mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlLog.getDtop().setCmid(getDto().getForum().getInstance());
        mdlLog.getDtop().setModule("forum");
        mdlLog.getDtop().setInfo(getDto().getIdDiscussion()+"");
        mdlLog.getDtop().setAction("discussion");
        mdlLog.getDtop().setActionOperator(20);
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Applies the shared filter first, then fetches the log bean again and lists the matching
     * entries.
     */
    public void searchLog() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLog() throws Exception {
        setLayoutDetalheTab("LOG");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLog();
    }

    /**
     * itemTipo is set to 5 only when it is 0, so a value already chosen is kept across refreshes.
     */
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

    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        // Unlike the access and frequency tabs, the flow tab always forces itemTipo to 20,
        // overriding any earlier choice.
        mdlLog.setItemTipo(20);
        mdlLog.pesquisarFluxo();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLogFluxo() throws Exception {
        setLayoutDetalheTab("LOG_FLUXO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogFluxo();
    }

    /**
     * itemTipo defaults to 280 only when it is still 0.
     */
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

    /**
     * Uses the discussion's first and last access times as the range of the peak-frequency query.
     */
    public void searchLogMaxFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(),getDto().getLastaccess());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Sets the info-panel layout rather than the detail tab, so changeDataBase does not refresh
     * this view.
     */
    public void getLogMaxFreq() throws Exception {
        setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogMaxFreq();
    }

    /**
     * Replaces dto's posts collection with an empty list; dto must not be null.
     */
    public void initDtoCollection() {
        getDto().setGmoodleMdlForumPostsCollection(new ArrayList<>());
    }

    /**
     * Resets the filter of each related bean (role assignments, forums, posts, logs, courses,
     * portals, users and groups) and republishes it in the request, so the detail page starts from
     * default filters.
     */
    public void limparDtopRequest() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.initDtop();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

        MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
        mdlForum.initDtop();
        HttpRequest.setRequest("mdlForum", mdlForum);

        MdlForumPostsBean mdlForumPost = GestorRequest.getMdlForumPosts();
        mdlForumPost.initDtop();
        HttpRequest.setRequest("mdlForumPosts", mdlForumPost);

        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);

        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
        mdlCourse.initDtop();
        HttpRequest.setRequest("mdlCourse", mdlCourse);

        PortalBean portal = GestorRequest.getPortal(1);
        portal.initDtop();
        HttpRequest.setRequest("portal", portal);

        MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
        mdlUser.initDtop();
        HttpRequest.setRequest("mdlUser", mdlUser);

        MdlGroupsBean mdlGroups = GestorRequest.getMdlGroups(1);
        mdlGroups.initDtop();
        HttpRequest.setRequest("mdlGroups", mdlGroups);
    }

    /**
     * Replaces the stored request with the current one unless execFromJsp is set; on failure the
     * error is printed and the old request is kept.
     */
    public void refreshRequest() {
        if (isExecFromJsp() == false) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initDto() {
        setDto(new GmoodleMdlForumDiscussions());
    }

    /**
     * Builds a fresh filter tagged with the session id, then copies the portal-category, portal
     * and course restrictions from a course bean set up with the course authorization. Any failure
     * there is swallowed, leaving only what was copied before it, possibly nothing.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlForumDiscussionsDTOP());
          getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
//RESTRINGIR OS PORTAIS QUE APARECERÂO NOS FILTROS CONFORME AUTORIZAÇÃO CONCEDIADA PELO ROLE.
        try {
            MdlCourseBean course = new MdlCourseBean(0);
            course.setAutorizacao(new PrivilegioBean().getCourse());
            course.initDtop();
            getDtop().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
            getDtop().setIdsPortal(course.getDtop().getIdsPortal());
            getDtop().setCourses(course.getDtop().getIds());
        } catch (Exception e) {
        }
    }

    /**
     * Applies configured defaults: the default source replaces dataBase, and with 20 the default
     * portal becomes the filter's portal. dtop must already exist.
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

    /**
     * Returns null for null input; otherwise the day of dtop's created2 with the time set to
     * 23:59:59, so 08:30:00 becomes 23:59:59 on the same day.
     */
    public Date configHoraFimDoDia(Date data) {
        Date d = null;
        if (data != null) {
            Calendar cal = new GregorianCalendar();
            // Non-lenient, so an out-of-range field raises an error instead of rolling into
            // another day.
            cal.setLenient(false);
            cal.setTime(getDtop().getCreated2());
            // HOUR is the 12-hour field, so PM with 11 yields 23 on the 24-hour clock.
            cal.set(Calendar.AM_PM, Calendar.PM);
            cal.set(Calendar.HOUR, 11);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            d = cal.getTime();
        }
        return d;
    }

    public void configHoraFimdoDiaTime2() {
        getDtop().setCreated2(configHoraFimDoDia(getDtop().getCreated2()));
    }

    /**
     * Copies data1 and data2 into dtop's creation-date bounds, null when unset, then pushes the
     * upper bound to 23:59:59 so the whole final day is included.
     */
    public void refreshData() {
        Calendar calx = new GregorianCalendar();
        if (getData1() != null) {
            calx.setTime(getData1());
            getDtop().setCreated1(calx.getTime());
        } else {
            getDtop().setCreated1(null);
        }

        Calendar caly = new GregorianCalendar();
        if (getData2() != null) {
            caly.setTime(getData2());
            getDtop().setCreated2(caly.getTime());
        } else {
            getDtop().setCreated2(null);
        }
        configHoraFimdoDiaTime2();
    }

    /**
     * Display-only converter built anew on each call: formats a row through
     * Format.numeroParticipante from raaccesscount and the course's racount, and gives null for a
     * null row or course. getAsObject returns null, so it parses no input.
     */
    public Converter getFormatParticipante() {

        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlForumDiscussions v = (GmoodleMdlForumDiscussions) o;
                if (v == null) {
                    return null;
                }
                if (v.getCourse() == null) {
                    return null;
                }
                return Format.numeroParticipante(v.getRaaccesscount(), v.getCourse().getRacount());
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }

        };
    }

    /**
     * Display-only like getFormatParticipante, but formats through Format.mediaAcesso from
     * raaccesscount and logcount, so no course is needed.
     */
    public Converter getFormatMediaAcessoParticipante() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                GmoodleMdlForumDiscussions v = (GmoodleMdlForumDiscussions) o;
                if (v == null) {
                    return null;
                }
                return Format.mediaAcesso(v.getRaaccesscount(), v.getLogcount());
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    public List<GmoodleMdlForumDiscussions> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlForumDiscussions> list) {
        this.list = list;
    }

    public GmoodleMdlForumDiscussions getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlForumDiscussions dto) {
        this.dto = dto;
    }

    public List<GmoodleMdlForumDiscussions> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlForumDiscussions> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlForumDiscussionsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlForumDiscussionsDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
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
     * Built on first use from the session's paging sizes: memory rows, database rows and maximum
     * memory pages. It falls back to default sizes when there is no session or reading it fails,
     * and stays null while no request is stored.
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
     * Counts the ticked boxes on each read instead of returning the stored field.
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

    public int getTipoPesquisa() {
        return tipoPesquisa;
    }

    public void setTipoPesquisa(int tipoPesquisa) {
        this.tipoPesquisa = tipoPesquisa;
    }

    public int getFontePesquisa() {
        return fontePesquisa;
    }

    public void setFontePesquisa(int fontePesquisa) {
        this.fontePesquisa = fontePesquisa;
    }

    public Date getData1() {
        return data1;
    }

    public void setData1(Date data1) {
        this.data1 = data1;
    }

    public Date getData2() {
        return data2;
    }

    public void setData2(Date data2) {
        this.data2 = data2;
    }

    public Integer getDataPersonalizado() {
        return dataPersonalizado;
    }

    public void setDataPersonalizado(Integer dataPersonalizado) {
        this.dataPersonalizado = dataPersonalizado;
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

    public String getLayoutInfoPanelBar() {
        return layoutInfoPanelBar;
    }

    public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
        this.layoutInfoPanelBar = layoutInfoPanelBar;
    }

}
