/*
 * Resolves enrolment ids to names through the getMdlEnrol facade of its own LocalEjb instance, for
 * a single id or for a list turned into one string.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;

import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.util.Param;

public class MdlEnrolInfoReport {
    private LocalEjb localEjb=new LocalEjb(); 
      
    
    /**
     * A null or empty list returns "" without calling the facade. Otherwise the names go to
     * Param.converterParaString with ", ".
     */
    public String getName(List ids){
        String r="";
        if (ids!=null && ids.size()>0) {
           List l = localEjb.getMdlEnrol().getName(ids);
           r = Param.converterParaString(l, ", ");
       } 
         return r;
    }
    
    public String getName(Long id){
       String r=localEjb.getMdlEnrol().getName(id);
       return r;
    }
    
}
