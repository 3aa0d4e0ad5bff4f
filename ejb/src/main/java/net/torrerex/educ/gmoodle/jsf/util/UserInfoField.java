/*
 * Converts lists of custom user profile field entities into string id lists and id-keyed maps for
 * report columns, and filters a list of column keys down to field ids. Each method returns an
 * empty collection for a null list. Every key is the field id turned into a string by
 * concatenation with "".
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.util.Param;

public class UserInfoField {
    @SuppressWarnings("unchecked")
    public static   List<String> getListId(List<GmoodleMdlUserInfoField> listField){
         List<String> l = new ArrayList<String>();
         if(listField == null){
             return l;
         }
         for(int i=0; i < listField.size(); i++){
             GmoodleMdlUserInfoField o = listField.get(i);
             l.add(o.getId()+"");         
         }
         return l;
    }
   
    
    @SuppressWarnings("unchecked")
    public static   Map<String,String> getMapName(List<GmoodleMdlUserInfoField> listField){
         Map<String,String> m = new HashMap<String,String>();
         if(listField == null){
             return m;
         }
         for(int i=0; i < listField.size(); i++){
             GmoodleMdlUserInfoField o = listField.get(i);
             // When two entities share an id, the later one's name overwrites the earlier one's.
             m.put(o.getId()+"",o.getName());         
         }
         return m;
    }
    
    @SuppressWarnings("unchecked")
    public static   Map<String,String> getMapId(List<GmoodleMdlUserInfoField> listField){
         Map<String,String> m = new HashMap<String,String>();
         if(listField == null){
             return m;
         }
         for(int i=0; i < listField.size(); i++){
             GmoodleMdlUserInfoField o = listField.get(i);
             // Key and value are both the id string, so id 7 becomes the entry "7" to "7".
             m.put(o.getId()+"",o.getId()+"");         
         }
         return m;
    }
    
    // keeps only the entries that are numeric field ids
    public static   List getId(List l){
         List<String> fieldList = new ArrayList<String>();
         if(l == null){
             return fieldList;
         }
         for(int i=0; i < l.size(); i++){
             // The cast requires every element to be a String; any other element type throws
             // ClassCastException.
             String id = (String)l.get(i);
             // Accepted entries keep their original order, and rejected ones are skipped without
             // notice.
             if(Param.isNumeroLong(id)){
             fieldList.add(id);
             }      
         }
         return fieldList;
    }
}
