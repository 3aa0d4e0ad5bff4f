/*
 * Turns a grade-grades DTO into report filter text by joining getLayer1 and getLayer2, and can
 * look up the grade-grades facade by JNDI; it also holds a record counter with plain accessors.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.Locale;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlRGradeInfoReport extends ReportInfoGeneral {

	private GmoodleMdlGradeGradesFacadeLocal localBeans;

	public MdlRGradeInfoReport(){

	}
	
	public MdlRGradeInfoReport(Locale locale,String format) {
		super(locale, format);
		
	}
	
	/**
	 * Builds the lookup from the server version, the application name and fixed module and bean
	 * names; any exception is printed and null is returned, so callers must handle a null facade.
	 */
	public GmoodleMdlGradeGradesFacadeLocal initLocalBean() {
		FabricaConexao factoryConnection = new FabricaConexao();
		String applicationName = TorrerexUtil.getApplicationName();

		GmoodleMdlGradeGradesFacadeLocal localBeans_ = null;
		try {
			localBeans_ = (GmoodleMdlGradeGradesFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
					"torrerex-gmoodle-ejb/",
					"GmoodleMdlGradeGradesFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return localBeans_;
	}
	
	/**
	 * A null DTO gives null; otherwise the result is the layer 1 text followed by the layer 2
	 * text.
	 */
	public String get(GmoodleMdlGradeGradesDTOP dtop){
		if(dtop==null){return null;}
		StringBuffer sb = new StringBuffer();
		sb.append(getLayer1(dtop));
		sb.append(getLayer2(dtop));
		return sb.toString();
	}
	
	public String getLayer1(GmoodleMdlGradeGradesDTOP dtop){
		if(dtop==null){return null;}
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}
	
	public String getLayer2(GmoodleMdlGradeGradesDTOP dtop){
		if(dtop==null){return null;}
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}
	
	/*Variaves globais de controle de processo*/
	private int record;
	/*fime*/

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}
	
	

}
