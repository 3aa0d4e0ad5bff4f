/*
 * JPA entity for acesso_log, one access record with an optional AcessoUsuario, entry and exit
 * timestamps, an active flag, the ip and a client string of up to 1000 characters.
 * AcessoLogNavegacao and AcessoSessao point to these rows through idLog without cascade, so a log
 * must already be persisted when they are saved. Equality rests on id.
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
@Table(name = "acesso_log")
@NamedQueries({})
public class AcessoLog implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned id, not generated, so it must be set before persist.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    // Nullable join: a log may be saved with no user, and many logs can share one user.
    @JoinColumn(name = "id_usuario", referencedColumnName = "id")
    @ManyToOne
    private AcessoUsuario idUsuario;
    // Both are nullable TIMESTAMP columns, so saida stays null until set; nothing orders it after
    // entrada.
    @Column(name = "entrada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entrada;
    @Column(name = "saida")
    @Temporal(TemporalType.TIMESTAMP)
    private Date saida;
    // Primitive boolean, false on a new instance.
    @Column(name = "ativo", nullable = false)
    private boolean ativo;
    @Column(name = "ip")
    private String ip;
    // User-Agent header of the browser.
    @Column(name = "cliente", length = 1000)
    private String cliente;

    public AcessoLog() {
    }

    public AcessoLog(Long id) {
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

    public AcessoUsuario getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(AcessoUsuario idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Date getEntrada() {
        return entrada;
    }

    public void setEntrada(Date entrada) {
        this.entrada = entrada;
    }

    public Date getSaida() {
        return saida;
    }

    public void setSaida(Date saida) {
        this.saida = saida;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 for a null id, else the id's hash; id 12 gives 12.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoLog)) {
            return false;
        }
        AcessoLog other = (AcessoLog) object;
        // Same-id instances are equal whatever their other fields hold, and two null ids also
        // compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, e.g. net.torrerex.acesso.entity.AcessoLog[id=12], or id=null before
        // assignment.
        return "net.torrerex.acesso.entity.AcessoLog[id=" + id + "]";
    }

}
