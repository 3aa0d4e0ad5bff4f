/*
 * Extends the course-module value holder with a user, a list of users, a role, a pair of times and
 * a flag, each held in a field reached through a plain getter and setter; everything inherited
 * behaves as in GmoodleMdlCourseModulesDTOP.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlCourseModulesLogDTOP extends GmoodleMdlCourseModulesDTOP implements Serializable{
  
        private Date logtime1;
        private Date logtime2;
        private Long loguser;
        private List  logusers;     
        private Long  roleid;  
      
            
        /**
         * Package-private primitive: it defaults to false, can never be null, and code in the same
         * package may write it without going through setItemInstance.
         */
        boolean itemInstance;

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

        /**
         * Stores the reference, not a copy.
         */
        public void setLogusers(List logusers) {
            this.logusers = logusers;
        }

     
        public boolean isItemInstance() {
            return itemInstance;
        }

        public void setItemInstance(boolean itemInstance) {
            this.itemInstance = itemInstance;
        }

        public Long getRoleid() {
            return roleid;
        }

        public void setRoleid(Long roleid) {
            this.roleid = roleid;
        }
      
        

}
