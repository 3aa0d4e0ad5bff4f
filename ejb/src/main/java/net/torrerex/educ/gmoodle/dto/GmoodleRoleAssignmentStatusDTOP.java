/*
 * Serializable filter bean with paging values, a free-text option, two ids and a primitive deleted
 * flag. The accessors only store and return values.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * Search filter for GmoodleRoleAssignmentStatus.
 */
public class GmoodleRoleAssignmentStatusDTOP implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer paginarX;
    private Integer paginarY;
    /**
     * Primitive boolean, so it starts false. It is stored independently of sampleSearchQuery,
     * which can be set while this flag stays false.
     */
    private boolean sampleSearch;
    private String sampleSearchQuery;
    private Long entity;
    private Long id;
    /**
     * Primitive, unlike the Integer codes in the user filter, so it cannot express "not set" and
     * defaults to false.
     */
    private boolean deleted;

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

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

}
