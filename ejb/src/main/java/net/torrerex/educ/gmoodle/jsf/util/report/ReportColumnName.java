/*
 * Builds a map from report column keys to display names. Fixed columns of a report type get
 * translated labels from a resource bundle, and custom profile fields get their names keyed by id.
 * A caller sets the report type, and optionally the locale, then calls iniMsg; the two-argument
 * constructor does both steps at once. getString then looks up a single label. When no locale is
 * set, the locale defaults to pt_BR.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.jsf.util.Menssages;

public class ReportColumnName {
    private Locale local;
    private String typeReport;
    private Long portal;
    private Map<String,String> mkeymsg;
 
    
 
    public ReportColumnName(){
        
    }
    
    /**
     * iniMsg runs immediately, so newTypeReport must not be null.
     */
    public ReportColumnName(Locale newLocal,String newTypeReport){
        local = newLocal;
        typeReport = newTypeReport;
        iniMsg();
    }
    
      
    /**
     * Returns null both when the map has not been built yet and when the key is absent.
     */
    public String getString(String key){
        if(getMkeymsg() != null && getMkeymsg().containsKey(key)){
            return getMkeymsg().get(key);
        }
        return null;
    }
    
    /**
     * Each call replaces mkeymsg with a new map, which drops any profile field names added
     * earlier. For any type other than the one below, the map stays empty. A null typeReport
     * throws NullPointerException.
     */
    public  void iniMsg(){
        Map<String,String> m = new HashMap<String,String>();
      if(typeReport.equals("gmoodle_mdl_course_grade_item_detail_general")){
          m.put("id",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "id"));
          // Column keys and bundle keys differ: the column "fullname" takes its label from the
          // bundle key "usr".
          m.put("fullname",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "usr"));
          m.put("email",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "email"));
          m.put("city",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cidade"));
          m.put("timestart",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula"));
          m.put("timeend",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid"));
          m.put("group",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "grupo"));
          m.put("firstaccess",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "primeiroAcesso"));
          m.put("lastaccess",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ultimoAcesso"));
          m.put("logcount",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nacesso"));
          m.put("timeaccess",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tempoAcesso"));
          m.put("status",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "status"));     
          m.put("gradeitem",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "itemAvaliacao"));   
          m.put("mention",Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mencao"));  
          m.put("enrolmethod", Menssages.getString(getLocal(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "enrolMethod"));
      }
       setMkeymsg(m); 
    }
    
      
    /**
     * The fixed labels must be built first, because iniMsg replaces the map; in the reverse order
     * the profile field names would be lost.
     */
    public void iniMsg(List<GmoodleMdlUserInfoField> listField){
        iniMsg();
        addMdlUserFieldName(listField);  
    } 
    
    /**
     * Requires a non-null list and a map already built by iniMsg. A field whose id string equals
     * an existing key overwrites that label.
     */
    public void addMdlUserFieldName(List<GmoodleMdlUserInfoField> listField){
        for(int i = 0; i < listField.size(); i++){
            GmoodleMdlUserInfoField o = listField.get(i);
            getMkeymsg().put(o.getId()+"", o.getName());
        }
    }

    public Locale getLocal() {
        // The locale is set lazily here, so getLocal never returns null.
        if(local == null){
           local = new  Locale("pt","BR");
        }
        return local;
    }

    public void setLocal(Locale newLocal) {
        local = newLocal;
    }

    public Map<String,String> getMkeymsg() {
        return mkeymsg;
    }

    public void setMkeymsg(Map<String,String> newMkeymsg) {
        mkeymsg = newMkeymsg;
    }

    public String getTypeReport() {
        return typeReport;
    }

    public void setTypeReport(String newTypeReport) {
        typeReport = newTypeReport;
    }

    public Long getPortal() {
        return portal;
    }

    public void setPortal(Long newPortal) {
        portal = newPortal;
    }
}
