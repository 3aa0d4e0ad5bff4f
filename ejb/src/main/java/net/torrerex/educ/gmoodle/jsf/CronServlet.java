/*
 * HTTP entry point for scheduled jobs. A GET authenticates the caller and, only when that succeeds
 * and exec is impupl3, runs MdlImport.updateLevel3; it then answers with a small HTML page. With
 * an existing session, autenticar lets a user with an import permission through and otherwise
 * falls back to autenticarConf. Without a session, initSession first builds one for the default
 * entity, and autenticarConf checks the configured cron password and allowed IP. The failure text
 * moves from the check methods to the page through a per-thread message.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImport;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

public class CronServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	

	/**
	 * One servlet instance serves concurrent requests, so the message is kept per thread; a plain
	 * field would let one request print another's failure.
	 */
	private static final ThreadLocal<String> MSG = new ThreadLocal<String>();

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			System.err.println("CRON INVOCADO INICIO");
			// Container threads are reused, so the message left by an earlier request on this
			// thread is cleared before any check runs.
			setMsg(null);
			boolean autenticar=false;
			// Without a session of a user the settings read are those of the master entity.
			boolean sessaoExistente=request.getSession().getAttribute("_TORREREX_SESSAO")!=null;
			if(!sessaoExistente){
				initSession(CONSTANTES.ENTIDADE_PADRAO,request);
			}
			// The ConfGeralBean is built after initSession, so it reads the settings of the
			// session just created.
			autenticar=sessaoExistente ? autenticar(new ConfGeralBean(request),request) : autenticarConf(new ConfGeralBean(request),request);
			String exec=request.getParameter("exec");
			// An authenticated call with a missing or different exec value runs nothing but still
			// prints the success text.
			if(autenticar && "impupl3".equals(exec)){
				MdlImport mdlImport = new MdlImport();
				mdlImport.updateLevel3();
			}
			System.err.println("CRON INVOCADO FIM");

			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Torrerex.Net - Cron do GMoodle</title>");
			out.println("</head>");
			out.println("<body>");
			out.println(autenticar ? " <br /><br />Cron  executado com sucesso" : getMsg());
			out.println("</body>");
			out.println("</html>");
			out.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	}


	/**
	 * A user whose portal-import privilege has any permission passes without the password or IP.
	 * The other cases are decided by the cron settings.
	 */
	private boolean autenticar(ConfGeralBean confGeral,HttpServletRequest request) throws Exception{
		Sessao sessao=	(Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
		if(sessao!=null){
			PrivilegioBean priv=new PrivilegioBean(request);
			if(priv.getPortalImportar().isAlgumaPermissao()){
				return true;
			}else{
				return autenticarConf(confGeral,request);
			}
		}else{
			return autenticarConf(confGeral,request);
		}
	}



	/**
	 * The four cases follow which settings have a value: neither set refuses, both set needs both
	 * checks to pass, and one set checks only that one. For example, with a password set and no IP
	 * list, the pwd request parameter alone decides.
	 */
	private boolean autenticarConf(ConfGeralBean confGeral,HttpServletRequest request)throws Exception {
		String pwd=request.getParameter("pwd");
		
		if((!Param.temValor(confGeral.getPasswordExecCron())) && (!Param.temValor(confGeral.getIpPermExecCron()))){			
			setMsg("Para executar o cron é necessário autenticar");
			return false;
		}
		
		if(Param.temValor(confGeral.getPasswordExecCron()) && Param.temValor(confGeral.getIpPermExecCron()) ){			
			boolean cpwd= checkPwd(pwd, confGeral.getPasswordExecCron());			
			boolean cip=checkIP(request.getRemoteHost(),confGeral.getIpPermExecCron());
			
			if(cpwd && cip){
				return true;
			}else{
				setMsg("A senha passado como parâmetro e o IP do servidor não conferem");
				return false;
			}
		}
		
		if(Param.temValor(confGeral.getPasswordExecCron())&& !Param.temValor(confGeral.getIpPermExecCron())){			
			return checkPwd(pwd, confGeral.getPasswordExecCron());			
		}
		
		if(!Param.temValor(confGeral.getPasswordExecCron())&& Param.temValor(confGeral.getIpPermExecCron())){			
			return checkIP(request.getRemoteHost(),confGeral.getIpPermExecCron());			
		}
		
		return true;
	}

	/**
	 * The allowed value is one host or a comma-separated list, compared by exact string with
	 * getRemoteHost. For example, "a , b" is split and each part trimmed, so a caller whose remote
	 * host is b passes.
	 */
	private boolean checkIP(String ipServer, String ipPerm) {
		if(ipPerm!=null){
			ipPerm=ipPerm.trim();
		}
		
		if(ipPerm.indexOf(",") == -1){
			if(ipServer.equals(ipPerm)){
				return true;
			}else{
				setMsg("IP não autorizado para execução do cron");
				return false;
			}
		}else{
			String[] lip= ipPerm.split(",");
			Map<String,String> m= new HashMap();
			for (int i = 0; i < lip.length; i++) {
				String v=lip[i];
				if(v!=null){
					v=v.trim();
				}
				// Each entry is both key and value, so the map acts as a set for the containsKey
				// lookup.
				m.put(v,v);
			}
			if(m.containsKey(ipServer)){
				return true;
			}else{				
				setMsg("IP não autorizado para execução do cron");
				return false;
			}
		}
	}

	/**
	 * A missing pwd parameter gets its own message; otherwise the parameter must equal the
	 * configured value exactly.
	 */
	private boolean checkPwd(String pwdParam, String pwdPerm) {
		if(!Param.temValor(pwdParam)){
			setMsg("Para executar o cron é necessário autenticar. Passe o parâmetro senha!");
			return false;
		}
		if(pwdParam.equals(pwdPerm)){
			return true;
		}else{
			setMsg("Senha não confere");
			return false;
		}
	}
	
	public String getMsg() {
		return MSG.get();
	}

	public void setMsg(String msg) {
		MSG.set(msg);
	}
	
	/**
	 * Invalidates the current session and starts a new one holding a Sessao for the given entity
	 * and no user. The Sessao is put in the session before GAcesso.getConfSitema runs and put
	 * again afterwards, once the system configuration has been loaded into it.
	 */
	public void initSession(Long entity,HttpServletRequest request) throws Exception{	
		request.getSession().invalidate();
		
		Sessao sessao= new Sessao();
		sessao.setData(new Date());
		 UsuarioDTO user =new UsuarioDTO();

		EntityDTO entiyDTO= new EntityDTO();
		entiyDTO.setId(entity);
		sessao.setEntity(entiyDTO);
		
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		new GAcesso(request).getConfSitema(request, sessao);
		request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
	}
	
	/**
	 * Returns the op parameter as a number when it is present and an integer, otherwise 20.
	 */
	private  Integer getOperation(HttpServletRequest request){
		String operatorParam=request.getParameter("op");		
		if(Param.temValor(operatorParam) && Param.isNumeroInt(operatorParam)){
			return new Integer(Param.getNumeroInt(operatorParam));	
		}
		return 20;
	}
}
