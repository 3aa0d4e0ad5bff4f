/*
 * Provides the base implementation of the Long-keyed bean that concrete screens extend. Action
 * methods and DTO hooks are empty, while context getters fill themselves lazily from the
 * "_TORREREX_SESSAO" session attribute of the current request. The audit helpers each build a
 * fresh G*Bean DTO stamped with the date, getModulo() and the session id, then call its salvar.
 * Sync helpers do the same through GSincroniaBean built from the request. setModulo should run
 * before any helper, because every record written takes the module from it.
 */
package net.torrerex.regra.jsf.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.model.SelectItem;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import net.torrerex.acesso.jsf.global.GLogNavegacaoBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.controlselect.TorrerexJsfBeanChaveNumericoControlCheckBoxSelectAdapter;
import net.torrerex.sistema.jsf.global.GControleEditBean;
import net.torrerex.sistema.jsf.global.GErroBean;
import net.torrerex.sistema.jsf.global.GSincroniaBean;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

/**
 * getItemCheckBox, which supplies the checkbox map read by setIdsByItemCheckBoxSelected, comes
 * from the superclass.
 */
public class TorrerexJsfBeanChaveNumeroAdapter  extends TorrerexJsfBeanChaveNumericoControlCheckBoxSelectAdapter implements TorrerexJsfBeanChaveNumero{
	
	private HttpServletRequest request;
	private Long id;
	
	private List ids;
	
	private int qlist;
	private int qlistAux;
	/**
	 * Starts at 1 until a screen calls setOperacao.
	 */
	private int operacao = 1;
	
	private long modulo;
	private UsuarioDTO operador;	
	private boolean lixeira=false;
	
	private FabricaConexao  fabricaConexao; 	
	
	private UserTransaction userTransaction;	
	
	private DataSource dataSource;		
	/**
	 * Both start as fresh objects so getPermissao() can be called on them before any
	 * setAutorizacao.
	 */
	private Autorizacao autorizacao = new Autorizacao();
	private Autorizacao autorizacaoLayout = new Autorizacao();
	private String earNome;
	private String serverVersion;
	private Menssages mensagem = new Menssages();
	
	
	private Locale local;
	/**
	 * These defaults are non-null, so the session lookup in the format getters only runs after a
	 * setter stores null.
	 */
	private String formatoData="dd/MM/yyyy";
	private String formatoDataHora="dd/MM/yyyy HH:mm:ss";	
	private String formatoHora = "HH:mm:ss";
		
	

	private SelectItem item[];	
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	
	
	
	/**
	 * Empty so that subclasses load their own DTO by id.
	 */
	@Override
	public void setDto(Long id) {}	
	
	public void castToDto(Long id) throws Exception {}	
	
	
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
	
	
	
	@Override
	public void getConexao() throws Exception{}
	@Override
	public void fecharConexao() {}
	
	
	

	/**
	 * Always copies atualizar and pesquisar. For example, with every right granted, lixo=true
	 * yields atualizar, pesquisar, editar and excluir, while cadastrar and apagar stay as a new
	 * Autorizacao holds them. lixo=false also copies cadastrar and apagar.
	 */
	public void initAutorizacaoLayout(boolean lixo) {
		autorizacaoLayout = new Autorizacao();		
		autorizacaoLayout.getPermissao().setAtualizar(autorizacao.getPermissao().isAtualizar());
		autorizacaoLayout.getPermissao().setPesquisar(autorizacao.getPermissao().isPesquisar());
		
		if(lixo){
			autorizacaoLayout.getPermissao().setEditar(autorizacao.getPermissao().isEditar());
			autorizacaoLayout.getPermissao().setExcluir(autorizacao.getPermissao().isExcluir());
			
		
		}else{
			autorizacaoLayout.getPermissao().setCadastrar(autorizacao.getPermissao().isCadastrar());
			autorizacaoLayout.getPermissao().setEditar(autorizacao.getPermissao().isEditar());
			autorizacaoLayout.getPermissao().setApagar(autorizacao.getPermissao().isApagar());
			autorizacaoLayout.getPermissao().setExcluir(autorizacao.getPermissao().isExcluir());
		
		}		
		
		
		
	}
	

	public void initDto(){}	
	public void paramDto()throws Exception{}
	public void paramDtoEdit()throws Exception{}
	public void initDtop(){}		
	
	
	public void initItem() throws Exception{}
	
	
	public void initList() throws Exception{}
	public void initListAux() throws Exception{}
	public  boolean checkDuplicacao() throws Exception{return false;}
	public  boolean checkDuplicacaoCadastro() throws Exception{return false;}
	public  boolean checkDuplicacaoEdit() throws Exception{return false;}
	
	public String apagar() throws Exception{return null;}
	public String excluir() throws Exception{return null;}
	public String excluirVarios() throws Exception{return null;}
	public String apagarVarios() throws Exception{return null;}
	
	public String editar() throws Exception{return null;}
	public String salvar() throws Exception{return null;}
	public String pesquisar() throws Exception{return null;}

	public String restaurarLixo() throws Exception{return null;}
	public String restaurarLixoVarios() throws Exception{return null;}
	
	
	@Override
	public void setIdsByItemCheckBoxSelected(){
		List l = new ArrayList();		
		Iterator it = getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if((Boolean) pairs.getValue()){
	        	l.add(pairs.getKey());
	        }
	    }
	    setIds(l);
		
	}
	
	//Gerenciamento de Controle de Edicao
	public void controleEdit(Long registro) throws Exception{
		// Same as the two-argument overload, except the operation code is fixed at 10.
		GControleEditBean edit = new GControleEditBean();
		edit.getDto().setDataRegistro(new Date());
		edit.getDto().setIdModulo(getModulo());
		
		// A null registro saves the record without an idRegistro.
		if(registro!=null) {
			edit.getDto().setIdRegistro(registro.toString());
		}
		
			
		
		// Requires the session attribute; without it sessao is null and the next line throws
		// NullPointerException.
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
		edit.getDto().setOperador(sessao.getOperador().getId());
		edit.getDto().setOperacao(10);
		edit.getDto().setSituacaoSincronia(1);
		edit.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		edit.salvar();
	}	
	
	public void controleEdit(Long registro, int operacao) throws Exception{
		GControleEditBean edit = new GControleEditBean();
		edit.getDto().setDataRegistro(new Date());
		edit.getDto().setIdModulo(getModulo());
		
		if(registro!=null) {
			edit.getDto().setIdRegistro(registro.toString());
		}
		
			
		
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
		edit.getDto().setOperador(sessao.getOperador().getId());
		edit.getDto().setOperacao(operacao);
		edit.getDto().setSituacaoSincronia(1);
		edit.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		edit.salvar();
	}	
	
	/**
	 * Each element must print as a decimal number, for example "42" becomes 42L; any other text
	 * throws NumberFormatException partway through the list. Records saved for earlier elements
	 * remain.
	 */
	public void controleEdit(List registroList, int operacao) throws Exception{
		if(registroList!=null){
			for(int i=0;i<registroList.size();i++){
				controleEdit(new Long(registroList.get(i).toString()), operacao);
			}
		}
	}	
	
	
	
	
	//Gerenciamento de Erro
	public  void salvarErro(String idFuncionalidade, int operacao,Exception e) throws Exception{
		
		// The trace is printed to stderr first, then rebuilt as one stack frame per line in
		// detalhe for storage.
		e.printStackTrace();
		StringBuffer detalhe = new StringBuffer();
		System.err.println("============SALVAR ERRO NO BD================");
		for(int i=0;i<e.getStackTrace().length;i++){
			detalhe.append(e.getStackTrace()[i]+"\n");
		}
			
		final GErroBean erro = new GErroBean();
		erro.getDto().setData(new Date());
		erro.getDto().setIdModulo(getModulo());
		erro.getDto().setIdFuncionalidade(idFuncionalidade);
		erro.getDto().setOperacao(operacao);
		
		
		// Errors before the save, such as a missing session attribute, propagate to the caller.
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
	
		erro.getDto().setIdOperador(sessao.getOperador().getId());
							
		
		erro.getDto().setCausa(e.toString());
		
		erro.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		
		erro.getDto().setDetalhe(detalhe.toString());
		
		// A failed save is only printed to stderr and never rethrown, so the error log cannot mask
		// the caller's flow.
		try{
			erro.salvar();					
		}catch(Exception e1){
			System.err.println("============FALHA AO TENTAR SALVAR ERRO NO BD================");
			e1.printStackTrace();
		}
		
		
	}	
	
	
	
	
	
	//Gerenciamento de Log
	public  void salvarLog(String idFuncionalidade, int operacao,Long registro, String registroNome)throws Exception{
		
		// Writes one navigation log entry; a null registro leaves the record field unset, while
		// registroNome is stored as given, even if null.
		GLogNavegacaoBean log = new GLogNavegacaoBean();
	
		log.getDto().setData(new Date());
		log.getDto().setIdFuncionalidade(idFuncionalidade);
		log.getDto().setIdModulo(getModulo());
		log.getDto().setOperacao(operacao);		
		if(registro!=null){
			log.getDto().setRegistro(registro.toString());
		}
		
		
		log.getDto().setRegistroNome(registroNome);
		
		Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");			
		// The entry is tied to the session's log id, which requires _TORREREX_SESSAO to be set.
		log.getDto().getIdLog().setId(sessao.getIdLog());
		// Stores the URI of the request in progress, without the query string.
		log.getDto().setUrl(getRequest().getRequestURI());
		
		log.salvar();
					
		
		
	}	
	
	
	
	
	public void salvarLog(String idFuncionalidade,  int operacao, List registroList)throws Exception{
		if(registroList!=null){
			for(int i=0;i<registroList.size();i++){				
				// Each list element goes through toString into a Long, so non-numeric entries
				// throw NumberFormatException, and every entry is logged with a null name.
				salvarLog(idFuncionalidade, operacao, new Long(registroList.get(i).toString()), null);
			}
		}
	}	
	
	
	@Override
	public boolean existSincronia(Long chaveX) throws Exception{
		// chaveX must be non-null. The result is true only when the count is non-null and
		// positive, so a null count reads as no sync.
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		Long l = gsincronia.countByChaveX(chaveX.toString());
		if(l!=null && l.intValue()>0){
			return true;
		}else{
			return false;
		}			
		
	}
	
	@Override
	public boolean existSincronia(List chavesX) throws Exception{
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		Long l = gsincronia.countByManyChavesX(chavesX);
		if(l!=null && l.intValue()>0){
			return true;
		}else{
			return false;
		}			
		
	}
	
	@Override
	public boolean existAlgumaSincronia(Long chaveXY) throws Exception {
		// The same key is passed as both the X and the Y key.
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		String chave = chaveXY.toString(); 
		return gsincronia.exist(chave,chave);
	}	
	
	@Override
	public boolean existAlgumaSincronia(List chavesXY) throws Exception {
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());		
		return gsincronia.exist(chavesXY,chavesXY);
	}	
	
	
	
	@Override
	public void salvarSincronia(Long moduloX, List chavesXY) throws Exception{
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		// The bean's own module is passed as module Y for every key in the list.
		gsincronia.createMany(moduloX, getModulo(), chavesXY);		
	}	
	@Override
	public void salvarSincronia(Long moduloX, String chaveXY) throws Exception{
		// The one key fills both chaveX and chaveY, while module Y comes from getModulo().
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		gsincronia.getDto().setDataRegistro(new Date());
		gsincronia.getDto().setIdModuloX(moduloX);
		gsincronia.getDto().setIdChaveX(chaveXY);
		gsincronia.getDto().setIdModuloY(getModulo());
		gsincronia.getDto().setIdChaveY(chaveXY);
		gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));		
		gsincronia.salvar();		
	}
	@Override
	public void salvarSincronia(Long moduloX, Long chaveXY) throws Exception{
		// Same as the String overload, with the key converted by toString, so a null key throws
		// NullPointerException.
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		gsincronia.getDto().setDataRegistro(new Date());
		gsincronia.getDto().setIdModuloX(moduloX);
		gsincronia.getDto().setIdChaveX(chaveXY.toString());
		gsincronia.getDto().setIdModuloY(getModulo());
		gsincronia.getDto().setIdChaveY(chaveXY.toString());
		gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));		
		gsincronia.salvar();		
	}
	@Override
	public void salvarSincronia(Long moduloX, String chaveX, Long moduloY, String chaveY) throws Exception{
		GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
		gsincronia.getDto().setDataRegistro(new Date());
		gsincronia.getDto().setIdModuloX(moduloX);
		gsincronia.getDto().setIdChaveX(chaveX);
		gsincronia.getDto().setIdModuloY(moduloY);
		gsincronia.getDto().setIdChaveY(chaveY);
		gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));		
		gsincronia.salvar();		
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

	public FabricaConexao getFabricaConexao() {
		return fabricaConexao;
	}

	public void setFabricaConexao(FabricaConexao fabricaConexao) {
		this.fabricaConexao = fabricaConexao;
	}

	public int getOperacao() {
		return operacao;
	}

	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}

	/**
	 * Looks up "java:comp/UserTransaction" through JNDI once and caches it. A failed lookup is
	 * swallowed, so callers can get null back.
	 */
	public UserTransaction getUserTransaction() 	{
		try{
			if(userTransaction==null){
				javax.naming.Context ctx = new InitialContext();
				userTransaction = (UserTransaction)ctx.lookup("java:comp/UserTransaction");
			}
		}catch(Exception e){
		}
		return userTransaction;
	}

	public void setUserTransaction(UserTransaction userTransaction) {
		this.userTransaction = userTransaction;
	}

	public String getEarNome() {
		// The bundle is read on every call, so a value from setEarNome is overwritten whenever the
		// key is found. If the bundle or key is missing, the previous value stays.
		try {
			ResourceBundle resource = ResourceBundle.getBundle("net.torrerex.sistema.config");
			earNome = resource.getString("ear.module.name");
			earNome = Param.getVazio(earNome);
		} catch (Exception ex) {
		}
		
		// Guarantees a non-null result, so the getter returns "" at worst.
		if(earNome==null) {
			earNome ="";
		}

		return earNome;
	}

	public void setEarNome(String earNome) {
		this.earNome = earNome;
	}

	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
		// The layout now shares the same object until initAutorizacaoLayout replaces it with a
		// copy.
		autorizacaoLayout = autorizacao;
	}

	public long getModulo() {
		return modulo;
	}

	

	public void setModulo(long modulo) {
		this.modulo = modulo;
	}	
	
	 public DataSource getDataSource() {
		return dataSource;
	}
	
	public DataSource getDataSource(String jndi) {
		
		try{
			new InitialContext();
		}catch(Exception e){
		}
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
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

	public UsuarioDTO getOperador() {
		// Fetched from the session once and then cached. Without the session attribute this throws
		// NullPointerException.
		if(operador==null){
			net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			operador = sessao.getOperador();
		}
		
		return operador;
	}

	public void setOperador(UsuarioDTO operador) {
		this.operador = operador;
	}	
	 
	
	public HttpServletRequest getRequest() {
		// The fallback request is not stored, so every call re-queries HttpRequest while the field
		// is null.
		if(request==null){
			return HttpRequest.getRequest();
		}		
		return request;
	}

	public void setRequest(HttpServletRequest request) {	
		this.request = request;
	}
	
	
	

	public boolean isLixeira() {
		return lixeira;
	}

	public void setLixeira(boolean lixeira) {
		this.lixeira = lixeira;
	}

	public Paginacao getPaginacao() 
	{		
		
		try{
			// The paging object is built once from the session's memory rows, database rows and
			// maximum pages. A missing session attribute, or any exception, gives the default
			// Paginacao. With no request at all, this returns null.
			if(paginacao == null && getRequest()!=null){
				net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
				if(sessao!=null)	{
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages() );
				}else{
					paginacao = new Paginacao();
				}
			
			}
		}catch(Exception e){
			paginacao = new Paginacao();
		}		
		return paginacao;
	}

	public void setPaginacao(Paginacao paginacao) {
		this.paginacao = paginacao;
	}

	public Autorizacao getAutorizacaoLayout() {
		return autorizacaoLayout;
	}

	public void setAutorizacaoLayout(Autorizacao autorizacaoLayout) {
		this.autorizacaoLayout = autorizacaoLayout;
	}

	

	public boolean isPesquisarInstancia() {
		return pesquisarInstancia;
	}

	public void setPesquisarInstancia(boolean pesquisarInstancia) {
		this.pesquisarInstancia = pesquisarInstancia;
	}
	
	
	
	public Locale getLocal() {
		// Taken from the session once; without a session attribute it falls back to pt-BR.
		if(local == null && getRequest()!=null){
			net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
			if(sessao!=null)	{
				local = sessao.getLocal();
			}else{
				local = new Locale("pt","BR");
			}
		
		}
		return local;
	}

	public void setLocal(Locale local) {
		this.local = local;
	}

	public String getFormatoData() {
		if(formatoData == null && getRequest()!=null){
			net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
			if(sessao!=null)	{
				formatoData = sessao.getFormatoData();
			}else{
				formatoData = "dd/MM/yyyy";
			}
		
		}
		return formatoData;
	}

	public void setFormatoData(String formatoData) {
		this.formatoData = formatoData;
	}

	public String getFormatoDataHora() {
		// Uses the session format when present, else "dd/MM/yyyy HH:mm"; this runs only after the
		// field has been set to null.
		if(formatoDataHora == null && getRequest()!=null){
			net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
			if(sessao!=null)	{
				formatoDataHora = sessao.getFormatoDataHora();
			}else{
				formatoDataHora = "dd/MM/yyyy HH:mm";
			}
		
		}
		return formatoDataHora;
	}

	public void setFormatoDataHora(String formatoDataHora) {
		this.formatoDataHora = formatoDataHora;
	}

	public String getFormatoHora() {
		// Same lazy pattern, with "HH:mm" as the fallback when there is no session attribute.
		if(formatoHora == null && getRequest()!=null){
			net.torrerex.sistema.sessao.Sessao sessao = (net.torrerex.sistema.sessao.Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");		
			if(sessao!=null)	{
				formatoHora = sessao.getFormatoHora();
			}else{
				formatoHora = "HH:mm";
			}
		
		}
		return formatoHora;
	}

	public void setFormatoHora(String formatoHora) {
		this.formatoHora = formatoHora;
	}
	
	
	public String getServerVersion() {
		// Follows the getEarNome pattern with key "ejb3.server.version": re-read each call,
		// previous value kept on failure, and "" returned instead of null.
		try {
			ResourceBundle resource = ResourceBundle.getBundle("net.torrerex.sistema.config");
			serverVersion = resource.getString("ejb3.server.version");
			serverVersion = Param.getVazio(serverVersion);
		} catch (Exception ex) {
		}
		
		if(serverVersion==null) {
			serverVersion ="";
		}

		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	
}
