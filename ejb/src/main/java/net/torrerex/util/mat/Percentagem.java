/*
 * Expresses valorCalculo as a percentage of valorReferencia, so get(200, 50) gives 25. With
 * calcularVazio false, a zero in either argument returns 0 instead of dividing.
 */
package net.torrerex.util.mat;

public class Percentagem {
	public float get(double valorReferencia, double valorCalculo) {
		return new Float((valorCalculo * 100) / valorReferencia);
	}

	public float get(double valorReferencia, double valorCalculo, boolean calcularVazio) {
		float f = 0;
		if (calcularVazio) {
			return new Float((valorCalculo * 100) / valorReferencia);
		}
		if (valorReferencia == 0 || valorCalculo == 0) {
			return f;
		}
		return new Float((valorCalculo * 100) / valorReferencia);
	}
}
