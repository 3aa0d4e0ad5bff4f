/*
 * Maps contato_grupo_telefone, the owning side of the link between one ContatoGrupo and one
 * ContatoTelefone. Both join columns are non-null, so a link must have a group and a phone before
 * it is saved. Equality and hashing use id only.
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
 * Maps table contato_grupo_telefone: links a ContatoGrupo to one ContatoTelefone.
 */
@Entity
@Table(name = "contato_grupo_telefone")
public class ContatoGrupoTelefone implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * ContatoGrupo's phone collection is mapped by this field. Setting idGrupo here, not adding to
     * that collection, is what stores the link.
     */
    @JoinColumn(name = "id_grupo", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ContatoGrupo idGrupo;
    @JoinColumn(name = "id_telefone", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ContatoTelefone idTelefone;

    public ContatoGrupoTelefone() {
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

    public ContatoTelefone getIdTelefone() {
        return idTelefone;
    }

    public void setIdTelefone(ContatoTelefone idTelefone) {
        this.idTelefone = idTelefone;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContatoGrupoTelefone)) {
            return false;
        }
        ContatoGrupoTelefone other = (ContatoGrupoTelefone) object;
        // Two links with null ids are equal. Group and phone are never compared.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoGrupoTelefone[id=").append(id).append("]").toString();
    }

}
