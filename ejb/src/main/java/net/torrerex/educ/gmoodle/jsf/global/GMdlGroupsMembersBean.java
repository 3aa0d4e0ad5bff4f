/*
 * Backs a page over GmoodleMdlGroupsMembers records in the same way as the groups bean. The
 * constructors store the request, build an empty record and a filter tagged from the request, then
 * pick a connection type from the session and look up the matching local or remote facade through
 * JNDI. Each query, count or delete method checks that type again and calls the facade that was
 * found. If the type matches neither, no facade is set and those methods return null or 0. Results
 * land in list, which the checkbox methods use to turn checked ids into dto or listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsMembersFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlGroupsMembersBean extends TorrerexJsfBeanChaveNumeroAdapter {
   
	
	/**
	 * Current record; kept as is when a requested id is not found in list.
	 */
	private GmoodleMdlGroupsMembers dto;
	private GmoodleMdlGroupsMembersDTOP dtop;
	/**
	 * Rows used for selection and id lookup; must be loaded before the checkbox methods or
	 * setDto(Long) are called.
	 */
	private List<GmoodleMdlGroupsMembers> list;
	private List<GmoodleMdlGroupsMembers> listAux;
	/**
	 * Exactly one of these is assigned when the type is local or remote, and neither otherwise.
	 */
	private GmoodleMdlGroupsMembersFacadeRemote remoteBeans;
	private GmoodleMdlGroupsMembersFacadeLocal localBeans;
	private HttpServletRequest request;

    private Map<String, Boolean> mapSyncronized;

    /**
     * The request goes in first because initDtop and getConexao both read it.
     */
    public GMdlGroupsMembersBean(HttpServletRequest request) throws Exception {
    	setRequest(request);
    	initDto();
    	initDtop();
    	getConexao();
    }
    
	public GMdlGroupsMembersBean() throws Exception {
    	setRequest(HttpRequest.getRequest());
    	initDto();
    	initDtop();
    	getConexao();
    }
    
    /**
     * Builds a bare instance with no request, filter or facade; getConexao needs a request set
     * beforehand.
     */
    public GMdlGroupsMembersBean(boolean vazio) throws Exception { 
    }
   
    /**
     * Does nothing when the type matches neither facade, so list keeps its old value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        	setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    public void getConexao() throws Exception {
        // The factory is rebuilt on each call, so calling getConexao again discards the earlier
        // type and properties.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            // Only a nonzero connection value overrides the factory's type, and only non-null
            // configuration replaces its properties.
            if (sessao.getConexaoPadrao().getConexao() != 0) {
            	getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
            	getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        // tipo 10 usa a fachada local, tipo 11 a remota
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        	localBeans = (GmoodleMdlGroupsMembersFacadeLocal)
			getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-gmoodle-ejb/",
					"GmoodleMdlGroupsMembersFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal"
					);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        	remoteBeans = (GmoodleMdlGroupsMembersFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsMembersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsMembersFacadeRemote");
        }
    }

    
    /**
     * Checks every id in list; with an empty list the loop body never runs, so the select-all flag
     * is not touched.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
        	GmoodleMdlGroupsMembers s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Unchecks every id in list; it needs a non-null list, as its mirror does.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
        	GmoodleMdlGroupsMembers s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Only the first selected id is used; with none selected the dto is kept.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
        	// The key's text becomes a Long, so it must be a decimal number string.
        	setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Stops at the first row whose id matches; with no match, dto keeps whatever it held.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
        	GmoodleMdlGroupsMembers v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        // listAux is reset before anything else, so a null selection still yields an empty list.
        setListAux(new ArrayList<GmoodleMdlGroupsMembers>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
            	Long idSel = new Long(list.get(i).toString());
            	setDto(idSel);
            	// Because setDto(Long) keeps the old record on a miss, the id comparison keeps
            	// stale rows out. For example, with ids [5, 7] and only 7 present: 5 leaves dto
            	// unchanged and is skipped unless dto already had id 5, then 7 is matched and
            	// added.
            	if (getDto() != null && idSel.equals(getDto().getId())) {
            		getListAux().add(getDto());
            	}
            }
        }
    }

    public void initListAux() throws Exception {
    	setListAux(new ArrayList<GmoodleMdlGroupsMembers>());
    }

    /**
     * Null comes back when the type is neither local nor remote.
     */
    public List<GmoodleMdlGroupsMembers> findAll() throws Exception {
        List<GmoodleMdlGroupsMembers> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }
    
    public Long getMaxMdlId(Long idPortal) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getMaxMdlId(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getMaxMdlId(idPortal);
        }
        return r;
	}
	/**
	 * A pass-through: the caller's Statement and portal reach the facade untouched, and null
	 * returns when no facade applies.
	 */
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception{
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
        }
        return r;
	} 
	
	/**
	 * Forwards the paging values paginarX and paginarY without checking them.
	 */
	public List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX,
			Integer paginarY) throws Exception{
        List<GmoodleMdlGroupsMembers> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
        return r;	
	}

	public List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
        List<GmoodleMdlGroupsMembers> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Yields 0 when neither facade applies; otherwise the facade's own result.
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
    }
    
    @Override
    public String pesquisar() throws Exception {
    	// Overwrites list with the search results for dtop and always returns null.
    	setList(search(getDtop()));
    	return null;
    }
    
    public String pesquisaSimples() throws Exception {
    	// Runs the same search as pesquisar with the filter left exactly as it is.
    	setList(search(getDtop()));
    	return null;
    }

    @Override
    public void initDto() {
    	setDto(new GmoodleMdlGroupsMembers());
    }
    
    @Override
    public void initDtop() {
    	setDtop(new GmoodleMdlGroupsMembersDTOP());
    	// Requires the request, since the entity tag is read from it.
    	getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

	public List<GmoodleMdlGroupsMembers> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlGroupsMembers> list) {
		this.list = list;
	}

	public GmoodleMdlGroupsMembers getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlGroupsMembers dto) {
		this.dto = dto;
	}



	public Map<String, Boolean> getMapSyncronized() {
		return mapSyncronized;
	}

	public void setMapSyncronized(Map<String, Boolean> mitemCadastrado) {
		this.mapSyncronized = mitemCadastrado;
	}

	public List<GmoodleMdlGroupsMembers> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlGroupsMembers> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlGroupsMembersDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlGroupsMembersDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
