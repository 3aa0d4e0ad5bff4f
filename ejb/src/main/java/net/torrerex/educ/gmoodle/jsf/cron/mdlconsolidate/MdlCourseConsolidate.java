/*
 * Keeps per-course access statistics of a portal up to date from imported log records, working
 * through a batch of record-lock entries, one per course. The constructor looks up the facade
 * beans once. process and processTimeAccess first call updateReference to align the lock entries
 * with the portal's courses, then lock a batch and find, for each entry, the newest log id past
 * its stored checkpoint. They hand each course with new logs to processItem or
 * processItemTimeAccess. Those run a fixed sequence of stages, each reported to the process
 * manager as an item, and store the new checkpoint only after the last stage finishes; the
 * role-assignment helpers merge new log totals into stored ones per enrolled user.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.Date;
import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.process.util.SistemaProcessRecordLockUtil;
import net.torrerex.sistema.util.FabricaConexao;

/**
 * Consolidates access data of the courses of a portal from the imported logs.
 */
public class MdlCourseConsolidate extends MdlImportGeneral {

    /**
     * Facade references filled by init; every processing method below uses them, so they must be
     * set before process or processTimeAccess is called.
     */
    public GmoodleMdlCourseFacadeLocal courseEJbLocal;
    public GmoodleMdlRoleAssignmentsFacadeLocal roleAssignmentsEJbLocal;
    public GmoodleMdlCourseModulesFacadeLocal courseModulesEJbLocal;
    public GmoodleMdlCourseSectionsFacadeLocal courseSectionsEJbLocal;
    public GmoodleMdlForumFacadeLocal forumEJbLocal;
    public GmoodleMdlForumDiscussionsFacadeLocal forumDiscussionsEJbLocal;
    public GmoodleMdlGradeItemsFacadeLocal gradeItemsEJbLocal;
    public GmoodleMdlGroupsFacadeLocal groupsEJbLocal;
    /**
     * Not assigned anywhere in this class; the lookups in init go through getFactoryConnection()
     * instead.
     */
    public FabricaConexao factoryConnection;

    /**
     * Runs all bean lookups at construction, so a new instance is ready to process without further
     * setup.
     */
    public MdlCourseConsolidate() {
        this.init();
    }

    /**
     * Resolves each facade through a JNDI lookup built from the server version, the application
     * name, the module prefix, the bean name and its local interface. A failure in any lookup is
     * only printed, so the fields from that lookup onward stay null and later calls on them fail.
     */
    public void init() {
        try {

            // The application name must be set first because every lookup below and every local
            // connection opened later use it.
            setApplicationName(TorrerexUtil.getApplicationName());
            this.courseEJbLocal = (GmoodleMdlCourseFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");

            this.roleAssignmentsEJbLocal = (GmoodleMdlRoleAssignmentsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlRoleAssignmentsFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal");

            this.courseModulesEJbLocal = (GmoodleMdlCourseModulesFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");

            this.courseSectionsEJbLocal = (GmoodleMdlCourseSectionsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlCourseSectionsFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal");

            this.forumEJbLocal = (GmoodleMdlForumFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal");

            this.forumDiscussionsEJbLocal = (GmoodleMdlForumDiscussionsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal");

            this.gradeItemsEJbLocal = (GmoodleMdlGradeItemsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");

            this.groupsEJbLocal = (GmoodleMdlGroupsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                    getApplicationName(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade",
                    "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal");

        } catch (Exception e) {
            System.err.println("--------------ERRO AO CONSOLIDA\u00c3\u2021\u00c3\u0192O DE DADOS DO CURSO---------------");
            e.printStackTrace();
        }
    }

    /**
     * Consolidates one batch of courses and returns the sum of the row counts reported by all
     * their stages. The flag chooses when the role-assignment count is refreshed: false refreshes
     * it for every locked course, true only for courses that have a newer log than their
     * checkpoint.
     */
    public long process(ManageConnection manageConnection, Long idPortal, String statusLock, Long maxRecordProcess, boolean consldDateNotDepedLogTogetherLog) throws Exception {

        // Aligns lock entries with the portal's current courses so that new courses are picked up
        // in this same run.
        this.updateReference(idPortal);
        long result = 0;
        Long idRef = null, ref = null, idLogX = null;
        long countExec = 0;
        // Fetches at most maxRecordProcess entries in the given status; each row carries the lock
        // id, the course id and the last consolidated log id.
        List<Object[]> recordUnlocked = getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
        List<Long> listId = SistemaProcessRecordLockUtil.getListId(recordUnlocked);

        // Marks the whole batch as locked before any course is processed, so another run reading
        // the same status does not take these entries again.
        getProcessManage().updateRecordLock(listId, "locked");

        if (recordUnlocked != null && recordUnlocked.size() > 0) {

            // Each entry is handled in its own try block, so a failure on one course is printed
            // and the loop goes on with the next.
            for (int i = 0; i < recordUnlocked.size(); i++) {
                try {
                    Object o[] = recordUnlocked.get(i);
                    idRef = SistemaProcessRecordLockUtil.getId(o);
                    ref = SistemaProcessRecordLockUtil.getIdReference(o);
                    idLogX = SistemaProcessRecordLockUtil.getIdReferenceCtr(o);

                    // With the flag false the count is refreshed even when the course has no new
                    // logs.
                    if (!consldDateNotDepedLogTogetherLog) {
                        Long racount = courseEJbLocal.getRACount(idPortal, ref);
                        courseEJbLocal.updateRACount(racount, ref);
                    }

                    // In review_data mode the checkpoint is ignored and the course is recomputed
                    // from the first log.
                    if (statusLock.equals("review_data")) {
                        idLogX = 0L;
                    }

                    // Newest log id of this course past the checkpoint; null means nothing newer
                    // was found.
                    Long idLogY = courseEJbLocal.getMaxIdLog(ref, idLogX);

                    // No new logs: the entry is released with its old checkpoint unchanged, so the
                    // next run starts from the same place.
                    if (idLogY == null) {
                        getProcessManage().endRecordLock(idRef, idLogX, null);
                    } else {
                        if (consldDateNotDepedLogTogetherLog) {
                            Long racount = courseEJbLocal.getRACount(idPortal, ref);
                            courseEJbLocal.updateRACount(racount, ref);
                        }

                        // A null checkpoint, as on a never-consolidated entry, is treated as 0 so
                        // the comparison below does not fail on unboxing.
                        if (idLogX == null) {
                            idLogX = 0L;
                        }

                        // Work is done only for a non-empty range, for example checkpoint 500 and
                        // newest log 620. When the checkpoint is not below the newest id, the
                        // entry is neither processed nor released here.
                        if (idLogX < idLogY) {
                            // A detached course object carrying the figures that the course stage
                            // of processItem writes; only the id and the counters set below are
                            // filled.
                            GmoodleMdlCourse course = new GmoodleMdlCourse();
                            course.setId(ref);
                            course.setUseraccesscount(courseEJbLocal.getUserAccessCount(idPortal, ref));

                            // Reads the stored course totals; index 1 is the log count, 2 the
                            // first access and 3 the last access, and index 0 is not used here. A
                            // null field leaves the matching property unset.
                            Object[] courseAccess = courseEJbLocal.getLastInfoAccessConsolidated(ref);
                            if (courseAccess != null) {
                                if (courseAccess[1] != null) {
                                    course.setLogcount((Long) courseAccess[1]);
                                }

                                if (courseAccess[2] != null) {
                                    course.setFirstaccess((Date) courseAccess[2]);
                                }

                                if (courseAccess[3] != null) {
                                    course.setLastaccess((Date) courseAccess[3]);
                                }
                            }

                            // Only courses that reach this call are counted in countExec.
                            result += this.processItem(manageConnection, idPortal, course, idLogX, idLogY, statusLock, idRef);
                            countExec++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A batch in which no course had new logs is recorded in the process description.
        if (countExec == 0) {
            getProcessManage().getProcess().setDescription("without_new_log");
        }

        return result;
    }

    /**
     * Runs the consolidation stages for one course over the log range idLogX to idLogY and returns
     * the sum of their row counts. Each stage is wrapped in startItem and endItem with the course
     * id as reference and its count as result, then added to the process data. Stage order
     * matters: the course stage comes last and is followed by storing idLogY as the new
     * checkpoint. Any exception skips all later stages and the checkpoint update, so the next run
     * repeats the same range.
     */
    public long processItem(ManageConnection manageConnection, Long idPortal, GmoodleMdlCourse course, Long idLogX, Long idLogY, String statusLock, Long idRef) {
        long result = 0, r = 0;
        try {
            //role_assignments start
            getProcessManage().startItem("role_assignments");
            getProcessManage().getItem().setReference(course.getId());

            // idLogX is never null here because process replaces null with 0 before calling.
            r = this.consolidadeRoleAssignments(idPortal, course.getId(), idLogX, idLogY);
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //role_assignments end

            //groups start
            getProcessManage().startItem("groups");
            getProcessManage().getItem().setReference(course.getId());

            // Each of the following stages opens a fresh local connection before passing it to its
            // facade; this method never closes one itself.
            manageConnection.startNewConnectionLocal(getApplicationName());
            // Groups are consolidated for the whole course, without the log range.
            r = groupsEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course.getId());
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //groups end

            //course_modules start
            getProcessManage().startItem("course_modules");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Course modules use the log range, so only logs after the checkpoint are added.
            r = courseModulesEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course.getId(), idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course_modules end

            //course_sections start
            getProcessManage().startItem("course_sections");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Like groups, sections are consolidated for the whole course, without the log range.
            r = courseSectionsEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course.getId());
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course_sections end


            //forum start
            getProcessManage().startItem("forum");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = forumEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course.getId(), idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //forum end


            //forum_discissions start

            getProcessManage().startItem("forum_discussions");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = forumDiscussionsEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course.getId(), idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();

            //forum_discissions end



            //grade_items start

            getProcessManage().startItem("grade_items");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Grade items are recomputed from grades rather than logs, so only the portal and
            // course ids are passed.
            r = gradeItemsEJbLocal.updateCountUserGradedAndAverge(manageConnection.getConnLocal(), idPortal, course.getId());
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();

            //grade_items end


            //course start
            getProcessManage().startItem("course");
            getProcessManage().getItem().setReference(course.getId());

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Passes the course object built in process, so its user access count and stored
            // totals reach this update.
            r = courseEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), course, idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course end
            getProcessManage().endRecordLock(idRef, idLogY, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same batch flow as process but for time-access figures: it refreshes references, locks a
     * batch, finds the newest log past each checkpoint and hands courses with new logs to
     * processItemTimeAccess. Unlike process, it never refreshes the role-assignment count. Returns
     * the summed row counts of all stages.
     */
    public long processTimeAccess(ManageConnection manageConnection, Long idPortal, String statusLock, Long maxRecordProcess) throws Exception {
        this.updateReference(idPortal);
        long result = 0;
        Long idRef = null, ref = null, idLogX = null;
        long countExec = 0;
        List<Object[]> recordUnlocked = getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
        List<Long> listId = SistemaProcessRecordLockUtil.getListId(recordUnlocked);
        // As in process, the batch is marked locked before work begins so a parallel run in the
        // same status skips it.
        getProcessManage().updateRecordLock(listId, "locked");

        if (recordUnlocked != null && recordUnlocked.size() > 0) {
            for (int i = 0; i < recordUnlocked.size(); i++) {
                try {
                    Object o[] = recordUnlocked.get(i);
                    idRef = SistemaProcessRecordLockUtil.getId(o);
                    ref = SistemaProcessRecordLockUtil.getIdReference(o);
                    idLogX = SistemaProcessRecordLockUtil.getIdReferenceCtr(o);

                    // review_data forces a full recomputation from the first log instead of the
                    // stored checkpoint.
                    if (statusLock.equals("review_data")) {
                        idLogX = 0L;
                    }

                    Long idLogY = courseEJbLocal.getMaxIdLog(ref, idLogX);
                    // No newer log: the entry is released with its current checkpoint so it is
                    // checked again next run.
                    if (idLogY == null) {
                        getProcessManage().endRecordLock(idRef, idLogX, null);
                    } else {
                        if (idLogX == null) {
                            idLogX = 0L;
                        }

                        // Only a non-empty range is consolidated; an entry whose checkpoint is not
                        // below the newest id is left as it is.
                        if (idLogX < idLogY) {
                            // Stored course time-access total, passed on so the course stage can
                            // add the new range to it.
                            Long timeAccessLast = courseEJbLocal.getLastInfoTimeAccessConsolidated(ref);
                            result += this.processItemTimeAccess(manageConnection, idPortal, ref, timeAccessLast, idLogX, idLogY, statusLock, idRef);
                            countExec++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (countExec == 0) {
            getProcessManage().getProcess().setDescription("without_new_log");
        }

        return result;
    }

    /**
     * Runs the time-access stages for one course over idLogX to idLogY and returns their summed
     * counts. The stages match processItem except that modules, forums, discussions and the course
     * use the time-access updates and there is no grade-items stage. Although declared to throw,
     * it catches every exception, prints it and returns the sum reached so far; the checkpoint is
     * then left unchanged.
     */
    public long processItemTimeAccess(ManageConnection manageConnection, Long idPortal, Long idcourse, Long timeAccessLast, Long idLogX, Long idLogY, String statusLock, Long idRef) throws Exception {
        long result = 0, r = 0;
        try {
            // Null bounds are turned into 0 so the unboxing comparisons in the helpers below
            // cannot fail.
            if (idLogX == null) {
                idLogX = 0L;
            }

            if (idLogY == null) {
                idLogY = 0L;
            }

            // Repeats the review_data reset of the caller, so a direct call in that mode also
            // starts from the first log.
            if (statusLock.equals("review_data")) {
                idLogX = 0L;
            }

            //role_assignments start
            getProcessManage().startItem("role_assignments");
            getProcessManage().getItem().setReference(idcourse);
            // Adds each enrolled user's time spent in the range to the stored total, or replaces
            // it when the range starts at 0.
            r = this.consolidadeTimeAccessRoleAssignments(idPortal, idcourse, idLogX, idLogY);
            getProcessManage().getItem().setCountResult(r);
            result += r;
            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //role_assignments end

            //groups start
            getProcessManage().startItem("groups");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Groups and sections use the same whole-course updates as processItem, as they take
            // no log range.
            r = groupsEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), idcourse);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //groups end

            //course_modules start
            getProcessManage().startItem("course_modules");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = courseModulesEJbLocal.updateInfoTimeAccessConsolidated(manageConnection.getConnLocal(), idcourse, idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course_modules end

            //course_sections start
            getProcessManage().startItem("course_sections");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = courseSectionsEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), idcourse);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course_sections end

            //forum start
            getProcessManage().startItem("forum");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = forumEJbLocal.updateInfoTimeAccessConsolidated(manageConnection.getConnLocal(), idcourse, idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //forum end

            //forum_discissions start

            getProcessManage().startItem("forum_discussions");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            r = forumDiscussionsEJbLocal.updateInfoTimeAccessConsolidated(manageConnection.getConnLocal(), idcourse, idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();

            //forum_discissions end


            //course start
            getProcessManage().startItem("course");
            getProcessManage().getItem().setReference(idcourse);

            manageConnection.startNewConnectionLocal(getApplicationName());
            // Receives the stored total read in processTimeAccess together with the range, so the
            // course total can be extended rather than rebuilt.
            r = courseEJbLocal.updateInfoTimeAccessConsolidated(manageConnection.getConnLocal(), idcourse, timeAccessLast, idLogX, idLogY);
            manageConnection.getConnLocal();
            getProcessManage().getItem().setCountResult(r);
            result += r;

            getProcessManage().endItem(null);
            getProcessManage().addProcessDataProcess();
            //course end
            getProcessManage().endRecordLock(idRef, idLogY, null);
        } catch (Exception e) {
            manageConnection.getConnLocal();
            e.printStackTrace();
        } finally {
            // Closes the local connection once after all stages, whether they finished or failed;
            // the earlier stages each opened a new one.
            manageConnection.closeConnectionLocal();
        }


        return result;
    }

    /**
     * Keeps one lock entry per course of the portal before a batch is fetched. With no entries
     * yet, one is created for every course. With entries present, entries are added for new
     * courses and removed for missing ones. When the portal has no courses, existing entries are
     * left untouched.
     */
    public void updateReference(Long idPortal) {
        //delete duplication of RecordLockReference
        getProcessManage().deleteDuplicationRecordLock();

        // Both counts may come back null; null and 0 are treated the same.
        Long countReference = getProcessManage().countRecordLockReferenceByPrefix(idPortal);

        Long countCourse = courseEJbLocal.countByPortal(idPortal);

        if (countReference == null || countReference == 0) {
            if (countCourse != null && countCourse > 0) {
                List<Long> listCourse = courseEJbLocal.getIdByPortal(idPortal);
                getProcessManage().createRecordLock(listCourse, idPortal);
            }
        } else if (countCourse != null && countCourse > 0) {
            // Otherwise the courses without one get a reference and references whose course is gone
            // are deleted, whatever the counts.
            List<Long> references = getProcessManage().getRecordLockIdByReferencePrefix(idPortal);
            List<Long> courseNew = courseEJbLocal.getIdByPortalExcept(idPortal, references);
            getProcessManage().createRecordLock(courseNew, idPortal);

            List<Long> listCourse = courseEJbLocal.getIdByPortal(idPortal);
            getProcessManage().deleteRecordLockByReferencePrefixExcept(idPortal, listCourse);
        }
    }

    /**
     * Merges the access figures of each enrolled user of a course for logs between idx and idy
     * into the stored role-assignment values and returns the summed update counts. idx must not be
     * null, as the comparisons with 0 unbox it; both callers pass a normalized checkpoint.
     */
    public int consolidadeRoleAssignments(Long idPortal, Long course, Long idx, Long idy) {
        int result = 0, r = 0, contExec = 0;
        // Cheap existence check first, so a course with no user activity in the range returns 0
        // without reading the user list.
        if (!roleAssignmentsEJbLocal.exitUserWithAcceccc(idPortal, course, idx, idy)) {
            return result;
        }

        List<Long> listid = roleAssignmentsEJbLocal.getUserWithAcceccc(idPortal, course, idx, idy);

        if (listid == null) {
            return result;
        }

        for (int i = 0; i < listid.size(); i++) {
            Long userid = listid.get(i);

            // Users with log activity but no enrolment in the course are skipped.
            if (roleAssignmentsEJbLocal.exitUserEnrol(idPortal, course, userid)) {
                // New figures from the range: index 0 first access, 1 last access, 2 log count. A
                // null result means nothing to merge for this user.
                Object[] newInfoAccess = roleAssignmentsEJbLocal.getNewInfoAccessConsolidated(idPortal, course, userid, idx, idy);

                if (newInfoAccess != null) {
                    // Stored figures use a different order: index 0 log count, 1 first access, 2
                    // last access.
                    Object[] infoLastAccess = roleAssignmentsEJbLocal.getLastInfoAccessConsolidated(idPortal, course, userid);
                    // The role assignment is built with only portal, course and user ids plus the
                    // three merged figures, which identify the row the facade updates.
                    GmoodleMdlRoleAssignments mdlRa = new GmoodleMdlRoleAssignments();
                    GmoodlePortal gportal = new GmoodlePortal();
                    gportal.setId(idPortal);
                    mdlRa.setIdPortal(gportal);

                    GmoodleMdlCourse mdlCourse = new GmoodleMdlCourse();
                    mdlCourse.setId(course);
                    mdlRa.setCourse(mdlCourse);

                    GmoodleMdlUser mdlUser = new GmoodleMdlUser();
                    mdlUser.setId(userid);
                    mdlRa.setUserid(mdlUser);


                    Date firstAccess = null, firstAccessNew = null, lastAccess = null, lastAccessNew = null;
                    Long logcount = null, logcountNew = null;

                    if (newInfoAccess[0] != null) {
                        firstAccessNew = (Date) newInfoAccess[0];
                    }
                    if (newInfoAccess[1] != null) {
                        lastAccessNew = (Date) newInfoAccess[1];
                    }
                    if (newInfoAccess[2] != null) {
                        logcountNew = (Long) newInfoAccess[2];
                    }

                    if (infoLastAccess != null) {
                        if (infoLastAccess[0] != null) {
                            logcount = (Long) infoLastAccess[0];
                        }

                        if (infoLastAccess[1] != null) {
                            firstAccess = (Date) infoLastAccess[1];
                        }

                        if (infoLastAccess[2] != null) {
                            lastAccess = (Date) infoLastAccess[2];
                        }
                    }

                    // A range starting at 0 is a full recomputation, so the new count replaces the
                    // stored one. Otherwise they are added: stored 40 plus new 7 gives 47. A
                    // missing stored count takes the new one and a missing new count keeps the
                    // stored one.
                    if (idx == 0) {
                        logcount = logcountNew;
                    } else {
                        if (logcount == null) {
                            logcount = logcountNew;
                        } else if (logcountNew != null) {
                            logcount += logcountNew;
                        }
                    }

                    // On a full recomputation the first access comes from the range; otherwise the
                    // stored first access is kept, and only when it is missing is it read again
                    // from the facade.
                    if (idx == 0) {
                        firstAccess = firstAccessNew;
                    } else {
                        if (firstAccess == null) {
                            firstAccess = roleAssignmentsEJbLocal.getFirstaccess(idPortal, course, userid);
                        }
                    }

                    // The newest last access wins whenever the range has one; otherwise the stored
                    // value is written back unchanged.
                    if (lastAccessNew != null) {
                        lastAccess = lastAccessNew;
                    }

                    mdlRa.setFirstaccess(firstAccess);
                    mdlRa.setLastaccess(lastAccess);
                    mdlRa.setLogcount(logcount);


                    r = roleAssignmentsEJbLocal.updateInfoAccessConsolidated(mdlRa);
                    result += r;

                    contExec++;
                }
            }
        }
        return result;
    }

    /**
     * Time-access counterpart of consolidadeRoleAssignments: for each enrolled user with activity
     * in the range, adds the new time total to the stored one and returns the summed update
     * counts. As there, idx must not be null.
     */
    public int consolidadeTimeAccessRoleAssignments(Long idPortal, Long course, Long idx, Long idy) {
        int result = 0, r = 0, contExec = 0;
        if (!roleAssignmentsEJbLocal.exitUserWithAcceccc(idPortal, course, idx, idy)) {
            return result;
        }

        List<Long> listid = roleAssignmentsEJbLocal.getUserWithAcceccc(idPortal, course, idx, idy);

        if (listid == null) {
            return result;
        }

        for (int i = 0; i < listid.size(); i++) {
            Long userid = listid.get(i);
            if (roleAssignmentsEJbLocal.exitUserEnrol(idPortal, course, userid)) {
                Long timeAccessNew = roleAssignmentsEJbLocal.getNewInfoTimeAccessConsolidated(idPortal, course, userid, idx, idy);
                // The stored total is read for every user even when idx is 0, where it is then
                // discarded.
                Long timeAccess = roleAssignmentsEJbLocal.getLastInfoTimeAccessConsolidated(idPortal, course, userid);

                // A range starting at 0 replaces the stored total, even with null. Otherwise the
                // totals are added, for example stored 3600 plus new 900 gives 4500, and a missing
                // side takes the other value.
                if (idx == 0) {
                    timeAccess = timeAccessNew;
                } else {
                    if (timeAccess == null) {
                        timeAccess = timeAccessNew;
                    } else if (timeAccessNew != null) {
                        timeAccess += timeAccessNew;
                    }
                }

                // Unlike the access merge, the update is written for every enrolled user with
                // activity, even when both totals are null.
                r = roleAssignmentsEJbLocal.updateInfoTimeAccessConsolidated(idPortal, course, userid, timeAccess);

                result += r;

                contExec++;
            }

        }
        return result;
    }
}
