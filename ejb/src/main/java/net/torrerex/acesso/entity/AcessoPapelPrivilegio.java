/*
 * JPA entity for acesso_papel_privilegio: each row pairs one funcionalidade id string with one
 * AcessoPapel. It is the owning side of AcessoPapel's cascaded privilege collection, so the
 * id_papel column comes from idPapel here.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "acesso_papel_privilegio")
@NamedQueries({})
public class AcessoPapelPrivilegio implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned id, not generated.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Required join: a row cannot be saved without its papel, and removing the papel cascades to
    // the rows listed in its collection.
    @JoinColumn(name = "id_papel", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private AcessoPapel idPapel;
    // No uniqueness per papel is declared, so the same string can appear twice for one papel.
    @Column(name = "id_funcionalidade", nullable = false)
    private String idFuncionalidade;

    public AcessoPapelPrivilegio() {
    }

    public AcessoPapelPrivilegio(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AcessoPapel getIdPapel() {
        return idPapel;
    }

    public void setIdPapel(AcessoPapel idPapel) {
        this.idPapel = idPapel;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 while id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoPapelPrivilegio)) {
            return false;
        }
        AcessoPapelPrivilegio other = (AcessoPapelPrivilegio) object;
        // Equal when ids match or are both null.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoPapelPrivilegio[id=" + id + "]";
    }

}
