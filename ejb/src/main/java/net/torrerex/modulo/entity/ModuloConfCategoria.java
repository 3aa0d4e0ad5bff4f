/*
 * Maps one row of modulo_conf_categoria, a string-keyed record with required nome, geracao and
 * ordem columns that ModuloConf and ModuloConfText rows may point to. It has the same columns as
 * ModuloCategoria but holds no collection of the rows that use it, so finding them takes a query
 * on those entities. Identity is the id alone.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "modulo_conf_categoria")
@NamedQueries({})
public class ModuloConfCategoria implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "geracao", nullable = false)
    private int geracao;
    // Because ordem is a double, a fractional value such as 1.5 is kept rather than truncated, as
    // it would be in the int geracao.
    @Column(name = "ordem", nullable = false)
    private double ordem;

    public ModuloConfCategoria() {
    }

    public ModuloConfCategoria(String id) {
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ModuloConfCategoria)) {
            return false;
        }
        ModuloConfCategoria other = (ModuloConfCategoria) object;
        // Two instances with null ids compare equal, and a null id never equals a set one.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.modulo.entity.ModuloConfCategoria[id=" + id + "]";
    }

}
