/*
 * Wraps the grade entity (GmoodleMdlGradeGrades) in a JSF bean. The full constructors store an
 * HTTP request, create an empty dto and a dtop tagged with the session id, then call getConexao,
 * which builds a FabricaConexao from the session's default connection and looks up either the
 * local or the remote facade. Each query method checks the connection type on every call and
 * forwards to the facade of that type, returning null (or 0 from deleteByIdPortal) when the type
 * is neither. The checkbox helpers work on list and the inherited item-checkbox map, copying the
 * selected rows into dto or listAux, so list must be loaded by initList or setList first.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeGradesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlGradeBean  extends TorrerexJsfBeanChaveNumeroAdapter {
    /**
     * The record being worked on: initDto puts an empty entity here, and setDto(Long) swaps in the
     * matching row of list.
     */
    private GmoodleMdlGradeGrades dto;    
    private GmoodleMdlGradeGradesDTOP dtop;
    /**
     * Filled by initList or setList. selectAllCheckBox, unselectAllCheckBox and setDto(Long) read
     * it without a null check, so a call made before loading throws NullPointerException.
     */
    private List<GmoodleMdlGradeGrades> list;
    /**
     * Rebuilt from scratch by initListAux and by setListAuxByItemCheckBoxSelected; it holds the
     * rows whose ids were selected.
     */
    private List<GmoodleMdlGradeGrades> listAux;  
    /**
     * getConexao fills only the facade that matches the connection type; the other reference stays
     * null.
     */
    private GmoodleMdlGradeGradesFacadeRemote remoteBeans;
    private GmoodleMdlGradeGradesFacadeLocal localBeans;
    private HttpServletRequest request;    
    /**
     * Nothing here fills this map; it stays null until setMitemCadastrado is called.
     */
    private Map<String,Boolean> mitemCadastrado;

    /**
     * The request must be stored first, because initDtop reads the session id from it and
     * getConexao reads the session.
     */
    public GMdlGradeBean() throws Exception {
        super();
        setRequest(HttpRequest.getRequest());
        this.initDto();
        this.initDtop();
        getConexao();
    }

    public GMdlGradeBean(HttpServletRequest request) throws Exception {
        super();
        setRequest(request);
        this.initDto();
        this.initDtop();
        getConexao();
    }
    
    /**
     * Leaves request, dto, dtop and both facades unset; setRequest, then initDtop and getConexao,
     * must run before the bean is usable.
     */
    public GMdlGradeBean(boolean vazio) throws Exception {
        super();
    }

    /**
     * Replaces list with every row from the active facade; with neither type matching, list keeps
     * its previous value.
     */
    public void initList() throws Exception{
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            this.setList(localBeans.findAll());
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            this.setList(remoteBeans.findAll());
        }
    }

    /**
     * Every call builds a fresh FabricaConexao, discarding any type or properties set before, and
     * looks up the facade again.
     */
    public void getConexao() throws Exception{
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        this.setFabricaConexao(new FabricaConexao());
        if(sessao != null && sessao.getConexaoPadrao()!= null){
            // A zero connection value means no override, so the factory keeps its default type.
            if(sessao.getConexaoPadrao().getConexao() != 0)
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            if(sessao.getConexaoPadrao().getConf() != null)
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());             
        }

        getFabricaConexao().getConexao();
        // tipo 10: local EJB facade, tipo 11: remote EJB facade
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            localBeans =  (GmoodleMdlGradeGradesFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
           remoteBeans= (GmoodleMdlGradeGradesFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeGradesFacadeRemote");
        }
    }

    /**
     * //ctrBoolean
     * 
     * //selecionar todos o checks da tabela
     */
     public void selectAllCheckBox(){
        // Puts true for each row id of list into the inherited checkbox map. The flag is only set
        // inside the loop, so an empty list does not change it.
        for(int x=0;x < list.size();x++ ){
            GmoodleMdlGradeGrades s = list.get(x);
            this.getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
     }

        /**
     * //ctrBoolean
     * // limpar de todos os checks da tabela
     */
    public void unselectAllCheckBox() {
        // Sets each row's entry to false without removing it, and clears the all-selected flag
        // when list is not empty.
        for(int x=0;x < list.size();x++ ){
            GmoodleMdlGradeGrades s = list.get(x);
            this.getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    public void setDtoByItemCheckBoxSelected() {
        // An empty selection leaves the dto unchanged. Only the first id is used.
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Does a linear search of list; the first row whose id matches becomes dto, and a miss leaves
     * dto as it was.
     */
    public void setDto(Long id){
        for(int i=0;i < getList().size(); i++){
            GmoodleMdlGradeGrades v = getList().get(i);
            // Compares the primitive values because == on two Long objects compares references.
            if(v.getId().longValue() == id.longValue()){
                setDto(v);
                break;
            }
        }
    }

    /**
     * A null selection gives an empty listAux, and rows copied by an earlier call are dropped
     * because a new list is set first.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<>());
        if (list != null) {
            // Each selected entry is parsed through its string form, so "12" becomes 12; a
            // non-numeric entry throws NumberFormatException.
            for (int i = 0; i < list.size(); i++) {
                // This also moves dto, so after the loop dto holds the last match. An id that is
                // not in list is left out.
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // Worked case: with selection [3, 8, 4] and rows 3 and 4 in list, pass two finds
                // nothing and dto stays row 3, so the id check keeps it from being added again;
                // the result is listAux [3, 4] and dto row 4.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

        /**
     *listAux
     */
    public void initListAux() throws Exception{
        setListAux(new ArrayList<>());
    }

    @Override
    public void initDto() {
        this.setDto(new GmoodleMdlGradeGrades());
    }

    @Override
    public void initDtop() {
        this.setDtop(new GmoodleMdlGradeGradesDTOP());
        // Depends on request being set before this runs; the session id read from it becomes the
        // dtop entity.
        this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public Long getMaxMdlId(Long idPortal)throws Exception {
        // This and every later query method forward to the facade that matches the connection
        // type; with neither type they return null.
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getMaxMdlId(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getMaxMdlId(idPortal);
        }
        return r;
    }
    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public Long getMaxMdlId(Long idPortal, String module)throws Exception {
        // Same dispatch as the one-argument form, with module also passed to the facade.
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getMaxMdlId(idPortal,module);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getMaxMdlId(idPortal,module);
        }
        return r;
    }
    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public Long getMaxMdlId(Long idPortal, String module, Long itemIntance)throws Exception {
        // The three overloads differ only in how many arguments reach the facade; itemIntance is
        // passed unchanged.
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getMaxMdlId(idPortal,module,itemIntance);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getMaxMdlId(idPortal,module,itemIntance);
        }
        return r;
    }
    /**
     * //ctrExecuteQuery
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findCountRemoteForImport(stm, portal,operacao,filtroOperacao);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     */
    public List<GmoodleMdlGradeGrades> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer firstResult, Integer maxResults) throws Exception {
        List<GmoodleMdlGradeGrades> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm, portal,operacao,filtroOperacao, firstResult,maxResults);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm, portal,operacao,filtroOperacao, firstResult,maxResults);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     */
    public Long findCountRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, String modulo) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findCountRemoteForImportVersionDown9(stm, portal,operacao,filtroOperacao,modulo);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findCountRemoteForImportVersionDown9(stm, portal,operacao,filtroOperacao,modulo);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     */
    public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, String modulo, Integer firstResult, Integer maxResults) throws Exception {
        List<GmoodleMdlGradeGrades> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImportVersionDown9(stm, portal,operacao,filtroOperacao,modulo, firstResult,maxResults);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImportVersionDown9(stm, portal,operacao,filtroOperacao,modulo,firstResult,maxResults);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public int deleteByIdPortal(Long idPortal)throws Exception {
        // Starts at 0, so 0 is returned when no facade matches the connection type.
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     * @param idPortal
     * @return
     * @throws Exception
     */
    public Long getLastTimemodified(Long idPortal)throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getLastTimemodified(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getLastTimemodified(idPortal);
        }
        return r;
    }

    public List<GmoodleMdlGradeGrades> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlGradeGrades> list) {
        this.list = list;
    }

    public GmoodleMdlGradeGrades getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlGradeGrades dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlGradeGrades> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlGradeGrades> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlGradeGradesDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlGradeGradesDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
