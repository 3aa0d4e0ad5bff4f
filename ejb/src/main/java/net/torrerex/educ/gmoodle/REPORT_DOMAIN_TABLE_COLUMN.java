/*
 * Supplies the ordered column keys for a report type. get maps a type key to its column list, and
 * only the general grade item detail type has columns. Any other type, or null, returns a new
 * empty list. Each call builds a new list, so callers can change it freely.
 */
package net.torrerex.educ.gmoodle;

import java.util.ArrayList;
import java.util.List;

public class REPORT_DOMAIN_TABLE_COLUMN {

	
	public static List<String> mdlCourseGradeItemDetailGeneral(){
		List<String> l =new ArrayList<String>();
		
		l.add("id");
		l.add("fullname");
		l.add("email");
		l.add("city");
		l.add("enrolmethod");
		
		l.add("timestart");
		l.add("timeend");
		
		l.add("group");
		
		l.add("firstaccess");
		l.add("lastaccess");
		l.add("logcount");
		l.add("timeaccess");
		
		l.add("status");
		l.add("gradeitem");
		l.add("mention");
		
		return l;
	}
	
	public static List<String> get(String typeReport ){
		
		if(typeReport==null){
			return new ArrayList<String>();
		}
		
		if(typeReport.equals(REPORT_DOMAIN_TABLE.TYPE_MDL_COURSE_GRADE_ITEM_DETAIL_GENERAL)){
			return mdlCourseGradeItemDetailGeneral();
		}
		
		return new ArrayList<String>();
	}

}
