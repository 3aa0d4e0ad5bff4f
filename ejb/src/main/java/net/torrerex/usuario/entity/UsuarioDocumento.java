/*
 * JPA entity mapped to the usuario_documento table, holding one document type's name,
 * abbreviation, flags and optional validation rule. Because the annotations sit on fields, the
 * provider reads and writes the fields directly and the accessors serve only application code. It
 * owns a one-to-many link to UsuarioDocumentoDados, whose idDocumento field holds the foreign key,
 * and cascades every operation to those rows. Identity for equals and hashCode rests on id alone.
 * The class is Serializable so it can cross the remote facade.
 */
package net.torrerex.usuario.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usuario_documento")
@NamedQueries({})
public class UsuarioDocumento implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generated value, so id must be set before persisting. A null id cannot be stored
    // because of nullable=false.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // The entity column is required and is the scope the facade queries filter on.
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "abrev", nullable = false)
    private String abrev;
    @Column(name = "inscricao", nullable = false)
    private boolean inscricao;
    // This is a boxed Integer, so null means no value is stored for pessoa_tipo.
    @Column(name = "pessoa_tipo")
    private Integer pessoaTipo;
    @Column(name = "seq_auto_sis", nullable = false)
    private boolean seqAutoSis;
    @Column(name = "regra_validar")
    private String regraValidar;
    @Column(name = "descricao")
    private String descricao;
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    // TIMESTAMP keeps both date and time when the field is mapped to the column.
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // CascadeType.ALL means persisting, merging or removing a document also does so to its
    // UsuarioDocumentoDados rows. The collection stays null on new instances until it is set.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idDocumento")
    private Collection<UsuarioDocumentoDados> usuarioDocumentoDadosCollection;

    public UsuarioDocumento() {
    }

    public UsuarioDocumento(Long id) {
        this.id = id;
    }

    public UsuarioDocumento(Long id, Long entity) {
        this.id = id;
        this.entity = entity;
    }

    // This sets every non-nullable column except dataLixo, which is itself nullable.
    public UsuarioDocumento(Long id, Long entity, String nome, String abrev, boolean inscricao, boolean seqAutoSis, boolean lixo) {
        this.id = id;
        this.entity = entity;
        this.nome = nome;
        this.abrev = abrev;
        this.inscricao = inscricao;
        this.seqAutoSis = seqAutoSis;
        this.lixo = lixo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

 
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getAbrev() {
        return abrev;
    }

    public void setAbrev(String abrev) {
        this.abrev = abrev;
    }

    public boolean getInscricao() {
        return inscricao;
    }

    public void setInscricao(boolean inscricao) {
        this.inscricao = inscricao;
    }

    public Integer getPessoaTipo() {
        return pessoaTipo;
    }

    public void setPessoaTipo(Integer pessoaTipo) {
        this.pessoaTipo = pessoaTipo;
    }

    public boolean getSeqAutoSis() {
        return seqAutoSis;
    }

    public void setSeqAutoSis(boolean seqAutoSis) {
        this.seqAutoSis = seqAutoSis;
    }

    public String getRegraValidar() {
        return regraValidar;
    }

    public void setRegraValidar(String regraValidar) {
        this.regraValidar = regraValidar;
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

    public Collection<UsuarioDocumentoDados> getUsuarioDocumentoDadosCollection() {
        return usuarioDocumentoDadosCollection;
    }

    public void setUsuarioDocumentoDadosCollection(Collection<UsuarioDocumentoDados> usuarioDocumentoDadosCollection) {
        this.usuarioDocumentoDadosCollection = usuarioDocumentoDadosCollection;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    // The hash comes from id only, so id must not change while the object is in a hash-based
    // collection. For example, id 7L hashes to 7, and a null id gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // instanceof also rejects null and accepts subclasses. Two instances whose ids are both null
    // compare equal, and otherwise ids must be equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuarioDocumento)) {
            return false;
        }
        UsuarioDocumento other = (UsuarioDocumento) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Only the id is printed, and the collection is not touched. For example, new
    // UsuarioDocumento(7L) yields net.torrerex.usuario.entity.UsuarioDocumento[id=7], and a null
    // id yields [id=null].
    @Override
    public String toString() {
        return new StringBuilder("net.torrerex.usuario.entity.UsuarioDocumento[id=").append(id).append("]").toString();
    }

}
