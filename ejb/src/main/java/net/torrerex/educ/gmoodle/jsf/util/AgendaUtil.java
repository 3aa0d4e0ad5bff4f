/*
 * Decides whether a scheduled agenda entry should run at a given moment, and turns an entry's
 * filter settings into date bounds for an OperadorMatematicoSQL. execNow reads the entry's
 * execution type and hands it to one check per type. Five of the six checks first reject moments
 * outside the optional start/end window. The daily, weekly and monthly checks then build a target
 * time on the moment's own day. Those three checks and the specific-date check accept once that
 * time is reached, or only up to a deadline from getDateTolerance when a tolerance option is set.
 * The reference path, processDateIntervalTimeRef, shifts a reference date with
 * getDateByIntervalTimeRef, rounds it down with getDateXIntervalTime and compares it with the
 * clock. All methods are static and share no state, and their date arithmetic relies on the
 * lenient default GregorianCalendar rolling out-of-range fields into neighbouring units.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.jsf.UserBean;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaDate;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.data.Data;
import net.torrerex.util.data.PeriodoPersonalizado;

public class AgendaUtil {
	
	/**
	 * Execution types route as follows: 10 is daily, 20 weekly, 40 monthly, 100 fixed interval,
	 * 110 reference window and 120 specific date. Any other code, such as 30, leaves r false, so
	 * the entry never runs.
	 */
	public static boolean execNow(GmoodleAgenda dto,Date d){
		boolean r=false;
		if(dto.getDateExecType()==10){
			return execNowTypeDaily(dto,d);
		}else if(dto.getDateExecType()==20){
			return execNowTypeWeekly(dto,d);
		}else if(dto.getDateExecType()==40){
			return execNowTypeMonthly(dto,d);
		}else if(dto.getDateExecType()==100){
			return execNowTypeIntervalTime(dto,d);
		}else if(dto.getDateExecType()==110){
			return execNowTypeIntervalTimeRef(dto,d);
		}else if(dto.getDateExecType()==120){
			return execNowTypeSpecificDate(dto,d);
		}
		
		return r;
	}
	/**
	 * Both window bounds are inclusive and each is skipped when null. Example: hour 8, minute 30
	 * and d at 09:10 give a target of 08:30:00, which is not after d, so the result is true; at
	 * 08:00 the result is false.
	 */
	public static boolean execNowTypeDaily(GmoodleAgenda dto,Date d){
		if(dto.getDateExecStart()!=null&&dto.getDateExecStart().getTime()>d.getTime()){
			return false;
		}
		if(dto.getDateExecEnd()!=null&&dto.getDateExecEnd().getTime()<d.getTime()){
			return false;
		}
		
		// A null hour or minute falls back to 0, so an entry with neither set targets midnight of
		// d's day.
		int hour=0;
		int minute=0;
		if(dto.getHour()!=null){
			hour=dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute=dto.getMinute();
		}
		if((hour<0)||(hour>59)){hour=0;}
		if((minute<0)||(minute>59)){minute=0;}
		
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		long dateAgenda=c.getTime().getTime();
		long dateNow=d.getTime();
		// Without a tolerance the check stays true for the rest of the day once the target has
		// passed, so every later call that day returns true. With a tolerance, the deadline from
		// getDateTolerance closes the window.
		if(dto.getIntervalTimeOptionTolerance()!=null){
			if((dateAgenda<=dateNow)&&(getDateTolerance(dto, c.getTime())>=dateNow)){
				return true;
			}
		}else{
			if(dateAgenda<=dateNow){
				return true;
			}
		}
		return false;
	}
	/**
	 * dayOfWeek uses Calendar's numbering, 1 for Sunday through 7 for Saturday. A null or
	 * out-of-range value becomes 1.
	 */
	public static boolean execNowTypeWeekly(GmoodleAgenda dto,Date d){
		if(dto.getDateExecStart()!=null&&dto.getDateExecStart().getTime()>d.getTime()){
			return false;
		}
		if(dto.getDateExecEnd()!=null&&dto.getDateExecEnd().getTime()<d.getTime()){
			return false;
		}
		
		int hour=0;
		int minute=0;
		int dayOfWeek=1;
		
		if(dto.getHour()!=null){
			hour=dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute=dto.getMinute();
		}
		if(dto.getDayOfWeek()!=null){
			dayOfWeek=dto.getDayOfWeek();
		}
		
		if((hour<0)||(hour>59)){hour=0;}
		if((minute<0)||(minute>59)){minute=0;}
		if((dayOfWeek<1)||(dayOfWeek>7)){dayOfWeek=1;}
		
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		// The test is >=, so the entry fires on the configured weekday and on every later weekday
		// of the same Calendar week. Example: dayOfWeek 4 (Wednesday) accepts Wednesday to
		// Saturday once the time is reached, but not Sunday through Tuesday.
		if(c.get(Calendar.DAY_OF_WEEK)>=dayOfWeek){
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			long dateAgenda=c.getTime().getTime();
			long dateNow=d.getTime();
			if(dto.getIntervalTimeOptionTolerance()!=null){
				if((dateAgenda<=dateNow)&&(getDateTolerance(dto, c.getTime())>=dateNow)){
					return true;
				}
			}else{
				if(dateAgenda<=dateNow){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * This is the same scheme as the weekly check, keyed on the day of the month, with a null or
	 * out-of-range day falling back to 1.
	 */
	public static boolean execNowTypeMonthly(GmoodleAgenda dto,Date d){
		if(dto.getDateExecStart()!=null&&dto.getDateExecStart().getTime()>d.getTime()){
			return false;
		}
		if(dto.getDateExecEnd()!=null&&dto.getDateExecEnd().getTime()<d.getTime()){
			return false;
		}
		
		int hour=0;
		int minute=0;
		int day=1;
		if(dto.getHour()!=null){
			hour=dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute=dto.getMinute();
		}
		if(dto.getDay()!=null){
			day=dto.getDay();
		}
		
		if((hour<0)||(hour>59)){hour=0;}
		if((minute<0)||(minute>59)){minute=0;}
		if((day<1)||(day>31)){day=1;}
		
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		// With day 15, the check accepts day 15 and every later day of the month, each once the
		// configured time is reached. Days 1 to 14 are always rejected.
		if(c.get(Calendar.DAY_OF_MONTH)>=day){
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			long dateAgenda=c.getTime().getTime();
			long dateNow=d.getTime();
			if(dto.getIntervalTimeOptionTolerance()!=null){
				if((dateAgenda<=dateNow)&&(getDateTolerance(dto, c.getTime())>=dateNow)){
					return true;
				}
			}else{
				if(dateAgenda<=dateNow){
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * Matching relies only on the chosen unit's counter modulo the interval, so the check stays
	 * true for the whole matching minute, hour, day or month. No hour/minute target or tolerance
	 * is involved.
	 */
	public static boolean execNowTypeIntervalTime(GmoodleAgenda dto,Date d){
		if(dto.getDateExecStart()!=null&&dto.getDateExecStart().getTime()>d.getTime()){
			return false;
		}
		if(dto.getDateExecEnd()!=null&&dto.getDateExecEnd().getTime()<d.getTime()){
			return false;
		}
		
		// interval options: 10 minute, 20 hour, 30 day, 40 month
		int intervalTimeOption=30;
		int intervalTime=1;
		
		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}
		if(dto.getIntervalTime()!=null){
			intervalTime=dto.getIntervalTime();
		}
		// Forcing at least 1 also keeps the modulo below from dividing by zero.
		if(intervalTime<1){intervalTime=1;}
		
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		// The count is minutes since midnight. Example: interval 15 at 10:45 gives 645, and 645 %
		// 15 is 0, so the result is true. At 10:46 the result is false.
		if(intervalTimeOption==10){
			int countMinute=c.get(Calendar.MINUTE);
			countMinute=countMinute+(c.get(Calendar.HOUR_OF_DAY)*60);
			if(countMinute%intervalTime==0){
				return true;
			}
		}else if(intervalTimeOption==20){
			// Only the hour of the day is used. With interval 6 the check matches hours 0, 6, 12
			// and 18.
			int countHour=c.get(Calendar.HOUR_OF_DAY);
			if(countHour%intervalTime==0){
				return true;
			}
		}else if(intervalTimeOption==30){
			// The count is the day-of-year difference from getDateExecStart, so this option needs
			// a start date. Example: start on day 10, now on day 16 and interval 3 give 6 % 3 = 0,
			// so the result is true.
			Calendar cx=new GregorianCalendar();
			cx.setTime(dto.getDateExecStart());
			int countStart=cx.get(Calendar.DAY_OF_YEAR);
			int countNow=c.get(Calendar.DAY_OF_YEAR);
			int countDay=countNow-countStart;
			if(countDay%intervalTime==0){
				return true;
			}
		}else if(intervalTimeOption==40){
			// Only the month of the year is compared, ignoring the year. Example: start in March
			// (3), now in September (9) and interval 3 give 6 % 3 = 0.
			Calendar cx=new GregorianCalendar();
			cx.setTime(dto.getDateExecStart());
			int countStart=cx.get(Calendar.MONTH)+1;
			int countNow=c.get(Calendar.MONTH)+1;
			int countMes=countNow-countStart;
			if(countMes%intervalTime==0){
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Only the start/end window is tested here. The reference-relative timing lives in
	 * processDateIntervalTimeRef, which this method does not call.
	 */
	public static boolean execNowTypeIntervalTimeRef(GmoodleAgenda dto,Date d){
		if(dto.getDateExecStart()!=null&&dto.getDateExecStart().getTime()>d.getTime()){
			return false;
		}
		if(dto.getDateExecEnd()!=null&&dto.getDateExecEnd().getTime()<d.getTime()){
			return false;
		}
	
		return true;
	}
	
	/**
	 * The start/end window is ignored. A null specific date means the entry never runs; otherwise
	 * the result is true from that instant on, limited by the tolerance deadline when one is set.
	 */
	public static boolean execNowTypeSpecificDate(GmoodleAgenda dto,Date d){
		if(dto.getSpecificDateExec()==null){return false;}
		if(dto.getIntervalTimeOptionTolerance()!=null){
			if((dto.getSpecificDateExec().getTime()<=d.getTime())&&(getDateTolerance(dto, dto.getSpecificDateExec())>=d.getTime())){
				return true;
			}
		}else{
			if(dto.getSpecificDateExec().getTime()<=d.getTime()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The result is zero-padded HH:mm:00, e.g. hour 7 and minute 5 give 07:05:00. A null or
	 * out-of-range part becomes 0 by the same checks as the daily schedule.
	 */
	public static String getFormatHour(GmoodleAgenda dto){
		int hour=0;
		int minute=0;
		if(dto.getHour()!=null){
			hour=dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute=dto.getMinute();
		}
		if((hour<0)||(hour>59)){hour=0;}
		if((minute<0)||(minute>59)){minute=0;}
		
		String hourf=hour+"";
		String minutef=minute+"";
		if(hourf.length()==1){
			hourf="0"+hourf;
		}
		if(minutef.length()==1){
			minutef="0"+minutef;
		}
		
		return hourf+":"+minutef+":00";
	}
	
	/**
	 * Returns the current time moved back by getTypeDateFilterIntervalTime units of option 10
	 * (minutes), 20 (hours), 30 (days) or 40 (months). It returns null when either setting is null
	 * or the option is unknown. The lenient calendar carries negatives into larger units, e.g.
	 * 10:05 minus 20 minutes sets MINUTE to -15 and yields 09:45.
	 */
	public static Date getDateFiterIntervalTime(GmoodleAgenda dto){
		if(dto.getTypeDateFilterTimeOption()==null){return null;}
		if(dto.getTypeDateFilterIntervalTime()==null){return null;}
		
		if(dto.getTypeDateFilterTimeOption()==10){
			Date d=new Date();
			Calendar c=new GregorianCalendar();
			c.setTime(d);
			int countMinute=c.get(Calendar.MINUTE);
			countMinute=countMinute-dto.getTypeDateFilterIntervalTime();
			c.set(Calendar.MINUTE, countMinute);
			return c.getTime();
		}else if(dto.getTypeDateFilterTimeOption()==20){
			Date d=new Date();
			Calendar c=new GregorianCalendar();
			c.setTime(d);
			int countHour=c.get(Calendar.HOUR_OF_DAY);
			countHour=countHour-dto.getTypeDateFilterIntervalTime();
			c.set(Calendar.HOUR_OF_DAY, countHour);
			return c.getTime();
		}else if(dto.getTypeDateFilterTimeOption()==30){
			Date d=new Date();
			Calendar c=new GregorianCalendar();
			c.setTime(d);
			int countDay=c.get(Calendar.DAY_OF_MONTH);
			countDay=countDay-dto.getTypeDateFilterIntervalTime();
			c.set(Calendar.DAY_OF_MONTH, countDay);
			return c.getTime();
		}else if(dto.getTypeDateFilterTimeOption()==40){
			Date d=new Date();
			Calendar c=new GregorianCalendar();
			c.setTime(d);
			int countMonth=c.get(Calendar.MONTH);
			countMonth=countMonth-dto.getTypeDateFilterIntervalTime();
			c.set(Calendar.MONTH, countMonth);
			return c.getTime();
		}
		
		return null;
	}
	
	/**
	 * Expects the session to hold "_TORREREX_SESSAO", or this throws. Operator type 10 is saved
	 * through UserBean before it is linked. Type 20 is only built and linked, with id, names and
	 * email. Type 30 is stored as plain fields. Other types leave dto as it was, and the same
	 * instance is returned.
	 */
	public static GmoodleAgenda getAuthor(HttpServletRequest request,GmoodleAgenda dto)throws Exception{
		Sessao sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO"); 
		// With no operator in the session, and for operator types other than 10, 20 and 30, dto
		// comes back unchanged.
		if(sessao.getOperador()!=null){
			
			
			if(sessao.getOperador().getTipo()==10){
				
				// An exception from initDto or salvar propagates out of getAuthor before
				// setUseridSis runs, leaving dto without a linked user.
				UserBean user=new UserBean(0);
				user.setRequest(request);
				user.initDto();
				user.getDto().setId(sessao.getOperador().getId());
				user.getDto().setNome(sessao.getOperador().getNome());
				user.getDto().setSobreNome(sessao.getOperador().getSobreNome());
				user.getDto().setMdlEmail(sessao.getOperador().getEmail());
				user.salvar();
				
				dto.setUseridSis(user.getDto());
			
			}else if(sessao.getOperador().getTipo()==20){
				
				// This user object is only built here and is not saved by this method.
				GmoodleMdlUser mdlUser=new GmoodleMdlUser();
				mdlUser.setId(sessao.getOperador().getId());
				mdlUser.setFirstname(sessao.getOperador().getNome());
				mdlUser.setLastname(sessao.getOperador().getSobreNome());
				mdlUser.setEmail(sessao.getOperador().getEmail());
				
				dto.setUserid(mdlUser);
				
			}else if(sessao.getOperador().getTipo()==30){
				
				// Unlike types 10 and 20, the name is stored as the single getNomeCompleto value
				// rather than separate first and last names.
				dto.setUserIdOther(sessao.getOperador().getId());
				dto.setUserOther(sessao.getOperador().getNomeCompleto());
				dto.setUserOtherEmail(sessao.getOperador().getEmail());
				
			}
			
			
			
		}
		
		return dto;
		
	}
	
	//dada a data de refencia retorna a data da refencia  
	//data de Execução de acordo com intervalo de execução 
	public static Date getDateByIntervalTimeRef(GmoodleAgenda dto, Date dref){
		
		if(dto==null){return null;}
		if(dref==null){return null;}
		
		int intervalTime=1;
		if(dto.getIntervalTime()!=null){
			intervalTime=dto.getIntervalTime();
		}
		if(intervalTime<1){intervalTime=1;}
		
		int intervalTimeOption=30;
		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}
		
		//sinal para somar ou subitrair 
		boolean after=isAfterIntervalTimeOptionRef(dto);
		
		Calendar c=new GregorianCalendar();
		c.setTime(dref);
		if(intervalTimeOption==10){
			if(after){
				c.set(Calendar.MINUTE,c.get(Calendar.MINUTE)+intervalTime);
			}else{
				c.set(Calendar.MINUTE,c.get(Calendar.MINUTE)-intervalTime);
			}
		}else if(intervalTimeOption==20){
			if(after){
				c.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY)+intervalTime);
			}else{
				c.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY)-intervalTime);
			}
		}else if(intervalTimeOption==30){
			if(after){
				c.set(Calendar.DATE,c.get(Calendar.DATE)+intervalTime);
			}else{
				c.set(Calendar.DATE,c.get(Calendar.DATE)-intervalTime);
			}
		}else if(intervalTimeOption==40){
			if(after){
				c.set(Calendar.MONTH,c.get(Calendar.MONTH)+intervalTime);
			}else{
				c.set(Calendar.MONTH,c.get(Calendar.MONTH)-intervalTime);
			}
		}
		
		return c.getTime();
	}
	
	/**
	 * Moves the date to the start of its minute, hour or day, according to the interval option.
	 * **/
	public static Date getDateXIntervalTime(GmoodleAgenda dto,Date date) {
		
		// Option 40 rounds only to midnight of the same day, like option 30. An unknown option
		// returns the same instant.
		if(dto==null){return null;}
		if(date==null){return null;}
		
		int intervalTimeOption=30;
		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}
		
		Calendar cx=new GregorianCalendar();
		cx.setTime(date);
		if(intervalTimeOption==10){
			cx.set(Calendar.SECOND, 0);
		}else if(intervalTimeOption==20){
			cx.set(Calendar.SECOND, 0);
			cx.set(Calendar.MINUTE, 0);
		}else if(intervalTimeOption==30){
			cx.set(Calendar.SECOND, 0);
			cx.set(Calendar.MINUTE, 0);
			cx.set(Calendar.HOUR_OF_DAY, 0);
		}else if(intervalTimeOption==40){
			cx.set(Calendar.SECOND, 0);
			cx.set(Calendar.MINUTE, 0);
			cx.set(Calendar.HOUR_OF_DAY, 0);
		}
		
		return cx.getTime(); 
	}
	/**
	 * Moves the date to the end of its minute, hour or day, according to the tolerance option.
	 * **/
	public static Date getDateYIntervalTimeTolerance(GmoodleAgenda dto,Date date) {
		
		// A null option defaults to 30, so the date becomes 23:59:59 of its day. Example: 14:20:10
		// with option 20 gives 14:59:59.
		if(dto==null){return null;}
		if(date==null){return null;}
		
		int intervalTimeOptionTolerance=30;
		if(dto.getIntervalTimeOptionTolerance()!=null){
			intervalTimeOptionTolerance=dto.getIntervalTimeOptionTolerance();
		}
		
		Calendar cx=new GregorianCalendar();
		cx.setTime(date);
		if(intervalTimeOptionTolerance==10){
			cx.set(Calendar.SECOND, 59);
		}else if(intervalTimeOptionTolerance==20){
			cx.set(Calendar.SECOND, 59);
			cx.set(Calendar.MINUTE, 59);
		}else if(intervalTimeOptionTolerance==30){
			cx.set(Calendar.SECOND, 59);
			cx.set(Calendar.MINUTE, 59);
			cx.set(Calendar.HOUR_OF_DAY, 23);
		}else if(intervalTimeOptionTolerance==40){
			cx.set(Calendar.SECOND, 59);
			cx.set(Calendar.MINUTE, 59);
			cx.set(Calendar.HOUR_OF_DAY, 23);
		}
		
		return cx.getTime(); 
	}
	/**
	 * Computes the deadline in epoch milliseconds: it adds getIntervalTimeTolerance units of the
	 * tolerance option to date, then rounds up with getDateYIntervalTimeTolerance. Example: 08:30
	 * with option 20 and interval 1 gives 09:30, then 09:59:59. Null input returns 0, which makes
	 * every "deadline >= now" test false.
	 */
	public static long getDateTolerance(GmoodleAgenda dto,Date date) {
		
		if(dto==null){return 0;}
		if(date==null){return 0;}
		
		int intervalTimeOption=30;
		int intervalTime=1;
		// Without a tolerance option the defaults add one day and round to 23:59:59. Only
		// processDateIntervalTimeRef reaches this case, since the other callers here check for a
		// tolerance option first.
		if(dto.getIntervalTimeOptionTolerance()!=null){
			intervalTimeOption=dto.getIntervalTimeOptionTolerance();
			intervalTime=dto.getIntervalTimeTolerance();
		}
	
		
		Calendar cx=new GregorianCalendar();
		cx.setTime(date);
		if(intervalTimeOption==10){
			cx.set(Calendar.MINUTE,cx.get(Calendar.MINUTE)+intervalTime);
		}else if(intervalTimeOption==20){
			cx.set(Calendar.HOUR_OF_DAY,cx.get(Calendar.HOUR_OF_DAY)+intervalTime);
		}else if(intervalTimeOption==30){
			cx.set(Calendar.DAY_OF_YEAR,cx.get(Calendar.DAY_OF_YEAR)+intervalTime);
		}else if(intervalTimeOption==40){
			cx.set(Calendar.MONTH,cx.get(Calendar.MONTH)+intervalTime);
		}
		 
		Date d = getDateYIntervalTimeTolerance(dto,cx.getTime()); 
		
		return d.getTime(); 
	}
	/**
	 * Reference codes 10 and 20 measure from dateRefStart and the others from dateRefEnd. The
	 * shift is then rounded down to its unit's start and compared with the current clock, not with
	 * a passed-in moment. Example: ref 40, end 20 May 15:00, option 30 and interval 2 give 18 May
	 * 15:00, rounded to 18 May 00:00; the entry runs from then on, or until the tolerance
	 * deadline. Each call also writes its inputs and steps to standard error.
	 */
	public static boolean processDateIntervalTimeRef(GmoodleAgenda dto,Date dateRefStart,Date dateRefEnd) {
		System.err.println("processDateIntervalTimeRef(GmoodleAgenda dto,Date dateRefStart,Date dateRefEnd) INVOCADO");
		Date dateAgenda=null;
		long dateAgendaTolerance=0;
		Date dateNow=new Date();

		System.err.println("dto.getIntervalTimeOptionRef() "+dto.getIntervalTimeOptionRef());
		System.err.println("dateRefStart "+dateRefStart);
		System.err.println("dateRefEnd "+dateRefEnd);
		
		// A null reference code stops here, before any date is computed.
		if(dto.getIntervalTimeOptionRef()==null){return false;}
		
		if(dto.getIntervalTimeOptionRef() == 10||
				dto.getIntervalTimeOptionRef() == 20){
			
			dateAgenda=getDateByIntervalTimeRef(dto,dateRefStart);
			
		}else{
			
			dateAgenda=getDateByIntervalTimeRef(dto,dateRefEnd);
			
		}
		
		System.err.println("dateNow "+dateNow);
		System.err.println("dateAgenda "+dateAgenda);
		
		dateAgenda=getDateXIntervalTime(dto,dateAgenda);
		
		System.err.println("dateAgenda "+dateAgenda);
		
		
		boolean after=isAfterIntervalTimeOptionRef(dto);
		System.err.println("after "+after);
		
		
		dateAgendaTolerance=getDateTolerance(dto,dateAgenda);
		System.err.println("dateAgendaTolerance "+new Date(dateAgendaTolerance) );
		
		
		System.err.println("dto.getIntervalTimeOptionTolerance "+dto.getIntervalTimeOptionTolerance() );
		
		
			// A null reference date flows through both helpers as null and getDateTolerance then
			// returns 0, so this guard makes the result false.
			if(dateAgenda!=null ){
				if(dto.getIntervalTimeOptionTolerance()!=null){
					System.err.println("proces com tolerancia ");
					if((dateAgenda.getTime()<=dateNow.getTime())&&
					   (dateAgendaTolerance>=dateNow.getTime())){
						return true;
					}
				}else{
					System.err.println("proces sem tolerancia  ");
					if(dateAgenda.getTime()<=dateNow.getTime()){
						return true;
					}
				}
			}
			
	
		
		return false;
	}
	
	//sinal para somar ou subitrair 
	public static boolean isAfterIntervalTimeOptionRef(GmoodleAgenda dto){
		
		boolean after=true;
		 
		if(dto.getIntervalTimeOptionRef()!=null){
			if(    (dto.getIntervalTimeOptionRef() == 10) || 
				   (dto.getIntervalTimeOptionRef() == 30)){
				after=true;
			}else{
				after=false;
			}
		}
		
		return after;
	}

	/**
	 * Fills paramSql from the entry's X-side filter and returns the same object. A null dto, a
	 * null filter type or a type other than 10, 100 or 110 leaves it untouched. Type 10 takes both
	 * bounds from PeriodoPersonalizado(10) with operator 7, and type 110 copies the stored dates
	 * and operator.
	 */
	public static OperadorMatematicoSQL getTimeFilterX(GmoodleAgenda dto,OperadorMatematicoSQL paramSql){
		if(dto==null){return paramSql;}
		if(dto.getTypeDateFilterX()==null){return paramSql;}
		
		if(dto.getTypeDateFilterX()==10){
				PeriodoPersonalizado p=new PeriodoPersonalizado(10);
				paramSql.setDataX(p.getX());
				paramSql.setDataY(p.getY());
				paramSql.setOperador(7);
		}else if(dto.getTypeDateFilterX()==100){
			
			if(dto.getTypeDateFilterTimeOptionXRef()==null){return paramSql;}
			Date dateNow=new Date();
			Date dateCalc=getTimeFilterW(dateNow, 
										dto.getTypeDateFilterTimeOptionXRef(), 
										dto.getTypeDateFilterTimeOptionX(), 
										dto.getTypeDateFilterIntervalTimeX());
			
			// Reference codes map to operators as follows: 10 and 30 set dateCalc with 1, 12 with
			// 4, 32 with 2, 11 with Data.getDataHoraFinal(dateCalc) and 5, and 31 with 3. Code 20
			// sets the range dateCalc to now with 7, and 40 sets now to dateCalc with 7.
			// Single-date codes set only DataX, so any DataY already in paramSql stays.
			if((dto.getTypeDateFilterTimeOptionXRef()==10 ||
			   dto.getTypeDateFilterTimeOptionXRef()==30) 
			   &&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(1);
			}
			if(dto.getTypeDateFilterTimeOptionXRef()==12 
				&&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(4);
			}
			if(dto.getTypeDateFilterTimeOptionXRef()==32
			   &&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(2);
			}
			if(dto.getTypeDateFilterTimeOptionXRef()==11
				&&dateCalc!=null){
				paramSql.setDataX(Data.getDataHoraFinal(dateCalc));
				paramSql.setOperador(5);
			}
			// The earlier independent ifs test distinct values, so at most one assignment in this
			// whole block applies. A null dateCalc, from a missing option or interval, leaves
			// paramSql unchanged.
			if(dto.getTypeDateFilterTimeOptionXRef()==31){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setOperador(3);
				}	
			}else if(dto.getTypeDateFilterTimeOptionXRef()==20){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setDataY(dateNow);
					paramSql.setOperador(7);
				}
			}
			else if(dto.getTypeDateFilterTimeOptionXRef()==40){
				if(dateCalc!=null){
					paramSql.setDataX(dateNow);
					paramSql.setDataY(dateCalc);
					paramSql.setOperador(7);
				}
			}
		
		}else if(dto.getTypeDateFilterX()==110){
			// A start date and an operator are required. The end date may be null and is copied as
			// it is.
			if(dto.getDateFilterStartX()!=null&&dto.getDateFilterMathOperatorX()!=null){
				paramSql.setDataX(dto.getDateFilterStartX());
				paramSql.setDataY(dto.getDateFilterEndX());
				paramSql.setOperador(dto.getDateFilterMathOperatorX());
			}
		}
		
		return paramSql;
	}
	

	/**
	 * This mirrors getTimeFilterX with the same codes and operators, reading the entry's Y-side
	 * settings instead.
	 */
	public static OperadorMatematicoSQL getTimeFilterY(GmoodleAgenda dto,OperadorMatematicoSQL paramSql){
		if(dto==null){return paramSql;}
		if(dto.getTypeDateFilterY()==null){return paramSql;}
		
		
		if(dto.getTypeDateFilterY()==10){
				PeriodoPersonalizado p=new PeriodoPersonalizado(10);
				paramSql.setDataX(p.getX());
				paramSql.setDataY(p.getY());
				paramSql.setOperador(7);
		}else if(dto.getTypeDateFilterY()==100){
			
			if(dto.getTypeDateFilterTimeOptionYRef()==null){return paramSql;}
			Date dateNow=new Date();
			Date dateCalc=getTimeFilterW(dateNow, 
										dto.getTypeDateFilterTimeOptionYRef(), 
										dto.getTypeDateFilterTimeOptionY(), 
										dto.getTypeDateFilterIntervalTimeY());
			
			if((dto.getTypeDateFilterTimeOptionYRef()==10 ||
				dto.getTypeDateFilterTimeOptionYRef()==30) 
				&&dateCalc!=null ){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(1);
			}
			if(dto.getTypeDateFilterTimeOptionYRef()==12
				&&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(4);
			}
			if(dto.getTypeDateFilterTimeOptionYRef()==32
					&&dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setOperador(2);
				}
			if(dto.getTypeDateFilterTimeOptionYRef()==11
				&&dateCalc!=null){
				paramSql.setDataX(Data.getDataHoraFinal(dateCalc));
				paramSql.setOperador(5);
			}
			if(dto.getTypeDateFilterTimeOptionYRef()==31){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setOperador(3);
				}	
			}else if(dto.getTypeDateFilterTimeOptionYRef()==20){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setDataY(dateNow);
					paramSql.setOperador(7);
				}
			}
			else if(dto.getTypeDateFilterTimeOptionYRef()==40){
				if(dateCalc!=null){
					paramSql.setDataX(dateNow);
					paramSql.setDataY(dateCalc);
					paramSql.setOperador(7);
				}
			}
			
		}else if(dto.getTypeDateFilterY()==110){
			if(dto.getDateFilterStartY()!=null&&dto.getDateFilterMathOperatorY()!=null){
				paramSql.setDataX(dto.getDateFilterStartY());
				paramSql.setDataY(dto.getDateFilterEndY());
				paramSql.setOperador(dto.getDateFilterMathOperatorY());
			}
		}
		
		return paramSql;
	}

	/**
	 * This takes the same three routes for an AgendaDate, but codes 12 and 32 both use operator 2.
	 * Codes 11 and 31 both use operator 3 with dateCalc itself, without the Data.getDataHoraFinal
	 * step.
	 */
	public static OperadorMatematicoSQL getTimeFilter(AgendaDate dto,OperadorMatematicoSQL paramSql){
		if(dto==null){return paramSql;}
		if(dto.getType()==null){return paramSql;}
		
		
		if(dto.getType()==10){
				PeriodoPersonalizado p=new PeriodoPersonalizado(10);
				paramSql.setDataX(p.getX());
				paramSql.setDataY(p.getY());
				paramSql.setOperador(7);
		}else if(dto.getType()==100){
			
			if(dto.getTimeOptionRef()==null){return paramSql;}
			Date dateNow=new Date();
			Date dateCalc=getTimeFilterW(dateNow, 
										dto.getTimeOptionRef(), 
										dto.getTimeOption(), 
										dto.getIntervalTime());
			
			if((dto.getTimeOptionRef()==10 ||
				dto.getTimeOptionRef()==30) 
				&&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(1);
			}
			if((dto.getTimeOptionRef()==12||
				dto.getTimeOptionRef()==32)
				&&dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(2);
			}
			if((dto.getTimeOptionRef()==11||
				dto.getTimeOptionRef()==31)&&
				dateCalc!=null){
				paramSql.setDataX(dateCalc);
				paramSql.setOperador(3);
			}
			
			if(dto.getTimeOptionRef()==20){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setDataY(dateNow);
					paramSql.setOperador(7);
				}
			}
			else if(dto.getTimeOptionRef()==40){
				if(dateCalc!=null){
					paramSql.setDataX(dateNow);
					paramSql.setDataY(dateCalc);
					paramSql.setOperador(7);
				}
			}
			
		}else if(dto.getType()==110){
			if(dto.getDate1()!=null&&dto.getMathOperator()!=null){
				paramSql.setDataX(dto.getDate1());
				paramSql.setDataY(dto.getDate2());
				paramSql.setOperador(dto.getMathOperator());
			}
		}
		
		return paramSql;
	}
	
	/**
	 * Returns null when any of the three settings is null, and a null d means now. Example: now 14
	 * June 10:25:40 with ref 10, option 30 and interval 3 gives 11 June 00:00:00; ref 30 with the
	 * same option and interval gives 17 June 23:59:59. An unknown ref or option returns d's
	 * instant unchanged.
	 */
	public static Date getTimeFilterW(Date d,Integer typeDateFilterTimeOptionRef,Integer typeDateFilterTimeOption,Integer typeDateFilterIntervalTime){
		if(d==null){d=new Date();}
		
		Calendar cx=new GregorianCalendar();
		cx.setTime(d);
		if(typeDateFilterTimeOptionRef==null){return null;}
		if(typeDateFilterTimeOption==null){return null;}
		if(typeDateFilterIntervalTime==null){return null;}
		
		// references 10, 20, 11, 12 go back to the start of the unit; 30, 40, 31, 32 go forward to its end
		if(typeDateFilterTimeOptionRef==10|| 
				typeDateFilterTimeOptionRef==20||
				typeDateFilterTimeOptionRef==11||
				typeDateFilterTimeOptionRef==12){
			if(typeDateFilterTimeOption==10){
				cx.set(Calendar.SECOND, 0);
				cx.set(Calendar.MINUTE,cx.get(Calendar.MINUTE)-typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==20){
				cx.set(Calendar.SECOND, 0);
				cx.set(Calendar.MINUTE, 0);
				cx.set(Calendar.HOUR_OF_DAY,cx.get(Calendar.HOUR_OF_DAY)-typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==30){
				cx.set(Calendar.SECOND, 0);
				cx.set(Calendar.MINUTE, 0);
				cx.set(Calendar.HOUR_OF_DAY, 0);
				// In the lenient calendar, a DAY_OF_YEAR below 1 rolls into the previous year,
				// e.g. 2 January minus 5 days gives 28 December.
				cx.set(Calendar.DAY_OF_YEAR,cx.get(Calendar.DAY_OF_YEAR)-typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==40){
				cx.set(Calendar.SECOND, 0);
				cx.set(Calendar.MINUTE, 0);
				cx.set(Calendar.HOUR_OF_DAY, 0);
				cx.set(Calendar.MONTH,cx.get(Calendar.MONTH)-typeDateFilterIntervalTime);
			}
			
		}else if(typeDateFilterTimeOptionRef==30|| 
				 typeDateFilterTimeOptionRef==40||
				 typeDateFilterTimeOptionRef==31||
				 typeDateFilterTimeOptionRef==32){
			if(typeDateFilterTimeOption==10){
				cx.set(Calendar.SECOND,59);
				// Seconds are set to 59 before the shift, so with interval 5 a time of 10:25:40
				// becomes 10:30:59.
				cx.set(Calendar.MINUTE,cx.get(Calendar.MINUTE)+typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==20){
				cx.set(Calendar.SECOND,59);
				cx.set(Calendar.MINUTE,59);
				cx.set(Calendar.HOUR_OF_DAY,cx.get(Calendar.HOUR_OF_DAY)+typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==30){
				cx.set(Calendar.SECOND,59);
				cx.set(Calendar.MINUTE,59);
				cx.set(Calendar.HOUR_OF_DAY,23);
				cx.set(Calendar.DAY_OF_YEAR,cx.get(Calendar.DAY_OF_YEAR)+typeDateFilterIntervalTime);
			}else if(typeDateFilterTimeOption==40){
				cx.set(Calendar.SECOND,59);
				cx.set(Calendar.MINUTE,59);
				cx.set(Calendar.HOUR_OF_DAY,23);
				cx.set(Calendar.MONTH,cx.get(Calendar.MONTH)+typeDateFilterIntervalTime);
			}
		}
		
		return cx.getTime();
		
	}
	
	
	
}
