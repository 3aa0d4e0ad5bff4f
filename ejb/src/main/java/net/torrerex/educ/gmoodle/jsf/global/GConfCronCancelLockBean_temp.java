/*
 * Holds twelve string settings about cancelling cron execution locks, each kept in a private field
 * beside a public constant naming its configuration key. Both constructors fill the fields at once
 * through find, which asks GConfBean for the configuration of ApplicationBean.modulo and copies
 * matching entries in through setConf. salvar goes the other way: getConf packs every field under
 * its key, GConfBean.create receives that map, and find then reloads the fields. Values stay as
 * raw strings, and the private cast helpers convert between such strings and booleans or numbers.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

/**
 * Parametros para cancelamento da trava de execucao do cron
 * 
 */
public class GConfCronCancelLockBean_temp {

	/**
	 * Each field below holds the raw value, and the constant after it is the exact map key that
	 * getConf writes and setConf reads, so renaming a constant changes which stored entry the
	 * field maps to.
	 */
	private String mdlBckN1;
	public static final String mdlBckN1Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1";
	
	
	private String mdlBckN2;
	public static final String mdlBckN2Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2";
	
	
	private String mdlBckN3;
	public static final String mdlBckN3Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3";
	
	
	private String mdlBckUpdateN1;
	public static final String mdlBckUpdateN1Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1";
	
	
	private String mdlBckUpdateN2;
	public static final String mdlBckUpdateN2Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2";
	
	
	private String mdlBckUpdateN3;
	public static final String mdlBckUpdateN3Chave="net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3";
	
	
	private String consolidateCourse;
	public static final String consolidateCourseChave="net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK";
	 
	
	private String consolidateCourseCategory;
	public static final String consolidateCourseCategoryChave="net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK";
	 
	
	private String consolidateUser;
	public static final String consolidateUserChave="net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK";
	
	
	private String consolidateLogTimeAccess;
	public static final String consolidateLogTimeAccessChave="net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK";
	
	
	private String updateTypeLogAction;
	public static final String updateTypeLogActionChave="net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK";
	
	
	private String updateClassificationLogAction;
	public static final String updateClassificationLogActionChave="net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK";
	
	
	/**
	 * Loads the current values before returning, so an instance exists only if find finished
	 * without throwing.
	 */
	public GConfCronCancelLockBean_temp() throws Exception{
		find();
	}
	
	/**
	 * Same as the no-argument constructor, but the GConfBean it uses is built from the given
	 * request.
	 */
	public GConfCronCancelLockBean_temp(HttpServletRequest request) throws Exception{
		find(request);
	}
	
	/**
	 * Builds a new map holding all twelve keys on every call, even for fields that are still null,
	 * because HashMap accepts null values. For example, with only mdlBckN1 set to "1", the map has
	 * twelve entries and eleven of them are null.
	 */
	public Map<String, String> getConf(){
		Map<String,String> conf=new HashMap<String,String>();
		conf.put(mdlBckN1Chave, mdlBckN1);
		conf.put(mdlBckN2Chave, mdlBckN2);
		conf.put(mdlBckN3Chave, mdlBckN3);
		conf.put(mdlBckUpdateN1Chave, mdlBckUpdateN1);
		conf.put(mdlBckUpdateN2Chave, mdlBckUpdateN2);
		conf.put(mdlBckUpdateN3Chave, mdlBckUpdateN3);
		conf.put(consolidateCourseChave, consolidateCourse);
		conf.put(consolidateCourseCategoryChave, consolidateCourseCategory);
		conf.put(consolidateUserChave, consolidateUser);
		conf.put(consolidateLogTimeAccessChave, consolidateLogTimeAccess);
		conf.put(updateTypeLogActionChave, updateTypeLogAction);
		conf.put(updateClassificationLogActionChave, updateClassificationLogAction);
		return conf;
	}
	
	/**
	 * Overwrites only the fields whose key is present, so a partial map leaves the other fields as
	 * they were. A key mapped to null clears its field. The map itself must not be null, or the
	 * first containsKey call throws a NullPointerException.
	 */
	public void setConf(Map<String,String> conf){
		if(conf.containsKey(mdlBckN1Chave)){
			setMdlBckN1(conf.get(mdlBckN1Chave)); 
		}
		if(conf.containsKey(mdlBckN2Chave)){
			setMdlBckN2(conf.get(mdlBckN2Chave));
		}
		if(conf.containsKey(mdlBckN3Chave)){
			setMdlBckN3(conf.get(mdlBckN3Chave)); 
		}
		
		if(conf.containsKey(mdlBckUpdateN1Chave)){
			setMdlBckUpdateN1(conf.get(mdlBckUpdateN1Chave)); 
		}
		if(conf.containsKey(mdlBckUpdateN2Chave)){
			setMdlBckUpdateN2(conf.get(mdlBckUpdateN2Chave));
		}
		if(conf.containsKey(mdlBckUpdateN3Chave)){
			setMdlBckUpdateN3(conf.get(mdlBckUpdateN3Chave)); 
		}
		
		if(conf.containsKey(consolidateCourseChave)){
			setConsolidateCourse(conf.get(consolidateCourseChave)); 
		}
		if(conf.containsKey(consolidateCourseCategoryChave)){
			setConsolidateCourseCategory(conf.get(consolidateCourseCategoryChave));
		}
		if(conf.containsKey(consolidateUserChave)){
			setConsolidateUser(conf.get(consolidateUserChave)); 
		}
		
		if(conf.containsKey(consolidateLogTimeAccessChave)){
			setConsolidateLogTimeAccess(conf.get(consolidateLogTimeAccessChave)); 
		}
		if(conf.containsKey(updateTypeLogActionChave)){
			setUpdateTypeLogAction(conf.get(updateTypeLogActionChave));
		}
		if(conf.containsKey(updateClassificationLogActionChave)){
			setUpdateClassificationLogAction(conf.get(updateClassificationLogActionChave)); 
		}
	}
	
	/**
	 * Passes the same module and the same two null arguments that find uses, so the load
	 * afterwards reads back from the same place the save wrote. Reloading replaces the fields with
	 * whatever GConfBean now returns.
	 */
	public void salvar() throws Exception{
		GConfBean gconf=new GConfBean();
		gconf.create(ApplicationBean.modulo, null, null, getConf());
		find();
	}
	
	/**
	 * Uses a GConfBean built without a request. Any exception from the lookup reaches the caller
	 * and leaves the fields unchanged.
	 */
	public void find() throws Exception{
		GConfBean gconf=new GConfBean();
 		setConf(gconf.find(ApplicationBean.modulo, null, null));
	}
	
	/**
	 * Works the same as find(), except that the GConfBean is built from the request.
	 */
	public void find(HttpServletRequest request) throws Exception{
		GConfBean gconf=new GConfBean(request);
 		setConf(gconf.find(ApplicationBean.modulo, null, null));
	}
	
	/**
	 * Encodes a flag as "1" for true and "0" for anything else, which is the form cast(String)
	 * reads back.
	 */
	private String cast(boolean valor){
		if(valor)return "1";
		return "0";
	}
	
	/**
	 * Only the exact string "1" yields true. Null, "0", "true" and " 1" all yield false.
	 */
	private boolean cast(String valor){
		if(valor==null)return false;
		return (valor.equals("1"))?true:false;
	}
	
    /**
     * Returns null unless Param.temValor accepts the text and Param.isNumeroLong also accepts it,
     * and only then parses it. If both checks accept "42", the result is 42L.
     */
    private Long castToLong(String valor){
    	if(!Param.temValor(valor))return null;
    	if(Param.isNumeroLong(valor))return new Long(valor);
    	return null;
    }
    /**
     * Turns null into an empty string instead of the text "null", so a missing number is written
     * as empty.
     */
    private String cast(Long valor){
    	if(valor==null)return "";
    	return valor.toString();
    }
    
    /**
     * Same checks as castToLong, but against Param.isNumeroInt, producing an Integer or null.
     */
    private Integer castToInteger(String valor){
    	if(!Param.temValor(valor))return null;
    	if(Param.isNumeroInt(valor))return new Integer(valor);
    	return null;
    }
    /**
     * Like cast(Long), this writes null as an empty string.
     */
    private String cast(Integer valor){
    	if(valor==null)return "";
    	return valor.toString();
    }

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

	public String getConsolidateCourse() {
		return consolidateCourse;
	}

	public void setConsolidateCourse(String consolidateCourse) {
		this.consolidateCourse = consolidateCourse;
	}

	public String getConsolidateCourseCategory() {
		return consolidateCourseCategory;
	}

	public void setConsolidateCourseCategory(String consolidateCourseCategory) {
		this.consolidateCourseCategory = consolidateCourseCategory;
	}

	public String getConsolidateUser() {
		return consolidateUser;
	}

	public void setConsolidateUser(String consolidateUser) {
		this.consolidateUser = consolidateUser;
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
	 * Static accessor for the update-type key only; the other keys are read straight from their
	 * public constants.
	 */
	public static String getUpdatetypelogactionchave() {
		return updateTypeLogActionChave;
	}
	
	
}
