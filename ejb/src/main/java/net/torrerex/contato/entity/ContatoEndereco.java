/*
 * Maps one row of contato_endereco to an object: a street address split into separate text
 * columns, an owner reference, an optional type and a boolean flag. Every field is reached through
 * a plain getter and setter with no checks, so the mapping annotations are the only constraints on
 * the values. equals and hashCode use id alone, so two objects loaded for the same row are equal,
 * and all objects whose id is still null are equal to each other.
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
 * Maps table contato_endereco: one postal address of the owner idReferencia.
 */
@Entity
@Table(name = "contato_endereco")
public class ContatoEndereco implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key has no generation annotation, so the caller must set id before the entity is
     * persisted. Once it is set, it also decides equality and the hash.
     */
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity")
    private Long entity;
    /**
     * Optional many-to-one link through id_tipo to a ContatoTipo row. A null idTipo writes NULL
     * into the column. No cascade is declared, so the type must already be stored.
     */
    @JoinColumn(name = "id_tipo", referencedColumnName = "id")
    @ManyToOne
    private ContatoTipo idTipo;
    /**
     * A primitive long mapped to a non-null column, so an owner that was never set is saved as 0
     * rather than rejected as NULL.
     */
    @Column(name = "id_referencia", nullable = false)
    private long idReferencia;
    @Column(name = "logradouro")
    private String logradouro;
    @Column(name = "numero")
    private String numero;
    @Column(name = "complemento")
    private String complemento;
    @Column(name = "bairro")
    private String bairro;
    @Column(name = "cidade")
    private String cidade;
    @Column(name = "uf", length = 2)
    private String uf;
    @Column(name = "cep")
    private String cep;
    /**
     * A primitive boolean mapped to a non-null column. A new instance starts as false until
     * setLixo changes it.
     */
    @Column(name = "lixo", nullable = false)
    private boolean lixo;

    public ContatoEndereco() {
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

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public boolean getLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    @Override
    public int hashCode() {
        // The hash depends only on id: a null id gives 0, and the value changes once an id is
        // assigned. An instance held in a HashSet or as a HashMap key must not have its id changed
        // while it is there.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(object instanceof ContatoEndereco)) {
            return false;
        }
        ContatoEndereco other = (ContatoEndereco) object;
        // Two instances whose ids are both null pass this test and are reported equal, even if
        // every other field differs.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoEndereco[id=").append(id).append("]").toString();
    }

}
