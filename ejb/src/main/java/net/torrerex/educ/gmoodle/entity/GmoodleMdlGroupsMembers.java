/*
 * Maps one row of gmoodle_mdl_groups_members, which links a group, a user and a portal through
 * many-to-one foreign keys and also holds a member id and two required timestamps. Its groupid
 * field is the owning side of the group's member collection, so setting it is what attaches a
 * member row to a group. Equality and hashing use only the assigned id.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "gmoodle_mdl_groups_members")
@NamedQueries({
    })
public class GmoodleMdlGroupsMembers implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so callers must assign the id before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Required value stored apart from the primary key; nothing here ties it to id or to the
    // linked user.
    @Column(name = "id_member", nullable = false)
    private Long idMember;
    @Column(name = "timeadded", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeadded;
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Named by mappedBy on the group's member collection; when the group is removed, the cascade
    // on that collection removes this row as well.
    @JoinColumn(name = "groupid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlGroups groupid;
    @JoinColumn(name = "userid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUser userid;

    public GmoodleMdlGroupsMembers() {
    }

    public GmoodleMdlGroupsMembers(Long id) {
        this.id = id;
    }

    // Sets the key, the member id and both required timestamps; the three links stay null until
    // they are set.
    public GmoodleMdlGroupsMembers(Long id, Long idMember, Date timeadded, Date timebackup) {
        this.id = id;
        this.idMember = idMember;
        this.timeadded = timeadded;
        this.timebackup = timebackup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMember() {
        return idMember;
    }

    public void setIdMember(Long idMember) {
        this.idMember = idMember;
    }

    public Date getTimeadded() {
        return timeadded;
    }

    public void setTimeadded(Date timeadded) {
        this.timeadded = timeadded;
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

    public GmoodleMdlGroups getGroupid() {
        return groupid;
    }

    public void setGroupid(GmoodleMdlGroups groupid) {
        this.groupid = groupid;
    }

    public GmoodleMdlUser getUserid() {
        return userid;
    }

    public void setUserid(GmoodleMdlUser userid) {
        this.userid = userid;
    }

    @Override
    public int hashCode() {
        // Id 7L hashes to 7 and a null id to 0, which stays consistent with equals because equals
        // compares only id.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GmoodleMdlGroupsMembers)) {
            return false;
        }
        GmoodleMdlGroupsMembers other = (GmoodleMdlGroupsMembers) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id and never touches the three links.
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers[id=" + id + "]";
    }
    
}
