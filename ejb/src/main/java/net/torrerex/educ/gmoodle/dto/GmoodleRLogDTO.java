/*
 * Serializable bean pairing an id with first and last access dates and three Long counters, each
 * reached through a plain getter and setter. It has none of the paging, search or deletion fields
 * the DTOP classes carry.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;

public class GmoodleRLogDTO implements Serializable{ 
    private Long id;    
    /**
     * Date is mutable and the accessors pass the same instance in and out, so changing a returned
     * Date changes this object too.
     */
    private Date firstaccess;
    private Date lastaccess;    
    /**
     * Counters are boxed Longs, so each is null until set rather than 0.
     */
    private Long raccesscount;
    private Long logcount;
    private Long regcount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getFirstaccess() {
        return firstaccess;
    }

    public void setFirstaccess(Date firstaccess) {
        this.firstaccess = firstaccess;
    }

    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }

    public Long getRaccesscount() {
        return raccesscount;
    }

    public void setRaccesscount(Long raccesscount) {
        this.raccesscount = raccesscount;
    }

    public Long getLogcount() {
        return logcount;
    }

    public void setLogcount(Long logcount) {
        this.logcount = logcount;
    }

    public Long getRegcount() {
        return regcount;
    }

    public void setRegcount(Long regcount) {
        this.regcount = regcount;
    }
    
}
