/*
 * Backs a page over GmoodleMdlGroups records. Construction stores the HTTP request, creates an
 * empty record and a search filter tagged from that request, then reads the connection type from
 * the session and looks up either the local or the remote facade through JNDI. Every data method
 * then branches on that type and forwards to the one facade that was looked up. A type matching
 * neither leaves both facades null, and those methods then do nothing or return null or 0. Search
 * results fill list, and checkbox selections are resolved against list into dto or listAux, so
 * list must be loaded before the selection methods run.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlGroupsBean extends TorrerexJsfBeanChaveNumeroAdapter {
   
	
	/**
	 * Record currently picked; setDto(Long) replaces it only when an id matches, so otherwise it
	 * keeps its previous value.
	 */
	private GmoodleMdlGroups dto;
	private GmoodleMdlGroupsDTOP dtop;
	/**
	 * Rows the selection methods scan; filled by initList, pesquisar or pesquisaSimples, and it
	 * must be non-null before the checkbox and setDto(Long) methods run.
	 */
	private List<GmoodleMdlGroups> list;
	/**
	 * Records matching the checked ids, rebuilt from scratch by setListAuxByItemCheckBoxSelected.
	 */
	private List<GmoodleMdlGroups> listAux;
	/**
	 * getConexao sets at most one of these two facades, chosen by the factory's type; the other
	 * stays null.
	 */
	private GmoodleMdlGroupsFacadeRemote remoteBeans;
	private GmoodleMdlGroupsFacadeLocal localBeans;
	private HttpServletRequest request;

    private Map<String, Boolean> mapSyncronized;

    /**
     * Order matters: initDtop reads the request for the filter's entity and getConexao reads the
     * session from it, so the request is stored first.
     */
    public GMdlGroupsBean(HttpServletRequest request) throws Exception {
    	setRequest(request);
    	initDto();
    	initDtop();
    	getConexao();
    }
    
	public GMdlGroupsBean() throws Exception {
    	// Takes the request from HttpRequest instead of a parameter, then runs the same steps as
    	// the other constructor.
    	setRequest(HttpRequest.getRequest());
    	initDto();
    	initDtop();
    	getConexao();
    }
    
    /**
     * Sets nothing, leaving request, dto, dtop and both facades null, so a caller must set a
     * request, then call initDto, initDtop and getConexao before searching.
     */
    public GMdlGroupsBean(boolean vazio) throws Exception { 
    }
   
    /**
     * Leaves list as it was when the type is neither local nor remote.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
        	setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    public void getConexao() throws Exception {
        // With no session attribute, or no default connection on it, the factory keeps the type
        // and properties its own constructor gives.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            // A value of 0 is not copied, so the factory's own type stays in force.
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
        	localBeans = (GmoodleMdlGroupsFacadeLocal)
			getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-gmoodle-ejb/",
					"GmoodleMdlGroupsFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal"
					);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        	// Same module and bean name as the local lookup; only the interface name differs.
        	remoteBeans = (GmoodleMdlGroupsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote");
        }
    }

    
    /**
     * Marks every row of list as checked by id. The select-all flag is set inside the loop, so
     * with an empty list it stays as it was; list must not be null.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
        	GmoodleMdlGroups s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Mirror of selectAllCheckBox with false; an empty list again leaves the flag untouched.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
        	GmoodleMdlGroups s = list.get(i);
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
        	// The key is parsed from its text, so each selected key must be a decimal number
        	// string or parsing throws.
        	setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear scan of list for the first row with this id; when none matches, dto is not changed.
     * The id, list and each row's id must be non-null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
        	GmoodleMdlGroups v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        // Replaced before the null check, so listAux is emptied even when nothing is selected.
        setListAux(new ArrayList<GmoodleMdlGroups>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
            	Long idSel = new Long(list.get(i).toString());
            	setDto(idSel);
            	// The id check filters out ids missing from list, where setDto(Long) leaves the
            	// previous dto in place. For example, ids [3, 9] with only 3 in list: 3 is added,
            	// 9 leaves dto at row 3, and 9 ≠ 3 skips it, giving [3]. dto ends as the last
            	// matched row.
            	if (getDto() != null && idSel.equals(getDto().getId())) {
            		getListAux().add(getDto());
            	}
            }
        }
    }

    public void initListAux() throws Exception {
    	setListAux(new ArrayList<GmoodleMdlGroups>());
    }

    /**
     * Returns null when the type is neither local nor remote.
     */
    public List<GmoodleMdlGroups> findAll() throws Exception {
        List<GmoodleMdlGroups> r = null;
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
	 * The Statement, portal and operation filter go to the facade unchanged; this bean does no
	 * query work itself.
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
	 * Same forwarding as the count method, adding paginarX and paginarY as given.
	 */
	public List<GmoodleMdlGroups> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX,
			Integer paginarY) throws Exception{
        List<GmoodleMdlGroups> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
        return r;	
	}

	
	/**
	 * Overload that forwards a raw list in place of the operation and paging values.
	 */
	public List<GmoodleMdlGroups> findRemoteForImport(Statement stm,GmoodlePortal portal, List list) throws Exception{
        List<GmoodleMdlGroups> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal, list);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal, list);
        }
        return r;	
	}

	public List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq) throws Exception {
        List<GmoodleMdlGroups> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Returns 0 when no facade matches the type, otherwise the count the facade returns.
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
    
    public Long getLastTimemodified(Long idPortal) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getLastTimemodified(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getLastTimemodified(idPortal);
        }
        return r;
    }
    
    @Override
    public String pesquisar() throws Exception {
    	// Replaces list with the results for the current dtop, dropping earlier rows; the return
    	// value is always null.
    	setList(search(getDtop()));
    	return null;
    }
    
    public String pesquisaSimples() throws Exception {
    	// The flag is set on the shared dtop and never cleared here, so later pesquisar calls also
    	// carry it.
    	getDtop().setSampleSearch(true);
    	setList(search(getDtop()));
    	return null;
    }

    @Override
    public void initDto() {
    	// Called by both request constructors, so dto is non-null after them.
    	setDto(new GmoodleMdlGroups());
    }
    
    @Override
    public void initDtop() {
    	setDtop(new GmoodleMdlGroupsDTOP());
    	// Tags the filter with the value JSFEntity takes from the request, so the request must
    	// already be set.
    	getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

	public List<GmoodleMdlGroups> getList() {
		return list;
	}

	public void setList(List<GmoodleMdlGroups> list) {
		this.list = list;
	}

	public GmoodleMdlGroups getDto() {
		return dto;
	}

	public void setDto(GmoodleMdlGroups dto) {
		this.dto = dto;
	}



	public Map<String, Boolean> getMapSyncronized() {
		return mapSyncronized;
	}

	public void setMapSyncronized(Map<String, Boolean> mitemCadastrado) {
		this.mapSyncronized = mitemCadastrado;
	}

	public List<GmoodleMdlGroups> getListAux() {
		return listAux;
	}

	public void setListAux(List<GmoodleMdlGroups> listAux) {
		this.listAux = listAux;
	}

	public GmoodleMdlGroupsDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleMdlGroupsDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
}
