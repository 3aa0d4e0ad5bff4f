/*
 * Manages a user's login credential (login and password) through an EJB facade that may be reached
 * in-process or over the network. getConexao reads the connection settings from the HTTP session's
 * Sessao, builds a FabricaConexao and looks up only the local or only the remote facade. Every
 * other operation checks the factory type again and calls the matching facade. logar checks the
 * login form, opens a session through GAcesso and redirects. salvar registers a credential inside
 * a user transaction, first making sure the user record exists. The dto, idUsuario and the display
 * flags are shared state; inicUsuarioOperador or selecionarUsuario set them, and controlPermissao
 * then recomputes which forms the view shows.
 */
package net.torrerex.acesso.jsf;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.ejb3.bean.local.AcessoAutenticarFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoAutenticarFacadeRemote;
import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.acesso.jsf.global.GAcesso;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean's state (dto, idUsuario, display flags) between requests of the same
 * view, so a flag set by one action is still there when the next action runs.
 */
@KeepAlive
public class AutenticarBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

	/**
	 * Credential entity being created, found or removed; initDto always gives it a non-null
	 * idUsuario, which salvarDependencia and inicUsuarioOperador then fill.
	 */
	private AcessoAutenticar dto;
	private List<AcessoAutenticar> list;
	/**
	 * Only one of remoteBeans and localBeans is assigned by getConexao, chosen by the factory
	 * type; the other stays null.
	 */
	private AcessoAutenticarFacadeRemote remoteBeans;
	private AcessoAutenticarFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private SelectItem[] item;
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private boolean ctrSelectAllCheckBox;
	private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	/**
	 * flogin and fsenha hold the login form's input and are read only by logar; login and senha
	 * belong to the register and edit forms.
	 */
	private String flogin;
	private String fsenha;
	private String login;
	private String loginAtual;
	private String senha;
	/**
	 * Compared with senha using equals in salvar, alterarSenha and alterarSenhaLogin before
	 * anything is written.
	 */
	private String confimarSenha;
	private String senhaAtual;
	/**
	 * Where the user returns after login; getHttReferer replaces it on every read (session value,
	 * domain check, fallback).
	 */
	private String httReferer;
	/**
	 * True once a credential exists for idUsuario; controlPermissao derives the three edit-form
	 * flags below from it.
	 */
	private boolean senhaCadastrado;
	private boolean exibirFormCadastrarSenha;
	private boolean exibirFormAlterarSenha;
	private boolean exibirFormAlterarLoginSenha;
	private boolean exibirVinculoPapel;
	/**
	 * User whose credential the forms act on: the logged-in operator (inicUsuarioOperador) or the
	 * user chosen in GUsuarioBean (selecionarUsuario).
	 */
	private Long idUsuario;

	/**
	 * The order matters: the connection must exist before the facades are used, and autorizacao
	 * must be set before inicUsuarioOperador, which reads its permissions to choose which forms to
	 * show. Because getConexao has already set the factory, inicUsuarioOperador does not connect
	 * again.
	 */
	public AutenticarBean() throws Exception {
		initDto();
		getConexao();
		setModulo(10001274l);
		setAutorizacao((new PrivilegioBean()).getSenha());
		inicUsuarioOperador();	
		getMensagem().setBundleName("net.torrerex.acesso.jsf.resources.Bundle");
		
	}

	/**
	 * Leaves list unchanged when the factory type is neither local nor remote.
	 */
	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { // Local
			setList(localBeans.findAll());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {// Remote
			setList(remoteBeans.findAll());
		}
	}

	/**
	 * Without a Sessao or its default connection, the factory keeps its own default type and
	 * properties. The facade is then looked up under the torrerex-acesso-ejb module, with the
	 * server version and EAR name as prefix.
	 */
	public void getConexao() throws Exception {
		Sessao sessao = ((Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO"));
		setFabricaConexao(new FabricaConexao());

		// Local ou  Remote
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			// A connection type of 0 means the factory default is kept.
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}

			if (sessao.getConexaoPadrao().getConf() != null) {

				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		
		getFabricaConexao().getConexao();
		 

		// The JNDI name is built from the same module and bean name in both branches; only the
		// interface type differs.
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (AcessoAutenticarFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoAutenticarFacade",
					"net.torrerex.acesso.ejb3.bean.local.AcessoAutenticarFacadeLocal");

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans = (AcessoAutenticarFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoAutenticarFacade",
					"net.torrerex.acesso.ejb3.bean.remote.AcessoAutenticarFacadeRemote");
		}

	}

	/**
	 * Returns false when the factory type matches neither branch. It also refreshes the stored
	 * request, which later session reads depend on.
	 */
	public boolean existByIdUsuario(Long idUsuario) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}

		boolean existe = false;

		setRequest(HttpRequest.getRequest());

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { // Local
			existe = localBeans.existByIdUsuario(idUsuario);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {// Remote
			existe = remoteBeans.existByIdUsuario(idUsuario);
		}

		return existe;

	}

	/**
	 * Prepares everything a new credential needs and must run inside salvar's transaction. It
	 * copies the user chosen in GUsuarioBean into this module's own GUsuarioBean and saves it
	 * there only when no credential exists yet for idUsuario. It then rewrites the user's roles
	 * from PapelUsuarioBean and points dto at the user id.
	 */
	public void salvarDependencia() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}

		GUsuarioBean gusuario = GestorRequest.getGUsuario();
		gusuario.setDto(getIdUsuario()); // id usuario local

		net.torrerex.acesso.jsf.global.GUsuarioBean usuario = new net.torrerex.acesso.jsf.global.GUsuarioBean();
		usuario.setDto(gusuario.getDto().getId(), gusuario.getDto().getNome(), gusuario.getDto().getSobreNome());
		usuario.getDto().setEntity(gusuario.getDto().getEntity());

		// The user is saved and synchronised only the first time; if existByIdUsuario already
		// returns true, a second call skips both.
		if (!existByIdUsuario(getIdUsuario())) {
			usuario.salvar(); // Salva o usuario no servidor do acesso. para que seja permitido criar a senha
			salvarSincronia(10001146l,getIdUsuario());
		}

		PapelUsuarioBean papelUsuario = GestorRequest.getPapelUsuario();
		List idp = papelUsuario.getIdPapel();	//Nao esta usando

		for (int i = 0; i < idp.size(); i++) {

		}

		// Replaces the user's roles with the ids currently selected in PapelUsuarioBean.
		papelUsuario.atualizar(usuario.getDto().getId(), papelUsuario.getIdPapel());

		AcessoUsuario acessoUsuario = new AcessoUsuario();
		acessoUsuario.setId(usuario.getDto().getId());
		if (getDto() == null) {
			initDto();
		}
		this.dto.setIdUsuario(acessoUsuario);
	}

	/**
	 * Checks run in a fixed order: matching confirmation, cadastrar permission, then duplicate
	 * login, and each failure adds one message and stops. Only after they pass does a transaction
	 * begin. It always returns null, so JSF redisplays the same view.
	 */
	public String salvar() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		
		setRequest(HttpRequest.getRequest());
	

		if (getFabricaConexao() == null) {
			getConexao();
		}

		// A null senha throws NullPointerException here, outside the try block, so it reaches the
		// caller instead of becoming an erroSistema message.
		if (!getSenha().equals(confimarSenha)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "logarMsgConfirmarSenhaNaoConfere");
			return null;
		}

		if (!getAutorizacao().getPermissao().isCadastrar()) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "operacaoNegado");
			return null;
		}

		boolean transacaoIniciada = false;
		try {

			// Inside the try, so a facade failure here shows erroSistema and is recorded by
			// salvarErro. No rollback runs, because the transaction has not started yet.
			if (existLogin(getLogin())) {
				getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "duplicacaoLogin");
				return null;
			}

			// The flag is set only after begin succeeds, so the catch rolls back only a
			// transaction that is really open.
			getUserTransaction().begin();
			transacaoIniciada = true;

			salvarDependencia();	
			
			getDto().setLogin(getLogin());
			getDto().setSenha(getSenha());

			if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { // Local
				localBeans.create(getDto());
			} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {// Remote
				remoteBeans.create(getDto());

			}
			// Gravar Log Tabela
			salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, null, null);

			getUserTransaction().commit();
			// After a successful commit the view switches from the register form to the edit
			// forms, as controlPermissao decides.
			setSenhaCadastrado(true);
			setExibirFormCadastrarSenha(false);
			controlPermissao();

		} catch (Exception e) {
			if (transacaoIniciada) {
				getUserTransaction().rollback();
			}
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "erroSistema");
			// Gravar Erro Tabela
			salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
		}

		return null;
	}

	/**
	 * Removes the current dto and then reloads list, so a table bound to getList shows the change.
	 */
	public String apagar() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			localBeans.remove(getDto());
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			remoteBeans.remove(getDto());
		}
		initList();
		return null;
	}

	/**
	 * Returns false when neither facade type applies; logar does not call this method but repeats
	 * the same check directly.
	 */
	public boolean checkSenha(String login, String senha) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean resultado = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.checkSenha(login, senha);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.checkSenha(login, senha);
		}

		return resultado;

	}
	
	
	/**
	 * Returns null when neither facade type applies.
	 */
	public Long getIdUsuario(String login, String senha) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		Long resultado = null;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.getIdUsuario(login, senha);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.getIdUsuario(login, senha);
		}

		return resultado;

	}

	/**
	 * Returns the facade's count, or 0 when neither type applies; alterarSenha treats only 1 as
	 * success.
	 */
	public int editSenha(Long idUsuario, String senha) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		int resultado = 0;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.editSenha(idUsuario, senha);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.editSenha(idUsuario, senha);
		}

		return resultado;

	}

	/**
	 * Returns 0 when neither type applies; alterarSenhaLogin reports success only for 1.
	 */
	public int editLoginSenha(Long idUsuario, String login, String senha) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		int resultado = 0;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.editLoginSenha(idUsuario, login, senha);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.editLoginSenha(idUsuario, login, senha);
		}

		return resultado;

	}
	
	

	/**
	 * Used to confirm the logged-in operator's current password before any change.
	 */
	public boolean checkSenhaById(Long id, String senha) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean resultado = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.checkSenhaById(id, senha);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.checkSenhaById(id, senha);
		}

		return resultado;

	}

	/**
	 * Used by salvar to refuse a login that is already taken.
	 */
	public boolean existLogin(String login) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean resultado = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.existLogin(login);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.existLogin(login);
		}

		return resultado;

	}

	/**
	 * Used by alterarSenhaLogin to check the new login against the user being edited.
	 */
	public boolean existEditLogin(Long idUsuario, String login) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean resultado = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.existEditLogin(idUsuario, login);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.existEditLogin(idUsuario, login);
		}

		return resultado;

	}

	/**
	 * Returns null when neither type applies; initLoginAtual uses it to fill loginAtual.
	 */
	public String getLogin(Long idUsuario) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		String resultado = null;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			resultado = localBeans.getLogin(idUsuario);

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			resultado = remoteBeans.getLogin(idUsuario);
		}

		return resultado;

	}

	/**
	 * getIdUsuario is called only after checkSenha succeeds, so idOperador stays null on a failed
	 * login. On success it returns null after a redirect has been sent. On failure it adds a
	 * message on formLogar and redisplays.
	 */
	public String logar() throws Exception {
		
		if (getFabricaConexao() == null) {
			getConexao();
		}
		boolean logar = false;
		Long idOperador = null;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			logar = localBeans.checkSenha(getFlogin(), getFsenha());
			
			if(logar){
				idOperador = localBeans.getIdUsuario(getFlogin(), getFsenha());
			}

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			logar = remoteBeans.checkSenha(getFlogin(), getFsenha());
			
			if(logar){
				idOperador = remoteBeans.getIdUsuario(getFlogin(), getFsenha());
			}
		}

		if (logar) {
			// GAcesso builds the session for idOperador; the next line reads back the Sessao
			// stored under _TORREREX_SESSAO, and its id goes into the redirect.
			GAcesso gacesso = new GAcesso(HttpRequest.getRequest());
			
			gacesso.gerarSesao(idOperador);
			
			Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
			
			String contextoHttpReferef = WebUrl.getContextPathFromRefererWithoutPrefix(HttpRequest.getRequest(), getHttReferer());
			// When no context path comes from the referer, a fixed fallback context path is used.
			if(!Param.temValor(contextoHttpReferef)){
				contextoHttpReferef = "/gmoodle";
			}
			
			if(Param.temValor(getHttReferer())){
				HttpResponse.getResponse().sendRedirect(WebUrl.getUrlBaseWithPrefix(HttpRequest.getRequest()) + contextoHttpReferef + "/entrada?sisec=" + sessao.getId() + "&ref="+URLEncoder.encode(getHttReferer(), "UTF-8"));
			} else	{		
			
			// With no referer, the bean reloads the operator's data and sends the user to this
			// module's own password page.
			inicUsuarioOperador();
			HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/senha/index.jsf");
			}
			
			return null;
		}

		getMensagem().add(FacesMessage.SEVERITY_ERROR,"formLogar", "logarMsgSenhaLoginNaoConfere");
		return null;
	}

	/**
	 * Replaces dto with whatever the facade returns for id; dto stays unchanged when neither type
	 * applies.
	 */
	public void find(Long id) throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) { 
			setDto(localBeans.find(id));

		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
			setDto(remoteBeans.find(id));
		}
	}

	/**
	 * The current password is checked against the logged-in operator's id, but the new password is
	 * written for idUsuario. A missing Sessao throws NullPointerException at that check.
	 */
	public String alterarSenha() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		
		setRequest(HttpRequest.getRequest());
		Sessao sessao = ((Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO"));

		if (!getAutorizacao().getPermissao().isEditar()) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "operacaoNegado");
			return null;
		}

		// The check runs before the confirmation comparison, so a wrong current password is
		// reported first.
		if (!checkSenhaById(sessao.getOperador().getId(), getSenhaAtual())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEdit", "suaSenhaNaoConfere");
			return null;
		}

		if (!getSenha().equals(confimarSenha)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEdit", "logarMsgConfirmarSenhaNaoConfere");
			return null;
		}

		int resultado = editSenha(getIdUsuario(), getSenha());

		if (resultado == 1) {
			getMensagem().add(FacesMessage.SEVERITY_INFO,"formEdit", "senhaAteradoSucesso");
		}
		return null;
	}

	/**
	 * Either cadastrar or editar permission is enough. Checks run in order: current password,
	 * duplicate login, confirmation.
	 */
	public String alterarSenhaLogin() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		setRequest(HttpRequest.getRequest());
		Sessao sessao = ((Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO"));

		if (!getAutorizacao().getPermissao().isCadastrar() && !getAutorizacao().getPermissao().isEditar()) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formAdd", "operacaoNegado");
			return null;
		}

		if (!checkSenhaById(sessao.getOperador().getId(), getSenhaAtual())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEditLogin", "suaSenhaNaoConfere");
			return null;
		}

		if (existEditLogin(getIdUsuario(), getLogin())) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEditLogin", "duplicacaoLogin");
			return null;
		}

		if (!getSenha().equals(confimarSenha)) {
			getMensagem().add(FacesMessage.SEVERITY_ERROR,"formEditLogin", "logarMsgConfirmarSenhaNaoConfere");
			return null;
		}

		int resultado = editLoginSenha(getIdUsuario(), getLogin(), getSenha());

		if (resultado == 1) {
			getMensagem().add(FacesMessage.SEVERITY_INFO,"formEditLogin", "senhaLoginaAteradoSucesso");
		}
		
		// loginAtual shows the new login and the input field is cleared, even when the facade
		// result is not 1.
		setLoginAtual(getLogin());
		setLogin(null);

		return null;
	}

	/**
	 * Takes the user from GUsuarioBean and loads the user's credential when one exists. Otherwise
	 * it offers the register form only with cadastrar permission. Either way controlPermissao then
	 * sets the edit-form flags.
	 */
	public void selecionarUsuario() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		GUsuarioBean gusuario = GestorRequest.getGUsuario();
		setIdUsuario(gusuario.getDto().getId());
		System.err.println("gusuario.getDto().getId(): "+gusuario.getDto().getId());
		
		if (existByIdUsuario(getIdUsuario())) {
			System.err.println("existByIdUsuario(getIdUsuario()): ");
			find(getIdUsuario());
			setSenhaCadastrado(true);
			setExibirFormCadastrarSenha(false);
			controlPermissao();
		} else {
			setSenhaCadastrado(false);
			setExibirFormCadastrarSenha(getAutorizacao().getPermissao().isCadastrar());
			controlPermissao();
		}

	}

	/**
	 * With a credential, the change-password form follows the editar permission, and the role link
	 * follows whether PapelUsuarioBean allows any operation. Without one, all three flags become
	 * false. exibirFormAlterarLoginSenha is only ever set to true in the first branch, so when
	 * editar is false it keeps its earlier value.
	 */
	private void controlPermissao() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}

		// if usuario j'a senha cadastrada no sistema
		if (isSenhaCadastrado()) {
			setExibirFormAlterarSenha(getAutorizacao().getPermissao().isEditar());
			if (getAutorizacao().getPermissao().isEditar() && getAutorizacao().getPermissao().isEditar()) {
				setExibirFormAlterarLoginSenha(true);
			}

			PapelUsuarioBean papelUsuario = GestorRequest.getPapelUsuario();
			setExibirVinculoPapel(papelUsuario.getAutorizacao().isAlgumaPermissao());

		} else {
			setExibirFormAlterarSenha(false);
			setExibirFormAlterarLoginSenha(false);
			setExibirVinculoPapel(false);
		}
	}

	/**
	 * Does nothing but controlPermissao when there is no Sessao. Otherwise it copies the session
	 * operator into GUsuarioBean, makes that operator idUsuario and starts a fresh dto linked to
	 * the operator. It loads the credential if one exists, stores gusuario in the HTTP session and
	 * then recomputes the flags. In the else branch controlPermissao runs twice with the same
	 * result.
	 */
	public void inicUsuarioOperador() throws Exception {

		if (getFabricaConexao() == null) {
			getConexao();
		}
		
		
		setRequest(HttpRequest.getRequest());
		Sessao sessao = ((Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO"));

		if (sessao != null) {

			GUsuarioBean gusuario = GestorRequest.getGUsuario();
			gusuario.initDto();
			gusuario.getDto().setId(sessao.getOperador().getId());
			gusuario.getDto().setNome(sessao.getOperador().getNome());
			gusuario.getDto().setSobreNome(sessao.getOperador().getSobreNome());
			gusuario.getDto().setEntity(JSFEntity.getSessionId(getRequest()));

			setIdUsuario(sessao.getOperador().getId());

			AcessoUsuario acessoUsuario = new AcessoUsuario();
			acessoUsuario.setId(gusuario.getDto().getId());
			acessoUsuario.setEntity(JSFEntity.getSessionId(getRequest()));

			initDto();
			this.dto.setIdUsuario(acessoUsuario);

			if (existByIdUsuario(getIdUsuario())) {
				find(getIdUsuario());
				// Usuario tem senha
				setSenhaCadastrado(true);
				setExibirFormCadastrarSenha(false);
			} else {
				// Usuario nao tem senha e nem cadastrada. Somente exibir o form
				// para cadastrar senha e informar sua senha
				setSenhaCadastrado(false);
				setExibirFormCadastrarSenha((getAutorizacao().getPermissao().isCadastrar()));

				controlPermissao();
			}

			HttpRequest.setSession("gusuario", gusuario);
		}
		
		controlPermissao();
		

	}
	
	public String getNomeDominio(String d){
		
		if(Param.temValor(d)){
			
		d = d.replaceFirst("http://", "");
		d = d.replaceFirst("https://", "");
		d = d.replaceFirst("www\\.", "");
		
		if(Param.temValor(d)){
		int i = d.indexOf("/");
		// A string that starts with a slash (index 0) is returned as it is after the prefix
		// removal.
		if(i>0){
			String[] partes = d.split("/");
			
			d = partes[0];
		}
		}
		
		return d;
		}else{
			return "";
		}
	}

	/**
	 * Needs idUsuario to be set first, as inicUsuarioOperador or selecionarUsuario do.
	 */
	public void initLoginAtual() throws Exception {
		setLoginAtual(getLogin(getIdUsuario()));
	}

	/**
	 * Gives dto an empty AcessoUsuario, so later setIdUsuario calls on dto never meet a null link.
	 */
	public void initDto() {
		setDto(new AcessoAutenticar());
		getDto().setIdUsuario(new AcessoUsuario());
	}

	public void linkSenha() throws Exception {
		JSF.forward("/senha/index.jsf");
	}

	public List<AcessoAutenticar> getList() {
		return list;
	}

	public void setList(List<AcessoAutenticar> list) {
		this.list = list;
	}

	public AcessoAutenticar getDto() {
		return dto;
	}

	public void setDto(AcessoAutenticar dto) {
		this.dto = dto;
	}

	public String getConfimarSenha() {
		return confimarSenha;
	}

	public void setConfimarSenha(String confimarSenha) {
		this.confimarSenha = confimarSenha;
	}

	/**
	 * A value in the session attribute _TORREREX_HTTP_REF replaces the field. A referer whose host
	 * (as getNomeDominio gives it) differs from this server's is replaced by the fallback path. So
	 * is an empty value, or one that starts with this server's /acesso path, so login never
	 * returns into this module. For example, a referer from another site resolves to base URL plus
	 * the fallback context.
	 */
	public String getHttReferer() {
		
		 HttpServletRequest request  = HttpRequest.getRequest();
		 
		 if(Param.temValor((String)HttpRequest.getSession().getAttribute("_TORREREX_HTTP_REF"))){
		 httReferer = (String)HttpRequest.getSession().getAttribute("_TORREREX_HTTP_REF");	
		 }
		 
		 if (Param.temValor(httReferer)){
			 getNomeDominio(httReferer);
			 getNomeDominio(WebUrl.getUrlBase(request));
			 
			 if(!getNomeDominio(httReferer).equals(getNomeDominio(WebUrl.getUrlBase(request)))){
				 httReferer = WebUrl.getUrlBaseWithPrefix(request)	+"/gmoodle"; 
			 }
		 }
		
		if(!Param.temValor(httReferer)){
			httReferer = WebUrl.getUrlBaseWithPrefix(request)	+"/gmoodle"; 
		}else if(httReferer.startsWith(WebUrl.getUrlBase(request)+"/acesso")){
			httReferer = WebUrl.getUrlBaseWithPrefix(request)	+"/gmoodle";
		}
		return httReferer;
	}

	public void setHttReferer(String httReferer) {
		this.httReferer = httReferer;
	}

	public boolean isSenhaCadastrado() {
		return senhaCadastrado;
	}

	public void setSenhaCadastrado(boolean senhaCadastrado) {
		this.senhaCadastrado = senhaCadastrado;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public boolean isExibirFormCadastrarSenha() {
		return exibirFormCadastrarSenha;
	}

	public void setExibirFormCadastrarSenha(boolean exibirFormCadastrarSenha) {
		this.exibirFormCadastrarSenha = exibirFormCadastrarSenha;
	}

	public String getSenhaAtual() {
		return senhaAtual;
	}

	public void setSenhaAtual(String senhaAtual) {
		this.senhaAtual = senhaAtual;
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

	public boolean isExibirFormAlterarSenha() {
		return exibirFormAlterarSenha;
	}

	public void setExibirFormAlterarSenha(boolean exibirFormAlterarSenha) {
		this.exibirFormAlterarSenha = exibirFormAlterarSenha;
	}

	public boolean isExibirFormAlterarLoginSenha() {
		return exibirFormAlterarLoginSenha;
	}

	public void setExibirFormAlterarLoginSenha(boolean exibirFormAlterarLoginSenha) {
		this.exibirFormAlterarLoginSenha = exibirFormAlterarLoginSenha;
	}

	public boolean isExibirVinculoPapel() {
		return exibirVinculoPapel;
	}

	public void setExibirVinculoPapel(boolean exibirVinculoPapel) {
		this.exibirVinculoPapel = exibirVinculoPapel;
	}

	public String getLoginAtual() {
		return loginAtual;
	}

	public void setLoginAtual(String loginAtual) {
		this.loginAtual = loginAtual;
	}

	public String getFlogin() {
		return flogin;
	}

	public void setFlogin(String flogin) {
		this.flogin = flogin;
	}

	public String getFsenha() {
		return fsenha;
	}

	public void setFsenha(String fsenha) {
		this.fsenha = fsenha;
	}

	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	public long getModulo() {
		return modulo;
	}

	public void setModulo(long modulo) {
		this.modulo = modulo;
	}

	public Menssages getMensagem() {
		return mensagem;
	}

	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}

	public SelectItem[] getItem() {
		return item;
	}

	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	/**
	 * Built lazily from the Sessao's paging settings, or with defaults when there is no Sessao or
	 * an exception occurs. It stays null while no request is set.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null && getRequest() != null) {
				Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if (sessao != null) {
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),
							sessao.getPaginarMemoriaMaxPages());
				} else {
					paginacao = new Paginacao();
				}
			}
		} catch (Exception e) {
			paginacao = new Paginacao();
		}
		return paginacao;
	}

	public void setPaginacao(Paginacao paginacao) {
		this.paginacao = paginacao;
	}

	public boolean isPesquisarInstancia() {
		return pesquisarInstancia;
	}

	public void setPesquisarInstancia(boolean pesquisarInstancia) {
		this.pesquisarInstancia = pesquisarInstancia;
	}

	public boolean isCtrSelectAllCheckBox() {
		return ctrSelectAllCheckBox;
	}

	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}

	public Map<Long, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
		this.itemCheckBox = itemCheckBox;
	}

	/**
	 * Computed from getIdItemCheckBoxSelected each time, so the value stored by the setter is
	 * never read back.
	 */
	public int getCountItemCheckBoxSelected() {
		return getIdItemCheckBoxSelected().size();
	}

	public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
		this.countItemCheckBoxSelected = countItemCheckBoxSelected;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public int getQlist() {
		return qlist;
	}

	public void setQlist(int qlist) {
		this.qlist = qlist;
	}

	public int getQlistAux() {
		return qlistAux;
	}

	public void setQlistAux(int qlistAux) {
		this.qlistAux = qlistAux;
	}

}
