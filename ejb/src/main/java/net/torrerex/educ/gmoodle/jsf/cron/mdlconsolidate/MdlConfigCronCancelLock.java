/*
 * Holds a set of integer settings for cron tasks. Each setting starts from a hard-coded default
 * and can be overridden by module configuration stored for one entity. The constructor calls init,
 * which looks up the module-configuration EJB through JNDI and fetches every entry under one key
 * prefix as a string map. It then copies each entry that parses as an int into its field through
 * the matching setter. Absent or non-numeric entries leave the current value in place, and
 * exceptions are printed and swallowed, so construction does not throw them and callers read
 * whatever values resulted through the getters.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.Map;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class MdlConfigCronCancelLock {
    /**
     * Filled by the JNDI lookup in init and used there only to fetch the configuration map. It
     * stays null if the lookup throws on first construction.
     */
    private ModuloConfFacadeLocal moduleConfEjbLocal;

    //default values, overridden by the module configuration read in init
    private int mdlBckN1=10;
    private int mdlBckN2=120;
    private int mdlBckN3=60;
    
    /**
     * Overridden by the keys ending in mld.bckup.update.CRON_NIVEL1 to CRON_NIVEL3. These differ
     * from the plain backup keys only by the extra update segment, so both groups must keep that
     * segment distinct.
     */
    private int mdlBckUpdateN1=120;
    private int mdlBckUpdateN2=120;
    private int mdlBckUpdateN3=60;
    
    /**
     * Overridden by the consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED key, the first of the
     * consolidate group read in init.
     */
    private int consolidateCancelLocked=60;
    
    /**
     * Each course value pairs with the consolidate key built from its name in upper case, for
     * example consolidateCourseUnlocked with CRON_CONSOLIDATE_COURSE_UNLOCKED.
     */
    private int consolidateCourseUnlocked=180;
    /**
     * The only field whose default is 0. If its key is missing or not numeric, callers read 0
     * rather than a positive number.
     */
    private int consolidateCourseLockedReview=0;
    private int consolidateCourseTimeAccessUnlocked=60;
    private int consolidateCourseTimeAccessLockedReview=120;
    
    /**
     * Course-category values follow the same naming as the course group, with CATEGORY inserted
     * after COURSE in each key.
     */
    private int consolidateCourseCategoryUnlocked=120;
    private int consolidateCourseCategoryLockedReview=120;
    private int consolidateCourseCategoryTimeAccessUnlocked=120;
    private int consolidateCourseCategoryTimeAccessLockedReview=120;
    
    /**
     * The user values map to CRON_CONSOLIDATE_USER_UNLOCKED and
     * CRON_CONSOLIDATE_USER_LOCKED_REVIEW. The time-access pair below adds TIME_ACCESS to the key.
     */
    private int consolidateUserUnlocked=120;
    private int consolidateUserLockedReview=120;
    
    private int consolidateUserTimeAccessUnlocked=120;
    private int consolidateUserTimeAccessLockedReview=120;
    
    /**
     * Overridden by consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS. It belongs to the consolidate
     * key group even though it sits apart from the per-entity fields.
     */
    private int consolidateLogTimeAccess=120;
    
    /**
     * These two are read from the log.action.update key group, not from consolidate.
     */
    private int updateTypeLogAction=120;
    private int updateClassificationLogAction=120;
    
    /**
     * Its key GENERAL_PROCESS sits directly under the prefix with no group segment. It is the only
     * key in init shaped this way.
     */
    private int generalProcess=60;
    /**
     * Overridden by the agenda.exec.CRON_AGENDA_EXEC key.
     */
    private int agendaExec=40;
    
    /**
     * Loads the settings at once, so a new instance already holds either the configured values or
     * the defaults. Nothing retries a failed load unless init is called again.
     */
    public MdlConfigCronCancelLock(String applicationName, Long entity){
        init(applicationName,entity);
    }

    /**
     * May be called again on an existing instance. A repeated call only overwrites fields whose
     * key is present and numeric, so earlier values are kept, not reset to the defaults.
     * applicationName and entity are used only for the lookup, the query and the error message.
     */
    public void init(String applicationName, Long entity){
        try{
            // getConexao runs before the lookup and its result is not kept. If it throws, control
            // jumps to the outer catch, the lookup never happens and every field keeps its current
            // value.
            FabricaConexao factoryConnection=new FabricaConexao();
            factoryConnection.getConexao();
            // The result is cast to the local interface. A failed lookup or a ClassCastException
            // lands in the outer catch and leaves the facade field unchanged.
            moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
            // The nested try separates a failed read of the settings from a failed lookup. Each
            // gets its own message, and only the lookup message names the application and entity.
            try {
                // The map holds the entries found for this entity and module under the given
                // prefix. If it were null, the first containsKey call would throw into the inner
                // catch and no field would change.
                Map<String, String> configs=moduleConfEjbLocal.findByPrefix(entity,ApplicationBean.modulo,"net.torrerex.educ.gmoodle.cron.cancel.lock");
                // Every block follows the same three steps: key present, value accepted by
                // Param.isNumeroInt, then converted by Param.getNumeroInt and passed to the
                // setter. For example, "90" sets mdlBckN1 to 90, while "abc" or a missing key
                // leaves it at 10. The whole key string must match exactly, and it is repeated
                // three times per block.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1"))) {
                    setMdlBckN1(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2"))) {
                    setMdlBckN2(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3"))) {
                    setMdlBckN3(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1"))) {
                    setMdlBckUpdateN1(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2"))) {
                    setMdlBckUpdateN2(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3"))) {
                    setMdlBckUpdateN3(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3")));
                }
                // The blocks run in source order. An exception raised partway, for example by a
                // setter, keeps the fields already set and skips all later ones.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED"))) {
                    setConsolidateCancelLocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED")));
                }
                
                // Course keys are read before category, user and log keys. This order matters only
                // for the partial-failure case noted above.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED"))) {
                    setConsolidateCourseUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW"))) {
                    setConsolidateCourseLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED"))) {
                    setConsolidateCourseTimeAccessUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW"))) {
                    setConsolidateCourseTimeAccessLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW")));
                }
                
                // A category key is checked only for the category field it names. A missing
                // category key never falls back to the matching course value.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED"))) {
                    setConsolidateCourseCategoryUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW"))) {
                    setConsolidateCourseCategoryLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED"))) {
                    setConsolidateCourseCategoryTimeAccessUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW"))) {
                    setConsolidateCourseCategoryTimeAccessLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW")));
                }
                
                // The user blocks follow the same pattern. No range check is applied here, so any
                // value Param.isNumeroInt accepts is stored as is.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED"))) {
                    setConsolidateUserUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW"))) {
                    setConsolidateUserLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW")));
                }
                
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED"))) {
                    setConsolidateUserTimeAccessUnlocked(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW"))) {
                    setConsolidateUserTimeAccessLockedReview(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW")));
                }
                
                // The log time-access key is the last key read from the consolidate group.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS"))) {
                    setConsolidateLogTimeAccess(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS")));
                }
                // The log-action keys use the log.action.update segment, so renaming that segment
                // in stored configuration silently leaves both fields at their defaults.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION"))) {
                    setUpdateTypeLogAction(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION")));
                }
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION"))) {
                    setUpdateClassificationLogAction(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION")));
                }
                
                // GENERAL_PROCESS is matched with no group segment, directly after the common
                // prefix.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.GENERAL_PROCESS") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.GENERAL_PROCESS"))) {
                    setGeneralProcess(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.GENERAL_PROCESS")));
                }
                // The last override applied. If any earlier block throws, this one never runs.
                if(configs.containsKey("net.torrerex.educ.gmoodle.cron.cancel.lock.agenda.exec.CRON_AGENDA_EXEC") && Param.isNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.agenda.exec.CRON_AGENDA_EXEC"))) {
                    setAgendaExec(Param.getNumeroInt(configs.get("net.torrerex.educ.gmoodle.cron.cancel.lock.agenda.exec.CRON_AGENDA_EXEC")));
                }
            } catch (Exception e) {
               System.err.println("---------- ERRO AO EXTRARIR VARIï¿½VEIS PELO PREFIXO net.torrerex.educ.gmoodle.cron..");
               e.printStackTrace();
            }    
        }catch(Exception e){
            System.err.println("---------- ERRO AO INSNTANCIAR ModuloConfFacade/local  EAR= "+applicationName+" ENTIDADE="+entity);
            e.printStackTrace();
        }
    }
    /**
     * Returns the facade from the last successful lookup. It is null if no lookup has succeeded
     * and no facade was set by hand.
     */
    public ModuloConfFacadeLocal getModuleConfEjbLocal() {
        return moduleConfEjbLocal;
    }

    /**
     * init does not use a facade passed here. It performs its own lookup and replaces this field,
     * so injecting one does not change which configuration is read.
     */
    public void setModuleConfEjbLocal(ModuloConfFacadeLocal moduleConfEjbLocal) {
        this.moduleConfEjbLocal = moduleConfEjbLocal;
    }

    public int getMdlBckN1() {
        return mdlBckN1;
    }

    /**
     * init applies configured values through these setters. Any check or side effect added to a
     * setter also runs during construction, inside the inner try, where an exception would stop
     * the remaining overrides.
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

    /**
     * Returns the configured value for the consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS key, or
     * 120 if that key was absent or not numeric.
     */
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

    /**
     * Returns the value from CRON_CONSOLIDATE_CANCEL_LOCKED, or the default 60 if none was loaded.
     */
    public int getConsolidateCancelLocked() {
        return consolidateCancelLocked;
    }

    public void setConsolidateCancelLocked(int consolidateCancelLocked) {
        this.consolidateCancelLocked = consolidateCancelLocked;
    }

    public int getConsolidateCourseUnlocked() {
        return consolidateCourseUnlocked;
    }

    public void setConsolidateCourseUnlocked(int consolidateCourseUnlocked) {
        this.consolidateCourseUnlocked = consolidateCourseUnlocked;
    }

    /**
     * Returns 0 if no numeric value was configured, since that is this field's default.
     */
    public int getConsolidateCourseLockedReview() {
        return consolidateCourseLockedReview;
    }

    public void setConsolidateCourseLockedReview(int consolidateCourseLockedReview) {
        this.consolidateCourseLockedReview = consolidateCourseLockedReview;
    }

    public int getConsolidateCourseTimeAccessUnlocked() {
        return consolidateCourseTimeAccessUnlocked;
    }

    public void setConsolidateCourseTimeAccessUnlocked(int consolidateCourseTimeAccessUnlocked) {
        this.consolidateCourseTimeAccessUnlocked = consolidateCourseTimeAccessUnlocked;
    }

    public int getConsolidateCourseTimeAccessLockedReview() {
        return consolidateCourseTimeAccessLockedReview;
    }

    public void setConsolidateCourseTimeAccessLockedReview(int consolidateCourseTimeAccessLockedReview) {
        this.consolidateCourseTimeAccessLockedReview = consolidateCourseTimeAccessLockedReview;
    }

    public int getConsolidateCourseCategoryUnlocked() {
        return consolidateCourseCategoryUnlocked;
    }

    public void setConsolidateCourseCategoryUnlocked(int consolidateCourseCategoryUnlocked) {
        this.consolidateCourseCategoryUnlocked = consolidateCourseCategoryUnlocked;
    }

    public int getConsolidateCourseCategoryLockedReview() {
        return consolidateCourseCategoryLockedReview;
    }

    public void setConsolidateCourseCategoryLockedReview(int consolidateCourseCategoryLockedReview) {
        this.consolidateCourseCategoryLockedReview = consolidateCourseCategoryLockedReview;
    }

    public int getConsolidateCourseCategoryTimeAccessUnlocked() {
        return consolidateCourseCategoryTimeAccessUnlocked;
    }

    public void setConsolidateCourseCategoryTimeAccessUnlocked(int consolidateCourseCategoryTimeAccessUnlocked) {
        this.consolidateCourseCategoryTimeAccessUnlocked = consolidateCourseCategoryTimeAccessUnlocked;
    }

    public int getConsolidateCourseCategoryTimeAccessLockedReview() {
        return consolidateCourseCategoryTimeAccessLockedReview;
    }

    public void setConsolidateCourseCategoryTimeAccessLockedReview(int consolidateCourseCategoryTimeAccessLockedReview) {
        this.consolidateCourseCategoryTimeAccessLockedReview = consolidateCourseCategoryTimeAccessLockedReview;
    }

    public int getConsolidateUserUnlocked() {
        return consolidateUserUnlocked;
    }

    public void setConsolidateUserUnlocked(int consolidateUserUnlocked) {
        this.consolidateUserUnlocked = consolidateUserUnlocked;
    }

    public int getConsolidateUserLockedReview() {
        return consolidateUserLockedReview;
    }

    public void setConsolidateUserLockedReview(int consolidateUserLockedReview) {
        this.consolidateUserLockedReview = consolidateUserLockedReview;
    }

    public int getConsolidateUserTimeAccessUnlocked() {
        return consolidateUserTimeAccessUnlocked;
    }

    public void setConsolidateUserTimeAccessUnlocked(int consolidateUserTimeAccessUnlocked) {
        this.consolidateUserTimeAccessUnlocked = consolidateUserTimeAccessUnlocked;
    }

    public int getConsolidateUserTimeAccessLockedReview() {
        return consolidateUserTimeAccessLockedReview;
    }

    public void setConsolidateUserTimeAccessLockedReview(int consolidateUserTimeAccessLockedReview) {
        this.consolidateUserTimeAccessLockedReview = consolidateUserTimeAccessLockedReview;
    }

    /**
     * Returns the GENERAL_PROCESS value, or 60 when the key was missing, not numeric, or never
     * read because an earlier step failed.
     */
    public int getGeneralProcess() {
        return generalProcess;
    }

    public void setGeneralProcess(int generalProcess) {
        this.generalProcess = generalProcess;
    }

    /**
     * Returns the CRON_AGENDA_EXEC value, or the default 40. Because this key is read last in
     * init, it is the most likely to keep its default after a partial failure.
     */
    public int getAgendaExec() {
        return agendaExec;
    }

    /**
     * Like every setter here, it stores the value without validation. A later call to init can
     * overwrite it only if the configuration holds a numeric entry for this key.
     */
    public void setAgendaExec(int agendaExec) {
        this.agendaExec = agendaExec;
    }
}
