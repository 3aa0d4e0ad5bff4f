/*
 * Computes modulo 11 check digits over the decimal digits of a number: getX weights digits left to
 * right with weights climbing from pesoA to pesoB, getY weights them right to left with weights
 * falling from pesoA to pesoB, and getXY and getW join one of each into a two-digit string. The
 * Long overloads only convert to text and delegate to the String versions.
 */
package net.torrerex.seguranca;

import net.torrerex.util.Param;

public class DV {

	// Modulo 11 check digit; weights go up from pesoA to pesoB and then restart
	public static String getX(String numero, int pesoA, int pesoB){
		if (!Param.temValor(numero)) {
			return null;
		}
		// Only ASCII digits remain, so separators and a Long's minus sign are ignored; the result
		// is checked again because stripping can leave nothing.
		numero = numero.replaceAll("\\D", "");
		if (!Param.temValor(numero)) {
			return null;
		}
		
		char[] caractere = numero.toCharArray();
		
		int z2 = 0;
		int q2 = 0;
		int dv2 = 0;
		int peso = pesoA;
		for (int y = 0; y < caractere.length; y++) {
			
			dv2 = Character.getNumericValue(caractere[y]);
			
			q2 = dv2 * peso;
			
			z2 = z2+q2;
			
			peso = (peso+1);
			if(peso> pesoB){
				peso = pesoA;
			}
		}
		
		int resto = 0;
		int dv = 0;		
		// Example getX("123", 2, 3): weights 2, 3, 2 give 2+6+6=14, 14%11=3, so dv is 8; a
		// remainder of 0 or 1 gives 11 or 10, and both are folded to 1.
		resto = (z2%11);
		dv = (11-resto);
		if(dv == 0 || dv == 10 || dv == 11){
			dv = 1; 
		}
		
		return ""+dv+"";
	}

	public static String getX(Long numero, int pesoA, int pesoB){
		if(numero == null){
			return null;
		}
		return getX(numero.toString(),pesoA,pesoB);
	}

	// Modulo 11 check digit read from right to left; weights go down from pesoA to pesoB and then restart
	public static String getY(String numero, int pesoA, int pesoB){

		if (!Param.temValor(numero)) {
			return null;
		}
		numero = numero.replaceAll("\\D", "");

		if (!Param.temValor(numero)) {
			return null;
		}
		char[] caractere = numero.toCharArray();
		
		int y = caractere.length;
		int z2 = 0;
		int q2 = 0;
		int dv2 = 0;
		int peso = pesoA;
		while( y > 0 ){
			
			// Example getY("123", 7, 1): reading from the right, 3*7 + 2*6 + 1*5 = 38, 38%11 = 5,
			// so the digit is 6.
			dv2 = Character.getNumericValue(caractere[(y-1)]);
			
			q2 = dv2 * peso;
			
			z2 = z2+q2;
			y--;
			
			peso = (peso-1);
			if(peso < pesoB){
				peso = pesoA;
			}
		}
		
		int resto = 0;
		int dv = 0;		
		resto = (z2%11);
		dv = (11-resto);
		if(dv == 0 || dv == 10 || dv == 11){
			dv = 1; 
		}
		
		return ""+dv+"";
	}

	public static String getY(Long numero, int pesoA, int pesoB){
		if(numero == null){
			return null;
		}
		return getY(numero.toString(),pesoA,pesoB);
	}

	public static String getXY(String numero, int pesoXA, int pesoXB, int pesoYA, int pesoYB){
		if (!Param.temValor(numero)) {
			return null;
		}
		// Both digits are computed independently over the same number, unlike getW where the
		// second also covers the first.
		String dv1 = getX(numero,pesoXA,pesoXB);
		String dv2 = getY(numero,pesoYA,pesoYB);
		if(dv1 == null){
			return null;
		}
		if(dv2 == null){
			return null;
		}
		return ""+dv1+""+dv2+"";
	}

	public static String getXY(Long numero, int pesoXA, int pesoXB, int pesoYA, int pesoYB){
		if(numero == null){
			return null;
		}
		return getXY(numero.toString(),pesoXA,pesoXB,pesoYA,pesoYB);
	}

	// The second digit is computed over the number followed by the first digit
	public static String getW(String numero, int pesoXA, int pesoXB, int pesoYA, int pesoYB){
		if (!Param.temValor(numero)) {
			return null;
		}
		String dv1 = getX(numero,pesoXA,pesoXB);
		if(dv1 == null){
			return null;
		}
		String dv2 = getY(numero+dv1,pesoYA,pesoYB);
		if(dv2 == null){
			return null;
		}
		return ""+dv1+""+dv2+"";
	}

	public static String getW(Long numero, int pesoXA, int pesoXB, int pesoYA, int pesoYB){
		if(numero == null){
			return null;
		}
		return getW(numero.toString(),pesoXA,pesoXB,pesoYA,pesoYB);
	}

}
