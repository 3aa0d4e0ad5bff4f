/*
 * Backs the course pages of a JSF application that reports on course data (enrollments, grades,
 * groups, logs, forums, sections and activities). It lists and filters courses, opens a course
 * detail page whose tabs are filled by other request beans, and exports the grade report as an
 * xlsx workbook. Queries run against either the copied data reached through a session-bean facade
 * found by JNDI (dataBase 10) or a portal's own database reached through a per-portal SQL
 * connection and the remote search methods (dataBase 20). The selected course in dto, the selected
 * group with its member ids, and the grade maps are shared state read by the tab searches.
 * exibirDetalhe loads groups and members before the first tab search, and later tab searches reuse
 * the member ids it leaves.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleGradeDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.ResourceJsf;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportColumnName;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportCourseView;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportKey;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleAssignmentInfoReport;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

import org.ajax4jsf.model.KeepAlive;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Extends the numeric-key bean adapter, and the ajax4jsf KeepAlive annotation keeps it alive
 * across requests. Because of that, dto, idGrupo, idGrupoMembros, layoutDetalheTab and the grade
 * maps survive between the Ajax calls of the detail page.
 */
@KeepAlive
public class MdlCourseBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * The course currently shown or edited. Most tab searches read its id (dataBase 10) or
     * idCourse (dataBase 20) and its portal, so it must be set before they run.
     */
    private GmoodleMdlCourse dto;
    /**
     * Filter of the course list search, rebuilt by initDtop; pesquisar also stores the paging
     * window X..Y in it.
     */
    private GmoodleMdlCourseDTOP dtop;
    /**
     * Courses of the last search; setDto(Long), the check-box helpers and the select options all
     * read it.
     */
    private List<GmoodleMdlCourse> list;
    /**
     * Courses picked by check box, built by setListAuxByItemCheckBoxSelected.
     */
    private List<GmoodleMdlCourse> listAux;
    /**
     * Facade references; getConexao fills only the one matching the connection type, and each
     * delegating method branches on that same type.
     */
    private GmoodleMdlCourseFacadeRemote remoteBeans;
    private GmoodleMdlCourseFacadeLocal localBeans;
    /**
     * Grade letters used to format grades, loaded by searchAvaliacao only when the grade items are
     * set to display letters.
     */
    private List<GmoodleMdlGradeLetters> listLetters;
    /**
     * Helper through which enrol methods, group names, configuration values and report settings
     * are read, whatever the value of dataBase.
     */
    private LocalEjb localEjb = new LocalEjb();
    private Converter formatRoleVersionDown7;
    private GmoodleGradeDTO dtoGrade;
    /**
     * Course choices for select boxes, built by initItem; starts as an empty array, so a page
     * never reads null.
     */
    private SelectItem[] item = new SelectItem[0];
    private Map<String, Boolean> mitemCadastrado;
    /**
     * Grade items keyed by their idItem, rebuilt by initMgradeItem; getGrade finds items here by
     * the first part of an 'item/user' key.
     */
    private Map<Long, GmoodleMdlGradeItems> mgradeitem;
    /**
     * Final grades keyed as 'idItem/idUser', e.g. '9/120', rebuilt by initMgrade and read by
     * getGrade, getIdGrade and the export.
     */
    private Map<String, Double> mgrade;
    private Converter formatGrade;
    /**
     * Selects the data source: 10 queries the copied data through the facade, 20 queries the
     * portal's database through searchRemote. initConf may replace the default 10.
     */
    private int dataBase = 10;
    /**
     * Passed on to the enrollment bean by searchMatricula.
     */
    private boolean enableMaxRowBd;
    /**
     * Form that error messages from the list search are attached to.
     */
    private String formName;
    private Converter formatMediaAcessoParticipante;
    private Converter formatParticipante;
    /**
     * Name of the detail tab on show; changeDataBase and changeGroup use it to decide which search
     * to rerun.
     */
    private String layoutDetalheTab = "ROLE_ASS";
    private String layoutInfoPanelBar = "INFO_GENARAL";
    /**
     * Selected group id, or null for the whole course. Its form differs by dataBase; see
     * getIdGroupByChangeDataBase.
     */
    private Long idGrupo;
    /**
     * User ids of the selected group's members, passed as the user filter to the tab searches;
     * null means no filter.
     */
    private List idGrupoMembros;
    /**
     * Whether the course has any group, set by getGrupoItem.
     */
    private boolean existeGrupo;
    private boolean exibirTabGrupo;
    /**
     * Mention flags: the course's effective setting, the general configuration default, and
     * whether the current user may launch mentions for this course.
     */
    private boolean enableMention;
    private boolean enableMentionGlobal;
    private boolean enableMentionLaunch;
    private Converter formatEnableMention;
    /**
     * Course permissions of the user, read at construction; initDtop uses its local permission map
     * to restrict which course ids are listed.
     */
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    /**
     * Built lazily by getPaginacao from the session's paging sizes.
     */
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    /**
     * Request used for session and parameter lookups; rebound by refreshRequest unless execFromJsp
     * is set.
     */
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the request that was set from outside instead of reading the
     * current faces request.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Check-box state per course id. Unchecking stores false rather than removing the key, so
     * readers keep only the entries whose value is true.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    /**
     * Which enrollments the grade tab lists. 30 lists all enrollments, 10 those returned by the
     * grade search, and 20 those the grade search did not return; see searchMatriculaAlunoNota.
     */
    private int recordDataFilter = 30;
    /**
     * Display type passed to GradeUtil.format; it is 1 unless read from configuration.
     */
    private int gradeDisplayTypeSistem = 1;
    private GradeFarmat gradeFarmat = new GradeFarmat();
    /**
     * Whether the grade or enrollment tab shows its advanced form; this changes the component ids
     * that validation messages target.
     */
    private boolean gradeAdvancedSearch;
    private boolean advancedSearch;
    private SelectItem[] mentionLaunchItem;
    private Converter formatMentionLaunch;
    /**
     * General configuration, loaded lazily with defaults by getConfGeral.
     */
    private ConfGeralBean confGeral;
    /**
     * Single date filter of the course list, and whether it applies to the start date (10) or the
     * end date (20); see dateFilterProcess.
     */
    private Integer dateFilterOption;
    private Date dateFilter;
    /**
     * Column layout and per-user lookup tables for the grade workbook.
     */
    private ReportCourseView reportView = new ReportCourseView();
    private SelectItem[] itemEnrol;
    private ByteArrayOutputStream tempFileExport;
    /**
     * Group name per user id, filled only when the exported columns include 'group'.
     */
    private Map<Long, String> mgroupName = new HashMap<Long, String>();

    /**
     * Order matters here. The request must be captured before the authorization and filter set-up
     * read the session. initDtop must create the filter before initConf writes the default portal
     * into it. getConexao must resolve the facade before any delegated query.
     */
    public MdlCourseBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        setAutorizacao(new PrivilegioBean().getCourse());
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        initConf();
    }

    /**
     * With nivel 1 this runs the same set-up as the no-argument constructor except initConf, so
     * dataBase stays 10 and the global mention flag stays false. Any other value skips all of it,
     * leaving the request, dto, filter and facade unset.
     */
    public MdlCourseBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            setAutorizacao(new PrivilegioBean().getCourse());
            this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            initDto();
            initDtop();
            getConexao();
        }

    }

    /**
     * Loads every course through whichever facade getConexao resolved; with neither connection
     * type, list keeps its old value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new connection factory from the session's default connection, when the session
     * holds one, and then looks up the course facade by JNDI. Only the reference matching the
     * factory type is filled, so changing the type without calling this again leaves the other
     * reference null.
     */
    public void getConexao() throws Exception {
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        // A session without a default connection keeps the factory's own type and properties, and
        // so does a connection type of 0 or missing properties.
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
            localBeans = (GmoodleMdlCourseFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseFacadeRemote");
        }
    }

    /**
     * Builds one select option per course, labelled with its full name. The value is idCourse when
     * dataBaseremote is true and id otherwise; e.g. a course with id 315 and idCourse 15 gives 15
     * in the remote case. A null list yields an empty array rather than null.
     */
    public void initItem(List<GmoodleMdlCourse> list, boolean dataBaseremote) throws Exception {
        if (list != null) {
            SelectItem[] item = new SelectItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourse v = list.get(i);
                Long id = null;
                if (dataBaseremote) {
                    id = v.getIdCourse();
                } else {
                    id = v.getId();
                }
                item[i] = new SelectItem(id, v.getFullname());
            }
            setItem(item);
        } else {
            setItem(new SelectItem[0]);
        }
    }

    /**
     * Fills the enrol-method options of the current course only when its portal's version orders
     * at or after '2.0' by ChaveTree. Otherwise, or without a course or portal, the options are
     * empty.
     */
    public void initItemEnrol() {
        SelectItem[] item = null;
        if (getDto() != null && getDto().getIdPortal() != null && ChaveTree.getOrdem(getDto().getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")) {
            List listEnrol = localEjb.getMdlEnrol().getMethodByCourse(getDto().getId());
            if (listEnrol != null) {
                item = new SelectItem[listEnrol.size()];
                for (int i = 0; i < listEnrol.size(); i++) {
                    // Each row is {id, enrol, name}. When name is empty the label falls back to
                    // the enrol value, so a row {4, 'manual', null} shows 'manual'.
                    Object[] o = (Object[]) listEnrol.get(i);
                    Long id = null;
                    String enrol = null;
                    String name = null;
                    if (o[0] != null) {
                        id = (Long) o[0];
                    }
                    if (o[1] != null) {
                        enrol = (String) o[1];
                    }
                    if (o[2] != null) {
                        name = (String) o[2];
                    }
                    if (!Param.temValor(name)) {
                        name = enrol;
                    }
                    item[i] = new SelectItem(id, name);
                }
            } else {
                item = new SelectItem[0];
            }
        } else {
            item = new SelectItem[0];
        }
        setItemEnrol(item);
    }

    /**
     * Same row handling as initItemEnrol() for an explicit course id, without the portal version
     * check.
     */
    public void initItemEnrol(Long idCourse) {
        SelectItem[] item = new SelectItem[0];
        List listEnrol = localEjb.getMdlEnrol().getMethodByCourse(idCourse);
        if (listEnrol != null) {
            item = new SelectItem[listEnrol.size()];
            for (int i = 0; i < listEnrol.size(); i++) {
                Object[] o = (Object[]) listEnrol.get(i);
                Long id = null;
                String enrol = null;
                String name = null;
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    enrol = (String) o[1];
                }
                if (o[2] != null) {
                    name = (String) o[2];
                }
                if (!Param.temValor(name)) {
                    name = enrol;
                }
                item[i] = new SelectItem(id, name);
            }
        } else {
            item = new SelectItem[0];
        }
        setItemEnrol(item);
    }

    /*Inicio - CHECK_BOX*/
    public void selectAllCheckBox() {
        // Selects only the courses on the current page. getXY sizes the window for the list, and X
        // and Y are inclusive indexes into list, as the <= bound shows. Entries outside the page
        // keep their state.
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlCourse s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Clears every course in list, not only the page, by storing false for each id; a null list
     * leaves the map untouched.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourse s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
        }
    }

    /**
     * Makes dto the first checked course in the map's iteration order, which follows the HashMap
     * and not the list order. With nothing checked, dto is unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Scans list linearly for a matching id; when none matches, dto keeps its previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourse v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Rebuilds listAux from the checked ids. setDto(Long) leaves dto unchanged when an id is
     * missing from list, so the id comparison stops a stale dto from being added again. As a side
     * effect, dto ends as the last course found.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlCourse>());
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
     * Drops all check-box state by replacing the map, unlike unselectAllCheckBox, which stores
     * false values.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the ids whose stored value is true, in HashMap iteration order.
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

    /**
     * Same selection as getIdItemCheckBoxSelected, stored into ids instead of returned.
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
        setIds(l);
    }

    /*Fim - CHECK_BOX*/
    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlCourse>());
    }

    /**
     * Connects lazily when no factory exists yet, then asks the facade of the current type; with
     * neither type it returns false.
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
     * Saves dto through the facade and returns null, so JSF stays on the same view.
     */
    public String editar() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(getDto());
        }
        return null;
    }

    /**
     * Returns null when the connection type is neither local nor remote.
     */
    public GmoodleMdlCourse find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlCourse r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * @param request
     * @param portal
     * @param course
     * @return l.get(0)-(Boolean) vinda da url, l.get(1)-(GmoodleMdlCourse) curso
     * encontrado
     * @throws Exception
     */
    public List findComeFromMoodle(HttpServletRequest request, GmoodlePortal portal, Long course) throws Exception {
        // The result's first entry is the flag (false here), followed by the course found. With
        // dataBase 10 the course is looked up by the local id formed by writing the portal id and
        // the course id side by side, e.g. portal 3 and course 15 give 315. With 20, dto is
        // rebuilt with that id, the portal and idCourse, and the course is fetched from the
        // portal's database.
        boolean r = false;
        List l = new ArrayList();
        l.add(new Boolean(r));
        if (r) {
            l.add(new GmoodleMdlCourse());
        } else {
            if (getDataBase() == 10) {
                l.add(find(new Long(portal.getId() + "" + course)));
            } else if (getDataBase() == 20) {
                initDto();
                getDto().setIdPortal(portal);
                getDto().setId(new Long(portal.getId() + "" + course));
                getDto().setIdCourse(course);
                l.add(findRemoteById());
            }
        }
        return l;
    }

    /**
     * Like editar, but saves the given course instead of dto.
     */
    public void edit(GmoodleMdlCourse o) throws Exception {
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
     * Runs the facade search with the filter as given, including any paging window it carries.
     */
    public List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Counts the rows the same filter would return, for paging.
     */
    public Long searchCount(GmoodleMdlCourseDTOP pesq) throws Exception {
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
     * Hands an open statement on the portal's database to the facade, which runs the query there.
     * The caller owns the statement and closes it, as pesquisar does in its finally block.
     */
    public List<GmoodleMdlCourse> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Count counterpart of searchRemote, run over the caller's statement.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception {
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
     * Delete All records by IdPortal
     *
     * @param idPortal
     * @return
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
        // Returns the count reported by the facade, or 0 when the connection type is neither local
        // nor remote.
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
     * Prepares the course detail page for dto and forwards to it. Groups and their members load
     * before the enrollment search, so that search is already limited to the selected group.
     * initEnableMention runs before initEnableMentionLaunch, which reads its result. The
     * user-field, grouping and role beans are scoped to the course's portal and placed in the
     * request for the page.
     */
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        initDtoCollection();
        getGrupoItem();
        initItemEnrol();
        getMatricula();
        initEnableMention();
        initEnableMentionLaunch();

        // Grouping choices are limited to the 'mdl_user' type.
        List groupingTypes = new ArrayList();
        groupingTypes.add("mdl_user");
        initGrouping(groupingTypes);

        MdlUserInfoFieldBean mdlUserInfoField = GestorRequest.getMdlUserInfoField();
        mdlUserInfoField.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlUserInfoField.pesquisar();
        mdlUserInfoField.initMitem(mdlUserInfoField.getList());
        HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);

        MdlRoleBean mdlRole = GestorRequest.getMdlRole();
        mdlRole.initItem(getDto().getIdPortal().getId());
        HttpRequest.setRequest("mdlRole", mdlRole);

        JSF.forward("/curso/detalhe.jsf");
        return null;
    }

    /**
     * Loads grouping options of the given types and stores the bean in the request under
     * 'grouping'.
     */
    public void initGrouping(List types) throws Exception {
        GroupingBean groupingBean = GestorRequest.getGrouping();
        groupingBean.initItem(types);
        HttpRequest.setRequest("grouping", groupingBean);
    }

    /**
     * For dataBase 10, refreshes the local copy of dto from the portal's database. The remote row
     * replaces dto, gets the current time as timebackup and is saved through the facade.
     * findRemoteById returns an empty course when it finds no single match, hence the id check.
     */
    public void updateImport() throws Exception {
        if (getDataBase() == 10) {
            GmoodleMdlCourse r = findRemoteById();
            if (r != null && r.getId() != null) {
                setDto(r);
                getDto().setTimebackup(new Date());
                edit(getDto());
            }
        }
    }

    /**
     * Validates the grade-tab filters and returns true when a message was added, which makes the
     * caller abort the search. The final-grade rule stops at its first error. The three date rules
     * that follow all run, so every date error is reported.
     */
    public boolean criticaSearchAvaliacao(MdlRoleAssignmentsBean mdlRoleAssignments) {
        boolean r = false;
        // In the advanced grade search the form's components carry an 'AS' suffix, so messages
        // must target ids such as 'formDetalhe:filterGradeOmAS'.
        String idComponentPrefix = "";
        if (isGradeAdvancedSearch()) {
            idComponentPrefix = "AS";
        }
        //VALOR_NOTA
        if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() != null) {
            // Operators other than 7 take one value: X is required, and a leftover Y is cleared so
            // it cannot reach the query.
            if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador().intValue() != 7) {
                if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() == null) {
                    r = true;
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:filterGradeOm" + idComponentPrefix, "msgDefineNotaFiltro");
                    return r;
                }
                if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() != null) {
                    mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(null);
                }
            } else if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador().intValue() == 7) {
                // Operator 7 takes a range: both ends are required and X must not exceed Y, so X 8
                // with Y 5 is rejected.
                if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() == null || mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() == null) {
                    r = true;
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:filterGradeOm" + idComponentPrefix, "msgDefine2NotaFiltro");
                    return r;
                } else if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX().doubleValue() > mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY().doubleValue()) {
                    r = true;
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:filterGradeOm" + idComponentPrefix, "msg2NotaFiltroMenor");
                    return r;
                }
            }
        } else {
            if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() != null || mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorY() != null) {//se os valores são diferentes de nulos e o operador é nulo exibir mensagem de erro
                r = true;
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:filterGradeOm", "msgSelecOperador");
                return r;
            }
            // With no operator, both values are cleared and the grade filter is off.
            mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorX(null);
            mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(null);
        }

        // When a grade operator or value is set and the mode is still 30 (all enrollments), the
        // mode switches to 10 so the grade search applies the filter. A mode already at 10 or 20
        // is kept.
        if (getRecordDataFilter() == 30) {
            if (mdlRoleAssignments.getDtopGrade().getFinalgrade().getOperador() != null || mdlRoleAssignments.getDtopGrade().getFinalgrade().getValorX() != null) {
                setRecordDataFilter(10);
            }
        }

        // Each date filter needs its operator and first date together, and operator 7 also needs
        // the second date.
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null && mdlRoleAssignments.getDtop().getTimestart().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timestart1" + idComponentPrefix, "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() == null && mdlRoleAssignments.getDtop().getTimestart().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimestart" + idComponentPrefix, "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null && mdlRoleAssignments.getDtop().getTimestart().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimestart().getDataX() == null || mdlRoleAssignments.getDtop().getTimestart().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timestart2" + idComponentPrefix, "msgSelecPeriodoDefineData");
            r = true;
        }

        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null && mdlRoleAssignments.getDtop().getTimeend().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeend1" + idComponentPrefix, "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() == null && mdlRoleAssignments.getDtop().getTimeend().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimeend" + idComponentPrefix, "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null && mdlRoleAssignments.getDtop().getTimeend().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimeend().getDataX() == null || mdlRoleAssignments.getDtop().getTimeend().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeend2" + idComponentPrefix, "msgSelecPeriodoDefineData");
            r = true;
        }

        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeUpdateStatus1" + idComponentPrefix, "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() == null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimeend" + idComponentPrefix, "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() == null || mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeUpdateStatus2" + idComponentPrefix, "msgSelecPeriodoDefineData");
            r = true;
        }

        return r;
    }

    /**
     * Request entry point for the grade tab. It validates first and, on any error, returns null
     * with the messages, so the page shows them without searching. The results are stored back in
     * the request under 'mdlGrade' and 'mdlGradeItems'.
     */
    public String searchAvaliacao() throws Exception {
        refreshRequest();

        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
        if (criticaSearchAvaliacao(mdlRoleAssignments)) {
            return null;
        }

        MdlGradeBean mdlGrade = GestorRequest.getGrade();
        mdlGradeItems = searchAvaliacao(mdlRoleAssignments, mdlGradeItems, mdlGrade);
        HttpRequest.setRequest("mdlGrade", mdlGrade);
        HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
        return null;
    }

    /**
     * Runs the grade-tab searches in dependency order: enrollments first, then grade items (sorted
     * by GMdlGradeItemsBean.ordenarNotaFinal and indexed into mgradeitem), then grade letters when
     * the items display them, then the grades, indexed into mgrade. It returns the grade-items
     * bean so callers can store it; the grade bean is filled in place.
     */
    public MdlGradeItemsBean searchAvaliacao(MdlRoleAssignmentsBean mdlRoleAssignments, MdlGradeItemsBean mdlGradeItems, MdlGradeBean mdlGrade) throws Exception {

        mdlRoleAssignments = searchMatriculaAlunoNota(mdlRoleAssignments);
        mdlGradeItems.setIdGrupo(getIdGrupo());
        mdlGradeItems.setDataBase(getDataBase());
        mdlGradeItems.getDtop().setIdPortal(getDto().getIdPortal().getId());
        // The course key differs by source: dataBase 10 uses the local id and 20 the portal's own
        // idCourse. The same switch recurs throughout this class.
        if (getDataBase() == 10) {
            mdlGradeItems.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGradeItems.getDtop().setCourse(getDto().getIdCourse());
        }
        mdlGradeItems.setPesquisarInstancia(true);
        mdlGradeItems.pesquisar();
        if (mdlGradeItems.getList() != null) {
            mdlGradeItems.setList(GMdlGradeItemsBean.ordenarNotaFinal(mdlGradeItems.getList()));
        }
        //Map -> (Long)idMdlGradeItems,gmoodleMdlGradeItems
        initMgradeItem(mdlGradeItems.getList());
        if (GradeUtil.checkConfigDisplayLetters(mdlGradeItems.getList(), getDto().getId())) {
            setListLetters(GradeUtil.getLetters(getRequest(), getDto().getIdPortal(), getDataBase(), getDto().getId()));
        }
        mdlGrade.setDataBase(getDataBase());
        mdlGrade.getDtop().setIdPortal(getDto().getIdPortal().getId());
        // Grades are limited to the selected group's members; null means all users.
        mdlGrade.getDtop().setUserids(getIdGrupoMembros());
        if (getDataBase() == 10) {
            mdlGrade.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGrade.getDtop().setCourse(getDto().getIdCourse());
        }
        mdlGrade.setPesquisarInstancia(true);
        if (getDataBase() == 10) {
            mdlGrade.pesquisar();
        } else if (getDataBase() == 20) {
            // For portals whose version orders before '1.9', grades are fetched one grade item at
            // a time over a single statement, with the item id, module and instance set for each
            // query.
            if (ChaveTree.getOrdem(getDto().getIdPortal().getVersao()) >= ChaveTree.getOrdem("1.9")) {
                mdlGrade.pesquisar();
            } else {
                List<GmoodleMdlGradeGrades> listGrade = new ArrayList<GmoodleMdlGradeGrades>();
                Connection con = null;
                Statement stm = null;
                if (mdlGradeItems.getList() != null) {
                    try {
                        con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                        stm = con.createStatement();
                        for (int i = 0; i < mdlGradeItems.getList().size(); i++) {
                            GmoodleMdlGradeItems o = mdlGradeItems.getList().get(i);
                            mdlGrade.getDtop().setItemid(o.getIdItem());
                            mdlGrade.getDtop().setModulo(o.getItemmodule());
                            mdlGrade.getDtop().setItemInstance(o.getIteminstance());
                            listGrade.addAll(mdlGrade.searchRemote(stm, getDto().getIdPortal(), mdlGrade.getDtop()));
                            // These per-item filters are cleared after each query so they do not
                            // carry into the next item or into later searches that use the same
                            // filter.
                            mdlGrade.getDtop().setItemid(null);
                            mdlGrade.getDtop().setModulo(null);
                            mdlGrade.getDtop().setItemInstance(null);
                        }
                    } catch (Exception e) {
                        // A failed remote query adds an error message and keeps the grades
                        // gathered before the failure. The statement and connection are closed in
                        // finally either way.
                        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe", "msgErroPesquisaRamota");
                        e.printStackTrace();
                    } finally {
                        if (stm != null) {
                            stm.close();
                        }
                        if (con != null) {
                            con.close();
                        }
                    }
                }
                mdlGrade.setList(listGrade);
            }

        }
        //Map -> (String)iditemcurso/idUser,double Grade
        initMgrade(mdlGrade.getList());
        return mdlGradeItems;
    }

    /**
     * Opens the grade tab. It reads the grade display type, loads enrollments with grades, and
     * then searches grades starting from fresh grade-item and grade beans stored in the request.
     * The report view is then rebuilt for the grade report key, so its enabled columns, custom
     * user fields, their values per user and the enrol names match this course. Finally the report
     * column configuration is placed in the request.
     */
    public void getAvaliacao() throws Exception {
        refreshRequest();
        setLayoutDetalheTab("GRADE_ITEM");

        initGradeDisplayTypeSistem();
        getMatriculaAlunoNota();

        MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(1);
        mdlGradeItems.setIdCourse(getDto().getId());
        HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
        MdlGradeBean mdlGrade = new MdlGradeBean(1);
        HttpRequest.setRequest("mdlGrade", mdlGrade);
        searchAvaliacao();

        reportView.initColumnsTableEnable("gmoodle_mdl_course_grade_item_detail_general", getDto().getIdPortal().getEntity(), getDto().getIdPortal().getId());
        reportView.initColumnsTableNameMdlUserInfoField("gmoodle_mdl_course_grade_item_detail_general", getDto().getIdPortal().getId());
        reportView.initColumnsTableMdlUserInfoField(getDto().getIdPortal().getId());
        reportView.initColumnsTableMdlUserInfoData(getDto().getIdPortal().getId(), getDto().getId());
        reportView.initColumnsTableMdlEnrol(getDto().getId());
        initItemsReportConfig();
    }

    /**
     * Counts the data columns of the grade workbook. Each enabled column counts once, except the
     * 'gradeitem' placeholder, which is replaced by one column per grade item; e.g. [id, fullname,
     * gradeitem] with 4 items gives 2 + 4 = 6. It returns 0 only when both lists are null, and
     * exportAvaliacao uses the result as the last column of the merged title.
     */
    public int getCountCell(List column, List<GmoodleMdlGradeItems> listGradeItems) {
        if ((column == null) & (listGradeItems == null)) {
            return 0;
        }
        int columnCount = 0;
        boolean hasItemGrade = false;
        if (column != null) {
            if (column.size() > 0) {
                columnCount = column.size();
                for (int j = 0; j < column.size(); j++) {
                    String c = (String) column.get(j);
                    if (c.equals("gradeitem")) {
                        hasItemGrade = true;
                        break;
                    }
                }
                if (hasItemGrade) {
                    columnCount--;
                }
            }
        }
        if (listGradeItems != null) {
            columnCount += listGradeItems.size();
        }
        return columnCount;
    }

    /**
     * Loads the map from user id to group name only when the 'group' column is enabled and a
     * course id is known; otherwise mgroupName keeps its previous content.
     */
    public void initMostrarGrupoExportRelatorio(List list) {
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                String column = (String) list.get(j);
                if (column.equals("group")) {
                    if (getDto() != null && getDto().getId() != null) {
                        setMgroupName(localEjb.getMdlGroupsMembers().getMapGroupNameByCourse(getDto().getId()));
                    }
                }
            }
        }
    }

    /**
     * Download action for the grade report. getAvaliacao rebuilds the grade data and report view,
     * and then the enrollment search is repeated with enableMaxRowBd switched on just around it.
     * The bean is fetched again afterwards, and the workbook is sent as xlsx named after the
     * course's full name.
     */
    public void exportAvaliacao() throws Exception {
        getAvaliacao();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.setEnableMaxRowBd(true);
        searchMatriculaAlunoNota();
        mdlRoleAssignments.setEnableMaxRowBd(false);
        mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
        ByteArrayOutputStream bout = exportAvaliacao(reportView, mdlRoleAssignments, mdlGradeItems);
        ResourceJsf.download(bout.toByteArray(), "xlsx", "Relatorio_nota_geral_curso_" + getDto().getFullname());
    }

    /**
     * Builds the workbook in memory: row 0 holds the course's full name, row 1 the column headers,
     * then one row per enrollment. Grade columns come from the grade-items bean's listAux, the
     * items chosen in the report configuration, while mgradeitem is rebuilt from the full list so
     * any item can be formatted. Closing a ByteArrayOutputStream has no effect, so the returned
     * bytes stay readable.
     */
    public ByteArrayOutputStream exportAvaliacao(ReportCourseView reportView, MdlRoleAssignmentsBean mdlRoleAssignments, MdlGradeItemsBean mdlGradeItems) throws Exception {
        String infoFilter = getDto().getFullname();
        Row row;
        Cell cell;
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet("Relatorio_nota_geral_curso_" + getDto().getShortname());
        CreationHelper createHelper = wb.getCreationHelper();
        // The header style uses a bold font and thin black borders on all four sides.
        XSSFCellStyle styleHead = wb.createCellStyle();
        Font fontHead = wb.createFont();
        fontHead.setBoldweight(Font.BOLDWEIGHT_BOLD);
        styleHead.setFont(fontHead);
        styleHead.setBorderBottom(CellStyle.BORDER_THIN);
        styleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        styleHead.setBorderLeft(CellStyle.BORDER_THIN);
        styleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        styleHead.setBorderRight(CellStyle.BORDER_THIN);
        styleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
        styleHead.setBorderTop(CellStyle.BORDER_THIN);
        styleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
        XSSFColor xssfColorHead = new XSSFColor(new Color(231, 230, 230));
        styleHead.setFillBackgroundColor(IndexedColors.YELLOW.getIndex());
        styleHead.setFillForegroundColor(IndexedColors.GREEN.getIndex());

        XSSFCellStyle styleInfoFilter = wb.createCellStyle();
        Font fontInfoFilter = wb.createFont();
        fontInfoFilter.setBoldweight(Font.BOLDWEIGHT_BOLD);
        styleInfoFilter.setFont(fontInfoFilter);

        XSSFCellStyle styleData = wb.createCellStyle();
        Font fontData = wb.createFont();
        styleData.setFont(fontData);
        styleData.setBorderBottom(CellStyle.BORDER_THIN);
        styleData.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        styleData.setBorderLeft(CellStyle.BORDER_THIN);
        styleData.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        styleData.setBorderRight(CellStyle.BORDER_THIN);
        styleData.setRightBorderColor(IndexedColors.BLACK.getIndex());
        styleData.setBorderTop(CellStyle.BORDER_THIN);
        styleData.setTopBorderColor(IndexedColors.BLACK.getIndex());

        // Date cells share the data border style and add a day/month/year format; the date-time
        // style below also adds hours, minutes and seconds.
        XSSFCellStyle styleDataDate = wb.createCellStyle();
        styleDataDate.setFont(fontData);
        styleDataDate.setBorderBottom(CellStyle.BORDER_THIN);
        styleDataDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDate.setBorderLeft(CellStyle.BORDER_THIN);
        styleDataDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDate.setBorderRight(CellStyle.BORDER_THIN);
        styleDataDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDate.setBorderTop(CellStyle.BORDER_THIN);
        styleDataDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDate.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));

        XSSFCellStyle styleDataDateTime = wb.createCellStyle();
        styleDataDateTime.setFont(fontData);
        styleDataDateTime.setBorderBottom(CellStyle.BORDER_THIN);
        styleDataDateTime.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDateTime.setBorderLeft(CellStyle.BORDER_THIN);
        styleDataDateTime.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDateTime.setBorderRight(CellStyle.BORDER_THIN);
        styleDataDateTime.setRightBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDateTime.setBorderTop(CellStyle.BORDER_THIN);
        styleDataDateTime.setTopBorderColor(IndexedColors.BLACK.getIndex());
        styleDataDateTime.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy hh:mm:ss"));

        initMgradeItem(mdlGradeItems.getList());
        List<GmoodleMdlGradeItems> listGradeItems = mdlGradeItems.getListAux();
        mdlGradeItems.setIdCourse(getDto().getId());
        int countCell = getCountCell(getReportView().getColumnsTableEnable(), listGradeItems);
        // Column names and the final-grade label are taken in Brazilian Portuguese, whatever the
        // session locale.
        Locale local = new Locale("pt", "BR");
        ReportColumnName reportColumnName = new ReportColumnName(local, "gmoodle_mdl_course_grade_item_detail_general");
        reportColumnName.addMdlUserFieldName(reportView.getListField());
        // Loads the enabled columns when the report view has none yet, as happens when it was
        // never initialised for this course.
        if (getReportView().getColumnsTableEnable() == null) {
            getReportView().initColumnsTableEnable("gmoodle_mdl_course_grade_item_detail_general", getDto().getIdPortal().getEntity(), getDto().getIdPortal().getId());
        }
        initMostrarGrupoExportRelatorio(getReportView().getColumnsTableEnable());
        int rownum = 0;
        int cellnum = 0;
        int contAVAbrev = 0;
        //LEGENDA
        row = sheet.createRow(rownum++);
        sheet.autoSizeColumn(1);
        // The title spans columns 0 to countCell of the first row.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, countCell));
        cell = row.createCell(0);
        cell.setCellValue(infoFilter);
        cell.setCellStyle(styleInfoFilter);

        row = sheet.createRow(rownum++);
        row.setRowStyle(styleHead);

        // In the header, the 'gradeitem' column expands to one heading per non-course item. The
        // course-type item, the final grade, is held back and written last under the 'notaFinal'
        // label, and the data rows follow the same order.
        for (int j = 0; j < getReportView().getColumnsTableEnable().size(); j++) {
            String column = getReportView().getColumnsTableEnable().get(j);
            if (column.equals("gradeitem")) {
                Long idNotaFinal = null;
                String key = null;
                for (int k = 0; k < listGradeItems.size(); k++) {
                    GmoodleMdlGradeItems gradeItem = listGradeItems.get(k);

                    if (gradeItem.getItemtype().equals("course")) {
                        idNotaFinal = gradeItem.getIdItem();
                    } else {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue(gradeItem.getItemname());
                        cell.setCellStyle(styleHead);
                    }
                }
                if (idNotaFinal != null) {
                    cell = row.createCell(cellnum++);
                    cell.setCellValue(Menssages.getString(local, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
                    cell.setCellStyle(styleHead);
                }
            } else {
                cell = row.createCell(cellnum++);
                cell.setCellValue(reportColumnName.getString(column));
                cell.setCellStyle(styleHead);
            }
        }
        if (mdlRoleAssignments.getList() != null) {
            for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
                GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
                row = sheet.createRow(rownum++);
                row.setRowStyle(styleData);
                // Each data row restarts at column 0 and writes one cell per enabled column,
                // several for 'gradeitem', blank when a value is missing, so values stay under
                // their headings.
                cellnum = 0;
                for (int j = 0; j < getReportView().getColumnsTableEnable().size(); j++) {
                    String column = getReportView().getColumnsTableEnable().get(j);
                    if (column.equals("id")) {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue(o.getIdAssignments().longValue());
                        cell.setCellStyle(styleData);
                    } else if (column.equals("fullname")) {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue(o.getUserid().getFirstname() + " " + Param.getVazio(o.getUserid().getLastname()));
                        cell.setCellStyle(styleData);
                    } else if (column.equals("email")) {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue(o.getUserid().getEmail());
                        cell.setCellStyle(styleData);
                    } else if (column.equals("city")) {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue(o.getUserid().getCity());
                        cell.setCellStyle(styleData);
                    } else if (column.equals("status")) {
                        cell = row.createCell(cellnum++);
                        if (o.getIdRoleAssignmentStatus() != null) {
                            cell.setCellValue(o.getIdRoleAssignmentStatus().getName());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } else if (column.equals("enrolmethod")) {
                        cell = row.createCell(cellnum++);
                        // Enrol-method names come from the report view's map, keyed by enrolid.
                        if (o.getEnrolid() != null) {
                            cell.setCellValue(getReportView().getColumnsTableMdlEnrol().get(o.getEnrolid()));
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } else if (column.equals("group")) {
                        cell = row.createCell(cellnum++);
                        // Users without a group get an empty cell.
                        if (getMgroupName().containsKey(o.getUserid().getId())) {
                            cell.setCellValue(getMgroupName().get(o.getUserid().getId()));
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } else if (column.equals("timestart")) {
                        cell = row.createCell(cellnum++);
                        // Dates are stored as date values so the date style formats them; a
                        // missing date becomes empty text.
                        if (o.getTimestart() != null) {
                            cell.setCellValue(o.getTimestart());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleDataDate);
                    } else if (column.equals("timeend")) {
                        cell = row.createCell(cellnum++);
                        if (o.getTimeend() != null) {
                            cell.setCellValue(o.getTimeend());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleDataDate);
                    } else if (column.equals("firstaccess")) {
                        cell = row.createCell(cellnum++);
                        if (o.getFirstaccess() != null) {
                            cell.setCellValue(o.getFirstaccess());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleDataDateTime);
                    } else if (column.equals("lastaccess")) {
                        cell = row.createCell(cellnum++);
                        if (o.getLastaccess() != null) {
                            cell.setCellValue(o.getLastaccess());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleDataDateTime);
                    } else if (column.equals("logcount")) {
                        cell = row.createCell(cellnum++);
                        if (o.getLogcount() != null) {
                            cell.setCellValue(o.getLogcount().longValue());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } else if (column.equals("timeaccess")) {
                        cell = row.createCell(cellnum++);
                        if (o.getTimeAccess() != null) {
                            // Access time is written as duration text from Data.getCronometro in
                            // the report locale.
                            cell.setCellValue(Data.getCronometro(o.getTimeAccess().longValue(), local));
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } else if (column.equals("mention")) {
                        cell = row.createCell(cellnum++);
                        if (o.getIdMencao() != null) {
                            cell.setCellValue(o.getIdMencao().getNome());
                        } else {
                            cell.setCellValue("");
                        }
                        cell.setCellStyle(styleData);
                    } //CUSTOMIZADO
                    else if (getReportView().getColumnsTableMdlUserInfoField().containsKey(column)) {
                        // Custom profile fields are looked up by the column name, a slash and the
                        // user's id.
                        cell = row.createCell(cellnum++);
                        String key = column + "/" + o.getUserid().getId();
                        cell.setCellValue(getReportView().getColumnsTableMdlUserInfoData().get(key));
                        cell.setCellStyle(styleData);
                    } else if (column.equals("gradeitem")) {
                        Long idNotaFinal = null;
                        String key = null;
                        for (int k = 0; k < listGradeItems.size(); k++) {
                            GmoodleMdlGradeItems gradeItem = listGradeItems.get(k);
                            // Grades are keyed by the item's idItem and the user's idUser,
                            // matching the keys initMgrade builds. getGrade returns the formatted
                            // grade, or null when none is stored.
                            key = gradeItem.getIdItem() + "/" + o.getUserid().getIdUser();
                            if (gradeItem.getItemtype().equals("course")) {
                                idNotaFinal = gradeItem.getIdItem();
                            } else {
                                cell = row.createCell(cellnum++);
                                cell.setCellValue(getGrade(key));
                                cell.setCellStyle(styleData);
                            }
                        }
                        // The final grade is written after the other items, mirroring the header.
                        if (idNotaFinal != null) {
                            key = idNotaFinal + "/" + o.getUserid().getIdUser();
                            cell = row.createCell(cellnum++);
                            cell.setCellValue(getGrade(key));
                            cell.setCellStyle(styleData);
                        }
                    } else {
                        cell = row.createCell(cellnum++);
                        cell.setCellValue("");
                        cell.setCellStyle(styleData);
                    }
                }
            }
        }
        // Auto-sizes columns 0 to cellnum - 1, where cellnum is the column count of the last row
        // written, or of the header row when there are no enrollments.
        for (int c = 0; c < cellnum; c++) {
            sheet.autoSizeColumn(c);
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        wb.write(bout);
        bout.close();
        return bout;
    }

    /**
     * Builds the same grade workbook without a JSF page. The display type comes from the portal's
     * 'grade_displaytype' configuration and is 1 unless that value is an integer. The grade bean
     * gets this bean's request with execFromJsp set, and searchAvaliacao fills the given beans
     * directly. The report configuration then sets listAux to the chosen grade columns before
     * export. dto must be a course with its portal.
     */
    public ByteArrayOutputStream getAvaliacaoForCronExport(MdlRoleAssignmentsBean mdlRoleAssignments, MdlGradeItemsBean mdlGradeItems) throws Exception {

        String rtext = localEjb.getMdlConfig().getValue(getDto().getIdPortal().getId(), "grade_displaytype");
        int gradeDisplay = 1;
        if (Param.isNumeroInt(rtext)) {
            gradeDisplay = Param.getNumeroInt(rtext);
        }
        setGradeDisplayTypeSistem(gradeDisplay);
        mdlRoleAssignments = searchMatriculaAlunoNota(mdlRoleAssignments);

        mdlGradeItems.setIdCourse(getDto().getId());
        MdlGradeBean mdlGrade = new MdlGradeBean(0);
        mdlGrade.setRequest(getRequest());
        mdlGrade.setExecFromJsp(true);
        mdlGrade.setDtop(new GmoodleMdlGradeGradesDTOP());
        searchAvaliacao(mdlRoleAssignments, mdlGradeItems, mdlGrade);
        reportView.initColumnsTableEnable("gmoodle_mdl_course_grade_item_detail_general", getDto().getIdPortal().getEntity(), getDto().getIdPortal().getId());
        reportView.initColumnsTableNameMdlUserInfoField("gmoodle_mdl_course_grade_item_detail_general", getDto().getIdPortal().getId());
        reportView.initColumnsTableMdlUserInfoField(getDto().getIdPortal().getId());
        reportView.initColumnsTableMdlUserInfoData(getDto().getIdPortal().getId(), getDto().getId());
        reportView.initColumnsTableMdlEnrol(getDto().getId());
        ConfReportBean confReportBean = new ConfReportBean();
        initItemsReportConfig(confReportBean, mdlGradeItems);
        return exportAvaliacao(reportView, mdlRoleAssignments, mdlGradeItems);
    }

    /**
     * Request variant that stores the column configuration under 'confReport' for the page.
     */
    public void initItemsReportConfig() throws Exception {
        MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
        ConfReportBean confReportBean = new ConfReportBean();
        confReportBean = initItemsReportConfig(confReportBean, mdlGradeItems);
        HttpRequest.setRequest("confReport", confReportBean);
    }

    /**
     * Offers every grade item as a report column, keyed by its id as text and named by itemname.
     * It reads this course's saved choice from the module configuration under
     * ReportKey.getCourseGradeItem and splits it on commas, so '12,5' selects items 12 and 5 in
     * that order. The choice is then applied to mdlGradeItems.
     */
    public ConfReportBean initItemsReportConfig(ConfReportBean confReportBean, MdlGradeItemsBean mdlGradeItems) throws Exception {

        confReportBean.setColumnSource(new ArrayList<String>());
        confReportBean.setColumnSelected(new ArrayList<String>());
        confReportBean.setMcolumnName(new HashMap<String, String>());
        String key = ReportKey.getCourseGradeItem(getDto().getId());
        confReportBean.setKey(key);
        List<GmoodleMdlGradeItems> listGradeItems = mdlGradeItems.getList();
        for (int k = 0; k < listGradeItems.size(); k++) {
            GmoodleMdlGradeItems gradeItem = listGradeItems.get(k);
            if (gradeItem != null) {
                if (gradeItem.getId() != null) {
                    confReportBean.getColumnSource().add(gradeItem.getId() + "");
                    confReportBean.getMcolumnName().put(gradeItem.getId() + "", gradeItem.getItemname());
                }
            }
        }
        String value = localEjb.getModuloConfText().get(getDto().getIdPortal().getEntity(), key);
        List lselected = Param.convertStringToList(value, ",");
        confReportBean.setColumnSelected(lselected);
        enableGradeItemReportConfig(mdlGradeItems, confReportBean);
        return confReportBean;
    }

    /**
     * Saves the column choice and reapplies it to the grade-items bean in the request.
     */
    public String updateItemsReportConfig() throws Exception {
        ConfReportBean confReportBean = GestorRequest.getConfReport();
        confReportBean.salvar();
        enableGradeItemReportConfig();
        return null;
    }

    public void enableGradeItemReportConfig() throws Exception {
        MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
        ConfReportBean confReportBean = GestorRequest.getConfReport();
        mdlGradeItems = enableGradeItemReportConfig(mdlGradeItems, confReportBean);
        HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
    }

    /**
     * Sets listAux to the chosen items in the saved order, skipping ids no longer present. With no
     * saved choice, listAux is the full list itself, the same object that getList returns.
     */
    public MdlGradeItemsBean enableGradeItemReportConfig(MdlGradeItemsBean mdlGradeItems, ConfReportBean confReportBean) throws Exception {
        List<GmoodleMdlGradeItems> listGradeItems = mdlGradeItems.getList();
        mdlGradeItems.setListAux(new ArrayList<GmoodleMdlGradeItems>());
        if (confReportBean.getColumnSelected().size() != 0) {
            Map<String, GmoodleMdlGradeItems> m = new HashMap<String, GmoodleMdlGradeItems>();
            for (int k = 0; k < listGradeItems.size(); k++) {
                GmoodleMdlGradeItems gradeItem = listGradeItems.get(k);
                m.put(gradeItem.getId() + "", gradeItem);
            }
            for (int i = 0; i < confReportBean.getColumnSelected().size(); i++) {
                String v = confReportBean.getColumnSelected().get(i);
                if (m.containsKey(v)) {
                    mdlGradeItems.getListAux().add(m.get(v));
                }
            }
        } else {
            mdlGradeItems.setListAux(mdlGradeItems.getList());
        }
        return mdlGradeItems;
    }

    /**
     * Null entries are skipped, and a repeated idItem keeps the last item. A null list gives an
     * empty map, so later lookups find nothing instead of failing.
     */
    public void initMgradeItem(List<GmoodleMdlGradeItems> list) {
        Map<Long, GmoodleMdlGradeItems> mgradeitem = new HashMap<Long, GmoodleMdlGradeItems>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGradeItems o = list.get(i);
                if (o != null) {
                    mgradeitem.put(o.getIdItem(), o);
                }
            }
        }
        setMgradeitem(mgradeitem);
    }

    /**
     * The key joins the grade item's idItem and the user's idUser with '/', so item 9 and user 120
     * give '9/120'. The stored value is finalgrade, which may be null, in which case getGrade
     * shows nothing.
     */
    public void initMgrade(List<GmoodleMdlGradeGrades> list) {
        Map<String, Double> mgrade = new HashMap<String, Double>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGradeGrades o = list.get(i);
                String chave = o.getItemid().getIdItem() + "/" + o.getUserid().getIdUser();
                mgrade.put(chave, o.getFinalgrade());
            }
        }
        setMgrade(mgrade);
    }

    /**
     * Resets the filter of each request bean used by the detail tabs and stores each bean back, so
     * the course being opened starts from cleared filters. The enrollment access mode returns to
     * 0.
     */
    public void limparDtopRequest() throws Exception {
        refreshRequest();

        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        setRequest(getRequest());
        mdlRoleAssignments.setRequest(getRequest());
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setAcesso(0);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);

        MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
        mdlForum.initDtop();
        HttpRequest.setRequest("mdlForum", mdlForum);

        MdlGroupsBean mdlGroup = GestorRequest.getMdlGroups(1);
        mdlGroup.initDtop();
        HttpRequest.setRequest("mdlGroups", mdlGroup);

        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
        mdlCourseModules.initDtop();
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);

        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections(1);
        mdlCourseSections.initDtop();
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);

        PortalBean portal = GestorRequest.getPortal(1);
        portal.initDtop();
        HttpRequest.setRequest("portal", portal);

        MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
        mdlUser.initDtop();
        HttpRequest.setRequest("mdlUser", mdlUser);

        MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems(1);
        mdlGradeItems.initDtop();
        HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);

        MdlGroupsBean mdlGroups = GestorRequest.getMdlGroups(1);
        mdlGroups.initDtop();
        HttpRequest.setRequest("mdlGroups", mdlGroups);

    }

    /**
     * Validates the enrollment-tab filters and returns true when any message was added. A custom
     * period (dataPersonalizado 1) needs both dates, reported on 'dataAcessof1' in the advanced
     * search and on 'dataAcessof' otherwise. The date rules then mirror those of
     * criticaSearchAvaliacao without the component suffix, and all of them run.
     */
    public boolean criticaSearchMatricula(MdlRoleAssignmentsBean mdlRoleAssignments) {
        boolean r = false;
        if (mdlRoleAssignments.getDataPersonalizado() != null && mdlRoleAssignments.getDataPersonalizado().intValue() == 1) {
            if (mdlRoleAssignments.getData1() == null || mdlRoleAssignments.getData2() == null) {
                String idComponent = "dataAcessof";
                if (isAdvancedSearch()) {
                    idComponent = "dataAcessof1";
                }
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:" + idComponent, "msgSelecPeriodoDefineData");
                r = true;
            }
        }

        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null && mdlRoleAssignments.getDtop().getTimestart().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timestart1", "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() == null && mdlRoleAssignments.getDtop().getTimestart().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimestart", "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimestart().getOperador() != null && mdlRoleAssignments.getDtop().getTimestart().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimestart().getDataX() == null || mdlRoleAssignments.getDtop().getTimestart().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timestart2", "msgSelecPeriodoDefineData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null && mdlRoleAssignments.getDtop().getTimeend().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeend1", "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() == null && mdlRoleAssignments.getDtop().getTimeend().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimeend", "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeend().getOperador() != null && mdlRoleAssignments.getDtop().getTimeend().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimeend().getDataX() == null || mdlRoleAssignments.getDtop().getTimeend().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeend2", "msgSelecPeriodoDefineData");
            r = true;
        }

        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() == null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeUpdateStatus1", "definaData");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() == null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() != null) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:operadorTimeend", "selecioneOperador");
            r = true;
        }
        if (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador() != null && mdlRoleAssignments.getDtop().getTimeUpdateStatus().getOperador().intValue() == 7 && (mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataX() == null || mdlRoleAssignments.getDtop().getTimeUpdateStatus().getDataY() == null)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:timeUpdateStatus2", "msgSelecPeriodoDefineData");
            r = true;
        }

        return r;
    }

    /**
     * Searches the enrollment tab in one of two ways, chosen by the bean's acesso value. 0 runs
     * the plain enrollment search on dtop; any other value runs the activity search on
     * dtopActivity. In both, the user filter is the group's members and the course key follows
     * dataBase. Export settings from the request parameters are applied just before the search.
     */
    public String searchMatricula() throws Exception {
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(getDataBase());
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.setEnableMaxRowBd(isEnableMaxRowBd());
        if (criticaSearchMatricula(mdlRoleAssignments)) {
            return null;
        }

        if (mdlRoleAssignments.getAcesso() == 0) {
            mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getIdCourse());
            }

            // The plain search clears the user exclusion list and the custom access period, so
            // values left on the same bean by other searches are not applied here.
            mdlRoleAssignments.getDtop().setUserSyncronized(false);
            mdlRoleAssignments.getDtop().setUserIdsNot(null);
            mdlRoleAssignments.setData1(null);
            mdlRoleAssignments.setData2(null);
            mdlRoleAssignments.setDataPersonalizado(0);
            exportReporterRoleAssignments(mdlRoleAssignments);
            mdlRoleAssignments.pesquisar();
        } else {
            mdlRoleAssignments.getDtopActivity().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getIdCourse());
            }
            mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
            //TO CRITERIA

            mdlRoleAssignments.getDtopActivity().setRoleid(mdlRoleAssignments.getDtop().getRoleid());

            mdlRoleAssignments.getDtopActivity().setUserName(mdlRoleAssignments.getDtop().getUserName());
            mdlRoleAssignments.getDtopActivity().setUserEmail(mdlRoleAssignments.getDtop().getUserEmail());
            mdlRoleAssignments.getDtopActivity().setUserCity(mdlRoleAssignments.getDtop().getUserCity());

            mdlRoleAssignments.getDtopActivity().setIdStatus(mdlRoleAssignments.getDtop().getIdStatus());
            mdlRoleAssignments.getDtopActivity().setIdMencao(mdlRoleAssignments.getDtop().getIdMencao());

            mdlRoleAssignments.getDtopActivity().setTimestart(mdlRoleAssignments.getDtop().getTimestart());
            mdlRoleAssignments.getDtopActivity().setTimeend(mdlRoleAssignments.getDtop().getTimeend());

            mdlRoleAssignments.getDtopActivity().setTimeUpdateStatus(mdlRoleAssignments.getDtop().getTimeUpdateStatus());

            mdlRoleAssignments.getDtopActivity().setGroupingFilter(mdlRoleAssignments.getDtop().getGroupingFilter());
            mdlRoleAssignments.getDtopActivity().setGroupingFilterUser(mdlRoleAssignments.getDtop().getGroupingFilterUser());

            mdlRoleAssignments.getDtopActivity().setModule(mdlRoleAssignments.getDtop().getModule());
            mdlRoleAssignments.getDtopActivity().setAction(mdlRoleAssignments.getDtop().getAction());
            mdlRoleAssignments.getDtopActivity().setMdlStatus(mdlRoleAssignments.getDtop().getMdlStatus());
            mdlRoleAssignments.getDtopActivity().setMethodPlugin(mdlRoleAssignments.getDtop().getMethodPlugin());
            exportReporterRoleAssignments(mdlRoleAssignments);
            mdlRoleAssignments.pesquisarAtividade();
        }
        if (mdlRoleAssignments.getList() != null) {
            mdlRoleAssignments.getList().size();
        }

        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        return null;
    }

    /**
     * Starts the enrollment tab with a fresh bean in plain mode 0.
     */
    public void getMatricula() throws Exception {
        setLayoutDetalheTab("ROLE_ASS");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        mdlRoleAssignments.setAcesso(0);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchMatricula();
    }

    /**
     * Queries dataBase 10 whatever the current source, with gradebookrole set and the group's
     * members as the user filter.
     */
    public void searchRendimento() throws Exception {
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(10);
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
        mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlRoleAssignments.getDtop().setCourseId(getDto().getId());
        mdlRoleAssignments.getDtop().setGradebookrole(true);
        mdlRoleAssignments.getDtop().setUserSyncronized(false);
        mdlRoleAssignments.pesquisar();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    public void getRendimento() throws Exception {
        setLayoutDetalheTab("ICOME");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchRendimento();
    }

    /**
     * Same filter as searchRendimento, but pesquisarAgrupar returns grouped results.
     */
    public void searchRendimentoConsolidado() throws Exception {
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(10);
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
        mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlRoleAssignments.getDtop().setCourseId(getDto().getId());
        mdlRoleAssignments.getDtop().setGradebookrole(true);
        mdlRoleAssignments.getDtop().setUserSyncronized(false);
        mdlRoleAssignments.pesquisarAgrupar();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Starts the consolidated tab with item type 30 before searching.
     */
    public void getRendimentoConsolidado() throws Exception {
        setLayoutDetalheTab("ICOME_CONSOLIDATED");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        mdlRoleAssignments.setItemTipo(30);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchRendimentoConsolidado();
    }

    /**
     * Lists the course's groups for the group tab, with the course key chosen by dataBase.
     */
    public void searchGrupo() throws Exception {
        refreshRequest();
        MdlGroupsBean mdlGroup = GestorRequest.getMdlGroups();
        mdlGroup.setDataBase(getDataBase());
        mdlGroup.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlGroup.getDtop().setCourseid(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGroup.getDtop().setCourseid(getDto().getIdCourse());
        }
        mdlGroup.setPesquisarInstancia(true);
        mdlGroup.pesquisar();
        HttpRequest.setRequest("mdlGroups", mdlGroup);
    }

    public void getGrupo() throws Exception {
        refreshRequest();
        setLayoutDetalheTab("GROUP");
        MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
        HttpRequest.setRequest("mdlGroups", mdlGroup);
        searchGrupo();
    }

    /**
     * Loads the course's groups into a fresh bean for the group selector and records in
     * existeGrupo whether any exist. It then loads the selected group's members, which later tab
     * searches use as their user filter.
     */
    public void getGrupoItem() throws Exception {
        refreshRequest();
        MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
        mdlGroup.setDataBase(getDataBase());
        mdlGroup.initDtop();
        mdlGroup.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlGroup.getDtop().setCourseid(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlGroup.getDtop().setCourseid(getDto().getIdCourse());
        }
        mdlGroup.setPesquisarInstancia(true);
        mdlGroup.pesquisar();
        mdlGroup.initItem();
        // A course with a single group has that group preselected in the bean.
        if (mdlGroup.getList().size() == 1) {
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
     * idUser-> MENCAO
     */
    public void searchMatriculaAlunoNota() throws Exception {
        // Request wrapper: runs the search on the request's enrollment bean and stores the bean
        // back.
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments = searchMatriculaAlunoNota(mdlRoleAssignments);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

    }

    /**
     * Chooses the enrollment search by recordDataFilter. 30 runs the plain search, and 10 runs the
     * grade search with the form criteria copied into dtopGrade. 20 runs the grade search,
     * collects the users it found, then runs the plain search excluding them, leaving the
     * enrollments without a grade. The exclusion list is cleared first, so one left by an earlier
     * mode-20 run cannot narrow this search.
     */
    public MdlRoleAssignmentsBean searchMatriculaAlunoNota(MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception {
        refreshRequest();
        mdlRoleAssignments.getDtop().setUserIdsNot(null);
        if (getRecordDataFilter() == 30) {
            mdlRoleAssignments.setDataBase(getDataBase());
            mdlRoleAssignments.getDtop().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtop().setCourseId(getDto().getIdCourse());
            }
            //TO CRITERIA
            mdlRoleAssignments.getDtop().setRoleid(mdlRoleAssignments.getDtop().getRoleid());
            mdlRoleAssignments.getDtop().setGradebookrole(true);
            mdlRoleAssignments.setPesquisarInstancia(true);
            mdlRoleAssignments.getDtop().setUserSyncronized(false);
            mdlRoleAssignments.pesquisar();
        } else if (getRecordDataFilter() == 10 || getRecordDataFilter() == 20) {
            mdlRoleAssignments.getDtopGrade().setUserName(mdlRoleAssignments.getDtop().getUserName());
            mdlRoleAssignments.getDtopGrade().setIdStatus(mdlRoleAssignments.getDtop().getIdStatus());
            mdlRoleAssignments.getDtopGrade().setIdMencao(mdlRoleAssignments.getDtop().getIdMencao());
            mdlRoleAssignments.getDtopGrade().setTimestart(mdlRoleAssignments.getDtop().getTimestart());
            mdlRoleAssignments.getDtopGrade().setTimeend(mdlRoleAssignments.getDtop().getTimeend());
            mdlRoleAssignments.getDtopGrade().setGroupingFilter(mdlRoleAssignments.getDtop().getGroupingFilter());
            //GRADE
            mdlRoleAssignments.getDtopGrade().setTimeUpdateStatus(mdlRoleAssignments.getDtop().getTimeUpdateStatus());

            mdlRoleAssignments.getDtopGrade().setUserIds(getIdGrupoMembros());
            mdlRoleAssignments.getDtopGrade().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                mdlRoleAssignments.getDtopGrade().setCourseId(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlRoleAssignments.getDtopGrade().setCourseId(getDto().getIdCourse());
            }

            //TO CRITERIA
            mdlRoleAssignments.getDtopGrade().setRoleid(mdlRoleAssignments.getDtop().getRoleid());

            mdlRoleAssignments.getDtopGrade().setGradebookrole(true);
            mdlRoleAssignments.setPesquisarInstancia(true);
            mdlRoleAssignments.getDtopGrade().setUserSyncronized(false);
            mdlRoleAssignments.pesquisarGrade();
            if (getRecordDataFilter() == 20) {
                mdlRoleAssignments.setIds(new ArrayList<Long>());
                if (mdlRoleAssignments.getList() != null) {
                    for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
                        GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
                        // User ids are the local ids with dataBase 10 and the portal's idUser with
                        // 20, matching how each source keys users.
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
                    mdlRoleAssignments.getDtop().setCourseId(getDto().getId());
                } else if (getDataBase() == 20) {
                    mdlRoleAssignments.getDtop().setCourseId(getDto().getIdCourse());
                }
                //TO CRITERIA
                mdlRoleAssignments.getDtop().setRoleid(mdlRoleAssignments.getDtop().getRoleid());

                mdlRoleAssignments.getDtop().setGradebookrole(true);
                mdlRoleAssignments.setPesquisarInstancia(true);
                mdlRoleAssignments.getDtop().setUserSyncronized(false);
                mdlRoleAssignments.pesquisar();
            }
        }
        return mdlRoleAssignments;
    }

    /**
     * Starts the graded-enrollment list with a fresh bean in the request.
     */
    public void getMatriculaAlunoNota() throws Exception {
        refreshRequest();
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchMatriculaAlunoNota();
    }

    /**
     * Loads the course sections as select options without updating the list's extra information.
     */
    public void getSecaoItem() throws Exception {
        refreshRequest();
        MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(1);
        mdlCourseSections.setDataBase(getDataBase());
        mdlCourseSections.setAtulizarListInfoPesquisar(false);
        mdlCourseSections.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlCourseSections.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlCourseSections.getDtop().setCourse(getDto().getIdCourse());
        }
        mdlCourseSections.pesquisar();
        mdlCourseSections.initItem();
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);

    }

    /**
     * Applies the filters shared by the log tabs: group members, portal, course key by dataBase,
     * and the activity-name map. That map is built only while empty, because building it runs
     * getAtividade, which replaces the 'mdlCourseModules' request bean.
     */
    public void logFiltroPadrao() throws Exception {
        refreshRequest();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(getDataBase());
        mdlLog.getDtop().setUserIds(getIdGrupoMembros());
        if (mdlLog.getMcmidName().size() == 0) {
            mdlLog.setMcmidName(getMapNameAtividade());
        }
        if (getDataBase() == 10) {
            mdlLog.getDtop().setCourseId(getDto().getId());
        }
        if (getDataBase() == 20) {
            mdlLog.getDtop().setCourseId(getDto().getIdCourse());
        }
        mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Export settings are applied before pesquisar, so an export request uses the same search.
     */
    public void searchLog() throws Exception {
        refreshRequest();
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        exportReporterLog(mdlLog);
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
     * An unset item type (0) defaults to 60 before the grouped access search.
     */
    public void searchLogAcesso() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0) {
            mdlLog.setItemTipo(60);
        }
        int tp = mdlLog.getItemTipo();
        exportReporterLogAcesso(mdlLog);
        mdlLog.pesquisarAgrupar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLogAcesso() throws Exception {
        setLayoutDetalheTab("LOG_ACESSO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogAcesso();
    }

    /**
     * Item type 0 or 5 is replaced by 60 before the flow search.
     */
    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0 || mdlLog.getItemTipo() == 5) {
            mdlLog.setItemTipo(60);
        }
        int tp = mdlLog.getItemTipo();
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
     * An unset item type (0) defaults to 280 before the frequency search.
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
     * Uses the course's first and last access as the range. With a group selected, these are the
     * group's values that getGroupMembers copied in.
     */
    public void searchLogMaxFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void getLogMaxFreq() throws Exception {
        setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogMaxFreq();
    }

    /**
     * The format is set from the 'format' request parameter on every call. The filter text,
     * template and file name are set only when 'exportReporter' is true, with the editable
     * template when the format is editable.
     */
    public void exportReporterLog(MdlLogBean mdlLog) throws Exception {
        mdlLog.getFactoryReportOut().setFormat(getRequest().getParameter("format"));
        if (Param.getBoolean(getRequest().getParameter("exportReporter"))) {
            mdlLog.getFactoryReportOut().setFilter(mdlLog.getInfoReporter(30, getDto().getFullname(), getDto().getId()));
            if (mdlLog.getFactoryReportOut().isFormatEdit()) {
                mdlLog.getFactoryReportOut().setUrl("/reporter/jasperreporter/history_access/log/log_course_edit.jrxml");
            } else {
                mdlLog.getFactoryReportOut().setUrl("/reporter/jasperreporter/history_access/log/log_course.jrxml");
            }
            mdlLog.getFactoryReportOut().setFileName("log_curso");
        }
    }

    /**
     * Unlike exportReporterLog, this sets the filter text on every call and leaves the template to
     * the log bean.
     */
    public void exportReporterLogAcesso(MdlLogBean mdlLog) throws Exception {
        mdlLog.setExportReporter(Param.getBoolean(getRequest().getParameter("exportReporter")));
        mdlLog.getFactoryReportOut().setFormat(getRequest().getParameter("format"));
        mdlLog.getFactoryReportOut().setFilter(mdlLog.getInfoReporter(30, getDto().getFullname(), getDto().getId()));
    }

    /**
     * Chooses among eight templates by three conditions: editable format, mentions enabled for the
     * course, and acesso 20. For example, an editable format with mentions and acesso 20 selects
     * role_assignments_edit_mention_without_access.jrxml. The filter description is built from
     * dtop for acesso 0 and from dtopActivity otherwise.
     */
    public void exportReporterRoleAssignments(MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception {
        mdlRoleAssignments.setExportReporter(Param.getBoolean(getRequest().getParameter("exportReporter")));
        mdlRoleAssignments.getFactoryReportOut().setFormat(getRequest().getParameter("format"));
        if (Param.getBoolean(getRequest().getParameter("exportReporter"))) {
            MdlRoleAssignmentInfoReport infoRep = new MdlRoleAssignmentInfoReport();
            if (mdlRoleAssignments.getAcesso() == 0) {
                mdlRoleAssignments.getFactoryReportOut().setFilter(infoRep.get(mdlRoleAssignments.getDtop()));
            } else {
                mdlRoleAssignments.getFactoryReportOut().setFilter(infoRep.get(mdlRoleAssignments.getDtopActivity()));
            }
            if (mdlRoleAssignments.getFactoryReportOut().isFormatEdit()) {
                if (isEnableMention()) {
                    if (mdlRoleAssignments.getAcesso() == 20) {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_edit_mention_without_access.jrxml");
                    } else {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_edit_mention.jrxml");
                    }
                } else {
                    if (mdlRoleAssignments.getAcesso() == 20) {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_edit_without_access.jrxml");
                    } else {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_edit.jrxml");
                    }
                }
            } else {
                if (isEnableMention()) {
                    if (mdlRoleAssignments.getAcesso() == 20) {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_mention_without_access.jrxml");
                    } else {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_mention.jrxml");
                    }
                } else {
                    if (mdlRoleAssignments.getAcesso() == 20) {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments_without_access.jrxml");
                    } else {
                        mdlRoleAssignments.getFactoryReportOut().setUrl("/reporter/jasperreporter/role_assignments/course/role_assignments.jrxml");
                    }
                }
            }
            mdlRoleAssignments.getFactoryReportOut().setFileName("matricula_curso");
        }

    }

    /**
     * Lists the course's forums, with the course key chosen by dataBase.
     */
    public void searchForum() throws Exception {
        MdlForumBean mdlForum = GestorRequest.getMdlForum();
        mdlForum.setDataBase(getDataBase());
        mdlForum.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlForum.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlForum.getDtop().setCourse(getDto().getIdCourse());
        }
        mdlForum.setPesquisarInstancia(true);
        mdlForum.pesquisar();
        HttpRequest.setRequest("mdlForum", mdlForum);
    }

    public void getForum() throws Exception {
        setLayoutDetalheTab("FORUM");
        MdlForumBean mdlForum = new MdlForumBean(1);
        HttpRequest.setRequest("mdlForum", mdlForum);
        searchForum();
    }

    /**
     * Treats dataBase as the newly chosen source and reloads dto from it, or reverts the choice
     * with a message when the course is missing there. With 20, an empty result (null, no id, or
     * id 0) counts as missing, because findRemoteById returns an empty course when nothing
     * matches. On success the group id is converted, groups and members are reloaded, and the open
     * tab's search is rerun.
     */
    public String changeDataBase() throws Exception {
        if (getDataBase() == 20) {
            GmoodleMdlCourse r = findRemoteById();
            if (r == null || r.getId() == null || r.getId().longValue() == 0L) {
                setDataBase(10);
                if (getMensagem() != null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
                }
                return null;
            } else {
                setDto(r);
            }
        } else if (getDataBase() == 10) {
            if (!exist(getDto().getId())) {
                setDataBase(20);
                if (getMensagem() != null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseLocal");
                }
                return null;
            } else {
                // A course present locally is reloaded through the facade.
                setDto(find(getDto().getId()));
            }
        }
        getIdGroupByChangeDataBase();
        getGrupoItem();
        updateDtoByChangeDataBaseWhenHasGroup();
        initDtoCollection();
        initEnableMention();
        // Reruns the search of the open tab against the new source.
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (getLayoutDetalheTab().equals("GROUP")) {
            searchGrupo();
        } else if (getLayoutDetalheTab().equals("GRADE_ITEM")) {
            searchAvaliacao();
        } else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        } else if (getLayoutDetalheTab().equals("FORUM")) {
            searchForum();
        } else if (getLayoutDetalheTab().equals("SECAO")) {
            searchSecao();
        } else if (getLayoutDetalheTab().equals("ATIVIDADE")) {
            searchSecaoAtividade();
        }
        return null;
    }

    /**
     * Converts the selected group id between the two sources: dataBase 10 prefixes it with the
     * portal id and 20 strips that prefix. For example, portal 7 and group 42 become 742 for 10,
     * and 742 returns to 42 for 20. An id no longer than the prefix is kept as it is.
     */
    public void getIdGroupByChangeDataBase() {
        if (getIdGrupo() != null) {
            getIdGrupo().toString();
            if (getDataBase() == 10) {
                //na base local o id do grupo é prefixado pelo id do portal
                if (!(getIdGrupo().toString().startsWith(getDto().getIdPortal().getId() + ""))) {
                    setIdGrupo(new Long(getDto().getIdPortal().getId() + "" + getIdGrupo()));
                }
            } else if (getDataBase() == 20) {
                //na base remota o prefixo do id do portal é retirado
                if (getIdGrupo().toString().startsWith(getDto().getIdPortal().getId() + "")) {
                    int tamanhoIdPortal = (getDto().getIdPortal().getId() + "").length();
                    int tamanhoIdGrupo = (getIdGrupo() + "").length();
                    if (tamanhoIdGrupo > tamanhoIdPortal) {
                        setIdGrupo(new Long(getIdGrupo().toString().substring(tamanhoIdPortal, tamanhoIdGrupo)));
                    }
                }
            }
        }
    }

    /**
     * With a group selected, copies the group's access counters into dto so the course figures
     * show the group's. Both raaccesscount and useraccesscount take the group's useraccesscount,
     * and racount takes its usercount.
     */
    public void updateDtoByChangeDataBaseWhenHasGroup() throws Exception {
        if (getIdGrupo() != null) {
            MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
            if (getDataBase() == 10) {
                mdlGroup.setDto(mdlGroup.find(getIdGrupo()));
            } else if (getDataBase() == 20) {
                mdlGroup.getDto().setIdPortal(getDto().getIdPortal());
                mdlGroup.getDto().setIdGroup(getIdGrupo());
                mdlGroup.setDto(mdlGroup.findRemoteById());
            }
            getDto().setLogcount(mdlGroup.getDto().getLogcount());
            getDto().setFirstaccess(mdlGroup.getDto().getFirstaccess());
            getDto().setLastaccess(mdlGroup.getDto().getLastaccess());
            getDto().setUseraccesscount(mdlGroup.getDto().getUseraccesscount());
            getDto().setUseraccesscount(mdlGroup.getDto().getUseraccesscount());
            getDto().setRaaccesscount(mdlGroup.getDto().getUseraccesscount());
            getDto().setRacount(mdlGroup.getDto().getUsercount());
        }
    }

    /**
     * Loads the new group's members and reruns the open tab's search with them. On the grade tab,
     * the general detail report reruns the full grade search, while other report types let the
     * grade-items bean handle the change. The max-frequency info panel is refreshed too, because
     * it reads dto's access range, which depends on the group.
     */
    public String changeGroup() throws Exception {
        getGroupMembers();
        //SubMenu
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (getLayoutDetalheTab().equals("GRADE_ITEM")) {
            MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems(1);
            if (mdlGradeItems.getReportType().equals("mdl_grade_item_reporter_detail_general")) {
                searchAvaliacao();
            } else {
                mdlGradeItems.setIdGrupo(getIdGrupo());
                mdlGradeItems.changeGroup();
            }
        } else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        } else if (getLayoutDetalheTab().equals("FORUM")) {
            searchForum();
        } else if (getLayoutDetalheTab().equals("SECAO")) {
            searchSecao();
        } else if (getLayoutDetalheTab().equals("ATIVIDADE")) {
            searchSecaoAtividade();
        } else if (getLayoutDetalheTab().equals("ICOME")) {
            searchRendimento();
        } else if (getLayoutDetalheTab().equals("ICOME_CONSOLIDATED")) {
            searchRendimentoConsolidado();
        }
        //InfoPanel
        if (getLayoutInfoPanelBar().equals("FREQ_MAX_ACCESS")) {
            searchLogMaxFreq();
        }
        return null;
    }

    /**
     * With a group selected, loads the group (by local id for dataBase 10, by portal and idGroup
     * for 20), copies its counters and access time into dto when found, and collects its members'
     * user ids. Without a group, the member filter becomes null and dto is reloaded from its
     * source, which undoes counters copied from a group earlier.
     */
    public void getGroupMembers() throws Exception {
        if (getIdGrupo() != null) {
            MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
            mdlGroup.setDataBase(getDataBase());
            if (getDataBase() == 10) {
                mdlGroup.setDto(mdlGroup.find(getIdGrupo()));
            } else if (getDataBase() == 20) {
                mdlGroup.getDto().setIdPortal(getDto().getIdPortal());
                mdlGroup.getDto().setIdGroup(getIdGrupo());
                mdlGroup.setDto(mdlGroup.findRemoteById());
            }
            // A group that is not found leaves dto's counters untouched, but the member search
            // still runs.
            if (mdlGroup.getDto() != null) {
                getDto().setLogcount(mdlGroup.getDto().getLogcount());
                getDto().setFirstaccess(mdlGroup.getDto().getFirstaccess());
                getDto().setLastaccess(mdlGroup.getDto().getLastaccess());
                getDto().setUseraccesscount(mdlGroup.getDto().getUseraccesscount());
                getDto().setUseraccesscount(mdlGroup.getDto().getUseraccesscount());
                getDto().setRaaccesscount(mdlGroup.getDto().getUseraccesscount());
                getDto().setRacount(mdlGroup.getDto().getUsercount());
                getDto().setTimeAccess(mdlGroup.getDto().getTimeAccess());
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
            // The member list is rebuilt on every call, so a group change replaces the previous
            // members.
            setIdGrupoMembros(new ArrayList<Long>());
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
            if (getIdGrupoMembros().size() == 0) {//ids inexistentes para que o filtro de membros não retorne ninguém
                List l = new ArrayList();
                l.add(-1);
                l.add(-2);
                setIdGrupoMembros(l);
            }
        } else {
            // Null members means the tab searches apply no user filter.
            setIdGrupoMembros(null);
            if (getDataBase() == 20) {
                setDto(findRemoteById());
            } else if (getDataBase() == 10) {
                setDto(find(getDto().getId()));
            }
        }
    }

    /**
     * Only for dataBase 10: adds up the time spent in each section from the time recorded for each
     * of its activities. Sections are searched first when none are loaded. The module search
     * reuses the sections' custom period and role, so both cover the same window.
     */
    public void searchSecaoTimeAccess() throws Exception {
        if (getDataBase() == 10) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getList() == null || mdlCourseSections.getList().size() == 0) {
                mdlCourseSections = new MdlCourseSectionsBean(1);
                HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
                searchSecao();
                mdlCourseSections = GestorRequest.getMdlCourseSections();
            }
            MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
            mdlCourseModules.setDataBase(getDataBase());
            mdlCourseModules.setDataPersonalizado(mdlCourseSections.getDataPersonalizado());
            mdlCourseModules.setData1(mdlCourseSections.getData1());
            mdlCourseModules.setData2(mdlCourseSections.getData2());
            mdlCourseModules.getDtopLog().setRoleid(mdlCourseSections.getDtopLog().getRoleid());
            if ((getIdGrupo() != null) || (mdlCourseModules.getDataPersonalizado() != null)) {
                mdlCourseModules.setIdGrupoMembros(getIdGrupoMembros());
                mdlCourseModules.getDtopLog().setLogusers(getIdGrupoMembros());
                mdlCourseModules.getDtopLog().setCourse(getDto().getId());
                mdlCourseModules.setAtulizarListInfoPesquisar(true);
            } else {
                mdlCourseModules.setAtulizarListInfoPesquisar(false);
            }
            mdlCourseModules.getDtop().setIdPortal(getDto().getIdPortal().getId());
            mdlCourseModules.getDtop().setCourse(getDto().getId());
            mdlCourseModules.pesquisar();
            mdlCourseSections.setMtimeaccess(new HashMap<Long, Long>());
            if (mdlCourseModules.getList() != null) {
                for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
                    GmoodleMdlCourseModules dto = mdlCourseModules.getList().get(i);
                    // Module times are keyed 'portalId/idModule', and each time found is added to
                    // its section's total; e.g. modules with 300 and 120 in section 4 give section
                    // 4 a total of 420.
                    String chave = dto.getIdPortal().getId() + "/" + dto.getIdModule();
                    if (mdlCourseModules.getMtimeaccess().containsKey(chave)) {
                        Long valor = mdlCourseModules.getMtimeaccess().get(chave);
                        if (mdlCourseSections.getMtimeaccess().containsKey(dto.getSection().getId())) {
                            valor += mdlCourseSections.getMtimeaccess().get(dto.getSection().getId());
                        }
                        mdlCourseSections.getMtimeaccess().put(dto.getSection().getId(), valor);
                    }
                }
                mdlCourseSections.updateListWithTimeAccess();
                HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
            }
        }
    }

    /**
     * A group or a custom period switches on the log-based information update and passes the
     * members as log users; without either, the plain section list is used. Ends by computing the
     * time spent per section.
     */
    public void searchSecao() throws Exception {
        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
        mdlCourseSections.setDataBase(getDataBase());
        if ((getIdGrupo() != null) || (mdlCourseSections.getDataPersonalizado() != null)) {
            mdlCourseSections.setIdGrupoMembros(getIdGrupoMembros());
            mdlCourseSections.getDtopLog().setLogusers(getIdGrupoMembros());
            if (getDataBase() == 10) {
                mdlCourseSections.getDtopLog().setCourse(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlCourseSections.getDtopLog().setCourse(getDto().getIdCourse());
            }
            mdlCourseSections.setAtulizarListInfoPesquisar(true);
        } else {
            mdlCourseSections.setAtulizarListInfoPesquisar(false);
        }
        mdlCourseSections.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlCourseSections.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlCourseSections.getDtop().setCourse(getDto().getIdCourse());
        }
        mdlCourseSections.pesquisar();
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
        searchSecaoTimeAccess();
    }

    public void getSecao() throws Exception {
        setLayoutDetalheTab("SECAO");
        MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(1);
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
        searchSecao();
    }

    /**
     * Fetches every section in one query by raising the page size to the database maximum, then
     * restores this bean's normal size, so the list can be matched with all of its activities.
     */
    public void searchSecaoForListAtvidade() throws Exception {
        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
        mdlCourseSections.setDataBase(getDataBase());
        mdlCourseSections.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlCourseSections.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlCourseSections.getDtop().setCourse(getDto().getIdCourse());
        }
        //pegar tudo
        mdlCourseSections.getPaginacao().enableMaxRowBd();
        mdlCourseSections.getPaginacao().setRows(getPaginacao().getRowsDbMax());

        mdlCourseSections.pesquisar();

        mdlCourseSections.getPaginacao().setRows(getPaginacao().getRows());
        mdlCourseSections.getPaginacao().disableMaxRowBd();

        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
    }

    public void getSecaoForListAtvidade() throws Exception {
        MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(1);
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
        searchSecaoForListAtvidade();
    }

    /**
     * Same all-rows query as searchSecaoForListAtvidade, for the course's activities, with the
     * group or custom-period handling of searchSecao.
     */
    public void searchAtividade() throws Exception {
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        mdlCourseModules.setDataBase(getDataBase());
        if ((getIdGrupo() != null) || (mdlCourseModules.getDataPersonalizado() != null)) {
            mdlCourseModules.setIdGrupoMembros(getIdGrupoMembros());
            mdlCourseModules.getDtopLog().setLogusers(getIdGrupoMembros());
            if (getDataBase() == 10) {
                mdlCourseModules.getDtopLog().setCourse(getDto().getId());
            } else if (getDataBase() == 20) {
                mdlCourseModules.getDtopLog().setCourse(getDto().getIdCourse());
            }
            mdlCourseModules.setAtulizarListInfoPesquisar(true);
        } else {
            mdlCourseModules.setAtulizarListInfoPesquisar(false);
        }
        mdlCourseModules.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlCourseModules.getDtop().setCourse(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlCourseModules.getDtop().setCourse(getDto().getIdCourse());
        }
        //pegar tudo
        mdlCourseModules.getPaginacao().enableMaxRowBd();
        mdlCourseModules.getPaginacao().setRows(getPaginacao().getRowsDbMax());

        mdlCourseModules.pesquisar();

        mdlCourseModules.getPaginacao().setRows(getPaginacao().getRows());
        mdlCourseModules.getPaginacao().disableMaxRowBd();

        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
    }

    public void getAtividade() throws Exception {
        MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
        searchAtividade();
    }

    /**
     * Attaches to each section the activities whose section id matches, keeping the sections'
     * order and the activities' order within each section. Sections without activities get an
     * empty list, and the nested list replaces the sections bean's list in the request.
     */
    public void searchSecaoAtividade() throws Exception {

        searchSecaoForListAtvidade();
        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();

        searchAtividade();
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        List<GmoodleMdlCourseSections> ls = new ArrayList<GmoodleMdlCourseSections>();
        if (mdlCourseSections.getList() != null) {
            for (int i = 0; i < mdlCourseSections.getList().size(); i++) {
                GmoodleMdlCourseSections os = mdlCourseSections.getList().get(i);
                List<GmoodleMdlCourseModules> lm = new ArrayList<GmoodleMdlCourseModules>();
                if (mdlCourseModules.getList() != null) {
                    for (int j = 0; j < mdlCourseModules.getList().size(); j++) {
                        GmoodleMdlCourseModules om = mdlCourseModules.getList().get(j);
                        if (om.getSection().getId().longValue() == os.getId().longValue()) {
                            lm.add(om);
                        }
                    }
                }
                os.setGmoodleMdlCourseModulesCollection(lm);
                ls.add(os);
            }
        }
        mdlCourseSections.setList(ls);
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
    }

    public void getSecaoAtividade() throws Exception {
        setLayoutDetalheTab("ATIVIDADE");
        MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(1);
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
        MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
        searchSecaoAtividade();
    }

    /**
     * Maps module id to instance name. As a side effect it reruns the activity search, replacing
     * the 'mdlCourseModules' request bean.
     */
    public Map<Long, String> getMapNameAtividade() throws Exception {
        getAtividade();
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        Map<Long, String> m = new HashMap<Long, String>();
        for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
            GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i);
            m.put(o.getIdModule(), o.getInstanceName());
        }
        return m;
    }

    /*CONFIGLOCAL*/
    public void updateStatus(Long idStatus, Long idCurso) throws Exception {
        // Selects the course from list by id, sets its status by id only, or clears it when
        // idStatus is null, and saves the course.
        setDto(idCurso);
        if (idStatus != null) {
            GmoodleCourseStatus status = new GmoodleCourseStatus();
            status.setId(idStatus);
            getDto().setIdCourseStatus(status);
        } else {
            getDto().setIdCourseStatus(null);
        }
        editar();
    }

    /**
     * Handles a select whose value arrives as text: an empty value clears the status, and the
     * course id comes from the 'idCurso' request parameter.
     */
    public void updateStatusNew(ValueChangeEvent e) throws Exception {
        String idStatusAux = (String) e.getNewValue();
        Long idStatus = null;
        if (Param.temValor(idStatusAux)) {
            idStatus = new Long(idStatusAux);
        }
        Long idCurso = new Long(HttpRequest.getRequest().getParameter("idCurso"));
        updateStatus(idStatus, idCurso);
    }

    /**
     * Same as updateStatusNew for a select bound to a Long value.
     */
    public void updateStatusChange(ValueChangeEvent e) throws Exception {
        Long idStatus = (Long) e.getNewValue();
        Long idCurso = new Long(HttpRequest.getRequest().getParameter("idCurso"));
        updateStatus(idStatus, idCurso);
    }

    /**
     * Gives dto a placeholder status so the form has a status id to bind.
     */
    public void initForUpdateConfigLocal() throws Exception {
        if (getDto() != null) {
            if (getDto().getIdCourseStatus() == null) {
                getDto().setIdCourseStatus(new GmoodleCourseStatus());
            }
        }
    }

    /**
     * Turns the placeholder status back into null when no id was chosen and rejects an end date
     * before the start date. It then saves, repeats the list search, and refreshes the mention
     * flags and launch choices.
     */
    public String updateConfigLocal() throws Exception {
        if (getDto().getIdCourseStatus().getId() == null) {
            getDto().setIdCourseStatus(null);
        }
        if (getDto().getEnddate() != null && getDto().getStartdate() != null) {
            if (getDto().getEnddate().getTime() < getDto().getStartdate().getTime()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formLocalConfig", "dataFinalCursoNaoMenorInicio");
                return null;
            }
        }
        editar();
        pesquisar();
        initEnableMention();
        initMentionLaunchItem();
        return null;
    }

    /*CONFIGLOCAL*/
    /* AVALIACAO - MENCAO*/
    public GmoodleMdlGradeItems getItemForFinalGrade() throws Exception {
        // Returns the first course-type item, the final-grade item, found in mgradeitem. The map
        // is a HashMap, so with several such items the one returned is not fixed; the result is
        // null when the map is unset or holds none.
        if (getMgradeitem() == null) {
            return null;
        }
        Iterator it = getMgradeitem().entrySet().iterator();
        GmoodleMdlGradeItems item;
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            item = (GmoodleMdlGradeItems) pairs.getValue();
            if (item != null) {
                if (item.getItemtype().equals("course")) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Maps enrollment id to the user's grade for the given item, read from mgrade. Enrollments
     * without a user, an idUser or a stored grade are left out.
     */
    public Map<Long, Double> getIdGrade(Long item) throws Exception {
        Map<Long, Double> m = new HashMap<Long, Double>();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        if (mdlRoleAssignments.getList() == null) {
            return m;
        }
        for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
            GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
            if (o.getUserid() != null) {
                if (o.getUserid().getIdUser() != null) {
                    String chave = item + "/" + o.getUserid().getIdUser();
                    if (getMgrade().containsKey(chave)) {
                        Double grade = getMgrade().get(chave);
                        m.put(o.getId(), grade);
                    }
                }
            }
        }
        return m;
    }

    /**
     * Assigns mentions from final grades. It needs mgradeitem to hold the course-type item, as
     * built by searchAvaliacao, since that item's grademax and idItem drive the update. When the
     * database holds more enrollments than the loaded page, they are processed in blocks of
     * getMaxRegistroImportarPaginar rows (2500 by default). Processing stops with a message once
     * more than getMaxRegistroImportar updates (50000 by default) are counted. Ends by rerunning
     * the grade search.
     */
    public String updateMentionBath() throws Exception {
        GmoodleMdlGradeItems item = getItemForFinalGrade();
        Double maxgrade = item.getGrademax();
        //Buscar Menção
        List<GmoodleMencao> listMention = GradeUtil.getMention();
        Map<Long, Double> mgrade = getIdGrade(item.getIdItem());
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();

        int cont = 0;
        //Processar em duas ou +
        if (mdlRoleAssignments.getPaginacao().getRowsCountDb() > mdlRoleAssignments.getList().size()) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            if (getRecordDataFilter() == 30) {
                paginacao.initDb(mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop()));
            } else if (getRecordDataFilter() == 10 || getRecordDataFilter() == 20) {
                paginacao.initDb(mdlRoleAssignments.searchGradeCount(mdlRoleAssignments.getDtopGrade()));
            }
            // For each block, the paging window is set on both filters. Mode 30 fetches with the
            // plain filter, and modes 10 and 20 with the grade filter. For 20, the users found
            // with grades become the exclusion list, as in searchMatriculaAlunoNota.
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                mdlRoleAssignments.getDtop().setPaginarX(p.getX());
                mdlRoleAssignments.getDtop().setPaginarY(p.getY());
                mdlRoleAssignments.getDtopGrade().setPaginarX(p.getX());
                mdlRoleAssignments.getDtopGrade().setPaginarY(p.getY());
                if (getRecordDataFilter() == 30) {
                    mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
                } else if (getRecordDataFilter() == 10 || getRecordDataFilter() == 20) {
                    mdlRoleAssignments.setList(mdlRoleAssignments.searchGrade(mdlRoleAssignments.getDtopGrade()));
                    if (getRecordDataFilter() == 20) {//MATRICULAS_NAO_NOTAS
                        mdlRoleAssignments.setIds(new ArrayList<Long>());
                        if (mdlRoleAssignments.getList() != null) {
                            for (int j = 0; j < mdlRoleAssignments.getList().size(); j++) {
                                GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(j);
                                if (getDataBase() == 10) {
                                    mdlRoleAssignments.getIds().add(o.getUserid().getId());
                                } else if (getDataBase() == 20) {
                                    mdlRoleAssignments.getIds().add(o.getUserid().getIdUser());
                                }
                            }
                        }
                    }
                    mdlRoleAssignments.getDtop().setUserIdsNot(mdlRoleAssignments.getIds());
                }
                // Except in mode 10, the block is fetched again with the plain filter, which in
                // mode 20 now excludes the users that have grades.
                if (getRecordDataFilter() != 10) {
                    mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
                }
                cont += mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(), listMention, mgrade, maxgrade);
                // The running total, not the block count, is checked against the limit. With a
                // 50000 limit, 2500-row blocks and every row updated, the check trips in the 21st
                // block, at 52500 updates.
                if (cont > getConfGeral().getMaxRegistroImportar()) {
                    Object[] param = new Object[2];
                    param[0] = cont;
                    param[1] = paginacao.getRowsCountDb();
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmEditAutMention", "msgProcUpdateLimiRegistro", param);
                    return null;
                }
            }
        } else {
            cont = mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(), listMention, mgrade, maxgrade);
        }
        searchAvaliacao();
        return null;
    }

    /**
     * Turns the single date and its option into the list filter: option 10 sets it as the start
     * date and 20 as the end date, clearing the other. A missing date or option clears both; any
     * other option with a date leaves both as they were.
     */
    public void dateFilterProcess() {
        if (getDateFilter() != null && getDateFilterOption() != null) {
            if (getDateFilterOption().intValue() == 10) {
                getDtop().setStartdate(getDateFilter());
                getDtop().setEnddate(null);
            } else if (getDateFilterOption().intValue() == 20) {
                getDtop().setEnddate(getDateFilter());
                getDtop().setStartdate(null);
            }
        } else {
            getDtop().setStartdate(null);
            getDtop().setEnddate(null);
        }
    }

    /**
     * Searches the course list page by page, storing the paging window in the filter first.
     * dataBase 10 counts and searches through the facade. dataBase 20 requires a portal and
     * queries that portal's database over a single statement.
     */
    public String pesquisar() throws Exception {

        refreshRequest();

        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        dateFilterProcess();

        if (getDataBase() == 10) {
            this.getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
        } else if (getDataBase() == 20) {
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgSelecPortal");
                return null;
            }
            List idsLocal = getDtop().getIds();
            List categoriesLocal = getDtop().getCategories();
            // The portal's database uses its own ids, so the local id and category filters are
            // translated for the query and restored in finally. The stored filter therefore stays
            // in local ids for the next search.
            getDtop().setIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getIds(), getDtop().getIdPortal()));
            getDtop().setCategories(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCategories(), getDtop().getIdPortal()));
            // dto's portal decides which database is opened, so it is replaced by the filter's
            // portal when the two differ.
            if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }
            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                this.getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));
            } catch (Exception e) {
                // A failed remote query adds a message instead of passing the exception on.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgErroPesquisaRamota");
                e.printStackTrace();
            } finally {
                getDtop().setIds(idsLocal);
                getDtop().setCategories(categoriesLocal);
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
     * Runs the same steps as pesquisar.
     */
    public String pesquisarAux() throws Exception {
        refreshRequest();

        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        dateFilterProcess();

        if (getDataBase() == 10) {
            this.getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
        } else if (getDataBase() == 20) {
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgSelecPortal");
                return null;
            }
            List idsLocal = getDtop().getIds();
            List categoriesLocal = getDtop().getCategories();
            getDtop().setIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getIds(), getDtop().getIdPortal()));
            getDtop().setCategories(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCategories(), getDtop().getIdPortal()));
            if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }
            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                this.getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));
            } catch (Exception e) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgErroPesquisaRamota");
                e.printStackTrace();

            } finally {
                getDtop().setIds(idsLocal);
                getDtop().setCategories(categoriesLocal);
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

    /* Pesquisar GmoodleMdlCourse */
    public GmoodleMdlCourse findRemoteById() throws Exception {
        // Fetches dto's course from its portal's database by idCourse, clearing the id list that
        // initDtop fills from permissions and the session. It returns an empty course, not null,
        // unless exactly one row matches, and errors are only printed. The filter is rebuilt in
        // finally, so any list filter set before the call is lost.
        GmoodleMdlCourse r = new GmoodleMdlCourse();
        initDtop();
        getDtop().setIdCourse(getDto().getIdCourse());
        getDtop().setIds(null);
        Connection con = null;
        Statement stm = null;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlCourse> list = searchRemote(stm, getDto().getIdPortal(), getDtop());
            if (list != null) {
                if (list.size() == 1) {
                    r = list.get(0);
                }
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
     * Loads the enrollment by id, sets or clears its mention by id only, saves it, then reloads
     * the whole grade tab to show the change.
     */
    public void updateMencao(Long idMencao, Long idMatricula) throws Exception {

        MdlRoleAssignmentsBean mat = new MdlRoleAssignmentsBean();
        mat.setDto(mat.find(idMatricula));
        if (idMencao != null) {
            GmoodleMencao mencao = new GmoodleMencao();
            mencao.setId(idMencao);
            mat.getDto().setIdMencao(mencao);
        } else {
            mat.getDto().setIdMencao(null);
        }
        mat.editar();
        getAvaliacao();

    }

    /**
     * Text-valued variant: an empty value clears the mention, and the enrollment id is read from
     * the request parameter 'idMencao'.
     */
    public void updateMencaoNew(ValueChangeEvent e) throws Exception {
        String idMencaoAux = (String) e.getNewValue();
        Long idMencao = null;
        if (Param.temValor(idMencaoAux)) {
            idMencao = new Long(idMencaoAux);
        }
        Long idMatricula = new Long(HttpRequest.getRequest().getParameter("idMencao"));
        updateMencao(idMencao, idMatricula);
    }

    /**
     * Long-valued variant that reads the enrollment id from the same request parameter.
     */
    public void updateMencaoChange(ValueChangeEvent e) throws Exception {
        Long idMencao = (Long) e.getNewValue();
        Long idMatricula = new Long(HttpRequest.getRequest().getParameter("idMencao"));
        updateMencao(idMencao, idMatricula);
    }

    /**
     * Replaces each related collection of the course with an empty list; the detail tabs load
     * their rows through the other beans' searches.
     */
    public void initDtoCollection() {
        getDto().setGmoodleMdlForumCollection(new ArrayList<>());
        getDto().setGmoodleMdlForumDiscussionsCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeItemsCollection(new ArrayList<>());
        getDto().setGmoodleMdlLogCollection(new ArrayList<>());
        getDto().setGmoodleMdlResourceCollection(new ArrayList<>());
        getDto().setGmoodleMdlRoleAssignmentsCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseModulesCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseSectionsCollection(new ArrayList<>());
        getDto().setGmoodleMdlGroupsCollection(new ArrayList<>());
        getDto().setGmoodleAgendaCollection(new ArrayList<>());
        getDto().setGmoodleAgendaLogItemCollection(new ArrayList<>());
        getDto().setGmoodleMdlEnrolCollection(new ArrayList<>());
        getDto().setGmoodleMdlGradeCategoriesCollection(new ArrayList<>());
    }

    /**
     * Reads the grade display type for dto's portal and the current source; without a dto, the
     * previous value stays.
     */
    public void initGradeDisplayTypeSistem() throws Exception {
        if (getDto() != null) {
            setGradeDisplayTypeSistem(GradeUtil.getGradeDisplaySistemFromDataBase(getDto().getIdPortal(), getDataBase()));
        }
    }

    /**
     * Redirects the browser to the course list page of the application.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/curso/index.jsf");
    }

    /**
     * Carries filter values across the switch between the simple and advanced enrollment search.
     * Entering advanced moves the grouping id to the user grouping filter and the single status
     * into the status list. Leaving it moves the grouping id back and clears the status, city,
     * email, mention and deleted filters, with fresh operators for the start and end dates.
     */
    public void changeAdvancedSearch() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        if (isAdvancedSearch()) {
            if (mdlRoleAssignments != null) {
                if (mdlRoleAssignments.getDtop() != null) {
                    mdlRoleAssignments.getDtop().getGroupingFilterUser().setId(mdlRoleAssignments.getDtop().getGroupingFilter().getId());
                    mdlRoleAssignments.getDtop().getGroupingFilter().setId(null);
                    if (mdlRoleAssignments.getDtop().getIdStatus() != null) {
                        mdlRoleAssignments.getDtop().setIdsStatus(new ArrayList());
                        mdlRoleAssignments.getDtop().getIdsStatus().add(mdlRoleAssignments.getDtop().getIdStatus());
                        mdlRoleAssignments.getDtop().setIdStatus(null);
                    }
                }
            }
        } else {
            if (mdlRoleAssignments != null) {
                if (mdlRoleAssignments.getDtop() != null) {
                    mdlRoleAssignments.getDtop().getGroupingFilter().setId(mdlRoleAssignments.getDtop().getGroupingFilterUser().getId());
                    mdlRoleAssignments.getDtop().getGroupingFilterUser().setId(null);
                    mdlRoleAssignments.getDtop().setIdStatus(null);
                    mdlRoleAssignments.getDtop().setIdsStatus(new ArrayList());
                    mdlRoleAssignments.getDtop().setMdlDeleted(0);
                    mdlRoleAssignments.getDtop().setUserCity(null);
                    mdlRoleAssignments.getDtop().setUserEmail(null);
                    mdlRoleAssignments.getDtop().setTimeend(new OperadorMatematicoSQL("timeend"));
                    mdlRoleAssignments.getDtop().setTimestart(new OperadorMatematicoSQL("timestart"));
                    mdlRoleAssignments.getDtop().setIdMencao(null);
                    mdlRoleAssignments.getDtop().setIdsMencao(null);
                    mdlRoleAssignments.getDtop().setMdlDeleted(0);
                }
            }
        }
    }

    /**
     * Display-only converter for role values: '3' and 'Teacher' show the 'tutor' text, '5' and
     * 'Student' show the 'aluno' text, and anything else shows as it is. getAsObject always
     * returns null.
     */
    public Converter getFormatRoleVersionDown7() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                if (o == null) {
                    return null;
                }
                String v = o.toString();
                //IDCONFIG
                if (v.equals("3")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
                } else if (v.equals("5")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");
                } //LANGUAGE
                else if (v.equals("Teacher")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
                } else if (v.equals("Student")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");
                }
                return v;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Formats the grade stored under an 'item/user' key, e.g. '9/120' for item 9 and user 120. It
     * returns null when the item is not in mgradeitem, the key has no grade, or the grade is null.
     * Formatting uses the session locale, the display type and the grade letters. Exceptions, such
     * as a non-numeric item part, are printed and give null.
     */
    public String getGrade(String v) {
        if (v == null) {
            return null;
        }

        Long itemid = null;
        try {
            String[] chave = v.split("/");

            itemid = new Long(chave[0]);
            GmoodleMdlGradeItems item = null;
            if (getMgradeitem().containsKey(itemid)) {
                item = getMgradeitem().get(itemid);

                double grade = 0;
                if (getMgrade().containsKey(v)) {
                    if (getMgrade().get(v) != null) {

                        grade = getMgrade().get(v);

                        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

                        String r = GradeUtil.format(sessao.getLocal(), item, grade, getGradeDisplayTypeSistem(), getListLetters());

                        return r;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converter form of getGrade for page cells whose value is the 'item/user' key; it reads the
     * same maps.
     */
    public Converter getFormatGrade() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) (o);
                if (v == null) {
                    return null;
                }

                Long itemid = null;
                try {
                    String[] chave = v.split("/");

                    itemid = new Long(chave[0]);
                    GmoodleMdlGradeItems item = null;
                    if (mgradeitem.containsKey(itemid)) {
                        item = mgradeitem.get(itemid);

                        double grade = 0;
                        if (getMgrade().containsKey(v)) {
                            if (getMgrade().get(v) != null) {

                                grade = getMgrade().get(v);

                                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

                                String r = GradeUtil.format(sessao.getLocal(), item, grade, getGradeDisplayTypeSistem(), getListLetters());

                                return r;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /*COMUM*/
    public void refreshRequest() {
        // Rebinds the current faces request unless execFromJsp is set; in that case the request
        // set from outside is kept, as the page-less export needs. A failure to read the request
        // is printed, and the old request stays.
        if (!isExecFromJsp()) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts an empty course with an empty status object, which the status form binds.
     */
    public void initDto() {
        setDto(new GmoodleMdlCourse());
        getDto().setIdCourseStatus(new GmoodleCourseStatus());
    }

    /**
     * Builds a fresh list filter from the session's entity, the course ids the user holds local
     * permission for, and any course ids stored in the session under '_ID_CURSO'. The portal and
     * portal-category restrictions come from a PortalBean. An empty permission map leaves the id
     * list unset, so only the session ids, if any, restrict it.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlCourseDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));

        if (getAutorizacao() != null) {
            if (getAutorizacao().getMpermissaoLocal().size() > 0) {
                getDtop().setIds(Param.converterKeyMapParaList(getAutorizacao().getMpermissaoLocal()));
            }
        }

        if (getRequest() != null && getRequest().getSession() != null) {
            Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
            if (sessao != null) {
                if (sessao.getMregistro().containsKey("_ID_CURSO")) {
                    if (getDtop().getIds() == null) {
                        getDtop().setIds((List) sessao.getMregistro().get("_ID_CURSO"));
                    } else {
                        getDtop().getIds().addAll((List) sessao.getMregistro().get("_ID_CURSO"));
                    }
                }
            }
        }
        // A failure while computing the portal restrictions is ignored and leaves them unset.
        try {
            PortalBean portal = new PortalBean(0);
            portal.setAutorizacao(new PrivilegioBean().getPortal());
            portal.initDtop();
            getDtop().setIdsPortalCategoria(portal.getDtop().getIdCategorias());
            getDtop().setIdsPortal(portal.getDtop().getIds());
        } catch (Exception e) {
        }
    }

    /**
     * Applies the general configuration's default source when one is set: dataBase, the default
     * portal in the filter when the source is 20, and the global mention flag. With no default,
     * all three keep their values.
     */
    public void initConf() throws Exception {
        refreshRequest();
        ConfGeralBean confGeral = new ConfGeralBean(getRequest());
        if (confGeral.getConexaoPadrao() != null) {
            setDataBase(confGeral.getConexaoPadrao());
            if (getDataBase() == 20) {
                getDtop().setIdPortal(confGeral.getPortalPadrao());
            }
            setEnableMentionGlobal(confGeral.isAtivarGMencaoCurso());
        }
    }

    /**
     * Ids of the loaded courses, in list order.
     */
    public List getIdByList() {
        List l = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse o = list.get(i);
            l.add(o.getId());
        }
        return l;
    }

    /**
     * Generic id and name items built from list; empty when list is null.
     */
    public List<GmoodleItemDTO> converToItem() {
        List<GmoodleItemDTO> items = new ArrayList<GmoodleItemDTO>();
        if (list == null) {
            return items;
        }

        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse o = list.get(i);
            GmoodleItemDTO item = new GmoodleItemDTO();
            item.setId(o.getId());
            item.setName(o.getFullname());
            items.add(item);
        }
        return items;

    }

    /**
     * Mentions are off with dataBase 20. Otherwise the course's own setting wins when it is 0 or
     * 1, and the global flag applies when it is null or any other value. Without a dto, the flag
     * keeps its value.
     */
    public void initEnableMention() {
        if (getDataBase() == 20) {
            setEnableMention(false);
        } else if (getDto() != null) {
            setEnableMention(isEnableMentionGlobal());
            if (getDto().getEnableMention() != null) {
                if (getDto().getEnableMention().intValue() == 0) {
                    setEnableMention(false);
                } else if (getDto().getEnableMention().intValue() == 1) {
                    setEnableMention(true);
                }
            }
        }
    }

    /**
     * Returns 1 and sets enableMentionLaunch only when the user may create or edit mentions,
     * mentions are enabled for the course, and the course's mentionLaunch is not 30.
     * initEnableMention must therefore run first. For a permitted user, mentionLaunch 10 gives 1
     * and 30 gives 0.
     */
    public int initEnableMentionLaunch() throws Exception {
        setEnableMentionLaunch(false);

        boolean priv = false;
        PrivilegioBean privilegio = GestorRequest.getPrivilegio();
        if (privilegio != null) {
            if (privilegio.getMencao() != null) {
                if (privilegio.getMencao().getPermissao() != null) {
                    if (privilegio.getMencao().getPermissao().isCadastrar() || privilegio.getMencao().getPermissao().isEditar()) {
                        priv = true;
                    }
                }
            }
        }
        if (!priv) {
            return 0;
        }

        if (!isEnableMention()) {
            return 0;
        }
        setEnableMentionLaunch(true);
        if (getDto() != null) {
            if (getDto().getMentionLaunch() != null) {
                if (getDto().getMentionLaunch().intValue() == 30) {
                    setEnableMentionLaunch(false);
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Reloads the course choices for the chosen portal with a fresh filter. Option values are ids
     * with dataBase 10 and idCourse with 20, and a null portal empties the choices.
     */
    public void changePortal(ValueChangeEvent event) throws Exception {
        Long idPortal = (Long) event.getNewValue();
        if (idPortal != null) {
            initDtop();
            getDtop().setIdPortal(idPortal);
            setList(search(getDtop()));
            if (getDataBase() == 10) {
                initItem(getList(), false);
            }
            if (getDataBase() == 20) {
                initItem(getList(), true);
            }
        } else {
            setList(null);
            if (getDataBase() == 10) {
                initItem(getList(), false);
            }
            if (getDataBase() == 20) {
                initItem(getList(), true);
            }
        }
    }

    /**
     * Same as changePortal, but filtered by category tree id.
     */
    public void changeCategory(ValueChangeEvent event) throws Exception {
        String idTree = (String) event.getNewValue();
        if (idTree != null) {
            initDtop();
            getDtop().setCategoryTree(idTree);
            setList(search(getDtop()));
            if (getDataBase() == 10) {
                initItem(getList(), false);
            }
            if (getDataBase() == 20) {
                initItem(getList(), true);
            }
        } else {
            setList(null);
            if (getDataBase() == 10) {
                initItem(getList(), false);
            }
            if (getDataBase() == 20) {
                initItem(getList(), true);
            }
        }
    }

    /**
     * Display-only converter showing a course's average access, computed by Format.mediaAcesso
     * from raaccesscount and logcount.
     */
    public Converter getFormatMediaAcessoParticipante() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourse v = (GmoodleMdlCourse) o;
                if (v == null) {
                    return null;
                }

                return Format.mediaAcesso(v.getRaaccesscount(), v.getLogcount());
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Shows participants from raaccesscount and racount; shows nothing when racount is unknown.
     */
    public Converter getFormatParticipante() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourse v = (GmoodleMdlCourse) o;
                if (v == null) {
                    return null;
                }
                if (v.getRacount() == null) {
                    return null;
                }

                return Format.numeroParticipante(v.getRaaccesscount(), v.getRacount());

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Shows the course's mention setting. A null value shows the global yes or no followed by the
     * 'configGlobal' text in parentheses; 0 shows no, 1 shows yes, and anything else shows
     * nothing.
     */
    public Converter getFormatEnableMention() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourse vo = (GmoodleMdlCourse) o;
                if (vo == null) {
                    return null;
                }
                Integer v = vo.getEnableMention();
                if (v == null) {
                    if (isEnableMentionGlobal()) {
                        String txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
                        txt += " (" + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "configGlobal") + ")";
                        return txt;
                    } else {
                        String txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
                        txt += " (" + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "configGlobal") + ")";
                        return txt;
                    }
                }
                if (v.intValue() == 0) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
                } else if (v.intValue() == 1) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
                }

                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Only values 10 and 30 are offered; the converter below also names 20.
     */
    public void initMentionLaunchItem() {
        SelectItem[] item = new SelectItem[2];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "automatico"));
        item[1] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "bloqueado"));
        mentionLaunchItem = item;
    }

    /**
     * Display-only converter for mentionLaunch values 10, 20 and 30; any other value shows
     * nothing.
     */
    public Converter getFormatMentionLaunch() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                Integer v = (Integer) o;
                if (v == null) {
                    return null;
                }
                if (v.intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "automatico");
                } else if (v.intValue() == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "manual");
                } else if (v.intValue() == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "bloqueado");
                }
                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    public List<GmoodleMdlCourse> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlCourse> list) {
        this.list = list;
    }

    public GmoodleMdlCourse getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlCourse dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlCourse> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlCourse> listAux) {
        this.listAux = listAux;
    }

    public GmoodleGradeDTO getDtoGrade() {
        return dtoGrade;
    }

    public void setDtoGrade(GmoodleGradeDTO dtoGrade) {
        this.dtoGrade = dtoGrade;
    }

    public GmoodleMdlCourseDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseDTOP dtop) {
        this.dtop = dtop;
    }

    public Map<Long, GmoodleMdlGradeItems> getMgradeitem() {
        return mgradeitem;
    }

    public void setMgradeitem(Map<Long, GmoodleMdlGradeItems> mgradeitem) {
        this.mgradeitem = mgradeitem;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    public SelectItem[] getItem() {
        return item;
    }

    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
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
     * Created on first use from the session's paging sizes: rows in memory, rows per database
     * page, maximum pages and maximum database rows. Without a session, or on any error, default
     * paging is used. It stays null while no request is bound.
     */
    public Paginacao getPaginacao() {
        try {
            if (this.paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    this.paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                    this.paginacao.setRowsDbMax(sessao.getPaginarBDRowsMax());
                } else {
                    this.paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
            this.paginacao = new Paginacao();
        }
        return this.paginacao;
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
     * Computed from the check-box map on each call; the stored count field is not read.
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

    /**
     * Built on first use from the grade bean's list when no map exists yet; an error leaves it
     * null.
     */
    public Map<String, Double> getMgrade() {
        if (mgrade == null) {
            try {
                MdlGradeBean mdlGrade = GestorRequest.getGrade();
                if (mgrade == null || mgrade.size() == 0) {
                    initMgrade(mdlGrade.getList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mgrade;
    }

    public void setMgrade(Map<String, Double> mgrade) {
        this.mgrade = mgrade;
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

    /**
     * The group tab appears only when the course has groups and none is selected.
     */
    public boolean isExibirTabGrupo() {
        if (isExisteGrupo() && getIdGrupo() == null) {
            return true;
        }
        return false;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public int getGradeDisplayTypeSistem() {
        return gradeDisplayTypeSistem;
    }

    public void setGradeDisplayTypeSistem(int gradeDisplayTypeSistem) {
        this.gradeDisplayTypeSistem = gradeDisplayTypeSistem;
    }

    public String getLayoutInfoPanelBar() {
        return layoutInfoPanelBar;
    }

    public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
        this.layoutInfoPanelBar = layoutInfoPanelBar;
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

    public boolean isGradeAdvancedSearch() {
        return gradeAdvancedSearch;
    }

    public void setGradeAdvancedSearch(boolean gradeAdvancedSearch) {
        this.gradeAdvancedSearch = gradeAdvancedSearch;
    }

    /**
     * Built on first read, so the page always gets the two launch options.
     */
    public SelectItem[] getMentionLaunchItem() {
        if (mentionLaunchItem == null) {
            initMentionLaunchItem();
        }
        return mentionLaunchItem;
    }

    public void setMentionLaunchItem(SelectItem[] mentionLaunchItem) {
        this.mentionLaunchItem = mentionLaunchItem;
    }

    public boolean isEnableMention() {
        return enableMention;
    }

    public void setEnableMention(boolean enableMention) {
        this.enableMention = enableMention;
    }

    public boolean isEnableMentionGlobal() {
        return enableMentionGlobal;
    }

    public void setEnableMentionGlobal(boolean enableMentionGlobal) {
        this.enableMentionGlobal = enableMentionGlobal;
    }

    /**
     * Loaded once, with defaults of 2500 rows per processing block and a 50000-update limit when
     * the configuration sets none. A load error is printed and leaves it null.
     */
    public ConfGeralBean getConfGeral() {
        refreshRequest();
        if (confGeral == null) {
            try {
                confGeral = new ConfGeralBean(getRequest());
                if (confGeral.getMaxRegistroImportarPaginar() == null) {
                    confGeral.setMaxRegistroImportarPaginar(2500L);
                }
                if (confGeral.getMaxRegistroImportar() == null) {
                    confGeral.setMaxRegistroImportar(50000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confGeral;
    }

    public void setConfGeral(ConfGeralBean confGeral) {
        this.confGeral = confGeral;
    }

    public int getRecordDataFilter() {
        return recordDataFilter;
    }

    public Integer getDateFilterOption() {
        return dateFilterOption;
    }

    public Date getDateFilter() {
        return dateFilter;
    }

    public void setDateFilterOption(Integer dateFilterOption) {
        this.dateFilterOption = dateFilterOption;
    }

    public void setDateFilter(Date dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setRecordDataFilter(int recordDataFilter) {
        this.recordDataFilter = recordDataFilter;
    }

    public boolean isEnableMentionLaunch() {
        return enableMentionLaunch;
    }

    public void setEnableMentionLaunch(boolean enableMentionLaunch) {
        this.enableMentionLaunch = enableMentionLaunch;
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

    public ReportCourseView getReportView() {
        return reportView;
    }

    public void setReportView(ReportCourseView reportView) {
        this.reportView = reportView;
    }

    /**
     * Built from dto on first read.
     */
    public SelectItem[] getItemEnrol() {
        if (itemEnrol == null) {
            initItemEnrol();
        }
        return itemEnrol;
    }

    public void setItemEnrol(SelectItem[] itemEnrol) {
        this.itemEnrol = itemEnrol;
    }

    public ByteArrayOutputStream getTempFileExport() {
        return tempFileExport;
    }

    public void setTempFileExport(ByteArrayOutputStream tempFileExport) {
        this.tempFileExport = tempFileExport;
    }

    public Map<Long, String> getMgroupName() {
        return mgroupName;
    }

    public void setMgroupName(Map<Long, String> mgroupName) {
        this.mgroupName = mgroupName;
    }
}
