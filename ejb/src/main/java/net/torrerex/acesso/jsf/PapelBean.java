/*
 * Backs the role screens: it lists roles (AcessoPapel) page by page, adds, edits, moves to and
 * from trash and permanently removes them, and keeps each role's privilege links. Every data call
 * goes through either a local or a remote facade, picked by the connection type that getConexao
 * reads from the session. Writes run inside a user transaction and are logged on success and on
 * failure. Actions share state held on the bean: dto is the record being acted on, list is the
 * current page, itemCheckBox holds the row check marks and mfuncionalidades holds the privilege
 * check marks.
 */
package net.torrerex.acesso.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.dto.AcessoPapelDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoPapelFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.acesso.jsf.global.GPapelPrivilegioBean;
import net.torrerex.acesso.jsf.global.GPapelUsuarioBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Keeping the bean alive across requests is what lets dto, list and both check-mark maps, filled
 * on one request, still be present when a later action such as editar or excluirVarios runs.
 */
@KeepAlive
public class PapelBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
    /**
     * The record the form binds to; each successful write replaces it with a fresh one through
     * initDto.
     */
    private AcessoPapel dto;
    /**
     * Search filter sent to search and searchCount; pesquisar writes the paging window into it,
     * and its lixo flag affects the authorization that pesquisar computes.
     */
    private AcessoPapelDTOP dtop;
    /**
     * Current page of search results; selectAllCheckBox, unselectAllCheckBox and setDto(Long)
     * index or scan it directly.
     */
    private List<AcessoPapel> list;
    /**
     * getConexao sets only the facade that matches the connection type, so at most one of these
     * two is non-null.
     */
    private AcessoPapelFacadeRemote remoteBeans;
    private AcessoPapelFacadeLocal localBeans;

    /**
     * Privilege ids of the role. getPrivilegiosById fills it from storage, and
     * setListFuncByFuncItemCheckBoxSelected fills it from the privilege check marks.
     */
    private List listFuncionalidades;
    /**
     * Privilege check marks keyed by the privilege id as a String; only entries whose value is
     * true are treated as selected.
     */
    private Map<String,Boolean>mfuncionalidades=new HashMap<String,Boolean>();
    
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem=new Menssages();
    /**
     * Options for a select list, one per row of list, built by initItem.
     */
    private SelectItem[] item;
    /**
     * Created on first use by getPaginacao, using sizes taken from the session.
     */
    private Paginacao paginacao;

    private boolean pesquisarInstancia;
    private boolean ctrSelectAllCheckBox;
    /**
     * Row check marks keyed by role id. Entries set to false stay in the map but do not count as
     * selected.
     */
    private Map<Long, Boolean> itemCheckBox=new HashMap();
    private int countItemCheckBoxSelected;


    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;

    /**
     * Every write action stores the current request here before its transaction, and initDto reads
     * the session id from it after the commit.
     */
    private HttpServletRequest request;

    /**
     * The request must be set first because initDto, initDtop, getConexao and getPaginacao all
     * read the session through it. The connection must exist before initDados, because initDados
     * runs the first search.
     */
    public PapelBean() throws Exception {
        setRequest(HttpRequest.getRequest());   
        this.initDto();
        this.initDtop();
        this.getConexao();
        this.initDados();
        this.setAutorizacao(new PrivilegioBean().getPapel());//Privilegios
        mensagem.setBundleName("net.torrerex.acesso.jsf.resources.Bundle");
        this.setModulo(10001274L);
    }

    /**
     * Builds the bean with no request, connection or data. The data methods open the connection
     * lazily, but getConexao reads the session from the request, so setRequest must be called
     * before any of them.
     */
    public PapelBean(boolean vazio) throws Exception {
       
    }

    /**
     * Starts from a new FabricaConexao with its defaults. The session's default connection
     * overrides the type only when it is non-zero, and the properties only when they are non-null.
     * It then looks up the facade interface that matches the resulting type. For any other type
     * both facades stay null, so the checks return false and the queries return null.
     */
    public void getConexao() throws Exception{
        Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        this.setFabricaConexao(new FabricaConexao());
        if (sessao!=null && sessao.getConexaoPadrao()!=null){
            if (sessao.getConexaoPadrao().getConexao()!=0){
                this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf()!=null){
                this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        this.getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            this.localBeans=(AcessoPapelFacadeLocal)this.getFabricaConexao().lookupJndi(
            this.getServerVersion(),this.getEarNome(), "torrerex-acesso-ejb/", "AcessoPapelFacade", "net.torrerex.acesso.ejb3.bean.local.AcessoPapelFacadeLocal");
        }else if (getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                    this.remoteBeans=(AcessoPapelFacadeRemote)this.getFabricaConexao().lookupJndi(
                    this.getServerVersion(),this.getEarNome(), "torrerex-acesso-ejb/", "AcessoPapelFacade", "net.torrerex.acesso.ejb3.bean.remote.AcessoPapelFacadeRemote");
        }
    }
    /**
     * Drops the factory and both facades. Each action tests getFabricaConexao() for null, so the
     * next one reconnects.
     */
    public void fecharConexao(){
        this.setFabricaConexao(null);
        this.localBeans=null;
        this.remoteBeans=null;
    }


    /**
     * Loading the list means running pesquisar, which also clears the check marks and recomputes
     * the authorization.
     */
    public void initList() throws Exception {
        pesquisar();
    }

    /**
     * Connects and loads the list if either is missing, then builds one option per row, with id as
     * the value and nome as the label, in list order. An empty list gives an empty array.
     */
    @Override
    public void initItem() throws Exception {
        if (this.getFabricaConexao()==null) this.getConexao();
        if (this.getList()==null) this.initList();
        SelectItem[] item=new SelectItem[this.getList().size()];
        AcessoPapel v;

        for(int i=0;i<this.getList().size();i++){
            v=this.getList().get(i);
            item[i]=new SelectItem(v.getId(),v.getNome());
        }
        setItem(item);
    }
    
    /**
     * The new record is tagged with the entity id from the session, and the duplicate checks use
     * that entity.
     */
    public void initDto(){
        this.setDto(new AcessoPapel());
        this.getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
    }

    /**
     * The filter carries the session's entity id the same way dto does.
     */
    public void initDtop(){
        this.setDtop(new AcessoPapelDTOP());
        this.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
    }

    /**
     * getXY(list.size()) sets the bounds of the page on screen, and the loop treats Y as an
     * inclusive index into list. Only rows on that page are marked, so marks on rows outside it
     * are left as they were.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
            AcessoPapel s=list.get(i);
            this.getItemCheckBox().put(s.getId(), true);
            this.setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Sets every row of the list to false rather than removing it, so getIdItemCheckBoxSelected
     * skips those rows. A null list is skipped, but the select-all flag is cleared in every case.
     */
    public void unselectAllCheckBox() {
        if (this.list!=null) {
            for(int i=0;i<list.size();i++){
                AcessoPapel s=list.get(i);
                this.getItemCheckBox().put(s.getId(), false);
            }
        }
        this.setCtrSelectAllCheckBox(false);
    }

    /**
     * Takes the first checked id. HashMap iteration order is not defined, so with several rows
     * checked, which one becomes dto is not predictable.
     */
    public void setDtoByItemCheckBoxSelected(){
        List list=this.getIdItemCheckBoxSelected();
        if (list!=null && !list.isEmpty()) this.setDto(new Long(list.get(0).toString()));
    }

    /**
     * Scans the current page for a matching id value and keeps the first match. If no row matches,
     * dto is left unchanged.
     */
    public void setDto(Long id){
        AcessoPapel v;
        for(int i=0;i<this.list.size();i++){
            v=this.list.get(i);
            if (v.getId().longValue()==id.longValue()){
                this.setDto(v);
                break;
            }
        }
    }
    /**
     * Replaces the map rather than clearing it, so a map handed out earlier by getItemCheckBox no
     * longer holds the live marks.
     */
    public void limparItemIdCheckBox(){
        this.itemCheckBox=new HashMap<Long, Boolean>();
    }

    @Override
    public List getIdItemCheckBoxSelected() {
        List l=new ArrayList();
        Iterator it=this.itemCheckBox.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry pairs=(Map.Entry)it.next();
            if ((Boolean)pairs.getValue()){
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same selection as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * returned.
     */
    public void setIdsByItemCheckBoxSelected(){
        List l=new ArrayList();
        Iterator it=this.getItemCheckBox().entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry pairs=(Map.Entry)it.next();
            if ((Boolean)pairs.getValue()){
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }


    //metodos especificos GAC
    public void setListFuncByFuncItemCheckBoxSelected(){
        // Turns the privilege check marks into listFuncionalidades, holding the String keys whose
        // value is true. salvar and editar then pass that list on to the privilege store.
        List l=new ArrayList();
        Iterator it=this.mfuncionalidades.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry pairs=(Map.Entry)it.next();
            if ((Boolean)pairs.getValue()){
                l.add(pairs.getKey());
            }
        }
        this.listFuncionalidades=l;        
    }

    /**
     * Loads the saved privileges of dto's role, then rebuilds the check-mark map so that each one
     * shows as ticked. Ids are turned into Strings to match the map's keys, and a null result
     * leaves the map empty. dto must already hold the role's id.
     */
    public void selectFuncItemCheckBoxByListFunc() throws Exception{
        this.getPrivilegiosById();//debe da retorno no campo funcionalidades        
        mfuncionalidades.clear();
        if (this.listFuncionalidades!=null){
            String id;
            for(int i=0;i<this.listFuncionalidades.size();i++){
                id=this.listFuncionalidades.get(i).toString();
                mfuncionalidades.put(id, true);
            }
        }
    }

    // Obter todos os privilegios associados ao papel    
    public void getPrivilegiosById() throws Exception {
        // Replaces listFuncionalidades with the privileges stored for the id in dto.
        GPapelPrivilegioBean gpapelpriv=new GPapelPrivilegioBean();
        setListFuncionalidades(gpapelpriv.getPrivilegioByPapel(this.dto.getId()));
    }
    
    /**
     * Asks the facade whether the name in dto already exists within dto's entity. Returns false
     * when neither facade applies.
     */
    public boolean checkDuplicacaoCadastro() throws Exception {
        boolean existe=false;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe=this.localBeans.existCreate(this.getDto().getEntity(), this.getDto().getNome());
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe=this.remoteBeans.existCreate(this.getDto().getEntity(), this.getDto().getNome());
        return existe;
    }
    /**
     * Like checkDuplicacaoCadastro, but also passes dto's own id along with the entity and name.
     */
    public boolean checkDuplicacaoEdit() throws Exception {
        boolean existe=false;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe=this.localBeans.existEdit(this.getDto().getEntity(), this.getDto().getId(), this.getDto().getNome());
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe=this.remoteBeans.existEdit(this.getDto().getEntity(), this.getDto().getId(), this.getDto().getNome());
        return existe;
    }
    
    /**
     * A true result means the form is invalid. It queues a required-field error on formAdd:nome
     * when the name has no value, and salvar then stops before starting any transaction.
     */
    public boolean criticaAdd(){
        boolean r=false;
        if (!Param.temValor(this.getDto().getNome())){
            mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "msgCampoObrig");
            r=true;
        }
        return r;
    }
    /**
     * Same rule as criticaAdd, with the error placed on formEdit:nome.
     */
    public boolean criticaEdit(){
        boolean r=false;
        if (!Param.temValor(this.getDto().getNome())){
            mensagem.add(FacesMessage.SEVERITY_ERROR, "formEdit:nome", "msgCampoObrig");                      
            r=true;
        }
        return r;
    }
    
    /**
     * Permission and validation are checked before begin, so those early returns need no rollback.
     * A duplicate name is rolled back explicitly. After create, the privilege links are saved with
     * getDto().getId(), so the id must be on this dto by then. Every path returns null, so JSF
     * shows the same view again.
     */
    public String salvar() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        try {
                if (this.getAutorizacao().getPermissao().isCadastrar()==false){
                    mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                    return null;
                }
            if (criticaAdd()==true) return null;
            
            // Clears the privilege and user collections on dto before it is handed to create.
            this.limparCollection();
            this.getUserTransaction().begin();

            if (this.checkDuplicacaoCadastro()==true) {
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                this.getUserTransaction().rollback();
                return null;
            }else{
                if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                    this.localBeans.create(this.getDto());
                }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                    this.remoteBeans.create(this.getDto());
                }
            }
            
            GPapelPrivilegioBean gpapelpriv=new GPapelPrivilegioBean();
            setListFuncByFuncItemCheckBoxSelected();
            gpapelpriv.salvar(this.getDto().getId(), listFuncionalidades);

            // The same operation code 10 goes to salvarLog here and to salvarErro in the catch
            // block.
            this.salvarLog(this.getAutorizacao().getOperacao().getCadastrar(), 10,this.getDto().getId(), this.getDto().getNome());
            this.getUserTransaction().commit();
            
            // The form, the list and the privilege check marks are reset only after a successful
            // commit. After a failure they keep what the user entered.
            this.initDto();
            this.initDados();
            
            mfuncionalidades.clear();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");            
            this.salvarErro(this.getAutorizacao().getOperacao().getCadastrar(), 10, e);
        }
        return null;
    }

    /**
     * Follows the same order as salvar, but updates only id, nome and descricao through edit, and
     * checks duplicates against the record's own id.
     */
    public String editar() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        try {
                if (this.getAutorizacao().getPermissao().isEditar()==false){
                    mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                    return null;
                }
            if (criticaEdit()==true) return null;
            this.getUserTransaction().begin();

            if (this.checkDuplicacaoEdit()==true) {
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                this.getUserTransaction().rollback();
                return null;
            }else{
                if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                    this.localBeans.edit(this.getDto().getId(), this.getDto().getNome(), this.getDto().getDescricao());
                }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                    this.remoteBeans.edit(this.getDto().getId(), this.getDto().getNome(), this.getDto().getDescricao());
                }
            }
            
            // Replaces the role's privileges: it removes every existing link, then saves the
            // ticked ones, in the same transaction as the edit. Unticking everything leaves the
            // role with no privileges.
            GPapelPrivilegioBean gpapelpriv=new GPapelPrivilegioBean();
            setListFuncByFuncItemCheckBoxSelected();
            gpapelpriv.removeByPapel(this.getDto().getId());
            gpapelpriv.salvar(this.getDto().getId(), listFuncionalidades);
            
            this.salvarLog(this.getAutorizacao().getOperacao().getEditar(), 20,this.getDto().getId(), this.getDto().getNome());
            this.getUserTransaction().commit();
            
            this.initDto();            
            this.initDados();
            this.limparItemIdCheckBox();
            
            mfuncionalidades.clear();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");   
 			this.salvarErro(this.getAutorizacao().getOperacao().getEditar(), 20, e);
        }
        return null;
    }
    
    /**
     * Moves dto's role to trash by setting its lixo flag to true, with no validation or duplicate
     * check. The role and its links stay stored.
     */
    public String apagar() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        try {
            if (this.getAutorizacao().getPermissao().isApagar()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            this.getUserTransaction().begin();

            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){//AC Local EJB
                this.localBeans.editLixo(this.getDto().getId(), true);
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.editLixo(this.getDto().getId(), true);
            }
            
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 32,this.getDto().getId(), this.getDto().getNome());
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
 			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 32, e);
        }
        return null;
    }

    /**
     * The selected ids are read before the permission check. An empty selection still starts a
     * transaction and calls editLixo with an empty list.
     */
    public String apagarVarios() throws Exception {
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        List listIds=this.getIdItemCheckBoxSelected();
        try {
            if (this.getAutorizacao().getPermissao().isApagar()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                return null;
            }
            this.getUserTransaction().begin();

            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.editLixo(listIds, true);
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.editLixo(listIds, true);
            }
            
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 33,listIds);
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
 			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 33, e);
        }
        return null;
    }
    /**
     * Takes the role out of trash by setting the flag back to false. It needs edit permission, and
     * it is logged under the apagar operation with code 34.
     */
    public String restaurarLixo() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        try {
            if (this.getAutorizacao().getPermissao().isEditar()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            this.getUserTransaction().begin();
            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){//AC Local EJB
                this.localBeans.editLixo(this.getDto().getId(), false);
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.editLixo(this.getDto().getId(), false);
            }
            
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 34,this.getDto().getId(),this.getDto().getNome());
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistema");
 			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 34, e);
        }
        return null;
    }    
 
    /**
     * Bulk version of restaurarLixo over the checked rows, logged with code 35.
     */
    public String restaurarLixoVarios() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();      
        setRequest(HttpRequest.getRequest());
        List listIds=this.getIdItemCheckBoxSelected();
        try {
            if (this.getAutorizacao().getPermissao().isEditar()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            this.getUserTransaction().begin();
            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.editLixo(listIds,false);
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.editLixo(listIds, false);
            }
            
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 35,listIds);
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
        }catch (Exception e) {
            this.getUserTransaction().rollback();
 			mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
 			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 35, e);
        }
        return null;
    }
    /**
     * Permanent removal. A role that existAlgumaSincronia reports on is refused before any
     * transaction starts. After that, privilege links, user links and then the role itself are
     * removed, all in one transaction.
     */
    public String excluir() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        setRequest(HttpRequest.getRequest());
        // Tracks whether begin ran, so the catch block rolls back only when a transaction was
        // actually started.
        boolean transacaoIniciada = false;
        try {
            if (this.getAutorizacao().getPermissao().isExcluir()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            if (this.existAlgumaSincronia(this.getDto().getId())) {
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");  
                return null;
            }
            this.getUserTransaction().begin();
            transacaoIniciada = true;

            GPapelPrivilegioBean gpapelpriv=new GPapelPrivilegioBean();
            gpapelpriv.removeByPapel(this.getDto().getId());
            
            GPapelUsuarioBean gpapelusu=new GPapelUsuarioBean();
            gpapelusu.removeByPapel(this.getDto().getId());
            
            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.remove(this.getDto().getId());
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.remove(this.getDto().getId());
            }
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 30,this.getDto().getId(),this.getDto().getNome());
            this.getUserTransaction().commit();
            
            this.initDto();                    
            this.initDados();
            this.limparItemIdCheckBox();

        }catch (Exception e) {
            if (transacaoIniciada) {
                this.getUserTransaction().rollback();
            }
            mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 30, e);
        }
        return null;
    }
    /**
     * The ids are read from the check marks before the permission check. As in apagarVarios, the
     * removed ids are passed to the log.
     */
    public String excluirVarios() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        setRequest(HttpRequest.getRequest());
        List idsSeleced=this.getIdItemCheckBoxSelected();
        
        boolean transacaoIniciada = false;
        try {
            if (this.getAutorizacao().getPermissao().isExcluir()==false){
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }
            // When a dependency is reported for the selected ids, nothing is removed.
            if (this.existAlgumaSincronia(idsSeleced)) {
                mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }
            this.getUserTransaction().begin();
            transacaoIniciada = true;

            GPapelPrivilegioBean gpapelpriv=new GPapelPrivilegioBean();
            gpapelpriv.removeByPapel(idsSeleced);
            
            GPapelUsuarioBean gpapelusu=new GPapelUsuarioBean();
            gpapelusu.removeByPapel(idsSeleced);

            if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.remove(idsSeleced);
            }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.remove(idsSeleced);
            }
            this.salvarLog(this.getAutorizacao().getOperacao().getApagar(), 31,idsSeleced);
            this.getUserTransaction().commit();
            
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
        }catch (Exception e) {
            if (transacaoIniciada) {
                this.getUserTransaction().rollback();
            }

            mensagem.add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 31, e);
            
        }
        return null;
    }

    /**
     * Passes the call through to the matching facade, and returns null when neither applies.
     */
    public List<AcessoPapel> getByUsuario(java.lang.Long idUsuario) throws Exception {
        if (this.getFabricaConexao()==null) this.getConexao();
        List<AcessoPapel> r=null;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=this.localBeans.getByUsuario(idUsuario);
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r=this.remoteBeans.getByUsuario(idUsuario);
        return r;
    }
    /**
     * Returns one page of roles, bounded by the paginarX and paginarY values that pesquisar set in
     * the filter.
     */
    public List<AcessoPapel> search(AcessoPapelDTOP pesq) throws Exception {
        if (this.getFabricaConexao()==null) this.getConexao();
        List<AcessoPapel> r=null;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=this.localBeans.search(pesq);
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r=this.remoteBeans.search(pesq);
        return r;
    }
    /**
     * Total number of matches for the filter, which pesquisar hands to the paging state.
     */
    public java.lang.Long searchCount(AcessoPapelDTOP pesq) throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        java.lang.Long r=null;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=this.localBeans.searchCount(pesq);
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r=this.remoteBeans.searchCount(pesq);
        return r;
    }
    /**
     * Unpaged query through the matching facade, and null when neither applies.
     */
    public List<AcessoPapel> findAll() throws Exception{
        if (this.getFabricaConexao()==null) this.getConexao();
        List<AcessoPapel> r=null;
        if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=this.localBeans.findAll();
        }else if (this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r=this.remoteBeans.findAll();
        return r;
    }
    
    /**
     * The list must load before the options because initItem reads it. Since list is then set,
     * initItem does not query again.
     */
    public void initDados() throws Exception {
        this.initList();
        this.initItem();
    }
    /**
     * Empties both child collections on dto, and does nothing when dto is null.
     */
    public void limparCollection(){
        if (this.getDto()!=null){
            this.getDto().setAcessoPapelPrivilegioCollection(null);
            this.getDto().setAcessoPapelUsuarioCollection(null);
        }
    }

    /**
     * The old check marks are cleared while list still holds the previous page. The paging window
     * is then worked out and copied into the filter, and the count is read before the page rows.
     */
    public String pesquisar() throws Exception {
        this.unselectAllCheckBox();        
        if (this.getFabricaConexao()==null) this.getConexao();

        this.getPaginacao().updateXyDbByIndex();
        this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
        this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());

        this.getPaginacao().initDb(this.searchCount(this.getDtop()));
        this.setList(this.search(this.getDtop()));

        // Recomputes the permissions from the role privileges and the filter's lixo flag, so the
        // same user can get different rights when viewing trashed records.
        this.setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getPapel(),getDtop().isLixo()));//config privilegios
        return null;
    }
    /**
     * Both links forward the current request to a fixed view, so neither returns an outcome.
     */
    public void linkDetalhe() throws Exception{
        JSF.forward("/papel/detalhe.jsf");
    }
    public void link() throws Exception{
        JSF.forward("/papel/index.jsf");
    }

    public List<AcessoPapel> getList() {
        return list;
    }

    public void setList(List<AcessoPapel> list) {
        this.list = list;
    }

    public AcessoPapel getDto() {
        return dto;
    }

    public void setDto(AcessoPapel dto) {
        this.dto = dto;
    }

    public List getListFuncionalidades() {
        return listFuncionalidades;
    }

    public void setListFuncionalidades(List listFuncionalidades) {
        this.listFuncionalidades = listFuncionalidades;
    }

    public Map<String, Boolean> getMfuncionalidades() {
        return mfuncionalidades;
    }

    public void setMfuncionalidades(Map<String, Boolean> mfuncionalidades) {
        this.mfuncionalidades = mfuncionalidades;
    }

    public AcessoPapelDTOP getDtop() {
        return dtop;
    }

    public void setDtop(AcessoPapelDTOP dtop) {
        this.dtop = dtop;
    }

    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }

    public long getModulo() {
        return modulo;
    }

    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    public SelectItem[] getItem() {
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * Created once, using memory rows, database rows and maximum pages from the session, or with
     * defaults when there is no session or reading it throws. It returns null while both the
     * paging and the request are unset.
     */
    public Paginacao getPaginacao() {
        try {
            if (this.paginacao==null && getRequest()!=null){
                Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao!=null){
                    paginacao=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
                }else{
                    paginacao=new Paginacao();
                }
            }
        }catch(Exception e){
            paginacao=new Paginacao();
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

    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Counted on each call from the check marks. The countItemCheckBoxSelected field is not read.
     */
    public int getCountItemCheckBoxSelected() {
        return this.getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public java.lang.Long getId() {
        return id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }    

    public int getQlist() {
        return qlist;
    }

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

}
