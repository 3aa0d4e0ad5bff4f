/*
 * JPA entity for table sistema_process_lock. Each row has a database-generated id, a required
 * process name, reference key and status, an optional entity, module and reference, a required
 * update timestamp and an optional cancel timestamp. Its field names match the filters in
 * SistemaProcessLockDTOP, though nothing here reads that class. The accessors only store and
 * return values, and equals and hashCode use the id alone.
 */
package net.torrerex.sistema.process.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_process_lock")
public class SistemaProcessLock implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity")
    private Long entity;
    @Column(name = "module")
    private Long module;
    @Column(name = "reference")
    private Long reference;
    /**
     * Three NOT NULL string columns (reference_key, named_process and status) must all be set
     * before insert, while reference may stay null.
     */
    @Column(name = "reference_key", nullable = false)
    private String referenceKey;
    @Column(name = "named_process", nullable = false)
    private String namedProcess;
    @Column(name = "status", nullable = false)
    private String status;
    @Column(name = "time_update", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeUpdate;
    /**
     * The only nullable timestamp here, so a row can be saved without a cancel time.
     */
    @Column(name = "time_lock_cancel")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeLockCancel;

    public SistemaProcessLock() {
    }

    public SistemaProcessLock(Long id) {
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

    public String getReferenceKey() {
        return referenceKey;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }

    public String getNamedProcess() {
        return namedProcess;
    }

    public void setNamedProcess(String namedProcess) {
        this.namedProcess = namedProcess;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash follows id alone, so it is 0 before insert and id.hashCode() after; e.g. id 3 gives
        // 3.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemaProcessLock)) {
            return false;
        }
        SistemaProcessLock other = (SistemaProcessLock) object;
        // Ids decide equality: two unsaved instances (null ids) are equal, while a saved one with
        // id 3 is not equal to an unsaved one.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the fully qualified class name and the id, e.g. ending in
        // SistemaProcessLock[id=null] before insert.
        return "net.torrerex.sistema.process.entity.SistemaProcessLock[id=" + id + "]";
    }

}
