/*
 * Backs the JSF pages that list, create, edit, move to and from the trash, and permanently remove
 * user document records for the session's entity. Each backend call goes through a local or a
 * remote facade, chosen by the connection factory's type. Construction sets the request, the
 * session entity, the connection and the permission set, then initDados loads the paged list, the
 * select items and the automatic-inscription flag. Write actions share one shape: reconnect if
 * needed, check permission, run pre-checks, begin a user transaction, call the facade, log,
 * commit, then reset dto and reload. Checkbox selections live in the itemCheckBox map keyed by
 * record id, which the bulk actions read.
 */
package net.torrerex.usuario.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoFacadeRemote;
import net.torrerex.usuario.entity.UsuarioDocumento;
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean's state across requests to the same view, so
 * dto, list and checkbox selections survive between the request that picks records and the one
 * that acts on them.
 */
@KeepAlive
public class DocumentoBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
    /**
     * The record being created, edited, trashed, restored or removed; the write actions all read
     * it and then replace it through initDto after a successful commit.
     */
    private UsuarioDocumento dto;
    /**
     * Search filter and paging window passed to search and searchCount; its isLixo flag also
     * decides which authorization pesquisar installs.
     */
    private UsuarioDocumentoDTOP dtop;
    private List<UsuarioDocumento> list;
    /**
     * getConexao assigns only one of these two facades, according to the factory type; the other
     * stays as it was, normally null.
     */
    private UsuarioDocumentoFacadeRemote remoteBeans;
    private UsuarioDocumentoFacadeLocal localBeans;
    /**
     * Built by initItemIsncricaoManual from findByInscricaoManual, labelled with each document's
     * abbreviation rather than its name.
     */
    private SelectItem[] itemIsncricaoManual;
    /**
     * Set from existInscricaoAutomatica in initDados; exitIscricaoManual below is set there to
     * true when any manual-inscription item exists.
     */
    private boolean exitIscricaoAuto;
    private boolean exitIscricaoManual;
    
    /**
     * Users tied to the current dto, loaded one page at a time by searchListUser with its own
     * pager paginacaoUsuario.
     */
    private List<UsuarioSistema> listUser;
    private UsuarioSistemaDTOP dtopUser;
    
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    
    /**
     * Created lazily by getPaginacao from the session's paging sizes.
     */
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    
    /**
     * The write actions reassign this at their start, because the bean is kept across requests and
     * an older request object would otherwise stay in use.
     */
    private HttpServletRequest request;
    /**
     * Session entity id from JSFEntity, passed as the scope of the inscription queries; dto and
     * dtop carry the same id through initDto and initDtop.
     */
    private Long entity;
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps record id to checked state; unselecting stores false instead of removing the key, so
     * only entries with true count as selected.
     */
    private Map<Long,Boolean> itemCheckBox = new HashMap<Long,Boolean>();
    private  int countItemCheckBoxSelected;
    
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    /**
     * Separate pager for the users listed on the detail page, so paging there does not disturb the
     * document list's paginacao.
     */
    private Paginacao paginacaoUsuario = new Paginacao();
    

    /**
     * Order matters: the request must be set before the session entity and the dto and dtop read
     * it, and the connection must exist before initDados queries through a facade.
     */
    public DocumentoBean() throws Exception{
        setRequest(HttpRequest.getRequest());
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        initDtop();
        getConexao();
        initDados();
        setAutorizacao((new PrivilegioBean()).getDocumento());
        getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
    }
    
    /**
     * With nivel 1 this repeats the default setup except initDados, so no list, select items or
     * inscription flag are loaded; any other value leaves request, dto, dtop, connection and
     * authorization unset.
     */
    public DocumentoBean(int nivel)throws Exception{
        if(nivel==1){
            setRequest(HttpRequest.getRequest());
            setEntity(JSFEntity.getSessionId(getRequest()));
            initDto();
            initDtop();
            getConexao();

            setAutorizacao((new PrivilegioBean()).getDocumento());
            getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
            setModulo(ApplicationBean.modulo);
        }

    }
    
    
    /**
     * The connection type and properties come from the "_TORREREX_SESSAO" session attribute when it
     * is present. A zero type or null properties keep the FabricaConexao defaults. The facade is
     * looked up once here and reused until fecharConexao clears it.
     */
    public void getConexao()throws Exception{
        Sessao sessao=(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao !=null && sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        // For a factory type other than the two handled here, no facade is looked up, and the
        // later check and count methods then return false or 0 because neither branch runs.
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            localBeans = (UsuarioDocumentoFacadeLocal) getFabricaConexao().lookupJndi(
                                                                getServerVersion(),
                                                                getEarNome(),
                                                                "torrerex-usuario-ejb/", 
                                                                "UsuarioDocumentoFacade",
                                                                "net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoFacadeLocal");
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans = (UsuarioDocumentoFacadeRemote) getFabricaConexao().lookupJndi(
                                                                getServerVersion(),
                                                                getEarNome(),
                                                                "torrerex-usuario-ejb/", 
                                                                "UsuarioDocumentoFacade",
                                                                "net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoFacadeRemote");
        }
    }
    
    /**
     * Clearing the factory makes the next method that tests getFabricaConexao()==null call
     * getConexao again and look the facade up anew.
     */
    public void fecharConexao(){
        setFabricaConexao(null);
        localBeans=null;
        remoteBeans=null;
    }
    
     /**
      * Delegates to pesquisar, so the initial load uses the current dtop filter and paging window
      * and also clears checkbox state.
      */
     public void initList()throws Exception{
        pesquisar();
    }

    @Override
    public void initItem()throws Exception{
        // Builds id-to-name select items from whatever search last returned for the current paging
        // window, loading it first if the list is still null.
        if(getList()==null) initList();
        SelectItem[] item = new SelectItem[getList().size()];
        for(int i=0; i<getList().size();i++){
            UsuarioDocumento v = getList().get(i);
            item[i]=new SelectItem(v.getId(),v.getNome());
        }
        setItem(item);
    }
    
    public void initItemIsncricaoManual()throws Exception{
        // findByInscricaoManual scopes by the bean's entity field and hits the backend on each
        // call.
        List<UsuarioDocumento> list = findByInscricaoManual();
        SelectItem[] item = new SelectItem[list.size()];
        for(int i=0; i<list.size();i++){
            UsuarioDocumento v = list.get(i);
            item[i]=new SelectItem(v.getId(),v.getAbrev());
        }
        setItemIsncricaoManual(item);
    }
    
    /**
     * Gives a fresh record tied to the session entity; the write actions call it after commit so
     * the form is cleared.
     */
    public void initDto(){
        setDto(new UsuarioDocumento());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
    public void initDtop(){
        setDtop(new UsuarioDocumentoDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
    public void initDtopUser(){
        setDtopUser(new UsuarioSistemaDTOP());
        getDtopUser().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
    /**
     * Marks only the current page: the loop bounds are inclusive, so with X=10 and Y=19 indices 10
     * through 19, ten rows, are checked. Rows outside that range keep their previous state, and
     * the all-selected flag is raised only if the range holds at least one index.
     */
    public void selectAllCheckBox(){
        getPaginacao().getXY(list.size());
        for(int i=getPaginacao().getX(); i <= getPaginacao().getY(); i++){
            UsuarioDocumento s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }
    
    /**
     * Writes false for every loaded row rather than removing keys; the all-selected flag is
     * cleared even when no list is loaded.
     */
    public void unselectAllCheckBox(){
        if(list !=null){
            for(int i=0; i< list.size(); i++){
                UsuarioDocumento s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }
    
    /**
     * Takes the first selected id, but the map is a HashMap, so when several rows are checked
     * which one counts as first is not defined.
     */
    public void setDtoByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        if(list !=null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }   
    }
    
    /**
     * Linear search in the loaded page; if no row matches, dto is left unchanged. id must be
     * non-null because of the unboxing in the comparison.
     */
    public void setDto(Long id){
        for(int i=0; i<list.size();i++){
            UsuarioDocumento v = list.get(i);
            if( v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
            }
        }
    }
    @Override
    public void limparItemIdCheckBox(){
        // Replaces the map, dropping every selection at once; ctrSelectAllCheckBox is not reset
        // here.
        itemCheckBox=new HashMap<Long,Boolean>();
    }
    @Override
    public List getIdItemCheckBoxSelected(){
        List l=new ArrayList();
        Iterator it=itemCheckBox.entrySet().iterator();
        while( it.hasNext()){
            Map.Entry pairs = (Map.Entry) it.next()  ;
            if((Boolean) pairs.getValue()) l.add(pairs.getKey());
        }
        return l;
    }
    
    /**
     * Same collection as getIdItemCheckBoxSelected, but stored in ids instead of returned.
     */
    public void setIdsByItemCheckBoxSelected(){
        List l=new ArrayList();
        Iterator it=getItemCheckBox().entrySet().iterator();
        while( it.hasNext()){
            Map.Entry pairs = (Map.Entry) it.next()  ;
            if((Boolean) pairs.getValue()) l.add(pairs.getKey());
        }
        setIds(l);
    }
    
   //Operacao ********************************************************************************************
     public boolean checkDuplicacaoCadastroNome()throws Exception{
        boolean existe=false;
        // Each facade call in this class is guarded like this, because fecharConexao can null the
        // factory between requests.
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe = this.localBeans.existCreateNome(getDto().getEntity(),getDto().getNome());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe = this.remoteBeans.existCreateNome(getDto().getEntity(),getDto().getNome());
        }
        return existe;
    }
    
    public boolean checkDuplicacaoEditNome()throws Exception{
        boolean existe=false;
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe = this.localBeans.existEditNome(getDto().getEntity(),getDto().getId(),getDto().getNome());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe = this.remoteBeans.existEditNome(getDto().getEntity(),getDto().getId(),getDto().getNome());
        }
        return existe;
    }
    
    public boolean checkDuplicacaoCadastroAbrev()throws Exception{
        boolean existe=false;
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe = this.localBeans.existCreateAbrev(getDto().getEntity(),getDto().getAbrev());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe = this.remoteBeans.existCreateAbrev(getDto().getEntity(),getDto().getAbrev());
        }
        return existe;
    }
    
    public boolean checkDuplicacaoEditAbrev()throws Exception{
        boolean existe=false;
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe = this.localBeans.existEditAbrev(getDto().getEntity(),getDto().getId(),getDto().getAbrev());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe = this.remoteBeans.existEditAbrev(getDto().getEntity(),getDto().getId(),getDto().getAbrev());
        }
        return existe;
    }
    
    /**
     * Scoped by the bean's entity field, while the duplicate checks use the dto's entity; both
     * come from JSFEntity.getSessionId on the request.
     */
    public boolean existInscricaoAutomatica()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        boolean r=false;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.existInscricaoAutomatica(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.existInscricaoAutomatica(getEntity());
        }
        return r;
    }
    
     /**
      * Unlike the create check, this one is keyed by the record id alone.
      */
     public boolean existEditInscricaoAutomatica(Long id)throws Exception{
        if(getFabricaConexao()==null) getConexao();
        boolean r=false;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.existEditInscricaoAutomatica(id);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.existEditInscricaoAutomatica(id);
        }
        return r;
    }
     
     public boolean existInscricao()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        boolean r=false;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.existInscricao(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.existInscricao(getEntity());
        }
        return r;
    }
     
    /**
     * Returns 0 when neither facade branch runs; countInscricaoAutomatica below follows the same
     * rule.
     */
    public int countInscricao()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        int r=0;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.countInscricao(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.countInscricao(getEntity());
        }
        return r;
    }

     public int countInscricaoAutomatica()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        int r=0;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.countInscricaoAutomatica(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.countInscricaoAutomatica(getEntity());
        }
        return r;
    }

    /**
     * Returns null when neither facade branch runs or when the facade finds no default automatic
     * sequence.
     */
    public Long getIdInscricaoSequenciaAutomaticaPadrao()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        Long r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.getIdInscricaoSequenciaAutomaticaPadrao(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.getIdInscricaoSequenciaAutomaticaPadrao(getEntity());
        }
        return r;
    }

    public List<UsuarioDocumento> findByInscricaoManual()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        List<UsuarioDocumento> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.findByInscricaoManual(getEntity());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = this.remoteBeans.findByInscricaoManual(getEntity());
        }
        return r;
    }
    
    /**
     * Returns true when the input is invalid, which makes salvar stop. Both fields are checked
     * before returning, so a form missing name and abbreviation gets an error on each field id.
     */
    public boolean criticaAdd(){
        boolean r=false;
        if(! Param.temValor(getDto().getNome()) ){
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "campoObrig");
            r=true;
        }
        if(! Param.temValor(getDto().getAbrev()) ){
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:abreviatura", "campoObrig");
            r=true;
        }
        return r;
    }
    
    /**
     * Same rules as criticaAdd, but the messages go to the formEdit field ids.
     */
    public boolean criticaEdit(){
        boolean r=false;
        if(! Param.temValor(getDto().getNome()) ){
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:nome", "campoObrig");
            r=true;
        }
        if(! Param.temValor(getDto().getAbrev()) ){
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:abreviatura", "campoObrig");
            r=true;
        }
        return r;
    }
    
    /**
     * Every path returns null, so JSF stays on the same view and the outcome reaches the user only
     * through messages. Permission and required-field checks run before the transaction begins, so
     * those early returns need no rollback.
     */
    public String salvar()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        try{
            if(getAutorizacao().getPermissao().isCadastrar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            
            if(criticaAdd()) return null;

            // The duplicate checks run inside the transaction, and each early exit below rolls it
            // back before returning.
            getUserTransaction().begin();

            if(checkDuplicacaoCadastroNome()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                getUserTransaction().rollback();
                return null;
            }

            if(checkDuplicacaoCadastroAbrev()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoAbrev");
                getUserTransaction().rollback();
                return null;
            }
            
            // A record flagged for an automatic system sequence is refused when the entity already
            // has one, so at most one such document is created through this path.
            if(getDto().getSeqAutoSis() && existInscricaoAutomatica()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgInscricaoAutJaExiste");
                getUserTransaction().rollback();
                return null;
            }

            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.create(getDto());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.create(getDto());
            }
            // Log codes per action: 10 create, 20 edit, 32 trash one, 33 trash many, 30 remove
            // one, 31 remove many, 34 restore one, 35 restore many. The log is written before
            // commit, so an exception from it lands in the catch and rolls back the create.
            salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            // Reset and reload run only after a successful commit; on failure the user's input
            // stays in dto for correction.
            initDto();
            initDados();
        }catch(Exception e){
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10,e);
        }
        return null;
    }
    
    /**
     * Mirrors salvar with the edit permission and the edit duplicate checks. Permission and
     * duplicate messages target the formAdd id, while required-field and system errors target
     * formEdit.
     */
    public String editar()throws Exception{
         if(getFabricaConexao()==null) getConexao();
         setRequest(HttpRequest.getRequest());
         try{
            if(getAutorizacao().getPermissao().isEditar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            if(criticaEdit()) return null;

            getUserTransaction().begin();
            
            if(checkDuplicacaoEditNome()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                getUserTransaction().rollback();
                return null;
            }

             if(checkDuplicacaoEditAbrev()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoAbrev");
                getUserTransaction().rollback();
                return null;
            }
             
            // Checked by the record's own id, where salvar uses the entity.
            if(getDto().getSeqAutoSis()  && existEditInscricaoAutomatica(getDto().getId())){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgInscricaoAutJaExiste");
                getUserTransaction().rollback();
                return null;
            }

            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.edit(getDto());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.edit(getDto());
            }
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            // Unlike salvar, edit also drops the checkbox selections, since the edited record was
            // picked from the list.
            limparItemIdCheckBox();
         }catch(Exception e){
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
             salvarErro(getAutorizacao().getOperacao().getEditar(), 20,e);
         }
         return null;

    }
    
    /**
     * Moves the record to the trash with editLixo(id, true) instead of deleting it; restaurarLixo
     * undoes this with false. No dependency checks run, because the record is kept.
     */
    public String apagar()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        try{
            if(getAutorizacao().getPermissao().isApagar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            setRequest(HttpRequest.getRequest());
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(getDto().getId(),true);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(getDto().getId(),true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), getDto().getNome());
            controleEdit(getDto().getId(),21);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        }catch(Exception e){
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 32,e);
        }
        return null;
    }
    
     /**
      * The selected ids are read before the permission check; an empty selection is still passed
      * to the facade and the log.
      */
     public String apagarVarios()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        List listIds =getIdItemCheckBoxSelected();
        try{
            if(getAutorizacao().getPermissao().isApagar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(listIds,true);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(listIds,true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 33, listIds);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        }catch(Exception e){
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 33,e);
        }
        return null;
    }
    
      /**
       * Permanent removal. The synchronisation and user-reference checks run before begin, so
       * transacaoIniciada records whether there is a transaction to roll back in the catch.
       */
      public String excluir()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        boolean transacaoIniciada = false;
        try{
            if(getAutorizacao().getPermissao().isExcluir()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            if(existAlgumaSincronia(getDto().getId())){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }

             // A separate UsuarioBean counts users whose document filter matches this id; a null
             // count is treated as none, and a count of 3, for example, refuses the delete with
             // msgExcluirDocInscricao.
             UsuarioBean usuario = new UsuarioBean();
             usuario.getDtop().setIdDocumento(getDto().getId());
             Long idusrcont=usuario.searchCount(usuario.getDtop());
            if(idusrcont !=null && idusrcont>0){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgExcluirDocInscricao");
                return null;
            }

            getUserTransaction().begin();
            transacaoIniciada = true;
            setRequest(HttpRequest.getRequest());
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.remove(getDto().getId());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), getDto().getNome());
            controleEdit(getDto().getId(),20);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
       }catch(Exception e){
             // Failures in the pre-checks skip the rollback but still show erroSistemaApagar and
             // are logged with code 30.
             if(transacaoIniciada){
                 getUserTransaction().rollback();
             }
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 30,e);
      }
      return null;
    }
      
    /**
     * Restoring needs the edit permission, not the delete one, though it is logged under the
     * delete operation with code 34.
     */
    public String restaurarLixo()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        try{
            if(getAutorizacao().getPermissao().isEditar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            setRequest(HttpRequest.getRequest());
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(getDto().getId(),false);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(getDto().getId(),false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        }catch(Exception e){
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 34,e);
        }
        return null;
     }
      
    public String restaurarLixoVarios()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        List listIds =getIdItemCheckBoxSelected();
        try{
            if(getAutorizacao().getPermissao().isEditar()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(listIds,false);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(listIds,false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 35, listIds);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        }catch(Exception e){
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 35,e);
        }
        return null;
    }
      
     /**
      * Bulk form of excluir: the same pre-checks run against the whole selected id list, and a
      * single match blocks the entire batch.
      */
     public String excluirVarios()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        setRequest(HttpRequest.getRequest());
        List listIds =getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try{
            if(getAutorizacao().getPermissao().isExcluir()==false){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }
            if(existAlgumaSincronia(listIds)){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }

            UsuarioBean usuario = new UsuarioBean();
             usuario.getDtop().setIdsDocumento(listIds);
             Long idusrcont=usuario.searchCount(usuario.getDtop());
            if(idusrcont !=null && idusrcont>0){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgExcluirDocInscricao");
                return null;
            }
          
            getUserTransaction().begin();
            transacaoIniciada = true;
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.remove(listIds);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.remove(listIds);
            }
            // As in apagarVarios, the removed ids are passed to the log.
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, listIds);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
       }catch(Exception e){
             if(transacaoIniciada){
                 getUserTransaction().rollback();
             }
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getApagar(), 31,e);
      }
      return null;
    }
    
    /**
     * Takes no entity argument, unlike the inscription queries, so its scope is whatever the
     * facade applies.
     */
    public List<UsuarioDocumento> findAll()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        List<UsuarioDocumento> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = localBeans.findAll();
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = remoteBeans.findAll();
        }
        return r;
    }
     
    /**
     * Also records the size of the returned page in qlist; that is the row count of the current
     * window, not the total, which searchCount gives.
     */
    public List<UsuarioDocumento> search(UsuarioDocumentoDTOP pesq)throws Exception{
        if(getFabricaConexao()==null) getConexao();
        List<UsuarioDocumento> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = localBeans.search(pesq);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = remoteBeans.search(pesq);
        }
        setQlist(r.size());
        return r;
    } 
    
    /**
     * Total number of matches for the filter, used by pesquisar to size the pager before the
     * window is fetched.
     */
    public Long searchCount(UsuarioDocumentoDTOP pesq)throws Exception{
        if(getFabricaConexao()==null) getConexao();
        Long r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = localBeans.searchCount(pesq);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }
    
    //aux*******************************************************
    public void initDados()throws Exception{
        initList();
        initItem();
        initItemIsncricaoManual();
        setExitIscricaoAuto(existInscricaoAutomatica());
        if(getItemIsncricaoManual().length >0) setExitIscricaoManual(true);
    }
    
     /**
      * Clears selections first so no hidden ids survive into bulk actions. It then turns the page
      * index into a database window, stores X and Y in dtop, counts the total before fetching that
      * window, and reloads the authorization.
      */
     public String pesquisar()throws Exception{
        unselectAllCheckBox();
        if(getFabricaConexao()==null) getConexao();
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        // Permissions are rebuilt from the document privileges and the dtop trash flag, so the
        // write actions check rights for the view that was last searched.
        setAutorizacao(AutorizacaoRegistro.status((new PrivilegioBean()).getDocumento(),getDtop().isLixo()));
        return null;
    }
    
    /**
     * Needs dtopUser to be set first, which linkDetalhe does through initDtopUser; the filter is
     * the current dto's id.
     */
    public void searchListUser()throws Exception{
        if(getFabricaConexao()==null) getConexao();
        UsuarioBean usuario = new UsuarioBean();
        getPaginacaoUsuario().updateXyDbByIndex();
        getDtopUser().setPaginarX(getPaginacaoUsuario().getXyDb().getX());
        getDtopUser().setPaginarY(getPaginacaoUsuario().getXyDb().getY());
        getDtopUser().setIdDocumento(getDto().getId());
        getPaginacaoUsuario().initDb(usuario.searchCount(getDtopUser()));
        setListUser(usuario.search(getDtopUser()));
    }
    
     /**
      * Resets the user filter and loads the first data before forwarding, so the detail page
      * renders with its list filled.
      */
     public void linkDetalhe()throws Exception{
        initDtopUser();
        searchListUser();
        JSF.forward("/documento/detalhe.jsf");
    }
     
     /**
      * GestorSessao.remover runs before the forward to the index page.
      */
     public void link()throws Exception{
        GestorSessao.remover();
        JSF.forward("/documento/index.jsf"); 
     }

    public List<UsuarioDocumento> getList() {
        return list;
    }

    public void setList(List<UsuarioDocumento> list) {
        this.list = list;
    }

    public UsuarioDocumento getDto() {
        return dto;
    }

    public void setDto(UsuarioDocumento dto) {
        this.dto = dto;
    }

    public SelectItem[] getItemIsncricaoManual() {
        return itemIsncricaoManual;
    }

    public void setItemIsncricaoManual(SelectItem[] itemIsncricaoManual) {
        this.itemIsncricaoManual = itemIsncricaoManual;
    }
    
    public boolean isExitIscricaoAuto() {
        return exitIscricaoAuto;
    }

    public void setExitIscricaoAuto(boolean exitIscricaoAuto) {
        this.exitIscricaoAuto = exitIscricaoAuto;
    }
    public boolean isExitIscricaoManual() {
        return exitIscricaoManual;
    }

    public void setExitIscricaoManual(boolean exitIscricaoManual) {
        this.exitIscricaoManual = exitIscricaoManual;
    }

    public UsuarioDocumentoDTOP getDtop() {
        return dtop;
    }

    public void setDtop(UsuarioDocumentoDTOP dtop) {
        this.dtop = dtop;
    }
    
    public List<UsuarioSistema> getListUser() {
        return listUser;
    }

    public void setListUser(List<UsuarioSistema> listUser) {
        this.listUser = listUser;
    }
    
    public Paginacao getPaginacaoUsuario() {
        return paginacaoUsuario;
    }

    public void setPaginacaoUsuario(Paginacao paginacaoUsuario) {
        this.paginacaoUsuario = paginacaoUsuario;
    }
    
    public UsuarioSistemaDTOP getDtopUser() {
        return dtopUser;
    }

    public void setDtopUser(UsuarioSistemaDTOP dtopUser) {
        this.dtopUser = dtopUser;
    }
    
    @Override
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }
    
    @Override
    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }
    
    public long getModulo() {
        return modulo;
    }
    @Override
    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    @Override
    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Built once, from the session's memory and database row counts and maximum pages when the
     * attribute exists, or with defaults otherwise. Any exception also falls back to defaults.
     * While request is null it returns null without creating one.
     */
    @Override
    public Paginacao getPaginacao() {
        try{
            if(paginacao==null && getRequest() !=null){
                Sessao sessao=(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!= null)  paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                else paginacao = new Paginacao();
            }
        }catch(Exception e){
            paginacao = new Paginacao();
        }
        return paginacao;
    }

    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }
    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }
    @Override
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }
    @Override
    public Map<Long,Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<Long,Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Recomputed from the checkbox map on each call; the field set by the setter below is never
     * read in this class.
     */
    public int getCountItemCheckBoxSelected(){
        return getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public Long getId(){
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public int getQlist(){
        return qlist;
    }

    /**
     * Set by search to the size of each fetched page.
     */
    @Override
    public void setQlist(int qlist) {
        this.qlist = qlist;
    }

    public int getQlistAux() {
        return qlistAux;
    }

    public void setQlistAux(int qlistAux) {
        this.qlistAux = qlistAux;
    }
    @Override
    public HttpServletRequest getRequest() {
        return request;
    }
    @Override
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
