/*
 * Carries the user counts gathered by LicencaUsuarioAtivoBean2.atualizar() so they can be shown
 * next to the license limit; every numeric field is a Long and stays null until set.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.List;

import net.torrerex.educ.gmoodle.entity.GmoodleIportal;

public class UsuarioInfoDTO {
	/**
	 * Synchronized users (USRS); set to 0 when only one portal exists, since that branch does not
	 * read it.
	 */
	private Long sincronizado;
	/**
	 * Total local users (USRL); likewise 0 in the single-portal case.
	 */
	private Long bdLocal;
	private Long bdRemoto;
	private Long sincronizadoAtivo;
	private Long bdLocalAtivo;
	private Long bdRemotoAtivo;
	/**
	 * Active count finally used for the license comparison (USRA).
	 */
	private Long ativoComputado;
	
	/**
	 * User limit from the license code; left unset by atualizar() when the code is invalid or has
	 * no limit.
	 */
	private Long licencaLimite;
	/**
	 * Portal count; a value of 1 selects the reconciliation path that ignores synced counts.
	 */
	private Long quantPortal;
	private List<GmoodleIportal> bdRemotoList;
	public Long getSincronizado() {
		return sincronizado;
	}
	public void setSincronizado(Long sincronizado) {
		this.sincronizado = sincronizado;
	}
	public Long getBdLocal() {
		return bdLocal;
	}
	public void setBdLocal(Long bdLocal) {
		this.bdLocal = bdLocal;
	}
	public Long getBdRemoto() {
		return bdRemoto;
	}
	public void setBdRemoto(Long bdRemoto) {
		this.bdRemoto = bdRemoto;
	}
	public Long getSincronizadoAtivo() {
		return sincronizadoAtivo;
	}
	public void setSincronizadoAtivo(Long sincronizadoAtivo) {
		this.sincronizadoAtivo = sincronizadoAtivo;
	}
	public Long getBdLocalAtivo() {
		return bdLocalAtivo;
	}
	public void setBdLocalAtivo(Long bdLocalAtivo) {
		this.bdLocalAtivo = bdLocalAtivo;
	}
	public Long getBdRemotoAtivo() {
		return bdRemotoAtivo;
	}
	public void setBdRemotoAtivo(Long bdRemotoAtivo) {
		this.bdRemotoAtivo = bdRemotoAtivo;
	}
	public Long getAtivoComputado() {
		return ativoComputado;
	}
	public void setAtivoComputado(Long ativoComputado) {
		this.ativoComputado = ativoComputado;
	}
	public Long getLicencaLimite() {
		return licencaLimite;
	}
	public void setLicencaLimite(Long licencaLimite) {
		this.licencaLimite = licencaLimite;
	}
	public List<GmoodleIportal> getBdRemotoList() {
		return bdRemotoList;
	}
	public void setBdRemotoList(List<GmoodleIportal> bdRemotoList) {
		this.bdRemotoList = bdRemotoList;
	}
	public Long getQuantPortal() {
		return quantPortal;
	}
	public void setQuantPortal(Long quantPortal) {
		this.quantPortal = quantPortal;
	}
	

}
