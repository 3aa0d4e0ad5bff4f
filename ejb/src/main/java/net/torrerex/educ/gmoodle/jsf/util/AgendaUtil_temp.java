package net.torrerex.educ.gmoodle.jsf.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.jsf.UserBean;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.data.PeriodoPersonalizado;

/**
 * Esta classe sera o coracao do Agendamento
 * 
 *  CASO ESTES PADROES NAO ATENDER ENTAO PROCURE atender criando uma logica aqui.
 * 
 *  ORDEM PRIORIDADES -> CRIANDO UMA LOGICA CASO EXISTA CONFLITO DE DATAS :
 *  
 *   DateExecStart
 *   DateExecEnd
 *   DateExecType
 * 
 */
public class AgendaUtil_temp {
	
	

	/**
	 * Dispatches on dateExecType, which must be non-null. An unknown code returns false. Nothing
	 * here records a run, so every call inside a window returns true again.
	 */
	public static boolean execNow(GmoodleAgenda dto,Date dateNow){
		boolean result=false;


		if(dto.getDateExecType().intValue()==10){ //DIARIO
			return execNowTypeDaily(dto,dateNow);
		}else if(dto.getDateExecType().intValue()==20){ //SEMANAL
			return execNowTypeWeekly(dto,dateNow);
		}else if(dto.getDateExecType().intValue()==40){ //MENSAL
			return execNowTypeMonthly(dto,dateNow);
		}else if(dto.getDateExecType().intValue()==100){ //INTERVALO DE TEMPO
			return execNowTypeIntervalTime(dto,dateNow);
		}else if(dto.getDateExecType().intValue()==110){ //INTERVALO DE TEMPO POR REFERENCIA
			return execNowTypeIntervalTimeRef(dto,dateNow);
		}else if(dto.getDateExecType().intValue()==120){ //DATA ESPECIFICA
			return execNowTypeSpecificDate(dto,dateNow);
		}


		return result;
	}


	public static boolean execNowTypeDaily(GmoodleAgenda dto,Date date){
		System.err.println("execNowTypeDaily INVOCADO: ");

		//PRECISA DETERMINA GERENCIAR A DATA DE INICIALIZACAO
		if(dto.getDateExecStart()!=null){
			// Both bounds are inclusive: a job running exactly at DateExecStart or DateExecEnd
			// still passes. The same checks open every handler except the specific-date one.
			if(dto.getDateExecStart().getTime()>date.getTime()){ //SE FOR MAIOR SIGNIFICA QUE AINDA NAO CHEGAMOS NA DATA DE ATIVACAO
				return false; 
			}
		}

		//PRECISA DETERMINA GERENCIAR A DATA DE FINALIZACAO
		if(dto.getDateExecEnd()!=null){
			if(dto.getDateExecEnd().getTime()<date.getTime()){ //SE A DATA DE VENCIMENTO FINAL FOR MENOR SIGNIFICA QUE ESTA FORA DO PRAZO POR ISSO JA RETORNA FALSE.
				return false;
			}
		}
		int hour = 0;
		int minute= 0;
		
		if(dto.getHour()!=null){
			hour = dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute = dto.getMinute();
		}
		if(hour<0 || hour>59){
			hour = 0;
		}
		if(minute<0 || minute>59){
			minute = 0;
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		//ADICIONANDO AS HORAS E MINUTOS DA CONFIGURACAO NO DATA ATUAL
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);	

		long dateAgenda = calendar.getTime().getTime();  //DATA COMPARADORA
		long dateNow = date.getTime(); //DATA DO JOB


		// The run window opens at today's HH:MM:00. With a tolerance it closes at the end given by
		// getDateTolerance; without one it stays open for the rest of the day. For example, hour
		// 8, minute 30 and a one-hour tolerance give 08:30:00 to 09:59:59.
		if(dto.getIntervalTimeOptionTolerance()!=null){
			if(dateAgenda<=dateNow)	{
				if(getDateTolerance(dto,calendar.getTime())>=dateNow){
					return true;
				}
			}
		} else{
			if(dateAgenda<=dateNow)	{
				return true;
			}
		}

		return false;


	}


	public static boolean execNowTypeWeekly(GmoodleAgenda dto,Date date){

		//PRECISA DETERMINA GERENCIAR A DATA DE INICIALIZACAO
		if(dto.getDateExecStart()!=null){
			if(dto.getDateExecStart().getTime()>date.getTime()){ //SE FOR MAIOR SIGNIFICA QUE AINDA NAO CHEGAMOS NA DATA DE ATIVACAO
				return false; 
			}
		}

		//PRECISA DETERMINA GERENCIAR A DATA DE FINALIZACAO
		if(dto.getDateExecEnd()!=null){
			if(dto.getDateExecEnd().getTime()<date.getTime()){
				return false;
			}
		}

		int hour = 0;
		int minute= 0;
		int dayOfWeek = 1;//DEFAULT DOMINGO

		if(dto.getHour()!=null){
			hour = dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute = dto.getMinute();
		}
		if(dto.getDayOfWeek()!=null){
			dayOfWeek = dto.getDayOfWeek();
		}
		if(hour<0 || hour>59){
			hour = 0;
		}
		if(minute<0 || minute>59){
			minute = 0;
		}
		if(dayOfWeek<1 || dayOfWeek>7){
			dayOfWeek = 1;
		}


		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		int count = calendar.get(Calendar.DAY_OF_WEEK); // DIA ATUAL DA SEMANA
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The check passes on the configured day
		// and on every later day of the same Sunday-based week. With dayOfWeek 4 (Wednesday),
		// Wednesday to Saturday qualify and Sunday to Tuesday never do.
		if(count>=dayOfWeek){

			//ADICIONANDO AS HORAS E MINUTOS DA CONFIGURACAO NO DATA ATUAL
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);	

			long dateAgenda = calendar.getTime().getTime();  //DATA COMPARADORA
			long dateNow = date.getTime(); //DATA DO JOB

			if(dto.getIntervalTimeOptionTolerance()!=null){
				if(dateAgenda<=dateNow)	{
					if(getDateTolerance(dto,calendar.getTime())>=dateNow){
						return true;
					}
				}
			} else{
				if(dateAgenda<=dateNow)	{
					return true;
				}
			}
		}

		return false;

	}


	public static boolean execNowTypeMonthly(GmoodleAgenda dto,Date date){

		//PRECISA DETERMINA GERENCIAR A DATA DE INICIALIZACAO
		if(dto.getDateExecStart()!=null){
			if(dto.getDateExecStart().getTime()>date.getTime()){ //SE FOR MAIOR SIGNIFICA QUE AINDA NAO CHEGAMOS NA DATA DE ATIVACAO
				return false; 
			}
		}

		//PRECISA DETERMINA GERENCIAR A DATA DE FINALIZACAO
		if(dto.getDateExecEnd()!=null){
			if(dto.getDateExecEnd().getTime()<date.getTime()){
				return false;
			}
		}

		int hour = 0;
		int minute= 0;
		int day = 1;//DEFAULT DIA 1

		if(dto.getHour()!=null){
			hour = dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute = dto.getMinute();
		}
		if(dto.getDay()!=null){
			day = dto.getDay(); //DIA DO MES MARCADO PELO OPERADOR
		}
		if(hour<0 || hour>59){
			hour = 0;
		}
		if(minute<0 || minute>59){
			minute = 0;
		}
		if(day<1 || day>31){
			day = 1;
		}


		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		int count = calendar.get(Calendar.DAY_OF_MONTH); // DIA ATUAL DO MES
		// Passes on the configured day and on every later day of the month. With day 10, days 10
		// up to the month's end qualify.
		if(count>=day){

			//ADICIONANDO AS HORAS E MINUTOS DA CONFIGURACAO NO DATA ATUAL
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);	

			long dateAgenda = calendar.getTime().getTime();  //DATA COMPARADORA
			long dateNow = date.getTime(); //DATA DO JOB

			if(dto.getIntervalTimeOptionTolerance()!=null){
				if(dateAgenda<=dateNow)	{
					if(getDateTolerance(dto,calendar.getTime())>=dateNow){
						return true;
					}
				}
			} else{
				if(dateAgenda<=dateNow)	{
					return true;
				}
			}
		}

		return false;

	}

	//PRECISA USAR A DATA DE EXECUCAO PRA DETERMINAR O INTERVALO
	public static boolean execNowTypeIntervalTime(GmoodleAgenda dto,Date date){

		//PRECISA DETERMINA GERENCIAR A DATA DE INICIALIZACAO
		if(dto.getDateExecStart()!=null){
			if(dto.getDateExecStart().getTime()>date.getTime()){ //SE FOR MAIOR SIGNIFICA QUE AINDA NAO CHEGAMOS NA DATA DE ATIVACAO
				return false; 
			}
		}

		//PRECISA DETERMINA GERENCIAR A DATA DE FINALIZACAO
		if(dto.getDateExecEnd()!=null){
			if(dto.getDateExecEnd().getTime()<date.getTime()){
				return false;
			}
		}


		int intervalTimeOption = 30; //ADOTANDO DIAS COMO PADRAO

		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}

		int intervalTime =1; // ADOTANDO 1 COMO PADRAO

		if(dto.getIntervalTime()!=null){
			intervalTime = dto.getIntervalTime();
		}

		if(intervalTime<1){
			intervalTime = 1;
		}

		int count=0;

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		if(intervalTimeOption==10){ //MINUTOS

			count = calendar.get(Calendar.MINUTE); // MINUTOS ATUAL 
			count = count + (calendar.get(Calendar.HOUR_OF_DAY)*60); //TOTAL EM MINUTOS ATUAIS


			if(count%intervalTime==0){ //VERIFICA SE O RESTO DA DIVISAO E ZERO
				return true;
			}

		}else if(intervalTimeOption==20){ //HORAS

			count = calendar.get(Calendar.HOUR_OF_DAY); // HORA ATUAL

			if(count%intervalTime==0){ //VERIFICA SE O RESTO DA DIVISAO E ZERO
				return true;
			}

		}else if(intervalTimeOption==30){ //DIAS

			//A DATA INICIAL DEFINE O PONTO DE PARTIDA

			Calendar calendarInit = new GregorianCalendar();
			// Day and month steps count from dateExecStart, so options 30 and 40 require it to be
			// set.
			calendarInit.setTime(dto.getDateExecStart());

			int countDayInit = calendarInit.get(Calendar.DAY_OF_YEAR); // DIA DENTRO DO ANO DA DATA DE INICILIZACAO
			int countDayNow = calendar.get(Calendar.DAY_OF_YEAR); // DIA ATUAL DENTRO DO ANO

			count = countDayNow - countDayInit;

			if(count%intervalTime==0){
				return true;
			}


		}else if(intervalTimeOption==40){ //MESES

			Calendar calendarInit = new GregorianCalendar();
			calendarInit.setTime(dto.getDateExecStart());

			int countMonthInit = calendarInit.get(Calendar.MONTH); // MES DENTRO DO ANO DA DATA DE INICILIZACAO
			int countMonthNow = calendar.get(Calendar.MONTH); // MES ATUAL DO ANO

			count = countMonthNow - countMonthInit;

			if(count%intervalTime==0){
				return true;
			}
		}

		return false;

	}

	public static boolean execNowTypeIntervalTimeRef(GmoodleAgenda dto,Date date){

		//PRECISA DETERMINA GERENCIAR A DATA DE INICIALIZACAO
		if(dto.getDateExecStart()!=null){
			if(dto.getDateExecStart().getTime()>date.getTime()){ //SE FOR MAIOR SIGNIFICA QUE AINDA NAO CHEGAMOS NA DATA DE ATIVACAO
				return false; 
			}
		}

		//PRECISA DETERMINA GERENCIAR A DATA DE FINALIZACAO
		if(dto.getDateExecEnd()!=null){
			if(dto.getDateExecEnd().getTime()<date.getTime()){
				return false;
			}
		}


		// Only the active window is checked here. The timing against a reference date is decided
		// by processDateIntervalTimeRef.
		return true;

	}


	public static boolean execNowTypeSpecificDate(GmoodleAgenda dto,Date date){
		// DateExecStart and DateExecEnd are not consulted. Without a tolerance, this keeps
		// returning true at any time after specificDateExec.
		if(dto.getSpecificDateExec()==null){
			return false;
		}

		if(dto.getIntervalTimeOptionTolerance()!=null){
			if(dto.getSpecificDateExec().getTime()<=date.getTime())	{
				if(getDateTolerance(dto,dto.getSpecificDateExec())>=date.getTime()){
					return true;
				}
			}
		} else{
			if(dto.getSpecificDateExec().getTime()<=date.getTime())	{
				return true;
			}
		}
		return false;
	}



	//FORMATA A HORA E O MINUTO DA AGENDA NO PADRAO HH:MM:00
	public static String getFormatHour(GmoodleAgenda dto){

		int hour = 0;
		int minute= 0;

		if(dto.getHour()!=null){
			hour = dto.getHour();
		}
		if(dto.getMinute()!=null){
			minute = dto.getMinute();
		}
		if(hour<0 || hour>59){
			hour = 0;
		}
		if(minute<0 || minute>59){
			minute = 0;
		}


		// Pads single digits, so hour 7 and minute 5 give "07:05:00".
		String hourf = hour+"";
		String minutef = minute+"";

		if(hourf.length()==1){
			hourf="0"+hourf;
		}
		if(minutef.length()==1){
			minutef="0"+minutef;
		}

		return hourf+":"+minutef+":00";

	}


	public static Date getDateFiterIntervalTime(GmoodleAgenda dto){

		if(dto.getTypeDateFilterTimeOption()==null){
			return null;
		}

		if(dto.getTypeDateFilterIntervalTime()==null){
			return null;
		}

		// Measured from the current clock, not from any agenda date. A null option, a null
		// interval or an unknown option returns null.
		if(dto.getTypeDateFilterTimeOption().intValue()==10){ //MINUTOS

			Date dateNow = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(dateNow);

			int countMinute = calendar.get(Calendar.MINUTE); // MINUTOS ATUAL 
			countMinute = countMinute - dto.getTypeDateFilterIntervalTime(); //TOTAL EM MINUTOS AJUSTADOS

			// GregorianCalendar is lenient by default, so a negative minute borrows from the hour.
			// At 00:10 with an interval of 30, the result is 23:40 of the previous day.
			calendar.set(Calendar.MINUTE,countMinute);

			return calendar.getTime();


		}else if(dto.getTypeDateFilterTimeOption().intValue()==20){//HORAS

			Date dateNow = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(dateNow);

			int countHour = calendar.get(Calendar.HOUR_OF_DAY); // HORAS ATUAIS 
			countHour = countHour - dto.getTypeDateFilterIntervalTime(); //TOTAL EM HORAS AJUSTADAS

			calendar.set(Calendar.HOUR_OF_DAY,countHour); //HORAS AJUSTADAS

			return calendar.getTime();



		}else if(dto.getTypeDateFilterTimeOption().intValue()==30){//DIAS

			Date dateNow = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(dateNow);

			int countDay = calendar.get(Calendar.DAY_OF_MONTH); // DIAS ATUAIS (DENTRO DO MES)
			countDay = countDay - dto.getTypeDateFilterIntervalTime(); //TOTAL EM DIAS AJUSTADOS

			calendar.set(Calendar.DAY_OF_MONTH,countDay); //DIAS AJUSTADOS

			return calendar.getTime();


		}else if(dto.getTypeDateFilterTimeOption().intValue()==40){//MESES

			Date dateNow = new Date();

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(dateNow);

			int countMonth = calendar.get(Calendar.MONTH); // MES ATUAL
			countMonth = countMonth - dto.getTypeDateFilterIntervalTime(); //TOTAL EM MESES AJUSTADOS

			calendar.set(Calendar.MONTH,countMonth); //MESES AJUSTADOS

			return calendar.getTime();

		}

		return null;
	}	





	//DEFINE O AUTOR DA AGENDA A PARTIR DO OPERADOR DA SESSAO
	public static GmoodleAgenda getAuthor(HttpServletRequest request,GmoodleAgenda dto) throws Exception {

		// The session must hold a Sessao under "_TORREREX_SESSAO". The operator's tipo picks which
		// author fields are filled. The same dto is returned, unchanged when there is no operator
		// or when tipo is not 10, 20 or 30.
		Sessao sessao = (Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
		if(sessao.getOperador()!=null){
			if(sessao.getOperador().getTipo()==10){
				//SALVA O OPERADOR COMO USUARIO DO SISTEMA

				UserBean user = new UserBean(0);
				user.setRequest(request);
				user.initDto();
				user.getDto().setId(sessao.getOperador().getId());
				user.getDto().setNome(sessao.getOperador().getNome());
				user.getDto().setSobreNome(sessao.getOperador().getSobreNome());
				user.getDto().setMdlEmail(sessao.getOperador().getEmail());
				user.salvar();

				dto.setUseridSis(user.getDto());

			}else if (sessao.getOperador().getTipo()==20){

				//USUARIO DO MOODLE

				GmoodleMdlUser mdlUser = new GmoodleMdlUser();
				mdlUser.setId(sessao.getOperador().getId());
				mdlUser.setFirstname(sessao.getOperador().getNome());
				mdlUser.setLastname(sessao.getOperador().getSobreNome());
				mdlUser.setEmail(sessao.getOperador().getEmail());
				dto.setUserid(mdlUser); 

			}else if (sessao.getOperador().getTipo()==30){
				//USUARIO EXTERNO -> CAMPOS USEROTHER

				dto.setUserIdOther(sessao.getOperador().getId());
				dto.setUserOther(sessao.getOperador().getNomeCompleto());
				dto.setUserOtherEmail(sessao.getOperador().getEmail());

			}
		}else{

			return dto;

		}

		return dto;

	}

	/**
	 * AQUI DEVEREMOS CALCULAR A DATA NA BASE DE ALGUMA REFERENCIA PRECISA DE UMA DATA DE REFERENCIA 
	 * OS METODOS QUE UTILIZARAO ESTE PROCESSO PRECISA TER O DONO DA REFERENCIA
	 * EXEMPLO TRANSFERIDOR->TICKET->DATACRIACAOSISTEMA USER->LOGIN->DATALOGIN
	 */
	public static Date getDateByIntervalTimeRef(GmoodleAgenda dto,Date dref){
		if(dto==null){
			return null;
		}
		if(dref==null){
			return null;
		}

		int intervalTime =1; // ADOTANDO 1 COMO PADRAO
		if(dto.getIntervalTime()!=null){
			intervalTime = dto.getIntervalTime();
		}

		if(intervalTime<1){
			intervalTime = 1;
		}


		int intervalTimeOption = 30;//ADOTANDO DIAS COMO PADRAO

		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}

		// A null IntervalTimeOptionRef counts as "after", so the interval is added.
		boolean after=isAfterIntervalTimeOptionRef(dto);

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(dref);

		if(intervalTimeOption==10){//MINUTOS

			if(after)
				calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE) + intervalTime); //ADICIONA MINUTOS #intervalTime#  
			else
				calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE) - intervalTime); //SUBTRAI MINUTOS #intervalTime#  

		}else if(intervalTimeOption==20){ //HORAS

			if(after)
				calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) + intervalTime); //ADICIONA HORAS #intervalTime#  
			else
				calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) - intervalTime); //SUBTRAI HORAS #intervalTime#  

		}else if(intervalTimeOption==30){ //DIAS

			if(after)
				calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + intervalTime); //ADICIONA DIA #intervalTime#  
			else
				calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) - intervalTime); //SUBTRAI DIA #intervalTime#  

		}else if(intervalTimeOption==40){ //MESES

			if(after)
				calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) + intervalTime); //ADICIONA MES #intervalTime#  
			else
				calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) - intervalTime); //SUBTRAI MES #intervalTime#  

		}

		return calendar.getTime();

	}


	//ZERA OS CAMPOS MENORES QUE A UNIDADE DO INTERVALO (SEGUNDO, MINUTO, HORA)
	public static Date getDateXIntervalTime(GmoodleAgenda dto,Date date){

		if(dto==null){
			return null;
		}
		if(date==null){
			return null;
		}

		int intervalTimeOption = 30;//ADOTANDO DIAS COMO PADRAO

		if(dto.getIntervalTimeOption()!=null){
			intervalTimeOption=dto.getIntervalTimeOption();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		if(intervalTimeOption==10){//MINUTOS
			calendar.set(Calendar.SECOND,0); 
		}else if(intervalTimeOption==20){ //HORAS
			calendar.set(Calendar.SECOND,0); 
			calendar.set(Calendar.MINUTE,0);
		}else if(intervalTimeOption==30){ //DIAS
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.HOUR_OF_DAY,0);
		}else if(intervalTimeOption==40){ //MESES
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.HOUR_OF_DAY,0);
		}

		return calendar.getTime();
	}


	//LEVA OS CAMPOS MENORES QUE A UNIDADE DA TOLERANCIA AO SEU MAXIMO
	public static Date getDateYIntervalTimeTolerance(GmoodleAgenda dto,Date date){

		if(dto==null){
			return null;
		}
		if(date==null){
			return null;
		}

		int intervalTimeOptionTolerance = 30;//ADOTANDO DIAS COMO PADRAO

		if(dto.getIntervalTimeOptionTolerance()!=null){
			intervalTimeOptionTolerance=dto.getIntervalTimeOptionTolerance();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		if(intervalTimeOptionTolerance==10){//MINUTOS
			calendar.set(Calendar.SECOND,59); 
		}else if(intervalTimeOptionTolerance==20){ //HORAS
			calendar.set(Calendar.SECOND,59); 
			calendar.set(Calendar.MINUTE,59);
		}else if(intervalTimeOptionTolerance==30){ //DIAS
			calendar.set(Calendar.SECOND,59);
			calendar.set(Calendar.MINUTE,59);
			calendar.set(Calendar.HOUR_OF_DAY,23);
		}else if(intervalTimeOptionTolerance==40){ //MESES
			calendar.set(Calendar.SECOND,59); 
			calendar.set(Calendar.MINUTE,59);
			calendar.set(Calendar.HOUR_OF_DAY,23);
		}

		return calendar.getTime();
	}

	/**
	 * Returns the inclusive end of the tolerance window in epoch milliseconds: date is shifted
	 * forward by intervalTimeTolerance units, then every smaller field is pushed to its maximum.
	 * With an hour tolerance of 2, an 08:30:00 agenda closes at 10:59:59. A null dto or date gives
	 * 0, so any ">= now" check against it fails.
	 */
	public static long getDateTolerance(GmoodleAgenda dto,Date date){

		if(dto==null){
			return 0;
		}
		if(date==null){
			return 0;
		}

		int intervalTimeOptionTolerance = 30;//ADOTANDO DIAS COMO PADRAO
		int intervalTimeTolerance = 1;

		// The amount is read only together with the option. When the option is set,
		// intervalTimeTolerance must be set too, since it is unboxed to int. When the option is
		// null, the window defaults to one day, so 14:10 closes at 23:59:59 of the next day.
		if(dto.getIntervalTimeOptionTolerance()!=null){
			intervalTimeOptionTolerance=dto.getIntervalTimeOptionTolerance();
			intervalTimeTolerance = dto.getIntervalTimeTolerance();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		if(intervalTimeOptionTolerance==10){//MINUTOS
			calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE) + intervalTimeTolerance); 
		}else if(intervalTimeOptionTolerance==20){ //HORAS
			calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) + intervalTimeTolerance); 
		}else if(intervalTimeOptionTolerance==30){ //DIAS
			calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR) + intervalTimeTolerance);
		}else if(intervalTimeOptionTolerance==40){ //MESES
			calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) + intervalTimeTolerance); 
		}

		Date toleranceDate = getDateYIntervalTimeTolerance(dto,calendar.getTime());

		return toleranceDate.getTime();

	}


	//PROCESSANDO O AGENDAMENTO POR INTERVALO DE TEMPO BASEADO EM OUTRA DATA
	public static boolean processDateIntervalTimeRef(GmoodleAgenda dto,Date dateRefStart,Date dateRefEnd){

		System.err.println("processDateIntervalTimeRef(GmoodleAgenda dto,Date dateRefStart,Date dateRefEnd) INVOCADO");

		Date dateAgenda = null;
		long dateAgendaTolerance = 0;
		Date dateNow = new Date();

		System.err.println("dto.getIntervalTimeOptionRef() "+dto.getIntervalTimeOptionRef());
		System.err.println("dateRefStart "+dateRefStart);
		System.err.println("dateRefEnd "+dateRefEnd);

		// IntervalTimeOptionRef picks both the anchor and the direction. Codes 10 and 20 anchor on
		// dateRefStart and anything else on dateRefEnd. isAfterIntervalTimeOptionRef adds for 10
		// and 30 and subtracts for 20 and 40. A null code means there is no reference rule, so the
		// agenda never fires.
		if(dto.getIntervalTimeOptionRef()==null){
			return false;
		}else if(dto.getIntervalTimeOptionRef().intValue()==10
				||dto.getIntervalTimeOptionRef().intValue()==20
				){
			//REFERENCIA NA DATA DE INICIO
			dateAgenda = getDateByIntervalTimeRef(dto,dateRefStart);

		}else{
			//REFERENCIA NA DATA DE FIM
			dateAgenda = getDateByIntervalTimeRef(dto,dateRefEnd);
		}

		System.err.println("dateNow "+dateNow);
		System.err.println("dateAgenda "+dateAgenda);

		// Truncating after the shift makes the window open at the start of the unit. Two days
		// after a 14:35 reference opens at 00:00:00 of that day, and with a one-day tolerance it
		// closes at 23:59:59 of the next day.
		dateAgenda = getDateXIntervalTime(dto,dateAgenda);

		System.err.println("dateAgenda "+dateAgenda);

		boolean after=isAfterIntervalTimeOptionRef(dto);

		System.err.println("after "+after);

		dateAgendaTolerance = getDateTolerance(dto,dateAgenda);

		System.err.println("dateAgendaTolerance "+new Date(dateAgendaTolerance));

		System.err.println("dto.getIntervalTimeOptionTolerance "+dto.getIntervalTimeOptionTolerance());

		// A null reference date leaves dateAgenda null and the tolerance above at 0, so the result
		// is false.
		if(dateAgenda!=null){

			if(dto.getIntervalTimeOptionTolerance()!=null){
				System.err.println("proces"+" com tolerancia ");
				if(dateAgenda.getTime()<=dateNow.getTime())	{
					if(dateAgendaTolerance>=dateNow.getTime()){
						return true;
					}
				}
			}else{
				System.err.println("proces"+" sem tolerancia  ");
				if(dateAgenda.getTime()<=dateNow.getTime())	{
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isAfterIntervalTimeOptionRef(GmoodleAgenda dto){
		boolean after=true;

		if(dto.getIntervalTimeOptionRef()!=null){

			if(dto.getIntervalTimeOptionRef().intValue()==10
					||
					dto.getIntervalTimeOptionRef().intValue()==30
				)	{
				after=true;
			}else{
				after=false;
			}
		}

		return after;
	}


	/**
	 * PROCESSANDO O X TO Y DA EXPRESSAO DE PERIODO NO FILTRO X
	 * 10 -> MES ATUAL, 100 -> RELATIVO AO AGENDAMENTO, 110 -> PERIODO PERSONALIZADO
	 */
	public static OperadorMatematicoSQL  getTimeFilterX(GmoodleAgenda dto,OperadorMatematicoSQL paramSql){

		if(dto==null){
			return paramSql;
		}
		if(dto.getTypeDateFilterX()==null){
			return paramSql;
		}
		// For type 10, both bounds come from PeriodoPersonalizado(10) and are paired with operator
		// 7.
		if(dto.getTypeDateFilterX().intValue()==10){
			PeriodoPersonalizado periodo = new PeriodoPersonalizado(10);
			paramSql.setDataX(periodo.getX());
			paramSql.setDataY(periodo.getY());
			paramSql.setOperador(7);
		}else if(dto.getTypeDateFilterX().intValue()==100){
			if(dto.getTypeDateFilterTimeOptionXRef()==null){
				return paramSql;
			}
			Date dateNow = new Date();

			Date dateCalc = getTimeFilterW(dateNow,dto.getTypeDateFilterTimeOptionXRef(),dto.getTypeDateFilterTimeOptionX(),dto.getTypeDateFilterIntervalTimeX());

			// Refs 10 and 30 set only X, with operator 1. Ref 20 spans from the past point to now
			// and ref 40 from now to the future point, both with operator 7. A null dateCalc
			// leaves paramSql untouched.
			if(dto.getTypeDateFilterTimeOptionXRef().intValue()==10
					||dto.getTypeDateFilterTimeOptionXRef().intValue()==30
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);//x
					paramSql.setOperador(1);
				}
			}else if(dto.getTypeDateFilterTimeOptionXRef().intValue()==20
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setDataY(dateNow);
					paramSql.setOperador(7);
				}
			}else if(dto.getTypeDateFilterTimeOptionXRef().intValue()==40
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateNow);//x
					paramSql.setDataY(dateCalc);//y
					paramSql.setOperador(7);
				}
			}
		}else  if(dto.getTypeDateFilterX().intValue()==110){
			// Only the start and the operator are required. The end may be null and is copied as
			// is.
			if(dto.getDateFilterStartX()==null){
				return paramSql;
			}else if(dto.getDateFilterMathOperatorX()==null){
				return paramSql;
			}
			paramSql.setDataX(dto.getDateFilterStartX());
			paramSql.setDataY(dto.getDateFilterEndX());
			paramSql.setOperador(dto.getDateFilterMathOperatorX());
		}
		return paramSql;
	}

	/**
	 * Applies the same rules as getTimeFilterX to the Y filter fields.
	 */
	public static OperadorMatematicoSQL  getTimeFilterY(GmoodleAgenda dto,OperadorMatematicoSQL paramSql){

		if(dto==null){
			return paramSql;
		}
		if(dto.getTypeDateFilterY()==null){
			return paramSql;
		}
		if(dto.getTypeDateFilterY().intValue()==10){
			PeriodoPersonalizado periodo = new PeriodoPersonalizado(10);
			paramSql.setDataX(periodo.getX());
			paramSql.setDataY(periodo.getY());
			paramSql.setOperador(7);
		}else if(dto.getTypeDateFilterY().intValue()==100){
			if(dto.getTypeDateFilterTimeOptionYRef()==null){
				return paramSql;
			}
			Date dateNow = new Date();

			Date dateCalc = getTimeFilterW(dateNow,dto.getTypeDateFilterTimeOptionYRef(),dto.getTypeDateFilterTimeOptionY(),dto.getTypeDateFilterIntervalTimeY());

			if(dto.getTypeDateFilterTimeOptionYRef().intValue()==10
					||dto.getTypeDateFilterTimeOptionYRef().intValue()==30
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);//x
					paramSql.setOperador(1);
				}
			}else if(dto.getTypeDateFilterTimeOptionYRef().intValue()==20
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateCalc);
					paramSql.setDataY(dateNow);
					paramSql.setOperador(7);
				}
			}else if(dto.getTypeDateFilterTimeOptionYRef().intValue()==40
					){
				if(dateCalc!=null){
					paramSql.setDataX(dateNow);//x
					paramSql.setDataY(dateCalc);//y
					paramSql.setOperador(7);
				}
			}
		}else  if(dto.getTypeDateFilterY().intValue()==110){
			if(dto.getDateFilterStartY()==null){
				return paramSql;
			}else if(dto.getDateFilterMathOperatorY()==null){
				return paramSql;
			}
			paramSql.setDataX(dto.getDateFilterStartY());
			paramSql.setDataY(dto.getDateFilterEndY());
			paramSql.setOperador(dto.getDateFilterMathOperatorY());
		}
		return paramSql;
	}

	/**
	 * typeDateFilterTimeOptionRef -> 10 e 20 CALCULA NO PASSADO, 30 e 40 CALCULA NO FUTURO
	 * typeDateFilterTimeOption -> 10 MINUTO 20 HORA 30 DIA 40 MES
	 * typeDateFilterIntervalTime -> QUANTIDADE DE UNIDADES A DESLOCAR
	 */
	public static Date getTimeFilterW(Date date,Integer typeDateFilterTimeOptionRef,Integer typeDateFilterTimeOption,Integer typeDateFilterIntervalTime){

		// A null date falls back to now. Any null setting returns null, which getTimeFilterX and
		// getTimeFilterY treat as "leave the filter unchanged".
		if(date==null){
			date = new Date();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		if(typeDateFilterTimeOptionRef==null){
			return null;

		}else if(typeDateFilterTimeOption==null){

			return null;
		}else if(typeDateFilterIntervalTime==null){

			return null;
		}


		// Past shifts round down to the start of the unit and future shifts round up to its end,
		// so the bound covers whole units. At 14:35:20, two hours in the past gives 12:00:00 and
		// two hours in the future gives 16:59:59. Milliseconds are kept from date.
		if(typeDateFilterTimeOptionRef.intValue()==10 ||
				typeDateFilterTimeOptionRef.intValue()==20
				){ //PASSADO


			if(typeDateFilterTimeOption.intValue()==10){//MINUTOS

				calendar.set(Calendar.SECOND,0); 

				calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE) - typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==20){//HORAS

				calendar.set(Calendar.SECOND,0); 
				calendar.set(Calendar.MINUTE,0);

				calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) - typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==30){ //DIAS

				calendar.set(Calendar.SECOND,0); 
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.HOUR_OF_DAY,0);

				calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR) - typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==40){ //MESES

				calendar.set(Calendar.SECOND,0); 
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.HOUR_OF_DAY,0);

				calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) - typeDateFilterIntervalTime); 

			}

		}else if(typeDateFilterTimeOptionRef.intValue()==30 || //FUTURO
				typeDateFilterTimeOptionRef.intValue()==40  //FUTURO
				){



			if(typeDateFilterTimeOption.intValue()==10){//MINUTOS

				calendar.set(Calendar.SECOND,59); 

				calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE) + typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==20){//HORAS

				calendar.set(Calendar.SECOND,59); 
				calendar.set(Calendar.MINUTE,59);

				calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) + typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==30){ //DIAS

				calendar.set(Calendar.SECOND,59); 
				calendar.set(Calendar.MINUTE,59);
				calendar.set(Calendar.HOUR_OF_DAY,23);

				calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR) + typeDateFilterIntervalTime); 

			}else if(typeDateFilterTimeOption.intValue()==40){ //MESES

				calendar.set(Calendar.SECOND,59); 
				calendar.set(Calendar.MINUTE,59);
				calendar.set(Calendar.HOUR_OF_DAY,23);

				calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH) + typeDateFilterIntervalTime); 

			}

		}

		return calendar.getTime();
	}
    
	
}
