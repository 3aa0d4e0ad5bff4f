/*
 * Holds the settings of a category bar chart and builds a new JFreeChart from them on each get()
 * call, so a setter takes effect on the next call. get() applies fixed styling: white chart
 * background, light gray plot with white gridlines, whole-number value ticks and flat outlined
 * bars. width and height are not used by get(); GraficoServlet reads them to size the image the
 * chart is drawn into. The class is Serializable so an instance can sit in the HTTP session, where
 * GraficoServlet looks it up.
 */
package net.torrerex.educ.gmoodle.jsf.grafico;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;

/**
 * Bar chart over a category dataset, configured through bean properties before get() is called.
 */
public class Barra implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Series and categories to draw, set either through the constructor or through setDataset
	 * before get().
	 */
	private DefaultCategoryDataset dataset;
	private String titulo = "";
	private String subTitulo = "";
	/**
	 * The axis labels are passed to createBarChart in this order: exoXRotulo becomes the category
	 * axis label and exoYRotulo the value axis label.
	 */
	private String exoXRotulo = "";
	private String exoYRotulo = "";
	/**
	 * 2 selects a horizontal plot; every other value gives a vertical one.
	 */
	private int posicao = 1;
	/**
	 * Angle in radians given to createUpRotationLabelPositions when the chart is built; 0 leaves
	 * the category labels horizontal.
	 */
	private double rotacaoRotuloItem;
	/**
	 * These three flags are passed unchanged to createBarChart and turn on the legend, the tooltip
	 * generator and the URL generator.
	 */
	private boolean exibirLegenda;
	private boolean tooltips;
	private boolean urls;
	/**
	 * Pixel size of the image GraficoServlet creates for this chart.
	 */
	private int width;
	private int height;
	private String formatoImagem;

	/**
	 * The no-argument form leaves dataset null, so setDataset must be called before get().
	 */
	public Barra() {
		// Default tilt of the category labels is PI/8 radians, which is 22.5 degrees.
		rotacaoRotuloItem = Math.PI / 8D;
		exibirLegenda = true;
		width = 500;
		height = 375;
		formatoImagem = "jpeg";
	}

	/**
	 * Uses the same defaults as the no-argument constructor, plus the given dataset.
	 */
	public Barra(DefaultCategoryDataset dataset) {
		rotacaoRotuloItem = Math.PI / 8D;
		exibirLegenda = true;
		width = 500;
		height = 375;
		formatoImagem = "jpeg";
		this.dataset = dataset;
	}
	
	// Geradores

	public JFreeChart get() {
		PlotOrientation po = PlotOrientation.VERTICAL;
		if (this.getPosicao() == 2)
			po = PlotOrientation.HORIZONTAL;
		// The chart's own title is left empty. titulo is instead added as a subtitle, and
		// subTitulo is shown small at the bottom right.
		JFreeChart chart = ChartFactory.createBarChart("", exoXRotulo, exoYRotulo, dataset, po, exibirLegenda, tooltips, urls);
		chart.addSubtitle(new TextTitle(getTitulo()));
		TextTitle source = new TextTitle(getSubTitulo());
		source.setFont(new Font("SansSerif", 0, 10));
		source.setPosition(RectangleEdge.BOTTOM);
		source.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		chart.addSubtitle(source);
		chart.setBackgroundPaint(Color.white);
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.white);
		CategoryAxis axis = plot.getDomainAxis();
		// The rotation is read from the field at build time, so setRotacaoRotuloItem must be
		// called before get() to take effect.
		axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(rotacaoRotuloItem));
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the value axis on whole numbers, which suits counts.
		rangeAxis.setStandardTickUnits(org.jfree.chart.axis.NumberAxis.createIntegerTickUnits());
		// createBarChart installs a BarRenderer; bars are drawn flat (no gradient), with outline.
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setDrawBarOutline(true);
		// An item margin of 0.05 reserves 5% of a category's width for the gaps between bars in
		// the same category.
		renderer.setItemMargin(0.05D);
		return chart;
	}
	
	// All Getters and Setters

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

	public boolean isUrls() {
		return urls;
	}

	public void setUrls(boolean urls) {
		this.urls = urls;
	}

	public double getRotacaoRotuloItem() {
		return rotacaoRotuloItem;
	}

	public void setRotacaoRotuloItem(double rotacaoRotuloItem) {
		this.rotacaoRotuloItem = rotacaoRotuloItem;
	}

	public String getSubTitulo() {
		return subTitulo;
	}

	public void setSubTitulo(String subTitulo) {
		this.subTitulo = subTitulo;
	}

	public String getExoXRotulo() {
		return exoXRotulo;
	}

	public void setExoXRotulo(String exoXRotulo) {
		this.exoXRotulo = exoXRotulo;
	}

	public String getExoYRotulo() {
		return exoYRotulo;
	}

	public void setExoYRotulo(String exoYRotulo) {
		this.exoYRotulo = exoYRotulo;
	}

	public DefaultCategoryDataset getDataset() {
		return dataset;
	}

	public void setDataset(DefaultCategoryDataset dataset) {
		this.dataset = dataset;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

}
