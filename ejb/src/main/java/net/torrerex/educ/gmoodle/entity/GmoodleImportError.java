/*
 * JPA entity for one row of gmoodle_import_error, recording a failed import. Each row stores the
 * portal number, an optional cron id, the table and instance name it concerns, the error text with
 * optional detail, a timestamp and an operacao code. The database generates the id on insert.
 * equals and hashCode rely on that id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "gmoodle_import_error")
@NamedQueries({
    })
public class GmoodleImportError implements Serializable {
    private static final long serialVersionUID = 1L;
    // With the IDENTITY strategy the database assigns the id on insert. The field stays null until
    // the row is flushed, so equals and hashCode should not be relied on before then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
  
    @Column(name = "id_cron")
    private Long idCron;
    // idPortal is a plain long column, not a join to GmoodlePortal. It defaults to 0 if never set.
    @Column(name = "id_portal", nullable = false)
    private long idPortal;
    @Column(name = "mdl_table", nullable = false)
    private String mdlTable;
    @Column(name = "mdl_instance", nullable = false)
    private String mdlInstance;
   
    @Lob
    @Column(name = "error", nullable = false)
    private String error;
    @Lob
    @Column(name = "error_detail")
    private String erroDetail;
    @Column(name = "time", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    @Column(name = "operacao")
    private Integer operacao;

    public GmoodleImportError() {
    }

    public GmoodleImportError(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(long idPortal) {
        this.idPortal = idPortal;
    }

    public String getMdlTable() {
        return mdlTable;
    }

    public void setMdlTable(String mdlTable) {
        this.mdlTable = mdlTable;
    }

    public String getMdlInstance() {
        return mdlInstance;
    }

    public void setMdlInstance(String mdlInstance) {
        this.mdlInstance = mdlInstance;
    }

    // This overload stores the Long as its decimal text, so 42L becomes "42", and null stays null.
    // A literal setMdlInstance(null) does not compile because both overloads match; the argument
    // must be cast.
    public void setMdlInstance(Long mdlInstance) {
        String smdlInstance = null;
        if(mdlInstance != null) {
           smdlInstance = mdlInstance.toString();
        }
        this.mdlInstance = smdlInstance;
    }
    
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    

    public String getErroDetail() {
        return erroDetail;
    }

    public void setErroDetail(String erroDetail) {
        this.erroDetail = erroDetail;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getOperacao() {
        return operacao;
    }

    public void setOperacao(Integer operacao) {
        this.operacao = operacao;
    }

    public Long getIdCron() {
        return idCron;
    }

    public void setIdCron(Long idCron) {
        this.idCron = idCron;
    }

    
    
    
    @Override
    public int hashCode() {
        // The hash comes from id alone, so it changes when the database assigns the id after
        // insert.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleImportError)) {
            return false;
        }
        GmoodleImportError other = (GmoodleImportError) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleImportError[id=" + id + "]";
    }
    
}
