/*
 * JPA entity for acesso_papel_usuario, a join row pairing one AcessoPapel with one AcessoUsuario,
 * so a user can hold many papeis and a papel many users. This side owns both foreign keys;
 * AcessoPapel reaches these rows through its cascaded collection.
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
@Table(name = "acesso_papel_usuario")
@NamedQueries({})
public class AcessoPapelUsuario implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator: the id is set by callers.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Both joins are required, so setIdPapel and setIdUsuario must both be called before saving.
    @JoinColumn(name = "id_papel", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private AcessoPapel idPapel;
    // Nothing in this mapping stops the same user and papel being linked twice under different
    // ids.
    @JoinColumn(name = "id_usuario", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private AcessoUsuario idUsuario;

    public AcessoPapelUsuario() {
    }

    public AcessoPapelUsuario(Long id) {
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

    public AcessoUsuario getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(AcessoUsuario idUsuario) {
        this.idUsuario = idUsuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoPapelUsuario)) {
            return false;
        }
        AcessoPapelUsuario other = (AcessoPapelUsuario) object;
        // Two rows with the same user and papel are still unequal when their ids differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoPapelUsuario[id=" + id + "]";
    }

}
