/*
 * A JSF backing bean that lists process record locks, filters them by consolidation routine and
 * record type, and tracks checkbox selections so chosen rows can be read or removed through an EJB
 * facade. Construction captures the current request, builds the search parameters from the session
 * id and module, and looks up a local or remote facade according to the session's connection type.
 * Each data method reconnects first if the connection factory was cleared. pesquisar drives a
 * search: it clears checkboxes, turns the two selections into a type filter, sets database page
 * bounds, counts, fetches, and then resolves display names for the references in bulk. The
 * converters turn stored values into labels for the page, and their reverse direction always
 * returns null.
 */
package net.torrerex.educ.gmoodle.jsf.process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessRecordLockFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Keeps the bean's state alive between requests of the same view, so the result list, filters and
 * checkbox map survive Ajax postbacks.
 */
@KeepAlive
public class ProcessRecordLockBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Record currently picked from list, set by setDto(Long) or setDtoByItemCheckBoxSelected.
     */
    private SistemaProcessRecordLock dto;
    /**
     * Search parameters: entity and module from initDtop, the type or typeLike filter from
     * updateDtopType, and page bounds from pesquisar.
     */
    private SistemaProcessRecordLockDTOP dtop;
    /**
     * Current page of results from the last pesquisar; selectAllCheckBox, setDto(Long) and
     * getIdByList read it without a null check, so a search must run first.
     */
    private List<SistemaProcessRecordLock> list;
    /**
     * Only the facade matching the connection type is looked up; the other stays null.
     */
    private SistemaProcessRecordLockFacadeRemote remoteBeans;
    private SistemaProcessRecordLockFacadeLocal localBeans;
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
     * Checkbox state keyed by record id, where true means selected; unselecting writes false
     * rather than removing the key.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    /**
     * Values offered by the record type select; updateDtopType compares recordType against these
     * three.
     */
    private static final String RECORD_TYPE_USER = "user";
    private static final String RECORD_TYPE_COURSE = "course";
    private static final String RECORD_TYPE_COURSE_CATEGORY = "course_category";
    /**
     * Values offered by the routine select; updateDtopType compares routineConsolidate against
     * these two.
     */
    private static final String ROUTINE_CONSOLIDATE_GENERAL = "rountine_consolidadte_general";
    private static final String ROUTINE_CONSOLIDATE_TIME_ACCESS = "rountine_consolidadte_time_access";
    private String recordType;
    private SelectItem[] itemRecordType;
    private String routineConsolidate;
    private SelectItem[] itemRoutineConsolidate;
    private SelectItem[] itemLockOption;
    private Collection itemProcess;
    /**
     * Id-to-name maps used by the converters: portals are filled by initMportal, the other three
     * by initRecordName.
     */
    private Map<Long, String> mportal;
    private Map<Long, String> muser;
    private Map<Long, String> mcourseCategory;
    private Map<Long, String> mcourse;
    private Converter convertReference;
    private Converter convertReferencePrefix;
    private Converter convertOperationType;
    private Converter convertKeyName;

    /**
     * The order matters: the request is stored first because initDtop reads the session id from it
     * and getConexao reads the session from it.
     */
    public ProcessRecordLockBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);// Modulo que representa este CRUD.
    }

    /**
     * For any nivel other than 1 nothing is initialized, so request, dtop and the facades stay
     * null until a caller sets them up.
     */
    public ProcessRecordLockBean(int nivel) throws Exception {
        // Nivel utilizado para informar apenas que derivado desta calsse bean
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            initDto();
            initDtop();
            getConexao();
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            setModulo(ApplicationBean.modulo);// Modulo que representa este CRUD.
        }

    }

    // Conexão com BD
    public void getConexao() throws Exception {
        // The request is refreshed first so that the session read below belongs to the current
        // request.
        refreshRequest();
        
        // The session may be absent or have no default connection; the factory then keeps its own
        // defaults.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

        // A new factory is built on each call, so reconnecting drops any earlier type and
        // properties.
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            // A connection type of zero is treated as unset and leaves the factory default in
            // place.
            if (sessao.getConexaoPadrao().getConexao() != 0) {
            	getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
            	getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }

        getFabricaConexao().getConexao();
        // If the type is neither RMI_LOCAL nor RMI_REMOTE, no facade is looked up, and the data
        // methods then return 0 or null.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (SistemaProcessRecordLockFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/",
                    "SistemaProcessRecordLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (SistemaProcessRecordLockFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/",
                    "SistemaProcessRecordLockFacade",
                    "net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessRecordLockFacadeRemote");
        }
    }

    // Fecha conexão com BD
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }
    
    public void initList() throws Exception {
        this.pesquisar();
    }

    /**
     * Any failure to get the current request is printed and swallowed, and the previously stored
     * request stays in use.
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
        setDto(new SistemaProcessRecordLock());
    }

    /**
     * Scopes every search to the current session's entity and the application module.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new SistemaProcessRecordLockDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        getDtop().setModule(ApplicationBean.modulo);
    }

    /**
     * Marks only the rows of the current page, from index X to Y inclusive as computed by
     * paginacao from the list size; rows on other pages keep their state.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            SistemaProcessRecordLock s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Marks every row of list false, not just the current page; with a null list only the
     * select-all flag is reset.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SistemaProcessRecordLock s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Takes the first selected id in HashMap iteration order, so when several rows are selected
     * the one chosen is not defined.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && list.size() > 0) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * A linear search of list by id; if no row matches, dto is left unchanged. Both list and id
     * must be non-null.
     */
    public void setDto(Long id) {
        SistemaProcessRecordLock v = null;
        for (int i = 0; i < list.size(); i++) {
            v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Replaces the map, dropping every entry for this and earlier result lists.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the keys whose value is true, in HashMap iteration order, which is not stable.
     */
    public List getIdItemCheckBoxSelected() {
        // Recupera Id de SistemaProcessRecordLock do itemCheckBox que esta
        // selecionado(true) e inclui em um lista(l)
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Does the same scan as getIdItemCheckBoxSelected but stores the result in ids, for use by
     * remove(List).
     */
    public void setIdsByItemCheckBoxSelected() {
        // Set a lista de ids por meio da lista de itemCheckBox que estão
        // selecionados(value=true)
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }

    /**
     * Connects lazily and returns the facade's result; it returns 0 when neither connection type
     * matched.
     */
    public int remove(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.remove(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.remove(id);
        }
        return r;
    }

    /**
     * Bulk form of remove, with the same lazy connect and the same 0 result when neither type
     * matched.
     */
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
     * Returns null when neither connection type matched.
     */
    public Long searchCount(SistemaProcessRecordLockDTOP pesq) throws Exception {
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
     * Returns null when neither connection type matched, and pesquisar then stores that null as
     * list.
     */
    public List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<SistemaProcessRecordLock> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Fetches every record with no filter or paging, and returns null when neither connection type
     * matched.
     */
    public List<SistemaProcessRecordLock> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<SistemaProcessRecordLock> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * The order matters: checkboxes are cleared while list still holds the old rows, and the type
     * filter is set before any query. Returning null keeps JSF on the same view.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        updateDtopType();
        
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The database window is computed first and copied into dtop so that search fetches only
        // that slice.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());

        // The total count sizes the pagination before the page itself is fetched.
        getPaginacao().initDb(this.searchCount(getDtop()));
        setList(this.search(getDtop()));
        // Names are resolved after the new list is stored, so the converters see maps that match
        // the rows shown.
        this.initRecordName(getList());
        
        return null;
    }
    
    /**
     * Redirects to the process index under the application URL; it reads a fresh request rather
     * than the stored one.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/process/index.jsf");
    }

    // init methods auxiliares
    public void initDados() throws Exception {
        initList();
        initItem();
    }

    /**
     * The map is reset first, so after a failure it is empty rather than stale; exceptions are
     * printed and swallowed, and a duplicate portal id keeps the last name.
     */
    public void initMportal() {
        setMportal(new HashMap());
        try {
            PortalBean portalBean = GestorRequest.getPortal();
            if (portalBean.getList() != null && portalBean.getList().size() > 0) {
                for (int i = 0; i < portalBean.getList().size(); i++) {
                    GmoodlePortal p = portalBean.getList().get(i);
                    getMportal().put(p.getId(), p.getNome());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sorts references into user, course and course category buckets by type prefix, then does one
     * bulk name lookup per kind. For example, type
     * "gmoodle_consolidate_mdl_course_category_time_access" goes to the category bucket. Types
     * matching no prefix are skipped. A null list returns early and leaves the previous maps
     * unchanged.
     */
    public String initRecordName(List<SistemaProcessRecordLock> list) {
        List listUser = new ArrayList();
        List listCourseCategory = new ArrayList();
        List listCourse = new ArrayList();

        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            SistemaProcessRecordLock o = list.get(i);
            // the course category prefix also starts with the course prefix, so it is checked first
            if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_course_category")) {
                listCourseCategory.add(o.getReference());
            } else if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_course")) {
                listCourse.add(o.getReference());
            } else if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_user")) {
                listUser.add(o.getReference());
            }

        }

        // All three lookups run even when a bucket is empty, so each map is replaced on every
        // call.
        LocalEjb localEjb = new LocalEjb();
        setMuser(localEjb.getMdlUser().getNames(listUser));
        setMcourseCategory(localEjb.getMdlCourseCategory().getNames(listCourseCategory));
        setMcourse(localEjb.getMdlCourse().getNames(listCourse));

        return null;
    }

    /**
     * Chooses an exact type or a typeLike filter. Tracing: the general routine with course gives
     * type "gmoodle_consolidate_mdl_course"; time access with no record type gives typeLike
     * "time_access"; no routine with user gives typeLike "gmoodle_consolidate_mdl_user". The
     * general routine with no record type, or an unrecognised routine, leaves both filters null.
     */
    public void updateDtopType() {
        // Both fields are cleared first so a filter from an earlier selection never carries over.
        getDtop().setType(null);
        getDtop().setTypeLike(null);
        if (Param.temValor(routineConsolidate)) {
            if (routineConsolidate.equals(ROUTINE_CONSOLIDATE_GENERAL)) {
                if (Param.temValor(recordType)) {
                    if (recordType.equals(RECORD_TYPE_USER)) {
                        getDtop().setType("gmoodle_consolidate_mdl_user");
                    } else if (recordType.equals(RECORD_TYPE_COURSE)) {
                        getDtop().setType("gmoodle_consolidate_mdl_course");
                    } else if (recordType.equals(RECORD_TYPE_COURSE_CATEGORY)) {
                        getDtop().setType("gmoodle_consolidate_mdl_course_category");
                    }
                }

            } else if (routineConsolidate.equals(ROUTINE_CONSOLIDATE_TIME_ACCESS)) {
                if (Param.temValor(recordType)) {
                    if (recordType.equals(RECORD_TYPE_USER)) {
                        getDtop().setType("gmoodle_consolidate_mdl_user_time_access");
                    } else if (recordType.equals(RECORD_TYPE_COURSE)) {
                        getDtop().setType("gmoodle_consolidate_mdl_course_time_access");
                    } else if (recordType.equals(RECORD_TYPE_COURSE_CATEGORY)) {
                        getDtop().setType("gmoodle_consolidate_mdl_course_category_time_access");
                    }
                } else {
                    getDtop().setTypeLike("time_access");                    
                }
            }
        } else {
            if (Param.temValor(recordType)) {
                if (recordType.equals(RECORD_TYPE_USER)) {
                    getDtop().setTypeLike("gmoodle_consolidate_mdl_user");
                } else if (recordType.equals(RECORD_TYPE_COURSE)) {
                    getDtop().setTypeLike("gmoodle_consolidate_mdl_course");
                } else if (recordType.equals(RECORD_TYPE_COURSE_CATEGORY)) {
                    getDtop().setTypeLike("gmoodle_consolidate_mdl_course_category");
                }
            }
           
        }
    }

    /**
     * Returns the id of every row in list, in list order; list must be non-null.
     */
    public List<Long> getIdByList() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 0; i < list.size(); i++) {
            SistemaProcessRecordLock o = list.get(i);
            l.add(o.getId());
        }
        return l;
    }

    // itens que serão montado(select,radio) na pagina jsp
    public void initItemRecordType() {
        // Each label comes from the bundle, and each value is a RECORD_TYPE constant that
        // updateDtopType recognises.
        SelectItem[] item = new SelectItem[3];
        item[0] = new SelectItem(RECORD_TYPE_USER, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "usuario"));
        item[1] = new SelectItem(RECORD_TYPE_COURSE, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
        item[2] = new SelectItem(RECORD_TYPE_COURSE_CATEGORY,
                Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoriak"));
        itemRecordType = item;
    }

    public void initItemRoutineConsolidate() {
        // The values are the ROUTINE_CONSOLIDATE constants, which updateDtopType compares against.
        SelectItem[] item = new SelectItem[2];

        item[0] = new SelectItem(ROUTINE_CONSOLIDATE_GENERAL,
                Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "processConsolidRoutineGeneral"));
        item[1] = new SelectItem(ROUTINE_CONSOLIDATE_TIME_ACCESS,
                Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "processConsolidRoutineTimeAccess"));
        itemRoutineConsolidate = item;
    }

    // converters
    public Converter getConvertReferencePrefix() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                Long v = (Long) o;
                if (v == null) {
                    return null;
                }
                if (getMportal() == null) {
                    initMportal();
                }
                if (getMportal().containsKey(v)) {
                    return getMportal().get(v);
                } else {
                    return "" + v;
                }
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Returns a new converter on each call. It labels a record's reference by its type prefix,
     * with course category checked before course, and falls back to the reference number as text
     * when the type or name is unknown.
     */
    public Converter getConvertReference() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object ob) {
                SistemaProcessRecordLock o = (SistemaProcessRecordLock) ob;
                if (o == null) {
                    return null;
                }

                // the course category prefix also starts with the course prefix, so it is checked first
                if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_course_category")) {
                    if (getMuser() != null && getMcourseCategory().containsKey(o.getReference())) {
                        return getMcourseCategory().get(o.getReference());
                    } else {
                        return "" + o.getReference();
                    }
                } else if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_course")) {
                    if (getMuser() != null && getMcourse().containsKey(o.getReference())) {
                        return getMcourse().get(o.getReference());
                    } else {
                        return "" + o.getReference();
                    }
                } else if (o.getType() != null && o.getType().startsWith("gmoodle_consolidate_mdl_user")) {
                    if (getMuser() != null && getMuser().containsKey(o.getReference())) {
                        return getMuser().get(o.getReference());
                    } else {
                        return "" + o.getReference();
                    }
                } else {
                    return "" + o.getReference();
                }

            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }
    
    /**
     * Maps "automatic_internal_cron" and "manual_aplic" to bundle labels; any other value returns
     * null.
     */
    public Converter getConvertOperationType() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                } else if (v.equals("automatic_internal_cron")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "automatico");
                } else if (v.equals("manual_aplic")) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "manual");
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Delegates the label to ProcessUtil.getKeyName for any non-null key.
     */
    public Converter getConvertKeyName() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                } else {
                    return ProcessUtil.getKeyName(v);
                }
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    // gets and sets
    public List<SistemaProcessRecordLock> getList() {
        return list;
    }

    public void setList(List<SistemaProcessRecordLock> list) {
        this.list = list;
    }

    public SistemaProcessRecordLock getDto() {
        return dto;
    }

    public void setDto(SistemaProcessRecordLock dto) {
        this.dto = dto;
    }

    public SistemaProcessRecordLockDTOP getDtop() {
        return dtop;
    }

    public void setDtop(SistemaProcessRecordLockDTOP dtop) {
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

    
    /**
     * Built lazily from the session's row and page settings, or from defaults when the session is
     * missing or reading it fails. It stays null while request is null, and the next call tries
     * again.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null && this.getRequest()!=null) {
            	Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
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

    /**
     * Counted fresh from the checkbox map on each call; the value passed to the setter is never
     * returned.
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

    /**
     * Built on first access.
     */
    public SelectItem[] getItemRecordType() {
        if (itemRecordType == null) {
            initItemRecordType();
        }
        return itemRecordType;
    }

    public void setItemRecordType(SelectItem[] itemRecordType) {
        this.itemRecordType = itemRecordType;
    }

    public String getRoutineConsolidate() {
        return routineConsolidate;
    }

    public void setRoutineConsolidate(String routineConsolidate) {
        this.routineConsolidate = routineConsolidate;
    }

    /**
     * Built on first access.
     */
    public SelectItem[] getItemRoutineConsolidate() {
        if (itemRoutineConsolidate == null) {
            initItemRoutineConsolidate();
        }
        return itemRoutineConsolidate;
    }

    public void setItemRoutineConsolidate(SelectItem[] itemRoutineConsolidate) {
        this.itemRoutineConsolidate = itemRoutineConsolidate;
    }

    /**
     * Built once from ProcessUtil on first access.
     */
    public SelectItem[] getItemLockOption() {
        if (itemLockOption == null) {
            itemLockOption = ProcessUtil.getItemLockOption();
        }
        return itemLockOption;
    }

    public void setItemLockOption(SelectItem[] itemLockOption) {
        this.itemLockOption = itemLockOption;
    }

    public Map<Long, String> getMportal() {
        return mportal;
    }

    public void setMportal(Map<Long, String> mportal) {
        this.mportal = mportal;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * Built once from ProcessUtil on first access.
     */
    public Collection getItemProcess() {
        if (itemProcess == null) {
            itemProcess = ProcessUtil.getItemKeyCronProcess();
        }
        return itemProcess;
    }

    public void setItemProcess(Collection itemProcess) {
        this.itemProcess = itemProcess;
    }

    public Map<Long, String> getMuser() {
        return muser;
    }

    public void setMuser(Map<Long, String> muser) {
        this.muser = muser;
    }

    public Map<Long, String> getMcourseCategory() {
        return mcourseCategory;
    }

    public void setMcourseCategory(Map<Long, String> mcourseCategory) {
        this.mcourseCategory = mcourseCategory;
    }

    public Map<Long, String> getMcourse() {
        return mcourse;
    }

    public void setMcourse(Map<Long, String> mcourse) {
        this.mcourse = mcourse;
    }

}
