/*
 * Holds a set of optional values for grade letters: ids, entity, context and course ids, a letter
 * with lowerboundary and upperboundary numbers, portal ids with several id lists, and paging
 * values. Each field has a plain getter and setter that store or return it unchanged with no
 * checks, so any field left unset stays null.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

public class GmoodleMdlGradeLettersDTOP implements  Serializable{
	/**
	 * Null until set; the class does not check these values or relate them to each other.
	 */
	private Integer paginarX; //paginarX or limite
	private Integer paginarY; //paginarY or offset
	private Long id;
	private Long idLetter;
	private Long entity;
	private Long contextid;
	private Long course;
	/**
	 * A raw List held by reference, so the setter keeps the caller's list and the getter returns
	 * that same list.
	 */
	private List courses; 
	/**
	 * Each boundary is stored on its own; nothing here requires lowerboundary to stay at or below
	 * upperboundary, so, for example, 80.0 and 70.0 are both accepted as given.
	 */
	private Double lowerboundary;
	private Double upperboundary;
	private String letter;
	private Long idPortal;
	/**
	 * idsPortal, idsNotPortal and idsPortalCategoria are separate raw Lists, and setting one
	 * leaves the others unchanged; like courses, each is shared by reference with the caller.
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
	public Long getCourse() {
		return course;
	}
	public void setCourse(Long course) {
		this.course = course;
	}
	public List getCourses() {
		return courses;
	}
	public void setCourses(List courses) {
		this.courses = courses;
	}
	public Double getLowerboundary() {
		return lowerboundary;
	}
	public void setLowerboundary(Double lowerboundary) {
		this.lowerboundary = lowerboundary;
	}
	public Double getUpperboundary() {
		return upperboundary;
	}
	public void setUpperboundary(Double upperboundary) {
		this.upperboundary = upperboundary;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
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
	public Long getIdLetter() {
		return idLetter;
	}
	public void setIdLetter(Long idLetter) {
		this.idLetter = idLetter;
	}
	public Long getContextid() {
		return contextid;
	}
	public void setContextid(Long contextid) {
		this.contextid = contextid;
	}
	
	
	
}
