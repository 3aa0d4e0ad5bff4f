/*
 * Holds one system user as a JPA entity with names, Moodle e-mail and username, and a lixo flag
 * with its date. It exposes two inverse collections, the GmoodleMdlUser and GmoodleAgenda rows
 * whose useridSis points here. Neither collection cascades, so they are read views; the link is
 * written from the other side. equals and hashCode use id only.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_usuario: a system user (same id) linked to its Moodle users of
 * every portal through GmoodleMdlUser.useridSis. id is set by the caller.
 */
@Entity
@Table(name = "gmoodle_usuario")
@NamedQueries({})
public class GmoodleUsuario implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    // nome, sobreNome, mdlEmail and mdlUsername are nullable columns. This class applies no format
    // or uniqueness check to them.
    @Column(name = "nome")
    private String nome;
    @Column(name = "sobre_nome")
    private String sobreNome;
    @Column(name = "mdl_email")
    private String mdlEmail;
    @Column(name = "mdl_username")
    private String mdlUsername;
    // Primitive, so false on a new object. setLixo leaves dataLixo as it was.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // Owned by GmoodleMdlUser.useridSis. Adding a Moodle user here without setting that field
    // stores no link.
    @OneToMany(mappedBy = "useridSis")
    private Collection<GmoodleMdlUser> gmoodleMdlUserCollection;
    // Owned by GmoodleAgenda.useridSis, also without cascade. Removing a user does not remove
    // agenda rows.
    @OneToMany(mappedBy = "useridSis")
    private Collection<GmoodleAgenda> gmoodleAgendaCollection;

    public GmoodleUsuario() {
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobreNome() {
        return sobreNome;
    }

    public void setSobreNome(String sobreNome) {
        this.sobreNome = sobreNome;
    }

    public String getMdlEmail() {
        return mdlEmail;
    }

    public void setMdlEmail(String mdlEmail) {
        this.mdlEmail = mdlEmail;
    }

    public String getMdlUsername() {
        return mdlUsername;
    }

    public void setMdlUsername(String mdlUsername) {
        this.mdlUsername = mdlUsername;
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

    public Collection<GmoodleMdlUser> getGmoodleMdlUserCollection() {
        return gmoodleMdlUserCollection;
    }

    public void setGmoodleMdlUserCollection(Collection<GmoodleMdlUser> gmoodleMdlUserCollection) {
        this.gmoodleMdlUserCollection = gmoodleMdlUserCollection;
    }

    public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
        return gmoodleAgendaCollection;
    }

    public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
        this.gmoodleAgendaCollection = gmoodleAgendaCollection;
    }

    // id.hashCode(), or 0 for a null id; user id 1001 hashes to 1001. Keep id fixed while the
    // object is in a hash-based collection.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Equal exactly when ids match, with two null ids counting as equal. Null and other types give
    // false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleUsuario)) {
            return false;
        }
        GmoodleUsuario other = (GmoodleUsuario) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleUsuario[id=" + id + "]";
    }

}
