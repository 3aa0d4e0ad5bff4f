/*
 * Backs a JSF view for ContatoTipo records by forwarding list, lookup and save, edit and delete
 * calls to a ContatoTipoFacade. Each constructor takes the request, builds an empty dto, then
 * picks the connection type from the session and looks up the matching local or remote facade.
 * Every data method then branches on the connection factory's type and calls whichever facade was
 * looked up. The loaded list is shared state: it feeds the select items, the checkbox helpers and
 * the lookup of the dto by id.
 */
package net.torrerex.contato.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.contato.ejb3.beans.local.ContatoTipoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoTipoFacadeRemote;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GTipoBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private ContatoTipo dto;
    private List<ContatoTipo> list;
    private SelectItem[] item;
    private ContatoTipoFacadeRemote remoteBeans;
    private ContatoTipoFacadeLocal localBeans;
    private HttpServletRequest request;

    /**
     * Order matters: initDto and getConexao both read the request, so it must be set first.
     */
    public GTipoBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        getConexao();
    }

    public GTipoBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        initDto();
        getConexao();
    }

    // tipo 10: EJB local, tipo 11: EJB remoto
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());

        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
    }

    /**
     * Each SelectItem uses the id as its value and the nome as its label, in list order. If the
     * list is still null after initList, size() throws.
     */
    public void initItem() throws Exception {
        if (getList() == null) {
            initList();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            ContatoTipo v = getList().get(i);
            item[i] = new SelectItem(v.getId(), v.getNome());
        }
        setItem(item);
    }

    /**
     * A new factory is built on every call. The session's stored connection replaces the type only
     * when it is non-zero, and the properties only when they are non-null. Only the facade that
     * matches the final type is looked up, so the other field stays null.
     */
    public void getConexao() throws Exception {
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {// guardada a conexao na Sessao
            //identica o tipo de conexão usada na apliacao
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }

        }
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (ContatoTipoFacadeLocal) getFabricaConexao().lookupJndi(super.getServerVersion(), super.getEarNome(), "torrerex-contato-ejb/", "ContatoTipoFacade", "net.torrerex.contato.ejb3.beans.local.ContatoTipoFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (ContatoTipoFacadeRemote) getFabricaConexao().lookupJndi(super.getServerVersion(), super.getEarNome(), "torrerex-contato-ejb/", "ContatoTipoFacade", "net.torrerex.contato.ejb3.beans.remote.ContatoTipoFacadeRemote");
        }

    }

    public void configGenerateIdManually(boolean config) {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.setGenerateIdManually(config);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.setGenerateIdManually(config);
        }
    }

    /**
     * After this, getConexao must run again before any method that reads the factory or a facade.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    /**
     * The select-all flag is set inside the loop, so with an empty list it keeps its old value.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            ContatoTipo s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            ContatoTipo s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Only the first selected id is used: with ids 5 and 9 selected, the dto becomes the loaded
     * record with id 5.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * This is a linear search of the loaded list, and the first match wins. If no id matches, the
     * dto is left unchanged. The list must already be loaded.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            ContatoTipo v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }

    }

    /**
     * Returns false when the connection type is neither local nor remote.
     */
    public boolean exist(Long id) throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.exist(id);
        }
        return existe;
    }

    /**
     * Records that already exist are skipped rather than edited: with ids 1 and 2, where 1 already
     * exists, only 2 is created. The null return tells JSF to redisplay the current view.
     */
    public String salvar(List<ContatoTipo> list) throws Exception {

        for (int i = 0; i < list.size(); i++) {
            ContatoTipo o = list.get(i);
            if (!exist(o.getId())) {
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    localBeans.create(o);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    remoteBeans.create(o);
                }
            }
        }

        return null;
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

    /**
     * The new record's entity is set to the session id taken from the request, so the request must
     * already be set.
     */
    public void initDto() {
        setDto(new ContatoTipo());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));

    }

    public List<ContatoTipo> getList() {
        return list;
    }

    public void setList(List<ContatoTipo> list) {
        this.list = list;
    }

    public ContatoTipo getDto() {
        return dto;
    }

    public void setDto(ContatoTipo dto) {
        this.dto = dto;
    }

    /**
     * The items are built lazily on first access. Any failure is swallowed, so the method can
     * return null, and a later call tries to build them again.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception ex) {
            }
        }
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    @Override
    public HttpServletRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
