/*
 * Converts an agenda into the query-filter objects for role assignments, activity, grades, courses
 * and users, one static method per filter type. Each method first loads the agenda's paramFilter
 * into a fresh AgendaParam, then copies values from two sources into a new filter object:
 * identifiers taken straight from the agenda, and options decoded from the parameters. Most
 * optional values are copied only when present, or when a list is non-empty, so the filter's own
 * defaults stay otherwise. Time windows are worked out by AgendaUtil. No state is kept between
 * calls.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.util.Param;
import net.torrerex.util.data.PeriodoPersonalizado;

/**
 * Stateless holder of static mapping methods; every call builds and returns a new filter object.
 */
public class AgendaCast {

    /**
     * Builds the role-assignment filter; the activity and grade methods below repeat this mapping
     * up to the time window, then differ.
     */
    public static GmoodleMdlRoleAssignmentsDTOP getRoleAssignmentsDTOP(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        // Loads the agenda's parameters into dtoParam; every later dtoParam read depends on this
        // call running first.
        dtoParam.getParam(dto.getParamFilter());

        GmoodleMdlRoleAssignmentsDTOP dtop = new GmoodleMdlRoleAssignmentsDTOP();


        // The agenda fields are copied only when non-null, so a missing value leaves the filter's
        // constructor default in place instead of writing null.
        if (dto.getEntity() != null) {
            dtop.setEntity(dto.getEntity());
        }

        // Only the portal's id is stored, not the portal object itself.
        if (dto.getIdPortal() != null) {
            dtop.setIdPortal(dto.getIdPortal().getId());
        }

        if (dto.getCourseCategories() != null) {
            dtop.setCourseCourseCategoryId(dto.getCourseCategories().getId());
        }
        if (dtoParam.getGroupingCourseCategory() != null) {
            // Writes into a nested grouping filter the DTOP returns; if that getter returned null,
            // setId would throw a NullPointerException.
            dtop.getGroupingFilterCourseCategory().setId(dtoParam.getGroupingCourseCategory());
        }
        if (dto.getCourse() != null) {
            dtop.setCourseId(dto.getCourse().getId());
        }
        
          if (dtoParam.getGroupingCourse() != null) {
            dtop.getGroupingFilterCourse().setId(dtoParam.getGroupingCourse());
        }
        
        if (dtoParam.getCourseStatus() != null) {
            dtop.setCoursesStatus(dtoParam.getCourseStatus());
        }
        
        //role
        
        if(dtoParam.getEnrolRole()!=null && dtoParam.getEnrolRole().size()>0){
            // Reached only for a non-empty role list; an empty or null list leaves roleids at its
            // default.
            dtop.setRoleids(dtoParam.getEnrolRole());
        }
       if(dtoParam.getEnrolStatus()!=null && dtoParam.getEnrolStatus().size()>0){//enrolStatusId
            dtop.setIdsStatus(dtoParam.getEnrolStatus());
        }
       
        if (dtoParam.getEnrolStatusDateChange() != null && dtoParam.getEnrolStatusDateChange().getType() != null) {
            // The status-change window is set only when it has a type; getTimeFilter is given the
            // parameter and the field's current value, and its result replaces the field.
            dtop.setTimeUpdateStatus(AgendaUtil.getTimeFilter(dtoParam.getEnrolStatusDateChange(), dtop.getTimeUpdateStatus()));
        }
       
       if(dtoParam.getEnrolMethod()!=null && dtoParam.getEnrolMethod().size()>0){//methodId
            dtop.setEnrolids(dtoParam.getEnrolMethod());
        }
       
        if (Param.temValor(dtoParam.getEnrolGradeBookRole())) {
            // Param.temValor guards the conversion, so gradebookrole is written only when the
            // parameter holds a value, after Param.getBoolean turns it into a boolean.
            dtop.setGradebookrole(Param.getBoolean(dtoParam.getEnrolGradeBookRole()));

        }
       
          if(dtoParam.getEnrolMention()!=null && dtoParam.getEnrolMention().size()>0){
            dtop.setIdsMencao(dtoParam.getEnrolMention());
        }
          
        // Unlike the guarded fields above, this is copied even when the parameter is null, which
        // overwrites any default.
        dtop.setMdlDeleted(dtoParam.getEnrolMldDeleted());
          
        // Start and end bounds come from the whole agenda through the X and Y helpers, each given
        // the field's current value.
        dtop.setTimestart(AgendaUtil.getTimeFilterX(dto, dtop.getTimestart()));
        dtop.setTimeend(AgendaUtil.getTimeFilterY(dto, dtop.getTimeend()));

        
        //group
        dtop.setGroup(dtoParam.getGroupId());

        //student
        dtop.setUserName(dtoParam.getUserName());
        dtop.setUserCity(dtoParam.getUserCity());
        dtop.setUserEmail(dtoParam.getUserEmail());

        // The user grouping id is set unconditionally, so a null parameter clears it.
        dtop.getGroupingFilterUser().setId(dtoParam.getGroupingUser());
        if(dtoParam.getUserMdlProfile()!=null && dtoParam.getUserMdlProfile().size()>0){
        dtop.setUserInfoFied(dtoParam.getUserMdlProfile());
        }
          
        
        //enrol access
        dtop.setModule(dtoParam.getEnrolAccessModule());
        // The enrol-access module and action, the course-period check, method plugin and status
        // are all copied as-is, including nulls; the other filter methods set none of the last
        // three.
        dtop.setAction(dtoParam.getEnrolAccessAction());
        dtop.setCourseDatetimeValidate(dtoParam.getCoursePeriodValidate());

        dtop.setMethodPlugin(dtoParam.getEnrolMethodPlugin());
        
        
        dtop.setMdlStatus(dtoParam.getEnrolMdlStatus());

        return dtop;
    }
    
     /**
      * Builds the activity filter with the same base mapping, plus a last-access window, a section
      * or module restriction and the enrol-access fields.
      */
     public static GmoodleMdlRoleAssignmentsActivityDTOP getRoleAssignmentsActivityDTOP(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        dtoParam.getParam(dto.getParamFilter());

        GmoodleMdlRoleAssignmentsActivityDTOP dtop = new GmoodleMdlRoleAssignmentsActivityDTOP();


        if (dto.getEntity() != null) {
            dtop.setEntity(dto.getEntity());
        }

        if (dto.getIdPortal() != null) {
            dtop.setIdPortal(dto.getIdPortal().getId());
        }

        if (dto.getCourseCategories() != null) {
            dtop.setCourseCourseCategoryId(dto.getCourseCategories().getId());
        }
        if (dtoParam.getGroupingCourseCategory() != null) {
            dtop.getGroupingFilterCourseCategory().setId(dtoParam.getGroupingCourseCategory());
        }
        if (dto.getCourse() != null) {
            dtop.setCourseId(dto.getCourse().getId());
        }
        
          if (dtoParam.getGroupingCourse() != null) {
            dtop.getGroupingFilterCourse().setId(dtoParam.getGroupingCourse());
        }
        
        if (dtoParam.getCourseStatus() != null) {
            dtop.setCoursesStatus(dtoParam.getCourseStatus());
        }
        
        //role
        
        if(dtoParam.getEnrolRole()!=null && dtoParam.getEnrolRole().size()>0){
            dtop.setRoleids(dtoParam.getEnrolRole());
        }
       if(dtoParam.getEnrolStatus()!=null && dtoParam.getEnrolStatus().size()>0){//enrolStatusId
            dtop.setIdsStatus(dtoParam.getEnrolStatus());
        }
       
        if (dtoParam.getEnrolStatusDateChange() != null && dtoParam.getEnrolStatusDateChange().getType() != null) {
            dtop.setTimeUpdateStatus(AgendaUtil.getTimeFilter(dtoParam.getEnrolStatusDateChange(), dtop.getTimeUpdateStatus()));
        }
       
       if(dtoParam.getEnrolMethod()!=null && dtoParam.getEnrolMethod().size()>0){//methodId
            dtop.setEnrolids(dtoParam.getEnrolMethod());
        }
       
        if (Param.temValor(dtoParam.getEnrolGradeBookRole())) {
            dtop.setGradebookrole(Param.getBoolean(dtoParam.getEnrolGradeBookRole()));

        }
       
          if(dtoParam.getEnrolMention()!=null && dtoParam.getEnrolMention().size()>0){
            dtop.setIdsMencao(dtoParam.getEnrolMention());
        }
          
        dtop.setMdlDeleted(dtoParam.getEnrolMldDeleted());
          
        dtop.setTimestart(AgendaUtil.getTimeFilterX(dto, dtop.getTimestart()));
        dtop.setTimeend(AgendaUtil.getTimeFilterY(dto, dtop.getTimeend()));
        
        // The outer null check matters because the comparisons below unbox the Integer against int
        // literals, which compares values but would throw on null; a code other than 100, 1 or 10
        // leaves both last-access bounds unset.
        if(dto.getTypeDateFilter()!=null){
        if(dto.getTypeDateFilter()==100){
            // For code 100 the lower bound comes from the agenda's interval, and the upper bound
            // is the moment of this call.
            dtop.setLastaccess1(AgendaUtil.getDateFiterIntervalTime(dto));//lastaccess
            dtop.setLastaccess2(new Date());
        }else if(dto.getTypeDateFilter()==1){
            // For code 1 the agenda's own start and end dates are used unchanged.
            dtop.setLastaccess1(dto.getDateFilterStart());
            dtop.setLastaccess2(dto.getDateFilterEnd());
        }else if(dto.getTypeDateFilter()==10){
            // Only this branch reaches here, so PeriodoPersonalizado is always built from the
            // value 10; its X and Y become the bounds.
            PeriodoPersonalizado pp=new PeriodoPersonalizado(dto.getTypeDateFilter());
            dtop.setLastaccess1(pp.getX());
            dtop.setLastaccess2(pp.getY());
        }
        }
        //group
        dtop.setGroup(dtoParam.getGroupId());

        //student
        dtop.setUserName(dtoParam.getUserName());
        dtop.setUserCity(dtoParam.getUserCity());
        dtop.setUserEmail(dtoParam.getUserEmail());

        dtop.getGroupingFilterUser().setId(dtoParam.getGroupingUser());
        if(dtoParam.getUserMdlProfile()!=null && dtoParam.getUserMdlProfile().size()>0){
        dtop.setUserInfoFied(dtoParam.getUserMdlProfile());
        }
        
        // Both the section and its id must be present; a new LocalEjb is created on each call to
        // look up the section's module ids, and that list restricts moduleInstances.
        if(dto.getSection()!=null && dto.getSection().getId()!=null){            
             LocalEjb localEjb=new LocalEjb();      
             List idModules=localEjb.getMdlCourseModules().getIdModuleBySection(dto.getSection().getId());
        dtop.setModuleInstances(idModules);
        }
        // A single module restriction is set independently of the section list, so both can be set
        // together.
        if(dto.getModule()!=null && dto.getModule().getIdModule()!=null){
        dtop.setModuleInstance(dto.getModule().getIdModule());
        }
        //enrol access
        dtop.setModule(dtoParam.getEnrolAccessModule());
        dtop.setAction(dtoParam.getEnrolAccessAction());
     

        return dtop;
    }
    
    /**
     * Builds the grade filter with the same base mapping up to the time window; it sets no group,
     * enrol-access fields or last-access window.
     */
    public static GmoodleMdlRoleAssignmentsGradeDTOP getRoleAssignmentsGradeDTOP(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        dtoParam.getParam(dto.getParamFilter());

        GmoodleMdlRoleAssignmentsGradeDTOP dtop = new GmoodleMdlRoleAssignmentsGradeDTOP();


        if (dto.getEntity() != null) {
            dtop.setEntity(dto.getEntity());
        }

        if (dto.getIdPortal() != null) {
            dtop.setIdPortal(dto.getIdPortal().getId());
        }

        if (dto.getCourseCategories() != null) {
            dtop.setCourseCourseCategoryId(dto.getCourseCategories().getId());
        }
        if (dtoParam.getGroupingCourseCategory() != null) {
            dtop.getGroupingFilterCourseCategory().setId(dtoParam.getGroupingCourseCategory());
        }
        if (dto.getCourse() != null) {
            dtop.setCourseId(dto.getCourse().getId());
        }
        
          if (dtoParam.getGroupingCourse() != null) {
            dtop.getGroupingFilterCourse().setId(dtoParam.getGroupingCourse());
        }
        
        if (dtoParam.getCourseStatus() != null) {
            dtop.setCoursesStatus(dtoParam.getCourseStatus());
        }
        
        //role
        
        if(dtoParam.getEnrolRole()!=null && dtoParam.getEnrolRole().size()>0){
            dtop.setRoleids(dtoParam.getEnrolRole());
        }
       if(dtoParam.getEnrolStatus()!=null && dtoParam.getEnrolStatus().size()>0){//enrolStatusId
            dtop.setIdsStatus(dtoParam.getEnrolStatus());
        }
       
        if (dtoParam.getEnrolStatusDateChange() != null && dtoParam.getEnrolStatusDateChange().getType() != null) {
            dtop.setTimeUpdateStatus(AgendaUtil.getTimeFilter(dtoParam.getEnrolStatusDateChange(), dtop.getTimeUpdateStatus()));
        }
       
       if(dtoParam.getEnrolMethod()!=null && dtoParam.getEnrolMethod().size()>0){//methodId
            dtop.setEnrolids(dtoParam.getEnrolMethod());
        }
       
        if (Param.temValor(dtoParam.getEnrolGradeBookRole())) {
            dtop.setGradebookrole(Param.getBoolean(dtoParam.getEnrolGradeBookRole()));

        }
       
          if(dtoParam.getEnrolMention()!=null && dtoParam.getEnrolMention().size()>0){
            dtop.setIdsMencao(dtoParam.getEnrolMention());
        }
          
        dtop.setMdlDeleted(dtoParam.getEnrolMldDeleted());
          
        dtop.setTimestart(AgendaUtil.getTimeFilterX(dto, dtop.getTimestart()));
        dtop.setTimeend(AgendaUtil.getTimeFilterY(dto, dtop.getTimeend()));
        
        //student
        dtop.setUserName(dtoParam.getUserName());
        dtop.setUserCity(dtoParam.getUserCity());
        dtop.setUserEmail(dtoParam.getUserEmail());

        dtop.getGroupingFilterUser().setId(dtoParam.getGroupingUser());
        if(dtoParam.getUserMdlProfile()!=null && dtoParam.getUserMdlProfile().size()>0){
        dtop.setUserInfoFied(dtoParam.getUserMdlProfile());
        }
        
     
     

        return dtop;
    }

    /**
     * Builds the course filter from course-level values only; the same inputs land in differently
     * named fields here: the course id in id, the category grouping in groupingFilterCategory, and
     * the course status in idsStatus.
     */
    public static GmoodleMdlCourseDTOP getCourseDTOP(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        dtoParam.getParam(dto.getParamFilter());

        GmoodleMdlCourseDTOP dtop = new GmoodleMdlCourseDTOP();

        if (dto.getEntity() != null) {
            dtop.setEntity(dto.getEntity());
        }

        if (dto.getIdPortal() != null) {
            dtop.setIdPortal(dto.getIdPortal().getId());
        }

        if (dto.getCourseCategories() != null) {
            dtop.setCategory(dto.getCourseCategories().getId());
        }
        if (dtoParam.getGroupingCourseCategory() != null) {
            dtop.getGroupingFilterCategory().setId(dtoParam.getGroupingCourseCategory());
        }
        if (dto.getCourse() != null) {
            dtop.setId(dto.getCourse().getId());
        }
        
          if (dtoParam.getGroupingCourse() != null) {
            dtop.getGroupingFilter().setId(dtoParam.getGroupingCourse());
        }
        
        if (dtoParam.getCourseStatus() != null) {
            dtop.setIdsStatus(dtoParam.getCourseStatus());
        }
      

        return dtop;
    }
    
     /**
      * Builds the user filter without any course or enrolment restriction apart from the
      * enrolInSomeCourse flag.
      */
     public static GmoodleMdlUserDTOP getUserDTOP(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        dtoParam.getParam(dto.getParamFilter());

        GmoodleMdlUserDTOP dtop = new GmoodleMdlUserDTOP();

        if (dto.getEntity() != null) {
            dtop.setEntity(dto.getEntity());
        }

        if (dto.getIdPortal() != null) {
            dtop.setIdPortal(dto.getIdPortal().getId());
        }
        
        // These four flags are copied as-is, including nulls, with no presence check.
        dtop.setEnrolInSomeCourse(dtoParam.getUserEnrolInSomeCourse());

        
        dtop.setDeleted(dtoParam.getUserMdlDeleted());
         dtop.setConfirmed(dtoParam.getUserMdlConfirmed());
        dtop.setWithLog(dtoParam.getUserWithAccess());       
         
          if (dtoParam.getUserTimeAccess() != null && dtoParam.getUserTimeAccess().getType() != null) {
            // The access-time window is set only when the parameter has a type, in the same way as
            // the status-change window above.
            dtop.setTimeLog(AgendaUtil.getTimeFilter(dtoParam.getUserTimeAccess(), dtop.getTimeLog()));
        }
          
       // Only the Y helper is applied, to timecreated; this filter gets no matching X bound.
       dtop.setTimecreated(AgendaUtil.getTimeFilterY(dto, dtop.getTimecreated()));
           
          //users
          dtop.setName(dtoParam.getUserName());
        dtop.setCity(dtoParam.getUserCity());
        dtop.setEmail(dtoParam.getUserEmail());
          
         // The grouping id is set unconditionally, while the profile list below is copied only
         // when non-empty.
         dtop.getGroupingFilter().setId(dtoParam.getGroupingUser());
        if(dtoParam.getUserMdlProfile()!=null && dtoParam.getUserMdlProfile().size()>0){
        dtop.setUserInfoFied(dtoParam.getUserMdlProfile());
        }
      

        return dtop;
    }

}
