/*
 * Builds codes as unit, "/", sequence, "-" and two check digits, computing ChaveModuloDV over the
 * digits of the unit and sequence joined together.
 */
package net.torrerex.chave.registro;

import net.torrerex.chave.modulo.ChaveModuloDV;

public class ChaveCodigo {
	public static String gerar(String unidadeSistema,Long sequencia)
	{
		return unidadeSistema + "/" + sequencia +"-"+ ChaveCodigo.gerarDV(unidadeSistema,sequencia);
	}
	
	public static String gerarDV(String unidadeSistema,Long sequencia)
	{
		return new ChaveModuloDV(unidadeSistema+sequencia).getValor();
	}
	
	public static int isValido(String codigo)
	{
		return 0;
	}
}
