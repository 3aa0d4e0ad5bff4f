/*
 * Carries filter parameters for queries about role assignments and access in one Serializable
 * object. The simple fields hold module, action, course, user and entity criteria, either as
 * single values or as lists, plus two dates. The only logic is in the Map overload of
 * setModuleInstances, which flattens the map's values into the list. Five grouping filters are
 * created when the object is built: one with the no-argument constructor and four given a Moodle
 * table name, so their getters return an object even if no setter was called.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.grouping.GmoodleGroupingFilter;

public class GmoodleMdlRoleAssignmentsAccessDTOP implements Serializable {

    /**
     * Java serialization compares this number on read. Keep it unchanged only while older
     * serialized forms must still load after field changes.
     */
    private static final long serialVersionUID = 1L;

    private String module;
    private String action;
    private Long moduleInstance;
    /**
     * A raw List, so element types are not checked at compile time; the Map setter fills it with
     * the map's values.
     */
    private List moduleInstances;
    private Long moduleInstanceInfo;
    private List moduleInstancesInfo;
    /**
     * Two dates kept apart; this class checks neither their order nor whether either is null.
     */
    private Date logtimestart1;
    private Date logtimestart2;

    private Long course;
    private List courses;
    private List users;
    private Long entity;

    /**
     * parametros chave que pode referenciar outra tabela para realizar filtro
     * por atributo da tabela
     */
    private GmoodleGroupingFilter groupingFilter = new GmoodleGroupingFilter();
    /**
     * Each filter is bound to a table by the name given here; the setters can replace it, or set
     * it to null.
     */
    private GmoodleGroupingFilter groupingFilterCourseCategory = new GmoodleGroupingFilter("mdl_course_category");
    private GmoodleGroupingFilter groupingFilterCourse = new GmoodleGroupingFilter("mdl_course");
    private GmoodleGroupingFilter groupingFilterUser = new GmoodleGroupingFilter("mdl_user");
    private GmoodleGroupingFilter groupingFilterCourseGroup = new GmoodleGroupingFilter("mdl_course_group");

    public Long getModuleInstance() {
        return moduleInstance;
    }

    public void setModuleInstance(Long moduleInstance) {
        this.moduleInstance = moduleInstance;
    }

    public Date getLogtimestart1() {
        return logtimestart1;
    }

    public void setLogtimestart1(Date logtimestart1) {
        this.logtimestart1 = logtimestart1;
    }

    public Date getLogtimestart2() {
        return logtimestart2;
    }

    public void setLogtimestart2(Date logtimestart2) {
        this.logtimestart2 = logtimestart2;
    }

    /**
     * Returns null until one of the setModuleInstances overloads has run.
     */
    public List getModuleInstances() {
        return moduleInstances;
    }

    /**
     * Overloaded with a Map version, so a call with a bare null literal is ambiguous and will not
     * compile without a cast.
     */
    public void setModuleInstances(List moduleInstances) {
        this.moduleInstances = moduleInstances;
    }

    /**
     * Keeps only the map's values and drops the keys. For example, {5→12, 7→30} gives [12, 30] in
     * the map's iteration order, which HashMap leaves unspecified. Repeated values appear once per
     * entry. A null map gives an empty list, not null.
     */
    public void setModuleInstances(Map<Long, Long> m) {
        // A fresh list on each call, so earlier contents are replaced rather than appended to.
        List l = new ArrayList();
        if (m != null) {
            Iterator it = m.entrySet().iterator();
            while (it.hasNext()) {
                // Uses raw Map.Entry, so the values are added without any type check.
                Map.Entry pairs = (Map.Entry) it.next();
                l.add(pairs.getValue());
            }
        }
        this.moduleInstances = l;
    }

    public Long getModuleInstanceInfo() {
        return moduleInstanceInfo;
    }

    public void setModuleInstanceInfo(Long moduleInstanceInfo) {
        this.moduleInstanceInfo = moduleInstanceInfo;
    }

    public List getModuleInstancesInfo() {
        return moduleInstancesInfo;
    }

    public void setModuleInstancesInfo(List moduleInstancesInfo) {
        this.moduleInstancesInfo = moduleInstancesInfo;
    }

    public Long getCourse() {
        return course;
    }

    public void setCourse(Long course) {
        this.course = course;
    }

    public List getCourses() {
        return courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List getUsers() {
        return users;
    }

    public void setUsers(List users) {
        this.users = users;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    /**
     * Returns the held filter object itself, so a caller can configure it in place.
     */
    public GmoodleGroupingFilter getGroupingFilter() {
        return groupingFilter;
    }

    public void setGroupingFilter(GmoodleGroupingFilter groupingFilter) {
        this.groupingFilter = groupingFilter;
    }

    public GmoodleGroupingFilter getGroupingFilterCourseCategory() {
        return groupingFilterCourseCategory;
    }

    public void setGroupingFilterCourseCategory(GmoodleGroupingFilter groupingFilterCourseCategory) {
        this.groupingFilterCourseCategory = groupingFilterCourseCategory;
    }

    public GmoodleGroupingFilter getGroupingFilterCourse() {
        return groupingFilterCourse;
    }

    public void setGroupingFilterCourse(GmoodleGroupingFilter groupingFilterCourse) {
        this.groupingFilterCourse = groupingFilterCourse;
    }

    public GmoodleGroupingFilter getGroupingFilterUser() {
        return groupingFilterUser;
    }

    public void setGroupingFilterUser(GmoodleGroupingFilter groupingFilterUser) {
        this.groupingFilterUser = groupingFilterUser;
    }

    public GmoodleGroupingFilter getGroupingFilterCourseGroup() {
        return groupingFilterCourseGroup;
    }

    public void setGroupingFilterCourseGroup(GmoodleGroupingFilter groupingFilterCourseGroup) {
        this.groupingFilterCourseGroup = groupingFilterCourseGroup;
    }

}
