/*
 * Gives a JSF bean access to GmoodleImportError records by forwarding create, find, search, exist
 * and delete calls to either a local or a remote EJB facade. getConexao reads the connection type
 * from the session's default connection when one is set, and it looks up only the facade that
 * matches that type. Every dispatch method checks the same type, so if the type matches neither
 * facade, each one does nothing and returns null, 0 or false. list holds the current results: the
 * checkbox helpers and setDto(Long) read from it, and listAux collects the checked records.
 * registrarErro stores an import failure at most once per portal, table and record.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportErrorFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleImportError;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GImportErrorBean extends TorrerexJsfBeanChaveNumeroAdapter{
	private GmoodleImportError dto;
	private GmoodleImportErrorDTOP dtop;
	/**
	 * Current result set, filled by initList or pesquisar; selectAllCheckBox, unselectAllCheckBox
	 * and setDto(Long) read it without a null check, so one of those must run first.
	 */
	private List<GmoodleImportError> list;
	private List<GmoodleImportError> listAux;
	/**
	 * Only one of the two facades is assigned by getConexao, chosen by connection type; the other
	 * stays null.
	 */
	private GmoodleImportErrorFacadeRemote remoteBeans;
	private GmoodleImportErrorFacadeLocal  localBeans;
	private Map<String, Boolean> mapSyncronized;
    private HttpServletRequest request;

	/**
	 * The request is set first because initDtop reads it for the session id and getConexao reads
	 * its session.
	 */
	public GImportErrorBean() throws Exception{
		setRequest(HttpRequest.getRequest());	
		initDto();
		initDtop();		
		getConexao();
	}

	public GImportErrorBean(HttpServletRequest request) throws Exception{
		setRequest(request);
		initDto();
		initDtop();
		getConexao();
	}


	/**
	 * Leaves request, dto, dtop and both facades unset; dispatch methods need a facade, which only
	 * getConexao assigns, and getConexao itself needs a request.
	 */
	public GImportErrorBean(boolean vazio) throws Exception
	{

	}


	public void initList() throws Exception{
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){		
			setList(localBeans.findAll());
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			setList(remoteBeans.findAll());
		}
	}

	public void getConexao() throws Exception {
		// If the session attribute or its default connection is missing, the new FabricaConexao
		// keeps its own default type and properties; a connection value of 0 is treated as not
		// set.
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
		// tipo 10: local EJB interface, tipo 11: remote EJB interface
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			// The lookup passes the EJB module, the bean name and the fully qualified interface
			// name, so the returned object can be cast to the local interface.
			localBeans = (GmoodleImportErrorFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleImportErrorFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (GmoodleImportErrorFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleImportErrorFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportErrorFacadeRemote");
		}
	}

	public void selectAllCheckBox(){
		// The select-all flag is set inside the loop, so with an empty list it is left unchanged.
		for(int i=0; i<list.size();i++){
			GmoodleImportError s =  list.get(i);
			getItemCheckBox().put(s.getId(),true);
			setCtrSelectAllCheckBox(true);
		}		
	}
	public void unselectAllCheckBox(){
		for(int i=0; i<list.size();i++){
			GmoodleImportError s =  list.get(i);
			getItemCheckBox().put(s.getId(),false);
			setCtrSelectAllCheckBox(false);
		}

	}

	/**
	 * Only the first selected id is used; with none selected the dto is kept.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if(list==null || list.isEmpty()) return;
		// Ids are converted through toString, so a selected key "42" becomes the Long 42.
		setDto( new Long(list.get(0).toString()));		
	}

	/**
	 * Linear scan of list by id; if no record matches, dto keeps its previous value, and a null id
	 * throws on unboxing.
	 */
	public void setDto(Long id){
		for(int i=0; i<getList().size();i++){
			GmoodleImportError v =  getList().get(i);
			if(v.getId().longValue()==id.longValue()){
				setDto(v);
				break;
			}
		}
	}

	public void setListAuxByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList());
		if(list==null) return;
		for(int i=0; i<list.size() ;i++){
			Long idSel = new Long(list.get(i).toString());
			setDto(idSel);
			// setDto(Long) leaves the previous dto when no id matches, so the ids are compared to
			// avoid adding a stale record: with selected ids 3 and 9 and only record 3 in list,
			// the pass for 9 still sees record 3 and skips it.
			if (getDto() != null && idSel.equals(getDto().getId())) {
				getListAux().add(getDto());
			}
		}
	}

	public void initListAux() throws Exception{
		setListAux(new ArrayList());
	}




	public void create(GmoodleImportError o)  {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){		
			localBeans.create(o);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.create(o);
		}
	}

	public void edit(GmoodleImportError o) throws Exception{
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){	
			localBeans.edit(o);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.edit(o);
		}
	}

	public void remove(GmoodleImportError o) throws Exception{
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			localBeans.remove(o);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.remove(o);
		}
	}

	public GmoodleImportError find(java.lang.Object id) throws Exception {
		GmoodleImportError r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){		
			r = localBeans.find(id);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.find(id);
		}
		return r;
	}

	public List<GmoodleImportError> findAll() throws Exception{
		List<GmoodleImportError> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.findAll();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findAll();
		}
		return r;
	}

	/**
	 * Returns the count reported by the facade, or 0 when the connection type matches neither
	 * facade.
	 */
	public int remove(long idPortal,String mdlTable)throws Exception{
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.remove(idPortal, mdlTable);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.remove(idPortal, mdlTable);
		}
		return r;
	}

	public int remove(long idPortal,String mdlTable,long mdlInstance)throws Exception{
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.remove(idPortal, mdlTable, mdlInstance);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.remove(idPortal, mdlTable, mdlInstance);
		}
		return r;
	}

	public boolean exist(long idPortal,String mdlTable)throws Exception{
		boolean r = false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.exist(idPortal, mdlTable);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.exist(idPortal, mdlTable);
		}
		return r;
	}

	/**
	 * Unlike the two-argument overload this declares no checked exception, so registrarErro can
	 * call it without a throws clause.
	 */
	public boolean exist(long idPortal,String mdlTable,long mdlInstance){
		boolean r = false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.exist(idPortal, mdlTable, mdlInstance);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.exist(idPortal, mdlTable, mdlInstance);
		}
		return r;
	}

	public List<GmoodleImportError> search(net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP pesq) throws Exception{
		List<GmoodleImportError> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.search(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);
		}
		return r;
	}

	public int deleteByIdPortal(java.lang.Long idPortal)throws Exception{
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
			r = localBeans.deleteByIdPortal(idPortal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}

	/**
	 * Returns early when an error is already stored for this portal, table and record, so repeated
	 * failures of the same record keep only the first entry.
	 */
	public void registrarErro(String tabela,Long idPortal, Long idRegistro, Exception e) {
		if(exist(idPortal, tabela, idRegistro)) return;
		StringBuffer sb = new StringBuffer();
		// Stack frames are appended with no separator between them, and the result becomes the
		// detail field.
		for(int j = 0; j < e.getStackTrace().length; j++){
			sb.append(e.getStackTrace()[j]);
		}

		GmoodleImportError erro = new GmoodleImportError();
		erro.setIdPortal(idPortal);
		erro.setMdlTable(tabela);
		erro.setMdlInstance(idRegistro);
		// A single space is stored when there is no cause; the exception's own message is not
		// recorded.
		String causa = " ";
		if(e != null && e.getCause() != null){
			causa = e.getCause().toString();
		}
		erro.setError(causa);
		erro.setErroDetail(sb.toString());
		erro.setTime(new Date());
		create(erro);
	}	

	@Override
	public String pesquisar() throws Exception{
		// Replaces list with the results for the current dtop filter; returning null keeps JSF on
		// the same view.
		setList(search(getDtop()));
		return null;
	}

	public String pesquisaSimples() throws Exception{
		setList(search(getDtop()));
		return null;
	}

	@Override
	public void initDto() {
		this.setDto(new GmoodleImportError());    		
	}

	@Override
	public void initDtop() {    	
		this.setDtop(new GmoodleImportErrorDTOP());
		// The filter is tagged with the session id taken from the request, so the request must
		// already be set.
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));		
	}

	public List<GmoodleImportError> getList() {
		return list;
	}

	public void setList(List<GmoodleImportError> list) {
		this.list = list;
	}

	public GmoodleImportError getDto() {
		return dto;
	}

	public void setDto(GmoodleImportError dto) {
		this.dto = dto;
	}

	public Map<String, Boolean> getMapSyncronized() {
		return mapSyncronized;
	}

	public void setMapSyncronized(Map<String, Boolean> mitemCadastrado) {
		this.mapSyncronized = mitemCadastrado;
	}

	public List<GmoodleImportError> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleImportError> listAux) {
		this.listAux = listAux;
	}

	public GmoodleImportErrorDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleImportErrorDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	



}
