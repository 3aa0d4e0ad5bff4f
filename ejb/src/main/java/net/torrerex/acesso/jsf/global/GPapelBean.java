/*
 * Lets a JSF page create, edit and list AcessoPapel entities by passing each call to an EJB facade
 * picked when the bean is built. The constructor stores the current request, makes a new dto
 * stamped with the session id, then runs getConexao, which reads the connection settings kept in
 * the session and looks up either the local or the remote facade through JNDI. Every persistence
 * method branches on the factory type and calls only the facade for that type. For any other type
 * it does nothing and returns false or null. initList fills list, which the checkbox helpers and
 * setDto(Long) iterate, so it must run before them.
 */
package net.torrerex.acesso.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoPapelFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

/**
* <p><b>Title:</b> GPapelBean</p>
* <p><b>Description:</b>
* Bean usado para manipular a entidade AcessoPapel no processo 
* de persistência através das sessions stateless
* </p>
*/


public class GPapelBean extends TorrerexJsfBeanChaveNumeroAdapter{
	
	private List idPapel;
	private net.torrerex.acesso.entity.AcessoPapel dto;
	private List<net.torrerex.acesso.entity.AcessoPapel> list;
	private SelectItem[] item;
	/**
	 * getConexao looks up only the facade that matches the factory type; the other field stays
	 * null.
	 */
	private AcessoPapelFacadeRemote remoteBeans;
	private AcessoPapelFacadeLocal  localBeans;
	/**
	 * Backs the overridden getRequest/setRequest, so getConexao and initDto read the request
	 * stored here.
	 */
	private HttpServletRequest request;
		
	/*
	 * ******************************************************************************
	 * Construtores
	 * ******************************************************************************
	*/
	public GPapelBean() throws Exception{		
		// Stored first because initDto and getConexao both read the request through getRequest().
		setRequest(HttpRequest.getRequest());
		initDto();
		getConexao();
	}
	
	  /*
 	 * ******************************************************************************
 	 * Methods Especificos
 	 * ******************************************************************************
	*/
	
	public void initList() throws Exception{
		// Replaces list with every entity the active facade returns. For any other type list keeps
		// its previous value, which is null right after construction.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		} 
	}
	
	
	public void getConexao() throws Exception {
		// A missing session attribute or connection setting leaves the new factory with its own
		// default type and properties.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
		
		// A new factory is made on each call, so settings from an earlier call are dropped.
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
		
		// Runs before the lookup; its return value is not used here.
		getFabricaConexao().getConexao();
		// tipo 10: facade local; tipo 11: facade remota
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			// The server version and ear name come from the parent bean; they are followed by the
			// module path, the bean name and the full name of the interface to look up.
			localBeans = (AcessoPapelFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),
												   							    getEarNome(), 
												   								"torrerex-acesso-ejb/", 
												   								"AcessoPapelFacade",
												   							    "net.torrerex.acesso.ejb3.bean.local.AcessoPapelFacadeLocal");						
			
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (AcessoPapelFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),
												   							      getEarNome(), 
												   							      "torrerex-acesso-ejb/", 
												   								  "AcessoPapelFacade",
													  							  "net.torrerex.acesso.ejb3.bean.remote.AcessoPapelFacadeRemote");		
		} 
					
	}
	
	/**
	 * Passes the flag to whichever facade is active. When the type is neither local nor remote it
	 * has no effect.
	 */
	public void configGenerateIdManually(boolean config){
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 			
			localBeans.setGenerateIdManually(config);			
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.setGenerateIdManually(config);
		} 		
	}
	
	public void selectAllCheckBox(){
		// The select-all flag is set inside the loop, so an empty list leaves it unchanged.
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapel s = list.get(i);			
			getItemCheckBox().put(s.getId(),true);
			setCtrSelectAllCheckBox(true);
		}
	}
			
	public void unselectAllCheckBox(){
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapel  s = list.get(i);			
			getItemCheckBox().put(s.getId(),false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		// Only the first selected id is used. With no selected id (null or empty list) the dto is left
		// unchanged.
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()){
			// The id is parsed from its string form, so a non-numeric value throws
			// NumberFormatException.
			setDto(new Long(list.get(0).toString()));			
		}
	}
	
	public void setDto(Long id){			
		// Scans list in order. The first entity whose id matches becomes the dto, and with no
		// match the dto stays as it was.
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapel v = list.get(i);
			if (v.getId() == id.longValue()){				
				setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Returns false when the type is neither local nor remote, because no facade is asked.
	 */
	public boolean exist(Long id) throws Exception{
		boolean existe = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			existe = localBeans.exist(id);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			existe = remoteBeans.exist(id);
		} 
		return existe;
	}
	
	
	public String salvar() throws Exception{	    
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			localBeans.create(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.create(getDto());
		} 		
        // Returning null from a JSF action keeps the user on the current view.
        return null;			 
	}
	
	/**
	 * Grava os papeis da lista que ainda nao existem.
	 */
	public String salvar(List<AcessoPapel> list) throws Exception{	    
		// Each item costs one exist call before create. For example, with ids 1 and 2 where 1 is
		// already stored, only 2 is created. An id that already exists is skipped, not updated.
		for(int i = 0; i < list.size(); i++)   {
			AcessoPapel o = list.get(i);
			if (!exist(o.getId())){
				if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {				
					localBeans.create(o);
				} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
					remoteBeans.create(o);
				} 
			}
		}
		return null;			 
	}
		
	public String editar() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			localBeans.edit(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.edit(getDto());
		} 
        return null;		
	}
	
	/**
	 * Resets the dto to a new entity and stamps it with the session id taken from the stored
	 * request.
	 */
	public void initDto(){
		setDto(new net.torrerex.acesso.entity.AcessoPapel());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}
	
	/*
	 * ******************************************************************************
	 * Methods Getter/Setter
	 * ******************************************************************************
	*/
	
	 public net.torrerex.acesso.entity.AcessoPapel getDto(){
		return dto;
	}
	
	public void setDto(net.torrerex.acesso.entity.AcessoPapel dto){
		this.dto = dto;
	}
	
    public SelectItem[] getItem(){
		return item;
	}
	
	public void setItem(SelectItem[] item){
		this.item = item;
	}
	
	public List getIdPapel(){
		return idPapel;
	}
	
	public void setIdPapel(List idPapel){
		this.idPapel = idPapel;
	}
	
	public List<net.torrerex.acesso.entity.AcessoPapel> getList(){
		return list;
	}
	
	public void setList(List<net.torrerex.acesso.entity.AcessoPapel> list){
		this.list = list;
	}
	
	@Override
	public HttpServletRequest getRequest(){ 
		return request;
	}
	
	@Override
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
}
