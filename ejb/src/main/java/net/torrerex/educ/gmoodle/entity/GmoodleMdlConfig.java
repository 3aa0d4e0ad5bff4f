/*
 * Mirrors one configuration entry of a Moodle portal as a JPA entity: a name, its text value, a
 * backup timestamp and a many-to-one link to the owning GmoodlePortal. Getters and setters pass
 * values straight through, and equals and hashCode use only the id.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Copy of one Moodle config row of a portal, table gmoodle_mdl_config. id is the portal id followed
 * by the Moodle id and is assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_config")
public class GmoodleMdlConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    /**
     * Declared not null and separate from the primary key, so it must be set before persist.
     */
    @Column(name = "id_config", nullable = false)
    private Long idConfig;
    @Column(name = "name")
    private String name;
    @Lob
    @Column(name = "value")
    private String value;
    @Column(name = "timebackup")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    /**
     * id_portal holds the portal row's id, and by default JPA loads the portal eagerly whenever a
     * config row is read.
     */
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlConfig() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdConfig() {
        return idConfig;
    }

    public void setIdConfig(Long idConfig) {
        this.idConfig = idConfig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlConfig)) {
            return false;
        }
        GmoodleMdlConfig other = (GmoodleMdlConfig) object;
        // Returns false when the ids differ or only one of them is null. Two null ids compare
        // equal, as do two equal non-null ids such as 9 and 9.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig[id=" + id + "]";
    }

}
