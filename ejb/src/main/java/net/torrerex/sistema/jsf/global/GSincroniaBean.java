/*
 * Backs a JSF page for SistemaSincronia records, delegating persistence, existence checks, counts
 * and bulk creation to a SistemaSincroniaFacade reached locally or remotely. Both working
 * constructors store the request first, derive the session id from it into entity, build a fresh
 * dto and then call getConexao, which picks the local or remote facade by the FabricaConexao type.
 * The loaded list feeds the check-box helpers and setDto(Long), so initList or initDados must run
 * before them. The key-based queries and createMany pass entity as their first argument to the
 * facade.
 */
package net.torrerex.sistema.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.ejb3.beans.local.SistemaSincroniaFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaSincroniaFacadeRemote;
import net.torrerex.sistema.entity.SistemaSincronia;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GSincroniaBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private SistemaSincronia dto;
    private List<SistemaSincronia> list;
    private SistemaSincroniaFacadeRemote remoteBeans;
    private SistemaSincroniaFacadeLocal localBeans;
    /**
     * Session id taken from the request at construction, passed as the first argument to the
     * key-based facade calls.
     */
    private Long entity;
    /**
     * Held here because getRequest is overridden to return this field, so it has to be set before
     * initDto reads it.
     */
    private HttpServletRequest request;

    public GSincroniaBean() throws Exception {
	// The request is set first because setEntity and initDto both read it through getRequest.
	setRequest(HttpRequest.getRequest());
	setEntity(JSFEntity.getSessionId(getRequest()));
	initDto();
	getConexao();
    }

    /**
     * Same steps as the default constructor, but with the given request instead of the one from
     * HttpRequest.
     */
    public GSincroniaBean(HttpServletRequest request) throws Exception {
	setRequest(request);
	setEntity(JSFEntity.getSessionId(getRequest()));
	initDto();
	getConexao();
    }

    /**
     * Leaves request, entity, dto, list and the connection unset.
     */
    public GSincroniaBean(boolean vazio) throws Exception {
    }

    public void getConexao() throws Exception {
	// Session settings override the factory defaults only when the session and its default
	// connection exist, the code is non-zero and the conf is non-null.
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
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    this.localBeans = (SistemaSincroniaFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(), "torrerex-contato-ejb/", "SistemaSincroniaFacade",  "net.torrerex.sistema.ejb3.beans.local.SistemaSincroniaFacadeLocal");
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    this.remoteBeans = (SistemaSincroniaFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(), "torrerex-contato-ejb/", "SistemaSincroniaFacade",  "net.torrerex.sistema.ejb3.beans.remote.SistemaSincroniaFacadeRemote");
	}
    }

    public void fecharConexao() {
	setFabricaConexao(null);
	localBeans = null;
	remoteBeans = null;
    }

    public void initList() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    setList(localBeans.findAll());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    setList(remoteBeans.findAll());
	}
	// Runs after either branch, so when neither matched it counts whatever list was already held.
	setQlist(getList().size());
    }

    /**
     * Marks every loaded record's id as checked; the select-all flag is set inside the loop, so
     * with an empty list it stays as it was.
     */
    public void selectAllCheckBox() {
	SistemaSincronia s;
	for (int i = 0; i < list.size(); i++) {
	    s = list.get(i);
	    getItemCheckBox().put(s.getId(), true);
	    setCtrSelectAllCheckBox(true);
	}
    }

    /**
     * Mirrors selectAllCheckBox with false; an empty list again leaves the flag untouched.
     */
    public void unselectAllCheckBox() {
	SistemaSincronia s;
	for (int i = 0; i < list.size(); i++) {
	    s = list.get(i);
	    getItemCheckBox().put(s.getId(), false);
	    setCtrSelectAllCheckBox(false);
	}

    }

    /**
     * Only the first selected id is used. With a null or empty
     * selection dto is kept.
     */
    public void setDtoByItemCheckBoxSelected() {
	List list = getIdItemCheckBoxSelected();
	if (list != null && !list.isEmpty()) {
	    // The selected id is turned into a Long through its string form before the lookup in the
	    // loaded list.
	    setDto(new Long(list.get(0).toString()));
	}
    }

    /**
     * Linear search of the loaded list by id: with ids 3 and 7, id 7 selects the second record,
     * while id 9 leaves dto unchanged. The id must not be null.
     */
    public void setDto(Long id) {
	SistemaSincronia v;
	for (int i = 0; i < list.size(); i++) {
	    v = list.get(i);
	    if (v.getId().longValue() == id.longValue()) {
		setDto(v);
		break;
	    }
	}
    }

    /**
     * Checks by the dto's id and returns false when the factory type matches neither branch.
     */
    public boolean exist() throws Exception {
	boolean existe = false;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    existe = localBeans.exist(getDto().getId());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    existe = remoteBeans.exist(getDto().getId());
	}
	return existe;
    }

    /**
     * Checks one key pair for entity; false when no facade branch applies.
     */
    public boolean exist(String chaveX, String chaveY) throws Exception {
	boolean existe = false;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    existe = localBeans.exist(getEntity(), chaveX, chaveY);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    existe = remoteBeans.exist(getEntity(), chaveX, chaveY);
	}
	return existe;
    }

    /**
     * Same check for lists of keys, passed to the facade unchanged.
     */
    public boolean exist(List chavesX, List chavesY) throws Exception {
	boolean existe = false;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    existe = localBeans.exist(getEntity(), chavesX, chavesY);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    existe = remoteBeans.exist(getEntity(), chavesX, chavesY);
	}
	return existe;
    }

    public String salvar() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans.create(getDto());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans.create(getDto());
	}
	return null;
    }

    public String editar() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans.edit(getDto());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans.edit(getDto());
	}
	return null;
    }

    public String apagar() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans.remove(getDto());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans.remove(getDto());
	}
	return null;
    }

    public String apagarVarios() throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans.removeAll(getIdItemCheckBoxSelected());
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans.removeAll(getIdItemCheckBoxSelected());
	}
	return null;
    }

    /**
     * Returns null, not zero, when no facade branch applies.
     */
    public Long countByChaveX(String chaveX) throws Exception {
	Long r = null;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    r = localBeans.countByChaveX(getEntity(), chaveX);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    r = remoteBeans.countByChaveX(getEntity(), chaveX);
	}
	return r;
    }

    /**
     * Counts for a list of X keys within entity; null when no facade branch applies.
     */
    public Long countByManyChavesX(List chavesX) throws Exception {
	Long r = null;
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    r = localBeans.countByManyChavesX(getEntity(), chavesX);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    r = remoteBeans.countByManyChavesX(getEntity(), chavesX);
	}
	return r;
    }

    /**
     * Creates records for entity from the two module numbers and the key list in a single facade
     * call.
     */
    public void createMany(Long moduloX, Long moduloY, List chaveXY) throws Exception {
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    localBeans.createMany(getEntity(), moduloX, moduloY, chaveXY);
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    remoteBeans.createMany(getEntity(), moduloX, moduloY, chaveXY);
	}
    }

    /**
     * Loads the list first, then calls the inherited initItem.
     */
    public void initDados() throws Exception {
	initList();
	initItem();
    }

    public void initDto() {
	setDto(new SistemaSincronia());
	// Reads the stored request, so the dto gets the same session id as entity.
	getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * @return the list
     */
    public List<SistemaSincronia> getList() {
	return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<SistemaSincronia> list) {
	this.list = list;
    }

    /**
     * @return the dto
     */
    public SistemaSincronia getDto() {
	return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(SistemaSincronia dto) {
	this.dto = dto;
    }

    /**
     * @return the entity
     */
    public Long getEntity() {
	return entity;
    }

    /**
     * @param entity the entity to set
     */
    public void setEntity(Long entity) {
	this.entity = entity;
    }

    /**
     * @return the request
     */
    @Override
    public HttpServletRequest getRequest() {
	// Overrides the inherited getter so every read in this class, including initDto, uses the
	// stored request.
	return request;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(HttpServletRequest request) {
	this.request = request;
    }
}
