/*
 * Plain holder of the figures for one edition of a deprecated log table, read and written only
 * through its properties, with no logic of its own.
 */
package net.torrerex.educ.gmoodle.util;

import java.io.Serializable;

/**
 * Counters of one edition of a deprecated log table (see LogDeprecate).
 */
public class LogDeprecateDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * edition is a primitive int and defaults to 0, while table and the Long counters below stay
     * null until they are set, so readers must handle null.
     */
    private int edition;
    private String table;
    private Long logcount;
    private Long visitcount;
    private Long usereditcount;
    private Long firstaccess;
    private Long lastaccess;
    private Long lastlogid;

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(Long visitcount) {
        this.visitcount = visitcount;
    }

    public Long getUsereditcount() {
        return usereditcount;
    }

    public void setUsereditcount(Long usereditcount) {
        this.usereditcount = usereditcount;
    }

    public Long getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Long firstaccess) {
        this.firstaccess = firstaccess;
    }

    public Long getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Long lastaccess) {
        this.lastaccess = lastaccess;
    }

    public Long getLastlogid() {
        return lastlogid;
    }

    public void setLastlogid(Long lastlogid) {
        this.lastlogid = lastlogid;
    }

}
