/*
 * JPA entity for table entity_install_module: one row links an organisation (EntityOrg) to a
 * module by numeric id, with a module name and a registration time. The database assigns the key
 * on insert. Equality and hashing use only that key.
 */
package net.torrerex.sistema.entity.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "entity_install_module")
@NamedQueries({})
public class EntityInstallModule implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database fills the key on insert, so it stays null until the insert is
    // flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    // Many rows may point to one EntityOrg. The column is not nullable, so a row must have an
    // organisation when it is saved.
    @JoinColumn(name = "id_entity", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private EntityOrg idEntity;
    // A plain number with no relation mapping, so no foreign key to a module table is declared
    // here.
    @Column(name = "id_module", nullable = false)
    private Long idModule;
    // Nullable here; uniqueness of the name within an entity is checked through the DAO queries,
    // not by a constraint on this field.
    @Column(name = "module_name")
    private String moduleName;
    @Column(name = "date_reg")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReg;

    public EntityInstallModule() {
    }

    public EntityInstallModule(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public EntityOrg getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(EntityOrg idEntity) {
        this.idEntity = idEntity;
    }

    public Long getIdModule() {
        return idModule;
    }

    public void setIdModule(Long idModule) {
        this.idModule = idModule;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Date getDateReg() {
        return dateReg;
    }

    public void setDateReg(Date dateReg) {
        this.dateReg = dateReg;
    }

    @Override
    public int hashCode() {
        // Only the id is used, so all unsaved rows hash to 0, and a row's hash changes once the
        // database assigns its id.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EntityInstallModule)) {
            return false;
        }
        EntityInstallModule other = (EntityInstallModule) object;
        // Two unsaved rows (both ids null) are equal; saved rows are equal exactly when their ids
        // match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.entity.entity.EntityInstallModule[id=" + id + "]";
    }

}
