/*
 * Builds readable filter-description text for role-assignment reports from either a plain or an
 * activity role-assignment DTO. getLayer1 covers the course side (portal, course category, course,
 * groupings, course status), and getLayer2 covers the enrolment side (roles, status, enrolment
 * flags, group, enrol methods, dates, mencao, user data, custom profile fields). Each criterion
 * that is set is turned into a name, by a helper InfoReport or by bundle text, and appended
 * through formatNameWithLabel; criteria that are not set add nothing. get joins both layers, but
 * only for the plain DTO. The activity getLayer2 also reads the access and typeDateFilter fields,
 * so callers must set these before calling it.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;
import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class MdlRoleAssignmentInfoReport extends ReportInfoGeneral {

	/**
	 * Filled lazily by getLocalBeans; stays null while the JNDI lookup fails, so each later
	 * getLocalBeans call tries the lookup again.
	 */
	private GmoodleMdlRoleAssignmentsFacadeLocal localBeans;
	
	/**
	 * Read only by the activity getLayer2: when non-null it adds the participantes entry and turns
	 * on the module, action and date entries; 10 and 20 pick the bundle text.
	 */
	private Integer access;
	/**
	 * Period code handed to PeriodoTime by the activity getLayer2, and only used when access is
	 * also set; the value 100 is passed as 1.
	 */
	private Integer typeDateFilter;

	public MdlRoleAssignmentInfoReport(){

	}
	
	public MdlRoleAssignmentInfoReport(Locale locale,String format) {
		super(locale, format);
	
	}

	/**
	 * Looks up the role-assignments facade by JNDI from the server version and application name;
	 * exceptions are printed and null is returned instead of being thrown.
	 */
	public GmoodleMdlRoleAssignmentsFacadeLocal initLocalBean() {
		FabricaConexao factoryConnection = new FabricaConexao();
		String applicationName = TorrerexUtil.getApplicationName();

		GmoodleMdlRoleAssignmentsFacadeLocal localBeans_ = null;
		try {
			localBeans_ = (GmoodleMdlRoleAssignmentsFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
					"torrerex-gmoodle-ejb/",
					"GmoodleMdlRoleAssignmentsFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return localBeans_;
	}
	
	/**
	 * A null DTO gives null; otherwise the result is the layer 1 entries followed by the layer 2
	 * entries, e.g. portal and course entries, then role and status entries. The activity DTO has
	 * no combined method, so its callers use the two layers directly.
	 */
	public String get(GmoodleMdlRoleAssignmentsDTOP dtop){
		if(dtop==null){return null;}
		StringBuffer sb = new StringBuffer();
		sb.append(getLayer1(dtop));
		sb.append(getLayer2(dtop));
		return sb.toString();
	}
	
	public String getLayer1(GmoodleMdlRoleAssignmentsDTOP dtop){
		if(dtop==null){return null;}
		// One GroupingInfoReport serves both grouping lookups below, for course category and
		// course.
		GroupingInfoReport groupingInfoReport = new GroupingInfoReport();
		StringBuffer sb = new StringBuffer();
		if(dtop.getIdPortal()!=null){
			sb.append(formatNameWithLabel("portal", new PortalInfoReport().getName(dtop.getIdPortal())));
		}
		MdlCourseCategoriesInfoReport mdlCourseCategoriesInfoReport = new MdlCourseCategoriesInfoReport();
		if(dtop.getCourseCourseCategoryId()!=null){
			sb.append(formatNameWithLabel("cursoCategoria",mdlCourseCategoriesInfoReport.getName(dtop.getCourseCourseCategoryId())));
		}
		
		// A grouping filter needs both the object and its id; a grouping object without an id adds
		// no entry.
		if(dtop.getGroupingFilterCourseCategory()!=null && dtop.getGroupingFilterCourseCategory().getId()!=null){
			sb.append(formatNameWithLabel("groupingCourseCategory",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterCourseCategory().getId())));
		}
		
		MdlCourseInfoReport mdlCourseInfoReport = new MdlCourseInfoReport();
		if(dtop.getCourseId()!=null){
			sb.append(formatNameWithLabel("curso",mdlCourseInfoReport.getName(dtop.getCourseId())));
		}
		
		if(dtop.getGroupingFilterCourse()!=null && dtop.getGroupingFilterCourse().getId()!=null){
			sb.append(formatNameWithLabel("groupingCourse",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterCourse().getId())));
		}
			
		if(dtop.getCoursesStatus()!=null){
			sb.append(formatNameWithLabel("cstatus",new CourseStatusInfoReport().getName(dtop.getCoursesStatus())));
		}
		
		// The validation flag works as three states: 1 gives the 'sim' text, 0 gives the 'nao'
		// text, and null or any other value gives no entry, because temValor rejects the null
		// text.
		String validateBooleanText=null;
		if(dtop.getCourseDatetimeValidate()!=null && dtop.getCourseDatetimeValidate().intValue()==1){
			validateBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
		}else if(dtop.getCourseDatetimeValidate()!=null && dtop.getCourseDatetimeValidate().intValue()==0){
			validateBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
		} 
		if(Param.temValor(validateBooleanText)){
			sb.append(formatNameWithLabel("validateCourseTime", validateBooleanText));
		}
		
		return sb.toString();
	}
	
	/**
	 * Same entries as the plain-DTO getLayer1, in the same order, except that there is no
	 * course-time validation entry.
	 */
	public String getLayer1(GmoodleMdlRoleAssignmentsActivityDTOP dtop){
		if(dtop==null){return null;}
		GroupingInfoReport groupingInfoReport = new GroupingInfoReport();
		StringBuffer sb = new StringBuffer();
		if(dtop.getIdPortal()!=null){
			sb.append(formatNameWithLabel("portal", new PortalInfoReport().getName(dtop.getIdPortal())));
		}
		MdlCourseCategoriesInfoReport mdlCourseCategoriesInfoReport = new MdlCourseCategoriesInfoReport();
		if(dtop.getCourseCourseCategoryId()!=null){
			sb.append(formatNameWithLabel("cursoCategoria",mdlCourseCategoriesInfoReport.getName(dtop.getCourseCourseCategoryId())));
		}
		
		if(dtop.getGroupingFilterCourseCategory()!=null && dtop.getGroupingFilterCourseCategory().getId()!=null){
			sb.append(formatNameWithLabel("groupingCourseCategory",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterCourseCategory().getId())));
		}
		
		MdlCourseInfoReport mdlCourseInfoReport = new MdlCourseInfoReport();
		if(dtop.getCourseId()!=null){
			sb.append(formatNameWithLabel("curso",mdlCourseInfoReport.getName(dtop.getCourseId())));
		}
		
		if(dtop.getGroupingFilterCourse()!=null && dtop.getGroupingFilterCourse().getId()!=null){
			sb.append(formatNameWithLabel("groupingCourse",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterCourse().getId())));
		}
			
		if(dtop.getCoursesStatus()!=null){
			sb.append(formatNameWithLabel("cstatus",new CourseStatusInfoReport().getName(dtop.getCoursesStatus())));
		}
		
		return sb.toString();
	}
	
	public String getLayer2(GmoodleMdlRoleAssignmentsDTOP dtop){
		if(dtop==null){return null;}
		GroupingInfoReport groupingInfoReport = new GroupingInfoReport();
		StringBuffer sb = new StringBuffer();
		if(dtop.getRoleid()!=null){
			sb.append(formatNameWithLabel("perfil",new MdlRoleInfoReport().getDefaultName(dtop.getRoleid())));
		}
		
		// A single roleid and a roleids list are checked independently, so both can add a 'perfil'
		// entry; an empty list is skipped.
		if(dtop.getRoleids()!=null && dtop.getRoleids().size()>0){
			sb.append(formatNameWithLabel("perfil",new MdlRoleInfoReport().getName(dtop.getRoleids(),true)));
		}
		
		if(dtop.getIdStatus()!=null){
			sb.append(formatNameWithLabel("matstatus",new RoleAssignmentStatusInfoReport().getName(dtop.getIdStatus())));
		}
		
		// As with roles, the single status and the status list can each add their own 'matstatus'
		// entry.
		if(dtop.getIdsStatus()!=null && dtop.getIdsStatus().size()>0){
			sb.append(formatNameWithLabel("matstatus",new RoleAssignmentStatusInfoReport().getName(dtop.getIdsStatus())));
		}
		
		// PeriodoTime turns the status-update time filter into text; the entry is added only when
		// temValor accepts that text.
		String dataAlteracaoStatus = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimeUpdateStatus());
		if(Param.temValor(dataAlteracaoStatus)){sb.append(formatNameWithLabel("matstatusDataAlteracaoMat",dataAlteracaoStatus));}
		
		String booleanText=null;
		// getMdlDeleted uses the same 1 and 0 mapping to yes and no texts as above, shown under
		// 'enrolCanceled'; other values are left out.
		if(dtop.getMdlDeleted()!=null && dtop.getMdlDeleted().intValue()==1){
			booleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
		}else if(dtop.getMdlDeleted()!=null && dtop.getMdlDeleted().intValue()==0){
			booleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
		} 
		if(Param.temValor(booleanText)){
			sb.append(formatNameWithLabel("enrolCanceled", booleanText));
		}
		
		String ensolSuspenseBooleanText=null;
		// getMdlStatus uses the same mapping, shown under 'enrolSuspense'.
		if(dtop.getMdlStatus()!=null && dtop.getMdlStatus().intValue()==1){
			ensolSuspenseBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
		}else if(dtop.getMdlStatus()!=null && dtop.getMdlStatus().intValue()==0){
			ensolSuspenseBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
		} 
		if(Param.temValor(ensolSuspenseBooleanText)){
			sb.append(formatNameWithLabel("enrolSuspense", ensolSuspenseBooleanText));
		}
		
		if(dtop.getGroup()!=null){
			sb.append(formatNameWithLabel("grupo",new MdlGroupsInfoReport().getName(dtop.getGroup())));
		}
		
		if(dtop.getMethodPlugin()!=null){
			// The method plugins are joined with "," by Param.converterParaString into a single
			// 'enrolMethodPlugin' entry.
			String enolplugin = Param.converterParaString(dtop.getMethodPlugin(),",");
			sb.append(formatNameWithLabel("enrolMethodPlugin",enolplugin));
		}
		
		// The single enrolid wins: enrolids is only consulted when enrolid is null, so at most one
		// 'enrolMethod' entry is produced.
		if(dtop.getEnrolid()!=null){
			String enolname = new MdlEnrolInfoReport().getName(dtop.getEnrolid());
			sb.append(formatNameWithLabel("enrolMethod",enolname));
		}else if(dtop.getEnrolids()!=null){
			String enolname = new MdlEnrolInfoReport().getName(dtop.getEnrolids());
			sb.append(formatNameWithLabel("enrolMethod",enolname));
		}
		
		// Enrolment start and end filters each become an entry only when PeriodoTime produces text
		// that temValor accepts.
		String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimestart());
		if(Param.temValor(dataInscricao)){sb.append(formatNameWithLabel("dataMatricula",dataInscricao));}
		
		String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimeend());
		if(Param.temValor(dataIncricaoValidade)){sb.append(formatNameWithLabel("dataMatriculaValid",dataIncricaoValidade));}
		
		if(dtop.getIdMencao()!=null){
			sb.append(formatNameWithLabel("mencao",new MencaoInfoReport().getName(dtop.getIdMencao())));
		}
		
		if(dtop.getIdsMencao()!=null && dtop.getIdsMencao().size()>0){
			sb.append(formatNameWithLabel("mencao",new MencaoInfoReport().getName(dtop.getIdsMencao())));
		}
		
		if(dtop.getGroupingFilterUser()!=null && dtop.getGroupingFilterUser().getId()!=null){
			sb.append(formatNameWithLabel("groupingUser",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterUser().getId())));
		}
		
		// Name, email and city are free text from the DTO and are appended as given, with no
		// lookup.
		if(Param.temValor(dtop.getUserName())){
			sb.append(formatNameWithLabel("usuario",dtop.getUserName()));
		}
		
		if(Param.temValor(dtop.getUserEmail())){
			sb.append(formatNameWithLabel("email",dtop.getUserEmail()));
		}
		
		if(Param.temValor(dtop.getUserCity())){
			sb.append(formatNameWithLabel("cidade",dtop.getUserCity()));
		}
		
		// Custom profile fields need the portal id, because the field definitions are searched per
		// portal through localEjb. Each definition whose shortname is a key of the DTO map adds an
		// entry in search order, labelled with the definition's name through format rather than
		// formatNameWithLabel. Example: a map {dept=Math} and a field with shortname dept and name
		// Department give format("Department","Math"). Map keys with no matching definition are
		// ignored.
		if(dtop.getIdPortal()!=null && dtop.getUserInfoFied()!=null){
			GmoodleMdlUserInfoFieldDTOP dtopuif = new GmoodleMdlUserInfoFieldDTOP();
			dtopuif.setIdPortal(dtop.getIdPortal());
			List<GmoodleMdlUserInfoField> listif = localEjb.getMdlUserInfoField().search(dtopuif);
			if(listif!=null){
				for(int i=0;i<listif.size();i++){
					GmoodleMdlUserInfoField ouif = listif.get(i);
					if(dtop.getUserInfoFied().containsKey(ouif.getShortname())){
						sb.append(format(ouif.getName(),dtop.getUserInfoFied().get(ouif.getShortname())));
					}
				}
			}
			
		}
		return sb.toString();
	}
	
	/**
	 * Mirrors the plain getLayer2 entry for entry, and adds the access-dependent block after the
	 * enrolment dates.
	 */
	public String getLayer2(GmoodleMdlRoleAssignmentsActivityDTOP dtop){
		if(dtop==null){return null;}
		GroupingInfoReport groupingInfoReport = new GroupingInfoReport();
		StringBuffer sb = new StringBuffer();
		if(dtop.getRoleid()!=null){
			sb.append(formatNameWithLabel("perfil",new MdlRoleInfoReport().getDefaultName(dtop.getRoleid())));
		}
		
		if(dtop.getRoleids()!=null && dtop.getRoleids().size()>0){
			sb.append(formatNameWithLabel("perfil",new MdlRoleInfoReport().getName(dtop.getRoleids(),true)));
		}
		
		if(dtop.getIdStatus()!=null){
			sb.append(formatNameWithLabel("matstatus",new RoleAssignmentStatusInfoReport().getName(dtop.getIdStatus())));
		}
		
		if(dtop.getIdsStatus()!=null && dtop.getIdsStatus().size()>0){
			sb.append(formatNameWithLabel("matstatus",new RoleAssignmentStatusInfoReport().getName(dtop.getIdsStatus())));
		}
		
		String dataAlteracaoStatus = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimeUpdateStatus());
		if(Param.temValor(dataAlteracaoStatus)){sb.append(formatNameWithLabel("matstatusDataAlteracaoMat",dataAlteracaoStatus));}
		
		String booleanText=null;
		if(dtop.getMdlDeleted()!=null && dtop.getMdlDeleted().intValue()==1){
			booleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
		}else if(dtop.getMdlDeleted()!=null && dtop.getMdlDeleted().intValue()==0){
			booleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
		} 
		if(Param.temValor(booleanText)){
			sb.append(formatNameWithLabel("enrolCanceled", booleanText));
		}
		
		String ensolSuspenseBooleanText=null;
		if(dtop.getMdlStatus()!=null && dtop.getMdlStatus().intValue()==1){
			ensolSuspenseBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sim");
		}else if(dtop.getMdlStatus()!=null && dtop.getMdlStatus().intValue()==0){
			ensolSuspenseBooleanText = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nao");
		} 
		if(Param.temValor(ensolSuspenseBooleanText)){
			sb.append(formatNameWithLabel("enrolSuspense", ensolSuspenseBooleanText));
		}
		
		if(dtop.getGroup()!=null){
			sb.append(formatNameWithLabel("grupo",new MdlGroupsInfoReport().getName(dtop.getGroup())));
		}
		
		if(dtop.getMethodPlugin()!=null){
			String enolplugin = Param.converterParaString(dtop.getMethodPlugin(),",");
			sb.append(formatNameWithLabel("enrolMethodPlugin",enolplugin));
		}
		
		if(dtop.getEnrolid()!=null){
			String enolname = new MdlEnrolInfoReport().getName(dtop.getEnrolid());
			sb.append(formatNameWithLabel("enrolMethod",enolname));
		}else if(dtop.getEnrolids()!=null){
			String enolname = new MdlEnrolInfoReport().getName(dtop.getEnrolids());
			sb.append(formatNameWithLabel("enrolMethod",enolname));
		}
		
		String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimestart());
		if(Param.temValor(dataInscricao)){sb.append(formatNameWithLabel("dataMatricula",dataInscricao));}
		
		String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(),dtop.getTimeend());
		if(Param.temValor(dataIncricaoValidade)){sb.append(formatNameWithLabel("dataMatriculaValid",dataIncricaoValidade));}
		
		// Module, action and date entries sit inside this block, so they are left out whenever
		// access is null, even if the DTO has values for them.
		if(access!=null){
			String acesso = null;
			Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "participantes");
			// 10 selects the 'comAcess' text and 20 the 'semAcesso' text; for any other value
			// acesso stays null.
			if(access.intValue()==10){
				acesso = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
			}else if(access.intValue()==20){
				acesso = Menssages.getString(getLocale(),"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
			} 
			sb.append(formatNameWithLabel("participantes",acesso));
			
			if(dtop.getModule()!=null){
				sb.append(formatNameWithLabel("modulo", dtop.getModule()));
			}
			
			if(dtop.getAction()!=null){
				sb.append(formatNameWithLabel("acao", dtop.getAction()));
			}
			
			if(typeDateFilter!=null){
				// Example: typeDateFilter 100 is passed as period 1, while 30 is passed as 30. The
				// period goes to PeriodoTime together with logtime1 and lastaccess2, and the
				// 'data' entry is added without a temValor check.
				int periodo = typeDateFilter;
				if(typeDateFilter==100){periodo=1;}
				String data = PeriodoTime.getInfoFilterDate(getLocale(),periodo,dtop.getLogtime1(),dtop.getLastaccess2());
				sb.append(formatNameWithLabel("data",data));
			}
		}
		
		if(dtop.getIdMencao()!=null){
			sb.append(formatNameWithLabel("mencao",new MencaoInfoReport().getName(dtop.getIdMencao())));
		}
		
		if(dtop.getIdsMencao()!=null && dtop.getIdsMencao().size()>0){
			sb.append(formatNameWithLabel("mencao",new MencaoInfoReport().getName(dtop.getIdsMencao())));
		}
		
		if(dtop.getGroupingFilterUser()!=null && dtop.getGroupingFilterUser().getId()!=null){
			sb.append(formatNameWithLabel("groupingUser",groupingInfoReport.getNameWithPath(dtop.getGroupingFilterUser().getId())));
		}
		
		if(Param.temValor(dtop.getUserName())){
			sb.append(formatNameWithLabel("usuario",dtop.getUserName()));
		}
		
		if(Param.temValor(dtop.getUserEmail())){
			sb.append(formatNameWithLabel("email",dtop.getUserEmail()));
		}
		
		if(Param.temValor(dtop.getUserCity())){
			sb.append(formatNameWithLabel("cidade",dtop.getUserCity()));
		}
		
		if(dtop.getIdPortal()!=null && dtop.getUserInfoFied()!=null){
			GmoodleMdlUserInfoFieldDTOP dtopuif = new GmoodleMdlUserInfoFieldDTOP();
			dtopuif.setIdPortal(dtop.getIdPortal());
			List<GmoodleMdlUserInfoField> listif = localEjb.getMdlUserInfoField().search(dtopuif);
			if(listif!=null){
				for(int i=0;i<listif.size();i++){
					GmoodleMdlUserInfoField ouif = listif.get(i);
					if(dtop.getUserInfoFied().containsKey(ouif.getShortname())){
						sb.append(format(ouif.getName(),dtop.getUserInfoFied().get(ouif.getShortname())));
					}
				}
			}
			
		}
		return sb.toString();
	}
	
	
	/*Variaves globais de controle de processo*/
	private LocalEjb localEjb = new LocalEjb();
	/*fime*/

	public GmoodleMdlRoleAssignmentsFacadeLocal getLocalBeans() {
		// Looks the facade up on first use and caches it; setLocalBeans can supply one in advance
		// and skip the lookup.
		if(localBeans==null){localBeans = initLocalBean();}
		return localBeans;
	}

	public void setLocalBeans(GmoodleMdlRoleAssignmentsFacadeLocal localBeans) {
		this.localBeans = localBeans;
	}

	public Integer getAccess() {
		return access;
	}

	public void setAccess(Integer access) {
		this.access = access;
	}

	public Integer getTypeDateFilter() {
		return typeDateFilter;
	}

	public void setTypeDateFilter(Integer typeDateFilter) {
		this.typeDateFilter = typeDateFilter;
	}
	

}
