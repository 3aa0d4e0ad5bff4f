/*
 * JPA entity for table entity_org: an organisation with an assigned numeric key, a required name
 * and an optional abbreviation. Identity, equality and hashing rest on the key alone, and nothing
 * in this class generates it.
 */
package net.torrerex.sistema.entity.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "entity_org")
@NamedQueries({})
public class EntityOrg implements Serializable {

    private static final long serialVersionUID = 1L;
    // Same number space as the entity columns of the other tables (e.g. 10150191).
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Not declared unique here; duplicate names are caught by the existCreate and existEdit
    // queries before saving.
    @Column(name = "name", nullable = false)
    private String name;
    // Optional, and likewise checked for duplicates only through the DAO's abbrev queries.
    @Column(name = "abbrev")
    private String abbrev;

    public EntityOrg() {
    }

    public EntityOrg(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    @Override
    public int hashCode() {
        // Hash is the id's hash, or 0 while no id is set.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EntityOrg)) {
            return false;
        }
        EntityOrg other = (EntityOrg) object;
        // Matching ids mean equal, and two null ids also count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.entity.entity.EntityOrg[id=" + id + "]";
    }

}
