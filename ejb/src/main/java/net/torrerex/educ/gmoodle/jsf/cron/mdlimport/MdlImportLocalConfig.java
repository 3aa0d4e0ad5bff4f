/*
 * Reads per-entity settings for the import cron from a module configuration service and turns the
 * stored text into numbers, flags or lists, with fixed fallbacks where a number is missing or
 * malformed. The service is found by a JNDI lookup when the object is built. Each getter then
 * queries it with the current entity id, so calling setEntity changes which entity every later
 * read applies to.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class MdlImportLocalConfig {
	private  ModuloConfFacadeLocal moduleConfEjbLocal;
	private Long entity;
	
	/**
	 * init uses only the application name, so assigning the entity after the lookup does not
	 * change the result.
	 */
	public MdlImportLocalConfig(String applicationName,Long entity) {
		init(applicationName,entity);
		this.entity=entity;
	}
	
	/**
	 * If the lookup throws, an IllegalStateException carrying the cause is thrown and the facade
	 * keeps its previous value.
	 */
	public void init(String applicationName,Long entity){
		try {
			FabricaConexao factoryConnection=new FabricaConexao();
			// The returned connection is not kept; only the factory is used for the lookup below.
			factoryConnection.getConexao();
		  moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
	  } catch (Exception e) {
	    	throw new IllegalStateException("Module configuration service lookup failed", e);
      }
	}
	
	public Long getDefaultAtiveStatus() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_ATIVED_ROLE_ASSIGNMENT");
		// Returns null whenever Param.isNumeroLong rejects the stored value, so callers must
		// handle null rather than a default status.
		if(Param.isNumeroLong(value)){return Param.getNumeroLong(value);}else{return null;}		
	}
	
	public Long getDefaultCancelStatus() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_CANCELED_ROLE_ASSIGNMENT");
		if(Param.isNumeroLong(value)){return Param.getNumeroLong(value);}else{return null;}		
	}
	
	public List getConfigStatusCancel() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.roleAssignment.status.default.config.FOR_MOODLE_CANCELED_ROLE_ASSIGNMENT");
		// Gives an empty list when no value is stored; otherwise a value such as "3,7" is split on
		// commas into its elements.
		if(!Param.temValor(value)){return new ArrayList<>();}
		return Param.convertStringToList(value, ",");
	}
	
	public Long getMaxUserRecordProcessConsolidates() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.consolidate.record.MAX_USER_RECORD_PROCESS");
		// Falls back to 500 when the stored value is not a long; the course and category limits
		// below fall back to 150 and 50 in the same way.
		if(Param.isNumeroLong(value)){return Param.getNumeroLong(value);}else{return 500L;}		
	}
	
	public Long getMaxCourseRecordProcessConsolidates() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_RECORD_PROCESS");
		if(Param.isNumeroLong(value)){return Param.getNumeroLong(value);}else{return 150L;}		
	}
	
	public Long getMaxCourseCategoryRecordProcessConsolidates() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_CATEGORY_RECORD_PROCESS");
		if(Param.isNumeroLong(value)){return Param.getNumeroLong(value);}else{return 50L;}		
	}
	
	public boolean getLockOverloadCronProcess() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.cron.LOCK_OVERLOAD_CRON_PROCESS");
		// True only for exactly "1"; any other text, such as "true" or " 1", gives false.
		if(Param.temValor(value) && value.equals("1")){return true;}else{return false;}		
	}
	
	public boolean getConsldDateNotDepedLogTogetherLog() {
		String value=moduleConfEjbLocal.get(getEntity(), "net.torrerex.educ.gmoodle.cron.consolidate.DATE_NOT_DEPENDENT_LOG_TOGEHER_LOG_CONSOLIDATE");
		if(Param.temValor(value) && value.equals("1")){return true;}else{return false;}
	}
	
	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
	
}
