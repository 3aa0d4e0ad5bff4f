package net.torrerex.acesso.jsf.global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoPrivFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoPrivFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;

public class GInfoPrivBean extends TorrerexJsfBeanChaveNumeroAdapter {
	private AcessoInfoPriv dto;
	private AcessoInfoPrivDTOP dtop;
	private List<AcessoInfoPriv> list;	
	private List<AcessoInfoPriv> listAux;	
	private AcessoInfoPrivFacadeRemote remoteBeans;
	private AcessoInfoPrivFacadeLocal localBeans;
	private Autorizacao autorizacao;
	private long modulo;
	private Menssages mensagem = new Menssages();
	private SelectItem[] item;	
	private Paginacao paginacao;
	private boolean pesquisarInstancia;
	private boolean ctrSelectAllCheckBox;
	private Map<Long,Boolean> itemCheckBox=new HashMap<Long, Boolean>();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;
	private int qlist;
	private int qlistAux;
	/**
	  * Construtor padrão, usado pelo JSF.
	*/
	public GInfoPrivBean() throws Exception {
		// The default constructor opens the connection right away, so getConexao() needs a request
		// that already carries the session here.
		initDto();
		initDtop();
		getConexao();
	} 
	/**
	  * Construtor que recebe a requisição WEB.
	  * @param request
	  * @throws Exception lançado pelo metodo getConexao()
	*/
	public GInfoPrivBean(HttpServletRequest request) throws Exception {		
		setRequest(request);
		initDto();
		initDtop();
		getConexao();
	} 	
	/**
	  * Metodo auxiliar que usa o Pattern Façade 
	  * @throws Exception lançado na obtenção da conexão ou no lookup JNDI
	*/	
	public void getConexao() throws Exception {
		// Connection settings come from the "_TORREREX_SESSAO" session attribute. With no session, or
		// no default connection in it, FabricaConexao keeps its own defaults.
		Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
		setFabricaConexao(new FabricaConexao());
		if(sessao!=null && sessao.getConexaoPadrao()!=null){
			// A type of 0 is taken as "not set", so the factory's own type is kept.
			if(sessao.getConexaoPadrao().getConexao()!=0)
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			if(sessao.getConexaoPadrao().getConf()!=null)
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
		} 		
		// The connection is opened before the lookup, and the lookup then depends on the type. 10
		// fills localBeans and 11 fills remoteBeans. Any other type fills neither facade, and
		// every action below then does nothing and returns false, null or the empty default.
		getFabricaConexao().getConexao();
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans =  (AcessoInfoPrivFacadeLocal) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoInfoPrivFacade",
					"net.torrerex.acesso.ejb3.bean.local.AcessoInfoPrivFacadeLocal");
		// EJB Remoto
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans =  (AcessoInfoPrivFacadeRemote) getFabricaConexao().lookupJndi(
					getServerVersion(),
					getEarNome(),
					"torrerex-acesso-ejb/",
					"AcessoInfoPrivFacade",
					"net.torrerex.acesso.ejb3.bean.remote.AcessoInfoPrivFacadeRemote");
	} 	
	/**
	  * Metodo para fechar a conexão correntamente.
	  * Seta em null todos os objetos facade aberto nos metodos getConexao()
	*/
	public void fecharConexao(){
		// With the factory set to null, the next action that checks for a null factory calls
		// getConexao() and reopens the connection.
		setFabricaConexao(null);
		localBeans=null;
		remoteBeans=null;
	}	
	/**
	  * Metodo utilizado para deixar todos os itensCheckBox selecionado na pagina atual conforme a pagina.
	  * Seta true no Hashmap(itemCheckBox)
	*/	
	public void selectAllCheckBox(){
		// getXY() sets the current page's bounds X and Y. The loop includes Y, so list must not be
		// null and Y must be a valid index into it.
		getPaginacao().getXY(list.size());
		for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
			AcessoInfoPriv s = list.get(i);	
			getItemCheckBox().put(s.getId(),true);
			this.setCtrSelectAllCheckBox(true);
		} 		
	} 	 	
	/**
	  * Metodo utilizado para deixar todos os itensCheckBox não selecionado.
	  * Seta false no Hashmap(itemCheckBox)
	*/	
	public void unselectAllCheckBox(){
		// Entries are set to false rather than removed. Ids not in the current list keep whatever
		// value they had.
		if(list!=null){		
			for(int i=0;i<list.size();i++){
				AcessoInfoPriv s = list.get(i);	
				getItemCheckBox().put(s.getId(),false);
			} 	
		} 
		this.setCtrSelectAllCheckBox(false);
	} 
	/**
	  * Metodo utilizado para setar a entidade de acordo com o itenCheckBox selecionado.
	  */	
	public void setDtoByItemCheckBoxSelected(){
		// HashMap order is not defined. With several boxes ticked, which id is used is arbitrary.
		// With none ticked, dto is left unchanged.
		List list = getIdItemCheckBoxSelected();
		if(list!=null && !list.isEmpty())
		setDto(new Long(list.get(0).toString()));	
	}  	
	/**
	  * Metodo utilizado para setar a entidade de acordo com o ID passado. Este metodo usa
	  * a List(list) como referencia.
	  */		
	public void setDto(Long id){ 
		// This is a linear search over the current list only. If no id matches, dto stays as it
		// was. Neither id nor list may be null.
		for(int i=0;i<list.size();i++){
			AcessoInfoPriv v = list.get(i);
			if(v.getId().longValue()==id.longValue()){
				this.setDto(v);
				break;
			}
		}
	} 	
	/**
	 * Metodo utilizado para limpa todos os itensCheckBox selecionado.
	 * Inicial o (itemCheckBox)
	 */  	
	public void limparItemIdCheckBox(){
		// The map is replaced, not cleared, so any other holder of the old map still sees the old
		// marks.
		itemCheckBox = new HashMap<Long,Boolean>();
	} 	
	/**
	  * Metodo utilizao para retornar o ID do itemCheckBox que foi selecionado pelo Evento
	  * do HTML. Este metodo é utilizado com ItemCheckBox
	  * @return List. Este lis contem as chamas primarias do HashMap(itemCheckBox) -> .
	  */		
	@Override
	public List getIdItemCheckBoxSelected(){
		List l= new ArrayList();
		Iterator it = itemCheckBox.entrySet().iterator();
		  while (it.hasNext()) {
		    Map.Entry pairs = (Map.Entry)it.next();
		    // Only true entries count. Entries that unselectAllCheckBox set to false stay in the
		    // map but are skipped here. A null value would fail on unboxing.
		    if((Boolean)pairs.getValue()){
				l.add(pairs.getKey());
		    }
		  }
		  return l;
	} 	
    /**
     * Metodo utilizado para setar no campo IDs do Bean os dados do Hashmap do itemCheckBox.
     */    
    public void setIdsByItemCheckBoxSelected(){
		List l= new ArrayList();
		Iterator it = getItemCheckBox().entrySet().iterator();
		  while (it.hasNext()) {
		    Map.Entry pairs = (Map.Entry)it.next();
		    if((Boolean)pairs.getValue()){
				l.add(pairs.getKey());
		    }
		  }
		 // These are the same ids getIdItemCheckBoxSelected() would return, in HashMap order,
		 // stored for later use through getIds().
		 setIds(l);
    }	
	/**
	 * Metodo utilizado para iniciar o campo listAux.
	 * @throws Exception  
	 */	
	public void initListAux() throws Exception{
		setListAux(new ArrayList<AcessoInfoPriv>());
	} 
	

	public boolean exist(Long id) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		boolean existe = false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			existe = localBeans.exist(id);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			existe = remoteBeans.exist(id);
		return existe;
	}
	
	
	
	/**
	 * Returns true when a record with this info id and chaveid already exists, for checking before
	 * a create.
	 */
	public boolean checkDuplicacaoCadastro(Long idInfo,String chaveid) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		boolean existe = false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			existe = localBeans.existCreate(idInfo,chaveid);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			existe = remoteBeans.existCreate(idInfo,chaveid);
		return existe;
	}
	/**
	 * Same as checkDuplicacaoCadastro, but id is passed as well, for checking during an edit.
	 */
	public boolean checkDuplicacaoEdit(Long id,Long idInfo,String chaveid) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		boolean existe = false;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			existe = localBeans.existEdit(id,idInfo,chaveid);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			existe = remoteBeans.existEdit(id,idInfo,chaveid);
		return existe;
	}		
	/**
	 * Metodo utilizado para salva o obejto(dto) no banco utilizando o Facede
	 * @return A pagina que deverá ser carrega pelo JSF. Se usuario deixar em
	 * branco a página atual irá recarregar.
	 * @throws Exception  
	 */	
	public String salvar() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();		
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.create(getDto());
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.create(getDto());
		return null;
	}
	/**
	 * Metodo utilizado para excluir o obejto(dto) do banco utilizando o Facede
	 * @return A pagina que deverá ser carrega pelo JSF. Se usuario deixar em
	 * branco a página atual irá recarregar.
	 * @throws Exception  
	 */	
	public String apagar() throws Exception{
		if(getFabricaConexao()==null)
			getConexao();		
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			localBeans.remove(getDto());  
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			remoteBeans.remove(getDto());
		return null;	
	}
	/**
	 * Metodo utlizado para retorna o objeto pesquisado por id.
	 * @return AcessoInfopriv entity
	 * @param id da classe
	 * @throws Exception  
	 */			
	public AcessoInfoPriv find(Long id) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		AcessoInfoPriv  r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r = localBeans.find(id);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r = remoteBeans.find(id);		
		
		return r;
	}
	/**
	 * Metodo utlizado para retornar a lista referente aos parâmentos passados pelo o obejto.
	 * @return A List<AcessoInfoPriv> entity
	 * @param pesq. Contem os parâmentros utlizados na consulat.
	 * @throws Exception  
	 */			
	public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		List<AcessoInfoPriv> r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r = localBeans.search(pesq);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r = remoteBeans.search(pesq);
		return r;
	}
	/**
	 * Metodo utlizado para retornar a o num de todos os registros retornados nesta pesquias referente aos parâmentos passados pelo o obejto.
	 * Este processo facilita a criação da navegação entre as paginas.
	 * @return A number entity
	 * @param pesq. Contem os parâmentros utlizados na consulat.
	 * @throws Exception  
	 */			
	public Long searchCount(AcessoInfoPrivDTOP pesq) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		Long r=null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r =  localBeans.searchCount(pesq);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r =  remoteBeans.searchCount(pesq);
		return r;
	}	
	
	/**
	 * Metodo utlizado para retornar a contagem dos registros desta pesquisa, agrupada por info,
	 * referente aos parâmentos passados pelo o obejto.
	 * @return Map com a contagem por info
	 * @param pesq. Contem os parâmentros utlizados na consulat.
	 * @throws Exception  
	 */	
	public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq) throws Exception{
		if(getFabricaConexao()==null)
			getConexao();
		Map<Long, Long>r =null;
		if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL)
			r = localBeans.msearchCountByInfo(pesq);
		else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE)
			r = remoteBeans.msearchCountByInfo(pesq);
		return r;
	}		
	
	/**
	 * Metodo utlizado para pesquisar o obejto no banco de acordo com os parâmetros passado
	 * @return  A pagina que deverá ser carrega pelo JSF. Se usuario deixar em
	  * branco a página atual irá recarregar.
	 * @throws Exception  
	 */		
	public String pesquisar() throws Exception{
		// This runs before the new search, so it resets the marks for the previous page's list.
		unselectAllCheckBox();
		if(getFabricaConexao()==null)
			getConexao();			

		// The database window must be computed and copied into the DTOP before searchCount and
		// search run, because both take it from there.
		getPaginacao().updateXyDbByIndex();
		getDtop().setPaginarX(   getPaginacao().getXyDb().getX());
		getDtop().setPaginarY(    getPaginacao().getXyDb().getY());

		// The pager is rebuilt from the total count. searchCount may return null when the type is
		// neither 10 nor 11.
		getPaginacao().initDb(searchCount(getDtop()));
		setList(search(getDtop()));
		return null;
	}

	
	/**
	  * Metodo que ira retornar um Map contendo todos os registros de um determido usuario/modulo/entity.
	  * O Objeto Map usa como chave o campo instanciaComp.
	  * @param entity Parâmetro que,em sua essencia, deverá ser AcessoInfoPriv.entity(Palicação).
	  * @param modulo Parâmetro que,em sua essencia, deverá ser AcessoInfoPriv.idInfo.modulo(Palicação).
	  * @param usuario Parâmetro que,em sua essencia, deverá ser AcessoInfoPriv.idInfo.usuario(Palicação).
	  * @return  Retorna um Map do tipo instanciaComp = Entidade AcessoInfoPriv.
	  * @throws Exception  
	  */	
	public Map<String, AcessoInfoPriv> getByUsuario(Long entity,Long modulo, Long usuario) throws Exception{
		Map<String, AcessoInfoPriv> m = new HashMap<String, AcessoInfoPriv>();
		// A fresh DTOP drops the filters and window left by pesquisar. X and Y are then cleared so
		// no page window is sent.
		initDtop();
		getDtop().setModulo(modulo);
		getDtop().setUsuario(usuario);
		getDtop().setEntity(entity);
		getDtop().setPaginarX(null);
		getDtop().setPaginarY(null);
		// This replaces the bean's list, so checkbox and setDto(Long) now work on this result.
		setList(search(getDtop()));
		if(getList()!=null){
			for(int i=0;i<getList().size();i++){
				AcessoInfoPriv o = getList().get(i);
				// Keyed by instanciaComp, so a later record with the same value overwrites the
				// earlier one. getIdInfo() must not be null for the print below.
				m.put(o.getInstanciaComp(), o);	
				System.err.println(o.getInstanciaComp()+"/"+o.getIdInfo().getUsuario());
			} 
		} 
		return m;
	}  
	/**
	 * Metodo utlizado na inicialização de classe. Prepara o objeto para o  seu devido uso.
	*/		
	public void initDto(){
		setDto(new AcessoInfoPriv());
	}
	/**
	 * Metodo utlizado na inicialização de classe. Prepara o objeto para o  seu devido uso.
	*/		
	public void initDtop(){ 
		setDtop(new AcessoInfoPrivDTOP());  
	} 	
	/**
	 * Retorna a lista referente as pesquisas
	 * @return List<AcessoInfopriv>  
	*/		
	public List<AcessoInfoPriv> getList() {
		return list;
	}
	/**
	 * Seta o valor do campo lista referente as pesquisas.
	*/			
	public void setList(List<AcessoInfoPriv> list) { 
		this.list = list;
	} 
	/**
	 * Retorna a dto de AcessoInfopriv
	 * @return AcessoInfopriv  
	*/		
	public AcessoInfoPriv getDto() { 
		return dto;
	}
	/**
	 * Seta o valor do objeto AcessoInfopriv
	*/		
	public void setDto(AcessoInfoPriv dto) {
		this.dto = dto;
	} 
	/**
	 * Retorna a listAux de AcessoInfopriv. Lista auxiliar.
	 * @return List<AcessoInfopriv>  
	*/	
	public List<AcessoInfoPriv> getListAux() {
		return listAux;
	}
	/**
	 * Seta o valor da lista Aux
	*/			
	public void setListAux(List<AcessoInfoPriv> listAux) {
		this.listAux = listAux;
	} 
	/**
	 * Retorna a autorizacao de usador para esta classe
	 * @return Autorizacao
	*/	
	public Autorizacao getAutorizacao() {
		return autorizacao;
	} 
	/**
	 * Seta o valor da autorização
	*/			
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
			// Built once from the session's page sizes. With no request, this returns null until a
			// request is set. Any failure while reading the session falls back to a default
			// Paginacao.
			if(paginacao==null && getRequest()!=null){
				Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");	
				if(sessao!=null)
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),
							sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				else  
					paginacao = new Paginacao();  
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
	@Override
	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}
	@Override
	public Map<Long,Boolean> getItemCheckBox() {
		return itemCheckBox;
	}
	public void setItemCheckBox(Map<Long,Boolean> itemCheckBox) {
		this.itemCheckBox = itemCheckBox;
	}
	public int getCountItemCheckBoxSelected() {
		// Counted fresh on every call. The value given to setCountItemCheckBoxSelected is never
		// read here.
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
	public AcessoInfoPrivDTOP getDtop() {
		return dtop;
	}
	public void setDtop(AcessoInfoPrivDTOP dtop) {
		this.dtop = dtop;
	}	
}
