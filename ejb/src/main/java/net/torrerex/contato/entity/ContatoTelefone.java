/*
 * Maps contato_telefone: one phone number with an owner reference, an optional type, an optional
 * classification code and a boolean flag. The getters and setters pass values through unchanged.
 * Equality and hashing use id only.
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
 * Maps table contato_telefone: one phone number of the owner idReferencia.
 */
@Entity
@Table(name = "contato_telefone")
public class ContatoTelefone implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity")
    private Long entity;
    @JoinColumn(name = "id_tipo", referencedColumnName = "id")
    @ManyToOne
    private ContatoTipo idTipo;
    /**
     * A primitive long in a non-null column, so an unset owner is stored as 0.
     */
    @Column(name = "id_referencia", nullable = false)
    private long idReferencia;
    // net.torrerex.contato.Contato: TELEFONE_FIXO, TELEFONE_MOVEL, FAX, TELEFONE_IP
    @Column(name = "classificacao")
    private Integer classificacao;
    /**
     * The number is kept as text and must be non-null when the row is written.
     */
    @Column(name = "numero", nullable = false)
    private String numero;
    @Column(name = "lixo", nullable = false)
    private boolean lixo;

    public ContatoTelefone() {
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

    public Integer getClassificacao() {
        return classificacao;
    }

    /**
     * The Integer is passed through as given. Nothing here checks that it matches one of the codes
     * named above, and null is allowed.
     */
    public void setClassificacao(Integer classificacao) {
        this.classificacao = classificacao;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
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
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContatoTelefone)) {
            return false;
        }
        ContatoTelefone other = (ContatoTelefone) object;
        // Phones with null ids are all equal. With ids set, only the ids are compared.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoTelefone[id=").append(id).append("]").toString();
    }

}
