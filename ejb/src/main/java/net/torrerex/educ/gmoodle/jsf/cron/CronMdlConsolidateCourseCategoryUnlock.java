/*
 * Quartz job that calls MdlConsolidate.updateCourseCategory with the base course-category string
 * on a new MdlConsolidate for each firing.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronMdlConsolidateCourseCategoryUnlock implements Job {   

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        try{
            new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category");
        }catch(Exception e){
            // Printed and swallowed, so execute returns normally and the scheduler never sees any
            // failure.
            e.printStackTrace();
        }
    }
    
}
