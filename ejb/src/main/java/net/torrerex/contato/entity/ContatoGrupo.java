/*
 * Maps contato_grupo: an owner reference and a type tied to one optional ContatoEndereco and to
 * three link collections for e-mails, phones and sites. The collections are the inverse side of
 * the idGrupo fields in ContatoGrupoEmail, ContatoGrupoTelefone and ContatoGrupoSite, so the link
 * rows decide what is stored. Accessors are plain field reads and writes with no checks. Equality
 * and hashing use id only.
 */
package net.torrerex.contato.entity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Maps table contato_grupo: an address with its phones, e-mails and sites (ContatoGrupo* link rows).
 */
@Entity
@Table(name = "contato_grupo")
public class ContatoGrupo implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Unlike the entity column of ContatoEndereco, this one is declared non-null, so a group must
     * get an entity value before it is saved.
     */
    @Column(name = "entity", nullable = false)
    private Long entity;
    @JoinColumn(name = "id_tipo", referencedColumnName = "id")
    @ManyToOne
    private ContatoTipo idTipo;
    @Column(name = "id_referencia", nullable = false)
    private long idReferencia;
    /**
     * The group points at the address, not the other way round. No cascade is declared, so the
     * ContatoEndereco set here must already be stored or be persisted on its own.
     */
    @JoinColumn(name = "id_endereco", referencedColumnName = "id")
    @ManyToOne
    private ContatoEndereco idEndereco;
    @Column(name = "descricao")
    private String descricao;
    /**
     * mappedBy makes these collections read-only mirrors. Adding a ContatoGrupoEmail here without
     * also setting its idGrupo stores nothing, because only the link entity's id_grupo column is
     * written.
     */
    @OneToMany(mappedBy = "idGrupo")
    private Collection<ContatoGrupoEmail> contatoGrupoEmailCollection;
    @OneToMany(mappedBy = "idGrupo")
    private Collection<ContatoGrupoTelefone> contatoGrupoTelefoneCollection;
    @OneToMany(mappedBy = "idGrupo")
    private Collection<ContatoGrupoSite> contatoGrupoSiteCollection;

    public ContatoGrupo() {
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

    public ContatoEndereco getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(ContatoEndereco idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Collection<ContatoGrupoEmail> getContatoGrupoEmailCollection() {
        return contatoGrupoEmailCollection;
    }

    /**
     * The setter keeps the collection object it is given, so later changes made through the
     * caller's reference show up through the getter too.
     */
    public void setContatoGrupoEmailCollection(Collection<ContatoGrupoEmail> contatoGrupoEmailCollection) {
        this.contatoGrupoEmailCollection = contatoGrupoEmailCollection;
    }

    public Collection<ContatoGrupoTelefone> getContatoGrupoTelefoneCollection() {
        return contatoGrupoTelefoneCollection;
    }

    public void setContatoGrupoTelefoneCollection(Collection<ContatoGrupoTelefone> contatoGrupoTelefoneCollection) {
        this.contatoGrupoTelefoneCollection = contatoGrupoTelefoneCollection;
    }

    public Collection<ContatoGrupoSite> getContatoGrupoSiteCollection() {
        return contatoGrupoSiteCollection;
    }

    public void setContatoGrupoSiteCollection(Collection<ContatoGrupoSite> contatoGrupoSiteCollection) {
        this.contatoGrupoSiteCollection = contatoGrupoSiteCollection;
    }

    @Override
    public int hashCode() {
        // Only id feeds the hash, so a group hashes to 0 until its id is set.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContatoGrupo)) {
            return false;
        }
        ContatoGrupo other = (ContatoGrupo) object;
        // Groups are equal when both ids are null or the ids are equal. Type, address and
        // collections are not compared.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.contato.entity.ContatoGrupo[id=").append(id).append("]").toString();
    }

}
