package net.torrerex.util.paginacao;

/**
 * Esta classe controla os calculos do layout de paginação
 */
public class Paginar {
	// dados preenchidos pela pagina
	public int limiteDeDadosNaTela = 10; // preenchido pela tela
	public int limiteDeLinksNaTela = 10; // preenchido pela tela
	public long totalDeRegistro;
	protected long totalDeLinks;
	public long linkAtual = 0; // preenchido pela página
	protected long linkAtualSoma1; // linkAtual + 1 (+2 quando linkAtual for 0)
	protected long linkAtualSoma2; // linkAtual + 2
	protected long linkAtualSub1; // linkAtual - 1
	protected long linkAtualSub2; // linkAtual - 2
	protected long inicio;
	protected long fim;
	protected long controleFim;
	protected int raio;
	public String url;
	public String id = "";
	public long x = 0;
	public long y = 10;
	public String rotuloEscala = "de";
	
	/**
	 * Define os links anteriores e posteriores (+1 +2 ...)
	 */
	public void CalcularLinkAtual() {
		if (linkAtual == 0) {
			this.linkAtualSoma1 = this.linkAtual + 2;
		} else {
			this.linkAtualSoma1 = this.linkAtual + 1;
		}
		this.linkAtualSoma2 = this.linkAtual + 2;

		this.linkAtualSub1 = this.linkAtual - 1;
		this.linkAtualSub2 = this.linkAtual - 2;
	}

	/**
	 * Calcula o total de links baseado no total de registros e no
	 * limite de dados na tela
	 */
	public void CalcularTotalDeLinks() {
		// Ceiling division: 25 records at 10 per screen give 2, which is raised to 3. A zero limit
		// throws ArithmeticException.
		long totalDeLinks = totalDeRegistro / limiteDeDadosNaTela;
		if (totalDeLinks < (double) totalDeRegistro / (double) limiteDeDadosNaTela) {
			totalDeLinks = totalDeLinks + 1;
		}

		this.totalDeLinks = totalDeLinks;
	}

	/**
	 * Calcula o total de links baseado no total de registros e no
	 * limite de dados na tela
	 * 
	 * @param totalDeRegistro
	 * @param limiteDeDadosNaTela
	 */
	public void CalcularTotalDeLinks(long totalDeRegistro, int limiteDeDadosNaTela) {
		long totalDeLinks = totalDeRegistro / limiteDeDadosNaTela;
		if (totalDeLinks < (double) totalDeRegistro / (double) limiteDeDadosNaTela) {
			totalDeLinks = totalDeLinks + 1;
		}

		this.totalDeLinks = totalDeLinks;
	}

	/**
	 * Calcula o raio usado para acessar as paginas adjacentes
	 */
	public void CalcularRaio() {
		// Half the link limit, rounded up: 10 gives 5 and 7 gives 4.
		int raio = limiteDeLinksNaTela / 2;
		if (raio < (double) limiteDeLinksNaTela / 2.0) {
			raio = raio + 1;
		}
		this.raio = raio;
	}

	/**
	 * Calcula o raio usado para acessar as paginas adjacentes
	 * 
	 * @param limiteDeDadosNaTela
	 */
	public void CalcularRaio(int limiteDeDadosNaTela) {
		int raio = limiteDeDadosNaTela / 2;
		if (raio < (double) limiteDeDadosNaTela / 2.0) {
			raio = raio + 1;
		}
		this.raio = raio;
	}

	/**
	 * Calcula o inicio e o fim do loop que escreve os botões
	 * baseado no total de links, no número de links a serem
	 * mostrados, no raio e no link atual.
	 */
	public void CalcularInicioFim() {
		// Reads totalDeLinks and raio, so CalcularTotalDeLinks and CalcularRaio must run first.
		if (totalDeLinks <= limiteDeLinksNaTela) {
			inicio = 1;
			fim = totalDeLinks;
		} else if (totalDeLinks > limiteDeLinksNaTela) {
			if (linkAtual <= raio) {
				inicio = 1;
				fim = limiteDeLinksNaTela;
			} else if (linkAtual > raio) {
				// Example with 20 links, 10 per screen and raio 5: linkAtual 12 gives 8 to 17.
				// linkAtual 18 gives inicio 14, pulled back to 11, and fim 23, capped at 20.
				inicio = linkAtual - raio + 1;
				if (totalDeLinks - limiteDeLinksNaTela + 1 < inicio) {
					inicio = totalDeLinks - limiteDeLinksNaTela + 1;
				}
				fim = linkAtual + raio;
				if (fim > totalDeLinks) {
					fim = totalDeLinks;
				}
			}
		}
	}
	

}
