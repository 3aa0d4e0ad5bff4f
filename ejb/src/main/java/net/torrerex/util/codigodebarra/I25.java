package net.torrerex.util.codigodebarra;

/**
 * Classe principal para converter um código numérico-decimal em um codigo
 * numérico-binário.
 * 
 */
public class I25 {

	/**
	 * Four narrow elements open the symbol. FIM_PADRAO closes it with one wide element and then
	 * two narrow ones.
	 */
	public static final String INICIO_PADRAO = "0000";
	public static final String FIM_PADRAO = "100";
	/**
	 * Indexed by digit value. Each digit is five elements, '1' wide and '0' narrow, and exactly
	 * two of them are wide.
	 */
	public static final String[] DADOS_PADRAO = { "00110", "10001", "01001", "11000", "00101", "10100", "01100",
			"00011", "10010", "01010" };
	/**
	 * Varia de acordo com a imagem da barra. Em imagens de linhas ou quadrados é
	 * 1, em barras verticais é vários pixels.
	 */
	public int especuraFina = 1;
	/**
	 * Indicado de 3x mas quadrados pode ser de 4x - 6x
	 */
	public int especuraGrossa = 3;
	/**
	 * Em pixels verticais.
	 */
	public int altura = 50;

	/**
	 * Usado para o código de barras
	 */
	public String codigo;

	/**
	 * Usado para o código de barras, porem em binario
	 */
	public String binario;

	public I25() {
	}

	public I25(String codigo) {
		this.codigo = codigo;
		GerarBinario();
	}

	public I25(String codigo, int altura) {
		this.codigo = codigo;
		this.altura = altura;
		GerarBinario();
	}

	public I25(String codigo, int altura, int especuraFina, int especuraGrossa) {
		this.codigo = codigo;
		this.altura = altura;
		this.especuraFina = especuraFina;
		this.especuraGrossa = especuraGrossa;
		GerarBinario();
	}

	/**
	 * codigo must be non-null, hold only the digits 0-9 and have even length, because an odd
	 * length reads unidadeCB[i + 1] past the end and throws. The result always has 7 + 5 × digit
	 * count characters.
	 */
	public String GerarBinario() {
		String d1 = "";
		String d2 = "";
		// Pegar o numero e tranformar em caracter, cada elemento do vetor é um caracter
		// do numero de barras
		char[] unidadeCB = codigo.toCharArray();
		StringBuffer binCB = new StringBuffer();
		binCB.append(INICIO_PADRAO);
		for (int i = 0; i < unidadeCB.length; i++, i++) {
			d1 = DADOS_PADRAO[Character.getNumericValue(unidadeCB[i])];
			d2 = DADOS_PADRAO[Character.getNumericValue(unidadeCB[i + 1])];
			// Digits are interleaved in pairs, the first giving the bars and the second the
			// spaces. For "12", "10001" and "01001" give "1001000011".
			for (int x = 0; x <= 4; x++) {
				binCB.append(d1.charAt(x));
				binCB.append(d2.charAt(x));
			}
		}
		binCB.append(FIM_PADRAO);
		binario = binCB.toString();
		return binario;
	}

	/**
	 * Encodes the argument instead of the field, but still overwrites binario.
	 */
	public String GerarBinario(String codigo) {
		String d1 = "";
		String d2 = "";
		// Pegar o numero e tranformar em caracter, cada elemento do vetor é um caracter
		// do numero de barras
		char[] unidadeCB = codigo.toCharArray();
		StringBuffer binCB = new StringBuffer();
		binCB.append(INICIO_PADRAO);
		for (int i = 0; i < unidadeCB.length; i++, i++) {
			d1 = DADOS_PADRAO[Character.getNumericValue(unidadeCB[i])];
			d2 = DADOS_PADRAO[Character.getNumericValue(unidadeCB[i + 1])];
			for (int x = 0; x <= 4; x++) {
				binCB.append(d1.charAt(x));
				binCB.append(d2.charAt(x));
			}
		}
		binCB.append(FIM_PADRAO);
		binario = binCB.toString();
		return binario;
	}

}
