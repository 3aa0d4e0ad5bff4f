/*
 * Holds a list of GmoodleMdlGradeItems entities and a map from String keys to Double values as
 * serializable bean properties, and enforces no link between the two.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;

public class GmoodleGradeDTO implements Serializable {
    private List<GmoodleMdlGradeItems> items;
    /**
     * Map values are boxed Doubles, so looking up an absent key returns null, and unboxing that
     * result throws NullPointerException.
     */
    private Map<String,Double> gradaMap;


    public List<GmoodleMdlGradeItems> getItems() {
        return items;
    }

    public void setItems(List<GmoodleMdlGradeItems> items) {
        this.items = items;
    }

    public Map<String, Double> getGradaMap() {
        return gradaMap;
    }

    public void setGradaMap(Map<String, Double> gradaMap) {
        this.gradaMap = gradaMap;
    }

}
