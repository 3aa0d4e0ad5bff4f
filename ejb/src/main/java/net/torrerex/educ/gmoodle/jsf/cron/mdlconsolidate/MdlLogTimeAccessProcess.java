/*
 * Computes time-access values for a portal's log records page by page. process wraps update in a
 * process item named "mdl_log_time_access" and records the number of rows updated. update reads
 * its limits from module configuration, counts the matching log rows, splits them into database
 * pages with Paginacao, and for each page fetches time-access data and writes it back through a
 * freshly opened local connection. init looks up the log and configuration facades by JNDI; the
 * parameterized constructor and process both call it, so process works even after the no-argument
 * constructor.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;

public class MdlLogTimeAccessProcess extends MdlImportGeneral{

	public GmoodleMdlLogFacadeLocal logEJbLocal;
	/**
	 * Source of the paging limits, the timeout cap and the guest flag read in update.
	 */
	private ModuloConfFacadeLocal moduleConfEjbLocal;

	public MdlLogTimeAccessProcess(){
		
	}
	
	
	public MdlLogTimeAccessProcess(String applicationName,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
		super(applicationName,importEjbLocal,portalEjbLocal);
		init();
	}
		
	
	public void init(){
		try {
			this.setApplicationName(TorrerexUtil.getApplicationName());		
			logEJbLocal = (GmoodleMdlLogFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");
			moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
		} catch (Exception e) {		
			System.err.println("--------------ERRO AO CONSOLIDAR TEMPO DE ACESSO DO LOG---------------");
			e.printStackTrace();
		}
	}
	
	/**
	 * Utilizar esse para poder verificar na tabela de processo
	 */
	public long process(ManageConnection manageConnection,GmoodlePortal portal) throws Exception{
			long resul = 0;	
			init();
			this.getProcessManage().startItem("mdl_log_time_access");					
			
			// update catches its own exceptions and returns the count reached so far, so the item
			// is still ended with that partial count.
			resul = update(manageConnection,portal);
			
			this.getProcessManage().getItem().setCountResult(resul);
			this.getProcessManage().endItem(null);
		return resul;
	}
	
	/**
	 * Para atualizar o tempo de acesso dos registros de log,
	 * paginando a consulta
	 * */
	public long update (ManageConnection manageConnection,GmoodlePortal portal) throws Exception{
		 long result = 0;
	     try {
	    	Paginacao paginacao = new Paginacao();
	    	GmoodleMdlLogDTOP dtop = new GmoodleMdlLogDTOP();
	    	dtop.setCtrNavTime(-1);
			dtop.setIdPortal(portal.getId());
			dtop.setEntity(portal.getEntity());
			
			String maxProcv = moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.sistema.process.ROWS_MAX");
			String maxRowv = moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.sistema.paginar.ROWS_BD_MAX");
			
			String maxTimeAccessOfTimeoutv =  moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.educ.gmoodle.log.time.access.MAX_TIME_ACCESS_OF_TIME_OUT");    
			String notComputeTimeAccessFromGuestv = moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.educ.gmoodle.log.time.access.NOT_COMPUTE_TIME_ACCESS_FROM_GUEST");
	    	
			// The timeout cap stays null when not configured, and guest access is left out of the
			// computation unless configuration says otherwise.
			Long  maxTimeAccessOfTimeout =  null;
			boolean notComputeTimeAccessFromGuest = true;  
			
			Long maxProc = 200000L;
			int maxRow = 20000;
			
			
			// Non-numeric or absent values keep the defaults of 200000 rows in total and 20000
			// rows per page.
			if(Param.temValor(maxProcv) && Param.isNumeroLong(maxProcv)) maxProc = Param.getNumeroLong(maxProcv);
			if(Param.temValor(maxRowv) && Param.isNumeroInt(maxRowv)) maxRow = Param.getNumeroInt(maxRowv);
			if(Param.temValor(maxTimeAccessOfTimeoutv) && Param.isNumeroLong(maxTimeAccessOfTimeoutv)) maxTimeAccessOfTimeout = Param.getNumeroLong(maxTimeAccessOfTimeoutv);		
			if(Param.temValor(notComputeTimeAccessFromGuestv)) notComputeTimeAccessFromGuest = Param.getBoolean(notComputeTimeAccessFromGuestv);
			
			
			paginacao.setRowsDb(maxRow);		
			// The total row count decides how many pages initDb builds, each page carrying the x
			// and y bounds set on the query.
			Long qreg = logEJbLocal.searchCount(dtop);
			paginacao.initDb(qreg);
			
			/* Controle de paginação: quando o total processado atinge o maxproc,
			 * a mesma página é repetida */
			int resultControlPaginar = 0;
			// Sets the number of passes over the page list to half the page count, with a minimum
			// of one for a single page: 5 pages give 2 passes, 3 pages give 1, and no pages give
			// 0, so nothing runs.
			int repeat = (paginacao.getListDb().size() / 2);
			if (paginacao.getListDb().size() == 1) repeat = 1;
			boolean ctrlBreak = false;
			
			for(int j=0;j < repeat && !ctrlBreak;j++){
				for(int i=0;i<paginacao.getListDb().size();i++){
					
					PaginarDTO p = paginacao.getListDb().get(i);
					dtop.setPaginarX(p.getX());
					dtop.setPaginarY(p.getY());
				
					List listTime = logEJbLocal.searchTimeAccessAction(dtop);
					
					// A new local connection per page keeps each update in its own connection,
					// closed before the next page is read.
					manageConnection.startNewConnectionLocal(this.getApplicationName());			
					
					int r = logEJbLocal.updateTimeAccess(manageConnection.getConnLocal(), listTime,maxTimeAccessOfTimeout,notComputeTimeAccessFromGuest);
				
					manageConnection.closeConnectionLocal();
					
					result +=  r;
					
					// When the counter reaches maxProc it is reduced by maxProc and i is stepped
					// back so the same page is read again; with maxProc 1000 and pages updating
					// 400 then 600, the counter hits 1000, drops to 0, and since the total 1000 is
					// not above 1000 the second page is fetched once more.
					resultControlPaginar += r;
					if (resultControlPaginar >= maxProc){
						resultControlPaginar = (int) (resultControlPaginar - maxProc);
						i--;
					}
					
					// An empty page ends both loops, even if later pages remain in the list.
					if(listTime.size() == 0){
						ctrlBreak = true;
						break;
					}
					// A total above maxProc ends both loops through ctrlBreak.
					if(result > maxProc){
						ctrlBreak = true;
						break;
					}
				}
			}
	     	
	     	return result;
	     } catch (Exception e) {		
	    	 manageConnection.closeConnectionLocal();
				e.printStackTrace();
			}finally{
				manageConnection.closeConnectionLocal();
			}
	     return result;
	}
	
}
