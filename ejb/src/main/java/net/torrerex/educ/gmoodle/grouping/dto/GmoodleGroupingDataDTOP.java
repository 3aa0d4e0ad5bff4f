/*
 * Carries the criteria and paging that the DAO's search and searchCount read. entity and deleted
 * are always bound into the query, id, idGrouping and instanceid feed the appended equality
 * filter, and paginarX and paginarY give the row offset and page size.
 */
package net.torrerex.educ.gmoodle.grouping.dto;

import java.io.Serializable;
import java.util.List;

public class GmoodleGroupingDataDTOP implements Serializable {
	/**
	 * Row offset passed to setFirstResult, and it is used only if paginarY is also set.
	 */
	private Integer paginarX;
	private Integer paginarY;
	/**
	 * Passed unchanged into the o.id equality filter.
	 */
	private String id;
	private List ids;
	private Long entity;
	private Long idGrouping;
	private List idGroupings;
	/**
	 * As a primitive this starts false, so a search with it unset matches only rows whose deleted
	 * is false.
	 */
	private boolean deleted;
	private Long instanceid;	
	private List instanceids;
	

	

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the ids
	 */
	public List getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(List ids) {
		this.ids = ids;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public Long getIdGrouping() {
		return idGrouping;
	}

	public void setIdGrouping(Long idGrouping) {
		this.idGrouping = idGrouping;
	}

	/**
	 * @return the idGroupings
	 */
	public List getIdGroupings() {
		return idGroupings;
	}

	/**
	 * @param idGroupings
	 *            the idGroupings to set
	 */
	public void setIdGroupings(List idGroupings) {
		this.idGroupings = idGroupings;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	/**
	 * @return the instanceids
	 */
	public List getInstanceids() {
		return instanceids;
	}

	/**
	 * @param instanceids
	 *            the instanceids to set
	 */
	public void setInstanceids(List instanceids) {
		this.instanceids = instanceids;
	}

	

	/**
	 * @return the deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * @param deleted
	 *            the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	
}
