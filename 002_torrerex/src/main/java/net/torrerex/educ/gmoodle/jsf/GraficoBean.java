package net.torrerex.educ.gmoodle.jsf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.torrerex.educ.gmoodle.jsf.grafico.Barra;
import net.torrerex.educ.gmoodle.jsf.grafico.Linha;
import net.torrerex.educ.gmoodle.jsf.grafico.Pizza;

public class GraficoBean {
	public void linha(Graphics2D out, Object data) throws Exception {
		Linha glinha=(Linha) data;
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
