/*
 * Wraps the forum post entity (GmoodleMdlForumPosts) in a JSF bean. The full constructors store an
 * HTTP request, create an empty dto and call getConexao, which builds a FabricaConexao from the
 * session's default connection and looks up either the local or the remote facade. Each query
 * method checks the connection type on every call and forwards to the facade of that type,
 * returning null (or 0 from deleteByIdPortal) when the type is neither. The checkbox helpers read
 * list and the inherited item-checkbox map, so list must be loaded by initList or setList first;
 * dtop exists only after initDtop is called.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumPostsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlForumPostsBean  extends TorrerexJsfBeanChaveNumeroAdapter {
    /**
     * The record being worked on: initDto puts an empty entity here, and setDto(Long) replaces it
     * with the matching row of list.
     */
    private GmoodleMdlForumPosts dto;    
    private GmoodleMdlForumPostsDTOP dtop;
    /**
     * Rows from initList or setList; the checkbox helpers and setDto(Long) read it without a null
     * check, so it must be set before they run.
     */
    private List<GmoodleMdlForumPosts> list;
    /**
     * Rows copied from the checkbox selection; every call to setListAuxByItemCheckBoxSelected or
     * initListAux replaces it with a new list.
     */
    private List<GmoodleMdlForumPosts> listAux;  
    /**
     * getConexao looks up only one of remoteBeans and localBeans, according to the connection
     * type; the other stays null.
     */
    private GmoodleMdlForumPostsFacadeRemote remoteBeans;
    private GmoodleMdlForumPostsFacadeLocal localBeans;
    private HttpServletRequest request;    
    private Map<String,Boolean> mitemCadastrado;

    /**
     * The request is stored first because getConexao reads the session from it.
     */
    public GMdlForumPostsBean() throws Exception {
        super();
        setRequest(HttpRequest.getRequest());
        this.initDto();
        getConexao();
    }

    public GMdlForumPostsBean(HttpServletRequest request) throws Exception {
        super();
        setRequest(request);
        this.initDto();
        getConexao();
    }
    
    /**
     * Sets up nothing here: request, dto and both facades stay null, so setRequest and getConexao
     * must run before any query method.
     */
    public GMdlForumPostsBean(boolean vazio) throws Exception {
        super();
    }

    /**
     * Replaces list with every row from the active facade; if the type is neither local nor
     * remote, list keeps its old value.
     */
    public void initList() throws Exception{
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            this.setList(localBeans.findAll());
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            this.setList(remoteBeans.findAll());
        }
    }

    /**
     * Builds a new FabricaConexao on every call, so a type or properties set earlier are dropped.
     * The session's default connection overrides the type only when it is not zero, and the
     * properties only when they are not null; otherwise the factory's own defaults stay.
     */
    public void getConexao() throws Exception{
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        this.setFabricaConexao(new FabricaConexao());
        if(sessao != null && sessao.getConexaoPadrao()!= null){
            if(sessao.getConexaoPadrao().getConexao() != 0)
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            if(sessao.getConexaoPadrao().getConf() != null)
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());             
        }

        getFabricaConexao().getConexao();
        // tipo 10: local EJB facade, tipo 11: remote EJB facade
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            localBeans =  (GmoodleMdlForumPostsFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumPostsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
           remoteBeans= (GmoodleMdlForumPostsFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumPostsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumPostsFacadeRemote");
        }
    }

    /**
     * //ctrBoolean
     * 
     * //selecionar todos o checks da tabela
     */
     public void selectAllCheckBox(){
        // Marks each row of list true in the inherited checkbox map, keyed by id. The all-selected
        // flag is set inside the loop, so an empty list leaves it unchanged.
        for(int x=0;x < list.size();x++ ){
            GmoodleMdlForumPosts s = list.get(x);
            this.getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
     }

        /**
     * //ctrBoolean
     * // limpar de todos os checks da tabela
     */
    public void unselectAllCheckBox() {
        // Entries are set to false rather than removed, so the map keeps a key for each row.
        for(int x=0;x < list.size();x++ ){
            GmoodleMdlForumPosts s = list.get(x);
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
     * Does a linear search of list for the first row with this id; when none matches, dto keeps
     * its previous value.
     */
    public void setDto(Long id){
        for(int i=0;i < getList().size(); i++){
            GmoodleMdlForumPosts v = getList().get(i);
            // Compares the primitive values because == on two Long objects compares references.
            if(v.getId().longValue() == id.longValue()){
                setDto(v);
                break;
            }
        }
    }

    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<>());
        if (list != null) {
            // Each selected entry becomes a Long through its string form, so "7" gives 7; a
            // non-numeric entry throws NumberFormatException.
            for (int i = 0; i < list.size(); i++) {
                // This also moves dto, so after the loop dto holds the last match. An id that is
                // not in list is left out.
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // The check is needed because setDto(Long) keeps the old dto on a miss. For
                // example, with selection [5, 9] and only 5 in list, the second pass leaves dto at
                // row 5, and without the id check row 5 would be added twice.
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
        this.setDto(new GmoodleMdlForumPosts());
    }

    @Override
    public void initDtop() {
        // Needs request to be set, since the session id read from it becomes the dtop entity.
        this.setDtop(new GmoodleMdlForumPostsDTOP());
        this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public Long getMaxMdlId(Long idPortal)throws Exception {
        // Like every query method here, forwards to the facade that matches the connection type
        // and returns null when the type is neither local nor remote.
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
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     */
    public List<GmoodleMdlForumPosts> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer firstResult, Integer maxResults) throws Exception {
        List<GmoodleMdlForumPosts> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao, firstResult,maxResults);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemoteForImport(stm,portal,operacao,filtroOperacao, firstResult,maxResults);
        }
        return r;
    }

    /**
     * //ctrExecuteQuery
     * @return
     * @throws Exception
     */
    public int deleteByIdPortal(Long idPortal)throws Exception {
        // Starts at 0, so 0 comes back when no facade matches the connection type.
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

    public List<GmoodleMdlForumPosts> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlForumPosts> list) {
        this.list = list;
    }

    public GmoodleMdlForumPosts getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlForumPosts dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlForumPosts> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlForumPosts> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlForumPostsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlForumPostsDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
