package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseSectionsDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGroupsDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless EJB that copies records of one portal into local tables, one table per method. The
 * operation code picks the write: 10 updates if the portal already has rows in that table and
 * creates otherwise, 20 only creates, 30 only updates, 40 calls updateInfoForImport. Any other
 * code writes nothing and returns 0.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal,GmoodleImportFacadeRemote {
	@PersistenceContext
	private EntityManager em;

	/**
	 * Passed to every DAO create call in the Connection-based methods.
	 */
	private boolean deleteRecordWithoutKeyIntegrity;
	
	@EJB
	private GmoodleImportErrorFacadeLocal erro;

	
  @EJB
  private GmoodleMdlGroupsFacadeLocal groups;

  @EJB
  private GmoodleMdlGroupsMembersFacadeLocal groupsMembers;

  @EJB
  private GmoodleMdlUserFacadeLocal user;

  @EJB
  private GmoodleMdlCourseFacadeLocal course;

  @EJB
  private GmoodleMdlCourseCategoriesFacadeLocal courseCategories;

  @EJB
  private GmoodleMdlCourseSectionsFacadeLocal courseSections;

  @EJB
  private GmoodleMdlCourseModulesFacadeLocal courseModules;

  @EJB
  private GmoodleMdlForumFacadeLocal forum;

  @EJB
  private GmoodleMdlForumDiscussionsFacadeLocal forumDiscussions;

  @EJB
  private GmoodleMdlForumPostsFacadeLocal forumPosts;

  @EJB
  private GmoodleMdlGradeItemsFacadeLocal gradeItems;

  @EJB
  private GmoodleMdlGradeCategoriesFacadeLocal gradeCategories;

  @EJB
  private GmoodleMdlGradeGradesFacadeLocal gradeGrades;

  @EJB
  private GmoodleMdlLogFacadeLocal log;

  @EJB
  private GmoodleMdlRoleAssignmentsFacadeLocal roleAssignments;

  @EJB
  private GmoodleMdlRoleFacadeLocal role;

  @EJB
  private GmoodleMdlScaleFacadeLocal scale;

  @EJB
  private GmoodleMdlConfigFacadeLocal config;

  @EJB
  private GmoodleMdlGradeLettersFacadeLocal gradeLetters;

  @EJB
  private GmoodleMdlUserInfoCategoryFacadeLocal userInfoCategory;

  @EJB
  private GmoodleMdlUserInfoFieldFacadeLocal userInfoField;

  @EJB
  private GmoodleMdlUserInfoDataFacadeLocal userInfoData;
  
  @EJB
  private GmoodleMdlEnrolFacadeLocal enrol;  

  @EJB
  private GmoodleMdlUserEnrolmentsFacadeLocal userEnrolments;  
  
  @EJB
  private GmoodleMdlCohortFacadeLocal cohort;
  
  @EJB
  private GmoodleMdlCohortMembersFacadeLocal cohortMembers;

  /**
   * Record-by-record import through the entity facades. The return value counts only the records
   * written without an exception. A null list returns 0.
   */
  public int courseSections(List<GmoodleMdlCourseSections> list, GmoodlePortal portal,int operacao) throws Exception {
    int cont = 0;
    Long idRegistro = null;

    if (operacao == 10) {
      if (list != null) {
    	// Checked once, before the loop. Records created during this loop do not switch later
    	// records to update.
    	boolean imported = courseSections.existByPortal(portal.getId());
        for (int i = 0; i < list.size(); i++) {
          try {
                  GmoodleMdlCourseSections o = list.get(i);
                  // Kept outside the try body so the error log can name the record that failed. It
                  // still holds the previous record's id if list.get itself throws.
                  idRegistro = o.getIdSection();
                  // Each record is changed in place: it gets the backup time and the owning portal
                  // before it is written. The caller's objects keep these values.
                  o.setTimebackup(new Date());
                  o.setIdPortal(portal);
                  if(imported) {
        	        courseSections.updateForImport(o);                    	  
                  }else {
                   courseSections.createForImport(o);
                  }
                  cont++;
          } catch (Exception e) {
              e.printStackTrace();
              // If writing the error log also fails, only the stack trace is printed and the loop
              // goes on.
              try{erro.create("course_sections", portal.getId(),idRegistro, 10, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    } else if (operacao == 20) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlCourseSections o = list.get(i);
            idRegistro = o.getIdSection();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            courseSections.createForImport(o);
            cont++;
          } catch (Exception e) {
              e.printStackTrace();
              try{erro.create("course_sections", portal.getId(),idRegistro, 20, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    } else if (operacao == 30) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlCourseSections o = list.get(i);
            idRegistro = o.getIdSection();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            courseSections.updateForImport(o);
            cont++;
          } catch (Exception e) {
              try{erro.create("course_sections", portal.getId(),idRegistro, 30, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    } else if (operacao == 40) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlCourseSections o = list.get(i);
            idRegistro = o.getIdSection();
            // Mode 40 does not stamp the backup time or the portal before the write.
            courseSections.updateInfoForImport(o);
            cont++;
          } catch (Exception e) {
              e.printStackTrace();
              try{erro.create("course_sections", portal.getId(),idRegistro, 40, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    }

    // Reached when the list is null or the code is not recognised.
    return cont;
  }
  
  
  /**
   * Bulk path through a DAO on the given JDBC connection. The connection is always closed in the
   * finally block, on success or failure, so callers must not reuse it after this call. On any
   * exception the whole list is imported again one record at a time.
   */
  public int courseSections(Connection conn, List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    // Bulk errors are logged with record id 0 because the failing record is not known here.
    Long idRegistro = 0L;
    int operacaoErr = 10;

    if (operacao == 10) {
        try {            	
          boolean imported = courseSections.existByPortal(portal.getId());
          if(imported) {
            // Set before the update so a failure in this branch is logged as an update error. It
            // stays 30 even if the follow-up create fails.
            operacaoErr = 30;
            ps = new GmoodleMdlCourseSectionsDAO().update(conn, list);
            cont = ps.getCont();
            // Records the bulk update could not apply are assumed absent and are inserted. For
            // example, if 100 are sent and 3 fail to update, 97 updated plus the creates for those
            // 3 make up the count.
            if(ps.getRegUpdateFail().size()>0) {
                ps = new GmoodleMdlCourseSectionsDAO().create(conn, GmoodleMdlCourseSectionsDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                cont += ps.getCont();            	
            }
          }else {
              ps = new GmoodleMdlCourseSectionsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
              cont = ps.getCont(); 
          }
        } catch (Exception e) {
          sqlPuro = false;
          e.printStackTrace();
          try{erro.create("course_sections", portal.getId(),idRegistro, operacaoErr, e);
          }catch(Exception e1){e1.printStackTrace();}
        } finally {
          if (ps != null) {
            ps.close();
          }
          // Closed here in every branch, including when the fallback below will run. The fallback
          // goes through the facade and does not use this connection.
          if (conn != null) {
            conn.close();
          }
        }
    } else if (operacao == 20) {
        try {
          ps = new GmoodleMdlCourseSectionsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
          cont = ps.getCont();          
        } catch (Exception e) {
        	sqlPuro = false;
          e.printStackTrace();
          try{erro.create("course_sections", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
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
          ps = new GmoodleMdlCourseSectionsDAO().update(conn, list);
          cont = ps.getCont();          
        } catch (Exception e) {
    	sqlPuro = false;
    	e.printStackTrace();
          try{erro.create("course_sections", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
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
          ps = new GmoodleMdlCourseSectionsDAO().updateInfoForImport(conn, list);
          cont = ps.getCont();
        } catch (Exception e) {
          sqlPuro = false;
    	  e.printStackTrace();
          try{erro.create("course_sections", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
        } finally {
          if (ps != null) {
            ps.close();
          }
          if (conn != null) {
            conn.close();
          }
        }
    }
    
    // plain SQL failed: redo the import record by record through the facade
    if(!sqlPuro) {
    	// The count is replaced, not added to, so rows written by the failed bulk attempt are not
    	// counted twice. In mode 10 the fallback calls existByPortal again.
    	cont = courseSections(list, portal, operacao);
    }

    return cont;
  } 

  /**
   * Same per-record modes as courseSections, applied to groups.
   */
  public int groups(List<GmoodleMdlGroups> list, GmoodlePortal portal,int operacao) throws Exception {
	    int cont = 0;
	    Long idRegistro = null;
	    int operacaoErr = 10;

	    if (operacao == 10) {
	      if (list != null) {
	    	// Checked once, before the loop, as in courseSections.
	    	boolean imported = groups.existByPortal(portal.getId());
	        for (int i = 0; i < list.size(); i++) {
	          try {	            
	                  GmoodleMdlGroups o = list.get(i);
	                  idRegistro = o.getIdGroup();
	                  o.setTimebackup(new Date());
	                  o.setIdPortal(portal);
	                  if(imported) {
	                	 groups.updateForImport(o);  
	                  }else {
	                   groups.createForImport(o);
	                  }
	                  cont++;
	            
	          } catch (Exception e) {
	              try{erro.create("groups", portal.getId(),idRegistro, 30, e);
	              }catch(Exception e1){e1.printStackTrace();}
	          }
	        }
	        return cont;
	      }
	    } else if (operacao == 20) {
	      if (list != null) {
	        for (int i = 0; i < list.size(); i++) {
	          try {
	            GmoodleMdlGroups o = list.get(i);
	            idRegistro = o.getIdGroup();
	            o.setTimebackup(new Date());
	            o.setIdPortal(portal);
	            groups.createForImport(o);
	            cont++;
	          } catch (Exception e) {
	              try{erro.create("groups", portal.getId(),idRegistro, 20, e);
	              }catch(Exception e1){e1.printStackTrace();}
	          }
	        }
	        return cont;
	      }
	    } else if (operacao == 30) {
	    	if(list!=null){    
	    	  // Update mode runs only when the portal version orders at or after "1.9" according
	    	  // to ChaveTree.getOrdem. For older portals nothing is written and 0 is returned.
	    	  if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.9")){
		        for (int i = 0; i < list.size(); i++) {
		          try {
		            GmoodleMdlGroups o = list.get(i);
		            idRegistro = o.getIdGroup();
		            o.setTimebackup(new Date());
		            o.setIdPortal(portal);
		            groups.updateForImport(o);
		            cont++;
		          } catch (Exception e) {
		        	  e.printStackTrace();
		              try{erro.create("groups", portal.getId(),idRegistro, 30, e);
		              }catch(Exception e1){e1.printStackTrace();}
		          }
		        }
		        return cont;
		        }
	    	}
	    } else if (operacao == 40) {
	      if (list != null) {
	        for (int i = 0; i < list.size(); i++) {
	          try {
	            GmoodleMdlGroups o = list.get(i);
	            idRegistro = o.getIdGroup();
	            groups.updateInfoForImport(o);
	            cont++;
	          } catch (Exception e) {
	              try{erro.create("groups", portal.getId(),idRegistro, 40, e);
	              }catch(Exception e1){e1.printStackTrace();}
	          }
	        }
	        return cont;
	      }
	    }

	    // Reached when the list is null, when mode 30 finds a portal version below "1.9", or when
	    // the code is not recognised.
	    return cont;
	  }
  
  /**
   * Bulk counterpart of groups. It has the same connection-closing rule and the same fallback to
   * the per-record method when an exception occurs.
   */
  public int groups(Connection conn, List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    Long idRegistro = 0L;
    int operacaoErr = 10;

    if (operacao == 10) {
        try {            	
          boolean imported = groups.existByPortal(portal.getId());
          if(imported) {
            // As in courseSections, failures from here on are logged as update errors.
            operacaoErr = 30;
            ps = new GmoodleMdlGroupsDAO().update(conn, list);
            cont = ps.getCont();
            // Groups that could not be updated are created from the same list, matched by the ids
            // in getRegUpdateFail.
            if(ps.getRegUpdateFail().size()>0) {
                ps = new GmoodleMdlGroupsDAO().create(conn, GmoodleMdlGroupsDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                cont += ps.getCont();            	
            }
          }else {
              ps = new GmoodleMdlGroupsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
              cont = ps.getCont(); 
          }
        } catch (Exception e) {
          sqlPuro = false;
          e.printStackTrace();
          try{erro.create("groups", portal.getId(),idRegistro, operacaoErr, e);
          }catch(Exception e1){e1.printStackTrace();}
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
          ps = new GmoodleMdlGroupsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
          cont = ps.getCont();          
        } catch (Exception e) {
        	sqlPuro = false;
          e.printStackTrace();
          try{erro.create("groups", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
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
          ps = new GmoodleMdlGroupsDAO().update(conn, list);
          cont = ps.getCont();          
        } catch (Exception e) {
    	sqlPuro = false;
    	e.printStackTrace();
          try{erro.create("groups", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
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
          ps = new GmoodleMdlGroupsDAO().updateInfoForImport(conn, list);
          cont = ps.getCont();
        } catch (Exception e) {
          sqlPuro = false;
          e.printStackTrace();
          try{erro.create("groups", portal.getId(),idRegistro, operacao, e);
          }catch(Exception e1){e1.printStackTrace();}
        } finally {
          if (ps != null) {
            ps.close();
          }
          if (conn != null) {
            conn.close();
          }
        }
    }
    
    // plain SQL failed: redo the import record by record through the facade
    if(!sqlPuro) {
    	cont = groups(list, portal, operacao);
    }

    return cont;
  }

  /**
   * Per-record import of group memberships. It handles modes 10, 20 and 30 only, so mode 40
   * returns 0 without writing.
   */
  public int groupsMembers(List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal,int operacao) throws Exception {
    int cont = 0;
    Long idRegistro = null;

    if (operacao == 10) {
      if (list != null) {
    	// Evaluated once per call, before any membership is written.
    	boolean imported = groupsMembers.existByPortal(portal.getId());
        for (int i = 0; i < list.size(); i++) {
          try {
                  GmoodleMdlGroupsMembers o = list.get(i);
                  // Kept so the error log can name the failing membership.
                  idRegistro = o.getIdMember();
                  o.setTimebackup(new Date());
                  o.setIdPortal(portal);
                  if(imported) {
    	              groupsMembers.updateForImport(o);                    	  
                  }else {
                   groupsMembers.createForImport(o);
                  }
                  cont++;
          } catch (Exception e) {
              try{erro.create("groups_members", portal.getId(),idRegistro, 10, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    } else if (operacao == 20) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGroupsMembers o = list.get(i);
            idRegistro = o.getIdMember();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            groupsMembers.createForImport(o);
            cont++;
          } catch (Exception e) {
              try{erro.create("groups_members", portal.getId(),idRegistro, 20, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    } else if (operacao == 30) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlGroupsMembers o = list.get(i);
            idRegistro = o.getIdMember();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            groupsMembers.updateForImport(o);
            cont++; 
          } catch (Exception e) {
              try{erro.create("groups_members", portal.getId(),idRegistro, 30, e);
              }catch(Exception e1){e1.printStackTrace();}
          }
        }
        return cont;
      }
    }

    // Reached when the list is null or the mode is 40 or not recognised.
    return cont;
  }

}
