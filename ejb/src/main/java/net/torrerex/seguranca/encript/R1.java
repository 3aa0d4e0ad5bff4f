/*
 * Reversibly encodes a string into a checked code and decodes it back. codificar runs
 * codificarNumero, which replaces each character by its TABELA_DOMINIO.ASCII code plus one check
 * digit and appends a two-digit DV.getW check, and then codificarTexto, which swaps digits and
 * underscores for letters. decodificar reverses this: isValido undoes the letter swap and compares
 * the check digits, decodificarTexto undoes the swap again, and decodificarNumero drops the checks
 * and looks codes up in the reverse table. Both directions must use the same table start and step,
 * 0x2eac and 0x73, or codes will not be found.
 */
package net.torrerex.seguranca.encript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torrerex.seguranca.DV;
import net.torrerex.seguranca.TABELA_DOMINIO;
import net.torrerex.util.Param;

public class R1 {

	public static String codificarNumero(String numero) {
		if (!Param.temValor(numero)) {
			return null;
		}
		Map<String, Integer> tc = TABELA_DOMINIO.ASCII(0x2eac, 0x73);

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < numero.length(); i++) {
			String c = numero.charAt(i) + "";

			String codigo = null;
			// An escaped block is six characters (two underscores, the character, two underscores,
			// then the "_" check), the block size getCodigoLista splits on.
			if (tc.containsKey(c)) {
				codigo = tc.get(c).toString();
			} else {
				codigo  = "__"+c+"__";
			}
			
			if (!Param.temValor(codigo)) {
				return null;
			}

			// Even positions use getX with weights 5 to 9 and odd ones getY with weights 7 down to
			// 1; isValido repeats this choice by block index, so block order must be kept.
			int resto = i % 2;
			String dv = "";
			
			if(codigo.startsWith("__")){
				dv = "_";
			}else if (resto == 0) {
				dv = DV.getX(codigo, 5, 9);
			} else {
				dv = DV.getY(codigo, 7, 1);
			}
			
			if (!Param.temValor(dv)) {
				return null;
			}
			codigo = codigo + dv;
			sb.append(codigo);

		}

		String codigoFinal = sb.toString();
		if (!Param.temValor(codigoFinal)) {
			return null;
		}

		// getW strips non-digits, so underscores and escaped characters add nothing to the final
		// two digits; only table codes and their check digits feed them.
		String dvFinal = DV.getW(codigoFinal, 3, 8, 9, 4);
		if (!Param.temValor(dvFinal)) {
			return null;
		}
		return codigoFinal+dvFinal;
		
	}

	public static String decodificarNumero(String codificado) {
		if (!Param.temValor(codificado)) {
			return null;
		}
		Map<Integer, String> tc = TABELA_DOMINIO.ASCII_REVERSO(0x2eac, 0x73);
		
		StringBuffer sb = new StringBuffer();
		
		// drop the two final check digits
		codificado = codificado.substring(0, codificado.length()-2);
		// A remaining length that is not a multiple of six makes getCodigoLista return null and
		// this method return null; a non-numeric block makes new Integer throw
		// NumberFormatException.
		List listCod = getCodigoLista(codificado);
		if(listCod == null ){
			return null;
		}
		for (int i = 0; i < listCod.size(); i++) {
			String codigo = listCod.get(i).toString();
			
			String lcodigoSemDv = codigo.substring(0, codigo.length() - 1);
			
			String c = null;
			
			// Removing every underscore from an escaped block leaves just the original character.
			if(lcodigoSemDv.startsWith("__")){
				c = lcodigoSemDv.replaceAll("_", "");
			}else{
				if (!tc.containsKey(new Integer(lcodigoSemDv))) {
					return null;
				}
				c = tc.get(new Integer(lcodigoSemDv));
			}
			
			sb.append(c);
		}
		
		return sb.toString();
	}
	
	public static boolean isValido(String texto) {
		boolean r = false;
		
		if(texto == null){
			System.err.println("net.torrerex.seguranca.R1.Decodificador: C\ufffddigo vazio ");
			return r;
		}
		
		if(texto.length() < 8){
			System.err.println("net.torrerex.seguranca.R1.Decodificador: C\ufffddigo com tamanho inferiro a 8 ");
			return r;
		}
		
		// The letter swap is undone before checking, so texto is expected in the form codificar
		// returns.
		texto = decodificarTexto(texto);
		
		String cdv = texto.substring(texto.length() - 2, texto.length());
		String codigoSemDv = texto.substring(0,texto.length() - 2);
		
		
		if(!cdv.equals(DV.getW(codigoSemDv, 3, 8, 9, 4))){
			return r;
		}
		
		// Each block's last character is compared with the check digit recomputed from its first
		// five, using the same even/odd rule as codificarNumero.
		List listCod = getCodigoLista(codigoSemDv);
		if(listCod != null){
			for (int i = 0; i < listCod.size(); i++) {
				String codigo = listCod.get(i).toString();
	
				int resto = i % 2;
				String ldv = "";
	
				String lcdv = codigo.substring(codigo.length() - 1, codigo.length());
				String lcodigoSemDv = codigo.substring(0,codigo.length() - 1);
	
				if(codigo.startsWith("__")){
					ldv = "_";
				}else if (resto == 0) {
					ldv = DV.getX(lcodigoSemDv, 5, 9);
				} else {
					ldv = DV.getY(lcodigoSemDv, 7, 1);
				}
	
				if (!lcdv.equals(ldv)) {
					return r;
				}
			}
			return true;
		}else{
			System.err.println("Lista codigo \ufffd null");
			return true;
		}

	}

	
	// Splits the code into blocks of 6 characters, one block per encoded character
	public static List getCodigoLista(String codigo){
		int tamCodigo = codigo.length();
		if((tamCodigo % 6) !=0){
			return null;		
		}
		int quatCaratere = (tamCodigo /6);
		List list = new ArrayList();
		for (int i = 0; i < quatCaratere; i++) {
			int beginIndex = 0;
			int endIndex = 0;
			
			if(i == 0){
				beginIndex = 0;
				endIndex = 6;
			}else{
				beginIndex = (i*6);
				endIndex = ((i+1)*6);
			}
		
			
			String c = codigo.substring(beginIndex, endIndex);
			list.add(c);
		}
		
		return list;
		
	}
	
	
	/**
	 * Digits and underscore map to distinct letters, so getMapCodCaractere can invert this map
	 * without losing entries.
	 */
	public static Map<String, String> getMapCaractere() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("0", "Z");
		m.put("1", "W");
		m.put("2", "V");
		m.put("3", "T");
		m.put("4", "Q");
		m.put("5", "M");
		m.put("6", "A");
		m.put("7", "S");
		m.put("8", "D");
		m.put("9", "I");
		m.put("_", "K");
		m.put("1", "W");
		m.put("1", "W");		
		return m;
	}

	public static Map<String, String> getMapCodCaractere() {
		Map<String, String> m = new HashMap<String, String>();
		Map<String, String> mc = getMapCaractere();
		Iterator it = mc.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			m.put((String)pairs.getValue() ,(String) pairs.getKey());
		}
		return m;
	}

	public static String codificarTexto(String texto) {
		if (!Param.temValor(texto)) {
			return null;
		}
		Map<String, String> m = getMapCaractere();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < texto.length(); i++) {
			String c = texto.charAt(i) + "";
			if (m.containsKey(c)) {
				sb.append(m.get(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String decodificarTexto(String texto) {
		if (!Param.temValor(texto)) {
			return null;
		}
		Map<String, String> m = getMapCodCaractere();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < texto.length(); i++) {
			String c = texto.charAt(i) + "";
			if (m.containsKey(c)) {
				sb.append(m.get(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * codificarTexto must run after codificarNumero, since only the numeric form holds the digits
	 * and underscores it replaces.
	 */
	public static String codificar(String texto) {
		if (!Param.temValor(texto)) {
			return null;
		}
		String codigoNum = codificarNumero(texto);
		if (!Param.temValor(codigoNum)) {
			return null;
		}
		String codigoTex = codificarTexto(codigoNum);		
		return codigoTex;
	}
	
	public static String decodificar(String texto) {
		if(!isValido(texto)){
			return null;
		}
		String codNum = decodificarTexto(texto);
		if (!Param.temValor(codNum)) {
			return null;
		}
		return decodificarNumero(codNum);
	}

}
