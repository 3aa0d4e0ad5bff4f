/*
 * Renders a user search filter as readable report text, with one "label: value" entry for each
 * filter that has a value, each ended by the line separator of the inherited format. Labels come
 * from the resource bundle, except for custom profile fields, which use the field name stored for
 * the portal. Entries are appended in a fixed order: portal, name, email, city, custom fields, the
 * three yes/no flags, grouping, access state, and the two date filters. Portal and grouping names
 * come from helper report classes, and custom field definitions come from an EJB lookup.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;
import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class MdlUserInfoReport extends ReportInfoGeneral{
	/**
	 * Gives access to the EJB that loads a portal's custom user field definitions.
	 */
	private LocalEjb localEjb=new LocalEjb();
	
	public MdlUserInfoReport(){}
	
	public MdlUserInfoReport(Locale locale,String format){
		super(locale,format);
	}
	

		/**
		 * dtop must not be null, because it is read at once.
		 */
		public String get(GmoodleMdlUserDTOP dtop ){
			GroupingInfoReport groupingInfoReport=new GroupingInfoReport();
			StringBuffer sb=new StringBuffer();
			
			if(dtop.getIdPortal()!=null ){	
			  sb.append(formatNameWithLabel("portal", new PortalInfoReport().getName(dtop.getIdPortal())));
			}
			
			if(Param.temValor(dtop.getName())){
				sb.append(formatNameWithLabel("usuario", dtop.getName() ));
			}
			
			if(Param.temValor(dtop.getEmail())){
				sb.append(formatNameWithLabel("email", dtop.getEmail() ));
			}
			
		
			if(Param.temValor(dtop.getCity())){
				sb.append(formatNameWithLabel("cidade", dtop.getCity() ));	
			}
			
			// Custom fields are listed only when a portal is set. Each field defined for that
			// portal whose shortname is a key in the DTO's map adds one entry, labelled with the
			// field's name as given. Entries follow the search result order, and map keys with no
			// matching field are left out.
			if(dtop.getIdPortal()!=null && dtop.getUserInfoFied()!=null){
				GmoodleMdlUserInfoFieldDTOP dtopuif=new GmoodleMdlUserInfoFieldDTOP();
				dtopuif.setIdPortal(dtop.getIdPortal());
				List<GmoodleMdlUserInfoField> listif=localEjb.getMdlUserInfoField().search(dtopuif);
				if(listif!=null){
					for(int i=0;i<listif.size();i++){
						GmoodleMdlUserInfoField ouif=listif.get(i);
							if(dtop.getUserInfoFied().containsKey(ouif.getShortname())){
								sb.append(format(ouif.getName(),dtop.getUserInfoFied().get(ouif.getShortname())));		
								
						    }			
					}
				}
			
			}

			String booleanTextConfirmado=null;
			// A value of 1 reads as the "sim" text and 0 as the "nao" text. Any other value, or
			// null, leaves the text null, and adding the entry then depends on Param.temValor.
			if(dtop.getConfirmed()!=null && dtop.getConfirmed()==1 ){	
				booleanTextConfirmado=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");;
			}else if(dtop.getConfirmed()!=null && dtop.getConfirmed()==0 ){
				booleanTextConfirmado=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");;
			}
			if(Param.temValor(booleanTextConfirmado)){
				sb.append(formatNameWithLabel("confirmado", booleanTextConfirmado )); 
			}	
			
			
			// The deleted flag uses the same 1/0 mapping and is labelled "cancelado".
			String booleanTextCancelado=null;
			if(dtop.getDeleted()!=null && dtop.getDeleted()==1 ){	
				booleanTextCancelado=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");;
			}else if(dtop.getDeleted()!=null && dtop.getDeleted()==0 ){
				booleanTextCancelado=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");;
			}
			if(Param.temValor(booleanTextCancelado)){
				sb.append(formatNameWithLabel("cancelado", booleanTextCancelado )); 
			}	
					
			
			
			// The course-enrolment flag uses the same 1/0 mapping and is labelled
			// "matriculaCurso".
			String booleanTextInscricaoPeloMenosUmCurso=null;
			if(dtop.getEnrolInSomeCourse()!=null && dtop.getEnrolInSomeCourse()==1 ){	
				booleanTextInscricaoPeloMenosUmCurso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");;
			}else if(dtop.getEnrolInSomeCourse()!=null && dtop.getEnrolInSomeCourse()==0 ){
				booleanTextInscricaoPeloMenosUmCurso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");;
			}
			if(Param.temValor(booleanTextInscricaoPeloMenosUmCurso)){
				sb.append(formatNameWithLabel("matriculaCurso", booleanTextInscricaoPeloMenosUmCurso )); 
			}		
			
			
			if(dtop.getGroupingFilter()!=null && dtop.getGroupingFilter().getId()!=null){	
				sb.append(formatNameWithLabel("grouping", groupingInfoReport.getNameWithPath(dtop.getGroupingFilter().getId() )));
			}	
			
			
			// 10 maps to "comAcess" and 20 to "semAcesso"; any other value leaves acesso null.
			if(dtop.getWithLog()!=null ){	
				String acesso=null;
				if(dtop.getWithLog()==10 ){
					acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
				}else if(dtop.getWithLog()==20 ){
					acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
				}
				if(Param.temValor(acesso)){
					sb.append(formatNameWithLabel("acesso", acesso ));	
				}			
			}		
			
			// PeriodoTime renders the access-date filter as text in the report locale, and the
			// entry is added only when Param.temValor accepts that text.
			String dataAcesso=PeriodoTime.getInfoFilterDate(getLocale(), dtop.getTimeLog());
			if(Param.temValor(dataAcesso)){
				sb.append(formatNameWithLabel("dataAcesso", dataAcesso ));	
			}	
			
			
			// The creation-date filter is rendered and gated the same way.
			String dataCadstro=PeriodoTime.getInfoFilterDate(getLocale(), dtop.getTimecreated());
			if(Param.temValor(dataCadstro)){
				sb.append(formatNameWithLabel("dataCadastro", dataCadstro ));	
			}		
	
	
		return sb.toString();
			
		}


}
