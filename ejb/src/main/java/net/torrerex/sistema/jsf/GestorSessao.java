/*
 * Returns the session's "confGeral" bean, creating and storing a new ConfGeralBean the first time
 * so later calls share it.
 */
package net.torrerex.sistema.jsf;

import net.torrerex.jsf.HttpRequest;

public class GestorSessao {
	
	public static ConfGeralBean getConfGeral() throws Exception{
		ConfGeralBean confGeral = (ConfGeralBean) HttpRequest.getSession("confGeral");	
		if(confGeral == null){
			confGeral = new ConfGeralBean();
			HttpRequest.setSession("confGeral",confGeral);
		}
		return confGeral;
	}
}
