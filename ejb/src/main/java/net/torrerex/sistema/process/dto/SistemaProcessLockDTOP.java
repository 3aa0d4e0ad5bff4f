/*
 * Serializable set of optional filter values plus two paging numbers, using the same names as
 * SistemaProcessLock's entity, module, reference, status, namedProcess, timeUpdate and
 * timeLockCancel fields. Every plain field starts null, and its accessor pair only stores and
 * returns it; no method here combines or checks values. The two OperadorMatematicoSQL fields are
 * the only ones built at construction, each with a different name string, so callers can fill them
 * in without creating them first.
 */
package net.torrerex.sistema.process.dto;

import java.io.Serializable;

import net.torrerex.sql.OperadorMatematicoSQL;

public class SistemaProcessLockDTOP implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Integer, not int, so both paging values start as null; PaginarDTO's int x and y start at 0
     * instead.
     */
    private Integer paginarX;
    private Integer paginarY;
    private Long id;
    private Long entity;
    private Long module;
    private Long reference;
    private String status;
    /**
     * Three separate name slots; setting one leaves the others as they were, so any mix of them
     * can be held at once.
     */
    private String namedProcess;
    private String namedProcessLike;
    private String namedProcessNotLike;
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

    public String getNamedProcess() {
        return namedProcess;
    }

    public void setNamedProcess(String namedProcess) {
        this.namedProcess = namedProcess;
    }

    public String getNamedProcessLike() {
        return namedProcessLike;
    }

    public void setNamedProcessLike(String namedProcessLike) {
        this.namedProcessLike = namedProcessLike;
    }

    public String getNamedProcessNotLike() {
        return namedProcessNotLike;
    }

    public void setNamedProcessNotLike(String namedProcessNotLike) {
        this.namedProcessNotLike = namedProcessNotLike;
    }

    public OperadorMatematicoSQL getTimeUpdate() {
        return timeUpdate;
    }

    /**
     * Replaces the preset object and accepts null, after which getTimeUpdate returns null instead
     * of the instance built at construction.
     */
    public void setTimeUpdate(OperadorMatematicoSQL timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public OperadorMatematicoSQL getTimeLockCancel() {
        return timeLockCancel;
    }

    public void setTimeLockCancel(OperadorMatematicoSQL timeLockCancel) {
        this.timeLockCancel = timeLockCancel;
    }
}
