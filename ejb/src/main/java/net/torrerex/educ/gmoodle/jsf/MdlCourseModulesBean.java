/*
 * Lists, searches and shows course-module records, either through an EJB facade (dataBase 10) or
 * by running SQL on a portal's own database through a JDBC Statement opened for each call
 * (dataBase 20). Each data method first makes sure a FabricaConexao exists and then calls the
 * local or the remote facade, as chosen by the connection type that getConexao reads from the
 * session. pesquisar is the central search: it applies the paging window to dtop, loads the count
 * and then the page, and, when atulizarListInfoPesquisar is set, merges per-module log figures
 * from mlist into each row. The detail flow (exibirDetalhe, changeDataBase, changeGroup) loads
 * groups, group members, enrolments and logs, and puts helper beans into request attributes for
 * the page. dto, dtop and dtopLog are shared state that many methods reset through initDtop, so
 * the order of calls matters.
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
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseModulesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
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
import net.torrerex.util.data.Data;
import net.torrerex.util.data.PeriodoPersonalizado;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean's state across the requests of a page, so list, dto, the filters and
 * itemCheckBox still hold what earlier actions left in them.
 */
@KeepAlive
public class MdlCourseModulesBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Record shown on the detail page. Most detail methods read getDto().getIdPortal().getId(), so
     * they need dto and its portal to be set.
     */
    private GmoodleMdlCourseModules dto;
    /**
     * Search filter handed to the facades. initDtop replaces it with a fresh one, which drops
     * every criterion set before.
     */
    private GmoodleMdlCourseModulesDTOP dtop;
    /**
     * Log filter (time range, users, module) used by msearchLog and msearchLogRemote and read when
     * time access is computed.
     */
    private GmoodleMdlCourseModulesLogDTOP dtopLog;
    private List<GmoodleMdlCourseModules> list;
    /**
     * Log figures keyed by course-module id. pesquisar fills it, and atualizarListInfo copies the
     * figures into the matching rows of list.
     */
    private Map<Long, GmoodleRLogDTO> mlist;
    /**
     * Rows picked by checkbox, rebuilt by setListAuxByItemCheckBoxSelected.
     */
    private List<GmoodleMdlCourseModules> listAux;
    /**
     * Only the facade that matches the connection type is looked up. The other stays null.
     */
    private GmoodleMdlCourseModulesFacadeRemote remoteBeans;
    private GmoodleMdlCourseModulesFacadeLocal localBeans;
    private int dataBase = 10; //10-Local 20-Remoto
    private boolean enableMaxRowBd; //maximo numero de registros no BD
    /**
     * Cached select items. getItem builds them on first access.
     */
    private SelectItem[] item;
    private Converter formatParticipante;
    private Converter formatMediaAcessoParticipante;
    private Converter formatTimeAccess;
    private Map<Long, String> mname = new HashMap();
    /**
     * Total access time per module, keyed "idportal/cmid" as built in getTimeAccess(dtop).
     * getFormatTimeAccess reads it.
     */
    private Map<String, Long> mtimeaccess = new HashMap();
    private List instances;
    /**
     * When true, pesquisar also applies the date period and merges log figures into the list.
     * updateDtoByChaneGroup sets it only when a group is chosen.
     */
    private boolean atulizarListInfoPesquisar;
    /**
     * Selected group. In local mode the id is the portal id digits followed by the remote group
     * id. In remote mode it is the bare remote id, and getIdGroupByChangeDataBase converts between
     * the two forms.
     */
    private Long idGrupo;
    /**
     * User ids of the selected group's members, local or remote ids depending on dataBase. A null
     * value means no user filter is applied.
     */
    private List idGrupoMembros;
    private boolean existeGrupo;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    /**
     * Current servlet request. refreshRequest replaces it on each action unless execFromJsp is
     * set.
     */
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the request a caller set instead of reading it from the
     * current context.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Checked state per record id. A row that was never touched has no entry, and an unchecked row
     * may be held as false.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap();
    /**
     * getCountItemCheckBoxSelected recounts itemCheckBox on every call instead of returning this
     * field.
     */
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private Date data1;
    private Date data2;
    private Integer dataPersonalizado = 0; // 0-nenhuma data 1-PERSONALIZADO >1-periodo predefinido
    private String layoutDetalheTab = "ROLE_ASS"; //ROLE_ASS,LOG, LOG_ACESSO, LOG_FLUXO, LOG_FREQ
    private String layoutInfoPanelBar = "INFO_GENARAL";//INFO_GENARAL, FREQ_MAX_ACCESS
    private String moduleName;

    /**
     * The order matters: the request is set first because initDtop and getConexao read the session
     * from it, and initConf runs after initDtop because it writes the default portal into dtop.
     */
    public MdlCourseModulesBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        setAutorizacao(new PrivilegioBean().getCourse());
        initConf();
    }

    /**
     * nivel 1 does the same set-up as the default constructor but skips initConf, so dataBase
     * stays 10. Any other value leaves request, dto, filters and facades unset, and the caller
     * must supply them before use.
     */
    public MdlCourseModulesBean(int nivel) throws Exception {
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
     * If the connection type is neither local nor remote, list keeps its previous value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new connection factory and, when the session holds a default connection, copies a
     * non-zero type and any properties into it. It then looks up the facade for the resulting type
     * over JNDI. Without a session the factory keeps its own default type.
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
            localBeans = (GmoodleMdlCourseModulesFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseModulesFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseModulesFacadeRemote");
        }
    }

    /**
     * Marks only the rows of the visible page. getXY computes the inclusive indexes X..Y of that
     * page from the list size. If the page covers rows 10 to 19, for example, those ten ids are
     * set to true and entries for other pages are untouched.
     */
    public void selectAllCheckBox() {
        //controle de indice 
        getPaginacao().getXY(getList().size());
        //Alimentar o mapa de seleção
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlCourseModules s = getList().get(i);
            getItemCheckBox().put(s.getId(), new Boolean(true));
            // Because this runs inside the loop, the flag turns on only when the page has at least
            // one row.
            setCtrSelectAllCheckBox(true);
        }

    }

    /**
     * Unlike selectAllCheckBox, this clears every row of the list, not just the visible page. It
     * keeps the entries as false, and a null list does nothing.
     */
    public void unselectAllCheckBox() {
        if(list != null){
            for (int i = 0; i < getList().size(); i++) {
                GmoodleMdlCourseModules s = getList().get(i);
                getItemCheckBox().put(s.getId(), new Boolean(false));
                setCtrSelectAllCheckBox(false);
            }
        }
       
    }

    /**
     * An empty selection leaves dto unchanged. When several items are checked, which one is taken
     * depends on HashMap iteration order.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Scans list for the record whose id equals the argument and makes it dto. With no match, dto
     * stays as it was. Both list and id must not be null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseModules v = getList().get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Rebuilds listAux from the checked ids, in HashMap order. The id check after setDto is needed
     * because setDto leaves the previous dto in place when an id is not in list. Without it, that
     * stale record would be added again. dto ends as the last matched record.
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
     * Replaces the map outright, so false entries are dropped as well as true ones.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap();
    }

    /**
     * Returns the keys whose value is true, in HashMap order. A null value in the map would fail
     * on unboxing.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Map m = getItemCheckBox();
        Iterator it = m.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue() == true) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same selection as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * returned.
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

    public void initListAux() throws Exception {
        setListAux(new ArrayList());
    }

    /**
     * Builds one select item per row, running pesquisar first when no list is loaded. Names over
     * 60 characters are cut to 57 and given "...". A 75-character name, for example, becomes 57
     * characters plus "...", 60 in all. The value is the record id in mode 10 and idModule in mode
     * 20. For any other mode the slots stay null.
     */
    @Override
    public void initItem() throws Exception {
        if (getList() == null) {
            pesquisar();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseModules v = getList().get(i);
            String txt = v.getInstanceName();
            if (txt.length() > 60) {
                txt = txt.substring(0, (60 - 3)) + "...";
            }
            if (getDataBase() == 10) {
                item[i] = new SelectItem(v.getId(), txt);
            } else if (getDataBase() == 20) {
                item[i] = new SelectItem(v.getIdModule(), txt);
            }
        }
        setItem(item);
    }

    /**
     * Same as initItem(), but the id-or-idModule choice follows the argument instead of the
     * dataBase field.
     */
    public void initItem(int dataBase) throws Exception {
        if (getList() == null) {
            pesquisar();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseModules v = getList().get(i);
            String txt = v.getInstanceName();
            if (txt.length() > 60) {
                txt = txt.substring(0, (60 - 3)) + "...";
            }
            if (dataBase == 10) {
                item[i] = new SelectItem(v.getId(), txt);
            } else if (dataBase == 20) {
                item[i] = new SelectItem(v.getIdModule(), txt);
            }
        }
        setItem(item);
    }

    /**
     * Each facade wrapper from here down follows one pattern: connect lazily when no factory
     * exists, then call the facade that matches the connection type. When the type matches
     * neither, the result keeps its default value (null, false or 0).
     */
    public void edit(GmoodleMdlCourseModules o) throws Exception {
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
     * Returns false when the connection type matches neither facade.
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
     * Returns null when the connection type matches neither facade. The facade decides what a
     * missing id gives.
     */
    public GmoodleMdlCourseModules find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlCourseModules r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Runs a page query with the paging bounds and criteria held in pesq. pesquisar sets those
     * bounds first.
     */
    public List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourseModules> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Total count for the same criteria, used to size Paginacao before the page is fetched.
     */
    public Long searchCount(GmoodleMdlCourseModulesDTOP pesq) throws Exception {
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
     * The caller opens stm on the portal's database and closes it afterwards. The facade runs its
     * query through that statement.
     */
    public List<GmoodleMdlCourseModules> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlCourseModules> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Remote counterpart of searchCount. It runs through the caller's open statement.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception {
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
     * Log figures per course-module id for the criteria in pesq, read from the local store.
     */
    public Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP pesq) throws Exception {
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

    /**
     * Remote counterpart of msearchLog. It queries the portal database through the caller's
     * statement.
     */
    public Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP pesq) throws Exception {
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

    /**
     * Returns the facade's int result, or 0 when neither facade type matched.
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

    //Métodos Exclusivos(genéricos)
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        getGrupoItem();
        getMatricula();
        List groupingTypes = new ArrayList();
        groupingTypes.add("mdl_user");
        initGrouping(groupingTypes);
        JSF.forward("/curso/secao/atividade/detalhe.jsf");
        return null;
    }

    /**
     * Fills the grouping bean's items for the given types and exposes it to the page as request
     * attribute "grouping".
     */
    public void initGrouping(List types) throws Exception {
        GroupingBean groupingBean = GestorRequest.getGrouping();
        groupingBean.initItem(types);
        HttpRequest.setRequest("grouping", groupingBean);
    }

    /**
     * Looks the record up by its instance instead of its id, in the store chosen by dataBase. When
     * the lookup does not give exactly one row, dto becomes a blank record.
     */
    public String exibirDetalheByInstance() throws Exception {
        limparDtopRequest();
        if (getDataBase() == 10) {
            setDto(findByInstance());
        } else if (getDataBase() == 20) {
            setDto(findRemoteByInstance());
        }
        getGrupoItem();
        getMatricula();
        getTimeAccess();
        JSF.forward("/curso/secao/atividade/detalhe.jsf");
        return null;
    }

    /**
     * In local mode only, dto is replaced by the record read from the portal database when it is
     * found there. It is stamped with the current time as timebackup and stored through the facade.
     */
    public void updateImport() throws Exception {
        if (getDataBase() == 10) {
            GmoodleMdlCourseModules r = findRemoteById();
            // findRemoteById returns a blank record with a null id when it finds nothing, so the
            // id check tells a real hit from a miss.
            if (r != null && r.getId() != null && r.getId() != 0) {
                setDto(r);
                getDto().setTimebackup(new Date());
                edit(getDto());
            }
        }
    }

    /**
     * Runs after the page has already switched dataBase. It checks that the current record exists
     * in the target store, and if it does not, it switches back and posts an error for the option
     * control. On success it reloads dto from the target store, converts the group id, reloads
     * groups and refreshes the open tab.
     */
    public String changeDataBase() throws Exception {
        refreshRequest();
        if (getDataBase() == 20) {
            GmoodleMdlCourseModules r = findRemoteById();
            if (r == null || r.getId() == null || r.getId() == 0) {
                setDataBase(10);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseRemota");
                return null;
            } else {
                setDto(findRemoteById());
            }
        } else if (getDataBase() == 10) {
            if (!exist(getDto().getId())) {
                setDataBase(20);
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseLocal");
                return null;
            } else {
                setDto(find(getDto().getId()));
            }
        }
        getIdGroupByChangeDataBase();
        getGrupoItem();
        // Only the ROLE_ASS, LOG, LOG_ACESSO and LOG_FLUXO tabs are refreshed here. Any other
        // layoutDetalheTab value triggers no tab search.
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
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
     * Converts idGrupo between the two id forms. For a portal with id 7 and a remote group 123,
     * the local form is 7123. Switching to remote strips the leading "7" to give 123, and
     * switching to local prepends it again when the id does not already start with the portal
     * digits.
     */
    public void getIdGroupByChangeDataBase() {
        if (getIdGrupo() != null) {
            getIdGrupo().toString();
            if (getDataBase() == 10) {
                if (!getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())) {
                    setIdGrupo(new Long(getDto().getIdPortal().getId() + "" + getIdGrupo()));
                }
            } else if (getDataBase() == 20) {
                //A idPortal Precisa está no inicio do codigo replicado e seguido do idRemoto
                if (getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())) {
                    int tamanhoIdPortal = getDto().getIdPortal().getId().toString().length();
                    int tamanhoIdGrupo = getIdGrupo().toString().length();
                    // Strips only when the id is longer than the portal id, so an id made of just
                    // the portal digits is left unchanged.
                    if (tamanhoIdGrupo > tamanhoIdPortal) {
                        setIdGrupo(new Long(getIdGrupo().toString().substring(tamanhoIdPortal, tamanhoIdGrupo)));
                    }
                }
            }
        }
    }

    /**
     * After a group change it reloads members (which re-runs the record search), time access, the
     * open detail tab and, when that panel is shown, the maximum-frequency view.
     */
    public String changeGroup() throws Exception {
        refreshRequest();
        getGroupMembers();
        getTimeAccess();
        if (getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        }
        if (getLayoutInfoPanelBar().equals("FREQ_MAX_ACCESS")) {
            searchLogMaxFreq();
        }
        return null;
    }

    /**
     * Searches the members of idGrupo in the portal with a separate helper bean. It collects the
     * local user id in mode 10 and the remote user id in mode 20. With no group, the member list
     * becomes null, which removes the user filter. It always ends by reloading the record.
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
     * Reloads the current record alone, by id in mode 10 or by idModule in mode 20, so list holds
     * just this module with fresh figures. With a group, log merging is turned on and log users
     * are limited to the members. dto is replaced only when exactly one row comes back.
     */
    public void updateDtoByChaneGroup() throws Exception {
        if (getIdGrupo() != null) {
            setAtulizarListInfoPesquisar(true);
            initDtop();
            getDtop().setIdPortal(getDto().getIdPortal().getId());
            getDtopLog().setIdPortal(getDto().getIdPortal().getId());
            getDtopLog().setLogusers(getIdGrupoMembros());
            if (getDataBase() == 10) {
                getDtop().setId(getDto().getId());
                getDtopLog().setId(getDto().getId());
            } else if (getDataBase() == 20) {
                getDtop().setIdModule(getDto().getIdModule());
                getDtopLog().setIdModule(getDto().getIdModule());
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
                getDtop().setIdModule(getDto().getIdModule());
            }
            pesquisar();
            if (getList().size() == 1) {
                setDto(getList().get(0));
            }
        }
    }

    /**
     * Queries the portal database of dto for the row with dto's idModule. It returns a blank
     * record when the query gives zero or several rows or throws, and the exception is only
     * printed. dtop is reset in finally, so any search criteria held there are lost.
     */
    public GmoodleMdlCourseModules findRemoteById() throws Exception {
        GmoodleMdlCourseModules r = new GmoodleMdlCourseModules();
        initDtop();
        getDtop().setIdModule(getDto().getIdModule());
        getDtop().setIds(null);
        getDtop().setIds(null);
        Connection con = null;
        Statement stm = null;
        List<GmoodleMdlCourseModules> list;
        try {
            // A new connection is opened for the portal on each call. Both it and the statement
            // are closed in finally.
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            list = searchRemote(stm, getDto().getIdPortal(), getDtop());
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
     * Resets the filters of seven request helper beans (role assignments, log, portal, course,
     * user, forum, groups) and stores each back under its attribute name, so the detail page
     * starts from clean filters.
     */
    public void limparDtopRequest() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.initDtop();
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);
        PortalBean portal = GestorRequest.getPortal(1);
        portal.initDtop();
        HttpRequest.setRequest("portal", portal);
        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
        mdlCourse.initDtop();
        HttpRequest.setRequest("mdlCourse", mdlCourse);
        MdlUserBean mdlUser = GestorRequest.getMdlUser(1);
        mdlUser.initDtop();
        HttpRequest.setRequest("mdlUser", mdlUser);
        MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
        mdlForum.initDtop();
        HttpRequest.setRequest("mdlForum", mdlForum);
        MdlGroupsBean mdlGroups = GestorRequest.getMdlGroups(1);
        mdlGroups.initDtop();
        HttpRequest.setRequest("mdlGroups", mdlGroups);
    }

    /**
     * Local mode only. It builds a fresh log bean filter from dto's course and module plus the
     * user, period and users in dtopLog, and stores the computed access time on dto. A null dto
     * skips the work.
     */
    public void getTimeAccess() throws Exception {
        if (getDataBase() == 10 && getDto() != null) {
            MdlLogBean mdlLog = new MdlLogBean(0);
            mdlLog.setRequest(getRequest());
            mdlLog.setDtop(new GmoodleMdlLogDTOP());
            mdlLog.setPesquisarInstancia(true);
            mdlLog.getDtop().setCourseId(getDto().getCourse().getId());
            mdlLog.getDtop().setCmid(getDto().getIdModule());
            mdlLog.setDataBase(getDataBase());
            mdlLog.getDtop().setUserId(getDtopLog().getLoguser());
            mdlLog.getDtop().setTime1(getDtopLog().getLogtime1());
            mdlLog.getDtop().setTime2(getDtopLog().getLogtime2());
            mdlLog.getDtop().setUserIds(getDtopLog().getLogusers());
            getDto().setTimeAccess(mdlLog.searchTimeAccess(mdlLog.getDtop()));
        }
    }

    /**
     * Local mode only. It loads total access time per module for the course in the given filter
     * and keys each value "idportal/cmid". A row {3, 42, 900}, for example, yields key "3/42" with
     * 900. Rows with any null column are skipped, and a later row with the same key overwrites an
     * earlier one. Outside local mode mtimeaccess is left as it was.
     */
    public void getTimeAccess(GmoodleMdlCourseModulesDTOP dtop) throws Exception {
        if (getDataBase() == 10 && dtop != null) {
            MdlLogBean mdlLog = new MdlLogBean(0);
            mdlLog.setRequest(getRequest());
            mdlLog.setExecFromJsp(isExecFromJsp());
            mdlLog.setDtop(new GmoodleMdlLogDTOP());
            mdlLog.setPesquisarInstancia(true);
            mdlLog.getDtop().setCourseId(dtop.getCourse());
            mdlLog.setDataBase(getDataBase());
            mdlLog.getDtop().setUserId(getDtopLog().getLoguser());
            mdlLog.getDtop().setUserIds(getIdGrupoMembros());
            mdlLog.getDtop().setTime1(getDtopLog().getLogtime1());
            mdlLog.getDtop().setTime2(getDtopLog().getLogtime2());
            mdlLog.getDtop().setRole(getDtopLog().getRoleid());
            // Each element is read as an Object[] whose first three cells are portal id, module id
            // and total time.
            List listcmitime = mdlLog.searchTimeAccess(mdlLog.getDtop(), 61);
            Map<String, Long> m = new HashMap();
            if (listcmitime != null) {
                for (int i = 0; i < listcmitime.size(); i++) {
                    Object[] o = (Object[]) listcmitime.get(i);
                    Long idportal = null;
                    Long cmid = null;
                    Long timetotal = null;
                    String chave;
                    if (o[0] != null) {
                        idportal = new Long(o[0].toString());
                    }
                    if (o[1] != null) {
                        cmid = new Long(o[1].toString());
                    }
                    if (o[2] != null) {
                        timetotal = new Long(o[2].toString());
                    }
                    if (idportal != null && cmid != null && timetotal != null) {
                        chave = idportal + "/" + cmid;
                        m.put(chave, timetotal);
                    }
                }
            }
            setMtimeaccess(m);
        }
    }

    //Métodos Gerais
    public String pesquisar() throws Exception {
        refreshRequest();
        // Checkbox entries are keyed by ids of the previous list, so they are cleared before the
        // list is replaced.
        unselectAllCheckBox();
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        if (isAtulizarListInfoPesquisar()) {
            // This only runs when log info is merged. A value above 1 is a predefined period that
            // is turned into data1/data2. A value of 1 uses the dates the user typed. A value of 0,
            // or no period at all (null), removes the time limits from the log filter.
            if (getDataPersonalizado() != null && getDataPersonalizado() > 1) {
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
        //indice do combobox
        getPaginacao().updateXyDbByIndex();
        // limite do banco de dados
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        if (getDataBase() == 10) {
            // The count is set first so Paginacao knows the total before the page of rows arrives.
            getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
            if (isAtulizarListInfoPesquisar()) {
                setMlist(msearchLog(getDtopLog()));
            }
            // Per-module access time is fetched only when the filter narrows the search to a
            // course or a section.
            if (getDtop().getCourse() != null || getDtop().getSection() != null) {
                getTimeAccess(getDtop());
            }
        } else if (getDataBase() == 20) {
            // Remote search needs a portal, because the SQL connection is opened against that
            // portal.
            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            } else {
                //Data+Replicação
                List idsLocal = getDtop().getIds();
                // dtop holds local ids. They are swapped for the portal's remote ids for the query
                // and restored in finally, so dtop keeps local ids even when the query fails.
                List coursesLocal = getDtop().getCourses();
                getDtop().setIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getIds(), getDtop().getIdPortal()));
                getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourses(), getDtop().getIdPortal()));
                // The connection is opened from dto's portal, so that portal is reloaded when it
                // is missing or differs from the portal selected in the filter.
                if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                    PortalBean portal = new PortalBean(2);
                    getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
                }
                Connection con = null;
                Statement stm = null;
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
        }
        // Merging runs after either branch, so list rows show the log figures loaded above.
        if (isAtulizarListInfoPesquisar()) {
            atualizarListInfo();
        }
        return null;
    }

    /**
     * Refreshes the count and the log figures only. It neither reloads list nor merges mlist into
     * it. Remote mode needs a selected portal, as pesquisar does.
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
            } else {
                if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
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
        }
        return null;
    }

    /**
     * Builds a new list in the same order from the same row objects, which are changed in place.
     * Rows found in mlist get the log count, access count and first and last access. Rows not
     * found are zeroed. Both access counters take getRaccesscount.
     */
    public void atualizarListInfo() {
        List<GmoodleMdlCourseModules> l = new ArrayList();
        if (getMlist() != null && getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                GmoodleMdlCourseModules o = getList().get(i);
                if (getMlist().containsKey(o.getId())) {
                    GmoodleRLogDTO v = getMlist().get(o.getId());
                    o.setLogcount(v.getLogcount());
                    o.setRaaccesscount(v.getRaccesscount());
                    o.setUseraccesscount(v.getRaccesscount());
                    o.setFirstaccess(v.getFirstaccess());
                    o.setLastaccess(v.getLastaccess());
                    // With a group selected, the course participant total becomes the member
                    // count. If 3 members are in the group and 2 accessed, for example,
                    // getFormatParticipante then formats 2 against 3.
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
     * Searches the local store by instance, portal and module name, and returns a blank record
     * unless exactly one row matches. dtop is reset only on a hit, so after a miss it still holds
     * these criteria.
     */
    public GmoodleMdlCourseModules findByInstance() throws Exception {
        GmoodleMdlCourseModules r = new GmoodleMdlCourseModules();
        initDtop();
        getDtop().setInstance(getDto().getInstance());
        getDtop().setIdPortal(getDto().getIdPortal().getId());
        getDtop().setModuleName(getModuleName());
        List<GmoodleMdlCourseModules> list = search(getDtop());
        if (list != null) {
            if (list.size() == 1) {
                r = list.get(0);
                initDtop();
            }
        }
        return r;
    }

    /**
     * Remote counterpart of findByInstance, filtered by instance alone. dtop is reset only when
     * the query completes without an exception, and errors are only printed.
     */
    public GmoodleMdlCourseModules findRemoteByInstance() throws Exception {
        GmoodleMdlCourseModules r = new GmoodleMdlCourseModules();
        initDtop();
        getDtop().setInstance(getDto().getInstance());
        Connection con = null;
        Statement stm = null;
        List<GmoodleMdlCourseModules> list;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            list = searchRemote(stm, getDto().getIdPortal(), getDtop());
            if (list != null) {
                if (list.size() == 1) {
                    r = list.get(0);
                }
            }
            initDtop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
     * Uses the request's role-assignments bean to search this activity's enrolments by portal,
     * module instance, group members and course. The course id is the local id in mode 10 and the
     * remote idCourse in mode 20.
     */
    public void searchMatricula() throws Exception {
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(getDataBase());
        mdlRoleAssignments.setEnableMaxRowBd(isEnableMaxRowBd());
        mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
        mdlRoleAssignments.getDtopActivity().setModuleInstance(getDto().getIdModule());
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
     * Selects the enrolment tab and places a new bean under "mdlRoleAssignments" before
     * searchMatricula fetches one through GestorRequest.
     */
    public void getMatricula() throws Exception {
        setLayoutDetalheTab("ROLE_ASS");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        searchMatricula();
    }

    /**
     * Loads the groups of dto's course with a separate bean, builds its select items, preselects a
     * sole group, and sets existeGrupo when at least one group exists. It publishes the bean as
     * "mdlGroups" and then loads the members of the selected group.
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
     * Applies the filter shared by all log views (group members, portal and module) to the
     * request's log bean.
     */
    public void logFiltroPadrao() throws Exception {
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(getDataBase());
        mdlLog.getDtop().setUserIds(getIdGrupoMembros());
        mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
        mdlLog.getDtop().setCmid(getDto().getIdModule());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Plain log listing with the shared filter applied.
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
     * Grouped access view. The item type defaults to 5 only when it is 0, so a type already chosen
     * on the page is kept.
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

    /**
     * Flow view. Unlike the other log views, it always forces item type 20.
     */
    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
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
     * Frequency view. The item type defaults to 280 only when it is 0.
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
     * Bounds the maximum-frequency search by dto's first and last access, which atualizarListInfo
     * fills from the log figures.
     */
    public void searchLogMaxFreq() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Sets the info panel rather than the detail tab, then runs the search on a fresh log bean.
     */
    public void getLogMaxFreq() throws Exception {
        setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogMaxFreq();
    }

    /**
     * Errors while reading the request are printed, and the previous request is kept.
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
        setDto(new GmoodleMdlCourseModules());
    }

    /**
     * Creates fresh search and log filters tagged with the session id. It copies the portal,
     * category and course restrictions computed by a course bean under the course privilege, so
     * module searches cover the same courses. If building that bean fails, the restrictions stay
     * unset without notice.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlCourseModulesDTOP());
        setDtopLog(new GmoodleMdlCourseModulesLogDTOP());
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

    //Iniciar configurção do conexao do sistema
    public void initConf() throws Exception {
        ConfGeralBean confGeral = new ConfGeralBean(getRequest());
        if (confGeral.getConexaoPadrao() != null) {
            //Conexo Server
            setDataBase(confGeral.getConexaoPadrao());
            //Conexao Remoto
            if (getDataBase() == 20) {
                getDtop().setIdPortal(confGeral.getPortalPadrao());
            }
        }
    }

    //Funções Complementares
    public Date configHoraFimDoDia(Date data) {
        Date d = null;
        if (data != null) {
            Calendar cal = new GregorianCalendar();
            cal.setLenient(false);
            cal.setTime(data);
            cal.set(Calendar.AM_PM, Calendar.PM);
            cal.set(Calendar.HOUR, 11);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            d = cal.getTime();
        }
        return d;
    }

    /**
     * Pushes the log filter's end time to the end of its day.
     */
    public void configHoraFimdoDiaTime2() {
        getDtopLog().setLogtime2(configHoraFimDoDia(getDtopLog().getLogtime2()));
    }

    /**
     * Copies data1 and data2 into the log filter's time range, or clears each side when its date
     * is null. The end is then pushed to end of day, so a range of one single day covers all of
     * that day.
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
     * Display-only converter that formats accessed participants against the course participant
     * total. getAsObject always returns null, and a new converter is created on each call.
     */
    public Converter getFormatParticipante() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourseModules v = (GmoodleMdlCourseModules) o;
                if (v == null) {
                    return null;
                } else {
                    if (v.getCourse() == null) {
                        return null;
                    } else {
                        return Format.numeroParticipante(v.getRaaccesscount(), v.getCourse().getRacount());
                    }
                }
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Display-only converter for the average based on the access count and the log count of a row.
     */
    public Converter getFormatMediaAcessoParticipante() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourseModules v = (GmoodleMdlCourseModules) o;
                if (v == null) {
                    return null;
                } else {
                    return Format.mediaAcesso(v.getRaaccesscount(), v.getLogcount());
                }
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Display-only converter that looks up a row's total time with the same "idportal/cmid" key
     * that getTimeAccess(dtop) builds. It uses the session locale, or pt-BR when there is none.
     * Rows need a portal.
     */
    public Converter getFormatTimeAccess() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlCourseModules v = (GmoodleMdlCourseModules) o;
                if (v == null) {
                    return null;
                } else {
                    String chave = v.getIdPortal().getId() + "/" + v.getIdModule();//chave do mtimeaccess: idportal/idcmi
                    if (chave != null && getMtimeaccess() != null) {
                        Locale locale = null;
                        Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
                        if (sessao != null && sessao.getLocal() != null) {
                            locale = sessao.getLocal();
                        } else {
                            locale = new Locale("pt", "BR");
                        }
                        if (getMtimeaccess().containsKey(chave)) {
                            return Data.getCronometro(getMtimeaccess().get(chave), locale);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * @return the list
     */
    public List<GmoodleMdlCourseModules> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<GmoodleMdlCourseModules> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public GmoodleMdlCourseModules getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(GmoodleMdlCourseModules dto) {
        this.dto = dto;
    }

    /**
     * @return the listAux
     */
    public List<GmoodleMdlCourseModules> getListAux() {
        return listAux;
    }

    /**
     * @param listAux the listAux to set
     */
    public void setListAux(List<GmoodleMdlCourseModules> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the dtop
     */
    public GmoodleMdlCourseModulesDTOP getDtop() {
        return dtop;
    }

    /**
     * @param dtop the dtop to set
     */
    public void setDtop(GmoodleMdlCourseModulesDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * @return the dataBase
     */
    public int getDataBase() {
        return dataBase;
    }

    /**
     * @param dataBase the dataBase to set
     */
    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * @return the item
     */
    public SelectItem[] getItem() {
        // Builds the items lazily on first access. If building fails, the error is dropped and
        // null is returned.
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
            }
        }
        return item;
    }

    /**
     * @param item the item to set
     */
    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * @return the autorizacao
     */
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    /**
     * @param autorizacao the autorizacao to set
     */
    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }

    /**
     * @return the modulo
     */
    public long getModulo() {
        return modulo;
    }

    /**
     * @param modulo the modulo to set
     */
    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    /**
     * @return the mensagem
     */
    public Menssages getMensagem() {
        return mensagem;
    }

    /**
     * @param mensagem the mensagem to set
     */
    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * @return the paginacao
     */
    public Paginacao getPaginacao() {
        // Creates the paginator lazily from the session's paging settings, or from defaults when
        // there is no session or an error occurs. With no request and none set before, it returns
        // null.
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

    /**
     * @param paginacao the paginacao to set
     */
    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }

    /**
     * @return the ctrSelectAllCheckBox
     */
    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    /**
     * @param ctrSelectAllCheckBox the ctrSelectAllCheckBox to set
     */
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    /**
     * @return the itemCheckBox
     */
    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    /**
     * @param itemCheckBox the itemCheckBox to set
     */
    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Recounts the true entries of itemCheckBox on each call.
     */
    public int getCountItemCheckBoxSelected() {
        return getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the ids
     */
    public List getIds() {
        return ids;
    }

    /**
     * @param ids the ids to set
     */
    public void setIds(List ids) {
        this.ids = ids;
    }

    /**
     * @return the qlist
     */
    public int getQlist() {
        return qlist;
    }

    /**
     * @param qlist the qlist to set
     */
    public void setQlist(int qlist) {
        this.qlist = qlist;
    }

    /**
     * @return the qlistAux
     */
    public int getQlistAux() {
        return qlistAux;
    }

    /**
     * @param qlistAux the qlistAux to set
     */
    public void setQlistAux(int qlistAux) {
        this.qlistAux = qlistAux;
    }

    /**
     * @return the mname
     */
    public Map<Long, String> getMname() {
        return mname;
    }

    /**
     * @param mname the mname to set
     */
    public void setMname(Map<Long, String> mname) {
        this.mname = mname;
    }

    /**
     * @return the layoutDetalheTab
     */
    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    /**
     * @param layoutDetalheTab the layoutDetalheTab to set
     */
    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
    }

    /**
     * @return the instances
     */
    public List getInstances() {
        return instances;
    }

    /**
     * @param instances the instances to set
     */
    public void setInstances(List instances) {
        this.instances = instances;
    }

    /**
     * @return the dtopLog
     */
    public GmoodleMdlCourseModulesLogDTOP getDtopLog() {
        return dtopLog;
    }

    /**
     * @param dtopLog the dtopLog to set
     */
    public void setDtopLog(GmoodleMdlCourseModulesLogDTOP dtopLog) {
        this.dtopLog = dtopLog;
    }

    /**
     * @return the mlist
     */
    public Map<Long, GmoodleRLogDTO> getMlist() {
        return mlist;
    }

    /**
     * @param mlist the mlist to set
     */
    public void setMlist(Map<Long, GmoodleRLogDTO> mlist) {
        this.mlist = mlist;
    }

    /**
     * Returns idGrupo in the form of the current dataBase (portal-prefixed in mode 10, bare in
     * mode 20).
     */
    public Long getIdGrupo() {
        return idGrupo;
    }

    /**
     * Set the group id in the form that matches the current dataBase. changeDataBase converts it
     * when the mode switches.
     */
    public void setIdGrupo(Long idGrupo) {
        this.idGrupo = idGrupo;
    }

    public List getIdGrupoMembros() {
        return idGrupoMembros;
    }

    /**
     * A null value removes the user filter from member-based searches and keeps the participant
     * total from being replaced by the group size.
     */
    public void setIdGrupoMembros(List idGrupoMembros) {
        this.idGrupoMembros = idGrupoMembros;
    }

    public boolean isExisteGrupo() {
        return existeGrupo;
    }

    public void setExisteGrupo(boolean existeGrupo) {
        this.existeGrupo = existeGrupo;
    }

    public boolean isAtulizarListInfoPesquisar() {
        return atulizarListInfoPesquisar;
    }

    /**
     * pesquisar reads this flag both to apply the date period and to merge log figures, so turning
     * it on changes both.
     */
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

    /**
     * pesquisar reads this on each search. Values above 1 are resolved into data1 and data2 at
     * that time.
     */
    public void setDataPersonalizado(Integer dataPersonalizado) {
        this.dataPersonalizado = dataPersonalizado;
    }

    public Map<String, Long> getMtimeaccess() {
        return mtimeaccess;
    }

    public void setMtimeaccess(Map<String, Long> mtimeaccess) {
        this.mtimeaccess = mtimeaccess;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * To keep this request across actions, also set execFromJsp. Otherwise refreshRequest replaces
     * it on the next call.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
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

    /**
     * The time-access path passes this flag on to the log bean it creates.
     */
    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public boolean isEnableMaxRowBd() {
        return enableMaxRowBd;
    }

    public void setEnableMaxRowBd(boolean enableMaxRowBd) {
        this.enableMaxRowBd = enableMaxRowBd;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Used as a filter by findByInstance, together with the instance and the portal.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
