/*
 * Copies role-assignment rows from a portal's remote database, or from an HTTP sync source, into
 * the local database. It also marks local rows as cancelled by comparing them with the remote ids.
 * Each public entry point first resolves its facades through init. It can then import users,
 * roles, courses and configuration through importDependence, and it records one process-manager
 * item with the count of rows handled. The import reads the remote table in pages and writes each
 * page through the import facade. The cancel pass walks local ids in fixed-size windows and saves
 * where it stopped, so the next run resumes there. The JDBC and HTTP overloads take the same steps
 * and differ only in how remote data is read.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessExecFacadeLocal;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportRoleAssignments  extends MdlImportGeneral {
/**
 * Set by init, which every dbimport and dbimportUpdateCancel calls first, so the facade is looked
 * up again on each call.
 */
public GmoodleMdlRoleAssignmentsFacadeLocal facadeEJbLocal;	
/**
 * Handed to the process manager at the start of each cancel pass; the plain imports do not use it.
 */
private SistemaProcessExecFacadeLocal processExecEjbLocal;
   /**
    * Passed to the import facade with every page of imported rows; it stays null unless set
    * through its setter.
    */
   private Long defaultAtiveStatus;
   /**
    * Passed unchanged to importUpdateCancel on every id window, together with configStatusCancel.
    */
   private Long defaultCancelStatus;
   private List configStatusCancel;
   
public MdlImportRoleAssignments() {
	
}

/**
 * The application name given here does not last: init, which each import calls, replaces it with
 * the value from TorrerexUtil.
 */
public MdlImportRoleAssignments(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
	super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
}

/**
 * Resolves both facades through JNDI and resets the application name; runs again on every public
 * call.
 */
public void init() throws Exception {
	
	setApplicationName(TorrerexUtil.getApplicationName());
	facadeEJbLocal =(GmoodleMdlRoleAssignmentsFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,  "torrerex-gmoodle-ejb/","GmoodleMdlRoleAssignmentsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal");
	processExecEjbLocal=(SistemaProcessExecFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName,  "torrerex-sistema-ejb/", "SistemaProcessExecFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessExecFacadeLocal");
	
}

/**
 * Returns the rows counted by the import facade plus any counted by the dependency imports.
 * Operation 20 filters by the highest mdl id already stored, 30 by the last timemodified, and any
 * other value passes a null filter.
 */
public long dbimport(ManageConnection manageConnection,GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
	init();
	// An operation of zero becomes 20, the incremental import by mdl id.
	if(operation == 0) {operation = 20;}  // Filtrar por mdl_id da operacao
	
	long resul=0;
	if(importDependence) {
		// Dependencies run with the same operation before this item starts, and their counts go
		// into resul, so they also count toward the row cap checked in the loop.
		resul=resul+importDependence(manageConnection,portal, operation);	
	}
	
	Long filtroOperacao=null;//Refere a um filtro do operation. Para importar depende da operacao. Uma operacao depende dos valores deste
	getProcessManage().startItem("role_assignments");
	if(operation==20) {
		filtroOperacao=this.facadeEJbLocal.getMaxMdlId(portal.getId());
	}else if(operation==30) {//reimportar imporatndo a partir do timemodified
		filtroOperacao=this.facadeEJbLocal.getLastTimemodified(portal.getId());
	}
	
	// rowsDb sets the page size; initDb then splits the remote count into PaginarDTO ranges whose
	// x and y bound each remote query.
	Paginacao paginacao = new Paginacao();
	paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
	// This connection serves the count query; each page reopens the remote side with
	// startConnection and closes it before the local write.
	manageConnection.startNewConnection(portal);
	Long qregistro =this.facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);

	paginacao.initDb(qregistro);	
    
	for(int i=0; i<paginacao.getListDb().size();i++) {
    	PaginarDTO p = paginacao.getListDb().get(i);
		manageConnection.startConnection(portal);
    	List<GmoodleMdlRoleAssignments> list=this.facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation, filtroOperacao, p.getX(), p.getY());
  	   manageConnection.closeConnection();
    		    
  	   manageConnection.startNewConnectionLocal(getApplicationName());
  	   // Each page is written in its own local connection, opened and closed around the import
  	   // call, with the default active status applied.
  	   resul=resul+(long)getImportEjbLocal().roleAssignments(manageConnection.getConnLocal(), list,portal,operation, getDefaultAtiveStatus());
  	   manageConnection.closeConnectionLocal();
    	
  	   // The cap is checked only after a page is written, so the total can pass it by up to one
  	   // page. If each page yields 400 rows and the cap is 1000, the loop stops after the third
  	   // page at 1200.
  	   if(resul>= getMdlImportConfig().getMaxRowImportUpdate()) {
		  manageConnection.closeConnection();
  		  break;
		}
    }
	
	manageConnection.closeConnection();
	// The stored count includes dependency rows as well as this table's own rows.
	getProcessManage().getItem().setCountResult(resul);	 
	getProcessManage().endItem(null);
	return resul;
	}

/**
 * Same steps as the JDBC overload, but the count and the pages come from the HTTP sync source
 * through the facade. Only the local connection is opened and closed here.
 */
public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation,boolean importDependence) throws Exception {
	init();
	if(operation == 0) {operation = 20;}  // Filtrar por mdl_id da operacao
	long resul=0;
	if(importDependence) {			
		resul=resul+importDependence(manageConnection,syncDto, operation);	
	}
	
	Long filtroOperacao=null;//Refere a um filtro do operation. Para importar depende da operacao. Uma operacao depende dos valores deste	
	getProcessManage().startItem("role_assignments");
	if(operation==20) {
		filtroOperacao=this.facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
	}else if(operation==30) {//reimportar imporatndo a partir do timemodified
		filtroOperacao=this.facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
	}
	
	Paginacao paginacao = new Paginacao();
	paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
	Long qregistro =this.facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);	
	paginacao.initDb(qregistro);	
   
	for(int i=0; i<paginacao.getListDb().size();i++) {
   	    PaginarDTO p = paginacao.getListDb().get(i);
   	    List<GmoodleMdlRoleAssignments> list=this.facadeEJbLocal.findRemoteForImport(syncDto,operation, filtroOperacao, p.getX(), p.getY());
  	    
   	    manageConnection.startNewConnectionLocal(getApplicationName());
   	    resul=resul+(long)getImportEjbLocal().roleAssignments(manageConnection.getConnLocal(), list,syncDto.getPortal(),operation, getDefaultAtiveStatus());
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
 * Walks local role-assignment ids in windows and compares each window with the remote ids for the
 * same range. The facade applies the cancel status and reports a count, which is added to any
 * dependency rows and returned.
 */
public long dbimportUpdateCancel(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception  {
	init();	
	getProcessManage().init(this.processExecEjbLocal);
	// Zero becomes 30 here, unlike the import. After this point operation is only passed on to the
	// dependency imports.
	if(operation==0) {operation= 30;}
	long resul=0;
	if(importDependence) {
		 resul=resul+importDependence(manageConnection,portal, operation);	
	}
	
	getProcessManage().startItem("role_assignments_cancel");
	manageConnection.startNewConnection(portal);
	Long countRecord=this.facadeEJbLocal.countRecord(portal.getId());
	// With nothing stored locally for this portal, the connection is closed and the method returns
	// before the item is ended or a position is saved.
	if(countRecord==null || countRecord==0) {manageConnection.closeConnection();return resul;}
	Long countNullDateCrtDeleted=this.facadeEJbLocal.countNullDateCrtDeleted(portal.getId());
	Long maxId=1L; //Necessario para manter a sequencia, na importacao do cancelado
	Long idx=null;
	Long idy=null;
	Long nextIdToProccess=1L;
	boolean process=true;
	int contExec=0;
	
	// The start id is 1 when no local row has a deletion date, or when the whole table fits in one
	// window. Otherwise it is the id saved by the last run for this portal, or 1 if none was
	// saved.
	if(countRecord!=null && countRecord.longValue()==countNullDateCrtDeleted.longValue()) {//nenhum registro importado foi marcado como deletado
		 maxId=1L;
	}else if(countRecord<=getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar()){//menor ou igual a isto nao necessario o processamento continuar de onde parou
		 maxId=1L;
	}else {
		maxId=getProcessManage().getProcessExecReferenceCtr("process_exec_gmoodle_control_delete_assignment",portal.getId());
		if(maxId==null) {maxId=1L;}//se nao exite referencia, todos devem ser processados
	}
	
	int cont=0;
	
	// The first pass starts at maxId and ends one window size higher; each later pass starts one
	// past the previous end. With a window of 500 and maxId 1, the windows are 1 to 501, 502 to
	// 1002, then 1003 to 1503.
	while(process) {
		if(cont==0) {
		   	idx=maxId;
		   	idy=idx + getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		}else {
			idx=idy+1;
			idy= idx + getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		}
		
		Long countIdToCheckDelete=this.facadeEJbLocal.countIdToCheckDelete(portal.getId(),idx);
		// When idx is above 1 and the facade's count for it is null or zero, the window becomes 0
		// to 0. The next pass starts at idy+1, so the walk wraps back to id 1.
		if(idx>1 && (countIdToCheckDelete == null || countIdToCheckDelete==0)) {//reiniciar novamente
			idx=0L;idy=0L;
			nextIdToProccess=1L;
		}
		
		// contExec grows by the window size on every pass, whether or not ids were found, which
		// bounds the passes per run. With a window of 500 and a limit of 1200, it reaches 1500 on
		// the third pass and the loop ends.
		contExec=contExec+getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		List listIdLocal=this.facadeEJbLocal.getIdToCheckDelete(portal.getId(),idx,idy);
		
		manageConnection.startConnection(portal);
		// Remote ids for the same window are read over a short-lived connection that is closed
		// before the local update.
		Map<Long, Long> mlistIdRemote=this.facadeEJbLocal.getIdRemote(manageConnection.getStm(),portal,idx,idy);
		manageConnection.closeConnection();
		
		resul=resul+facadeEJbLocal.importUpdateCancel(portal.getId(),mlistIdRemote, listIdLocal, getConfigStatusCancel(),getDefaultCancelStatus());
		// The resume point is one past this window's end.
		nextIdToProccess=idy + 1;
		
		// This stop applies only when the start id is 0 and the whole table fits in one window.
		if(maxId==0L && countRecord<=getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar()) {//nao foi haver mas registro importado para cancelar
			process=false;
		}
		
		if(contExec>getMdlImportConfig().getMaxRegistroImportarCtrExluir()) {
			process=false;
		}
		
		// The resume point is saved once, on the pass that ends the loop. After windows 1 to 501,
		// 502 to 1002 and 1003 to 1503, it stores 1504.
		if(!process) {getProcessManage().updateProcessExecReferenceCtr("process_exec_gmoodle_control_delete_assignment",portal.getId(),nextIdToProccess);}
		cont++;
	}
	
	getProcessManage().getItem().setCountResult(resul);	 
	getProcessManage().endItem(null);
	return resul;
}

/**
 * HTTP counterpart of the JDBC cancel pass, with the same windows and saved position. Remote ids
 * come from the sync source, so no remote connection is opened.
 */
public long dbimportUpdateCancel(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
	init();
	getProcessManage().init(this.processExecEjbLocal);
	if(operation==0) {operation= 30;}
	long resul=0;
	if(importDependence) {
		resul=resul+importDependence(manageConnection,syncDto, operation);	
	}
	
	getProcessManage().startItem("role_assignments_cancel");
	
	Long countRecord=this.facadeEJbLocal.countRecord(syncDto.getPortal().getId());
	// Returns only the dependency total when nothing is stored locally; the item is not ended and
	// no position is saved.
	if(countRecord==null || countRecord==0) {return resul;}
	Long countNullDateCrtDeleted=this.facadeEJbLocal.countNullDateCrtDeleted(syncDto.getPortal().getId());
	Long maxId=1L; //Necessario para manter a sequencia, na importacao do cancelado
	Long idx=null;
	Long idy=null;
	Long nextIdToProccess=1L;
	boolean process=true;
	int contExec=0;
	
	if(countRecord!=null && countRecord.longValue()==countNullDateCrtDeleted.longValue()) {//nenhum registro importado foi marcado como deletado
		 maxId=1L;
	}else if(countRecord<=getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar()){//menor ou igual a isto nao necessario o processamento continuar de onde parou
		 maxId=1L;
	}else {
		maxId=getProcessManage().getProcessExecReferenceCtr("process_exec_gmoodle_control_delete_assignment",syncDto.getPortal().getId());
		if(maxId==null) {maxId=1L;}//se nao exite referencia, todos devem ser processados
	}
	
	int cont=0;
	
	while(process) {
		if(cont==0) {
		   	idx=maxId;
		   	idy=idx + getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		}else {
			idx=idy+1;
			idy= idx + getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		}
		
		Long countIdToCheckDelete=this.facadeEJbLocal.countIdToCheckDelete(syncDto.getPortal().getId(),idx);

		if(idx>1 && (countIdToCheckDelete == null || countIdToCheckDelete==0)) {//reiniciar novamente
			idx=0L;idy=0L;
			nextIdToProccess=1L;
		}
		
		contExec=contExec+getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar();
		List listIdLocal=this.facadeEJbLocal.getIdToCheckDelete(syncDto.getPortal().getId(),idx,idy);
		
		Map<Long, Long> mlistIdRemote=this.facadeEJbLocal.getIdRemote(syncDto,idx,idy);
		
		resul=resul+facadeEJbLocal.importUpdateCancel(syncDto.getPortal().getId(),mlistIdRemote, listIdLocal, getConfigStatusCancel(),getDefaultCancelStatus());
		nextIdToProccess=idy + 1;
		
		if(maxId==0L && countRecord<=getMdlImportConfig().getMaxRegistroImportarCtrExluirPaginar()) {//nao foi haver mas registro importado para cancelar
			process=false;
		}
		
		if(contExec>getMdlImportConfig().getMaxRegistroImportarCtrExluir()) {
			process=false;
		}
		
		if(!process) {getProcessManage().updateProcessExecReferenceCtr("process_exec_gmoodle_control_delete_assignment",syncDto.getPortal().getId(),nextIdToProccess);}
		cont++;
	}
	
	getProcessManage().getItem().setCountResult(resul);	 
	getProcessManage().endItem(null);
	return resul;
}



/**
 * Runs the user, role, course and configuration importers in that order and returns the sum of
 * their counts. Each importer is built with this object's config and facades and shares its
 * process manager, so their items are recorded in the same process.
 */
private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
	long result =0;
	
	//Importar mdl_user
	MdlImportUser importUser = new MdlImportUser(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importUser.setProcessManage(getProcessManage());
	result=result+importUser.dbimport(manageConnection,portal, operation, true); //mantar o mesmo tipo de execucao 
	
	//Importar mdl_role
	MdlImportRole importRole = new MdlImportRole(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importRole.setProcessManage(getProcessManage());
	result=result+importRole.dbimport(manageConnection,portal, operation, true); //mantar o mesmo tipo de execucao 
	
	//Importar mdl_course
	MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importCourse.setProcessManage(getProcessManage());
	// Courses get importDependence false, so the course importer is told not to import its own
	// dependencies; users, roles and configuration get true.
	result=result+importCourse.dbimport(manageConnection,portal, operation, false); //mantar o mesmo tipo de execucao 
	
	//Importar configuracoes
	MdlImportConfig importConfig = new MdlImportConfig(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importConfig.setProcessManage(getProcessManage());
	result=result+importConfig.dbimport(manageConnection,portal, operation, true); //mantar o mesmo tipo de execucao 
	
	return result;
}




/**
 * Same sequence and flags as the JDBC version, with every importer reading from the sync source.
 */
private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
	long result =0;
	
	//Importar mdl_user
	MdlImportUser importUser = new MdlImportUser(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importUser.setProcessManage(getProcessManage());
	result=result+importUser.dbimport(manageConnection,syncDto, operation, true); //mantar o mesmo tipo de execucao 
	
	//Importar mdl_role
	MdlImportRole importRole = new MdlImportRole(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importRole.setProcessManage(getProcessManage());
	result=result+importRole.dbimport(manageConnection,syncDto, operation, true); //mantar o mesmo tipo de execucao 
	
	//Importar mdl_course
	MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importCourse.setProcessManage(getProcessManage());
	result=result+importCourse.dbimport(manageConnection,syncDto, operation, false); //mantar o mesmo tipo de execucao 
	
	//Importar configuracoes
	MdlImportConfig importConfig = new MdlImportConfig(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
	importConfig.setProcessManage(getProcessManage());
	result=result+importConfig.dbimport(manageConnection,syncDto, operation, true); //mantar o mesmo tipo de execucao 
	
	return result;
	
}

/**
 * Looks the facades up on first use. A failed lookup is only printed, so this can return null.
 */
public GmoodleMdlRoleAssignmentsFacadeLocal getFacadeEJbLocal() {
	if(facadeEJbLocal==null) {
		try {
			init();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	return facadeEJbLocal;
}
public void setFacadeEJbLocal(GmoodleMdlRoleAssignmentsFacadeLocal facadeEJbLocal) {
	this.facadeEJbLocal = facadeEJbLocal;
}

public Long getDefaultAtiveStatus() {
	return defaultAtiveStatus;
}

public void setDefaultAtiveStatus(Long defaultAtiveStatus) {
	this.defaultAtiveStatus = defaultAtiveStatus;
}

public List getConfigStatusCancel() {
	return configStatusCancel;
}

public void setConfigStatusCancel(List configStatusCancel) {
	this.configStatusCancel = configStatusCancel;
}

public Long getDefaultCancelStatus() {
	return defaultCancelStatus;
}

public void setDefaultCancelStatus(Long defaultCancelStatus) {
	this.defaultCancelStatus = defaultCancelStatus;
}
}
