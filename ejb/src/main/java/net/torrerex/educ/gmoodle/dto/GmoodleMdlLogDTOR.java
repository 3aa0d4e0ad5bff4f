/*
 * Serializable report row with plain accessors. Raw values and their formatted strings are stored
 * side by side, and nothing here derives one from the other, so setting one leaves its partner
 * unchanged.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Report row of one log record.
 */
public class GmoodleMdlLogDTOR implements Serializable {
    private static final long serialVersionUID = 1L;
    private String user;
    private String course;
    private String module;
    private String activity;
    private String action;
    private String ip;
    private Date date;
    /**
     * Independent of date: setDate does not refresh this string, and it stays null until set.
     */
    private String dateFormated;
    /**
     * Primitive int, so it reads 0 when never set, unlike the Long timeAccess in
     * GmoodleMdlRoleAssignmentsDTOR.
     */
    private int timeAccess;
    /**
     * Set separately from timeAccess; no formatting of the number happens here.
     */
    private String timeAccessFormated;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The Date reference is stored as given, so later changes to the caller's Date object show
     * through getDate.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getDateFormated() {
        return dateFormated;
    }

    public void setDateFormated(String dateFormated) {
        this.dateFormated = dateFormated;
    }

    public int getTimeAccess() {
        return timeAccess;
    }

    public void setTimeAccess(int timeAccess) {
        this.timeAccess = timeAccess;
    }

    public String getTimeAccessFormated() {
        return timeAccessFormated;
    }

    public void setTimeAccessFormated(String timeAccessFormated) {
        this.timeAccessFormated = timeAccessFormated;
    }

}
