/*
 * Holds paging numbers, a search string, a record id and id list, a parent import-log id,
 * operation and type codes, two start times, a process time, a run flag, count and error fields,
 * and entity and portal selectors as serializable bean properties. Every field is a reference
 * type, so each property is null until set. The accessors read and write fields with no
 * validation, copying or derived values.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleImportLogItemDTOP implements Serializable {

    /**
     * Boxed paging values, so they are null until set and unboxing them without a check throws
     * NullPointerException.
     */
    private Integer paginarX;
    private Integer paginarY;

    private String sampleSearchQuery;

    private Long id;
    private List ids;

    /**
     * idImportLog is a single Long with no list partner, unlike id and ids.
     */
    private Long idImportLog;

    private Integer operation;

    /**
     * The two start times are set independently, and their order and presence are not checked.
     */
    private Date timeStart1;
    private Date timeStart2;
    private Integer timeProcess;
    /**
     * Boolean here, so null, true and false are all possible. Copying it into a primitive boolean,
     * such as the byCron of GmoodleImportLogDTOP, throws NullPointerException when it is null.
     */
    private Boolean byCron;
    
    //error
    private Long countReg;
    /**
     * type is a boxed Integer code alongside operation, and neither value is range-checked here.
     */
    private Integer type;
    private String item;
    /**
     * error and erroDetail are separate strings, and either may be null on its own.
     */
    private String error;
    private String erroDetail;

    private Long entity;
    private Long idPortal;
    private List idsPortal;
    private List idsNotPortal;
    private List idsPortalCategoria;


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

    public String getSampleSearchQuery() {
        return sampleSearchQuery;
    }

    public void setSampleSearchQuery(String sampleSearchQuery) {
        this.sampleSearchQuery = sampleSearchQuery;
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

    /**
     * Keeps the caller's list reference, so the list is shared rather than copied.
     */
    public void setIds(List ids) {
        this.ids = ids;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public Long getIdImportLog() {
        return idImportLog;
    }

    public void setIdImportLog(Long idImportLog) {
        this.idImportLog = idImportLog;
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

    /**
     * Returns the boxed flag, so callers must handle null before treating it as true or false.
     */
    public Boolean getByCron() {
        return byCron;
    }

    public void setByCron(Boolean byCron) {
        this.byCron = byCron;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCountReg() {
        return countReg;
    }

    public void setCountReg(Long countReg) {
        this.countReg = countReg;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErroDetail() {
        return erroDetail;
    }

    public void setErroDetail(String erroDetail) {
        this.erroDetail = erroDetail;
    }


    public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public List getIdsPortal() {
        return idsPortal;
    }

    public void setIdsPortal(List idsPortal) {
        this.idsPortal = idsPortal;
    }

    public List getIdsNotPortal() {
        return idsNotPortal;
    }

    public void setIdsNotPortal(List idsNotPortal) {
        this.idsNotPortal = idsNotPortal;
    }

    public List getIdsPortalCategoria() {
        return idsPortalCategoria;
    }

    public void setIdsPortalCategoria(List idsPortalCategoria) {
        this.idsPortalCategoria = idsPortalCategoria;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }


}
