/*
 * Runs the import cron on demand for one or several portals, as a keep-alive JSF bean behind the
 * "manualFormImport" form. The constructor builds the operation choices and the process choices
 * for the default operation. The chosen operation decides which process codes are offered. execute
 * first calls initPortal to resolve the portal list and the entity, then checks both. It then
 * drives an MdlImport through its process manager: start the cron, run the import or update
 * matching the process code once per portal, record the summed count, and end the cron.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportLocalConfig;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportPaginingLocalConfig;
import net.torrerex.jsf.util.Menssages;

import org.ajax4jsf.model.KeepAlive;

/**
 * Kept alive across requests, so the selections and built option arrays survive between the form's
 * postbacks.
 */
@KeepAlive
public class MdlImportManualBean implements Serializable {
	private static final String OPERATION_IMPORT_NEW = "import_new";
	private static final String OPERATION_IMPORT_UPDATE = "import_edited";
	private static final String OPERATION_IMPORT_UPDATE_ALL = "import_updated_all";
	
	/**
	 * Starts as OPERATION_IMPORT_NEW, so the constructor's initProcessItem offers the two
	 * level-1/level-2 import processes first.
	 */
	private String operation = OPERATION_IMPORT_NEW;
    public SelectItem[] itemOperation;
    private String process ;
    public SelectItem[] itemProcess;
	private boolean execOnePortal;
	private GmoodlePortal portal;
	private List<GmoodlePortal> portalList;
	private Long entity;
     /**
      * Carries the bundle set in the constructor; every add call in execute resolves its key
      * through it.
      */
     Menssages mensagem=new Menssages();
     
	   
	  
	public MdlImportManualBean() {
		super();
		this.initItemOperation();
		this.initProcessItem();
		
	    mensagem.setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");	
		 
	}
	
	
	
	/**
	 *  PROCESSO QUE EXECUTAR O CRON DE IMPORTAR
	 *  OPCAO PARA CRON "MANUAL"
	 */
  public String execute () {
	  
	  // Must run first: it fills portalList and entity, which the two checks below and the whole
	  // run depend on.
	  this.initPortal();
	   if (this.getEntity()==null){
		   mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","msgEntidadeNÃ£oIdentificada");
		   return null;
	   }
	  // A null list arises when the portal search in initPortal failed; an empty list arises when
	  // single-portal mode has no portal selected.
	  if ( this.getPortalList()==null || this.getPortalList().size()==0){
		  mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport", "msgSelecPortal");
	      return null;
	  }
	
	MdlImport mldIport=new MdlImport();
	long countResult=0;
	
	   mldIport.init();
	   try{
		  
		   // The cron type and process code are set before setEntity and before the per-portal
		   // loop, matching the order the process manager is driven in.
		   mldIport.getProcessManage().setCronType("manual_aplic");
		   mldIport.getProcessManage().startCron(this.getProcess());
		   mldIport.getProcessManage().setEntity(this.getEntity()); //Configurar entidade (classeProcessoGerenciar)
	       
		   MdlImportLocalConfig mdlImportLocalConfig;
		   MdlImportPaginingLocalConfig mdlImportPaginingConfig;
		   // Local config for the application and entity supplies the three role-assignment
		   // statuses copied onto the importer here; level-2 import reads the active status back
		   // below.
		   mdlImportLocalConfig=new MdlImportLocalConfig(mldIport.getApplicationName(),this.getEntity());
		   mldIport.setRoleAssignmentDefaultAtiveStatus(mdlImportLocalConfig.getDefaultAtiveStatus());
		   mldIport.setRoleAssignmentDefaultCancelStatus(mdlImportLocalConfig.getDefaultCancelStatus());
		   mldIport.setRoleAssignmentConfigStatusCancel(mdlImportLocalConfig.getConfigStatusCancel());
		   
		   
		   mdlImportPaginingConfig=new MdlImportPaginingLocalConfig(mldIport.getApplicationName(), this.getEntity());
		   if (this.getProcess().equals("gmoodle_cron_mdl_import_level2")  ||this.getProcess().equals("gmoodle_cron_mdl_import_update_level2")){ 
				   
		   }else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_all_level2")){
		   }
		   
		   // Registers one unit of expected work per portal, e.g. 3 selected portals register 3.
		   mldIport.getProcessManage().addCronDataShouldProcess(this.getPortalList().size());
		  
		  // The loop's local portal is separate from the selected-portal field. A process code
		  // matching no branch adds nothing to countResult for that portal.
		  for( int j=0;j<this.getPortalList().size();j++ ){
				  GmoodlePortal portal=this.getPortalList().get(j);
					if (this.getProcess().equals("gmoodle_cron_mdl_import_level1")){
						countResult+=mldIport.importLevel1Process(mdlImportPaginingConfig,portal);			 
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_level2")){
						countResult+=mldIport.importLevel2Process(mdlImportPaginingConfig, mldIport.getRoleAssignmentDefaultAtiveStatus(), portal);;
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_level1")){
						// Update processes pass 30 as the last argument, while the matching
						// update-all codes below pass 10; the codes differ only by the "_all"
						// segment.
						countResult+=mldIport.updateLevel1Process(mdlImportPaginingConfig, portal, 30);
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_level2")){
						countResult+=mldIport.updateLevel2Process(mdlImportPaginingConfig, portal, 30);
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_level3")){
						countResult+=mldIport.updateLevel3Process(mdlImportPaginingConfig, portal, 30);
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_all_level1")){
						countResult+=mldIport.updateLevel1Process(mdlImportPaginingConfig, portal, 10);
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_all_level2")){
						countResult+=mldIport.updateLevel2Process(mdlImportPaginingConfig, portal, 10);
					}else if (this.getProcess().equals("gmoodle_cron_mdl_import_update_all_level3")){
						countResult+=mldIport.updateLevel3Process(mdlImportPaginingConfig, portal, 10);
					}		
					
			   } //FOR 
		  	
		  	// The summed count is stored before endCron(null) closes the run as successful.
		  	mldIport.getProcessManage().getCron().setCountResult(countResult);
		   
		   	mldIport.getProcessManage().endCron(null);
		   
		   
	   }catch (Exception e) {
		   e.printStackTrace();
		   // On failure the partial count reached so far is still stored, and endCron receives the
		   // exception.
		   mldIport.getProcessManage().getCron().setCountResult(countResult);
		   mldIport.getProcessManage().endCron(e);
	      mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport", "erroSistema");
	   }
	   
	   Object[] param=new Object[1];
		param[0]=countResult;
	   // Added after the try as well, so a failed run shows both the error and the partial count.
	   mensagem.add(FacesMessage.SEVERITY_INFO,"manualFormImport", "processQreg",param );
	   
	 return null;
    } 
  
  
    /**
     * CARREGA ARRAY PORTAL 
     */
    public void initPortal(){
    	System.err.println("INIT PORTAL INVOCADO");
    	System.err.println("execOnePortal: "+execOnePortal);
     	// With execOnePortal, only the selected portal is used and the entity comes from it. If no
     	// portal is selected, portalList is left empty.
     	if(execOnePortal){
     		List<GmoodlePortal> portalList=new ArrayList<GmoodlePortal>();
     		if (this.portal!=null){
     			this.setEntity(portal.getEntity());
     			portalList.add(this.portal);
     		}
     		this.setPortalList(portalList);
     		
     	}else{
     		try {
     			PortalBean portalBean=GestorRequest.getPortal();
				portalBean.getDtop().setIds(portalBean.getIdItemCheckBoxSelected());
				// An empty or null selection is replaced by a single id of -1, so the search
				// always gets one id to filter on.
				if (portalBean.getDtop().getIds()==null || portalBean.getDtop().getIds().size()==0){
		          portalBean.getDtop().setIds(new ArrayList<Integer>()); 
		          portalBean.getDtop().getIds().add(-1);
				}
				this.setPortalList(portalBean.search(portalBean.getDtop()));
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		// A failed search leaves portalList null, which execute reports as no portal
	    		// selected.
	    		this.setPortalList(null);
			}
	    	if (this.portalList!=null && this.portalList.size()>0){
	    		GmoodlePortal portal=this.portalList.get(0);
	    		this.setEntity(portal.getEntity());
	    	}
     	}
     	if (this.portalList==null || this.portalList.size()==0){
     		System.err.println("PORTAL NULL/VAZIO ");
     	}else{
     		System.err.println("PORTAL qunat "+this.portalList.size());
     	}
    }
    
    
     /**
      * Builds the three operation options; labels are read from the bundle via the static lookup,
      * not through the mensagem instance.
      */
     public void initItemOperation(){ 
    	  
    	   SelectItem itemOp[]=new SelectItem[3];
           itemOp[0]=new SelectItem(OPERATION_IMPORT_NEW,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "regNovo"));
           itemOp[1]=new SelectItem(OPERATION_IMPORT_UPDATE,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "regEdit"));
           itemOp[2]=new SelectItem(OPERATION_IMPORT_UPDATE_ALL,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "todosReg"));
           itemOperation=itemOp;
      }
     
    /**
     * Rebuilds the process options for the current operation and resets process to the first
     * option of that group, discarding any earlier choice. An unrecognised operation leaves both
     * untouched.
     */
    public void initProcessItem(){ 
	   if (this.operation.equals(OPERATION_IMPORT_NEW)){
		   this.process="gmoodle_cron_mdl_import_level1";
		   SelectItem itemProc[]=new SelectItem[2];
		   itemProc[0]=new SelectItem("gmoodle_cron_mdl_import_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importCronLevel1"));
		   itemProc[1]=new SelectItem("gmoodle_cron_mdl_import_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importCronLevel2"));
		   itemProcess=itemProc;
	   }else if (this.operation.equals(OPERATION_IMPORT_UPDATE)){
		   this.process="gmoodle_cron_mdl_import_update_level1";
		   SelectItem itemProc[]=new SelectItem[3];
		   itemProc[0]=new SelectItem("gmoodle_cron_mdl_import_update_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel1"));
		   itemProc[1]=new SelectItem("gmoodle_cron_mdl_import_update_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel2"));
		   itemProc[2]=new SelectItem("gmoodle_cron_mdl_import_update_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel3"));
		   itemProcess=itemProc;
	   }else if (this.operation.equals(OPERATION_IMPORT_UPDATE_ALL)){
		   this.process="gmoodle_cron_mdl_import_update_all_level1";
		   SelectItem itemP[]=new SelectItem[3];
		   itemP[0]=new SelectItem("gmoodle_cron_mdl_import_update_all_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel1"));
		   itemP[1]=new SelectItem("gmoodle_cron_mdl_import_update_all_level2",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel2"));
		   itemP[2]=new SelectItem("gmoodle_cron_mdl_import_update_all_level3",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "importUpdateCronLevel3"));
		   itemProcess=itemP;
	   }
    } 
	
	
	//GETTERS AND SETTTERS
	public String getOperation() {
		return operation;
	}


	/**
	 * Does not rebuild itemProcess; initProcessItem must be called afterwards for the offered
	 * processes and default process to follow the new operation.
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}


	public SelectItem[] getItemOperation() {
		return itemOperation;
	}


	
	public void setItemOperation(SelectItem[] itemOperation) {
		this.itemOperation = itemOperation;
	}




	public String getProcess() {
		return process;
	}




	public void setProcess(String process) {
		this.process = process;
	}




	public SelectItem[] getItemProcess() {
		return itemProcess;
	}




	public void setItemProcess(SelectItem[] itemProcess) {
		this.itemProcess = itemProcess;
	}




	public GmoodlePortal getPortal() {
		return portal;
	}




	public void setPortal(GmoodlePortal portal) {
		this.portal = portal;
	}




	public List<GmoodlePortal> getPortalList() {
		return portalList;
	}




	public void setPortalList(List<GmoodlePortal> portalList) {
		this.portalList = portalList;
	}




	public Long getEntity() {
		return entity;
	}




	public void setEntity(Long entity) {
		this.entity = entity;
	}




	public Menssages getMensagem() {
		return mensagem;
	}




	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}




	
	
	
	
}
