/*
 * A JSF backing bean for the phone records of one contact reference, which reaches the phone
 * facade either as a local or a remote EJB. Setup runs in a fixed order: build the DTO, open the
 * connection and look up the facade, load the list, then set authorization, message bundle, module
 * and the classification options. Each action checks a permission, runs the facade call and its
 * log inside a user transaction, then resets the DTO and reloads the data. Every facade call
 * branches on the connection type, so the facade looked up in getConexao is the one the actions
 * later use.
 */
package net.torrerex.usuario.jsf.contato;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import net.torrerex.contato.ejb3.beans.local.ContatoTelefoneFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoTelefoneFacadeRemote;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.usuario.jsf.PrivilegioBean;

@SuppressWarnings({ "deprecation"})
public class TelefoneBean extends TorrerexJsfBeanChaveNumeroAdapter {
    private ContatoTelefone dto; 
    private List<ContatoTelefone> list;
    private ContatoTelefoneFacadeRemote remoteBeans;
    private ContatoTelefoneFacadeLocal localBeans;
    private SelectItem[] classificacaoItem;

    // initDto runs first because initList reads the DTO's reference id. getConexao must come
    // before initDados because initList calls the facade it looks up.
    public TelefoneBean() throws Exception {
    	initDto();
    	getConexao();
    	initDados();
    	setAutorizacao(new PrivilegioBean().getUsuario());
        getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
        setModulo(10001146L);
        initClassificacaoItem();
    }
    
    // Leaves dto, list, facades and options null, so getConexao and initDto must run before any
    // action or list call.
    public TelefoneBean(boolean vazio) throws Exception{
    	//Deixar este construtor sem criar uma conexão e sem criar objetos DTO.
    }    
    // Starts from a fresh FabricaConexao and copies the session's default connection type only
    // when it is nonzero, and its properties only when non-null. Without a session object the
    // factory keeps its own defaults.
    public void getConexao() throws Exception{
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao != null && sessao.getConexaoPadrao()!= null){
            if(sessao.getConexaoPadrao().getConexao() != 0){
            	getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf() != null){
            	getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        // Only the facade matching the type is looked up. The other keeps its prior value. A type
        // that is neither constant sets no facade, and the actions' branches then skip the facade
        // call.
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            localBeans = (ContatoTelefoneFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/", "ContatoTelefoneFacade", "net.torrerex.contato.ejb3.beans.local.ContatoTelefoneFacadeLocal");
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans= (ContatoTelefoneFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/", "ContatoTelefoneFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoTelefoneFacadeRemote");
        }
    }    
    // After this, any action fails on getFabricaConexao().getTipo() until getConexao runs again.
    public void fecharConexao(){
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans=null;
    }
    // Does nothing when the DTO is null or its reference id is 0, so the list and its count keep
    // their old values.
    public void initList() throws Exception{
    	if(this.getDto() != null && this.getDto().getIdReferencia() != 0) {
	    	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	            setList(localBeans.findByReferencia(this.getDto().getIdReferencia()));
	        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	            setList(remoteBeans.findByReferencia(this.getDto().getIdReferencia()));
	        }  
	    	 // A null result from the facade counts as 0 rows. The count is also set when the type
	    	 // matched neither branch, and then it reflects the old list.
	    	 setQlist(getList()!=null ? getList().size() : 0);
    	}    	
    }    
    // A reset keeps the reference id so reloads stay on the same owner. For example, a DTO with
    // reference 7 becomes a new ContatoTelefone with reference 7 and an empty ContatoTipo.
    public void initDto(){     	
    	if(this.getDto() == null) {
    		setDto(new ContatoTelefone());
    		getDto().setIdTipo(new ContatoTipo());
    	}	
    	else {
    		long referencia = this.getDto().getIdReferencia();
    		setDto(new ContatoTelefone());
    		getDto().setIdReferencia(referencia);
    		getDto().setIdTipo(new ContatoTipo());
    	}	    	
    }    
    // Requires a non-null DTO. A type whose id is null becomes a null type. A null type becomes an
    // empty ContatoTipo, so the two cases swap rather than converge.
    public void paramDto(){    	
        if(this.dto.getIdTipo() != null){
            if(this.dto.getIdTipo().getId() == null)
                this.getDto().setIdTipo(null);
        }else{
        	this.getDto().setIdTipo(new ContatoTipo());
        }
    }   
    // Builds four fixed options with values 10, 20, 30 and 40. Labels are read from the bundle on
    // each call, and array order is display order.
    public void  initClassificacaoItem(){	
        SelectItem[] item = new SelectItem[4]; 
        item[0]=new SelectItem(10,Menssages.getString("net.torrerex.usuario.jsf.resources.Bundle","telFixo"));
        item[1]=new SelectItem(20,Menssages.getString("net.torrerex.usuario.jsf.resources.Bundle","movel"));
        item[2]=new SelectItem(30,Menssages.getString("net.torrerex.usuario.jsf.resources.Bundle","fax"));
        item[3]=new SelectItem(40,Menssages.getString("net.torrerex.usuario.jsf.resources.Bundle","telIP"));
    	classificacaoItem= item;
    }  
       // Marks only the rows of the current page, indexes X through Y inclusive as set by getXY
       // for the list size. If the page range is empty the loop never runs and the select-all flag
       // is left as it was.
       public void selectAllCheckBox(){
        getPaginacao().getXY(list.size());
        for(int i=getPaginacao().getX(); i<=getPaginacao().getY(); i++){            
            ContatoTelefone s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }  
    }         
    // Unlike selectAllCheckBox, this clears every row of the list, not just the page. On an empty
    // list the flag is left unchanged.
    public void unselectAllCheckBox(){
        for(int i=0; i<list.size(); i++){            
            ContatoTelefone s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }     
    }    
    public void setDtoByItemCheckBoxSelected(){            
        List list= getIdItemCheckBoxSelected();        
        // Uses only the first selected id; an empty selection leaves the DTO
        // unchanged.
        if(list!=null && !list.isEmpty()){ 
            // The id is parsed from its text, so any element whose toString is a long works.
            setDto(new Long(list.get(0).toString()));
        }        
    }      
    // Linear search where the first matching id wins and no match leaves the DTO unchanged. For
    // example, with ids 3 and 5 in the list, id 5 selects the second entry.
    public void setDto(Long id){
        for(int i=0;i<list.size();i++){
            ContatoTelefone v = list.get(i);
            if(v.getId().longValue()==id.longValue()){                
                setDto(v);
            break;
            }
        }        
    }  
    // paramDto runs before the permission check, so a denied call still normalises the DTO. A
    // denial returns before any transaction starts. Every path returns null.
    public String salvar()  throws Exception{ 
    	setRequest(HttpRequest.getRequest());
        paramDto();
        try {
            if(!getAutorizacao().getPermissao().isCadastrar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
                return null;
            }            
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            	localBeans.create(getDto());
            }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            	remoteBeans.create(getDto());
            }
            // The log is written before commit, so a logging failure reaches the catch and rolls
            // back the create as well.
            salvarLog(getAutorizacao().getOperacao().getCadastrar(),10,getDto().getId(),null);
            getUserTransaction().commit();
            // After commit the form is emptied but keeps its reference, and the list is reloaded
            // to show the new row.
            initDto();
            initDados();
        } catch (Exception e) { 
        	// The rollback is guarded because the failure may come before begin, for example from
        	// the permission lookup, when no transaction is active.
        	try {
        		getUserTransaction().rollback();
        	} catch (IllegalStateException semTransacao) {
        		// no active transaction left to roll back
        	}
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(),10, e);
        }
        return null;
    }    
    // On success the row is edited, controleEdit is called, the log is written and the transaction
    // is committed, in that order. The checkbox selection is cleared afterward, which salvar does
    // not do.
    public String editar() throws Exception {   
    	setRequest(HttpRequest.getRequest());       
        paramDto();
        try {
            if(getAutorizacao().getPermissao().isEditar()){
                getUserTransaction().begin();                
                if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                	localBeans.edit(getDto());
                }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                	remoteBeans.edit(getDto());
                }                               
                controleEdit(getDto().getId());
                salvarLog(getAutorizacao().getOperacao().getEditar(),20,getDto().getId(),null);
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox(); 
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
            }
            return null;
        }
        catch (Exception e) {
        	// Unlike salvar, this rollback is not guarded, so an IllegalStateException from it
        	// propagates to the caller.
        	getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(),20, e);
        }
        return null;
    }
    // Calls editLixo with true instead of remove, so the row goes through the facade's editLixo
    // path rather than deletion. It uses log code 32 and controleEdit code 21, and it has no
    // synchronisation check, unlike excluir.
    public String apagar()  throws Exception{ 
    	setRequest(HttpRequest.getRequest());
        try {
            if(getAutorizacao().getPermissao().isApagar()){
                getUserTransaction().begin();
                setRequest(HttpRequest.getRequest());                
                if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                	localBeans.editLixo(getDto().getId(),true);
                }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                	remoteBeans.editLixo(getDto().getId(),true);
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),32,getDto().getId(),null);
                controleEdit(getDto().getId(),21);
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
            }
            return null;
        }catch (Exception e) {
        	getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(),32, e);
        }
        return null;
    }
    // The selected id list is passed whole to the facade, even when it is empty, and the log
    // records it with code 33.
    public String apagarVarios()  throws Exception{
    	setRequest(HttpRequest.getRequest());
        List listIds= getIdItemCheckBoxSelected();        
        try {
            if(getAutorizacao().getPermissao().isApagar()){
                getUserTransaction().begin();                
                if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                	localBeans.editLixo(listIds,true);
                }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                	remoteBeans.editLixo(listIds,true);
                }
                // Logs the whole id list, as excluirVarios does.
                salvarLog(getAutorizacao().getOperacao().getApagar(),33,listIds); 
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
            }
            return null;
        }catch (Exception e) {
        	getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(),33, e);
        }
        return null;
    }
    // Refuses rows reported by existSincronia before any transaction starts. The transacaoIniciada
    // flag makes the catch roll back only once begin has succeeded.
    public String excluir()  throws Exception{ 
    	setRequest(HttpRequest.getRequest());
        boolean transacaoIniciada = false;
        try {
            if(getAutorizacao().getPermissao().isApagar()){    
            	if(existSincronia(getDto().getId())){
            		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "msgExcluirRegSinc");
                    return null;
            	}
                getUserTransaction().begin();
                transacaoIniciada = true;
                setRequest(HttpRequest.getRequest());                
                if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                	// Calls remove rather than editLixo, with log code 30 and controleEdit code
                	// 20.
                	localBeans.remove(getDto().getId());
                }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                	remoteBeans.remove(getDto().getId());
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),30,getDto().getId(),null);
                controleEdit(getDto().getId(),20);                
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
            }
            return null;
        }catch (Exception e) {
        	if(transacaoIniciada){
        		getUserTransaction().rollback();
        	}
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(),30, e);
        }
        return null;
    }
    // The bulk form of excluir: one synchronisation check and one remove call both take the whole
    // selected list.
    public String excluirVarios()  throws Exception{
    	setRequest(HttpRequest.getRequest());
        List listIds= getIdItemCheckBoxSelected();        
        boolean transacaoIniciada = false;
        try {
            if(getAutorizacao().getPermissao().isApagar()){            	
            	// A single synchronised id refuses the whole batch, so no selected row is removed.
            	if(existSincronia(listIds)){
            		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "msgExcluirRegSinc");
                    return null;
            	}
                getUserTransaction().begin();                
                transacaoIniciada = true;
                if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                	localBeans.remove(listIds);
                }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                	remoteBeans.remove(listIds);
                }
                salvarLog(getAutorizacao().getOperacao().getApagar(),31,listIds); 
                getUserTransaction().commit();
                initDto();
                initDados();
                limparItemIdCheckBox();
            }else{
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_2", "operacaoNegado");
            }
            return null;
        }catch (Exception e) {
        	if(transacaoIniciada){
        		getUserTransaction().rollback();
        	}
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(),31, e);
        }
        return null;
    }    
	// The list is reloaded before initItem.
	public void initDados() throws Exception {
		initList();
        initItem();
	}  
	public List<ContatoTelefone> getList() {
		return list;
	}
	public void setList(List<ContatoTelefone> list) {
		this.list = list;
	}
	public ContatoTelefone getDto() {
		return dto;
	}
	public void setDto(ContatoTelefone dto) {
		this.dto = dto;
	}
	public SelectItem[] getClassificacaoItem() {
		return classificacaoItem;
	}
	public void setClassificacaoItem(SelectItem[] classificacaoItem) {
		this.classificacaoItem = classificacaoItem;
	}    

}
