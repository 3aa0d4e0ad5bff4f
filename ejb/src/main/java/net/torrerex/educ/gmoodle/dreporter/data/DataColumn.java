/*
 * Builds a catalogue of ten reportable columns. Each entry is a Column that pairs a column name
 * with the list of table names where it applies, a type label of "long", "date" or "string", and a
 * false flag. getAllColumns creates a fresh list on every call, so a caller may change what it
 * receives without affecting later calls.
 */
package net.torrerex.educ.gmoodle.dreporter.data;

import java.util.ArrayList;
import java.util.List;

public class DataColumn {

	/**
	 * Entries are appended in a fixed order, logcount first and city last, so list positions are
	 * the same on every call.
	 */
	private List<Column> getAllColumns() {	
		List<Column> list=new ArrayList<Column>();
		List tbls;
		{//1
			// tbls is rebound to a new ArrayList in each block, so no two Column objects are
			// handed the same list instance.
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			tbls.add("gmoodle_mdl_role_assignments");
			tbls.add("gmoodle_mdl_groups");
			tbls.add("gmoodle_mdl_forum_discussions");
			tbls.add("gmoodle_mdl_forum");
			tbls.add("gmoodle_mdl_course_sections");
			tbls.add("gmoodle_mdl_course_modules");	
			tbls.add("gmoodle_mdl_course_categories");		
			tbls.add("gmoodle_mdl_course");
			list.add(new Column("logcount",tbls,"long",false));
		}//End
		//2
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			tbls.add("gmoodle_mdl_role_assignments");
			tbls.add("gmoodle_mdl_groups");
			tbls.add("gmoodle_mdl_forum_discussions");
			tbls.add("gmoodle_mdl_forum");
			tbls.add("gmoodle_mdl_course_sections");
			tbls.add("gmoodle_mdl_course_modules");	
			tbls.add("gmoodle_mdl_course_categories");		
			tbls.add("gmoodle_mdl_course");
			list.add(new Column("time_access",tbls,"long",false));
		}//End
		//3
		{
			// visitcount is offered only for the user and iportal tables, unlike the two counters
			// above, which cover the nine course-related tables.
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			tbls.add("gmoodle_iportal");			
			list.add(new Column("visitcount",tbls,"long",false));
		}//End
		//4
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			tbls.add("gmoodle_mdl_role_assignments");
			tbls.add("gmoodle_mdl_groups");
			tbls.add("gmoodle_mdl_forum_discussions");
			tbls.add("gmoodle_mdl_forum");
			tbls.add("gmoodle_mdl_course_sections");
			tbls.add("gmoodle_mdl_course_modules");	
			tbls.add("gmoodle_mdl_course_categories");		
			tbls.add("gmoodle_mdl_course");
			// The two access dates extend the same nine-table set with gmoodle_iportal, giving ten
			// tables each.
			tbls.add("gmoodle_iportal");	
			list.add(new Column("firstaccess",tbls,"date",false));
		}//End
		//5
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			tbls.add("gmoodle_mdl_role_assignments");
			tbls.add("gmoodle_mdl_groups");
			tbls.add("gmoodle_mdl_forum_discussions");
			tbls.add("gmoodle_mdl_forum");
			tbls.add("gmoodle_mdl_course_sections");
			tbls.add("gmoodle_mdl_course_modules");	
			tbls.add("gmoodle_mdl_course_categories");		
			tbls.add("gmoodle_mdl_course");
			tbls.add("gmoodle_iportal");	
			list.add(new Column("lastaccess",tbls,"date",false));
		}//End
		//6
		{
			// The remaining five string columns are each tied to gmoodle_mdl_user alone.
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			list.add(new Column("firstname",tbls,"string",false));
		}//End	
		//7
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			list.add(new Column("lastname",tbls,"string",false));
		}//End		
		
		//8
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			list.add(new Column("email",tbls,"string",false));
		}//End	
		
		//9
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			list.add(new Column("idnumber",tbls,"string",false));
		}//End	
		//10
		{
			tbls=new ArrayList();
			tbls.add("gmoodle_mdl_user");
			list.add(new Column("city",tbls,"string",false));
		}//End	
		return list;
	}
	
}
