/*
 * Maps one row of modulo_conf: a variavel name with an optional valor of up to 2000 characters,
 * tagged with an entity number and tied to a required Modulo plus an optional ModuloFuncionalidade
 * and ModuloConfCategoria. The id has no generation strategy, so callers assign it before
 * persisting. equals and hashCode compare the id only.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "modulo_conf")
@NamedQueries({})
public class ModuloConf implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "variavel", nullable = false)
    private String variavel;
    // The 2000 length bounds this column; ModuloConfText holds the same fields with valor as a LOB
    // instead.
    @Column(name = "valor", length = 2000)
    private String valor;
    // Declared not null, unlike the two optional links below. Many-to-one associations load
    // eagerly by default, so loading a ModuloConf also pulls its Modulo.
    @JoinColumn(name = "id_modulo", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Modulo idModulo;
    @JoinColumn(name = "id_funcionalidade", referencedColumnName = "id")
    @ManyToOne
    private ModuloFuncionalidade idFuncionalidade;
    @JoinColumn(name = "id_conf_categoria", referencedColumnName = "id")
    @ManyToOne
    private ModuloConfCategoria idConfCategoria;

    public ModuloConf() {
    }

    public ModuloConf(Long id) {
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

    public String getVariavel() {
        return variavel;
    }

    public void setVariavel(String variavel) {
        this.variavel = variavel;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Modulo getIdModulo() {
        return idModulo;
    }

    public void setIdModulo(Modulo idModulo) {
        this.idModulo = idModulo;
    }

    public ModuloFuncionalidade getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(ModuloFuncionalidade idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public ModuloConfCategoria getIdConfCategoria() {
        return idConfCategoria;
    }

    public void setIdConfCategoria(ModuloConfCategoria idConfCategoria) {
        this.idConfCategoria = idConfCategoria;
    }

    @Override
    public int hashCode() {
        // The hash is the id's Long hash, or 0 when the id is unset. Setting the id after the
        // object is in a hash-based set leaves it under the old bucket.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ModuloConf)) {
            return false;
        }
        ModuloConf other = (ModuloConf) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.modulo.entity.ModuloConf[id=" + id + "]";
    }

}
