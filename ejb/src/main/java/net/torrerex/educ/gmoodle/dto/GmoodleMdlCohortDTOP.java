/*
 * Serializable holder of two Integer paging values and three Long identifiers (id, entity,
 * idPortal). Every field is a boxed type that stays null until its setter runs, and no accessor
 * validates or defaults anything.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

public class GmoodleMdlCohortDTOP implements Serializable{    
	
	
	/**
	 * Declared explicitly, so the serial form is not tied to a hash computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	//PAGINACAO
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
