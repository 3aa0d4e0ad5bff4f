/*
 * Quartz job that calls MdlConsolidate.updateUser with the base user string on a new
 * MdlConsolidate for each firing.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlConsolidateUserUnlock implements Job {   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        try{
            new MdlConsolidate().updateUser("gmoodle_consolidate_mdl_user");
        }catch(Exception e){
            // Printed and swallowed, so execute returns normally and the scheduler never sees the
            // failure.
            e.printStackTrace();
        }
    }
    
}
