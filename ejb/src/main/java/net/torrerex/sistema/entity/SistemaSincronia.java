/*
 * JPA entity for one row of sistema_sincronia, holding an entity number, two module and key pairs
 * named X and Y, and a registration timestamp. Equality and hashing rest on id alone, so the other
 * fields never affect how instances compare.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_sincronia")
@NamedQueries({
})
public class SistemaSincronia implements Serializable {

    private static final long serialVersionUID = 1L;
   
    // No generator is declared, so the id must be assigned before the row is persisted.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    // Every mapped column is declared nullable = false; the shorter constructors leave fields null
    // that must be filled before the insert.
    @Column(name = "entity", nullable = false)
    private Long entity;
    

    @Column(name = "id_modulo_x", nullable = false)
    private Long idModuloX;

    @Column(name = "id_chave_x", nullable = false)
    private String idChaveX;
    
    @Column(name = "id_modulo_y", nullable = false)
    private Long idModuloY;
    
    @Column(name = "id_chave_y", nullable = false)
    private String idChaveY;

    // Stored with both date and time, not date only.
    @Column(name = "data_registro", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRegistro;

    public SistemaSincronia() {
    }

    public SistemaSincronia(Long id) {
        this.id = id;
    }

    // Sets only id and entity; the module, key and date fields stay null.
    public SistemaSincronia(Long id, Long entity) {
        this.id = id;
        this.entity = entity;
    }

    // Fills every field; the argument order places the Y module and key after the X pair.
    public SistemaSincronia(Long id, Long entity, Long idModuloX, String idChaveX, Long idModuloY, String idChaveY, Date dataRegistro) {
        this.id = id;
        this.entity=entity;
        this.idModuloX = idModuloX;
        this.idChaveX = idChaveX;
        this.idChaveY = idChaveY;
        this.idModuloY=idModuloY;
        
        this.dataRegistro = dataRegistro;
    }

   

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getIdChaveX() {
        return idChaveX;
    }

    public void setIdChaveX(String idChaveX) {
        this.idChaveX = idChaveX;
    }

    public String getIdChaveY() {
        return idChaveY;
    }

    public void setIdChaveY(String idChaveY) {
        this.idChaveY = idChaveY;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    // Depends on id only, matching equals; every instance with a null id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two instances are equal when their ids are equal, and two with null ids also compare equal,
    // so new SistemaSincronia() equals another new SistemaSincronia(); instanceof lets subclass
    // instances compare as well.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemaSincronia)) {
            return false;
        }
        SistemaSincronia other = (SistemaSincronia) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Yields text such as net.torrerex.sistema.entity.SistemaSincronia[id=7].
        return new StringBuilder("net.torrerex.sistema.entity.SistemaSincronia[id=").append(id).append("]").toString();
    }

    public Long getIdModuloX() {
        return idModuloX;
    }

    public void setIdModuloX(Long idModuloX) {
        this.idModuloX = idModuloX;
    }

    public Long getIdModuloY() {
        return idModuloY;
    }

    public void setIdModuloY(Long idModuloY) {
        this.idModuloY = idModuloY;
    }

   

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

   
  
}
