/*
 * JPA entity mapped to the usuario_grupo table, holding a group's required entity, geracao, ordem,
 * nome and lixo values plus optional analitica and descricao. The annotations sit on fields, so
 * persistence bypasses the accessors. It owns a one-to-many link to UsuarioGrupoUsuario, whose
 * idGrupo field holds the foreign key, and every operation cascades to those rows. Equality and
 * hashing depend only on the String id.
 */
package net.torrerex.usuario.entity;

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
@Table(name = "usuario_grupo")
@NamedQueries({})
public class UsuarioGrupo implements Serializable {
    private static final long serialVersionUID = 1L;
    // This is a String key with no generator, so the caller must supply it before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "geracao", nullable = false)
    private int geracao;
    // A double column, so values are stored and compared as floating point.
    @Column(name = "ordem", nullable = false)
    private double ordem;
    @Column(name = "nome", nullable = false)
    private String nome;
    // A Boolean wrapper, so the column can hold true, false or null. Callers unboxing it must
    // handle null.
    @Column(name = "analitica")
    private Boolean analitica;
    @Column(name = "descricao")
    private String descricao;
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    // Every persistence operation on a group cascades to its UsuarioGrupoUsuario rows. The field
    // is null until set.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idGrupo")
    private Collection<UsuarioGrupoUsuario> usuarioGrupoUsuarioCollection;

    public UsuarioGrupo() {
    }

    public UsuarioGrupo(String id) {
        this.id = id;
    }

    public UsuarioGrupo(String id, Long entity) {
        this.id = id;
        this.entity = entity;
    }

    public UsuarioGrupo(String id, Long entity, int geracao, double ordem, String nome, boolean lixo) {
        this.id = id;
        this.entity = entity;
        this.geracao = geracao;
        this.ordem = ordem;
        this.nome = nome;
        this.lixo = lixo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGeracao() {
        return geracao;
    }

    public void setGeracao(int geracao) {
        this.geracao = geracao;
    }

    public double getOrdem() {
        return ordem;
    }

    public void setOrdem(double ordem) {
        this.ordem = ordem;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAnalitica() {
        return analitica;
    }

    public void setAnalitica(Boolean analitica) {
        this.analitica = analitica;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean getLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public Collection<UsuarioGrupoUsuario> getUsuarioGrupoUsuarioCollection() {
        return usuarioGrupoUsuarioCollection;
    }

    public void setUsuarioGrupoUsuarioCollection(Collection<UsuarioGrupoUsuario> usuarioGrupoUsuarioCollection) {
        this.usuarioGrupoUsuarioCollection = usuarioGrupoUsuarioCollection;
    }

    // The hash uses the String id only. For example, id "A" hashes to 65, and a null id to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Instances with equal ids are equal, as are two instances with null ids. Non-UsuarioGrupo
    // objects and null are never equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioGrupo)) {
            return false;
        }
        UsuarioGrupo other = (UsuarioGrupo) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Prints only the id. For example, id "A" gives
    // net.torrerex.usuario.entity.UsuarioGrupo[id=A].
    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioGrupo[id=").append(id).append("]").toString();
    }

}
