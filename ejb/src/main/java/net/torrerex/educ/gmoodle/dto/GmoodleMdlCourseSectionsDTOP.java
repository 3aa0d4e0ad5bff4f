/*
 * Holds a flat set of optional values about course sections in private fields, each read or
 * written directly by its getter and setter with no validation or derived values. All fields start
 * null; boxed types let null stand apart from zero or false, and the List fields are raw.
 * Instances share no state and need no call order.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the fields; changing them
 * stops earlier streams from being read back, and GmoodleMdlCourseSectionsLogDTOP inherits this.
 */
public class GmoodleMdlCourseSectionsDTOP implements Serializable{
 
        private Integer paginarX;
	private Integer paginarY;      
        private Long id;
        private List ids;
        /**
         * Separate from id; nothing links or synchronizes the two.
         */
        private Long idSection;
        private Long section;
        private String summary;
        /**
         * A String here, while GmoodleMdlCourseModulesDTOP keeps sequence as Integer; no format
         * check or parsing is applied on set or get.
         */
        private String sequence;
        private Boolean visible;
        /**
         * lastaccess1 and lastaccess2, like timebackup1 and timebackup2, are independent; neither
         * their order nor the presence of both is checked.
         */
        private Date lastaccess1;
        private Date lastaccess2;
        private Long logcount;
        private Date timebackup1;
        private Date timebackup2;
        private Long course;   
        /**
         * Raw list stored by reference; it and its elements must be serializable for the instance
         * to serialize.
         */
        private List  courses;       
            
        private Long entity;
        private Long idPortal; 
        private List  idsPortal;  
        private List  idsNotPortal;    
        private List  idsPortalCategoria;
        private Long  courseCategory;

            
       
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
         * Keeps the caller's list object, so edits made to it afterwards show through getIds.
         */
        public void setIds(List ids) {
            this.ids = ids;
        }

        public Long getSection() {
            return section;
        }

        public void setSection(Long section) {
            this.section = section;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public Boolean getVisible() {
            return visible;
        }

        /**
         * Accepts null; callers that unbox the result must guard for it or get
         * NullPointerException.
         */
        public void setVisible(Boolean visible) {
            this.visible = visible;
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

        /**
         * Stores the Date reference itself; because Date is mutable, later changes to it reach
         * this field.
         */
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

        public Long getIdSection() {
            return idSection;
        }

        public void setIdSection(Long idSection) {
            this.idSection = idSection;
        }




        public List getCourses() {
            return courses;
        }

        public void setCourses(List courses) {
            this.courses = courses;
        }

        public List getIdsPortal() {
            return idsPortal;
        }

        /**
         * Stores the reference as given, with no copy and no check of its elements.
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
         * Plain assignment; passing null clears the value.
         */
        public void setCourseCategory(Long courseCategory) {
            this.courseCategory = courseCategory;
        }

 


}
