/*
 * Manages ModuloConfText records the same way for a JSF screen or any caller holding a servlet
 * request, delegating all persistence to a ModuloConfText facade EJB found through JNDI.
 * Connection settings come from the HTTP session in getConexao, which fills a local or a remote
 * facade reference; each data method then checks the factory type and calls that facade. State
 * shared between calls is the current dto, the list loaded by initList and the inherited checkbox
 * map, so the list must be loaded before selecting rows or choosing a dto by id.
 */
package net.torrerex.modulo.jsf.global;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloConfTextFacadeRemote;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.modulo.entity.ModuloConfText;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GConfTextBean extends TorrerexJsfBeanChaveNumeroAdapter{

	private ModuloConfText dto;
	private List<ModuloConfText> list;
	private ModuloConfTextFacadeRemote remoteBeans;
	private ModuloConfTextFacadeLocal localBeans;
	private HttpServletRequest request;
	/**
	 * Scope id read from the session and passed to the facade's lookup, existence and map-based
	 * methods; null until set or lazily resolved.
	 */
	private Long entity;
  
    /**
     * setRequest must come first, since the entity id, initDto and getConexao all read the
     * request.
     */
    public GConfTextBean()throws Exception {
		setRequest(HttpRequest.getRequest());
		setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}
    
    public GConfTextBean(HttpServletRequest request)throws Exception {
    	setRequest(request);
    	setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}	
    
    /**
     * Builds a bare instance with no request, dto or facade; setRequest and getConexao are
     * required before any data call.
     */
    public GConfTextBean(boolean vazio)throws Exception {
 	}

    
	public void getConexao()throws Exception {
		// With no session object or no default connection, the factory keeps its defaults.
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if (sessao!=null&&sessao.getConexaoPadrao()!=null) {
			// A code of 0 skips the type override, and a null conf skips the properties override.
			if (sessao.getConexaoPadrao().getConexao()!=0) getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());	
				if (sessao.getConexaoPadrao().getConf()!=null)  getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());				
		}
		// The factory connects only after any session settings are applied to it.
		getFabricaConexao().getConexao();
		// 10 = local EJB, 11 = remote EJB
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans = (ModuloConfTextFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-modulo-ejb/", "ModuloConfTextFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal");		
		}
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans = (ModuloConfTextFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/", "ModuloConfTextFacade", ModuloConfTextFacadeRemote.class.getName());		
		}				
	}
	
	/**
	 * Clears the factory and facades; getConexao rebuilds them.
	 */
	public void fecharConexao(){
		setFabricaConexao(null);
		localBeans=null;
		remoteBeans=null;
	}
	
	/**
	 * Loads all records and stores their count for the view, e.g. 5 records gives 5.
	 */
	public void initList()throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)  setList(localBeans.findAll());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) setList(remoteBeans.findAll());					
		setQlist(getList().size());	
	}	
	
	/**
	 * Placeholder related objects keep nested id bindings from hitting null; paramDto turns
	 * unselected ones back to null.
	 */
	public void initDto() {
		setDto(new ModuloConfText());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		getDto().setIdModulo(new Modulo());
		getDto().setIdFuncionalidade(new ModuloFuncionalidade());
		getDto().setIdConfCategoria(new ModuloConfCategoria());
	}
 
    /**
     * A funcionalidade placeholder whose id is still null becomes null, so no empty relation is
     * sent to the facade.
     */
    public void paramDto() {
    	if(getDto().getIdFuncionalidade()!=null&&getDto().getIdFuncionalidade().getId()==null) getDto().setIdFuncionalidade(null);
    	if(getDto().getIdConfCategoria()!=null&&getDto().getIdConfCategoria().getId()==null) getDto().setIdConfCategoria(null);
    }
    
    /**
     * Marks each loaded id as checked; an empty list leaves the select-all flag unchanged because
     * it is set inside the loop.
     */
    public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ModuloConfText s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ModuloConfText s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	/**
	 * Takes the first selected id only and does nothing when the selection is empty.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}		
	}

	/**
	 * Scans the loaded list for the id; no match keeps the current dto.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < list.size(); i++) {
			ModuloConfText v = list.get(i);
			if (v.getId().longValue() == id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
    /**
     * Checks entity, module id and variable for a clash before creating; idModulo must be
     * non-null.
     */
    public boolean checkDuplicacaoCadastro()throws Exception{
    	boolean existe = false;
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) existe =localBeans.existCreate(getEntity(), getDto().getIdModulo().getId(), getDto().getVariavel());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe =remoteBeans.existCreate(getEntity(), getDto().getIdModulo().getId(), getDto().getVariavel());	
	   	return existe;
    }
    
    /**
     * Also sends the dto's id alongside entity, module id and variable.
     */
    public boolean checkDuplicacaoEdit()throws Exception{
   	boolean existe = false;
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) existe =localBeans.existEdit(getEntity(),getDto().getId(), getDto().getIdModulo().getId(), getDto().getVariavel());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe =remoteBeans.existEdit(getEntity(), getDto().getId(), getDto().getIdModulo().getId(), getDto().getVariavel());	
	   	return existe;
    }    
  

	/**
	 * Null relations are cleaned before create; the null outcome keeps the same view.
	 */
	public String salvar()throws Exception {
		paramDto();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.create(getDto());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.create(getDto());				
		return null;
	}	
    
	public String editar()throws Exception {
		paramDto();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.edit(getDto());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.edit(getDto());		
		return null;
	}


	public String edit(Long modulo,String funcionalidade,String categoria,Map conf) throws Exception {
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.edit(getEntity(), modulo, funcionalidade, categoria, conf);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.edit(getEntity(), modulo, funcionalidade, categoria, conf);
		return null;		
	}
	
	/**
	 * Creates from the supplied conf map and the module, funcionalidade and categoria arguments,
	 * not from the dto.
	 */
	public String create(Long modulo,String funcionalidade,String categoria,Map conf) throws Exception {
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.create(getEntity(), modulo, funcionalidade, categoria, conf);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.create(getEntity(), modulo, funcionalidade, categoria, conf);
		return null;		
	}


	public String apagar()throws Exception {	
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.remove(getDto());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.remove(getDto());	
		return null;
	}

	/**
	 * Removes every id currently checked in the inherited map.
	 */
	public String apagarVarios()throws Exception {
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.removeAll(getIdItemCheckBoxSelected());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.removeAll(getIdItemCheckBoxSelected());	
		return null;		
	}

	/**
	 * Null when no facade type matched.
	 */
	public Map<String,String> find(Long modulo,String funcionalidade,String categoria)throws Exception {
		Map<String,String> mconf = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) mconf = localBeans.find(getEntity(), modulo, funcionalidade, categoria);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) mconf = remoteBeans.find(getEntity(), modulo, funcionalidade, categoria);
					
		return mconf;
	}
	
	public ModuloConfText get(Long modulo,String variavel)throws Exception {
		ModuloConfText r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) r = localBeans.get(getEntity(), modulo, variavel);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r = remoteBeans.get(getEntity(), modulo, variavel);
		
		return r;
	}
	
	/**
	 * Variable-only lookup within the session entity.
	 */
	public String get(String variavel)throws Exception {
		String r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) r = localBeans.get(getEntity(), variavel);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r = remoteBeans.get(getEntity(), variavel);
		
		return r;
	}

	public boolean exist(String variavel)throws Exception {
		boolean r = false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) r = localBeans.exist(getEntity(), variavel);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r = remoteBeans.exist(getEntity(), variavel);
		
		return r;
	}

	/**
	 * Order matters: initItem runs after the list is loaded.
	 */
	public void initDados()throws Exception{
		initList();
		initItem();
	}
	
	public List<ModuloConfText> getList() {
		return list;
	}

	public void setList(List<ModuloConfText> list) {
		this.list = list;
	}

	public ModuloConfText getDto() {
		return dto;
	}

	public void setDto(ModuloConfText dto) {
		this.dto = dto;
	}
	
	@Override
	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Resolves the id from the request on first use if it was never set.
	 */
	public Long getEntity() {
		if(entity==null) entity = JSFEntity.getSessionId(getRequest());
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
}
