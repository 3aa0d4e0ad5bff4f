/*
 * Maps one row of modulo_funcionalidade as a JPA entity keyed by a manually assigned String id. It
 * carries type, name, generation and ordering columns, a hidden flag, and a trash flag with its
 * timestamp. Its single ModuloFuncionalidadeModulo link is owned by that class, and every
 * operation cascades to it from here. The three configuration collections are also owned by their
 * children but have no cascade, so those rows are persisted and removed on their own. Equality and
 * hashing read only id, so other fields never affect set membership.
 */
package net.torrerex.modulo.entity;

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
@Table(name = "modulo_funcionalidade")
@NamedQueries({})
public class ModuloFuncionalidade implements Serializable {

    private static final long serialVersionUID = 1L;
    // String key with no generation strategy; it must be set before persist, and equals compares
    // it case-sensitively.
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "tipo", nullable = false)
    private int tipo;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "nome_funcional")
    private String nomeFuncional;
    @Column(name = "geracao", nullable = false)
    private int geracao;
    @Column(name = "ordem", nullable = false)
    private double ordem;
    @Column(name = "oculto", nullable = false)
    private boolean oculto;
    @Column(name = "descricao")
    private String descricao;
    // Primitive, so a new instance reads false and the non-null column is always filled even
    // though no constructor sets it.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // Inverse side: the link row's idFuncionalidade field writes id_funcionalidade, so setting
    // only this field stores no link. CascadeType.ALL persists and removes the link together with
    // this entity.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "idFuncionalidade")
    private ModuloFuncionalidadeModulo moduloFuncionalidadeModulo;
    // No cascade on these inverse collections: each configuration row is persisted or removed by
    // itself, and adding it here writes nothing unless its own idFuncionalidade is set.
    @OneToMany(mappedBy = "idFuncionalidade")
    private Collection<ModuloConfText> moduloConfTextCollection;
    @OneToMany(mappedBy = "idFuncionalidade")
    private Collection<ModuloConf> moduloConfCollection;
    @OneToMany(mappedBy = "idFuncionalidade")
    private Collection<ModuloVariaveisConf> moduloVariaveisConfCollection;

    public ModuloFuncionalidade() {
    }

    public ModuloFuncionalidade(String id) {
        this.id = id;
    }

    // Fills the non-null columns except lixo, which stays false; nomeFuncional, descricao,
    // dataLixo and the relations stay null.
    public ModuloFuncionalidade(String id, int tipo, String nome, int geracao, double ordem, boolean oculto) {
        this.id = id;
        this.tipo = tipo;
        this.nome = nome;
        this.geracao = geracao;
        this.ordem = ordem;
        this.oculto = oculto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFuncional() {
        return nomeFuncional;
    }

    public void setNomeFuncional(String nomeFuncional) {
        this.nomeFuncional = nomeFuncional;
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

    public boolean getOculto() {
        return oculto;
    }

    public void setOculto(boolean oculto) {
        this.oculto = oculto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public ModuloFuncionalidadeModulo getModuloFuncionalidadeModulo() {
        return moduloFuncionalidadeModulo;
    }

    public void setModuloFuncionalidadeModulo(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo) {
        this.moduloFuncionalidadeModulo = moduloFuncionalidadeModulo;
    }

    public Collection<ModuloConfText> getModuloConfTextCollection() {
        return moduloConfTextCollection;
    }

    public void setModuloConfTextCollection(Collection<ModuloConfText> moduloConfTextCollection) {
        this.moduloConfTextCollection = moduloConfTextCollection;
    }

    public Collection<ModuloConf> getModuloConfCollection() {
        return moduloConfCollection;
    }

    public void setModuloConfCollection(Collection<ModuloConf> moduloConfCollection) {
        this.moduloConfCollection = moduloConfCollection;
    }

    public Collection<ModuloVariaveisConf> getModuloVariaveisConfCollection() {
        return moduloVariaveisConfCollection;
    }

    public void setModuloVariaveisConfCollection(Collection<ModuloVariaveisConf> moduloVariaveisConfCollection) {
        this.moduloVariaveisConfCollection = moduloVariaveisConfCollection;
    }

    @Override
    public int hashCode() {
        // Uses only id: id "a" hashes to 97 by String.hashCode, and a null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two instances without id are considered equal
        if (!(object instanceof ModuloFuncionalidade)) {
            return false;
        }
        ModuloFuncionalidade other = (ModuloFuncionalidade) object;
        // Returns false if exactly one id is null or the strings differ, so ids "A" and "a" name
        // different funcionalidades.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so unsaved instances print id=null.
        return "net.torrerex.modulo.entity.ModuloFuncionalidade[id=" + id + "]";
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
