/*
 * JPA entity mapped to table sistema_process_cron. Each row holds a required name, optional type,
 * entity and module, a start and an end timestamp, several Long counters, a failed flag and two
 * large error texts. The database assigns id on insert through an identity column, and equals and
 * hashCode compare only that id, so instances are told apart purely by primary key. The other
 * members are accessor pairs that store values without checks; nothing here derives timeProcess or
 * the counters from the timestamps.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_process_cron")
public class SistemaProcessCron implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity")
    private Long entity;
    @Column(name = "module")
    private Long module;
    @Column(name = "name", nullable = false)
    private String name;
    @Column(name = "type")
    private String type;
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
    @Column(name = "count_result_batch")
    private Long countResultBatch;
    /**
     * Primitive boolean, so a new instance starts as false and can never hold null.
     */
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

    public SistemaProcessCron() {
    }

    public SistemaProcessCron(Long id) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Long getCountResult() {
        return countResult;
    }

    public void setCountResult(Long countResult) {
        this.countResult = countResult;
    }

    public Long getCountResultBatch() {
        return countResultBatch;
    }

    public void setCountResultBatch(Long countResultBatch) {
        this.countResultBatch = countResultBatch;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash comes from id alone: 0 while id is null, then id.hashCode(), e.g. id 42 gives 42.
        // An instance put into a hash-based set before it is persisted is filed under 0, not under
        // its later hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemaProcessCron)) {
            return false;
        }
        SistemaProcessCron other = (SistemaProcessCron) object;
        // Equal when both ids are null or both hold the same value; e.g. two unsaved objects
        // compare equal, while id 7 against a null id does not. All other fields are ignored.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.process.entity.SistemaProcessCron[id=" + id + "]";
    }

}
