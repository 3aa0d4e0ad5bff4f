/*
 * Manages Modulo records by forwarding create, edit, remove and lookups to a local or remote EJB
 * facade chosen from session settings. The no-argument constructor binds the current HTTP request,
 * creates a Modulo dto with an empty ModuloCategoria, and then runs getConexao to pick and look up
 * the facade; the boolean constructor skips all of this. The list field feeds both the select
 * items built by initItem and the checkbox helpers, which mark entries in the inherited
 * itemCheckBox map keyed by module id. setDtoByItemCheckBoxSelected then uses the first selected
 * id to pick the dto back out of list, so list must be loaded before it is called.
 */
package net.torrerex.modulo.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.ejb3.beans.local.ModuloFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFacadeRemote;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GModuloBean extends TorrerexJsfBeanChaveNumeroAdapter{
     private  Modulo dto;
     private  List<Modulo> list;
     /**
      * Cached select options; getItem builds them lazily, and they are not rebuilt when list
      * changes later.
      */
     private  SelectItem[] item;
     private  ModuloFacadeRemote remoteBeans;
     private  ModuloFacadeLocal localBeans;
     
    public GModuloBean()throws Exception {
        // Bound first because getConexao reads the session from getRequest().
        setRequest(HttpRequest.getRequest());
        initDto();
        getConexao();                                                      
    }

    /** cria o objeto sem abrir conexao */
    public GModuloBean(boolean vazio)throws Exception {

    }

    public  void initList()throws Exception{
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
             setList(localBeans.findAll());
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
             setList(remoteBeans.findAll());
         
    }
    /**
     * Loads list on first use, then turns each Modulo into a SelectItem with id as value and nome
     * as label, keeping list order. For example, a list holding modules 3 "Vendas" and 5 "Estoque"
     * yields a two-element array in that order, and an empty list yields an empty array.
     */
    @Override
    public void initItem()throws Exception{
        if(getList()==null)
            initList();
        SelectItem[] item = new SelectItem[getList().size()];
        for(int i = 0;  i < getList().size(); i++){
          Modulo v= getList().get(i);
          item[i]=new SelectItem(v.getId(),v.getNome());
       }
       setItem(item);
    }

    public  void getConexao()throws Exception{
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
         // Same settings rules as the other beans: a connection code of 0 or missing properties
         // leave the factory defaults in place.
         if (sessao!=null && sessao.getConexaoPadrao()!=null) {
             if(sessao.getConexaoPadrao().getConexao()!=0)
               getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
             if(sessao.getConexaoPadrao().getConf()!=null)
               getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
         }//if
            getFabricaConexao().getConexao();//abre conexao
            // Only the facade that matches the type is looked up; the other field stays null.
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
            localBeans=(ModuloFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloFacade",
                                                                             "net.torrerex.modulo.ejb3.beans.local.ModuloFacadeLocal");
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
            remoteBeans=(ModuloFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloFacade",
                                                                          "net.torrerex.modulo.ejb3.beans.remote.ModuloFacadeRemote");
        
    }

    public boolean exist(Long id)throws Exception {
          boolean existe=false;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe=localBeans.exist(id);
         }
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe=remoteBeans.exist(id);
         }
         return existe;
    }
    
    
    public  String salvar()throws Exception{         
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.create(getDto());
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.create(getDto());
        return null;
    }
    public  String salvar(Modulo modulo)throws Exception{
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.create(modulo);
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.create(modulo);
        
        return null;
    }
    public  String salvar(List<Modulo> list)throws Exception{
        for(int i=0;i<list.size();i++){
          Modulo o=list.get(i);
          // Skips modules whose id the facade already reports, so re-saving a list inserts only
          // the new ids.
          if(!exist(o.getId())){
          
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
             localBeans.create(o);
            else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
             remoteBeans.create(o);
          }
        }
        return null;
    }
    
    public  String editar()throws Exception{
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.edit(getDto());
      else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.edit(getDto());
        return null;
    }

    public  String apagar()throws Exception{
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.remove(getDto());
      else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.remove(getDto());
      return null;
    }
    /**
     * Removes all ids from the inherited getIds() in a single facade call rather than one call per
     * record.
     */
    public  String apagarVarios()throws Exception{
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
        localBeans.remove(getIds());
      else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
        remoteBeans.remove(getIds());
        return null;
    }

    public void initDto(){
     setDto(new Modulo());
     // A fresh dto always carries an empty category object, so idCategoria is never null right
     // after initDto.
     getDto().setIdCategoria(new ModuloCategoria());
    }

    /**
     * Marks every module id as checked. The all-selected flag is set inside the loop, so with an
     * empty list it keeps its previous value.
     */
    public void selectAllCheckBox(){
          for (int i=0; i<list.size();i++) {
              Modulo s = list.get(i);
              getItemCheckBox().put(s.getId(),true);
              setCtrSelectAllCheckBox(true);
          }
    }
    /**
     * Mirror of selectAllCheckBox: every id becomes false, and an empty list leaves the flag
     * untouched.
     */
    public void unselectAllCheckBox(){
          for (int i=0; i<list.size();i++) {
              Modulo s = list.get(i);
              getItemCheckBox().put(s.getId(),false);
              setCtrSelectAllCheckBox(false);
         }
    }
    /**
     * Uses only the first selected id. Its string form is parsed to a Long, so "7" becomes 7, and
     * then matched against list.
     */
    public void setDtoByItemCheckBoxSelected(){
          List list=getIdItemCheckBoxSelected();
          if(list!=null && !list.isEmpty()){
            setDto(new Long(list.get(0).toString()));
          }
    }

    /**
     * Linear search that compares long values rather than Long references, stopping at the first
     * match; if no module has the id, the dto is left as it was.
     */
    public void setDto( Long id) {
          for (int i=0; i<list.size();i++) {
              Modulo v = list.get(i);
              if(v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
              }
         }
    }    

    public List<Modulo> getList() {
        return list;
    }

    public void setList(List<Modulo> list) {
        this.list = list;
    }

    public Modulo getDto() {
        return dto;
    }

    public void setDto(Modulo dto) {
        this.dto = dto;
    }

    /**
     * Exceptions from initItem are swallowed, so item can come back null and the build is retried
     * on the next call.
     */
    public SelectItem[] getItem() {
        if(item==null) 
            try {
            initItem();
        } catch(Exception e) {}
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

        

}
