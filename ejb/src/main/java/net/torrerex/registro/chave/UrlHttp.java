/*
 * Builds the licence query string from the registration number and its per-module settings. Most
 * keys take their value from the first setting whose module is ID_MODULO_BADIUNET; m lists every
 * module, and qregg joins every matching setting. Each key is written even with no matching
 * setting or a null list, just with an empty value, so Licenca.isValidadeCodigo still finds all
 * its required keys.
 */
package net.torrerex.registro.chave;

import java.util.List;

import net.torrerex.registro.entity.RegistroLicencaConf;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class UrlHttp {

	public UrlHttp(String numerRegistro, List<RegistroLicencaConf> listConf) {
		super();
		this.numRegistro = numerRegistro;
		this.listConf = listConf;
	}
	
	/**
	 * Keys come out in a fixed order joined by "&"; with no settings and number 7 the result is
	 * "nreg=7&trg=&dg=&qregg=&m=&qusrg=&qusreg=&datainicg=&datafimg=&dataregg=".
	 */
	public String get(){
		StringBuffer b = new StringBuffer();
		
		b.append("nreg="+numRegistro+"&");
		b.append(tipoLicencaGeral()+"&");
		b.append(dominioGeral()+"&");
		b.append(qregistroGlobal()+"&");
		b.append(modulo()+"&");
		b.append(usuarioGeral()+"&");
		b.append(usuarioEditGeral()+"&");
		b.append(dataInicioGeral()+"&");
		b.append(dataFimGeral()+"&");
		b.append(dataRegistroGeral());
		
		return b.toString();
	}
	
	/**
	 * The break keeps only the first matching setting's domain, even when several share the module
	 * id.
	 */
	public String dominioGeral(){
		StringBuffer b = new StringBuffer();
		b.append("dg=");
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					b.append(conf.getDominio());
					break;
				}
			}
		}
		return b.toString();
	}
	
	public String tipoLicencaGeral(){
		StringBuffer b = new StringBuffer();
		b.append("trg=");
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					b.append(conf.getTipo());
					break;
				}
			}
		}
		return b.toString();
	}
	
	public String dataFimGeral(){
		StringBuffer b = new StringBuffer();
		b.append("datafimg=");
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					// Dates are written as yyyy/MM/dd, the pattern Licenca parses back; a null
					// date leaves the value empty, which Licenca reads as no end date.
					if(conf.getDataFim() != null){
						b.append(Data.converter("yyyy/MM/dd", conf.getDataFim()));
					}
					break;
				}
			}
		}
		return b.toString();
	}
	
	
	public String dataInicioGeral(){
		StringBuffer b = new StringBuffer();
		b.append("datainicg=");
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					if(conf.getDataInicio() != null){
						b.append(Data.converter("yyyy/MM/dd", conf.getDataInicio()));
					}
					break;
				}
			}
		}
		return b.toString();
	}
	
	
	public String dataRegistroGeral(){
		StringBuffer b = new StringBuffer();
		
		b.append("dataregg=");
		
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					if(conf.getDataRegistro() != null){
						b.append(Data.converter("yyyy/MM/dd", conf.getDataRegistro()));
					}
					break;
				}
			}
		}
		return b.toString();
	}
	
	
	/**
	 * Module ids are joined with "/", dropped after the last one: ids 10001 and 10002 give
	 * "m=10001/10002", and an empty list gives "m=".
	 */
	public String modulo(){
		StringBuffer b = new StringBuffer();
		b.append("m=");
		String separador = "/";
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(i < listConf.size()-1){
					separador = "/";
				}else{
					separador = "";
				}
				b.append(conf.getIdModulo()+""+separador);
			}
		}
		
		return b.toString();
	}
	
	
	public String usuarioGeral(){
		StringBuffer b = new StringBuffer();
		b.append("qusrg=");
		
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					// If getQusr returns a null object, StringBuffer writes it as the text "null",
					// giving "qusrg=null".
					b.append(conf.getQusr());
					break;
				}
			}
		}
		return b.toString();
	}
	public String usuarioEditGeral(){
		StringBuffer b = new StringBuffer();
		b.append("qusreg=");
		
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET){
					b.append(conf.getQusrEdit());
					break;
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * Lists each setting of a module above ID_MODULO_BADIUNET that has a domain, as id/domain
	 * joined by ";": module 10002 with domain "x" and 10003 with "y" give "dm=10002/x;10003/y".
	 */
	public String dominioModulo(){
		StringBuffer b = new StringBuffer();
		b.append("dm=");
		int cont = 0;
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() > REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET && Param.temValor(conf.getDominio())){
					cont++;
					b.append((conf.getIdModulo()+"")+"/"+(conf.getDominio()+";"));
				}
			}
		}
		// remove o último ";"
		if(cont > 0){
			// Runs only when something was appended; otherwise the last character would be the "="
			// of "dm=".
			b.delete((b.length()-1), b.length());
		}
		return b.toString();
	}
	/**
	 * Has no break, so values of every matching setting are appended back to back: "A" and "B"
	 * give "qregg=AB".
	 */
	public String qregistroGlobal(){
		StringBuffer b = new StringBuffer();
		b.append("qregg=");
		if(listConf != null){
			for (int i = 0; i < listConf.size(); i++) {
				RegistroLicencaConf conf = listConf.get(i);
				if(conf.getIdModulo() == REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET && Param.temValor(conf.getQregistro())){
					b.append(conf.getQregistro());
				}
			}
		}
		return b.toString();
	}
	private String numRegistro;
	private List<RegistroLicencaConf> listConf;
	public List<RegistroLicencaConf> getListConf() {
		return listConf;
	}
	
	public void setListConf(List<RegistroLicencaConf> listConf) {
		this.listConf = listConf;
	}
	
	
	
}
