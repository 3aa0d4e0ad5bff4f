/*
 * Manages the ContatoEndereco records tied to one reference id, backing a JSF form and a paged
 * list with checkbox selection. A FabricaConexao built from the session's connection settings
 * decides whether the local or the remote ContatoEnderecoFacade is looked up over JNDI, and every
 * list or write method branches on that same tipo. Writes check a permission, then run the facade
 * call, log and edit control inside one user transaction before resetting dto and reloading the
 * list. dto's idReferencia ties the form to the list, so it must be nonzero before initList loads
 * anything; messages go to formAdd_1, formEdit or the delete confirmation forms.
 */
package net.torrerex.usuario.jsf.contato;

import java.util.List;

import javax.faces.application.FacesMessage;

import net.torrerex.contato.ejb3.beans.local.ContatoEnderecoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoEnderecoFacadeRemote;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.usuario.jsf.PrivilegioBean;

public class EnderecoBean extends TorrerexJsfBeanChaveNumeroAdapter{
    /**
     * Form record; only its idReferencia survives initDto, and that value selects the records
     * initList loads.
     */
    private ContatoEndereco dto;
    /**
     * Records for the current reference, null until first loaded; selection and lookup methods use
     * it without checking for null.
     */
    private List<ContatoEndereco> list;

    /**
     * Exactly one of these is filled when tipo is RMI_LOCAL or RMI_REMOTE, and neither otherwise;
     * the write methods choose between them by that same tipo.
     */
    private ContatoEnderecoFacadeRemote remoteBeans;
    private ContatoEnderecoFacadeLocal localBeans;

    /**
     * Order matters: initDto supplies the dto that initList inspects and getConexao the facade it
     * calls, so both come before initDados, while the authorization is only set afterwards.
     */
    public EnderecoBean() throws Exception{
        super();
        initDto();
        getConexao();
        initDados();
        setAutorizacao(new PrivilegioBean().getUsuario());
        getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
        setModulo(10001146L);
    }

    /**
     * Leaves every field unset apart from what the implicit super() does, so the caller must run
     * initDto and getConexao before using the bean.
     */
    public EnderecoBean(boolean vazio) throws Exception{

    }


    /**
     * A fresh factory is built on every call; session values override its defaults only when the
     * connection type is nonzero and conf is non-null. With any other tipo than RMI_LOCAL or
     * RMI_REMOTE no facade is assigned, and writes then log and commit without a facade call.
     */
    public void getConexao() throws Exception {
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao!=null && sessao.getConexaoPadrao()!=null){
            if(sessao.getConexaoPadrao().getConexao()!=0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf()!=null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        // Invoked before the JNDI lookup; whatever it returns is discarded.
        getFabricaConexao().getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            localBeans = (ContatoEnderecoFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/", "ContatoEnderecoFacade", "net.torrerex.contato.ejb3.beans.local.ContatoEnderecoFacadeLocal");
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans = (ContatoEnderecoFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-contato-ejb/", "ContatoEnderecoFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoEnderecoFacadeRemote");
        }
    }

    /**
     * Nulls the factory as well as both facades, so a later list or write call throws at getTipo
     * until getConexao is run again.
     */
    public void fecharConexao(){
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    /**
     * Skips the load entirely for reference 0, leaving list and Qlist untouched. Example: 2
     * returned records give Qlist 2; a null result gives 0.
     */
    public void initList() throws Exception{
        if(getDto()!=null && getDto().getIdReferencia()!=0L){
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                setList(localBeans.findByReferencia(getDto().getIdReferencia()));
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                setList(remoteBeans.findByReferencia(getDto().getIdReferencia()));
            }
            setQlist(getList()!=null ? getList().size() : 0);
        }
    }


    /**
     * Replaces dto with a new record holding an empty ContatoTipo; when a record already existed
     * its idReferencia is carried over so the reload after a write stays on the same owner.
     */
    public void initDto(){
        if(getDto()==null){
            setDto(new ContatoEndereco());
            getDto().setIdTipo(new ContatoTipo());
        }else{
            long referencia = getDto().getIdReferencia();
            setDto(new ContatoEndereco());
            getDto().setIdReferencia(referencia);
            getDto().setIdTipo(new ContatoTipo());
        }
    }





    /** tipo sem id vira null; tipo ausente recebe um ContatoTipo vazio
     */
    public void paramDto(){
        // Runs in salvar and editar ahead of the permission check, so the tipo is normalised even
        // for a refused request.
        if(dto.getIdTipo()!=null){
            if(dto.getIdTipo().getId()==null){
                getDto().setIdTipo(null);
            }
        }else{
            getDto().setIdTipo(new ContatoTipo());
        }
    }


    /**
     * Only indices X to Y inclusive, as set by getXY for list.size(), are marked true; if X is 0
     * and Y is 9, ten rows are marked. With an empty range the control flag stays as it was.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for(int i=getPaginacao().getX();i<=getPaginacao().getY();i++){
            ContatoEndereco s =  list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Walks the whole list rather than the current page; an empty list leaves the control flag
     * unchanged because it is only set inside the loop.
     */
    public void unselectAllCheckBox() {
        for(int i=0;i<list.size();i++){
            ContatoEndereco s =  list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Picks the first selected id and parses its string form as a long, throwing
     * NumberFormatException if it is not numeric; with no selection nothing changes.
     */
    public void setDtoByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        if(list!=null && !list.isEmpty()){
            setDto(new Long(list.get(0).toString())); //pega s primeiro
        }
    }

    /**
     * Stops at the first record whose id equals the argument; if none matches, dto is left as it
     * was. A null argument or a record with a null id throws on unboxing.
     */
    public void setDto(Long id){
        for(int i=0;i<list.size();i++){
            ContatoEndereco v =  list.get(i);
            if(v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
            }
        }
    }

    /**
     * Always returns null, keeping JSF on the current view; a refused permission only queues
     * operacaoNegado on formAdd_1 and opens no transaction.
     */
    public String salvar() throws Exception{
        setRequest(HttpRequest.getRequest());
        paramDto();
        try {
            if(!getAutorizacao().getPermissao().isCadastrar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.create(getDto());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.create(getDto());
            }
            // Logging happens before commit within the try, so a logging failure rolls back the
            // create as well; code 10 is shared with the salvarErro call so both outcomes are
            // recorded under one code.
            salvarLog(getAutorizacao().getOperacao().getCadastrar(),10, getDto().getId(),null);
            getUserTransaction().commit();
            // Reset and reload happen only after commit; when the catch runs, dto still holds what
            // the user entered.
            initDto();
            initDados();
        } catch (Exception e) {
            try {
                getUserTransaction().rollback();
            } catch (IllegalStateException semTransacao) {
                // no active transaction left to roll back
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
        }
        return null;
    }

    /**
     * Editing adds controleEdit between the facade call and the log, all in one transaction; the
     * failure message goes to formEdit rather than formAdd_1.
     */
    public String editar() throws Exception{
        setRequest(HttpRequest.getRequest());
        paramDto();
        try {
            if(!getAutorizacao().getPermissao().isEditar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.edit(getDto());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.edit(getDto());
            }
            controleEdit(getDto().getId());
            salvarLog(getAutorizacao().getOperacao().getEditar(),20, getDto().getId(),null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit","erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
        }
        return null;
    }

    /**
     * Uses editLixo with true rather than remove, so the record is flagged instead of removed
     * here; log and error use code 32, controleEdit uses 21.
     */
    public String apagar() throws Exception{
        setRequest(HttpRequest.getRequest());
        try {
            if(!getAutorizacao().getPermissao().isApagar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            setRequest(HttpRequest.getRequest());
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(getDto().getId(),true);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(getDto().getId(),true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(),32, getDto().getId(),null);
            controleEdit(getDto().getId(), 21);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);
        }
        return null;
    }

    /**
     * The selected ids are read outside the try and passed as one list to editLixo in a single
     * transaction, with no check for an empty selection.
     */
    public String apagarVarios() throws Exception{
        setRequest(HttpRequest.getRequest());
        List listIds = getIdItemCheckBoxSelected();
        try {
            if(!getAutorizacao().getPermissao().isApagar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.editLixo(listIds,true);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.editLixo(listIds,true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(),33, listIds);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);
        }
        return null;
    }


    /**
     * The existSincronia refusal comes before begin and needs no rollback; transacaoIniciada makes
     * the catch roll back only once begin has succeeded.
     */
    public String excluir() throws Exception{
        setRequest(HttpRequest.getRequest());
        boolean transacaoIniciada = false;
        try {
            if(!getAutorizacao().getPermissao().isApagar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            if(existSincronia(getDto().getId())){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","msgExcluirRegSinc");
                return null;
            }
            getUserTransaction().begin();
            transacaoIniciada = true;
            setRequest(HttpRequest.getRequest());
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                // remove is used here, unlike apagar; log and error share code 30 and controleEdit
                // receives 20.
                localBeans.remove(getDto().getId());
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(),30, getDto().getId(),null);
            controleEdit(getDto().getId(), 20);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if(transacaoIniciada){
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne","erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }
        return null;
    }

    /**
     * Applies excluir's guards to the whole selected list, captured before the permission check;
     * log and error share code 31.
     */
    public String excluirVarios() throws Exception{
        setRequest(HttpRequest.getRequest());
        List listIds = getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {
            if(!getAutorizacao().getPermissao().isApagar()){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","operacaoNegado");
                return null;
            }
            if(existSincronia(listIds)){
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd_1","msgExcluirRegSinc");
                return null;
            }
            getUserTransaction().begin();
            transacaoIniciada = true;
            if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
                localBeans.remove(listIds);
            }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
                remoteBeans.remove(listIds);
            }
            // As in apagarVarios, the removed ids are passed to the log.
            salvarLog(getAutorizacao().getOperacao().getApagar(),31, listIds);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if(transacaoIniciada){
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany","erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }
        return null;
    }

    /**
     * initItem runs after initList, so it works from the freshly loaded records.
     */
    public void initDados() throws Exception{
        initList();
        initItem();
    }


    public List<ContatoEndereco> getList() {
        return list;
    }

    public void setList(List<ContatoEndereco> list) {
        this.list = list;
    }

    public ContatoEndereco getDto() {
        return dto;
    }

    public void setDto(ContatoEndereco dto) {
        this.dto = dto;
    }


}
