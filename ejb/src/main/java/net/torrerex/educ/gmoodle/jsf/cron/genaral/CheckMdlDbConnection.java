/*
 * Cron job that checks whether each portal's Moodle database can be reached and records the result
 * on the portal and on a process log. process asks the portal facade for entity ids, then for each
 * entity its portals. For every portal it opens a process record, runs testeConexaoDb, and closes
 * the record with a count of 1 or 0. testeConexaoDb either sends a query through the X-Reporter
 * plugin over HTTP or opens a direct JDBC connection, then stores a true or false connection flag
 * through the iportal facade. The constructor calls init, which must set both facades before
 * process runs.
 */
package net.torrerex.educ.gmoodle.jsf.cron.genaral;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSync;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class CheckMdlDbConnection extends MdlImportGeneral{
	public FabricaConexao factoryConnection;
	private GmoodlePortalFacadeLocal portalEjbLocal;
	private GmoodleIportalFacadeLocal iportalEjbLocal;
	
	public CheckMdlDbConnection() {
		this.init();
	}
	

	/**
	 * Looks up both facades by JNDI from the application name and server version; any exception is
	 * only printed, so a failed lookup leaves the facades null.
	 */
	public void init() {
		try {			
			this.setApplicationName(TorrerexUtil.getApplicationName());
			FabricaConexao factoryConnection = new FabricaConexao();			
			factoryConnection.getConexao();
			portalEjbLocal=(GmoodlePortalFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","GmoodlePortalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
			iportalEjbLocal=(GmoodleIportalFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","GmoodleIportalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal");

		}catch(Exception e) {
			System.err.println("--------------ERROR VERIFICAR CONEXÃƒO COM BASE DO MOODLE CRON---------------");
			e.printStackTrace();
		}
	}
	 
	
	
	public long process() {
		long result=0;
		long resultTotal=0;
		// The raw list holds entity ids, which are cast to Long one element at a time.
		List list=portalEjbLocal.getEntityForExecCronWithoutDbConnectionStatus();
		for(int i=0;i<list.size();i++) {
			Long entity=(Long)list.get(i);
			this.getProcessManage().setEntity(entity);	
			List<GmoodlePortal> listPortal=portalEjbLocal.getPortalForExecCronWithoutDbConnectionStatus(entity);
			for (int j = 0; j < listPortal.size(); j++) {
				GmoodlePortal portal=listPortal.get(j);	
				this.getProcessManage().setReference(portal.getId());
				this.getProcessManage().startProcess("gmoodle_check_mdl_bd_connection");			
				this.getProcessManage().addProcessDataShouldProcess(1L);
				// Reset for each portal so that a failing portal records 0 rather than the
				// previous portal's 1.
				result=0;
				try {			
					this.testeConexaoDb(portal);
					result=1;
					// The total counts portals whose test returned without throwing; connection
					// failures are caught inside testeConexaoDb and still reach this line.
					resultTotal=resultTotal+1;	
					this.getProcessManage().addProcessDataProcess();
					this.getProcessManage().getProcess().setCountResult(result);
					this.getProcessManage().endProcess(null);				
				}catch(Exception e) {
					this.getProcessManage().getProcess().setCountResult(result);
					this.getProcessManage().endProcess(e);
					e.printStackTrace();
				}			
			}	
			
		}
		return resultTotal;
	}
	
	
	
	/**
	 * Writes its outcome into the process record that process has already started, so it must be
	 * called between startProcess and endProcess.
	 */
	public void testeConexaoDb(GmoodlePortal portal) throws Exception {
		// Only the exact type "PLUGIN_GMOODLE_X-REPORTER" takes the HTTP path; a null, empty or
		// other value falls through to the direct JDBC test.
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")) {//x-reporter
			GMoodleHttpSync auth = new GMoodleHttpSync();
			GMoodleHttpSyncDTO syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			syncDto.setPortal(portal);		
			// Counts rows in the portal's config table; a prefix of "mdl_" queries mdl_config.
			String sql="SELECT COUNT(id) FROM  "+portal.getPrefixoTabela()+"config";
			try {
				GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"S");
				gmoodleXReport.getResponse().getResult();
				// A response flagged as failed and an exception thrown while querying both set the
				// connection flag to false and mark the process as failed.
				if(gmoodleXReport.getResponse().isFailed()) {				
					iportalEjbLocal.updateConnectionBd(portal.getId(),false);
					this.getProcessManage().getProcess().setDescription("failed_gmoodle_x-report_teste_connection");
					this.getProcessManage().getProcess().setFailed(true);
					
				}else {
					iportalEjbLocal.updateConnectionBd(portal.getId(),true);	
					this.getProcessManage().getProcess().setDescription("sucess_gmoodle_x-report_teste_connection");
				}
			}catch(Exception e) {
				iportalEjbLocal.updateConnectionBd(portal.getId(),false);	
				this.getProcessManage().getProcess().setDescription("failed_gmoodle_x-report_teste_connection");
				this.getProcessManage().getProcess().setFailed(true);	
				this.getProcessManage().getProcess().setError(this.getProcessManage().getErrorCause(e));	
				this.getProcessManage().getProcess().setErroDetail(this.getProcessManage().getErrorDetail(e));	
			}			
		}else {//Conexão com base do Moodle		
		Connection con=null;
		Statement stm=null;
		try {			 
			con=FabricaConexaoSQL.getConexao(portal); 
			// Opening the connection and creating a statement is the whole test; no SQL is run on
			// this path.
			stm = con.createStatement();
			iportalEjbLocal.updateConnectionBd(portal.getId(),true);	
			this.getProcessManage().getProcess().setDescription("sucess_db_teste_connection");
		}catch(Exception e) {
			iportalEjbLocal.updateConnectionBd(portal.getId(),false);	
			this.getProcessManage().getProcess().setDescription("failed_db_teste_connection");
			this.getProcessManage().getProcess().setFailed(true);
			this.getProcessManage().getProcess().setError(this.getProcessManage().getErrorCause(e));	
			this.getProcessManage().getProcess().setErroDetail(this.getProcessManage().getErrorDetail(e));		
		}finally{
			if(con!=null) {
				con.close();
			}
			if(stm!=null) {
				stm.close();
			}
			
		}
		}
	}
}
