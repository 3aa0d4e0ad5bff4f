/*
 * Offers two static string conversions; each returns null for any input.
 */
package net.torrerex.registro.chave;

public class Criptografar {

	public static String codificar(String str){
		return null;
		
	}
	
	public static String decodificar(String str){
		return null;
	}
	
}
