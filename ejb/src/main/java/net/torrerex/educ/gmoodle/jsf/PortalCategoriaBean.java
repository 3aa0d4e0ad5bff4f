/*
 * Backs the JSF pages for portal categories. It obtains a local or remote EJB facade from the
 * session's connection settings, loads a page of categories through that facade, and builds from
 * the result the lookup maps, select items and RichFaces tree the pages show. Each create, edit,
 * trash, restore and delete action checks a permission on the Autorizacao, runs the facade call
 * inside a user transaction, logs it, and then rebuilds the dto and all derived data through
 * initDados. Checkbox selection is kept in itemCheckBox, keyed by category id, and feeds the bulk
 * actions. The request is cached on the bean and re-read by refreshRequest unless execFromJsp is
 * set.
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

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalCategoriaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalCategoriaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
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
 * Kept alive across requests, so the list, the selection map, the pagination and the facade
 * references stay on the bean between postbacks until they are replaced.
 */
@KeepAlive
public class PortalCategoriaBean extends TorrerexJsfBeanChaveTreeAdapter implements Serializable {
    /**
     * The category being created, edited, trashed or shown. After each successful action initDto
     * replaces it with a fresh instance stamped with the session entity.
     */
    private GmoodlePortalCategoria dto;
    /**
     * Search parameters passed to search and searchCount. initDtop replaces it, and when the
     * authorization has local tree permissions it also restricts the ids to their keys.
     */
    private GmoodlePortalCategoriaDTOP dtop;
    /**
     * Current page of results from pesquisar. mlist, tree and the checkbox helpers all read from
     * it, so it must be loaded before they run.
     */
    private List<GmoodlePortalCategoria> list;
    /**
     * Categories keyed by their id after ChaveModuloTree.removerDV. addNodes probes it with dotted
     * child keys to build the tree.
     */
    private Map<String,GmoodlePortalCategoria> mlist;
    /**
     * Root of the tree that initTree rebuilds and selectTree reads the chosen node's data from.
     */
    private TreeNode tree;
    
   
    /**
     * getConexao assigns only the reference that matches the connection type, and fecharConexao
     * clears both. Every data method checks the type again before using one of them.
     */
    private GmoodlePortalCategoriaFacadeRemote remoteBeans;
     private  GmoodlePortalCategoriaFacadeLocal localBeans;
     
     private Converter idSemPrefixoDV;
     private Converter idSemPrefixoDVNome;
     private Converter pai;
     private Autorizacao autorizacao;
     /**
      * Copied from ApplicationBean.modulo when the bean is constructed.
      */
     private long modulo;
    private Menssages mensagem = new Menssages();
    
    /**
     * Options for category selects, labelled with ancestor paths. getItem builds them lazily.
     */
    private SelectItem[] item;
    /**
     * Created lazily by getPaginacao from the page sizes stored in the session.
     */
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private boolean editar;
  
    /**
     * Maps each full category id to its ancestors' names joined by "/". It is filled from findAll,
     * not from the current page.
     */
    public Map<String,String> mlistAncestrais;
    
    /**
     * Request used for session, entity and pagination lookups. refreshRequest overwrites it unless
     * execFromJsp is set.
     */
    private HttpServletRequest request;
    private boolean execFromJsp = false;
   
    private boolean ctrSelectAllCheckBox;
    /**
     * Checkbox state per category id. A key can stay in the map with false, so the selected ids
     * are the keys whose value is true.
     */
    private Map<String,Boolean> itemCheckBox = new HashMap();
    private int countItemCheckBoxSelected;
    
    private String id;
    private List ids;
    
    private int qlist;
    private int qlistAux;
    
    /**
     * Constructor used by JSF. It reads the current request, loads the authorization before
     * initDtop because initDtop reads it, and opens the connection. Unlike the request
     * constructor, it does not load data; initList or initDados must run first.
     */
    public PortalCategoriaBean() throws Exception {
         this.setRequest(HttpRequest.getRequest());
        this.setAutorizacao(new PrivilegioBean().getPortalCategoria());
        initDto();
        initDtop();
        // getChave() is the root key addNodes starts from when no parent key is given.
        setChave("10031");
        // Must run before any search so that a facade reference is in place.
        getConexao();
        setModulo(ApplicationBean.modulo);
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    }
    
  
    
    /**
     * Uses the supplied request for the authorization and entity lookups, and loads all data
     * eagerly with initDados before setting the message bundle and module.
     */
    public PortalCategoriaBean(HttpServletRequest request) throws Exception {
        this.setRequest(request);
        this.setAutorizacao(new PrivilegioBean(request).getPortalCategoria());
        initDto();
        initDtop();
        setChave("10031");
        getConexao();
        initDados();
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setModulo(ApplicationBean.modulo);
    }
    
    /**
     * With nivel equal to 1 this behaves like the no-argument constructor. Any other value leaves
     * the request, authorization, dto, dtop and connection unset, and only the field initializers
     * take effect.
     */
    public PortalCategoriaBean(int nivel) throws Exception {
        if(nivel==1){
            this.setRequest(HttpRequest.getRequest());
            this.setAutorizacao(new PrivilegioBean().getPortalCategoria());
            initDto();
            initDtop();
            setChave("10031");
            getConexao();
            setModulo(ApplicationBean.modulo);
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        }
    }
    
    /**
     * Sets sampleSearch on the current dtop, then runs pesquisar, which fills list with one page
     * of results.
     */
    public void initList() throws Exception {
       getDtop().setSampleSearch(true);
       pesquisar();
    }
    
    /**
     * Connection settings come from the "_TORREREX_SESSAO" session attribute. The type is overridden
     * only when the session's default connection is non-zero, and properties only when present.
     * Otherwise FabricaConexao keeps its own defaults.
     */
    public void getConexao() throws Exception {
        // Runs first so that the session attribute is read from the current request rather than a
        // cached one.
        refreshRequest();
       Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
      
         // Each call starts from a new factory, dropping any previous type and properties.
         setFabricaConexao(new FabricaConexao());
         setFabricaConexao(new FabricaConexao());
       if(sessao!=null&&sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null){
                 getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
       
        // Called after the type and properties are applied, so it sees the session's settings.
        getFabricaConexao().getConexao();
        
        // Only RMI_LOCAL and RMI_REMOTE look up a facade. For any other type both references are
        // left as they were, and the data methods return null, or false for the duplicate checks.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodlePortalCategoriaFacadeLocal) getFabricaConexao().lookupJndi(
                        getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/",
                        "GmoodlePortalCategoriaFacade",
                        "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalCategoriaFacadeLocal"
                    );
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodlePortalCategoriaFacadeRemote) getFabricaConexao().lookupJndi(
                        getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/",
                        "GmoodlePortalCategoriaFacade",
                        "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalCategoriaFacadeRemote"
                    );
        }
    }
    
     /**
      * Drops the factory and both facades. The next data method then finds a null factory and
      * calls getConexao again.
      */
     public void fecharConexao() {
       
             setFabricaConexao(null);
             localBeans = null;
             remoteBeans = null;
      
    }
    
   /**
    * Resolves paths against every category returned by findAll, so an ancestor outside the current
    * page still gets its name.
    */
   public void initMlistAncestrais() throws Exception {
       setMlistAncestrais(getMlistAncestrais(findAll()));
   }
    
    /**
     * Works in two passes. The first pass maps each id, stripped by removerModuloDV, to its name.
     * The second pass walks ChaveTree.getAncestrais of each stripped id and joins the names found
     * with "/". The result is keyed by the full, unstripped id, and a null list yields an empty
     * map.
     */
    public HashMap<String,String> getMlistAncestrais(List<GmoodlePortalCategoria> list) throws Exception{
        HashMap<String,String> mlistAncestrais = new HashMap();
        if(list!=null){
            SelectItem[] item = new SelectItem[list.size()];
           
             HashMap<String,String> m = new HashMap();
           for(int i=0;i<list.size();i++){
               GmoodlePortalCategoria v = list.get(i);
                m.put(ChaveModuloTree.removerModuloDV(v.getId()),v.getNome());
            } 
            
           for(int i=0;i<list.size();i++){
              GmoodlePortalCategoria v = list.get(i);
              List l = ChaveTree.getAncestrais(ChaveModuloTree.removerModuloDV(v.getId()));
              String nome="";
              // Ancestor keys with no matching category are skipped. Because the first name is
              // taken without a separator only when j is 0, an ancestor list of [k1, k2] where
              // only k2 is named Y yields "/Y", while one where both are named X and Y yields
              // "X/Y".
              for(int j=0;j<l.size();j++){
                  if(m.containsKey(l.get(j))){
                       if(j==0){
                           nome = m.get(l.get(j));
                       }else{
                           nome = nome+"/"+m.get(l.get(j));
                       }
                  }
              }
              mlistAncestrais.put(v.getId(), nome);
              
            }
           
            return mlistAncestrais;
         }
        return mlistAncestrais;
    }
    
     /**
      * Resets dtop, which discards any filters the page has set, and runs its own search. Labels
      * are built from ancestor paths computed from that same result, so an ancestor missing from
      * it is left out of the label.
      */
     public void initItem() throws Exception {
         initDtop();
          List<GmoodlePortalCategoria> list = search(getDtop());
          HashMap<String,String> mlistAncestrais = getMlistAncestrais(list);
         // One option per result. The value is the full id and the label is the ancestor path from
         // the map above.
         SelectItem[] item = new SelectItem[list.size()];
         for(int i=0;i<list.size();i++){
            GmoodlePortalCategoria v = list.get(i);
            item[i] =  new SelectItem(v.getId(), mlistAncestrais.get(v.getId()));
         }
          setItem(item);
     }
     
     /**
      * Marks only the rows of the current page. Paginacao.getXY is given the list size, and X and
      * Y are then used as inclusive bounds into list. Selections outside that window are left as
      * they are.
      */
     public void selectAllCheckBox() {
         getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodlePortalCategoria s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
          
    }
     
     /**
      * Sets false for every id in list rather than clearing the map, so entries for ids outside
      * the list keep their previous value.
      */
     public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodlePortalCategoria s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                
            }
        }
        setCtrSelectAllCheckBox(false);
    }
    
    /**
     * Takes the first selected id. Because the map is a HashMap, which one is first is not defined
     * when several are checked.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(list.get(0).toString());
        }
    }
    
    /**
     * Linear search of the current list by id. When nothing matches, dto keeps its previous value.
     */
    public void setDto(String id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodlePortalCategoria v = getList().get(i);
            if (v.getId().equals(id)) {
                this.setDto(v);
                break;
            }
        }
    }
    
    /**
     * Replaces the map, so every checkbox reads as unselected afterwards.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap();
    }
    
     /**
      * Collects the keys whose value is true, in HashMap iteration order. The result is a new list
      * and is empty when nothing is checked.
      */
     public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()).booleanValue() == true) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }
     
    /**
     * Same collection as getIdItemCheckBoxSelected, but stored into ids for later use.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue()).booleanValue() == true) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }
    
    /**
     * Asks the facade whether the current dto would clash on creation. It connects lazily and
     * returns false when the connection type matches neither facade.
     */
    public boolean checkDuplicacaoCadastro() throws Exception{
        if(getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto());
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto());
        }
        
        return existe;
      }
    
      /**
       * Edit-time counterpart of checkDuplicacaoCadastro, calling existEdit on the current dto.
       */
      public boolean checkDuplicacaoEdit() throws Exception{
        if(getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto());
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto());
        }
        
        return existe;
      }
    
    /**
     * Order of steps: permission check, transaction begin, duplicate check inside the transaction,
     * create, log, commit, then reset the form and reload. A denied permission returns before any
     * transaction begins. Every path returns null so JSF stays on the same view.
     */
    public String salvar() throws Exception {
        refreshRequest();
        if(getFabricaConexao() == null) {
            getConexao();
        }
        try {
            
            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
               
                return null;
            }
        
            // The duplicate check runs after begin so that it and the create share the
            // transaction. A clash rolls it back and returns with a message.
            getUserTransaction().begin();
            if(checkDuplicacaoCadastro()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                getUserTransaction().rollback();
                return null;
            }
            
          if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
          } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
          }
          setRequest(HttpRequest.getRequest());
          // The number passed with the operation identifies this action in the log; each action in
          // the bean uses its own value.
          salvarLog(getAutorizacao().getOperacao().getCadastrar(),
              10, getDto().getId(), getDto().getNome());
          getUserTransaction().commit();
          // The form is cleared and the data reloaded only after commit, so a failed save keeps
          // the user's input in dto.
          initDto();
          this.initDados();
          setEditar(false);
          
        } catch(Exception e) {
            // On failure the error goes to salvarErro. No message is added to the form here,
            // unlike editar.
            getUserTransaction().rollback();
            salvarErro(getAutorizacao().getOperacao().getCadastrar(),10,e);
        }
        
        return null;
    }
   
    /**
     * Same sequence as salvar, using existEdit and edit, plus clearing the checkbox selection on
     * success. A failure rolls back, adds "erroSistema" to formAdd and prints the stack trace.
     */
    public String editar() throws Exception {
        refreshRequest();
       if(getFabricaConexao() == null) {
            getConexao();
        }
       try {
          
           if (!getAutorizacao().getPermissao().isEditar()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                
               return null;
            }
           
           getUserTransaction().begin();
           if(checkDuplicacaoEdit()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
               getUserTransaction().rollback();
                return null;
            }
           
           if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
             localBeans.edit(getDto());
           } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
             remoteBeans.edit(getDto());
        }
        
        setRequest(HttpRequest.getRequest());
        salvarLog(getAutorizacao().getOperacao().getEditar(),
              20, getDto().getId(), getDto().getNome());
        getUserTransaction().commit();
        initDto();
        this.initDados();
        limparItemIdCheckBox();
        } catch(Exception e) {
           getUserTransaction().rollback();
           
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            e.printStackTrace();
        }
        
        return null;
    }
  
   
    /**
     * Moves the dto's category to the trash by calling editLixo with true rather than removing it.
     * restaurarLixo reverses this with false. It needs the apagar permission.
     */
    public String apagar() throws Exception{
        refreshRequest();
        if(getFabricaConexao() == null) {
            getConexao();
        }
        setRequest(HttpRequest.getRequest());
        try {
          
            if (!getAutorizacao().getPermissao().isApagar()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
             
               return null;
            }
            
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(),true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(),true);
            }
              
            
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, 
                getDto().getId(), getDto().getNome());
            
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);

        }
        return null;
    }
    
    /**
     * Bulk trash for every checked id. It logs with null id and name because many records are
     * affected, and it clears the selection on success.
     */
    public String apagarVarios() throws Exception {
     refreshRequest();
        if(getFabricaConexao() == null) {
            getConexao();
        }
       
        setRequest(HttpRequest.getRequest());
        try {
            
            if (!getAutorizacao().getPermissao().isApagar()) {
                  getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
               
                  return null;
            }
            
             getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getIdItemCheckBoxSelected(),true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getIdItemCheckBoxSelected(),true);
            }
            
            salvarLog(getAutorizacao().getOperacao().getApagar(), 33, null, null);
            
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);
        }
        return null;
       
    }
    
    /**
     * Restores the dto's category from the trash. It requires the editar permission rather than
     * apagar.
     */
    public String restaurarLixo() throws Exception {
        refreshRequest();
         if(getFabricaConexao() == null) {
            getConexao();
        }
         setRequest(HttpRequest.getRequest());
        try {
          
            if (!getAutorizacao().getPermissao().isEditar()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
             
               return null;
            }
            
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getDto().getId(),false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getDto().getId(),false);
            }
           
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, 
                getDto().getId(), getDto().getNome());
            
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
        } catch(Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 34, e);
        }
        return null;
    }
    
    /**
     * Bulk restore of every checked id, under the editar permission and following the same pattern
     * as apagarVarios.
     */
    public String restaurarLixoVarios() throws Exception {
        refreshRequest();
       
         if(getFabricaConexao() == null) {
            getConexao();
        }
       
        try {
            
            if (!getAutorizacao().getPermissao().isEditar()) {
                  getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
               
                  return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editLixo(getIdItemCheckBoxSelected(),false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editLixo(getIdItemCheckBoxSelected(),false);
            }
            
            salvarLog(getAutorizacao().getOperacao().getApagar(), 35, null, null);
            
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 35, e);
        }
        return null;
       
    }
    
    /**
     * Permanently removes the dto's category through remove. The dependency check runs before the
     * transaction begins, so a category with linked sincronia data is refused with a message and
     * nothing is rolled back.
     */
    public String excluir() throws Exception{
        refreshRequest();
        if(getFabricaConexao() == null) {
            getConexao();
        }
        
        // Records whether begin ran, so the catch rolls back only a transaction that was actually
        // started, for example not when existAlgumaSincronia throws.
        boolean transacaoIniciada = false;
        try {
          
            if (!getAutorizacao().getPermissao().isExcluir()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
             
               return null;
            }
      
            
            // Checar se tem alguma parte da sincronia associada
            if (existAlgumaSincronia(getDto().getId())) {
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
            
          salvarLog(getAutorizacao().getOperacao().getApagar(), 30, 
                getDto().getId(), getDto().getNome());
           
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
          if (transacaoIniciada) {
              getUserTransaction().rollback();
          }
          getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
          salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);

        }
        return null;
    }
    
    
    /**
     * The selected ids are read once before the try, so the dependency check, removeAll and the
     * log all act on the same set even if the checkbox map changes.
     */
    public String excluirVarios() throws Exception {
        refreshRequest();
        if(getFabricaConexao() == null) {
            getConexao();
        }
       List idsSeleced = getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {
          
            if (!getAutorizacao().getPermissao().isExcluir()) {
               getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
             
               return null;
            }
            // Checar se tem alguma parte da sincronia associada
            if (existAlgumaSincronia(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }
            
            getUserTransaction().begin();
            transacaoIniciada = true;
            
         if (idsSeleced != null) {
            for (int i = 0; i < idsSeleced.size(); i++) {
            }
        }
            
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.removeAll(idsSeleced);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.removeAll(idsSeleced);
            }
            
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
          
            getUserTransaction().commit();
            initDto();
            this.initDados();
            limparItemIdCheckBox();
            
        } catch (Exception e) {
          if (transacaoIniciada) {
              getUserTransaction().rollback();
          }
          getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
          salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }
        return null;
    }
    
    /**
     * Total number of matches for pesq, which pesquisar hands to Paginacao.initDb. It returns null
     * when the connection type matches neither facade.
     */
    public Long searchCount(GmoodlePortalCategoriaDTOP pesq) throws Exception  {
         if(getFabricaConexao() == null) {
          getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCount(pesq);
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.searchCount(pesq);
        }
       
        return r;
      }
    
    
    /**
     * One page of matches for pesq, bounded by the paginarX and paginarY values in the DTOP. It
     * returns null when the connection type matches neither facade.
     */
    public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP pesq) throws Exception  {
         if(getFabricaConexao() == null) {
          getConexao();
        }
        List<GmoodlePortalCategoria> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.search(pesq);
        }
       
        return r;
      }
  
    /**
     * Every category, with no paging. Used for the ancestor names.
     */
    public List<GmoodlePortalCategoria> findAll() throws Exception  {
         if(getFabricaConexao() == null) {
          getConexao();
        }
        List<GmoodlePortalCategoria> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.findAll();
        }
       
        return r;
      }
    
    /**
     * Looks up a single category by numeric id, connecting lazily. It returns null when the
     * connection type matches neither facade.
     */
    public GmoodlePortalCategoria find(Long id) throws Exception  {
         if(getFabricaConexao() == null) {
          getConexao();
        }
        GmoodlePortalCategoria r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
             r = remoteBeans.find(id);
        }
       
        return r;
      }   
         
    /**
     * Refreshes the request, then forwards to the detail page.
     */
    public void exibirDetalhe() throws Exception  {
       refreshRequest();
       JSF.forward("/portal/categoria/detalhe.jsf");
    }
    
   /**
    * Order matters: initList fills list, initMlist keys that list, and initTree needs mlist.
    * initMlistAncestrais and initItem query the facade themselves, and initItem also resets dtop.
    */
   public void initDados() throws Exception  {
      initList();
      initMlistAncestrais();
      initItem();
      initMlist();
      initTree();
   }
    
    /**
     * Clears the checkboxes of the old list before it is replaced. It then copies the paginated
     * database window into dtop, so the count and the search use the same filters and bounds.
     */
    public String pesquisar() throws Exception  {
       unselectAllCheckBox();  
       
      if(getFabricaConexao()  == null) {
          getConexao();
      }
       
       getPaginacao().updateXyDbByIndex();
       getDtop().setPaginarX(getPaginacao().getXyDb().getX());
       getDtop().setPaginarY(getPaginacao().getXyDb().getY());
       // The total count drives the pager, while list holds only the rows inside the window set
       // above.
       this.getPaginacao().initDb(searchCount(getDtop()));
       
      setList(search(getDtop()));
      initMlistAncestrais();
      // Recomputes the authorization from fresh category privileges and the dtop's lixo flag, so
      // permissions follow whether the trash is being viewed.
      setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getPortalCategoria(), getDtop().isLixo()));
       
      return null;
    } 
    
    /**
     * Sends a client redirect to the category index of the current application.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/portal/categoria/index.jsf");
     
    }
   
     /**
      * With execFromJsp set, the request given to the constructor or setter is kept. Otherwise it
      * is replaced by the current one on each call, and a failure only prints the trace and keeps
      * the old request.
      */
     public void refreshRequest() {
      
       if(!isExecFromJsp()){
           try {
               this.setRequest(HttpRequest.getRequest());
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
      
    }
    
    /**
     * New empty category whose entity is the session id taken from the current request.
     */
    public void initDto() {
        refreshRequest();
        this.setDto(new GmoodlePortalCategoria());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }
    
    /**
     * New search whose entity is the session id. When the local tree permission map has entries,
     * its keys become the DTOP's ids; with an empty map the ids are not set.
     */
    public void initDtop() {
        refreshRequest();
        this.setDtop(new GmoodlePortalCategoriaDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        if(getAutorizacao()!=null){
            Param.converterKeyMapParaList(getAutorizacao().getMtreepermissaoLocal());
             if(getAutorizacao().getMtreepermissaoLocal().size()>0){
                getDtop().setIds(Param.converterKeyMapParaList(getAutorizacao().getMtreepermissaoLocal()));
            }
        }
    }
    
    public List<GmoodlePortalCategoria> getList() {
        return list;
    }
    
    public void setList(List<GmoodlePortalCategoria> list) {
        this.list = list;
    }
    
    public GmoodlePortalCategoria getDto() {
        return dto;
    }
    
    public void setDto(GmoodlePortalCategoria dto) {
        this.dto = dto;
    }
    
    
    /**
     * Children of key K are probed as K.1, K.2 and so on, stopping at the first missing key, so a
     * gap hides later siblings. For example, with R.1 and R.2 present and R.3 missing, R gets two
     * children, each explored depth-first for R.1.1, R.2.1 and so on. Lookups use stripped keys,
     * but children are added under the full id.
     */
    public void addNodes(String chave, TreeNode node) {
      boolean end = false;
      int cont = 1;
      while (!end) {
        String c = (chave != null) ? chave + '.' + cont : getChave() + "." + cont;
        if (mlist.containsKey(c)) {
          GmoodlePortalCategoria v = mlist.get(c);
          TreeNodeImpl nodeImpl = new TreeNodeImpl();
          nodeImpl.setData(v);
          node.addChild(v.getId(), nodeImpl);
          addNodes(c, nodeImpl);
          cont++;
        } else {
          end = true;
        }
      }
    }
    
    /**
     * Builds a fresh root and fills it starting from getChave(). mlist must be loaded first.
     */
    public void initTree() {
        this.setTree(new TreeNodeImpl());
        addNodes(null, getTree());
    }
    
    public Map<String,GmoodlePortalCategoria> getMlist(){
        return mlist;
    }
    
      public void setMlist(Map<String,GmoodlePortalCategoria> mlist){
        this.mlist = mlist;
    }
      
  /**
   * Rebuilds the map from the current list, loading the list first when it is null. Two ids that
   * strip to the same key keep only the later one.
   */
  public void initMlist() throws Exception{
      mlist = new HashMap();
      if(getList()==null){
          initList();
      }
      for(int i=0;i<getList().size();i++){
          GmoodlePortalCategoria v = getList().get(i);
          mlist.put(ChaveModuloTree.removerDV(v.getId()), v);
      }
  
  }
  
    /**
     * Makes the selected node's row data the current dto, which the detail and action methods then
     * use.
     */
    public void selectTree(NodeSelectedEvent event) {
        HtmlTree tree = (HtmlTree) event.getComponent();
        this.dto = (GmoodlePortalCategoria) tree.getRowData();
        
    }

    public Map<String,String> getMlistAncestrais(){
        return mlistAncestrais;
    }
    
      public void setMlistAncestrais(Map<String,String> mlistAncestrais){
        this.mlistAncestrais = mlistAncestrais;
    }
      
      /**
       * Display-only converter: getAsObject always returns null. getAsString strips the module DV
       * from the value and returns null when Param.temValor rejects it.
       */
      public Converter getIdSemPrefixoDV() {
        return new Converter() {
         public Object getAsObject(FacesContext context, UIComponent component, String param) {
        return null;
         }

        public String getAsString(FacesContext context, UIComponent component, Object object) {
            String param = object.toString();
            if (!Param.temValor(param)) {
            return null;
            }
            return ChaveModuloTree.removerModuloDV(param);
         }
       };
    }
      
      /**
       * Display-only converter that shows a category as its stripped id, " - ", and its name, or
       * null for a null category.
       */
      public Converter getIdSemPrefixoDVNome() {
        return new Converter() {
         public Object getAsObject(FacesContext context, UIComponent component, String param) {
        return null;
         }

        public String getAsString(FacesContext context, UIComponent component, Object object) {
           GmoodlePortalCategoria v = (GmoodlePortalCategoria) object;
            if (v == null) {
            return null;
            }
            return ChaveModuloTree.removerModuloDV(v.getId())+" - " +v.getNome();
         }
       };
    }
    
    /**
     * Display-only converter that passes an ancestor path to ChaveTree.getPai with "/" as the
     * separator, returning null when Param.temValor rejects the path.
     */
    public Converter getPai() {
        return new Converter() {
         public Object getAsObject(FacesContext context, UIComponent component, String param) {
        return null;
         }

        public String getAsString(FacesContext context, UIComponent component, Object object) {
            String ancestrais = object.toString();
            if (!Param.temValor(ancestrais)) {
            return null;
            }
            return ChaveTree.getPai(ancestrais,"/");
         }
       };
    }

    public TreeNode getTree() {
        return tree;
    }

    public void setTree(TreeNode tree) {
        this.tree = tree;
    }

    public GmoodlePortalCategoriaDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodlePortalCategoriaDTOP dtop) {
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
     * Builds the options on first access. An exception is swallowed and item stays null, so the
     * next call tries again.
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

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * Sized from the session's memory and database page settings when a session object exists.
     * Otherwise, or on any exception, a default Paginacao is used. Once created it is reused until
     * setPaginacao replaces it.
     */
    public Paginacao getPaginacao() {
        try {
            if(paginacao == null&&getRequest()!=null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!=null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                } else {
                    paginacao = new Paginacao();
                }
            }
        } catch(Exception e) {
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

    public Map<String, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<String, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Counted from the checkbox map on every call.
     */
    public int getCountItemCheckBoxSelected() {
        return getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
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
     * Returns 0 when no list is loaded, and otherwise refreshes the field with the list size.
     */
    public int getQlist() {
        if( getList()==null){ return 0;}
        qlist = getList().size();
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
     * Falls back to the current request when none is stored, without caching it.
     */
    public HttpServletRequest getRequest() {
        if(request == null) {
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

    /**
     * When true, refreshRequest stops replacing the stored request, so a request passed in from
     * outside stays in use.
     */
    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

}
