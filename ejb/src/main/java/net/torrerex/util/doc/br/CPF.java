/*
 * Validates and formats 11-digit CPF numbers. Validar keeps only the digits, computes GerarDV on
 * the first nine and compares the result with the last two. GerarDV runs Modulo11 twice, the
 * second time with the first check digit appended.
 */
package net.torrerex.util.doc.br;

import net.torrerex.util.Param;

public class CPF {

	public static boolean Validar(String i_numero) {
		boolean validar = false;

		// Non-digits are removed before the length check.
		i_numero = i_numero.replaceAll("\\D", "");
		i_numero = i_numero.trim();
		if (i_numero.length() > 11) {
			return validar;
		}
		if (i_numero.length() < 11) {
			return validar;
		}

		{
			String dv = i_numero.substring(9, 11);
			String codigo = i_numero.substring(0, 9);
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
		// The positions 3, 7 and 11 count the earlier inserts, giving NNN.NNN.NNN-NN.
		f.insert(3, ".");
		f.insert(7, ".");
		f.insert(11, "-");
		valor = f.toString();

		return valor;
	}

	private static int SomaModulo11(String i_numero) {
		char[] porCaractere = i_numero.toCharArray();

		int y = porCaractere.length;
		int peso = 2;
		int soma = 0;
		int w = 0;
		int z = 0;

		// Unlike CNPJ, the weight never wraps. A nine-digit base uses weights 2 to 10, and the
		// ten-digit second pass uses 2 to 11.
		while (y > 0) {
			w = Character.getNumericValue(porCaractere[y - 1]);
			z = (w * peso);
			soma = soma + z;
			y = y - 1;
			peso++;
		}

		return soma;
	}

	private static int Modulo11(String i_numero) {
		// Da direita para a esquerda, multiplicar os algarismos por pesos
		// crescentes a partir de 2 e somar os produtos encontrados
		int soma = 0;
		int dv = 0;
		int resto = 0;
		soma = SomaModulo11(i_numero);
		resto = soma % 11;

		// Remainders 0 and 1 give 0, so each check digit stays a single digit.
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
