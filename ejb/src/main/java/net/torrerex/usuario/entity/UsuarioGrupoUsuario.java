/*
 * Maps one membership row linking a UsuarioSistema to a UsuarioGrupo, keyed by a surrogate id, and
 * equality and hashing rest on that id alone.
 */
package net.torrerex.usuario.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps table usuario_grupo_usuario: membership of a user in a UsuarioGrupo.
 */
@Entity
@Table(name = "usuario_grupo_usuario")
public class UsuarioGrupoUsuario implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled by the database identity column when the row is inserted, so it stays null on a new
     * instance until persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Both join columns are required, and the mapping declares no unique constraint on the pair,
     * so it does not itself stop one user joining a group twice.
     */
    @JoinColumn(name = "id_grupo", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioGrupo idGrupo;
    @JoinColumn(name = "id_usuario", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioSistema idUsuario;

    public UsuarioGrupoUsuario() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UsuarioGrupo getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(UsuarioGrupo idGrupo) {
        this.idGrupo = idGrupo;
    }

    public UsuarioSistema getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(UsuarioSistema idUsuario) {
        this.idUsuario = idUsuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioGrupoUsuario)) {
            return false;
        }
        UsuarioGrupoUsuario other = (UsuarioGrupoUsuario) object;
        // Unsaved instances compare equal: with both ids null neither test holds and true is
        // returned, and hashCode gives 0. Since id is set at persist, the hash of an instance held
        // in a hash set changes at that point.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioGrupoUsuario[id=").append(id).append("]").toString();
    }

}
