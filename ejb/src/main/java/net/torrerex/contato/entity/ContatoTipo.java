/*
 * Maps contato_tipo, the lookup row that ContatoEndereco, ContatoSite, ContatoTelefone and
 * ContatoGrupo reference through their idTipo fields. It holds an entity value, an optional code,
 * a required name and a boolean flag. Equality and hashing use id only.
 */
package net.torrerex.contato.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Maps table contato_tipo: the kind of a contact (Residencial, Profissional, Outros).
 */
@Entity
@Table(name = "contato_tipo")
public class ContatoTipo implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Unlike the entity column of the address, site and phone entities, this one is non-null, so
     * every type must carry an entity value.
     */
    @Column(name = "entity", nullable = false)
    private Long entity;
    /**
     * codigo may be null, while nome is required by its non-null column.
     */
    @Column(name = "codigo")
    private String codigo;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "lixo", nullable = false)
    private boolean lixo;

    public ContatoTipo() {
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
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
        if (!(object instanceof ContatoTipo)) {
            return false;
        }
        ContatoTipo other = (ContatoTipo) object;
        // Two types with null ids are equal. Otherwise the ids are compared, and code and name are
        // ignored.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoTipo[id=").append(id).append("]").toString();
    }

}
