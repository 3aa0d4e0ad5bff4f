/*
 * Builds a map from each single-character string from 0x20 to 0xff to an integer code, and the
 * inverse map; the n-th character, counting from one, gets inicio + n*escala, so with inicio 100
 * and escala 2 the space maps to 102.
 */
package net.torrerex.seguranca;

import java.util.HashMap;
import java.util.Map;

public class TABELA_DOMINIO {

	public static Map<String, Integer> ASCII(int inicio, int escala) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		int codigo = inicio;
		for (int i = 0x20; i <= 0xff; i++) {
			codigo = (codigo + escala);
			char c = (char) i;
			m.put(c + "", new Integer(codigo));
		}
		return m;
	}
	
	public static Map<Integer, String> ASCII_REVERSO(int inicio, int escala) {
		Map<Integer, String> m = new HashMap<Integer, String>();
		int codigo = inicio;
		for (int i = 0x20; i <= 0xff; i++) {
			codigo = (codigo + escala);
			char c = (char) i;
			m.put(new Integer(codigo), c + "");
		}
		return m;
	}

}
