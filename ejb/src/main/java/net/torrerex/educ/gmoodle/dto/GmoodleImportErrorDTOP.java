/*
 * Holds paging numbers, a record id, entity and portal ids, a table name with an instance id,
 * error text and two times as mutable, serializable bean properties. Every field is a boxed or
 * reference type, so each property is null until set. Getters and setters only read and write the
 * field, with no checks.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;

public class GmoodleImportErrorDTOP  implements Serializable  {

    /**
     * Boxed Integers, so an unset paging value is null rather than zero.
     */
    private Integer paginarX;
    private Integer paginarY;

    private Long id;
    private Long entity;
    private Long idPortal;

    /**
     * mdlTable is free text and mdlInstance is a Long, and nothing here ties one to the other.
     */
    private String mdlTable;
    private Long mdlInstance;

    /**
     * error and erroDetail are independent strings, and either may be null.
     */
    private String error;
    private String erroDetail;
    
    /**
     * time1 and time2 are stored separately, and nothing here checks whether either is present or
     * which comes first.
     */
    private Date time1;
    private Date time2;
    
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

    public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public String getMdlTable() {
        return mdlTable;
    }

    public void setMdlTable(String mdlTable) {
        this.mdlTable = mdlTable;
    }

    public Long getMdlInstance() {
        return mdlInstance;
    }

    public void setMdlInstance(Long mdlInstance) {
        this.mdlInstance = mdlInstance;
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

    public Date getTime1() {
        return time1;
    }

    public void setTime1(Date time1) {
        this.time1 = time1;
    }

    public Date getTime2() {
        return time2;
    }

    public void setTime2(Date time2) {
        this.time2 = time2;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }


}
