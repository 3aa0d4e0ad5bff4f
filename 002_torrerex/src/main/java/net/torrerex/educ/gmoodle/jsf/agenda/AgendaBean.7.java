package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.List;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.educ.gmoodle.jsf.util.report.info.CourseStatusInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.GroupingInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlEnrolInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MencaoInfoReport;
import net.torrerex.educ.gmoodle.jsf.util.report.info.RoleAssignmentStatusInfoReport;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    private HttpServletRequest request;
    private LocalEjb localEjb = new LocalEjb();
    
    
    /**
     * Each call builds a new anonymous converter. It reads the bean's request and fields when
     * rendering, not when it is created.
     */
    public Converter getFormatTypeDateFilter() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilter() == null) {
                    return null;
                }

                // Maps the stored filter code to a bundle label. Codes 20 to 70 each have a fixed
                // message. Code 100 describes an interval, and code 1 an explicit start and end.
                // Any other code yields null rather than a label.
                if (v.getTypeDateFilter().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilter().intValue() == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaestsem");
                } else if (v.getTypeDateFilter().intValue() == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaestsempas");
                } else if (v.getTypeDateFilter().intValue() == 40) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcames");
                } else if (v.getTypeDateFilter().intValue() == 50) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcamespas");
                } else if (v.getTypeDateFilter().intValue() == 60) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaultm3mes");
                } else if (v.getTypeDateFilter().intValue() == 70) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaultm6mes");
                } else if (v.getTypeDateFilter().intValue() == 100) {
                    // Bails out only when both the time option and the interval are missing. If
                    // just one is present, it still reaches getIntervalTimeName.
                    if ((v.getTypeDateFilterTimeOption() == null) && (v.getTypeDateFilterIntervalTime() == null)) {
                        return null;
                    }
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOption(), v.getTypeDateFilterIntervalTime());
                    String nomeTimeOption = "";
                    if (v.getTypeDateFilterIntervalTime() > 0) {
                        nomeTimeOption = "";
                    } else {
                        nomeTimeOption = "";
                    }
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcdintevtempg", new Object[] { nomeTimeOption, nomeIntervalTime });
                } else if (v.getTypeDateFilter().intValue() == 1) {
                    // An explicit period is shown only when both ends are set. Each end is
                    // formatted with the pattern "dd/MM/yyyy".
                    if ((v.getDateFilterStart() == null) || (v.getDateFilterEnd() == null)) {
                        return null;
                    }
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "deateperiod", new Object[] { Data.converter("dd/MM/yyyy", v.getDateFilterStart()), Data.converter("dd/MM/yyyy", v.getDateFilterEnd()) });
                }
                // Reached for codes with no label, so the field shows nothing rather than the raw
                // number.
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    
    public Converter getFormatDateFilter() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                AgendaDate v = (AgendaDate) object;
                if (v == null) {
                    return null;
                }
                if (v.getType() == null) {
                    return null;
                }

                // This formatter knows only codes 10, 100 and 110. Codes 20 to 70 and 1 from
                // getFormatTypeDateFilter give null here.
                if (v.getType().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getType().intValue() == 100) {
                    if ((v.getTimeOption() == null) && (v.getIntervalTime() == null)) {
                        return null;
                    }
                    // Unlike getFormatTypeDateFilter, this form also needs a reference option,
                    // because the text is built relative to it by getDataFiltroRefText.
                    if (v.getTimeOptionRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTimeOption(), v.getIntervalTime());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTimeOptionRef());
                } else if (v.getType().intValue() == 110) {
                    // Only the operator and the first date are required. The second date is passed
                    // on even when null, so operators that take one date still get a label.
                    if ((v.getMathOperator() == null) || (v.getDate1() == null)) {
                        return null;
                    }

                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getMathOperator());
                    paramSql.setDataX(v.getDate1());
                    paramSql.setDataY(v.getDate2());
                    // Needs a Sessao stored in the HTTP session under "_TORREREX_SESSAO". getLocal is
                    // called on it directly, and that locale drives how the operator and dates are
                    // worded.
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    public Converter getFormatTypeDateFilterX() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilterX() == null) {
                    return null;
                }

                // Same rules as getFormatDateFilter, read from the X fields of GmoodleAgenda. The
                // second date comes from getDateFilterStartY.
                if (v.getTypeDateFilterX().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilterX().intValue() == 100) {
                    if ((v.getTypeDateFilterTimeOptionX() == null) && (v.getTypeDateFilterIntervalTimeX() == null)) {
                        return null;
                    }
                    if (v.getTypeDateFilterTimeOptionXRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOptionX(), v.getTypeDateFilterIntervalTimeX());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTypeDateFilterTimeOptionXRef());
                } else if (v.getTypeDateFilterX().intValue() == 110) {
                    if ((v.getDateFilterMathOperatorX() == null) || (v.getDateFilterStartX() == null)) {
                        return null;
                    }

                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getDateFilterMathOperatorX());
                    paramSql.setDataX(v.getDateFilterStartX());
                    paramSql.setDataY(v.getDateFilterStartY());
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    public Converter getFormatTypeDateFilterY() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }
                if (v.getTypeDateFilterY() == null) {
                    return null;
                }

                // Same rules as getFormatDateFilter, read from the Y fields of GmoodleAgenda.
                if (v.getTypeDateFilterY().intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda");
                } else if (v.getTypeDateFilterY().intValue() == 100) {
                    if ((v.getTypeDateFilterTimeOptionY() == null) && (v.getTypeDateFilterIntervalTimeY() == null)) {
                        return null;
                    }
                    if (v.getTypeDateFilterTimeOptionYRef() == null) {
                        return null;
                    }
                    
                    String nomeIntervalTime = getIntervalTimeName(v.getTypeDateFilterTimeOptionY(), v.getTypeDateFilterIntervalTimeY());                    
                    

                    return getDataFiltroRefText(nomeIntervalTime, v.getTypeDateFilterTimeOptionYRef());
                } else if (v.getTypeDateFilterY().intValue() == 110) {
                    if ((v.getDateFilterMathOperatorY() == null) || (v.getDateFilterStartY() == null)) {
                        return null;
                    }

                    OperadorMatematicoSQL paramSql = new OperadorMatematicoSQL();
                    paramSql.setOperador(v.getDateFilterMathOperatorY());
                    paramSql.setDataX(v.getDateFilterStartY());
                    paramSql.setDataY(v.getDateFilterStartY());
                    Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                    return PeriodoTime.getInfoFilterDate(sessao.getLocal(), paramSql);
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatMailFromOption() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                // The stored Integer is widened to Long because MdlRoleInfoReport.getDefaultName
                // takes a Long id.
                Integer v = (Integer) object;
                if (v == null) {
                    return null;
                }
                return new MdlRoleInfoReport().getDefaultName(Long.valueOf(v.longValue()));
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatMailToOption() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                // Expects a comma-separated list of role ids and returns their default names
                // joined by commas.
                String v = (String) object;
                if (v == null) {
                    return null;
                }
                // Values that Param.temValor rejects render as nothing, before any parsing is
                // tried.
                if (!Param.temValor(v)) {
                    return null;
                }
                String r = null;
                int cont = 0;
                // Only a comma after the first character takes the list path. A value that starts
                // with a comma falls through to the single-number test, fails it and yields null.
                if (v.indexOf(",") > 0) {
                    String[] lv = v.split(",");
                    if ((lv != null) && (lv.length > 0)) {
                        // Entries that Param.isNumeroLong rejects are skipped, and cont counts
                        // only resolved entries, so commas go only between names. For example,
                        // "3,x,5" becomes name(3) + "," + name(5). If no entry is numeric, r stays
                        // null.
                        for (int i = 0; i < lv.length; i++) {
                            if (Param.isNumeroLong(lv[i])) {
                                if (cont == 0) {
                                    r = new MdlRoleInfoReport().getDefaultName(new Long(lv[i]));
                                } else {
                                    r = r + "," + new MdlRoleInfoReport().getDefaultName(new Long(lv[i]));
                                }
                                cont++;
                            }
                        }
                        return r;
                    }
                } else if (Param.isNumeroLong(v)) {
                    // A single value without commas is resolved only when it parses as a long.
                    // Otherwise r stays null.
                    r = new MdlRoleInfoReport().getDefaultName(new Long(v));
                }

                return r;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatCourseStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                // The raw List is passed whole to CourseStatusInfoReport, which builds one name
                // for it.
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new CourseStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    public Converter getFormatGrouping() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                String v = (String) object;
                if (v == null) {
                    return null;
                }
                // The value is passed as a String. GroupingInfoReport resolves it to a name that
                // includes its path.
                return new GroupingInfoReport().getNameWithPath(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    public Converter getFormatCourseGroup() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                // Group names come from the LocalEjb created with this bean, so each render does a
                // lookup.
                String name = localEjb.getMdlGroups().getName(v);
                return name;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    public Converter getFormatStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Integer v = (Integer) object;
                if (v == null) {
                    return null;
                }
                // Status codes 10, 20 and 30 map to active, inactive and awaiting confirmation.
                // Any other code gives null.
                if (v.intValue() == 10) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ativo");
                } else if (v.intValue() == 20) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "inativo");
                } else if (v.intValue() == 30) {
                    return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aguardConfir");
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatRoleAssignmentStatus() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new RoleAssignmentStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatEnrolMethod() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                List v = (List) object;
                if (v == null) {
                    return null;
                }
                return new MdlEnrolInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    

    /**
     * Single-id form of getFormatRoleAssignmentStatus. It takes a Long instead of a List.
     */
    public Converter getFormatRoleAssignmentStatusNew() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                return new RoleAssignmentStatusInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }

    public Converter getFormatMentionNew() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                Long v = (Long) object;
                if (v == null) {
                    return null;
                }
                return new MencaoInfoReport().getName(v);
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    public Converter getFormatFilterGrade() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                // Only a null agenda is rejected here. Null operator or grade values are handed to
                // GradeUtil as they are.
                GmoodleAgenda v = (GmoodleAgenda) object;
                if (v == null) {
                    return null;
                }      
                // The wording follows the locale of getMensagem(), not the session locale used by
                // the date formatters.
                String txtgrade = GradeUtil.getTextFilterGrade(getRequest(),getMensagem().getLocale(), v.getMathematicalOperatorFilter(), v.getMathematicalValueXFilter(), v.getMathematicalValueYFilter());
                return txtgrade;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }    
    
    public Converter getFormatDescription() {
        return new Converter() {
            @Override
            public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object) {
                String v = (String) object;
                // Returns the text unchanged when Param.temValor accepts it. Otherwise it returns
                // null, so no placeholder is shown.
                if (Param.temValor(v)) {                    
                    return v;
                }
                return null;
            }

            @Override
            public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string) {
                return null;
            }
        };
    }
    
    /**
     * Builds an HTML summary of the agenda's filters, one "label: value" line per set field, each
     * ending in "<br />". dto must not be null. Fields that are null are left out, so an agenda
     * with no filters gives an empty string.
     */
    public String getFormatTextFilter(GmoodleAgenda dto) {
        StringBuffer sb = new StringBuffer();
        if (dto.getIdPortal() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal") + ": ");
            sb.append(dto.getIdPortal().getNome() + "<br />");
        }
        if (dto.getCourseCategories() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria") + ": ");
            sb.append(dto.getCourseCategories().getName() + "<br />");
        }
        if (dto.getCourse() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso") + ": ");
            sb.append(dto.getCourse().getFullname() + "<br />");
        }
        // The section line is its sequence number followed by the summary with HTML tags removed
        // by Format.limparHtmlTag.
        if (dto.getSection() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao") + ": ");
            sb.append(dto.getSection().getSequence() + " - ");
            sb.append(Format.limparHtmlTag(dto.getSection().getSummary()) + "<br />");
        }
        // The module's instance name also goes through Format.limparHtmlTag before it is appended.
        if (dto.getModule() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade") + ": ");
            sb.append(Format.limparHtmlTag(dto.getModule().getInstanceName()) + "<br />");
        }

        // Role ids 1 to 6 each map to a bundle label. Any other id still appends the "perfil"
        // caption, but with no name and no "<br />", so the next line would continue on the same
        // line.
        if (dto.getIdRole() != null) {
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil") + ": ");
            if (dto.getIdRole().intValue() == 1) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "administrador") + "<br />");
            } else if (dto.getIdRole().intValue() == 5) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno") + "<br />");
            } else if (dto.getIdRole().intValue() == 3) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor") + "<br />");
            } else if (dto.getIdRole().intValue() == 4) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit") + "<br />");
            } else if (dto.getIdRole().intValue() == 2) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso") + "<br />");
            } else if (dto.getIdRole().intValue() == 6) {
                sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante") + "<br />");
            }
        }

        return sb.toString();
    }
}
