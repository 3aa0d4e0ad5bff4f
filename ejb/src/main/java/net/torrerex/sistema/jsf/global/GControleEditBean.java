/*
 * Backs a JSF page that lists, creates, edits and deletes SistemaControleEdit records through an
 * EJB facade. getConexao builds a FabricaConexao from the session's default connection and looks
 * up either the local or the remote facade; each data method then branches on the factory type to
 * call whichever one was found. The list, the check-box selection map and dto are shared state:
 * initList fills list, the check-box methods and setDto(Long) search it, and the create, edit and
 * remove calls send dto or the selected ids. The no-argument constructor prepares dto and the
 * connection, while the boolean one leaves both to the caller.
 */
package net.torrerex.sistema.jsf.global;

import java.util.List;

import javax.faces.application.FacesMessage;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.ejb3.beans.local.SistemaControleEditFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaControleEditFacadeRemote;
import net.torrerex.sistema.entity.SistemaControleEdit;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GControleEditBean  extends TorrerexJsfBeanChaveNumeroAdapter {

   private SistemaControleEdit dto;
   private List<SistemaControleEdit> list;
   private SistemaControleEditFacadeRemote remoteBeans;
   private SistemaControleEditFacadeLocal localBeans;
    
   public GControleEditBean() throws   Exception{
       initDto();
       getConexao();
   } 
    
   /**
    * Does nothing: dto, list and both facades stay null, so initDto and getConexao must be called
    * before any data method.
    */
   public GControleEditBean(boolean vazio) throws   Exception{}

    
   /**
    * Starts from a new FabricaConexao on every call, replacing any earlier one.
    */
   @Override
   public void getConexao() throws Exception {
       
       Sessao sessao=(Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
               
      setFabricaConexao(new FabricaConexao());
       
      // The session's default connection overrides the factory piece by piece: the type only when
      // it is nonzero and the properties only when they are not null. Without a session the
      // factory keeps its own defaults.
      if(sessao!=null){
          if(sessao.getConexaoPadrao()!=null){
              if(sessao.getConexaoPadrao().getConexao()!=0){
                   getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao()); 
              }
            if(sessao.getConexaoPadrao().getConf()!=null){
                  getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
              }
          }
      }
      
       getFabricaConexao().getConexao();

       // 10 = local connection, 11 = remote connection
       if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           
            // Both lookups pass the server version, the EAR name, the module
            // "torrerex-contato-ejb/", the bean name and the fully qualified interface; only the
            // interface name differs between the local and remote branches.
            localBeans=(SistemaControleEditFacadeLocal) getFabricaConexao().lookupJndi(
                                                                                       getServerVersion(),
                                                                                       getEarNome(),
                                                                                       "torrerex-contato-ejb/",
                                                                                       "SistemaControleEditFacade",
                                                                                       "net.torrerex.sistema.ejb3.beans.local.SistemaControleEditFacadeLocal"
                                                                                       );
       }else if(  getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           
             // Only one of localBeans and remoteBeans is assigned per call. For any other type
             // both keep their previous values, and the data methods below skip their facade
             // calls.
             remoteBeans=(SistemaControleEditFacadeRemote) getFabricaConexao().lookupJndi(
                                                                                          getServerVersion(),
                                                                                          getEarNome(),
                                                                                          "torrerex-contato-ejb/",
                                                                                          "SistemaControleEditFacade",
                                                                                          "net.torrerex.sistema.ejb3.beans.remote.SistemaControleEditFacadeRemote"
                                                                                          );
       }
        
   }
   
    /**
     * Drops the factory and both facade references; getConexao has to run again before initList,
     * salvar or the other data methods.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;

        remoteBeans = null;
    }

    /**
     * Sets the four operation codes (cadastrar, editar, apagar, pesquisar) and copies the session
     * privileges when a session exists. It then calls get(), so get runs with those values already
     * in place.
     */
    public void initAutorizacao() {
        getAutorizacao().getOperacao().setCadastrar("10004.9.1.1-15");
        getAutorizacao().getOperacao().setEditar("10004.9.1.2-79");
        getAutorizacao().getOperacao().setApagar("10004.9.1.3-34");
        getAutorizacao().getOperacao().setPesquisar("10004.9.1.4-13");

        Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");

        if (sessao != null) {
            getAutorizacao().setPrivilegios(sessao.getPrivilegios());
        }

        getAutorizacao().get();
        
    }
   
  /**
   * Replaces list with the facade's findAll result and sets qlist to its size. If neither type
   * matches, list is not reloaded and the size comes from the existing list.
   */
  public void initList() throws Exception{
     if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           setList(this.localBeans.findAll());
       }else if( getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           setList(this.remoteBeans.findAll());
       }
       
       setQlist(getList().size());
  }

    @Override
    public void selectAllCheckBox() {
        // Marks every loaded id as checked. The select-all flag is set inside the loop, so with an
        // empty list it keeps its previous value.
        for (int i = 0; i < list.size(); i++) {
            SistemaControleEdit s = list.get(i);

            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    @Override
    public void unselectAllCheckBox() {
        // Mirrors selectAllCheckBox with false; the ids stay in the map as keys rather than being
        // removed.
        for (int i = 0; i < list.size(); i++) {
            SistemaControleEdit s = list.get(i);

            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    @Override
    public void setDtoByItemCheckBoxSelected() {
        // Only the first id returned by getIdItemCheckBoxSelected is used; it is converted through
        // toString to a Long and then looked up in list.
        List list = getIdItemCheckBoxSelected();

        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }
    
    
    @Override
    public void setDto(Long id) {
        // Searches list linearly by numeric id and stops at the first match; when no entry has
        // that id, dto keeps its previous value.
        for (int i = 0; i < list.size(); i++) {
            SistemaControleEdit v = list.get(i);

            if (v.getId() == id.longValue()) {
                setDto(v);

                break;
            }
        }
        
    }
   
    @Override
    public boolean checkDuplicacaoCadastro() throws Exception {
          boolean  existe=false;
        return  existe; 
    }
    
    @Override
    public boolean  checkDuplicacaoEdit() throws Exception{
          boolean  existe=false;

          return  existe; 
    }

   public String salvar() throws Exception{
       
       // On a duplicate, an error message with key "duplicacaoNome" is attached to the "formAdd"
       // form and nothing is created.
       if(checkDuplicacaoCadastro()){
           getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd","duplicacaoNome");
           return null;
       }
       if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           localBeans.create(getDto());
       }else if(  getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           remoteBeans.create(getDto());
        }
       // Returning null from a JSF action keeps the user on the current view; editar, apagar and
       // apagarVarios do the same.
       return  null;
   }
   
   public String editar() throws Exception{
    
       if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           localBeans.edit(getDto());
       }else if(  getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           remoteBeans.edit(getDto());
        }
       return  null;
   }
   
   public String apagar() throws Exception{
       if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           localBeans.remove(getDto());
       }else if(  getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           remoteBeans.remove(getDto());
        }
       return  null;
   }
   
   public String apagarVarios() throws Exception{
    
       if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
           // Sends the whole list of checked ids in one removeAll call instead of removing entries
           // one by one.
           localBeans.removeAll(getIdItemCheckBoxSelected());
       }else if(  getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
           remoteBeans.removeAll(getIdItemCheckBoxSelected());
        }
       return  null;
   } 
  
  public void initDados() throws Exception{
        // The list is loaded before initItem runs.
        initList();
        initItem();
  }
  
  public void initDto(){
    // A new record gets its entity field set to the value JSFEntity.getSessionId returns for the
    // current request.
    setDto(new  SistemaControleEdit());
    getDto().setEntity(JSFEntity.getSessionId(getRequest()));
  } 

   /**
     * @return the list
     */
    public List<SistemaControleEdit> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<SistemaControleEdit> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public SistemaControleEdit getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(SistemaControleEdit dto) {
        this.dto = dto;
    }

}
