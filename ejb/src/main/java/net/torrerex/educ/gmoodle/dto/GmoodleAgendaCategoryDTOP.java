/*
 * Bundles search criteria as a serializable bean whose fields are only stored and returned by
 * their getters and setters, with no checks or derived values.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Search filter for GmoodleAgendaCategory; id and ids are tree keys.
 */
public class GmoodleAgendaCategoryDTOP implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so both paging values stay null until set, while the boolean flags start
     * false.
     */
    private Integer paginarX;
    private Integer paginarY;
    private boolean sampleSearch;
    private String sampleSearchQuery;
    /**
     * Null until set, like every object field here.
     */
    private Long entity;
    private String id;
    /**
     * Raw list kept by reference; its element type is not checked, and it is set independently of
     * the single id above.
     */
    private List ids;
    private String type;
    /**
     * Same pattern as id and ids: one type and a list of types, both of which may be set at once.
     */
    private List types;
    /**
     * False unless setDeleted(true) is called.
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List getTypes() {
        return types;
    }

    public void setTypes(List types) {
        this.types = types;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

}
