/*
 * Backs the JSF pages that manage GmoodleMencao records. It finds the GmoodleMencao facade through
 * FabricaConexao (local or remote EJB, chosen from the session's default connection) and loads a
 * paginated list into list. It drives creation, editing, moving to and from the trash with
 * editLixo, and permanent removal. Saving and editing first run checkDados to clear the fields the
 * chosen type does not use, then a chain of validators that compare dto with list and with the
 * status checkboxes held by RoleAssignmentStatusBean; the first failing check adds a bundle
 * message and stops the action. Row selection lives in itemCheckBox, keyed by record id, and every
 * action returns null so JSF redisplays the same view.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.text.NumberFormat;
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

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMencaoFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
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
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MencaoBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
private static final long serialVersionUID = 1L;
/**
 * Record being created, edited or removed. initDto resets it after each successful change, and
 * setDto(Long) fills it from list.
 */
private GmoodleMencao dto;
/**
 * Search filter and paging window passed to search and searchCount; its entity is set to the
 * session id from JSFEntity.
 */
private GmoodleMencaoDTOP dtop;
/**
 * Rows loaded by pesquisar. The validators scan it for conflicting records, and the checkbox
 * helpers read their ids from it.
 */
private List<GmoodleMencao> list;
/**
 * Set by getConexao only when the factory type is RMI_REMOTE; every facade call branches on that
 * same type.
 */
private GmoodleMencaoFacadeRemote remoteBeans;
/**
 * Set by getConexao only when the factory type is RMI_LOCAL.
 */
private GmoodleMencaoFacadeLocal localBeans;
/**
 * Permissions checked by each action. pesquisar replaces them with the status-specific set for the
 * trash or active view.
 */
private Autorizacao autorizacao;
private long modulo;
/**
 * Adds FacesMessages from the gmoodle Bundle, whose name the constructors set.
 */
private Menssages mensagem = new Menssages();
/**
 * Select items of id and nome built from list; getItem builds them on first use.
 */
private SelectItem[] item;
/**
 * Created on first use by getPaginacao from the session's paging settings.
 */
private Paginacao paginacao;
private boolean pesquisarInstancia;
/**
 * Held between requests, so refreshRequest replaces it with the current one unless execFromJsp is
 * set.
 */
private HttpServletRequest request; 
private boolean execFromJsp=false;
private boolean ctrSelectAllCheckBox;
/**
 * Checkbox state per record id. Unselecting stores false rather than removing the key, so every
 * reader filters on the value.
 */
private Map<Long,Boolean> itemCheckBox = new HashMap<Long, Boolean>();
/**
 * getCountItemCheckBoxSelected computes the count from itemCheckBox and does not read this field.
 */
private int countItemCheckBoxSelected;
private Long id;
/**
 * Filled by setIdsByItemCheckBoxSelected with the ids checked at that moment.
 */
private List ids;
private int qlist;
private int qlistAux;
private SelectItem[] itemType;
/**
 * The converter getters below build a new Converter on each call and do not read these fields.
 */
private Converter formatGradeScale;
private Converter formatType;
private Converter formatNameAssignmentStatus;



    /**
     * Creates a new instance of MencaoBean
     */
    public MencaoBean() throws Exception {
  
        // Order matters: the request must be in place before initDto and initDtop read the session
        // id from it, and getConexao also reads the session from it.
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        // Loads the permissions for this record type; pesquisar later swaps them for the
        // status-specific set.
        setAutorizacao( new PrivilegioBean().getMencao());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
       
        
    }

    
    /**
     * With nivel 1 this does the same setup as the no-argument constructor. Any other value leaves
     * request, dto, dtop, the facades and autorizacao null until a caller sets them.
     */
    public MencaoBean(int nivel) throws Exception {
        if (nivel==1){
            
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
        setAutorizacao( new PrivilegioBean().getMencao());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
        }
    }
    

    /**
     * Builds a new FabricaConexao from the session's default connection and looks up the matching
     * facade. The action methods call it whenever getFabricaConexao() is null.
     */
    public void getConexao() throws Exception {

        // The session holding "_TORREREX_SESSAO" is read from the request, so the request is
        // refreshed first.
        refreshRequest();

        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        // Without a session object, or with a connection type of 0 or null properties, the factory
        // keeps its own defaults for that setting.
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();


        // 10: EJB local, 11: EJB remoto
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
           // The JNDI name is composed from the server version, EAR name, module prefix, bean name
           // and interface class. For any other factory type neither facade field is assigned, and
           // the facade branches further down do nothing.
           localBeans = (GmoodleMencaoFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMencaoFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal"); 
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
             remoteBeans = (GmoodleMencaoFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMencaoFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMencaoFacadeRemote");  
        }

    }

    /**
     * Drops the factory and both facades. The next action that finds getFabricaConexao() null
     * calls getConexao again.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    /**
     * Marks the filter as a sample search and runs pesquisar. As a side effect, pesquisar also
     * resets every checkbox of the current list to false.
     */
    public void initList()throws Exception{
         getDtop().setSampleSearch(true);
        pesquisar();
    }

    
    
    @Override
    public void initItem()throws Exception{
        // Loads the list only when it is null. An empty list gives an empty array; a list still
        // null after loading would throw here.
        if (getList()==null)initList();
        // One SelectItem per row, with the id as value and nome as label, in list order.
        SelectItem[]item= new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMencao v= getList().get(i);
        item[i] = new SelectItem(v.getId(), v.getNome());
        
        }
        setItem(item);
    }

 


    public void initItemType() {
       // checkDados, the validators and getFormatType switch on these same three codes, so all of
       // them must change together.
       SelectItem[] item = new SelectItem[3];
       
       // 30: escala de notas, 20: status de matrícula, 10: sem classificação
       item[0] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "escalaNota"));
       item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "statusMatriculaType"));
       item[2] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semClassific"));
       setItemType(item);
    }
      
    /**
     * When execFromJsp is true the stored request is kept as set. A failure to read the current
     * request is printed and the old request stays.
     */
    public void refreshRequest(){
               if (!isExecFromJsp()){
                try {
          setRequest(HttpRequest.getRequest()); 
                } catch (Exception e) {
                        e.printStackTrace();
                }
                 }
           }
    
    
     /**
      * The new record is tagged with the session id, so the entity used by the duplicate-name
      * checks is already set before any save.
      */
     public  void initDto(){
         setDto(new GmoodleMencao());
         getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }
      public  void initDtop(){
         // Refreshes first so the session id comes from the current request rather than from the
         // one held since construction.
         refreshRequest();
         setDtop(new GmoodleMencaoDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }
     
    public void selectAllCheckBox() {
        // Asks Paginacao for the window of the current page. The loop runs to Y inclusive, so Y
        // must be a valid index of list. Rows outside the window keep their state.
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMencao s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    public void unselectAllCheckBox() {
        // A null list only clears the select-all flag. Otherwise each id is set to false rather
        // than removed, so the map keeps one entry per row ever shown.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMencao s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        setCtrSelectAllCheckBox(false);
    }

    public void setDtoByItemCheckBoxSelected() {
        // Only the first id of the selection is used. HashMap iteration order is not defined, so
        // with several rows checked, which one becomes dto is not predictable.
        List list = getIdItemCheckBoxSelected();
        if (list != null && list.size() > 0) {
            setDto(new Long(list.get(0).toString()));
        }
    }

     /**
      * Searches list linearly for the id. Comparing longValue avoids Long identity, so for example
      * Long 200 and a separately boxed 200 still match. With no match, dto keeps its previous
      * value.
      */
     public void setDto(Long id) {
       
     for (int i = 0; i < list.size(); i++) {
            GmoodleMencao v= list.get(i); 
            if (v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
            }
      
        }

    }
    
    public void limparItemIdCheckBox() {
        // Assigns a new map instead of clearing the old one, so a map a caller got earlier from
        // getItemCheckBox keeps its entries.
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Returns the keys whose value is true, in HashMap order. An empty map gives an empty list,
     * never null; callers such as apagarVarios pass this list straight to the facade.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }

        return l;
    }

    /**
     * Same filtering as getIdItemCheckBoxSelected, but it stores the result in ids instead of
     * returning it.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }

        setIds(l);
    }
    
    
        /**
         * Asks the facade whether another record with this entity and nome exists. When the
         * factory type is neither local nor remote, the result is false and the save goes ahead.
         */
        public boolean checkDuplicacaoCadastro() throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getEntity(),getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getEntity(),getDto().getNome());
        }

        return existe;
    }
        
       /**
        * Also passes the id, so the facade can tell the record being edited apart from a real
        * duplicate with the same name.
        */
       public boolean checkDuplicacaoEdit() throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto().getEntity(),getDto().getId(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
           existe = remoteBeans.existEdit(getDto().getEntity(),getDto().getId(), getDto().getNome());
        }

        return existe;
    }
     /**
      * Counts the role-assignment rows in the session entity that reference this id; a count above
      * zero makes excluir refuse the removal. The helper bean is built with nivel 0 and then given
      * its own dtop before searching.
      */
     public boolean existDependencias(Long id) throws Exception {
       MdlRoleAssignmentsBean mdlRoleAssignments= new MdlRoleAssignmentsBean(0);
       mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
       mdlRoleAssignments.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
       mdlRoleAssignments.getDtop().setIdMencao(id);
       if (mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop())>0){return true;}
       return false;
    }
     /**
      * Same count for a list of ids, used by excluirVarios. A single referencing row for any one
      * of the ids blocks the whole batch.
      */
     public boolean existDependencias(List ids) throws Exception {
       MdlRoleAssignmentsBean mdlRoleAssignments= new MdlRoleAssignmentsBean(0);
       mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
       mdlRoleAssignments.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
       mdlRoleAssignments.getDtop().setIdsMencao(ids);
       if (mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop())>0){return true;}
       return false;
    }

   

     /**
      * Only type 30 with both bounds set is checked; every other case passes. It fails when lower
      * >= upper: lower 50 with upper 50 fails, lower 40 with upper 60 passes.
      */
     public boolean sacaleGradeMinIsLessThanMax() throws Exception {
         boolean r =true;
         if (getDto().getType()!=30)return r;
         if ((getDto().getUpperboundary()==null)||(getDto().getLowerboundary()==null))return r;
                 
         double upperf=getDto().getUpperboundary();
         double lowerf=getDto().getLowerboundary();
         if (lowerf>=upperf)return false;
            
     return r;
     }
      /**
       * True when the new upper bound falls inside an existing record's range, with both ends
       * included. Listed rows of any type count, as long as both of their bounds are set. Example:
       * with an existing range of 60 to 80, a new upper of 70 or 80 conflicts, and 85 does not.
       */
      public boolean sacaleGradeUpperJustConfig(boolean edit) throws Exception {
          boolean r=false;
          if (getDto().getType()!=30)return false;
         
         // Loading an empty list runs pesquisar, which also resets this bean's checkbox
         // selections.
         if(getList()==null || getList().size()==0)initList();
         if (getDto().getUpperboundary()==null)return r;
         if (list==null)return false;

         double upperf=getDto().getUpperboundary();
         for (int i = 0; i < list.size(); i++) {
            GmoodleMencao o = list.get(i);
          if(dto.getType()==30 && o.getUpperboundary()!=null && o.getLowerboundary()!=null){
              double upper=o.getUpperboundary(); 
              double lower=o.getLowerboundary();
              
              if(edit){
                // In edit mode the row with dto's own id is skipped, so a record never conflicts
                // with its stored self; this needs getDto().getId() to be set.
                if ((o.getId().longValue()!=getDto().getId().longValue()) && upperf<=upper && upperf>=lower){return true;}
              }else{
                if(upperf<=upper && upperf>=lower){return true;}
              }
            
          }
           
        }
      return r;
    }
       
        /**
         * Mirror of the upper-bound check for the lower bound. With an existing range of 60 to 80,
         * a new lower of 80 conflicts because the ends are inclusive, and a new lower of 81 does
         * not.
         */
        public boolean sacaleGradeLowerJustConfig(boolean edit) throws Exception {
            boolean r=false;
         if (getDto().getType()!=30)return false;
         if(getList()==null || getList().size()==0)initList();
         if (getDto().getLowerboundary()==null)return r;
         if (list==null)return false;

         double lowerf;
         lowerf=getDto().getLowerboundary();
         for (int i = 0; i < list.size(); i++) {
            GmoodleMencao o = list.get(i);
            if(dto.getType()==30 && o.getUpperboundary()!=null && o.getLowerboundary()!=null){
              double upper=o.getUpperboundary(); 
              double lower=o.getLowerboundary();
              
              if(edit){
                if ((o.getId().longValue()!=getDto().getId().longValue()) && lowerf<=upper && lowerf>=lower){return true;}
              }else{
                if(lowerf<=upper && lowerf>=lower){return true;}
              }
            
          }
           
        }
      return r;
    }
    
    
      /**
       * Type 20 only. Joins the statusRoleassignment strings of the listed rows into one comma
       * list, leaving out dto's own row in edit mode. It then reports true if any status id
       * checked in RoleAssignmentStatusBean already appears in that list.
       */
      public boolean roleAssignmentStatusJustConfig(boolean edit) throws Exception {
         System.err.println("roleAssignmentStatusJustConfig  INVOCADO ");
         boolean r=false;
         if (getDto().getType()!=20)return false;
         // Reloads the list whatever its state, which runs pesquisar and resets this bean's
         // checkboxes.
         initList();
         String listConfig="";
         int cont=0;
         for (int i = 0; i < list.size(); i++) {
             GmoodleMencao o = list.get(i);

             if (edit) {

                 // The cont counter keeps a leading comma off the joined string. For example, rows
                 // holding "1,4" and "9" join to "1,4,9".
                 if ((o.getId().longValue() != getDto().getId().longValue()) && Param.temValor(o.getStatusRoleassignment())) {
                     if (cont == 0) {
                         listConfig = o.getStatusRoleassignment();
                     } else {
                         listConfig = listConfig + "," + o.getStatusRoleassignment();
                     }
                     cont++;
                 }

             } else {
                 if (Param.temValor(o.getStatusRoleassignment())) {

                     if (cont == 0) {
                         listConfig = o.getStatusRoleassignment();
                     } else {
                         listConfig = listConfig + "," + o.getStatusRoleassignment();
                     }
                      cont++;
                 }
             }
         }
         
         System.err.println("listConfig: "+listConfig);
         
         // When no listed row has statuses configured, there is nothing to collide with.
         if(!Param.temValor(listConfig)) return false;
        
         // The candidate ids are the checkboxes ticked in the RoleAssignmentStatusBean that
         // GestorRequest returns, not values already stored in dto.
         RoleAssignmentStatusBean roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
         List listselected = roleAssignmentStatus.getIdItemCheckBoxSelected();
         
         if(listselected!=null){
         for (int i = 0; i < listselected.size(); i++) {
           String s= listselected.get(i).toString();
           System.err.println("ID: "+s);
           System.err.println("listConfig.indexOf(s): "+listConfig.indexOf(s));
             // Wrapping both sides in commas makes the match whole-token. With a joined list of
             // "1,12", id "2" is looked up as ",2," in ",1,12," and is not found, while id "12" is
             // found.
             if(("," + listConfig + ",").indexOf("," + s + ",")>=0){
                 r= true;
                 break;
             }
        }
         }
        
     return r;
     }
      
       /**
        * Clears the status bean's checkboxes and ticks one for each id in dto's stored comma list,
        * so the edit form shows the saved statuses. Then it hands the bean back through
        * HttpRequest.setRequest under the name roleAssignmentStatus.
        */
       public void editFillCheckBoxRoleAssignmentStatus() throws Exception {
        List l= Param.convertStringToList(getDto().getStatusRoleassignment());
        RoleAssignmentStatusBean roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
        roleAssignmentStatus.setItemCheckBox( new HashMap<Long, Boolean>());
       if(l!=null){
       for (int i = 0; i < l.size(); i++) {
        // Each token is parsed with new Long, so a non-numeric token throws NumberFormatException
        // out of editForm.
        roleAssignmentStatus.getItemCheckBox().put(new Long(l.get(i).toString()),true);
      }}
    HttpRequest.setRequest("roleAssignmentStatus",roleAssignmentStatus);      
     }
    
    
     
       /**
        * Only type 20 can fail: it fails when no status is checked and withoutGrade is null or
        * false. The nested if has no braces, so the withoutGrade test only runs when the selection
        * is empty.
        */
       public boolean checkSelecteOneOptionAtLeastRoleAssignmentStatus() throws Exception {
         boolean r=true;
        
         if (getDto().getType()==20){
            RoleAssignmentStatusBean roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
            List listselected = roleAssignmentStatus.getIdItemCheckBoxSelected();
             if ((listselected==null || listselected.size()==0))
             if(getDto().getWithoutGrade()==null || getDto().getWithoutGrade().booleanValue()==false) return false;
         }
               
      return r;
     }
    
    
      /**
       * True when dto carries withoutGrade and a listed row also carries it, so a second record
       * with that flag is refused. In edit mode dto's own row is skipped. The method reads list
       * directly, so list must already be loaded.
       */
      public boolean withouGradeJustConfig(boolean edit) throws Exception {
        boolean r = false;
         for (int i = 0; i < list.size(); i++) {
             GmoodleMencao o = list.get(i);

             if (edit) {

                 if (getDto().getWithoutGrade()!=null && getDto().getWithoutGrade()==true && (o.getWithoutGrade() != null && o.getWithoutGrade()==true) && (o.getId().longValue() != getDto().getId().longValue())) return true;

             } else {
                 if ((o.getWithoutGrade() != null && o.getWithoutGrade()==true) && (getDto().getWithoutGrade()!=null && getDto().getWithoutGrade()==true)) return true;
             }
         }
      return r;
    }
      
       /**
        * Clears the fields the chosen type does not use: type 30 keeps only the bounds, 20 keeps
        * only the status list, and 10 keeps neither. Any other type changes nothing. salvar and
        * editar call it before validating, so the values checked are the ones stored.
        */
       public void checkDados() throws Exception {
        
            if (getDto().getType()==30){
                getDto().setStatusRoleassignment(null);
            }

          else if (getDto().getType()==20){
            RoleAssignmentStatusBean roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
            List list= roleAssignmentStatus.getIdItemCheckBoxSelected();
            // The ticked status ids are joined with commas, e.g. ids 3 and 7 become "3,7".
            // roleAssignmentStatusJustConfig and getFormatNameAssignmentStatus later parse this
            // format.
            getDto().setStatusRoleassignment(Param.converterParaString(list, ","));
            getDto().setUpperboundary(null);
            getDto().setLowerboundary(null);
         
         }
         else if (getDto().getType()==10){
            getDto().setStatusRoleassignment(null);
            getDto().setUpperboundary(null);
            getDto().setLowerboundary(null);
         
         }
    }
    /**
     * Unticks every status checkbox and hands the bean back, so the next add or edit form starts
     * without leftover statuses.
     */
    public void limparDados() throws Exception {
      
            
            RoleAssignmentStatusBean roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
            roleAssignmentStatus.limparItemIdCheckBox();
       HttpRequest.setRequest("roleAssignmentStatus", roleAssignmentStatus);
    }
    
    
    /**
     * Runs after checkDados in this order: create permission, duplicate name, upper-bound overlap,
     * lower-bound overlap, lower below upper, at least one status or withoutGrade, status overlap,
     * and withoutGrade overlap. The first failure marks the matching formAdd field and returns.
     */
    public String salvar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        
       checkDados();
        boolean transacaoIniciada = false;
        try {
            if (getAutorizacao().getPermissao().isCadastrar()) {
                if(checkDuplicacaoCadastro()){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:name", "duplicacaoNome");
                   return null;
                }
                if(sacaleGradeUpperJustConfig(false)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:max", "msgEscalDuplicado");
                   return null;
                }
                if(sacaleGradeLowerJustConfig(false)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:min", "msgEscalDuplicado");
                   return null;
                }
                if(!(sacaleGradeMinIsLessThanMax())){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:escale", "msgEcalaVolrMinInf");
                   return null;
                }
                if(!(checkSelecteOneOptionAtLeastRoleAssignmentStatus())){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:matstatus", "msgOpcaoMatStatusObirg");
                   return null;
                }
                if(roleAssignmentStatusJustConfig(false)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:matstatus", "msgStatusMatConfigDuplicado");
                   return null;
                }
                if(withouGradeJustConfig(false)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:semNota", "msgSemNotaConfigDuplicado");
                   return null;
                }
                // The transaction starts only after every check, so transacaoIniciada tells the
                // catch whether there is anything to roll back.
                getUserTransaction().begin();
                transacaoIniciada = true;
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    localBeans.create(getDto());
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    remoteBeans.create(getDto());
                }
                // Reads the current request directly, ignoring execFromJsp, before writing the log
                // entry.
                setRequest(HttpRequest.getRequest());
                salvarLog(getAutorizacao().getOperacao().getCadastrar(),  10, getDto().getId(), getDto().getNome());
                // Commit follows salvarLog, so an exception from the log call reaches the catch
                // while the transaction is open, and the catch rolls it back.
                getUserTransaction().commit();
                // Resets the status checkboxes and the form record, then reloads the list and
                // select items so the new record appears.
                limparDados();
                initDto();
                initDados();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "operacaoNegado");
            }


        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();// Devolve as instruções SQL (INSERT,UPDATE e DELETE) feitas durante uma transação
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(),  10, e);
        }

        return null;
    }

    /**
     * Follows the same flow as salvar, using the edit-mode validators that skip dto's own id, with
     * the duplicate-name check last and fields under formEdit. No UserTransaction is begun here,
     * and the catch prints the error, logs it and adds a message.
     */
    public String editar() throws Exception {
        System.out.println(" String editar() INVOCADO");
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        checkDados();
        
         try {
            if (getAutorizacao().getPermissao().isEditar()) {
                 
                if(sacaleGradeUpperJustConfig(true)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:max", "msgEscalDuplicado");
                   return null;
                }
                if(sacaleGradeLowerJustConfig(true)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:min", "msgEscalDuplicado");
                   return null;
                }
                if(!(sacaleGradeMinIsLessThanMax())){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:escale", "msgEcalaVolrMinInf");
                   return null;
                }
                
                System.out.println(" PRE heckSelecteOneOptionAtLeastRoleAssignmentStatus()");
                if(!(checkSelecteOneOptionAtLeastRoleAssignmentStatus())){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:matstatus", "msgOpcaoMatStatusObirg");
                   return null;
                }
                 System.out.println(" POS heckSelecteOneOptionAtLeastRoleAssignmentStatus()");
                
                  System.out.println(" PRE roleAssignmentStatusJustConfig(true)");
                if(roleAssignmentStatusJustConfig(true)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:matstatus", "msgStatusMatConfigDuplicado");
                   return null;
                }
                  System.out.println(" POS roleAssignmentStatusJustConfig(true)");
                  
                System.out.println(" PRE withouGradeJustConfig()");
                if(withouGradeJustConfig(true)){
                   getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:semNota", "msgSemNotaConfigDuplicado");
                   return null;
                }
                System.out.println(" POS withouGradeJustConfig()");
                
                
                System.out.println(" PRE checkDuplicacaoEdit()");
                if (checkDuplicacaoEdit()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:name", "duplicacaoNome");
                    return null;
                }
                System.out.println(" PRE checkDuplicacaoEdit()");
                
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                   
                    localBeans.edit(getDto());
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    remoteBeans.edit(getDto());
                }


                 setRequest(HttpRequest.getRequest()); 
                salvarLog(getAutorizacao().getOperacao().getEditar(),  20, getDto().getId(), getDto().getNome());
                 limparDados();
                 initDto();
                initDados();
                // Also drops the checkbox map, since the reloaded list may no longer match the ids
                // in it.
                limparItemIdCheckBox();
                System.out.println(" FIM EDIT");
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:form", "operacaoNegado");
            }


        } catch (Exception e) {
            e.printStackTrace();
            salvarErro(getAutorizacao().getOperacao().getEditar(),  20, e);
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:form", "erroSistema");
            System.out.println(" FIM EDIT ERRO");
        }

        return null;
    }

    /**
     * Moves dto's record to the trash with editLixo(id, true) inside a UserTransaction, guarded by
     * the delete permission. Afterwards it reloads the list and clears the selection.
     */
    public String apagar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        
     
        
        try {
            if (getAutorizacao().getPermissao().isApagar()) {
                getUserTransaction().begin();
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    
                    localBeans.editLixo(getDto().getId(), true);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    
                    remoteBeans.editLixo(getDto().getId(),true);
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),  32, getDto().getId(), getDto().getNome());
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
            }


        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(),  32, e);

        }


        return null;
    }

    /**
     * Moves every checked id to the trash in one editLixo call. The log entry carries no id or
     * name, because the batch has no single record.
     */
    public String apagarVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
       
        try {
            if (getAutorizacao().getPermissao().isApagar()) {
                getUserTransaction().begin();
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    
                    localBeans.editLixo(getIdItemCheckBoxSelected(), true);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    
                    remoteBeans.editLixo(getIdItemCheckBoxSelected(),true);
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),  33, null, null);
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
            }

        } catch (Exception e) {
            getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
             salvarErro(getAutorizacao().getOperacao().getApagar(),  33, e);
        }


        return null;
    }
    
       /**
        * Takes dto's record out of the trash with editLixo(id, false). It is guarded by the edit
        * permission rather than the delete permission.
        */
       public String restaurarLixo() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
         
        try {
             
            if (getAutorizacao().getPermissao().isEditar()) {
               
                getUserTransaction().begin();
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                     
                    localBeans.editLixo(getDto().getId(), false);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    
                    remoteBeans.editLixo(getDto().getId(),false);
                }

                salvarLog(getAutorizacao().getOperacao().getApagar(),  34, getDto().getId(), getDto().getNome());
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
            }


        } catch (Exception e) {
            getUserTransaction().rollback();
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(),  34, e);

        }


        return null;
    }

    /**
     * Restores every checked id from the trash in one call, under the edit permission.
     */
    public String restaurarLixoVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {
            if (getAutorizacao().getPermissao().isEditar()) {

                getUserTransaction().begin();
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    localBeans.editLixo(getIdItemCheckBoxSelected(), false);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                     remoteBeans.editLixo(getIdItemCheckBoxSelected(), false);
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),  35, null, null);
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
            }




        } catch (Exception e) {
            getUserTransaction().rollback();
              getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(),  35, e);
        }

        return null;
    }



    /**
     * Removes dto's record permanently with remove(id). It refuses first when role assignments
     * reference the record, then when existAlgumaSincronia reports a link; only after both checks
     * does the transaction begin.
     */
    public String excluir() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        boolean transacaoIniciada = false;
        try {
            if (getAutorizacao().getPermissao().isExcluir()) {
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

               salvarLog(getAutorizacao().getOperacao().getApagar(),  30, getDto().getId(), getDto().getNome());
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
            }


        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
             getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
             salvarErro(getAutorizacao().getOperacao().getApagar(),  30, e);

        }


        return null;
    }

    public String excluirVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The selection is read once, before the checks, so the dependency checks and the removal
        // use the same ids.
        List idsSeleced =getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {
            if (getAutorizacao().getPermissao().isExcluir()) {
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
               salvarLog(getAutorizacao().getOperacao().getApagar(),  31, null, null);
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            } else {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
            }



        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(),  31, e);
        }


        return null;
    }
    
   
      /**
       * Connects on demand. It returns null when the factory type matches neither local nor
       * remote; pesquisar passes that result straight to Paginacao.initDb.
       */
      public Long searchCount(GmoodleMencaoDTOP pesq) throws Exception {
  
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
        * Connects on demand and delegates to the facade; returns null for an unknown factory type.
        */
       public List<GmoodleMencao> search(GmoodleMencaoDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMencao> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }

       
        return r;
    }
    
        /**
         * Connects on demand and returns every record the facade gives, without applying dtop.
         */
        public List <GmoodleMencao> findAll() throws Exception {
   
        if (getFabricaConexao() == null) {
            getConexao();
        }

        List <GmoodleMencao> r = null;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
           r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }


        return r;
    }

  
    /**
     * Clears the selections, then builds the page window and the count before loading rows.
     * Finally it refreshes the permissions according to whether dtop targets the trash.
     */
    public String pesquisar() throws Exception {
          refreshRequest();
          unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Paginacao turns the current page index into a database window. That window goes into
        // dtop before both searchCount and search, so the two calls see the same filter.
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        setAutorizacao( AutorizacaoRegistro.status(new PrivilegioBean().getMencao(), getDtop().isLixo()));


        return null;
    }
    
   
     public void link() throws Exception {
         // Sends the browser to /mencao/index.jsf under the application base URL that WebUrl
         // builds from the current request.
         HttpResponse.getResponse().sendRedirect( WebUrl.getAplic(HttpRequest.getRequest())+"/mencao/index.jsf");
    }
     
     
      /**
       * Prepares the edit form: the first checked row becomes dto, and its stored statuses are
       * ticked in the status bean.
       */
      public void editForm() throws Exception {
         setDtoByItemCheckBoxSelected();
         editFillCheckBoxRoleAssignmentStatus();
    }
      
      /**
       * initList always reloads, so initItem finds list already set and builds the select items
       * from the fresh rows.
       */
      public void initDados()throws Exception{
       initList();
       initItem();
      
   }
      
    /**
     * Ids of the loaded rows in list order; needs list to be non-null.
     */
    public List<Long> getIdByList(){
      List <Long> l=new ArrayList<Long>();
      for (int i = 0; i < list.size(); i++) {
          GmoodleMencao o= list.get(i);
          l.add(o.getId());
      
      }
   return l;
  }
    
    
     /**
      * Copies each row's id and nome into a GmoodleItemDTO; a null list yields an empty list.
      */
     public List <GmoodleItemDTO>  castToItem(){
        List <GmoodleItemDTO> items =new ArrayList<GmoodleItemDTO>();
        if(list==null)return items; 
        for (int i = 0; i < list.size(); i++) {
             GmoodleMencao o= list.get(i);
             GmoodleItemDTO item= new GmoodleItemDTO();
             item.setId(o.getId());
             item.setName(o.getNome());
             items.add(item);
        }
     
     return items;
}
     
     
    /**
     * Display-only converter for a grade scale. Each set bound is shown with exactly two decimals
     * in the Menssages locale plus " %". For example, 80 and 60 give "80.00 %  -  60.00 %" in an
     * English locale. A missing bound leaves its side empty, and with neither bound the result is
     * null.
     */
    public Converter getFormatGradeScale() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
                GmoodleMencao v = (GmoodleMencao) o;
                if (v == null) {
                    return null;
                }
                if(v.getUpperboundary()==null && v.getLowerboundary()==null){return null;}
                
                NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
                 nf.setMaximumFractionDigits(2);
                 nf.setMinimumFractionDigits(2);
                 String upper="";
                 String lower="";
                 
                 if(v.getUpperboundary()!=null){
                 upper=nf.format(v.getUpperboundary())+" %";
                 }
                 if (v.getLowerboundary()!=null){
                 lower=nf.format(v.getLowerboundary())+" %";
                 }
                return upper+"  -  "+lower;
            }

            // The column is output only, so converting back is not supported and always yields
            // null.
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
                return null;
            }
        };
    }     


      
     /**
      * Maps the type codes 30, 20 and 10 to their bundle labels, the same ones initItemType
      * offers. null and any other code render as null.
      */
     public Converter getFormatType() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
                Integer v = (Integer) o;
                if (v == null) {
                    return null;
                }
                if (v == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "escalaNota");
                } else if (v == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "statusMatriculaType");
                } else if (v == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semClassific");
                }
                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {

                return null;
            }
        };
    }
     
     
     /**
      * Turns a stored comma list of status ids into their names, each followed by <br />, using
      * whole-token matching. For "3,7", the names of ids 3 and 7 appear in the order of the status
      * bean's list, not in the string's order.
      */
     public Converter getFormatNameAssignmentStatus() {
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
                String v = (String) o;
                if (v == null) {
                    return null;
                }

                RoleAssignmentStatusBean roleAssignmentStatus = null;
                StringBuffer sb=new StringBuffer();
                try {
                     roleAssignmentStatus = GestorRequest.getRoleAssignmentStatus();
                    // Loads the status list when it is empty, so the ids can be matched on the
                    // first render.
                    if (roleAssignmentStatus.getList() == null || roleAssignmentStatus.getList().size() == 0) {
                        roleAssignmentStatus.initList();
                    }

                    for (int i = 0; i < roleAssignmentStatus.getList().size(); i++) {
                        // Side effect: each pass overwrites the status bean's dto, so after
                        // rendering it holds the last row of the status list.
                        roleAssignmentStatus.setDto(roleAssignmentStatus.getList().get(i));
                        if (("," + v + ",").indexOf("," + roleAssignmentStatus.getDto().getId().toString() + ",") >= 0) {
                            sb.append(roleAssignmentStatus.getDto().getName()+"<br />");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return sb.toString();
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {

                return null;
            }
        };
    }
     
 
      public List<GmoodleMencao> getList() {
        return list;
    }

    public void setList(List<GmoodleMencao> list) {
        this.list = list;
    }
         
       public GmoodleMencao getDto() {
        return dto;
    }

    public void setDto(GmoodleMencao dto) {
        this.dto = dto;       
    }

    public GmoodleMencaoDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMencaoDTOP dtop) {
        this.dtop = dtop;
    }

   
    /**
     * Builds the select items on first access. An exception is swallowed, so item can stay null
     * and be rebuilt on the next call.
     */
    public SelectItem[] getItem() {
        if(item==null){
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
     * Created once, sized from the session's row and page settings when a session object exists.
     * With no request it stays null, and any exception falls back to a default Paginacao.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null) {
                if (getRequest() != null) {
                     Sessao sessao = (Sessao) getRequest()
                                .getSession().getAttribute("_TORREREX_SESSAO");
                        if (sessao != null) {
                            paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                        } else {
                            paginacao = new Paginacao();
                        }
                    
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
       * Counted from itemCheckBox on each call, so it always matches the current ticks.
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
        this.request = request;
    }

    /**
     * Built on first access from the bundle labels.
     */
    public SelectItem[] getItemType() {
        if(itemType==null)initItemType();
        return itemType;
    }

    public void setItemType(SelectItem[] itemType) {
        this.itemType = itemType;
    }

    /**
     * When true, refreshRequest leaves the request as set by the caller instead of reading the
     * current one.
     */
    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }
    

   
  
  
   }
