/*
 * Backs the pages that search, list, create, edit and show portal users, and keeps its state
 * between requests. Data operations go through a local or remote EJB facade chosen in getConexao
 * from the session's connection settings. Methods that touch a portal's own database open a JDBC
 * connection through FabricaConexaoSQL and pass its Statement to the facade. The detail tabs take
 * sibling beans from GestorRequest (log, enrolments, grade items, grades, forum posts), fill in
 * the current user, run their search and put them back into the request under fixed names. The
 * shared state is the current user dto, the filter dtop, the page list, the checkbox map and the
 * dataBase mode: 10 is marked in the code as the local site, and 20 queries a portal directly.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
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
import javax.faces.model.SelectItemGroup;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.jsf.global.GAutenticarBean;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlUserFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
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
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean's fields between requests of the same view.
 * The selection map, the loaded page, the dto and the filter therefore survive successive
 * postbacks. A value left behind by one action is still there for the next, so actions reset what
 * they need, as initDto and initDtop do.
 */
@KeepAlive
public class MdlUserBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	/**
	 * The user currently shown, edited or created. Detail, log, grade and password methods read
	 * its id, idUser, idPortal and useridSis, so most of them need a dto that belongs to a portal,
	 * not the blank one from initDto.
	 */
	private GmoodleMdlUser dto;
	/**
	 * The search filter handed to the facade's search and searchCount. initDtop rebuilds it and
	 * copies in the portal and id restrictions from the session; findRemoteById and
	 * getUsuarioSincronizadoSystem also replace it.
	 */
	private GmoodleMdlUserDTOP dtop;

	/**
	 * The current page of users returned by pesquisar. setDto(Long) and the checkbox helpers look
	 * users up only in this list, so ids from other pages are not found there.
	 */
	private List<GmoodleMdlUser> list;
	/**
	 * Holds the list users whose ids are checked. setListAuxByItemCheckBoxSelected rebuilds it and
	 * initListAux empties it.
	 */
	private List<GmoodleMdlUser> listAux;

	/**
	 * getConexao sets at most one of the two facades, according to the connection type, and the
	 * other stays null. Each delegating method reads the same type to choose which one to call.
	 */
	private GmoodleMdlUserFacadeRemote remoteBeans;
	private GmoodleMdlUserFacadeLocal localBeans;

	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private SelectItem[] item;

	private Paginacao paginacao;
	private boolean pesquisarInstancia;

	private HttpServletRequest request;
	
	/**
	 * When true, refreshRequest keeps the request stored in this bean instead of replacing it with
	 * the one from HttpRequest.
	 */
	private boolean execFromJsp = false;
	
	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps a user id to its checked state. Unchecking writes false instead of removing the entry,
	 * so every reader filters on the value, not on the key's presence.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	/**
	 * getCountItemCheckBoxSelected ignores this field and counts the checked entries in the map on
	 * every read.
	 */
	private int countItemCheckBoxSelected;

	private Long id;
	private List ids;
	
	private int qlist;
	private int qlistAux;
	
	private Long entity;
	
	/**
	 * Maps an id from the time-access query rows to its total time. The
	 * getTimeAccessRoleAssignments methods replace it as a whole on each call.
	 */
	private Map<Long,Long> mtimeaccess = new HashMap<Long,Long>();

	private GradeFarmat gradeFarmat = new GradeFarmat();
	private Converter formatGrade;
	
	private String dataBaseUser = "LOCAL_USER_SIS";
	private Map<String, Boolean> mitemCadastrado;

	private List idCourses;
	/**
	 * Maps the key "portalId/itemId" to a final grade. initMgrade fills it and the converter from
	 * getFormatGrade reads it.
	 */
	private Map<String,Double> mgrade;
	
	private String yourPassword;
	private String newPassword;
	private String newPasswordConfirm;
	
	
	/**
	 * Selects the data source: 10 or 20, starting at 10. initConf or the page can change it. Most
	 * branches test exactly these two values, so any other value makes them do nothing.
	 */
	private int dataBase = 10;

	/**
	 * Holds the current dto's portal id, which the "other" tabs pass as an exclusion filter. Those
	 * tabs rebuild it right before they search.
	 */
	private List idsPortalNot;
	
	private boolean exibirTabOutroMoodle;

	
	/**
	 * The enrolment status that the getMatricula methods put into the enrolment filter. Only
	 * initConf sets it, so it stays null when the constructor with a level runs or when no default
	 * connection is configured.
	 */
	private Long enrolActiveStatusDefault;
	
	/**
	 * Besides the listed values, the code also sets GRADE_ITEM, LOG_ACESSO, LOG_FLUXO, LOG_FREQ
	 * and SINCROZACAO here. changeDataBase chooses which search to rerun from this value.
	 */
	private String layoutDetalheTab = "ROLE_ASS";//ROLE_ASS | LOG | FORUM_POST;
	/**
	 * exibirDetalheOtherMoodle reads this value to choose which search to run for the tabs of the
	 * user's other portals.
	 */
	private String layoutDetalheOtherTab = "ROLE_ASS_OTHER";
	private String layoutInfoPanelBar = "INFO_GENARAL";//INFO_GENARAL | FREQ_MAX_ACCESS;
	
	private boolean advancedSearch;
	
	
	private Collection itemOther; 
	private String other;
	
	private String duplication;
	private SelectItem itemDuplication[];
	
	
	
	
	/**
	 * With level 1 it initialises the request, session entity, dto, filter, facade and
	 * authorisation, but it skips initConf and initGrouping. dataBase therefore stays 10 and the
	 * enrolment status stays null. Any other level leaves every field unset, and the caller must
	 * provide a request, a filter and a connection before using the bean.
	 */
	public MdlUserBean(int nivel) throws Exception {
		if (nivel == 1) {
			setRequest(HttpRequest.getRequest());
			setEntity(JSFEntity.getSessionId(getRequest()));
			initDto();
			initDtop();
			getConexao();
			setAutorizacao(new PrivilegioBean().getUsuario());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		}
	}
	
	public MdlUserBean() throws Exception {
		// The request must be stored first, because the entity, initDtop and getConexao all read
		// it. initConf runs after initDtop because in mode 20 it writes the default portal into
		// the filter that initDtop has just built.
		setRequest(HttpRequest.getRequest());
		setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getUsuario());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initConf();
		initGrouping();
	}

	public void initList() throws Exception {
		// Loads every user through findAll of the facade chosen by the connection type. With any
		// other type the list is left as it was.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		}
	}
	
	public void initItemOther(){
		Collection citm = new ArrayList(1);
		SelectItem[] map = new SelectItem[1];
		// Builds one option group whose only item has a fixed report key as its value. Both labels
		// come from the gmoodle resource bundle. The group is created with its disabled flag set
		// to true.
		map[0] = new SelectItem("mdl_user_reporter_other_duplication",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "identifyDuplicationUser"));
		SelectItemGroup mapes = new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "reportMapUser"), null, true, map);
		citm.add(mapes);
		setItemOther(citm);
	}
	
	public void initItemDuplication(){
		// Offers three criteria for finding duplicate users: name, email, or both.
		// getItemDuplication calls this lazily, so the labels use the bundle locale of the first
		// read.
		SelectItem[] item = new SelectItem[3];
		item[0] = new SelectItem("name", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nome")); 
		item[1] = new SelectItem("email", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "email"));
		item[2] = new SelectItem("name_email", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nameAndEmail"));
		itemDuplication = item;
	}
	
	/**
	 * Obtem a conexao com o banco de dados e faz o lookup do EJB local ou remoto
	 * @throws Exception
	 */
	public void getConexao() throws Exception {
		// The request is refreshed first so that the session read below belongs to the current
		// request and not to one stored earlier.
		refreshRequest();
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		// The session's default connection overrides the factory type only when its value is
		// nonzero, and the properties only when they are present. Otherwise the factory keeps its
		// own defaults.
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// The factory is asked for its connection before the JNDI lookup below, which uses the
		// same factory.
		getFabricaConexao().getConexao();

		// Only one facade is looked up. Its JNDI name is built from the server version, the EAR
		// name, the module "torrerex-gmoodle-ejb/", the bean name GmoodleMdlUserFacade and the
		// interface name. A type that is neither local nor remote leaves both facades unset.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMdlUserFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlUserFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (GmoodleMdlUserFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlUserFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlUserFacadeRemote");
		}
	}

	/**
	 * Usado para varrer a pagina e selecionar todos os itens.
	 */
	public void selectAllCheckBox() {
		// getXY receives the list size and sets the first and last index of the shown page. The
		// loop is inclusive of the last index and skips an index equal to the list size. Only
		// users on the current page are checked, while unselectAllCheckBox clears the whole list.
		getPaginacao().getXY(list.size());
		for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
			if (i != list.size()) {
				GmoodleMdlUser s = list.get(i);
				getItemCheckBox().put(s.getId(), true);
				setCtrSelectAllCheckBox(true);
			}
		}
	}

	/**
	 * Usado para desmarcar todos os itens.
	 */
	public void unselectAllCheckBox() {
		// Every user in the list is set to false rather than removed. An id checked earlier that
		// is no longer in the list keeps its old state. The control flag is reset even when the
		// list is null.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				GmoodleMdlUser s = list.get(i);
				getItemCheckBox().put(s.getId(), false);
			}
		}
		setCtrSelectAllCheckBox(false);
	}

	/**
	 * Usado para setar o objeto de dto(s). Dto sera usado em algum evento.
	 */
	public void setDtoByItemCheckBoxSelected() {
		// With no box checked, dto is left unchanged. The map is a HashMap, so with several
		// boxes checked the one used is not the first shown on screen.
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Usado para setar um objeto dto a partir do seu id
	 * 
	 * @param id
	 */
	public void setDto(Long id) {
		// If the id is not in the current list, dto is left as it was.
		for (int i = 0; i < getList().size(); i++) {
			// The ids are compared by long value, so equal ids held in different Long objects
			// still match. The loop stops at the first match.
			GmoodleMdlUser v = getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				this.setDto(v);
				break;
			}
		}
	}

	/**
	 * Usado para setar o Array de dto com seus respectivos objetos. (Usado para pegar os itens selecionados).
	 */
	public void setListAuxByItemCheckBoxSelected() {
		// For each checked id, setDto(Long) is used as a lookup. Because a miss leaves dto
		// unchanged, the id test below keeps the previous user from being added twice. Example:
		// with 5 and 9 checked and only 5 in the list, user 5 is added, id 9 misses and is
		// skipped, listAux is [user 5], and dto is left as user 5.
		List list = getIdItemCheckBoxSelected();
		listAux = new ArrayList<GmoodleMdlUser>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
			}
		}
	}

	public void limparItemIdCheckBox() {
		this.itemCheckBox = new HashMap<Long, Boolean>();
	}

	/**
	 * Returns the ids whose value is true, in HashMap iteration order, which need not match the
	 * order on screen.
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
	 * Applies the same filter as getIdItemCheckBoxSelected but stores the result in ids instead of
	 * returning it.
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

	public void initListAux() throws Exception {
		listAux = new ArrayList<GmoodleMdlUser>();
	}

	public String editar() throws Exception {
		// Persists the dto through the facade and connects lazily if no factory exists yet.
		// Returning null keeps JSF on the same view.
		if (getFabricaConexao() == null) getConexao();
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.edit(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.edit(getDto());
		}
		return null;
	}

	public GmoodleMdlUser find(Long id) throws Exception {
		// Connects lazily, then returns the facade's result. With an unknown connection type it
		// returns null, since neither branch runs.
		if (getFabricaConexao() == null) getConexao();
		GmoodleMdlUser r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.find(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.find(id);
		}
		return r;
	}

	public Long searchCount(GmoodleMdlUserDTOP pesq) throws Exception {
		// Follows the same lazy-connection and dispatch pattern as find. pesquisar uses this count
		// to size the database pagination before it loads the page.
		if (getFabricaConexao() == null) getConexao();
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCount(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCount(pesq);
		}
		return r;
	}

	public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) getConexao();
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.search(pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.search(pesq);
		}
		return r;
	}
	
	public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception {
		// These portal overloads without a Statement leave the connection to the facade. The
		// overloads below that take a Statement use one the caller opened with FabricaConexaoSQL
		// and will close.
		if (getFabricaConexao() == null) getConexao();
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchRemote( portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchRemote(portal, pesq);
		}
		return r;
	}
	
	public Long searchCountRemote(GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) getConexao();
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCountRemote(portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCountRemote(portal, pesq);
		}
		return r;
	}
	
	public List<GmoodleMdlUser> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception {
		// The caller owns the statement, so several queries can share one portal connection.
		// pesquisar and findRemoteById open it, pass it here and close it in their finally blocks.
		if (getFabricaConexao() == null) getConexao();
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchRemote( stm, portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchRemote(stm, portal, pesq);
		}
		return r;
	}
	
	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception {
		if (getFabricaConexao() == null) getConexao();
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.searchCountRemote(stm, portal, pesq);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.searchCountRemote(stm, portal, pesq);
		}
		return r;
	}
	
	public void editUsuarioSistema(GmoodleMdlUser mdlUser, GmoodleUsuario usuario) throws Exception {
		// Links a portal user to a system user through the facade, connecting first if no factory
		// exists yet.
		if (getFabricaConexao() == null) {
			getConexao();
		}
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.editUsuarioSistema(mdlUser,  usuario);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.editUsuarioSistema(mdlUser, usuario);
		}
	}
	
	public int changeRemotePassword(GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception {
		// Changes the password without a caller-supplied statement. An unknown connection type
		// returns 0, which alterarSenha treats as no change and so skips updateLogin.
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.changeRemotePassword(portal,idUser,password, forcePassword);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.changeRemotePassword(portal,idUser,password, forcePassword);
		}
		return r;
	}
	
	public int changeRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String login, String password, boolean forcePassword) throws Exception {
		// This overload also passes the login, so alterarLoginSenha changes the login and the
		// password in one call on the caller's statement.
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.changeRemotePassword(stm,portal,idUser,login, password, forcePassword);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.changeRemotePassword(stm,portal,idUser, login, password, forcePassword);
		}
		return r;
	}
	
	public int changeRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception {
		// Changes only the password on the caller's statement. It is used by alterarSenha when the
		// session layout is not "default".
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.changeRemotePassword(stm,portal,idUser,password, forcePassword);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.changeRemotePassword(stm,portal,idUser, password, forcePassword);
		}
		return r;
	}
	
	public int updateLogin(Long id, String login) throws Exception {
		// Writes the login on the local record with the given id. alterarSenha calls it only after
		// a positive result from changing the password.
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.updateLogin(id,login);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.updateLogin(id,login);
		}
		return r;
	}
	
	public Long saveRemote(GmoodlePortal portal, GmoodleMdlUser usr) throws Exception {
		// Creates the user in the portal and returns the facade's Long result, or null with an
		// unknown connection type.
		if (getFabricaConexao() == null) getConexao();
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.saveRemote(portal,usr);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.saveRemote(portal,usr);
		}
		return r;
	}
	
	public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUser usr) throws Exception {
		// Does the same as the overload above, but on the caller's statement. The single-portal
		// and multi-portal save actions use it while they hold one connection per portal.
		if (getFabricaConexao() == null) getConexao();
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.saveRemote(stm, portal,usr);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.saveRemote(stm, portal,usr);
		}
		return r;
	}
	public int editRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUser usr) throws Exception {
		// Updates the user in the portal on the caller's statement. editRemote() calls it only
		// after the login and email checks pass.
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.editRemote(stm, portal,usr);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.editRemote(stm, portal,usr);
		}
		return r;
	}
	
	public boolean exist(Long id) throws Exception {
		// Checks whether the id exists through the facade. changeDataBase uses it before switching
		// to mode 10.
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.exist(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.exist(id);
		}
		return r;
	}
	
	public boolean existRemoteLogin(Statement stm, GmoodlePortal portal, String login) throws Exception {
		// Checks whether a login already exists in the portal. It is used when creating a user,
		// where no id needs to be excluded.
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.existRemoteLogin(stm, portal,login);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.existRemoteLogin(stm, portal,login);
		}
		return r;
	}
	
	public boolean existEditRemoteLogin(Statement stm, GmoodlePortal portal, Long idUser,String login) throws Exception {
		// Checks for a duplicate login while ignoring the user with idUser, so a user who keeps
		// their own login is not reported as a duplicate.
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.existEditRemoteLogin(stm, portal,idUser,login);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.existEditRemoteLogin(stm, portal,idUser,login);
		}
		return r;
	}
	
	public boolean checkRemotePassword(Statement stm, GmoodlePortal portal, Long idUser,String password) throws Exception {
		// Checks the given password against the user's password in the portal. It is used for the
		// own-password check when the session layout is not "default".
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.checkRemotePassword(stm, portal,idUser,password);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.checkRemotePassword(stm, portal,idUser,password);
		}
		return r;
	}
	
	public boolean existRemoteEmail(Statement stm, GmoodlePortal portal, String email) throws Exception {
		// Does the same as existRemoteLogin, but for the email address.
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.existRemoteEmail(stm, portal,email);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.existRemoteEmail(stm, portal,email);
		}
		return r;
	}
	
	public boolean existEditRemoteEmail(Statement stm, GmoodlePortal portal, Long idUser, String email) throws Exception {
		// Does the same as existEditRemoteLogin, but for the email address, again excluding the
		// edited user.
		if (getFabricaConexao() == null) getConexao();
		boolean r = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.existEditRemoteEmail(stm, portal,idUser,email);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.existEditRemoteEmail(stm, portal,idUser,email);
		}
		return r;
	}

	public Long count() throws Exception {
		// Unlike the methods above, this count does not connect lazily, so getConexao must already
		// have run, as both constructors with level 1 do. The count is scoped to the session
		// entity.
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.count(getEntity());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.count(getEntity());
		}
		return r;
	}
	
	public Long countSyncronized() throws Exception {
		// Counts for the session entity and relies on an existing connection, like count().
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.countSyncronized(getEntity());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.countSyncronized(getEntity());
		}
		return r;
	}
	
	public Long countSyncronized(Long entity, Long idUserSystem) throws Exception {
		// Takes the entity and the system user id explicitly. initExibirTabOutroMoodle uses the
		// result to decide whether the other-portals tab is shown.
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.countSyncronized(entity, idUserSystem);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.countSyncronized(entity, idUserSystem);
		}
		return r;
	}
	
	
	public Long countHasUpadate(Date data, int controleDuplicacao) throws Exception {
		// Passes the session entity with the given date and duplication control to the facade, and
		// relies on an existing connection.
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.countHasUpadate(getEntity(), data,controleDuplicacao);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.countHasUpadate(getEntity(), data,controleDuplicacao);
		}
		return r;
	}
	
	public Long countHasUpadateRemote(Statement stm, GmoodlePortal portal, Date data) throws Exception {
		// The portal variant of countHasUpadate. It runs on the caller's statement and relies on
		// an existing connection.
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.countHasUpadateRemote(stm, portal, data);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.countHasUpadateRemote(stm, portal, data);
		}
		return r;
	}
	
	public int deleteByIdPortal(Long idPortal) throws Exception {
		// Removes records by portal id through the facade, connecting lazily, and returns the
		// facade's int result, or 0 with an unknown type.
		if (getFabricaConexao() == null) getConexao();
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {	
			r = localBeans.deleteByIdPortal(idPortal);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}
	
	/**
	 * Inicializar o bean de agrupamento. Os eventos em jsp para agrupar e desagrupar sera controladas por essa implementacao
	 * 
	 * @throws Exception
	 */
	public void initGrouping() throws Exception {
		// Registers "mdl_user" as the only grouping type on the grouping bean from GestorRequest,
		// then publishes that bean back into the request.
		List groupingTypes = new ArrayList();
		groupingTypes.add("mdl_user");
		GroupingBean groupingBean = GestorRequest.getGrouping();
		groupingBean.initItem(groupingTypes);
		HttpRequest.setRequest("grouping", groupingBean); //Obrigatorio ter esse nome
	}
	
	/**
	 * Usado para exibir o detalhe do usuario do portal
	 * 
	 * @throws Exception
	 */
	public void exibirDetalhe() throws Exception {
		// Filters of all detail beans are cleared before the new user is loaded, so a previous
		// user's filters do not carry over. In mode 20 the dto is reloaded from the portal, when
		// the portal returns it, before the enrolments are searched.
		refreshRequest();
		limparDtopRequest();
		if (getDataBase() == 20) {
			GmoodleMdlUser r = findRemoteById();
			if (r != null) {
				setDto(r);
			}
		}
		getMatricula();
		initExibirTabOutroMoodle();
		JSF.forward("/usuario/portal/detalhe.jsf");
	}
	
	/**
	 * Exibe a aba de outros moodles apenas se o usuario do sistema estiver sincronizado com mais de um portal
	 * 
	 * @throws Exception
	 */
	public void initExibirTabOutroMoodle() throws Exception {
		// The tab is shown only in mode 10 when the dto is linked to a system user and
		// countSyncronized for that user is above 1. Example: a count of 1 means only the current
		// portal and hides the tab; a count of 2 shows it. A null count hides it.
		refreshRequest();
		if (getDataBase() == 10) {
			if (getDto().getUseridSis() != null && getDto().getUseridSis().getId() != null) {
				Long contSync = countSyncronized(JSFEntity.getSessionId(getRequest()), getDto().getUseridSis().getId());
				if (contSync != null && contSync > 1L) {
					setExibirTabOutroMoodle(true);
				} else {
					setExibirTabOutroMoodle(false);
				}
			} else {
				setExibirTabOutroMoodle(false);
			}
		} else {
			setExibirTabOutroMoodle(false);
		}
	}
	
	/**
	 * Usado para exibir a aba selecionada de outros moodles
	 * 
	 * @throws Exception
	 */
	public void exibirDetalheOtherMoodle() throws Exception {
		// All detail filters are cleared first, then the search for the selected tab runs. An
		// unknown tab value runs nothing, and the filters stay cleared.
		refreshRequest();
		limparDtopRequest();
		if (getLayoutDetalheOtherTab().equals("ROLE_ASS_OTHER")) {
			getMatriculaSystemOther();
		} else if (getLayoutDetalheOtherTab().equals("GRADE_ITEM_OTHER")) {
			getAvaliacaoSystemOther();
		} else if (getLayoutDetalheOtherTab().equals("FORUM_POST_OTHER")) {
			getMensagemForumSystemOther();
		} else if (getLayoutDetalheOtherTab().equals("LOG_OTHER")) {
			getLogSystemOther();
		} else if (getLayoutDetalheOtherTab().equals("LOG_ACESSO_OTHER")) {
			getLogAcessoSystemOther();
		} else if (getLayoutDetalheOtherTab().equals("LOG_FLUXO_OTHER")) {
			getLogFluxoSystemOther();
		}
	}
	
	/**
	 * Usado para obter tempo de acesso
	 * 
	 * @throws Exception
	 */
	public void getTimeAccess() throws Exception {
		// Only in mode 10 with a dto: builds a log filter for the unsynchronized user with this
		// dto's id and stores the total access time on the dto.
		if (getDataBase() == 10 && getDto() != null) {
			MdlLogBean mdlLog = new MdlLogBean();
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
			mdlLog.setPesquisarInstancia(true);
			mdlLog.getDtop().setUserSyncronized(false);
			mdlLog.setDataBase(getDataBase());
			mdlLog.getDtop().setUserId(getDto().getId());
			getDto().setTimeAccess(mdlLog.searchTimeAccess(mdlLog.getDtop()));
		}
	}
	
	/**
	 * Prepara o filtro de log do usuario do sistema
	 * 
	 * @throws Exception
	 */
	public void getTimeAccessSystem() throws Exception {
		if (getDataBase() == 10 && getDto() != null) {
			MdlLogBean mdlLog = new MdlLogBean();
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
			mdlLog.setPesquisarInstancia(true);
			mdlLog.getDtop().setUserSyncronized(true);
			mdlLog.setDataBase(getDataBase());
			mdlLog.getDtop().setUserId(getDto().getUseridSis().getId());
		}
	}
	
	/**
	 * Usado para obter o tempo de acesso e total de acesso para cada matricula de uma pagina
	 * 
	 * @throws Exception
	 */
	public void getTimeAccessRoleAssignments() throws Exception {
		refreshRequest();
		if (getDataBase() == 10 && getDto() != null) {
			// The log bean is built with level 0 and then given this bean's request and its own
			// connection before any search runs on it.
			MdlLogBean mdlLog = new MdlLogBean(0);
			mdlLog.setRequest(getRequest());
			mdlLog.getConexao();
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
			mdlLog.setPesquisarInstancia(true);
			mdlLog.getDtop().setUserSyncronized(false);
			mdlLog.setDataBase(getDataBase());
			mdlLog.getDtop().setUserId(getDto().getId());
			// The first query sets the dto's overall access time. The second, called with 30,
			// returns rows of [id, total] that are turned into the per-id map below.
			getDto().setTimeAccess(mdlLog.searchTimeAccess(mdlLog.getDtop()));
			List listcmitime = mdlLog.searchTimeAccess(mdlLog.getDtop(),30);
			Map<Long, Long> m = new HashMap<Long, Long>();
			if (listcmitime != null) {
				for (int i = 0; i < listcmitime.size(); i++) {
					Object[] o = (Object[]) listcmitime.get(i);
					Long id = null;
					Long timetotal = null;
					// Both columns are converted through toString, so any numeric type works. A
					// row with a null in either column is skipped, and a later row with the same
					// id replaces the earlier one. Example: row [12, 3600] gives the entry 12
					// mapped to 3600.
					if (o[0] != null) id = new Long(o[0].toString());
					if (o[1] != null) timetotal = new Long(o[1].toString());
					if (id != null && timetotal != null) {
						m.put(id, timetotal);
					}
				}
			}
			// The whole map is replaced, so totals from a previously shown user do not remain.
			this.setMtimeaccess(m);
		}
	}
	
	/**
	 * Usado para obter o tempo de acesso e total de acesso para cada matricula de uma pagina do usuario do sistema
	 * 
	 * @throws Exception
	 */
	public void getTimeAccessRoleAssignmentsSystem() throws Exception {
		// Does the same as getTimeAccessRoleAssignments, but filters by the linked system user id
		// with userSyncronized set, so it needs dto.getUseridSis() to be present.
		refreshRequest();
		if (getDataBase() == 10 && getDto() != null) {
			MdlLogBean mdlLog = new MdlLogBean(0);
			mdlLog.setRequest(getRequest());
			mdlLog.getConexao();
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
			mdlLog.setPesquisarInstancia(true);
			mdlLog.getDtop().setUserSyncronized(true);
			mdlLog.setDataBase(getDataBase());
			mdlLog.getDtop().setUserId(getDto().getUseridSis().getId());
			getDto().setTimeAccess(mdlLog.searchTimeAccess(mdlLog.getDtop()));
			List listcmitime = mdlLog.searchTimeAccess(mdlLog.getDtop(),30);
			Map<Long, Long> m = new HashMap<Long, Long>();
			if (listcmitime != null) {
				for (int i = 0; i < listcmitime.size(); i++) {
					Object[] o = (Object[]) listcmitime.get(i);
					Long id = null;
					Long timetotal = null;
					if (o[0] != null) id = new Long(o[0].toString());
					if (o[1] != null) timetotal = new Long(o[1].toString());
					if (id != null && timetotal != null) {
						m.put(id, timetotal);
					}
				}
			}
			this.setMtimeaccess(m);
		}
	}
	
	/**
	 * Usado para obter o tempo de acesso e total de acesso para cada matricula de uma pagina em outros moodles
	 * 
	 * @throws Exception
	 */
	public void getTimeAccessRoleAssignmentsSystemOther() throws Exception {
		// The filter is the system user's, and the portals in idsPortalNot are excluded, so the
		// caller must have filled that list. Only the per-id map is replaced here; the dto's
		// overall time is not updated.
		refreshRequest();
		if (getDataBase() == 10 && getDto() != null) {
			MdlLogBean mdlLog = new MdlLogBean(0);
			mdlLog.setRequest(getRequest());
			mdlLog.getConexao();
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
			mdlLog.setPesquisarInstancia(true);
			mdlLog.getDtop().setUserSyncronized(true);
			mdlLog.setDataBase(getDataBase());
			mdlLog.getDtop().setUserId(getDto().getUseridSis().getId());
			mdlLog.getDtop().setIdsNotPortal(getIdsPortalNot());
			List listcmitime = mdlLog.searchTimeAccess(mdlLog.getDtop(),30);
			Map<Long, Long> m = new HashMap<Long, Long>();
			if (listcmitime != null) {
				for (int i = 0; i < listcmitime.size(); i++) {
					Object[] o = (Object[]) listcmitime.get(i);
					Long id = null;
					Long timetotal = null;
					if (o[0] != null) id = new Long(o[0].toString());
					if (o[1] != null) timetotal = new Long(o[1].toString());
					if (id != null && timetotal != null) {
						m.put(id, timetotal);
					}
				}
			}
			this.setMtimeaccess(m);
		}
	}
	
	/**
	 * Usado para definir o filtro inicial do MdlLogBean
	 * 
	 * @throws Exception
	 */
	public void logFiltroPadrao() throws Exception {
		// Fills the request's log bean for the current dto. In mode 10 the user id is dto.getId(),
		// in mode 20 dto.getIdUser(), and the portal id always comes from the dto. The bean is put
		// back under "mdlLog".
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.setPesquisarInstancia(true);
		mdlLog.getDtop().setUserSyncronized(false);
		mdlLog.setDataBase(getDataBase());
		if (getDataBase() == 10) {
			mdlLog.getDtop().setUserId(getDto().getId());
		}
		if (getDataBase() == 20) {
			mdlLog.getDtop().setUserId(getDto().getIdUser());
		}
		mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para pesquisar Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLog() throws Exception {
		// The filter is set first, then the log bean is fetched again through GestorRequest and
		// searched.
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.pesquisar();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void getLog() throws Exception {
		// A new log bean with level 1 is published under "mdlLog" before searchLog, which fetches
		// the log bean again through GestorRequest.
		this.setLayoutDetalheTab("LOG");
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLog();
	}
	
	/**
	 * Usado para pesquisa log de acesso módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogAcesso() throws Exception {
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 5 only while it is 0, so a type the user picked is kept on
		// later searches.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(5);
		}
		mdlLog.pesquisarAgrupar();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
	}
	
	/**
	 * Usado para exibir Log de acesso - OK
	 * 
	 * @throws Exception
	 */
	public void getLogAcesso() throws Exception {
		this.setLayoutDetalheTab("LOG_ACESSO");
		// Publishes a new log bean, then runs the grouped access search for the LOG_ACESSO tab.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogAcesso();
	}
	
	
	/**
	 * Usado para pesquisar log de fluxo do usuario/portal OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFluxo() throws Exception {
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// Unlike the access and frequency searches, the flow search always forces item type 30,
		// whatever was picked before.
		mdlLog.setItemTipo(30);
		mdlLog.pesquisarFluxo();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log de fluxo - OK
	 * 
	 * @throws Exception
	 */
	public void getLogFluxo() throws Exception {
		this.setLayoutDetalheTab("LOG_FLUXO");
		// Publishes a new log bean, then runs the flow search for the LOG_FLUXO tab.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFluxo();
	}
	
	/**
	 * Usado para pesquisar log por tipo de frequencia do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFreq() throws Exception {
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 280 only while it is 0.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(280);
		}
		mdlLog.pesquisarFrequencia();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir log por frequencia - OK.
	 * 
	 * @throws Exception
	 */
	public void getLogFreq() throws Exception {
		this.setLayoutDetalheTab("LOG_FREQ");
		// Publishes a new log bean, then runs the frequency search for the LOG_FREQ tab.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFreq();
	}
	
	/**
	 * Usado para pesquisar dia, mesa e hora com maior frequencia de acesso do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogMaxFreq() throws Exception {
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The period for the busiest day, month and hour is the dto's first access to its last
		// access.
		mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para pesquisar dia, mesa e hora com maior frequencia de acesso do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void getLogMaxFreq() throws Exception {
		// This changes the info panel, not the detail tab, so the tab the user was on stays
		// selected.
		this.setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogMaxFreq();
	}
	
	/******************************************* LOG SITE LOCAL *******************************************************************/
	
	public void logFiltroPadraoSystem() throws Exception {
		// The log bean is always set to mode 10, synchronized, and filtered by the system user id.
		// When no custom period is set (null or 0), the period is set to -1 with the dto's first
		// and last access as dates. The marker -1 keeps later searches from resetting the dates.
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.setPesquisarInstancia(true);
		mdlLog.getDtop().setUserSyncronized(true);
		mdlLog.setDataBase(10);//SITE LOCAL
		mdlLog.getDtop().setUserId(getDto().getUseridSis().getId());
		if (mdlLog.getDataPersonalizado() == null || mdlLog.getDataPersonalizado() == 0) {
			mdlLog.setDataPersonalizado(-1);
			mdlLog.setData1(getDto().getFirstaccess());
			mdlLog.setData2(getDto().getLastaccess());
			mdlLog.refreshData();
		}
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para pesquisar Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogSystem() throws Exception {
		// The system filter is set first, then the log bean is fetched again and searched.
		logFiltroPadraoSystem();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.pesquisar();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void getLogSystem() throws Exception {
		// When the session layout is not "default", the new bean's filter is replaced with a blank
		// one before the search.
		this.setLayoutDetalheTab("LOG");
		MdlLogBean mdlLog = new MdlLogBean(1);
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
		}
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogSystem();
	}
	
	
	/**
	 * Usado para pesquisa log de acesso módulo usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogAcessoSystem() throws Exception {
		logFiltroPadraoSystem();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 5 only while it is 0, on the system-user filter.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(5);
		}
		mdlLog.pesquisarAgrupar();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
	}
	
	/**
	 * Usado para exibir Log de acesso - OK
	 * 
	 * @throws Exception
	 */
	public void getLogAcessoSystem() throws Exception {
		this.setLayoutDetalheTab("LOG_ACESSO");
		// Publishes a new log bean, then runs the grouped access search across the system user's
		// accounts.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogAcessoSystem();
	}
	
	
	/**
	 * Usado para pesquisar log de fluxo do usuario/portal OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFluxoSystem() throws Exception {
		logFiltroPadraoSystem();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// Item type 30 is forced on every call, as in searchLogFluxo.
		mdlLog.setItemTipo(30);
		mdlLog.pesquisarFluxo();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log de fluxo - OK
	 * 
	 * @throws Exception
	 */
	public void getLogFluxoSystem() throws Exception {
		this.setLayoutDetalheTab("LOG_FLUXO");
		// Publishes a new log bean, then runs the flow search on the system filter.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFluxoSystem();
	}
	
	/**
	 * Usado para pesquisar log por tipo de frequencia do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFreqSystem() throws Exception {
		logFiltroPadraoSystem();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 280 only while it is 0, on the system-user filter.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(280);
		}
		mdlLog.pesquisarFrequencia();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir log por frequencia - OK.
	 * 
	 * @throws Exception
	 */
	public void getLogFreqSystem() throws Exception {
		this.setLayoutDetalheTab("LOG_FREQ");
		// Publishes a new log bean, then runs the frequency search on the system filter.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFreqSystem();
	}
	
	/**
	 * Usado para pesquisar dia, mesa e hora com maior frequencia de acesso do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogMaxFreqSystem() throws Exception {
		logFiltroPadraoSystem();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The period passed is again the dto's first to last access, now on the system filter.
		mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para pesquisar dia, mesa e hora com maior frequencia de acesso do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void getLogMaxFreqSystem() throws Exception {
		this.setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
		// Switches the info panel to FREQ_MAX_ACCESS and runs the system-user search for the
		// busiest period.
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogMaxFreqSystem();
	}
	
	
	/******************************************* LOG SITE LOCAL outros moodles *******************************************************************/
	
	public void logFiltroPadraoSystemOther() throws Exception {
		// Works like logFiltroPadraoSystem, but idsPortalNot is rebuilt to hold only the current
		// dto's portal, which is then excluded. Without a custom period, the log bean derives the
		// period itself through definirDataPeriodoAutomatico.
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.setPesquisarInstancia(true);
		mdlLog.getDtop().setUserSyncronized(true);
		mdlLog.setDataBase(10);//SITE LOCAL
		mdlLog.getDtop().setUserId(getDto().getUseridSis().getId());
		setIdsPortalNot(new ArrayList());
		getIdsPortalNot().add(getDto().getIdPortal().getId());
		mdlLog.getDtop().setIdsNotPortal(getIdsPortalNot());
		if (mdlLog.getDataPersonalizado() == null || mdlLog.getDataPersonalizado() == 0) {
			mdlLog.definirDataPeriodoAutomatico(mdlLog.getDtop());
		}
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para pesquisar Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogSystemOther() throws Exception {
		// The filter that excludes the current portal is set first, then the same log bean is
		// searched.
		logFiltroPadraoSystemOther();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.pesquisar();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log módulo usuário/portal - OK
	 * 
	 * @throws Exception
	 */
	public void getLogSystemOther() throws Exception {
		// Sets the LOG_OTHER tab and publishes a new log bean; when the session layout is not
		// "default", its filter is replaced with a blank one.
		this.setLayoutDetalheTab("LOG_OTHER");
		MdlLogBean mdlLog = new MdlLogBean(1);
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlLog.setDtop(new GmoodleMdlLogDTOP());
		}
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogSystemOther();
	}
	
	
	/**
	 * Usado para pesquisa log de acesso módulo usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogAcessoSystemOther() throws Exception {
		logFiltroPadraoSystemOther();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 5 only while it is 0, with the current portal excluded.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(5);
		}
		mdlLog.pesquisarAgrupar();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
	}
	
	/**
	 * Usado para exibir Log de acesso - OK
	 * 
	 * @throws Exception
	 */
	public void getLogAcessoSystemOther() throws Exception {
		// Sets the LOG_ACESSO_OTHER tab, publishes a new log bean, then runs the grouped search
		// that excludes the current portal.
		this.setLayoutDetalheTab("LOG_ACESSO_OTHER");
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogAcessoSystemOther();
	}
	
	
	/**
	 * Usado para pesquisar log de fluxo do usuario/portal OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFluxoSystemOther() throws Exception {
		logFiltroPadraoSystemOther();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// Item type 30 is forced, with the current portal excluded.
		mdlLog.setItemTipo(30);
		mdlLog.pesquisarFluxo();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir Log de fluxo - OK
	 * 
	 * @throws Exception
	 */
	public void getLogFluxoSystemOther() throws Exception {
		// Sets the LOG_FLUXO_OTHER tab, publishes a new log bean, then runs the flow search that
		// excludes the current portal.
		this.setLayoutDetalheTab("LOG_FLUXO_OTHER");
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFluxoSystemOther();
	}
	
	/**
	 * Usado para pesquisar log por tipo de frequencia do usuario/portal - OK
	 * 
	 * @throws Exception
	 */
	public void searchLogFreqSystemOther() throws Exception {
		logFiltroPadraoSystemOther();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		// The item type defaults to 280 only while it is 0, with the current portal excluded.
		if (mdlLog.getItemTipo() == 0) {
			mdlLog.setItemTipo(280);
		}
		mdlLog.pesquisarFrequencia();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Usado para exibir log por frequencia - OK.
	 * 
	 * @throws Exception
	 */
	public void getLogFreqSystemOther() throws Exception {
		// Publishes a new log bean, then runs the frequency search that excludes the current
		// portal.
		this.setLayoutDetalheTab("LOG_FREQ");
		MdlLogBean mdlLog = new MdlLogBean(1);
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFreqSystemOther();
	}
	
	/******************************************* FIM LOGS SITE LOCAL *******************************************************************/
	
	public void limparDtopRequest() throws Exception {
		// Resets the filters of ten detail beans (enrolments, log, forum, course modules, course
		// sections, portal, user, grade items, forum discussions, course) and puts each back under
		// its request name. Each is fetched with level 1, except forum discussions, which is
		// fetched without a level.
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
		MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
		mdlForum.initDtop();
		HttpRequest.setRequest("mdlForum", mdlForum);
		
		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
		mdlCourseModules.initDtop();
		HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
		
		MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections(1);
		mdlCourseSections.initDtop();
		HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
		
		PortalBean portal = GestorRequest.getPortal(1);
		portal.initDtop();
		HttpRequest.setRequest("portal", portal);
		
		UserBean user = GestorRequest.getUser(1);
		user.initDtop();
		HttpRequest.setRequest("user", user);
		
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
	
	public void searchMatricula() throws Exception {
		initDtoCollection();//requerdo na hora de exibir
				
		// Searches the enrolments of the dto in its own portal, without the synchronized flag.
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		mdlRoleAssignments.setPesquisarInstancia(true);
		mdlRoleAssignments.setDataBase(getDataBase());
		mdlRoleAssignments.getDtop().setUserSyncronized(false);
		mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
		// In mode 10 the user is matched by the dto's id, in mode 20 by the portal's own idUser.
		if (this.getDataBase() == 10) {
			mdlRoleAssignments.getDtop().setUserid(getDto().getId());
		} else if (this.getDataBase() == 20) {
			mdlRoleAssignments.getDtop().setUserid(getDto().getIdUser());
		}
		mdlRoleAssignments.pesquisar();
		// idCourses is rebuilt from the results: in mode 10 from the course id, in mode 20 from
		// the course's idCourse. searchAvaliacao reads it next.
		this.setIdCourses(new ArrayList());
		
		List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
		if (mdlRoleAssignments.getList() != null) {
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
				if (this.getDataBase() == 10) {
					this.getIdCourses().add(o.getCourse().getId());
				} else if (this.getDataBase() == 20) {
					this.getIdCourses().add(o.getCourse().getIdCourse());
				}
				// Each course's grade item collection is set to an empty list, so the enrolment
				// tab starts with no grade items until searchAvaliacao attaches them.
				o.getCourse().setGmoodleMdlGradeItemsCollection(new ArrayList<GmoodleMdlGradeItems>());
				list.add(o);
			}
		}
		mdlRoleAssignments.setList(list);
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
	}
	
	
	public void getMatricula() throws Exception {
		this.setLayoutDetalheTab("ROLE_ASS");
		// A new enrolment bean with level 1 is published with the configured active status as its
		// filter, then searched for the dto.
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
		mdlRoleAssignments.getDtop().setIdStatus(getEnrolActiveStatusDefault());
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		searchMatricula();
	}
	
	public void searchAvaliacao() throws Exception {
		//Pesquisar matricula
		searchMatricula();
		
		//Pesquisar itens de avaliacao
		MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
		mdlGradeItems.setDataBase(this.getDataBase());
		mdlGradeItems.getDtop().setIdPortal(getDto().getIdPortal().getId());
		mdlGradeItems.getDtop().setCourses(this.getIdCourses()); 
		mdlGradeItems.getDtop().setCourse(null);
		mdlGradeItems.setPesquisarInstancia(true);
		mdlGradeItems.pesquisar();
		
		//Juncao da matricula com os itens de avaliacao
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		if (mdlRoleAssignments.getList() != null) {
			List<GmoodleMdlRoleAssignments> raAux = new ArrayList<GmoodleMdlRoleAssignments>();
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments ra = mdlRoleAssignments.getList().get(i);
				List<GmoodleMdlGradeItems> itens = new ArrayList<GmoodleMdlGradeItems>();
				// Each enrolment receives the grade items whose course id equals its own, ordered
				// by ordenarNotaFinal. Example: enrolments in courses 3 and 7, with items A and C
				// in course 3 and B in course 7, give course 3 [A, C] ordered and course 7 [B].
				for (int j = 0; j < mdlGradeItems.getList().size(); j++) {
					GmoodleMdlGradeItems it = mdlGradeItems.getList().get(j);
					if (it.getCourse().getId().longValue() == ra.getCourse().getId().longValue()) {
						itens.add(it);
					}
				}
				ra.getCourse().setGmoodleMdlGradeItemsCollection(GMdlGradeItemsBean.ordenarNotaFinal(itens));
				raAux.add(ra);
			}
		}
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		//Pesquisar notas
		MdlGradeBean mdlGrade = GestorRequest.getGrade();
		mdlGrade.setDataBase(this.getDataBase());
		mdlGrade.getDtop().setIdPortal(getDto().getIdPortal().getId());
		// The grade filter uses the dto's id in mode 10 and its idUser in mode 20.
		if (this.getDataBase() == 10) {
			mdlGrade.getDtop().setUserid(this.getDto().getId());
		} else if (this.getDataBase() == 20) {
			mdlGrade.getDtop().setUserid(this.getDto().getIdUser());
		}
		mdlGrade.setPesquisarInstancia(true);
		
		if (this.getDataBase() == 10) {
			mdlGrade.pesquisar();
		} else if (this.getDataBase() == 20) {
			// In mode 20, when ChaveTree orders the portal version at or after "1.9", the normal
			// search runs. For older versions, grades are read from the portal with one query per
			// grade item.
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
							// The item id, module and instance are set for one query and cleared
							// right after, so each iteration starts from a filter without the
							// previous item's values.
							mdlGrade.getDtop().setItemid(o.getIdItem());
							mdlGrade.getDtop().setModulo(o.getItemmodule());
							mdlGrade.getDtop().setItemInstance(o.getIteminstance());
							listGrade.addAll(mdlGrade.searchRemote(stm, getDto().getIdPortal(), mdlGrade.getDtop()));
							mdlGrade.getDtop().setItemid(null);
							mdlGrade.getDtop().setModulo(null);
							mdlGrade.getDtop().setItemInstance(null);
						}
					} catch (Exception e) {
						getMensagem().add(FacesMessage.SEVERITY_ERROR, null, "erroSistema");
						e.printStackTrace();
					} finally {
						if (stm != null) stm.close();
						if (con != null) con.close();
					}
				}
				mdlGrade.setList(listGrade);
			}
		}
		// The grade map is rebuilt from whichever list was loaded, and the grade converter reads
		// it when the page renders.
		initMgrade(mdlGrade.getList());
	}
	
	public void getAvaliacao() throws Exception {
		// getMatricula sets the tab to ROLE_ASS, so GRADE_ITEM has to be set after it for the
		// grade tab to stay selected.
		this.getMatricula();
		this.setLayoutDetalheTab("GRADE_ITEM");
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(1);
		HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
		MdlGradeBean mdlGrade = new MdlGradeBean(1);
		HttpRequest.setRequest("mdlGrade", mdlGrade);
		searchAvaliacao();
	}
	
	/**************** A PARTIR DAQUI - SITE LOCAL *********/
	
	public void exibirDetalheSystem() throws Exception {
		// Clears the detail filters, loads the enrolments across the system user's accounts and
		// forwards to the integration detail page.
		limparDtopRequest();
		getMatriculaSystem();
		JSF.forward("/usuario/integracao/detalhe.jsf");
	}
	
	public void getHistoricoGeral() throws Exception {
		// Looks up the accounts of the dto's system user through UserBean. The dto is replaced
		// only when exactly one account is returned; otherwise the current dto is kept.
		UserBean user = new UserBean(0);
		GmoodleMdlUserDTOP dtop = new GmoodleMdlUserDTOP();
		dtop.setId(getDto().getUseridSis().getId());
		List<GmoodleMdlUser> list = user.searchMdlUser(dtop);
		if (list != null && list.size() == 1) {
			this.setDto(list.get(0));
		}
		exibirDetalheSystem();
	}
	
	public void searchMatriculaSystem() throws Exception {
		initDtoCollection();//requerdo na hora de exibir
		
		// The enrolment search is forced to mode 10 and synchronized by system user id, with no
		// portal filter, so it spans the accounts linked to that system user.
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		mdlRoleAssignments.setPesquisarInstancia(true);
		mdlRoleAssignments.setDataBase(10);
		mdlRoleAssignments.getDtop().setUserSyncronized(true);
		mdlRoleAssignments.getDtop().setUserid(getDto().getUseridSis().getId());
		mdlRoleAssignments.pesquisar();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		this.setIdCourses(new ArrayList());
		if (mdlRoleAssignments.getList() != null) {
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
				// Only enrolments with a course and a course id add to idCourses. Unlike
				// searchMatricula, the grade item collections are not reset here.
				if (o.getCourse() != null && o.getCourse().getId() != null) {
					this.getIdCourses().add(o.getCourse().getId());
				}
			}
		}
	}
	
	public void getMatriculaSystem() throws Exception {
		this.setLayoutDetalheTab("ROLE_ASS");
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
			
		// When the session layout is not "default", the new bean's filter is replaced with a blank
		// one before the status is set.
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
		}
		
		mdlRoleAssignments.getDtop().setIdStatus(getEnrolActiveStatusDefault());
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		searchMatriculaSystem();
	}
	
	public void searchMatriculaSystemOther() throws Exception {
		initDtoCollection();//requerdo na hora de exibir
		
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		mdlRoleAssignments.setPesquisarInstancia(true);
		mdlRoleAssignments.setDataBase(10);
		mdlRoleAssignments.getDtop().setUserSyncronized(true);
		mdlRoleAssignments.getDtop().setUserid(getDto().getUseridSis().getId());
		// Same as searchMatriculaSystem, but the portals in idsPortalNot are excluded, and each
		// course's grade item collection is reset to an empty list.
		mdlRoleAssignments.getDtop().setIdsNotPortal(getIdsPortalNot());
		mdlRoleAssignments.pesquisar();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		this.setIdCourses(new ArrayList());
		List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
		if (mdlRoleAssignments.getList() != null) {
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
				this.getIdCourses().add(o.getCourse().getId());
				o.getCourse().setGmoodleMdlGradeItemsCollection(new ArrayList<GmoodleMdlGradeItems>());
				list.add(o);
			}
		}
		mdlRoleAssignments.setList(list);
	}
	
	public void getMatriculaSystemOther() throws Exception {
		this.setLayoutDetalheTab("ROLE_ASS_OTHER");
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
			
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
		}
		
		mdlRoleAssignments.getDtop().setIdStatus(getEnrolActiveStatusDefault());
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		// idsPortalNot is rebuilt with the current portal before the search, because
		// searchMatriculaSystemOther reads it.
		setIdsPortalNot(new ArrayList());
		getIdsPortalNot().add(getDto().getIdPortal().getId());
		searchMatriculaSystemOther();
	}
	
	public void getUsuarioSincronizadoSystem() throws Exception {
		// Lists the accounts linked to the dto's system user. The filter is rebuilt, and dataBase
		// is set to 10 and stays 10 after the call.
		setLayoutDetalheTab("SINCROZACAO");
		initDtop();
		
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			setDtop(new GmoodleMdlUserDTOP());
		}
		
		setPesquisarInstancia(true);
		setDataBase(10);
		getDtop().setUserSyncronized(true);
		getDtop().setId(getDto().getUseridSis().getId());
		pesquisar();
		// The synchronized flag is cleared after the search so that later searches on this filter
		// no longer use it. The id set above stays in the filter.
		getDtop().setUserSyncronized(false);
	}

	
	
	public void searchAvaliacaoSystem() throws Exception {
		//Pesquisar matricula
		searchMatriculaSystem();
		
		//Pesquisar itens de avaliacao
		MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
		// Grade items are searched for the courses of all the system user's enrolments, with no
		// portal filter. They are then joined to the enrolments by course id, as in
		// searchAvaliacao.
		mdlGradeItems.setDataBase(this.getDataBase());
		mdlGradeItems.getDtop().setIdPortal(null);
		mdlGradeItems.getDtop().setCourses(this.getIdCourses()); 
		mdlGradeItems.getDtop().setCourse(null);
		mdlGradeItems.setPesquisarInstancia(true);
		mdlGradeItems.pesquisar();
		
		//Juncao da matricula com os itens de avaliacao
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		if (mdlRoleAssignments.getList() != null) {
			List<GmoodleMdlRoleAssignments> raAux = new ArrayList<GmoodleMdlRoleAssignments>();
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments ra = mdlRoleAssignments.getList().get(i);
				List<GmoodleMdlGradeItems> itens = new ArrayList<GmoodleMdlGradeItems>();
				for (int j = 0; j < mdlGradeItems.getList().size(); j++) {
					GmoodleMdlGradeItems it = mdlGradeItems.getList().get(j);
					if (it.getCourse().getId().longValue() == ra.getCourse().getId().longValue()) {
						itens.add(it);
					}
				}
				ra.getCourse().setGmoodleMdlGradeItemsCollection(GMdlGradeItemsBean.ordenarNotaFinal(itens));
				raAux.add(ra);
			}
		}
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		//Pesquisar notas
		MdlGradeBean mdlGrade = GestorRequest.getGrade();
		// Grades are read in mode 10, synchronized by system user id, across all portals, and then
		// put into the grade map.
		mdlGrade.setDataBase(10);
		mdlGrade.getDtop().setIdPortal(null);
		mdlGrade.getDtop().setUserid(this.getDto().getUseridSis().getId());
		mdlGrade.getDtop().setUserSyncronized(true);
		mdlGrade.setPesquisarInstancia(true);
		mdlGrade.pesquisar();
		initMgrade(mdlGrade.getList());
	}
	
	public void getAvaliacaoSystem() throws Exception {
		this.setLayoutDetalheTab("GRADE_ITEM");
		// Loads the system user's enrolments after setting the GRADE_ITEM tab, then publishes new
		// grade item and grade beans before the search.
		this.getMatriculaSystem();
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(1);
		HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
		MdlGradeBean mdlGrade = new MdlGradeBean(1);
		HttpRequest.setRequest("mdlGrade", mdlGrade);
		searchAvaliacaoSystem();
	}
	
	public void searchAvaliacaoSystemOther() throws Exception {
		//Pesquisar matricula
		searchMatriculaSystemOther();
		
		//Pesquisar itens de avaliacao
		MdlGradeItemsBean mdlGradeItems = GestorRequest.getGradeItems();
		// Enrolments and their course ids exclude the current portal. The grades below are fetched
		// without that exclusion, and the converter shows only grades whose portal/item key
		// matches a listed item.
		mdlGradeItems.setDataBase(this.getDataBase());
		mdlGradeItems.getDtop().setIdPortal(null);
		mdlGradeItems.getDtop().setCourses(this.getIdCourses()); 
		mdlGradeItems.getDtop().setCourse(null);
		mdlGradeItems.setPesquisarInstancia(true);
		mdlGradeItems.pesquisar();
		
		//Juncao da matricula com os itens de avaliacao
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		if (mdlRoleAssignments.getList() != null) {
			List<GmoodleMdlRoleAssignments> raAux = new ArrayList<GmoodleMdlRoleAssignments>();
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++) {
				GmoodleMdlRoleAssignments ra = mdlRoleAssignments.getList().get(i);
				List<GmoodleMdlGradeItems> itens = new ArrayList<GmoodleMdlGradeItems>();
				for (int j = 0; j < mdlGradeItems.getList().size(); j++) {
					GmoodleMdlGradeItems it = mdlGradeItems.getList().get(j);
					if (it.getCourse().getId().longValue() == ra.getCourse().getId().longValue()) {
						itens.add(it);
					}
				}
				ra.getCourse().setGmoodleMdlGradeItemsCollection(GMdlGradeItemsBean.ordenarNotaFinal(itens));
				raAux.add(ra);
			}
		}
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		//Pesquisar notas
		MdlGradeBean mdlGrade = GestorRequest.getGrade();
		mdlGrade.setDataBase(10);
		mdlGrade.getDtop().setIdPortal(null);
		mdlGrade.getDtop().setUserid(this.getDto().getUseridSis().getId());
		mdlGrade.getDtop().setUserSyncronized(true);
		mdlGrade.setPesquisarInstancia(true);
		mdlGrade.pesquisar();
		initMgrade(mdlGrade.getList());
	}
	
	public void getAvaliacaoSystemOther() throws Exception {
		this.setLayoutDetalheTab("GRADE_ITEM_OTHER");
		// idsPortalNot is built here and again inside getMatriculaSystemOther, each time holding
		// only the current portal.
		this.setIdsPortalNot(new ArrayList());
		this.getIdsPortalNot().add(getDto().getIdPortal().getId());
		this.getMatriculaSystemOther();
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(1);
		HttpRequest.setRequest("mdlGradeItems", mdlGradeItems);
		MdlGradeBean mdlGrade = new MdlGradeBean(1);
		HttpRequest.setRequest("mdlGrade", mdlGrade);
		searchAvaliacaoSystemOther();
	}
	
	/*********** Mapa de notas por chave portal/item *******/
	public void initMgrade(List<GmoodleMdlGradeGrades> list) {
		Map<String,Double> mgrade = new HashMap<String,Double>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				GmoodleMdlGradeGrades o = list.get(i);
				// Example: a grade in portal 4 for the item with idItem 17 is stored under "4/17".
				// A later grade with the same key replaces the earlier one, and a null final grade
				// is stored as null.
				String chave = o.getIdPortal().getId() + "/" + o.getItemid().getIdItem();
				mgrade.put(chave, o.getFinalgrade());
			}
		}
		this.setMgrade(mgrade);
	}
	
	/******* Junta os itens de avaliacao, com suas notas, a cada matricula ******/
	public List<GmoodleMdlRoleAssignments> juncaoItemGrade(List<GmoodleMdlRoleAssignments> rassList, List<GmoodleMdlGradeItems> itemList, List<GmoodleMdlGradeGrades> gradeList) {
		List<GmoodleMdlRoleAssignments> rassListAux = new ArrayList<GmoodleMdlRoleAssignments>();
		
		//orgazniar a forminha
		Map<Long, Double> mgrade = new HashMap<Long, Double>();
		// Here grades are keyed by the item's entity id from getItemid().getId(), not by the
		// portal/item key used in mgrade.
		for (int k = 0; k < gradeList.size(); k++) {
			GmoodleMdlGradeGrades g = gradeList.get(k);
			mgrade.put(g.getItemid().getId(), g.getFinalgrade());
		}

		for (int i = 0; i < rassList.size(); i++) {
			GmoodleMdlRoleAssignments rass = rassList.get(i);
			List<GmoodleMdlGradeItems> itemListCurso = new ArrayList<GmoodleMdlGradeItems>();
			for (int j = 0; j < itemList.size(); j++) {
				GmoodleMdlGradeItems it = itemList.get(j);
				// Items are shared between enrolments, so the grade is set on the same item
				// objects on every pass of the outer loop. Example: a grade of 7.5 for item 8 sets
				// 7.5 on item 8, which is then attached to the enrolment whose course matches its
				// own.
				if (mgrade.containsKey(it.getId())) {
					it.setGrade(mgrade.get(it.getId()));
				}
				if (it.getCourse().getId().longValue() == rass.getCourse().getId().longValue()) {
					itemListCurso.add(it);
				}
			}
			itemListCurso = GMdlGradeItemsBean.ordenarNotaFinal(itemListCurso);
			rass.getCourse().setGmoodleMdlGradeItemsCollection(itemListCurso);
			
			// Every other related collection of the course is set to an empty list, so each
			// enrolment returned carries only its grade items.
			rass.getCourse().setGmoodleMdlForumCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlForumDiscussionsCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlLogCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlResourceCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlRoleAssignmentsCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlEnrolCollection(new ArrayList());
			rass.getCourse().setGmoodleMdlGradeCategoriesCollection(new ArrayList());
			
			rassListAux.add(rass);
		}
		return rassListAux;
		
	}
	
	/**
	 * Usado para filtrar mensagem no forum
	 * 
	 * @throws Exception
	 */
	public void searchMensagemForum() throws Exception {
		// The portal comes from this bean's filter, not from the dto, while the user is matched by
		// id in mode 10 and by idUser in mode 20.
		MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
		mdlForumPosts.setDataBase(this.getDataBase());
		mdlForumPosts.getDtop().setUserSyncronized(false);
		mdlForumPosts.getDtop().setIdPortal(this.getDtop().getIdPortal());
		if (this.getDataBase() == 10) {
			mdlForumPosts.getDtop().setUserid(getDto().getId());
		} else if (this.getDataBase() == 20) {
			mdlForumPosts.getDtop().setUserid(getDto().getIdUser());
		}
		mdlForumPosts.pesquisar();
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
	}
	
	/**
	 * Usado para obter mensagens de forum
	 * 
	 * @throws Exception
	 */
	public void getMensagemForum() throws Exception {
		this.setLayoutDetalheTab("FORUM_POST");
		// Sets the FORUM_POST tab, publishes a new forum post bean, then searches the current
		// user's posts.
		MdlForumPostsBean mdlForumPosts = new MdlForumPostsBean(1);
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
		searchMensagemForum();
	}
	
	/**
	 * Usado para filtrar mensagem no forum do usuario do sistema
	 * 
	 * @throws Exception
	 */
	public void searchMensagemForumSystem() throws Exception {
		MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
		// Forum posts are read in mode 10 with the synchronized flag, matched by system user id,
		// across the accounts linked to that user.
		mdlForumPosts.setDataBase(10);
		mdlForumPosts.getDtop().setUserSyncronized(true);
		mdlForumPosts.getDtop().setUserid(getDto().getUseridSis().getId());
		mdlForumPosts.pesquisar();
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
	}
	
	/**
	 * Usado para obter mensagens de forum do usuario do sistema
	 * 
	 * @throws Exception
	 */
	public void getMensagemForumSystem() throws Exception {
		this.setLayoutDetalheTab("FORUM_POST");
		// When the session layout is not "default", the new bean's filter is replaced with a blank
		// one.
		MdlForumPostsBean mdlForumPosts = new MdlForumPostsBean(1);
		
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlForumPosts.setDtop(new GmoodleMdlForumPostsDTOP());
		}
		
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
		searchMensagemForumSystem();
	}
	
	/**
	 * Usado para filtrar mensagem no forum de outros portais
	 * 
	 * @throws Exception
	 */
	public void searchMensagemForumSystemOther() throws Exception {
		MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
		mdlForumPosts.setDataBase(10);
		mdlForumPosts.getDtop().setUserSyncronized(true);
		mdlForumPosts.getDtop().setUserid(getDto().getUseridSis().getId());
		// Same as searchMensagemForumSystem, but posts from the portals in idsPortalNot are
		// excluded.
		mdlForumPosts.getDtop().setIdsNotPortal(getIdsPortalNot());
		mdlForumPosts.pesquisar();
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
	}
	
	/**
	 * Usado para mostrar mensagens de forum de outros portais
	 * 
	 * @throws Exception
	 */
	public void getMensagemForumSystemOther() throws Exception {
		this.setLayoutDetalheTab("FORUM_POST_OTHER");
		MdlForumPostsBean mdlForumPosts = new MdlForumPostsBean(1);
		
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		if (sessao != null && !sessao.getLayout().equals("default")) {
			mdlForumPosts.setDtop(new GmoodleMdlForumPostsDTOP());
		}
		
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
		// The exclusion list is rebuilt with the current portal before the search, which reads it.
		setIdsPortalNot(new ArrayList());
		getIdsPortalNot().add(getDto().getIdPortal().getId());
		searchMensagemForumSystemOther();
	}
	
	/**
	 * Usando por motivo de usuario vir de uma base e desejar filtar ou exibir em outra 
	 * 
	 * @return
	 * @throws Exception
	 */
	public String changeDataBase() throws Exception {
		// dataBase already holds the newly chosen mode. If the user is missing in that source, the
		// mode is set back and an error is shown. Example: switching to 20 when the portal returns
		// no user, or one with id 0, restores 10.
		if (getDataBase() == 20) {
			GmoodleMdlUser r = findRemoteById();
			if (r == null || r.getId() == null || r.getId() == 0) {
				setDataBase(10);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalheUserPortal:changeDataBase", "msgRegNaoExisteBaseRemota");
				return null;
			}
			// The user is queried from the portal a second time here, and the dto is replaced with
			// that result.
			setDto(findRemoteById());
		} else if (getDataBase() == 10) {
			if (!exist(getDto().getId())) {
				setDataBase(20);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalheUserPortal:changeDataBase", "msgRegNaoExisteBaseLocal");
				return null;
			}
			setDto(find(getDto().getId()));
		}
		
		initDtoCollection();
		
		// Only the searches for the tab shown are rerun. Tabs not listed here, such as LOG_FREQ,
		// keep their previous results.
		if (getLayoutDetalheTab().equals("ROLE_ASS")) {
			searchMatricula();
		} else if (getLayoutDetalheTab().equals("GRADE_ITEM")) {
			searchAvaliacao();
		} else if (getLayoutDetalheTab().equals("LOG")) {
			getLog();
		} else if (getLayoutDetalheTab().equals("LOG_ACESSO")) {
			searchLogAcesso();
		} else if (getLayoutDetalheTab().equals("LOG_FLUXO")) {
			searchLogFluxo();
		} else if (getLayoutDetalheTab().equals("FORUM_POST")) {
			searchMensagemForum();
		} else if (getLayoutDetalheTab().equals("SINCROZACAO")) {
			getUsuarioSincronizadoSystem();
		}
		
		// Tab visibility is recomputed because the dto, and possibly its system user link, has
		// just changed.
		initExibirTabOutroMoodle();
		
		return null;
	}
	
	public boolean criticaAlterarSenha() {
		// Every missing field adds its own message before returning, so all missing fields are
		// reported at once. A true result means the change must not go on.
		boolean r = false;
		if (!Param.temValor(yourPassword)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha:suaSenha", "campoObrig");
			r = true;
		}
		if (!Param.temValor(newPassword)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha:novaSenha", "campoObrig");
			r = true;
		}
		if (!Param.temValor(newPasswordConfirm)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha:novaSenhaConfirmar", "campoObrig");
			r = true;
		}
		return r;
	}
	
	public boolean criticaAlterarLoginSenha() {
		// Same rule as criticaAlterarSenha, plus the login, which is read from the dto because the
		// form edits it there.
		boolean r = false;
		if (!Param.temValor(yourPassword)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_LoginSenha:suaSenha", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getUsername())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_LoginSenha:login", "campoObrig");
			r = true;
		}
		if (!Param.temValor(newPassword)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_LoginSenha:novaSenha", "campoObrig");
			r = true;
		}
		if (!Param.temValor(newPasswordConfirm)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_LoginSenha:novaSenhaConfirmar", "campoObrig");
			r = true;
		}
		return r;
	}
	
	public boolean criticaAdd() {
		// Checks the first name, email, login and password on the dto for the add form. Each field
		// without a value gets its own message.
		boolean r = false;
		if (!Param.temValor(getDto().getFirstname())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getEmail())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:email", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getUsername())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:login", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getPassword())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:senha", "campoObrig");
			r = true;
		}
		return r;
	}
	
	public boolean criticaEdit() {
		// Same required fields as criticaAdd, with the messages bound to the edit form's
		// components.
		boolean r = false;
		if (!Param.temValor(getDto().getFirstname())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:nome", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getEmail())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:email", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getUsername())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:login", "campoObrig");
			r = true;
		}
		if (!Param.temValor(getDto().getPassword())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:senha", "campoObrig");
			r = true;
		}
		return r;
	}
	
	public GmoodleMdlUser findRemoteById() throws Exception {
		Connection con = null;
		Statement stm = null;
		ResultSet rst = null;
		GmoodleMdlUser r = null;
		// initDtop discards the current search filter before the filter is set to the dto's
		// idUser, so a search made after this call starts from a fresh filter.
		initDtop();
		this.getDtop().setIdUser(getDto().getIdUser());
		try {
			con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
			stm = con.createStatement();
			List<GmoodleMdlUser> list = searchRemote(stm, getDto().getIdPortal(),getDtop());
			// A result is taken only when exactly one user comes back. The dto's system user link
			// is copied onto it, and any exception is printed, with null returned.
			if (list != null && list.size() ==1) {
				r = list.get(0);
			}
			r.setUseridSis(getDto().getUseridSis());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rst != null) rst.close();
			if (stm != null) stm.close();
			if (con != null) con.close();
		}
		return r;
	}
	
	
	/*
	 * Usado em detalhe > Alterar senha
	 */
	public String alterarSenha() throws Exception {
		
		// result stays 0 unless a change is made, and only a positive result updates the local
		// login.
		int result = 0;
		try {
			if (criticaAlterarSenha()) {
				return null;
			}
			
			Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
			
			if (!newPassword.equals(newPasswordConfirm)) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgConfirmarSenhaNaoConfere");
				return null;
			}
			
			// With the "default" layout, the operator's own password is checked through
			// GAutenticarBean against the session operator id. Otherwise the user's current portal
			// password is checked over a direct connection before the change.
			if (sessao.getLayout().equals("default")) {
				GAutenticarBean gautenticar = new GAutenticarBean();
				if (!gautenticar.checkSenhaById(sessao.getOperador().getId(), getYourPassword())) {
					getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgSuaSenhaNaoConfere");
					return null;
				}
				result = changeRemotePassword(getDto().getIdPortal(), getDto().getIdUser(), newPassword, getDto().isAuthForcepasswordchange());
			} else {
				Connection con = null;
				Statement stm = null;
				try {
					con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
					stm = con.createStatement();
					if (!checkRemotePassword(stm, getDto().getIdPortal(),getDto().getIdUser(), getYourPassword())) {
						getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgSuaSenhaNaoConfere");
						if (stm != null) stm.close();
						if (con != null) con.close();
						return null;
					}
					// The change uses the same statement that verified the old password, and the
					// connection is closed in the finally block.
					result = changeRemotePassword(stm, getDto().getIdPortal(), getDto().getIdUser(), newPassword, getDto().isAuthForcepasswordchange());
				} catch (Exception e) {
					getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "erroSistema");
					e.printStackTrace();
				} finally {
					if (stm != null) stm.close();
					if (con != null) con.close();
				}
				
			}
			
			// After a positive result, the dto's username is written to the local record with the
			// dto's id.
			if (result > 0) {
				updateLogin(getDto().getId(), getDto().getUsername());
			}
		} catch (Exception e) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "erroSistema");
			e.printStackTrace();
		}
		// The forced-change flag is cleared on the dto whenever the method gets this far, whether
		// the change worked or not. The early validation returns skip this step.
		getDto().setAuthForcepasswordchange(false);
		return null;
	}
	
	/*
	 * Usado em detalhe > Alterar login e senha
	 */
	public String alterarLoginSenha() throws Exception {
		if (criticaAlterarLoginSenha()) {
			return null;
		}
		
		// The confirmation is compared after the required-field checks, and the mismatch message
		// is bound to the password form.
		if (!newPassword.equals(newPasswordConfirm)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgConfirmarSenhaNaoConfere");
			return null;
		}
		
		Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
		
		if (sessao.getLayout().equals("default")) {
			GAutenticarBean gautenticar = new GAutenticarBean();
			if (!gautenticar.checkSenhaById(sessao.getOperador().getId(), getYourPassword())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgSuaSenhaNaoConfere");
				return null;
			}
		}
		
		
		Connection con = null;
		Statement stm = null;
		ResultSet rst = null;
		try {
			con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
			stm = con.createStatement();
			
			// Outside the "default" layout, the old password is checked on the portal. Returns
			// inside this try still pass through the finally block, which closes the statement and
			// connection.
			if (!sessao.getLayout().equals("default")) {
				if (!checkRemotePassword(stm, getDto().getIdPortal(),getDto().getIdUser(), getYourPassword())) {
					getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgSuaSenhaNaoConfere");
					if (stm != null) stm.close();
					if (con != null) con.close();
					return null;
				}
			}
			
			// The login must not belong to another user of the same portal; the edited user's
			// idUser is excluded.
			if (existEditRemoteLogin(stm, getDto().getIdPortal(), getDto().getIdUser(), getDto().getUsername())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "msgDuplicacaoLogin");
				return null;
			}
			
			// Login and password are changed in one call, and its int result is not checked. In
			// mode 10 the local record is also saved through editar.
			changeRemotePassword(stm, getDto().getIdPortal(), getDto().getIdUser(), getDto().getUsername(), newPassword, getDto().isAuthForcepasswordchange());
			
			if (getDataBase() == 10) {
				editar();
			}
		} catch (Exception e) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit_Senha", "erroSistema");
			e.printStackTrace();
		} finally {
			if (rst != null) rst.close();
			if (stm != null) stm.close();
			if (con != null) con.close();
		}
		getDto().setAuthForcepasswordchange(false);
		return null;
	}
	
	public String editRemote() throws Exception {
		if (criticaEdit()) {
			return null;
		}
		
		Connection con = null;
		Statement stm = null;
		ResultSet rst = null;
		try {
			con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
			stm = con.createStatement();
			
			// The email format is checked after the connection opens, and this return also passes
			// through the finally block.
			if (!Param.isEmail(getDto().getEmail())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:email", "emailInvalid");
				return null;
			}
			
			// Login and email are each checked for duplicates, with the edited user excluded. The
			// first duplicate found stops the update.
			if (existEditRemoteLogin(stm, getDto().getIdPortal(), getDto().getIdUser(), getDto().getUsername())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "msgDuplicacaoLogin");
				return null;
			}
			if (existEditRemoteEmail(stm, getDto().getIdPortal(), getDto().getIdUser(), getDto().getEmail())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "msgDuplicacaoEmail");
				return null;
			}

			// The portal is updated first. In mode 10 the local record is then saved too.
			editRemote(stm, getDto().getIdPortal(), getDto());
			
			if (this.getDataBase() == 10) {
				editar();
			}
		} catch (Exception e) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
			e.printStackTrace();
			return null;
		} finally {
			if (rst != null) rst.close();
			if (stm != null) stm.close();
			if (con != null) con.close();
		}
		return null;
	}
	

	/**
	 * Usado para salvar o usuario no portal do dto
	 * 
	 * @return
	 * @throws Exception
	 */
	public String saveRemoteSimples() throws Exception {
		// Creates the user in the dto's single portal. The checks run in order: required fields,
		// email format, duplicate login, duplicate email, then password confirmation.
		if (criticaAdd()) {
			return null;
		}
		
		if (!Param.isEmail(getDto().getEmail())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdds:email", "emailInvalid");
			return null;
		}
		
		Connection con = null;
		Statement stm = null;
		ResultSet rst = null;
		try {
			con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
			stm = con.createStatement();
			if (existRemoteLogin(stm, getDto().getIdPortal(), getDto().getUsername())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdds", "msgDuplicacaoLogin");
				return null;
			}
			if (existRemoteEmail(stm, getDto().getIdPortal(), getDto().getEmail())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdds", "msgDuplicacaoEmail");
				return null;
			}
			
			if (!getDto().getPassword().equals(newPasswordConfirm)) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdds", "msgConfirmarSenhaNaoConfere");
				return null;
			}

			saveRemote(stm,getDto().getIdPortal(), getDto());
			// After a save, initDto resets the form and clears the confirmation password.
			initDto();
			
		} catch (Exception e) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdds", "erroSistema");
			e.printStackTrace();
			return null;
		} finally {
			if (rst != null) rst.close();
			if (stm != null) stm.close();
			if (con != null) con.close();
		}
		return null;
	}
	
	public String saveRemote() throws Exception {
		if (criticaAdd()) {
			return null;
		}
		if (getFabricaConexao() == null) {
			getConexao();
		}
		
		if (!Param.isEmail(this.getDto().getEmail())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:email", "emailInvalid");
			return null;
		}
		
		PortalBean portal = GestorRequest.getPortal();
		// A null selection and an empty selection both give the same "select a portal" message.
		List portaIdList = portal.getIdItemCheckBoxSelected();
		if (portaIdList == null) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgSelecPortal");
			return null;
		}
		if (portaIdList.size() == 0) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgSelecPortal");
			return null;
		}
		if (!getDto().getPassword().equals(newPasswordConfirm)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgConfirmarSenhaNaoConfere");
			return null;
		}
		
		List<FacesMessage> msgList = new ArrayList<FacesMessage>();
		
		for (int i = 0; i < portaIdList.size(); i++) {
			Long idPortal = new Long(portaIdList.get(i).toString());
			// setDto on the portal bean selects each checked portal in turn.
			portal.setDto(idPortal);
			
			// Read-only portals are skipped without any message, so they produce no line in the
			// result list.
			if (portal.getDto().isUsrBdApenasLeitura()) {
				continue; //BASE SOMENTE PARA LEITURA
			}
			
			Connection con = null;
			Statement stm = null;
			ResultSet rst = null;
			String msg = "";
			try {
				con = FabricaConexaoSQL.getConexao(portal.getDto());
				stm = con.createStatement();
				//verificações
				boolean falou = false;
				// Each portal produces at most one message: a duplicate login, otherwise a
				// duplicate email, otherwise a save with a success message. An exception is caught
				// per portal, so the remaining portals are still processed.
				if (existRemoteLogin(stm, portal.getDto(), getDto().getUsername())) {
					msg = portal.getDto().getNome() + ": " + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgDuplicacaoLogin");
					msgList.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
					falou = true;
				}
				if (!falou) {
					if (existRemoteEmail(stm, portal.getDto(), getDto().getEmail())) {
						msg = portal.getDto().getNome() + ": " + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgDuplicacaoEmail");
						msgList.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
						falou = true;
					}
				}
				
				if (!falou) {
					saveRemote(stm,portal.getDto(), getDto());
					msg = portal.getDto().getNome() + ": " + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgCadastroSucesso");
					msgList.add(new FacesMessage(FacesMessage.SEVERITY_INFO, msg, null));
				}
				
			} catch (Exception e) {
				msg = portal.getDto().getNome() + ": " + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "msgErroCadastro");
				msgList.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
				e.printStackTrace();
			} finally {
				if (rst != null) rst.close();
				if (stm != null) stm.close();
				if (con != null) con.close();
			}
		}
		FacesContext facesContext = FacesContext.getCurrentInstance();
		for (int j = 0; j < msgList.size(); j++) {
			FacesMessage fg = msgList.get(j);
			// Messages are bound to "formAdd:resultList:j:listItem", where j is the index in
			// msgList, not in the selection. Example: portals A (read-only), B and C, with C a
			// duplicate, give B's success at index 0 and C's error at index 1.
			String id = new StringBuilder("formAdd").append(":resultList:").append(j).append(":listItem").toString();
			facesContext.addMessage(id, fg);
		}
		
		// The dto and the portal checkboxes are reset after the loop, whatever each portal's
		// outcome was.
		initDto();
		portal.limparItemIdCheckBox();

		return null;
	}
	
	

	
	
	
	/**
	 * Usado para pesquisar usuario
	 * 
	 * @return
	 * @throws Exception
	 */
	public String pesquisar() throws Exception {
		refreshRequest();
		// Checkboxes are cleared before the new page loads. The pagination window is then copied
		// into the filter as paginarX and paginarY.
		unselectAllCheckBox();
		if (getFabricaConexao() == null) {
			getConexao();
		}
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		
		if (this.dataBase == 10) {
			
			// The advanced search applies when the time-log filter has an operator and withLog is
			// 20. The first query, capped at 200000 rows, collects the ids of users matching the
			// log criterion. The second drops that criterion and excludes those ids, so the page
			// lists the users who do not match.
			if (this.getDtop().getTimeLog() != null && this.getDtop().getTimeLog().getOperador() != null && this.getDtop().getWithLog() != null && this.getDtop().getWithLog() == 20) {//entrou pes avancada
				getDtop().setPaginarY(200000);
				this.setList(search(getDtop()));
				List ids = new ArrayList();
				if (this.getList() != null) {
					for (int i = 0; i < this.getList().size(); i++) {
						GmoodleMdlUser u = this.getList().get(i);
						ids.add(u.getId());
					}
				}

				Integer withLog = this.getDtop().getWithLog();
				OperadorMatematicoSQL timeLog = this.getDtop().getTimeLog();
				this.getDtop().setWithLog(null);
				this.getDtop().setTimeLog(new OperadorMatematicoSQL("timeLog"));
				
				this.getDtop().setIdsNot(ids);
				getPaginacao().initDb(searchCount(getDtop()));
				this.setList(search(getDtop()));
				// The log criteria are put back, and the exclusion is cleared, so the form shows
				// what the user entered and the next search starts without the exclusion.
				this.getDtop().setWithLog(withLog);
				this.getDtop().setTimeLog(timeLog);
				this.getDtop().setIdsNot(null);
			} else {
				getPaginacao().initDb(searchCount(getDtop()));
				this.setList(search(getDtop()));
			}
		} else if (this.dataBase == 20) {
			// Mode 20 needs a portal in the filter; without one, the list and pagination are left
			// as they were.
			if (getDtop().getIdPortal() == null) return null;
			// A dto without a portal, or with a portal other than the one in the filter, is given
			// the filter's portal, and the query runs against it.
			if (this.getDto() != null && (this.getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(this.getDto().getIdPortal().getId()))) {
				PortalBean portal = new PortalBean(2);
				this.getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
			}
			Connection con = null;
			Statement stm = null;
			ResultSet rst = null;
			try {
				con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
				stm = con.createStatement();
				getPaginacao().initDb(searchCountRemote(stm,getDto().getIdPortal(),getDtop()));
				this.setList(searchRemote(stm,getDto().getIdPortal(),getDtop()));
			} catch (Exception e) {
				getPaginacao().initDb(0L);
				this.setList(new ArrayList<GmoodleMdlUser>());
				getMensagem().add(FacesMessage.SEVERITY_ERROR, null, "erroSistema");
				e.printStackTrace();
			} finally {
				if (rst != null) rst.close();
				if (stm != null) stm.close();
				if (con != null) con.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Usado para atualizar a requisicao atual da sessao
	 */
	public void refreshRequest() {
		// Skipped when execFromJsp is set. A failure is printed, and the old request is kept.
		if (!isExecFromJsp()) {
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Usado para limpar o dto 
	 */
	public void initDto() {
		// A new user starts as confirmed, with country "BR", and the confirmation password is
		// cleared.
		setDto(new GmoodleMdlUser());
		getDto().setConfirmed(true);
		getDto().setCountry("BR");
		setNewPasswordConfirm(null);
	}

	/**
	 * Usado para inicializar o dtop
	 */
	public void initDtop() {
		refreshRequest();
		setDtop(new GmoodleMdlUserDTOP());
		// The entity comes from the session, and the portal categories and ids come from the
		// portal bean's freshly reset filter. Any failure there is ignored, which leaves those
		// restrictions unset.
		this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
		
		try {
			PortalBean portal = GestorRequest.getPortal();
			portal.initDtop();
			this.getDtop().setIdsPortalCategoria(portal.getDtop().getIdCategorias());
			this.getDtop().setIdsPortal(portal.getDtop().getIds());
		} catch (Exception e) {
		}
		
		if (this.getRequest() != null && this.getRequest().getSession() != null) {
			Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			if (sessao != null) {
				// The session registry lists under "_ID_USER" and "_ID_PORTAL" are appended to the
				// filter's ids or become them. Example: with no ids and "_ID_USER" holding [3, 8],
				// the filter's ids become [3, 8].
				if (sessao.getMregistro().containsKey("_ID_USER")) {
					try {
						List priv = (List) sessao.getMregistro().get("_ID_USER");
						if (this.getDtop().getIds() == null) {
							this.getDtop().setIds(priv);
						} else {
							this.getDtop().getIds().addAll(priv);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (sessao.getMregistro().containsKey("_ID_PORTAL")) {
					try {
						List priv = (List) sessao.getMregistro().get("_ID_PORTAL");
						if (this.getDtop().getIdsPortal() == null) {
							this.getDtop().setIdsPortal(priv);
						} else {
							this.getDtop().getIdsPortal().addAll(priv);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void initDtoCollection() {
		// Ten related collections of the dto are replaced with empty lists, so each is empty when
		// the detail page reads it.
		getDto().setGmoodleMdlRoleAssignmentsCollection(new ArrayList());
		getDto().setGmoodleMdlLogCollection(new ArrayList());
		getDto().setGmoodleMdlForumDiscussionsCollection(new ArrayList());
		getDto().setGmoodleMdlForumPostsCollection(new ArrayList());
		getDto().setGmoodleMdlGradeGradesCollection(new ArrayList());
		getDto().setGmoodleMdlGroupsMembersCollection(new ArrayList());
		getDto().setGmoodleAgendaLogItemInfoExecCollection(new ArrayList());
		getDto().setGmoodleAgendaCollection(new ArrayList());
		getDto().setGmoodleMdlUserEnrolmentsCollection(new ArrayList());
		getDto().setGmoodleMdlCohortMembersCollection(new ArrayList());
	}
	
	/**
	 * Carrega a configuracao geral: base padrao, portal padrao e status padrao de matricula ativa
	 * 
	 * @throws Exception 
	 */
	public void initConf() throws Exception {
		// Nothing changes unless a default connection is configured. In mode 20 the default portal
		// also goes into the filter, so this must run after initDtop.
		ConfGeralBean confGeral = new ConfGeralBean(this.getRequest());
		if (confGeral.getConexaoPadrao() != null) {
			this.setDataBase(confGeral.getConexaoPadrao());
			if (this.getDataBase() == 20) {
				this.getDtop().setIdPortal(confGeral.getPortalPadrao());
			}
			this.setEnrolActiveStatusDefault(confGeral.getDefaultStatusForMoodleRoleAssignmentAtived());
		}
		
	}
	
	/**
	 * Usado para formatar a nota para o tipo escala ou númerico do item de avaliacao
	 * 
	 * 
	 * @return
	 */
	public Converter getFormatGrade(){
		// Each call returns a new converter, which reads the mgrade field when it converts, so
		// grades loaded later are still used. The key is built the same way as in initMgrade.
		return new Converter(){
			public String getAsString(FacesContext fc, UIComponent uic, Object o ) { 
				 GmoodleMdlGradeItems v = (GmoodleMdlGradeItems) o;
				 if (v == null) return null;     
				 
				 GmoodleMdlGradeItems item = v;
				 
				 String chave = item.getIdPortal().getId() + "/" + item.getIdItem();
				 
				 int gradeType = 0;
				 if (item.getGradetype() != null) {
					 gradeType = item.getGradetype();
				 }
				 double grade = 0;
				 
				 // A missing key counts as grade 0, while a key holding null returns null at once.
				 if (mgrade.containsKey(chave)) {
					 if (mgrade.get(chave) == null) return null;
					 grade = mgrade.get(chave);
				 }
				 
				 // Type 1 prints at most two fraction digits in the bundle locale, and 0 becomes
				 // an empty string, so a missing grade and a real zero both show blank. Example:
				 // 7.456 becomes 7.46, or 7,46 in a locale that uses a decimal comma.
				 if (gradeType == 1) {
					 NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
					 nf.setMaximumFractionDigits(2);
					 if (grade == 0) return "";
					 return nf.format(grade);//DECIMAL
				 } else if (gradeType == 2) {
					 // Type 2 turns the grade into the matching text of the item's scale through
					 // GradeFarmat. Any other type prints nothing.
					 String txtsacale = null;
					 if (item.getScaleid() != null) {
						 txtsacale = item.getScaleid().getScale();
					 }
					 return getGradeFarmat().getScaleTxt(txtsacale, grade);
				 } else {
					 return null;
				 }											 
			}
			// The converter only formats output; a submitted value converts to null.
			public Object getAsObject(FacesContext fc, UIComponent uic, String string) { 
				return null;
			}
		};
	}
	
	public void setList(List<GmoodleMdlUser> list) {
		this.list = list;
	}

	public GmoodleMdlUser getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlUser dto) {
		this.dto = dto;
	}

	public Map<String, Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	

	public List<GmoodleMdlUser> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlUser> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlUserDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlUserDTOP dtop) {
		this.dtop = dtop;
	}

	public GradeFarmat getGradeFarmat() {
		return gradeFarmat;
	}

	public void setGradeFarmat(GradeFarmat gradeFarmat) {
		this.gradeFarmat = gradeFarmat;
	}
	
	public String getYourPassword() {
		return yourPassword;
	}

	public void setYourPassword(String yourPassword) {
		this.yourPassword = yourPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getNewPasswordConfirm() {
		return newPasswordConfirm;
	}

	public void setNewPasswordConfirm(String newPasswordConfirm) {
		this.newPasswordConfirm = newPasswordConfirm;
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

	public String getLayoutDetalheTab() {
		return layoutDetalheTab;
	}

	public void setLayoutDetalheTab(String layoutDetalheTab) {
		this.layoutDetalheTab = layoutDetalheTab;
	}

	public List<GmoodleMdlUser> getList() {
		return list;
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
			// Built lazily from the session's row counts for memory and database paging and its
			// maximum page count. Without a session, or on failure, a default Paginacao is used.
			// With no request and no instance yet, null is returned.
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
		// The count is computed from the checkbox map on every read, not taken from the stored
		// field.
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

	public SelectItem[] getItem() {
		return item;
	}

	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	public List getIdCourses() {
		return idCourses;
	}

	public void setIdCourses(List idCourses) {
		this.idCourses = idCourses;
	}

	public Map<String, Double> getMgrade() {
		return mgrade;
	}

	public void setMgrade(Map<String, Double> mgrade) {
		this.mgrade = mgrade;
	}

	public List getIdsPortalNot() {
		return idsPortalNot;
	}

	public void setIdsPortalNot(List idsPortalNot) {
		this.idsPortalNot = idsPortalNot;
	}

	public String getLayoutDetalheOtherTab() {
		return layoutDetalheOtherTab;
	}

	public void setLayoutDetalheOtherTab(String layoutDetalheOtherTab) {
		this.layoutDetalheOtherTab = layoutDetalheOtherTab;
	}

	public boolean isExibirTabOutroMoodle() {
		return exibirTabOutroMoodle;
	}

	public void setExibirTabOutroMoodle(boolean exibirTabOutroMoodle) {
		this.exibirTabOutroMoodle = exibirTabOutroMoodle;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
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

	public Long getEnrolActiveStatusDefault() {
		return enrolActiveStatusDefault;
	}

	public void setEnrolActiveStatusDefault(Long enrolActiveStatusDefault) {
		this.enrolActiveStatusDefault = enrolActiveStatusDefault;
	}
	
	

	public boolean isAdvancedSearch() {
		return advancedSearch;
	}

	public void setAdvancedSearch(boolean advancedSearch) {
		this.advancedSearch = advancedSearch;
	}

	public Collection getItemOther() {
		// The option group is built lazily on first read and then reused.
		if (itemOther == null) {
			initItemOther();
		}
		return itemOther;
	}

	public void setItemOther(Collection itemOther) {
		this.itemOther = itemOther;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getDuplication() {
		return duplication;
	}

	public void setDuplication(String duplication) {
		this.duplication = duplication;
	}

	public SelectItem[] getItemDuplication() {
		// The duplicate criteria are built lazily on first read and then reused.
		if (itemDuplication == null) {
			initItemDuplication();
		}
		return itemDuplication;
	}

	public void setItemDuplication(SelectItem[] itemDuplication) {
		this.itemDuplication = itemDuplication;
	}


	
}
