/*
 * Counts the session entity's log rows and fills in their time-access and period fields in pages.
 * initPeriod and initTime store counts from GMdlLogBean.searchCount using a filter bound to the
 * session entity, with timeYear or ctrNavTime set to -1. updateTime and updatePeriod size a
 * Paginacao page plan from the same kind of count. For each page they fetch rows and pass them,
 * with a JDBC connection from getConexao, to the update method. Each public entry point calls
 * refreshRequest first, because the request supplies both the session entity and the data source
 * name. getConfGeral loads configuration lazily and fills in default limits.
 */
package net.torrerex.educ.gmoodle.jsf.global;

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
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;

public class GMdlLogUpdateBean implements Serializable {
	private HttpServletRequest request;		
	/**
	 * When true, refreshRequest keeps the request set by the constructor or setter instead of
	 * replacing it.
	 */
	private boolean execFromJsp = false;
		
	private Long qlog;
	private Long qlogPeriodNotUpdate;
	private Long qlogTimeNotUpdate;
	/**
	 * Built on first use by getConfGeral; holds the page size and the overall limit for the update
	 * loops.
	 */
	private GConfGeralBean confGeral;
	
	
	public GMdlLogUpdateBean( ) throws Exception{		
		this.setRequest(HttpRequest.getRequest());
	}
	
	/**
	 * refreshRequest still replaces this request later unless execFromJsp is set to true.
	 */
	public GMdlLogUpdateBean( HttpServletRequest request){		
		this.request = request;		
	}
	
	
	public void initPeriod() throws Exception
	{ 
		this.refreshRequest();
		GMdlLogBean log = new GMdlLogBean(0);
		log.setRequest(this.getRequest()); 
		log.setDtop(new GmoodleMdlLogDTOP());
		log.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		// The first count filters only by entity, so qlog is the total for the session entity.
		this.setQlog(log.searchCount(log.getDtop()));
		
		// The same DTOP is reused, so the entity filter still applies and this second count is
		// narrowed by timeYear.
		log.getDtop().setTimeYear(-1);
		this.setQlogPeriodNotUpdate(log.searchCount(log.getDtop()));		
	}

	public void initTime() throws Exception
	{
		this.refreshRequest();
		GMdlLogBean log = new GMdlLogBean(0);
		log.setRequest(this.getRequest());				
		log.setDtop(new GmoodleMdlLogDTOP());
		log.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		
		log.getDtop().setCtrNavTime(-1);
		this.setQlogTimeNotUpdate(log.searchCount(log.getDtop()));
	}
	
	public String updateTime() throws Exception{
		this.refreshRequest();
		this.setRequest(getRequest()); 
		
		List listTime;
		int j, i, r;
		int resultControlPaginar;
		
		int result=0;	
		GMdlLogBean log = new GMdlLogBean(0);
		log.setRequest(this.getRequest());				
		
		log.setDtop(new GmoodleMdlLogDTOP());
		log.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		Paginacao paginacao = new Paginacao();
		
		log.getDtop().setCtrNavTime(-1);		
		paginacao.setRowsDb(this.getConfGeral().getMaxRegistroImportarPaginar().intValue());				
		// initDb turns the row count into a list of PaginarDTO windows, each with the x/y values
		// that bound one query.
		paginacao.initDb(log.searchCount(log.getDtop()));
		resultControlPaginar = 0;
		
		// Integer division, so 5 pages give 2 passes over the page plan, and there is always at least 1.
		int repeat = Math.max(1, paginacao.getListDb().size()/2);
		boolean ctrlBreak = false;
		for(j=0;j<repeat && !ctrlBreak;j++){	
			for(i=0;i<paginacao.getListDb().size();i++){
				PaginarDTO p = paginacao.getListDb().get(i);
				// The window bounds go into the filter, so the next search returns only this page.
				log.getDtop().setPaginarX(p.getX());
				log.getDtop().setPaginarY(p.getY());
				
				new Date().getTime();
				listTime = log.searchTimeAccessAction(log.getDtop());		
				
				// A new connection is looked up for each page; r is the number of rows the update
				// reports as changed.
				r = log.updateTimeAccess(this.getConexao(),listTime, this.getConfGeral().getMaxTimeAccessOfTimeout(), this.getConfGeral().isNotComputeTimeAccessFromGuest());
				result = result + r;
				
				/* Se o update estiver sendo feito em paginação, e houver log que nao esteja sendo atualizado porque o tempo de acesso 
				 * seguinte nao foi encontrado, entao eh feito o reprocessamento somente se houver log atualizado. */
				resultControlPaginar = resultControlPaginar + r; 
				// With a page size of 2500, a page that updates 2500 rows brings the counter to
				// 2500, which resets it to 0, and i-- makes the loop run the same page index
				// again.
				if(resultControlPaginar >= this.getConfGeral().getMaxRegistroImportarPaginar().intValue() ){
					resultControlPaginar = resultControlPaginar - this.getConfGeral().getMaxRegistroImportarPaginar().intValue();
					i--;
				}
								
				// An empty page sets ctrlBreak, so the outer repeat loop stops too, not only this
				// pass.
				if(listTime.size() == 0){
					ctrlBreak = true;
					break;
				}
				
				// The test is strictly greater, so with a limit of 50000 the loop keeps going at
				// exactly 50000 and stops at the first page that pushes the total past it.
				if(result > this.getConfGeral().getMaxRegistroImportar()){
					ctrlBreak = true;					
					break;
				}
				
			}			
		}		
		// As a JSF action outcome, null keeps the current view.
		return null;
	}
	
	public String updatePeriod() throws Exception{
		this.refreshRequest();
		this.setRequest(getRequest()); 
		
		List listTime;
		int i, r;
		
		int result=0;	
		GMdlLogBean log = new GMdlLogBean(0);
		log.setRequest(this.getRequest());				
		
		log.setDtop(new GmoodleMdlLogDTOP());
		log.getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));
		Paginacao paginacao = new Paginacao();
		
		log.getDtop().setTimeYear(-1);		
		paginacao.setRowsDb(this.getConfGeral().getMaxRegistroImportarPaginar().intValue());				
		paginacao.initDb(log.searchCount(log.getDtop()));
		
		// One pass only, with no outer repeat and no running counter, unlike updateTime.
		for(i=0;i<paginacao.getListDb().size();i++){
			PaginarDTO p = paginacao.getListDb().get(i);
			log.getDtop().setPaginarX(p.getX());
			log.getDtop().setPaginarY(p.getY());
						
			listTime = log.searchTime(log.getDtop());		
			
			r = log.updatePeriodAccess(this.getConexao(),listTime);
			result = result + r;
						
			
			// A page is run again only when r equals the page size exactly, for example 2500 of
			// 2500.
			if(r == this.getConfGeral().getMaxRegistroImportarPaginar().intValue() ){
				i--;
			}
						
			if(listTime.size() == 0){				
				break;
			}
			
			if(result > this.getConfGeral().getMaxRegistroImportar()){
				break;
			}
			
		}
		
		return null;
	}
		
	/**
	 * Returns null when the lookup gives no DataSource; each call opens a separate connection.
	 */
	public java.sql.Connection getConexao() throws Exception { 
		DataSource ds = null;
		Connection conn = null;
		Context context = new InitialContext();
		// With context prefix "/abc/", the name looked up is "java:/jdbc/abcDS".
		ds =  (javax.sql.DataSource) context.lookup("java:/jdbc/"+this.getJndiDatSourece());
		if(ds != null){
			conn = ds.getConnection();						
		}
		return conn;
       }

	public void refreshRequest(){
		// permite que este objeto possa ser acessado pelo JSP sem atualizar o request
		if(!this.isExecFromJsp()){
			try {
				this.setRequest(HttpRequest.getRequest());
			} catch (Exception e) {			
				// On failure the previous request stays in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Slashes are stripped from the context prefix, so "/abc/" gives "abcDS". Without a prefix the
	 * name is "torrerexDS".
	 */
	public String getJndiDatSourece(){		
		String prefixoContexto = WebUrl.getPrefixgetContextPath(this.getRequest().getContextPath());
		String jndiDatSourece = "torrerexDS";
		if(Param.temValor(prefixoContexto)){
			prefixoContexto = prefixoContexto.replaceAll("/", "");
			jndiDatSourece = prefixoContexto+"DS";				
		}
		return jndiDatSourece;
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

	/**
	 * If the GConfGeralBean constructor throws, the trace is printed, null is returned, and the
	 * next call tries again.
	 */
	public GConfGeralBean getConfGeral() {
		if(confGeral == null){
			try {
				confGeral = new GConfGeralBean(this.getRequest());
				// Defaults apply only when the configuration leaves a value unset: 2500 rows per
				// page and 50000 in total.
				if(confGeral.getMaxRegistroImportarPaginar() == null){					
					confGeral.setMaxRegistroImportarPaginar(2500L);
				}
				if(confGeral.getMaxRegistroImportar() == null){
					confGeral.setMaxRegistroImportar(50000L);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return confGeral;
	}
	
	public void setConfGeral(GConfGeralBean confGeral) {
		this.confGeral = confGeral;
	}

	public boolean isExecFromJsp() {
		return execFromJsp;
	}
	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}		

}
