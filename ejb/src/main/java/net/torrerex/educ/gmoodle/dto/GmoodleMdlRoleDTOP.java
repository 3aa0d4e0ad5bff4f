/*
 * Serializable filter bean holding six boxed fields and their accessors. Any criterion that is not
 * set stays null, and values pass through unchanged.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * Search filter for GmoodleMdlRole.
 */
public class GmoodleMdlRoleDTOP implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both paging values start as null; there are no defaults or range checks here.
     */
    private Integer paginarX;
    private Integer paginarY;
    private Long entity;
    /**
     * Three separate id fields. Nothing here ties id, idPortal and idRole together or checks how
     * many of them are set.
     */
    private Long id;
    private Long idPortal;
    private Long idRole;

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

    public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public Long getIdRole() {
        return idRole;
    }

    public void setIdRole(Long idRole) {
        this.idRole = idRole;
    }

}
