/*
 * Maps one row of modulo_funcionalidade_modulo, linking a module key to one ModuloFuncionalidade,
 * with a trash flag and timestamp. The row is keyed by the plain Long idModulo column rather than
 * a relation to Modulo. Equality and hashing use that key alone.
 */
package net.torrerex.modulo.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "modulo_funcionalidade_modulo")
@NamedQueries({})
public class ModuloFuncionalidadeModulo implements Serializable {

    private static final long serialVersionUID = 1L;
    // The primary key is the module id itself, so each module has at most one row here; it must be
    // set by hand before persist.
    @Id
    @Column(name = "id_modulo", nullable = false)
    private Long idModulo;
    // Owning side of the one-to-one, so this field writes id_funcionalidade. With no cascade here,
    // the funcionalidade must already be persisted or managed.
    @JoinColumn(name = "id_funcionalidade", referencedColumnName = "id")
    @OneToOne
    private ModuloFuncionalidade idFuncionalidade;
    // Neither constructor sets lixo, so new rows start with false.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;

    public ModuloFuncionalidadeModulo() {
    }

    public ModuloFuncionalidadeModulo(Long idModulo) {
        this.idModulo = idModulo;
    }

    public Long getIdModulo() {
        return idModulo;
    }

    public void setIdModulo(Long idModulo) {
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
        int hash = 0;
        // For example, idModulo 5L hashes to 5 and null to 0.
        hash += (idModulo != null ? idModulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two instances without idModulo are considered equal
        if (!(object instanceof ModuloFuncionalidadeModulo)) {
            return false;
        }
        ModuloFuncionalidadeModulo other = (ModuloFuncionalidadeModulo) object;
        if ((this.idModulo == null && other.idModulo != null) || (this.idModulo != null && !this.idModulo.equals(other.idModulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.modulo.entity.ModuloFuncionalidadeModulo[idModulo=" + idModulo + "]";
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
