/*
 * Builds and tears down the login session object kept in the HTTP session under
 * "_TORREREX_SESSAO". gerarSesao(Long) fills a Sessao in stages: operator data, system locale and
 * formats, an access log, a stored session record, privileges and menus, then licence flags.
 * gerarSesao(String) runs the same build for the user behind a stored session id. sair removes the
 * stored record, passes the log id to the log bean's sair, invalidates the HTTP session and
 * redirects to the login form. Every helper bean is built from the request field, so it must be
 * set before any call.
 */
package net.torrerex.acesso.jsf.global;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.modulo.jsf.global.GConfTextBean;
import net.torrerex.modulo.jsf.global.GModuloCategoriaBean;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.jsf.global.GConfGeralBean;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.LinkDTO;
import net.torrerex.sistema.sessao.MenuDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

public class GAcesso  extends TorrerexJsfBeanChaveNumeroAdapter {
	
	
	/**
	 * Request shared by all helper beans created here and used to read and write the session
	 * attribute; the no-argument constructor takes it from HttpRequest.
	 */
	private HttpServletRequest request;
	
	public GAcesso() {
		setRequest(HttpRequest.getRequest());
	}

	
	public GAcesso(HttpServletRequest request) {
		this.request = request;
	}
	

	/**
	 * If the user id does not exist, the operator stays unset and entity stays null, yet the
	 * session, the log and the session record are still created with a null entity.
	 */
	public void gerarSesao(Long idUsuario) throws Exception {
		Long entity=null;
		Sessao sessao = new Sessao();
		sessao.setData(new Date());
		
		net.torrerex.usuario.jsf.global.GUsuarioBean gusuario = new net.torrerex.usuario.jsf.global.GUsuarioBean(request);
		
		if(gusuario.exist(idUsuario)){
			gusuario.setDto(gusuario.find(idUsuario));
			UsuarioDTO operador = new UsuarioDTO();
			operador.setId(gusuario.getDto().getId());
			operador.setNome(gusuario.getDto().getNome());
			operador.setSobreNome(gusuario.getDto().getSobreNome());
			operador.setEmail(gusuario.getDto().getEmail());
			operador.setTipo(10);
			sessao.setOperador(operador);
			entity = gusuario.getDto().getEntity();
		}
		
		
		EntityDTO entiyDTO = new EntityDTO();
		entiyDTO.setId(entity);
		sessao.setEntity(entiyDTO);
		// The session is stored before the configuration, log and session beans are built. Beans
		// that read this attribute when constructed, as GAutenticarBean.getConexao does, therefore
		// find it.
		this.request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		getConfSitema(request, sessao);
		GLogBean log = new GLogBean(request);
		 
		log.getDto().setEntity(entity);
		log.getDto().setAtivo(true);
		log.getDto().setEntrada(new Date());
		log.getDto().getIdUsuario().setId(idUsuario);
		log.getDto().setIp(this.request.getRemoteHost());
		 
		log.salvar();
		
		
		sessao.setIdLog(log.getDto().getId());
		// The id joins the creation time in milliseconds, the servlet session id and the log id
		// with slashes. For example, time 5000, session "abc" and log 42 give "5000/abc/42".
		sessao.setId(sessao.getData().getTime()+"/"+request.getSession().getId()+"/"+log.getDto().getId());
        sessao.setUltimoAcesso(log.ultimoAcesso(log.getDto().getId())); 
		
		GSessaoBean sessaoLog = new GSessaoBean(request);
        sessaoLog.getDto().setData(new Date());
        sessaoLog.getDto().setId(sessao.getId());
        sessaoLog.getDto().getIdUsuario().setId(idUsuario);
        sessaoLog.getDto().setIdLog(log.getDto());

        // removeByUsuario runs before salvar, so whatever it removes for this user cannot include
        // the record about to be saved.
        sessaoLog.removeByUsuario(idUsuario,2); 
        sessaoLog.salvar();
		
		GPapelPrivilegioBean gpapelPrivilegio = new GPapelPrivilegioBean(request);
		
		sessao.setPrivilegios(gpapelPrivilegio.getPrivilegioByUsuario(idUsuario));
		GInfoBean ginfo = new GInfoBean(request);
		// Privileges from the info bean are appended to the role privileges; a null list is
		// skipped.
		List privInfo = ginfo.getPriviilegioByUsuario(idUsuario);
		if(privInfo!=null){
			sessao.getPrivilegios().addAll(privInfo);
		}
		
		// Menus are built from the merged list, so privileges from both sources decide which
		// categories appear.
		sessao.setMenus(getMenu(idUsuario, sessao.getPrivilegios()));
		this.request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		getLicenca(request, sessao);
		this.request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
		
	}
	
	
	/**
	 * Returns false and leaves the HTTP session untouched when the id is unknown. Otherwise it
	 * rebuilds the whole session for the stored user and returns true.
	 */
	public boolean gerarSesao(String idSessao) throws Exception {
		GSessaoBean sessaoLog = new GSessaoBean(request);
	
		if(sessaoLog.exist(idSessao)){
			AcessoUsuario usuario = sessaoLog.getUsuarioById(idSessao);
			this.gerarSesao(usuario.getId());
			return true;
		}
		
		return false;
		
	}
	
	
	
	/**
	 * Returns the entity of the user behind a stored session id, or null when the id is unknown.
	 */
	public Long getEntity(String idSessao) throws Exception {
		GSessaoBean sessaoLog = new GSessaoBean(request);
        
		if(sessaoLog.exist(idSessao)){
			AcessoUsuario usuario = sessaoLog.getUsuarioById(idSessao);
			return usuario.getEntity();
		}		
		return null;
	}
	
	
	
	
	

	public HttpServletRequest getRequest() {
		return request;
	}


	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}


	/**
	 * Produces one MenuDTO per category returned for the privileges, each holding one LinkDTO per
	 * module of that category. A link URL is the base URL followed by the module's web path: base
	 * "B" and path "/m/list.jsf" give "B/m/list.jsf". A null category list is returned as null,
	 * not as an empty list.
	 */
	public List<MenuDTO> getMenu(Long idUsuario,List privilegio) throws Exception {
		
		GModuloCategoriaBean moduloCategoria = new GModuloCategoriaBean(request);
		List<ModuloCategoria> listMcat = moduloCategoria.getCategoriaByFuncioanlidade(privilegio);
		if(listMcat==null){return null;}
		String urlBase = WebUrl.getUrlBase(request);
		List<MenuDTO> listMenu = new ArrayList<MenuDTO>();
		for(int i=0;i<listMcat.size();i++){
			ModuloCategoria modCat = listMcat.get(i);
			MenuDTO menu = new MenuDTO();
			menu.setId(modCat.getId());
			menu.setNome(modCat.getNome());
			List<LinkDTO> listLik = new ArrayList<LinkDTO>();
			Collection<Modulo> listMod = modCat.getModuloCollection();
			Iterator iterator = listMod.iterator();
			while(iterator.hasNext()){
				Modulo mod = (Modulo)iterator.next();
				LinkDTO link = new LinkDTO();
				// The numeric module id is turned into text by concatenating it with an empty
				// string.
				link.setId(mod.getId()+"");
				link.setNome(mod.getNome());
				link.setUrl(urlBase+mod.getWebUrl());
				listLik.add(link);
			}
			menu.setLinks(listLik);
			listMenu.add(menu);
		}
		
		return listMenu;
	}
	
	
	
	
	
	
	/**
	 * Copies only id, name and surname; email and type stay unset, unlike the operator built in
	 * gerarSesao.
	 */
	public UsuarioDTO castUsuario(AcessoUsuario usuario){
		UsuarioDTO usr = new UsuarioDTO();
		
		usr.setId(usuario.getId());
		usr.setNome(usuario.getNome());
		usr.setSobreNome(usuario.getSobreNome());
		
		
		return usr;
	}
	
	public boolean exiteSessao(String idSessao) throws Exception{
		GSessaoBean sessaoLog = new GSessaoBean(request);
        return sessaoLog.exist(idSessao);
        
	}
	
	
	/**
	 * Does nothing when no session object is stored. The session id and log id are read from the
	 * object before the HTTP session is invalidated and the redirect is sent.
	 */
	public void sair()throws Exception{
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		 
		if(sessao!=null){
			GSessaoBean sessaoLog = new GSessaoBean(request);
			sessaoLog.remove(sessao.getId());
			GLogBean log = new GLogBean();
			log.sair(sessao.getIdLog());
			FacesContext facesContext = FacesContext.getCurrentInstance();  
		    HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
		    this.request.getSession().invalidate();
		 	response.sendRedirect(WebUrl.getUrlBaseWithPrefix(getRequest())+"/acesso/logar/form.jsf");
			
		}

	}
	
	
	
	/**
	 * Re-reads the current request first, so the session invalidated is that of the request being
	 * served, not the one given at construction.
	 */
	public void fecharSessao() throws Exception {
		 this.setRequest(HttpRequest.getRequest());
		 this.getRequest().getSession().invalidate();
	     
	}
	
	
	
	
	
	
	
	
	
	/**
	 * A null sessao is replaced by a local object that the caller never receives. A
	 * LICENCE_TYPE_ENTITY setting on the default entity lifts the restriction, enables multiple
	 * entities and skips the numeric check. Otherwise the numeric setting decides: "5" gives no
	 * restriction, "-1" gives restriction, and a missing or non-numeric value leaves the flag
	 * unchanged.
	 */
	public void getLicenca(HttpServletRequest request, Sessao sessao) throws Exception {
		if(sessao==null){sessao=new Sessao();}
		sessao.setRestricaoLicenca(10);
        GConfBean gconf = new GConfBean(request);
      
        Long userLicenceEdit= null;
    	Long userMdlActivedDiffLicence=null;
    	String codigo = null;
    	boolean entityLicence=false;
    	
    	GConfBean gconfLicenca = new GConfBean(request);
    	gconfLicenca.setEntity(CONSTANTES.ENTIDADE_PADRAO);
    	if(gconfLicenca.exist("net.torrerex.educ.gmoodle.install.entity.LICENCE_TYPE_ENTITY")){
    		entityLicence = true;
    		sessao.setRestricaoDaLicenca(false); 
    		sessao.setMultiplasEntidade(true);
    	}
    	
    	GConfTextBean gconfText = new GConfTextBean(request); 
    	Map<String,String> mapText = gconfText.find(100011517L, null, null);
    	if(mapText.containsKey("net.torrerex.sistema.licenca.CODIGO")){
    		codigo = mapText.get("net.torrerex.sistema.licenca.CODIGO");
    	}
    	// codigo stays null when the key is absent, and Licenca is then built with a null code.
    	Licenca licencaCodigo = new Licenca(codigo, 10001L);
    	sessao.setLicenca(licencaCodigo);
    	
    	userLicenceEdit = licencaCodigo.getQusrEdit();

    	if(!entityLicence){
	    	
			String quserAtiveDiffLicence = gconf.get("net.torrerex.educ.gmoodle.usuario.f.x.z.q");
			 if(Param.isNumeroLong(quserAtiveDiffLicence)){
				 userMdlActivedDiffLicence = Param.getNumeroLong(quserAtiveDiffLicence);
			 }
			
	    	if(userMdlActivedDiffLicence!=null && userMdlActivedDiffLicence >=0 ){ 
	    		sessao.setRestricaoDaLicenca(false);
	    	}else if(userMdlActivedDiffLicence!=null && userMdlActivedDiffLicence <0 ){ 
	    		sessao.setRestricaoDaLicenca(true);	
	    	}
    	}
		
        
	}


	/**
	 * With both language and country set, the locale is built from both, so "pt" and "BR" give
	 * pt_BR. With only the country value set, that value is passed as the language argument. Each
	 * format and paging value is copied only when present, so the Sessao's own values remain
	 * otherwise.
	 */
	public void getConfSitema(HttpServletRequest request, Sessao sessao) throws Exception {
	        GConfGeralBean confSistema = new GConfGeralBean(request);
	        
	        if(sessao==null){sessao = new Sessao();}
	        
	        if(Param.temValor(confSistema.getLocal())){
	        	
	        	if(Param.temValor(confSistema.getIdioma())){
	        		Locale local = new Locale(confSistema.getIdioma(),confSistema.getLocal());
	        		sessao.setLocal(local);
	        	}else{
	        		Locale local = new Locale(confSistema.getLocal());
	        		sessao.setLocal(local);
	        	}
	        	
	        }
	        
	        
	        
	       if(Param.temValor(confSistema.getFormatDataPadrao())){
	    	   sessao.setFormatoData(confSistema.getFormatDataPadrao());
	       }
	       if(Param.temValor(confSistema.getFormatDataHoraPadrao())){
	    	   sessao.setFormatoDataHora(confSistema.getFormatDataHoraPadrao());
	       }
	       
	       if(Param.temValor(confSistema.getFormatHoraPadrao())){
	    	   sessao.setFormatoHora(confSistema.getFormatHoraPadrao());
	       }
	       
			if(confSistema.getPaginarBDRows()!=null){
				sessao.setPaginarBDRows(confSistema.getPaginarBDRows());
			}			
	       
			if(confSistema.getPaginarMemoriaMaxPages()!=null){
				sessao.setPaginarMemoriaMaxPages(confSistema.getPaginarMemoriaMaxPages());
			}			
			if(confSistema.getPaginarMemoriaRows()!=null){
				sessao.setPaginarMemoriaRows(confSistema.getPaginarMemoriaRows());
			}
				   
			if(confSistema.getPaginarBDRowsMax()!=null){
				sessao.setPaginarBDRowsMax(confSistema.getPaginarBDRowsMax());
			}		
		
	}

	
	
	

}
