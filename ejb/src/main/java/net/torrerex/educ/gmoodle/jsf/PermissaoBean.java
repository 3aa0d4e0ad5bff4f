/*
 * Backs the JSF screen that lists, creates, edits, clones and deletes access-permission records
 * (AcessoInfo) for the current module. Every data call goes through getConexao, which picks a
 * local or a remote EJB facade from the session's connection settings, and each operation then
 * branches on that connection type. Shared state is dto (the record being worked on), dtop (search
 * filter and paging window), list (the current page) and itemCheckBox (row selection keyed by id).
 * Each mutating action checks authorization, validates, calls the facade, logs, then resets dto
 * and reloads through initDados. Any failure becomes a FacesMessage on the form.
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

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfo;
import net.torrerex.acesso.jsf.global.GInfoPrivBean;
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
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf keeps this bean between requests of the same view, so list, selection map, pagination
 * and dto survive postbacks.
 */
@KeepAlive
public class PermissaoBean  extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Record being saved, edited or deleted; replaced by a fresh instance through initDto after
	 * every successful mutation.
	 */
	private AcessoInfo dto;	
	/**
	 * Search filter plus the database paging window that pesquisar fills before each query.
	 */
	private AcessoInfoDTOP dtop;	
	/**
	 * Current page of search results; setDto(Long), selectAllCheckBox and the user-name map are
	 * all built from it.
	 */
	private List<AcessoInfo> list;
	/**
	 * Only one of the two facade fields is assigned by getConexao, matching the connection type.
	 */
	private AcessoInfoFacadeRemote remoteBeans;
	private AcessoInfoFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private SelectItem[] item;
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private HttpServletRequest request;
	private boolean ctrSelectAllCheckBox;
	/**
	 * Row selection: id to checked flag. Only entries with value true count as selected;
	 * unselecting writes false instead of removing the key.
	 */
	private Map<Long,Boolean> itemCheckBox = new HashMap();
	private int countItemCheckBoxSelected;
	
	private Long id;
	private List ids;
	
	private int qlist;
	private int qlistAux;
	
	private boolean editar;
	
	private Converter nomeComponente;
	/**
	 * User id to "name surname" label, rebuilt by initMUsuario on every search and read by the
	 * getNomeUsuario converter.
	 */
	private Map<Long,String> musuario;
	private Converter nomeUsuario;
	private Converter privAcesso;
	
	/**
	 * Per-record counts returned by GInfoPrivBean.msearchCountByInfo, replaced on each search.
	 */
	private Map<Long,Long> mpermissao = new HashMap();
	
	/**
	 * Order matters: the request is stored first because initDto, initDtop and getConexao all read
	 * it, and the connection must exist before initDados runs the first search.
	 */
	public PermissaoBean() throws Exception{
		this.setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();		
		getConexao();
		this.setAutorizacao(new PrivilegioBean().getPermissao());
		initDados();
		
		//-- mensagem
		this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		//--- dados do modulo
		this.setModulo(ApplicationBean.modulo);
	}
	
	/**
	 * Lighter constructor for use by other beans. Level 1 loads the mencao authorization but runs
	 * no search; level -1 also skips request capture and authorization; any other value
	 * initialises nothing.
	 */
	public PermissaoBean(int nivel) throws Exception{	
		if(nivel == 1){
			this.setRequest(HttpRequest.getRequest());
			initDto();
			initDtop();		
			getConexao();
			this.setAutorizacao(new PrivilegioBean().getMencao());
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			this.setModulo(ApplicationBean.modulo);
		}else if(nivel == -1){
			initDto();
			initDtop();		
			getConexao();					
			this.setModulo(ApplicationBean.modulo);
		}
	}
	
	/**
	 * Starts from a default FabricaConexao and overrides it only when the session holds a default
	 * connection: the type only when it is nonzero, the properties only when present. It then
	 * resolves the AcessoInfoFacade through JNDI with the interface matching the final type. If
	 * the type is neither local nor remote, no facade field is assigned.
	 */
	public void getConexao() throws Exception{
		Sessao _sessao =(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if(_sessao != null && _sessao.getConexaoPadrao()!=null){
			if(_sessao.getConexaoPadrao().getConexao() != 0){
				getFabricaConexao().setTipo(_sessao.getConexaoPadrao().getConexao());
			}
			if( _sessao.getConexaoPadrao().getConf() != null){
				getFabricaConexao().setProperties(_sessao.getConexaoPadrao().getConf());
			}
		}
		getFabricaConexao().getConexao();
		
		// tipo 10: local EJB, tipo 11: remote EJB
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (AcessoInfoFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-acesso-ejb/","AcessoInfoFacade","net.torrerex.acesso.ejb3.bean.local.AcessoInfoFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans =(AcessoInfoFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-acesso-ejb/","AcessoInfoFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoInfoFacadeRemote");
		}
	}
	
	/**
	 * After this, salvar, editar, excluir, excluirVarios and pesquisar reconnect on their own
	 * because they test for a null factory; searchCount, search and findAll do not, so call
	 * getConexao before them.
	 */
	public void fecharConexao(){
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	public void initList() throws Exception {
		pesquisar();
	}
	
	public void initDto(){	
		setDto(new AcessoInfo());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}
	public void initDtop(){
		setDtop( new AcessoInfoDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}
	
	/**
	 * getXY(list.size()) sets the inclusive bounds X..Y of the visible page inside list; only ids
	 * in that range are marked, so rows on other pages keep their state.
	 */
	public void selectAllCheckBox(){
		Paginacao paginacao = getPaginacao();
		paginacao.getXY(list.size());
		for(int i = paginacao.getX(); i <= paginacao.getY(); i++){
			AcessoInfo s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Marks every row of the current list false; keys for ids no longer in list are left
	 * untouched.
	 */
	public void unselectAllCheckBox(){
		if(this.list != null){
			for(int i = 0; i < this.list.size(); i++){
				AcessoInfo s = list.get(i);
				this.getItemCheckBox().put(s.getId(), false);
			}
		}	
		setCtrSelectAllCheckBox(false);
	}
	
	/**
	 * Loads dto from the first selected id. Because the map is a HashMap, "first" is arbitrary
	 * when more than one row is checked.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if(list != null && list.size() > 0){
			setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Linear search of the current page by numeric id value; if no row matches, dto keeps its
	 * previous value.
	 */
	public void setDto(Long id){
		for(int i = 0; i < list.size(); i++){
			AcessoInfo v = list.get(i);
			if(v.getId().longValue() == id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Replaces the map instead of clearing it, so a reference obtained earlier through
	 * getItemCheckBox keeps the old selections.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap();
	}
	
	/**
	 * Returns the keys whose flag is true. Values are unboxed, so a null flag in the map would
	 * throw here.
	 */
	public List getIdItemCheckBoxSelected(){
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()){
        	Map.Entry pairs = (Map.Entry)it.next();
        	if((Boolean)pairs.getValue()){
        		l.add(pairs.getKey());
        	}
        }
        return l;
	}
	
	/**
	 * Same scan as getIdItemCheckBoxSelected, but stores the result in ids instead of returning
	 * it.
	 */
	public void setIdsByItemCheckBoxSelected(){
		List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()){
        	Map.Entry pairs = (Map.Entry)it.next();
        	if((Boolean)pairs.getValue()){
        		l.add(pairs.getKey());
        	}
        }
        setIds(l);
	}
	
	/**
	 * Asks the facade whether a record with this module, component and user already exists;
	 * returns false if the connection type matches neither facade.
	 */
	public boolean checkDuplicacaoCadastro() throws Exception{
		boolean existe = false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = this.localBeans.existCreate(getDto().getModulo(),getDto().getComponente(),getDto().getUsuario());
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = this.remoteBeans.existCreate(getDto().getModulo(),getDto().getComponente(),getDto().getUsuario());
		}			
		return existe;
	}
	
	/**
	 * Same check as for creation, but also sends the record's own id along with module, component
	 * and user.
	 */
	public boolean checkDuplicacaoEdit() throws Exception{
		boolean existe = false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = this.localBeans.existEdit(getDto().getId(),getDto().getModulo(),getDto().getComponente(),getDto().getUsuario());
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = this.remoteBeans.existEdit(getDto().getId(),getDto().getModulo(), getDto().getComponente(), getDto().getUsuario());

		}			
		return existe;
	}
	
	/**
	 * Returns true on error, meaning no user has been chosen. On success it copies the chosen
	 * user's id into dto and clears the "gusuario" request attribute, then returns false. Both
	 * save paths depend on this running before the duplicate check, which reads that user id.
	 */
	public boolean criticaDtoCadastro() throws Exception{
		boolean r = false;
		GUsuarioBean gusuario = GestorRequest.getGUsuario();
		
		if(gusuario == null){	
			return true;
		}
		if(gusuario.getDto().getId() == null ){
			return true;
		}
		
		getDto().setUsuario(gusuario.getDto().getId());
		HttpRequest.setRequest("gusuario",null);
			
		return r;
	}
	
	/**
	 * Loads the user referenced by dto into a GUsuarioBean and publishes it as request attribute
	 * "gusuario" so the form shows it. Lookup errors are only printed, and edit mode is switched
	 * on either way.
	 */
	public void paramDtoEdit(){
		if(getDto() != null ){
			Long idUser = new Long(getDto().getUsuario());
			
			try {
				GUsuarioBean gusuario = GestorRequest.getGUsuario();
				gusuario.initDtop();
				gusuario.setDto(gusuario.find(idUser));
				HttpRequest.setRequest("gusuario",gusuario);
				
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}
		setEditar(true);
	}
	
	/**
	 * Prepares a copy: drops the privilege collection from dto, loads its user like paramDtoEdit,
	 * and leaves edit mode off so the form submits through salvar.
	 */
	public void paramDtoClone(){
		if(getDto() != null ){
			getDto().setAcessoInfoPrivCollection(null);
			Long idUser = new Long(getDto().getUsuario());			
			try {
				GUsuarioBean gusuario = GestorRequest.getGUsuario();
				gusuario.initDtop();
				gusuario.setDto(gusuario.find(idUser));
				HttpRequest.setRequest("gusuario",gusuario);
				
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}
		setEditar(false);
	}
	
	/**
	 * True when at least one PermissaoRegistroBean record points to this info id; excluir blocks
	 * deletion in that case.
	 */
	public boolean existDependencias(Long id) throws Exception{
		PermissaoRegistroBean permissaoRegistro = new PermissaoRegistroBean(1);
		permissaoRegistro.initDtop();
		permissaoRegistro.getDtop().setIdInfo(id);
		if(permissaoRegistro.searchCount(permissaoRegistro.getDtop()) > 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Multi-id variant used by excluirVarios: true if any of the given ids has at least one
	 * registro record.
	 */
	public boolean existDependencias(List ids) throws Exception{
		PermissaoRegistroBean permissaoRegistro = new PermissaoRegistroBean(1);
		permissaoRegistro.initDtop();
		permissaoRegistro.getDtop().setIdsInfo(ids);
		if(permissaoRegistro.searchCount(permissaoRegistro.getDtop()) > 0){
			return true;
		}
		
		return false;
	}
		
	/**
	 * Create action. Checks run in a fixed order, each stopping with a message on formAdd: create
	 * permission, component chosen (nonzero), user chosen, then duplicate. It returns null in
	 * every case, so JSF stays on the same view.
	 */
	public String salvar() throws Exception{
		if(getFabricaConexao() == null){
			getConexao();
		}
		this.setRequest(HttpRequest.getRequest());
		getDto().setModulo(ApplicationBean.modulo);
		
		// The privilege string stored with the record depends on the component: one value for the
		// component the getNomeComponente converter labels "curso", another for all others.
		if(getDto().getComponente() == 1003220L){
			getDto().setComponentePriv("10004.7.3.2.1-14");	
		}else{
			getDto().setComponentePriv("10004.7.1.1.5-24");	
		}
		
		try {
			if(!getAutorizacao().getPermissao().isCadastrar()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd","operacaoNegado");
				return null;
			}else if(getDto().getComponente() == 0){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd","campoObrig");
				return null;
			}else if(this.criticaDtoCadastro()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd","msgSelecUser");
				return null;
			}else if(this.checkDuplicacaoCadastro()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd","duplicacaoRegristro");
				return null;
			}

			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.create(getDto());
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.create(getDto());
			}			
			
			// The request is re-read before logging; the creation is logged with code 10 and the
			// new id.
			this.setRequest(HttpRequest.getRequest());
			salvarLog(getAutorizacao().getOperacao().getCadastrar(),10,getDto().getId(),null);
			initDto();			
			initDados();	

		} catch (Exception e){
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd","erroSistema");
			// Any failure, including one inside the facade call, is shown as erroSistema and
			// recorded through salvarErro with the same code 10.
			salvarErro(getAutorizacao().getOperacao().getCadastrar(),10,e);
		}
		return null;
	}
	
	
	
	/**
	 * Edit action, with the same check order as salvar but reported on formEdit and using
	 * checkDuplicacaoEdit. A successful edit logs code 20 and also clears the row selection.
	 */
	public String editar() throws Exception{
		if(getFabricaConexao() == null){
			getConexao();
		}
		this.setRequest(HttpRequest.getRequest());
		try {
			if(!getAutorizacao().getPermissao().isEditar()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","operacaoNegado");
				return null;
			}
			else if(getDto().getComponente() == 0){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","campoObrig");
				return null;
			}
			else if(this.criticaDtoCadastro()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","msgSelecUser");
				return null;
			}else if(this.checkDuplicacaoEdit()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","duplicacaoRegristro");
				return null;
			}

			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.edit(getDto());
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.edit(getDto());
			}
		
			//salvar log
			this.setRequest(HttpRequest.getRequest());
			salvarLog(getAutorizacao().getOperacao().getEditar(), 20,getDto().getId(),null);
			initDto();			
			initDados();	
			limparItemIdCheckBox();
			
		} catch (Exception e) {
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","erroSistema");
			salvarErro(getAutorizacao().getOperacao().getEditar(),20,e);
		}
		return null;
	}
		

	/**
	 * Single delete. After the permission check it refuses the delete when registro records or a
	 * synchronization still reference the record. A successful delete is logged with code 30.
	 */
	public String excluir() throws Exception{
		if(getFabricaConexao() == null){
			getConexao();
		}
		this.setRequest(HttpRequest.getRequest());
		try {			
			if(!getAutorizacao().getPermissao().isExcluir()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","operacaoNegado");
				return null;
			} 
			else if(existDependencias(getDto().getId())){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","erroSistemaApagar");
				return null;
			}
			else if(existAlgumaSincronia(getDto().getId())){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","msgEcluirSincroniaDependencia");
				return null;
			}
			
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.remove(getDto().getId());
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.remove(getDto().getId());
			}
			
			salvarLog(getAutorizacao().getOperacao().getApagar(), 30,getDto().getId(),null);
			initDto();			
			initDados();	
			limparItemIdCheckBox();

		} catch (Exception e) {
			e.printStackTrace();
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","erroSistemaApagar");
			salvarErro(getAutorizacao().getOperacao().getApagar(),30,e);
		}
		
		return null;
	}
	
	/**
	 * Bulk delete of the checked rows. The ids are read before the try block, so the dependency
	 * checks and the removal all use the same snapshot. The log uses code 31 with no single id.
	 */
	public String excluirVarios() throws Exception{
		if(getFabricaConexao() == null){
			getConexao();
		}
		this.setRequest(HttpRequest.getRequest());
		List idsSeleced = getIdItemCheckBoxSelected();
		
		try {			
			if(!getAutorizacao().getPermissao().isExcluir()){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","operacaoNegado");
				return null;
			}
			else if(existDependencias(idsSeleced)){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","erroSistemaApagar");
				return null;
			
			}else if(existAlgumaSincronia(idsSeleced)){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","msgEcluirSincroniaDependencia");
				return null;
			}
			
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.remove(idsSeleced);
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.remove(idsSeleced);
			}
			salvarLog(getAutorizacao().getOperacao().getApagar(), 31,null,null);
			initDto();			
			initDados();	
			limparItemIdCheckBox();
			
		} catch (Exception e) {
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","erroSistemaApagar");
			salvarErro(getAutorizacao().getOperacao().getApagar(),31,e);

		}
		
		return null;
	}
		
	/**
	 * Total number of matches for the filter, used by pesquisar to size pagination. Returns null
	 * if neither facade type applies.
	 */
	public Long searchCount(AcessoInfoDTOP pesq) throws Exception{		
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCount(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r =remoteBeans.searchCount(pesq);
		}			
		return r;
	}

	/**
	 * One page of results, bounded by the paginarX/paginarY values in the filter. Returns null if
	 * neither facade type applies.
	 */
	public List<AcessoInfo> search(AcessoInfoDTOP pesq) throws Exception{
		List<AcessoInfo> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r =localBeans.search(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r =remoteBeans.search(pesq);
		}			
		return r;
	}
	
	/**
	 * Unfiltered fetch through whichever facade is active; null if neither type applies.
	 */
	public List<AcessoInfo> findAll() throws Exception{
		List<AcessoInfo> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r =localBeans.findAll();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r =remoteBeans.findAll();
		}			
		return r;
	}
	
	//abrir detalhe
	public String exibirDetalhe() throws Exception{
		PermissaoRegistroBean permissaoRegistro =GestorRequest.getPermissaoRegistro();
		permissaoRegistro.getDto().setIdInfo(getDto());
		permissaoRegistro.initDtop();
		permissaoRegistro.getDtop().setIdInfo(getDto().getId());
		
		HttpRequest.setRequest("permissaoRegistro",permissaoRegistro);
			
		JSF.forward("/perms/registro/detalhe.jsf");
		return null;
	}
		
	/**
	 * Clears the checkboxes first so a selection made on an earlier result set cannot feed a bulk
	 * delete. Then it builds the database window from the current page index, counts all matches,
	 * fetches only that window, and rebuilds the user-name and permission-count maps for the rows
	 * shown.
	 */
	public String pesquisar() throws Exception{
		unselectAllCheckBox();
		
		getDtop().setModulo(ApplicationBean.modulo);
		
		if(getFabricaConexao() == null){
			getConexao();
		}
		
		Paginacao paginacao = getPaginacao();
		paginacao.updateXyDbByIndex();
		getDtop().setPaginarX(paginacao.getXyDb().getX());
		getDtop().setPaginarY(paginacao.getXyDb().getY());		
		// The total count must reach Paginacao before the list is replaced, so page links reflect
		// the new filter.
		paginacao.initDb(searchCount(getDtop()));
		
		setList( this.search(getDtop()));
		
		initMUsuario(this.getList());
		
		GInfoPrivBean ginfoPriv = new GInfoPrivBean();
		ginfoPriv.initDtop();
		ginfoPriv.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
		
		setMpermissao(ginfoPriv.msearchCountByInfo(ginfoPriv.getDtop()));
				
		return null;
	}
	
	
	
	/**
	 * Returns the session operator's permissions for this module keyed by component, with paging
	 * turned off so all rows come back. It overwrites the shared dtop and list, so the screen's
	 * filter and page are lost afterward. If two rows share a component, the later one wins.
	 */
	public Map<Integer, AcessoInfo> getByUsuario() throws Exception{
		Map<Integer, AcessoInfo> m = new HashMap();
		Sessao sessao =(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");			
		Long usuario = sessao.getOperador().getId();
		initDtop();
		getDtop().setModulo(ApplicationBean.modulo);
		getDtop().setUsuario(usuario);
		getDtop().setPaginarX(null);
		getDtop().setPaginarY(null);		
		setList( this.search(getDtop()));
		if(this.getList() != null){
			for(int i=0; i < this.getList().size(); i++){
				AcessoInfo o = this.getList().get(i);
				// The component is converted through its string form to an Integer key.
				m.put(new Integer(o.getComponente() + ""), o);
			}
		}else
			return m;
		
		return m;
	}
	
	
	/**
	 * Sends the browser to the permissions index page of the current application instead of doing
	 * a server-side forward.
	 */
	public void link() throws Exception{	
		HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/perms/index.jsf");
	}
	
	/**
	 * Reloads the list and puts the form back in add mode; every successful mutation calls this.
	 */
	public void initDados() throws Exception{
		pesquisar();	
		setEditar(false);
	}
	

	public void formEdit(){
		setEditar(true);
	}
	public void formAdd(){
		setEditar(false);
	}
	
	

	/**
	 * dto must be taken from the selection before paramDtoEdit, which loads the user of whatever
	 * dto holds.
	 */
	public void btFormEdit(){
		setDtoByItemCheckBoxSelected();
		setEditar(true);
		paramDtoEdit();
	}
	
	/**
	 * Gathers the user id of every listed record and resolves them all in one GUsuarioBean search
	 * filtered by those ids. It then maps each id to name plus surname, with the surname passed
	 * through Param.getVazio. The search still runs when the list is null or empty.
	 */
	public void initMUsuario(List<AcessoInfo> list) throws Exception{
		List idUser = new ArrayList();
		
		if(list != null){
			for(int i=0; i < list.size(); i++){
				AcessoInfo o = list.get(i);
				idUser.add(Long.valueOf(o.getUsuario()));
			}
		}
		
		GUsuarioBean gusuario = new GUsuarioBean();
		gusuario.initDtop();
		gusuario.setRequest(getRequest());
		gusuario.getConexao();
		gusuario.getDtop().setIds(idUser);
		gusuario.pesquisar();
		Map<Long,String> musuario = new HashMap();
		if(gusuario.getList() != null){
			for(int i=0; i < gusuario.getList().size(); i++){
				UsuarioSistema o = gusuario.getList().get(i);
				musuario.put(o.getId(),o.getNome()+ " "+Param.getVazio(o.getSobreNome()));
			}
		}
		setMusuario(musuario);
	}
	
	
	//converter
	
	public Converter getNomeComponente(){
		// Display-only converter: maps the three known component ids to bundle labels and any
		// other id to null; getAsObject always returns null, so it cannot be used on input fields.
		return new Converter(){
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				Long v = (Long) value;
				if (v == null){
					return null;
				}else if(v.longValue() == 10031L){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","portalCategoria");	
				}else if(v.longValue() == 10032L){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","portal");	
				}else if(v.longValue() == 1003220L){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","curso");	
				}
				else {
					return null;
				}
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String param) {
				return null;
			}
		};
	}
	
	
	/**
	 * Reads musuario built by the last search, so names appear only for users of rows loaded by
	 * pesquisar; unknown ids render as null.
	 */
	public Converter getNomeUsuario(){
		return new Converter(){
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				Long v = (Long) value;
				if (v == null){
					return null;
				}else if(getMusuario() == null){
					return null;
				}else if(getMusuario().containsKey(v)){
					return getMusuario().get(v);
				}
				else {
					return null;
				}
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String param) {
				return null;
			}
		};
	}
	
	/**
	 * Maps the access-scope codes 10, 20, 30 and 40 to bundle labels; other values render as null.
	 */
	public Converter getPrivAcesso(){
		return new Converter(){
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				Integer v = (Integer) value;
				if (v == null){
					return null;
				}else if(v.intValue() == 10){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","todosRegistros");	
					
				}else if(v.intValue() == 20){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","registrosPerm");	
				
				}else if(v.intValue() == 30){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","registrosAutor");	
				
				}else if(v.intValue() == 40){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","registrosAutorPerm");	
				
				}
				else {
					return null;
				}
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String param) {
				return null;
			}
		};
	}
	//end converter
	
	//getter and setter
	public List<AcessoInfo> getList() {		
		return list;
	}
	public void setList(List<AcessoInfo> list) {
		this.list = list;
	}
	public AcessoInfo getDto() {
		return dto;
	}
	public void setDto(AcessoInfo dto) {
		this.dto = dto;
	}
	public AcessoInfoDTOP getDtop() {
		return dtop;
	}
	public void setDtop(AcessoInfoDTOP dtop) {
		this.dtop = dtop;
	}
	/**
	 * Built lazily on first read. Errors from initItem are swallowed, so this can return null.
	 */
	public SelectItem[] getItem() {
		try{			
			if(item == null){
				initItem();
			}
		}catch(Exception e){}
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

	/**
	 * Created once, with row and page limits taken from the session when one exists. It falls back
	 * to defaults when there is no session or construction fails, and stays null while no request
	 * is set.
	 */
	public Paginacao getPaginacao() {
		try {
			if(paginacao == null  && getRequest() !=null){
				Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao != null){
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
	 * Recomputed from the selection map on every call; the stored field is not read.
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

	public Map<Long, String> getMusuario() {
		return musuario;
	}

	public void setMusuario(Map<Long, String> musuario) {
		this.musuario = musuario;
	}

	public boolean isEditar() {
		return editar;
	}

	public void setEditar(boolean editar) {
		this.editar = editar;
	}

	public Map<Long, Long> getMpermissao() {
		return mpermissao;
	}

	public void setMpermissao(Map<Long, Long> mpermissao) {
		this.mpermissao = mpermissao;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
