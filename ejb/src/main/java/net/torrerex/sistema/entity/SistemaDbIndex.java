/*
 * Maps one row of sistema_db_index, pairing a required tabela string with a required tblIndex
 * string under a database-generated id. No unique constraint is mapped, so two rows may hold the
 * same pair and differ only by id.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

@Entity
@Table(name = "sistema_db_index")
@NamedQueries({})
public class SistemaDbIndex implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    // Neither column sets a length, so generated DDL uses the JPA default of 255 characters.
    @Column(name = "tabela", nullable = false)
    private String tabela;
    @Column(name = "tbl_index", nullable = false)
    private String tblIndex;

    public SistemaDbIndex() {
    }

    public SistemaDbIndex(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTabela() {
        return tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public String getTblIndex() {
        return tblIndex;
    }

    public void setTblIndex(String tblIndex) {
        this.tblIndex = tblIndex;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id gives 0, otherwise Long.hashCode; for example, id 5 gives 5.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null and other types are unequal; unsaved instances with null ids equal each other.
        if (!(object instanceof SistemaDbIndex)) {
            return false;
        }
        SistemaDbIndex other = (SistemaDbIndex) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.entity.SistemaDbIndex[id=" + id + "]";
    }

}
