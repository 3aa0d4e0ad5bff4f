/*
 * Quartz job that runs MdlImport.updateLevel3 on a new MdlImport each time its trigger from
 * CronListenerImport fires.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlImportUpdateLevel3 implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        try{
            new MdlImport().updateLevel3();
        }catch(Exception e){
            // Printed and swallowed, so the scheduler never sees the failure.
            e.printStackTrace();
        }
    }
    
}
