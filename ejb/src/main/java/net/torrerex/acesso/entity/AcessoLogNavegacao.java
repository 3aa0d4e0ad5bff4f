/*
 * JPA entity for acesso_log_navegacao: each row records one step tied to an AcessoLog through
 * idLog, with a timestamp, an operacao code, optional funcionalidade and modulo ids, a registro
 * pair of strings and a url of up to 1000 characters. Many rows can point to one log, and since no
 * cascade is declared the log must already be persisted when a row is saved.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "acesso_log_navegacao")
@NamedQueries({})
public class AcessoLogNavegacao implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator; callers assign the id before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Nullable many-to-one, so a row may exist without a log.
    @JoinColumn(name = "id_log", referencedColumnName = "id")
    @ManyToOne
    private AcessoLog idLog;
    @Column(name = "data")
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;
    @Column(name = "id_funcionalidade")
    private String idFuncionalidade;
    // Stored as a plain number, not as a relation.
    @Column(name = "id_modulo")
    private Long idModulo;
    // Primitive int in a non-null column: an unset operacao is written as 0.
    @Column(name = "operacao", nullable = false)
    private int operacao;
    // registro and registroNome are independent optional strings; nothing here keeps them
    // consistent.
    @Column(name = "registro")
    private String registro;
    @Column(name = "registro_nome")
    private String registroNome;
    // Length 1000 sizes the column; this class does not trim longer values.
    @Column(name = "url", length = 1000)
    private String url;

    public AcessoLogNavegacao() {
    }

    public AcessoLogNavegacao(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AcessoLog getIdLog() {
        return idLog;
    }

    public void setIdLog(AcessoLog idLog) {
        this.idLog = idLog;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public Long getIdModulo() {
        return idModulo;
    }

    public void setIdModulo(Long idModulo) {
        this.idModulo = idModulo;
    }

    public int getOperacao() {
        return operacao;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public String getRegistro() {
        return registro;
    }

    public void setRegistro(String registro) {
        this.registro = registro;
    }

    public String getRegistroNome() {
        return registroNome;
    }

    public void setRegistroNome(String registroNome) {
        this.registroNome = registroNome;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0; id 9 hashes to 9.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoLogNavegacao)) {
            return false;
        }
        AcessoLogNavegacao other = (AcessoLogNavegacao) object;
        // Equal when ids match or both are null; an instance of a subclass with the same id also
        // passes.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoLogNavegacao[id=" + id + "]";
    }

}
