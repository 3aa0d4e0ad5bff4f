/*
 * Holds eighteen visibility flags for the fields of a role-assignment report form, all starting
 * true so that a new form shows every field. update maps a filter level onto six scope flags
 * (portal, course category, its grouping, course, course grouping, course status) and maps a
 * report type onto grade. The remaining flags change only through their accessors.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.view;

import java.io.Serializable;

public class RoleAssignmentFormView implements Serializable{
  
  private boolean timestart = true;
  private boolean timeend = true;
  private boolean portal = true;
  private boolean courseCategory = true;
  private boolean courseCategoryGrouping = true;
  private boolean course = true;
  private boolean section = true;
  private boolean activity = true;
  private boolean courseGrouping = true;
  private boolean courseStatus = true;
  private boolean role = true;
  private boolean status = true;
  private boolean timeUpdateStatus = true;
  private boolean gradebook = true;
  private boolean mention = true;
  private boolean access = true;
  private boolean user = true;
  private boolean grade = true;

  public void update(Integer reportType,Integer levelFilter) {
    // Each call echoes both arguments to standard error before applying them.
    System.err.println("update(Integer reportType,Integer levelFilter) INVOCADO");
    System.err.println("reportType: "+reportType);
    System.err.println("levelFilter: "+levelFilter);
    // Level is applied before type, but the two set disjoint flags, so swapping the order would
    // give the same form; for example update(600, 30) leaves course as the only visible scope
    // field and hides grade.
    updateByLevelFilter(levelFilter);
    updateByTypeReport(reportType);
  }

  /**
   * The null check must come first, because comparing a null Integer with an int literal unboxes
   * it and throws NullPointerException. 600 hides grade and 1000 shows it; null or any other code
   * leaves grade as it was. A form that went through 600 therefore stays without grade until a
   * 1000 arrives.
   */
  public void updateByTypeReport(Integer reportType) {
      if (reportType != null) {
      if (reportType == 600) {
        this.setGrade(false);
      } else if (reportType == 1000) {
        this.setGrade(true);
      }
    }
  }

  /**
   * Level 1 shows all six scope flags. Level 20 hides portal, course category and its grouping but
   * keeps course, course grouping and course status. Level 30 keeps only course, and levels 50 and
   * 60 hide all six. Null or any other level leaves every flag unchanged, so values set by an
   * earlier call persist.
   */
  public void updateByLevelFilter(Integer levelFilter) {
    if(levelFilter!=null){
    if (levelFilter == 1) {
      this.setPortal(true);
      this.setCourseCategory(true);
      this.setCourseCategoryGrouping(true);
      this.setCourse(true);
      this.setCourseGrouping(true);
      this.setCourseStatus(true);

    } else if (levelFilter == 20) {
      this.setPortal(false);
      this.setCourseCategory(false);
      this.setCourseCategoryGrouping(false);
      this.setCourse(true);
      this.setCourseGrouping(true);
      this.setCourseStatus(true);
    } else if (levelFilter == 30) {
      this.setPortal(false);
      this.setCourseCategory(false);
      this.setCourseCategoryGrouping(false);
      this.setCourse(true);
      this.setCourseGrouping(false);
      this.setCourseStatus(false);

    } else if (levelFilter == 50) {
      this.setPortal(false);
      this.setCourseCategory(false);
      this.setCourseCategoryGrouping(false);
      this.setCourse(false);
      this.setCourseGrouping(false);
      this.setCourseStatus(false);

    } else if(levelFilter == 60){ 
      this.setPortal(false);
      this.setCourseCategory(false);
      this.setCourseCategoryGrouping(false);
      this.setCourse(false);
      this.setCourseGrouping(false);
      this.setCourseStatus(false);

    }
  }
 
  }

  //metodos getters and setters
  
  
  public boolean isTimestart() {
    return timestart;
  }

  public void setTimestart(boolean timestart) {
    this.timestart = timestart;
  }

  public boolean isTimeend() {
    return timeend;
  }

  public void setTimeend(boolean timeend) {
    this.timeend = timeend;
  }

  public boolean isPortal() {
    return portal;
  }

  public void setPortal(boolean portal) {
    this.portal = portal;
  }

  public boolean isCourseCategory() {
    return courseCategory;
  }

  public void setCourseCategory(boolean courseCategory) {
    this.courseCategory = courseCategory;
  }

  public boolean isCourseCategoryGrouping() {
    return courseCategoryGrouping;
  }

  public void setCourseCategoryGrouping(boolean courseCategoryGrouping) {
    this.courseCategoryGrouping = courseCategoryGrouping;
  }

  public boolean isCourse() {
    return course;
  }

  public void setCourse(boolean course) {
    this.course = course;
  }

  public boolean isCourseGrouping() {
    return courseGrouping;
  }

  public void setCourseGrouping(boolean courseGrouping) {
    this.courseGrouping = courseGrouping;
  }

  public boolean isCourseStatus() {
    return courseStatus;
  }

  public void setCourseStatus(boolean courseStatus) {
    this.courseStatus = courseStatus;
  }

  public boolean isRole() {
    return role;
  }

  public void setRole(boolean role) {
    this.role = role;
  }

  public boolean isStatus() {
    return status;
  }

  public void setStatus(boolean status) {
    this.status = status;
  }

  public boolean isTimeUpdateStatus() {
    return timeUpdateStatus;
  }

  public void setTimeUpdateStatus(boolean timeUpdateStatus) {
    this.timeUpdateStatus = timeUpdateStatus;
  }

  

  public boolean isGradebook() {
    return gradebook;
  }

  public void setGradebook(boolean gradebook) {
    this.gradebook = gradebook;
  }

  public boolean isMention() {
    return mention;
  }

  public void setMention(boolean mention) {
    this.mention = mention;
  }

  public boolean isAccess() {
    return access;
  }

  public void setAccess(boolean access) {
    this.access = access;
  }

  public boolean isUser() {
    return user;
  }

  public void setUser(boolean user) {
    this.user = user;
  }

  public boolean isGrade() {
    return grade;
  }

  public void setGrade(boolean grade) {
    this.grade = grade;
  }

  /**
   * Section and activity, like timestart, timeend, role, status, timeUpdateStatus, gradebook,
   * mention, access and user, are changed by neither update method and move only through their
   * setters.
   */
  public boolean isSection() {
    return section;
  }

  public void setSection(boolean section) {
    this.section = section;
  }

  public boolean isActivity() {
    return activity;
  }

  public void setActivity(boolean activity) {
    this.activity = activity;
  }

}
