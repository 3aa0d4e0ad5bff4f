/*
 * Converts entity lists and item DTOs into report row objects (the ...DTOR types). Each of the
 * three static methods walks its input list in order and builds one row per element. It copies
 * scalar fields and turns related objects (user, course, role, status, portal) into plain strings
 * only when those objects are non-null. A null input list yields an empty list rather than null,
 * so callers can iterate the result directly. The methods share no state and can be called in any
 * order.
 */
package net.torrerex.educ.gmoodle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTOR;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOR;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOR;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class GmoodleReporter {
	
	/**
	 * Builds one row per log entry. getTime() is read without a null check, so every entry must
	 * carry a time. The formatted date is simply that Date's toString(). The user is first and
	 * last name joined by one space, and activity is always the empty string.
	 */
	public static List<GmoodleMdlLogDTOR> log(List<GmoodleMdlLog> l){
		List<GmoodleMdlLogDTOR> list = new ArrayList<GmoodleMdlLogDTOR>();
		if(l==null) {
			return list;
		}
		for(int i=0;i<l.size();i++) {
			GmoodleMdlLog o = l.get(i);

			GmoodleMdlLogDTOR r = new GmoodleMdlLogDTOR();
			r.setDate(o.getTime());
			r.setDateFormated(o.getTime().toString());

			if(o.getUserid()!=null) {
				r.setUser(o.getUserid().getFirstname()+" "+o.getUserid().getLastname());
			}

			if(o.getCourse()!=null) {
				r.setCourse(o.getCourse().getFullname());
			}

			r.setModule(o.getModule());
			r.setActivity("");

			r.setAction(o.getAction());
			r.setIp(o.getIp());

			// Locale passed to Data.getCronometro; it is created for each entry but only used when
			// a diff time is present.
			Locale locale = new Locale("pt","BR");

			// Both time access fields stay unset when the entry has no diff time; intValue()
			// narrows the Long to an int.
			if(o.getDiffTime()!=null) {
				r.setTimeAccess(o.getDiffTime().intValue());
				r.setTimeAccessFormated(Data.getCronometro(o.getDiffTime(),locale));
			}

			list.add(r);
		}
		return list;
	}
	
	/**
	 * The row id follows an order of preference. A non-null numeric id becomes its decimal string,
	 * so 42 gives "42". Failing that, the string key is used when Param.temValor accepts it;
	 * otherwise the id stays unset. Name and value are copied as they are.
	 */
	public static List<GmoodleItemDTOR> item(List<GmoodleItemDTO> l){
		List<GmoodleItemDTOR> list = new ArrayList<GmoodleItemDTOR>();
		if(l==null) {
			return list;
		}
		for(int i=0;i<l.size();i++) {
			GmoodleItemDTO o = l.get(i);

			GmoodleItemDTOR r = new GmoodleItemDTOR();
			
			if(o.getId()!=null) {
				r.setId(o.getId()+"");
			}else if(Param.temValor(o.getKey())){
				r.setId(o.getKey());
			}
			r.setName(o.getName());
			r.setValue(o.getValue());

			list.add(r);
		}
		return list;
	}
	
	
	
	/**
	 * Turns each role assignment into one row. Unlike log(), the last name is passed through
	 * Param.getVazio before it is joined to the first name. The enrolment window, log count, first
	 * and last access and time access are copied unchanged.
	 */
	public static List<GmoodleMdlRoleAssignmentsDTOR> roleAssignments(List<GmoodleMdlRoleAssignments> l){
		List<GmoodleMdlRoleAssignmentsDTOR> list = new ArrayList<GmoodleMdlRoleAssignmentsDTOR>();
		if(l==null) {
			return list;
		}
		for(int i=0;i<l.size();i++) {
			GmoodleMdlRoleAssignments o = l.get(i);
			
			GmoodleMdlRoleAssignmentsDTOR r = new GmoodleMdlRoleAssignmentsDTOR();
			
			 Locale locale = new Locale("pt","BR");
			
			r.setId(o.getIdAssignments());
			
			if(o.getRoleid()!=null) {
				r.setRole(o.getRoleid().getName());
			}
			
			if(o.getUserid()!=null) {
				r.setUser(o.getUserid().getFirstname()+" "+Param.getVazio(o.getUserid().getLastname()));
				r.setEmail(o.getUserid().getEmail());
				r.setCity(o.getUserid().getCity());
			}
			
			r.setTimeEnd(o.getTimeend());
		
			r.setTimeStart(o.getTimestart());
			
			r.setLogCount(o.getLogcount());
			r.setFirstAccess(o.getFirstaccess());
			r.setLastAccess(o.getLastaccess());
			r.setTimeAccess(o.getTimeAccess());
			
			// The formatted time access is filled only when a raw time access exists, using the
			// same pt-BR locale as log().
			if(o.getTimeAccess()!=null) {
				r.setTimeAccessFormated(Data.getCronometro(o.getTimeAccess(),locale));
			}
			
			
			if(o.getIdRoleAssignmentStatus()!=null) {
				r.setStatus(o.getIdRoleAssignmentStatus().getName());
			}
			
			r.setStatusTimeUpdate(o.getTimeUpdateRoleAssignmentStatus());
			
			if(o.getIdMencao()!=null) {
				r.setMention(o.getIdMencao().getNome());
			}
			
			// The course name is copied whenever a course exists; the category name and its
			// ancestors are copied only when the course also has a category.
			if(o.getCourse()!=null) {
				r.setCourse(o.getCourse().getFullname());
				if(o.getCourse().getCategory()!=null){
					if(o.getCourse().getCategory()!=null){
						r.setCourseCategory(o.getCourse().getCategory().getName());
						r.setCourseParentCategory(o.getCourse().getCategory().getAncestors());
					}else {
						r.setCourseCategory(o.getCourse().getCategory().getName());
					}
				}
			}
			
			if(o.getIdPortal()!=null) {
				r.setMoodle(o.getIdPortal().getNome());
			}
			
			// The grade is set only when Param.temValor accepts it; otherwise the row's grade is
			// left unset.
			if(Param.temValor(o.getGrade())) {
				r.setGrade(o.getGrade());
			}
			
			list.add(r);
		}
		return list;
	}
	

}
