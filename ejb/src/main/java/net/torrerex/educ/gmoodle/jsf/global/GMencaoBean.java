/*
 * Backs a JSF view of GmoodleMencao records, with create, edit, delete, duplicate checks and a
 * select list over a local or remote GmoodleMencao facade. The default constructor stores the
 * current request, prepares a dto tagged with the session entity id and calls initDtop. Then
 * getConexao builds the connection factory from the session and looks up the facade matching its
 * type. Each operation branches on that type, and fecharConexao drops the factory and facades, so
 * getConexao must run again before further operations. initDados loads list and turns it into
 * SelectItem options, and the checkbox helpers and setDto(Long) read the same list.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMencaoFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMencaoBean extends TorrerexJsfBeanChaveNumeroAdapter{	

	private  GmoodleMencao dto;
	private  GmoodleMencaoDTOP dtop;
	private  List<GmoodleMencao> list;
	private  GmoodleMencaoFacadeRemote remoteBeans;
	private  GmoodleMencaoFacadeLocal localBeans;
	private  SelectItem[] item;
	private HttpServletRequest request;



	/**
	 * The request must be stored first because initDto and getConexao both read it.
	 */
	public GMencaoBean() throws Exception {
		setRequest(HttpRequest.getRequest());
		this.initDto();
		this.initDtop();
		this.getConexao();
	}

	/**
	 * Nothing is set, so request, dto, list and both facades stay null.
	 */
	public GMencaoBean(boolean vazio) throws Exception {

	}

	/**
	 * Same setup as in GMdlUserBean: the session type applies only when nonzero and the conf only
	 * when present, then the connection is opened and one facade is looked up; the other stays
	 * null.
	 */
	public void getConexao() throws Exception {
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		setFabricaConexao(new FabricaConexao());
		if (sessao != null && sessao.getConexaoPadrao() != null) {
			if (sessao.getConexaoPadrao().getConexao() != 0) {
				getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
			}
			if (sessao.getConexaoPadrao().getConf() != null) {
				getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
			}
		}
		getFabricaConexao().getConexao();
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans = (GmoodleMencaoFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMencaoFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal");
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			remoteBeans = (GmoodleMencaoFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMencaoFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMencaoFacadeRemote");
		}
	}

	/**
	 * Forwards the flag to the active facade; nothing happens when the type is neither local nor
	 * remote.
	 */
	public void configGenerateIdManually(boolean config) {    	
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
			localBeans.setGenerateIdManually(config);		
		} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {			
			remoteBeans.setGenerateIdManually(config);
		}
	}

	/**
	 * Clears the factory and both facade references; getConexao has to be called again before any
	 * operation here.
	 */
	public void fecharConexao() {  	
		setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}

	public void initList() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			setList(localBeans.findAll());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			setList(remoteBeans.findAll());
		}
		// Qlist records the loaded count, e.g. 3 after the facade returns three records.
		setQlist(getList().size());    	
	}

	public void initItem() throws Exception {
		// Loads list only while it is still null; otherwise the existing list, possibly a search
		// result, is reused.
		if (getList()== null){
			this.initList();
		}
		SelectItem item[] = new SelectItem[getList().size()];
		for(int i=0; i<getList().size();i++){
			GmoodleMencao v = this.getList().get(i);
			// Each option takes the record id as value and nome as label, so records (1, A) and
			// (2, B) give two options in list order.
			item[i] = new SelectItem(v.getId() , v.getNome());
		}		
		setItem(item);    	
	}

	@Override
	public void initDto(){
		setDto(new GmoodleMencao());
		getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}


	/*
	 * CheckBox
	 */
	public void selectAllCheckBox(){	
		// Requires list loaded; the flag is set inside the loop, so with an empty list it is left
		// unchanged.
		for(int i=0; i<list.size();i++){
			GmoodleMencao s = list.get(i);
			getItemCheckBox().put(s.getId(), true);	
			this.setCtrSelectAllCheckBox(true);
		}
	}

	public void unselectAllCheckBox(){
		for(int i=0; i<list.size();i++){
			GmoodleMencao s = list.get(i);
			getItemCheckBox().put(s.getId(), false);	
			this.setCtrSelectAllCheckBox(false);
		}
	}

	public void setDtoByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()){
			// Uses only the first selected id; with nothing selected the dto is kept.
			this.setDto(new Long(list.get(0).toString()));
		}		
	}

	/**
	 * Same linear id scan as in GMdlUserBean, reading the list field directly: list must be
	 * loaded, and the dto stays unchanged when no id matches.
	 */
	public void setDto(Long id){
		for(int i=0; i<list.size();i++){
			GmoodleMencao v = list.get(i);
			if (v.getId() == id.longValue()){
				this.setDto(v);
				break;
			}
		}	
	}


	/**
	 * OPERACAO
	 * @throws Exception 
	 */

	public boolean exist(Long id) throws Exception { 
		boolean existe = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			existe = localBeans.exist(id);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.exist(id);
		}		

		return existe;
	}  

	public boolean checkDuplicacaoCadastro() throws Exception { 
		boolean existe = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// Sends the dto's entity and nome, so the dto must be filled in before the check.
			existe = localBeans.existCreate(getDto().getEntity(),getDto().getNome());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existCreate(getDto().getEntity(),getDto().getNome());
		}		

		return existe;
	}  

	public boolean checkDuplicacaoEdit() throws Exception { 
		boolean existe = false;

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// Differs from the create check only in also sending the dto's id.
			existe = localBeans.existEdit(getDto().getEntity(),getDto().getId(),getDto().getNome());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			existe = remoteBeans.existEdit(getDto().getEntity(),getDto().getId(),getDto().getNome());
		}		

		return existe;
	}  

	public String salvar() throws Exception{
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.create(getDto());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.create(getDto());
		}			
		return null;
	}  

	public String salvar(List<GmoodleMencao> list) throws Exception{
		// Creates only the items the facade reports as absent, one exist call per item; the
		// parameter hides the list field.
		for(int i=0; i<list.size();i++){
			GmoodleMencao o = list.get(i);
			if (!this.exist(o.getId())){
				if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
					localBeans.create(o);
				}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
					remoteBeans.create(o);	
				}
			}
		}
		return null;
	}  

	public String editar() throws Exception {	
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.edit(getDto());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.edit(getDto());	
		}
		return null;
	}

	public String apagar() throws Exception {

		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.remove(getDto());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.remove(getDto());	
		}

		return null;
	}

	public String apagarVarios() throws Exception {
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			// Sends the ids from the checkbox map, not the dto.
			localBeans.remove(this.getIdItemCheckBoxSelected());
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans.remove(this.getIdItemCheckBoxSelected());
		}		
		return null;
	}

	public GmoodleMencao find(Long id) throws Exception {
		GmoodleMencao r = null;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.find(id);
		}else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.find(id);
		}			
		return r;
	}

	public void initDados() throws Exception {
		// Forces a reload before building the options, since initItem alone reuses a non-null
		// list.
		this.initList();
		this.initItem();
	}


	public List<GmoodleMencao> getList() {
		return list;
	}

	public void setList(List<GmoodleMencao> list) {
		this.list = list;
	}

	public GmoodleMencao getDto() {
		return dto;
	}

	public void setDto(GmoodleMencao dto) {
		this.dto = dto;
	}


	public SelectItem[] getItem() {
		return item;
	}

	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}


}
