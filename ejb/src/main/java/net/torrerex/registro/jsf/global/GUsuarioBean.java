/*
 * JSF backing bean that creates, removes, finds and lists user records through a registration
 * facade reached either as a local or a remote EJB. The constructor first sets an empty record,
 * then builds the connection factory from the session and looks up one facade. Every data method
 * reads the factory's type to pick which facade to call, so when the type matches neither constant
 * those methods do nothing. The current record is shared by the save, remove and duplicate-check
 * actions.
 */
package net.torrerex.registro.jsf.global;

import java.util.List;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.registro.ejb3.beans.local.RegistroUsuarioFacadeLocal;
import net.torrerex.registro.ejb3.beans.remote.RegistroUsuarioFacadeRemote;
import net.torrerex.registro.entity.RegistroUsuario;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GUsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter{
	private RegistroUsuario dto;
	private List<RegistroUsuario> list;
	
	/**
	 * Only the facade matching the connection type is looked up, so the other one stays null.
	 */
	private RegistroUsuarioFacadeRemote  remoteBeans;
	private RegistroUsuarioFacadeLocal   localBeans;
	
	/**
	 * getConexao runs here, so a failed session read or JNDI lookup makes construction itself
	 * throw.
	 */
	public GUsuarioBean() throws Exception{
		initDto();
		getConexao();
	}
	
/**
 * If the type is neither local nor remote, the list is left unchanged, which is null on a new
 * bean.
 */
public void initList() throws Exception{
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    	setList(localBeans.findAll());
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      	setList(remoteBeans.findAll());
    }
  }
  
    public void getConexao() throws Exception{
      Sessao sessao = (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
    
      // A new factory replaces any earlier one each time this runs.
      setFabricaConexao(new FabricaConexao());    
      
      if(sessao!=null&&sessao.getConexaoPadrao()!=null){
        // A zero value leaves the factory's own default type in place.
        if(sessao.getConexaoPadrao().getConexao()!=0)getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
        if(sessao.getConexaoPadrao().getConf()!=null)getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf()); 
      }
      // The returned value is not used here.
      getFabricaConexao().getConexao();
      
      // 10 = local EJB lookup, 11 = remote EJB lookup
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    	localBeans = (RegistroUsuarioFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-registro-ejb/", "RegistroUsuarioFacade", "net.torrerex.registro.ejb3.beans.local.RegistroUsuarioFacadeLocal");
       
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
    	remoteBeans = (RegistroUsuarioFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-registro-ejb/", "RegistroUsuarioFacade", "net.torrerex.registro.ejb3.beans.remote.RegistroUsuarioFacadeRemote");
      }
    }
    
    /**
     * Builds a fresh record, so fields not set here keep the defaults of a new RegistroUsuario.
     */
    public void setDto(Long id,String nome,String sobreNome){
    	setDto(new RegistroUsuario());
    	getDto().setId(id);
    	getDto().setNome(nome);
    	getDto().setSobreNome(sobreNome);
    }
 
    /**
     * Checks existence by the current record's id only; it returns false when the type matches
     * neither facade.
     */
    public boolean checkDuplicacao() throws Exception{
   	 boolean existe = false;
   	 
         if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
        	existe = localBeans.exist(getDto().getId());
          }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
      	  existe = remoteBeans.exist(getDto().getId());
         }
         return existe;
    }
    
    public String salvar() throws Exception{
                
      // An existing id skips creation, and returning null in both cases keeps JSF on the current
      // view.
      if(checkDuplicacao())return null;
          
      if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
      
      	localBeans.create(getDto());
          
      }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        
      	remoteBeans.create(getDto());
      
      } 
      
      return null;
    }
    
    public String apagar() throws Exception{
       
      if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
    	  localBeans.remove(getDto());
         
      }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        
     	 remoteBeans.remove(getDto());
      }  
      // Reloads the list after removal so it no longer shows the removed record.
      initList();
      initItem();
      return null;
    }
    
	public void find(Long id) throws Exception {
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
      	// The found record replaces the current one, so a later salvar or apagar works on it.
      	setDto(localBeans.find(id));//find local
        
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        setDto(remoteBeans.find(id));//find remote
      }
	}
   
	public void initDto(){
		setDto(new RegistroUsuario());
	}

	public List<RegistroUsuario> getList() {
		return list;
	}

	public void setList(List<RegistroUsuario> list) {
		this.list = list;
	}

	public RegistroUsuario getDto() {
		return dto;
	}

	public void setDto(RegistroUsuario dto) {
		this.dto = dto;
	}
	
	
}
