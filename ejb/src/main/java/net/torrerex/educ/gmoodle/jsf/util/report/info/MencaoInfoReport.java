/*
 * Looks up names for mencao ids through the GmoodleMencaoFacadeLocal EJB, which is found by JNDI
 * on first use and then cached in the instance. The list form joins the returned names with ", ".
 * Unlike the other report helpers here, it does not extend ReportInfoGeneral.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class MencaoInfoReport {

private GmoodleMencaoFacadeLocal localBeans;
	
	/**
	 * A failed lookup prints the exception and returns null, so the cache stays empty and the next
	 * getLocalBeans call tries the lookup again.
	 */
	public GmoodleMencaoFacadeLocal initLocalBean(){
		FabricaConexao factoryConnection=new FabricaConexao();
		String applicationName = TorrerexUtil.getApplicationName();
		GmoodleMencaoFacadeLocal localBeans = null;
		try {
			localBeans = (GmoodleMencaoFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName , "torrerex-gmoodle-ejb/", "GmoodleMencaoFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return localBeans;
	}
	
	/**
	 * A null or empty list returns "" without calling the EJB.
	 */
	public String getName(List ids){
		String r="";
		if(ids!=null && ids.size()>0){
			List l=getLocalBeans().getName(ids);
			r=Param.converterParaString(l, ", ");
		}
		return r;
	 }

	public String getName(Long id){
		String r=getLocalBeans().getName(id);
		return r;
	}
	
	public GmoodleMencaoFacadeLocal getLocalBeans() {
		if(localBeans==null){
			localBeans=initLocalBean();
		}
		return localBeans;
	}

	public void setLocalBeans(GmoodleMencaoFacadeLocal localBeans) {
		this.localBeans = localBeans;
	}

	

}
