/*
 * Computes two mod-11 check digits for a string of digits and keeps them as a two-character string
 * for getValor.
 */
package net.torrerex.chave.modulo;

public class ChaveModuloDV {
	
	private String valor;
	private String valorAux;
	
	public ChaveModuloDV(long valor) {
		valorAux = new StringBuilder().append(valor).toString();
		calcularDV();
		
	}
	
	public ChaveModuloDV(String valor) {
		// Non-digits are stripped, so "1.2.3" and "123" get the same digits.
		valorAux =  valor.replaceAll("\\D", "");
		calcularDV();
		
	}	
	
	/**
	 * Weights run 3 to 8 from the left and wrap, so "123" sums 1*3+2*4+3*5 = 26.
	 */
	private int soma1DV()
	{
		char[] caractere = valorAux.toCharArray();			
		int peso = 3;
		int soma = 0;
		int w = 0;
		int z = 0;
		for(int y=0;y<caractere.length;y++)
		{
			w =	Character.getNumericValue(caractere[y]);
			z = w*peso;
			soma = soma + z;
			peso = peso+1;
			if(peso>8)
			{
				peso = 3;
			}
		}
		return soma;
	}	
	
	/**
	 * Weights run 9 down to 4 from the rightmost digit and wrap.
	 */
	private int soma2DV()
	{
		char[] caractere = valorAux.toCharArray();			
		int y = caractere.length;
		int peso = 9;
		int soma = 0;
		int w = 0;
		int z = 0;
		while(y>0)
		{
			w =	Character.getNumericValue(caractere[y-1]);
			z = w*peso;
			soma = soma + z;
			y--;
			peso = peso-1;
			if(peso<4)
			{
				peso = 9;
			}
		}
		return soma;
	}		
	
	/**
	 * Subtracts the remainder from 11 and maps 10 and 11 to 1, so a non-negative sum yields 1 to
	 * 9. For example, 26 leaves 4 and gives 7, and "123" ends up as "73".
	 */
	private int modulo11(int soma)
	{
		int dv= 0;	
		int resto = soma% 11;
		dv = 11-resto;
		if(dv==0 || dv==10 || dv==11)
		{
			dv=1;
		}
		
		return dv;
	}
	
	// The second check digit is computed over the value followed by the first one
	private void calcularDV()
	{
		int dv1 = modulo11(soma1DV());
		
		valorAux = valorAux + dv1;
		
		int dv2 = modulo11(soma2DV());
		
		setValor(""+dv1+dv2);
	}

	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
}
