/*
 * Holds paging numbers, a free-text search string, a record id and id list, an operation code, two
 * start times, a process time, a run flag, count and error fields, and entity and portal selectors
 * as serializable bean properties. Every property is null until set except byCron, a primitive
 * that starts as false. The accessors only read and write fields, and nothing is validated or
 * derived.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleImportLogDTOP implements Serializable {

    private Integer paginarX;
    private Integer paginarY;

    /**
     * A plain String carried as it is, because nothing here builds, trims or escapes it.
     */
    private String sampleSearchQuery;

    private Long id;
    /**
     * The single id and the raw id list are independent, and the raw type lets any element type
     * in.
     */
    private List ids;

    /**
     * operation is a boxed Integer code with no range enforced here, and null means it was never
     * set.
     */
    private Integer operation;

    private Date timeStart1;
    private Date timeStart2;
    /**
     * This timeProcess is an Integer, whereas the agenda log item DTO in this package holds a Long
     * under the same name.
     */
    private Integer timeProcess;
    /**
     * byCron is a primitive boolean, unlike the Boolean in the log item DTOs, so this object
     * cannot represent an unset value: a new instance reads false. This is why the accessor is
     * isByCron, the JavaBean form for a primitive boolean.
     */
    private boolean byCron;
    
    //error
    private Long countReg;
    /**
     * item, error and erroDetail are independent strings, and countReg is a boxed Long, so all
     * four are null until set.
     */
    private String item;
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
     * Stores the caller's list reference as given, so later changes to that list are visible
     * through getIds.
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

    public boolean isByCron() {
        return byCron;
    }

    public void setByCron(boolean byCron) {
        this.byCron = byCron;
    }

    public String getItem() {
        return item;
    }

    public Long getCountReg() {
        return countReg;
    }

    public String getError() {
        return error;
    }

    public String getErroDetail() {
        return erroDetail;
    }

    public Long getIdPortal() {
        return idPortal;
    }

    public void setCountReg(Long countReg) {
        this.countReg = countReg;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErroDetail(String erroDetail) {
        this.erroDetail = erroDetail;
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
