/*
 * Quartz job that builds a new GenaralProcess on each run and calls exec on it, printing any
 * exception instead of reporting it to the scheduler.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.genaral.GenaralProcess;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronGeneralProcess implements Job{
	 public void execute(JobExecutionContext context) throws JobExecutionException {
		 
		 try{
			 GenaralProcess generalProcess=new GenaralProcess();
			
			 generalProcess.exec();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	 }
}
