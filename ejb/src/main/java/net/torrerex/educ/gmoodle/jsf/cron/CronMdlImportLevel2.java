/*
 * Quartz job that runs MdlImport.importLevel2 on a new MdlImport each time CronListenerImport's
 * level-2 trigger fires.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlImportLevel2 implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        try{
            new MdlImport().importLevel2();
        }catch(Exception e){
            // Printed and swallowed, so the scheduler never sees the failure.
            e.printStackTrace();
        }
    }
    
}
