/*
 * Backs the portal screens: it holds the portal being edited (dto), the search parameters (dtop)
 * and the result list, and forwards most data operations to a GmoodlePortalFacade. getConexao
 * reads the connection settings from the session attribute _TORREREX_SESSAO and looks up either
 * the local or the remote facade. Each operation method then branches on the factory type to call
 * whichever facade was found. The constructors set the request and session entity first, because
 * initDto, initDtop and getConexao all read them. Select items, checkbox selection and
 * setDto(Long) all work off the same list field, so they only make sense after initList has filled
 * it.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;

public class GPortalBean extends TorrerexJsfBeanChaveNumeroAdapter {

	/**
	 * The portal being created or edited. setDto(Long) replaces it with a row from list, and
	 * limparDtoCollection replaces it with a stripped copy.
	 */
	private GmoodlePortal dto;
	/**
	 * Search parameters handed to the facade search; initDtop scopes them to the session entity.
	 */
	private GmoodlePortalDTOP dtop;
	/**
	 * The last result set. initItem, the checkbox methods and setDto(Long) all index into it, so
	 * it must be loaded before they run.
	 */
	private List<GmoodlePortal> list;
	private List<GmoodlePortal> listAtivo;
	private List<GmoodlePortal> listSelect;

	/**
	 * getConexao sets only one of the two facade fields, chosen by the factory type; the other
	 * stays null.
	 */
	private GmoodlePortalFacadeRemote remoteBeans;
	private GmoodlePortalFacadeLocal localBeans;
    private HttpServletRequest request;
    /**
     * Session id read from the request; count uses it as its scope.
     */
    private Long entity;

	/**
	 * Order matters here: the request must be set before the entity and the dto, which read it,
	 * and before getConexao, which reads its session.
	 */
	public GPortalBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        initDtop();
        getConexao();
	}
	
    /**
     * Unlike the no-argument constructor, this one does not call initDtop, so dtop stays null
     * until initDtop runs; initList needs it.
     */
    public GPortalBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        getConexao();
    }

    
    /**
     * Construtor vazio: nao inicializa request, dto nem conexao
     */
    public GPortalBean(boolean vazio) throws Exception {
    }



    /**
     * Starts from a fresh FabricaConexao on every call. It overrides the type only when the
     * session's default connection gives a non-zero value, and the properties only when a
     * configuration is present; with no session, the factory's own defaults decide between local
     * and remote.
     */
    public void getConexao() throws Exception {
        Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao != null){
            if(sessao.getConexaoPadrao() != null){
                if(sessao.getConexaoPadrao().getConexao() != 0){
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if(sessao.getConexaoPadrao().getConf() != null){
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }
        // The lookup below picks one facade by type. A type that matches neither constant leaves
        // both facades null, and every forwarding method then returns its default of null, false
        // or 0 without calling anything.
        getFabricaConexao().getConexao();
        
        // 10 = acesso local, 11 = acesso remoto
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            localBeans = (GmoodlePortalFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
        	remoteBeans = (GmoodlePortalFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalFacadeRemote");
        }
    }

    /**
     * Drops the factory and both facades; getConexao has to run again before any method that reads
     * getFabricaConexao.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

	/**
	 * Relies on the inherited pesquisar to fill list, then stores its size as the total for the
	 * view; a list still null at this point throws here.
	 */
	public void initList() throws Exception {
		getDtop().setSampleSearch(true);
		pesquisar();
		
		setQlist(list.size());
		
	}

	/**
	 * Loads list once if it is still null, then maps it in order to select items, with the id as
	 * value and the name as label. For three portals it yields three items, with index 0 holding
	 * the first portal.
	 */
	public void initItem() throws Exception {
		if (getList() == null) {
			initList();
		}

		SelectItem[] item = new SelectItem[getList().size()];

		for (int i = 0; i < getList().size(); i++) {
			GmoodlePortal v = getList().get(i);
			item[i] = new SelectItem(v.getId(), v.getNome());
		}
		setItem(item);
	}
	
	/**
	 * Checks only the rows of the current page: getXY(list.size()) sets the bounds and the loop
	 * includes both X and Y, so with X=10 and Y=19 ten ids are set to true.
	 */
	public void selectAllCheckBox() {
		getPaginacao().getXY(list.size());
		for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
			GmoodlePortal s = list.get(i);
			getItemCheckBox().put(s.getId(), true);
			setCtrSelectAllCheckBox(true);
		}
	}

	/**
	 * Unlike selectAllCheckBox, this clears every row in list, not just the current page.
	 */
	public void unselectAllCheckBox() {
		for (int i = 0; i < list.size(); i++) {
			GmoodlePortal s = list.get(i);
			getItemCheckBox().put(s.getId(), false);
			setCtrSelectAllCheckBox(false);
		}
	}

	/**
	 * Only the first checked id is used; with none checked the dto is kept. Going through
	 * toString lets Long or String ids work, but a non-numeric id throws NumberFormatException.
	 */
	public void setDtoByItemCheckBoxSelected() {
		List list = getIdItemCheckBoxSelected();
		if (list != null && !list.isEmpty()) {
			setDto(new Long(list.get(0).toString()));
		}
	}

	/**
	 * Scans the list comparing primitive long values, so equal ids held in different Long objects
	 * still match. The first match wins and no match leaves dto unchanged; a null id throws
	 * NullPointerException once list has an element.
	 */
	public void setDto(Long id) {
		for (int i = 0; i < list.size(); i++) {
			GmoodlePortal v = list.get(i);

			if (v.getId().longValue() == id.longValue()) {
				setDto(v);
				break;
			}
		}
	}

	@Override
	public void initDto() {
		setDto(new GmoodlePortal());
		getDto().setIdCategoria(new GmoodlePortalCategoria());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
	}
	
	@Override
	public void initDtop() {
		setDtop(new GmoodlePortalDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
	}

	/**
	 * True for a missing dto or for one without an id, which is a portal not yet saved.
	 */
	public boolean isDtoVazio() {
		if (dto == null || dto.getId() == null) {
			return true;
		} else {
			return false;
		}
	}

	public Long count() throws Exception {
		Long r = null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
		r =  localBeans.count(getEntity());
		else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
		r =  remoteBeans.count(getEntity());
		
		return r;
	}
	
    /**
     * Checks by entity and name before a create; the edit variant below also passes the id.
     */
    public boolean checkDuplicacaoCadastro() throws Exception {
        boolean existe=false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
			existe =  localBeans.existCreate(getDto().getEntity(), getDto().getNome());
		else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
			existe =  remoteBeans.existCreate(getDto().getEntity(), getDto().getNome());
		
		return existe;
	}

	public boolean checkDuplicacaoEdit() throws Exception {
        boolean existe=false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
			existe =  localBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
		else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
			existe =  remoteBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
		
		return existe;
	}

	public boolean exist(Long id) throws Exception {		
		boolean existe=false;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
			existe =  localBeans.exist(id);
		else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)	
			existe =  remoteBeans.exist(id);

		return existe;
	}

	/**
	 * Deletes the portal's dependent data through each related bean in the order written, and
	 * removes through GIPortalBean last. Nothing is caught, so the first exception stops all
	 * remaining steps.
	 */
	public void excluirDependencias(Long idPortal) throws Exception {
		new GMdlLogBean().deleteByIdPortal(idPortal);
		new GMdlGradeBean().deleteByIdPortal(idPortal);
		new GMdlGradeItemsBean().deleteByIdPortal(idPortal);
		new GMdlScaleBean().deleteByIdPortal(idPortal);
		new GMdlRoleAssignmentsBean().deleteByIdPortal(idPortal);		
		new GMdlCourseBean().deleteByIdPortal(idPortal);
		new GMdlCourseCategoriesBean().deleteByIdPortal(idPortal);
		new GMdlRoleBean().deleteByIdPortal(idPortal);
		new GMdlUserBean().deleteByIdPortal(idPortal);
		new GIPortalBean().remove(idPortal);
	}

	/**
	 * Must run after the form is bound: an empty category id makes the dto carry no category
	 * object at all.
	 */
	public void paramDto() {
		if (!Param.temValor(getDto().getIdCategoria().getId())) {
			getDto().setIdCategoria(null);
		}

	}

	/**
	 * Returning null keeps JSF on the current view; the other action methods here do the same.
	 */
	public String salvar() throws Exception {
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.create(getDto());
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	        	remoteBeans.create(getDto());
			}
			return null;
	}

	
	public String editar() throws Exception {
			if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
				localBeans.edit(getDto());
			}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	        	remoteBeans.edit(getDto());
			}
			return null;
	
	}

	
	/**
	 * Calls editLixo with true for the dto's id. restaurarLixo makes the same call with false, so
	 * the two undo each other, whereas excluir calls remove instead.
	 */
	public String apagar() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.editLixo(getDto().getId(), true);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.editLixo(getDto().getId(), true);
		}
		return null;
	}

	
	/**
	 * Works like apagar, but for every id checked in the list.
	 */
	public String apagarVarios() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.editLixo(getIdItemCheckBoxSelected(), true);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.editLixo(getIdItemCheckBoxSelected(), true);
		}
		return null;
	}
	
	public String restaurarLixo() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.editLixo(getDto().getId(), false);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.editLixo(getDto().getId(), false);
		}
		return null;
	}

	
	public String restaurarLixoVarios() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.editLixo(getIdItemCheckBoxSelected(), false);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.editLixo(getIdItemCheckBoxSelected(), false);
		}
		return null;
	}
	
	public String excluir() throws Exception {
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.remove(getDto().getId());
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.remove(getDto().getId());
		}
		return null;
	}

	
	/**
	 * Passes the whole list of checked ids to a single remove call.
	 */
	public String excluirVarios() throws Exception {
		List idsSeleced = getIdItemCheckBoxSelected();
		
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			localBeans.remove(idsSeleced);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans.remove(idsSeleced);
		}
		return null;
	}

    /**
     * Returns null, not 0, when no facade type matched.
     */
    public Long searchCount(GmoodlePortalDTOP pesq) throws Exception {
        Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.searchCount(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }

    public List<GmoodlePortal> search(GmoodlePortalDTOP pesq)throws Exception {
        List<GmoodlePortal> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.search(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.search(pesq);
        }
        return r;
    }

	public List<GmoodlePortal> findAll() throws Exception {
        List<GmoodlePortal> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.findAll();
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.findAll();
        }
        return r;
    }

	public GmoodlePortal find(Long id) throws Exception {
        GmoodlePortal r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.find(id);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.find(id);
        }
        return r;
    }

	/**
	 * These no-argument forms take no entity; the overloads further down take the entity as an
	 * argument instead of using the session field.
	 */
	public boolean existEntityForExecCronImport() {
	        boolean r = false;
	        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	            r = localBeans.existEntityForExecCronImport();
	        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	            r = remoteBeans.existEntityForExecCronImport();
	        }
	        return r;
	    }

	public List getEntityForExecCronImport() {
		List r=null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getEntityForExecCronImport();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getEntityForExecCronImport();
		}
		return r;
	}

	public boolean existEntity(){
        boolean r = false;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.existEntity();
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.existEntity();
        }
        return r;
   }

   public List getAllEntity() {
           List r=null;
           if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
                   r = localBeans.getEntity();
           }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
                   r = remoteBeans.getEntity();
           }
           return r;
   }
   
   
	
	//AVA
    public boolean existPortalForExecCronImport() {
        boolean r = false;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            r = localBeans.existPortalForExecCronImport();
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
            r = remoteBeans.existPortalForExecCronImport();
        }
        return r;
    }
    
    //AVA
	public List<GmoodlePortal> getPortalForExecCronImport() {
		List<GmoodlePortal> r=null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getPortalForExecCronImport();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getPortalForExecCronImport();
		}
		return r;
	}
	
	//AVA
	public List getPortalIdForExecCronImport() {
		List r=null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getPortalIdForExecCronImport();
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getPortalIdForExecCronImport();
		}
		return r;
	}

	//paracronimporter
	public boolean existPortalForExecCronImport(Long entity) {
	        boolean r = false;
	        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	            r = localBeans.existPortalForExecCronImport(entity);
	        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	            r = remoteBeans.existPortalForExecCronImport(entity);
	        }
	        return r;
    }
	    
	//paracronimporter
	public List<GmoodlePortal> getPortalForExecCronImport(Long entity) {
		List<GmoodlePortal> r=null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getPortalForExecCronImport(entity);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getPortalForExecCronImport(entity);
		}
		return r;
	}
	
	//paracronimporter
	public List getPortalIdForExecCronImport(Long entity) {
		List r=null;
		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
			r = localBeans.getPortalIdForExecCronImport(entity);
		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
			r = remoteBeans.getPortalIdForExecCronImport(entity);
		}
		return r;
	}
	
	/**
	 * Returns the facade's int result, or 0 when no facade type matched.
	 */
	public int updateImportLocked(Long id, boolean importLocked) {
	        int r = 0;
	        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
	            r = localBeans.updateImportLocked(id, importLocked);
	        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
	            r = remoteBeans.updateImportLocked(id, importLocked);
	        }
	        return r;
	}
	
	/**
	 * Because initList fills list first, the null check in initItem is skipped and the list is
	 * loaded only once.
	 */
	public void initDados() throws Exception{
		initList();
		initItem();
	}
	
    /**
     * Gives the dto empty lists for its four related collections, so code can add to them without
     * null checks.
     */
    public void initDtoCollection() {
        getDto().setGmoodleMdlCourseCategoriesCollection(new ArrayList<>());
        getDto().setGmoodleMdlCourseCollection(new ArrayList<>());
        getDto().setGmoodleMdlUserCollection(new ArrayList<>());
        getDto().setGmoodleMdlLogCollection(new ArrayList<>());
    }
    
    /**
     * Builds a new portal from the scalar fields listed and swaps it in. The related collections,
     * and any field not copied here such as entity, are left at the new object's defaults.
     */
    public void limparDtoCollection() {
        GmoodlePortal p = new GmoodlePortal();
        p.setDescricao(getDto().getDescricao());
        p.setHostBd(getDto().getHostBd());
        p.setId(getDto().getId());
        p.setIdCategoria(getDto().getIdCategoria());
        p.setNome(getDto().getNome());
        p.setNomeBd(getDto().getNomeBd());
        p.setPrefixoTabela(getDto().getPrefixoTabela());
        p.setSenhaBd(getDto().getSenhaBd());
        p.setSisBd(getDto().getSisBd());
        p.setUrl(getDto().getUrl());
        p.setUsrBd(getDto().getUsrBd());
        p.setVersao(getDto().getVersao());
        setDto(p);
    }
    

	public List<GmoodlePortal> getList() {
		return list;
	}

	public void setList(List<GmoodlePortal> list) {
		this.list = list;
	}

	public GmoodlePortal getDto() {
		return dto;
	}

	public void setDto(GmoodlePortal dto) {
		this.dto = dto;
	}

	public List<GmoodlePortal> getListAtivo() {
		return listAtivo;
	}

	public GmoodlePortalDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodlePortalDTOP dtop) {
		this.dtop = dtop;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}
	
	
	
	
}
