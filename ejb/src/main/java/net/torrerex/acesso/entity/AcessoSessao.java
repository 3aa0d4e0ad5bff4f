/*
 * JPA entity for acesso_sessao keyed by a String id, linking an optional AcessoUsuario and an
 * optional AcessoLog with a timestamp. Both links are many-to-one without cascade, so the user and
 * log rows must already be persisted when a session row is saved.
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
@Table(name = "acesso_sessao")
@NamedQueries({})
public class AcessoSessao implements Serializable {

    private static final long serialVersionUID = 1L;
    // Unlike the other access entities the key is a String, assigned by callers; no generator is
    // declared.
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @JoinColumn(name = "id_usuario", referencedColumnName = "id")
    @ManyToOne
    private AcessoUsuario idUsuario;
    @JoinColumn(name = "id_log", referencedColumnName = "id")
    @ManyToOne
    private AcessoLog idLog;
    // Nullable TIMESTAMP, storing date and time.
    @Column(name = "data")
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    public AcessoSessao() {
    }

    public AcessoSessao(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AcessoUsuario getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(AcessoUsuario idUsuario) {
        this.idUsuario = idUsuario;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses String.hashCode of the id, or 0 when it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoSessao)) {
            return false;
        }
        AcessoSessao other = (AcessoSessao) object;
        // String ids are compared with equals, so case matters: "ab" and "AB" are different
        // sessions.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // An id of "abc" prints net.torrerex.acesso.entity.AcessoSessao[id=abc].
        return "net.torrerex.acesso.entity.AcessoSessao[id=" + id + "]";
    }

}
