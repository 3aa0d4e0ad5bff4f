/*
 * Manages the links between a papel and its privileges by passing calls to a local or remote EJB
 * facade chosen from the session's connection settings. The default constructor builds an empty
 * dto and connects, the request constructor stores the request and connects but leaves the dto
 * null, and the boolean constructor does neither. salvar, editar and apagar reconnect on their own
 * when the factory is null, so they still work after fecharConexao or the boolean constructor.
 * getPrivilegioByUsuario, create, removeByPapel and getPrivilegioByPapel do not reconnect and need
 * a live connection. When the type is neither local nor remote, each call does nothing and returns
 * null or 0.
 */
package net.torrerex.acesso.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoPapelPrivilegioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelPrivilegioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelPrivilegio;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

/**
* <p><b>Title:</b> GPapelPrivilegioBean</p>
* <p><b>Description:</b>
* Bean usado para manipular a entidade AcessoPapelPrivilegio no processo 
* de persistência através das sessions stateless
* </p>
*/


public class GPapelPrivilegioBean extends TorrerexJsfBeanChaveNumeroAdapter{
	
	
	private net.torrerex.acesso.entity.AcessoPapelPrivilegio dto;
	private AcessoPapelPrivilegioFacadeRemote remoteBeans;
	private AcessoPapelPrivilegioFacadeLocal  localBeans;
	/**
	 * Sent to the facade just before the create in salvar(), so it must be set before saving.
	 */
	private boolean generateIdManually;
		
	/*
	 * ******************************************************************************
	 * Construtores
	 * ******************************************************************************
	*/
	public GPapelPrivilegioBean() throws Exception{		
		
		// Unlike the request constructor, this one builds the dto before connecting.
		initDto();
		getConexao();
	}
	
	public GPapelPrivilegioBean(HttpServletRequest request) throws Exception {
		// The request is stored before getConexao because getConexao reads the session from it.
		// The dto stays null here.
		setRequest(request);
		getConexao();
	}
	
	/**
	 * Leaves both the dto and the factory unset. Callers must set a dto, and only the methods that
	 * reconnect on a null factory can be used directly.
	 */
	public GPapelPrivilegioBean(boolean vazio) throws Exception{		
		
	}
	
	  /*
 	 * ******************************************************************************
 	 * Methods Especificos
 	 * ******************************************************************************
	*/
	
	public void getConexao() throws Exception {
		// A missing session attribute or connection setting leaves the new factory with its
		// default type and properties.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
		
		setFabricaConexao(new FabricaConexao());
		
		//mudar tipo de conexao
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			// A stored type of 0 counts as unset, and the factory keeps its default type.
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			
			if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		getFabricaConexao().getConexao();
		// tipo 10: facade local; tipo 11: facade remota
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (AcessoPapelPrivilegioFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),
												   							    getEarNome(), 
												   								"torrerex-acesso-ejb/", 
												   								"AcessoPapelPrivilegioFacade",
												   							    "net.torrerex.acesso.ejb3.bean.local.AcessoPapelPrivilegioFacadeLocal");						
			
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (AcessoPapelPrivilegioFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),
												   							      getEarNome(), 
												   							      "torrerex-acesso-ejb/", 
												   								  "AcessoPapelPrivilegioFacade",
													  							  "net.torrerex.acesso.ejb3.bean.remote.AcessoPapelPrivilegioFacadeRemote");		
		} 
					
	}
	
	/**
	 * Clears the factory and both facades. Afterwards only the methods that test for a null
	 * factory connect again.
	 */
	public void fecharConexao() {
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	public String salvar() throws Exception{	    
		// Reconnects when fecharConexao ran or when the bean was built without connecting.
		if (getFabricaConexao() == null) getConexao(); 
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {				
			// The flag is applied right before create, so each save uses the bean's current value.
			localBeans.setGenerateIdManually(isGenerateIdManually());
			localBeans.create(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.setGenerateIdManually(isGenerateIdManually());
			remoteBeans.create(getDto());
		} 		
		return null;			 
	}
	
    public String salvar(Long idPapel, List idPrivilegio) throws Exception{
		if (getFabricaConexao() == null) getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			// The papel id and the whole list of privilege ids go to the facade in one call.
			localBeans.create(idPapel,idPrivilegio);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.create(idPapel,idPrivilegio);
		}
        return null;
	}
    
    public String editar(Long idPapel, List idPrivilegio) throws Exception{	    
    	if (getFabricaConexao() == null) getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
     		localBeans.edit(idPapel,idPrivilegio);
     	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
     		remoteBeans.edit(idPapel,idPrivilegio);
     	} 
        return null;			 
	}
    
	/**
	 * Creates the links of the listed privilegio ids for the papel of the current dto.
	 */
	public String salvar(List idPrivilegio) throws Exception{	    
		// Needs a dto whose papel is set. A null dto or papel throws NullPointerException before
		// any facade is called.
		return salvar(getDto().getIdPapel().getId(), idPrivilegio);
	}
		
	public String editar() throws Exception {
		if (getFabricaConexao() == null) getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.edit(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.edit(getDto());
		} 
        return null;		
	}
	
	public String apagar() throws Exception {
		if (getFabricaConexao() == null) getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.remove(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.remove(getDto());
		} 
        return null;		
	}
		
    
	public List getPrivilegioByUsuario(Long idUsuario) throws Exception{
		List privList = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			privList = localBeans.getPrivilegioByUsuario(idUsuario);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			privList = remoteBeans.getPrivilegioByUsuario(idUsuario);			
		}
		return privList;
	}
	
	/**
	 * Makes the same facade call as salvar(Long, List), but without the reconnect and without a
	 * return value.
	 */
	public void create(Long idPapel, List idPrivilegio) throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			localBeans.create(idPapel,idPrivilegio);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			remoteBeans.create(idPapel,idPrivilegio);			
		} 
	}
		
	/**
	 * Returns the count the facade reports, or 0 when no facade is active.
	 */
	public int removeByPapel(Long idPapel) throws Exception {
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			r =  localBeans.removeByPapel(idPapel);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			r =  remoteBeans.removeByPapel(idPapel);			
		} 
		return r;
	}
	
	/**
	 * Same as the single-id version, but sends all papel ids in one facade call.
	 */
	public int removeByPapel(List idPapels) throws Exception {
    	int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			r = localBeans.removeByPapel(idPapels);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			r = remoteBeans.removeByPapel(idPapels);			
		} 
		return r;
	}
	
	/**
	 * Returns null when no facade is active.
	 */
	public List getPrivilegioByPapel(Long idPapel) throws Exception {
		List r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			r = localBeans.getPrivilegioByPapel(idPapel);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			r = remoteBeans.getPrivilegioByPapel(idPapel);			
		} 
		return r;		
	}
    
	
	public void initDto(){
		setDto(new net.torrerex.acesso.entity.AcessoPapelPrivilegio());
	}
	
	/*
	 * ******************************************************************************
	 * Methods Getter/Setter
	 * ******************************************************************************
	*/
	
	 public net.torrerex.acesso.entity.AcessoPapelPrivilegio getDto(){
		return dto;
	}
	
	public void setDto(net.torrerex.acesso.entity.AcessoPapelPrivilegio dto){
		this.dto = dto;
	}

	/**
	 * @return the generateIdManually
	 */
	public boolean isGenerateIdManually() {
		return generateIdManually;
	}

	/**
	 * @param generateIdManually the generateIdManually to set
	 */
	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
	}
	
	
	
}
