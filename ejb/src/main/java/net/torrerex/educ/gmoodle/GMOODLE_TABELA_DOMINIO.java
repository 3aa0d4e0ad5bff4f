/*
 * Defines the shared code tables of the gmoodle module as int and String constants, grouped by
 * name prefix, with no methods. Most int groups count up from 10 in steps of 10, so one number
 * means different things in different groups: 10 is both LOCAL_DATABASE and IBACKUP_IMPORT. A
 * value can therefore only be read together with the field or setting it came from.
 * GmoodleMentionUtil, for one, compares a mention's type against MENTION_STATUS_ROLE_ASSIGNMENT
 * and MENTION_TYPE_GRADE_SCALE. Every field is a compile-time constant, so its value is copied
 * into the classes that use it, and those need recompiling after a change.
 */
package net.torrerex.educ.gmoodle;

public class GMOODLE_TABELA_DOMINIO {

	/**
	 * User role codes run from 1 to 6 without gaps, unlike the step-of-10 groups below.
	 */
	public static final int USR_ADMINISTRADOR = 1;
	public static final int USR_AUTOR_CURSO = 2;
	public static final int USR_TUTOR = 3;
	public static final int USR_NON_EDITING_TEACHER = 4;
	public static final int USR_STUDANTE = 5;
	public static final int USR_VISITANTE = 6;

	/**
	 * Import mode codes run from 10 to 50 in steps of 10. UPDATE_RESUME and UPDATE_CANCEL_LOCK are
	 * further update variants beside plain IBACKUP_IMPORT_UPDATE.
	 */
	public static final int IBACKUP_IMPORT = 10;
	public static final int IBACKUP_IMPORT_NEW = 20;
	public static final int IBACKUP_IMPORT_UPDATE = 30;
	public static final int IBACKUP_IMPORT_UPDATE_RESUME = 40;
	public static final int IBACKUP_IMPORT_UPDATE_CANCEL_LOCK = 50;

	/**
	 * Tells which database a value refers to: 10 for the local one, 20 for the remote one.
	 */
	public static final int LOCAL_DATABASE = 10;
	public static final int REMOTE_DATABASE = 20;

	/**
	 * Log item kinds. The codes that are not multiples of 10 sit just above the kind they narrow:
	 * COURSE_USER is 32 after COURSE at 30, and CMID_PORTAL is 61 after CMID at 60.
	 */
	public static final int LOG_ITEM_PORTAL = 10;
	public static final int LOG_ITEM_USER = 20;
	public static final int LOG_ITEM_COURSE = 30;
	public static final int LOG_ITEM_COURSE_USER = 32;
	public static final int LOG_ITEM_MODULE = 40;
	public static final int LOG_ITEM_IP = 50;
	public static final int LOG_ITEM_CMID = 60;
	public static final int LOG_ITEM_CMID_PORTAL = 61;
	public static final int LOG_ITEM_ACTION = 70;
	public static final int LOG_ITEM_URL = 80;
	public static final int LOG_ITEM_SECTION = 90;
	public static final int LOG_ITEM_ROLE_ASSIGNMENT = 100;
	public static final int LOG_ITEM_FORUM = 110;
	public static final int LOG_ITEM_FORUM_DISCUSSION = 120;
	public static final int LOG_ITEM_GROUP = 130;

	/**
	 * Apart from YEAR at 200, period codes come in pairs. The single unit ends in 0 and the
	 * combined unit that adds a wider period ends in 5, so SIX_MONTHS is 210 and YEAR_SIX_MONTHS
	 * is 215. HOUR and DAY_HOUR, at 280 and 285, close the series.
	 */
	public static final int LOG_ITEM_PERIOD_YEAR = 200;
	public static final int LOG_ITEM_PERIOD_SIX_MONTHS = 210;
	public static final int LOG_ITEM_PERIOD_YEAR_SIX_MONTHS = 215;
	public static final int LOG_ITEM_PERIOD_TREE_MONTHS = 220;
	public static final int LOG_ITEM_PERIOD_YEAR_TREE_MONTHS = 225;
	public static final int LOG_ITEM_PERIOD_TWO_MONTHS = 230;
	public static final int LOG_ITEM_PERIOD_YEAR_TWO_MONTHS = 235;
	public static final int LOG_ITEM_PERIOD_MONTH = 240;
	public static final int LOG_ITEM_PERIOD_YEAR_MONTH = 245;
	public static final int LOG_ITEM_PERIOD_WEEK_OF_MONTH = 250;
	public static final int LOG_ITEM_PERIOD_MONTH_WEEK_OF_MONTH = 255;
	public static final int LOG_ITEM_PERIOD_DAY_OF_WEEK = 260;
	public static final int LOG_ITEM_PERIOD_WEEK_DAY_OF_WEEK = 265;
	public static final int LOG_ITEM_PERIOD_DAY_OF_MONTH = 270;
	public static final int LOG_ITEM_PERIOD_MONTH_DAY_OF_MONTH = 275;
	public static final int LOG_ITEM_PERIOD_HOUR = 280;
	public static final int LOG_ITEM_PERIOD_DAY_HOUR = 285;

	/**
	 * Role assignment item codes start at 20, not 10, and COURSE_CATEGORY takes 25, between COURSE
	 * and STATUS.
	 */
	public static final int ROLE_ASSIGNMENT_ITEM_COURSE = 20;
	public static final int ROLE_ASSIGNMENT_ITEM_COURSE_CATEGORY = 25;
	public static final int ROLE_ASSIGNMENT_ITEM_STATUS = 30;
	public static final int ROLE_ASSIGNMENT_ITEM_MENTION = 40;

	/**
	 * Duplicate-check modes: 10 to 30 check one field, 40 to 60 check each pair, and 70 checks all
	 * three of name, login and email. IDNUMBER, at 80, stands apart. The String USER_DUPLICATION_
	 * keys further down combine a different set of fields, with numberid in place of login.
	 */
	public static final int CONTR_DUPL_NOME = 10;
	public static final int CONTR_DUPL_LOGIN = 20;
	public static final int CONTR_DUPL_EMAIL = 30;
	public static final int CONTR_DUPL_NOME_LOGIN = 40;
	public static final int CONTR_DUPL_NOME_EMAIL = 50;
	public static final int CONTR_DUPL_LOGIN_EMAIL = 60;
	public static final int CONTR_DUPL_NOME_LOGIN_EMAIL = 70;
	public static final int CONTR_DUPL_IDNUMBER = 80;

	public static final int TIPO_DOC_INSCRICAO_PADRONIZADO = 10;
	public static final int TIPO_DOC_INSCRICAO_NAO_PADRONIZADO = 20;

	/**
	 * Layer codes rise from site (10) through course category (15) and course (20) to module (30)
	 * and MODULO_INFO (40). A smaller code is therefore a wider layer, and 15 is slotted between
	 * site and course.
	 */
	public static final int MOODLE_CAMADA_SITE = 10;
	public static final int MOODLE_CAMADA_CURSO_CATEGORIA = 15;
	public static final int MOODLE_CAMADA_CURSO = 20;
	public static final int MOODLE_CAMADA_MODULO = 30;
	public static final int MOODLE_CAMADA_MODULO_INFO = 40;

	/**
	 * Module names are compared as text rather than by numeric code, and each is written in lower
	 * case.
	 */
	public static final String MOODLE_MODULE_FORUM = "forum";
	public static final String MOODLE_MODULE_CHAT = "chat";
	public static final String MOODLE_MODULE_QUIZ = "quiz";
	public static final String MOODLE_MODULE_ASSIGNMENT = "assignment";
	public static final String MOODLE_MODULE_COURSE = "course";

	/**
	 * These three strings each begin with an underscore and differ only in the part after _ID_.
	 */
	public static final String MODULO_COMP_SESSAO_CURSO_ID = "_ID_CURSO";
	public static final String MODULO_COMP_SESSAO_PORTAL_ID = "_ID_PORTAL";
	public static final String MODULO_COMP_SESSAO_USER_ID = "_ID_USER";

	/**
	 * Context level codes rise from 10 to 80 and skip 20, so they cannot be used directly as a
	 * list index.
	 */
	public static final int CONTEXT_SYSTEM = 10;
	public static final int CONTEXT_USER = 30;
	public static final int CONTEXT_COURSECAT = 40;
	public static final int CONTEXT_COURSE = 50;
	public static final int CONTEXT_GROUP = 60;
	public static final int CONTEXT_MODULE = 70;
	public static final int CONTEXT_BLOCK = 80;

	/**
	 * Who an agenda mail goes to: the operator (10), the users found by the search (20) or another
	 * recipient (30).
	 */
	public static final int AGENDA_MAIL_TO_OPERATOR = 10;
	public static final int AGENDA_MAIL_TO_USERS_SEARCHED = 20;
	public static final int AGENDA_MAIL_TO_OTHER = 30;

	/**
	 * Agenda situations are declared out of numeric order: PENDING is 10, CANCELLED is 30 and
	 * EXECUTED is 40. No situation uses 20.
	 */
	public static final int AGENDA_SITUATION_PENDING = 10;
	public static final int AGENDA_SITUATION_EXECUTED = 40;
	public static final int AGENDA_SITUATION_CANCELLED = 30;

	/**
	 * Mention types are listed from highest to lowest. GmoodleMentionUtil picks grade-scale
	 * mentions by 30 and status-based mentions by 20.
	 */
	public static final int MENTION_TYPE_GRADE_SCALE = 30;
	public static final int MENTION_STATUS_ROLE_ASSIGNMENT = 20;
	public static final int MENTION_NO_CLASSIFICATION = 10;

	/**
	 * How a mention is launched: automatic (10), manual (20) or blocked (30).
	 */
	public static final int MENTION_AUTOMATIC_LAUNCH = 10;
	public static final int MENTION_MANUAL_LAUNCH = 20;
	public static final int MENTION_BLOCKED_LAUNCH = 30;

	/**
	 * Reporter data source codes: SYSTEM alone is 1, the others run from 10 to 90 in steps of 10,
	 * and GRMOODLE_GROUPING jumps to 200.
	 */
	public static final int DATA_SOURCE_REPORTER_SYSTEM = 1;
	public static final int DATA_SOURCE_REPORTER_MOODLE = 10;
	public static final int DATA_SOURCE_REPORTER_COURSE_CATEGORY = 20;
	public static final int DATA_SOURCE_REPORTER_COURSE = 30;
	public static final int DATA_SOURCE_REPORTER_GROUP = 40;
	public static final int DATA_SOURCE_REPORTER_SESSION = 50;
	public static final int DATA_SOURCE_REPORTER_MODULE = 60;
	public static final int DATA_SOURCE_REPORTER_ROLE_ASSIGNMENT = 70;
	public static final int DATA_SOURCE_REPORTER_GRADE_ITEM = 80;
	public static final int DATA_SOURCE_REPORTER_USER = 90;
	public static final int DATA_SOURCE_REPORTER_GRMOODLE_GROUPING = 200;

	/**
	 * Reporter kinds step by 100, and variants of one kind stay within its hundred. HISTORY_ACCESS
	 * is 800, with its LOG, COUNT, PERIOD and MAX_FRQ variants at 810 to 825. Grade item and grade
	 * details sit 10 above their list codes. Course session and course activity instead give the
	 * detail its own hundred: 1100 and 1200, then 1300 and 1400.
	 */
	public static final int REPORTER_LIST_RECORD = 100;
	public static final int REPORTER_RECORD_DETAIL = 200;
	public static final int REPORTER_COURSE_CATEGORY_LIST_RECORD = 300;
	public static final int REPORTER_COURSE_LIST_RECORD = 400;
	public static final int REPORTER_GROUP_LIST_RECORD = 500;
	public static final int REPORTER_ROLE_ASSIGNMENT_LIST_RECORD = 600;
	public static final int REPORTER_USER_LIST_RECORD = 700;
	public static final int REPORTER_HISTORY_ACCESS = 800;
	public static final int REPORTER_HISTORY_ACCESS_LOG = 810;
	public static final int REPORTER_HISTORY_ACCESS_COUNT_ACCESS = 815;
	public static final int REPORTER_HISTORY_ACCESS_PERIOD_ACCESS = 820;
	public static final int REPORTER_HISTORY_ACCESS_PERIOD_MAX_FRQ_ACCESS = 825;
	public static final int REPORTER_GRADE_ITEM_LIST_RECORD = 900;
	public static final int REPORTER_GRADE_ITEM_RECORD_DETAIL = 910;
	public static final int REPORTER_GRADE_LIST_RECORD = 1000;
	public static final int REPORTER_GRADE_RECORD_DETAIL = 1010;
	public static final int REPORTER_COURSE_SESSION_LIST_RECORD = 1100;
	public static final int REPORTER_COURSE_SESSION_DETAIL = 1200;
	public static final int REPORTER_COURSE_ATIVITY_LIST_RECORD = 1300;
	public static final int REPORTER_COURSE_ATIVITY_DETAIL = 1400;

	/**
	 * Actions an agenda entry can run, numbered 10 to 40.
	 */
	public static final int AGENDA_ACTION_SEND_REPORTER_TO_MAIL = 10;
	public static final int AGENDA_ACTION_SEND_NOTIFICATION_TO_MAIL_USER_FILTERED = 20;
	public static final int AGENDA_ACTION_CHANGE_ROLE_ASSIGNMENT_STATUS = 30;
	public static final int AGENDA_ACTION_CHANGE_MENTION = 40;
	
	/**
	 * Agenda status codes, with AWAITING_CONFIRMATION as a third state beside active and inactive.
	 */
	public static final int AGENDA_STATUS_ACTIVE = 10;
	public static final int AGENDA_STATUS_INACTIVE = 20;
	public static final int AGENDA_STATUS_AWAITING_CONFIRMATION = 30;
	
	/**
	 * Record filter codes, where 30 stands for 10 and 20 taken together.
	 */
	public static final int RECORD_WITH_DATA = 10;
	public static final int RECORD_WITHOUT_DATA = 20;
	public static final int RECORD_WITH_AND_WITHOUT_DATA = 30;

	/**
	 * Log record item states: imported from remote (10), consolidated from remote (20) or updated
	 * locally (30).
	 */
	public static final int LOG_RECORD_ITEM_REMOTE_IMPORTED = 10;
	public static final int LOG_RECORD_ITEM_REMOTE_CONSOLIDATED = 20;
	public static final int LOG_RECORD_ITEM_LOCAL_UPDATED = 30;
	
	/**
	 * Lock state strings, written in lower case, with an underscore in review_data.
	 */
	public static final String TABLE_LOCKED = "locked";
	public static final String TABLE_UN_LOCKED = "unlocked";
	public static final String TABLE_REVIEW_DATA = "review_data";
	
	/**
	 * Import table group names. The UPDATE groups insert update_ after import_ and keep the same
	 * level number.
	 */
	public static final String TABLE_GROUP_IMPORT_LEVEL1 = "gmoodle_mdl_import_level1";	
	public static final String TABLE_GROUP_IMPORT_LEVEL2 = "gmoodle_mdl_import_level2";	
	public static final String TABLE_GROUP_IMPORT_LEVEL3 = "gmoodle_mdl_import_level3";
	public static final String TABLE_GROUP_IMPORT_UPDATE_LEVEL1 = "gmoodle_mdl_import_update_level1";	
	public static final String TABLE_GROUP_IMPORT_UPDATE_LEVEL2 = "gmoodle_mdl_import_update_level2";	
	public static final String TABLE_GROUP_IMPORT_UPDATE_LEVEL3 = "gmoodle_mdl_import_update_level3";

	/**
	 * Consolidation table names. Course, course category and user each have four names, all
	 * starting with gmoodle_consolidate_: a base name, a _revision name, a _time_access name and a
	 * _time_access_revision name.
	 */
	public static final String TABLE_MLD_COURSE_PROCESS_CONSOLIDATE = "gmoodle_consolidate_mdl_course";
	public static final String TABLE_MLD_COURSE_PROCESS_CONSOLIDATE_REVISION = "gmoodle_consolidate_mdl_course_revision";
	public static final String TABLE_MLD_COURSE_PROCESS_CONSOLIDATE_TIME_ACCESS = "gmoodle_consolidate_mdl_course_time_access";
	public static final String TABLE_MLD_COURSE_PROCESS_CONSOLIDATE_TIME_ACCESS_REVISION = "gmoodle_consolidate_mdl_course_time_access_revision";
	public static final String TABLE_MLD_COURSE_CATEGORY_PROCESS_CONSOLIDATE = "gmoodle_consolidate_mdl_course_category";
	public static final String TABLE_MLD_COURSE_CATEGORY_PROCESS_CONSOLIDATE_REVISION = "gmoodle_consolidate_mdl_course_category_revision";
	public static final String TABLE_MLD_COURSE_CATEGORY_PROCESS_CONSOLIDATE_TIME_ACCESS = "gmoodle_consolidate_mdl_course_category_time_access";
	public static final String TABLE_MLD_COURSE_CATEGORY_PROCESS_CONSOLIDATE_TIME_ACCESS_REVISION = "gmoodle_consolidate_mdl_course_category_time_access_revision";
	public static final String TABLE_MLD_USER_PROCESS_CONSOLIDATE = "gmoodle_consolidate_mdl_user";
	public static final String TABLE_MLD_USER_PROCESS_CONSOLIDATE_REVISION = "gmoodle_consolidate_mdl_user_revision";
	public static final String TABLE_MLD_USER_PROCESS_CONSOLIDATE_TIME_ACCESS = "gmoodle_consolidate_mdl_user_time_access";
	public static final String TABLE_MLD_USER_PROCESS_CONSOLIDATE_TIME_ACCESS_REVISION = "gmoodle_consolidate_mdl_user_time_access_revision";
	public static final String TABLE_MLD_PROCESS_CANCEL_LOCK = "gmoodle_consolidate_cancel_lock";
	public static final String TABLE_MLD_LOG_PROCESS_UPDATE_ACTION_TYPE = "gmoodle_consolidate_mdl_log_update_action_type";
	public static final String TABLE_MLD_LOG_PROCESS_ACTION_CLASSIFICATION = "gmoodle_consolidate_mdl_log_action_classification";	
	public static final String TABLE_MLD_LOG_PROCESS_TIME_ACCESS_CONSOLIDATE = "gmoodle_consolidate_mdl_log_time_access_consolidate";
	
	/**
	 * Process names for clearing cron logs and import error logs.
	 */
	public static final String DELETE_PROCESS_LOG_CRON = "gmoodle_delete_log_cron";
	public static final String DELETE_PROCESS_LOG_ERROR_IMPORT = "gmoodle_delete_log_error_import";
	
	public static final String CHECK_PROCESS_MLD_DB_CONNECTION = "gmoodle_check_mdl_bd_connection";
	
	/**
	 * Each unlock process name is built from its matching table group name. For the import groups,
	 * consolidate_unlock_ is placed after gmoodle_, so gmoodle_mdl_import_level1 pairs with
	 * gmoodle_consolidate_unlock_mdl_import_level1. For the log tables, unlock_ is placed after
	 * gmoodle_consolidate_.
	 */
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_LEVEL1 = "gmoodle_consolidate_unlock_mdl_import_level1";
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_LEVEL2 = "gmoodle_consolidate_unlock_mdl_import_level2";
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_LEVEL3 = "gmoodle_consolidate_unlock_mdl_import_level3";
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_UPDATE_LEVEL1 = "gmoodle_consolidate_unlock_mdl_import_update_level1";
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_UPDATE_LEVEL2 = "gmoodle_consolidate_unlock_mdl_import_update_level2";
	public static final String UNLOCK_PROCESS_TABLE_GROUP_IMPORT_UPDATE_LEVEL3 = "gmoodle_consolidate_unlock_mdl_import_update_level3";	
	public static final String UNLOCK_PROCESS_TABLE_MLD_LOG_PROCESS_UPDATE_ACTION_TYPE = "gmoodle_consolidate_unlock_mdl_log_update_action_type";
	public static final String UNLOCK_PROCESS_TABLE_MLD_LOG_PROCESS_ACTION_CLASSIFICATION = "gmoodle_consolidate_unlock_mdl_log_action_classification";	
	public static final String UNLOCK_PROCESS_TABLE_MLD_LOG_PROCESS_TIME_ACCESS_CONSOLIDATE = "gmoodle_consolidate_unlock_mdl_log_time_access_consolidate";
	public static final String UNLOCK_PROCESS_TABLE_PORTAL_CONSOLIDATE = "gmoodle_consolidate_unlock_portal";
	/**
	 * UNLOCK_ALL_PROCESS_RECORD differs from UNLOCK_ALL_PROCESS only by its _record suffix.
	 */
	public static final String UNLOCK_ALL_PROCESS = "gmoodle_consolidate_unlock_all_process";
	public static final String UNLOCK_ALL_PROCESS_RECORD = "gmoodle_consolidate_unlock_all_process_record";
	/**
	 * Unlike the other process names, this one starts with process_exec_ rather than gmoodle_.
	 */
	public static final String EXEC_PROCESSC_TABLE_MLD_ROLE_ASSIGNMNT_CONTROL_DELETE = "process_exec_gmoodle_control_delete_assignment";

	/**
	 * These two codes are 2 and 4, not steps of 10 like most int groups here.
	 */
	public static final int LOG_NO_MODULE = 2;
	public static final int LOG_NO_ACTION = 4;

	/**
	 * Read and write action types, 10 and 20.
	 */
	public static final int LOG_ACTION_TYPE_READ = 10;
	public static final int LOG_ACTION_TYPE_WRITE = 20;
	
	/**
	 * Connection type strings. The plugin one is upper case and contains a hyphen as well as
	 * underscores.
	 */
	public static final String TYPE_CONNECTION_DB = "DB";	
	public static final String TYPE_CONNECTION_LUGIN_GMOODLE_X_REPORTER = "PLUGIN_GMOODLE_X-REPORTER";	
	
	/**
	 * Duplicate-check keys join field names with underscores. Name always comes first when
	 * present, and NUMBERID_EMAIL puts numberid before email.
	 */
	public static final String USER_DUPLICATION_NAME = "name";
	public static final String USER_DUPLICATION_EMAIL = "email";
	public static final String USER_DUPLICATION_NUMBERID = "numberid";
	public static final String USER_DUPLICATION_NAME_EMAIL = "name_email";
	public static final String USER_DUPLICATION_NAME_NUMBERID = "name_numberid";
	public static final String USER_DUPLICATION_NAME_EMAIL_NUMBERID = "name_email_numberid";
	public static final String USER_DUPLICATION_NUMBERID_EMAIL = "numberid_email";		
	
	/**
	 * State strings under the LOG_DEPRECATED_ prefix: no record, a record import in process, or
	 * all records imported.
	 */
	public static final String LOG_DEPRECATED_WITHOUT_RECORD = "without_record";
	public static final String LOG_DEPRECATED_RECORD_IMPORT_IN_PROCESS = "record_import_in_process";
	public static final String LOG_DEPRECATED_ALL_RECORD_IMPORTED = "all_record_imported";

}
