/*
 * Maps contato_grupo_email, the owning side of the link between one ContatoGrupo and one
 * ContatoEmail. Both join columns are non-null, so a link needs a group and an e-mail before it is
 * saved. Equality and hashing use id only.
 */
package net.torrerex.contato.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps table contato_grupo_email: links a ContatoGrupo to one ContatoEmail.
 */
@Entity
@Table(name = "contato_grupo_email")
public class ContatoGrupoEmail implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * ContatoGrupo names this field in mappedBy for its e-mail collection, so setting it here is
     * what writes id_grupo and makes the link appear from the group side.
     */
    @JoinColumn(name = "id_grupo", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ContatoGrupo idGrupo;
    @JoinColumn(name = "id_email", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ContatoEmail idEmail;

    public ContatoGrupoEmail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ContatoGrupo getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(ContatoGrupo idGrupo) {
        this.idGrupo = idGrupo;
    }

    public ContatoEmail getIdEmail() {
        return idEmail;
    }

    public void setIdEmail(ContatoEmail idEmail) {
        this.idEmail = idEmail;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContatoGrupoEmail)) {
            return false;
        }
        ContatoGrupoEmail other = (ContatoGrupoEmail) object;
        // Two links whose ids are both null compare equal, whatever group or e-mail they hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoGrupoEmail[id=").append(id).append("]").toString();
    }

}
