/*
 * Runs the GMoodle import for each organisation entity on a GET request, then writes a short HTML
 * status page. For each entity listed by GEntityOrgBean it replaces the HTTP session with a fresh
 * Sessao bound to that entity. It then builds an MdlImportBean using the operation from the "op"
 * parameter. The import runs only if the caller had import privilege before the loop, or if the
 * request passes the password/IP check from that entity's ConfGeralBean. A failed check leaves a
 * per-thread message, which the page prints in place of the success text.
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

import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GPortalBean;
import net.torrerex.sistema.entity.jsf.global.GEntityOrgBean;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

public class CronEntityServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	

	/**
	 * Kept per thread because one servlet instance serves concurrent requests; pooled threads keep
	 * old values, so each GET clears it first.
	 */
	private static final ThreadLocal<String> MSG = new ThreadLocal<String>();

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			setMsg(null);
			boolean autenticar=true;
			MdlImportBean mdlImport=null;
			//Privilegio da sessao do usuario que invocou o cron
			boolean privilegioUsuario=false;
			// The privilege is read once, before the loop, because initSession invalidates this
			// session for every entity and the caller's Sessao is gone after the first one.
			Sessao sessaoUsuario=(Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
			if(sessaoUsuario!=null){
				PrivilegioBean priv=new PrivilegioBean(request);
				privilegioUsuario=priv.getPortalImportar().isAlgumaPermissao();
			}
			//Lista de entidades
			GEntityOrgBean gentity=new GEntityOrgBean(request);
			gentity.initList();
			if(gentity.getList()!=null){
				for(int j=0;j<gentity.getList().size();j++){
					gentity.setDto(gentity.getList().get(j));
					// The session is replaced before the beans below are built from this request,
					// so they are created against this entity's Sessao.
					this.initSession(gentity.getDto().getId(), request);
					Long entity=gentity.getDto().getId();
					Integer operation= getOperation(request);
	
					String msgAut=null;
	
					mdlImport= new MdlImportBean(request);
					mdlImport.setOperacaoRegistro(operation);
					mdlImport.setConfGeral(new ConfGeralBean(request));
	
					// Caller privilege short-circuits the check; otherwise autenticarConf runs
					// against this entity's configuration, and any failure message it sets stays
					// set.
					autenticar=privilegioUsuario || autenticarConf(mdlImport.getConfGeral(),request);
					if(autenticar==true){
	
						List<GmoodlePortal>listPortal=getListPortal(entity,request);
						List portalIds= new ArrayList();
						// A null portal list counts as empty, and with no portal ids no import is
						// started for this entity.
						if(listPortal!=null){
							for(int i = 0; i < listPortal.size(); i++) {
								GmoodlePortal portal=listPortal.get(i);
								portalIds.add(portal.getId());
							}
						}
						if(portalIds.size()>0){
							//processar
							mdlImport.selectAllMitem();
							mdlImport.setPortalIds(portalIds);
							mdlImport.importGeral();
						}
					}
				}//end for entity list
			}
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Torrerex.Net - Cron de Importa\u00c3\u00a7\u00c3\u00a3o do GMoodle</title>");
			out.println("</head>");
			out.println("<body>");
			// A message set by any failed check is shown even if other entities imported
			// afterwards, since a passing check never clears it.
			if(Param.temValor(getMsg())){
				out.println(getMsg());
			}else{
				out.println(" <br /><br />Cron de impora\u00c3\u00a7\u00c3\u00a3o foi executado com sucesso");
			}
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


	private List<GmoodlePortal> getListPortal(Long entity,HttpServletRequest request) throws Exception{
		List<GmoodlePortal>l=new ArrayList();		

		GPortalBean gportal=new GPortalBean(request);		
		gportal.initDtop();
		gportal.getDtop().setEntity(entity);
		gportal.getDtop().setExecCron(true);
		l=gportal.search(gportal.getDtop());

		return l;
	}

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
	 * Picks the rule from which cron settings are configured: with neither set the run is refused
	 * with a message; with both set the password and the caller address must both match; with only
	 * one set, only that one is checked.
	 */
	private boolean autenticarConf(ConfGeralBean confGeral,HttpServletRequest request)throws Exception {
		String pwd=request.getParameter("pwd");
		
		if((!Param.temValor(confGeral.getPasswordExecCron())) && (!Param.temValor(confGeral.getIpPermExecCron()))){			
			setMsg("Para executar o cron \u00c3\u00a9 necess\u00c3\u00a1rio autenticar");
			return false;
		}
		
		if(Param.temValor(confGeral.getPasswordExecCron()) && Param.temValor(confGeral.getIpPermExecCron()) ){			
			boolean cpwd= checkPwd(pwd, confGeral.getPasswordExecCron());			
			// The configured addresses are compared with getRemoteHost, so entries must be in the
			// form the container reports for the caller.
			boolean cip=checkIP(request.getRemoteHost(),confGeral.getIpPermExecCron());
			
			if(cpwd && cip){
				return true;
			}else{
				setMsg("A senha passado como par\u00c3\u00a2metro e o IP do servidor n\u00c3\u00a3o conferem");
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

	private boolean checkIP(String ipServer, String ipPerm) {
		if(ipPerm!=null){
			ipPerm=ipPerm.trim();
		}
		
		if(ipPerm.indexOf(",") == -1){
			if(ipServer.equals(ipPerm)){
				return true;
			}else{
				setMsg("IP n\u00c3\u00a3o autorizado para execu\u00c3\u00a7\u00c3\u00a3o do cron");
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
				m.put(v,v);
			}
			if(m.containsKey(ipServer)){
				return true;
			}else{				
				setMsg("IP n\u00c3\u00a3o autorizado para execu\u00c3\u00a7\u00c3\u00a3o do cron");
				return false;
			}
		}
	}

	/**
	 * A missing or empty "pwd" parameter is refused with its own message before any comparison;
	 * otherwise the match is exact and case-sensitive.
	 */
	private boolean checkPwd(String pwdParam, String pwdPerm) {
		if(!Param.temValor(pwdParam)){
			setMsg("Para executar o cron \u00c3\u00a9 necess\u00c3\u00a1rio autenticar. Passe o par\u00c3\u00a2metro da senha!");
			return false;
		}
		if(pwdParam.equals(pwdPerm)){
			return true;
		}else{
			setMsg("Senha n\u00c3\u00a3o confere");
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
	 * The Sessao set here carries only the entity id and the current date. It is stored before
	 * GAcesso.getConfSitema runs, so the session holds it while that call fills in the
	 * configuration, and it is stored again afterwards.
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
	 * A numeric "op" value is parsed as an int; a missing or non-numeric value gives 20. For
	 * example, op=5 yields 5 and op=abc yields 20.
	 */
	private  Integer getOperation(HttpServletRequest request){
		String operatorParam=request.getParameter("op");		
		if(Param.temValor(operatorParam) && Param.isNumeroInt(operatorParam)){
			return new Integer(Param.getNumeroInt(operatorParam));	
		}
		return 20;
	}
}
