/*
 * Backs the forum list and detail pages of a JSF view. It keeps the selected forum (dto), the
 * search filter (dtop), the current result page and the checkbox selection across requests. Record
 * and search calls go to a local or remote EJB facade, chosen in getConexao from the session's
 * connection settings. When dataBase is 20, searches instead run through a JDBC Statement that
 * this class opens on the forum's portal and closes. Detail actions load the course groups and the
 * chosen group's members, then fill the discussion, post, enrolment and log beans and publish them
 * as request attributes; group loading must come first, because its results filter every tab
 * search.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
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
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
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

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MdlForumBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
	/**
	 * Forum currently selected or shown in detail; findById and findRemoteById read idForum and
	 * idPortal from it, and the tab searches read its id, course and instance.
	 */
	private GmoodleMdlForum dto;
	/**
	 * Filter passed to every search and count call; initDtop replaces it with a fresh object, so
	 * values set on the old one are lost.
	 */
	private GmoodleMdlForumDTOP dtop;
	/**
	 * Result page from the last search; selectAllCheckBox, unselectAllCheckBox and setDto(Long)
	 * walk this list.
	 */
	private List<GmoodleMdlForum> list;
	private List<GmoodleMdlForum> listAux;
	/**
	 * getConexao assigns only the facade that matches the connection type, and the other one stays
	 * null.
	 */
	private GmoodleMdlForumFacadeRemote remoteBeans;
	private GmoodleMdlForumFacadeLocal localBeans;
	
	private int tipoPesquisa = 10;
	/**
	 * Chooses what pesquisarCtrl searches: 10 runs the forum search, 20 searches discussions and
	 * 30 searches posts; any other value searches nothing.
	 */
	private int fontePesquisa = 10;
	/**
	 * 10 sends searches to the facade and 20 sends them to a Statement on the portal's SQL
	 * connection; initConf may replace the default from the general configuration.
	 */
	private int dataBase = 10;
	private Converter formatParticipante;
	private Converter formatMediaAcessoParticipante;
	
	private String formName;
	/**
	 * Names the detail tab whose search changeDataBase and changeGroup run again; each getX tab
	 * method sets it before searching.
	 */
	private String layoutDetalheTab = "ROLE_ASS";
	private String layoutInfoPanelBar = "INFO_GENARAL";
	/**
	 * Selected group, or null for no group filter. Its digits differ per base, and
	 * getIdGroupByChangeDataBase converts them when the base changes.
	 */
	private Long idGrupo;
	/**
	 * idGroup of the loaded group record; discussion and post searches use it as their groupid
	 * filter.
	 */
	private Long idGrupoRemote;
	/**
	 * User ids of the selected group's members: the local user id under base 10, idUser under base
	 * 20. It is null when no group is selected and is passed as the userIds filter of the
	 * enrolment and log searches.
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
	 * When true, refreshRequest keeps the stored request instead of fetching the current one.
	 */
	private boolean execFromJsp = false;
	
	
	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps a forum id to its checked state. Entries persist across searches, because pesquisar
	 * only sets them to false; limparItemIdCheckBox drops them all.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	
	private int qlist;
	private int qlistAux;
	
	/**
	 * The request is stored first because getConexao, initDtop and getPaginacao read the session
	 * from it. initDtop runs before initConf, since initConf may write the default portal into
	 * dtop.
	 */
	public MdlForumBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getCourse());
		initConf();
	}
	
	/**
	 * With nivel 1 this runs the same setup as the no-arg constructor but skips initConf, so
	 * dataBase stays 10. Any other nivel leaves dto, dtop, request and the facades unset, and the
	 * caller must initialise what it uses.
	 */
	public MdlForumBean(int nivel) throws Exception {
		if(nivel==1){
			setRequest(HttpRequest.getRequest());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			initDto();
			initDtop();
			getConexao();
			setAutorizacao(new PrivilegioBean().getCourse());
		}
	}
	
	/**
	 * Loads every record through the active facade; list stays unchanged when the connection type
	 * is neither RMI_LOCAL nor RMI_REMOTE.
	 */
	public void initList()throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			setList(localBeans.findAll());
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			setList(remoteBeans.findAll());
		}
	}
	
	/**
	 * Builds a new FabricaConexao from the session attribute. A nonzero connection type in the
	 * session overrides the factory default, and non-null conf replaces its properties. The
	 * factory is opened next, and then the facade matching the type is looked up over JNDI. Every
	 * facade call below depends on this having run.
	 */
	public void getConexao() throws Exception{
		refreshRequest();
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		  setFabricaConexao(new FabricaConexao());
		 if(sessao!=null && sessao.getConexaoPadrao()!=null){
			 if(sessao.getConexaoPadrao().getConexao()!=0){
					getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			 }
			 
			 if(sessao.getConexaoPadrao().getConf()!=null){
				 getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			 }
			 
		 }
		 getFabricaConexao().getConexao();
		
		  
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans = (GmoodleMdlForumFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal");
		}	
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans = (GmoodleMdlForumFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumFacadeRemote");
		}
	}

	/**
	 * Marks only the rows of the current page. getXY derives the x..y bounds from the list size,
	 * and the loop includes y, so y must be a valid index of list.
	 */
	public void selectAllCheckBox(){
		getPaginacao().getXY(list.size());
		
		for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
			GmoodleMdlForum s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Clears every row of list, not just the current page; with an empty list ctrSelectAllCheckBox
	 * keeps its previous value.
	 */
	public void unselectAllCheckBox(){
		if(list==null){
			return;
		}
		
		for(int i=0;i<list.size();i++){
			GmoodleMdlForum s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
		
	}
	
	/**
	 * Takes the first checked id in HashMap iteration order, so with several boxes checked the
	 * order of clicking does not decide which one is chosen.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty()){
		setDto(new Long(list.get(0).toString()));
		}
	}
	
	
	/**
	 * Linear search of list by id; dto is left unchanged when no row matches.
	 */
	public void setDto(Long id){
		for(int i=0;i<getList().size();i++){
			GmoodleMdlForum v = getList().get(i);
			if(v.getId()==id.longValue()){
				setDto(v);
				break;
			}
		}
			
	}
	
	
	/**
	 * Rebuilds listAux from the checked ids through setDto, so dto ends up as the last match
	 * found. An id missing from list is left out.
	 */
	public void setListAuxByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList());
		if(list!=null){
			for(int i=0;i<list.size();i++){
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
				}	
		}
	}
	
	
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap();
	}

	/**
	 * Collects the keys whose value is true, in HashMap iteration order; every value must be
	 * non-null, because it is unboxed.
	 */
	public List getIdItemCheckBoxSelected(){
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        
	        if((Boolean)pairs.getValue()){
	        	l.add(pairs.getKey());
	        }
	    }
	    
	    return l;
	}
	
	
	/**
	 * Builds the same id collection as getIdItemCheckBoxSelected, but stores it in ids instead of
	 * returning it.
	 */
	public void setIdsByItemCheckBoxSelected(){
		List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        
	        if((Boolean)pairs.getValue()){
	        	l.add(pairs.getKey());
	        }
	    }
	    
	    setIds(l);
	}
	
	
	
	public void initListAux()throws Exception{
		setListAux(new ArrayList());
	}
	
	
	/**
	 * Like the facade wrappers below, this connects lazily when no factory exists yet, and does
	 * nothing when the type matches neither facade.
	 */
	public void edit(GmoodleMdlForum o) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans.edit(o);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans.edit(o);
		}
	
	}
	
	/**
	 * Returns false when the connection type matches neither facade.
	 */
	public boolean exist(Long id) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		boolean r = false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.exist(id);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.exist(id);		
		}
	
		return r;
	}
	
	
	/**
	 * Returns null when the connection type matches neither facade or the facade finds nothing.
	 */
	public GmoodleMdlForum find(Long id) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		GmoodleMdlForum r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.find(id);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.find(id);		
		}
	
		return r;
	}
	
	
	
	/**
	 * Uses dtop's paging bounds (paginarX/paginarY) as set by pesquisar; returns null when no
	 * facade matches.
	 */
	public List<GmoodleMdlForum> search(GmoodleMdlForumDTOP pesq) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		List<GmoodleMdlForum> r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);		
		}
	
		return r;
	}
	
	
	/**
	 * Total row count for the same filter; pesquisar passes it to Paginacao.initDb before loading
	 * the page.
	 */
	public Long searchCount(GmoodleMdlForumDTOP pesq) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		Long r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCount(pesq);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCount(pesq);		
		}
	
		return r;
	}
	
	
	
	/**
	 * The Statement belongs to the caller, and pesquisar and findRemoteById close it along with
	 * its connection.
	 */
	public List<GmoodleMdlForum> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlForumDTOP pesq) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		List<GmoodleMdlForum> r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.searchRemote(stm,portal,pesq);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchRemote(stm,portal,pesq);		
		}
	
		return r;
	}
	
	
	/**
	 * Remote counterpart of searchCount, run on the caller's Statement.
	 */
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlForumDTOP pesq) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		Long r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCountRemote(stm,portal,pesq);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCountRemote(stm,portal,pesq);		
		}
	
		return r;
	}
	
	
	
	/**
	 * Returns the count the facade reports, or 0 when no facade matches.
	 */
	public int deleteByIdPortal(Long idPortal) throws Exception{
		if(getFabricaConexao()==null){getConexao();}
		
		int r = 0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.deleteByIdPortal(idPortal);
		}
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);		
		}
	
		return r;
	}
	
	
	
	
	/**
	 * The order matters: sibling filters are reset, dto's discussion collection is emptied, groups
	 * and members are loaded, and then the discussion tab is searched with those members. A user
	 * grouping is set up before forwarding. Returning null means JSF does no navigation of its own
	 * after the forward.
	 */
	public String exibirDetalhe() throws Exception{
		refreshRequest();
		limparDtopRequest();
		initDtoCollection();
		getGrupoItem();
		getDiscussion();
		List groupingTypes = new ArrayList();
		groupingTypes.add("mdl_user");
		initGrouping(groupingTypes);
		JSF.forward("/modulo/forum/detalhe.jsf");
		return null;
	}
	
	/**
	 * Initialises the request's grouping bean with the given types and republishes it under
	 * "grouping".
	 */
	public void initGrouping(List types)throws Exception{
		GroupingBean groupingBean = GestorRequest.getGrouping();
		groupingBean.initItem(types);
		HttpRequest.setRequest("grouping", groupingBean);
	}
	
	/**
	 * Reloads dto from the current base using its idForum and idPortal, then prepares the page
	 * like exibirDetalhe, but without setting up a grouping. With a dataBase other than 10 or 20,
	 * dto is kept as it is.
	 */
	public String exibirDetalheById() throws Exception{
		
		if(getDataBase()==10){
			setDto(findById());
		}else if(getDataBase()==20){
			setDto(findRemoteById());
		}
		
		
		limparDtopRequest();
		initDtoCollection();
		getGrupoItem();
		getDiscussion();
		JSF.forward("/modulo/forum/detalhe.jsf");
		
	
		return null;
	}
	
	
	/**
	 * Under base 10 only: fetches the remote copy, stamps timebackup with the current time and
	 * saves it through the facade. A remote miss returns an empty entity, whose id is null or 0,
	 * and that case saves nothing.
	 */
	public void updateImport() throws Exception{
		if(getDataBase()==10){
			GmoodleMdlForum r = findRemoteById();
			if(r==null || r.getId()==null || r.getId()==0){
				return;
			}
			setDto(r);
			getDto().setTimebackup(new Date());
			edit(getDto());
		}
	}
	
	
	/**
	 * dataBase already holds the base being switched to. When the forum is missing there, the
	 * value is set back to the other base and an error message is added. Otherwise dto is reloaded
	 * from that base, the group id is converted, groups and members are reloaded, and the open tab
	 * is searched again.
	 */
	public String changeDataBase() throws Exception{
		if(getDataBase()==20){
			GmoodleMdlForum r = findRemoteById();
			if(r==null || r.getId()==null || r.getId()==0){
				setDataBase(10);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseRemota");
				return null;
			}
			
			setDto(findRemoteById());
			
		}else if(getDataBase()==10){
			if(!exist(getDto().getId())){
				setDataBase(20);
				getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:changeDataBase", "msgRegNaoExisteBaseLocal");
				return null;
			}
			setDto(find(getDto().getId()));
		}

		// This must come before getGrupoItem, which calls getGroupMembers and looks the group up
		// by idGrupo in the new base's format.
		getIdGroupByChangeDataBase();
		getGrupoItem();
		initDtoCollection();
		
		  if(getLayoutDetalheTab().equals("DISCUSSION")){
				searchDiscussion();
			  }else if(getLayoutDetalheTab().equals("POST")){
				searchPost();
			  }else if(getLayoutDetalheTab().equals("ROLE_ASS")){
				searchMatricula();
			  }else if(getLayoutDetalheTab().equals("LOG")){
				searchLog();
				}
			  else if(getLayoutDetalheTab().equals("LOG_ACESSO")){
				searchLogAcesso();
		  }
		  else if(getLayoutDetalheTab().equals("LOG_FLUXO")){
			  searchLogFluxo();
	  }
		
		  
		return null;
	  }
	
	
	
	/**
	 * Under base 10 the portal id is prepended when idGrupo still equals the remote id or lacks
	 * the prefix: portal 3 and group 45 give 345. Under base 20 the prefix is stripped when
	 * idGrupo is longer than it, so 345 becomes 45 again. An id equal to the prefix itself is left
	 * as it is.
	 */
	public void getIdGroupByChangeDataBase(){
		if(getIdGrupo()!=null){
			String idGroup = getIdGrupo().toString();
			if(getDataBase()==10){
				if(getIdGrupo().equals(getIdGrupoRemote()) || !getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())){
					setIdGrupo(new Long( getDto().getIdPortal().getId()+""+getIdGrupo()));
				}
			}else if(getDataBase()==20){
				if(getIdGrupo().toString().startsWith(getDto().getIdPortal().getId().toString())){
					int tamanhoIdPortal = getDto().getIdPortal().getId().toString().length();
					int tamanhoIdGrupo = getIdGrupo().toString().length();
					if(tamanhoIdGrupo>tamanhoIdPortal){
						setIdGrupo(new Long(getIdGrupo().toString().substring(tamanhoIdPortal,tamanhoIdGrupo)));
					}
				}
			}
		}
	}
	
	
	/**
	 * Reloads the members of the newly chosen group, then searches the open tab again; a tab value
	 * not listed here, such as LOG_FREQ, gets no new search.
	 */
	public String changeGroup() throws Exception{

		getGroupMembers();
		initDtoCollection();
		
		  if(getLayoutDetalheTab().equals("DISCUSSION")){
			searchDiscussion();
		  }else if(getLayoutDetalheTab().equals("POST")){
			searchPost();
		  }else if(getLayoutDetalheTab().equals("ROLE_ASS")){
			searchMatricula();
		  }else if(getLayoutDetalheTab().equals("LOG")){
			searchLog();
			}
		  else if(getLayoutDetalheTab().equals("LOG_ACESSO")){
			searchLogAcesso();
		  }
		  else if(getLayoutDetalheTab().equals("LOG_FLUXO")){
			searchLogFluxo();
		  }

		
		  
		return null;
	  }
	
	
	/**
	 * dto is created when missing, because pesquisar under base 20 writes the portal into it.
	 */
	public String pesquisarCtrl() throws Exception {

		if(getDto()==null){
			initDto();
		}
		
		if(getFontePesquisa()==10){
			pesquisar();
		}else if(getFontePesquisa()==20){
			searchDiscussionCtr();
		}else if(getFontePesquisa()==30){
			searchPostCtr();
		}
		
		
		return null;
	}
	
	
	/**
	 * Loads the selected group from the current base: by id under base 10, and by portal plus
	 * idGroup under base 20. It then searches that group's members through the request's members
	 * bean and collects their user ids. With no group selected, both member ids and remote group
	 * id are cleared.
	 */
	public void getGroupMembers() throws Exception{
		if(getIdGrupo()!=null){
		
			MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
			
			if(getDataBase()==10){
				mdlGroup.setDto(mdlGroup.find(getIdGrupo()));
				
			}else if(getDataBase()==20){
				mdlGroup.initDto();
				mdlGroup.initDtop();
				
				mdlGroup.getDto().setIdPortal(getDto().getIdPortal());
			    mdlGroup.getDto().setIdGroup(getIdGrupo());
			    mdlGroup.setDto(mdlGroup.findRemoteById());
			}
			
		
			// Taken from the loaded group so that discussion and post searches filter on the
			// group's own idGroup.
			setIdGrupoRemote(mdlGroup.getDto().getIdGroup());
			
		
			MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();
			mdlMdlGroupsMembers.setDataBase(getDataBase());
			
			mdlMdlGroupsMembers.getDtop().setIdPortal(getDto().getIdPortal().getId());
	
			if(getDataBase()==10){
			 mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
			}else if(getDataBase()==20){
			 mdlMdlGroupsMembers.getDtop().setGroupid(getIdGrupo());
			}
			  
			mdlMdlGroupsMembers.setPesquisarInstancia(true);
			mdlMdlGroupsMembers.pesquisar();
			setIdGrupoMembros(new ArrayList());
			if(mdlMdlGroupsMembers.getList()!=null){			
				for(int i = 0; i < mdlMdlGroupsMembers.getList().size();i++){
					GmoodleMdlGroupsMembers o = mdlMdlGroupsMembers.getList().get(i);
					// Member ids must match the user ids the other tab searches filter on: the
					// local user id under base 10, idUser under base 20.
					if(getDataBase()==10){
						getIdGrupoMembros().add(o.getUserid().getId());
					}else if(getDataBase()==20){
						getIdGrupoMembros().add(o.getUserid().getIdUser());
					}
				}
		
		  }
		}
			else{
			setIdGrupoMembros(null);
			setIdGrupoRemote(null);
		}
	}
	
	
	/**
	 * Clears all checkboxes first, then copies the paging window into dtop. Base 10 counts and
	 * loads through the facade. Base 20 needs a portal in the filter, otherwise an error message
	 * is added and nothing is searched.
	 */
	public String pesquisar() throws Exception{
		
		unselectAllCheckBox();
		
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		if(getDataBase()==10){
			getPaginacao().initDb(searchCount(getDtop()));
			setList(search(getDtop()));
			
		}else if(getDataBase()==20){
			
			if(getDtop().getIdPortal()==null){
				getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgSelecPortal");
			return null;
			}
			
			List coursesLocal = getDtop().getCourses();
			// Course ids in the filter are local; they are swapped for the portal's remote ids
			// only for this query.
			getDtop().setCourses(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourses(),getDtop().getIdPortal()));
			// dto.idPortal supplies the connection target below, so it is loaded from the chosen
			// portal when it is missing or holds another portal.
			if(getDto()!=null && (getDto().getIdPortal()==null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))){
				PortalBean portal = new PortalBean(2);
				 getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
			}
			
			  Connection con = null;
			  Statement stm = null;

		   try{
		   	con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
			stm = con.createStatement();
			// The count runs before the page query so Paginacao knows the total when the page is
			// shown.
			getPaginacao().initDb(searchCountRemote(stm,getDto().getIdPortal(),getDtop()));
			setList(searchRemote(stm,getDto().getIdPortal(),getDtop()));
		   }catch (Exception e) {
				// Failures become a form message and are not rethrown, so list keeps its previous
				// contents.
				getMensagem().add(FacesMessage.SEVERITY_ERROR, getFormName(), "msgErroPesquisaRamota");
				e.printStackTrace();
		   }finally{
			// The local course ids are restored in the finally block, so dtop holds local ids
			// again even when the query fails.
			getDtop().setCourses(coursesLocal);
			if(stm!=null){
				stm.close();
			}
			if(con!=null){
				con.close();
			}
		   }
		     
		}
		
		return null;	
	}
	
	
	/**
	 * Replaces dtop with a fresh filter holding only dto's idForum, searches the portal's
	 * database, and returns an empty entity unless exactly one row matches. Exceptions from the
	 * query are printed and swallowed. dtop is reset again at the end, so any filter the user had
	 * set is lost after this call.
	 */
	public GmoodleMdlForum findRemoteById() throws Exception{
	
		GmoodleMdlForum r = new GmoodleMdlForum();
		
		initDtop();
		
		getDtop().setIdForum(getDto().getIdForum());
		List<GmoodleMdlForum> list;

		  Connection con = null;
		  Statement stm = null;
	   try{
		   	con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
			stm = con.createStatement();
			list = searchRemote(stm,getDto().getIdPortal(),getDtop());
			if(list!=null && list.size()==1){
				r = list.get(0);
			}
		
	   }catch (Exception e) {
			e.printStackTrace();
	   }finally{
		if(stm!=null){
			stm.close();
		}
		if(con!=null){
			con.close();
		}
		initDtop();
	   }
	     
	return r;	
	}
	
	
	/**
	 * Facade lookup by dto's idForum and portal; it returns an empty entity unless exactly one row
	 * matches. dtop is reset only after a single match, so on a miss the lookup filter stays in
	 * dtop.
	 */
	public GmoodleMdlForum findById() throws Exception{
		GmoodleMdlForum r = new GmoodleMdlForum();
		initDtop();
		getDtop().setIdForum(getDto().getIdForum());
		getDtop().setIdPortal(getDto().getIdPortal().getId());
		List<GmoodleMdlForum> list = search(getDtop());
		
		if(list!=null && list.size()==1){
			r = list.get(0);
		    initDtop();
		}
		
		return r;	
	}
	
	
	/**
	 * Searches discussions in the filter's portal, using the same free-text query typed for
	 * forums, and publishes the result bean for the page.
	 */
	public void searchDiscussionCtr()throws Exception{
		MdlForumDiscussionsBean mdlForumDiscussions = GestorRequest.getMdlForumDiscussions();
		mdlForumDiscussions.setDataBase(getDataBase());
		mdlForumDiscussions.getDtop().setIdPortal(getDtop().getIdPortal());
		mdlForumDiscussions.getDtop().setSampleSearch(true);
		mdlForumDiscussions.getDtop().setSampleSearchQuery(getDtop().getSampleSearchQuery());
		mdlForumDiscussions.pesquisar();
		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussions);
	}
	
	
	/**
	 * Same free-text search as searchDiscussionCtr, run against posts.
	 */
	public void searchPostCtr()throws Exception{
		MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
		mdlForumPosts.setDataBase(getDataBase());
		mdlForumPosts.getDtop().setIdPortal(getDtop().getIdPortal());
		mdlForumPosts.getDtop().setSampleSearch(true);
		mdlForumPosts.getDtop().setSampleSearchQuery(getDtop().getSampleSearchQuery());
		mdlForumPosts.pesquisar();
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
	}
	
	
	/**
	 * The forum key differs per base: base 10 filters on the forum's id, base 20 on its idForum.
	 * The group filter is idGrupoRemote, which is null when no group is selected.
	 */
	public void searchDiscussion()throws Exception{
		MdlForumDiscussionsBean mdlForumDiscussions = GestorRequest.getMdlForumDiscussions();
		mdlForumDiscussions.setFormName("mdlForumDiscussions");
		mdlForumDiscussions.setDataBase(getDataBase());
		
		mdlForumDiscussions.getDtop().setGroupid(getIdGrupoRemote());
		
		mdlForumDiscussions.getDtop().setIdPortal(getDto().getIdPortal().getId());
		
		if(getDataBase()==10){
			mdlForumDiscussions.getDtop().setForum(getDto().getId());
		}else if(getDataBase()==20){
			mdlForumDiscussions.getDtop().setForum(getDto().getIdForum());
		}
		
		
		mdlForumDiscussions.pesquisar();
		

		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussions);
	}
	
	
	/**
	 * Switches to the discussion tab and publishes a new nivel-1 bean under the
	 * mdlForumDiscussions key, then runs searchDiscussion, which republishes under the same key.
	 */
	public void getDiscussion()throws Exception{
		setLayoutDetalheTab("DISCUSSION");
		MdlForumDiscussionsBean mdlForumDiscussions = new MdlForumDiscussionsBean(1);
		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussions);
		searchDiscussion();
	}
	
	
	/**
	 * Built like searchDiscussion, with the same per-base forum key, and additionally sets the
	 * withoutDiscussion flag on the filter.
	 */
	public void searchPost()throws Exception{
		MdlForumPostsBean mdlForumPosts = GestorRequest.getMdlForumPosts();
		mdlForumPosts.setDataBase(getDataBase());
		
		mdlForumPosts.getDtop().setGroupid(getIdGrupoRemote());
		
		
		mdlForumPosts.getDtop().setIdPortal(getDto().getIdPortal().getId());
		mdlForumPosts.getDtop().setWithoutDiscussion(true);
		
		if(getDataBase()==10){
			mdlForumPosts.getDtop().setForum(getDto().getId());
		}else if(getDataBase()==20){
			mdlForumPosts.getDtop().setForum(getDto().getIdForum());
		}
		
		
		mdlForumPosts.pesquisar();
		
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
	}
	
	
	/**
	 * Switches to the post tab, publishes a new nivel-1 bean, then searches.
	 */
	public void getPost()throws Exception{
		setLayoutDetalheTab("POST");
		MdlForumPostsBean mdlForumPosts = new MdlForumPostsBean(1);
		
		HttpRequest.setRequest("mdlForumPosts", mdlForumPosts);
		searchPost();
	}
	
	
	
	
	/**
	 * The filter is built from the forum's portal, module instance and course, and from the group
	 * members' user ids (null when no group is selected). The course key is the local id under
	 * base 10 and idCourse under base 20.
	 */
	public void searchMatricula()throws Exception{
		
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
		mdlRoleAssignments.setDataBase(getDataBase());
		mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
		mdlRoleAssignments.getDtopActivity().setModuleInstance(getDto().getInstance());
		mdlRoleAssignments.getDtopActivity().setUserIds(getIdGrupoMembros());
		
		if(getDataBase()==10){
			  mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getId());
			}else if(getDataBase()==20){
			  mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourse().getIdCourse());
			}
		
		
		mdlRoleAssignments.setPesquisarInstancia(true);
		mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
		mdlRoleAssignments.pesquisarAtividade();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
	}
	
	
	/**
	 * Switches to the enrolment tab (ROLE_ASS), publishes a new nivel-1 bean, then searches.
	 */
	public void getMatricula()throws Exception{
		setLayoutDetalheTab("ROLE_ASS");
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
		
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		searchMatricula();
	}
	
	
	/**
	 * Searches the groups of the forum's course, using the course key that matches the base. A
	 * single group becomes the groups bean's dto. existeGrupo records whether any group was found.
	 * The call ends with getGroupMembers, so the member filter always follows the current idGrupo.
	 */
	public void getGrupoItem()throws Exception{
		MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
		mdlGroup.setDataBase(getDataBase());
		mdlGroup.getDtop().setIdPortal(getDto().getIdPortal().getId());
		
		if(getDataBase()==10){
			mdlGroup.getDtop().setCourseid(getDto().getCourse().getId());
		}else if(getDataBase()==20){
			mdlGroup.getDtop().setCourseid(getDto().getCourse().getIdCourse());
		}
		
		mdlGroup.setPesquisarInstancia(true);
		mdlGroup.pesquisar();
		mdlGroup.initItem();
		if(mdlGroup.getList().size()==1){
			mdlGroup.setDto(mdlGroup.getList().get(0));
		}
		

			if(mdlGroup.getList() == null){
				setExisteGrupo(false);
			}else if(mdlGroup.getList().size()==0){
				setExisteGrupo(false);
			}else	if(mdlGroup.getList().size()>0){
				setExisteGrupo(true);
			}	
		
		
		HttpRequest.setRequest("mdlGroups", mdlGroup);
		getGroupMembers();
	}
	
	
	/**
	 * Builds the log filter shared by every log tab: group members, the portal, the forum's
	 * instance as cmid and module "forum".
	 */
	public void  logFiltroPadrao()throws Exception{

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.setPesquisarInstancia(true);
		mdlLog.setDataBase(getDataBase());
		mdlLog.getDtop().setUserIds(getIdGrupoMembros());
		mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
		mdlLog.getDtop().setCmid(getDto().getInstance());
		mdlLog.getDtop().setModule("forum");
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	
	/**
	 * Plain log list, using the filter from logFiltroPadrao.
	 */
	public void searchLog()throws Exception{
		logFiltroPadrao();

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		mdlLog.pesquisar();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	
	/**Log padrao*/
	public void getLog()throws Exception{
		setLayoutDetalheTab("LOG");
		MdlLogBean mdlLog = new MdlLogBean(1);
		
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLog();
	}
	
	
	
	/**
	 * Item type 5 is applied only when none is set (0), so a type the user chose is kept.
	 */
	public void searchLogAcesso()throws Exception{
		logFiltroPadrao();

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		
		if(mdlLog.getItemTipo()==0){
			mdlLog.setItemTipo(5);
		}
		
		
		mdlLog.pesquisarAgrupar();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	/**
	 * Switches to the LOG_ACESSO tab, publishes a new nivel-1 log bean, then searches.
	 */
	public void getLogAcesso()throws Exception{
		setLayoutDetalheTab("LOG_ACESSO");
		MdlLogBean mdlLog = new MdlLogBean(1);
		
		
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogAcesso();
	}
	
	
	
	/**
	 * Unlike the access and frequency searches, this forces item type 20 on every call.
	 */
	public void searchLogFluxo()throws Exception{
		logFiltroPadrao();
		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		
			mdlLog.setItemTipo(20);
		
		mdlLog.pesquisarFluxo();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	public void getLogFluxo()throws Exception{
		setLayoutDetalheTab("LOG_FLUXO");
		MdlLogBean mdlLog = new MdlLogBean(1);
		
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFluxo();
	}
	
	
	/**
	 * Item type 280 is applied only when none is set (0).
	 */
	public void searchLogFreq()throws Exception{
		logFiltroPadrao();

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		
		if(mdlLog.getItemTipo()==0){
			mdlLog.setItemTipo(280);
		}
		
		mdlLog.pesquisarFrequencia();
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	public void getLogFreq()throws Exception{
		setLayoutDetalheTab("LOG_FREQ");
		MdlLogBean mdlLog = new MdlLogBean(1);
		
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogFreq();
	}
	
	
	
	/**
	 * Passes the forum's first and last access times to the max-frequency search; getLogMaxFreq
	 * changes the info panel bar, not the detail tab.
	 */
	public void searchLogMaxFreq()throws Exception{
		logFiltroPadrao();

		MdlLogBean mdlLog = GestorRequest.getMdlLog();
		
		mdlLog.pesquisarMaxFrequencia(getDto().getFirstaccess(), getDto().getLastaccess());;
		
		HttpRequest.setRequest("mdlLog", mdlLog);
	}
	
	public void getLogMaxFreq()throws Exception{
		setLayoutInfoPanelBar("FREQ_MAX_ACCESS");
		
		MdlLogBean mdlLog = new MdlLogBean(1);
		
		HttpRequest.setRequest("mdlLog", mdlLog);
		searchLogMaxFreq();
	}
	


	
	/**
	 * Replaces dto's discussion collection with an empty list before the detail page is built.
	 */
	public void initDtoCollection(){
		getDto().setGmoodleMdlForumDiscussionsCollection(new ArrayList());
	}
	
	
	
	/**
	 * Resets the filters of the eight related beans the detail page uses and republishes each
	 * under its request key, so filters from an earlier forum do not carry over.
	 */
	public void limparDtopRequest() throws Exception{
		
		MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
		mdlRoleAssignments.initDtop();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
		
		MdlForumDiscussionsBean mdlForumDiscussion = GestorRequest.getMdlForumDiscussions(1);
		mdlForumDiscussion.initDtop();
		HttpRequest.setRequest("mdlForumDiscussions", mdlForumDiscussion);
		
		MdlForumPostsBean mdlForumPost = GestorRequest.getMdlForumPosts();
		mdlForumPost.initDtop();
		HttpRequest.setRequest("mdlForumPosts", mdlForumPost);
		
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
	 * Errors while fetching the request are printed, and the previously stored request is kept.
	 */
	public void refreshRequest(){
		if(!isExecFromJsp()){
		try {
			setRequest(HttpRequest.getRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	}	
	

	public void initDto(){
			setDto(new GmoodleMdlForum());
	}
	
	/**
	 * Every reset builds a new filter bound to the session entity, then copies the portal,
	 * category and course defaults the user may see. When loading the defaults fails, the
	 * exception is passed on unchecked to the caller.
	 */
	public void initDtop(){
		refreshRequest();
			setDtop(new GmoodleMdlForumDTOP());
			getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
			
			//setar uns valores padrass
			try {
				MdlCourseBean course = new MdlCourseBean(0);
				course.setAutorizacao(new PrivilegioBean().getCourse());
				course.initDtop();
				
				getDtop().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
				getDtop().setIdsPortal(course.getDtop().getIdsPortal());
				getDtop().setCourses(course.getDtop().getIds());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	}
	
	
	/**
	 * A configured default connection overrides dataBase; for base 20 the default portal is also
	 * preselected in the filter, so dtop must already exist.
	 */
	public void initConf() throws Exception{
		ConfGeralBean confGeral = new ConfGeralBean(getRequest());
			if(confGeral.getConexaoPadrao()!=null){
				setDataBase(confGeral.getConexaoPadrao());
				if(getDataBase()==20){
					getDtop().setIdPortal(confGeral.getPortalPadrao());
				}
			}
	}
	
	
	/**
	 * A new converter is returned on every call. It shows the participant figure from the forum's
	 * access count and its course's enrolment count, returns null for a null row or a missing
	 * course, and cannot convert text back (getAsObject returns null).
	 */
	public Converter getFormatParticipante() {

		return new Converter() {
			
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				GmoodleMdlForum v = (GmoodleMdlForum)o;
				
				if(v==null){
					return null;
				}
				
				if(v.getCourse()==null){
					return null;
				}

				return Format.numeroParticipante(v.getRaaccesscount(),v.getCourse().getRacount());
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
		
	}
	
	
	/**
	 * Display-only converter that formats the average access from the forum's access and log
	 * counts; a null row gives null.
	 */
	public Converter getFormatMediaAcessoParticipante() {

		return new Converter() {
			
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				GmoodleMdlForum v = (GmoodleMdlForum)o;
				
				if(v==null){
					return null;
				}

				
				return Format.mediaAcesso(v.getRaaccesscount(),v.getLogcount());
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				return null;
			}
		};
		
	}
	
	
	
	public List<GmoodleMdlForum> getList() {
		 
		return list;  
	}
 
	public void setList(List<GmoodleMdlForum> list) {
		this.list = list;
	}

	public GmoodleMdlForum getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlForum dto) {
		this.dto = dto;
	}

	public List<GmoodleMdlForum> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlForum> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlForumDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlForumDTOP dtop) {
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
	 * Built lazily with the row and page limits from the session, or with defaults when there is
	 * no session or reading it fails. It stays null while no request is stored.
	 */
	public Paginacao getPaginacao() {
		try {
			if(paginacao==null && getRequest()!=null){
				Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao!=null){
				paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				}
				else{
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
	 * Counted from the checkbox map on each call; the stored field is not read.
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

	public Long getIdGrupoRemote() {
		return idGrupoRemote;
	}

	public void setIdGrupoRemote(Long idGrupoRemote) {
		this.idGrupoRemote = idGrupoRemote;
	}

	/**
	 * Derived on each call: the group tab shows only when groups exist and none is selected. The
	 * exibirTabGrupo field is not read.
	 */
	public boolean isExibirTabGrupo() {
		if(isExisteGrupo() && getIdGrupo()==null){
			return true;
		}
		else{
			return false;
		}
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

	public void setExibirTabGrupo(boolean exibirTabGrupo) {
		this.exibirTabGrupo = exibirTabGrupo;
	}

	public String getLayoutInfoPanelBar() {
		return layoutInfoPanelBar;
	}

	public void setLayoutInfoPanelBar(String layoutInfoPanelBar) {
		this.layoutInfoPanelBar = layoutInfoPanelBar;
	}

}
