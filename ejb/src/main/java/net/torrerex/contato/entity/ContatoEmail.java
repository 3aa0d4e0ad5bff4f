/*
 * JPA entity for contato_email holding one address string, a lixo flag, an optional ContatoTipo
 * link and a nullable entity number. Instances start empty and are filled with setters, since
 * there is no id constructor. Equality and hashing depend on id only.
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
 * Maps table contato_email: one e-mail address of the owner idReferencia.
 */
@Entity
@Table(name = "contato_email")
public class ContatoEmail implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No generator is declared, so the id must be assigned before persisting.
     */
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity")
    private Long entity;
    /**
     * Optional many-to-one to ContatoTipo; many addresses may share a type.
     */
    @JoinColumn(name = "id_tipo", referencedColumnName = "id")
    @ManyToOne
    private ContatoTipo idTipo;
    /**
     * Primitive long in a non-null column: an unset value is written as 0.
     */
    @Column(name = "id_referencia", nullable = false)
    private long idReferencia;
    /**
     * Stored as given; nothing here checks the address format.
     */
    @Column(name = "email", nullable = false)
    private String email;
    /**
     * Primitive boolean, so a new instance starts false.
     */
    @Column(name = "lixo", nullable = false)
    private boolean lixo;

    public ContatoEmail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public ContatoTipo getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(ContatoTipo idTipo) {
        this.idTipo = idTipo;
    }

    public long getIdReferencia() {
        return idReferencia;
    }

    public void setIdReferencia(long idReferencia) {
        this.idReferencia = idReferencia;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 for a null id, else the Long hash; id 3 gives 3.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContatoEmail)) {
            return false;
        }
        ContatoEmail other = (ContatoEmail) object;
        // Two unsaved addresses with null ids compare equal even if their strings differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Builds e.g. net.torrerex.contato.entity.ContatoEmail[id=3]; a null id appends "null".
        return new StringBuilder("net.torrerex.contato.entity.ContatoEmail[id=").append(id).append("]").toString();
    }

}
