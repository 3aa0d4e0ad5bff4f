/*
 * A course report view that adds, to ReportView, a map from enrolment method ids to display names
 * for one course. The rows are fetched through the inherited localEjb. The listField accessors
 * override ReportView's and go straight to the inherited field.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.util.Param;

public class ReportCourseView extends ReportView implements Serializable{  
    private Map<Long,String> columnsTableMdlEnrol = new HashMap<Long,String>();

  
   /**
    * Reads each row as [id, enrol, name] and falls back to enrol when the name has no value
    * according to Param.temValor. A null id is stored under the null key.
    */
   public void initColumnsTableMdlEnrol(Long course){
       Map<Long,String> m = new HashMap<Long,String>();
       List listEnrol = localEjb.getMdlEnrol().getMethodByCourse(course);
      if(listEnrol !=  null){ 
           for (int i=0; i< listEnrol.size();i++){
               Object[] o = (Object[])listEnrol.get(i);
               Long id = null;    
               String enrol= null; 
               String name = null;    
               if(o[0] != null){
                   id = (Long)o[0];
               }
               if(o[1] != null){
                   enrol = (String)o[1];
               }
               if(o[2] != null){
                   name = (String)o[2];
               }
               
               if(!Param.temValor(name)){
                   name = enrol;
               }  
               m.put(id,name);
           }
      }
       // The new map replaces the old one, so only the given course's methods remain.
       setColumnsTableMdlEnrol(m);
   }
   
 
    @Override
    public void setListField(List<GmoodleMdlUserInfoField> aListField) {
        // Stores the list directly in the inherited listField field.
        listField = aListField;
    }

    @Override
    public List<GmoodleMdlUserInfoField> getListField() {
        return listField;
    }

    public  void setColumnsTableMdlEnrol(Map<Long,String> aColumnsTableMdlEnrol) {
        columnsTableMdlEnrol = aColumnsTableMdlEnrol;
    }

    public Map<Long,String> getColumnsTableMdlEnrol() {
        return columnsTableMdlEnrol;
    }
}
