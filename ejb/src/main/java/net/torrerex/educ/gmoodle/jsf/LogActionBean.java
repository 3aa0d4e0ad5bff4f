/*
 * A JSF backing bean for log-action records: it lists them a page at a time, tracks which rows are
 * checked, creates, edits and deletes them inside user transactions, and assigns action types to
 * the logs. Every data operation goes to one facade, the local or the remote EJB, looked up over
 * JNDI in getConexao; the other facade field stays null. The methods share the current page in
 * list, the id-to-checked map itemCheckBox, the working record dto, the search parameters dtop and
 * the session-derived entity. The request must be stored before dto, dtop or pagination are built,
 * because each reads the session from it.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleLogActionFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleLogActionFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean alive across ajax requests, so the current page, the checkbox map and
 * the pagination state persist between calls instead of being rebuilt on each request.
 */
@KeepAlive


public class LogActionBean  extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
    
   
    /**
     * Record that salvar, editar and excluir act on; after each successful write, initDto replaces
     * it with a fresh record stamped with the session entity.
     */
    private GmoodleLogAction dto; 
    /**
     * Search parameters passed to search and searchCount; pesquisar writes the database paging
     * window into it before each query.
     */
    private GmoodleLogActionDTOP dtop;
    /**
     * Current page of results; selectAllCheckBox, setDto(Long) and getDtoInListById index into it
     * or scan it.
     */
    private List<GmoodleLogAction>   list;
    /**
     * Set only when the connection type is RMI_REMOTE; the delegate methods call it only in that
     * case.
     */
    private GmoodleLogActionFacadeRemote remoteBeans; 
    /**
     * Set only when the connection type is RMI_LOCAL.
     */
    private GmoodleLogActionFacadeLocal localBeans; 
    private Autorizacao autorizacao; 
    /**
     * Copied from ApplicationBean.modulo when the bean is built.
     */
    private long modulo;
    private Menssages mensagem = new Menssages();
    /**
     * Options for the module and action selectors, filled lazily by their getters or by the init
     * methods.
     */
    private SelectItem[] itemModule;
    private SelectItem[] itemAction; 
    private SelectItem[] itemActionType; 
    /**
     * Built lazily in getPaginacao from the session's paging settings.
     */
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request instead of fetching the current one.
     */
    private boolean execFromJsp=false;

   

    //atributos específicos da classe ============================================

    private boolean ctrSelectAllCheckBox; 
    /**
     * Maps each record id to its checkbox state; unselecting writes false instead of removing, so
     * readers must filter on the value, not only on the key.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();;
    private int countItemCheckBoxSelected;
    private Long id;  
    private List ids;
    private int qlist;
    private int qlistAux;
    private ConfGeralBean confGeral;
    private Long countLog;
    private Long countAction;
    private Long countLogActionClass;
    private Long countLogActionNotClass;
    private Converter formatClassificacao;
    /**
     * Session-derived id that scopes every query; set by initDto or filled lazily by getEntity.
     */
    private Long entity;
    
    /**
     * Storing the request comes first, because initDto, initDtop, getConexao and pagination all
     * read the session through it; initDados then runs the first search, so the page is loaded as
     * soon as the bean exists.
     */
    public LogActionBean () throws Exception{                 
      setRequest(HttpRequest.getRequest());    
      this.initDto();
      this.initDtop();
      this.getConexao();     
      this.initDados();
      this.setAutorizacao(new PrivilegioBean().getCourseSatatus());
      this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      this.setModulo(ApplicationBean.modulo);  
           
    }
    
    /**
     * Only nivel 1 initializes, and unlike the no-argument constructor it skips initDados, so no
     * search runs; any other value leaves every field at its default and the connection is opened
     * by the first facade call.
     */
    public LogActionBean (int nivel) throws Exception{        
        if(nivel==1){
        setRequest(HttpRequest.getRequest());        
        this.initDto();
        this.initDtop();
        this.getConexao();          
        this.setAutorizacao(new PrivilegioBean().getCourseSatatus());
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");                  
        this.setModulo(ApplicationBean.modulo);               
      }
      
    }
    
    
    
    /**
     * Builds a new connection factory, overriding its type only when the session gives a non-zero
     * type and its properties only when the session gives them, then looks up the facade matching
     * that type. If the type is neither RMI_LOCAL nor RMI_REMOTE, both facades stay null.
     */
    public void getConexao() throws Exception{   
        refreshRequest();
        // The session object holds the default connection and the paging settings; when it is
        // absent the factory keeps its own defaults.
        Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");     
        this.setFabricaConexao(new FabricaConexao());
        if(sessao!=null&&sessao.getConexaoPadrao()!=null){
           if(sessao.getConexaoPadrao().getConexao()!=0)this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
           if(sessao.getConexaoPadrao().getConf()!=null)this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());            
        }      
        this.getFabricaConexao().getConexao(); 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            localBeans = (GmoodleLogActionFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleLogActionFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleLogActionFacadeLocal");                    
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){            
              remoteBeans = (GmoodleLogActionFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleLogActionFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleLogActionFacadeRemote");                   
            }
        } 
    }    
          
    /**
     * Dropping the factory makes the next facade call reconnect, since every delegate opens a
     * connection when getFabricaConexao() is null.
     */
    public void fecharConexao(){
        this.setFabricaConexao(null);
        this.localBeans = null;
        this.remoteBeans=null;
    }      
  
    public void initList() throws Exception{
        this.pesquisar();
    }    
    
    /**
     * A failure to fetch the request is printed and swallowed, leaving the previously stored
     * request in place.
     */
    public void refreshRequest(){
        if(!this.isExecFromJsp()){
          try {
              this.setRequest(HttpRequest.getRequest());  
          } catch (Exception e) {
              e.printStackTrace();          
          }  
        }
         
    }
   
    /**
     * Both the new record and the bean's entity field take the session id, so a later getEntity
     * call returns the value read here.
     */
    public void initDto (){
        this.setDto(new GmoodleLogAction());    
        this.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        this.setEntity(JSFEntity.getSessionId(getRequest()));
    }   
    
    /**
     * The request is refreshed first so the new parameters are stamped with the current session's
     * entity.
     */
    public void initDtop(){
        refreshRequest();
        this.setDtop(new  GmoodleLogActionDTOP());    
        this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
   
    /**
     * Checks only the rows in the window that getXY(list.size()) produces, from X to Y inclusive;
     * for example with X=10 and Y=19, rows 10 through 19 become checked and other rows keep their
     * state.
     */
    public void selectAllCheckBox(){
       getPaginacao().getXY(list.size()); 
       for(int i = getPaginacao().getX(); i<=getPaginacao().getY();i++){
           GmoodleLogAction s= list.get(i);
           getItemCheckBox().put(s.getId(), true);
           this.setCtrSelectAllCheckBox(true);              
       }    
    }
    
    /**
     * Marks every row of the current page false instead of clearing the map; ids from earlier
     * pages stay in the map with their last value. A null list is tolerated and only the flag is
     * reset.
     */
    public void unselectAllCheckBox(){
        if(this.list!=null){
            for(int i = 0; i<list.size();i++){
               GmoodleLogAction s= list.get(i);
               getItemCheckBox().put(s.getId(), false);
            } 
        }        
        this.setCtrSelectAllCheckBox(false);     
    }  

    /**
     * Takes the first checked id as the working record; HashMap iteration order is not defined, so
     * with several rows checked the choice among them is not fixed.
     */
    public void setDtoByItemCheckBoxSelected(){
         List list = this.getIdItemCheckBoxSelected();
         if(list!=null && !list.isEmpty()){
            setDto(new Long (list.get(0).toString()));
         }         
    }
    
    /**
     * Linear scan of the current page; when no row has the id, dto is left unchanged.
     */
    public void setDto (Long id){
         for(int i = 0; i<list.size();i++){
                 GmoodleLogAction v = list.get(i);
                 if(v.getId().longValue()==id.longValue()){
                   setDto(v);
                   break;
                 }          
         } 
    }
    
    /**
     * Replaces the map rather than clearing it, so a map reference held elsewhere keeps the old
     * states.
     */
    public void limparItemIdCheckBox(){
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Collects the keys whose value is true, in HashMap iteration order; an empty map yields an
     * empty list, never null.
     */
    public List getIdItemCheckBoxSelected(){
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if((Boolean) pairs.getValue()){
              l.add(pairs.getKey());
            }
        }
        return l;
    }      
    
    /**
     * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * returned.
     */
    public void setIdsByItemCheckBoxSelected(){
        List l = new ArrayList();
        Iterator it = this.getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if((Boolean) pairs.getValue()){
              l.add(pairs.getKey());
            }
        }
        this.setIds(l);
    }
      
    /**
     * Returns null when no row of the current page has the id; a found row with no entity gets the
     * bean's entity before it is returned.
     */
    public GmoodleLogAction  getDtoInListById(Long id){
        GmoodleLogAction r=null;
        for(int i = 0; i<list.size();i++){  
                 r =null;
                 GmoodleLogAction v = list.get(i);
                 if(v.getId().longValue()==id.longValue()){
                   r = v;
                   if(r.getEntity()==null)r.setEntity(this.getEntity());
                   break;
                 }                       
         } 
        return r;
    } 

  
    /**
     * Each module string serves as both value and label; a null result from the facade gives an
     * empty array so the selector renders with no options.
     */
    public void initItemModule() throws Exception{
      List modules = this.getModule(this.getEntity())  ;
      SelectItem[] item=null;
      if(modules!=null){        
         item = new SelectItem[modules.size()];  
          for(int i =0;i<modules.size();i++){       
            String module =(String) modules.get(i);
           item[i] = new SelectItem(module, module);
        }     
       }else{
         item = new SelectItem[0] ;  
       }      
       this.itemModule= item;  
    }    

    
    /**
     * Builds the action options for one module the same way as the module options; getItemAction
     * returns an empty array until this has run.
     */
    public void initItemAction(String module) throws Exception{
      List action= this.getAction(this.getEntity(), module);  
      SelectItem[] item=null;
      if(action!=null){        
         item = new SelectItem[action.size()];  
          for(int i =0;i<action.size();i++){       
            String v =(String) action.get(i);
           item[i] = new SelectItem(v, v);
        }     
       }else{
         item = new SelectItem[0] ;  
       }  

       this.itemAction= item;  
    }        
    
    /**
     * The three type codes map to bundle labels: 20 to actionTypeInteration, 10 to actionTypeRead
     * and -1 to actionTypeNoClass. The converter from getFormatClassificacao maps 20 and 10 back
     * to the same labels.
     */
    public void initItemActionType() throws Exception{
      SelectItem[] item = new SelectItem[3];            
      item[0] = new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeInteration"));
      item[1] = new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeRead"));
      item[2] = new SelectItem(-1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeNoClass"));
      this.itemActionType= item;  
    }    
    
    /**
     * countAction uses a fresh parameter object carrying only the entity, so it ignores any
     * filters set in the bean's own dtop.
     */
    public void initInforUpdate() throws Exception{
        Long entity = this.getEntity();
        this.setCountLog(this.countLog(entity));
        this.setCountLogActionClass(this.countLogActionClass(entity));  
        this.setCountLogActionNotClass(this.countLogActionNoClass(entity));  

        // A local parameter object shadows the field here, keeping the bean's search parameters
        // untouched.
        GmoodleLogActionDTOP dtop = new GmoodleLogActionDTOP();
        dtop.setEntity(entity);
        this.setCountAction(this.searchCount(dtop));  
    }
    
    /**
     * The count returned by create is discarded; the action count afterwards uses the bean's dtop,
     * so it reflects the current search filters, unlike initInforUpdate.
     */
    public void updateActionForLog() throws Exception{
        Long entity = this.getEntity();
        this.create(entity);
        this.dtop.setEntity(entity);
        this.setCountAction(this.searchCount(dtop)); 
   
    }
    
    /**
     * Sets type 20 on every checked id, then clears the checks and reloads the page so the list
     * shows the new types.
     */
    public void confWrite() throws Exception{
        this.updateType(this.getIdItemCheckBoxSelected(), 20);
        this.unselectAllCheckBox();
        this.pesquisar();
    }
    /**
     * Same sequence as confWrite with type 10.
     */
    public void confRead() throws Exception{
        this.updateType(this.getIdItemCheckBoxSelected(), 10);
        this.unselectAllCheckBox();
        this.pesquisar();
    }

    /**
     * Recounts the classified and unclassified logs after cleaning, so both figures shown match
     * the data.
     */
    public void cleanLogActionClass() throws Exception{
        Long entity = this.getEntity();
        this.cleanLogActionClass(entity);
        this.setCountLogActionClass(this.countLogActionClass(entity));
        this.setCountLogActionNotClass(this.countLogActionNoClass(entity));
    }

    /**
     * The action-type map is fetched once and reused for each batch. The loop makes exactly 20
     * fetch-and-update rounds, each passing rowsDbMax as the batch size; for example with
     * rowsDbMax 500 it asks for unclassified logs 20 times at 500 rows per request.
     */
    public void updateLogAction() throws Exception{
        System.err.println("updateLogAction");
        Long entity = this.getEntity();
        int maxRow=getPaginacao().getRowsDbMax();
        System.err.println("maxRow: "+maxRow);

        Map<String, Integer> mlogActionType =this.getActionClassMap(entity);
        
        for(int i=0;i<20;i++){
          List logs = this.getLogActionNoClass(entity, maxRow);
          updateLogAction(logs, mlogActionType);
        }

        this.setCountLogActionClass(this.countLogActionClass(entity));
        this.setCountLogActionNotClass(this.countLogActionNoClass(entity));

    }
    
    /**
     * Requires the create permission, opens a user transaction, rejects duplicates with a
     * rollback, creates through the active facade and commits. Any exception rolls back, adds an
     * error message and records the failure under code 10; returning null keeps JSF on the same
     * view.
     */
    public String salvar () throws Exception {     
        refreshRequest();
        if(getFabricaConexao()==null) this.getConexao();          
        
  		try {
            if(this.getAutorizacao().getPermissao().isCadastrar()){
                this.getUserTransaction().begin();    
                
                // The duplicate check runs inside the transaction, so its rollback must come
                // before the early return to leave no transaction open.
                if(this.checkDuplicacao()){
                      this.getUserTransaction().rollback();
                      this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                      return null;//verificar retorno
                }
                
                if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                    localBeans.create(this.getDto());
                }else{
                  if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                     remoteBeans.create(this.getDto());
                 }
                }

                this.setRequest(HttpRequest.getRequest()); 
                this.getUserTransaction().commit();
                // The record is reset only after the commit, so on failure the form keeps what the
                // user entered.
                this.initDto();
            }else{
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
            }
        } catch (Exception e) {
           this.getUserTransaction().rollback(); 
           this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
           this.salvarErro(this.getAutorizacao().getOperacao().getCadastrar(),10, e);
         }        
         return null;
    }

 
    /**
     * Same flow as salvar using edit, plus a reload of the list and a reset of the checkboxes
     * after commit; failures are recorded under code 20.
     */
    public String editar() throws Exception {
        refreshRequest();
        if(getFabricaConexao()==null) this.getConexao();
       
  		try {
            if(this.getAutorizacao().getPermissao().isEditar()){
               this.getUserTransaction().begin();                                
                
               if(this.checkDuplicacao()){                
                  this.getUserTransaction().rollback();
                  this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                  return null; //verificar retorno
                }
            
                if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                    localBeans.edit(this.getDto());                   
                }else{
                    if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                        remoteBeans.edit(this.getDto());
                    }
                 }
                this.setRequest(HttpRequest.getRequest()); 
                this.getUserTransaction().commit();  
                this.initDto();
                // Reloading the data makes the edited row appear with its new values on the
                // current page.
                this.initDados();
                this.limparItemIdCheckBox();
            }else{
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
            }
        } catch (Exception e) {
           this.getUserTransaction().rollback();            
           this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
           this.salvarErro(this.getAutorizacao().getOperacao().getEditar(),20, e);
         }
             
         return null;
    }   
    
    /**
     * Removes the working record by id inside a transaction, then resets the record, reloads the
     * list and clears the checkboxes; failures are recorded under code 30.
     */
    public String excluir() throws Exception { 
        refreshRequest();
        if(getFabricaConexao()==null) this.getConexao();     
      	try {
            this.getUserTransaction().begin(); 
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                 localBeans.remove(this.getDto().getId());
            }else{                
                if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){            
                    remoteBeans.remove(this.getDto().getId());
                }
            }
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
         } catch (Exception e) {
            this.getUserTransaction().rollback(); 
            this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
      	    this.salvarErro(this.getAutorizacao().getOperacao().getApagar(),30, e); 
         }
         
        return null;
    }
    
    /**
     * The checked ids are collected before the transaction opens and removed in one facade call;
     * failures are recorded under code 31.
     */
    public String excluirVarios() throws Exception {        
        refreshRequest();
        if(getFabricaConexao()==null) this.getConexao();          
        List idsSeleced= this.getIdItemCheckBoxSelected();   
      	try {
            this.getUserTransaction().begin();
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.remove(idsSeleced);
            }else{
               if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   remoteBeans.remove(idsSeleced);
               }
            }
            this.getUserTransaction().commit();
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
         } catch (Exception e) {

            this.getUserTransaction().rollback(); 
            this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
      	    this.salvarErro(this.getAutorizacao().getOperacao().getApagar(),31, e); 
         }
        
        return null;
    }
    

   /**
    * Each delegate below follows one pattern: connect if needed, then call the facade for the
    * active connection type. When the type is neither local nor remote, nothing is called and the
    * default result (0 or null) is returned.
    */
   public void create(List<GmoodleLogAction> list) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            this.localBeans.create(list);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                this.remoteBeans.create(list);
            }
         }
    }

   /**
    * Returns the count from the facade, or 0 when neither connection type matched.
    */
   public int create(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        int r=0; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.create(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.create(entity);
            }
         }      
        return r;
    }
    
    /**
     * Applies one type code to every id in the list; confWrite and confRead pass 20 and 10.
     */
    public int updateType(List list, Integer type) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        int r=0; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.updateType(list, type);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.updateType(list, type);
            }
         }      
        return r;
    }

    public int cleanLogActionClass(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        int r=0; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.cleanLogActionClass(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.cleanLogActionClass(entity);
            }
         }      
        return r;
    }

    /**
     * Map from action name to type code, used by updateLogAction to classify each batch; null when
     * no facade matched.
     */
    public Map<String, Integer> getActionClassMap(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        Map<String, Integer> r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.getActionClassMap(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.getActionClassMap(entity);
            }
         }      
        return r;
    }


    /**
     * Passes maxRow to the facade as the batch limit for unclassified logs.
     */
    public List getLogActionNoClass(Long entity, int maxRow) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        List r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.getLogActionNoClass(entity,maxRow);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.getLogActionNoClass(entity,maxRow);
            }
         }      
        return r;
    }

    public int updateLogClassAction(Long idLog, Integer actionClass) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        int r=0; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.updateLogClassAction(idLog,actionClass);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.updateLogClassAction(idLog,actionClass);
            }
         }      
        return r;
    }

    /**
     * Classifies the given batch of logs with the name-to-type map and returns the facade's count.
     */
    public int updateLogAction(List logs, Map<String, Integer> mlogActionType) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        int r=0; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.updateLogAction(logs,mlogActionType);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.updateLogAction(logs,mlogActionType);
            }
         }      
        return r;
    }

    


    /**
     * Null when no facade matched; initItemModule turns null into an empty option list.
     */
    public List getModule(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        List r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.getModule(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.getModule(entity);
            }
         }      
        return r;
    }

    public Long countLog(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        Long r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.countLog(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.countLog(entity);
            }
         }      
        return r;
    }

    public Long countLogActionClass(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        Long r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.countLogActionClass(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.countLogActionClass(entity);
            }
         }      
        return r;
    }


    public Long countLogActionNoClass(Long entity) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        Long r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.countLogActionNoClass(entity);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.countLogActionNoClass(entity);
            }
         }      
        return r;
    }


    /**
     * Runs before search in pesquisar so the pagination knows the total before the page is loaded.
     */
    public Long searchCount(GmoodleLogActionDTOP pesq) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        Long r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.searchCount(pesq);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.searchCount(pesq);
            }
         }      
        return r;
    }    

    /**
     * Returns one database page as set by the paging window in the parameters.
     */
    public List<GmoodleLogAction>search(GmoodleLogActionDTOP pesq) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        List<GmoodleLogAction> r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.search(pesq);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.search(pesq);
            }
         }      
        return r;
    }
     
    public List< GmoodleLogAction> findAll() throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        List< GmoodleLogAction> r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.findAll();
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.findAll();
            }
         }      
        return r;
    }
  
    public GmoodleLogAction find(Long id) throws Exception { 
        if(getFabricaConexao()==null) this.getConexao();     
        GmoodleLogAction r=null; 
        if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r = this.localBeans.find(id);
        }else{
            if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                r=this.remoteBeans.find(id);
            }
         }      
        return r;
    }


       /**
        * Uses the same dispatch as the other delegates, written with else-if.
        */
       public List getAction(Long enity, String module) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        List r = null;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = this.localBeans.getAction(enity,module);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = this.remoteBeans.getAction(enity,module);
        }
        return r;
    }
    
    /**
     * Clears checkboxes, derives the database window from the current page index, stores it in
     * dtop, sets the total from searchCount and then loads the page. The count must come before
     * the window is used by Paginacao.initDb, and the window must be in dtop before either query
     * runs.
     */
    public String pesquisar () throws Exception { 
        refreshRequest();
        this.unselectAllCheckBox();
        if(getFabricaConexao()==null) this.getConexao();      
        this.getPaginacao().updateXyDbByIndex();      
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb( this.searchCount(getDtop()));  
        this.setList( this.search(getDtop())); 
        // The request is stored again after the queries so later calls in this bean see the
        // current one.
        this.setRequest(HttpRequest.getRequest()); 
        return null;
    }
    
    /**
     * Redirects to the status page beneath the application root that WebUrl.getAplic derives from
     * the current request.
     */
    public void link() throws Exception{
           HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/curso/status/index.jsf");
    }


    
    public void editForm(){
                   
    }
    
   /**
    * initList runs pesquisar, so this reloads the current page before rebuilding the items.
    */
   public void initDados() throws Exception{
        initList();
        initItem();
    }
   
  /**
   * Builds a new display-only converter on each call: getAsString maps 20 and 10 to their bundle
   * labels and returns null for null or any other value, and getAsObject always returns null. A
   * value that is not an Integer fails the cast.
   */
  public Converter getFormatClassificacao(){       
        return new Converter() {
          @Override
          public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){              
            Integer v = (Integer) o;                         
             if(v==null) return null;
             if(v.intValue()==20)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeInteration");
             if(v.intValue()==10) return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeRead");

            return null;
          }

          @Override
          public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
             return null; 
          }

        };
     
   }

    
    /**
     * Collects the ids of the current page in list order.
     */
    public List<Long> getIdByList() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleLogAction o = list.get(i);    
            l.add(o.getId());
        }
        return l;
    }
    
    
   
    public List<GmoodleLogAction> getList() {
        return list;
    }

    public void setList(List<GmoodleLogAction> list) {
        this.list = list;
    }

    public GmoodleLogAction getDto() {
        return dto;
    }

    public void setDto(GmoodleLogAction dto) {
        this.dto = dto;
    }

    public GmoodleLogActionDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleLogActionDTOP dtop) {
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

    /**
     * Built once from the session's memory rows, database rows, maximum memory pages and maximum
     * database rows; falls back to a default Paginacao when there is no session or building it
     * throws. If no request is stored and nothing was built, it returns null.
     */
    public Paginacao getPaginacao() {             
        try {//inicar a paginacao com dados da session
          
             if(this.paginacao==null&&getRequest()!=null){                 
                     Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                     if(sessao!=null){
                         this.paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
                         this.paginacao.setRowsDbMax(sessao.getPaginarBDRowsMax());
                     }else{

                         this.paginacao = new Paginacao();
                     }        
             }         
        } catch (Exception e) {
           
             this.paginacao = new Paginacao();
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
     * Counts the checked ids from the map on each call, so the stored field set by the setter has
     * no effect on this value.
     */
    public int getCountItemCheckBoxSelected() {    
        return this.getIdItemCheckBoxSelected().size();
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
        this.request = request;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

 
    
    /**
     * Lazily creates the general configuration and fills defaults of 2500 and 50000 for the import
     * limits when they are null. If the constructor throws, the field stays null and the next call
     * tries again.
     */
    public ConfGeralBean getConfGeral() {
        if(confGeral==null){
          try {
                this.confGeral = new ConfGeralBean(getRequest());
                if(this.confGeral.getMaxRegistroImportarPaginar()==null)this.confGeral.setMaxRegistroImportarPaginar(2500L);
                if(this.confGeral.getMaxRegistroImportar()==null)this.confGeral.setMaxRegistroImportar(50000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return confGeral;
    }

    public void setConfGeral(ConfGeralBean confGeral) {
        this.confGeral = confGeral;
    }

    public Long getCountLog() {
        return countLog;
    }

    public void setCountLog(Long countLog) {
        this.countLog = countLog;
    }

    public Long getCountLogActionClass() {
        return countLogActionClass;
    }

    public void setCountLogActionClass(Long countLogActionClass) {
        this.countLogActionClass = countLogActionClass;
    }

    public Long getCountLogActionNotClass() {
        return countLogActionNotClass;
    }

    public void setCountLogActionNotClass(Long countLogActionNotClass) {
        this.countLogActionNotClass = countLogActionNotClass;
    }

    public Long getCountAction() {
        return countAction;
    }

    public void setCountAction(Long countAction) {
        this.countAction = countAction;
    }

    /**
     * Loads module options on first use; if loading throws, the error is printed, the field stays
     * null and the next call retries.
     */
    public SelectItem[] getItemModule() {
        if(this.itemModule==null){
            try {
                 this.initItemModule();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemModule;
    }

    public void setItemModule(SelectItem[] itemModule) {
        this.itemModule = itemModule;
    }

    /**
     * Built once from the three fixed type codes; a failure leaves it null and the next call
     * retries.
     */
    public SelectItem[] getItemActionType() {
         if(this.itemActionType==null){
            try {
                 this.initItemActionType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemActionType;
    }

    public void setItemActionType(SelectItem[] itemActionType) {
        this.itemActionType = itemActionType;
    }

    /**
     * Reads the session id only while the field is null, so a value already set by initDto or
     * setEntity is kept.
     */
    public Long getEntity() {
        if(this.entity==null){
          entity = JSFEntity.getSessionId(getRequest());
        }
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    /**
     * Falls back to an empty array so the action selector renders before any module is chosen.
     */
    public SelectItem[] getItemAction() {
        if(this.itemAction==null){
            this.itemAction = new SelectItem[0] ;
        }
        return itemAction;
    }

    public void setItemAction(SelectItem[] itemAction) {
        this.itemAction = itemAction;
    }
    
    
}
