/*
 * Holds the same kind of values as AcessoInfoDTOP and adds four Boolean flags (pesquisar, editar,
 * apagar, excluir), a single idInfo beside an idsInfo list, instanciaComp and registro, all as
 * plain Serializable accessors. Every field starts null and nothing links one field to another, so
 * idInfo and idsInfo, for example, can both be set and read back unchanged.
 */
package net.torrerex.acesso.dto;

import java.io.Serializable;

public class AcessoInfoPrivDTOP implements Serializable {
	
	private Integer paginarX;
	private Integer paginarY;
    
    private Long entity;
    private Long id;
    /**
     * The flags are Boolean wrappers with three states: TRUE, FALSE and null when never set. A
     * check such as if (dto.getEditar()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(dto.getEditar()) reads null as false.
     */
    private Boolean pesquisar;
    private Boolean editar;
    private Boolean apagar;
    private Boolean excluir;
    
    private Long idInfo;
    /**
     * Raw List, so no element type is fixed. Default serialization of this DTO succeeds only if
     * every element is itself Serializable.
     */
    private java.util.List idsInfo;
    
    private String instanciaComp;
    
    private Long modulo;
    private Long componente;
    private String componentePriv;
    private Long usuario;
    private Integer registro;
    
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
    public Boolean getPesquisar() {
		return pesquisar;
	}
	public void setPesquisar(Boolean pesquisar) {
		this.pesquisar = pesquisar;
	}
 
    public Boolean getEditar() {
		return editar;
	}
	public void setEditar(Boolean editar) {
		this.editar = editar;
	}
 
    public Boolean getApagar() {
		return apagar;
	}
	public void setApagar(Boolean apagar) {
		this.apagar = apagar;
	}
 
    public Boolean getExcluir() {
		return excluir;
	}
	public void setExcluir(Boolean excluir) {
		this.excluir = excluir;
	}

	public Long getIdInfo() {
		return idInfo;
	}
	public void setIdInfo(Long idInfo) {
		this.idInfo = idInfo;
	}
	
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
	

	public Long getModulo() {
		return modulo;
	}
	public void setModulo(Long modulo) {
		this.modulo = modulo;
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
	public Long getUsuario() {
		return usuario;
	}
	public void setUsuario(Long usuario) {
		this.usuario = usuario;
	}
	public Integer getRegistro() {
		return registro;
	}
	public void setRegistro(Integer registro) {
		this.registro = registro;
	}

	public String getInstanciaComp() {
		return instanciaComp;
	}
	public void setInstanciaComp(String instanciaComp) {
		this.instanciaComp = instanciaComp;
	}
	/**
	 * Returns the held list itself, not a copy, so changes made through the returned reference
	 * show up in this DTO.
	 */
	public java.util.List getIdsInfo() {
		return idsInfo;
	}
	public void setIdsInfo(java.util.List idsInfo) {
		this.idsInfo = idsInfo;
	}

   
}
