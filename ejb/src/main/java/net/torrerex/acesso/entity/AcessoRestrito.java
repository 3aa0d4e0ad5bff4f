/*
 * JPA entity for acesso_restrito with a database-generated id and an optional AcessoUsuario link;
 * it has the same shape as AcessoPrivilegio but its own table.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "acesso_restrito")
@NamedQueries({})
public class AcessoRestrito implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by an identity column on insert, so id is null for a new instance until persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    // Optional many-to-one; several rows can name the same user.
    @JoinColumn(name = "id_usuario", referencedColumnName = "id")
    @ManyToOne
    private AcessoUsuario idUsuario;

    public AcessoRestrito() {
    }

    public AcessoRestrito(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
        // 0 for a null id; id 15 gives 15. When the insert fills the id, the hash moves from 0 to
        // the id's hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoRestrito)) {
            return false;
        }
        AcessoRestrito other = (AcessoRestrito) object;
        // Only id is compared, so the user link plays no part.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoRestrito[id=" + id + "]";
    }

}
