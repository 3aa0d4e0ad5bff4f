/*
 * Maps one row of the gmoodle_portal table to a JPA entity that carries a set of scalar columns
 * and acts as the parent of many child entity collections. Every collection, and the single
 * one-to-one field, is the inverse side of a relationship whose foreign key lives in the child's
 * idPortal field. Each of them cascades all operations, so persisting, merging or removing a
 * portal through the EntityManager also reaches the entities held in them. The only owning
 * relationship is idCategoria, which writes the id_categoria column. Identity for equals and
 * hashCode rests on id alone, and id is never generated, so callers assign it themselves.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "gmoodle_portal")

@NamedQueries({})

public class GmoodlePortal implements Serializable {

    // Fixed at 1 for Java serialization; changing it makes previously serialized instances fail to
    // deserialize with an InvalidClassException.
    private static final long serialVersionUID = 1L;
    // Primary key with no @GeneratedValue, so its value is whatever the caller passes to a
    // constructor or to setId, and it must be set before persist.
    @Id
    @Column(name = "id", nullable = false)
    private Long id;
    // nullable = false here and on nome, url, sis_bd, versao and lixo is declared in the mapping,
    // but the class performs no null check of its own, so a missing value only surfaces when the
    // row is flushed to a database that enforces the constraint.
    @Column(name = "entity", nullable = false)
    private Long entity;
    @Column(name = "nome", nullable = false)
    private String nome;
    @Column(name = "url", nullable = false)
    private String url;
    @Column(name = "type_conn")
    private String typeConn;
    // @Lob maps the string to a large-object column type, so its value is not bound by the default
    // length of 255 that a generated schema gives the plain String columns.
    @Lob    
    @Column(name = "key_auth_http")
    private String keyAuthHttp;
    
    // Unlike keyAuthHttp this column has no @Lob, so in a generated schema it gets the default
    // String column length of 255.
    @Column(name = "pwd_auth_http")
    private String pwdAuthHttp;    
    
    // Primitive int, so it can never be null and is 0 on any instance built through the
    // no-argument, id-only or id-and-entity constructors.
    @Column(name = "sis_bd", nullable = false)
    private int sisBd;
    
    

    // Integer wrapper, unlike sisBd, so an empty port stays null; a caller that unboxes getPortaBd
    // into an int gets a NullPointerException in that case.
    @Column(name = "porta_bd")
    private Integer portaBd;
    
    
    @Column(name = "host_bd")
    private String hostBd;
    @Column(name = "nome_bd")
    private String nomeBd;
    @Lob    
    @Column(name = "senha_bd")
    private String senhaBd;
    @Column(name = "usr_bd")
    private String usrBd;

    // Primitive boolean that starts false; no constructor takes it, so only the setter or a load
    // from the database makes it true.
    @Column(name = "usr_bd_apenas_leitura")
    private boolean usrBdApenasLeitura;    
    
    @Column(name = "prefixo_tabela")
    private String prefixoTabela;
    @Column(name = "versao", nullable = false)
    private String versao;
    @Column(name = "descricao")
    private String descricao;
    
    @Column(name = "exec_cron")
    private boolean execCron;    
    @Column(name = "import_locked")
    private Boolean importLocked;
    
    // Primitive and non-nullable, so every row is written with an explicit true or false, and new
    // instances start at false. It is changed independently of dataLixo; nothing in this class
    // keeps the two in step.
    @Column(name = "lixo", nullable = false)
    private boolean lixo;   

    // Has no @Column, so JPA's default naming maps it to a column named after the field; TIMESTAMP
    // keeps both the date and the time of day.
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLixo;      
    
    
    // This and the three columns below are plain values with only getters and setters; none takes
    // part in equals, hashCode or any constructor.
    @Column(name = "log_deprecated_status")
    private String logDeprecatedStatus;    
    @Column(name = "log_deprecated_edition")    
    private Integer logDeprecatedEdition;
    
    @Column(name = "log_deprecated_idseq")    
    private Long logDeprecatedIdseq;    
    
    @Lob    
    @Column(name = "log_deprecated_info")    
    private String logDeprecatedInfo;    
    
    
    
    
    // mappedBy names the idPortal field of the child, which owns the foreign key, so adding an
    // element here without setting that child's idPortal stores no link. CascadeType.ALL spreads
    // persist, merge, remove, refresh and detach to every element, and one-to-many loads lazily by
    // default, so the contents are fetched on first access inside an open persistence context. The
    // same rules hold for every collection declared below.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlUser> gmoodleMdlUserCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlRole> gmoodleMdlRoleCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlScale> gmoodleMdlScaleCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlLog> gmoodleMdlLogCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlCourse> gmoodleMdlCourseCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlResource> gmoodleMdlResourceCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection;
    // Inverse one-to-one, also keyed by the other entity's idPortal; unlike the collections it is
    // loaded eagerly by default, and cascade ALL removes the linked row together with the portal.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private GmoodleIportal gmoodleIportal;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlForum> gmoodleMdlForumCollection;

    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlGroups> gmoodleMdlGroupsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection;    
    
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlCourseCategories> gmoodleMdlCourseCategoriesCollection;
    // Owning side: the id_categoria column holds the category's id. With no cascade, the category
    // must already be persistent or be persisted separately, and a null value leaves the column
    // null because join columns are nullable by default. Many-to-one loads eagerly by default.
    @JoinColumn(name = "id_categoria", referencedColumnName = "id")
    @ManyToOne
    private GmoodlePortalCategoria idCategoria;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlCourseSections> gmoodleMdlCourseSectionsCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleAgenda> gmoodleAgendaCollection;
     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlGradeLetters> gmoodleMdlGradeLettersCollection;

     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlConfig> gmoodleMdlConfigCollection;
     
     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection;
         
     // @Transient keeps this out of the table, so it is null again after every reload; it still
     // travels with Java serialization, because only the transient keyword affects that.
     @Transient
    private Long timeAccess;     
     
  @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlUserInfoCategory> gmoodleMdlUserInfoCategoryCollection;    
   @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlUserInfoField> gmoodleMdlUserInfoFieldCollection;    
     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
    private Collection<GmoodleMdlUserInfoData> gmoodleMdlUserInfoDataCollection;     

     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
     private Collection<GmoodleMdlEnrol> gmoodleMdlEnrolCollection;    

     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
     private Collection<GmoodleMdlUserEnrolments> gmoodleMdlUserEnrolmentsCollection;     
     
     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
     private Collection<GmoodleMdlGradeCategories> gmoodleMdlGradeCategoriesCollection;     

     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
     private Collection<GmoodleMdlCohort> gmoodleMdlCohortCollection;         

     @OneToMany(cascade = CascadeType.ALL, mappedBy = "idPortal")
     private Collection<GmoodleMdlCohortMembers> gmoodleMdlCohortMembersCollection;  

    // JPA needs this no-argument constructor to instantiate rows on load; it leaves every
    // reference null, sisBd at 0 and every primitive boolean false.
    public GmoodlePortal() {
    }

    // Sets only the key, which is all that equals and hashCode read, so such an instance compares
    // equal to a fully loaded portal with the same id.
    public GmoodlePortal(Long id) {
        this.id = id;
    }

    public GmoodlePortal(Long id, Long entity) {
        this.id = id;
        this.entity = entity;
    }

    // Fills the key, entity, nome, url, sisBd and versao, plus hostBd, nomeBd, senhaBd, usrBd and
    // prefixoTabela; lixo stays false, and typeConn, portaBd, descricao, the HTTP fields and every
    // relationship stay null.
    public GmoodlePortal(Long id, Long entity, String nome, String url, int sisBd, String hostBd, String nomeBd, String senhaBd, String usrBd, String prefixoTabela, String versao) {
        this.id = id;
        this.entity = entity;
        this.nome = nome;
        this.url = url;
        this.sisBd = sisBd;
        this.hostBd = hostBd;
        this.nomeBd = nomeBd;
        this.senhaBd = senhaBd;
        this.usrBd = usrBd;
        this.prefixoTabela = prefixoTabela;
        this.versao = versao;
    }

    public Long getId() {
        return id;
    }

    // Changing the id changes equals and hashCode, so an instance already in a HashSet or used as
    // a HashMap key stays under its old hash; JPA also does not support changing the key of a
    // managed entity.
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSisBd() {
        return sisBd;
    }

    public void setSisBd(int sisBd) {
        this.sisBd = sisBd;
    }

    public String getHostBd() {
        return hostBd;
    }

    public void setHostBd(String hostBd) {
        this.hostBd = hostBd;
    }

    public String getNomeBd() {
        return nomeBd;
    }

    public void setNomeBd(String nomeBd) {
        this.nomeBd = nomeBd;
    }

    public String getSenhaBd() {
        return senhaBd;
    }

    public void setSenhaBd(String senhaBd) {
        this.senhaBd = senhaBd;
    }

    public String getUsrBd() {
        return usrBd;
    }

    public void setUsrBd(String usrBd) {
        this.usrBd = usrBd;
    }

    public String getPrefixoTabela() {
        return prefixoTabela;
    }

    public void setPrefixoTabela(String prefixoTabela) {
        this.prefixoTabela = prefixoTabela;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Returns the field itself, not a copy, so additions or removals through the result act on the
    // entity's own collection; on an instance created through a constructor it is null until a
    // setter runs.
    public Collection<GmoodleMdlUser> getGmoodleMdlUserCollection() {
        return gmoodleMdlUserCollection;
    }

    // Replaces the whole reference; because this side is inverse, each element's own idPortal
    // decides what is stored, while cascade ALL carries persist and merge of the portal on to the
    // new elements.
    public void setGmoodleMdlUserCollection(Collection<GmoodleMdlUser> gmoodleMdlUserCollection) {
        this.gmoodleMdlUserCollection = gmoodleMdlUserCollection;
    }

    public Collection<GmoodleMdlRoleAssignments> getGmoodleMdlRoleAssignmentsCollection() {
        return gmoodleMdlRoleAssignmentsCollection;
    }

    public void setGmoodleMdlRoleAssignmentsCollection(Collection<GmoodleMdlRoleAssignments> gmoodleMdlRoleAssignmentsCollection) {
        this.gmoodleMdlRoleAssignmentsCollection = gmoodleMdlRoleAssignmentsCollection;
    }

    public Collection<GmoodleMdlRole> getGmoodleMdlRoleCollection() {
        return gmoodleMdlRoleCollection;
    }

    public void setGmoodleMdlRoleCollection(Collection<GmoodleMdlRole> gmoodleMdlRoleCollection) {
        this.gmoodleMdlRoleCollection = gmoodleMdlRoleCollection;
    }

    public Collection<GmoodleMdlGradeGrades> getGmoodleMdlGradeGradesCollection() {
        return gmoodleMdlGradeGradesCollection;
    }

    public void setGmoodleMdlGradeGradesCollection(Collection<GmoodleMdlGradeGrades> gmoodleMdlGradeGradesCollection) {
        this.gmoodleMdlGradeGradesCollection = gmoodleMdlGradeGradesCollection;
    }

    public Collection<GmoodleMdlScale> getGmoodleMdlScaleCollection() {
        return gmoodleMdlScaleCollection;
    }

    public void setGmoodleMdlScaleCollection(Collection<GmoodleMdlScale> gmoodleMdlScaleCollection) {
        this.gmoodleMdlScaleCollection = gmoodleMdlScaleCollection;
    }

    public Collection<GmoodleMdlForumPosts> getGmoodleMdlForumPostsCollection() {
        return gmoodleMdlForumPostsCollection;
    }

    public void setGmoodleMdlForumPostsCollection(Collection<GmoodleMdlForumPosts> gmoodleMdlForumPostsCollection) {
        this.gmoodleMdlForumPostsCollection = gmoodleMdlForumPostsCollection;
    }

    public Collection<GmoodleMdlLog> getGmoodleMdlLogCollection() {
        return gmoodleMdlLogCollection;
    }

    public void setGmoodleMdlLogCollection(Collection<GmoodleMdlLog> gmoodleMdlLogCollection) {
        this.gmoodleMdlLogCollection = gmoodleMdlLogCollection;
    }

    public Collection<GmoodleMdlCourse> getGmoodleMdlCourseCollection() {
        return gmoodleMdlCourseCollection;
    }

    public void setGmoodleMdlCourseCollection(Collection<GmoodleMdlCourse> gmoodleMdlCourseCollection) {
        this.gmoodleMdlCourseCollection = gmoodleMdlCourseCollection;
    }

    public Collection<GmoodleMdlResource> getGmoodleMdlResourceCollection() {
        return gmoodleMdlResourceCollection;
    }

    public void setGmoodleMdlResourceCollection(Collection<GmoodleMdlResource> gmoodleMdlResourceCollection) {
        this.gmoodleMdlResourceCollection = gmoodleMdlResourceCollection;
    }

    public Collection<GmoodleMdlForumDiscussions> getGmoodleMdlForumDiscussionsCollection() {
        return gmoodleMdlForumDiscussionsCollection;
    }

    public void setGmoodleMdlForumDiscussionsCollection(Collection<GmoodleMdlForumDiscussions> gmoodleMdlForumDiscussionsCollection) {
        this.gmoodleMdlForumDiscussionsCollection = gmoodleMdlForumDiscussionsCollection;
    }

    public Collection<GmoodleMdlGradeItems> getGmoodleMdlGradeItemsCollection() {
        return gmoodleMdlGradeItemsCollection;
    }

    public void setGmoodleMdlGradeItemsCollection(Collection<GmoodleMdlGradeItems> gmoodleMdlGradeItemsCollection) {
        this.gmoodleMdlGradeItemsCollection = gmoodleMdlGradeItemsCollection;
    }

    public GmoodleIportal getGmoodleIportal() {
        return gmoodleIportal;
    }

    public void setGmoodleIportal(GmoodleIportal gmoodleIportal) {
        this.gmoodleIportal = gmoodleIportal;
    }

    public Collection<GmoodleMdlForum> getGmoodleMdlForumCollection() {
        return gmoodleMdlForumCollection;
    }

    public void setGmoodleMdlForumCollection(Collection<GmoodleMdlForum> gmoodleMdlForumCollection) {
        this.gmoodleMdlForumCollection = gmoodleMdlForumCollection;
    }


    public Collection<GmoodleMdlCourseCategories> getGmoodleMdlCourseCategoriesCollection() {
        return gmoodleMdlCourseCategoriesCollection;
    }

    public void setGmoodleMdlCourseCategoriesCollection(Collection<GmoodleMdlCourseCategories> gmoodleMdlCourseCategoriesCollection) {
        this.gmoodleMdlCourseCategoriesCollection = gmoodleMdlCourseCategoriesCollection;
    }

    // Returns the related category entity itself, not a numeric key; the key value lives in the
    // id_categoria column.
    public GmoodlePortalCategoria getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(GmoodlePortalCategoria idCategoria) {
        this.idCategoria = idCategoria;
    }

    @Override
    public int hashCode() {
        // Derived from id only: Long.hashCode XORs the high and low 32 bits, so id 42 gives 42,
        // while a null id gives 0, which puts every instance still lacking an id in the same
        // bucket.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false; it is true for subclasses,
        // so a subclass instance with the same id also compares equal.
        if (!(object instanceof GmoodlePortal)) {
            return false;
        }
        GmoodlePortal other = (GmoodlePortal) object;
        // Only ids are compared: 5 against 5 is equal, 5 against null or null against 5 is not,
        // and null against null passes both tests and returns true, so two instances with no id
        // are equal even when every other field differs.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reads only the id, so printing never touches the lazy collections; id 7 gives
        // net.torrerex.educ.gmoodle.entity.GmoodlePortal[id=7], and a null id prints as null.
        return "net.torrerex.educ.gmoodle.entity.GmoodlePortal[id=" + id + "]";
    }

    public boolean isLixo() {
        return lixo;
    }

    // Leaves dataLixo untouched; a caller that wants a timestamp next to this flag calls
    // setDataLixo on its own.
    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public boolean isUsrBdApenasLeitura() {
        return usrBdApenasLeitura;
    }

    public void setUsrBdApenasLeitura(boolean usrBdApenasLeitura) {
        this.usrBdApenasLeitura = usrBdApenasLeitura;
    }

    public Date getDataLixo() {
        return dataLixo;
    }

    // Keeps the caller's Date object itself, so a later change made to that same Date also changes
    // this field.
    public void setDataLixo(Date dataLixo) {
        this.dataLixo = dataLixo;
    }

    public Collection<GmoodleMdlCourseModules> getGmoodleMdlCourseModulesCollection() {
        return gmoodleMdlCourseModulesCollection;
    }

    public void setGmoodleMdlCourseModulesCollection(Collection<GmoodleMdlCourseModules> gmoodleMdlCourseModulesCollection) {
        this.gmoodleMdlCourseModulesCollection = gmoodleMdlCourseModulesCollection;
    }

    public Collection<GmoodleMdlCourseSections> getGmoodleMdlCourseSectionsCollection() {
        return gmoodleMdlCourseSectionsCollection;
    }

    public void setGmoodleMdlCourseSectionsCollection(Collection<GmoodleMdlCourseSections> gmoodleMdlCourseSectionsCollection) {
        this.gmoodleMdlCourseSectionsCollection = gmoodleMdlCourseSectionsCollection;
    }

    public Integer getPortaBd() {
        return portaBd;
    }

    public void setPortaBd(Integer portaBd) {
        this.portaBd = portaBd;
    }



        
    public Collection<GmoodleMdlGroups> getGmoodleMdlGroupsCollection() {
        return gmoodleMdlGroupsCollection;
    }

    public void setGmoodleMdlGroupsCollection(Collection<GmoodleMdlGroups> gmoodleMdlGroupsCollection) {
        this.gmoodleMdlGroupsCollection = gmoodleMdlGroupsCollection;
    }
    
    public Collection<GmoodleMdlGroupsMembers> getGmoodleMdlGroupsMembersCollection() {
        return gmoodleMdlGroupsMembersCollection;
    }
    
    public void setGmoodleMdlGroupsMembersCollection(Collection<GmoodleMdlGroupsMembers> gmoodleMdlGroupsMembersCollection) {
        this.gmoodleMdlGroupsMembersCollection = gmoodleMdlGroupsMembersCollection;
    }    
    

    public Collection<GmoodleAgenda> getGmoodleAgendaCollection() {
        return gmoodleAgendaCollection;
    }

    public void setGmoodleAgendaCollection(Collection<GmoodleAgenda> gmoodleAgendaCollection) {
        this.gmoodleAgendaCollection = gmoodleAgendaCollection;
    }
    
    
    public boolean isExecCron() {
        return execCron;
    }

    public void setExecCron(boolean execCron) {
        this.execCron = execCron;
    }



    
    public Collection<GmoodleMdlGradeLetters> getGmoodleMdlGradeLettersCollection() {
        return gmoodleMdlGradeLettersCollection;
    }

    public void setGmoodleMdlGradeLettersCollection(Collection<GmoodleMdlGradeLetters> gmoodleMdlGradeLettersCollection) {
        this.gmoodleMdlGradeLettersCollection = gmoodleMdlGradeLettersCollection;
    }

    public Collection<GmoodleMdlConfig> getGmoodleMdlConfigCollection() {
        return gmoodleMdlConfigCollection;
    }

    public void setGmoodleMdlConfigCollection(Collection<GmoodleMdlConfig> gmoodleMdlConfigCollection) {
        this.gmoodleMdlConfigCollection = gmoodleMdlConfigCollection;
    }

    // Null until setTimeAccess runs in the current instance, including right after every load from
    // the database, because the field is not persisted.
    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public Collection<GmoodleAgendaLogItem> getGmoodleAgendaLogItemCollection() {
        return gmoodleAgendaLogItemCollection;
    }

    public void setGmoodleAgendaLogItemCollection(Collection<GmoodleAgendaLogItem> gmoodleAgendaLogItemCollection) {
        this.gmoodleAgendaLogItemCollection = gmoodleAgendaLogItemCollection;
    }

    public String getTypeConn() {
        return typeConn;
    }

    public void setTypeConn(String typeConn) {
        this.typeConn = typeConn;
    }

    public String getKeyAuthHttp() {
        return keyAuthHttp;
    }

    public void setKeyAuthHttp(String keyAuthHttp) {
        this.keyAuthHttp = keyAuthHttp;
    }

    public Collection<GmoodleMdlUserInfoCategory> getGmoodleMdlUserInfoCategoryCollection() {
        return gmoodleMdlUserInfoCategoryCollection;
    }

    public void setGmoodleMdlUserInfoCategoryCollection(Collection<GmoodleMdlUserInfoCategory> gmoodleMdlUserInfoCategoryCollection) {
        this.gmoodleMdlUserInfoCategoryCollection = gmoodleMdlUserInfoCategoryCollection;
    }

    public Collection<GmoodleMdlUserInfoField> getGmoodleMdlUserInfoFieldCollection() {
        return gmoodleMdlUserInfoFieldCollection;
    }

    public void setGmoodleMdlUserInfoFieldCollection(Collection<GmoodleMdlUserInfoField> gmoodleMdlUserInfoFieldCollection) {
        this.gmoodleMdlUserInfoFieldCollection = gmoodleMdlUserInfoFieldCollection;
    }
    public Collection<GmoodleMdlUserInfoData> getGmoodleMdlUserInfoDataCollection() {
        return gmoodleMdlUserInfoDataCollection;
    }

    public void setGmoodleMdlUserInfoDataCollection(Collection<GmoodleMdlUserInfoData> gmoodleMdlUserInfoDataCollection) {
        this.gmoodleMdlUserInfoDataCollection = gmoodleMdlUserInfoDataCollection;
    }

    public Collection<GmoodleMdlEnrol> getGmoodleMdlEnrolCollection() {
        return gmoodleMdlEnrolCollection;
    }

    public void setGmoodleMdlEnrolCollection(Collection<GmoodleMdlEnrol> gmoodleMdlEnrolCollection) {
        this.gmoodleMdlEnrolCollection = gmoodleMdlEnrolCollection;
    }

    public Collection<GmoodleMdlUserEnrolments> getGmoodleMdlUserEnrolmentsCollection() {
        return gmoodleMdlUserEnrolmentsCollection;
    }

    public void setGmoodleMdlUserEnrolmentsCollection(Collection<GmoodleMdlUserEnrolments> gmoodleMdlUserEnrolmentsCollection) {
        this.gmoodleMdlUserEnrolmentsCollection = gmoodleMdlUserEnrolmentsCollection;
    }

    public String getPwdAuthHttp() {
        return pwdAuthHttp;
    }

    public void setPwdAuthHttp(String pwdAuthHttp) {
        this.pwdAuthHttp = pwdAuthHttp;
    }

    public Collection<GmoodleMdlGradeCategories> getGmoodleMdlGradeCategoriesCollection() {
        return gmoodleMdlGradeCategoriesCollection;
    }

    public void setGmoodleMdlGradeCategoriesCollection(Collection<GmoodleMdlGradeCategories> gmoodleMdlGradeCategoriesCollection) {
        this.gmoodleMdlGradeCategoriesCollection = gmoodleMdlGradeCategoriesCollection;
    }

    public Collection<GmoodleMdlCohort> getGmoodleMdlCohortCollection() {
        return gmoodleMdlCohortCollection;
    }

    public void setGmoodleMdlCohortCollection(Collection<GmoodleMdlCohort> gmoodleMdlCohortCollection) {
        this.gmoodleMdlCohortCollection = gmoodleMdlCohortCollection;
    }

    public Collection<GmoodleMdlCohortMembers> getGmoodleMdlCohortMembersCollection() {
        return gmoodleMdlCohortMembersCollection;
    }

    public void setGmoodleMdlCohortMembersCollection(Collection<GmoodleMdlCohortMembers> gmoodleMdlCohortMembersCollection) {
        this.gmoodleMdlCohortMembersCollection = gmoodleMdlCohortMembersCollection;
    }

    public String getLogDeprecatedStatus() {
        return logDeprecatedStatus;
    }

    public void setLogDeprecatedStatus(String logDeprecatedStatus) {
        this.logDeprecatedStatus = logDeprecatedStatus;
    }

    // Returns the wrapper, so null stands for an empty column; assigning the result to an int
    // throws NullPointerException in that case, and the same holds for getLogDeprecatedIdseq with
    // a long.
    public Integer getLogDeprecatedEdition() {
        return logDeprecatedEdition;
    }

    public void setLogDeprecatedEdition(Integer logDeprecatedEdition) {
        this.logDeprecatedEdition = logDeprecatedEdition;
    }

    public String getLogDeprecatedInfo() {
        return logDeprecatedInfo;
    }

    public void setLogDeprecatedInfo(String logDeprecatedInfo) {
        this.logDeprecatedInfo = logDeprecatedInfo;
    }

    public Long getLogDeprecatedIdseq() {
        return logDeprecatedIdseq;
    }

    public void setLogDeprecatedIdseq(Long logDeprecatedIdseq) {
        this.logDeprecatedIdseq = logDeprecatedIdseq;
    }
    
}
