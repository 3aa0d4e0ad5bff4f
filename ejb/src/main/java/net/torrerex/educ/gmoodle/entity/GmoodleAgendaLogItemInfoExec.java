/*
 * Records, as a JPA entity, whether one agenda log item failed for one user, by joining a
 * GmoodleAgendaLogItem row and a GmoodleMdlUser row with a boolean flag. Accessors read and write
 * the three fields directly. equals and hashCode compare only the id, so two instances with the
 * same id count as equal whatever their links or flag.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Result for one Moodle user of a GmoodleAgendaLogItem, table gmoodle_agenda_log_item_info_exec.
 */
@Entity
@Table(name = "gmoodle_agenda_log_item_info_exec")
public class GmoodleAgendaLogItemInfoExec implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Owning side of the link: id_agenda_log_item holds the referenced row's id, and under JPA
     * defaults the relation is optional and loaded eagerly.
     */
    @JoinColumn(name = "id_agenda_log_item", referencedColumnName = "id")
    @ManyToOne
    private GmoodleAgendaLogItem idAgendaLogItem;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    /**
     * Being primitive, a new instance reads false until setFailed(true) is called.
     */
    @Column(name = "failed", nullable = false)
    private boolean failed;

    public GmoodleAgendaLogItemInfoExec() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GmoodleAgendaLogItem getIdAgendaLogItem() {
        return idAgendaLogItem;
    }

    public void setIdAgendaLogItem(GmoodleAgendaLogItem idAgendaLogItem) {
        this.idAgendaLogItem = idAgendaLogItem;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleAgendaLogItemInfoExec)) {
            return false;
        }
        GmoodleAgendaLogItemInfoExec other = (GmoodleAgendaLogItemInfoExec) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec[id=" + id + "]";
    }

}
