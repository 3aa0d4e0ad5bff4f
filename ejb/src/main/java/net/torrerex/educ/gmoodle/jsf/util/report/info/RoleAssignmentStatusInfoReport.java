/*
 * Looks up names for role assignment status ids through the GmoodleRoleAssignmentStatusFacadeLocal
 * EJB, which is found by JNDI on first use and cached in the instance; setLocalBeans can inject it
 * instead. The list form joins the names with ", ". It carries a locale and format from
 * ReportInfoGeneral, though its own methods read neither.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;
import java.util.Locale;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class RoleAssignmentStatusInfoReport extends ReportInfoGeneral {

	private GmoodleRoleAssignmentStatusFacadeLocal localBeans;
	
	public RoleAssignmentStatusInfoReport(){}
	
	public RoleAssignmentStatusInfoReport(Locale locale, String format){
		super(locale,format);
	}
	
	/**
	 * A failed lookup prints the exception and returns null, so the field stays null and the next
	 * getLocalBeans call tries again.
	 */
	public GmoodleRoleAssignmentStatusFacadeLocal initLocalBean(){
		FabricaConexao factoryConnection=new FabricaConexao();
		String applicationName = TorrerexUtil.getApplicationName();
		GmoodleRoleAssignmentStatusFacadeLocal localBeans = null;
		try {
			localBeans = (GmoodleRoleAssignmentStatusFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName , "torrerex-gmoodle-ejb/", "GmoodleRoleAssignmentStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return localBeans;
	}
	
	/**
	 * A null or empty list gives "" with no EJB call.
	 */
	public String getName(List ids){
		String r="";
		if(ids!=null && ids.size()>0){
			List l=getLocalBeans().getName(ids);
			r=Param.converterParaString(l, ", ");
		}
		return r;
	 }

	/**
	 * The id, null included, is passed to the facade as it is.
	 */
	public String getName(Long id){
		String r=getLocalBeans().getName(id);
		return r;
	}
	
	public GmoodleRoleAssignmentStatusFacadeLocal getLocalBeans() {
		if(localBeans==null){
			localBeans=initLocalBean();
		}
		return localBeans;
	}

	public void setLocalBeans(GmoodleRoleAssignmentStatusFacadeLocal localBeans) {
		this.localBeans = localBeans;
	}

	

}
