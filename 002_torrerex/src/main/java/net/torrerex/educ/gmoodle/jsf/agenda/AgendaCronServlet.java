package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

/**
 * Answers gmoodle/agenda/cron?ent=, the URL the CronAgenda job calls for each entity: runs the due
 * agendas of that entity (AgendaExec) in a session built for it.
 */
public class AgendaCronServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			initSession(request);
			new AgendaExec(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.getSession().invalidate();
	}

	private Long getEntity(HttpServletRequest request) {
		String entityParam = request.getParameter("ent");
		if (Param.temValor(entityParam) && Param.isNumeroLong(entityParam)) {
			return new Long(Param.getNumeroLong(entityParam));
		} else {
			return CONSTANTES.ENTIDADE_PADRAO;
		}
	}

	public void initSession(HttpServletRequest request) throws Exception {
		Sessao sessao = new Sessao();
		sessao.setData(new Date());
		EntityDTO entidade = new EntityDTO();
		entidade.setId(getEntity(request));
		sessao.setEntity(entidade);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		new GAcesso(request).getConfSitema(request, sessao);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
	}
}
