/*
 * Static helpers for data read from Moodle. They convert between Unix-second timestamps and Date,
 * and map ids between a local form (portal id digits followed by remote id digits) and remote ids.
 * They also classify action text, measure the gap between two log events and build a default
 * grade-letter scale. timeAccess builds on getDiffTime and classifies a pair of rows, so its
 * result depends on the caller passing two consecutive rows in time order. None of the methods
 * keeps state.
 */
package net.torrerex.educ.gmoodle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.util.Param;

public class GmoodleUtil {
	
	/**
	 * Converts seconds to a Date by multiplying by 1000 to get milliseconds, so 1 becomes
	 * Date(1000). Zero or negative input gives null rather than the epoch.
	 */
	public static  Date castToData(long data){
		if(data>0){
			return new Date(data*1000);
		}
		return null;
	}
	
	/**
	 * Same conversion as the long overload; a null input also gives null.
	 */
	public static  Date castToData(Long data){
		if(data==null) {
			return null;
		}
		if(data>0){
			return new Date(data*1000);
		}
		return null;
	}
	
	/**
	 * Converts a Date to seconds, dropping milliseconds by integer division, so 1999 ms gives 1.
	 */
	public static  Long castToLong(Date data){
		if(data!=null){
			return data.getTime()/1000;
		}
		return null;
	}
	
	
	/**
	 * Example: portal 12 and local 1234 give 34. If the local id does not start with the portal
	 * digits, or is exactly those digits (portal 12, local 12), the local id is returned
	 * unchanged. Parsing the remainder drops leading zeros, so portal 1 and local 105 give 5.
	 */
	public static  Long getIdRemoteByIdLocal(Long idPortal,Long idLocal){
		/*
		 *  O id local e o id do portal seguido do id remoto.
		 *  Se o id local comeca com o id do portal, remove esse prefixo
		 *  e retorna o restante como id remoto.
		 */
		
		
		Long id = idLocal;
		
		if(idLocal==null) {
			return null;
		}
		
		if(idPortal==null) {
			return null;
		}
		
		String nidLocal = idLocal.toString();
		String nidPortal = idPortal.toString();
		
		if(nidLocal.startsWith(nidPortal)){
			int tamanhoIdPortal = nidPortal.length();
			int tamanhoIdLocal = nidLocal.length();
			
			if(tamanhoIdLocal>tamanhoIdPortal){
				id = new Long(nidLocal.substring(tamanhoIdPortal, tamanhoIdLocal));
			}
		}
	
		return id;
	}
	
	
	/**
	 * Maps each element through the single-id version. With a null list or null portal, the input
	 * list itself is returned, not a copy. Elements must be Long or the cast throws.
	 */
	public static  List getIdRemoteByIdLocal(List listIdLocal,Long idPortal){
		List l = listIdLocal;
		
		if(listIdLocal==null || idPortal==null) {
			return l;
		}
		l = new ArrayList();
		for(int i=0;i<listIdLocal.size();i++ ){
			Long v = (Long)listIdLocal.get(i);
			l.add(getIdRemoteByIdLocal(idPortal, v));
		}
		
		return l;
	}
	
	/**
	 * Builds local ids by joining the decimal digits, so portal 12 and remote 34 give 1234. A null
	 * list or portal yields an empty list. The joined digits must fit in a long, or parsing throws
	 * NumberFormatException.
	 */
	public static  List getIdLocalByIdRemote(List listIdRemote,Long idPortal){
		List l = new ArrayList();
		
		if(listIdRemote==null || idPortal==null) {
			return l;
		}
		
		for(int i=0;i<listIdRemote.size();i++ ){
			Long v = (Long)listIdRemote.get(i);
			
			l.add(new Long(idPortal+""+v));
			
		}
		
		return l;
	}
	
	/**
	 * True when the action contains add, edit, delete, update or attempt anywhere as a
	 * case-sensitive substring. So "view" gives false, while "quiz attempt" or "editor" gives
	 * true. Null, or any value Param.temValor rejects, gives false.
	 */
	public static boolean ectionEdit(String action){
		if(!Param.temValor(action)){
			return false;
		}
		if(action.contains("add")){
			return true;
		}
		if(action.contains("edit")){
			return true;
		}
		if(action.contains("delete")){
			return true;
		}
		if(action.contains("update")){
			return true;
		}
		if(action.contains("attempt")){
			return true;
		}
		return false;
	}
	
	/**
	 * Seconds from x to y, negative when y is before x; the sub-second remainder is truncated
	 * toward zero.
	 */
	public static Long getDiffTime(Date x,Date y){
		if(x==null || y==null){
			return null;
		}
		Long diff = y.getTime()-x.getTime();
		//convertendo para segundos
		diff = (diff/1000);

		return diff;
	}
	
	/**
	 * maxTime is in minutes. A gap of 3600 s with maxTime 30 is capped to 1800 s. A null or
	 * non-positive maxTime turns the cap off, and a negative gap is never raised by it.
	 */
	public static Long getDiffTime(Date x,Date y,Long maxTime){
		if(x==null || y==null){
			return null;
		}
		Long diff = y.getTime()-x.getTime();
		//convertendo para segundos
		diff = (diff/1000);
		
		if(maxTime!=null && maxTime>0){
			long maxTimeSegundos = (maxTime*60);
			if(maxTimeSegundos<diff){
				diff = maxTimeSegundos;//settando tempo maximo de navegacao
			}
		}

		return diff;
	}
	
	/**
	 * Classifies two consecutive log rows, x then y, given as arrays: index 1 is the local user
	 * id, 2 the event Date, 3 the action and 4 the remote user id. The key ctr_nav_time holds the
	 * case code. Only codes 50 and 60 also store time_out (y's date) and diff_time (the capped gap
	 * in seconds). Null rows, or rows for different users, return null instead of a map.
	 */
	public static  Map timeAccess(Object[] x, Object[] y,Long maxTime, boolean notComputeTimeAccessFromGuest){
		Map m = new HashMap();
		
		if(x==null || y==null) {
			return null;
		}
		
		String xaction = (String)x[3];
		String yaction = (String)y[3];
		
		// Code 1 means an action is missing; it is checked before the users, so it takes priority
		// over code 0.
		if(xaction==null || yaction==null) {
			m.put("ctr_nav_time", 1);
			return m;
		}
		
		Date dx = (Date)x[2];
		Date dy = (Date)y[2];
		
		Long userx = (Long)x[1];
		Long usery = (Long)y[1];
		
		//para pegar se e usuario guest
		Long userxRemotId = (Long)x[4];
		Long useryRemotId = (Long)y[4];
		
		// Code 0 means a local user id is missing.
		if(userx==null || usery==null) {
			m.put("ctr_nav_time", 0);
			return m;
		}
		
		//nao sobrecrever espacos se forem usuarios diferentes
		if(userx.longValue()!=usery.longValue()) {
			return null;
		}
		
		if(notComputeTimeAccessFromGuest){//nao computar tempo de acesso para usuario guest (id remoto 1)
			// Code 2 when the flag is set and either row has remote user id 1; longValue()
			// compares values, not Long object identity.
			if( (userxRemotId!=null && userxRemotId.longValue()==1L) || (useryRemotId!=null && useryRemotId.longValue()==1L)) {
				m.put("ctr_nav_time", 2);
				return m;
			}
		}
		
		
		String LOGIN = "login";
		String LOGOUT = "logout";
		
		//#10:(login,login ou logout) Usuario logou e nao navegou
		if(xaction.equals(LOGIN) && (yaction.equals(LOGIN) || yaction.equals(LOGOUT))){
			m.put("ctr_nav_time", 10);
		}//#20:(login,logout)
		else if(xaction.equals(LOGIN) && yaction.equals(LOGOUT)){
			m.put("ctr_nav_time", 20);
		}//#30:(login,login) usuario logou sem deslogar e logou novamente
		else if(xaction.equals(LOGIN) && yaction.equals(LOGIN)){
			m.put("ctr_nav_time", 30);
		}//#40:(nao acao,login) usuario saiu sem desloagr e logou denovo
		else if(!xaction.equals(LOGIN) && !xaction.equals(LOGOUT) && yaction.equals(LOGIN)){
			m.put("ctr_nav_time", 40);
		}//#50:(nao acao,nao acao) : usuario navegou sem deslogar nem logar denovo
		else if(!xaction.equals(LOGIN) && !xaction.equals(LOGOUT) && !yaction.equals(LOGIN) 
				&& !yaction.equals(LOGOUT)){
			m.put("ctr_nav_time", 50);
			Long diffTime = getDiffTime(dx,dy,maxTime);
			m.put("time_out", dy);
			m.put("diff_time", diffTime);
		}//#60:(nao acao,logout) : usuario navegou e deslogou
		else if(!xaction.equals(LOGIN) && !xaction.equals(LOGOUT) && yaction.equals(LOGOUT)){
			m.put("ctr_nav_time", 60);
			Long diffTime = getDiffTime(dx,dy,maxTime);
			m.put("time_out", dy);
			m.put("diff_time", diffTime);
		}//#70:(logout,login) usuario deslogou e loagou novamente (logout invalido)
		else if(xaction.equals(LOGOUT) && yaction.equals(LOGIN)){
			m.put("ctr_nav_time", 70);
		}//#80:(logout,nao acao) usuario deslogou e navegou (logout invalide) 
		else if(xaction.equals(LOGOUT) && !yaction.equals(LOGIN) && !yaction.equals(LOGOUT)){
			m.put("ctr_nav_time", 80);
		}//#90:(logout,logout) usuario deslogou duas vezes (logout invalide) 
		else if(xaction.equals(LOGOUT) && yaction.equals(LOGOUT)){
			m.put("ctr_nav_time", 90);
		}
		// When no branch matches, for instance a login followed by an ordinary action, the map is
		// returned empty.
		return m;
	}
	
	
	/**
	 * Builds a fresh list of eleven bands on each call, all on course id 1, ordered from the
	 * highest band to the lowest. Neighbouring bands are 0.01 apart, for example 93.00–100.00 and
	 * then 90.00–92.99, down to the last band from 0.00 to 59.99. Ids and letter ids run from 1 to
	 * 11 in that same order.
	 */
	public static List<GmoodleMdlGradeLetters> getDefaultLetters(){
		List<GmoodleMdlGradeLetters> list = new ArrayList<GmoodleMdlGradeLetters>();
		
		GmoodleMdlGradeLetters A = new GmoodleMdlGradeLetters();
		A.setId(1l);
		A.setIdLetter(1l);
		A.setCourseid(1l);
		A.setUpperboundary(100.00);
		A.setLowerboundary(93.00);
		A.setLetter("A");
		
		list.add(A);
		
		GmoodleMdlGradeLetters AL = new GmoodleMdlGradeLetters();
		AL.setId(2l);
		AL.setIdLetter(2l);
		AL.setCourseid(1l);
		AL.setUpperboundary(92.99);
		AL.setLowerboundary(90.00);
		AL.setLetter("A-");
		list.add(AL);
		
		GmoodleMdlGradeLetters BU = new GmoodleMdlGradeLetters();
		BU.setId(3l);
		BU.setIdLetter(3l);
		BU.setCourseid(1l);
		BU.setUpperboundary(89.99);
		BU.setLowerboundary(87.00);
		BU.setLetter("B+");
		list.add(BU);
		
		GmoodleMdlGradeLetters B = new GmoodleMdlGradeLetters();
		B.setId(4l);
		B.setIdLetter(4l);
		B.setCourseid(1l);
		B.setUpperboundary(86.99);
		B.setLowerboundary(83.00);
		B.setLetter("B");
		list.add(B);
		
		GmoodleMdlGradeLetters BL = new GmoodleMdlGradeLetters();
		BL.setId(5l);
		BL.setIdLetter(5l);
		BL.setCourseid(1l);
		BL.setUpperboundary(82.99);
		BL.setLowerboundary(80.00);
		BL.setLetter("B-");
		list.add(BL);
		
		GmoodleMdlGradeLetters CU = new GmoodleMdlGradeLetters();
		CU.setId(6l);
		CU.setIdLetter(6l);
		CU.setCourseid(1l);
		CU.setUpperboundary(79.99);
		CU.setLowerboundary(77.00);
		CU.setLetter("C+");
		list.add(CU);
		
		GmoodleMdlGradeLetters C = new GmoodleMdlGradeLetters();
		C.setId(7l);
		C.setIdLetter(7l);
		C.setCourseid(1l);
		C.setUpperboundary(76.99);
		C.setLowerboundary(73.00);
		C.setLetter("C");
		list.add(C);
		
		GmoodleMdlGradeLetters CL = new GmoodleMdlGradeLetters();
		CL.setId(8l);
		CL.setIdLetter(8l);
		CL.setCourseid(1l);
		CL.setUpperboundary(72.99);
		CL.setLowerboundary(70.00);
		CL.setLetter("C-");
		list.add(CL);
		
		GmoodleMdlGradeLetters DU = new GmoodleMdlGradeLetters();
		DU.setId(9l);
		DU.setIdLetter(9l);
		DU.setCourseid(1l);
		DU.setUpperboundary(69.99);
		DU.setLowerboundary(67.00);
		DU.setLetter("D+");
		list.add(DU);
		
		GmoodleMdlGradeLetters D = new GmoodleMdlGradeLetters();
		D.setId(10l);
		D.setIdLetter(10l);
		D.setCourseid(1l);
		D.setUpperboundary(66.99);
		D.setLowerboundary(60.00);
		D.setLetter("D");
		list.add(D);
		
		GmoodleMdlGradeLetters F = new GmoodleMdlGradeLetters();
		F.setId(11l);
		F.setIdLetter(11l);
		F.setCourseid(1l);
		F.setUpperboundary(59.99);
		F.setLowerboundary(00.00);
		F.setLetter("F-");
		list.add(F);
		
		return list;
	}
}
