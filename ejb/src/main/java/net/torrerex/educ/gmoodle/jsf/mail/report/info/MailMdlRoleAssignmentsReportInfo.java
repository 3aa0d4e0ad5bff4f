/*
 * Builds the header text of a role-assignment report e-mail from two levels. get joins them.
 * getLevel1 describes the context chosen by the dataSourceReporter code, and getLevel2 describes
 * the active filters and, when grade items are set, the grade filter. Each level builds a fresh
 * MdlRoleAssignmentInfoReport from the inherited locale and format. A role-assignments bean must
 * be set for the codes getLevel1 handles and for getLevel2 to return text.
 */
package net.torrerex.educ.gmoodle.jsf.mail.report.info;

import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleAssignmentInfoReport;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class MailMdlRoleAssignmentsReportInfo extends MailGeneralReportInfo{
    
    public String get() {
        // Writes a marker line to standard error on every call.
        System.err.println(" -----------------get invocado--------------------");
        StringBuffer sb = new StringBuffer();        
        sb.append(getLevel1());
        // getLevel2 returns null without a role-assignments bean, and StringBuffer appends that as
        // the text "null".
        sb.append(getLevel2());        
        return sb.toString();
    }
    
    public String getLevel1() {
        MdlRoleAssignmentInfoReport mdlRoleAssignmentInfoReport = new MdlRoleAssignmentInfoReport(getLocale(),getFormat());
        StringBuffer sb = new StringBuffer();
        
        // Code 30 gives only layer 1; 50 adds the section line, 60 adds the module's section and
        // activity lines, and 80 adds the grade item line. 200 picks the filter by access value.
        // Any other code yields "".
        if(getDataSourceReporter() == 30){
            //lista2
            sb.append(mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtop()));            
        } else if(getDataSourceReporter() == 50){
            //lista2
            sb.append(mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtop()));
            //detalhe3
            if(getMdlCourseSections() != null){
                // The summary goes through Param.limparHtmlTag; only the activity name and item
                // name are escaped.
                sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary())+"<br />");
            }
        } else if(getDataSourceReporter() == 60){
            //lista2
            sb.append(mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtop()));
            //detalhe3
            if(getMdlCourseModules() != null){
                sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary())+"<br />");
                sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": "+escapeHtml(getMdlCourseModules().getDto().getInstanceName())+"<br />");
            }
        } else if(getDataSourceReporter() == 80){
            //lista2
            sb.append(mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtop()));
            //detalhe3
            if(getMdlGradeItems() != null){
                // itemtype must be non-null here, since equals is called on it.
                if(getMdlGradeItems().getDto().getItemtype().equals("course")){
                    sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
                }else{
                    sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+escapeHtml(getMdlGradeItems().getDto().getItemname())+"<br />"); 
                }                
            }
        }  else if(getDataSourceReporter() == 200){
            // With a negative access value, info stays null and the text "null" is appended.
            String info = null;
            // Access 0 describes the main filter (getDtop); a positive value describes the
            // activity filter (getDtopActivity).
            if(getMdlRoleAssignments().getAcesso() == 0){
                info = mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtop());
            }else if(getMdlRoleAssignments().getAcesso() > 0){
                info = mdlRoleAssignmentInfoReport.getLayer1(getMdlRoleAssignments().getDtopActivity());
            }
            sb.append(info);
        }
        return sb.toString();
    }
    
    
    public String getLevel2() {
        if(getMdlRoleAssignments() == null) return null;
        String info = null;
        StringBuffer sb = new StringBuffer();
        MdlRoleAssignmentInfoReport mdlRoleAssignmentInfoReport = new MdlRoleAssignmentInfoReport(getLocale(),getFormat());
        // Access and date filter type are set on the report before getLayer2, so the layer text
        // reflects them.
        mdlRoleAssignmentInfoReport.setAccess(getMdlRoleAssignments().getAcesso());
        mdlRoleAssignmentInfoReport.setTypeDateFilter(getMdlRoleAssignments().getDataPersonalizado());
        
        
        // A negative access value leaves info null, so the text "null" is appended before the
        // grade part.
        if(getMdlRoleAssignments().getAcesso() == 0){
            info = mdlRoleAssignmentInfoReport.getLayer2(getMdlRoleAssignments().getDtop());
        }else if(getMdlRoleAssignments().getAcesso() > 0){
            info = mdlRoleAssignmentInfoReport.getLayer2(getMdlRoleAssignments().getDtopActivity());
        }
        sb.append(info);
        // grade() returns "" when no grade items are set, so only the layer 2 text remains.
        sb.append(grade());
       
        return sb.toString();
    }
    
    public String grade() {
        if(getMdlGradeItems() == null) return "";
        StringBuffer sb = new StringBuffer();
        
        //FiltroNota
        String gradeFilter = "";
        // Codes 30, 10 and 20 each pick a bundle label. Any other value still writes the
        // "filtroNota" line, with an empty value.
        if(getMdlGradeItems().getRecordDataFilter() == 30) gradeFilter = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "todosAlunos");
        else if(getMdlGradeItems().getRecordDataFilter() == 10) gradeFilter = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosComNota");
        else if(getMdlGradeItems().getRecordDataFilter() == 20)  gradeFilter = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosSemNota");
        sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filtroNota")+": "+gradeFilter+"<br />");
            
        // Reads the operator and both values of the role-assignments grade filter, so the
        // role-assignments bean must be set even though only grade items were checked above. The
        // text is added only when GradeUtil returns a value.
        String gradeFilter1 = GradeUtil.getTextFilterGrade(getLocale(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorX(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorY());
        if(Param.temValor(gradeFilter1)) sb.append(gradeFilter1+"<br />");
        return sb.toString();
    }

    /**
     * One-pass entity replacement of the five HTML-special characters, as in the parent class;
     * null stays null.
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
}
