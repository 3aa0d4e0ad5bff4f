/*
 * Turns the digit string in codigo into a row of HTML img tags, one per character of the pattern
 * built by GerarBinario. Each '1' gives an image of width especuraGrossa and any other character
 * gives width especuraFina. Images alternate between urlBarraPreta and urlBarraBranca, starting
 * with the black one, and all of them use the height altura. Most constructors fill the fields and
 * then call GerarBarra, which stores the result in codigoFonte.
 */
package net.torrerex.util.codigodebarra;

/**
 * Classe para converte o código de barras numérico-binario em codigo de barras
 * em imagens utilizando a linguagem HTML.
 * 
 */
public class I25ImagemHTML extends I25 {

	public String urlBarraPreta = "p.gif";
	public String urlBarraBranca = "b.gif";
	/**
	 * Holds the HTML from the most recent GerarBarra call, whichever overload made it.
	 */
	public String codigoFonte = "";

	public I25ImagemHTML() {
	}

	public I25ImagemHTML(String codigo) {
		super(codigo);
		this.codigo = codigo;
		GerarBarra();
	}

	public I25ImagemHTML(String codigo, int altura) {
		super(codigo, altura);
		this.codigo = codigo;
		this.altura = altura;
		GerarBarra();
	}

	public I25ImagemHTML(String codigo, int altura, int especuraFina, int especuraGrossa) {
		super(codigo, altura, especuraFina, especuraGrossa);
		this.codigo = codigo;
		this.altura = altura;
		this.especuraFina = especuraFina;
		this.especuraGrossa = especuraGrossa;
		GerarBarra();
	}

	public I25ImagemHTML(String codigo, int altura, int especuraFina, int especuraGrossa, String urlBarraPreta,
			String urlBarraBranca) {
		this.codigo = codigo;
		this.altura = altura;
		this.especuraFina = especuraFina;
		this.especuraGrossa = especuraGrossa;
		this.urlBarraPreta = urlBarraPreta;
		this.urlBarraBranca = urlBarraBranca;
		GerarBarra();
	}

	/**
	 * Only sets fields, so codigoFonte stays empty until GerarBarra is called. codigo must have an
	 * even number of digits, because GerarBinario reads them in pairs.
	 */
	public I25ImagemHTML(String codigo, String urlBarraPreta, String urlBarraBranca) {
		this.codigo = codigo;
		this.urlBarraPreta = urlBarraPreta;
		this.urlBarraBranca = urlBarraBranca;
	}

	public String GerarBarra() {
		binario = GerarBinario();
		StringBuffer html = new StringBuffer();
		// Varivel que fará a troca da imagem
		int cont = 1;
		String imagem = "";
		int especura = 1;
		for (int x = 0; x < binario.length(); x++) {
			if (Character.getNumericValue(binario.charAt(x)) == 1) {
				especura = especuraGrossa;
			} else {
				especura = especuraFina;
			}
			// Se impar: barra preta
			if (cont == 1) {
				imagem = urlBarraPreta;
			}
			// Se par: barra branca
			else if (cont == 2) {
				cont = 0;
				imagem = urlBarraBranca;
			}
			html.append(
					"<img src=" + imagem + " width=" + especura + " height=" + altura + " border=0>");
			cont++;
		}
		codigoFonte = html.toString();
		return codigoFonte;
	}

	/**
	 * Renders the given pattern instead of rebuilding it from codigo. The binario parameter hides
	 * the field, so the field is left unchanged.
	 */
	public String GerarBarra(String binario) {

		StringBuffer html = new StringBuffer();
		// Varivel que fará a troca da imagem
		int cont = 1;
		String imagem = "";
		int especura = 1;
		for (int x = 0; x < binario.length(); x++) {
			if (Character.getNumericValue(binario.charAt(x)) == 1) {
				especura = especuraGrossa;
			} else {
				especura = especuraFina;
			}
			// Se impar: barra preta
			if (cont == 1) {
				imagem = urlBarraPreta;
			}
			// Se par: barra branca
			else if (cont == 2) {
				cont = 0;
				imagem = urlBarraBranca;
			}
			html.append(
					"<img src=" + imagem + " width=" + especura + " height=" + altura + " border=0>");
			cont++;
		}
		codigoFonte = html.toString();
		return codigoFonte;
	}
}
