/*
 * Backs a JSF page for forum posts. It sends searches, lookups, existence checks and deletes to a
 * local or remote EJB facade, chosen by the connection type kept in the HTTP session. Searches run
 * against either the local base (dataBase 10) or a portal's remote database over a JDBC Statement
 * (dataBase 20), paged through a Paginacao window. Post ids checked in the page are kept in a map
 * that feeds dto and listAux. The request, the facade and dtop must be set up before searching;
 * the facade methods build the connection lazily if it is missing.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumPostsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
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

import org.ajax4jsf.model.KeepAlive;

/**
 * The Ajax4jsf KeepAlive annotation keeps this bean's state, including list, dtop and the checkbox
 * map, across requests.
 */
@KeepAlive
public class MdlForumPostsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{

	private GmoodleMdlForumPosts dto;
	private GmoodleMdlForumPostsDTOP dtop;
	private List<GmoodleMdlForumPosts> list;
	private List<GmoodleMdlForumPosts> listAux;
	private GmoodleMdlForumPostsFacadeRemote remoteBeans;
	private GmoodleMdlForumPostsFacadeLocal localBeans;
	private int tipoPesquisa = 10;
	private int fontePesquisa = 10;
	/**
	 * pesquisar branches only on 10 and 20, so any other value clears the checkboxes but runs no
	 * query.
	 */
	private int dataBase = 10;//10: base local; 20: base remota do Moodle
	private String formName;
	private String layoutDetalheTab = "ROLE_ASS";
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
	

	//----jsf----//
	private boolean ctrSelectAllCheckBox;
	/**
	 * Keyed by post id. Unchecking stores false rather than removing the key, so readers must
	 * filter on true.
	 */
	private Map<Long,Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
    
	//----construtores----//
	public MdlForumPostsBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
        initDtop();        
        getConexao();
        
        setAutorizacao(new PrivilegioBean().getCourse());
        initConf();
    }
	
	/**
	 * Level 1 does the same setup except initConf, so dataBase keeps its default of 10. Any other
	 * level leaves the request, dto, dtop and facades null; only the field initializers apply.
	 */
	public MdlForumPostsBean(int nivel) throws Exception {
		if(nivel == 1){
			setRequest(HttpRequest.getRequest());
	        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
	        initDto();
	        initDtop();   
	        getConexao();	       
	        setAutorizacao(new PrivilegioBean().getCourse());
		}
    }
	
	//----metodos de acesso remoto ou local----//
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());	
		}
	}
	
	/**
	 * Starts from a new FabricaConexao and overrides its type only when the session's default
	 * connection is non-zero, and its properties only when they are non-null. Only the facade
	 * matching the final type is looked up; the other stays as it was.
	 */
	public void getConexao() throws Exception{
		refreshRequest();
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    	setFabricaConexao(new FabricaConexao());
		if(sessao != null && sessao.getConexaoPadrao() != null){
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
	        }
	        if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
	        }
		}
        
        //EJB---------
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        	//JNDI
        	localBeans = (GmoodleMdlForumPostsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),  "torrerex-gmoodle-ejb/", "GmoodleMdlForumPostsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			//JNDI
			remoteBeans = (GmoodleMdlForumPostsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),  "torrerex-gmoodle-ejb/", "GmoodleMdlForumPostsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumPostsFacadeRemote");
		}
	}
	
	//----metodos de manipulacao de checkbox----//
	public void selectAllCheckBox(){	
		// Only indices X through Y inclusive are marked, so select-all checks just the rows of the
		// current page. Unlike unselectAllCheckBox, this needs list to be non-null.
		getPaginacao().getXY(list.size());
		for(int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++){
			GmoodleMdlForumPosts s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			// Set inside the loop, so the flag turns true only when the page range holds at least
			// one row.
			setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Clears every row of list, not only the current page, by storing false for each id.
	 */
	public void unselectAllCheckBox(){	
		if(list != null){
			for(int i = 0; i<list.size(); i++){
				GmoodleMdlForumPosts s = list.get(i);
				getItemCheckBox().put(s.getId(), false);
				setCtrSelectAllCheckBox(false);
			}
		}
	}
	
	/**
	 * Takes the first id returned by the HashMap iteration, so when several boxes are checked,
	 * which one becomes dto is not predictable.
	 */
	public void setDtoByItemCheckBoxSelected(){	
		List list = getIdItemCheckBoxSelected();
		if(list != null && !list.isEmpty()){
			setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Scans the loaded list linearly and expects list to be non-null. When no post has this id,
	 * dto is left unchanged.
	 */
	public void setDto(Long id){
		for(int i = 0; i < getList().size(); i++){
			GmoodleMdlForumPosts v = getList().get(i);
			if(v.getId().longValue() == id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Rebuilds listAux from the checked ids. Because setDto keeps the old dto on a miss, the id
	 * check below stops a stale post being added again. Example: checked {5, 9} with only 5 in
	 * list gives dto 5 and adds it; for 9 dto is still 5, the ids differ, and nothing is added.
	 * dto ends as the last match.
	 */
	public void setListAuxByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList<GmoodleMdlForumPosts>());
		if(list != null){
			for(int i = 0; i < list.size(); i++){				
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
			}
		}
	}
	
	/**
	 * Replaces the map rather than clearing it, so any reference held to the old map keeps its
	 * entries.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap<Long,Boolean>();
	}
	
	/**
	 * Returns the Long keys whose value is true, as a raw list; the order follows HashMap
	 * iteration.
	 */
	public List getIdItemCheckBoxSelected(){		
		List l = new ArrayList();
	    Iterator it = itemCheckBox.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if(((Boolean)pairs.getValue()).booleanValue() == true){
	        	l.add(pairs.getKey());
	        }
	    }
	    return l;
	}
	
	/**
	 * Same filtering as getIdItemCheckBoxSelected, but stores the result in ids.
	 */
	public void setIdsByItemCheckBoxSelected(){		
		List l = new ArrayList();
	    Iterator it = getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if(((Boolean)pairs.getValue()).booleanValue() == true){
	        	l.add(pairs.getKey());
	        }
	    }
	    setIds(l);
	}
	
	//----metodos de CRUD----//
	public void initListAux() throws Exception {
		setListAux(new ArrayList<GmoodleMdlForumPosts>());
	}
	
	/**
	 * Returns false when the connection type is neither local nor remote.
	 */
	public boolean exist(Long id) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean r = false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.exist(id);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.exist(id);
		}
		return r;
	}
	
	/**
	 * Returns null when the connection type is neither local nor remote.
	 */
	public GmoodleMdlForumPosts find(Long id) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		GmoodleMdlForumPosts r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.find(id);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.find(id);
		}
		return r;
	}
	
	/**
	 * dtop carries the paging window and the portal and course scopes set by pesquisar and
	 * initDtop.
	 */
	public List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP pesq) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlForumPosts> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);
		}
		return r;
	}
	
	/**
	 * Gives the total used by Paginacao.initDb; null when no facade type matches.
	 */
	public Long searchCount(GmoodleMdlForumPostsDTOP pesq) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCount(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCount(pesq);
		}
		return r;
	}

	/**
	 * The caller opens and closes the Statement, and it must be bound to the given portal's
	 * database, as pesquisar and findRemoteById arrange.
	 */
	public List<GmoodleMdlForumPosts> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		List<GmoodleMdlForumPosts> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchRemote(stm, portal, pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchRemote(stm, portal, pesq);
		}
		return r;
	}

	/**
	 * Uses the same caller-owned Statement as searchRemote; pesquisar calls this first so the
	 * pager is sized before the rows are loaded.
	 */
	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCountRemote(stm, portal, pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCountRemote(stm, portal, pesq);
		}
		return r;
	}
	
	//-------------------------------------------------------//
	public int deleteByIdPortal(Long idPortal) throws Exception{
		if (getFabricaConexao() == null) {
			getConexao();
		}
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.deleteByIdPortal(idPortal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}
	
	//----metodos de redirecionamento de pagina----//
	public String exibirDetalhe() throws Exception {
		refreshRequest();
		limparDtopRequest();
		initDtoCollection();
		JSF.forward("/modulo/forum/post/detalhe.jsf");
		return null;
	}
	
	//----metodos de regras negocio----//
	public String changeDataBase () throws Exception{ 
		if(getDataBase() == 20){
			GmoodleMdlForumPosts r = findRemoteById();
			if(r == null || r.getId() == null || r.getId() == 0){
				setDataBase(10);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
				return null;
			}else{
				setDto(findRemoteById());
			}	
		}else if (getDataBase() == 10){
			// The local base is checked by the post's local id, while the remote lookup uses
			// idPost.
			if(!exist(getDto().getId())) {
				setDataBase(20);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseLocal");
				return null;
			}
			setDto(find(getDto().getId()));
		}
		initDtoCollection();
		return null;
    }
	
	/**
	 * Clears checkboxes, copies the database page window into dtop, then counts before fetching,
	 * so the pager total matches the same filter.
	 */
	public String pesquisar() throws Exception{
		unselectAllCheckBox();
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		if(getDataBase() == 10){
			getPaginacao().initDb(searchCount(getDtop()));
			setList(search(getDtop()));
		}else if(getDataBase() == 20){
			if(getDtop().getIdPortal() == null){
				getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgSelecPortal");
				return null;
			}
			//Use na pesquisa id do Moodle, não id local 
			List coursesLocal = getDtop().getCourses();
			// The local course ids are swapped for remote ids only for this query; the finally
			// block restores them so later local searches still see local ids.
			getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourses(), getDtop().getIdPortal()));
			// The portal entity is loaded onto dto when missing or when another portal is selected.
			if( getDto()!= null && (getDto().getIdPortal()== null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId())) ){
				PortalBean portal = new PortalBean(2);
				getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
			}
			Statement stm = null;
			Connection con = null;
			try{
				// A connection is opened per search and closed in finally. On failure an error
				// message is shown and list keeps its previous rows.
				con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
				stm = con.createStatement();
				getPaginacao().initDb(searchCountRemote(stm, getDto().getIdPortal(),getDtop()));
				setList(searchRemote(stm, getDto().getIdPortal(), getDtop()));
			}catch(Exception e){
				getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgErroPesquisaRamota");
				e.printStackTrace();
			}
			finally{
				getDtop().setCourses(coursesLocal);
				if(stm != null)stm.close();
				if(con != null)con.close();
			}
		}	
		return null;
	}

	/**
	 * Never returns null: on error, or when zero or more than one row matches, it returns an empty
	 * entity whose id is null. changeDataBase relies on that id check.
	 */
	public GmoodleMdlForumPosts findRemoteById() throws Exception{
		GmoodleMdlForumPosts r = new GmoodleMdlForumPosts();
		// Resets the filter so only idPost and the session scopes from initDtop narrow the remote
		// query.
		initDtop();
		getDtop().setIdPost(getDto().getIdPost());
		Statement stm = null;
		Connection con = null;
		try{
			con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
			stm = con.createStatement();
			List<GmoodleMdlForumPosts> list = searchRemote(stm, getDto().getIdPortal(), getDtop());
			if(list != null && list.size() == 1)r = list.get(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Reset again so the post filter does not carry into later searches, also after an
			// exception.
			initDtop();
			if(stm != null)stm.close();
			if(con != null)con.close();
		}
		return r;
	}
	
	//----metodos para inicialização de objetos necessarios para visualizacao----//
	public void initDtoCollection() {
		// Does nothing; exibirDetalhe and changeDataBase call it after loading a post.
		return;
	}
    
	/**
	 * Each related bean is fetched at level 1, its filter reset, and stored back under its request
	 * name so the detail views read the reset instance.
	 */
	public void limparDtopRequest() throws Exception {
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);	
		
		MdlForumBean mdlForum = GestorRequest.getMdlForum(1);
		mdlForum.initDtop();
		HttpRequest.setRequest("mdlForum", mdlForum);
		
		MdlForumDiscussionsBean mdlForumDiscussion = GestorRequest.getMdlForumDiscussions(1);
		mdlForumDiscussion.initDtop();
		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussion);
		
		MdlLogBean mdlLog = GestorRequest.getMdlLog(1);
		mdlLog.initDtop();
		HttpRequest.setRequest("mdlLog", mdlLog);
		
		MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
		mdlCourse.initDtop();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
		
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
	 * If fetching the request fails, the error is printed and the previous request is kept.
	 */
	public void refreshRequest() {
		if(!(isExecFromJsp())){
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//----metodos de inicializacao de dto, dtop----//
	public void initDto(){
		setDto (new GmoodleMdlForumPosts ());
	}
	
	/**
	 * Builds a filter tied to the session id and copies the portal-category, portal and course
	 * scopes from a course bean authorized by PrivilegioBean. Any failure there is swallowed,
	 * leaving the filter without those scopes.
	 */
	public void initDtop() {
		refreshRequest();
		setDtop(new GmoodleMdlForumPostsDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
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
	 * Applies the configured default base. The default portal is copied into dtop only for the
	 * remote base, since only remote searches require idPortal.
	 */
	public void initConf() throws Exception{
		ConfGeralBean confGeral = new ConfGeralBean(getRequest());
    	if(confGeral.getConexaoPadrao() != null){
    		setDataBase(confGeral.getConexaoPadrao());
    		if(getDataBase() == 20){
    			getDtop().setIdPortal(confGeral.getPortalPadrao());
    		}
    	}
	}
	
	//----getters e setters----//
	public List<GmoodleMdlForumPosts> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlForumPosts> list) {
		this.list = list;
	}

	public GmoodleMdlForumPosts getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlForumPosts dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlForumPosts> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlForumPosts> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlForumPostsDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlForumPostsDTOP dtop) {
		this.dtop = dtop;
	}
	
	public int getDataBase() {
		return dataBase;
	}

	public void setDataBase(int dataBase) {
		this.dataBase = dataBase;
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
	 * Created lazily from the session's row and page settings, or with defaults when there is no
	 * session or an error occurs. When the request is null and nothing has been created yet, null
	 * is returned.
	 */
	public Paginacao getPaginacao() {
		try{
			if(paginacao == null && getRequest() != null){
				Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao!=null)paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				else paginacao = new Paginacao();
			}
		}catch (Exception e) {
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
	 * Recounts from the checkbox map on every call, so whatever the setter stored is not what this
	 * returns.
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

	public int getTipoPesquisa() {
		return tipoPesquisa;
	}

	public void setTipoPesquisa(int tipoPesquisa) {
		this.tipoPesquisa = tipoPesquisa;
	}

	public int getFontePesquisa() {
		return fontePesquisa;
	}

	public void setFontePesquisa(int fontePesquisa) {
		this.fontePesquisa = fontePesquisa;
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
	
}
