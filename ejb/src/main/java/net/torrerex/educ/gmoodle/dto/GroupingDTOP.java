/*
 * Serializable bean holding a String id, a String typy value and a raw list of instances, with
 * init to clear all three.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

public class GroupingDTOP implements Serializable{
  
    private String id;
    private String typy;
    private List instances;

    /**
     * Sets every field back to null, the same state as a freshly constructed object, so one
     * instance can be reused.
     */
    public void init(){
        id = null;
        typy = null;
        instances = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypy() {
        return typy;
    }

    public void setTypy(String typy) {
        this.typy = typy;
    }

    public List getInstances() {
        return instances;
    }

    public void setInstances(List instances) {
        this.instances = instances;
    }
   
}
