/*
 * Static entry points tying the pieces together: UrlHttp builds the query string, Codificador
 * turns it into a code with check digits, and Decodificador turns a code back into the query
 * string, or null when the check digits fail.
 */
package net.torrerex.registro.chave;

import java.util.List;

import net.torrerex.registro.entity.RegistroLicencaConf;

public class LicencaKey {

	public static String getUrl(String numerRegistro, List<RegistroLicencaConf> listConf){
		UrlHttp urlHttp = new UrlHttp(numerRegistro, listConf);
		return urlHttp.get();
	}
	public static String getUrl(String codigo){
		Decodificador dec = new Decodificador(codigo);
		return dec.get();
	}
	public static String getCodigo(String numerRegistro, List<RegistroLicencaConf> listConf){
		Codificador cod = new Codificador(getUrl(numerRegistro, listConf));
		return cod.get();
	}
	public static String getCodigo(String url){
		Codificador cod = new Codificador(url);
		return cod.get();
	}	
}
