/*
 * Maps one row of modulo_categoria as a JPA entity keyed by a caller-supplied string id, with
 * nome, geracao and ordem as required columns and the Modulo rows that point at it as an inverse
 * one-to-many. Identity rests on id alone: equals and hashCode read no other field, so two
 * instances with the same id stand for the same row.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "modulo_categoria")
@NamedQueries({})
public class ModuloCategoria implements Serializable {

    private static final long serialVersionUID = 1L;
    // Tree key such as "10000.1-17", from FabricaID or the install list.
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "geracao", nullable = false)
    private int geracao;
    @Column(name = "ordem", nullable = false)
    private double ordem;
    // Inverse side: Modulo.idCategoria owns the foreign key, so adding a Modulo here without
    // setting its idCategoria writes nothing. A one-to-many loads lazily by default.
    @OneToMany(mappedBy = "idCategoria")
    private Collection<Modulo> moduloCollection;

    public ModuloCategoria() {
    }

    public ModuloCategoria(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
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

    public Collection<Modulo> getModuloCollection() {
        return moduloCollection;
    }

    public void setModuloCollection(Collection<Modulo> moduloCollection) {
        this.moduloCollection = moduloCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument or another type fails the instanceof test; two instances whose ids are
        // both null compare equal.
        if (!(object instanceof ModuloCategoria)) {
            return false;
        }
        ModuloCategoria other = (ModuloCategoria) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.modulo.entity.ModuloCategoria[id=" + id + "]";
    }

}
