/*
 * Resolves a group id to its name through the groups bean that the LocalEjb created at
 * construction provides.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;

public class MdlGroupsInfoReport {

	private LocalEjb localEjb;
	
	public MdlGroupsInfoReport() {
		localEjb = new LocalEjb();
	}
	

	public String getName(Long id){
		String r = localEjb.getMdlGroups().getName(id);
		return r;
	}
}
