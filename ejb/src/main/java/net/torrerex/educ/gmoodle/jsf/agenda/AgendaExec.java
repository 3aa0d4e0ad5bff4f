/*
 * Runs every programmed agenda for the session's entity. exec loads the agendas through initList
 * and asks isJustExec whether each one is due now and has not already run in its current window.
 * For each due agenda it saves a log row, lets typeReporter route it by data source and report
 * type to an action method, then closes the row with end time and duration. Each action method
 * queries courses, grade items, groups or groupings, saves one log item per unit as failed, and
 * then runs the agenda's action (report mail, notification, status or mention update) for each
 * unit and rewrites that item. Shared fields (mtoOption, dataSourceGrouping, mdlGroup,
 * dataSourceEmail) are set by the outer loops before the query and action methods read them, so
 * the order of those calls matters.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.ConfGeralBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleAssignmentsBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.mail.MailNotificationBean;
import net.torrerex.educ.gmoodle.jsf.mail.MailReporterBean;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

/**
 * Does all of its work in the constructor. The fields carry state from one step of a run to the
 * next, and because one instance handles every agenda in the list, a value set while handling one
 * agenda stays in place for the next unless it is overwritten.
 */
public class AgendaExec {	
	/**
	 * Every bean created here gets this request through setRequest, and initList also reads the
	 * session entity from it, so it must be set before exec runs.
	 */
	private HttpServletRequest request;
	/**
	 * Filled by initList with the agendas found by the search; when the search gives null, exec
	 * skips the loop and does nothing.
	 */
	private List<GmoodleAgenda> list;
	private ConfGeralBean confGeral;
    /**
     * Maps a course id to the user whose email and full name become the mail sender. Entries are
     * only read in this class, so the sender override applies only to courses a caller has put
     * here through setMfromOption.
     */
    private Map<Long,GmoodleMdlUser>  mfromOption = new HashMap<Long,GmoodleMdlUser>();
    /**
     * Maps a course id to a comma-separated list of addresses of users in the configured
     * non-student roles. Each action method that uses it replaces it first by calling
     * roleeAssignmentsMailAddessTo, so a value from an earlier agenda is not reused.
     */
    private Map<Long,String>  mtoOption = new HashMap<Long,String>();  
    private List<GmoodleMdlCourse> listCourseIntervalTimeRefForExec;
    /**
     * Id of the grouping being processed, copied into the user grouping filters by roleAssignment
     * and roleAssignmentGrade. The grouping loops set it before those calls; nothing resets it
     * afterwards, so later calls in the same run still see the last value.
     */
    private String dataSourceGrouping;    
    /**
     * Group that restricts roleAssignment to its members and its course. It is set from the search
     * filter's group or by roleAssignmentByUserGroupAction and is never cleared, so once set it
     * keeps limiting every later roleAssignment call on this instance.
     */
    private GmoodleMdlGroups mdlGroup;
    /**
     * Extra cc address that actionForGrade and actionForGradeAllItemCourse merge with the agenda's
     * own cc. In this class only gradeByUserGroupingAction sets it.
     */
    private String dataSourceEmail;
    
    private LocalEjb localEjb = new LocalEjb();
    
	/**
	 * Calls exec at once, so creating the object performs the whole scheduled run. Exceptions
	 * thrown while agendas are processed are caught inside exec, so they do not reach the caller.
	 */
	public AgendaExec(HttpServletRequest request) throws Exception {
		this.request = request;
		exec();
	}
	
   /**
    * One log bean is reused for all agendas; setDto gives it a fresh row for each due agenda. The
    * try block surrounds the whole loop, so an exception from one agenda ends the loop and the
    * agendas after it are not processed in this call.
    */
   public void  exec(){
	   GAgendaLogBean gagendaLog = new GAgendaLogBean(0);
	   gagendaLog.setRequest(getRequest());
	   boolean proc = false;	   
	   try {
		 gagendaLog.getConexao();
		 initList();		
		 // Taken once, so every agenda's due check is made against the same moment. The isJustExec
		 // helpers still build their own log windows from the current time.
		 Date d = new Date();	
		 if(getList()!=null){
			 for(int i=0;i<getList().size();i++){
				GmoodleAgenda o = getList().get(i);	   
				// Reset for each agenda so that the catch block marks a log row only when the
				// agenda that failed had passed the due check and got its own row.
				proc = false;
				proc = isJustExec(o, d);
				
				if(proc){
					// The row is saved with failed=false before the report runs. Saving first
					// gives the log an id, and the log items created by the action methods are
					// linked to it.
					gagendaLog.setDto(new GmoodleAgendaLog());
					gagendaLog.getDto().setIdAgenda(o);
					gagendaLog.getDto().setTimeStart(new Date());
			        gagendaLog.getDto().setByCron(true); 
			        gagendaLog.getDto().setFailed(false); 
					gagendaLog.salvar();
					
					typeReporter(o,gagendaLog.getDto());
					
					// Reached only when typeReporter returns normally; after an exception the
					// catch block rewrites the row with the failure instead, and end time and
					// duration are not set.
					gagendaLog.getDto().setTimeEnd(new Date());
					gagendaLog.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(),gagendaLog.getDto().getTimeEnd()));
					gagendaLog.editar();	
				}
			}
		 }		
	   } catch (Exception e) {
       	// The row is marked only when the current agenda was due and its row refers to an agenda.
       	// An exception raised before any agenda passed the due check is only printed.
       	if(proc && gagendaLog.getDto()!=null && gagendaLog.getDto().getIdAgenda()!=null){
		   	  //Erro inesperado de todo o processamento
	   		  StringBuffer sb = new StringBuffer();
	   		  // The stack frames are joined with no separator between them and stored as the error
	   		  // detail.
	   		  for (int j = 0; j < e.getStackTrace().length; j++) {
				 sb.append(e.getStackTrace()[j]);
	   		  }
	   		  gagendaLog.getDto().setFailed(true); 
	   		  gagendaLog.getDto().setErroDetail(sb.toString()); 
			  
			  // "S/N" is kept when the exception has no cause or its cause prints as an empty
			  // value.
			  String causa = "S/N";
			  if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
				 causa = e.getCause().toString();
				 // Keeps the stored cause under 255 characters. For example, a 300-character cause
				 // becomes its first 251 characters plus "...", 254 characters in all.
				 if(causa.length()>255){
					 causa = causa.substring(0, 251)+"..."; 
				 }
			  }
	          gagendaLog.getDto().setError(causa);
	          try {
				// Rewriting the failed row is wrapped in its own try, so an error while saving the
				// failure is printed and does not hide the first exception, which is also printed
				// below.
				gagendaLog.editar();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
       	}
        e.printStackTrace();
       }
	   
   }
   
   
   
	/**
	 * Builds the agenda search from the session entity of the request, with programmed=true and
	 * status code 10, and stores the result in list for exec.
	 */
	public void initList() throws Exception {		
		AgendaBean agenda = new AgendaBean(0);		
		agenda.setRequest(request);
		agenda.setExecFromJsp(true);
		agenda.setDtop(new GmoodleAgendaDTOP());
        agenda.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
		agenda.getDtop().setProgrammed(true);
		agenda.getDtop().setStatus(10);
					
		this.setList(agenda.search(agenda.getDtop()));
	}
	
	/**
	 * Returns true when the agenda must run now. Each schedule code first asks AgendaUtil whether
	 * the schedule fires at d and returns false if it does not. It then calls a log check that
	 * returns true when the agenda has already run in the current window, and inverts that answer.
	 * Codes other than 10, 20, 40, 100, 110 and 120 never run. A null code throws on intValue, and
	 * exec then stops.
	 */
	public  boolean  isJustExec(GmoodleAgenda dto,Date d)throws Exception{		
		// Code 10 pairs AgendaUtil.execNowTypeDaily with the log check from midnight today.
		if(dto.getDateExecType().intValue() == 10){
			if (AgendaUtil.execNowTypeDaily(dto, d)) {
			} else {
				return false;
			}			 
			
			// The isJustExec helpers answer "already executed", so true here means the agenda is
			// skipped.
			if(isJustExecDaily(dto)){
				return false;
			}else{
				return true;
			}
			
		}else if(dto.getDateExecType().intValue() == 20){
			if (AgendaUtil.execNowTypeWeekly(dto, d)) {
			}else{
				return false;
			}			
						
			if(isJustExecWeekly(dto)){
				return false;
			}else{
				return true;
			}
			
		}else if(dto.getDateExecType().intValue() == 40){
			if (AgendaUtil.execNowTypeMonthly(dto, d)) {
			} else {
				return false;
			}			 
			
			if(isJustExecMonthly(dto)){
				return false;
			}else{
				return true;
			}			
			
		}else if(dto.getDateExecType().intValue() == 100){			
			if (AgendaUtil.execNowTypeIntervalTime(dto,d)) {
			} else {
				return false;
			}			 
			
			if(isJustExecIntervalTime(dto)){
				return false;
			}else{
				return true;
			}
			
		}else if(dto.getDateExecType().intValue() == 110){			
			if (AgendaUtil.execNowTypeIntervalTime(dto,d)) {
			} else {
				return false;
			}			 
			
			if(isJustExecIntervalTimeRef(dto)){
				return false;
			}else{
				return true;
			}
			
		}else if(dto.getDateExecType().intValue() == 120){
			if (AgendaUtil.execNowTypeSpecificDate(dto, d)) {
			} else {
				return false;
			}			 
			
			if(isJustExecSpecificDate(dto)){
				return false;
			}else{
				return true;
			}
			
		}else{
			return false;
		}
		
	}
   
	/**
	 * Chooses the action method from the pair of data source code and report type code. Pairs not
	 * listed here do nothing, and the data source code 20 branch is empty. The return value is
	 * always 0 and exec ignores it.
	 */
	public int typeReporter(GmoodleAgenda dto,GmoodleAgendaLog log) throws Exception {
    	if(dto.getDataSourceReporter().intValue() == 10){

    		if(dto.getTypeReporter().intValue() == 700){
        		 //Relatorio de usuario
    			AgendaExecMdlUser.portalAction(dto,log,request)  ;
    		}
    			    		
    	}else if(dto.getDataSourceReporter().intValue() == 20){

    	}else if(dto.getDataSourceReporter().intValue() == 30){
    		// Under data source 30, type 600 goes to the course-based role assignment action, and
    		// type 1000 goes to one of three grade paths chosen by courseGradeType in the agenda's
    		// paramFilter.
    		if(dto.getTypeReporter().intValue() == 600){
        		 //Relatorio de Matricula
    			roleAssignmentAction(dto,log);
    		}else if(dto.getTypeReporter().intValue() == 1000){
        		 //Relatorio de Avaliacoes
    			AgendaParam dtoParam = new AgendaParam();
    			// getParam reads the agenda's stored filter string into dtoParam; the getters used
    			// below return what that parsing produced.
    			dtoParam.getParam(dto.getParamFilter());
    			
    			// "course_list_grades" sends every grade item of each course as an exported
    			// report. "course_list_grades_profiles" runs AgendaUrlExec instead. Any other
    			// value, including null, goes to gradeAction.
    			if(dtoParam.getCourseGradeType()!=null && dtoParam.getCourseGradeType().equals("course_list_grades")){
    				 gradeAllItemCourseAction(dto,log);	    				
    			}else  if(dtoParam.getCourseGradeType()!=null && dtoParam.getCourseGradeType().equals("course_list_grades_profiles")){
    			     //Relatorio de notas por perfil
                    AgendaUrlExec agendaExecUrl = new AgendaUrlExec(dto);
                    // This path uses neither the log nor the log items, so for this case the
                    // agenda's log row shows only start time, end time and duration.
                    agendaExecUrl.execNotaHPerfil();
    			} else {
    				 gradeAction(dto,log);
    			}
    				    		   				    	   
    		}
    		
    	}else if(dto.getDataSourceReporter().intValue() == 50){				
    		// Data sources 50 and 60 share the course-based role assignment action, and
    		// actionForRoleAssignments then attaches a section bean or a module bean to the mail.
    		if(dto.getTypeReporter().intValue() == 600){
    		//Relatorio sobre os usuarios de uma determinada secao
    			roleAssignmentAction(dto,log);
    		}
    	}else if(dto.getDataSourceReporter().intValue() == 60){
    		//Relatorio sobre os usuarios de um determinado modulo
    		if(dto.getTypeReporter().intValue() == 600){
        		roleAssignmentAction(dto,log);
        	}        		 
    	}else if(dto.getDataSourceReporter().intValue() == 40){
    		//Relatorio de alunos por grupo
    		if(dto.getTypeReporter().intValue() == 600){
    			// Data source 40 runs the action once per course group, found from paramFilter or
    			// by searching groups.
    			roleAssignmentByUserGroupAction(dto,log);
    		}        		 
    	}else if(dto.getDataSourceReporter().intValue() == 90){
    		if(dto.getTypeReporter().intValue() == 700){
        		 //Relatorio de usuario
    			AgendaExecMdlUser.withoutDataSourceAction(dto,log,request);    			
	    	}
    	}else if(dto.getDataSourceReporter().intValue() == 70){
    		if(dto.getTypeReporter().intValue() == 600){
    			// Data source 70 runs one role assignment query with no course loop, and its
    			// single log item takes its portal, category and course from the query filter.
    			roleAssignmentWithoutDataSourceAction(dto,log);
        	}
    	}else if(dto.getDataSourceReporter().intValue() == 80){
    		// Data source 80 goes straight to gradeAction with no check on courseGradeType.
    		if(dto.getTypeReporter().intValue() == 1000){
        		gradeAction(dto,log);
        	}  	   		
    	}else if(dto.getDataSourceReporter().intValue() == 200){    		
    		if(dto.getTypeReporter().intValue() == 600){    			
    			// Data source 200 runs once per grouping id below the configured grouping, for
    			// role assignments (600) or grades (1000).
    			roleAssignmentByUserGroupingAction(dto,log);
    		}else if(dto.getTypeReporter().intValue() == 1000){
    			gradeByUserGroupingAction(dto,log);
    		}
    	}

    	return 0;
    }
    
	/**
	 * Counts log rows for this agenda between today's midnight and now, both taken from the
	 * current clock. For example, at 14:30 the window is 00:00:00 to 14:30, and any row in it
	 * means the agenda already ran today.
	 */
	public boolean isJustExecDaily(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog = new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		Calendar cx = new GregorianCalendar();
	    Date dx = new Date();    
	    cx.setTime(dx);
	    cx.set(Calendar.HOUR_OF_DAY,0);
	    cx.set(Calendar.MINUTE,0);
	    cx.set(Calendar.SECOND,0);		
		agendaLog.getDtop().setDate1(cx.getTime());
		agendaLog.getDtop().setDate2(new Date());
		Long cont = agendaLog.searchCount(agendaLog.getDtop());
		if(cont!=null && cont>0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Starts at true, so on any weekday other than the configured one the agenda counts as already
	 * run. On the configured day the answer comes from the daily check. A null day or one outside
	 * 1..7 becomes 1, which is Calendar.SUNDAY. For example, with a day of 4 (Calendar.WEDNESDAY),
	 * only Wednesdays can run it, once per day.
	 */
	public boolean isJustExecWeekly(GmoodleAgenda dto) throws Exception{
		boolean r = true;
		int dayOfWeek = 1;
		if(dto.getDayOfWeek()!=null){
			dayOfWeek = dto.getDayOfWeek();
		}
		
		if(dayOfWeek<1 || dayOfWeek>7){
			dayOfWeek = 1;
		}

	    Calendar cx = new GregorianCalendar(); 
	    Date dx = new Date();    
	    cx.setTime(dx);
	
		if(cx.get(Calendar.DAY_OF_WEEK)==dayOfWeek){
			r = isJustExecDaily(dto);
		}
		
		return r;
	}
	
	/**
	 * Same count as the daily check, but the window starts on the first day of the current month
	 * at 00:00:00. On the 20th at 09:00 it covers the 1st 00:00 to the 20th 09:00.
	 */
	public boolean isJustExecMonthly(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog = new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		Calendar cx = new GregorianCalendar();
	    Date dx = new Date();    
	    cx.setTime(dx);
	    cx.set(Calendar.DATE,1);
	    cx.set(Calendar.HOUR_OF_DAY,0);
	    cx.set(Calendar.MINUTE,0);
	    cx.set(Calendar.SECOND,0);		
		agendaLog.getDtop().setDate1(cx.getTime());
		agendaLog.getDtop().setDate2(new Date());
		Long cont = agendaLog.searchCount(agendaLog.getDtop());
		if(cont!=null && cont>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	public boolean isJustExecIntervalTime(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog = new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());

		
		// Values below 1, or a missing value, become 1, so the window is never built from zero or
		// a negative number of units.
		int intervalTime = 1;
		if(dto.getIntervalTime()!=null){
			intervalTime = dto.getIntervalTime(); 
		}
		
		if(intervalTime<1){
			intervalTime=1;
		}


		// A missing option defaults to 30, the day-based branch below.
		int intervalTimeOption = 30;
		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption = dto.getIntervalTimeOption(); 
		}
		
		
	    // GregorianCalendar is lenient, so the minute, hour or date values set below may be out of
	    // range and roll over into the previous hour, day or month.
	    Calendar cx = new GregorianCalendar();
	    Date dx = new Date();    
	    cx.setTime(dx);		
		// Option 10 starts intervalTime-1 minutes before the current minute. At 10:17:42 with an
		// interval of 5 the start is 10:13:00; at 10:02 with 5 the minute becomes -2, which rolls
		// back to 09:58:00.
		if(intervalTimeOption == 10){
		    cx.set(Calendar.SECOND,0);	
		    cx.set(Calendar.MINUTE,(cx.get(Calendar.MINUTE))-intervalTime+1);
		}else if(intervalTimeOption == 20){
		    cx.set(Calendar.SECOND,0);	
		    cx.set(Calendar.MINUTE,(cx.get(Calendar.MINUTE)+5));
		    cx.set(Calendar.HOUR_OF_DAY,cx.get(Calendar.HOUR_OF_DAY)-intervalTime);					
		}else if(intervalTimeOption == 30){
		    cx.set(Calendar.SECOND,0);	
		    cx.set(Calendar.MINUTE,0);				
		    if(intervalTime==1){
			   cx.set(Calendar.HOUR_OF_DAY,0);
		    }else if(intervalTime>1){
			   cx.set(Calendar.DATE,cx.get(Calendar.DATE)-intervalTime+1);
		    }					
		}
			
	    Calendar cy = new GregorianCalendar();
	    Date dy = new Date();    
	    cy.setTime(dy);				
	    agendaLog.getDtop().setDate1(cx.getTime());
	    agendaLog.getDtop().setDate2(cy.getTime());
    
		Long cont = agendaLog.searchCount(agendaLog.getDtop());
		if(cont!=null && cont>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	/**
	 * Any log row for this agenda, at any date, makes the answer true, so this schedule runs at
	 * most once. Without a row, the agenda's courses are loaded, and the answer is true (skip)
	 * when none of them satisfies AgendaUtil.processDateIntervalTimeRef.
	 */
	public boolean isJustExecIntervalTimeRef(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog = new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		Long cont = agendaLog.searchCount(agendaLog.getDtop());
		if(cont!=null && cont>0){
			return true;
		}
		
		

		List<GmoodleMdlCourse> listCourses  = getCoursesToIntervalTimeRefFilterExec(dto);
		
	   // With no reference option the agenda counts as not yet run and is due, whatever the
	   // courses are.
	   if(dto.getIntervalTimeOptionRef()==null ){
		   return false;
	   }
		
	   Date datenow = new Date();
	   int contCourseProcess = 0;

       if(listCourses!=null){
	      for (int i = 0; i < listCourses.size(); i++) {
		     GmoodleMdlCourse c = listCourses.get(i);
		     Date dateAgenda = null;
		     if(dto.getIntervalTimeOptionRef().intValue() != 10 && 
		    	dto.getIntervalTimeOptionRef().intValue() != 20 ){
		    	 dateAgenda = AgendaUtil.getDateByIntervalTimeRef(dto,c.getEnddate() );
		     }else{
		    	 dateAgenda = AgendaUtil.getDateByIntervalTimeRef(dto,c.getStartdate() );
		     }
		    
		     dateAgenda = AgendaUtil.getDateXIntervalTime(dto,dateAgenda );
		     
		     // Only this test affects the result. One course that passes is enough to make the
		     // agenda due.
		     if(AgendaUtil.processDateIntervalTimeRef(dto,c.getStartdate(),c.getEnddate())){
			       contCourseProcess++;
		     }
	      }
       }
	   
      if(contCourseProcess==0){
    	  return true;
      } else{
    	  return false;
      }
	}
	
	
	
	/**
	 * Any log row for this agenda at all makes this true, so a specific-date agenda runs once.
	 */
	public boolean isJustExecSpecificDate(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog = new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		Long cont = agendaLog.searchCount(agendaLog.getDtop());
		if(cont!=null && cont>0){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Builds and runs the role assignment query for one agenda. AgendaCast provides both filters;
	 * the current grouping and, when set, the current group's members and course narrow them. With
	 * no record filter every matching user is searched; otherwise an activity search runs with the
	 * access code and a date range. Returns null only for a null agenda.
	 */
	public MdlRoleAssignmentsBean roleAssignment(GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
		
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
		mdlRoleAssignments.setRequest(request);
		mdlRoleAssignments.setExecFromJsp(true);
		mdlRoleAssignments.setDtop(AgendaCast.getRoleAssignmentsDTOP(dto));
		
		// dataSourceGrouping is copied into both filters, so the grouping loops must set it before
		// calling this method.
		mdlRoleAssignments.getDtop().getGroupingFilterUser().setId(dataSourceGrouping);		
		mdlRoleAssignments.setDtopActivity(AgendaCast.getRoleAssignmentsActivityDTOP(dto));
		mdlRoleAssignments.getDtopActivity().getGroupingFilterUser().setId(dataSourceGrouping);
        mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
		
        //Grupo
		if(mdlRoleAssignments.getDtop().getGroup()!=null){
			Long idg  = mdlRoleAssignments.getDtop().getGroup();
			GmoodleMdlGroups group  = localEjb.getMdlGroups().find(idg);
			this.setMdlGroup(group);
		}
		
		
		// When mdlGroup is set, either here or by the group loop, the query is restricted to that
		// group's members and to the group's course.
		if(getMdlGroup()!=null){
			mdlRoleAssignments.getDtop().setGroup(getMdlGroup().getId());
			mdlRoleAssignments.getDtopActivity().setGroup(getMdlGroup().getId());
			
			LocalEjb localEjb = new LocalEjb();
			// A null or empty member list becomes [-1, -1], so the user id filter is never empty.
			List members = localEjb.getMdlGroupsMembers().getMeMembersIdByGroupId(getMdlGroup().getId());
			if(members==null){
				members = new ArrayList<Integer>();
				members.add(-1);			
				members.add(-1);
			}else if(members.size()==0){
				members.add(-1);			
				members.add(-1);
			}
			
			mdlRoleAssignments.getDtop().setUserIds(members);
			mdlRoleAssignments.getDtopActivity().setUserIds(members);
			
			mdlRoleAssignments.getDtop().setCourseId(getMdlGroup().getCourseid().getId());
			mdlRoleAssignments.getDtopActivity().setCourseId(getMdlGroup().getCourseid().getId());
			mdlRoleAssignments.getDtop().setGroup(getMdlGroup().getId());
			mdlRoleAssignments.getDtopActivity().setGroup(getMdlGroup().getId());
		}

        mdlRoleAssignments.setPesquisarInstancia(true);
		
		if(dto.getRecordDataFilter()==null){ /// Sem filtro de registro: retorna todos os usuarios		
			 mdlRoleAssignments.setEnableMaxRowBd(true);
			 mdlRoleAssignments.pesquisar(); 
		}else if(dto.getRecordDataFilter()!=null){			 
			mdlRoleAssignments.setAcesso(dto.getRecordDataFilter());
			
			// Type 100 runs from AgendaUtil.getDateFiterIntervalTime to now, and type 1 uses the
			// agenda's own start and end dates. Any other value is passed to setDataPersonalizado
			// unchanged, and a null type leaves the date filter untouched.
			if(dto.getTypeDateFilter()!=null){
				if(dto.getTypeDateFilter().intValue()==100){ /// Data de acordo com atual
					mdlRoleAssignments.setDataPersonalizado(1);
					mdlRoleAssignments.setData1(AgendaUtil.getDateFiterIntervalTime(dto));
					mdlRoleAssignments.setData2(new Date());
				}else if(dto.getTypeDateFilter().intValue()== 1){ /// Data personalizada
					mdlRoleAssignments.setDataPersonalizado(1);
					mdlRoleAssignments.setData1(dto.getDateFilterStart());
					mdlRoleAssignments.setData2(dto.getDateFilterEnd());					 
				}else{
					mdlRoleAssignments.setDataPersonalizado(dto.getTypeDateFilter());
				}
			}		 
			mdlRoleAssignments.setEnableMaxRowBd(true);
			mdlRoleAssignments.pesquisarAtividade();
		}
				
		return mdlRoleAssignments;
	}
	
	/**
	 * Runs the course search described by the agenda and its paramFilter and returns the bean's
	 * list as it stands after pesquisar. The new empty list is returned only for a null agenda.
	 */
	public List<GmoodleMdlCourse> course(GmoodleAgenda dto) throws Exception{
		List<GmoodleMdlCourse> list = new ArrayList<GmoodleMdlCourse>();
		
		if(dto==null) return list;
		
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		
		MdlCourseBean mdlCourse = new MdlCourseBean(0);
		mdlCourse.setExecFromJsp(true);
		mdlCourse.setRequest(request);
		mdlCourse.setDataBase(dto.getDataBase());
		mdlCourse.setPesquisarInstancia(true);
		mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
	    mdlCourse.getDtop().setEntity(dto.getEntity());
		
		mdlCourse.getDtop().setDatetimeValidate(dtoParam.getCoursePeriodValidate());//true - Somente cursos vigente
		
		
		if(dto.getIdPortal()!=null){
			mdlCourse.getDtop().setIdPortal(dto.getIdPortal().getId());
		}

		if(dto.getCourseCategories()!=null){
			mdlCourse.getDtop().setCategory(dto.getCourseCategories().getId());
		}

		if(dto.getCourse()!=null){
			mdlCourse.getDtop().setId(dto.getCourse().getId());
		}
		
		
		// Status ids are applied only when the list has at least one entry; an empty list leaves
		// status unfiltered.
		if (dtoParam.getCourseStatus()!=null && dtoParam.getCourseStatus().size()>0) {
			mdlCourse.getDtop().setIdsStatus(dtoParam.getCourseStatus());
	    }		

		
		// Grouping ids for courses and for course categories come from paramFilter and are set
		// only when present.
		if(dtoParam.getGroupingCourse()!=null){
			mdlCourse.getDtop().getGroupingFilter().setId(dtoParam.getGroupingCourse());
		}	
		
		//Categorias com agrupamento
		if(dtoParam.getGroupingCourseCategory()!=null){
			mdlCourse.getDtop().getGroupingFilterCategory().setId(dtoParam.getGroupingCourseCategory());
		}	
		
		
		mdlCourse.getPaginacao().enableMaxRowBd();
		mdlCourse.pesquisar();
		
		return mdlCourse.getList();
	}
	
	/**
	 * Runs the same course search as course, then builds one role assignment query per course.
	 * Each result is keyed by a new MdlCourseBean holding that course. Under schedule code 110,
	 * courses failing AgendaUtil.processDateIntervalTimeRef are left out. Because the map is a
	 * HashMap, the order of courses is not defined.
	 */
	public Map<MdlCourseBean,MdlRoleAssignmentsBean> roleAssignments(GmoodleAgenda dto) throws Exception{
		Map<MdlCourseBean,MdlRoleAssignmentsBean> m = new HashMap<MdlCourseBean,MdlRoleAssignmentsBean>();
		
		if(dto==null) return m;
		
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		
		MdlCourseBean mdlCourse = new MdlCourseBean(0);
		mdlCourse.setExecFromJsp(true);
		mdlCourse.setRequest(request);
		mdlCourse.setDataBase(dto.getDataBase());
		mdlCourse.setPesquisarInstancia(true);
		mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
	    mdlCourse.getDtop().setEntity(dto.getEntity());
		
		mdlCourse.getDtop().setDatetimeValidate(dtoParam.getCoursePeriodValidate());//true - Somente cursos vigente
		
		
		if(dto.getIdPortal()!=null){
			mdlCourse.getDtop().setIdPortal(dto.getIdPortal().getId());
		}

		if(dto.getCourseCategories()!=null){
			mdlCourse.getDtop().setCategory(dto.getCourseCategories().getId());
		}

		if(dto.getCourse()!=null){
			mdlCourse.getDtop().setId(dto.getCourse().getId());
		}
		
		
		if (dtoParam.getCourseStatus()!=null && dtoParam.getCourseStatus().size()>0) {
			mdlCourse.getDtop().setIdsStatus(dtoParam.getCourseStatus());
	    }		

		
		if(dtoParam.getGroupingCourse()!=null){
			mdlCourse.getDtop().getGroupingFilter().setId(dtoParam.getGroupingCourse());
		}	
		
		//Categorias com agrupamento
		if(dtoParam.getGroupingCourseCategory()!=null){
			mdlCourse.getDtop().getGroupingFilterCategory().setId(dtoParam.getGroupingCourseCategory());
		}
						
		mdlCourse.getPaginacao().enableMaxRowBd();
		mdlCourse.pesquisar();
		
		if(mdlCourse.getList()!=null){
			for (int i = 0; i < mdlCourse.getList().size(); i++){				
				GmoodleMdlCourseDTOP dtop = new GmoodleMdlCourseDTOP();
				dtop.setEntity(dto.getEntity());
				GmoodleMdlCourse c = mdlCourse.getList().get(i);	
				
				// agenda is the same object as dto, so setCourse changes dto itself.
				// roleAssignment receives dto with the current course, and after the loop dto
				// still holds the last course.
				GmoodleAgenda agenda = dto;
				agenda.setCourse(c);				
				MdlRoleAssignmentsBean roleAssignment = roleAssignment(agenda);
				
				MdlCourseBean mdlc = new MdlCourseBean(0);
				mdlc.setDto(c);
				mdlc.setExecFromJsp(true);
				mdlc.setRequest(request);
				mdlc.setDataBase(dto.getDataBase());
				mdlc.setPesquisarInstancia(true);
				mdlc.setDtop(dtop);  				
				
				// The query has already run for a course left out here; only the map entry is
				// omitted.
				if(dto.getDateExecType()!=null && dto.getDateExecType().intValue() == 110){
					if(AgendaUtil.processDateIntervalTimeRef(dto, c.getStartdate(), c.getEnddate())){
						m.put(mdlc, roleAssignment);
					}
				}else{
					m.put(mdlc, roleAssignment);	
				}
			}
		}else{
			return m;
		}		
		
		return m;
	}
	
	/**
	 * Builds the role assignment query used with grades, with gradebook-role flags on the main and
	 * grade filters and the current grouping on all three filters. Filter code 30 lists all users.
	 * Codes 10 and 20 run a grade search using the operator and the X and Y values. Code 20 then
	 * searches again excluding those users, so the list holds users who do not meet the grade
	 * condition. A null code throws on intValue.
	 */
	public MdlRoleAssignmentsBean roleAssignmentGrade(GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
		
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
		mdlRoleAssignments.setRequest(request);
		mdlRoleAssignments.setExecFromJsp(true);
		mdlRoleAssignments.setDtop(AgendaCast.getRoleAssignmentsDTOP(dto));
		mdlRoleAssignments.setDtopActivity(AgendaCast.getRoleAssignmentsActivityDTOP(dto));
		mdlRoleAssignments.setDtopGrade(AgendaCast.getRoleAssignmentsGradeDTOP(dto));	
		mdlRoleAssignments.setPesquisarInstancia(true);
		mdlRoleAssignments.getDtop().setGradebookrole(true);
		mdlRoleAssignments.getDtop().setUserSyncronized(false);
		mdlRoleAssignments.getDtopGrade().setGradebookrole(true);

		
		mdlRoleAssignments.getDtopActivity().getGroupingFilterUser().setId(this.dataSourceGrouping);
		mdlRoleAssignments.getDtop().getGroupingFilterUser().setId(this.dataSourceGrouping);
		mdlRoleAssignments.getDtopGrade().getGroupingFilterUser().setId(this.dataSourceGrouping);
		
		if(dto.getRecordDataFilterGrade().intValue()==30){ /// Retorna todos os usuarios
			mdlRoleAssignments.pesquisar();
		} else if(dto.getRecordDataFilterGrade().intValue()==10 
			   || dto.getRecordDataFilterGrade().intValue()==20){
			mdlRoleAssignments.getDtopGrade().setGradebookrole(true);
			mdlRoleAssignments.getDtopGrade().setUserSyncronized(false);
			mdlRoleAssignments.getDtopGrade().getFinalgrade().setOperador(dto.getMathematicalOperatorFilter());
			mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorX(dto.getMathematicalValueXFilter());
			mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(dto.getMathematicalValueYFilter());
			mdlRoleAssignments.pesquisarGrade();
			
			if(dto.getRecordDataFilterGrade().intValue()==20){
				// The ids of users who met the grade condition are collected and passed to
				// setUserIdsNot, and the second pesquisar replaces the list with everyone else.
				mdlRoleAssignments.setIds(new ArrayList<Long>());
				if(mdlRoleAssignments.getList()!=null){
					for (int i = 0; i < mdlRoleAssignments.getList().size(); i++){
						GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
						mdlRoleAssignments.getIds().add(o.getUserid().getId());
					}
				}
				mdlRoleAssignments.setDataBase(dto.getDataBase());
				mdlRoleAssignments.getDtop().setUserIdsNot(mdlRoleAssignments.getIds());
				mdlRoleAssignments.pesquisar(); 
			}			
			
		}
		return mdlRoleAssignments;			
	}
	
	
	/**
	 * Returns a grade item bean holding the agenda's grade item and a map from user id to final
	 * grade, or null when the agenda or its grade item is missing. Callers such as gradeAction use
	 * the bean's dto for log fields, so a null result fails there.
	 */
	public MdlGradeItemsBean grade(GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
		if(dto.getGradeItem()==null) return null;
		
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
		mdlGradeItems.setRequest(request);
		mdlGradeItems.setExecFromJsp(true);
		mdlGradeItems.setDataBase(dto.getDataBase());
		mdlGradeItems.setDto(dto.getGradeItem());
		mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
		mdlGradeItems.getDtop().setEntity(dto.getEntity());
		mdlGradeItems.setPesquisarInstancia(true);
		
		MdlGradeBean mdlGrade = new MdlGradeBean(0);
		mdlGrade.setRequest(request);
		mdlGrade.setExecFromJsp(true);
		mdlGrade.setDataBase(dto.getDataBase());
		mdlGrade.setDtop(new GmoodleMdlGradeGradesDTOP());		
		mdlGrade.getDtop().setEntity(dto.getEntity());
		mdlGrade.setPesquisarInstancia(true);						
		
		if(dto.getIdPortal()!=null){
			mdlGrade.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		// Database code 10 filters grades by the item's getId(), code 20 by getIdItem(). Any other
		// code leaves itemid unset, so the grade search has no item filter.
		if(dto.getDataBase().intValue()== 10) {
			
			if(dto.getGradeItem()!=null){
				mdlGrade.getDtop().setItemid(dto.getGradeItem().getId());
			}
			
		} else if(dto.getDataBase().intValue()== 20) {
			
			if(dto.getGradeItem()!=null){
				mdlGrade.getDtop().setItemid(dto.getGradeItem().getIdItem());
			}
			
		} 		
		mdlGrade.pesquisar();
		
		// If one user id appears twice in the grade list, the later final grade overwrites the
		// earlier one.
		Map<Long,Double> mgrade = new HashMap<Long,Double>();
		if(mdlGrade.getList()!=null){
			for (int i = 0; i < mdlGrade.getList().size(); i++){
				GmoodleMdlGradeGrades o = mdlGrade.getList().get(i);
				mgrade.put(o.getUserid().getId(), o.getFinalgrade());
			}
		}		
		mdlGradeItems.setMgrade(mgrade);
		
		return mdlGradeItems;
	}
	
	/**
	 * Searches grade items of item type "course", filtered by portal, category, course and status.
	 * For each item it builds the grade-filtered user list and the user-to-grade map. Under
	 * schedule code 110 items whose course fails the date test are left out. Like roleAssignments,
	 * it sets course and grade item on dto itself for each item.
	 */
	public Map<MdlGradeItemsBean,MdlRoleAssignmentsBean> roleAssignmentsGrade(GmoodleAgenda dto) throws Exception{
		Map<MdlGradeItemsBean,MdlRoleAssignmentsBean> m = new HashMap<MdlGradeItemsBean,MdlRoleAssignmentsBean>();
		
		if(dto==null) return m;	
		
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
		mdlGradeItems.setExecFromJsp(true);
		mdlGradeItems.setRequest(request);
		mdlGradeItems.setDataBase(dto.getDataBase());
		mdlGradeItems.setPesquisarInstancia(true);
		mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
	    mdlGradeItems.getDtop().setEntity(dto.getEntity());
	    mdlGradeItems.getDtop().setItemtype("course");
		
		if(dto.getIdPortal()!=null){
			mdlGradeItems.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		// Database code 10 uses the category's and course's getId(), code 20 uses
		// getIdCategories() and getIdCourse(). Any other code applies neither filter.
		if(dto.getDataBase().intValue()== 10) {
			
			if(dto.getCourseCategories()!=null){
				mdlGradeItems.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			}

			if(dto.getCourse()!=null){
				mdlGradeItems.getDtop().setCourse(dto.getCourse().getId());
			}
			
		} else if(dto.getDataBase().intValue()== 20) {
			
			if(dto.getCourseCategories()!=null){
				mdlGradeItems.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			}

			if(dto.getCourse()!=null){
				mdlGradeItems.getDtop().setCourse(dto.getCourse().getIdCourse());
			}
			
		} 
				
		if(dto.getCourseStatus()!=null){
			mdlGradeItems.getDtop().setCourseSatausId(dto.getCourseStatus());
		}
		
		mdlGradeItems.getPaginacao().enableMaxRowBd();
		mdlGradeItems.pesquisar();		

		if(mdlGradeItems.getList()!=null){
			for (int i = 0; i < mdlGradeItems.getList().size(); i++){
				GmoodleMdlGradeItems g =  mdlGradeItems.getList().get(i);	
								
				// agenda and dto are the same object, so roleAssignmentGrade and grade both read
				// the current item's course and grade item from it.
				GmoodleAgenda agenda = dto;
				agenda.setGradeItem(g);
				agenda.setCourse(g.getCourse());
				agenda.setGradeItem(g);
				
				MdlRoleAssignmentsBean roleAssignment = roleAssignmentGrade(agenda);				
				MdlGradeItemsBean mdlg = grade(agenda);
				
				if(dto.getDateExecType()!=null && dto.getDateExecType().intValue() == 110){
					if(AgendaUtil.processDateIntervalTimeRef(dto, g.getCourse().getStartdate(), g.getCourse().getEnddate())){
						m.put(mdlg, roleAssignment);
					}
				}else{
					m.put(mdlg, roleAssignment);	
				}
				

			}
		}else{
			return m;
		}		
		
		return m;
	}
	
	
	/**
	 * Action 10 sends a report mail and action 20 a notification; both attach the course, section
	 * or module bean for data sources 30, 50 and 60. Action 30 updates role assignment status in
	 * batch, and action 40 updates mentions with the value from paramFilter. Other codes do
	 * nothing. Both mail branches read mdlCourse.getDto().getId() to look up sender and
	 * recipients, so mdlCourse and its dto must not be null even for sections or modules.
	 */
	public void actionForRoleAssignments(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem,MdlCourseBean mdlCourse,  MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception{
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());
			
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
			if(dto.getDataSourceReporter().intValue() == 30){
				mailReporter.setMdlCourse(mdlCourse);
			} else if(dto.getDataSourceReporter().intValue() == 50){
				MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(0);
				mdlCourseSections.setRequest(request);
				mdlCourseSections.setDto(dto.getSection());
				mailReporter.setMdlCourseSections(mdlCourseSections);
			} else if(dto.getDataSourceReporter().intValue() == 60){
				MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(0);
				mdlCourseModules.setRequest(request);
				mdlCourseModules.setDto(dto.getModule());	
				mailReporter.setMdlCourseModules(mdlCourseModules);			
			}

			// The course placeholders are replaced only when the subject has a value and the
			// course full name is not null. For example, "Grades {COURSE_SHORT_NAME}" with short
			// name BIO1 becomes "Grades BIO1".
			String mailSubjetct = dto.getMailSubject();
			if(Param.temValor(mailSubjetct) 
					&& mdlCourse!=null 
					&& mdlCourse.getDto()!=null 
					&& mdlCourse.getDto().getFullname()!=null){
				mailSubjetct = mailSubjetct.replace("{COURSE_FULL_NAME}", mdlCourse.getDto().getFullname());
				mailSubjetct = mailSubjetct.replace("{COURSE_SHORT_NAME}", mdlCourse.getDto().getShortname());
			}				
			
			mailReporter.setSubject(mailSubjetct);
			mailReporter.setMessage(dto.getMailMessage());	
			
			mailReporter.setFccAddress(dto.getMailCcAdd());
			mailReporter.setFbccAddress(dto.getMailCcoAdd());

			
			// A sender is set only when mfromOption has an entry for this course; otherwise the
			// mail bean keeps whatever sender it uses by default.
			if(getMfromOption().containsKey(mdlCourse.getDto().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlCourse.getDto().getId());				
				mailReporter.setFfrom(user.getEmail());
				mailReporter.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
			
			// Merges the agenda's To list with the role addresses for this course. Both present
			// gives "A,T1,T2" for agenda address A and role list "T1,T2"; one present gives that
			// one; neither leaves mailTo null.
			String mailTo = null;
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlCourse.getDto().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlCourse.getDto().getId())){						
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = getMtoOption().get(mdlCourse.getDto().getId());
			}  
			
			mailReporter.setFtoAddress(mailTo);
			// init runs after all fields are set and before sendExecCron, so the subject,
			// addresses and beans above are what init sees.
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
			
			if(dto.getDataSourceReporter().intValue() == 30){
				mailNtc.setMdlCourse(mdlCourse);
			} else if(dto.getDataSourceReporter().intValue() == 50){
				MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(0);
				mdlCourseSections.setRequest(request);
				mdlCourseSections.setDto(dto.getSection());
				mailNtc.setMdlCourseSections(mdlCourseSections);
			} else if(dto.getDataSourceReporter().intValue() == 60){
				MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(0);
				mdlCourseModules.setRequest(request);
				mdlCourseModules.setDto(dto.getModule());	
				mailNtc.setMdlCourseModules(mdlCourseModules);			
			}

			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			mailNtc.setSubject(dto.getMailSubject());				
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(dto.getMailCcAdd());
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
			
			if(getMfromOption().containsKey(mdlCourse.getDto().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlCourse.getDto().getId());
				mailNtc.setFfrom(user.getEmail());
				mailNtc.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
			
			String mailTo = null;
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlCourse.getDto().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = getMtoOption().get(mdlCourse.getDto().getId());
			}  
			
            // init runs while the To address is still the agenda's own, set earlier. The merged
            // list replaces it afterward, just before sending.
            mailNtc.init();
			mailNtc.setFtoAddress(mailTo);
			
			// The notification bean receives the log item so the send can record against it.
			mailNtc.sendExeCron(logItem);											
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			AgendaParam dtoParam = new AgendaParam();
			dtoParam.getParam(dto.getParamFilter());
			// The mention update applies to the whole current list of the role assignment bean.
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}
	}
		
	/**
	 * Same four action codes as actionForRoleAssignments, but with no course, section or module
	 * bean attached. Subject, message and addresses are passed exactly as stored on the agenda,
	 * with no placeholder replacement and no merge from mtoOption or mfromOption.
	 */
	public void actionForRoleAssignmentsWithoutDataSource(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem,MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception{
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());
			
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
			mailReporter.setSubject(dto.getMailSubject());
			mailReporter.setMessage(dto.getMailMessage());					
			mailReporter.setFccAddress(dto.getMailCcAdd());
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			mailReporter.setFtoAddress(dto.getMailToAdd());
			
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);

			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			mailNtc.setSubject(dto.getMailSubject());				
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(dto.getMailCcAdd());
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
			
            mailNtc.init();
			mailNtc.setFtoAddress(dto.getMailToAdd());
			
			mailNtc.sendExeCron(logItem);											
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			AgendaParam dtoParam = new AgendaParam();
			dtoParam.getParam(dto.getParamFilter());
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}
	}
	
	/**
	 * emailOfGrouping is the address found for the current grouping. It is merged into cc, and the
	 * other addresses and the message are used as stored on the agenda. Action codes behave as in
	 * actionForRoleAssignments, and the report branch also passes the agenda itself to the mail
	 * bean.
	 */
	public void actionForRoleAssignmentsGrouping(GmoodleAgenda dto,GmoodleAgendaLog log,
			GmoodleAgendaLogItem logItem,MdlRoleAssignmentsBean mdlRoleAssignments
			,String emailOfGrouping) throws Exception{
		
		// Cc merging: agenda cc C and grouping address G give "C,G"; only one present gives that
		// one; neither leaves an empty string.
		String cc = "";
		if(Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(emailOfGrouping)){
			//cc
			cc = dto.getMailCcAdd()+","+emailOfGrouping;
		}else if(!Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(emailOfGrouping)){
			cc = emailOfGrouping;
		}  else if(Param.temValor(dto.getMailCcAdd())
				&& !Param.temValor(emailOfGrouping)){
			cc = dto.getMailCcAdd();
		}  
		
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setAgendaDto(dto);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());			
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
			mailReporter.setSubject(dto.getMailSubject());				
			mailReporter.setMessage(dto.getMailMessage());		
			mailReporter.setFccAddress(cc);
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			mailReporter.setFtoAddress(dto.getMailToAdd());
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			mailNtc.setSubject(dto.getMailSubject());				
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(cc);
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
			
			mailNtc.sendExeCron(logItem);											
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			AgendaParam dtoParam = new AgendaParam();
			dtoParam.getParam(dto.getParamFilter());
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}
	}
	
	/**
	 * Runs the agenda's action for one course group. It returns false without doing anything when
	 * the group's role assignment list is empty, and roleAssignmentByUserGroupAction then marks
	 * the log item failed. Otherwise it returns true after the action. The list must not be null,
	 * because its size is read first.
	 */
	public boolean actionForRoleAssignmentsUserGroup(GmoodleAgenda dto,GmoodleAgendaLog log,
			GmoodleAgendaLogItem logItem,MdlRoleAssignmentsBean mdlRoleAssignments
			,Long gorup) throws Exception{
		
		if(mdlRoleAssignments.getList().size()==0){
			return false;
		}
		
		LocalEjb localEjb = new LocalEjb();
		// The group's name fills {GROUP_NAME} in the subject and message below.
		String groupName = localEjb.getMdlGroups().getName(gorup);
		
 		String cc = "";
 		String to = "";

 		// Addresses of group members holding the configured non-student roles, comma-joined, or
 		// null when there are none.
 		String mailNonStudent = roleAssignmentsMailAddessToGroup( dto, gorup);
 		
 		// Group role addresses R and agenda To address A give "R,A"; with only one present, to is
 		// that one; with neither, to stays an empty string.
 		if(Param.temValor(mailNonStudent)
 				&& Param.temValor(dto.getMailToAdd())){
 			to = mailNonStudent+","+dto.getMailToAdd();
		}else if(Param.temValor(mailNonStudent)
				&& !Param.temValor(dto.getMailToAdd())){
			to = mailNonStudent;
		}else if(!Param.temValor(mailNonStudent)
				&& Param.temValor(dto.getMailToAdd())){
			to = dto.getMailToAdd();
		}
 		
 		String emailOfTutorGroup = null;
 		if(Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(emailOfTutorGroup)){
			//cc
			cc = dto.getMailCcAdd()+","+emailOfTutorGroup;
		}else if(!Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(emailOfTutorGroup)){
			cc = emailOfTutorGroup;
		}  else if(Param.temValor(dto.getMailCcAdd())
				&& !Param.temValor(emailOfTutorGroup)){
			cc = dto.getMailCcAdd();
		}  
		
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setAgendaDto(dto);
			mailReporter.setDataSourceReporter(40);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());	
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);			
			
			String mailSubjetct = dto.getMailSubject();
			if(Param.temValor(mailSubjetct)){
			   mailSubjetct = mailSubjetct.replace("{GROUP_NAME}", groupName);
			}	
			
			String message = dto.getMailMessage();
			if(Param.temValor(message)){
			   message = message.replace("{GROUP_NAME}", groupName);
			}
			
			mailReporter.setSubject(mailSubjetct);			
			mailReporter.setMessage(message);
			mailReporter.setFccAddress(cc);
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			mailReporter.setFtoAddress(to);
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(40);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			
			String mailSubjetct = dto.getMailSubject();
			if(Param.temValor(mailSubjetct)){
			   mailSubjetct = mailSubjetct.replace("{GROUP_NAME}", groupName);
			}				
			
			String message = dto.getMailMessage();
			if(Param.temValor(message)){
			   message = message.replace("{GROUP_NAME}", groupName);
			}
			
			mailNtc.setSubject(mailSubjetct);	
			mailNtc.setMessage(message);
			mailNtc.setFccAddress(cc);
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(to);
			
			mailNtc.sendExeCron(logItem);											
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			AgendaParam dtoParam = new AgendaParam();
			dtoParam.getParam(dto.getParamFilter());
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}
		
		return true;
	}
	
	/**
	 * Runs the action for one grade item. cc joins the agenda's cc with dataSourceEmail. Sender
	 * and recipients are looked up by the id of the grade item's course, so mdlGradeItems must
	 * carry a dto with a course for the mail actions.
	 */
	public void actionForGrade(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem, 
			                   MdlGradeItemsBean mdlGradeItems, MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception{
		// With agenda cc C and data source address D, cc is "C,D"; with one present it is that
		// one; with neither it is an empty string. dataSourceEmail is set only by
		// gradeByUserGroupingAction, so in other flows it holds null or whatever that method last
		// set.
		String cc = "";
		if(Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(this.getDataSourceEmail())){
			//cc
			cc = dto.getMailCcAdd()+","+this.getDataSourceEmail();
		}else if(!Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(this.getDataSourceEmail())){
			cc = this.getDataSourceEmail();
		}  else if(Param.temValor(dto.getMailCcAdd())
				&& !Param.temValor(this.getDataSourceEmail())){
			cc = dto.getMailCcAdd();
		}  
		
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
			mailReporter.setMdlGradeItems(mdlGradeItems);
			mailReporter.setSubject(dto.getMailSubject());				
			mailReporter.setMessage(dto.getMailMessage());		
			mailReporter.setFccAddress(cc);
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			
			if(getMfromOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlGradeItems.getDto().getCourse().getId());				
				mailReporter.setFfrom(user.getEmail());
				mailReporter.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
			
			String mailTo = null;
			// Same merge as in actionForRoleAssignments, keyed by the grade item's course id:
			// agenda address A and role list "T1,T2" give "A,T1,T2".
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){						
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				mailTo = getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
			}  
			
			mailReporter.setFtoAddress(mailTo);			
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());				
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
			mailNtc.setMdlGradeItems(mdlGradeItems);					
			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			mailNtc.setSubject(dto.getMailSubject());				
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(cc);
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
				
			if(getMfromOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlGradeItems.getDto().getCourse().getId());
				mailNtc.setFfrom(user.getEmail());
				mailNtc.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
				
			String mailTo = null;
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
				mailTo = getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
			} 
				
			mailNtc.init();
			mailNtc.setFtoAddress(mailTo);
				
			mailNtc.sendExeCron(logItem);													
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			AgendaParam dtoParam = new AgendaParam();
			dtoParam.getParam(dto.getParamFilter());
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}	
								
	}
	
	
	/**
	 * Runs the action for one course whose grade export was built by courseAllGrade.
	 * courseGradeType from paramFilter is passed to the report bean as its layout. The merged cc
	 * is used only by the report branch; the notification branch sets the agenda's own cc. Sender
	 * and recipients are looked up by mdlCourse's course id.
	 */
	public void actionForGradeAllItemCourse(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem, 
										    MdlCourseBean mdlCourse, MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception{
		
		String cc = "";
		if(Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(this.getDataSourceEmail())){
			//cc
			cc = dto.getMailCcAdd()+","+this.getDataSourceEmail();
		}else if(!Param.temValor(dto.getMailCcAdd())
				&& Param.temValor(this.getDataSourceEmail())){
			cc = this.getDataSourceEmail();
		}  else if(Param.temValor(dto.getMailCcAdd())
				&& !Param.temValor(this.getDataSourceEmail())){
			cc = dto.getMailCcAdd();
		}  
						
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());		
		
		if(dto.getAction().intValue() == 10){ //EMAIL		
			MailReporterBean mailReporter = new MailReporterBean(request);
			mailReporter.setExecFromJsp(true);
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());
			mailReporter.setTypeReporterLoyout(dtoParam.getCourseGradeType());			
			mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
			mailReporter.setMdlCourse(mdlCourse);
			mailReporter.setSubject(dto.getMailSubject());				
			mailReporter.setMessage(dto.getMailMessage());		
			mailReporter.setFccAddress(cc);
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			
			if(getMfromOption().containsKey(mdlCourse.getDto().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlCourse.getDto().getId());				
				mailReporter.setFfrom(user.getEmail());
				mailReporter.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
			
			String mailTo = null;
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlCourse.getDto().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlCourse.getDto().getId())){						
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = getMtoOption().get(mdlCourse.getDto().getId());
			}  
			
			mailReporter.setFtoAddress(mailTo);			
			mailReporter.init();
			mailReporter.sendExecCron();
		}else if(dto.getAction().intValue() == 20){	
			MailNotificationBean mailNtc = new MailNotificationBean(request);
			mailNtc.setExecFromJsp(true);
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());				
			mailNtc.setTypeReporter(dto.getTypeReporter());
			mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
			mailNtc.setMdlCourse(mdlCourse);					
			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());				
			mailNtc.setSubject(dto.getMailSubject());				
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(dto.getMailCcAdd());
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
				
			if(getMfromOption().containsKey(mdlCourse.getDto().getId())){
				GmoodleMdlUser user =  getMfromOption().get(mdlCourse.getDto().getId());
				mailNtc.setFfrom(user.getEmail());
				mailNtc.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
			}
				
			String mailTo = null;
			if(Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd()+","+getMtoOption().get(mdlCourse.getDto().getId());
			} else if(Param.temValor(dto.getMailToAdd()) && !getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = dto.getMailToAdd();
			} else  if(!Param.temValor(dto.getMailToAdd()) && getMtoOption().containsKey(mdlCourse.getDto().getId())){
				mailTo = getMtoOption().get(mdlCourse.getDto().getId());
			} 
				
			mailNtc.init();
			mailNtc.setFtoAddress(mailTo);
				
			mailNtc.sendExeCron(logItem);													
		}else if(dto.getAction().intValue() == 30){
			mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());									
		}else if(dto.getAction().intValue() == 40){
			mdlRoleAssignments.updateMention(mdlRoleAssignments.getList(),dtoParam.getMentionChangeNew());
		}	
	}
	
		
	/**
	 * Runs the course-based role assignment action. Without a course on the agenda it works in two
	 * passes over roleAssignments: the first saves one log item per course marked failed and
	 * remembers its id by course id; the second runs the action and rewrites that item. A failure
	 * in one course is recorded on its item and the loop continues. With a course set, a single
	 * item is saved and processed.
	 */
	public void roleAssignmentAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{	
		
		// Recomputes the per-course role addresses for this agenda, replacing the map left by any
		// earlier agenda.
		setMtoOption(roleeAssignmentsMailAddessTo(dto));		
		
		if(dto.getCourse()==null){
			
			Map<MdlCourseBean,MdlRoleAssignmentsBean> m = roleAssignments(dto);
			// The log counts courses kept in the map, not users.
			log.setCountReg((long)m.size());
			
			Iterator itc = m.entrySet().iterator();	
			Map<Long,Long> mlogItemid = new HashMap<Long,Long>();			
		    while (itc.hasNext()) {
		         Map.Entry pairs = (Map.Entry)itc.next();
		         MdlCourseBean mdlCourse = (MdlCourseBean)pairs.getKey(); 	
		         
		         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		         gagendaLogItem.getDto().setIdAgendaLog(log);
		         gagendaLogItem.getDto().setTimeStart(new Date());
		         gagendaLogItem.getDto().setByCron(true); 
		         // Items start as failed, so a course whose second pass never finishes stays
		         // marked failed.
		         gagendaLogItem.getDto().setFailed(true);
		             
		         gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
		         gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
		         gagendaLogItem.getDto().setCourse(mdlCourse.getDto()); 		         
		         
		         gagendaLogItem.salvar();
		         // If two courses in the map had the same id, only the item saved last is
		         // remembered for that id.
		         mlogItemid.put(mdlCourse.getDto().getId(),gagendaLogItem.getDto().getId());	
		    }
		    
		    
		    Iterator it = m.entrySet().iterator();	
		    while (it.hasNext()) {
		         Map.Entry pairs = (Map.Entry)it.next();
		         MdlCourseBean mdlCourse = (MdlCourseBean)pairs.getKey(); 
		         MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean)pairs.getValue();	
		        
		         Long idLogItem = null;
		         if(mlogItemid.containsKey(mdlCourse.getDto().getId())){
		        	 idLogItem = mlogItemid.get(mdlCourse.getDto().getId());
		         }		         
		         
		       
		         // A new item object carries the saved id, so the second pass edits the existing
		         // row and does not create a new one.
		         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		         gagendaLogItem.getDto().setId(idLogItem);
		         gagendaLogItem.getDto().setIdAgendaLog(log);
		         gagendaLogItem.getDto().setTimeStart(new Date());
		         gagendaLogItem.getDto().setByCron(true); 
		             
		         gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
		         gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
		         gagendaLogItem.getDto().setCourse(mdlCourse.getDto());
		         gagendaLogItem.getDto().setFailed(false); 
		             
		         try {
					actionForRoleAssignments(dto,log,gagendaLogItem.getDto(),mdlCourse,mdlRoleAssignments);
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
					// The item's count is the number of users in the role assignment list for this
					// course.
					gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
					
					// editar is used when the first pass recorded an id; otherwise
					// editByIdLogCourse is used.
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}	             
	             	             
				} catch (Exception e) {
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
					gagendaLogItem.getDto().setFailed(true);		             		             
		   		    StringBuffer sb = new StringBuffer();
		   		    for (int j = 0; j < e.getStackTrace().length; j++) {
						 sb.append(e.getStackTrace()[j]);
		   		    }
		   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
				  
					String causa = "S/N";
					if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
						 causa = e.getCause().toString();
						 if(causa.length()>255){
							 causa = causa.substring(0, 251)+"..."; 
						 }
					}
					gagendaLogItem.getDto().setError(causa);
					
					
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}	
					
					e.printStackTrace();
				}
	    }			
			
		} else {
			
			// In the single-course branch, roleAssignment runs before the item is saved, so a
			// failing query throws out of this method without a log item, and exec records the
			// failure on the agenda log.
			log.setCountReg((long)1);
			MdlCourseBean mdlCourse = new MdlCourseBean(0);
			mdlCourse.setRequest(request);
			mdlCourse.setDto(dto.getCourse());
			MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignment(dto);
			
			GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true); 
			gagendaLogItem.getDto().setFailed(true);

			gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
			gagendaLogItem.getDto().setCourse(mdlCourse.getDto()); 
			
			if(dto.getSection()!=null){
				gagendaLogItem.getDto().setSection(dto.getSection());	
			}
			
			if(dto.getModule()!=null){
				gagendaLogItem.getDto().setModule(dto.getModule());	
			}
			
			gagendaLogItem.salvar();
			
			try {
				actionForRoleAssignments(dto,log,gagendaLogItem.getDto(),mdlCourse,mdlRoleAssignments);
				// failed is cleared only after the action returns, so the saved failed=true stays
				// if the action throws.
				gagendaLogItem.getDto().setFailed(false);
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
				gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
				gagendaLogItem.editar();		             	             
			} catch (Exception e) {
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
				gagendaLogItem.getDto().setFailed(true);		             		             
	   		    StringBuffer sb = new StringBuffer();
	   		    for (int j = 0; j < e.getStackTrace().length; j++) {
					 sb.append(e.getStackTrace()[j]);
	   		    }
	   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
			  
				String causa = "S/N";
				if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
					 causa = e.getCause().toString();
					 if(causa.length()>255){
						 causa = causa.substring(0, 251)+"..."; 
					 }
				}
				gagendaLogItem.getDto().setError(causa);
				gagendaLogItem.editar();
				e.printStackTrace();
			}
		}	

	}
	
	/**
	 * Runs one role assignment query with no course loop and saves a single log item. That item's
	 * portal, category and course are new entity objects carrying only the ids found in the query
	 * filter.
	 */
	public void roleAssignmentWithoutDataSourceAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{		
		setMtoOption(roleeAssignmentsMailAddessTo(dto));		
		log.setCountReg((long)1);
		MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignment(dto);
		
		GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		gagendaLogItem.getDto().setIdAgendaLog(log);
		gagendaLogItem.getDto().setTimeStart(new Date());
		gagendaLogItem.getDto().setByCron(true); 
		gagendaLogItem.getDto().setFailed(true);
		
		// Each reference is set only when the filter has that id, so a missing id leaves the item
		// field unset.
		if(mdlRoleAssignments.getDtop().getIdPortal()!=null){
			GmoodlePortal portal = new GmoodlePortal();
			portal.setId(mdlRoleAssignments.getDtop().getIdPortal());
			gagendaLogItem.getDto().setIdPortal(portal);
		}
		
		if(mdlRoleAssignments.getDtop().getCourseCourseCategoryId()!=null){
			GmoodleMdlCourseCategories mdlcourseCategory = new GmoodleMdlCourseCategories();
			mdlcourseCategory.setId(mdlRoleAssignments.getDtop().getCourseCourseCategoryId());
			gagendaLogItem.getDto().setCourseCategories(mdlcourseCategory);
		}
		
		if(mdlRoleAssignments.getDtop().getCourseId()!=null){
			GmoodleMdlCourse mdlcourse = new GmoodleMdlCourse();
			mdlcourse.setId(mdlRoleAssignments.getDtop().getCourseId());
			gagendaLogItem.getDto().setCourse(mdlcourse);			
		}		
		
	    gagendaLogItem.salvar();
	    
	        
	    try {
			actionForRoleAssignmentsWithoutDataSource(dto,log,gagendaLogItem.getDto(),mdlRoleAssignments);
			gagendaLogItem.getDto().setFailed(false);
			gagendaLogItem.getDto().setTimeEnd(new Date());
			gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
			gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
			gagendaLogItem.editar();		             	             
		} catch (Exception e) {
			gagendaLogItem.getDto().setTimeEnd(new Date());
			gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
			gagendaLogItem.getDto().setFailed(true);		             		             
   		    StringBuffer sb = new StringBuffer();
   		    for (int j = 0; j < e.getStackTrace().length; j++) {
				 sb.append(e.getStackTrace()[j]);
   		    }
   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
		  
			String causa = "S/N";
			if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
				 causa = e.getCause().toString();
				 if(causa.length()>255){
					 causa = causa.substring(0, 251)+"..."; 
				 }
			}
			gagendaLogItem.getDto().setError(causa);
			gagendaLogItem.editar();
			e.printStackTrace();
		}				
	}
	
	
	/**
	 * Runs the role assignment action once for each grouping id that Grouping.getIdChild returns
	 * for the grouping in paramFilter. All log items are saved first, marked failed, keyed by
	 * grouping id; the second pass sets dataSourceGrouping, runs the query and the action, and
	 * rewrites each item. When the id list is null nothing runs and the log count is left
	 * unchanged.
	 */
	public void roleAssignmentByUserGroupingAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{			
		setMtoOption(roleeAssignmentsMailAddessTo(dto));
		
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		String group = dtoParam.getGroupingUser();	
		
		LocalEjb localEjb = new LocalEjb();
		
		boolean groupingOlySubItem = true;
		// A sub-item flag of "0" turns the flag off; any other value keeps it on.
		if(dtoParam.getGroupingOnlySubItem().equals("0")){
			groupingOlySubItem = false;
		}
		List<String> groupings =  localEjb.getGrouping().getIdChild(group, groupingOlySubItem);	
		
		
		
		boolean groupingSendMail = dtoParam.isGroupingSendMail();
        Map<String,String> memail = new HashMap<String,String>();
		// Grouping addresses are loaded only when the send-mail flag is on; otherwise email stays
		// empty for every grouping.
		if(groupingSendMail){
			memail = localEjb.getGrouping().getEmail(group, groupingOlySubItem);	
		}
		
		
		Map<String, Long> mlogItemid = new HashMap<String,Long>();
		if(groupings!=null){
			log.setCountReg((long)groupings.size());
			
			for (int i = 0; i < groupings.size(); i++) {
				String grouping =  groupings.get(i);
						         
		        GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		        gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		        gagendaLogItem.getDto().setIdAgendaLog(log);
		        gagendaLogItem.getDto().setTimeStart(new Date());
		        gagendaLogItem.getDto().setByCron(true); 
		        gagendaLogItem.getDto().setFailed(true);		        
		        gagendaLogItem.getDto().setGrouping(grouping);
		        
		        gagendaLogItem.salvar();
		        mlogItemid.put(grouping,gagendaLogItem.getDto().getId());	
			}
			

			
			for (int i = 0; i < groupings.size(); i++) {
				String grouping =  groupings.get(i);
				// Must come before roleAssignment, which copies dataSourceGrouping into its
				// filters.
				this.setDataSourceGrouping(grouping);

				
				MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignment(dto);
				

			         Long idLogItem = null;
			         if(mlogItemid.containsKey(grouping)){
			        	 idLogItem = mlogItemid.get(grouping);
			         }		         
			         
			        
			         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			         gagendaLogItem.getDto().setId(idLogItem);
			         gagendaLogItem.getDto().setIdAgendaLog(log);
			         gagendaLogItem.getDto().setTimeStart(new Date());
			         gagendaLogItem.getDto().setByCron(true); 
			         gagendaLogItem.getDto().setGrouping(grouping);
			         gagendaLogItem.getDto().setFailed(false); 
			         
			         String email = "";
			         if(groupingSendMail && memail.containsKey(grouping)){
			        	 email =  memail.get(grouping);
			         }

			         try {
						actionForRoleAssignmentsGrouping(dto,log,gagendaLogItem.getDto(),mdlRoleAssignments,email);
						gagendaLogItem.getDto().setTimeEnd(new Date());
						gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
						gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
							             		             
						if(gagendaLogItem.getDto().getId()!=null){
							gagendaLogItem.editar();
						}else{
							gagendaLogItem.editByIdLogCourse();
						}	
			         
					} catch (Exception e) {
						gagendaLogItem.getDto().setTimeEnd(new Date());
						gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
						gagendaLogItem.getDto().setFailed(true);		             		             
			   		    StringBuffer sb = new StringBuffer();
			   		    for (int j = 0; j < e.getStackTrace().length; j++) {
							 sb.append(e.getStackTrace()[j]);
			   		    }
			   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
					  
						String causa = "S/N";
						if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
							 causa = e.getCause().toString();
							 if(causa.length()>255){
								 causa = causa.substring(0, 251)+"..."; 
							 }
						}
						gagendaLogItem.getDto().setError(causa);						
						if(gagendaLogItem.getDto().getId()!=null){
							gagendaLogItem.editar();
						}else{
							gagendaLogItem.editByIdLogCourse();
						}				
						e.printStackTrace();
					}
			}			
		}				
	}
	
	/**
	 * Runs the action once per course group: the single group named in paramFilter, or every group
	 * matching the agenda's portal, category and course. The first pass saves an item per group
	 * marked failed and keeps the saved object by group id. The second pass sets mdlGroup and runs
	 * roleAssignment, then the group action. An empty member list leaves the item failed.
	 */
	public void roleAssignmentByUserGroupAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{			

		
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		
		LocalEjb localEjb = new LocalEjb();
		
		GmoodleMdlGroupsDTOP groupDtop = new GmoodleMdlGroupsDTOP();		
		groupDtop.setEntity(dto.getEntity());
		
		
		if(dto.getIdPortal()!=null){
			groupDtop.setIdPortal(dto.getIdPortal().getId());
		}  
		
		if(dto.getCourseCategories()!=null){
			groupDtop.setCourseCategoryId(dto.getCourseCategories().getId());
		} 
		 		
		if(dto.getCourse()!=null){
			groupDtop.setCourseid(dto.getCourse().getId());
		}
		
		List<GmoodleMdlGroups> groups = new ArrayList<GmoodleMdlGroups>();
		if(dtoParam.getGroupId()!=null){			
			// With a group id in paramFilter, the search filter is not used and only that group is
			// processed.
			GmoodleMdlGroups gmoodleMdlGroups = localEjb.getMdlGroups().find(dtoParam.getGroupId());		
		    groups.add(gmoodleMdlGroups);
		}else{
		    groups = localEjb.getMdlGroups().search(groupDtop);
		}
		
		 Map<Long,GmoodleAgendaLogItem> mlogItemid = new HashMap<Long,GmoodleAgendaLogItem>();		 
		if(groups!=null){
			log.setCountReg((long)groups.size());
			
			for (int i = 0; i < groups.size(); i++) {
				GmoodleMdlGroups group =  groups.get(i);
						         
		        GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		        gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		        gagendaLogItem.getDto().setIdAgendaLog(log);
		        gagendaLogItem.getDto().setTimeStart(new Date());
		        gagendaLogItem.getDto().setByCron(true); 
		        gagendaLogItem.getDto().setFailed(true);
		        
		        
		        gagendaLogItem.getDto().setIdPortal(group.getIdPortal()); 
		        gagendaLogItem.getDto().setCourse(group.getCourseid()); 
		        // The category comes from the group's course, so each group must have a course.
		        gagendaLogItem.getDto().setCourseCategories(group.getCourseid().getCategory());
		        gagendaLogItem.getDto().setCourse(group.getCourseid());
		        gagendaLogItem.getDto().setGroups(group);
		        
		        gagendaLogItem.salvar();
		        mlogItemid.put(group.getId(),gagendaLogItem.getDto());	
			}
			

			
			for (int i = 0; i < groups.size(); i++) {
				GmoodleMdlGroups group =  groups.get(i);
				// Must be set before roleAssignment, which restricts its query to mdlGroup's
				// members and course.
				this.setMdlGroup(group);//variavel global referente ao grupo que esta sendo varrido
				
				
				MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignment(dto);
				
			         GmoodleAgendaLogItem logItem = null;
			         if(mlogItemid.containsKey(group.getId())){
			        	 logItem = mlogItemid.get(group.getId());
			         }		         
			         
			        
			         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			         // Reuses the entity object saved in the first pass, so it already carries its
			         // id and portal, course and category, and editar updates that same row.
			         gagendaLogItem.setDto(logItem);
			         gagendaLogItem.getDto().setIdAgendaLog(log);
			         gagendaLogItem.getDto().setTimeStart(new Date());
			         gagendaLogItem.getDto().setByCron(true); 
			         gagendaLogItem.getDto().setGroups(group);
			         gagendaLogItem.getDto().setFailed(false); 
			        

			         try {
						boolean process = actionForRoleAssignmentsUserGroup(dto,log,gagendaLogItem.getDto(),mdlRoleAssignments,group.getId());
						if(!process){
							gagendaLogItem.getDto().setFailed(true);						
						}
						gagendaLogItem.getDto().setTimeEnd(new Date());
						gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
						gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
							             		             
						if(gagendaLogItem.getDto().getId()!=null){
							gagendaLogItem.editar();
						}else{
							gagendaLogItem.editByIdLogCourse();
						}	
			         
					} catch (Exception e) {
						gagendaLogItem.getDto().setTimeEnd(new Date());
						gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
						gagendaLogItem.getDto().setFailed(true);		             		             
			   		    StringBuffer sb = new StringBuffer();
			   		    for (int j = 0; j < e.getStackTrace().length; j++) {
							 sb.append(e.getStackTrace()[j]);
			   		    }
			   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
					  
						String causa = "S/N";
						if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
							 causa = e.getCause().toString();
							 if(causa.length()>255){
								 causa = causa.substring(0, 251)+"..."; 
							 }
						}
						gagendaLogItem.getDto().setError(causa);						
						if(gagendaLogItem.getDto().getId()!=null){
							gagendaLogItem.editar();
						}else{
							gagendaLogItem.editByIdLogCourse();
						}				
						e.printStackTrace();
					}
			}			
		}		
	}

	
	/**
	 * Runs the grade action. Without a grade item on the agenda it loops over roleAssignmentsGrade
	 * in two passes, saving failed items keyed by grade item id and then running actionForGrade
	 * and rewriting each one. With a grade item set it processes that item alone. The role
	 * addresses map is rebuilt first.
	 */
	public void gradeAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{	
		
		setMtoOption(roleeAssignmentsMailAddessTo(dto));		
		
		if(dto.getGradeItem()==null){
			
			Map<MdlGradeItemsBean,MdlRoleAssignmentsBean> m = roleAssignmentsGrade(dto);
			log.setCountReg((long)m.size());
			
			Iterator itc = m.entrySet().iterator();	
			Map<Long,Long> mlogItemid = new HashMap<Long,Long>();			
		    while (itc.hasNext()) {
		         Map.Entry pairs = (Map.Entry)itc.next();
		         MdlGradeItemsBean mdlGradeItems = (MdlGradeItemsBean)pairs.getKey(); 	
		         
		         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		         gagendaLogItem.getDto().setIdAgendaLog(log);
		         gagendaLogItem.getDto().setTimeStart(new Date());
		         gagendaLogItem.getDto().setByCron(true); 
		         gagendaLogItem.getDto().setFailed(true);
		             
		         gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
		         gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
		         gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse()); 
		         gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
		         
		         gagendaLogItem.salvar();
		         // The key is the grade item's id, so the second pass finds the item saved for the
		         // same grade item.
		         mlogItemid.put(mdlGradeItems.getDto().getId(),gagendaLogItem.getDto().getId());	
		    }		    
		    
		    Iterator it = m.entrySet().iterator();	
		    while (it.hasNext()) {
		         Map.Entry pairs = (Map.Entry)it.next();
		         MdlGradeItemsBean mdlGradeItems = (MdlGradeItemsBean)pairs.getKey(); 
		         MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean)pairs.getValue();
		         		         
		         Long idLogItem = null;
		         if(mlogItemid.containsKey(mdlGradeItems.getDto().getId())){
		        	 idLogItem = mlogItemid.get(mdlGradeItems.getDto().getId());
		         }	
		         
		         
		         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		         gagendaLogItem.getDto().setId(idLogItem);
		         gagendaLogItem.getDto().setIdAgendaLog(log);
		         gagendaLogItem.getDto().setTimeStart(new Date());
		         gagendaLogItem.getDto().setByCron(true); 
		             
		         gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
		         gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
		         gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse()); 
		         gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
		         gagendaLogItem.getDto().setFailed(false); 
		             
		         try {
					actionForGrade(dto,log,gagendaLogItem.getDto(),mdlGradeItems,mdlRoleAssignments);
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
					gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
					
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}	             
	             	             
				} catch (Exception e) {
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
					gagendaLogItem.getDto().setFailed(true);		             		             
		   		    StringBuffer sb = new StringBuffer();
		   		    for (int j = 0; j < e.getStackTrace().length; j++) {
						 sb.append(e.getStackTrace()[j]);
		   		    }
		   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
				  
					String causa = "S/N";
					if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
						 causa = e.getCause().toString();
						 if(causa.length()>255){
							 causa = causa.substring(0, 251)+"..."; 
						 }
					}
					gagendaLogItem.getDto().setError(causa);
					
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}
					e.printStackTrace();
				}
	    }		    		    
			
		} else {
			log.setCountReg((long)1);			
			// grade and roleAssignmentGrade run before the item is saved, so a failure here throws
			// out of the method and exec records it on the agenda log.
			MdlGradeItemsBean mdlGradeItems = grade(dto);
			MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignmentGrade(dto);
			GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true); 
			gagendaLogItem.getDto().setFailed(true);
   
		    gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
		    gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
		    gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse()); 
		    gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
	    
	
		    gagendaLogItem.salvar();
		    
		    try {
				actionForGrade(dto,log,gagendaLogItem.getDto(),mdlGradeItems,mdlRoleAssignments);
				gagendaLogItem.getDto().setFailed(false);
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
				gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
				gagendaLogItem.editar();		             	             
			} catch (Exception e) {
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
				gagendaLogItem.getDto().setFailed(true);		             		             
	   		    StringBuffer sb = new StringBuffer();
	   		    for (int j = 0; j < e.getStackTrace().length; j++) {
					 sb.append(e.getStackTrace()[j]);
	   		    }
	   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
			  
				String causa = "S/N";
				if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
					 causa = e.getCause().toString();
					 if(causa.length()>255){
						 causa = causa.substring(0, 251)+"..."; 
					 }
				}
				gagendaLogItem.getDto().setError(causa);
				gagendaLogItem.editar();
				e.printStackTrace();
			}			
		}

	}
	
	/**
	 * Sends a grade export per course. Without a course on the agenda it saves a failed item for
	 * each course from course(), then for each course sets it on dto, builds the grade-filtered
	 * user list and the export, and runs the action. With a course set it handles that course
	 * alone.
	 */
	public void gradeAllItemCourseAction(GmoodleAgenda dto,GmoodleAgendaLog log) throws Exception{
		setMtoOption(roleeAssignmentsMailAddessTo(dto));		
		
		if(dto.getCourse()==null){
			List<GmoodleMdlCourse> list = course(dto);			
			// course may return whatever list the search left, so this count and the loops below
			// rely on it not being null.
			log.setCountReg((long)list.size());
			
		    Map<Long,Long> mlogCourseid = new HashMap<Long,Long>();
		    for (int i = 0; i < list.size(); i++) {
		    	GmoodleMdlCourse o = list.get(i);
		         
		    	GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		    	gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		    	gagendaLogItem.getDto().setIdAgendaLog(log);
		    	gagendaLogItem.getDto().setTimeStart(new Date());
		    	gagendaLogItem.getDto().setByCron(true); 
		    	gagendaLogItem.getDto().setFailed(true);
		             
		    	gagendaLogItem.getDto().setIdPortal(o.getIdPortal());
		    	gagendaLogItem.getDto().setCourseCategories(o.getCategory());
		    	gagendaLogItem.getDto().setCourse(o); 
		    	 
		    	gagendaLogItem.salvar();
		    	mlogCourseid.put(o.getId(),gagendaLogItem.getDto().getId());	
			}
		    
		    for (int i = 0; i < list.size(); i++) {	
		    	GmoodleMdlCourse o = list.get(i);
		        // The course is set on dto itself because roleAssignmentGrade reads the agenda;
		        // after the loop dto keeps the last course.
		        dto.setCourse(o);
			  	      	    
		        MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignmentGrade(dto);
		    	// Builds the export file for this course from the user list just queried, so the
		    	// two calls must stay in this order.
		    	MdlCourseBean mdlCourse = courseAllGrade(o,mdlRoleAssignments);
		    	
		    	
		         
	    		Long idLogItem = null;
	    		if(mlogCourseid.containsKey(o.getId())){
	    			idLogItem = mlogCourseid.get(o.getId());
	    		}	
		         
		         
	       	    GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			    gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			    gagendaLogItem.getDto().setId(idLogItem);
			    gagendaLogItem.getDto().setIdAgendaLog(log);
			    gagendaLogItem.getDto().setTimeStart(new Date());
			    gagendaLogItem.getDto().setByCron(true); 
		             
			    gagendaLogItem.getDto().setIdPortal(o.getIdPortal());
			    gagendaLogItem.getDto().setCourseCategories(o.getCategory());
			    gagendaLogItem.getDto().setCourse(o); 
			    gagendaLogItem.getDto().setFailed(false); 
		             
			    try {
			    	actionForGradeAllItemCourse(dto,log,gagendaLogItem.getDto(),mdlCourse,mdlRoleAssignments);
	      	    
			    	gagendaLogItem.getDto().setTimeEnd(new Date());
			    	gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
			    	gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
					
			    	if(gagendaLogItem.getDto().getId()!=null){
			    		gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}	           
	             	             
				} catch (Exception e) {
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
					gagendaLogItem.getDto().setFailed(true);		             		             
		   		    StringBuffer sb = new StringBuffer();
		   		    for (int j = 0; j < e.getStackTrace().length; j++) {
						 sb.append(e.getStackTrace()[j]);
		   		    }
		   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
				  
					String causa = "S/N";
					if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
						 causa = e.getCause().toString();
						 if(causa.length()>255){
							 causa = causa.substring(0, 251)+"..."; 
						 }
					}
					gagendaLogItem.getDto().setError(causa);
					
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}
					e.printStackTrace();
				}
	        }
			
		} else {
			log.setCountReg((long)1);			
			MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignmentGrade(dto);
			mdlRoleAssignments.setEnableMaxRowBd(true);
			MdlCourseBean mdlCourse = courseAllGrade(dto.getCourse(),mdlRoleAssignments);

		    GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true); 
			gagendaLogItem.getDto().setFailed(true);
   
			gagendaLogItem.getDto().setIdPortal(dto.getCourse().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(dto.getCourse().getCategory());
			gagendaLogItem.getDto().setCourse(dto.getCourse()); 

			gagendaLogItem.salvar();
			
			try {
				actionForGradeAllItemCourse(dto,log,gagendaLogItem.getDto(),mdlCourse,mdlRoleAssignments);
				gagendaLogItem.getDto().setFailed(false);
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
				gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
				gagendaLogItem.editar();		             	             
			} catch (Exception e) {
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
				gagendaLogItem.getDto().setFailed(true);		             		             
	   		    StringBuffer sb = new StringBuffer();
	   		    for (int j = 0; j < e.getStackTrace().length; j++) {
					 sb.append(e.getStackTrace()[j]);
	   		    }
	   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
			  
				String causa = "S/N";
				if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
					 causa = e.getCause().toString();
					 if(causa.length()>255){
						 causa = causa.substring(0, 251)+"..."; 
					 }
				}
				gagendaLogItem.getDto().setError(causa);
				gagendaLogItem.editar();
				e.printStackTrace();
			}
		}	
	}
	
	
	/**
	 * Runs the grade action once per grouping id from Grouping.getIdChild, with each grouping's
	 * address from Grouping.getEmail used as extra cc. The first pass calls grade to fill each
	 * failed log item's portal, course and grade item. The second pass sets dataSourceGrouping,
	 * then runs grade and roleAssignmentGrade again for that grouping.
	 */
	public void gradeByUserGroupingAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{			
		setMtoOption(roleeAssignmentsMailAddessTo(dto));
		
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());		
		String group = dtoParam.getGroupingUser();		
		LocalEjb localEjb = new LocalEjb();	
		
		boolean groupingOlySubItem = true;
		if(dtoParam.getGroupingOnlySubItem().equals("0")){
			groupingOlySubItem = false;
		}
		
		List<String> groupings =  localEjb.getGrouping().getIdChild(group, groupingOlySubItem);	
		// Unlike roleAssignmentByUserGroupingAction, addresses are always loaded here, with no
		// check on the send-mail flag.
		Map<String,String> memail = localEjb.getGrouping().getEmail(group, groupingOlySubItem);		
		Map<String, Long> mlogItemid = new HashMap<String,Long>();
		if(groupings!=null){
			log.setCountReg((long)groupings.size());
			
			for (int i = 0; i < groupings.size(); i++) {
				String grouping =  groupings.get(i);
				MdlGradeItemsBean mdlGradeItems = grade(dto);
						         
		        GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		        gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		        gagendaLogItem.getDto().setIdAgendaLog(log);
		        gagendaLogItem.getDto().setTimeStart(new Date());
		        gagendaLogItem.getDto().setByCron(true); 
		        gagendaLogItem.getDto().setFailed(true);		   
		         
		        gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
		        gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
		        gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse()); 
		        gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
		        
		        gagendaLogItem.getDto().setGrouping(grouping);
		        
		        
		        gagendaLogItem.salvar();
		        mlogItemid.put(grouping,gagendaLogItem.getDto().getId());	
			}
			

			
			for (int i = 0; i < groupings.size(); i++) {
				String grouping =  groupings.get(i);
				// Must come before roleAssignmentGrade, which copies dataSourceGrouping into all
				// three of its filters.
				this.setDataSourceGrouping(grouping);

				MdlGradeItemsBean mdlGradeItems = grade(dto); 
				MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignmentGrade(dto);
				

		         Long idLogItem = null;
		         if(mlogItemid.containsKey(grouping)){
		        	 idLogItem = mlogItemid.get(grouping);
		         }		         
		         
		         GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		         gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		         gagendaLogItem.getDto().setId(idLogItem);
		         gagendaLogItem.getDto().setIdAgendaLog(log);
		         gagendaLogItem.getDto().setTimeStart(new Date());
		         gagendaLogItem.getDto().setByCron(true); 
		         gagendaLogItem.getDto().setGrouping(grouping);
		         gagendaLogItem.getDto().setFailed(false); 
		         
		         String email = "";
		         if(memail.containsKey(grouping)){
		        	 email = memail.get(grouping);
		         }
		         
		         // actionForGrade merges this value into cc. It stays set when the loop ends.
		         this.setDataSourceEmail(email);
		         
		         try {
					actionForGrade(dto,log,gagendaLogItem.getDto(), mdlGradeItems,  mdlRoleAssignments);
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
					gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
							             		             
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}	
		         
				} catch (Exception e) {
					gagendaLogItem.getDto().setTimeEnd(new Date());
					gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
					gagendaLogItem.getDto().setFailed(true);		             		             
		   		    StringBuffer sb = new StringBuffer();
		   		    for (int j = 0; j < e.getStackTrace().length; j++) {
						 sb.append(e.getStackTrace()[j]);
		   		    }
		   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
				  
					String causa = "S/N";
					if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
						 causa = e.getCause().toString();
						 if(causa.length()>255){
							 causa = causa.substring(0, 251)+"..."; 
						 }
					}
					gagendaLogItem.getDto().setError(causa);						
					if(gagendaLogItem.getDto().getId()!=null){
						gagendaLogItem.editar();
					}else{
						gagendaLogItem.editByIdLogCourse();
					}				
					e.printStackTrace();
				}
			}			
		}			
		
		// This block runs only when no grouping list was found and the agenda has a grade item,
		// and it sets the log count to 1.
		if(groupings==null && dto.getGradeItem()!=null){
			log.setCountReg((long)1);
					
			MdlGradeItemsBean mdlGradeItems = grade(dto);
			MdlRoleAssignmentsBean mdlRoleAssignments = roleAssignmentGrade(dto);
			GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true); 
			gagendaLogItem.getDto().setFailed(true);
		   
		    gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
		    gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
		    gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse()); 
		    gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
	    
	
		    gagendaLogItem.salvar();
		    
		    try {
				actionForGrade(dto,log,gagendaLogItem.getDto(),mdlGradeItems,mdlRoleAssignments);
				gagendaLogItem.getDto().setFailed(false);
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));		             		             
				gagendaLogItem.getDto().setCountReg((long)mdlRoleAssignments.getList().size());	
				gagendaLogItem.editar();		             	             
			} catch (Exception e) {
				gagendaLogItem.getDto().setTimeEnd(new Date());
				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
				gagendaLogItem.getDto().setFailed(true);		             		             
	   		    StringBuffer sb = new StringBuffer();
	   		    for (int j = 0; j < e.getStackTrace().length; j++) {
					 sb.append(e.getStackTrace()[j]);
	   		    }
	   		    gagendaLogItem.getDto().setErroDetail(sb.toString());
			  
				String causa = "S/N";
				if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
					 causa = e.getCause().toString();
					 if(causa.length()>255){
						 causa = causa.substring(0, 251)+"..."; 
					 }
				}
				gagendaLogItem.getDto().setError(causa);
				gagendaLogItem.editar();
				e.printStackTrace();
			}	
		}		
	}
	
	/**
	 * Wraps a course and the given user list in a course bean whose temporary export holds the
	 * grade report produced by getAvaliacaoForCronExport. actionForGradeAllItemCourse passes that
	 * bean to the mail beans.
	 */
	public MdlCourseBean courseAllGrade(GmoodleMdlCourse course,MdlRoleAssignmentsBean mdlRoleAssignments) throws Exception{
		MdlCourseBean mdlCourse = new MdlCourseBean(0);
		mdlCourse.setRequest(request);
		mdlCourse.setExecFromJsp(true);
		mdlCourse.setDto(course);
		
		MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
		mdlGradeItems.setRequest(request);
		mdlGradeItems.setExecFromJsp(true);
		mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
		
		
		ByteArrayOutputStream fileReport = mdlCourse.getAvaliacaoForCronExport(mdlRoleAssignments,mdlGradeItems);
		mdlCourse.setTempFileExport(fileReport);
				
		return mdlCourse;
	}
	
	/**
	 * Picks the operator from the first source present: the system user, whose email is read again
	 * through GUsuarioBean; then the platform user; then the "other" user id with its name and
	 * email and an empty surname. getUserIdOther must not be null when the first two are absent.
	 */
	public void updateOperator(GmoodleAgenda dto) throws Exception {
 		UsuarioDTO operador = new UsuarioDTO();			
 		if(dto.getUseridSis()!=null){				
 			operador.setId(dto.getUseridSis().getId());
 			operador.setNome(dto.getUseridSis().getNome());
 			operador.setSobreNome(dto.getUseridSis().getSobreNome());
 			
 			GUsuarioBean guser = new GUsuarioBean(getRequest());
 			guser.setDto(guser.find(dto.getUseridSis().getId()));			
 			operador.setEmail(guser.getDto().getEmail());
 		}else	if(dto.getUserid()!=null){
			operador.setId(dto.getUserid().getId());
 			operador.setNome(dto.getUserid().getFirstname());
 			operador.setSobreNome(dto.getUserid().getLastname());
 			operador.setEmail(dto.getUserid().getEmail());
		} else	if(Param.temValor(dto.getUserIdOther().longValue())){
 			operador.setId(dto.getUserIdOther());
 			operador.setNome(dto.getUserOther());
 			operador.setSobreNome("");
 			operador.setEmail(dto.getUserOtherEmail());
 		}   				
  }
	
	/**
	 * Returns a map from course id to the comma-joined addresses of users holding the role ids in
	 * mailToNonStudentRole. The map is empty when no roles are configured. Only rows with a
	 * course, a user and an address accepted by Param.isEmail count. A user holding two matching
	 * roles in one course appears twice. For example, users with addresses A and B in course 7
	 * give {7: "A,B"}.
	 */
	public Map<Long,String> roleeAssignmentsMailAddessTo(GmoodleAgenda dto) throws Exception{
		//Grupo de perfil que terão emails atribuidos em sua conta - Lembra-se de emails serao atribuido de acordo com o curso
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		
		Map<Long,String> m = new HashMap<Long,String>();	
		if(dtoParam.getMailToNonStudentRole()==null || dtoParam.getMailToNonStudentRole().size()==0){
			return m;
		}	
		
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
		mdlRoleAssignments.setRequest(request);
		mdlRoleAssignments.setExecFromJsp(true);
		mdlRoleAssignments.setDataBase(dto.getDataBase());
		mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
		mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
		mdlRoleAssignments.getDtop().setEntity(dto.getEntity());  
		mdlRoleAssignments.getDtop().setRoleids(dtoParam.getMailToNonStudentRole());
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		if(dto.getIdPortal()!=null){
			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		// Database code 10 filters by getId(), code 20 by getIdCategories() and getIdCourse();
		// other codes apply only the portal and role filters.
		if(dto.getDataBase().intValue()== 10) {
			
			if(dto.getCourseCategories()!=null){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			}

			if(dto.getCourse()!=null){
				mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
			}
			
		} else if(dto.getDataBase().intValue()== 20) {
			
			if(dto.getCourseCategories()!=null){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			}

			if(dto.getCourse()!=null){
				mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
			}
			
		} 
				
		mdlRoleAssignments.pesquisar();
		
		if(mdlRoleAssignments.getList()!=null){
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++){
				GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
				
				if(o.getCourse()!=null && o.getUserid()!=null && Param.isEmail(o.getUserid().getEmail())){
					// Appends to the course's existing list, so the order of addresses follows the
					// order of the search results.
					if(m.containsKey(o.getCourse().getId())){
						String mail = m.get(o.getCourse().getId())+","+o.getUserid().getEmail();
						m.put(o.getCourse().getId(), mail);
					}else{
						m.put(o.getCourse().getId(), o.getUserid().getEmail());
					}
				}
				
			}
		}else{
			return m;
		}		
		
		return m;
		

	}
	
	/**
	 * Returns the distinct addresses of members of the given group who hold the configured
	 * non-student roles, joined with commas. It returns null when no roles are configured or no
	 * valid address is found. For example, results with addresses A, B, A give "A,B".
	 */
	public String roleAssignmentsMailAddessToGroup(GmoodleAgenda dto,Long group) throws Exception{
		
		LocalEjb localEjb = new LocalEjb();
		// A null or empty member list becomes [-1, -1] so the user id filter is never empty, as in
		// roleAssignment.
		List members = localEjb.getMdlGroupsMembers().getMeMembersIdByGroupId(group);
		if(members==null){
			members = new ArrayList<Integer>();
			members.add(-1);			
			members.add(-1);
		}else if(members.size()==0){
			members.add(-1);			
			members.add(-1);
		}
		
		
		//Grupo de perfil que terão emails atribuidos em sua conta - Lembra-se de emails serao atribuido de acordo com o curso
		AgendaParam dtoParam = new AgendaParam();
		dtoParam.getParam(dto.getParamFilter());
		
		Map<String,String> m = new HashMap<String,String>();	
		if(dtoParam.getMailToNonStudentRole()==null || dtoParam.getMailToNonStudentRole().size()==0){
			return null;
		}	
		
		MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
		mdlRoleAssignments.setRequest(request);
		mdlRoleAssignments.setExecFromJsp(true);
		mdlRoleAssignments.setDataBase(dto.getDataBase());
		mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
		mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
		mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
        mdlRoleAssignments.getDtop().setUserIds(members);
		mdlRoleAssignments.getDtopActivity().setUserIds(members);		
		mdlRoleAssignments.getDtop().setRoleids(dtoParam.getMailToNonStudentRole());
		mdlRoleAssignments.setPesquisarInstancia(true);
		
		if(dto.getIdPortal()!=null){
			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		if(dto.getDataBase().intValue()== 10) {
			
			if(dto.getCourseCategories()!=null){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			}

			if(dto.getCourse()!=null){
				mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
			}
			
		} else if(dto.getDataBase().intValue()== 20) {
			
			if(dto.getCourseCategories()!=null){
				mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			}

			if(dto.getCourse()!=null){
				mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
			}
			
		} 
				
		mdlRoleAssignments.pesquisar();
		
		List listemail = new ArrayList();
		
		if(mdlRoleAssignments.getList()!=null){
			for (int i = 0; i < mdlRoleAssignments.getList().size(); i++){
				GmoodleMdlRoleAssignments o = mdlRoleAssignments.getList().get(i);
				
				if(Param.isEmail(o.getUserid().getEmail())){
					
					// m serves only as a set of addresses already seen, so each address is added
					// to listemail once, in first-seen order.
					if(!m.containsKey(o.getUserid().getEmail())){
						listemail.add(o.getUserid().getEmail());
						m.put(o.getUserid().getEmail(), o.getUserid().getEmail());
					}else{
						m.put(o.getUserid().getEmail(), o.getUserid().getEmail());
					}
				}
				
			}
		} 
		
		if(listemail.size()==0){
			return null;
		}
		
		return Param.converterParaString(listemail, ",");
		

	}
	
	/**
	 * Loads the agenda's courses for the code 110 schedule, filtered by status, portal, category
	 * and course, with ids chosen by database code 10 or 20. Returns null for a null agenda;
	 * isJustExecIntervalTimeRef then finds no course to count.
	 */
	public List<GmoodleMdlCourse> getCoursesToIntervalTimeRefFilterExec( GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
		
		MdlCourseBean mdlcourse = new MdlCourseBean(0);
		mdlcourse.setRequest(request);
		mdlcourse.setExecFromJsp(true);
		mdlcourse.setDataBase(dto.getDataBase());
		mdlcourse.setDtop(new GmoodleMdlCourseDTOP());
		mdlcourse.getDtop().setEntity(dto.getEntity());
		mdlcourse.setPesquisarInstancia(true);
		mdlcourse.getDtop().setIdStatus(dto.getCourseStatus());
		
		if(dto.getIdPortal()!=null){
			mdlcourse.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		if(dto.getDataBase().intValue()== 10) {
			
			if(dto.getCourseCategories()!=null){
				mdlcourse.getDtop().setCategory(dto.getCourseCategories().getId());
			}
			
			if(dto.getCourse()!=null){
				mdlcourse.getDtop().setId(dto.getCourse().getId());
			}
			
		} else if(dto.getDataBase().intValue()== 20) {
			
			if(dto.getCourseCategories()!=null){
				mdlcourse.getDtop().setCategory(dto.getCourseCategories().getIdCategories());
			}
			
			if(dto.getCourse()!=null){
				mdlcourse.getDtop().setId(dto.getCourse().getIdCourse());
			}
			
		} 
			
		mdlcourse.getPaginacao().enableMaxRowBd();
        mdlcourse.pesquisar();
		return mdlcourse.getList();    
	}
	

 	/**
 	 * Returns the module ids of every module in the agenda's section. The agenda must have a
 	 * section with a portal. Database code 10 filters by the section's getId() and 20 by
 	 * getIdSection(); any other code leaves the section filter unset.
 	 */
 	public List getModulesBySection(GmoodleAgenda dto) throws Exception{
 		MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(0);
 		mdlCourseModules.setRequest(getRequest());
 		mdlCourseModules.setExecFromJsp(true);
 		mdlCourseModules.setDtop(new GmoodleMdlCourseModulesDTOP());
 		mdlCourseModules.setDtopLog(new GmoodleMdlCourseModulesLogDTOP());
 		mdlCourseModules.getDtop().setIdPortal(dto.getSection().getIdPortal().getId());

 		if(dto.getDataBase().intValue()== 10) {				
 			mdlCourseModules.getDtop().setSection(dto.getSection().getId());
 		} else if(dto.getDataBase().intValue()== 20) {				
 			mdlCourseModules.getDtop().setSection(dto.getSection().getIdSection());
 		}

 		mdlCourseModules.pesquisar();	

 		// The id list is stored on the bean and returned, so the caller receives the bean's own
 		// list.
 		mdlCourseModules.setIds(new ArrayList<Long>());

 		for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
 			GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i); 
 			mdlCourseModules.getIds().add(o.getIdModule());
 		}		

 		return mdlCourseModules.getIds();
 	}
	
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public List<GmoodleAgenda> getList() {
		return list;
	}

	public void setList(List<GmoodleAgenda> list) {
		this.list = list;
	}

	/**
	 * Creates the configuration bean on first use and fills missing limits with 2500 and 50000. If
	 * the constructor throws, the field stays null, null is returned and the next call tries
	 * again. If a later step throws, the partly set bean is kept.
	 */
	public ConfGeralBean getConfGeral() {
		if(confGeral == null ){
			try {
				confGeral = new ConfGeralBean(getRequest());
				if(confGeral.getMaxRegistroImportarPaginar()==null){
					confGeral.setMaxRegistroImportarPaginar((long)2500);
				}
				if(confGeral.getMaxRegistroImportar()==null){
					confGeral.setMaxRegistroImportar((long)50000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return confGeral;
	}

	public void setConfGeral(ConfGeralBean confGeral) {
		this.confGeral = confGeral;
	}

	public Map<Long,GmoodleMdlUser> getMfromOption() {
		return mfromOption;
	}

	public void setMfromOption(Map<Long,GmoodleMdlUser> mfromOption) {
		this.mfromOption = mfromOption;
	}

	public Map<Long,String> getMtoOption() {
		return mtoOption;
	}

	public void setMtoOption(Map<Long,String> mtoOption) {
		this.mtoOption = mtoOption;
	}

	public List<GmoodleMdlCourse> getListCourseIntervalTimeRefForExec() {
		return listCourseIntervalTimeRefForExec;
	}

	public void setListCourseIntervalTimeRefForExec(List<GmoodleMdlCourse> listCourseIntervalTimeRefForExec) {
		this.listCourseIntervalTimeRefForExec = listCourseIntervalTimeRefForExec;
	}

	public String getDataSourceGrouping() {
		return dataSourceGrouping;
	}

	public void setDataSourceGrouping(String dataSourceGrouping) {
		this.dataSourceGrouping = dataSourceGrouping;
	}

	public String getDataSourceEmail() {
		return dataSourceEmail;
	}

	public void setDataSourceEmail(String dataSourceEmail) {
		this.dataSourceEmail = dataSourceEmail;
	}

	public GmoodleMdlGroups getMdlGroup() {
		return mdlGroup;
	}

	public void setMdlGroup(GmoodleMdlGroups mdlGroup) {
		this.mdlGroup = mdlGroup;
	}	
	
}
