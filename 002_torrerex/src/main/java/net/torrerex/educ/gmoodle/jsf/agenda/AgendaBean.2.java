package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemInfoExecBean;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private List<GmoodleAgenda> list;
    private GmoodleAgendaFacadeLocal localBeans;
    private Long id;

    /**
     * Stores the keys of every checked entry as the selected ids. The order follows the map's
     * iteration order. Every map value must be non-null, since unboxing a null Boolean throws
     * NullPointerException. An empty map sets an empty list.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Map<Long, Boolean> mapItemCheckBox = getItemCheckBox();
        Iterator it = mapItemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            boolean selected = (Boolean) pairs.getValue();
            if (selected) {
                l.add(pairs.getKey());
            }
        }

        setIds(l);
    }

    /**
     * Verifica se o agendamento possui dependencias.
     */
    public boolean existDependencias(Long id) throws Exception {
        // verifica agendamento de execuçao
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        // initDtop runs before the id is set, so the count is filtered by this id. A null count is
        // treated the same as zero: no dependencies.
        agendaLog.initDtop();
        agendaLog.getDtop().setIdAgenda(id);
        Long contAgendaLog = agendaLog.searchCount(agendaLog.getDtop());
        if (contAgendaLog != null && contAgendaLog > 0) {
            return true;
        }

        return false;
    }

    /**
     * Verifica se algum agendamento da lista possui dependencias.
     */
    public boolean existDependencias(List ids) throws Exception {
        // verifica agendamento de execuçao
        AgendaLogBean agendaLog = GestorRequest.getAgendaLog();
        // True if any id in the list has at least one log record; a null count means none.
        agendaLog.initDtop();
        agendaLog.getDtop().setIdAgendas(ids);
        Long contAgendaLog = agendaLog.searchCount(agendaLog.getDtop());
        if (contAgendaLog != null && contAgendaLog > 0) {
            return true;
        }

        return false;
    }

    /**
     * Apaga as dependencias do agendamento.
     *
     * @return numero de registro apagado
     */
    public int apagarDependencias(Long id) throws Exception {
        // padrão retorno
        int cont = 0;
        // agendamento de execuçao
        cont += new GAgendaLogItemInfoExecBean().deleteByIdAgenda(id);
        // The deletes run from the info-exec rows, through the log items, to the logs. The sum
        // counts rows across all three tables, so it can exceed the number of schedules.
        cont += new GAgendaLogItemBean().deleteByIdAgenda(id);
        cont += new GAgendaLogBean().deleteByIdAgenda(id);
        return cont;
    }

    /**
     * Apaga as dependencias dos agendamentos.
     *
     * @return numero de registro apagado
     */
    public int apagarDependencias(List ids) throws Exception {
        // padrão retorno
        int cont = 0;

        // A null list deletes nothing and returns 0, as does an empty one. Every element must be a
        // Long, or the cast throws ClassCastException.
        if (ids == null) {
            return cont;
        }

        for (int i = 0; i < ids.size(); i++) {
            Long id = (Long) ids.get(i);
            cont += apagarDependencias(id);
        }
        return cont;
    }

    /**
     * remove todos registro do db
     */
    public int deletAll() throws Exception {
        // The connection is obtained before localBeans is used. Each schedule's dependencies are
        // deleted before the schedule itself. The return value counts schedules only, not
        // dependent rows, and is 0 when findAll returns null or an empty list.
        getConexao();
        List<GmoodleAgenda> list = localBeans.findAll();

        // padrão de retorno
        int r = 0;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleAgenda o = list.get(i);

                // apaga dependencias
                apagarDependencias(o.getId());

                // apaga        
                localBeans.remove(o.getId());
                ++r;
            }

            return r;
        }
        return r;
    }

    /**
     * Clears filter values that do not apply to the chosen operator and level, then replaces the
     * request parameters with a new AgendaParam. The operator is checked first: with no operator
     * both X and Y are cleared, and only operator 7 keeps Y. getLevelFilter must be non-null.
     * Levels other than those listed here leave the selections untouched.
     */
    public void limparDto() throws Exception {
        // operador x
        if (getDto().getMathematicalOperatorFilter() == null) {
            // operador
            getDto().setMathematicalValueXFilter(null);
            getDto().setMathematicalValueYFilter(null);
        } else if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
            getDto().setMathematicalValueYFilter(null);
        }

        // level
        if (getDto().getLevelFilter().intValue() == 1) {
            // Each level clears every selection more specific than itself. Level 1 also drops the
            // portal.
            getDto().setIdPortal(null);
            getDto().setCourseCategories(null);
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 10) {
            getDto().setCourseCategories(null);
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 20) {
            getDto().setCourse(null);
            getDto().setSection(null);
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 30) {
            // At course level (30), a grade report (type 1000) keeps its grade item.
            getDto().setSection(null);
            getDto().setModule(null);

            // outro tipo nao é avaliacao
            if (getDto().getTypeReporter().intValue() != 1000) {
                // quando é diferente de avaliaçao
                getDto().setGradeItem(null);
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            // At level 60, exactly one of module or grade item survives: a grade report keeps the
            // grade item, and any other type keeps the module.
            getDto().setModule(null);
            getDto().setGradeItem(null);
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                getDto().setModule(null);
            } else {
                // quando é diferente de avaliação
                getDto().setGradeItem(null);
            }
        }

        // limpa param
        setDtoParam(new AgendaParam());
    }

    /**
     * Returns true when at least one rule fails. It never returns early, so every failing rule
     * adds its own message and the user sees them all at once. getLevelFilter, getTypeReporter,
     * getDataSourceReporter and getAction must be non-null, because each is unboxed with
     * intValue().
     */
    public boolean criticaReportFilter() throws Exception {
        // padrão retorno
        boolean r = false;
        if (getDto().getLevelFilter().intValue() == 10) {
            if (getDto().getIdPortal() == null || getDto().getIdPortal().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecPortal");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 20) {
            // The selected category, course, section and module are read from their own request
            // beans, not from this dto, so these checks depend on those beans having been filled
            // in the same request.
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            if (mdlCourseCategories.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            } else if (mdlCourseCategories.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 30) {
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (mdlCourse.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (getDto().getTypeReporter().intValue() == 1000 && GradeUtil.existItemByCourse(mdlCourse.getDto().getId()) == false && getDtoParam().getCourseGradeType().equals("course_final_grade")) { // nota final
                //exbibir mensagem que para usar mensagem o cursoprecisa de nota
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter",
                        "msgCriticaFilterFonteDadosCursoSemNotaFinal");

                // This branch is only reached for a grade report (type 1000) on a course with no
                // grade items, and only when the course grade type is "course_final_grade".
                // getCourseGradeType must therefore be non-null here.
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            } else if (mdlCourseSections.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
                if (mdlGradeItem.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlGradeItem.getDto().getId() == null) {
                    // For grade reports at level 60, the selection comes from the grade-items
                    // bean, not the modules bean. A missing dto gives msgSelecAtiv and a missing
                    // id gives msgSelecAvaliacao.
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAvaliacao");
                    r = true;
                }
            } else {
                // quando é diferente de avaliação
                MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
                if (mdlCourseModules.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlCourseModules.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                }
            }

        }

        // critica data registro
        // quando selecionou sessao ou atividade
        if (getDto().getSection() != null || getDto().getModule() != null) {
            // em registro especifico
            if (getDto().getAction().intValue() == 10 && getDto().getRecordDataFilter() == null) {
                // The record data filter is required only for action 10, and only when the dto
                // already holds a section or a module.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:recordDataFilter", "campoObrig");
                r = true;
            }
        }

        // bloq se a fonte de dados for por curso e o filtro for por sessao ou modulo
        if (getDto().getDataSourceReporter().intValue() == 30
                && (getDto().getLevelFilter().intValue() == 50 || getDto().getLevelFilter().intValue() == 60)) {
            // With data source 30, the section (50) and module (60) levels are rejected.
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosCurso");
            r = true;

        }

        // level filter
        // fonte de dados da sessao corfe com level filte sessao
        if (getDto().getDataSourceReporter().intValue() == 50) {
            // se nao for sessao critica
            if (getDto().getLevelFilter().intValue() != 50) {
                // Data source 50 requires level filter 50, and data source 60 requires level
                // filter 60.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosSecao");
                r = true;
            }
        } else // fonte de dados do modulo corfe com level filte modulo
        if (getDto().getDataSourceReporter().intValue() == 60) {

            // se nao for modulo critica
            if (getDto().getLevelFilter().intValue() != 60) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosAtiv");
                r = true;
            }
        }

        // fonte de dados nao é filtro especifico
        // se for nota e
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getDataSourceReporter().intValue() == 50 // secao
                ) {
            // Grade reports never accept data source 50. Since data source 50 also forces level 50
            // above, a grade report with that source always fails.
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosNotaNaoSecao");
            r = true;
        }

        // se for nota e definiu operador entao nota e obrigatoria e definir data registro
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getMathematicalOperatorFilter() != null // diferente vazio
                ) {
            // definir registro anterior
            getDto().setRecordDataFilterGrade(10);

            // se nao for entre
            if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
                // setRecordDataFilterGrade(10) has already run at this point, so the dto changes
                // even when the checks below fail. Operator 7 needs both X and Y; any other
                // operator needs only X.
                if (getDto().getMathematicalValueXFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefineNotaFiltro");
                    r = true;
                }
            } // se for entre
            else if (getDto().getMathematicalOperatorFilter().intValue() == 7) {
                // se nao  tem x e y critca
                if (getDto().getMathematicalValueXFilter() == null || getDto().getMathematicalValueYFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefine2NotaFiltro");
                    r = true;
                } // se x for maior que y critiva
                else if (getDto().getMathematicalValueXFilter().longValue() > getDto().getMathematicalValueYFilter().longValue()) {
                    // The bounds are compared as long values. Fractional parts are therefore
                    // dropped first: X = 7.8 and Y = 7.2 both compare as 7 and pass.
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msg2NotaFiltroMenor");
                    r = true;
                }
            }
        }

        return r;
    }

    /**
     * Validates the Cc and Bcc lists and requires at least one recipient. It returns true if
     * anything fails.
     */
    public boolean criticaMessage() throws Exception {
        // padrão retorno
        boolean r = false;

        if (Param.temValor(getDto().getMailCcAdd()) && validateListAddress(getDto().getMailCcAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                // The field that gets the error depends on the action: 10 and 20 each have their
                // own form ids. For any other action r still becomes true, but no message is
                // shown.
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterCc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:cc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // valida emails em copia oculta
        if (Param.temValor(getDto().getMailCcoAdd()) && validateListAddress(getDto().getMailCcoAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterBcc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bcc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // exige ao menos um destinatario
        if (getDto().getAction().intValue() == 10
                && !Param.temValor(getDto().getMailCcAdd()) // cc
                && !Param.temValor(getDto().getMailCcoAdd()) // Cco
                && !Param.temValor(getDto().getMailToAdd()) // To
                && !Param.temValor(getDto().getMailToAddOption()) // role
                ) {
            // nao tem destinatario critica

            // se tem options destiratario
            boolean isRoleTo = false;

            // When no address or role option is filled in, a non-empty non-student role list
            // counts as a recipient only if grouped sending is on.
            List mailToOPtion = getDtoParam().getMailToNonStudentRole(); // para
            if (mailToOPtion != null) {
                if (mailToOPtion.size() > 0) {
                    if (getDtoParam().isGroupingSendMail()) {
                        isRoleTo = true;
                    }
                }
            }

            if (isRoleTo == false) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:reportMailSend", "msgToEmailRequired");
                r = true;
            }
        }

        // retorn
        return r;
    }

    /**
     * Runs every check in criticaReportFilter and criticaMessage and returns true if any failed.
     * Two rules differ from those methods. A grade report at course level needs grade items
     * whatever the course grade type is. The recipient check also accepts a non-empty role list
     * without the grouping flag, and its message goes to "formAdd" instead of
     * "formAdd:reportMailSend".
     */
    public boolean critica() throws Exception {
        boolean r = false;
        if (getDto().getLevelFilter().intValue() == 10) {
            if (getDto().getIdPortal() == null || getDto().getIdPortal().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecPortal");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 20) {
            MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
            if (mdlCourseCategories.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            } else if (mdlCourseCategories.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCursoCat");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 30) {
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
            if (mdlCourse.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (mdlCourse.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecCurso");
                r = true;
            } else if (getDto().getTypeReporter().intValue() == 1000 && GradeUtil.existItemByCourse(mdlCourse.getDto().getId()) == false) {
                //exbibir mensagem que para usar mensagem o cursoprecisa de nota
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter",
                        "msgCriticaFilterFonteDadosCursoSemNotaFinal");

                // Unlike criticaReportFilter, a grade report at course level is rejected whenever
                // the course has no grade items, whatever the course grade type.
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 50) {
            MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
            if (mdlCourseSections.getDto() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            } else if (mdlCourseSections.getDto().getId() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecSessao");
                r = true;
            }
        } else if (getDto().getLevelFilter().intValue() == 60) {
            // se for nota entao é item de avaliacao
            if (getDto().getTypeReporter().intValue() == 1000) {
                // quando é avaliacao
                MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
                if (mdlGradeItem.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlGradeItem.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAvaliacao");
                    r = true;
                }
            } else {
                // quando é diferente de avaliação
                MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
                if (mdlCourseModules.getDto() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                } else if (mdlCourseModules.getDto().getId() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgSelecAtiv");
                    r = true;
                }
            }

        }

        // critica data registro
        // quando selecionou sessao ou atividade
        if (getDto().getSection() != null || getDto().getModule() != null) {
            // em registro especifico
            if (getDto().getAction().intValue() == 10 && getDto().getRecordDataFilter() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:recordDataFilter", "campoObrig");
                r = true;
            }
        }

        // bloq se a fonte de dados for por curso e o filtro for por sessao ou modulo
        if (getDto().getDataSourceReporter().intValue() == 30
                && (getDto().getLevelFilter().intValue() == 50 || getDto().getLevelFilter().intValue() == 60)) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosCurso");
            r = true;

        }

        // level filter
        // fonte de dados da sessao corfe com level filte sessao
        if (getDto().getDataSourceReporter().intValue() == 50) {
            // se nao for sessao critica
            if (getDto().getLevelFilter().intValue() != 50) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosSecao");
                r = true;
            }
        } else // fonte de dados do modulo corfe com level filte modulo
        if (getDto().getDataSourceReporter().intValue() == 60) {

            // se nao for modulo critica
            if (getDto().getLevelFilter().intValue() != 60) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosAtiv");
                r = true;
            }
        }

        // fonte de dados nao é filtro especifico
        // se for nota e
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getDataSourceReporter().intValue() == 50 // secao
                ) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:levelFilter", "msgCriticaFilterFonteDadosNotaNaoSecao");
            r = true;
        }

        // se for nota e definiu operador entao nota e obrigatoria e definir data registro
        if (getDto().getTypeReporter().intValue() == 1000 // nota
                && getDto().getMathematicalOperatorFilter() != null // diferente vazio
                ) {
            // definir registro anterior
            getDto().setRecordDataFilterGrade(10);

            // se nao for entre
            if (getDto().getMathematicalOperatorFilter().intValue() != 7) {
                if (getDto().getMathematicalValueXFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefineNotaFiltro");
                    r = true;
                }
            } // se for entre
            else if (getDto().getMathematicalOperatorFilter().intValue() == 7) {
                // se nao  tem x e y critca
                if (getDto().getMathematicalValueXFilter() == null || getDto().getMathematicalValueYFilter() == null) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msgDefine2NotaFiltro");
                    r = true;
                } // se x for maior que y critiva
                else if (getDto().getMathematicalValueXFilter().longValue() > getDto().getMathematicalValueYFilter().longValue()) {
                    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:filterGradeOm", "msg2NotaFiltroMenor");
                    r = true;
                }
            }
        }

        // critica email validade
        if (Param.temValor(getDto().getMailCcAdd()) && validateListAddress(getDto().getMailCcAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterCc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:cc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // valida emails em copia oculta
        if (Param.temValor(getDto().getMailCcoAdd()) && validateListAddress(getDto().getMailCcoAdd()) == false) {
            if (getDto().getAction().intValue() == 10) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:sendMailReporterBcc",
                        "msgDigiteEmailValidoSepVirg");
            } else if (getDto().getAction().intValue() == 20) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:bcc", "msgDigiteEmailValidoSepVirg");
            }

            r = true;
        }

        // exige ao menos um destinatario
        if (getDto().getAction().intValue() == 10
                && !Param.temValor(getDto().getMailCcAdd()) // cc
                && !Param.temValor(getDto().getMailCcoAdd()) // Cco
                && !Param.temValor(getDto().getMailToAdd()) // To
                && !Param.temValor(getDto().getMailToAddOption()) // role
                ) {
            // nao tem destinatario critica

            // se tem options destiratario
            List mailToOPtion = getDtoParam().getMailToNonStudentRole();
            // Here a non-empty role list is enough by itself; the grouping flag is not consulted.
            if (mailToOPtion == null || mailToOPtion.size() == 0) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgToEmailRequired");
                r = true;
            }
        }

        return r;
    }

}
