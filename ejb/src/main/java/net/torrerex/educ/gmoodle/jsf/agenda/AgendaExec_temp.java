/*
 * Runs one pass over the scheduled agendas of the entity in the request's session, and the
 * constructor starts it through exec. exec loads the active programmed agendas and asks isJustExec
 * whether each one is due now and not yet logged in its current window. For each due agenda it
 * saves a run log and passes the agenda to typeReporter, which chooses roleAssignmentAction or
 * gradeAction from the data source and report type. Those two methods gather courses or grade
 * items with their matching role assignments, save one log item per target marked failed, run
 * action (report mail, notification mail or a batch status change) and then update the item. Every
 * bean created here shares the request, and the sender and recipient maps, keyed by course id,
 * must be rebuilt for each agenda before action reads them.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.jsf.ConfGeralBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleAssignmentsBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.mail.MailNotificationBean;
import net.torrerex.educ.gmoodle.jsf.mail.MailReporterBean;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

/**
 * An instance keeps list, the sender and recipient maps and confGeral between calls. A second call
 * to exec reloads list, and each processed agenda replaces both maps, while confGeral keeps
 * whatever getConfGeral built.
 */
public class AgendaExec_temp {
	
	/**
	 * Every bean created in this class receives this request. initList and the activity branch of
	 * roleAssignment also read the entity id from its session through JSFEntity.getSessionId.
	 */
	private HttpServletRequest request;
	
	/**
	 * Filled by initList. exec reads it by index and does nothing when it is null.
	 */
	private List<GmoodleAgenda> list;
	/**
	 * Created on first use by getConfGeral, which also fills the default import limits.
	 */
	private ConfGeralBean confGeral;
	
	/**
	 * Per-agenda maps keyed by course getId(): sender user and comma-joined recipient emails.
	 * Replaced at the start of roleAssignmentAction and gradeAction.
	 */
	private Map<Long,GmoodleMdlUser> mfromOption=new HashMap();
	private Map<Long,String> mtoOption=new HashMap();
	
	private List<GmoodleMdlCourse> listCourseIntervalTimeRefForExec;

	
	/**
	 * Construction runs the whole schedule pass. exec catches its own exceptions, so the
	 * constructor returns even when an agenda fails.
	 */
	public AgendaExec_temp(HttpServletRequest pRequest) throws Exception {
		// The field must be set before exec runs, because initList, the isJustExec checks and
		// every bean built during the pass read it.
		request=pRequest;
		exec();
	
	}
	
	/**
	 * A due agenda gets a log row saved before its work starts, and the row is closed afterwards
	 * with end time, duration and countReg. Exceptions thrown during the pass are caught inside
	 * this method and are not passed to the caller.
	 */
	public void exec() {
		/**
		 * Obter todas agendas ativas 
		 */
		GAgendaLogBean gagendaLog=new GAgendaLogBean(0);
    	// One log bean serves the whole pass and only its dto changes for each due agenda. The
    	// catch below therefore works on the dto of the agenda that was running when the exception
    	// came.
    	gagendaLog.setRequest(getRequest());
    	
    	boolean proc=false;
		try {
			// The connection is requested inside the try and before any agenda is read. If that
			// call fails, proc is still false, so nothing is written and the exception is only
			// printed.
			gagendaLog.getConexao();
			
			initList();
		    // d is taken once, so every agenda's schedule is tested against the same instant. The
		    // isJustExec* windows each read their own new Date().
		    Date d=new Date();
			
			// When the search behind initList yields null, the loop is skipped and no log is
			// written in this pass.
			if(this.getList()!=null){
				// One try covers the whole loop. An exception from any agenda ends this run, and
				// the agendas after it in the list wait for the next execution.
				for(int i=0;i<this.getList().size(); i++){
					GmoodleAgenda o=getList().get(i);
					// proc is cleared before the check. An exception thrown by isJustExec for this
					// agenda is then not recorded on a log dto left over from an earlier agenda.
					proc=false;
					proc=this.isJustExec(o,d);
	        		if(proc){
	        			// Each due agenda gets a new log object, so the row saved for the previous
	        			// agenda is left untouched. idAgenda, timeStart, byCron and failed are all
	        			// set before salvar stores the object.
	        			gagendaLog.setDto(new GmoodleAgendaLog());
	        			gagendaLog.getDto().setIdAgenda(o);
	        			gagendaLog.getDto().setTimeStart(new Date());
	        			gagendaLog.getDto().setByCron(true);
	        			gagendaLog.getDto().setFailed(false);
	        			// The log is saved before typeReporter so the items created during the run
	        			// can point to it. failed=false survives only if typeReporter returns
	        			// normally.
	        			gagendaLog.salvar();
	        			// If typeReporter throws, timeEnd, timeProcess and the editar below are
	        			// skipped. The catch then sets failed, error and detail on this same dto
	        			// and edits it.
	        			this.typeReporter(o,gagendaLog.getDto());
	        			gagendaLog.getDto().setTimeEnd(new Date());
	        			// The duration comes from GmoodleUtil.getDiffTime, taken between the start
	        			// set before salvar and the end set just now, so it covers all of
	        			// typeReporter.
	        			gagendaLog.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
	        			// editar also stores the countReg that roleAssignmentAction or gradeAction
	        			// put on this same log object. For source and type pairs that typeReporter
	        			// does not handle, countReg keeps whatever the new object held.
	        			gagendaLog.editar();
	        			
	        		}
				}
			}
			
			
		} catch (Exception e) {
			// Failure details are written only when proc is true and the log carries an agenda.
			// Otherwise the exception is only printed.
			if(proc && gagendaLog.getDto()!=null && gagendaLog.getDto().getIdAgenda()!=null){
				// Stack frames are concatenated with no separator between them.
				StringBuffer sb=new StringBuffer();
				for(int j=0; j<e.getStackTrace().length; j++){
					sb.append(e.getStackTrace()[j]);
				}
				
				gagendaLog.getDto().setFailed(true);
    			gagendaLog.getDto().setErroDetail(sb.toString());
    			// "S/N" stays when the exception has no cause or the cause's text is empty. Only
    			// the cause's text is stored, not the exception's own message.
    			String causa="S/N";
				 if(e.getCause()!=null &&Param.temValor(e.getCause().toString())){
					 causa=e.getCause().toString();
					 if(causa.length()>255){
						 // Keeps 251 characters plus "..." = 254, which fits within the 255 the
						 // check allows.
						 causa=causa.substring(0, 251)+"...";
					 }
				 }
				
    			gagendaLog.getDto().setError(causa);
    			// Writing the failure has its own try. An error while editing the log is printed,
    			// and the original exception still reaches the print below.
    			try {
					gagendaLog.editar();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			// The exception is printed whether or not the failure was stored on a log.
			e.printStackTrace();
		}
	}
	

	/**
	 * Loads the active (status 10), programmed agendas of the session's entity.
	 */
	public void initList() throws Exception{
		// A new bean is built on each call, so the agenda search runs again every time initList is
		// called.
		AgendaBean agenda= new AgendaBean(0);
		agenda.setRequest(request);
		agenda.setExecFromJsp(true);
		agenda.setDtop(new GmoodleAgendaDTOP());
		// The entity filter is taken from the request's session, not from any agenda.
		agenda.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
		agenda.getDtop().setProgrammed(true);
		agenda.getDtop().setStatus(10);
		// The search result replaces list exactly as returned, null included.
		setList(agenda.search(agenda.getDtop()));
	}

	
	/**
	 * Returns true when the schedule matches d and no log shows a run in the current window.
	 * Types: 10 daily, 20 weekly, 40 monthly, 100 interval, 120 specific date. Type 110 is
	 * interval relative to course dates and uses the same execNow test as 100. Any other type
	 * returns false. == unboxes dateExecType, so a null type throws.
	 */
	public boolean isJustExec(GmoodleAgenda dto,Date d)throws Exception{
		// Each branch pairs an AgendaUtil schedule test at d with the matching log lookup. It
		// returns true only when the test passes and the lookup finds no run. Example: a daily
		// agenda (10) whose daily test passes at d, with no log since today's midnight, returns
		// true. With one log from earlier today it returns false.
		if(dto.getDateExecType()==10){
			if(AgendaUtil.execNowTypeDaily(dto, d)){
				if(!this.isJustExecDaily(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
			
		}else if(dto.getDateExecType()==20){
			if(AgendaUtil.execNowTypeWeekly(dto, d)){
				if(!this.isJustExecWeekly(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else if(dto.getDateExecType()==40){
			if(AgendaUtil.execNowTypeMonthly(dto, d)){
				if(!this.isJustExecMonthly(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else if(dto.getDateExecType()==100){
			if(AgendaUtil.execNowTypeIntervalTime(dto, d)){
				if(!this.isJustExecIntervalTime(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else if(dto.getDateExecType()==110){
			// Type 110 shares the interval schedule test of type 100, but its log lookup also
			// looks at course dates. It can therefore return false even when the agenda has no log
			// at all, namely when no course qualifies.
			if(AgendaUtil.execNowTypeIntervalTime(dto, d)){
				if(!this.isJustExecIntervalTimeRef(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
			
		}else if(dto.getDateExecType()==120){
			if(AgendaUtil.execNowTypeSpecificDate(dto, d)){
				if(!this.isJustExecSpecificDate(dto)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		
		
		// An unknown type is never due, so exec writes no log for it.
		return false;
	}
	
 /**
  * Only these pairs do work: source 30 with type 600 or 1000, sources 50 and 60 with 600, source
  * 80 with 1000. Any other pair still gets a log, with no items. Always returns 0.
  */
 public int typeReporter(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{
	/**
	 * 10-Alunos (Usuarios)
	 * 20-Professor (Usuarios)
	 * 30-Curso (Usuario)
	 * 40-Categoria Curso
	 * 50-Curso Topico
	 * 60-Atividades
	 * 70-Alunos-Tipo Funcao
	 * 80-Disciplina Alvo
	 */
    	if(dto.getDataSourceReporter()==30){
    		// roleAssignmentAction and gradeAction both receive the log that exec has already
    		// saved. They set its countReg, which exec then stores with editar.
    		if(dto.getTypeReporter()==600){
    			roleAssignmentAction(dto, log);
    		}else if(dto.getTypeReporter()==1000){
    			gradeAction(dto, log);
    		}
    	}else if(dto.getDataSourceReporter()==50){
    		if(dto.getTypeReporter()==600){
    			roleAssignmentAction(dto, log);
    		}
    	}else if(dto.getDataSourceReporter()==60){
    		if(dto.getTypeReporter()==600){
    			roleAssignmentAction(dto, log);
    		}
    	}else if(dto.getDataSourceReporter()==80){
    		if(dto.getTypeReporter()==1000){
    			gradeAction(dto, log);
    		}
    	}
      // exec does not read this value. A failure reaches it only as an exception.
      return 0;
    }
 
	
	/**
	 * Returns true when at least one log of this agenda lies between today's midnight and now,
	 * counted by searchCount through date1 and date2 on the dtop. Example: at 14:30 a log from
	 * 09:00 today counts, but a log from 23:00 yesterday does not.
	 */
	public boolean isJustExecDaily(GmoodleAgenda dto) throws Exception{
		// Diagnostic output goes to standard error on every call, as do the two date prints and
		// the count print below.
		System.err.println("isJustExecDaily ");
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		// Logs are first filtered by agenda id, and the date window is added below.
		agendaLog.getDtop().setIdAgenda(dto.getId());
		
		Calendar cx=new GregorianCalendar();
	    Date dx=new Date();
	    cx.setTime(dx);
	    // The window runs from today's 00:00:00 to now. Milliseconds are not cleared, so the start
	    // keeps the current millisecond.
	    cx.set(Calendar.HOUR_OF_DAY, 0);
	    cx.set(Calendar.MINUTE, 0);
	    cx.set(Calendar.SECOND, 0);
	    System.err.println("DAta x: "+cx.getTime());
	    System.err.println("DAta x: "+new Date());
	    agendaLog.getDtop().setDate1(cx.getTime());
	    agendaLog.getDtop().setDate2(new Date());
	    Long cont=agendaLog.searchCount(agendaLog.getDtop());
	    System.err.println("ExecDaily  cont: "+cont);
	    // A null count is read as no run, so the agenda is reported as not yet executed.
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * Counts this agenda's logs like isJustExecDaily, but the window starts on the scheduled
	 * weekday of the current Sunday-first week.
	 */
	public boolean isJustExecWeekly(GmoodleAgenda dto)throws Exception{
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		// A null day, or a value outside Calendar's 1..7 (SUNDAY=1 to SATURDAY=7), falls back to
		// Sunday.
		int dayOfWeek=GregorianCalendar.SUNDAY;
		if(dto.getDayOfWeek()!=null){
			dayOfWeek=dto.getDayOfWeek();
		}
		if(dayOfWeek<1 || dayOfWeek>7){
			dayOfWeek=GregorianCalendar.SUNDAY;
		}
		Calendar cx=new GregorianCalendar();
	    Date dx=new Date();
	    cx.setTime(dx);
	    // The window starts at midnight of the latest scheduled weekday within the current
	    // Sunday-first week.
	    if(cx.get(Calendar.DAY_OF_WEEK)==dayOfWeek){
	    	// On the scheduled weekday itself the window starts at today's midnight, as in the
	    	// daily check.
	    	cx.set(Calendar.HOUR_OF_DAY, 0);
		    cx.set(Calendar.MINUTE, 0);
		    cx.set(Calendar.SECOND, 0);
			
		}else if(cx.get(Calendar.DAY_OF_WEEK)>dayOfWeek){
			// Past the scheduled weekday, the start moves back by the gap between today and that
			// day. Example: Friday (6) with Tuesday (3) scheduled moves back 3 days, from Friday
			// the 10th to Tuesday the 7th at 00:00:00. A new GregorianCalendar is lenient, so a
			// day below 1 rolls into the previous month.
			cx.set(Calendar.HOUR_OF_DAY, 0);
		    cx.set(Calendar.MINUTE, 0);
		    cx.set(Calendar.SECOND, 0);
		    
		    // volta ao ultimo dia da semana agendado
			cx.set(Calendar.DAY_OF_MONTH, cx.get(Calendar.DAY_OF_MONTH)-(cx.get(Calendar.DAY_OF_WEEK)-dayOfWeek));
		}
	    // If today comes before the scheduled day (Sunday with Wednesday scheduled, say), neither
	    // branch runs. cx keeps the current time, so only logs written after it count.
	    agendaLog.getDtop().setDate1(cx.getTime());
	    agendaLog.getDtop().setDate2(new Date());
	    Long cont=agendaLog.searchCount(agendaLog.getDtop());
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * Counts this agenda's logs like isJustExecDaily, with the window opening on the 1st of the
	 * current month. Example: on the 20th at 10:00 a log from the 3rd counts, but one from the
	 * last day of the previous month does not.
	 */
	public boolean isJustExecMonthly(GmoodleAgenda dto)throws Exception{
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		Calendar cx=new GregorianCalendar();
	    Date dx=new Date();
	    cx.setTime(dx);
	    // The window runs from the 1st of the current month at 00:00:00 to now.
	    cx.set(Calendar.DAY_OF_MONTH, 1);
	    cx.set(Calendar.HOUR_OF_DAY, 0);
	    cx.set(Calendar.MINUTE, 0);
	    cx.set(Calendar.SECOND, 0);
	    
	    agendaLog.getDtop().setDate1(cx.getTime());
	    agendaLog.getDtop().setDate2(new Date());
	    Long cont=agendaLog.searchCount(agendaLog.getDtop());
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * Counts this agenda's logs like the other checks, with a window sized by intervalTime and
	 * intervalTimeOption that ends now. An option other than 10, 20 or 30 leaves the start at the
	 * current time, so only logs written after that instant count.
	 */
	public boolean isJustExecIntervalTime(GmoodleAgenda dto) throws Exception{
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());

		// intervalTime is at least 1. The option defaults to 30 when null.
		int intervalTime=1;
		if(dto.getIntervalTime()!=null){
			intervalTime=dto.getIntervalTime();
		}
		// A zero or negative interval becomes 1. For option 30 that gives the window from today's
		// midnight.
		if(intervalTime<1){
			intervalTime=1;
		}
		int intervalTimeOption=30;
		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}
		
		Calendar cx=new GregorianCalendar();
	    Date dx=new Date();
	    cx.setTime(dx);
	    
	    // Option 10, minutes: start = now minus (intervalTime - 1) minutes, seconds zeroed.
	    // Example: 14:37:25 with 15 gives 14:23:00.
	    if(intervalTimeOption==10){
	    	cx.set(Calendar.SECOND, 0);
	    	// On a lenient calendar, minutes below zero roll into the previous hour. Example:
	    	// 14:05:10 with 15 gives minute -9, which is read as 13:51:00.
	    	cx.set(Calendar.MINUTE, cx.get(Calendar.MINUTE)-(intervalTime)+1);
			
		}else if(intervalTimeOption==20){
			// Option 20 counts in hours: seconds are zeroed, the minute moves forward 5 and the
			// hour moves back by intervalTime. Example: 14:37:25 with 3 gives 11:42:00, a window
			// of 2 hours 55 minutes up to now.
			cx.set(Calendar.SECOND, 0);
			cx.set(Calendar.MINUTE, cx.get(Calendar.MINUTE)+5);
			cx.set(Calendar.HOUR_OF_DAY,cx.get(Calendar.HOUR_OF_DAY)-intervalTime);
			
			
		}else if(intervalTimeOption==30){
			// Option 30 counts in days. With 1 the start is today at 00:00. Above 1, the minute
			// and second are zeroed but the hour is kept, and the day moves back by intervalTime
			// minus 1. Example: the 10th at 14:37 with 3 gives the 8th at 14:00:00.
			cx.set(Calendar.SECOND, 0);
			cx.set(Calendar.MINUTE, 0);
	    	if(intervalTime==1){
	    		cx.set(Calendar.HOUR_OF_DAY, 0);
	    	}else if(intervalTime>1){
	    		cx.set(Calendar.DAY_OF_MONTH, cx.get(Calendar.DAY_OF_MONTH)-intervalTime+1);
	    	}
	    	
			
		}
	    
	    // cy is read after cx, so the window's end is never before its start.
	    Calendar cy=new GregorianCalendar();
	    Date dy=new Date();
	    cy.setTime(dy);
	    
	    
	    agendaLog.getDtop().setDate1(cx.getTime());
	    agendaLog.getDtop().setDate2(cy.getTime());
	    Long cont=agendaLog.searchCount(agendaLog.getDtop());
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	return false;
	    }
		
	}
	
	/**
	 * Any log for this agenda, at any date, counts as already executed. Type 110 therefore runs
	 * once while its logs exist.
	 */
	public boolean isJustExecIntervalTimeRef(GmoodleAgenda dto) throws Exception{
		System.err.println("boolean isJustExecIntervalTimeRef(GmoodleAgenda dto) INVOCADO");
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		
		// No date window is set here, so logs of any date count.
		Long cont=agendaLog.searchCount(agendaLog.getDtop());
		
		System.err.println("CONT LOG: "+cont);
		
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	
	    	// Courses in the agenda's scope. They are counted only when processDateIntervalTimeRef
	    	// accepts their start and end dates.
	    	List<GmoodleMdlCourse> listCourses=this.getCoursesToIntervalTimeRefFilterExec(dto);
	    	System.err.println("listCourses: "+listCourses.size());
	    	// With no reference option the agenda is reported as not yet executed, so exec runs
	    	// it.
	    	if(dto.getIntervalTimeOptionRef()==null){
	    		return false;
	    	}
	    	Date dateAgenda=null;
	    	Date now=new Date();
	    	int contCourseProcess=0;
	    	for(int i=0;i<listCourses.size(); i++){
	    		GmoodleMdlCourse c=listCourses.get(i);
	    		dateAgenda=null;
	    		System.err.println("CURSO: "+c.getFullname());
	    		
	    		// Options 10 and 20 measure from the course start date and the other options from
	    		// its end date. getDateXIntervalTime then shifts the result by the agenda's
	    		// interval.
	    		if(dto.getIntervalTimeOptionRef()==10 ||dto.getIntervalTimeOptionRef()==20 ){
	    			dateAgenda=AgendaUtil.getDateByIntervalTimeRef(dto,c.getStartdate());
	    		}else{
	    			dateAgenda=AgendaUtil.getDateByIntervalTimeRef(dto,c.getEnddate());
	    		}
	    		 dateAgenda=AgendaUtil.getDateXIntervalTime(dto, dateAgenda);
	    		
	    		System.err.println("processar: "+AgendaUtil.processDateIntervalTimeRef(dto, c.getStartdate(), c.getEnddate()));
	    		if(AgendaUtil.processDateIntervalTimeRef(dto, c.getStartdate(), c.getEnddate())){
	    			contCourseProcess++;
	    		}
	    		
			}
	    	System.err.println("contCourseProcess: "+contCourseProcess);
	    	// sem curso a processar, trata como ja executada
	 		if(contCourseProcess==0 ){
	 			return true;
	 		}
	    	
	    	// At least one course was accepted, so the agenda is reported as not yet executed and
	    	// exec runs it.
	    	return false;
	    }
	    
	}
	
	/**
	 * Any log for this agenda at any date counts, so a specific-date agenda runs only once.
	 */
	public boolean isJustExecSpecificDate(GmoodleAgenda dto)throws Exception{
		AgendaLogBean agendaLog=new AgendaLogBean(0);
		agendaLog.setRequest(request);
		agendaLog.setExecFromJsp(true);
		agendaLog.setDtop(new GmoodleAgendaLogDTOP());
		agendaLog.getDtop().setIdAgenda(dto.getId());
		
		Long cont=agendaLog.searchCount(agendaLog.getDtop());
	    if(cont!=null && cont>0){
	    	return true;
	    }else{
	    	return false;
	    }
	}

	/**
	 * Returns null for a null dto. Without recordDataFilter, a plain search runs through dtop.
	 * With it, an activity search runs through dtopActivity, restricted by that filter. dataBase
	 * 10 uses entity getId() and adds the time filters; 20 uses getIdCourse/getIdCategories with
	 * no time filter.
	 */
	public MdlRoleAssignmentsBean roleAssignment(GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
    	MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
    	mdlRoleAssignments.setRequest(request);
    	mdlRoleAssignments.setExecFromJsp(true);
    	mdlRoleAssignments.setDataBase(dto.getDataBase());
    	mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
    	mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
    	mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
    	
    	mdlRoleAssignments.setPesquisarInstancia(true);
    	
    	// gradebookrole is copied only when the agenda flag is true. A false flag leaves the
    	// dtop's own value in place.
    	if(dto.isGradebookrole()){
    		mdlRoleAssignments.getDtop().setGradebookrole(dto.isGradebookrole());
    	}
    	mdlRoleAssignments.getDtop().setRoleid(dto.getIdRole());
    	
    	mdlRoleAssignments.getDtop().setIdStatus(dto.getRoleAssignmentStatus());
    	if(dto.getRecordDataFilter()==null ){
    		if(dto.getIdPortal()!=null){
    			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
    		}
    		if(dto.getDataBase()==10){
    			if(dto.getCourseCategories()!=null){
    				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
    			 }
    			 if(dto.getCourse()!=null){
    				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
    			 }
    			 // For dataBase 10, AgendaUtil derives the time bounds from the agenda and from
    			 // the dtop's current timestart and timeend. On a new dtop these are whatever its
    			 // constructor set.
    			 mdlRoleAssignments.getDtop().setTimestart(AgendaUtil.getTimeFilterX(dto,mdlRoleAssignments.getDtop().getTimestart()));
    			 mdlRoleAssignments.getDtop().setTimeend(AgendaUtil.getTimeFilterY(dto,mdlRoleAssignments.getDtop().getTimeend()));
    		}else if(dto.getDataBase()==20){
    			if(dto.getCourseCategories()!=null){
    				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
    			 }
    			if(dto.getCourse()!=null){
   				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
   				} 
    		}
    		
    		mdlRoleAssignments.setEnableMaxRowBd(true);
    		
    		mdlRoleAssignments.pesquisar();
    	}else if(dto.getRecordDataFilter()!=null ){
    		
    		if(dto.isGradebookrole()){
        		mdlRoleAssignments.getDtopActivity().setGradebookrole(dto.isGradebookrole());
        	}
    		mdlRoleAssignments.getDtopActivity().setRoleid(dto.getIdRole());
        	
    		mdlRoleAssignments.getDtopActivity().setIdStatus(dto.getRoleAssignmentStatus());
    		// The agenda's recordDataFilter is handed to the bean through setAcesso before the
    		// activity search runs.
    		mdlRoleAssignments.setAcesso(dto.getRecordDataFilter());
    		// Here the entity comes from the session, not from the agenda as in the plain branch.
    		mdlRoleAssignments.getDtopActivity().setEntity(JSFEntity.getSessionId(getRequest()));
    		if(dto.getIdPortal()!=null){
    			mdlRoleAssignments.getDtopActivity().setIdPortal(dto.getIdPortal().getId());
    		}
    		if(dto.getDataBase()==10){
    			if(dto.getCourseCategories()!=null){
    				mdlRoleAssignments.getDtopActivity().setCourseCourseCategoryId(dto.getCourseCategories().getId());
    			 }
    			 if(dto.getCourse()!=null){
    				 mdlRoleAssignments.getDtopActivity().setCourseId(dto.getCourse().getId());
    			 }
    			 // X and Y take dtop's timestart/timeend as their base, not dtopActivity's.
    			 mdlRoleAssignments.getDtopActivity().setTimestart(AgendaUtil.getTimeFilterX(dto, mdlRoleAssignments.getDtop().getTimestart()));
    			 mdlRoleAssignments.getDtopActivity().setTimeend(AgendaUtil.getTimeFilterY(dto, mdlRoleAssignments.getDtop().getTimeend()));
    		}else if(dto.getDataBase()==20){
    			if(dto.getCourseCategories()!=null){
    				 mdlRoleAssignments.getDtopActivity().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
    			 }
    			if(dto.getCourse()!=null){
    				 mdlRoleAssignments.getDtopActivity().setCourseId(dto.getCourse().getIdCourse());
    			}
    		}
    		if(dto.getSection()!=null){
    			// A section expands to the ids of its modules through getModulesBySection, which
    			// needs the section's portal to be set.
    			mdlRoleAssignments.getDtopActivity().setModuleInstances(this.getModulesBySection(dto));
    		}
    		
    		if(dto.getModule()!=null){
    			// A single module sets moduleInstance as well. An agenda that has both a section
    			// and a module passes both filters.
    			mdlRoleAssignments.getDtopActivity().setModuleInstance(dto.getModule().getIdModule());
    		}
    		// 100: from AgendaUtil's interval start to now. 1: the agenda's fixed start and end.
    		// Any other value is passed on as the code itself.
    		if(dto.getTypeDateFilter()!=null){
    			if(dto.getTypeDateFilter()==100){
	    			 mdlRoleAssignments.setDataPersonalizado(1);
	    			 mdlRoleAssignments.setData1(AgendaUtil.getDateFiterIntervalTime(dto));
	    			 mdlRoleAssignments.setData2(new Date());
	    		}else if(dto.getTypeDateFilter()==1){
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
    	
    	// The same bean is returned with its search results. action, roleAssignmentAction and the
    	// log items read getList() from it.
    	return mdlRoleAssignments;
	}
	
	
	/**
	 * Maps course bean to its assignments; the map is empty for a null dto. For type 110 only
	 * courses accepted by processDateIntervalTimeRef are added, though the assignment search runs
	 * for every course.
	 */
	public Map<MdlCourseBean,MdlRoleAssignmentsBean>  roleAssignments(GmoodleAgenda dto) throws Exception{
		// This is a HashMap, so callers that iterate it see the courses in no particular order,
		// not in search order.
		Map<MdlCourseBean,MdlRoleAssignmentsBean> m=new HashMap();
		if(dto==null) return m;
		
		MdlCourseBean mdlCourse=new MdlCourseBean(0);
		mdlCourse.setExecFromJsp(true);
		mdlCourse.setRequest(request);
		mdlCourse.setDataBase(dto.getDataBase());
		mdlCourse.setPesquisarInstancia(true);
		mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
		
		mdlCourse.getDtop().setEntity(dto.getEntity());
		if(dto.getIdPortal()!=null){
			mdlCourse.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		if(dto.getDataBase()==10){
			if(dto.getCourseCategories()!=null){
				mdlCourse.getDtop().setCategory(dto.getCourseCategories().getId());
			}
			if(dto.getCourse()!=null){
				mdlCourse.getDtop().setId(dto.getCourse().getId());
			}
		}else if(dto.getDataBase()==20){
			if(dto.getCourseCategories()!=null){
				mdlCourse.getDtop().setCategory(dto.getCourseCategories().getIdCategories());
			}
			if(dto.getCourse()!=null){
				mdlCourse.getDtop().setId(dto.getCourse().getIdCourse());
			}
		}
		
		// The course status filter is set only when the agenda has one.
		// getCoursesToIntervalTimeRefFilterExec sets it in every case.
		if(dto.getCourseStatus()!=null){
			mdlCourse.getDtop().setIdStatus(dto.getCourseStatus());
		}
		
		mdlCourse.getPaginacao().enableMaxRowBd();
		mdlCourse.pesquisar();
		
		if(mdlCourse.getList()!=null){
			for(int i=0; i<mdlCourse.getList().size(); i++){
				GmoodleMdlCourse c=mdlCourse.getList().get(i);
				// agenda is the same object as dto, not a copy. Each pass overwrites the caller's
				// course, so after the loop dto.getCourse() holds the last course listed. Each map
				// value was still built while that pass's course was set.
				GmoodleAgenda agenda=dto;
				agenda.setCourse(c);
				
				// The search runs with the agenda's course set to c. For dataBase 10 it filters by
				// c.getId(), and for 20 by c.getIdCourse().
				MdlRoleAssignmentsBean roleAssignment=this.roleAssignment(agenda);
				// The key is a new bean per course holding the course as dto. Callers take the
				// course id from it.
				MdlCourseBean mdlc=new MdlCourseBean(0);
				mdlc.setDto(c);
				mdlc.setExecFromJsp(true);
				mdlc.setRequest(request);
				mdlc.setDataBase(dto.getDataBase());
				mdlc.setPesquisarInstancia(true);
				mdlc.setDtop(new GmoodleMdlCourseDTOP());
				mdlc.getDtop().setEntity(dto.getEntity());
				// A null exec type skips the date test, so every course is added.
				if(dto.getDateExecType()!=null && dto.getDateExecType()==110){
					if(AgendaUtil.processDateIntervalTimeRef(dto, c.getStartdate(), c.getEnddate())){
						m.put(mdlc, roleAssignment);
		    		}
				}else{
					m.put(mdlc, roleAssignment);
				}
				
				
				}
			
			
		}
		
		
		return m;
		
		
	}
	
	/**
	 * recordDataFilterGrade 30: all gradebook-role users through dtop. 10 and 20: a search joined
	 * with grades, filtered by the finalgrade operator and X/Y values. Any other value returns the
	 * bean without a search. A null dto returns null.
	 */
	public MdlRoleAssignmentsBean roleAssignmentGrade(GmoodleAgenda dto) throws Exception{
		if(dto==null) return null;
    	MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
    	mdlRoleAssignments.setRequest(request);
    	mdlRoleAssignments.setExecFromJsp(true);
    	mdlRoleAssignments.setDataBase(dto.getDataBase());
    	mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
    	mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
    	mdlRoleAssignments.setDtopGrade(new GmoodleMdlRoleAssignmentsGradeDTOP());
    	
    	mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
    	
    	mdlRoleAssignments.setPesquisarInstancia(true);
    	//pesquisarGrade TODOS ALUNOS
    	
    	if(dto.getRecordDataFilterGrade()==30 ){
    		if(dto.getIdPortal()!=null){
    			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
    		}
    		if(dto.getDataBase()==10){
    			if(dto.getCourseCategories()!=null){
    				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
    			 }
    			 if(dto.getCourse()!=null){
    				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
    			 }
    			 mdlRoleAssignments.getDtop().setTimestart(AgendaUtil.getTimeFilterX(dto,mdlRoleAssignments.getDtop().getTimestart()));
    			 mdlRoleAssignments.getDtop().setTimeend(AgendaUtil.getTimeFilterY(dto,mdlRoleAssignments.getDtop().getTimeend()));
    		}else if(dto.getDataBase()==20){
    			if(dto.getCourseCategories()!=null){
    				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
    			 }
    			if(dto.getCourse()!=null){
   				 	mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
    			} 
    		}
    		
    		mdlRoleAssignments.getDtop().setIdStatus(dto.getRoleAssignmentStatus());
    		mdlRoleAssignments.getDtop().setGradebookrole(true);
    		//notas
    		mdlRoleAssignments.getDtop().setUserSyncronized(false);
    		mdlRoleAssignments.pesquisar();
    		
    	}else if(dto.getRecordDataFilterGrade()==10 || dto.getRecordDataFilterGrade()==20  ){
    		System.err.println("FILTRO ALUNO COM/SEM");
    		mdlRoleAssignments.getDtopGrade().setIdStatus(dto.getRoleAssignmentStatus());
    		if(dto.getIdPortal()!=null){
    			mdlRoleAssignments.getDtopGrade().setIdPortal(dto.getIdPortal().getId());
    		}
    		if(dto.getDataBase()==10){
    			 if(dto.getCourse()!=null){
    				 mdlRoleAssignments.getDtopGrade().setCourseId(dto.getCourse().getId());
    			 }
    			if(dto.getGradeItem()!=null){
    				mdlRoleAssignments.getDtopGrade().setItemid(dto.getGradeItem().getId());
        		}
    			 mdlRoleAssignments.getDtopGrade().setIdStatus(dto.getRoleAssignmentStatus());
    			 // As in the activity branch of roleAssignment, the time bases come from dtop, not
    			 // from dtopGrade.
    			 mdlRoleAssignments.getDtopGrade().setTimestart(AgendaUtil.getTimeFilterX(dto,mdlRoleAssignments.getDtop().getTimestart()));
    			 mdlRoleAssignments.getDtopGrade().setTimeend(AgendaUtil.getTimeFilterY(dto,mdlRoleAssignments.getDtop().getTimeend()));
    		}else if(dto.getDataBase()==20){
    			if(dto.getCourse()!=null){
   				 mdlRoleAssignments.getDtopGrade().setCourseId(dto.getCourse().getIdCourse());
    			}
    			if(dto.getGradeItem()!=null){
    				mdlRoleAssignments.getDtopGrade().setItemid(dto.getGradeItem().getIdItem());
        		}
    			
    		}
    		mdlRoleAssignments.getDtopGrade().setGradebookrole(true);
    		mdlRoleAssignments.getDtopGrade().setUserSyncronized(false);
    		// The finalgrade filter takes its operator and its X and Y values directly from the
    		// agenda. pesquisarGrade decides how they combine.
    		mdlRoleAssignments.getDtopGrade().getFinalgrade().setOperador(dto.getMathematicalOperatorFilter());
    		mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorX(dto.getMathematicalValueXFilter());
    		mdlRoleAssignments.getDtopGrade().getFinalgrade().setValorY(dto.getMathematicalValueYFilter());
    		// The grade search fills the bean's list, which branch 20 below reads before a second
    		// search replaces it.
    		mdlRoleAssignments.pesquisarGrade();
    		
    		
    		System.err.println("mdlRoleAssignments.getList(): "+mdlRoleAssignments.getList());
    		
        	// 20 keeps the complement. Ids of users matched by the grade search are collected,
        	// then a second search excludes them through userIdsNot. The list becomes the course
        	// users the grade filter did not match.
        	if(dto.getRecordDataFilterGrade()==20  ){
        		System.err.println("FILTRO ALUNO SEM NOTA");
        		mdlRoleAssignments.setIds(new ArrayList());
        		if(mdlRoleAssignments.getList()!=null){
        			for(int i=0; i< mdlRoleAssignments.getList().size(); i++){
            			GmoodleMdlRoleAssignments o=mdlRoleAssignments.getList().get(i);
            			// The user id field depends on dataBase: getId() for 10, getIdUser() for
            			// 20.
            			if(dto.getDataBase()==10){
            				mdlRoleAssignments.getIds().add(o.getUserid().getId());
            			}else if(dto.getDataBase()==20){
            				mdlRoleAssignments.getIds().add(o.getUserid().getIdUser());
            			}
            		}
        			
        		}
        		
        		mdlRoleAssignments.setDataBase(dto.getDataBase());
        		
        		// When the grade search matched nobody, an empty id list is still passed as
        		// userIdsNot.
        		mdlRoleAssignments.getDtop().setUserIdsNot(mdlRoleAssignments.getIds());
        		if(dto.getIdPortal()!=null){
        			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
        		}
        		// The second search filters by course, status and gradebook role only. No category
        		// or time bounds are set.
        		if(dto.getDataBase()==10){
           			if(dto.getCourse()!=null){
        				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
        			}
        		}else if(dto.getDataBase()==20){
        			if(dto.getCourse()!=null){
       				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
       				}
        		}
        		
        		mdlRoleAssignments.getDtop().setIdStatus(dto.getRoleAssignmentStatus());
        		mdlRoleAssignments.getDtop().setGradebookrole(true);
        		mdlRoleAssignments.getDtop().setUserSyncronized(false);
        		
        		mdlRoleAssignments.pesquisar();
        		System.err.println("mdlRoleAssignments.getList(): "+mdlRoleAssignments.getList());
        		
        	}
        	
    	}
    	
    	
    	return mdlRoleAssignments;
		
	}
	/**
	 * Returns null when dto or its grade item is null. The bean carries a map of user id to
	 * finalgrade for that item; a user listed twice keeps the last row's grade.
	 */
	public MdlGradeItemsBean grade(GmoodleAgenda dto)throws Exception{
		if(dto==null) return null;
		if(dto.getGradeItem()==null) return null;
		MdlGradeItemsBean mdlGradeItems=new MdlGradeItemsBean(0);
		mdlGradeItems.setRequest(request);
		mdlGradeItems.setExecFromJsp(true);
		mdlGradeItems.setDataBase(dto.getDataBase());
		
		// The grade item itself becomes the bean's dto. action and gradeAction read its course and
		// portal from there.
		mdlGradeItems.setDto(dto.getGradeItem());
		mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
		mdlGradeItems.getDtop().setEntity(dto.getEntity());
		mdlGradeItems.setPesquisarInstancia(true);
		
		MdlGradeBean mdlGrade=new MdlGradeBean(0);
		mdlGrade.setRequest(request);
		mdlGrade.setExecFromJsp(true);
		mdlGrade.setDataBase(dto.getDataBase());
		
		
		mdlGrade.setDtop(new GmoodleMdlGradeGradesDTOP());
		mdlGrade.getDtop().setEntity(dto.getEntity());
		mdlGrade.setPesquisarInstancia(true);
		if(dto.getIdPortal()!=null){
			mdlGrade.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		if(dto.getDataBase()==10){
			if(dto.getGradeItem()!=null){
				mdlGrade.getDtop().setItemid(dto.getGradeItem().getId());
			}
			
		}else if(dto.getDataBase()==20){
			if(dto.getGradeItem()!=null){
				mdlGrade.getDtop().setItemid(dto.getGradeItem().getIdItem());
			}
		}
		
		mdlGrade.pesquisar();
		Map<Long,Double> mgrade=new HashMap();
		if(mdlGrade.getList()!=null){
			for(int i=0; i<mdlGrade.getList().size(); i++){
				GmoodleMdlGradeGrades o= mdlGrade.getList().get(i);
				// The map key is getUserid().getId() for either dataBase value.
				mgrade.put(o.getUserid().getId(), o.getFinalgrade());
			}
		}
		mdlGradeItems.setMgrade(mgrade);
		return mdlGradeItems;
	}
	
	/**
	 * Lists the course-type grade items in the agenda's scope. For each item it builds the grade
	 * map bean and the matching role assignments, and returns them as item bean to assignments. A
	 * null dto gives an empty map. For type 110 only items whose course passes
	 * processDateIntervalTimeRef are added, and iteration order is that of a HashMap.
	 */
	public Map<MdlGradeItemsBean,MdlRoleAssignmentsBean>  roleAssignmentsGrade(GmoodleAgenda dto) throws Exception{
		Map<MdlGradeItemsBean,MdlRoleAssignmentsBean> m=new HashMap();
		if(dto==null) return m;
		
		MdlGradeItemsBean mdlGradeItems=new MdlGradeItemsBean(0);
		mdlGradeItems.setExecFromJsp(true);
		mdlGradeItems.setRequest(request);
		mdlGradeItems.setDataBase(dto.getDataBase());
		
		
		mdlGradeItems.setPesquisarInstancia(true);
		
		mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
		mdlGradeItems.getDtop().setEntity(dto.getEntity());
		// Only grade items of itemtype "course" are listed.
		mdlGradeItems.getDtop().setItemtype("course");
		if(dto.getIdPortal()!=null){
			mdlGradeItems.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		if(dto.getDataBase()==10){
			if(dto.getCourseCategories()!=null){
				mdlGradeItems.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			}
			if(dto.getCourse()!=null){
				mdlGradeItems.getDtop().setCourse(dto.getCourse().getId());
			}
		}else if(dto.getDataBase()==20){
			if(dto.getCourseCategories()!=null){
				mdlGradeItems.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			}
			if(dto.getCourse()!=null){
				mdlGradeItems.getDtop().setCourse(dto.getCourse().getIdCourse());
			}
		}
		// The course status filter is set only when the agenda has one.
		if(dto.getCourseStatus()!=null){
			mdlGradeItems.getDtop().setCourseSatausId(dto.getCourseStatus());
		}
		mdlGradeItems.getPaginacao().enableMaxRowBd();
		mdlGradeItems.pesquisar();
		
		if(mdlGradeItems.getList()!=null){
			for(int i=0; i<mdlGradeItems.getList().size(); i++){
				GmoodleMdlGradeItems g=mdlGradeItems.getList().get(i);
				// Same aliasing as in roleAssignments: agenda is dto itself, so the caller's
				// agenda ends up with the grade item and course of the last item in the list.
				GmoodleAgenda agenda=dto;
				agenda.setGradeItem(g);
				agenda.setCourse(g.getCourse());
				agenda.setGradeItem(g);
				// roleAssignmentGrade and grade both read the grade item and course just set on
				// the agenda, so each entry matches its own item.
				MdlRoleAssignmentsBean roleAssignment=this.roleAssignmentGrade(agenda);
				
				// The grade item was set just above, so grade returns a bean that carries the
				// grade map of this item.
				MdlGradeItemsBean mdlg=this.grade(agenda);
				
				if(dto.getDateExecType()!=null && dto.getDateExecType()==110){
					// For type 110 the grade item's course must be non-null, because its dates are
					// read here.
					if(AgendaUtil.processDateIntervalTimeRef(dto, g.getCourse().getStartdate(), g.getCourse().getEnddate())){
						m.put(mdlg, roleAssignment);
		    		}
				}else{
					m.put(mdlg, roleAssignment);
				}
				
			}
		}
		return m;
	}
	
	
	/**
	 * Action 10: report mail. 20: notification mail, written against logItem. 30: batch status
	 * change to roleAssignmentStatusNew. Other values do nothing. Actions 10 and 20 need
	 * mdlCourse.getDto() non-null.
	 */
	public void action(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem,MdlCourseBean mdlCourse,MdlRoleAssignmentsBean mdlRoleAssignments)throws Exception{
		
		if(dto.getAction()==10){
    		MailReporterBean mailReporter=new MailReporterBean(request);
    		mailReporter.setExecFromJsp(true);
    		mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
    		mailReporter.setTypeReporter(dto.getTypeReporter());
    		mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
    		// Only source 30 passes the course bean to the mailer. Sources 50 and 60 pass a
    		// section or module bean built from the agenda's own section or module.
    		if(dto.getDataSourceReporter()==30){
    			mailReporter.setMdlCourse(mdlCourse);
    		}else if(dto.getDataSourceReporter()==50){
    			MdlCourseSectionsBean mdlCourseSections=new MdlCourseSectionsBean(0);
    			mdlCourseSections.setRequest(request);
				mdlCourseSections.setDto(dto.getSection());
				mailReporter.setMdlCourseSections(mdlCourseSections);
    		}else if(dto.getDataSourceReporter()==60){
    			MdlCourseModulesBean mdlCourseModules=new MdlCourseModulesBean(0);
    			mdlCourseModules.setRequest(request);
    			mdlCourseModules.setDto(dto.getModule());
    			mailReporter.setMdlCourseModules(mdlCourseModules);
    		}
    		
    		mailReporter.setSubject(dto.getMailSubject());
    		mailReporter.setMessage(dto.getMailMessage());
    		mailReporter.setFccAddress(dto.getMailCcAdd());
    		mailReporter.setFbccAddress(dto.getMailCcoAdd());
    		
    		// Sender and extra recipients are looked up by the course's getId(), the key that
    		// roleeAssignmentsMailAddessFrom/To store.
    		if(this.getMfromOption().containsKey(mdlCourse.getDto().getId())){
    			GmoodleMdlUser user=this.getMfromOption().get(mdlCourse.getDto().getId());
    			mailReporter.setFfrom(user.getEmail());
    			mailReporter.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
    		}
    		// Recipients: the fixed list and the role emails joined by a comma when both exist,
    		// either one alone otherwise, null when neither.
    		String mailTo=null;
    		// Example: a fixed list "a" and role emails "b,c" for this course give "a,b,c". With
    		// no fixed list the value is "b,c", and with no role emails it is "a".
    		if(Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=dto.getMailToAdd()+","+this.getMtoOption().get(mdlCourse.getDto().getId());
    		}else if(Param.temValor(dto.getMailToAdd()) && !this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=dto.getMailToAdd();
    		}else if(!Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=this.getMtoOption().get(mdlCourse.getDto().getId());
    		}
    		mailReporter.setFtoAddress(mailTo);
    		// Every address, subject and source is set before init, and init runs before
    		// sendExecCron.
    		mailReporter.init();
    		mailReporter.sendExecCron();
    		
    	}else if(dto.getAction()==20){
    		MailNotificationBean mailNtc=new MailNotificationBean(request);
    		mailNtc.setExecFromJsp(true);
    		mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
    		mailNtc.setTypeReporter(dto.getTypeReporter());
    		mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
    		if(dto.getDataSourceReporter()==30){
    			mailNtc.setMdlCourse(mdlCourse);
    		}else if(dto.getDataSourceReporter()==50){
    			MdlCourseSectionsBean mdlCourseSections=new MdlCourseSectionsBean(0);
    			mdlCourseSections.setRequest(request);
				mdlCourseSections.setDto(dto.getSection());
    			mailNtc.setMdlCourseSections(mdlCourseSections);
    		}else if(dto.getDataSourceReporter()==60){
    			MdlCourseModulesBean mdlCourseModules=new MdlCourseModulesBean(0);
    			mdlCourseModules.setRequest(request);
    			mdlCourseModules.setDto(dto.getModule());
    			mailNtc.setMdlCourseModules(mdlCourseModules);
    		}
    		
    		// The custom-name flag is set only for notification mail.
    		mailNtc.setCustomNameToInMessage(dto.isMailListCustom());
    		mailNtc.setSubject(dto.getMailSubject());
    		mailNtc.setMessage(dto.getMailMessage());
    		mailNtc.setFccAddress(dto.getMailCcAdd());
    		mailNtc.setFbccAddress(dto.getMailCcoAdd());
    		
    		mailNtc.setFtoAddress(dto.getMailToAdd());
    		
    		
    		if(this.getMfromOption().containsKey(mdlCourse.getDto().getId())){
    			GmoodleMdlUser user=this.getMfromOption().get(mdlCourse.getDto().getId());
    			mailNtc.setFfrom(user.getEmail());
    			mailNtc.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
    		}
    		String mailTo=null;
    		if(Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=dto.getMailToAdd()+","+this.getMtoOption().get(mdlCourse.getDto().getId());
    		}else if(Param.temValor(dto.getMailToAdd()) && !this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=dto.getMailToAdd();
    		}else if(!Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlCourse.getDto().getId())){
    			mailTo=this.getMtoOption().get(mdlCourse.getDto().getId());
    		}
    		
    		mailNtc.init();
    		// The merged address is set after init() here, replacing the fixed-only address set
    		// earlier. The report branch sets it before init().
    		mailNtc.setFtoAddress(mailTo);
    		mailNtc.sendExeCron(logItem);
    	}else if(dto.getAction()==30){
    		System.err.println("AGENDA_ACTION_CHANGE_ROLE_ASSIGNMENT_STATUS INVOCADO@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    		// Action 30 sends no mail. It updates through the role-assignment bean built for this
    		// course, using the agenda's new status, and only prints the count it returns.
    		int result=mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());
    		
    		System.err.println("Quant. de status alteraldo: "+result);
    	}
		
	}
	
	
	/**
	 * Grade variant: same action codes. The sender and recipient lookups use the course of the
	 * grade item.
	 */
	public void action(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem,MdlGradeItemsBean mdlGradeItems,MdlRoleAssignmentsBean mdlRoleAssignments)throws Exception{
		
		if(dto.getAction()==10){
    		MailReporterBean mailReporter=new MailReporterBean(request);
    		mailReporter.setExecFromJsp(true);
    		mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
    		mailReporter.setTypeReporter(dto.getTypeReporter());
    		mailReporter.setMdlRoleAssignments(mdlRoleAssignments);
    		// The grade bean goes to the reporter in place of a course, section or module bean,
    		// whatever the data source.
    		mailReporter.setMdlGradeItems(mdlGradeItems);
    		
    		mailReporter.setSubject(dto.getMailSubject());
    		mailReporter.setMessage(dto.getMailMessage());
    		mailReporter.setFccAddress(dto.getMailCcAdd());
    		mailReporter.setFbccAddress(dto.getMailCcoAdd());
    		
    		// The sender and recipient lookups need a non-null course on the grade item, which is
    		// the item set as dto in grade.
    		if(this.getMfromOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			GmoodleMdlUser user=this.getMfromOption().get(mdlGradeItems.getDto().getCourse().getId());
    			mailReporter.setFfrom(user.getEmail());
    			mailReporter.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
    		}
    		String mailTo=null;
    		if(Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=dto.getMailToAdd()+","+this.getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
    		}else if(Param.temValor(dto.getMailToAdd()) && !this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=dto.getMailToAdd();
    		}else if(!Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=this.getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
    		}
    		mailReporter.setFtoAddress(mailTo);
    		mailReporter.init();
    		mailReporter.sendExecCron();
    		
    	}else if(dto.getAction()==20){
    		MailNotificationBean mailNtc=new MailNotificationBean(request);
    		mailNtc.setExecFromJsp(true);
    		mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
    		mailNtc.setTypeReporter(dto.getTypeReporter());
    		mailNtc.setMdlRoleAssignments(mdlRoleAssignments);
    		
    		mailNtc.setMdlGradeItems(mdlGradeItems);
    		
    		mailNtc.setCustomNameToInMessage(dto.isMailListCustom());
    		mailNtc.setSubject(dto.getMailSubject());
    		mailNtc.setMessage(dto.getMailMessage());
    		mailNtc.setFccAddress(dto.getMailCcAdd());
    		mailNtc.setFbccAddress(dto.getMailCcoAdd());
    		
    		mailNtc.setFtoAddress(dto.getMailToAdd());
    		
    		
    		if(this.getMfromOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			GmoodleMdlUser user=this.getMfromOption().get(mdlGradeItems.getDto().getCourse().getId());
    			mailNtc.setFfrom(user.getEmail());
    			mailNtc.setFfromName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
    		}
    		String mailTo=null;
    		if(Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=dto.getMailToAdd()+","+this.getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
    		}else if(Param.temValor(dto.getMailToAdd()) && !this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=dto.getMailToAdd();
    		}else if(!Param.temValor(dto.getMailToAdd()) && this.getMtoOption().containsKey(mdlGradeItems.getDto().getCourse().getId())){
    			mailTo=this.getMtoOption().get(mdlGradeItems.getDto().getCourse().getId());
    		}
    		
    		mailNtc.init();
    		// As in the course variant, the merged address replaces the fixed-only one after init.
    		mailNtc.setFtoAddress(mailTo);
    		mailNtc.sendExeCron(logItem);
    	}else if(dto.getAction()==30){
    		System.err.println("AGENDA_ACTION_CHANGE_ROLE_ASSIGNMENT_STATUS INVOCADO@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    		int result=mdlRoleAssignments.updateStatusBatch(dto.getRoleAssignmentStatusNew());
    		
    		System.err.println("Quant. de status alteraldo: "+result);
    	}
		
	}
	
	/**
	 * Handles type 600. With no course on the agenda it works through every course found by
	 * roleAssignments; with a course it runs once for that course. countReg on the log becomes the
	 * number of courses, or 1, and exec stores it when it edits the log.
	 */
	public void roleAssignmentAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{
		// Both maps are rebuilt for every agenda before any action, because action() reads them by
		// course id. Values left from the previous agenda would give the wrong sender or
		// recipients.
		setMfromOption(this.roleeAssignmentsMailAddessFrom(dto));
		setMtoOption(this.roleeAssignmentsMailAddessTo(dto));
		// This is tested before roleAssignments runs, because that call sets a course on dto as it
		// goes.
		if(dto.getCourse()==null){
			Map<MdlCourseBean,MdlRoleAssignmentsBean>  m=this.roleAssignments(dto);
			// countReg counts the map entries, so for type 110 only the accepted courses are
			// counted.
			log.setCountReg(new Long(m.size()));

    		// First pass: one log item per course is saved, marked failed, before any action runs.
    		// An item whose action never completes therefore stays failed. Its id is kept by
    		// course id for the second pass.
    		Iterator itc = m.entrySet().iterator();
    		Map<Long,Long> mlogItemid=new HashMap();
    		while (itc.hasNext()) {
    		   Map.Entry pairs = (Map.Entry)itc.next();
    		   MdlCourseBean mdlCourse=(MdlCourseBean)pairs.getKey();
    		   
    		   GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
    			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
    			gagendaLogItem.getDto().setIdAgendaLog(log);
    			gagendaLogItem.getDto().setTimeStart(new Date());
    			gagendaLogItem.getDto().setByCron(true);
    			gagendaLogItem.getDto().setFailed(true);//pre processamento
    			gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
    			gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
    			gagendaLogItem.getDto().setCourse(mdlCourse.getDto());
    			
    			
    			gagendaLogItem.salvar();
    			mlogItemid.put(mdlCourse.getDto().getId(), gagendaLogItem.getDto().getId());
    		}
    		
    		// The second iterator walks the same map, so each entry finds the item id saved for
    		// its course in the first pass.
    		Iterator it = m.entrySet().iterator();
    		while (it.hasNext()) {
    		   Map.Entry pairs = (Map.Entry)it.next();
    		   MdlCourseBean mdlCourse=(MdlCourseBean)pairs.getKey();
    		   MdlRoleAssignmentsBean mdlRoleAssignments=(MdlRoleAssignmentsBean)pairs.getValue();
    		   
    		   Long idLogItem=null;
    		   if(mlogItemid.containsKey(mdlCourse.getDto().getId())){
    			   idLogItem= mlogItemid.get(mdlCourse.getDto().getId());
    		   }

    			// Second pass builds a fresh item DTO carrying the saved id. editar updates that
    			// row; with no recorded id, editByIdLogCourse is used instead.
    			GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
    			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
    			gagendaLogItem.getDto().setId(idLogItem);
    			gagendaLogItem.getDto().setIdAgendaLog(log);
    			// timeStart is taken again here, so the duration computed below covers only this
    			// pass and not the first one.
    			gagendaLogItem.getDto().setTimeStart(new Date());
    			gagendaLogItem.getDto().setByCron(true);
    			gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
    			gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
    			gagendaLogItem.getDto().setCourse(mdlCourse.getDto());
    			// failed starts false on this DTO, and only the catch sets it back to true.
    			gagendaLogItem.getDto().setFailed(false);
    			// An exception from one course is caught here so the remaining courses still run.
    			// An exception thrown while recording the failure in the catch still escapes to
    			// exec.
    			try{
    				action(dto,log,gagendaLogItem.getDto(),mdlCourse,mdlRoleAssignments);
    				
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				// Needs a non-null result list. If it is null, the exception lands in the
    				// catch and the item is marked failed even though the action has already run.
    				gagendaLogItem.getDto().setCountReg(new Long(mdlRoleAssignments.getList().size()));
    				if(gagendaLogItem.getDto().getId()!=null){
    					gagendaLogItem.editar();
    				}else{
    					gagendaLogItem.editByIdLogCourse();
    				}
    				
    			}catch(Exception e){
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				
    				gagendaLogItem.getDto().setFailed(true);
        			StringBuffer sb=new StringBuffer();
        			for(int j=0; j<e.getStackTrace().length; j++){
        				sb.append(e.getStackTrace()[j]);
        			}
        			gagendaLogItem.getDto().setErroDetail(sb.toString());
        			String causa="S/N";
   				 if(e.getCause()!=null &&Param.temValor(e.getCause().toString())){
   					 causa=e.getCause().toString();
   					 if(causa.length()>255){
   						 causa=causa.substring(0, 251)+"...";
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
			
		}else{
			// Single-course case: one item, including section and module when set, is saved as
			// failed before the action and updated afterwards.
			System.err.println("CURSO: "+dto.getCourse().getFullname());
			// A single course counts as one record whatever the search returns.
			log.setCountReg(1L);
			MdlCourseBean mdlCourse=new MdlCourseBean(0);
			mdlCourse.setRequest(request);
			mdlCourse.setDto(dto.getCourse());
			
			// roleAssignment runs with the agenda's own course, so its search filters by that
			// course.
			MdlRoleAssignmentsBean mdlRoleAssignments=this.roleAssignment(dto);
			
 			GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true);
			gagendaLogItem.getDto().setFailed(true);//pre processamento
			gagendaLogItem.getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(mdlCourse.getDto().getCategory());
			gagendaLogItem.getDto().setCourse(mdlCourse.getDto());
			// Section and module are recorded only on the single-course item. The items in the
			// loop above carry course data only.
			if(dto.getSection()!=null){
				gagendaLogItem.getDto().setSection(dto.getSection());
    		}
    		
    		if(dto.getModule()!=null){
    			gagendaLogItem.getDto().setModule(dto.getModule());
    		}

 			gagendaLogItem.salvar();
 			
    		   System.err.println("LOG ITEM PRE SALVO: "+gagendaLogItem.getDto().getId());
    			try{
    				action(dto, log,gagendaLogItem.getDto(), mdlCourse, mdlRoleAssignments);
        			// failed=false is set only after action returns; the catch keeps it true.
        			gagendaLogItem.getDto().setFailed(false);
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				// As in the loop above, a null result list throws here and the catch marks the
    				// item failed.
    				gagendaLogItem.getDto().setCountReg(new Long(mdlRoleAssignments.getList().size()));
    				gagendaLogItem.editar();
    				System.err.println("LOG ITEM EDITADO: "+gagendaLogItem.getDto().getId());
    			}catch(Exception e){
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				
    				gagendaLogItem.getDto().setFailed(true);
        			StringBuffer sb=new StringBuffer();
        			for(int j=0; j<e.getStackTrace().length; j++){
        				sb.append(e.getStackTrace()[j]);
        			}
        			gagendaLogItem.getDto().setErroDetail(sb.toString());
        			String causa="S/N";
   				 if(e.getCause()!=null &&Param.temValor(e.getCause().toString())){
   					 causa=e.getCause().toString();
   					 if(causa.length()>255){
   						 causa=causa.substring(0, 251)+"...";
   					 }
   				 }
   				
        			gagendaLogItem.getDto().setError(causa);
        			// Only editar is used here. The item was saved on this same object before the
        			// action ran.
        			gagendaLogItem.editar();
        			
        			
        			e.printStackTrace();
    			}
			
		}
		
		
	}
	
	/**
	 * Same two-pass logging as roleAssignmentAction, with items keyed by grade item id instead of
	 * course id.
	 */
	public void gradeAction(GmoodleAgenda dto,GmoodleAgendaLog log)throws Exception{
		setMfromOption(this.roleeAssignmentsMailAddessFrom(dto));
		setMtoOption(this.roleeAssignmentsMailAddessTo(dto));
		// With no grade item on the agenda, every course-type item in scope is processed.
		// roleAssignmentsGrade leaves the last of them set on dto.
		if(dto.getGradeItem()==null){
			Map<MdlGradeItemsBean,MdlRoleAssignmentsBean>  m=this.roleAssignmentsGrade( dto);
			// countReg counts map entries, so for type 110 only the accepted items are counted.
			log.setCountReg(new Long(m.size()));

    		Iterator itc = m.entrySet().iterator();
    		Map<Long,Long> mlogItemid=new HashMap();
    		while (itc.hasNext()) {
    		   Map.Entry pairs = (Map.Entry)itc.next();
    		   MdlGradeItemsBean mdlGradeItems=(MdlGradeItemsBean)pairs.getKey();
    		   
    		   GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
    			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
    			gagendaLogItem.getDto().setIdAgendaLog(log);
    			gagendaLogItem.getDto().setTimeStart(new Date());
    			gagendaLogItem.getDto().setByCron(true);
    			gagendaLogItem.getDto().setFailed(true);//pre processamento
    			gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
    			gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
    			gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse());
    			gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());
    			
    			
    			gagendaLogItem.salvar();
    			// Item ids are keyed by the grade item's getId(), and the second pass looks them
    			// up the same way.
    			mlogItemid.put(mdlGradeItems.getDto().getId(), gagendaLogItem.getDto().getId());
    		}
    		
    		Iterator it = m.entrySet().iterator();
    		while (it.hasNext()) {
    		   Map.Entry pairs = (Map.Entry)it.next();
    		   MdlGradeItemsBean mdlGradeItems=(MdlGradeItemsBean)pairs.getKey();
    		   MdlRoleAssignmentsBean mdlRoleAssignments=(MdlRoleAssignmentsBean)pairs.getValue();
    		   
    		   Long idLogItem=null;
    		   if(mlogItemid.containsKey(mdlGradeItems.getDto().getId())){
    			   idLogItem= mlogItemid.get(mdlGradeItems.getDto().getId());
    		   }

    			GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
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
    			try{
    				action(dto,log,gagendaLogItem.getDto(),mdlGradeItems,mdlRoleAssignments);
    				
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				gagendaLogItem.getDto().setCountReg(new Long(mdlRoleAssignments.getList().size()));
    				if(gagendaLogItem.getDto().getId()!=null){
    					gagendaLogItem.editar();
    				}else{
    					gagendaLogItem.editByIdLogCourse();
    				}
    				
    			}catch(Exception e){
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				
    				gagendaLogItem.getDto().setFailed(true);
        			StringBuffer sb=new StringBuffer();
        			for(int j=0; j<e.getStackTrace().length; j++){
        				sb.append(e.getStackTrace()[j]);
        			}
        			gagendaLogItem.getDto().setErroDetail(sb.toString());
        			String causa="S/N";
   				 if(e.getCause()!=null &&Param.temValor(e.getCause().toString())){
   					 causa=e.getCause().toString();
   					 if(causa.length()>255){
   						 causa=causa.substring(0, 251)+"...";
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
			
		}else{
			System.err.println("AVALIA\ufffd\ufffdO: "+dto.getGradeItem().getItemname());
			log.setCountReg(1L);
			// The grade item is set on this branch, so grade() returns a bean here.
			MdlGradeItemsBean mdlGradeItems=this.grade(dto);
			
			// Uses the agenda's course as it is. When the course is null, the assignment search
			// has no course filter.
			MdlRoleAssignmentsBean mdlRoleAssignments=this.roleAssignmentGrade(dto);
			
 			GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(log);
			gagendaLogItem.getDto().setTimeStart(new Date());
			gagendaLogItem.getDto().setByCron(true);
			gagendaLogItem.getDto().setFailed(true);//pre processamento
			// getDto() is the agenda's grade item, and its course must be non-null because
			// portal-independent course data is read from it.
			gagendaLogItem.getDto().setIdPortal(mdlGradeItems.getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(mdlGradeItems.getDto().getCourse().getCategory());
			gagendaLogItem.getDto().setCourse(mdlGradeItems.getDto().getCourse());
			gagendaLogItem.getDto().setGradeItem(mdlGradeItems.getDto());	
			gagendaLogItem.salvar();
 			
    		   System.err.println("LOG ITEM PRE SALVO: "+gagendaLogItem.getDto().getId());
    			try{
    				action(dto, log,gagendaLogItem.getDto(), mdlGradeItems, mdlRoleAssignments);
        			gagendaLogItem.getDto().setFailed(false);
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				gagendaLogItem.getDto().setCountReg(new Long(mdlRoleAssignments.getList().size()));
    				// As in the course variant, only editar is used, on the item saved before the
    				// action.
    				gagendaLogItem.editar();
    				System.err.println("LOG ITEM EDITADO: "+gagendaLogItem.getDto().getId());
    			}catch(Exception e){
    				gagendaLogItem.getDto().setTimeEnd(new Date());
    				gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(), gagendaLogItem.getDto().getTimeEnd()));
    				
    				gagendaLogItem.getDto().setFailed(true);
        			StringBuffer sb=new StringBuffer();
        			for(int j=0; j<e.getStackTrace().length; j++){
        				sb.append(e.getStackTrace()[j]);
        			}
        			gagendaLogItem.getDto().setErroDetail(sb.toString());
        			String causa="S/N";
   				 if(e.getCause()!=null &&Param.temValor(e.getCause().toString())){
   					 causa=e.getCause().toString();
   					 if(causa.length()>255){
   						 causa=causa.substring(0, 251)+"...";
   					 }
   				 }
   				
        			gagendaLogItem.getDto().setError(causa);
        			gagendaLogItem.editar();
        			
        			
        			e.printStackTrace();
    			}
			
		}
		
		
	}
	
	/**
	 * Returns course id mapped to one user who holds role mailFromAddOption and has a valid email.
	 * When several qualify, the last row wins. Empty when the option is null.
	 */
	public Map<Long,GmoodleMdlUser> roleeAssignmentsMailAddessFrom(GmoodleAgenda dto)throws Exception{
		Map<Long,GmoodleMdlUser> m=new HashMap();
		if(dto.getMailFromAddOption()==null) return m;
		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
    	mdlRoleAssignments.setRequest(request);
    	mdlRoleAssignments.setExecFromJsp(true);
    	mdlRoleAssignments.setDataBase(dto.getDataBase());
    	mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
    	mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
    	mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
    	
    	if(dto.getMailFromAddOption()!=null){
    		// The option is a single role id, and longValue() turns it into the roleid filter.
    		mdlRoleAssignments.getDtop().setRoleid(dto.getMailFromAddOption().longValue());
    	}else{
    		return m;
    	}
    	
    	mdlRoleAssignments.setPesquisarInstancia(true);
    	if(dto.getIdPortal()!=null){
			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		// The scope follows the agenda's portal, category and course. No status, time or gradebook
		// filter is applied.
		if(dto.getDataBase()==10){
			if(dto.getCourseCategories()!=null){
				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			 }
			 if(dto.getCourse()!=null){
				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
			 }
		}else if(dto.getDataBase()==20){
			if(dto.getCourseCategories()!=null){
				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			 }
			if(dto.getCourse()!=null){
				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
			}
		}
    	
    		
    		mdlRoleAssignments.pesquisar();
    		if(mdlRoleAssignments.getList()!=null){
        		
        		for(int i=0; i< mdlRoleAssignments.getList().size(); i++){
        			GmoodleMdlRoleAssignments o=mdlRoleAssignments.getList().get(i);
        			// Rows with no course or user, or whose email Param.isEmail rejects, are
        			// skipped.
        			if(o.getCourse()!=null && o.getUserid()!=null && Param.isEmail(o.getUserid().getEmail())){
        				// The key is the course's getId() for either dataBase value, which is how
        				// action looks the sender up.
        				m.put(o.getCourse().getId(),o.getUserid());
        			}
        		}
        		
        	}
    		
    		return m;
		
	}
	
	/**
	 * mailToAddOption holds role ids in a string. Returns course id mapped to comma-joined emails.
	 * A user matched in more than one row is appended again.
	 */
	public Map<Long,String> roleeAssignmentsMailAddessTo(GmoodleAgenda dto)throws Exception{
		Map<Long,String> m=new HashMap();
		if(!Param.temValor(dto.getMailToAddOption())) return m;
		
		MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
    	mdlRoleAssignments.setRequest(request);
    	mdlRoleAssignments.setExecFromJsp(true);
    	mdlRoleAssignments.setDataBase(dto.getDataBase());
    	mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
    	mdlRoleAssignments.setDtopActivity(new GmoodleMdlRoleAssignmentsActivityDTOP());
    	mdlRoleAssignments.getDtop().setEntity(dto.getEntity());
    	
    	if(!Param.temValor(dto.getMailToAddOption())) {
    		return m;
    	}
    	
    		// Param.convertStringToList turns the option string into the list of role ids to
    		// search.
    		mdlRoleAssignments.getDtop().setRoleids(Param.convertStringToList(dto.getMailToAddOption()));
    	
    	mdlRoleAssignments.setPesquisarInstancia(true);
    	if(dto.getIdPortal()!=null){
			mdlRoleAssignments.getDtop().setIdPortal(dto.getIdPortal().getId());
		}
		
		if(dto.getDataBase()==10){
			if(dto.getCourseCategories()!=null){
				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getId());
			 }
			 if(dto.getCourse()!=null){
				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getId());
			 }
		}else if(dto.getDataBase()==20){
			if(dto.getCourseCategories()!=null){
				 mdlRoleAssignments.getDtop().setCourseCourseCategoryId(dto.getCourseCategories().getIdCategories());
			 }
			if(dto.getCourse()!=null){
				 mdlRoleAssignments.getDtop().setCourseId(dto.getCourse().getIdCourse());
			}
		}
		mdlRoleAssignments.pesquisar();
		if(mdlRoleAssignments.getList()!=null){
    		
    		for(int i=0; i< mdlRoleAssignments.getList().size(); i++){
    			GmoodleMdlRoleAssignments o=mdlRoleAssignments.getList().get(i);
    			if(o.getCourse()!=null && o.getUserid()!=null && Param.isEmail(o.getUserid().getEmail())){
    				
    				// Example: two qualifying users of one course, with emails "b" and "c", give
    				// the value "b,c" for that course id.
    				if(m.containsKey(o.getCourse().getId())){
    					String mail=m.get(o.getCourse().getId())+","+o.getUserid().getEmail();
    					m.put(o.getCourse().getId(), mail);
    				}else{
    					m.put(o.getCourse().getId(), o.getUserid().getEmail());
    				}
    				
    			}
    		}
    		
    	}
    		
    		return m;
		
	}

	/**
	 * Returns null for a null dto. The course status filter is set even when the status is null.
	 */
	public List<GmoodleMdlCourse> getCoursesToIntervalTimeRefFilterExec(GmoodleAgenda dto)throws Exception{
		if(dto==null) return null;
		MdlCourseBean mdlcourse=new MdlCourseBean(0);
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
		if(dto.getDataBase()==10){
			if(dto.getCourseCategories()!=null){
				mdlcourse.getDtop().setCategory(dto.getCourseCategories().getId());
			}
			if(dto.getCourse()!=null){
				mdlcourse.getDtop().setId(dto.getCourse().getId());
			}
		}else if(dto.getDataBase()==20){
			if(dto.getCourseCategories()!=null){
				mdlcourse.getDtop().setCategory(dto.getCourseCategories().getIdCategories());
			}
			if(dto.getCourse()!=null){
				mdlcourse.getDtop().setId(dto.getCourse().getIdCourse());
			}
		}
		
		// No date filter is set, so every course in scope is listed and isJustExecIntervalTimeRef
		// tests the dates itself.
		mdlcourse.getPaginacao().enableMaxRowBd();
		mdlcourse.pesquisar();
		// The bean's list is returned as it stands, and isJustExecIntervalTimeRef iterates it
		// directly.
		return mdlcourse.getList();
	}
	
	/**
	 * Fills an operator record from the first available source: the system user, then the platform
	 * user, then the other-user fields.
	 */
	public void updateOperator(GmoodleAgenda dto)throws Exception{
		UsuarioDTO operador=new UsuarioDTO();
		if(dto.getUseridSis()!=null){
			operador.setId(dto.getUseridSis().getId());
			operador.setNome(dto.getUseridSis().getNome());
			operador.setSobreNome(dto.getUseridSis().getSobreNome());
			
			GUsuarioBean guser=new GUsuarioBean(getRequest());
			// For the system user the email comes from loading that user again through
			// GUsuarioBean.find. The names come from the agenda's reference.
			guser.setDto(guser.find(dto.getUseridSis().getId()));
			operador.setEmail(guser.getDto().getEmail());
			
		}else if(dto.getUserid()!=null){
			// The platform user supplies the name, last name and email directly.
			operador.setId(dto.getUserid().getId());
			operador.setNome(dto.getUserid().getFirstname());
			operador.setSobreNome(dto.getUserid().getLastname());
			operador.setEmail(dto.getUserid().getEmail());
		}else if(Param.temValor(dto.getUserIdOther().longValue())){
			// Reached only when both user references are null. The test that leads here unboxes
			// getUserIdOther, so a null id throws at that test.
			operador.setId(dto.getUserIdOther());
			operador.setNome(dto.getUserOther());
			operador.setSobreNome("");
			operador.setEmail(dto.getUserOtherEmail());
		}
	}
	
	
	/**
	 * Returns the module ids of the agenda's section; the section and its portal must be non-null.
	 * dataBase 10 filters by section getId(), 20 by getIdSection(); any other value filters only
	 * by portal.
	 */
	public List getModulesBySection(GmoodleAgenda dto)throws Exception{
		MdlCourseModulesBean mdlCourseModules=new MdlCourseModulesBean(0);
		mdlCourseModules.setRequest(getRequest());
		mdlCourseModules.setExecFromJsp(true);
		mdlCourseModules.setDtop(new GmoodleMdlCourseModulesDTOP());
		mdlCourseModules.setDtopLog(new GmoodleMdlCourseModulesLogDTOP());
		
		mdlCourseModules.getDtop().setIdPortal(dto.getSection().getIdPortal().getId());
		if(dto.getDataBase()==10){
			mdlCourseModules.getDtop().setSection(dto.getSection().getId());
		}else if(dto.getDataBase()==20){
			mdlCourseModules.getDtop().setSection(dto.getSection().getIdSection());
		}
		
		mdlCourseModules.pesquisar();
		// The ids list is reset before it is filled, so the result holds only this section's
		// module ids.
		mdlCourseModules.setIds(new ArrayList());
		for(int i=0; i<mdlCourseModules.getList().size(); i++){
			GmoodleMdlCourseModules o=mdlCourseModules.getList().get(i);
			// Each module contributes getIdModule(), and roleAssignment passes the list to
			// setModuleInstances.
			mdlCourseModules.getIds().add(o.getIdModule());
		}
		return mdlCourseModules.getIds();
	}
	
	
	//SETTERS AND GETTERS
	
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
	 * Built once on first use. The limits default to 2500 and 50000 when unset. If the constructor
	 * throws, confGeral stays null and the next call tries again.
	 */
	public ConfGeralBean getConfGeral() {
		if(confGeral==null){
			try{
				// The bean is built from the request, so the request must be set before the first
				// call.
				confGeral=new ConfGeralBean(getRequest());
				 if(confGeral.getMaxRegistroImportarPaginar()==null){
					 confGeral.setMaxRegistroImportarPaginar(2500L);
				 }
				 if(confGeral.getMaxRegistroImportar()==null){
					 confGeral.setMaxRegistroImportar(50000L);
				 }
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return confGeral;
	}


	public void setConfGeral(ConfGeralBean confGeral) {
		this.confGeral = confGeral;
	}


	public Map<Long, GmoodleMdlUser> getMfromOption() {
		return mfromOption;
	}


	/**
	 * roleAssignmentAction and gradeAction replace this map through this setter for each agenda.
	 */
	public void setMfromOption(Map<Long, GmoodleMdlUser> mfromOption) {
		this.mfromOption = mfromOption;
	}


	public Map<Long, String> getMtoOption() {
		return mtoOption;
	}


	/**
	 * Replaced together with the sender map for each agenda, before any action reads it.
	 */
	public void setMtoOption(Map<Long, String> mtoOption) {
		this.mtoOption = mtoOption;
	}
	public List<GmoodleMdlCourse> getListCourseIntervalTimeRefForExec() {
		return listCourseIntervalTimeRefForExec;
	}

	public void setListCourseIntervalTimeRefForExec(List<GmoodleMdlCourse> listCourseIntervalTimeRefForExec) {
		this.listCourseIntervalTimeRefForExec = listCourseIntervalTimeRefForExec;
	}

}
