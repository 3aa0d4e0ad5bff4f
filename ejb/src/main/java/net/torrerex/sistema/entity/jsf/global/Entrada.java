/*
 * Handles the GET that enters the system: it invalidates the current session and asks GAcesso for
 * the entity tied to the sisec parameter. A new session is built only when that entity equals the
 * master entity read from the servlet context at init. On success it redirects to ref when
 * isLocalRef accepts it, otherwise to WebUrl.getAplic. On a mismatch or a failed session build it
 * redirects to the login page carrying ref. Exceptions are printed to stderr and answered with a
 * 500 when nothing has been sent yet.
 */
package net.torrerex.sistema.entity.jsf.global;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.util.Param;

public class Entrada extends HttpServlet implements Servlet {

    static final long serialVersionUID = 1L;
    private String torrerexMasterEntity;
    
    public Entrada() {
        super();
    }

    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
        ServletContext servletContext = getServletContext();
        // Read once per servlet instance; if the init parameter is absent this stays null, no
        // entity can match, and every request goes to the login page.
        torrerexMasterEntity = servletContext.getInitParameter("TORREREX_MASTER_ENTITY");

    }

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		//Invalida (Apaga) todas as sessoes de antes.
		request.getSession().invalidate();

		//###########################################################
		//VALIDA O PARAMETRO SISEC, ROTA DE ENTRADA NO SISTEMA.
		String sisec = request.getParameter("sisec");
		String ref = request.getParameter("ref");
                 System.err.println("ENTIDADE MESTRE:++++++++++" + this.torrerexMasterEntity);
		try{ 		   	
		    //gerando as roles e actions do usuario logado 
            GAcesso gacesso = new GAcesso(request);
            boolean  enityState =  false;
      	    Long entity = gacesso.getEntity(sisec);
      	    if (entity != null) {
      	    	// String comparison, so entity 7 matches "7" but not "07" or " 7".
      	    	enityState = entity.toString().equals(this.torrerexMasterEntity);
            }
      	 	// Short-circuit: gerarSesao runs only after the entity check passes.
      	 	if((enityState)&&(gacesso.gerarSesao(sisec))){     		
            	if(Param.temValor(ref) && isLocalRef(ref, request))
            		 response.sendRedirect(ref);
            	else
            		 response.sendRedirect(WebUrl.getAplic(request));                     	
            }else {
            	
            	 response.sendRedirect(WebUrl.getUrlBaseWithPrefix(request) + "/acesso/logar/index.jsp?ref=" + java.net.URLEncoder.encode(Param.getVazio(ref), "UTF-8"));
            }    
		}catch(Exception e){
			 System.err.println(e);
			 System.err.println(e.getMessage());
			 System.err.println(e.getCause());
			 System.err.println(e.getClass());
			 for(int i = 0; i < e.getStackTrace().length; i++) {
				 System.err.println(e.getStackTrace()[i]);
			 }	
			 // A redirect sent before the exception may already have committed the response, and
			 // sendError on a committed response throws.
			 if (!response.isCommitted()) {
				 response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			 }
		}
	}

	/**
	 * Accepts a relative reference without authority, such as "/app/home", or an http/https URL
	 * whose host equals the request's server name ignoring case; "//other.host/x", "mailto:x" or
	 * an unparseable string give false. The port is not compared.
	 */
	private boolean isLocalRef(String ref, HttpServletRequest request) {
		URI uri;
		try {
			uri = new URI(ref.trim());
		} catch (URISyntaxException e) {
			return false;
		}
		if (uri.getScheme() == null) {
			return uri.getRawAuthority() == null && !ref.trim().startsWith("//");
		}
		String scheme = uri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
	}

	private void checkMasterEntity(String sisec, String ref, GAcesso gacesso, HttpServletResponse response) {
		
		
		
	}

}
