/*
 * Backs a JSF page that lists, pages, selects and removes scheduled process (cron) records through
 * a process-cron EJB facade, using the local or the remote interface depending on the connection
 * type stored in the user's session. The constructor captures the current request, builds empty
 * record and search objects, opens the connection and detects the master entity. pesquisar is the
 * main action: it clears check marks, computes the page window, applies the operation name filter,
 * then counts and fetches the page into list. Check-box state lives in a map keyed by record id,
 * which the selection helpers read to pick the current record or the ids to remove. Three
 * display-only converters render operation types, progress and key names.
 */
package net.torrerex.educ.gmoodle.jsf.process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessCronFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessCron;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf KeepAlive annotation keeps this bean between ajax requests of the same view, so
 * list, pagination and check-box state survive until the next search.
 */
@KeepAlive
public class ProcessCronBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Record currently selected; setDto(Long) picks it from the current page in list.
	 */
	private SistemaProcessCron dto; 
	/**
	 * Search parameters; module, page window and name filter are written into it before each count
	 * and search.
	 */
	private SistemaProcessCronDTOP dtop; 	
	/**
	 * Current page of results. selectAllCheckBox, setDto(Long) and getIdByList index it without a
	 * null check, so pesquisar must have run first.
	 */
	private List<SistemaProcessCron> list;
	/**
	 * Only one of the two facade fields is assigned by getConexao, matching the factory type;
	 * fecharConexao clears both.
	 */
	private SistemaProcessCronFacadeRemote remoteBeans;
	private SistemaProcessCronFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private HttpServletRequest request;
	/**
	 * When true, refreshRequest keeps the stored request instead of taking the current one.
	 */
	private boolean execFromJsp = false;
	private boolean ctrSelectAllCheckBox;
	/**
	 * Maps record id to its check-box state; entries stay until unselectAllCheckBox marks them
	 * false or limparItemIdCheckBox replaces the map.
	 */
	private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();	
	/**
	 * Not read by its getter, which recounts the selected ids on each call.
	 */
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	/**
	 * Portal id to portal name, filled by initMportal.
	 */
	private Map<Long,String> mportal;
	
	//opcao de relatorios
	private SelectItem[] itemOperationType;
	private String operation;
	
	private SelectItem[] itemOperation;
	
	private Collection itemProcess;
	
	/**
	 * Stays null until updateItemProcess fills it.
	 */
	private SelectItem[] itemProcessPerOperation;
	
	private Converter convertOperationType;
	private Converter convertProcessCron;
	private Converter convertKeyName;
	
	
	private boolean masterEntity;//configuracao master SaaS ou Integrada
	
	
	/**
	 * The request is set first because initDtop, getConexao and initEntity all read it; the
	 * connection is opened here so the facade methods find it ready.
	 */
	public ProcessCronBean()throws Exception{
		setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
		initEntity();
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		setModulo(ApplicationBean.modulo);
	}
	
	/**
	 * Level 1 repeats the default setup except initEntity, so masterEntity stays false; other
	 * levels leave the request, dto, dtop and connection unset, and the facade methods then open
	 * the connection lazily.
	 */
	public ProcessCronBean(int nivel)throws Exception{
		if(nivel==1) {
			setRequest(HttpRequest.getRequest());
			initDto();
			initDtop();
			getConexao();
			getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			setModulo(ApplicationBean.modulo);
		}
		//outros niveis nao carregam request nem conexao
	}
	
	
	
	/**
	 * Builds a fresh factory, takes its type and properties from the session's default connection
	 * when present, opens it and looks up the facade interface for that type. With any other type
	 * both facade fields stay null and the facade wrappers return 0 or null.
	 */
	public void getConexao() throws Exception{
		refreshRequest();
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null){
			// Zero means no type was chosen, so the factory keeps its own default type.
			if(sessao.getConexaoPadrao().getConexao()!=0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao()); //tipo de conexao definida
			}
			if(sessao.getConexaoPadrao().getConf()!=null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		getFabricaConexao().getConexao();
		// Both lookups name the same facade and differ only in the interface class requested.
		if( getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans = (SistemaProcessCronFacadeLocal)getFabricaConexao().lookupJndi(
					getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/"	,"SistemaProcessCronFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal"
			);			
		}else if( getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans = (SistemaProcessCronFacadeRemote)getFabricaConexao().lookupJndi(
					getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/"	,"SistemaProcessCronFacade","net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessCronFacadeRemote"
			);				
		}
	}
	
	/**
	 * After this call every facade wrapper reconnects on its next use, because each checks for a
	 * null factory.
	 */
	public void fecharConexao(){
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;	
	}

	public void initList() throws Exception{
		pesquisar();
	}
	
	/**
	 * A failure is printed and the previously stored request is kept.
	 */
	public void refreshRequest(){
		if(!isExecFromJsp()) {
			try {
							setRequest(HttpRequest.getRequest());							
						} catch (Exception e) {
							e.printStackTrace();
						}	
		}
	}
	
	public void initDto(){
		setDto(new SistemaProcessCron());
	}
	
	public void initDtop(){
		refreshRequest();
		setDtop(new SistemaProcessCronDTOP());
		// Every search object created here carries the application module from ApplicationBean.
		getDtop().setModule(ApplicationBean.modulo);
	}
	
	
	
	/**
	 * verifica qual entidade esta sendo usado a entidade
	 * para identificar qual configuracao esta sendo utilizada (master [saas] ou integrada)
	 */
	public void initEntity(){
		Long entity = JSFEntity.getSessionId(getRequest());
		// Compares primitive values so that two distinct Long objects with equal value match; a
		// null id counts as integrated.
		if(entity!=null && entity.longValue()==CONSTANTES.ENTIDADE_PADRAO.longValue()){
			setMasterEntity(true);//configuracao saas
		}else{
			setMasterEntity(false);//configuracao integrada
		}		
	}
	
	
	
	/**
	 * getXY(list.size()) sets the visible window, and the loop runs from X to Y inclusive, so only
	 * rows on the visible page are checked and Y must be a valid index. The flag is set inside the
	 * loop, so an empty window leaves it unchanged.
	 */
	public void selectAllCheckBox(){
		getPaginacao().getXY(list.size());
		for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
			SistemaProcessCron s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}  
	
	
	/**
	 * Marks ids false rather than removing them, so the map keeps every id it has seen; ids from
	 * other pages are not touched.
	 */
	public void unselectAllCheckBox(){				
		if(this.list!=null)
		 for(int i=0;i<list.size();i++){
			SistemaProcessCron s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
		 }
		setCtrSelectAllCheckBox(false);
	} 
	
	
	/**
	 * Takes the first selected id in HashMap iteration order, which is unspecified, so with
	 * several check marks the chosen record is not predictable.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if(list!=null && list.size()>0) {
			setDto(new Long(list.get(0).toString()));
		}
	}	
	

	
	
	/**
	 * Linear search over the current page; when no record matches, dto keeps its previous value.
	 * id must not be null.
	 */
	public void setDto(Long id){
		for(int i=0;i<this.list.size();i++){
			SistemaProcessCron v = this.list.get(i);
			if(v.getId().longValue()==id.longValue() ){
				this.setDto(v);
				break;
			}								
		}
	}	
	
	
	
	/**
	 * Replaces the map instead of clearing it, dropping every id including false entries.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap<Long, Boolean>();
	}

	
	/**
	 * Collects keys whose value is true; values are unboxed, so a null value in the map would
	 * throw. Example: {5=true, 7=false, 9=true} yields 5 and 9 in map order.
	 */
	public List getIdItemCheckBoxSelected(){
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
    	while (it.hasNext()) {
	   	        	
           Map.Entry pairs = (Map.Entry)it.next();
           boolean selected = (Boolean)pairs.getValue();
           if(selected) {
        	   l.add(pairs.getKey());
           }
        }	
    	return l;
    }		
	
	/**
	 * Same scan as getIdItemCheckBoxSelected, but stores the result in ids for a later
	 * remove(List).
	 */
	public void setIdsByItemCheckBoxSelected(){
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
    	while (it.hasNext()) {
	   	        	
           Map.Entry pairs = (Map.Entry)it.next();
           boolean selected = (Boolean)pairs.getValue();
           if(selected) {
        	   l.add(pairs.getKey());
           }
        }	
    	setIds(l);
    }		
	
	
	
	
	/**
	 * Returns the facade's result, or 0 when the factory type is neither local nor remote.
	 */
	public int remove(Long id) throws Exception{
		if(getFabricaConexao()==null)getConexao();
		int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.remove(id);

		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.remove(id);

		}
		return r;
		
	}
	
	/**
	 * Removes all given ids in one facade call; returns 0 for an unmatched factory type.
	 */
	public int remove(List ids) throws Exception{
		if(getFabricaConexao()==null)getConexao();
		int r=0;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.remove(ids);

		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.remove(ids);

		}
		return r;
	}
	
	/**
	 * Returns null when the factory type is neither local nor remote.
	 */
	public Long searchCount(SistemaProcessCronDTOP pesq)throws Exception{	
		if(getFabricaConexao()==null)getConexao();
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCount(pesq);

		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCount(pesq);

		}
    	return r;
	}	
    
    /**
     * Fetches the page described by pesq's window and filters; null for an unmatched factory type.
     */
    public  List<SistemaProcessCron> search(SistemaProcessCronDTOP pesq)throws Exception{	
		if(getFabricaConexao()==null)getConexao();
		List<SistemaProcessCron> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq);

		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);

		}
    	return r;
	}	
    
    /**
     * Ignores dtop and its page window, returning every record the facade gives.
     */
    public  List<SistemaProcessCron> findAll()throws Exception{	
		if(getFabricaConexao()==null)getConexao();
		List<SistemaProcessCron> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.findAll();

		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findAll();

		}
    	return r;
	}	

	/**
	 * Search order matters: check marks are cleared first so no stale selection survives a new
	 * result, the page window and the operation's name filter are pushed into dtop before
	 * counting, and the total count then sizes the pagination before the page itself is fetched.
	 */
	public String pesquisar()throws Exception{
		refreshRequest();
		unselectAllCheckBox();
		if(getFabricaConexao()==null)getConexao();
		// The database window must be recomputed before its X and Y are copied into dtop.
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		updateDtopOperation();
		// The total count feeds initDb before the page is fetched; a null action result keeps the
		// user on the same view.
		getPaginacao().initDb(searchCount(getDtop()));
		setList(search(getDtop()));
		return null;
	}
	
	
	/**
	 * With no operation value, null is passed, which the existing note marks as all processes.
	 */
	public void updateItemProcess() {
		if(Param.temValor(getOperation())) {
			itemProcessPerOperation = ProcessUtil.getItemKeyCron(getOperation());
		}else {
			itemProcessPerOperation = ProcessUtil.getItemKeyCron(null);//todas
		}		
	}
	
	/**
	 * Redirects to the process index page under the application URL built from the current
	 * request.
	 */
	public void link() throws Exception{	
		HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/process/index.jsf");
	}
	

	  /**
	   * Runs the search first, then initItem.
	   */
	  public void initDados() throws Exception{
		  initList();
		  initItem();
	  }	
	  
	  //filtra os processos pelo prefixo do nome conforme a operacao selecionada
	  public void updateDtopOperation() {
		// An operation that matches none of the known values leaves nameLike as it was, so an
		// earlier filter stays in effect; an empty one clears it. Example: "import_edited" sets
		// the prefix gmoodle_cron_mdl_import_update_level.
		if(getDtop()!=null) {  
		   if(!Param.temValor(getOperation())) {
			 getDtop().setNameLike(null);
		   }else if(getOperation().equals("import_new")) {
			 getDtop().setNameLike("gmoodle_cron_mdl_import_level");
		   }else if(getOperation().equals("import_edited")) {
			 getDtop().setNameLike("gmoodle_cron_mdl_import_update_level");
		   }else if(getOperation().equals("import_updated_all")) {
			 getDtop().setNameLike("gmoodle_cron_mdl_import_update_all_level");	
		   }else if(getOperation().equals("data_consolidate")) {
			 getDtop().setNameLike("gmoodle_cron_consolidate_");
		   }
		}		
	  }
	
	  
	  
	    /**
	     * The map is reset first, so on an empty portal list or an exception the page sees an
	     * empty map; exceptions are only printed.
	     */
	    public void initMportal(){
	    	setMportal(new HashMap<Long,String>());
	    	try {
	    	 PortalBean portalBean = GestorRequest.getPortal();
	    	 if(portalBean.getList()==null || portalBean.getList().size()<=0) {
	    		 return;
	    	 }
	    	 for(int i=0; i<portalBean.getList().size();i++){
	 			GmoodlePortal p = portalBean.getList().get(i);
	 			getMportal().put(p.getId(), p.getNome());
	 		 }
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	} 
	    }
	    
	/**
	 * Ids of the current page in list order.
	 */
	public List<Long> getIdByList(){
		List<Long> l = new ArrayList<Long>();
		for(int i=0;i<list.size();i++){
			SistemaProcessCron o = list.get(i);
			l.add(o.getId());
		}
		return l;
	}	
	
	
	
	/**
	 * Display only: getAsObject returns null, so it cannot convert input. Values other than the
	 * two known operation types render as null.
	 */
	public Converter getConvertOperationType() {
		return new Converter() {
			 @Override
		        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				 String v = (String)o;
				 if(v==null) {return null;}
				 if(v.equals("automatic_internal_cron")) {
					 return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","automatico");
				 }else if(v.equals("manual_aplic")) {
					 return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","manual");
				 }
				 return null;
		        }
		 
		 		@Override
		        public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
		            return null;
	            }
			 
		};
		
	}
	
	
	/**
	 * Shows progress as a percentage of records processed out of records that should be processed,
	 * as computed by Format.percentXofY.
	 */
	public Converter getConvertProcessCron() {
		return new Converter() {
			 @Override
		        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				 SistemaProcessCron v = (SistemaProcessCron)o;
				 if(v==null) {return null;}
				 return Format.percentXofY(v.getDataShouldProcess(), v.getDataProcess());
			 }
		 
		 		@Override
		        public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
		            return null;
	            }
			 
		};
		
	}	
	
	
	
	/**
	 * Display only; the shown text comes from ProcessUtil.getKeyName.
	 */
	public Converter getConvertKeyName() {
		return new Converter() {
			 @Override
		        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
				 String v = (String)o;
				 if(v==null) {return null;}
				 return ProcessUtil.getKeyName(v);
			        }
			 
			 		@Override
			        public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
			            return null;
		            }
				 
		};
		
	}
	
	

	/**
	 * @return the dto
	 */
	public SistemaProcessCron getDto() {
		return dto;
	}

	/**
	 * @param dto the dto to set
	 */
	public void setDto(SistemaProcessCron dto) {
		this.dto = dto;
	}
	
	/**
	 * @return the dtop
	 */
	public SistemaProcessCronDTOP getDtop() {
		return dtop;
	}	

	/**
	 * @param dtop the dtop to set
	 */
	public void setDtop(SistemaProcessCronDTOP dtop) {
		this.dtop = dtop;
	}
	
	/**
	 * @return the list
	 */
	public List<SistemaProcessCron> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<SistemaProcessCron> list) {
		this.list = list;
	}

	/**
	 * @return the autorizacao
	 */
	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	/**
	 * @param autorizacao the autorizacao to set
	 */
	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	/**
	 * @return the modulo
	 */
	public long getModulo() {
		return modulo;
	}

	/**
	 * @param modulo the modulo to set
	 */
	public void setModulo(long modulo) {
		this.modulo = modulo;
	}
	
	

	/**
	 * @return the mensagem
	 */
	public Menssages getMensagem() {
		return mensagem;
	}

	/**
	 * @param mensagem the mensagem to set
	 */
	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Built lazily with row and page sizes from the session, or with defaults when there is no
	 * session or an exception occurs; with no request and no existing instance it returns null.
	 */
	public Paginacao getPaginacao() {
		try {
		  if(paginacao==null && getRequest()!=null) {
			Sessao sessao =  (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			if(sessao!=null) {
			paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
		    }else {
			paginacao = new Paginacao();
		   }
		 }
	    }catch(Exception e) {
		   paginacao = new Paginacao();
	    }
	    return paginacao;
    }	

	/**
	 * @param paginacao the paginacao to set
	 */
	public void setPaginacao(Paginacao paginacao) {
		this.paginacao = paginacao;
	}

	public boolean isPesquisarInstancia() {
		return pesquisarInstancia;
	}

	public void setPesquisarInstancia(boolean pesquisarInstancia) {
		this.pesquisarInstancia = pesquisarInstancia;
	}

	public boolean isCtrSelectAllCheckBox() {
		return ctrSelectAllCheckBox;
	}

	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}

	public Map<Long, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
		this.itemCheckBox = itemCheckBox;
	}

	public int getCountItemCheckBoxSelected() {
		 return getIdItemCheckBoxSelected().size();
	}

	public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
		this.countItemCheckBoxSelected = countItemCheckBoxSelected;
	}
	

	
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public int getQlist() {
		return qlist;
	}

	public void setQlist(int qlist) {
		this.qlist = qlist;
	}

	public int getQlistAux() {
		return qlistAux;
	}

	public void setQlistAux(int qlistAux) {
		this.qlistAux = qlistAux;
	}	
	

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}



	public boolean isExecFromJsp() {
		return execFromJsp;
	}

	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}



	public Map<Long, String> getMportal() {
		return mportal;
	}

	public void setMportal(Map<Long, String> mportal) {
		this.mportal = mportal;
	}

	
	/**
	 * Cached on first use, so the options are computed once per bean.
	 */
	public SelectItem[] getItemOperationType() {
		if(itemOperationType==null) {
			itemOperationType = ProcessUtil.getItemOperationType();
		}
		return itemOperationType;
	}

	public void setItemOperationType(SelectItem[] itemOperationType) {
		this.itemOperationType = itemOperationType;
	}
	
	
	
	/**
	 * Cached on first use like the operation types.
	 */
	public SelectItem[] getItemOperation() {
		if(itemOperation==null) {
			itemOperation = ProcessUtil.getItemOperation();
		}
		return itemOperation;
	}

	public void setItemOperation(SelectItem[] itemOperation) {
		this.itemOperation = itemOperation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public boolean isMasterEntity() {
		return masterEntity;
	}

	public void setMasterEntity(boolean masterEntity) {
		this.masterEntity = masterEntity;
	}
	
	

	/**
	 * Cached on first use; unlike itemProcessPerOperation it is not filtered by operation.
	 */
	public Collection getItemProcess() {
		if(itemProcess==null) {
		  itemProcess = ProcessUtil.getItemKeyCron();
		}
		return itemProcess;
	}

	public void setItemProcess(Collection itemProcess) {
		this.itemProcess = itemProcess;
	}
	
	
	

	public SelectItem[] getItemProcessPerOperation() {
		return itemProcessPerOperation;
	}

	public void setItemProcessPerOperation(SelectItem[] itemProcessPerOperation) {
		this.itemProcessPerOperation = itemProcessPerOperation;
	}
		
}
