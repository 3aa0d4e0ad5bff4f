/*
 * Holds the column setup for a course report: the enabled columns, their display names, the custom
 * profile field ids, per-user profile data and the course's enrolment method names. The enabled
 * list is read from configuration text under a key built by ReportKey. When that list is empty, it
 * falls back to a hard-coded default for one report type. The profile field list is fetched from
 * localEjb on first use and cached in listField, which the other init methods reuse.
 * initColumnsTableMdlUserInfoData reads the enabled list, so it depends on initColumnsTableEnable
 * or setColumnsTableEnable having run first.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.UserInfoField;
import net.torrerex.util.Param;

public class CopyOfReportCourseView implements Serializable{
    private List<String> columnsTableEnable;
    private Map<String,String> columnsTableName;
    private Map<String,String> columnsTableMdlUserInfoField = new HashMap<String,String>();
    private Map<String,String> columnsTableMdlUserInfoData = new HashMap<String,String>();
    private Map<Long,String> columnsTableMdlEnrol = new HashMap<Long,String>();
    /**
     * Every instance creates its own LocalEjb, and all init methods use it for data access.
     */
    LocalEjb localEjb = new LocalEjb();
    
    /**
     * Cached profile field list, where null means not loaded yet. Each init method that needs it
     * loads it once and leaves it in place afterwards.
     */
    List<GmoodleMdlUserInfoField> listField;

 
    public void initColumnsTableEnable(String typeReport,Long entity,Long portal){     
        String key =  ReportKey.get(typeReport, portal);
        String value = localEjb.getModuloConfText().get(entity,key);
        // The stored configuration value is split on commas into the enabled column keys.
        List lselected = Param.convertStringToList(value,",");
        setColumnsTableEnable(lselected);
        
        // The default applies both when the configuration had no list and when the list it gave
        // was empty.
        if(getColumnsTableEnable() == null || getColumnsTableEnable().size() == 0){
        initColumnsTableDefault(typeReport);
        } 
    }
      
   /**
    * The map holds the report type's translated fixed column names and the custom profile field
    * names keyed by id.
    */
   public void initColumnsTableNameMdlUserInfoField(String typeReport,Long portal){    
        // The list is loaded only while nothing is cached, so a later call with another portal
        // reuses the first portal's fields.
        if(getListField() == null){
        setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
        }    
        ReportColumnName reportColumnName = new ReportColumnName();
        reportColumnName.setTypeReport(typeReport);
        // Builds the fixed column labels for the type first, then adds each profile field name
        // keyed by its id string.
        reportColumnName.iniMsg(getListField());
        setColumnsTableName(reportColumnName.getMkeymsg());   
    }
   
   public void initColumnsTableMdlUserInfoField(Long portal){     
        if(getListField()== null){
        setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
        }
        setColumnsTableMdlUserInfoField(UserInfoField.getMapId(getListField()));
   }

  
   /**
    * Maps each enrolment method id of the course to a display name, using the method's enrol value
    * when its name has no value.
    */
   public void initColumnsTableMdlEnrol(Long course){
       Map<Long,String> m = new HashMap<Long,String>();
       List listEnrol = localEjb.getMdlEnrol().getMethodByCourse(course);
      if(listEnrol !=  null){ 
           for (int i=0; i< listEnrol.size();i++){
               // Each row is read as [id Long, enrol String, name String]. A null column stays
               // null, so a row with a null id is stored under the null key, which HashMap allows.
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
       // The whole map is replaced, so entries from a course loaded earlier do not remain.
       setColumnsTableMdlEnrol(m);
   }
   
   
    public void initColumnsTableMdlUserInfoData(Long portal,Long course){      
        if(getListField()== null){
        setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
        }
        // Only numeric entries of the enabled list are passed on, so fixed keys such as "fullname"
        // never reach the profile data query.
        List fieldid = UserInfoField.getId(getColumnsTableEnable());
        setColumnsTableMdlUserInfoData(localEjb.getMdlUserInfoData().getDataByCourseFields(course,fieldid));
   }
  
    /**
     * typeReport must not be null. Any type other than the one below leaves the enabled list as it
     * was.
     */
    public void initColumnsTableDefault(String typeReport){
      if(typeReport.equals("gmoodle_mdl_course_grade_item_detail_general")){
          List dl = new ArrayList();
          dl.add("id");
          dl.add("fullname");
          dl.add("email");
          dl.add("city");
          dl.add("status");
          dl.add("gradeitem");
          dl.add("mention");
          setColumnsTableEnable(dl);
      }
   }

    public  Map<String, String> getColumnsTableMdlUserInfoField() {
        return columnsTableMdlUserInfoField;
    }

    public  void setColumnsTableMdlUserInfoField(Map<String, String> aColumnsTableMdlUserInfoField) {
        columnsTableMdlUserInfoField = aColumnsTableMdlUserInfoField;
    }

    public List<String> getColumnsTableEnable() {
        return columnsTableEnable;
    }

    public void setColumnsTableEnable(List<String> columnsTableEnable) {
        this.columnsTableEnable = columnsTableEnable;
    }

    public Map<String, String> getColumnsTableName() {
        return columnsTableName;
    }

    public void setColumnsTableName(Map<String, String> newColumnsTableName) {
        this.columnsTableName = newColumnsTableName;
    }

  public List<GmoodleMdlUserInfoField> getListField() {
        return listField;
    }

    public void setListField(List<GmoodleMdlUserInfoField> listField) {
        this.listField = listField;
    }

    public Map<String, String> getColumnsTableMdlUserInfoData() {
        return columnsTableMdlUserInfoData;
    }

    public void setColumnsTableMdlUserInfoData(Map<String, String> newColumnsTableMdlUserInfoData) {
        this.columnsTableMdlUserInfoData = newColumnsTableMdlUserInfoData;
    }

    public  Map<Long, String> getColumnsTableMdlEnrol() {
        return columnsTableMdlEnrol;
    }

    public void setColumnsTableMdlEnrol(Map<Long, String> newColumnsTableMdlEnrol) {
        this.columnsTableMdlEnrol = newColumnsTableMdlEnrol;
    }
}
