/*
 * Holds one portal category node as a JPA entity, with its generation level, order, name and
 * description. It also exposes the GmoodlePortal rows that reference it through idCategoria.
 * Unlike the Long-keyed entities here, the key is a String, so equals and hashCode rely on
 * String's case-sensitive comparison.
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
 * Maps one row of gmoodle_portal_categoria, a node of the portal category tree. The String id
 * is a tree key (FabricaID prefix 10031); geracao and ordem follow from it.
 */
@Entity
@Table(name = "gmoodle_portal_categoria")
@NamedQueries({})
public class GmoodlePortalCategoria implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private String id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    // geracao and ordem are primitive non-null columns stored exactly as given. The setters do not
    // compute them from id, so callers must keep all three consistent.
    @Column(name = "geracao", nullable = false)
    private int geracao;
    @Column(name = "ordem", nullable = false)
    private double ordem;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "descricao")
    private String descricao;
    // Primitive, so false on a new object. setLixo leaves dataLixo unchanged.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // Inverse side, with no cascade: GmoodlePortal.idCategoria holds the foreign key. Removing a
    // category does not update or remove its portals.
    @OneToMany(mappedBy = "idCategoria")
    private Collection<GmoodlePortal> gmoodlePortalCollection;

    public GmoodlePortalCategoria() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public int getGeracao() {
        return geracao;
    }

    public void setGeracao(int geracao) {
        this.geracao = geracao;
    }

    public double getOrdem() {
        return ordem;
    }

    public void setOrdem(double ordem) {
        this.ordem = ordem;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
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

    public Collection<GmoodlePortal> getGmoodlePortalCollection() {
        return gmoodlePortalCollection;
    }

    public void setGmoodlePortalCollection(Collection<GmoodlePortal> gmoodlePortalCollection) {
        this.gmoodlePortalCollection = gmoodlePortalCollection;
    }

    // String.hashCode of id, or 0 for a null id. For example, id "ab" gives 97 * 31 + 98 = 3105.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Uses String.equals, so ids differing only in letter case are different categories. Two null
    // ids count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodlePortalCategoria)) {
            return false;
        }
        GmoodlePortalCategoria other = (GmoodlePortalCategoria) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria[id=" + id + "]";
    }

}
