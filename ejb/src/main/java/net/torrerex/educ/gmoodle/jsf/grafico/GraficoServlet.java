/*
 * Serves, as a PNG image, a chart object stored in the HTTP session. The id parameter selects the
 * session attribute PREFIXO + id. The object's type (Linha, Barra or Pizza) sets the image size
 * and picks the GraficoBean method that draws on it. Any other value, including a missing session
 * or attribute, gives 404.
 */
package net.torrerex.educ.gmoodle.jsf.grafico;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.torrerex.educ.gmoodle.jsf.GraficoBean;

/**
 * Writes as PNG the chart a page left in the session through GraficoBean.url, drawn by the
 * paint methods of GraficoBean (the part a4j:paint2D played).
 */
public class GraficoServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Session keys are this prefix followed by the id request parameter; a request without id
	 * looks up "grafico:null".
	 */
	public static final String PREFIXO = "grafico:";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getSession(false) keeps a request without a session from creating one; data then stays
		// null, which leads to the 404 branch.
		HttpSession sessao = request.getSession(false);
		Object data = null;
		if (sessao != null) {
			data = sessao.getAttribute(PREFIXO + request.getParameter("id"));
		}
		GraficoBean grafico = new GraficoBean();
		BufferedImage img;
		try {
			if (data instanceof Linha) {
				// TYPE_INT_RGB has no alpha channel, so any area the paint method leaves untouched
				// comes out black.
				img = new BufferedImage(((Linha) data).getWidth(), ((Linha) data).getHeight(), BufferedImage.TYPE_INT_RGB);
				grafico.linha(img.createGraphics(), data);
			} else if (data instanceof Barra) {
				img = new BufferedImage(((Barra) data).getWidth(), ((Barra) data).getHeight(), BufferedImage.TYPE_INT_RGB);
				grafico.barra(img.createGraphics(), data);
			} else if (data instanceof Pizza) {
				img = new BufferedImage(((Pizza) data).getWidth(), ((Pizza) data).getHeight(), BufferedImage.TYPE_INT_RGB);
				grafico.pizza(img.createGraphics(), data);
			} else {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
		} catch (Exception e) {
			// A drawing failure surfaces as a ServletException before any header or image byte is
			// written.
			throw new ServletException(e);
		}
		response.setContentType("image/png");
		response.setHeader("Cache-Control", "no-cache");
		ImageIO.write(img, "png", response.getOutputStream());
	}
}
