/*
 * Sets up a Quartz cron schedule for the agenda job when the web application's servlet context
 * starts. contextInitialized reads the cron expression for the current application and default
 * entity, builds a scheduler from quartz.properties, registers CronAgenda only if an expression is
 * configured, and then starts the scheduler; contextDestroyed only logs.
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

public class CronListenerAgenda implements ServletContextListener {

    public void contextDestroyed(ServletContextEvent event) {
        System.out.println("AGENDA CRON PARADO");
    }

    public void contextInitialized(ServletContextEvent scte) {
        System.out.println("AGENDA CRON INICIADO...");
        try {
            String applicationName = TorrerexUtil.getApplicationName();
            CronConfig mdlCronConfig = new CronConfig(applicationName, CONSTANTES.ENTIDADE_PADRAO);
            // Slashes are stripped only after the config is built, so the config receives the raw
            // name while job and trigger names use the stripped one, e.g. "/gmoodle" becomes
            // "jobAgendagmoodle".
            applicationName = applicationName.replace("/", "");


            SchedulerFactory schedulerFactory = new StdSchedulerFactory("quartz.properties");
            Scheduler scheduler = schedulerFactory.getScheduler();

            // With no expression configured, the scheduler still starts, but without an agenda
            // job.
            if (Param.temValor(mdlCronConfig.getAgendaExec())) {

                // job and trigger names carry the application name so each deployed application gets its own
                JobDetail jobDetailAgenda = new JobDetail("jobAgenda" + applicationName, "jobAgendaGroup1" + applicationName, CronAgenda.class);
                CronTrigger cronTriggerAgenda = new CronTrigger("cronTriggerAgenda" + applicationName, "triggerAgendaGroup1" + applicationName);
                // A malformed expression throws a ParseException here, which the generic catch
                // below only prints, so the scheduler is never started.
                CronExpression cexpAgenda = new CronExpression(mdlCronConfig.getAgendaExec());
                cronTriggerAgenda.setCronExpression(cexpAgenda);
                scheduler.scheduleJob(jobDetailAgenda, cronTriggerAgenda);
            }
            scheduler.start();
        } catch (SchedulerException se) {
            System.out.println(se);
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
