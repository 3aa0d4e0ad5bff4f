/*
 * Maps one row of acesso_info_priv: a component instance name, four permission flags and a
 * many-to-one link to an AcessoInfo. The id has no generator, so a new row needs its id set before
 * persisting, and that id alone drives equals and hashCode. The annotations sit on fields, so the
 * provider reads fields directly and the getX-style boolean getters play no part in the mapping.
 */
package net.torrerex.acesso.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "acesso_info_priv")
@NamedQueries({})
public class AcessoInfoPriv implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "instancia_comp", nullable= false)
    private String instanciaComp;
    // The four flags are primitive booleans, so a new instance starts with all of them false and
    // none can hold null, matching their non-null columns.
    @Column(name = "pesquisar", nullable = false)
    private boolean pesquisar;
    @Column(name = "editar", nullable = false)
    private boolean editar;
    @Column(name = "apagar", nullable = false)
    private boolean apagar;
    @Column(name = "excluir", nullable = false)
    private boolean excluir;
 
    // This side owns the relation, so the id_info foreign key is written from this field; the join
    // column is not marked non-null, and by JPA default a many-to-one is fetched eagerly.
    @JoinColumn(name = "id_info", referencedColumnName = "id")
    @ManyToOne
    private AcessoInfo idInfo;

    public AcessoInfoPriv() {
    }

    public AcessoInfoPriv(Long id) {
        this.id = id;
    }

    // Fills every column except idInfo, which stays null until setIdInfo is called.
    public AcessoInfoPriv(Long id, String instanciaComp, boolean pesquisar, boolean editar, boolean apagar, boolean excluir) {
        this.id = id;
        this.instanciaComp = instanciaComp;
        this.pesquisar = pesquisar;
        this.editar = editar;
        this.apagar = apagar;
        this.excluir = excluir;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


  

    public boolean getPesquisar() {
        return pesquisar;
    }

    public void setPesquisar(boolean pesquisar) {
        this.pesquisar = pesquisar;
    }

    public boolean getEditar() {
        return editar;
    }

    public void setEditar(boolean editar) {
        this.editar = editar;
    }

    public boolean getApagar() {
        return apagar;
    }

    public void setApagar(boolean apagar) {
        this.apagar = apagar;
    }

    public boolean getExcluir() {
        return excluir;
    }

    

    public void setExcluir(boolean excluir) {
        this.excluir = excluir;
    }


   

  


    //idInfo
    public AcessoInfo getIdInfo() {
        return idInfo;
    }
    public void setIdInfo(AcessoInfo idInfo) {
        this.idInfo = idInfo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Example: id 7 gives 7, since Long.hashCode folds the high half into the low half and
        // both are small here; a null id gives 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AcessoInfoPriv)) {
            return false;
        }
        AcessoInfoPriv other = (AcessoInfoPriv) object;
        // Two instances with null ids fall through to true, and an instance with id 3 equals any
        // AcessoInfoPriv or subclass with id 3, whatever its flags or instanciaComp.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.acesso.ejb3.bean.AcessoInfoPriv[id=" + id + "]";
    }

    public String getInstanciaComp() {
        return instanciaComp;
    }

    public void setInstanciaComp(String instanciaComp) {
        this.instanciaComp = instanciaComp;
    }

}
