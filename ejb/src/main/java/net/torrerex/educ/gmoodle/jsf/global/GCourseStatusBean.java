/*
 * Backs a JSF page for course-status records. It resolves a local or remote EJB facade from the
 * connection settings stored in the HTTP session, then routes each list, lookup, duplicate check
 * and create, edit or remove call to whichever facade was resolved. The default constructor reads
 * the request, prepares a fresh dto tagged with the session's entity id and connects, in that
 * order. The boolean constructor skips all of that. The loaded list feeds the select items, the
 * checkbox helpers and the id search in setDto(Long), so initList or initDados must run before
 * those.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleCourseStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GCourseStatusBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private GmoodleCourseStatus dto;
    private List<GmoodleCourseStatus> list;
    private GmoodleCourseStatusFacadeRemote remoteBeans;
    private GmoodleCourseStatusFacadeLocal localBeans;
    /**
     * Options built by initItem, one per loaded status, with the status id as value and its nome
     * as label.
     */
    private SelectItem item[];
    private HttpServletRequest request;

    public GCourseStatusBean() throws Exception {
        // The request must be set first, because initDto reads the entity id from it and
        // getConexao reads the session from it.
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * Leaves request, dto, list and both facades null, so setRequest must be called before
     * getConexao or initDto can work.
     */
    public GCourseStatusBean(boolean vazio) throws Exception {
    }

    public void getConexao() throws Exception {
        // If this attribute is missing or has no default connection, the new FabricaConexao keeps
        // its own tipo and properties; a tipo of 0 also counts as unset below.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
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

        // tipo 10: local EJB, tipo 11: remote EJB
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Only the facade matching the tipo is looked up and the other field stays null. With
            // any other tipo both stay null, and the forwarding methods below then skip the call
            // and return false or null.
            localBeans = (GmoodleCourseStatusFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleCourseStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleCourseStatusFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleCourseStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleCourseStatusFacadeRemote");
        }

    }

    /**
     * Passes the flag to the resolved facade, and does nothing if neither facade was resolved.
     */
    public void configGenerateIdManually(boolean config) {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.setGenerateIdManually(config);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.setGenerateIdManually(config);
        }
    }

    public void fecharConexao() {
        // After this, any method that reads getFabricaConexao().getTipo() fails until getConexao
        // runs again.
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
        // The list must already be non-null here: when neither facade was resolved, the earlier
        // list is kept and its size is recorded.
        setQlist(getList().size());
    }

    public void initItem() throws Exception {
        if (getList() == null) {
            initList();
        }
        // Example: two loaded statuses with ids 3 and 7 give a two-element array whose values are
        // 3 and 7 and whose labels are their nomes.
        SelectItem item[] = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            GmoodleCourseStatus v = getList().get(i);
            item[i] = new SelectItem(v.getId(), v.getNome());
        }
        setItem(item);
    }

    @Override
    public void initDto() {
        setDto(new GmoodleCourseStatus());
        // The dto is stamped with the session's entity id, and both duplicate checks pass that
        // entity along with the name to the facade.
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    public void selectAllCheckBox() {
        // Marks each loaded id true in the inherited checkbox map; the list must be loaded, and
        // with an empty list the select-all flag is left as it was.
        for (int i = 0; i < list.size(); i++) {
            GmoodleCourseStatus s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    public void unselectAllCheckBox() {
        // Same walk as selectAllCheckBox but with false; an empty list leaves the flag unchanged.
        for (int i = 0; i < list.size(); i++) {
            GmoodleCourseStatus s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Only the first selected id is used. An empty selection leaves the dto
     * unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            // The id is parsed from toString, so any element whose string form is a number works;
            // the record is then taken from the loaded list, not fetched from the facade.
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of the loaded list by id value. The first match becomes the dto and no match
     * leaves the dto as is. The id must be non-null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            GmoodleCourseStatus v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    public boolean exist(Long id) throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.exist(id);
        }
        return existe;
    }

    public boolean checkDuplicacaoCadastro() throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getEntity(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getEntity(), getDto().getNome());
        }
        return existe;
    }

    public boolean checkDuplicacaoEdit() throws Exception {
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Same as the create check, but the dto's id is also passed to the facade.
            existe = localBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getNome());
        }
        return existe;
    }

    public String salvar() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }
        // A null action outcome makes JSF redisplay the current view; the other action methods
        // return null for the same reason.
        return null;
    }

    public String salvar(List<GmoodleCourseStatus> list) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            GmoodleCourseStatus o = list.get(i);
                // One exist lookup is made per element, and only ids the facade reports as absent
                // are created. For example, ids 1, 2 and 3 with 2 already stored create 1 and 3.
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
            // Removes the current dto, so setDto or setDtoByItemCheckBoxSelected must have picked
            // the record first.
            localBeans.remove(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto());
        }
        return null;
    }

    public String apagarVarios() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Passes the ids checked in the inherited checkbox map rather than the dto.
            localBeans.remove(getIdItemCheckBoxSelected());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getIdItemCheckBoxSelected());
        }
        return null;
    }

    public GmoodleCourseStatus find(Long id) throws Exception {
        GmoodleCourseStatus r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Fetches the list afresh and then rebuilds the select items from it; initItem alone would
     * reuse an already loaded list.
     */
    public void initDados() throws Exception {
        initList();
        initItem();
    }

    public List<GmoodleCourseStatus> getList() {
        return list;
    }

    public void setList(List<GmoodleCourseStatus> list) {
        this.list = list;
    }

    public GmoodleCourseStatus getDto() {
        return dto;
    }

    public void setDto(GmoodleCourseStatus dto) {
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
