package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabDesable;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabSelect;
import net.torrerex.educ.gmoodle.jsf.agenda.view.AgendaViewTabShow;
import net.torrerex.educ.gmoodle.jsf.agenda.view.RoleAssignmentFormView;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
  private GmoodleAgenda dto;
  private AgendaParam dtoParam;
  private GmoodleAgendaDTOP dtop;
  private List<GmoodleAgenda> list;
  private GmoodleAgendaFacadeRemote remoteBeans;
  private GmoodleAgendaFacadeLocal localBeans;
  private Autorizacao autorizacao;
  private long modulo;
  private Menssages mensagem = new Menssages();
  private SelectItem[] item;
  private Paginacao paginacao;
  private boolean pesquisarInstancia;
  private HttpServletRequest request;
  private boolean execFromJsp = false;
  private boolean ctrSelectAllCheckBox;
  private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
  private int countItemCheckBoxSelected;
  private Long id;
  private List ids;
  private int qlist;
  private int qlistAux;
  private Integer levelFilterAux;

  private String paramQuerySearch;
  private Map<Long, Long> mcoutExec = new HashMap<Long, Long>();

  private Map<Long, Date> mdateExec = new HashMap<Long, Date>();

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
  private String labelReporterExec;
  private boolean formEdit;
  private String operationText;

  private boolean accessLevelFilterSistemCatCourse;

  private boolean advancedSearch;
  public boolean refDateExecBefore = true;
  private Integer typeDateFilterTimeOptionXRef;
  private Integer typeDateFilterTimeOptionYRef;
  private Integer dateChangeEnrolStatusTimeOptionRef;
  private Integer dateUserLogAccessTimeOptionRef;
  private Integer dateUserTimeCreatedTimeOptionRef;

  private AgendaViewTabShow tabShow = new AgendaViewTabShow();
  private AgendaViewTabDesable tabDesable = new AgendaViewTabDesable();
  private AgendaViewTabSelect tabSelect = new AgendaViewTabSelect();
  private RoleAssignmentFormView roleAssignmentFormView = new RoleAssignmentFormView();

  private boolean moodleVersion2 = false;

  private boolean showMailOptionRole = false;
  private boolean showUserProfile = false;
  private boolean showCourseMethodEnrol = false;
  private boolean showCoursGroup = false;

  private Long lastIdPortalSelected = null;
  private LocalEjb localEjb = new LocalEjb();

  public AgendaBean() throws Exception {
    setRequest(HttpRequest.getRequest());
    initDto();
    initDtop();
    getConexao();

    setAutorizacao(new PrivilegioBean().getAgenda());
    getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    setModulo(100011116L);
  }

  /**
   * Only nivel 1 performs the full setup. Any other value leaves request, dto, dtop, the facades
   * and the authorization unset.
   */
  public AgendaBean(int nivel) throws Exception {
    if (nivel == 1) {
      setRequest(HttpRequest.getRequest());
      initDto();
      initDtop();
      getConexao();

      setAutorizacao(new PrivilegioBean().getAgenda());
      getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      setModulo(100011116L);
    }
  }

  public void getConexao() throws Exception {
    refreshRequest();
    // The session holder may be absent or only partly filled. In that case FabricaConexao keeps
    // its own defaults for type and properties.
    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    setFabricaConexao(new FabricaConexao());
    if (sessao != null) {
      if (sessao.getConexaoPadrao() != null) {
        if (sessao.getConexaoPadrao().getConexao() != 0) {
          getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
        }
        if (sessao.getConexaoPadrao().getConf() != null) {
          getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
        }
      }
    }
    getFabricaConexao().getConexao();
    // Only type 10 fills the local facade and only type 11 fills the remote one. Any other type
    // leaves both facade fields as they were, which is null on a fresh bean.
    if (getFabricaConexao().getTipo() == 10) {
      localBeans = (GmoodleAgendaFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal");
    } else if (getFabricaConexao().getTipo() == 11) {
      remoteBeans = (GmoodleAgendaFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleAgendaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote");
    }
  }

  /**
   * Drops the factory and both facades. getConexao must run again before any facade call.
   */
  public void fecharConexao() {
    setFabricaConexao(null);
    localBeans = null;
    remoteBeans = null;
  }

  public void initList() throws Exception {
    pesquisar();
  }

  public void refreshRequest() {
    // When the bean runs from a JSP, the request set from outside is kept and not replaced by the
    // current faces request. A failed lookup only prints the error, so the previous request stays
    // in place.
    if (isExecFromJsp() == false) {
      try {
        setRequest(HttpRequest.getRequest());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void initDto() {
    refreshRequest();
    setDto(new GmoodleAgenda());
    getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    setDtoParam(new AgendaParam());
    setParamQuerySearch(null);
    setTypeDateFilterTimeOptionXRef(null);
    setTypeDateFilterTimeOptionYRef(null);
    // initDtoAdd creates a new dto and dtoParam again, so the defaults set there are the ones that
    // remain.
    initDtoAdd();
  }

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
    getDto().setDateExecStart(new Date());
    getDto().setDataBase(10);
    getDto().setDataSourceReporter(30);
    getDto().setTypeReporter(600);
    getDto().setTypeDateFilterTimeOption(30);
    getDto().setLevelFilter(30);
    getDto().setIdPortal(new GmoodlePortal());
    // Clears the course-picker values kept in the request, so a new form does not start with a
    // previous selection.
    HttpRequest.setRequest("mdlCourseCategories", null);
    HttpRequest.setRequest("mdlCourse", null);
    HttpRequest.setRequest("mdlCourseSections", null);
    HttpRequest.setRequest("mdlCourseModules", null);
    HttpRequest.setRequest("mdlGradeItems", null);
    getDto().setAction(10);
    setDtoParam(new AgendaParam());
    getDtoParam().setEnrolMldDeleted(0);
    getDto().setTypeDateFilterTimeOptionX(30);
    getDto().setTypeDateFilterTimeOptionY(30);
  }

  public void initDtop() {
    refreshRequest();
    setDtop(new GmoodleAgendaDTOP());
    getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    getDtop().setStatus(10);
    try {
      // Copies the portal, category and course id scopes computed by the course bean into the
      // agenda filter. If this fails, the error is only printed and dtop keeps just its entity and
      // status.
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
   * Converts the UI time-option codes into the codes stored on the entity and its params: 3
   * becomes 11, 2 becomes 12, 1 becomes 10 and 7 becomes 20. Any other value, or null, leaves the
   * stored field unchanged. updateTypeDateFilterTimeOptionXYRef must stay the exact inverse of
   * this mapping.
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
      // These three params are dereferenced without a null check. dtoParam and its sub-objects
      // must exist whenever one of these UI refs is non-null.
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
   * Reverse of updateDtoTypeDateFilterTimeOptionXYRef. It fills the UI fields from the stored
   * codes, so a stored 32 gives back 2 with refDateExecBefore false. The enrol-status, access and
   * created sub-objects of dtoParam are dereferenced without a null check, so they must exist
   * before this is called.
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

        // The Y code set also decides refDateExecBefore: 10, 11, 12 and 20 set it true, and 30,
        // 31, 32 and 40 set it false. Any other code leaves the flag as it was.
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

  public void selectAllCheckBox() {
    // Marks only the rows of the current page. The loop treats X and Y as inclusive indexes into
    // list, and list must not be null. If the range is empty, the select-all flag is not set.
    getPaginacao().getXY(list.size());
    for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
      GmoodleAgenda s = list.get(i);
      getItemCheckBox().put(s.getId(), true);
      setCtrSelectAllCheckBox(true);
    }
  }

  /**
   * Unlike selectAllCheckBox, this clears every row in list and not just the current page. The
   * entries stay in the map with the value false.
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

  public void setDtoByItemCheckBoxSelected() {
    // Uses the first selected id. HashMap iteration order is unspecified, so with several rows
    // checked, which one is loaded is not determined.
    List list = getIdItemCheckBoxSelected();
    if (list != null && !list.isEmpty()) {
      setDto(new Long(list.get(0).toString()));
    }
  }

  /**
   * If no row in list has this id, dto keeps its previous value. Both list and id must be
   * non-null.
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

  public void limparItemIdCheckBox() {
    // Replacing the map also drops the entries that were set to false.
    itemCheckBox = new HashMap<Long, Boolean>();
  }

  /**
   * Returns the Long keys whose value is true. A null value in the map would throw when it is
   * unboxed.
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
}
