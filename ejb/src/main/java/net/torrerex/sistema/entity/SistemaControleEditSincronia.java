/*
 * Maps sistema_controle_edit_sincronia as an entity whose only column is a database-generated id,
 * so each persisted instance receives an id from the database on insert. equals and hashCode use
 * that id.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "sistema_controle_edit_sincronia")
@NamedQueries({})
public class SistemaControleEditSincronia implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id stays null until the insert runs, so getId returns null before flush.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    public SistemaControleEditSincronia() {
    }

    public SistemaControleEditSincronia(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Before insert every instance has a null id, so all unsaved instances compare equal and
        // hash to 0.
        if (!(object instanceof SistemaControleEditSincronia)) {
            return false;
        }
        SistemaControleEditSincronia other = (SistemaControleEditSincronia) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints, for example, net.torrerex.sistema.entity.SistemaControleEditSincronia[id=3].
        return "net.torrerex.sistema.entity.SistemaControleEditSincronia[id=" + id + "]";
    }

}
