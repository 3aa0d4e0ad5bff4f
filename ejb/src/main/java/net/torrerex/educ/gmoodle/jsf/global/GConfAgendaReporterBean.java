/*
 * Resolves the template locations used by agenda reports, for twelve report kinds. Each kind has a
 * default location, an optional alternative, and a string key. initDefault builds every default
 * from the application URL of the held request. find loads the alternatives from GConfBean under
 * ApplicationBean.modulo and the fixed key "10004.7.7-21", and salvar writes them back under the
 * same key. The getter without a suffix returns the alternative when Param.temValor accepts it and
 * the default otherwise, so a stored alternative overrides the default one kind at a time.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

public class GConfAgendaReporterBean {
	/**
	 * Read by getUrlAplic, so it must be set before initDefault runs; both constructors assign it
	 * first.
	 */
	private HttpServletRequest request;
	private String urlAplic;
	
	/**
	 * Each kind uses the same pattern of fields: the resolved value (rewritten on every call to
	 * its getter), the default location (set by initDefault), the alternative (loaded by setConf),
	 * and a static key naming that alternative in the config map.
	 */
	private String userNotification;
	private String userNotificationDefault;
	private String userNotificationAlternative;
	/**
	 * The twelve key constants are the map keys that getConf writes and setConf reads. Renaming
	 * one makes setConf ignore any value already stored under the old name, so that kind falls
	 * back to its default.
	 */
	private static final String userNotificationAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.USER_NOTIFICATION";
	
	
	private String courseRoleAssignments;
	private String courseRoleAssignmentsDefault;
	private String courseRoleAssignmentsAlternative;
	private static final String courseRoleAssignmentsAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_ROLE_ASSGNMENT";
	
	private String courseRoleAssignmentsNoAccess;
	private String courseRoleAssignmentsNoAccessDefault;
	private String courseRoleAssignmentsNoAccessAlternative;
	private static final String courseRoleAssignmentsNoAccessAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_ROLE_ASSGNMENT_NO_ACCESS";
	
	
	private String courseGradeItems;
	private String courseGradeItemsDefault;
	private String courseGradeItemsAlternative;
	private static final String courseGradeItemsAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_GRADE_ITEMS";
	
	private String courseGrades;
	private String courseGradesDefault;
	private String courseGradesAlternative;
	private static final String courseGradesAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_GRADES";
	
	private String courseSections;
	private String courseSectionsDefault;
	private String courseSectionsAlternative;
	private static final String courseSectionsAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_SECTIONS";
	
	private String courseResourceActivity;
	private String courseResourceActivityDefault;
	private String courseResourceActivityAlternative;
	private static final String courseResourceActivityAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_RESOURCE_ATIVITY";
	
	private String courseIncomeDetailed;
	private String courseIncomeDetailedDefault;
	private String courseIncomeDetailedAlternative;
	private static final String courseIncomeDetailedAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.COURSE_INCOME_DETAILED";
	
	private String roleAssignmentsCourse;
	private String roleAssignmentsCourseDefault;
	private String roleAssignmentsCourseAlternative;
	private static final String roleAssignmentsCourseAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.ROLE_ASSGNMENT_COURSE";
	
	private String roleAssignmentsCourseNoAccess;
	private String roleAssignmentsCourseNoAccessDefault;
	private String roleAssignmentsCourseNoAccessAlternative;
	private static final String roleAssignmentsCourseNoAccessAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.ROLE_ASSGNMENT_COURSE_NO_ACCESS";
	
	private String portalUser;
	private String portalUserDefault;
	private String portalUserAlternative;
	private static final String portalUserAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.PORTAL_USER";
	
	private String portalUserNoAccess;
	private String portalUserNoAccessDefault;
	private String portalUserNoAccessAlternative;
	private static final String portalUserNoAccessAlternativeChave = "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative.PORTAL_USER_NO_ACCESS";

	
	/**
	 * Order matters here: the request from HttpRequest.getRequest() is stored, then the defaults
	 * are built from it, and only then are the stored alternatives loaded over them. Any failure
	 * from the config lookup is thrown out of the constructor.
	 */
	public GConfAgendaReporterBean() throws Exception {
		this.request = HttpRequest.getRequest();
		initDefault();
		find();
	}
	/**
	 * Does the same as the no-argument constructor but with a caller-supplied request, which is
	 * passed on to GConfBean through find(request) as well as used for the defaults.
	 */
	public GConfAgendaReporterBean(HttpServletRequest request) throws Exception {
		this.request = request;
		initDefault();
		find(request);
	}
	
	
	/**
	 * Builds the map that salvar persists, with exactly the twelve alternative keys. Values are
	 * the raw alternative fields, so a kind with no alternative is written with a null value
	 * rather than left out. Defaults are never included, because they are rebuilt from the request
	 * every time.
	 */
	public Map<String,String> getConf(){
		Map<String,String> conf = new HashMap<String,String>();
		conf.put(courseRoleAssignmentsAlternativeChave,courseRoleAssignmentsAlternative);
		conf.put(courseRoleAssignmentsNoAccessAlternativeChave,courseRoleAssignmentsNoAccessAlternative);
		conf.put(userNotificationAlternativeChave,userNotificationAlternative);
		conf.put(courseGradeItemsAlternativeChave,courseGradeItemsAlternative);
		conf.put(courseGradesAlternativeChave,courseGradesAlternative);
		conf.put(courseSectionsAlternativeChave,courseSectionsAlternative);
		conf.put(courseResourceActivityAlternativeChave,courseResourceActivityAlternative);
		conf.put(courseIncomeDetailedAlternativeChave,courseIncomeDetailedAlternative);
		
		conf.put(roleAssignmentsCourseAlternativeChave,roleAssignmentsCourseAlternative);
		conf.put(roleAssignmentsCourseNoAccessAlternativeChave,roleAssignmentsCourseNoAccessAlternative);
		
		conf.put(portalUserAlternativeChave,portalUserAlternative);
		conf.put(portalUserNoAccessAlternativeChave,portalUserNoAccessAlternative);
		
		return conf;
	}
	
	/**
	 * Only keys present in the map overwrite the matching alternative, so a partial or empty map
	 * leaves the other alternatives untouched. Each value goes through Param.getNulo before it is
	 * stored. The map must not be null, because containsKey is called on it directly.
	 */
	public void setConf(Map<String,String> conf){
		if(conf.containsKey(courseRoleAssignmentsAlternativeChave)) {
			setCourseRoleAssignmentsAlternative(Param.getNulo(conf.get(courseRoleAssignmentsAlternativeChave)));
		}
		if(conf.containsKey(courseRoleAssignmentsNoAccessAlternativeChave)) {
			setCourseRoleAssignmentsNoAccessAlternative(Param.getNulo(conf.get(courseRoleAssignmentsNoAccessAlternativeChave)));
		}
		if(conf.containsKey(userNotificationAlternativeChave)) {
			setUserNotificationAlternative(Param.getNulo(conf.get(userNotificationAlternativeChave)));
		}
		if(conf.containsKey(courseGradeItemsAlternativeChave)) {
			setCourseGradeItemsAlternative(Param.getNulo(conf.get(courseGradeItemsAlternativeChave)));
		}
		if(conf.containsKey(courseGradesAlternativeChave)) {
			setCourseGradesAlternative(Param.getNulo(conf.get(courseGradesAlternativeChave)));
		}
		if(conf.containsKey(courseSectionsAlternativeChave)) {
			setCourseSectionsAlternative(Param.getNulo(conf.get(courseSectionsAlternativeChave)));
		}
		if(conf.containsKey(courseResourceActivityAlternativeChave)) {
			setCourseResourceActivityAlternative(Param.getNulo(conf.get(courseResourceActivityAlternativeChave)));
		}
		if(conf.containsKey(courseIncomeDetailedAlternativeChave)) {
			setCourseIncomeDetailedAlternative(Param.getNulo(conf.get(courseIncomeDetailedAlternativeChave)));
		}
		
		if(conf.containsKey(roleAssignmentsCourseAlternativeChave)) {
			setRoleAssignmentsCourseAlternative(Param.getNulo(conf.get(roleAssignmentsCourseAlternativeChave)));
		}
		if(conf.containsKey(roleAssignmentsCourseNoAccessAlternativeChave)) {
			setRoleAssignmentsCourseNoAccessAlternative(Param.getNulo(conf.get(roleAssignmentsCourseNoAccessAlternativeChave)));
		}
		
		if(conf.containsKey(portalUserAlternativeChave)) {
			setPortalUserAlternative(Param.getNulo(conf.get(portalUserAlternativeChave)));
		}
		if(conf.containsKey(portalUserNoAccessAlternativeChave)) {
			setPortalUserNoAccessAlternative(Param.getNulo(conf.get(portalUserNoAccessAlternativeChave)));
		}
		
		
	}
	
	/**
	 * Every default is the application URL plus a fixed path under /reporter/template/agenda. For
	 * example, if getUrlAplic returns "/app", the grades default becomes
	 * "/app/reporter/template/agenda/curso/grades.html". Because getUrlAplic reads the request,
	 * the defaults reflect the request held when this runs, and they are not rebuilt if setRequest
	 * is called later.
	 */
	public void initDefault() {
		setUserNotificationDefault(getUrlAplic()+"/reporter/template/agenda/user_notification.html");
		setCourseRoleAssignmentsNoAccessDefault(getUrlAplic()+"/reporter/template/agenda/curso/role_assignments_no_access.html");
		setCourseRoleAssignmentsDefault(getUrlAplic()+"/reporter/template/agenda/curso/role_assignments.html");
		setCourseSectionsDefault(getUrlAplic()+"/reporter/template/agenda/curso/sections.html");
		setCourseGradeItemsDefault(getUrlAplic()+"/reporter/template/agenda/curso/grade_items.html");
		setCourseGradesDefault(getUrlAplic()+"/reporter/template/agenda/curso/grades.html");
		setCourseSectionsDefault(getUrlAplic()+"/reporter/template/agenda/curso/sections.html");
		setCourseResourceActivityDefault(getUrlAplic()+"/reporter/template/agenda/curso/resource_activity.html");
		setCourseIncomeDetailedDefault(getUrlAplic()+"/reporter/template/agenda/curso/income_detailed.html");
		setRoleAssignmentsCourseDefault(getUrlAplic()+"/reporter/template/agenda/matricula/course.html");
		setRoleAssignmentsCourseNoAccessDefault(getUrlAplic()+"/reporter/template/agenda/matricula/course_no_access.html");
		setPortalUserDefault(getUrlAplic()+"/reporter/template/agenda/usuario/user_portal.html");
		setPortalUserNoAccessDefault(getUrlAplic()+"/reporter/template/agenda/usuario/user_portal_no_access.html");
		
	}
	

	
	
	/**
	 * Stores the current alternatives under the module and the fixed key, then reloads them
	 * through find(). The fields therefore end up holding whatever the store returns, not just
	 * what was sent. The reload uses a GConfBean built without the request.
	 */
	public void salvar() throws Exception {
		GConfBean gconf = new GConfBean();
		gconf.create(ApplicationBean.modulo, "10004.7.7-21", null,getConf());
		find();
	}
	
	
	
	/**
	 * Loads the alternatives with a GConfBean built without an explicit request and applies them
	 * through setConf. Keys missing from the result keep their current values.
	 */
	public void find() throws Exception {
		GConfBean gconf = new GConfBean();
		setConf(gconf.find(ApplicationBean.modulo, "10004.7.7-21", null));
	}
	
	
	/**
	 * Does the same as find() but hands the given request to GConfBean. The constructor that takes
	 * a request uses this overload.
	 */
	public void find(HttpServletRequest request) throws Exception {
		GConfBean gconf = new GConfBean(request);
		setConf(gconf.find(ApplicationBean.modulo, "10004.7.7-21", null));
	}
	
	
	/**
	 * Encodes a boolean as the strings "1" and "0", the form read back by cast(String).
	 */
	private String cast(boolean valor) {
		if(valor) {
			return "1";
		}
		return "0";
	}
	
	/**
	 * Reverses cast(boolean). Only the exact string "1" gives true, and null or any other text,
	 * such as "true" or " 1", gives false.
	 */
	private boolean cast(String valor) {
		if(valor==null) {return false;}
		return valor.equals("1")?true:false;
	}
	
	/**
	 * Returns null when Param.temValor rejects the input or Param.isNumeroLong does not accept it,
	 * so bad text becomes null instead of throwing a NumberFormatException.
	 */
	private Long castToLong(String valor) {
		if(!Param.temValor(valor)) {return null;}
		if(Param.isNumeroLong(valor)) {
			return new Long(valor);
		}
		return null;
	}
	
	/**
	 * Maps null to the empty string, which castToLong then treats according to Param.temValor.
	 */
	private String cast(Long valor) {
		if(valor==null) {return "";}
		return valor.toString();
	}
	
	/**
	 * Uses the same rules as castToLong, but checks the text with Param.isNumeroInt and returns an
	 * Integer.
	 */
	private Integer castToInteger(String valor) {
		if(!Param.temValor(valor)) {return null;}
		if(Param.isNumeroInt(valor)) {
			return new Integer(valor);
		}
		return null;
	}
	
	/**
	 * Maps null to the empty string, mirroring cast(Long).
	 */
	private String cast(Integer valor) {
		if(valor==null) {return "";}
		return valor.toString();
	}
	
	
	/**
	 * Any alternative that Param.temValor accepts wins over the default. Otherwise the default
	 * from initDefault is returned. The result is also written into courseRoleAssignments, so a
	 * value passed to setCourseRoleAssignments is replaced on the next call.
	 */
	public String getCourseRoleAssignments() {
		if(Param.temValor(courseRoleAssignmentsAlternative)) {
			courseRoleAssignments = courseRoleAssignmentsAlternative;
		}else {
			courseRoleAssignments = courseRoleAssignmentsDefault;
		}
		
		return courseRoleAssignments;
	}
	public String getCourseRoleAssignmentsDefault() {
		return courseRoleAssignmentsDefault;
	}
	public String getCourseRoleAssignmentsAlternative() {
		return courseRoleAssignmentsAlternative;
	}
	public void setCourseRoleAssignments(String courseRoleAssignments) {
		this.courseRoleAssignments = courseRoleAssignments;
	}
	public void setCourseRoleAssignmentsDefault(String courseRoleAssignmentsDefault) {
		this.courseRoleAssignmentsDefault = courseRoleAssignmentsDefault;
	}
	public void setCourseRoleAssignmentsAlternative(String courseRoleAssignmentsAlternative) {
		this.courseRoleAssignmentsAlternative = courseRoleAssignmentsAlternative;
	}
	/**
	 * Computed from the held request through WebUrl.getAplic on each call. The urlAplic field is
	 * not read here, so this result depends only on getRequest().
	 */
	public String getUrlAplic() {
		return WebUrl.getAplic(getRequest());
	}
	public void setUrlAplic(String urlAplic) {
		this.urlAplic = urlAplic;
	}
	/**
	 * Uses the same choice as the other resolving getters: the alternative if Param.temValor
	 * accepts it, else the default. The chosen value is cached in userNotification.
	 */
	public String getUserNotification() {
		if(Param.temValor(userNotificationAlternative)) {
			userNotification = userNotificationAlternative;
		}else {
			userNotification = userNotificationDefault;
		}		
		return userNotification;
	}
	public String getUserNotificationDefault() {
		return userNotificationDefault;
	}
	public String getUserNotificationAlternative() {
		return userNotificationAlternative;
	}
	public void setUserNotification(String userNotification) {
		this.userNotification = userNotification;
	}
	public void setUserNotificationDefault(String userNotificationDefault) {
		this.userNotificationDefault = userNotificationDefault;
	}
	public void setUserNotificationAlternative(String userNotificationAlternative) {
		this.userNotificationAlternative = userNotificationAlternative;
	}
	/**
	 * Resolves the grade-items template. For example, with no stored alternative and an
	 * application URL of "/app", this returns
	 * "/app/reporter/template/agenda/curso/grade_items.html".
	 */
	public String getCourseGradeItems() {
		if(Param.temValor(courseGradeItemsAlternative)) {
			courseGradeItems = courseGradeItemsAlternative;
		}else {
			courseGradeItems = courseGradeItemsDefault;
		}
		return courseGradeItems;
	}
	public String getCourseGradeItemsDefault() {
		return courseGradeItemsDefault;
	}
	public String getCourseGradeItemsAlternative() {
		return courseGradeItemsAlternative;
	}
	public void setCourseGradeItems(String courseGradeItems) {
		this.courseGradeItems = courseGradeItems;
	}
	public void setCourseGradeItemsDefault(String courseGradeItemsDefault) {
		this.courseGradeItemsDefault = courseGradeItemsDefault;
	}
	public void setCourseGradeItemsAlternative(String courseGradeItemsAlternative) {
		this.courseGradeItemsAlternative = courseGradeItemsAlternative;
	}
	/**
	 * Resolves the grades template the same way. A stored alternative replaces the default
	 * completely; nothing is appended to it.
	 */
	public String getCourseGrades() {
		if(Param.temValor(courseGradesAlternative)) {
			courseGrades = courseGradesAlternative;
		}else {
			courseGrades = courseGradesDefault;
		}		
		return courseGrades;
	}
	public String getCourseGradesDefault() {
		return courseGradesDefault;
	}
	public String getCourseGradesAlternative() {
		return courseGradesAlternative;
	}
	public void setCourseGrades(String courseGrades) {
		this.courseGrades = courseGrades;
	}
	public void setCourseGradesDefault(String courseGradesDefault) {
		this.courseGradesDefault = courseGradesDefault;
	}
	public void setCourseGradesAlternative(String courseGradesAlternative) {
		this.courseGradesAlternative = courseGradesAlternative;
	}
	/**
	 * Resolves the course sections template from the alternative or from the default built in
	 * initDefault.
	 */
	public String getCourseSections() {
		if(Param.temValor(courseSectionsAlternative)) {
			courseSections = courseSectionsAlternative;
		}else {
			courseSections = courseSectionsDefault;
		}		
		return courseSections;
	}
	public String getCourseSectionsDefault() {
		return courseSectionsDefault;
	}
	public String getCourseSectionsAlternative() {
		return courseSectionsAlternative;
	}
	public void setCourseSections(String courseSections) {
		this.courseSections = courseSections;
	}
	public void setCourseSectionsDefault(String courseSectionsDefault) {
		this.courseSectionsDefault = courseSectionsDefault;
	}
	public void setCourseSectionsAlternative(String courseSectionsAlternative) {
		this.courseSectionsAlternative = courseSectionsAlternative;
	}
	/**
	 * Resolves the resource activity template, falling back to the default built under
	 * /reporter/template/agenda/curso.
	 */
	public String getCourseResourceActivity() {
		if(Param.temValor(courseResourceActivityAlternative)) {
			courseResourceActivity = courseResourceActivityAlternative;
		}else {
			courseResourceActivity = courseResourceActivityDefault;
		}		
		return courseResourceActivity;
	}
	public String getCourseResourceActivityDefault() {
		return courseResourceActivityDefault;
	}
	public String getCourseResourceActivityAlternative() {
		return courseResourceActivityAlternative;
	}
	public void setCourseResourceActivity(String courseResourceActivity) {
		this.courseResourceActivity = courseResourceActivity;
	}
	public void setCourseResourceActivityDefault(String courseResourceActivityDefault) {
		this.courseResourceActivityDefault = courseResourceActivityDefault;
	}
	public void setCourseResourceActivityAlternative(String courseResourceActivityAlternative) {
		this.courseResourceActivityAlternative = courseResourceActivityAlternative;
	}
	
	/**
	 * Resolves the detailed income template, preferring the alternative that find loaded from the
	 * config store.
	 */
	public String getCourseIncomeDetailed() {
		if(Param.temValor(courseIncomeDetailedAlternative)) {
			courseIncomeDetailed = courseIncomeDetailedAlternative;
		}else {
			courseIncomeDetailed = courseIncomeDetailedDefault;
		}		
		return courseIncomeDetailed;
	}
	public String getCourseIncomeDetailedDefault() {
		return courseIncomeDetailedDefault;
	}
	public String getCourseIncomeDetailedAlternative() {
		return courseIncomeDetailedAlternative;
	}
	public void setCourseIncomeDetailed(String courseIncomeDetailed) {
		this.courseIncomeDetailed = courseIncomeDetailed;
	}
	public void setCourseIncomeDetailedDefault(String courseIncomeDetailedDefault) {
		this.courseIncomeDetailedDefault = courseIncomeDetailedDefault;
	}
	public void setCourseIncomeDetailedAlternative(String courseIncomeDetailedAlternative) {
		this.courseIncomeDetailedAlternative = courseIncomeDetailedAlternative;
	}
	
	/**
	 * Supplies the request used by getUrlAplic and therefore by initDefault.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}
	/**
	 * Replacing the request changes later getUrlAplic results but leaves the defaults that were
	 * already built unchanged until initDefault is called again.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	/**
	 * Resolves the no-access variant of the course role assignments template. This resolution is
	 * independent of getCourseRoleAssignments; each kind checks only its own alternative.
	 */
	public String getCourseRoleAssignmentsNoAccess() {
		if(Param.temValor(courseRoleAssignmentsNoAccessAlternative)) {
			courseRoleAssignmentsNoAccess = courseRoleAssignmentsNoAccessAlternative;
		}else {
			courseRoleAssignmentsNoAccess = courseRoleAssignmentsNoAccessDefault;
		}
		return courseRoleAssignmentsNoAccess;
	}
	public void setCourseRoleAssignmentsNoAccess(String courseRoleAssignmentsNoAccess) {
		this.courseRoleAssignmentsNoAccess = courseRoleAssignmentsNoAccess;
	}
	public String getCourseRoleAssignmentsNoAccessDefault() {
		return courseRoleAssignmentsNoAccessDefault;
	}
	public void setCourseRoleAssignmentsNoAccessDefault(String courseRoleAssignmentsNoAccessDefault) {
		this.courseRoleAssignmentsNoAccessDefault = courseRoleAssignmentsNoAccessDefault;
	}
	public String getCourseRoleAssignmentsNoAccessAlternative() {
		return courseRoleAssignmentsNoAccessAlternative;
	}
	/**
	 * Resolves the course template used for role assignments, whose default sits under the
	 * matricula template folder.
	 */
	public String getRoleAssignmentsCourse() {
		if(Param.temValor(roleAssignmentsCourseAlternative)) {
			roleAssignmentsCourse = roleAssignmentsCourseAlternative;
		}else {
			roleAssignmentsCourse = roleAssignmentsCourseDefault;
		}		
		return roleAssignmentsCourse;
	}
	public void setRoleAssignmentsCourse(String roleAssignmentsCourse) {
		this.roleAssignmentsCourse = roleAssignmentsCourse;
	}
	public String getRoleAssignmentsCourseDefault() {
		return roleAssignmentsCourseDefault;
	}
	public void setRoleAssignmentsCourseDefault(String roleAssignmentsCourseDefault) {
		this.roleAssignmentsCourseDefault = roleAssignmentsCourseDefault;
	}
	public String getRoleAssignmentsCourseAlternative() {
		return roleAssignmentsCourseAlternative;
	}
	public void setRoleAssignmentsCourseAlternative(String roleAssignmentsCourseAlternative) {
		this.roleAssignmentsCourseAlternative = roleAssignmentsCourseAlternative;
	}
	public void setCourseRoleAssignmentsNoAccessAlternative(String courseRoleAssignmentsNoAccessAlternative) {
		this.courseRoleAssignmentsNoAccessAlternative = courseRoleAssignmentsNoAccessAlternative;
	}
	/**
	 * Resolves the no-access counterpart of getRoleAssignmentsCourse, also falling back to a
	 * default under matricula.
	 */
	public String getRoleAssignmentsCourseNoAccess() {
		if(Param.temValor(roleAssignmentsCourseNoAccessAlternative)) {
			roleAssignmentsCourseNoAccess = roleAssignmentsCourseNoAccessAlternative;
		}else {
			roleAssignmentsCourseNoAccess = roleAssignmentsCourseNoAccessDefault;
		}		
		return roleAssignmentsCourseNoAccess;
	}
	public void setRoleAssignmentsCourseNoAccess(String roleAssignmentsCourseNoAccess) {
		this.roleAssignmentsCourseNoAccess = roleAssignmentsCourseNoAccess;
	}
	public String getRoleAssignmentsCourseNoAccessDefault() {
		return roleAssignmentsCourseNoAccessDefault;
	}
	public void setRoleAssignmentsCourseNoAccessDefault(String roleAssignmentsCourseNoAccessDefault) {
		this.roleAssignmentsCourseNoAccessDefault = roleAssignmentsCourseNoAccessDefault;
	}
	public String getRoleAssignmentsCourseNoAccessAlternative() {
		return roleAssignmentsCourseNoAccessAlternative;
	}
	public void setRoleAssignmentsCourseNoAccessAlternative(String roleAssignmentsCourseNoAccessAlternative) {
		this.roleAssignmentsCourseNoAccessAlternative = roleAssignmentsCourseNoAccessAlternative;
	}
	/**
	 * Resolves the portal user template, whose default sits under the usuario template folder.
	 */
	public String getPortalUser() {
		if(Param.temValor(portalUserAlternative)) {
			portalUser = portalUserAlternative;
		}else {
			portalUser = portalUserDefault;
		}		
		return portalUser;
	}
	public void setPortalUser(String portalUser) {
		this.portalUser = portalUser;
	}
	public String getPortalUserDefault() {
		return portalUserDefault;
	}
	public void setPortalUserDefault(String portalUserDefault) {
		this.portalUserDefault = portalUserDefault;
	}
	public String getPortalUserAlternative() {
		return portalUserAlternative;
	}
	public void setPortalUserAlternative(String portalUserAlternative) {
		this.portalUserAlternative = portalUserAlternative;
	}
	/**
	 * Resolves the no-access portal user template. This is the last of the twelve kinds handled in
	 * getConf and setConf.
	 */
	public String getPortalUserNoAccess() {
		if(Param.temValor(portalUserNoAccessAlternative)) {
			portalUserNoAccess = portalUserNoAccessAlternative;
		}else {
			portalUserNoAccess = portalUserNoAccessDefault;
		}		
		return portalUserNoAccess;
	}
	public void setPortalUserNoAccess(String portalUserNoAccess) {
		this.portalUserNoAccess = portalUserNoAccess;
	}
	public String getPortalUserNoAccessDefault() {
		return portalUserNoAccessDefault;
	}
	public void setPortalUserNoAccessDefault(String portalUserNoAccessDefault) {
		this.portalUserNoAccessDefault = portalUserNoAccessDefault;
	}
	public String getPortalUserNoAccessAlternative() {
		return portalUserNoAccessAlternative;
	}
	/**
	 * Changes only the in-memory alternative. It is persisted only when salvar runs, and find
	 * replaces it with the stored value.
	 */
	public void setPortalUserNoAccessAlternative(String portalUserNoAccessAlternative) {
		this.portalUserNoAccessAlternative = portalUserNoAccessAlternative;
	}

}
