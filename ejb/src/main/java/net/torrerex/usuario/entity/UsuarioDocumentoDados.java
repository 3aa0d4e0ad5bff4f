/*
 * JPA entity that joins a UsuarioSistema to a UsuarioDocumento through two required foreign keys
 * and holds the document number as text. Rows are keyed by a database-generated id, which equals
 * and hashCode use alone. The number plays no part in identity, so two rows with the same user,
 * document and number are still different objects to equals once their ids differ.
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
 * Maps table usuario_documento_dados: a document number a user holds.
 */
@Entity
@Table(name = "usuario_documento_dados")
public class UsuarioDocumentoDados implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Both join columns are NOT NULL and declare no cascade, so the referenced UsuarioDocumento
     * and UsuarioSistema must both exist before this row is saved.
     */
    @JoinColumn(name = "id_documento", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioDocumento idDocumento;
    @JoinColumn(name = "id_usuario", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioSistema idUsuario;
    /**
     * Kept as a String, so leading zeros and punctuation in a number are stored as given; the
     * column may be null.
     */
    @Column(name = "numero_documento")
    private String numeroDocumento;

    public UsuarioDocumentoDados() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UsuarioDocumento getIdDocumento() {
        return idDocumento;
    }

    public void setIdDocumento(UsuarioDocumento idDocumento) {
        this.idDocumento = idDocumento;
    }

    public UsuarioSistema getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(UsuarioSistema idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 while id is null, and id.hashCode() once the database sets it.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioDocumentoDados)) {
            return false;
        }
        UsuarioDocumentoDados other = (UsuarioDocumentoDados) object;
        // Only ids are compared; numeroDocumento and both references are ignored.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioDocumentoDados[id=").append(id).append("]").toString();
    }

}
