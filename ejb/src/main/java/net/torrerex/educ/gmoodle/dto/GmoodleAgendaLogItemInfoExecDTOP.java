/*
 * Holds paging numbers, ids at record, agenda, agenda-log and agenda-log-item level, two dates, a
 * user id with a name, a failure flag, a course id, list and name, and portal selectors as mutable
 * bean properties. Getters return fields as stored and setters overwrite them, with no checks,
 * copies or computed values, so every unset property is null. Because the class is Serializable,
 * an instance can only be written out if the objects put in its raw lists are serializable as
 * well.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleAgendaLogItemInfoExecDTOP implements Serializable{

    /**
     * Both paging values are boxed Integers, so they are null until set, and unboxing them without
     * a check throws NullPointerException.
     */
    private Integer paginarX;
    private Integer paginarY;

    private Long id;
    private List ids;
 
    /**
     * Only idAgenda has no list partner here, while the log and log-item levels each pair a Long
     * with a raw List.
     */
    private Long idAgenda;
 
    private Long idAgendaLog;
    private List idAgendaLogs;

    /**
     * This list partner of idAgendaLogItem is held independently of it, so setting one leaves the
     * other as it was.
     */
    private Long idAgendaLogItem;
    private List idAgendaLogItens;
    
    /**
     * The two dates are stored separately, and nothing here checks that both are present or that
     * they are in order.
     */
    private Date date1;
    private Date date2;
    /**
     * userName and courseName sit beside userid and course, but nothing links them, so setting an
     * id leaves the matching name unchanged.
     */
    private Long userid;
    private String userName;
    /**
     * This is a Boolean, so it is null when unset, and unboxing it without a check throws
     * NullPointerException.
     */
    private Boolean failed;
   
    private Long course;
    private List courses;
    private String courseName;

    private Long entity;
    private Long idPortal;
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

    public List getIds() {
        return ids;
    }

    /**
     * Stores the caller's reference as given, so later changes the caller makes to that list show
     * through this object.
     */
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

    public String getUserName() {
        return userName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Long getIdAgendaLogItem() {
        return idAgendaLogItem;
    }

    public void setIdAgendaLogItem(Long idAgendaLogItem) {
        this.idAgendaLogItem = idAgendaLogItem;
    }

    public List getIdAgendaLogItens() {
        return idAgendaLogItens;
    }

    public void setIdAgendaLogItens(List idAgendaLogItens) {
        this.idAgendaLogItens = idAgendaLogItens;
    }


}
