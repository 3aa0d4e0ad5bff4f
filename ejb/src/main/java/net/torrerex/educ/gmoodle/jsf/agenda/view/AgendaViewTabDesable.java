/*
 * Holds five per-tab boolean flags with plain accessors and no logic of its own, so each flag
 * changes only through its setter. Action starts false, while report type, report filter, message
 * and execution date start true. AgendaEditBean_temp keeps one instance as tabEnable.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.view;

import java.io.Serializable;

public class AgendaViewTabDesable implements Serializable {

  private boolean action = false;
  private boolean reportType = true;
  private boolean reportFilter = true;
  private boolean message = true;
  private boolean dateExec = true;

  public boolean isAction() {
    return action;
  }

  public void setAction(boolean action) {
    this.action = action;
  }

  public boolean isReportType() {
    return reportType;
  }

  public void setReportType(boolean reportType) {
    this.reportType = reportType;
  }

  public boolean isReportFilter() {
    return reportFilter;
  }

  public void setReportFilter(boolean reportFilter) {
    this.reportFilter = reportFilter;
  }

  public boolean isMessage() {
    return message;
  }

  public void setMessage(boolean message) {
    this.message = message;
  }

  public boolean isDateExec() {
    return dateExec;
  }

  public void setDateExec(boolean dateExec) {
    this.dateExec = dateExec;
  }

}
