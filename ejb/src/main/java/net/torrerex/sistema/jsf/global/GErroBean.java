/*
 * Backs a JSF page that lists and maintains SistemaErro records by forwarding each action to a
 * SistemaErroFacade bean. getConexao builds a FabricaConexao from the connection settings stored
 * in the HTTP session and looks up either the local or the remote facade, chosen by the factory's
 * type. Every data method then branches on that same type to call whichever reference was filled.
 * The default constructor prepares an empty dto and then connects, so getConexao must have run
 * before initList, salvar, editar, apagar or apagarVarios, and again after fecharConexao.
 */
package net.torrerex.sistema.jsf.global;

import java.util.List;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.ejb3.beans.local.SistemaErroFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaErroFacadeRemote;
import net.torrerex.sistema.entity.SistemaErro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GErroBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * Record passed to create, edit and remove; initDto replaces it with a new one stamped with
     * the session id.
     */
    private SistemaErro dto;
    private List<SistemaErro> list;
    /**
     * getConexao fills at most one of these two, matching the factory type; the other stays null.
     */
    private SistemaErroFacadeRemote remoteBeans;
    private SistemaErroFacadeLocal localBeans;

    public GErroBean() throws Exception {
	initDto();
	getConexao();
    }

    /**
     * Leaves dto, factory and facades unset, so callers must run initDto and getConexao themselves
     * before using the data methods.
     */
    public GErroBean(boolean vazio) throws Exception {
    }

    public void getConexao() throws Exception {
	// Without a session object or its default connection, the new factory keeps its own type and
	// properties; a zero connection code or a null conf is likewise ignored.
	Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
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
	// If the type is neither RMI_LOCAL nor RMI_REMOTE, no facade is looked up and the data methods
	// below skip their facade call.
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    this.localBeans = (SistemaErroFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "SistemaErroFacade", "net.torrerex.sistema.ejb3.beans.local.SistemaErroFacadeLocal");
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    this.remoteBeans = (SistemaErroFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "SistemaErroFacade", "net.torrerex.sistema.ejb3.beans.remote.SistemaErroFacadeRemote");
	}
    }

    public void fecharConexao() {
	setFabricaConexao(null);
	localBeans = null;
	remoteBeans = null;
    }
    
    public void initList() throws Exception{
	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    setList(localBeans.findAll());
	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	    setList(remoteBeans.findAll());
	}
	// Runs after either branch, so when neither matched it counts whatever list was already held.
	setQlist(getList().size());
    }
    
    public String salvar() throws Exception{
	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    localBeans.create(getDto());
	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	    remoteBeans.create(getDto());
	}
	// A null outcome keeps JSF on the current view.
	return null;
    }

    public String editar() throws Exception{
	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    localBeans.edit(getDto());
	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	    remoteBeans.edit(getDto());
	}
	return null;
    }
    
    public String apagar() throws Exception{
	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    localBeans.remove(getDto());
	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	    remoteBeans.remove(getDto());
	}
	return null;
    }
    
    public String apagarVarios() throws Exception{
	if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	    // Removes every id currently checked in the inherited check-box selection in one facade
	    // call.
	    localBeans.removeAll(getIdItemCheckBoxSelected());
	}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	    remoteBeans.removeAll(getIdItemCheckBoxSelected());
	}
	return null;
    }

    public void initDto() {
        setDto(new SistemaErro());
        // The new record carries the session id that JSFEntity reads from the inherited request.
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * @return the list
     */
    public List<SistemaErro> getList() {
	return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<SistemaErro> list) {
	this.list = list;
    }

    /**
     * @return the dto
     */
    public SistemaErro getDto() {
	return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(SistemaErro dto) {
	this.dto = dto;
    }
}
