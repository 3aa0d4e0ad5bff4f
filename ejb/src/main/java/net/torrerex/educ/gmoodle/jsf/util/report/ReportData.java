/*
 * Carries one report table between the code that fills it and the code that renders it. It is
 * plain properties with no logic, and every field is null until it is set.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data of a tabular report: columns (cellId, names keyed by the id text, ReportDataType codes),
 * rows (rowId) and values keyed "rowId/cellId".
 */
public class ReportData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String info;
    /**
     * Column ids as a list, so their order is kept; the same Long ids key cellType, while cellName
     * is keyed by the id as text.
     */
    private List<Long> cellId;
    private Map<String, String> cellName;
    private Map<Long, Integer> cellType;
    /**
     * Row ids; a row id and a column id together form the rowData key, so row 7 and column 3 give
     * "7/3".
     */
    private List<Long> rowId;
    private Map<String, Object> rowData;

    public ReportData() {
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<Long> getCellId() {
        return cellId;
    }

    public void setCellId(List<Long> cellId) {
        this.cellId = cellId;
    }

    public Map<String, String> getCellName() {
        return cellName;
    }

    public void setCellName(Map<String, String> cellName) {
        this.cellName = cellName;
    }

    public Map<Long, Integer> getCellType() {
        return cellType;
    }

    public void setCellType(Map<Long, Integer> cellType) {
        this.cellType = cellType;
    }

    public List<Long> getRowId() {
        return rowId;
    }

    public void setRowId(List<Long> rowId) {
        this.rowId = rowId;
    }

    public Map<String, Object> getRowData() {
        return rowData;
    }

    public void setRowData(Map<String, Object> rowData) {
        this.rowData = rowData;
    }
}
