/*
 * Carries query parameters and result values for agenda log records between layers. These include
 * paging, identity, a single agenda or a list of agendas, a date pair, a user, outcome details,
 * portal scope and courses. Every method only reads or writes one field, with no validation or
 * defaults, and every field is a reference type, so each starts null.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * As with the agenda parameter object, serialization succeeds only if the lists stored here hold
 * serializable elements.
 */
public class GmoodleAgendaLogDTOP implements Serializable{
	private Integer paginarX;
	private Integer paginarY;
	
	private Long id;
	private List ids;
	
	private Long idAgenda;
 	/**
 	 * A raw list kept by reference: the setter stores the caller's list, so later edits to it show
 	 * through here, and readers must cast its untyped elements.
 	 */
 	private List idAgendas;
	private Boolean programmed;

	private Date date1;
	private Date date2;

	private Long userid;

	/**
	 * failed and byCron are boxed Booleans, so they can be null besides true or false, and
	 * unboxing a null one throws NullPointerException.
	 */
	private Boolean failed;
	/**
	 * timeProcess and countReg are Longs with no range check, so negative or null values are
	 * stored as given.
	 */
	private Long timeProcess;
	private Boolean byCron;
	private Long countReg;
	/**
	 * error and erroDetail are separate fields with separate accessors, so setting one leaves the
	 * other untouched.
	 */
	private String error;
	private String erroDetail;
	
	private Long entity;
	
	private Long idPortal;
	private List idsPortal;
	private List idsNotPortal;
	private List idsPortalCategoria;
	
	private List courses;
	/**
	 * course holds one id and courses holds a list; they are stored independently, and nothing
	 * here keeps them consistent.
	 */
	private Long course;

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

	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Date getDate2() {
		return date2;
	}

	public void setDate2(Date date2) {
		this.date2 = date2;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Boolean getFailed() {
		return failed;
	}

	public void setFailed(Boolean failed) {
		this.failed = failed;
	}


	public Long getTimeProcess() {
		return timeProcess;
	}

	public Boolean getByCron() {
		return byCron;
	}

	public Long getCountReg() {
		return countReg;
	}

	public String getError() {
		return error;
	}

	public String getErroDetail() {
		return erroDetail;
	}

	public Long getIdPortal() {
		return idPortal;
	}

	public void setTimeProcess(Long timeProcess) {
		this.timeProcess = timeProcess;
	}

	public void setByCron(Boolean byCron) {
		this.byCron = byCron;
	}

	public void setCountReg(Long countReg) {
		this.countReg = countReg;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setErroDetail(String erroDetail) {
		this.erroDetail = erroDetail;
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

	public Long getIdAgenda() {
		return idAgenda;
	}

	public void setIdAgenda(Long idAgenda) {
		this.idAgenda = idAgenda;
	}

	public Long getEntity() {
		return entity;
	}

	public void setEntity(Long entity) {
		this.entity = entity;
	}

	public Boolean getProgrammed() {
		return programmed;
	}

	public void setProgrammed(Boolean programmed) {
		this.programmed = programmed;
	}

	

	public List getIdAgendas() {
		return idAgendas;
	}

	public void setIdAgendas(List idAgendas) {
		this.idAgendas = idAgendas;
	}

	public List getCourses() {
		return courses;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}

	public Long getCourse() {
		return course;
	}

	public void setCourse(Long course) {
		this.course = course;
	}
	
}
