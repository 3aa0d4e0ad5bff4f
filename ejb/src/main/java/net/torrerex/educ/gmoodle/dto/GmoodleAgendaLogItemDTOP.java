/*
 * Holds paging numbers, an id with an id list at three levels, two dates, user, flag, timing,
 * count and error text, and portal and course selectors as plain mutable bean properties. Each
 * getter returns its field as stored and each setter overwrites it. There is no validation,
 * default or derived value, so every property is null until it is set. Because the class
 * implements Serializable, an instance can only be written out if every object placed in its raw
 * lists is serializable too.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleAgendaLogItemDTOP implements Serializable {

    /**
     * Both paging values are boxed Integers, so an unset value reads as null, not zero. Code that
     * unboxes them into an int without a null check throws NullPointerException.
     */
    private Integer paginarX;
    private Integer paginarY;

    /**
     * Each level pairs a single Long with a raw List, and the two are stored independently, so
     * setting one never changes the other. The raw type accepts any element type, so callers must
     * agree among themselves on what the list holds.
     */
    private Long id;
    private List ids;

    private Long idAgenda;
    private List idAgendas;

    private Long idAgendaLog;
    private List idAgendaLogs;

    /**
     * A Boolean rather than a boolean gives three states: null when not set, true and false.
     */
    private Boolean programmed;

    /**
     * The two dates are set separately, and nothing here checks that both are present or that
     * date1 does not come after date2.
     */
    private Date date1;
    private Date date2;
    private Long userid;
    private Boolean failed;
    /**
     * This timeProcess is a Long, while the import DTOs in this package use Integer for a field of
     * the same name, so values copied between them need a conversion.
     */
    private Long timeProcess;
    private Boolean byCron;
    
    //error
    private Long countReg;
    /**
     * error and erroDetail are separate strings, and either may be null whatever the value of
     * failed.
     */
    private String error;
    private String erroDetail;


    /**
     * An entity id, a single portal id and three portal id lists are held side by side, and
     * nothing makes them agree with one another.
     */
    private Long entity;
    private Long idPortal;
    private List idsPortal;
    private List idsNotPortal;
    private List idsPortalCategoria;

    private List courses;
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

    /**
     * Returns the list reference that is held, not a copy, so changes made through the returned
     * list are seen by every holder of this object.
     */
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

    /**
     * Returns the boxed value, so assigning it to a boolean while it is unset throws
     * NullPointerException.
     */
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

    public Long getIdAgendaLog() {
        return idAgendaLog;
    }

    public List getIdAgendaLogs() {
        return idAgendaLogs;
    }

    public void setIdAgendaLog(Long idAgendaLog) {
        this.idAgendaLog = idAgendaLog;
    }

    public void setIdAgendaLogs(List idAgendaLogs) {
        this.idAgendaLogs = idAgendaLogs;
    }


}
