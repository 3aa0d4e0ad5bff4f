/*
 * Maps one row of modulo_variaveis_conf, linking an optional Modulo and an optional
 * ModuloFuncionalidade under a database-generated id. Unlike the other conf entities it holds no
 * value columns. equals and hashCode use only the id.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "modulo_variaveis_conf")
@NamedQueries({})
public class ModuloVariaveisConf implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY leaves the id null until the insert runs, so until then a new instance hashes to 0
    // and equals any other unsaved one.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    // Neither join column is declared not null, so a row may tie to a Modulo, a
    // ModuloFuncionalidade, both or neither.
    @JoinColumn(name = "id_modulo", referencedColumnName = "id")
    @ManyToOne
    private Modulo idModulo;
    @JoinColumn(name = "id_funcionalidade", referencedColumnName = "id")
    @ManyToOne
    private ModuloFuncionalidade idFuncionalidade;

    public ModuloVariaveisConf() {
    }

    public ModuloVariaveisConf(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    @Override
    public int hashCode() {
        // A null id gives 0, otherwise Long.hashCode; for example, id 5 gives 5.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ModuloVariaveisConf)) {
            return false;
        }
        ModuloVariaveisConf other = (ModuloVariaveisConf) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.modulo.entity.ModuloVariaveisConf[id=" + id + "]";
    }

}
