/*
 * Manages the privileges that tie an access role to a set of functionalities, backing a JSF page
 * kept alive across requests. Store access goes through an AcessoPapelPrivilegio facade, local or
 * remote according to the session's connection settings. Every operation branches on the
 * connection type and leaves the store untouched when the type matches neither. Rows in list are
 * selected through the itemCheckBox map keyed by row id, and the selected ids, the count and the
 * current dto are all derived from that map. Pagination settings are taken lazily from the
 * session.
 */
package net.torrerex.acesso.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import net.torrerex.acesso.ejb3.bean.local.AcessoPapelPrivilegioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelPrivilegioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelPrivilegio;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class PapelPrivilegioBean  extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
    private net.torrerex.acesso.entity.AcessoPapelPrivilegio dto;
    private List<AcessoPapelPrivilegio> list;
    private AcessoPapelPrivilegioFacadeRemote remoteBeans;
    private AcessoPapelPrivilegioFacadeLocal localBeans;
    
    /**
     * Functionalities sent together with the role id when privileges are created or edited.
     */
    private List listFuncionalidades;
    private Autorizacao autorizacao;
    
    private long modulo;
    
    private Menssages mensagem=new Menssages();

    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;

    private boolean ctrSelectAllCheckBox;
    /**
     * Maps a row id from list to its checked state; an id missing from the map counts as
     * unchecked.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long,Boolean>();
    private int countItemCheckBoxSelected;
    
    private Long id;
    private List ids;
    
    private int qlist;
    private int qlistAux;
    
	/**
	 * Builds an empty dto and connects at once, so a lookup failure surfaces from construction.
	 */
	public PapelPrivilegioBean() throws Exception {
		this.initDto();
		this.getConexao();
	}
	
	/**
	 * Skips dto creation and connecting, so getConexao must run before any method that reads the
	 * connection type.
	 */
	public PapelPrivilegioBean(boolean vazio) throws Exception {
		
	}

	public void initList() throws Exception{
		// Requires a connection; when neither type matches, list keeps its previous value.
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.setList(this.localBeans.findAll());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.setList(this.remoteBeans.findAll());
		}
	}
	
	public void getConexao() throws Exception {
	    // Connection settings come from the Sessao under _TORREREX_SESSAO. A zero type or a null
	    // configuration keeps the FabricaConexao defaults, and only the facade for the resulting
	    // type is looked up.
	    Sessao sessao=(Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		
		this.setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null)
		{
			if(sessao.getConexaoPadrao().getConexao()!=0){this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());}
			if(sessao.getConexaoPadrao().getConf()!=null){this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());}
		}
		this.getFabricaConexao().getConexao();
		
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans=(AcessoPapelPrivilegioFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoPapelPrivilegioFacade","net.torrerex.acesso.ejb3.bean.local.AcessoPapelPrivilegioFacadeLocal");
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans=(AcessoPapelPrivilegioFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-acesso-ejb/","AcessoPapelPrivilegioFacade","net.torrerex.acesso.ejb3.bean.remote.AcessoPapelPrivilegioFacadeRemote");
		}
	}
	
	/**
	 * Drops the factory and both facades, so the store methods need getConexao again afterwards.
	 */
	public void fecharConexao(){
		this.setFabricaConexao(null);
        this.localBeans=null;
		this.remoteBeans=null;
	}
	/**
	 * metodo para salvar unico registro
	 */
	public String salvar() throws Exception {
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			// One call sends the role id with the whole functionality list, so the facade receives
			// every privilege of the role at once; dto must carry an idPapel.
			this.localBeans.create(this.getDto().getIdPapel().getId(),this.getListFuncionalidades());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.create(this.getDto().getIdPapel().getId(),this.getListFuncionalidades());
		}
		
		// Navigation outcome returned to JSF.
		return "CADASTRAR_SUCESSO";
	}
	
	/**
	 * metodo para editar unico registro
	 */
	public String editar() throws Exception {
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.edit(this.getDto().getIdPapel().getId(),this.getListFuncionalidades());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.edit(this.getDto().getIdPapel().getId(),this.getListFuncionalidades());
		}
				
		// Unlike salvar, this resets dto after editing so the form starts empty.
		this.initDto();
		return "CADASTRAR_SUCESSO";
	}
	
	
	
	/**
	 * metodo para apagar um unico registro
	 */
	public String apagar() throws Exception{
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.remove(this.getDto());
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.remove(this.getDto());
		}
		

		// After removal, dto is reset and list is reloaded so the page no longer shows the removed
		// row.
		this.initDto();
		this.initList();

		return "APAGAR_SUCESSO";
	}
	
	public String apagarVarios() throws Exception{
	
		
		this.initDto();
		this.initList();
		this.initItem();
		
		return "APAGAR_SUCESSO";
	}
	
	/**
	 * Apaga os privilegios do papel 
	 * @param idPapel
	 * @throws Exception
	 */
	
	public void removeByPapel(Long idPapel) throws Exception {
		// After removal, dto, list and the select items are refreshed from the store.
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.removeByPapel(idPapel);
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.removeByPapel(idPapel);
		}
	
		this.initDto();
		this.initList();
		this.initItem();
		
	}
	
	/**
	 * Same as the single-id version, but passes the whole id list to the facade in one call.
	 */
	public void removeByPapel(List idPapels) throws Exception {
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			this.localBeans.removeByPapel(idPapels);
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			this.remoteBeans.removeByPapel(idPapels);
		}
	
		this.initDto();
		this.initList();
		this.initItem();
		
	}
	
    /**
     * get,  funcionalidades do usuario logado ao sistema,
     * guardadas tambem na sessao
     * @return
     * @throws Exception
     */
	public List getPrivilegioByUsuario() throws Exception {
        // The operator id comes from the session. The result, even null when tipo matches neither
        // branch, overwrites _TORREREX_PRIVILEGIO_FUNCIONALIDADES in the session.
        Long idOperador=(Long)HttpRequest.getSession("_TORREREX_OPERADOR_ID");
        List privList=null;
		
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			privList=this.localBeans.getPrivilegioByUsuario(idOperador);
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			privList=this.remoteBeans.getPrivilegioByUsuario(idOperador);
		}
		HttpRequest.setSession("_TORREREX_PRIVILEGIO_FUNCIONALIDADES", privList);
		
		return privList;	
	}
	
	/**
	 * Unlike getPrivilegioByUsuario, this leaves the session untouched; it returns null when the
	 * connection type matches neither facade.
	 */
	public List getPrivilegioByPapel(Long idPapel) throws Exception {
		List privList=null;
		
		if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
		{
			privList=this.localBeans.getPrivilegioByPapel(idPapel);
		}
		else if(this.getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
			privList=this.remoteBeans.getPrivilegioByPapel(idPapel);
		}
		
		return privList;	
	}
	
	public String exibirDetalhe() throws Exception{
		
		return "EXIBIR_DETALHE";
	}
	
	public void initDto(){
    	// Replaces dto with a new empty AcessoPapelPrivilegio, discarding the previous selection.
    	this.setDto(new AcessoPapelPrivilegio());
		
	}
		
	/**
	 * Marks every row of list as checked. The select-all flag is set inside the loop, so an empty
	 * list leaves it unchanged, and list must already be loaded.
	 */
	public void selectAllCheckBox(){
		AcessoPapelPrivilegio s;
		for(int i=0;i<this.list.size();i++)
		{
			 s=this.list.get(i);
			 this.getItemCheckBox().put(s.getId(), true);
			 this.setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Mirror of selectAllCheckBox, storing false for each row.
	 */
	public void unselectAllCheckBox(){
		AcessoPapelPrivilegio s;
		for(int i=0;i<this.list.size();i++)
		{
			 s=this.list.get(i);
			 this.getItemCheckBox().put(s.getId(), false);
			 this.setCtrSelectAllCheckBox(false);
		}
	}
	
	/**
	 * Takes the first checked id: a map {7=true, 9=false} gives [7], and dto becomes the row with
	 * id 7. With several ids checked, HashMap iteration order decides which one wins, and nothing
	 * changes when none is checked.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list=this.getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty())
		{
			setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Linear search of list by id. When no row matches, dto keeps its previous value, and a null
	 * id throws NullPointerException on unboxing.
	 */
	public void setDto(Long id){
		AcessoPapelPrivilegio v;
		for(int i=0;i<this.list.size();i++)
		{
			v=this.list.get(i);
			if(v.getId().longValue()==id.longValue())
			{
				this.setDto(v);
			    break;
			}
		}	
	}
	
	/**
	 * Replaces the map instead of clearing it, so a reference previously returned by
	 * getItemCheckBox still holds the old states.
	 */
	public void limparItemIdCheckBox(){
		itemCheckBox=new HashMap<Long,Boolean>();
	}
	
	@Override
	public List getIdItemCheckBoxSelected(){
		// Collects the keys whose value is true: {3=true, 5=false, 8=true} gives 3 and 8 in
		// HashMap iteration order. A null value throws NullPointerException when unboxed.
		List l=new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
	      while (it.hasNext()) {
	          Map.Entry pairs = (Map.Entry)it.next();
	         if((Boolean)pairs.getValue()==true){ l.add(pairs.getKey());}
	      }
		return l;
	}
	
	/**
	 * Applies the same selection rule as getIdItemCheckBoxSelected, but stores the result in ids.
	 */
	public void setIdsByItemCheckBoxSelected(){
		List l=new ArrayList();
		Iterator it = this.getItemCheckBox().entrySet().iterator();
	    while (it.hasNext()) {
	         Map.Entry pairs = (Map.Entry)it.next();
	         if((Boolean)pairs.getValue()==true){ l.add(pairs.getKey());}
	    }
		this.setIds(l);
	}
	    
	public List<AcessoPapelPrivilegio> getList() {
		return list;
	}
	public void setList(List<AcessoPapelPrivilegio> list) {
		this.list = list;
	}
	public net.torrerex.acesso.entity.AcessoPapelPrivilegio getDto() {
		return dto;
	}
	public void setDto(net.torrerex.acesso.entity.AcessoPapelPrivilegio dto) {
		this.dto = dto;
	}

	public List getListFuncionalidades() {
		return listFuncionalidades;
	}

	public void setListFuncionalidades(List listFuncionalidades) {
		this.listFuncionalidades = listFuncionalidades;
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

	public Paginacao getPaginacao() {
		try{
			// Built once, and only when a request exists; with no request the method returns null
			// until a later call can build it.
			if((this.paginacao==null) && (this.getRequest()!=null))
			{
			    Sessao sessao=(Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			    // Row counts and the page limit come from the session. Without a Sessao, or when
			    // reading it throws, default pagination is used.
			    if(sessao!=null){ this.paginacao=new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());}
			    else {this.paginacao=new Paginacao();}
			}	
			
		}catch(Exception e){
		  this.paginacao=new Paginacao();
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

	public int getCountItemCheckBoxSelected() {
		// Recomputed from itemCheckBox on each call, independent of the stored count field.
		return this.getIdItemCheckBoxSelected().size();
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
