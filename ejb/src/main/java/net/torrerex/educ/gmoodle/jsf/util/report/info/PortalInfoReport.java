/*
 * Resolves a portal id to its name through the GmoodlePortalFacadeLocal EJB, which is found by
 * JNDI on first use and kept in the instance. setLocalBeans can supply the EJB instead and skip
 * the lookup.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class PortalInfoReport extends ReportInfoGeneral{

	private GmoodlePortalFacadeLocal localBeans;
	
	/**
	 * A failed lookup prints the exception and returns null, which leaves the cached field empty
	 * so later calls try again.
	 */
	public GmoodlePortalFacadeLocal initLocalBean(){
		FabricaConexao factoryConnection=new FabricaConexao();
		String applicationName = TorrerexUtil.getApplicationName();
		GmoodlePortalFacadeLocal localBeans = null;
		try {
			localBeans = (GmoodlePortalFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName , "torrerex-gmoodle-ejb/", "GmoodlePortalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return localBeans;
	}
	
	
	public String getName(Long id){
		String r="";
		  r=getLocalBeans().getName(id);
		  return r;
	 }
	
	
	/**
	 * Returns the same text as getName.
	 */
	public String getNameWithLabel(Long id){
		String r=getName(id);
		return r;
	}
	

	
	public GmoodlePortalFacadeLocal getLocalBeans() {
		if(localBeans==null){
			localBeans=initLocalBean();
		}
		return localBeans;
	}

	public void setLocalBeans(GmoodlePortalFacadeLocal localBeans) {
		this.localBeans = localBeans;
	}
	

}
