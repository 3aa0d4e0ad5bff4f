/*
 * Carries a set of optional values (entity, id, modulo, componente, componentePriv, usuario) plus
 * the paginarX and paginarY integers, as a Serializable bean with plain getters and setters. No
 * field is checked or derived from another, so each one stays null until its setter is called, and
 * a reader must treat null as unset.
 */
package net.torrerex.acesso.dto;

import java.io.Serializable;

public class AcessoInfoDTOP implements Serializable {
	
	/**
	 * Both paginar fields are Integer wrappers, so null is distinct from zero, and unboxing an
	 * unset one into an int throws NullPointerException.
	 */
	private Integer paginarX;
	private Integer paginarY;
    
    private Long entity;
    private Long id;
    private Long modulo;
    private Long componente;
    private String componentePriv;
    private Long usuario;
    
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
    public Long getModulo() {
        return modulo;
    }
 
    public void setModulo(Long modulo) {
        this.modulo = modulo;
    }
    public Long getUsuario() {
        return usuario;
    }
 
    public void setUsuario(Long usuario) {
        this.usuario = usuario;
    }
    public Long getComponente() {
        return componente;
    }
 
    public void setComponente(Long componente) {
        this.componente = componente;
    }
	public String getComponentePriv() {
		return componentePriv;
	}
	public void setComponentePriv(String componentePriv) {
		this.componentePriv = componentePriv;
	}


   

   
}
