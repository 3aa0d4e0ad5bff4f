/*
 * Copies scale rows from a portal's remote database, or from an HTTP sync source, into the local
 * database in pages, and records the row count as one process item named scale. Both overloads
 * resolve the facade through init and use the highest stored mdl id as the filter for operation
 * 20. They count and page the remote rows, then write each page through the import facade's scale
 * method until the configured update cap is reached. No dependencies are imported, so the
 * importDependence flag adds nothing to the result.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportScale extends MdlImportGeneral {

	/**
	 * Set by init at the start of each dbimport; the getter also fills it on first use.
	 */
	public GmoodleMdlScaleFacadeLocal facadeEJbLocal;
	
	public MdlImportScale() {
		
	}
	
	/**
	 * init, which each import calls, replaces the application name given here with the one from
	 * TorrerexUtil.
	 */
	public MdlImportScale(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
		super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
	}
	
	/**
	 * Resolves the facade through JNDI again on every call and resets the application name.
	 */
	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal =(GmoodleMdlScaleFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,  "torrerex-gmoodle-ejb/","GmoodleMdlScaleFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal");	
	}
	
	
	/**
	 * Unlike role assignments, only operation 20 gets a filter here. Operation 30 and any value
	 * other than 20 pass a null filter to the count and page queries.
	 */
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
		init();
		if(operation == 0) {operation = 20;}  // Filtrar por mdl_id da operacao
		
		long resul=0;
		if(importDependence) {
			resul=resul+importDependence(manageConnection,portal, operation);	
		}
		
		Long filtroOperacao=null;//Refere a um filtro do operation. Para importar depende da operacao. Uma operacao depende dos valores deste
		getProcessManage().startItem("scale");
		if(operation==20) {
			filtroOperacao=this.facadeEJbLocal.getMaxMdlId(portal.getId());
		}
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		// This connection serves the count query; each page then reopens the remote side and
		// closes it before writing locally.
		manageConnection.startNewConnection(portal);
		Long qregistro =this.facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);

		paginacao.initDb(qregistro);	
	    
		for(int i=0; i<paginacao.getListDb().size();i++) {
	    	PaginarDTO p = paginacao.getListDb().get(i);
			manageConnection.startConnection(portal);
	    	List<GmoodleMdlScale> list=this.facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation, filtroOperacao, p.getX(), p.getY());
	  	   manageConnection.closeConnection();
	    		    
	  	   manageConnection.startNewConnectionLocal(getApplicationName());
	  	   resul=resul+(long)getImportEjbLocal().scale(manageConnection.getConnLocal(), list,portal,operation);
	  	   manageConnection.closeConnectionLocal();
	    	
	  	   // Checked only after a page is written, so the total can pass the cap by up to one
	  	   // page. If each page yields 300 rows and the cap is 1000, the loop stops after the
	  	   // fourth page at 1200.
	  	   if(resul>= getMdlImportConfig().getMaxRowImportUpdate()) {
			  manageConnection.closeConnection();
	  		  break;
			}
       }
		
		manageConnection.closeConnection();
		getProcessManage().getItem().setCountResult(resul);	 
		getProcessManage().endItem(null);
		return resul;
	}
	
	/**
	 * Same steps as the JDBC overload, reading the count and pages from the HTTP sync source, so
	 * only the local connection is managed here.
	 */
	public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation,boolean importDependence) throws Exception {
		init();
		if(operation == 0) {operation = 20;}  // Filtrar por mdl_id da operacao
		long resul=0;
		if(importDependence) {			
			resul=resul+importDependence(manageConnection,syncDto, operation);	
		}
		
		Long filtroOperacao=null;//Refere a um filtro do operation. Para importar depende da operacao. Uma operacao depende dos valores deste	
		getProcessManage().startItem("scale");
		if(operation==20) {
			filtroOperacao=this.facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
		}
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		Long qregistro =this.facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);	
		paginacao.initDb(qregistro);	
	   
		for(int i=0; i<paginacao.getListDb().size();i++) {
	   	    PaginarDTO p = paginacao.getListDb().get(i);
	   	    List<GmoodleMdlScale> list=this.facadeEJbLocal.findRemoteForImport(syncDto,operation, filtroOperacao, p.getX(), p.getY());
	  	    
	   	    manageConnection.startNewConnectionLocal(getApplicationName());
	   	    resul=resul+(long)getImportEjbLocal().scale(manageConnection.getConnLocal(), list,syncDto.getPortal(),operation);
	        manageConnection.closeConnectionLocal();
	   	    
	   	    if(resul>= getMdlImportConfig().getMaxRowImportUpdate()) {			
	   		  break;
			}
	   }	
		
		getProcessManage().getItem().setCountResult(resul);	 
		getProcessManage().endItem(null);
		return resul;
	}
	
	/**
	 * Both versions return 0, so setting importDependence to true changes nothing in the total.
	 */
	private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
		return 0;
		
	}
	
	private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
		return 0;
	}

	/**
	 * Looks the facade up on first use. A failed lookup is only printed, so this can return null.
	 */
	public GmoodleMdlScaleFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal==null) {
			try {
				init();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleMdlScaleFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

}
