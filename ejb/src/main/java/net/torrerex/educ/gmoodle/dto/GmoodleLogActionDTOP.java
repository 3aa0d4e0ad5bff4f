/*
 * Every field is a boxed number or a String with no initializer, so any criterion that is not set
 * reads as null. The accessors store and return values unchanged, with no checks.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * Search filter for GmoodleLogAction. A type below 0 selects actions without type.
 */
public class GmoodleLogActionDTOP implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No default page values are set here, so both stay null until assigned.
     */
    private Integer paginarX;
    private Integer paginarY;
    private Long entity;
    private Long id;
    private String module;
    private String action;
    /**
     * Kept as Integer, so an unset type reads as null and stays apart from 0.
     */
    private Integer type;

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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
