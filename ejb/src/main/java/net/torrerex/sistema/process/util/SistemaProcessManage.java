/*
 * Logs a batch run as a cron row holding process rows that hold item rows, and manages
 * named-process locks, per-record locks and saved reference counters, all through injected
 * facades. A caller builds it with the facades it will use, calls init to set entity and module
 * (plus a reference or record type), then calls startCron, startProcess and startItem in that
 * order. Each child start acts only when its parent exists, and each end method stamps end time,
 * elapsed time and error data before saving with edit. Lock, record-lock and exec rows are found
 * by slash-joined keys built from module, entity and other parts. The current cron, process and
 * item are kept in fields, so one instance follows one run at a time.
 */
package net.torrerex.sistema.process.util;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessExecFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.entity.SistemaProcess;
import net.torrerex.sistema.process.entity.SistemaProcessCron;
import net.torrerex.sistema.process.entity.SistemaProcessExec;
import net.torrerex.sistema.process.entity.SistemaProcessItem;
import net.torrerex.sistema.process.entity.SistemaProcessLock;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;
import net.torrerex.util.data.Data;

/**
 * Stateful helper; the facades and the entity, module, reference and record type set here decide
 * every key and row it writes.
 */
public class SistemaProcessManage {
    
    /**
     * Facade for cron rows; used by startCron, endCron and removeLogAfterDay.
     */
    private SistemaProcessCronFacadeLocal localEjbCron;

    private SistemaProcessFacadeLocal localEjbProcess;

    private SistemaProcessItemFacadeLocal localEjbItem;
    
    /**
     * Set only by the four- and five-argument constructors; the lock and cancelLock methods use it
     * and fail with NullPointerException when it was not supplied.
     */
    private SistemaProcessLockFacadeLocal localEjbLock;
    
    /**
     * Set only by the five-argument and single-argument constructors; every record-lock method and
     * removeByReference need it.
     */
    private SistemaProcessRecordLockFacadeLocal localEjbRecordLock;
    
    /**
     * Set only through init(SistemaProcessExecFacadeLocal); the exec counter methods need that
     * call first.
     */
    private SistemaProcessExecFacadeLocal localEjbExec;
    
    /**
     * Current cron row; startProcess and all cron counters act on it, and stay silent while it is
     * null.
     */
    private SistemaProcessCron cron;
    
    /**
     * Current process row; it is the parent for startItem and the target of the process counters.
     */
    private SistemaProcess process;
    
    /**
     * Current item row, replaced on each startItem.
     */
    private SistemaProcessItem item;
    
    private SistemaProcessLock lock;
    
    private SistemaProcessRecordLock recordLock;
    
    private Long entity;
    
    private Long module;
    
    /**
     * Reference copied into each new process row and into the key from
     * getRecordLockReferenceKey().
     */
    private Long reference;
    
    private String recordType;
    
    /**
     * Cache refreshed by each getRecordLockTypeKey overload; it holds the most recently built key.
     */
    private String recordLockTypeKey;
    
    /**
     * Cache overwritten by each getRecordLockReferenceKey overload.
     */
    private String recordLockReferenceKey;
    
    /**
     * Default type written into each new cron row unless setCronType changes it first.
     */
    private String cronType="automatic_internal_cron";

    /**
     * Enough for cron, process and item logging only; the lock facades stay null.
     */
    public SistemaProcessManage(SistemaProcessCronFacadeLocal localEjbCron, SistemaProcessFacadeLocal localEjbProcess, SistemaProcessItemFacadeLocal localEjbItem) {
        this.localEjbCron = localEjbCron;
        this.localEjbProcess = localEjbProcess;
        this.localEjbItem = localEjbItem;
    }

    public SistemaProcessManage(SistemaProcessCronFacadeLocal localEjbCron, SistemaProcessFacadeLocal localEjbProcess, SistemaProcessItemFacadeLocal localEjbItem, SistemaProcessLockFacadeLocal localEjbLock) {
        this.localEjbCron = localEjbCron;
        this.localEjbProcess = localEjbProcess;
        this.localEjbItem = localEjbItem;
        this.localEjbLock = localEjbLock;
    }

    /**
     * Only this constructor supplies every facade that removeByReference calls.
     */
    public SistemaProcessManage(SistemaProcessCronFacadeLocal localEjbCron, SistemaProcessFacadeLocal localEjbProcess, SistemaProcessItemFacadeLocal localEjbItem, SistemaProcessLockFacadeLocal localEjbLock, SistemaProcessRecordLockFacadeLocal localEjbRecordLock) {
        this.localEjbCron = localEjbCron;
        this.localEjbProcess = localEjbProcess;
        this.localEjbItem = localEjbItem;
        this.localEjbLock = localEjbLock;
        this.localEjbRecordLock = localEjbRecordLock;
    }

    /**
     * For record-lock work alone; cron, process and lock methods cannot be used with this
     * instance.
     */
    public SistemaProcessManage(SistemaProcessRecordLockFacadeLocal localEjbRecordLock) {
        this.localEjbRecordLock = localEjbRecordLock;
    }

    /**
     * Sets scope only; reference and recordType keep any earlier values.
     */
    public void init(Long entity, Long module){
        this.entity=entity;
        this.module=module;
    }
    
    public void init(Long entity, Long module,Long reference){
        this.entity=entity;
        this.module=module;
        this.reference=reference;
    }

    /**
     * recordType is the third part of the record-lock keys, so call this before any record-lock
     * method.
     */
    public void init(Long entity, Long module,String recordType){
        this.entity=entity;
        this.module=module;
        this.recordType=recordType;
    }
  
    /**
     * Supplies the exec facade; entity and module still come from the other init overloads.
     */
    public void init(SistemaProcessExecFacadeLocal localEjbExec){
        this.localEjbExec=localEjbExec;
    }
  
    /**
     * Always makes and saves a new cron row, replacing any current one; the process and item
     * fields are left unchanged.
     */
    public void startCron(String name) {        
        this.setCron(new SistemaProcessCron());
        this.getCron().setEntity(this.getEntity());
        this.getCron().setModule(this.getModule());
        this.getCron().setName(name);
        this.getCron().setType(this.getCronType());

        this.getCron().setTimeStart(new Date());
        this.localEjbCron.create(this.getCron());
    }
    
    /**
     * A null exception leaves error and detail null, so a clean end is written as no error; with
     * no cron started this does nothing.
     */
    public void endCron(Exception e) {
        if (this.getCron()!=null) {
            this.getCron().setTimeEnd(new Date());
            // Elapsed time comes from Data.getDiffTime over the start time kept in memory since
            // startCron.
            this.getCron().setTimeProcess(Data.getDiffTime(this.getCron().getTimeStart(), this.getCron().getTimeEnd()));            
            this.getCron().setError(this.getErrorCause(e));
            this.getCron().setErroDetail(this.getErrorDetail(e));
            this.localEjbCron.edit(this.getCron());
        }        
    }
    
    /**
     * Does nothing without a current cron, so startCron must come first.
     */
    public void startProcess(String name) {
        if (this.getCron()!=null) {
            this.setProcess(new SistemaProcess());
            this.getProcess().setIdCron(this.getCron());
            this.getProcess().setEntity(this.getEntity());
            this.getProcess().setModule(this.getModule());
            this.getProcess().setName(name);
            this.getProcess().setReference(this.getReference());
            // The key joins module, entity and reference; for module 3, entity 7 and reference 42
            // it is "3/7/42", and a null reference gives "3/7/null".
            this.getProcess().setReferenceKey(this.getProcessReferenceKey(this.getReference()));
            this.getProcess().setTimeStart(new Date());
            this.localEjbProcess.create(this.getProcess());
        }
    }
    
    /**
     * The counters collected by the add and set methods are saved here together with the timing
     * and error data.
     */
    public void endProcess(Exception e) {
        if (this.getProcess()!=null) {
            this.getProcess().setTimeEnd(new Date());
            this.getProcess().setTimeProcess(Data.getDiffTime(this.getProcess().getTimeStart(), this.getProcess().getTimeEnd()));
            this.getProcess().setError(this.getErrorCause(e));
            this.getProcess().setErroDetail(this.getErrorDetail(e));
            this.localEjbProcess.edit(this.getProcess());
        }
    }
    
    /**
     * Does nothing without a current process; each call replaces the item field with a newly saved
     * row.
     */
    public void startItem(String name) {
        if (this.getProcess()!=null) {
            this.setItem(new SistemaProcessItem());
            this.getItem().setIdProcess(this.getProcess());
            this.getItem().setName(name);
            this.getItem().setTimeStart(new Date());
            this.localEjbItem.create(this.getItem());
        }
    }
    
    public void endItem(Exception e) {
        if (this.getItem()!=null) {
            this.getItem().setTimeEnd(new Date());
            this.getItem().setTimeProcess(Data.getDiffTime(this.getItem().getTimeStart(), this.getItem().getTimeEnd()));
            this.getItem().setError(this.getErrorCause(e));
            this.getItem().setErroDetail(this.getErrorDetail(e));
            this.localEjbItem.edit(this.getItem());
        }
    }
    
    /**
     * Returns true when the caller holds the lock and false when another holder has it; duplicate
     * rows for the key are removed first.
     */
    public boolean startLock(Long reference, String namedProcess) {        
        String referenceKey=this.getProcessLockReferenceKey(namedProcess, reference);
        this.localEjbLock.deleteDuplication(referenceKey);
        
        // A row in status "unlocked" or "review_data" counts as free and is switched to "locked".
        boolean unlocked=this.localEjbLock.existLock(referenceKey, "unlocked");
        if (!unlocked) {
            unlocked=this.localEjbLock.existLock(referenceKey, "review_data");
        }
        
        if (unlocked) {
            this.localEjbLock.updateLock(referenceKey ,"locked");
            return true;
        }

        // Reached only when no free row exists; a "locked" row means the lock is busy.
        boolean locked=this.localEjbLock.existLock(referenceKey, "locked");
        if (locked) { //existe locked
            return false;
        }
                
        // No row exists for this key, so a new one is created already locked, with entity and
        // module from init.
        SistemaProcessLock plock=new SistemaProcessLock();
        plock.setEntity(this.getEntity());
        plock.setModule(this.getModule());
        plock.setReference(reference);
        plock.setReferenceKey(referenceKey);
        plock.setNamedProcess(namedProcess);        
        plock.setStatus("locked");
        plock.setTimeUpdate(new Date());
        
        this.localEjbLock.create(plock);                
        return true;
    }
    
    /**
     * Same steps as the two-argument form, but the given entity is used in the key and in the new
     * row in place of the entity field.
     */
    public boolean startLock(Long entity, Long reference, String namedProcess) {        
        String referenceKey=this.getProcessLockReferenceKey(entity, namedProcess, reference);
        this.localEjbLock.deleteDuplication(referenceKey);

        boolean unlocked=this.localEjbLock.existLock(referenceKey, "unlocked");
        if (!unlocked) {
            unlocked=this.localEjbLock.existLock(referenceKey, "review_data");
        }

        if (unlocked) {
            this.localEjbLock.updateLock(referenceKey ,"locked");
            return true;
        }

        boolean locked=this.localEjbLock.existLock(referenceKey, "locked");
        if (locked) { //existe locked
            return false;
        }
                
        SistemaProcessLock plock=new SistemaProcessLock();
        plock.setEntity(entity);
        plock.setModule(this.getModule());
        plock.setReference(reference);
        plock.setReferenceKey(referenceKey);
        plock.setNamedProcess(namedProcess);        
        plock.setStatus("locked");
        plock.setTimeUpdate(new Date());
        
        this.localEjbLock.create(plock);                
        return true;
    }

    
    /**
     * Sets the row for this key to "unlocked" and returns the facade's result; the entity must
     * match the one used in startLock.
     */
    public int endLock(Long entity, Long reference, String namedProcess) {
        String referenceKey=this.getProcessLockReferenceKey(entity, namedProcess, reference);        
        return this.localEjbLock.updateLock(referenceKey ,"unlocked");
    }

    /**
     * Ends a lock taken with the two-argument startLock, rebuilding the same key from the entity
     * field.
     */
    public int endLock(Long reference, String namedProcess) {
        String referenceKey=this.getProcessLockReferenceKey(namedProcess, reference);        
        return this.localEjbLock.updateLock(referenceKey ,"unlocked");
    }

    /**
     * Marks the record lock with this id "unlocked", passing the reference counter and the
     * exception to the facade.
     */
    public int endRecordLock(Long id, Long referenceCtr,Exception e) {        
        return this.localEjbRecordLock.updateLock(id,"unlocked",referenceCtr,e);
    }
        
    /**
     * Returns 1 when a new "unlocked" row is created and 0 when the key already exists; the key
     * uses recordType from init plus the given reference.
     */
    public int saveRecordLock(Long reference, Long referencePrefix) {
        
        boolean exist=this.localEjbRecordLock.exist(this.getRecordLockReferenceKey(reference));
        if (!exist) {        
            SistemaProcessRecordLock plock=new SistemaProcessRecordLock();
            plock.setEntity(this.getEntity());
            plock.setModule(this.getModule());
            plock.setReference(reference);
            plock.setReferencePrefix(referencePrefix);
            plock.setType(this.getRecordType());
            plock.setStatus("unlocked");
            plock.setTimeUpdate(new Date());
            // The process-counter time starts at creation, the same as the update time.
            plock.setTimeProcessCtr(new Date());
            plock.setTypeKey(this.getRecordLockTypeKey());
            plock.setReferenceKey(this.getRecordLockReferenceKey(reference));

            this.localEjbRecordLock.create(plock);
            return 1;
        }    
        return 0;
    }
    
    /**
     * Removes duplicate record locks under this module, entity and record type.
     */
    public int deleteDuplicationRecordLock() {        
        return this.localEjbRecordLock.deleteDuplication(this.getRecordLockTypeKey());
    }
    
    public List<Object[]> getRecordLockReferenceByStatus(Long referencePrefix,String status,int maxRow) {
        return this.localEjbRecordLock.getReferenceByStatus(this.getRecordLockTypeKey(),referencePrefix,status,maxRow);
    }    
    
    /**
     * Returns 0 when any row under the type key has a null counter; otherwise it returns the
     * facade's minimum.
     */
    public Long getRecordLockMinReferenceCrl() {
        
        if (this.localEjbRecordLock.existNullReferenceCrl(this.getRecordLockTypeKey())) {
            return 0l;
        }
        
        return this.localEjbRecordLock.getMinReferenceCrl(this.getRecordLockTypeKey());
    }
    
    public Long getRecordLockMinReferenceCrl(List references) {
        return this.localEjbRecordLock.getMinReferenceCrl(this.getRecordLockTypeKey(),references);
    }


    /**
     * Sets the given status on the rows with these ids and returns the facade's result.
     */
    public int updateRecordLock(List<Long> ids, String status) {
        return this.localEjbRecordLock.updateLock(ids,status);
    }
    
     public int updateBatchRecordLock(List<Long> ids) {
        return this.localEjbRecordLock.updateBatch(ids);
    }   
    
    public int updateRecordLockNotPrecessed(List<Long> ids) {
        return this.localEjbRecordLock.updateTimeProcessCtr(ids);
    }

    /**
     * Refreshes the process-counter time only for the ids that
     * SistemaProcessRecordLockUtil.getListIdNotInMap picks from the list and the map.
     */
    public int updateRecordLockNotPrecessed(List<Object[]> list, Map<Long,Long> mreferenceCt) {
        List ids=SistemaProcessRecordLockUtil.getListIdNotInMap(list, mreferenceCt);
        return this.localEjbRecordLock.updateTimeProcessCtr(ids);
    }
    

    /**
     * Deletes rows with this prefix under the current type key, except those listed in
     * idsReference.
     */
    public int deleteRecordLockByReferencePrefixExcept(long referencePrefix,List idsReference) {
        return this.localEjbRecordLock.deleteByReferencePrefixExcept(this.getRecordLockTypeKey(), referencePrefix, idsReference);
    }
    
    public List<Long> getRecordLockIdByReferencePrefix(long referencePrefix) {
        return this.localEjbRecordLock.getIdByReferencePrefix(this.getRecordLockTypeKey(), referencePrefix);
    }

    /**
     * Checks whether any row with this prefix exists under the current type key.
     */
    public boolean exitRecordLockReferenceByPrefix(long referencePrefix) {
        return this.localEjbRecordLock.existReferenceByPrefix(this.getRecordLockTypeKey(), referencePrefix);
    } 
    
    public Long countRecordLockReferenceByPrefix(long referencePrefix) {
        return this.localEjbRecordLock.countReferenceByPrefix(this.getRecordLockTypeKey(), referencePrefix);
    } 
    
    /**
     * Sums the results of saveRecordLock, so three references with one already stored give 2; a
     * null list gives 0.
     */
    public int createRecordLock(List<Long> references,Long referencePrefix) {
        int r=0;
        if (references!=null) {
            for (int i=0;i<references.size();i++) {
                Long reference=references.get(i);
                // A failure on one reference is printed and skipped, so the rest are still saved
                // and the failed one adds nothing.
                try {
                    r=r + this.saveRecordLock(reference, referencePrefix);
                } catch (Exception e) {         
                    e.printStackTrace();
                }
            }        
            return r;
        } 
        return r;
    }
    
    /**
     * Passes the key and minute count to the facade's cancelLock, which works on the lock for this
     * named process and reference.
     */
    public int cancelLock(String namedProcess,Long reference,int minuteLocked) {
        String referenceKey=this.getProcessLockReferenceKey(namedProcess, reference);
        return this.localEjbLock.cancelLock(referenceKey,minuteLocked);
    }
    
    public int cancelLock() {
        return this.localEjbLock.cancelLock();
    }

    /**
     * The type key is built from the given record type; the recordType field is unchanged, but the
     * cached type key is overwritten.
     */
    public int cancelRecordLock(String recordType,Long referencePrefix,int minuteLocked) {
        String typeKey=this.getRecordLockTypeKey(recordType);
        return this.localEjbRecordLock.cancelLock(typeKey,referencePrefix,minuteLocked);
    }
    
    public int cancelRecordLock() {
        return this.localEjbRecordLock.cancelLock();
    }
    
    /**
     * Null input gives null, no cause gives "S/N", and the cause text is limited to 254
     * characters.
     */
    public String getErrorCause(Exception e) {
        if (e==null) return null;
        String causa="S/N";
        if (e!=null && e.getCause()!=null) {
            causa=e.getCause().toString();
            // For a cause of 300 characters, the first 251 characters plus "..." are kept, 254 in
            // all.
            if (causa.length()>255) {
                causa=causa.substring(0, 251)+ "...";
            }
        }
        return causa;
    }
    
    /**
     * Joins every stack frame with no separator, so an empty trace gives "" and a null exception
     * gives null.
     */
    public String getErrorDetail(Exception e) {
        if (e==null) return null;
        StringBuffer sb=new StringBuffer();
        for (int j=0;j<e.getStackTrace().length;j++) {
            sb.append(e.getStackTrace()[j]);
        }

        return sb.toString();
    }    
    
    /**
     * A null counter counts as 0, so the first call stores 1; the value is only saved when endCron
     * calls edit.
     */
    public void addCronDataProcess(){
        if (this.getCron()!=null) {
            if (this.getCron().getDataProcess()==null) {
                this.getCron().setDataProcess(1l);
            } else {
                this.getCron().setDataProcess(this.getCron().getDataProcess()+1l);
            }
        }
    }
    
    /**
     * Adds d to the cron counter, so a null counter followed by calls with 5 and then 3 gives 8.
     */
    public void addCronDataProcess(long d){
        if (this.getCron()!=null) {
            if (this.getCron().getDataProcess()==null) {
                this.getCron().setDataProcess(d);                
            } else {
                this.getCron().setDataProcess(this.getCron().getDataProcess()+d);
            }
        }
    }
    
    /**
     * Replaces the counter outright; this has no effect when no cron is current.
     */
    public void setCronDataProcess(long d){
        if (this.getCron()!=null) {
            this.getCron().setDataProcess(d);                
        }
    }
    
    
    /**
     * Counts rows that should be processed, apart from those actually processed, with null again
     * taken as 0.
     */
    public void addCronDataShouldProcess(){
        if (this.getCron()!=null) {
            if (this.getCron().getDataShouldProcess()==null) {
                this.getCron().setDataShouldProcess(1l);
            } else {
                this.getCron().setDataShouldProcess(this.getCron().getDataShouldProcess()+1l);
            }
        }
    }

    public void addCronDataShouldProcess(long d){
        if (this.getCron()!=null) {
            if (this.getCron().getDataShouldProcess()==null) {
                this.getCron().setDataShouldProcess(d);
            } else {
                this.getCron().setDataShouldProcess(this.getCron().getDataShouldProcess()+d);
            }
        }
    }
    
    public void setCronDataShouldProcess(long d){
        if (this.getCron()!=null) {
            this.getCron().setDataShouldProcess(d);
        }
    }
    
    /**
     * Works like the cron counter but on the current process, and is saved by endProcess.
     */
    public void  addProcessDataProcess() {
        if (this.getProcess()!=null) {
            if (this.getProcess().getDataProcess()==null) {
                this.getProcess().setDataProcess(1l);
            } else {
                this.getProcess().setDataProcess(this.getProcess().getDataProcess()+1);
            }
        }
    }
    
    public void  addProcessDataProcess(long d) {
        if (this.getProcess()!=null) {
            if (this.getProcess().getDataProcess()==null) {
                this.getProcess().setDataProcess(d);
            } else {
                this.getProcess().setDataProcess(this.getProcess().getDataProcess()+d);
            }
        }
    }
    
    public void  setProcessDataProcess(long d) {
        if (this.getProcess()!=null) {
            this.getProcess().setDataProcess(d);
        }
    }
    
    public void  addProcessDataShouldProcess() {
        if (this.getProcess()!=null) {
            if (this.getProcess().getDataShouldProcess()==null) {
                this.getProcess().setDataShouldProcess(1l);
            } else {
                this.getProcess().setDataShouldProcess(this.getProcess().getDataShouldProcess()+1);
            }
        }
    }
    
    /**
     * A null counter takes d as it is; otherwise d is added to the current value.
     */
    public void  addProcessDataShouldProcess(long d) {
        if (this.getProcess()!=null) {
            if (this.getProcess().getDataShouldProcess()==null) {
                this.getProcess().setDataShouldProcess(d);
            } else {
                this.getProcess().setDataShouldProcess(this.getProcess().getDataShouldProcess()+d);
            }
        }
    }
    
    /**
     * Adds to the cron's batch-result total, starting from d when the total is still null.
     */
    public void  addCronCountResultBatch(long d) {
        if (this.getCron()!=null) {
            if (this.getCron().getCountResultBatch()==null) {
                this.getCron().setCountResultBatch(d);
            } else {
                this.getCron().setCountResultBatch(this.getCron().getCountResultBatch()+d);
            }
        }
    }

    /**
     * Overwrites the should-process count on the current process.
     */
    public void  setProcessDataShouldProcess(long d) {
        if (this.getProcess()!=null) {
            this.getProcess().setDataShouldProcess(d);            
        }
    }
    
    /**
     * Removes item, process, lock and record-lock rows in that order and returns the total of the
     * four facade results; all four facades must be present.
     */
    public int removeByReference(Long entity,Long reference) { 
        int cont=0;
        cont += this.localEjbItem.removeByReference(entity, reference);
        cont += this.localEjbProcess.removeByReference(entity, reference);
        cont += this.localEjbLock.removeByReference(entity, reference);
        cont += this.localEjbRecordLock.removeByReference(entity, reference);
        return cont;
    }
    
    /**
     * Passes the day count to the cron facade and returns its result.
     */
    public long removeLogAfterDay(Long day) { 
        return this.localEjbCron.removeAfterDay(day);
    }
    
    /**
     * Reads the saved counter for this named process and reference under module and entity from
     * init.
     */
    public Long getProcessExecReferenceCtr(String namedProcess, Long reference) {    
        String referenceKey=this.getProcessExecReferenceKey(namedProcess, reference);
        return this.localEjbExec.getReferenceCtr(referenceKey);
    }
    
    /**
     * Returns the facade's update result when the row exists; otherwise it creates the row and
     * returns -1.
     */
    public int updateProcessExecReferenceCtr(String namedProcess, Long reference,Long referenceCtr) {    
        String referenceKey=this.getProcessExecReferenceKey(namedProcess, reference);
        if (this.localEjbExec.exist(referenceKey)) {
            return this.localEjbExec.updateReferenceCtr(referenceKey,referenceCtr);
        } else {
            SistemaProcessExec pexec=new SistemaProcessExec();
            // The new row takes entity and module from init, the same values used in its key.
            pexec.setEntity(entity);
            pexec.setModule(module);
            pexec.setNamedProcess(namedProcess);
            pexec.setReference(reference);
            pexec.setReferenceCtr(referenceCtr);
            pexec.setReferenceKey(referenceKey);
            pexec.setTimeUpdate(new Date());
            this.localEjbExec.create(pexec);
        }
        return -1;
    }
    
    /*** GET SET ***/
    public SistemaProcessCron getCron() {
        return cron;
    }

    /**
     * Replaces the current cron; startProcess and the cron counters use whatever is set here.
     */
    public void setCron(SistemaProcessCron cron) {
        this.cron = cron;
    }

    public SistemaProcess getProcess() {
        return process;
    }

    public void setProcess(SistemaProcess process) {
        this.process = process;
    }

    public SistemaProcessItem getItem() {
        return item;
    }

    public void setItem(SistemaProcessItem item) {
        this.item = item;
    }

    public String getCronType() {
        return cronType;
    }

    /**
     * Must be called before startCron to take effect, as the type is read only when the row is
     * created.
     */
    public void setCronType(String cronType) {
        this.cronType = cronType;
    }

    public SistemaProcessLock getLock() {
        return lock;
    }

    public void setLock(SistemaProcessLock lock) {
        this.lock = lock;
    }

    public Long getModule() {
        return module;
    }

    public void setModule(Long module) {
        this.module = module;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public SistemaProcessRecordLock getRecordLock() {
        return recordLock;
    }

    public void setRecordLock(SistemaProcessRecordLock recordLock) {
        this.recordLock = recordLock;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
    
    /**
     * Builds "module/entity/type", e.g. module 3, entity 7 and type "inv" give "3/7/inv", and
     * caches it; null parts appear as "null".
     */
    public String getRecordLockTypeKey(String recordType) {
        this.recordLockTypeKey=this.module + "/" + this.entity + "/" + recordType;
        return this.recordLockTypeKey;
    }

    public String getRecordLockTypeKey() {
        this.recordLockTypeKey=this.module + "/" + this.entity + "/" + this.recordType;
        return this.recordLockTypeKey;
    }
    
    /**
     * Uses the reference field from init, not an argument.
     */
    public String getRecordLockReferenceKey() {
        this.recordLockReferenceKey=this.module + "/" + this.entity + "/" + this.recordType + "/" + this.reference;
        return this.recordLockReferenceKey;
    }
    
    public String getRecordLockReferenceKey(Long reference) {
        this.recordLockReferenceKey=this.module + "/" + this.entity + "/" + this.recordType + "/" + reference;
        return this.recordLockReferenceKey;
    }
    
    /**
     * Uses the given record type in place of the field; the cache is still overwritten.
     */
    public String getRecordLockReferenceKey(String recordType, Long reference) {
        this.recordLockReferenceKey=this.module + "/" + this.entity + "/" + recordType + "/" + reference;
        return this.recordLockReferenceKey;
    }
    
    public String getProcessReferenceKey(Long reference) {
        return this.module + "/" + this.entity + "/" + reference;
    }
    
    /**
     * Same format as the exec key, "module/entity/name/reference"; each facade searches its own
     * rows with it.
     */
    public String getProcessLockReferenceKey(String namedProcess, Long reference) {
        return this.module + "/" + this.entity + "/" + namedProcess + "/" + reference;
    }
    
    /**
     * The given entity replaces the entity field, so locks for other entities can be reached from
     * one instance.
     */
    public String getProcessLockReferenceKey(Long entity,String namedProcess, Long reference) {
        return this.module + "/" + entity + "/" + namedProcess + "/" + reference;
    }
    
    public String getProcessExecReferenceKey(String namedProcess, Long reference) {
        return this.module + "/" + this.entity + "/" + namedProcess + "/" + reference;
    }
}
