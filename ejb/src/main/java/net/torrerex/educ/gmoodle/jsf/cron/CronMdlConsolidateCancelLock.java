/*
 * Quartz job that creates a new MdlConsolidate on each firing and calls cancelLocked; any
 * exception thrown propagates to the scheduler, because nothing here catches it.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlConsolidateCancelLock implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException { 
        new MdlConsolidate().cancelLocked();
    }
    
}
