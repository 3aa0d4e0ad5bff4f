/*
 * Maps one row of sistema_controle_edit, which records an operation code against an entity number,
 * a module number and a string record id. It also holds a required timestamp, an optional operador
 * and a sincronia state. Every reference is a plain column rather than an entity link, and the id
 * is not generated, so callers fill it before persisting. equals and hashCode use only the id.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_controle_edit")
@NamedQueries({})
public class SistemaControleEdit implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    // Stored as a bare number, with no mapped link to Modulo.
    @Column(name = "id_modulo", nullable = false)
    private Long idModulo;
    @Column(name = "id_registro")
    private String idRegistro;
    // Required and stored with the time of day; a null date fails the not-null column.
    @Column(name = "data_registro", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRegistro;
    // Primitive int fields default to 0. A new instance therefore carries operacao 0 and
    // situacaoSincronia 0, not the pending value 1, unless they are set.
    @Column(name = "operacao", nullable = false)
    private int operacao;
    // A Long wrapper, so an unknown operador is stored as null.
    @Column(name = "operador")
    private Long operador;
    // 1 = sincronia pendente.
    @Column(name = "situacao_sincronia", nullable = false)
    private int situacaoSincronia;

    public SistemaControleEdit() {
    }

    public SistemaControleEdit(Long id) {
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

    public Long getIdModulo() {
        return idModulo;
    }

    public void setIdModulo(Long idModulo) {
        this.idModulo = idModulo;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public int getOperacao() {
        return operacao;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public Long getOperador() {
        return operador;
    }

    public void setOperador(Long operador) {
        this.operador = operador;
    }

    public int getSituacaoSincronia() {
        return situacaoSincronia;
    }

    public void setSituacaoSincronia(int situacaoSincronia) {
        this.situacaoSincronia = situacaoSincronia;
    }

    @Override
    public int hashCode() {
        // For id 12 the hash is 12; a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null and foreign types are unequal; two null ids compare equal.
        if (!(object instanceof SistemaControleEdit)) {
            return false;
        }
        SistemaControleEdit other = (SistemaControleEdit) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.entity.SistemaControleEdit[id=" + id + "]";
    }

}
