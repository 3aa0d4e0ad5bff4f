/*
 * Builds and checks numeric keys written as one decimal string: module number, sequence number,
 * then two check digits from ChaveModuloDV. isValido recomputes the last two digits from the rest,
 * and getSequencia and get append freshly computed digits to a new module-plus-sequence string.
 */
package net.torrerex.chave.modulo;

public class ChaveModulo {
	
	private String valor;
	
	private int modulo;

	public ChaveModulo()
	{
	}
	
	public ChaveModulo(int modulo,Long valor)
	{
		this.modulo = modulo;
		this.valor = valor.toString();		
	}
	
	public boolean isValido()
	{
		// The check digits are the last two characters, because the String constructor of
		// ChaveModuloDV yields two single digits.
		String dv = this.getValor().substring(this.getValor().length()- 2,this.getValor().length());
		String ms = this.getValor().substring(0,this.getValor().length()- 2);
		String dvc = new ChaveModuloDV(ms).getValor();
		
		return dv.equals(dvc);
	}
	
	public Long getSequencia()
	{
		// The prefix length comes from the modulo field, so it must match the value. For example,
		// modulo 12 and valor "12798" give prefix "12" and sequence "7", and the result is 12841.
		String modulo = this.getValor().substring(0,this.getTamanhoChave());
		String seq = this.getValor().substring(this.getTamanhoChave(),this.getValor().length()- 2);
		long p = Long.parseLong(seq) + 1;		
		String novoValor = modulo+p;
		
		novoValor += new ChaveModuloDV(novoValor).getValor();
		
		return new Long(novoValor);
	}
	
	public Long getSequencia(int modulo)
	{
		String novoValor = new StringBuilder().append(modulo).append(1).toString();		
		
		novoValor += new ChaveModuloDV(novoValor).getValor();
		
		return new Long(novoValor);
	}
	
	public static Long get(int modulo,long sequencia)
	{
		String novoValor = new StringBuilder().append(modulo).append(sequencia).toString();		
		
		novoValor += new ChaveModuloDV(novoValor).getValor();
		
		return new Long(novoValor);
	}	
	
	public static Long getNumeroSequencia(Long chave)
	{
		String cchave = chave.toString();
		// Assumes a five-character module prefix and takes what lies between it and the two check
		// digits.
		String seq = cchave.substring(5,cchave.length()- 2);
		
		return new Long(seq);
	}
	
	public String formatar()
	{
		return null;
	}
	
	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}	
	
	public int getModulo() {
		return modulo;
	}

	public void setModulo(int modulo) {
		this.modulo = modulo;
	}
	
	private int getTamanhoChave()
	{
		String t = new StringBuilder().append(this.modulo).toString();	
		return t.length();
	}
}
