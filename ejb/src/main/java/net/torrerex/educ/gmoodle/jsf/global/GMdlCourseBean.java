/*
 * Backs a JSF page for course records by sending each data call to an EJB facade, either local or
 * remote, chosen by the connection type stored in the user's session. The constructors store the
 * request, create an empty course and an empty search filter tagged with the session id, and then
 * resolve the facade. Every query method after that branches on the same connection type. The
 * loaded course list is shared by the checkbox helpers, which turn ids ticked in the inherited
 * checkbox map into one selected course or a list of them. The import and remote-search methods
 * pass a caller-supplied JDBC Statement and portal straight through to the facade.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlCourseBean extends TorrerexJsfBeanChaveNumeroAdapter  {
    /**
     * Current course; initDto replaces it with a blank one, and setDto(Long) replaces it with an
     * entry from list.
     */
    private GmoodleMdlCourse dto;
    /**
     * Search filter; initDtop sets its entity to the session id, and
     * exitConfigAutomaticMentionLaunch counts against it.
     */
    private GmoodleMdlCourseDTOP dtop;
    /**
     * Courses loaded by initList; the checkbox helpers and setDto(Long) read it and fail if it is
     * still null.
     */
    private List<GmoodleMdlCourse> list;
    /**
     * Courses resolved from ticked ids by setListAuxByItemCheckBoxSelected, or emptied by
     * initListAux.
     */
    private List<GmoodleMdlCourse> listAux;
    /**
     * getConexao assigns only one of remoteBeans and localBeans, matching the connection type; the
     * other stays null.
     */
    private GmoodleMdlCourseFacadeRemote remoteBeans;
    private GmoodleMdlCourseFacadeLocal localBeans;
    private HttpServletRequest request;
    private Map<String, Boolean> mitemCadastrado;
    

    /**
     * The request must be set first, because initDtop reads the session id from it and getConexao
     * reads the session from it.
     */
    public GMdlCourseBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }
    
    /**
     * Same setup as the no-argument constructor, but the request comes from the caller instead of
     * HttpRequest.getRequest().
     */
    public GMdlCourseBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        initDto();
        initDtop();
        getConexao();
    }
    
    /**
     * Leaves request, dto, dtop and both facades null; setRequest must run before getConexao or
     * the lazy connection in the search methods can work.
     */
    public GMdlCourseBean(boolean vazio) throws Exception {
    }

    /**
     * Fills list through whichever facade getConexao resolved; with any other connection type,
     * list keeps its previous value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Always starts from a new FabricaConexao, so a repeat call drops earlier settings; the
     * session's default connection overrides the type only when it is non-zero and the properties
     * only when they are non-null.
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
        // The connection is opened before the lookup; the lookup gets the server version, EAR
        // name, module prefix, bean name and the interface name for the chosen type.
        getFabricaConexao().getConexao();

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlCourseFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlCourseFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseFacadeRemote");
        }
    }

    /**
     * Ticks every loaded course by id in the inherited checkbox map; the select-all flag is set
     * inside the loop, so with an empty list the flag keeps its old value.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }
    
    /**
     * Stores false for each id instead of removing the entry, so the map still holds every loaded
     * id afterwards.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourse s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }
    
        /**
         * Uses only the first ticked id; the id goes through toString before parsing, so any
         * element with a numeric text form works; with nothing ticked, dto is left alone.
         */
        public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }
    
        /**
         * Linear scan that stops at the first matching id; if nothing matches, dto keeps whatever
         * it held before.
         */
        public void setDto(Long id){
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlCourse v = getList().get(i);
            if (v.getId() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Rebuilds listAux from scratch on each call and leaves dto pointing at the last course that
     * matched.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                this.setDto(idSel);
                // The id check is needed because setDto(Long) keeps the old dto on a miss: with
                // ids 5 and 9 ticked and only course 5 loaded, the pass for 9 still sees course 5,
                // the 9-versus-5 check fails, and listAux ends as just [course 5].
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

       /**
        * An empty list rather than null, so getListAux can be iterated before any selection.
        */
       public void initListAux() throws Exception {
        setListAux(new ArrayList());
    }

    /**
     * This and the facade wrappers below return null when the connection type is neither local nor
     * remote, because neither branch runs.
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
     * The Statement and portal go to the facade unchanged; this bean neither opens nor closes the
     * Statement.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
             r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        }
        return r;
    }

    
    public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
        }
        return r;
    }

    
    public List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, List listExclued) throws Exception {
        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r=localBeans.findRemoteForImport(stm,portal,listExclued);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r=remoteBeans.findRemoteForImport(stm,portal,listExclued);
        }
        return r;
    }

        /**
         * Starts at 0, so an unmatched connection type returns the same value as a facade
         * reporting zero.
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
     * Builds the connection lazily if no factory exists yet, which needs request to be non-null.
     */
    public List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Count form of search with the same lazy setup; returns null when no branch runs.
     */
    public Long searchCount(GmoodleMdlCourseDTOP pesq) throws Exception {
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
     * Like search, but also hands the caller's Statement and portal to the facade.
     */
    public List<GmoodleMdlCourse> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List<GmoodleMdlCourse> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }
    
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseDTOP pesq) throws Exception {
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
    
    
        /**
         * Reuses the current dtop, so filters left by earlier searches still apply; initDto resets
         * only the course. mentionLaunch stays at 10 for later searches. Returns true only for a
         * non-null count above zero.
         */
        public boolean exitConfigAutomaticMentionLaunch() throws Exception {
        initDto();
        getDtop().setMentionLaunch(10);
        Long cont = searchCount(getDtop());
        if(cont!=null && cont>0){
            return true;
        }
        return false;
    }

       
    @Override
    public void initDto() {
        setDto(new GmoodleMdlCourse());
    }

    /**
     * Each new filter gets the current session id, so getRequest must be non-null here.
     */
    @Override
    public void initDtop() {
        setDtop(new GmoodleMdlCourseDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    public List<GmoodleMdlCourse> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlCourse> list) {
        this.list = list;
    }

    public GmoodleMdlCourse getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlCourse dto) {
        this.dto = dto;
    }

    public GmoodleMdlCourseDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlCourseDTOP dtop) {
        this.dtop = dtop;
    }
    
     public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }
    
        public List<GmoodleMdlCourse> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlCourse> listAux) {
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
