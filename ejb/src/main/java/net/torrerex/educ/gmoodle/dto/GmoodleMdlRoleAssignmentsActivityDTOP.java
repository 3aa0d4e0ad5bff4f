/*
 * Extends the role-assignment parameter class with activity criteria: a single module instance or
 * a list of them, an info value or a list of them, and two log dates. It has only plain getters
 * and setters and no logic.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlRoleAssignmentsActivityDTOP extends GmoodleMdlRoleAssignmentsDTOP implements Serializable{


    /**
     * Each serializable class in a hierarchy has its own serialVersionUID; this one covers the
     * fields declared here.
     */
    private static final long serialVersionUID = 1L;


    private Long moduleInstance;
    private List moduleInstances;
    /**
     * Held as a String here, unlike the Long info field in the access parameters, so copying
     * between the two needs a conversion.
     */
    private String moduleInstanceInfo;
    private List moduleInstancesInfo;
    private Date logtime1;
    private Date logtime2;


    public Long getModuleInstance() {
        return moduleInstance;
    }

    public void setModuleInstance(Long moduleInstance) {
        this.moduleInstance = moduleInstance;
    }

    public List getModuleInstances() {
        return moduleInstances;
    }

    public void setModuleInstances(List moduleInstances) {
        this.moduleInstances = moduleInstances;
    }

    public String getModuleInstanceInfo() {
        return moduleInstanceInfo;
    }

    public void setModuleInstanceInfo(String moduleInstanceInfo) {
        this.moduleInstanceInfo = moduleInstanceInfo;
    }

    public List getModuleInstancesInfo() {
        return moduleInstancesInfo;
    }

    public void setModuleInstancesInfo(List moduleInstancesInfo) {
        this.moduleInstancesInfo = moduleInstancesInfo;
    }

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


}
