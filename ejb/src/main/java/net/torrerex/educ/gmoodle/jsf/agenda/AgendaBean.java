/*
 * Backs the JSF pages that list, create, copy, edit, trash, restore and permanently delete
 * scheduled agenda entries, and that show their execution logs. Every write or query goes through
 * a GmoodleAgendaFacade that getConexao looks up by JNDI, using the local or the remote interface
 * according to the FabricaConexao type; each facade method reconnects first when the factory is
 * null. The entry being worked on lives in dto, and its extra filter options live in dtoParam,
 * which paramDto serializes into the entry's paramFilter and paramDtoEdit parses back, while dtop
 * carries the list's search and paging criteria. Portal, category, course, section, module and
 * grade-item choices live in companion beans exchanged through GestorRequest and
 * HttpRequest.setRequest, and the update*Select methods keep that cascade consistent. A five-tab
 * wizard validates each step, and the many Converter getters turn stored numeric codes into bundle
 * texts for display only.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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
import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.LogActionBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleBean;
import net.torrerex.educ.gmoodle.jsf.MdlUserInfoFieldBean;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabDesable;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabSelect;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabShow;
import net.torrerex.educ.gmoodle.jsf.agenda.view.RoleAssignmentFormView;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemInfoExecBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.educ.gmoodle.jsf.util.report.info.CourseStatusInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.GroupingInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlEnrolInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MencaoInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.RoleAssignmentStatusInfoReport;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean alive across requests along with the view, so its state has to stay
 * Serializable.
 */
// Accessors and flag logic for the agenda form and its select-item lists.
@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
  /**
   * The entry that the form, the detail page and the single-row actions work on. initDtoAdd
   * replaces it with a defaulted instance, setDto(Long) picks one from the current page, and
   * salvar and editar persist it only after paramDto and limparDto have derived and trimmed its
   * fields.
   */
  private GmoodleAgenda dto;
  /**
   * Filter options that have no column of their own on the entry. paramDto stores them in dto's
   * paramFilter through makeQueryString, and paramDtoEdit and exibirDetalhe rebuild them with
   * getParam. limparDto replaces it with a fresh instance once that serialization is done.
   */
  private AgendaParam dtoParam;
  /**
   * Search criteria for the list: entity id, status, and the portal, portal-category and course id
   * sets copied in initDtop. pesquisar writes the database page window into its paginarX and
   * paginarY before each count and search.
   */
  private GmoodleAgendaDTOP dtop;
  /**
   * The page of entries last returned by search. selectAllCheckBox indexes into it with the
   * pagination bounds and setDto(Long) scans it for an id, so both need pesquisar to have run
   * first.
   */
  private List<GmoodleAgenda> list;
  /**
   * getConexao fills only one of the two facade references, chosen by the factory type.
   * fecharConexao clears both, and each facade method below reconnects when the factory is null.
   */
  private GmoodleAgendaFacadeRemote remoteBeans;
  private GmoodleAgendaFacadeLocal localBeans;
  /**
   * Permission set checked before every write action. pesquisar replaces it with the variant
   * AutorizacaoRegistro.status returns for the deleted or the active list view.
   */
  private Autorizacao autorizacao;
  private long modulo;
  /**
   * Queues FacesMessages whose texts are keys of the bundle named in the constructors. The
   * validators add one message per failed check instead of stopping at the first one.
   */
  private Menssages mensagem = new Menssages();
  /**
   * getItem builds this lazily through the inherited initItem; initDados rebuilds it after every
   * successful write.
   */
  private SelectItem[] item;
  private Paginacao paginacao;
  private boolean pesquisarInstancia;
  /**
   * Current HTTP request. refreshRequest re-reads it before most actions so that a bean kept
   * across requests does not work on a stale one.
   */
  private HttpServletRequest request;
  /**
   * When true, refreshRequest keeps whatever request was set instead of reading it from
   * HttpRequest.
   */
  private boolean execFromJsp = false;
  private boolean ctrSelectAllCheckBox;
  /**
   * Checkbox state keyed by agenda id. Unchecking stores false rather than removing the key, so
   * only keys mapped to true count as selected.
   */
  private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
  /**
   * getCountItemCheckBoxSelected recounts the map on every call and does not read this field.
   */
  private int countItemCheckBoxSelected;
  private Long id;
  /**
   * Filled with the checked ids by setIdsByItemCheckBoxSelected.
   */
  private List ids;
  private int qlist;
  private int qlistAux;
  /**
   * Default level that initItemLevelFilter picks for the chosen data source.
   * updateLevelFilterAuxWithOriginalValue and paramDtoEdit overwrite it with the dto's own level.
   */
  private Integer levelFilterAux;

  /**
   * Cleared to null by initDto whenever the form is reset.
   */
  private String paramQuerySearch;
  /**
   * Execution count per agenda id, rebuilt from scratch by initMdateContExec on every pesquisar.
   */
  private Map<Long, Long> mcoutExec = new HashMap<Long, Long>();

  /**
   * Date per agenda id from the third cell of the execution statistics, rebuilt together with
   * mcoutExec.
   */
  private Map<Long, Date> mdateExec = new HashMap<Long, Date>();

  /**
   * Option arrays for the form's select lists. Each getter builds its array only while the field
   * is null. Arrays that depend on dto, such as report type, data source and level filter,
   * therefore stay as first built until their init method runs again.
   */
  private SelectItem[] itemPeriod;
  private SelectItem[] itemPeriodInterval;
  private SelectItem[] itemPeriodIntervalRef;
  private SelectItem[] itemDataSourceReporter;
  private SelectItem[] itemLevelFilter;
  private SelectItem[] itemTypeDateFilterW;
  private SelectItem[] itemTypeDateFilterTimeOptionWRef;
  private SelectItem[] itemTypeDateFilterTimeOptionWRefBefore;
  private SelectItem[] itemTypeReporter;
  private SelectItem[] itemTypeReporterCourseGrade;

  /**
   * The Converter getters below return a new anonymous instance on every call instead of reading
   * these fields.
   */
  private Converter formatDateExec;
  private Converter formatDateExecPeriod;
  private Converter formatToleranceDateExec;
  private Converter formatDate;
  private Converter formatDataSourceReporter;
  private Converter formatTypeReporter;
  private Converter formatFilterReporter;
  private Converter formatAction;
  private Converter formatAuthor;
  private Converter formatRole;
  private Converter formatAccesFilter;
  private Converter formatTypeDateFilter;
  private Converter formatTypeDateFilterX;
  private Converter formatTypeDateFilterY;
  private Converter formatDateFilter;
  private Converter formatMailFromOption;
  private Converter formatMailToOption;
  private Converter formatLevelFilter;
  private Converter formatCourseStatus;
  private Converter formatStatus;
  private Converter formatRoleAssignmentStatus;
  private Converter formatEnrolMethod;
  private Converter formatRoleAssignmentStatusNew;
  private Converter formatMentionNew;
  private Converter formatFilterGrade;
  private Converter formatDescription;
  private Converter formatGrouping;
  private Converter formatCourseGroup;
  /**
   * getLabelReporterExec derives the label from dto's data source on each call rather than
   * returning this value.
   */
  private String labelReporterExec;
  /**
   * True only when linkEdit opened the form. It decides whether getOperationText shows the edit
   * label or the create label.
   */
  private boolean formEdit;
  private String operationText;

  /**
   * Once the getter has raised this flag, nothing in the getter lowers it again; only the setter
   * can.
   */
  private boolean accessLevelFilterSistemCatCourse;

  private boolean advancedSearch;
  /**
   * Chooses which family of stored codes the Y reference maps to: 10, 11, 12 and 20 when true, and
   * 30, 31, 32 and 40 when false. updateTypeDateFilterTimeOptionXYRef sets it back from the stored
   * code when an entry is loaded.
   */
  public boolean refDateExecBefore = true;
  /**
   * Form-side reference codes 1, 2, 3 and 7. updateDtoTypeDateFilterTimeOptionXYRef translates
   * them into the stored codes before saving, and updateTypeDateFilterTimeOptionXYRef translates
   * them back for editing.
   */
  private Integer typeDateFilterTimeOptionXRef;
  private Integer typeDateFilterTimeOptionYRef;
  private Integer dateChangeEnrolStatusTimeOptionRef;
  private Integer dateUserLogAccessTimeOptionRef;
  private Integer dateUserTimeCreatedTimeOptionRef;

  /**
   * Wizard view state: tabSelect holds the name of the active tab, tabDesable the per-tab disabled
   * flags, and roleAssignmentFormView is refreshed when the user leaves the report-type tab.
   */
  private AgendaViewTabShow tabShow = new AgendaViewTabShow();
  private AgendaViewTabDesable tabDesable = new AgendaViewTabDesable();
  private AgendaViewTabSelect tabSelect = new AgendaViewTabSelect();
  private RoleAssignmentFormView roleAssignmentFormView = new RoleAssignmentFormView();

  /**
   * initMoodleVersion2 sets this by comparing the portal's version with 2.0 through
   * ChaveTree.getOrdem. A portal without a version leaves it unchanged.
   */
  private boolean moodleVersion2 = false;

  /**
   * isShowMailOptionRole recomputes this from dto's data source on each call.
   */
  private boolean showMailOptionRole = false;
  /**
   * initProfile turns this on once a portal's roles have been loaded.
   */
  private boolean showUserProfile = false;
  private boolean showCourseMethodEnrol = false;
  private boolean showCoursGroup = false;

  /**
   * Portal whose user-profile fields are currently held in dtoParam. initUserInfoField empties
   * that profile map when a different portal is chosen.
   */
  private Long lastIdPortalSelected = null;
  /**
   * Gives access to the module configuration and to group names, used by
   * initItemTypeReporterCourseGrade and getFormatCourseGroup.
   */
  private LocalEjb localEjb = new LocalEjb();

  /**
   * The request is set first because initDto and initDtop read the session id from it. getConexao
   * runs before anything can call the facade.
   */
  public AgendaBean() throws Exception {
    setRequest(HttpRequest.getRequest());
    initDto();
    initDtop();
    getConexao();

    setAutorizacao(new PrivilegioBean().getAgenda());
    getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    setModulo(ApplicationBean.modulo);
  }

  /**
   * Only nivel 1 runs the full setup. Any other value leaves request, dto, dtop, facades and
   * authorization null, so the caller must supply them before using the bean.
   */
  public AgendaBean(int nivel) throws Exception {
    if (nivel == 1) {
      setRequest(HttpRequest.getRequest());
      initDto();
      initDtop();
      getConexao();

      setAutorizacao(new PrivilegioBean().getAgenda());
      getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      setModulo(ApplicationBean.modulo);
    }
  }

  /**
   * Builds a new FabricaConexao on every call and lets the session's default connection override
   * its type and properties. It then looks up the agenda facade by JNDI with the interface that
   * matches the resulting type.
   */
  public void getConexao() throws Exception {
    refreshRequest();
    // Without a session object the factory keeps its own default type and properties.
    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    setFabricaConexao(new FabricaConexao());
    if (sessao != null) {
      if (sessao.getConexaoPadrao() != null) {
        // A type of 0 means the session sets none, so the factory default stays.
        if (sessao.getConexaoPadrao().getConexao() != 0) {
          getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
        }
        if (sessao.getConexaoPadrao().getConf() != null) {
          getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
        }
      }
    }
    // The factory's own connection step runs before its type is read for the lookup. For a type
    // that is neither local nor remote no facade is looked up, and the facade methods below then
    // return null or do nothing.
    getFabricaConexao().getConexao();
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      localBeans = (GmoodleAgendaFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal");
    } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      remoteBeans = (GmoodleAgendaFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote");
    }
  }

  /**
   * After this call every facade method sees a null factory and runs getConexao again before its
   * next facade call.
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
   * If reading the request fails, the error is printed and the previous request is kept.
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

  /**
   * Resets the whole form together with its search text. initDtoAdd at the end replaces the dto
   * and dtoParam created here with its defaulted ones, so its defaults are what the form shows.
   */
  public void initDto() {
    refreshRequest();
    setDto(new GmoodleAgenda());
    getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    setDtoParam(new AgendaParam());
    setParamQuerySearch(null);
    // Only the X and Y form-side reference codes are cleared. refDateExecBefore and the three
    // AgendaParam reference codes keep their values.
    setTypeDateFilterTimeOptionXRef(null);
    setTypeDateFilterTimeOptionYRef(null);
    initDtoAdd();
  }

  /**
   * Builds a new entry with the defaults the create form starts from: programmed, status 10,
   * execution type 20 (the option labelled semanal in initItemPeriod) on day 1 at 00:00, data
   * source 30, report type 600, level 30 and action 10.
   */
  public void initDtoAdd() {
    refreshRequest();
    setDto(new GmoodleAgenda());
    getDto().setProgrammed(true);
    getDto().setStatus(10);
    getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    getDto().setDataBase(10);
    getDto().setDateExecType(20);
    getDto().setDayOfWeek(1);
    getDto().setHour(0);
    getDto().setMinute(0);
    getDto().setIntervalTimeOption(30);
    getDto().setIntervalTimeOptionTolerance(30);
    // The execution window starts now. getFormatDateExecPeriod shows only the start while
    // dateExecEnd stays null.
    getDto().setDateExecStart(new Date());
    getDto().setDataBase(10);
    getDto().setDataSourceReporter(30);
    getDto().setTypeReporter(600);
    getDto().setTypeDateFilterTimeOption(30);
    getDto().setLevelFilter(30);
    // An empty portal gives the form's portal select a target. paramDto turns it back into null
    // when no id was chosen.
    getDto().setIdPortal(new GmoodlePortal());
    // The selection beans are removed from the request so that choices from an earlier form do not
    // carry over into this one.
    HttpRequest.setRequest("mdlCourseCategories", null);
    HttpRequest.setRequest("mdlCourse", null);
    HttpRequest.setRequest("mdlCourseSections", null);
    HttpRequest.setRequest("mdlCourseModules", null);
    HttpRequest.setRequest("mdlGradeItems", null);
    getDto().setAction(10);
    // A fresh AgendaParam with enrolMldDeleted set to 0 is the starting point for the filter tab.
    setDtoParam(new AgendaParam());
    getDtoParam().setEnrolMldDeleted(0);
    getDto().setTypeDateFilterTimeOptionX(30);
    getDto().setTypeDateFilterTimeOptionY(30);
  }

  /**
   * Starts the list search at status 10 for the session's entity. A course bean built with the
   * course privilege supplies the portal, portal-category and course id sets, so the agenda search
   * uses the same scope. If that step fails, the error is printed and dtop keeps only entity and
   * status.
   */
  public void initDtop() {
    refreshRequest();
    setDtop(new GmoodleAgendaDTOP());
    getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    getDtop().setStatus(10);
    try {
      MdlCourseBean course = new MdlCourseBean(0);
      course.setRequest(getRequest());
      course.setAutorizacao(new PrivilegioBean(getRequest()).getCourse());

      course.initDtop();

      getDtop().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
      getDtop().setIdsPortal(course.getDtop().getIdsPortal());
      getDtop().setCourses(course.getDtop().getIds());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Translates the form-side reference codes into stored codes before saving: 1 becomes 10, 2
   * becomes 12, 3 becomes 11 and 7 becomes 20. For Y, refDateExecBefore false adds 20, so Y = 2 is
   * stored as 32. Null or any other value leaves the stored code untouched.
   */
  public void updateDtoTypeDateFilterTimeOptionXYRef() {
    if (getDto() != null) {
      if (getTypeDateFilterTimeOptionXRef() != null) {
        if (getTypeDateFilterTimeOptionXRef() == 3) {
          getDto().setTypeDateFilterTimeOptionXRef(11);
        } else if (getTypeDateFilterTimeOptionXRef() == 2) {
          getDto().setTypeDateFilterTimeOptionXRef(12);
        } else if (getTypeDateFilterTimeOptionXRef() == 1) {
          getDto().setTypeDateFilterTimeOptionXRef(10);
        } else if (getTypeDateFilterTimeOptionXRef() == 7) {
          getDto().setTypeDateFilterTimeOptionXRef(20);
        }
      }
      //refDateExecBefore
      if (isRefDateExecBefore()) {
        if (getTypeDateFilterTimeOptionYRef() != null) {
          if (getTypeDateFilterTimeOptionYRef() == 3) {
            getDto().setTypeDateFilterTimeOptionYRef(11);
          } else if (getTypeDateFilterTimeOptionYRef() == 2) {
            getDto().setTypeDateFilterTimeOptionYRef(12);
          } else if (getTypeDateFilterTimeOptionYRef() == 1) {
            getDto().setTypeDateFilterTimeOptionYRef(10);
          } else if (getTypeDateFilterTimeOptionYRef() == 7) {
            getDto().setTypeDateFilterTimeOptionYRef(20);
          }
        }
      } else {
        if (getTypeDateFilterTimeOptionYRef() != null) {
          if (getTypeDateFilterTimeOptionYRef() == 3) {
            getDto().setTypeDateFilterTimeOptionYRef(31);
          } else if (getTypeDateFilterTimeOptionYRef() == 2) {
            getDto().setTypeDateFilterTimeOptionYRef(32);
          } else if (getTypeDateFilterTimeOptionYRef() == 1) {
            getDto().setTypeDateFilterTimeOptionYRef(30);
          } else if (getTypeDateFilterTimeOptionYRef() == 7) {
            getDto().setTypeDateFilterTimeOptionYRef(40);
          }
        }
      }
      // The three AgendaParam date groups use the same mapping. They are dereferenced without a
      // null check, so AgendaParam must provide those objects. paramDto runs this just before
      // makeQueryString, so the codes written here end up in paramFilter.
      if (getDateChangeEnrolStatusTimeOptionRef() != null) {
        if (getDateChangeEnrolStatusTimeOptionRef() == 3) {
          getDtoParam().getEnrolStatusDateChange().setTimeOptionRef(11);
        } else if (getDateChangeEnrolStatusTimeOptionRef() == 2) {
          getDtoParam().getEnrolStatusDateChange().setTimeOptionRef(12);
        } else if (getDateChangeEnrolStatusTimeOptionRef() == 1) {
          getDtoParam().getEnrolStatusDateChange().setTimeOptionRef(10);
        } else if (getDateChangeEnrolStatusTimeOptionRef() == 7) {
          getDtoParam().getEnrolStatusDateChange().setTimeOptionRef(20);
        }
      }
      if (getDateUserLogAccessTimeOptionRef() != null) {
        if (getDateUserLogAccessTimeOptionRef() == 3) {
          getDtoParam().getUserTimeAccess().setTimeOptionRef(11);
        } else if (getDateUserLogAccessTimeOptionRef() == 2) {
          getDtoParam().getUserTimeAccess().setTimeOptionRef(12);
        } else if (getDateUserLogAccessTimeOptionRef() == 1) {
          getDtoParam().getUserTimeAccess().setTimeOptionRef(10);
        } else if (getDateUserLogAccessTimeOptionRef() == 7) {
          getDtoParam().getUserTimeAccess().setTimeOptionRef(20);
        }
      }

      if (getDateUserTimeCreatedTimeOptionRef() != null) {
        if (getDateUserTimeCreatedTimeOptionRef() == 3) {
          getDtoParam().getUserTimeCreated().setTimeOptionRef(11);
        } else if (getDateUserTimeCreatedTimeOptionRef() == 2) {
          getDtoParam().getUserTimeCreated().setTimeOptionRef(12);
        } else if (getDateUserTimeCreatedTimeOptionRef() == 1) {
          getDtoParam().getUserTimeCreated().setTimeOptionRef(10);
        } else if (getDateUserTimeCreatedTimeOptionRef() == 7) {
          getDtoParam().getUserTimeCreated().setTimeOptionRef(20);
        }
      }
    }
  }

  /**
   * Inverse of updateDtoTypeDateFilterTimeOptionXYRef, run by paramDtoEdit after getParam so the
   * form shows the stored choices: 11 gives 3, 12 gives 2, 10 gives 1 and 20 gives 7. A stored
   * code without a mapping leaves the form field as it was.
   */
  public void updateTypeDateFilterTimeOptionXYRef() {
    if (getDto() != null) {
      if (getDto().getTypeDateFilterTimeOptionXRef() != null) {
        if (getDto().getTypeDateFilterTimeOptionXRef() == 11) {
          setTypeDateFilterTimeOptionXRef(3);
        } else if (getDto().getTypeDateFilterTimeOptionXRef() == 12) {
          setTypeDateFilterTimeOptionXRef(2);
        } else if (getDto().getTypeDateFilterTimeOptionXRef() == 10) {
          setTypeDateFilterTimeOptionXRef(1);
        } else if (getDto().getTypeDateFilterTimeOptionXRef() == 20) {
          setTypeDateFilterTimeOptionXRef(7);
        }
      }
      // The two Y chains test disjoint code sets, so at most one applies, and that one also
      // restores refDateExecBefore. For example, stored 31 gives 3 with refDateExecBefore false.
      if (getDto().getTypeDateFilterTimeOptionYRef() != null) {
        if (getDto().getTypeDateFilterTimeOptionYRef() == 11) {
          setTypeDateFilterTimeOptionYRef(3);
          setRefDateExecBefore(true);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 12) {
          setTypeDateFilterTimeOptionYRef(2);
          setRefDateExecBefore(true);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 10) {
          setTypeDateFilterTimeOptionYRef(1);
          setRefDateExecBefore(true);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 20) {
          setTypeDateFilterTimeOptionYRef(7);
          setRefDateExecBefore(true);
        }

        if (getDto().getTypeDateFilterTimeOptionYRef() == 31) {
          setTypeDateFilterTimeOptionYRef(3);
          setRefDateExecBefore(false);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 32) {
          setTypeDateFilterTimeOptionYRef(2);
          setRefDateExecBefore(false);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 30) {
          setTypeDateFilterTimeOptionYRef(1);
          setRefDateExecBefore(false);
        } else if (getDto().getTypeDateFilterTimeOptionYRef() == 40) {
          setTypeDateFilterTimeOptionYRef(7);
          setRefDateExecBefore(false);
        }
      }

      // Needs dtoParam already filled by getParam, because the reference codes are read from its
      // date groups.
      if (getDtoParam().getEnrolStatusDateChange().getTimeOptionRef() != null) {
        if (getDtoParam().getEnrolStatusDateChange().getTimeOptionRef() == 11) {
          setDateChangeEnrolStatusTimeOptionRef(3);
        } else if (getDtoParam().getEnrolStatusDateChange().getTimeOptionRef() == 12) {
          setDateChangeEnrolStatusTimeOptionRef(2);
        } else if (getDtoParam().getEnrolStatusDateChange().getTimeOptionRef() == 10) {
          setDateChangeEnrolStatusTimeOptionRef(1);
        } else if (getDtoParam().getEnrolStatusDateChange().getTimeOptionRef() == 20) {
          setDateChangeEnrolStatusTimeOptionRef(7);
        }
      }
      if (getDtoParam().getUserTimeAccess().getTimeOptionRef() != null) {
        if (getDtoParam().getUserTimeAccess().getTimeOptionRef() == 11) {
          setDateUserLogAccessTimeOptionRef(3);
        } else if (getDtoParam().getUserTimeAccess().getTimeOptionRef() == 12) {
          setDateUserLogAccessTimeOptionRef(2);
        } else if (getDtoParam().getUserTimeAccess().getTimeOptionRef() == 10) {
          setDateUserLogAccessTimeOptionRef(1);
        } else if (getDtoParam().getUserTimeAccess().getTimeOptionRef() == 20) {
          setDateUserLogAccessTimeOptionRef(7);
        }
      }
      if (getDtoParam().getUserTimeCreated().getTimeOptionRef() != null) {
        if (getDtoParam().getUserTimeCreated().getTimeOptionRef() == 11) {
          setDateUserTimeCreatedTimeOptionRef(3);
        } else if (getDtoParam().getUserTimeCreated().getTimeOptionRef() == 12) {
          setDateUserTimeCreatedTimeOptionRef(2);
        } else if (getDtoParam().getUserTimeCreated().getTimeOptionRef() == 10) {
          setDateUserTimeCreatedTimeOptionRef(1);
        } else if (getDtoParam().getUserTimeCreated().getTimeOptionRef() == 20) {
          setDateUserTimeCreatedTimeOptionRef(7);
        }
      }
    }

  }

  /**
   * Checks every row of the visible page. getXY computes the page bounds from the list size, and
   * the loop treats both bounds as inclusive list indexes. The select-all flag is raised inside
   * the loop, so an empty range leaves it unchanged. Requires list to be loaded.
   */
  public void selectAllCheckBox() {
    getPaginacao().getXY(list.size());
    for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
      GmoodleAgenda s = list.get(i);
      getItemCheckBox().put(s.getId(), true);
      setCtrSelectAllCheckBox(true);
    }
  }

  /**
   * Marks every row of the whole list as unchecked, not just the rows on the page, and lowers the
   * select-all flag. A null list only lowers the flag.
   */
  public void unselectAllCheckBox() {
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        GmoodleAgenda s = list.get(i);
        getItemCheckBox().put(s.getId(), false);
      }
    }
    setCtrSelectAllCheckBox(false);
  }

  /**
   * Loads the first checked entry into dto. The map is a HashMap, so with several rows checked the
   * chosen one does not follow list order. With no row checked, dto stays as it is.
   */
  public void setDtoByItemCheckBoxSelected() {
    List list = getIdItemCheckBoxSelected();
    if (list != null && !list.isEmpty()) {
      setDto(new Long(list.get(0).toString()));
    }
  }

  /**
   * Linear scan of the current page. An id that is not on the page leaves dto unchanged. Both list
   * and id must be non-null.
   */
  public void setDto(Long id) {
    for (int i = 0; i < list.size(); i++) {
      GmoodleAgenda v = list.get(i);
      if (v.getId().longValue() == id.longValue()) {
        setDto(v);
        break;
      }
    }
  }

  /**
   * Drops every entry, so the checked count returns to zero. Each successful write action calls
   * this after reloading the list.
   */
  public void limparItemIdCheckBox() {
    itemCheckBox = new HashMap<Long, Boolean>();
  }

  /**
   * Returns the ids mapped to true, in HashMap iteration order, or an empty list when nothing is
   * checked. The bulk actions and the checked count rely on it.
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
     * Collects the same ids as getIdItemCheckBoxSelected but stores them in ids instead of
     * returning them.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Map<Long, Boolean> mapItemCheckBox = getItemCheckBox();
        Iterator it = mapItemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            boolean selected = (Boolean) pairs.getValue();
            if (selected) {
                l.add(pairs.getKey());
            }
        }

        setIds(l);
    }

    /**
     * Verifica se o agendamento possui dependencias.
     */
    public boolean existDependencias(Long id) throws Exception {
        // verifica agendamento de execuçao
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        // initDtop clears whatever criteria the shared log bean still holds, so the count covers
        // only this agenda id.
        agendaLog.initDtop();
        agendaLog.getDtop().setIdAgenda(id);
        // Any log row counts as a dependency; a null count is treated as none.
        Long contAgendaLog = agendaLog.searchCount(agendaLog.getDtop());
        if (contAgendaLog != null && contAgendaLog > 0) {
            return true;
        }

        return false;
    }

    /**
     * Verifica se algum agendamento da lista possui dependencias.
     */
    public boolean existDependencias(List ids) throws Exception {
        // verifica agendamento de execuçao
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        agendaLog.initDtop();
        // Counts over all the given agenda ids at once, so a single log for any one of them
        // returns true.
        agendaLog.getDtop().setIdAgendas(ids);
        Long contAgendaLog = agendaLog.searchCount(agendaLog.getDtop());
        if (contAgendaLog != null && contAgendaLog > 0) {
            return true;
        }

        return false;
    }

    /**
     * Apaga as dependencias do agendamento.
     *
     * @return numero de registro apagado
     */
    public int apagarDependencias(Long id) throws Exception {
        // padrão retorno
        int cont = 0;
        // agendamento de execuçao
        cont += new GAgendaLogItemInfoExecBean().deleteByIdAgenda(id);
        cont += new GAgendaLogItemBean().deleteByIdAgenda(id);
        cont += new GAgendaLogBean().deleteByIdAgenda(id);
        return cont;
    }

    /**
     * Apaga as dependencias dos agendamentos.
     *
     * @return numero de registro apagado
     */
    public int apagarDependencias(List ids) throws Exception {
        // padrão retorno
        int cont = 0;

        // A null list removes nothing and returns 0. Each element must be a Long, since it is cast
        // before the per-agenda delete.
        if (ids == null) {
            return cont;
        }

        for (int i = 0; i < ids.size(); i++) {
            Long id = (Long) ids.get(i);
            cont += apagarDependencias(id);
        }
        return cont;
    }

    /**
     * remove todos registro do db
     */
    public int deletAll() throws Exception {
        // Removes every agenda row and its log rows one at a time through the local facade only,
        // so it needs a local connection type. It returns the number of agendas removed and opens
        // no user transaction of its own.
        getConexao();
        List<GmoodleAgenda> list = localBeans.findAll();

        // padrão de retorno
        int r = 0;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleAgenda o = list.get(i);

                // apaga dependencias
                apagarDependencias(o.getId());

                // apaga        
                localBeans.remove(o.getId());
                ++r;
            }

            return r;
        }
        return r;
    }

    /**
     * Clears the dto fields that do not apply to the chosen grade operator and level. salvar and
     * editar call it after paramDto, so the dtoParam reset at the end loses nothing: paramFilter
     * already holds its serialized form.
     */
    public void limparDto() throws Exception {
        // operador x
        if (getDto().getMathematicalOperatorFilter() == null) {
            // operador
            getDto().setMathematicalValueXFilter(null);
            getDto().setMathematicalValueYFilter(null);
        } else if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
            // Only operator 7 uses a second bound, so any other operator drops Y. For example,
            // operator 7 with X 5 and Y 8 keeps both values.
            getDto().setMathematicalValueYFilter(null);
        }

        // level
        if (getDto().getLevelFilter().intValue() == 1) {
            // Each level keeps the selections down to its own depth and clears everything finer.
            // Level 1 clears the portal and everything below it, 10 keeps the portal, 20 keeps the
            // category and 30 keeps the course.
            getDto().setIdPortal(null);
            getDto().setCourseCategories(null);
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 10) {
            getDto().setCourseCategories(null);
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 20) {
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 30) {
            // At level 30 a grade item survives only for report type 1000, where paramDto may have
            // set the course's final-grade item.
            getDto().setSection(null);
            getDto().setModule(null);

            // outro tipo nao é avaliacao
            if (getDto().getTypeReporter().intValue() != 1000) {
                // quando é diferente de avaliaçao
                getDto().setGradeItem(null);
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            // Level 50 keeps the section and drops module and grade item. At level 60 the branch
            // below keeps the grade item for report type 1000 and the module otherwise. A level
            // without a branch, such as 80, keeps every selection.
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                getDto().setModule(null);
            } else {
                // quando é diferente de avaliação
                getDto().setGradeItem(null);
            }
        }

        // limpa param
        setDtoParam(new AgendaParam());
    }

    /**
     * Validates the report-filter tab before tabNavegateNext moves on, and returns true when any
     * check failed. It repeats the filter part of critica, except that the final-grade check
     * applies only when the course grade type is course_final_grade. When a grade operator is
     * present it also sets recordDataFilterGrade to 10 as a side effect.
     */
    public boolean criticaReportFilter() throws Exception {
        // padrão retorno
        boolean r = false;
        if (getDto().getLevelFilter().intValue() == 10) {
            // Level 10 needs a portal with an id, so the empty GmoodlePortal that initDtoAdd
            // creates fails here.
            if (getDto().getIdPortal() == null || getDto().getIdPortal().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecPortal");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 20) {
            // Category, course, section, module and grade-item choices are read from the request
            // beans rather than from dto, because paramDto only runs later, in salvar and editar.
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            if (mdlCourseCategories.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            } else if (mdlCourseCategories.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 30) {
            // For a grade report with grade type course_final_grade, the chosen course must also
            // own a grade item, which GradeUtil.existItemByCourse checks. getCourseGradeType must
            // not be null when that check is reached.
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (mdlCourse.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (getDto().getTypeReporter().intValue() == 1000 && GradeUtil.existItemByCourse(mdlCourse.getDto().getId()) == false && getDtoParam().getCourseGradeType().equals("course_final_grade")) { // nota final
                //exbibir mensagem que para usar mensagem o cursoprecisa de nota
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter",
                        "msgCriticaFilterFonteDadosCursoSemNotaFinal");

                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            } else if (mdlCourseSections.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
                // For grade reports, level 60 means a grade item. A missing bean dto reports
                // msgSelecAtiv, and a dto without an id reports msgSelecAvaliacao.
                if (mdlGradeItem.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlGradeItem.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAvaliacao");
                    r = true;
                }
            } else {
                // quando é diferente de avaliação
                MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
                // Other report types need a course module at level 60.
                if (mdlCourseModules.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlCourseModules.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                }
            }

        }

        // critica data registro
        // quando selecionou sessao ou atividade
        if (getDto().getSection() != null || getDto().getModule() != null) {
            // em registro especifico
            if (getDto().getAction().intValue() == 10 && getDto().getRecordDataFilter() == null) {
                // With a section or module chosen, action 10 needs recordDataFilter. paramDto
                // would default it to 10, but this tab check runs before paramDto ever does.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:recordDataFilter", "campoObrig");
                r = true;
            }
        }

        // bloq se a fonte de dados for por curso e o filtro for por sessao ou modulo
        if (getDto().getDataSourceReporter().intValue() == 30
                && (getDto().getLevelFilter().intValue() == 50 || getDto().getLevelFilter().intValue() == 60)) {
            // Data source 30 allows only levels down to course, the same four options
            // initItemLevelFilter offers for it.
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosCurso");
            r = true;

        }

        // level filter
        // fonte de dados da sessao corfe com level filte sessao
        if (getDto().getDataSourceReporter().intValue() == 50) {
            // se nao for sessao critica
            if (getDto().getLevelFilter().intValue() != 50) {
                // Data sources 50 and 60 each require the level with the same value, which is also
                // the only option initItemLevelFilter offers for them.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosSecao");
                r = true;
            }
        } else // fonte de dados do modulo corfe com level filte modulo
        if (getDto().getDataSourceReporter().intValue() == 60) {

            // se nao for modulo critica
            if (getDto().getLevelFilter().intValue() != 60) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosAtiv");
                r = true;
            }
        }

        // fonte de dados nao é filtro especifico
        // se for nota e
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getDataSourceReporter().intValue() == 50 // secao
                ) {
            // A grade report cannot use data source 50; initItemDataSourceReporter does not offer
            // that source for type 1000 either.
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosNotaNaoSecao");
            r = true;
        }

        // se for nota e definiu operador entao nota e obrigatoria e definir data registro
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getMathematicalOperatorFilter() != null // diferente vazio
                ) {
            // definir registro anterior
            getDto().setRecordDataFilterGrade(10);

            // se nao for entre
            if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
                // Operators other than 7 need only X. Operator 7 needs both bounds with X not
                // above Y, so X = 5 and Y = 5 pass.
                if (getDto().getMathematicalValueXFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefineNotaFiltro");
                    r = true;
                }
            } // se for entre
            else if (getDto().getMathematicalOperatorFilter().intValue() == 7) {
                // se nao  tem x e y critca
                if (getDto().getMathematicalValueXFilter() == null || getDto().getMathematicalValueYFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefine2NotaFiltro");
                    r = true;
                } // se x for maior que y critiva
                else if (getDto().getMathematicalValueXFilter().doubleValue() > getDto().getMathematicalValueYFilter().doubleValue()) {
                    // The bounds are compared with their fractional parts, so X = 7.8 and
                    // Y = 7.2 are rejected.
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msg2NotaFiltroMenor");
                    r = true;
                }
            }
        }

        // A true result keeps the wizard on the current tab.
        return r;
    }

    /**
     * Validates the message tab and returns true on any failure. Cc and Bcc lists must pass
     * validateListAddress. The error message is attached to the action 10 or action 20 field id;
     * for any other action the failure still counts, but no message is added.
     */
    public boolean criticaMessage() throws Exception {
        // padrão retorno
        boolean r = false;

        if (Param.temValor(getDto().getMailCcAdd()) && validateListAddress(getDto().getMailCcAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterCc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:cc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // valida emails em copia oculta
        if (Param.temValor(getDto().getMailCcoAdd()) && validateListAddress(getDto().getMailCcoAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterBcc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bcc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // exige ao menos um destinatario
        if (getDto().getAction().intValue() == 10
                && !Param.temValor(getDto().getMailCcAdd()) // cc
                && !Param.temValor(getDto().getMailCcoAdd()) // Cco
                && !Param.temValor(getDto().getMailToAdd()) // To
                && !Param.temValor(getDto().getMailToAddOption()) // role
                ) {
            // nao tem destinatario critica

            // se tem options destiratario
            boolean isRoleTo = false;

            // With every address field blank, action 10 still passes when roles are chosen in
            // mailToNonStudentRole and groupingSendMail is set. critica accepts a non-empty role
            // list on its own.
            List mailToOPtion = getDtoParam().getMailToNonStudentRole(); // para
            if (mailToOPtion != null) {
                if (mailToOPtion.size() > 0) {
                    if (getDtoParam().isGroupingSendMail()) {
                        isRoleTo = true;
                    }
                }
            }

            if (isRoleTo == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:reportMailSend", "msgToEmailRequired");
                r = true;
            }
        }

        // retorn
        return r;
    }

    /**
     * Full validation run by salvar and editar, combining the filter and message checks. Unlike
     * criticaReportFilter, the final-grade check here applies to every grade report on a course,
     * whatever its grade type, and a non-empty role list alone satisfies the recipient rule. It
     * sets recordDataFilterGrade to 10 whenever a grade operator is set.
     */
    public boolean critica() throws Exception {
        boolean r = false;
        if (getDto().getLevelFilter().intValue() == 10) {
            if (getDto().getIdPortal() == null || getDto().getIdPortal().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecPortal");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 20) {
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            if (mdlCourseCategories.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            } else if (mdlCourseCategories.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 30) {
            // At level 30, GradeUtil.existItemByCourse is consulted for every report of type 1000.
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (mdlCourse.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (getDto().getTypeReporter().intValue() == 1000 && GradeUtil.existItemByCourse(mdlCourse.getDto().getId()) == false) {
                //exbibir mensagem que para usar mensagem o cursoprecisa de nota
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter",
                        "msgCriticaFilterFonteDadosCursoSemNotaFinal");

                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            } else if (mdlCourseSections.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
                if (mdlGradeItem.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlGradeItem.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAvaliacao");
                    r = true;
                }
            } else {
                // quando é diferente de avaliação
                MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
                if (mdlCourseModules.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlCourseModules.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                }
            }

        }

        // critica data registro
        // quando selecionou sessao ou atividade
        if (getDto().getSection() != null || getDto().getModule() != null) {
            // em registro especifico
            if (getDto().getAction().intValue() == 10 && getDto().getRecordDataFilter() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:recordDataFilter", "campoObrig");
                r = true;
            }
        }

        // bloq se a fonte de dados for por curso e o filtro for por sessao ou modulo
        if (getDto().getDataSourceReporter().intValue() == 30
                && (getDto().getLevelFilter().intValue() == 50 || getDto().getLevelFilter().intValue() == 60)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosCurso");
            r = true;

        }

        // level filter
        // fonte de dados da sessao corfe com level filte sessao
        if (getDto().getDataSourceReporter().intValue() == 50) {
            // se nao for sessao critica
            if (getDto().getLevelFilter().intValue() != 50) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosSecao");
                r = true;
            }
        } else // fonte de dados do modulo corfe com level filte modulo
        if (getDto().getDataSourceReporter().intValue() == 60) {

            // se nao for modulo critica
            if (getDto().getLevelFilter().intValue() != 60) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosAtiv");
                r = true;
            }
        }

        // fonte de dados nao é filtro especifico
        // se for nota e
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getDataSourceReporter().intValue() == 50 // secao
                ) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosNotaNaoSecao");
            r = true;
        }

        // se for nota e definiu operador entao nota e obrigatoria e definir data registro
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getMathematicalOperatorFilter() != null // diferente vazio
                ) {
            // definir registro anterior
            getDto().setRecordDataFilterGrade(10);

            // se nao for entre
            if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
                if (getDto().getMathematicalValueXFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefineNotaFiltro");
                    r = true;
                }
            } // se for entre
            else if (getDto().getMathematicalOperatorFilter().intValue() == 7) {
                // se nao  tem x e y critca
                if (getDto().getMathematicalValueXFilter() == null || getDto().getMathematicalValueYFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefine2NotaFiltro");
                    r = true;
                } // se x for maior que y critiva
                else if (getDto().getMathematicalValueXFilter().doubleValue() > getDto().getMathematicalValueYFilter().doubleValue()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msg2NotaFiltroMenor");
                    r = true;
                }
            }
        }

        // critica email validade
        if (Param.temValor(getDto().getMailCcAdd()) && validateListAddress(getDto().getMailCcAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterCc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:cc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // valida emails em copia oculta
        if (Param.temValor(getDto().getMailCcoAdd()) && validateListAddress(getDto().getMailCcoAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterBcc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bcc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // exige ao menos um destinatario
        if (getDto().getAction().intValue() == 10
                && !Param.temValor(getDto().getMailCcAdd()) // cc
                && !Param.temValor(getDto().getMailCcoAdd()) // Cco
                && !Param.temValor(getDto().getMailToAdd()) // To
                && !Param.temValor(getDto().getMailToAddOption()) // role
                ) {
            // nao tem destinatario critica

            // se tem options destiratario
            List mailToOPtion = getDtoParam().getMailToNonStudentRole();
            // The recipient error is attached to the whole form rather than to a mail field. A
            // null or empty role list with all address fields blank fails.
            if (mailToOPtion == null || mailToOPtion.size() == 0) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgToEmailRequired");
                r = true;
            }
        }

        return r;
    }

    /**
     * Copies the request beans' selections into dto, derives the stored values, and finally
     * serializes dtoParam into paramFilter. salvar runs it after critica; editar runs it before
     * critica.
     */
    public void paramDto() throws Exception {
        // A portal without an id becomes null. Otherwise it is reloaded by id, and the id-only
        // object is kept when find returns null.
        if ((getDto().getIdPortal() == null) || (getDto().getIdPortal().getId() == null)) {
            getDto().setIdPortal(null);
        } else {
            PortalBean portal = new PortalBean(0);
            portal.setDto(portal.find(getDto().getIdPortal().getId()));
            if (portal.getDto() != null) {
                getDto().setIdPortal(portal.getDto());
            }
        }

        // the more specific selection (category, course, section, module, grade item) overrides the previous one
        MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
        // Each finer step also overwrites the coarser fields from the chosen object. A course
        // choice therefore sets category and portal to the course's own, whatever the portal
        // select held.
        if ((mdlCourseCategories.getDto() != null) && (mdlCourseCategories.getDto().getId() != null)) {
            getDto().setCourseCategories(mdlCourseCategories.getDto());
            getDto().setIdPortal(mdlCourseCategories.getDto().getIdPortal());
        }

        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
        if ((mdlCourse.getDto() != null) && (mdlCourse.getDto().getId() != null)) {
            getDto().setCourse(mdlCourse.getDto());
            getDto().setCourseCategories(mdlCourse.getDto().getCategory());
            getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
            // For a grade report with course_final_grade, the course's own grade item is stored.
            // The grade-item bean is then removed from the request before the grade-item step
            // below reads it.
            if (getDto().getTypeReporter() == 1000) {
                if (getDtoParam().getCourseGradeType().equals("course_final_grade")) {
                    getDto().setGradeItem(GradeUtil.getItemByCourse(mdlCourse.getDto().getId()));
                }
                HttpRequest.setRequest("mdlGradeItems", null);
            }
        }

        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
        if ((mdlCourseSections.getDto() != null) && (mdlCourseSections.getDto().getId() != null)) {
            getDto().setSection(mdlCourseSections.getDto());
            getDto().setCourse(mdlCourseSections.getDto().getCourse());
            getDto().setCourseCategories(mdlCourseSections.getDto().getCourse().getCategory());
            getDto().setIdPortal(mdlCourseSections.getDto().getIdPortal());
        }


        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        // A module brings its own section, course, category and portal. The course's category is
        // read without a null check.
        if ((mdlCourseModules.getDto() != null) && (mdlCourseModules.getDto().getId() != null)) {
            getDto().setModule(mdlCourseModules.getDto());
            getDto().setSection(mdlCourseModules.getDto().getSection());
            getDto().setCourse(mdlCourseModules.getDto().getCourse());
            getDto().setCourseCategories(mdlCourseModules.getDto().getCourse().getCategory());
            getDto().setIdPortal(mdlCourseModules.getDto().getIdPortal());
        }

        if (getDto().getTypeReporter() == 1000) {
            MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
            // A chosen grade item takes precedence for grade reports: module and section are
            // cleared, and course, category and portal come from the item.
            if ((mdlGradeItem.getDto() != null) && (mdlGradeItem.getDto().getId() != null)) {
                getDto().setGradeItem(mdlGradeItem.getDto());
                getDto().setModule(null);
                getDto().setSection(null);

                getDto().setCourse(mdlGradeItem.getDto().getCourse());
                getDto().setCourseCategories(mdlGradeItem.getDto().getCourse().getCategory());
                getDto().setIdPortal(mdlGradeItem.getDto().getIdPortal());
            }
        }

        getDto().setDateReg(new Date());

        // Role ids are stored as one comma list, so [3, 4] becomes "3,4", and a null or empty list
        // stores an empty string. getFormatMailToOption splits the list back into ids.
        List mailTo = getDtoParam().getMailToNonStudentRole();
        String mailTos = "";
        if ((mailTo != null) && (mailTo.size() > 0)) {
            mailTos = Param.converterParaString(mailTo, ",");
        }
        getDto().setMailToAddOption(mailTos);

        // The interval unit is kept only for execution types 100 and 110, and the interval
        // reference only for 110. These are the types for which getFormatDateExec reads them.
        if ((dto.getDateExecType() != 100) && (dto.getDateExecType() != 110)) {
            getDto().setIntervalTimeOption(null);
        }

        if (dto.getDateExecType() != 110) {
            getDto().setIntervalTimeOptionRef(null);
        }

        // Defaults recordDataFilter to 10 for action 10 when a section or module is chosen. In
        // editar this runs before critica, so the required-field check there finds the default.
        if (((getDto().getSection() != null) || (getDto().getModule() != null)) && (getDto().getAction() == 10) && (getDto().getRecordDataFilter() == null)) {
            getDto().setRecordDataFilter(10);
        }

        // Without a tolerance amount the tolerance unit is cleared too; getFormatToleranceDateExec
        // shows nothing when either of them is null.
        if (getDto().getIntervalTimeTolerance() == null) {
            getDto().setIntervalTimeOptionTolerance(null);
        }



        if (getDto().getTypeReporter() == 1000) {
            getDto().setGradebookrole(true);
        }
        // Must run before makeQueryString, because it writes reference codes into dtoParam's date
        // groups, which are part of the serialized string.
        updateDtoTypeDateFilterTimeOptionXYRef();
        getDto().setParamFilter(getDtoParam().makeQueryString());


    }

    /**
     * Prepares the form for an existing entry, for edit or copy, by putting dto's selections back
     * into the request beans so the cascading selects show them. It then rebuilds dtoParam from
     * paramFilter and restores the form-side codes derived from it.
     */
    public void paramDtoEdit() throws Exception {
        // A null portal becomes an empty one so that the portal select has a target.
        if (getDto().getIdPortal() == null) {
            getDto().setIdPortal(new GmoodlePortal());
        } else if ((getDto().getIdPortal() != null) && (getDto().getIdPortal().getId() != null)) {

            PortalBean portal = GestorRequest.getPortal();
            portal.setDto(getDto().getIdPortal());
            HttpRequest.setRequest("portal", portal);

            MdlRoleBean mdlRole = GestorRequest.getMdlRole();
            // Loads the portal's role lists, its version flag and its user-profile fields, which
            // the filter and message tabs use.
            mdlRole.initItem(getDto().getIdPortal().getId());
            mdlRole.initItemNonStudent(getDto().getIdPortal().getId());
            HttpRequest.setRequest("mdlRole", mdlRole);

            initMoodleVersion2(getDto().getIdPortal());
            initUserInfoField(getDto().getIdPortal().getId());
        }

        if ((getDto().getCourseCategories() != null) && (getDto().getCourseCategories().getId() != null)) {
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            mdlCourseCategories.setDto(getDto().getCourseCategories());
            HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
        }

        if ((getDto().getCourse() != null) && (getDto().getCourse().getId() != null)) {
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            mdlCourse.setDto(getDto().getCourse());
            HttpRequest.setRequest("mdlCourse", mdlCourse);
            // A stored course also loads its enrolment methods and its groups.
            initCourseMethodEnrol(mdlCourse);
            initCourseGroup(mdlCourse);
        }

        if ((getDto().getSection() != null) && (getDto().getSection().getId() != null)) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            mdlCourseSections.setDto(getDto().getSection());
            HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);

        }

        if ((getDto().getModule() != null) && (getDto().getModule().getId() != null)) {
            MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
            mdlCourseModules.setDto(getDto().getModule());
            HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);

        }

        if ((getDto().getGradeItem() != null) && (getDto().getGradeItem().getId() != null)) {
            MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
            mdlGradeItem.setDto(getDto().getGradeItem());
            HttpRequest.setRequest("mdlGradeItems", mdlGradeItem);
        }



        // getParam runs after initUserInfoField, which may empty dtoParam's user-profile map when
        // the portal differs from the last one. The values parsed here are therefore not wiped by
        // it.
        getDtoParam().getParam(getDto().getParamFilter());

        // Needs dtoParam already filled, since it reads the reference codes of its date groups.
        updateTypeDateFilterTimeOptionXYRef();

        // Loads the action options for the module stored in dtoParam.
        updateLogActionItemAction();

        setLevelFilterAux(getDto().getLevelFilter());

        // Remembered so that a later portal change can clear the user-profile map.
        if (getDto().getIdPortal() != null) {
            setLastIdPortalSelected(getDto().getIdPortal().getId());
        }
    }

    /**
     * Creates a new entry in this order: license restriction, create permission, critica,
     * paramDto, limparDto, then marking it programmed and setting its author. After the facade
     * create come a form reset, a list reload and a forward to the list page. It returns null in
     * every case, so navigation happens only through JSF.forward.
     */
    public String salvar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }

        // The session attribute "_TORREREX_SESSAO" must be present. This check sits outside the try,
        // so its failures are not turned into "erroSistema".
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao.isRestricaoDaLicenca()) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "restricaoLicenca");
            return null;
        }

        try {

            // Permission and validation failures return with a message and nothing saved. Later
            // exceptions are printed and reported as erroSistema; no user transaction is opened
            // here.
            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "operacaoNegado");
                return null;
            }

            if (critica()) {
                return null;
            }

            // paramDto must come before limparDto, because limparDto replaces dtoParam; that is
            // only safe once paramFilter already holds it.
            paramDto();
            limparDto();
            getDto().setProgrammed(true);
            // AgendaUtil.getAuthor returns the entry with its author taken from the request, and
            // that result replaces dto.
            setDto(AgendaUtil.getAuthor(getRequest(), getDto()));
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }
            refreshRequest();
            // The form is cleared before the list reload so that the next form starts from
            // defaults.
            initDto();
            initDados();
            limparItemIdCheckBox();

            JSF.forward("/agenda/index.jsf");

        } catch (Exception e) {
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "erroSistema");
        }

        return null;
    }

    /**
     * Saves an existing entry. Unlike salvar there is no license check and no author update, and
     * paramDto runs before critica, so validation sees the derived values.
     */
    public String editar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {

            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }

            paramDto();
            if (critica()) {
                return null;
            }
            limparDto();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }
            refreshRequest();
            initDto();
            initDados();
            limparItemIdCheckBox();

            JSF.forward("/agenda/index.jsf");
        } catch (Exception e) {
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "erroSistema");
        }

        return null;
    }

    /**
     * Moves the wizard one tab forward and enables the target tab. Tabs run ACTION, REPORT_TYPE,
     * REPORT_FILTER, MESSAGE, DATE_EXEC and then wrap to ACTION. A failed criticaReportFilter or
     * criticaMessage keeps the current tab. It always returns null.
     */
    public String tabNavegateNext() throws Exception {
        if (getTabSelect().getEnable().equals("ACTION")) {
            getTabSelect().setEnable("REPORT_TYPE");
            getTabDesable().setReportType(false);
        } else if (getTabSelect().getEnable().equals("REPORT_TYPE")) {
            getTabSelect().setEnable("REPORT_FILTER");

            getTabDesable().setReportFilter(false);

            // Leaving REPORT_TYPE refreshes the role view and the level options.
            // initItemLevelFilter sets levelFilterAux to the data source's default, and the next
            // call puts dto's current level back into it.
            getRoleAssignmentFormView().update(getDto().getTypeReporter(), getDto().getLevelFilter());
            initItemLevelFilter();

            updateLevelFilterAuxWithOriginalValue();

        } else if (getTabSelect().getEnable().equals("REPORT_FILTER")) {

            if (criticaReportFilter()) {
                return null;
            }


            // actions 30 and 40 have no message step
            if (getDto().getAction() != null && (getDto().getAction() == 30 || getDto().getAction() == 40)) {
                getTabSelect().setEnable("DATE_EXEC");
                getTabDesable().setDateExec(false);
            } else {
                getTabSelect().setEnable("MESSAGE");
                getTabDesable().setMessage(false);
            }
        } else if (getTabSelect().getEnable().equals("MESSAGE")) {

            if (criticaMessage()) {
                return null;
            }

            getTabSelect().setEnable("DATE_EXEC");

            getTabDesable().setDateExec(false);

        } else if (getTabSelect().getEnable().equals("DATE_EXEC")) {
            // From the last tab the wizard wraps to the first one without enabling anything.
            getTabSelect().setEnable("ACTION");
        }
        return null;
    }

    /**
     * Moves one tab back without validation. From DATE_EXEC, actions 30 and 40 go to REPORT_TYPE
     * instead of MESSAGE. ACTION has no earlier tab and stays where it is.
     */
    public String tabNavegateBack() {
        if (getTabSelect().getEnable().equals("REPORT_TYPE")) {
            getTabSelect().setEnable("ACTION");
        } else if (getTabSelect().getEnable().equals("REPORT_FILTER")) {
            getTabSelect().setEnable("REPORT_TYPE");
        } else if (getTabSelect().getEnable().equals("MESSAGE")) {
            getTabSelect().setEnable("REPORT_FILTER");
        } else if (getTabSelect().getEnable().equals("DATE_EXEC")) {
            if (getDto().getAction() != null && (getDto().getAction() == 30 || getDto().getAction() == 40)) {
                getTabSelect().setEnable("REPORT_TYPE");
            } else {
                getTabSelect().setEnable("MESSAGE");
            }
        }
        return null;
    }

    /**
     * Moves the current entry to the trash. The deleted flag and log code 32 are written in one
     * user transaction. Any exception rolls it back, shows erroSistema and records the error under
     * the same code.
     */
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
                localBeans.editDeleted(getDto().getId(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getDto().getId(), true);
            }
            // A failure inside salvarLog also reaches the catch, so the flag change is rolled back
            // with it.
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), null);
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

    /**
     * Trashes every checked entry and logs code 33 without an id. With nothing checked, an empty
     * list is passed to the facade.
     */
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
                localBeans.editDeleted(getIdItemCheckBoxSelected(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getIdItemCheckBoxSelected(), true);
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

    /**
     * Restores the current entry from the trash under the edit permission and logs code 34.
     */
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
                localBeans.editDeleted(getDto().getId(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getDto().getId(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 34, e);
        }

        return null;
    }

    /**
     * Restores every checked entry and logs code 35.
     */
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
                localBeans.editDeleted(getIdItemCheckBoxSelected(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getIdItemCheckBoxSelected(), false);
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

    /**
     * Deletes the current entry permanently. It refuses while existAlgumaSincronia reports a
     * dependency. Otherwise, in one user transaction, it removes the entry's log rows, then the
     * entry, then writes log code 30, so a failure in any step rolls back all of them.
     */
    public String excluir() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }

            if (existAlgumaSincronia(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }

            getUserTransaction().begin();
            // Dependent log rows go before the entry itself inside the same transaction.
            apagarDependencias(getDto().getId());
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(getDto().getId());
            }

            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }

        return null;
    }

    /**
     * Permanently deletes every checked entry and logs code 31.
     */
    public String excluirVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The checked ids are read once, before the permission and dependency checks, and that
        // same list feeds every later step.
        List idsSeleced = getIdItemCheckBoxSelected();

        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }

            if (existAlgumaSincronia(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }

            getUserTransaction().begin();
            apagarDependencias(idsSeleced);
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
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }

        return null;
    }

    /**
     * Persists the given entry as it is through whichever facade is connected. Unlike editar it
     * performs no permission check, no validation and no list reload.
     */
    public void edit(GmoodleAgenda dto) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(dto);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(dto);
        }
    }

    /**
     * Counts the entries matching pesq; returns null when the factory type is neither local nor
     * remote.
     */
    public Long searchCount(GmoodleAgendaDTOP pesq) throws Exception {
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

    // connection type 10 uses the local EJB, 11 the remote one
    public List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgenda> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * All entries, without paging or criteria.
     */
    public List<GmoodleAgenda> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleAgenda> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * Returns the rows that initMdateContExec reads as id, count and date arrays.
     */
    public List countExecSuccess(GmoodleAgendaDTOP pesq) throws Exception {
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

    /**
     * Same criteria, answered by the facade's log count; the rows are returned unchanged.
     */
    public List countLog(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.countLog(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.countLog(pesq);
        }
        return r;
    }

    /**
     * Reloads the list. It unchecks the previous rows, computes the database window from the
     * current page index, counts the total so the pagination knows the page count, fetches the
     * window, loads the execution statistics, and picks the authorization for the deleted or
     * active view from dtop.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        // The total must reach initDb before the page is fetched, since it sizes the pagination
        // the page links use.
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        initMdateContExec(countExecSuccess(getDtop()));
        // The permission set depends on whether dtop shows deleted entries, so it is recomputed on
        // every search.
        setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getAgenda(), getDtop().isDeleted()));
        return null;
    }

    // each row holds: agenda id, execution count, last execution date
    public void initMdateContExec(List list) {
        // Both maps are replaced, so agendas missing from the new statistics lose their old
        // values.
        setMdateExec(new HashMap<Long, Date>());
        setMcoutExec(new HashMap<Long, Long>());

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each row is cast to Object[] and must have at least three cells. Rows with a
                // null id are skipped, and a null count or date is stored as null. For example,
                // {7, 3, d} maps 7 to 3 in mcoutExec and 7 to d in mdateExec.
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

                if (id != null) {
                    getMdateExec().put(id, d);
                    getMcoutExec().put(id, cont);
                }
            }
        }
    }

    /**
     * Opens the detail page. dtoParam is rebuilt from paramFilter for the converters that read it,
     * the portal's user-profile fields are loaded, and the entry's logs are placed in the request.
     */
    public String exibirDetalhe() throws Exception {
        getDtoParam().getParam(getDto().getParamFilter());
        if (getDto().getIdPortal() != null) {
            initUserInfoField(getDto().getIdPortal().getId());
        }
        getLog();
        JSF.forward("/agenda/detalhe.jsf");
        return null;
    }

    /**
     * Loads the entry's logs into the shared log bean and makes the first returned log its current
     * one. getLogItemForLastLog reads the items of that log.
     */
    public void searchLog() throws Exception {
        initDtoCollection();
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        agendaLog.initDtop();

        agendaLog.getDtop().setIdAgenda(getDto().getId());
        agendaLog.pesquisar();

        if (agendaLog.getList() != null && agendaLog.getList().size() > 0) {
            agendaLog.setDto(agendaLog.getList().get(0));
        }

        HttpRequest.setRequest("agendaLog", agendaLog);
    }

    /**
     * Loads every log item of the entry into the shared log-item bean.
     */
    public void searchLogItem() throws Exception {
        initDtoCollection();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        agendaLogItem.initDtop();
        agendaLogItem.getDtop().setIdAgenda(getDto().getId());
        agendaLogItem.pesquisar();
        HttpRequest.setRequest("agendaLogItem", agendaLogItem);
    }

    public void getLog() throws Exception {
        // A new log bean is placed under "agendaLog" first; searchLog then stores the searched
        // bean under the same key.
        AgendaLogBean agendaLog = new AgendaLogBean(1);
        HttpRequest.setRequest("agendaLog", agendaLog);
        searchLog();
        getLogItemForLastLog();
    }

    /**
     * Fills the log bean's processing-date options for this entry and the log-item bean's course
     * options.
     */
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

    /**
     * Shows the items of the log chosen by searchLog. With no current log, the request is left as
     * it was.
     */
    public void getLogItemForLastLog() throws Exception {
        initDtoCollection();
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        if (agendaLog.getDto() != null) {
            agendaLogItem.setList(agendaLogItem.getByIdLog(agendaLog.getDto().getId()));
            // For data source 200 the grouping names of the items are also resolved.
            if (getDto().getDataSourceReporter().intValue() == 200) {
                agendaLogItem.initGroupingName(agendaLogItem.getList());
            }
            HttpRequest.setRequest("agendaLogItem", agendaLogItem);
        }
    }

    /**
     * Loads the exec-info rows of the log item currently selected in the shared log-item bean.
     */
    public void searchLogItemInfoExecByLogItem() throws Exception {
        initDtoCollection();
        AgendaLogItemBean agendaLogItem = GestorRequest.getAgendaLogItem();
        AgendaLogItemInfoExecBean agendaLogItemInfoExec = GestorRequest.getAgendaLogItemInfoExec();
        agendaLogItemInfoExec.initDtop();
        if (agendaLogItem.getDto() != null) {
            agendaLogItemInfoExec.getDtop().setIdAgendaLogItem(agendaLogItem.getDto().getId());
            agendaLogItemInfoExec.pesquisar();
        } else {
            // With no current log item, the list is set to null, so no rows from an earlier item
            // stay on screen.
            agendaLogItemInfoExec.setList(null);
        }

        HttpRequest.setRequest("agendaLogItemInfoExec", agendaLogItemInfoExec);
    }

    /**
     * Loads every exec-info row of the entry, not only those of one log item.
     */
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

    /**
     * dto's log collection is replaced by an empty list before each log query.
     */
    public void initDtoCollection() {
        getDto().setGmoodleAgendaLogCollection(new ArrayList<GmoodleAgendaLog>());
    }
    
    /**
     * Returns to the list and leaves edit mode.
     */
    public void link() throws Exception {
        JSF.forward("/agenda/index.jsf");
        setFormEdit(false);
    }  

    /**
     * Opens an empty create form on the first tab. A new AgendaViewTabDesable restores the default
     * tab flags, and a null portal empties the user-profile fields and map.
     */
    public void linkAdd() throws Exception {
        initDto();
        setFormEdit(false);
        getTabSelect().setEnable("ACTION");
        setTabDesable(new AgendaViewTabDesable());
        initUserInfoField(null);
        JSF.forward("/agenda/formEdit/index.jsf");
    }

    /**
     * Opens the form prefilled from the current entry as a new entry. The id is cleared so that
     * salvar creates a row, the log collection is dropped, and every tab is enabled because the
     * copied data is already complete.
     */
    public void linkCopiar() throws Exception {
        paramDtoEdit();
        setFormEdit(false);
        getDto().setId(null);
        getDto().setGmoodleAgendaLogCollection(null);
        getTabSelect().setEnable("ACTION");
        getTabDesable().setReportType(false);
        getTabDesable().setReportFilter(false);
        getTabDesable().setMessage(false);
        getTabDesable().setDateExec(false);
        JSF.forward("/agenda/formEdit/index.jsf");
    }

    /**
     * Opens the form for the current entry with every tab enabled; getOperationText refreshes the
     * cached edit label.
     */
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

    /**
     * Discards the form state and returns to the list.
     */
    public void linkCancel() throws Exception {
        initDto();
        setFormEdit(false);
        JSF.forward("/agenda/index.jsf");
    }

    /**
     * Reloads the list through pesquisar, then the select items, and leaves edit mode. Every
     * successful write action calls it.
     */
    public void initDados() throws Exception {
        initList();
        initItem();
        setFormEdit(false);
    }

    /**
     * Removes the category, course, section and module beans from the request when the level
     * changes, so stale choices are not read afterwards.
     */
    public void cleanItemOnChangeLevelFilterOptions() {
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

    /**
     * Search-side counterpart of paramDto: it puts into dtop only the id of the selection that
     * matches dtop's level. A null level clears all five, and level 10 keeps whatever portal dtop
     * already carries. Levels 20 to 60 clear them and set the single id from their request bean,
     * and other levels leave dtop untouched.
     */
    public void paramDtop() throws Exception {
        if (getDtop().getLevelFilter() == null) {
            cleanParamDtopItem();
        } else if (getDtop().getLevelFilter().intValue() == 10) {
            // portal level: nothing is set here
        } else if (getDtop().getLevelFilter().intValue() == 20) {
            cleanParamDtopItem();
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            if (mdlCourseCategories.getDto() != null && mdlCourseCategories.getDto().getId() != null) {
                getDtop().setCourseCategories(mdlCourseCategories.getDto().getId());
            }
        } else if (getDtop().getLevelFilter().intValue() == 30) {
            cleanParamDtopItem();
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() != null && mdlCourse.getDto().getId() != null) {
                getDtop().setCourse(mdlCourse.getDto().getId());
            }
        } else if (getDtop().getLevelFilter().intValue() == 50) {
            cleanParamDtopItem();
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() != null && mdlCourseSections.getDto().getId() != null) {
                getDtop().setSection(mdlCourseSections.getDto().getId());
            }
        } else if (getDtop().getLevelFilter().intValue() == 60) {
            cleanParamDtopItem();
            MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
            if (mdlCourseModules.getDto() != null && mdlCourseModules.getDto().getId() != null) {
                getDtop().setModule(mdlCourseModules.getDto().getId());
            }
        }
    }

    /**
     * Six execution types; getFormatDateExec renders each of these codes: 10, 20, 40, 100, 110 and
     * 120.
     */
    public void initItemPeriod() {
        SelectItem[] item = new SelectItem[6];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diario"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semanal"));
        item[2] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mensal"));
        item[3] = new SelectItem(100, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "intervaloTempo"));
        item[4] = new SelectItem(110, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataCurso"));
        item[5] = new SelectItem(120, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataEspecifica"));
        setItemPeriod(item);
    }

    /**
     * Actions 10 and 20 also offer report type 700, while other actions offer only 600 and 1000.
     * Needs a non-null action. The getter builds this only once, so it must be called again after
     * the action changes.
     */
    public void initItemTypeReporter() {
        SelectItem[] item = new SelectItem[0];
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

    /**
     * Interval units 10 to 40, the same codes that getFormatDateExec and getIntervalTimeName put
     * names to.
     */
    public void initItemPeriodInterval() {
        SelectItem[] item = new SelectItem[4];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora"));
        item[2] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dia"));
        item[3] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mes"));
        setItemPeriodInterval(item);
    }

    /**
     * Reference options 10 to 40. For execution type 110, getFormatDateExec appends the chosen
     * code to its message key, so 30 reads perExecIntervaloRef30.
     */
    public void initItemPeriodIntervalRef() {
        SelectItem[] item = new SelectItem[4];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aposInicioCurso"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "antesInicioCurso"));
        item[2] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aposFinalCurso"));
        item[3] = new SelectItem(40, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "antesFinalCurso"));
        setItemPeriodIntervalRef(item);
    }

    /**
     * Data sources allowed per report type: 600 offers six, 1000 offers two, 700 offers two, and
     * any other type offers 30 and 50. Codes 70 and 90 carry the literal label --- instead of a
     * bundle text.
     */
    public void initItemDataSourceReporter() {
        SelectItem[] item = null;
        if (getDto().getTypeReporter().intValue() == 600) {
            item = new SelectItem[6];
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

	/**
	 * Sets the level options and the default in levelFilterAux from dto's data source. Sources 30,
	 * 40, 70, 10 and 200 offer levels 1 to 30 with default 30; 50 and 60 offer only themselves; 80
	 * offers only 80 with default 60. Source 90 offers levels 1 and 10 with default 1, and any
	 * other source gets an empty array.
	 */
	public void initItemLevelFilter() {
		SelectItem[] item = null;
		if(getDto().getDataSourceReporter().intValue() == 30) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 40) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 50) {
			item = new SelectItem[1];
			item[0]= new SelectItem(50,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(50);
		}else if(getDto().getDataSourceReporter().intValue() == 60) {
			item = new SelectItem[1]; 
			item[0]= new SelectItem(60,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(60);
		}else if(getDto().getDataSourceReporter().intValue() == 80) {
			item = new SelectItem[1]; 
			item[0]= new SelectItem(80,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(60);
		}else if(getDto().getDataSourceReporter().intValue() == 200) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
			
			
			// For data source 200 the grouping bean also loads its options for the mdl_user type,
			// unless it already shows user items. A failure is printed, and the level options stay
			// set.
			try {
				GroupingBean groupingBean = GestorRequest.getGrouping();
				if(!groupingBean.isShowItemUser()) {
					List groupingTypes = new ArrayList();
					groupingTypes.add("mdl_user");
					groupingBean.initItem(groupingTypes);
					HttpRequest.setRequest("grouping", groupingBean);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}	
			
			
		}else if(getDto().getDataSourceReporter().intValue() == 70) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 90) {
			item = new SelectItem[2]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(1);
		}else if(getDto().getDataSourceReporter().intValue() == 10) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}
		if(item == null) {
			item = new SelectItem[0]; 
		}
		
		setItemLevelFilter(item);
	}
	
	/**
	 * Options for the date filter type: 10, 100 and 110, the types the date-filter converters
	 * read.
	 */
	public void initItemTypeDateFilterW() {
		SelectItem[] item = new SelectItem[3];
		item[0] = new SelectItem(10,
			Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda"));
		item[1] = new SelectItem(100,
			Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaintevtemp"));
		item[2] = new SelectItem(110,
				Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataEspecifica"));
		itemTypeDateFilterW = item;
	}
	
	/**
	 * Reference choices 10 to 40, codes that getDataFiltroRefText turns into text.
	 */
	public void initItemTypeDateFilterTimeOptionWRef() {
		SelectItem[] item = new SelectItem[4];
		item[0] = new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgenda"));
		item[1] = new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgenda"));
		item[2] = new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisExecAgenda"));
		item[3] = new SelectItem(40,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoDepoisExecAgenda"));
		itemTypeDateFilterTimeOptionWRef = item;
	}
	
	/**
	 * Only the first two reference choices, 10 and 20.
	 */
	public void initItemTypeDateFilterTimeOptionWRefBefore() {
		SelectItem[] item = new SelectItem[2];
		item[0] = new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgenda"));
		item[1] = new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgenda"));
		itemTypeDateFilterTimeOptionWRefBefore = item;
	}
	
	/**
	 * The third grade option, course_list_grades_profiles, is offered only when the module
	 * configuration has a value for URL_WWW_ROOT for the session's entity.
	 */
	public void initItemTypeReporterCourseGrade() {
		String url = localEjb.getModuloConf().get(JSFEntity.getSessionId(getRequest()), "net.torrerex.educ.gmoodle.install.cliente.URL_WWW_ROOT");
		if(Param.temValor(url)) {	
			SelectItem[] item = new SelectItem[3];
			item[0] = new SelectItem("course_final_grade",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
			item[1] = new SelectItem("course_list_grades",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotas"));
			item[2] = new SelectItem("course_list_grades_profiles",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotasPerfis"));
			itemTypeReporterCourseGrade = item;
		}else {
			SelectItem[] item = new SelectItem[2];
			item[0] = new SelectItem("course_final_grade",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
			item[1] = new SelectItem("course_list_grades",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotas"));
			itemTypeReporterCourseGrade = item;
		}
	}
	

	/**
	 * Loads action options only when dtoParam names a module; otherwise the request keeps its
	 * current log-action bean.
	 */
	public void updateLogActionItemAction() throws Exception {
		if (getDtoParam().getEnrolAccessModule() != null) {
			LogActionBean logAction = GestorRequest.getLogInteractionConfig();
			logAction.initItemAction(getDtoParam().getEnrolAccessModule());
			HttpRequest.setRequest("logAction", logAction);
		}
	}
	
	/**
	 * Describes the execution schedule from dateExecType by filling bundle message parameters. A
	 * type without a branch returns null.
	 */
	public String getFormatDateExec(GmoodleAgenda v) {
		if(v.getDateExecType().intValue() == 10) {
			Object[] param = new Object[1];
			param[0] = AgendaUtil.getFormatHour(v);
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecDiario",param);
		}else if(v.getDateExecType().intValue() == 20) {
			Object[] param = new Object[2];
			param[1] = AgendaUtil.getFormatHour(v);
			
			// Day of week defaults to 1, and any value outside 1 to 7 becomes 1. The day key is
			// built from the number, so 3 reads 3diaSemanasm. Days 1 and 7 use perExecSemanalm,
			// and the others use perExecSemanalf.
			int dayOfWeek = 1;
			if(v.getDayOfWeek() != null) {
				dayOfWeek = v.getDayOfWeek();
			}
			if(dayOfWeek < 1 || dayOfWeek >7) {
				dayOfWeek = 1;
			}
			String semana = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", dayOfWeek+"diaSemanasm");
			param[0] = semana;
			
			String txt = null;
			if(dayOfWeek == 1 || dayOfWeek == 7) {
				txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecSemanalm",param);
			}else {
				txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecSemanalf",param);
			}
			return txt;
		}else if(v.getDateExecType().intValue() == 40) {
			Object[] param = new Object[2];
			param[1] = AgendaUtil.getFormatHour(v);
			// Day of month defaults to 1, and any value outside 1 to 31 becomes 1, so both 0 and
			// 32 print as 1.
			int day = 1;
			if(v.getDay() != null) {
				day= v.getDay();
			}
	
			if(day < 1) {
				day = 1;
			}else  if(day > 31) {
				day = 1;
			}
			param[0] = day+"";
			
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecMensal",param);
		}else if(v.getDateExecType().intValue() == 100) {
			Object[] param = new Object[2];
			
			// The interval count is forced to at least 1, and the unit defaults to 30. A unit
			// outside 10 to 40 leaves the name parameter null.
			int intervalTime = 1;
			if(v.getIntervalTime() !=null) {
				intervalTime = v.getIntervalTime();
			}
			
			if(intervalTime < 1) {
				intervalTime = 1;
			}
			param[0] = intervalTime+"";
			
			int intervalTimeOption = 30;
			if(v.getIntervalTimeOption() != null) {
				intervalTimeOption = v.getIntervalTimeOption();
			}
			String intervalTimeOptionName =null;
			if(intervalTimeOption == 10) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(intervalTimeOption == 20) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora");
			}else if(intervalTimeOption == 30) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dia");
			}else if(intervalTimeOption == 40) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mes");
			}
			param[1] = intervalTimeOptionName;
			
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecIntervalo",param);
		}else if(v.getDateExecType().intValue() == 110) {
			// Same count and unit rules as type 100, with other unit keys. The message key ends
			// with intervalTimeOptionRef, so a reference of 20 reads perExecIntervaloRef20.
			Object[] param = new Object[2];
			
			int intervalTime = 1;
			if(v.getIntervalTime() !=null) {
				intervalTime = v.getIntervalTime();
			}
			
			if(intervalTime < 1) {
				intervalTime = 1;
			}
			param[0] = intervalTime+"";
			
			int intervalTimeOption = 30;
			if(v.getIntervalTimeOption() != null) {
				intervalTimeOption = v.getIntervalTimeOption();
			}
			String intervalTimeOptionName =null;
			if(intervalTimeOption == 10) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(intervalTimeOption == 20) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
			}else if(intervalTimeOption == 30) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
			}else if(intervalTimeOption == 40) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
			}
			param[1] = intervalTimeOptionName;
			
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecIntervaloRef"+v.getIntervalTimeOptionRef(),param);
		}else if(v.getDateExecType().intValue() == 120) {
			// A specific date is formatted with the session's date-time pattern, or dd/MM/yyyy
			// HH:mm:ss when the session has none. Without a date, the ddexcadefperiodnd text is
			// shown.
			if(v.getSpecificDateExec() == null) {
				return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcadefperiodnd");
			}
			String dformat = "dd/MM/yyyy HH:mm:ss";
			Sessao sessao= (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
			if(sessao != null && Param.temValor(sessao.getFormatoDataHora())) {
				dformat = sessao.getFormatoDataHora();
			}
			SimpleDateFormat df = new SimpleDateFormat(dformat);
			return df.format(v.getSpecificDateExec());
		}else {
			return null;
		}
	}
	/**
	 * Describes the tolerance window, or returns null when either the amount or its unit is
	 * missing.
	 */
	public String getFormatToleranceDateExec(GmoodleAgenda v) {
		if(v.getIntervalTimeOptionTolerance() == null || v.getIntervalTimeTolerance() == null) {
			return null;
		}
		Object[] param = new Object[2];
		
		// After the guard above both values are non-null. The amount is forced to at least 1, so 0
		// prints as 1, and an unknown unit leaves the name parameter null.
		int intervalTimeTolerance = 1;
		if(v.getIntervalTimeTolerance() !=null) {
			intervalTimeTolerance = v.getIntervalTimeTolerance();
		}
		
		if(intervalTimeTolerance < 1) {
			intervalTimeTolerance = 1;
		}
		param[0] = intervalTimeTolerance+"";
		
		int intervalTimeOptionTolerance = 30;
		if(v.getIntervalTimeOptionTolerance() != null) {
			intervalTimeOptionTolerance = v.getIntervalTimeOptionTolerance();
		}
		String intervalTimeOptionToleranceName =null;
		if(intervalTimeOptionTolerance == 10) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
		}else if(intervalTimeOptionTolerance == 20) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
		}else if(intervalTimeOptionTolerance == 30) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
		}else if(intervalTimeOptionTolerance == 40) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
		}
		param[1] = intervalTimeOptionToleranceName;
		
		return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "toleranciaExecInfo",param);
		
	}
	
	
	/**
	 * Display-only converters: getAsObject returns null, and getAsString casts the value to
	 * GmoodleAgenda, so the component must pass the whole entry.
	 */
	public Converter getFormatDateExec(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 return getFormatDateExec(v);
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	/**
	 * Renders getFormatToleranceDateExec for a whole entry; null renders as null.
	 */
	public Converter getFormatToleranceDateExec(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 return getFormatToleranceDateExec(v);
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	

	/**
	 * Describes the execution window with formatted dates. While dateExecEnd is null it shows only
	 * the start through perExecInic; otherwise it shows start and end through perExecInicFim. An
	 * entry without a start gives null.
	 */
	public String getFormatDateExecPeriod(GmoodleAgenda v) throws Exception {
		if(v.getDateExecStart() == null) {
			return null;
		}
        String dformat = "dd/MM/yyyy";
		Sessao sessao= (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
		// The session's date-only format is used when it has a value.
		if(sessao != null && Param.temValor(sessao.getFormatoData())) {
			dformat = sessao.getFormatoData();
		}
		SimpleDateFormat df = new SimpleDateFormat(dformat);
        
        String di = null;
        String dfl = null;
		if(v.getDateExecEnd() == null) {
			di = df.format(v.getDateExecStart());
			
			Object[] param = new Object[1];
			param[0] = di;
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecInic",param);
		}else {
			di = df.format(v.getDateExecStart());
			dfl = df.format(v.getDateExecEnd());
			Object[] param = new Object[2];
			param[0] = di;
			param[1] = dfl;
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecInicFim",param);
		}		
	}
	
	/**
	 * Errors from the period text are printed, and null is rendered instead.
	 */
	public Converter getFormatDateExecPeriod(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 
				 String r = null;
				try {
					r = AgendaBean.this.getFormatDateExecPeriod(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return r;
				 
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	/**
	 * Combines schedule and period in one value, separated by an HTML line break. Each part goes
	 * through Param.getVazio first, and a failing period part is printed and treated as null.
	 */
	public Converter getFormatDate(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		GmoodleAgenda v = (GmoodleAgenda) o;
			    if (v == null) {
				    return null;
			    }
				String dx= Param.getVazio(getFormatDateExec(v)); 
				String dxp = null;
				try {
					dxp = getFormatDateExecPeriod(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dxp= Param.getVazio(dxp); 
				return dx+"<br />"+dxp;
				 
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}
        };
        
	}

	/**
	 * Names data sources 10, 20, 30, 50, 60, 80 and 200. Any other code, including 40, 70 and 90,
	 * renders as null.
	 */
	public Converter getFormatDataSourceReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				String fonte = null;
				if(obj.getDataSourceReporter().intValue() == 10){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal");
				}else if(obj.getDataSourceReporter().intValue() == 20){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria");
				}else if(obj.getDataSourceReporter().intValue() == 30){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso");
				}else if(obj.getDataSourceReporter().intValue() == 50){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao");
				}else if(obj.getDataSourceReporter().intValue() == 60){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade");
				}else if(obj.getDataSourceReporter().intValue() == 80){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao");
				}else if(obj.getDataSourceReporter().intValue() == 200){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grouping");
				}
				return fonte;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
	/**
	 * Names levels 1 to 80 from the Integer bound to the component; unknown levels render as null.
	 */
	public Converter getFormatLevelFilter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				Integer obj = (Integer)value;
				if(obj == null)return null;
				if(obj == 1){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema");
				}else if(obj == 10){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal");
				}else  if(obj == 20){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria");
				}else if(obj == 30){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso");
				}else if(obj == 50){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao");
				}else if(obj == 60){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade");
				}else if(obj == 80){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao");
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
		 * Picks the report label from report type and data source together. Types 600 and 1000 are
		 * resolved per source, and 700 only for sources 10 and 90. Any other combination renders
		 * as null.
		 */
		public Converter getFormatTypeReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				if(obj.getTypeReporter().intValue() == 600) {
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 20){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByCourseCat");
								}else if(obj.getDataSourceReporter().intValue() == 30){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByCourse");
								}else if(obj.getDataSourceReporter().intValue() == 50){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolBySection");
								}else if(obj.getDataSourceReporter().intValue() == 60){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByActivity");
								}else if(obj.getDataSourceReporter().intValue() == 80){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGradeItem");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGroup");
								}else if(obj.getDataSourceReporter().intValue() == 200){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGrouping");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGroup");	
								}else if(obj.getDataSourceReporter().intValue() == 70){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnol");
								}
			}else if(obj.getTypeReporter().intValue() == 1000) {//AVAL
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 20){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByCourseCat");
								}else if(obj.getDataSourceReporter().intValue() == 30){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByCourse");
								}else if(obj.getDataSourceReporter().intValue() == 50){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeBySection");
								}else if(obj.getDataSourceReporter().intValue() == 60){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByActivity");
								}else if(obj.getDataSourceReporter().intValue() == 80){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGradeItem");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGroup");
								}else if(obj.getDataSourceReporter().intValue() == 200){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGrouping");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGroup");		
								}
			}else if(obj.getTypeReporter().intValue() == 700) {//USER
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportUserByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 90){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportUser");
								}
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
		 * Describes the filter from data source and level. The system level gives a fixed text,
		 * and the portal, category and course levels insert the chosen name. The source's own
		 * level shows the selected section, activity or grade item. A missing referenced object or
		 * an unmatched pair renders as null.
		 */
		public Converter getFormatFilterReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				if(obj.getDataSourceReporter().intValue() == 30){//curso
					if(obj.getLevelFilter().intValue() == 1){
						return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelCurso");
					}else if(obj.getLevelFilter().intValue() == 10){
						if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelCurso",new Object[]{obj.getIdPortal().getNome()});
					}else if(obj.getLevelFilter().intValue() == 20){
						if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelCurso",new Object[]{obj.getCourseCategories().getName()});
					}else if(obj.getLevelFilter().intValue() == 30){
						if(obj.getCourse() == null)return null;	
						StringBuffer sb = new StringBuffer();
						sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": ");
						sb.append(obj.getCourse().getFullname());
						return sb.toString();
					}
				}else if(obj.getDataSourceReporter().intValue() == 50){//secaaaaao
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelSecao");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelSecao",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelSecao",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelSecao",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 50){
									if(obj.getSection() == null)return null;	
									// A section shows its number followed by its summary with HTML
									// tags removed.
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": ");
									sb.append(obj.getSection().getSection()+" "+Param.limparHtmlTag(obj.getSection().getSummary()));
									return sb.toString();
								}
		}else if(obj.getDataSourceReporter().intValue() == 60){//Atividade
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelAtiv");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelAtiv",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelAtiv",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelAtiv",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 60){
									if(obj.getModule() == null)return null;	
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": ");
									sb.append(obj.getModule().getInstanceName());
									return sb.toString();
								}
		}else if(obj.getDataSourceReporter().intValue() == 80){//avaliaaaaccao
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelAvalicao");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelAvalicao",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelAvalicao",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelAvalicao",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 80){
									if(obj.getGradeItem() == null)return null;	
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": ");
									sb.append(obj.getGradeItem().getItemname());
									return sb.toString();
								}	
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
				 * Names actions 10 to 40; any other value renders as null.
				 */
				public Converter getFormatAction () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				Integer obj = (Integer)value;
				if(obj == null)return null;
				if(obj == 20){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "enviarMailUserFilt");
				}else if(obj == 10){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "enviarRalatrioMail");
				}else if(obj == 30){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matstatusAtul");
				}else if(obj == 40){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mencaoAtult");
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
	 * Author precedence: a system user first, then a portal user, then the free-text author. The
	 * surname may be missing and goes through Param.getVazio.
	 */
	public Converter getFormatAuthor () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				String fonte = null;
				if(obj.getUseridSis() != null){//usuario sistema
					return obj.getUseridSis().getNome()+" "+Param.getVazio(obj.getUseridSis().getSobreNome());
				}else if(obj.getUserid() != null){
					return obj.getUserid().getFirstname()+" "+Param.getVazio(obj.getUserid().getLastname());
				}else if(Param.temValor(obj.getUserOther())){
					return obj.getUserOther();	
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
		 * Turns a list of role ids into names through MdlRoleInfoReport.
		 */
		public Converter getFormatRole() {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				List list = (List)value;
				if(list == null)return null;
				return new MdlRoleInfoReport().getName(list,true);
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
		/**
		 * Access-filter text for codes 10 and 20, followed by the module and action stored in
		 * dtoParam on separate lines. These come from the bean's current dtoParam, not from the
		 * bound value, so they match the shown entry only after getParam has run for it, as it
		 * does in exibirDetalhe. Unknown codes start from an empty string.
		 */
		public Converter getFormatAccesFilter() {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				Integer obj = (Integer)value;
				if(obj == null)return null;
				String msg = "";
				
				if(obj == 20){
					msg = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
				}else if(obj == 10){
					msg = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
				}
				
				if(Param.temValor(getDtoParam().getEnrolAccessModule())){
					msg +="<br>";
					msg +=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "modulo");
					msg += ": "+getDtoParam().getEnrolAccessModule();
				}
				
				if(Param.temValor(getDtoParam().getEnrolAccessAction())){
					msg +="<br>";
					msg +=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "acao");
					msg += ": "+getDtoParam().getEnrolAccessAction();
				}
				
				
				return msg;
				
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}

    /**
     * Text for the single date filter: fixed keys for 10 to 70, an interval text for 100, and a
     * dd/MM/yyyy period for 1, which needs both dates.
     */
    public Converter getFormatTypeDateFilter() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilter() == null) {
                    return null;
                }

                if (v.getTypeDateFilter().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilter().intValue() == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaestsem");
                } else if (v.getTypeDateFilter().intValue() == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaestsempas");
                } else if (v.getTypeDateFilter().intValue() == 40) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcames");
                } else if (v.getTypeDateFilter().intValue() == 50) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcamespas");
                } else if (v.getTypeDateFilter().intValue() == 60) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaultm3mes");
                } else if (v.getTypeDateFilter().intValue() == 70) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaultm6mes");
                } else if (v.getTypeDateFilter().intValue() == 100) {
                    // Bails out when either the time option or the interval is missing, since
                    // getIntervalTimeName needs both.
                    if ((v.getTypeDateFilterTimeOption() == null) || (v.getTypeDateFilterIntervalTime() == null)) {
                        return null;
                    }
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOption(), v.getTypeDateFilterIntervalTime());
                    // Both branches leave the first message argument empty, so only the interval
                    // name fills the text.
                    String nomeTimeOption = "";
                    if (v.getTypeDateFilterIntervalTime() > 0) {
                        nomeTimeOption = "";
                    } else {
                        nomeTimeOption = "";
                    }
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcdintevtempg", new Object[] { nomeTimeOption, nomeIntervalTime });
                } else if (v.getTypeDateFilter().intValue() == 1) {
                    if ((v.getDateFilterStart() == null) || (v.getDateFilterEnd() == null)) {
                        return null;
                    }
                    // The period always uses dd/MM/yyyy here, not the session's date format.
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "deateperiod", new Object[] { Data.converter("dd/MM/yyyy", v.getDateFilterStart()), Data.converter("dd/MM/yyyy", v.getDateFilterEnd()) });
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    
    /**
     * Text for an AgendaDate filter. Type 10 is the execution date, and 100 is an interval
     * relative to it, which needs unit, count and reference. Type 110 is a comparison against one
     * or two dates, worded by PeriodoTime.
     */
    public Converter getFormatDateFilter() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                AgendaDate v = (AgendaDate) object;
                if (v == null) {
                    return null;
                }
                if (v.getType() == null) {
                    return null;
                }

                if (v.getType().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getType().intValue() == 100) {
                    if ((v.getTimeOption() == null) || (v.getIntervalTime() == null)) {
                        return null;
                    }
                    if (v.getTimeOptionRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTimeOption(), v.getIntervalTime());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTimeOptionRef());
                } else if (v.getType().intValue() == 110) {
                    if ((v.getMathOperator() == null) || (v.getDate1() == null)) {
                        return null;
                    }

                    // The second date may be null; it is passed on as is.
                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getMathOperator());
                    paramSql.setDataX(v.getDate1());
                    paramSql.setDataY(v.getDate2());
                    // Needs a Sessao stored in the HTTP session under "_TORREREX_SESSAO". getLocal is
                    // called on it directly, and that locale drives how the operator and dates are
                    // worded.
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Same rules as getFormatDateFilter, applied to the X date filter stored on the entry itself.
     */
    public Converter getFormatTypeDateFilterX() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilterX() == null) {
                    return null;
                }

                if (v.getTypeDateFilterX().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilterX().intValue() == 100) {
                    if ((v.getTypeDateFilterTimeOptionX() == null) || (v.getTypeDateFilterIntervalTimeX() == null)) {
                        return null;
                    }
                    if (v.getTypeDateFilterTimeOptionXRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOptionX(), v.getTypeDateFilterIntervalTimeX());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTypeDateFilterTimeOptionXRef());
                } else if (v.getTypeDateFilterX().intValue() == 110) {
                    if ((v.getDateFilterMathOperatorX() == null) || (v.getDateFilterStartX() == null)) {
                        return null;
                    }

                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getDateFilterMathOperatorX());
                    paramSql.setDataX(v.getDateFilterStartX());
                    paramSql.setDataY(v.getDateFilterStartY());
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Same rules as getFormatDateFilter, applied to the Y date filter stored on the entry.
     */
    public Converter getFormatTypeDateFilterY() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilterY() == null) {
                    return null;
                }

                if (v.getTypeDateFilterY().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilterY().intValue() == 100) {
                    if ((v.getTypeDateFilterTimeOptionY() == null) || (v.getTypeDateFilterIntervalTimeY() == null)) {
                        return null;
                    }
                    if (v.getTypeDateFilterTimeOptionYRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOptionY(), v.getTypeDateFilterIntervalTimeY());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTypeDateFilterTimeOptionYRef());
                } else if (v.getTypeDateFilterY().intValue() == 110) {
                    if ((v.getDateFilterMathOperatorY() == null) || (v.getDateFilterStartY() == null)) {
                        return null;
                    }

                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getDateFilterMathOperatorY());
                    paramSql.setDataX(v.getDateFilterStartY());
                    paramSql.setDataY(v.getDateFilterStartY());
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Names one role id through MdlRoleInfoReport's default names.
     */
    public Converter getFormatMailFromOption() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Integer v = (Integer) object;
                if (v == null) {
                    return null;
                }
                return new MdlRoleInfoReport().getDefaultName(Long.valueOf(v.longValue()));
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Reverses the comma list that paramDto stores. Each numeric part is named and the names are
     * joined with commas, while non-numeric parts are skipped, so "3,x,5" gives the names of 3 and
     * 5. A value without a comma is named only when it is numeric. Blank input, or a list with no
     * numeric part, renders as null.
     */
    public Converter getFormatMailToOption() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                String v = (String) object;
                if (v == null) {
                    return null;
                }
                if (!Param.temValor(v)) {
                    return null;
                }
                String r = null;
                int cont = 0;
                if (v.indexOf(",") > 0) {
                    String[] lv = v.split(",");
                    if ((lv != null) && (lv.length > 0)) {
                        for (int i = 0; i < lv.length; i++) {
                            if (Param.isNumeroLong(lv[i])) {
                                if (cont == 0) {
                                    r = new MdlRoleInfoReport().getDefaultName(new Long(lv[i]));
                                } else {
                                    r = r + "," + new MdlRoleInfoReport().getDefaultName(new Long(lv[i]));
                                }
                                cont++;
                            }
                        }
                        return r;
                    }
                } else if (Param.isNumeroLong(v)) {
                    r = new MdlRoleInfoReport().getDefaultName(new Long(v));
                }

                return r;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Names a list of course statuses.
     */
    public Converter getFormatCourseStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new CourseStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Shows a grouping together with its path.
     */
    public Converter getFormatGrouping() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                String v = (String) object;
                if (v == null) {
                    return null;
                }
                return new GroupingInfoReport().getNameWithPath(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    /**
     * Looks up a group's name by id through the local EJB helper.
     */
    public Converter getFormatCourseGroup() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                return localEjb.getMdlGroups().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    /**
     * Names statuses 10, 20 and 30; other values render as null.
     */
    public Converter getFormatStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Integer v = (Integer) object;
                if (v == null) {
                    return null;
                }
                if (v.intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ativo");
                } else if (v.intValue() == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "inativo");
                } else if (v.intValue() == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aguardConfir");
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Names a list of role-assignment statuses; the New variant below names a single id.
     */
    public Converter getFormatRoleAssignmentStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new RoleAssignmentStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Names a list of enrolment methods.
     */
    public Converter getFormatEnrolMethod() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new MdlEnrolInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    

    public Converter getFormatRoleAssignmentStatusNew() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                return new RoleAssignmentStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    /**
     * Names a single mention id.
     */
    public Converter getFormatMentionNew() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                return new MencaoInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Describes the grade filter from the operator and its bounds, in the locale of the bean's
     * messages.
     */
    public Converter getFormatFilterGrade() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }      
                return GradeUtil.getTextFilterGrade(getRequest(),getMensagem().getLocale(), v.getMathematicalOperatorFilter(), v.getMathematicalValueXFilter(), v.getMathematicalValueYFilter());
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    /**
     * A blank description renders as null instead of an empty cell.
     */
    public Converter getFormatDescription() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                String v = (String) object;
                if (Param.temValor(v)) {                    
                    return v;
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Builds an HTML summary with one line for each selection present on the entry (portal,
     * category, course, section, module), followed by its role.
     */
    public String getFormatTextFilter(GmoodleAgenda dto) {
        StringBuffer sb = new StringBuffer();
        if (dto.getIdPortal() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal") + ": ");
            sb.append(dto.getIdPortal().getNome() + "<br />");
        }
        if (dto.getCourseCategories() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria") + ": ");
            sb.append(dto.getCourseCategories().getName() + "<br />");
        }
        if (dto.getCourse() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso") + ": ");
            sb.append(dto.getCourse().getFullname() + "<br />");
        }
        if (dto.getSection() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao") + ": ");
            sb.append(dto.getSection().getSequence() + " - ");
            sb.append(Format.limparHtmlTag(dto.getSection().getSummary()) + "<br />");
        }
        if (dto.getModule() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade") + ": ");
            sb.append(Format.limparHtmlTag(dto.getModule().getInstanceName()) + "<br />");
        }

        // Role ids 1 to 6 map to fixed labels. Any other id prints the role label with nothing
        // after it.
        if (dto.getIdRole() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil") + ": ");
            if (dto.getIdRole().intValue() == 1) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "administrador") + "<br />");
            } else if (dto.getIdRole().intValue() == 5) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno") + "<br />");
            } else if (dto.getIdRole().intValue() == 3) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor") + "<br />");
            } else if (dto.getIdRole().intValue() == 4) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit") + "<br />");
            } else if (dto.getIdRole().intValue() == 2) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso") + "<br />");
            } else if (dto.getIdRole().intValue() == 6) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante") + "<br />");
            }
        }

        return sb.toString();
    }

	/**
	 * Label for the processed unit by data source. A null dto, or a source without a label such as
	 * 40 or 200, gives null.
	 */
	public String getTxtLabelReporterExec() {
		if(getDto() == null){return null;}
		if(getDto().getDataSourceReporter().intValue() == 10){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "moodleProc");
		}else if(getDto().getDataSourceReporter().intValue() == 20){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "catCursoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 30){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 50){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secaoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 60){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ativProc");
		}else if(getDto().getDataSourceReporter().intValue() == 80){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacaoProc");
		}
		return null;
	}
	
	/**
	 * Returns the count followed by the unit name, singular for 1 and plural above it. For
	 * example, unit 20 with 3 gives "3 " plus the horasm text. A count below 1, or a unit outside
	 * 10 to 40, picks no name, and the concatenation then writes null after the count.
	 */
	public String getIntervalTimeName(int typeDateFilterTimeOption, int typeDateFilterIntervalTime){
		String nameTime = null;
		int ctime = typeDateFilterIntervalTime;
		if(typeDateFilterTimeOption == 10){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minutos");
			}
		}else if(typeDateFilterTimeOption == 20){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horasm");
			}
		}else if(typeDateFilterTimeOption == 30){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diasm");
			}
		}else if(typeDateFilterTimeOption == 40){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesesm");
			}
		}
		return ctime+" "+nameTime;
	}
	/**
	 * Wraps the interval text in the message for a reference code. Codes 10 and 11 are matched by
	 * separate ifs and the rest by the else-if chain, so each code hits exactly one branch. An
	 * unknown code gives an empty string.
	 */
	public String getDataFiltroRefText(String intevalTimeText, int intervalRefPeriod){
		Object[] param = new Object[1];
		param[0] = intevalTimeText;
		String txt = "";
		if(intervalRefPeriod == 10){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgendap", param);
		}
		if(intervalRefPeriod == 11){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefApartirDeAntesExecAgendap", param);
		}
		if(intervalRefPeriod == 12){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisDeAntesExecAgendap", param);
		}else if(intervalRefPeriod == 20){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgendap", param);
		}else if(intervalRefPeriod == 30){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 31){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefApartirDeDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 32){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisDeDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 40){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoDepoisExecAgendap", param);
		}
		return txt;
	}
	
	/**
	 * True for a null or blank list. The separator is ; when the first ; is not the very first
	 * character, and a comma otherwise. Each trimmed part must pass Param.isEmail, and the first
	 * failure returns false. A list mixing both separators splits only on ;, so for a;b,c the part
	 * b,c is checked as one address.
	 */
	public boolean validateListAddress(String list){
		boolean r = true;
		String sep = ",";
		if(list !=null && list.trim().length() > 0){
			if(list.indexOf(";") > 0 || list.indexOf(",") > 0){
				if(list.indexOf(";") > 0){sep = ";";}
				String[] lmail = list.split(sep);
				if(lmail !=null && lmail.length > 0){
					for(int i = 0; i < lmail.length ; i ++) {
						if(!Param.isEmail(lmail[i].trim())){
							r = false;
							return r;
						}
					}
				}
			}else{
				if(!Param.isEmail(list.trim())){
					r = false;
				}
			}
		}
		return r;
	}
	
	/**
	 * Puts dto's current level back after initItemLevelFilter replaced it with the data source's
	 * default.
	 */
	public void updateLevelFilterAuxWithOriginalValue(){
		setLevelFilterAux(getDto().getLevelFilter());
	}
	
	/**
	 * Sets the flag only when the portal has a version: true when ChaveTree orders that version at
	 * or after 2.0.
	 */
	public void initMoodleVersion2(GmoodlePortal portal) throws Exception{
		if(portal != null && Param.temValor(portal.getVersao())){
			if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")){
				setMoodleVersion2(true);
			}else{
				setMoodleVersion2(false);
			}
		}
	}
	
	/**
	 * Loads the course's enrolment options and stores the bean back in the request;
	 * initCourseGroup does the same for groups.
	 */
	public void initCourseMethodEnrol(MdlCourseBean mdlCourse) throws Exception{
		mdlCourse.initItemEnrol();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
	}
	
	public void initCourseGroup(MdlCourseBean mdlCourse) throws Exception{
		mdlCourse.getGrupoItem();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
	}
	
	/**
	 * Loads all roles and the non-student roles for the portal, places the role bean in the
	 * request, and shows the user-profile section.
	 */
	public void initProfile(Long idPortal) throws Exception{
		MdlRoleBean mdlRole = GestorRequest.getMdlRole();
		mdlRole.initItem(idPortal);
		mdlRole.initItemNonStudent(idPortal);
		HttpRequest.setRequest("mdlRole", mdlRole);
		setShowUserProfile(true);
	}
	
	/**
	 * Loads the portal's user-profile fields into the request bean. The user-profile map in
	 * dtoParam is emptied when the portal has no fields, when it differs from
	 * lastIdPortalSelected, or when no portal is given.
	 */
	public void initUserInfoField(Long idPortal) throws Exception{
		MdlUserInfoFieldBean mdlUserInfoField = GestorRequest.getMdlUserInfoField();
		GmoodleMdlUserInfoField field = null;
		if(idPortal != null){
			mdlUserInfoField.getDtop().setIdPortal(idPortal);
			mdlUserInfoField.pesquisar();
			mdlUserInfoField.initMitem(mdlUserInfoField.getList());
			HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);
			for(int i = 0; i < mdlUserInfoField.getList().size(); i++){
				field = mdlUserInfoField.getList().get(i);
			}
		}else{
			mdlUserInfoField.setList(null);//retira a lista 
		}
		if(mdlUserInfoField.getList() == null || (mdlUserInfoField.getList() !=null && mdlUserInfoField.getList().size() == 0)){
			getDtoParam().setUserMdlProfile(new HashMap());
		}
		
		// lastIdPortalSelected is updated here only when it was already set and differs; while it
		// is null, only paramDtoEdit sets it.
		if(getLastIdPortalSelected() !=null && !getLastIdPortalSelected().equals(idPortal)){
			getDtoParam().setUserMdlProfile(new HashMap());
			setLastIdPortalSelected(idPortal);
		}
		
		// With no portal, the field list is removed and the emptied bean is stored in the request.
		if(idPortal == null){
			getDtoParam().setUserMdlProfile(new HashMap());
			mdlUserInfoField.setList(null);//retira a lista 
			HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);
		}
		
	}
	
	
	/**
	 * Called when the portal changes. It refreshes roles, version flag and profile fields, then
	 * removes every finer selection bean so that nothing from another portal stays selected.
	 * Without a portal id it does nothing.
	 */
	public void updatePortalSelect() throws Exception{
		if(getDto().getIdPortal() !=null && getDto().getIdPortal().getId() !=null){
			initProfile( getDto().getIdPortal().getId());			
			initMoodleVersion2(getDto().getIdPortal());
			initUserInfoField(getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlCourseCategories", null);
			HttpRequest.setRequest("mdlCourse", null);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	
	/**
	 * On a category change the portal bean and the role data follow the category's portal, and the
	 * course and all finer selections are removed.
	 */
	public void updateCourseCategoriesSelect() throws Exception{
		MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
		if(mdlCourseCategories.getDto() != null && mdlCourseCategories.getDto().getIdPortal() != null && mdlCourseCategories.getDto().getIdPortal().getId() != null){		
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseCategories.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseCategories.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			initProfile(mdlCourseCategories.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseCategories.getDto().getIdPortal());
			initUserInfoField(mdlCourseCategories.getDto().getIdPortal().getId());
			
			HttpRequest.setRequest("mdlCourse", null);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);			
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	/**
	 * On a course change the portal and category beans follow the course, its enrolment methods
	 * and groups are loaded, and the section, module and grade-item selections are removed.
	 */
	public void updateCourseSelect() throws Exception{
		MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
		if(mdlCourse.getDto() != null && mdlCourse.getDto().getIdPortal() != null && mdlCourse.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourse.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlCourse.getDto().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourse.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			initProfile(mdlCourse.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourse.getDto().getIdPortal());
			initUserInfoField(mdlCourse.getDto().getIdPortal().getId());
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	
	/**
	 * On a section change, portal, category and course follow the section's course, and the module
	 * and grade-item selections are removed. The course's category is read without a null check.
	 */
	public void updateCourseSectionsSelect() throws Exception{
		MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
		if(mdlCourseSections.getDto() != null && mdlCourseSections.getDto().getIdPortal() != null && mdlCourseSections.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseSections.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlCourseSections.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlCourseSections.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseSections.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlCourseSections.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseSections.getDto().getIdPortal());
			initUserInfoField(mdlCourseSections.getDto().getIdPortal().getId());
			
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}		
	}
	
	/**
	 * On a module change the coarser beans follow the module's course, and the grade-item
	 * selection is removed.
	 */
	public void updateCourseModulesSelect() throws Exception{
		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
		if(mdlCourseModules.getDto() != null && mdlCourseModules.getDto().getIdPortal() != null && mdlCourseModules.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseModules.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlCourseModules.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
						
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlCourseModules.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseModules.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlCourseModules.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseModules.getDto().getIdPortal());
			initUserInfoField(mdlCourseModules.getDto().getIdPortal().getId());
			
			
			HttpRequest.setRequest("mdlGradeItems", null);
		}		
	}
	
	/**
	 * On a grade-item change the coarser beans follow the item's course; there is no finer
	 * selection to clear.
	 */
	public void updateGradeItemsSelect() throws Exception{
		MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
		if(mdlGradeItem.getDto() != null && mdlGradeItem.getDto().getIdPortal() != null && mdlGradeItem.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlGradeItem.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlGradeItem.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlGradeItem.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlGradeItem.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlGradeItem.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlGradeItem.getDto().getIdPortal());
			initUserInfoField(mdlGradeItem.getDto().getIdPortal().getId());		
					
		}		
	}

	public List<GmoodleAgenda> getList() {
		return list;
	}

	public void setList(List<GmoodleAgenda> list) {
		this.list = list;
	}

	public GmoodleAgenda getDto() {
		return dto;
	}

	public void setDto(GmoodleAgenda dto) {
		this.dto = dto;
	}

	public GmoodleAgendaDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleAgendaDTOP dtop) {
		this.dtop = dtop;
	}

	/**
	 * Built lazily through initItem. An exception is swallowed, leaving null for the page.
	 */
	public SelectItem[] getItem() {
		if(item == null) {
			try {
				initItem();
			}catch(Exception e) {
				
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
	
	public Paginacao getPaginacao () {
		// The request is refreshed before it is read. Pagination is built once, with row and page
		// limits from the "_TORREREX_SESSAO" session object. It falls back to the default constructor
		// when there is no session object or when anything throws.
		refreshRequest();
		try {
			if(paginacao == null && this.getRequest() !=null) {
				Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao !=null ) {
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				}
				else {
					paginacao = new Paginacao();
				}
			} 
		}
		catch(Exception e) {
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
	 * Recounts the checked ids on every call.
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
	
	public SelectItem[] getItemPeriod() {
		if(itemPeriod==null) {
			initItemPeriod();
		}
		return itemPeriod;
	}
	public void setItemPeriod(SelectItem[] itemPeriod) {
		this.itemPeriod = itemPeriod;
	}
	public SelectItem[] getItemPeriodInterval() {
		if(itemPeriodInterval==null) {
			initItemPeriodInterval();
		}
		return itemPeriodInterval;
	}
	public void setItemPeriodInterval(SelectItem[] itemPeriodInterval) {
		this.itemPeriodInterval = itemPeriodInterval;
	}
	/**
	 * Built from dto's report type on first access. A later type change keeps this array until
	 * initItemDataSourceReporter runs again.
	 */
	public SelectItem[] getItemDataSourceReporter() {
		if(itemDataSourceReporter==null) {
			initItemDataSourceReporter();
		}
		return itemDataSourceReporter;
	}
	public void setItemDataSourceReporter(SelectItem[] itemDataSourceReporter) {
		this.itemDataSourceReporter = itemDataSourceReporter;
	}
	
	public Map<Long, Long> getMcoutExec() {
		return mcoutExec;
	}
	public void setMcoutExec(Map<Long, Long> mcoutExec) {
		this.mcoutExec = mcoutExec;
	}
	  
	
	public Map<Long, Date> getMdateExec() {
		return mdateExec;
	}
	public void setMdateExec(Map<Long, Date> mdateExec) {
		this.mdateExec = mdateExec;
	}
	
	 
	public boolean isFormEdit() {
		return formEdit;
	}
	public void setFormEdit(boolean formEdit) {
		this.formEdit = formEdit;
	}
	
	 
	public String getParamQuerySearch() {
		return paramQuerySearch;
	}
	public void setParamQuerySearch(String paramQuerySearch) {
		this.paramQuerySearch = paramQuerySearch;
	}

 
	public SelectItem[] getItemPeriodIntervalRef() {
		if(itemPeriodIntervalRef==null) {
			initItemPeriodIntervalRef();
		}
		return itemPeriodIntervalRef;
	}
	public void setItemPeriodIntervalRef(SelectItem[] itemPeriodIntervalRef) {
		this.itemPeriodIntervalRef = itemPeriodIntervalRef;
	}

 
	public boolean isAccessLevelFilterSistemCatCourse() {
	    // Requires the "_TORREREX_SESSAO" session attribute to hold a Sessao. The request is
	    // refreshed first so the lookup uses the current request rather than one stored earlier. A
	    // null operator leaves the flag as it was.
	    refreshRequest();
        Sessao sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
        // operator type 10 unlocks the system/category/course level filter
        if(sessao.getOperador()!=null && sessao.getOperador().getTipo()== 10){
            accessLevelFilterSistemCatCourse=true;
        }
		return accessLevelFilterSistemCatCourse;
	}
	public void setAccessLevelFilterSistemCatCourse(boolean accessLevelFilterSistemCatCourse) {
		this.accessLevelFilterSistemCatCourse = accessLevelFilterSistemCatCourse;
	}
	
	 
	/**
	 * Computed from dto on each call through getTxtLabelReporterExec.
	 */
	public String getLabelReporterExec() {
		return getTxtLabelReporterExec();
	}
	public void setLabelReporterExec(String labelReporterExec) {
		this.labelReporterExec = labelReporterExec;
	}
	

	
	public boolean isAdvancedSearch() {
		return advancedSearch;
	}
	public void setAdvancedSearch(boolean advancedSearch) {
		this.advancedSearch = advancedSearch;
	}
	

	/**
	 * When this getter builds the array, initItemLevelFilter also sets levelFilterAux as a side
	 * effect.
	 */
	public SelectItem[] getItemLevelFilter() {
		if(itemLevelFilter==null) {
			initItemLevelFilter();
		}
		return itemLevelFilter;
	}
	public void setItemLevelFilter(SelectItem[] itemLevelFilter) {
		this.itemLevelFilter = itemLevelFilter;
	}

	
	public SelectItem[] getItemTypeDateFilterW() {
		if(itemTypeDateFilterW==null) {
			initItemTypeDateFilterW();
		}
		return itemTypeDateFilterW;
	}
	public void setItemTypeDateFilterW(SelectItem[] itemTypeDateFilterW) {
		this.itemTypeDateFilterW = itemTypeDateFilterW;
	}
	
	
	public SelectItem[] getItemTypeDateFilterTimeOptionWRef() {
		if(itemTypeDateFilterTimeOptionWRef==null) {
			initItemTypeDateFilterTimeOptionWRef();
		}
		return itemTypeDateFilterTimeOptionWRef;
	}
	public void setItemTypeDateFilterTimeOptionWRef(SelectItem[] itemTypeDateFilterTimeOptionWRef) {
		this.itemTypeDateFilterTimeOptionWRef = itemTypeDateFilterTimeOptionWRef;
	}
	
	 
	public SelectItem[] getItemTypeDateFilterTimeOptionWRefBefore() {
		if(itemTypeDateFilterTimeOptionWRefBefore==null) {
			initItemTypeDateFilterTimeOptionWRefBefore();
		}
		return itemTypeDateFilterTimeOptionWRefBefore;
	}
	public void setItemTypeDateFilterTimeOptionWRefBefore(SelectItem[] itemTypeDateFilterTimeOptionWRefBefore) {
		this.itemTypeDateFilterTimeOptionWRefBefore = itemTypeDateFilterTimeOptionWRefBefore;
	}

	
	
	public Integer getLevelFilterAux() {
		return levelFilterAux;
	}

	public void setLevelFilterAux(Integer levelFilterAux) {
		this.levelFilterAux = levelFilterAux;
	}
	
	
	public boolean isRefDateExecBefore() {
		return refDateExecBefore;
	}

	public void setRefDateExecBefore(boolean refDateExecBefore) {
		this.refDateExecBefore = refDateExecBefore;
	}
	
	
	public Integer getTypeDateFilterTimeOptionXRef() {
		return typeDateFilterTimeOptionXRef;
	}

	public void setTypeDateFilterTimeOptionXRef(Integer typeDateFilterTimeOptionXRef) {
		this.typeDateFilterTimeOptionXRef = typeDateFilterTimeOptionXRef;
	}
	

	 
	public Integer getTypeDateFilterTimeOptionYRef() {
		return typeDateFilterTimeOptionYRef;
	}
	public void setTypeDateFilterTimeOptionYRef(Integer typeDateFilterTimeOptionYRef) {
		this.typeDateFilterTimeOptionYRef = typeDateFilterTimeOptionYRef;
	}
	
	
	public AgendaParam getDtoParam() {
		return dtoParam;
	}
	public void setDtoParam(AgendaParam dtoParam) {
		this.dtoParam = dtoParam;
	}
	

	public Integer getDateChangeEnrolStatusTimeOptionRef() {
		return dateChangeEnrolStatusTimeOptionRef;
	}
	public void setDateChangeEnrolStatusTimeOptionRef(Integer dateChangeEnrolStatusTimeOptionRef) {
		this.dateChangeEnrolStatusTimeOptionRef = dateChangeEnrolStatusTimeOptionRef;
	}
	
	
	public AgendaViewTabShow getTabShow() {
		return tabShow;
	}
	public void setTabShow(AgendaViewTabShow tabShow) {
		this.tabShow = tabShow;
	}
	
	public AgendaViewTabDesable getTabDesable() {
		return tabDesable;
	}
	public void setTabDesable(AgendaViewTabDesable tabDesable) {
		this.tabDesable = tabDesable;
	}
	
	public AgendaViewTabSelect getTabSelect() {
		return tabSelect;
	}
	public void setTabSelect(AgendaViewTabSelect tabSelect) {
		this.tabSelect = tabSelect;
	}
	
	/**
	 * Recomputed from formEdit on each call and cached in operationText.
	 */
	public String getOperationText() {
		if(isFormEdit()){
			operationText=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","editar");
		}else{
			operationText=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","cadastrar");
		}
		return operationText;
	}
	
	public void setOperationText(String operationText) {
		this.operationText = operationText;
	}

	public RoleAssignmentFormView getRoleAssignmentFormView() {
		return roleAssignmentFormView;
	}
	public void setRoleAssignmentFormView(RoleAssignmentFormView roleAssignmentFormView) {
		this.roleAssignmentFormView = roleAssignmentFormView;
	}

	/**
	 * True for data sources 30, 40, 50 and 60. Needs dto and its data source to be non-null.
	 */
	public boolean isShowMailOptionRole() {
		if(getDto().getDataSourceReporter().intValue()==30 || getDto().getDataSourceReporter().intValue()==40 || getDto().getDataSourceReporter().intValue()==60 || getDto().getDataSourceReporter().intValue()==50){
			showMailOptionRole=true;
		}else{
			showMailOptionRole=false;
		}
		return showMailOptionRole;
	}
	public void setShowMailOptionRole(boolean showMailOptionRole) {
		this.showMailOptionRole = showMailOptionRole;
	}

	
	public Integer getDateUserLogAccessTimeOptionRef() {
		return dateUserLogAccessTimeOptionRef;
	}
	public void setDateUserLogAccessTimeOptionRef(Integer dateUserLogAccessTimeOptionRef) {
		this.dateUserLogAccessTimeOptionRef = dateUserLogAccessTimeOptionRef;
	}


	/**
	 * Built from dto's action on first access only.
	 */
	public SelectItem[] getItemTypeReporter() {
		if(itemTypeReporter==null) {
			initItemTypeReporter();
		}
		return itemTypeReporter;
	}
	public void setItemTypeReporter(SelectItem[] itemTypeReporter) {
		this.itemTypeReporter = itemTypeReporter;
	}

	public boolean isShowUserProfile() {
		return showUserProfile;
	}

	public void setShowUserProfile(boolean showUserProfile) {
		this.showUserProfile = showUserProfile;
	}
	
	
	public boolean isShowCourseMethodEnrol() {
		return showCourseMethodEnrol;
	}

	public void setShowCourseMethodEnrol(boolean showCourseMethodEnrol) {
		this.showCourseMethodEnrol = showCourseMethodEnrol;
	}
	
	public boolean isMoodleVersion2() {
		return moodleVersion2;
	}
	public void setMoodleVersion2(boolean moodleVersion2) {
		this.moodleVersion2 = moodleVersion2;
	}

	
	/**
	 * Built on first access from the module configuration.
	 */
	public SelectItem[] getItemTypeReporterCourseGrade() {
		if(itemTypeReporterCourseGrade==null) {
			initItemTypeReporterCourseGrade();
		}
		return itemTypeReporterCourseGrade;
	}
	public void setItemTypeReporterCourseGrade(SelectItem[] itemTypeReporterCourseGrade) {
		this.itemTypeReporterCourseGrade = itemTypeReporterCourseGrade;
	}
	 
	public Integer getDateUserTimeCreatedTimeOptionRef() {
		return dateUserTimeCreatedTimeOptionRef;
	}
	public void setDateUserTimeCreatedTimeOptionRef(Integer dateUserTimeCreatedTimeOptionRef) {
		this.dateUserTimeCreatedTimeOptionRef = dateUserTimeCreatedTimeOptionRef;
	}
	 
 	public Long getLastIdPortalSelected() {
		return lastIdPortalSelected;
	}
	public void setLastIdPortalSelected(Long lastIdPortalSelected) {
		this.lastIdPortalSelected = lastIdPortalSelected;
	}
 
	public boolean isShowCoursGroup() {
		return showCoursGroup;
	}
	public void setShowCoursGroup(boolean showCoursGroup) {
		this.showCoursGroup = showCoursGroup;
	}
}
