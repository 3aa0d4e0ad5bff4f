/*
 * JSF backing bean that manages system users (GmoodleUsuario) and their links to Moodle users
 * (GmoodleMdlUser), from search and selection through saving and reporting. The constructor reads
 * the current request, builds a connection factory from the session, and looks up either the local
 * or the remote user facade; every data method then branches on the factory type and calls the
 * matching facade. A checkbox map keyed by user id is shared state: the selection helpers read it,
 * and they resolve ids against the loaded list. Searches are routed by dataBase and dataBaseUser,
 * which initConf loads from the general configuration. Some searches run here; the others are
 * handed to the request-scoped MdlUserBean, which is then republished under "mdlUser" for the
 * page.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleUsuarioFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleUsuarioFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.jsf.grafico.Jasper;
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
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean's state across the ajax requests of the same
 * view, so selections, filters and paging survive partial submits.
 */
@KeepAlive()
public class UserBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
	private GmoodleUsuario dto;
	private GmoodleUsuarioDTOP dtop;
	private GmoodleMdlUser dtoMdl;
	private GmoodleMdlUserDTOP dtopMdl;
	private List<GmoodleUsuario> list;
	private List<GmoodleUsuario> listAux;
	private List<GmoodleMdlUser> listMdl;
	private GmoodleUsuarioFacadeRemote remoteBeans;
	private GmoodleUsuarioFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private SelectItem[] item;
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	/**
	 * Replaced by refreshRequest on most entry points. getConexao, initDto and getPaginacao read
	 * the session or session id through it.
	 */
	private HttpServletRequest request;
	/**
	 * While true, refreshRequest keeps the stored request instead of fetching the current one.
	 */
	private boolean execFromJsp = false;

	private boolean ctrSelectAllCheckBox; //selecionar todos itens do CheckBox da lista de registros
	/**
	 * Maps user id to checked state. Unchecking stores false rather than removing the key, so
	 * selected ids are always found by filtering for true values.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap();
	/**
	 * Never read: getCountItemCheckBoxSelected recomputes the count from itemCheckBox each time.
	 */
	private int countItemCheckBoxSelected;

	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	private GmoodlePortal portal;
	private String querySerch;
	private Long querySerchIdPortal;
	/**
	 * Routes pesquisar. Only 10 and 20 have branches there, and initConf may overwrite this
	 * default.
	 */
	private int dataBase = 10;
	/**
	 * Only the exact value "LOCAL_USER_SIS" makes pesquisar run the Moodle user search in this
	 * bean; any other value hands it to MdlUserBean.
	 */
	private String dataBaseUser = "LOCAL_USER_SIS";
	private boolean ifinanc;
	private Converter formatIfinancData;
	private Converter formatIfinancValor;
	private Map<String, Boolean> mitemCadastrado;
	public SincronizarUsuario sincronizar;
	public String formatoRelatorio;
	private boolean advancedSearch;

	/**
	 * The order matters: the request is set first because initDto and getConexao read the session
	 * from it. initConf runs after the filter is built so the configured dataBase and portal
	 * replace the defaults. Finally MdlUserBean is published with this same request.
	 */
	public UserBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		initDto();
		getConexao();
		initDtopMdl();
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		setModulo(100011116);
		initConf();
		initMdlUser();
		setSincronizar(new SincronizarUsuario(this));
	}

	/**
	 * Only nivel 1 initialises anything, and even then initConf and initMdlUser are skipped, so
	 * dataBase stays 10 and dataBaseUser stays "LOCAL_USER_SIS". For any other value the fields
	 * stay null, and the data methods open the connection lazily on first use.
	 */
	public UserBean(int nivel) throws Exception {
		if (nivel == 1) {
			setRequest(HttpRequest.getRequest());
			this.initDto();
			this.getConexao();
			this.initDtopMdl();
			this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			this.setModulo(100011116);
			setSincronizar(new SincronizarUsuario(this));
		}
	}

	/**
	 * When the factory type is neither local nor remote, list is left unchanged.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		}
	}

	/**
	 * Each call replaces the factory with a new one. A connection type of 0 in the session's
	 * default connection leaves the factory's own default type. Only the facade matching the type
	 * is looked up; the other field keeps whatever it held before.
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

		// The connection is opened before the JNDI lookup that depends on it.
		getFabricaConexao().getConexao();
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleUsuarioFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleUsuarioFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleUsuarioFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (GmoodleUsuarioFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleUsuarioFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleUsuarioFacadeRemote");
		}
	}

	//seleciona todos itens do CheckBox da lista de registros
	public void selectAllCheckBox() {
		GmoodleUsuario s;
		// getXY computes the current page bounds for the list size. The loop treats Y as an
		// inclusive index, so only rows of the shown page are marked true and other rows keep
		// their state.
		getPaginacao().getXY(list.size());
		for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
			s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Marks each row of the current list false instead of clearing the map, so ids not in the list
	 * keep their state. A null list only resets the select-all flag.
	 */
	public void unselectAllCheckBox() {
		GmoodleUsuario s;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				s = list.get(i);
				getItemCheckBox().put(s.getId(), false);
			}
		}
		setCtrSelectAllCheckBox(false);
	}

	/**
	 * Seta dto com o primeiro item selecionado na lista
	 */
	public void setDtoByItemCheckBoxSelected() {
		// "First" means first in HashMap iteration order, which need not match the order rows are
		// displayed.
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Seta dto de acordo com o id passado
	 */
	public void setDto(Long id) {
		for (int i = 0; i < getList().size(); i++) {
			GmoodleUsuario v = getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}

	/**
	 * Seta listAux de acordo com os itens selecionados na lista
	 */
	public void setListAuxByItemCheckBoxSelected() {
		// Relies on setDto(Long) leaving dto unchanged on a miss: with ids {3, 7} and only 3 in
		// list, 3 is added, then 7 leaves dto at user 3, the id check on the next line fails, and
		// 3 is not added twice.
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
	 * Limpa os itens selecionados do CheckBox
	 */
	public void limparItemIdCheckBox() {
		// Drops unchecked (false) entries as well as checked ones.
		itemCheckBox = new HashMap();
	}

	public List getIdItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			// Values must be non-null, since the cast and comparison unbox the Boolean.
			if ((Boolean) pairs.getValue() == true) {
				l.add(pairs.getKey());
			}
		}
		return l;
	}

	/**
	 * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
	 * returned.
	 */
	public void setIdsByItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = this.getItemCheckBox().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			if ((Boolean) pairs.getValue() == true) {
				l.add(pairs.getKey());
			}
		}
		setIds(l);
	}

	/**
	 * Builds a fresh dto holding only these three fields; the entity is left unset for the caller
	 * to fill, as sincronizarMoodleComSistema does.
	 */
	public void setDto(Long id, String nome, String sobreNome) {
		this.setDto(new GmoodleUsuario());
		getDto().setId(id);
		getDto().setNome(nome);
		getDto().setSobreNome(sobreNome);
	}

	public void initListAux() throws Exception {
		setListAux(new ArrayList());
	}

	/**
	 * When the configured connection is 20, the default portal id is also taken, so pesquisar's
	 * portal check can pass without user input. dataBaseUser is replaced only when the
	 * configuration has a value for it.
	 */
	public void initConf() throws Exception {
		ConfGeralBean confGeral = GestorRequest.getConfGeral();

		if (confGeral.getConexaoPadrao() != null) {
			this.setDataBase(confGeral.getConexaoPadrao());
			if (getDataBase() == 20) {
				this.setQuerySerchIdPortal(confGeral.getPortalPadrao());
			}
		}
		if (Param.temValor(confGeral.getDataBaseLocalUsuarioPadrao())) {
			this.setDataBaseUser(confGeral.getDataBaseLocalUsuarioPadrao());
		}

	}

	/**
	 * Resets the filters of the related beans before forwarding to the detail page. It returns
	 * null because the forward itself does the navigation.
	 */
	public String exibirDetalhe() throws Exception {
		refreshRequest();
		limparDtopRequest();
		getMatricula();
		JSF.forward("/usuario/integracao/detalhe.jsf");
		return null;
	}

	/**
	 * No-op; exibirDetalhe calls it before forwarding.
	 */
	public void getMatricula() throws Exception {
	}

	public void getLog() throws Exception {

	}

	public void getAvaliacao() throws Exception {

	}

	/**
	 * Inicializa campo DTO
	 * 
	 */
	public void initDto() {
		// The dto is tagged with the session id taken from the request, so the request is
		// refreshed first.
		refreshRequest();
		this.setDto(new GmoodleUsuario());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	/**
	 * Inicializa campo DTOP PESQUISA
	 * 
	 */
	public void initDtop() {
		refreshRequest();
		this.setDtop(new GmoodleUsuarioDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	/**
	 * Any exception while fetching the request is printed and swallowed, and the previous request
	 * stays in place.
	 */
	public void refreshRequest() {
		if (!isExecFromJsp()) {//se n entao esta dentro de um iterador no jsp e n estah conectado
			try {
				setRequest(HttpRequest.getRequest());
			} catch (java.lang.NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}//somente se n tiver dentro de um iterator no for
		}

	}

	/**
	 * Restricts the Moodle user filter to the portal categories and portal ids that a freshly
	 * initialised PortalBean filter exposes. Any exception is swallowed, which can leave the
	 * filter without those restrictions and without the session entity.
	 */
	public void initDtopMdl() {
		refreshRequest();
		this.setDtopMdl(new GmoodleMdlUserDTOP());
		//pega as permissao verifica se tem acesso ao portal para poder listar...
		try {
			PortalBean portal = GestorRequest.getPortal();
			portal.initDtop();

			getDtopMdl().setIdsPortalCategoria(portal.getDtop().getIdCategorias());
			getDtopMdl().setIdsPortal(portal.getDtop().getIds());			
			getDtopMdl().setEntity(JSFEntity.getSessionId(getRequest()));

		} catch (Exception e) {

		}
	}

	/**
	 * Inicializa atributos de coleção OneToMany
	 * 
	 */
	public void initDtoCollection() {
		// Replaces both OneToMany collections on the current dto with empty lists; dto must be
		// non-null.
		getDto().setGmoodleMdlUserCollection(new ArrayList());
		getDto().setGmoodleAgendaCollection(new ArrayList());
	}

	public List<GmoodleUsuario> getList() {
		return list;
	}

	/**
	 * Publishes MdlUserBean under "mdlUser" carrying this bean's request, so later code reading
	 * that request attribute gets the same instance.
	 */
	public void initMdlUser() throws Exception {
		refreshRequest();
		MdlUserBean mdlUser = GestorRequest.getMdlUser();
		mdlUser.setRequest(getRequest());
		HttpRequest.setRequest("mdlUser", mdlUser);

	}

	/**
	 * verifica se o bean existe 
	 */
	public boolean exist(Long id) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		boolean existe = false;
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			existe = localBeans.exist(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			existe = remoteBeans.exist(id);
		}
		return existe;
	}

	/**
	 * Same as exist(Long) using the current dto's id; dto must be non-null.
	 */
	public boolean exist() throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		boolean existe = false;
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			existe = localBeans.exist(getDto().getId());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			existe = remoteBeans.exist(getDto().getId());
		}
		return existe;
	}

	/**
	 * salva
	 * 
	 */
	public String salvar() throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}

		if (this.exist() == false) {
			if (getFabricaConexao() == null) {
				this.getConexao();
			}

			if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
				localBeans.create(getDto());
			} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
				remoteBeans.create(getDto());
			}
			this.salvarSincronia(new Long(10001146), getDto().getId());
		}

		return null;
	}

	/**
	 * Scopes the lookup by the session id taken from the request. The result is null when the
	 * factory type matches neither branch.
	 */
	public List<GmoodleMdlUser> findAllMdlUser() throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		List<GmoodleMdlUser> list = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			list = localBeans.findAllMdlUser(JSFEntity.getSessionId(getRequest()));
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			list = remoteBeans.findAllMdlUser(JSFEntity.getSessionId(getRequest()));
		}
		return list;

	}

	/**
	 * pesquisa 
	 */
	public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		List<GmoodleMdlUser> list = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			list = localBeans.searchMdlUser(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			list = remoteBeans.searchMdlUser(pesq);
		}
		return list;
	}

	/**
	 * conta a quantidade de registros da pesquisa 
	 * @param pesq
	 * @return Long (conta a quantidade)
	 */
	Long searchCountMdlUser(GmoodleMdlUserDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCountMdlUser(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCountMdlUser(pesq);
		}
		return r;
	}

	/**
	 * pesquisa 
	 */
	public List<GmoodleUsuario> search(GmoodleUsuarioDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		List<GmoodleUsuario> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.search(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.search(pesq);
		}
		this.setQlist(r.size());
		return r;
	}

	/**
	 * conta a quantidade de registros da pesquisa 
	 * @param pesq
	 * @return Long (conta a quantidade)
	 */
	public Long searchCount(GmoodleUsuarioDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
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
	 * Busca 
	 * 
	 */
	public GmoodleUsuario find(Long id) throws Exception {
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		GmoodleUsuario r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.find(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.find(id);
		}
		return r;
	}

	/**
	 * Limpa dtop de request. (outros usuario Beans)
	 * 
	 */
	public void limparDtopRequest() throws Exception {
		refreshRequest();

		//MDL_ASSIGN
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
		// The request is fetched again so the role assignments bean gets the current one.
		this.setRequest(HttpRequest.getRequest());
		mdlRoleAssignments.setRequest(this.getRequest());
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		//LOG
		MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog", mdlLog);
		//FORUM
		MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
		mdlForum.initDtop();
		HttpRequest.setRequest("mdlForum", mdlForum);
		//mdlCourseModulesBean
		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
		mdlCourseModules.initDtop();
		HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);

		//mdlCourseSections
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

		MdlForumDiscussionsBean mdlForumDiscussion = GestorRequest.getMdlForumDiscussions();
		mdlForumDiscussion.initDtop();
		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussion);

		MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
		mdlCourse.initDtop();
		HttpRequest.setRequest("mdlCourse", mdlCourse);

	}

	/**
	 * Inicializa lista do BEAN 
	 * 
	 */
	public void initListGUsuario() throws Exception {
		// Integração com outros sistemas
		GUsuarioBean gusuario = GestorRequest.getGUsuario();
		if (gusuario.getList() == null) {
			gusuario.initList();
		}
	}

	public String exibirDetalhePortal() throws Exception {
		return null;
	}

	/**
	 * Copies id, names and entity from the user selected in GUsuarioBean into a fresh dto and
	 * saves it; salvar creates it only if absent. It then points dtoMdl's useridSis at that user
	 * and persists the change through MdlUserBean. dtoMdl must already be set.
	 */
	public void sincronizarMoodleComSistema() throws Exception {
		refreshRequest();

		//usuarioSis
		this.setRequest(getRequest());
		GUsuarioBean gusuario = GestorRequest.getGUsuario();
		this.setDto(gusuario.getDto().getId(), gusuario.getDto().getNome(), gusuario.getDto().getSobreNome());
		this.getDto().setEntity(gusuario.getDto().getEntity());
		this.salvar();

		//usuarioMoodle
		MdlUserBean mdlUser = GestorRequest.getMdlUser();
		mdlUser.setDto(this.getDtoMdl());
		mdlUser.getDto().setUseridSis(this.getDto());
		mdlUser.editar();
	}

	/**
	 * Undoes the link by setting useridSis on dtoMdl to null and persisting through MdlUserBean;
	 * the system user itself is left as it is.
	 */
	public void cancelaSincronizarMoodleComSistema() throws Exception {
		refreshRequest();
		//usuarioMoodle
		MdlUserBean mdlUser = GestorRequest.getMdlUser();
		mdlUser.setDto(this.getDtoMdl());
		mdlUser.getDto().setUseridSis(null);
		mdlUser.editar();
	}

	/**
	 * realiza a pesquisa no MOODLE  local(mesma base de dados) ou a distancia(outra base de dados) 
	 * ou no sistema(java)(DATA_BASE_JAVA ou DATA_BASE_MOODLE)
	 * 
	 */
	public String pesquisar() throws Exception {
		unselectAllCheckBox();
		if (getFabricaConexao() == null) {
			this.getConexao();
		}
		refreshRequest();
		if (getDataBase() == 10) {//M
			if (getDataBaseUser().equals("LOCAL_USER_SIS")) {
				getDtopMdl().setSampleSearchQuery(getQuerySerch());
				getDtopMdl().setIdPortal(getQuerySerchIdPortal());
				// The database page bounds are updated and copied into the filter, then the count
				// initialises the paging, and only then is the page fetched.
				getPaginacao().updateXyDbByIndex();
				getDtopMdl().setPaginarX(getPaginacao().getXyDb().getX());
				getDtopMdl().setPaginarY(getPaginacao().getXyDb().getY());
				this.getPaginacao().initDb(this.searchCountMdlUser(getDtopMdl()));
				this.setListMdl(this.searchMdlUser(getDtopMdl()));
			} else {
				// Hands the search to MdlUserBean with dataBase 10, copying only the field
				// filters; the free-text query is not copied in this branch. Results live in that
				// bean, which is republished as "mdlUser".
				MdlUserBean mdlUser = GestorRequest.getMdlUser();
				mdlUser.unselectAllCheckBox();
				mdlUser.setRequest(HttpRequest.getRequest());
				mdlUser.getDtop().setIdPortal(getQuerySerchIdPortal());
				mdlUser.getDtop().setName(this.getDtopMdl().getName());
				mdlUser.getDtop().setEmail(this.getDtopMdl().getEmail());
				mdlUser.getDtop().setCity(this.getDtopMdl().getCity());
				mdlUser.getDtop().setEnrolInSomeCourse(this.getDtopMdl().getEnrolInSomeCourse());
				mdlUser.getDtop().setWithLog(this.getDtopMdl().getWithLog());
				mdlUser.getDtop().setGroupingFilter(this.getDtopMdl().getGroupingFilter());
				mdlUser.getDtop().setDeleted(this.getDtopMdl().getDeleted());
				mdlUser.getDtop().setConfirmed(this.getDtopMdl().getConfirmed());
				mdlUser.setDataBase(10);

				mdlUser.getDtop().setTimeLog(this.getDtopMdl().getTimeLog());
				mdlUser.getDtop().setTimecreated(this.getDtopMdl().getTimecreated());
				mdlUser.getDtop().setUserInfoFied(this.getDtopMdl().getUserInfoFied());
				mdlUser.pesquisar();

				HttpRequest.setRequest("mdlUser", mdlUser);
			}
		} else if (getDataBase() == 20) {
			// A portal is required here. The error is read from the bundle under "msgSelecPortal",
			// and null keeps the user on the page.
			if (this.getQuerySerchIdPortal() == null) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "usr", "msgSelecPortal");

				return null;
			}
			PortalBean portal = GestorRequest.getPortal();
			// Selects the portal in PortalBean by id before the search runs.
			portal.setDto(this.getQuerySerchIdPortal());

			MdlUserBean mdlUser = GestorRequest.getMdlUser();
			mdlUser.unselectAllCheckBox();
			// This branch copies the free-text query and fewer filters than the dataBase 10
			// hand-off: no log, time or grouping filters.
			mdlUser.getDtop().setSampleSearchQuery(getQuerySerch());
			mdlUser.getDtop().setIdPortal(getQuerySerchIdPortal());
			mdlUser.getDtop().setName(this.getDtopMdl().getName());
			mdlUser.getDtop().setEmail(this.getDtopMdl().getEmail());
			mdlUser.getDtop().setCity(this.getDtopMdl().getCity());
			mdlUser.getDtop().setEnrolInSomeCourse(this.getDtopMdl().getEnrolInSomeCourse());
			mdlUser.getDtop().setDeleted(this.getDtopMdl().getDeleted());
			mdlUser.getDtop().setConfirmed(this.getDtopMdl().getConfirmed());
			mdlUser.setDataBase(20);
			mdlUser.pesquisar();
			HttpRequest.setRequest("mdlUser", mdlUser);
		}
		return null;
	}

	public void reporter() throws Exception {
		HashMap params = new HashMap();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The dto reaches here detached, its lazy collection not loaded: the Moodle users integrated
		// with it are read first.
		MdlUserBean mdlUser = new MdlUserBean(1);
		// Restricts the search to Moodle users synchronised with the current dto's id.
		mdlUser.getDtop().setUserSyncronized(true);
		mdlUser.getDtop().setId(getDto().getId());
		getDto().setGmoodleMdlUserCollection(mdlUser.search(mdlUser.getDtop()));
		// Fills the report template with those users and renders it in formatoRelatorio; the
		// output file is named user_sync.
		Jasper jasper = new Jasper(facesContext, "/usuario/relatorio/usr_sync.jrxml", (List) this.getDto().getGmoodleMdlUserCollection(), this.getFormatoRelatorio());
		jasper.setNomeArquivoSaida("user_sync");
		jasper.imprimir();
	}

	/**
	 * limpa os filtros da pesquisa avancada quando ela esta desativada
	 */
	public void changeAdvancedSearch() throws Exception {
		if (isAdvancedSearch() == true) {
			getDtopMdl();
		} else {
			if (this.getDtopMdl() != null) {
				getDtopMdl().getGroupingFilter().setId(getDtopMdl().getGroupingFilter().getId());
				getDtopMdl().setCity(null);
				getDtopMdl().setEmail(null);
				getDtopMdl().setDeleted(null);
				getDtopMdl().setDeleted(null);
				getDtopMdl().setEnrolInSomeCourse(null);
				getDtopMdl().setWithLog(null);
				getDtopMdl().setEnrolInSomeCourse(null);
			}
		}
	}

	/**
	 * Redirects to the user index page under the application's base URL taken from the current
	 * request.
	 */
	public void link() throws Exception {
		HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/usuario/index.jsf");
	}

	public void setList(List<GmoodleUsuario> list) {
		this.list = list;
	}

	public GmoodleUsuario getDto() {
		return dto;
	}

	public void setDto(GmoodleUsuario dto) {
		this.dto = dto;
	}

	public Map<String, Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	public List<GmoodleUsuario> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleUsuario> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlUser getDtoMdl() {
		return dtoMdl;
	}

	public void setDtoMdl(GmoodleMdlUser dtoMdl) {
		this.dtoMdl = dtoMdl;
	}

	public String getQuerySerch() {
		return querySerch;
	}

	public void setQuerySerch(String querySerch) {
		this.querySerch = querySerch;
	}

	public Long getQuerySerchIdPortal() {
		return querySerchIdPortal;
	}

	public void setQuerySerchIdPortal(Long querySerchIdPortal) {
		this.querySerchIdPortal = querySerchIdPortal;
	}

	public GmoodleMdlUserDTOP getDtopMdl() {
		return dtopMdl;
	}

	public void setDtopMdl(GmoodleMdlUserDTOP dtopMdl) {
		this.dtopMdl = dtopMdl;
	}

	public GmoodlePortal getPortal() {
		return portal;
	}

	public void setPortal(GmoodlePortal portal) {
		this.portal = portal;
	}

	public boolean isIfinanc() {
		return ifinanc;
	}

	public void setIfinanc(boolean ifinanc) {
		this.ifinanc = ifinanc;
	}

	public String getDataBaseUser() {
		return dataBaseUser;
	}

	public void setDataBaseUser(String dataBaseUser) {
		this.dataBaseUser = dataBaseUser;
	}

	public int getDataBase() {
		return dataBase;
	}

	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
	}

	public SincronizarUsuario getSincronizar() {
		return sincronizar;
	}

	public void setSincronizar(SincronizarUsuario sincronizar) {
		this.sincronizar = sincronizar;
	}

	public GmoodleUsuarioDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleUsuarioDTOP dtop) {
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

	public SelectItem[] getItem() {
		return item;
	}

	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	/**
	 * Created lazily with row and page limits from the session. It falls back to default paging
	 * when there is no session or any exception occurs. When the request is null and nothing was
	 * created yet, it returns null.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null && (getRequest() != null)) {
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
	 * Ignores the stored field and counts the true entries of itemCheckBox on each call.
	 */
	public int getCountItemCheckBoxSelected() {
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

	public void setFormatIfinancData(Converter formatIfinancData) {
		this.formatIfinancData = formatIfinancData;
	}

	public void setFormatIfinancValor(Converter formatIfinancValor) {
		this.formatIfinancValor = formatIfinancValor;
	}

	public String getFormatoRelatorio() {
		return formatoRelatorio;
	}

	public void setFormatoRelatorio(String formatoRelatorio) {
		this.formatoRelatorio = formatoRelatorio;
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

	public List<GmoodleMdlUser> getListMdl() {
		return listMdl;
	}

	public void setListMdl(List<GmoodleMdlUser> listMdl) {
		this.listMdl = listMdl;
	}

	public boolean isAdvancedSearch() {
		return advancedSearch;
	}

	public void setAdvancedSearch(boolean advancedSearch) {
		this.advancedSearch = advancedSearch;
	}

}
