/*
 * Imports log records from a remote portal into the local store, either over a direct database
 * connection or through an HTTP sync DTO, with the two paths mirroring each other step for step.
 * dbimport can first import users and courses, then counts the remote rows, splits them into
 * pages, fetches each page and passes it to the import facade on a fresh local connection,
 * stopping early once the running total reaches the configured update limit. For portals whose
 * version orders at or above "2.7", deprecatedProcessMdl27 keeps a status on the portal. While
 * that status says import is in process, the portal is made to report "2.6". When no newer remote
 * rows remain, updateDeprecatedLogMdl27 stores summary counts from the log table on the portal.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.LogDeprecate;
import net.torrerex.educ.gmoodle.util.LogDeprecateDTO;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class MdlImportLog extends MdlImportGeneral {
	/**
	 * Filled by init or the setter and null until then; every facade call in this class goes
	 * through this field.
	 */
	public GmoodleMdlLogFacadeLocal facadeEJbLocal;
	
	public MdlImportLog() {		
	}
	
	public MdlImportLog(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal,
			GmoodlePortalFacadeLocal portalEjbLocal) {
		super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
	}

	/**
	 * Replaces any application name given to the constructor with the one from TorrerexUtil before
	 * doing the lookup.
	 */
	public void init() throws Exception{
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal=(GmoodleMdlLogFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");
	}
	
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence)throws Exception{
		// Runs the lookup on every call, so the facade is in place before deprecatedProcessMdl27
		// uses it.
		init();
		long resul=0;
		boolean processDeprecated=false;
		String realVersion=portal.getVersao();
		// The check restores the portal version itself; the switch to "2.6" on the next line is
		// what lasts for the rest of this import, including the dependency imports.
		processDeprecated=deprecatedProcessMdl27(manageConnection, portal);
		if(processDeprecated){portal.setVersao("2.6");}
		
		// An operation of 0 is treated as 20.
		if(operation==0){operation=20;}

		// User and course counts are added to resul, so they also count toward the update limit
		// checked in the loop.
		if(importDependence){resul=resul+importDependence( manageConnection, portal, operation);}

		//importar a entidade atual    
		getProcessManage().startItem("log");	   
        
        Long filtroOperacao=null;
        // Only operation 20 passes the highest locally stored id as the filter; every other
        // operation passes null.
        if(operation==20){filtroOperacao=facadeEJbLocal.getMaxMdlId(portal);}
        
        Paginacao paginacao=new Paginacao();
  	    paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        
  	    // This connection serves the count; the outer finally closes it even if the count or any
  	    // page fails.
  	    manageConnection.startNewConnection(portal);
  	    try {
	    Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal, operation, filtroOperacao);	    
	    // initDb turns the total into page entries; each entry's X and Y are passed as integers to
	    // the page fetch.
	    paginacao.initDb(qregistro);
	    
	    for(int i=0; i < paginacao.getListDb().size();i++) {
  		  PaginarDTO p=paginacao.getListDb().get(i);
  		  // The remote connection is opened per page and closed right after the fetch, before the
  		  // local connection is opened.
  		  manageConnection.startConnection(portal);
          List<GmoodleMdlLog> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal, operation, filtroOperacao, Integer.valueOf(p.getX()), Integer.valueOf(p.getY()));
          manageConnection.closeConnection();
          
          // A new local connection for each page, closed in finally even when the log import
          // throws.
          manageConnection.startNewConnectionLocal(getApplicationName());
          try {
          resul=resul+getImportEjbLocal().log(manageConnection.getConnLocal(), list, portal, operation);
          } finally {
    	  manageConnection.closeConnectionLocal();
          }
    	  
          // The check uses the running total, dependency counts included: with a limit of 1000,
          // dependencies returning 900 and a first page importing 400, the total is 1300 and the
          // loop stops after that page.
          if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
        	  manageConnection.closeConnection();
        	  break;
          }
       }

  	    } finally {
        manageConnection.closeConnection();
  	    }
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		// The real version is put back only after a run that reaches this line.
		if(processDeprecated){portal.setVersao(realVersion);}
		return resul;
	}
	
	/**
	 * Same steps as the database variant, but the count and page fetches go through syncDto, so
	 * only the local connection is opened and closed here.
	 */
	public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence)throws Exception{
		init();
		long resul=0;
		boolean processDeprecated=false;
		String realVersion=syncDto.getPortal().getVersao();
		processDeprecated=deprecatedProcessMdl27(syncDto);
		if(processDeprecated){syncDto.getPortal().setVersao("2.6");}
		
		if(operation==0){operation=20;}
			
		if(importDependence){resul=resul+importDependence( manageConnection, syncDto, operation);}

		//importar a entidade atual    
		getProcessManage().startItem("log");	   
        
        Long filtroOperacao=null;
        if(operation==20){filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal());}
        
        Paginacao paginacao=new Paginacao();
  	    paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        
	    Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto, operation, filtroOperacao);	    
	    paginacao.initDb(qregistro);
	    
	    for(int i=0; i < paginacao.getListDb().size();i++) {
  		  PaginarDTO p=paginacao.getListDb().get(i);          
          List<GmoodleMdlLog> list=facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, Integer.valueOf(p.getX()), Integer.valueOf(p.getY()));
          
          manageConnection.startNewConnectionLocal(getApplicationName());
          try {
          resul=resul+getImportEjbLocal().log(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
          } finally {
    	  manageConnection.closeConnectionLocal();
          }
    	  
          if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
        	  break;
          }
       }

		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		if(processDeprecated){syncDto.getPortal().setVersao(realVersion);}
		return resul;
	}
	
	
	/**
	 * Users are imported before courses; each importer shares this process manager and is called
	 * with importDependence true.
	 */
	private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation)throws Exception{
		long result=0;
		//importar usuário
		MdlImportUser importUser=new MdlImportUser(getApplicationName(), getMdlImportConfig(),  getImportEjbLocal(),  getPortalEjbLocal());
		importUser.setProcessManage(getProcessManage());		
		result=result+importUser.dbimport(manageConnection, portal, operation, true);
		
		//importar cursos
		MdlImportCourse importCourse=new MdlImportCourse(getApplicationName(), getMdlImportConfig(),  getImportEjbLocal(),  getPortalEjbLocal());
		importCourse.setProcessManage(getProcessManage());		
		result=result+importCourse.dbimport(manageConnection, portal, operation, true);
		return result;
	}
	
	
	/**
	 * HTTP counterpart of the method above, with the same order and totals.
	 */
	private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation)throws Exception{
		long result=0;
		//importar usuário
		MdlImportUser importUser=new MdlImportUser(getApplicationName(), getMdlImportConfig(),  getImportEjbLocal(),  getPortalEjbLocal());
		importUser.setProcessManage(getProcessManage());		
		result=result+importUser.dbimport(manageConnection, syncDto, operation, true);
		
		//importar cursos
		MdlImportCourse importCourse=new MdlImportCourse(getApplicationName(), getMdlImportConfig(),  getImportEjbLocal(),  getPortalEjbLocal());
		importCourse.setProcessManage(getProcessManage());		
		result=result+importCourse.dbimport(manageConnection, syncDto, operation, true);
		return result;
	}
	

	/**
	 * Looks the facade up on first use; if the lookup fails, the stack trace is printed and null
	 * is returned.
	 */
	public GmoodleMdlLogFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal==null){
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleMdlLogFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}
	
	/**
	 * Does nothing for versions below "2.7" and then returns false. Otherwise it switches the
	 * portal to "2.6" for its counts and moves the stored status along: empty status leads to a
	 * count of all remote rows, "record_import_in_process" leads to a count of rows beyond the
	 * highest local id. Any other status returns false. Returns true only when log rows are still
	 * to be imported.
	 */
	public boolean deprecatedProcessMdl27(ManageConnection manageConnection,GmoodlePortal portal)throws Exception{
		boolean importDeprecated=false;
		if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")) {
    		String realVersion=portal.getVersao();
    		portal.setVersao("2.6");
    		// Only the stored portal record gets the new status in this branch; the in-memory
    		// portal keeps its empty status.
    		if(!Param.temValor(portal.getLogDeprecatedStatus())) {   
    			manageConnection.startNewConnection(portal);
    			Long qregistro=null;
    			try {
    			qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal, 20, null);
    			} finally {
    			manageConnection.closeConnection();
    			}
    			
    			String status=null;
    			// A null count leaves the status unset and returns false, so the same check runs
    			// again on the next call.
    			if(qregistro != null) {
        			// Example: a count of 0 stores "without_record" and returns false; a count of
        			// 1500 stores "record_import_in_process" and returns true.
        			if(qregistro == 0) {            				
        				status="without_record";
        				getPortalEjbLocal().updateLogDeprecatedStatus(portal.getId(), status);
        				importDeprecated= false;
        			}else {
        				status="record_import_in_process";
        				getPortalEjbLocal().updateLogDeprecatedStatus(portal.getId(), status);
        				importDeprecated= true;
        			}
        		}            			
    		}else if(portal.getLogDeprecatedStatus().equals("record_import_in_process")) {
    			// The highest local id filters the count, so only remote rows not yet imported are
    			// counted.
    			Long maxLocalRecord=facadeEJbLocal.getMaxMdlId(portal);
    			manageConnection.startNewConnection(portal);
    			Long newRecord=null;
    			try {
    			newRecord=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal, 20, maxLocalRecord);
    			} finally {
    			manageConnection.closeConnection();
    			}
    			// A null count is treated like remaining rows: the status stays in process and
    			// true is returned.
    			if(newRecord!=null && newRecord == 0) {       				
    				String status="all_record_imported";
    				getPortalEjbLocal().updateLogDeprecatedStatus(portal.getId(), status);
    				// The in-memory portal is updated too, so later code in this run sees the
    				// finished status.
    				portal.setLogDeprecatedStatus(status);
    				// Runs while the portal still reports "2.6", as updateDeprecatedLogMdl27
    				// requires.
    				updateDeprecatedLogMdl27(manageConnection,portal);
    				importDeprecated=false;
    			}else{
    				importDeprecated=true;
    			}            			
    		}            		
    		
    		// Restores the real version on normal exit, so dbimport can then apply its own switch.
    		portal.setVersao(realVersion);            		
        }

		return importDeprecated;
	}
	
	/**
	 * HTTP counterpart of the method above: same states and results, with counts sent through
	 * syncDto and no connection handling.
	 */
	public boolean deprecatedProcessMdl27(GMoodleHttpSyncDTO syncDto)throws Exception{
		boolean importDeprecated=false;
		if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")) {
    		String realVersion=syncDto.getPortal().getVersao();
    		syncDto.getPortal().setVersao("2.6");
    		if(!Param.temValor(syncDto.getPortal().getLogDeprecatedStatus())) {   
    			Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto, 20, null);
    			
    			String status=null;
    			if(qregistro != null) {
        			if(qregistro == 0) {            				
        				status="without_record";
        				getPortalEjbLocal().updateLogDeprecatedStatus(syncDto.getPortal().getId(), status);
        				importDeprecated= false;
        			}else {
        				status="record_import_in_process";
        				getPortalEjbLocal().updateLogDeprecatedStatus(syncDto.getPortal().getId(), status);
        				importDeprecated= true;
        			}
        		}            			
    		}else if(syncDto.getPortal().getLogDeprecatedStatus().equals("record_import_in_process")) {
    			Long maxLocalRecord=facadeEJbLocal.getMaxMdlId(syncDto.getPortal());
    			Long newRecord=facadeEJbLocal.findCountRemoteForImport(syncDto, 20, maxLocalRecord);
    			if(newRecord!=null && newRecord == 0) {       				
    				String status="all_record_imported";
    				getPortalEjbLocal().updateLogDeprecatedStatus(syncDto.getPortal().getId(), status);
    				syncDto.getPortal().setLogDeprecatedStatus(status);
    				updateDeprecatedLogMdl27(syncDto);
    				importDeprecated=false;
    			}else{
    				importDeprecated=true;
    			}            			
    		}            		
    		
    		syncDto.getPortal().setVersao(realVersion);            		
        }

		return importDeprecated;
	}
	
	/**
	 * Para utilizar é necessario que o portal está definido como a versão anterior a 2.7 (Ex: 2.6).
	 * @param manageConnection
	 * @param portal
	 * @throws Exception
	 */
    public void updateDeprecatedLogMdl27(ManageConnection manageConnection,GmoodlePortal portal)throws Exception{
    	// All five queries run on one remote connection against the table named by the portal
    	// prefix plus "log", e.g. prefix "mdl_" gives "mdl_log"; the finally closes it before the
    	// local facade is used.
    	manageConnection.startNewConnection(portal);
		ResultSet rst=null;
	    String sql=null;
	    LogDeprecateDTO dto=new LogDeprecateDTO();
	    dto.setEdition(1);
	    dto.setTable("mdl_log");
	     
	    //Contar o total de registros do banco de log  
	    try {
	  	sql=new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("log ").toString();
	    rst=manageConnection.getStm().executeQuery(sql);
	    // Each field is set only when the query returns a row; otherwise it keeps its default in
	    // the DTO.
	    if(rst.next()) {dto.setLogcount(rst.getLong(1));}
	   
	    //Contar o total de logins
	    sql=new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("log   WHERE action='login'").toString();
	    rst=manageConnection.getStm().executeQuery(sql);
	    if(rst.next()) {dto.setVisitcount(rst.getLong(1));}
	    
	    //Contar o total de usuarios que tiveram acesso nos ultimos 90 dias 
	    long dataRecente=GmoodleUtil.castToLong(Data.atualizar(new Date(), -90));	    
	    sql=new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ").append(portal.getPrefixoTabela()).append("log WHERE  time > ")
	    		.append(dataRecente).append(" AND  action = 'login' ").toString();
	    rst=manageConnection.getStm().executeQuery(sql);
	    if(rst.next()) {dto.setUsereditcount(rst.getLong(1));}
	    
	    //primeiro acesso
	    sql=new StringBuilder(" SELECT MIN(time) FROM ").append(portal.getPrefixoTabela()).append("log ").toString(); 
	    rst=manageConnection.getStm().executeQuery(sql);
	    // On an empty table MIN and MAX return SQL NULL, which JDBC getLong reads as 0.
	    if(rst.next()) {dto.setFirstaccess(rst.getLong(1));}
	   
	    //Último acesso
	    sql=new StringBuilder(" SELECT MAX(time) FROM ").append(portal.getPrefixoTabela()).append("log ").toString();   
	    rst=manageConnection.getStm().executeQuery(sql);
	    if(rst.next()) {dto.setLastaccess(rst.getLong(1));}
	   
	    } finally {
	    manageConnection.closeConnection();
	    }
	    
	    // The last log id is the highest locally stored id, and the same value is saved as the
	    // portal's id sequence below.
	    Long maxLocalRecord=facadeEJbLocal.getMaxMdlId(portal);
	    dto.setLastlogid(maxLocalRecord);
	    
	    // The summary is added as edition 1 and turned into a query string, which is saved as the
	    // portal's deprecated-log info after the edition and id sequence are stored.
	    LogDeprecate logDeprecate=new LogDeprecate();
	    logDeprecate.add(dto, 1);
	    String q=logDeprecate.makeQueryString(1);
	    
	    getPortalEjbLocal().updateLogDeprecatedEdition(portal.getId(),1);
	    getPortalEjbLocal().updateLogDeprecatedIdseq(portal.getId(),maxLocalRecord);
	    // Keeps the in-memory portal in step with the stored id sequence.
	    portal.setLogDeprecatedIdseq(maxLocalRecord);
		getPortalEjbLocal().updateLogDeprecatedInfo(portal.getId(),q);           		
    }
    
    /**
	 * Para utilizar é necessario que o portal está definido como a versão anterior a 2.7 (Ex: 2.6).
	 * @param syncDto
	 * @throws Exception
	 */
    public void updateDeprecatedLogMdl27(GMoodleHttpSyncDTO syncDto)throws Exception{
		// HTTP counterpart of the method above: the same five queries, each sent as its own
		// GMoodleXReport request, with its result read from the response.
		GMoodleXReport gmoodleXReport=null;
	    Long recordCount=null;
	    String sql=null;
	    LogDeprecateDTO dto=new LogDeprecateDTO();
	    dto.setEdition(1);
	    dto.setTable("mdl_log");
	     
	    //Contar o total de registros do banco de log  
	  	sql=new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString();
	  	gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
	  	dto.setLogcount(gmoodleXReport.getResponse().getResult());
	   
	    //Contar o total de logins
	  	sql=new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log   WHERE action='login'").toString();
	    gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
	    dto.setVisitcount(gmoodleXReport.getResponse().getResult());
	    
	    //Contar o total de usuarios que tiveram acesso nos ultimos 90 dias 
	    long dataRecente=GmoodleUtil.castToLong(Data.atualizar(new Date(), -90));	    
	    sql=new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log WHERE  time > ")
	    		.append(dataRecente).append(" AND  action = 'login' ").toString();
	    gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
	    dto.setUsereditcount(gmoodleXReport.getResponse().getResult());
	    
	    //primeiro acesso
	    sql=new StringBuilder(" SELECT MIN(time) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString(); 
	    gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
	    dto.setFirstaccess(gmoodleXReport.getResponse().getResult());
	   
	    //Último acesso
	    sql=new StringBuilder(" SELECT MAX(time) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString(); 
	    gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
	    dto.setLastaccess(gmoodleXReport.getResponse().getResult());
	   
	    // Same local lookup and portal updates as the database variant.
	    Long maxLocalRecord=facadeEJbLocal.getMaxMdlId(syncDto.getPortal());
	    dto.setLastlogid(maxLocalRecord);
	    
	    LogDeprecate logDeprecate=new LogDeprecate();
	    logDeprecate.add(dto, 1);
	    String q=logDeprecate.makeQueryString(1);
	    
	    getPortalEjbLocal().updateLogDeprecatedEdition(syncDto.getPortal().getId(),1);
	    getPortalEjbLocal().updateLogDeprecatedIdseq(syncDto.getPortal().getId(),maxLocalRecord);
	    syncDto.getPortal().setLogDeprecatedIdseq(maxLocalRecord);
		getPortalEjbLocal().updateLogDeprecatedInfo(syncDto.getPortal().getId(),q);           		
    }
	
	
}
