/*
 * Holds the escala and sequencia strings through plain getters and setters, with no checks or
 * computation.
 */
package net.torrerex.util.paginacao;

public class PaginarNavegar {
	private String escala;
	private String sequencia;

	public String getEscala() {
		return escala;
	}

	public void setEscala(String escala) {
		this.escala = escala;
	}

	public String getSequencia() {
		return sequencia;
	}

	public void setSequencia(String sequencia) {
		this.sequencia = sequencia;
	}

}
