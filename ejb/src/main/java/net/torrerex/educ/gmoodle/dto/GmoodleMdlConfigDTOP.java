/*
 * Carries one configuration entry (id, idConfig, name and value) between layers as a plain
 * serializable bean, along with paging numbers, a free-text search switch and query, and portal
 * filters. Each field is read and written only through its own accessor pair, with no checks or
 * derived values, so any mix of set and null fields can reach the consuming code.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the serialization runtime derives one from the class
 * structure, so adding, removing or retyping a member makes older serialized forms unreadable.
 */
public class GmoodleMdlConfigDTOP implements Serializable{

	private Integer paginarX;
	private Integer paginarY;
	/**
	 * Primitive, so a new instance reads false; every other field is an object type and reads null
	 * until set.
	 */
	private boolean sampleSearch;

	private String sampleSearchQuery;

	private Long id;
	private Long idConfig;
	private String name;
	private String value;
	
	private Long entity;
	private Long idPortal;
	/**
	 * Raw lists: no element type is enforced, and each getter returns the stored reference itself,
	 * so later changes to the list are seen through this object.
	 */
	private List idsPortal;
	private List idsNotPortal;
	private List idsPortalCategoria;

	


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

	public boolean isSampleSearch() {
		return sampleSearch;
	}

	public void setSampleSearch(boolean sampleSearch) {
		this.sampleSearch = sampleSearch;
	}

	public String getSampleSearchQuery() {
		return sampleSearchQuery;
	}

	public void setSampleSearchQuery(String sampleSearchQuery) {
		this.sampleSearchQuery = sampleSearchQuery;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public Long getIdPortal() {
		return idPortal;
	}

	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	public List getIdsPortal() {
		return idsPortal;
	}

	public void setIdsPortal(List idsPortal) {
		this.idsPortal = idsPortal;
	}

	public List getIdsNotPortal() {
		return idsNotPortal;
	}

	public void setIdsNotPortal(List idsNotPortal) {
		this.idsNotPortal = idsNotPortal;
	}

	public List getIdsPortalCategoria() {
		return idsPortalCategoria;
	}

	public void setIdsPortalCategoria(List idsPortalCategoria) {
		this.idsPortalCategoria = idsPortalCategoria;
	}

	public Long getIdConfig() {
		return idConfig;
	}

	public void setIdConfig(Long idConfig) {
		this.idConfig = idConfig;
	}
	


}
