/*
 * JSF backing bean for UsuarioDocumento records. It looks up either a local or a remote EJB
 * facade, chosen by the session's default connection settings, and passes all CRUD, duplicate
 * checks and inscription queries to that facade. The no-arg constructor captures the request,
 * takes the entity id from the session, creates an empty dto and connects. Most data methods
 * reconnect when the factory is null and then branch on the factory type; when the type is neither
 * RMI_LOCAL nor RMI_REMOTE they do nothing and return false, 0 or null. The loaded list feeds
 * item, the checkbox helpers and setDto(Long), while inscricaoItem comes from its own filtered
 * query.
 */
package net.torrerex.usuario.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoFacadeRemote;
import net.torrerex.usuario.entity.UsuarioDocumento;

/**
 * The connection factory, the checkbox map, the select-all flag and the list count are not
 * declared here; they are reached through inherited getFabricaConexao, getItemCheckBox,
 * setCtrSelectAllCheckBox and setQlist.
 */
public class GDocumentoBean extends TorrerexJsfBeanChaveNumeroAdapter  {	

	
	/**
	 * Record that salvar, editar, apagar and the duplicate checks act on; initDto sets its entity
	 * to the session id.
	 */
	private UsuarioDocumento dto;
	/**
	 * Null until initList or setList runs; selectAllCheckBox, unselectAllCheckBox and setDto(Long)
	 * read the field directly, so they need it loaded first.
	 */
	private List<UsuarioDocumento> list;
	
	/**
	 * getConexao assigns at most one of these two, matching the factory type, and the other stays
	 * null.
	 */
	private UsuarioDocumentoFacadeRemote remoteBeans;
	private UsuarioDocumentoFacadeLocal localBeans;
				
	/**
	 * Built on first read by getItem; inscricaoItem is built the same way by getInscricaoItem.
	 */
	private SelectItem[] item;
	private SelectItem[] inscricaoItem;
	
	private HttpServletRequest request;    
	
	/**
	 * Session-derived id passed to every per-entity facade query and to the duplicate checks.
	 */
	private Long entity;	
	
	                    
	
	public GDocumentoBean() throws Exception{               
		// The request must be set first, because JSFEntity.getSessionId, initDto and getConexao
		// all read it.
		setRequest(HttpRequest.getRequest());
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        getConexao();
    }    
	
	/**Este construtor nao inicia automatico a conexao.
	 * So vai gerar a conexao caso a opcao nivel seja 1
	 * */
    public GDocumentoBean(int nivel) throws Exception{     
    	// For any other nivel, request, entity and dto stay null, so the caller must set the
    	// request before calling initDto or getConexao.
    	if(nivel==1){	
    		setRequest(HttpRequest.getRequest());
	        setEntity(JSFEntity.getSessionId(getRequest()));
	        initDto();
	        getConexao();    			
    	}    	
    }
    
    public void getConexao() throws Exception{     
    	// A missing session attribute or missing default connection leaves the new factory at its
    	// own defaults.
    	Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO"); 
    	setFabricaConexao(new FabricaConexao());
	    if(sessao!=null && sessao.getConexaoPadrao()!=null){
	    	// A conexao value of 0 means no override; for example, 0 keeps the factory's default
	    	// type, while any non-zero value replaces it.
	    	if(sessao.getConexaoPadrao().getConexao()!=0){
	    		getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());	
	    	}
	    	if(sessao.getConexaoPadrao().getConf()!=null){
	    		getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
	    	}
	    }	    	    	    	
	    // The factory's own getConexao runs before the type test and the JNDI lookup, and its
	    // return value is not used.
	    getFabricaConexao().getConexao();
	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	    	// The lookup combines the inherited server version and EAR name with the module
	    	// "torrerex-usuario-ejb/" and the bean name; the interface name passed matches the
	    	// cast.
	    	localBeans=(UsuarioDocumentoFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-usuario-ejb/","UsuarioDocumentoFacade","net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoFacadeLocal");			    	
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){ 		    	
	 	    	remoteBeans=(UsuarioDocumentoFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-usuario-ejb/","UsuarioDocumentoFacade","net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoFacadeRemote");	    		    	
	    }
    }
    
    public void configGenerateIdManually(boolean config){
    	// There is no null-factory check here, so getConexao must have run and fecharConexao must
    	// not have been called since.
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){    	
    		localBeans.setGenerateIdManually(config);    		
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){     	
	    	remoteBeans.setGenerateIdManually(config);
	    }        		
    }
    
    public void fecharConexao(){
    	// After this, methods that test for a null factory reconnect on their next call, but
    	// initList, initItem and configGenerateIdManually do not.
    	setFabricaConexao(null);
    	localBeans=null;
    	remoteBeans=null;
    }

	public void initList() throws Exception{
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
		   setList(localBeans.findAll());
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){		
			setList(remoteBeans.findAll());
	    }	    
		// The count is updated only for a non-null result, so an unknown type leaves the previous
		// qlist in place.
		if(getList()!=null) setQlist(getList().size());		
    }
	
	public void initItem() throws Exception {				
		// The list is loaded only once; the second test covers an unknown type or a null facade
		// result and leaves item unchanged.
		if (getList()==null) initList();
		if (getList()==null) return;
		SelectItem[] item = new SelectItem[getList().size()];  
		for (int i = 0; i < getList().size(); i++) {   			
			UsuarioDocumento v =getList().get(i);
			// The value is the id and the label is the name; for example, records with ids 3 and 7
			// give two items in list order.
			item[i] = new SelectItem(v.getId(),v.getNome());  
		} 
		setItem(item);		
    }	
	
	public void initInscricaoItem() throws Exception {	
		SelectItem[] item = null;
		List<UsuarioDocumento> liscricao=null;
		// Counting first skips the list query when there are no matches; the same pair (inscricao
		// true, seqAutoSis false) is passed to findByInscricao, so both use one filter.
		int contInscriao=countInscricao(true, false);
		if(contInscriao>0){		
	    	liscricao=findByInscricao(true,false);				
			item = new SelectItem[liscricao.size()];  
	    	for (int i = 0; i <liscricao.size(); i++) {   			
	    		UsuarioDocumento v =liscricao.get(i);
	    		item[i] = new SelectItem(v.getId(),v.getAbrev());  
	    	}  
		}else{
			// An empty array instead of null stops getInscricaoItem from running this again on
			// each read.
			item = new SelectItem[0];
		}	    
		setInscricaoItem(item);
	}	
	
	public void initDto(){			
			setDto(new UsuarioDocumento());
			// Reads the request, so setRequest must come first.
			getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}  
	
	public void selectAllCheckBox(){
		// Marks each listed id; the flag is set inside the loop, so an empty list leaves it
		// unchanged.
		for(int i=0;i<list.size();i++){			
			UsuarioDocumento s =list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	public void unselectAllCheckBox(){
		for(int i=0;i<list.size();i++){			
			UsuarioDocumento s =list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
	}
	
	public void setDtoByItemCheckBoxSelected(){
		// Only the first selected id is used. With none selected the dto is
		// kept.
		List list=getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty()){
			// The selected ids come back as a raw list, so the first one is turned into a Long via
			// its string form before the lookup.
			setDto(new Long(list.get(0).toString()));
		}		
	}
	
	public void setDto(Long id){
		// Linear search comparing long values, stopping at the first match; a missing id leaves
		// dto unchanged, and id must be non-null.
		for(int i=0;i<list.size();i++){
			UsuarioDocumento v =list.get(i);
			if(v.getId().longValue()==id.longValue()){
				setDto(v);
				break;
			}			
		}
	}

	//"------- Ferramentas para verificar se algum registro ja existe ---------";
	
	public boolean exist(Long id)throws Exception{
		// Reconnects lazily, so this works after fecharConexao; the same guard opens the methods
		// that follow.
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean existe=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			   existe=localBeans.exist(id);
		    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
		    	existe=remoteBeans.exist(id);
		}
		return existe;
	} 	
		
	public boolean checkDuplicacaoCadastroNome()throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean existe=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Create check: only the entity and the new name are sent, as no id exists yet.
			existe=localBeans.existCreateNome(getEntity(), getDto().getNome());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			existe=remoteBeans.existCreateNome(getEntity(), getDto().getNome());
		}
		return existe;
	} 
	
	public boolean checkDuplicacaoCadastroAbrev()throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean existe=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			existe=localBeans.existCreateAbrev(getEntity(), getDto().getAbrev());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			existe=remoteBeans.existCreateAbrev(getEntity(), getDto().getAbrev());
		}
		return existe;
	} 
	
	public boolean checkDuplicacaoEditNome()throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean existe=false;		
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Edit check: the dto id is sent with the name, unlike the create variant.
			existe=localBeans.existEditNome(getEntity(), getDto().getId(), getDto().getNome());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			existe=remoteBeans.existEditNome(getEntity(), getDto().getId(), getDto().getNome());
		}
		return existe;
	} 
	
	public boolean checkDuplicacaoEditAbrev()throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean existe=false;		
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			existe=localBeans.existEditAbrev(getEntity(), getDto().getId(), getDto().getAbrev());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			existe=remoteBeans.existEditAbrev(getEntity(), getDto().getId(), getDto().getAbrev());
		}
		return existe;
	} 
	
	//"------- CRUD ---------"
	
	public String salvar() throws Exception{    
		if(getFabricaConexao()==null){
			getConexao();
		}
		// Returns null, which in JSF redisplays the current view; editar, apagar and apagarVarios
		// return null the same way.
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans.create(getDto());
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans.create(getDto());
	    }
		
        return null;
    }   
	
	public String salvar(List<UsuarioDocumento> list)throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		// Each element costs one exist round trip and is created only when exist returns false, so
		// records already stored are skipped and not overwritten.
		for(int i=0;i<list.size();i++){
			UsuarioDocumento o=list.get(i);    		
			if(!exist(o.getId())){
				if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
					localBeans.create(o);
				}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){    					
					remoteBeans.create(o);
			    }    	         		
			}
		}
		return null;
	}
			            
    public String editar() throws Exception {    
    	if(getFabricaConexao()==null){
    		getConexao();
		}
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		// Sends the whole current dto, so setDto or setDto(Long) must have chosen the record
    		// first.
    		localBeans.edit(getDto());
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){    		
			remoteBeans.edit(getDto());
	    }                            
    	return null;
    }
    
    public String apagar()throws Exception{
    	if(getFabricaConexao()==null){    		
    		getConexao();
		}
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		// Removes the current dto, whichever record was last set.
    		localBeans.remove(getDto());
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){    		
			remoteBeans.remove(getDto());
	    }    	
    	return null;
    }
    
    public String apagarVarios()throws Exception{
    	if(getFabricaConexao()==null){    		
    		getConexao();
		}
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		// Passes the ids of all checked boxes to the facade's remove overload in a single
    		// call.
    		localBeans.remove(getIdItemCheckBoxSelected());
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){    		
			remoteBeans.remove(getIdItemCheckBoxSelected());
	    }    	
    	return null;
    }
    
	//"------- Querys ---------"
	
	public UsuarioDocumento find(Long id)throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		UsuarioDocumento r=null;
		// Returns null for an unknown type, the same as when nothing is found.
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r=localBeans.find(id);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.find(id);
		}
		return r;
	}
    
	public List<UsuarioDocumento> findByInscricao(boolean inscricao) throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		List<UsuarioDocumento> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Filters only by entity and the inscricao flag; the overload below also filters by
			// seqAutoSis.
			r=localBeans.findByInscricao(getEntity(),inscricao);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.findByInscricao(getEntity(),inscricao);
		}
		return r;
	}

	public List<UsuarioDocumento> findByInscricao(boolean inscricao,boolean seqAutoSis) throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		List<UsuarioDocumento> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r=localBeans.findByInscricao(getEntity(),inscricao,seqAutoSis);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.findByInscricao(getEntity(),inscricao,seqAutoSis);
		}
		return r;
	}
	
	public List<UsuarioDocumento> findByInscricaoManual() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		List<UsuarioDocumento> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Like the queries around it, this is scoped to the session entity.
			r=localBeans.findByInscricaoManual(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.findByInscricaoManual(getEntity());
		}
		return r;
	}
	
	
	public boolean inscricaoSequenciaAutomaticaPadrao() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Returns false for an unknown type, the same as a negative answer.
			r=localBeans.inscricaoSequenciaAutomaticaPadrao(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.inscricaoSequenciaAutomaticaPadrao(getEntity());
		}
		return r;
	}
	
	public boolean existInscricaoAutomatica() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r=localBeans.existInscricaoAutomatica(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.existInscricaoAutomatica(getEntity());
		}
		return r;
	}
	
	public boolean existEditInscricaoAutomatica(Long id) throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Takes a record id instead of the session entity.
			r=localBeans.existEditInscricaoAutomatica(id);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.existEditInscricaoAutomatica(id);
		}
		return r;
	}
			
	public boolean existInscricao() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// The result comes from the facade for the session entity, or false for an unknown
			// type.
			r=localBeans.existInscricao(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.existInscricao(getEntity());
		}
		return r;
	}
	
    public int countInscricao()throws Exception{   
    	if(getFabricaConexao()==null){
    		getConexao();
		}
    	int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Per-entity count without the flag filters; the overload below adds them.
			r=localBeans.countInscricao(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.countInscricao(getEntity());
		}
        return r;
    }  
    
    public int countInscricao(boolean inscricao,boolean seqAutoSis)throws Exception{   
    	if(getFabricaConexao()==null){
    		getConexao();
		}
    	int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Same filter arguments as findByInscricao(boolean, boolean), which initInscricaoItem
			// relies on.
			r=localBeans.countInscricao(getEntity(),inscricao,seqAutoSis);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.countInscricao(getEntity(),inscricao,seqAutoSis);
		}
        return r;
    }  
    
    public int countInscricaoAutomatica() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Returns 0 for an unknown type.
			r=localBeans.countInscricaoAutomatica(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.countInscricaoAutomatica(getEntity());
		}
		return r;
	}
	
	public Long getIdInscricaoSequenciaAutomaticaPadrao() throws Exception{
		if(getFabricaConexao()==null){
			getConexao();
		}
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Null here means either no default or an unknown type.
			r=localBeans.getIdInscricaoSequenciaAutomaticaPadrao(getEntity());
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r=remoteBeans.getIdInscricaoSequenciaAutomaticaPadrao(getEntity());
		}
		return r;
	}
    
    //"------- Metodos em comum para todos os DTOS de mesma entidade ---------"
    	
    public void initDados() throws Exception{		
		// initList always reloads, so initItem then sees a non-null list and rebuilds item from
		// the fresh data.
		initList();
		initItem();			
	}
   
    /**
	 * @return the list
	 */
	public List<UsuarioDocumento> getList() {
		return list;
	}
	
	/**
	 * @param list the list to set
	 */
	public void setList(List<UsuarioDocumento> list) {
		this.list = list;
	}
	
	/**
	 * @return the dto
	 */
	public UsuarioDocumento getDto() {
		return dto;
	}
	
	/**
	 * @param dto the dto to set
	 */
	public void setDto(UsuarioDocumento dto) {
		this.dto = dto;
	}	
	
	
	public SelectItem[] getInscricaoItem() {   
		if(inscricaoItem==null){
			// Exceptions are swallowed, so this may return null, and the next read tries again.
			try{
				initInscricaoItem();
			}catch(Exception e){}  
		}
		return inscricaoItem;
	}

	public void setInscricaoItem(SelectItem[] inscricaoItem) {
		this.inscricaoItem = inscricaoItem;
	}
	
	public SelectItem[] getItem() {
		if(item==null){
			// Same lazy pattern; when initItem fails or finds no list, null is returned and the
			// next read retries.
			try{
				initItem();
			}catch(Exception e){}
		}
		return item;
	}

	public void setItem(SelectItem[] item) {
		this.item = item;
	}	
			
	
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
		
	
    
}
