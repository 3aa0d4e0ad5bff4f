/*
 * Holds paging numbers, a record id and id list, an entity id, an operation code, two start times,
 * a process time, a table name, a lock status string and a cron id as serializable bean
 * properties. Every field is a reference type, so each is null until set. The accessors read and
 * write fields with no checks.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleImportTableLockDTOP implements Serializable {

    private Integer paginarX;
    private Integer paginarY;

    private Long id;
    /**
     * The raw list is stored independently of id and accepts any element type.
     */
    private List ids;

    private Long entity;
    
    private Integer operation;

    /**
     * The two start times are stored separately, and nothing checks their order or that both are
     * set.
     */
    private Date timeStart1;
    private Date timeStart2;
    /**
     * timeProcess is a boxed Integer, so null when unset, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer timeProcess;
    
    private String mdlTable;
    /**
     * statusLock is free text, and no set of allowed values is enforced here.
     */
    private String statusLock;
    /**
     * idCron is a boxed Long, so it is null when no id has been set.
     */
    private Long idCron;
    

    public Integer getPaginarX() {
        return paginarX;
    }

    public void setPaginarX(Integer paginarX) {
        this.paginarX = paginarX;
    }

    public Integer getPaginarY() {
        return paginarY;
    }

    public void setPaginarY(Integer paginarY) {
        this.paginarY = paginarY;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }


    public Date getTimeStart1() {
        return timeStart1;
    }

    public void setTimeStart1(Date timeStart1) {
        this.timeStart1 = timeStart1;
    }

    public Date getTimeStart2() {
        return timeStart2;
    }

    public void setTimeStart2(Date timeStart2) {
        this.timeStart2 = timeStart2;
    }

    public Integer getTimeProcess() {
        return timeProcess;
    }

    public void setTimeProcess(Integer timeProcess) {
        this.timeProcess = timeProcess;
    }

    public String getMdlTable() {
        return mdlTable;
    }

    public void setMdlTable(String mdlTable) {
        this.mdlTable = mdlTable;
    }

    public String getStatusLock() {
        return statusLock;
    }

    public void setStatusLock(String statusLock) {
        this.statusLock = statusLock;
    }

    public Long getIdCron() {
        return idCron;
    }

    public void setIdCron(Long idCron) {
        this.idCron = idCron;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }


}
