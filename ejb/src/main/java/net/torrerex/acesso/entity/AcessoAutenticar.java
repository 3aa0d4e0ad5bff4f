/*
 * JPA entity mapped to acesso_autenticar that stores a login, a password value, an active flag and
 * an optional validity window for one AcessoUsuario, linked one-to-one through id_usuario. Setters
 * accept any value; the non-null column rules apply only when the row is written. Equality and
 * hashing depend on id alone.
 */
package net.torrerex.acesso.entity;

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
@Table(name = "acesso_autenticar")
@NamedQueries({})
public class AcessoAutenticar implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so the id has to be assigned before persisting, for example
    // through the id constructor.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // This side owns the one-to-one link, so id_usuario is written from this field and must
    // reference a user before saving.
    @JoinColumn(name = "id_usuario", referencedColumnName = "id", nullable = false)
    @OneToOne
    private AcessoUsuario idUsuario;
    @Column(name = "login", nullable = false)
    private String login;
    // MD5 hex of the password, set by the facade and the DAO.
    @Column(name = "senha", nullable = false)
    private String senha;
    // Primitive boolean: a new instance starts with ativo false until setAtivo(true) is called.
    @Column(name = "ativo", nullable = false)
    private boolean ativo;
    // Both validity bounds are optional TIMESTAMP columns; nothing here keeps inicio before fim.
    @Column(name = "validade_inicio")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validadeInicio;
    @Column(name = "validade_fim")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validadeFim;

    public AcessoAutenticar() {
    }

    public AcessoAutenticar(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AcessoUsuario getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(AcessoUsuario idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public Date getValidadeInicio() {
        return validadeInicio;
    }

    public void setValidadeInicio(Date validadeInicio) {
        this.validadeInicio = validadeInicio;
    }

    public Date getValidadeFim() {
        return validadeFim;
    }

    public void setValidadeFim(Date validadeFim) {
        this.validadeFim = validadeFim;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id gives 0; id 7 gives Long.hashCode 7, which matches equals.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AcessoAutenticar)) {
            return false;
        }
        AcessoAutenticar other = (AcessoAutenticar) object;
        // Two instances with null ids count as equal, and a null id never equals a set one.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.entity.AcessoAutenticar[id=" + id + "]";
    }

}
