/*
 * Runs Moodle data-consolidation batch jobs for every entity and portal that is eligible for cron
 * import, and tracks each run through a shared SistemaProcessManage. Each public entry point calls
 * init() to look up the EJB facades through JNDI. It then opens a cron record and, when the
 * overload flag is set, takes a global lock for that cron type. Next it walks entities and their
 * portals and hands each portal to a per-portal method. That method takes a portal-level lock,
 * opens a process record, runs one consolidator and closes both the process and the lock. The
 * per-portal counts are summed into the cron result. Connections held by the lazily created
 * ManageConnection are closed in finally blocks.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.List;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportLocalConfig;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessManage;
import net.torrerex.sistema.util.FabricaConexao;

/**
 * Holds no state between runs: every cron entry point calls init(), which rebuilds the facades and
 * a fresh processManage. Entity and reference values are set on that manager before each portal,
 * so the per-portal methods rely on the caller having set the entity first.
 */
public class MdlConsolidate {

    /**
     * Connection factory used only inside init() to open the local JNDI context and look up the
     * session facades.
     */
    private FabricaConexao factoryConnection;
    private String applicationName;
    /**
     * Gives the entities and portals a cron may process; importEjbLocal is handed only to the
     * log-action and log-time-access processors.
     */
    private GmoodlePortalFacadeLocal portalEjbLocal;
    private GmoodleImportFacadeLocal importEjbLocal;
    private SistemaProcessCronFacadeLocal processCronEjbLocal;
    private SistemaProcessFacadeLocal processEjbLocal;
    private SistemaProcessItemFacadeLocal processItemEjbLocal;
    private SistemaProcessLockFacadeLocal processLockEjbLocal;
    private SistemaProcessRecordLockFacadeLocal processRecordLockEjbLocal;
    /**
     * Shared tracker for the current cron, the current process, the locks and the should-process
     * and processed counters. Each loop step mutates it with setEntity and setReference, so calls
     * on it must stay in the order the loops use.
     */
    private SistemaProcessManage processManage;
    /**
     * Created on first use by getManageConnection(), so the finally blocks can close it even when
     * no consolidator opened a connection.
     */
    private ManageConnection manageConnection;
    /**
     * Read once per init() from the configuration of the default entity; when true, each cron run
     * must win a global lock keyed by the default entity and the cron type before doing any work.
     */
    private boolean lockOverloadCronProcess;

    /**
     * Builds all collaborators in a fixed order: connection factory, application name, five facade
     * lookups, the process manager and the overload flag. The manager needs all five process
     * facades, so it must come after them. An exception at any step is printed and swallowed,
     * which leaves that field and every later one as they were.
     */
    public void init() {
        try {
            factoryConnection = new FabricaConexao();
            factoryConnection.getConexao(); //PARA INICIAR A CONEXAO COM O JDNI LOCAL
            applicationName = TorrerexUtil.getApplicationName();
            // Both gmoodle facades come from the "torrerex-gmoodle-ejb/" module, and the five
            // process facades below come from "torrerex-sistema-ejb/". Each is cast to the local
            // interface named in the last argument.
            portalEjbLocal = (GmoodlePortalFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodlePortalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
            importEjbLocal = (GmoodleImportFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleImportFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal");

            processCronEjbLocal = (SistemaProcessCronFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessCronFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal");
            processEjbLocal = (SistemaProcessFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");
            processItemEjbLocal = (SistemaProcessItemFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessItemFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal");
            processLockEjbLocal = (SistemaProcessLockFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");
            processRecordLockEjbLocal = (SistemaProcessRecordLockFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessRecordLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal");

            // The process manager is tagged with the application-wide module before any cron
            // starts, so every cron and process record it writes carries that module.
            processManage = new SistemaProcessManage(processCronEjbLocal, processEjbLocal, processItemEjbLocal, processLockEjbLocal, processRecordLockEjbLocal);
            processManage.setModule(ApplicationBean.modulo);
            
            // The flag is taken from the default entity's configuration, not from any entity
            // processed later, so one setting governs the global lock for every cron type in this
            // class.
            lockOverloadCronProcess = new MdlImportLocalConfig(applicationName, CONSTANTES.ENTIDADE_PADRAO).getLockOverloadCronProcess();
       

        } catch (Exception e) {
            // Failures are only printed; callers continue with whatever fields were set, so an
            // unset processManage surfaces later as an exception in the cron method.
            e.printStackTrace();
        }

    }

    /**
     * Drives a course consolidation cron for one of four process types and returns the total count
     * reported by the per-portal runs. processType must not be null, since equals is called on it.
     * A type outside the four leaves cronType null and the record type unchanged.
     */
    public long updateCourse(String processType) throws Exception {
        String cronType = null;
        init();
        // Revision types get their own cron type but share the record type of the base type. For
        // example, "gmoodle_consolidate_mdl_course_revision" maps to cron
        // "gmoodle_cron_consolidate_course_revision" with record type
        // "gmoodle_consolidate_mdl_course".
        if (processType.equals("gmoodle_consolidate_mdl_course")) {
            cronType = "gmoodle_cron_consolidate_course";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_revision")) {
            cronType = "gmoodle_cron_consolidate_course_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_time_access")) {
            cronType = "gmoodle_cron_consolidate_course_time_access";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_time_access");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_time_access_revision")) {
            cronType = "gmoodle_cron_consolidate_course_time_access_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_time_access");
        }

        // One consolidator instance serves every portal of every entity in this run;
        // updateCourseProcess reattaches the process manager to it before each use.
        MdlCourseConsolidate mdlCourseConsolidate = new MdlCourseConsolidate();

        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;
        // The cron record is opened before the try, so an exception thrown here is not caught by
        // this method and reaches the caller.
        getProcessManage().startCron(cronType);
        try {
            // With the overload flag set and the lock already held elsewhere, the run records a
            // zero count with description "process_locked" and returns at once. The lock is not
            // released in that case because it was never acquired.
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            // When no entity is eligible, the cron closes with zero and "no_etity_for_exec"; the
            // global lock is released only if it was taken.
            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return countResult;
            }

            // A null entity list closes the cron with "no_portal_for_exec"; an empty list instead
            // falls through and the loop runs zero times.
            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return countResult;
            }

            // For each entity the manager's entity is set first, so every process record opened
            // for that entity's portals is attributed to it. The entity's own config supplies the
            // per-run record limit and the consolidation date flag.
            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                MdlImportLocalConfig mdlImportLocalConfig = new MdlImportLocalConfig(applicationName, entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                // Adds this entity's portal count to the expected total. With two entities holding
                // 3 and 2 portals, the cron expects 5 processes, one for each updateCourseProcess
                // call.
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // Portal results are summed; a portal whose run failed or found its lock held
                    // contributes 0. For example, results of 10, 0 and 5 give 15.
                    countResult = countResult + updateCourseProcess(processType, mdlCourseConsolidate, portal, mdlImportLocalConfig.getMaxCourseRecordProcessConsolidates(), mdlImportLocalConfig.getConsldDateNotDepedLogTogetherLog());
                }

            }

            //Atualizando gerenciador
            getProcessManage().endCron(null);
            // Called after endCron, with no argument, as the final counter update of a successful
            // run before the global lock is released.
            getProcessManage().addCronDataShouldProcess();
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }

            // The finally block still runs after this return, closing both the main and the local
            // connection.
            return countResult;
        } catch (Exception e) {
            // An exception here, such as a null portal list or a failure thrown out of
            // updateCourseProcess, ends the cron with the error and the partial count summed so
            // far. The global lock is released only when this run holds it.
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }
        } finally {
            // Runs on every exit through the try, including the early "process_locked" return, so
            // connections are closed even when no portal was processed.
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return countResult;
    }

    /**
     * Consolidates courses for one portal under a lock keyed by the portal id and process type,
     * and returns the consolidator's count, or 0 when locked, failed or the type matched neither
     * branch. Exceptions inside the locked section are caught, so one failing portal does not stop
     * the caller's loop.
     */
    public long updateCourseProcess(String processType, MdlCourseConsolidate mdlCourseConsolidate, GmoodlePortal portal, Long maxRecordProcess, boolean consldDateNotDepedLogTogetherLog) throws Exception {
        boolean lock;
        long countResult = 0;
        String statusLock = "unlocked";

        // Revision types pass "review_data" to the consolidator instead of "unlocked"; that is the
        // only difference between a type and its revision here.
        if (processType.equals("gmoodle_consolidate_mdl_course_revision") || processType.equals("gmoodle_consolidate_mdl_course_time_access_revision")) {
            statusLock = "review_data";
        }
        getProcessManage().setReference(portal.getId());
        // The process record is opened before the lock is tried, so a portal whose lock is held
        // still gets a record, closed below as "process_locked".
        getProcessManage().startProcess(processType);

        lock = getProcessManage().startLock(portal.getId(), processType);
        if (lock) {
            try {
                mdlCourseConsolidate.setProcessManage(getProcessManage());

                // Only course runs pass the consolidation date flag; time-access runs ignore it.
                // An unmatched type skips both calls and reports 0.
                if (processType.equals("gmoodle_consolidate_mdl_course") || processType.equals("gmoodle_consolidate_mdl_course_revision")) {
                    countResult = mdlCourseConsolidate.process(getManageConnection(), portal.getId(), statusLock, maxRecordProcess, consldDateNotDepedLogTogetherLog);
                } else if (processType.equals("gmoodle_consolidate_mdl_course_time_access") || processType.equals("gmoodle_consolidate_mdl_course_time_access_revision")) {
                    countResult = mdlCourseConsolidate.processTimeAccess(getManageConnection(), portal.getId(), statusLock, maxRecordProcess);
                }

                // On success the count is stored on the process before it is closed. The process
                // then counts toward the cron's processed total, and only after that is the portal
                // lock released.
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(null);
                getProcessManage().addCronDataProcess();
                getProcessManage().endLock(portal.getId(), processType);
            } catch (Exception e) {
                // On failure the lock is released before the process is closed with the error. The
                // cron's processed counter is not incremented, and countResult is still 0 because
                // the assignment never completed.
                e.printStackTrace();
                getProcessManage().endLock(portal.getId(), processType);
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(e);
            } finally {
                // Only the local connection is closed per portal; the main connection stays open
                // for the next portal and is closed by the cron method.
                getManageConnection().closeConnectionLocal();
            }
        } else {
            // A held lock still closes the process and counts it as processed, so the cron's
            // processed total keeps pace with the per-entity should-process total.
            getProcessManage().getProcess().setDescription("process_locked");
            getProcessManage().endProcess(null);
            getProcessManage().addCronDataProcess();
        }

        return countResult;
    }

    /**
     * Same control flow as updateCourse, but for course categories with their own cron and record
     * types. Only a per-entity record limit, and no date flag, is passed to each portal run.
     */
    public long updateCourseCategory(String processType) throws Exception {
        String cronType = null;
        init();
        // As with courses, each revision type maps to its own cron type but reuses the base record
        // type. For example, "gmoodle_consolidate_mdl_course_category_time_access_revision"
        // records as "gmoodle_consolidate_mdl_course_category_time_access".
        if (processType.equals("gmoodle_consolidate_mdl_course_category")) {
            cronType = "gmoodle_cron_consolidate_course_categoy";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_category");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_category_revision")) {
            cronType = "gmoodle_cron_consolidate_course_categoy_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_category");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_category_time_access")) {
            cronType = "gmoodle_cron_consolidate_course_categoy_time_access";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_category_time_access");
        } else if (processType.equals("gmoodle_consolidate_mdl_course_category_time_access_revision")) {
            cronType = "gmoodle_cron_consolidate_course_categoy_time_access_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_course_category_time_access");
        }

        // Shared by all portals of this run; updateCourseCategoryProcess sets the process manager
        // on it before each use.
        MdlCourseCategoryConsolidate mdlCourseCategoryConsolidate = new MdlCourseCategoryConsolidate();

        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;
        getProcessManage().startCron(cronType);
        try {
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return countResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return countResult;
            }

            // The entity is set on the manager before its config is read and its portals are
            // processed; the config supplies the category record limit.
            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                MdlImportLocalConfig mdlImportLocalConfig = new MdlImportLocalConfig(applicationName, entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // Per-portal results are summed; locked or failed portals add 0.
                    countResult = countResult + updateCourseCategoryProcess(processType, mdlCourseCategoryConsolidate, portal, mdlImportLocalConfig.getMaxCourseCategoryRecordProcessConsolidates());
                }

            }

            //Atualizando gerenciador
            getProcessManage().endCron(null);
            // Final counter update after the cron is closed, matching the course and user runs.
            getProcessManage().addCronDataShouldProcess();
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }

            return countResult;
        } catch (Exception e) {
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }
        } finally {
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return countResult;
    }

    /**
     * Consolidates course categories for one portal under a portal-level lock and returns the
     * count, or 0 when locked, failed or the type matched neither branch. The lock, process and
     * counter order is the same as in updateCourseProcess.
     */
    public long updateCourseCategoryProcess(String processType, MdlCourseCategoryConsolidate mdlCourseCategoryConsolidate, GmoodlePortal portal, Long maxRecordProcess) throws Exception {
        boolean lock;
        long countResult = 0;
        String statusLock = "unlocked";

        // Both revision types switch the status passed to the consolidator from "unlocked" to
        // "review_data".
        if (processType.equals("gmoodle_consolidate_mdl_course_category_revision") || processType.equals("gmoodle_consolidate_mdl_course_category_time_access_revision")) {
            statusLock = "review_data";
        }
        getProcessManage().setReference(portal.getId());
        getProcessManage().startProcess(processType);

        lock = getProcessManage().startLock(portal.getId(), processType);
        if (lock) {
            try {
                mdlCourseCategoryConsolidate.setProcessManage(getProcessManage());

                if (processType.equals("gmoodle_consolidate_mdl_course_category") || processType.equals("gmoodle_consolidate_mdl_course_category_revision")) {
                    // Plain and revision category types both go to process, while the two
                    // time-access types go to processTimeAccess. Both receive the shared
                    // ManageConnection.
                    countResult = mdlCourseCategoryConsolidate.process(getManageConnection(), portal.getId(), statusLock, maxRecordProcess);
                } else if (processType.equals("gmoodle_consolidate_mdl_course_category_time_access") || processType.equals("gmoodle_consolidate_mdl_course_category_time_access_revision")) {
                    countResult = mdlCourseCategoryConsolidate.processTimeAccess(getManageConnection(), portal.getId(), statusLock, maxRecordProcess);
                }

                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(null);
                getProcessManage().addCronDataProcess();
                getProcessManage().endLock(portal.getId(), processType);
            } catch (Exception e) {
                e.printStackTrace();
                getProcessManage().endLock(portal.getId(), processType);
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(e);
            } finally {
                // Only the local connection is closed here; the main connection is closed once by
                // updateCourseCategory.
                getManageConnection().closeConnectionLocal();
            }
        } else {
            // A locked portal still yields a closed process record and a processed-count
            // increment.
            getProcessManage().getProcess().setDescription("process_locked");
            getProcessManage().endProcess(null);
            getProcessManage().addCronDataProcess();
        }

        return countResult;
    }

    /**
     * Runs user consolidation across all eligible entities and portals; the lock, early-exit and
     * counting flow matches updateCourse, with the user record limit and date flag read per
     * entity.
     */
    public long updateUser(String processType) throws Exception {
        String cronType = null;
        init();
        // Mapping example: "gmoodle_consolidate_mdl_user_time_access_revision" uses cron
        // "gmoodle_cron_consolidate_user_time_access_revision" and record type
        // "gmoodle_consolidate_mdl_user_time_access".
        if (processType.equals("gmoodle_consolidate_mdl_user")) {
            cronType = "gmoodle_cron_consolidate_user";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_user");
        } else if (processType.equals("gmoodle_consolidate_mdl_user_revision")) {
            cronType = "gmoodle_cron_consolidate_user_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_user");
        } else if (processType.equals("gmoodle_consolidate_mdl_user_time_access")) {
            cronType = "gmoodle_cron_consolidate_user_time_access";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_user_time_access");
        } else if (processType.equals("gmoodle_consolidate_mdl_user_time_access_revision")) {
            cronType = "gmoodle_cron_consolidate_user_time_access_revision";
            getProcessManage().setRecordType("gmoodle_consolidate_mdl_user_time_access");
        }

        // One user consolidator is reused across all portals; its process manager is reassigned
        // per portal.
        MdlUserConsolidate mdlUserConsolidate = new MdlUserConsolidate();
        Long entity;
        List listPortal;
        boolean lock = false;
        long userResult = 0;
        // Opened outside the try, so an exception from startCron propagates to the caller instead
        // of being logged as a cron error.
        getProcessManage().startCron(cronType);
        try {
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                if (!lock) {
                    getProcessManage().getCron().setCountResult(userResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return userResult;
                }
            }

            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(userResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return userResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(userResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
                }
                return userResult;
            }

            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                MdlImportLocalConfig mdlImportLocalConfig = new MdlImportLocalConfig(applicationName, entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // The date flag is passed for every user type, but updateUserProcess uses it
                    // in neither branch.
                    userResult = userResult + updateUserProcess(processType, mdlUserConsolidate, portal, mdlImportLocalConfig.getMaxUserRecordProcessConsolidates(), mdlImportLocalConfig.getConsldDateNotDepedLogTogetherLog());
                }

            }
            getProcessManage().endCron(null);
            // After closing the cron, the should-process counter gets its final no-argument update
            // before the global lock is released.
            getProcessManage().addCronDataShouldProcess();
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }

            return userResult;
        } catch (Exception e) {
            // The partial sum is stored on the cron before it is closed with the error.
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(userResult);
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronType);
            }
        } finally {
            // Both connections are closed on every exit, even though the user consolidator is not
            // given the ManageConnection.
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return userResult;
    }

    /**
     * Consolidates users for one portal under a portal-level lock. Unlike the course and category
     * methods, it does not pass ManageConnection to the consolidator, yet still closes the local
     * connection afterwards.
     */
    public long updateUserProcess(String processType, MdlUserConsolidate mdlUserConsolidate, GmoodlePortal portal, Long maxRecordProcess, boolean consldDateNotDepedLogTogetherLog) throws Exception {
        boolean lock;
        long userResult = 0;
        String statusLock = "unlocked";

        // Revision variants consolidate with status "review_data"; base variants use "unlocked".
        if (processType.equals("gmoodle_consolidate_mdl_user_revision") || processType.equals("gmoodle_consolidate_mdl_user_time_access_revision")) {
            statusLock = "review_data";
        }
        getProcessManage().setReference(portal.getId());
        getProcessManage().startProcess(processType);

        lock = getProcessManage().startLock(portal.getId(), processType);
        if (lock) {
            try {
                mdlUserConsolidate.setProcessManage(getProcessManage());

                if (processType.equals("gmoodle_consolidate_mdl_user") || processType.equals("gmoodle_consolidate_mdl_user_revision")) {
                    // Only the portal id, status and record limit are passed;
                    // consldDateNotDepedLogTogetherLog is not forwarded.
                    userResult = mdlUserConsolidate.process(portal.getId(), statusLock, maxRecordProcess);
                } else if (processType.equals("gmoodle_consolidate_mdl_user_time_access") || processType.equals("gmoodle_consolidate_mdl_user_time_access_revision")) {
                    userResult = mdlUserConsolidate.processTimeAccess(portal.getId(), statusLock, maxRecordProcess);
                }

                getProcessManage().getProcess().setCountResult(userResult);
                getProcessManage().endProcess(null);
                getProcessManage().addCronDataProcess();
                getProcessManage().endLock(portal.getId(), processType);

            } catch (Exception e) {
                // A failed portal releases its lock, records the error on its process and returns
                // 0, so the caller moves on to the next portal.
                e.printStackTrace();
                getProcessManage().endLock(portal.getId(), processType);
                getProcessManage().getProcess().setCountResult(userResult);
                getProcessManage().endProcess(e);
            } finally {
                getManageConnection().closeConnectionLocal();
            }
        } else {
            // The lock-held path closes the process with "process_locked" and still counts it as
            // processed.
            getProcessManage().getProcess().setDescription("process_locked");
            getProcessManage().endProcess(null);
            getProcessManage().addCronDataProcess();
        }

        return userResult;
    }

    /**
     * Runs the cancel-lock cron. It first handles the default entity once through
     * cancelLockedProcessCronMasterEntity, then every portal of every eligible entity. Unlike the
     * other crons, it sets no record type, closes no connections and declares no checked
     * exception.
     */
    public long cancelLocked() {
        MdlCancelLocked mdlCancelLocked = new MdlCancelLocked();

        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;

        init();
        // Called after init(), so the global lock check below uses the overload flag just read
        // from configuration.
        getProcessManage().startCron("gmoodle_cron_consolidate_cancel_lock");
        try {
            // The cron type string doubles as the global lock key, so only one cancel-lock run
            // proceeds at a time while the flag is set.
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_cancel_lock");
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            // With no eligible entity, the run ends before the master-entity step, so that step
            // also runs only when some entity exists.
            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_cancel_lock");
                }
                return countResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_cancel_lock");
                }
                return countResult;
            }

            //Processbot Cron Master da entidade
            countResult = countResult + cancelLockedProcessCronMasterEntity(mdlCancelLocked);

            // The master-entity step has left the manager's entity at the default entity; the loop
            // overrides it with each real entity before that entity's portals.
            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);

                getProcessManage().setEntity(entity);
                // Cancel-lock settings are built once per entity and shared by all of its portals.
                MdlConfigProcessCancelLock mdlConfigProcessCancelLock = new MdlConfigProcessCancelLock(applicationName, entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                // Adds rather than sets, so the expected total grows across entities.
                getProcessManage().addCronDataShouldProcess(listPortal.size());

                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // Each portal's count is added to the running sum, which already includes the
                    // master-entity result.
                    countResult = countResult + cancelLockedProcess(mdlCancelLocked, entity, portal.getId(), mdlConfigProcessCancelLock);
                }

            }
            // Unlike the course, category and user runs, the total is stored on the cron before it
            // is closed, so the record shows the sum.
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(null);

            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_cancel_lock");
            }
            return countResult;
        } catch (Exception e) {
            // Neither cancelLockedProcess nor the master step rethrows, so this catch sees only
            // failures from the surrounding calls, such as the facade lookups or a null portal
            // list.
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_cancel_lock");
            }
        }
        // Reached only after the catch block, since every path through the try returns.
        return countResult;
    }

    /**
     * Cancels stale locks for one portal and returns the processor's count. It takes no portal
     * lock, so it can run while a consolidation holds that portal. A null config is rebuilt from
     * the entity, so callers may pass null.
     */
    public long cancelLockedProcess(MdlCancelLocked mdlCancelLocked, Long entity, Long idPortal, MdlConfigProcessCancelLock mdlConfigProcessCancelLock) {
        long countResult = 0;
        getProcessManage().setReference(idPortal);
        getProcessManage().startProcess("gmoodle_consolidate_cancel_lock");
        // The expected process amount is a fixed 10, set before the processor runs, whatever the
        // config says.
        getProcessManage().addProcessDataShouldProcess(10L);
        try {

            if (mdlConfigProcessCancelLock == null) {
                mdlConfigProcessCancelLock = new MdlConfigProcessCancelLock(applicationName, entity);
            }
            mdlCancelLocked.setProcessManage(getProcessManage());
            // The process manager is attached before process is called, so the processor's updates
            // land on this portal's process record.
            countResult = mdlCancelLocked.process(entity, idPortal, mdlConfigProcessCancelLock);
            getProcessManage().getProcess().setCountResult(countResult);
            getProcessManage().endProcess(null);
            getProcessManage().addCronDataProcess();
        } catch (Exception e) {
            e.printStackTrace();
            getProcessManage().getProcess().setCountResult(countResult);
            getProcessManage().endProcess(e);
        }

        return countResult;
    }

    /**
     * Runs the cancel-lock step once for the default entity, using the cron-level config instead
     * of the per-portal config. The manager's entity and reference are both set to the default
     * entity, so this record stands apart from any portal.
     */
    public long cancelLockedProcessCronMasterEntity(MdlCancelLocked mdlCancelLocked) {
        long countResult = 0;
        getProcessManage().setEntity(CONSTANTES.ENTIDADE_PADRAO);
        getProcessManage().setReference(CONSTANTES.ENTIDADE_PADRAO);
        getProcessManage().startProcess("gmoodle_consolidate_cancel_lock");

        //TIPOS DE CONFIG E PROCESSO
        MdlConfigCronCancelLock mdlConfigCronCancelLock = new MdlConfigCronCancelLock(applicationName, CONSTANTES.ENTIDADE_PADRAO);

        // The master step registers an expected amount of 1, against 10 for each portal step.
        getProcessManage().addProcessDataShouldProcess(1L);
        try {
            mdlCancelLocked.setProcessManage(getProcessManage());
            countResult = mdlCancelLocked.processCronMasterEntity(mdlConfigCronCancelLock);
            getProcessManage().getProcess().setCountResult(countResult);
            getProcessManage().endProcess(null);
            getProcessManage().addCronDataProcess();
        } catch (Exception e) {
            e.printStackTrace();
            getProcessManage().getProcess().setCountResult(countResult);
            getProcessManage().endProcess(e);
        }

        return countResult;
    }

    /**
     * Classifies log actions for every eligible portal. Here startCron is inside the try, so a
     * failure opening the cron is caught and logged like any other run error.
     */
    public long updateLogProcessActionClassification() throws Exception {
        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;
        init();

        try {
            getProcessManage().startCron("gmoodle_cron_consolidate_log_action_classification");
            if (isLockOverloadCronProcess()) {
                // When the lock is held elsewhere, the cron closes as "process_locked" with zero
                // and the method returns; the finally still closes both connections.
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_action_classification");
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_action_classification");
                }
                return countResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_action_classification");
                }
                return countResult;
            }

            // No per-entity config is read here; each portal is handled only by
            // updateLogProcessActionClassificationProcess.
            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                // The expected count grows by each entity's portal count. Portals whose lock is
                // held open no process and are not counted as processed, so the processed total
                // can end below this number.
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // Each portal's classification count is added to the cron total.
                    countResult = countResult + updateLogProcessActionClassificationProcess(portal);
                }

            }

            //Atualizando gerenciador
            getProcessManage().getCron().setCountResult(countResult);
            // The total was stored on the cron just before, so the closed cron record carries the
            // sum.
            getProcessManage().endCron(null);
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_action_classification");
            }

            return countResult;
        } catch (Exception e) {
            // The partial sum is saved with the error, and the global lock is released only if
            // this run obtained it.
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_action_classification");
            }
        } finally {
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return countResult;
    }

    /**
     * Classifies log actions for one portal. Unlike the consolidation methods, it opens the
     * process only after the portal lock is won, so a locked portal leaves no process record and
     * is not counted as processed.
     */
    public long updateLogProcessActionClassificationProcess(GmoodlePortal portal) throws Exception {
        boolean lock;
        long countResult = 0;
        getProcessManage().setReference(portal.getId());

        // The lock key is the portal id plus the process type, so classification of different
        // portals can proceed independently.
        lock = getProcessManage().startLock(portal.getId(), "gmoodle_consolidate_mdl_log_action_classification");
        if (lock) {
            getProcessManage().startProcess("gmoodle_consolidate_mdl_log_action_classification");
            try {
                // The no-argument counter calls bracket the work: this one raises the expected
                // amount, and addProcessDataProcess raises the processed amount after
                // classification.
                getProcessManage().addProcessDataShouldProcess();
                // A new processor is built per portal with the application name and both gmoodle
                // facades, then wired to the shared manager.
                MdlLogActionProcess mdlLogActionProcess = new MdlLogActionProcess(applicationName, importEjbLocal, portalEjbLocal);
                mdlLogActionProcess.setProcessManage(getProcessManage());
                countResult = countResult + mdlLogActionProcess.classification(getManageConnection(), portal);

                getProcessManage().getProcess().setCountResult(countResult);
                // The processed amount is raised before the process is closed, then the cron's
                // processed counter, and finally the portal lock is released.
                getProcessManage().addProcessDataProcess();
                getProcessManage().endProcess(null);
                getProcessManage().addCronDataProcess();
                getProcessManage().endLock(portal.getId(), "gmoodle_consolidate_mdl_log_action_classification");
            } catch (Exception e) {
                // On failure the lock is freed before the process is closed with the error. The
                // exception is swallowed, so the cron loop continues with 0 for this portal.
                e.printStackTrace();
                getProcessManage().endLock(portal.getId(), "gmoodle_consolidate_mdl_log_action_classification");
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(e);
            } finally {
                // Only the main connection is closed per portal in this method.
                getManageConnection().closeConnection();
            }
        } else {
            // A held lock marks the cron, not a process, as "process_locked", because no process
            // was opened. A later portal that locks the same way sets the same description again.
            getProcessManage().getCron().setDescription("process_locked");
        }

        return countResult;
    }

    /**
     * Atualiza o actionType do mdl_log.
     */
    public long updateLogProcessActionType() throws Exception {
        // Same entity and portal walk as the other crons, but each portal step receives the entity
        // and the portal id instead of the portal object.
        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;
        init();

        // Opened before the try, so an exception from startCron reaches the caller directly.
        getProcessManage().startCron("gmoodle_cron_consolidate_log_update_action_type");
        try {
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_update_action_type");
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_update_action_type");
                }
                return countResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_update_action_type");
                }
                return countResult;
            }

            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // The entity is passed explicitly as well as set on the manager, because
                    // updateActionType takes it as an argument.
                    countResult = countResult + updateLogProcessActionTypeProcess(entity, portal.getId());
                }

            }

            //Atualizando gerenciador
            getProcessManage().getCron().setCountResult(countResult);
            // The cron total is set just before this close, so the sum is kept on the cron record.
            getProcessManage().endCron(null);
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_update_action_type");
            }

            return countResult;
        } catch (Exception e) {
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            getProcessManage().endCron(e);
            // The global lock is freed on error only when this run acquired it, which also
            // requires the overload flag.
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_update_action_type");
            }
        } finally {
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return countResult;
    }

    /**
     * Updates log action types for one portal under a portal-level lock. It declares no checked
     * exception because every failure inside the locked section is caught here. There is no
     * finally block, so closing connections is left to updateLogProcessActionType.
     */
    public long updateLogProcessActionTypeProcess(Long entity, Long idPortal) {
        boolean lock;
        long countResult = 0;
        getProcessManage().setReference(idPortal);

        // The lock is tried before the process is opened, so a held lock produces no process
        // record for this portal.
        lock = getProcessManage().startLock(idPortal, "gmoodle_consolidate_mdl_log_update_action_type");
        if (lock) {
            getProcessManage().startProcess("gmoodle_consolidate_mdl_log_update_action_type");
            try {

                getProcessManage().addProcessDataShouldProcess();

                MdlLogActionProcess mdlLogActionProcess = new MdlLogActionProcess(applicationName, importEjbLocal, portalEjbLocal);
                mdlLogActionProcess.setProcessManage(getProcessManage());
                // The count comes only from updateActionType, since countResult starts at 0; the
                // processor receives the entity and portal id but no connection.
                countResult = countResult + mdlLogActionProcess.updateActionType(entity, idPortal);

                getProcessManage().getProcess().setCountResult(countResult);
                // The processed amount is recorded before the process closes, then the cron's
                // processed counter is raised and the lock is released last.
                getProcessManage().addProcessDataProcess();
                getProcessManage().endProcess(null);

                getProcessManage().addCronDataProcess();
                getProcessManage().endLock(idPortal, "gmoodle_consolidate_mdl_log_update_action_type");
            } catch (Exception e) {
                // A failure releases the lock, closes the process with the error and returns 0 for
                // this portal.
                e.printStackTrace();
                getProcessManage().endLock(idPortal, "gmoodle_consolidate_mdl_log_update_action_type");
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(e);
            }
        } else {
            // Without the lock, only the cron description changes to "process_locked"; neither
            // process nor counters are touched.
            getProcessManage().getCron().setDescription("process_locked");
        }

        return countResult;
    }

    /**
     * Consolidates log time-access data across eligible portals. Its lock, early-exit and
     * totalling flow matches updateLogProcessActionClassification, including startCron inside the
     * try.
     */
    public long updateLogTimeAccess() throws Exception {
        Long entity;
        List listPortal;
        boolean lock = false;
        long countResult = 0;
        init();

        try {
            // Being inside the try, a failure here goes to the catch, which then calls getCron on
            // the manager to store the count.
            getProcessManage().startCron("gmoodle_cron_consolidate_log_time_access_consolidate");
            if (isLockOverloadCronProcess()) {
                lock = getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_time_access_consolidate");
                if (!lock) {
                    getProcessManage().getCron().setCountResult(countResult);
                    getProcessManage().getCron().setDescription("process_locked");
                    getProcessManage().endCron(null);
                    return countResult;
                }
            }

            if (!portalEjbLocal.existEntityForExecCronImport()) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_etity_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_time_access_consolidate");
                }
                return countResult;
            }

            List list = portalEjbLocal.getEntityForExecCronImport();
            if (list == null) {
                getProcessManage().getCron().setCountResult(countResult);
                getProcessManage().getCron().setDescription("no_portal_for_exec");
                getProcessManage().endCron(null);
                if (isLockOverloadCronProcess()) {
                    getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_time_access_consolidate");
                }
                return countResult;
            }

            for (int i = 0; i < list.size(); i++) {
                entity = (Long) list.get(i);
                getProcessManage().setEntity(entity);

                listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
                // The expected total rises by the portal count of each entity, for example 4 then
                // 1 gives 5. Locked portals add nothing to the processed side.
                getProcessManage().addCronDataShouldProcess(listPortal.size());
                for (int j = 0; j < listPortal.size(); j++) {
                    GmoodlePortal portal = (GmoodlePortal) listPortal.get(j);
                    // Per-portal results are summed; a failed or locked portal adds 0.
                    countResult = countResult + updateLogTimeAccessProcess(portal);
                }

            }

            //Atualizando gerenciador
            getProcessManage().getCron().setCountResult(countResult);
            // The total is stored on the cron just before this close.
            getProcessManage().endCron(null);
            if (isLockOverloadCronProcess()) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_time_access_consolidate");
            }

            return countResult;
        } catch (Exception e) {
            e.printStackTrace();
            getProcessManage().getCron().setCountResult(countResult);
            // The error and the partial sum end the cron; the global lock is freed only when this
            // run holds it.
            getProcessManage().endCron(e);
            if (isLockOverloadCronProcess() && lock) {
                getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_consolidate_log_time_access_consolidate");
            }
        } finally {
            getManageConnection().closeConnection();
            getManageConnection().closeConnectionLocal();
        }
        return countResult;
    }

    /**
     * Updates log time access for one portal. The lock is taken before the process is opened, and
     * both connections are closed after each locked run, whether it succeeded or failed.
     */
    public long updateLogTimeAccessProcess(GmoodlePortal portal) throws Exception {
        boolean lock;
        long countResult = 0;
        getProcessManage().setReference(portal.getId());

        // The lock key combines the portal id with this method's process type, independent of the
        // cron-level lock.
        lock = getProcessManage().startLock(portal.getId(), "gmoodle_consolidate_mdl_log_time_access_consolidate");
        if (lock) {
            getProcessManage().startProcess("gmoodle_consolidate_mdl_log_time_access_consolidate");
            try {
                getProcessManage().addProcessDataShouldProcess();
                MdlLogTimeAccessProcess mdlLogTimeAccessProcess = new MdlLogTimeAccessProcess(applicationName, importEjbLocal, portalEjbLocal);
                mdlLogTimeAccessProcess.setProcessManage(getProcessManage());
                // The processor gets the shared ManageConnection and the portal; its return value
                // is the only source of this portal's count.
                countResult = countResult + mdlLogTimeAccessProcess.update(getManageConnection(), portal);
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().addProcessDataProcess();
                getProcessManage().endProcess(null);
                getProcessManage().addCronDataProcess();
                // The lock is released last, after the process is closed and the cron's processed
                // counter is incremented.
                getProcessManage().endLock(portal.getId(), "gmoodle_consolidate_mdl_log_time_access_consolidate");
            } catch (Exception e) {
                // A failure frees the lock, records the error on the process and returns 0 so the
                // cron loop continues.
                e.printStackTrace();
                getProcessManage().endLock(portal.getId(), "gmoodle_consolidate_mdl_log_time_access_consolidate");
                getProcessManage().getProcess().setCountResult(countResult);
                getProcessManage().endProcess(e);
            } finally {
                // Closing both connections per portal means the next portal's processor starts
                // with connections reopened, and the cron's own finally closes them again.
                getManageConnection().closeConnection();
                getManageConnection().closeConnectionLocal();
            }
        } else {
            // A held lock leaves no process record; only the cron description is set to
            // "process_locked".
            getProcessManage().getCron().setDescription("process_locked");
        }

        return countResult;
    }

    /**
     * Lazily creates the connection holder so every finally block can close it even if nothing
     * opened a connection yet. The holder is then kept for the rest of the instance's life.
     */
    public ManageConnection getManageConnection() {
        if (manageConnection == null) {
            manageConnection = new ManageConnection();
        }
        return manageConnection;
    }

    public void setManageConnection(ManageConnection manageConnection) {
        this.manageConnection = manageConnection;
    }

    /**
     * Returns whatever init() or the setter last stored, which may be null if init() failed before
     * the manager was built.
     */
    public SistemaProcessManage getProcessManage() {
        return processManage;
    }

    public void setProcessManage(SistemaProcessManage processManage) {
        this.processManage = processManage;
    }

    /**
     * Reflects the value read in the most recent init() unless it was changed through the setter
     * afterwards; the next init() overwrites it.
     */
    public boolean isLockOverloadCronProcess() {
        return lockOverloadCronProcess;
    }

    public void setLockOverloadCronProcess(boolean lockOverloadCronProcess) {
        this.lockOverloadCronProcess = lockOverloadCronProcess;
    }

}
