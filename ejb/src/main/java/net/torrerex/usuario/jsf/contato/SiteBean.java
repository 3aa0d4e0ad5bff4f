/*
 * Backs a JSF page that lists, creates, edits and deletes ContatoSite records belonging to one
 * reference id. The constructor builds a connection from the session's Sessao, looks up either the
 * local or the remote ContatoSiteFacade, and loads the list. Every later data call branches on the
 * factory's tipo to use whichever interface was found. Each write action checks a permission,
 * wraps the facade call and a log entry in one user transaction, then resets dto (keeping its
 * reference id) and reloads the list. The dto and list fields are shared state: the selection
 * helpers and setDto(Long) read list, and actions work on dto or on the checked ids.
 */
package net.torrerex.usuario.jsf.contato;

import java.util.List;

import javax.faces.application.FacesMessage;

import net.torrerex.contato.ejb3.beans.local.ContatoSiteFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoSiteFacadeRemote;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.usuario.jsf.PrivilegioBean;

public class SiteBean extends TorrerexJsfBeanChaveNumeroAdapter{
    /**
     * The record the form works on; its idReferencia chooses which list initList loads and
     * survives each reset in initDto.
     */
    private ContatoSite dto;
    private List<ContatoSite> list;
   
    /**
     * Only one of these two is assigned by getConexao, matching the factory tipo; if tipo is
     * neither value, both stay null and every facade branch is skipped.
     */
    private ContatoSiteFacadeRemote remoteBeans;
    private ContatoSiteFacadeLocal localBeans;
    
    /**
     * The order matters: initDto runs before initDados because initList reads dto, and getConexao
     * runs before it because initList calls the looked-up bean. With a fresh dto, initList loads
     * nothing unless idReferencia is already non-zero.
     */
    public SiteBean() throws Exception {
		super();
		this.initDto();
		
		this.getConexao();
		this.initDados();
		this.setAutorizacao(new PrivilegioBean().getUsuario());
		this.getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
		this.setModulo(10001146L);
	}
    
    /**
     * Does no setup: dto, list and both bean fields stay null until initDto and getConexao are
     * called.
     */
    public SiteBean(boolean vazio) throws Exception {
	}
    
    /**
     * Builds a new FabricaConexao on every call. Session values override the factory defaults only
     * when present: a session whose getConexao() returns 0 keeps the default tipo, and a null conf
     * keeps the default properties. The factory's getConexao runs before tipo is read, so the
     * lookup below uses the final tipo.
     */
    public void getConexao()throws Exception {		
    	Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        this.setFabricaConexao(new FabricaConexao());
        
        if(sessao!=null && sessao.getConexaoPadrao()!=null){
           if(sessao.getConexaoPadrao().getConexao()!=0) this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());

           if(sessao.getConexaoPadrao().getConf()!=null) this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
        }
		this.getFabricaConexao().getConexao();		
		
		// tipo 10: local EJB interface, tipo 11: remote EJB interface
		if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans = (ContatoSiteFacadeLocal)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoSiteFacade", "net.torrerex.contato.ejb3.beans.local.ContatoSiteFacadeLocal");	
		}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			remoteBeans = (ContatoSiteFacadeRemote)this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "ContatoSiteFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoSiteFacadeRemote");
		}
	}
	
	/**
	 * After this, any action that reads getFabricaConexao().getTipo() fails until getConexao is
	 * run again.
	 */
	public void fecharConexao(){
		this.setFabricaConexao(null);
		localBeans = null;
		remoteBeans = null;
	}
	
	/**
	 * Skipped when dto is null or idReferencia is 0, leaving list and qlist unchanged. When the
	 * facade returns null, qlist is set to 0.
	 */
	public void initList() throws Exception{    	
		if(this.getDto()!=null && this.getDto().getIdReferencia()!=0){
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				this.setList(localBeans.findByReferencia( this.getDto().getIdReferencia()));
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				this.setList(remoteBeans.findByReferencia(this.getDto().getIdReferencia())); 
			}
			this.setQlist(this.getList()!=null ? this.getList().size() : 0);
		}
    }

	/**
	 * Keeping the reference id means the blank form after a save stays on the same parent, and
	 * initList reloads that same list. idTipo always gets an empty ContatoTipo so the form has an
	 * object to bind to.
	 */
	public void initDto(){
		if(this.getDto()==null){
                    this.setDto(new ContatoSite());
                    this.getDto().setIdTipo(new ContatoTipo());
		}else{
                    long referencia = this.getDto().getIdReferencia();
                    this.setDto(new ContatoSite());
                    this.getDto().setIdReferencia(referencia);
                    this.getDto().setIdTipo(new ContatoTipo());
		}
	}
	
	/**
	 * Normalises idTipo before persisting. A ContatoTipo whose id is null, as initDto leaves it,
	 * becomes null, so no type without an id is sent. A null idTipo is replaced by an empty
	 * ContatoTipo.
	 */
	public void paramDto(){
            if(dto.getIdTipo()!=null){
               if(dto.getIdTipo().getId()==null) this.getDto().setIdTipo(null);
            }else{
               this.getDto().setIdTipo(new ContatoTipo());
            }
	}
		
	public void selectAllCheckBox(){
		// getXY derives the current page bounds from the list size; only rows X through Y
		// inclusive are checked.
		this.getPaginacao().getXY(list.size());
		for(int i=this.getPaginacao().getX();i<=this.getPaginacao().getY();i++){
			ContatoSite s = list.get(i);
			this.getItemCheckBox().put(s.getId(), true);
			this.setCtrSelectAllCheckBox(true);
		}
	}
	
	/**
	 * Clears the check of every row in list, not only those on the current page.
	 */
	public void unselectAllCheckBox(){
		for(int i=0;i<list.size();i++){
			ContatoSite s = list.get(i);
			this.getItemCheckBox().put(s.getId(), false);
			this.setCtrSelectAllCheckBox(false);
		}
	}
	
	/**
	 * Only the first selected id is used. Elements go through toString so the raw list may hold
	 * any numeric type.
	 */
	public void setDtoByItemCheckBoxSelected(){
		List list = this.getIdItemCheckBoxSelected();
		if( list != null && !list.isEmpty()){
			this.setDto(new Long(list.get(0).toString()));
		}
	}
	
	/**
	 * Linear search of list by id; dto is left unchanged when no row matches.
	 */
	public void setDto(Long id){
		for(int i=0; i<this.list.size();i++){
			ContatoSite v = list.get(i);
			if(v.getId().longValue()== id.longValue()){
				this.setDto(v);
				break;
			}
		}
	}
	
	/**
	 * Creates dto after normalising it with paramDto. A denied permission returns before any
	 * transaction begins. The reset and reload run only after commit, so a failed create leaves
	 * the user's input in dto.
	 */
	public String salvar() throws Exception{	
		setRequest(HttpRequest.getRequest());
                this.paramDto();
		try{
			if( this.getAutorizacao().getPermissao().isCadastrar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			this.getUserTransaction().begin();
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.create(this.getDto());
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.create(this.getDto());
			}
			// Each action passes the same code to salvarLog and to salvarErro in its catch: 10
			// here, then 20, 32, 33, 30 and 31 in the methods below.
			this.salvarLog(this.getAutorizacao().getOperacao().getCadastrar(),10 , this.getDto().getId(),null);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
		}catch(Exception e){
			// On any failure a still open transaction is rolled back, a message is shown and the
			// error is recorded; null keeps JSF on the same view.
			try{
				this.getUserTransaction().rollback();
			}catch(IllegalStateException semTransacao){
				// no active transaction left to roll back
			}
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "erroSistema");
			this.salvarErro(this.getAutorizacao().getOperacao().getCadastrar(), 10, e);
		}
		return null;
	}

	public String editar() throws Exception{
		setRequest(HttpRequest.getRequest());
                this.paramDto();
		try{
			if( this.getAutorizacao().getPermissao().isEditar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			this.getUserTransaction().begin();
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.edit(this.getDto());
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.edit(this.getDto());
			}
			// controleEdit runs after the edit and before commit, inside the same transaction.
			this.controleEdit(this.getDto().getId());
			this.salvarLog(this.getAutorizacao().getOperacao().getEditar(),20 , this.getDto().getId(),null);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
			// Checked ids are cleared only on success, so after a failure the selection remains
			// for a retry.
			this.limparItemIdCheckBox();
		}catch(Exception e){
			this.getUserTransaction().rollback();
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "erroSistema");
			this.salvarErro(this.getAutorizacao().getOperacao().getEditar(), 20, e);
		}
		return null;
	}
	
	/**
	 * Calls editLixo with true instead of remove, so the record is passed to the facade by id
	 * rather than deleted as in excluir.
	 */
	public String apagar() throws Exception{
		setRequest(HttpRequest.getRequest());
		try{
			if( this.getAutorizacao().getPermissao().isApagar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			this.getUserTransaction().begin();
			setRequest(HttpRequest.getRequest());
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.editLixo(this.getDto().getId(),true);
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.editLixo(this.getDto().getId(),true);
			}
			this.salvarLog(this.getAutorizacao().getOperacao().getApagar(),32 , this.getDto().getId(),null);
			// controleEdit is given 21 here and 20 in excluir, telling the two delete paths apart.
			this.controleEdit(this.getDto().getId(), 21);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
			this.limparItemIdCheckBox();
		}catch(Exception e){
			this.getUserTransaction().rollback();
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 32, e);
		}
		return null;
	}
	
	
	/**
	 * Works on the checked ids rather than dto; the ids are read before the permission check.
	 */
	public String apagarVarios() throws Exception{
		setRequest(HttpRequest.getRequest());
		List listIds = this.getIdItemCheckBoxSelected();
		try{
			if( this.getAutorizacao().getPermissao().isApagar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			this.getUserTransaction().begin();
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.editLixo(listIds,true);
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.editLixo(listIds,true);
			}
			this.salvarLog(this.getAutorizacao().getOperacao().getApagar(),33 , listIds);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
			this.limparItemIdCheckBox();
		}catch(Exception e){
			this.getUserTransaction().rollback();
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 33, e);
		}
		return null;
	}
	
	/**
	 * Removes dto's record through the facade's remove. It is refused before any transaction when
	 * existSincronia reports the id. transacaoIniciada lets the catch roll back only after begin
	 * has succeeded, because the refusal paths and a failing begin leave no transaction open.
	 */
	public String excluir() throws Exception{
		setRequest(HttpRequest.getRequest());
		boolean transacaoIniciada = false;
		try{
			if( this.getAutorizacao().getPermissao().isApagar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			if( this.existSincronia(this.getDto().getId())){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "msgExcluirRegSinc");
				return null;
			}
			this.getUserTransaction().begin();
			transacaoIniciada = true;
			setRequest(HttpRequest.getRequest());
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.remove(this.getDto().getId());
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.remove(this.getDto().getId());
			}
			this.salvarLog(this.getAutorizacao().getOperacao().getApagar(),30 , this.getDto().getId(),null);
			this.controleEdit(this.getDto().getId(), 20);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
			this.limparItemIdCheckBox();
		}catch(Exception e){
			if(transacaoIniciada){
				this.getUserTransaction().rollback();
			}
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 30, e);
		}
		return null;
	}
	
	/**
	 * Same flow as excluir, applied to every checked id. A single existSincronia check over the
	 * whole list refuses the entire batch.
	 */
	public String excluirVarios() throws Exception{
		setRequest(HttpRequest.getRequest());	
		List listIds = this.getIdItemCheckBoxSelected();
		boolean transacaoIniciada = false;
		try{
			if( this.getAutorizacao().getPermissao().isApagar() == false){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "operacaoNegado");
				return null;
			}
			if( this.existSincronia(listIds)){
				this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_4", "msgExcluirRegSinc");
				return null;
			}
			this.getUserTransaction().begin();
			transacaoIniciada = true;
			if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.remove(listIds);
			}else if( this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
				remoteBeans.remove(listIds);
			}
			this.salvarLog(this.getAutorizacao().getOperacao().getApagar(),31 , listIds);
			this.getUserTransaction().commit();
			this.initDto();
			this.initDados();
			this.limparItemIdCheckBox();
		}catch(Exception e){
			if(transacaoIniciada){
				this.getUserTransaction().rollback();
			}
			this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
			this.salvarErro(this.getAutorizacao().getOperacao().getApagar(), 31, e);
		}
		return null;
	}
	
	/**
	 * Called after each successful write and by the constructor: reloads list for dto's reference
	 * id, then calls initItem.
	 */
	public void initDados() throws Exception{
		this.initList();
		this.initItem();
	}
    
    public List<ContatoSite> getList() {
        return list;
    }

    public void setList(List<ContatoSite> list) {
        this.list = list;
    }

    public ContatoSite getDto() {
        return dto;
    }

    public void setDto(ContatoSite dto) {
        this.dto = dto;
    }

    
}
