/*
 * JSF backing bean for grade items. It searches items either through an EJB facade, reached by a
 * local or remote JNDI lookup chosen from the session's connection settings (dataBase 10), or
 * through plain SQL on a chosen portal's database (dataBase 20). On the item detail page it joins
 * enrolments from MdlRoleAssignmentsBean with grades from MdlGradeBean into a user-to-grade map,
 * and the grade converters read that map to format each row. The checkbox map, the current dto and
 * the search parameters in dtop are shared state, kept on this instance and read by many methods.
 * getConexao must run before any facade call; every finder calls it lazily when no connection
 * factory exists yet. The same bean also prepares report exports and the scheduling form.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleReporter;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeItemsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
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
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The Ajax4jsf KeepAlive annotation keeps this bean's state between requests of the same view.
 * This lets list, dto, mgrade and the checkbox map survive from one AJAX action to the next.
 */
@KeepAlive()
public class MdlGradeItemsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Grade item shown on the detail page. Many detail methods read getDto().getIdPortal() and
     * getDto().getCourse() without checks, so both must be filled before exibirDetalhe,
     * searchNotaMatricula or searchNota run.
     */
    private GmoodleMdlGradeItems dto;
    /**
     * Search parameters for grade items, including the pagination window and the id and course
     * filters. initDtop replaces it with a fresh object, and findRemoteById does so too as a side
     * effect.
     */
    private GmoodleMdlGradeItemsDTOP dtop;
    /**
     * Current page of search results. The selection helpers index into it and look items up in it
     * by id.
     */
    private List<GmoodleMdlGradeItems> list;
    /**
     * Items gathered from the checked boxes by setListAuxByItemCheckBoxSelected, in the map's
     * iteration order.
     */
    private List<GmoodleMdlGradeItems> listAux;
    private GmoodleMdlGradeItemsFacadeRemote remoteBeans;
    private GmoodleMdlGradeItemsFacadeLocal localBeans;
    /**
     * Grade letters for the current item. They are loaded only when
     * GradeUtil.checkConfigDisplayLetters accepts the dto, and every grade formatter passes them
     * to GradeUtil.format.
     */
    private List<GmoodleMdlGradeLetters> listLetters;
    // EJB
    private LocalEjb localEjb = new LocalEjb();
    /**
     * Keyed by grade item id. Element 0 is the user count and element 1 the average, as
     * atualizarListAfoAverage reads them. It is null when no group is selected.
     */
    private Map<Long, Double[]> minfoAverage;
    /**
     * 10 selects the facade-backed search and 20 selects SQL on the portal given by the dto or
     * dtop. Most methods branch only on these two values, and initConf may replace the default.
     */
    private int dataBase = 10;
    private boolean enableMaxRowBd;
    private SelectItem[] item;
    private Converter formatParticipante;
    private Converter formatMediaAcessoParticipante;
    private Converter nomeAtividade;
    private int recordDataFilter = 30; // 30 - matricula; 10 - nota; 20 - matricula sch nota
    private String querySearchAluno;
    // GRUPO
    private Long idGrupo;
    /**
     * User ids of the selected group's members, passed as a user filter to the enrolment and grade
     * searches. They are local user ids in mode 10 and remote ids (getIdUser) in mode 20. Null
     * means no group filter.
     */
    private List idGrupoMembros;
    private boolean existeGrupo;
    private Long idCourse;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request, the grade-filter checks post no
     * messages, and the remote search returns "10" without querying.
     */
    private boolean execFromJsp = false;    
    private boolean ctrSelectAllCheckBox;
    /**
     * Checkbox state per grade item id. Unchecking stores false rather than removing the key, so
     * readers must test the value and not just the key.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private String layoutDetalheTab = "NOTA";
    /**
     * Keyed by getUserid().getId() of each grade row. A null value means the user has a grade
     * record with no final grade. searchNotaMatricula rebuilds the whole map.
     */
    private Map<Long, Double> mgrade = new HashMap<Long, Double>(); // nota
    private GradeFarmat gradeFarmat = new GradeFarmat();
    private Converter formatGrade;
    private Converter formatGradeX;
    private SelectItem[] itemScaleGrade;
    /**
     * Display mode handed to GradeUtil.format. It stays 1 until initGradeDisplayTypeSistem reads
     * it from the portal configuration.
     */
    private int gradeDisplayTypeSistem = 1;
    private boolean advancedSearch;
    private Collection itemReportType;
    /**
     * Default matches the first option built in initItemReportType.
     */
    private String reportType = "mdl_grade_item_reporter_detail_general";
    /**
     * Client id prefix for validation messages. For example, formId "formDetalhe" with formItemId
     * "item_" targets "formDetalhe:item_filterGradeOm".
     */
    private String formId = "formDetalhe";
    private String formItemId = "";

    /**
     * The request is stored first because initDtop and getConexao read the HTTP session from it.
     * initConf runs last because it may write the default portal into the dtop that initDtop has
     * just created.
     */
    public MdlGradeItemsBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        // Authorization comes from the course privileges of a newly built PrivilegioBean.
        setAutorizacao((new PrivilegioBean()).getCourse());
        initConf();
    }

    /**
     * Lightweight constructor used by other beans. Only nivel 1 initializes anything, and it never
     * calls initConf, so dataBase stays 10. With any other value, dto, dtop and the factory stay
     * null until a finder lazily connects.
     */
    public MdlGradeItemsBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            initDto();
            initDtop();
            getConexao();
            setAutorizacao((new PrivilegioBean()).getCourse());
        }
    }

    /**
     * Loads every grade item through whichever facade getConexao looked up. If the factory type is
     * neither local nor remote, the list is left unchanged.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new FabricaConexao on each call and then looks up exactly one facade by JNDI. The
     * session's default connection overrides the factory type only when it is non-zero, and the
     * properties only when non-null. Without a session, the factory's own defaults decide the
     * type.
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
        // Only the facade matching the factory type is assigned. The other field keeps whatever an
        // earlier call left in it.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlGradeItemsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlGradeItemsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeItemsFacadeRemote");
        }
    }

    /**
     * Marks as checked every item whose index lies from the pagination's X to its Y, both
     * inclusive, after getXY has been given the list size. Items outside that window keep their
     * state.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        GmoodleMdlGradeItems s;
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Writes false for every item in the list, not only the visible page. When the list is null or
     * empty, the select-all flag is left unchanged.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            GmoodleMdlGradeItems s;
            for (int i = 0; i < list.size(); i++) {
                s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
        }

    }

    /**
     * Loads into dto the item of the first checked id. Because the ids come from HashMap
     * iteration, "first" does not follow the order of the list.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of the current list by id, comparing unboxed long values. If no item matches,
     * dto keeps its previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlGradeItems v = getList().get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Collects the checked items into listAux. The id check after setDto is needed because setDto
     * leaves the previous dto in place when the id is not in the list, and without the check a
     * stale item would be added again. Afterwards dto holds the last item found.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }


        }
    }

    /**
     * Drops all checkbox state at once by replacing the map, unlike unselectAllCheckBox, which
     * writes false per item.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the ids whose value is true, in map iteration order. The result is empty when
     * nothing is checked and is never null.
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
     * Same filtering as getIdItemCheckBoxSelected, but the result is stored in the ids field
     * instead of being returned.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = this.getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }

    /**
     * Builds one option group with the two detailed report keys. Its labels come from the Bundle
     * resource.
     */
    public void initItemReportType() {

        Collection citm = new ArrayList(1);
        SelectItem[] reportTypes = new SelectItem[2];
        reportTypes[0] = new SelectItem("mdl_grade_item_reporter_detail_general", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "geral"));
        reportTypes[1] = new SelectItem("mdl_grade_item_reporter_detail_grade_item", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "itemAvaliacao"));
        
        // The third SelectItemGroup argument is the disabled flag, so the group label itself is
        // rendered disabled.
        SelectItemGroup reportTypeGroup = new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "detalhado"), null, true, reportTypes);
        citm.add(reportTypeGroup);
     

        setItemReportType(citm);
    }

    
    /**
     * Starts listAux as an empty list, so views that iterate it do not meet null.
     */
    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlGradeItems>());
    }

    /**
     * Same dispatch as every finder below: connect lazily, then call the facade matching the
     * factory type. It returns false when the type is neither.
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
     * Only the local facade is queried. In remote mode, or when no final item exists, the result
     * is null, which getGradeInCourse treats as nothing to show.
     */
    public GmoodleMdlGradeItems findFinalByCourse(Long idCourse) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlGradeItems r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.findFinalByCourse(idCourse);
        }
        return r;
    }

    public GmoodleMdlGradeItems find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlGradeItems r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Returns null when the factory type is neither local nor remote. pesquisar passes this
     * straight into setList.
     */
    public List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlGradeItems> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Row count for the same filter. pesquisar calls it before search so that pagination is sized
     * first.
     */
    public Long searchCount(GmoodleMdlGradeItemsDTOP pesq) throws Exception {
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
     * The caller owns the Statement and its Connection and must close them. The facade only runs
     * the query on them against the given portal.
     */
    public List<GmoodleMdlGradeItems> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlGradeItems> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception {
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
     * Returns the number of rows the facade reports deleted, or 0 when the factory type is
     * neither.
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
     * Starts from an empty map, so callers get an empty map rather than null when the factory type
     * is neither.
     */
    public Map<Long, Double[]> getInfoAverageByGroupRemote(Statement stm, GmoodlePortal portal, long idGroup) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Map<Long, Double[]> r = new HashMap<Long, Double[]>();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.getInfoAverageByGroupRemote(stm, portal, idGroup);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getInfoAverageByGroupRemote(stm, portal, idGroup);
        }
        return r;
    }

    public Map<Long, Double[]> getInfoAverageByGroup(long idGroup) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Map<Long, Double[]> r = new HashMap<Long, Double[]>();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            r = localBeans.getInfoAverageByGroup(idGroup);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getInfoAverageByGroup(idGroup);
        }
        return r;
    }

    /**
     * The order matters. Related beans get fresh search parameters first, then the course's groups
     * and the selected group's members are loaded, because the enrolment and grade searches in
     * getNotaMatricula filter by those members. The method returns null because navigation happens
     * through the forward.
     */
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        getGrupoItem();

        getNotaMatricula();                

        List groupingTypes = new ArrayList();
        groupingTypes.add("mdl_user");
        initGrouping(groupingTypes);
        JSF.forward("/avaliacao/detalhe.jsf");
        return null;
    }

    /**
     * Shows the final grade item of the course held by MdlCourseBean. When the course has none, it
     * returns before touching dto.
     */
    public String getGradeInCourse() throws Exception {
        refreshRequest();
        limparDtopRequest();
        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
        GmoodleMdlGradeItems finalItem = findFinalByCourse(mdlCourse.getDto().getId());
        if (finalItem == null) {
            return null;
        }
        setDto(finalItem);
        setId(getDto().getId());
        getNotaMatricula();
        
        // The form ids are set after getNotaMatricula, so any validation message raised inside
        // that call still uses the ids held before this method ran.
        setFormId("formDetalhe");
        setFormItemId("item_");
        
        return null;
    }

    /**
     * Reloads dto from the facade by the id field, which getGradeInCourse sets.
     */
    public String updateDtoById() throws Exception {
        setDto(find(getId()));
        return null;
    }

    /**
     * Initializes the grouping bean for the given table types and publishes it under the request
     * key "grouping".
     */
    public void initGrouping(List types) throws Exception {

        GroupingBean groupingBean = GestorRequest.getGrouping();
        groupingBean.initItem(types);
        HttpRequest.setRequest("grouping", groupingBean);
    }

    /**
     * Runs after dataBase already holds the newly chosen source. If the current item does not
     * exist there, dataBase is switched back to the other value and an error is attached to the
     * optionChangeDataBase component. findRemoteById also resets dtop.
     */
    public String changeDataBase() throws Exception {
        if (getDataBase() == 20) {
            GmoodleMdlGradeItems r = findRemoteById();
            // An entity with a null or zero id is what findRemoteById returns when the remote
            // query did not yield exactly one row.
            if ((r == null) || (r.getId() == null) || (r.getId() == 0)) {
                setDataBase(10);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId() + ":optionChangeDataBase", "msgRegNaoExisteBaseRemota");
                return null;
            } 
            setDto(findRemoteById());


        } else if (getDataBase() == 10) {
            
            // The local check uses dto.getId(). The remote lookup goes by dto.getIdItem().
            if (!exist(getDto().getId())) {
                setDataBase(20);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId() + ":optionChangeDataBase", "msgRegNaoExisteBaseLocal");
                return null;
            } 
            setDto(find(getDto().getId()));   
        }
       
        // Enrolment grades are reloaded only when the grade tab is active. The other tabs keep
        // their data.
        if (getLayoutDetalheTab().equals("NOTA")) {
            searchNotaMatricula();
        }
        return null;

    }
    
    /**
     * Recomputes the member filter for the newly selected group before refreshing the grade tab,
     * so the next search is filtered by the new members.
     */
    public String changeGroup()throws Exception{
       
        getGroupMembers();  
        
         if (getLayoutDetalheTab().equals("NOTA")) {
            searchNotaMatricula();
        }
        return null;
    }

    /**
     * Fills idGrupoMembros from the members of idGrupo, searched locally or on the remote portal
     * according to dataBase. A null idGrupo sets the list to null, which removes the member filter
     * from later searches.
     */
    public void getGroupMembers() 
        throws Exception{
        if(getIdGrupo()!=null){
            MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
            if (getDataBase() == 10) {
                mdlGroup.setDto(mdlGroup.find(getIdGrupo()));
            } else if (getDataBase() == 20) {
                // In remote mode the group is found by portal and remote group id, so the helper
                // bean's dto is rebuilt before findRemoteById.
                mdlGroup.initDto();
                mdlGroup.initDtop();
                mdlGroup.getDto().setIdPortal(getDto().getIdPortal());
                mdlGroup.getDto().setIdGroup(getIdGrupo());
                mdlGroup.setDto(mdlGroup.findRemoteById());
            }



            MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();
            mdlMdlGroupsMembers.setDataBase(getDataBase());
            mdlMdlGroupsMembers.getDtop().setIdPortal(getDto().getIdPortal().getId());


            if (getDataBase() == 10) {
                mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
            } else if (getDataBase() == 20) {
                mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
            }
            mdlMdlGroupsMembers.setPesquisarInstancia(true);
            mdlMdlGroupsMembers.pesquisar();
            // The list is replaced even when the member search returns null, so an empty group
            // yields an empty filter list rather than the previous group's members.
            setIdGrupoMembros(new ArrayList());
            if (mdlMdlGroupsMembers.getList() != null) {
                for (int i = 0; i < mdlMdlGroupsMembers.getList().size(); i++) {
                    GmoodleMdlGroupsMembers o = mdlMdlGroupsMembers.getList().get(i);

                    if (getDataBase() == 10) {
                        getIdGrupoMembros().add(o.getUserid().getId());
                    } else if (getDataBase() == 20) {
                        getIdGrupoMembros().add(o.getUserid().getIdUser());
                    }
                }
            }
        }else{
            
           setIdGrupoMembros(null);
        }
    }

    /**
     * When dtop has a course, every item of type "category" whose iteminstance is in the course's
     * category map takes the category name from that map. The list is then reordered by
     * GradeUtil.ordenarAvaliacoesCurso. The entities are changed in place. Without a course, the
     * same list comes back untouched and unordered.
     */
    public List<GmoodleMdlGradeItems> updateOrderNameByCourse(List<GmoodleMdlGradeItems> list){
        
        if ((getDtop()!=null)&&(getDtop().getCourse() != null)) {
            //pega todas as categoria de avaliação do curso
            Map<Long, String> m = localEjb.getMdlGradeCategories().getMapNameByCourse(getDtop().getCourse());
            List<GmoodleMdlGradeItems> listAux = new ArrayList();
            //atualiza o nome da categoria de avaliação como nome dado pelo professor 
            GmoodleMdlGradeItems o;
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                // Null entries and items without a type are kept unchanged rather than dropped.
                if ((o != null) && (o.getItemtype() != null)) {
                    if ((o.getItemtype().equals("category")) && (m.containsKey(o.getIteminstance()))) {
                        o.setItemname(m.get(o.getIteminstance()));
                    }
                }//if
                listAux.add(o);
            }//for
            listAux = GradeUtil.ordenarAvaliacoesCurso(listAux);
            return listAux;
        } else {
            return list;

        }
    }
    
    /**
     * Clears all checkboxes, copies the pagination window into dtop, and loads one page from the
     * chosen source. In mode 10 the count runs before the page so that pagination is sized first.
     * Category renaming applies only in mode 10. Group averages are then merged into the items
     * when a group is selected.
     */
    public String pesquisar() throws Exception {
         
        unselectAllCheckBox();
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());

        if (getDataBase() == 10) {
            getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));

            //atualiza o nome da categoria de avaliação como nome dado pelo professor             
            setList(updateOrderNameByCourse(getList()));
            if (getIdGrupo() != null) {
                setMinfoAverage(getInfoAverageByGroup(getIdGrupo()));
            } else {
                setMinfoAverage(null);
            }

        } else if (getDataBase() == 20) {
            // When called from a JSP, the remote branch returns "10" before querying.
            if (isExecFromJsp()) {
                return "10";
            }
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            // The remote database knows only remote ids. The local id and course filters are
            // translated for the query and put back in the finally block, so they are restored
            // even when the query fails. For example, local ids [5, 7] become the portal's ids
            // just for this search.
            List idsLocal = getDtop().getIds();
            List coursesLocal = getDtop().getCourses();
            getDtop().setIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getIds(), getDtop().getIdPortal()));
            getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourses(), getDtop().getIdPortal()));

            if (getDto() != null) {
                // Reloads the portal entity when dto has none or points to a different portal than
                // the one in dtop, because the SQL connection below is opened from dto's portal.
                if (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId())) {
                    PortalBean portal = new PortalBean(2);
                    getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
                }
            }

            Connection con = null;
            Statement stm = null;
            try {
                // One connection and one statement serve the count, the page and the averages. The
                // finally block closes both.
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));

                if (getIdGrupo() != null) {
                    setMinfoAverage(getInfoAverageByGroupRemote(stm, getDto().getIdPortal(), getIdGrupo()));
                } else {
                    setMinfoAverage(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isExecFromJsp()) {
                    return "10";
                }
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
            } finally {
                getDtop().setIds(idsLocal);
                getDtop().setCourses(coursesLocal);
                if (stm != null) {
                    stm.close();

                }
                if (con != null) {
                    con.close();
                }
            }



        }

        // Runs for both sources after minfoAverage has been refreshed above.
        if (getIdGrupo() != null) {
            atualizarListAfoAverage();
        }
        return null;
    }

    /**
     * Checks the grade filter on MdlGradeBean's search parameters before dispatching on
     * recordDataFilter. A single-value operator needs X and drops any Y. The between operator (7)
     * needs X and Y with X not above Y; for example, X 8 and Y 5 fails with msg2NotaFiltroMenor.
     * Values without an operator are rejected. The method returns null with an error on
     * "filterGradeOm" when a check fails.
     */
    public String pesquisarCtrl() throws Exception {
        MdlGradeBean mdlGrade = GestorRequest.getGrade();
        if (mdlGrade.getDtop().getFinalgrade().getOperador() != null) {
            if (mdlGrade.getDtop().getFinalgrade().getOperador() != 7) {
                if (mdlGrade.getDtop().getFinalgrade().getValorX() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":" + getFormItemId() + "filterGradeOm", "msgDefineNotaFiltro");
                    return null;
                } else if (mdlGrade.getDtop().getFinalgrade().getValorY() != null) {
                    mdlGrade.getDtop().getFinalgrade().setValorY(null);
                }
            } else {      //BETWEEN  
                if (mdlGrade.getDtop().getFinalgrade().getOperador() == 7) {
                    if ((mdlGrade.getDtop().getFinalgrade().getValorX() == null)
                            || (mdlGrade.getDtop().getFinalgrade().getValorY() == null)) {
                        getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":" + getFormItemId() + "filterGradeOm", "msgDefine2NotaFiltro");
                        return null;
                    } else if (mdlGrade.getDtop().getFinalgrade().getValorX() > mdlGrade.getDtop().getFinalgrade().getValorY()) {
                        getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+ getFormItemId() + "filterGradeOm", "msg2NotaFiltroMenor");
                        return null;
                    }
                }
            }
        } else {
            if ((mdlGrade.getDtop().getFinalgrade().getValorX() != null)
                    || (mdlGrade.getDtop().getFinalgrade().getValorY() != null)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR,getFormId()+":"+ getFormItemId() + "filterGradeOm", "msgSelecOperador");
                return null;
            }
            mdlGrade.getDtop().getFinalgrade().setValorX(null);
            mdlGrade.getDtop().getFinalgrade().setValorY(null);
        }


        // Any grade filter turns mode 30 into mode 10, so the grade search below runs instead of
        // the enrolment listing.
        if (getRecordDataFilter() == 30) {
            if ((mdlGrade.getDtop().getFinalgrade().getOperador() != null)
                    || (mdlGrade.getDtop().getFinalgrade().getValorX() != null)) {
                setRecordDataFilter(10);
            }
        }

        if (getRecordDataFilter() == 30) {
            searchNotaMatricula();
        } else if (getRecordDataFilter() == 10) {
            searchNota();
        } else if (getRecordDataFilter() == 20) {
            searchMatriculaAlunoNota();
        }        
        
        return null;
    }

    /**
     * Looks up dto's item on dto's portal by its remote item id. It returns the single match, or
     * an empty entity when there are zero or several rows or when the query fails. dtop is
     * replaced both before and after the query, so any search filter held in dtop is lost.
     */
    public GmoodleMdlGradeItems findRemoteById() throws Exception {
        GmoodleMdlGradeItems r = new GmoodleMdlGradeItems();
        initDtop();
        getDtop().setIdItem(getDto().getIdItem());
        getDtop().setIds(null);
        Connection con = null;
        Statement stm = null;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlGradeItems> list = searchRemote(stm, getDto().getIdPortal(), getDtop());
            if ((list != null) && (list.size() == 1)) {
                r = list.get(0);
            }

            
        } catch (Exception e) {
            e.printStackTrace();
             return r;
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
     * Copies the user count and the average from minfoAverage onto each listed item. For example,
     * the entry {12: [25.0, 7.4]} gives item 12 usercount 25 and average 7.4. Items without an
     * entry get null for both. Nothing happens when either the map or the list is null.
     */
    public void atualizarListAfoAverage() {
        List<GmoodleMdlGradeItems> l = new ArrayList<GmoodleMdlGradeItems>();
        if ((getMinfoAverage() != null) && (getList() != null)) {
            GmoodleMdlGradeItems o;
            for (int i = 0; i < getList().size(); i++) {
                o = getList().get(i);
                //get info dos usuarios desta avaliação
                if (getMinfoAverage().containsKey(o.getId())) {
                    Double[] v = getMinfoAverage().get(o.getId());
                    o.setAverage(v[1]);//media
                    o.setUsercount(v[0].longValue());//total usarios

                } else {
                    o.setAverage(null);
                    o.setUsercount(null);
                }
                l.add(o);
            }
            setList(l);
        }
    }

    /**
     * Fills the shared MdlRoleAssignmentsBean according to recordDataFilter. Mode 30 lists the
     * course enrolments. Modes 10 and 20 copy the enrolment filters into dtopGrade and run
     * pesquisarGrade for the current item. Mode 20 then runs a second enrolment search with the
     * graded users passed as userIdsNot. The bean is put back into the request after each search.
     */
    public void searchMatriculaAlunoNota() throws Exception {

        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(getRequest());
        mdlRoleAssignments.setEnableMaxRowBd(isEnableMaxRowBd());
        // Cleared first so that an exclusion list left by an earlier mode 20 search does not
        // filter this one.
        mdlRoleAssignments.getDtop().setUserIdsNot(null);
        if (getRecordDataFilter() == 30) {

            mdlRoleAssignments.setDataBase(getDataBase());
            mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
            // The course key depends on the source: the local id in mode 10 and the remote course
            // id in mode 20.
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getCourse().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getCourse().getIdCourse());
            }
            mdlRoleAssignments.getDtop().setRoleid(mdlRoleAssignments.getDtop().getRoleid());
            mdlRoleAssignments.getDtop().setGradebookrole(true);
            mdlRoleAssignments.setPesquisarInstancia(true);
            mdlRoleAssignments.getDtop().setUserSyncronized(false);
            // Export is prepared before the search, so that the row limit is already switched to
            // the full export size when the query runs.
            exportReporterRoleAssignments(mdlRoleAssignments);
            mdlRoleAssignments.pesquisar();
            HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

        } else if ((getRecordDataFilter() == 10) || (getRecordDataFilter() == 20)) {
            // Copies the user-facing enrolment filters into the grade search parameters, so both
            // searches apply the same name, status and date filters.
            mdlRoleAssignments.getDtopGrade().setUserName(mdlRoleAssignments.getDtop().getUserName());
            mdlRoleAssignments.getDtopGrade().setIdStatus(mdlRoleAssignments.getDtop().getIdStatus());
            mdlRoleAssignments.getDtopGrade().setIdStatus(mdlRoleAssignments.getDtop().getIdStatus());

            mdlRoleAssignments.getDtopGrade().setTimestart(mdlRoleAssignments.getDtop().getTimestart());
            mdlRoleAssignments.getDtopGrade().setTimeend(mdlRoleAssignments.getDtop().getTimeend());
            mdlRoleAssignments.getDtopGrade().setTimeUpdateStatus(mdlRoleAssignments.getDtop().getTimeUpdateStatus());

            mdlRoleAssignments.getDtopGrade().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtopGrade().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtopGrade().setCourseId(getDto().getCourse().getId());
                mdlRoleAssignments.getDtopGrade().setItemid(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtopGrade().setCourseId(getDto().getCourse().getIdCourse());
                mdlRoleAssignments.getDtopGrade().setItemid(getDto().getIdItem());
            }
            mdlRoleAssignments.getDtopGrade().setRoleid(mdlRoleAssignments.getDtop().getRoleid());
            mdlRoleAssignments.getDtopGrade().setGradebookrole(true);
            mdlRoleAssignments.setPesquisarInstancia(true);
            mdlRoleAssignments.getDtopGrade().setUserSyncronized(false);

            mdlRoleAssignments.getDtopGrade().setGroupingFilterUser(mdlRoleAssignments.getDtop().getGroupingFilterUser());

            exportReporterRoleAssignments(mdlRoleAssignments);
            mdlRoleAssignments.pesquisarGrade();
            HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
            

            if (getRecordDataFilter() == 20) {


                // The graded users' ids are collected in the same id kind as the source (local id
                // or getIdUser), to match the ids expected by the second search.
                mdlRoleAssignments.setIds(new ArrayList());
                if (mdlRoleAssignments.getList() != null) {
                    for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
                        GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
                        if (getDataBase() == 10) {
                            mdlRoleAssignments.getIds().add(o.getUserid().getId());
                        } else if (getDataBase() == 20) {
                            mdlRoleAssignments.getIds().add(o.getUserid().getIdUser());
                        }
                    }
                }
                
                mdlRoleAssignments.setDataBase(getDataBase());
                mdlRoleAssignments.getDtop().setUserIdsNot(mdlRoleAssignments.getIds());
                mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
                mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
                if (getDataBase() == 10) {
                    mdlRoleAssignments.getDtop().setCourseId(getDto().getCourse().getId());
                } else if (getDataBase() == 20) {
                    mdlRoleAssignments.getDtop().setCourseId(getDto().getCourse().getIdCourse());
                }
                mdlRoleAssignments.getDtop().setRoleid(mdlRoleAssignments.getDtop().getRoleid());
                mdlRoleAssignments.getDtop().setGradebookrole(true);
                mdlRoleAssignments.setPesquisarInstancia(true);
                mdlRoleAssignments.getDtop().setUserSyncronized(false);
                exportReporterRoleAssignments(mdlRoleAssignments);
                mdlRoleAssignments.pesquisar();                
                getRequest().setAttribute("mdlRoleAssignments", mdlRoleAssignments);
                
            }

        }

    }

    /**
     * Places a new enrolment bean under the request key "mdlRoleAssignments" before searching, so
     * that the search starts from default filters.
     */
    public void getMatriculaAlunoNota() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchMatriculaAlunoNota();
        

    }

    /**
     * Returns true when the search must stop. A grade-filter error returns at once. Date errors
     * for start, end and status update only set the result, so all of them are reported together.
     * With execFromJsp, the grade checks add no messages and do not stop the search. In advanced
     * search the component ids get the suffix "AS", for example "formDetalhe:filterGradeOmAS".
     */
    public boolean criticaSearchNotaMatricula(MdlRoleAssignmentsBean mdlRoleAssignments) {
        boolean r = false;
        String idComponentPrefix = "";
        if (isAdvancedSearch()) {
            idComponentPrefix = "AS";//advanced search
        }

        if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() != null) {
            if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() != 7) {
                if ((mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() == null)&&(!isExecFromJsp())) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "filterGradeOm" + idComponentPrefix, "msgDefineNotaFiltro");                   
                   return true;
                } else if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() != null) {
                    mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(null);
                }
            } else {      //BETWEEN  
                if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() == 7) {

                    // In the between case with both values present and X not above Y, no message
                    // is added and the filter is kept.
                    if ((mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() != null)
                            && (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() != null)) {
                        if ((mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() > mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY())&&(!isExecFromJsp())) {
                            getMensagem().add(FacesMessage.SEVERITY_ERROR,getFormId()+":"+ getFormItemId() + "filterGradeOm" + idComponentPrefix, "msg2NotaFiltroMenor");                            
                            return true;
                        }

                    } else {
                        if (!isExecFromJsp()){
                        getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":" + getFormItemId() + "filterGradeOm" + idComponentPrefix, "msgDefine2NotaFiltro");
                        return true;
                        }
                    }

                }
            }
        } else {
            if (((mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() != null)
                    || (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() != null))&&(!isExecFromJsp())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR,getFormId()+":"+ getFormItemId() + "filterGradeOm" + idComponentPrefix, "msgSelecOperador");
               
                return true;
            }
            // Without an operator the grade values are cleared, so a leftover value cannot act as
            // a filter.
            mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorX(null);
            mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(null);
        }

        // Same switch as in pesquisarCtrl: a grade filter turns the enrolment listing (30) into
        // the grade search (10).
        if (getRecordDataFilter() == 30) {
            if ((mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() != null)
                    || (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() != null)) {
                setRecordDataFilter(10);
            }
        }
        
         //data inscricao      
        if ((mdlRoleAssignments.getDtop().getTimestart().getOperador() != null)&&(mdlRoleAssignments.getDtop().getTimestart().getDataX()==null)) {                
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId()+"timestart1" + idComponentPrefix , "definaData");
                r= true;
        }

        if ((mdlRoleAssignments.getDtop().getTimestart().getOperador() == null)&&(mdlRoleAssignments.getDtop().getTimestart().getDataX() != null)) {          
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "operadorTimestart" + idComponentPrefix, "selecioneOperador");
                r= true;
        }
        
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null) {
            if ((mdlRoleAssignments.getDtop().getTimestart().getOperador() == 7)&&((mdlRoleAssignments.getDtop().getTimestart().getDataX() == null)||( mdlRoleAssignments.getDtop().getTimestart().getDataY() == null) )) {          
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "timestart2" + idComponentPrefix, "msgSelecPeriodoDefineData");
                    r= true;
            }
        }
        
        //data termino      
        if ((mdlRoleAssignments.getDtop().getTimeend().getOperador() != null)&&(mdlRoleAssignments.getDtop().getTimeend().getDataX()==null)) {                
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId()+"timeend1" + idComponentPrefix , "definaData");
                r= true;
        }

        if ((mdlRoleAssignments.getDtop().getTimeend().getOperador() == null)&&(mdlRoleAssignments.getDtop().getTimeend().getDataX() != null)) {          
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "operadorTimeend" + idComponentPrefix, "selecioneOperador");
                r= true;
        }
        
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null) {
            if ((mdlRoleAssignments.getDtop().getTimeend().getOperador() == 7)&&((mdlRoleAssignments.getDtop().getTimeend().getDataX() == null)||( mdlRoleAssignments.getDtop().getTimeend().getDataY() == null) )) {          
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "timeend2" + idComponentPrefix, "msgSelecPeriodoDefineData");
                    r= true;
            }
        }
        
        //data atualizacao status    
        if ((mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null)&&(mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX()==null)) {                
                getMensagem().add(FacesMessage.SEVERITY_ERROR,getFormId()+":"+ getFormItemId()+"timeUpdateStatus1" + idComponentPrefix , "definaData");
                r= true;
        }

        if ((mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() == null)&&(mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() != null)) {          
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "operadorTimeend" + idComponentPrefix, "selecioneOperador");
                r= true;
        }
        
        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null) {
            if ((mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() == 7)&&((mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() == null)||( mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataY() == null) )) {          
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormId()+":"+getFormItemId() + "timeUpdateStatus2" + idComponentPrefix, "msgSelecPeriodoDefineData");
                    r= true;
            }
        }
    
        return r;

    }

    /**
     * Validates the filters, runs the enrolment search, then searches the grades of the current
     * item with the same final-grade filter. mgrade is rebuilt from the grade rows and handed to
     * processExport, which downloads a report only when the export request parameter is set.
     */
    public String searchNotaMatricula() throws Exception {
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(request, 1);
        if (criticaSearchNotaMatricula(mdlRoleAssignments)) {
            return null;
        }        
        searchMatriculaAlunoNota();

        // MdlGradeBean is taken from the current request, which is where getNotaMatricula has just
        // put a new instance.
        MdlGradeBean mdlGrade = GestorRequest.getGrade(getRequest());
        mdlGrade.setDataBase(getDataBase());
        mdlGrade.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlGrade.getDtop().setFinalgrade(mdlRoleAssignments.getDtopGrade().getFinalgrade());

        if (getDataBase() == 10) {
            mdlGrade.getDtop().setItemid(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGrade.getDtop().setItemid(getDto().getIdItem());
        }
        mdlGrade.pesquisar();
        Map<Long, Double> mgrade = new HashMap<Long, Double>();
        GmoodleMdlGradeGrades o;
        if (mdlGrade.getList() != null) {
            for (int i = 0; i < mdlGrade.getList().size(); i++) {
                o = mdlGrade.getList().get(i);
                // The key is getUserid().getId() in both modes. Getting the same id from an
                // enrolment row is how getFormatGradeJsp looks up the grade to show.
                mgrade.put(o.getUserid().getId(), o.getFinalgrade());
            }
        }
        setMgrade(mgrade);      

         processExport(mdlRoleAssignments); 
        return null;
    }

    /**
     * Entry point of the grade tab. It puts new enrolment and grade beans in the request,
     * searches, loads grade letters when the item is set up to show them, and then reads the
     * portal's grade display mode.
     */
    public String getNotaMatricula() throws Exception {
        setLayoutDetalheTab("NOTA");
        refreshRequest();        
        getMatriculaAlunoNota();        
        MdlGradeBean mdlGrade = new MdlGradeBean(1);

        HttpRequest.setRequest("mdlGrade", mdlGrade);

        searchNotaMatricula();
        if (GradeUtil.checkConfigDisplayLetters(getDto())) {
            // Letters are looked up by the course's local id in both modes, with the portal and
            // dataBase telling GradeUtil where to look.
            setListLetters(GradeUtil.getLetters(getRequest(), getDto().getIdPortal(), getDataBase(), getDto().getCourse().getId()));
        }

        initGradeDisplayTypeSistem();
        return null;
    }

    /**
     * Grade-only search for the current item, filtered by the student name text and the group
     * members. In mode 20 the users' ids are also stored on the grade bean, in the id kind of the
     * active source.
     */
    public void searchNota() throws Exception {
        MdlGradeBean mdlGrade = GestorRequest.getGrade();
        mdlGrade.setDataBase(getDataBase());
        mdlGrade.getDtop().setUserName(getQuerySearchAluno());
        mdlGrade.getDtop().setIdPortal(getDto().getIdPortal().getId());        
        mdlGrade.getDtop().setUserids(getIdGrupoMembros());

        if (getDataBase() == 10) {
            mdlGrade.getDtop().setItemid(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGrade.getDtop().setItemid(getDto().getIdItem());
        }

        mdlGrade.pesquisar();
        
        if (getRecordDataFilter() == 20) {

            mdlGrade.setIds(new ArrayList());
            if (mdlGrade.getList() != null) {
                for (int i = 0; i < mdlGrade.getList().size(); i++) {
                    GmoodleMdlGradeGrades o = mdlGrade.getList().get(i);
                    if (getDataBase() == 10) {
                        mdlGrade.getIds().add(o.getUserid().getId());
                    } else if (getDataBase() == 20) {
                        mdlGrade.getIds().add(o.getUserid().getIdUser());
                    }
                }
            }
        }
        
        HttpRequest.setRequest("mdlGrade", mdlGrade);
    }

    /**
     * Like getNotaMatricula but grades only. A fresh MdlGradeBean is put in the request before
     * searchNota fetches it through GestorRequest.
     */
    public void getNota() throws Exception {
        setLayoutDetalheTab("NOTA");
        MdlGradeBean mdlGrade = new MdlGradeBean(1);

        HttpRequest.setRequest("mdlGrade", mdlGrade);

        searchNota();
    }

    /**
     * Loads the groups of dto's course from the active source and selects the group automatically
     * when there is exactly one. existeGrupo is true only when the list is non-empty. The groups
     * bean is published for the view before the member filter is rebuilt.
     */
    public void getGrupoItem() throws Exception {

        MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
        mdlGroup.setDataBase(getDataBase());
        mdlGroup.initDtop();
        mdlGroup.getDtop().setIdPortal(getDto().getIdPortal().getId());

        if (getDataBase() == 10) {
            mdlGroup.getDtop().setCourseid(getDto().getCourse().getId());
        } else if (getDataBase() == 20) {
            mdlGroup.getDtop().setCourseid(getDto().getCourse().getIdCourse());
        }

        mdlGroup.setPesquisarInstancia(true);
        mdlGroup.pesquisar();
        mdlGroup.initItem();
        if ((mdlGroup.getList() != null) && (mdlGroup.getList().size() == 1)) {
            mdlGroup.setDto(mdlGroup.getList().get(0));
        }

        if (mdlGroup.getList() == null) {
            setExisteGrupo(false);
        } else if (mdlGroup.getList().size() == 0) {
            setExisteGrupo(false);
        } else if (mdlGroup.getList().size() > 0) {
            setExisteGrupo(true);
        }

        HttpRequest.setRequest("mdlGroups", mdlGroup);

        getGroupMembers();
    }

    /**
     * Takes the request of the current JSF call unless running from a JSP. A failure is logged and
     * the previously stored request is kept.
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
        setDto(new GmoodleMdlGradeItems());
    }

    /**
     * The request is refreshed first because the search entity comes from the session id of that
     * request.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlGradeItemsDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    public void initDtoCollection() {
    }

    /**
     * Does nothing when dto is null, leaving the previous display mode in effect.
     */
    public void initGradeDisplayTypeSistem() throws Exception {
        if (getDto() != null) {
            setGradeDisplayTypeSistem(GradeUtil.getGradeDisplaySistemFromDataBase(getDto().getIdPortal(), getDataBase()));
        }

    }

    /**
     * Turns the item's comma-separated scale into options numbered from 1. For example,
     * "Bad,Good,Excellent" gives 1 Bad, 2 Good, 3 Excellent. Labels are not trimmed. A scale made
     * only of commas splits into an empty array and gives no options.
     */
    public void initItemScaleGrade() {        
        SelectItem[] item = null;
        if ((getDto() != null) && (getDto().getScaleid() != null) && (getDto().getScaleid().getScale() != null)) {           
            String texecale = getDto().getScaleid().getScale();
            String ltxt[] = texecale.split(",");          
            if ((ltxt != null) && (ltxt.length > 0)){
                item = new SelectItem[ltxt.length];
                for (int i = 0; i < ltxt.length; i++) {                    
                    item[i] = new SelectItem((i + 1), ltxt[i]);
                }                
            }else{
                 item = new SelectItem[0];
            }

        } else {
            item = new SelectItem[0];
        }
        setItemScaleGrade(item);
    }
    
    /**
     * Builds the item options for idCourse from rows of [id, name, type, iteminstance] returned by
     * the local facade. Category rows take their course-specific name. The row of type "course" is
     * held back and added last with the localized "notaFinal" label. For example, rows [course,
     * category, quiz] become category, quiz, final grade. A null course or a failed lookup gives
     * an empty array.
     */
    public SelectItem[] initItemByCourse() {
        SelectItem[] item = null;
        if (getIdCourse() == null) {
            item = new SelectItem[0];
            this.item = item;
            return this.item;
        }

        List items = null;
        try {
            if (getFabricaConexao() == null) {
                getConexao();
            }
            items = localBeans.getByCourse(getIdCourse());
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items == null) {
            item = new SelectItem[0];
            this.item = item;
            return this.item;
        }

        // Sized for every row. When one course row exists, the other rows fill the slots before
        // it, and the final-grade option takes the last slot.
        item = new SelectItem[items.size()];
        Long idFinal = null;
        String itemnameFinal = null;
        String typeFinal = null;
        int cont = 0;
        Map<Long, String> mcategoriaAvaliacao = localEjb.getMdlGradeCategories().getMapNameByCourse(getIdCourse());
        for (int i = 0; i < items.size(); i++) {
            Object[] o = (Object[]) items.get(i);
            
            Long id = null,iteminstance = null;;
            String itemname = null, type = null;
            if (o[0] != null) {
                id = (Long) o[0];
            }
            if (o[1] != null) {
                itemname = (String) o[1];
            }
            if (o[2] != null) {
                type = (String) o[2];
            }
            if (o[3] != null) {
                iteminstance = (Long) o[3];
            }
            
            // Row names are first replaced from the category map, the same renaming that
            // updateOrderNameByCourse applies to the result list.
            if ((type != null) && (type.equals("category")) && (mcategoriaAvaliacao.containsKey(iteminstance))) {
                
                itemname = mcategoriaAvaliacao.get(iteminstance);
            }
            
            if ((type != null) && (type.equals("course"))) {
                idFinal = id;
                itemnameFinal = itemname;
                typeFinal = type;
            } else if ((type != null) && (!type.equals("course"))) {                
                item[cont] = new SelectItem(id, itemname);
                cont++;
            }

        }
        
        if (idFinal != null) {
            item[cont] = new SelectItem(idFinal, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
        }
        
        setItem(item);
        return this.item;
    }

    /**
     * Acts only when the request parameter exportReporterGrade is true. It removes the row limit
     * for the search, takes the output format from the "format" parameter, builds the filter text,
     * and picks the editable or the plain grade template according to that format.
     */
    public void exportReporterRoleAssignments(MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception {        
        if (Param.getBoolean(getRequest().getParameter("exportReporterGrade"))) {
            mdlRoleAssignments.getPaginacao().enableMaxRowBd();
            mdlRoleAssignments.getFactoryReportOut().setFormat(getRequest().getParameter("format"));

            if (Param.getBoolean(getRequest().getParameter("exportReporterGrade"))) {

                MdlRoleAssignmentInfoReport infoRep = new MdlRoleAssignmentInfoReport();
                mdlRoleAssignments.getFactoryReportOut().setFilter(infoRep.get(mdlRoleAssignments.getDtop()));
                if (mdlRoleAssignments.getFactoryReportOut().isFormatEdit()) {
                    mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/course/grade/grade_edit_list.jrxml");
                } else {
                    mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/course/grade/grade_list.jrxml");
                }




            }
        }
    }

    /**
     * Runs after the searches when exportReporterGrade is set. It restores the row limit, appends
     * the row counts to the filter text, for example "… filterRow 20 de 134", fills each
     * enrolment's grade text, sets the report list, template path and localized column labels, and
     * sends the file for download.
     */
    private void processExport(MdlRoleAssignmentsBean mdlRoleAssignments) 
        throws Exception{
        if (Param.getBoolean(getRequest().getParameter("exportReporterGrade"))) {
            mdlRoleAssignments.getPaginacao().disableMaxRowBd();
            StringBuffer sb = new StringBuffer();
            sb.append(mdlRoleAssignments.getFactoryReportOut().getFilter());
            if (mdlRoleAssignments.getListExport() != null) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filterRow") + " " + mdlRoleAssignments.getList().size());
                sb.append(" ");
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "de") + " " + mdlRoleAssignments.getPaginacao().getRowsCountDb());
            }
            mdlRoleAssignments.getFactoryReportOut().setFilter(sb.toString());

            // Grade texts come from mgrade, so this step depends on searchNotaMatricula having
            // rebuilt the map earlier in the same call.
            mdlRoleAssignments.setList(updateRoleAssignmentsGrade(mdlRoleAssignments.getList()));
            mdlRoleAssignments.getFactoryReportOut().setList(GmoodleReporter.roleAssignments(mdlRoleAssignments.getList()));
            mdlRoleAssignments.getFactoryReportOut().setUrl(ResourceJsf.getRealPath(mdlRoleAssignments.getFactoryReportOut().getUrl()));

            mdlRoleAssignments.getFactoryReportOut().setParameter(new HashMap<String, Object>());
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("TORREREX_REPORTER_TITLE", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "reporterRoleAssignment"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("TORREREX_REPORTER_FILTER", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "reporterLogCountAccessTitle"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_ID", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "id"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_USER", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "usr"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_EMAIL", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "email"));            
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_CITY", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cidade"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_STATUS", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "status"));
            mdlRoleAssignments.getFactoryReportOut().getParameter().put("F_GRADE", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nota"));

            ResourceJsf.download(mdlRoleAssignments.getFactoryReportOut().getFile(), mdlRoleAssignments.getFactoryReportOut().getFormat(), mdlRoleAssignments.getFactoryReportOut().getFileName());

            // inicializar para nao afetar a proxima chamada
            mdlRoleAssignments.setFactoryReportOut(new FactoryReportOut());
            mdlRoleAssignments.setListExport(null);
            mdlRoleAssignments.setExportReporter(false);
        }

    }
    
    /**
     * Writes the formatted grade, in the session's locale, onto each enrolment and returns the
     * same objects in a new list. A null input gives an empty list.
     */
    public List<GmoodleMdlRoleAssignments> updateRoleAssignmentsGrade(List<GmoodleMdlRoleAssignments> list){
        
        List<GmoodleMdlRoleAssignments> newList =new ArrayList();
        if(list==null){
            return newList;
        }
        
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        GmoodleMdlRoleAssignments o;
        for (int i = 0; i < list.size(); i++) {
            o = list.get(i);
            String grade=getFormatGradeJsp(o.getUserid().getId(), sessao.getLocal());
            o.setGrade(grade);
            newList.add(o);            
        }
        
        return newList;
        
    }

    /**
     * Gives each related bean fresh search parameters and publishes it under its request key.
     * MdlCourseModulesBean is reset but not put back into the request here.
     */
    public void limparDtopRequest() throws Exception {
        MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers(1);
        mdlMdlGroupsMembers.initDtop();
        HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);

        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);

        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        mdlCourseModules.initDtop();

        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
        mdlCourse.initDtop();
        HttpRequest.setRequest("mdlCourse", mdlCourse);


        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections(1);
        mdlCourseSections.initDtop();
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);

        MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
        mdlUser.initDtop();
        HttpRequest.setRequest("mdlUser", mdlUser);

        PortalBean portal = GestorRequest.getPortal(1);
        portal.initDtop();
        HttpRequest.setRequest("portal", portal);
        
        MdlGroupsBean mdlGroups = GestorRequest.getMdlGroups(1);
        mdlGroups.initDtop();
        HttpRequest.setRequest("mdlGroups", mdlGroups); 
    }
    
    /**
     * A configured default connection replaces dataBase. When that default is the portal source
     * (20), the default portal is also set on the search parameters.
     */
    public void initConf() throws Exception{
        ConfGeralBean confGeral = new ConfGeralBean(getRequest());
        if (confGeral.getConexaoPadrao()!=null){               
             setDataBase(confGeral.getConexaoPadrao());
             
            if (getDataBase() == 20) {                
               getDtop().setIdPortal(confGeral.getPortalPadrao());                        
            }
            
        }
    }
    
    /**
     * Fills an AgendaBean from the current grade filters and forwards to the scheduling form. The
     * three numeric request parameters are kept only when present and parseable as ints; otherwise
     * they stay null. Level filter 80 also copies the grade item, its course, category and portal,
     * the grade filter, and the start and end date filters.
     */
    public void scheduleReport() 
        throws Exception {        
           
        Integer dataSourceReporter = null;
        String dataSourceReporterTxt = HttpRequest.getRequest().getParameter("dataSourceReporter");
         if (Param.temValor(dataSourceReporterTxt) && Param.isNumeroInt(dataSourceReporterTxt)) {
            dataSourceReporter = new Integer(dataSourceReporterTxt);           
        }
         
        Integer typeReporter = null;
        String typeReporterTxt = HttpRequest.getRequest().getParameter("typeReporter");
         if (Param.temValor(typeReporterTxt) && Param.isNumeroInt(typeReporterTxt)) {
            typeReporter = new Integer(typeReporterTxt);           
        }
         
        Integer levelFilter = null;
        String levelFilterTxt = HttpRequest.getRequest().getParameter("levelFilter");
         if (Param.temValor(levelFilterTxt) && Param.isNumeroInt(levelFilterTxt)) {
            levelFilter = new Integer(levelFilterTxt);           
        }
         
        AgendaBean agenda = new AgendaBean();
        agenda.getDto().setDataBase(getDataBase());
        agenda.getDto().setDataSourceReporter(dataSourceReporter);
        agenda.getDto().setTypeReporter(typeReporter);
        agenda.getDto().setLevelFilter(levelFilter);
        
        // The filters are read from the enrolment bean that the grade tab searches use.
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();            
         
        if ((levelFilter != null) && (levelFilter == 80)) {
            if (getDto() != null) {
                agenda.getDto().setGradeItem(getDto());
                agenda.getDto().setCourse(getDto().getCourse());
                agenda.getDto().setCourseCategories(getDto().getCourse().getCategory());
                agenda.getDto().setIdPortal(getDto().getIdPortal());
                agenda.getDto().setEntity(getDto().getIdPortal().getEntity());
            }
            
            agenda.getDto().setRecordDataFilterGrade(getRecordDataFilter());
            agenda.getDto().setMathematicalOperatorFilter(mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador());
            agenda.getDto().setMathematicalValueXFilter(mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX());
            agenda.getDto().setMathematicalValueYFilter(mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY());
            agenda.getDto().setGradebookrole(true);
             
            agenda.getDto().setRoleAssignmentStatus(mdlRoleAssignments.getDtop().getIdStatus());
            agenda.setParamQuerySearch(mdlRoleAssignments.getDtop().getUserName());           
            //data inscricao
            if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null) {
                agenda.getDto().setTypeDateFilterX(110);
                agenda.getDto().setDateFilterMathOperatorX(mdlRoleAssignments.getDtop().getTimestart().getOperador());
                agenda.getDto().setDateFilterStartX(mdlRoleAssignments.getDtop().getTimestart().getDataX());
                agenda.getDto().setDateFilterEndX(mdlRoleAssignments.getDtop().getTimestart().getDataY());
            }
            //data termino
            if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null) {
                agenda.getDto().setTypeDateFilterY(110);
                agenda.getDto().setDateFilterMathOperatorY(mdlRoleAssignments.getDtop().getTimeend().getOperador());
                agenda.getDto().setDateFilterStartY(mdlRoleAssignments.getDtop().getTimeend().getDataX());
                agenda.getDto().setDateFilterEndY(mdlRoleAssignments.getDtop().getTimeend().getDataY());
            }
            
        }
        
        // A single selected role, status or mention replaces the corresponding list. For example,
        // roleids [3, 5] with roleid 5 gives enrolRole [5].
        agenda.getDtoParam().setEnrolRole(mdlRoleAssignments.getDtop().getRoleids());
        if (mdlRoleAssignments.getDtop().getRoleid() != null) {
            ArrayList l = new ArrayList();
            l.add(mdlRoleAssignments.getDtop().getRoleid());
            agenda.getDtoParam().setEnrolRole(l);             
        }
        agenda.getDtoParam().setEnrolGradeBookRole("true");
        agenda.getDtoParam().setEnrolStatus(mdlRoleAssignments.getDtop().getIdsStatus());        
        if (mdlRoleAssignments.getDtop().getIdStatus() != null) {
            ArrayList l = new ArrayList();
            l.add(mdlRoleAssignments.getDtop().getIdStatus());
            agenda.getDtoParam().setEnrolStatus(l);           
        }//menção
        agenda.getDtoParam().setEnrolMention(mdlRoleAssignments.getDtop().getIdsMencao());
        if (mdlRoleAssignments.getDtop().getIdMencao() != null) {
            ArrayList l = new ArrayList();
            l.add(mdlRoleAssignments.getDtop().getIdMencao());
            agenda.getDtoParam().setEnrolMention(l);           
        }

        agenda.getDtoParam().setEnrolMldDeleted(mdlRoleAssignments.getDtop().getMdlDeleted());
        agenda.getDtoParam().setUserName(mdlRoleAssignments.getDtop().getUserName());
        agenda.getDtoParam().setUserEmail(mdlRoleAssignments.getDtop().getUserEmail());
        agenda.getDtoParam().setUserCity(mdlRoleAssignments.getDtop().getUserCity());        
        agenda.getDtoParam().setGroupingUser(mdlRoleAssignments.getDtop().getGroupingFilterUser().getId());
        agenda.getDto().setRecordDataFilterGrade(getRecordDataFilter());
        agenda.getDto().setAction(10);
        HttpRequest.setRequest("agenda", agenda);

        JSF.forward("/agenda/formEdit/index.jsf");
    }

    public Converter getFormatParticipante() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlGradeItems v = (GmoodleMdlGradeItems) o;
                if (v == null) {
                    return null;
                }
                if (v.getUsercount() == null) {
                    return null;
                }

                return null;
            }

            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
    }

    public Converter getFormatMediaAcessoParticipante() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlGradeItems v = (GmoodleMdlGradeItems) o;
                if (v == null) {
                    return null;
                }
                

                return null;
            }

            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
    }

    /**
     * Shows the course module name for a log entry's cmid, taken from MdlCourseModulesBean's name
     * map. If the bean cannot be obtained, or the log is null, the output is null. getAsObject
     * returns null, so the converter is used for output only.
     */
    public Converter getNomeAtividade() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlLog v = (GmoodleMdlLog) o;
                if (v == null) {
                    return null;
                }
                
                MdlCourseModulesBean mdlCourseModules = null;
                try {
                    mdlCourseModules = GestorRequest.getMdlCourseModules();
                } catch (Exception e) {
                }
                if (mdlCourseModules == null) {
                    return null;
                }
                return mdlCourseModules.getMname().get(v.getCmid());
            }

            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
    }

    /**
     * The value rendered is a user id. The grade is read from mgrade and formatted with the
     * session locale, the item, the display mode and the grade letters. The output is null when
     * the map is null, the user has no entry, or the grade is null.
     */
    public Converter getFormatGrade() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                Long v = (Long) o;
                if (v == null) {
                    return null;
                }

                int gradeType = 0;
                if (getDto().getGradetype() != null) {
                    gradeType = getDto().getGradetype();
                }

                double grade = 0;
                if (mgrade == null) {//nao tem registro ainda
                    return null;
                }
                if (mgrade.containsKey(v)) {
                    if (mgrade.get(v) == null) {
                        return null;
                    }
                    grade = mgrade.get(v);
                } else {
                    return null;
                }
                //atualiza o request
                refreshRequest();
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                return GradeUtil.format(sessao.getLocal(), getDto(), grade, getGradeDisplayTypeSistem(), getListLetters());
            }

            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
    }
    
    /**
     * Same lookup as the grade converter, but used for report text: users without an entry or
     * without a grade get a single space instead of null, so the report cell stays non-null.
     */
    public String getFormatGradeJsp(Long user,Locale locale) {
                Long v = user;
                if (v == null) {
                    return null;
                }

                int gradeType = 0;
                if (getDto().getGradetype() != null) {
                    gradeType = getDto().getGradetype();
                }

                double grade = 0;

                if (mgrade.containsKey(v)) {
                    if (mgrade.get(v) == null) {
                        return " ";
                    }
                    grade = mgrade.get(v);

                } else {
                    return " ";
                }


                return GradeUtil.format(locale, getDto(), grade, getGradeDisplayTypeSistem(), getListLetters());
            }
    

    /**
     * Formats a value that is already a grade, for example a filter value or an average, using the
     * same rules as getFormatGrade.
     */
    public Converter getFormatGradeX() {
        return new Converter() {

            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                Double v = (Double) o;
                if (v == null) {
                    return null;
                }              

                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                return GradeUtil.format(sessao.getLocal(), getDto(), v, getGradeDisplayTypeSistem(), getListLetters());
            }

            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
    }

    //GET SET
    public List<GmoodleMdlGradeItems> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlGradeItems> list) {
        this.list = list;
    }

    public GmoodleMdlGradeItems getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlGradeItems dto) {
        this.dto = dto;
    }

    public List<GmoodleMdlGradeItems> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlGradeItems> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlGradeItemsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlGradeItemsDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * Built lazily from idCourse on first access. After that, setItem or initItemByCourse must be
     * called to refresh it for another course.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            initItemByCourse();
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
     * Created lazily with the page sizes from the session. Without a session, or on any error, a
     * default Paginacao is used. While the request is null, this returns null.
     */
    public Paginacao getPaginacao() {
        try {
            if ((paginacao == null) && (getRequest() != null)) {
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
     * Counted afresh from the checkbox map on each call, independent of the
     * countItemCheckBoxSelected field.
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

    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
    }

    public Map<Long, Double> getMgrade() {
        return mgrade;
    }

    public void setMgrade(Map<Long, Double> mgrade) {
        this.mgrade = mgrade;
    }

    public Map<Long, Double[]> getMinfoAverage() {
        return minfoAverage;
    }

    public void setMinfoAverage(Map<Long, Double[]> minfoAverage) {
        this.minfoAverage = minfoAverage;
    }

    public Long getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(Long idGrupo) {
        this.idGrupo = idGrupo;
    }

    public List getIdGrupoMembros() {
        return idGrupoMembros;
    }

    public void setIdGrupoMembros(List idGrupoMembros) {
        this.idGrupoMembros = idGrupoMembros;
    }

    public boolean isExisteGrupo() {
        return existeGrupo;
    }

    public void setExisteGrupo(boolean existeGrupo) {
        this.existeGrupo = existeGrupo;
    }

    public String getQuerySearchAluno() {
        return querySearchAluno;
    }

    public void setQuerySearchAluno(String querySearchAluno) {
        this.querySearchAluno = querySearchAluno;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * Built lazily from dto's scale on first access. It is not rebuilt when dto changes unless
     * initItemScaleGrade is called again.
     */
    public SelectItem[] getItemScaleGrade() {
        if (itemScaleGrade == null) {
            initItemScaleGrade();
        }        
        return itemScaleGrade;
    }

    public void setItemScaleGrade(SelectItem[] itemScaleGrade) {
        this.itemScaleGrade = itemScaleGrade;
    }

    public int getGradeDisplayTypeSistem() {
        return gradeDisplayTypeSistem;
    }

    public void setGradeDisplayTypeSistem(int gradeDisplayTypeSistem) {
        this.gradeDisplayTypeSistem = gradeDisplayTypeSistem;
    }

    public List<GmoodleMdlGradeLetters> getListLetters() {
        return listLetters;
    }

    public void setListLetters(List<GmoodleMdlGradeLetters> listLetters) {
        this.listLetters = listLetters;
    }

    public GradeFarmat getGradeFarmat() {
        return gradeFarmat;
    }

    public void setGradeFarmat(GradeFarmat gradeFarmat) {
        this.gradeFarmat = gradeFarmat;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public int getRecordDataFilter() {
        return recordDataFilter;
    }

    public void setRecordDataFilter(int recordDataFilter) {
        this.recordDataFilter = recordDataFilter;
    }

    public boolean isEnableMaxRowBd() {
        return enableMaxRowBd;
    }

    public void setEnableMaxRowBd(boolean enableMaxRowBd) {
        this.enableMaxRowBd = enableMaxRowBd;
    }

    public boolean isAdvancedSearch() {
        return advancedSearch;
    }

    public void setAdvancedSearch(boolean advancedSearch) {
        this.advancedSearch = advancedSearch;
    }

    /**
     * Built lazily on first access, so the localized labels come from the first request that reads
     * them.
     */
    public Collection getItemReportType() {
        if (itemReportType==null){
            initItemReportType();
        }
         
        return itemReportType;
    }

    public void setItemReportType(Collection itemReportType) {
        this.itemReportType = itemReportType;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public Long getIdCourse() {
        return idCourse;
    }

    public void setIdCourse(Long idCourse) {
        this.idCourse = idCourse;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormItemId() {
        return formItemId;
    }

    public void setFormItemId(String formItemId) {
        this.formItemId = formItemId;
    }
    
}
