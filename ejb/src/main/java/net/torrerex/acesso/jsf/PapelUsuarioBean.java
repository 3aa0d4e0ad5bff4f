/*
 * Loads, creates, edits and deletes AcessoPapelUsuario records, which link a user id to papel ids,
 * for a JSF page, and tracks which rows the page has checked. The constructor sets up the DTO,
 * does the JNDI lookup and takes its Autorizacao from PrivilegioBean. Each data method first calls
 * getConexao if no FabricaConexao exists, then sends the call to localBeans or remoteBeans
 * according to the connection type; if the type matches neither, no facade call is made. The list
 * field is shared state: check-box selection, setDto(Long) and mpapelUsuarioCadastrado all read
 * it, and it is reloaded through initListByUsuario after saves and deletions.
 */
package net.torrerex.acesso.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import net.torrerex.acesso.ejb3.bean.local.AcessoPapelUsuarioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelUsuarioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelUsuario;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean's state, including list, dto and the check-box
 * map, between requests.
 */
@KeepAlive
public class PapelUsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {     
    private List idPapel;
    private AcessoPapelUsuario dto;
    private List<AcessoPapelUsuario> list;    
    private SelectItem[] item;    
    private AcessoPapelUsuarioFacadeRemote remoteBeans;
    private AcessoPapelUsuarioFacadeLocal localBeans;    
    /**
     * Keyed by papel id, with true for each papel found in list; rebuilt from scratch by
     * initMpapelUsuarioCadastradoDto.
     */
    private Map<Long, Boolean> mpapelUsuarioCadastrado=new HashMap<Long, Boolean>();
    private Autorizacao autorizacao;//Autorizacao da pagina para uso dentro dela
    private long modulo;//Modulo privilégio do usuário
    private Menssages mensagem=new Menssages();
    private Paginacao paginacao;    
    private boolean pesquisarInstancia;
    private boolean ctrSelectAllCheckBox;    
    /**
     * Check-box state keyed by AcessoPapelUsuario id; only entries whose value is true count as
     * selected, so unchecked rows can remain as false entries.
     */
    private Map<Long, Boolean> itemCheckBox=new HashMap();    
    private int countItemCheckBoxSelected;
    private Long id;
    private List ids;        
    private int qlist;
    private int qlistAux;
    /**
     * getConexao must run here so that localBeans or remoteBeans is set before any data method. It
     * reads the session through getRequest(), so the bean has to be built during a request.
     */
    public PapelUsuarioBean() throws Exception {
        initDto();
        getConexao();       
        //MODULO 10004.3.4 PAPEL USUARIO        
         setAutorizacao(new PrivilegioBean().getPapelUsuario());
    }     

    /**
     * Replaces list with every record the chosen facade's findAll returns.
     */
    public void initList() throws Exception{
        if(getFabricaConexao()==null) getConexao();
        if (getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        }else if (getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
  }
    
    /**
     * Builds a new FabricaConexao on every call. Its type is overridden only when the session's
     * default connection gives a nonzero value, and its properties only when conf is present;
     * otherwise FabricaConexao's own defaults stay.
     */
    public void getConexao() throws Exception {
        Sessao sessao=(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao!=null && sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        // Runs before the lookup below; its return value is not used here.
        getFabricaConexao().getConexao();
        //tipo 10: EJB local; tipo 11: EJB remoto
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            // The same bean name is looked up under the local or the remote interface. Only the
            // matching field is assigned, and the other field keeps its earlier value, which is
            // null on the first call.
            localBeans = (AcessoPapelUsuarioFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-acesso-ejb/", "AcessoPapelUsuarioFacade","net.torrerex.acesso.ejb3.bean.local.AcessoPapelUsuarioFacadeLocal");
        } 
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans = (AcessoPapelUsuarioFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-acesso-ejb/", "AcessoPapelUsuarioFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoPapelUsuarioFacadeRemote");            
        }
    }
    /**
     * Requires list to be loaded and overwrites any existing entries for its ids.
     * ctrSelectAllCheckBox is set inside the loop, so with an empty list it keeps its previous
     * value.
     */
    public void selectAllCheckBox(){
         AcessoPapelUsuario s;
         for( int i=0; i < list.size(); i++){ 
           s=list.get(i);
           getItemCheckBox().put(s.getId(), true);
           setCtrSelectAllCheckBox(true);
         }
      }
     public void unselectAllCheckBox(){
         AcessoPapelUsuario s;
           for( int i=0; i < list.size(); i++){ 
           s=list.get(i);
           getItemCheckBox().put(s.getId(), false);
           setCtrSelectAllCheckBox(false);
         }
      }
     /**
      * Loads dto from the first checked id. Because HashMap iteration has no set order, which of
      * several checked ids counts as first is not fixed. Does nothing when nothing is checked.
      */
     public void setDtoByItemCheckBoxSelected(){
         List list=getIdItemCheckBoxSelected();
         if(list!=null && !list.isEmpty()) {
             // Goes through toString because the raw list holds plain Objects; they are the Long
             // keys of itemCheckBox.
             setDto(new Long(list.get(0).toString()));
         }
     }
     /**
      * Linear search of list that compares longValue, since == on two Long objects compares
      * references. If no row matches, dto is left unchanged. Example: with list ids [3, 7] and id
      * 7, dto becomes the second row.
      */
     public void setDto(Long id){        
       AcessoPapelUsuario v;
       for( int i=0; i < list.size(); i++){ 
         v=list.get(i);
         if(v.getId().longValue()==id.longValue())
         {setDto(v); break;}
       }
   }
     /**
      * Replaces the map instead of clearing it, so a map obtained earlier through getItemCheckBox
      * still holds the old entries.
      */
     public void limparItemIdCheckBox(){
        itemCheckBox=new HashMap<Long, Boolean>();
    } 
     /**
      * Keeps the keys whose value is true. For example, {1=true, 2=false, 5=true} gives [1, 5] in
      * HashMap order. An empty map gives an empty list, not null.
      */
     @Override
     public List getIdItemCheckBoxSelected(){
        List l=new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if((Boolean)pairs.getValue()) {
               l.add(pairs.getKey());
            }
        }
        return l;
    }
    
     /**
      * Applies the same filter as getIdItemCheckBoxSelected, but stores the result in ids instead
      * of returning it.
      */
     public void setIdsByItemCheckBoxSelected(){
        List l=new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if((Boolean)pairs.getValue()) {
               l.add(pairs.getKey());
            }
        }
       setIds(l);
    }
     
    /**
     * Creates dto as a new record. Returning null keeps JSF on the same view, and list is not
     * reloaded.
     */
    public String salvar() throws Exception {
        if(getFabricaConexao()==null) getConexao(); 
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {       
            localBeans.create(getDto());
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.create(getDto());
        }
        return null;
    }
    /**
     * Sends dto to the facade's edit; list is not reloaded here.
     */
    public String editar() throws Exception {
        if(getFabricaConexao()==null) getConexao();
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());        
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.edit(getDto());
        }
        return null;
    }
  /**
   * Passes the user id and the papel ids to the facade's update. It returns 0 in every case, so
   * failures show up only as exceptions.
   */
  public int atualizar(Long idUsuario,List idPapel) throws Exception {
        if(getFabricaConexao()==null) getConexao();
         int r=0;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            localBeans.update(idUsuario, idPapel);        
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.update(idUsuario, idPapel);
        }
        return r;
    }
  
  
    /**
     * Links the user id from GestorRequest's AutenticarBean to every papel checked in PapelBean,
     * then reloads list and mpapelUsuarioCadastrado for that user. It returns 0 in every case.
     */
    public int salvarVarios() throws Exception {
        if(getFabricaConexao()==null) getConexao(); 
        int r=0;
        PapelBean papel=GestorRequest.getPapel();
        List listIds=papel.getIdItemCheckBoxSelected();
        AutenticarBean autenticar=GestorRequest.getAutenticar();
        Long idUsuario=autenticar.getIdUsuario();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            localBeans.create(idUsuario, listIds);  
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.create(idUsuario, listIds);
        }
        initListByUsuario();//inicia a lista com os papel ao qual o usuário foi vinculado 
        return r;
    }
    
    /**
     * Deletes the record whose id is held in dto, so dto must be set first, for example by
     * setDtoByItemCheckBoxSelected. Afterwards list is reloaded and every check box is cleared, so
     * the removed id does not stay checked.
     */
    public String excluir() throws Exception {
        if(getFabricaConexao()==null) getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto().getId());     
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.remove(getDto().getId());
        }
        initListByUsuario();//inicia a lista com os papel ao qual o usuário foi vinculado 
        limparItemIdCheckBox();
        return null;
    } 
     /**
      * Deletes every checked id in a single facade call. An empty selection is still passed to the
      * facade.
      */
     public String excluirVarios() throws Exception {                
         if(getFabricaConexao()==null) getConexao();                   
        List listIds=getIdItemCheckBoxSelected();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            localBeans.remove(listIds);        
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans.remove(listIds);
        } 
        initListByUsuario();
        limparItemIdCheckBox();
        
        return null;
    }
    
  /**
   * Returns the facade's records for idUsuario. The result stays null if the connection type
   * matches neither branch.
   */
  public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario) throws Exception {                
        if(getFabricaConexao()==null) getConexao();
        List<AcessoPapelUsuario> r=null;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) {
            r=localBeans.findPapelByUsuario(idUsuario);        
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r=remoteBeans.findPapelByUsuario(idUsuario);
        }
        // Side effect: this sets list to every record. initListByUsuario then overwrites list with
        // this method's return value.
        initList();
         return r;
  }


    public void initDto(){
        setDto(new AcessoPapelUsuario());
    }  
    
    /**
     * list has to be set before initMpapelUsuarioCadastradoDto runs, because that method builds
     * its map from list.
     */
    public void initListByUsuario() throws Exception {                       
        if(getFabricaConexao()==null) getConexao();        
          AutenticarBean autenticar=GestorRequest.getAutenticar();
          Long idUsuario=autenticar.getIdUsuario();
        setList(findPapelByUsuario(idUsuario));
        initMpapelUsuarioCadastradoDto();   
   }
    
    /**
     * Starts from an empty map so that papel ids no longer present in list drop out. Falls back to
     * initList, which loads all records, when list is null. Example: rows with papel ids 2 and 4
     * give {2=true, 4=true}.
     */
    public void initMpapelUsuarioCadastradoDto() throws Exception {
        if(getFabricaConexao()==null) getConexao();
        mpapelUsuarioCadastrado=new HashMap<Long, Boolean>();
        if(list==null)  initList();               
        AcessoPapelUsuario s;  
        for( int i=0; i < list.size(); i++){ 
           s=list.get(i);
           // Every row needs a non-null idPapel; rows with the same papel id share one key.
           mpapelUsuarioCadastrado.put(s.getIdPapel().getId(), true);
        }         
    }
    
    public AcessoPapelUsuario getDto(){
        return dto;
    }    
    public void setDto(AcessoPapelUsuario dto){
       this.dto=dto;
    }

    public SelectItem[] getItem() {
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    public List getIdPapel() {
        return idPapel;
    }

    public void setIdPapel(List idPapel) {
        this.idPapel = idPapel;
    }

    public List<AcessoPapelUsuario> getList() {
        return list;
    }

    public void setList(List<AcessoPapelUsuario> list) {
        this.list = list;
    }

    public Map<Long, Boolean> getMpapelUsuarioCadastrado() {
        return mpapelUsuarioCadastrado;
    }

    public void setMpapelUsuarioCadastrado(Map<Long, Boolean> mpapelUsuarioCadastrado) {
        this.mpapelUsuarioCadastrado = mpapelUsuarioCadastrado;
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
     * Cria a paginacao com as configuracoes da sessao; sem sessao ou em caso de erro usa a paginacao padrao.
     */
    public Paginacao getPaginacao() {
        // Built once and then cached, so later changes to the session settings are not picked up.
        // If getRequest() returns null, paginacao stays null and null is returned.
        try{
            if(paginacao==null && getRequest()!=null){
              Sessao sessao=(Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
              if(sessao!=null){
                  paginacao=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
              }else{
                  paginacao=new Paginacao();
              }
            }
        }catch(Exception e){paginacao=new Paginacao();}        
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
     * Counts the checked ids in itemCheckBox on every call instead of returning the stored field.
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

    }
