package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.List;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleInfoReport;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean alive across requests along with the view, so its state has to stay
 * Serializable.
 */
@KeepAlive
public class AgendaBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{

		
	/**
	 * Output-only label converter, like every converter here: getAsObject always returns null, so
	 * none of them can turn submitted text back into a value. The value must be a GmoodleAgenda
	 * whose data source code is non-null, because intValue() is called on it.
	 */
	public Converter getFormatDataSourceReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				String fonte = null;
				// Only codes 10, 20, 30, 50, 60, 80 and 200 have a label. Any other code, such as
				// 40, 70 or 90, leaves fonte null.
				if(obj.getDataSourceReporter().intValue() == 10){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal");
				}else if(obj.getDataSourceReporter().intValue() == 20){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria");
				}else if(obj.getDataSourceReporter().intValue() == 30){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso");
				}else if(obj.getDataSourceReporter().intValue() == 50){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao");
				}else if(obj.getDataSourceReporter().intValue() == 60){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade");
				}else if(obj.getDataSourceReporter().intValue() == 80){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao");
				}else if(obj.getDataSourceReporter().intValue() == 200){
					fonte = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grouping");
				}
				return fonte;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
	/**
	 * Level codes share the data source keys, plus 1 for "sistema". Code 200 has no label here, so
	 * it yields null.
	 */
	public Converter getFormatLevelFilter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				// The value must be an Integer; any other type throws ClassCastException. The ==
				// tests below unbox it, which is why the null check must come first.
				Integer obj = (Integer)value;
				if(obj == null)return null;
				if(obj == 1){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema");
				}else if(obj == 10){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal");
				}else  if(obj == 20){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria");
				}else if(obj == 30){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso");
				}else if(obj == 50){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao");
				}else if(obj == 60){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade");
				}else if(obj == 80){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao");
				}
				return null;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
		
		/**
		 * Two-level lookup: the report type (600, 1000 or 700) picks the key family, then the data
		 * source code picks the key. Both codes must be non-null. Any pair not listed falls
		 * through to the null at the end.
		 */
		public Converter getFormatTypeReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				// Only this family handles data source 70, which maps to a key with no "By..."
				// suffix.
				if(obj.getTypeReporter().intValue() == 600) {
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 20){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByCourseCat");
								}else if(obj.getDataSourceReporter().intValue() == 30){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByCourse");
								}else if(obj.getDataSourceReporter().intValue() == 50){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolBySection");
								}else if(obj.getDataSourceReporter().intValue() == 60){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByActivity");
								}else if(obj.getDataSourceReporter().intValue() == 80){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGradeItem");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGroup");
								}else if(obj.getDataSourceReporter().intValue() == 200){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGrouping");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnolByGroup");	
								}else if(obj.getDataSourceReporter().intValue() == 70){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportEnol");
								}
			}else if(obj.getTypeReporter().intValue() == 1000) {//AVAL
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 20){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByCourseCat");
								}else if(obj.getDataSourceReporter().intValue() == 30){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByCourse");
								}else if(obj.getDataSourceReporter().intValue() == 50){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeBySection");
								}else if(obj.getDataSourceReporter().intValue() == 60){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByActivity");
								}else if(obj.getDataSourceReporter().intValue() == 80){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGradeItem");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGroup");
								}else if(obj.getDataSourceReporter().intValue() == 200){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGrouping");
								}else if(obj.getDataSourceReporter().intValue() == 40){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportGradeByGroup");		
								}
			}else if(obj.getTypeReporter().intValue() == 700) {//USER
								if(obj.getDataSourceReporter().intValue() == 10){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportUserByMoodle");
								}else if(obj.getDataSourceReporter().intValue() == 90){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","agendaReportUser");
								}
			}
			
			
				return null;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}

		/**
		 * The text depends on both the data source and the level filter. The level filter is read
		 * only when the data source is 30, 50, 60 or 80, and then it must be non-null. Any other
		 * data source returns null.
		 */
		public Converter getFormatFilterReporter () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				if(obj.getDataSourceReporter().intValue() == 30){//curso
					if(obj.getLevelFilter().intValue() == 1){
						return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelCurso");
					}else if(obj.getLevelFilter().intValue() == 10){
						// For levels 10, 20 and 30 the named entity is passed as a message
						// argument. If that entity is null, the branch falls through and the
						// method returns null.
						if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelCurso",new Object[]{obj.getIdPortal().getNome()});
					}else if(obj.getLevelFilter().intValue() == 20){
						if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelCurso",new Object[]{obj.getCourseCategories().getName()});
					}else if(obj.getLevelFilter().intValue() == 30){
						// When the level equals the data source, the text is built by hand as
						// label + ": " + name. For example, a "curso" label of "Curso" and a
						// fullname of "Math 101" give "Curso: Math 101".
						if(obj.getCourse() == null)return null;	
						StringBuffer sb = new StringBuffer();
						sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": ");
						sb.append(obj.getCourse().getFullname());
						return sb.toString();
					}
				}else if(obj.getDataSourceReporter().intValue() == 50){//secaaaaao
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelSecao");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelSecao",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelSecao",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelSecao",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 50){
									if(obj.getSection() == null)return null;	
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": ");
									// The section number comes first, then the summary after
									// Param.limparHtmlTag, separated by a space.
									sb.append(obj.getSection().getSection()+" "+Param.limparHtmlTag(obj.getSection().getSummary()));
									return sb.toString();
								}
		}else if(obj.getDataSourceReporter().intValue() == 60){//Atividade
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelAtiv");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelAtiv",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelAtiv",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelAtiv",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 60){
									if(obj.getModule() == null)return null;	
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": ");
									sb.append(obj.getModule().getInstanceName());
									return sb.toString();
								}
		}else if(obj.getDataSourceReporter().intValue() == 80){//avaliaaaaccao
								if(obj.getLevelFilter().intValue() == 1){
									return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioSistNivelAvalicao");
								}else if(obj.getLevelFilter().intValue() == 10){
									if(obj.getIdPortal() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioPortalNivelAvalicao",new Object[]{obj.getIdPortal().getNome()});
								}else if(obj.getLevelFilter().intValue() == 20){
									if(obj.getCourseCategories() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCatNivelAvalicao",new Object[]{obj.getCourseCategories().getName()});
								}else if(obj.getLevelFilter().intValue() == 30){
									if(obj.getCourse() != null)return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "fitroReltorioCursoNivelAvalicao",new Object[]{obj.getCourse().getFullname()});
								}else if(obj.getLevelFilter().intValue() == 80){
									if(obj.getGradeItem() == null)return null;	
									StringBuffer sb = new StringBuffer();
									sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": ");
									sb.append(obj.getGradeItem().getItemname());
									return sb.toString();
								}	
		}
			
			
				return null;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
				/**
				 * Action codes 10, 20, 30 and 40 have labels. Any other code returns null.
				 */
				public Converter getFormatAction () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				Integer obj = (Integer)value;
				if(obj == null)return null;
				if(obj == 20){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "enviarMailUserFilt");
				}else if(obj == 10){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "enviarRalatrioMail");
				}else if(obj == 30){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matstatusAtul");
				}else if(obj == 40){
					return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mencaoAtult");
				}
				return null;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
	/**
	 * Author precedence is the system user first, then the Moodle user, then the free-text
	 * userOther. The first matching source wins, even if a later one is also set.
	 */
	public Converter getFormatAuthor () {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				GmoodleAgenda obj = (GmoodleAgenda)value;
				if(obj == null)return null;
				String fonte = null;
				if(obj.getUseridSis() != null){//usuario sistema
					// The first name is concatenated as is, so a null name renders as the text
					// "null". Only the surname goes through Param.getVazio.
					return obj.getUseridSis().getNome()+" "+Param.getVazio(obj.getUseridSis().getSobreNome());
				}else if(obj.getUserid() != null){
					return obj.getUserid().getFirstname()+" "+Param.getVazio(obj.getUserid().getLastname());
				}else if(Param.temValor(obj.getUserOther())){
					return obj.getUserOther();	
				}
				return null;
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
		/**
		 * The value must be a List. A new MdlRoleInfoReport is created for every rendered value.
		 */
		public Converter getFormatRole() {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				List list = (List)value;
				if(list == null)return null;
				// The true flag is passed through unchanged to getName.
				return new MdlRoleInfoReport().getName(list,true);
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	
		/**
		 * Status 10 and 20 are labelled. Any other non-null code keeps the empty prefix, and the
		 * module and action lines are still appended.
		 */
		public Converter getFormatAccesFilter() {
		return new Converter() {
            @Override
            public String getAsString(FacesContext context, UIComponent component, Object value) {
				Integer obj = (Integer)value;
				if(obj == null)return null;
				// Starting from "" rather than null means the appends never produce "null" text.
				// The result is never null for a non-null value.
				String msg = "";
				
				if(obj == 20){
					msg = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
				}else if(obj == 10){
					msg = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
				}
				
				// Module and action come from the bean's getDtoParam(), not from the converted
				// value, so every value rendered through this converter shows the same suffix.
				if(Param.temValor(getDtoParam().getEnrolAccessModule())){
					// The result contains literal <br> separators, which appear as line breaks
					// only where the output is not escaped. For example, status 10 with module
					// "forum" and action "view" gives the comAcess label + "<br>" + modulo label +
					// ": forum" + "<br>" + acao label + ": view".
					msg +="<br>";
					msg +=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "modulo");
					msg += ": "+getDtoParam().getEnrolAccessModule();
				}
				
				if(Param.temValor(getDtoParam().getEnrolAccessAction())){
					msg +="<br>";
					msg +=Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "acao");
					msg += ": "+getDtoParam().getEnrolAccessAction();
				}
				
				
				return msg;
				
            }
            @Override
            public Object getAsObject(FacesContext context, UIComponent component, String value) {
                return null;
            }
        };
	}
	

	
}
