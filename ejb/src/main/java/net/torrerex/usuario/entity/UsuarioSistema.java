/*
 * Maps one row of usuario_sistema, a user of the system. GUsuarioBean creates one per session
 * entity in initDto, passes it to the facade's create and edit, and uses its id as the checkbox
 * map key and as each SelectItem value. Equality and hashing depend only on id.
 */
package net.torrerex.usuario.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps table usuario_sistema: a user of the system.
 */
@Entity
@Table(name = "usuario_sistema")
public class UsuarioSistema implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No generator is mapped, so id must be set before persisting. GUsuarioBean.setDto(Long)
     * unboxes it, so a listed user with a null id throws there.
     */
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Session entity taken from JSFEntity.getSessionId. The bean's duplicate checks for name and
     * document pass it to scope the search.
     */
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    /**
     * Optional. The bean's select label is nome followed by Param.getVazio(sobreNome).
     */
    @Column(name = "sobre_nome")
    private String sobreNome;
    @Column(name = "email")
    private String email;
    // Id of the UsuarioDocumento (inscription document); a plain column, not a relation.
    @Column(name = "id_documento")
    private Long idDocumento;
    /**
     * Sent together with idDocumento to the facade's duplicate-document checks.
     */
    @Column(name = "numero_documento")
    private String numeroDocumento;
    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "data_registro")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRegistro;
    @Column(name = "descricao")
    private String descricao;
    /**
     * A primitive, so a new instance starts false, which matches the non-null column.
     * GUsuarioBean.apagar sets it true through editLixo, whereas excluir removes the row.
     */
    @Column(name = "lixo", nullable = false)
    private boolean lixo;

    public UsuarioSistema() {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getIdDocumento() {
        return idDocumento;
    }

    public void setIdDocumento(Long idDocumento) {
        this.idDocumento = idDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean getLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioSistema)) {
            return false;
        }
        UsuarioSistema other = (UsuarioSistema) object;
        // Two instances whose ids are both null compare equal, since neither test holds.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioSistema[id=").append(id).append("]").toString();
    }

}
