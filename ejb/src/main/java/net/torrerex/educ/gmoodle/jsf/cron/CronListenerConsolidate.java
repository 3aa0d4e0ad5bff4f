/*
 * Schedules this web application's recurring background jobs when the servlet container starts it.
 * contextInitialized runs a one-off boot task and reads every cron setting from one CronConfig
 * built for the application name and the default entity. For each setting that passes
 * Param.temValor, it registers a Quartz job and cron trigger whose names carry the application
 * suffix. It starts the scheduler only after all registrations. The scheduler lives only in a
 * local variable of that method. Any exception ends the remaining work and is only printed, and
 * contextDestroyed just logs a line.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlCancelLockedBootServer;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.util.Param;

import org.quartz.CronExpression;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Servlet listener that, when the web application starts, registers one Quartz cron job per
 * configured setting and then starts the scheduler. Jobs whose setting is empty are left out.
 */
public class CronListenerConsolidate implements ServletContextListener {

    /**
     * Only prints a message. The scheduler was held in a local variable of contextInitialized, so
     * this method has no reference to it and calls nothing on it.
     */
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        System.out.println("CONSOLIDADAR CRON PARADO");

    }

    /**
     * The container calls this once before the application serves requests. Every step runs inside
     * one try block, so the order of the steps below also decides how much gets done when one of
     * them fails.
     */
    @Override
    public void contextInitialized(ServletContextEvent scte) {
        System.out.println("CONSOLIDADAR CRON INICIADO...");
        // The try covers the boot task, config loading and every registration. A failure at any
        // step leaves the later steps undone, and jobs already passed to scheduleJob stay stored
        // in a scheduler that has not been started.
        try {
            // This runs before any job is registered or the scheduler is started. If it throws,
            // the catch below skips all scheduling.
            new MdlCancelLockedBootServer();  //cancel all locked task when serve start

            // This single call feeds both forms of the name: the raw value for CronConfig and the
            // slash-free value for Quartz names.
            String application = TorrerexUtil.getApplicationName();
            
            // CronConfig receives the unstripped application name and CONSTANTES.ENTIDADE_PADRAO.
            // Every cron setting read below comes from this one object.
            CronConfig mdlCronConfig = new CronConfig(application, CONSTANTES.ENTIDADE_PADRAO);

            // This runs after CronConfig is built, so the config gets the name as returned while
            // job and trigger names use the stripped form. For example, "/portal" becomes
            // "portal", giving "jobMdlConsolidateUserportal". A null name fails here with a
            // NullPointerException and nothing is scheduled.
            application = application.replace("/", "");

            // First we must get a reference to a scheduler
            SchedulerFactory sf = new StdSchedulerFactory("quartz.properties");
            // StdSchedulerFactory keeps schedulers by name in a JVM-wide repository. getScheduler
            // returns an existing, not shut down scheduler with the configured name instead of
            // building a new one, so jobs from different deployments can end up in one scheduler,
            // where the suffix keeps their names apart. A missing or unreadable properties file
            // already fails when the factory is built and lands in the first catch.
            Scheduler sched = sf.getScheduler();

            // These are reused by every block below, so each block assigns all four before passing
            // them to Quartz.
            String strJobName, strTriggerName, strGroupName, strTriggerGroupName;

            // Each job is registered only when its setting passes Param.temValor. A skipped job
            // does not affect the others. Every block follows the same steps: build names from a
            // fixed prefix plus the application suffix, create the job and trigger, attach the
            // parsed expression, then register both.
            if (Param.temValor(mdlCronConfig.getConsolidateCourseUnlocked())) {
                // job Consolidar course destravar
                strJobName = new StringBuilder("jobMdlConsolidateCourseUnlock").append(application).toString();
                // With application "/portal" this block yields job
                // "jobMdlConsolidateCourseUnlockportal" in group
                // "jobMdlConsolidateCourseUnlockGroup1portal". The trigger is
                // "cronTriggerMdlConsolidateCourseUnlockportal" in group
                // "triggerMdlConsolidateCourseUnlockGroup1portal".
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseUnlock").append(application).toString();
                // Every block uses its own group name, so each job group built here holds exactly
                // one job.
                strGroupName = new StringBuilder("jobMdlConsolidateCourseUnlockGroup1").append(application).toString();
                // Quartz creates a new instance of the job class for every firing. The class needs
                // a public no-argument constructor, and its fields do not carry over between runs.
                JobDetail jobDetailMdlConsolidateCourseUnlock = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseUnlock.class);
                // Quartz keeps job keys and trigger keys in separate namespaces, so the job and
                // trigger group names only need to be unique among their own kind.
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseUnlockGroup1").append(application).toString();
                // The trigger is created without a schedule. setCronExpression must be called
                // before scheduleJob, or the trigger has no fire times.
                CronTrigger cronTriggerMdlConsolidateCourseUnlock = new CronTrigger(strTriggerName, strTriggerGroupName);

                // The setting is only parsed here. A malformed cron value throws ParseException,
                // which lands in the generic catch below. Every later block is then skipped and
                // sched.start() is never reached, so even jobs already registered above never
                // fire.
                CronExpression cexpMdlConsolidateCourseUnlock = new CronExpression(mdlCronConfig.getConsolidateCourseUnlocked());
                // The expression was built without a time zone, so it follows the JVM default
                // zone, and the trigger takes that zone over here. Changing the server's zone
                // shifts every fire time.
                cronTriggerMdlConsolidateCourseUnlock.setCronExpression(cexpMdlConsolidateCourseUnlock);

                // Quartz rejects a job or trigger whose name and group are already stored in this
                // scheduler. The application suffix keeps deployments apart. A clash throws here
                // and ends the method the same way a parse error does.
                sched.scheduleJob(jobDetailMdlConsolidateCourseUnlock, cronTriggerMdlConsolidateCourseUnlock);
            }

            //job Consolidar course travar
            if (Param.temValor(mdlCronConfig.getConsolidateCourseLockedReview())) {
                // The LockedReview setting maps to names and a job class ending in Revision; with
                // "/portal" the job is "jobMdlConsolidateCourseRevisionportal". Every block in one
                // deployment appends the same suffix, so names stay distinct only while each block
                // keeps a prefix that no other block uses.
                strJobName = new StringBuilder("jobMdlConsolidateCourseRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseRevisionGroup1").append(application).toString();
                // No JobDataMap entries are added, so a firing gets nothing from this listener
                // except the job's name, group and class.
                JobDetail jobDetailMdlConsolidateCourseRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseRevisionGroup1").append(application).toString();
                // This constructor sets the trigger's start time to the current moment, so its
                // first fire time is the first cron match after this point.
                CronTrigger cronTriggerMdlConsolidateCourseRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseRevision = new CronExpression(mdlCronConfig.getConsolidateCourseLockedReview());
                cronTriggerMdlConsolidateCourseRevision.setCronExpression(cexpMdlConsolidateCourseRevision);

                // Before start, scheduleJob only stores the job and trigger; nothing runs until
                // the scheduler is started after the last block.
                sched.scheduleJob(jobDetailMdlConsolidateCourseRevision, cronTriggerMdlConsolidateCourseRevision);
            }
            
           // job  destravar tempo de acesso course 
            if (Param.temValor(mdlCronConfig.getConsolidateCourseTimeAccessUnlocked())) {
                // This block adds TimeAccess before Unlock in every name; "/portal" gives job
                // "jobMdlConsolidateCourseTimeAccessUnlockportal" in group
                // "jobMdlConsolidateCourseTimeAccessUnlockGroup1portal".
                strJobName = new StringBuilder("jobMdlConsolidateCourseTimeAccessUnlock").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseTimeAccessUnlock").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseTimeAccessUnlockGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateCourseTimeAccessUnlock = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseTimeAccessUnlock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseTimeAccessUnlockGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseTimeAccessUnlock = new CronTrigger(strTriggerName, strTriggerGroupName);

                // The same getter as in the if condition is called again here. The check and the
                // parse are separate calls on the one CronConfig built at the top.
                CronExpression cexpMdlConsolidateCourseTimeAccessUnlock = new CronExpression(mdlCronConfig.getConsolidateCourseTimeAccessUnlocked());
                cronTriggerMdlConsolidateCourseTimeAccessUnlock.setCronExpression(cexpMdlConsolidateCourseTimeAccessUnlock);

                sched.scheduleJob(jobDetailMdlConsolidateCourseTimeAccessUnlock, cronTriggerMdlConsolidateCourseTimeAccessUnlock);
            }
            
           //job  travar tempo de acesso course 
            if (Param.temValor(mdlCronConfig.getConsolidateCourseTimeAccessLockedReview())) {
                // The job name here is "jobMdlConsolidateCourseTimeAccessRevisionportal" for
                // "/portal", which differs from the previous block's name only in the Revision
                // ending.
                strJobName = new StringBuilder("jobMdlConsolidateCourseTimeAccessRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseTimeAccessRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseTimeAccessRevisionGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateCourseTimeAccessRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseTimeAccessRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseTimeAccessRevisionGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseTimeAccessRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseTimeAccessRevision = new CronExpression(mdlCronConfig.getConsolidateCourseTimeAccessLockedReview());
                cronTriggerMdlConsolidateCourseTimeAccessRevision.setCronExpression(cexpMdlConsolidateCourseTimeAccessRevision);

                sched.scheduleJob(jobDetailMdlConsolidateCourseTimeAccessRevision, cronTriggerMdlConsolidateCourseTimeAccessRevision);
            }
            
            
            //job Consolidar Categoria Destravar
            if (Param.temValor(mdlCronConfig.getConsolidateCourseCategoryUnlocked())) {
                // These Category names leave out the Unlock word that the setting and job class
                // carry. "/portal" gives "jobMdlConsolidateCourseCategoryportal", which still
                // differs from the next block's "jobMdlConsolidateCourseCategoryRevisionportal"
                // because whole strings are compared.
                strJobName = new StringBuilder("jobMdlConsolidateCourseCategory").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseCategory").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseCategoryGroup1").append(application).toString();
                // The class passed here, CronMdlConsolidateCourseCategoryUnlock, is the one Quartz
                // instantiates on each firing of this trigger, whatever the job name says.
                JobDetail jobDetailMdlConsolidateCourseCategory = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseCategoryUnlock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseCategoryGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseCategory = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseCategory = new CronExpression(mdlCronConfig.getConsolidateCourseCategoryUnlocked());
                cronTriggerMdlConsolidateCourseCategory.setCronExpression(cexpMdlConsolidateCourseCategory);

                sched.scheduleJob(jobDetailMdlConsolidateCourseCategory, cronTriggerMdlConsolidateCourseCategory);
            }
            
           //job Consolidar Categoria Travar
            if (Param.temValor(mdlCronConfig.getConsolidateCourseCategoryLockedReview())) {
                // With "/portal" the trigger becomes
                // "cronTriggerMdlConsolidateCourseCategoryRevisionportal" in group
                // "triggerMdlConsolidateCourseCategoryRevisionGroup1portal".
                strJobName = new StringBuilder("jobMdlConsolidateCourseCategoryRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseCategoryRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseCategoryRevisionGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateCourseCategoryRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseCategoryRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseCategoryRevisionGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseCategoryRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseCategoryRevision = new CronExpression(mdlCronConfig.getConsolidateCourseCategoryLockedReview());
                cronTriggerMdlConsolidateCourseCategoryRevision.setCronExpression(cexpMdlConsolidateCourseCategoryRevision);

                sched.scheduleJob(jobDetailMdlConsolidateCourseCategoryRevision, cronTriggerMdlConsolidateCourseCategoryRevision);
            }
            
            //job Consolidar Categoria Tempo de Acesso Destravar
            if (Param.temValor(mdlCronConfig.getConsolidateCourseCategoryTimeAccessUnlocked())) {
                // As in the Category Unlock block, the names leave out Unlock while the class
                // CronMdlConsolidateCourseCategoryTimeAccessUnlock keeps it.
                strJobName = new StringBuilder("jobMdlConsolidateCourseCategoryTimeAccess").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseCategoryTimeAccess").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseCategoryTimeAccessGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateCourseCategoryTimeAccess = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseCategoryTimeAccessUnlock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseCategoryTimeAccessGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseCategoryTimeAccess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseCategoryTimeAccess = new CronExpression(mdlCronConfig.getConsolidateCourseCategoryTimeAccessUnlocked());
                cronTriggerMdlConsolidateCourseCategoryTimeAccess.setCronExpression(cexpMdlConsolidateCourseCategoryTimeAccess);

                sched.scheduleJob(jobDetailMdlConsolidateCourseCategoryTimeAccess, cronTriggerMdlConsolidateCourseCategoryTimeAccess);
            }
            
            
            //job Consolidar Categoria Tempo de Acesso Travar
            if (Param.temValor(mdlCronConfig.getConsolidateCourseCategoryTimeAccessLockedReview())) {
                // This block has the longest prefix; "/portal" gives
                // "jobMdlConsolidateCourseCategoryTimeAccessRevisionportal" in group
                // "jobMdlConsolidateCourseCategoryTimeAccessRevisionGroup1portal".
                strJobName = new StringBuilder("jobMdlConsolidateCourseCategoryTimeAccessRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateCourseCategoryTimeAccessRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateCourseCategoryTimeAccessRevisionGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateCourseCategoryTimeAccessRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCourseCategoryTimeAccessRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateCourseCategoryTimeAccessRevisionGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateCourseCategoryTimeAccessRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateCourseCategoryTimeAccessRevision = new CronExpression(mdlCronConfig.getConsolidateCourseCategoryTimeAccessLockedReview());
                cronTriggerMdlConsolidateCourseCategoryTimeAccessRevision.setCronExpression(cexpMdlConsolidateCourseCategoryTimeAccessRevision);

                sched.scheduleJob(jobDetailMdlConsolidateCourseCategoryTimeAccessRevision, cronTriggerMdlConsolidateCourseCategoryTimeAccessRevision);
            }
            
            //job Consolidar Usuário Destravar
            if (Param.temValor(mdlCronConfig.getConsolidateUserUnlocked())) {
                // The User blocks follow the Category naming: the unlock job is just
                // "jobMdlConsolidateUser" plus the suffix, and the class is
                // CronMdlConsolidateUserUnlock.
                strJobName = new StringBuilder("jobMdlConsolidateUser").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateUser").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateUserGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateUser = new JobDetail(strJobName, strGroupName, CronMdlConsolidateUserUnlock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateUserGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateUser = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateUser = new CronExpression(mdlCronConfig.getConsolidateUserUnlocked());
                cronTriggerMdlConsolidateUser.setCronExpression(cexpMdlConsolidateUser);

                sched.scheduleJob(jobDetailMdlConsolidateUser, cronTriggerMdlConsolidateUser);
            }

            //job Consolidar Usuário Travar
            if (Param.temValor(mdlCronConfig.getConsolidateUserLockedReview())) {
                // The User revision names add Revision after User, so "/portal" gives job
                // "jobMdlConsolidateUserRevisionportal".
                strJobName = new StringBuilder("jobMdlConsolidateUserRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateUserRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateUserRevisionGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateUserRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateUserRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateUserRevisionGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateUserRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateUserRevision = new CronExpression(mdlCronConfig.getConsolidateUserLockedReview());
                cronTriggerMdlConsolidateUserRevision.setCronExpression(cexpMdlConsolidateUserRevision);

                sched.scheduleJob(jobDetailMdlConsolidateUserRevision, cronTriggerMdlConsolidateUserRevision);
            }
            
            
            //job Consolidar Usuário Tempo de Acesso Destravar
            if (Param.temValor(mdlCronConfig.getConsolidateUserTimeAccessUnlocked())) {
                // This block again leaves Unlock out of the names; "/portal" gives trigger
                // "cronTriggerMdlConsolidateUserTimeAccessportal".
                strJobName = new StringBuilder("jobMdlConsolidateUserTimeAccess").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateUserTimeAccess").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateUserTimeAccessGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateUserTimeAccess = new JobDetail(strJobName, strGroupName, CronMdlConsolidateUserTimeAccessUnlock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateUserTimeAccessGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateUserTimeAccess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateUserTimeAccess = new CronExpression(mdlCronConfig.getConsolidateUserTimeAccessUnlocked());
                cronTriggerMdlConsolidateUserTimeAccess.setCronExpression(cexpMdlConsolidateUserTimeAccess);

                sched.scheduleJob(jobDetailMdlConsolidateUserTimeAccess, cronTriggerMdlConsolidateUserTimeAccess);
            }

            //job Consolidar Usuário Tempo de Acesso Travar
            if (Param.temValor(mdlCronConfig.getConsolidateUserTimeAccessLockedReview())) {
                // With "/portal" the job group is
                // "jobMdlConsolidateUserTimeAccessRevisionGroup1portal".
                strJobName = new StringBuilder("jobMdlConsolidateUserTimeAccessRevision").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlConsolidateUserTimeAccessRevision").append(application).toString();
                strGroupName = new StringBuilder("jobMdlConsolidateUserTimeAccessRevisionGroup1").append(application).toString();
                JobDetail jobDetailMdlConsolidateUserTimeAccessRevision = new JobDetail(strJobName, strGroupName, CronMdlConsolidateUserTimeAccessRevision.class);
                strTriggerGroupName = new StringBuilder("triggerMdlConsolidateUserTimeAccessRevisionGroup1").append(application).toString();
                CronTrigger cronTriggerMdlConsolidateUserTimeAccessRevision = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlConsolidateUserTimeAccessRevision = new CronExpression(mdlCronConfig.getConsolidateUserTimeAccessLockedReview());
                cronTriggerMdlConsolidateUserTimeAccessRevision.setCronExpression(cexpMdlConsolidateUserTimeAccessRevision);

                sched.scheduleJob(jobDetailMdlConsolidateUserTimeAccessRevision, cronTriggerMdlConsolidateUserTimeAccessRevision);
            }

            // job canced a locked task
            if (Param.temValor(mdlCronConfig.getConsolidateCancelLocked())) {
                // This job repeats on its configured schedule. The MdlCancelLockedBootServer call
                // at the top runs once per startup, before any job exists. When this setting fails
                // the check, only that startup run happens here.
                strJobName = new StringBuilder("jobMdlCancelLockedConsolidate").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlCancelLockedConsolidate").append(application).toString();
                strGroupName = new StringBuilder("jobMdlCancelLockedConsolidateGroup1").append(application).toString();
                // The class is CronMdlConsolidateCancelLock, while the names use the
                // CancelLockedConsolidate wording.
                JobDetail jobDetailMdlCancelLockedConsolidate = new JobDetail(strJobName, strGroupName, CronMdlConsolidateCancelLock.class);
                strTriggerGroupName = new StringBuilder("triggerMdlCancelLockedConsolidateGroup1").append(application).toString();
                CronTrigger cronTriggerMdlCancelLockedConsolidate = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlCancelLockedConsolidate = new CronExpression(mdlCronConfig.getConsolidateCancelLocked());
                cronTriggerMdlCancelLockedConsolidate.setCronExpression(cexpMdlCancelLockedConsolidate);

                sched.scheduleJob(jobDetailMdlCancelLockedConsolidate, cronTriggerMdlCancelLockedConsolidate);
            }
            // job processo de log time access
            if (Param.temValor(mdlCronConfig.getConsolidateLogTimeAccess())) {
                // The log time access job takes its expression from getConsolidateLogTimeAccess;
                // "/portal" gives job "jobMdlLogTimeAccessProcessportal".
                strJobName = new StringBuilder("jobMdlLogTimeAccessProcess").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlLogTimeAccessProcess").append(application).toString();
                strGroupName = new StringBuilder("jobMdlLogTimeAccessProcessGroup1").append(application).toString();
                JobDetail jobDetailLogTimeAccessProcess = new JobDetail(strJobName, strGroupName, CronMdlLogTimeAccessProcess.class);
                strTriggerGroupName = new StringBuilder("triggerMdlLogTimeAccessProcessGroup1").append(application).toString();
                CronTrigger cronTriggerMdlLogTimeAccessProcess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpLogTimeAccessProcess = new CronExpression(mdlCronConfig.getConsolidateLogTimeAccess());
                cronTriggerMdlLogTimeAccessProcess.setCronExpression(cexpLogTimeAccessProcess);

                sched.scheduleJob(jobDetailLogTimeAccessProcess, cronTriggerMdlLogTimeAccessProcess);
            }

            // job update log_action type
            if (Param.temValor(mdlCronConfig.getUpdateTypeLogAction())) {
                // The two log_action jobs have separate triggers. If their expressions match the
                // same instant, Quartz may run both at once on different worker threads when its
                // thread pool has more than one thread.
                strJobName = new StringBuilder("jobMdlLogActionProcessUpdateType").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlLogActionProcessUpdateType").append(application).toString();
                strGroupName = new StringBuilder("jobMdlLogActionProcessUpdateTypeGroup1").append(application).toString();
                JobDetail jobDetailMdlLogActionProcess = new JobDetail(strJobName, strGroupName, CronMdlLogActionProcessUpdateType.class);
                strTriggerGroupName = new StringBuilder("triggerMdlLogActionProcessUpdateTypeGroup1").append(application).toString();
                CronTrigger cronTriggerMdlLogActionProcess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlLogActionProcess = new CronExpression(mdlCronConfig.getUpdateTypeLogAction());
                cronTriggerMdlLogActionProcess.setCronExpression(cexpMdlLogActionProcess);

                sched.scheduleJob(jobDetailMdlLogActionProcess, cronTriggerMdlLogActionProcess);
            }
            // job update log_action classification
            if (Param.temValor(mdlCronConfig.getUpdateClassificationLogAction())) {
                // The class CronMdlLogActionProcessUpdateClassification runs on the schedule from
                // getUpdateClassificationLogAction.
                strJobName = new StringBuilder("jobMdlLogActionProcessUpdateClassification").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerMdlLogActionProcessUpdateClassification").append(application).toString();
                strGroupName = new StringBuilder("jobMdlLogActionProcessUpdateClassificationGroup1").append(application).toString();
                JobDetail jobDetailMdlLogActionClassificationProcess = new JobDetail(strJobName, strGroupName, CronMdlLogActionProcessUpdateClassification.class);
                strTriggerGroupName = new StringBuilder("triggerMdlLogActionProcessUpdateClassificationGroup1").append(application).toString();
                CronTrigger cronTriggerMdlLogActionClassicationProcess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpMdlLogActionClassificationProcess = new CronExpression(mdlCronConfig.getUpdateClassificationLogAction());
                cronTriggerMdlLogActionClassicationProcess.setCronExpression(cexpMdlLogActionClassificationProcess);

                sched.scheduleJob(jobDetailMdlLogActionClassificationProcess, cronTriggerMdlLogActionClassicationProcess);
            }

            //General process
            if (Param.temValor(mdlCronConfig.getGeneralProcess())) {
                // The General names carry no Mdl part; "/portal" gives "jobGeneralProcessportal"
                // and trigger "cronTriggerGeneralProcessportal".
                strJobName = new StringBuilder("jobGeneralProcess").append(application).toString();
                strTriggerName = new StringBuilder("cronTriggerGeneralProcess").append(application).toString();
                strGroupName = new StringBuilder("jobGeneralProcessGroup1").append(application).toString();
                JobDetail jobDetailGeneralProcess = new JobDetail(strJobName, strGroupName, CronGeneralProcess.class);
                strTriggerGroupName = new StringBuilder("triggerGeneralProcessGroup1").append(application).toString();
                CronTrigger cronTriggerGeneralProcess = new CronTrigger(strTriggerName, strTriggerGroupName);

                CronExpression cexpGeneralProcess = new CronExpression(mdlCronConfig.getGeneralProcess());
                cronTriggerGeneralProcess.setCronExpression(cexpGeneralProcess);

                // This is the last registration. After the next statement starts the scheduler,
                // every stored trigger fires on Quartz worker threads, not on the container thread
                // running this method.
                sched.scheduleJob(jobDetailGeneralProcess, cronTriggerGeneralProcess);
            }

            // start the scheduler
            sched.start();

        } catch (SchedulerException se) {
            // Exceptions are only printed, so the web application keeps deploying without a
            // started scheduler.
            System.out.println(se);
        } catch (Exception e) {
            // This catches ParseException from CronExpression and runtime errors such as a null
            // application name, with the same outcome as the catch above.
            System.out.println(e);
        }
    }
}
