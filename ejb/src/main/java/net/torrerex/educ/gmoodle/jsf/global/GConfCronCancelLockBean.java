/*
 * Holds a group of string settings, each tied to a scheduled job, and loads and saves them as one
 * unit through GConfBean under the fixed FUNCAO_ID. Each private field is paired with a public key
 * constant. getConf turns the fields into a key-to-value map. setConf copies values back from such
 * a map, one key at a time. Both constructors call find right away, so a new instance already
 * holds the stored values and can throw whatever the lookup throws. salvar writes the whole map
 * and then reloads it, so after a save the fields match what was stored.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

/**
 * Every setting is kept as a raw String, even those whose names suggest a level or a flag. Any
 * conversion is left to the caller or to the private cast helpers further down.
 */
public class GConfCronCancelLockBean {
	/**
	 * Each value field has a matching constant ending in Chave. That constant is the only link
	 * between the field and its stored entry, so editing a key string detaches the field from
	 * values saved under the old key.
	 */
	private String mdlBckN1;
	/**
	 * The keys are public static, so code outside this class can read a single entry from the map
	 * that getConf returns without hard-coding the string.
	 */
	public static final String mdlBckN1Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1";
	private String mdlBckN2;
	public static final String mdlBckN2Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2";
	private String mdlBckN3;
	public static final String mdlBckN3Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3";
	
	/**
	 * These three fields mirror the mdlBckN1 to N3 group, but their keys carry an extra update
	 * segment, so the two groups are stored as separate entries.
	 */
	private String mdlBckUpdateN1;
	public static final String mdlBckUpdateN1Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1";
	private String mdlBckUpdateN2;
	public static final String mdlBckUpdateN2Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2";
	private String mdlBckUpdateN3;
	public static final String mdlBckUpdateN3Chave = "net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3";
	
	/**
	 * agendaExec is a single value with no level variants. It is stored under its own key and
	 * copied like the others in getConf and setConf.
	 */
	private String agendaExec;
	public static final String agendaExecChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.agenda.exec.CRON_AGENDA_EXEC";
	
	//Consolidate Cancel Locked
	private String consolidateCancelLocked;
	public static final String consolidateCancelLockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED";
	
	//Consolidate Course Locked/Unlocked
	private String consolidateCourseUnlocked;
	public static final String consolidateCourseUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED";
	private String consolidateCourseLockedReview;
	public static final String consolidateCourseLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW";
		
	//Consolidate Course Time Access Locked/Unlocked
	private String consolidateCourseTimeAccessUnlocked;
	public static final String consolidateCourseTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED";
	private String consolidateCourseTimeAccessLockedReview;
	public static final String consolidateCourseTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW";
	
	//Consolidate Course Category Locked/Unlocked
	private String consolidateCourseCategoryUnlocked;
	public static final String consolidateCourseCategoryUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED";
	private String consolidateCourseCategoryLockedReview;
	public static final String consolidateCourseCategoryLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW";	
	
	//Consolidate Course Category Time Access Locked/Unlocked
	private String consolidateCourseCategoryTimeAccessUnlocked;
	public static final String consolidateCourseCategoryTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED";
	private String consolidateCourseCategoryTimeAccessLockedReview;
	public static final String consolidateCourseCategoryTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW";
	
	//Consolidate User Locked/Unlocked
	private String consolidateUserUnlocked;
	public static final String consolidateUserUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED";
	private String consolidateUserLockedReview;
	public static final String consolidateUserLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW";
	
	//Consolidate User Time Access Locked/Unlocked
	private String consolidateUserTimeAccessUnlocked;
	public static final String consolidateUserTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED";
	private String consolidateUserTimeAccessLockedReview;
	public static final String consolidateUserTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW";
	
	//Consolidate Log for Time Access
	private String consolidateLogTimeAccess;
	public static final String consolidateLogTimeAccessChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS";
	
	//UpdateTypeAction from LOG
	private String updateTypeLogAction;
	public static final String updateTypeLogActionChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION";
	
	//UpdateClassificationAction from LOG
	private String updateClassificationLogAction;
	public static final String updateClassificationLogActionChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION";
		
	/**
	 * generalProcess uses the shortest key in the group and is the last entry handled by getConf
	 * and setConf.
	 */
	private String generalProcess;	
	public static final String generalProcessChave = "net.torrerex.educ.gmoodle.cron.cancel.lock.GENERAL_PROCESS";
	
	/**
	 * Loads through the no-argument GConfBean. Fields whose keys are absent from the stored map
	 * stay null, because setConf only assigns keys that are present.
	 */
	public GConfCronCancelLockBean() throws Exception {		
		this.find();
	}	
	
	/**
	 * Same as the no-argument constructor, except that the request is passed to the GConfBean
	 * constructor for this first load.
	 */
	public GConfCronCancelLockBean(HttpServletRequest request) throws Exception {		
		this.find(request);
	}	
	
	/**
	 * Builds a new HashMap on every call with exactly 24 entries, one per key constant. The keys
	 * are all distinct, so no put overwrites another. HashMap accepts null values, so a field that
	 * was never set shows up as its key mapped to null rather than being left out. A new field
	 * needs both a put here and a branch in setConf, or it will neither be saved nor loaded.
	 */
	public Map<String,String> getConf(){
		Map<String,String> conf = new HashMap<String, String>();

		conf.put(mdlBckN1Chave, mdlBckN1);
		conf.put(mdlBckN2Chave, mdlBckN2);
		conf.put(mdlBckN3Chave, mdlBckN3);
		
		conf.put(mdlBckUpdateN1Chave, mdlBckUpdateN1);
		conf.put(mdlBckUpdateN2Chave, mdlBckUpdateN2);
		conf.put(mdlBckUpdateN3Chave, mdlBckUpdateN3);
		
		conf.put(agendaExecChave, agendaExec);
		
		//Cancel Locked
		conf.put(consolidateCancelLockedChave, consolidateCancelLocked);
		
		//Course(Locked/Unlocked)
		conf.put(consolidateCourseUnlockedChave, consolidateCourseUnlocked);
		conf.put(consolidateCourseLockedReviewChave, consolidateCourseLockedReview);
		
		//Course Time Access (Locked/Unlocked)
		conf.put(consolidateCourseTimeAccessUnlockedChave, consolidateCourseTimeAccessUnlocked);
		conf.put(consolidateCourseTimeAccessLockedReviewChave, consolidateCourseTimeAccessLockedReview);
		
		//Course Category(Locked/Unlocked)
		conf.put(consolidateCourseCategoryUnlockedChave, consolidateCourseCategoryUnlocked);
		conf.put(consolidateCourseCategoryLockedReviewChave, consolidateCourseCategoryLockedReview);
		
		//Course Category Time Access(Locked/Unlocked)
		conf.put(consolidateCourseCategoryTimeAccessUnlockedChave, consolidateCourseCategoryTimeAccessUnlocked);
		conf.put(consolidateCourseCategoryTimeAccessLockedReviewChave, consolidateCourseCategoryTimeAccessLockedReview);
		
		//Users (Locked/Unlocked)
		conf.put(consolidateUserUnlockedChave, consolidateUserUnlocked);
		conf.put(consolidateUserLockedReviewChave, consolidateUserLockedReview);
		
		//User Time Access (Locked/Unlocked)
		conf.put(consolidateUserTimeAccessUnlockedChave, consolidateUserTimeAccessUnlocked);
		conf.put(consolidateUserTimeAccessLockedReviewChave, consolidateUserTimeAccessLockedReview);
		
		//Log for Time Access
		conf.put(consolidateLogTimeAccessChave, consolidateLogTimeAccess);
		
		//Type LOG action
		conf.put(updateTypeLogActionChave, updateTypeLogAction);
		
		//Type Classification action
		conf.put(updateClassificationLogActionChave, updateClassificationLogAction);		
		
		//General process
		conf.put(generalProcessChave, generalProcess);
		
		return conf;
	}
	
	/**
	 * Each key is checked with containsKey before it is assigned, so a key missing from the map
	 * leaves its field unchanged instead of clearing it. A key that is present but mapped to null
	 * does set its field to null. For example, a map holding only agendaExecChave changes
	 * agendaExec and nothing else. The map itself is dereferenced, so it must not be null.
	 */
	public void setConf(Map<String,String> conf){
		// Values go through the public setters rather than straight into the fields, so any logic
		// later added to a setter also runs during loading.
		if(conf.containsKey(mdlBckN1Chave)) this.setMdlBckN1(conf.get(mdlBckN1Chave));
		if(conf.containsKey(mdlBckN2Chave)) this.setMdlBckN2(conf.get(mdlBckN2Chave));
		if(conf.containsKey(mdlBckN3Chave)) this.setMdlBckN3(conf.get(mdlBckN3Chave));
		
		if(conf.containsKey(mdlBckUpdateN1Chave)) this.setMdlBckUpdateN1(conf.get(mdlBckUpdateN1Chave));
		if(conf.containsKey(mdlBckUpdateN2Chave)) this.setMdlBckUpdateN2(conf.get(mdlBckUpdateN2Chave));
		if(conf.containsKey(mdlBckUpdateN3Chave)) this.setMdlBckUpdateN3(conf.get(mdlBckUpdateN3Chave));
		
		if(conf.containsKey(agendaExecChave)) this.setAgendaExec(conf.get(agendaExecChave));
		
		if(conf.containsKey(consolidateCancelLockedChave)) this.setConsolidateCancelLocked(conf.get(consolidateCancelLockedChave));
		
		if(conf.containsKey(consolidateCourseUnlockedChave)) this.setConsolidateCourseUnlocked(conf.get(consolidateCourseUnlockedChave));
		if(conf.containsKey(consolidateCourseLockedReviewChave)) this.setConsolidateCourseLockedReview(conf.get(consolidateCourseLockedReviewChave));
		
		if(conf.containsKey(consolidateCourseTimeAccessUnlockedChave)) this.setConsolidateCourseTimeAccessUnlocked(conf.get(consolidateCourseTimeAccessUnlockedChave));
		if(conf.containsKey(consolidateCourseTimeAccessLockedReviewChave)) this.setConsolidateCourseTimeAccessLockedReview(conf.get(consolidateCourseTimeAccessLockedReviewChave));
		
		if(conf.containsKey(consolidateCourseCategoryUnlockedChave)) this.setConsolidateCourseCategoryUnlocked(conf.get(consolidateCourseCategoryUnlockedChave));
		if(conf.containsKey(consolidateCourseCategoryLockedReviewChave)) this.setConsolidateCourseCategoryLockedReview(conf.get(consolidateCourseCategoryLockedReviewChave));		
		
		if(conf.containsKey(consolidateCourseCategoryTimeAccessUnlockedChave)) this.setConsolidateCourseCategoryTimeAccessUnlocked(conf.get(consolidateCourseCategoryTimeAccessUnlockedChave));
		if(conf.containsKey(consolidateCourseCategoryTimeAccessLockedReviewChave)) this.setConsolidateCourseCategoryTimeAccessLockedReview(conf.get(consolidateCourseCategoryTimeAccessLockedReviewChave));
		
		if(conf.containsKey(consolidateUserUnlockedChave)) this.setConsolidateUserUnlocked(conf.get(consolidateUserUnlockedChave));
		if(conf.containsKey(consolidateUserLockedReviewChave)) this.setConsolidateUserLockedReview(conf.get(consolidateUserLockedReviewChave));
		
		if(conf.containsKey(consolidateUserTimeAccessUnlockedChave)) this.setConsolidateUserTimeAccessUnlocked(conf.get(consolidateUserTimeAccessUnlockedChave));
		if(conf.containsKey(consolidateUserTimeAccessLockedReviewChave)) this.setConsolidateUserTimeAccessLockedReview(conf.get(consolidateUserTimeAccessLockedReviewChave));
		
		if(conf.containsKey(consolidateLogTimeAccessChave)) this.setConsolidateLogTimeAccess(conf.get(consolidateLogTimeAccessChave));
		
		if(conf.containsKey(updateTypeLogActionChave)) this.setUpdateTypeLogAction(conf.get(updateTypeLogActionChave));
		
		if(conf.containsKey(updateClassificationLogActionChave)) this.setUpdateClassificationLogAction(conf.get(updateClassificationLogActionChave));
		
		if(conf.containsKey(generalProcessChave)) this.setGeneralProcess(conf.get(generalProcessChave));
	}

	
	/**
	 * Passes the complete map from getConf, including null entries, to GConfBean.create under
	 * FUNCAO_ID, with both middle arguments null. It then calls find to reload.
	 */
	public void salvar() throws Exception {
	
		GConfBean gconf = new GConfBean();
		// Because getConf always sends all 24 keys, every setting is written on each save, not
		// only the ones that changed.
		gconf.create(FUNCAO_ID, null, null, getConf());
		// This reload uses the no-argument find even when the instance was built with a request.
		find();
	}
		
	/**
	 * Overwrites the fields with the stored values for FUNCAO_ID. A key missing from the returned
	 * map keeps whatever value the field already held, so a repeated find does not reset fields
	 * that have no stored entry.
	 */
	public void find() throws Exception {
		GConfBean gconf = new GConfBean();
		this.setConf(gconf.find(FUNCAO_ID, null, null));	
	}
	
	/**
	 * Differs from find only in building GConfBean with the given request. The map is applied the
	 * same way, through setConf.
	 */
	public void find(HttpServletRequest request) throws Exception{
		GConfBean gconf = new GConfBean(request);
		this.setConf(gconf.find(FUNCAO_ID, null, null));	
	}
	
	/**
	 * Selects this group's stored entries. The same id is used in create and in both find methods,
	 * so changing it here moves saves and loads together to a different group.
	 */
	private static final long FUNCAO_ID = 100011116L;
	
	/**
	 * Encodes a boolean as "1" or "0". Passing the result to cast(String) returns the original
	 * value.
	 */
	private String cast(boolean valor){
		if(valor) return "1";
		return "0";
	}
	
	/**
	 * A null input gives false, and only the exact string "1" gives true. So "0", "", " 1" and
	 * "true" all read as false.
	 */
	private boolean cast(String valor){
		if(valor==null) return false;
		return valor.equals("1");
	}
	
	/**
	 * Returns null in two cases: when Param.temValor rejects the text, or when Param.isNumeroLong
	 * does not accept it. Otherwise the text is parsed into a Long. A caller therefore cannot tell
	 * an empty value from a malformed one.
	 */
	private Long castToLong(String valor){
		if(!Param.temValor(valor)) return null;
		if(Param.isNumeroLong(valor)) return new Long(valor);
		return null;
	}
	
	/**
	 * A null value becomes the empty string rather than "null". For example, 42L gives "42" and
	 * null gives "".
	 */
	private String cast(Long valor){
		if(valor==null) return "";
		return valor.toString();
	}
	
	/**
	 * Follows the same steps as castToLong, but checks with Param.isNumeroInt and parses into an
	 * Integer. Both the no-value case and the rejected case return null.
	 */
	private Integer castToInteger(String valor){
		if(!Param.temValor(valor)) return null;
		if(Param.isNumeroInt(valor)) return new Integer(valor);
		return null;
	}
	
	/**
	 * Mirrors cast(Long): null becomes "", and any other value uses Integer.toString, so 7 gives
	 * "7".
	 */
	private String cast(Integer valor){
		if(valor==null) return "";
		return valor.toString();
	}

	/**
	 * The accessors below are plain field reads and writes. setConf and getConf reach the fields
	 * through them, so they define what is loaded and saved.
	 */
	public String getMdlBckN1() {
		return mdlBckN1;
	}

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

	public String getAgendaExec() {
		return agendaExec;
	}

	public void setAgendaExec(String agendaExec) {
		this.agendaExec = agendaExec;
	}
	

	/**
	 * consolidateCancelLocked has a single value, with no Unlocked and LockedReview pair like the
	 * course and user groups below.
	 */
	public String getConsolidateCancelLocked() {
		return consolidateCancelLocked;
	}

	public void setConsolidateCancelLocked(String consolidateCancelLocked) {
		this.consolidateCancelLocked = consolidateCancelLocked;
	}

	/**
	 * From here on, the Unlocked and LockedReview pairs are not declared in the same order as the
	 * fields. Each pair still maps to its own key in getConf and setConf.
	 */
	public String getConsolidateCourseUnlocked() {
		return consolidateCourseUnlocked;
	}

	public void setConsolidateCourseUnlocked(String consolidateCourseUnlocked) {
		this.consolidateCourseUnlocked = consolidateCourseUnlocked;
	}	
	
	public String getConsolidateCourseCategoryUnlocked() {
		return consolidateCourseCategoryUnlocked;
	}

	public void setConsolidateCourseCategoryUnlocked(String consolidateCourseCategoryUnlocked) {
		this.consolidateCourseCategoryUnlocked = consolidateCourseCategoryUnlocked;
	}

	public String getConsolidateUserUnlocked() {
		return consolidateUserUnlocked;
	}

	public void setConsolidateUserUnlocked(String consolidateUserUnlocked) {
		this.consolidateUserUnlocked = consolidateUserUnlocked;
	}

	public String getConsolidateLogTimeAccess() {
		return consolidateLogTimeAccess;
	}

	public void setConsolidateLogTimeAccess(String consolidateLogTimeAccess) {
		this.consolidateLogTimeAccess = consolidateLogTimeAccess;
	}

	public String getUpdateTypeLogAction() {
		return updateTypeLogAction;
	}

	public void setUpdateTypeLogAction(String updateTypeLogAction) {
		this.updateTypeLogAction = updateTypeLogAction;
	}

	public String getUpdateClassificationLogAction() {
		return updateClassificationLogAction;
	}

	public void setUpdateClassificationLogAction(String updateClassificationLogAction) {
		this.updateClassificationLogAction = updateClassificationLogAction;
	}

	/**
	 * This is the only static getter among the key constants. It returns the same string as
	 * updateTypeLogActionChave, so reading the constant directly gives the same result.
	 */
	public static String getUpdatetypelogactionchave() {
		return updateTypeLogActionChave;
	}

	/**
	 * Pairs with consolidateCourseUnlocked. The two are stored under separate keys, so setting one
	 * never changes the other.
	 */
	public String getConsolidateCourseLockedReview() {
		return consolidateCourseLockedReview;
	}

	public void setConsolidateCourseLockedReview(String consolidateCourseLockedReview) {
		this.consolidateCourseLockedReview = consolidateCourseLockedReview;
	}

	public String getConsolidateCourseCategoryLockedReview() {
		return consolidateCourseCategoryLockedReview;
	}

	public void setConsolidateCourseCategoryLockedReview(String consolidateCourseCategoryLockedReview) {
		this.consolidateCourseCategoryLockedReview = consolidateCourseCategoryLockedReview;
	}

	public String getConsolidateUserLockedReview() {
		return consolidateUserLockedReview;
	}

	public void setConsolidateUserLockedReview(String consolidateUserLockedReview) {
		this.consolidateUserLockedReview = consolidateUserLockedReview;
	}

	/**
	 * generalProcess is read and written like every other setting. Nothing in this class looks at
	 * its value when loading or saving.
	 */
	public String getGeneralProcess() {
		return generalProcess;
	}

	public void setGeneralProcess(String generalProcess) {
		this.generalProcess = generalProcess;
	}

	/**
	 * The time-access fields for course, course category and user follow, each as an Unlocked and
	 * LockedReview pair under its own key.
	 */
	public String getConsolidateCourseTimeAccessUnlocked() {
		return consolidateCourseTimeAccessUnlocked;
	}

	public void setConsolidateCourseTimeAccessUnlocked(String consolidateCourseTimeAccessUnlocked) {
		this.consolidateCourseTimeAccessUnlocked = consolidateCourseTimeAccessUnlocked;
	}

	public String getConsolidateCourseTimeAccessLockedReview() {
		return consolidateCourseTimeAccessLockedReview;
	}

	public void setConsolidateCourseTimeAccessLockedReview(String consolidateCourseTimeAccessLockedReview) {
		this.consolidateCourseTimeAccessLockedReview = consolidateCourseTimeAccessLockedReview;
	}

	public String getConsolidateCourseCategoryTimeAccessUnlocked() {
		return consolidateCourseCategoryTimeAccessUnlocked;
	}

	public void setConsolidateCourseCategoryTimeAccessUnlocked(String consolidateCourseCategoryTimeAccessUnlocked) {
		this.consolidateCourseCategoryTimeAccessUnlocked = consolidateCourseCategoryTimeAccessUnlocked;
	}

	public String getConsolidateCourseCategoryTimeAccessLockedReview() {
		return consolidateCourseCategoryTimeAccessLockedReview;
	}

	public void setConsolidateCourseCategoryTimeAccessLockedReview(String consolidateCourseCategoryTimeAccessLockedReview) {
		this.consolidateCourseCategoryTimeAccessLockedReview = consolidateCourseCategoryTimeAccessLockedReview;
	}

	public String getConsolidateUserTimeAccessUnlocked() {
		return consolidateUserTimeAccessUnlocked;
	}

	public void setConsolidateUserTimeAccessUnlocked(String consolidateUserTimeAccessUnlocked) {
		this.consolidateUserTimeAccessUnlocked = consolidateUserTimeAccessUnlocked;
	}

	public String getConsolidateUserTimeAccessLockedReview() {
		return consolidateUserTimeAccessLockedReview;
	}

	/**
	 * This is the last setter that setConf calls for the user time-access pair. Its key is handled
	 * at the matching step in both getConf and setConf.
	 */
	public void setConsolidateUserTimeAccessLockedReview(String consolidateUserTimeAccessLockedReview) {
		this.consolidateUserTimeAccessLockedReview = consolidateUserTimeAccessLockedReview;
	}
	
	
	
}
