/*
 * Holds a single license code string, loaded at construction and saved through GConfTextBean under
 * the fixed id 100011517L, using the same getConf/setConf map pattern keyed by codigoChave.
 */
package net.torrerex.sistema.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfTextBean;

public class GConfLicencaBean {

	private String codigo;
	private static final String codigoChave="net.torrerex.sistema.licenca.CODIGO";

	public GConfLicencaBean() throws Exception {
		super();
		find();
	}
	
	public GConfLicencaBean( HttpServletRequest request) throws Exception {
		super();
		find(request);
	}


	public Map<String,String> getConf(){
		Map<String,String> conf=new HashMap<String, String>();
		conf.put(codigoChave, codigo);
		return conf;
	}
	
	/**
	 * A map without codigoChave leaves codigo unchanged.
	 */
	public void setConf(Map<String,String> conf){
		if(conf.containsKey(codigoChave)){
			setCodigo(conf.get(codigoChave));
		}
	}
	
	/**
	 * Stores the map, reloads it so codigo reflects the saved value, then returns null.
	 */
	public String salvar() throws Exception{
		GConfTextBean gconf=new GConfTextBean();
		gconf.create(100011517L, null, null, getConf());
		find();	
		return null;
	}
	
	public void find() throws Exception {
		GConfTextBean gconf=new GConfTextBean();
		setConf(gconf.find(100011517L, null, null));	
	}
	
	/**
	 * Uses the no-arg GConfTextBean and the same fixed id as find().
	 */
	public void find(HttpServletRequest request) throws Exception {
		GConfTextBean gconf=new GConfTextBean();
		setConf(gconf.find(100011517L, null, null));	
	}

	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
