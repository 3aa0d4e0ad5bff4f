/*
 * Backs a JSF screen for course-module records. The constructors store the HTTP request, create an
 * empty entity and a parameter object tagged with the session id, then call getConexao. getConexao
 * reads the session's connection settings and looks up either the local or the remote facade
 * through JNDI. Each data method then forwards to whichever facade was found, branching on the
 * factory type. The loaded records sit in list; the checkbox helpers write the inherited
 * id-to-flag map from list, and the selection helpers copy chosen records into dto or listAux.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseModulesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlCourseModulesBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private GmoodleMdlCourseModules dto;
    //dtop-->(dto param)
    private GmoodleMdlCourseModulesDTOP dtop;
    /**
     * Filled by initList. selectAllCheckBox, unselectAllCheckBox and setDto(Long) read it without
     * a null check, so initList must have run first.
     */
    private List<GmoodleMdlCourseModules> list;
    /**
     * Records picked through the checkboxes; rebuilt as a new list by
     * setListAuxByItemCheckBoxSelected and initListAux.
     */
    private List<GmoodleMdlCourseModules> listAux;
    /**
     * getConexao sets at most one of remoteBeans and localBeans, matching the factory type; the
     * other stays null.
     */
    private GmoodleMdlCourseModulesFacadeRemote remoteBeans;
    private GmoodleMdlCourseModulesFacadeLocal localBeans;
    private HttpServletRequest request;
    private Map<String, Boolean> mitemCadastrado;

    /**
     * Order matters here: the request must be stored before initDtop, which reads the session id
     * from it, and before getConexao, which reads the session attribute.
     */
    public GMdlCourseModulesBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * Same setup as the no-argument constructor, but with a request supplied by the caller instead
     * of the current one.
     */
    public GMdlCourseModulesBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        initDto();
        initDtop();
        getConexao();

    }

    /**
     * Does no setup, so request, dto, dtop and the connection factory stay unset. setRequest and
     * getConexao must be called before any facade method is used.
     */
    public GMdlCourseModulesBean(boolean vazio) throws Exception {
    }

    /**
     * If the factory type is neither local nor remote, list keeps its previous value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    public void getConexao() throws Exception {
        // A missing session attribute is tolerated; the new factory then keeps its own default
        // type and properties.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null) {
            if (sessao.getConexaoPadrao() != null) {
                // A stored connection value of 0 is treated as unset, so the factory's default
                // type is kept.
                if (sessao.getConexaoPadrao().getConexao() != 0) {
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if (sessao.getConexaoPadrao().getConf() != null) {
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }
        // The type and properties are applied before this call and before the lookup below,
        // because the lookup branches on the type.
        getFabricaConexao().getConexao();
        // tipo 10: local EJB interface, tipo 11: remote EJB interface
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlCourseModulesFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseModulesFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseModulesFacadeRemote");
        }
    }

    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourseModules s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            // The flag is set inside the loop, so with an empty list it keeps its previous value.
            setCtrSelectAllCheckBox(true);
        }
    }

    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourseModules s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Uses only the first selected id. An empty selection leaves the dto
     * unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            // The id is parsed from the element's string form. An element whose text is not a
            // number throws NumberFormatException.
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Searches list in order and makes the first record with a matching id the dto. With no match,
     * dto keeps its previous value: for ids 4 and 7 in list, asking for 9 leaves dto as it was.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseModules v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Overwrites dto on each pass, so afterwards dto is the last selected item. An id missing from
     * list is left out. A null selection gives an empty listAux, not null.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlCourseModules>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // The id check is needed because setDto(Long) keeps the earlier dto when an id is
                // not found. For a selection [5, 8] where only 5 is in list, record 5 is added
                // once, not twice.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlCourseModules>());
    }

    /**
     * Returns null when the factory type is neither local nor remote; the portal id is passed on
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
     * The statement, portal and both filter arguments are forwarded as given. The result is null
     * when no facade type matched.
     */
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
     * paginarX and paginarY are handed to the facade as they are, with no checks in this method.
     */
    public List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlCourseModules> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
        return r;

    }

    /**
     * Overload that passes a caller-supplied list instead of operation filters and paging. It
     * returns null when no facade type matched.
     */
    public List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
        List<GmoodleMdlCourseModules> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal, list);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal, list);
        }
        return r;

    }

    /**
     * Returns the count from the facade, or 0 when no facade type matched.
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
    public void initDto() {
        setDto(new GmoodleMdlCourseModules());

    }

    @Override
    public void initDtop() {
        setDtop(new GmoodleMdlCourseModulesDTOP());
        // Needs request to be set already; both setup constructors store it before calling this.
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));

    }

    public List<GmoodleMdlCourseModules> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlCourseModules> list) {
        this.list = list;
    }

    public GmoodleMdlCourseModules getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlCourseModules dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlCourseModules> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlCourseModules> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlCourseModulesDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseModulesDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
