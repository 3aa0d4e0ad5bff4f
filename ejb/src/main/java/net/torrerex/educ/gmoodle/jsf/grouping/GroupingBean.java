/*
 * Runs the grouping screens. It loads a paged list of GmoodleGrouping records through a local or a
 * remote EJB facade, picked by the connection type in the user session, and turns that list into a
 * name-path map, select lists, a key map and a RichFaces tree. Create, edit, soft delete, restore
 * and physical delete each run inside a user transaction, and each successful write reloads
 * everything through initDtos. Each facade-calling method first calls getConexao when the
 * connection factory is null, so fecharConexao only forces a fresh lookup on the next call. A
 * second group of methods links Moodle courses, course groups, course categories or users to the
 * current grouping and republishes the matching beans as request attributes for the detail page.
 */
package net.torrerex.educ.gmoodle.jsf.grouping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDTOP;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingFacadeRemote;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlGroupsBean;
import net.torrerex.educ.gmoodle.jsf.MdlUserBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveTreeAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;
import org.richfaces.component.html.HtmlTree;
import org.richfaces.event.NodeSelectedEvent;
import org.richfaces.model.TreeNode;
import org.richfaces.model.TreeNodeImpl;

/**
 * The Ajax4jsf KeepAlive annotation keeps this bean's state between requests of the same view.
 * That state includes dto, dtop, list, the maps and the checkbox selections.
 */
@KeepAlive
public class GroupingBean extends TorrerexJsfBeanChaveTreeAdapter implements Serializable{
    
    /**
     * The grouping being shown or edited. initDto replaces it with an empty one tagged with the
     * session entity; setDto(String), setDtoByItemCheckBoxSelected and selectTree pick it from the
     * loaded list or tree.
     */
    private GmoodleGrouping dto;
    /**
     * The search filter for the facade. initDtop rebuilds it with the session entity and, when the
     * user has tree permissions, with the permitted ids; pesquisar copies the paging window into
     * it.
     */
    private GmoodleGroupingDTOP dtop;
    /**
     * The current page of groupings loaded by pesquisar. setDto(String), the checkbox methods,
     * initMlist and countSubItem all read it, so it must be loaded before they run.
     */
    private List<GmoodleGrouping> list;
    /**
     * The ids of items linked to dto, as returned by GroupingDataBean.getInstance.
     * updateInstanceSelected may append -1 and -2 to this same list object when it is empty.
     */
    private List instances;
    /**
     * Groupings keyed by ChaveModuloTree.removerDV of their id. addNodes looks children up here
     * using keys built as the parent key plus "." plus a child number.
     */
    private Map<String,GmoodleGrouping> mlist;
    /**
     * The root node rebuilt by initTree; its children are the groupings whose keys follow
     * getChave().
     */
    private TreeNode tree;
    
    /**
     * getConexao looks up only one of these two facades, depending on the connection factory type.
     * Every data method re-tests that type to decide which one to call, so the other one stays
     * null.
     */
    private GmoodleGroupingFacadeRemote remoteBeans;
    private GmoodleGroupingFacadeLocal localBeans; 
    private Converter idSemPrefixoDV;  
    private Converter idSemPrefixoDVNome;  
    private Converter pai;
      
    /**
     * The permissions tested before each write. initDtop reads its local tree-permission map, and
     * pesquisar replaces it with a status-dependent copy.
     */
    private Autorizacao autorizacao;   
    private long modulo;
        
    private Menssages mensagem = new Menssages();  
    
    /**
     * Select items for every grouping, valued by full id and labelled with the ancestor name path.
     * The typed arrays below hold the subsets for one grouping type each.
     */
    private SelectItem[] item;
    private  SelectItem[] itemCourseCategoy;
    private  SelectItem[] itemCourse;   
    private  SelectItem[] itemCourseGroups;
    private  SelectItem[] itemUser;
    private boolean showItem;
    private boolean showItemCourseCategoy;
    private boolean showItemCourse;
    private boolean showItemCourseGroups;
    private boolean showItemUser;
    /**
     * Built lazily by getPaginacao from the session's paging settings. It holds both the in-memory
     * page window used by selectAllCheckBox and the database window used by pesquisar.
     */
    private Paginacao paginacao; 
    private boolean pesquisarInstancia; 
    
    private boolean editar;
    /**
     * Maps each grouping id to the names of its ancestors joined by "/". salvar and editar call
     * containsKey on it directly, so it must be loaded first (initDados and pesquisar load it).
     */
    public Map<String,String> mlistAncestrais;
    /**
     * When execFromJsp is true, refreshRequest leaves this request untouched. When it is false,
     * each refresh swaps in the current JSF request.
     */
    private HttpServletRequest request ;
    private boolean execFromJsp=false;
    
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps a grouping id to whether its row checkbox is ticked. Ids that were never ticked are
     * absent rather than false, and limparItemIdCheckBox starts a new map.
     */
    private  Map<String,Boolean> itemCheckBox= new HashMap<String, Boolean>();
    private int countItemCheckBoxSelected;
    
    private String id;
    private List ids;
    private int qlist;
    private int qlistAux;    
      
    private  SelectItem[] itemType;
    private Converter formatItemType;      
    private String typeName;
    
    /**
     * Maps a grouping id to the number of items linked directly to it, filled by countItem.
     * mcountSubItem holds, per listed grouping, the sum over the groupings beneath it.
     */
    public Map<String,Long> mcountItem=new HashMap<String, Long>();
    public Map<String,Long> mcountSubItem=new HashMap<String, Long>();
    
    
     /**
      * Builds the bean inside a JSF request. autorizacao is set before initDtop because initDtop
      * restricts the search ids by its permission map. The connection is opened here, but no data
      * is loaded until initDados or pesquisar runs.
      */
     public GroupingBean() throws Exception{
        this.setRequest(HttpRequest.getRequest());
        this.setAutorizacao(new PrivilegioBean().getPortalCategoria());
         initDto();
         initDtop();
        this.setChave("10128");
        this.getConexao();
        this.setModulo((long) 100011116);
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    } 
    
    /**
     * Uses the given request for the privilege lookup and loads all data at once through
     * initDados. Since execFromJsp is still false, the refreshRequest calls inside initDto and
     * getConexao swap in HttpRequest.getRequest() unless that call throws.
     */
    public GroupingBean(HttpServletRequest request) throws Exception{
        this.setRequest(request);
        this.setAutorizacao(new PrivilegioBean(request).getPortalCategoria());
         initDto();
         initDtop();
        this.setChave("10128");
        this.getConexao();
            initDados();
       
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        this.setModulo((long) 100011116);
    } 
    
     /**
      * Does the same setup as the no-argument constructor only when nivel is 1. Any other value
      * leaves request, authorization, dto, dtop and the connection unset.
      */
     public GroupingBean(int nivel) throws Exception{
        if(nivel==1){
        this.setRequest(HttpRequest.getRequest());
        this.setAutorizacao(new PrivilegioBean().getPortalCategoria());
         initDto();
         initDtop();
        this.setChave("10128");
        this.getConexao();
        this.setModulo((long) 100011116);
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        }
    } 
    
    
    /**
     * Loads the first page with the sample-search flag set on the current dtop. It is used by
     * initDados and by initMlist when no list is loaded yet.
     */
    public void initList() throws Exception{
         this.getDtop().setSampleSearch(true);
        this.pesquisar();
    }
    
    /**
     * Creates a connection factory and lets the session's default connection override its type
     * (when non-zero) and its properties (when non-null). It then opens the connection and looks
     * up the local or remote GmoodleGroupingFacade by JNDI. For any other factory type both
     * facades stay as they were.
     */
    public void getConexao() throws Exception{  
        this.refreshRequest();
        
          // The session object under this attribute name carries the connection defaults. If it is
          // missing, the factory keeps its own defaults.
          Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");  
                    
          this.setFabricaConexao(new FabricaConexao());   
                this.setFabricaConexao(new FabricaConexao());
               
               if((sessao!=null)&&(sessao.getConexaoPadrao()!=null)){
                  if(sessao.getConexaoPadrao().getConexao()!=0){ 
                 this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());   
                  }
                  if(sessao.getConexaoPadrao().getConf()!=null){ 
                 this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                  }
               }
                       
                this.getFabricaConexao().getConexao(); 
              
              // Which facade is looked up is decided only after getConexao() on the factory, so
              // the type seen here is the one after the session overrides.
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){    
       
           localBeans = (GmoodleGroupingFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/" , "GmoodleGroupingFacade", "net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal");
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){ 
                 
           remoteBeans = (GmoodleGroupingFacadeRemote)   this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(),"torrerex-gmoodle-ejb/" , "GmoodleGroupingFacade", "net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingFacadeRemote");  
              }           
    }
    
    /**
     * Drops the factory and both facades. The next call to a data method sees a null factory and
     * runs getConexao again.
     */
    public void fecharConexao(){  
       this.setFabricaConexao(null);
       this.localBeans=null;
       this.remoteBeans=null;
    }
    
    /**
     * Searches with a fresh dtop, which replaces the bean's dtop; pesquisar saves and restores its
     * own dtop around this call. It then stores the id-to-path map built from the result.
     */
    public void initMlistAncestrais() throws Exception{
       initDtop();
       this.setMlistAncestrais(getMlistAncestrais(this.search(this.getDtop())));
    }
    
     /**
      * Builds a map from each grouping's full id to the names of its ancestors joined with "/". A
      * first pass maps stripped ids to names. A second pass walks the ancestor keys from
      * ChaveTree.getAncestrais and appends the name of each one found in that map. A null list
      * gives an empty map.
      */
     public HashMap<String,String> getMlistAncestrais(List<GmoodleGrouping> list) throws Exception{
       HashMap<String,String> mlistAncestrais=new HashMap();     
       if(list!=null){ 
       SelectItem[] item=new SelectItem[list.size()];
       HashMap m=new HashMap();
       GmoodleGrouping v;   
       for(int i=0;i<list.size();i++){
           v=list.get(i);
           // Keys are ids passed through removerModuloDV, so they compare with the keys that
           // ChaveTree.getAncestrais returns for the same stripped form.
           m.put(ChaveModuloTree.removerModuloDV(v.getId()),v.getName());
       }
       
         List l;
         String nome;
       for(int i=0;i<list.size();i++){
           v=list.get(i);        
           // Ancestors missing from the map are skipped. A grouping with no known ancestors gets
           // an empty path.
           l=ChaveTree.getAncestrais(ChaveModuloTree.removerModuloDV(v.getId()));  
            nome="";
            for(int j=0;j<l.size();j++){
                if(m.containsKey(l.get(j))){
                    // The separator is skipped only for position 0 of the ancestor list, not for
                    // the first name found. With ancestors [k1, k2] where only k2 is known as "B",
                    // the path is "/B"; with both known as "A" and "B", it is "A/B".
                    if(j==0){
                      nome=(String) m.get(l.get(j));
                    }else{
                      nome=nome+"/"+((String) m.get(l.get(j)));  
                    }
                }
            }
            mlistAncestrais.put(v.getId(), nome);
       } 
        return mlistAncestrais;
       }else{
           return mlistAncestrais;
       }
    }
    
    /**
     * Fills item with every grouping the permission-filtered search returns, each labelled by its
     * ancestor path. The typed arrays are left unchanged.
     */
    public void initItem() throws Exception{
       /*CARREGA O mlistAncestrais*/      
        initDtop();
        List<GmoodleGrouping> list = this.search(this.getDtop());
        HashMap<String,String> mlistAncestrais=getMlistAncestrais(list);      
       SelectItem[] item=new SelectItem[list.size()];
       GmoodleGrouping v;   
       for(int i=0;i<list.size();i++){
           v=list.get(i);
          item[i]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId())); 
       } 
       this.setItem(item);
    }  
    
    /**
     * Returns the groupings whose type equals type, in list order. A null list or type gives an
     * empty list, never null.
     */
    public List<GmoodleGrouping> getListType(List<GmoodleGrouping> list,String type){
       List<GmoodleGrouping> l=new ArrayList<GmoodleGrouping>();
       if((list==null)||(type==null)){
           return l;
       }
       GmoodleGrouping v;
       for(int i=0;i<list.size();i++){
           v=list.get(i);
           if(v.getType().equals(type)){
               l.add(v);
           }
       }
       return l;
    }
  
     /**
      * Builds select items from every entry of list, with no filtering here (getListType does that
      * filtering). It stores them both in the typed array for type and in item. Null arguments, or
      * a type outside the four handled ones, change nothing in the typed arrays.
      */
     public void initItemType(List<GmoodleGrouping> list,String type) throws Exception{
       /*CARREGA O mlistAncestrais*/        
       if((list==null)||(type==null)){
           return;
       }
        HashMap<String,String> mlistAncestrais=getMlistAncestrais(list);      
       SelectItem[] item=new SelectItem[list.size()];
       GmoodleGrouping v;   
       for(int i=0;i<list.size();i++){
           v=list.get(i);
          item[i]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId())); 
       } 
       
       // Only these four type strings are routed. For any other type the items are built and then
       // discarded.
       if(type.equals("mdl_course_category")){
           this.setItemCourseCategoy(item);
           this.setItem(itemCourseCategoy);
       }else if(type.equals("mdl_course")){
          this.setItemCourse(item);
          this.setItem(itemCourse);
       }else if(type.equals("mdl_user")){
           this.setItemUser(item);
           this.setItem(itemUser);
       }else if(type.equals("mdl_course_group")){
           this.setItemCourseGroups(item);
           this.setItem(itemCourseGroups);
       }
       
    }
     
   /**
    * Like initItem() but the search is narrowed to one grouping type. Only item is updated.
    */
   public void initItem(String type) throws Exception{
       /*CARREGA O mlistAncestrais*/      
        initDtop();
        this.getDtop().setType(type);
        List<GmoodleGrouping> list = this.search(this.getDtop());
        HashMap<String,String> mlistAncestrais=getMlistAncestrais(list);      
       SelectItem[] item=new SelectItem[list.size()];
       GmoodleGrouping v;   
       for(int i=0;i<list.size();i++){
           v=list.get(i);
          item[i]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId())); 
       } 
       this.setItem(item);
    }  
    
     /**
      * Searches for any of the given types and fills item with all results. It then splits the
      * same results into one array per known type, keeping list order within each. Results of
      * other types appear only in item.
      */
     public void initItem(List types) throws Exception{
       /*CARREGA O mlistAncestrais*/    
        initDtop();
        this.getDtop().setTypes(types);
        List<GmoodleGrouping> list = this.search(this.getDtop());
        HashMap<String,String> mlistAncestrais=getMlistAncestrais(list);      
       SelectItem[] item=new SelectItem[list.size()];
       GmoodleGrouping v;
       
       // The first pass counts each type so the typed arrays can be sized exactly. For example, 3
       // users and 2 courses give arrays of length 3 and 2, and the second pass fills indexes 0..2
       // and 0..1.
       int countUser=0;int countCourse=0;int countCourseGroups=0;int countCourseCategory=0;
       for(int i=0;i<list.size();i++){
           v=list.get(i);
          item[i]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId())); 
          if(v.getType().equals("mdl_user")){
            countUser++;
          }else if(v.getType().equals("mdl_course")){
            countCourse++;
          }else if(v.getType().equals("mdl_course_group")){
            countCourseGroups++;
          }else if(v.getType().equals("mdl_course_category")){
            countCourseCategory++;
          }
       } 
       //popular cada item.
       this.setItem(item);
       
       SelectItem[] iuser=new SelectItem[countUser];
       SelectItem[] icourse=new SelectItem[countCourse];
       SelectItem[] icourseGroups=new SelectItem[countCourseGroups];
       SelectItem[] icourseCategory=new SelectItem[countCourseCategory];
       
       int lcountUser=0;int lcountCourse=0;int lcountCourseGroups=0;int lcountCourseCategory=0;
     
       for(int j=0;j<list.size();j++){
           v=list.get(j);
           if(v.getType().equals("mdl_user")){
            iuser[lcountUser]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId()));
            lcountUser++;
          }else if(v.getType().equals("mdl_course")){
            icourse[lcountCourse]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId()));
            lcountCourse++;
          }else if(v.getType().equals("mdl_course_group")){
            icourseGroups[lcountCourseGroups]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId()));
            lcountCourseGroups++;
          }else if(v.getType().equals("mdl_course_category")){
            icourseCategory[lcountCourseCategory]=new SelectItem(v.getId(),  mlistAncestrais.get(v.getId()));
            lcountCourseCategory++;
          }
       }
       
       // The typed arrays are assigned directly, bypassing the setters.
       this.itemUser=iuser;
       this.itemCourse=icourse;
       this.itemCourseGroups=icourseGroups;
       this.itemCourseCategoy=icourseCategory;
    }  
    
    /**
     * Ticks the rows of the current in-memory page only. getXY(list.size()) sets the X..Y window,
     * and the loop includes both ends, so X=0 and Y=9 ticks ten rows. The select-all flag is set
     * only if at least one row was ticked.
     */
    public void selectAllCheckBox(){ 
     this.getPaginacao().getXY(this.list.size());
      GmoodleGrouping s;
      for(int i=this.getPaginacao().getX();i<=this.getPaginacao().getY();i++){
          s=this.list.get(i);
          this.getItemCheckBox().put(s.getId(), true);
          this.setCtrSelectAllCheckBox(true);
      }
    }
    
    /**
     * Sets every loaded row to false, not only the current page, and clears the select-all flag
     * even when list is null.
     */
    public void unselectAllCheckBox(){ 
      GmoodleGrouping s;
      if(this.list!=null){
          for(int i=0;i<this.list.size();i++){
          s=this.list.get(i);
          this.getItemCheckBox().put(s.getId(), false);
        }
      }
          
       this.setCtrSelectAllCheckBox(false);  
    }
    
        /**
         * Loads dto from the first ticked id. The ticked ids come from a HashMap, so with several
         * ticks which one counts as first is not fixed.
         */
        public void setDtoByItemCheckBoxSelected(){
            List l=this.getIdItemCheckBoxSelected();
            if((l!=null)&&(!l.isEmpty())){
            this.setDto(l.get(0).toString());
            }
        }
    
    /**
     * Linear search of the loaded page for an equal id. When nothing matches, dto keeps its
     * previous value. It requires list to be loaded.
     */
    public void setDto(String id){
      for(int i=0;i<this.getList().size();i++){
          GmoodleGrouping v= this.getList().get(i);
         if (v.getId().equals(id)){
            setDto(v);
            break;
         }
      }
   } 
    
    /**
     * Replaces the map rather than clearing it, so a reference held elsewhere to the old map keeps
     * its ticks.
     */
    public void limparItemIdCheckBox(){
        this.itemCheckBox=new HashMap();
    }
    
    /**
     * Collects the keys whose value is true. The order follows HashMap iteration, not list order.
     */
    public List getIdItemCheckBoxSelected(){
        List l=new ArrayList();
       for ( Iterator it = itemCheckBox.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry pairs = (Map.Entry)it.next();
          if((Boolean)pairs.getValue()){
           l.add(pairs.getKey());
          }
      }
        return l;
    } 
    
     /**
      * Stores the ticked ids in the ids field, using the same rule as getIdItemCheckBoxSelected.
      */
     public void setIdsByItemCheckBoxSelected(){
         List l=new ArrayList();
         for ( Iterator it = this.getItemCheckBox().entrySet().iterator(); it.hasNext(); ) {
          Map.Entry pairs = (Map.Entry)it.next();
          if((Boolean)pairs.getValue()){
           l.add(pairs.getKey());
          }
      }
        this.setIds(l);
    } 
    
    /**
     * Asks the facade whether creating dto would duplicate an existing record. The result is false
     * when the factory type is neither local nor remote.
     */
    public boolean checkDuplicacaoCadastro() throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
        }
            boolean existe =false;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                   existe =localBeans.existCreate(this.getDto());
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   existe =remoteBeans.existCreate(this.getDto());
              }   
           return existe;
    }
    
    /**
     * The same check for an edit, through existEdit, so the facade can tell an edit from a create.
     */
    public boolean checkDuplicacaoEdit() throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
        }
            boolean existe =false;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                   existe =localBeans.existEdit(this.getDto());
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   existe =remoteBeans.existEdit(this.getDto());
              }   
            return existe;
    }
      
  
    /**
     * When dto has an id, loads the stored grouping with that id and requires the same type,
     * adding a formAdd error otherwise. A dto without an id passes.
     */
    public boolean checkTypeSubItem() throws Exception{
       boolean r=true;
       if(Param.temValor(getDto().getId())){
           GmoodleGrouping dtoAux= find(getDto().getId());
           if(!getDto().getType().equals(dtoAux.getType())){
               getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "groupingMsgSubItemSameType");
               r=false;
           }
       }
       
       return r;
    }
    
    /**
     * Validates dto's email field only when it has a value, and attaches the error to the
     * formAdd:email field.
     */
    public boolean criticaEmail() throws Exception{
        boolean r=true;
        if(Param.temValor(getDto().getEmail())){
            if(!validateListAddress(getDto().getEmail())){
              getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd:email", "msgDigiteEmailValidoSepVirg");
              r=false;
            }
        }
        return r;
    }
    
    public boolean validateListAddress(String list){
         boolean r=true;
        String[] lmail;
        String sep=",";
        if((list!=null)&&(list.trim().length()>0)){
            if((list.indexOf(";")>0)||(list.indexOf(",")>0)){
                 if(list.indexOf(";")>0){
                     sep=";";
                 }
            lmail=list.split(sep);
            if((lmail!=null)&&(lmail.length>0)){
                for(int i=0;i<lmail.length;i++){
                    if(!Param.isEmail(lmail[i].trim())){
                        r=false;
                        break;
                    }
                 }
             }
            }else if(!Param.isEmail(list.trim())){
             r=false;
            }  
        }
        return r;
    }
    
     /**
      * Creates dto. It checks the cadastrar permission, the sub-item type and the email list
      * first, so none of those failures opens a transaction. The duplicate check, the create and
      * the log then run in one transaction, and on success dto is reset and all data reloaded.
      */
     public String salvar() throws Exception{
            this.refreshRequest();
           if(this.getFabricaConexao()==null){
            getConexao();
            }
                try{
                   if (!getAutorizacao().getPermissao().isCadastrar()) {    
                       getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "operacaoNegado"); 
                       return null;
                   }
                   if(!checkTypeSubItem()){
                       return null;
                   }
                   if (!validateListAddress(getDto().getEmail())) {
                       getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "msgDigiteEmailValidoSepVirg");
                        return null;
                    } 

                    // The registration date is stamped on the bean side before the duplicate check
                    // and the create.
                    getDto().setDateReg(new Date());  
                    // Here dto's own id is looked up in mlistAncestrais, while editar looks up the
                    // parent id through ChaveTree.getPai.
                    if(Param.temValor(getDto().getId())){
                        if(this.mlistAncestrais.containsKey(getDto().getId())){
                            getDto().setPath(this.mlistAncestrais.get(getDto().getId()));
                        }
                    } 
                    
                    
                    // The duplicate check runs inside the transaction, so the rollback on a
                    // duplicate closes it before returning.
                    this.getUserTransaction().begin();
                    
                  if(checkDuplicacaoCadastro()){
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "duplicacaoNome"); 
                      this.getUserTransaction().rollback();
                    return null;
                    }  

               if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                   localBeans.create(this.getDto());
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   remoteBeans.create(this.getDto());
              }   
                //reativar request para salvar o log   
                   this.setRequest(HttpRequest.getRequest());                    
                  // The log is written before commit, so an exception while logging reaches the
                  // catch block and rolls back the create too.
                  salvarLog(getAutorizacao().getOperacao().getCadastrar(),10,this.getDto().getId(),this.getDto().getName()); 
                    this.getUserTransaction().commit(); 
                this.initDto();
                this.initDados();
                  this.setEditar(false);
                }catch(Exception e){
                     this.getUserTransaction().rollback();
                  salvarErro(getAutorizacao().getOperacao().getCadastrar(),10,e);
                }
          return null;
    }

    /**
     * Edits dto with the same checks and transaction order as salvar, under the editar permission
     * and the existEdit duplicate test. On success it also clears the checkbox map.
     */
    public String editar() throws Exception{
         this.refreshRequest();
        if(this.getFabricaConexao()==null){
            getConexao();
            };
                try{
                if (!getAutorizacao().getPermissao().isEditar()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "operacaoNegado");
                    return null;
                }
                  if(!checkTypeSubItem()){
                      return null;
                  }
                   if (!validateListAddress(getDto().getEmail())) {
                        getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "msgDigiteEmailValidoSepVirg");
                        return null;
                   }   
                   
                   // The stored path is taken from the parent's entry, found by ChaveTree.getPai
                   // of dto's id. If the parent is not in the map, the path is left as it was.
                   if(Param.temValor(getDto().getId())){
                        if(this.mlistAncestrais.containsKey(ChaveTree.getPai(getDto().getId()))){
                            getDto().setPath(this.mlistAncestrais.get(ChaveTree.getPai(getDto().getId())));
                        }
                    } 
                   
                   
                    this.getUserTransaction().begin();
                    if(checkDuplicacaoEdit()){
                         getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "duplicacaoNome");
                         this.getUserTransaction().rollback();
                         return null;
                    }
                    
                      if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                      localBeans.edit(this.getDto());
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                  remoteBeans.edit(this.getDto());
              }   
                   //reativar request para salvar o log  
                     this.setRequest(HttpRequest.getRequest());  
                   salvarLog(getAutorizacao().getOperacao().getEditar(),20,getDto().getId(),getDto().getName());
                 this.getUserTransaction().commit(); 

                this.initDto();
                this.initDados();
               this.limparItemIdCheckBox();             
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "erroSistema"); 
                     e.printStackTrace();
                    }       
        return null;
    }

    /**
     * Soft-deletes dto by setting its deleted flag through editDeleted(id, true) under the apagar
     * permission. A denied permission adds a message and starts no transaction.
     */
    public String apagar() throws Exception{
        this.refreshRequest();
        if(this.getFabricaConexao()==null){
                getConexao();
                };
                
            //reativar request para salvar o log  
             this.setRequest(HttpRequest.getRequest());
                try{
                     // begin comes after the permission test, so the rollback in the catch block
                     // can also run for an exception thrown before begin.
                     if (getAutorizacao().getPermissao().isApagar()) {                        
                   this.getUserTransaction().begin(); 
                    if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                     this.localBeans.editDeleted(getDto().getId(),true);  
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                     remoteBeans.editDeleted(getDto().getId(), true);
              }
                    
                   salvarLog(getAutorizacao().getOperacao().getApagar(),32,getDto().getId(),getDto().getName());
                    this.getUserTransaction().commit(); 

                this.initDto();
                this.initDados();
                this.limparItemIdCheckBox();
             }else{
                    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmLixoOne", "operacaoNegado");
                } 
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmLixoOne", "erroSistema"); 
                       salvarErro(getAutorizacao().getOperacao().getApagar(),32,e);
                    }   
        return null;
    }

    /**
     * Soft-deletes every ticked id in one facade call. It logs with a null id and name because the
     * action covers several records.
     */
    public String apagarVarios() throws Exception{
        this.refreshRequest();
        if(this.getFabricaConexao()==null){
                getConexao();
                };
              
             //reativar request para salvar o log  
             this.setRequest(HttpRequest.getRequest());
                try{
                     if (getAutorizacao().getPermissao().isApagar()) {                        
              
              this.getUserTransaction().begin();
              
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.editDeleted(this.getIdItemCheckBoxSelected(),true);  
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editDeleted(this.getIdItemCheckBoxSelected(), true);
              }   
              
             salvarLog(getAutorizacao().getOperacao().getApagar(),33, null, null);
              
              this.getUserTransaction().commit(); 
              this.initDto();
              this.initDados();
              this.limparItemIdCheckBox();
            
             }else{
                    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmLixoMany", "operacaoNegado");
                } 
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmLixoMany", "erroSistema"); 
                       salvarErro(getAutorizacao().getOperacao().getApagar(),33,e);
                    }   
        return null;
    }

    
    /**
     * Restores dto by clearing its deleted flag, guarded by the editar permission rather than
     * apagar.
     */
    public String restaurarLixo() throws Exception{
        this.refreshRequest();
            if(this.getFabricaConexao()==null){
                    getConexao();
                    };
            //reativar request para salvar o log     
            this.setRequest(HttpRequest.getRequest());
                try{
                    if (getAutorizacao().getPermissao().isEditar()) {                        
                        this.getUserTransaction().begin();   
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
              this.localBeans.editDeleted(getDto().getId(),false);
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editDeleted(getDto().getId(), false);
              } 
              salvarLog(getAutorizacao().getOperacao().getApagar(),34,getDto().getId(),getDto().getName());
               this.getUserTransaction().commit(); 

                this.initDto();
                this.initDados();
                this.limparItemIdCheckBox();
            
                }else{
                    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmRLixoOne", "operacaoNegado");
                } 
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmRLixoOne", "erroSistema"); 
                       salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(),34,e);
                    }
        return null;
    }
    
    /**
     * Restores every ticked id in one facade call under the editar permission. It logs without an
     * id or name.
     */
    public String restaurarLixoVarios() throws Exception{
        this.refreshRequest();
            if(this.getFabricaConexao()==null){
                    getConexao();
                    };
            try{
                if (getAutorizacao().getPermissao().isEditar()) {                        
            
                this.getUserTransaction().begin();
             if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                this.localBeans.editDeleted(this.getIdItemCheckBoxSelected(),false);  
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editDeleted(this.getIdItemCheckBoxSelected(), false);
              }   
            
                salvarLog(getAutorizacao().getOperacao().getApagar(),35, null, null);
            
            this.getUserTransaction().commit(); 
            this.initDto();
            this.initDados();
            this.limparItemIdCheckBox();
            
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmRLixoMany", "operacaoNegado");
            } 
                }catch(Exception e){
                    this.getUserTransaction().rollback();
                    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmRLixoMany", "erroSistema"); 
                    salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(),35,e);
                }
        return null;
     }
     
    /**
     * Physically removes dto under the excluir permission. If existAlgumaSincronia reports a
     * dependency, it adds an error and starts no transaction.
     */
    public String excluir() throws Exception{
        this.refreshRequest();
        if(this.getFabricaConexao()==null){
            getConexao();
            };
                try{
                    /*Aqui primeiro ele ve se tem permiso para exclusão fisica caso tenha ele directo exclui...*/   
              if (getAutorizacao().getPermissao().isExcluir()) {
                    // This dependency check runs before begin, so a blocked delete needs no
                    // rollback.
                    if(existAlgumaSincronia(getDto().getId())){
                         getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne", "msgEcluirSincroniaDependencia");
                    }else{
              this.getUserTransaction().begin();   
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                   this.localBeans.remove(getDto().getId());
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                  remoteBeans.remove(getDto().getId());
              }                
                salvarLog(getAutorizacao().getOperacao().getApagar(),30,getDto().getId(),getDto().getName()); 
                this.getUserTransaction().commit();
                this.initDto();
                this.initDados();
                this.limparItemIdCheckBox();
                }
               }else{
                 getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne", "operacaoNegado");
               }      
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne", "erroSistemaApagar"); 
                    salvarErro(getAutorizacao().getOperacao().getApagar(),30,e);
                    }
        return null;
    }

    
    
      /**
       * Physically removes all ticked ids in one facade call, after the same dependency check run
       * over the whole list.
       */
      public String excluirVarios() throws Exception{
        this.refreshRequest();
        if(this.getFabricaConexao()==null){
        getConexao(); 
        };
        // The ticked ids are read once, before the try block, so the dependency check and the
        // removal work on the same list.
        List idsSeleced=this.getIdItemCheckBoxSelected();
                try{
                    /*Aqui primeiro ele ve se tem permiso para exclusão fisica caso tenha ele directo exclui...*/   
              if (getAutorizacao().getPermissao().isExcluir()) {
                    if(existAlgumaSincronia(idsSeleced)){
                         getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany", "msgEcluirSincroniaDependencia");
                    }else{
                this.getUserTransaction().begin();
                    
                if (idsSeleced!=null) {
                  for (int i = 0; i < idsSeleced.size(); i++) {
                  }
                }

                    if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                     this.localBeans.remove(idsSeleced);
                    }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                    remoteBeans.remove(idsSeleced);
                    }   
            
             salvarLog(getAutorizacao().getOperacao().getApagar(),31, null, null);
              
             this.getUserTransaction().commit();
            
              this.initDto();
              this.initDados();
             this.limparItemIdCheckBox();
                    }
               }else{
                 getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany", "operacaoNegado");
               }      
                    }catch(Exception e){
                    this.getUserTransaction().rollback();
                      getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany", "erroSistemaApagar"); 
                     salvarErro(getAutorizacao().getOperacao().getApagar(),31,e);
                    }
        return null;
    }

    /**
     * Counts the records matching pesq through the chosen facade. It returns null when the factory
     * type is neither local nor remote.
     */
    public Long searchCount(GmoodleGroupingDTOP pesq) throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
            }
       
        Long r=null;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
               r =localBeans.searchCount(pesq);
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   r =remoteBeans.searchCount(pesq);  
              }     
        return r;
    }

    /**
     * Runs the paged search on pesq. It returns null when the factory type is neither local nor
     * remote, and callers such as initItem then fail on list.size().
     */
    public List<GmoodleGrouping> search(GmoodleGroupingDTOP pesq) throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
            }
       
        List<GmoodleGrouping> r=null;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
               r = localBeans.search(pesq);
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   r =remoteBeans.search(pesq);  
              }     
        return r;
    }
    
    /**
     * Loads every grouping through the facade, with no permission filter or paging.
     */
    public List<GmoodleGrouping> findAll() throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
            }
       
        List<GmoodleGrouping> r=null;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
               r = localBeans.findAll();
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   r =remoteBeans.findAll();  
              }     
        return r;
    }
    
    
    /**
     * Loads one grouping by id. checkTypeSubItem uses it to compare types.
     */
    public GmoodleGrouping find(Object id) throws Exception{
        if(this.getFabricaConexao()==null){
            getConexao();
            }
       
        GmoodleGrouping r=null;
              if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
               r = localBeans.find(id);
              }else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                   r =remoteBeans.find(id);  
              }     
        return r;
    }
    
      /**
       * Prepares the detail page. It clears the helper beans, loads the ids linked to dto,
       * publishes the linked and unlinked item lists, then forwards. Both updates receive the same
       * list object, so placeholders added by the first are also seen by the second.
       */
      public void exibirDetalhe() throws Exception{    
          this.refreshRequest();
           cleanIntancesAux();
           GroupingDataBean groupingDataBean=new GroupingDataBean();
           this.setInstances(groupingDataBean.getInstance(this.getDto().getId(),true));
           updateInstanceSelected(this.getInstances());
           updateInstanceUnSelected(this.getInstances());
           
           JSF.forward("/grouping/detalhe.jsf");
      }
    
       
       /**
        * The order matters: initList loads the list that initMlist reads, and initMlist fills the
        * map that initTree walks. initMlistAncestrais and initItem each run their own unpaged
        * search.
        */
       public void initDados() throws Exception{
            this.initList();
            this.initMlistAncestrais();
            this.initItem();
             this.initMlist();
            this.initTree();
       }
       
       /*limpa as sessões do módulos durantes do processo de inserção de e atualização de grupamento associado cursos, grupos, categoria de curso e usuario, descartando valores armazenados anteriormente*/
        public void cleanIntancesAux(){
            // Setting these attributes to null makes the GestorRequest getters used afterwards
            // hand out beans without values left from a previous grouping.
            HttpRequest.setRequest("mdlCourseAux", null);
            HttpRequest.setRequest("mdlCourseCategoriesAux", null);
             HttpRequest.setRequest("mdlGroupsAux", null);
            HttpRequest.setRequest("mdlUserAux", null);
        }
        
        /**
         * Publishes the bean for dto's type under its request attribute, filtered to the given
         * ids. Courses and groups are searched with pesquisarAux; categories and users with
         * pesquisar. A type outside the four handled ones publishes nothing.
         */
        public void updateInstanceSelected(List instances) throws Exception{
             if(instances==null){
                 instances=new ArrayList();
             }
             
             /*ACRESCENTA IDS FALSOS QUANDO NÃO HÁ NENHUM ITEM*/
             
             if(instances.size()==0){
              // The list passed in is changed in place, so the caller's instances list keeps the
              // two placeholders afterwards. When instances was null, the new list stays local to
              // this method.
              instances.add(-1);
              instances.add(-2);   
             }
             /*CURSO DE MOODLE*/
               if(getDto().getType().equals("mdl_course")){  
                 // Each branch installs a fresh DTOP before setting ids, so filters from an
                 // earlier search do not carry over.
                 MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
                 mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
                 mdlCourse.getDtop().setIds(instances);
                 mdlCourse.pesquisarAux();
                 HttpRequest.setRequest("mdlCourse", mdlCourse);                
                 
               }else if(getDto().getType().equals("mdl_course_group")){ 
                 
                 MdlGroupsBean mdlGroups=GestorRequest.getMdlGroups();
                 mdlGroups.setDtop(new GmoodleMdlGroupsDTOP());
                 mdlGroups.getDtop().setIds(instances);
                 mdlGroups.pesquisarAux();
                 System.err.println("RESULTADO grupo: "+mdlGroups.getList().size());
                 HttpRequest.setRequest("mdlGroups", mdlGroups);   
               }else if(getDto().getType().equals("mdl_course_category")){
                 MdlCourseCategoriesBean mdlCourseCategories=GestorRequest.getMdlCourseCategories();
                 mdlCourseCategories.setDtop(new GmoodleMdlCourseCategoriesDTOP());
                 mdlCourseCategories.getDtop().setIds(instances);
                 mdlCourseCategories.pesquisar();
                 System.err.println("RESULTADO categoria curso: "+mdlCourseCategories.getList().size());
                 HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);  
               }else if(getDto().getType().equals("mdl_user")){
                 MdlUserBean mdlUser=GestorRequest.getMdlUser();
                 mdlUser.setDtop(new GmoodleMdlUserDTOP());
                 mdlUser.getDtop().setIds(instances);
                 mdlUser.pesquisar();
                 System.err.println("RESULTADO de usu\u00ef\u00bf\u00bdrio: "+mdlUser.getList().size());
                 HttpRequest.setRequest("mdlUser", mdlUser);
               }
}
        
        /**
         * Publishes the helper bean for dto's type, filtered to the ids not in instances, as the
         * list of items still available to link. Unlike updateInstanceSelected, it keeps the
         * helper bean's existing DTOP and changes only its exclusion list.
         */
        public void updateInstanceUnSelected(List instances) throws Exception{
             if(getDto().getType().equals("mdl_course")){  
                 MdlCourseBean mdlCourse=GestorRequest.getMdlCourseAux();
                 mdlCourse.getDtop().setIdsNot(instances);
                 mdlCourse.pesquisarAux();
                 HttpRequest.setRequest("mdlCourseAux", mdlCourse);
             }else if(getDto().getType().equals("mdl_course_group")){  
                  MdlGroupsBean mdlGroups=GestorRequest.getMdlGroupsAux();
                  mdlGroups.getDtop().setIdsNot(instances);
                  mdlGroups.pesquisarAux();
                  HttpRequest.setRequest("mdlGroupsAux", mdlGroups); 
             }else if(getDto().getType().equals("mdl_course_category")){  
                   MdlCourseCategoriesBean mdlCourseCategories=GestorRequest.getMdlCourseCategoriesAux();
                   mdlCourseCategories.getDtop().setIdsNot(instances);
                   mdlCourseCategories.pesquisar();
                  HttpRequest.setRequest("mdlCourseCategoriesAux", mdlCourseCategories);    
             }else if(getDto().getType().equals("mdl_user")){  
                   MdlUserBean mdlUserAux=GestorRequest.getMdlUserAux();
                   mdlUserAux.getDtop().setIdsNot(instances);
                   mdlUserAux.pesquisar();
                  HttpRequest.setRequest("mdlUserAux", mdlUserAux);    
             }
        }
        
        /**
         * Links the items ticked in the helper bean for dto's type to dto. It clears those ticks,
         * then reloads the linked ids and both published lists. If nothing was ticked, nothing is
         * created or reloaded.
         */
        public void addSelectedItem() throws Exception{
             List itemSelected=null;
             GroupingDataBean groupingDataBean=new GroupingDataBean();
             if(getDto().getType().equals("mdl_course")){  
                 MdlCourseBean mdlCourseAux=GestorRequest.getMdlCourseAux();
                 itemSelected=mdlCourseAux.getIdItemCheckBoxSelected();
                  mdlCourseAux.unselectAllCheckBox(); //PARA LIMPAR SELEÇÃO
                  // Only a non-empty selection triggers create and the reload of both lists.
                  if(itemSelected.size()>0){
                  groupingDataBean.create(getDto().getId(),itemSelected);
                 this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
                 updateInstanceSelected(this.getInstances());
                 updateInstanceUnSelected(this.getInstances());
                  }
                   System.err.println("Lista de curso Selecionado: "+itemSelected.size()); 
             }else if(getDto().getType().equals("mdl_course_group")){  
                  MdlGroupsBean mdlGroupsAux=GestorRequest.getMdlGroupsAux();
                  itemSelected=mdlGroupsAux.getIdItemCheckBoxSelected();
                  mdlGroupsAux.unselectAllCheckBox(); //PARA LIMPAR SELEÇÃO
                  if(itemSelected.size()>0){
                  groupingDataBean.create(getDto().getId(),itemSelected);
                  this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
                  updateInstanceSelected(this.getInstances());
                  updateInstanceUnSelected(this.getInstances());
                  }
                   System.err.println("Lista de grupo Selecionado: "+itemSelected.size()); 
             }else if(getDto().getType().equals("mdl_course_category")){  
                   MdlCourseCategoriesBean mdlCourseCategoriesAux=GestorRequest.getMdlCourseCategoriesAux();
                   itemSelected=mdlCourseCategoriesAux.getIdItemCheckBoxSelected();
                   mdlCourseCategoriesAux.unselectAllCheckBox(); //PARA LIMPAR SELEÇÃO
                   if(itemSelected.size()>0){
                   groupingDataBean.create(getDto().getId(),itemSelected);
                   this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
                   updateInstanceSelected(this.getInstances());
                   updateInstanceUnSelected(this.getInstances());
                   }
                   System.err.println("Lista categoria de curso  Selecionado: "+itemSelected.size()); 
             }else if(getDto().getType().equals("mdl_user")){  
                  MdlUserBean mdlUserAux=GestorRequest.getMdlUserAux();
                  itemSelected=mdlUserAux.getIdItemCheckBoxSelected();
                  mdlUserAux.unselectAllCheckBox(); //PARA LIMPAR SELEÇÃO
                  if(itemSelected.size()>0){
                  groupingDataBean.create(getDto().getId(),itemSelected);
                 this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
                 updateInstanceSelected(this.getInstances());
                 updateInstanceUnSelected(this.getInstances());
                  }
                   System.err.println("Lista categoria usu\u00ef\u00bf\u00bdrio  Selecionado: "+itemSelected.size()); 
             }
             
        }
        
        /**
         * Unlinks the single item held as dto by the published bean for dto's type. The id is
         * taken only when both that item and dto have ids. Only the linked list is republished
         * afterwards.
         */
        public void delelteOneInstance() throws Exception{
            Long idSelected=null;
            if(getDto().getType().equals("mdl_course")){  
                 MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
                 if((mdlCourse.getDto()!=null)&&(mdlCourse.getDto().getId()!=null)){
                    if((getDto()!=null)&&(getDto().getId()!=null)){
                        idSelected=mdlCourse.getDto().getId();
                    }
                 }
             }else if(getDto().getType().equals("mdl_course_group")){  
                  MdlGroupsBean mdlGroups=GestorRequest.getMdlGroups();
                 if((mdlGroups.getDto()!=null)&&(mdlGroups.getDto().getId()!=null)){
                    if((getDto()!=null)&&(getDto().getId()!=null)){
                        idSelected=mdlGroups.getDto().getId();
                    }
                 }
             }else if(getDto().getType().equals("mdl_course_category")){  
                  MdlCourseCategoriesBean mdlCourseCategories=GestorRequest.getMdlCourseCategories();
                 if((mdlCourseCategories.getDto()!=null)&&(mdlCourseCategories.getDto().getId()!=null)){
                    if((getDto()!=null)&&(getDto().getId()!=null)){
                        idSelected=mdlCourseCategories.getDto().getId();
                    }
                 }
             }else if(getDto().getType().equals("mdl_user")){  
                   MdlUserBean mdlUser=GestorRequest.getMdlUser();
                 if((mdlUser.getDto()!=null)&&(mdlUser.getDto().getId()!=null)){
                    if((getDto()!=null)&&(getDto().getId()!=null)){
                        idSelected=mdlUser.getDto().getId();
                    }
                 }
             }
            
            // Nothing changes when no item id was found, including when dto's type is not one of
            // the four handled.
            if(idSelected!=null){
            GroupingDataBean groupingDataBean=new GroupingDataBean();
              groupingDataBean.removeByInstance(getDto().getId(), idSelected);
              this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
             updateInstanceSelected(this.getInstances());
            }
        }
        
        /**
         * Unlinks every item ticked in the published bean for dto's type, then reloads and
         * republishes the linked list.
         */
        public void delelteManyInstances() throws Exception{
            List itemSelected=null;

            if(getDto().getType().equals("mdl_course")){  
                 MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
                itemSelected=mdlCourse.getIdItemCheckBoxSelected();
             }else if(getDto().getType().equals("mdl_course_group")){  
                  MdlGroupsBean mdlGroups=GestorRequest.getMdlGroups();
                itemSelected=mdlGroups.getIdItemCheckBoxSelected();
             }else if(getDto().getType().equals("mdl_course_category")){  
                  MdlCourseCategoriesBean mdlCourseCategories=GestorRequest.getMdlCourseCategories();
                itemSelected=mdlCourseCategories.getIdItemCheckBoxSelected();
             }else if(getDto().getType().equals("mdl_user")){  
                    MdlUserBean mdlUser=GestorRequest.getMdlUser();
                itemSelected=mdlUser.getIdItemCheckBoxSelected();
             }
            
            if((itemSelected!=null)&&(itemSelected.size()>0)&&(getDto().getId()!=null)){
            GroupingDataBean groupingDataBean=new GroupingDataBean();
              groupingDataBean.removeByInstance(getDto().getId(),itemSelected);
              this.setInstances(groupingDataBean.getInstance(getDto().getId(),true));
              updateInstanceSelected(this.getInstances());
            }
        }
        
       /*Conta item*/
        public void countItem() throws Exception{
            // Asks GroupingDataBean for per-grouping item counts for the session entity and
            // rebuilds mcountItem from the rows.
            GroupingDataBean groupingDataBean=new GroupingDataBean();
            List listItem=groupingDataBean.countItem(JSFEntity.getSessionId(this.getRequest()));
            this.setMcountItem(new HashMap());
            String idgrouping;
            Long countItem;
            Object o[];
            if(listItem!=null){
                for(int i=0;i<listItem.size();i++){
                  idgrouping=null;
                  countItem=null;
                  // Each row is an Object[] of grouping id and Long count. A null in either column
                  // is stored as a null key or value, which HashMap allows.
                  o=(Object[])listItem.get(i);
                  if(o[0]!=null){
                     idgrouping=(String)o[0];
                  }
                  if(o[1]!=null){
                     countItem=(Long)o[1];
                  }
                  
                  this.getMcountItem().put(idgrouping, countItem);
                 System.err.println(idgrouping+" --"+countItem);
                }
            }
        }
        
         /**
          * For each grouping on the loaded page, sums the counts in mcountItem of every grouping
          * below it. It leaves mcountSubItem empty when the list is null or mcountItem is empty,
          * so countItem must run first.
          */
         public void countSubItem() throws Exception{
             this.setMcountSubItem(new HashMap());
             if((getList()!=null)&&(this.getMcountItem().size()>0)){
                String groupingid;    
                String groupingidpf;
                Map.Entry m;
                String itemid;
                Long itemvalue;
                
                long count;
                for(int i=0;i<getList().size();i++){
                    count=0;
                    GmoodleGrouping o= getList().get(i);
                    groupingid=o.getId();
                    // The trailing dot makes the match hierarchical. With prefix "K.1.", the keys
                    // "K.1.2" and "K.1.2.3" are summed, while "K.1" and "K.10" are not, so a
                    // grouping's own count is excluded.
                    groupingidpf=ChaveModuloTree.removerDV(groupingid)+".";
                    Set set=this.getMcountItem().entrySet();
                    Iterator j = set.iterator(); 
                    while(j.hasNext()) {  
                        m=(Map.Entry)j.next();
                        itemid=(String) m.getKey();
                        itemvalue=(Long) m.getValue();
                        System.err.println(groupingidpf+" -->>"+itemid);
                         if(itemid.startsWith(groupingidpf)){
                             count+=itemvalue;
                         }
                     }  
                    System.err.println(groupingid+" -->>"+count);
                    this.getMcountSubItem().put(groupingid,count);
                 }
         }
        
        
            // After the sub-item sums are stored, mcountItem is reloaded from a new countItem
            // query, as countItem() does but without printing.
            GroupingDataBean groupingDataBean=new GroupingDataBean();
            List listItem=groupingDataBean.countItem(JSFEntity.getSessionId(this.getRequest()));
            this.setMcountItem(new HashMap());
            String idgrouping;
            Long countItem;
            Object o[];
            if(listItem!=null){
                for(int i=0;i<listItem.size();i++){
                  idgrouping=null;
                  countItem=null;
                  o=(Object[])listItem.get(i);
                  if(o[0]!=null){
                     idgrouping=(String)o[0];
                  }
                  if(o[1]!=null){
                     countItem=(Long)o[1];
                  }
                  
                  this.getMcountItem().put(idgrouping, countItem);
                }
        }
    }
    
    
    /*PAGINACAO*/
    public String pesquisar() throws Exception{
     // Clears every row tick first, because the rows about to be loaded may differ from the ticked
     // ones.
     this.unselectAllCheckBox();
     if(this.getFabricaConexao()==null){
        getConexao();
     }   
           // Copies the database window from Paginacao into dtop before both the count and the
           // search, so both queries see the same filter and the count sizes the paging.
           this.getPaginacao().updateXyDbByIndex();
           this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
           this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());
           this.getPaginacao().initDb(searchCount(this.getDtop()));
           this.setList(search(this.getDtop()));
           
           // This call replaces dtop with a fresh one, so the search dtop is put back afterwards.
           // It runs after the paged search, so the list already loaded is not affected.
           GmoodleGroupingDTOP dtopPesquisa=this.getDtop();
           initMlistAncestrais();
           this.setDtop(dtopPesquisa);
            
            //Realiza a contagem de quantidade de item em um determinado gruping.
           countItem();
           //Realiza a contagem dos itens das subpastas de cada grouping.
           countSubItem();
           
           // Recomputes the authorization from the portal category and dtop's deleted flag.
           // Listing deleted records can therefore grant different actions from listing active
           // ones.
           this.setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getPortalCategoria(), this.getDtop().isDeleted())); 
        return null;
    }
    
    /**
     * Forwards to the grouping index page.
     */
    public void link() throws Exception{
        JSF.forward("/grouping/index.jsf");
    }
     
    /**
     * Takes the current JSF request unless execFromJsp is set. A failure to get it is printed and
     * the previous request is kept.
     */
    public void refreshRequest() {
        if (!isExecFromJsp()) {
            try {
                this.setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Starts a new empty grouping owned by the session's entity, as read from the current request.
     */
    public void initDto(){ 
        this.refreshRequest();
         this.setDto(new GmoodleGrouping());
         getDto().setEntity(JSFEntity.getSessionId(this.getRequest()));
    }
    
    /**
     * Starts a new filter for the session's entity. When the authorization's local permission map
     * has entries, the search is limited to the ids in its keys. With no authorization or an empty
     * map, the entity is the only restriction.
     */
    public void initDtop(){
        this.refreshRequest();
         this.setDtop(new GmoodleGroupingDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
        if(this.getAutorizacao()!=null){
           Param.converterKeyMapParaList(this.getAutorizacao().getMtreepermissaoLocal());
          if(this.getAutorizacao().getMtreepermissaoLocal().size()>0){
            this.getDtop().setIds(Param.converterKeyMapParaList(this.getAutorizacao().getMtreepermissaoLocal()));
   
        }       
        }
    }
    
      public List<GmoodleGrouping> getList() {
           return this.list;
    }
    
    public void setList(List<GmoodleGrouping> list){
        this.list=list;
        }
    
      public GmoodleGrouping getDto() {
        return dto;
    }
    
    public void setDto(GmoodleGrouping dto){
        this.dto=dto;
        }   
      
      /*TREE*/
       public void addNodes(String chave,TreeNode node) { 
        // Adds to node the children of chave, numbered from 1, recursing into each before moving
        // to the next sibling. With a null chave, the bean's chave is used as the root key.
        boolean end=false;
        GmoodleGrouping v;
        int cont=1;
        while(!end){
            String c;
            if(chave!=null){
               c=chave+'.'+cont;  
            }else{
               c=this.getChave()+"."+cont;
            }
            
            // Numbering stops at the first missing key. With K.1, K.2 and K.4 present, only K.1
            // and K.2 become children and K.4 never reaches the tree.
            if(mlist.containsKey(c)){
                 v=mlist.get(c);
                 TreeNodeImpl nodeImpl = new TreeNodeImpl();
                 nodeImpl.setData(v);
                 node.addChild(v.getId(), nodeImpl);
                 addNodes(c,nodeImpl);
                 cont++;
             }else{
                 end=true;
             }
        }
        
      }
    
      /**
       * Rebuilds the tree from mlist, so initMlist must run first.
       */
      public void initTree(){
         this.setTree( new TreeNodeImpl());
         addNodes(null,getTree());
      }

        public Map<String, GmoodleGrouping> getMlist() {
            return this.mlist;
        } 
        
        public void setMlist(Map<String, GmoodleGrouping> mlist) {
            this.mlist=mlist;
        } 
        
       /**
        * Keys the loaded page by removerDV(id), the same form addNodes builds from the chave. If
        * no list is loaded yet, initList loads it first.
        */
       public void initMlist() throws Exception{
           mlist= new HashMap();
            if(this.getList()==null){
              initList(); 
            }


            for(int i=0;i<this.getList().size();i++){
             GmoodleGrouping v= this.getList().get(i);
             mlist.put(ChaveModuloTree.removerDV(v.getId()), v);
           }
       }
      
       /**
        * Takes the row data of the node clicked in the RichFaces tree as the new dto.
        */
       public void selectTree(NodeSelectedEvent event) {
        HtmlTree tree = (HtmlTree)event.getComponent();
        dto = (GmoodleGrouping) tree.getRowData();
    }
     
      public Map<String,String> getMlistAncestrais() {
        return this.mlistAncestrais;
      } 
        
       public void setMlistAncestrais(Map<String,String>  mlistAncestrais) {
        this.mlistAncestrais =  mlistAncestrais;
      }
  
    /**
     * Display-only converter that shows an id through ChaveModuloTree.removerModuloDV. Empty
     * values render as nothing, and getAsObject returns null, so it cannot be used for input.
     */
    public Converter getIdSemPrefixoDV() {
     
            return new Converter() {
                @Override
                public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                  String param = o.toString();
                  if(!Param.temValor(param)){
                      return null;
                  }
                  
                  return ChaveModuloTree.removerModuloDV(param);   
                }
                
                @Override
                public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                    return null;
                }
            };

    }
     /**
      * Display-only converter rendering a grouping as its stripped id, " - " and its name. A null
      * grouping renders as nothing.
      */
     public Converter getIdSemPrefixoDVNome() {
     
            return new Converter() {
                @Override
                public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                  GmoodleGrouping v = (GmoodleGrouping)  o;
                  if(v==null){
                      return null;
                  }
                  return ChaveModuloTree.removerModuloDV(v.getId())+" - "+v.getName();
                }
                
                @Override
                public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                    return null;
                }
            };

    }
     
     /**
      * Display-only converter that passes an ancestor path string to ChaveTree.getPai with "/" as
      * separator. The paths in mlistAncestrais use that same separator.
      */
     public Converter getPai() {
        return new Converter() {
                @Override
                public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                  String ancestrais= o.toString();
                  if(!Param.temValor(ancestrais)){
                      return null;
                  }
                
                      return ChaveTree.getPai(ancestrais, "/");

                }
                
                @Override
                public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                    return null;
                }
            };

    }
     
       /**
        * Offers the four grouping types that the linking methods handle, each labelled from the
        * resource bundle.
        */
       public void initItemType() {
       SelectItem[] item=new SelectItem[4];
       item[0]=new SelectItem("mdl_course_category", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourseCategory"));
       item[1]=new SelectItem("mdl_course", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourse"));
       item[2]=new SelectItem("mdl_course_group", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourseGroup"));
       item[3]=new SelectItem("mdl_user", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlUser"));
       this.setItemType(item);
    }  
       
        /**
         * Display-only converter that shows a type string through getTypeName.
         */
        public Converter getFormatItemType() {
     
            return new Converter() {
                @Override
                public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                  String v = (String)  o;
                  if(v==null){
                      return null;
                  }
                  return getTypeName(v);
                }
                
                @Override
                public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                    return null;
                }
            };

    }
        
    /**
     * Maps seven known type strings to bundle labels. Unknown or null types give null.
     */
    public String getTypeName(String type){
        String v=type;
        if(v==null){
            return null;
        }
        
        if(v.equals("mdl_course_category")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourseCategory");
        }else if(v.equals("mdl_course")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourse");
        }else if(v.equals("mdl_course_group")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlCourseGroup");
        }else if(v.equals("mdl_user")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlUser");
        }else if(v.equals("mdl_assignment")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlAssignment");
        }else if(v.equals("mdl_session")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlSession");
        }else if(v.equals("mdl_activity")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingTypeMdlActivity");
        }
        return null;
    }
    
     public void updateTypeSunByFather(){
         System.err.println("id do pai"+getDto().getId());
         
     }
     
    public TreeNode getTree() {
        return this.tree;
      } 
        
    public void setTree(TreeNode tree) {
        this.tree=tree;
    }
    
 

     public GmoodleGroupingDTOP getDtop() {
        return dtop;
    }
    
    public void setDtop(GmoodleGroupingDTOP dtop){
        this.dtop=dtop;
        }
   
   
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }
    
    public void setAutorizacao(Autorizacao autorizacao){
        this.autorizacao=autorizacao;
        }

    public long getModulo() {
        return modulo;
    }
    
    public void setModulo(long modulo){
        this.modulo=modulo;
        }
    

    public Menssages getMensagem() {
        return this.mensagem;
    }
    
    public void setMensagem(Menssages mensagem) {
        this.mensagem=mensagem;
    }

  
    /**
     * Builds item on first use. An exception during that build is swallowed, so this can still
     * return null.
     */
    public SelectItem[] getItem() {
       if(item==null){
           try {
               initItem();
           } catch (Exception ex) {}
       } 
        return item;
    }
    
    
   
    public void setItem(SelectItem[]  item) {
        this.item=item;
    }


    /**
     * Creates the pager on first use from the session's in-memory row count, database row count
     * and maximum page count. Without a session it uses defaults, and any exception also falls
     * back to defaults. It stays null only when no request is available.
     */
    public Paginacao getPaginacao() {
        try{
         if((paginacao==null)&&(this.getRequest() != null)){
                    Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    if(sessao!=null){
                     paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                    }else{
                     paginacao = new Paginacao();  
                    }
                }
        }catch(Exception e){
            paginacao = new Paginacao();
        }
        return this.paginacao;
    }
        
    public void setPaginacao(Paginacao paginacao){
        this.paginacao=paginacao;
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

    public Map<String,Boolean> getItemCheckBox() {
        return itemCheckBox;
    }
    
    public void setItemCheckBox(Map<String,Boolean>  itemCheckBox){
        this.itemCheckBox=itemCheckBox;
        }
 
     /**
      * Recounts the ticked ids on every call, so the field written by the setter is not what is
      * returned.
      */
     public int getCountItemCheckBoxSelected() {
        return getIdItemCheckBoxSelected().size();
    }
    
    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected){
        this.countItemCheckBoxSelected=countItemCheckBoxSelected;
        }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
  
    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }
    
    /**
     * Derived from the loaded list on each call, with 0 when nothing is loaded.
     */
    public int getQlist() {
        if(this.getList()==null){
            return 0;
        }
      qlist=this.getList().size();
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

    public boolean isEditar() {
        return editar;
    }

    public void setEditar(boolean editar) {
        this.editar = editar;
    }

    /**
     * Falls back to the current JSF request when none has been stored, without storing it.
     */
    public HttpServletRequest getRequest() {
        if(request==null){
            return HttpRequest.getRequest();
        }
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
     * Builds the type list on first use, swallowing exceptions.
     */
    public SelectItem[] getItemType() {
        if(itemType==null){
          try {
              initItemType();
          } catch (Exception ex) {}
        }
        return itemType;
    }

    public void setItemType(SelectItem[] itemType) {
        this.itemType = itemType;
    }
    

    /**
     * Recomputed from dto's type on each call while dto is set. The setter's value is returned
     * only when dto is null.
     */
    public String getTypeName() {
        if(getDto()!=null){
        typeName=getTypeName(getDto().getType());
        }
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List getInstances() {
        return instances;
    }

    public void setInstances(List instances) {
        this.instances = instances;
    }

    /**
     * True only when item holds at least one entry. The matching setter does not affect this
     * result, and the same holds for the other isShow getters.
     */
    public boolean isShowItem() {
        if(item==null){
            return false;
        }
        if(item.length>0){
            return true;
        }
        return false;
    }

    public void setShowItem(boolean showItem) {
        this.showItem = showItem;
    }

    /**
     * These getters return the live maps, so pages read the counts stored by the last pesquisar.
     */
    public Map<String,Long> getMcountItem() {
        return mcountItem;
    }
    
    public void setMcountItem(Map<String,Long> mcountItem) {
        this.mcountItem =mcountItem;
    }

    public Map<String,Long>  getMcountSubItem() {
        return mcountSubItem;
    }
    
    public void setMcountSubItem(Map<String,Long>  mcountSubItem) {
        this.mcountSubItem = mcountSubItem;
    }

    public SelectItem[] getItemCourseCategoy() {
        return itemCourseCategoy;
    }

    public void setItemCourseCategoy(SelectItem[] itemCourseCategoy) {
        this.itemCourseCategoy = itemCourseCategoy;
    }

    public SelectItem[] getItemCourse() {
        return itemCourse;
    }

    public void setItemCourse(SelectItem[] itemCourse) {
        this.itemCourse = itemCourse;
    }

    public SelectItem[] getItemUser() {
        return itemUser;
    }

    public void setItemUser(SelectItem[] itemUser) {
        this.itemUser = itemUser;
    }

    public boolean isShowItemCourseCategoy() {
        if(itemCourseCategoy==null){
            return false;
        }
        if(itemCourseCategoy.length>0){
            return true;
        }
        return false;
    }

    public void setShowItemCourseCategoy(boolean showItemCourseCategoy) {
        this.showItemCourseCategoy = showItemCourseCategoy;
    }

    public boolean isShowItemCourse() {
        if(itemCourse==null){
            return false;
        }
        if(itemCourse.length>0){
            return true;
        }
        return false;
    }

    public void setShowItemCourse(boolean showItemCourse) {
        this.showItemCourse = showItemCourse;
    }

    public boolean isShowItemUser() {
        if(itemUser==null){
            return false;
        }
        if(itemUser.length>0){
            return true;
        }
        return false;
    }

    public void setShowItemUser(boolean showItemUser) {
        this.showItemUser = showItemUser;
    }

    public SelectItem[] getItemCourseGroups() {
        return itemCourseGroups;
    }

    public void setItemCourseGroups(SelectItem[] itemCourseGroups) {
        this.itemCourseGroups = itemCourseGroups;
    }

    public boolean isShowItemCourseGroups() {
        if(itemCourseGroups==null){
            return false;
        }
        if(itemCourseGroups.length>0){
            return true;
        }
        return false;
    }

    public void setShowItemCourseGroups(boolean showItemCourseGroups) {
        this.showItemCourseGroups = showItemCourseGroups;
    }
  


}
