package net.torrerex.util.paginacao;

public class PaginarParametro {

	private long totalDeRegistro;
	 
	private int limiteDeDadosNaTela = 10; // preenchido pela tela

	private int limiteDeLinksNaTela = 10; // preenchido pela tela

	// link base da pagina
	private String url; // preenchido pela tela

	// identifica no html para que exista mais de uma paginação
	private String id = ""; // Preenchido pela tela

	private long w = 1;

	private long x = 0;

	private long y = 10;

	/**
	 * define as informações de paginação
	 * 
	 * @param w
	 * @param x
	 * @param y
	 */
	public void setWXY(long w, long x, long y) {
		this.w = w;
		this.x = x;
		this.y = y;
	}

	/**
	 * define as informações de paginação
	 * 
	 * @param wxy
	 */
	public void setWXY(long[] wxy) {
		// The array must hold at least three elements, read in w, x, y order. A shorter array
		// throws ArrayIndexOutOfBoundsException.
		this.w = wxy[0];
		this.x = wxy[1];
		this.y = wxy[2];
	}
	
	private String rotuloEscala = "de";
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLimiteDeDadosNaTela() {
		return limiteDeDadosNaTela;
	}

	/**
	 * No range check is made here, so zero or negative values are stored as given.
	 */
	public void setLimiteDeDadosNaTela(int limiteDeDadosNaTela) {
		this.limiteDeDadosNaTela = limiteDeDadosNaTela;
	}

	public int getLimiteDeLinksNaTela() {
		return limiteDeLinksNaTela;
	}

	/**
	 * Stored as given, without validation.
	 */
	public void setLimiteDeLinksNaTela(int limiteDeLinksNaTela) {
		this.limiteDeLinksNaTela = limiteDeLinksNaTela;
	}

	public String getRotuloEscala() {
		return rotuloEscala;
	}

	public void setRotuloEscala(String rotuloEscala) {
		this.rotuloEscala = rotuloEscala;
	}

	public long getTotalDeRegistro() {
		return totalDeRegistro;
	}

	public void setTotalDeRegistro(long totalDeRegistro) {
		this.totalDeRegistro = totalDeRegistro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getW() {
		return w;
	}

	public void setW(long w) {
		this.w = w;
	}

	public long getX() {
		return x;
	}

	public void setX(long x) {
		this.x = x;
	}

	public long getY() {
		return y;
	}

	public void setY(long y) {
		this.y = y;
	}

}
