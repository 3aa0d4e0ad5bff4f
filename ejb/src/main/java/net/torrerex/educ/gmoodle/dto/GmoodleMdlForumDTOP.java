/*
 * Holds a flat set of optional values about forums in private fields, each read or written
 * directly through its getter and setter with no validation, defaults or derived values. Apart
 * from the primitive sampleSearch flag, every field starts null, and boxed types let null stand
 * apart from zero or false. Paired Date fields and raw List fields are kept independently, with
 * nothing tying one to another, and no call order is needed.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable without a serialVersionUID, so the JVM derives one from the class shape and any
 * field change stops earlier streams from being read back.
 */
public class GmoodleMdlForumDTOP implements Serializable{

        private Integer paginarX;
	private Integer paginarY;
        /**
         * Primitive boolean: false by default and never null, unlike the Boolean fields below.
         */
        private boolean sampleSearch;
        /**
         * Stored independently of sampleSearch; setting one never changes the other, so a query
         * can be present while the flag is false.
         */
        private String sampleSearchQuery;
        private Long id;
        /**
         * Separate from id; neither setter copies into the other.
         */
        private Long idForum;
        private String type;
        private String name;
        private String intro;
        private Long assessed;
        /**
         * assesstimestart1 and assesstimestart2 are independent, as are the assesstimefinish and
         * timemodified pairs; nothing checks their order or that both are set.
         */
        private Date assesstimestart1;
        private Date assesstimestart2;
        private Date assesstimefinish1;
        private Date assesstimefinish2;
        private Long scale;
        private Long maxbytes;
        /**
         * Boolean, not boolean, so these flags can be null; unboxing a null one throws
         * NullPointerException.
         */
        private Boolean forcesubscribe;
        private Boolean trackingtype;
        private Boolean rsstype;
        private Boolean rssarticles;
        private Date timemodified1;
        private Date timemodified2;
        /**
         * warnafter, blockafter and blockperiod are stored separately, with no check that one is
         * below another or that any is positive.
         */
        private Long warnafter;
        private Long blockafter;
        private Long blockperiod;
        private Date timebackup1;
        private Date timebackup2;
        private Long course;     
        /**
         * Raw list kept by reference; for the instance to serialize, the list and its elements
         * must be serializable.
         */
        private List  courses;
            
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

        public boolean isSampleSearch() {
            return sampleSearch;
        }

        /**
         * Writes only the flag; sampleSearchQuery keeps whatever it held.
         */
        public void setSampleSearch(boolean sampleSearch) {
            this.sampleSearch = sampleSearch;
        }

        public String getSampleSearchQuery() {
            return sampleSearchQuery;
        }

        /**
         * Accepts null or any string as given, with no trimming or check.
         */
        public void setSampleSearchQuery(String sampleSearchQuery) {
            this.sampleSearchQuery = sampleSearchQuery;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getIdForum() {
            return idForum;
        }

        public void setIdForum(Long idForum) {
            this.idForum = idForum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public Long getAssessed() {
            return assessed;
        }

        public void setAssessed(Long assessed) {
            this.assessed = assessed;
        }

        public Date getAssesstimestart1() {
            return assesstimestart1;
        }

        /**
         * Keeps the given Date object itself; Date is mutable, so later changes to it reach this
         * field.
         */
        public void setAssesstimestart1(Date assesstimestart1) {
            this.assesstimestart1 = assesstimestart1;
        }

        public Date getAssesstimestart2() {
            return assesstimestart2;
        }

        public void setAssesstimestart2(Date assesstimestart2) {
            this.assesstimestart2 = assesstimestart2;
        }

        public Date getAssesstimefinish1() {
            return assesstimefinish1;
        }

        public void setAssesstimefinish1(Date assesstimefinish1) {
            this.assesstimefinish1 = assesstimefinish1;
        }

        public Date getAssesstimefinish2() {
            return assesstimefinish2;
        }

        public void setAssesstimefinish2(Date assesstimefinish2) {
            this.assesstimefinish2 = assesstimefinish2;
        }

        public Long getScale() {
            return scale;
        }

        public void setScale(Long scale) {
            this.scale = scale;
        }

        public Long getMaxbytes() {
            return maxbytes;
        }

        /**
         * Any Long is accepted, including null, zero or negative values.
         */
        public void setMaxbytes(Long maxbytes) {
            this.maxbytes = maxbytes;
        }

        public Boolean getForcesubscribe() {
            return forcesubscribe;
        }

        /**
         * Null is stored as given; callers unboxing getForcesubscribe must guard for it.
         */
        public void setForcesubscribe(Boolean forcesubscribe) {
            this.forcesubscribe = forcesubscribe;
        }

        public Boolean getTrackingtype() {
            return trackingtype;
        }

        public void setTrackingtype(Boolean trackingtype) {
            this.trackingtype = trackingtype;
        }

        public Boolean getRsstype() {
            return rsstype;
        }

        public void setRsstype(Boolean rsstype) {
            this.rsstype = rsstype;
        }

        public Boolean getRssarticles() {
            return rssarticles;
        }

        public void setRssarticles(Boolean rssarticles) {
            this.rssarticles = rssarticles;
        }

        public Date getTimemodified1() {
            return timemodified1;
        }

        /**
         * Stores the Date as given, with no check against timemodified2.
         */
        public void setTimemodified1(Date timemodified1) {
            this.timemodified1 = timemodified1;
        }

        public Date getTimemodified2() {
            return timemodified2;
        }

        public void setTimemodified2(Date timemodified2) {
            this.timemodified2 = timemodified2;
        }

        public Long getWarnafter() {
            return warnafter;
        }

        /**
         * Plain assignment; setting warnafter does not adjust blockafter or blockperiod.
         */
        public void setWarnafter(Long warnafter) {
            this.warnafter = warnafter;
        }

        public Long getBlockafter() {
            return blockafter;
        }

        public void setBlockafter(Long blockafter) {
            this.blockafter = blockafter;
        }

        public Long getBlockperiod() {
            return blockperiod;
        }

        public void setBlockperiod(Long blockperiod) {
            this.blockperiod = blockperiod;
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

        public List getIdsPortal() {
            return idsPortal;
        }

        /**
         * Stores the caller's list, not a copy, so changes through either reference are seen by
         * both.
         */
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

        /**
         * Stores the reference; an empty list and null are kept as distinct values.
         */
        public void setCourses(List courses) {
            this.courses = courses;
        }

        public List getIdsNotPortal() {
            return idsNotPortal;
        }

        /**
         * Kept independently of idsPortal; nothing checks for ids present in both.
         */
        public void setIdsNotPortal(List idsNotPortal) {
            this.idsNotPortal = idsNotPortal;
        }

        public Long getEntity() {
            return entity;
        }

        /**
         * Plain assignment like every setter here; null clears the value.
         */
        public void setEntity(Long entity) {
            this.entity = entity;
        }
    
    
      
  

}
