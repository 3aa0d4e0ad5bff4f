/*
 * Holds one Moodle user-profile category as a JPA entity. The category groups
 * GmoodleMdlUserInfoField rows and points at its GmoodlePortal. equals and hashCode read only id,
 * so no other column affects set or map membership.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mdl_user_info_category, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_user_info_category")
@NamedQueries({})
public class GmoodleMdlUserInfoCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A separate non-null column. Nothing in this class derives it from id, or id from it.
    @Column(name = "id_category", nullable = false)
    private Long idCategory;
    @Column(name = "name")
    private String name;
    @Column(name = "sortorder")
    private Long sortorder;
    // Declared nullable = false, so set it before persisting. TIMESTAMP keeps both the date and
    // the time of day.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    // Owning side of the portal link: the id_portal column stores the referenced GmoodlePortal's
    // id, and setIdPortal is what changes it.
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Inverse side. GmoodleMdlUserInfoField.categoryid holds the foreign key, so adding a field
    // only to this collection stores no link; set the field's categoryid as well. CascadeType.ALL
    // passes persist, merge, remove, refresh and detach on to each field in the collection. A
    // remove goes on from there through each field's own cascade to its data rows.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "categoryid")
    private Collection<GmoodleMdlUserInfoField> gmoodleMdlUserInfoFieldCollection;

    public GmoodleMdlUserInfoCategory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(Long idCategory) {
        this.idCategory = idCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public Collection<GmoodleMdlUserInfoField> getGmoodleMdlUserInfoFieldCollection() {
        return gmoodleMdlUserInfoFieldCollection;
    }

    public void setGmoodleMdlUserInfoFieldCollection(Collection<GmoodleMdlUserInfoField> gmoodleMdlUserInfoFieldCollection) {
        this.gmoodleMdlUserInfoFieldCollection = gmoodleMdlUserInfoFieldCollection;
    }

    // The hash is id.hashCode(), or 0 while id is null; a Long id of 42 gives 42. Changing id
    // while the object is in a HashSet, or is a HashMap key, hides it from lookups.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Returns false for null or for any non-category object. Otherwise two objects are equal
    // exactly when their ids match, so two objects that both have a null id are equal. Subclass
    // instances also pass the instanceof test.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlUserInfoCategory)) {
            return false;
        }
        GmoodleMdlUserInfoCategory other = (GmoodleMdlUserInfoCategory) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory[id=" + id + "]";
    }

}
