/*
 * Cancels locks recorded by the process manager inherited from MdlImportGeneral and reports how
 * many it removed, in three scopes: one portal's consolidate and import areas, the cron names of
 * the default entity, or every lock at once. Each entry point first calls init to refresh the
 * application name. The portal and cron paths wrap their cancel calls in logged items, each opened
 * with startItem, given a count, closed with endItem and then added to the process data, in that
 * order. Each count returned by the manager is added to a long running total, which the method
 * returns.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.CONSTANTES;

/**
 * Releases stale locks on consolidate and import processes through the inherited process manager
 * and returns how many were cancelled.
 */
public class MdlCancelLocked extends MdlImportGeneral {

	public MdlCancelLocked(){
		// Resolves the application name once at construction. Each entry point calls init again,
		// so a name that failed to resolve here can still be set on a later run.
		this.init();
	}

	/**
	 * Called at the start of every entry point. A failure to resolve the application name is only
	 * printed, so processing goes on with whatever name was set before.
	 */
	public void init(){
		try {	
			this.setApplicationName(TorrerexUtil.getApplicationName());		
		} catch (Exception e) {
			System.err.println("--------------ERRO CANCEL LOCKED CONSOLID---------------");
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the locks of one portal, with one logged item per area: course, course category,
	 * user, log reading, log classification and each import level. An exception from the process
	 * manager leaves the method at once, so the item already started is not ended and later areas
	 * are not touched.
	 */
	public long process(Long entity,Long idPortal,MdlConfigProcessCancelLock mdlConfigProcessCancelLock) throws Exception {
		// Resolved again on every run, so each run uses the name TorrerexUtil gives at that
		// moment, unless that call fails and the earlier name stays.
		this.init();
		// Running total across every item below. It is never reset; only the per-item baseline
		// itemStart moves.
		long result = 0;


		//CANCELA BLOQUEIO CURSO
		this.getProcessManage().startItem("gmoodle_consolidate_mdl_course");
		// Baseline for this item. With result 0 here and the six calls below returning 1, 0, 2, 0,
		// 1 and 0, the item records 4 and result becomes 4.
		long itemStart = result;
		// The base name and its revision name share one config value, and the time access name and
		// its revision share the other.
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course",idPortal,mdlConfigProcessCancelLock.getConsolidateCourse());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateCourse());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseTimeAccess());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_time_access_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseTimeAccess());	

		// Record locks are cancelled only for the two base names, not for the revision names, with
		// the same config values as their process locks.
		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_course",idPortal,mdlConfigProcessCancelLock.getConsolidateCourse());
		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_course_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseTimeAccess());	

		// Each item stores only its own count, counted from itemStart. The value returned is the
		// grand total.
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		// Each item is closed and added to the process data before the next one starts. Every area
		// below repeats these three steps.
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		//CANCELA BLOQUEIO CURSO CATEGORIA
		this.getProcessManage().startItem("gmoodle_consolidate_mdl_course_category");
		// Moves the baseline to the total so far. If the course item left result at 4 and the
		// category calls add 3, this item records 7 - 4 = 3 and result carries on as 7.
		itemStart = result;
		// Same shape as the course item: four process-lock names paired by config value, then
		// record locks for the two base names.
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_category",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategory());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_category_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategory());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_category_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategoryTimeAccess());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_course_category_time_access_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategoryTimeAccess());	

		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_course_category",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategory());
		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_course_category_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateCourseCategoryTimeAccess());	

		
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();


		//CANCELA BLOQUEIO USUARIO
		this.getProcessManage().startItem("gmoodle_consolidate_mdl_user");
		// Baseline for the user item, which repeats the four-plus-two shape of the course and
		// category items.
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_user",idPortal,mdlConfigProcessCancelLock.getConsolidateUser());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_user_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateUser());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_user_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateUserTimeAccess());
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_user_time_access_revision",idPortal,mdlConfigProcessCancelLock.getConsolidateUserTimeAccess());	

		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_user",idPortal,mdlConfigProcessCancelLock.getConsolidateUser());
		result += (long)this.getProcessManage().cancelRecordLock("gmoodle_consolidate_mdl_user_time_access",idPortal,mdlConfigProcessCancelLock.getConsolidateUserTimeAccess());	

		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		//CANCELA LEITURA LOG
		this.getProcessManage().startItem("gmoodle_consolidate_mdl_log_time_access_consolidate");
		// This area cancels one process lock and no record lock, so its item count is the result
		// of that single call.
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_log_time_access_consolidate",idPortal,mdlConfigProcessCancelLock.getConsolidateLogTimeAccess());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		//CANCELA CLASSIFICACAO LOG
		this.getProcessManage().startItem("gmoodle_consolidate_mdl_log_action_classification");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_log_action_classification",idPortal,mdlConfigProcessCancelLock.getConsolidateLogTimeAccess());//MESMA TABELA ACIMA
		// The update-action-type name takes its own config value and sits between the two calls
		// for the classification name.
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_log_update_action_type",idPortal,mdlConfigProcessCancelLock.getUpdateTypeLogAction());	
		// The classification name is cancelled a second time with a different config value, and
		// both counts go into this item, so its total is the sum of all three calls.
		result += (long)this.getProcessManage().cancelLock("gmoodle_consolidate_mdl_log_action_classification",idPortal,mdlConfigProcessCancelLock.getUpdateClassificationLogAction());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		//TABELA MDL BACKUP IMPORT
		this.getProcessManage().startItem("gmoodle_mdl_import_level1");
		// Each import level, three plain and three update, gets its own item holding a single
		// process-lock cancel with the matching config value, so the log shows a separate count
		// per level.
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_level1",idPortal,mdlConfigProcessCancelLock.getMdlBckN1());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		this.getProcessManage().startItem("gmoodle_mdl_import_level2");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_level2",idPortal,mdlConfigProcessCancelLock.getMdlBckN2());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		this.getProcessManage().startItem("gmoodle_mdl_import_level3");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_level3",idPortal,mdlConfigProcessCancelLock.getMdlBckN3());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		// The update levels mirror the three plain ones, each with its own name and its own Update
		// getter.
		this.getProcessManage().startItem("gmoodle_mdl_import_update_level1");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_update_level1",idPortal,mdlConfigProcessCancelLock.getMdlBckUpdateN1());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		this.getProcessManage().startItem("gmoodle_mdl_import_update_level2");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_update_level2",idPortal,mdlConfigProcessCancelLock.getMdlBckUpdateN2());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		this.getProcessManage().addProcessDataProcess();

		this.getProcessManage().startItem("gmoodle_mdl_import_update_level3");
		itemStart = result;
		result += (long)this.getProcessManage().cancelLock("gmoodle_mdl_import_update_level3",idPortal,mdlConfigProcessCancelLock.getMdlBckUpdateN3());	
		this.getProcessManage().getItem().setCountResult(result - itemStart);
		this.getProcessManage().endItem(null);
		// Adding the last item's data finishes the portal run, so no item is left open when the
		// method returns normally.
		this.getProcessManage().addProcessDataProcess();

		// Equals the sum of all eleven item counts, since each item counted from the total the
		// item before it left.
		return result;
	}

	/**
	 * Cron-level counterpart of process. Every lock is scoped to the default entity rather than a
	 * portal, and all cancellations go under a single item, so that item's count equals the value
	 * returned.
	 */
	public long processCronMasterEntity(MdlConfigCronCancelLock mdlConfigCronCancelLock) throws Exception {
		this.init();
		long result = 0;
		// The only item of this run is opened before any cancel. If a cancel throws, the exception
		// leaves the method with this item not ended and nothing added to the process data.
		this.getProcessManage().startItem("gmoodle_cron_cancel_lock");

		// Each cron name takes its own value from the cron config, passed exactly as named here.
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_level1",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckN1());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_level2",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckN2());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_level3",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckN3());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_update_level1",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckUpdateN1());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_update_level2",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckUpdateN2());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_mdl_import_update_level3",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getMdlBckUpdateN3());	

		// Unlike process, where a base name and its revision share one value, here the base cron
		// name takes the Unlocked value and the revision name takes the LockedReview value.
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseLockedReview());	

		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_time_access",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseTimeAccessUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_time_access_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseTimeAccessLockedReview());	

		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_categoy",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseCategoryUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_categoy_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseCategoryLockedReview());	

		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_categoy_time_access",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseCategoryTimeAccessUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_course_categoy_time_access_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateCourseCategoryTimeAccessLockedReview());	

		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_user",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateUserUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_user_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateUserLockedReview());	

		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_user_time_access",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateUserTimeAccessUnlocked());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_user_time_access_revision",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateUserTimeAccessLockedReview());	

		// The three log names each take a separate config value and have no revision variants.
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_log_update_action_type",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getUpdateTypeLogAction());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_log_action_classification",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getUpdateClassificationLogAction());	
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_log_time_access_consolidate",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateLogTimeAccess());	

		// The cron name of this cancel run is itself cancelled too, with the same config value as
		// the log time access name just before it.
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_consolidate_cancel_lock",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getConsolidateLogTimeAccess());	
		// The general cron name is the last of twenty-three process-lock cancels in this method;
		// no record locks are cancelled here.
		result += (long)this.getProcessManage().cancelLock("gmoodle_cron_general",CONSTANTES.ENTIDADE_PADRAO,mdlConfigCronCancelLock.getGeneralProcess());	




		// No baseline is needed: result started at 0 under this one item, so the whole total is
		// the item count.
		this.getProcessManage().getItem().setCountResult(result);
		this.getProcessManage().endItem(null);
		// The item is closed and then added to the process data, in the same order as in process.
		this.getProcessManage().addProcessDataProcess();

		return result;
	}

	
	
	/**
	 * Clears every process and record lock without filtering by name or portal, outside any logged
	 * item. Both counts go to standard error and are summed, so 4 processes and 7 records return
	 * 11.
	 */
	public long processOnStartServer() throws Exception {
		// Refreshes the application name like the other entry points, even though no item is
		// logged here.
		this.init();
		
		long result = 0;
		
		// The no-argument overloads take no name, portal or config value, and both counts are held
		// as int.
		int r = this.getProcessManage().cancelLock();
		// Runs after the process-lock cancel. An exception from either call leaves the method
		// before anything is printed or summed.
		int r2 = this.getProcessManage().cancelRecordLock();
		
		System.err.println("QUAN DE PROCESSOS DESBLOQUERADOS: "+r);
		System.err.println("QUAN DE REGISROS DESBLOQUERADOS: "+r2);
		
		// Each int is widened to long as it is added, so the sum of the two counts cannot
		// overflow.
		result +=r;
		result +=r2;
		
		return result;
	}


}
