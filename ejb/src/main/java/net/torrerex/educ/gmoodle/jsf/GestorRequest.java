/*
 * Hands out one bean per key for the current request, building each on first use and reusing it
 * afterward. Each getter reads a key from the store behind HttpRequest, or from the attributes of
 * an HttpServletRequest passed in, and casts the result. On a miss it builds the bean and stores
 * it under that key, so later calls get the same object. On a hit most getters call setRequest so
 * the cached bean points at the request object current at that call, though a few skip this. The
 * int overloads pass nivel only to the constructor, so the first call for a key fixes how the bean
 * is built.
 */
package net.torrerex.educ.gmoodle.jsf;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.agenda.AgendaBean;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaLogItemInfoExecBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.usuario.jsf.global.GUsuarioBean;

/**
 * The class holds no fields of its own, since every member is static. All sharing happens through
 * the objects stored under the key constants below. Any two getters that use the same key,
 * whatever their overload, therefore return the same instance within one store.
 */
public class GestorRequest
{
	
	/**
	 * These strings are the names under which each bean is stored. Changing a value moves the bean
	 * to another slot. Giving two constants the same value would make their getters share one
	 * slot, and a stored bean of the other type would then fail the cast with ClassCastException.
	 */
	public static final String PRIVILEGIO = "privilegio";
	public static final String PORTAL = "portal";
	public static final String PORTAL_CATEGORIA = "portalCategoria";
	public static final String GUSUARIO = "gusuario";
	public static final String USR = "user";
	/**
	 * Each _AUX key names a separate slot for the same bean type. getMdlUser and getMdlUserAux can
	 * therefore hold two independent MdlUserBean instances in one store without one replacing the
	 * other.
	 */
	public static final String MDL_USER = "mdlUser";
	public static final String MDL_USER_AUX = "mdlUserAux";
	public static final String MDL_COURSE_CATEGORY = "mdlCourseCategories";
	public static final String MDL_COURSE_CATEGORY_AUX = "mdlCourseCategoriesAux";
	public static final String MDL_COURSE = "mdlCourse";
	public static final String MDL_COURSE_AUX = "mdlCourseAux";
	public static final String MDL_COURSE_SECTIONS = "mdlCourseSections";
	public static final String MDL_COURSE_MODULES = "mdlCourseModules";
	public static final String MDL_LOG = "mdlLog";
	public static final String CONF_GERAL = "confGeral";
	public static final String MDL_ROLE_ASSIGNMENTS = "mdlRoleAssignments";
	
	public static final String MDL_GRADE = "mdlGrade";
	public static final String MDL_GRADE_ITEMS = "mdlGradeItems";
	
	public static final String MDL_FORUM = "mdlForum";
	public static final String MDL_FORUM_DISCUSSIONS = "mdlForumDiscussions";
	public static final String MDL_FORUM_POSTS = "mdlForumPosts";
	
	
	public static final String MDL_GROUPS = "mdlGroups";
	public static final String MDL_GROUPS_AUX = "mdlGroupsAux";
	public static final String MDL_GROUPS_MEMBERS = "mdlGroupsMembers";
	
	
	public static final String COURSE_STATUS = "courseStatus";
	
	public static final String PERMISSAO = "permissao";
	public static final String PERMISSAO_REGISTRO = "permissaoRegistro";
	
	public static final String ROLE_ASSIGNMENT_STATUS = "roleAssignmentStatus";
	
	
	public static final String IMPORT_LOG = "importLog";
	public static final String IMPORT_LOG_ITEM = "importLogItem";
	
	public static final String AGENDA = "agenda";
	public static final String AGENDA_LOG = "agendaLog";
	public static final String AGENDA_LOG_ITEM = "agendaLogItem";
	public static final String AGENDA_LOG_ITEM_INFO_EXEC = "agendaLogItemInfoExec";
	
	public static final String MENCAO = "mencao";
	
	public static final String GROUPING = "grouping";
	
	public static final String LOG_ACTION = "logAction";
	
	public static final String CONF_REPORT = "confReport";
	
	public static final String MDL_USER_INFO_FIELD = "mdlUserInfoField";
	public static final String MDL_ROLE = "mdlRole";
	
    /**
     * On a hit the stored PrivilegioBean is returned untouched, with no setRequest call, so it
     * keeps whatever request state it had when it was built. If an object of another type sits
     * under "privilegio", the cast throws ClassCastException.
     */
    public static PrivilegioBean getPrivilegio() throws Exception
    {
    	PrivilegioBean priv = (PrivilegioBean) HttpRequest.getRequest(PRIVILEGIO);
		
		// A null lookup means nothing has been stored under the key yet. The bean is built once
		// and stored, so every later call in the same store returns this same instance instead of
		// a fresh one.
		if (priv == null) {
			priv = new PrivilegioBean();
			HttpRequest.setRequest(PRIVILEGIO,priv);
		} 
		
		return priv;
    }
    
    /**
     * This overload reads and writes the attributes of the given request directly, without going
     * through HttpRequest, and it passes that request to the constructor. On a hit the cached bean
     * is returned without setRequest, so it keeps the request it was built with.
     */
    public static PortalBean getPortal(HttpServletRequest request) throws Exception
	{
		PortalBean portal = (PortalBean) request.getAttribute(PORTAL);
		if (portal == null) {
			portal = new PortalBean(request);
			request.setAttribute(PORTAL,portal);
		} 
		
		return portal;
	}
    
    /**
     * This is the same lookup on the given request's attributes, but a new bean is built from
     * nivel alone, and the request argument serves only as the store. When a PortalBean is already
     * stored, nivel is ignored and the existing bean is returned as it is.
     */
    public static PortalBean getPortal(HttpServletRequest request,int nivel) throws Exception
 	{
 		PortalBean portal = (PortalBean) request.getAttribute(PORTAL);
 		if (portal == null) {
 			portal = new PortalBean(nivel);
 			request.setAttribute(PORTAL,portal);
 		} 
 		
 		return portal;
 	}
	
	/**
	 * This overload reaches the store through HttpRequest rather than an explicit request. A miss
	 * builds the bean with no arguments, and a hit refreshes the cached bean's request before
	 * returning it.
	 */
	public static PortalBean getPortal() throws Exception
	{
		PortalBean portal = (PortalBean) HttpRequest.getRequest(PORTAL);
		if (portal == null) {
			portal = new PortalBean();
			HttpRequest.setRequest(PORTAL,portal);
		}else{
			// The refresh hands the bean whatever HttpRequest.getRequest() returns at this call.
			// Without it, a cached bean would keep the request object it was given when it was
			// first stored.
			portal.setRequest(HttpRequest.getRequest());
		}
		
		return portal;
	}
	
	/**
	 * nivel reaches only the constructor. For example, a first getPortal(2) builds PortalBean(2)
	 * and stores it. A later getPortal(5) finds that bean, refreshes its request and returns it
	 * still built with 2, so the 5 has no effect.
	 */
	public static PortalBean getPortal(int nivel) throws Exception
	{
		PortalBean portal = (PortalBean) HttpRequest.getRequest(PORTAL);
		if (portal == null) {
			portal = new PortalBean(nivel);
			HttpRequest.setRequest(PORTAL,portal);
		}else{
			portal.setRequest(HttpRequest.getRequest());
		}
		
		return portal;
	}
	
	
	//-----------------Portal Categoria
	
	public static PortalCategoriaBean getPortalCategoria() throws Exception
	{
		// PORTAL_CATEGORIA follows the same create-or-refresh steps as getPortal(), but in its own
		// slot, so a PortalBean and a PortalCategoriaBean can both live in one store.
		PortalCategoriaBean portalCategoria = (PortalCategoriaBean) HttpRequest.getRequest(PORTAL_CATEGORIA);
		if (portalCategoria == null) {
			portalCategoria = new PortalCategoriaBean();
			HttpRequest.setRequest(PORTAL_CATEGORIA,portalCategoria);
		}else{
			portalCategoria.setRequest(HttpRequest.getRequest());
		}
		
		return portalCategoria;
	}
	
	/**
	 * The first caller for PORTAL_CATEGORIA decides whether the bean is built with nivel or with
	 * no arguments. Later calls to either overload only refresh the request on the existing bean.
	 */
	public static PortalCategoriaBean getPortalCategoria(int nivel) throws Exception
	{
		PortalCategoriaBean portalCategoria = (PortalCategoriaBean) HttpRequest.getRequest(PORTAL_CATEGORIA);
		if (portalCategoria == null) {
			portalCategoria = new PortalCategoriaBean(nivel);
			HttpRequest.setRequest(PORTAL_CATEGORIA,portalCategoria);
		}else{
			portalCategoria.setRequest(HttpRequest.getRequest());
		}
		
		return portalCategoria;
	}
	
	/**
	 * Unlike getPortal(HttpServletRequest), this variant does call setRequest on a hit, passing
	 * the explicit request argument. The returned bean therefore points at the argument whether it
	 * was just built or found already stored.
	 */
	public static PortalCategoriaBean getPortalCategoria(HttpServletRequest request) throws Exception
	{
		PortalCategoriaBean portalCategoria = (PortalCategoriaBean) request.getAttribute(PORTAL_CATEGORIA);
		if (portalCategoria == null) {
			portalCategoria = new PortalCategoriaBean();
			request.setAttribute(PORTAL_CATEGORIA,portalCategoria);
		}else{
			portalCategoria.setRequest(request);
		}
		
		return portalCategoria;
	}
	
	/**
	 * nivel is used only when no bean is stored under PORTAL_CATEGORIA. On a hit the explicit
	 * request is handed to the existing bean, which keeps the value it was first built with.
	 */
	public static PortalCategoriaBean getPortalCategoria(HttpServletRequest request,int nivel) throws Exception
	{
		PortalCategoriaBean portalCategoria = (PortalCategoriaBean) request.getAttribute(PORTAL_CATEGORIA);
		if (portalCategoria == null) {
			portalCategoria = new PortalCategoriaBean(nivel);
			request.setAttribute(PORTAL_CATEGORIA,portalCategoria);
		}else{
			portalCategoria.setRequest(request);
		}
		
		return portalCategoria;
	}
	
	
	//-------------Gusuario
	
	public static GUsuarioBean getGUsuario() throws Exception
	{
		// GUsuarioBean comes from another package but is cached the same way, under GUSUARIO. A
		// hit refreshes its request through HttpRequest.
		GUsuarioBean gusuario = (GUsuarioBean) HttpRequest.getRequest(GUSUARIO);
		if (gusuario == null) {
			gusuario = new GUsuarioBean();
			HttpRequest.setRequest(GUSUARIO,gusuario);
		}else{
			gusuario.setRequest(HttpRequest.getRequest());
		}
		
		return gusuario;
	}
	
	public static GUsuarioBean getGUsuario(int nivel) throws Exception
	{
		// This overload shares the GUSUARIO slot with getGUsuario(), so nivel counts only when
		// this overload is the first to run in the store.
		GUsuarioBean gusuario = (GUsuarioBean) HttpRequest.getRequest(GUSUARIO);
		if (gusuario == null) {
			gusuario = new GUsuarioBean(nivel);
			HttpRequest.setRequest(GUSUARIO,gusuario);
		}else{
			gusuario.setRequest(HttpRequest.getRequest());
		}
		
		return gusuario;
	}
	
	
	
	//--------------Usuario
	
	public static UserBean getUser() throws Exception
	{
		// UserBean lives under USR, whose value is "user", not under the constant's own name. Code
		// that looks the bean up by attribute name must use that value.
		UserBean user = (UserBean) HttpRequest.getRequest(USR);
		if (user == null) {
			user = new UserBean();
			HttpRequest.setRequest(USR,user);
		}else{
			user.setRequest(HttpRequest.getRequest());
		}
		
		return user;
	}
	
	public static UserBean getUser(int nivel) throws Exception
	{
		UserBean user = (UserBean) HttpRequest.getRequest(USR);
		if (user == null) {
			user = new UserBean(nivel);
			HttpRequest.setRequest(USR,user);
		}else{
			user.setRequest(HttpRequest.getRequest());
		}
		
		return user;
	}
	
	
	//mdlUser----------------
	public static MdlUserBean getMdlUser() throws Exception
	{
		// The primary MdlUserBean slot is shared with getMdlUser(int). A hit refreshes the request
		// and returns the same instance to every caller.
		MdlUserBean mdlUser = (MdlUserBean) HttpRequest.getRequest(MDL_USER);
		if (mdlUser == null) {
			mdlUser = new MdlUserBean();
			HttpRequest.setRequest(MDL_USER,mdlUser);
		}else{
			mdlUser.setRequest(HttpRequest.getRequest());
		}
		
		return mdlUser;
	}
	
	public static MdlUserBean getMdlUserAux() throws Exception
	{
		// This is a second, independent MdlUserBean kept under MDL_USER_AUX. Setting state on it
		// leaves the instance returned by getMdlUser() unchanged, and the reverse also holds.
		MdlUserBean mdlUser = (MdlUserBean) HttpRequest.getRequest(MDL_USER_AUX);
		if (mdlUser == null) {
			mdlUser = new MdlUserBean();
			HttpRequest.setRequest(MDL_USER_AUX,mdlUser);
		}else{
			mdlUser.setRequest(HttpRequest.getRequest());
		}
		
		return mdlUser;
	}
	
	
	
	public static MdlUserBean getMdlUser(int nivel) throws Exception
	{
		// This overload reads the same MDL_USER slot as getMdlUser(). If getMdlUser() ran first,
		// this call returns the bean built without nivel and nivel is ignored.
		MdlUserBean mdlUser = (MdlUserBean) HttpRequest.getRequest(MDL_USER);
		if (mdlUser == null) {
			mdlUser = new MdlUserBean(nivel);
			HttpRequest.setRequest(MDL_USER,mdlUser);
		}else{
			mdlUser.setRequest(HttpRequest.getRequest());
		}
		
		return mdlUser;
	}
	
	//mdlCourseCategories---------------------
	
	public static MdlCourseCategoriesBean getMdlCourseCategories() throws Exception
	{
		// MDL_COURSE_CATEGORY maps to "mdlCourseCategories". The bean is created once per store
		// and refreshed with the current request on every later hit.
		MdlCourseCategoriesBean mdlCourseCategories = (MdlCourseCategoriesBean) HttpRequest.getRequest(MDL_COURSE_CATEGORY);
		if (mdlCourseCategories == null) {
			mdlCourseCategories = new MdlCourseCategoriesBean();
			HttpRequest.setRequest(MDL_COURSE_CATEGORY,mdlCourseCategories);
		}else{
			mdlCourseCategories.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourseCategories;
	}
	
	public static MdlCourseCategoriesBean getMdlCourseCategories(int nivel) throws Exception
	{
		// This overload shares the MDL_COURSE_CATEGORY slot, so nivel affects only a bean built by
		// this call.
		MdlCourseCategoriesBean mdlCourseCategories = (MdlCourseCategoriesBean) HttpRequest.getRequest(MDL_COURSE_CATEGORY);
		if (mdlCourseCategories == null) {
			mdlCourseCategories = new MdlCourseCategoriesBean(nivel);
			HttpRequest.setRequest(MDL_COURSE_CATEGORY,mdlCourseCategories);
		}else{
			mdlCourseCategories.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourseCategories;
	}
	
	public static MdlCourseCategoriesBean getMdlCourseCategoriesAux() throws Exception
	{
		// The auxiliary slot gives a second MdlCourseCategoriesBean that is built with no
		// arguments. No nivel overload exists for it in this class.
		MdlCourseCategoriesBean mdlCourseCategories = (MdlCourseCategoriesBean) HttpRequest.getRequest(MDL_COURSE_CATEGORY_AUX);
		if (mdlCourseCategories == null) {
			mdlCourseCategories = new MdlCourseCategoriesBean();
			HttpRequest.setRequest(MDL_COURSE_CATEGORY_AUX,mdlCourseCategories);
		}else{
			mdlCourseCategories.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourseCategories;
	}
	
	
	//---------------MdlCourse---------
	public static MdlCourseBean getMdlCourse() throws Exception
	{
		// The primary MdlCourseBean is shared by getMdlCourse() and getMdlCourse(int) through
		// MDL_COURSE. A hit refreshes the request on the cached bean.
		MdlCourseBean mdlCourse = (MdlCourseBean) HttpRequest.getRequest(MDL_COURSE);
		if (mdlCourse == null) {
			mdlCourse = new MdlCourseBean();
			HttpRequest.setRequest(MDL_COURSE,mdlCourse);
		}else{
			mdlCourse.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourse;
	}
	
	public static MdlCourseBean getMdlCourseAux() throws Exception
	{
		// MDL_COURSE_AUX holds an MdlCourseBean separate from the primary one, so code can keep
		// two course beans side by side in one store.
		MdlCourseBean mdlCourse = (MdlCourseBean) HttpRequest.getRequest(MDL_COURSE_AUX);
		if (mdlCourse == null) {
			mdlCourse = new MdlCourseBean();
			HttpRequest.setRequest(MDL_COURSE_AUX,mdlCourse);
		}else{
			mdlCourse.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourse;
	}
	
	
	public static MdlCourseBean getMdlCourse(int nivel) throws Exception
	{
		// For example, if getMdlCourse() ran first, a call getMdlCourse(3) returns that same
		// no-argument bean after refreshing its request. MdlCourseBean(3) is never built.
		MdlCourseBean mdlCourse = (MdlCourseBean) HttpRequest.getRequest(MDL_COURSE);
		if (mdlCourse == null) {
			mdlCourse = new MdlCourseBean(nivel);
			HttpRequest.setRequest(MDL_COURSE,mdlCourse);
		}else{
			mdlCourse.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourse;
	}
	
	//mdlCourseSections------------------
	public static MdlCourseSectionsBean getMdlCourseSections() throws Exception
	{
		// MdlCourseSectionsBean is cached under MDL_COURSE_SECTIONS using the same
		// create-or-refresh steps.
		MdlCourseSectionsBean mdlCourseSections = (MdlCourseSectionsBean) HttpRequest.getRequest(MDL_COURSE_SECTIONS);
		if (mdlCourseSections == null) {
			mdlCourseSections = new MdlCourseSectionsBean();
			HttpRequest.setRequest(MDL_COURSE_SECTIONS,mdlCourseSections);
		}else{
			mdlCourseSections.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourseSections;
	}
	
	public static MdlCourseSectionsBean getMdlCourseSections(int nivel) throws Exception
	{
		// nivel reaches the constructor only on a miss. A hit returns whatever bean the first
		// caller built.
		MdlCourseSectionsBean mdlCourseSections = (MdlCourseSectionsBean) HttpRequest.getRequest(MDL_COURSE_SECTIONS);
		if (mdlCourseSections == null) {
			mdlCourseSections = new MdlCourseSectionsBean(nivel);
			HttpRequest.setRequest(MDL_COURSE_SECTIONS,mdlCourseSections);
		}else{
			mdlCourseSections.setRequest(HttpRequest.getRequest());
		}
		
		return mdlCourseSections;
	}
	
	
	//mdlCourseModules------------------
		public static MdlCourseModulesBean getMdlCourseModules() throws Exception
		{
			// MdlCourseModulesBean is created on first use under MDL_COURSE_MODULES and gets the
			// current request on each later call.
			MdlCourseModulesBean mdlCourseModules = (MdlCourseModulesBean) HttpRequest.getRequest(MDL_COURSE_MODULES);
			if (mdlCourseModules == null) {
				mdlCourseModules = new MdlCourseModulesBean();
				HttpRequest.setRequest(MDL_COURSE_MODULES,mdlCourseModules);
			}else{
				mdlCourseModules.setRequest(HttpRequest.getRequest());
			}
			
			return mdlCourseModules;
		}
		
		public static MdlCourseModulesBean getMdlCourseModules(int nivel) throws Exception
		{
			// This overload shares the MDL_COURSE_MODULES slot with the no-argument getter, and
			// the first of the two to run decides the constructor.
			MdlCourseModulesBean mdlCourseModules = (MdlCourseModulesBean) HttpRequest.getRequest(MDL_COURSE_MODULES);
			if (mdlCourseModules == null) {
				mdlCourseModules = new MdlCourseModulesBean(nivel);
				HttpRequest.setRequest(MDL_COURSE_MODULES,mdlCourseModules);
			}else{
				mdlCourseModules.setRequest(HttpRequest.getRequest());
			}
			
			return mdlCourseModules;
		}
	
	//mdlLog-------------------------
	public static MdlLogBean getMdlLog() throws Exception
	{
		// MdlLogBean is cached under MDL_LOG. Every hit passes HttpRequest.getRequest() to
		// setRequest before the bean is returned.
		MdlLogBean mdlLog = (MdlLogBean) HttpRequest.getRequest(MDL_LOG);
		if (mdlLog == null) {
			mdlLog = new MdlLogBean();
			HttpRequest.setRequest(MDL_LOG,mdlLog);
		}else{
			mdlLog.setRequest(HttpRequest.getRequest());
		}
		
		return mdlLog;
	}
	
	
	public static MdlLogBean getMdlLog(int nivel) throws Exception
	{
		// This overload shares MDL_LOG, so nivel counts only for the first call in a store.
		MdlLogBean mdlLog = (MdlLogBean) HttpRequest.getRequest(MDL_LOG);
		if (mdlLog == null) {
			mdlLog = new MdlLogBean(nivel);
			HttpRequest.setRequest(MDL_LOG,mdlLog);
		}else{
			mdlLog.setRequest(HttpRequest.getRequest());
		}
		
		return mdlLog;
	}
	
	
	//-----------------confGeral-------
	
	
	public static ConfGeralBean getConfGeral() throws Exception
	{
		// On a hit the cached ConfGeralBean is returned without setRequest, so it keeps the state
		// it was built with for the rest of that store's life.
		ConfGeralBean confGeral = (ConfGeralBean) HttpRequest.getRequest(CONF_GERAL);
		if (confGeral == null) {
			confGeral = new ConfGeralBean();
			HttpRequest.setRequest(CONF_GERAL,confGeral);
		}
		
		return confGeral;
	}
	
	public static ConfGeralBean getConfGeral(int nivel) throws Exception
	{
		// This overload also skips the refresh. Once either getter has stored a ConfGeralBean,
		// both return it unchanged and nivel is ignored.
		ConfGeralBean confGeral = (ConfGeralBean) HttpRequest.getRequest(CONF_GERAL);
		if (confGeral == null) {
			confGeral = new ConfGeralBean(nivel);
			HttpRequest.setRequest(CONF_GERAL,confGeral);
		}
		
		return confGeral;
	}
	
	
	
	
	//---------mdlRoleAssignments--------------
	public static MdlRoleAssignmentsBean getMdlRoleAssignments() throws Exception
	{
		// The MDL_ROLE_ASSIGNMENTS slot is reached here through HttpRequest, while the overloads
		// that take an HttpServletRequest use that request's attributes under the same key.
		MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean) HttpRequest.getRequest(MDL_ROLE_ASSIGNMENTS);
		if (mdlRoleAssignments == null) {
			mdlRoleAssignments = new MdlRoleAssignmentsBean();
			HttpRequest.setRequest(MDL_ROLE_ASSIGNMENTS,mdlRoleAssignments);
		}else{
			mdlRoleAssignments.setRequest(HttpRequest.getRequest());
		}
		
		return mdlRoleAssignments;
	}
	
	public static MdlRoleAssignmentsBean getMdlRoleAssignments(HttpServletRequest request) throws Exception
	{
		// This overload reads the given request's attributes. On a hit it passes that same request
		// to setRequest, so the bean points at the argument.
		MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean) request.getAttribute(MDL_ROLE_ASSIGNMENTS);
		if (mdlRoleAssignments == null) {
			mdlRoleAssignments = new MdlRoleAssignmentsBean();
			request.setAttribute(MDL_ROLE_ASSIGNMENTS,mdlRoleAssignments);
		}else{
			mdlRoleAssignments.setRequest(request);
		}
		
		return mdlRoleAssignments;
	}
	
	
	
	public static MdlRoleAssignmentsBean getMdlRoleAssignments(int nivel) throws Exception
	{
		// nivel is used only when no MdlRoleAssignmentsBean is stored yet. Otherwise the existing
		// bean is refreshed through HttpRequest and returned.
		MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean) HttpRequest.getRequest(MDL_ROLE_ASSIGNMENTS);
		if (mdlRoleAssignments == null) {
			mdlRoleAssignments = new MdlRoleAssignmentsBean(nivel);
			HttpRequest.setRequest(MDL_ROLE_ASSIGNMENTS,mdlRoleAssignments);
		}else{
			mdlRoleAssignments.setRequest(HttpRequest.getRequest());
		}
		
		return mdlRoleAssignments;
	}
	
	public static MdlRoleAssignmentsBean getMdlRoleAssignments(HttpServletRequest request,int nivel) throws Exception
	{
		// This combines the explicit request with nivel. A miss builds the bean from nivel alone
		// and stores it on the argument, and a hit hands the argument to setRequest.
		MdlRoleAssignmentsBean mdlRoleAssignments = (MdlRoleAssignmentsBean) request.getAttribute(MDL_ROLE_ASSIGNMENTS);
		if (mdlRoleAssignments == null) {
			mdlRoleAssignments = new MdlRoleAssignmentsBean(nivel);
			request.setAttribute(MDL_ROLE_ASSIGNMENTS,mdlRoleAssignments);
		}else{
			mdlRoleAssignments.setRequest(request);
		}
		
		return mdlRoleAssignments;
	}
	
	
	//---------courseStatus-----------
	
	public static CourseStatusBean getCourseStatus() throws Exception
	{
		// CourseStatusBean lives under COURSE_STATUS and is refreshed with the current request on
		// every hit.
		CourseStatusBean courseStatus = (CourseStatusBean) HttpRequest.getRequest(COURSE_STATUS);
		if (courseStatus == null) {
			courseStatus = new CourseStatusBean();
			HttpRequest.setRequest(COURSE_STATUS,courseStatus);
		}else{
			courseStatus.setRequest(HttpRequest.getRequest());
		}
		
		return courseStatus;
	}
	
	
	
	public static CourseStatusBean getCourseStatus(int nivel) throws Exception
	{
		// This overload shares COURSE_STATUS, so a bean already built without nivel is returned as
		// it is apart from the refreshed request.
		CourseStatusBean courseStatus = (CourseStatusBean) HttpRequest.getRequest(COURSE_STATUS);
		if (courseStatus == null) {
			courseStatus = new CourseStatusBean(nivel);
			HttpRequest.setRequest(COURSE_STATUS,courseStatus);
		}else{
			courseStatus.setRequest(HttpRequest.getRequest());
		}
		
		return courseStatus;
	}
	
	//----------mdlForum---------------
	
	public static MdlForumBean getMdlForum() throws Exception
	{
		// MdlForumBean is cached under MDL_FORUM. The forum, discussion and post beans each have
		// their own key, so none of them replaces another.
		MdlForumBean mdlForum = (MdlForumBean) HttpRequest.getRequest(MDL_FORUM);
		if (mdlForum == null) {
			mdlForum = new MdlForumBean();
			HttpRequest.setRequest(MDL_FORUM,mdlForum);
		}else{
			mdlForum.setRequest(HttpRequest.getRequest());
		}
		
		return mdlForum;
	}
	
	
	
	public static MdlForumBean getMdlForum(int nivel) throws Exception
	{
		// nivel applies only when this call is the first to fill MDL_FORUM.
		MdlForumBean mdlForum = (MdlForumBean) HttpRequest.getRequest(MDL_FORUM);
		if (mdlForum == null) {
			mdlForum = new MdlForumBean(nivel);
			HttpRequest.setRequest(MDL_FORUM,mdlForum);
		}else{
			mdlForum.setRequest(HttpRequest.getRequest());
		}
		
		return mdlForum;
	}
	
	
	
	
	//----------mdlForumDiscussions---------------
		
		public static MdlForumDiscussionsBean getMdlForumDiscussions() throws Exception
		{
			// MdlForumDiscussionsBean follows the same create-or-refresh steps under
			// MDL_FORUM_DISCUSSIONS.
			MdlForumDiscussionsBean mdlForumDiscussions = (MdlForumDiscussionsBean) HttpRequest.getRequest(MDL_FORUM_DISCUSSIONS);
			if (mdlForumDiscussions == null) {
				mdlForumDiscussions = new MdlForumDiscussionsBean();
				HttpRequest.setRequest(MDL_FORUM_DISCUSSIONS,mdlForumDiscussions);
			}else{
				mdlForumDiscussions.setRequest(HttpRequest.getRequest());
			}
			
			return mdlForumDiscussions;
		}
		
		
		
		public static MdlForumDiscussionsBean getMdlForumDiscussions(int nivel) throws Exception
		{
			// This overload shares the MDL_FORUM_DISCUSSIONS slot, and the first caller fixes the
			// constructor.
			MdlForumDiscussionsBean mdlForumDiscussions = (MdlForumDiscussionsBean) HttpRequest.getRequest(MDL_FORUM_DISCUSSIONS);
			if (mdlForumDiscussions == null) {
				mdlForumDiscussions = new MdlForumDiscussionsBean(nivel);
				HttpRequest.setRequest(MDL_FORUM_DISCUSSIONS,mdlForumDiscussions);
			}else{
				mdlForumDiscussions.setRequest(HttpRequest.getRequest());
			}
			
			return mdlForumDiscussions;
		}
		
		
		
		
		//----------mdlForumPosts---------------
		
		public static MdlForumPostsBean getMdlForumPosts() throws Exception
		{
			// MdlForumPostsBean is created on first use under MDL_FORUM_POSTS and is refreshed
			// through HttpRequest on each hit.
			MdlForumPostsBean mdlForumPosts = (MdlForumPostsBean) HttpRequest.getRequest(MDL_FORUM_POSTS);
			if (mdlForumPosts == null) {
				mdlForumPosts = new MdlForumPostsBean();
				HttpRequest.setRequest(MDL_FORUM_POSTS,mdlForumPosts);
			}else{
				mdlForumPosts.setRequest(HttpRequest.getRequest());
			}
			
			return mdlForumPosts;
		}
		
		
		
		public static MdlForumPostsBean getMdlForumPosts(int nivel) throws Exception
		{
			// As with the other nivel overloads, a stored bean wins over the argument.
			MdlForumPostsBean mdlForumPosts = (MdlForumPostsBean) HttpRequest.getRequest(MDL_FORUM_POSTS);
			if (mdlForumPosts == null) {
				mdlForumPosts = new MdlForumPostsBean(nivel);
				HttpRequest.setRequest(MDL_FORUM_POSTS,mdlForumPosts);
			}else{
				mdlForumPosts.setRequest(HttpRequest.getRequest());
			}
			
			return mdlForumPosts;
		}
	
	
		
		//------------Permissao------------
		
		public static PermissaoBean getPermissao() throws Exception
		{
			// The no-argument getter refreshes the cached PermissaoBean's request on a hit, but
			// getPermissao(int) below does not. Whether a cached bean is refreshed therefore
			// depends on which overload the caller uses.
			PermissaoBean permissao = (PermissaoBean) HttpRequest.getRequest(PERMISSAO);
			if (permissao == null) {
				permissao = new PermissaoBean();
				HttpRequest.setRequest(PERMISSAO,permissao);
			}else{
				permissao.setRequest(HttpRequest.getRequest());
			}
			
			return permissao;
		}
		
		
		
		public static PermissaoBean getPermissao(int nivel) throws Exception
		{
			// A hit returns the stored PermissaoBean with no setRequest call, so its request stays
			// at whatever it was last given.
			PermissaoBean permissao = (PermissaoBean) HttpRequest.getRequest(PERMISSAO);
			if (permissao == null) {
				permissao = new PermissaoBean(nivel);
				HttpRequest.setRequest(PERMISSAO,permissao);
			}
			
			return permissao;
		}
		
		
		//------------PermissaoRegistro------------
		
				public static PermissaoRegistroBean getPermissaoRegistro() throws Exception
				{
					// PermissaoRegistroBean is cached under PERMISSAO_REGISTRO and refreshed on a
					// hit, but only through this no-argument overload.
					PermissaoRegistroBean permissaoRegistro = (PermissaoRegistroBean) HttpRequest.getRequest(PERMISSAO_REGISTRO);
					if (permissaoRegistro == null) {
						permissaoRegistro = new PermissaoRegistroBean();
						HttpRequest.setRequest(PERMISSAO_REGISTRO,permissaoRegistro);
					}else{
						permissaoRegistro.setRequest(HttpRequest.getRequest());
					}
					
					return permissaoRegistro;
				}
				
				
				
				public static PermissaoRegistroBean getPermissaoRegistro(int nivel) throws Exception
				{
					// Like getPermissao(int), this overload returns a stored bean without
					// refreshing its request, and it ignores nivel unless the slot is empty.
					PermissaoRegistroBean permissaoRegistro = (PermissaoRegistroBean) HttpRequest.getRequest(PERMISSAO_REGISTRO);
					if (permissaoRegistro == null) {
						permissaoRegistro = new PermissaoRegistroBean(nivel);
						HttpRequest.setRequest(PERMISSAO_REGISTRO,permissaoRegistro);
					}
					
					return permissaoRegistro;
				}
		
				//mdlGroups----------------
				public static MdlGroupsBean getMdlGroups() throws Exception
				{
					// MdlGroupsBean has a primary slot shared with the nivel overload and an
					// auxiliary slot under MDL_GROUPS_AUX.
					MdlGroupsBean groups = (MdlGroupsBean) HttpRequest.getRequest(MDL_GROUPS);
					if (groups == null) {
						groups = new MdlGroupsBean();
						HttpRequest.setRequest(MDL_GROUPS,groups);
					}else{
						groups.setRequest(HttpRequest.getRequest());
					}
					
					return groups;
				}
				
				public static MdlGroupsBean getMdlGroupsAux() throws Exception
				{
					// This is the second, independent MdlGroupsBean, always built with no
					// arguments and refreshed on each hit.
					MdlGroupsBean groups = (MdlGroupsBean) HttpRequest.getRequest(MDL_GROUPS_AUX);
					if (groups == null) {
						groups = new MdlGroupsBean();
						HttpRequest.setRequest(MDL_GROUPS_AUX,groups);
					}else{
						groups.setRequest(HttpRequest.getRequest());
					}
					
					return groups;
				}
				
				
				
				public static MdlGroupsBean getMdlGroups(int nivel) throws Exception
				{
					// This overload shares MDL_GROUPS with getMdlGroups(), and nivel affects only
					// a bean this call builds.
					MdlGroupsBean groups = (MdlGroupsBean) HttpRequest.getRequest(MDL_GROUPS);
					if (groups == null) {
						groups = new MdlGroupsBean(nivel);
						HttpRequest.setRequest(MDL_GROUPS,groups);
					}else{
						groups.setRequest(HttpRequest.getRequest());
					}
					
					return groups;
				}
		
		//-------groups_members-----------------------
		public static MdlGroupsMembersBean getGroupsMembers() throws Exception
		{
			// The getter name drops the Mdl prefix, but the key is MDL_GROUPS_MEMBERS, whose value
			// is "mdlGroupsMembers".
			MdlGroupsMembersBean groupsMembers = (MdlGroupsMembersBean) HttpRequest.getRequest(MDL_GROUPS_MEMBERS);
			if (groupsMembers == null) {
				groupsMembers = new MdlGroupsMembersBean();
				HttpRequest.setRequest(MDL_GROUPS_MEMBERS,groupsMembers);
			}else{
				groupsMembers.setRequest(HttpRequest.getRequest());
			}
			
			return groupsMembers;
		}
		
		public static MdlGroupsMembersBean getGroupsMembers(int nivel) throws Exception
		{
			// This overload shares MDL_GROUPS_MEMBERS, so whichever overload runs first decides
			// the constructor.
			MdlGroupsMembersBean groupsMembers = (MdlGroupsMembersBean) HttpRequest.getRequest(MDL_GROUPS_MEMBERS);
			if (groupsMembers == null) {
				groupsMembers = new MdlGroupsMembersBean(nivel);
				HttpRequest.setRequest(MDL_GROUPS_MEMBERS,groupsMembers);
			}else{
				groupsMembers.setRequest(HttpRequest.getRequest());
			}
			
			return groupsMembers;
		}
		
		
		//-------grade--------------
		
		public static MdlGradeBean getGrade() throws Exception
		{
			// MdlGradeBean is stored under MDL_GRADE, both here through HttpRequest and in the
			// overload that takes an explicit request.
			MdlGradeBean grade = (MdlGradeBean) HttpRequest.getRequest(MDL_GRADE);
			if (grade == null) {
				grade = new MdlGradeBean();
				HttpRequest.setRequest(MDL_GRADE,grade);
			}else{
				grade.setRequest(HttpRequest.getRequest());
			}
			
			return grade;
		}
		
		
		
		public static MdlGradeBean getGrade(HttpServletRequest request) throws Exception
		{
			// This overload uses the attributes of the given request and passes that request to
			// setRequest on a hit, so the bean points at the argument.
			MdlGradeBean grade = (MdlGradeBean) request.getAttribute(MDL_GRADE);
			if (grade == null) {
				grade = new MdlGradeBean();
				request.setAttribute(MDL_GRADE,grade);
			}else{
				grade.setRequest(request);
			}
			
			return grade;
		}
		
		
		public static MdlGradeBean getGrade(int nivel) throws Exception
		{
			// nivel is used only when MDL_GRADE is empty. Otherwise the existing bean gets the
			// current request and keeps the value it was first built with.
			MdlGradeBean grade = (MdlGradeBean) HttpRequest.getRequest(MDL_GRADE);
			if (grade == null) {
				grade = new MdlGradeBean(nivel);
				HttpRequest.setRequest(MDL_GRADE,grade);
			}else{
				grade.setRequest(HttpRequest.getRequest());
			}
			
			return grade;
		}
		
		
		//-------grade_items--------------
		
		public static MdlGradeItemsBean getGradeItems() throws Exception
		{
			// MdlGradeItemsBean has its own slot, separate from MdlGradeBean, under
			// MDL_GRADE_ITEMS.
			MdlGradeItemsBean gradeItems = (MdlGradeItemsBean) HttpRequest.getRequest(MDL_GRADE_ITEMS);
			if (gradeItems == null) {
				gradeItems = new MdlGradeItemsBean();
				HttpRequest.setRequest(MDL_GRADE_ITEMS,gradeItems);
			}else{
				gradeItems.setRequest(HttpRequest.getRequest());
			}
			
			return gradeItems;
		}
		
		
		
		public static MdlGradeItemsBean getGradeItems(int nivel) throws Exception
		{
			// This overload shares MDL_GRADE_ITEMS with getGradeItems(), and a stored bean is
			// returned whatever nivel is.
			MdlGradeItemsBean gradeItems = (MdlGradeItemsBean) HttpRequest.getRequest(MDL_GRADE_ITEMS);
			if (gradeItems == null) {
				gradeItems = new MdlGradeItemsBean(nivel);
				HttpRequest.setRequest(MDL_GRADE_ITEMS,gradeItems);
			}else{
				gradeItems.setRequest(HttpRequest.getRequest());
			}
			
			return gradeItems;
		}
		
		
		//------------RoleAssignmentStatus------------
				
				public static RoleAssignmentStatusBean getRoleAssignmentStatus() throws Exception
				{
					// Only a no-argument overload exists here, so this bean is always built
					// without arguments.
					RoleAssignmentStatusBean roleAssignmentStatus = (RoleAssignmentStatusBean) HttpRequest.getRequest(ROLE_ASSIGNMENT_STATUS);
					if (roleAssignmentStatus == null) {
						roleAssignmentStatus = new RoleAssignmentStatusBean();
						HttpRequest.setRequest(ROLE_ASSIGNMENT_STATUS,roleAssignmentStatus);
					}else{
						roleAssignmentStatus.setRequest(HttpRequest.getRequest());
					}
					
					return roleAssignmentStatus;
				}
				
				//-----------------------AGENDA----------------------------------
				
				
				public static AgendaBean getAgenda() throws Exception
				{
					// AgendaBean is cached under AGENDA with the same create-or-refresh steps. No
					// overload for it takes nivel.
					AgendaBean agenda = (AgendaBean) HttpRequest.getRequest(AGENDA);
					if (agenda == null) {
						agenda = new AgendaBean();
						HttpRequest.setRequest(AGENDA,agenda);
					}else{
						agenda.setRequest(HttpRequest.getRequest());
					}
					
					return agenda;
				}
				
				//-----------------------AgendaLogItemInfoExec-------------------------

			
				public static AgendaLogItemInfoExecBean getAgendaLogItemInfoExec() throws Exception
				{
					// On a miss the bean is always built with the argument 1, and no overload lets
					// a caller pick another value. A hit refreshes the request as usual.
					AgendaLogItemInfoExecBean agendaLogItemInfoExec = (AgendaLogItemInfoExecBean) HttpRequest.getRequest(AGENDA_LOG_ITEM_INFO_EXEC);
					if (agendaLogItemInfoExec == null) {
						agendaLogItemInfoExec = new AgendaLogItemInfoExecBean(1);
						HttpRequest.setRequest(AGENDA_LOG_ITEM_INFO_EXEC,agendaLogItemInfoExec);
					}else{
						agendaLogItemInfoExec.setRequest(HttpRequest.getRequest());
					}
					
					return agendaLogItemInfoExec;
				}

				//-------------------AgendaLogItem---------------------

				public static AgendaLogItemBean getAgendaLogItem() throws Exception
				{
					// AgendaLogItemBean is likewise always built with 1 on first use and then
					// reused under AGENDA_LOG_ITEM.
					AgendaLogItemBean agendaLogItem = (AgendaLogItemBean) HttpRequest.getRequest(AGENDA_LOG_ITEM);
					if (agendaLogItem == null) {
						agendaLogItem = new AgendaLogItemBean(1);
						HttpRequest.setRequest(AGENDA_LOG_ITEM,agendaLogItem);
					}else{
						agendaLogItem.setRequest(HttpRequest.getRequest());
					}
					
					return agendaLogItem;
				}
				
			//-----------------agendaLog-----------------

				public static AgendaLogBean getAgendaLog() throws Exception
				{
					// AgendaLogBean follows the same pattern: it is built with 1 when AGENDA_LOG
					// is empty and refreshed through HttpRequest on later calls.
					AgendaLogBean agendaLog = (AgendaLogBean) HttpRequest.getRequest(AGENDA_LOG);
					if (agendaLog == null) {
						agendaLog = new AgendaLogBean(1);
						HttpRequest.setRequest(AGENDA_LOG,agendaLog);
					}else{
						agendaLog.setRequest(HttpRequest.getRequest());
					}
					
					return agendaLog;
				}
				
				
				//---------------MENÇÃO---------------------------
				
					
					public static MencaoBean getMencao() throws Exception
					{
						// MencaoBean is cached under MENCAO, built with no arguments and refreshed
						// on each hit.
						MencaoBean mencao = (MencaoBean) HttpRequest.getRequest(MENCAO);
						if (mencao == null) {
							mencao = new MencaoBean();
							HttpRequest.setRequest(MENCAO,mencao);
						}else{
							mencao.setRequest(HttpRequest.getRequest());
						}
						
						return mencao;
					}
					
					
					
					//--------------------------GRouping--------------------------------
					
					/**
					 * guarda na requisicao o bean do agrupamento : GroupingBean
					 */
					public static GroupingBean getGrouping() throws Exception
					{
						// On a hit the cached GroupingBean gets the current request through
						// setRequest before it is returned, the same as most other getters here.
						GroupingBean grouping = (GroupingBean) HttpRequest.getRequest(GROUPING);
						if (grouping == null) {
							grouping = new GroupingBean();
							HttpRequest.setRequest(GROUPING,grouping);
						}else{
							grouping.setRequest(HttpRequest.getRequest());
						}
						
						return grouping;
					}

				
			/**
			 * The method name differs from its key. It returns a LogActionBean stored under
			 * LOG_ACTION, whose value is "logAction", built with no arguments and refreshed on
			 * hits.
			 */
			public static LogActionBean getLogInteractionConfig() throws Exception
			{
				LogActionBean logAction = (LogActionBean) HttpRequest.getRequest(LOG_ACTION);
				if (logAction == null) {
					logAction = new LogActionBean();
					HttpRequest.setRequest(LOG_ACTION, logAction);
				}else{
					logAction.setRequest(HttpRequest.getRequest());
				}
					
				return logAction;					
			}
			
			//--------CONF_REPORT--------------
			
			public static ConfReportBean getConfReport() throws Exception
			{
				// Like getConfGeral, this getter returns a cached ConfReportBean without
				// setRequest, so the bean keeps its state from when it was built.
				ConfReportBean confReport = (ConfReportBean) HttpRequest.getRequest(CONF_REPORT);
				if (confReport == null) {
					confReport = new ConfReportBean();
					HttpRequest.setRequest(CONF_REPORT,confReport);
				}
				
				return confReport;
			}
			
			
			public static MdlUserInfoFieldBean getMdlUserInfoField() throws Exception
			{
				// MdlUserInfoFieldBean is created on first use under MDL_USER_INFO_FIELD and is
				// refreshed with HttpRequest.getRequest() on every later call.
				MdlUserInfoFieldBean mdlUserInfoField = (MdlUserInfoFieldBean) HttpRequest.getRequest(MDL_USER_INFO_FIELD);
				if (mdlUserInfoField == null) {
					mdlUserInfoField = new MdlUserInfoFieldBean();
					HttpRequest.setRequest(MDL_USER_INFO_FIELD,mdlUserInfoField);
				}else{
					mdlUserInfoField.setRequest(HttpRequest.getRequest());
				}
				
				return mdlUserInfoField;
			}
			
			public static MdlRoleBean getMdlRole() throws Exception
			{
				// MdlRoleBean is cached under MDL_ROLE with the same create-or-refresh steps. This
				// slot is separate from the MDL_ROLE_ASSIGNMENTS slot.
				MdlRoleBean mdlRole = (MdlRoleBean) HttpRequest.getRequest(MDL_ROLE);
				if (mdlRole == null) {
					mdlRole = new MdlRoleBean();
					HttpRequest.setRequest(MDL_ROLE,mdlRole);
				}else{
					mdlRole.setRequest(HttpRequest.getRequest());
				}
				
				return mdlRole;
			}
}
