/*
 * Holds a flat set of optional values about course modules, each kept in a private field and
 * exposed only through a getter and setter pair that reads or writes it directly, with no checks,
 * defaults or derived values between them. Every field starts null, and the boxed types let null
 * stand apart from zero or false. The List fields are raw, so nothing here fixes their element
 * type. An instance shares no state outside itself, and no call order is needed.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it, and streams written before the change then fail
 * to deserialize. GmoodleMdlCourseModulesLogDTOP inherits these fields and this rule.
 */
public class GmoodleMdlCourseModulesDTOP implements Serializable{
        /**
         * Kept independently of paginarY; no range or relation between the two is checked, and
         * null is stored as given.
         */
        private Integer paginarX;
	private Integer paginarY;      
        private Long id;
        /**
         * Raw List, so any element type compiles, and a caller reading it must cast elements to
         * whatever the writer put in.
         */
        private List ids;
        private Long idModule;
        private Integer sequence;
        private Long module;
        private String moduleName;
        private Long instance;
        private String instanceName;
        private String idnumber;
        /**
         * added1 and added2 are stored separately; nothing checks that one precedes the other, and
         * either may be null on its own. The lastaccess and timebackup pairs follow the same
         * pattern.
         */
        private Date added1;
        private Date added2;
        private Integer score;
        private Integer indent;
        /**
         * Boolean rather than boolean, so it can be null; unboxing a null value, for example in an
         * if condition, throws NullPointerException.
         */
        private Boolean visible;
        private Boolean visibleold;
        private Integer groupmode;
        private Long groupingid;
        private Integer groupmembersonly;
        private Date lastaccess1;
        private Date lastaccess2;
        private Long logcount;
        private Date timebackup1;
        private Date timebackup2;
        private Long section;  
        private Long course;
        /**
         * Serializing an instance also serializes this list, so the list implementation and its
         * elements must be serializable or writeObject throws NotSerializableException; the same
         * holds for every List field.
         */
        private List  courses;
        private Long  courseCategory;
        private Long entity;
        private Long idPortal; 
        private List  idsPortal;  
        private List  idsNotPortal;    
        private List  idsPortalCategoria;

            
        public Integer getPaginarX() {
            return paginarX;
        }

        public void setPaginarX(Integer paginarX) {
            this.paginarX = paginarX;
        }

        public Integer getPaginarY() {
            return paginarY;
        }

        public void setPaginarY(Integer paginarY) {
            this.paginarY = paginarY;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public List getIds() {
            return ids;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes made through either
         * reference are seen by both.
         */
        public void setIds(List ids) {
            this.ids = ids;
        }

        public Integer getSequence() {
            return sequence;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }

        public Long getModule() {
            return module;
        }

        public void setModule(Long module) {
            this.module = module;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public Long getInstance() {
            return instance;
        }

        public void setInstance(Long instance) {
            this.instance = instance;
        }

        public String getInstanceName() {
            return instanceName;
        }

        public void setInstanceName(String instanceName) {
            this.instanceName = instanceName;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public Date getAdded1() {
            return added1;
        }

        /**
         * Keeps the given Date object itself; Date is mutable, so changing it afterwards also
         * changes this field.
         */
        public void setAdded1(Date added1) {
            this.added1 = added1;
        }

        public Date getAdded2() {
            return added2;
        }

        public void setAdded2(Date added2) {
            this.added2 = added2;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public Integer getIndent() {
            return indent;
        }

        public void setIndent(Integer indent) {
            this.indent = indent;
        }

        /**
         * Returns the stored Boolean as is, so callers get null when the value was never set.
         */
        public Boolean getVisible() {
            return visible;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public Boolean getVisibleold() {
            return visibleold;
        }

        public void setVisibleold(Boolean visibleold) {
            this.visibleold = visibleold;
        }

        public Integer getGroupmode() {
            return groupmode;
        }

        public void setGroupmode(Integer groupmode) {
            this.groupmode = groupmode;
        }

        public Long getGroupingid() {
            return groupingid;
        }

        public void setGroupingid(Long groupingid) {
            this.groupingid = groupingid;
        }

        public Integer getGroupmembersonly() {
            return groupmembersonly;
        }

        public void setGroupmembersonly(Integer groupmembersonly) {
            this.groupmembersonly = groupmembersonly;
        }

        public Date getLastaccess1() {
            return lastaccess1;
        }

        public void setLastaccess1(Date lastaccess1) {
            this.lastaccess1 = lastaccess1;
        }

        public Date getLastaccess2() {
            return lastaccess2;
        }

        public void setLastaccess2(Date lastaccess2) {
            this.lastaccess2 = lastaccess2;
        }

        public Long getLogcount() {
            return logcount;
        }

        public void setLogcount(Long logcount) {
            this.logcount = logcount;
        }

        public Date getTimebackup1() {
            return timebackup1;
        }

        public void setTimebackup1(Date timebackup1) {
            this.timebackup1 = timebackup1;
        }

        public Date getTimebackup2() {
            return timebackup2;
        }

        public void setTimebackup2(Date timebackup2) {
            this.timebackup2 = timebackup2;
        }

        public Long getSection() {
            return section;
        }

        public void setSection(Long section) {
            this.section = section;
        }

        public Long getCourse() {
            return course;
        }

        public void setCourse(Long course) {
            this.course = course;
        }

        public Long getIdPortal() {
            return idPortal;
        }

        public void setIdPortal(Long idPortal) {
            this.idPortal = idPortal;
        }

        /**
         * idModule is a separate field from id; nothing here copies one into the other or keeps
         * them equal.
         */
        public Long getIdModule() {
            return idModule;
        }

        public void setIdModule(Long idModule) {
            this.idModule = idModule;
        }

        public List getIdsPortal() {
            return idsPortal;
        }

        public void setIdsPortal(List idsPortal) {
            this.idsPortal = idsPortal;
        }

        public List getIdsPortalCategoria() {
            return idsPortalCategoria;
        }

        public void setIdsPortalCategoria(List idsPortalCategoria) {
            this.idsPortalCategoria = idsPortalCategoria;
        }

        public List getCourses() {
            return courses;
        }

        public void setCourses(List courses) {
            this.courses = courses;
        }

        public List getIdsNotPortal() {
            return idsNotPortal;
        }

        public void setIdsNotPortal(List idsNotPortal) {
            this.idsNotPortal = idsNotPortal;
        }

        public Long getEntity() {
            return entity;
        }

        public void setEntity(Long entity) {
            this.entity = entity;
        }

        public Long getCourseCategory() {
            return courseCategory;
        }

        /**
         * Plain assignment like every other setter here; setting null clears the value.
         */
        public void setCourseCategory(Long courseCategory) {
            this.courseCategory = courseCategory;
        }
        
  
        
}
