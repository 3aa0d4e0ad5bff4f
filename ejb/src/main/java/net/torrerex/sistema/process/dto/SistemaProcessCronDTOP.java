/*
 * Serializable bundle of filter values for querying cron processes: paging values, ids, a failure
 * flag, exact and "Like" name fields, a type, and six OperadorMatematicoSQL operands. Fields are
 * plain holders with no checks. The operands are created at construction, each with its own name
 * string, so their getters never return null unless a setter is given null.
 */
package net.torrerex.sistema.process.dto;

import java.io.Serializable;

import net.torrerex.sql.OperadorMatematicoSQL;

public class SistemaProcessCronDTOP implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Paging values are kept as Integer so they can stay null; nothing here checks their range.
     */
    private Integer paginarX;
    private Integer paginarY;
    private Long id;
    private Long entity;
    private Long module;
    /**
     * Integer rather than boolean, so null is a third state next to any numbers the caller sets.
     */
    private Integer failed;
    private String name;
    /**
     * Kept apart from name so that an exact value and a pattern value can be set independently.
     */
    private String nameLike;
    private String type;
    // each filter has its own parameter prefix, so several can be set in one query
    private OperadorMatematicoSQL timeStart = new OperadorMatematicoSQL("timeStart");
    /**
     * Each of these fields starts with a distinct name string; reusing one name for two fields
     * would make them indistinguishable by that name.
     */
    private OperadorMatematicoSQL timeEnd = new OperadorMatematicoSQL("timeEnd");
    private OperadorMatematicoSQL timeProcess = new OperadorMatematicoSQL("timeProcess");
    private OperadorMatematicoSQL dataProcess = new OperadorMatematicoSQL("dataProcess");
    private OperadorMatematicoSQL countResult = new OperadorMatematicoSQL("countResult");
    private OperadorMatematicoSQL dataShouldProcess = new OperadorMatematicoSQL("dataShouldProcess");

    public Integer getPaginarX() {
        return paginarX;
    }

    public void setPaginarX(Integer paginarX) {
        this.paginarX = paginarX;
    }

    public Integer getPaginarY() {
        return paginarY;
    }

    public void setPaginarY(Integer paginarY) {
        this.paginarY = paginarY;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Long getModule() {
        return module;
    }

    public void setModule(Long module) {
        this.module = module;
    }

    public Integer getFailed() {
        return failed;
    }

    public void setFailed(Integer failed) {
        this.failed = failed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OperadorMatematicoSQL getTimeStart() {
        return timeStart;
    }

    /**
     * Replaces the whole operand object, including the name it was built with, so a substitute
     * should be built with "timeStart" to keep its name.
     */
    public void setTimeStart(OperadorMatematicoSQL timeStart) {
        this.timeStart = timeStart;
    }

    public OperadorMatematicoSQL getTimeEnd() {
        return timeEnd;
    }

    /**
     * As with the other operand setters, the replacement should carry the name "timeEnd".
     */
    public void setTimeEnd(OperadorMatematicoSQL timeEnd) {
        this.timeEnd = timeEnd;
    }

    public OperadorMatematicoSQL getTimeProcess() {
        return timeProcess;
    }

    /**
     * The replacement should be constructed with "timeProcess".
     */
    public void setTimeProcess(OperadorMatematicoSQL timeProcess) {
        this.timeProcess = timeProcess;
    }

    public OperadorMatematicoSQL getDataProcess() {
        return dataProcess;
    }

    /**
     * The replacement should be constructed with "dataProcess".
     */
    public void setDataProcess(OperadorMatematicoSQL dataProcess) {
        this.dataProcess = dataProcess;
    }

    public OperadorMatematicoSQL getCountResult() {
        return countResult;
    }

    /**
     * The replacement should be constructed with "countResult".
     */
    public void setCountResult(OperadorMatematicoSQL countResult) {
        this.countResult = countResult;
    }

    public OperadorMatematicoSQL getDataShouldProcess() {
        return dataShouldProcess;
    }

    /**
     * The replacement should be constructed with "dataShouldProcess".
     */
    public void setDataShouldProcess(OperadorMatematicoSQL dataShouldProcess) {
        this.dataShouldProcess = dataShouldProcess;
    }
}
