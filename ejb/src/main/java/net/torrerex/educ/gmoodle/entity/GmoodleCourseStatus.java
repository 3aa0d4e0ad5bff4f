/*
 * Maps a named status row with a soft-delete flag and its timestamp as a JPA entity, and exposes
 * each column through a plain getter and setter. Equality and hashing rest on the id only.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Status that can be given to a course (GmoodleMdlCourse.idCourseStatus), table gmoodle_course_status.
 * lixo marks a removed row; dataLixo keeps when.
 */
@Entity
@Table(name = "gmoodle_course_status")
public class GmoodleCourseStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome")
    private String nome;
    /**
     * Being primitive, it is always written as true or false and starts as false.
     */
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    /**
     * setLixo leaves this field untouched, so marking a row removed means calling both setters.
     */
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;

    public GmoodleCourseStatus() {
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public Date getDataLixo() {
        return dataLixo;
    }

    public void setDataLixo(Date dataLixo) {
        this.dataLixo = dataLixo;
    }

    @Override
    public int hashCode() {
        // Uses Long.hashCode of the id, so id 7 gives 7; a null id gives 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleCourseStatus)) {
            return false;
        }
        GmoodleCourseStatus other = (GmoodleCourseStatus) object;
        // Two instances whose ids are both null pass this test and count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus[id=" + id + "]";
    }

}
