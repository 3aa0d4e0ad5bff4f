/*
 * Provides a substitution cipher keyed by an alphabet string, helpers that show text as separated
 * decimal character codes, line wrapping, and random generators for alphabets and keys. encode
 * replaces each character c by the alphabet character at index c-32 and decode inverts it with
 * indexOf, so decode returns the original only for an alphabet without repeats, such as the unique
 * form of gererateCode. gererateCode draws with SecureRandom from min inclusive to max exclusive.
 */
package net.torrerex.seguranca.encript;

import java.security.SecureRandom;
import java.util.Random;

public class R2 {
	
	public static String encode(String code, String text){
		if(code == null){
			return null;
		}
		if(text == null){
			return null;
		}
		char[] caractere = text.toCharArray();		
		StringBuffer sb = new StringBuffer("");
		
		for (int y = 0; y < caractere.length; y++) {
			
			char c = caractere[y];
			int ascii = (int) c;
			// A character below 32, or one whose index reaches the alphabet's length, makes
			// substring throw StringIndexOutOfBoundsException.
			int indexStart = (ascii - 32);
			int indexEnd = (indexStart + 1);
			
			String charaterCode=code.substring(indexStart, (indexEnd));
			sb.append(charaterCode);
		}
		
		return sb.toString();
	}

	public static String decode(String code, String text){
		if(code == null){
			return null;
		}
		
		if(text == null){
			return null;
		}
		
		char[] caractere = text.toCharArray();		
		StringBuffer sb = new StringBuffer("");
		
		for (int y = 0; y < caractere.length; y++) {
			char c = caractere[y];
			// A character absent from the alphabet gives -1 and is output as the character with
			// code 31.
			int codePosition = code.indexOf(c);
			int codePositionSeq = codePosition + 32; 
			
			char charAccii =  (char) codePositionSeq;
			sb.append(charAccii);
		}
		
		return sb.toString();
	}



	
	public static String decodeView(String code, String textSplit) {  
		StringBuffer sb = new StringBuffer("");  
				if (code==null) {  
					return null;  
				}  
				// split takes a regular expression, so a separator such as "." or "|" needs
				// escaping; each piece must parse as an integer, and empty input makes new
				// Integer("") throw NumberFormatException.
				String[] txt = code.split(textSplit);  
				for (int y = 0; y < txt.length; y++) {  
					String t = txt[y];  
					int vt = new Integer(t);  
					char c = (char) vt;  
					sb.append(c);  
				}  
		return sb.toString();  
	}  
	  
	  
	public static String encodeView(String code, String textSplit) {  
		StringBuffer sb = new StringBuffer("");  
				if (code==null) {  
					return null;  
				}  
				char[] caractere = code.toCharArray();  
		  
				int cont = 0;  
				for (int y = 0; y < caractere.length; y++) {  
					int ascii = caractere[y];  
					// Example: "AB" with separator "," gives "65,66".
					if(cont==0){  
						sb.append(ascii);  
					}else{  
						sb.append(textSplit+ascii);  
					}  
		  
					cont ++;  
		  
				}  
		  
		return sb.toString();  
	}

	public static String format(String text, int breakLine,String newLine) {
 		if(text==null){
		return "";	
		}
		
		char[] caractere = text.toCharArray();		
		StringBuffer sb = new StringBuffer("");
		
		int cont = 0;
		// Example: "abcde" with breakLine 2 gives "ab", newLine, "cd", newLine, "e"; a breakLine
		// of zero or less never matches, so no breaks are added.
		for (int y = 0; y < caractere.length; y++) {
		cont ++;
			char c = caractere[y];
			sb.append(c);
			if(cont==breakLine){				
				sb.append(newLine);
				cont = 0;				
			}			
			
		}		
		
		return sb.toString();
	}


	
	
	public static String format(String text, int breakLine,String newLine,String start, String end) {
 		if(text==null){
		return "";	
		}
		
		char[] caractere = text.toCharArray();		
		StringBuffer sb = new StringBuffer("");		
		sb.append(start);
		sb.append(newLine);
		
		int cont = 0;
		int contx = 0;
		for (int y = 0; y < caractere.length; y++) {
		cont ++;
		contx = (y+1);
			char c = caractere[y];	
			sb.append(c);
			if(cont==breakLine){				
				sb.append(newLine);
				cont = 0;				
			}
			// Example: "abc" with breakLine 2 gives start, newLine, "ab", newLine, "c", newLine,
			// end and "\n".
			if(cont!=breakLine && contx == caractere.length){				
				sb.append(newLine);
			}
			
			
		}		
		sb.append(end);
		sb.append("\n");
		
		return sb.toString();
	}



	public static String gererateCode(boolean unique, int min, int max,int keyLength) {		
		Random random = new SecureRandom();		
		String key ="";		
		int lentgth = 0;
		// A unique key needs keyLength distinct values out of max-min, otherwise null is returned;
		// nextInt throws IllegalArgumentException when max is not above min.
		if(unique&&(keyLength>(max-min))){
			return null;
		}
		
		while(lentgth<keyLength){
			int r = (min + random.nextInt(max-min));
			char c = (char) r;
			String s = c+"";
			
			if(!unique){
				key =key+s;
			}else{
				if(key.indexOf(s)==-1){
					key =key+s;
					// trim strips the just-appended character when it is a space or control code,
					// so unique keys never contain such characters.
					key = key.trim();
				}								
				
			}
			
			lentgth = key.length();
		}		
		
		return key;
	} 


	
	
	
	public static String gererateCode(boolean unique, int min, int max,int keyLength, char exclude) {		
		Random random = new SecureRandom();		
		String key ="";		
		int lentgth = 0;
		if(unique&&(keyLength>(max-min-1))){
			return null;
		}
		int excludeAscii = (int) exclude;
		while(lentgth < keyLength){
						
			int r = (min + random.nextInt(max-min));
			// A draw equal to exclude is replaced by exclude+1, which in unique mode may be a
			// duplicate that is then skipped.
			if(r == excludeAscii){
				if(r == min){
					r=r+1;
				}else if (r == max){
					r=r-1;
				}else{
					r=r+1;
				}
			}
			
			char c = (char) r;
			String s = c+"";
			
			if(!unique){
				key =key+s;
			}else{
				if(key.indexOf(s)==-1){
					key =key+s;
					key = key.trim();
				}								
				
			}
			lentgth = key.length();
			
		}		
		
		return key;
	} 

	
	
	
	public static String gererateCode(boolean unique, int min, int max) {		
		Random random = new SecureRandom();		
		String key ="";		
		int lentgth = 0;
		int diff = (max-min);
		// The key grows until it is max-min characters long; in unique mode every character of the
		// range then appears once, in random order.
		while(lentgth < diff){
			int r = (min + random.nextInt(diff));
			char c = (char) r;
			String s = c+"";
			
			if(!unique){
				key =key+s;
			}else{
				if(key.indexOf(s)==-1){
					key =key+s;					
				}								
				
			}
			
			lentgth = key.length();
		}		
		
		return key;
	} 	
	

	
	
	
	
	public static String gererateCode(boolean unique, int min, int max, char exclude) {		
		Random random = new SecureRandom();		
		String key ="";		
		int lentgth = 0;
		
		int diff = (max-min);
		
		int excludeAscii = (int) exclude;
		
		while(lentgth < diff){
			int r = (min + random.nextInt(diff));
			if(r == excludeAscii){
				if(r == min){
					r=r+1;
				}else if (r == max){
					r=r-1;
				}else{
					r=r+1;
				}
			}
			
			char c = (char) r;
			String s = c+"";
			
			if(!unique){
				key =key+s;
			}else{
				if(key.indexOf(s)==-1){
					key =key+s;					
				}								
				
			}
			
			lentgth = key.length();
			
			// the excluded character can never be drawn, so one slot less is needed
			if(unique){
				lentgth = lentgth + 1;
			}
		}		
		
		return key;
	} 

	
	
	
}
