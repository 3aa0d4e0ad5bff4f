/*
 * Turns operation codes and process keys into JSF select options for the process screens. The
 * operation lists from getItemOperation and getItemOperationWithoutAll carry the OPERATION_*
 * constants as values, and a selected one can be passed back to getItemKeyCron(String) or
 * getItemKeyCronProcess(String) to get the matching key options. The no-argument variants return
 * every group for one screen at once, as SelectItemGroup entries. Two key families exist:
 * "gmoodle_cron_*" keys for the cron lists and getKeyOfConsolidation, and "gmoodle_*" keys without
 * "cron" for the process lists. Both families get their labels from getKeyName, and the class
 * keeps no state besides its static final constants.
 */
package net.torrerex.educ.gmoodle.jsf.process;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

/**
 * Builds the JSF option arrays and option groups for the process screens, and maps process keys to
 * labels from the bundle "net.torrerex.educ.gmoodle.jsf.resources.Bundle". Every method builds new
 * arrays or lists on each call, so a caller may change a result without affecting later calls.
 * Labels are looked up through Menssages.getString each time a method runs.
 */
public class ProcessUtil {
    
     /**
      * Option value for importing new records; getItemKeyCron(String) and
      * getItemKeyCronProcess(String) compare their argument against it with equals, so the literal
      * must match exactly what the page submits.
      */
     public static final String OPERATION_IMPORT_NEW = "import_new";
     /**
      * Option value for importing edited records; it is offered by both operation lists and
      * handled by both key-list methods that take an operation.
      */
     public static final String OPERATION_IMPORT_UPDATE = "import_edited";
     /**
      * Option value for the update-all import. Only getItemOperation offers it, and only
      * getItemKeyCron(String) answers it; getItemKeyCronProcess(String) returns an empty array for
      * it.
      */
     public static final String OPERATION_IMPORT_UPDATE_ALL = "import_updated_all";
     /**
      * Option value for data consolidation, which selects the largest key lists: 18 cron keys or
      * 30 process keys.
      */
     public static final String OPERATION_DATA_CONSOLIDATE = "data_consolidate";
     /**
      * Value of the manual choice in getItemOperationType. Neither key-list method checks for it,
      * so passing it as an operation yields an empty array.
      */
     public static final String OPERATION_MANUAL = "manual_aplic";
     /**
      * Value of the automatic choice in getItemOperationType, listed before the manual one there;
      * as with OPERATION_MANUAL, the key-list methods return an empty array for it.
      */
     public static final String OPERATION_AUTOMATIC = "automatic_internal_cron";
    
    /**
     * Lock states for a process, in the order unlocked, locked, review data. The values are string
     * literals rather than constants, so any code that compares them must use the same spelling.
     */
    public static SelectItem[] getItemLockOption() {        
        // The array size has to equal the number of assignments below: an extra assignment throws
        // ArrayIndexOutOfBoundsException, and a missing one leaves a null slot in the returned
        // array.
        SelectItem[] item = new SelectItem[3];        
        item[0] = new SelectItem("unlocked", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processUnLocked"));
        item[1] = new SelectItem("locked", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processLocked"));
        item[2] = new SelectItem("review_data", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processReviewData"));
        return item;
    }
        
    /**
     * Four import/consolidation operations whose values are the OPERATION_* constants, so a
     * selected value can be passed straight to getItemKeyCron(String), which recognises all four.
     */
    public static SelectItem[] getItemOperation() {        
        // Four slots, one per operation; getItemOperationWithoutAll is this same list with the
        // update-all entry removed, so labels changed here should be changed there too.
        SelectItem[] item = new SelectItem[4];        
        item[0] = new SelectItem(OPERATION_IMPORT_NEW, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"));
        item[1] = new SelectItem(OPERATION_IMPORT_UPDATE, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"));
        item[2] = new SelectItem(OPERATION_IMPORT_UPDATE_ALL, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","todosReg"));
        item[3] = new SelectItem(OPERATION_DATA_CONSOLIDATE, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dadosConsold"));
        return item;
    }
    
    /**
     * Same entries as getItemOperation except OPERATION_IMPORT_UPDATE_ALL, leaving three. These
     * match exactly the operations that getItemKeyCronProcess(String) returns keys for.
     */
    public static SelectItem[] getItemOperationWithoutAll() {        
        SelectItem[] item = new SelectItem[3];        
        item[0] = new SelectItem(OPERATION_IMPORT_NEW, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"));
        item[1] = new SelectItem(OPERATION_IMPORT_UPDATE, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"));        
        item[2] = new SelectItem(OPERATION_DATA_CONSOLIDATE, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dadosConsold"));
        return item;
    }
    
    /**
     * Two-entry choice between automatic and manual runs, with automatic first. Its values are not
     * among those the key-list methods recognise.
     */
    public static SelectItem[] getItemOperationType() {        
        SelectItem[] item = new SelectItem[2];        
        item[0] = new SelectItem(OPERATION_AUTOMATIC, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","automatico"));
        item[1] = new SelectItem(OPERATION_MANUAL, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","manual"));
        return item;
    }
    
    /**
     * Maps a process key to its display label through a chain of equals checks, tried in order
     * until one matches. A null key returns null. A key with no match is returned unchanged, so
     * the raw key becomes the label.
     */
    public static String getKeyName(String key){
        // Returning early keeps the equals calls below from running on null, because each one is
        // called on key.
        if(key==null) {return null;}
        // Held only for the fall-through return at the end, so an unknown key such as "foo" comes
        // back as "foo".
        String name = key;
        
        // The "gmoodle_cron_*" branches come first, then the "gmoodle_*" process branches.
        // Matching keys from the two families share one bundle entry, so both
        // "gmoodle_cron_mdl_import_level1" and "gmoodle_mdl_import_level1" resolve to
        // "processNkeyImportLevel1".
        if(key.equals("gmoodle_cron_mdl_import_level1")){
            // Each branch returns at once, so at most one lookup runs per call and the order of
            // the branches does not change the result, because no two branches test the same key.
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel1");
            
        }else if(key.equals("gmoodle_cron_mdl_import_level2")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel2");
            
        }else if(key.equals("gmoodle_cron_mdl_import_level3")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel3");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_level1")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel1");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_level2")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel2");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_level3")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel3");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_all_level1")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportAllLevel1");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_all_level2")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportAllLevel2");
            
        }else if(key.equals("gmoodle_cron_mdl_import_update_all_level3")){
           return  Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportAllLevel3");
            
        }else if(key.equals("gmoodle_cron_consolidate_course")){
            // From here the cron consolidation keys use the spelling "categoy", and the process
            // keys further down use "category". Each branch matches only its own exact spelling.
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseConsolidateRevision");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseTimeAccessConsolidateRevision");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_categoy")){
             return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_categoy_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatConsolidateRevision");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_categoy_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_course_categoy_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatTimeAccessConsolidateRevision");
                
        }else if(key.equals("gmoodle_cron_consolidate_user")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_user_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserConsolidateRevision");
            
        }else if(key.equals("gmoodle_cron_consolidate_user_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_user_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserTimeAccessConsolidateRevision");
            
        }else if(key.equals("gmoodle_cron_consolidate_log_update_action_type")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUpdateLogActionType");
            
        }else if(key.equals("gmoodle_cron_consolidate_log_action_classification")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyClassLogActionType");
            
        }else if(key.equals("gmoodle_cron_consolidate_log_time_access_consolidate")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_cron_consolidate_cancel_lock")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCancelLock");
            
        }else if(key.equals("gmoodle_cron_general")){
            // The "gmoodle_cron_general" and "gmoodle_cron_boot" branches exist only in the cron
            // family. In the cron lists these two keys come last.
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyGeneral");
            
        }else if(key.equals("gmoodle_cron_boot")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyBoot");
            
        }else if(key.equals("gmoodle_mdl_import_level1")){
            // The process-family import keys reuse the cron import bundle entries, so the cron and
            // process screens show the same label for the same level.
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel1");
            
        }else if(key.equals("gmoodle_mdl_import_level2")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel2");
            
        }else if(key.equals("gmoodle_mdl_import_level3")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportLevel3");
                        
        }else if(key.equals("gmoodle_mdl_import_update_level1")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel1");
            
        }else if(key.equals("gmoodle_mdl_import_update_level2")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel2");
            
        }else if(key.equals("gmoodle_mdl_import_update_level3")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyImportEditLevel3");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course")){
            // The process consolidation keys add "mdl_" to the name and map to the same bundle
            // entries as their cron counterparts above, e.g. "gmoodle_consolidate_mdl_user" and
            // "gmoodle_cron_consolidate_user" both resolve to "processNkeyUserConsolidate".
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseConsolidate");
        
        }else if(key.equals("gmoodle_consolidate_mdl_course_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseConsolidateRevision");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseTimeAccessConsolidateRevision");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_category")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_category_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatConsolidateRevision");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_category_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_mdl_course_category_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCourseCatTimeAccessConsolidateRevision");
            
        }else if(key.equals("gmoodle_consolidate_mdl_user")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_mdl_user_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserConsolidateRevision");
       
        }else if(key.equals("gmoodle_consolidate_mdl_user_time_access")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_mdl_user_time_access_revision")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUserTimeAccessConsolidateRevision");
            
        }else if(key.equals("gmoodle_consolidate_mdl_log_update_action_type")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyUpdateLogActionType");
            
        }else if(key.equals("gmoodle_consolidate_mdl_log_action_classification")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyClassLogActionType");
            
        }else if(key.equals("gmoodle_consolidate_mdl_log_time_access_consolidate")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyTimeAccessConsolidate");
            
        }else if(key.equals("gmoodle_consolidate_cancel_lock")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCancelLock");
            
        }else if(key.equals("gmoodle_delete_log_cron")){
            // The delete-log, connection-check and unlock-all keys below appear only in the
            // process family and have no cron counterpart.
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyDeleteLogCron");
            
        }else if(key.equals("gmoodle_delete_log_error_import")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyDeleteLogErrorImport");
            
        }else if(key.equals("gmoodle_check_mdl_bd_connection")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCheckDbConnectionMoodle");
            
        }else if(key.equals("gmoodle_consolidate_unlock_all_process")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCancelLockAllProcess");
            
        }else if(key.equals("gmoodle_consolidate_unlock_all_process_record")){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","processNkeyCancelLockAllRecord");
        }
        
        // Reached for any key not listed above. For example, "gmoodle_consolidate_unlock_portal"
        // and the "gmoodle_consolidate_unlock_mdl_*" keys used in the process lists have no
        // branch, so their options show the key text itself.
        return name;
    }
    
     /**
      * Builds every cron key as four option groups: new import, edited import, update-all import
      * and consolidation. The group labels come from the same bundle entries as the
      * getItemOperation labels, so each group lines up with one operation.
      */
     public static Collection getItemKeyCron() {
            // The capacity of 4 matches the four groups added below. It is only an initial size,
            // so adding a group would still work.
            Collection citm=new ArrayList(4);
            
            // The new-import group holds levels 1 and 2 only, although getKeyName also maps
            // "gmoodle_cron_mdl_import_level3". This matches what getItemKeyCron(String) returns
            // for OPERATION_IMPORT_NEW.
            SelectItem[] itemImport = new SelectItem[2];        
            itemImport[0] = new SelectItem("gmoodle_cron_mdl_import_level1", getKeyName("gmoodle_cron_mdl_import_level1"));
            itemImport[1] = new SelectItem("gmoodle_cron_mdl_import_level2", getKeyName("gmoodle_cron_mdl_import_level2"));
                      
            // The edited-import group holds levels 1 to 3, the same three keys
            // getItemKeyCron(String) gives for OPERATION_IMPORT_UPDATE.
            SelectItem[] itemUpadate = new SelectItem[3];        
            itemUpadate[0] = new SelectItem("gmoodle_cron_mdl_import_update_level1", getKeyName("gmoodle_cron_mdl_import_update_level1"));
            itemUpadate[1] = new SelectItem("gmoodle_cron_mdl_import_update_level2", getKeyName("gmoodle_cron_mdl_import_update_level2"));
            itemUpadate[2] = new SelectItem("gmoodle_cron_mdl_import_update_level3", getKeyName("gmoodle_cron_mdl_import_update_level3"));
           
            // The update-all group holds levels 1 to 3 of the "import_update_all" keys. The cron
            // screens are the only place this operation has keys.
            SelectItem[] itemUpadateAll = new SelectItem[3];        
            itemUpadateAll[0] = new SelectItem("gmoodle_cron_mdl_import_update_all_level1",getKeyName("gmoodle_cron_mdl_import_update_all_level1"));
            itemUpadateAll[1] = new SelectItem("gmoodle_cron_mdl_import_update_all_level2",getKeyName("gmoodle_cron_mdl_import_update_all_level2"));
            itemUpadateAll[2] = new SelectItem("gmoodle_cron_mdl_import_update_all_level3",getKeyName("gmoodle_cron_mdl_import_update_all_level3"));
                                   
            
            // The 18 consolidation keys appear in the same order as in getItemKeyCron(String) for
            // OPERATION_DATA_CONSOLIDATE and in getKeyOfConsolidation; a key added here needs
            // adding to both, with all three array sizes raised to match.
            SelectItem[] itemConsolidate = new SelectItem[18];        
            itemConsolidate[0] = new SelectItem("gmoodle_cron_consolidate_course", getKeyName("gmoodle_cron_consolidate_course"));
            itemConsolidate[1] = new SelectItem("gmoodle_cron_consolidate_course_revision",getKeyName("gmoodle_cron_consolidate_course_revision"));
            itemConsolidate[2] = new SelectItem("gmoodle_cron_consolidate_course_time_access",getKeyName("gmoodle_cron_consolidate_course_time_access"));
            itemConsolidate[3] = new SelectItem("gmoodle_cron_consolidate_course_time_access_revision",getKeyName("gmoodle_cron_consolidate_course_time_access_revision"));
            itemConsolidate[4] = new SelectItem("gmoodle_cron_consolidate_course_categoy",getKeyName("gmoodle_cron_consolidate_course_categoy"));
            itemConsolidate[5] = new SelectItem("gmoodle_cron_consolidate_course_categoy_revision",getKeyName("gmoodle_cron_consolidate_course_categoy_revision"));
            itemConsolidate[6] = new SelectItem("gmoodle_cron_consolidate_course_categoy_time_access",getKeyName("gmoodle_cron_consolidate_course_categoy_time_access"));
            itemConsolidate[7] = new SelectItem("gmoodle_cron_consolidate_course_categoy_time_access_revision",getKeyName("gmoodle_cron_consolidate_course_categoy_time_access_revision"));
            itemConsolidate[8] = new SelectItem("gmoodle_cron_consolidate_user", getKeyName("gmoodle_cron_consolidate_user"));
            itemConsolidate[9] = new SelectItem("gmoodle_cron_consolidate_user_revision",getKeyName("gmoodle_cron_consolidate_user_revision"));
            itemConsolidate[10] = new SelectItem("gmoodle_cron_consolidate_user_time_access",getKeyName("gmoodle_cron_consolidate_user_time_access"));
            itemConsolidate[11] = new SelectItem("gmoodle_cron_consolidate_user_time_access_revision",getKeyName("gmoodle_cron_consolidate_user_time_access_revision"));
            itemConsolidate[12] = new SelectItem("gmoodle_cron_consolidate_log_update_action_type", getKeyName("gmoodle_cron_consolidate_log_update_action_type"));
            itemConsolidate[13] = new SelectItem("gmoodle_cron_consolidate_log_action_classification", getKeyName("gmoodle_cron_consolidate_log_action_classification"));
            itemConsolidate[14] = new SelectItem("gmoodle_cron_consolidate_log_time_access_consolidate", getKeyName("gmoodle_cron_consolidate_log_time_access_consolidate"));
            itemConsolidate[15] = new SelectItem("gmoodle_cron_consolidate_cancel_lock", getKeyName("gmoodle_cron_consolidate_cancel_lock"));
            // Boot and general come last, after the lock-cancel key, in all three consolidation
            // key lists.
            itemConsolidate[16] = new SelectItem("gmoodle_cron_boot", getKeyName("gmoodle_cron_boot"));
            itemConsolidate[17] = new SelectItem("gmoodle_cron_general", getKeyName("gmoodle_cron_general"));
                      
            // The SelectItemGroup arguments are the label, a null description, true for the
            // group's own disabled flag, and the options array; the array is passed directly, so
            // the group holds the array just built.
            SelectItemGroup  importNew= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"),null,true,itemImport);                
            citm.add(importNew);
            
            SelectItemGroup  importUpdate= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"),null,true,itemUpadate);                    
            citm.add(importUpdate);
            
            SelectItemGroup  importUpdateAll= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","todosReg"),null,true,itemUpadateAll);                
            citm.add(importUpdateAll);
           
            // The consolidation group is added last, so the groups come out in the same order as
            // the getItemOperation entries.
            SelectItemGroup  consolidate= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dadosConsold"),null,true,itemConsolidate);                
            citm.add(consolidate);
            
            // Returns a raw Collection of SelectItemGroup objects, meant for a component that
            // accepts grouped select items.
            return citm;
    }
    
     
    /**
     * Returns the cron keys for one operation as a flat array. Each branch checks
     * Param.temValor(operation) before comparing with equals. An operation matching none of the
     * four import/consolidation constants, including OPERATION_MANUAL and OPERATION_AUTOMATIC,
     * gets the zero-length array.
     */
    public static SelectItem[] getItemKeyCron(String operation) {        
        // Starts as a zero-length array rather than null, so callers can always read its length or
        // loop over it.
        SelectItem[] item = new SelectItem[0];
        
        // Both conditions must pass before a branch allocates its array; the size of each branch's
        // array equals the number of keys it assigns.
        if(Param.temValor(operation) && operation.equals(OPERATION_IMPORT_NEW)){
            item = new SelectItem[2];        
            item[0] = new SelectItem("gmoodle_cron_mdl_import_level1", getKeyName("gmoodle_cron_mdl_import_level1"));
            item[1] = new SelectItem("gmoodle_cron_mdl_import_level2", getKeyName("gmoodle_cron_mdl_import_level2"));
        
        }else if(Param.temValor(operation) && operation.equals(OPERATION_IMPORT_UPDATE)){
            item = new SelectItem[3];        
            item[0] = new SelectItem("gmoodle_cron_mdl_import_update_level1", getKeyName("gmoodle_cron_mdl_import_update_level1"));
            item[1] = new SelectItem("gmoodle_cron_mdl_import_update_level2", getKeyName("gmoodle_cron_mdl_import_update_level2"));
            item[2] = new SelectItem("gmoodle_cron_mdl_import_update_level3", getKeyName("gmoodle_cron_mdl_import_update_level3"));
        
        }else if(Param.temValor(operation) && operation.equals(OPERATION_IMPORT_UPDATE_ALL)){
            item = new SelectItem[3];        
            item[0] = new SelectItem("gmoodle_cron_mdl_import_update_all_level1",getKeyName("gmoodle_cron_mdl_import_update_all_level1"));
            item[1] = new SelectItem("gmoodle_cron_mdl_import_update_all_level2",getKeyName("gmoodle_cron_mdl_import_update_all_level2"));
            item[2] = new SelectItem("gmoodle_cron_mdl_import_update_all_level3",getKeyName("gmoodle_cron_mdl_import_update_all_level3"));
        
        }else if(Param.temValor(operation) && operation.equals(OPERATION_DATA_CONSOLIDATE)){
            // Same 18 keys, in the same order, as the consolidation group of getItemKeyCron() and
            // the list from getKeyOfConsolidation; indexes 0 to 17 here line up with positions 0
            // to 17 in that list.
            item = new SelectItem[18];        
            item[0] = new SelectItem("gmoodle_cron_consolidate_course", getKeyName("gmoodle_cron_consolidate_course"));
            item[1] = new SelectItem("gmoodle_cron_consolidate_course_revision",getKeyName("gmoodle_cron_consolidate_course_revision"));
            item[2] = new SelectItem("gmoodle_cron_consolidate_course_time_access",getKeyName("gmoodle_cron_consolidate_course_time_access"));
            item[3] = new SelectItem("gmoodle_cron_consolidate_course_time_access_revision",getKeyName("gmoodle_cron_consolidate_course_time_access_revision"));
            item[4] = new SelectItem("gmoodle_cron_consolidate_course_categoy",getKeyName("gmoodle_cron_consolidate_course_categoy"));
            item[5] = new SelectItem("gmoodle_cron_consolidate_course_categoy_revision",getKeyName("gmoodle_cron_consolidate_course_categoy_revision"));
            item[6] = new SelectItem("gmoodle_cron_consolidate_course_categoy_time_access",getKeyName("gmoodle_cron_consolidate_course_categoy_time_access"));
            item[7] = new SelectItem("gmoodle_cron_consolidate_course_categoy_time_access_revision",getKeyName("gmoodle_cron_consolidate_course_categoy_time_access_revision"));
            item[8] = new SelectItem("gmoodle_cron_consolidate_user", getKeyName("gmoodle_cron_consolidate_user"));
            item[9] = new SelectItem("gmoodle_cron_consolidate_user_revision",getKeyName("gmoodle_cron_consolidate_user_revision"));
            item[10] = new SelectItem("gmoodle_cron_consolidate_user_time_access",getKeyName("gmoodle_cron_consolidate_user_time_access"));
            item[11] = new SelectItem("gmoodle_cron_consolidate_user_time_access_revision",getKeyName("gmoodle_cron_consolidate_user_time_access_revision"));
            item[12] = new SelectItem("gmoodle_cron_consolidate_log_update_action_type", getKeyName("gmoodle_cron_consolidate_log_update_action_type"));
            item[13] = new SelectItem("gmoodle_cron_consolidate_log_action_classification", getKeyName("gmoodle_cron_consolidate_log_action_classification"));
            item[14] = new SelectItem("gmoodle_cron_consolidate_log_time_access_consolidate", getKeyName("gmoodle_cron_consolidate_log_time_access_consolidate"));
            item[15] = new SelectItem("gmoodle_cron_consolidate_cancel_lock", getKeyName("gmoodle_cron_consolidate_cancel_lock"));
            item[16] = new SelectItem("gmoodle_cron_boot", getKeyName("gmoodle_cron_boot"));
            item[17] = new SelectItem("gmoodle_cron_general", getKeyName("gmoodle_cron_general"));
        }
               
        // The reference may point to a newly sized array from one branch or to the initial empty
        // one; the method never returns null.
        return item;
    }
    
     
    /**
     * Plain list of the 18 cron consolidation keys, without labels, in the same order as the
     * consolidation option arrays. Because it is a raw ArrayList, element types are not checked at
     * compile time.
     */
    public static ArrayList getKeyOfConsolidation() {                            
            ArrayList list=new ArrayList();
            list.add("gmoodle_cron_consolidate_course");
            list.add("gmoodle_cron_consolidate_course_revision");
            list.add("gmoodle_cron_consolidate_course_time_access");
            list.add("gmoodle_cron_consolidate_course_time_access_revision");
            list.add("gmoodle_cron_consolidate_course_categoy");
            list.add("gmoodle_cron_consolidate_course_categoy_revision");
            list.add("gmoodle_cron_consolidate_course_categoy_time_access");
            list.add("gmoodle_cron_consolidate_course_categoy_time_access_revision");
            list.add("gmoodle_cron_consolidate_user");
            list.add("gmoodle_cron_consolidate_user_revision");
            list.add("gmoodle_cron_consolidate_user_time_access");
            list.add("gmoodle_cron_consolidate_user_time_access_revision");
            list.add("gmoodle_cron_consolidate_log_update_action_type");
            list.add("gmoodle_cron_consolidate_log_action_classification");
            list.add("gmoodle_cron_consolidate_log_time_access_consolidate");
            list.add("gmoodle_cron_consolidate_cancel_lock");
            list.add("gmoodle_cron_boot");
            // Ends with boot and general, the same ending as the consolidation options, so index
            // 17 is "gmoodle_cron_general" in each of them.
            list.add("gmoodle_cron_general");                  
                       
            return list;
    }
    
     /**
      * Process-family counterpart of getItemKeyCron(String), using "gmoodle_*" keys without
      * "cron". It recognises only new import, edited import and consolidation;
      * OPERATION_IMPORT_UPDATE_ALL and any other value yield the zero-length array.
      */
     public static SelectItem[] getItemKeyCronProcess(String operation) {        
        // Zero-length starting value, as in getItemKeyCron(String), so an unrecognised operation
        // still gives a usable empty array.
        SelectItem[] item = new SelectItem[0];
        
        // New import offers levels 1 and 2 only, the same levels as the cron new-import list.
        if(Param.temValor(operation) && operation.equals(OPERATION_IMPORT_NEW)){
            item = new SelectItem[2];        
            item[0] = new SelectItem("gmoodle_mdl_import_level1", getKeyName("gmoodle_mdl_import_level1"));
            item[1] = new SelectItem("gmoodle_mdl_import_level2", getKeyName("gmoodle_mdl_import_level2"));
        
        }else if(Param.temValor(operation) && operation.equals(OPERATION_IMPORT_UPDATE)){
            item = new SelectItem[3];        
            item[0] = new SelectItem("gmoodle_mdl_import_update_level1", getKeyName("gmoodle_mdl_import_update_level1"));
            item[1] = new SelectItem("gmoodle_mdl_import_update_level2", getKeyName("gmoodle_mdl_import_update_level2"));
            item[2] = new SelectItem("gmoodle_mdl_import_update_level3", getKeyName("gmoodle_mdl_import_update_level3"));
                    
        }else if(Param.temValor(operation) && operation.equals(OPERATION_DATA_CONSOLIDATE)){
            // Thirty consolidation and maintenance keys. The order differs from the cron list: the
            // lock-cancel key sits at index 12, before the log keys, and the unlock, delete-log
            // and connection-check keys follow at 16 to 29.
            item = new SelectItem[30];        
            item[0] = new SelectItem("gmoodle_consolidate_mdl_course", getKeyName("gmoodle_consolidate_mdl_course"));
            item[1] = new SelectItem("gmoodle_consolidate_mdl_course_revision",getKeyName("gmoodle_consolidate_mdl_course_revision"));
            item[2] = new SelectItem("gmoodle_consolidate_mdl_course_time_access",getKeyName("gmoodle_consolidate_mdl_course_time_access"));
            item[3] = new SelectItem("gmoodle_consolidate_mdl_course_time_access_revision",getKeyName("gmoodle_consolidate_mdl_course_time_access_revision"));
            item[4] = new SelectItem("gmoodle_consolidate_mdl_course_category",getKeyName("gmoodle_consolidate_mdl_course_category"));
            item[5] = new SelectItem("gmoodle_consolidate_mdl_course_category_revision",getKeyName("gmoodle_consolidate_mdl_course_category_revision"));
            item[6] = new SelectItem("gmoodle_consolidate_mdl_course_category_time_access",getKeyName("gmoodle_consolidate_mdl_course_category_time_access"));
            item[7] = new SelectItem("gmoodle_consolidate_mdl_course_category_time_access_revision",getKeyName("gmoodle_consolidate_mdl_course_category_time_access_revision"));
            item[8] = new SelectItem("gmoodle_consolidate_mdl_user", getKeyName("gmoodle_consolidate_mdl_user"));
            item[9] = new SelectItem("gmoodle_consolidate_mdl_user_revision",getKeyName("gmoodle_consolidate_mdl_user_revision"));
            item[10] = new SelectItem("gmoodle_consolidate_mdl_user_time_access",getKeyName("gmoodle_consolidate_mdl_user_time_access"));
            item[11] = new SelectItem("gmoodle_consolidate_mdl_user_time_access_revision",getKeyName("gmoodle_consolidate_mdl_user_time_access_revision"));
            // This lock-cancel key comes before the three log consolidation keys here, while in
            // the cron lists "gmoodle_cron_consolidate_cancel_lock" comes after them, at index 15.
            item[12] = new SelectItem("gmoodle_consolidate_cancel_lock", getKeyName("gmoodle_consolidate_cancel_lock"));
            item[13] = new SelectItem("gmoodle_consolidate_mdl_log_update_action_type", getKeyName("gmoodle_consolidate_mdl_log_update_action_type"));
            item[14] = new SelectItem("gmoodle_consolidate_mdl_log_action_classification", getKeyName("gmoodle_consolidate_mdl_log_action_classification"));
            item[15] = new SelectItem("gmoodle_consolidate_mdl_log_time_access_consolidate", getKeyName("gmoodle_consolidate_mdl_log_time_access_consolidate"));
            item[16] = new SelectItem("gmoodle_consolidate_unlock_all_process", getKeyName("gmoodle_consolidate_unlock_all_process"));
            item[17] = new SelectItem("gmoodle_consolidate_unlock_all_process_record", getKeyName("gmoodle_consolidate_unlock_all_process_record"));
            
            // Indexes 18 to 26 use unlock keys that have no branch in getKeyName, so each of these
            // options shows its raw key as its label.
            item[18] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_level1", getKeyName("gmoodle_consolidate_unlock_mdl_import_level1"));
            item[19] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_level2", getKeyName("gmoodle_consolidate_unlock_mdl_import_level2"));
            
            item[20] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level1", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level1"));
            item[21] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level2", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level2"));
            item[22] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level3", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level3"));
            
            item[23] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_update_action_type", getKeyName("gmoodle_consolidate_unlock_mdl_log_update_action_type"));
            item[24] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_action_classification", getKeyName("gmoodle_consolidate_unlock_mdl_log_action_classification"));
            item[25] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate", getKeyName("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate"));
            // "gmoodle_consolidate_unlock_portal" follows the per-process unlock keys and, like
            // them, is shown with its key text as its label.
            item[26] = new SelectItem("gmoodle_consolidate_unlock_portal", getKeyName("gmoodle_consolidate_unlock_portal"));
            
            // The last three entries, indexes 27 to 29, do have getKeyName branches and show
            // bundle labels; the array size of 30 covers exactly indexes 0 to 29.
            item[27] = new SelectItem("gmoodle_delete_log_cron", getKeyName("gmoodle_delete_log_cron"));
            item[28] = new SelectItem("gmoodle_delete_log_error_import", getKeyName("gmoodle_delete_log_error_import"));
            item[29] = new SelectItem("gmoodle_check_mdl_bd_connection", getKeyName("gmoodle_check_mdl_bd_connection"));
        }
               
        // Returns the zero-length array, or the two-, three- or thirty-entry array from the
        // matching branch.
        return item;
    }
    
     
    /**
     * Grouped form of the process keys: three groups for new import, edited import and
     * consolidation. There is no update-all group, matching getItemOperationWithoutAll and
     * getItemKeyCronProcess(String).
     */
    public static Collection getItemKeyCronProcess() {
            // Initial capacity 3, one slot per group added below.
            Collection citm=new ArrayList(3);
            
            SelectItem[] itemImport = new SelectItem[2];        
            itemImport[0] = new SelectItem("gmoodle_mdl_import_level1", getKeyName("gmoodle_mdl_import_level1"));
            itemImport[1] = new SelectItem("gmoodle_mdl_import_level2", getKeyName("gmoodle_mdl_import_level2"));
                      
            // Edited import holds levels 1 to 3 of the process import-update keys, the same as the
            // OPERATION_IMPORT_UPDATE branch of getItemKeyCronProcess(String).
            SelectItem[] itemUpadate = new SelectItem[3];        
            itemUpadate[0] = new SelectItem("gmoodle_mdl_import_update_level1", getKeyName("gmoodle_mdl_import_update_level1"));
            itemUpadate[1] = new SelectItem("gmoodle_mdl_import_update_level2", getKeyName("gmoodle_mdl_import_update_level2"));
            itemUpadate[2] = new SelectItem("gmoodle_mdl_import_update_level3", getKeyName("gmoodle_mdl_import_update_level3"));
           
                                 
            
            // This group repeats the 30-entry consolidation array from
            // getItemKeyCronProcess(String), in the same order. A change to one list must be
            // copied to the other, and both sizes adjusted, for the two screens to stay alike.
            SelectItem[] itemConsolidate = new SelectItem[30];        
            itemConsolidate[0] = new SelectItem("gmoodle_consolidate_mdl_course", getKeyName("gmoodle_consolidate_mdl_course"));
            itemConsolidate[1] = new SelectItem("gmoodle_consolidate_mdl_course_revision",getKeyName("gmoodle_consolidate_mdl_course_revision"));
            itemConsolidate[2] = new SelectItem("gmoodle_consolidate_mdl_course_time_access",getKeyName("gmoodle_consolidate_mdl_course_time_access"));
            itemConsolidate[3] = new SelectItem("gmoodle_consolidate_mdl_course_time_access_revision",getKeyName("gmoodle_consolidate_mdl_course_time_access_revision"));
            itemConsolidate[4] = new SelectItem("gmoodle_consolidate_mdl_course_category",getKeyName("gmoodle_consolidate_mdl_course_category"));
            itemConsolidate[5] = new SelectItem("gmoodle_consolidate_mdl_course_category_revision",getKeyName("gmoodle_consolidate_mdl_course_category_revision"));
            itemConsolidate[6] = new SelectItem("gmoodle_consolidate_mdl_course_category_time_access",getKeyName("gmoodle_consolidate_mdl_course_category_time_access"));
            itemConsolidate[7] = new SelectItem("gmoodle_consolidate_mdl_course_category_time_access_revision",getKeyName("gmoodle_consolidate_mdl_course_category_time_access_revision"));
            itemConsolidate[8] = new SelectItem("gmoodle_consolidate_mdl_user", getKeyName("gmoodle_consolidate_mdl_user"));
            itemConsolidate[9] = new SelectItem("gmoodle_consolidate_mdl_user_revision",getKeyName("gmoodle_consolidate_mdl_user_revision"));
            itemConsolidate[10] = new SelectItem("gmoodle_consolidate_mdl_user_time_access",getKeyName("gmoodle_consolidate_mdl_user_time_access"));
            itemConsolidate[11] = new SelectItem("gmoodle_consolidate_mdl_user_time_access_revision",getKeyName("gmoodle_consolidate_mdl_user_time_access_revision"));
            itemConsolidate[12] = new SelectItem("gmoodle_consolidate_cancel_lock", getKeyName("gmoodle_consolidate_cancel_lock"));
            itemConsolidate[13] = new SelectItem("gmoodle_consolidate_mdl_log_update_action_type", getKeyName("gmoodle_consolidate_mdl_log_update_action_type"));
            itemConsolidate[14] = new SelectItem("gmoodle_consolidate_mdl_log_action_classification", getKeyName("gmoodle_consolidate_mdl_log_action_classification"));
            itemConsolidate[15] = new SelectItem("gmoodle_consolidate_mdl_log_time_access_consolidate", getKeyName("gmoodle_consolidate_mdl_log_time_access_consolidate"));
            itemConsolidate[16] = new SelectItem("gmoodle_consolidate_unlock_all_process", getKeyName("gmoodle_consolidate_unlock_all_process"));
            itemConsolidate[17] = new SelectItem("gmoodle_consolidate_unlock_all_process_record", getKeyName("gmoodle_consolidate_unlock_all_process_record"));
            
            itemConsolidate[18] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_level1", getKeyName("gmoodle_consolidate_unlock_mdl_import_level1"));
            itemConsolidate[19] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_level2", getKeyName("gmoodle_consolidate_unlock_mdl_import_level2"));
            
            itemConsolidate[20] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level1", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level1"));
            itemConsolidate[21] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level2", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level2"));
            itemConsolidate[22] = new SelectItem("gmoodle_consolidate_unlock_mdl_import_update_level3", getKeyName("gmoodle_consolidate_unlock_mdl_import_update_level3"));
            
            itemConsolidate[23] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_update_action_type", getKeyName("gmoodle_consolidate_unlock_mdl_log_update_action_type"));
            itemConsolidate[24] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_action_classification", getKeyName("gmoodle_consolidate_unlock_mdl_log_action_classification"));
            itemConsolidate[25] = new SelectItem("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate", getKeyName("gmoodle_consolidate_unlock_mdl_log_time_access_consolidate"));
            itemConsolidate[26] = new SelectItem("gmoodle_consolidate_unlock_portal", getKeyName("gmoodle_consolidate_unlock_portal"));
            
            itemConsolidate[27] = new SelectItem("gmoodle_delete_log_cron", getKeyName("gmoodle_delete_log_cron"));
            itemConsolidate[28] = new SelectItem("gmoodle_delete_log_error_import", getKeyName("gmoodle_delete_log_error_import"));
            itemConsolidate[29] = new SelectItem("gmoodle_check_mdl_bd_connection", getKeyName("gmoodle_check_mdl_bd_connection"));
           
            // The group labels reuse the bundle entries for the matching getItemOperation choices,
            // so each group header reads like the operation it belongs to.
            SelectItemGroup  importNew= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regNovo"),null,true,itemImport);                
            citm.add(importNew);
            
            SelectItemGroup  importUpdate= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","regEdit"),null,true,itemUpadate);                    
            citm.add(importUpdate);
          
            // Consolidation is added last, after the two import groups, giving the order new,
            // edited, consolidation.
            SelectItemGroup  consolidate= new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dadosConsold"),null,true,itemConsolidate);                
            citm.add(consolidate);
            
            // Returns the three groups as a raw Collection of SelectItemGroup objects, in
            // insertion order.
            return citm;
    } 
    
}
