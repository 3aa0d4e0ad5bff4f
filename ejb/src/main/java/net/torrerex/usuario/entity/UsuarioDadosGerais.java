/*
 * JPA entity whose rows link one UsuarioSistema, through the required id_usuario foreign key, to a
 * free-text descricao, keyed by a database-generated id. equals and hashCode use only that id, and
 * toString prints the class name with it.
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
 * Maps table usuario_dados_gerais: general data of a user.
 */
@Entity
@Table(name = "usuario_dados_gerais")
public class UsuarioDadosGerais implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Many rows may point at the same UsuarioSistema. No cascade is declared, so that user must
     * already be stored when this row is saved.
     */
    @JoinColumn(name = "id_usuario", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioSistema idUsuario;
    @Column(name = "descricao")
    private String descricao;

    public UsuarioDadosGerais() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UsuarioSistema getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(UsuarioSistema idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 before the id is assigned and id.hashCode() afterwards, e.g. id 10 gives 10.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioDadosGerais)) {
            return false;
        }
        UsuarioDadosGerais other = (UsuarioDadosGerais) object;
        // Null ids on both sides count as equal, so two unsaved rows are equal regardless of
        // descricao.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioDadosGerais[id=").append(id).append("]").toString();
    }

}
