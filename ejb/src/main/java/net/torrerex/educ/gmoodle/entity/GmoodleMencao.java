/*
 * Holds one mention as a JPA entity: a lower and upper numeric bound, a status name and a
 * without-grade flag. It also exposes the GmoodleMdlRoleAssignments that point at it. The lixo
 * flag and dataLixo timestamp are plain columns set independently by callers. Only id decides
 * equality and the hash.
 */
package net.torrerex.educ.gmoodle.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mencao, a mention given to an enrolment by grade range (type 30)
 * or by enrolment status (type 20). id comes from FabricaID (prefix 10124) or is set by the caller.
 */
@Entity
@Table(name = "gmoodle_mencao")
@NamedQueries({})
public class GmoodleMencao implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // Non-null column, always set by the caller; no default is supplied here.
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    // A primitive int, so a new object has type 0 until set, even though the column allows NULL.
    @Column(name = "type")
    private int type;
    // Both bounds are Double and may be null. Nothing in this class checks that lowerboundary is
    // not above upperboundary.
    @Column(name = "lowerboundary")
    private Double lowerboundary;
    @Column(name = "upperboundary")
    private Double upperboundary;
    // Plain text. This mapping has no foreign key from it to GmoodleRoleAssignmentStatus.
    @Column(name = "status_roleassignment")
    private String statusRoleassignment;
    // A Boolean wrapper, so it has three states: null, true and false. Unbox it only after a null
    // check.
    @Column(name = "without_grade")
    private Boolean withoutGrade;
    // Primitive and non-null, so it is false on a new object. setLixo does not touch dataLixo;
    // callers set both.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;
    @Column(name = "data_lixo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;
    // Inverse side, owned by GmoodleMdlRoleAssignments.idMencao, with no cascade. Removing a
    // mention does not change those rows, and adding to this collection alone stores no link.
    @OneToMany(mappedBy = "idMencao")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;

    public GmoodleMencao() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getLowerboundary() {
        return lowerboundary;
    }

    public void setLowerboundary(Double lowerboundary) {
        this.lowerboundary = lowerboundary;
    }

    public Double getUpperboundary() {
        return upperboundary;
    }

    public void setUpperboundary(Double upperboundary) {
        this.upperboundary = upperboundary;
    }

    public String getStatusRoleassignment() {
        return statusRoleassignment;
    }

    public void setStatusRoleassignment(String statusRoleassignment) {
        this.statusRoleassignment = statusRoleassignment;
    }

    public Boolean getWithoutGrade() {
        return withoutGrade;
    }

    public void setWithoutGrade(Boolean withoutGrade) {
        this.withoutGrade = withoutGrade;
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

    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    // Equal to id.hashCode(), or 0 while id is null; for id 3 the hash is 3.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Compares ids only, and two null ids count as equal. Non-GmoodleMencao objects and null give
    // false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMencao)) {
            return false;
        }
        GmoodleMencao other = (GmoodleMencao) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMencao[id=" + id + "]";
    }

}
