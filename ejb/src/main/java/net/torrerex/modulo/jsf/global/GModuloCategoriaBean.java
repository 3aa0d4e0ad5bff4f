/*
 * Handles ModuloCategoria records keyed by String ids, forwarding existence checks, bulk inserts
 * and category queries to a local or remote EJB facade. Both connecting constructors run
 * getConexao, which builds a FabricaConexao from the session's default connection and looks up the
 * facade that matches its type; the request-taking constructor binds the given request first, and
 * the boolean constructor opens nothing. fecharConexao clears the factory and both facade
 * references, so getConexao must run again before any other method is used.
 */
package net.torrerex.modulo.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.ejb3.beans.local.ModuloCategoriaFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloCategoriaFacadeRemote;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveTreeAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GModuloCategoriaBean extends TorrerexJsfBeanChaveTreeAdapter{
     private  ModuloCategoriaFacadeRemote remoteBeans;
     private  ModuloCategoriaFacadeLocal localBeans;

     /**
      * Relies on whatever getRequest() already returns, since no request is bound here.
      */
     public GModuloCategoriaBean()throws Exception {
        getConexao();
    }
     public GModuloCategoriaBean(HttpServletRequest request)throws Exception {
        // Bound before getConexao because the session is read from this request.
        setRequest(request);
        getConexao();
    }
     /** cria o objeto sem abrir conexao */
    public GModuloCategoriaBean(boolean vazio)throws Exception {
     
    }

    public  void getConexao()throws Exception{
        // A missing session or default connection leaves the factory defaults in place, and a
        // connection code of 0 is ignored.
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
         if (sessao!=null && sessao.getConexaoPadrao()!=null) {
             if(sessao.getConexaoPadrao().getConexao()!=0)
               getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
             if(sessao.getConexaoPadrao().getConf()!=null)
               getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
         }//if
            getFabricaConexao().getConexao();//abre conexao
            // Only the facade that matches the type is looked up; the other reference stays null.
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
            localBeans=(ModuloCategoriaFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloCategoriaFacade",
                                                                             "net.torrerex.modulo.ejb3.beans.local.ModuloCategoriaFacadeLocal");
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
            remoteBeans=(ModuloCategoriaFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/","ModuloCategoriaFacade",
                                                                          "net.torrerex.modulo.ejb3.beans.remote.ModuloCategoriaFacadeRemote");

     }
    /** repassa ao facade se o id deve ser gerado manualmente */
    public void configGenerateIdManually(boolean config){
         // Does nothing when the type matches neither constant. The flag is kept by the facade,
         // not by this bean.
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
           localBeans.setGenerateIdManually(config);
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
           remoteBeans.setGenerateIdManually(config);
    }

    /** descarta a fabrica de conexao e as referencias aos facades */
    public void fecharConexao(){
        setFabricaConexao(null);
        localBeans=null;
        remoteBeans=null;
    }

     
    public boolean exist(String id)throws Exception {
          boolean existe=false;
         if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            existe=localBeans.exist(id);
         }
         else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            existe=remoteBeans.exist(id);
         }
         return existe;
    }
    /**
     * Checks each category's String id before inserting. For example, with ids "10" and "20" where
     * "20" already exists, only "10" is created.
     */
    public  String salvar(List<ModuloCategoria> list)throws Exception{
        for(int i=0;i<list.size();i++){
          ModuloCategoria o=list.get(i);
          if(!exist(o.getId())){

            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
             localBeans.create(o);
            else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
             remoteBeans.create(o);
          }
        }
        return null;
    }

    /**
     * Returns null when the type matches neither constant; otherwise the facade picks the
     * categories for the given functionalities in one call.
     */
    public List<ModuloCategoria> getCategoriaByFuncioanlidade(List funcionalidades)throws Exception{
        List<ModuloCategoria> listModCat= null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            listModCat=localBeans.getCategoriaByFuncioanlidade(funcionalidades);
        }
        else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            listModCat=remoteBeans.getCategoriaByFuncioanlidade(funcionalidades);
        }
        return listModCat;
    }

}
