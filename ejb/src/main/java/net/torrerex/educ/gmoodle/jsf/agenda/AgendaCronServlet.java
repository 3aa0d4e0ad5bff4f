package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.educ.gmoodle.jsf.ImportCronServlet;

/**
 * Answers gmoodle/agenda/cron?ent=, the URL the CronAgenda job calls for each entity: runs the due
 * agendas of that entity (AgendaExec) in a session built for it the way ImportCronServlet builds one.
 */
public class AgendaCronServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			new ImportCronServlet().initSession(request);
			new AgendaExec(request);
		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		request.getSession().invalidate();
	}
}
