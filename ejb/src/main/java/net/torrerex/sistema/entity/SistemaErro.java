/*
 * JPA entity for table sistema_erro that records one error: when it happened, which entity,
 * module, feature, operation and operator it involved, a short cause and a longer detail text. The
 * id has no generation strategy, so whoever saves a record must assign it before persisting.
 * Equality and hashing use only that id.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_erro")
@NamedQueries({})
public class SistemaErro implements Serializable {

    private static final long serialVersionUID = 1L;
    // No @GeneratedValue, so a null id at persist time fails against the not-null column; the
    // caller supplies the key.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A bare Long column, not a relation, so JPA checks no foreign key here; only the not-null
    // rule applies.
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "data")
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;
    @Column(name = "id_modulo")
    private Long idModulo;
    @Column(name = "id_funcionalidade")
    private String idFuncionalidade;
    // A primitive int, so a record whose operation was never set is stored as 0 rather than null,
    // and that value passes the not-null column.
    @Column(name = "operacao", nullable = false)
    private int operacao;
    @Column(name = "id_operador")
    private Long idOperador;
    // Declared with length 2000; the LOB field below is the one meant for text of unbounded size.
    @Column(name = "causa", length = 2000)
    private String causa;
    // Stack trace, one frame per line.
    @Column(name = "detalhe")
    @Lob
    private String detalhe;

    public SistemaErro() {
    }

    public SistemaErro(Long id) {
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Long getIdModulo() {
        return idModulo;
    }

    public void setIdModulo(Long idModulo) {
        this.idModulo = idModulo;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public int getOperacao() {
        return operacao;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public Long getIdOperador() {
        return idOperador;
    }

    public void setIdOperador(Long idOperador) {
        this.idOperador = idOperador;
    }

    public String getCausa() {
        return causa;
    }

    public void setCausa(String causa) {
        this.causa = causa;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    @Override
    public int hashCode() {
        // Derived only from id, so every unsaved record (null id) hashes to 0. An instance put in
        // a hash set before its id is assigned will not be found there afterwards.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(object instanceof SistemaErro)) {
            return false;
        }
        SistemaErro other = (SistemaErro) object;
        // Two records with null ids pass this test and compare equal, even if they are different
        // errors.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name and the id only, for example
        // "...SistemaErro[id=5]".
        return "net.torrerex.sistema.entity.SistemaErro[id=" + id + "]";
    }

}
