package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.sessao.Sessao;

/**
 * Adds Moodle-specific session creation on top of the base access class.
 */
public class GAcesso extends net.torrerex.acesso.jsf.global.GAcesso {
	
	private HttpServletRequest request;
	
	public GAcesso() {
		setRequest(HttpRequest.getRequest());
	}	
	public GAcesso(HttpServletRequest request)  {
		super(request);
		this.request = request;
	}
	
	/*
	 * @param contexto tipo contexto
	 * @param idUsuario id do usuario
	 * */	
	public void gerarSesao(Long idUsuario, Long curso, int contexto, Long perfil)   throws Exception {
		
		// Builds a new Sessao and stores it under "_TORREREX_SESSAO", the key the beans read in
		// getConexao. The attribute is set last, so if any earlier step throws, no session is
		// stored.
		Sessao sessao = new Sessao();
		sessao.setData(new Date());
		getConfSitema(request, sessao);
		sessao.setPrivilegios(getPrivilegiosByMoodlePerfil(contexto, perfil));
		getLicenca(request, sessao);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
	}
	
	
	
	/*
	 * Monta a lista de privilegios a partir do contexto e do perfil do Moodle.
	 * */
	public List getPrivilegiosByMoodlePerfil(int contexto, Long perfil) {
		// A null perfil gives null rather than an empty list, so the session's privileges may be
		// null.
		if(perfil == null) {
			return null;
		}
		int uperfil = perfil.intValue();
		List priv = new ArrayList();
		// Contexto 10 has its own privilege sets and every other contexto shares the else branch.
		// A perfil not listed in a branch gets an empty list.
		if(contexto == 10){
			if(uperfil == 1) {
				priv.add("10004.7-18");
			} else if(uperfil == 3 || uperfil == 2) {
				priv.add("10004.7.1.1.5-24");
				priv.add("10004.7.3.2.1-14");
				priv.add("10004.7.3.3.2.3-76");
				priv.add("10004.7.3.4-96");
				priv.add("10004.7.7.1.1-44");
				priv.add("10004.7.7.1.2-11");
				priv.add("10004.7.7.1.3-51"); 
				priv.add("10004.7.7.1.5-69");
			} else if(uperfil == 4) {
				priv.add("10004.7.1.1.5-24");
				priv.add("10004.7.3.2.1-14");
				priv.add("10004.7.3.3.2.3-76");
				priv.add("10004.7.3.4-96");
				priv.add("10004.7.7.1.5-69 ");
			}
		} else {
			if(uperfil == 3 || uperfil == 2 || uperfil == 1) {
				priv.add("10004.7.3.2.1-14");
				priv.add("10004.7.7.1.1-44");
				priv.add("10004.7.7.1.2-11");
				priv.add("10004.7.7.1.3-51");
			} else if(uperfil == 4) {
				priv.add("10004.7.3.2.1-14");
				priv.add("10004.7.7.1.5-69 ");
			}
		}
		return priv;
	}

	/*
	@return  the request
    @uml.property  name="request"
    */
    public HttpServletRequest getRequest() {
    	return request;
    }

    /*
    * Sets the request
    * @param request
    * @uml.property name="request"
    */
    public void setRequest(HttpServletRequest request) {
    	this.request = request;
    }	
	
}
