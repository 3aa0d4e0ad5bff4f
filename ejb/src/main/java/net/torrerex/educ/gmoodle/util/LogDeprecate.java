/*
 * Holds per-edition log counters carried in a query string of key=value pairs joined by "&". Each
 * key is a field prefix followed by an edition number, such as "logcount2". castParamToMap parses
 * the string into mparam, and getDto and setData turn editions 1 to n into LogDeprecateDTO objects
 * in data. add writes a DTO back into mparam, and makeQueryString rebuilds the string from mparam.
 * getSumValue and getMinValue aggregate every numeric value whose key starts with a given prefix.
 */
package net.torrerex.educ.gmoodle.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torrerex.util.Param;

public class LogDeprecate {

	public static String TABLE ="table";
	private static String LOG_COUNT ="logcount";
	private static String VISIT_COUNT ="visitcount";
	private static String USER_EDIT_COUNT ="usereditcount";
	private static String FIRST_ACCESS ="firstaccess";
	private static String LAST_ACCESS ="lastaccess";
	private static String LAST_LOG_ID ="lastlogid";
	
	
	public LogDeprecateDTO dto;
	public String param;
	public Map<Integer,LogDeprecateDTO> data = new HashMap();
	private Map<String,String> mparam=new HashMap();
	
	public LogDeprecate(){}
	
	/**
	 * mparam must be filled before setData runs, since setData reads it through getDto.
	 */
	public LogDeprecate(String queryString,Integer edition){
		
		this.setMparam(castParamToMap(queryString));
		this.setData(queryString,edition);
		
	}
	
	/**
	 * Puts one DTO for each edition from 1 to edition into the existing data map; a null edition
	 * adds none.
	 */
	public void setData(String queryString,Integer edition){
		
		int ed=0;
		if(edition !=null){
			ed=edition;
		}
		for(int i=1;i<=ed;i++){			
			LogDeprecateDTO dto = getDto(i);
			data.put(new Integer(i), dto);
		}
		this.setData(data);
	}
	
	
	/**
	 * Prefix matching counts every edition, and "logcount1" also matches keys such as
	 * "logcount12". With logcount1=10, logcount2=5 and newValue 3, the total is 18. Values that
	 * fail Param.isNumeroLong are skipped.
	 */
	public long getSumValue(String type,Long newValue){
		
		long total=0;
		
		long newValueData=0;
		if(newValue !=null){
			newValueData=newValue;
		}
		
		total=total+newValueData; 
		
		Iterator it = getMparam().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			String v = (String) entry.getValue();
						
			if (Param.temValor(k) && k.startsWith(type) && Param.temValor(v) && Param.isNumeroLong(v)) {				
				total=total+Param.getNumeroLong(v);
	        }			
		}		
		return total;
	}
	
	
	/**
	 * Returns the smallest matching value, or 0 when nothing matches. For 7, 3 and 9, minValueAux
	 * tracks the running minimum and the result is 3, whatever order the HashMap yields.
	 */
	public long getMinValue(String type){
		
		long minValue=0;
		long minValueAux=0;
		
		Iterator it = getMparam().entrySet().iterator();
		int cont=0;
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			String v = (String) entry.getValue();
						
			if (Param.temValor(k) && k.startsWith(type) && Param.temValor(v) && Param.isNumeroLong(v)) {				
				if(cont==0){
					minValue = Param.getNumeroLong(v);
					minValueAux = Param.getNumeroLong(v);
				}else{
					minValue = Param.getNumeroLong(v);				
					if(minValue > minValueAux){
						 minValue = minValueAux;
					}else{
						 minValueAux = minValue;
					}
				}
				cont++;
	        }			
		}		
		return minValue;
	}
	
	
	
	
	/**
	 * A key missing from mparam, or a non-numeric value, leaves that field null.
	 */
	public LogDeprecateDTO getDto(int edition){
		
		LogDeprecateDTO dto  = new LogDeprecateDTO();
		dto.setTable(getMparam().get(TABLE+edition));
		dto.setLogcount(castToLong(getMparam().get(LOG_COUNT+edition)));
		dto.setVisitcount(castToLong(getMparam().get(VISIT_COUNT+edition)));
		dto.setUsereditcount(castToLong(getMparam().get(USER_EDIT_COUNT+edition)));
		dto.setFirstaccess(castToLong(getMparam().get(FIRST_ACCESS+edition)));
		dto.setLastaccess(castToLong(getMparam().get(LAST_ACCESS+edition)));
		dto.setLastlogid(castToLong(getMparam().get(LAST_LOG_ID+edition)));
		
		return dto;
		
	}	
	
	/**
	 * Null Longs, and any value that fails Param.temValor, are stored as an empty value.
	 */
	public void add(LogDeprecateDTO dto , int edition){
		
		getMparam().put(TABLE+edition, dto.getTable());
		getMparam().put(LOG_COUNT+edition, castToString(dto.getLogcount()));
		getMparam().put(VISIT_COUNT+edition,castToString( dto.getVisitcount()));
		getMparam().put(USER_EDIT_COUNT+edition,castToString( dto.getUsereditcount()));
		getMparam().put(FIRST_ACCESS+edition, castToString(dto.getFirstaccess()));
		getMparam().put(LAST_ACCESS+edition, castToString(dto.getLastaccess()));
		getMparam().put(LAST_LOG_ID+edition, castToString(dto.getLastlogid()));		
	}
	
	/**
	 * Each edition's block ends with "&", so a non-empty result always ends with "&".
	 */
	public String makeQueryString(Integer edition){
		
		int ed=0;
		if(edition !=null){
			ed=edition;
		}
		
		StringBuffer sb = new StringBuffer();
		for(int i=1;i<=ed;i++){
			LogDeprecateDTO dto = getDto(i);
			sb.append(makeQueryString(dto,i));
		}	
		
		return sb.toString();
		
	}
	
	/**
	 * The DTO is only checked for null; every value comes straight from mparam. A missing key is
	 * written as "key=" with nothing after it.
	 */
	public String makeQueryString(LogDeprecateDTO dto,int edition){
		if(dto==null){			
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		
		String table=TABLE+edition;
		if (getMparam().containsKey(table)) {
			sb.append(table+"="+getMparam().get(table)+"&");
		}else{
			sb.append(table+"=&");
		}		
				
		String logcount=LOG_COUNT+edition;
		if (getMparam().containsKey(logcount)) {
			sb.append(logcount+"="+getMparam().get(logcount)+"&");
		}else{
			sb.append(logcount+"=&");
		}
		
		String visitcount=VISIT_COUNT+edition;
		if (getMparam().containsKey(visitcount)) {
			sb.append(visitcount+"="+getMparam().get(visitcount)+"&");
		}else{
			sb.append(visitcount+"=&");
		}
		
		String usereditcount=USER_EDIT_COUNT+edition;
		if (getMparam().containsKey(usereditcount)) {
			sb.append(usereditcount+"="+getMparam().get(usereditcount)+"&");
		}else{
			sb.append(usereditcount+"=&");
		}
		
		String firstaccess=FIRST_ACCESS+edition;
		if (getMparam().containsKey(firstaccess)) {
			sb.append(firstaccess+"="+getMparam().get(firstaccess)+"&");
		}else{
			sb.append(firstaccess+"=&");
		}
		
		String lastaccess=LAST_ACCESS+edition;
		if (getMparam().containsKey(lastaccess)) {
			sb.append(lastaccess+"="+getMparam().get(lastaccess)+"&");
		}else{
			sb.append(lastaccess+"=&");
		}
		
		String lastlogid=LAST_LOG_ID+edition;
		if (getMparam().containsKey(lastlogid)) {
			sb.append(lastlogid+"="+getMparam().get(lastlogid)+"&");
		}else{
			sb.append(lastlogid+"=&");
		}
				
		return sb.toString();
	}
	
	public Map<String,String> castParamToMap(String queryString){		
		Map m =new HashMap();
		
		if(!Param.temValor(queryString)){
			return m;
		}
		
		String[] lQuerySring =queryString.split("&");
		if(lQuerySring==null){
			return m;
		}
			
		// Only pairs that split into exactly two parts are kept. So "key=" written for a missing
		// value, and any value that holds "=", are dropped on parsing.
		for(int x =0; x< lQuerySring.length;x++) {
			String p = lQuerySring[x];
			String[] dp =p.split("=");
			if(dp !=null && dp.length ==2){
				m.put(dp[0], dp[1]);
			}
		}
		return m;
	}
	
	public Long castToLong(String v){
		Long lv=null;		
		if(Param.temValor(v) && Param.isNumeroLong(v)){
			lv = Param.getNumeroLong(v);
		}		
		return lv;
	}
	
	public String castToString(Long v){
		
		String sv="";
		if(v != null && Param.temValor(v.longValue())){
			sv=v.toString();
		}
		
		return sv;
	}
	
	public Map<Integer, LogDeprecateDTO> getData() {
		return data;
	}
	public void setData(Map<Integer, LogDeprecateDTO> data) {
		this.data = data;
	}

	public Map<String, String> getMparam() {
		return mparam;
	}

	public void setMparam(Map<String, String> mparam) {
		this.mparam = mparam;
	}
	
}
