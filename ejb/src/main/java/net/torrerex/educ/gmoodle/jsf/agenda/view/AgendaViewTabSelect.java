/*
 * Records which of five agenda tabs is selected, as a string in enable that starts at ACTION. Each
 * no-argument method stores its matching constant, and @KeepAlive lets the choice survive between
 * Ajax requests.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.view;

import java.io.Serializable;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaViewTabSelect implements Serializable {

    public static final String ACTION = "ACTION";
    public static final String REPORT_TYPE = "REPORT_TYPE";
    public static final String REPORT_FILTER = "REPORT_FILTER";
    public static final String MESSAGE = "MESSAGE";
    public static final String DATE_EXEC = "DATE_EXEC";
    private String enable = ACTION;

    public void action() {
        setEnable(ACTION);
    }

    public void reportType() {
        setEnable(REPORT_TYPE);
    }

    public void reportFilter() {
        setEnable(REPORT_FILTER);
    }

    public void message() {
        setEnable(MESSAGE);
    }

    public void dateExec() {
        setEnable(DATE_EXEC);
    }

    public String getEnable() {
        return enable;
    }

    /**
     * Any string is accepted here, not only the five constants, so the action methods are the way
     * to keep enable within them.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

}
