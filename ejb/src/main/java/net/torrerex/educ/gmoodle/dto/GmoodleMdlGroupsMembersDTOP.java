package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable carrier of filter and paging values for group-member queries. It follows the
 * conventions of GmoodleMdlGroupsDTOP: object fields are null until set, and accessors store and
 * return values unchanged.
 */
public class GmoodleMdlGroupsMembersDTOP implements Serializable{

	/**
	 * Changing this breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;

	private Integer paginarX;
	private Integer paginarY;

	private Long id;
	/**
	 * setIds keeps the caller's list rather than a copy, so later changes to it show up here. For
	 * serialization, the list and its elements must be Serializable.
	 */
	private List ids; //usado para listar ID
	private Long idMember;
	private String name;
	
	private Date timeadded1; //usado como inicio de intervalo
	private Date timeadded2; //usado como fim de intervalo
	
	/**
	 * Named in the same 1/2 pattern as timeadded1/timeadded2. Either bound may be null.
	 */
	private Date timebackup1;
	private Date timebackup2;

	private Long entity;
	
	private Long idPortal;
	private Long groupid;
	private Long userid;

	/**
	 * @return the paginarX
	 */
	public Integer getPaginarX() {
		return paginarX;
	}

	/**
	 * @param paginarX
	 *            the paginarX to set
	 */
	public void setPaginarX(Integer paginarX) {
		this.paginarX = paginarX;
	}

	/**
	 * @return the paginarY
	 */
	public Integer getPaginarY() {
		return paginarY;
	}

	/**
	 * @param paginarY
	 *            the paginarY to set
	 */
	public void setPaginarY(Integer paginarY) {
		this.paginarY = paginarY;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the idMember
	 */
	public Long getIdMember() {
		return idMember;
	}

	/**
	 * @param idMember
	 *            the idMember to set
	 */
	public void setIdMember(Long idMember) {
		this.idMember = idMember;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @return the timeadded1
	 */
	public Date getTimeadded1() {
		return timeadded1;
	}

	/**
	 * @param timeadded1
	 *            the timeadded1 to set
	 */
	public void setTimeadded1(Date timeadded1) {
		this.timeadded1 = timeadded1;
	}

	/**
	 * @return the timeadded2
	 */
	public Date getTimeadded2() {
		return timeadded2;
	}

	/**
	 * @param timeadded2
	 *            the timeadded2 to set
	 */
	public void setTimeadded2(Date timeadded2) {
		this.timeadded2 = timeadded2;
	}

	/**
	 * @return the timebackup1
	 */
	public Date getTimebackup1() {
		return timebackup1;
	}

	/**
	 * @param timebackup1
	 *            the timebackup1 to set
	 */
	public void setTimebackup1(Date timebackup1) {
		this.timebackup1 = timebackup1;
	}

	/**
	 * @return the timebackup2
	 */
	public Date getTimebackup2() {
		return timebackup2;
	}

	/**
	 * @param timebackup2
	 *            the timebackup2 to set
	 */
	public void setTimebackup2(Date timebackup2) {
		this.timebackup2 = timebackup2;
	}

	/**
	 * @return the idPortal
	 */
	public Long getIdPortal() {
		return idPortal;
	}

	/**
	 * @param idPortal
	 *            the idPortal to set
	 */
	public void setIdPortal(Long idPortal) {
		this.idPortal = idPortal;
	}

	/**
	 * @return the groupid
	 */
	public Long getGroupid() {
		return groupid;
	}

	/**
	 * @param groupid
	 *            the groupid to set
	 */
	public void setGroupid(Long groupid) {
		this.groupid = groupid;
	}

	/**
	 * @return the userid
	 */
	public Long getUserid() {
		return userid;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(Long userid) {
		this.userid = userid;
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

	/**
	 * @return the entity
	 */
	public Long getEntity() {
		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	public void setEntity(Long entity) {
		this.entity = entity;
	}
	
	


}
