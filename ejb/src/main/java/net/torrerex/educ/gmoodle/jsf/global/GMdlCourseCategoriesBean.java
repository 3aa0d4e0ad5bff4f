/*
 * Serves course categories to a JSF page, sending every data call to a local or remote EJB facade
 * picked from the session's default connection type. Construction sets the request, then a blank
 * category and a blank search filter keyed to the session id, then resolves the facade. Each query
 * method after that checks that same type to choose which facade to call. Checkbox helpers map the
 * ids ticked in the inherited checkbox map onto the loaded category list to produce a current
 * category or a list of selected ones. The import, getAll and remote-search calls forward a
 * caller-owned JDBC Statement and portal to the facade without using them here.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseCategoriesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlCourseCategoriesBean extends TorrerexJsfBeanChaveNumeroAdapter  {
    /**
     * Current category; initDto replaces it with a blank one, and setDto(Long) replaces it with an
     * entry from list.
     */
    private GmoodleMdlCourseCategories dto;
    /**
     * Search filter whose entity initDtop sets to the session id.
     */
    private GmoodleMdlCourseCategoriesDTOP dtop;
    /**
     * Categories loaded by initList; it must be non-null before the checkbox helpers or
     * setDto(Long) run.
     */
    private List<GmoodleMdlCourseCategories> list;
    /**
     * Categories picked through ticked checkboxes, or an empty list after initListAux.
     */
    private List<GmoodleMdlCourseCategories> listAux;
    /**
     * getConexao fills only the facade matching the connection type, so the other one remains
     * null.
     */
    private GmoodleMdlCourseCategoriesFacadeRemote remoteBeans;
    private GmoodleMdlCourseCategoriesFacadeLocal localBeans;
    private HttpServletRequest request;
    private Map<String, Boolean> mitemCadastrado;
    

    /**
     * Order matters: initDtop and getConexao both read from the request, so it is stored first.
     */
    public GMdlCourseCategoriesBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }
    
    /**
     * Same steps as the default constructor, with a request passed in instead of one from
     * HttpRequest.getRequest().
     */
    public GMdlCourseCategoriesBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        initDto();
        initDtop();
        getConexao();
    }
    
    /**
     * Does no setup at all; request, dto, dtop and both facades stay null until the caller sets
     * them, and getConexao needs a request.
     */
    public GMdlCourseCategoriesBean(boolean vazio) throws Exception {
    }

    /**
     * Loads all categories into list; if the connection type is neither local nor remote, list is
     * not touched.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * A new FabricaConexao is made on every call; the session's default connection replaces its
     * type only when that value is not 0 and its properties only when they are present.
     */
    public void getConexao() throws Exception {
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        // The connection is opened before the JNDI lookup, which takes the server version, EAR
        // name, module prefix, bean name and the interface name for the current type.
        getFabricaConexao().getConexao();

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlCourseCategoriesFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseCategoriesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseCategoriesFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseCategoriesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseCategoriesFacadeRemote");
        }
    }

    /**
     * Marks each loaded category's id as ticked; because the select-all flag is set only inside
     * the loop, an empty list leaves it unchanged.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourseCategories s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }
    
    /**
     * Writes false for every id instead of clearing the map, so untick entries remain for each
     * loaded category.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourseCategories s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }
    
        /**
         * Picks the first ticked id only; it is parsed from its toString form, and with no ids
         * ticked the current category stays as it is.
         */
        public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }
    
        /**
         * Walks list until the first id match; a miss leaves dto unchanged, which callers have to
         * check for.
         */
        public void setDto(Long id){
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourseCategories v = getList().get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Starts a fresh listAux each time; as a side effect, dto ends on the last matched category.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                this.setDto(idSel);
                // Guards against a stale dto after a miss: with ticked ids 3 and 7 and only
                // category 3 loaded, the loop for 7 still sees category 3, 7 does not equal 3, and
                // only category 3 is added.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

   
       /**
        * Empty instead of null, so callers can iterate listAux before anything is selected.
        */
       public void initListAux() throws Exception {
        setListAux(new ArrayList());
    }

        
    /**
     * Paging values and the operation filter pass to the facade untouched; like the other
     * wrappers, it returns null when no facade branch runs.
     */
    public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlCourseCategories> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
        }
        return r;
    }

    
    /**
     * The exclusion list is passed as a raw List, so the element type is up to the facade.
     */
    public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, List listExclued) throws Exception {
        List<GmoodleMdlCourseCategories> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.findRemoteForImport(stm,portal,listExclued);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r=remoteBeans.findRemoteForImport(stm,portal,listExclued);
        }
        return r;
    }
    
        /**
         * Returns null if the connection type matched neither facade.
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

    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
             r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        }
        return r;
    }

    
        /**
         * The default 0 is returned both when no facade branch runs and when the facade itself
         * returns 0.
         */
        public int deleteByIdPortal(Long idPortal) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r =  localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r =  remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
    }
    
        public Long getLastTimemodified(Long idPortal) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.getLastTimemodified(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r= remoteBeans.getLastTimemodified(idPortal);
        }
        return r;
    }
    
    /**
     * Fetches every category through the caller's Statement and portal; returns null when no
     * facade is selected.
     */
    public List<GmoodleMdlCourseCategories> getAll(Statement stm,GmoodlePortal portal) throws Exception {
        List<GmoodleMdlCourseCategories> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.getAll(stm,portal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r=remoteBeans.getAll(stm,portal);
        }
        return r;
    }
  
    /**
     * Calls getConexao first if no factory has been created, which fails unless request is set.
     */
    public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List<GmoodleMdlCourseCategories> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Count counterpart of search, with the same lazy connection check.
     */
    public Long searchCount(GmoodleMdlCourseCategoriesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }
    
    /**
     * Search variant that also forwards the caller's Statement and portal.
     */
    public List<GmoodleMdlCourseCategories> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List<GmoodleMdlCourseCategories> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }
    
    /**
     * Count form of searchRemote; null means either no branch ran or the facade returned null.
     */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCountRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCountRemote(stm, portal, pesq);
        }
        return r;
    }
    
    
       
    @Override
    public void initDto() {
        setDto(new GmoodleMdlCourseCategories());
    }

    /**
     * Each new filter is tagged with the session id read from getRequest, which must not be null.
     */
    @Override
    public void initDtop() {
        setDtop(new GmoodleMdlCourseCategoriesDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    public List<GmoodleMdlCourseCategories> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlCourseCategories> list) {
        this.list = list;
    }

    public GmoodleMdlCourseCategories getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlCourseCategories dto) {
        this.dto = dto;
    }

    public GmoodleMdlCourseCategoriesDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseCategoriesDTOP dtop) {
        this.dtop = dtop;
    }
    
     public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }
    
        public List<GmoodleMdlCourseCategories> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlCourseCategories> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the request
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
