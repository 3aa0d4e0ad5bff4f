/*
 * Holds one int constant per gmoodle entity name and no logic. All 21 values are distinct. Being
 * compile-time constants, they are copied into every class that reads them, so changing a value
 * means recompiling those classes too.
 */
package net.torrerex.educ.gmoodle;

public class CONSTANT_PREFIXO_PK {

	public static final int GMOODLE_PORTAL_CATEGORIA = 10031;
	public static final int GMOODLE_PORTAL = 10032;
	public static final int GMOODLE_IPORTAL = 10033;
	public static final int GMOODLE_PROJETO = 10058;
	public static final int GMOODLE_PROJETO_CATEGORIA = 10057;
	public static final int GMOODLE_ACCESS = 10122;
	public static final int GMOODLE_COURSE_SATUS = 10123;
	public static final int GMOODLE_USUARIO = 10012;
	public static final int GMOODLE_IBACKUP = 10135;

	public static final int GMOODLE_MENCAO = 10124;

	public static final int GMOODLE_IMPORT_LOG = 10125;

	public static final int GMOODLE_AGENDA = 10126;
	public static final int GMOODLE_AGENDA_LOG = 10130;

	public static final int GMOODLE_IMPORT_LOG_ITEM = 10127;

	public static final int GMOODLE_ROLE_ASSIGNMENT_STATUS = 10129;

	public static final int GMOODLE_AGENDA_LOG_ITEM = 10131;
	
	public static final int GMOODLE_AGENDA_LOG_ITEM_INFO_EXEC = 10133;
	
	/**
	 * These three are seven digits long, unlike the five-digit rest. Each starts with the digits
	 * of GMOODLE_PORTAL, 10032, followed by 10, 20 or 30.
	 */
	public static final int GMOODLE_PORTAL_CONTENT_COURSE_CATEGORY = 1003210;
	public static final int GMOODLE_PORTAL_CONTENT_COURSE = 1003220;
	public static final int GMOODLE_PORTAL_CONTENT_ROLE_ASSIGNMENTS = 1003230;

	public static final int GMOODLE_GROUPING = 10128;	

}
