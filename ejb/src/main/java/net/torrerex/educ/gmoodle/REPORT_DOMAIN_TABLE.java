/*
 * Report type keys. The first two identify grade item detail reports for a course. The rest use
 * the shorter coursecat text in their values and cover per-category views: final grade, course
 * list, first and last access, time access, enrolment status and mention.
 */
package net.torrerex.educ.gmoodle;

public class REPORT_DOMAIN_TABLE {

	//MOODLE
	public static final String TYPE_MDL_COURSE_GRADE_ITEM_DETAIL_GENERAL="gmoodle_mdl_course_grade_item_detail_general";
	public static final String TYPE_MDL_COURSE_GRADE_ITEM_DETAIL_ITEM="gmoodle_mdl_course_grade_item_detail_item";
	
	public static final String TYPE_MDL_COURSE_CATEGORY_GRADE_FINAL_COURSE_GRADE="gmoodle_mdl_coursecat_grade_course_final";
	public static final String TYPE_MDL_COURSE_CATEGORY_GRADE_LIST_COURSE="gmoodle_mdl_coursecat_grade_list_course";
	public static final String TYPE_MDL_COURSE_CATEGORY_FIRST_ACCESS_COURSE="gmoodle_mdl_coursecat_first_access_course";
	public static final String TYPE_MDL_COURSE_CATEGORY_LAST_ACCESS_COURSE="gmoodle_mdl_coursecat_last_access_course";
	public static final String TYPE_MDL_COURSE_CATEGORY_TIME_ACCESS_COURSE="gmoodle_mdl_coursecat_time_access_course";
	public static final String TYPE_MDL_COURSE_CATEGORY_STATUS_ENROL_COURSE="gmoodle_mdl_coursecat_status_enrol_course";
	public static final String TYPE_MDL_COURSE_CATEGORY_MENTION_COURSE="gmoodle_mdl_coursecat_mention_course";
	
	
	
}
