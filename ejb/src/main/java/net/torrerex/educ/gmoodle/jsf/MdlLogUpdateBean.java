/*
 * Maintains computed access-time and period fields on the log records of the session's entity, and
 * exposes record counts for them. Each method creates a fresh MdlLogBean with a filter DTO
 * restricted to the entity taken from the current session. It counts records with the time or
 * period filter set to -1 and to -2. updateTime and updatePeriod page through records with
 * Paginacao and pass each page to MdlLogBean together with a JNDI connection. They stop on an
 * empty page or once the running total exceeds the configured maximum, then recount.
 * refreshRequest re-reads the current request before each action unless execFromJsp is set.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class MdlLogUpdateBean implements Serializable {
   	 private Menssages mensagem=new Menssages();
	  private HttpServletRequest request;
	  private boolean  execFromJsp=false;
	  /**
	   * Counts shown to the page: all records, then records under each time filter and each period
	   * filter.
	   */
	  private Long qlog,qlogPeriodNotUpdate,qlogTimeNotUpdate,qlogPeriodUpdate,qlogTimeUpdate;
	  private ConfGeralBean confGeral;
	  
	  
	/**
	 * Fills qlog and the two time counts on creation; the period counts stay null until initPeriod
	 * or updatePeriod runs.
	 */
	public MdlLogUpdateBean() throws Exception {
		super();
		this.setRequest(HttpRequest.getRequest());
		this.initTime();
		
	}  
	 
	/**
	 * Takes the request as given and computes no counts, unlike the no-argument constructor.
	 */
	public MdlLogUpdateBean(HttpServletRequest request){
		this.request=request;
	}
	
	public void initPeriod() throws Exception{
		this.refreshRequest();
		MdlLogBean mdlLogBean =new MdlLogBean(0); 
		mdlLogBean.setRequest(this.getRequest());
		mdlLogBean.setDtop(new GmoodleMdlLogDTOP());
		mdlLogBean.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		this.setQlog(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		// The same DTO is reused, so only the timeYear filter changes between the three counts.
		mdlLogBean.getDtop().setTimeYear(-1);
		this.setQlogPeriodNotUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		
		mdlLogBean.getDtop().setTimeYear(-2);
		this.setQlogPeriodUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
	}
	
	public void initTime() throws Exception {
		this.refreshRequest();
		MdlLogBean mdlLogBean=new MdlLogBean(0); 
		mdlLogBean.setRequest(this.getRequest());
		mdlLogBean.setDtop(new GmoodleMdlLogDTOP());
		mdlLogBean.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		this.setQlog(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		mdlLogBean.getDtop().setCtrNavTime(-1);
		this.setQlogTimeNotUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
	
		mdlLogBean.getDtop().setCtrNavTime(-2);
		this.setQlogTimeUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
	}
	
	public String updateTime() throws Exception{
		System.err.println("updateTime() INVOCADO NO BEAN");
		this.refreshRequest();
		this.setRequest(getRequest());
		
		 
		 int result=0;
		 MdlLogBean mdlLogBean=new MdlLogBean(0); 
		 mdlLogBean.setRequest(getRequest());
		 mdlLogBean.setDtop(new GmoodleMdlLogDTOP());
		 mdlLogBean.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		 
		 Paginacao p=new Paginacao();
		 mdlLogBean.getDtop().setCtrNavTime(-1);
		 // Page size comes from configuration, defaulting to 2500, and initDb splits the matching
		 // record count into page windows.
		 p.setRowsDb(this.getConfGeral().getMaxRegistroImportarPaginar().intValue());
		 p.initDb(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		 
		 
		 boolean ctrlBreak=false;
		 PaginarDTO pd; 
		 List listTime;
		 int r,resultControlPaginar=0;
		 // The number of outer passes is half the page count, raised to 1 for a single page. For
		 // example, 5 pages give 2 passes, and 0 pages run nothing.
		 int repeat=p.getListDb().size()/2;
		 if (p.getListDb().size()==1){
			repeat=1;
		 }
		for (int j=0;j<repeat;j++){
			if (ctrlBreak){
		    	break;
		    }   
		   	 for (int i=0;i<p.getListDb().size();i++){
						pd=p.getListDb().get(i);
						mdlLogBean.getDtop().setPaginarX(pd.getX());
						mdlLogBean.getDtop().setPaginarY(pd.getY());
						new Date().getTime();
						listTime=mdlLogBean.searchTimeAccessAction(mdlLogBean.getDtop());
						
						r=mdlLogBean.updateTimeAccess(this.getConexao(),listTime,this.getConfGeral().getMaxTimeAccessOfTimeout(),this.getConfGeral().isNotComputeTimeAccessFromGuest());
						 
						result+=r;
						resultControlPaginar+=r;
						System.err.println(" resultControlPaginar:"+resultControlPaginar+" r: "+r+ "MaxImp: "+this.getConfGeral().getMaxRegistroImportarPaginar());
					  
					   // Once the updates add up to a full page size, that much is deducted and
					   // the same window runs again. For example, with a page size of 2500,
					   // updates of 1000, 1000 and 1000 reach 3000. That leaves 500 and repeats
					   // the third window.
					   if ( resultControlPaginar>=this.getConfGeral().getMaxRegistroImportarPaginar().intValue()){
					    	  resultControlPaginar-=this.getConfGeral().getMaxRegistroImportarPaginar().intValue();
					        	 i--;	
					    }
						if (listTime.size()==0){
							ctrlBreak=true;
							break;
						}
						// Passing the maximum total (default 50000) or fetching an empty page sets
						// ctrlBreak, which also ends the outer loop.
						if (result>this.getConfGeral().getMaxRegistroImportar()){
							ctrlBreak=true;
							break;
						}
			 }//FOR
		}
		
		// The filter is reset before recounting so the totals reflect the records after the
		// updates.
		mdlLogBean.initDtop();
		this.setQlog(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		mdlLogBean.getDtop().setCtrNavTime(-1);
		this.setQlogTimeNotUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
	
		mdlLogBean.getDtop().setCtrNavTime(-2);
		this.setQlogTimeUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		
		
	   return null;
	}
	
	/**
	 * Limpa o tempo de acesso da entidade da sessao e recalcula os totais
	 */
   public int cleanTimeAccess() throws Exception{
	   this.refreshRequest();
	   MdlLogBean mdlLogBean =new MdlLogBean(0); 
	    // Counts are recomputed through initTime after clearing, so the page shows the new totals.
	    int r=mdlLogBean.cleanTimeAccess(JSFEntity.getSessionId(this.getRequest()));
	    this.initTime();
	   return r;
   }
	
	
	public String updatePeriod() throws Exception{
		this.refreshRequest();
		this.setRequest(getRequest());
		
		
		 int result=0;
		 MdlLogBean mdlLogBean=new MdlLogBean(0); 
		 mdlLogBean.setRequest(getRequest());
		 mdlLogBean.setDtop(new GmoodleMdlLogDTOP());
		 mdlLogBean.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		 
		 // Unlike updateTime, this makes a single pass over the pages.
		 Paginacao p=new Paginacao();
		 mdlLogBean.getDtop().setTimeYear(-1);
		 p.setRowsDb(this.getConfGeral().getMaxRegistroImportarPaginar().intValue());
		 p.initDb(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		 
		 PaginarDTO pd;
		 List listTime;
		 for (int i=0;i<p.getListDb().size();i++){
				pd=p.getListDb().get(i);
				mdlLogBean.getDtop().setPaginarX(pd.getX());
				mdlLogBean.getDtop().setPaginarY(pd.getY());
				listTime=mdlLogBean.searchTime(mdlLogBean.getDtop());
				
				int r=mdlLogBean.updatePeriodAccess(this.getConexao(),listTime);
				result+=r;
				// A window is rerun only when its update count equals the page size exactly, e.g.
				// 2500 of 2500.
				if ( r==this.getConfGeral().getMaxRegistroImportarPaginar().intValue()){
					i--;
				}
				if (listTime.size()==0){
					break;
				}
				if (result>this.getConfGeral().getMaxRegistroImportar()){
					break;
				}
		}
		
		mdlLogBean.initDtop();
		this.setQlog(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		mdlLogBean.getDtop().setTimeYear(-1);
		this.setQlogPeriodNotUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));
		
		mdlLogBean.getDtop().setTimeYear(-2);
		this.setQlogPeriodUpdate(mdlLogBean.searchCount(mdlLogBean.getDtop()));

	   return null;
	}
	
	public Connection getConexao() throws Exception {
		 DataSource ds = null;  
		 Connection con = null;  
		  
		 Context ctx = new InitialContext();  
		 // The name comes from getJndiDatSourece; a null lookup result makes this return null.
		 ds = ( DataSource ) ctx.lookup("java:/jdbc/" + this.getJndiDatSourece());  
		 if(ds != null) {  
			con = ds.getConnection();  
		} 
		return con;
	}
	
	public void refreshRequest(){
		// When run from a JSP the request set by the caller is kept; a failed lookup only prints
		// the error and keeps the previous request.
		if ( !this.isExecFromJsp()){
			try {
				this.setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
   	public String getJndiDatSourece() {
   		// Example: a prefix of "/abc/" becomes "abcDS". When Param.temValor rejects the prefix,
   		// "torrerexDS" is used.
   		String prefixoContexto=WebUrl.getPrefixgetContextPath(this.getRequest().getContextPath());
   	 	String jndiDatSourece="torrerexDS";
   		if(Param.temValor(prefixoContexto)){
     	 	    prefixoContexto=prefixoContexto.replaceAll("/", "");
     	 	    jndiDatSourece=prefixoContexto+"DS";
     	 }
   		return jndiDatSourece;
	}
	
	public Menssages getMensagem() {
		return mensagem;
	}
	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public Long getQlog() {
		return qlog;
	}

	public void setQlog(Long qlog) {
		this.qlog = qlog;
	}

	public Long getQlogPeriodNotUpdate() {
		return qlogPeriodNotUpdate;
	}

	public void setQlogPeriodNotUpdate(Long qlogPeriodNotUpdate) {
		this.qlogPeriodNotUpdate = qlogPeriodNotUpdate;
	}

	public Long getQlogTimeNotUpdate() {
		return qlogTimeNotUpdate;
	}

	public void setQlogTimeNotUpdate(Long qlogTimeNotUpdate) {
		this.qlogTimeNotUpdate = qlogTimeNotUpdate;
	}

	public ConfGeralBean getConfGeral() {
		// Created lazily on first use and filled with defaults for missing limits. If creation
		// throws, confGeral stays null and the next call tries again.
		if (this.confGeral==null){
		   try {
			this.confGeral=new ConfGeralBean(getRequest());
			   if ( this.confGeral.getMaxRegistroImportarPaginar()==null){
				   this.confGeral.setMaxRegistroImportarPaginar(2500L);
			   }
			   if ( this.confGeral.getMaxRegistroImportar()==null){
				   this.confGeral.setMaxRegistroImportar(50000L);
			   }
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return confGeral;
	}

	public void setConfGeral(ConfGeralBean confGeral) {
		this.confGeral = confGeral;
	}

	public boolean isExecFromJsp() {
		return execFromJsp;
	}


	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}

	public Long getQlogPeriodUpdate() {
		return qlogPeriodUpdate;
	}

	public Long getQlogTimeUpdate() {
		return qlogTimeUpdate;
	}

	public void setQlogPeriodUpdate(Long qlogPeriodUpdate) {
		this.qlogPeriodUpdate = qlogPeriodUpdate;
	}

	public void setQlogTimeUpdate(Long qlogTimeUpdate) {
		this.qlogTimeUpdate = qlogTimeUpdate;
	}
	
	
	
}
