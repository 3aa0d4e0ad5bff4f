/*
 * Holds search criteria for scale records: single and list forms of id and course, text fields,
 * two numbered date pairs, portal id lists, and a sampleSearch flag with its query string. Each
 * field has a plain getter and setter with no checks. Every reference field starts null, so
 * anything the caller leaves unset reads back as null and sampleSearch as false.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stands alone rather than extending another DTOP, so every criterion it offers is declared here.
 */
public class GmoodleMdlScaleDTOP  implements Serializable
{
     /**
      * A fixed value of 1 keeps older serialized forms readable after fields are added; the new
      * fields come back null.
      */
     private static final long serialVersionUID = 1L;
    
    private Integer paginarX;
    private Integer paginarY;
    
    /**
     * The flag and the query string are stored separately: setting a query does not turn the flag
     * on, and an empty or null query is stored as given.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    
    private Long id;
    /**
     * The ids and courses lists sit beside the single id and course values. None of these setters
     * clears or checks its counterpart.
     */
    private List ids;
    private Long idScale;
    private Long course;
    private List courses;
    private Long userid;
    private String name;
    private String scale;
    private String description;
    /**
     * The timemodified and timebackup pairs are each two nullable Dates with no ordering check;
     * for example, a timemodified2 earlier than timemodified1 is kept as is.
     */
    private Date timemodified1;
    private Date timemodified2;
    private Date timebackup1;
    private Date timebackup2;
    private Long entity;
    private Long idPortal;
    
    /**
     * Raw lists, stored and returned by reference with no copy, so edits by the caller after
     * setting them remain visible.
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

    /**
     * Primitive getter, so it returns false when the flag was never set.
     */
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

    public Long getIdScale() {
        return idScale;
    }

    public void setIdScale(Long idScale) {
        this.idScale = idScale;
    }

   
    /**
     * This lowercase-named userid is its own property here, unlike the camel-case userId in the
     * grade DTOP.
     */
    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTimemodified1() {
        return timemodified1;
    }

    public void setTimemodified1(Date timemodified1) {
        this.timemodified1 = timemodified1;
    }

    public Date getTimemodified2() {
        return timemodified2;
    }

    public void setTimemodified2(Date timemodified2) {
        this.timemodified2 = timemodified2;
    }

    public Date getTimebackup1() {
        return timebackup1;
    }

    public void setTimebackup1(Date timebackup1) {
        this.timebackup1 = timebackup1;
    }

    public Date getTimebackup2() {
        return timebackup2;
    }

    public void setTimebackup2(Date timebackup2) {
        this.timebackup2 = timebackup2;
    }
     public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public Long getCourse() {
        return course;
    }

    public void setCourse(Long course) {
        this.course = course;
    }

    /**
     * Like getIds, this returns the caller's list reference unchanged, or null if it was never
     * set.
     */
    public List getCourses() {
        return courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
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

    
}
