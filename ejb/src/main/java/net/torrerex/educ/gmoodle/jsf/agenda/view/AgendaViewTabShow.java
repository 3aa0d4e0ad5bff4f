/*
 * Five tab-visibility flags, all true at start, which updateByAction recomputes from an action
 * code; the rest of the class is plain accessors.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.view;

import java.io.Serializable;

public class AgendaViewTabShow implements Serializable {

  private boolean action = true;
  private boolean reportType = true;
  private boolean reportFilter = true;
  private boolean message = true;
  private boolean dateExec = true;

  /**
   * Action 30 hides only the message tab. Any other code shows action, report type, report filter
   * and message again, so a hidden message tab comes back once a different action arrives.
   * dateExec is not touched here and keeps the value its setter last gave it.
   */
  public void updateByAction(int action) {
    if (action == 30) {
      this.action = true;
      reportType = true;
      reportFilter = true;
      message = false;
    } else {//default mostra tudo
      this.action = true;
      reportType = true;
      reportFilter = true;
      message = true;
    }
  }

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
