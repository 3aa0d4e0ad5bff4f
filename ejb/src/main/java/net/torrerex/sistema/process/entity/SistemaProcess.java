/*
 * Maps one row of table sistema_process through JPA: it holds the entity, module and optional
 * reference a run belongs to, its start and end times, processed and expected counts, a failure
 * flag with error text, a link to a SistemaProcessCron and the SistemaProcessItem rows that belong
 * to it. The reference key is derived lazily from module, entity and reference the first time it
 * is read while blank. Identity is the database id alone, which drives equals, hashCode and
 * toString.
 */
package net.torrerex.sistema.process.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import net.torrerex.util.Param;

@Entity
@Table(name = "sistema_process")
@NamedQueries({
})

public class SistemaProcess implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns id on insert (IDENTITY), so a new instance has a null id until it is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "module", nullable = false)
    private Long module;
    // reference is the only one of entity, module and reference mapped as nullable; a null
    // reference appears in the derived key as the text "null".
    @Column(name = "reference")
    private Long reference;
    // Mapped as not null, but only setReferenceKey or getReferenceKey fill this field; with
    // annotations on fields the provider reads the field directly, so the getter must run before
    // persisting if no key was set.
    @Column(name = "reference_key", nullable = false)
    private String referenceKey;
    // Owning side of the link to SistemaProcessCron, stored in column id_con; the join column
    // keeps the default nullable setting, so a process may have no cron.
    @JoinColumn(name = "id_con", referencedColumnName = "id")
    @ManyToOne
    private SistemaProcessCron idCron;
    @Column(name = "name", nullable = false)
    private String name;
    @Column(name = "time_start", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeStart;
    @Column(name = "time_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeEnd;
    @Column(name = "time_process")
    private Long timeProcess;
    @Column(name = "data_should_process")
    private Long dataShouldProcess;
    @Column(name = "data_process")
    private Long dataProcess;
    @Column(name = "count_result")
    private Long countResult;
    @Column(name = "data_batch_should_process")
    private Long dataBatchShouldProcess;
    @Column(name = "data_batch_process")
    private Long dataBatchProcess;
    // Primitive boolean, so a new instance reads false and the field can never hold null.
    @Column(name = "failed")
    private boolean failed;
    @Lob
    @Column(name = "error")
    private String error;
    @Lob
    @Column(name = "error_detail")
    private String erroDetail;
    @Column(name = "description")
    private String description;
    // Cascade ALL carries persist, merge and remove from a process to its items, while mappedBy
    // makes SistemaProcessItem.idProcess own the foreign key; adding an item here without setting
    // that field does not link it in the database.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idProcess")
    private Collection<SistemaProcessItem> sistemaProcessItemCollection;

    public SistemaProcess() {
    }

    // Builds an instance carrying only id, which is all that equals and hashCode compare.
    public SistemaProcess(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Long getTimeProcess() {
        return timeProcess;
    }

    public void setTimeProcess(Long timeProcess) {
        this.timeProcess = timeProcess;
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

    public SistemaProcessCron getIdCron() {
        return idCron;
    }

    public void setIdCron(SistemaProcessCron idCron) {
        this.idCron = idCron;
    }

    public Long getDataShouldProcess() {
        return dataShouldProcess;
    }

    public void setDataShouldProcess(Long dataShouldProcess) {
        this.dataShouldProcess = dataShouldProcess;
    }

    public Long getDataProcess() {
        return dataProcess;
    }

    public void setDataProcess(Long dataProcess) {
        this.dataProcess = dataProcess;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCountResult() {
        return countResult;
    }

    public void setCountResult(Long countResult) {
        this.countResult = countResult;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getModule() {
        return module;
    }

    public void setModule(Long module) {
        this.module = module;
    }

    public Collection<SistemaProcessItem> getSistemaProcessItemCollection() {
        return sistemaProcessItemCollection;
    }

    public void setSistemaProcessItemCollection(Collection<SistemaProcessItem> sistemaProcessItemCollection) {
        this.sistemaProcessItemCollection = sistemaProcessItemCollection;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDataBatchShouldProcess() {
        return dataBatchShouldProcess;
    }

    public void setDataBatchShouldProcess(Long dataBatchShouldProcess) {
        this.dataBatchShouldProcess = dataBatchShouldProcess;
    }

    public Long getDataBatchProcess() {
        return dataBatchProcess;
    }

    public void setDataBatchProcess(Long dataBatchProcess) {
        this.dataBatchProcess = dataBatchProcess;
    }

    public String getReferenceKey() {
        // Builds and stores the key on the first read when Param.temValor reports no value, so
        // later setModule, setEntity or setReference calls leave it unchanged; e.g. module 3,
        // entity 7 and reference null give "3/7/null".
        if (!Param.temValor(referenceKey)) {
            referenceKey = module + "/" + entity + "/" + reference;
        }
        return referenceKey;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }

    @Override
    public int hashCode() {
        // The hash depends on id alone, so every unsaved instance hashes to 0 and the value
        // changes once the database assigns an id.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SistemaProcess)) {
            return false;
        }
        SistemaProcess other = (SistemaProcess) object;
        // Two instances with null ids pass this check and are equal, while a null-id instance
        // never equals one that has an id.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.process.entity.SistemaProcess[id=" + id + "]";
    }
    
}
