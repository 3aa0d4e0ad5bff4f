package net.torrerex.util.paginacao;

/**
 * Each method returns a ready HTML fragment for one part of a pagination bar.
 */
public interface PaginarGenerico {
	/**
	 * 
	 * @return String html que permite escolher o deslocamento atual de resultado Exemplo: de 743 a 768 
	 */
	public String Sequencia();
	
	/**
	 * 
	 * @return String html que permite escolher a pagina atual Exemplo: Página 30 de 100
	 */
	public String Escala();
	
	/**
	 * 
	 * @return String html que permite escolher a pagina posterior
	 */
	public String Proximo();
	
	/**
	 * 
	 * @return String html que permite escolher a pagina anterior
	 */
	public String Anterior();
	
	
}
