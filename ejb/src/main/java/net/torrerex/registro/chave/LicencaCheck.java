/*
 * Answers yes-or-no licence questions against a Licenca: domain, end date and user counts. Each
 * check first re-runs isValidadeCodigo and fails on an invalid code, then passes outright when the
 * licence leaves that limit empty.
 */
package net.torrerex.registro.chave;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class LicencaCheck {
	
	public LicencaCheck(Licenca licenca) {
		this.licenca = licenca; 
	}

	public boolean dominio(String dominioSistema){
		boolean r =  false;
		if(!licenca.isValidadeCodigo()){
			return r;
		}
		
		if(!Param.temValor(licenca.getDominio())){ 
			return true;
		}
		if(Param.temValor(licenca.getDominio())){
			if(licenca.getDominio().indexOf(";") != -1){
				String[] ld = licenca.getDominio().split(";");
				for (int j = 0; j < ld.length; j++) {
					String d = ld[j];
					if(dominioSistema.equals(d)){
						r = true;
						return r;
					}
					String dominioHttps = d.replace("http://", "https://");
					if(dominioSistema.equals(dominioHttps)){
						r = true;
						return r;
					}
					
				}
				
			}else{			
				if(dominioSistema.equals(licenca.getDominio())){
					r = true;
				}else{
					String dominioHttps = licenca.getDominio().replace("http://", "https://");
					if(dominioSistema.equals(dominioHttps)){
						r = true;
					}
					
				}
				
			}
		}
		return r;
	}
	public boolean dataFim(Date dataSistema){
		boolean r =  false;
		if(!licenca.isValidadeCodigo()){
			return r;
		}
		
		// A null end date means the licence has no expiry, so the check passes.
		if(licenca.getDataFim()== null){
			return true;
		}
		Calendar dataBase = new GregorianCalendar();
		dataBase.setTime(dataSistema);
		Calendar dataReferencia = new GregorianCalendar();
		dataBase.setTime(licenca.getDataFim());
		int diferenca = Data.getDiferencaDeData(dataReferencia, dataBase);
		if(diferenca>=0){
			r = true;
		}
		return r;
	}
	public boolean quser(long quserSistema){
		boolean r =  false;
		if(!licenca.isValidadeCodigo()){
			return r;
		}
		if(licenca.getQusr() == null){
			return true;
		}
		if(quserSistema<=licenca.getQusr()){
			r = true;
		}
		return r;
	}
	/**
	 * The count is raised by 10% before comparing: 100 users gives 110.0, which passes only with a
	 * limit of 110 or more.
	 */
	public boolean quserEdit(long quserSistema){
		boolean r =  false;
		if(!licenca.isValidadeCodigo()){
			return r;
		}
		
		if(licenca.getQusrEdit() == null){
			return true;
		}
		
		// concede 10% de tolerância sobre o limite de usuários de edição
		if((quserSistema+(quserSistema*0.1)) <= licenca.getQusrEdit().longValue()){ 
			r = true;
		}
		return r;
		
	}
	
	
	
	private Licenca licenca;

}
