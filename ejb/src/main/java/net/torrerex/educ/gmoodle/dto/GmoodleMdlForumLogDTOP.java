/*
 * Extends the inherited forum query criteria with a pair of log times, a single log user and a
 * list of log users. Each added field has its own accessors, and nothing links them to each other
 * or to inherited fields.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GmoodleMdlForumLogDTOP extends GmoodleMdlForumDTOP implements Serializable {

    /**
     * logtime1 and logtime2 are held by reference, and no order between them is enforced.
     */
    private Date logtime1;
    private Date logtime2;
    private Long loguser;
    /**
     * Raw List stored by reference; its element type rests on agreement between the caller and the
     * reader.
     */
    private List logusers;

    public GmoodleMdlForumLogDTOP() {
    }

    public Date getLogtime1() {
        return this.logtime1;
    }

    public void setLogtime1(Date logtime1) {
        this.logtime1 = logtime1;
    }

    public Date getLogtime2() {
        return this.logtime2;
    }

    public void setLogtime2(Date logtime2) {
        this.logtime2 = logtime2;
    }

    public Long getLoguser() {
        return this.loguser;
    }

    public void setLoguser(Long loguser) {
        this.loguser = loguser;
    }

    public List getLogusers() {
        return this.logusers;
    }

    public void setLogusers(List logusers) {
        this.logusers = logusers;
    }
}
