/*
 * Runs LicencaCheck with a stored base url and the current date. isOkDominioDataValidade needs
 * both the domain and end-date checks to pass, and dataFim is not evaluated when the domain check
 * fails.
 */
package net.torrerex.registro.chave;

import java.util.Date;

public class LicencaCheckHttp {

	
	/**
	 * With this constructor check stays null, so dominio and dataFim return false until setCheck
	 * supplies one.
	 */
	public LicencaCheckHttp() {
		super();
	}


	public LicencaCheckHttp(Licenca licenca) {
		super();
		this.check = new LicencaCheck(licenca);
	}


	public LicencaCheckHttp(Licenca licenca, String urlBase) {
		super();
		this.check = new LicencaCheck(licenca);
		this.urlBase = urlBase;
	}


	public boolean dominio(){
		boolean r =  false;
		if(check == null){
			return r;
		}
		r = check.dominio(getUrlBase());
		return r;
	}
	public boolean dataFim(){
		boolean r =  false;
		if(check == null){
			return r;
		}
		
		r = check.dataFim(new Date());
		return r;
	}
	public boolean quser(long quserSistema){
		boolean r =  false;
		
		return r;
	}
	
	public boolean isOkDominioDataValidade(){
		
		
		if(dominio() && dataFim()){
			return true;
		}
		return false;
	}
	
	
	private LicencaCheck check;
	private String urlBase;


	public LicencaCheck getCheck() {
		return check;
	}


	public void setCheck(LicencaCheck check) {
		this.check = check;
	}


	public String getUrlBase() {
		return urlBase;
	}


	public void setUrlBase(String urlBase) {
		this.urlBase = urlBase;
	}
	
}
