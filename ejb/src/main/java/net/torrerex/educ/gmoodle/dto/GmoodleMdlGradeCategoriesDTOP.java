/*
 * Carries an id, entity, idPortal and the two paginar values as query criteria for grade
 * categories, in a serializable bean with plain accessors.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

public class GmoodleMdlGradeCategoriesDTOP implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized identity stable when fields are added or
     * removed, so older forms still read back, with new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    private Integer paginarX;
    private Integer paginarY;

    private Long id;
    private Long entity;
    private Long idPortal;

    /**
     * Leaves all five fields null.
     */
    public GmoodleMdlGradeCategoriesDTOP() {
    }

    public Integer getPaginarX() {
        return this.paginarX;
    }

    public void setPaginarX(Integer paginarX) {
        this.paginarX = paginarX;
    }

    public Integer getPaginarY() {
        return this.paginarY;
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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
