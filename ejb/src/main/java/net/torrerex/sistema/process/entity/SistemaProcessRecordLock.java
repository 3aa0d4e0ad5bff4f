/*
 * Maps one row of table sistema_process_record_lock through JPA, recording a lock on one reference
 * within an entity, module and type, with its status, a reference prefix, an optional
 * referenceCtr, several timestamps and failure details. Two string keys are derived lazily from
 * the identifying fields: typeKey from module, entity and type, and referenceKey from those plus
 * reference. Each key is built once, the first time its getter runs while it is blank, and then
 * kept. Identity is the database id alone, which drives equals, hashCode and toString.
 */
package net.torrerex.sistema.process.entity;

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

import net.torrerex.util.Param;

@Entity
@Table(name = "sistema_process_record_lock")
@NamedQueries({
})

public class SistemaProcessRecordLock implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert (IDENTITY), so it stays null on a new instance until it
    // is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "module", nullable = false)
    private Long module;
    @Column(name = "type", nullable = false)
    private String type;
    // Mapped as not null but filled only by setTypeKey or getTypeKey; with field access the
    // provider never calls the getter itself.
    @Column(name = "type_key", nullable = false)
    private String typeKey;
    // A wrapper mapped as not null with no default, so it has to be set before an insert, as do
    // status and timeUpdate.
    @Column(name = "reference_prefix", nullable = false)
    private Long referencePrefix;
    @Column(name = "reference", nullable = false)
    private Long reference;
    @Column(name = "reference_key", nullable = false)
    private String referenceKey;
    // The only reference column mapped as nullable; a null here is distinct from zero.
    @Column(name = "reference_ctr")
    private Long referenceCtr;
    @Column(name = "status", nullable = false)
    private String status;
    @Column(name = "time_update", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeUpdate;
    @Column(name = "time_batch_update")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeBatchUpdate;
    @Column(name = "time_lock_cancel")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockCancel;
    @Column(name = "time_process_ctr")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeProcessCtr;
    // Primitive boolean, so a new lock reads false and cannot hold null.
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

    public SistemaProcessRecordLock() {
    }

    public SistemaProcessRecordLock(Long id) {
        this.id = id;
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

    public Long getModule() {
        return module;
    }

    public void setModule(Long module) {
        this.module = module;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(Date timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public Date getTimeLockCancel() {
        return timeLockCancel;
    }

    public void setTimeLockCancel(Date timeLockCancel) {
        this.timeLockCancel = timeLockCancel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getReferenceCtr() {
        return referenceCtr;
    }

    public void setReferenceCtr(Long referenceCtr) {
        this.referenceCtr = referenceCtr;
    }

    public Long getReferencePrefix() {
        return referencePrefix;
    }

    public void setReferencePrefix(Long referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

    public String getTypeKey() {
        // Builds and stores the key on the first read when Param.temValor reports no value; e.g.
        // module 2, entity 5 and type "A" give "2/5/A", and later setter calls do not rebuild it.
        if (!Param.temValor(typeKey)) {
            typeKey = module + "/" + entity + "/" + type;
        }
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getReferenceKey() {
        // Cached separately from typeKey and built from the raw fields, not from typeKey; with
        // reference 40 and the values above it gives "2/5/A/40".
        if (!Param.temValor(referenceKey)) {
            referenceKey = module + "/" + entity + "/" + type + "/" + reference;
        }
        return referenceKey;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }

    public Date getTimeBatchUpdate() {
        return timeBatchUpdate;
    }

    public void setTimeBatchUpdate(Date timeBatchUpdate) {
        this.timeBatchUpdate = timeBatchUpdate;
    }

    public Date getTimeProcessCtr() {
        return timeProcessCtr;
    }

    public void setTimeProcessCtr(Date timeProcessCtr) {
        this.timeProcessCtr = timeProcessCtr;
    }

    

    @Override
    public int hashCode() {
        // The hash depends on id alone, so every unsaved lock hashes to 0 and the value changes
        // once an id is assigned.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SistemaProcessRecordLock)) {
            return false;
        }
        SistemaProcessRecordLock other = (SistemaProcessRecordLock) object;
        // Two locks with null ids are equal here, and a null-id lock never equals one that has an
        // id.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.process.entity.SistemaProcessRecordLock[id=" + id + "]";
    }
    
}
