/*
 * Builds short "label: value" lines that describe the filters applied to a report. Each method
 * returns "" when its filter is absent, so callers can join the results without checks. Labels
 * come from the Bundle resource. Names are resolved by creating a grouping, enrolment status or
 * portal bean for each call and looking up the filter id through it.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.util.List;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.RoleAssignmentStatusBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class ReporterInfo {
	
public static String getInfoFilterGrouping(GmoodleGroupingFilter groupFilter,String format) throws Exception
{
	
	StringBuffer sb = new StringBuffer();
	if(groupFilter == null){return "";}
	
	if(Param.temValor(groupFilter.getId())){
		// A new GroupingBean is built on every call. initMlistAncestrais must run before
		// getMlistAncestrais is read, or the lookup below has no data.
		GroupingBean groupingBean = new GroupingBean();
		groupingBean.initMlistAncestrais();
		sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grouping"));
		sb.append(": ");
		// Whatever the lookup returns is appended as it is, so an id that is not found shows up as
		// "null" text.
		sb.append(groupingBean.getMlistAncestrais().get(groupFilter.getId()));
		sb.append(" \n");
	}
		
	
	return sb.toString();
}

public static String getInfoFilterGroupingUser(GmoodleGroupingFilter groupFilter,String format) throws Exception
{
	
	StringBuffer sb = new StringBuffer();
	if(groupFilter == null){return "";}
	
	if(Param.temValor(groupFilter.getId())){
		// Uses the same lookup as getInfoFilterGrouping but with the "groupingUser" label.
		GroupingBean groupingBean = new GroupingBean();
		groupingBean.initMlistAncestrais();
		sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "groupingUser"));
		sb.append(": ");
		sb.append(groupingBean.getMlistAncestrais().get(groupFilter.getId()));
		sb.append(" \n");
	}
		
	
	return sb.toString();
}

//5 aluno, 3 tutor, 4 tutor sem edicao, 2 autor do curso, 6 visitante

public static String getInfoFilterProfile(Long profile,String format) throws Exception
{
	
	StringBuffer sb = new StringBuffer();
	if(profile == null){return "";}
	
	// Codes other than 5, 3, 4, 2 and 6 keep an empty name, yet the "perfil" label is still
	// written. For example, code 7 gives "<perfil>: \n".
	String profileName="";
	if(profile.longValue() == 5)
	{
		profileName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");
	}else if(profile.longValue() == 3){
		profileName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
	}else if(profile.longValue() == 4)
	{
		profileName =  Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit");
	}else if(profile.longValue() == 2)
	{
		profileName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso");
	}else if(profile.longValue() == 6)
	{
		profileName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante");
	}
	

	sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil"));
	sb.append(": ");
	sb.append(profileName);
	sb.append(" \n");
		
	
	return sb.toString();
}

public static String getInfoFilterActionClassification(Integer actionClass,String format) throws Exception
{
	
	StringBuffer sb = new StringBuffer();
	if(actionClass == null)
	{
		return "";
	}
	String actionClassName="";
	// Code 20 maps to the key actionTypeInteration and 10 to actionTypeRead. Any other code gives
	// the "acao" label with an empty value. The null check above makes unboxing here safe from a
	// NullPointerException.
	if(actionClass == 20)
	{
		actionClassName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeInteration");
	}else if(actionClass ==10)
	{
		actionClassName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "actionTypeRead");
	}

	sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "acao"));
	sb.append(": ");
	sb.append(actionClassName);
	sb.append(" \n");
		
	
	return sb.toString();
}

public static String getInfoFilterRoleAssignmentStatus(Long status,String format) throws Exception
{
	
	if(status == null) {return "";}
	
	StringBuffer sb = new StringBuffer();
	
	// The bean needs the current HTTP request set before get(status) runs, so these steps must
	// stay in this order.
	RoleAssignmentStatusBean roleAssignmentStatusBean = new RoleAssignmentStatusBean(0);
	roleAssignmentStatusBean.setRequest(HttpRequest.getRequest());
	roleAssignmentStatusBean.setDto(roleAssignmentStatusBean.get(status));
	
	// The line is written only when the status id resolves to a DTO, otherwise the result is "".
	if(roleAssignmentStatusBean.getDto()!= null){
		sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matstatus"));
		sb.append(": ");
		sb.append(roleAssignmentStatusBean.getDto().getName());
		sb.append(" \n");
	}
	
	
	return sb.toString();
}
/**
 * Works like the single-id version, but formats a whole list through getNameFormated. A null or
 * empty list, or a blank formatted name, gives "".
 */
public static String getInfoFilterRoleAssignmentStatus(List status,String format) throws Exception
{
	
	if(status == null || status.size()==0){return "";}
	
	StringBuffer sb = new StringBuffer();
	
	RoleAssignmentStatusBean roleAssignmentStatusBean = new RoleAssignmentStatusBean(0);
	roleAssignmentStatusBean.setRequest(HttpRequest.getRequest());
	String nameStatus = roleAssignmentStatusBean.getNameFormated(status);
	
	if(Param.temValor(nameStatus)){
		sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "matstatus"));
		sb.append(": ");
		sb.append(nameStatus);
		sb.append(" \n");
	}
	
	
	return sb.toString();
}

public static String getInfoFilterPortal(Long portal,String format) throws Exception
{
	
	if(portal == null){return "";}
	
	StringBuffer sb = new StringBuffer();
	
	// As with the status bean, the request is attached before find(portal) looks up the portal by
	// id. The line is added only when find returns a DTO.
	PortalBean portalBean = new PortalBean(0);
			portalBean.setRequest(HttpRequest.getRequest());
			portalBean.setDto(portalBean.find(portal));
	
	if(portalBean.getDto()!= null){
		sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
		sb.append(": ");
		sb.append(portalBean.getDto().getNome());
		sb.append(" \n");
	}
	
	
	return sb.toString();
}
	
}
