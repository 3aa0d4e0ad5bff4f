package net.torrerex.educ.gmoodle.jsf.agenda;

import java.util.Date;

/**
 * Holds one date filter choice. AgendaCast applies it only when type is not null.
 */
public class AgendaDate {

    private Integer type;
    private Integer timeOptionRef;
    private Integer intervalTime;
    /**
     * Defaults to 30 when never set, while every other field starts as null.
     */
    private Integer timeOption = 30;
    private Integer mathOperator;
    private Date date1;
    private Date date2;

    /**
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return the timeOptionRef
     */
    public Integer getTimeOptionRef() {
        return timeOptionRef;
    }

    /**
     * @param timeOptionRef the timeOptionRef to set
     */
    public void setTimeOptionRef(Integer timeOptionRef) {
        this.timeOptionRef = timeOptionRef;
    }

    /**
     * @return the intervalTime
     */
    public Integer getIntervalTime() {
        return intervalTime;
    }

    /**
     * @param intervalTime the intervalTime to set
     */
    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * @return the timeOption
     */
    public Integer getTimeOption() {
        return timeOption;
    }

    /**
     * @param timeOption the timeOption to set
     */
    public void setTimeOption(Integer timeOption) {
        this.timeOption = timeOption;
    }

    /**
     * @return the mathOperator
     */
    public Integer getMathOperator() {
        return mathOperator;
    }

    /**
     * @param mathOperator the mathOperator to set
     */
    public void setMathOperator(Integer mathOperator) {
        this.mathOperator = mathOperator;
    }

    /**
     * @return the date1
     */
    public Date getDate1() {
        return date1;
    }

    /**
     * @param date1 the date1 to set
     */
    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    /**
     * @return the date2
     */
    public Date getDate2() {
        return date2;
    }

    /**
     * @param date2 the date2 to set
     */
    public void setDate2(Date date2) {
        this.date2 = date2;
    }

   

}
