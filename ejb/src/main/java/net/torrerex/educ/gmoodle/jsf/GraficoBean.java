/*
 * Lets pages show charts as plain images. url stores the chart object in the session under
 * GraficoServlet.PREFIXO plus an id and returns a request path carrying that id. linha, barra and
 * pizza each cast the data to their chart type, render it to an RGB image at the chart's own width
 * and height, and draw it at the origin of the given Graphics2D.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.torrerex.educ.gmoodle.jsf.grafico.Barra;
import net.torrerex.educ.gmoodle.jsf.grafico.GraficoServlet;
import net.torrerex.educ.gmoodle.jsf.grafico.Linha;
import net.torrerex.educ.gmoodle.jsf.grafico.Pizza;
import net.torrerex.jsf.HttpRequest;

public class GraficoBean {
	/**
	 * Leaves the chart in the session and gives the address GraficoServlet draws it from, for
	 * h:graphicImage (in place of a4j:paint2D).
	 */
	public String url(Object data) {
		// The id comes from the object's identity, so rendering the same chart again overwrites
		// its own session entry; the timestamp makes each URL distinct so browsers fetch a fresh
		// image.
		String id = String.valueOf(System.identityHashCode(data));
		HttpRequest.getSession().setAttribute(GraficoServlet.PREFIXO + id, data);
		return "/grafico?id=" + id + "&t=" + System.currentTimeMillis();
	}

	public void linha(Graphics2D out, Object data) throws Exception {
		Linha glinha=(Linha) data;
		// Data of another chart type fails the cast with a ClassCastException, which propagates to
		// the caller.
		BufferedImage buffImg = glinha.get().createBufferedImage(glinha.getWidth(),glinha.getHeight(), BufferedImage.TYPE_INT_RGB, null);
		out.drawImage(buffImg, 0, 0, null);
	}
	
	public void barra(Graphics2D out, Object data) throws Exception {
		Barra gbarra=(Barra) data;
		BufferedImage buffImg = gbarra.get().createBufferedImage(gbarra.getWidth(),gbarra.getHeight(), BufferedImage.TYPE_INT_RGB, null);
		out.drawImage(buffImg, 0, 0, null);
	}
	
	public void pizza(Graphics2D out, Object data) throws Exception {
		Pizza gpizza=(Pizza) data;
		BufferedImage buffImg = gpizza.get().createBufferedImage(gpizza.getWidth(),gpizza.getHeight(), BufferedImage.TYPE_INT_RGB, null);
		out.drawImage(buffImg, 0, 0, null);
	}
}
