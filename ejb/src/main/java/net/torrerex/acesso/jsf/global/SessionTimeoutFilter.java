/*
 * Servlet filter that sends HTTP requests with no "_TORREREX_SESSAO" session attribute to a fixed
 * external address, unless the URI is exempt. It then logs, to standard error, how long the rest
 * of the chain took.
 */
package net.torrerex.acesso.jsf.global;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.torrerex.jsf.util.WebUrl;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

public class SessionTimeoutFilter implements Filter {
	
	  public void init(FilterConfig filterConfig) throws ServletException {
	  
	  }

	  public void doFilter(ServletRequest srequest, ServletResponse sresponse,
	      FilterChain filterChain) throws IOException, ServletException {
		  if(srequest instanceof HttpServletRequest && sresponse instanceof HttpServletResponse){
			 HttpServletRequest request = (HttpServletRequest) srequest;
			 HttpServletResponse response = (HttpServletResponse) sresponse;
			  
			  // Passing true creates a session for first-time visitors, so the attribute check
			  // below never sees a null session.
			  HttpSession session = request.getSession(true);
			  
			  Sessao sessao = (Sessao)session.getAttribute("_TORREREX_SESSAO");
			  
			  System.err.println("URL: "+WebUrl.getUrlBaseWithPrefix(request)+"/acesso/logar/index.jsp?ref="+Param.getVazio(request.getHeader("referer")));
			 
			  // URIs containing "_extra_" or "logar" skip the check, so the login pages can be
			  // reached without a session.
			  if(request.getRequestURI().indexOf("_extra_") < 0 && request.getRequestURI().indexOf("logar") < 0){
				  
				  if(session.getAttribute("_TORREREX_SESSAO") == null){
					  response.sendRedirect("http://www.portal.example/gmoodle");
					  // Returning here skips the chain, so redirected requests are not timed.
					  return;
				  }
			  }
		  } 
		  
		  // Non-HTTP requests also reach this point and are timed.
		  long inicio = new Date().getTime();
		  
		  filterChain.doFilter(srequest, sresponse);
		  
		  long fim = new Date().getTime();
		  
		  long duracao = (fim - inicio);
		  
		  System.err.println("Milisegundos tempo processar: "+duracao); 
	  }

	  public void destroy() { /* not used */ }
}
