/*
 * Holds string constants for database table names, each value a lowercase table name with the mdl_
 * prefix; nothing in this class reads them.
 */
package net.torrerex.educ.gmoodle.grouping;

/**
 * Tabelas utilizadas pelo moodle
 */
public class DOMAIN_TABLE {
	public static final String MDL_COURSE_CATEGORY="mdl_course_category";
	public static final String MDL_COURSE="mdl_course";
	public static final String MDL_COURSE_GROUP="mdl_course_group";
	public static final String MDL_USER="mdl_user";
	public static final String MDL_ASSIGNMENT="mdl_assignment";
	public static final String MDL_SESSION="mdl_session";
	public static final String MDL_ACTIVITY="mdl_activity";
	public static final String MDL_ACTIVITY_GRADE="mdl_activity_grade";
	public static final String MDL_COHORT="mdl_cohort";
}
