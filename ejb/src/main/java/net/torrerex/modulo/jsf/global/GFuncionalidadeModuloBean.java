/*
 * Manages ModuloFuncionalidadeModulo records by handing each operation to an EJB facade. The
 * constructor creates an empty dto and then runs getConexao, which builds a FabricaConexao from
 * the session's default connection settings and looks up either the local or the remote facade,
 * depending on the factory type. Every later method checks that same type again and calls
 * whichever facade reference was filled in, so getConexao must have run first. When the type is
 * neither RMI_LOCAL nor RMI_REMOTE, the write operations do nothing and the finders return false
 * or null.
 */
package net.torrerex.modulo.jsf.global;

import java.util.List;

import net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeModuloFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeModuloFacadeRemote;
import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GFuncionalidadeModuloBean extends TorrerexJsfBeanChaveNumeroAdapter{
     /**
      * The single record that salvar(), editar() and apagar() act on; initDto replaces it with a
      * fresh empty instance.
      */
     private  ModuloFuncionalidadeModulo dto;
     private  List<ModuloFuncionalidadeModulo> list;
     private  ModuloFuncionalidadeModuloFacadeRemote remoteBeans;
     private  ModuloFuncionalidadeModuloFacadeLocal localBeans;
    
    public GFuncionalidadeModuloBean()throws Exception {
        // getConexao reads the session through getRequest(), so a request must already be
        // available when this bean is constructed.
        initDto();
        getConexao();                                                      
    }

    /**
     * Replaces list with every record from the facade; list keeps its old value when the type
     * matches neither constant.
     */
    public  void initList()throws Exception{
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
             setList(localBeans.findAll());
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
             setList(remoteBeans.findAll());
         
    }

    public  void getConexao()throws Exception{
        // The session or its default connection may be absent; the new factory then keeps its own
        // default type and properties.
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
         if (sessao!=null && sessao.getConexaoPadrao()!=null) {
             // A connection code of 0 counts as unset, so the factory default type is kept rather
             // than overwritten with 0.
             if(sessao.getConexaoPadrao().getConexao()!=0)
               getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
             if(sessao.getConexaoPadrao().getConf()!=null)
               getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
         }//if
            getFabricaConexao().getConexao();//abre conexao
            // Only one of localBeans or remoteBeans gets assigned and the other stays null, which
            // is why each operation re-checks the type before it touches a facade.
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
            localBeans=(ModuloFuncionalidadeModuloFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloFuncionalidadeModuloFacade",
                                                                             "net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeModuloFacadeLocal");
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
            remoteBeans=(ModuloFuncionalidadeModuloFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloFuncionalidadeModuloFacade",
                                                                          "net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeModuloFacadeRemote");
        
    }

    /**
     * Forwards the value to the facade's existIdFuncionalidade; salvar(List) calls this with each
     * item's getIdModulo(), and the result stays false when the type matches neither constant.
     */
    public boolean existByIdModulo(Long modulo)throws Exception {
          boolean existe=false;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe=localBeans.existIdFuncionalidade(modulo);
         }
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe=remoteBeans.existIdFuncionalidade(modulo);
         }
         return existe;
    }
    
    
    /**
     * Returns null, which in JSF keeps the user on the current view; the overloads below follow
     * the same convention.
     */
    public  String salvar()throws Exception{         
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.create(getDto());
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.create(getDto());
        return null;
    }
    public  String salvar(ModuloFuncionalidadeModulo funcioModulo)throws Exception{
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
         localBeans.create(funcioModulo);
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
         remoteBeans.create(funcioModulo);
        
        return null;
    }
    /**
     * Creates only the items whose idModulo the facade does not report as existing, with one check
     * per item. For example, with three items where only the second one's idModulo already exists,
     * only the first and third are created; an empty list makes no facade calls.
     */
    public  String salvar(List<ModuloFuncionalidadeModulo> list )throws Exception{
        for(int i=0;i<list.size();i++){
          ModuloFuncionalidadeModulo o=list.get(i);
          if(!existByIdModulo(o.getIdModulo())){
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
             localBeans.create(o);
            else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
             remoteBeans.create(o);
          }//if
        }//for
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
     * r stays null when the type matches neither constant, so callers can get null without any
     * facade call.
     */
    public String findIdFuncionalidade(Long idModulo)throws Exception{
         String r=null;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
            r=localBeans.findIdFuncionalidade(idModulo);
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
            r=remoteBeans.findIdFuncionalidade(idModulo);
        return r;
    }
    
    /**
     * Raw-typed overload that passes the whole id list to the facade in one call instead of
     * looping here.
     */
    public List findIdFuncionalidade(List idsModulo)throws Exception{
         List r=null;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
            r=localBeans.findIdFuncionalidade(idsModulo);
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
            r=remoteBeans.findIdFuncionalidade(idsModulo);
        return r;
    }

    public void initDto(){
     setDto(new ModuloFuncionalidadeModulo());
    }

     public List<ModuloFuncionalidadeModulo> getList() {
        return list;
    }

    public void setList(List<ModuloFuncionalidadeModulo> list) {
        this.list = list;
    }

    public ModuloFuncionalidadeModulo getDto() {
        return dto;
    }

    public void setDto(ModuloFuncionalidadeModulo dto) {
        this.dto = dto;
    }
   
}
