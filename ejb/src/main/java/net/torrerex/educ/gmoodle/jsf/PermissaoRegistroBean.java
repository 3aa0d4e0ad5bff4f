/*
 * Backs a JSF screen that lists, creates, edits and deletes AcessoInfoPriv records belonging to
 * one parent AcessoInfo, which is held in dto.idInfo. The constructors capture the request, reset
 * dto and dtop, and open a connection through FabricaConexao configured from the session. Every
 * data call then branches on the connection type to either the local or the remote
 * AcessoInfoPrivFacade. pesquisar copies the parent id and a paging window into dtop, loads the
 * count and the page, and then builds mregistro, the map from instance id to display name that the
 * converter returned by getNomeRegistro reads. Checkbox state keyed by record id drives
 * single-record selection and bulk deletion.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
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

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoPrivFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoPrivFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfo;
import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf's KeepAlive keeps this bean instance across Ajax requests, so list, dto and the
 * checkbox selection survive between interactions; for the same reason the stored request is
 * refreshed before use rather than trusted.
 */
@KeepAlive
public class PermissaoRegistroBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {


  private static final long serialVersionUID = 1L;

  /**
   * Record being created, edited or deleted; initDto resets it but carries over its idInfo, so the
   * parent stays fixed between operations.
   */
  private AcessoInfoPriv dto;

  /**
   * Search parameters, rebuilt by initDtop and filled by pesquisar with the parent id and the
   * database paging window.
   */
  private AcessoInfoPrivDTOP dtop;

  /**
   * Current page of search results; setDto(Long), selectAllCheckBox and unselectAllCheckBox all
   * work on this list, so they need a search to have run.
   */
  private List<AcessoInfoPriv> list;

  /**
   * At most one of the two facade fields is assigned by getConexao, matching the connection type;
   * fecharConexao nulls both.
   */
  private AcessoInfoPrivFacadeRemote remoteBeans;

  private AcessoInfoPrivFacadeLocal localBeans;

  private Autorizacao autorizacao;

  private long modulo;

  private Menssages mensagem = new Menssages();

  private SelectItem[] item;

  private Paginacao paginacao;

  private boolean pesquisarInstancia;

  private HttpServletRequest request;

  /**
   * When true, refreshRequest keeps whatever request was set explicitly instead of fetching the
   * current one.
   */
  private boolean execFromJsp = false;

  private boolean ctrSelectAllCheckBox;

  /**
   * Selection state keyed by record id; unticking stores false rather than removing the key, and
   * ids from earlier pages stay until limparItemIdCheckBox replaces the map.
   */
  private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();

  private int countItemCheckBoxSelected;

  private Long id;

  private List ids;

  private int qlist;

  private int qlistAux;

  private Converter nomeRegistro;

  /**
   * Maps an instanciaComp string to the display name of the referenced record; rebuilt on every
   * pesquisar.
   */
  private Map<String, String> mregistro;

  /***************************************************************************
   * POT METODOS E VALIDACOES
   *
   **************************************************************************/

  public PermissaoRegistroBean() throws Exception {

    // The request must be set first because initDtop and getConexao read the session from it;
    // initDados then runs a full search, so constructing this bean already queries the back end.
    setRequest(HttpRequest.getRequest());

    initDto();

    initDtop();

    getConexao();

    setAutorizacao(new PrivilegioBean().getPermissao());

    initDados();
    getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    setModulo(ApplicationBean.modulo);

  }

  /**
   * Level 1 sets up like the default constructor but takes authorization from getMencao and runs
   * no search; level -1 sets no request, authorization or bundle, although initDtop still fetches
   * a request through refreshRequest. Any other level leaves everything null.
   */
  public PermissaoRegistroBean(int nivel) throws Exception {
    if (nivel == 1) {

      setRequest(HttpRequest.getRequest());

      initDto();

      initDtop();

      getConexao();

      setAutorizacao(new PrivilegioBean().getMencao());
      getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      setModulo(ApplicationBean.modulo);
    } else if (nivel == -1) {
      initDto();

      initDtop();

      getConexao();

      setModulo(ApplicationBean.modulo);
    }

  }

  public void getConexao() throws Exception {
    this.refreshRequest();
    // Session attribute "_TORREREX_SESSAO" may be absent; the factory then keeps its default type
    // and properties.
    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    setFabricaConexao(new FabricaConexao());
    if (sessao != null && sessao.getConexaoPadrao() != null) {
      // A connection type of 0 in the session means no override, and a null conf leaves the
      // factory properties unchanged.
      if (sessao.getConexaoPadrao().getConexao() != 0) {
        getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
      }
      if (sessao.getConexaoPadrao().getConf() != null) {
        getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
      }
    }
    getFabricaConexao().getConexao();
    // The JNDI lookup uses the same bean name with the local or remote interface; if the type is
    // neither, neither facade field is assigned.
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      localBeans = (AcessoInfoPrivFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),
          "torrerex-acesso-ejb/", "AcessoInfoPrivFacade", "net.torrerex.acesso.ejb3.bean.local.AcessoInfoPrivFacadeLocal");
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      remoteBeans = (AcessoInfoPrivFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),
          "torrerex-acesso-ejb/", "AcessoInfoPrivFacade", "net.torrerex.acesso.ejb3.bean.remote.AcessoInfoPrivFacadeRemote");
    }
  }

  /**
   * After this, operations that check getFabricaConexao() for null reconnect, but searchCount,
   * search, findAll and the duplicate checks do not check, so they need an open connection.
   */
  public void fecharConexao() {
    setFabricaConexao(null);
    localBeans = null;
    remoteBeans = null;
  }

  public void initList() throws Exception {
    pesquisar();
  }

  // obter request ja reiniciado
  public void refreshRequest() {
    // Failure to fetch the request is only printed, leaving the previous request in place.
    if (this.isExecFromJsp() == false) {
      try {
        setRequest(HttpRequest.getRequest());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // metodos com foco no DTO

  public void initDto() {
    // Only idInfo survives the reset, so after save, edit or delete the screen stays on the same
    // parent AcessoInfo with an empty form.
    AcessoInfo info = null;
    if (getDto() != null) {
      info = getDto().getIdInfo();
    }
    setDto(new AcessoInfoPriv());
    if (info != null) {
      getDto().setIdInfo(info);
    }
  }

  public void initDtop() {
    refreshRequest();
    setDtop(new AcessoInfoPrivDTOP());
    // The new DTOP is scoped to the session id through JSFEntity; all other filters start empty.
    getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
  }

  public void selectAllCheckBox() {
    // Paginacao computes the inclusive index window X..Y for the current page from the list size;
    // only rows in that window are ticked, so other pages are untouched.
    getPaginacao().getXY(list.size());
    for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
      AcessoInfoPriv s = list.get(i);
      itemCheckBox.put(s.getId(), true);
      setCtrSelectAllCheckBox(true);
    }
  }

  public void unselectAllCheckBox() {
    // Unticks every row of the loaded list, not only the visible page; ids held from earlier lists
    // keep their previous value.
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        AcessoInfoPriv s = list.get(i);
        itemCheckBox.put(s.getId(), false);
      }
    }
    setCtrSelectAllCheckBox(false);
  }

  public void setDtoByItemCheckBoxSelected() {
    // With several ticks, the first id is whichever the HashMap iteration yields first, so the
    // choice is only well defined for a single selection.
    List list = this.getIdItemCheckBoxSelected();
    if (list != null && list.size() > 0) {
      setDto(new Long(list.get(0).toString()));
    }
  }

  public void setDto(Long id) {
    // Linear scan of the loaded list comparing primitive ids; if no row matches, dto keeps its
    // previous value.
    for (int i = 0; i < this.list.size(); i++) {
      AcessoInfoPriv v = this.list.get(i);
      if (v.getId() == id.longValue()) {
        this.setDto(v);
        break;
      }
    }
  }

  public void limparItemIdCheckBox() {
    this.itemCheckBox = new HashMap<Long, Boolean>();
  }

  public List getIdItemCheckBoxSelected() {
    // Returns the keys whose value is true, in HashMap iteration order; an empty map gives an
    // empty list.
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

  @SuppressWarnings("rawtypes")
  public void setIdsByItemCheckBoxSelected() {
    List l = new ArrayList();
    Iterator it = this.getItemCheckBox().entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry pairs = (Map.Entry) it.next();
      if ((boolean) pairs.getValue()) {
        l.add(pairs.getKey());
      }
    }
    this.setIds(l);
  }

  public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq) throws Exception {
    // Opens a connection on demand and delegates to the facade; the result is null if the
    // connection type matches neither branch.
    if (getFabricaConexao() == null) {
      this.getConexao();
    }
    Map<Long, Long> r = null;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      r = localBeans.msearchCountByInfo(pesq);
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      r = remoteBeans.msearchCountByInfo(pesq);
    }
    return r;
  }

  /**
   * False: Cadastro pode seguir / True: Cadastro abortado
   * 
   * @return
   * @throws Exception
   */
  public boolean checkDuplicacaoCadastro() throws Exception {
    // Asks the facade whether a record already exists for the parent info id and instanciaComp;
    // the outcome is the facade's answer, false if the type matches neither branch.
    boolean r = false;
    boolean existe = false;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      existe = localBeans.existCreate(getDto().getIdInfo().getId(), getDto().getInstanciaComp());
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      existe = remoteBeans.existCreate(getDto().getIdInfo().getId(), getDto().getInstanciaComp());
    }

    if (existe) {
      return existe;
    }
    return r;
  }

  public boolean checkDuplicacaoEdit() throws Exception {
    // Like checkDuplicacaoCadastro, but also sends the record's own id to existEdit.
    boolean r = false;
    boolean existe = false;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      existe = localBeans.existEdit(getDto().getId(), getDto().getIdInfo().getId(),
          getDto().getInstanciaComp());
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      existe = remoteBeans.existEdit(getDto().getId(), getDto().getIdInfo().getId(),
          getDto().getInstanciaComp());
    }

    if (existe) {
      return existe;
    }
    return r;
  }

  public void paramDtoEdit() {
    // Only for component 1003220L: the instance id is parsed before the try, so a non-numeric
    // instanciaComp throws out of this method. The loaded course is published as the "mdlCourse"
    // request attribute for the edit form; lookup failures are only printed.
    if (getDto().getIdInfo().getComponente() == 1003220L) {
      Long idCouse = new Long(getDto().getInstanciaComp());
      try {
        MdlCourseBean mdlCourse = new MdlCourseBean(0);
        mdlCourse.initDtop();
        mdlCourse.setRequest(HttpRequest.getRequest());
        mdlCourse.setDto(mdlCourse.find(idCouse));
        HttpRequest.setRequest("mdlCourse", mdlCourse);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean criticaDtoCadastro() throws Exception {
    // Returns true when the form is invalid. For component 1003220L, instanciaComp is taken from
    // the course chosen through GestorRequest, so a course with id 42 yields "42"; a missing bean,
    // dto or id aborts. Every component then requires instanciaComp to have a value.
    boolean r = false;
    if (getDto().getIdInfo().getComponente() == 1003220L) {
      MdlCourseBean course = GestorRequest.getMdlCourse();
      if (course == null) {
        return true;
      }
      if (course.getDto() == null) {
        return true;
      }
      if (course.getDto().getId() == null) {
        return true;
      }
      getDto().setInstanciaComp(new StringBuilder().append(course.getDto().getId()).toString());

    }

    if (Param.temValor(getDto().getInstanciaComp()) == false) {
      return true;
    }

    return r;
  }

  /****************************************************************************
   * METODOS EM COMUNS COM OS DEMAIS BENS POTS
   *
   ***************************************************************************/

  public String salvar() throws Exception {
    // Order matters: criticaDtoCadastro fills instanciaComp before checkDuplicacaoCadastro reads
    // it. Each rejection adds a message to "formAdd" and returns null, keeping the same view.
    refreshRequest();
    if (getFabricaConexao() == null) {
      getConexao();
    }
    try {
      if (getAutorizacao().getPermissao().isCadastrar() == false) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
        return null;
      }

      if (criticaDtoCadastro()) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgSelecRegistro");
        return null;
      }
      if (checkDuplicacaoCadastro()) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoRegristro");
        return null;
      }

      if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        localBeans.create(getDto());
      }

      else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        remoteBeans.create(getDto());
      }
      // registrar log
      setRequest(HttpRequest.getRequest());
      this.salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10,
          getDto().getId(), null);
      // Resets the form while keeping the parent, reruns the search and clears the "gusuario" and
      // "mdlCourse" request attributes.
      initDto();
      initDados();

    } catch (Exception e) {
      // Any failure inside the try, facade or logging included, becomes an erroSistema message
      // plus salvarErro; it is not rethrown.
      getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
      this.salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
    }

    return null;
  }

  /**
   * Same sequence as salvar, but with "formEdit", existEdit and log code 20; it also clears the
   * selection, since the edited record is usually picked through the checkboxes.
   */
  public String editar() throws Exception {
    refreshRequest();
    if (getFabricaConexao() == null) {
      this.getConexao();
    }
    try {

      if (getAutorizacao().getPermissao().isEditar() == false) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "operacaoNegado");
        return null;
      }

      if (criticaDtoCadastro()) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "msgSelecRegistro");
        return null;
      }
      if (checkDuplicacaoEdit()) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "duplicacaoRegristro");
        return null;
      }

      if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        localBeans.edit(getDto());
      }

      else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        remoteBeans.edit(getDto());
      }

      // registrar log
      setRequest(HttpRequest.getRequest());
      this.salvarLog(getAutorizacao().getOperacao().getEditar(), 20,
          getDto().getId(), null);
      initDto();
      initDados();
      limparItemIdCheckBox();
    } catch (Exception e) {
      getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
      this.salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
    }

    return null;
  }

  /**
   * Deletes the record in dto, usually placed there by setDtoByItemCheckBoxSelected.
   * existAlgumaSincronia blocks the delete when it reports dependents; log code 30 is written
   * afterwards with the id still in dto.
   */
  public String excluir() throws Exception {
    refreshRequest();
    if (getFabricaConexao() == null) {
      this.getConexao();
    }
    try {

      if (getAutorizacao().getPermissao().isExcluir() == false) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
        return null;
      }

      /* Bloqueio de exclusão quando houver sincronia dependente */
      if (this.existAlgumaSincronia(this.getDto().getId())) {
        this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne",
            "msgEcluirSincroniaDependencia");
        return null;
      }

      if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        localBeans.remove(getDto().getId());
      }

      else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        remoteBeans.remove(getDto().getId());
      }
      // registrar log
      this.salvarLog(getAutorizacao().getOperacao().getApagar(), 30,
          getDto().getId(), null);
      initDto();
      initDados();
      limparItemIdCheckBox();
    } catch (Exception e) {
      getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
      this.salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
    }

    return null;
  }

  public String excluirVarios() throws Exception {
    refreshRequest();
    if (getFabricaConexao() == null) {
      this.getConexao();
    }
    // The selection is captured before the checks, so the same id list is tested for dependents
    // and then removed; log code 31 carries no single id.
    List idsSeleced = getIdItemCheckBoxSelected();

    try {

      if (getAutorizacao().getPermissao().isExcluir() == false) {
        getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
        return null;
      }

      /* Bloqueio de exclusão quando houver sincronia dependente */
      if (this.existAlgumaSincronia(idsSeleced)) {
        this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany",
            "msgEcluirSincroniaDependencia");
        return null;
      }

      if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        localBeans.remove(idsSeleced);
      }

      else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        remoteBeans.remove(idsSeleced);
      }
      // registrar log
      this.salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null,
          null);
      initDto();
      initDados();
      limparItemIdCheckBox();
    } catch (Exception e) {
      getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
      this.salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
    }
    return null;
  }

  /**
   * searchCount, search and findAll are plain dispatches to the facade; they need an open
   * connection and return null if the type matches neither branch.
   */
  public Long searchCount(AcessoInfoPrivDTOP pesq) throws Exception {
    Long r = null;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      r = localBeans.searchCount(pesq);
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      r = remoteBeans.searchCount(pesq);
    }
    return r;
  }

  public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq) throws Exception {
    List<AcessoInfoPriv> r = null;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      r = localBeans.search(pesq);
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      r = remoteBeans.search(pesq);
    }
    return r;
  }

  public List<AcessoInfoPriv> findAll() throws Exception {
    List<AcessoInfoPriv> r = null;
    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
      r = localBeans.findAll();
    }

    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
      r = remoteBeans.findAll();
    }
    return r;
  }

  public String pesquisar() throws Exception {
    // Unticking first ensures selections from the previous page cannot leak into a later bulk
    // delete.
    this.unselectAllCheckBox();
    if (getFabricaConexao() == null) {
      this.getConexao();
    }

    // Without a parent yet, the one selected in PermissaoBean, taken through GestorRequest, is
    // adopted.
    if (this.getDto().getIdInfo() == null) {
      PermissaoBean permissao = GestorRequest.getPermissao();
      this.getDto().setIdInfo(permissao.getDto());
    }

    getDtop().setIdInfo(getDto().getIdInfo().getId());

    // The count must reach Paginacao through initDb before the page is loaded, so the window and
    // page controls reflect the total.
    getPaginacao().updateXyDbByIndex();

    getDtop().setPaginarX(getPaginacao().getXyDb().getX());

    getDtop().setPaginarY(getPaginacao().getXyDb().getY());

    getPaginacao().initDb(searchCount(getDtop()));

    setList(search(getDtop()));

    // Names are resolved only for the ids on the loaded page.
    initMregistro(getList());
    return null;
  }

  /**
   * Requires a session with a logged operator. Resetting dtop drops the parent filter; it then
   * filters by module and operator with no paging, overwrites list, and keys the map by
   * instanciaComp, with the last row winning on duplicates.
   */
  public Map<String, AcessoInfoPriv> getByUsuario() throws Exception {
    Map<String, AcessoInfoPriv> m = new HashMap<String, AcessoInfoPriv>();
    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    Long usuario = sessao.getOperador().getId();
    initDtop();
    getDtop().setModulo(ApplicationBean.modulo);
    getDtop().setUsuario(usuario);
    getDtop().setPaginarX(null);
    getDtop().setPaginarY(null);
    setList(search(getDtop()));
    if (getList() != null) {
      for (int i = 0; i < getList().size(); i++) {
        AcessoInfoPriv o = getList().get(i);
        m.put(o.getInstanciaComp(), o);
      }
      return m;
    }
    return m;
  }

  public void link() throws Exception {
    // Redirects to perms/index.jsf under the application base URL taken from the current request.
    HttpResponse
        .getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/perms/index.jsf");
  }

  /***************************************************************************
   * OUTROS METODOS
   *
   ***************************************************************************/

  public void initDados() throws Exception {
    pesquisar();
    // Clearing these request attributes keeps a user or course picked for the previous form from
    // being reused.
    HttpRequest.setRequest("gusuario", null);
    HttpRequest.setRequest("mdlCourse", null);
  }

  /**
   * Collects every instanciaComp and chooses a lookup bean by the parent's component code:
   * 1003220L uses MdlCourseBean, 10032L PortalBean and 10031L PortalCategoriaBean. It passes the
   * ids as a filter with pesquisarInstancia set and maps each found id as a string to its name.
   * Any other code leaves the map empty.
   */
  public void initMregistro(List<AcessoInfoPriv> list) throws Exception {
    List idreg = new ArrayList();
    Map<String, String> mreg = new HashMap<String, String>();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        AcessoInfoPriv o = list.get(i);
        idreg.add(o.getInstanciaComp());
      }
    }
    if (this.getDto().getIdInfo() == null) {
      PermissaoBean permissao = GestorRequest.getPermissao();
      this.getDto().setIdInfo(permissao.getDto());
    }
    if (this.getDto().getIdInfo().getComponente() == 1003220L) {
      MdlCourseBean course = new MdlCourseBean(1);
      course.initDtop();
      course.setRequest(HttpRequest.getRequest());
      course.getDtop().setIds(idreg);
      course.setPesquisarInstancia(true);
      course.pesquisar();
      if (course.getList() != null) {
        for (int i = 0; i < course.getList().size(); i++) {
          GmoodleMdlCourse o = course.getList().get(i);
          // For example, instanciaComp "42" matching a course with id 42 maps "42" to that
          // course's fullname, which the converter then displays.
          mreg.put(new StringBuilder().append(o.getId()).toString(), o.getFullname());
        }
      }
    }

    else if (this.getDto().getIdInfo().getComponente() == 10032L) {
      PortalBean portal = new PortalBean(1);
      portal.initDtop();
      portal.getDtop().setIds(idreg);
      portal.setPesquisarInstancia(true);
      portal.pesquisar();
      if (portal.getList() != null) {
        for (int i = 0; i < portal.getList().size(); i++) {
          GmoodlePortal o = portal.getList().get(i);
          mreg.put(new StringBuilder().append(o.getId()).toString(), o.getNome());
        }
      }
    }

    else if (this.getDto().getIdInfo().getComponente() == 10031L) {
      PortalCategoriaBean portalCategoria = new PortalCategoriaBean(1);
      portalCategoria.initDtop();
      portalCategoria.getDtop().setIds(idreg);
      portalCategoria.setPesquisarInstancia(true);
      portalCategoria.pesquisar();
      if (portalCategoria.getList() != null) {
        for (int i = 0; i < portalCategoria.getList().size(); i++) {
          GmoodlePortalCategoria o = portalCategoria.getList().get(i);
          mreg.put(new StringBuilder().append(o.getId()).toString(), o.getNome());
        }
      }
    }
    this.setMregistro(mreg);
  }

  public Converter getNomeRegistro() {
    // A new display-only converter per call: getAsString looks up mregistro and yields null for
    // null or unknown ids, and getAsObject always returns null, so it cannot parse input.
    return new Converter() {

      @Override
      public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
        String v = (String) o;
        if (v == null) {
          return null;
        }
        if (mregistro.containsKey(v)) {
          return mregistro.get(v);
        }
        return null;
      }

      @Override
      public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
        return null;
      }

    };

  }

  /***************************************************************************
   * GETTE AND SETTE
   *
   ***************************************************************************/

  public List<AcessoInfoPriv> getList() {
    return list;
  }

  public void setList(List<AcessoInfoPriv> list) {
    this.list = list;
  }

  public AcessoInfoPriv getDto() {
    return dto;
  }

  public void setDto(AcessoInfoPriv dto) {
    this.dto = dto;
  }

  public AcessoInfoPrivDTOP getDtop() {
    return dtop;
  }

  public void setDtop(AcessoInfoPrivDTOP dtop) {
    this.dtop = dtop;
  }

  public SelectItem[] getItem() {
    // Built lazily; if initItem throws, the exception is ignored and item stays null, so the next
    // call tries again.
    if (item == null) {
      try {
        initItem();
      } catch (Exception e) {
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

  public Paginacao getPaginacao() {
    try {
      // Created once from the session's memory rows, database rows and memory max pages; it falls
      // back to the default Paginacao when there is no session or on any exception, and stays null
      // while no request is set.
      if (paginacao == null && getRequest() != null) {
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao != null) {
          paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),
              sessao.getPaginarMemoriaMaxPages());
        }

        else {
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

  public int getCountItemCheckBoxSelected() {
    // Computed from the checkbox map on each call rather than read from the field.
    return this.getIdItemCheckBoxSelected().size();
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

  public Map<String, String> getMregistro() {
    return mregistro;
  }

  public void setMregistro(Map<String, String> mregistro) {
    this.mregistro = mregistro;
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
    // Set this to true only together with an explicit setRequest, because refreshRequest will then
    // stop replacing it.
    this.execFromJsp = execFromJsp;
  }

}
