/*
 * Quartz job that calls MdlConsolidate.updateCourseCategory with its own fixed string; three other
 * jobs share that method and differ only in this argument.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlConsolidateCourseCategoryRevision implements Job{   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {       
        try{
            new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category_revision");
        }catch(Exception e){
            // Printed and swallowed, so execute returns normally and the scheduler never sees the
            // failure.
            e.printStackTrace();
        }
    }
    
}
