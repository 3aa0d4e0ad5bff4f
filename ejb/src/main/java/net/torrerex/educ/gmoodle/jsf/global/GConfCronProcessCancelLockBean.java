/*
 * Keeps sixteen integer cron cancel-lock settings for the application module and converts them to
 * and from a string map keyed by fixed property names. Both constructors load the stored values at
 * once through GConfBean.find with ApplicationBean.modulo and two nulls, and setConf copies the
 * returned map into the fields. salvar builds the map with getConf, passes it to GConfBean.create,
 * then calls find again so the fields hold what is read back. A null field is written as an empty
 * string, and a stored string that Param.temValor or Param.isNumeroInt rejects is read back as
 * null.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

/**
 * Each setting is an Integer field paired with a public key constant. A new setting needs a field,
 * a key, and an entry in both getConf and setConf, or it will be neither saved nor loaded.
 */
public class GConfCronProcessCancelLockBean {
    /**
     * Null means no usable value was found; getConf then writes it as an empty string.
     */
    private Integer mdlBckN1;
    public static final String mdlBckN1Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL1";
    
    private Integer mdlBckN2;
    public static final String mdlBckN2Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL2";
    
    private Integer mdlBckN3;
    public static final String mdlBckN3Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL3";
    
    private Integer mdlBckUpdateN1;
    public static final String mdlBckUpdateN1Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL1";
    
    private Integer mdlBckUpdateN2;
    public static final String mdlBckUpdateN2Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL2";
    
    private Integer mdlBckUpdateN3;
    public static final String mdlBckUpdateN3Chave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL3";
    
    private Integer consolidateCourse;
    public static final String consolidateCourseChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK";
    
    private Integer consolidateCourseTimeAccess;
    public static final String consolidateCourseTimeAccessChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_CANCEL_LOCK";
    
    private Integer consolidateCourseCategory;
    public static final String consolidateCourseCategoryChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK";
    
    private Integer consolidateCourseCategoryTimeAccess;
    public static final String consolidateCourseCategoryTimeAccessChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_CANCEL_LOCK";
    
    private Integer consolidateUser;
    public static final String consolidateUserChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK";
    
    private Integer consolidateUserTimeAccess;
    public static final String consolidateUserTimeAccessChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_CANCEL_LOCK";
    
    private Integer consolidateLogTimeAccess;
    public static final String consolidateLogTimeAccessChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK";
    
    private Integer updateTypeLogAction;
    public static final String updateTypeLogActionChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK";
    
    private Integer updateClassificationLogAction;
    public static final String updateClassificationLogActionChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK";
    
    /**
     * Unlike the other keys, this one sits directly under the cancel.lock prefix rather than in a
     * backup, consolidate or log action group.
     */
    private Integer lockOverloadCronProcess;
    public static final String lockOverloadCronProcessChave = "net.torrerex.educ.gmoodle.cron.process.cancel.lock.CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS";
    
    
    /**
     * Loading happens during construction, so any exception from find propagates and no instance
     * is created when the configuration cannot be read.
     */
    public GConfCronProcessCancelLockBean() throws Exception{ 
        find();
    }
    
    /**
     * Same as the no-arg constructor, except that GConfBean is built from the given request.
     */
    public GConfCronProcessCancelLockBean(HttpServletRequest request) throws Exception{ 
        find(request);
    }
    
    /**
     * Builds a new map on each call with all sixteen keys present. Because the fields are Integer,
     * the cast(Integer) overload is chosen, so mdlBckN1 = 5 gives "5" and a null mdlBckN1 gives ""
     * rather than a null map value.
     */
    public Map<String,String> getConf(){
        Map<String,String> conf = new HashMap<String,String>();
        conf.put(mdlBckN1Chave,cast(mdlBckN1));
        conf.put(mdlBckN2Chave,cast(mdlBckN2));
        conf.put(mdlBckN3Chave,cast(mdlBckN3));
        
        conf.put(mdlBckUpdateN1Chave,cast(mdlBckUpdateN1));
        conf.put(mdlBckUpdateN2Chave,cast(mdlBckUpdateN2));
        conf.put(mdlBckUpdateN3Chave,cast(mdlBckUpdateN3));
        
        conf.put(consolidateCourseChave,cast(consolidateCourse));
        conf.put(consolidateCourseTimeAccessChave,cast(consolidateCourseTimeAccess));
        
        conf.put(consolidateCourseCategoryChave,cast(consolidateCourseCategory));
        conf.put(consolidateCourseCategoryTimeAccessChave,cast(consolidateCourseCategoryTimeAccess));
        
        conf.put(consolidateUserChave,cast(consolidateUser));
        conf.put(consolidateUserTimeAccessChave,cast(consolidateUserTimeAccess));
        
        conf.put(consolidateLogTimeAccessChave,cast(consolidateLogTimeAccess));
        
        conf.put(updateTypeLogActionChave,cast(updateTypeLogAction));
        conf.put(updateClassificationLogActionChave,cast(updateClassificationLogAction));
        
        conf.put(lockOverloadCronProcessChave,cast(lockOverloadCronProcess));
        return conf;
    }
    
    /**
     * Only keys present in the map overwrite fields; a missing key leaves the current value
     * untouched. A key that is present but holds "abc" sets the field to null, while "42" sets it
     * to 42. Passing a null map throws NullPointerException on the first containsKey.
     */
    public void setConf(Map<String,String> conf){
        if(conf.containsKey(mdlBckN1Chave)) {setMdlBckN1(castToInteger(conf.get(mdlBckN1Chave)));}
        if(conf.containsKey(mdlBckN2Chave)) {setMdlBckN2(castToInteger(conf.get(mdlBckN2Chave)));}
        if(conf.containsKey(mdlBckN3Chave)) {setMdlBckN3(castToInteger(conf.get(mdlBckN3Chave)));}
        
        if(conf.containsKey(mdlBckUpdateN1Chave)) {setMdlBckUpdateN1(castToInteger(conf.get(mdlBckUpdateN1Chave)));}
        if(conf.containsKey(mdlBckUpdateN2Chave)) {setMdlBckUpdateN2(castToInteger(conf.get(mdlBckUpdateN2Chave)));}
        if(conf.containsKey(mdlBckUpdateN3Chave)) {setMdlBckUpdateN3(castToInteger(conf.get(mdlBckUpdateN3Chave)));}
        
        if(conf.containsKey(consolidateCourseChave)) {setConsolidateCourse(castToInteger(conf.get(consolidateCourseChave)));}
        if(conf.containsKey(consolidateCourseTimeAccessChave)) {setConsolidateCourseTimeAccess(castToInteger(conf.get(consolidateCourseTimeAccessChave)));}
        
        if(conf.containsKey(consolidateCourseCategoryChave)) {setConsolidateCourseCategory(castToInteger(conf.get(consolidateCourseCategoryChave)));}
        if(conf.containsKey(consolidateCourseCategoryTimeAccessChave)) {setConsolidateCourseCategoryTimeAccess(castToInteger(conf.get(consolidateCourseCategoryTimeAccessChave)));}
        
        if(conf.containsKey(consolidateUserChave)) {setConsolidateUser(castToInteger(conf.get(consolidateUserChave)));}
        if(conf.containsKey(consolidateUserTimeAccessChave)) {setConsolidateUserTimeAccess(castToInteger(conf.get(consolidateUserTimeAccessChave)));}
        
        if(conf.containsKey(consolidateLogTimeAccessChave)) {setConsolidateLogTimeAccess(castToInteger(conf.get(consolidateLogTimeAccessChave)));}
        
        if(conf.containsKey(updateTypeLogActionChave)) {setUpdateTypeLogAction(castToInteger(conf.get(updateTypeLogActionChave)));}
        if(conf.containsKey(updateClassificationLogActionChave)) {setUpdateClassificationLogAction(castToInteger(conf.get(updateClassificationLogActionChave)));}
        
        if(conf.containsKey(lockOverloadCronProcessChave)) {setLockOverloadCronProcess(castToInteger(conf.get(lockOverloadCronProcessChave)));}
    }
    
    
    /**
     * The order matters: create runs first, and the following find overwrites the fields with
     * whatever is stored. Any key missing from the reloaded map keeps the value it had before
     * saving.
     */
    public void salvar() throws Exception{
        GConfBean gconf = new GConfBean();
        // The full map goes out, including empty strings for null fields, so clearing a field is
        // stored as "".
        gconf.create(ApplicationBean.modulo, null, null, getConf());
        find();
    }
    
    /**
     * Reads through a GConfBean built without a request and feeds the result to setConf.
     */
    public void find() throws Exception{
        GConfBean gconf = new GConfBean();
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }
    
    /**
     * Same lookup as find(), but the GConfBean is built from the request, matching the request
     * constructor.
     */
    public void find(HttpServletRequest request) throws Exception{
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    
    /**
     * Encodes true as "1" and false as "0", the format cast(String) reads back.
     */
    private String cast(boolean valor) {
        if(valor) {return "1";}
        return "0";
    }

    /**
     * Only the exact string "1" yields true; null, "0", "true" and " 1" all yield false.
     */
    private boolean cast(String valor) {
        if (valor == null) {return false;}
        return valor.equals("1");
    }  
    
    /**
     * Works like castToInteger but for long values; empty or non-numeric input gives null instead
     * of throwing.
     */
    private Long castToLong(String valor){
        if(!Param.temValor(valor)){return null;}
        if(Param.isNumeroLong(valor)) {return new Long(valor);}
        return null;
    }
    
    /**
     * Same encoding as cast(Integer): null becomes "", otherwise the decimal text, so 7L gives
     * "7".
     */
    private String cast(Long valor) {
        if (valor == null) {return "";}
        return valor.toString();
    }
    
    /**
     * Parsing runs only after Param.temValor and Param.isNumeroInt accept the string. Any rejected
     * input returns null, which setConf then stores in the field, replacing the previous value.
     */
    private Integer castToInteger(String valor){
        if(!Param.temValor(valor)){return null;}
        if(Param.isNumeroInt(valor)) {return new Integer(valor);}
        return null;
    }
    
    /**
     * Returning "" for null keeps every value in getConf's map non-null, so consumers of the map
     * need no null check on values.
     */
    private String cast(Integer valor) {
        if (valor == null) {return "";}
        return valor.toString();
    }
    
    /**
     * Getters and setters only store and return values, with no range checks. A change made
     * through a setter is persisted only when salvar runs.
     */
    public Integer getMdlBckN1() {
        return mdlBckN1;
    }

    /**
     * Setting null here is saved as an empty string by salvar.
     */
    public void setMdlBckN1(Integer mdlBckN1) {
        this.mdlBckN1 = mdlBckN1;
    }

    public Integer getMdlBckN2() {
        return mdlBckN2;
    }

    public void setMdlBckN2(Integer mdlBckN2) {
        this.mdlBckN2 = mdlBckN2;
    }

    public Integer getMdlBckN3() {
        return mdlBckN3;
    }

    public void setMdlBckN3(Integer mdlBckN3) {
        this.mdlBckN3 = mdlBckN3;
    }

    public Integer getMdlBckUpdateN1() {
        return mdlBckUpdateN1;
    }

    public void setMdlBckUpdateN1(Integer mdlBckUpdateN1) {
        this.mdlBckUpdateN1 = mdlBckUpdateN1;
    }

    public Integer getMdlBckUpdateN2() {
        return mdlBckUpdateN2;
    }

    public void setMdlBckUpdateN2(Integer mdlBckUpdateN2) {
        this.mdlBckUpdateN2 = mdlBckUpdateN2;
    }

    public Integer getMdlBckUpdateN3() {
        return mdlBckUpdateN3;
    }

    public void setMdlBckUpdateN3(Integer mdlBckUpdateN3) {
        this.mdlBckUpdateN3 = mdlBckUpdateN3;
    }

    public Integer getConsolidateCourse() {
        return consolidateCourse;
    }

    public void setConsolidateCourse(Integer consolidateCourse) {
        this.consolidateCourse = consolidateCourse;
    }

    public Integer getConsolidateCourseCategory() {
        return consolidateCourseCategory;
    }

    public void setConsolidateCourseCategory(Integer consolidateCourseCategory) {
        this.consolidateCourseCategory = consolidateCourseCategory;
    }

    public Integer getConsolidateUser() {
        return consolidateUser;
    }

    public void setConsolidateUser(Integer consolidateUser) {
        this.consolidateUser = consolidateUser;
    }

    public Integer getConsolidateLogTimeAccess() {
        return consolidateLogTimeAccess;
    }

    public void setConsolidateLogTimeAccess(Integer consolidateLogTimeAccess) {
        this.consolidateLogTimeAccess = consolidateLogTimeAccess;
    }

    public Integer getUpdateTypeLogAction() {
        return updateTypeLogAction;
    }

    public void setUpdateTypeLogAction(Integer updateTypeLogAction) {
        this.updateTypeLogAction = updateTypeLogAction;
    }

    public Integer getUpdateClassificationLogAction() {
        return updateClassificationLogAction;
    }

    public void setUpdateClassificationLogAction(Integer updateClassificationLogAction) {
        this.updateClassificationLogAction = updateClassificationLogAction;
    }

    /**
     * Returns the key constant through a static accessor whose name is in lower case, unlike the
     * instance getters.
     */
    public static String getUpdatetypelogactionchave() {
        return updateTypeLogActionChave;
    }

    public Integer getConsolidateCourseTimeAccess() {
        return consolidateCourseTimeAccess;
    }

    public void setConsolidateCourseTimeAccess(Integer consolidateCourseTimeAccess) {
        this.consolidateCourseTimeAccess = consolidateCourseTimeAccess;
    }

    public Integer getConsolidateCourseCategoryTimeAccess() {
        return consolidateCourseCategoryTimeAccess;
    }

    public void setConsolidateCourseCategoryTimeAccess(Integer consolidateCourseCategoryTimeAccess) {
        this.consolidateCourseCategoryTimeAccess = consolidateCourseCategoryTimeAccess;
    }

    public Integer getConsolidateUserTimeAccess() {
        return consolidateUserTimeAccess;
    }

    public void setConsolidateUserTimeAccess(Integer consolidateUserTimeAccess) {
        this.consolidateUserTimeAccess = consolidateUserTimeAccess;
    }
    
    /**
     * Reflects the last value loaded by find or set by the setter, not necessarily what is
     * currently stored.
     */
    public Integer getLockOverloadCronProcess() {
        return lockOverloadCronProcess;
    }

    /**
     * After salvar, this value is replaced by the reloaded one if the stored map contains the key.
     */
    public void setLockOverloadCronProcess(Integer lockOverloadCronProcess) {
        this.lockOverloadCronProcess = lockOverloadCronProcess;
    }

}
