/*
 * JSF backing bean that pages through SistemaDbIndex records fetched from an EJB facade and tracks
 * which rows are checked. The no-arg constructor reads the request, builds an empty entity and
 * search object, resolves the local or remote facade and runs a first search. pesquisar copies the
 * paging window into the search object, applies the total count to Paginacao and loads one page of
 * records. Checkbox state lives in a map keyed by record id, which the selection helpers read.
 * Each facade call branches on the factory type and returns null when that type is neither local
 * nor remote.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.ejb3.beans.local.SistemaDbIndexFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaDbIndexFacadeRemote;
import net.torrerex.sistema.entity.SistemaDbIndex;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class DbIndexBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
	private static final long serialVersionUID = 1L;

	private SistemaDbIndex dto;
	private SistemaDbIndexDTOP dtop;
	private List<SistemaDbIndex> list;
	private SistemaDbIndexFacadeRemote remoteBeans; 
	private SistemaDbIndexFacadeLocal localBeans; 
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private boolean ctrSelectAllCheckBox;
	private Map<Long,Boolean> itemCheckBox = new HashMap<Long,Boolean>(); 
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	
	private int qlist;
	private int qlistAux;

	
 	/**
 	 * Runs a search during construction through initDados, so the session's connection and paging
 	 * settings must already be in place when the bean is created.
 	 */
 	public DbIndexBean() throws Exception{
		setRequest(HttpRequest.getRequest());
		initDto();
		initDtop();
		getConexao();
		initDados();
		getMensagem().setBundleName("net.torrerex.sistema.jsf.resources.Bundle");
		setModulo(ApplicationBean.modulo);
	}
	
 	/**
 	 * With nivel 1 this does the same setup as the no-arg constructor but skips the first search;
 	 * any other value leaves the request, dto, dtop and facades unset.
 	 */
 	public DbIndexBean(int nivel) throws Exception{
		if(nivel==1) {
			setRequest(HttpRequest.getRequest());
			initDto();
			initDtop();
			getConexao();
			getMensagem().setBundleName("net.torrerex.sistema.jsf.resources.Bundle");
			setModulo(ApplicationBean.modulo);
 		}
	}				
	
	// Connection type 10 uses the local EJB facade, 11 the remote one
 	public void getConexao() throws Exception {
		// Session settings replace the factory's type only when it is nonzero and its properties
		// only when they are non-null; without a session the factory keeps its own defaults.
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao() != null){	
			if(sessao.getConexaoPadrao().getConexao()!=0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if(sessao.getConexaoPadrao().getConf()!=null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		// A type that is neither local nor remote leaves both facade fields null, and the search
		// methods then return null.
		getFabricaConexao().getConexao();
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (SistemaDbIndexFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/","SistemaDbIndexFacade", "net.torrerex.sistema.ejb3.beans.local.SistemaDbIndexFacadeLocal");
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (SistemaDbIndexFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/","SistemaDbIndexFacade", "net.torrerex.sistema.ejb3.beans.remote.SistemaDbIndexFacadeRemote");
		}
	}
	
	/**
	 * Clearing the factory makes the next pesquisar call reconnect, because pesquisar calls
	 * getConexao when the factory is null.
	 */
	public void fecharConexao() {
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	public void initList() throws Exception{
		pesquisar();
	}
	
	public void initDto(){
		setDto(new SistemaDbIndex());
	}
	
	public void initDtop(){
		setDtop(new SistemaDbIndexDTOP());
	}
	
	/**
	 * Checks only the rows in the current page window, X through Y inclusive, as Paginacao
	 * computes them from the list size; list.get throws if Y reaches past the list.
	 */
	public void selectAllCheckBox(){	
		getPaginacao().getXY(list.size());
		for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
			SistemaDbIndex s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Unchecks every loaded row rather than only the visible page, and resets the flag even when
	 * no list is loaded.
	 */
	public void unselectAllCheckBox(){
		if(list != null){
			for(int i=0;i<list.size();i++){
				SistemaDbIndex s = list.get(i);
				getItemCheckBox().put(s.getId(), false);
			}
		}
		setCtrSelectAllCheckBox(false);
	}
	
	/**
	 * Takes the first true id in HashMap iteration order, so with several rows checked, that order
	 * decides which record becomes the dto.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = getIdItemCheckBoxSelected();
		if(list != null && list.size()>0){
			setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Linear scan over the loaded list; when no id matches, the dto keeps its previous value.
	 */
	public void setDto(Long id){
		for(int i=0;i<list.size();i++){
			SistemaDbIndex v = list.get(i);
			if(v.getId().longValue()==id.longValue()){
				setDto(v);
				break;
			}
		}
	}
	
	public void limparItemIdCheckBox(){
		itemCheckBox = new HashMap<Long,Boolean>();
	}

	/**
	 * Unchecked rows stay in the map with false, so only true entries are collected; for example
	 * {5=true, 7=false} yields [5].
	 */
	public List getIdItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			if((Boolean)pairs.getValue()){
				l.add(pairs.getKey());
			}			
		}		
		return l;
	}	

	/**
	 * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
	 * returned.
	 */
	public void setIdsByItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			if((Boolean)pairs.getValue()){
				l.add(pairs.getKey());
			}			
		}		
		setIds(l);
	}	
	
	public Long searchCount(SistemaDbIndexDTOP pesq) throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.searchCount(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.searchCount(pesq);
		}
		return r;
	}	

	public List<SistemaDbIndex> search(SistemaDbIndexDTOP pesq) throws Exception {
		List<SistemaDbIndex> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.search(pesq);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.search(pesq);
		}
		return r;
	}	

	public List<SistemaDbIndex> findAll() throws Exception {
		List<SistemaDbIndex> r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.findAll();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.findAll();
		}
		return r;
	}	

 	/**
 	 * The paging window is refreshed before it is copied into dtop, and the count goes into
 	 * Paginacao before the page is fetched. Returning null keeps JSF on the current view.
 	 */
 	public String pesquisar() throws Exception {
		unselectAllCheckBox();
		if(getFabricaConexao() == null)  getConexao();
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(getPaginacao().getXyDb().getY());
		getPaginacao().initDb(searchCount(getDtop()));
		setList(search(getDtop()));
		return null;
	}	

	public void initDados() throws Exception{
		initList();
		initItem();
	}
	
	public List<SistemaDbIndex> getList() {
		return this.list;
	}

	public void setList(List<SistemaDbIndex> list) {
		this.list = list;
	}

	public SistemaDbIndex getDto() {
		return this.dto;
	}

	public void setDto(SistemaDbIndex dto) {
		this.dto = dto;
	}

	public SistemaDbIndexDTOP getDtop() {
		return this.dtop;
	}

	public void setDtop(SistemaDbIndexDTOP dtop) {
		this.dtop = dtop;
	}

	public Autorizacao getAutorizacao() {
		return this.autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	public long getModulo() {
		return this.modulo;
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
	
	/**
	 * Built lazily from the session's paging sizes on first use, falling back to a default
	 * Paginacao without a session or on any exception; when no request is set it stays null.
	 */
	public Paginacao getPaginacao() {
		try {
			if (paginacao == null && getRequest() != null) {
				Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao != null){
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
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
	 * Counted from the checkbox map on every call rather than taken from the stored field.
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
