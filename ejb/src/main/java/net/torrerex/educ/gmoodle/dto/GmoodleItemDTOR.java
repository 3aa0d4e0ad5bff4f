/*
 * Serializable holder with three plain fields and matching accessors. Each getter returns exactly
 * what its setter stored, with no conversion or validation.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * Report row of a counted item (GmoodleItemDTO).
 */
public class GmoodleItemDTOR implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Boxed Long, so an unset count reads as null, not 0.
     */
    private Long value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

}
