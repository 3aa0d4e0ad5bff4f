/*
 * JPA entity for table sistema_process_item. Each row is tied to one SistemaProcess through the
 * required id_process foreign key and holds a name, an optional type and reference, start and end
 * timestamps, Long counters, a failed flag and large error texts. Values go in and out only
 * through accessor pairs, and nothing here derives timeProcess or the counts. Identity is the
 * database-generated id, which equals and hashCode use alone.
 */
package net.torrerex.sistema.process.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sistema_process_item")
public class SistemaProcessItem implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Many items may point at one SistemaProcess. The join column is NOT NULL and no cascade is
     * declared, so the referenced process must already be stored when the item is saved. By JPA's
     * default for many-to-one, it is loaded eagerly.
     */
    @JoinColumn(name = "id_process", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private SistemaProcess idProcess;
    @Column(name = "name", nullable = false)
    private String name;
    @Column(name = "type")
    private String type;
    @Column(name = "reference")
    private Long reference;
    /**
     * Start time is required by the mapping; end time may stay null.
     */
    @Column(name = "time_start", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeStart;
    @Column(name = "time_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeEnd;
    @Column(name = "time_process")
    private Long timeProcess;
    @Column(name = "data_process")
    private Long dataProcess;
    @Column(name = "count_result")
    private Long countResult;
    /**
     * Primitive boolean: it starts false and cannot be null in memory.
     */
    @Column(name = "failed")
    private boolean failed;
    @Lob
    @Column(name = "error")
    private String error;
    @Lob
    @Column(name = "error_detail")
    private String erroDetail;

    public SistemaProcessItem() {
    }

    /**
     * Creates an instance carrying only an id, with idProcess and all other fields unset.
     */
    public SistemaProcessItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SistemaProcess getIdProcess() {
        return idProcess;
    }

    public void setIdProcess(SistemaProcess idProcess) {
        this.idProcess = idProcess;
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

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 while id is null and id.hashCode() afterwards, so the value changes when the database
        // assigns the id on insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemaProcessItem)) {
            return false;
        }
        SistemaProcessItem other = (SistemaProcessItem) object;
        // Compares ids only: null with null is equal, null with 5 is not, and 5 with 5 is equal
        // whatever the other fields hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.sistema.process.entity.SistemaProcessItem[id=" + id + "]";
    }

}
