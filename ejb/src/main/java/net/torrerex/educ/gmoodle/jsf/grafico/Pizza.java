/*
 * Builds a half-transparent 3D pie chart from a pie dataset and can write it as an image to an
 * output stream. get creates a new chart from the current fields on each call, and desenhar
 * renders that chart at width by height and encodes it with ImageIO in formatoImagem.
 */
package net.torrerex.educ.gmoodle.jsf.grafico;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

public class Pizza implements Serializable {
	private DefaultPieDataset dataset;
	private String titulo;
	private boolean exibirLegenda;
	private boolean tooltips;
	/**
	 * Passed as the URL-generation flag when the chart is created.
	 */
	private boolean local;
	private int width;
	private int height;
	private String formatoImagem;

	public Pizza() {
		exibirLegenda = true;
		width = 500;
		height = 375;
		formatoImagem = "jpeg";
	}

	public Pizza(DefaultPieDataset dataset) {
		exibirLegenda = true;
		width = 500;
		height = 375;
		formatoImagem = "jpeg";
		this.dataset = dataset;
	}
	
	// Geradores
	
	public JFreeChart get() {
		JFreeChart chart = ChartFactory.createPieChart3D(titulo, dataset, exibirLegenda, tooltips, local);
		PiePlot3D plot = (PiePlot3D) chart.getPlot();
		// Slices start at 290 degrees and run clockwise; an alpha of 0.5 draws them half
		// transparent.
		plot.setStartAngle(290D);
		plot.setDirection(Rotation.CLOCKWISE);
		plot.setForegroundAlpha(0.5F);
		// Each section label shows the key, then its percentage in parentheses: {0} is the key and
		// {2} is the percent.
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({2})"));
		// This text is drawn in place of slices when the dataset has nothing to show.
		plot.setNoDataMessage("Sem registro");
		return chart;
	}
	
	public void desenhar(OutputStream out, Object data) throws Exception {
		// Image type 1 is BufferedImage.TYPE_INT_RGB, which has no alpha and suits the jpeg
		// default; passing null means no rendering info is collected.
		BufferedImage buffImg = get().createBufferedImage(width, height, 1, null);
		ImageIO.write(buffImg, formatoImagem, out);
	}
	

	// All Getters and Setters
	
	public DefaultPieDataset getDataset() {
		return dataset;
	}

	public void setDataset(DefaultPieDataset dataset) {
		this.dataset = dataset;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public boolean isExibirLegenda() {
		return exibirLegenda;
	}

	public void setExibirLegenda(boolean exibirLegenda) {
		this.exibirLegenda = exibirLegenda;
	}

	public boolean isTooltips() {
		return tooltips;
	}

	public void setTooltips(boolean tooltips) {
		this.tooltips = tooltips;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getFormatoImagem() {
		return formatoImagem;
	}

	public void setFormatoImagem(String formatoImagem) {
		this.formatoImagem = formatoImagem;
	}
}
