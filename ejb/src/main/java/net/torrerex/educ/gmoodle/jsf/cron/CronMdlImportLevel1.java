/*
 * Quartz job that runs MdlImport.importLevel1 on a new MdlImport each time CronListenerImport's
 * level-1 trigger fires.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlImportLevel1 implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        try{
            new MdlImport().importLevel1();
        }catch(Exception e){
            // Printed and swallowed, so the scheduler never sees the failure.
            e.printStackTrace();
        }
    }
    
}
