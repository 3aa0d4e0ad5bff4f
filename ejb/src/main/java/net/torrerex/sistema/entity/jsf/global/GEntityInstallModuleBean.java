/*
 * Backs a page over EntityInstallModule records: it keeps the record being worked on (dto), the
 * loaded list, an auxiliary list and the base adapter's checkbox selection, and passes every data
 * operation to a facade found by JNDI. getConexao must run before any data call, since it builds
 * the FabricaConexao from the session's default connection and fills localBeans or remoteBeans to
 * match its type. Each operation then checks the type again and calls the matching facade; for any
 * other type it does nothing, giving false from the exist checks and null from the actions. The
 * checkbox helpers and setDto(Long) work on list, so initList has to run first.
 */
package net.torrerex.sistema.entity.jsf.global;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.entity.dto.AdminUserDTO;
import net.torrerex.sistema.entity.dto.EntityInstallModuleDTOP;
import net.torrerex.sistema.entity.ejb3.beans.local.EntityInstallModuleFacadeLocal;
import net.torrerex.sistema.entity.ejb3.beans.remote.EntityInstallModuleFacadeRemote;
import net.torrerex.sistema.entity.entity.EntityInstallModule;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GEntityInstallModuleBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private EntityInstallModule dto;
    private EntityInstallModuleDTOP dtop;
    private List<EntityInstallModule> list;
    private List<EntityInstallModule> listAux;
    private AdminUserDTO adminUser;
    private EntityInstallModuleFacadeRemote remoteBeans;
    private EntityInstallModuleFacadeLocal localBeans;
    /**
     * Set at construction; getConexao reads the session through it.
     */
    private HttpServletRequest request;

    /**
     * Order matters: the request must be set before getConexao, which reads its session.
     */
    public GEntityInstallModuleBean() throws Exception {
        this.setRequest(HttpRequest.getRequest());
        this.initDto();
        this.initDtop();
        this.getConexao();
    }

    /**
     * Same as the no-arg constructor but with the given request and without initDtop, so dtop
     * stays null.
     */
    public GEntityInstallModuleBean(HttpServletRequest request) throws Exception {
        this.setRequest(request);
        this.initDto();
        this.getConexao();
    }

    /**
     * This and the int constructor below set nothing: request, dto and both facades stay null and
     * no connection is made; getConexao then fails on the null request until setRequest is called.
     */
    public GEntityInstallModuleBean(boolean vazio) throws Exception {
    }

    public GEntityInstallModuleBean(int nivel) {
    }

    /**
     * Leaves list unchanged when the type is neither RMI_LOCAL nor RMI_REMOTE.
     */
    public void initList() throws Exception {
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            this.setList(localBeans.findAll());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            this.setList(remoteBeans.findAll());
        }
    }

    public void getConexao() throws Exception {
        // getSession() creates a session if none exists. With no _TORREREX_SESSAO attribute the
        // factory keeps its own defaults.
        Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        // A new factory on each call replaces the one held before.
        this.setFabricaConexao(new FabricaConexao());
        if ((sessao != null) && (sessao.getConexaoPadrao() != null)) {
            // A zero connection type means the factory keeps its default type.
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        // Runs before the lookups below; any return value is ignored.
        this.getFabricaConexao().getConexao();

        // Only the facade for the current type is assigned; the other field keeps its previous
        // value, null on the first call.
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (EntityInstallModuleFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-sistema-ejb/", "EntityInstallModuleFacade", "net.torrerex.sistema.entity.ejb3.beans.local.EntityInstallModuleFacadeLocal");
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (EntityInstallModuleFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-sistema-ejb/", "EntityInstallModuleFacade", "net.torrerex.sistema.entity.ejb3.beans.remote.EntityInstallModuleFacadeRemote");
        }
    }

    /**
     * Needs list non-null. The select-all flag is set inside the loop, so an empty list leaves it
     * as it was; entries are keyed by record id.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            EntityInstallModule s = list.get(i);
            this.getItemCheckBox().put(s.getId(), true);
            this.setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Mirror of selectAllCheckBox with false; the same empty-list case applies.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            EntityInstallModule s = list.get(i);
            this.getItemCheckBox().put(s.getId(), false);
            this.setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Uses only the first selected id. An empty selection leaves the dto unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
        // Ids go through toString before parsing, so Long and String entries both work; a
        // non-numeric entry throws NumberFormatException.
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of list by id: with ids [3, 5], id 5 makes dto the second record, while id 9
     * leaves dto as it was. Needs list and id non-null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            EntityInstallModule v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * For each selected id, setDto(Long) is tried and the record is added only if dto now carries
     * that id. With list ids [3, 5] and selection [5, 9], listAux ends as [record 5], since for 9
     * dto still holds record 5. dto is left at the last match.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }

    /**
     * Checks by dto's own id.
     */
    public boolean exist() throws Exception {
        boolean existe = false;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.exist(getDto().getId());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.exist(getDto().getId());
        }
        return existe;
    }

    /**
     * Needs dto.getIdEntity() non-null; asks by entity id and module id.
     */
    public boolean existByModule() throws Exception {
        boolean existe = false;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existByModule(getDto().getIdEntity().getId(),getDto().getIdModule());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existByModule(getDto().getIdEntity().getId(),getDto().getIdModule());
        }
        return existe;
    }

    /**
     * Asks by entity id and module name.
     */
    public boolean existCreate() throws Exception {
        boolean existe = false;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getIdEntity().getId(),getDto().getModuleName());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getIdEntity().getId(),getDto().getModuleName());
        }
        return existe;
    }

    /**
     * Same as existCreate but also passes dto's id.
     */
    public boolean existEdit() throws Exception {
        boolean existe = false;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto().getIdEntity().getId(),getDto().getId(),getDto().getModuleName());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto().getIdEntity().getId(),getDto().getId(),getDto().getModuleName());
        }
        return existe;
    }

    /**
     * Each action returns null whichever facade runs; exceptions from the facade propagate to the
     * caller.
     */
    public String salvar() throws Exception {
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }
        return null;
    }

    public String editar() throws Exception {
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(getDto());
        }
        return null;
    }

    public String excluir() throws Exception {
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto());
        }
        return null;
    }

    /**
     * Passes the selected-id list straight to the facade, unconverted.
     */
    public String excluirVarios() throws Exception {
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getIdItemCheckBoxSelected());
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getIdItemCheckBoxSelected());
        }
        return null;
    }

    public void initListAux() throws Exception {
        setListAux(new ArrayList());
    }

    /**
     * Also resets adminUser to a fresh AdminUserDTO.
     */
    public void initDto() {
        setDto(new EntityInstallModule());
        setAdminUser(new AdminUserDTO());
    }

    public void initDtop() {
        setDtop(new EntityInstallModuleDTOP());
    }

    public List<EntityInstallModule> getList() {
        return list;
    }

    public void setList(List<EntityInstallModule> list) {
        this.list = list;
    }

    public EntityInstallModule getDto() {
        return dto;
    }

    public void setDto(EntityInstallModule dto) {
        this.dto = dto;
    }

    public List<EntityInstallModule> getListAux() {
        return listAux;
    }

    public void setListAux(List<EntityInstallModule> listAux) {
        this.listAux = listAux;
    }

    public EntityInstallModuleDTOP getDtop() {
        return dtop;
    }

    public void setDtop(EntityInstallModuleDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public AdminUserDTO getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(AdminUserDTO adminUser) {
        this.adminUser = adminUser;
    }
}
