/*
 * JPA entity for acesso_papel holding a name, an optional description of up to 1000 characters, a
 * required entity number and a lixo flag. It holds two cascaded child sets, AcessoPapelPrivilegio
 * rows and AcessoPapelUsuario rows, both pointing back through idPapel. Persisting, merging or
 * removing a papel also applies to the children held in those collections.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "acesso_papel")
@NamedQueries({})
public class AcessoPapel implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator, so the id must be set before persist.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "descricao", length = 1000)
    private String descricao;
    // Primitive boolean, false for a new instance.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    // Inverse side: id_papel is written from each child's idPapel, so a child added here must also
    // get setIdPapel(this) or its non-null id_papel cannot be filled.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPapel")
    private Collection<AcessoPapelPrivilegio> acessoPapelPrivilegioCollection;
    // Same cascade rule for user assignments: removing a papel also removes the AcessoPapelUsuario
    // rows in this collection.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPapel")
    private Collection<AcessoPapelUsuario> acessoPapelUsuarioCollection;

    public AcessoPapel() {
    }

    public AcessoPapel(Long id) {
        this.id = id;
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public Collection<AcessoPapelPrivilegio> getAcessoPapelPrivilegioCollection() {
        return acessoPapelPrivilegioCollection;
    }

    public void setAcessoPapelPrivilegioCollection(Collection<AcessoPapelPrivilegio> acessoPapelPrivilegioCollection) {
        this.acessoPapelPrivilegioCollection = acessoPapelPrivilegioCollection;
    }

    public Collection<AcessoPapelUsuario> getAcessoPapelUsuarioCollection() {
        return acessoPapelUsuarioCollection;
    }

    public void setAcessoPapelUsuarioCollection(Collection<AcessoPapelUsuario> acessoPapelUsuarioCollection) {
        this.acessoPapelUsuarioCollection = acessoPapelUsuarioCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Null id gives 0, otherwise the id's hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoPapel)) {
            return false;
        }
        AcessoPapel other = (AcessoPapel) object;
        // Ids alone decide: two unsaved papeis with null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoPapel[id=" + id + "]";
    }

}
