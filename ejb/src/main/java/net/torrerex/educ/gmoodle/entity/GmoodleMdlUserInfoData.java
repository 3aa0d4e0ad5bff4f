/*
 * Holds, as a JPA entity, one stored value of a Moodle profile field for one user, tied to a
 * GmoodleMdlUser, a GmoodleMdlUserInfoField and a GmoodlePortal. This class owns all three foreign
 * keys (userid, fieldid, id_portal), so its setters decide what is written. Comparison and hashing
 * use id alone.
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
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mdl_user_info_data, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_user_info_data")
@NamedQueries({})
public class GmoodleMdlUserInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A separate non-null column, set on its own. No code here links it to id.
    @Column(name = "id_data", nullable = false)
    private Long idData;
    // Holds the GmoodleMdlUser entity, not a number; the userid column stores that user's id.
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;
    // Owning side of GmoodleMdlUserInfoField's data collection, so this setter writes fieldid. A
    // remove that cascades from the field reaches this row.
    @JoinColumn(name = "fieldid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUserInfoField fieldid;
    // @Lob maps the String to a large text column, so the value is not held to an ordinary column
    // length.
    @Lob
    @Column(name = "data")
    private String data;
    // Declared nullable = false; set it before persisting.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    public GmoodleMdlUserInfoData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdData() {
        return idData;
    }

    public void setIdData(Long idData) {
        this.idData = idData;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    public GmoodleMdlUserInfoField getFieldid() {
        return fieldid;
    }

    public void setFieldid(GmoodleMdlUserInfoField fieldid) {
        this.fieldid = fieldid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    // Same as id.hashCode(), 0 for a null id; id 7 hashes to 7. Don't change id while the object
    // is stored in a hash-based collection.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Equal exactly when ids match, including two null ids. Any object that is not an instance of
    // this class, null included, gives false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlUserInfoData)) {
            return false;
        }
        GmoodleMdlUserInfoData other = (GmoodleMdlUserInfoData) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData[id=" + id + "]";
    }

}
