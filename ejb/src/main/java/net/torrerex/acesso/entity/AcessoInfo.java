/*
 * JPA entity for acesso_info whose row holds a required entity number, optional modulo, componente
 * and usuario numbers, and a componentePriv string. It is the inverse side of a one-to-many from
 * AcessoInfoPriv, whose idInfo field owns the foreign key. Identity is the id alone.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "acesso_info")
@NamedQueries({})
public class AcessoInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id has no generator, so callers assign it before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    // JPA loads these three as raw numbers, not as related entities.
    @Column(name = "modulo")
    private Long modulo;
    @Column(name = "componente")
    private Long componente;
    @Column(name = "usuario")
    private Long usuario;
    @Column(name = "componente_priv")
    private String componentePriv;
    // Because of mappedBy, adding to or removing from this collection writes nothing; the link is
    // saved from AcessoInfoPriv.idInfo. With no cascade, saving or deleting this entity leaves
    // those rows alone, and the default lazy fetch loads them on first access.
    @OneToMany(mappedBy = "idInfo")
    private Collection<AcessoInfoPriv> acessoInfoPrivCollection;

    public AcessoInfo() {
    }

    public AcessoInfo(Long id) {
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

    public Long getModulo() {
        return modulo;
    }

    public void setModulo(Long modulo) {
        this.modulo = modulo;
    }

    public Long getComponente() {
        return componente;
    }

    public void setComponente(Long componente) {
        this.componente = componente;
    }

    public Long getUsuario() {
        return usuario;
    }

    public void setUsuario(Long usuario) {
        this.usuario = usuario;
    }

    public String getComponentePriv() {
        return componentePriv;
    }

    public void setComponentePriv(String componentePriv) {
        this.componentePriv = componentePriv;
    }

    public Collection<AcessoInfoPriv> getAcessoInfoPrivCollection() {
        return acessoInfoPrivCollection;
    }

    public void setAcessoInfoPrivCollection(Collection<AcessoInfoPriv> acessoInfoPrivCollection) {
        this.acessoInfoPrivCollection = acessoInfoPrivCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, so every unsaved instance lands in the same bucket.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoInfo)) {
            return false;
        }
        AcessoInfo other = (AcessoInfo) object;
        // True when both ids are null or equal, e.g. ids 4 and 4; ids 4 and null differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoInfo[id=" + id + "]";
    }

}
