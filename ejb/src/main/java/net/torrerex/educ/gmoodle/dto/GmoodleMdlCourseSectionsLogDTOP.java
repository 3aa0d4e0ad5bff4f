/*
 * Adds to the course-section value holder a user, a list of users, a role and a pair of times,
 * each in a field set and read through plain accessors; inherited fields behave as in
 * GmoodleMdlCourseSectionsDTOP.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlCourseSectionsLogDTOP extends GmoodleMdlCourseSectionsDTOP implements Serializable{
     
        private Date logtime1;
        private Date logtime2;
        private Long loguser;
        /**
         * Raw list kept by reference; it and its elements must be serializable for the instance to
         * serialize.
         */
        private List  logusers;            
        private Long  roleid;  
     
 
        public Date getLogtime1() {
            return logtime1;
        }

        public void setLogtime1(Date logtime1) {
            this.logtime1 = logtime1;
        }

        public Date getLogtime2() {
            return logtime2;
        }

        public void setLogtime2(Date logtime2) {
            this.logtime2 = logtime2;
        }

        public Long getLoguser() {
            return loguser;
        }

        public void setLoguser(Long loguser) {
            this.loguser = loguser;
        }

        public List getLogusers() {
            return logusers;
        }

        public void setLogusers(List logusers) {
            this.logusers = logusers;
        }

      
        public Long getRoleid() {
            return roleid;
        }

        public void setRoleid(Long roleid) {
            this.roleid = roleid;
        }





}
