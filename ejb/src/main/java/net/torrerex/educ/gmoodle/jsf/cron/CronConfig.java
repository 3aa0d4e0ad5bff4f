/*
 * Holds the cron settings of one entity as raw strings read from the module configuration service.
 * init looks up ModuloConfFacade over JNDI and keeps it in moduleConfEjbLocal. It then fetches
 * every key under the prefix net.torrerex.educ.gmoodle.cron for the entity and copies each
 * recognised key into its matching field through the setters. Missing keys leave their field as it
 * was, which is null on a new instance. Errors are printed, not thrown, so callers can get an
 * object that is partly or wholly unfilled; CronAgenda also reuses the stored facade to read a key
 * outside this prefix.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import java.util.Map;

import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;

public class CronConfig {
	/**
	 * Set only by init or the setter; stays null when the JNDI lookup fails, so code that uses it
	 * directly has to allow for null.
	 */
	private ModuloConfFacadeLocal moduleConfEjbLocal;
	
	
	/**
	 * Each field holds the raw string of one configuration key, with no parsing or validation; its
	 * key is the one tested in init just before its setter.
	 */
	private String mdlBckN1,mdlBckN2,mdlBckN3,mdlBckUpdateN1,mdlBckUpdateN2,mdlBckUpdateN3,consolidateCancelLocked,consolidateCourseUnlocked,
	    consolidateCourseTimeAccessUnlocked,consolidateCourseLockedReview,consolidateCourseTimeAccessLockedReview,
	    consolidateCourseCategoryUnlocked,consolidateCourseCategoryTimeAccessUnlocked,consolidateCourseCategoryLockedReview,consolidateCourseCategoryTimeAccessLockedReview,consolidateUserUnlocked,consolidateUserTimeAccessUnlocked,consolidateUserLockedReview,
	    consolidateUserTimeAccessLockedReview,consolidateLogTimeAccess,updateTypeLogAction,updateClassificationLogAction,agendaExec,generalProcess;
	
	/**
	 * Leaves every field null and holds no facade; init must run before any value is read.
	 */
	public CronConfig(){
		
	}
	/**
	 * Same as the no-argument constructor followed by init with these arguments.
	 */
	public CronConfig(String applicationName,Long entity){
		init(applicationName, entity);
	}
	
	/**
	 * Can be called again on the same instance: the facade is replaced when the lookup succeeds,
	 * but fields whose keys are now absent keep their earlier values.
	 */
	public void init(String applicationName,Long entity){
			
		
        // The outer try covers the facade lookup; a failure there skips all reading and leaves
        // moduleConfEjbLocal as it was.
        try{
			FabricaConexao factoryConnection=new FabricaConexao();
			factoryConnection.getConexao();
			moduleConfEjbLocal = (ModuloConfFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-modulo-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
			try{
				// The entity and the numeric id go straight to findByPrefix; a null result makes
				// the first containsKey throw, which lands in the inner catch and leaves every
				// field unset.
				Map<String,String> configs= moduleConfEjbLocal.findByPrefix(entity, 100011116l, "net.torrerex.educ.gmoodle.cron");
				// Three backup levels, each copied only when its key is present; a key mapped to
				// null still overwrites the field with null.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL1")) 
					setMdlBckN1(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL1"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL2")) 
					setMdlBckN2(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL2"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL3")) 
					setMdlBckN3(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL3"));
				
				
				// Update levels follow the same pattern under the bckup.update sub-prefix.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL1")) 
					setMdlBckUpdateN1(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL1"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL2")) 
					setMdlBckUpdateN2(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL2"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL3")) 
					setMdlBckUpdateN3(configs.get("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL3"));
				
				// Consolidation keys share the cron.consolidate sub-prefix and each maps to one
				// field, so a new key needs a field, accessors and a branch here.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED")) 
					setConsolidateCancelLocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED")) 
					setConsolidateCourseUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED")) 
					setConsolidateCourseTimeAccessUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW")) 
					setConsolidateCourseLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW")) 
					setConsolidateCourseTimeAccessLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW"));
				
				
				// Course-category forms of the course keys above, in the same order: unlocked,
				// time-access unlocked, locked review, time-access locked review.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED")) 
					setConsolidateCourseCategoryUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED")) 
					setConsolidateCourseCategoryTimeAccessUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW")) 
					setConsolidateCourseCategoryLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW")) 
					setConsolidateCourseCategoryTimeAccessLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW"));
				
				
				// User forms of the same four keys.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED")) 
					setConsolidateUserUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED")) 
					setConsolidateUserTimeAccessUnlocked(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW")) 
					setConsolidateUserLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW")) 
					setConsolidateUserTimeAccessLockedReview(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW"));
				// Log time-access consolidation has no course, category or user form.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS")) 
					setConsolidateLogTimeAccess(configs.get("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS"));
				// The two log action keys use the log.action.update sub-prefix.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION")) 
					setUpdateTypeLogAction(configs.get("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION"));
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION")) 
					setUpdateClassificationLogAction(configs.get("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION"));
				
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.agenda.exec.CRON_AGENDA_EXEC")) 
					setAgendaExec(configs.get("net.torrerex.educ.gmoodle.cron.agenda.exec.CRON_AGENDA_EXEC"));
				
				
				// GENERAL_PROCESS sits directly under the prefix, with no sub-prefix.
				if(configs.containsKey("net.torrerex.educ.gmoodle.cron.GENERAL_PROCESS")) 
					setGeneralProcess(configs.get("net.torrerex.educ.gmoodle.cron.GENERAL_PROCESS"));
							
				
			}catch(Exception e){
				// Reached on any failure while reading the map; the facade stays set, so
				// getModuleConfEjbLocal still works for direct queries.
				System.err.println("---------- ERRO AO EXTRARIR VARI\u00ef\u00bf\u00bdVEIS PELO PREFIXO net.torrerex.educ.gmoodle.cron..");
				e.printStackTrace();
			}
		}catch(Exception e){
			// Reached when the lookup fails; the message carries the application name and entity,
			// and init returns normally without a new facade.
			System.err.println("---------- ERRO AO INSNTANCIAR ModuloConfFacade/local  EAR= "+applicationName+" ENTIDADE="+entity);
			e.printStackTrace();
		}
	}
	

	/**
	 * Each getter returns the stored string as is, or null when its key was absent at init.
	 */
	public String getMdlBckN1() {
		return mdlBckN1;
	}
	/**
	 * Setters store the value without checks; init goes through them, so a subclass overriding one
	 * changes how loaded keys are stored.
	 */
	public void setMdlBckN1(String mdlBckN1) {
		this.mdlBckN1 = mdlBckN1;
	}
	public String getMdlBckN2() {
		return mdlBckN2;
	}
	public void setMdlBckN2(String mdlBckN2) {
		this.mdlBckN2 = mdlBckN2;
	}
	public String getMdlBckN3() {
		return mdlBckN3;
	}
	public void setMdlBckN3(String mdlBckN3) {
		this.mdlBckN3 = mdlBckN3;
	}
	
	/**
	 * Update-level values from the bckup.update keys, kept apart from the plain backup levels
	 * above.
	 */
	public String getMdlBckUpdateN1() {
		return mdlBckUpdateN1;
	}
	public void setMdlBckUpdateN1(String mdlBckUpdateN1) {
		this.mdlBckUpdateN1 = mdlBckUpdateN1;
	}
	public String getMdlBckUpdateN2() {
		return mdlBckUpdateN2;
	}
	public void setMdlBckUpdateN2(String mdlBckUpdateN2) {
		this.mdlBckUpdateN2 = mdlBckUpdateN2;
	}
	public String getMdlBckUpdateN3() {
		return mdlBckUpdateN3;
	}
	public void setMdlBckUpdateN3(String mdlBckUpdateN3) {
		this.mdlBckUpdateN3 = mdlBckUpdateN3;
	}
	
	/**
	 * Holds the agenda execution key's value; nothing in this class reads it back.
	 */
	public String getAgendaExec() {
		return agendaExec;
	}
	public void setAgendaExec(String agendaExec) {
		this.agendaExec = agendaExec;
	}
	/**
	 * CronAgenda calls exist and get on this facade after init, for a key outside the cron prefix.
	 */
	public ModuloConfFacadeLocal getModuleConfEjbLocal() {
		return moduleConfEjbLocal;
	}
	/**
	 * A facade set here is replaced by the next init whose lookup succeeds.
	 */
	public void setModuleConfEjbLocal(ModuloConfFacadeLocal moduleConfEjbLocal) {
		this.moduleConfEjbLocal = moduleConfEjbLocal;
	}
	/**
	 * Value of CRON_CONSOLIDATE_CANCEL_LOCKED, the only consolidation key without a course,
	 * category or user form.
	 */
	public String getConsolidateCancelLocked() {
		return consolidateCancelLocked;
	}
	public void setConsolidateCancelLocked(String consolidateCancelLocked) {
		this.consolidateCancelLocked = consolidateCancelLocked;
	}
	public String getConsolidateCourseUnlocked() {
		return consolidateCourseUnlocked;
	}
	public void setConsolidateCourseUnlocked(String consolidateCourseUnlocked) {
		this.consolidateCourseUnlocked = consolidateCourseUnlocked;
	}
	
	public String getConsolidateCourseLockedReview() {
		return consolidateCourseLockedReview;
	}
	public void setConsolidateCourseLockedReview(
			String consolidateCourseLockedReview) {
		this.consolidateCourseLockedReview = consolidateCourseLockedReview;
	}
	public String getConsolidateCourseCategoryUnlocked() {
		return consolidateCourseCategoryUnlocked;
	}
	public void setConsolidateCourseCategoryUnlocked(
			String consolidateCourseCategoryUnlocked) {
		this.consolidateCourseCategoryUnlocked = consolidateCourseCategoryUnlocked;
	}
	public String getConsolidateCourseCategoryLockedReview() {
		return consolidateCourseCategoryLockedReview;
	}
	public void setConsolidateCourseCategoryLockedReview(
			String consolidateCourseCategoryLockedReview) {
		this.consolidateCourseCategoryLockedReview = consolidateCourseCategoryLockedReview;
	}
	public String getConsolidateUserUnlocked() {
		return consolidateUserUnlocked;
	}
	public void setConsolidateUserUnlocked(String consolidateUserUnlocked) {
		this.consolidateUserUnlocked = consolidateUserUnlocked;
	}
	public String getConsolidateUserLockedReview() {
		return consolidateUserLockedReview;
	}
	public void setConsolidateUserLockedReview(String consolidateUserLockedReview) {
		this.consolidateUserLockedReview = consolidateUserLockedReview;
	}
	/**
	 * Value of CRON_CONSOLIDATE_LOG_TIME_ACCESS, read from the same consolidate sub-prefix as the
	 * course and user keys.
	 */
	public String getConsolidateLogTimeAccess() {
		return consolidateLogTimeAccess;
	}
	public void setConsolidateLogTimeAccess(String consolidateLogTimeAccess) {
		this.consolidateLogTimeAccess = consolidateLogTimeAccess;
	}
	/**
	 * Both log action values come from the log.action.update sub-prefix, not the consolidate one.
	 */
	public String getUpdateTypeLogAction() {
		return updateTypeLogAction;
	}
	public void setUpdateTypeLogAction(String updateTypeLogAction) {
		this.updateTypeLogAction = updateTypeLogAction;
	}
	public String getUpdateClassificationLogAction() {
		return updateClassificationLogAction;
	}
	public void setUpdateClassificationLogAction(
			String updateClassificationLogAction) {
		this.updateClassificationLogAction = updateClassificationLogAction;
	}
	/**
	 * The time-access accessors come after the others, but their keys are read in init next to
	 * their unlocked and locked-review partners.
	 */
	public String getConsolidateCourseTimeAccessUnlocked() {
		return consolidateCourseTimeAccessUnlocked;
	}
	public void setConsolidateCourseTimeAccessUnlocked(
			String consolidateCourseTimeAccessUnlocked) {
		this.consolidateCourseTimeAccessUnlocked = consolidateCourseTimeAccessUnlocked;
	}
	public String getConsolidateCourseTimeAccessLockedReview() {
		return consolidateCourseTimeAccessLockedReview;
	}
	public void setConsolidateCourseTimeAccessLockedReview(
			String consolidateCourseTimeAccessLockedReview) {
		this.consolidateCourseTimeAccessLockedReview = consolidateCourseTimeAccessLockedReview;
	}
	public String getConsolidateCourseCategoryTimeAccessUnlocked() {
		return consolidateCourseCategoryTimeAccessUnlocked;
	}
	public void setConsolidateCourseCategoryTimeAccessUnlocked(
			String consolidateCourseCategoryTimeAccessUnlocked) {
		this.consolidateCourseCategoryTimeAccessUnlocked = consolidateCourseCategoryTimeAccessUnlocked;
	}
	public String getConsolidateCourseCategoryTimeAccessLockedReview() {
		return consolidateCourseCategoryTimeAccessLockedReview;
	}
	public void setConsolidateCourseCategoryTimeAccessLockedReview(
			String consolidateCourseCategoryTimeAccessLockedReview) {
		this.consolidateCourseCategoryTimeAccessLockedReview = consolidateCourseCategoryTimeAccessLockedReview;
	}
	public String getConsolidateUserTimeAccessUnlocked() {
		return consolidateUserTimeAccessUnlocked;
	}
	public void setConsolidateUserTimeAccessUnlocked(
			String consolidateUserTimeAccessUnlocked) {
		this.consolidateUserTimeAccessUnlocked = consolidateUserTimeAccessUnlocked;
	}
	public String getConsolidateUserTimeAccessLockedReview() {
		return consolidateUserTimeAccessLockedReview;
	}
	public void setConsolidateUserTimeAccessLockedReview(
			String consolidateUserTimeAccessLockedReview) {
		this.consolidateUserTimeAccessLockedReview = consolidateUserTimeAccessLockedReview;
	}
	/**
	 * Value of GENERAL_PROCESS; like the other getters it returns null unless init found the key.
	 */
	public String getGeneralProcess() {
		return generalProcess;
	}
	public void setGeneralProcess(String generalProcess) {
		this.generalProcess = generalProcess;
	}

}
