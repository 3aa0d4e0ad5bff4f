/*
 * Session holder for license check state, stored under LicencaUsuarioAtivoBean2.SESSION_LICENCA;
 * the bean writes R1.codificar output into its string fields and reads the date back to decide
 * whether today's computation already ran.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.HashMap;
import java.util.Map;

public class LicencaUsuarioAtivoDTO {


	/**
	 * Portal id to that portal's last update date as R1.codificar output; it starts empty rather
	 * than null, so lookups by id work on a fresh DTO.
	 */
	private Map<Long,String> mportalDataAtualizacao=new HashMap<Long,String>();
	private String dataAtualizacao;
	private String quantidade;
	private String diferencaUserAtivoUserEditLicenca;
	/**
	 * True when the active count exceeds the license limit or no valid limit applies.
	 */
	private boolean restricao;
	private String dataIntalacao;
	private boolean avisoRestricao;
	
	public Map<Long, String> getMportalDataAtualizacao() {
		return mportalDataAtualizacao;
	}
	public void setMportalDataAtualizacao(Map<Long, String> mportalDataAtualizacao) {
		this.mportalDataAtualizacao = mportalDataAtualizacao;
	}
	public String getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(String dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	public String getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(String quantidade) {
		this.quantidade = quantidade;
	}
	public boolean isRestricao() {
		return restricao;
	}
	public void setRestricao(boolean restricao) {
		this.restricao = restricao;
	}
	public boolean isAvisoRestricao() {
		return avisoRestricao;
	}
	public void setAvisoRestricao(boolean avisoRestricao) {
		this.avisoRestricao = avisoRestricao;
	}
	public String getDataIntalacao() {
		return dataIntalacao;
	}
	public void setDataIntalacao(String dataIntalacao) {
		this.dataIntalacao = dataIntalacao;
	}
	public String getDiferencaUserAtivoUserEditLicenca() {
		return diferencaUserAtivoUserEditLicenca;
	}
	public void setDiferencaUserAtivoUserEditLicenca(String diferencaUserAtivoUserEditLicenca) {
		this.diferencaUserAtivoUserEditLicenca = diferencaUserAtivoUserEditLicenca;
	}
}
