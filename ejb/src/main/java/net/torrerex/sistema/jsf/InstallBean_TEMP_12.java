/*
 * Runs a step-by-step installation and upgrade wizard, in which the layout field names the page to
 * show and each *Avancar action clears messages, moves layout forward and then runs a step. The
 * steps are a JNDI connection test or confDB. confDB reads the stored version key to choose
 * between a fresh install and an upgrade, then seeds users, modules, functionalities, access
 * roles, contact types and gmoodle data through the global beans. It then runs version-specific
 * DDL, writes the licence code and the current version, and creates indexes. Failures are stored
 * in error, errorDetalhe and msg for the page instead of being thrown.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import net.torrerex.acesso.dto.AcessoInstallDTO;
import net.torrerex.acesso.jsf.global.GAutenticarBean;
import net.torrerex.acesso.jsf.global.GPapelBean;
import net.torrerex.acesso.jsf.global.GPapelPrivilegioBean;
import net.torrerex.acesso.jsf.global.GPapelUsuarioBean;
import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.contato.dto.ContatoInstallDTO;
import net.torrerex.contato.jsf.global.GTipoBean;
import net.torrerex.educ.gmoodle.dto.GmoodleInstallDTO;
import net.torrerex.educ.gmoodle.jsf.global.GCourseStatusBean;
import net.torrerex.educ.gmoodle.jsf.global.GMencaoBean;
import net.torrerex.educ.gmoodle.jsf.global.GPortalCategoriaBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.dto.ModuloInstallDTO;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.modulo.jsf.global.GConfTextBean;
import net.torrerex.modulo.jsf.global.GFuncionalidadeBean;
import net.torrerex.modulo.jsf.global.GFuncionalidadeModuloBean;
import net.torrerex.modulo.jsf.global.GModuloBean;
import net.torrerex.modulo.jsf.global.GModuloCategoriaBean;
import net.torrerex.sistema.dto.SistemaInstallDTO;
import net.torrerex.sistema.jsf.global.GDbIndexBean;
import net.torrerex.sistema.jsf.global.GSincroniaBean;
import net.torrerex.usuario.dto.UsuarioInstallDTO;
import net.torrerex.usuario.jsf.global.GDocumentoBean;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Keeps this bean's state between requests, which the wizard relies on because layout,
 * vesaoAntiga, atualizarInstalacao and logado carry from one step to the next.
 */
@KeepAlive
public class InstallBean_TEMP_12 implements Serializable{
	private String error;
	private String errorDetalhe;
	private String msg;
	/**
	 * Default data source name, replaced by getJndiDatSourece whenever the request context yields
	 * a prefix.
	 */
	private String jndiDatSourece = "torrerexDS";
	private boolean jndiConnOk=false;
	private boolean concordoLicenca;
	private GDocumentoBean docInscricao;
	private boolean atualizarInstalacao;
	private String vesaoAntiga;
	/**
	 * Value written under the version key at the end of confDB, so a later run sees this
	 * installation as an upgrade from it.
	 */
	private static String vesaoAtual = "TORREREX.NET/1.2/20101220";
	private String login;
	private String senha;
	private boolean logado;
	/**
	 * Functionality key that logarAvancar checks against the user's privileges before allowing an
	 * upgrade.
	 */
	private String oparacaoAtualizar="10004.15.4.1-21";
	/**
	 * Page selector read by the view; the code uses INDEX, LICENCA, DATA_SOURCE, CONF_DB, LOGAR
	 * and FINAZIZAR.
	 */
	private String layout="INDEX";
	
	public InstallBean_TEMP_12(){
		
	}
	public void initMsgError(){
		this.setError(null);
		this.setErrorDetalhe(null);
		this.setMsg(null);
	}
	/**
	 * Returns null when the lookup gives no DataSource; the caller owns the connection and must
	 * close it.
	 */
	public Connection getConexao() throws Exception {
		DataSource ds = null;
		Connection conn=null;
        Context context = new InitialContext();
        ds = (javax.sql.DataSource)  context.lookup("java:/jdbc/"+getJndiDatSourece());
        if (ds != null) {
            conn = ds.getConnection();
        }
		return conn;
	}
	
	/**
	 * Tests the data source without throwing: success sets jndiConnOk and a message, and failure
	 * clears jndiConnOk and records the exception.
	 */
	public void getConexaoJNDI() throws Exception {
	       DataSource ds = null;
	       Connection conn = null;
	       Statement stmt = null;
	      
	       try {
	          Context context = new InitialContext();
	          ds = (javax.sql.DataSource) context.lookup("java:/jdbc/" + this.getJndiDatSourece());
	          if (ds != null) {
	                conn = ds.getConnection();
	                stmt = conn.createStatement();
	               setJndiConnOk(true);
	               setMsg("Conexão efetuado com sucesso");
	               conn.close();
	            
	          }
	       } catch (Exception e) {
	    	   setMsg("Conexão falhou");
	          setJndiConnOk(false);
	          error=e.toString();
	          System.out.println("Error occurred " + e);
	          for (int i = 0; i < e.getStackTrace().length; i++) {
				// Stack frames are appended with no separator onto any existing text, which is why
				// the *Avancar steps call initMsgError first.
				errorDetalhe=(errorDetalhe==null?"":errorDetalhe)+e.getStackTrace()[i];
				System.err.println(e.getStackTrace()[i]);
			}
	       }
	}
	
	/**
	 * Always returns null, so JSF stays on the same view and the page changes only through layout.
	 */
	public String confDB() throws Exception {
		// Set before any work so that a full run ends on the final page; the early return and the
		// catch block overwrite it.
		setLayout("FINAZIZAR");
		try{
			GConfBean gconf=new GConfBean();
			// The presence of the version key is what marks this run as an upgrade rather than a
			// fresh install.
			setAtualizarInstalacao(gconf.exist("net.torrerex.sistema.install.BADIUNET_VERSAO"));
			if(isAtualizarInstalacao()){
				setVesaoAntiga(gconf.get("net.torrerex.sistema.install.BADIUNET_VERSAO"));
			}
			// An upgrade from any stored version other than TORREREX.NET/1.0 needs a login first;
			// logarAvancar sets logado and calls confDB again.
			if(isAtualizarInstalacao() && !getVesaoAntiga().equals("TORREREX.NET/1.0") && !isLogado()){
				setLayout("LOGAR");
				return null;
			}
			//T_Usuario
			UsuarioInstallDTO usrDtoInstall=new UsuarioInstallDTO();
			usrDtoInstall.intDocsInscricao();
			usrDtoInstall.intAdmin();
			GDocumentoBean gdoc=new GDocumentoBean();
			gdoc.configGenerateIdManually(true);
			gdoc.salvar(usrDtoInstall.getDocsInscricao());
			GUsuarioBean gusr=new GUsuarioBean();
			gusr.configGenerateIdManually(true);
			gusr.setDto(usrDtoInstall.getAdmin());
			// Existence checks like this one let the step run again without inserting the same
			// rows twice.
			if(!gusr.exist(usrDtoInstall.getAdmin().getId())){
				gusr.salvar();
			}
			
			//Torrerex.Modulo
			ModuloInstallDTO moduloDtoInstall=new ModuloInstallDTO(WebUrl.getPrefixgetContextPath(HttpRequest.getRequest().getContextPath()));
			GModuloCategoriaBean gmc=new GModuloCategoriaBean();
			gmc.configGenerateIdManually(true);
			gmc.salvar(moduloDtoInstall.getModuloCategoriaList());
			GModuloBean gm=new GModuloBean();
			gm.salvar(moduloDtoInstall.getModuloList());
			GFuncionalidadeBean func=new GFuncionalidadeBean();
			func.configGenerateIdManually(true);
			// An upgrade from TORREREX.NET/1.0 clears every functionality, so the loop below
			// rebuilds the whole set.
			if(isAtualizarInstalacao() && getVesaoAntiga().equals("TORREREX.NET/1.0")){
				func.removeAll();
			}
			// Each module's functionality is saved together with its descendants; a functionality
			// reached through several modules is skipped by func.exist after the first save.
			for(int i=0;i< moduloDtoInstall.getModuloFuncionalidadeModuloList().size();i++){
			//salva por árvore: a funcionalidade do módulo e as suas descendentes
				ModuloFuncionalidadeModulo fm=moduloDtoInstall.getModuloFuncionalidadeModuloList().get(i);
				String funcChave=ChaveModuloTree.removerDV(fm.getIdFuncionalidade().getId())+".";
				for(int j=0;j< moduloDtoInstall.getModuloFuncionalidadeList().size();j++){
					ModuloFuncionalidade f=moduloDtoInstall.getModuloFuncionalidadeList().get(j);
					if(f.getId().startsWith(funcChave) || fm.getIdFuncionalidade().getId().equals(f.getId())  ){
						if(!func.exist(f.getId())){
							func.setDto(f);
							func.salvar();
						}
					}
				}
			}
			GFuncionalidadeModuloBean gfm=new GFuncionalidadeModuloBean();
			gfm.salvar(moduloDtoInstall.getModuloFuncionalidadeModuloList());
			
			//Torrerex.Contato
			ContatoInstallDTO contatoInstallDTO=new ContatoInstallDTO();
			GTipoBean gtipo=new GTipoBean();
			gtipo.configGenerateIdManually(true);
			gtipo.salvar(contatoInstallDTO.getListTipo());
			
			AcessoInstallDTO acessoInstallDto=new AcessoInstallDTO();
			//T_Usuario - sincronizar com gusuario
			net.torrerex.acesso.jsf.global.GUsuarioBean gacessoUsuario= new net.torrerex.acesso.jsf.global.GUsuarioBean();
			gacessoUsuario.setDto(acessoInstallDto.getUserAdmin());
			if(!gacessoUsuario.exist(acessoInstallDto.getUserAdmin().getId())){
				gacessoUsuario.salvar();
			}
			
			//T_Usuario sincronia com acesso_usuario
			GSincroniaBean gsincronia=new GSincroniaBean();
			// Links the admin user in the acesso tables to the same id in the other module; both
			// key fields carry that id as a string.
			gsincronia.getDto().setIdChaveX(acessoInstallDto.getUserAdmin().getId().toString());
			gsincronia.getDto().setIdChaveY(acessoInstallDto.getUserAdmin().getId().toString());
			gsincronia.getDto().setIdModuloX((Long) 10001146L);
			gsincronia.getDto().setIdModuloY((Long) 10001274L);
			gsincronia.salvar();
			
			//T_Usuario autenticar
			GAutenticarBean gautenticar= new GAutenticarBean();
			gautenticar.setDto(acessoInstallDto.getUserAdminAut());
			if(!gautenticar.existByIdUsuario(acessoInstallDto.getUserAdminAut().getIdUsuario().getId())){
				gautenticar.salvar();
			}
			
			//T_Papel 
			GPapelBean gpapel = new GPapelBean();
			gpapel.setDto(acessoInstallDto.getPapelAdmin());
			gpapel.configGenerateIdManually(true);
			if(!gpapel.exist(acessoInstallDto.getPapelAdmin().getId())){
				gpapel.salvar();
			}
			
			//T_PapelPrivilegio
			List idFuncionalidade=new ArrayList();
			for(int i=0;i< moduloDtoInstall.getModuloFuncionalidadeModuloList().size();i++){
				ModuloFuncionalidadeModulo modFuc=moduloDtoInstall.getModuloFuncionalidadeModuloList().get(i);
				idFuncionalidade.add(modFuc.getIdFuncionalidade().getId());
			}
			GPapelPrivilegioBean gpapelPriv = new GPapelPrivilegioBean();
			gpapelPriv.salvar(acessoInstallDto.getPapelAdmin().getId(),idFuncionalidade);
			
			//Sincronia com acesso_papelPrivilegio
			gsincronia.createMany((Long) 10001421L,(Long) 10001274L, idFuncionalidade);
			
			//Acess AcessoPapelUsuario
			GPapelUsuarioBean gpapelUser = new GPapelUsuarioBean();
			gpapelUser.setDto(acessoInstallDto.getPapelUserAdmin());
			if(!gpapelUser.exist(gpapelUser.getDto().getIdUsuario().getId(), gpapelUser.getDto().getIdPapel().getId())){
				gpapelUser.salvar();
			}
			
			//MOODLE
			GmoodleInstallDTO gmoodleDto=new GmoodleInstallDTO();
			GCourseStatusBean gcourseStatus=new GCourseStatusBean();
			gcourseStatus.configGenerateIdManually(true);
			gcourseStatus.salvar(gmoodleDto.getListCourseStatus());
			GMencaoBean gmencao=new GMencaoBean();
			gmencao.configGenerateIdManually(true);
			gmencao.salvar(gmoodleDto.getListMencao());
			GPortalCategoriaBean gportalCategoria=new GPortalCategoriaBean();
			gportalCategoria.configGenerateIdManually(true);
			gportalCategoria.salvar(gmoodleDto.getListPortalCategoria());
			// Stores the gmoodle configuration map under a fixed module id, in the same way as the
			// system map further down.
			gconf.create((Long) 100011116L,null,null, gmoodleDto.getConf());
			
		 
			// DDL for an upgrade from TORREREX.NET/1.0 runs in order. If one statement fails, the
			// ones before it stay applied and the outer catch reports the failure. The finally
			// block closes the connection in both cases.
			if(isAtualizarInstalacao() && getVesaoAntiga().equals("TORREREX.NET/1.0")){
				Connection conn  =getConexao();
				try{
				Statement stmt = conn.createStatement();
				stmt.executeUpdate("ALTER TABLE gmoodle_mdl_user" +
					" MODIFY COLUMN idnumber VARCHAR(255) DEFAULT NULL");
				stmt.executeUpdate("DROP TABLE gmoodle_access");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum_posts");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum_discussions");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_grade_grades");
				}finally{
				conn.close();
				}
			}else if(isAtualizarInstalacao() && getVesaoAntiga().equals("TORREREX.NET/1.0.1/20100320")){
				Connection conn  =getConexao();
				try{
				Statement stmt = conn.createStatement();
				stmt.executeUpdate("DROP TABLE gmoodle_access");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum_posts");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum_discussions");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_forum");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_grade_grades");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_course_modules");
				stmt.executeUpdate("DROP TABLE gmoodle_mdl_course_sections");
				}finally{
				conn.close();
				}
			}
			//INFO SISTEMA
			
			GConfTextBean gconfText=new GConfTextBean();
			gconfText.initDto();
			gconfText.getDto().setIdModulo(new Modulo(100011517L));
			 // Licence code stored as given under the licence key.
			 String codigo1_1="20744211881974519967153051397313640139731386213862137511441714861135291463914306136401397313862138621397314639141951452813973127522141021188199671530513973138621275219634199671530512752210772118819745199671996715305127522063315305139731386213862138621397312752210772152121299211881996715305207442152120522205221275221077215212129921188197451996715305140841441713862127521963419301214101930120189207442018919523199671530512752196341930121410193011985620189206331996715305127521963419301214101930121188197451996719967153051408413862138621486113751139731408413751139731452892";
			gconfText.getDto().setValor(codigo1_1);
			gconfText.getDto().setVariavel("net.torrerex.sistema.licenca.CODIGO");
			// Upgrades from the two oldest versions overwrite the stored licence value. Other
			// upgrades leave it as it is, and a fresh install saves it only when no such row
			// exists.
			if(isAtualizarInstalacao()){
				if(getVesaoAntiga().equals("TORREREX.NET/1.0") || getVesaoAntiga().equals("TORREREX.NET/1.0.1/20100320")){
					gconfText.setDto(gconfText.get((Long) 100011517L, "net.torrerex.sistema.licenca.CODIGO"));
					gconfText.getDto().setValor(codigo1_1);
					gconfText.editar();
				}
			}else if(!gconfText.checkDuplicacaoCadastro()){
				gconfText.salvar();
			}
			
			gconf.initDto();
			gconf.getDto().setIdModulo(new Modulo(100011517L));
			gconf.getDto().setValor(vesaoAtual);
			gconf.getDto().setVariavel("net.torrerex.sistema.install.BADIUNET_VERSAO");
			// A fresh install inserts the version row; an upgrade loads the existing row and
			// replaces its value with vesaoAtual.
			if(!isAtualizarInstalacao()){
				//Salvar porque não vai atualizar a versão
				if(!gconf.checkDuplicacaoCadastro()){
					gconf.salvar();
				}
			}else{
				//Editar porque deve atualizar a versão
				gconf.setDto(gconf.get((Long) 100011517L, "net.torrerex.sistema.install.BADIUNET_VERSAO"));
				gconf.getDto().setValor(vesaoAtual);
				gconf.editar();
			}
			SistemaInstallDTO sistemaInstallDTO=new SistemaInstallDTO();
			String urlDirLog=null;
			// A path that cannot be parsed makes the log directory null, and null is stored in the
			// configuration map rather than stopping the install.
			try{
			   urlDirLog=getUlrDirLog();
			}catch(Exception e){}
			sistemaInstallDTO.getConf().put("net.torrerex.sistema.log.URL_LOG_DIR", urlDirLog);
			gconf.create(100011517L,null,null, sistemaInstallDTO.getConf());
			indexSQL(sistemaInstallDTO.getSqlIndex());
			// Upgrades from the two oldest versions also ask the user to restart the server.
			if(isAtualizarInstalacao()){
				
				if(getVesaoAntiga().equals("TORREREX.NET/1.0") || getVesaoAntiga().equals("TORREREX.NET/1.0.1/20100320")){
					setMsg("Configuração  efetuada com sucesso. Reinicie o servidor.");
				}else{
					setMsg("Configuração  efetuada com sucesso");
				}
				
			}else{
				setMsg("Configuração  efetuada com sucesso");
			}
			
			return null;
		}catch(Exception e){
			// Sends the user back to the database page with the exception text and the
			// concatenated stack frames.
			setLayout("CONF_DB");
			setMsg("Configuração  falhou");
			setJndiConnOk(false);
			error=e.toString();
			System.out.println("Error occurred " + e);
			for (int i = 0; i < e.getStackTrace().length; i++) {
				errorDetalhe=(errorDetalhe==null?"":errorDetalhe)+e.getStackTrace()[i];
				System.err.println(e.getStackTrace()[i]);
			}
		}
		return null;
	}
	
	/**
	 * Loads the registration documents into a new GDocumentoBean list for display, without saving
	 * them.
	 */
	public void initDocInscricao()throws Exception{
		UsuarioInstallDTO dtoInstall=new UsuarioInstallDTO();
		dtoInstall.intDocsInscricao();
		setDocInscricao(new GDocumentoBean());
		getDocInscricao().setList(dtoInstall.getDocsInscricao());
	}
	
	public String salvarDocInscricao()throws Exception{
		
		return null;
	}
	
	public void usuario()throws Exception{
	}
	
	public void modulos()throws Exception{
		
	}
	
	public void acesso()throws Exception{
		
	}
	
	/**
	 * The index and licence steps both run the connection test, so the next page already shows
	 * whether the data source works.
	 */
	public void indexAvancar()throws Exception{
		initMsgError();
		setLayout("LICENCA");
		getConexaoJNDI();
	}
	
	public void licencaAvancar()throws Exception{
		initMsgError();
		setLayout("DATA_SOURCE");
		getConexaoJNDI();
	}
	
	/**
	 * Sets CONF_DB first; confDB then replaces it with FINAZIZAR, LOGAR or CONF_DB depending on
	 * the result.
	 */
	public void dataSourceAvancar()throws Exception{
		initMsgError();
		setLayout("CONF_DB");
		confDB();
	}

	/**
	 * Needs a matching login and password, and also requires ChaveTree.isFamilia to accept the
	 * update key against the user's privileges. Only then does it set logado and rerun confDB,
	 * which skips the login gate the second time.
	 */
	public void logarAvancar()throws Exception{
		GAutenticarBean gaut=new GAutenticarBean();
		setMsg(null);
		setLogado(false);
		if(gaut.checkSenha(login, senha)){
			Long user=gaut.getIdUsuario(login, senha);
			GPapelPrivilegioBean gpapelPrivilegio=new GPapelPrivilegioBean();
			List priv=gpapelPrivilegio.getPrivilegioByUsuario(user);
			if(ChaveTree.isFamilia(ChaveModuloTree.removerDV(oparacaoAtualizar), ChaveModuloTree.removerDV(priv))){
				setLogado(true);
				setLayout("CONF_DB");
				confDB();
			}else{
				setMsg("Você não tem permissão para atualizar o sistema");
			}
		}else{
			setMsg("Login e senha não conferem");
			setLayout("LOGAR");
		}
	}
		
	/**
	 * Redirects to the acesso path under the application's base URL.
	 */
	public void abrirSistema()throws Exception{
		HttpResponse.getResponse().sendRedirect(WebUrl.getUrlBaseWithPrefix(HttpRequest.getRequest())+"/acesso");
	}

	//monta o diretório de log a partir do caminho real da aplicação: <raiz>/server/<configuração>/log
	public String getUlrDirLog(){
		
		// For example, /opt/as/server/default/deploy/app.war splits into /opt/as/ and
		// server/default/deploy/app.war. The first slash at index 7 or later is at index 14, which
		// gives server/default/ and a result of /opt/as/server/default/log. A path without the
		// word server makes substring throw.
		String curDir = HttpRequest.getRequest().getRealPath("");
		if(Param.temValor(curDir)){
			String urlBaseServFrente=curDir.substring(curDir.indexOf("server"), curDir.length());
			String urlServer=curDir.substring(0, curDir.indexOf("server"));
			String urlBaseServContex=null;
			int p=0;
			if(Param.temValor(urlBaseServFrente)){
				// Needs something after the seven characters of server/ to find the configuration
				// folder's separator.
				if(urlBaseServFrente.length()>7){
					p=urlBaseServFrente.indexOf("/",7); 
					// Falls back to backslashes for paths that use them as separators.
					if(p<0){p=urlBaseServFrente.indexOf("\\",7);}
					if(p>0){
						urlBaseServContex=urlBaseServFrente.substring(0, p+1);
						return 	urlServer+urlBaseServContex+"log";
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Recomputes the name on each call from the context prefix with every slash removed, so a
	 * prefix of /escola gives escolaDS; with no prefix, the last stored value is kept.
	 */
	public String getJndiDatSourece() {
		String prefixoContexto = WebUrl.getPrefixgetContextPath(HttpRequest.getRequest().getContextPath());
		if(Param.temValor(prefixoContexto)){
			prefixoContexto = prefixoContexto.replaceAll("/", "");
			jndiDatSourece =prefixoContexto+"DS";
		}
		return jndiDatSourece;
	}

	/**
	 * Runs each index statement only when getIndexInfo returns a non-empty index name that is not
	 * already recorded. A successful statement is recorded through GDbIndexBean, and a failing one
	 * is printed and skipped.
	 */
	public void indexSQL(List lindex)throws Exception{
		if(lindex==null){return;}
		
		GDbIndexBean gindex=new GDbIndexBean();
		// Read once before the loop, so indexes created during this loop are not added to it.
		Map<String,String> mindex=gindex.getIndexMap();
		
		Connection conn  =getConexao();
		Statement stmt = conn.createStatement();
		for (int i = 0; i < lindex.size(); i++) {
			String sqli=(String) lindex.get(i);
			String[] v=gindex.getIndexInfo(sqli);
			String nomeTabela=v[0];
			String nomeIndex=v[1];
			if(Param.temValor(nomeIndex) && !mindex.containsKey(nomeIndex)){
				try{
					stmt.executeUpdate(sqli);
					gindex.initDto();
					gindex.getDto().setTabela(nomeTabela);
					gindex.getDto().setTblIndex(nomeIndex);
					gindex.salvar();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		stmt.close();
		conn.close();
		
	}

	public void setJndiDatSourece(String jndiDatSourece) {
		this.jndiDatSourece = jndiDatSourece;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
	
	/**
	 * Shares the error field with getError, so the connection test and confDB both show through
	 * either getter.
	 */
	public String getJndiError() {
		return error;
	}
	public void setJndiError(String jndiError) {
		this.error = jndiError;
	}
	public boolean isJndiConnOk() {
		return jndiConnOk;
	}
	public void setJndiConnOk(boolean jndiConnOk) {
		this.jndiConnOk = jndiConnOk;
	}
	public GDocumentoBean getDocInscricao() {
		return docInscricao;
	}
	public void setDocInscricao(GDocumentoBean docInscricao) {
		this.docInscricao = docInscricao;
	}
	public String getErrorDetalhe() {
		return errorDetalhe;
	}
	public void setErrorDetalhe(String errorDetalhe) {
		this.errorDetalhe = errorDetalhe;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public boolean isConcordoLicenca() {
		return concordoLicenca;
	}
	public void setConcordoLicenca(boolean concordoLicenca) {
		this.concordoLicenca = concordoLicenca;
	}
	public String getVesaoAntiga() {
		return vesaoAntiga;
	}
	public void setVesaoAntiga(String vesaoAntiga) {
		this.vesaoAntiga = vesaoAntiga;
	}
	public boolean isAtualizarInstalacao() {
		return atualizarInstalacao;
	}
	public void setAtualizarInstalacao(boolean atualizarInstalacao) {
		this.atualizarInstalacao = atualizarInstalacao;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getSenha() {
		return senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}
	public boolean isLogado() {
		return logado;
	}
	public void setLogado(boolean logado) {
		this.logado = logado;
	}

}
