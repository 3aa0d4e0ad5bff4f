/*
 * Consolidates per-user statistics from log data for one portal, in batches guarded by record
 * locks. process and processTimeAccess share one cycle. First, updateReference keeps one lock per
 * portal user. Then up to maxRecordProcess locks in the requested status are fetched and set to
 * locked. For each lock, its stored log position X is compared with the newest log id Y that the
 * user facade reports. When Y is above X, the user's access data or time access is consolidated
 * and the lock ends at Y; when there is no Y, it ends at X. reviewFailde moves records to
 * review_data, which restarts the cycle from position 0.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessRecordLockUtil;

public class MdlUserConsolidate extends MdlImportGeneral {
    
    /**
     * Resolved by init through JNDI; it stays null if that lookup throws, because init only prints
     * the error, and then each method here fails on first use.
     */
    public GmoodleMdlUserFacadeLocal userEJbLocal;
    private ModuloConfFacadeLocal moduleConfEjbLocal;
    
    public MdlUserConsolidate() {
       // The lookups happen at construction, so an instance is ready without a separate init call.
       init();
    }

    public void init() {
        try {
            // Set first because both lookups below pass getApplicationName() to the JNDI lookup.
            setApplicationName(TorrerexUtil.getApplicationName());
            // Both lookups share one try, so if the first throws, the second is skipped.
            userEJbLocal = (GmoodleMdlUserFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlUserFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal");
            moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), getApplicationName(), "torrerex-gmoodle-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
        } catch (Exception e) {
            System.err.println("--------------ERRO AO CONSOLIDAR DE DADOS DO USU\u00c3\u0192\u00ef\u00bf\u00bdRIO---------------");
            e.printStackTrace();
        }        
    }
    

   
    /**
     * Returns the sum of the updateInfoAccessConsolidated results; records with no newer log add
     * nothing. Exceptions raised after updateReference are printed and swallowed, so the caller
     * gets a partial count rather than an error.
     */
    public long process(Long idPortal, String statusLock,Long maxRecordProcess) throws Exception {
        // Runs outside the try blocks, so a failure while syncing lock records propagates to the
        // caller and no lock is fetched.
        updateReference(idPortal);
         
        long result = 0;
        
        long countExec=0;
        
        try{
        // Fetches at most maxRecordProcess lock rows in statusLock; each row is read back through
        // SistemaProcessRecordLockUtil.
        List<Object[]> recordUnlocked=getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
        
        List<Long> listId=SistemaProcessRecordLockUtil.getListId(recordUnlocked);
        
        // All fetched locks go to locked before any is processed; a record whose processing throws
        // never reaches endRecordLock here and keeps that status.
        getProcessManage().updateRecordLock(listId,"locked");
        
        if(recordUnlocked!=null && recordUnlocked.size()>0){
        for (int i = 0; i < recordUnlocked.size(); i++) {
         Long idRef=null;
         Long ref=null;
         Long idLogX=null;   
        try{
            Object[] o=recordUnlocked.get(i);
            idRef=SistemaProcessRecordLockUtil.getId(o);
            ref=SistemaProcessRecordLockUtil.getIdReference(o);
            idLogX=SistemaProcessRecordLockUtil.getIdReferenceCtr(o);
            
            // The course count is refreshed for every fetched record, whether or not new log
            // exists.
            Long coursecount = userEJbLocal.getCourseCount(idPortal, ref);  
            userEJbLocal.updateCourseCount(ref, coursecount);  
            
            // review_data forces the lower bound to 0, so the user's whole log is consolidated
            // again instead of only the entries after the stored position.
            if(statusLock.equals("review_data")){
                idLogX=0L;
            }
            
            // Y is the newest log id the facade finds for the user relative to X; null means there
            // is nothing to consolidate.
            Long idLogY=userEJbLocal.getMaxIdLog(ref, idLogX);
            
            if(idLogY==null){
                // The lock is closed at its unchanged position X.
                getProcessManage().endRecordLock(idRef, idLogX, null);
            }else{
               // A lock with no stored position is treated as starting at 0.
               if(idLogX==null){
                   idLogX=0L;
               } 
               
               // Example: a stored X of 120 and a newest Y of 180 consolidate the range 120 to 180
               // and end the lock at 180, so the next run starts from there.
               if(idLogX<idLogY){
                // A carrier entity holding only the id, the portal and the access fields the
                // facade writes.
                GmoodleMdlUser user = new GmoodleMdlUser();
                user.setId(ref);
                user.setIdPortal(new GmoodlePortal(idPortal));
                
                // Slots 0 to 3 are first access, last access, log count and visit count; a null
                // slot leaves that field unset.
                Object[] userAccess=userEJbLocal.getLastInfoAccessConsolidated(ref);
                if(userAccess!=null){
                    if(userAccess[0]!=null)user.setFirstaccess((Date)userAccess[0]);
                    if(userAccess[1]!=null)user.setLastaccess((Date)userAccess[1]);
                    if(userAccess[2]!=null)user.setLogcount((Long)userAccess[2]);
                    if(userAccess[3]!=null)user.setVisitcount((Long)userAccess[3]);
                }  
                
                result+=userEJbLocal.updateInfoAccessConsolidated(user,idLogX, idLogY); 
                getProcessManage().endRecordLock(idRef, idLogY, null);
                countExec++;
               }
            }
         }catch(Exception e){
          e.printStackTrace();   
         }   
        }
        }
        
        // Also true when every fetched record failed or none was fetched, since countExec only
        // grows after a successful update.
        if(countExec==0){
          getProcessManage().getProcess().setDescription("without_new_log");  
        } 
        
        }catch(Exception e){
          e.printStackTrace();    
        }
        
        return result;
    }   
    
     /**
      * Runs the same lock cycle as process but without the course count refresh, consolidating
      * time access instead. It declares no checked exceptions, so only unchecked errors from
      * updateReference reach the caller.
      */
     public long processTimeAccess(Long idPortal, String statusLock,Long maxRecordProcess) {
        updateReference(idPortal);
         
        long result = 0;
        
        long countExec=0;
        
        try{
        List<Object[]> recordUnlocked=getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
        
        List<Long> listId=SistemaProcessRecordLockUtil.getListId(recordUnlocked);
        
        getProcessManage().updateRecordLock(listId,"locked");
        
        if(recordUnlocked!=null && recordUnlocked.size()>0){
        for (int i = 0; i < recordUnlocked.size(); i++) {
        Long idRef=null;
        Long ref=null;
        Long idLogX=null;  
        try{
        Object[] o=recordUnlocked.get(i);
        idRef=SistemaProcessRecordLockUtil.getId(o);
        ref=SistemaProcessRecordLockUtil.getIdReference(o);
        idLogX=SistemaProcessRecordLockUtil.getIdReferenceCtr(o);
        
        if(statusLock.equals("review_data")){
            idLogX=0L;
        }
            
        Long idLogY=userEJbLocal.getMaxIdLog(ref, idLogX);
        
        if(idLogY==null){
              getProcessManage().endRecordLock(idRef, idLogX, null);  
        }else{
              if(idLogX==null){idLogX=0L;}
            
            if(idLogX<idLogY){
             // The last consolidated time access value is handed to the update together with the X
             // to Y log range.
             Long timeAccessLast=userEJbLocal.getLastInfoTimeAccessConsolidated(ref);
             
             result+=userEJbLocal.updateInfoTimeAccessConsolidated(ref, timeAccessLast, idLogX, idLogY);
             getProcessManage().endRecordLock(idRef, idLogY, null);
             countExec++;
          }
        }
        
        }catch(Exception e){
         e.printStackTrace();   
        }
        }
        }
        
        if(countExec==0){
          getProcessManage().getProcess().setDescription("without_new_log");  
        } 
        
        }catch(Exception e){
          e.printStackTrace();  
        }
        
        return result;
    } 
     
     /**
      * Keeps one lock record per portal user. With none, locks are created for all users.
      * Otherwise locks are added for the missing users and locks whose user is gone are
      * deleted, whatever the counts.
      */
     public void updateReference(Long idPortal) {
        // Duplicates are removed first so the count below sees one lock per reference.
        getProcessManage().deleteDuplicationRecordLock();
        
        Long countReference = getProcessManage().countRecordLockReferenceByPrefix(idPortal); 
        Long countUser = userEJbLocal.countByPortal(idPortal);
        
        if(countReference==null || countReference==0){
            if(countUser!=null && countUser>0){
             List<Long>  listUser=userEJbLocal.getIdByPortal(idPortal);
             getProcessManage().createRecordLock(listUser, idPortal);
            }
           // Returns right after the first creation, so the add and delete steps below only run
           // when locks already exist.
           return;   
        }
        
        // With locks present but a null or zero user count, nothing is deleted and the existing
        // locks remain.
        if(countUser==null || countUser<=0){
          return;
        }
        
        List<Long> references = getProcessManage().getRecordLockIdByReferencePrefix(idPortal);
        // Users whose id has no lock yet.
        List<Long>  userNew=userEJbLocal.getIdByPortalExcept(idPortal, references);
        getProcessManage().createRecordLock(userNew, idPortal);
        
        // The user list is read after the creation step, and locks whose reference is outside it
        // are deleted.
        List<Long> listUser = userEJbLocal.getIdByPortal(idPortal);
        getProcessManage().deleteRecordLockByReferencePrefixExcept(idPortal, listUser);
    } 
    
    /**
     * Passes the ids from getListIdWitoutFirstAccess to updateRecordLock with status review_data,
     * which the consolidation methods then handle with X reset to 0; returns the count that
     * updateRecordLock reports.
     */
    public long reviewFailde(Long entity,Long idPortal) throws Exception {  
        long result = 0;  
        List<Long> list=userEJbLocal.getListIdWitoutFirstAccess(idPortal);
        result=getProcessManage().updateRecordLock(list, "review_data");
     return result;
    } 

   
    
}
