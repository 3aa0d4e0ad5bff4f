/*
 * Backs a JSF page for GmoodleMdlLog records and sends every query and update to either a local or
 * a remote EJB facade. The choice of facade comes from the connection type stored in the HTTP
 * session. The request-taking constructors first set the request, then build the connection
 * factory and look up the facade, then create a search DTOP stamped with the session id. Each
 * delegating method compares the factory type with RMI_LOCAL and RMI_REMOTE, and returns null or 0
 * when neither matches. The checkbox helpers link the ids in list to the inherited checkbox map
 * and copy the selected rows into dto or listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

/**
 * Holds one current record (dto), a search filter (dtop), the loaded list and a secondary list
 * built from the checkbox selection.
 */
public class GMdlLogBean extends TorrerexJsfBeanChaveNumeroAdapter {	
	private GmoodleMdlLog dto;
	private GmoodleMdlLogDTOP dtop;
	private List<GmoodleMdlLog> list;
	private List<GmoodleMdlLog> listAux;
	/**
	 * Only one of remoteBeans and localBeans is looked up by getConexao, depending on the factory
	 * type; the other stays null.
	 */
	private GmoodleMdlLogFacadeRemote remoteBeans;
	private GmoodleMdlLogFacadeLocal localBeans;
	private Map<String,Boolean> mitemCadastrado;
	/**
	 * The request is read by getConexao for the session attribute and by initDtop for the session
	 * id, so it must be set before either runs.
	 */
	private HttpServletRequest request;
	
	
	/**
	 * The call order matters: getConexao and initDtop both read the request, so setRequest has to
	 * run first.
	 */
	public GMdlLogBean() throws Exception{
		setRequest(HttpRequest.getRequest());
		initDto();
		getConexao();		
		initDtop();
	}

	/**
	 * Does the same setup as the no-arg constructor, using a caller-supplied request instead of
	 * the current one.
	 */
	public GMdlLogBean(HttpServletRequest request) throws Exception{
		setRequest(request);
		initDto();
		getConexao();
		initDtop();
	}
	
	/**
	 * Skips all setup, so request, factory, facades and dto stay unset until the caller fills them
	 * in.
	 */
	public GMdlLogBean(boolean vazio) throws Exception {
		//Construtor vazio
	}
	
	/**
	 * Also skips setup, like the boolean constructor; the int value is not stored.
	 */
	public GMdlLogBean(int nivel) throws Exception {
		//Sobrecarga de construtor vazio
		
	}

	

	/**
	 * Loads every record through the chosen facade; when the type is neither local nor remote,
	 * list keeps its previous value.
	 */
	public void initList() throws Exception{
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			setList(localBeans.findAll());
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			setList(remoteBeans.findAll());
		}

	}

	/**
	 * Creates a new FabricaConexao on every call, replacing any earlier one. The session's default
	 * connection overrides the type only when it is non-zero and the properties only when they are
	 * non-null; otherwise the factory's own defaults apply.
	 */
	public void getConexao() throws Exception {
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if((sessao != null) && (sessao.getConexaoPadrao() != null)){
			if(sessao.getConexaoPadrao().getConexao() != 0){
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if(sessao.getConexaoPadrao().getConf() != null){
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}		
		getFabricaConexao().getConexao();

		// tipo 10: acesso local, tipo 11: acesso remoto
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// The JNDI lookup combines the server version, the EAR name, the module prefix, the
			// bean name and the interface name that matches the access type.
			localBeans = (GmoodleMdlLogFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),
					"torrerex-gmoodle-ejb/", "GmoodleMdlLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (GmoodleMdlLogFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),
					"torrerex-gmoodle-ejb/", "GmoodleMdlLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlLogFacadeRemote");
		}
	}


	/**
	 * Needs list to be loaded first, for example by initList, because it iterates list directly.
	 * The select-all flag is set inside the loop, so an empty list leaves the flag as it was.
	 */
	public void selectAllCheckBox(){		
		for(int i = 0; i < list.size(); i++){
			GmoodleMdlLog s = list.get(i);
			getItemCheckBox().put(s.getId(),true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Mirror of selectAllCheckBox: every loaded id is mapped to false, and the flag changes only
	 * when list has entries.
	 */
	public void unselectAllCheckBox(){
		for(int i = 0; i < list.size(); i++){
			GmoodleMdlLog s = list.get(i);
			getItemCheckBox().put(s.getId(),false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		// Only the first selected id is used. An empty selection leaves the dto
		// unchanged.
		List list = getIdItemCheckBoxSelected();
		if(list != null && !list.isEmpty()){
			// The selected id is parsed from its string form, so an entry whose text is "42" looks
			// up the record with id 42.
			setDto(new Long(list.get(0).toString()));
		}
	}


	/**
	 * Scans getList linearly and stops at the first record whose id matches. If nothing matches,
	 * dto keeps its earlier value. Both the argument and each record id are unboxed, so neither
	 * may be null.
	 */
	public void setDto(Long id){
		for(int i = 0; i < getList().size(); i ++){
			GmoodleMdlLog v = getList().get(i);
			if(v.getId().longValue() == id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Side effect: dto ends up holding the last selected entry. An id absent from list is left out.
	 * For example, selecting ids 5 and 9 when
	 * only 5 is in list gives [log5].
	 */
	public void setListAuxByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		setListAux(new ArrayList());
		if(list != null){
			for(int i = 0; i < list.size(); i++){
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				// This check is needed because setDto(Long) leaves the previous dto in place on a
				// miss. For example, with 5 then 9 selected and only 5 loaded, dto is still log5
				// after looking up 9; its id 5 is not 9, so log5 is not added twice.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
			}
		}
	}
	

	/**
	 * Resets the auxiliary list to a new empty list, discarding any earlier selection.
	 */
	public void initListAux() throws Exception{

		setListAux(new ArrayList());
	}


	/**
	 * Forwards the portal to the facade's findRemote; returns null when the type is neither local
	 * nor remote.
	 */
	public List<GmoodleMdlLog> findRemote(GmoodlePortal portal) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemote(portal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemote(portal);
		}
		return r;
	}

	/**
	 * The course id is passed as a primitive long, unlike the Long used by findRemoteByIdUser.
	 */
	public List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,long idCurso) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteByIdCourse(portal, idCurso);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteByIdCourse(portal, idCurso);
		}
		return r;
	}
	
	public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUsuario) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteByIdUser(portal, idUsuario);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteByIdUser(portal, idUsuario);
		}
		return r;
	}
	
	/**
	 * Filters by course and user together; both ids go to the facade unchanged.
	 */
	public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal,Long idCurso,Long idUsuario) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteByIdCourseAndIdUser(portal, idCurso, idUsuario);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteByIdCourseAndIdUser(portal, idCurso, idUsuario);
		}
		return r;
	}

	/**
	 * Looks up records by a system user id through the selected facade.
	 */
	public List<GmoodleMdlLog> findByUserSystem(Long idUserSis) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findByUserSystem(idUserSis);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findByUserSystem(idUserSis);
		}
		return r;
	}

	/**
	 * Runs a search with the given DTOP, which does not have to be this bean's own dtop.
	 */
	public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq); 
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);
		}
		return r;
	}
	/**
	 * Unlike most delegates, it builds the connection on demand when no factory exists yet. This
	 * only works if a request has already been set, for example after the boolean constructor
	 * followed by setRequest.
	 */
	public Long searchCount(GmoodleMdlLogDTOP pesq) throws Exception {
		if(getFabricaConexao() == null){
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
	 * The caller's Statement is handed straight to the facade, along with the operation code and
	 * filter, to count the rows available for import.
	 */
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
		}
		return r;
	}

	/**
	 * The paging values paginarX and paginarY are passed unchanged; their meaning is defined by
	 * the facade.
	 */
	public List<GmoodleMdlLog> findRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
		List<GmoodleMdlLog> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm, portal,operacao,filtroOperacao, paginarX, paginarY);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao, paginarX, paginarY);
		}
		return r;
	}

	/**
	 * Returns the facade's highest stored id for the given portal, or null when no facade type
	 * matches.
	 */
	public Long getMaxMdlId(Long idPortal) throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getMaxMdlId(idPortal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getMaxMdlId(idPortal);
		}
		return r;
	}

	/**
	 * Returns the facade's count of deleted rows, or 0 when the type matches neither branch.
	 */
	public int deleteByIdPortal(Long idPortal) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.deleteByIdPortal(idPortal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}

	/**
	 * Counts items of the given kind inserted relative to timebackup for the given portal.
	 */
	public Long getCountLastItemInsert(Date timebackup,Long idPortal,int item) throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getCountLastItemInsert(timebackup,idPortal,item);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getCountLastItemInsert(timebackup,idPortal,item);
		}
		return r;
	}

	/**
	 * Returns an untyped list of the same items counted by getCountLastItemInsert, using the
	 * paging values.
	 */
	public List getLastItemInsert(Date timebackup,Long idPortal,int item,Integer paginarX,Integer paginarY) throws Exception{
		List r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getLastItemInsert(timebackup,idPortal,item,paginarX,paginarY);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getLastItemInsert(timebackup,idPortal,item,paginarX,paginarY);
		}
		return r;
	}

	/**
	 * Creates the connection lazily like searchCount, then asks the facade for the user's first
	 * and last access as a Long array.
	 */
	public Long[] getFirstLastAccess(Long iduser) throws Exception {
		if(getFabricaConexao() == null){
			getConexao();
		}
		Long[] r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getFirstLastAccess(iduser); 
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getFirstLastAccess(iduser);
		}
		return r;
	}
	
	/**
	 * Batch form of getFirstLastAccess: the result map holds one array for each user id key.
	 */
	public Map<Long,Long[]> getFirstLastAccess(List idusers) throws Exception {
		if(getFabricaConexao() == null){
			getConexao();
		}
		Map<Long,Long[]> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getFirstLastAccess(idusers); 
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getFirstLastAccess(idusers);
		}
		return r;
	}
	
	/**
	 * Updates the action-edit flag of a single record by id; the return value is the facade's int
	 * result, or 0 when no branch runs.
	 */
	public int updateActionEdit(Long id,boolean actionEdit) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateActionEdit(id, actionEdit);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateActionEdit(id, actionEdit);
		}
		return r;
	}
	
	/**
	 * Batch form that passes the whole list to the facade in one call.
	 */
	public int updateActionEdit(List<GmoodleMdlLog> list) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateActionEdit(list);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateActionEdit(list);
		}
		return r;
	}
	
	/**
	 * Same as the list form, but the caller's JDBC Connection is passed through to the facade.
	 */
	public int updateActionEdit(Connection conn, List<GmoodleMdlLog> list) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateActionEdit(conn, list);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateActionEdit(conn, list);
		}
		return r;
	}

	/**
	 * Sets the access period date for a single record; the list and Connection overloads below do
	 * the same for several records.
	 */
	public int updatePeriodAccess(Long id,Date data) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updatePeriodAccess(id,data);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updatePeriodAccess(id,data);
		}
		return r;
	}
	
	public int updatePeriodAccess(List list) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updatePeriodAccess(list);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updatePeriodAccess(list);
		}
		return r;
	}
	
	public int updatePeriodAccess(Connection conn, List list) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updatePeriodAccess(conn, list);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updatePeriodAccess(conn, list);
		}
		return r;
	}

	/**
	 * Returns an untyped list from the facade's time-access-action search for the given filter.
	 */
	public List searchTimeAccessAction(GmoodleMdlLogDTOP pesq) throws Exception {
		List r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchTimeAccessAction(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchTimeAccessAction(pesq);
		}
		return r;
	}

	/**
	 * Single-value form returning a Long; the overload below adds an item selector and returns a
	 * list.
	 */
	public Long searchTimeAccess(GmoodleMdlLogDTOP pesq) throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchTimeAccess(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchTimeAccess(pesq);
		}
		return r;
	}

	public List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item) throws Exception {
		List r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchTimeAccess(pesq,item);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchTimeAccess(pesq,item);
		}
		return r;
	}
	
	/**
	 * Passes maxTime and the guest flag to the facade, which recomputes access time for the given
	 * list.
	 */
	public int updateTimeAccess(List list,Long maxTime,boolean notComputeTimeAccessFromGuest) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateTimeAccess(list,maxTime,notComputeTimeAccessFromGuest);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateTimeAccess(list,maxTime,notComputeTimeAccessFromGuest);
		}
		return r;
	}
	
	/**
	 * Connection-taking variant of updateTimeAccess, for use inside a caller-managed JDBC
	 * connection.
	 */
	public int updateTimeAccess(Connection conn, List list,Long maxTime,boolean notComputeTimeAccessFromGuest) throws Exception {
		int r = 0;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.updateTimeAccess(conn,list,maxTime,notComputeTimeAccessFromGuest);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.updateTimeAccess(conn,list,maxTime,notComputeTimeAccessFromGuest);
		}
		return r;
	}
	
	/**
	 * Uses the same lazy connection setup as searchCount before delegating to searchTime.
	 */
	public List searchTime(GmoodleMdlLogDTOP pesq) throws Exception{
		if(getFabricaConexao() == null){
			getConexao();
		}
		List r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchTime(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchTime(pesq);
		}
		return r;
	}
	
	/**
	 * Gives the page an empty record, so bindings against dto have a target before any selection
	 * is made.
	 */
	@Override
	public void initDto(){
		setDto(new GmoodleMdlLog());
	}

	/**
	 * Creates a fresh filter tied to the current session id; getRequest must be non-null here.
	 */
	@Override
	public void initDtop() {
		setDtop(new GmoodleMdlLogDTOP());
		getDtop().setEntity(JSFEntity.getSessionId(getRequest()));		
	}

	public List<GmoodleMdlLog> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlLog> list) {
		this.list = list;
	}

	public GmoodleMdlLog getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlLog dto) {
		this.dto = dto;
	}

	public Map<String,Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String,Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	public List<GmoodleMdlLog> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlLog> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlLogDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlLogDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
}
