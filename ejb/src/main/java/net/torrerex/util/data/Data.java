package net.torrerex.util.data;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.torrerex.util.Param;

/**
 * Classe para tratamento e operações com Data
 * 
 */

public class Data {

	public static final String DDMMAAAA_SB = "dd/MM/yyyy";
	public static final String DDMMAAAAH_SB = "dd/MM/yyyy HH:mm:ss";
	public static final String AAAAMMDD_SB = "yyyy/MM/dd";
	public static final String AAAAMMDDH_SB = "yyyy/MM/dd HH:mm:ss";
	
	public static final String DDMMAAAA_SH = "dd-MM-yyyy";
	public static final String DDMMAAAAH_SH = "dd-MM-yyyy HH:mm:ss";
	public static final String AAAAMMDD_SH = "yyyy-MM-dd";
	public static final String AAAAMMDDH_SH = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
	 */
	public static boolean isAnoBissexto(int ano) {

		if (((ano % 4 == 0) && (ano % 100 != 0)) || (ano % 400 == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Retorna a diferença de dias entre duas datas
	 * 
	 * @param dataBase
	 * @param dataReferencia
	 * @return quantidade de dias
	 */
	public static int getDiferencaDeData(Calendar dataBase, Calendar dataReferencia) {

		int qDiasBase = dataBase.get(Calendar.DAY_OF_YEAR);
		int qDiasReferencia = dataReferencia.get(Calendar.DAY_OF_YEAR);
		// Verifica os anos bisestos
		int anoBissexto = 0;
		// Years from the base year up to the one before the reference year are checked, and the
		// day-of-year values place each date in its year. From 31/12/2023 (day 365) to 01/01/2024 (day 1) this gives 1 - 365 + 365
		// = 1. A reference earlier in the same year gives a negative result.
		for (int i = dataBase.get(Calendar.YEAR); i < dataReferencia.get(Calendar.YEAR); i++) {
			if (isAnoBissexto(i)) {
				anoBissexto++;
			}
		}
		// Aqui terá a diferença
		int diferenca = (qDiasReferencia - qDiasBase) + (dataReferencia.get(Calendar.YEAR) - dataBase.get(Calendar.YEAR)) * 365 + anoBissexto;
		return diferenca;
	}

	public static Date converter(String formato, String textoData) {
		Date data = null;
		if (!Param.temValor(textoData)) {
			return null;
		}
		try {
			// A new formatter is built per call because SimpleDateFormat is not thread-safe. It is
			// lenient by default, so "31/02/2023" parses as a March date. Any parse or pattern
			// error gives null instead of an exception.
			SimpleDateFormat sdf = new SimpleDateFormat(formato);
			data = sdf.parse(textoData);
		} catch (Exception pe) {
			data = null;
		}
		return data;
	}

	public static String converter(String formato, Date data) {
		String sdata = null;
		if (data == null) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formato);
			sdata = sdf.format(data);
		} catch (Exception pe) {
			sdata = null;
		}
		return sdata;
	}

	public static String[] converter(List data, String formato) {

		if (data == null) {
			return null;
		}
		String[] sdata = new String[data.size()];
		// converter Date para String
		for (int i = 0; i < data.size(); i++) {
			// Each element must be a Date or null. A null element gives a null entry, and any
			// other type throws ClassCastException.
			Date d = (Date) data.get(i);
			sdata[i] = converter(formato, d);
		}
		return sdata;
	}

	public static int[] getDiasDoMes(int ano) {
		// Verificar se o ano é bissexto para fevereito, se for 29 dias
		int diasFevereiro = 28;
		if (isAnoBissexto(ano)) {
			diasFevereiro = 29;
		}
		// Vetor para colocar os dias que contem em cada mes
		int[] diasMes = { 31, diasFevereiro, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		return diasMes;
	}

	public static boolean isData(String data, String formato) throws ParseException {

		boolean valido = true;
		// Armazenador de data
		int dia = 0;
		int mes = 0;
		int ano = 0;
		// Variável auxiliar
		String[] d = null;
		// Testa a data e o formato
		try {
			// Only "/" splits the parts, so text using "-" returns false here. Parts after the
			// third are ignored, and a null data throws NullPointerException.
			d = data.split("/");
			if (d.length < 3) {
				return false;
			}
			// Any pattern other than the two "/" ones leaves the fields at 0 and ends in false.
			// NumberFormatException is an IllegalArgumentException, so non-numeric parts also end
			// in false through the catch.
			if (formato.equals(Data.DDMMAAAA_SB)) {
				// Na posição 0 estara o dia
				dia = new Integer(d[0]);
				// Na posição 1 estara o mes
				mes = new Integer(d[1]) - 1;
				// Na posição 2 estara o ano
				ano = new Integer(d[2]);
			}
			else if (formato.equals(Data.AAAAMMDD_SB)) {
				// Na posição 2 estara o dia
				dia = new Integer(d[2]);
				// Na posição 1 estara o mes
				mes = new Integer(d[1]) - 1;
				// Na posição 0 estara o ano
				ano = new Integer(d[0]);
			}
			// Teste da data seja implicito agora
			Calendar cal = new GregorianCalendar(ano, mes, dia);
			// Leniency must be off before the first get, which computes the fields and throws
			// IllegalArgumentException for dates such as 31/02.
			cal.setLenient(false);
			// As leituras forçam a validação do calendario nao leniente
			cal.get(Calendar.DAY_OF_MONTH);
			cal.get(Calendar.MONTH);// mes
			cal.get(Calendar.YEAR);// ano
		} catch (IllegalArgumentException pe) {
			valido = false;
		}
		// Verifica o ano de 4 dígitos
		if (new Integer(ano).toString().length() < 4) {
			valido = false;
		}
		return valido;

	}

	/**
	 * @param data
	 *            data
	 * @param dia
	 *            dia = +10, -5
	 */
	public static Date atualizar(Date data, int dia) {

		// Intanciar um calendario a partir da data
		Calendar dataOriginal = new GregorianCalendar();
		// The lenient calendar rolls an overflowing day into the next month: 30/01 plus 5 is day
		// 35, which becomes 04/02. The time of day is dropped and the result is at 00:00:00.
		dataOriginal.setTime(data);
		// Incluir X dias
		int diaSoma = dia + dataOriginal.get(Calendar.DATE);
		// Pegar a data com incremento
		Calendar novaData = new GregorianCalendar(dataOriginal.get(Calendar.YEAR), dataOriginal.get(Calendar.MONTH), diaSoma);
		return novaData.getTime();
	}

	public static String formatarMesAno(Date data, String separador, String[] nomeMes) {
		String d = "";
		// The deprecated Date getters offset the year by 1900 and give the month as 0-11, so
		// nomeMes needs 12 names starting with January.
		int ano = data.getYear() + 1900;
		d = new StringBuilder(String.valueOf(nomeMes[data.getMonth()])).append(separador).append(ano).toString();
		return d;
	}

	/**
	 * Gera a lista de datas, uma por mes, entre o mes/ano inicial e o mes/ano
	 * final, usando o dia informado
	 */
	public static List getDataList(int dia, int mesInicio, int anoInicio, int mesFinal, int anoFinal) {
		// "dia" é o dia referencia pra ser colocado nos demais calendar para a
		// construção da data
		int i, x;
		// Lista para conter as datas geradas até a data final
		ArrayList l = new ArrayList();
		// Verifica se os anos são iguais
		if (anoInicio == anoFinal) {

			// Verifica se os meses são iguais
			if (mesInicio == mesFinal) {
				// Months are 0-11. A day past the month's end rolls over, so dia 31 with month 3
				// (April) gives 01/05. Every date is at 00:00:00.
				Calendar cal = new GregorianCalendar(anoInicio, mesInicio, dia);
				// Adiciona o calendar na Lista
				l.add(cal.getTime());
			}
			// Se não forem iguais
			else if (mesInicio < mesFinal) {
				// Faz um loop pra rodar todos os meses entre o mes incicial e o mes final
				for (i = mesInicio; i <= mesFinal; i++) {
					Calendar cal = new GregorianCalendar(anoInicio, i, dia);
					// Adiciona o calendar na Lista
					l.add(cal.getTime());
				}
				return l;
			}
		}

		// Se o ano inicial for menor que o ano final
		else if (anoInicio < anoFinal) {

			// Faz um loop pra percorrer todos os anos ate o final considerando
			for (i = anoInicio; i <= anoFinal; i++) {

				/*
				 * Se o ano for incial, inicia no Mês inicial e vai até o mes/ano anterior final,
				 * exemplo: se inicial for 03/2010 e o final 02/2012, gera: 03/2010 á 12/2010
				 */
				if (i == anoInicio) {

					// For 03/2010 to 02/2012 this gives months 2-11 of 2010, all of 2011, then
					// months 0-1 of 2012.
					for (x = mesInicio; x < 12; x++) {
						Calendar cal = new GregorianCalendar(i, x, dia);
						// Adiciona o calendar na Lista
						l.add(cal.getTime());
					}
				}
				/*
				 * else do ano inicial, então se o ano de referencia for menor que o final
				 * gera todos os meses do ano
				 */
				else {
					// Se o ano referencia for diferente do final, então gera todos os meses
					if (i < anoFinal) {
						// Faz um loop pra rodar todos os meses do ano
						for (x = 0; x < 12; x++) {
							Calendar cal = new GregorianCalendar(i, x, dia);
							// Adiciona o calendar na Lista
							l.add(cal.getTime());
						}
					}
					// Se o ano de referencia for igual ao final
					else if (i == anoFinal) {

						// Faz um loop pra rodar todos os meses entre o mes zero e o mes final
						for (x = 0; x <= mesFinal; x++) {
							Calendar cal = new GregorianCalendar(i, x, dia);
							// Adiciona o calendar na Lista
							l.add(cal.getTime());
						}
					}
				}
			}
			return l;
		}
		// Reached for a single month, or with an empty list when the start is after the end.
		return l;
	}

	/**
	 * Pega a data do proximo mes
	 * 
	 * @param data
	 *            Uma data
	 */
	public static Date getProximoMes(Date data) {

		Calendar cal = new GregorianCalendar();
		// The calendar is not lenient, but the day is clamped below, so the final date is always
		// valid. The time of day is kept. 31/01/2023 gives 28/02/2023, and 15/12/2023 gives
		// 15/01/2024.
		cal.setLenient(false);
		cal.setTime(data);
		// Pega o dia, mes para fazer o calculo abaixo
		int dia = cal.get(Calendar.DAY_OF_MONTH);
		int mes = cal.get(Calendar.MONTH);// mes
		int ano = cal.get(Calendar.YEAR);// ano
		// Se for dezembro, entao, mes=0 e ano++
		if (mes == 11) {
			mes = 0;
			ano = ano + 1;
		}
		// Senão soma mes+1
		else
			mes = mes + 1;
		// Pegar o ultimo dia do mes referencia
		int[] diasMes = Data.getDiasDoMes(ano);
		int ultimoDiaMes = diasMes[mes];
		/*
		 * Se o dia é maior que o ultimo dia do mes, entao o dia sera o ultimo do mes aí
		 * nunca tera dia maior que o dia do mes
		 */
		if (dia > ultimoDiaMes) {
			dia = ultimoDiaMes;
		}
		// Gerar a data: ANO,MES,DATA
		cal.set(ano, mes, dia);
		return cal.getTime();
	}

	/**
	 * Pega a mesma data no proximo ano
	 * 
	 * @param data
	 *            Uma data
	 */
	public static Date getProximoAno(Date data) {

		Calendar cal = new GregorianCalendar();
		cal.setLenient(false);
		cal.setTime(data);
		// Pega o ano para fazer o calculo abaixo
		int ano = cal.get(Calendar.YEAR);// ano
		int dia = cal.get(Calendar.DAY_OF_MONTH);
		int mes = cal.get(Calendar.MONTH);
		// Soma mais um ano
		ano = ano+1;
		// 29 de fevereiro vira o ultimo dia do mes em ano nao bissexto
		int ultimoDiaMes = Data.getDiasDoMes(ano)[mes];
		// Uses the month lengths of the target year, so 29/02/2024 becomes 28/02/2025. Other dates
		// keep their day, month and time.
		if (dia > ultimoDiaMes) {
			cal.set(Calendar.DAY_OF_MONTH, ultimoDiaMes);
		}
		// Gerar a data: ANO,MES,DATA
		cal.set(Calendar.YEAR,ano);
		return cal.getTime();
	}
	
	/**
	 * Verifica se o dia é um dado válido: entre 1 e 31.
	 * 
	 * @param dia
	 *            Dia
	 */
	public static boolean isDia(int dia) {
		if (dia < 1 || dia > 31) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se a semana é um dado válido: entre 1 e 4.
	 * 
	 * @param semana
	 *            Uma semana
	 */
	public static boolean isSemana(int semana) {
		if (semana < 1 || semana > 4) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se a quinzena é um dado válido: entre 1 e 2.
	 * 
	 * @param quinzena
	 *            Uma quinzena
	 */
	public static boolean isQuinzena(int quinzena) {
		if (quinzena < 1 || quinzena > 2) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se o mes é um dado válido: entre 0 e 11.
	 * 
	 * @param mes
	 *            Um mes
	 */
	public static boolean isMes(int mes) {
		// Months are 0-11, as in Calendar.MONTH.
		if (mes < 0 || mes > 11) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se o ano é um dado válido: não negativo.
	 * 
	 * @param ano
	 *            Um ano
	 */
	public static boolean isAno(int ano) {
		if (ano < 0) {
			return false;
		}
		return true;
	}
	
	public static String getCronometro(long segundos, Locale locale) {
		// variavel para retorno
		String r = null;
		// Variaveis para armazenar
		long t = segundos;
		// 3725 seconds gives h=1, rm=125, m=2, s=5, formatted as "01:02:05".
		long h = 0, m = 0, s = 0, rm = 0;
		// Se tempo for grande outras possibilidades
		if (t >= 3600) {
			// Pegar a hora
			h = t / 3600;
			// Pega o restante em segundos
			rm = t % 3600;
			// pegar os minutos e segundos
			if (rm < 60) {
				s = rm;
			} else if (rm >= 60) {
				m = rm / 60;
				s = rm % 60;
			}
		}		
		// Se tempo for de minutos
		else if (t >= 60 && (t < 3600)) {
			// pegar os minutos e segundos
			m = t / 60;
			s = (t % 60);
		}
		// Se o Tempo for pequeno
		else if (t < 60) {
			// todos segundos
			s = t;
		}
		//Formatar os números para ter zeros desnecessários
		NumberFormat nf = NumberFormat.getInstance(locale);
		// Only the hours go through NumberFormat, so large values get locale grouping: 10000 hours
		// is "10,000" in English. Minutes and seconds are padded to two digits.
		String th = nf.format(h);
		String tm = new StringBuilder().append(m).toString();
		String ts = new StringBuilder().append(s).toString();
		// Se for um dígito somente coloca o zero
		if(th.length()==1) {
			th=new StringBuilder().append("0").append(th).toString();
		}
		if(tm.length()==1) {
			tm=new StringBuilder().append("0").append(tm).toString();
		}
		if(ts.length()==1) {
			ts=new StringBuilder().append("0").append(ts).toString();
		}
		// Retorna esta formatação
		r = new StringBuilder().append(th).append(":").append(tm).append(":").append(ts).toString();
		return r;
	}
	
	/**
	 * Retornar uma Date com configuração inicial da data, incluindo horas até os segundos
	 * 0 hora, 0 minuto e 0 segundos usando a data passada
	 * @param d referencia qualquer.
	 * @return Date.
	 */
	public static Date getDataHoraInicial(Date d){
		Calendar cal = new GregorianCalendar();
		cal.setTime(d);
		//Define o calendario para hora inicial da mesma data
		cal.set(Calendar.AM_PM, Calendar.AM);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);		
		return cal.getTime();
	}
	
	/**
	 * Retornar uma Date com configuração final da data, incluindo horas até os segundos
	 * 23 hora, 59 minuto e 59 segundos usando a data passada
	 * @param d referencia qualquer.
	 * @return Date.
	 */
	public static Date getDataHoraFinal(Date d){
		Calendar cal = new GregorianCalendar();
		cal.setTime(d);
		//Define o calendario para hora final da mesma data
		cal.set(Calendar.AM_PM, Calendar.PM);
		// PM with HOUR 11 gives 23:59:59. Milliseconds keep the input's value.
		cal.set(Calendar.HOUR, 11);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);		
		return cal.getTime();
	}
	
	/**
	 * Retornar a diferença entre duas datas em segundos pode ser negativo 
	 * se x for maior que y
	 * @param x data referencia incial
	 * @param y data referencia final	
	 * @return Long Em segundos
	 */
	public static Long getDiffTime(Date x, Date y){
		if(x==null || y==null) return null;
		Long diff =  y.getTime()-x.getTime();		
	    // Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
	    diff = diff / 1000;
		return diff;
	}
	
	
	/**
	 * Retornar a diferença entre duas datas em segundos.
	 * Se maxTime for null ou menor que 1 não tem limite, caso contrario
	 * a diferença é limitada a maxTime minutos
	 * @param x data referencia incial
	 * @param y data referencia final	
	 * @param maxTime limite em minutos
	 * @return Long Em segundos
	 */
	public static Long getDiffTime(Date x, Date y, Long maxTime){
		if(x==null || y==null) return null;
		Long diff =  y.getTime()-x.getTime();		
	    diff = diff / 1000;//passar de mili para segundos
	    // Only positive differences are capped, and a negative diff stays as it is. A maxTime of 5
	    // caps the result at 300 seconds.
	    if(maxTime!=null && maxTime>0){
			long maxTimeSegundos=maxTime*60;//passar de minutos para segundos
			if(maxTimeSegundos<diff ) { //Se a diff for maior então...
				diff=maxTimeSegundos; //Põe o maximo da diff aqui
			}
		}
		return diff;
	}
}
