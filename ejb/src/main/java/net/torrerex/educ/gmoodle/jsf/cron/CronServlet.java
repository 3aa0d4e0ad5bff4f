/*
 * Runs one named batch job per GET request, chosen by the exec parameter, after checking that the
 * caller may run it. The caller qualifies either through the import privilege of an existing user
 * session, or through the password (pwd parameter) and allowed-IP list kept in ConfGeralBean. When
 * no user session exists, a temporary one for the default entity is created so that the settings
 * are read for it, and it is invalidated right after the check. The check methods report their
 * reason through the msg field, which one servlet instance shares across requests, so the check
 * and the read of msg happen together under the instance lock. The outcome is written as a small
 * HTML page.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.educ.gmoodle.jsf.ConfGeralBean;
import net.torrerex.educ.gmoodle.jsf.PrivilegioBean;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlConsolidate;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

@SuppressWarnings("serial")
public class CronServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Reason for the last failed check, written by autenticarConf, checkIP and checkPwd and read
	 * by doGet; there is one value for all concurrent requests on this servlet instance.
	 */
	private String msg = null;
	
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			System.err.println("CRON INVOCADO INICIO");
			// Without a session of a user the settings read are those of the master entity.
			boolean sessaoExistente = request.getSession().getAttribute("_TORREREX_SESSAO") != null;
			if (!sessaoExistente) {
				// The temporary session has to be stored before ConfGeralBean is built a few lines
				// below, because the settings are taken from the session's entity.
				Sessao sessao = new Sessao();
				sessao.setEntity(new EntityDTO());
				sessao.getEntity().setId(CONSTANTES.ENTIDADE_PADRAO);
				request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
			}
			ConfGeralBean confGeral = new ConfGeralBean(request);
			boolean autenticar;
			String msgAut;
			// the message field is shared by all requests, so it is read under the same lock
			synchronized (this) {
				// A user session first gets the privilege check and then falls back to
				// password/IP, while a created session goes straight to password/IP because it has
				// no user behind it.
				autenticar = sessaoExistente ? this.autenticar(confGeral, request) : this.autenticarConf(confGeral, request);
				msgAut = this.getMsg();
			}
			// Only the temporary session is dropped, right after the settings are read and the
			// check is done, so a later call cannot reuse it; a user's own session is kept.
			if (!sessaoExistente) {
				request.getSession().invalidate();
			}
			
			String exec = request.getParameter("exec");
			String msg=null;
			if(autenticar) {
				boolean executado = true;
				// A missing exec is reported like an unknown name, so the page reads "Cron não
				// encontrado: null", because escapeHtml returns null and concatenation prints it.
				if(exec == null) {
					executado = false;
				}else if(exec.equals("gmoodle_cron_mdl_import_level1")) {
					new MdlImport().importLevel1();
				}else if(exec.equals("gmoodle_cron_mdl_import_level2")) {
					new MdlImport().importLevel2();
				}else if(exec.equals("gmoodle_cron_mdl_import_update_level1")) {
					new MdlImport().updateLevel1();
				}else if(exec.equals("gmoodle_cron_mdl_import_update_level2")) {
					new MdlImport().updateLevel2();
				}else if(exec.equals("gmoodle_cron_mdl_import_update_level3")) {
					new MdlImport().updateLevel3();
				}else if(exec.equals("gmoodle_cron_consolidate_log_time_access_consolidate")) {
					new MdlConsolidate().updateLogTimeAccess();
				}else if(exec.equals("gmoodle_cron_consolidate_log_update_action_type")) {
					new MdlConsolidate().updateLogProcessActionType();
				}else if(exec.equals("gmoodle_cron_consolidate_log_action_classification")) {
					new MdlConsolidate().updateLogProcessActionClassification();
				}else if(exec.equals("gmoodle_cron_consolidate_user")) {
					// The four user variants call the same method and differ only in the name
					// passed; the course and course-category groups below follow the same pattern.
					new MdlConsolidate().updateUser("gmoodle_consolidate_mdl_user");
				}else if(exec.equals("gmoodle_cron_consolidate_user_revision")) {
					new MdlConsolidate().updateUser("gmoodle_consolidate_mdl_user_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_user_time_access")) {
					new MdlConsolidate().updateUser("gmoodle_consolidate_mdl_user_time_access");
				}else if(exec.equals("gmoodle_cron_consolidate_user_time_access_revision")) {
					new MdlConsolidate().updateUser("gmoodle_consolidate_mdl_user_time_access_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_course")) {
					new MdlConsolidate().updateCourse("gmoodle_consolidate_mdl_course");
				}else if(exec.equals("gmoodle_cron_consolidate_course_revision")) {
					new MdlConsolidate().updateCourse("gmoodle_consolidate_mdl_course_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_course_time_access")) {
					new MdlConsolidate().updateCourse("gmoodle_consolidate_mdl_course_time_access");
				}else if(exec.equals("gmoodle_cron_consolidate_course_time_access_revision")) {
					new MdlConsolidate().updateCourse("gmoodle_consolidate_mdl_course_time_access_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_course_categoy")) {
					new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category");
				}else if(exec.equals("gmoodle_cron_consolidate_course_categoy_revision")) {
					new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_course_categoy_time_access")) {
					new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category_time_access");
				}else if(exec.equals("gmoodle_cron_consolidate_course_categoy_time_access_revision")) {
					new MdlConsolidate().updateCourseCategory("gmoodle_consolidate_mdl_course_category_time_access_revision");
				}else if(exec.equals("gmoodle_cron_consolidate_cancel_lock")) {
					new MdlConsolidate().cancelLocked();
				}else {
					executado = false;
				}
				// exec is escaped because it is echoed into the page. When authentication fails,
				// msgAut keeps the reason set by the check methods, and that reason is what the
				// page shows.
				msgAut = executado ? "Cron executado: "+escapeHtml(exec) : "Cron n\u00e3o encontrado: "+escapeHtml(exec);
				
			}else {
				msg = "sem permissÃ£o para executar o cron: "+exec;
			}
			
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();

			out.println("<html>");
			out.println("<head>");
			out.println("<title>Torrerex.Net - Cron do GMoodle</title>");
			out.println("</head>");
			out.println("<body>");
			out.println(msgAut);
			out.println("</body>");
			out.println("</html>");
			out.close();
		}catch(Exception e) {
			// Failures in a job or in the settings are logged, and they become a 500 only while
			// nothing has been sent; once the page is committed, the status can no longer change.
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
			
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	// escapes request text before it is written into the HTML page
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so the entities added afterwards are not escaped twice; for example
		// <a&b> becomes &lt;a&amp;b&gt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * A user whose privileges include any import permission passes without a password or IP;
	 * otherwise, or when there is no session, the password/IP rules decide.
	 */
	private boolean autenticar(ConfGeralBean confGeral, HttpServletRequest request) throws Exception {
		Sessao sessao = (Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
		
		if(sessao!=null) {//tem sessão
			PrivilegioBean priv = new PrivilegioBean(request);
			if(priv.getPortalImportar().isAlgumaPermissao()) {
				return true;
			}else {
				return this.autenticarConf(confGeral, request);
			}	
		}else {
			return this.autenticarConf(confGeral, request);
		}		
	}
	
	/**
	 * The decision depends on which of the two settings are configured: neither means refusal,
	 * both require both to match, and either one alone is checked by itself.
	 */
	private boolean autenticarConf(ConfGeralBean confGeral, HttpServletRequest request) throws Exception {
		boolean cpwd = false;
		boolean cip = false;
		String pwd = request.getParameter("pwd");

		if (!Param.temValor(confGeral.getPasswordExecCron())
				&& !Param.temValor(confGeral.getIpPermExecCron())) {
			this.setMsg("Para executar o cron \u00e9 necess\u00e1rio autenticar");
			return false;
		}			

		if (Param.temValor(confGeral.getPasswordExecCron())
				&& Param.temValor(confGeral.getIpPermExecCron())) {
			cpwd = this.checkPwd(pwd, confGeral.getPasswordExecCron());
			// getRemoteHost may return a host name instead of an address when the container
			// resolves names, and checkIP compares the text exactly.
			cip = this.checkIP(request.getRemoteHost(), confGeral.getIpPermExecCron());
			if (cpwd && cip) {
				return true;
			}
			this.setMsg("A senha passado como par\u00e2metro e o IP do servidor n\u00e3o conferem");
			return false;
		}
		
		if (Param.temValor(confGeral.getPasswordExecCron())
				&& !Param.temValor(confGeral.getIpPermExecCron())) {
			return this.checkPwd(pwd, confGeral.getPasswordExecCron());
		}
		
		if (!Param.temValor(confGeral.getPasswordExecCron())
				&& Param.temValor(confGeral.getIpPermExecCron())) {
			return this.checkIP(request.getRemoteHost(), confGeral.getIpPermExecCron());
		}			
		
		return true;
	}

	private boolean checkIP(String ipServer, String ipPerm) {
		if (ipPerm != null) {
			ipPerm = ipPerm.trim();
		}

		if (ipPerm.indexOf(",") == -1) {
			if (ipServer.equals(ipPerm)) {
				return true;
			}
			this.setMsg("IP n\u00e3o autorizado para execu\u00e7\u00e3o do cron");
			return false;
		} else {
			String[] lip = ipPerm.split(",");
			// The map works as a set, so duplicate entries collapse into one.
			Map<String, String> m = new HashMap<String, String>();
			for (int i = 0; i < lip.length; i++) {
				String v = lip[i];
				if (v != null) {
					v = v.trim();
				}
				m.put(v, v);
			}
			if (m.containsKey(ipServer)) {
				return true;
			}
			this.setMsg("IP n\u00e3o autorizado para execu\u00e7\u00e3o do cron");
			return false;
		}
	}

	/**
	 * An absent or empty pwd gets its own message asking for the parameter; otherwise the text
	 * must match exactly, case included.
	 */
	private boolean checkPwd(String pwdParam, String pwdPerm) {
		if (!Param.temValor(pwdParam)) {
			this.setMsg("Para executar o cron \u00e9 necess\u00e1rio autenticar. Passe o par\u00e2metro senha!");
			return false;
		}
		if (pwdParam.equals(pwdPerm)) {
			return true;
		}
		this.setMsg("Senha n\u00e3o confere");
		return false;
	}
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
