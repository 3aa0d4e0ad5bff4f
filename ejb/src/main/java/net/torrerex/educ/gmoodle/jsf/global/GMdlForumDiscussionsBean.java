/*
 * Serves a JSF page for forum discussion records by forwarding data calls to a discussions EJB
 * facade chosen at construction. The constructors set the request, a blank discussion entity and a
 * filter carrying the session id, then getConexao configures a connection factory from the session
 * and resolves the local or remote facade by JNDI name. Every delegating method re-reads the
 * factory's type and calls the matching facade, falling back to null or 0 when neither type
 * applies. Checkbox selections, keyed by record id, are resolved against the loaded list into the
 * single dto or into listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumDiscussionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlForumDiscussionsBean extends TorrerexJsfBeanChaveNumeroAdapter {

	private GmoodleMdlForumDiscussions dto;
	private GmoodleMdlForumDiscussionsDTOP dtop;
	/**
	 * Source for setDto(Long) and the checkbox helpers; stays null until initList or setList runs.
	 */
	private List<GmoodleMdlForumDiscussions> list;
	/**
	 * Receives the checked records found in list, in the order the ids were selected.
	 */
	private List<GmoodleMdlForumDiscussions> listAux;
	
	/**
	 * Exactly one of these two is looked up, according to the connection type; the other remains
	 * null.
	 */
	private GmoodleMdlForumDiscussionsFacadeRemote remoteBeans;
	private GmoodleMdlForumDiscussionsFacadeLocal localBeans;
	
	private HttpServletRequest request;
	private Map<String, Boolean> mitemCadastrado; // repositorio para view jsp
	
 
    public GMdlForumDiscussionsBean() throws Exception {
    	// Order matters here: initDtop and getConexao both read from the request stored on this
    	// line.
    	setRequest(HttpRequest.getRequest());
    	initDto();
    	initDtop();
    	getConexao();        
    }
    
    public GMdlForumDiscussionsBean(HttpServletRequest request) throws Exception {
    	setRequest(request);
    	initDto();
    	initDtop();
    	getConexao();  
    }
    
    /**
     * Builds an empty shell with no request, entity, filter or facade; callers that use it must
     * set the request and call getConexao before delegating.
     */
    public GMdlForumDiscussionsBean(boolean vazio) throws Exception {
    	
    }
       
    public void initList() throws Exception{
    	// No branch runs for other connection types, which leaves list as it was.
    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
    			setList(localBeans.findAll());
    	else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
    			setList(remoteBeans.findAll());
    }

    public void getConexao() throws Exception{
        // Session stored under _TORREREX_SESSAO; when it is absent, the new FabricaConexao keeps the
        // settings it was created with.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
    	setFabricaConexao(new FabricaConexao());
		
		if(sessao != null){
			if(sessao.getConexaoPadrao() != null){
				// The session's connection code replaces the factory type only when it is
				// non-zero.
				if(sessao.getConexaoPadrao().getConexao() != 0){
					getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());									
				}
				
				// Connection properties are copied only when the session supplies them.
				if(sessao.getConexaoPadrao().getConf() != null){
					getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}
			}
		}
		
		getFabricaConexao().getConexao();
		
		// Branching happens after the factory's getConexao call, so the JNDI lookup uses the
		// factory's final type.
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (GmoodleMdlForumDiscussionsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (GmoodleMdlForumDiscussionsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumDiscussionsFacadeRemote");
		}
    }
    
    /**
	 * Selecionar com checkbox
	 */
    public void selectAllCheckBox(){
		for(int i=0; i < list.size(); i++){
			GmoodleMdlForumDiscussions s = list.get(i);
			// Each id is marked true; because the flag is set per item, an empty list never
			// changes it.
			getItemCheckBox().put(s.getId() , true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	public void unselectAllCheckBox(){
		for(int i=0; i < list.size(); i++){
			GmoodleMdlForumDiscussions s = list.get(i);
			// Mirror of selectAllCheckBox: every id is marked false and the flag cleared only if
			// the list has items.
			getItemCheckBox().put(s.getId() , false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			// Later selected ids are ignored; a null or empty selection leaves dto unchanged.
			setDto( new Long(list.get(0).toString()));
		}
	}

	/**
	 * Stops at the first record whose id equals the given one; for list ids [4, 8] and id 5
	 * nothing matches and dto keeps its previous record.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < getList().size(); i++) {
			GmoodleMdlForumDiscussions v = getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}
	
	public void setListAuxByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();

		setListAux(new ArrayList());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				// Reuses dto as a scratch slot, so after the loop dto holds the last selected
				// record that was found.
				setDto(idSel);
				// The id comparison filters out misses: with list ids [4, 8] and selection [8, 5],
				// id 5 leaves dto at record 8, which fails the check, so listAux holds only record
				// 8.
				if (getDto() != null && idSel.equals(getDto().getId())) {
					getListAux().add(getDto());
				}
			}
		}
	}
	
	public void initListAux() throws Exception{
		setListAux(new ArrayList());
	}
	
	/**
	 * START import remoto
	 */
	public Long getMaxMdlId(Long idPortal) throws Exception{
		// Null when neither facade branch applies; the count and find methods below behave the
		// same way.
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getMaxMdlId(idPortal);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getMaxMdlId(idPortal);
		}
		return r;
	}
	
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
		}
		return r;
	}

	/**
	 * Passes the caller's Statement, operation code, filter and the two paging values straight
	 * through to the facade.
	 */
	public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm,
			GmoodlePortal portal, int operacao, Long filtroOperacao,
			Integer paginarX, Integer paginarY) throws Exception {
		List<GmoodleMdlForumDiscussions> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findRemoteForImport(stm, portal, operacao,
					filtroOperacao, paginarX, paginarY);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
		}
		return r;
	}

	/**
	 * Fetches specific records named by id rather than by operation and paging.
	 */
	public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, List idItemImportList) throws Exception{
		List<GmoodleMdlForumDiscussions> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm, portal, idItemImportList);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findRemoteForImport(stm, portal, idItemImportList);
		}
		return r;
	}


    public int deleteByIdPortal(Long idPortal) throws Exception {
		// Returns 0 when no facade branch is taken.
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.deleteByIdPortal(idPortal);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.deleteByIdPortal(idPortal);
		}
		return r;
	}
    
    public Long getLastTimemodified(Long idPortal) throws Exception {
		Long r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.getLastTimemodified(idPortal);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.getLastTimemodified(idPortal);
		}
		return r;
	}
    
	/* END import remoto */
    
    /*START AUX*/
    @Override
    public void initDto() {
        setDto(new GmoodleMdlForumDiscussions());
    }
    
    @Override
    public void initDtop() {
    	setDtop(new GmoodleMdlForumDiscussionsDTOP());
    	// Needs getRequest to be set, since the filter's entity comes from the request's session
    	// id.
    	this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
	public List<GmoodleMdlForumDiscussions> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlForumDiscussions> list) {
		this.list = list;
	}

	public GmoodleMdlForumDiscussions getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlForumDiscussions dto) {
		this.dto = dto;
	}

	public Map<String, Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	public List<GmoodleMdlForumDiscussions> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlForumDiscussions> listAux) {
		this.listAux = listAux;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public GmoodleMdlForumDiscussionsDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlForumDiscussionsDTOP dtop) {
		this.dtop = dtop;
	}

	
}
