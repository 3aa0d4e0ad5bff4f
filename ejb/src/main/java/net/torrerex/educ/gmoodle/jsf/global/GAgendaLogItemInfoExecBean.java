package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemInfoExecFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemInfoExecFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

/**
 *
 * Nesta classe reside os métodos JSF.
 * São também as variaveis da áreas de tela que utilizam estes métodos (EL Expression Language).
 * Extende a classe TorrerexJsfBeanChaveNumeroAdapter, tendo herdado os atributos de checkbox desta classe base.
 */
public class GAgendaLogItemInfoExecBean extends TorrerexJsfBeanChaveNumeroAdapter{
    
    
    /**
     * dto is the item the form edits, and the one that salvar, editar and excluir send to the
     * facade.
     */
    private GmoodleAgendaLogItemInfoExec dto;
    private GmoodleAgendaLogItemInfoExecDTOP dtop;
    private List<GmoodleAgendaLogItemInfoExec> list;
    private List<GmoodleAgendaLogItemInfoExec> listAux;
    private GmoodleAgendaLogItemInfoExecFacadeRemote remoteBeans;
  	private GmoodleAgendaLogItemInfoExecFacadeLocal localBeans;
    private HttpServletRequest request;

    /**
     * The request is set first because the later steps read it. getConexao takes the session from
     * it.
     */
    public GAgendaLogItemInfoExecBean() throws Exception{
       
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtoP();
        getConexao();
    }

    public GAgendaLogItemInfoExecBean(HttpServletRequest request) throws Exception{
        
        // The request is set before the other steps because getConexao reads the session from it.
        setRequest(request);
        initDto();
        initDtoP();
        getConexao();
    }
    
    /**
     * Nothing is initialised here. The request, dto, dtop, the factory and both facades stay null
     * until they are set.
     */
    public GAgendaLogItemInfoExecBean(boolean vazio) throws Exception {
    }

    

    /**
     * Busca na fachada EJB os itens de pesquisa
     */
    public void initList() throws Exception {
    
        // Only types 10 and 11 load anything. For any other value, list keeps its previous
        // content.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }


    }

    public void getConexao() throws Exception{
               
        // Session settings override the new factory only when the connection type is nonzero and
        // the configuration is non-null. Otherwise the factory's own defaults stay.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

        
        setFabricaConexao(new FabricaConexao());
        
        if ((sessao != null) && (sessao.getConexaoPadrao() != null)) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        
        // The type is tested only after the factory has been configured, so the lookup follows the
        // session's choice. Exactly one facade is looked up and the other field stays null.
        getFabricaConexao().getConexao();

        // 10: fachada local, 11: fachada remota
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            
       
            localBeans = (GmoodleAgendaLogItemInfoExecFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemInfoExecFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemInfoExecFacadeLocal");
              
            
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
           
            remoteBeans = (GmoodleAgendaLogItemInfoExecFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemInfoExecFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemInfoExecFacadeRemote");
            
        } 
    }
    
       //****checkBox****
   
    
    
    /**
     * Método chamado ao clicar no titulo da coluna de checkbox
     */
    public void selectAllCheckBox() {
        GmoodleAgendaLogItemInfoExec s;
        // This requires list to have been loaded by initList. Checkbox keys are item ids. With an
        // empty list, the select-all flag is left unchanged.
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }

    }

    /**
     * Método chamado ao clicar no titulo da coluna de checkbox, para tirar a seleção
     */
    public void unselectAllCheckBox() {
        GmoodleAgendaLogItemInfoExec s;
        // This requires a loaded list. With an empty list, the select-all flag is left unchanged.
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Seta na variavel dto, o objeto associado ao checkbox selecionado.
     */
    public void setDtoByItemCheckBoxSelected(){
        // Only the first selected id is used and the rest are ignored. Ids are parsed from
        // toString, so a non-numeric value throws NumberFormatException.
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }
    
    
    /**
     * Escolhe em uma lista de variaveis dto(list), pelo id e seta na variavel dto
     */
    public void setDto(Long id) {
        GmoodleAgendaLogItemInfoExec v;
        // The comparison uses longValue, so separate Long objects with equal values match. If no
        // item matches, dto keeps its previous value. A null id throws.
        for (int i = 0; i < getList().size(); i++) {
            v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }

    }

     /** 
     * Seta a lista listAux, de acordo com os checkbox selecionados.
     */
    public void setListAuxByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        // listAux is replaced even when nothing is selected, which leaves it as an empty list.
        setListAux(new ArrayList());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each lookup overwrites dto, so afterwards dto holds the last selected item that
                // was found.
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }

    }
    
   
	
     /**
     * Método JSF, para salvar variaveis da GmoodleAgendaLogItemInfoExec (DTO).
     */
    public String salvar() throws Exception {
       
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }

        // Returning null makes JSF stay on the current view.
        return null;
        
    }

    /**
     * Método JSF, para editar variaveis da GmoodleAgendaLogItemInfoExec (DTO).
     */
    public String editar() throws Exception {
        
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(getDto());
        }


        return null;
    }

    /**
     * Método JSF, para excluir variaveis da GmoodleAgendaLogItemInfoExec (DTO), que está em dto.
     */
    public String excluir() throws Exception {
        
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto());
        }

        
        return null;
    } 

    /**
     * Método JSF, para excluir vários GmoodleAgendaLogItemInfoExec (DTO), de acordo com os checkbox selecionados nas listas.
     */
     public String excluirVarios() throws Exception {
       
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // The whole list of selected ids goes to the facade in a single call.
            localBeans.remove(getIdItemCheckBoxSelected());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getIdItemCheckBoxSelected());
        }

        return null;
    }


    
  
   /**
     * Método chamado, para deletar a lista de objeto conforme o id do portal, que é informado
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
        
        // This stays 0 when the type is neither 10 nor 11. Otherwise the count comes from the
        // facade.
        int r = 0;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdPortal(idPortal);
        }

        return r;
    }
    
    
    
     /**
     * Método chamado, para deletar a lista de objeto conforme o agenda, que é informado.
     */
    public int deleteByIdAgenda(Long idAgenda) throws Exception {
        
        // This stays 0 when the type is neither 10 nor 11. Otherwise the count comes from the
        // facade.
        int r = 0;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdAgenda(idAgenda);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdAgenda(idAgenda);
        }

        return r;
    }
    
   
    
     /*Inicializar a variavel*/
    
	/***
     * Inicia a lista auxiliar.
     */
    public void initListAux() throws Exception {
        setListAux(new ArrayList());
    }
    
    
   /*Getters and Setteres*/

    
      /**
     * Cria uma variaveis de campos da classe, para servir como padrão.
     */
    @Override
    public void initDto(){
        setDto(new GmoodleAgendaLogItemInfoExec());
    }

    /**
     * This tags dtop with the session id read from the request, so the request must be set before
     * this runs.
     */
    public void initDtoP(){
        setDtop(new GmoodleAgendaLogItemInfoExecDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));

    }

    /**
     * @return the list
     */
    public List<GmoodleAgendaLogItemInfoExec> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<GmoodleAgendaLogItemInfoExec> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public GmoodleAgendaLogItemInfoExec getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(GmoodleAgendaLogItemInfoExec dto) {
        this.dto = dto;
    }

    /**
     * @return the listAux
     */
    public List<GmoodleAgendaLogItemInfoExec> getListAux() {
        return listAux;
    }

    /**
     * @param listAux the listAux to set
     */
    public void setListAux(List<GmoodleAgendaLogItemInfoExec> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the dtop
     */
    public GmoodleAgendaLogItemInfoExecDTOP getDtop() {
        return dtop;
    }

    /**
     * @param dtop the dtop to set
     */
    public void setDtop(GmoodleAgendaLogItemInfoExecDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * @return the request
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }




    
    
    
}
