/*
 * Maps one row of gmoodle_mdl_grade_categories to a JPA entity holding a grade category's place in
 * a tree, its aggregation settings, visibility flag and timestamps, exposed through plain getters
 * and setters. Unlike the forum entities it has no child collection and overrides none of equals,
 * hashCode or toString, so two instances are equal only when they are the same object. Course and
 * portal are many-to-one references, and the caller assigns id.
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
@Table(name = "gmoodle_mdl_grade_categories")
@NamedQueries({
})
public class GmoodleMdlGradeCategories implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller sets the key before persisting.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    @Column(name = "id_categories", nullable = false)
    private Long idCategories;
    // Parent, depth and path are plain values, not a relation to another
    // GmoodleMdlGradeCategories, so the provider neither checks nor navigates the hierarchy;
    // whoever writes them keeps them consistent.
    @Column(name = "parent")
    private Long parent;
    @Column(name = "depth")
    private Long depth;
    @Column(name = "path")
    private String path;
    @Column(name = "fullname")
    private String fullname;
    // aggregation, keephigh and droplow are nullable Long wrappers, so an absent column value
    // loads as null rather than zero.
    @Column(name = "aggregation")
    private Long aggregation;
    @Column(name = "keephigh")
    private Long keephigh;
    @Column(name = "droplow")
    private Long droplow;
    // Boolean wrappers, so an empty column loads as null; unboxing one into a boolean then throws
    // NullPointerException.
    @Column(name = "aggregateonlygraded")
    private Boolean aggregateonlygraded;
    @Column(name = "aggregateoutcomes")
    private Boolean aggregateoutcomes;
    @Column(name = "aggregatesubcats")
    private Boolean aggregatesubcats;
    @Column(name = "timemodified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timemodified;
    @Column(name = "timecreated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timecreated;
    @Column(name = "hidden")
    private Boolean hidden;
    // Declared not-null, like id and idCategories; neither constructor sets it or idCategories, so
    // both need their setters before the row is written.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    // Owning side of the course link, storing the course's id in the course column; with no
    // cascade the course is not persisted or removed along with this category.
    @JoinColumn(name = "course", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlCourse course;
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;

    // No-argument constructor JPA uses when it instantiates the entity for a loaded row.
    public GmoodleMdlGradeCategories() {
    }

    // Sets only id; every other field, including the not-null idCategories and timebackup, starts
    // null.
    public GmoodleMdlGradeCategories(Long id) {
        this.id = id;
    }

 

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdCategories() {
        return idCategories;
    }

    public void setIdCategories(Long idCategories) {
        this.idCategories = idCategories;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public Long getDepth() {
        return depth;
    }

    public void setDepth(Long depth) {
        this.depth = depth;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public Long getAggregation() {
        return aggregation;
    }

    public void setAggregation(Long aggregation) {
        this.aggregation = aggregation;
    }

    public Long getKeephigh() {
        return keephigh;
    }

    public void setKeephigh(Long keephigh) {
        this.keephigh = keephigh;
    }

    public Long getDroplow() {
        return droplow;
    }

    public void setDroplow(Long droplow) {
        this.droplow = droplow;
    }

    public Boolean getAggregateonlygraded() {
        return aggregateonlygraded;
    }

    public void setAggregateonlygraded(Boolean aggregateonlygraded) {
        this.aggregateonlygraded = aggregateonlygraded;
    }

    public Boolean getAggregateoutcomes() {
        return aggregateoutcomes;
    }

    public void setAggregateoutcomes(Boolean aggregateoutcomes) {
        this.aggregateoutcomes = aggregateoutcomes;
    }

    public Boolean getAggregatesubcats() {
        return aggregatesubcats;
    }

    public void setAggregatesubcats(Boolean aggregatesubcats) {
        this.aggregatesubcats = aggregatesubcats;
    }

    public Date getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(Date timemodified) {
        this.timemodified = timemodified;
    }

    public Date getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(Date timecreated) {
        this.timecreated = timecreated;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Date getTimebackup() {
        return timebackup;
    }

    public void setTimebackup(Date timebackup) {
        this.timebackup = timebackup;
    }

    public GmoodleMdlCourse getCourse() {
        return course;
    }

    public void setCourse(GmoodleMdlCourse course) {
        this.course = course;
    }

    public GmoodlePortal getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(GmoodlePortal idPortal) {
        this.idPortal = idPortal;
    }

            

}
