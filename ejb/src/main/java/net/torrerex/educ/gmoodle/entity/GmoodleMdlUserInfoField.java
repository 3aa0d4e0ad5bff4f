/*
 * Holds one Moodle user-profile field definition as a JPA entity: names, datatype, flags, default
 * data and five free parameters. It links up to its GmoodleMdlUserInfoCategory and down to the
 * GmoodleMdlUserInfoData values stored for it, and belongs to one GmoodlePortal through id_portal.
 * Cascades run one way here: operations on a category reach its fields, and operations on a field
 * reach its data rows. Only id takes part in equals and hashCode, so two objects with the same id
 * match whatever their other columns hold.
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
import javax.persistence.NamedQueries;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps one row of gmoodle_mdl_user_info_field, a copy of a Moodle row of one portal. id has no generator: it is
 * the portal id followed by the Moodle id, assigned before persist.
 */
@Entity
@Table(name = "gmoodle_mdl_user_info_field")
@NamedQueries({})
public class GmoodleMdlUserInfoField implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // A separate non-null column. Nothing here derives it from id or the reverse.
    @Column(name = "id_field", nullable = false)
    private Long idField;
    @Column(name = "shortname")
    private String shortname;
    @Column(name = "name")
    private String name;
    // Free text. No code in this class checks it against the param columns or the default data.
    @Column(name = "datatype")
    private String datatype;
    @Lob
    @Column(name = "description")
    private String description;
    // Owning side of the category link: the categoryid column stores
    // GmoodleMdlUserInfoCategory.id. This field, not the category's collection, decides what is
    // written.
    @JoinColumn(name = "categoryid", referencedColumnName = "id")
    @ManyToOne
    private GmoodleMdlUserInfoCategory categoryid;
    @Column(name = "sortorder")
    private Long sortorder;
    // The five flag columns are Integer rather than int, so a NULL column reads back as null, not
    // 0. Code that unboxes them must check for null first or it throws NullPointerException.
    @Column(name = "required")
    private Integer required;
    @Column(name = "locked")
    private Integer locked;
    @Column(name = "visible")
    private Integer visible;
    @Column(name = "forceunique")
    private Integer forceunique;
    @Column(name = "signup")
    private Integer signup;
    // defaultdata and param1 to param5 are all @Lob strings stored as large text. No length limit
    // is set in this class.
    @Lob
    @Column(name = "defaultdata")
    private String defaultdata;
    @Lob
    @Column(name = "param1")
    private String param1;
    @Lob
    @Column(name = "param2")
    private String param2;
    @Lob
    @Column(name = "param3")
    private String param3;
    @Lob
    @Column(name = "param4")
    private String param4;
    @Lob
    @Column(name = "param5")
    private String param5;
    // Declared nullable = false; set it before persisting.
    @Column(name = "timebackup", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date timebackup;
    // Owning side of the portal link; the id_portal column stores GmoodlePortal.id.
    @JoinColumn(name = "id_portal", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortal idPortal;
    // Inverse side, owned by GmoodleMdlUserInfoData.fieldid, so a data row must have its fieldid
    // set for the link to be stored. CascadeType.ALL means removing this field through the
    // EntityManager also removes each data row in the collection. Persisting the field likewise
    // persists new data rows placed there.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "fieldid")
    private Collection<GmoodleMdlUserInfoData> gmoodleMdlUserInfoDataCollection;

    public GmoodleMdlUserInfoField() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdField() {
        return idField;
    }

    public void setIdField(Long idField) {
        this.idField = idField;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GmoodleMdlUserInfoCategory getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(GmoodleMdlUserInfoCategory categoryid) {
        this.categoryid = categoryid;
    }

    public Long getSortorder() {
        return sortorder;
    }

    public void setSortorder(Long sortorder) {
        this.sortorder = sortorder;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public Integer getLocked() {
        return locked;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public Integer getForceunique() {
        return forceunique;
    }

    public void setForceunique(Integer forceunique) {
        this.forceunique = forceunique;
    }

    public Integer getSignup() {
        return signup;
    }

    public void setSignup(Integer signup) {
        this.signup = signup;
    }

    public String getDefaultdata() {
        return defaultdata;
    }

    public void setDefaultdata(String defaultdata) {
        this.defaultdata = defaultdata;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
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

    public Collection<GmoodleMdlUserInfoData> getGmoodleMdlUserInfoDataCollection() {
        return gmoodleMdlUserInfoDataCollection;
    }

    public void setGmoodleMdlUserInfoDataCollection(Collection<GmoodleMdlUserInfoData> gmoodleMdlUserInfoDataCollection) {
        this.gmoodleMdlUserInfoDataCollection = gmoodleMdlUserInfoDataCollection;
    }

    // The hash is id.hashCode(), or 0 for a null id; id 15 hashes to 15. Mutating id after
    // insertion into a HashSet hides the object from contains and remove.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // False for null or any non-field object. Otherwise true exactly when both ids are equal,
    // which includes the case where both are null.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GmoodleMdlUserInfoField)) {
            return false;
        }
        GmoodleMdlUserInfoField other = (GmoodleMdlUserInfoField) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField[id=" + id + "]";
    }

}
