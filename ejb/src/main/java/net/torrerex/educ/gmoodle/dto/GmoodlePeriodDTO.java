/*
 * Holds eight nullable Long values, one for each named time period from six months down to an
 * hour. Each has a plain getter and setter, and the class does no computation, so any relation
 * between the values must be kept by the caller.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class structure, and any change to
 * members changes it.
 */
public class GmoodlePeriodDTO implements Serializable{
    
    /**
     * Nothing here relates these values to each other: timeMonth can be larger than timeSixMonths,
     * and any field can be null.
     */
    private Long timeSixMonths;
    private Long timeThreeMonths;
    private Long timeTwoMonths;
    private Long timeMonth;
    
    /**
     * Stored exactly as passed, with no unit or range check.
     */
    private Long timeWeekOfMonth;
    private Long timeDayOfWeek;
    private Long timeDayOfMonth;
    
    private Long timeHour;

    public Long getTimeSixMonths() {
        return timeSixMonths;
    }

    public void setTimeSixMonths(Long timeSixMonths) {
        this.timeSixMonths = timeSixMonths;
    }

    public Long getTimeThreeMonths() {
        return timeThreeMonths;
    }

    public void setTimeThreeMonths(Long timeThreeMonths) {
        this.timeThreeMonths = timeThreeMonths;
    }

    public Long getTimeTwoMonths() {
        return timeTwoMonths;
    }

    public void setTimeTwoMonths(Long timeTwoMonths) {
        this.timeTwoMonths = timeTwoMonths;
    }

    public Long getTimeMonth() {
        return timeMonth;
    }

    public void setTimeMonth(Long timeMonth) {
        this.timeMonth = timeMonth;
    }

    public Long getTimeWeekOfMonth() {
        return timeWeekOfMonth;
    }

    public void setTimeWeekOfMonth(Long timeWeekOfMonth) {
        this.timeWeekOfMonth = timeWeekOfMonth;
    }

    public Long getTimeDayOfWeek() {
        return timeDayOfWeek;
    }

    public void setTimeDayOfWeek(Long timeDayOfWeek) {
        this.timeDayOfWeek = timeDayOfWeek;
    }

    public Long getTimeDayOfMonth() {
        return timeDayOfMonth;
    }

    public void setTimeDayOfMonth(Long timeDayOfMonth) {
        this.timeDayOfMonth = timeDayOfMonth;
    }

    public Long getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(Long timeHour) {
        this.timeHour = timeHour;
    }
    
}
