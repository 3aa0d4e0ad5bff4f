/*
 * Static helpers for request and form data: blank tests, null and empty normalisation, lenient
 * number parsing that yields 0 or false instead of throwing, conversions between maps, arrays,
 * lists and delimited strings, query-string rebuilding, MD5 hex, and e-mail, URL and HTML-tag
 * checks. Many methods use temValor(String) as their blank test and isNumeroLong before turning
 * text into a Long. Query-string helpers split on "&" and then on "=". The class has no fields, so
 * no call depends on another.
 */
package net.torrerex.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Param {

	public static String getTextoEntreAspasSimples(String param){
		// Null becomes an empty string, so the result is always quoted, e.g. abc -> 'abc' and null
		// -> ''.
		param=getVazio(param);
		return "'"+param+"'";
	}
	
	
	/**
	 * Null, empty and whitespace-only strings count as no value; " a " counts because only the
	 * trimmed length is tested.
	 */
	public static boolean temValor(String param) {
		if ((param != null) && (param.length() == 0)) {
			return false;
		} else if (param == null) {
			return false;
		} else {			
			if (param.trim().length() == 0) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * For the numeric overloads, zero is the only "no value"; negative numbers count as having
	 * one.
	 */
	public static boolean temValor(int param) {
		if (param == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean temValor(long param) {
		if (param == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean temValor(float param) {
		if (param == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean temValor(double param) {
		if (param == 0) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Only null is changed, to "", so the result is never null.
	 */
	public static String getVazio(String param) {
		if ((param != null) && (param.length() == 0)) {
			param = "";
		} else if (param == null) {
			param = "";
		}
		return param;
	}
	
	public static String[] getVazio(String[] param) {
		if (param == null) {
			param = new String[0];
		}
		return param;
	}

	/**
	 * Turns "" into null; every other input, including null and whitespace, is returned unchanged.
	 */
	public static String getNulo(String param) {
		if ("".equals(param) && (param.length() == 0)) {
			param = null;
		}
		return param;
	}
	
	
	/**
	 * Repete o caractere a quantidade de vezes informada: ("a", 3) -> aaa
	 */
	public static String preencher(String caractere,int quantidade){
		String valor = "";		
		// A quantity of zero or less gives "".
		for(int x=0;x<quantidade;x++){
			valor += caractere;
		}		
		return valor;
	}
	
	public static String tirarSeparacaoDecimalDoNumero(double param, int casaDecimal){
		// getInstance uses the default locale, so separators vary, but replaceAll("\\D","") strips
		// every non-digit, minus sign included. For example, 1234.5 with 2 places formats as
		// 1,234.50 and becomes 123450.
		NumberFormat nf = NumberFormat.getInstance();		
		nf.setMaximumFractionDigits(casaDecimal);
		nf.setMinimumFractionDigits(casaDecimal);	
		String numero = nf.format(param);	
		numero = numero.replaceAll("\\D","");		
		return numero;
	}
	
	/**
	 * Soma os digitos de um numero de ate dois digitos ate restar um so digito, ex: 14 -> 5
	 */
	public static int somar2Digitos(int num){		
		int n = 0;
		// Inputs whose decimal text is longer than two characters return 0. A two-digit sum above
		// 9 recurses, e.g. 19 -> 10 -> 1.
		String numero = Integer.toString(num);	
		if (numero.length() == 1) {
			n = num;
		} else if (numero.length() == 2) {
			char[] unidade = numero.toCharArray();
			n = Character.getNumericValue(unidade[0]) + Character.getNumericValue(unidade[1]);
			if(n>9){		
				n = somar2Digitos(n);
			}
		}
		return n;
	}	
	
	public static boolean getBoolean(String param){
		// Only the exact lowercase text "true" gives true; "TRUE" and " true" give false.
		boolean b = false;
		if(temValor(param) 
				&& param.equals("true".toLowerCase())){
			
			b = true;
		}
		return b;
	}
	
	public static boolean isNumeroDouble(String param,Locale local) throws Exception{		
		boolean enumero = true;		
		try{
			NumberFormat nf = NumberFormat.getInstance(local);
			
			// NumberFormat.parse reads only a leading number, so "12abc" counts as numeric; only
			// text with no leading number raises ParseException.
			nf.parse(param);	
		}catch(ParseException e){
			enumero = false;
		}		
		return enumero;
	}
	
	
	public static double getNumeroDouble(String param,Locale local) throws Exception{		
		double d = 0;		
		try{
			// Unparseable text yields 0, the same as a real "0"; isNumeroDouble tells the two
			// apart.
			NumberFormat nf = NumberFormat.getInstance(local);
			Number numero = nf.parse(param);
			d = numero.doubleValue();
		}catch(ParseException e){
			d = 0;
		}		
		return d;
	}
	
	public static boolean isNumeroFloat(String param){
		boolean resultado = false;		
		try{
			// Float.parseFloat is not locale-aware and takes forms such as "1e3", "NaN" or a
			// trailing "f".
			double d = Float.parseFloat(param);
			resultado = true;
		}catch(NumberFormatException e){
			resultado = false;
		}		
		return resultado;
	}
	
	public static float getNumeroFloat(String param,Locale local) throws Exception{		
		float f = 0;		
		try{
			// Locale-aware, unlike isNumeroFloat, so "1,5" is 1.5 under a comma-decimal locale.
			NumberFormat nf = NumberFormat.getInstance(local);
			Number numero = nf.parse(param);
			f = numero.floatValue();
		}catch(ParseException e){
			f = 0;
		}		
		return f;
	}
	
	
	public static boolean isNumeroInt(String param){
		boolean resultado = false;		
		try{
			// parseInt rejects decimals and values outside the int range, so "3000000000" is false
			// here but true for isNumeroLong.
			double d = Integer.parseInt(param);
			resultado = true;
		}catch(NumberFormatException e){
			resultado = false;
		}		
		return resultado;
	}
	
	public static int getNumeroInt(String param){		
		int i = 0;		
		try{
			// Null or unparseable text gives 0, because parseInt reports null as
			// NumberFormatException.
			i = Integer.parseInt(param);
		}catch(NumberFormatException e){
			i = 0;
		}		
		return i;
	}
	
	public static boolean isNumeroLong(String param){
		boolean resultado = false;		
		try{
			double d = Long.parseLong(param);
			resultado = true;
		}catch(NumberFormatException e){
			resultado = false;
		}		
		return resultado;
	}
	
	public static long getNumeroLong(String param){		
		long l = 0;		
		try{
			l = Long.parseLong(param);
		}catch(NumberFormatException e){
			l = 0;
		}		
		return l;
	}
	
	
	
	public static List converterKeyMapParaList(Map param){
		List lista = new ArrayList();
		if(param!=null)
		{
			// Keys come out in the map's own iteration order; a null map gives an empty list.
			Set set = param.entrySet();			
			Iterator it = set.iterator();
			while(it.hasNext()){
			   Map.Entry e = (Map.Entry)it.next();			  
			   lista.add(e.getKey());
			}
			return lista;
		}else{
			return lista;
		}
	}
	
	public static List converterValueMapParaList(Map param){
		List lista = new ArrayList();
		if(param!=null)
		{
			Set set = param.entrySet();			
			Iterator it = set.iterator();
			while(it.hasNext()){
			   Map.Entry e = (Map.Entry)it.next();			  
			   lista.add(e.getValue());
			}
			return lista;
		}else{
			return lista;
		}
	}
	
	public static List converterArrayParaList(int[] param) {
		List lista = new ArrayList();
		if(param!=null)
		{
		  for(int x=0;x<(param.length);x++){
			  // Each element is boxed in array order; a null array gives an empty list.
			  lista.add(new Integer(param[x])); 
		  }
		  return lista;
		}else{
			return lista;
		}
	}
	
	public static List converterArrayParaList(long[] param) {
		List lista = new ArrayList();		
		if(param!=null)
		{
		  for(int x=0;x<(param.length);x++){
			  lista.add(new Long(param[x])); 
		  }
		  return lista;
		}else{
			return lista;
		}
	}
	
	
	public static String converterParaString(List param, String separador){
		String s = "";		
		// Joins the elements' toString with the separator between them, e.g. [1,2,3] with ";" ->
		// "1;2;3".
		if(param.size()>0){
			for(int x=0;x<param.size();x++){
				if(x==0){
					s = param.get(x).toString();
				}else{
					s += separador + param.get(x).toString();
				}				
			}
			return s;
		}else{
			return s;
		}
	}
	
	public static String[] converterListParaArrayString(List param) {		
		int r=0;
		if(param!=null){
			r = param.size();
		}
		// A null or empty list yields a zero-length array, never null.
		String[] s = new String[r];
		if(r==0){
			return s;
		}
		
		if(param.size()>0)
		{
		  for(int x=0;x<(param.size());x++){
			  s[x] = param.get(x).toString();
		  }
		  return s;
		}else{
			return s;
		}
	}
	
	public static int[] converterListParaArrayInt(List param) {		
		int r=0;
		if(param!=null){
			r = param.size();
		}
		int[] p = new int[r];
		if(r==0){
			return p;
		}
		
		if(param.size()>0)
		{
		  for(int x=0;x<(param.size());x++){
			  // Each element's text must parse as an int, or NumberFormatException propagates.
			  p[x] = new Integer(param.get(x).toString());
		  }
		  return p;
		}else{
			return p;
		}
	}
	
	public static long[] converterListParaArrayLong(List param) {		
		int r=0;
		if(param!=null){
			r = param.size();
		}
		long[] p = new long[r];
		if(r==0){
			return p;
		}
		
		if(param.size()>0)
		{
		  for(int x=0;x<(param.size());x++){
			  // Each element's text must parse as a long, or NumberFormatException propagates.
			  p[x] = new Long(param.get(x).toString());
		  }
		  return p;
		}else{
			return p;
		}
	}
	
	public static List converterArrayParaList(String[] param) {
		List lista = new ArrayList();
		if(param!=null)
		{
		  for(int x=0;x<(param.length);x++){
			  lista.add(param[x]);
		  }
		  return lista;
		}else{
			return lista;
		}
	}
	
	public static long[] converterArrayParaLong(String[] param){
		long[] l;
		if(param!=null){
			l = new long[param.length];
			for(int x=0;x<param.length;x++){
				// Each string must parse as a long; a null array gives an empty array.
				l[x] = new Long(param[x]); 
			}
			return l;
		}else{
			l = new long[0];
			return l;
		}
	}
	
	public static boolean converterStringParaBoleano(String valor){
		
		if(Param.temValor(valor)){
			// Any non-blank text other than "0" or "false" (any case) is true, so "no" gives true;
			// blank input gives false.
			if("0".equals(valor) || "false".equals(valor.toLowerCase())){
				return false;
			}else{
				return true;
			}
			
		}else{
			return false;
		}
		
		
	}
	
	public static boolean isNumeroPar(int param){
			boolean r = false;			
			// Java's % keeps the sign (-3 % 2 is -1), so the test is against 0, which also works
			// for negatives.
			if((param%2)==0){
				r = true;
			}else{
				r = false;
			}
			return r;
	}
	
	public static boolean isNumeroPar(long param){
		boolean r = false;			
		if((param%2)==0){
			r = true;
		}else{
			r = false;
		}
		return r;
	}
	
	public static boolean isNumeroImpar(int param){
		boolean r = false;			
		if((param%2)!=0){
			r = true;
		}else{
			r = false;
		}
		return r;
	}
	
	public static boolean isNumeroImpar(long param){
		boolean r = false;			
		if((param%2)!=0){
			r = true;
		}else{
			r = false;
		}
		return r;
	}
	
	
	public static String inserirCaractereNoFinal(String param, String caratere,int posicaoFinal){
		String v = null;
		try{
		int comp = param.length();		
		int p;
		// The text is inserted posicaoFinal characters before the end, e.g. ("12345", ",", 2) ->
		// "123,45". Null input or an out-of-range offset falls into the catch and returns null.
		p = comp - posicaoFinal;
		StringBuffer stb = new StringBuffer(param);
		stb.insert(p, caratere);
		v = stb.toString();
		}catch(Exception e){
			v = null;
		}		
		return v;
	}
	
	public static String montarHttpParam(HashMap param) {
		String montarParam="";
		// Pairs follow the HashMap's iteration order. Only values are URL-encoded; keys are used
		// as written.
		Set set = param.entrySet();			
		Iterator it = set.iterator();
		int cont = 0;
		while(it.hasNext()){
		   Map.Entry e = (Map.Entry)it.next();
		   if(cont==0){
			   montarParam = e.getKey()+"="+codificar(e.getValue());
		   }else{
			   montarParam+="&"+e.getKey()+"="+codificar(e.getValue());
		   }
		  cont++;
		}
		return montarParam;
	}
	
	private static String codificar(Object valor) {
		// String.valueOf turns a null value into "null" before encoding.
		String v = String.valueOf(valor);
		try {
			return URLEncoder.encode(v, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return v;
		}
	}
	
	//Enter URL parameter -> param=,example=2&id=5&page=2&sort=name
	public static String filtroHttpQueryString(String querySring,String[] filtro) {
		// Drops each pair whose name is in filtro and keeps the rest verbatim and in order, e.g.
		// "id=5&page=2" with {"page"} -> "id=5". A blank query or null filtro gives "".
		String url = "";
		int cont = 0;
		if(temValor(querySring) && filtro!=null){
			String[] lQuerySring = querySring.split("&");//example=2 id=5 page=2 sort=name
			for(int x=0;x<lQuerySring.length;x++){
				String p = lQuerySring[x];//sort=name
				String[] dp = p.split("=");
				String param = dp[0];//nao pegar o valor da URL
				boolean filtrar = false;//Filter by params
				for(int j=0;j<filtro.length;j++){
					String fparam = filtro[j];
					if(param.equals(fparam)){
						filtrar = true;
						break;
					}
				}	
				if(!filtrar){
					if(cont==0){
						url=p;
					}else{
						url=url+"&"+p;
					}
					cont++;
				}
			}
			return url;
		}else{
			return url;
		}
	}
	
	public static String filtroHttpQueryString(String querySring,String[] filtro,HashMap alerarParam) {
		String url = "";
		int cont = 0;
		if(temValor(querySring) && filtro!=null){
			
			String[] lQuerySring = querySring.split("&");
			for(int x=0;x<lQuerySring.length;x++){
				String p = lQuerySring[x];
				String[] dp = p.split("=");
				String param = dp[0];
				String valor = "";
				// A pair without exactly one "=", such as "flag" or "a=b=c", gets an empty value
				// unless alerarParam supplies one.
				if(dp.length==2){
					valor = dp[1];
				}		
				
				if(alerarParam!=null){
					if(alerarParam.containsKey(param)){						
						valor = alerarParam.get(param).toString();
						
					}
				}
				// The pair is rebuilt before filtering, so a name found in both filtro and
				// alerarParam is still dropped.
				p = param+"="+valor;
				
				boolean filtrar = false;
				for(int j=0;j<filtro.length;j++){
					String fparam = filtro[j];
					if(param.equals(fparam)){
						filtrar = true;
						break;
					}
				}	
				if(!filtrar){					
					if(cont==0){
						url=p;
					}else{
						url=url+"&"+p;
					}	
					cont++;
				}
			}
			return url;
		}else{
			return url;
		}
	}
	
	public static String filtroHttpQueryString(String querySring,HashMap alerarParam) {
		String url = "";
		int cont = 0;
		// No filter here: every pair is kept and rebuilt, with alerarParam values overriding.
		// Names in alerarParam that are absent from the query are not added, and a null
		// alerarParam returns "".
		if(temValor(querySring) && alerarParam!=null){
			String[] lQuerySring = querySring.split("&");//example=2 id=5 page=2 sort=name
			for(int x=0;x<lQuerySring.length;x++){
				String p = lQuerySring[x];//sort=name
				String[] dp = p.split("=");
				String param = dp[0];//nao pegar o valor da URL
				String valor = "";
				if(dp.length==2){
					valor = dp[1];
				}				
								
				if(alerarParam!=null){
					if(alerarParam.containsKey(param)){						
						valor = alerarParam.get(param).toString();
						
					}
				}
				p = param+"="+valor;
							
				if(cont==0){
					url=p;
				}else{
					url=url+"&"+p;
				}
				cont++;
			}
			return url;
		}else{
			return url;
		}
	}
	
	public static String getValueByKeyHttpQueryString(String querySring,String key) {
		if(temValor(querySring) &&  temValor(key) ){
			String[] lQuerySring = querySring.split("&");//example=2 id=5 page=2 sort=name
			for(int x=0;x<lQuerySring.length;x++){
				String p = lQuerySring[x];//sort=name
				String[] dp = p.split("=");
				String param = dp[0];//nao pegar o valor da URL
				String valor = "";
				
				// The first matching name wins. A match with no value, or with more than one "=",
				// returns "", while a missing key returns null.
				if(temValor(param) && param.equals(key)){
					if(dp.length==2){
						valor = dp[1];
					}					
					return valor;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	/** 
	* MD5 hash (hexa) 
	*/  
	public static String md5(String senha) {  
		String sen = "";  
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the hex can be
		// shorter than 32 characters. getBytes uses the platform default charset.
		BigInteger hash = new BigInteger(1, md.digest(senha.getBytes()));
		sen = hash.toString(16);      
		return sen;  
	}	
	
	
	/**
	 *  Valid an Email
	 */ 
	public static boolean isEmail(String email){
		if(!temValor(email)){
			return false;
		}
		Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,7}$");
		Matcher m = p.matcher(email); 
		return m.matches();
	}
	
	
	
	public static Map<Long,Boolean> convertStringToMapLong(String list){		
		Map<Long,Boolean> m = new HashMap<Long,Boolean>();
		String separator = ",";
		if(temValor(list)){
			
			if(list.indexOf(separator)>0){
				// The one-argument versions pass "," to split as a regex. Items that are not valid
				// longs are skipped and duplicates collapse into one key, e.g. "3,x,3" ->
				// {3=true}.
				String[] ls = list.split(separator);
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						if(Param.isNumeroLong(ls[i])){
							m.put(new Long(ls[i]), true);
						}
					}
					return m;
				}
			}else{
				if(Param.isNumeroLong(list)){
					m.put(new Long(list), true);
				}
			}	
		}		
		return m;
	}
	
	
	public static Map<Long,Boolean> convertStringToMapLong(String list,String separator){		
		Map<Long,Boolean> m = new HashMap<Long,Boolean>();
		if(temValor(list)){
			if(list.indexOf(separator)>0){
				// Pattern.quote makes the separator literal, so "|" or "." split as plain
				// characters.
				String[] ls = list.split(Pattern.quote(separator));
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						if(Param.isNumeroLong(ls[i])){
							m.put(new Long(ls[i]), true);
						}
					}
					return m;
				}				
			}else{
				if(Param.isNumeroLong(list)){
					m.put(new Long(list), true);
				}
			}
		}		
		return m;
	}
	
	
	public static Map<String,Boolean> convertStringToMapString(String list){
		Map<String,Boolean> m = new HashMap<String,Boolean>();
		String separator = ",";
		if(temValor(list)){
			
			if(list.indexOf(separator)>0){
				// split drops trailing empty items, so "a,b," gives keys a and b, while "a,,b"
				// also adds an empty-string key.
				String[] ls = list.split(separator);
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						m.put(ls[i], true);
					}
					return m;
				}
			}else{
				// Without the separator, the whole text becomes a single key.
				m.put(list, true);
			}	
		}		
		return m;
	}
	
	public static Map<String,Boolean> convertStringToMapString(String list,String separator){		
		Map<String,Boolean> m = new HashMap<String,Boolean>();
		if(temValor(list)){
			
			if(list.indexOf(separator)>0){
				String[] ls = list.split(Pattern.quote(separator));
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						m.put(ls[i], true);
					}							
					return m;
				}
			}else{
				m.put(list, true);
			}	
		}		
		return m;
	}
	
	public static List convertStringToList(String list){
		List l = new ArrayList();		
		String separator = ",";
		if(temValor(list)){
			if(list.indexOf(separator)>0){
				// Unlike the map versions, items keep their order and duplicates.
				String[] ls = list.split(separator);
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						l.add(ls[i]);
					}
					return l;
				}
			}else{
				l.add(list);
			}	
		}		
		return l;
	}
	
	public static List convertStringToList(String list,String separator){		
		List l = new ArrayList();		
		if(temValor(list)){
			
			if(list.indexOf(separator)>0){
				String[] ls = list.split(Pattern.quote(separator));
				if(ls!=null && ls.length>0){
					for(int i=0;i<ls.length;i++){
						l.add(ls[i]);
					}					
					return l;
				}
			}else{
				l.add(list);
			}	
		}		
		return l;
	}
		
	public static List getKeyMapValueTrue(Map m){
		List l = new ArrayList();
		//Faz um interator
		Iterator it = m.entrySet().iterator();
		while(it.hasNext()){
		    Map.Entry pairs = (Map.Entry)it.next();
		    // Each value is cast to Boolean and unboxed, so every value must be a non-null
		    // Boolean.
		    if((Boolean)pairs.getValue()){
		    	l.add(pairs.getKey());
		    }
		}		
		return l;
	}
	
	public static boolean isUrl(String url){
		try{
			new URL(url);
			return true;
		}catch(Exception e){
			return false;
		}		
	}
	

	public static String limparHtmlTag(String htmlTxt){		
		String txt = null;
		if(htmlTxt!=null){
			// The reluctant .*? removes each "<" up to the nearest ">", e.g. "<b>hi</b>" -> "hi".
			// Because . does not match line breaks, a tag spanning lines is left in place.
			txt = htmlTxt.replaceAll("\\<.*?\\>", "");
		}
		return txt;
	}
	
}
