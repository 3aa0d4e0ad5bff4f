/*
 * Serves a JSF screen over course-section records. A constructor stores the request, prepares a
 * blank entity and a parameter object stamped with the session id, then getConexao looks up the
 * local or remote facade. The choice comes from the connection settings kept in the session. From
 * then on, each data method delegates to that facade according to the factory type. The records
 * loaded into list are the source for the checkbox helpers, which fill the inherited id-to-flag
 * map. They are also the source for the selection helpers, which set dto or build listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseSectionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlCourseSectionsBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private GmoodleMdlCourseSections dto;
    // dtop-->(dto param)
    private GmoodleMdlCourseSectionsDTOP dtop;
    /**
     * Loaded by initList. The select, unselect and setDto(Long) methods use it without checking
     * for null, so it must be loaded before they run.
     */
    private List<GmoodleMdlCourseSections> list;
    /**
     * Holds the checked records; setListAuxByItemCheckBoxSelected and initListAux replace it with
     * a new list.
     */
    private List<GmoodleMdlCourseSections> listAux;
    /**
     * Only the facade matching the factory type is assigned in getConexao, so one of remoteBeans
     * and localBeans is left null.
     */
    private GmoodleMdlCourseSectionsFacadeRemote remoteBeans;
    private GmoodleMdlCourseSectionsFacadeLocal localBeans;
    private HttpServletRequest request;
    private Map<String, Boolean> mitemCadastrado;

    /**
     * The request is stored first because initDtop takes the session id from it and getConexao
     * reads the session from it.
     */
    public GMdlCourseSectionsBean() throws Exception {
	setRequest(HttpRequest.getRequest());
	initDto();
    initDtop();
	getConexao();
    }

    /**
     * Same steps as the no-argument constructor, using the request passed in.
     */
    public GMdlCourseSectionsBean(HttpServletRequest request) throws Exception {
	setRequest(request);
	initDto();
    initDtop();
	getConexao();

    }

    /**
     * Leaves every field unset. The request and connection must be set up by calling setRequest
     * and getConexao before anything that reaches a facade.
     */
    public GMdlCourseSectionsBean(boolean vazio) throws Exception {
    }

    /**
     * With a factory type other than local or remote, list is left untouched.
     */
    public void initList() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    setList(localBeans.findAll());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    setList(remoteBeans.findAll());
	}
    }

    public void getConexao() throws Exception {
	// If this attribute is absent, the factory keeps its default type and properties.
	Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
	setFabricaConexao(new FabricaConexao());
	if (sessao != null) {
	    if (sessao.getConexaoPadrao() != null) {
		// A connection value of 0 counts as not chosen, leaving the factory's default type in
		// place.
		if (sessao.getConexaoPadrao().getConexao() != 0) {
		    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
		}
		if (sessao.getConexaoPadrao().getConf() != null) {
		    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		}
	    }
	}
	// Runs after type and properties are applied and before the lookup, which depends on the type.
	getFabricaConexao().getConexao();
	// tipo 10: local EJB interface, tipo 11: remote EJB interface
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans = (GmoodleMdlCourseSectionsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),
		    getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseSectionsFacade",
		    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal");
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans = (GmoodleMdlCourseSectionsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),
		    getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseSectionsFacade",
		    "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseSectionsFacadeRemote");
	}
    }

    public void selectAllCheckBox() {
	for (int i = 0; i < list.size(); i++) {
	    GmoodleMdlCourseSections s = list.get(i);
	    getItemCheckBox().put(s.getId(), true);
	    // Because the flag is set within the loop, an empty list leaves it as it was.
	    setCtrSelectAllCheckBox(true);
	}
    }

    public void unselectAllCheckBox() {
	for (int i = 0; i < list.size(); i++) {
	    GmoodleMdlCourseSections s = list.get(i);
	    getItemCheckBox().put(s.getId(), false);
	    setCtrSelectAllCheckBox(false);
	}
    }

    /**
     * Takes only the first selected id. An empty selection leaves the dto
     * unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
	List list = getIdItemCheckBoxSelected();
	if (list != null && !list.isEmpty()) {
	    // Converts the element through its string form; non-numeric text throws
	    // NumberFormatException.
	    setDto(new Long(list.get(0).toString()));
	}
    }

    /**
     * Walks list and stops at the first record whose id matches, making it the dto. If nothing
     * matches, dto is unchanged: with ids 2 and 6 in list, asking for 3 keeps the old dto.
     */
    public void setDto(Long id) {
	for (int i = 0; i < getList().size(); i++) {
	    GmoodleMdlCourseSections v = getList().get(i);
	    if (v.getId().longValue() == id.longValue()) {
		setDto(v);
		break;
	    }
	}
    }

    /**
     * Each pass replaces dto, which ends as the last selected item. An id absent from list is
     * left out. A null selection leaves listAux empty.
     */
    public void setListAuxByItemCheckBoxSelected() {
	List list = getIdItemCheckBoxSelected();
	setListAux(new ArrayList<GmoodleMdlCourseSections>());
	if (list != null) {
	    for (int i = 0; i < list.size(); i++) {
		Long idSel = new Long(list.get(i).toString());
		setDto(idSel);
		// Comparing ids guards against setDto(Long) leaving the previous record when no match is
		// found. With selection [2, 3] and only 2 in list, record 2 is added a single time.
		if (getDto() != null && idSel.equals(getDto().getId())) {
			getListAux().add(getDto());
		}
	    }
	}
    }

    public void initListAux() throws Exception {
	setListAux(new ArrayList<GmoodleMdlCourseSections>());
    }

    /**
     * Gives null if the factory type matches neither facade; idPortal goes to the facade
     * unchanged.
     */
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
     * Forwards all four arguments untouched; a factory type matching neither facade yields null.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao)
	    throws Exception {
	Long r = null;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    r = localBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    r = remoteBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	}
	return r;

    }

    /**
     * paginarX and paginarY pass straight to the facade without validation.
     */
    public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,
	    Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
	List<GmoodleMdlCourseSections> r = null;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	}
	return r;

    }

    /**
     * Variant taking a list from the caller instead of operation filters and paging. It yields
     * null if no facade type matched.
     */
    public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, List list)
	    throws Exception {
	List<GmoodleMdlCourseSections> r = null;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    r = localBeans.findRemoteForImport(stm, portal, list);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    r = remoteBeans.findRemoteForImport(stm, portal, list);
	}
	return r;

    }

    /**
     * Reports false whenever the factory type is neither local nor remote.
     */
    public boolean existByPortal(Long idPortal) throws Exception {
    	boolean r = false;
    	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
    	    r = localBeans.existByPortal(idPortal);
    	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
    	    r = remoteBeans.existByPortal(idPortal);
    	}
    	return r;

        }
    

    /**
     * When the factory type matches neither facade, nothing happens and no error is raised.
     */
    public void updateForImport(GmoodleMdlCourseSections o) throws Exception {
    	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
    	    localBeans.updateForImport(o);
    	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
    	    remoteBeans.updateForImport(o);
    	}
        }
	
    /**
     * Returns 0 when no facade type matched; otherwise it returns the facade's result.
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
    	int r=0;
    	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
    	    r = localBeans.deleteByIdPortal(idPortal);
    	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
    	    r = remoteBeans.deleteByIdPortal(idPortal);
    	}
    	return r;

        }
    

    @Override
    public void initDto() {
	setDto(new GmoodleMdlCourseSections());

    }

    @Override
    public void initDtop() {
    	setDtop(new GmoodleMdlCourseSectionsDTOP());
    	// Depends on request having been set, which both setup constructors do first.
    	getDtop().setEntity(JSFEntity.getSessionId(getRequest()));

    }

    public List<GmoodleMdlCourseSections> getList() {
	return list;
    }

    public void setList(List<GmoodleMdlCourseSections> list) {
	this.list = list;
    }

    public GmoodleMdlCourseSections getDto() {
	return dto;
    }

    public void setDto(GmoodleMdlCourseSections dto) {
	this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
	return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
	this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlCourseSections> getListAux() {
	return listAux;
    }

    public void setListAux(List<GmoodleMdlCourseSections> listAux) {
	this.listAux = listAux;
    }

   
    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
    public GmoodleMdlCourseSectionsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseSectionsDTOP dtop) {
        this.dtop = dtop;
    }

}
