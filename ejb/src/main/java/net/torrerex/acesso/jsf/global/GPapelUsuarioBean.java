/*
 * Handles AcessoPapelUsuario entities, which assign papeis to users, by passing calls to a local
 * or remote EJB facade chosen from the session's connection settings. The constructor builds an
 * empty dto and then runs getConexao, which reads the session from the request, sets up a new
 * factory and looks up the matching facade through JNDI. initList loads all entities into list.
 * The checkbox helpers and setDto(Long) iterate that list, so it must be loaded before they run,
 * and findPapelByUsuario also reloads it after its query. When the type is neither local nor
 * remote, methods do nothing and return null, false or 0.
 */
package net.torrerex.acesso.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;

import net.torrerex.acesso.ejb3.bean.local.AcessoPapelUsuarioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelUsuarioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelUsuario;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

/**
* <p><b>Title:</b> GPapelUsuarioBean</p>
* <p><b>Description:</b>
* Bean usado para manipular a entidade AcessoPapelUsuario no processo 
* de persistência através das sessions stateless
* </p>
*/

public class GPapelUsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter{
	
	

	private List idPapel;
	private net.torrerex.acesso.entity.AcessoPapelUsuario dto;
	private List<net.torrerex.acesso.entity.AcessoPapelUsuario> list;
	private SelectItem[] item;
	/**
	 * Only the facade that matches the factory type is looked up; the other field stays null.
	 */
	private AcessoPapelUsuarioFacadeRemote remoteBeans;
	private AcessoPapelUsuarioFacadeLocal  localBeans;
		
	/*
	 * ******************************************************************************
	 * Construtores
	 * ******************************************************************************
	 */
	public GPapelUsuarioBean() throws Exception{		
		
		initDto();
		getConexao();
	}
	
	  /*
 	 * ******************************************************************************
 	 * Methods Especificos
 	 * ******************************************************************************
	 */
	
	public void initList() throws Exception{
		// Replaces list with all entities from the active facade. For any other type list keeps
		// its previous value, which is null right after construction.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setList(remoteBeans.findAll());
		} 
	}
	
	public void getConexao() throws Exception {
		// A missing session attribute or connection setting leaves the new factory with its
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
			localBeans = (AcessoPapelUsuarioFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),
												   							    getEarNome(), 
												   								"torrerex-acesso-ejb/", 
												   								"AcessoPapelUsuarioFacade",
												   							    "net.torrerex.acesso.ejb3.bean.local.AcessoPapelUsuarioFacadeLocal");						
			
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (AcessoPapelUsuarioFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),
												   							      getEarNome(), 
												   							      "torrerex-acesso-ejb/", 
												   								  "AcessoPapelUsuarioFacade",
													  							  "net.torrerex.acesso.ejb3.bean.remote.AcessoPapelUsuarioFacadeRemote");		
		} 
					
	}
	
	public void selectAllCheckBox(){
		// The select-all flag is set inside the loop, so an empty list leaves it unchanged.
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapelUsuario s = list.get(i);			
			getItemCheckBox().put(s.getId(),true);
			setCtrSelectAllCheckBox(true);
		}
	}
			
	public void unselectAllCheckBox(){
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapelUsuario  s = list.get(i);			
			getItemCheckBox().put(s.getId(),false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		// Only the first selected id is taken. A null or empty selection list leaves the dto unchanged.
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()){
			// The first selected id is parsed from its string form, so a non-numeric value throws
			// NumberFormatException.
			setDto(new Long(list.get(0).toString()));			
		}
	}
	
	public void setDto(Long id){			
		// Scans list in order. The first entity with a matching id becomes the dto, and with no
		// match the dto stays as it was.
		for (int i = 0; i < list.size(); i++){
			net.torrerex.acesso.entity.AcessoPapelUsuario v = list.get(i);
			if (v.getId() == id.longValue()){				
				setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Checks the user and papel pair in one facade call, and returns false when no facade is
	 * active.
	 */
	public boolean exist(Long idUsuario,Long idPapel) throws Exception{
		boolean existe = false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			existe = localBeans.exist(idUsuario,idPapel);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			existe = remoteBeans.exist(idUsuario,idPapel);
		} 
		return existe;
	}
	
	public String salvar() throws Exception{	    
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			localBeans.create(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.create(getDto());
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
	 * Passes the user id and the list of papel ids to the facade's update in one call.
	 */
	public int atualizar(Long idUsuario,List idPapel) throws Exception{						
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 			
			localBeans.update(idUsuario,idPapel);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			remoteBeans.update(idUsuario,idPapel);
		} 
        return r;				
	}
	
	public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario) throws Exception{
		List<AcessoPapelUsuario> r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 			
			r = localBeans.findPapelByUsuario(idUsuario);			
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			r = remoteBeans.findPapelByUsuario(idUsuario);
		} 		
		// Reloads list with all entities after the query. The value returned is the query result,
		// not list.
		initList();
		return r;
	}
	
	/**
	 * Returns the count the facade reports, or 0 when no facade is active.
	 */
	public int removeByPapel(Long idPapel) throws Exception{
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 			
			r = localBeans.removeByPapel(idPapel);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			r = remoteBeans.removeByPapel(idPapel);
		} 
		return r;		
	}
	
	/**
	 * Same as the single-id version, but sends all papel ids in one facade call.
	 */
	public int removeByPapel(List idPapels) throws Exception{
		int r = 0;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 			
			r = localBeans.removeByPapel(idPapels);
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) { 
			r = remoteBeans.removeByPapel(idPapels);
		} 
		return r;
	}
	
	public void initDto(){
		setDto(new net.torrerex.acesso.entity.AcessoPapelUsuario());
	}
	
	/*
	 * ******************************************************************************
	 * Methods Getter/Setter
	 * ******************************************************************************
	 */
	public net.torrerex.acesso.entity.AcessoPapelUsuario getDto(){
		return dto;
	}
	
	public void setDto(net.torrerex.acesso.entity.AcessoPapelUsuario dto){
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
	
	public List<AcessoPapelUsuario> getList(){
		return list;
	}
	
	public void setList(List<AcessoPapelUsuario> list){
		this.list = list;
	}
}
