/*
 * Sends any JSF request that has no login session to the login page once the view is restored. The
 * listener runs only in the RESTORE_VIEW phase and reads the "_TORREREX_SESSAO" attribute that
 * GAcesso writes at login. Paths containing "_extra_" and the login form itself are let through,
 * so they stay reachable without a session.
 */
package net.torrerex.acesso.jsf.global;

import java.net.URLEncoder;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.jsf.util.WebUrl;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

public class AutenticarJsfListener implements PhaseListener{
	
	public AutenticarJsfListener() {
		
	}


	
	public void afterPhase(PhaseEvent event) {
		FacesContext facesContext = FacesContext.getCurrentInstance();  
       	HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    	
    	Sessao sessao = (Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
    	// Path info is appended so that a prefix mapping still yields the full path. For example,
    	// servlet path "/acesso" plus "/logar/form.jsf" gives "/acesso/logar/form.jsf", which the
    	// endsWith check then matches.
    	String caminho = request.getServletPath() + (request.getPathInfo()!=null ? request.getPathInfo() : "");
       	if(caminho.indexOf("_extra_")<0){
			if(sessao==null && !caminho.endsWith("logar/form.jsf")){
				request.getSession().invalidate();
				 String referencia = request.getHeader("referer");
				 // When the browser sends no referer, the current request URL becomes the return
				 // target passed as "ref".
				 if(!Param.temValor(referencia)){
					 referencia = request.getRequestURL().toString();
				 }
				 
				 HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
				try {
					 response.sendRedirect(WebUrl.getUrlBaseWithPrefix(request)+"/acesso/logar/index.jsp?ref="+URLEncoder.encode(Param.getVazio(referencia), "UTF-8"));
					 // Marking the response complete stops the remaining JSF phases, so nothing is
					 // rendered after the redirect.
					 facesContext.responseComplete();
				}catch (Exception e) {
				
				}
    		}
    	}
    	
	}

	public void beforePhase(PhaseEvent event) {
		
		
	}

	
	public PhaseId getPhaseId() {
		return PhaseId.RESTORE_VIEW;
	}


	
	
	
	
}
