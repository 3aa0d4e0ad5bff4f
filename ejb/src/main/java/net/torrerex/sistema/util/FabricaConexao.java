/*
 * Creates a JNDI naming context and uses it to look up EJB facades by a name built from the server
 * version, archive names and interface names. lookupJndi builds the context on first use and
 * reuses it for later lookups, so properties must be set before that first call to become the
 * context's environment. getConexao builds a context only when tipo is RMI_LOCAL or RMI_REMOTE.
 */
package net.torrerex.sistema.util;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;

import net.torrerex.util.Param;

public class FabricaConexao {

	//CONSTANTES DE JNDI
	public static final int RMI_LOCAL=10;
	public static final int RMI_REMOTE=11;

	// ATRIBUTOS ============================================================================
	private Properties properties;
	/**
	 * Cached context; stays null until getConexao or setJndi assigns it.
	 */
	private Context jndi;
	private String webService;
	/**
	 * 10 equals RMI_LOCAL, so a new factory builds a context without any call to setTipo.
	 */
	private int tipo=10; //AMBIENTE PADRÃO É O LOCAL

	// GETTERS ============================================================================
	public int getTipo() {
		return tipo;
	}


	public void setTipo(int tipo) {
		this.tipo = tipo;
	}


	public String getWebService() {
		return webService;
	}


	public void setWebService(String webService) {
		this.webService = webService;
	}


	//JNDI ============================================================================
	public void getConexao() throws Exception{
		// For any other tipo the method returns without touching jndi.
		if ((RMI_LOCAL == tipo) || (RMI_REMOTE == tipo)) {
			// When properties are set they become the InitialContext environment; otherwise the
			// no-argument constructor reads the platform's default JNDI configuration.
			if(properties != null){
				setJndi(new InitialContext(getProperties()));
			}else{
				setJndi(new InitialContext());
			}
		}
	}

	/* facadeName= UsuarioEntityFacadeBean
	 *facadeLocalName=UsuarioEntityFacadeLocal
	 */
	public Object lookupJndi(String jboosVersion, String earName, String ejbName, String facadeName,String facadeLocalName)  throws Exception{
		if(getJndi() == null){
			getConexao();
		}

		/*
		 * JBoss 7: java:global/<earName><ejbName><facadeName>!<facadeLocalName>
		 *          ou java:app/<ejbName><facadeName>!<facadeLocalName> sem earName.
		 * Outras versões: <earName><facadeName>/local
		 */
		String lookObj="";
		// Only versions starting with "7" use the java:global or java:app names; a version
		// Param.temValor rejects, or one such as "6.1", takes the old-style name.
		boolean versionJboos7=Param.temValor(jboosVersion) && jboosVersion.startsWith("7");
		if(versionJboos7){ //Jboss-7
			String defaultEjbPackage=getDefaultEjbPackage(); //Retorna o package do EJB definido
			if(Param.temValor(defaultEjbPackage)){
				ejbName=defaultEjbPackage;
			}

			if(Param.temValor(earName)){
				// The parts are joined without separators, so callers supply the slashes: earName
				// "app/", ejbName "ejb/", facade "UsuarioEntityFacadeBean" and local
				// "UsuarioEntityFacadeLocal" give
				// java:global/app/ejb/UsuarioEntityFacadeBean!UsuarioEntityFacadeLocal.
				lookObj="java:global/"+earName+ejbName+facadeName+"!"+facadeLocalName;
			}else{
				lookObj="java:app/"+ejbName+facadeName+"!"+facadeLocalName;
			}

		}else{//Jboss-6
			// With earName "app/" and the same facade this yields
			// app/UsuarioEntityFacadeBean/local; ejbName and facadeLocalName play no part here.
			lookObj=earName+facadeName+"/local";
		}

		Object o=getJndi().lookup(lookObj);
		return o;
	}

	/**
	 * Lê a chave package.ejb.default do bundle net.torrerex.sistema.config.
	 *
	 * @return o package padrão do EJB, ou vazio se não definido
	 */
	public String getDefaultEjbPackage(){
		String defaultEjbPackage=null;
		try{
			// A missing bundle or key throws MissingResourceException, which is caught below so
			// the method returns an empty string instead of failing.
			ResourceBundle resource = ResourceBundle.getBundle("net.torrerex.sistema.config");
			defaultEjbPackage = resource.getString("package.ejb.default");
			defaultEjbPackage=Param.getVazio(defaultEjbPackage);
		}
		catch (Exception e)
		{
			System.err.println("net.torrerex.config  package.ejb.default nÃ£o foi localizado");
		}
		// Ensures a non-null result whether the lookup failed or Param.getVazio gave back null.
		if(defaultEjbPackage==null){
			defaultEjbPackage="";
		}
		return defaultEjbPackage;
	}


	public Context getJndi() {
		return jndi;
	}


	public void setJndi(Context jndi) {
		this.jndi = jndi;
	}


	public Properties getProperties() {
		return properties;
	}


	public void setProperties(Properties properties) {
		this.properties = properties;
	}




}
