/*
 * Backs a JSF screen for course status records: paged search, checkbox selection, create and edit,
 * moving records to and from the trash, and permanent deletion. Construction captures the current
 * request, creates a blank record and search filter stamped with the session's entity id, and
 * resolves a local or remote facade through the connection factory. It then loads the first page
 * and builds the select items. Every action follows the same sequence: refresh the request, ensure
 * a connection, check the permission, run the facade call inside a user transaction, log, commit,
 * then reset the record and reload the list. The actions share the loaded list, the id-to-checked
 * map and the paging object.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleCourseStatusDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleCourseStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive from ajax4jsf keeps this instance across requests of the same view, so the loaded
 * list, checkbox map and paging state carry over between actions.
 */
@KeepAlive
public class CourseStatusBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * The single record that create, edit, trash, restore and delete act on; its id and nome are
     * also what those actions log.
     */
    private GmoodleCourseStatus dto;
    /**
     * Search parameters passed to both searchCount and search; pesquisar writes the paging window
     * into it, and its lixo flag decides which authorization applies.
     */
    private GmoodleCourseStatusDTOP dtop;
    /**
     * The page of records loaded by the last pesquisar; setDto(Long), selectAllCheckBox and
     * initItem all read it, and it is null until the first search.
     */
    private List<GmoodleCourseStatus> list;
    /**
     * getConexao sets only the facade that matches the connection type; every data method branches
     * on that same type, so with any other type their results stay null or false.
     */
    private GmoodleCourseStatusFacadeRemote remoteBeans;
    private GmoodleCourseStatusFacadeLocal localBeans;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest leaves the request alone, so one supplied through setRequest is
     * not replaced by the current request.
     */
    private boolean execFromJsp = false;

    //Atributos de manejo do checkbox na range
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps record id to its checked state; unselectAllCheckBox sets entries to false rather than
     * removing them, so selected ids are found by filtering for true values.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * Written only by its setter; getCountItemCheckBoxSelected recounts from itemCheckBox instead
     * of reading this value.
     */
    private int countItemCheckBoxSelected;

    private Long id;
    private List ids;
    

    private int qlist;
    private int qlistAux;

    /**
     * The order matters: the request is needed first because initDto and initDtop read the session
     * id from it, and the connection must exist before initDados searches. The authorization set
     * on the last line replaces the one that pesquisar set inside initDados, dropping the
     * lixo-dependent adjustment.
     */
    public CourseStatusBean() throws Exception {
        setRequest(HttpRequest.getRequest());       
        initDto();
        initDtop();
        getConexao();
        initDados();
        setAutorizacao(new PrivilegioBean().getCourseSatatus());  
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        this.setModulo(ApplicationBean.modulo);
    }

    /**
     * Same setup as the no-arg constructor when nivel is 1, except that initDados is skipped, so
     * list and item stay null until initList or getItem runs. With any other nivel, this
     * constructor initialises nothing.
     */
    public CourseStatusBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());            
            initDto();
            initDtop();
            getConexao();     
            setAutorizacao(new PrivilegioBean().getCourseSatatus());  
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            this.setModulo(ApplicationBean.modulo);
        }
    }

    /**
     * Creates a new factory on each call and overrides its defaults with the connection type only
     * when the session's default connection gives a non-zero type, and with its properties only
     * when they are non-null. It then looks up the facade by JNDI under the ejb module and bean
     * name, choosing the local or the remote interface by type.
     */
    public void getConexao()  throws Exception{
        // The session, and so the connection settings, are read from the request, so the request
        // is refreshed first.
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        this.setFabricaConexao(new FabricaConexao());  
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleCourseStatusFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleCourseStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleCourseStatusFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleCourseStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleCourseStatusFacadeRemote");
        }     
    }
    
    /**
     * After this, the null check on the factory in every data method re-runs getConexao on the
     * next call.
     */
    public void fecharConexao(){
        this.setFabricaConexao(null);
        localBeans=null;
        remoteBeans=null;
    }

    /**
     * Sets sampleSearch on the current filter before searching; nothing here clears it, so it
     * stays set for later searches on the same filter.
     */
    public void initList() throws Exception {
        getDtop().setSampleSearch(true);
        pesquisar();
    }

    /**
     * Builds one SelectItem per loaded record, in list order, with the id as value and nome as
     * label; for example, three statuses give a three-element array. The list is loaded first if
     * no search has run.
     */
    @Override
    public void initItem() throws Exception {
        if (getList() == null) {
            initList();
        }
        SelectItem item[] = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleCourseStatus v = getList().get(i);
            item[i] = new SelectItem(v.getId(), v.getNome());
        }
        setItem(item);
    }
    
    /**
     * If obtaining the current request fails, the error is printed and the previous request stays
     * in use.
     */
    public void refreshRequest(){
        if(!this.isExecFromJsp()){
            try{
                setRequest(HttpRequest.getRequest());            
            }catch(Exception e){
               e.printStackTrace();
            }
        }
    }

    /**
     * Stamping the new record with the session's entity id is what scopes the duplicate checks and
     * the facade calls to that entity.
     */
    public void initDto() {
        refreshRequest();
        this.setDto(new GmoodleCourseStatus());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * A fresh filter discards earlier criteria, the paging window and the lixo flag.
     */
    public void initDtop() {
        refreshRequest();
        this.setDtop(new GmoodleCourseStatusDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Paginacao computes the index window X..Y for the list size, and every row from X through Y
     * inclusive is marked checked. For example, a window of 0..9 over 25 rows checks rows 0 to 9
     * and leaves the rest untouched. The select-all flag is set only if the window holds at least
     * one row.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleCourseStatus s = list.get(i);
            this.getItemCheckBox().put(s.getId(), true);
            this.setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Every loaded id is set to false, and the flag is cleared even when no list is loaded.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleCourseStatus s = list.get(i);
                this.getItemCheckBox().put(s.getId(), false);
            }
        }
        this.setCtrSelectAllCheckBox(false);
    }

    /**
     * With several ids checked, the one taken is the first in HashMap iteration order, which is
     * unspecified; the id is rebuilt as a Long from its string form.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = this.getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            this.setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Scans the loaded list and selects the first record whose id matches; if none matches, dto is
     * left as it was. The comparison uses longValue because == on two Long objects compares
     * references.
     */
    public void setDto(Long id) {
        GmoodleCourseStatus v;
        for (int i = 0; i < list.size(); i++) {
            v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                this.setDto(v);
                break;
            }
        }
    }

    /**
     * Replacing the map drops every entry, including those set to false, unlike
     * unselectAllCheckBox.
     */
    public void limparItemIdCheckBox() {
        this.itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the keys whose value is true, in map iteration order; for example, {4=true, 7=false,
     * 9=true} yields 4 and 9.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * being returned.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = this.getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        this.setIds(l);
    }

    /**
     * Asks the facade whether the current name already exists within the record's entity; returns
     * false when the connection type is neither local nor remote.
     */
    public boolean checkDuplicacaoCadastro()throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getEntity(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getEntity(), getDto().getNome());
        }
        return existe;
    }

    /**
     * Unlike the create check, this one also passes the record's own id to the facade.
     */
    public boolean checkDuplicacaoEdit() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        }
        return existe;
    }

     //Metodo que verifica dependencia com a entidade MdlCourse
    public boolean existDependencias(Long id)throws Exception {
      if (getFabricaConexao() == null) {
            getConexao();
        }
        MdlCourseBean mdlCourse = new MdlCourseBean();
        mdlCourse.getDtop().setIdStatus(id);
        if(mdlCourse.searchCount(mdlCourse.getDtop()) > 0 ){
           return true; 
        }
        return false;
    }
      /**
       * Forwards the id list to the facade and returns null when the connection type is neither
       * local nor remote.
       */
      public  List getName (List ids)throws Exception{
         if (getFabricaConexao() == null) {
            getConexao();
        }
        List r=null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r=localBeans.getName(ids);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r=remoteBeans.getName(ids);
        }
        return r;
    }
      
    /**
     * Same check as the single-id version, but it filters courses by a list of status ids, so any
     * one of them in use returns true.
     */
    public boolean existDependencias(List ids)throws Exception{
        if (getFabricaConexao() == null) {
            getConexao();
        }
        MdlCourseBean mdlCourse = new MdlCourseBean();
        mdlCourse.getDtop().setIdsStatus(ids);
        if(mdlCourse.searchCount(mdlCourse.getDtop()) > 0 ){
           return true; 
        }
        return false;
    }

    /**
     * The permission check runs before the transaction starts, so a denial opens nothing. The
     * duplicate check runs inside the transaction and rolls back on a match. Returning null keeps
     * JSF on the same view in every case.
     */
    public String salvar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (checkDuplicacaoCadastro()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                getUserTransaction().rollback();
                return null;
            }
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }    
            setRequest(HttpRequest.getRequest());
            // Code 10 marks a single create; the id is read after create has run.
            salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            // The record is reset only after the commit succeeds; on any failure the catch block
            // runs instead, so the user's input stays in dto.
            initDto();
            initDados();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            this.salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);         
        }
        return null;
    }

    /**
     * Follows the same sequence as salvar but needs edit permission and uses the duplicate check
     * that includes the id. It logs with code 20 and also clears the checkbox map after reloading.
     */
    public String editar() throws Exception{
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
         
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (checkDuplicacaoEdit()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                getUserTransaction().rollback();
                return null;
            }
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }        
            setRequest(HttpRequest.getRequest());
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
            this.salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);         
        }
        return null;
    }

    /**
     * Moves a record to the trash by calling editLixo with true, under the apagar permission, and
     * logs with code 32; permanent removal is done only by excluir.
     */
    public String apagar() throws Exception{
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isApagar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(), true);
            }          
             salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), getDto().getNome());
             getUserTransaction().commit();
             initDto();
             initDados();
             limparItemIdCheckBox();
        } catch (Exception e) {
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
             this.salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);     
        }
        return null;
    }

    /**
     * Trashes every checked id in one facade call; the log uses code 33 with a null id and name
     * because several records are involved.
     */
    public String apagarVarios() throws Exception{
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
             if (!getAutorizacao().getPermissao().isApagar()) {
                 getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                 return null;
             }
              getUserTransaction().begin();
             if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                 localBeans.editLixo(getIdItemCheckBoxSelected(), true);
             } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                 remoteBeans.editLixo(getIdItemCheckBoxSelected(), true);
             }        
              salvarLog(getAutorizacao().getOperacao().getApagar(), 33, null, null);
              getUserTransaction().commit();
              initDto();
              initDados();
              limparItemIdCheckBox();
         } catch (Exception e) {
             getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
             this.salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);     
         }
        return null;
    }

    /**
     * Reverses apagar by calling editLixo with false, which needs edit permission, and logs with
     * code 34.
     */
    public String restaurarLixo() throws Exception{
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(), false);
            }        
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
            this.salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 34, e);     
        }
        return null;
    }

    /**
     * Restores every checked id at once and logs with code 35, with no single id or name.
     */
    public String restaurarLixoVarios()throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getIdItemCheckBoxSelected(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getIdItemCheckBoxSelected(), false);
            }
            
            salvarLog(getAutorizacao().getOperacao().getApagar(), 35, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
            this.salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 35, e);     
        }
        return null;
    }

    /**
     * Permanent deletion is refused when any course uses this status or when existAlgumaSincronia
     * reports a dependency. Both checks run before the transaction begins.
     */
    public String excluir()throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Under JTA, rollback with no active transaction throws IllegalStateException. The flag
        // limits rollback to failures after begin, so a failure during the checks still reaches
        // the error message.
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }
            if(existDependencias(getDto().getId())){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
                return null;
            }
            
            if(existAlgumaSincronia(getDto().getId())){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }
            
            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), getDto().getNome());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            this.salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);          
        }
        return null;
    }

    public String excluirVarios() throws Exception{
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The ids are collected once, so the dependency check, the sync check and the removal all
        // use the same list even if the map changes.
        List idsSeleced = this.getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }
            if(existDependencias(idsSeleced)){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
                return null;
            }
            
             if(existAlgumaSincronia(idsSeleced)){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }
            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(idsSeleced);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(idsSeleced);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            this.salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);      
        }
        return null;
    }

    /**
     * Returns the total number of matches for the filter, or null when the connection type is
     * neither local nor remote.
     */
    public Long searchCount(GmoodleCourseStatusDTOP pesq)throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }

    /**
     * Returns the rows within the filter's paging window; null when the connection type is neither
     * local nor remote.
     */
    public List<GmoodleCourseStatus> search(GmoodleCourseStatusDTOP pesq)throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
         List<GmoodleCourseStatus> r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Returns every record with no filter; null when the connection type is neither local nor
     * remote.
     */
    public List<GmoodleCourseStatus> findAll()throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleCourseStatus> r=null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    //Quando uma pesquisa e chamada na unselectAllCheckBox() tbem e chamado a fim de zerar itemCheckBox
    public String pesquisar() throws Exception {
        // Steps: clear the checks, set the database window from the paging index and copy its X
        // and Y into the filter, initialise paging with the total count, then load the page. The
        // authorization is rebuilt from the course-status privilege and the filter's lixo flag, so
        // the permitted actions depend on whether the trash is being viewed.
        refreshRequest();
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        this.setList(search(getDtop()));
        setRequest(HttpRequest.getRequest());
        setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getCourseSatatus(), getDtop().isLixo()));
        return null;
    }

    /**
     * Redirects to the application base URL followed by the status index page; String.valueOf
     * turns a null base into the text "null".
     */
    public void link() throws Exception {
        HttpResponse.getResponse()
                .sendRedirect(new StringBuilder(String.valueOf(WebUrl.getAplic(HttpRequest.getRequest())))
                .append("/curso/status/index.jsf").toString());
    }

    public void editForm() {
    }

    /**
     * Always reruns the search, even when a list is already loaded; because initList runs first,
     * initItem builds its items from the fresh list.
     */
    public void initDados()throws Exception {
        initList();//carrega o object list
        initItem();//instaciar um object com o conteudo de object list
    }

    /**
     * Getters e Setters
     *
     */
    public List<GmoodleCourseStatus> getList() {
        return list;
    }

    public void setList(List<GmoodleCourseStatus> list) {
        this.list = list;
    }

    public GmoodleCourseStatus getDto() {
        return dto;
    }

    public void setDto(GmoodleCourseStatus dto) {
        this.dto = dto;
    }
  

    public GmoodleCourseStatusDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleCourseStatusDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * Builds the items on first access; any exception is swallowed, so this can still return null.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
            }
        }
        return item;
    }

    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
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

    /**
     * Created once from the session's memory and database row counts, with defaults when there is
     * no session or on any exception. It stays null while the request is null, and later changes
     * to the session are not picked up.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                } else {
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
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

    /**
     * Atributos para metejo de checkbox
     *
     */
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
     * Recounts the checked entries on every call, so it always matches the current map.
     */
    public int getCountItemCheckBoxSelected() {
        return getIdItemCheckBoxSelected().size();

    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public Long getId() {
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

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request=request;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp=execFromJsp;
    }
    
    
}
