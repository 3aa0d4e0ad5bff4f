/*
 * Backs a JSF page, kept across requests, where a user runs import and consolidation jobs by hand,
 * releases process locks and revises or deletes lock records. Both run actions first call
 * initPortal to resolve the portal list and the entity. They then open one cron run of type
 * "manual_aplic" on the job's process manager and loop over the portals, adding up the returned
 * counts. They close the run with endCron, passing null on success or the exception on failure,
 * and post the total as a message. The unlock and review actions instead read the entity from the
 * session and report their counts through message fields.
 */
package net.torrerex.educ.gmoodle.jsf.process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlCancelLocked;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConfigProcessCancelLock;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlCourseCategoryConsolidate;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlCourseConsolidate;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlUserConsolidate;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportLocalConfig;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportPaginingLocalConfig;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * The ajax4jsf keep-alive annotation keeps this bean between the requests of the page, so the
 * selections and resolved portals held in its fields survive from one action to the next.
 */
@KeepAlive
public class ManualProcessBean implements Serializable{

	/**
	 * The default of "import_new" matters because the constructor calls initProcessItem, which
	 * reads this value. As a result the page starts with the two level1/level2 import choices.
	 */
	private String operation="import_new";
	public SelectItem[] itemOperation;
	/**
	 * Holds the import job key that execute dispatches on. Both execute and executeConsolidate
	 * pass it to startCron as the name of the run.
	 */
	private String process;	
	
	/**
	 * A raw list of consolidation keys that executeConsolidate casts to String one by one. Null or
	 * empty means no key runs.
	 */
	private List  listProcess;
	public SelectItem[] itemProcess;
	public SelectItem[] itemProcessConsolidate;
	
	/**
	 * These fields hold the inputs and result text of executeConsolidateReview. The operation is
	 * one of the six record types built by initItemProcessReviewConsolidateOperation.
	 */
	private Long reviewConsolidateIdPortal;
	private String reviewConsolidate;
	private SelectItem[] itemProcessReviewConsolidate;	
	private String reviewConsolidateOperation;
	private SelectItem[] itemProcessReviewConsolidateOperation;	
	private String reviewConsolidateMessage;
	
	/**
	 * These fields hold the inputs and result text of executeUnlock. The unlock choices are built
	 * lazily from ProcessUtil.
	 */
	private Long unlockIdPortal;
	private Collection itemProcessUnlock;
	private String unlockProcess;
	private String unlockMessage;
	
	/**
	 * This flag is true while the page should offer "select all". selectAllItemForconsolidade sets
	 * it to false, and unSelectAllItemForconsolidade sets it back to true.
	 */
	private boolean ctrSelectAllItemForconsolidade=true;
	/**
	 * This flag chooses initPortal's mode. When true, only the single portal field is used. When
	 * false, the portals checked on the PortalBean are searched.
	 */
	private boolean execOnePortal;
	private GmoodlePortal portal;
	private List<GmoodlePortal> portalList;
	/**
	 * Set by initPortal from a portal's entity. Both run actions stop with an error message while
	 * it is null.
	 */
	private Long entity;
	Menssages mensagem=new Menssages();
	
	/**
	 * Builds itemProcess right away, so getItemProcess needs no lazy check and process already
	 * holds a valid key before the first request.
	 */
	public ManualProcessBean() {
		initProcessItem();
		mensagem.setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
		
	}
	
	/**
	 * Runs the chosen import job over every resolved portal as one cron run. It always returns
	 * null, so the page is shown again with the messages.
	 */
	public String execute(){
		// This call must come before both checks, because it is what sets the entity and
		// portalList. The entity is checked first, so a missing entity is reported even if no
		// portal was resolved.
		initPortal();
		if(getEntity()==null){
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","msgEntidadeN\u00c3\u00a3oIdentificada");
			return null;
		}
		if(getPortalList()==null||getPortalList().size()==0){
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","msgSelecPortal");
			return null;			
		}
		
		MdlImport mldIport=new MdlImport();
		long countResult=0;
		// init comes before any getProcessManage call, and before the try block. A failure here
		// therefore skips the endCron bookkeeping.
		mldIport.init();
		try {
			mldIport.getProcessManage().setCronType("manual_aplic");
			mldIport.getProcessManage().startCron(getProcess());
			// The cron type is set before startCron, and the entity after it.
			mldIport.getProcessManage().setEntity(getEntity());
			
			// The importer gets the three role-assignment statuses from local config for this
			// application and entity before any portal is processed. Level2 imports later read the
			// active status back from the importer.
			MdlImportLocalConfig mdlImportLocalConfig=new MdlImportLocalConfig(mldIport.getApplicationName(),getEntity());
			mldIport.setRoleAssignmentDefaultAtiveStatus(mdlImportLocalConfig.getDefaultAtiveStatus());
			mldIport.setRoleAssignmentDefaultCancelStatus(mdlImportLocalConfig.getDefaultCancelStatus());
			mldIport.setRoleAssignmentConfigStatusCancel(mdlImportLocalConfig.getConfigStatusCancel());
			
			// One paging config is built once and shared by every portal in the loop.
			MdlImportPaginingLocalConfig mdlImportPaginingConfig=new MdlImportPaginingLocalConfig(mldIport.getApplicationName(),getEntity());
			
			if(getProcess().equals("gmoodle_cron_mdl_import_level1")||getProcess().equals("gmoodle_cron_mdl_import_update_level1")||getProcess().equals("gmoodle_cron_mdl_import_update_all_level1")){
			}else if(getProcess().equals("gmoodle_cron_mdl_import_level2")||getProcess().equals("gmoodle_cron_mdl_import_update_level2")||getProcess().equals("gmoodle_cron_mdl_import_update_all_level2")){
			}else if(getProcess().equals("gmoodle_cron_mdl_import_update_all_level3")){
			}
			
			// Tells the run how many portals it should process, for example 3 when three portals
			// are selected.
			mldIport.getProcessManage().addCronDataShouldProcess(getPortalList().size());
			for(int j=0; j<getPortalList().size(); j++){
				GmoodlePortal portal=getPortalList().get(j);						
				// Only one branch matches the current process key. The "update" keys pass 30 as
				// the last argument and the "update_all" keys pass 10, each for the same level. A
				// key that matches no branch adds 0 for that portal.
				if(getProcess().equals("gmoodle_cron_mdl_import_level1")){							
					countResult+=mldIport.importLevel1Process(mdlImportPaginingConfig,portal);
				}else if(getProcess().equals("gmoodle_cron_mdl_import_level2")){			
					countResult+=mldIport.importLevel2Process(mdlImportPaginingConfig,mldIport.getRoleAssignmentDefaultAtiveStatus(),portal);
				}else if(getProcess().equals("gmoodle_cron_mdl_import_update_level1")){						
					countResult+=mldIport.updateLevel1Process(mdlImportPaginingConfig,portal,30);
				} else if(getProcess().equals("gmoodle_cron_mdl_import_update_level2")){										
					countResult+=mldIport.updateLevel2Process(mdlImportPaginingConfig,portal,30);					
				}else if(getProcess().equals("gmoodle_cron_mdl_import_update_level3")){											
					countResult+=mldIport.updateLevel3Process(mdlImportPaginingConfig,portal,30);					
				}else if(getProcess().equals("gmoodle_cron_mdl_import_update_all_level1")){														
					countResult+=mldIport.updateLevel1Process(mdlImportPaginingConfig,portal,10);						
				}else if(getProcess().equals("gmoodle_cron_mdl_import_update_all_level2")){													
					countResult+=mldIport.updateLevel2Process(mdlImportPaginingConfig,portal,10);					
				}else if(getProcess().equals("gmoodle_cron_mdl_import_update_all_level3")){																	
					countResult+=mldIport.updateLevel3Process(mdlImportPaginingConfig,portal,10);								
				}	
		
			}
			
			// The count must be stored on the cron before endCron closes the run.
			mldIport.getProcessManage().getCron().setCountResult(countResult);
			mldIport.getProcessManage().endCron(null);	
		} catch (Exception e) {		
			e.printStackTrace();
			// On failure the count covers only the portals finished so far. For example, if portal
			// 1 returns 40 and portal 2 throws, 40 is stored and the exception goes to endCron.
			mldIport.getProcessManage().getCron().setCountResult(countResult);
			mldIport.getProcessManage().endCron(e);	
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","erroSistema");
		}
		// This info message is added on both paths, so after an error the page shows the error and
		// the partial count together.
		Object[] param=new Object[1];
		param[0]=countResult;
		mensagem.add(FacesMessage.SEVERITY_INFO,"manualFormImport","processQreg",param);
		
		return null;
	}
	
	/**
	 * Runs every selected consolidation key for every resolved portal, all within one
	 * "manual_aplic" cron run. The counts from every portal and key are added
	 * together.
	 */
	public String executeConsolidate(){
		
		
		initPortal();
		if(getEntity()==null){
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","msgEntidadeN\u00c3\u00a3oIdentificada");
			return null;
		}
		if(getPortalList()==null||getPortalList().size()==0){
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","msgSelecPortal");
			return null;			
		}
	
		
		
		MdlConsolidate mdlConsolidate=new MdlConsolidate();
		long countResult=0;
		mdlConsolidate.init();
		try {
			mdlConsolidate.getProcessManage().setCronType("manual_aplic");
			// The run is named after the process field. Each consolidation key then sets its own
			// record type inside the overload.
			mdlConsolidate.getProcessManage().startCron(getProcess());
			mdlConsolidate.getProcessManage().setEntity(getEntity());	
			
			// The expected count is the number of portals, not portals times keys. For example, 2
			// portals and 3 keys report 2 here, although six consolidations run.
			mdlConsolidate.getProcessManage().addCronDataShouldProcess(getPortalList().size());
			for(int j=0; j<getPortalList().size(); j++){
				GmoodlePortal portal=getPortalList().get(j);
				if(getListProcess()!=null){
					for(int k=0; k<getListProcess().size(); k++){
						String keyCron=(String)getListProcess().get(k);
							// An exception from any key leaves both loops at once. The remaining
							// keys and portals are skipped, and the partial sum goes to the catch
							// block.
							countResult=countResult+executeConsolidate(portal, mdlConsolidate,keyCron);
					}
				}	
			}
			
			mdlConsolidate.getProcessManage().getCron().setCountResult(countResult);
			mdlConsolidate.getProcessManage().endCron(null);	
		} catch (Exception e) {		
			e.printStackTrace();
			mdlConsolidate.getProcessManage().getCron().setCountResult(countResult);
			mdlConsolidate.getProcessManage().endCron(e);	
			mensagem.add(FacesMessage.SEVERITY_ERROR,"manualFormImport","erroSistema");
		}
		Object[] param=new Object[1];
		param[0]=countResult;
		mensagem.add(FacesMessage.SEVERITY_INFO,"manualFormImport","processQreg",param);
		return null;
	}
	
	
	
	///-------------------------------------------------------------------------------------------------------------------------------------
	public long executeConsolidate(GmoodlePortal portal, MdlConsolidate mdlConsolidate, String keyCron) throws Exception{
	
		// Stays 0 when the key matches none of the branches below.
		long countResult=0; 
		String processType=null;
		// The category keys also start with "gmoodle_cron_consolidate_course", so they are
		// excluded here. Without this exclusion they would run as course consolidation and never
		// reach the category branch.
		if(keyCron.startsWith("gmoodle_cron_consolidate_course")&&(!keyCron.startsWith("gmoodle_cron_consolidate_course_categoy"))){
			MdlCourseConsolidate mdlCourseConsolidate=new MdlCourseConsolidate();
			MdlImportLocalConfig mdlImportLocalConfig=new MdlImportLocalConfig(TorrerexUtil.getApplicationName(), getEntity());
					//Count Course-------------------------------------------------------------------------------------------------------------------------------		
					String processExec=null;
					// processExec names the exact variant to run, while processType is the family
					// shared by a base key and its revision. For example, "..._course_revision"
					// runs "gmoodle_consolidate_mdl_course_revision" with record type
					// "gmoodle_consolidate_mdl_course". A prefix match with no exact key leaves
					// both null.
					if(keyCron.equals("gmoodle_cron_consolidate_course")){
						processExec="gmoodle_consolidate_mdl_course";
						processType="gmoodle_consolidate_mdl_course";
						}else if(keyCron.equals("gmoodle_cron_consolidate_course_revision")){
							processExec="gmoodle_consolidate_mdl_course_revision";
							processType="gmoodle_consolidate_mdl_course";
						}else if(keyCron.equals("gmoodle_cron_consolidate_course_time_access")){
							processExec="gmoodle_consolidate_mdl_course_time_access";
							processType="gmoodle_consolidate_mdl_course_time_access";
						}else if(keyCron.equals("gmoodle_cron_consolidate_course_time_access_revision")){
							processExec="gmoodle_consolidate_mdl_course_time_access_revision";
							processType="gmoodle_consolidate_mdl_course_time_access";
						}						
						// The record type is set on the shared process manager just before the
						// call. Each key therefore overwrites the value left by the previous one.
						mdlConsolidate.getProcessManage().setRecordType(processType);
			// Course and user consolidation take both a maximum record count and a date setting
			// from local config, while the category branch passes only its maximum.
			countResult=mdlConsolidate.updateCourseProcess(processExec,mdlCourseConsolidate,portal,mdlImportLocalConfig.getMaxCourseRecordProcessConsolidates(),mdlImportLocalConfig.getConsldDateNotDepedLogTogetherLog());
		}else if(keyCron.startsWith("gmoodle_cron_consolidate_course_categoy")){//Count dados  da tabela de resumos course by course category
			//Count CourseCategory------------------------------------------------------------------------------------------------------------------------------
			MdlCourseCategoryConsolidate mdlCourseCategoryConsolidate=new MdlCourseCategoryConsolidate();
			MdlImportLocalConfig mdlImportLocalConfig=new MdlImportLocalConfig(TorrerexUtil.getApplicationName(), getEntity());
					String processExec=null;
					// The category branch follows the same pattern as the course branch. Each
					// revision variant shares its base key's record type.
					if(keyCron.equals("gmoodle_cron_consolidate_course_categoy")){
						processExec="gmoodle_consolidate_mdl_course_category";
						processType="gmoodle_consolidate_mdl_course_category";
						}else if(keyCron.equals("gmoodle_cron_consolidate_course_categoy_revision")){
							processExec="gmoodle_consolidate_mdl_course_category_revision";
							processType="gmoodle_consolidate_mdl_course_category";
						}else  if(keyCron.equals("gmoodle_cron_consolidate_course_categoy_time_access")){
							processExec="gmoodle_consolidate_mdl_course_category_time_access";
							processType="gmoodle_consolidate_mdl_course_category_time_access";
						}else if(keyCron.equals("gmoodle_cron_consolidate_course_categoy_time_access_revision")){
							processExec="gmoodle_consolidate_mdl_course_category_time_access_revision";
							processType="gmoodle_consolidate_mdl_course_category_time_access";
						}
					    mdlConsolidate.getProcessManage().setRecordType(processType);
						countResult=mdlConsolidate.updateCourseCategoryProcess(processExec,mdlCourseCategoryConsolidate,portal,mdlImportLocalConfig.getMaxCourseCategoryRecordProcessConsolidates());				
		}else 
		
		
			if(keyCron.startsWith("gmoodle_cron_consolidate_user")){
			//Count User------------------------------------------------------------------------------------------------------------------------------
			MdlUserConsolidate mdlUserConsolidate=new MdlUserConsolidate();
			MdlImportLocalConfig mdlImportLocalConfig=new MdlImportLocalConfig(TorrerexUtil.getApplicationName(), getEntity());
					String processExec=null;
					// The user branch also uses the same pattern. For example,
					// "gmoodle_cron_consolidate_user_time_access_revision" runs its own revision
					// variant under record type "gmoodle_consolidate_mdl_user_time_access".
					if(keyCron.equals("gmoodle_cron_consolidate_user")){
							processExec="gmoodle_consolidate_mdl_user";
							processType="gmoodle_consolidate_mdl_user";
						}else if(keyCron.equals("gmoodle_cron_consolidate_user_revision")){
							processExec="gmoodle_consolidate_mdl_user_revision";
							processType="gmoodle_consolidate_mdl_user";
						}else  if(keyCron.equals("gmoodle_cron_consolidate_user_time_access")){
							processExec="gmoodle_consolidate_mdl_user_time_access";
							processType="gmoodle_consolidate_mdl_user_time_access";
						}else if(keyCron.equals("gmoodle_cron_consolidate_user_time_access_revision")){
							processExec="gmoodle_consolidate_mdl_user_time_access_revision";
							processType="gmoodle_consolidate_mdl_user_time_access";
						}						
					    mdlConsolidate.getProcessManage().setRecordType(processType);				
						countResult=mdlConsolidate.updateUserProcess(processExec,mdlUserConsolidate,portal,mdlImportLocalConfig.getMaxUserRecordProcessConsolidates(),mdlImportLocalConfig.getConsldDateNotDepedLogTogetherLog());
		}else	if(keyCron.equals("gmoodle_cron_consolidate_cancel_lock")){
				MdlCancelLocked mdlCancelLocked=new MdlCancelLocked();
				MdlConfigProcessCancelLock mdlConfigProcessCancelLock=new MdlConfigProcessCancelLock(mdlCancelLocked.getApplicationName(),getEntity());				
				countResult=mdlConsolidate.cancelLockedProcessCronMasterEntity(mdlCancelLocked);
				countResult=countResult+mdlConsolidate.cancelLockedProcess(mdlCancelLocked,getEntity(),portal.getId(),mdlConfigProcessCancelLock);
				
		}else	if(keyCron.equals("gmoodle_cron_consolidate_log_action_classification")){
			// Action classification and time-access consolidation take the portal object, while
			// the action-type update takes the entity and the portal id.
			countResult=mdlConsolidate.updateLogProcessActionClassificationProcess(portal);
		}else if(keyCron.equals("gmoodle_cron_consolidate_log_update_action_type")){
			countResult=mdlConsolidate.updateLogProcessActionTypeProcess(getEntity(),portal.getId());
		}else if(keyCron.equals("gmoodle_cron_consolidate_log_time_access_consolidate")){
			countResult=mdlConsolidate.updateLogTimeAccessProcess(portal);
		}
		
		return countResult;
		
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------
		public void initPortal(){
			System.err.println("INIT PORTAL INVOCADO");
			System.err.println("execOnePortal: "+execOnePortal);
			
			if(execOnePortal){
			 List<GmoodlePortal> portalList=new ArrayList<GmoodlePortal>();
			 // With no portal set, portalList is left empty.
			 if(portal!=null){
				 // In single mode the entity always comes from the chosen portal and replaces any
				 // earlier value.
				 setEntity(portal.getEntity());
				portalList.add(portal);
			 }
			 setPortalList(portalList);
			}else{		
				try {	
					PortalBean portalBean=GestorRequest.getPortal();				
					// Copies the checked ids into the bean's search filter, so the search below is
					// limited to those portals.
					portalBean.getDtop().setIds(portalBean.getIdItemCheckBoxSelected());
					// When nothing is checked, a single -1 id is put in the filter instead of an
					// empty or null list.
					if(portalBean.getDtop().getIds()==null||portalBean.getDtop().getIds().size()==0){
						portalBean.getDtop().setIds(new ArrayList<Integer>());
						portalBean.getDtop().getIds().add(-1);
						
					}
					setPortalList(portalBean.search(portalBean.getDtop()));
				} catch (Exception e) {
					// If the lookup or the search throws, the error is printed and portalList
					// is cleared so no earlier selection is used.
					e.printStackTrace();
					setPortalList(null);
				}
				// The entity comes from the first portal only. For example, portals with entities
				// 5 and 7 give entity 5. When the list is null or empty, entity keeps whatever
				// value it had before.
				if(this.portalList!=null&&this.portalList.size()>0){
					GmoodlePortal portal=portalList.get(0);
					setEntity(portal.getEntity());
				}
			}
			// This is console output only and does not change state.
			if(this.portalList==null||this.portalList.size()==0){
				 System.err.println("PORTAL NULL/VAZIO ");
			}else{
			 System.err.println("PORTAL qunat "+this.portalList.size());
			}
			
		}
		
	//ITENS
	public void initItemOperation(){
		// The three values are the exact strings that initProcessItem branches on. Labels come
		// from the application bundle.
		SelectItem[] item=new SelectItem[3];
		item[0]=new SelectItem("import_new",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"));
		item[1]=new SelectItem("import_edited", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"));
		item[2]=new SelectItem("import_updated_all", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","todosReg"));		
		itemOperation=item;
		}

	
	
	/**
	 * Rebuilds the process choices for the current operation and resets process to the first
	 * choice, so any earlier process selection is dropped. Within this class only the constructor
	 * calls it. An operation matching no branch leaves process and itemProcess as they were.
	 */
	public void initProcessItem(){
		if(operation.equals("import_new")){
			process="gmoodle_cron_mdl_import_level1";
			SelectItem[] item=new SelectItem[2];
			item[0]=new SelectItem("gmoodle_cron_mdl_import_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel1"));
			item[1]=new SelectItem("gmoodle_cron_mdl_import_level2", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importCronLevel2"));
			itemProcess=item;
		}else if(operation.equals("import_edited")){
			// This list has the same three labels as "import_updated_all", but different values.
			// In execute these lead to argument 30 here and 10 there.
			process="gmoodle_cron_mdl_import_update_level1";
			SelectItem[] item=new SelectItem[3];
			item[0]=new SelectItem("gmoodle_cron_mdl_import_update_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
			item[1]=new SelectItem("gmoodle_cron_mdl_import_update_level2", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
			item[2]=new SelectItem("gmoodle_cron_mdl_import_update_level3", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));	
			itemProcess=item;
		}else if(operation.equals("import_updated_all")){
			process="gmoodle_cron_mdl_import_update_all_level1";
			SelectItem[] item=new SelectItem[3];
			item[0]=new SelectItem("gmoodle_cron_mdl_import_update_all_level1",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel1"));
			item[1]=new SelectItem("gmoodle_cron_mdl_import_update_all_level2", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel2"));
			item[2]=new SelectItem("gmoodle_cron_mdl_import_update_all_level3", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","importUpdateCronLevel3"));								
			itemProcess=item;
		}
		
		
	}
	
	
	///------------------------------------------------------------------------------------
	
	
	public String executeConsolidateReview() {
		Long entity=JSFEntity.getSessionId(HttpRequest.getRequest());
		
		LocalEjb localEjb=new LocalEjb();
		int result=0;
		
		Object[] param=new Object[1];
		// If the review check fails or the value is neither choice, nothing runs and
		// reviewConsolidateMessage keeps its earlier text.
		if(Param.temValor(getReviewConsolidate())){
			if(getReviewConsolidate().equals("consolidate_reviw_data")){
				// Updates the records matching the type prefix with "review_data", and the number
				// affected goes into the message.
				result=localEjb.getSistemaProcessRecordLock().updateByTypePrefix(entity,getReviewConsolidateOperation(),getReviewConsolidateIdPortal(),"review_data");
				param[0]=result;
				setReviewConsolidateMessage(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockRevisionData",param));
			}else if(getReviewConsolidate().equals("consolidate_delete_data")){
				// The delete choice removes the matching records instead, and its count goes into
				// a different bundle message.
				result=localEjb.getSistemaProcessRecordLock().removeByTypePrefix(entity,getReviewConsolidateOperation(),getReviewConsolidateIdPortal());
				param[0]=result;
				setReviewConsolidateMessage(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processCancelLockDeleteData",param));
			}
		}
		
		return null;
	}
	
	/**
	 * Releases the lock of the chosen process and portal for the session's entity and this module.
	 * The selected values are passed as they are, including null, and the returned count is
	 * written to unlockMessage.
	 */
	public String executeUnlock(){
		Long entity=JSFEntity.getSessionId(HttpRequest.getRequest());
		
		LocalEjb localEjb=new LocalEjb();
		int result=0;
		
		Object[] param=new Object[1];
		
		result=localEjb.getSistemaProcessLock().unlock(entity, ApplicationBean.modulo,getUnlockIdPortal(), getUnlockProcess());
		param[0]=result;
		setUnlockMessage(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUnloced",param));
				
		return null;
	}
	
	
	/**
	 * These two values are the strings that executeConsolidateReview compares against.
	 */
	public void initItemProcessReviewConsolidate(){
		SelectItem[] item=new SelectItem[2];
		item[0]=new SelectItem("consolidate_reviw_data",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processConsolidReview"));
		item[1]=new SelectItem("consolidate_delete_data",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processConsolidDeleteData"));
		itemProcessReviewConsolidate=item;
	}
	
	
	public void selectAllItemForconsolidade(){
		
		// Fills the selection with every key ProcessUtil knows, then switches the page to offer
		// "unselect all".
		setListProcess(ProcessUtil.getKeyOfConsolidation());
		this.ctrSelectAllItemForconsolidade=false;
	}
	
	public void unSelectAllItemForconsolidade(){
		this.ctrSelectAllItemForconsolidade=true;
	 // This sets an empty list rather than null. executeConsolidate treats both the same, and no
	 // key runs.
	 setListProcess(new ArrayList());
	}
	
	/**
	 * These are the six base record types that the consolidation overload passes to setRecordType.
	 * A review therefore targets the records those runs tagged.
	 */
	public void initItemProcessReviewConsolidateOperation(){
		SelectItem[] item=new SelectItem[6];
		item[0]=new SelectItem("gmoodle_consolidate_mdl_course",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_course"));
		item[1]=new SelectItem("gmoodle_consolidate_mdl_course_time_access",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_course_time_access"));
		item[2]=new SelectItem("gmoodle_consolidate_mdl_course_category",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_course_category"));
		item[3]=new SelectItem("gmoodle_consolidate_mdl_course_category_time_access",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_course_category_time_access"));
		item[4]=new SelectItem("gmoodle_consolidate_mdl_user",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_user"));
		item[5]=new SelectItem("gmoodle_consolidate_mdl_user_time_access",ProcessUtil.getKeyName("gmoodle_consolidate_mdl_user_time_access"));		
		itemProcessReviewConsolidateOperation=item;
	}
	
	///Getter e Setter----------------------------------------------------------------------------

	public String getOperation() {
		return operation;
	}


	public void setOperation(String operation) {
		// This setter does not rebuild itemProcess or reset process; that happens only in
		// initProcessItem.
		this.operation = operation;
	}


	public SelectItem[] getItemOperation() {
		// Built on first read and reused on later reads.
		if(itemOperation==null)initItemOperation();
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
		// No lazy build is needed here, because the constructor has already filled this array.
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



	public List getListProcess() {
		return listProcess;
	}


	public void setListProcess(List listProcess) {
		this.listProcess = listProcess;
	}


	public SelectItem[] getItemProcessConsolidate() {
		if(itemProcessConsolidate==null){
			// Built once from the "data_consolidate" keys and cached. A later change in
			// ProcessUtil is not seen unless the setter replaces it.
			itemProcessConsolidate=ProcessUtil.getItemKeyCron("data_consolidate");
		}
		return itemProcessConsolidate;
	}


	public void setItemProcessConsolidate(SelectItem[] itemProcessConsolidate) {
		this.itemProcessConsolidate = itemProcessConsolidate;
	}


	public String getReviewConsolidate() {
		return reviewConsolidate;
	}


	public void setReviewConsolidate(String reviewConsolidate) {
		this.reviewConsolidate = reviewConsolidate;
	}


	public SelectItem[] getItemProcessReviewConsolidate() {
		if(itemProcessReviewConsolidate==null){
			initItemProcessReviewConsolidate();
		}
		return itemProcessReviewConsolidate;
	}


	public void setItemProcessReviewConsolidate(SelectItem[] itemProcessReviewConsolidate) {
		this.itemProcessReviewConsolidate = itemProcessReviewConsolidate;
	}


	public String getReviewConsolidateOperation() {
		return reviewConsolidateOperation;
	}


	public void setReviewConsolidateOperation(String reviewConsolidateOperation) {
		this.reviewConsolidateOperation = reviewConsolidateOperation;
	}


	public SelectItem[] getItemProcessReviewConsolidateOperation() {
		if(itemProcessReviewConsolidateOperation==null){
			initItemProcessReviewConsolidateOperation();
		}
		return itemProcessReviewConsolidateOperation;
	}


	public void setItemProcessReviewConsolidateOperation(SelectItem[] itemProcessReviewConsolidateOperation) {
		this.itemProcessReviewConsolidateOperation = itemProcessReviewConsolidateOperation;
	}


	public boolean isCtrSelectAllItemForconsolidade() {
		return ctrSelectAllItemForconsolidade;
	}


	public void setCtrSelectAllItemForconsolidade(
			boolean ctrSelectAllItemForconsolidade) {
		this.ctrSelectAllItemForconsolidade = ctrSelectAllItemForconsolidade;
	}


	public Long getReviewConsolidateIdPortal() {
		return reviewConsolidateIdPortal;
	}


	public void setReviewConsolidateIdPortal(Long reviewConsolidateIdPortal) {
		this.reviewConsolidateIdPortal = reviewConsolidateIdPortal;
	}


	public boolean isExecOnePortal() {
		return execOnePortal;
	}


	public void setExecOnePortal(boolean execOnePortal) {
		this.execOnePortal = execOnePortal;
	}


	public String getReviewConsolidateMessage() {
		return reviewConsolidateMessage;
	}


	public void setReviewConsolidateMessage(String reviewConsolidateMessage) {
		this.reviewConsolidateMessage = reviewConsolidateMessage;
	}

	

	public String getUnlockMessage() {
		return unlockMessage;
	}

	public void setUnlockMessage(String unlockMessage) {
		this.unlockMessage = unlockMessage;
	}

	public Collection getItemProcessUnlock() {
		if(itemProcessUnlock==null){
			// Built once from ProcessUtil and cached for the life of this kept-alive bean.
			itemProcessUnlock=ProcessUtil.getItemKeyCronProcess();
		}
		return itemProcessUnlock;
	}

	public void setItemProcessUnlock(Collection itemProcessUnlock) {
		this.itemProcessUnlock = itemProcessUnlock;
	}

	public String getUnlockProcess() {
		return unlockProcess;
	}

	public void setUnlockProcess(String unlockProcess) {
		this.unlockProcess = unlockProcess;
	}

	public Long getUnlockIdPortal() {
		return unlockIdPortal;
	}

	public void setUnlockIdPortal(Long unlockIdPortal) {
		this.unlockIdPortal = unlockIdPortal;
	}

	
	
}
