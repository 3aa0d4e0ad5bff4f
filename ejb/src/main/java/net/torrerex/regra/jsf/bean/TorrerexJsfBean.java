/*
 * Defines the contract for a JSF backing bean behind record-management screens. It covers the
 * request and operator context, connection and transaction access, authorization flags, locale and
 * date formats, and audit helpers for edit control, errors and navigation logs. It also covers
 * sync records, paging, selected ids, and action methods that return a navigation outcome string.
 * The sub-interfaces in this package add the id type, Long or String, and the single-record
 * overloads.
 */
package net.torrerex.regra.jsf.bean;

import java.util.List;
import java.util.Locale;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;

public interface TorrerexJsfBean {

	HttpServletRequest getRequest();

	void setRequest(HttpServletRequest request);
	
	long getModulo();
	void setModulo(long modulo);
	
	UsuarioDTO getOperador();
	void setOperador(UsuarioDTO operador);
	
	
	boolean isLixeira();
	void setLixeira(boolean lixeira);

	

	/**
	 * Returns nothing, so an implementation must keep any connection it opens in its own state,
	 * and fecharConexao is the matching release call.
	 */
	void getConexao() throws Exception;
	void fecharConexao();



	FabricaConexao getFabricaConexao();
	void setFabricaConexao(FabricaConexao fabricaConexao);
	UserTransaction getUserTransaction();
	void setUserTransaction(UserTransaction userTransaction);
	DataSource getDataSource();
	DataSource getDataSource(String jndi);
	void setDataSource(DataSource dataSource);
	String getEarNome();
	void setEarNome(String earNome);
	String getServerVersion();
	void setServerVersion(String serverVersion);
	
	Autorizacao getAutorizacao();
	void setAutorizacao(Autorizacao autorizacao);
	Autorizacao getAutorizacaoLayout();
	void setAutorizacaoLayout(Autorizacao autorizacaoLayout);	
	/**
	 * In the adapter, this rebuilds autorizacaoLayout from autorizacao, so setAutorizacao must
	 * come first. A true flag drops cadastrar and apagar from the copied rights.
	 */
	void initAutorizacaoLayout(boolean lixo);
	

	/**
	 * Hooks for preparing the screen's DTO state; the adapter leaves them all empty for subclasses
	 * to fill in.
	 */
	void initDto();
	void paramDto() throws Exception;
	void paramDtoEdit() throws Exception;	
	void initDtop();
	

	Menssages getMensagem();
	void setMensagem(Menssages mensagem);
	
	Locale getLocal();
	void setLocal(Locale local);
	
	String getFormatoData();
	void setFormatoData(String formatoData);
	
	String getFormatoDataHora();
	void setFormatoDataHora(String formatoDataHora);
	
	String getFormatoHora();
	void setFormatoHora(String formatoHora);
	
	
	//Gerenciamento de Controle de Edicao
	void controleEdit(List registroList, int operacao) throws Exception;
	
	//Gerenciamento de Erro
	void salvarErro(String idFuncionalidade, int operacao,Exception e) throws Exception;
	
	//Gerenciamento de Log
	void salvarLog(String idFuncionalidade,  int operacao, List registroList)throws Exception;
	
	
	//Gerenciamento de Sincronia
	boolean existSincronia(List chavesX) throws Exception;
	boolean existAlgumaSincronia(List chavesXY) throws Exception;
	/**
	 * In the adapter, module Y is always the bean's own getModulo(), and the same key list or key
	 * is used for both the X and Y sides.
	 */
	void salvarSincronia(Long moduloX, List chavesXY) throws Exception;
	void salvarSincronia(Long moduloX, String chaveXY) throws Exception;
	void salvarSincronia(Long moduloX, Long chaveXY) throws Exception;
	/**
	 * The only overload where both modules and both keys are given explicitly.
	 */
	void salvarSincronia(Long moduloX, String chaveX, Long moduloY, String chaveY) throws Exception;
	
	
	
	
	SelectItem[] getItem();
	void setItem(SelectItem[] item);
	
	void initItem() throws Exception;	
	

	
	/**
	 * In the adapter, paging sizes are read once from the session on first access.
	 */
	Paginacao getPaginacao();
	void setPaginacao(Paginacao paginacao);
	
	boolean isPesquisarInstancia();
	void setPesquisarInstancia(boolean pesquisarInstancia);
	
	List getIds(); 
	void setIds(List ids);

	/**
	 * Plain int state kept for the screen; the adapter gives it no meaning beyond storing it.
	 */
	public void setQlist(int qlist);
	public int getQlist();
	
	public void setQlistAux(int qlistAux) ;
	public int  getQlistAux();

	void setOperacao(int operacao);
	public int getOperacao() ;
	
	void initList() throws Exception;	
	void initListAux() throws Exception;	

	/**
	 * The adapter returns false from all three checks until a subclass overrides them.
	 */
	boolean checkDuplicacao() throws Exception;	
	boolean checkDuplicacaoCadastro() throws Exception;	
	boolean checkDuplicacaoEdit() throws Exception;	


	
	/**
	 * Action methods return a JSF outcome string; the adapter returns null, which under JSF
	 * navigation keeps the current view.
	 */
	String apagar() throws Exception;	
	String excluir() throws Exception;
	String excluirVarios() throws Exception;
	String apagarVarios() throws Exception;
	
	String editar() throws Exception;
	String salvar() throws Exception;

	String pesquisar() throws Exception;
	
	String restaurarLixo() throws Exception;
	String restaurarLixoVarios() throws Exception;
	
	
}
