/*
 * Menu actions that each create or fetch a page bean, load its data, store it as a request
 * attribute, and then forward to the matching JSF page. The attribute is set before the forward so
 * the target page finds the loaded bean in the same request. The user, agenda and enrollment
 * actions also prepare a GroupingBean limited to the listed table types. The portal and enrollment
 * actions take their beans from GestorRequest instead of constructing them.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.jsf.agenda.AgendaBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;

public class MenuLinkBean {

	public void course() throws Exception {
		MdlCourseBean mdlCourse = new MdlCourseBean();
		mdlCourse.pesquisar();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
		JSF.forward("/curso/index.jsf");
	}

	public void courseCategories() throws Exception {
		MdlCourseCategoriesBean mdlCourseCategories = new MdlCourseCategoriesBean();
		mdlCourseCategories.pesquisar();
		HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
		JSF.forward("/curso/categoria/index.jsf");
	}

	public void user() throws Exception {
		UserBean user = new UserBean();
		user.pesquisar();
		HttpRequest.setRequest("user", user);

		GroupingBean grouping = new GroupingBean();
		// Users only get grouping options for the user table, while agenda and enrollment also
		// include courses and course categories.
		List groupingTypes = new ArrayList();
		groupingTypes.add("mdl_user");
		grouping.initItem(groupingTypes);
		HttpRequest.setRequest("grouping", grouping);

		JSF.forward("/usuario/index.jsf");
	}

	public void forum() throws Exception {
		MdlForumBean mdlForum = new MdlForumBean();
		mdlForum.pesquisar();
		HttpRequest.setRequest("mdlForum", mdlForum);
		JSF.forward("/modulo/forum/index.jsf");
	}

	public void atividade() throws Exception {
		MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean();
		mdlCourseModules.pesquisar();
		HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);
		JSF.forward("/curso/secao/index.jsf");
	}

	public void portalCategoria() throws Exception {
		PortalCategoriaBean portalCategoria = new PortalCategoriaBean();
		portalCategoria.initDados();
		HttpRequest.setRequest("portalCategoria", portalCategoria);
		JSF.forward("/portal/categoria/index.jsf");
	}

	public void portal() throws Exception {
		PortalBean portal = GestorRequest.getPortal();
		portal.initList();
		HttpRequest.setRequest("portal", portal);
		JSF.forward("/portal/index.jsf");
	}

	public void agenda() throws Exception {
		GroupingBean grouping = new GroupingBean();
		List groupingTypes = new ArrayList();
		groupingTypes.add("mdl_user");
		groupingTypes.add("mdl_course");
		groupingTypes.add("mdl_course_category");
		grouping.initItem(groupingTypes);
		HttpRequest.setRequest("grouping", grouping);
		
		AgendaBean agenda = new AgendaBean();
		// agenda and mencao load with initList rather than pesquisar, so no paged search is run
		// for them.
		agenda.initList();
		HttpRequest.setRequest("agenda", agenda);
		JSF.forward("/agenda/index.jsf");
	}
	
	public void mencao() throws Exception {
		MencaoBean mencao = new MencaoBean();
		mencao.initList();
		HttpRequest.setRequest("mencao", mencao);
		JSF.forward("/mencao/index.jsf");
	}

	public void grouping() throws Exception {
		GroupingBean grouping = new GroupingBean();
		grouping.initList();
		HttpRequest.setRequest("grouping", grouping);
		JSF.forward("/grouping/index.jsf");
	}
	
	public void matricula() throws Exception {
		// Clears any course or user bean already stored in this request before the enrollment page
		// is prepared.
		HttpRequest.setRequest("mdlCourse",null);
		HttpRequest.setRequest("mdlUser",null);
		
		MdlRoleAssignmentsBean mdlRoleAssignmentsBean = new MdlRoleAssignmentsBean();
		mdlRoleAssignmentsBean.pesquisar();
		mdlRoleAssignmentsBean.initItemPlugin();
		HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignmentsBean);
		
		GroupingBean grouping = new GroupingBean();
		List groupingTypes = new ArrayList();
		groupingTypes.add("mdl_user");
		groupingTypes.add("mdl_course");
		groupingTypes.add("mdl_course_category");
		grouping.initItem(groupingTypes);
		HttpRequest.setRequest("grouping", grouping);
		
		// The user info field bean is fetched, not searched. Its list is set to null, so the
		// enrollment page starts with no loaded fields.
		MdlUserInfoFieldBean mdlUserInfoField = GestorRequest.getMdlUserInfoField();
		mdlUserInfoField.setList(null);
		HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);
		
		JSF.forward("/matricula/index.jsf");
	}

}
