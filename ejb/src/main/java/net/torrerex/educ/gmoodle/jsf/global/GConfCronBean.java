/*
 * Holds twenty-four string settings, each as a private field paired with a public key constant,
 * and moves them as one batch to and from a GConfBean store. Construction loads them at once
 * through find, which fetches a key-to-value map and hands it to setConf. getConf flattens the
 * fields back into such a map, which salvar passes to create before reloading. Both maps use the
 * same key constants, so a setting is saved and restored only if it appears in both getConf and
 * setConf. The private cast helpers convert strings to and from boolean, Long and Integer values.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

/**
 * Each setting keeps the raw text as loaded or assigned, with no parsing or checks, and stays null
 * on a fresh instance when the store returns no entry for its key.
 */
public class GConfCronBean {

    private String mdlBckN1; //cron nivel1 (moodle backup)
    /**
     * The key string is the only link between a field and its stored value: getConf writes under
     * it and setConf reads it back, so changing the text leaves any value already saved under the
     * old key unreachable.
     */
    public static final String mdlBckN1Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL1";
   
    private String mdlBckN2; //cron nivel2
    public static final String mdlBckN2Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL2";
    
    private String mdlBckN3; //cron nivel3
    public static final String mdlBckN3Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL3";
    
    private String mdlBckUpdateN1; //cron nivel1 (moodle backup update)
    public static final String mdlBckUpdateN1Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL1";
    
    private String mdlBckUpdateN2; //cron nivel2
    public static final String mdlBckUpdateN2Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL2";
    
    private String mdlBckUpdateN3; //cron nivel3
    public static final String mdlBckUpdateN3Chave = "net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL3";
    
    private String agendaExec;
    public static final String agendaExecChave = "net.torrerex.educ.gmoodle.cron.agenda.exec.CRON_AGENDA_EXEC";
    
    private String  consolidateCancelLocked;
    public static final String consolidateCancelLockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED";
    
    private String consolidateCourseUnlocked;
    public static final String consolidateCourseUnlockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED";
    
    private String consolidateCourseLockedReview;
    public static final String consolidateCourseLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW";
    
    private String consolidateCourseTimeAccessUnlocked;
    public static final String  consolidateCourseTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED";
    
    private String consolidateCourseTimeAccessLockedReview;
    public static final String consolidateCourseTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW";
    
    private String consolidateCourseCategoryUnlocked;
    public static final String  consolidateCourseCategoryUnlockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED";
    
    private String consolidateCourseCategoryLockedReview;
    public static final String  consolidateCourseCategoryLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW";
    
    private String consolidateCourseCategoryTimeAccessUnlocked;
    public static final String consolidateCourseCategoryTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED";
    
    private String consolidateCourseCategoryTimeAccessLockedReview;
    public static final String consolidateCourseCategoryTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW";
    
    private String consolidateUserUnlocked;
    public static final String consolidateUserUnlockedChave= "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED";
    
    private String consolidateUserLockedReview;
    public static final String consolidateUserLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW";
    
    private String consolidateUserTimeAccessUnlocked;
    public static final String consolidateUserTimeAccessUnlockedChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED";
    
    private String consolidateUserTimeAccessLockedReview;
    public static final String consolidateUserTimeAccessLockedReviewChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW";
    
    private String consolidateLogTimeAccess;
    public static final String consolidateLogTimeAccessChave = "net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS";
    
    
    private String updateTypeLogAction;
    public static final String updateTypeLogActionChave = "net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION";
    
    private String updateClassificationLogAction;
    public static final String updateClassificationLogActionChave = "net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION";
    
    private String generalProcess;
    public static final String generalProcessChave = "net.torrerex.educ.gmoodle.cron.GENERAL_PROCESS";
    
    
    /**
     * Loads immediately, so a new instance already reflects the store; any exception from find
     * propagates out of the constructor and no instance is produced.
     */
    public GConfCronBean() throws Exception {
        find();
    }
    /**
     * Same as the no-argument constructor, except that the GConfBean used for loading is built
     * from the given request.
     */
    public GConfCronBean(HttpServletRequest request) throws Exception {
        find(request);
    }

    /**
     * Builds a fresh map on every call and puts all 24 keys, even when a field is null, so the map
     * always has 24 entries and a save writes every setting, blank or not. A new setting needs a
     * put here as well as a branch in setConf: without the put salvar never writes it, and without
     * the branch find never loads it.
     */
    public Map<String, String> getConf() {
        Map<String, String> conf = new HashMap<String, String>();
        conf.put(mdlBckN1Chave, mdlBckN1);
        conf.put(mdlBckN2Chave, mdlBckN2);
        conf.put(mdlBckN3Chave, mdlBckN3);
        
        conf.put(mdlBckUpdateN1Chave, mdlBckUpdateN1);
        conf.put(mdlBckUpdateN2Chave, mdlBckUpdateN2);
        conf.put(mdlBckUpdateN3Chave, mdlBckUpdateN3);
               
        conf.put(agendaExecChave, agendaExec);
        conf.put(consolidateCancelLockedChave, consolidateCancelLocked);
        conf.put(consolidateCourseUnlockedChave, consolidateCourseUnlocked);
        
        conf.put(consolidateCourseLockedReviewChave, consolidateCourseLockedReview);
        conf.put(consolidateCourseTimeAccessUnlockedChave, consolidateCourseTimeAccessUnlocked);
        conf.put(consolidateCourseTimeAccessLockedReviewChave, consolidateCourseTimeAccessLockedReview);
        
        conf.put(consolidateCourseCategoryUnlockedChave, consolidateCourseCategoryUnlocked);
        conf.put(consolidateCourseCategoryLockedReviewChave, consolidateCourseCategoryLockedReview);
        conf.put(consolidateCourseCategoryTimeAccessUnlockedChave, consolidateCourseCategoryTimeAccessUnlocked);
        conf.put(consolidateCourseCategoryTimeAccessLockedReviewChave, consolidateCourseCategoryTimeAccessLockedReview);
        
        conf.put(consolidateUserUnlockedChave, consolidateUserUnlocked);
        conf.put(consolidateUserLockedReviewChave, consolidateUserLockedReview);
        conf.put(consolidateUserTimeAccessUnlockedChave, consolidateUserTimeAccessUnlocked);
        conf.put(consolidateUserTimeAccessLockedReviewChave, consolidateUserTimeAccessLockedReview);
        conf.put(consolidateLogTimeAccessChave,consolidateLogTimeAccess);
        
        conf.put(updateTypeLogActionChave,updateTypeLogAction);
        conf.put(updateClassificationLogActionChave,updateClassificationLogAction);
        
        conf.put(generalProcessChave,generalProcess);
        return conf;
    }

    /**
     * Copies only the keys present in conf, so this is a partial update. For example, given a map
     * holding just generalProcessChave, only generalProcess changes and the other 23 fields keep
     * their current values. A key that is present with a null value does overwrite its field with
     * null, because containsKey decides, not the value. Keys that match no constant are ignored.
     * conf must not be null, or the first containsKey throws NullPointerException.
     */
    public void setConf(Map<String, String> conf) {
        
        if (conf.containsKey(mdlBckN1Chave)) this.setMdlBckN1(conf.get(mdlBckN1Chave));
        if (conf.containsKey(mdlBckN2Chave)) this.setMdlBckN2(conf.get(mdlBckN2Chave));
        if (conf.containsKey(mdlBckN3Chave)) this.setMdlBckN3(conf.get(mdlBckN3Chave));
        
        if (conf.containsKey(mdlBckUpdateN1Chave)) this.setMdlBckUpdateN1(conf.get(mdlBckUpdateN1Chave));
        if (conf.containsKey(mdlBckUpdateN2Chave)) this.setMdlBckUpdateN2(conf.get(mdlBckUpdateN2Chave));
        if (conf.containsKey(mdlBckUpdateN3Chave)) this.setMdlBckUpdateN3(conf.get(mdlBckUpdateN3Chave));
        
        if (conf.containsKey(agendaExecChave)) this.setAgendaExec(conf.get(agendaExecChave));
        
        if (conf.containsKey(consolidateCancelLockedChave)) this.setConsolidateCancelLocked(conf.get(consolidateCancelLockedChave));
        
        if (conf.containsKey(consolidateCourseUnlockedChave)) this.setConsolidateCourseUnlocked(conf.get(consolidateCourseUnlockedChave));
         if (conf.containsKey(consolidateCourseLockedReviewChave)) this.setConsolidateCourseLockedReview(conf.get(consolidateCourseLockedReviewChave));
        if (conf.containsKey(consolidateCourseTimeAccessUnlockedChave)) this.setConsolidateCourseTimeAccessUnlocked(conf.get(consolidateCourseTimeAccessUnlockedChave));
        if (conf.containsKey(consolidateCourseTimeAccessLockedReviewChave)) this.setConsolidateCourseTimeAccessLockedReview(conf.get(consolidateCourseTimeAccessLockedReviewChave));
        
        if (conf.containsKey(consolidateCourseCategoryUnlockedChave)) this.setConsolidateCourseCategoryUnlocked(conf.get(consolidateCourseCategoryUnlockedChave));
        if (conf.containsKey(consolidateCourseCategoryLockedReviewChave)) this.setConsolidateCourseCategoryLockedReview(conf.get(consolidateCourseCategoryLockedReviewChave));
        if (conf.containsKey(consolidateCourseCategoryTimeAccessUnlockedChave)) this.setConsolidateCourseCategoryTimeAccessUnlocked(conf.get(consolidateCourseCategoryTimeAccessUnlockedChave));
        if (conf.containsKey(consolidateCourseCategoryTimeAccessLockedReviewChave)) this.setConsolidateCourseCategoryTimeAccessLockedReview(conf.get(consolidateCourseCategoryTimeAccessLockedReviewChave));
        
        if (conf.containsKey(consolidateUserUnlockedChave)) this.setConsolidateUserUnlocked(conf.get(consolidateUserUnlockedChave));
        if (conf.containsKey(consolidateUserLockedReviewChave)) this.setConsolidateUserLockedReview(conf.get(consolidateUserLockedReviewChave));
        if (conf.containsKey(consolidateUserTimeAccessUnlockedChave)) this.setConsolidateUserTimeAccessUnlocked(conf.get(consolidateUserTimeAccessUnlockedChave));
        if (conf.containsKey(consolidateUserTimeAccessLockedReviewChave)) this.setConsolidateUserTimeAccessLockedReview(conf.get(consolidateUserTimeAccessLockedReviewChave));
        
        if (conf.containsKey(consolidateLogTimeAccessChave)) this.setConsolidateLogTimeAccess(conf.get(consolidateLogTimeAccessChave));
        
        if (conf.containsKey(updateTypeLogActionChave)) this.setUpdateTypeLogAction(conf.get(updateTypeLogActionChave));
        if (conf.containsKey(updateClassificationLogActionChave)) this.setUpdateClassificationLogAction(conf.get(updateClassificationLogActionChave));
        
        if (conf.containsKey(generalProcessChave)) this.setGeneralProcess(conf.get(generalProcessChave));
    }

    /**
     * Writes all settings under scope ApplicationBean.modulo, then reloads them through find(), so after a
     * successful save the fields hold what the store returns rather than what was typed in. Any
     * exception from create propagates before the reload, and the fields keep their unsaved
     * values.
     */
    public void salvar() throws Exception {
        // Built without a request even when this bean was constructed with one, so saving always
        // goes through the no-argument GConfBean.
        GConfBean gconf = new GConfBean();
        //escopo de configuração dos crons
        gconf.create(ApplicationBean.modulo, null, null, this.getConf());
        // The reload also uses the no-argument find. Because setConf only overwrites keys that
        // come back, a field whose key the store does not return keeps the value it had before the
        // save.
        find();
    }

    /**
     * Loads from the same scope ApplicationBean.modulo that salvar writes to. The three places using this
     * number must stay in step, or saved settings are not found again.
     */
    public void find() throws Exception {
        // A new GConfBean is made on each call and none is kept in a field, so every find reads
        // the store afresh.
        GConfBean gconf = new GConfBean();
        // The returned map goes straight to setConf, so any key the store lacks leaves its field
        // as it was.
        this.setConf(gconf.find(ApplicationBean.modulo, null, null));
    }
    /**
     * The request-bound variant used by the request constructor reads the same scope and keys,
     * differing only in how GConfBean is created.
     */
    public void find(HttpServletRequest request) throws Exception {
        GConfBean gconf = new GConfBean(request);
        this.setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    /**
     * Encodes a flag as "1" for true and "0" for false, the form cast(String) reads back, so true
     * round-trips through "1" to true.
     */
    private String cast(boolean valor) {
        if (valor) {
            return "1";
        }
        return "0";
    }

    /**
     * Only the exact string "1" reads as true. Null, "0", "true", " 1" and any other text read as
     * false, so a setting that was never stored decodes as false rather than throwing.
     */
    private boolean cast(String valor) {
        if (valor == null) {
            return false;
        }
        return valor.equals("1");
    }

    /**
     * Returns null both when Param.temValor rejects the input and when Param.isNumeroLong does, so
     * a caller cannot tell a missing value from a malformed one. Only input that passes both
     * checks reaches the Long constructor.
     */
    private Long castToLong(String valor) {
        if (!Param.temValor(valor)) {
            return null;
        }
        if (Param.isNumeroLong(valor)) {
            return (new Long(valor));
        }
        return(null);
    }
	/**
	 * The reverse direction for Long: null becomes an empty string rather than the text "null",
	 * and any other value becomes its decimal form, so 42L gives "42".
	 */
	private String cast(Long valor) {
        if (valor == null) {
            return "";
        }
        return valor.toString();
    }

	/**
	 * Follows the same rule as castToLong, with Param.isNumeroInt as the number check: either
	 * failed check yields null, and otherwise the Integer constructor parses the string.
	 */
	private Integer castToInteger(String valor) {
        if (!Param.temValor(valor)) {
            return null;
        }
        if (Param.isNumeroInt(valor)) {
            return (new Integer(valor));
        }
        return(null);
    }
	/**
	 * Matches cast(Long): null gives an empty string and 7 gives "7".
	 */
	private String cast(Integer valor) {
        if (valor == null) {
            return "";
        }
        return valor.toString();
    }
    /**
     * getConf reads the fields directly rather than through these getters, so changing a getter
     * alters what its callers see but not what salvar writes.
     */
    public String getMdlBckN1() {
        return mdlBckN1;
    }

    /**
     * Setters store the value exactly as given, null included, without trimming or checks. setConf
     * calls them for every key it finds, so any logic added to a setter also runs on each load
     * from the store.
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
     * This static accessor returns the key constant itself, not a field value. It is the only key
     * in this class with such a getter, and the constant is public anyway.
     */
    public static String getUpdatetypelogactionchave() {
        return updateTypeLogActionChave;
    }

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

    public String getGeneralProcess() {
        return generalProcess;
    }

    /**
     * generalProcess is written by getConf and restored by setConf under generalProcessChave, the
     * same as the other 23 settings.
     */
    public void setGeneralProcess(String generalProcess) {
        this.generalProcess = generalProcess;
    }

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
     * The last setter only assigns, like the rest, so the value later written by getConf is
     * whatever was passed here or loaded by setConf.
     */
    public void setConsolidateUserTimeAccessLockedReview(String consolidateUserTimeAccessLockedReview) {
        this.consolidateUserTimeAccessLockedReview = consolidateUserTimeAccessLockedReview;
    }

  
}
