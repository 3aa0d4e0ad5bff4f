/*
 * Builds the configuration keys under which a report's enabled columns are stored, from a shared
 * prefix plus the report type, portal and optional data source parts. Each method returns null
 * when Param.temValor rejects its main input.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import net.torrerex.util.Param;

public class ReportKey {
   /**
    * Common prefix for all enabled-column keys built by get.
    */
   public static final String REPORT_COLUMN_ANABLE_PREFIX = "net.torrerex.educ.gmoodle.report.column.anable.";
   public static final String REPORT_COLUMN_COURSE_GRADE_ITEM_ANABLE_PREFIX = "net.torrerex.educ.gmoodle.report.column.anable.course_grade_item";
    public ReportKey() {
    }
    
    
    /**
     * Builds the config key for enabled columns as prefix + upper-cased type + optional "_portal".
     * For example, "abc" with portal 5 gives "net.torrerex.educ.gmoodle.report.column.anable.ABC_5".
     * A type without a value gives null.
     */
    public static String get(String typeReport, Long portal){
    if(!Param.temValor(typeReport)){
        return null;
    }  
    String k = null;
    StringBuffer sb = new StringBuffer();
         sb.append(ReportKey.REPORT_COLUMN_ANABLE_PREFIX);
         sb.append(typeReport.toUpperCase());
         if(portal != null){
             sb.append("_");
             sb.append(portal);
         }
     return sb.toString();
    }
    
 
    
    
    /**
     * Builds the same key as the two-argument get, then adds "_" plus dataSource and "_" plus
     * dataSourceKey when they have values. dataSource is appended as given, without upper-casing.
     * dataSourceKey must not be null, since longValue is called on it.
     */
    public static String get(String typeReport, Long portal,String dataSource,Long dataSourceKey){
    if(!Param.temValor(typeReport)){
        return null;
    }  
    String k = null;
    StringBuffer sb = new StringBuffer();
         sb.append(ReportKey.REPORT_COLUMN_ANABLE_PREFIX);
         sb.append(typeReport.toUpperCase());
         if(portal != null){
             sb.append("_");
             sb.append(portal);
         }
         
         if(Param.temValor(dataSource)){
             sb.append("_");
             sb.append(dataSource);
         }
         
         if(Param.temValor(dataSourceKey.longValue())){
             sb.append("_");
             sb.append(dataSourceKey);
         }
     return sb.toString();
    }
    
    
    /**
     * Appends "_" and the course id to the grade item prefix, so an accepted course 42 gives
     * "net.torrerex.educ.gmoodle.report.column.anable.course_grade_item_42". course must not be
     * null.
     */
    public static String getCourseGradeItem(Long course){
    if(!Param.temValor(course.longValue())){
        return null;
    }
    StringBuffer sb = new StringBuffer();
         sb.append(ReportKey.REPORT_COLUMN_COURSE_GRADE_ITEM_ANABLE_PREFIX);
         sb.append("_");
         sb.append(course);
      return sb.toString();
    }
}
