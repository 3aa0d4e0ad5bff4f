/*
 * Same field set as the other small DTOPs: id, entity, idPortal and paginarX/paginarY, all boxed
 * and nullable. Each is exposed through a getter and setter with no validation, so any value,
 * including null, is stored as given.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

public  class GmoodleMdlUserInfoCategoryDTOP
                          implements Serializable
	{
            
 /**
  * A fixed value of 1 keeps older serialized instances readable if fields change compatibly.
  */
 private static final long serialVersionUID = 1L;
 
  private Integer paginarX;
  private Integer paginarY;
 
  private Long id;
  private Long entity;
  
  private Long idPortal;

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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
