/*
 * Builds short HTML header blocks describing the course context of a report e-mail. Each line has
 * the form "label: value<br />", with the label read from the resource bundle in the set locale.
 * Every get...Info method returns null until both the locale and its own source bean are set.
 * Database text is HTML-escaped, and section summaries go through Param.limparHtmlTag instead.
 * Subclasses read dataSourceReporter to pick which context to show. The grouping report is created
 * lazily, so the locale and format must be set before the first getGroupingInfoReport call.
 */
package net.torrerex.educ.gmoodle.jsf.mail.report.info;

import java.util.Locale;

import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleAssignmentsBean;
import net.torrerex.educ.gmoodle.jsf.util.report.info.GroupingInfoReport;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class MailGeneralReportInfo {
    /**
     * Report source code read by subclasses; it stays 0 until set.
     */
    private  int dataSourceReporter;
    private Locale locale;
    /**
     * Passed on to GroupingInfoReport when it is created; it starts as "HTML".
     */
    private String format =  "HTML";
    private MdlCourseBean mdlCourse; 
    private MdlCourseSectionsBean mdlCourseSections; 
    private MdlCourseModulesBean mdlCourseModules; 
    private MdlRoleAssignmentsBean mdlRoleAssignments; 
    private MdlGradeItemsBean mdlGradeItems; 
    
    private GroupingInfoReport groupingInfoReport;
    
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMdlCourseInfo() {
        if(getLocale() == null) return null;
        if(getMdlCourse() == null) return null;
        StringBuffer sb = new StringBuffer();
        // The DTO, its portal and its category must be non-null here. A null name passes through
        // escapeHtml as null and is printed as "null".
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourse().getDto().getIdPortal().getNome())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoriat")+": "+escapeHtml(getMdlCourse().getDto().getCategory().getName())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourse().getDto().getFullname())+"<br />");
        return sb.toString();
    }

    /**
     * When a course bean is set, only the portal and course lines are written, from that bean, and
     * no grade item line. The else branch is reached only with grade items set, because of the
     * check above.
     */
    public String getMdlGradeItemsOfCourseInfo() {       
        if(getLocale() == null) return null;
        if(getMdlGradeItems() == null) return null;
        StringBuffer sb = new StringBuffer();
        
        if(getMdlCourse() != null){
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourse().getDto().getIdPortal().getNome())+"<br />");
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourse().getDto().getFullname())+"<br />");
        }else if(getMdlGradeItems() != null){
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlGradeItems().getDto().getIdPortal().getNome())+"<br />");            
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlGradeItems().getDto().getCourse().getFullname())+"<br />");
            // itemtype must be non-null here, since equals is called on it. A "course" item is
            // shown with the final-grade label instead of an item name.
            if(getMdlGradeItems().getDto().getItemtype().equals("course")){
                sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
            }else{
                sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+escapeHtml(getMdlGradeItems().getDto().getItemname())+"<br />"); 
            }            
        }
        return sb.toString();
    }

    public String getMdlCourseSectionsInfo() {
        if(getLocale() == null) return null;
        if(getMdlCourseSections() == null) return null;
        StringBuffer sb = new StringBuffer();
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourseSections().getDto().getIdPortal().getNome())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourseSections().getDto().getCourse().getFullname())+"<br />");
        // Writes the section number followed by the summary as returned by Param.limparHtmlTag;
        // this value is not passed through escapeHtml.
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary())+"<br />");
       
        return sb.toString();
    }

    public String getMdlCourseModulesInfo() {
        
        if(getLocale() == null) return null;
        if(getMdlCourseModules() == null) return null;
        StringBuffer sb = new StringBuffer();
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourseModules().getDto().getIdPortal().getNome())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourseModules().getDto().getCourse().getFullname())+"<br />");
        // Section number and summary come from the section attached to the module, not from a
        // separate sections bean.
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": "+escapeHtml(getMdlCourseModules().getDto().getInstanceName())+"<br />");
        return sb.toString();
    }
    
    /**
     * Same lines as the grade item branch above, but "course".equals makes a null itemtype count
     * as an ordinary item.
     */
    public String getMdlGradeItemsInfo() {
        
        if(getLocale() == null) return null;
        if(getMdlGradeItems() == null) return null;
        StringBuffer sb = new StringBuffer();
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlGradeItems().getDto().getIdPortal().getNome())+"<br />");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlGradeItems().getDto().getCourse().getFullname())+"<br />");
        if("course".equals(getMdlGradeItems().getDto().getItemtype())){
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
        }else{
            sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+escapeHtml(getMdlGradeItems().getDto().getItemname())+"<br />");
        }
       
        return sb.toString();
    }
    
    public String getCategoryNameWithAncestor() {
       return null;
    }

    /**
     * Replaces each of the five HTML-special characters with its entity in one pass and copies
     * every other character. For example, "O'Neil & Co" becomes "O&#39;Neil &amp; Co", and null
     * stays null.
     */
    private static String escapeHtml(String s) {
        if(s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for(char c : s.toCharArray()){
            switch(c){
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public MdlCourseBean getMdlCourse() {
        return mdlCourse;
    }

    public void setMdlCourse(MdlCourseBean mdlCourse) {
        this.mdlCourse = mdlCourse;
    }

    public MdlCourseSectionsBean getMdlCourseSections() {
        return mdlCourseSections;
    }
    
    public void setMdlCourseSections(MdlCourseSectionsBean mdlCourseSections) {
        this.mdlCourseSections = mdlCourseSections;
    }

    public MdlCourseModulesBean getMdlCourseModules() {
        return mdlCourseModules;
    }

    public void setMdlCourseModules(MdlCourseModulesBean mdlCourseModules) {
        this.mdlCourseModules = mdlCourseModules;
    }

    public MdlRoleAssignmentsBean getMdlRoleAssignments() {
        return mdlRoleAssignments;
    }

    public void setMdlRoleAssignments(MdlRoleAssignmentsBean mdlRoleAssignments) {
        this.mdlRoleAssignments = mdlRoleAssignments;
    }

    public MdlGradeItemsBean getMdlGradeItems() {
        return mdlGradeItems;
    }

    public void setMdlGradeItems(MdlGradeItemsBean mdlGradeItems) {
        this.mdlGradeItems = mdlGradeItems;
    }

    public int getDataSourceReporter() {
        return dataSourceReporter;
    }

    public void setDataSourceReporter(int dataSourceReporter) {
        this.dataSourceReporter = dataSourceReporter;
    }

    public GroupingInfoReport getGroupingInfoReport() {
        // Created on the first call with the locale and format current at that moment. Changing
        // either later does not reach an existing instance unless setGroupingInfoReport replaces
        // it.
        if(groupingInfoReport == null) groupingInfoReport = new GroupingInfoReport(getLocale(),getFormat());
        return groupingInfoReport;
    }

    public void setGroupingInfoReport(GroupingInfoReport groupingInfoReport) {
        this.groupingInfoReport = groupingInfoReport;
    }
}
