/*
 * Backing bean for pages that list and detail course sections. When dataBase is 10 it reads
 * through an EJB facade, which getConexao looks up as local or remote according to the session's
 * connection settings. When dataBase is 20 it queries the portal's own database over a JDBC
 * Statement opened per call. Search results land in list, and per-section log totals from mlist
 * are merged into those rows. The detail flow chains sibling beans (course modules, role
 * assignments, logs, groups) that it fetches through GestorRequest and stores back into the
 * request under fixed names, so later steps read what earlier steps wrote. The filters dtop and
 * dtopLog are shared by every search, and initDtop replaces both, so filter fields must be set
 * after it runs.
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
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseSectionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaBean;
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
import net.torrerex.util.Param;
import net.torrerex.util.data.PeriodoPersonalizado;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MdlCourseSectionsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * The section the detail view works on. Most detail methods dereference its idPortal and
     * course without null checks, so both must be set before they run.
     */
    private GmoodleMdlCourseSections dto;
    /**
     * Section search filter. It carries the session entity, the permitted portals and courses, and
     * the paging window that pesquisar writes before each query.
     */
    private GmoodleMdlCourseSectionsDTOP dtop;
    /**
     * Log filter used for the per-section totals. Its time bounds come from data1/data2 through
     * refreshData, and its user list comes from the selected group's members.
     */
    private GmoodleMdlCourseSectionsLogDTOP dtopLog;
    /**
     * Current page of search results; the checkbox helpers, setDto(Long) and the initItem variants
     * all read it.
     */
    private List<GmoodleMdlCourseSections> list;
    /**
     * Log totals keyed by section id; atualizarListInfo copies them onto the matching rows of
     * list.
     */
    private Map<Long, GmoodleRLogDTO> mlist;
    private List<GmoodleMdlCourseSections> listAux;
    /**
     * Only one of remoteBeans and localBeans is assigned by getConexao, the one matching the
     * connection type; the other stays null.
     */
    private GmoodleMdlCourseSectionsFacadeRemote remoteBeans;
    private GmoodleMdlCourseSectionsFacadeLocal localBeans;
    /**
     * Selects the data source: 10 goes through the facade, 20 queries the portal database with a
     * Statement. initConf can override the default from the general configuration.
     */
    private int dataBase = 10;
    private boolean enableMaxRowBd;
    private SelectItem[] item;
    private Converter formatParticipante;
    private Converter formatMediaAcessoParticipante;
    /**
     * Read by pesquisarCtrl: 10 searches course modules by the summary text, 20 runs the section
     * search.
     */
    private int fontePesquisa = 10;
    /**
     * When true, pesquisar also applies the chosen period, loads mlist and merges it into list;
     * when false only the sections are searched.
     */
    private boolean atulizarListInfoPesquisar;
    /**
     * Selected group. On the local database its value carries the portal id digits in front of the
     * remote group id; getIdGroupByChangeDataBase converts between the two forms.
     */
    private Long idGrupo;
    /**
     * User ids of the selected group's members, local ids or remote ids depending on dataBase;
     * null means no user filter is applied downstream.
     */
    private List idGrupoMembros;
    private boolean existeGrupo;
    private boolean exibirTabGrupo;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the request stored here instead of reading the current one.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Row id to ticked state. Unticking stores false rather than removing the key, so readers must
     * filter on the value.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    /**
     * Section id to access time, read by updateListWithTimeAccess.
     */
    private Map<Long, Long> mtimeaccess = new HashMap(); //time acess course section
    private Date data1;
    private Date data2;
    /**
     * Period selector for the log bounds; pesquisar explains the values, and scheduleReport passes
     * it on to the agenda.
     */
    private Integer dataPersonalizado = 0;
    /**
     * Names the open detail tab; changeDataBase and changeGroup use it to decide which search to
     * rerun.
     */
    private String layoutDetalheTab = "ROLE_ASS"; //ASSIGN - Atribuição de Papel
    private String layoutInfoPanelBar = "INFO_GENARAL"; //FREQ_MAX_ACCESS - Acesso máximo freq

    /**
     * Order matters: the request is needed by initDtop for the session id and by getConexao for
     * the session, and initConf runs last because it may write the portal into dtop.
     */
    public MdlCourseSectionsBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        setAutorizacao(new PrivilegioBean().getCourse());
        initConf();
    }

    /**
     * Level 1 initialises like the default constructor without initConf. Any other level leaves
     * request, filters and the connection unset; the facade methods then connect lazily on first
     * use.
     */
    public MdlCourseSectionsBean(int nivel) throws Exception {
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
     * Loads every section through whichever facade matches the connection type; with any other
     * type list is left as it was.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new connection factory on each call. Session settings override the type only when
     * non-zero and the properties only when non-null, then the facade is looked up through JNDI
     * for that type.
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
            localBeans = (GmoodleMdlCourseSectionsFacadeLocal) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(),
                    "torrerex-gmoodle-ejb/",
                    "GmoodleMdlCourseSectionsFacade",
                    GmoodleMdlCourseSectionsFacadeLocal.class.getName());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseSectionsFacadeRemote) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(),
                    "torrerex-gmoodle-ejb/",
                    "GmoodleMdlCourseSectionsFacade",
                    GmoodleMdlCourseSectionsFacadeRemote.class.getName());
        }
    }

    /*****************************************/
    /* Ações referente ao check box */
    /*****************************************/
    /* Selecionar e desmarcar itens pelo check box*/

    public void selectAllCheckBox() {
        // Ticks only the rows of the current page, indices X through Y as computed by the paging
        // helper for the list size; list must not be null.
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlCourseSections s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    public void unselectAllCheckBox() {
        // Unticks every row of list, not only the visible page; a null list changes nothing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourseSections s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
        }
    }

    /**
     * With no row ticked, dto is left unchanged. With several rows ticked, which one becomes dto
     * depends on HashMap order.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            // Ids are converted through toString into Long before setDto(Long) searches list for
            // the row.
            setDto(new Long(list.get(0).toString()));
        }

    }

    /**
     * Linear search of list by id; the first match becomes dto, and with no match dto keeps its
     * previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseSections v = getList().get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Builds listAux from the ticked ids. Because setDto(Long) leaves dto unchanged when an id is
     * not in list, the equals check keeps a stale dto from being added; dto ends as the last
     * matched row.
     */
    public void setListAuxByItemCheckBoxSelected() {

        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlCourseSections>());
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

    public void limparItemIdCheckBox() {
        // Replaces the map, dropping ticks on every page at once.
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Collects the keys whose value is true, in HashMap iteration order; an empty map yields an
     * empty list, never null.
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
     * Applies the same true-only filter as getIdItemCheckBoxSelected and stores the result in ids.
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

    /*****************************************/
    /* Init e outros */
    /*****************************************/
    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlCourseSections>());
    }

    @Override
    public void initItem() throws Exception {
        if (getList() == null) {
            pesquisar();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseSections v = getList().get(i);
            String section = v.getSection() + "";
            if (v.getSummary() != null) {
                // The lazy pattern strips each tag separately, so section 3 with summary
                // "<p>Intro</p>" becomes "3 - Intro".
                section = section + " - " + v.getSummary().replaceAll("\\<.*?\\>", "");
                // Caps the label at 60 characters: a 75-character label keeps its first 57
                // characters plus "...".
                if(section.length()>60){
                    section = section.substring(0, 57) + "...";
                }
            }
            if (getDataBase() == 10) {
                item[i] = new SelectItem(v.getId(), section);
            } else if (getDataBase() == 20) {
                item[i] = new SelectItem(v.getIdSection(), section);
            }
        }
        setItem(item);
    }

    /**
     * Same as initItem() except the option value follows the argument, while a search triggered
     * here still uses the field dataBase.
     */
    public void initItem(int dataBase) throws Exception {

        if (getList() == null) {
            pesquisar();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseSections v = getList().get(i);
            String txt = v.getSection() + "";
            if (v.getSummary() != null) {
                txt = txt + " - " + v.getSummary().replaceAll("\\<.*?\\>", "");
                 if(txt.length()>60){
                     txt=txt.substring(0, 57) + "...";
                }
            }
            if (dataBase == 10) {
                item[i] = new SelectItem(v.getId(), txt);
            } else if (dataBase == 20) {
                item[i] = new SelectItem(v.getIdSection(), txt);
            }
        }
        setItem(item);
    }

    /**
     * Never searches. A null list gives an empty option array, and the flag picks idSection over
     * the local id.
     */
    public void initItem(List<GmoodleMdlCourseSections> list, boolean dataBaseremote) throws Exception {
        if (list != null) {
            SelectItem[] item = new SelectItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourseSections v = list.get(i);
                String txt = v.getSection() + "";
                if (v.getSummary() != null) {
                    txt = txt + " - " + v.getSummary().replaceAll("\\<.*?\\>", "");
                     if(txt.length()>60){
                         txt=txt.substring(0, 57) + "...";
                     }
                }
                Long id = null;
                if (dataBaseremote) {
                    id = v.getIdSection();
                } else {
                    id = v.getId();
                }
                item[i] = new SelectItem(id, txt);
            }
            setItem(item);
        } else {
            setItem(new SelectItem[0]);
        }
    }

    /*****************************************/
    /* Entity ejb */
    /*****************************************/
    public boolean exist(Long id) throws Exception {
        // Each facade method connects lazily when no factory exists, then dispatches on the
        // connection type; with a type that is neither local nor remote the default (false, null
        // or 0) is returned.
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
     * Returns null when the type matches neither facade.
     */
    public GmoodleMdlCourseSections find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlCourseSections r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }

        return r;
    }

    /**
     * Does nothing when the type matches neither facade.
     */
    public void edit(GmoodleMdlCourseSections o) throws Exception {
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
     * Returns the page selected by the filter's paginarX/paginarY.
     */
    public List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourseSections> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Total row count for the filter, used to size the paging before the page is read.
     */
    public Long searchCount(GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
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
     * The caller owns stm and its connection and must close them, as pesquisar and findRemoteById
     * do in their finally blocks.
     */
    public List<GmoodleMdlCourseSections> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourseSections> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }

        return r;
    }

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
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
     * Returns the number reported by the facade, or 0 when the type matches neither facade.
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
     * Returns log totals keyed by section id, later merged into list by atualizarListInfo.
     */
    public Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Map<Long, GmoodleRLogDTO> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.msearchLog(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.msearchLog(pesq);
        }

        return r;
    }

    public Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Map<Long, GmoodleRLogDTO> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.msearchLogRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.msearchLogRemote(stm, portal, pesq);
        }
        return r;
    }

    /*****************************************/
    /* Relacionamento entre coleções */
    /*****************************************/
    /* Carrega informação relacionada a partir do detalhar */
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        getGrupoItem();
        getAtividade();
        List groupingTypes = new ArrayList();
        groupingTypes.add("mdl_user");
        initGrouping(groupingTypes);
        JSF.forward("/curso/secao/detalhe.jsf");
        return null;
    }

    public void initGrouping(List types) throws Exception {
        // Loads grouping options for the given types and publishes the bean as "grouping".
        GroupingBean groupingBean = GestorRequest.getGrouping();
        groupingBean.initItem(types);
        HttpRequest.setRequest("grouping", groupingBean);
    }

    /**
     * Local database only. Sums the access times of the section's modules into dto.timeAccess,
     * reloading activities first when the modules bean has no times yet.
     */
    public void getTimeAccess() throws Exception {
        if (getDataBase() == 10) {
            if (getDto() != null) {
                MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
                if (mdlCourseModules.getMtimeaccess().size() == 0) {
                    getAtividade();
                    mdlCourseModules = GestorRequest.getMdlCourseModules();
                }
                long timeAcess = 0;
                if (mdlCourseModules.getList() != null) {
                    for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
                        GmoodleMdlCourseModules dto = mdlCourseModules.getList().get(i);
                        // Keys are portal id and module id joined by a slash: modules "4/10" with
                        // 30 and "4/11" with null add up to 30, and keys that are missing add
                        // nothing.
                        String chave = dto.getIdPortal().getId() + "/" + dto.getIdModule();
                        if (mdlCourseModules.getMtimeaccess().containsKey(chave)) {
                            Long valor = mdlCourseModules.getMtimeaccess().get(chave);
                            if (valor != null) {
                                timeAcess = timeAcess + valor;
                            }
                        }
                    }
                }
                getDto().setTimeAccess(timeAcess);
            }
        }
    }

    /**
     * Copies access times from mtimeaccess onto rows with the same id; rows without an entry keep
     * their value. The new list holds the same row objects.
     */
    public void updateListWithTimeAccess() throws Exception {
        System.err.println("updateListWithTimeAccess() invocado");
        if (getList() != null) {
            if (getMtimeaccess() != null) {
                List<GmoodleMdlCourseSections> ls = new ArrayList<GmoodleMdlCourseSections>();
                for (int i = 0; i < getList().size(); i++) {
                    GmoodleMdlCourseSections dto = getList().get(i);
                    Long id = dto.getId();
                    if (getMtimeaccess().containsKey(id)) {
                        dto.setTimeAccess(getMtimeaccess().get(id));
                        System.err.println("id/valor: " + id + " -" + dto.getTimeAccess());
                    }
                    ls.add(dto);
                }
                setList(ls);
            }
        }

    }

    /**
     * Reloads the section from the portal and, when it is found there, saves it locally with
     * timebackup set to now. This only runs on the local database.
     */
    public void updateImport() throws Exception {
        if (getDataBase() == 10) {

            GmoodleMdlCourseSections r = findRemoteById();
            // findRemoteById returns a blank entity rather than null when no single row matched,
            // so a null or zero id means nothing was found.
            if (r != null && r.getId() != null && r.getId() != 0) {
                setDto(r);
                getDto().setTimebackup(new Date());
                edit(getDto());
            }
        }
    }

    /**
     * Runs after the UI has already switched dataBase. It checks that the record exists in the
     * chosen source and, if not, switches back and posts an error message. Otherwise it reloads
     * dto from that source and reruns the group and tab searches.
     */
    public String changeDataBase() throws Exception {
        refreshRequest();

        if (getDataBase() == 20) {

            // Each rejected case (null result, null id, zero id) restores 10 and leaves dto as it
            // was.
            GmoodleMdlCourseSections r = findRemoteById();
            if (r == null) {
                setDataBase(10);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
                return null;
            }
            if (r != null) {
                if (r.getId() == null) {
                    setDataBase(10);
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
                    return null;
                } else if (r.getId() == 0) {
                    setDataBase(10);
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
                    return null;
                }
            }

            // Loads dto from the portal database with a fresh query.
            setDto(findRemoteById());
        } else if (getDataBase() == 10) {
            // dto still holds the remote row here, and its id is checked against the local facade;
            // when it is missing, dataBase goes back to 20.
            if (!exist(getDto().getId())) {
                setDataBase(20);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseLocal");
                return null;
            }

            setDto(find(getDto().getId()));
        }

        // The group id must be converted before getGrupoItem, because that call loads the members
        // for idGrupo in the new source's form.
        getIdGroupByChangeDataBase();
        getGrupoItem();
        initDtoCollection();
        // Only these five tabs are rerun here; any other tab keeps its previous results.
        if (getLayoutDetalheTab().equals("ATIVIDADE")) {
            searchAtividade();
        } else if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        }

        return null;
    }

    /**
     * Moves idGrupo between the two id forms. With portal 4 and group 25: switching to local gives
     * 425; switching to remote strips the leading "4" from 425 and gives 25.
     */
    public void getIdGroupByChangeDataBase() {
        refreshRequest();
        if (getIdGrupo() != null) {
            getIdGrupo().toString();
            if (getDataBase() == 10) {
                if (!getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())) {
                    setIdGrupo(new Long(getDto().getIdPortal().getId() + "" + getIdGrupo()));
                }

            } else if (getDataBase() == 20) {
                if (getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())) {
                    int tamanhoIdPortal = getDto().getIdPortal().getId().toString().length();
                    int tamanhoIdGrupo = getIdGrupo().toString().length();
                    // A group id no longer than the portal id is left as it is, so the substring
                    // is never empty.
                    if (tamanhoIdGrupo > tamanhoIdPortal) {
                        setIdGrupo(new Long(getIdGrupo().toString().substring(tamanhoIdPortal, tamanhoIdGrupo)));
                    }
                }

            }
        }
    }

    /**
     * Order matters: members first, because searchAtividade filters by them; then access time,
     * then a reset of dto's collections, then the open tab and the info panel.
     */
    public String changeGroup() throws Exception {
        refreshRequest();
        getGroupMembers();
        searchAtividade();
        getTimeAccess(); //Sempre executar depois do searchAtividade();
        initDtoCollection();
        //Atribuição de Papeis
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } //logs
        else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } //logs por membros
        else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } //fluxo de atividade ao longo do curso
        else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        }
        if (getLayoutInfoPanelBar().equals("FREQ_MAX_ACCESS")) {
            searchLogMaxFreq();
        }

        return null;

    }

    /**
     * Reads the members of idGrupo through a fresh groups-members bean, keeping local user ids for
     * 10 and remote user ids for 20. With no group the members list becomes null, meaning no user
     * filter, and dto is reloaded for the new state.
     */
    public void getGroupMembers() throws Exception {
        if (getIdGrupo() != null) {
            MdlGroupsMembersBean mdlMdlGroupsMembers = new MdlGroupsMembersBean(1);
            mdlMdlGroupsMembers.setDataBase(getDataBase());
            mdlMdlGroupsMembers.getDtop().setIdPortal(getDto().getIdPortal().getId());
            
            
            if (getDataBase() == 10) {
                mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
            } else if (getDataBase() == 20) {
                mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
            }
            mdlMdlGroupsMembers.setPesquisarInstancia(true);
            mdlMdlGroupsMembers.pesquisar();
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
        } else {
            setIdGrupoMembros(null);
        }
        updateDtoByChaneGroup();
    }

    /**
     * Re-searches this single section by id (local) or idSection (remote) in its portal. With a
     * group the log totals are limited to the members and merged into the row. When exactly one
     * row comes back it becomes dto.
     */
    public void updateDtoByChaneGroup() throws Exception {
        if (getIdGrupo() != null) {
            setAtulizarListInfoPesquisar(true);
            // initDtop drops every other filter, so only the portal and section fields set below
            // apply.
            initDtop();
            getDtop().setIdPortal(getDto().getIdPortal().getId());
            getDtopLog().setIdPortal(getDto().getIdPortal().getId());
            getDtopLog().setLogusers(getIdGrupoMembros());
            if (getDataBase() == 10) {
                getDtop().setId(getDto().getId());
                getDtopLog().setId(getDto().getId());
            } else if (getDataBase() == 20) {
                getDtop().setIdSection(getDto().getIdSection());
                getDtopLog().setIdSection(getDto().getIdSection());

            }
            pesquisar();
            if (getList().size() == 1) {
                setDto(getList().get(0));
            }
        } else {
            setAtulizarListInfoPesquisar(false);
            initDtop();
            getDtop().setIdPortal(getDto().getIdPortal().getId());
            if (getDataBase() == 10) {
                getDtop().setId(getDto().getId());
            } else if (getDataBase() == 20) {
                getDtop().setIdSection(getDto().getIdSection());
            }
            pesquisar();
            if (getList().size() == 1) {
                setDto(getList().get(0));
            }

        }
    }

    /**
     * Looks up dto's section in its portal database by idSection. It returns a blank entity, not
     * null, when the query does not yield exactly one row or throws; errors are printed and not
     * propagated.
     */
    public GmoodleMdlCourseSections findRemoteById() throws Exception {
        GmoodleMdlCourseSections r = new GmoodleMdlCourseSections();
        initDtop();
        getDtop().setIdSection(getDto().getIdSection());
        // Clears any id list so idSection and the portal are the only keys used.
        getDtop().setIds(null);
        Connection con = null;
        Statement stm = null;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlCourseSections> list = searchRemote(stm, getDto().getIdPortal(), getDtop());
            if (list != null) {
                if (list.size() == 1) {
                    r = list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resets the filter so the idSection-only filter does not carry into the next search,
            // also when the query threw.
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
     * Fetches each sibling bean at level 1, resets its filter, and stores it back under the name
     * the detail page reads, so nothing from an earlier detail view carries over.
     */
    public void limparDtopRequest() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.initDtop();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);

        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);

        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
        mdlCourseModules.initDtop();
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);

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
     * Configures the course-modules bean already in the request for this section. Log totals are
     * skipped when no group is chosen and the modules bean has no period; otherwise member ids,
     * role and course id (local or remote form) are passed to it.
     */
    public void searchAtividade() throws Exception {
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        mdlCourseModules.setDataBase(getDataBase());
        mdlCourseModules.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getIdGrupo() == null && (mdlCourseModules.getDataPersonalizado() == null)) {
            mdlCourseModules.setAtulizarListInfoPesquisar(false);
        } else {
            mdlCourseModules.setIdGrupoMembros(getIdGrupoMembros());
            mdlCourseModules.getDtopLog().setLogusers(getIdGrupoMembros());
            mdlCourseModules.getDtopLog().setRoleid(getDtopLog().getRoleid());
            if (getDataBase() == 10) {
                mdlCourseModules.getDtopLog().setCourse(getDto().getCourse().getId());
            } else if (getDataBase() == 20) {
                mdlCourseModules.getDtopLog().setCourse(getDto().getCourse().getIdCourse());
            }
            mdlCourseModules.setAtulizarListInfoPesquisar(true);
        }
        // The section filter takes the local section id for 10 and idSection for 20, matching how
        // modules reference sections in each source.
        if (getDataBase() == 10) {
            mdlCourseModules.getDtop().setSection(getDto().getId());
        } else if (getDataBase() == 20) {
            mdlCourseModules.getDtop().setSection(getDto().getIdSection());
        }
        mdlCourseModules.pesquisar();
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
    }

    /**
     * A fresh modules bean replaces the one in the request so no earlier filter is reused before
     * searchAtividade configures it.
     */
    public void getAtividade() throws Exception {
        setLayoutDetalheTab("ATIVIDADE");
        MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
        HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
        searchAtividade();
    }

    /**
     * Reloads activities, then fills the modules bean's instance list, module id list, and module
     * id to instance name map from its results; logFiltroPadrao uses the map to build the log
     * filter.
     */
    public MdlCourseModulesBean getAtividadeForLog() throws Exception {
        getAtividade();
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        //limpando itens necessários
        mdlCourseModules.setIds(new ArrayList());
        mdlCourseModules.setMname(new HashMap());
        mdlCourseModules.setIds(new ArrayList());
        mdlCourseModules.setInstances(new ArrayList());
        for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
            GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i);
            mdlCourseModules.getInstances().add(Long.valueOf(o.getInstance()));
            mdlCourseModules.getIds().add(o.getIdModule());
            mdlCourseModules.getMname().put(o.getIdModule(), o.getInstanceName());
        }

        return mdlCourseModules;
    }

    /**
     * With fontePesquisa 10 it searches course modules whose instance name matches the summary
     * filter; on the remote database that search is not run and the modules list is null. With 20
     * it runs the section search.
     */
    public String pesquisarCtrl() throws Exception {
        refreshRequest();
        if (getDto() == null) {
            initDto();
        }
        if (getFontePesquisa() == 10) {
            MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
            mdlCourseModules.setDataBase(getDataBase());
            mdlCourseModules.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
            mdlCourseModules.getDtop().setIdPortal(getDtop().getIdPortal());
            mdlCourseModules.getDtop().setInstanceName(getDtop().getSummary());
            if (getDataBase() == 20) {
                mdlCourseModules.setList(null);
            } else {
                mdlCourseModules.pesquisar();
            }
            HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
        } else if (getFontePesquisa() == 20) {
            pesquisar();
        }
        return null;
    }

    /**
     * Main section search: clears ticks, applies the period when totals are wanted, writes the
     * paging window into dtop, reads the count and the page from the chosen source, and finally
     * merges the log totals.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if (isAtulizarListInfoPesquisar()) {
            // dataPersonalizado works as follows. Above 1, PeriodoPersonalizado computes a
            // predefined period into data1/data2. 1 uses the dates the user typed. 0, or no period
            // at all (null), removes both log time bounds.
            if ((getDataPersonalizado() != null) && (getDataPersonalizado() > 1)) {
                PeriodoPersonalizado pp = new PeriodoPersonalizado(getDataPersonalizado());
                pp.get();
                setData1(pp.getX());
                setData2(pp.getY());
                refreshData();
            } else if (getDataPersonalizado() != null && getDataPersonalizado() == 1) {
                refreshData();
            } else if (getDataPersonalizado() == null || getDataPersonalizado() == 0) {
                getDtopLog().setLogtime1(null);
                getDtopLog().setLogtime2(null);
            }
        }
        // The database window must be in dtop before the count and page queries run.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        if (getDataBase() == 10) {
            System.err.println("session entity: " + getDtop().getEntity());
            getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
            if (isAtulizarListInfoPesquisar()) {
                setMlist(msearchLog(getDtopLog()));
            }
        } else if (getDataBase() == 20) {
            // The remote path needs a portal, so without one it returns with an error and list is
            // left unchanged.
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            //Preparando variáveis
            List idsLocal = getDtop().getIds();
            List coursesLocal = getDtop().getCourses();
            getDtop().setIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getIds(),
                    getDtop().getIdPortal()));
            getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourses(),
                    getDtop().getIdPortal()));
            // The portal entity is needed to open the JDBC connection. If dto does not hold one
            // yet, or holds another portal, it is loaded from the portal id in the filter.
            if ((getDto() != null) && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }
            //Realizando pesquisa
            Connection con = null;
            Statement stm = null;
            // One Statement serves the count, page and log queries; both the Statement and its
            // connection are closed in finally.
            try {
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));
                if (isAtulizarListInfoPesquisar()) {
                    setMlist(msearchLogRemote(stm, getDto().getIdPortal(), getDtopLog()));
                }
            } catch (Exception e) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                e.printStackTrace();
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
        // The merge runs on both paths, even after a remote failure, using the current mlist.
        if (isAtulizarListInfoPesquisar()) {
            atualizarListInfo();
        }
        return null;
    }

    /**
     * Refreshes only the page count and mlist, without the period handling, id translation or
     * merge that pesquisar does; list is not touched.
     */
    public String mpesquisarLog() throws Exception {
        refreshRequest();
        if (getDataBase() == 10) {
            getPaginacao().initDb(searchCount(getDtop()));
            setMlist(msearchLog(getDtopLog()));
        } else if (getDataBase() == 20) {
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            if ((getDto() != null) && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }
            Connection con = null;
            Statement stm = null;
            try {

                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(), getDtop()));
                setMlist(msearchLogRemote(stm, getDto().getIdPortal(), getDtopLog()));
            } catch (Exception e) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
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
        return null;
    }

    /**
     * Merges mlist into list by section id. Rows without an entry get zero counts and null access
     * dates. When a group is selected, the course's racount becomes the member count: with 12
     * members, participant figures are shown against 12.
     */
    public void atualizarListInfo() {
        refreshRequest();
        List<GmoodleMdlCourseSections> l = new ArrayList<GmoodleMdlCourseSections>();
        if ((getMlist() != null) && (getList() != null)) {
            for (int i = 0; i < getList().size(); i++) {
                GmoodleMdlCourseSections o = getList().get(i);
                o.getLogcount();
                if (getMlist().containsKey(o.getId())) {
                    GmoodleRLogDTO v = getMlist().get(o.getId());
                    o.setLogcount(v.getLogcount());
                    o.setRaaccesscount(v.getRaccesscount());
                    o.setUseraccesscount(v.getRaccesscount());
                    o.setFirstaccess(v.getFirstaccess());
                    o.setLastaccess(v.getLastaccess());
                    if (getIdGrupoMembros() != null) {
                        o.getCourse().setRacount(new Long(getIdGrupoMembros().size()));
                    }
                } else {
                    o.setLogcount(0L);
                    o.setRaaccesscount(0L);
                    o.setUseraccesscount(0L);
                    o.setFirstaccess(null);
                    o.setLastaccess(null);
                }

                l.add(o);
            }

            setList(l);

        }

    }

    /**
     * Needs a modules bean in the request with a non-null list, so getAtividade must have run.
     * Rebuilds its module id list and runs the role-assignment activity search filtered by those
     * modules, the group members and the course id for the current source.
     */
    public void searchMatricula() throws Exception {
        refreshRequest();
        //Realizando a pesquisa...
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(getDataBase());
        mdlRoleAssignments.setEnableMaxRowBd(isEnableMaxRowBd());
        mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        mdlCourseModules.setIds(new ArrayList());
        for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
            GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i);
            mdlCourseModules.getIds().add(o.getIdModule());
        }
        mdlRoleAssignments.getDtopActivity().setModuleInstances(mdlCourseModules.getIds());
        mdlRoleAssignments.getDtopActivity().setUserIds(getIdGrupoMembros());
        if (getDataBase() == 10) {
            mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getId());
        } else if (getDataBase() == 20) {
            mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getIdCourse());
        }
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
        mdlRoleAssignments.pesquisarAtividade();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * getAtividade switches the tab to ATIVIDADE, so ROLE_ASS is set again after it and before the
     * search.
     */
    public void getMatricula() throws Exception {
        setLayoutDetalheTab("ROLE_ASS");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        getAtividade();
        setLayoutDetalheTab("ROLE_ASS");
        searchMatricula();
    }

    /**
     * Loads the course's groups. existeGrupo is true only when at least one is found, and a single
     * group is preselected in the groups bean. Members (and dto) are then reloaded for idGrupo.
     */
    public void getGrupoItem() throws Exception {
        MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
        mdlGroup.setDataBase(getDataBase());
        mdlGroup.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (getDataBase() == 10) {
            mdlGroup.getDtop().setCourseid(getDto().getCourse().getId());
        } else if (getDataBase() == 20) {
            mdlGroup.getDtop().setCourseid(getDto().getCourse().getIdCourse());
        }
        mdlGroup.setPesquisarInstancia(true);
        mdlGroup.pesquisar();
        mdlGroup.initItem();
        if (mdlGroup.getList() != null && mdlGroup.getList().size() == 1) {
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
     * The module name map is loaded only when the log bean has none, so a fresh bean from getLog,
     * getLogAcesso and the like reloads it while a reused bean keeps it. Its keys become the
     * module ids in the log filter.
     */
    public void logFiltroPadrao() throws Exception {
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(getDataBase());
        mdlLog.getDtop().setUserIds(getIdGrupoMembros());
        //Setando cursos e atividades
        mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
        if (mdlLog.getMcmidName().size() == 0) {
            MdlCourseModulesBean mdlCourseModules = getAtividadeForLog();
            mdlLog.getDtop().setCmids(Param.converterKeyMapParaList(mdlCourseModules.getMname()));
            mdlLog.setMcmidName(mdlCourseModules.getMname());

        }
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    public void searchLog() throws Exception {
        logFiltroPadrao();
        setLayoutDetalheTab("LOG");
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * A fresh log bean drops earlier log filters and results before the search.
     */
    public void getLog() throws Exception {
        setLayoutDetalheTab("LOG");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLog();
    }

    /**
     * The item type is only defaulted when it is 0, so a type chosen by the user is kept.
     */
    public void searchLogAcesso() throws Exception {
        logFiltroPadrao();
        setLayoutDetalheTab("LOG_ACESSO");
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        if (mdlLog.getItemTipo() == 0) {
            mdlLog.setItemTipo(5); //Acesso Detalhado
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

    /**
     * Unlike the other log searches, the item type is overwritten on every call.
     */
    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        setLayoutDetalheTab("LOG_FLUXO");
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setItemTipo(20); //FLUXO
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
     * Defaults the item type only when none is chosen.
     */
    public void searchLogFreq() throws Exception {
        logFiltroPadrao();
        setLayoutDetalheTab("LOG_FREQ");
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
     * Bounds the search by dto's first and last access, which atualizarListInfo sets and leaves
     * null for sections without log entries. The tab is not changed.
     */
    public void searchLogMaxFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Sets the info panel rather than the tab, which makes changeGroup rerun this search.
     */
    public void getLogMaxFreq() throws Exception {
        setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogMaxFreq();
    }

    /*****************************************/
    /* Init e ....*/
    /*****************************************/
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
        setDto(new GmoodleMdlCourseSections());
    }

    /**
     * Replaces both filters, tags them with the session id, and limits the section filter to the
     * portals, categories and courses allowed by the course privilege. Any exception there is
     * ignored, leaving those limits unset.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlCourseSectionsDTOP());
        setDtopLog(new GmoodleMdlCourseSectionsLogDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        getDtopLog().setEntity(JSFEntity.getSessionId(getRequest()));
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
     * Gives dto empty module, agenda and agenda-log collections.
     */
    public void initDtoCollection() {
        getDto().setGmoodleMdlCourseModulesCollection(new ArrayList());
        getDto().setGmoodleAgendaCollection(new ArrayList());
        getDto().setGmoodleAgendaLogItemCollection(new ArrayList());
    }

    /**
     * Takes dataBase from the general configuration and, for 20, the default portal too, which
     * requires dtop to exist already.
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
     * FILTROS EXTRAS *
     */
    public Date configHoraFimDoDia(Date data) {
        Date d = null;
        if (data != null) {
            Calendar cal = new GregorianCalendar();
            cal.setLenient(false);  // para no generar fechas que no sean validas                                                       
            cal.setTime(getDtopLog().getLogtime2());
            // 11:59:59 PM, fim do dia
            cal.set(Calendar.AM_PM, Calendar.PM);
            cal.set(Calendar.HOUR, 11);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            d = cal.getTime();
        }
        return d;
    }

    /**
     * Setando o time2, para o campo de data final
     */
    public void configHoraFimdoDiaTime2() {
        getDtopLog().setLogtime2(configHoraFimDoDia(getDtopLog().getLogtime2()));
    }

    /**
     * Copies data1/data2 into the log bounds, with null clearing a bound, then moves the end bound
     * to the end of its day so the last day is counted in full.
     */
    public void refreshData() {
        Calendar calx = new GregorianCalendar();
        if (getData1() != null) {
            calx.setTime(getData1());
            getDtopLog().setLogtime1(calx.getTime());
        } else {
            getDtopLog().setLogtime1(null);
        }
        Calendar caly = new GregorianCalendar();
        if (getData2() != null) {
            caly.setTime(getData2());
            getDtopLog().setLogtime2(caly.getTime());
        } else {
            getDtopLog().setLogtime2(null);
        }
        configHoraFimdoDiaTime2();
    }

    /**
     * Each parameter is null unless it parses as a number. Without levelFilter nothing is
     * preloaded. Level 30 preloads the course and 50 preloads the section for the agenda form.
     */
    public String scheduleReport() throws Exception {
        // Reads numeric request parameters, preloads the course or section bean for the chosen
        // level, fills the agenda with the database, period and summary filter, and forwards to
        // the agenda form.
        Integer dataSourceReporter = null;
        String dataSourceReporterTxt = HttpRequest.getRequest().getParameter("dataSourceReporter");
        if (Param.temValor(dataSourceReporterTxt)) {
            if (Param.isNumeroInt(dataSourceReporterTxt)) {
                dataSourceReporter = new Integer(dataSourceReporterTxt);
            }
        }

        Integer typeReporter = null;
        String typeReporterTxt = HttpRequest.getRequest().getParameter("typeReporter");
        if (Param.temValor(typeReporterTxt)) {
            if (Param.isNumeroInt(typeReporterTxt)) {
                typeReporter = new Integer(typeReporterTxt);
            }
        }


        Integer levelFilter = null;
        String levelFilterTxt = HttpRequest.getRequest().getParameter("levelFilter");
        if (Param.temValor(levelFilterTxt)) {
            if (Param.isNumeroInt(levelFilterTxt)) {
                levelFilter = new Integer(levelFilterTxt);
            }
        }

        Long idCourse = null;
        String idCourseTxt = HttpRequest.getRequest().getParameter("idCourse");
        if (Param.temValor(idCourseTxt)) {
            if (Param.isNumeroLong(idCourseTxt)) {
                idCourse = new Long(idCourseTxt);
            }
        }

        Long idCourseSection = null;
        String idCourseSectionTxt = HttpRequest.getRequest().getParameter("idCourseSection");
        if (Param.temValor(idCourseSectionTxt)) {
            if (Param.isNumeroLong(idCourseSectionTxt)) {
                idCourseSection = new Long(idCourseSectionTxt);
            }
        }

        Long idCourseModule = null;
        String idCourseModuleTxt = HttpRequest.getRequest().getParameter("idCourseModule");
        if (Param.temValor(idCourseModuleTxt)) {
            if (Param.isNumeroLong(idCourseModuleTxt)) {
                idCourseModule = new Long(idCourseModuleTxt);
            }
        }

        AgendaBean agenda = new AgendaBean();

        agenda.getDto().setDataBase(getDataBase());
        agenda.getDto().setDataSourceReporter(dataSourceReporter);
        agenda.getDto().setTypeReporter(typeReporter);
        agenda.getDto().setLevelFilter(levelFilter);
        if ((levelFilter != null) && (levelFilter.intValue() == 30)) {
            if (idCourse != null) {
                MdlCourseBean mdlCourse = new MdlCourseBean(0);
                mdlCourse.setRequest(getRequest());
                mdlCourse.setDto(mdlCourse.find(idCourse));
                HttpRequest.setRequest("mdlCourse", mdlCourse);
            }
        } else if ((levelFilter != null) && (levelFilter.intValue() == 50)) {
            if (idCourseSection != null) {
                // A level-0 bean has no connection, so find connects lazily; the request is copied
                // in first because getConexao reads the session from it.
                MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(0);
                mdlCourseSections.setRequest(getRequest());
                mdlCourseSections.setDto(mdlCourseSections.find(idCourseSection));
                HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
            }
        } else if ((levelFilter != null) && (levelFilter.intValue() == 50)) {
            if (idCourseModule != null) {
                MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(0);
                mdlCourseModules.setRequest(getRequest());
                mdlCourseModules.setDto(mdlCourseModules.find(idCourseModule));
                HttpRequest.setRequest("mdlCourseSections", mdlCourseModules);
            }
        }
        // The typed dates are passed only for period 1; other periods pass just their code.
        if ((getDataPersonalizado() == null) || (getDataPersonalizado() == 0)) {
            agenda.getDto().setTypeDateFilter(null);
        } else {
            agenda.getDto().setTypeDateFilter(getDataPersonalizado());
            if (getDataPersonalizado() == 1) {
                agenda.getDto().setDateFilterStart(getData1());
                agenda.getDto().setDateFilterEnd(getData2());
            }
        }
        agenda.setParamQuerySearch(getDtop().getSummary());
        agenda.getDto().setAction(10);
        HttpRequest.setRequest("agenda", agenda);

        JSF.forward("/agenda/formAdd.jsf");
        return null;
    }

    /*****************************************/
    /* ChangeListener */
    /*****************************************/
    public void changeCourse(ValueChangeEvent event) throws Exception {
        Long idCourse = (Long) event.getNewValue();
        if (idCourse != null) {
            initDtop();
            getDtop().setCourse(idCourse);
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
     * Display-only converter: it renders nothing for a null section or course, formats
     * raaccesscount against the course's racount, and never parses input.
     */
    public Converter getFormatParticipante() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourseSections v = (GmoodleMdlCourseSections) o;
                if (v == null) {
                    return null;
                }
                if (v.getCourse() == null) {
                    return null;
                }
                String c;
                c = Format.numeroParticipante(v.getRaaccesscount(), v.getCourse().getRacount());
                return c;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Display-only converter that formats raaccesscount against logcount; it never parses input.
     */
    public Converter getFormatMediaAcessoParticipante() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourseSections v = (GmoodleMdlCourseSections) o;
                if (v == null) {
                    return null;
                }
                String c;

                c = Format.mediaAcesso(v.getRaaccesscount(), v.getLogcount());

                return c;

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /*****************************************/
    /* Getter e Setter */
    /*****************************************/
    public List<GmoodleMdlCourseSections> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlCourseSections> list) {
        this.list = list;
    }

    public GmoodleMdlCourseSections getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlCourseSections dto) {
        this.dto = dto;
    }

    public List<GmoodleMdlCourseSections> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlCourseSections> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlCourseSectionsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseSectionsDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * Builds the options lazily; a failure is ignored and leaves item null, so the next call tries
     * again.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception ex) {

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
     * Created lazily from the session's paging sizes, with defaults when there is no session or
     * creation throws. Without a request it stays null.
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
     * Computed from the tick map on every call.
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

    public int getFontePesquisa() {
        return fontePesquisa;
    }

    public void setFontePesquisa(int fontePesquisa) {
        this.fontePesquisa = fontePesquisa;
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

    public GmoodleMdlCourseSectionsLogDTOP getDtopLog() {
        return dtopLog;
    }

    public void setDtopLog(GmoodleMdlCourseSectionsLogDTOP dtopLog) {
        this.dtopLog = dtopLog;
    }

    public Map<Long, GmoodleRLogDTO> getMlist() {
        return mlist;
    }

    public void setMlist(Map<Long, GmoodleRLogDTO> mlist) {
        this.mlist = mlist;
    }

    public boolean isAtulizarListInfoPesquisar() {
        return atulizarListInfoPesquisar;
    }

    public void setAtulizarListInfoPesquisar(boolean atulizarListInfoPesquisar) {
        this.atulizarListInfoPesquisar = atulizarListInfoPesquisar;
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

    /**
     * The group tab is shown only when the course has groups and none is selected yet.
     */
    public boolean isExibirTabGrupo() {
        if (isExisteGrupo() && getIdGrupo() == null) {
            return true;
        } else {
            return false;
        }
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public Map<Long, Long> getMtimeaccess() {
        return mtimeaccess;
    }

    public void setMtimeaccess(Map<Long, Long> mtimeaccess) {
        this.mtimeaccess = mtimeaccess;
    }

    public String getLayoutInfoPanelBar() {
        return layoutInfoPanelBar;
    }

    public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
        this.layoutInfoPanelBar = layoutInfoPanelBar;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public boolean isEnableMaxRowBd() {
        return enableMaxRowBd;
    }

    public void setEnableMaxRowBd(boolean enableMaxRowBd) {
        this.enableMaxRowBd = enableMaxRowBd;
    }

}
