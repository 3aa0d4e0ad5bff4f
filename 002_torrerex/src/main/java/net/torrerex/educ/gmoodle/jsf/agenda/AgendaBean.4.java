package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.faces.model.SelectItem;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabDesable;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean's state between requests of the same view, so the dto, filter and
 * pagination survive Ajax postbacks.
 */
@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private GmoodleAgendaFacadeRemote remoteBeans;
    private GmoodleAgendaFacadeLocal localBeans;

    // connection type 10 uses the local EJB, 11 the remote one
    public List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Only connection types 10 and 11 are served; any other type leaves r null, so callers of
        // these four query methods must handle a null result.
        List<GmoodleAgenda> r = null;
        if (getFabricaConexao().getTipo() == 10) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == 11) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    public List<GmoodleAgenda> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgenda> r = null;
        if (getFabricaConexao().getTipo() == 10) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == 11) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    public List countExecSuccess(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == 10) {
            r = localBeans.countExecSuccess(pesq);
        } else if (getFabricaConexao().getTipo() == 11) {
            r = remoteBeans.countExecSuccess(pesq);
        }
        return r;
    }

    public List countLog(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == 10) {
            r = localBeans.countLog(pesq);
        } else if (getFabricaConexao().getTipo() == 11) {
            r = remoteBeans.countLog(pesq);
        }
        return r;
    }

    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        // The pagination window is recalculated before its x/y are copied into the filter, so the
        // count and the list query both use the same bounds.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        // The total count is taken with the same filter before the page rows are fetched.
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        // Must run after setList so the per-agenda execution count and last-date maps match the
        // page just loaded. The maps are rebuilt from scratch on every search.
        initMdateContExec(countExecSuccess(getDtop()));
        setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getAgenda(), getDtop().isDeleted()));
        return null;
    }

    // each row holds: agenda id, execution count, last execution date
    public void initMdateContExec(List list) {
        // Both maps are replaced on every call, so a null or empty list leaves them empty rather
        // than holding the previous search's values.
        setMdateExec(new HashMap<Long, Date>());
        setMcoutExec(new HashMap<Long, Long>());

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object[] o = (Object[]) list.get(i);
                Long id = null;
                Long cont = null;
                Date d = null;

                if (o[0] != null) {
                    id = (Long) o[0];
                }

                if (o[1] != null) {
                    cont = (Long) o[1];
                }

                if (o[2] != null) {
                    d = (Date) o[2];
                }

                // Rows with a null id are dropped. A null count or date is still stored as a null
                // value, and a repeated id keeps the values from its last row.
                if (id != null) {
                    getMdateExec().put(id, d);
                    getMcoutExec().put(id, cont);
                }
            }
        }
    }

    public String exibirDetalhe() throws Exception {
        getDtoParam().getParam(getDto().getParamFilter());
        // User info is loaded only when the agenda is linked to a portal.
        if (getDto().getIdPortal() != null) {
            initUserInfoField(getDto().getIdPortal().getId());
        }
        getLog();
        JSF.forward("/agenda/detalhe.jsf");
        return null;
    }

    public void searchLog() throws Exception {
        initDtoCollection();
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        agendaLog.initDtop();

        agendaLog.getDtop().setIdAgenda(getDto().getId());
        agendaLog.pesquisar();

        // When the search finds no logs, the log dto is left unchanged.
        if (agendaLog.getList() != null && agendaLog.getList().size() > 0) {
            agendaLog.setDto((GmoodleAgendaLog) agendaLog.getList().get(0));
        }

        HttpRequest.setRequest("agendaLog", agendaLog);
    }

    public void searchLogItem() throws Exception {
        initDtoCollection();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        agendaLogItem.initDtop();
        agendaLogItem.getDtop().setIdAgenda(getDto().getId());
        agendaLogItem.pesquisar();
        HttpRequest.setRequest("agendaLogItem", agendaLogItem);
    }

    public void getLog() throws Exception {
        AgendaLogBean agendaLog = new AgendaLogBean(1);
        HttpRequest.setRequest("agendaLog", agendaLog);
        // searchLog must run first: it makes the first row of the log search the log dto, and
        // getLogItemForLastLog loads the items of exactly that log.
        searchLog();
        getLogItemForLastLog();
    }

    public void getLogListIdItem() throws Exception {
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        agendaLog.initItemDateProcess(getDto().getId());
        HttpRequest.setRequest("agendaLog", agendaLog);

        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        agendaLogItem.initItemCourse();
        HttpRequest.setRequest("agendaLogItem", agendaLogItem);
    }

    public void getLogItem() throws Exception {
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        HttpRequest.setRequest("agendaLogItem", agendaLogItem);

        GestorRequest.getAgendaLog();
        searchLogItem();
        getLogListIdItem();
    }

    public void getLogItemForLastLog() throws Exception {
        initDtoCollection();
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        // With no log dto, nothing is stored under "agendaLogItem" by this method.
        if (agendaLog.getDto() != null) {
            agendaLogItem.setList(agendaLogItem.getByIdLog(agendaLog.getDto().getId()));
            // 200 is the "grouping" data source offered in initItemDataSourceReporter. A null data
            // source makes intValue() throw here.
            if (getDto().getDataSourceReporter().intValue() == 200) {
                agendaLogItem.initGroupingName(agendaLogItem.getList());
            }
            HttpRequest.setRequest("agendaLogItem", agendaLogItem);
        }
    }

    public void searchLogItemInfoExecByLogItem() throws Exception {
        initDtoCollection();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        AgendaLogItemInfoExecBean agendaLogItemInfoExec = GestorRequest.getAgendaLogItemInfoExec();
        agendaLogItemInfoExec.initDtop();
        // Without a selected log item, the list is set to null so results from an earlier item are
        // not shown.
        if (agendaLogItem.getDto() != null) {
            agendaLogItemInfoExec.getDtop().setIdAgendaLogItem(agendaLogItem.getDto().getId());
            agendaLogItemInfoExec.pesquisar();
        } else {
            agendaLogItemInfoExec.setList(null);
        }

        HttpRequest.setRequest("agendaLogItemInfoExec", agendaLogItemInfoExec);
    }

    public void searchLogItemInfoExec() throws Exception {
        initDtoCollection();
        AgendaLogItemInfoExecBean agendaLogItemInfoExec = GestorRequest.getAgendaLogItemInfoExec();
        agendaLogItemInfoExec.initDtop();
        agendaLogItemInfoExec.getDtop().setIdAgenda(getDto().getId());
        agendaLogItemInfoExec.pesquisar();
        HttpRequest.setRequest("agendaLogItemInfoExec", agendaLogItemInfoExec);
    }

    public void getLogItemInfoExec() throws Exception {
        AgendaLogItemInfoExecBean agendaLogItemInfoExec = GestorRequest.getAgendaLogItemInfoExec();
        HttpRequest.setRequest("agendaLogItemInfoExec", agendaLogItemInfoExec);

        searchLogItemInfoExec();
    }

    public void initDtoCollection() {
        // Replaces the agenda's log collection with an empty list before each log lookup.
        getDto().setGmoodleAgendaLogCollection(new ArrayList<GmoodleAgendaLog>());
    }
    
    public void link() throws Exception {
        JSF.forward("/agenda/index.jsf");
        setFormEdit(false);
    }  

    public void linkAdd() throws Exception {
        initDto();
        setFormEdit(false);
        getTabSelect().setEnable("ACTION");
        setTabDesable(new AgendaViewTabDesable());
        initUserInfoField(null);
        JSF.forward("/agenda/formEdit/index.jsf");
    }

    public void linkCopiar() throws Exception {
        paramDtoEdit();
        // The copy opens in the form as a new entry, unlike linkEdit which sets formEdit to true.
        setFormEdit(false);
        // Clearing the id and the log collection keeps the copy from carrying the source agenda's
        // identity or its logs into the edit form.
        getDto().setId(null);
        getDto().setGmoodleAgendaLogCollection(null);
        getTabSelect().setEnable("ACTION");
        getTabDesable().setReportType(false);
        getTabDesable().setReportFilter(false);
        getTabDesable().setMessage(false);
        getTabDesable().setDateExec(false);
        JSF.forward("/agenda/formEdit/index.jsf");
    }

    public void linkEdit() throws Exception {
        paramDtoEdit();
        setFormEdit(true);
        getTabSelect().setEnable("ACTION");
        getTabDesable().setReportType(false);
        getTabDesable().setReportFilter(false);
        getTabDesable().setMessage(false);
        getTabDesable().setDateExec(false);
        getOperationText();
        JSF.forward("/agenda/formEdit/index.jsf");
    }

    public void linkCancel() throws Exception {
        initDto();
        setFormEdit(false);
        JSF.forward("/agenda/index.jsf");
    }

    public void initDados() throws Exception {
        initList();
        initItem();
        setFormEdit(false);
    }

    public void cleanItemOnChangeLevelFilterOptions() {
        // Drops the selection beans of every level from the request so a level change does not
        // reuse a choice made at another level.
        HttpRequest.setRequest("mdlCourseCategories", null);
        HttpRequest.setRequest("mdlCourse", null);
        HttpRequest.setRequest("mdlCourseSections", null);
        HttpRequest.setRequest("mdlCourseModules", null);
    }

    public void cleanParamDtopItem() {
        getDtop().setIdPortal(null);
        getDtop().setCourseCategories(null);
        getDtop().setCourse(null);
        getDtop().setSection(null);
        getDtop().setModule(null);
    }

    public void paramDtop() throws Exception {
        if (getDtop().getLevelFilter() == null) {
            cleanParamDtopItem();
        } else if (getDto().getLevelFilter().intValue() == 10) {
            // portal level: nothing is set here
        } else if (getDto().getLevelFilter().intValue() == 20) {
            // Each of levels 20 to 60 first clears every item filter, so at most one of category,
            // course, section or module is set at a time.
            cleanParamDtopItem();
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            // The filter is set only when the matching selection bean has a dto with an id;
            // otherwise the level stays without an item.
            if (mdlCourseCategories.getDto() != null && mdlCourseCategories.getDto().getId() != null) {
                getDtop().setCourseCategories(mdlCourseCategories.getDto().getId());
            }
        } else if (getDto().getLevelFilter().intValue() == 30) {
            cleanParamDtopItem();
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() != null && mdlCourse.getDto().getId() != null) {
                getDtop().setCourse(mdlCourse.getDto().getId());
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            cleanParamDtopItem();
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() != null && mdlCourseSections.getDto().getId() != null) {
                getDtop().setSection(mdlCourseSections.getDto().getId());
            }
        } else if (getDto().getLevelFilter().intValue() == 60) {
            cleanParamDtopItem();
            MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
            if (mdlCourseModules.getDto() != null && mdlCourseModules.getDto().getId() != null) {
                getDtop().setModule(mdlCourseModules.getDto().getId());
            }
        }
    }

    public void initItemPeriod() {
        // The stored codes are 10, 20, 40, 100, 110 and 120, not array positions. Saved agendas
        // keep these values, so existing codes must not be renumbered.
        SelectItem[] item = new SelectItem[6];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diario"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semanal"));
        item[2] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mensal"));
        item[3] = new SelectItem(100, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "intervaloTempo"));
        item[4] = new SelectItem(110, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataCurso"));
        item[5] = new SelectItem(120, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataEspecifica"));
        setItemPeriod(item);
    }

    public void initItemTypeReporter() {
        SelectItem[] item = new SelectItem[0];
        // Actions 10 and 20 add the user report (700). Every other action offers only enrolment
        // (600) and grade (1000). A null action throws here.
        if (getDto().getAction().intValue() == 10
                || getDto().getAction().intValue() == 20) {
            item = new SelectItem[3];
            item[0] = new SelectItem(700, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "usuario"));
            item[1] = new SelectItem(600, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matricula"));
            item[2] = new SelectItem(1000, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nota"));
        } else {
            item = new SelectItem[2];
            item[0] = new SelectItem(600, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matricula"));
            item[1] = new SelectItem(1000, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nota"));
        }
        setItemTypeReporter(item);
    }

    public void convertOperatorToTypeDateFilterTimeOptionWRef() {

    }

    public void initItemPeriodInterval() {
        SelectItem[] item = new SelectItem[4];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora"));
        item[2] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dia"));
        item[3] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mes"));
        setItemPeriodInterval(item);
    }

    public void initItemPeriodIntervalRef() {
        SelectItem[] item = new SelectItem[4];
        // Each entry places the interval relative to the start or the end of the course, either
        // before or after it.
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aposInicioCurso"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "antesInicioCurso"));
        item[2] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aposFinalCurso"));
        item[3] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "antesFinalCurso"));
        setItemPeriodIntervalRef(item);
    }

    public void initItemDataSourceReporter() {
        SelectItem[] item = null;
        // The source list depends on the report type: 600 offers six sources including grouping
        // (200), 1000 offers course and course activity, 700 offers portal. Any other type falls
        // back to course and course section. A null type throws here.
        if (getDto().getTypeReporter().intValue() == 600) {
            item = new SelectItem[6];
            // The "---" entries carry their own values (70 here, 90 for type 700), so choosing
            // them still stores a distinct code.
            item[0] = new SelectItem(70, "---");
            item[1] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
            item[2] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grupoTurma"));
            item[3] = new SelectItem(50, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao"));
            item[4] = new SelectItem(60, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
            item[5] = new SelectItem(200, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grouping"));
            setItemDataSourceReporter(item);
        } else if (getDto().getTypeReporter().intValue() == 1000) {
            item = new SelectItem[2];
            item[0] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
            // The course-activity entry uses 80 for grade reports and 60 for enrolment reports.
            item[1] = new SelectItem(80, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
            setItemDataSourceReporter(item);
        } else if (getDto().getTypeReporter().intValue() == 700) {
            item = new SelectItem[2];
            item[0] = new SelectItem(90, "---");
            item[1] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
            setItemDataSourceReporter(item);
        } else {
            item = new SelectItem[2];
            item[0] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
            item[1] = new SelectItem(50, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao"));
            setItemDataSourceReporter(item);
        }
    }

    
    private SelectItem[] item;
    private Long id;

}
