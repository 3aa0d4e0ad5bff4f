/*
 * Runs the GMoodle import for one entity over HTTP GET and prints the collected messages as a
 * small HTML page. doGet reuses a session that already holds "_TORREREX_SESSAO", or builds a
 * temporary one through initSession and invalidates it at the end. It reads the "ent" and "op"
 * parameters, authenticates the caller, then selects the items, sets the portal list and runs the
 * import. On refusal, checkPwd, checkIP or autenticarConf store the reason in the per-thread
 * msgAtual, and doGet prints that text in place of the import messages.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GPortalBean;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

public class ImportCronServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Per thread because one servlet instance serves concurrent requests; each refusal reason is
	 * written and read back within the same request thread.
	 */
	private final ThreadLocal<String> msgAtual=new ThreadLocal<String>();
	
	/**
	* Runs the GMoodle import for the requested entity and writes the resulting messages as HTML.
	* @param request servlet request
	* @param response servlet response
	*/
	protected void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		// Decides both the authentication route and whether the session is invalidated after the
		// request.
		boolean sessaoExistente=false;
		try{
			// getSession(false) tests for an existing session without creating one.
			HttpSession sessaoAnterior=request.getSession(false);
			sessaoExistente=sessaoAnterior!=null && sessaoAnterior.getAttribute("_TORREREX_SESSAO")!=null;
			if(!sessaoExistente)initSession(request);
			Long entity=getEntity(request);
			Integer operation=getOperation(request);

			String msgAut=null;
			MdlImportBean mdlImport= new MdlImportBean(request);
			mdlImport.setOperacaoRegistro(operation);
			mdlImport.setConfGeral(new ConfGeralBean(request));
			// A caller with a prior session may pass by privilege and falls back to password/IP
			// checks; a fresh temporary session goes straight to the password/IP checks.
			boolean autenticar=sessaoExistente ? autenticar(mdlImport.getConfGeral(),request) : autenticarConf(mdlImport.getConfGeral(),request);
			if(autenticar){
				// The portal ids are set after the item selection and before importGeral, which
				// runs the import over them.
				mdlImport.selectAllMitem();
				mdlImport.setPortalIds(getListPortal(entity,request)); //DEFINIR O ID DAS INSTALACOES A IMPORTAR
				mdlImport.importGeral();
			}
	
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Torrerex.Net - Cron do GMoodle</title>");
			out.println("</head>");
			out.println("<body>");
			
			if(autenticar){
				// Each collected message goes on its own line, followed by a <br>.
				for(int i=0;i<mdlImport.getMensagesJsp().size();i++){
					out.println(mdlImport.getMensagesJsp().get(i)+"<br>");
				}
			}
			else{
				out.println(getMsg());
			}
			
	
			out.println("</body>");
			out.println("</html>");
			out.close();
		  
		}
		catch(Exception e){
			e.printStackTrace();
			if(!response.isCommitted())response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		// Placed after the try/catch so the temporary session is discarded whether the import
		// succeeded or threw.
		if(!sessaoExistente)request.getSession().invalidate();
		
	}
	 
	/** 
	* HTTP <code>POST</code> requests are ignored.
	* @param request servlet request
	* @param response servlet response
	*/
	protected void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
  
	}
	
	
	/**
	 * Returns the empty list when no portal of the entity is flagged for the cron import.
	 */
	private List getListPortal(Long entity,HttpServletRequest request)throws Exception{
		List<GmoodlePortal>l=new ArrayList<GmoodlePortal>();
		GPortalBean gportal = new GPortalBean(request);
		if(gportal.existPortalForExecCronImport(entity)){
			l=gportal.getPortalIdForExecCronImport(entity);
		}
		
		return l;
	}
	
	
	
	
	/**
	 * A stored Sessao whose PrivilegioBean grants any portal-import permission is accepted without
	 * a password or IP; every other case is decided by autenticarConf.
	 */
	private boolean autenticar(ConfGeralBean confGeral,HttpServletRequest request)throws Exception{
		Sessao sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
		if(sessao!=null){ //SE ESTA AUTENTICADO. SE O USUARIO TEM PERMISSÃO.
			PrivilegioBean priv= new PrivilegioBean(request);
			if(priv.getPortalImportar().isAlgumaPermissao()){
				return true;
			}
			else{
				return autenticarConf(confGeral,request); 
			}
		}
		else{
			return autenticarConf(confGeral,request); 
		}
	}
	
	/**
	 * Four cases, by whether a password and an allowed-IP list are configured: neither refuses
	 * with a message, both must match, and only one configured checks just that one. Example:
	 * password "abc" set, no IP list, request with pwd=abc returns true.
	 */
	private boolean autenticarConf(ConfGeralBean confGeral,HttpServletRequest request)throws Exception{
		String pwd=request.getParameter("pwd");
		
		if(!Param.temValor(confGeral.getPasswordExecCron()) && !Param.temValor(confGeral.getIpPermExecCron())){
			setMsg("Para executar o cron Ã© necessÃ¡rio autenticar");
			return false;
		}
		else if(Param.temValor(confGeral.getPasswordExecCron()) && Param.temValor(confGeral.getIpPermExecCron())){
			boolean cpwd=checkPwd(pwd,confGeral.getPasswordExecCron());
			boolean cip=checkIP(request.getRemoteHost(),confGeral.getIpPermExecCron());
			if(cpwd && cip)return true;
			setMsg("A senha passado como parÃ¢metro e o IP do servidor nÃ£o conferem");
			return false;
		}
		else if(Param.temValor(confGeral.getPasswordExecCron()) && !Param.temValor(confGeral.getIpPermExecCron())){
			return checkPwd(pwd,confGeral.getPasswordExecCron());
		}
		else if(!Param.temValor(confGeral.getPasswordExecCron()) && Param.temValor(confGeral.getIpPermExecCron())){
			return checkIP(request.getRemoteHost(),confGeral.getIpPermExecCron());
		}
		
		
		
		
		return true;
	}
	
	
	
	
	/**
	 * ipPerm holds one address or a comma-separated list; matching is exact string equality with
	 * getRemoteHost, with no ranges or wildcards.
	 */
	private boolean  checkIP(String ipServer,String ipPerm){
		if(ipPerm!=null)ipPerm=ipPerm.trim();
		// Without a comma the whole trimmed value is compared directly.
		if(ipPerm.indexOf(",")==-1){
			if(ipServer.equals(ipPerm)){
				return true;
			}
			else{
				setMsg("IP nÃ£o autorizado para execuÃ§Ã£o do cron");
				return false;
			}
		}
		
		String[]lip=ipPerm.split(",");
		Map<String,String> m= new HashMap<String,String>();
		String v;
		for(int i=0;i<lip.length;i++){
			v=lip[i];
			if(v!=null)v=v.trim();
			m.put(v,v);
		}
		
		if(m.containsKey(ipServer)){
			return true;
		}
		else{
			setMsg("IP nÃ£o autorizado para execuÃ§Ã£o do cron");
			return false;
		}
		
	}
	
	/**
	 * A missing pwd gets its own message, separate from a wrong one; the comparison is exact and
	 * case-sensitive.
	 */
	private boolean  checkPwd(String pwdParam,String pwdPerm){
		if(!Param.temValor(pwdParam)){
			setMsg("Para executar o cron Ã© necessÃ¡rio autenticar. Passe o parÃ¢metro da senha!");
			return false;
		}

		if(pwdParam.equals(pwdPerm)){
			return true;
		}
		else{
			setMsg("Senha nÃ£o confere");
			return false;
		}
	}


	public String getMsg() {
		return msgAtual.get();
	}





	public void setMsg(String msg) {
		msgAtual.set(msg);
	}


	
	
	
	/**
	 * Falls back to CONSTANTES.ENTIDADE_PADRAO when "ent" is absent or not a long, e.g. ent=abc.
	 */
	private Long getEntity(HttpServletRequest request){
		String entityParam=request.getParameter("ent");
		if(Param.temValor(entityParam) && Param.isNumeroLong(entityParam)){
			return new Long(Param.getNumeroLong(entityParam));
		}
		else{
			return CONSTANTES.ENTIDADE_PADRAO;
		}
	}
	
	
	/**
	 * Falls back to 20 when "op" is absent or not an int.
	 */
	private Integer getOperation(HttpServletRequest request){
		String operatorParam=request.getParameter("op");
		if(Param.temValor(operatorParam) && Param.isNumeroInt(operatorParam)){
			return new Integer(Param.getNumeroInt(operatorParam));
		}
		else{
			return 20;
		}
	}
	
	
	/**
	 * Builds a Sessao stamped with the current date for the entity from "ent". It stores the
	 * Sessao in the session before GAcesso.getConfSitema runs, so the session already holds it
	 * during that call, and stores it again afterwards.
	 */
	public void  initSession(HttpServletRequest request)throws Exception{
		Sessao sessao= new Sessao();
		sessao.setData(new Date());
		UsuarioDTO usuarioDto= new UsuarioDTO();
		EntityDTO entiyDTO= new EntityDTO();
		entiyDTO.setId(getEntity(request));
		sessao.setEntity(entiyDTO);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		new GAcesso(request).getConfSitema(request, sessao);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
	}
	
}
