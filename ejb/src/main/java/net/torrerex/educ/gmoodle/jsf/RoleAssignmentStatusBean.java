/*
 * Backs the JSF pages that list, create, edit, trash, restore and permanently delete
 * role-assignment status records. Every data call goes through one facade: getConexao reads the
 * connection settings from the session and looks up either a local or a remote facade over JNDI,
 * and each operation branches on the connection type to call the matching one. The editing record
 * (dto), the search criteria (dtop), the current page of results (list) and the checkbox map
 * (itemCheckBox) are shared by all actions. Each changing action checks a permission, works inside
 * a user transaction, logs, commits, then resets dto and reloads the list.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRoleAssignmentStatusDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleRoleAssignmentStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.AutorizacaoRegistro;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class RoleAssignmentStatusBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {


    /**
     * Full initialisation: captures the current request, builds empty dto and dtop tagged with the
     * session entity, connects, loads the first page and the select items, then loads the
     * authorization and message bundle. The request must be set first because initDto, initDtop
     * and getConexao all read it.
     */
    public RoleAssignmentStatusBean() throws Exception {
        setRequest(HttpRequest.getRequest());//HttpServletRequest
        initDto();
        initDtop();
        getConexao();
        initDados();
        this.setAutorizacao(new PrivilegioBean().getCourseSatatus());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        this.setModulo(ApplicationBean.modulo);
    }

    /**
     * Same set-up as the no-argument constructor but without initDados, so no search runs and list
     * and item stay null until asked for. Any nivel other than 1 leaves every field at its
     * default, with no request, connection, dto or authorization.
     */
    public RoleAssignmentStatusBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());//HttpServletRequest
            initDto();
            initDtop();
            getConexao();
            this.setAutorizacao(new PrivilegioBean().getCourseSatatus());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            this.setModulo(ApplicationBean.modulo);
        }
    }

    /**
     * Always replaces the connection factory with a fresh one. The session's default connection
     * type overrides the factory's own only when it is non-zero, and its properties only when they
     * are non-null. If no session attribute exists, the factory keeps its own defaults.
     */
    public void getConexao() throws Exception {
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());//objeto padrao apartir desta classe
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }

        // Opens the connection before the type is checked; the lookup below then sets exactly one
        // of localBeans or remoteBeans. For any other type both stay null, and every dispatching
        // method in this bean then returns its default (false or null).
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleRoleAssignmentStatusFacadeLocal) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleRoleAssignmentStatusFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleRoleAssignmentStatusFacadeRemote) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleRoleAssignmentStatusFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleRoleAssignmentStatusFacadeRemote");
        }
    }

    /**
     * Dropping the factory makes the next data call run getConexao again, because every
     * dispatching method reconnects when getFabricaConexao() is null.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    /**
     * Flags the criteria as a simple search and runs pesquisar, which fills list with the current
     * page.
     */
    public void initList() throws Exception {
        this.getDtop().setSampleSearch(true);
        this.pesquisar();
    }

    /**
     * Builds the dropdown options from the current page: value is the record id, label its name.
     * When list is null it searches first.
     */
    @Override
    public void initItem() throws Exception {
        if (this.getList() == null) {
            this.initList();
        }
        SelectItem[] item = new SelectItem[this.getList().size()];
        for (int i = 0; i < this.getList().size(); i++) {
            GmoodleRoleAssignmentStatus v = this.getList().get(i);
            item[i] = new SelectItem(v.getId(), v.getName());
        }
        this.setItem(item);
    }

    /**
     * When execFromJsp is true the request set from the JSP is kept. Otherwise the current faces
     * request replaces it. If fetching it fails, the trace is printed and the previous request
     * stays.
     */
    public void refreshRequest() {
        if (isExecFromJsp() == false) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Resets dto to an empty record whose entity is the id taken from the session of the current
     * request, so new records and duplicate checks are scoped to that entity.
     */
    public void initDto() {
        setDto(new GmoodleRoleAssignmentStatus());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Refreshes the request first so the search criteria are tagged with the entity of the current
     * session.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleRoleAssignmentStatusDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Checks only the rows of the page window that the pagination computes for the list size. For
     * example, if getXY sets X=10 and Y=19, list indexes 10 through 19 are marked true in
     * itemCheckBox.
     */
    public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleRoleAssignmentStatus s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            this.setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Writes false for every id in list rather than removing keys, so ids from earlier pages that
     * were checked stay checked.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleRoleAssignmentStatus s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
            }
        }
        this.setCtrSelectAllCheckBox(false);
    }

    //when item checkbox selected is one
    public void setDtoByItemCheckBoxSelected() {
        // Loads dto from the first checked id. With several checked, which one comes first follows
        // HashMap iteration order.
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            this.setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of the current page only; if no entry has the id, dto is left unchanged. Ids
     * are compared with longValue() because == on two Long objects compares references.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            GmoodleRoleAssignmentStatus v = list.get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * Replaces the map outright, clearing ids from every page, unlike unselectAllCheckBox.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    //when item checkbox selected is many
    public List getIdItemCheckBoxSelected() {
        // Collects the keys whose value is true. For example {5=true, 8=false, 9=true} gives [5,
        // 9], in HashMap order.
        List l = new ArrayList();
        Map.Entry pairs;
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same collection as getIdItemCheckBoxSelected, but it goes through the getter and stores the
     * result in ids instead of returning it.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Map.Entry pairs;
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            pairs = (Map.Entry) it.next();
            if (((Boolean) pairs.getValue())) {
                l.add(pairs.getKey());
            }
        }
        this.setIds(l);
    }

    /**
     * Asks the facade whether a record with dto's name already exists for dto's entity. Reconnects
     * first if the factory was dropped.
     */
    public boolean checkDuplicacaoCadastro() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(getDto().getEntity(), getDto().getName());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(getDto().getEntity(), getDto().getName());
        }
        return existe;
    }

    /**
     * Same check as for creation, but also passes the record's own id to the facade along with the
     * entity and the name.
     */
    public boolean checkDuplicacaoEdit() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getName());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(getDto().getEntity(), getDto().getId(), getDto().getName());
        }
        return existe;
    }

    /**
     * Returns whatever name list the facade gives for the ids; null when neither facade is set.
     */
    public List getName(List ids) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getName(ids);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getName(ids);
        }
        return r;
    }

    /**
     * Returns true at the first place the status id is still in use: role assignments in the data
     * base, the mencao status lists, then the general default statuses. A null id returns false
     * before any query.
     */
    public boolean existDependencias(Long id) throws Exception {
        if (id == null) {
            return false;
        }
        refreshRequest();

        /* MdlRoleAssignments */
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setRequest(this.getRequest());
        mdlRoleAssignments.setDataBase(10);//DEFINIR O BD
        mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
        mdlRoleAssignments.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        mdlRoleAssignments.getDtop().setIdStatus(id);
        if (mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop()) > 0) {
            return true;
        }

        //VERIFICAR SE CONFIGURACAO GLOBAL OU EM MENCAO ESTA UTILIZANDO
        /* Mencao */
        MencaoBean mencao = GestorRequest.getMencao();
        mencao.initList();
        if (mencao.getList() != null) {
            GmoodleMencao o;
            for (int i = 0; i < mencao.getList().size(); i++) {
                o = mencao.getList().get(i);
                if (Param.temValor(o.getStatusRoleassignment()) && ("," + o.getStatusRoleassignment() + ",").indexOf("," + id.toString() + ",") >= 0) {
                    return true;
                }
            }
        }

        /* status ativo para usuário */
        if (getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived() != null
                && getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived().longValue() == id.longValue()) {
            return true;
        }

        /* status cancelado para usuário */
        if (getConfGeral().getDefaultStatusForMoodleRoleAssignmentCanceled() != null
                && getConfGeral().getDefaultStatusForMoodleRoleAssignmentCanceled().longValue() == id.longValue()) {
            return true;
        }
        return false;
    }

    /**
     * Same three checks as the single-id version, for a whole list. It returns true if any id is
     * in use. A null list returns false, though the request is still refreshed first.
     */
    public boolean existDependencias(List ids) throws Exception {
        refreshRequest();
        if (ids == null) {
            return false;
        }

        /* MdlRoleAssignments */
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setRequest(this.getRequest());
        mdlRoleAssignments.setDataBase(10);//DEFINIR O BD
        mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
        mdlRoleAssignments.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        // One count covers all ids at once through the idsStatus criterion.
        mdlRoleAssignments.getDtop().setIdsStatus(ids);
        if (mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop()) > 0) {
            return true;
        }

        /* Mencao */
        MencaoBean mencao = GestorRequest.getMencao();
        mencao.initList();
        // Each stored value is appended after a comma, so listConfig always starts with ",". An id
        // matches only as a whole entry between commas.
        String listConfig = "";
        // If mencao A stores "3" and B stores "7,12", listConfig becomes ",3,7,12". With the
        // closing comma added, id 7 matches ",7," while id 1 finds nothing.
        if (mencao.getList() != null) {
            GmoodleMencao o;
            for (int i = 0; i < mencao.getList().size(); i++) {
                o = mencao.getList().get(i);
                if (Param.temValor(o.getStatusRoleassignment())) {
                    listConfig = listConfig + "," + o.getStatusRoleassignment();
                }
            }
            String id;
            for (int i = 0; i < ids.size(); i++) {
                id = ids.get(i).toString();
                if ((listConfig + ",").indexOf("," + id + ",") >= 0) {
                    return true;
                }
            }
        }

        // Each id is parsed from its string form, so any entry that is not numeric throws
        // NumberFormatException, which propagates to the caller.
        Long id;
        for (int i = 0; i < ids.size(); i++) {
            id = new Long(ids.get(i).toString());
            /* status ativo para usuário */
            if (getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived() != null
                    && getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived().longValue() == id.longValue()) {
                return true;
            }

            /* status cancelado para usuário */
            if (getConfGeral().getDefaultStatusForMoodleRoleAssignmentCanceled() != null
                    && getConfGeral().getDefaultStatusForMoodleRoleAssignmentCanceled().longValue() == id.longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * JSF action for creating a record. Always returns null, so the same view is shown again with
     * any queued messages.
     */
    public String salvar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            // The permission check returns before the transaction starts, so nothing needs rolling
            // back on denial.
            if (getAutorizacao().getPermissao().isCadastrar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            // The duplicate check runs inside the transaction, which is rolled back explicitly
            // before returning when the name is taken.
            if (checkDuplicacaoCadastro()) {
                getUserTransaction().rollback();
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                return null;
            }
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.create(getDto());
            }
            // The request is fetched again before logging, so the log is written against the
            // current request.
            setRequest(HttpRequest.getRequest());
            salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), getDto().getName());
            getUserTransaction().commit();
            // After commit, dto is reset to a blank record and the list and items are reloaded, so
            // the new record shows on the page.
            initDto();
            initDados();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
        }
        return null;
    }

    /**
     * JSF action for saving changes to dto. Same sequence as salvar, but it uses the edit
     * permission, the edit duplicate check and facade edit, and it also clears all checkbox marks
     * after commit.
     */
    public String editar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            if (getAutorizacao().getPermissao().isEditar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();

            if (checkDuplicacaoEdit()) {
                getUserTransaction().rollback();
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNome");
                return null;
            }
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.edit(getDto());
            }
            setRequest(HttpRequest.getRequest());
            salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), getDto().getName());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
        }
        return null;
    }

    /**
     * Trash action: marks dto's record deleted through editDeleted(id, true) instead of removing
     * the row, so restaurarLixo can bring it back.
     */
    public String apagar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            if (getAutorizacao().getPermissao().isApagar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editDeleted(getDto().getId(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getDto().getId(), true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), getDto().getName());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);
        }
        return null;
    }

    /**
     * Trashes every checked id in one facade call. The log entry has no id or name because several
     * records are involved.
     */
    public String apagarVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            if (getAutorizacao().getPermissao().isApagar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                return null;
            }

            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editDeleted(getIdItemCheckBoxSelected(), true);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getIdItemCheckBoxSelected(), true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 33, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);
        }
        return null;
    }

    /**
     * Restore action, allowed by the edit permission: editDeleted(id, false) clears the deleted
     * mark on dto's record.
     */
    public String restaurarLixo() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            if (getAutorizacao().getPermissao().isEditar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editDeleted(getDto().getId(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getDto().getId(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), getDto().getName());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 34, e);
        }
        return null;
    }

    /**
     * Restores every checked id in one call, with the same permission and logging pattern as
     * apagarVarios.
     */
    public String restaurarLixoVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        try {

            if (getAutorizacao().getPermissao().isEditar() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.editDeleted(getIdItemCheckBoxSelected(), false);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.editDeleted(getIdItemCheckBoxSelected(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 35, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistema");
            salvarErro(getAutorizacao().getOperacao().getRestaurarLixo(), 35, e);
        }
        return null;
    }

    /**
     * Permanent delete of dto's record. The dependency and synchronisation checks run before the
     * transaction begins, and transacaoIniciada makes the catch block roll back only once begin
     * has run.
     */
    public String excluir() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean transacaoIniciada = false;
        try {

            if (getAutorizacao().getPermissao().isExcluir() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }

            // A status still referenced by role assignments, a mencao or the general defaults must
            // not be removed; the user sees erroSistemaApagar and nothing is changed.
            if (existDependencias(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
                return null;
            }
            // A record tied to a synchronisation setting is refused with its own message before
            // any change is made.
            if (existAlgumaSincronia(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");//é dependedenca pois o registro nao pode ser excluido por causa da configuração de paramestro de sincronia
                return null;
            }

            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(getDto().getId());
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), getDto().getName());
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }
        return null;
    }

    /**
     * Permanent delete of every checked id. The ids are captured once, before the checks, so the
     * dependency checks, the synchronisation check and the removal all use the same list.
     */
    public String excluirVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List idsSeleced = getIdItemCheckBoxSelected();
        boolean transacaoIniciada = false;
        try {

            if (getAutorizacao().getPermissao().isExcluir() == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }

            if (existDependencias(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
                return null;
            }
            if (existAlgumaSincronia(idsSeleced)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");//É DEPENDEDENCIA POIS O REGISTRO NO PODE SER EXCLUIDO POR CAUSA DE SINCRONIA
            return null;
            }


            getUserTransaction().begin();
            transacaoIniciada = true;
            if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                localBeans.remove(idsSeleced);
            } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                remoteBeans.remove(idsSeleced);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            if (transacaoIniciada) {
                getUserTransaction().rollback();
            }
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }
        return null;
    }

    /**
     * Same lookup as find: fetches one record by id from whichever facade is active, or null when
     * neither is set.
     */
    public GmoodleRoleAssignmentStatus get(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleRoleAssignmentStatus r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Total number of matches for the criteria, used by pesquisar to size the pagination; null
     * when no facade is set.
     */
    public Long searchCount(GmoodleRoleAssignmentStatusDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }

    /**
     * Returns only the window of matches set by paginarX and paginarY in the criteria.
     */
    public List<GmoodleRoleAssignmentStatus> search(GmoodleRoleAssignmentStatusDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleRoleAssignmentStatus> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    public List<GmoodleRoleAssignmentStatus> findAll() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleRoleAssignmentStatus> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    public GmoodleRoleAssignmentStatus find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleRoleAssignmentStatus r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Runs the search for the current page. Checkboxes are cleared first because list is about to
     * be replaced. The data-base window is then copied from the pagination into dtop, the total
     * count is passed to initDb, and list is set to the page.
     */
    public String pesquisar() throws Exception {
        refreshRequest();
        unselectAllCheckBox();

        if (getFabricaConexao() == null) {
            getConexao();
        }
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));
        setRequest(HttpRequest.getRequest());

        //caso nao seja uma pesquisa simples ou semples mas deletado 
        setAutorizacao(AutorizacaoRegistro.status(new PrivilegioBean().getCourseSatatus(), getDtop().isDeleted()));
        return null;
    }

    /**
     * Joins the names for the ids with ", ", for example [A, B] gives "A, B". A null or empty list
     * returns "" without calling the facade.
     */
    public String getNameFormated(List ids) throws Exception {
        String r = "";
        if (ids != null && ids.size() > 0) {
            List l = getName(ids);
            r = Param.converterParaString(l, ", ");
        }
        return r;
    }

    /**
     * Redirects the browser to the status index page under the application URL taken from the
     * current request.
     */
    public void link() throws Exception {
        HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest()) + "/curso/status/index.jsf");
    }

    public void editForm() {
    }

    /**
     * adm
     */
    private GmoodleRoleAssignmentStatus dto;
    /**
     * Search criteria, including the paging window and the deleted flag that pesquisar reads.
     */
    private GmoodleRoleAssignmentStatusDTOP dtop;
    /**
     * Only the current page of results; setDto(Long), selectAllCheckBox and the item builders work
     * on this page alone.
     */
    private List<GmoodleRoleAssignmentStatus> list;
    /**
     * dependencia
     */
    private GmoodleRoleAssignmentStatusFacadeRemote remoteBeans;
    /**
     * Only one of localBeans and remoteBeans is set, according to the factory's connection type;
     * fecharConexao clears both.
     */
    private GmoodleRoleAssignmentStatusFacadeLocal localBeans;
    /**
     * controle de acesso
     */
    private Autorizacao autorizacao;
    private long modulo;
    /**
     * outros
     */
    private Menssages mensagem = new Menssages();
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the request passed from a JSP instead of fetching the faces
     * request.
     */
    private boolean execFromJsp = false;//VERIFICA SE O RESUEST JA FOI SETADOA COM O VALOR DA JSP, PARA  NAO FAZER NOVO REQUEST PARA FACES
    private boolean ctrSelectAllCheckBox; //CONTROLE SE ESTA SELECIONADO TODOS OS CHECK BOX
    /**
     * Record id mapped to checked state; ids from several pages can build up until
     * limparItemIdCheckBox replaces the map.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap();//USADO PARA MARCAR OS CHECKBOX DA PESQUISA EM LISTA
    /**
     * getCountItemCheckBoxSelected recomputes the count from itemCheckBox instead of returning
     * this field.
     */
    private int countItemCheckBoxSelected;
    /**
     * parametros
     */
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private ConfGeralBean confGeral;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public List<GmoodleRoleAssignmentStatus> getList() {
        return list;
    }

    public void setList(List<GmoodleRoleAssignmentStatus> list) {
        this.list = list;
    }

    public GmoodleRoleAssignmentStatus getDto() {
        return dto;
    }

    public void setDto(GmoodleRoleAssignmentStatus dto) {
        this.dto = dto;
    }

    public GmoodleRoleAssignmentStatusDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleRoleAssignmentStatusDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * Builds the items on first use. Exceptions from initItem are dropped and an empty array is
     * returned instead, so the page always gets a non-null array.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                this.initItem();
            } catch (Exception ex) {
            }
        }
        if (item == null) {
            item = new SelectItem[0];
        }
        return item;
    }

    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }

    public long getModulo() {
        return modulo;
    }

    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    public int getQlist() {
        return qlist;
    }

    public void setQlist(int qlist) {
        this.qlist = qlist;
    }

    public int getQlistAux() {
        return qlistAux;
    }

    public void setQlistAux(int qlistAux) {
        this.qlistAux = qlistAux;
    }

    /**
     * Created lazily with the page sizes stored in the session. Returns null while no request is
     * set, and falls back to a default Paginacao if the session has none or reading it fails.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                } else {
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception ex) {
            paginacao = new Paginacao();
        }
        return paginacao;
    }

    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Counted fresh from itemCheckBox each time, so it always matches the current marks.
     */
    public int getCountItemCheckBoxSelected() {
        return this.getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    /**
     * Loaded lazily from the current request. Unset import limits default to 2500 per page and
     * 50000 in total. If construction throws, the trace is printed, the field stays null and null
     * is returned, so the next call tries again.
     */
    public ConfGeralBean getConfGeral() {
        if (confGeral == null) {
            try {
                confGeral = new ConfGeralBean(this.getRequest());
                if (confGeral.getMaxRegistroImportarPaginar() == null) {
                    confGeral.setMaxRegistroImportarPaginar(2500L);
                }
                if (confGeral.getMaxRegistroImportar() == null) {
                    confGeral.setMaxRegistroImportar(50000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confGeral;
    }

    public void setConfGeral(ConfGeralBean confGeral) {
        this.confGeral = confGeral;
    }

    /**
     * Order matters: initList reloads the page first, then initItem builds the options from that
     * page, since it searches only when list is null.
     */
    public void initDados() throws Exception {
        this.initList();
        this.initItem();
    }

    /**
     * Ids of the records on the current page, in list order; list must not be null.
     */
    public List<Long> getIdByList() {
        List<Long> l = new ArrayList();
        GmoodleRoleAssignmentStatus o;
        for (int i = 0; i < list.size(); i++) {
            o = list.get(i);
            l.add(o.getId());
        }
        return l;
    }

    /**
     * Copies the current page into id/name item DTOs; a null list gives an empty result rather
     * than null.
     */
    public List<GmoodleItemDTO> castToItem() {
        List<GmoodleItemDTO> items = new ArrayList<GmoodleItemDTO>();
        if (list == null) {
            return items;
        }
        GmoodleRoleAssignmentStatus o;
        GmoodleItemDTO item;
        for (int i = 0; i < list.size(); i++) {
            o = list.get(i);
            item = new GmoodleItemDTO();
            item.setId(o.getId());
            item.setName(o.getName());
            items.add(item);
        }
        return items;
    }

}
