/*
 * Produces display text and picker options for report time periods, working from two separate sets
 * of integer codes. getPeriodo and getNomePeriodo use the granularity codes 40 (month), 70 (year),
 * 10 (day) and 5 (hour). getListPeriodByItem builds option lists for the codes 280 to 210, and
 * getPerioValueFormat turns one stored option id back into its label, so the ids in those lists
 * must match what getPerioValueFormat expects. getMeses supplies month names to several methods,
 * and all other label text comes from the Bundle resource through Menssages. The getInfoFilterDate
 * variants describe a date filter as text, either from two dates or from an OperadorMatematicoSQL.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.data.Data;
import net.torrerex.util.data.PeriodoDTO;

public class PeriodoTime {
	
	
	/**
	 * Labels the bucket that starts at periodo.getX(). When mesmaUnidadePeriodo is true, the
	 * larger units are dropped. For example, with a date in March and code 40, the result is
	 * meses[2] when the flag is true and meses[2] + "/" + year when it is false. A null periodo
	 * gives null.
	 */
	public static String getPeriodo(int periodoMovimetacao,boolean mesmaUnidadePeriodo,PeriodoDTO periodo)
	{
		if(periodo==null){return null;}
		
		// The GregorianCalendar uses the JVM default time zone, so the day and hour fields read
		// below depend on that zone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(periodo.getX());
		
		// 40 mes, 70 ano, 10 dia, 5 hora
		if(periodoMovimetacao == 40)
		{
			String[] meses = getMeses();
			
			if(mesmaUnidadePeriodo)
			{
				
				// Calendar.MONTH is zero-based, which lines up with index 0 of the getMeses array.
				return meses[cal.get(Calendar.MONTH)];
			}
			 
			return meses[cal.get(Calendar.MONTH)]+"/"+cal.get(Calendar.YEAR);
		}else if(periodoMovimetacao == 70)
		{
			
			return cal.get(Calendar.YEAR)+"";
		}if(periodoMovimetacao == 10)
		{
			if(mesmaUnidadePeriodo)
			{
				return cal.get(Calendar.DAY_OF_MONTH)+"";
			}
			return Data.converter("dd/MM/yyyy", periodo.getX());
		}else if(periodoMovimetacao == 5)
		{
			if(mesmaUnidadePeriodo)
			{
				// HOUR_OF_DAY runs from 0 to 23, so 2 PM comes out as "14h".
				return cal.get(Calendar.HOUR_OF_DAY)+"h";
			}
			return Data.converter("dd/MM/yyyy", periodo.getX()) +" "+cal.get(Calendar.HOUR_OF_DAY)+"h";
		}
		
		// Codes outside 40, 70, 10 and 5 give null, and callers must allow for that.
		return null;
	}
	
	/**
	 * Builds a new array on each call, with index 0 to 11 running from January to December to
	 * match Calendar.MONTH. Each call looks up all twelve names in the bundle again.
	 */
	public static String[] getMeses()
	{
		String[] mes = new String[12];
	
		mes[0] = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "janeiro");
		mes[1]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fevereiro");
		mes[2]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "marco");
		mes[3]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "abril");
		mes[4]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "maio");
		mes[5]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "junho");
		mes[6]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "julho");
		mes[7]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "agosto");
		mes[8]	= Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "setembro");
		mes[9] = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "outubro");
		mes[10] = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "novembro");
		mes[11] = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dezembro");
		return mes;
	}
	
	
	
	/**
	 * Chooses the option list for a period item code. An unknown code returns null, and each call
	 * builds a new list.
	 */
	public static List<GmoodleItemDTO> getListPeriodByItem(int item)
	{
		//280 hora
		//270 dia mes
		//260 dia semana
		//250 semana mes
		//240 mes
		//230 bimestre
		//220 trimestre
		//210 semestre
		
		if(item == 280)
		{
			return getHours();
		}else if(item ==270)
		{
			return getDayOfMonth();
		}else if(item ==260)
		{
			return getDayOfWeek();
		}else if(item ==250)
		{
			return getWeekOfMonth();
		}else if(item ==240)
		{
			return getMonth();
		}else if(item ==230)
		{
			return getTwoMonth();
		}else if(item ==220)
		{
			return getTreeMonth();
		}else if(item ==210)
		{
			return getSixMonth();
		}
		
		return null;
		
	
	}
	
	
	/**
	 * Ids run from 0 to 23 with plain names such as "0 h". This label does not come from the
	 * bundle, unlike the "h" key that getPerioValueFormat uses.
	 */
	public static List<GmoodleItemDTO> getHours()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=0;i<24;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(i+" h");
			listItem.add(item);
			
		}
		return listItem;
	}
	
	/**
	 * Offers days 1 to 31 whatever the month's length, with the id and the name being the same
	 * number.
	 */
	public static List<GmoodleItemDTO> getDayOfMonth()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=31;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(i+"");
			listItem.add(item);
			
		}
		return listItem;
	}
	
	/**
	 * Ids run from 1 to 7, and the names come from keys built as id + "diaSemana", such as
	 * "3diaSemana". The bundle decides which weekday each id is.
	 */
	public static List<GmoodleItemDTO> getDayOfWeek()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=7;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", i+"diaSemana"));
			listItem.add(item);
			
		}
		return listItem;
	}
	/**
	 * Offers only four weeks, with ids 1 to 4 and keys such as "2semana".
	 */
	public static List<GmoodleItemDTO> getWeekOfMonth()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=4;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", i+"semana"));
			listItem.add(item);
			
		}
		return listItem;
	}
	/**
	 * Ids are one-based (i+1), unlike Calendar.MONTH, so getPerioValueFormat subtracts 1 before
	 * indexing the month array.
	 */
	public static List<GmoodleItemDTO> getMonth()
	{
		String[] m = getMeses();
		
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=0;i<m.length;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i+1));
			item.setName(m[i]);
			listItem.add(item);
			
		}
		return listItem;
	}
	/**
	 * Six two-month periods with ids 1 to 6. The quarter and half-year lists below follow the same
	 * pattern with 4 and 2 entries.
	 */
	public static List<GmoodleItemDTO> getTwoMonth()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=6;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", i+"bimestre"));
			listItem.add(item);
			
		}
		return listItem;
	}
	public static List<GmoodleItemDTO> getTreeMonth()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=4;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", i+"trimestre"));
			listItem.add(item);
			
		}
		return listItem;
	}
	public static List<GmoodleItemDTO> getSixMonth()
	{
		List<GmoodleItemDTO> listItem = new ArrayList<GmoodleItemDTO>();
		for(int i=1;i<=2;i++)
		{
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(new Long(i));
			item.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", i+"semestre"));
			listItem.add(item);
			
		}
		return listItem;
	}
	
	/**
	 * Gives the label for one option id from the list that getListPeriodByItem would build for the
	 * same code. A null value, or an unknown code, returns null.
	 */
	public static String getPerioValueFormat(int item,Long value)
	{
		
		//280 hora
		//270 dia mes
		//260 dia semana
		//250 semana mes
		//240 mes
		//230 bimestre
		//220 trimestre
		//210 semestre
		
		String v = null;
		
		if(value==null){return v;}
	
		if(item == 280)
		{
			// For example, a value of 14 gives "14 " followed by the bundle text for key "h".
			v = value+" "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "h");
		}else if(item ==270)
		{
			v = value.toString();
		}else if(item ==260)
		{
			v =	Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", value+"diaSemana");
		}else if(item ==250)
		{
			// Returns the result at once, which ends up the same as assigning v and falling
			// through.
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle",value+"semana");
		}else if(item ==240)
		{
			String[]m = getMeses();
			// A value of 3 gives m[2], the third month. A value outside 1 to 12 throws
			// ArrayIndexOutOfBoundsException.
			v = m[value.intValue()-1];
		}else if(item ==230)
		{
			v =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", value+"bimestre");
		}else if(item ==220)
		{
			v = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", value+"trimestre");
		}else if(item ==210)
		{
			v =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", value+"semestre");
		}
		
		return v;
		
	
	}
	
	/**
	 * Returns "" only when both dates are null. For period code 10 (day) only x is shown. Any
	 * other code, including null, gives "x <a> y", with the joining word taken from the bundle key
	 * "a".
	 */
	public static String getInfoFilterDate(Integer periodo, Date x,Date y)
	{
		String d = "";
		if(x == null && y ==null){return d;}
		if(periodo != null && periodo == 10)
		{
			d = Data.converter("dd/MM/yyyy", x);
		}else
		{
			d = Data.converter("dd/MM/yyyy", x);
			d += " "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "a");
			d += " "+Data.converter("dd/MM/yyyy", y);
		}
		
		return d;
	}
	/**
	 * Works like getInfoFilterDate, but a range shows the time with dd/MM/yyyy HH:mm:ss. A single
	 * day still shows the date only.
	 */
	public static String getInfoFilterDateHour(Integer periodo, Date x,Date y)
	{
		String d = "";
		if(x == null && y ==null){return d;}
		if(periodo != null && periodo == 10)
		{
			d = Data.converter("dd/MM/yyyy", x);
		}else
		{
			d = Data.converter("dd/MM/yyyy HH:mm:ss", x);
			d += " "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "a");
			d += " "+Data.converter("dd/MM/yyyy HH:mm:ss", y);
		}
		
		return d;
	}
	
/**
 * Only the joining word follows the given locale. Both dates keep the fixed dd/MM/yyyy pattern.
 */
public static String getInfoFilterDate(Locale locale,Integer periodo, Date x,Date y)
{
	String d = "";
	if(x == null && y ==null){return d;}
	if(periodo != null && periodo == 10)
	{
		d = Data.converter("dd/MM/yyyy", x);
	}else
	{
		d = Data.converter("dd/MM/yyyy", x);
		d += " "+Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "a");
		d += " "+Data.converter("dd/MM/yyyy", y);
	}
	
	return d;
}
/**
 * Turns a date comparison filter into a sentence from a parameterised bundle message. It returns
 * "" when paramSql, its operator, the locale or dataX is missing. Any operator without a branch
 * below also leaves the text empty.
 */
public static String getInfoFilterDate(Locale locale,OperadorMatematicoSQL paramSql)
{
	String txt = "";
	if(paramSql == null){ return "";}
	
System.err.println("1");	
	if(paramSql.getOperador() == null){ return "";}
System.err.println("2");	
	if(locale == null || paramSql.getDataX() == null){System.err.println("14 ");  return txt; }
	System.err.println("3");
	// 7 entre datas; 3 maior ou igual; 5 menor; 4 menor ou igual; 1 igual; 6 diferente; 2 maior
	if(paramSql.getOperador().intValue() == 7){
		System.err.println("4");	
		// Operator 7 (between dates) needs both dates, so a missing dataY gives "".
		if(paramSql.getDataY() == null){ return "";}
		System.err.println("5");
		  Object[] param = new Object[2] ;
		  param[0] =Data.converter("dd/MM/yyyy", paramSql.getDataX());
		  param[1] = Data.converter("dd/MM/yyyy", paramSql.getDataY());
		  
		 // The two formatted dates fill the placeholders of the "deateperiod" message in order.
		 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "deateperiod",param);
		 System.err.println("6 "+txt);
		
	}else
	{
		  Object[] param = new Object[1] ;
		  System.err.println("7 ");
		  param[0] =Data.converter("dd/MM/yyyy", paramSql.getDataX());
		 
		 // Operators 3 and 2 both use the "apartirdep" message, so the two produce the same text.
		 if(paramSql.getOperador().intValue() == 3)
		 {
			 System.err.println("8 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "apartirdep",param);
		 }else if(paramSql.getOperador().intValue() == 5)
		 {
			 System.err.println("9 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "antesdep",param);
		 }else if(paramSql.getOperador().intValue() == 4)
		 {
			 System.err.println("10 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "atep",param);
		 }else if(paramSql.getOperador().intValue() == 1)
		 {
			 System.err.println("11 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "emp",param);
		 }else if(paramSql.getOperador().intValue() == 6)
		 {
			 System.err.println("12 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diferentedep",param);
		 }else if(paramSql.getOperador().intValue() == 2)
		 {
			 System.err.println("13 ");
			 txt =  Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "apartirdep",param);
		 }
		
	}
	 
	
	
	return txt;
}
	
	
	/**
	 * Names the granularity for the same codes that getPeriodo formats, in the given locale. Any
	 * other code returns null.
	 */
	public static String getNomePeriodo(Locale locale,int periodoMovimetacao)
	{
		if(periodoMovimetacao == 40)
		{
			return Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mes");
		}else if(periodoMovimetacao == 70)
		{
			return Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ano");
		}if(periodoMovimetacao == 10)
		{
			return Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dia");
			
		}else if(periodoMovimetacao == 5)
		{
			return Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora");
		}
		
		return null;
	}
}
