/*
 * Serializable report row made of plain fields and accessors with no logic. Names such as user,
 * role, status, course and grade are held as Strings, not as linked objects. Every number and date
 * is a boxed or reference type, so any value that is not filled reads as null.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Report row of one enrolment.
 */
public class GmoodleMdlRoleAssignmentsDTOR implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long with no initializer, so a row built without setId reports null.
     */
    private Long id;
    private String user;
    private String email;
    private String city;
    private String role;
    private String status;
    /**
     * Kept apart from status: setting either one leaves the other unchanged.
     */
    private Date statusTimeUpdate;
    private String mention;
    private String course;
    private String courseCategory;
    private String courseParentCategory;
    private String moodle;
    /**
     * Stored as a String, so no numeric checks or rounding apply here.
     */
    private String grade;
    /**
     * All four dates are stored as the given references, and no ordering between start, end, first
     * access and last access is checked.
     */
    private Date timeStart;
    private Date timeEnd;
    private Date firstAccess;
    private Date lastAccess;
    /**
     * Boxed Long: null when not set, which is distinct from a count of 0.
     */
    private Long logCount;
    /**
     * Long here where the log row uses int, so it can hold larger values and can be null. The
     * formatted text below is set separately.
     */
    private Long timeAccess;
    private String timeAccessFormated;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStatusTimeUpdate() {
        return statusTimeUpdate;
    }

    public void setStatusTimeUpdate(Date statusTimeUpdate) {
        this.statusTimeUpdate = statusTimeUpdate;
    }

    public String getMention() {
        return mention;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    public String getCourseParentCategory() {
        return courseParentCategory;
    }

    public void setCourseParentCategory(String courseParentCategory) {
        this.courseParentCategory = courseParentCategory;
    }

    public String getMoodle() {
        return moodle;
    }

    public void setMoodle(String moodle) {
        this.moodle = moodle;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Date getFirstAccess() {
        return firstAccess;
    }

    public void setFirstAccess(Date firstAccess) {
        this.firstAccess = firstAccess;
    }

    public Date getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(Date lastAccess) {
        this.lastAccess = lastAccess;
    }

    public Long getLogCount() {
        return logCount;
    }

    /**
     * Accepts null, which getLogCount then returns unchanged.
     */
    public void setLogCount(Long logCount) {
        this.logCount = logCount;
    }

    public Long getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(Long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public String getTimeAccessFormated() {
        return timeAccessFormated;
    }

    /**
     * Not derived from timeAccess, so both setters must be called for the two values to agree.
     */
    public void setTimeAccessFormated(String timeAccessFormated) {
        this.timeAccessFormated = timeAccessFormated;
    }

}
