/*
 * Maps one row of table modulo_modulo as a JPA entity with field access. It holds a module's
 * descriptive columns, a trash flag with its timestamp, an optional ModuloCategoria and three
 * child collections of configuration rows. Identity rests on the manually assigned Long id alone:
 * hashCode and equals read nothing else, so two instances with the same id are equal whatever
 * their other fields hold. Child rows own the idModulo foreign key, and every persist, merge,
 * remove, refresh or detach on a Modulo cascades to them.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "modulo_modulo")
@NamedQueries({})
public class Modulo implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generation strategy is declared, so the id must be set before persist; until then equals
    // and hashCode have no identity to work with.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "versao")
    private String versao;
    @Column(name = "prefixo", nullable = false)
    private String prefixo;
    @Column(name = "web_url")
    private String webUrl;
    // Primitive booleans cannot be null, so the non-null columns auxiliar, ativo, terceiro and
    // lixo always get a value, false by default.
    @Column(name = "auxiliar", nullable = false)
    private boolean auxiliar;
    @Column(name = "ativo", nullable = false)
    private boolean ativo;
    @Column(name = "terceiro", nullable = false)
    private boolean terceiro;
    @Column(name = "descricao")
    private String descricao;
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // Owning side of the category link, so this field alone writes id_categoria; null leaves the
    // module without a category.
    @JoinColumn(name = "id_categoria", referencedColumnName = "id")
    @ManyToOne
    private ModuloCategoria idCategoria;
    // mappedBy makes each child's idModulo the owner, so adding to this collection alone writes no
    // foreign key. With CascadeType.ALL, removing the module also removes its children.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idModulo")
    private Collection<ModuloConfText> moduloConfTextCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idModulo")
    private Collection<ModuloConf> moduloConfCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idModulo")
    private Collection<ModuloVariaveisConf> moduloVariaveisConfCollection;

    public Modulo() {
    }

    public Modulo(Long id) {
        this.id = id;
    }

    // Sets every column declared nullable=false plus dataLixo; versao, webUrl, descricao, the
    // category and the collections stay null.
    public Modulo(Long id, String nome, String prefixo, boolean auxiliar, boolean ativo, boolean terceiro, boolean lixo, Date dataLixo) {
        this.id = id;
        this.nome = nome;
        this.prefixo = prefixo;
        this.auxiliar = auxiliar;
        this.ativo = ativo;
        this.terceiro = terceiro;
        this.lixo = lixo;
        this.dataLixo = dataLixo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getPrefixo() {
        return prefixo;
    }

    public void setPrefixo(String prefixo) {
        this.prefixo = prefixo;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean getAuxiliar() {
        return auxiliar;
    }

    public void setAuxiliar(boolean auxiliar) {
        this.auxiliar = auxiliar;
    }

    public boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean getTerceiro() {
        return terceiro;
    }

    public void setTerceiro(boolean terceiro) {
        this.terceiro = terceiro;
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

    public Date getDataLixo() {
        return dataLixo;
    }

    public void setDataLixo(Date dataLixo) {
        this.dataLixo = dataLixo;
    }

    public ModuloCategoria getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(ModuloCategoria idCategoria) {
        this.idCategoria = idCategoria;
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

    // Uses only id, matching equals: id 42L gives 42, and a null id gives 0. Changing id while the
    // instance sits in a hash-based set leaves it in the wrong bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two instances without id are considered equal
        if (!(object instanceof Modulo)) {
            return false;
        }
        Modulo other = (Modulo) object;
        // False when exactly one id is null or both are set and differ; instanceof also admits
        // subclasses of Modulo.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the id appears, so an instance not yet given a key prints id=null.
        return "net.torrerex.modulo.entity.Modulo[id=" + id + "]";
    }

}
