package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseModulesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDiscussionsDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless bean that imports course modules, forums and forum discussions for one portal. Each
 * entity has two entry points: a record-by-record path through the entity facades, and a batch
 * path over a caller-supplied connection. The batch path falls back to the record-by-record path
 * when it throws.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    /**
     * Every failure is written here with table name, portal id, record id and an operation code,
     * so one bad record never stops the rest of the import.
     */
    @EJB
    private GmoodleImportErrorFacadeLocal erro;

    @EJB
    private GmoodleMdlCourseModulesFacadeLocal courseModules;

    @EJB
    private GmoodleMdlForumFacadeLocal forum;

    @EJB
    private GmoodleMdlForumDiscussionsFacadeLocal forumDiscussions;

    //course modules (import)
    public int courseModules(List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception {

        // Record-by-record import. operacao selects 10 (update if the portal already has rows,
        // else insert), 20 (insert), 30 (update) or 40 (updateInfoForImport). Any other code, or a
        // null list, returns 0. The result counts only records that went through: 5 records with 2
        // failing returns 3.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // Checked once before the loop, so rows inserted during this call do not switch
                // later records to update; the whole list takes one path.
                boolean imported = courseModules.existByPortal(portal.getId());

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlCourseModules o = list.get(i);
                        // Taken before the setters and the facade call, so a failure in any of
                        // them is logged against this id.
                        idRegistro = o.getIdModule();
                        // Every imported row gets the same portal and a fresh backup time.
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        if (imported) {
                            courseModules.updateForImport(o);
                        } else {
                            courseModules.createForImport(o);
                        }
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("course_modules", portal.getId(), idRegistro, 10, e);
                        } catch (Exception ej1) {
                            // A failure while logging is only printed, and the loop goes on with
                            // the next record.
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //insert
        } else if (operacao == 20) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlCourseModules o = list.get(i);
                        idRegistro = o.getIdModule();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        courseModules.createForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("course_modules", portal.getId(), idRegistro, 20, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //update
        } else if (operacao == 30) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlCourseModules o = list.get(i);
                        idRegistro = o.getIdModule();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        courseModules.updateForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("course_modules", portal.getId(), idRegistro, 30, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }


            //updateInfoForImport
        } else if (operacao == 40) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlCourseModules o = list.get(i);
                        idRegistro = o.getIdModule();

                        // Unlike codes 10 to 30, this path leaves timebackup and the portal as
                        // they came in.
                        courseModules.updateInfoForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("course_modules", portal.getId(), idRegistro, 40, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }
        }

        return cont;
    }

    //-------------------
    //course modules (import) through the given connection
    public int courseModules(Connection conn, List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception {

        // Batch import with the same operation codes through conn. conn is closed in every branch
        // before returning, so the caller must not use it afterwards. If the batch throws, the
        // error is logged once and the whole list is re-imported through the record-by-record
        // overload. That overload's count replaces any count from the batch.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
        // Stays 0: a batch failure is not tied to one record, so it is logged with id 0.
        Long idRegistro = 0L;

        int operacaoErr = 10;

        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            try {

                boolean imported = courseModules.existByPortal(portal.getId());

                if (imported) {
                    // From here on a failure is logged as an update (30) instead of
                    // insert-or-update.
                    operacaoErr = 30;

                    ps = new GmoodleMdlCourseModulesDAO(em).update(conn, list);

                    cont = ps.getCont();

                    //records whose update found no matching id are inserted
                    if (ps.getRegUpdateFail().size() > 0) {
                        // Example: of 10 records, the update matches 7 and reports 3 ids in
                        // getRegUpdateFail. Those 3 are picked out of the list and inserted, and
                        // if all succeed the count becomes 7 + 3 = 10.
                        ps = new GmoodleMdlCourseModulesDAO(em).create(conn, GmoodleMdlCourseModulesDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                        cont += ps.getCont(); //cont+= para somar com o update
                    }

                } else {
                    ps = new GmoodleMdlCourseModulesDAO(em).create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                    cont = ps.getCont();
                }

            } catch (Exception e) {
                sqlPuro = false;

                e.printStackTrace();
                try {
                    erro.create("course_modules", portal.getId(), idRegistro, operacaoErr, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                // Closing happens here, before the fallback below, which works through the facades
                // and never uses conn.
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //insert
        } else if (operacao == 20) {
            try {

                ps = new GmoodleMdlCourseModulesDAO(em).create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("course_modules", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

            //update
        } else if (operacao == 30) {

            try {

                ps = new GmoodleMdlCourseModulesDAO(em).update(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("course_modules", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //updateInfoForImport
        } else if (operacao == 40) {

            try {

                ps = new GmoodleMdlCourseModulesDAO().updateInfoForImport(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("course_modules", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

        }

        //on failure, import record by record through the facade
        if (!sqlPuro) {
            // Also reached when existByPortal itself threw; the record-by-record path then asks
            // again.
            cont = courseModules(list, portal, operacao);
        }

        return cont;
    }

    //-------------------
    //forum (import)
    public int forum(List<GmoodleMdlForum> list, GmoodlePortal portal, int operacao) throws Exception {

        // Record-by-record forum import. It follows the same operation codes, null-list rule and
        // counting as the course module overload.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // Asked once per call, so the whole list is either updated or inserted.
                boolean imported = forum.existByPortal(portal.getId());

                //is imported(==atualizar)
                if (imported) {
                    // On an already imported portal, failures are logged with the update code 30.
                    operacaoErr = 30;
                }

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForum o = list.get(i);
                        // Taken first so the error log names the forum that failed.
                        idRegistro = o.getIdForum();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        if (imported) {
                            forum.updateForImport(o);
                        } else {
                            forum.createForImport(o);
                        }
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum", portal.getId(), idRegistro, operacaoErr, e);
                        } catch (Exception ej1) {
                            // Only printed, so a logging failure does not end the loop.
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //insert
        } else if (operacao == 20) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForum o = list.get(i);
                        idRegistro = o.getIdForum();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        forum.createForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum", portal.getId(), idRegistro, 20, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //update
        } else if (operacao == 30) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForum o = list.get(i);
                        idRegistro = o.getIdForum();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        forum.updateForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum", portal.getId(), idRegistro, 30, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //updateInfoForImport
        } else if (operacao == 40) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForum o = list.get(i);
                        idRegistro = o.getIdForum();

                        // Code 40 leaves timebackup and the portal untouched.
                        forum.updateInfoForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum", portal.getId(), idRegistro, 40, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }
        }

        return cont;
    }

    //-------------------
    //forum (import) through the given connection
    public int forum(Connection conn, List<GmoodleMdlForum> list, GmoodlePortal portal, int operacao) throws Exception {

        // Batch forum import over conn. It closes conn in every branch and, on any exception,
        // re-imports the whole list record by record.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
        // Stays 0; batch failures are logged without a record id.
        Long idRegistro = 0L;

        int operacaoErr = 10;

        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            try {

                boolean imported = forum.existByPortal(portal.getId());

                if (imported) {
                    // Failures from here are logged as updates.
                    operacaoErr = 30;

                    ps = new GmoodleMdlForumDAO().update(conn, list);

                    cont = ps.getCont();

                    //records whose update found no matching id are inserted
                    if (ps.getRegUpdateFail().size() > 0) {
                        // Records the update could not match are inserted, and their count is
                        // added to the updated count. Example: 4 updated plus 2 inserted returns
                        // 6.
                        ps = new GmoodleMdlForumDAO().create(conn, GmoodleMdlForumDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                        cont += ps.getCont(); //cont+= para somar com o update
                    }

                } else {
                    ps = new GmoodleMdlForumDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                    cont = ps.getCont();
                }

            } catch (Exception e) {
                sqlPuro = false;

                e.printStackTrace();
                try {
                    erro.create("forum", portal.getId(), idRegistro, operacaoErr, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                // Runs before the fallback, which does not use conn.
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //insert
        } else if (operacao == 20) {
            try {

                ps = new GmoodleMdlForumDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

            //update
        } else if (operacao == 30) {

            try {

                ps = new GmoodleMdlForumDAO().update(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //updateInfoForImport
        } else if (operacao == 40) {

            try {

                ps = new GmoodleMdlForumDAO().updateInfoForImport(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

        }

        //on failure, import record by record through the facade
        if (!sqlPuro) {
            // Replaces, not adds to, whatever the batch counted before it failed.
            cont = forum(list, portal, operacao);
        }

        return cont;
    }

    //-------------------
    //forumDiscussions (import)
    public int forumDiscussions(List<GmoodleMdlForumDiscussions> list, GmoodlePortal portal, int operacao) throws Exception {

        // Record-by-record forum discussion import. It uses the same operation codes, null-list
        // rule and counting as the other overloads.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // One check for the whole list; records inserted in this loop do not change it.
                boolean imported = forumDiscussions.existByPortal(portal.getId());

                //is imported(==atualizar)
                if (imported) {
                    // On an already imported portal, failures are logged with code 30.
                    operacaoErr = 30;
                }

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForumDiscussions o = list.get(i);
                        // Read first so a failure is logged with this discussion's id.
                        idRegistro = o.getIdDiscussion();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        if (imported) {
                            forumDiscussions.updateForImport(o);
                        } else {
                            forumDiscussions.createForImport(o);
                        }
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum_discussions", portal.getId(), idRegistro, operacaoErr, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //insert
        } else if (operacao == 20) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForumDiscussions o = list.get(i);
                        idRegistro = o.getIdDiscussion();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        forumDiscussions.createForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum_discussions", portal.getId(), idRegistro, 20, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //update
        } else if (operacao == 30) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForumDiscussions o = list.get(i);
                        idRegistro = o.getIdDiscussion();
                        o.setTimebackup(new Date());
                        o.setIdPortal(portal);

                        forumDiscussions.updateForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum_discussions", portal.getId(), idRegistro, 30, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }

            //updateInfoForImport
        } else if (operacao == 40) {

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForumDiscussions o = list.get(i);
                        idRegistro = o.getIdDiscussion();

                        // Code 40 sets neither timebackup nor the portal.
                        forumDiscussions.updateInfoForImport(o);
                        cont++;
                    } catch (Exception e) {
                        try {
                            erro.create("forum_discussions", portal.getId(), idRegistro, 40, e);
                        } catch (Exception ej1) {
                            ej1.printStackTrace();
                        }
                    }
                }
                return cont;
            }
        }

        return cont;
    }

    //-------------------
    //forumDiscussions (import) through the given connection
    public int forumDiscussions(Connection conn, List<GmoodleMdlForumDiscussions> list, GmoodlePortal portal, int operacao) throws Exception {

        // Batch forum discussion import over conn. conn is always closed here. A batch exception
        // leads to a full record-by-record re-import.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
        // Stays 0; a batch failure is logged without a record id.
        Long idRegistro = 0L;

        int operacaoErr = 10;

        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            try {

                boolean imported = forumDiscussions.existByPortal(portal.getId());

                if (imported) {
                    operacaoErr = 30;

                    ps = new GmoodleMdlForumDiscussionsDAO().update(conn, list);

                    cont = ps.getCont();

                    //records whose update found no matching id are inserted
                    if (ps.getRegUpdateFail().size() > 0) {
                        // Unmatched ids from the update are inserted, and their count is added.
                        // Example: 8 updated and 1 inserted returns 9.
                        ps = new GmoodleMdlForumDiscussionsDAO().create(conn, GmoodleMdlForumDiscussionsDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                        cont += ps.getCont(); //cont+= para somar com o update
                    }

                } else {
                    ps = new GmoodleMdlForumDiscussionsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                    cont = ps.getCont();
                }

            } catch (Exception e) {
                sqlPuro = false;

                e.printStackTrace();
                try {
                    erro.create("forum_discussions", portal.getId(), idRegistro, operacaoErr, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                // Closes before the fallback, which does not need conn.
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //insert
        } else if (operacao == 20) {
            try {

                ps = new GmoodleMdlForumDiscussionsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum_discussions", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

            //update
        } else if (operacao == 30) {

            try {

                ps = new GmoodleMdlForumDiscussionsDAO().update(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum_discussions", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }


            //updateInfoForImport
        } else if (operacao == 40) {

            try {

                ps = new GmoodleMdlForumDiscussionsDAO().updateInfoForImport(conn, list);
                cont = ps.getCont();

            } catch (Exception e) {
                sqlPuro = false;
                e.printStackTrace();
                try {
                    erro.create("forum_discussions", portal.getId(), idRegistro, operacao, e);
                } catch (Exception ej1) {
                    ej1.printStackTrace();
                }
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }

        }

        //on failure, import record by record through the facade
        if (!sqlPuro) {
            // The per-record count replaces the batch count.
            cont = forumDiscussions(list, portal, operacao);
        }

        return cont;
    }

}
