/*
 * Maps a user row of acesso_usuario and is the parent side of six relations whose children point
 * back through their idUsuario field. The id has no generator, so callers assign it before
 * persisting, and equals and hashCode depend on it alone. Every relation cascades ALL, so
 * persisting, merging or removing a user carries the same operation to its restrictions, logs,
 * authentication record, privileges, role links and sessions.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "acesso_usuario")
@NamedQueries({})
public class AcessoUsuario implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // entity and nome are non-null columns, while sobreNome and dataLixo may be null.
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "sobre_nome")
    private String sobreNome;
    // lixo and dataLixo are independent here: setLixo(true) leaves dataLixo as it was, and a new
    // instance starts with lixo false and dataLixo null.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;    
    // Because these relations are mappedBy, adding a child to a collection alone writes no foreign
    // key; the child's own idUsuario must refer to this user. By JPA defaults the collections load
    // lazily.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private Collection<AcessoRestrito> acessoRestritoCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private Collection<AcessoLog> acessoLogCollection;
    // Inverse side of a one-to-one, so at most one AcessoAutenticar is held here; by JPA default
    // it is fetched eagerly.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private AcessoAutenticar acessoAutenticar;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private Collection<AcessoPrivilegio> acessoPrivilegioCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private Collection<AcessoPapelUsuario> acessoPapelUsuarioCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idUsuario")
    private Collection<AcessoSessao> acessoSessaoCollection;

    // Leaves every relation null, so the collection getters on a new instance return null rather
    // than empty collections until set or loaded.
    public AcessoUsuario() {
    }

    public AcessoUsuario(Long id) {
        this.id = id;
    }

    // Fills id and entity only; nome, though a non-null column, stays null here until setNome is
    // called.
    public AcessoUsuario(Long id, Long entity) {
        this.id = id;
        this.entity = entity;
    }

    public AcessoUsuario(Long id, Long entity, String nome, String sobreNome) {
        this.id = id;
        this.entity = entity;
        this.nome = nome;
        this.sobreNome = sobreNome;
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

    public String getSobreNome() {
        return sobreNome;
    }

    public void setSobreNome(String sobreNome) {
        this.sobreNome = sobreNome;
    }

    // The collection getters return the stored collection itself, so changes made through it reach
    // this entity.
    public Collection<AcessoRestrito> getAcessoRestritoCollection() {
        return acessoRestritoCollection;
    }

    public void setAcessoRestritoCollection(Collection<AcessoRestrito> acessoRestritoCollection) {
        this.acessoRestritoCollection = acessoRestritoCollection;
    }

    public Collection<AcessoLog> getAcessoLogCollection() {
        return acessoLogCollection;
    }

    public void setAcessoLogCollection(Collection<AcessoLog> acessoLogCollection) {
        this.acessoLogCollection = acessoLogCollection;
    }

    public AcessoAutenticar getAcessoAutenticar() {
        return acessoAutenticar;
    }

    public void setAcessoAutenticar(AcessoAutenticar acessoAutenticar) {
        this.acessoAutenticar = acessoAutenticar;
    }

    public Collection<AcessoPrivilegio> getAcessoPrivilegioCollection() {
        return acessoPrivilegioCollection;
    }

    public void setAcessoPrivilegioCollection(Collection<AcessoPrivilegio> acessoPrivilegioCollection) {
        this.acessoPrivilegioCollection = acessoPrivilegioCollection;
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
        // Example: id 42 hashes to 42, while a null id hashes to 0, so all users without an id
        // share one hash value.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AcessoUsuario)) {
            return false;
        }
        AcessoUsuario other = (AcessoUsuario) object;
        // With both ids null this falls through to true, so two fresh instances are equal; with
        // ids 1 and 2 the second test fails and the method returns false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoUsuario[id=" + id + "]";
    }

    public Collection<AcessoSessao> getAcessoSessaoCollection() {
        return acessoSessaoCollection;
    }

    public void setAcessoSessaoCollection(Collection<AcessoSessao> acessoSessaoCollection) {
        this.acessoSessaoCollection = acessoSessaoCollection;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public Date getDataLixo() {
        return dataLixo;
    }

    public void setDataLixo(Date dataLixo) {
        this.dataLixo = dataLixo;
    }

}
