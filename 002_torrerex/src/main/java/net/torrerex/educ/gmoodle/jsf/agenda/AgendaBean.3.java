package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.faces.application.FacesMessage;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleBean;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private GmoodleAgenda dto;
    private GmoodleAgendaFacadeRemote remoteBeans;
    private GmoodleAgendaFacadeLocal localBeans;

    public void paramDto() throws Exception {
        // An idPortal whose id is null is cleared. Otherwise the portal is reloaded by its id, and
        // the reference is replaced only when that lookup returns a portal; a failed lookup keeps
        // the submitted object.
        if ((getDto().getIdPortal() != null) && (getDto().getIdPortal().getId() == null)) {
            getDto().setIdPortal(null);
        } else {
            PortalBean portal = new PortalBean(0);
            portal.setDto(portal.find(getDto().getIdPortal().getId()));
            if (portal.getDto() != null) {
                getDto().setIdPortal(portal.getDto());
            }
        }

        // the more specific selection (category, course, section, module, grade item) overrides the previous one
        MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
        if ((mdlCourseCategories.getDto() != null) && (mdlCourseCategories.getDto().getId() != null)) {
            getDto().setCourseCategories(mdlCourseCategories.getDto());
            getDto().setIdPortal(mdlCourseCategories.getDto().getIdPortal());
        }

        // Each later block overwrites the fields set by the one before, so portal and category
        // always end up from the most specific selection present.
        MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
        if ((mdlCourse.getDto() != null) && (mdlCourse.getDto().getId() != null)) {
            getDto().setCourse(mdlCourse.getDto());
            getDto().setCourseCategories(mdlCourse.getDto().getCategory());
            getDto().setIdPortal(mdlCourse.getDto().getIdPortal());
            // With typeReporter 1000 and course grade type "course_final_grade", the course's own
            // grade item is stored. Either way, the request attribute mdlGradeItems is then set to
            // null.
            if (getDto().getTypeReporter() == 1000) {
                if (getDtoParam().getCourseGradeType().equals("course_final_grade")) {
                    getDto().setGradeItem(GradeUtil.getItemByCourse(mdlCourse.getDto().getId()));
                }
                HttpRequest.setRequest("mdlGradeItems", null);
            }
        }

        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
        if ((mdlCourseSections.getDto() != null) && (mdlCourseSections.getDto().getId() != null)) {
            getDto().setSection(mdlCourseSections.getDto());
            getDto().setCourse(mdlCourseSections.getDto().getCourse());
            getDto().setCourseCategories(mdlCourseSections.getDto().getCourse().getCategory());
            getDto().setIdPortal(mdlCourseSections.getDto().getIdPortal());
        }


        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
        if ((mdlCourseModules.getDto() != null) && (mdlCourseModules.getDto().getId() != null)) {
            getDto().setModule(mdlCourseModules.getDto());
            getDto().setSection(mdlCourseModules.getDto().getSection());
            getDto().setCourse(mdlCourseModules.getDto().getCourse());
            getDto().setCourseCategories(mdlCourseModules.getDto().getCourse().getCategory());
            getDto().setIdPortal(mdlCourseModules.getDto().getIdPortal());
        }

        // A selected grade item wins over section and module. Those two are cleared, and course,
        // category and portal are taken from the grade item, so the agenda is tied to the grade
        // item and its course only.
        if (getDto().getTypeReporter() == 1000) {
            MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
            if ((mdlGradeItem.getDto() != null) && (mdlGradeItem.getDto().getId() != null)) {
                getDto().setGradeItem(mdlGradeItem.getDto());
                getDto().setModule(null);
                getDto().setSection(null);

                getDto().setCourse(mdlGradeItem.getDto().getCourse());
                getDto().setCourseCategories(mdlGradeItem.getDto().getCourse().getCategory());
                getDto().setIdPortal(mdlGradeItem.getDto().getIdPortal());
            }
        }

        // paramDto runs on both create and edit, so every edit also overwrites dateReg with the
        // current time.
        getDto().setDateReg(new Date());

        List mailTo = getDtoParam().getMailToNonStudentRole();
        String mailTos = "";
        // A null or empty role list is stored as an empty string, never as null.
        if ((mailTo != null) && (mailTo.size() > 0)) {
            mailTos = Param.converterParaString(mailTo, ",");
        }
        getDto().setMailToAddOption(mailTos);

        // intervalTimeOption is kept only for dateExecType 100 or 110, and intervalTimeOptionRef
        // only for 110. Stale values from another type are not stored.
        if ((dto.getDateExecType() != 100) && (dto.getDateExecType() != 110)) {
            getDto().setIntervalTimeOption(null);
        }

        if (dto.getDateExecType() != 110) {
            getDto().setIntervalTimeOptionRef(null);
        }

        // With a section or module chosen and action 10, recordDataFilter defaults to 10. A value
        // the user already set is left alone.
        if (((getDto().getSection() != null) || (getDto().getModule() != null)) && (getDto().getAction() == 10) && (getDto().getRecordDataFilter() == null)) {
            getDto().setRecordDataFilter(10);
        }

        // With no tolerance value, the tolerance option is cleared too, so the two stay
        // consistent.
        if (getDto().getIntervalTimeTolerance() == null) {
            getDto().setIntervalTimeOptionTolerance(null);
        }



        if (getDto().getTypeReporter() == 1000) {
            getDto().setGradebookrole(true);
        }
        updateDtoTypeDateFilterTimeOptionXYRef();
        // paramFilter is the query string built from dtoParam. paramDtoEdit feeds it back through
        // getParam, so the two must keep the same format.
        getDto().setParamFilter(getDtoParam().makeQueryString());


    }

    /**
     * This reverses paramDto. Each stored selection is put back into its request bean so the form
     * opens with the saved portal, category, course, section, module and grade item.
     */
    public void paramDtoEdit() throws Exception {
        // A missing portal becomes an empty GmoodlePortal so the form has an object to bind to. In
        // that case lastIdPortalSelected below is set to a null id.
        if (getDto().getIdPortal() == null) {
            getDto().setIdPortal(new GmoodlePortal());
        } else if ((getDto().getIdPortal() != null) && (getDto().getIdPortal().getId() != null)) {

            PortalBean portal = GestorRequest.getPortal();
            portal.setDto(getDto().getIdPortal());
            HttpRequest.setRequest("portal", portal);

            // The role lists depend on the portal, so they are rebuilt for the saved portal before
            // the form is shown.
            MdlRoleBean mdlRole = GestorRequest.getMdlRole();
            mdlRole.initItem(getDto().getIdPortal().getId());
            mdlRole.initItemNonStudent(getDto().getIdPortal().getId());
            HttpRequest.setRequest("mdlRole", mdlRole);

            initMoodleVersion2(getDto().getIdPortal());
            initUserInfoField(getDto().getIdPortal().getId());
        }

        if ((getDto().getCourseCategories() != null) && (getDto().getCourseCategories().getId() != null)) {
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            mdlCourseCategories.setDto(getDto().getCourseCategories());
            HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
        }

        if ((getDto().getCourse() != null) && (getDto().getCourse().getId() != null)) {
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            mdlCourse.setDto(getDto().getCourse());
            HttpRequest.setRequest("mdlCourse", mdlCourse);
            initCourseMethodEnrol(mdlCourse);
            initCourseGroup(mdlCourse);
        }

        if ((getDto().getSection() != null) && (getDto().getSection().getId() != null)) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            mdlCourseSections.setDto(getDto().getSection());
            HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);

        }

        if ((getDto().getModule() != null) && (getDto().getModule().getId() != null)) {
            MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
            mdlCourseModules.setDto(getDto().getModule());
            HttpRequest.setRequest("mdlCourseModules", mdlCourseModules);

        }

        if ((getDto().getGradeItem() != null) && (getDto().getGradeItem().getId() != null)) {
            MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
            mdlGradeItem.setDto(getDto().getGradeItem());
            HttpRequest.setRequest("mdlGradeItems", mdlGradeItem);
        }



        // This rebuilds dtoParam from the paramFilter stored by paramDto, so the filter tabs show
        // the saved choices.
        getDtoParam().getParam(getDto().getParamFilter());

        updateTypeDateFilterTimeOptionXYRef();

        updateLogActionItemAction();

        setLevelFilterAux(getDto().getLevelFilter());

        if (getDto().getIdPortal() != null) {
            setLastIdPortalSelected(getDto().getIdPortal().getId());
        }
    }

    public String salvar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }

        // The session attribute "_TORREREX_SESSAO" must be present. This check sits outside the try,
        // so its failures are not turned into "erroSistema".
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao.isRestricaoDaLicenca()) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "restricaoLicenca");
            return null;
        }

        try {

            if (!getAutorizacao().getPermissao().isCadastrar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "operacaoNegado");
                return null;
            }

            // On create, critica runs before paramDto, so it checks the raw form values. editar
            // runs paramDto first, so there critica sees the resolved hierarchy.
            if (critica()) {
                return null;
            }

            paramDto();
            limparDto();
            // programmed is set only on create; editar keeps whatever value the dto already
            // carries.
            getDto().setProgrammed(true);
            // getAuthor returns the dto that is stored, so the result replaces the current one.
            setDto(AgendaUtil.getAuthor(getRequest(), getDto()));
            // Tipo 10 persists through the local facade and 11 through the remote one. Any other
            // tipo persists nothing, yet the method still forwards to the index.
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.create(getDto());
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.create(getDto());
            }
            refreshRequest();
            initDto();
            initDados();
            limparItemIdCheckBox();

            // The forward to the index happens only after a successful save. Every failure returns
            // null and stays on the form with a message.
            JSF.forward("/agenda/index.jsf");

        } catch (Exception e) {
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "erroSistema");
        }

        return null;
    }

    public String editar() throws Exception {
        refreshRequest();

        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {

            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
                return null;
            }

            paramDto();
            if (critica()) {
                return null;
            }
            limparDto();
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.edit(getDto());
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.edit(getDto());
            }
            refreshRequest();
            initDto();
            initDados();
            limparItemIdCheckBox();

            JSF.forward("/agenda/index.jsf");
        } catch (Exception e) {
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:form", "erroSistema");
        }

        return null;
    }

    /**
     * Moves the wizard one tab forward: ACTION, REPORT_TYPE, REPORT_FILTER, MESSAGE, DATE_EXEC,
     * then back to ACTION. A failed check returns null and keeps the current tab.
     */
    public String tabNavegateNext() throws Exception {
        if (getTabSelect().getEnable().equals("ACTION")) {
            getTabSelect().setEnable("REPORT_TYPE");
            getTabDesable().setReportType(false);
        } else if (getTabSelect().getEnable().equals("REPORT_TYPE")) {
            getTabSelect().setEnable("REPORT_FILTER");

            getTabDesable().setReportFilter(false);

            // The role-assignment view and level filter items depend on the chosen typeReporter,
            // so they are rebuilt before the filter tab opens.
            getRoleAssignmentFormView().update(getDto().getTypeReporter(), getDto().getLevelFilter());
            initItemLevelFilter();

            updateLevelFilterAuxWithOriginalValue();

        } else if (getTabSelect().getEnable().equals("REPORT_FILTER")) {

            if (criticaReportFilter()) {
                return null;
            }


            // actions 30 and 40 have no message step
            if (getDto().getAction() != null && (getDto().getAction() == 30 || getDto().getAction() == 40)) {
                getTabSelect().setEnable("DATE_EXEC");
                getTabDesable().setDateExec(false);
            } else {
                getTabSelect().setEnable("MESSAGE");
                getTabDesable().setMessage(false);
            }
        } else if (getTabSelect().getEnable().equals("MESSAGE")) {

            if (criticaMessage()) {
                return null;
            }

            getTabSelect().setEnable("DATE_EXEC");

            getTabDesable().setDateExec(false);

        } else if (getTabSelect().getEnable().equals("DATE_EXEC")) {
            getTabSelect().setEnable("ACTION");
        }
        return null;
    }

    public String tabNavegateBack() {
        if (getTabSelect().getEnable().equals("REPORT_TYPE")) {
            getTabSelect().setEnable("ACTION");
        } else if (getTabSelect().getEnable().equals("REPORT_FILTER")) {
            getTabSelect().setEnable("REPORT_TYPE");
        } else if (getTabSelect().getEnable().equals("MESSAGE")) {
            getTabSelect().setEnable("REPORT_FILTER");
        } else if (getTabSelect().getEnable().equals("DATE_EXEC")) {
            if (getDto().getAction() != null && (getDto().getAction() == 30 || getDto().getAction() == 40)) {
                getTabSelect().setEnable("REPORT_TYPE");
            } else {
                getTabSelect().setEnable("MESSAGE");
            }
        }
        return null;
    }

    /**
     * Soft delete: only the deleted flag is set, and the log entry uses code 32. The flag and the
     * log commit or roll back together.
     */
    public String apagar() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isApagar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.editDeleted(getDto().getId(), true);
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.editDeleted(getDto().getId(), true);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), null);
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
     * Same as apagar for all checked ids, with log code 33.
     */
    public String apagarVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isApagar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
                return null;
            }

            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.editDeleted(getIdItemCheckBoxSelected(), true);
            } else if (getFabricaConexao().getTipo() == 11) {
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
     * Restores one trashed record by clearing its deleted flag, with log code 34.
     */
    public String restaurarLixo() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.editDeleted(getDto().getId(), false);
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.editDeleted(getDto().getId(), false);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), null);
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
     * Restores all checked records from the trash, with log code 35.
     */
    public String restaurarLixoVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isEditar()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
                return null;
            }
            getUserTransaction().begin();
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.editDeleted(getIdItemCheckBoxSelected(), false);
            } else if (getFabricaConexao().getTipo() == 11) {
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
     * Hard delete. A record still used by any synchronization is refused before the transaction
     * starts.
     */
    public String excluir() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }

        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
                return null;
            }

            if (existAlgumaSincronia(getDto().getId())) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
                return null;
            }

            getUserTransaction().begin();
            // Dependencies are removed before the record, inside the same transaction, so a
            // failure rolls both back.
            apagarDependencias(getDto().getId());
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.remove(getDto().getId());
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.remove(getDto().getId());
            }

            salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            e.printStackTrace();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
        }

        return null;
    }

    public String excluirVarios() throws Exception {
        refreshRequest();
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // The selected ids are read once, so the synchronization check, dependency removal and
        // removal all use the same list.
        List idsSeleced = getIdItemCheckBoxSelected();

        try {
            if (!getAutorizacao().getPermissao().isExcluir()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
                return null;
            }

            if (existAlgumaSincronia(idsSeleced)) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
                return null;
            }

            getUserTransaction().begin();
            apagarDependencias(idsSeleced);
            if (getFabricaConexao().getTipo() == 10) {
                localBeans.remove(idsSeleced);
            } else if (getFabricaConexao().getTipo() == 11) {
                remoteBeans.remove(idsSeleced);
            }
            salvarLog(getAutorizacao().getOperacao().getApagar(), 31, null, null);
            getUserTransaction().commit();
            initDto();
            initDados();
            limparItemIdCheckBox();
        } catch (Exception e) {
            getUserTransaction().rollback();
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
            salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
        }

        return null;
    }

    /**
     * Saves the given dto directly, with no permission check, validation or paramDto.
     */
    public void edit(GmoodleAgenda dto) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == 10) {
            localBeans.edit(dto);
        } else if (getFabricaConexao().getTipo() == 11) {
            remoteBeans.edit(dto);
        }
    }

    public Long searchCount(GmoodleAgendaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        // Stays null when the connection tipo is neither 10 nor 11.
        Long r = null;
        if (getFabricaConexao().getTipo() == 10) {
            r = localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == 11) {
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }
}
