/*
 * Serializable holder of filter values: id, entity and module, a reference and a reference prefix,
 * status, type in two forms, two Integer counters and paging numbers. The accessors only store and
 * return values, and nothing validates, combines or defaults a field. The one exception is the
 * pair of OperadorMatematicoSQL objects, which are built at construction with different name
 * strings and so are non-null until a setter replaces them.
 */
package net.torrerex.sistema.process.dto;

import java.io.Serializable;

import net.torrerex.sql.OperadorMatematicoSQL;

public class SistemaProcessRecordLockDTOP implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Integer rather than int, so an unset page number is null instead of 0.
     */
    private Integer paginarX;
    private Integer paginarY;
    private Long id;
    private Long entity;
    private Long module;
    /**
     * referencePrefix and reference are independent Long fields; neither setter reads or changes
     * the other.
     */
    private Long referencePrefix;
    private Long reference;
    private String status;
    /**
     * type and typeLike are kept apart, so an exact value and a pattern value can both be held at
     * once.
     */
    private String type;
    private String typeLike;
    /**
     * failed and updated are Integer, not boolean, so each can be left null as well as set to any
     * whole number.
     */
    private Integer failed;
    private Integer updated;
    // each filter has its own parameter prefix, so several can be set in one query
    private OperadorMatematicoSQL timeUpdate = new OperadorMatematicoSQL("timeUpdate");
    private OperadorMatematicoSQL timeLockCancel = new OperadorMatematicoSQL("timeLockCancel");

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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getModule() {
        return module;
    }

    public void setModule(Long module) {
        this.module = module;
    }

    public Long getReferencePrefix() {
        return referencePrefix;
    }

    public void setReferencePrefix(Long referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeLike() {
        return typeLike;
    }

    public void setTypeLike(String typeLike) {
        this.typeLike = typeLike;
    }

    public Integer getFailed() {
        return failed;
    }

    public void setFailed(Integer failed) {
        this.failed = failed;
    }

    public Integer getUpdated() {
        return updated;
    }

    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

    public OperadorMatematicoSQL getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(OperadorMatematicoSQL timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public OperadorMatematicoSQL getTimeLockCancel() {
        return timeLockCancel;
    }

    /**
     * Accepts null, replacing the instance created at construction.
     */
    public void setTimeLockCancel(OperadorMatematicoSQL timeLockCancel) {
        this.timeLockCancel = timeLockCancel;
    }
}
