package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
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
public class GAgendaLogItemBean extends TorrerexJsfBeanChaveNumeroAdapter{
    
    
    /**
     * dto is the item the form edits, and the one that salvar, editar, excluir and the no-argument
     * editByIdLogCourse send to the facade.
     */
    private GmoodleAgendaLogItem dto;
    private GmoodleAgendaLogItemDTOP dtop;
    private List<GmoodleAgendaLogItem> list;
    private List<GmoodleAgendaLogItem> listAux;
    private GmoodleAgendaLogItemFacadeRemote remoteBeans;
  	private GmoodleAgendaLogItemFacadeLocal localBeans;
    private HttpServletRequest request;

    /**
     * The request is set first because initDtop and getConexao both read it.
     */
    public GAgendaLogItemBean() throws Exception{
       
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * This constructor leaves dtop null. Only the no-argument constructor calls initDtop.
     */
    public GAgendaLogItemBean(HttpServletRequest request) throws Exception{
        
        setRequest(request);
        initDto();
        getConexao();
    }
    
    /**
     * Nothing is initialised here. The request, dto, dtop, the factory and both facades stay null
     * until they are set.
     */
    public GAgendaLogItemBean(boolean vazio) throws Exception {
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
            
       
            localBeans = (GmoodleAgendaLogItemFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogItemFacadeLocal");
              
            
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
           
            remoteBeans = (GmoodleAgendaLogItemFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(),"torrerex-gmoodle-ejb/", "GmoodleAgendaLogItemFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogItemFacadeRemote");
            
        } 
    }
    
       //****checkBox****
   
    
    
    /**
     * Método chamado ao clicar no titulo da coluna de checkbox
     */
    public void selectAllCheckBox() {
        GmoodleAgendaLogItem s;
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
        GmoodleAgendaLogItem s;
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
        GmoodleAgendaLogItem v;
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
     * Método JSF, para salvar variaveis da GmoodleAgendaLogItem (DTO).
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
     * Método JSF, para editar variaveis da GmoodleAgendaLogItem (DTO).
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
     * Método JSF, para excluir variaveis da GmoodleAgendaLogItem (DTO), que está em dto.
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
     * Método JSF, para excluir vários GmoodleAgendaLogItem (DTO), de acordo com os checkbox selecionados nas listas.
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
        
        int r = 0;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdAgenda(idAgenda);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdAgenda(idAgenda);
        }

        return r;
    }
    
     /**
     * Método chamado, para atualiza a lista de objeto conforme o agenda, o idlog e course, que é informado.
     */
    public int editByIdLogCourse(GmoodleAgendaLogItem dto) throws Exception {
        
        int r = 0;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // This uses the argument and leaves the bean's own dto unchanged.
            r = localBeans.editByIdLogCourse(dto);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.editByIdLogCourse(dto);
        }

        return r;
    }
    
      /**
     * Método chamado, para atualiza a lista de objeto conforme o agenda, o idlog e course, que é informado.
     */
    public int editByIdLogCourse() throws Exception {
        
        int r = 0;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.editByIdLogCourse(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.editByIdLogCourse(getDto());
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
        setDto(new GmoodleAgendaLogItem());
    }

    @Override
    public void initDtop(){
        setDtop(new GmoodleAgendaLogItemDTOP());
        // The session id is read from the request, so the request must be set before this runs.
        getDtop().setEntity(JSFEntity.getSessionId(this.getRequest()));

    }

    /**
     * @return the list
     */
    public List<GmoodleAgendaLogItem> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<GmoodleAgendaLogItem> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public GmoodleAgendaLogItem getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(GmoodleAgendaLogItem dto) {
        this.dto = dto;
    }

    /**
     * @return the listAux
     */
    public List<GmoodleAgendaLogItem> getListAux() {
        return listAux;
    }

    /**
     * @param listAux the listAux to set
     */
    public void setListAux(List<GmoodleAgendaLogItem> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the dtop
     */
    public GmoodleAgendaLogItemDTOP getDtop() {
        return dtop;
    }

    /**
     * @param dtop the dtop to set
     */
    public void setDtop(GmoodleAgendaLogItemDTOP dtop) {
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
