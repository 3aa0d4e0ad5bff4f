/*
 * Holds one counted entry as a serializable bean with a numeric id, a string key, a name and a
 * count, each set and read independently.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * One counted item: id or key of what was counted, its name and the count.
 */
public class GmoodleItemDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String key;
    private String name;
    /**
     * Boxed Long, so the count may be null rather than zero when never set.
     */
    private Long value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
