/*
 * Maps one row of gmoodle_agenda_log to a JPA entity that records a run: start and end times, a
 * processing time, whether cron started it, a record count, a failure flag and error text. It
 * points to its agenda through a many-to-one join. It owns a one-to-many collection of
 * GmoodleAgendaLogItem rows, mapped from the item side, and every persistence operation cascades
 * to that collection. equals and hashCode depend on the Long id alone.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One execution of a GmoodleAgenda, table gmoodle_agenda_log. Each execution keeps its items in
 * GmoodleAgendaLogItem.
 */
@Entity
@Table(name = "gmoodle_agenda_log")
public class GmoodleAgendaLog implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No generator is declared, so id must be assigned before persist.
     */
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Foreign key id_agenda references the agenda's id; without nullable=false the mapping allows
     * a log with no agenda, and a ManyToOne loads eagerly by default.
     */
    @JoinColumn(name = "id_agenda", referencedColumnName = "id")
    @ManyToOne
    private GmoodleAgenda idAgenda;
    @Column(name = "time_start", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeStart;
    /**
     * Unlike timeStart, timeEnd and timeProcess carry no not-null constraint, so a row can be
     * stored before they are known.
     */
    @Column(name = "time_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeEnd;
    @Column(name = "time_process")
    private Long timeProcess;
    @Column(name = "by_cron", nullable = false)
    private boolean byCron;
    /**
     * The property is countReg but the column is count_reg_filter; JPQL queries must use the
     * property name.
     */
    @Column(name = "count_reg_filter")
    private Long countReg;
    @Column(name = "failed", nullable = false)
    private boolean failed;
    @Lob
    @Column(name = "error")
    private String error;
    /**
     * The field is spelled erroDetail and maps to error_detail; JPQL and the accessors use that
     * spelling.
     */
    @Lob
    @Column(name = "error_detail")
    private String erroDetail;
    /**
     * mappedBy makes idAgendaLog on GmoodleAgendaLogItem the owner of the foreign key, so an item
     * added here is linked only when its idAgendaLog is also set; CascadeType.ALL carries persist,
     * merge, remove, refresh and detach down to the items.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idAgendaLog")
    private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;

    public GmoodleAgendaLog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GmoodleAgenda getIdAgenda() {
        return idAgenda;
    }

    public void setIdAgenda(GmoodleAgenda idAgenda) {
        this.idAgenda = idAgenda;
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

    public boolean isByCron() {
        return byCron;
    }

    public void setByCron(boolean byCron) {
        this.byCron = byCron;
    }

    public Long getCountReg() {
        return countReg;
    }

    public void setCountReg(Long countReg) {
        this.countReg = countReg;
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

    public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
        return gmoodleAgendaLogItemCollection;
    }

    public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
        this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
    }

    @Override
    public int hashCode() {
        // Same id-only rule as equals: a null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleAgendaLog)) {
            return false;
        }
        GmoodleAgendaLog other = (GmoodleAgendaLog) object;
        // Two logs with null ids are equal, since neither branch returns false when both ids are
        // null.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog[id=" + id + "]";
    }

}
