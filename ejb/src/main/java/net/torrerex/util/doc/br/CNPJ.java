/*
 * Validates and formats 14-digit CNPJ numbers. Validar keeps only the digits, computes GerarDV on
 * the first twelve and compares the result with the last two. GerarDV runs Modulo11 twice,
 * appending the first check digit before the second run.
 */
package net.torrerex.util.doc.br;

import net.torrerex.util.Param;

public class CNPJ {

	public static boolean Validar(String i_numero) {
		boolean validar = false;

		// Punctuation is dropped first, so formatted and bare input validate alike.
		i_numero = i_numero.replaceAll("\\D", "");
		i_numero = i_numero.trim();
		if (i_numero.length() > 14) {
			return validar;
		}
		if (i_numero.length() < 14) {
			return validar;
		}

		{
			String dv = i_numero.substring(12, 14);
			String codigo = i_numero.substring(0, 12);
			String dvc = GerarDV(codigo);
			if (!Param.temValor(dvc)) {
				return validar;
			}
			if (dvc.equals(dv)) {
				validar = true;
			}
		}
		return validar;
	}

	public static String Formatar(String i_numero) {
		if (!Validar(i_numero)) {
			return i_numero;
		}
		String valor = i_numero.replaceAll("\\D", "");
		StringBuffer f = new StringBuffer(valor);
		// Each insert shifts the later positions, giving the NN.NNN.NNN/NNNN-NN layout.
		f.insert(2, ".");
		f.insert(6, ".");
		f.insert(10, "/");
		f.insert(15, "-");
		valor = f.toString();

		return valor;
	}

	public static int SomaModulo11(String i_numero) {
		char[] porCaractere = i_numero.toCharArray();

		int y = porCaractere.length;
		int peso = 2;
		int soma = 0;
		int w = 0;
		int z = 0;

		// Weights go 2 to 9 from the rightmost digit, then restart at 2; "123" sums 3*2 + 2*3 +
		// 1*4 = 16.
		while (y > 0) {
			w = Character.getNumericValue(porCaractere[y - 1]);
			z = (w * peso);
			soma = soma + z;
			y = y - 1;
			peso++;
			if (peso > 9)
				peso = 2;
		}

		return soma;
	}

	public static int Modulo11(String i_numero) {
		// Da direita para a esquerda, multiplicar os algarismos, a partir do
		// primeiro a direita, pela sequencia numerica 2, 3, 4,...9 e
		// a seguir somar os produtos encontrados
		int soma = 0;
		int dv = 0;
		int resto = 0;
		soma = SomaModulo11(i_numero);
		resto = soma % 11;

		// Remainders 0 and 1 give 0, which keeps a single digit; a sum of 16 leaves 5, giving 6.
		if (resto < 2) {
			dv = 0;
		} else {
			dv = 11 - resto;
		}

		return dv;
	}

	public static String GerarDV(String i_numero) {

		String valor = "";

		int dv1 = 0;
		int dv2 = 0;

		dv1 = Modulo11(i_numero);
		dv2 = Modulo11(i_numero + dv1);
		valor = "" + dv1 + dv2;

		return valor;
	}

}
