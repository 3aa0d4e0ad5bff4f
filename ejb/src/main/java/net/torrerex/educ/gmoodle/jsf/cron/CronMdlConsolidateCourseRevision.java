/*
 * Quartz job that calls MdlConsolidate.updateCourse with the revision string; three other jobs
 * call updateCourse with other strings.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlConsolidateCourseRevision implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {        
        try{
            new MdlConsolidate().updateCourse("gmoodle_consolidate_mdl_course_revision");
        }catch(Exception e){
            // Printed and swallowed, so execute returns normally and the scheduler never sees any
            // failure.
            e.printStackTrace();
        }
    }
    
}
