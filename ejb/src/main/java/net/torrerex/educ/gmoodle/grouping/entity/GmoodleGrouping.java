/*
 * JPA entity for one row of gmoodle_grouping. Each scalar column maps to one field.
 * gmoodleGroupingDataCollection holds the GmoodleGroupingData rows whose idGrouping points at this
 * row. Identity, in equals and hashCode, rests only on the String id, so two instances of the same
 * row match whether or not their other fields were loaded.
 */
package net.torrerex.educ.gmoodle.grouping.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_grouping, a named set of categories, courses or users (type) used
 * as a search filter. The String id is a tree key from FactoryID (prefix 10128).
 */
@Entity
@Table(name = "gmoodle_grouping")
@NamedQueries({})
public class GmoodleGrouping implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "name", nullable = false)
    private String name;
    @Column(name = "type")
    private String type;
    @Column(name = "email")
    private String email;
    @Column(name = "path", length = 1000)
    private String path;
    // generation and sortorder are primitives mapped NOT NULL, so a new instance that never sets
    // them persists 0 and 0.0.
    @Column(name = "generation", nullable = false)
    private int generation;
    @Column(name = "sortorder", nullable = false)
    private double sortorder;
    @Column(name = "date_reg")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReg;
    // A primitive boolean defaults to false, so a new instance persists as not deleted unless
    // setDeleted(true) is called.
    @Column(name = "deleted", nullable = false)
    private boolean deleted;
    @Column(name = "date_deleted")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDeleted;
    // This is the inverse side of the relation. mappedBy makes GmoodleGroupingData.idGrouping the
    // owner, so adding a child here without setting its idGrouping writes no foreign key.
    // CascadeType.ALL passes persist, merge, remove and refresh of this grouping on to the
    // children in the collection.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idGrouping")
    private Collection<GmoodleGroupingData> gmoodleGroupingDataCollection;

    public GmoodleGrouping() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public Date getDateReg() {
        return dateReg;
    }

    public void setDateReg(Date dateReg) {
        this.dateReg = dateReg;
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

    public Collection<GmoodleGroupingData> getGmoodleGroupingDataCollection() {
        return gmoodleGroupingDataCollection;
    }

    public void setGmoodleGroupingDataCollection(Collection<GmoodleGroupingData> gmoodleGroupingDataCollection) {
        this.gmoodleGroupingDataCollection = gmoodleGroupingDataCollection;
    }

    @Override
    public int hashCode() {
        // Only id feeds the hash. Every instance with a null id hashes to 0, and a hash computed
        // before setId differs from the one after it.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(object instanceof GmoodleGrouping)) {
            return false;
        }
        GmoodleGrouping other = (GmoodleGrouping) object;
        // Two instances that both have a null id count as equal. An instance with an id never
        // equals one without an id.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text shows only the class and id, so it stays short even when the child collection
        // is loaded.
        return "net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping[id=" + id + "]";
    }

}
