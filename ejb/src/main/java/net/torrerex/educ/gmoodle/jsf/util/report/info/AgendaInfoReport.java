/*
 * Builds a readable summary of the filters stored on a GmoodleAgenda, as text for a report.
 * getMdlRoleAssignments reads the agenda in three ways: directly, through an AgendaParam parsed
 * from its paramFilter string, and through the two DTOPs that AgendaCast derives from it. It
 * appends one formatNameWithLabel entry for each filter that is set, in a fixed order, and the
 * sibling lookup classes turn ids into names. The locale and format given to ReportInfoGeneral
 * shape the labels and the date text. Constructors without a dto leave it null until setDto is
 * called.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaCast;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaParam;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class AgendaInfoReport extends ReportInfoGeneral{
    /**
     * The agenda whose filters are summarised; getMdlRoleAssignments returns null while it is
     * null.
     */
    private GmoodleAgenda dto;
    
    public AgendaInfoReport() {
       
    }
    
    /**
     * This constructor fixes the output format to "HTML".
     */
    public AgendaInfoReport(Locale locale,GmoodleAgenda dto) {
        super(locale,"HTML");
        this.dto=dto;
    }
    
    public AgendaInfoReport(Locale locale,String format) {
        super(locale,format);
    }
    
    public AgendaInfoReport(Locale locale,String format,GmoodleAgenda dto) {
        super(locale,format);
        this.dto=dto;
    }
    
     
    /**
     * Returns the labelled entries joined together, or an empty string when no filter is set.
     * Entries appear in the order of the checks below, so reordering the checks changes the report
     * text.
     */
    public String getMdlRoleAssignments(){
        if (dto==null){return null;} 
        AgendaParam dtoParam=new AgendaParam();
       // Fills dtoParam from the agenda's serialized filter string. The grouping and course status
       // checks below read only this parsed copy.
       dtoParam.getParam(dto.getParamFilter());
       GmoodleMdlRoleAssignmentsDTOP dtop=AgendaCast.getRoleAssignmentsDTOP(dto);
       GmoodleMdlRoleAssignmentsActivityDTOP dtopActivity=AgendaCast.getRoleAssignmentsActivityDTOP(dto);
        StringBuffer sb=new StringBuffer();
        
        // One instance serves both grouping lookups, so its facade is looked up at most once when
        // the lookup succeeds.
        GroupingInfoReport groupingInfoReport=new GroupingInfoReport();
        if (dto.getIdPortal()!=null){
            sb.append(formatNameWithLabel("portal", dto.getIdPortal().getNome()));
        }
        if (dto.getCourseCategories()!=null){
            String name=dto.getCourseCategories().getName();
            // Puts the ancestors and a slash before the name, e.g. ancestors "A" and name "C" give
            // "A/C".
            if (Param.temValor(dto.getCourseCategories().getAncestors())){
                name=dto.getCourseCategories().getAncestors()+"/"+name;
            }
            sb.append(formatNameWithLabel("cursoCategoria",name));
        }
        
        if (Param.temValor(dtoParam.getGroupingCourseCategory())){
            sb.append(formatNameWithLabel("groupingCourseCategory", groupingInfoReport.getNameWithPath(dtoParam.getGroupingCourseCategory())));
        }
        
        if (dto.getCourse()!=null){
            sb.append(formatNameWithLabel("curso",dto.getCourse().getFullname()));
        }
        
        if (Param.temValor(dtoParam.getGroupingCourse())){
            sb.append(formatNameWithLabel("groupingCourse", groupingInfoReport.getNameWithPath(dtoParam.getGroupingCourse())));
        }
        
        if (dtoParam.getCourseStatus()!=null && dtoParam.getCourseStatus().size()>0){
            sb.append(formatNameWithLabel("cstatus",new CourseStatusInfoReport().getName(dtoParam.getCourseStatus())));
        }
        if (dto.getSection()!=null){
            // The section number is made into text by concatenation. A summary, after
            // Format.limparHtmlTag, is added after " - ", e.g. section 3 gives "3 - " followed by
            // the processed summary.
            String name=dto.getSection().getSection()+"";
            if (Param.temValor(dto.getSection().getSummary())){
                name+=" - "+Format.limparHtmlTag(dto.getSection().getSummary());
            }
            sb.append(formatNameWithLabel("secao",name));
                    
        }
        if (dto.getModule()!=null){
            sb.append(formatNameWithLabel("recursoAtividade",dto.getModule().getInstanceName()));
        }
        if (dto.getGradeItem()!=null){
            sb.append(formatNameWithLabel("avaliacao",dto.getGradeItem().getItemname()));
        }
        // A single role id and a role id list can both be set, and each adds its own "perfil"
        // entry. The status id and status id list below work the same way with "matstatus".
        if (dtop.getRoleid()!=null){
            sb.append(formatNameWithLabel("perfil", new MdlRoleInfoReport().getDefaultName(dtop.getRoleid())));
        }
        
        if (dtop.getRoleids()!=null && dtop.getRoleids().size()>0){
            sb.append(formatNameWithLabel("perfil", new MdlRoleInfoReport().getName(dtop.getRoleids(), true)));
        }
        
        if (dtop.getIdStatus()!=null){
            sb.append(formatNameWithLabel("matstatus", new RoleAssignmentStatusInfoReport().getName(dtop.getIdStatus())));
        }
        
         
        if (dtop.getIdsStatus()!=null && dtop.getIdsStatus().size()>0){
            sb.append(formatNameWithLabel("matstatus", new RoleAssignmentStatusInfoReport().getName(dtop.getIdsStatus())));
                        
        }
        
        // Each date filter is added only when PeriodoTime yields text that Param.temValor accepts,
        // so an unset period adds nothing.
        String dataAlteracaoStatus=PeriodoTime.getInfoFilterDate(getLocale(), dtop.getTimeUpdateStatus());
        if (Param.temValor(dataAlteracaoStatus)){
            sb.append(formatNameWithLabel("matstatusDataAlteracaoMat", dataAlteracaoStatus));
        }
                
        String dataInscricao=PeriodoTime.getInfoFilterDate(getLocale(), dtop.getTimestart());
        if (Param.temValor(dataInscricao)){
            sb.append(formatNameWithLabel("dataMatricula", dataInscricao));
        }
        
        String dataIncricaoValidade=PeriodoTime.getInfoFilterDate(getLocale(), dtop.getTimeend());
        if (Param.temValor(dataIncricaoValidade)){
            sb.append(formatNameWithLabel("dataMatriculaValid", dataIncricaoValidade));
        }
                      
        
        // Access filter: 10 picks the comAcess message and 20 picks semAcesso. Any other value
        // leaves acesso null, and it is passed to formatNameWithLabel as is.
        if (dto.getRecordDataFilter()!=null){
            String acesso=null;
            Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "participantes");
            
             
            if (dto.getRecordDataFilter().intValue()==10){
                acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
            }else if (dto.getRecordDataFilter().intValue()==20){
                acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
            }
            
            sb.append(formatNameWithLabel("participantes",acesso));
            //data acesso
            
            int periodo=dto.getTypeDateFilter();
            // Date type 100 goes to PeriodoTime as period 1, and every other type passes through
            // unchanged, e.g. 100 becomes 1 while 5 stays 5.
            if (dto.getTypeDateFilter()==100){
                periodo=1;
            }
             // The bounds of the range come from the activity DTOP, not from dtop.
             String data=PeriodoTime.getInfoFilterDate(getLocale(),periodo,dtopActivity.getLogtime1(),dtopActivity.getLastaccess2());
             sb.append(formatNameWithLabel("data", data));
        }
        
        if (dto.getRecordDataFilterGrade()!=null){
            String fiterGradeUser=null;
            
            if (dto.getRecordDataFilterGrade().intValue()==30){
                 fiterGradeUser=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "todosAlunos");
             }else if (dto.getRecordDataFilterGrade().intValue()==10){
                 fiterGradeUser=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosComNota");
             }else if (dto.getRecordDataFilterGrade().intValue()==20){
                fiterGradeUser=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosSemNota");
            }
            sb.append(formatNameWithLabel("filtroNota",fiterGradeUser));
            
            // A second "filtroNota" entry describes the operator and the X and Y values. It is
            // added only when GradeUtil returns text.
            String filtroNota=GradeUtil.getTextFilterGrade(getLocale(),dto.getMathematicalOperatorFilter(),dto.getMathematicalValueXFilter(),dto.getMathematicalValueYFilter());
            
            if (Param.temValor(filtroNota)){
                sb.append(formatNameWithLabel("filtroNota", filtroNota));
            }
            
        }
        
        return sb.toString();
    }

    public GmoodleAgenda getDto() {
        return dto;
    }

    public void setDto(GmoodleAgenda dto) {
        this.dto = dto;
    }
    
}
