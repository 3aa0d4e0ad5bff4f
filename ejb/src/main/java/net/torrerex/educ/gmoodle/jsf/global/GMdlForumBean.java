/*
 * Backs a JSF page for forum records and forwards every data call to a forum EJB facade.
 * Construction stores the HTTP request, creates an empty entity and a filter object tagged with
 * the session id, then getConexao reads the connection settings from the session and looks up
 * either the local or the remote facade through JNDI. Each query, count, delete and timestamp
 * method branches on that same connection type to reach whichever facade was looked up. The list
 * loaded by initList is what the checkbox helpers search when they map selected ids back onto dto
 * and listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlForumBean extends TorrerexJsfBeanChaveNumeroAdapter {

	private GmoodleMdlForum dto;
	private GmoodleMdlForumDTOP dtop;
	/**
	 * Filled by initList with every record from the facade; setDto(Long) and the checkbox helpers
	 * search only this list.
	 */
	private List<GmoodleMdlForum> list;
	/**
	 * Holds the records whose ids are checked, rebuilt from scratch by
	 * setListAuxByItemCheckBoxSelected.
	 */
	private List<GmoodleMdlForum> listAux;
	
	/**
	 * getConexao assigns only the facade matching the connection type, so the other one stays
	 * null.
	 */
	private GmoodleMdlForumFacadeRemote remoteBeans;
	private GmoodleMdlForumFacadeLocal localBeans;
	
	private HttpServletRequest request;
	private Map<String, Boolean> mitemCadastrado; // repositorio para view jsp
	
 
    public GMdlForumBean() throws Exception {
    	// The request has to be stored first, since initDtop reads the session id from it and
    	// getConexao reads the session through it.
    	setRequest(HttpRequest.getRequest());
    	initDto();
    	initDtop();
    	getConexao();        
    }
    
    public GMdlForumBean(HttpServletRequest request) throws Exception {
    	setRequest(request);
    	initDto();
    	initDtop();
    	getConexao();  
    }
    
    /**
     * Leaves request, dto, dtop and both facades null, so getConexao has to run with a request
     * before any delegating method can reach a facade.
     */
    public GMdlForumBean(boolean vazio) throws Exception {
    	
    }
       
    public void initList() throws Exception{
    	// When the type is neither local nor remote, list keeps its previous value.
    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
    			setList(localBeans.findAll());
    	else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
    			setList(remoteBeans.findAll());
    }

    public void getConexao() throws Exception{
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
    	// A fresh factory is built on every call, so settings from an earlier call are dropped.
    	setFabricaConexao(new FabricaConexao());
		
		if(sessao != null){
			if(sessao.getConexaoPadrao() != null){
				// A zero connection code counts as unset and keeps the factory's own type.
				if(sessao.getConexaoPadrao().getConexao() != 0){
					getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());									
				}
				
				if(sessao.getConexaoPadrao().getConf() != null){
					getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
				}
			}
		}
		
		getFabricaConexao().getConexao();
		
		// The type is read after the factory's getConexao call, so the lookup follows whatever
		// type the factory ends up with.
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (GmoodleMdlForumFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (GmoodleMdlForumFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumFacadeRemote");
		}
    }
    
    /**
	 * Selecionar com checkbox
	 */
    public void selectAllCheckBox(){
		for(int i=0; i < list.size(); i++){
			GmoodleMdlForum s = list.get(i);
			// Checked state is keyed by record id; the select-all flag is set inside the loop, so
			// an empty list leaves it unchanged.
			getItemCheckBox().put(s.getId() , true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	public void unselectAllCheckBox(){
		for(int i=0; i < list.size(); i++){
			GmoodleMdlForum s = list.get(i);
			getItemCheckBox().put(s.getId() , false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			// Only the first selected id is used, converted through toString so any element whose
			// text is a number works.
			setDto( new Long(list.get(0).toString()));
		}
	}

	/**
	 * Linear scan where the first match wins: with list ids [3, 7] and id 7 the second record
	 * becomes dto; with id 9 dto keeps its old value.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < getList().size(); i++) {
			GmoodleMdlForum v = getList().get(i);
			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}
	
	public void setListAuxByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();

		// listAux is reset even when nothing is selected, so a null selection yields an empty
		// list.
		setListAux(new ArrayList());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Long idSel = new Long(list.get(i).toString());
				setDto(idSel);
				// setDto leaves dto untouched on a miss, so this check keeps a stale dto out:
				// selecting [7, 9] over list ids [3, 7] adds only record 7, and dto ends as record
				// 7.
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
		// Returns null when the connection type is neither local nor remote, as the lookups below
		// do too.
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
	 * Paged variant: paginarX and paginarY go unchanged to the facade along with the caller's
	 * Statement.
	 */
	public List<GmoodleMdlForum> findRemoteForImport(Statement stm,
			GmoodlePortal portal, int operacao, Long filtroOperacao,
			Integer paginarX, Integer paginarY) throws Exception {
		List<GmoodleMdlForum> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			r = localBeans.findRemoteForImport(stm, portal, operacao,
					filtroOperacao, paginarX, paginarY);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
		}
		return r;
	}

	/**
	 * Selects records by an explicit list of ids instead of by operation and page.
	 */
	public List<GmoodleMdlForum> findRemoteForImport(Statement stm, GmoodlePortal portal, List idItemImportList) throws Exception{
		List<GmoodleMdlForum> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findRemoteForImport(stm, portal, idItemImportList);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			r = remoteBeans.findRemoteForImport(stm, portal, idItemImportList);
		}
		return r;
	}


    public int deleteByIdPortal(Long idPortal) throws Exception {
		// Stays 0 when no facade branch matches.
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
        setDto(new GmoodleMdlForum());
    }
    
    @Override
    public void initDtop() {
    	setDtop(new GmoodleMdlForumDTOP());
    	// Tags the filter with the current session id, so getRequest must already return the
    	// request.
    	this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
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

	public Map<String, Boolean> getMitemCadastrado() {
		return mitemCadastrado;
	}

	public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
		this.mitemCadastrado = mitemCadastrado;
	}

	public List<GmoodleMdlForum> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlForum> listAux) {
		this.listAux = listAux;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public GmoodleMdlForumDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlForumDTOP dtop) {
		this.dtop = dtop;
	}

	
}
