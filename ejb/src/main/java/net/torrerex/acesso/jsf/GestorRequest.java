/*
 * Gives request-scoped, lazily created instances of six access-control beans. Each static getter
 * reads the attribute stored under its key constant through HttpRequest.getRequest. When that
 * attribute is absent, the getter constructs the bean and stores it with HttpRequest.setRequest,
 * so every later call in the same request returns that one instance. ITENS gathers all six keys in
 * one array.
 */
package net.torrerex.acesso.jsf;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.jsf.global.GFuncionalidadeBean;
import net.torrerex.usuario.jsf.global.GUsuarioBean;

public class GestorRequest {
     
	
	public static final String GUSUARIO="gusuario";
	public static final String GFUNCIONALIDADE="gfuncionalidade";
	public static final String PAPEL_PRIVILEGIO="papelPrivilegio";
	public static final String PAPEL_USUARIO="papelUsuario";
	public static final String PAPEL="papel";
	public static final String AUTENTICAR="autenticar";
	
	/**
	 * Holds the same six keys the getters below use, in one array.
	 */
	public static String[] ITENS={GUSUARIO,GFUNCIONALIDADE,PAPEL_PRIVILEGIO,PAPEL_USUARIO,PAPEL,AUTENTICAR};
	
	
	public static GFuncionalidadeBean getGFuncionalidade()throws Exception {
		// The cast throws ClassCastException if an object of another type is stored under this
		// key.
		GFuncionalidadeBean gfuncionalidade=(GFuncionalidadeBean)HttpRequest.getRequest(GFUNCIONALIDADE);
		if(gfuncionalidade==null)
		{
			gfuncionalidade=new GFuncionalidadeBean();
			HttpRequest.setRequest(GFUNCIONALIDADE,gfuncionalidade);
		}
		return gfuncionalidade;
	}
	
	public static  PapelPrivilegioBean getPapelPrivilegio()throws Exception {
		PapelPrivilegioBean papelPrivilegio=(PapelPrivilegioBean)HttpRequest.getRequest(PAPEL_PRIVILEGIO);
		if(papelPrivilegio==null)
		{
			// The PapelPrivilegioBean constructor connects at once, so a failure propagates out of
			// this getter and nothing is stored under the key, leaving the next call to try again.
			papelPrivilegio=new PapelPrivilegioBean();
			HttpRequest.setRequest(PAPEL_PRIVILEGIO,papelPrivilegio);
		}
		return papelPrivilegio;
	}
	
	public static GUsuarioBean getGUsuario()throws Exception {
		GUsuarioBean gusuario=(GUsuarioBean)HttpRequest.getRequest(GUSUARIO);
		if(gusuario==null)
		{
			gusuario=new GUsuarioBean();
			HttpRequest.setRequest(GUSUARIO,gusuario);
		}
		return gusuario;
	}
	
	public static  PapelUsuarioBean getPapelUsuario()throws Exception {
		PapelUsuarioBean papelUsuario=(PapelUsuarioBean)HttpRequest.getRequest(PAPEL_USUARIO);
		if(papelUsuario==null)
		{
			papelUsuario=new PapelUsuarioBean();
			HttpRequest.setRequest(PAPEL_USUARIO,papelUsuario);
		}
		return papelUsuario;
	}
	
	public static  PapelBean getPapel()throws Exception {
		PapelBean papel=(PapelBean)HttpRequest.getRequest(PAPEL);
		if(papel==null)
		{
			papel=new PapelBean();
			HttpRequest.setRequest(PAPEL,papel);
		}
		return papel;
	}
	
	public static  AutenticarBean getAutenticar()throws Exception {
		AutenticarBean autenticar=(AutenticarBean)HttpRequest.getRequest(AUTENTICAR);
		if(autenticar==null)
		{
			autenticar=new AutenticarBean();
			HttpRequest.setRequest(AUTENTICAR,autenticar);
		}
		return autenticar;
	}

}
