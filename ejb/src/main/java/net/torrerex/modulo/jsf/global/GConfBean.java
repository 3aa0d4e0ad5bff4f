/*
 * Serves a JSF screen, and callers that hold a servlet request, for ModuloConf configuration
 * records, and forwards each read and write to a ModuloConf facade EJB found through JNDI.
 * getConexao reads the connection settings kept in the HTTP session, fills either a local or a
 * remote facade reference, and every data method branches on the factory type to call the one that
 * was filled. The edited record (dto), the loaded list and the inherited checkbox map are shared
 * state: initList or initDados must run before the selection methods and setDto(Long), and
 * paramDto cleans the dto before it is saved or edited.
 */
package net.torrerex.modulo.jsf.global;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloConfFacadeRemote;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloConf;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GConfBean extends TorrerexJsfBeanChaveNumeroAdapter{

	private ModuloConf dto;
	private List<ModuloConf> list;
	private ModuloConfFacadeRemote remoteBeans;
	private ModuloConfFacadeLocal localBeans;
	private HttpServletRequest request;
	/**
	 * Session-derived id passed as the first argument of the lookup, existence and map-based
	 * facade calls; getEntity fills it lazily when it is null.
	 */
	private Long entity;
  
    /**
     * The request is stored first because the entity id, initDto and getConexao all read it; the
     * facade is looked up here, so data methods work right after construction.
     */
    public GConfBean()throws Exception {
		setRequest(HttpRequest.getRequest());
		setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}
    
    public GConfBean(HttpServletRequest request)throws Exception {
    	setRequest(request);
    	setEntity(JSFEntity.getSessionId(getRequest()));
		initDto();		
		getConexao();
	}	
    
    /**
     * Leaves request, dto and both facades null, so the caller must call setRequest and getConexao
     * (and initDto for form use) before any data method.
     */
    public GConfBean(boolean vazio)throws Exception {
 	}

    
	public void getConexao()throws Exception {
		// The session attribute may be missing; the freshly created factory then keeps its own
		// default type and properties.
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if (sessao!=null&&sessao.getConexaoPadrao()!=null) {
			// A connection code of 0 leaves the factory's default type in place, and null conf
			// leaves its default properties.
			if (sessao.getConexaoPadrao().getConexao()!=0) getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());	
				if (sessao.getConexaoPadrao().getConf()!=null)  getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());				
		}
		// Called only after the session's type and properties are applied, so the factory connects
		// with those settings.
		getFabricaConexao().getConexao();
		// 10 = local EJB, 11 = remote EJB
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans = (ModuloConfFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-modulo-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");		
		}
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans = (ModuloConfFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-modulo-ejb/", "ModuloConfFacade", ModuloConfFacadeRemote.class.getName());		
		}				
	}
	
	/**
	 * Drops the factory and both facade references; getConexao must run again before any data
	 * method.
	 */
	public void fecharConexao(){
		setFabricaConexao(null);
		localBeans=null;
		remoteBeans=null;
	}
	
	/**
	 * Replaces list with every record from the facade and stores its size via setQlist, e.g. 12
	 * rows gives a count of 12.
	 */
	public void initList()throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)  setList(localBeans.findAll());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) setList(remoteBeans.findAll());					
		setQlist(getList().size());	
	}	
	
	/**
	 * Empty related objects let nested id properties such as idModulo.id be read and set without
	 * null checks; paramDto later removes the ones left unselected.
	 */
	public void initDto() {
		setDto(new ModuloConf());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		getDto().setIdModulo(new Modulo());
		getDto().setIdFuncionalidade(new ModuloFuncionalidade());
		getDto().setIdConfCategoria(new ModuloConfCategoria());
	}
 
    /**
     * If the user picked no category, idConfCategoria.getId() is null and the placeholder is
     * replaced by null, so the record is stored without that relation; idModulo is never cleared.
     */
    public void paramDto() {
    	if(getDto().getIdFuncionalidade()!=null&&getDto().getIdFuncionalidade().getId()==null) getDto().setIdFuncionalidade(null);
    	if(getDto().getIdConfCategoria()!=null&&getDto().getIdConfCategoria().getId()==null) getDto().setIdConfCategoria(null);
    }
    
    /**
     * The all-selected flag is set inside the loop, so with an empty list it keeps its previous
     * value.
     */
    public void selectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ModuloConf s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			ModuloConf s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	/**
	 * Only the first selected id is used; with nothing selected the dto stays as it was, and the
	 * id is parsed from its string form, so a non-numeric value throws NumberFormatException.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}		
	}

	/**
	 * Linear search of the loaded list, which must already be set by initList; when no id matches,
	 * dto is left unchanged.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < list.size(); i++) {
			ModuloConf v = list.get(i);
			if (v.getId().longValue() == id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
    /**
     * Asks whether another record has the same entity, module id and variable; relies on idModulo
     * being non-null, which initDto guarantees.
     */
    public boolean checkDuplicacaoCadastro()throws Exception{
    	boolean existe = false;
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) existe =localBeans.existCreate(getEntity(), getDto().getIdModulo().getId(), getDto().getVariavel());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe =remoteBeans.existCreate(getEntity(), getDto().getIdModulo().getId(), getDto().getVariavel());	
	   	return existe;
    }
    
    /**
     * Same check as for creation but also sends the dto's own id.
     */
    public boolean checkDuplicacaoEdit()throws Exception{
   	boolean existe = false;
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) existe =localBeans.existEdit(getEntity(),getDto().getId(), getDto().getIdModulo().getId(), getDto().getVariavel());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) existe =remoteBeans.existEdit(getEntity(), getDto().getId(), getDto().getIdModulo().getId(), getDto().getVariavel());	
	   	return existe;
    }    
  

	/**
	 * paramDto must run before create so empty relations are sent as null; returning null keeps
	 * JSF on the current view.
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


	/**
	 * Works from the given conf map and the module, funcionalidade and categoria arguments instead
	 * of the dto.
	 */
	public String edit(Long modulo,String funcionalidade,String categoria,Map conf) throws Exception {
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.edit(getEntity(), modulo, funcionalidade, categoria, conf);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.edit(getEntity(), modulo, funcionalidade, categoria, conf);
		return null;		
	}
	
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
	 * Sends the ids selected in the inherited checkbox map.
	 */
	public String apagarVarios()throws Exception {
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) localBeans.removeAll(getIdItemCheckBoxSelected());
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) remoteBeans.removeAll(getIdItemCheckBoxSelected());	
		return null;		
	}

	/**
	 * Returns null when neither facade type matches.
	 */
	public Map<String,String> find(Long modulo,String funcionalidade,String categoria)throws Exception {
		Map<String,String> mconf = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) mconf = localBeans.find(getEntity(), modulo, funcionalidade, categoria);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) mconf = remoteBeans.find(getEntity(), modulo, funcionalidade, categoria);
					
		return mconf;
	}

	/**
	 * Filters the configuration values of one module by the start of the variable name.
	 */
	public Map<String,String> findByPrefix(Long modulo,String variavelPrefix)throws Exception {
		Map<String,String> mconf = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) mconf = localBeans.findByPrefix(getEntity(), modulo, variavelPrefix);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) mconf = remoteBeans.findByPrefix(getEntity(), modulo, variavelPrefix);
					
		return mconf;
	}
	
	public ModuloConf get(Long modulo,String variavel)throws Exception {
		ModuloConf r = null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL) r = localBeans.get(getEntity(), modulo, variavel);
		else
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE) r = remoteBeans.get(getEntity(), modulo, variavel);
		
		return r;
	}
	
	/**
	 * Looks up by variable alone, under the session entity and with no module.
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
	 * The list must be loaded before initItem runs.
	 */
	public void initDados()throws Exception{
		initList();
		initItem();
	}
	
	public List<ModuloConf> getList() {
		return list;
	}

	public void setList(List<ModuloConf> list) {
		this.list = list;
	}

	public ModuloConf getDto() {
		return dto;
	}

	public void setDto(ModuloConf dto) {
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
	 * Lazy fallback for instances built with the empty constructor or given a null entity; the
	 * request must already be set.
	 */
	public Long getEntity() {
		if(entity==null) entity = JSFEntity.getSessionId(getRequest());
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
}
