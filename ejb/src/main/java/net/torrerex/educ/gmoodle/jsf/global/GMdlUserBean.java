/*
 * Backs a JSF view of GmoodleMdlUser records and sends each data operation to a GmoodleMdlUser
 * facade, which is either a local or a remote EJB. The request-based constructors store the HTTP
 * request and derive the session entity id from it. They then create an empty dto and a search
 * filter tagged with that id, and call getConexao, which builds the connection factory from the
 * session settings and looks up one facade. Each operation method branches on the factory type and
 * calls that facade, returning null or 0 without a call when the type is neither RMI_LOCAL nor
 * RMI_REMOTE. Search results land in list, which the checkbox helpers and setDto(Long) scan, while
 * listAux collects the selected users.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlUserFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlUserBean extends TorrerexJsfBeanChaveNumeroAdapter {

	/**
	 * Currently edited or selected user; setDto(Long) replaces it only when an id in list matches.
	 */
	private  GmoodleMdlUser dto;
	private  GmoodleMdlUserDTOP dtop;
	private  List<GmoodleMdlUser> list;
	private  List<GmoodleMdlUser> listAux;
	/**
	 * Only the facade matching the factory type is looked up in getConexao, so at most one of
	 * remoteBeans and localBeans is non-null.
	 */
	private  GmoodleMdlUserFacadeRemote remoteBeans;
	private  GmoodleMdlUserFacadeLocal localBeans;	
	private  Map<String,Boolean> mapSyncronized;
	private HttpServletRequest request;
	/**
	 * Session-derived id that the count methods pass to the facade with every call.
	 */
	private Long entity;


	/**
	 * Order matters: the request must be set before the entity and the filter read it, and
	 * getConexao reads the session through it.
	 */
	public GMdlUserBean() throws Exception {		
		setRequest(HttpRequest.getRequest());
		setEntity(JSFEntity.getSessionId(getRequest()));
		this.initDto();
		this.initDtop();
		this.getConexao();
	}

	public GMdlUserBean(HttpServletRequest request) throws Exception {		
		setRequest(request);
		setEntity(JSFEntity.getSessionId(getRequest()));
		this.initDto();
		this.initDtop();
		this.getConexao();
	}

	

	/**
	 * Sets nothing, so request, entity, dto, filter and both facades stay null until setRequest
	 * and getConexao have been called.
	 */
	public GMdlUserBean(boolean vazio) throws Exception {

	}

	public void initList() throws Exception {		
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			setList(localBeans.findAll());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			setList(remoteBeans.findAll());
		}
	}

	public void getConexao() throws Exception {
		// A missing session attribute leaves the factory with its own default type and properties.
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			// The session's type overrides the factory only when nonzero, and its conf only when
			// present.
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// The connection is opened before the lookup below, which goes through the same factory.
		getFabricaConexao().getConexao();
		// Looks up bean GmoodleMdlUserFacade under torrerex-gmoodle-ejb/, naming the local or
		// remote interface to match the type; calling getConexao again replaces the factory and
		// looks up a fresh facade.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMdlUserFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlUserFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			remoteBeans = (GmoodleMdlUserFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlUserFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlUserFacadeRemote");
		}
	}

	/*
	 * CheckBox
	 */
	public void selectAllCheckBox(){	
		// Needs list loaded first (initList or pesquisar); the select-all flag is set inside the
		// loop, so with an empty list it keeps its previous value.
		for(int i=0; i<list.size();i++){
			GmoodleMdlUser s = list.get(i);
			getItemCheckBox().put(s.getId(), true);	
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox(){
		for(int i=0; i<list.size();i++){
			GmoodleMdlUser s = list.get(i);
			getItemCheckBox().put(s.getId(), false);	
			this.setCtrSelectAllCheckBox(false);
		}
	}

	public void setDtoByItemCheckBoxSelected(){
		// Only the first selected id is used; with none selected the dto is kept.
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()){
			this.setDto(new Long(list.get(0).toString()));
		}		
	}

	/**
	 * Linear scan of list by id; with no match the current dto stays, e.g. with ids 4 and 7 in
	 * list, setDto(7L) picks the second entry and setDto(5L) changes nothing.
	 */
	public void setDto(Long id){		
		for(int i=0; i<getList().size();i++){
			GmoodleMdlUser v = this.getList().get(i);
			if (v.getId() == id.longValue()){
				this.setDto(v);
				break;
			}
		}	
	}

	public void setListAuxByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		// listAux is rebuilt from scratch, in the order the ids come from the checkbox selection.
		setListAux(new ArrayList<GmoodleMdlUser>());
		if (list != null){
			for(int i=0; i<list.size();i++){
				Long idSel = new Long(list.get(i).toString());
				this.setDto(idSel);
				// Because setDto(Long) keeps the previous dto when an id is not in list, this
				// check keeps stale users out: with selected ids 3 and 9 and only 3 in list, user
				// 3 is added once and 9 is skipped, and dto ends as the last matched user.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(this.getDto());
				}
			}						
		}
	}

	public void initListAux() throws Exception{
		setListAux(new ArrayList<GmoodleMdlUser>());
	}

	/***************************************************************************
	 * OPERACAO
	 **************************************************************************/
	public List<GmoodleMdlUser> findAll() throws Exception {
		// Returns the facade result directly without touching the list field, unlike initList and
		// pesquisar.
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findAll();
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findAll();
		}			
		return r;
	}

	public Long getMaxMdlId(Long idPortal) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getMaxMdlId(idPortal);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getMaxMdlId(idPortal);
		}			
		return r;
	}

	/**
	 * The Statement and portal are handed to the facade unchanged; this bean neither opens nor
	 * closes the statement.
	 */
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception{
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
		}	
		return r;
	}

	public List<GmoodleMdlUser> findRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// paginarX and paginarY are passed as given for paging on the facade side.
			r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao,paginarX,paginarY);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao,paginarX,paginarY);
		}	
		return r;
	}

	public List<GmoodleMdlUser> findRemoteForImport(Statement stm, GmoodlePortal portal,List users) throws Exception{
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm, portal, users);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm, portal, users);
		}	
		return r;
	}


	public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq) throws Exception {
		List<GmoodleMdlUser> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);
		}			
		return r;
	}

	public int changeRemotePassword(GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception {
		// Starts at 0, so a call skipped for an unknown type cannot be told apart from a facade
		// result of 0.
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.changeRemotePassword(portal,idUser,password,forcePassword);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.changeRemotePassword(portal,idUser,password,forcePassword);
		}			
		return r;
	}

	public  int updateLogin(Long id, String login) throws Exception{
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateLogin(id,login);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateLogin(id,login);
		}	
		return r;
	}

	public  int deleteByIdPortal(Long idPortal) throws Exception{
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.deleteByIdPortal(idPortal);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);
		}	
		return r;
	}

	public Long count() throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// Scoped by the entity id captured from the session when the bean was built, not
			// re-read per call.
			r = localBeans.count(this.getEntity());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.count(this.getEntity());
		}	
		return r;
	}

	public Long countSyncronized() throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.countSyncronized(this.getEntity());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.countSyncronized(this.getEntity());
		}			
		return r;
	}

	public Long countSyncronized(Long idUserSystem) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.countSyncronized(this.getEntity(),idUserSystem);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.countSyncronized(this.getEntity(),idUserSystem);
		}			
		return r;
	}

	public Long countSyncronizedHasUpadate(Date data) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.countSyncronizedHasUpadate(this.getEntity(),data);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.countSyncronizedHasUpadate(this.getEntity(),data);
		}			
		return r;
	}

	public Long countHasUpadate(Date data, int controleDuplicacao) throws Exception {
		Long r = null;
		// controleDuplicacao is forwarded to the facade as given, together with the entity id and
		// date.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.countHasUpadate(this.getEntity(),data,controleDuplicacao);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.countHasUpadate(this.getEntity(),data,controleDuplicacao);
		}			
		return r;
	}

	public Long countHasUpadateRemote(Statement stm, GmoodlePortal portal, Date data) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.countHasUpadateRemote(stm,portal,data);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.countHasUpadateRemote(stm,portal,data);
		}			
		return r;
	}

	public Long getLastTimemodified(Long idPortal) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getLastTimemodified(idPortal);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getLastTimemodified(idPortal);
		}			
		return r;
	}

	@Override
	public String pesquisar() throws Exception {
		// Replaces list with the facade's result for the current filter; the null outcome keeps
		// JSF on the same view.
		setList(this.search(getDtop()));
		return null;
	}

	public String pesquisaSimples() throws Exception {
		// The flag stays set on dtop, so later pesquisar calls also run as simple searches until
		// initDtop replaces the filter.
		getDtop().setSampleSearch(true);
		setList(this.search(getDtop()));
		return null;
	}


	@Override
	public void initDto(){
		setDto(new GmoodleMdlUser());
	}

	@Override
	public void initDtop(){
		setDtop(new GmoodleMdlUserDTOP());
		// Tags the filter with the session entity so the facade receives it with every search.
		this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}


	public List<GmoodleMdlUser> getList() {
		return list;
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

	public Map<String, Boolean> getMapSyncronized() {
		return mapSyncronized;
	}

	public void setMapSyncronized(Map<String, Boolean> mitemCadastrado) {
		this.mapSyncronized = mitemCadastrado;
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

}
