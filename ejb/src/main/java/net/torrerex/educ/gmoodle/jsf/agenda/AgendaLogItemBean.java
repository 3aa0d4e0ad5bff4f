/*
 * JSF backing bean for agenda log items: it resolves either a local or a remote EJB facade from
 * the session's connection settings and routes every create, edit, remove, search and count call
 * to whichever facade was found. The beans share state across calls: dto holds the current item,
 * dtop the search filter and database window, list the current result page, and itemCheckBox the
 * row selections keyed by item id. getConexao must run before any facade call, and each data
 * method runs it lazily when the connection factory is null. pesquisar fills list and the
 * execution counts; the write actions wrap the facade call and salvarLog in one user transaction,
 * then reload through initDados.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaLogItemBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Current item for the write actions; after each successful save, edit or delete it is
     * replaced by a fresh empty instance.
     */
    private GmoodleAgendaLogItem dto;
    /**
     * Search filter; initDtop stamps it with the session id, and pesquisar writes the database
     * paging bounds into it before each query.
     */
    private GmoodleAgendaLogItemDTOP dtop;
    /**
     * Current result page from search; setDto(Long) and both checkbox bulk methods index into it,
     * so they need pesquisar to have run first.
     */
    private List<GmoodleAgendaLogItem> list;

    /**
     * getConexao sets at most one of these two facades, depending on the connection type; the
     * other stays null.
     */
    private GmoodleAgendaLogItemFacadeRemote remoteBeans;
    private GmoodleAgendaLogItemFacadeLocal localBeans;

    private Autorizacao autorizacao;
    private long modulo; //modulo do Bean
    private Menssages mensagem = new Menssages();
    /**
     * Options array that getItem fills on first read.
     */
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    /**
     * Replaced with the current faces request by refreshRequest unless execFromJsp is true.
     */
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the injected request, and salvar skips the permission check,
     * the audit log and the user messages.
     */
    private boolean execFromJsp = false;

    /*CheckBox*/
    private boolean ctrSelectAllCheckBox;
    /**
     * Selection state per item id; unselecting stores false rather than removing the key, so only
     * entries with value true count as selected.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    /*CheckBox*/

    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private SelectItem[] itemCourse;
    /**
     * Successful execution counts keyed by id, rebuilt by initMConutExec on every pesquisar.
     */
    private Map<Long, Long> mcountExec = new HashMap<Long, Long>();
    /**
     * Grouping names filled by initGroupingName.
     */
    private Map<String,String> groupingName = new HashMap<String,String>();
	
	
/**
 * The request is set first because initDtop and getConexao both read it; the bundle name must be
 * set before any getMensagem().add call, since the message keys used by the actions are resolved
 * from it.
 */
public AgendaLogItemBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getAgenda());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		setModulo(100011116);
	}
       
   /**
    * Only nivel 1 performs the full setup; any other value leaves request, dtop, authorization and
    * both facades null, so callers must set them before use.
    */
   public AgendaLogItemBean(int nivel) throws Exception {
       if(nivel==1){
	    setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
		setAutorizacao(new PrivilegioBean().getAgenda());
		getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		setModulo(100011116); 
       }
    }

    /**
     * Keeps the given request and does nothing else; refreshRequest will overwrite it unless
     * execFromJsp is set to true.
     */
    public AgendaLogItemBean(HttpServletRequest request) {
        this.request = request;       
	}
	
	
/**
 * Reads the session attribute "_TORREREX_SESSAO"; a zero connection type or null properties leave
 * the factory defaults in place. If the resulting type is neither RMI_LOCAL nor RMI_REMOTE, no
 * facade is looked up, and every data method then returns null or does nothing.
 */
public void getConexao() throws  Exception{        
        refreshRequest();
        Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO"); 
        setFabricaConexao(new FabricaConexao());
        if(sessao!=null && sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }            
            if(sessao.getConexaoPadrao().getConf()!=null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }                
        }

        getFabricaConexao().getConexao();	
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			
			// JNDI lookup by server version, EAR name, module, bean name and the local interface
			// name; the remote branch differs only in the interface.
			localBeans = (GmoodleAgendaLogItemFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaLogItemFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemFacadeLocal");
			
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			
			remoteBeans = (GmoodleAgendaLogItemFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleAgendaLogItemFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemFacadeRemote");
			
		}		
	}
	
	
	/**
	 * Clearing the factory makes the next data method reconnect through its null check.
	 */
	public void fecharConexao(){
		setFabricaConexao(null);
		localBeans=null;
		remoteBeans=null;
	}
	
	
public void initList() throws Exception {
	    pesquisar();
	}
	/**
	 * A failure to read the current request is printed and swallowed, so the previous request
	 * stays in use.
	 */
	public void refreshRequest(){
	    if(!isExecFromJsp()){
		try {
		    setRequest(HttpRequest.getRequest());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}

    public void initDto() {
	setDto(new GmoodleAgendaLogItem());
    }
	
	/**
	 * The filter's entity is taken from the session id of the current request, so refreshRequest
	 * runs first.
	 */
	public void initDtop(){   
                refreshRequest();
	    	setDtop(new GmoodleAgendaLogItemDTOP());
                getDtop().setEntity(JSFEntity.getSessionId(getRequest()));

	}
	
	
	
/**
 * getXY(list.size()) computes the in-memory page bounds X..Y, and only those rows are marked true;
 * rows on other pages keep their previous state. The loop bound is inclusive, and list must be
 * non-null. The select-all flag is set only if the loop runs at least once.
 */
public void selectAllCheckBox(){
		
		GmoodleAgendaLogItem s;		
		getPaginacao().getXY(list.size());
		for(int i=getPaginacao().getX(); i<=getPaginacao().getY(); i++){
			s=list.get(i);
			getItemCheckBox().put(s.getId(),true);	
                        setCtrSelectAllCheckBox(true);			
		}

	}
	/**
	 * Marks every row of the whole list false, not just the visible page, and clears the flag even
	 * when list is null.
	 */
	public void unselectAllCheckBox(){
		
		if(list!=null){
			GmoodleAgendaLogItem s;
			for(int i=0; i< list.size(); i++){
				s=list.get(i);
				
				getItemCheckBox().put(s.getId(),false);
			}
		}
                setCtrSelectAllCheckBox(false);
	 }	
	
		
/**
 * Takes the first selected id; because itemCheckBox is a HashMap, which id comes first is not
 * defined when several are selected.
 */
public void setDtoByItemCheckBoxSelected(){
		List list=getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty()){			
			setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Linear search of list by id; if nothing matches, dto is left unchanged. Both list and id
	 * must be non-null.
	 */
	public void setDto(Long id){
	    GmoodleAgendaLogItem v;
		for(int i=0; i<list.size(); i++){
			v=list.get(i);
			if(v.getId().longValue() ==id.longValue()){
			  setDto(v);		  
			  break;
			}
		}
	}
	
	/**
	 * A new map is assigned rather than the old one cleared, so any reference to the old map keeps
	 * its entries.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox=new HashMap<Long, Boolean>();
	}
	
/**
 * Returns the keys whose value is true; a null value in the map would throw NullPointerException
 * on unboxing.
 */
public List getIdItemCheckBoxSelected(){
	    List l=new ArrayList();
		Map.Entry pairs;
		Iterator it = itemCheckBox.entrySet().iterator();
	    while (it.hasNext()) {
	        pairs = (Map.Entry)it.next();
	        if(((Boolean)pairs.getValue()).booleanValue()){	        	
	        	l.add(pairs.getKey());
	        }	        
	    }	   
		return l;
	}
	
/**
 * Same filter as getIdItemCheckBoxSelected, but the result is stored in ids instead of returned.
 */
public void setIdsByItemCheckBoxSelected(){
	    List l=new ArrayList();
		Map.Entry pairs;
		Iterator it = getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	        pairs = (Map.Entry)it.next();
	        if(((Boolean)pairs.getValue()).booleanValue()){	        	
	        	l.add(pairs.getKey());
	        }
	    }	    
	    setIds(l);
	}	




/**
 * Carrega os cursos do log do dto atual em itemCourse.
 * @throws Exception
 */
public void initItemCourse() throws Exception{
    SelectItem[] item=null;

    if(getDto()!=null && getDto().getId()!=null){

     // Each row is an Object[] with the course id at index 0 and its label at index 1, limited to
     // the paginator's database row count.
     List listCourse=getCoursesByLogId(getDto().getId(),getPaginacao().getRowsDb());
     Object[]o;
     if(listCourse!=null){
           item=new SelectItem[listCourse.size()];
           for(int i=0; i<listCourse.size(); i++){
               o=(Object[])listCourse.get(i);
               item[i]=new SelectItem((Long)o[0],(String)o[1]);
           }            
     }else{
           // An empty array rather than null, so getItemCourse does not retry the lookup on every
           // read.
           item=new SelectItem[0];
     }
    }else{
       item=new SelectItem[0];
    }

    itemCourse=item;
}
/**
 * Carrega os cursos do log informado em itemCourse.
 * @throws Exception
 */
public void initItemCourse(Long idLog) throws Exception{
    // Same as the no-argument version but for an explicit log id; a null id gives an empty array,
    // which changeLog relies on when the selection is cleared.
    SelectItem[] item=null;

    if(idLog==null){
       item=new SelectItem[0];
    }else{

     List listCourse=getCoursesByLogId(idLog,getPaginacao().getRowsDb());
     Object[]o;
     if(listCourse!=null){
           item=new SelectItem[listCourse.size()];
           for(int i=0; i<listCourse.size(); i++){
               o=(Object[])listCourse.get(i);
               item[i]=new SelectItem((Long)o[0],(String)o[1]);
           }            
     }else{
           item=new SelectItem[0];
     }
    }

    itemCourse=item;
}



    /**
     * Collects the grouping of every item, duplicates and nulls included, and fetches their names
     * in one call. A null or empty list leaves the previous groupingName map untouched.
     */
    public void initGroupingName(List<GmoodleAgendaLogItem> list){
        if(list!=null){
             List ids=new ArrayList();
             GmoodleAgendaLogItem o;
             for(int i=0; i<list.size(); i++){
                o=list.get(i);
                ids.add(o.getGrouping());
             }             
             if(ids.size()>0){
                LocalEjb localEjb=new LocalEjb();
                setGroupingName(localEjb.getGrouping().getNames(ids));
             }
        }
    }


    /**
     * The new value must be a Long or the cast throws; a null value produces an empty course list.
     */
    public void changeLog(ValueChangeEvent event) throws Exception {       
            Long idLog=(Long)event.getNewValue();    
            initItemCourse(idLog);
    }

	/**
	 * Counts course records whose status filter equals the given id; any match blocks deletion.
	 */
	public boolean existDependencias(Long id) throws Exception {
		
		if(getFabricaConexao()==null){ getConexao(); }
		MdlCourseBean mdlCourse=new MdlCourseBean();
		mdlCourse.getDtop().setIdStatus(id);
		if(mdlCourse.searchCount(mdlCourse.getDtop())>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Same check as the single-id version, for a list of ids through the status-list filter.
	 */
	public boolean existDependencias(List ids) throws Exception {
		
		if(getFabricaConexao()==null){ getConexao(); }
		MdlCourseBean mdlCourse=new MdlCourseBean();
		mdlCourse.getDtop().setIdsStatus(ids);
		if(mdlCourse.searchCount(mdlCourse.getDtop())>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	
	
public String salvar() throws Exception {
	    // Set only after begin succeeds, so the catch block rolls back only a transaction that was
	    // actually opened; once the commit runs it is cleared, so a failure in the reload does not
	    // roll back.
	    boolean emTransacao=false;
	    refreshRequest();
	    if(getFabricaConexao()==null){ getConexao(); }	
		try{
			if(!isExecFromJsp() && !getAutorizacao().getPermissao().isCadastrar()){
			   getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd","operacaoNegado");			  
			   return null;
			}
		
			// The facade create and the audit log entry (code 10) share this transaction, so
			// either both persist or neither does.
			getUserTransaction().begin();
			emTransacao=true;
			if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){

				localBeans.create(getDto());

			}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){

				remoteBeans.create(getDto());

			}	   

			 if(!isExecFromJsp()){
			    salvarLog(getAutorizacao().getOperacao().getCadastrar(),10,getDto().getId(),null);
			 }
			getUserTransaction().commit();
			emTransacao=false;
				initDto();
			initDados();

		}catch(Exception e){
			if(emTransacao){ getUserTransaction().rollback(); }
			e.printStackTrace();
			if(!isExecFromJsp()){
			    getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd","erroSistema");
			    salvarErro(getAutorizacao().getOperacao().getCadastrar(),10,e);
			}
		}
		return null;
	}
	
	/**
	 * Unlike salvar, the permission check and the audit log are always applied here, regardless of
	 * execFromJsp. A successful edit also clears the checkbox selections.
	 */
	public String editar() throws Exception {
	    refreshRequest();
	    if(getFabricaConexao()==null){ getConexao(); }		
		try{
			if(!getAutorizacao().getPermissao().isEditar()){
			  getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEdit","operacaoNegado");
 		     
			  return null;
			}
			
			getUserTransaction().begin();
			if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){

				localBeans.edit(getDto());

			}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){

				remoteBeans.edit(getDto());

			}
			
			salvarLog(getAutorizacao().getOperacao().getEditar(),20,getDto().getId(),null);
			getUserTransaction().commit();
			initDto();
			initDados();
			limparItemIdCheckBox();

		}catch(Exception e){
			getUserTransaction().rollback();
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEdit","erroSistema");
			salvarErro(getAutorizacao().getOperacao().getEditar(),20,e);
		}

		return null;
	}

/**
 * Three guards run before any transaction: the delete permission, dependent courses, and existing
 * synchronizations. Each one returns null with its own message under formConfirmDelOne.
 */
public String excluir() throws Exception {
        boolean emTransacao=false;
        refreshRequest();
        if(getFabricaConexao()==null){ getConexao(); }	
		try{			
			if(!getAutorizacao().getPermissao().isExcluir()){
			   getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne","operacaoNegado");
			   return null;
			}
			
			if(existDependencias(getDto().getId())){
			   getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne","erroSistemaApagar");		
			   return null;
			}

                        if(existAlgumaSincronia(getDto().getId())){
                            getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne","msgEcluirSincroniaDependencia");
                            return null;
                        }
			
			getUserTransaction().begin();
			emTransacao=true;
			if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){

				localBeans.remove(getDto().getId());

			}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){

				remoteBeans.remove(getDto().getId());

			}	
			salvarLog(getAutorizacao().getOperacao().getApagar(),30,getDto().getId(),null);
			getUserTransaction().commit();
			emTransacao=false;
			initDto();
			initDados();
			limparItemIdCheckBox();

		}catch(Exception e){
			if(emTransacao){ getUserTransaction().rollback(); }
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelOne","erroSistemaApagar");
			salvarErro(getAutorizacao().getOperacao().getApagar(),30,e);
		}
		return null;
	}
	
	/**
	 * The selected ids are read from the checkbox map before the try block, and the whole list is
	 * passed to the facade in one call. The audit entry (code 31) carries no single id.
	 */
	public String excluirVarios() throws Exception {
	    boolean emTransacao=false;
	    refreshRequest();
	    if(getFabricaConexao()==null){ getConexao(); }
	    List idsSeleced= getIdItemCheckBoxSelected();  
		try{			
			if(!getAutorizacao().getPermissao().isExcluir()){
			   getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany","operacaoNegado");
			   return null;
			}
			
			if(existDependencias(idsSeleced)){
			   getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany","erroSistemaApagar");					   
			   return null;
			}
			
                        if(existAlgumaSincronia(idsSeleced)){
                            getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany","msgEcluirSincroniaDependencia");
                            return null;
                        }
			
			getUserTransaction().begin();
			emTransacao=true;
			if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){

				localBeans.remove(idsSeleced);

			}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){

				remoteBeans.remove(idsSeleced);

			}	
			salvarLog(getAutorizacao().getOperacao().getApagar(),31,null,null);
			getUserTransaction().commit();
			emTransacao=false;
			initDto();
			initDados();
			limparItemIdCheckBox();
		}catch(Exception e){
			if(emTransacao){ getUserTransaction().rollback(); }
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formConfirmDelMany","erroSistemaApagar");
			salvarErro(getAutorizacao().getOperacao().getApagar(),31,e);
		}
		return null;
	}

	




/**
 * Direct facade call with no transaction, permission check or audit log.
 */
public void create(GmoodleAgendaLogItem dto) throws Exception {
	    if(getFabricaConexao()==null){ getConexao(); }
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			localBeans.create(dto);
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans.create(dto);
		}
	}
	
	/**
	 * Returns null when the connection type matches neither facade.
	 */
	public Long searchCount(GmoodleAgendaLogItemDTOP pesq) throws Exception {
            if(getFabricaConexao()==null){ getConexao(); }
            Long r=null;
	  	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	  	    	r= localBeans.searchCount(pesq);
	  	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
	  	    	r= remoteBeans.searchCount(pesq);
	  	    }
	  	    return r;
	}
	
	public List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP pesq) throws Exception {
                if(getFabricaConexao()==null){ getConexao(); }
                List<GmoodleAgendaLogItem> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
  	   	    	r=localBeans.search(pesq);
  	   	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
  	   	    	r=remoteBeans.search(pesq);
  	   	    }		
		 return r;
	}
	
	public List<GmoodleAgendaLogItem> findAll()throws Exception{
                if(getFabricaConexao()==null){ getConexao(); }
                List<GmoodleAgendaLogItem> r=null;
                if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
  	        r = localBeans.findAll();
  	        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
  	        r = remoteBeans.findAll();
  	        }	        
  	        return r;	
	}


	/**
	 * Only the local facade is consulted; with any other connection type the result is null.
	 */
	public List<GmoodleAgendaLogItem> getByIdLog(Long logid)throws Exception{
	    if(getFabricaConexao()==null){ getConexao(); }
	    List<GmoodleAgendaLogItem> r=null;
	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	        r = localBeans.getByIdLog(logid);
	    }
	    return r;
	}

	public List countExecSuccess(GmoodleAgendaLogItemDTOP pesq)throws Exception{
                if(getFabricaConexao()==null){ getConexao(); }
                List r=null;
                if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
  	        r = localBeans.countExecSuccess(pesq);
  	        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
  	        r = remoteBeans.countExecSuccess(pesq);
  	        }
  	        return r;	
	}

	/**
	 * As with getByIdLog, only the local facade is used; any other type yields null.
	 */
	public List countExecSuccess(Long logid)throws Exception{
	    if(getFabricaConexao()==null){ getConexao(); }
	    List r=null;
	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	        r = localBeans.countExecSuccess(logid);
	    }
	    return r;
	}



	/**
	 * Returns rows as Object[] of id and label, which initItemCourse converts into select options.
	 */
	public List getCoursesByLogId(Long logid,int maxRow)throws Exception{
	    if(getFabricaConexao()==null){ getConexao(); }
	    List r=null;
	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	        r = localBeans.getCoursesByLogId(logid,maxRow);
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
	        r = remoteBeans.getCoursesByLogId(logid,maxRow);
	    }
	    return r;
	}
public List getCoursesByAgendaId(Long agendaId,int maxRow)throws Exception{
	    if(getFabricaConexao()==null){ getConexao(); }
	    List r=null;
	    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
	        r = localBeans.getCoursesByAgendaId(agendaId,maxRow);
	    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
	        r = remoteBeans.getCoursesByAgendaId(agendaId,maxRow);
	    }
	    return r;
	}
	
	

	
/**
 * The checkboxes are cleared first because they refer to rows of the old list. The database window
 * is derived from the current page index and copied into dtop before both the count, which sizes
 * the paginator, and the search use it. The execution counts are then loaded for the log id held
 * in the filter.
 */
public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();
        if(getFabricaConexao()==null){ getConexao(); }
        getPaginacao().updateXyDbByIndex();	
	    getDtop().setPaginarX(getPaginacao().getXyDb().getX()); /*Paginar*/
	    getDtop().setPaginarY(getPaginacao().getXyDb().getY()); /*Paginar*/
	    getPaginacao().initDb(searchCount(getDtop()));
	    setList(search(getDtop()));
        initMConutExec(countExecSuccess(getDtop().getIdAgendaLog()));
	   return null;
	}

/**
 * Each row is [id, count]. Rows with a null id are skipped, and a null count is stored as a null
 * value. For example, rows [5, 3] and [null, 2] yield the map {5=3}.
 */
public void initMConutExec(List list){
        setMcountExec(new HashMap<Long,Long>());
        if(list!=null){
            Object[] o;
            Long id=null;
            Long cont=null;
            for(int i=0; i<list.size(); i++){
                o=(Object[])list.get(i);
                id=null;
                cont=null;
                if(o[0]!=null){id=(Long)o[0];}
                if(o[1]!=null){cont=(Long)o[1];}
                if(id!=null){
                   getMcountExec().put(id,cont);
                }
            }
        }
    }

	
public void link() throws Exception {
    // Redirects to the application base URL followed by "/agenda/index.jsf", taken from the
    // current request.
    HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/agenda/index.jsf");
}


	public void editForm(){
	}
	
	/**
	 * Reloads the list through pesquisar, then rebuilds the options array.
	 */
	public void initDados() throws Exception {
	    initList();	    
	    initItem();
	}





    
    public List<GmoodleAgendaLogItem> getList() {
        return list;
    }

    public void setList(List<GmoodleAgendaLogItem> list) {
        this.list = list;
    }
	
	public GmoodleAgendaLogItem getDto() {
		return dto;
	}
	
	public void setDto(GmoodleAgendaLogItem dto) {
		this.dto = dto;
	}
	
	
	public GmoodleAgendaLogItemDTOP getDtop() {
		return dtop;
	}
	
	public void setDtop(GmoodleAgendaLogItemDTOP dtop) {
		this.dtop = dtop;
	}
	
	

/**
 * Filled on first read; a failure is swallowed, so the result may be null and the next read tries
 * again.
 */
public SelectItem[] getItem() {
	    if(item==null){
                try {
                    initItem();
                } catch (Exception e) {}
			
	    }
	    return item;
	}

    @Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}
	
	
	
	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	public long getModulo() {
		return modulo;
	}

	public void setModulo(long modulo) {
		this.modulo = modulo;
	}

	public Menssages getMensagem() {
		return mensagem;
	}

	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}


/**
 * Created on first use from the session's memory rows, database rows and maximum pages; without a
 * session, or on any error, the defaults are used. While request is null it stays null, and
 * callers such as pesquisar then fail.
 */
public Paginacao getPaginacao() {

if(paginacao==null && getRequest()!=null){
    	   try{
    		   Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    		   if(sessao!=null){
    			   paginacao=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());   
    		   }else{
    			   paginacao=new Paginacao();
    		   }
    	   }catch(Exception e){
    		   paginacao=new Paginacao();
    	   }
 }

		return paginacao;
	}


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
	
	/**
	 * Recomputed from the checkbox map on every call rather than read from the stored field.
	 */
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

    public Map<Long, Long> getMcountExec() {
        return mcountExec;
    }

    public void setMcountExec(Map<Long, Long> mcountExec) {
        this.mcountExec = mcountExec;
    }

    /**
     * Loaded on first read; because initItemCourse always assigns an array when it finishes, the
     * lookup repeats only after setItemCourse(null) or a failed load.
     */
    public SelectItem[] getItemCourse() {
        if(itemCourse==null){
                try {
                    initItemCourse();
                } catch (Exception e) {e.printStackTrace();
                }
        }
        return itemCourse;
    }

    public void setItemCourse(SelectItem[] itemCourse) {
        this.itemCourse = itemCourse;
    }

    public Map<String,String> getGroupingName() {
        return groupingName;
    }

    public void setGroupingName(Map<String,String> groupingName) {
        this.groupingName = groupingName;
    }

	
	

}
