/*
 * Schedules up to five Quartz cron jobs (CronMdlImportLevel1, CronMdlImportLevel2,
 * CronMdlImportUpdateLevel1, CronMdlImportUpdateLevel2 and CronMdlImportUpdateLevel3) when the web
 * application starts, and shuts the scheduler down when it stops. contextInitialized reads one
 * cron expression per job from a CronConfig built for this application. It schedules a job and
 * trigger only for the expressions that are set, and starts the scheduler once all of them are
 * added. Both callbacks obtain the scheduler from a StdSchedulerFactory loaded from
 * quartz.properties, which returns the scheduler registered under the configured name, so
 * contextDestroyed reaches the instance started here.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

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

public class CronListenerImport implements ServletContextListener {

    /**
     * Shuts down the scheduler the three cron listeners share; this listener is the last one
     * destroyed, so the jobs of an undeployed application stop firing.
     */
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        System.out.println("IMPORTAR CRON PARADO");
        try {
            // A fresh factory is enough because getScheduler finds the existing scheduler by name;
            // shutdown() with no argument does not wait for running jobs to finish.
            new StdSchedulerFactory("quartz.properties").getScheduler().shutdown();
        } catch (SchedulerException se) {
            // Failures are only printed, so the context shutdown still completes.
            System.out.println(se);
        }
    }

    @Override
    public void contextInitialized(ServletContextEvent scte) {
        System.out.println("IMPORTAR CRON INICIADO...");
        try {

            String applicationName = TorrerexUtil.getApplicationName();
            // CronConfig receives the name before slashes are removed; the stripped form is used
            // only to build job, group and trigger names.
            CronConfig mdlCronConfig = new CronConfig(applicationName, CONSTANTES.ENTIDADE_PADRAO);
            // Every slash is removed, not only a leading one: for example "/app" becomes "app".
            applicationName = applicationName.replace("/", "");

            //Definir CRON
            SchedulerFactory schedulerFactory = new StdSchedulerFactory("quartz.properties");
            Scheduler scheduler = schedulerFactory.getScheduler();

            // Each of the five blocks is skipped when Param.temValor rejects its configured
            // expression, so that job is simply not scheduled.
            if (Param.temValor(mdlCronConfig.getMdlBckN1())) {
                // Job, group and trigger names end with the application name, so several
                // applications sharing one scheduler do not clash; if a name is already
                // registered, scheduleJob throws ObjectAlreadyExistsException. Quartz creates a
                // new instance of the job class for every firing.
                JobDetail jobDetailMdlImportLevel1 = new JobDetail("jobMdlImportLevel1" + applicationName, "jobMdlImportLevel1Group1" + applicationName, CronMdlImportLevel1.class);
                CronTrigger cronTriggerMdlImportLevel1 = new CronTrigger("cronTriggerMdlImportLevel1" + applicationName, "triggerMdlImportLevel1Group1" + applicationName);
                // An invalid expression throws ParseException, which the generic handler below
                // catches; every later block and scheduler.start() are then skipped.
                CronExpression cexpMdlImportLevel1 = new CronExpression(mdlCronConfig.getMdlBckN1());
                cronTriggerMdlImportLevel1.setCronExpression(cexpMdlImportLevel1);
                scheduler.scheduleJob(jobDetailMdlImportLevel1, cronTriggerMdlImportLevel1);
            }
            // Printed to standard error whether or not the level-1 job was scheduled.
            System.err.println("CRON IMPORT APLIC: " + applicationName + " TEMPO: " + mdlCronConfig.getMdlBckN1());

            if (Param.temValor(mdlCronConfig.getMdlBckN2())) {
                JobDetail jobDetailMdlImportLevel2 = new JobDetail("jobMdlImportLevel2" + applicationName, "jobMdlImportLevel2Group1" + applicationName, CronMdlImportLevel2.class);
                CronTrigger cronTriggerMdlImportLevel2 = new CronTrigger("cronTriggerMdlImportLevel2" + applicationName, "triggerMdlImportLevel2Group1" + applicationName);
                CronExpression cexpMdlImportLevel2 = new CronExpression(mdlCronConfig.getMdlBckN2());
                cronTriggerMdlImportLevel2.setCronExpression(cexpMdlImportLevel2);
                scheduler.scheduleJob(jobDetailMdlImportLevel2, cronTriggerMdlImportLevel2);
            }

            if (Param.temValor(mdlCronConfig.getMdlBckUpdateN1())) {
                JobDetail jobDetailMdlImportUpdateLevel1 = new JobDetail("jobMdlImportUpdateLevel1" + applicationName, "jobMdlImportUpdateLevel1Group1" + applicationName, CronMdlImportUpdateLevel1.class);
                CronTrigger cronTriggerMdlImportUpdateLevel1 = new CronTrigger("cronTriggerMdlImportUpdateLevel1" + applicationName, "triggerMdlImportUpdateLevel1Group1" + applicationName);
                CronExpression cexpMdlImportUpdateLevel1 = new CronExpression(mdlCronConfig.getMdlBckUpdateN1());
                cronTriggerMdlImportUpdateLevel1.setCronExpression(cexpMdlImportUpdateLevel1);
                scheduler.scheduleJob(jobDetailMdlImportUpdateLevel1, cronTriggerMdlImportUpdateLevel1);
            }

            if (Param.temValor(mdlCronConfig.getMdlBckUpdateN2())) {
                JobDetail jobDetailMdlImportUpdateLevel2 = new JobDetail("jobMdlImportUpdateLevel2" + applicationName, "jobMdlImportUpdateLevel2Group1" + applicationName, CronMdlImportUpdateLevel2.class);
                CronTrigger cronTriggerMdlImportUpdateLevel2 = new CronTrigger("cronTriggerMdlImportUpdateLevel2" + applicationName, "triggerMdlImportUpdateLevel2Group1" + applicationName);
                CronExpression cexpMdlImportUpdateLevel2 = new CronExpression(mdlCronConfig.getMdlBckUpdateN2());
                cronTriggerMdlImportUpdateLevel2.setCronExpression(cexpMdlImportUpdateLevel2);
                scheduler.scheduleJob(jobDetailMdlImportUpdateLevel2, cronTriggerMdlImportUpdateLevel2);
            }

            if (Param.temValor(mdlCronConfig.getMdlBckUpdateN3())) {
                JobDetail jobDetailMdlImportUpdateLevel3 = new JobDetail("jobMdlImportUpdateLevel3" + applicationName, "jobMdlImportUpdateLevel3Group1" + applicationName, CronMdlImportUpdateLevel3.class);
                CronTrigger cronTriggerMdlImportUpdateLevel3 = new CronTrigger("cronTriggerMdlImportUpdateLevel3" + applicationName, "triggerMdlImportUpdateLevel3Group1" + applicationName);
                CronExpression cexpMdlImportUpdateLevel3 = new CronExpression(mdlCronConfig.getMdlBckUpdateN3());
                cronTriggerMdlImportUpdateLevel3.setCronExpression(cexpMdlImportUpdateLevel3);
                scheduler.scheduleJob(jobDetailMdlImportUpdateLevel3, cronTriggerMdlImportUpdateLevel3);
            }

            // Triggers fire only after start, so it comes after every job is added; if any earlier
            // step throws, start is not reached.
            scheduler.start();
        } catch (SchedulerException se) {
            System.out.println(se);
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the application keeps deploying even when no
            // job was scheduled.
            System.out.println(e);
        }
    }
}
