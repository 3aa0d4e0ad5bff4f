/*
 * Gives a JSF bean access to GmoodleMdlConfig records, forwarding each call to a local or a remote
 * EJB facade according to the connection type that getConexao reads from the session. Besides the
 * usual search and delete calls, it fetches the highest mdl id and config values by key, and it
 * offers remote variants that hand a caller-supplied JDBC Statement and portal straight to the
 * facade. The request-taking constructors set the request and dto and connect, but they do not
 * call initDtop, so dtop stays null until initDtop or setDtop runs. Only search, searchCount,
 * searchRemote and searchCountRemote connect on demand when the connection factory is null. The
 * other dispatch methods need getConexao to have run.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlConfigFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlConfigBean extends TorrerexJsfBeanChaveNumeroAdapter{
    private GmoodleMdlConfig dto;
    private GmoodleMdlConfigDTOP dtop;
    /**
     * Current result set from initList; the checkbox helpers and setDto(Long) iterate over it
     * without a null check.
     */
    private List<GmoodleMdlConfig> list;	
    private List<GmoodleMdlConfig> listAux;
    /**
     * getConexao assigns only the facade matching the connection type; the other stays null.
     */
    private GmoodleMdlConfigFacadeRemote remoteBeans;
    private GmoodleMdlConfigFacadeLocal  localBeans;
    private HttpServletRequest request;
    private Map<String, Boolean> mitemCadastrado;   

    /**
     * The request must be set before getConexao, which reads the session from it.
     */
    public GMdlConfigBean() throws Exception{
        setRequest(HttpRequest.getRequest());
        initDto();       
        getConexao();        
    }

    public GMdlConfigBean(HttpServletRequest request) throws Exception{
        setRequest(request);
        initDto();
        getConexao();      
    }

    /**
     * Sets nothing, so a facade is only available after setRequest and getConexao.
     */
    public GMdlConfigBean(boolean vazio) throws Exception
    {

    }

    /**
     * Behaves like the boolean constructor: it leaves request, dto and facades unset.
     */
    public GMdlConfigBean(int nivel) throws Exception
    {

    }

    public void initList() throws Exception{
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){		
            setList(localBeans.findAll());
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            setList(remoteBeans.findAll());
        }
    }

    public void getConexao() throws Exception {
        // A missing session attribute or default connection leaves FabricaConexao at its own
        // defaults; a connection value of 0 counts as not set.
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao!=null && sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }

        getFabricaConexao().getConexao();
        // tipo 10: local EJB interface, tipo 11: remote EJB interface
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            // The lookup takes the EJB module, the bean name and the interface's qualified name;
            // the cast depends on the type branch matching the interface requested.
            localBeans = (GmoodleMdlConfigFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleMdlConfigFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            remoteBeans = (GmoodleMdlConfigFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleMdlConfigFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlConfigFacadeRemote");
        }
    }

    public void selectAllCheckBox(){
        // The select-all flag is set only inside the loop, so an empty list leaves it as it was.
        for(int i=0; i<list.size();i++){
            GmoodleMdlConfig s =  list.get(i);
            getItemCheckBox().put(s.getId(),true);
            setCtrSelectAllCheckBox(true);
        }		
    }

    public void unselectAllCheckBox(){
        for(int i=0; i<list.size();i++){
            GmoodleMdlConfig s =  list.get(i);
            getItemCheckBox().put(s.getId(),false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Only the first selected id is used; with none selected the dto is kept.
     */
    public void setDtoByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        if(list==null || list.isEmpty()) return;
        // Only the first selected id is used; its toString form is parsed, so "7" becomes 7L.
        setDto(new Long(list.get(0).toString()));

    }

    /**
     * Linear scan by id; with no match dto is left as it was, and a null id throws on unboxing.
     */
    public void setDto(Long id){
        for(int i=0; i<getList().size();i++){
            GmoodleMdlConfig v = getList().get(i);
            if(v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
            }
        }
    }

    public void setListAuxByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());
        if(list==null) return;
        for(int i=0; i<list.size() ;i++){
            Long idSel = new Long(list.get(i).toString());
            setDto(idSel);
            // Because setDto(Long) keeps the old dto when an id is absent from list, comparing ids
            // stops a previous record from being added again for a missing id.
            if (getDto() != null && idSel.equals(getDto().getId())) {
                getListAux().add(getDto());
            }
        }    	
    }

    public void initListAux() throws Exception{
        setListAux(new ArrayList());
    }

    /**
     * Returns null when the connection type matches neither facade, as well as whatever the facade
     * returns.
     */
    public Long getMaxMdlId(Long idPortal) throws Exception{
        Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.getMaxMdlId(idPortal);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.getMaxMdlId(idPortal);
        }
        return r;
    }

    /**
     * The Statement and portal are passed through unchanged; this bean neither opens nor closes
     * the Statement.
     */
    public java.lang.Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,java.lang.Long filtroOperacao) throws Exception{
        java.lang.Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
        }
        return r;
    }

    /**
     * paginarX and paginarY are forwarded as given, including null, for the facade to interpret.
     */
    public List<GmoodleMdlConfig> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,java.lang.Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        List<GmoodleMdlConfig> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
        return r;
    }

    public java.util.List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP pesq) throws Exception{
        // The on-demand connection works only if a request has been set, because getConexao reads
        // its session; a bean from the empty constructors would fail here.
        if(getFabricaConexao() == null){
            getConexao();
        }
        List<GmoodleMdlConfig> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.search(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Same lazy connection as search, but returns the match count for the filter, or null if the
     * type matches neither facade.
     */
    public java.lang.Long searchCount(GmoodleMdlConfigDTOP pesq) throws Exception{
        if(getFabricaConexao() == null){
            getConexao();
        }
        java.lang.Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.searchCount(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }

    /**
     * Runs the filter through the caller's Statement for the given portal instead of the facade's
     * own queries.
     */
    public java.util.List<GmoodleMdlConfig> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{
        if(getFabricaConexao() == null){
            getConexao();
        }
        java.util.List<GmoodleMdlConfig> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.searchRemote(stm,portal, pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.searchRemote(stm,portal, pesq);
        }
        return r;
    }

    public java.lang.Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{
        if(getFabricaConexao() == null){
            getConexao();
        }
        java.lang.Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.searchCountRemote(stm, portal, pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.searchCountRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Returns the number the facade reports, or 0 if the connection type matches neither facade.
     */
    public int deleteByIdPortal(java.lang.Long idPortal)throws Exception{
        int r = 0;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.deleteByIdPortal(idPortal);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
    }

    /**
     * Looks up one config value for a portal by key; null is returned both when the facade returns
     * null and when the type matches neither facade.
     */
    public java.lang.String getValue(Long idPortal,java.lang.String key)throws Exception{
        String r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.getValue(idPortal, key);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.getValue(idPortal, key);
        }
        return r;
    }

    /**
     * Same key lookup but through the caller's Statement and portal, for reading config from the
     * portal side.
     */
    public java.lang.String getValueRemote(java.sql.Statement stm,GmoodlePortal portal,java.lang.String key) throws Exception{
        String r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){			
            r = localBeans.getValueRemote(stm, portal, key);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.getValueRemote(stm, portal, key);
        }
        return r;
    }

    @Override
    public void initDto() {
        this.setDto(new GmoodleMdlConfig());    		
    }       

    @Override
    public void initDtop() {    	
        this.setDtop(new GmoodleMdlConfigDTOP());
        // Tags the filter with the session id from the request; this is the only place dtop is
        // created, so it must run before dtop is read.
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));		
    }


    public List<GmoodleMdlConfig> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlConfig> list) {
        this.list = list;
    }

    public GmoodleMdlConfig getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlConfig dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlConfig> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlConfig> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlConfigDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlConfigDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
