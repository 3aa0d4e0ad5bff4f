/*
 * JSF backing bean, kept across requests by @KeepAlive, for the enrolment screens. It searches
 * role assignments through three filters: dtop for the plain list, dtopActivity for access in a
 * period, dtopGrade for grades. It also counts by group, lists users, changes status or mention,
 * and exports results. dataBase picks the source: 10 asks the EJB facade about the local copy; 20
 * opens a JDBC connection to the chosen portal, translates course ids to portal ids and passes a
 * Statement to the *Remote methods. The search actions share iniciarPaginacao, setListResult and
 * finalizarPesquisa, which send the rows to the screen list or, while exportReporter is set, to a
 * report download.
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
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleReporter;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleAssignmentsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.FactoryReportOut;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.ResourceJsf;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleAssignmentInfoReport;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.data.PeriodoPersonalizado;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MdlRoleAssignmentsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private GmoodleMdlRoleAssignments dto;
    private GmoodleMdlRoleAssignmentsDTOP dtop;
    private GmoodleMdlRoleAssignmentsActivityDTOP dtopActivity;
    private GmoodleMdlRoleAssignmentsGradeDTOP dtopGrade;
    private List<GmoodleMdlRoleAssignments> list;
    private List<GmoodleMdlRoleAssignments> listExport;
    private List<GmoodleMdlUser> listUser;
    private List<GmoodleItemDTO> listItem;
    private List<GmoodleItemDTO> listItemAux;
    private GmoodleMdlRoleAssignmentsFacadeRemote remoteBeans;
    private GmoodleMdlRoleAssignmentsFacadeLocal localBeans;
    // EJB
    private LocalEjb localEjb = new LocalEjb();
    /**
     * initConf replaces this with the entity's default connection. Only 10 and 20 lead to a query;
     * any other value makes the search actions leave the lists as they were.
     */
    private int dataBase = 10; // 10 - base local; 20 - base do portal
    /**
     * pesquisarAtividade and searchBloco read this. 20 runs the exclusion search, and any value
     * above 0 makes searchBloco page dtopActivity instead of dtop.
     */
    private int acesso = 0; // 0 - todas as matriculas; 10 - com acesso; 20 - sem acesso
    private Date data1;
    private Date data2;
    private Integer dataPersonalizado = 0; // 0-nenhuma data 1-PERSONALIZADO >1-periodo predefinido
    /**
     * Grouping key for pesquisarAgrupar and pesquisarFlux; it starts at 30, grouping by status.
     */
    private int itemTipo = 30;
    /**
     * When true, the next screen search lifts the pager's database row cap, and finalizarPesquisa
     * puts the cap back afterwards.
     */
    private boolean enableMaxRowBd;
    /**
     * Set when the bean is driven outside a JSF action. refreshRequest then keeps the request
     * already set, and errors add no FacesMessage.
     */
    private boolean execFromJsp = false;
    /**
     * While true, the search result goes to listExport and finalizarPesquisa calls exportar.
     * exportar and the finally block of exportarPesquisa both clear it.
     */
    private boolean exportReporter;
    private FactoryReportOut factoryReportOut = new FactoryReportOut();
    /**
     * getPaginacaoExport builds this on first use and keeps it for later exports.
     */
    private Paginacao paginacaoExport;
    private Map<Long, Long> mtimeaccess = new HashMap<Long, Long>(); // userid -> tempo de acesso
    private Map<Long, GmoodleMdlGradeGrades> mgrade = new HashMap<Long, GmoodleMdlGradeGrades>(); // item -> nota
    private Map<String, Object> data = new HashMap<String, Object>(); // "userid/item" -> valor
    private Map<String, Long> mflux = new HashMap<String, Long>(); // "curso/item" -> quantidade
    /**
     * getItemPlugin fills this on its first call.
     */
    private SelectItem[] itemPlugin;
    private Long idStatus; // status escolhido na tela de detalhe
    private Long idMencao; // mencao escolhida na tela de detalhe
    /**
     * pesquisar overwrites dtop's courses with portal ids, so the local list is kept here and
     * later remote searches translate from it.
     */
    private List coursesLocal; // filtro de cursos de dtop em ids locais
    private List coursesRemote; // o mesmo filtro em ids do portal, como posto em dtop

    /**
     * Full setup for a bean that JSF creates: request, message bundle, rights for role
     * assignments, fresh dto and filters, and the facade lookup. initConf runs last because it may
     * set the portal on dtop, which must already exist.
     */
    public MdlRoleAssignmentsBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setAutorizacao(new PrivilegioBean().getRoleAssignments());
        setModulo(ApplicationBean.modulo);
        initDto();
        initDtop();
        getConexao();
        initConf();
    }

    /**
     * Level 1 does the setup of the default constructor without initConf, so dataBase stays 10.
     * Any other level leaves request, dtos and connection to the caller.
     */
    public MdlRoleAssignmentsBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setAutorizacao(new PrivilegioBean().getRoleAssignments());
            setModulo(ApplicationBean.modulo);
            initDto();
            initDtop();
            getConexao();
        }
    }

    /**
     * Loads every enrolment through findAll on the facade matching the connection type. Any other
     * type leaves list unchanged.
     */
    public void initList() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new FabricaConexao from the session's default connection, taking its type only when
     * non-zero and its properties only when set; without a session the factory defaults stay.
     * After getConexao on the factory, only the facade that matches the type is looked up by JNDI,
     * so the other of localBeans and remoteBeans keeps its old value.
     */
    public void getConexao() throws Exception {
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if ((sessao != null) && (sessao.getConexaoPadrao() != null)) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlRoleAssignmentsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlRoleAssignmentsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlRoleAssignmentsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlRoleAssignmentsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleAssignmentsFacadeRemote");
        }
    }

    /**
     * Drops the factory and both facades. The next facade call reconnects, because each one calls
     * getConexao when the factory is null.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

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
        setDto(new GmoodleMdlRoleAssignments());
    }

    /**
     * The three filters start with the session entity and the portals, portal categories and
     * courses the operator may see on the course screen.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlRoleAssignmentsDTOP());
        setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
        setDtopGrade(new GmoodleMdlRoleAssignmentsGradeDTOP());
        Long entity = JSFEntity.getSessionId(getRequest());
        getDtop().setEntity(entity);
        getDtopActivity().setEntity(entity);
        getDtopGrade().setEntity(entity);
        // The course visibility lists come from a throwaway MdlCourseBean that shares this
        // request, mode and course rights, and all three filters get the same lists. A failure
        // there is printed, leaving the filters without those lists instead of failing
        // construction.
        try {
            MdlCourseBean course = new MdlCourseBean(0);
            course.setRequest(getRequest());
            course.setExecFromJsp(isExecFromJsp());
            course.setAutorizacao(new PrivilegioBean(getRequest()).getCourse());
            course.initDtop();

            getDtop().setIdsPortal(course.getDtop().getIdsPortal());
            getDtop().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
            getDtop().setCourses(course.getDtop().getIds());
            getDtopActivity().setIdsPortal(course.getDtop().getIdsPortal());
            getDtopActivity().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
            getDtopActivity().setCourses(course.getDtop().getIds());
            getDtopGrade().setIdsPortal(course.getDtop().getIdsPortal());
            getDtopGrade().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
            getDtopGrade().setCourses(course.getDtop().getIds());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initConf() throws Exception {
        refreshRequest();
        ConfGeralBean confGeral = new ConfGeralBean(getRequest());
        // Nothing changes when the entity has no default connection. For 20, only dtop starts on
        // the default portal; dtopActivity and dtopGrade have no portal until one is chosen.
        if (confGeral.getConexaoPadrao() != null) {
            setDataBase(confGeral.getConexaoPadrao());
            if (getDataBase() == 20) {
                getDtop().setIdPortal(confGeral.getPortalPadrao());
            }
        }
    }

    /**
     * Enrolment method plugins (manual, self, cohort...) found in the portals of the entity.
     */
    public void initItemPlugin() {
        // An empty array, not null, is kept when there is no plugin list, so getItemPlugin does
        // not query again on the next render.
        SelectItem[] item = new SelectItem[0];
        List plugins = localEjb.getMdlEnrol().getPluginByEntity(getDtop().getEntity());
        if (plugins != null) {
            item = new SelectItem[plugins.size()];
            for (int i = 0; i < plugins.size(); i++) {
                String plugin = (String) plugins.get(i);
                item[i] = new SelectItem(plugin, plugin);
            }
        }
        setItemPlugin(item);
    }

    /*Inicio - CHECK_BOX*/
    public void selectAllCheckBox() {
        // Marks only the rows of the current page: getXY works out the page's first and last index
        // in list, both inclusive. For example, page 2 with 20 rows per page marks indexes 20 to
        // 39.
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlRoleAssignments s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Clears the mark of every row in list, not only the rows of the page.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlRoleAssignments s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Uses the first selected id in the map's iteration order; with nothing selected, dto stays as
     * it is.
     */
    public void setDtoByItemCheckBoxSelected() {
        List l = getIdItemCheckBoxSelected();
        if (l != null && !l.isEmpty()) {
            setDto(new Long(l.get(0).toString()));
        }
    }

    /**
     * Looks the id up only in the loaded list; an id that is not there leaves dto unchanged.
     */
    public void setDto(Long id) {
        if (list == null || id == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRoleAssignments v = list.get(i);
            if (v.getId() != null && v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    public void limparItemIdCheckBox() {
        setItemCheckBox(new HashMap<Long, Boolean>());
    }

    /**
     * Returns the keys marked true; rows that unselectAllCheckBox set to false are skipped.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    public void setIdsByItemCheckBoxSelected() {
        setIds(getIdItemCheckBoxSelected());
    }
    /*Fim - CHECK_BOX*/

    /* Facade: local (tipo 10) ou remoto (tipo 11) */
    public GmoodleMdlRoleAssignments find(Long id) throws Exception {
        // Every facade method below has the same shape: connect when there is no factory, call the
        // local or remote facade by type, and keep the initial null, 0 or false when the type is
        // neither.
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlRoleAssignments r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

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

    public void edit(GmoodleMdlRoleAssignments o) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(o);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(o);
        }
    }

    /**
     * The overloads below differ only in the filter type, which selects the facade query: plain,
     * activity or grade.
     */
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    public Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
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
     * Enrolments whose users have log records in the course (and in logtime1..logtime2 when set).
     */
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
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
     * Remote forms run on a Statement the caller opened on the portal database and still owns; the
     * caller closes it.
     */
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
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

    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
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

    public List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchGrade(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchGrade(pesq);
        }
        return r;
    }

    public Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchGradeCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchGradeCount(pesq);
        }
        return r;
    }

    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRoleAssignments> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchGradeRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchGradeRemote(stm, portal, pesq);
        }
        return r;
    }

    public Long searchGradeCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchGradeCountRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchGradeCountRemote(stm, portal, pesq);
        }
        return r;
    }

    public List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq, int item) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleItemDTO> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchByItem(pesq, item);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchByItem(pesq, item);
        }
        return r;
    }

    public Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq, int item) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCountByItem(pesq, item);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCountByItem(pesq, item);
        }
        return r;
    }

    /**
     * Key "group/item": count of enrolments of each group (itemGroup 20 course, 25 category) with
     * each of the given status (itemFilter 30) or mention (itemFilter 40) ids.
     */
    public Map<String, Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq, List<Long> listItemFilter, int itemFilter, int itemGroup) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The result starts as an empty map, so a type that is neither local nor remote yields an
        // empty map rather than null.
        Map<String, Long> r = new HashMap<String, Long>();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchByFlux(pesq, listItemFilter, itemFilter, itemGroup);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchByFlux(pesq, listItemFilter, itemFilter, itemGroup);
        }
        return r;
    }

    /**
     * Only the local facade is asked. With the remote type, the result is null.
     */
    public Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchUserCount(pesq);
        }
        return r;
    }

    public List<GmoodleMdlUser> searchUser(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlUser> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchUser(pesq);
        }
        return r;
    }

    public List<GmoodleMdlUser> searchUserOnly(GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlUser> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchUserOnly(pesq);
        }
        return r;
    }

    /**
     * Latest value of the field (e.g. "lastaccess") per "userid/courseid". Local facade only.
     */
    public Map<String, Object> searchData(GmoodleMdlRoleAssignmentsDTOP pesq, String campo) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Map<String, Object> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchData(pesq, campo);
        }
        return r;
    }

    /**
     * Returns the facade's count of changed rows, or 0 when no facade matches.
     */
    public int updateStatus(Long id, Long status) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.updateStatus(id, status);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateStatus(id, status);
        }
        return r;
    }

    public int updateStatus(List<GmoodleMdlRoleAssignments> l, Long status) throws Exception {
        // A null list returns 0 before any connection is made.
        if (l == null) {
            return 0;
        }
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.updateStatus(l, status);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateStatus(l, status);
        }
        return r;
    }

    /**
     * Mention from the grade scale (grades keyed by enrolment id), skipping manual launches.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> l, List<GmoodleMencao> mentions, Map<Long, Double> grades, Double maxgrade) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.updateMention(l, mentions, grades, maxgrade);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateMention(l, mentions, grades, maxgrade);
        }
        return r;
    }

    /**
     * Sets the same mention on every enrolment of the list. Only the local facade is asked.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> l, Long mention) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.updateMention(l, mention);
        }
        return r;
    }

    /**
     * Changes the status of every enrolment of the last search. When the result is bigger than
     * the loaded list, the search is run again block by block over the whole result.
     */
    public int updateStatusBatch(Long status) throws Exception {
        // Nothing is done without a status or before any search has filled list.
        if (status == null || getList() == null) {
            return 0;
        }
        int cont = 0;
        // rowsCountDb is the total from the last count, while list holds only the loaded block.
        // For example, 2500 found with 500 loaded means the whole result is fetched again block by
        // block before the update.
        if (getPaginacao().getRowsCountDb() > getList().size()) {
            // A fresh pager with the row cap lifted splits the total into database blocks, and
            // each XY pair bounds one searchBloco call.
            Paginacao paginacao = new Paginacao();
            paginacao.enableMaxRowBd();
            paginacao.initDb(getPaginacao().getRowsCountDb());
            List<GmoodleMdlRoleAssignments> todos = new ArrayList<GmoodleMdlRoleAssignments>();
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                List<GmoodleMdlRoleAssignments> bloco = searchBloco(paginacao.getListDb().get(i).getX(), paginacao.getListDb().get(i).getY());
                if (bloco != null) {
                    todos.addAll(bloco);
                }
            }
            // All blocks go to the facade in a single updateStatus call.
            cont = updateStatus(todos, status);
        } else {
            cont = updateStatus(getList(), status);
        }
        return cont;
    }

    /**
     * One block of the current search (same mode as the last pesquisar/pesquisarAtividade).
     */
    private List<GmoodleMdlRoleAssignments> searchBloco(Integer x, Integer y) throws Exception {
        List<GmoodleMdlRoleAssignments> r = null;
        // The filter of the last search mode gets the block bounds, and its own bounds are put
        // back at the end so the screen keeps its page.
        GmoodleMdlRoleAssignmentsDTOP pesq = getDtop();
        if (getAcesso() > 0 && getDtopActivity() != null) {
            pesq = getDtopActivity();
        }
        Integer xAnterior = pesq.getPaginarX();
        Integer yAnterior = pesq.getPaginarY();
        pesq.setPaginarX(x);
        pesq.setPaginarY(y);
        if (getDataBase() == 10) {
            if (getAcesso() == 20) {
                // Without-access mode: idsNot gets the ids with access only for this search, then
                // its previous value is restored.
                List idsNot = getDtopActivity().getIdsNot();
                getDtopActivity().setIdsNot(getIdsComAcesso(null, null));
                r = search(pesq);
                getDtopActivity().setIdsNot(idsNot);
            } else {
                if (getAcesso() > 0) {
                    r = search(getDtopActivity());
                } else {
                    r = search(getDtop());
                }
            }
        } else if (getDataBase() == 20) {
            // Remote mode opens its own portal connection for each block and closes the statement,
            // then the connection, in finally.
            GmoodlePortal portal = getPortal(pesq.getIdPortal());
            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(portal);
                stm = con.createStatement();
                if (getAcesso() == 20) {
                    List idsNot = getDtopActivity().getIdsNot();
                    getDtopActivity().setIdsNot(getIdsComAcesso(stm, portal));
                    r = searchRemote(stm, portal, pesq);
                    getDtopActivity().setIdsNot(idsNot);
                } else {
                    if (getAcesso() > 0) {
                        r = searchRemote(stm, portal, getDtopActivity());
                    } else {
                        r = searchRemote(stm, portal, getDtop());
                    }
                }
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        // Puts back the paging that the screen search had set on the filter.
        pesq.setPaginarX(xAnterior);
        pesq.setPaginarY(yAnterior);
        return r;
    }

    public String exibirDetalhe() throws Exception {
        // Clears the status and mention choices so the detail page opens without a previous
        // choice.
        refreshRequest();
        setIdStatus(null);
        setIdMencao(null);
        JSF.forward("/matricula/detalhe.jsf");
        return null;
    }

    /**
     * Status chosen on the detail page for the enrolment in dto.
     */
    public String alterarStatus() throws Exception {
        refreshRequest();
        // dto is reloaded by id after the update, so the page shows the stored status.
        updateStatus(getDto().getId(), getIdStatus());
        setDto(find(getDto().getId()));
        return null;
    }

    /**
     * Mention chosen on the detail page for the enrolment in dto.
     */
    public String alterarMencao() throws Exception {
        refreshRequest();
        List<GmoodleMdlRoleAssignments> l = new ArrayList<GmoodleMdlRoleAssignments>();
        l.add(getDto());
        // Reuses the list overload of updateMention, which acts only with a local connection.
        updateMention(l, getIdMencao());
        setDto(find(getDto().getId()));
        return null;
    }

    /**
     * Export of the enrolment screen: the whole result of dtop in the requested format, with the
     * role_assignments template (the editable one for the spreadsheet and text formats).
     */
    public String exportarPesquisa() throws Exception {
        refreshRequest();
        // The flag is set before pesquisar so its result goes to listExport and exportar. The
        // finally block clears it even when the search throws.
        setExportReporter(true);
        getFactoryReportOut().setFormat(getRequest().getParameter("format"));
        // The text describing dtop's filters later heads the report, where exportar adds the row
        // counts.
        getFactoryReportOut().setFilter(new MdlRoleAssignmentInfoReport().get(getDtop()));
        // The editable template is used for the spreadsheet and text formats, the plain one for
        // the others.
        if (getFactoryReportOut().isFormatEdit()) {
            getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_edit.jrxml");
        } else {
            getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments.jrxml");
        }
        getFactoryReportOut().setFileName("matricula");
        try {
            return pesquisar();
        } finally {
            setExportReporter(false);
        }
    }

    public String editar() throws Exception {
        refreshRequest();
        // An edit error is printed and shown as erroSistema on formDetalhe instead of being thrown
        // to the page.
        try {
            edit(getDto());
        } catch (Exception e) {
            e.printStackTrace();
            if (!isExecFromJsp()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe", "erroSistema");
            }
        }
        return null;
    }

    /**
     * @return l.get(0)-(Boolean) vinda da url, l.get(1)-(GmoodleMdlRoleAssignments) matricula do
     * usuario no curso, vazia quando nao encontrada
     */
    public List findComeFromMoodle(HttpServletRequest request, GmoodlePortal portal, Long course, Long user) throws Exception {
        boolean r = false;
        List l = new ArrayList();
        // The first element is false on every path of this method.
        l.add(new Boolean(r));
        // The caller passes its own request, since this runs outside a JSF action.
        setRequest(request);
        GmoodleMdlRoleAssignments ra = null;
        GmoodleMdlRoleAssignmentsDTOP pesq = new GmoodleMdlRoleAssignmentsDTOP();
        pesq.setEntity(portal.getEntity());
        pesq.setIdPortal(portal.getId());
        if (getDataBase() == 10) {
            // Local ids are the portal id and the portal's own id joined as text. For example,
            // portal 3 and user 57 give 357, and course 8 gives 38.
            pesq.setUserId(new Long(portal.getId() + "" + user));
            pesq.setCourseId(new Long(portal.getId() + "" + course));
            List<GmoodleMdlRoleAssignments> ls = search(pesq);
            if (ls != null && ls.size() > 0) {
                ra = ls.get(0);
            }
        } else if (getDataBase() == 20) {
            // The portal database is searched with the raw ids received.
            pesq.setUserId(user);
            pesq.setCourseId(course);
            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(portal);
                stm = con.createStatement();
                List<GmoodleMdlRoleAssignments> ls = searchRemote(stm, portal, pesq);
                if (ls != null && ls.size() > 0) {
                    ra = ls.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        // An empty enrolment stands in for "not found", so l.get(1) is never null.
        if (ra == null) {
            ra = new GmoodleMdlRoleAssignments();
        }
        l.add(ra);
        return l;
    }

    /**
     * Portal of the remote search: the one already on dto when it matches, otherwise read from
     * the local database.
     */
    private GmoodlePortal getPortal(Long idPortal) throws Exception {
        // Without a portal id the result is null, and no lookup happens.
        if (idPortal == null) {
            return null;
        }
        if (getDto() != null && getDto().getIdPortal() != null && getDto().getIdPortal().getId() != null
                && getDto().getIdPortal().getId().longValue() == idPortal.longValue()) {
            return getDto().getIdPortal();
        }
        GmoodlePortal portal = localEjb.getPortal().find(idPortal);
        // A dto without a portal takes this one, so the next call with the same id is answered
        // from dto without a lookup.
        if (getDto() != null && getDto().getIdPortal() == null) {
            getDto().setIdPortal(portal);
        }
        return portal;
    }

    /**
     * Paging of the search: the export pager (no row cap) when exporting, otherwise the screen
     * pager, with the row cap lifted while enableMaxRowBd is set.
     */
    private Paginacao iniciarPaginacao() {
        Paginacao paginacao = getPaginacao();
        if (isExportReporter()) {
            paginacao = getPaginacaoExport();
        } else if (isEnableMaxRowBd()) {
            paginacao.enableMaxRowBd();
        }
        // Works out the database block bounds from the current page index; the caller then copies
        // them into its filter.
        paginacao.updateXyDbByIndex();
        return paginacao;
    }

    private void finalizarPesquisa() throws Exception {
        // Undoes the cap lift made in iniciarPaginacao for screen searches, then sends the
        // download when exporting.
        if (isEnableMaxRowBd() && !isExportReporter()) {
            getPaginacao().disableMaxRowBd();
        }
        if (isExportReporter()) {
            exportar();
        }
    }

    private void setListResult(List<GmoodleMdlRoleAssignments> l) {
        if (isExportReporter()) {
            setListExport(l);
        } else {
            setList(l);
        }
        // Access times are rebuilt from the same list, so an export also replaces the screen's
        // mtimeaccess.
        initMtimeaccess(l);
    }

    /**
     * Access time of each user of the list (userid -> seconds).
     */
    public void initMtimeaccess(List<GmoodleMdlRoleAssignments> l) {
        Map<Long, Long> m = new HashMap<Long, Long>();
        if (l != null) {
            for (int i = 0; i < l.size(); i++) {
                GmoodleMdlRoleAssignments o = l.get(i);
                // Rows without a user id are skipped; a user enrolled twice keeps the access time
                // of the later row.
                if (o != null && o.getUserid() != null && o.getUserid().getId() != null) {
                    m.put(o.getUserid().getId(), o.getTimeAccess());
                }
            }
        }
        setMtimeaccess(m);
    }

    /**
     * Log period of the activity filter: a preset period (>1), the dates typed (1) or none (0).
     */
    public void definirPeriodoAtividade() {
        // A preset period overwrites data1 and data2 with its own bounds. Value 1 keeps the dates
        // as typed.
        if (getDataPersonalizado() != null && getDataPersonalizado() > 1) {
            PeriodoPersonalizado pp = new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
        } else if (getDataPersonalizado() == null || getDataPersonalizado() == 0) {
            setData1(null);
            setData2(null);
        }
        getDtopActivity().setLogtime1(getData1());
        Date fim = null;
        if (getData2() != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(getData2());
            // The end date moves to the end of its day, so a log on the last day still falls
            // inside the range.
            fim = new PeriodoPersonalizado().fimDoDia(cal).getTime();
        }
        getDtopActivity().setLogtime2(fim);
    }

    /**
     * Ids of the enrolments with access by the activity filter, used to exclude them in the
     * search of enrolments without access. Remote ids are the Moodle role_assignments ids.
     */
    private List getIdsComAcesso(Statement stm, GmoodlePortal portal) throws Exception {
        // Paging is cleared so that every enrolment with access is found, not only those on the
        // current page, and then restored.
        Integer x = getDtopActivity().getPaginarX();
        Integer y = getDtopActivity().getPaginarY();
        getDtopActivity().setPaginarX(null);
        getDtopActivity().setPaginarY(null);
        List<GmoodleMdlRoleAssignments> comAcesso = null;
        if (stm == null) {
            comAcesso = search(getDtopActivity());
        } else {
            comAcesso = searchRemote(stm, portal, getDtopActivity());
        }
        getDtopActivity().setPaginarX(x);
        getDtopActivity().setPaginarY(y);
        List ids = new ArrayList();
        // Exclusions already on the filter are kept, and the ids with access are added to them.
        if (getDtopActivity().getIdsNot() != null) {
            ids.addAll(getDtopActivity().getIdsNot());
        }
        if (comAcesso != null) {
            for (int i = 0; i < comAcesso.size(); i++) {
                GmoodleMdlRoleAssignments o = comAcesso.get(i);
                // A null stm means the local search: local rows are excluded by id and portal rows
                // by idAssignments.
                if (stm == null) {
                    ids.add(o.getId());
                } else {
                    ids.add(o.getIdAssignments());
                }
            }
        }
        return ids;
    }

    /**
     * Enrolments by dtop. When exportReporter is set (see MdlCourseBean.exportReporterRoleAssignments)
     * the whole result is sent as the configured Jasper report.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        // Checkbox marks refer to the previous list, so they are cleared before the new search.
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Paginacao paginacao = iniciarPaginacao();
        // The block bounds are placed on dtop before the count and search run.
        getDtop().setPaginarX(paginacao.getXyDb().getX());
        getDtop().setPaginarY(paginacao.getXyDb().getY());

        if (getDataBase() == 10) {
            // The pager gets the total count, which updateStatusBatch later compares with the size
            // of list.
            paginacao.initDb(searchCount(getDtop()));
            setListResult(search(getDtop()));
        } else if (getDataBase() == 20) {
            if (getDtop().getIdPortal() == null) {
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                }
                return null;
            }
            // dtop's courses are taken as local ids unless they are the very list this method
            // stored last time, compared by reference, so remote ids are not translated twice. For
            // example, local [12,15] become portal ids on the first call; a second call translates
            // [12,15] again from coursesLocal.
            if (coursesRemote == null || getDtop().getCourses() != coursesRemote) {
                coursesLocal = getDtop().getCourses();
            }
            coursesRemote = GmoodleUtil.getIdRemoteByIdLocal(coursesLocal, getDtop().getIdPortal());
            getDtop().setCourses(coursesRemote);
            Connection con = null;
            Statement stm = null;
            try {
                GmoodlePortal portal = getPortal(getDtop().getIdPortal());
                con = FabricaConexaoSQL.getConexao(portal);
                stm = con.createStatement();
                paginacao.initDb(searchCountRemote(stm, portal, getDtop()));
                setListResult(searchRemote(stm, portal, getDtop()));
            } catch (Exception e) {
                e.printStackTrace();
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                }
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        // This also runs after a caught remote error.
        finalizarPesquisa();
        return null;
    }

    /**
     * Enrolments by dtopActivity with access (acesso 0 or 10) or without access (acesso 20) to
     * the course, section or activity in the period of data1/data2/dataPersonalizado.
     */
    public String pesquisarAtividade() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The period is fixed before the check, so a preset period replaces typed dates before
        // they are compared.
        definirPeriodoAtividade();
        // A start after the end is refused with msgDataBaseMenorRef, and no search runs.
        if (getDtopActivity().getLogtime1() != null && getDtopActivity().getLogtime2() != null
                && getDtopActivity().getLogtime1().getTime() > getDtopActivity().getLogtime2().getTime()) {
            if (!isExecFromJsp()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgDataBaseMenorRef");
            }
            return null;
        }
        Paginacao paginacao = iniciarPaginacao();
        getDtopActivity().setPaginarX(paginacao.getXyDb().getX());
        getDtopActivity().setPaginarY(paginacao.getXyDb().getY());
        // sem acesso: as matriculas do filtro menos as que tiveram acesso
        GmoodleMdlRoleAssignmentsDTOP semAcesso = getDtopActivity();

        if (getDataBase() == 10) {
            if (getAcesso() == 20) {
                List idsNot = getDtopActivity().getIdsNot();
                getDtopActivity().setIdsNot(getIdsComAcesso(null, null));
                paginacao.initDb(searchCount(semAcesso));
                setListResult(search(semAcesso));
                getDtopActivity().setIdsNot(idsNot);
            } else {
                paginacao.initDb(searchCount(getDtopActivity()));
                setListResult(search(getDtopActivity()));
            }
        } else if (getDataBase() == 20) {
            if (getDtopActivity().getIdPortal() == null) {
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                }
                return null;
            }
            // dtopActivity's courses are replaced in place by their portal ids before the
            // connection opens.
            getDtopActivity().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtopActivity().getCourses(), getDtopActivity().getIdPortal()));
            Connection con = null;
            Statement stm = null;
            try {
                GmoodlePortal portal = getPortal(getDtopActivity().getIdPortal());
                con = FabricaConexaoSQL.getConexao(portal);
                stm = con.createStatement();
                if (getAcesso() == 20) {
                    List idsNot = getDtopActivity().getIdsNot();
                    getDtopActivity().setIdsNot(getIdsComAcesso(stm, portal));
                    paginacao.initDb(searchCountRemote(stm, portal, semAcesso));
                    setListResult(searchRemote(stm, portal, semAcesso));
                    getDtopActivity().setIdsNot(idsNot);
                } else {
                    paginacao.initDb(searchCountRemote(stm, portal, getDtopActivity()));
                    setListResult(searchRemote(stm, portal, getDtopActivity()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                }
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        finalizarPesquisa();
        return null;
    }

    /**
     * Enrolments with the grades of dtopGrade (item, final grade operator and values).
     */
    public String pesquisarGrade() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Paginacao paginacao = iniciarPaginacao();
        getDtopGrade().setPaginarX(paginacao.getXyDb().getX());
        getDtopGrade().setPaginarY(paginacao.getXyDb().getY());

        if (getDataBase() == 10) {
            paginacao.initDb(searchGradeCount(getDtopGrade()));
            setListResult(searchGrade(getDtopGrade()));
        } else if (getDataBase() == 20) {
            if (getDtopGrade().getIdPortal() == null) {
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                }
                return null;
            }
            // As in pesquisarAtividade, dtopGrade's courses are replaced in place by their portal
            // ids.
            getDtopGrade().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtopGrade().getCourses(), getDtopGrade().getIdPortal()));
            Connection con = null;
            Statement stm = null;
            try {
                GmoodlePortal portal = getPortal(getDtopGrade().getIdPortal());
                con = FabricaConexaoSQL.getConexao(portal);
                stm = con.createStatement();
                paginacao.initDb(searchGradeCountRemote(stm, portal, getDtopGrade()));
                setListResult(searchGradeRemote(stm, portal, getDtopGrade()));
            } catch (Exception e) {
                e.printStackTrace();
                if (!isExecFromJsp()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                }
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        finalizarPesquisa();
        return null;
    }

    /**
     * Enrolment count grouped by itemTipo (20 course, 25 category, 30 status, 40 mention) into
     * listItem. Local data only.
     */
    public String pesquisarAgrupar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Uses the screen pager directly, without the export or row-cap handling of
        // iniciarPaginacao. Only listItem changes; list is untouched.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCountByItem(getDtop(), getItemTipo()));
        setListItem(searchByItem(getDtop(), getItemTipo()));
        return null;
    }

    /**
     * Enrolment count per course and status (itemTipo 30) or mention (itemTipo 40): listItem gets
     * the columns and mflux the counts keyed "course/item".
     */
    public String pesquisarFlux() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleItemDTO> items = new ArrayList<GmoodleItemDTO>();
        List<Long> ids = new ArrayList<Long>();
        // Columns are all statuses for 30 and all mentions for 40. Any other itemTipo gives no
        // columns and an empty id list.
        if (getItemTipo() == 30) {
            RoleAssignmentStatusBean status = new RoleAssignmentStatusBean(1);
            status.initList();
            if (status.getList() != null) {
                for (int i = 0; i < status.getList().size(); i++) {
                    GmoodleRoleAssignmentStatus o = status.getList().get(i);
                    GmoodleItemDTO item = new GmoodleItemDTO();
                    item.setId(o.getId());
                    item.setName(o.getName());
                    items.add(item);
                    ids.add(o.getId());
                }
            }
        } else if (getItemTipo() == 40) {
            List<GmoodleMencao> mentions = GradeUtil.getMention();
            if (mentions != null) {
                for (int i = 0; i < mentions.size(); i++) {
                    GmoodleMencao o = mentions.get(i);
                    GmoodleItemDTO item = new GmoodleItemDTO();
                    item.setId(o.getId());
                    item.setName(o.getNome());
                    items.add(item);
                    ids.add(o.getId());
                }
            }
        }
        setListItem(items);
        // dtop itself goes to searchByFlux, so its status and mention filters are saved before the
        // call and put back after it.
        Long idStatus = getDtop().getIdStatus();
        Long idMencao = getDtop().getIdMencao();
        // Group 20 is per course, so mflux keys read "course/item".
        setMflux(searchByFlux(getDtop(), ids, getItemTipo(), 20));
        getDtop().setIdStatus(idStatus);
        getDtop().setIdMencao(idMencao);
        return null;
    }

    /**
     * Users enrolled by dtop with their course count, first/last access and access time (local).
     */
    public String pesquisarUsuario() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        // searchUserCount, searchUser and searchUserOnly only ask the local facade, so with a
        // remote connection the count and the list are null.
        getPaginacao().initDb(searchUserCount(getDtop()));
        setListUser(searchUser(getDtop()));
        return null;
    }

    /**
     * Users enrolled by dtop, without the access totals (local).
     */
    public String pesquisarApenasUsuario() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        // The count is the same as in pesquisarUsuario; only the rows, without access totals,
        // differ.
        getPaginacao().initDb(searchUserCount(getDtop()));
        setListUser(searchUserOnly(getDtop()));
        return null;
    }

    /**
     * Sends the export list as the report configured in factoryReportOut, then resets the export
     * state so the next action renders the page.
     */
    private void exportar() throws Exception {
        // The report header is the filter text followed by a line built from the bundle's
        // filterRow and de entries with the exported and total counts, for example 500 of 2500.
        StringBuffer sb = new StringBuffer();
        if (getFactoryReportOut().getFilter() != null) {
            sb.append(getFactoryReportOut().getFilter());
        }
        sb.append("\n");
        if (getListExport() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filterRow") + " " + getListExport().size());
            sb.append(" ");
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "de") + " " + getPaginacaoExport().getRowsCountDb());
        }
        getFactoryReportOut().setFilter(sb.toString());
        // GmoodleReporter converts the exported rows into the report data.
        getFactoryReportOut().setList(GmoodleReporter.roleAssignments(getListExport()));
        getFactoryReportOut().setParameter(new HashMap<String, Object>());
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_TITLE", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "reporterRoleAssignment"));
        // The template path is made absolute just before the file is produced.
        getFactoryReportOut().setUrl(ResourceJsf.getRealPath(getFactoryReportOut().getUrl()));
        ResourceJsf.download(getFactoryReportOut().getFile(), getFactoryReportOut().getFormat(), getFactoryReportOut().getFileName());

        // Fresh report settings and an empty export list, so the next export starts from nothing.
        setFactoryReportOut(new FactoryReportOut());
        setListExport(null);
        setExportReporter(false);
    }

    public GmoodleMdlRoleAssignments getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlRoleAssignments dto) {
        this.dto = dto;
    }

    public GmoodleMdlRoleAssignmentsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlRoleAssignmentsDTOP dtop) {
        this.dtop = dtop;
    }

    public GmoodleMdlRoleAssignmentsActivityDTOP getDtopActivity() {
        return dtopActivity;
    }

    public void setDtopActivity(GmoodleMdlRoleAssignmentsActivityDTOP dtopActivity) {
        this.dtopActivity = dtopActivity;
    }

    public GmoodleMdlRoleAssignmentsGradeDTOP getDtopGrade() {
        return dtopGrade;
    }

    public void setDtopGrade(GmoodleMdlRoleAssignmentsGradeDTOP dtopGrade) {
        this.dtopGrade = dtopGrade;
    }

    public List<GmoodleMdlRoleAssignments> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlRoleAssignments> list) {
        this.list = list;
    }

    public List<GmoodleMdlRoleAssignments> getListExport() {
        return listExport;
    }

    public void setListExport(List<GmoodleMdlRoleAssignments> listExport) {
        this.listExport = listExport;
    }

    public List<GmoodleMdlUser> getListUser() {
        return listUser;
    }

    public void setListUser(List<GmoodleMdlUser> listUser) {
        this.listUser = listUser;
    }

    public List<GmoodleItemDTO> getListItem() {
        return listItem;
    }

    public void setListItem(List<GmoodleItemDTO> listItem) {
        this.listItem = listItem;
    }

    public List<GmoodleItemDTO> getListItemAux() {
        return listItemAux;
    }

    public void setListItemAux(List<GmoodleItemDTO> listItemAux) {
        this.listItemAux = listItemAux;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    public int getAcesso() {
        return acesso;
    }

    public void setAcesso(int acesso) {
        this.acesso = acesso;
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

    public int getItemTipo() {
        return itemTipo;
    }

    public void setItemTipo(int itemTipo) {
        this.itemTipo = itemTipo;
    }

    public boolean isEnableMaxRowBd() {
        return enableMaxRowBd;
    }

    public void setEnableMaxRowBd(boolean enableMaxRowBd) {
        this.enableMaxRowBd = enableMaxRowBd;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public boolean isExportReporter() {
        return exportReporter;
    }

    public void setExportReporter(boolean exportReporter) {
        this.exportReporter = exportReporter;
    }

    public FactoryReportOut getFactoryReportOut() {
        return factoryReportOut;
    }

    public void setFactoryReportOut(FactoryReportOut factoryReportOut) {
        this.factoryReportOut = factoryReportOut;
    }

    /**
     * Export pager: the session sizes with the database row cap lifted.
     */
    public Paginacao getPaginacaoExport() {
        try {
            if (paginacaoExport == null) {
                // Page sizes come from the session. With no session, or any failure reading it,
                // default sizes are used.
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacaoExport = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                    paginacaoExport.setRowsDbMax(sessao.getPaginarBDRowsMax());
                } else {
                    paginacaoExport = new Paginacao();
                }
            }
        } catch (Exception e) {
            paginacaoExport = new Paginacao();
        }
        // The cap is lifted on every call, not only when the pager is created.
        paginacaoExport.enableMaxRowBd();
        return paginacaoExport;
    }

    public void setPaginacaoExport(Paginacao paginacaoExport) {
        this.paginacaoExport = paginacaoExport;
    }

    public Map<Long, Long> getMtimeaccess() {
        return mtimeaccess;
    }

    public void setMtimeaccess(Map<Long, Long> mtimeaccess) {
        this.mtimeaccess = mtimeaccess;
    }

    public Map<Long, GmoodleMdlGradeGrades> getMgrade() {
        return mgrade;
    }

    public void setMgrade(Map<Long, GmoodleMdlGradeGrades> mgrade) {
        this.mgrade = mgrade;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Long> getMflux() {
        return mflux;
    }

    public void setMflux(Map<String, Long> mflux) {
        this.mflux = mflux;
    }

    public Long getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(Long idStatus) {
        this.idStatus = idStatus;
    }

    public Long getIdMencao() {
        return idMencao;
    }

    public void setIdMencao(Long idMencao) {
        this.idMencao = idMencao;
    }

    public SelectItem[] getItemPlugin() {
        // Built on the first read, then kept.
        if (itemPlugin == null) {
            initItemPlugin();
        }
        return itemPlugin;
    }

    public void setItemPlugin(SelectItem[] itemPlugin) {
        this.itemPlugin = itemPlugin;
    }
}
