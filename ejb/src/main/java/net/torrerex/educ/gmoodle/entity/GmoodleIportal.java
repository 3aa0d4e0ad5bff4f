/*
 * JPA entity for gmoodle_iportal, holding a snapshot for one portal. The snapshot covers
 * connection flags for the database and FTP, counts of users, course categories, courses, logs,
 * visits and user edits, and access and modification times. The unique one-to-one join on
 * id_portal limits each portal to at most one row. Unlike the other entities, equals and hashCode
 * use the linked portal instead of the id. Annotations sit on fields, so the provider reads and
 * writes fields directly and the getter names do not affect the mapping.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "gmoodle_iportal")
@NamedQueries( {
     })
public class GmoodleIportal implements Serializable {
    private static final long serialVersionUID = 1L;
    
    // The id has no generator and must be set by the caller before persisting. It plays no part in
    // equals or hashCode.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // unique = true on the join column allows at most one row per portal.
    @JoinColumn(name = "id_portal", referencedColumnName = "id", unique = true)
    @OneToOne
    private GmoodlePortal idPortal;
    @Column(name = "connection_bd", nullable = false)
    private boolean connectionBd;
    @Column(name = "connection_ftp", nullable = false)
    private boolean connectionFtp;   
    @Column(name = "usercount")
    private Long usercount;
    @Column(name = "coursecategoriescount")
    private Long coursecategoriescount;
    @Column(name = "coursecount")
    private Long coursecount;
    @Column(name = "lastaccess")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccess;
    // firstaccess has no @Column, so it is mapped to a column named after the field under JPA's
    // default naming.
    @Temporal(TemporalType.TIMESTAMP)
    private Date firstaccess;
    @Column(name = "logcount")
    private Long logcount;
    @Column(name = "visitcount")
    private Long visitcount;
    // timemodified, usereditcountutime and time are all declared non-null and must be set before
    // the row is written.
    @Column(name = "timemodified", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "usereditcount")
    private Long usereditcount;
    @Column(name = "usereditcountutime", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date usereditcountutime;
    @Column(name = "time", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    
    
    public GmoodleIportal() {
    }

    public GmoodleIportal(Long id) {
        this.id = id;
    }

    // This constructor sets lastaccess and timemodified but leaves usereditcountutime and time
    // null. Both must still be set before persisting, because their columns are non-null.
    public GmoodleIportal(Long id, boolean connectionBd, boolean connectionFtp, Date lastaccess, Date timemodified) {
        this.id = id;
        this.connectionBd = connectionBd;
        this.connectionFtp = connectionFtp;
        this.lastaccess = lastaccess;
        this.timemodified = timemodified;
    }

    // The boolean getters use the get prefix instead of is. This is harmless for persistence,
    // which uses field access, but tools that expect the is form will not see them as properties.
    public boolean getConnectionBd() {
        return connectionBd;
    }

    public void setConnectionBd(boolean connectionBd) {
        this.connectionBd = connectionBd;
    }

    public boolean getConnectionFtp() {
        return connectionFtp;
    }

    public void setConnectionFtp(boolean connectionFtp) {
        this.connectionFtp = connectionFtp;
    }

    public Long getUsercount() {
        return usercount;
    }

    public void setUsercount(Long usercount) {
        this.usercount = usercount;
    }

    public Long getCoursecategoriescount() {
        return coursecategoriescount;
    }

    public void setCoursecategoriescount(Long coursecategoriescount) {
        this.coursecategoriescount = coursecategoriescount;
    }

    public Long getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(Long coursecount) {
        this.coursecount = coursecount;
    }

    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    
    @Override
    public int hashCode() {
        // The hash is taken from the linked portal, so an instance with no portal hashes to 0. The
        // hash changes if setIdPortal is called while the instance sits in a hash-based
        // collection.
        int hash = 0;
        hash += (idPortal != null ? idPortal.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleIportal)) {
            return false;
        }
        GmoodleIportal other = (GmoodleIportal) object;
        if ((this.idPortal == null && other.idPortal != null) || (this.idPortal != null && !this.idPortal.equals(other.idPortal))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleIportal[idPortal=" + idPortal + "]";
    }

    public Long getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(Long visitcount) {
        this.visitcount = visitcount;
    }

    public Date getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Date firstaccess) {
        this.firstaccess = firstaccess;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

    public Long getUsereditcount() {
        return usereditcount;
    }

    public void setUsereditcount(Long usereditcount) {
        this.usereditcount = usereditcount;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getUsereditcountutime() {
        return usereditcountutime;
    }

    public void setUsereditcountutime(Date usereditcountutime) {
        this.usereditcountutime = usereditcountutime;
    }

   

    
}
