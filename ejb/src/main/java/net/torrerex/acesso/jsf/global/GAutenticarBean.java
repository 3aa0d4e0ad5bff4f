/*
 * Client for the authentication facade. The constructors store the request, create an empty
 * AcessoAutenticar and resolve either a local or a remote EJB through FabricaConexao. Every other
 * method forwards to whichever bean matches the factory type. If the type matches neither
 * constant, reads return false, null or 0 and writes do nothing.
 */
package net.torrerex.acesso.jsf.global;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoAutenticarFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoAutenticarFacadeRemote;
import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GAutenticarBean extends TorrerexJsfBeanChaveNumeroAdapter {
	/**
	 * Entity sent by salvar, editar and apagar; the constructors start it as a new empty
	 * AcessoAutenticar.
	 */
	private AcessoAutenticar dto;
	
	private AcessoAutenticarFacadeRemote remoteBeans;
	private AcessoAutenticarFacadeLocal localBeans;
	
	
	public GAutenticarBean() throws Exception {
		this.setRequest(HttpRequest.getRequest());
		this.initDto();
		getConexao();
	}	
	
	public GAutenticarBean(HttpServletRequest request) throws Exception {
		this.setRequest(request);
		this.initDto();
		getConexao();
	}	

	/**
	 * Creates a new FabricaConexao on each call, starting from the factory defaults. A stored
	 * session's default connection overrides the type only when it is nonzero and the properties
	 * only when they are non-null. Without a session, the defaults apply.
	 */
	public void getConexao() throws Exception{
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
    	setFabricaConexao(new FabricaConexao());
    	if(sessao!=null && sessao.getConexaoPadrao()!=null){
    		if(sessao.getConexaoPadrao().getConexao()!=0){getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());}
    		if(sessao.getConexaoPadrao().getConf()!=null){getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());}
    	}
		getFabricaConexao().getConexao();
		// connection type 10 uses the local bean, 11 the remote one
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			// Only the field matching the type is assigned and the other stays null, which is why
			// each method checks the same type before calling.
			localBeans = (AcessoAutenticarFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-acesso-ejb/","AcessoAutenticarFacade","net.torrerex.acesso.ejb3.bean.local.AcessoAutenticarFacadeLocal");
		}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			remoteBeans = (AcessoAutenticarFacadeRemote)getFabricaConexao().lookupJndi( this.getServerVersion(), this.getEarNome(),"torrerex-acesso-ejb/","AcessoAutenticarFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoAutenticarFacadeRemote");
		}
	}
	
	
	/**
	 * Returns false when the type is neither local nor remote.
	 */
	public boolean existByIdUsuario(Long id)throws Exception{
    	boolean existe=false;
    	if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		existe = localBeans.existByIdUsuario(id);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		existe  = remoteBeans.existByIdUsuario(id);
        	}	
    	return existe;
	}
	
	
	
	
	/**
	 * Returns the facade's answer, or false when no bean type matched.
	 */
	public boolean checkSenha(String login,String senha)throws Exception{
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.checkSenha(login, senha);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r  = remoteBeans.checkSenha(login, senha);
        	}	
        return r;
	}
	
	
	  /**
	   * Returns null when no bean type matched, the same result the facade may give for unknown
	   * credentials.
	   */
	  public Long getIdUsuario(String login,String senha)throws Exception{
		  Long r =null;
    	  if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		  r = localBeans.getIdUsuario(login, senha);
          	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          		r  = remoteBeans.getIdUsuario(login, senha);
          	}	
         return r;
    }
	  
	  
	  public Long getIdUsuario(String login)throws Exception{
		  Long r =null;
    	  if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		  r = localBeans.getIdUsuario(login);
          	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          		r  = remoteBeans.getIdUsuario(login);
          	}	
         return r;
    }
	  
	  
	
	/**
	 * Checks the password against a user id instead of a login name.
	 */
	public boolean checkSenhaById(Long id,String senha)throws Exception{
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.checkSenhaById(id, senha);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r  = remoteBeans.checkSenhaById(id, senha);
        	}	
        return r;
	}
	
	public boolean checkLogin(Long idUsuario,String login)throws Exception{
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.checkLogin(idUsuario, login);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r  = remoteBeans.checkLogin(idUsuario, login);
        	}	
        return r;
	}	
	
	public boolean checkLogin(String login)throws Exception{
		boolean r=false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
			r = localBeans.checkLogin(login);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r  = remoteBeans.checkLogin(login);
        	}	
        return r;
	}	
	
	/**
	 * The null return is the JSF action outcome, which keeps the current view.
	 */
	public String salvar()throws Exception{
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		localBeans.create(getDto());
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		remoteBeans.create(getDto());
        	}	
	    return null;
	}	
	
	public String editar()throws Exception{
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		localBeans.edit(getDto());
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		remoteBeans.edit(getDto());
        	}	
	    return null;
	}
	
	public String apagar()throws Exception{
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		localBeans.remove(getDto());
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		remoteBeans.remove(getDto());
        	}	
	    return null;
	}		
	
	
	/**
	 * Passes on the facade's integer result, or 0 when no bean type matched.
	 */
	public int editSenha(Long idUsuario,String senha)throws Exception{
		int r=0;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		r=localBeans.editSenha(idUsuario,senha);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r=remoteBeans.editSenha(idUsuario,senha);
        	}	
        return r;
	}

	
	
	/**
	 * Updates login and password together in one facade call; the result is passed on, or 0 when
	 * no bean type matched.
	 */
	public int editLoginSenha(Long idUsuario,String login,String senha)throws Exception{
		int r=0;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    		r=localBeans.editLoginSenha(idUsuario, login, senha);
        	}else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        		r=remoteBeans.editLoginSenha(idUsuario, login, senha);
        	}	
        return r;
	}

	
	/**
	 * Called by both constructors before getConexao, so the entity is never null when a write
	 * method runs.
	 */
	public void initDto() {
		setDto(new AcessoAutenticar());
	}

	public AcessoAutenticar getDto() {
		return dto;
	}

	public void setDto(AcessoAutenticar dto) {
		this.dto = dto;
	}
	
	
}
