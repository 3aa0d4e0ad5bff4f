/*
 * Maps one row of gmoodle_agenda_category to a JPA entity with plain accessors and no logic of its
 * own. A category is tied to an entity number and records deletion through a flag plus a timestamp
 * column. equals and hashCode depend on the string id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Category of agendas, table gmoodle_agenda_category. id is a tree key (ChaveModuloTree), so
 * generation and sortorder are derived from it; path holds the names of the parent categories.
 */
@Entity
@Table(name = "gmoodle_agenda_category")
public class GmoodleAgendaCategory implements Serializable {
    /**
     * Fixed version for Java serialization; changing it makes previously serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The key has no generator, so the caller must set id before persisting.
     */
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "name")
    private String name;
    @Column(name = "path", length = 2000)
    private String path;
    @Column(name = "type")
    private String type;
    /**
     * Primitive fields, so a new instance starts with generation 0 and sortorder 0.0 rather than
     * null.
     */
    @Column(name = "generation")
    private int generation;
    @Column(name = "sortorder")
    private double sortorder;
    /**
     * Required column; as a primitive it defaults to false on a new instance, while dateDeleted
     * stays null until set.
     */
    @Column(name = "deleted", nullable = false)
    private boolean deleted;
    @Column(name = "date_deleted")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDeleted;

    public GmoodleAgendaCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGeneration() {
        return generation;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public double getSortorder() {
        return sortorder;
    }

    public void setSortorder(double sortorder) {
        this.sortorder = sortorder;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getDateDeleted() {
        return dateDeleted;
    }

    public void setDateDeleted(Date dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    /**
     * Uses only id, so every instance with a null id hashes to 0; changing id after putting the
     * object in a hash-based set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and also admits subclasses, such as provider proxies.
        if (!(object instanceof GmoodleAgendaCategory)) {
            return false;
        }
        GmoodleAgendaCategory other = (GmoodleAgendaCategory) object;
        // Two instances whose ids are both null compare equal: with this.id null and other.id null
        // neither condition holds, so true is returned.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleAgendaCategory[id=" + id + "]";
    }

}
