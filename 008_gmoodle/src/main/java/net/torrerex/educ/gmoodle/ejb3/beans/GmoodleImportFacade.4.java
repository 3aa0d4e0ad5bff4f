package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumPostsDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeCategoriesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeItemsDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless session bean that imports rows of a portal into local tables for forum posts, grade
 * items and grade categories. Each table has a per-record method and an overload taking a JDBC
 * Connection that runs a batch and falls back to the per-record method when the batch throws.
 * Codes: 10 create or update, 20 create, 30 update, 40 update info (grade items only). Any other
 * code does nothing and returns 0.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {

  /**
   * Receives every failure with table name, portal id, record id and operation code. A failure
   * inside this call is only printed, never rethrown.
   */
  @EJB
  private GmoodleImportErrorFacadeLocal erro;
  @EJB
  private GmoodleMdlForumPostsFacadeLocal forumPosts;
  @EJB
  private GmoodleMdlGradeItemsFacadeLocal gradeItems;
  @EJB
  private GmoodleMdlGradeCategoriesFacadeLocal gradeCategories;

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int forumPosts(List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception {
    // Returns how many records were written without an exception. A failing record is logged and
    // skipped, so one bad record never stops the rest. A null list returns 0.
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        // Decided once for the whole list: if the portal already has any forum posts, every record
        // is updated and none created, and errors are logged with 30 instead of 10.
        boolean imported = forumPosts.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
        }
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlForumPosts o = list.get(i);
            idRegistro = o.getIdPost();
            // Each record is stamped when it is processed, so timestamps differ across one list.
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            if (imported) {
              this.forumPosts.updateForImport(o);
            } else {
              this.forumPosts.createForImport(o);
            }
            cont++;
          } catch (Exception e) {
            // Nested so that a failure while logging only prints and the loop goes on to the next
            // record.
            try {
              erro.create("forum_posts", portal.getId(), idRegistro, operacaoErr, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 20) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlForumPosts o = list.get(i);
            idRegistro = o.getIdPost();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.forumPosts.createForImport(o);
            cont++;
          } catch (Exception e) {
            try {
              erro.create("forum_posts", portal.getId(), idRegistro, 20, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 30) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlForumPosts o = list.get(i);
            idRegistro = o.getIdPost();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.forumPosts.updateForImport(o);
            cont++;
          } catch (Exception e) {
            try {
              erro.create("forum_posts", portal.getId(), idRegistro, 30, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int forumPosts(Connection conn, List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception {
    // The finally blocks close conn on every path, success or failure, so the caller must not use
    // it after this call. Returns the batch count, or, if the batch threw, the count from the
    // per-record overload.
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    // A batch failure is not tied to one record, so errors from this overload carry 0 as the
    // record id.
    Long idRegistro = 0L;
    int operacaoErr = 10;
    if (operacao == 10) {
      try {
        // This call is inside the try here, so its failure also triggers the fallback, where the
        // same call sits outside any try and can propagate.
        boolean imported = forumPosts.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
          ps = new GmoodleMdlForumPostsDAO().update(conn, list, portal);
          cont = ps.getCont();
          if (ps.getRegUpdateFail().size() > 0) {
            // Rows the update could not apply are picked out of the list by id and inserted, so
            // new posts of an already imported portal still arrive. cont adds both counts.
            ps = new GmoodleMdlForumPostsDAO().create(conn, GmoodleMdlForumPostsDAO.getListById(list, ps.getRegUpdateFail()), portal, isDeleteRecordWithoutKeyIntegrity());
            cont += ps.getCont();
          }
        } else {
          ps = new GmoodleMdlForumPostsDAO().create(conn, list, portal, isDeleteRecordWithoutKeyIntegrity());
          cont = ps.getCont();
        }
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("forum_posts", portal.getId(), idRegistro, operacaoErr, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 20) {
      try {
        ps = new GmoodleMdlForumPostsDAO().create(conn, list, portal, isDeleteRecordWithoutKeyIntegrity());
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("forum_posts", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 30) {
      try {
        ps = new GmoodleMdlForumPostsDAO().update(conn, list, portal);
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("forum_posts", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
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
    // The fallback replaces cont instead of adding to it and starts again from the whole list,
    // including rows the batch may have written before it threw.
    if (sqlPuro == false) {
      cont = forumPosts(list, portal, operacao);
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  //40 - update info
  public int gradeItems(List<GmoodleMdlGradeItems> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        boolean imported = gradeItems.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
        }
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeItems o = list.get(i);
            idRegistro = o.getIdItem();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            if (imported) {
              this.gradeItems.updateForImport(o);
            } else {
              this.gradeItems.createForImport(o);
            }
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_items", portal.getId(), idRegistro, operacaoErr, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 20) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeItems o = list.get(i);
            idRegistro = o.getIdItem();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.gradeItems.createForImport(o);
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_items", portal.getId(), idRegistro, 20, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 30) {
      // Update-only import runs only for portals whose version orders at or after "1.9". Older
      // portals return 0 without touching any record. The batch overload's 30 falls back here, so
      // for those portals its fallback also yields 0.
      if (list != null && ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeItems o = list.get(i);
            idRegistro = o.getIdItem();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.gradeItems.updateForImport(o);
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_items", portal.getId(), idRegistro, 30, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 40) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeItems o = list.get(i);
            idRegistro = o.getIdItem();
            // Update info neither stamps timebackup nor sets the portal, and unlike the other
            // branches it does not print the exception.
            this.gradeItems.updateInfoForImport(o);
            cont++;
          } catch (Exception e) {
            try {
              erro.create("grade_items", portal.getId(), idRegistro, 40, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  //40 - update info
  public int gradeItems(Connection conn, List<GmoodleMdlGradeItems> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    Long idRegistro = 0L;
    int operacaoErr = 10;
    if (operacao == 10) {
      try {
        boolean imported = gradeItems.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
          // Unlike forum posts, the grade DAOs are not given the portal.
          ps = new GmoodleMdlGradeItemsDAO().update(conn, list);
          cont = ps.getCont();
          if (ps.getRegUpdateFail().size() > 0) {
            // Same update-then-insert pattern: ids whose update failed are created, and both
            // counts are summed.
            ps = new GmoodleMdlGradeItemsDAO().create(conn, GmoodleMdlGradeItemsDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
            cont += ps.getCont();
          }
        } else {
          ps = new GmoodleMdlGradeItemsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
          cont = ps.getCont();
        }
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_items", portal.getId(), idRegistro, operacaoErr, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 20) {
      try {
        ps = new GmoodleMdlGradeItemsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_items", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 30) {
      try {
        ps = new GmoodleMdlGradeItemsDAO().update(conn, list);
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_items", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 40) {
      try {
        ps = new GmoodleMdlGradeItemsDAO().updateInfoForImport(conn, list);
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_items", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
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
    if (sqlPuro == false) {
      // The per-record overload's count replaces the batch count, and the whole list is processed
      // again.
      cont = gradeItems(list, portal, operacao);
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int gradeCategories(List<GmoodleMdlGradeCategories> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        boolean imported = gradeCategories.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
        }
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeCategories o = list.get(i);
            idRegistro = o.getIdCategories();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            if (imported) {
              this.gradeCategories.updateForImport(o);
            } else {
              this.gradeCategories.createForImport(o);
            }
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_categories", portal.getId(), idRegistro, operacaoErr, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }

        }
        return cont;
      }
    } else if (operacao == 20) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeCategories o = list.get(i);
            idRegistro = o.getIdCategories();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.gradeCategories.createForImport(o);
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_categories", portal.getId(), idRegistro, 20, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    } else if (operacao == 30) {
      // Same version gate as for grade items: before "1.9" nothing is updated and 0 is returned.
      if (list != null && ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGradeCategories o = list.get(i);
            idRegistro = o.getIdCategories();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            this.gradeCategories.updateForImport(o);
            cont++;
          } catch (Exception e) {
            e.printStackTrace();
            try {
              erro.create("grade_categories", portal.getId(), idRegistro, 30, e);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        return cont;
      }
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int gradeCategories(Connection conn, List<GmoodleMdlGradeCategories> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    Long idRegistro = 0L;
    int operacaoErr = 10;
    if (operacao == 10) {
      try {
        boolean imported = gradeCategories.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
          ps = new GmoodleMdlGradeCategoriesDAO().update(conn, list);
          cont = ps.getCont();
          if (ps.getRegUpdateFail().size() > 0) {
            // Categories are created without the extra flag the other two tables pass.
            ps = new GmoodleMdlGradeCategoriesDAO().create(conn, GmoodleMdlGradeCategoriesDAO.getListById(list, ps.getRegUpdateFail()));
            cont += ps.getCont();
          }
        } else {
          ps = new GmoodleMdlGradeCategoriesDAO().create(conn, list);
          cont = ps.getCont();
        }
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_categories", portal.getId(), idRegistro, operacaoErr, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 20) {
      try {
        ps = new GmoodleMdlGradeCategoriesDAO().create(conn, list);
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_categories", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } finally {
        if (ps != null) {
          ps.close();
        }
        if (conn != null) {
          conn.close();
        }
      }
    } else if (operacao == 30) {
      try {
        ps = new GmoodleMdlGradeCategoriesDAO().update(conn, list);
        cont = ps.getCont();
      } catch (Exception e) {
        sqlPuro = false;
        e.printStackTrace();
        try {
          erro.create("grade_categories", portal.getId(), idRegistro, operacao, e);
        } catch (Exception e1) {
          e1.printStackTrace();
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
    if (sqlPuro == false) {
      // The per-record overload's count replaces the batch count, and the whole list is processed
      // again.
      cont = gradeCategories(list, portal, operacao);
    }
    return cont;
  }
}
