/*
 * String keys naming background process types; every value starts with gmoodle_cron. The groups
 * cover imports at three levels (plain, update, update all), and consolidation per course, course
 * category and user, each with revision and time-access variants. Further keys cover log
 * processing, lock cancelling, and general and boot runs. The class holds only constants.
 */
package net.torrerex.educ.gmoodle;

public class PROCESS_DOMAIN_TABLE {

	//MOODLE
	public static final String TYPE_CRON_IMPORT_LEVEL1="gmoodle_cron_mdl_import_level1";
	public static final String TYPE_CRON_IMPORT_LEVEL2="gmoodle_cron_mdl_import_level2";
	public static final String TYPE_CRON_IMPORT_LEVEL3="gmoodle_cron_mdl_import_level3";
	
	public static final String TYPE_CRON_IMPORT_UPDATE_LEVEL1="gmoodle_cron_mdl_import_update_level1";
	public static final String TYPE_CRON_IMPORT_UPDATE_LEVEL2="gmoodle_cron_mdl_import_update_level2";
	public static final String TYPE_CRON_IMPORT_UPDATE_LEVEL3="gmoodle_cron_mdl_import_update_level3";
	
	public static final String TYPE_CRON_IMPORT_UPDATE_ALL_LEVEL1 = "gmoodle_cron_mdl_import_update_all_level1";
	public static final String TYPE_CRON_IMPORT_UPDATE_ALL_LEVEL2 = "gmoodle_cron_mdl_import_update_all_level2";
	public static final String TYPE_CRON_IMPORT_UPDATE_ALL_LEVEL3 = "gmoodle_cron_mdl_import_update_all_level3";
	
	public static final String TYPE_CRON_CONSOLIDATE_COURSE="gmoodle_cron_consolidate_course";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_REVISION="gmoodle_cron_consolidate_course_revision";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_TIME_ACCESS="gmoodle_cron_consolidate_course_time_access";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_TIME_ACCESS_REVISION="gmoodle_cron_consolidate_course_time_access_revision";
	
	/**
	 * The values in this group use the text course_categoy, which differs from the constant names,
	 * so match stored keys through the constants rather than retyped text.
	 */
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_CATEGORY="gmoodle_cron_consolidate_course_categoy";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_CATEGORY_REVISION="gmoodle_cron_consolidate_course_categoy_revision";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS="gmoodle_cron_consolidate_course_categoy_time_access";
	public static final String TYPE_CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_REVISION="gmoodle_cron_consolidate_course_categoy_time_access_revision";
	
	public static final String TYPE_CRON_CONSOLIDATE_USER="gmoodle_cron_consolidate_user";
	public static final String TYPE_CRON_CONSOLIDATE_USER_REVISION="gmoodle_cron_consolidate_user_revision";
	public static final String TYPE_CRON_CONSOLIDATE_USER_TIME_ACCESS="gmoodle_cron_consolidate_user_time_access";
	public static final String TYPE_CRON_CONSOLIDATE_USER_TIME_ACCESS_REVISION="gmoodle_cron_consolidate_user_time_access_revision";
	
	
	/**
	 * Although these constants are named PROCESS, these three values and the cancel-lock key use
	 * the gmoodle_cron_consolidate_ prefix.
	 */
	public static final String TYPE_CRON_PROCESS_LOG_UPDATE_ACTION_TYPE = "gmoodle_cron_consolidate_log_update_action_type";
	public static final String TYPE_CRON_PROCESS_LOG_ACTION_CLASSIFICATION = "gmoodle_cron_consolidate_log_action_classification";
	public static final String TYPE_CRON_PROCESS_LOG_TIME_ACCESS_CONSOLIDATE = "gmoodle_cron_consolidate_log_time_access_consolidate";
	
	public static final String TYPE_CRON_PROCESS_CANCEL_LOCK = "gmoodle_cron_consolidate_cancel_lock";
	
	/**
	 * The general and boot keys are the only ones without an import or consolidate segment.
	 */
	public static final String TYPE_CRON_PROCESS_GENERAL = "gmoodle_cron_general";
	public static final String TYPE_CRON_PROCESS_BOOT = "gmoodle_cron_boot";
	
}
