/*
 * Loads per-entity lock-cancellation times for cron processes from module configuration, falling
 * back to built-in defaults. The constructor runs init. init looks up the ModuloConfFacade bean
 * through JNDI via FabricaConexao and fetches every setting under one shared key prefix for the
 * given entity and module. It then copies each value that Param.isNumeroInt accepts into its
 * matching int field. Exceptions during lookup or reading are printed to standard error instead of
 * propagating, and callers read the results through the getters.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.Map;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

/**
 * Carrega os tempos de cancelamento de lock dos processos de cron a partir da configuracao do modulo
 *
 */
public class MdlConfigProcessCancelLock {

    /**
     * Handle to the configuration bean, assigned by init. It stays null after construction if the
     * JNDI lookup throws.
     */
    private ModuloConfFacadeLocal moduleConfEjbLocal;
    /**
     * Backup-level defaults, overridden by the keys ending in mld.bckup.CRON_NIVEL1, CRON_NIVEL2
     * and CRON_NIVEL3 under the shared prefix.
     */
    private int mdlBckN1 = 90;
    private int mdlBckN2 = 120;
    private int mdlBckN3 = 120;
    
    /**
     * Backup-update defaults, overridden by the keys ending in mld.bckup.update.CRON_NIVEL1
     * through CRON_NIVEL3.
     */
    private int mdlBckUpdateN1 = 360;
    private int mdlBckUpdateN2 = 360;
    private int mdlBckUpdateN3 = 36;
    
    /**
     * Consolidation defaults for course, course category and user, overridden by the
     * consolidate.CRON_CONSOLIDATE_*_CANCEL_LOCK keys.
     */
    private int consolidateCourse = 120;
    private int consolidateCourseCategory = 90;
    private int consolidateUser = 180;
    
    /**
     * Time-access consolidation defaults, overridden by the consolidate keys containing
     * TIME_ACCESS, including the one for logs.
     */
    private int consolidateCourseTimeAccess = 120;
    private int consolidateCourseCategoryTimeAccess = 90;
    private int consolidateUserTimeAccess = 180;   
    private int consolidateLogTimeAccess = 360;
    
    /**
     * Default for the type log-action update, overridden by the key
     * log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK.
     */
    private int updateTypeLogAction = 360;
    
    /**
     * Default for the classification log-action update, overridden by the key
     * log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK.
     */
    private int updateClassificationLogAction = 360;
    
    /**
     * Default for the overload-process lock, the only setting whose key sits directly under the
     * prefix, as CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS.
     */
    private int lockOverloadCronProcess = 60;
            
    /**
     * All values are loaded before the constructor returns, so a new instance can be read
     * immediately. Load errors only appear on standard error, and the defaults remain.
     */
    public MdlConfigProcessCancelLock(String applicationName,Long entity) {
        init(applicationName,entity);
    }

    /**
     * May be called again on an existing instance. Only keys present and accepted are overwritten,
     * so fields keep values from an earlier init instead of being reset to the declared defaults.
     */
    public void init(String applicationName,Long entity) {
        try {
            FabricaConexao factoryConnection = new FabricaConexao();
            factoryConnection.getConexao();
            // The lookup combines the server version from TorrerexUtil, the caller's application
            // name, the EJB module path, the bean name and the local interface name. The cast
            // assumes the bound object implements ModuloConfFacadeLocal, and a mismatch is caught
            // by the outer handler.
            this.moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(
                    TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");

            //Verificando se existe este configuracao
            try {
                // All keys tested below start with the prefix passed here, so a key stored under
                // any other prefix is never seen. If the facade returns null, the first
                // containsKey call throws, and the inner handler leaves every field unchanged.
                Map<String, String> m = this.moduleConfEjbLocal.findByPrefix(entity, ApplicationBean.modulo, "net.torrerex.educ.gmoodle.cron.process.cancel.lock");
               
                
                //Backup
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL1") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL1"))) {
                    // Each block follows the same rule. For example, if the map holds this key and
                    // Param.isNumeroInt accepts its value, mdlBckN1 takes Param.getNumeroInt of
                    // that value. If the key is missing or rejected, mdlBckN1 stays at 90.
                    setMdlBckN1(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL1")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL2") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL2"))) {
                    setMdlBckN2(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL2")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL3") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL3"))) {
                    setMdlBckN3(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL3")));
                }    
                
                
                //Atualizacao de backup
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL1") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL1"))) {
                    // Update levels are applied the same way. A missing key leaves mdlBckUpdateN3
                    // at its default of 36, while N1 and N2 stay at 360.
                    setMdlBckUpdateN1(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL1")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL2") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL2"))) {
                    setMdlBckUpdateN2(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL2")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL3") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL3"))) {
                    setMdlBckUpdateN3(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL3")));
                }      
                
                //Processo de consolidacao
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK"))) {
                    // Settings are applied in source order. An exception partway through leaves
                    // the earlier fields updated and the later ones untouched.
                    setConsolidateCourse(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK"))) {
                    setConsolidateCourseCategory(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK")));
                }
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK"))) {
                    setConsolidateUser(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK")));
                } 
                
                // Time-access consolidation settings are separate fields from the plain
                // consolidation ones above, so each needs its own key.
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_CANCEL_LOCK"))) {
                    setConsolidateCourseTimeAccess(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_CANCEL_LOCK")));
                }                
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_CANCEL_LOCK"))) {
                    setConsolidateCourseCategoryTimeAccess(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_CANCEL_LOCK")));
                }                
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_CANCEL_LOCK"))) {
                    setConsolidateUserTimeAccess(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_CANCEL_LOCK")));
                } 
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK"))) {
                    setConsolidateLogTimeAccess(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK")));
                } 
                
                // Log-action update settings use their own sub-prefix, log.action.update.
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK"))) {
                    setUpdateTypeLogAction(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK")));
                }  
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK"))) {
                    setUpdateClassificationLogAction(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK")));
                } 
                if (m.containsKey("net.torrerex.educ.gmoodle.cron.process.cancel.lock.CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS") && Param.isNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS"))) {
                    // No range check is made, so zero or a negative accepted value is stored as
                    // given.
                    setLockOverloadCronProcess(Param.getNumeroInt(m.get("net.torrerex.educ.gmoodle.cron.process.cancel.lock.CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS")));
                }                  
                
            } catch (Exception e) {
                // Catches failures while reading or applying the settings after a successful
                // lookup. The facade stays assigned, and unread fields keep their values.
                System.err.println("---------- ERRO AO EXTRARIR VARI\u00ef\u00bf\u00bdVEIS PELO PREFIXO net.torrerex.educ.gmoodle.cron..");
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Catches failures in creating the connection factory or in the lookup. In that case
            // the settings query never runs, and every field keeps its current value.
            System.err.println("---------- ERRO AO INSNTANCIAR ModuloConfFacade/local  EAR= " + applicationName + " ENTIDADE=" + entity);
            e.printStackTrace();
      
        }

    
    }

    /**
     * Returns null when the lookup in init failed.
     */
    public ModuloConfFacadeLocal getModuleConfEjbLocal() {
        return moduleConfEjbLocal;
    }

    /**
     * Replacing the facade here does not reload any values. A later init call performs its own
     * lookup and overwrites this field.
     */
    public void setModuleConfEjbLocal(ModuloConfFacadeLocal moduleConfEjbLocal) {
        this.moduleConfEjbLocal = moduleConfEjbLocal;
    }

    public int getMdlBckN1() {
        return mdlBckN1;
    }

    /**
     * Setters store the given value directly with no validation. init uses them to apply values
     * accepted from configuration.
     */
    public void setMdlBckN1(int mdlBckN1) {
        this.mdlBckN1 = mdlBckN1;
    }

    public int getMdlBckN2() {
        return mdlBckN2;
    }

    public void setMdlBckN2(int mdlBckN2) {
        this.mdlBckN2 = mdlBckN2;
    }

    public int getMdlBckN3() {
        return mdlBckN3;
    }

    public void setMdlBckN3(int mdlBckN3) {
        this.mdlBckN3 = mdlBckN3;
    }

    public int getMdlBckUpdateN1() {
        return mdlBckUpdateN1;
    }

    public void setMdlBckUpdateN1(int mdlBckUpdateN1) {
        this.mdlBckUpdateN1 = mdlBckUpdateN1;
    }

    public int getMdlBckUpdateN2() {
        return mdlBckUpdateN2;
    }

    public void setMdlBckUpdateN2(int mdlBckUpdateN2) {
        this.mdlBckUpdateN2 = mdlBckUpdateN2;
    }

    public int getMdlBckUpdateN3() {
        return mdlBckUpdateN3;
    }

    public void setMdlBckUpdateN3(int mdlBckUpdateN3) {
        this.mdlBckUpdateN3 = mdlBckUpdateN3;
    }

    public int getConsolidateCourse() {
        return consolidateCourse;
    }

    public void setConsolidateCourse(int consolidateCourse) {
        this.consolidateCourse = consolidateCourse;
    }

    public int getConsolidateCourseCategory() {
        return consolidateCourseCategory;
    }

    public void setConsolidateCourseCategory(int consolidateCourseCategory) {
        this.consolidateCourseCategory = consolidateCourseCategory;
    }

    public int getConsolidateUser() {
        return consolidateUser;
    }

    public void setConsolidateUser(int consolidateUser) {
        this.consolidateUser = consolidateUser;
    }

    public int getConsolidateLogTimeAccess() {
        return consolidateLogTimeAccess;
    }

    public void setConsolidateLogTimeAccess(int consolidateLogTimeAccess) {
        this.consolidateLogTimeAccess = consolidateLogTimeAccess;
    }

    public int getUpdateTypeLogAction() {
        return updateTypeLogAction;
    }

    public void setUpdateTypeLogAction(int updateTypeLogAction) {
        this.updateTypeLogAction = updateTypeLogAction;
    }

    public int getUpdateClassificationLogAction() {
        return updateClassificationLogAction;
    }

    public void setUpdateClassificationLogAction(int updateClassificationLogAction) {
        this.updateClassificationLogAction = updateClassificationLogAction;
    }

    public int getConsolidateCourseTimeAccess() {
        return consolidateCourseTimeAccess;
    }

    public void setConsolidateCourseTimeAccess(int consolidateCourseTimeAccess) {
        this.consolidateCourseTimeAccess = consolidateCourseTimeAccess;
    }

    public int getConsolidateCourseCategoryTimeAccess() {
        return consolidateCourseCategoryTimeAccess;
    }

    public void setConsolidateCourseCategoryTimeAccess(int consolidateCourseCategoryTimeAccess) {
        this.consolidateCourseCategoryTimeAccess = consolidateCourseCategoryTimeAccess;
    }

    public int getConsolidateUserTimeAccess() {
        return consolidateUserTimeAccess;
    }

    public void setConsolidateUserTimeAccess(int consolidateUserTimeAccess) {
        this.consolidateUserTimeAccess = consolidateUserTimeAccess;
    }

    /**
     * Returns the overload-process value, which is 60 unless the configuration or a setter changed
     * it.
     */
    public int getLockOverloadCronProcess() {
        return lockOverloadCronProcess;
    }

    /**
     * Like the other setters, this overrides whatever init loaded until the next init call that
     * finds the key.
     */
    public void setLockOverloadCronProcess(int lockOverloadCronProcess) {
        this.lockOverloadCronProcess = lockOverloadCronProcess;
    }
     
}
