/*
 * Serializable bean carrying two Integer values, paginarX and paginarY, and a Long entity through
 * plain getters and setters; nothing is checked and every field starts null.
 */
package net.torrerex.acesso.dto;

import java.io.Serializable;

public class AcessoLogDTOP implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer paginarX;
	private Integer paginarY;

	private Long entity;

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

}
