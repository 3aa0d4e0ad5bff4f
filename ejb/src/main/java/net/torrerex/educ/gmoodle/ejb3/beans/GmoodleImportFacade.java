package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseCategoriesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGroupsMembersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseModulesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDiscussionsDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumPostsDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeCategoriesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeItemsDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeGradesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlLogDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleAssignmentsDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMencaoDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlConfigDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeLettersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlScaleDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoCategoryDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoDataDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoFieldDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortMembersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlEnrolDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserEnrolmentsDAO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;

/**
 * Stateless session bean reachable through a local and a remote interface. Apart from injected
 * references, its only field is the deleteRecordWithoutKeyIntegrity flag. The list variants
 * therefore depend only on their arguments and the facades, and the Connection variants also
 * depend on the connection they are handed and then close.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal,GmoodleImportFacadeRemote {
	/**
	 * Container-managed entity manager. It is handed only to the DAOs built in updateMention and
	 * in the Connection variants of courseModules (codes 10 to 30) and roleAssignments. Every
	 * other DAO in this class is built with its no-argument constructor.
	 */
	@PersistenceContext
	private EntityManager em;

	private boolean deleteRecordWithoutKeyIntegrity;
	
	/**
	 * Import-error facade. Each catch block in the import methods passes it the table name, the
	 * portal id, the record id and an operation code. Every such call sits inside its own try, so
	 * a failure while recording an error is only printed and never stops the loop or the fallback.
	 */
	@EJB
	private GmoodleImportErrorFacadeLocal erro;

	
  /**
   * Entity facades, one per table. The import methods call existByPortal to choose between
   * creating and updating, and createForImport, updateForImport or updateInfoForImport to write
   * single records. A field and a method of this class can share a name, such as groups, because
   * Java keeps fields and methods in separate namespaces; groups.existByPortal always reaches the
   * field.
   */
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
   * Writes course sections one record at a time through the courseSections facade. Each record has
   * its own try block, so a record whose call throws is printed, reported through erro and skipped
   * while the loop goes on, and the result counts only records whose call returned. Example: five
   * sections where the third throws give a result of 4 and one error record. A null list, or a
   * code other than 10, 20, 30 or 40, returns 0 without calling any facade.
   */
  public int courseSections(List<GmoodleMdlCourseSections> list, GmoodlePortal portal,int operacao) throws Exception {
    int cont = 0;
    // Set from the current record before it is written, so a catch block can report which record
    // failed. If a list element is null, getIdSection throws before the assignment, and the error
    // keeps the previous record's id, or null for the first element.
    Long idRegistro = null;

    if (operacao == 10) {
      if (list != null) {
    	// Checked once for the whole call, not per record. If the portal already has any course
    	// sections, every record goes to updateForImport; otherwise every record goes to
    	// createForImport.
    	boolean imported = courseSections.existByPortal(portal.getId());
        for (int i = 0; i < list.size(); i++) {
          try {
                  GmoodleMdlCourseSections o = list.get(i);
                  idRegistro = o.getIdSection();
                  // Stamps the import time and binds the record to the portal before writing, so
                  // both values reach the facade with the rest of the record.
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
              // The code reported matches the path taken: 30 when the portal was already imported
              // and the record was being updated, 10 when it was being created.
              try{erro.create("course_sections", portal.getId(),idRegistro, imported ? 30 : 10, e);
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
            // Code 20 creates every record without consulting existByPortal.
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
            // Code 30 updates every record, whether or not the portal had course sections before.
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
            // Code 40 sets neither the backup time nor the portal; the record goes to
            // updateInfoForImport exactly as received.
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

    // Reached only for an unhandled code or a null list, and then cont is still 0.
    return cont;
  }
  
  
  /**
   * Batch variant for course sections: for each operation, one GmoodleMdlCourseSectionsDAO call
   * runs the whole list on conn, and the count comes from the SQLPreparedStatement it returns. The
   * method takes ownership of conn and closes it, together with the statement, in the finally
   * block of whichever branch runs, so the caller must not use it afterwards. When the DAO call
   * throws, one error is recorded for the whole batch and the list variant redoes the same
   * operation through the facade.
   */
  public int courseSections(Connection conn, List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    // Never reassigned here, so every batch-level error record carries id 0 rather than the id of
    // a failing record.
    Long idRegistro = 0L;
    // Operation code written with an error. It changes to 30 once the portal is known to have been
    // imported, so a failing update is reported as an update.
    int operacaoErr = 10;

    // Only codes 10, 20, 30 and 40 have a branch. For any other code nothing runs, sqlPuro stays
    // true, conn is not closed here and the method returns 0.
    if (operacao == 10) {
        try {            	
          // When the portal already has course sections, the list is first updated and the records
          // the update reports as failed are then created, so records new to this import are still
          // inserted in the same pass.
          boolean imported = courseSections.existByPortal(portal.getId());
          if(imported) {
            operacaoErr = 30;
            ps = new GmoodleMdlCourseSectionsDAO().update(conn, list);
            cont = ps.getCont();
            // Example: 10 sections where update reports a count of 7 and 3 ids in
            // getRegUpdateFail. getListById picks those 3 records out of list, create inserts
            // them, and cont becomes 7 + 3 = 10.
            if(ps.getRegUpdateFail().size()>0) {
                ps = new GmoodleMdlCourseSectionsDAO().create(conn, GmoodleMdlCourseSectionsDAO.getListById(list, ps.getRegUpdateFail()), isDeleteRecordWithoutKeyIntegrity());
                cont += ps.getCont();            	
            }
          }else {
              ps = new GmoodleMdlCourseSectionsDAO().create(conn, list, isDeleteRecordWithoutKeyIntegrity());
              cont = ps.getCont(); 
          }
        } catch (Exception e) {
          // Any exception in the try, including one from existByPortal, leads to the list variant.
          // Whatever count the batch had reached is dropped, because the fallback result replaces
          // cont.
          sqlPuro = false;
          e.printStackTrace();
          try{erro.create("course_sections", portal.getId(),idRegistro, operacaoErr, e);
          }catch(Exception e1){e1.printStackTrace();}
        } finally {
          // The statement and connection are closed before the fallback runs, and the fallback
          // does not use conn. If either close throws, the exception leaves the method and the
          // fallback is skipped.
          if (ps != null) {
            ps.close();
          }
          if (conn != null) {
            conn.close();
          }
        }
    } else if (operacao == 20) {
        try {
          // Code 20 inserts the whole list in one batch without checking whether the portal was
          // imported.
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
          // Code 30 updates the whole list; getRegUpdateFail is not read on this path, so no
          // create follows.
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
          // Code 40 hands the whole list to the DAO's updateInfoForImport on conn.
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
    	// The fallback runs the same operation code over every record of the list, whatever the
    	// batch wrote before it threw, and its count replaces cont.
    	cont = courseSections(list, portal, operacao);
    }

    return cont;
  } 

  /**
   * Writes groups one record at a time through the groups facade, with the same per-record try,
   * count and error rules as the course sections list variant. Code 30 also requires the portal's
   * version to rank at least as high as "1.9" by ChaveTree.getOrdem; for an older portal, or a
   * null list, it writes nothing and returns 0.
   */
  public int groups(List<GmoodleMdlGroups> list, GmoodlePortal portal,int operacao) throws Exception {
	    int cont = 0;
	    Long idRegistro = null;
	    // Chosen once before the loop, so in code 10 every error of the call is reported as 30
	    // when the portal already had groups and as 10 otherwise.
	    int operacaoErr = 10;

	    if (operacao == 10) {
	      if (list != null) {
	    	// Portal-wide check: one stored group for the portal sends every record of the list to
	    	// updateForImport.
	    	boolean imported = groups.existByPortal(portal.getId());
	    	if(imported) {
	    	  operacaoErr = 30;
	    	}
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
	              // No stack trace is printed here, so the error record written through erro is
	              // the only trace of a failed record.
	              try{erro.create("groups", portal.getId(),idRegistro, operacaoErr, e);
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
	    	  // Version gate: getOrdem is applied to both the portal's getVersao and the literal,
	    	  // and the loop runs only when the portal's value is greater than or equal to it.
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
	            // Code 40 leaves the backup time and portal untouched and calls
	            // updateInfoForImport with the record as received.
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

	    return cont;
	  }
  
  /**
   * Batch variant for groups through GmoodleMdlGroupsDAO, with the same ownership of conn,
   * close-before-fallback order and fallback to the list variant as the course sections batch. Its
   * code 30 has no version gate. When that batch throws, however, the list variant applies the 1.9
   * gate, so the fallback for an older portal writes nothing and returns 0.
   */
  public int groups(Connection conn, List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception {
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    Long idRegistro = 0L;
    int operacaoErr = 10;

    if (operacao == 10) {
        try {            	
          // A portal-wide check, as in the list variant. When it throws, the catch below records
          // the error with code 10, because operacaoErr has not been changed yet.
          boolean imported = groups.existByPortal(portal.getId());
          if(imported) {
            operacaoErr = 30;
            ps = new GmoodleMdlGroupsDAO().update(conn, list);
            cont = ps.getCont();
            // Update first, then create the records whose ids the update listed in
            // getRegUpdateFail, adding both counts.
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
          // Creates the whole list in one batch and forwards the shared key-integrity flag.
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
          // Update only; no create follows for records the update could not match.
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
          // Code 40 passes the whole list to the DAO's updateInfoForImport.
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
    	// Fallback: reruns the same operation record by record through the groups facade and
    	// replaces the batch count.
    	cont = groups(list, portal, operacao);
    }

    return cont;
  }

  /**
   * Writes group memberships one record at a time through the groupsMembers facade, for codes 10,
   * 20 and 30; code 40 has no branch here and returns 0. No catch block in this method prints a
   * stack trace, so failed records are visible only through erro.
   */
  public int groupsMembers(List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal,int operacao) throws Exception {
    int cont = 0;
    Long idRegistro = null;

    if (operacao == 10) {
      if (list != null) {
    	// Portal-wide check made once. With any membership already stored for the portal every
    	// record is updated; otherwise every record is created.
    	boolean imported = groupsMembers.existByPortal(portal.getId());
        for (int i = 0; i < list.size(); i++) {
          try {
                  GmoodleMdlGroupsMembers o = list.get(i);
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
              // Operation code chosen inline: 30 on the update path, 10 on the create path.
              try{erro.create("groups_members", portal.getId(),idRegistro, imported ? 30 : 10, e);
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
            // Creates every record with no existence check.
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
            // Updates every record regardless of what the portal already holds.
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

    return cont;
  }

  	/**
  	 * Batch variant for group memberships through GmoodleMdlGroupsMembersDAO, handling codes 10,
  	 * 20 and 30. It closes conn in the finally block of the branch that runs. When the DAO throws,
  	 * it records one error and reruns the list variant.
  	 */
  	public int groupsMembers(Connection conn, List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception {
  		int cont=0;
  		boolean sqlPuro=true;
  		SQLPreparedStatement ps = null;
        Long idRegistro = 0l;
        int operacaoErr=10;
        // Code 40, or any other code without a branch, runs nothing: conn is not closed here,
        // sqlPuro stays true and 0 is returned.
        if (operacao == 10) {
        	try{
				boolean imported = groupsMembers.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
		            ps = new GmoodleMdlGroupsMembersDAO().update(conn, list);
		            cont=ps.getCont();	            
		            if (ps.getRegUpdateFail().size() > 0) { // deu erro no update							
		            	// Only the records the update reported as failed are created. getListById
		            	// picks them from list by the ids in getRegUpdateFail, and their count is
		            	// added to the update count.
		            	ps = new GmoodleMdlGroupsMembersDAO().create(conn, GmoodleMdlGroupsMembersDAO.getListById(list,ps.getRegUpdateFail()),isDeleteRecordWithoutKeyIntegrity());
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlGroupsMembersDAO().create(conn, list,isDeleteRecordWithoutKeyIntegrity());	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
         		 // Marks the batch as failed, so the list variant runs after the finally block has
         		 // closed the statement and connection.
         		 sqlPuro=false;	 
         		 e.printStackTrace();
         		 try {
         			 erro.create("groups_members", portal.getId(), idRegistro, operacaoErr, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 20) {
        	try{
         		// Creates the whole list in one batch, passing the shared key-integrity flag.
         		ps = new GmoodleMdlGroupsMembersDAO().create(conn, list,isDeleteRecordWithoutKeyIntegrity());
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("groups_members", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 30) {
        	try{
         		// Batch update only; ids reported in getRegUpdateFail are not used on this path.
         		ps = new GmoodleMdlGroupsMembersDAO().update(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("groups_members", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }
        if(!sqlPuro){ //Ocorreu um eerro de sql puro importa o método por objeto
        	cont=groupsMembers(list, portal, operacao);
        }
        return cont;
  	}

  	/**
  	 * Writes users one record at a time through the user facade for codes 10, 20, 30 and 40, with
  	 * one try per record so a failure is reported and skipped. Codes 10 to 30 stamp the backup
  	 * time and set the portal; code 40 sends the record to updateInfoForImport unchanged.
  	 */
  	public int user(List<GmoodleMdlUser> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				// Whether any user row exists for the portal decides the path for the whole list
				// and the code recorded with each error.
				boolean imported = user.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlUser o = (GmoodleMdlUser) list.get(i);
				         idRegistro=o.getIdUser();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 user.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						user.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 // Error code 30 when this call is updating an imported portal, 10
			        		 // when it is creating.
			        		 erro.create("user", portal.getId(), idRegistro, operacaoErr, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }else if (operacao == 20) {
         if (list != null) {                        
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlUser o = list.get(i);
				         idRegistro=o.getIdUser();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				user.createForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("user", portal.getId(), idRegistro, 20, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}    					
        }else if (operacao == 30) {
        	if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlUser o = list.get(i);
				         idRegistro=o.getIdUser();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				user.updateForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("user", portal.getId(), idRegistro, 30, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }else if (operacao == 40) {
        	if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlUser o = list.get(i);
				         idRegistro=o.getIdUser();
       	 				// updateInfoForImport receives the record exactly as supplied, without a
       	 				// new backup time or portal.
       	 				user.updateInfoForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("user", portal.getId(), idRegistro, 40, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}							
        }
        return cont;
  	}
  	/**
  	 * Batch variant for users through GmoodleMdlUserDAO. The DAO's create takes no key-integrity
  	 * flag, so deleteRecordWithoutKeyIntegrity does not affect users. Codes 10, 20 and 30 have a
  	 * branch; code 40 exists only in the list variant, and here it runs nothing, leaves conn open
  	 * and returns 0.
  	 */
  	public int user(Connection conn, List<GmoodleMdlUser> list,GmoodlePortal portal, int operacao) throws Exception {
  		int cont=0;
  		boolean sqlPuro=true;
  		SQLPreparedStatement ps = null;
        Long idRegistro = 0l;
        int operacaoErr=10;
        if (operacao == 10) {
        	try{
				boolean imported = user.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
		            ps = new GmoodleMdlUserDAO().update(conn, list);
		            cont=ps.getCont();	            
		            if (ps.getRegUpdateFail().size() > 0) { // deu erro no update							
		            	// Creates just the users the update reported as failed, picked from list
		            	// by getListById, and adds that count.
		            	ps = new GmoodleMdlUserDAO().create(conn, GmoodleMdlUserDAO.getListById(list,ps.getRegUpdateFail()));
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlUserDAO().create(conn, list);	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
         		 // Any exception, including one from existByPortal, switches to the list variant
         		 // once the finally block has closed ps and conn.
         		 sqlPuro=false;	 
         		 e.printStackTrace();
         		 try {
         			 erro.create("user", portal.getId(), idRegistro, operacaoErr, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 20) {
         	try{
         		ps = new GmoodleMdlUserDAO().create(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("user", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 30) {
        	try{
         		ps = new GmoodleMdlUserDAO().update(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("user", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }
        if(!sqlPuro){ //Ocorreu um eerro de sql puro importa o método por objeto
        	// The list variant's count replaces the batch count.
        	cont=user(list, portal, operacao);
        }
        return cont;
  	}  	
  	/**
  	 * Writes courses one record at a time through the course facade for codes 10, 20, 30 and 40.
  	 * Code 10 stamps the backup time but does not call setIdPortal, so those records keep the
  	 * portal they arrived with; codes 20 and 30 set it, and code 40 passes the record unchanged.
  	 */
  	public int course(List<GmoodleMdlCourse> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				// A portal-wide existence check picks update or create for every record in this
				// call.
				boolean imported = course.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourse o = list.get(i);
				         idRegistro=o.getIdCourse();
				         o.setTimebackup(new Date()); 
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 course.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						course.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 // operacaoErr is 30 on the update path and 10 on the create path.
			        		 erro.create("course", portal.getId(), idRegistro, operacaoErr, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }else if (operacao == 20) {
         if (list != null) {                        
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourse o = list.get(i);
				         idRegistro=o.getIdCourse();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				course.createForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("course", portal.getId(), idRegistro, 20, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}    					
        }else if (operacao == 30) {
        	if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourse o = list.get(i);
				         idRegistro=o.getIdCourse();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				course.updateForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("course", portal.getId(), idRegistro, 30, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }else if (operacao == 40) {
        	if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourse o = list.get(i);
				         idRegistro=o.getIdCourse();
       	 				course.updateInfoForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("course", portal.getId(), idRegistro, 40, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}							
        }
        return cont;
  	}
  	/**
  	 * Batch variant for courses through GmoodleMdlCourseDAO, forwarding the key-integrity flag to
  	 * create. Codes 10, 20 and 30 have a branch; code 40 runs nothing here, leaves conn open and
  	 * returns 0. Each branch that runs closes ps and conn in finally, and a failure reruns the
  	 * list variant.
  	 */
  	public int course(Connection conn, List<GmoodleMdlCourse> list,GmoodlePortal portal, int operacao) throws Exception {
  		int cont=0;
  		boolean sqlPuro=true;
  		SQLPreparedStatement ps = null;
        Long idRegistro = 0l;
        int operacaoErr=10;
        if (operacao == 10) {
        	try{
				boolean imported = course.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
		            ps = new GmoodleMdlCourseDAO().update(conn, list);
		            cont=ps.getCont();	            
		            if (ps.getRegUpdateFail().size() > 0) { // deu erro no update							
		            	// Example: 4 courses where update reports 3 and one failed id; that one
		            	// course is created, and cont becomes 3 + 1 = 4.
		            	ps = new GmoodleMdlCourseDAO().create(conn, GmoodleMdlCourseDAO.getListById(list,ps.getRegUpdateFail()),isDeleteRecordWithoutKeyIntegrity());
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlCourseDAO().create(conn, list,isDeleteRecordWithoutKeyIntegrity());	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
         		 sqlPuro=false;	 
         		 e.printStackTrace();
         		 try {
         			 erro.create("course", portal.getId(), idRegistro, operacaoErr, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 20) {
        	try{
         		ps = new GmoodleMdlCourseDAO().create(conn, list,isDeleteRecordWithoutKeyIntegrity());
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("course", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 30) {
        	try{
         		ps = new GmoodleMdlCourseDAO().update(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("course", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }
        if(!sqlPuro){ //Ocorreu um eerro de sql puro importa o método por objeto
        	// Reruns the whole list through the course facade; every record is sent again
        	// regardless of what the batch did.
        	cont=course(list, portal, operacao);
        }
        return cont;
  	}
  	/**
  	 * Writes course categories one record at a time through the courseCategories facade for codes
  	 * 10, 20 and 30; code 40 has no branch and returns 0. As with courses, code 10 stamps the
  	 * backup time without setting the portal, while codes 20 and 30 set it.
  	 */
  	public int courseCategories(List<GmoodleMdlCourseCategories> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				// A portal-wide check: any stored category for the portal makes every record of
				// this call an update.
				boolean imported = courseCategories.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{						         
				         GmoodleMdlCourseCategories o = list.get(i);
				         idRegistro=o.getIdCategories();
				         o.setTimebackup(new Date()); 
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 courseCategories.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						courseCategories.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 // Reported with 30 when updating and 10 when creating, as chosen
			        		 // before the loop.
			        		 erro.create("course_categories", portal.getId(), idRegistro, operacaoErr, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }else if (operacao == 20) {
         if (list != null) {                        
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourseCategories o = list.get(i);
				         idRegistro=o.getIdCategories();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				courseCategories.createForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("course_categories", portal.getId(), idRegistro, 20, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}    					
        }else if (operacao == 30) {
        	if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourseCategories o = list.get(i);
				         idRegistro=o.getIdCategories();
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
       	 				courseCategories.updateForImport(o);
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
			        		 erro.create("course_categories", portal.getId(), idRegistro, 30, e);	    		  
						} catch (Exception e2) {
							e2.printStackTrace();	
						}
					 }
				}
				
				return cont;
			}
        }
        return cont;
  	}
  	/**
  	 * Batch variant for course categories through GmoodleMdlCourseCategoriesDAO; its create takes
  	 * no key-integrity flag. Codes 10, 20 and 30 have a branch, each closing ps and conn in
  	 * finally; any other code leaves conn open and returns 0. When the DAO throws, the list
  	 * variant redoes the work through the facade.
  	 */
  	public int courseCategories(Connection conn, List<GmoodleMdlCourseCategories> list,GmoodlePortal portal, int operacao) throws Exception {
  		int cont=0;
  		boolean sqlPuro=true;
  		SQLPreparedStatement ps = null;
        Long idRegistro = 0l;
        int operacaoErr=10;
        if (operacao == 10) {
        	try{
				boolean imported = courseCategories.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
		            ps = new GmoodleMdlCourseCategoriesDAO().update(conn, list);
		            cont=ps.getCont();	            
		            if (ps.getRegUpdateFail().size() > 0) { // deu erro no update							
		            	// Only categories listed as failed by the update are created, and their
		            	// count is added.
		            	ps = new GmoodleMdlCourseCategoriesDAO().create(conn, GmoodleMdlCourseCategoriesDAO.getListById(list,ps.getRegUpdateFail()));
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlCourseCategoriesDAO().create(conn, list);	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
         		 sqlPuro=false;	 
         		 e.printStackTrace();
         		 try {
         			 erro.create("course_categories", portal.getId(), idRegistro, operacaoErr, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 20) {
        	try{
         		ps = new GmoodleMdlCourseCategoriesDAO().create(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("course_categories", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 30) {
        	try{
         		ps = new GmoodleMdlCourseCategoriesDAO().update(conn, list);
         		cont=ps.getCont();	
         	 } catch (Exception e) {
         		 sqlPuro=false;
         		 e.printStackTrace();
         		 try {
         			 erro.create("course_categories", portal.getId(), idRegistro, operacao, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }
        if(!sqlPuro){ //Ocorreu um eerro de sql puro importa o método por objeto
        	// The fallback count replaces the batch count.
        	cont=courseCategories(list, portal, operacao);
        }
        return cont;
  	}  	

    //course modules (import)
    public int courseModules(List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception {

        // Writes course modules one record at a time through the courseModules facade for codes
        // 10, 20, 30 and 40, stamping the backup time and portal for codes 10 to 30. Each record
        // has its own try, so one failure is reported and the loop continues; the result counts
        // records whose call returned.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // Checked once: if the portal already has course modules every record is updated,
                // otherwise every record is created.
                boolean imported = courseModules.existByPortal(portal.getId());

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlCourseModules o = list.get(i);
                        idRegistro = o.getIdModule();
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
                            // Code chosen inline from imported: 30 for an update, 10 for a create.
                            erro.create("course_modules", portal.getId(), idRegistro, imported ? 30 : 10, e);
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

                        // Code 40 does not touch the backup time or portal before
                        // updateInfoForImport.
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

        // Batch variant for course modules. For codes 10, 20 and 30 the GmoodleMdlCourseModulesDAO
        // is built with the entity manager em, while code 40 builds it with the no-argument
        // constructor. Each branch closes ps and conn in finally; a failure records one error and
        // reruns the list variant.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
        // Stays 0, so batch-level errors carry no real record id.
        Long idRegistro = 0L;

        int operacaoErr = 10;

        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            try {

                // If this throws, operacaoErr is still 10 and the error is recorded with that
                // code.
                boolean imported = courseModules.existByPortal(portal.getId());

                if (imported) {
                    operacaoErr = 30;

                    ps = new GmoodleMdlCourseModulesDAO(em).update(conn, list);

                    cont = ps.getCont();

                    //records whose update found no matching id are inserted
                    if (ps.getRegUpdateFail().size() > 0) {
                        // getListById selects from list the modules whose ids the update reported
                        // in getRegUpdateFail; only those are created.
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

                // Creates the whole list through a DAO on em and forwards the key-integrity flag.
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

                // The code-40 DAO is built without em.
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
            // Replaces any partial batch count with the list variant's count.
            cont = courseModules(list, portal, operacao);
        }

        return cont;
    }

    //-------------------
    //forum (import)
    public int forum(List<GmoodleMdlForum> list, GmoodlePortal portal, int operacao) throws Exception {

        // Writes forums one record at a time through the forum facade for codes 10 to 40. Counts
        // and error codes follow the course modules list variant, except that operacaoErr is set
        // before the loop instead of being chosen inline.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // Portal-wide check, made once before the loop.
                boolean imported = forum.existByPortal(portal.getId());

                //is imported(==atualizar)
                if (imported) {
                    operacaoErr = 30;
                }

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForum o = list.get(i);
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

                        // Record passed unchanged to updateInfoForImport.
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

        // Batch variant for forums through GmoodleMdlForumDAO, handling codes 10 to 40 and
        // forwarding the key-integrity flag to create. The branch that runs closes ps and conn in
        // finally. A failure records one error with id 0, and the list variant then redoes the
        // same code.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
        Long idRegistro = 0L;

        int operacaoErr = 10;

        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            try {

                boolean imported = forum.existByPortal(portal.getId());

                if (imported) {
                    operacaoErr = 30;

                    ps = new GmoodleMdlForumDAO().update(conn, list);

                    cont = ps.getCont();

                    //records whose update found no matching id are inserted
                    if (ps.getRegUpdateFail().size() > 0) {
                        // Creates the forums listed as failed by the update; their count is added
                        // to the update count.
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

                // Code 40 runs the DAO's updateInfoForImport over the whole list.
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
            // Fallback count replaces the batch count.
            cont = forum(list, portal, operacao);
        }

        return cont;
    }

    //-------------------
    //forumDiscussions (import)
    public int forumDiscussions(List<GmoodleMdlForumDiscussions> list, GmoodlePortal portal, int operacao) throws Exception {

        // Writes forum discussions one record at a time through the forumDiscussions facade for
        // codes 10 to 40, with one try per record so failures are reported and skipped.
        int cont = 0;
        Long idRegistro = null;

        int operacaoErr = 10;


        //insert or update, depending on whether the portal was already imported
        if (operacao == 10) {

            if (list != null) {

                // One portal-wide check decides update or create for every discussion in the list,
                // and the error code.
                boolean imported = forumDiscussions.existByPortal(portal.getId());

                //is imported(==atualizar)
                if (imported) {
                    operacaoErr = 30;
                }

                for (int i = 0; i < list.size(); i++) {
                    try {
                        GmoodleMdlForumDiscussions o = list.get(i);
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

                        // Code 40 sends the record to updateInfoForImport without stamping the
                        // time or portal.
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

        // Batch variant for forum discussions through GmoodleMdlForumDiscussionsDAO for codes 10
        // to 40. It closes ps and conn in finally and falls back to the list variant on any
        // exception.
        int cont = 0;
        boolean sqlPuro = true;

        SQLPreparedStatement ps = null;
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
                        // Creates only the discussions whose ids the update reported as failed,
                        // adding their count to the update count.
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
            // The list variant's count replaces the batch count.
            cont = forumDiscussions(list, portal, operacao);
        }

        return cont;
    }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int forumPosts(List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception {
    // Writes forum posts one record at a time through the forumPosts facade for codes 10, 20 and
    // 30; code 40 has no branch and returns 0. this.forumPosts is the injected facade field, not
    // this method, which shares its name.
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        // One portal-wide check picks update or create for every post.
        boolean imported = forumPosts.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
        }
        for (int i = 0; i < list.size(); i++) {
          try {
            GmoodleMdlForumPosts o = list.get(i);
            idRegistro = o.getIdPost();
            o.setTimebackup(new Date());
            o.setIdPortal(portal);
            if (imported) {
              this.forumPosts.updateForImport(o);
            } else {
              this.forumPosts.createForImport(o);
            }
            cont++;
          } catch (Exception e) {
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
    // Batch variant for forum posts through GmoodleMdlForumPostsDAO. Unlike the other batch
    // variants, the DAO's create and update also receive the portal object itself. Codes 10, 20
    // and 30 have a branch; any other code leaves conn open and returns 0.
    int cont = 0;
    boolean sqlPuro = true;
    SQLPreparedStatement ps = null;
    Long idRegistro = 0L;
    int operacaoErr = 10;
    if (operacao == 10) {
      try {
        boolean imported = forumPosts.existByPortal(portal.getId());
        if (imported) {
          operacaoErr = 30;
          // The update gets the portal along with the list.
          ps = new GmoodleMdlForumPostsDAO().update(conn, list, portal);
          cont = ps.getCont();
          if (ps.getRegUpdateFail().size() > 0) {
            // Creates the posts the update listed as failed, passing the portal and the
            // key-integrity flag, and adds their count.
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
    if (sqlPuro == false) {
      // Same code rerun through the facade; its count replaces the batch count.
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
    // Writes grade items one record at a time through the gradeItems facade for codes 10 to 40,
    // printing and reporting each failure before moving on. Code 30 runs only for a portal whose
    // version ranks at or above "1.9" by ChaveTree.getOrdem; otherwise it returns 0.
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        // A portal-wide check decides update or create for every item and the error code.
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
      // A null list, or a portal ranking below 1.9, skips the loop, so the final return gives 0.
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
            // Code 40 neither stamps the time nor sets the portal, and its catch does not print
            // the stack trace.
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
    // Batch variant for grade items through GmoodleMdlGradeItemsDAO for codes 10 to 40. Code 30
    // has no version gate here; if its batch throws, the list variant's gate applies and a pre-1.9
    // portal gets 0.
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
          ps = new GmoodleMdlGradeItemsDAO().update(conn, list);
          cont = ps.getCont();
          if (ps.getRegUpdateFail().size() > 0) {
            // Creates only the items the update reported as failed, and adds their count.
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
      // Fallback count replaces the batch count.
      cont = gradeItems(list, portal, operacao);
    }
    return cont;
  }

  //Operacao:
  //10 - create/update
  //20 - create
  //30 - update all
  public int gradeCategories(List<GmoodleMdlGradeCategories> list, GmoodlePortal portal, int operacao) throws Exception {
    // Writes grade categories one record at a time through the gradeCategories facade for codes
    // 10, 20 and 30, printing and reporting each failure. Code 30 requires the portal's version to
    // rank at or above "1.9".
    int cont = 0;
    Long idRegistro = null;
    int operacaoErr = 10;
    if (operacao == 10) {
      if (list != null) {
        // A portal-wide check made once before the loop.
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
      // A null list, or a portal ranking below 1.9, skips the loop and leads to a result of 0.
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
    // Batch variant for grade categories through GmoodleMdlGradeCategoriesDAO, whose create takes
    // no key-integrity flag. Codes 10, 20 and 30 each close ps and conn in finally. Code 30 has no
    // version gate, and a failing batch reruns the list variant, which applies it.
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
            // Creates the categories the update reported as failed, and adds their count.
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
      cont = gradeCategories(list, portal, operacao);
    }
    return cont;
  }

	/**
	 * Writes grades one record at a time through the gradeGrades facade for codes 10, 20 and 30;
	 * code 40 has no branch and returns 0. Each record has its own try, and failures are printed
	 * and reported through erro before the loop moves on.
	 */
	@Override
	public int gradeGrades(List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			// Unlike the other list variants except log, the portal-wide check runs before the
			// null test, so a null list still costs one existByPortal call before 0 is returned.
			boolean imported = gradeGrades.existByPortal(portal.getId());
			if(imported){
				operacaoErr = 30;//update
			}
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeGrades o = list.get(i);
						idRegistro = o.getIdGrade();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						if(imported){
							gradeGrades.updateForImport(o);
						}else{
							gradeGrades.createForImport(o);
						}
						
						cont++;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// Reported with 30 when this call is updating and 10 when it is
							// creating.
							erro.create("grade_grades", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeGrades o = list.get(i);
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						idRegistro = o.getIdGrade();
						gradeGrades.createForImport(o);
						cont++;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							erro.create("grade_grades", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		}
		
		//Atualizações com backup online
		else if(operacao == 30){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeGrades o = list.get(i);
						idRegistro = o.getIdGrade();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						gradeGrades.updateForImport(o);
						cont++;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							erro.create("grade_grades", portal.getId(), idRegistro, 30, e);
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
	
	@Override
	public int gradeGrades(Connection conn, List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception {
		// Batch variant for grades through GmoodleMdlGradeGradesDAO for codes 10, 20 and 30,
		// forwarding the key-integrity flag to create. The branch that runs closes ps and conn in
		// finally; any exception records one error and reruns the list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;
		Long idRegistro = 0L;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			try {
				boolean imported = gradeGrades.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;//update
					
					ps = new GmoodleMdlGradeGradesDAO().update(conn, list);
					cont =ps.getCont();
					
					if(ps.getRegUpdateFail().size()>0){
						// Example: 8 grades where update reports 6 and two failed ids; those two
						// are created and cont becomes 6 + 2 = 8.
						ps = new GmoodleMdlGradeGradesDAO().create(conn, 
								GmoodleMdlGradeGradesDAO.getListById(list,ps.getRegUpdateFail()), 
								this.isDeleteRecordWithoutKeyIntegrity());
						cont = cont + ps.getCont();
					}
				}else{
					ps = new GmoodleMdlGradeGradesDAO().create(conn, list, this.isDeleteRecordWithoutKeyIntegrity());
					cont =ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("grade_grades", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			try {
				ps = new GmoodleMdlGradeGradesDAO().create(conn, list, this.isDeleteRecordWithoutKeyIntegrity());
				cont =ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("grade_grades", portal.getId(),idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//Atualizações com backup online
		else if(operacao == 30){
			try {
				ps = new GmoodleMdlGradeGradesDAO().update(conn, list);
				cont =ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("grade_grades", portal.getId(),idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//fall back to the entity-manager import when the SQL import fails
		if(sqlPuro==false){
			// The list variant's count replaces the batch count.
			cont = this.gradeGrades(list, portal, operacao);
		}
		
		return cont;
	}
	
	/**
	 * Updates mentions for one entity and portal outside the import flow.
	 * raDao.getStudentAutomaticLaunchMention yields a list of role assignments, mencaoDao.getAll a
	 * list of mentions for the entity, and gradeDao a map from String keys to Double arrays.
	 * updateMentionAutomatic takes all three, and its count is returned.
	 */
	@Override
	public int updateMention(Long entity, Long idPortal) {
		int cont = 0;
		
		// All three DAOs are built on the container-injected entity manager em.
		GmoodleMdlRoleAssignmentsDAO raDao = new GmoodleMdlRoleAssignmentsDAO(em);
		
		GmoodleMencaoDAO mencaoDao = new GmoodleMencaoDAO(em);
		
		GmoodleMdlGradeGradesDAO gradeDao = new GmoodleMdlGradeGradesDAO(em);
		
		// The three reads do not depend on each other; only updateMentionAutomatic combines them.
		List<GmoodleMdlRoleAssignments> students =  raDao.getStudentAutomaticLaunchMention(entity, idPortal);
		
		List<GmoodleMencao> listMention = mencaoDao.getAll(entity);
		
		Map<String, Double[]> grade = gradeDao.getFinalGradeCourseAutomaticMentionLaunch(entity, idPortal);
		
		// Nothing in this method catches exceptions, so a failure in any DAO call propagates to
		// the caller.
		cont  = raDao.updateMentionAutomatic(students, listMention, grade);
		
		return cont;
	}

	/**
	 * Writes log entries one record at a time through the log facade for codes 10 and 20 only;
	 * codes 30 and 40 return 0. As in gradeGrades, the portal-wide check for code 10 runs before
	 * the null test. Failures are reported through erro without a printed stack trace.
	 */
	@Override
	public int log(List<GmoodleMdlLog> list,  GmoodlePortal portal, int operacao) throws Exception{
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			// One existing log row for the portal makes every record of this call an update.
			boolean imported = log.existByPortal(portal.getId());
			if(imported){
				operacaoErr = 30;//update
			}
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlLog o = list.get(i);
						idRegistro = o.getIdLog();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						
						if(imported){
							log.updateForImport(o);
						}else{
							log.createForImport(o);
						}
						
						cont++;
					} catch (Exception e) {
						try {
							erro.create("log", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlLog o = list.get(i);
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						idRegistro = o.getIdLog();
						log.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("log", portal.getId(), idRegistro, 20, e);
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
	
	
	/**
	 * Batch variant for log entries through GmoodleMdlLogDAO for codes 10 and 20. Both create and
	 * update also receive portal.getVersao(), and create receives the key-integrity flag. The
	 * branch that runs closes ps and conn in finally; other codes leave conn open and return 0,
	 * and a failing batch reruns the list variant.
	 */
	@Override
	public int log(Connection conn, List<GmoodleMdlLog> list, GmoodlePortal portal,	int operacao) throws Exception{
		
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;
		Long idRegistro = 0L;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			try {
				boolean imported = log.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;//update
					
					// The update receives the portal's version string with the list.
					ps = new GmoodleMdlLogDAO().update(conn, list, portal.getVersao());
					cont =ps.getCont();
					
					if(ps.getRegUpdateFail().size()>0){
						// Creates the log rows the update reported as failed, passing the version
						// and flag, and adds their count to the update count.
						ps = new GmoodleMdlLogDAO()
								.create(conn, GmoodleMdlLogDAO.getListById(list,ps.getRegUpdateFail()), 
										this.isDeleteRecordWithoutKeyIntegrity(),
										portal.getVersao());
						cont = cont + ps.getCont();
					}
					
				}else{
					ps = new GmoodleMdlLogDAO().create(conn, list, this.isDeleteRecordWithoutKeyIntegrity(), portal.getVersao() );
					cont =ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("log", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			try {
				ps = new GmoodleMdlLogDAO().create(conn, list, this.isDeleteRecordWithoutKeyIntegrity(), portal.getVersao() );
				cont =ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("log", portal.getId(),idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//fall back to the entity-manager import when the SQL import fails
		if(sqlPuro==false){
			// The list variant's count replaces the batch count.
			cont = this.log(list, portal, operacao);
		}
		
		return cont;	
		
	}
	
	
	/**
	 * Writes role assignments one record at a time through the roleAssignments facade for codes 10
	 * to 40. On the code-10 path every record gets setMdlAllowed(true), and records created by
	 * codes 10 and 20 also get a GmoodleRoleAssignmentStatus built from defaultAtiveStatus. Code
	 * 10 does not set the portal while 20 and 30 do, and code 40 reports errors under an id
	 * composed from the user and course ids.
	 */
	@Override
	public int roleAssignments(List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			if(list!= null){	
				
				// A portal-wide check made once decides update or create for every assignment.
				boolean imported = roleAssignments.existByPortal(portal.getId());
				
				//Process erro
				if(imported){
					operacaoErr = 30;//update
				}
				
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRoleAssignments o = list.get(i);
						idRegistro = o.getIdAssignments();
						o.setTimebackup(new Date());
						// Set before the path is chosen, so updated and created records both carry
						// true.
						o.setMdlAllowed(true);
						if(imported){
							roleAssignments.updateForImport(o);
						}else{
							// Only the create path attaches a status built from
							// defaultAtiveStatus; the update path sends the record without setting
							// one.
							GmoodleRoleAssignmentStatus ras = new GmoodleRoleAssignmentStatus(defaultAtiveStatus);
							o.setIdRoleAssignmentStatus(ras);
							o.setMdlAllowed(true);
							roleAssignments.createForImport(o);
						}
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role_assignments", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRoleAssignments o = list.get(i);
						idRegistro = o.getIdAssignments();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						// Code 20 always creates, so every record gets the default status here.
						GmoodleRoleAssignmentStatus ras = new GmoodleRoleAssignmentStatus(defaultAtiveStatus);
						o.setIdRoleAssignmentStatus(ras);
						roleAssignments.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role_assignments", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		}
		
		//Atualizações com backup online
		else if(operacao == 30){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRoleAssignments o = list.get(i);
						idRegistro = o.getIdAssignments();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						roleAssignments.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role_assignments", portal.getId(), idRegistro, 30, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				return cont;
			}
		} else if(operacao == 40){
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRoleAssignments o = list.get(i);
						// The error id is the decimal digits of the user id followed by those of
						// the course id: user 12 and course 345 give "12345", so 12345. If the
						// digits exceed the range of a long, or getUserid or getCourse returns
						// null, the exception is caught below and the error keeps the previous
						// record's id, or null for the first.
						idRegistro = new Long(o.getUserid().getIdUser()+""+o.getCourse().getIdCourse());
						roleAssignments.updateInfoForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role_assignments", portal.getId(), idRegistro, 40, e);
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
	
	/**
	 * Batch variant for role assignments through GmoodleMdlRoleAssignmentsDAO built with em, for
	 * codes 10, 20 and 30; code 40 runs nothing here, leaves conn open and returns 0. Create
	 * receives defaultAtiveStatus and the key-integrity flag, and a failing batch reruns the list
	 * variant with the same default status.
	 */
	@Override
	public int roleAssignments(Connection conn, List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception {
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;
		Long idRegistro = 0L;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			try {
				boolean imported = roleAssignments.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;//update
					
					ps = new GmoodleMdlRoleAssignmentsDAO(em).update(conn, list);
					cont =ps.getCont();
					
					if(ps.getRegUpdateFail().size()>0){
						// Creates only the assignments the update reported as failed, giving them
						// the default status, and adds their count.
						ps = new GmoodleMdlRoleAssignmentsDAO(em)
							.create(conn, GmoodleMdlRoleAssignmentsDAO.getListById(list,ps.getRegUpdateFail()), 
									defaultAtiveStatus,
									this.isDeleteRecordWithoutKeyIntegrity());
					
						cont = cont + ps.getCont();
					}
					
				}else{
					ps = new GmoodleMdlRoleAssignmentsDAO(em).create(conn, list, defaultAtiveStatus, this.isDeleteRecordWithoutKeyIntegrity());
					cont =ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("role_assignments", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//novos com backup online
		else if(operacao == 20){
			try {
				ps = new GmoodleMdlRoleAssignmentsDAO(em).create(conn, list, defaultAtiveStatus, this.isDeleteRecordWithoutKeyIntegrity());
				cont =ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("role_assignments", portal.getId(),idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		
		//Atualizações com backup online
		else if(operacao == 30){
			try {
				ps = new GmoodleMdlRoleAssignmentsDAO(em).update(conn,list);
				cont =ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("role_assignments", portal.getId(),idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
			}
		}
		//fall back to the entity-manager import when the SQL import fails
		if(sqlPuro==false){
			// The list variant's count replaces the batch count.
			cont = this.roleAssignments(list, portal, operacao, defaultAtiveStatus);
		}
		
		return cont;
	}

	/**
	 * Writes roles one record at a time through the role facade for codes 10, 20 and 30. For a
	 * portal whose version ranks below "1.7" by ChaveTree.getOrdem the code is forced to 10, so
	 * such a portal always takes the portal-wide create-or-update path whatever the caller asked.
	 * Code 10 stamps the backup time without setting the portal; codes 20 and 30 set it.
	 */
	@Override
	public int role(List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		// portais anteriores a 1.7 sempre usam a operacao 10
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
			// The parameter itself is overwritten, so the branches below and the error codes all
			// see 10.
			operacao = 10;
		}


		if(operacao == 10){
			if(list!=null){

				// One stored role for the portal makes every record an update and every error code
				// 30.
				boolean imported =  role.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRole o = list.get(i);
						idRegistro=o.getIdRole();
						o.setTimebackup(new Date());
						if(imported)role.updateForImport(o);
						else role.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role",portal.getId(),idRegistro,operacaoErr,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 20){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRole o = list.get(i);
						idRegistro=o.getIdRole();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);

						if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
							role.updateForImport(o);	
						}else{
							role.createForImport(o);
						}
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role",portal.getId(),idRegistro,20,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 30){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRole o = list.get(i);
						idRegistro=o.getIdRole();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						role.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("role",portal.getId(),idRegistro,30,e);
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

	@Override
	public int role(Connection conn, List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception {
		// Batch variant for roles through GmoodleMdlRoleDAO. It applies the same pre-1.7 rewrite
		// to the code before choosing a branch, so the list variant used as fallback receives the
		// already rewritten code. Create takes no key-integrity flag, and each branch closes ps
		// and conn in finally.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		Long idRegistro = 0l;
		int operacaoErr = 10;

		// portais anteriores a 1.7 sempre usam a operacao 10
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
			operacao = 10;
		}

		if(operacao == 10){
			try {
				boolean imported =  role.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				// Same portal-wide choice with the branches written the other way round: create
				// the whole list when nothing is stored, otherwise update and then create the ids
				// the update reported as failed.
				if(!imported){
					ps= new GmoodleMdlRoleDAO().create(conn, list);
					cont=ps.getCont();
				}else{
					ps= new GmoodleMdlRoleDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Only records picked by getListById from the failed ids are created, and
						// their count is added.
						ps= new GmoodleMdlRoleDAO().create(conn,  GmoodleMdlRoleDAO.getListById(list, ps.getRegUpdateFail()));
						cont=cont + ps.getCont();
					}
				}
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("role",portal.getId(),idRegistro,operacaoErr,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 20){

			try {
				ps= new GmoodleMdlRoleDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("role",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();

			}

		}
		else if(operacao == 30){
			try {
				ps= new GmoodleMdlRoleDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("role",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();

			}

		}

		//Se o SQL falhar, tenta de novo pela lista.
		if(!sqlPuro) cont = role(list, portal, operacao);
		return cont;
	}

	@Override
	public int scale(List<GmoodleMdlScale> list,GmoodlePortal portal, int operacao) throws Exception {
		// Writes scales one record at a time through the scale facade for codes 10, 20 and 30;
		// code 40 returns 0. Code 10 stamps the backup time without setting the portal, while 20
		// and 30 set it.
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		if(operacao == 10){
			if(list!=null){

				// One stored scale for the portal makes every record an update and every error
				// code 30.
				boolean imported =  scale.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlScale o = list.get(i);
						idRegistro=o.getIdScale();
						o.setTimebackup(new Date());
						if(imported)scale.updateForImport(o);
						else scale.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("scale",portal.getId(),idRegistro,operacaoErr,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 20){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlScale o = list.get(i);
						idRegistro=o.getIdScale();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						scale.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("scale",portal.getId(),idRegistro,20,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 30){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlScale o = list.get(i);
						idRegistro=o.getIdScale();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						scale.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("scale",portal.getId(),idRegistro,30,e);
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

	@Override
	public int scale(Connection conn, List<GmoodleMdlScale> list, GmoodlePortal portal, int operacao) throws Exception {

		// Batch variant for scales through GmoodleMdlScaleDAO, whose create takes no key-integrity
		// flag, for codes 10, 20 and 30. Each branch closes ps and conn in finally; other codes
		// leave conn open and return 0. A failing batch records one error with id 0 and reruns the
		// list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		Long idRegistro = 0l;
		int operacaoErr = 10;

		if(operacao == 10){

			try {
				boolean imported =  scale.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				if(!imported){
					ps= new GmoodleMdlScaleDAO().create(conn, list);
					cont=ps.getCont();
				}else{
					ps= new GmoodleMdlScaleDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates the scales the update reported as failed and adds their count to
						// the update count.
						ps= new GmoodleMdlScaleDAO().create(conn,  GmoodleMdlScaleDAO.getListById(list, ps.getRegUpdateFail()));
						cont=cont + ps.getCont();
					}
				}
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("scale",portal.getId(),idRegistro,operacaoErr,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 20){

			try {
				ps= new GmoodleMdlScaleDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("scale",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 30){
			try {
				ps= new GmoodleMdlScaleDAO().update(conn, list);
				cont=ps.getCont();

			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("scale",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}


		//Se o SQL falhar, tenta de novo pela lista.
		if(!sqlPuro) cont = scale(list, portal, operacao);
		return cont;
	}

	@Override
	public int config(List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes config rows one record at a time through the config facade for codes 10, 20 and
		// 30; code 40 returns 0. Code 10 stamps the backup time without setting the portal, while
		// 20 and 30 set it.
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		if(operacao == 10){
			if(list!=null){

				// One stored config row for the portal makes every record an update and every
				// error code 30.
				boolean imported =  config.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlConfig o = list.get(i);
						idRegistro=o.getIdConfig();
						o.setTimebackup(new Date());
						if(imported)config.updateForImport(o);
						else config.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("config",portal.getId(),idRegistro,operacaoErr,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 20){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlConfig o = list.get(i);
						idRegistro=o.getIdConfig();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						config.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("config",portal.getId(),idRegistro,20,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 30){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlConfig o = list.get(i);
						idRegistro=o.getIdConfig();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						config.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("config",portal.getId(),idRegistro,30,e);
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

	@Override
	public int config(Connection conn, List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception {

		// Batch variant for config rows through GmoodleMdlConfigDAO, whose create takes no
		// key-integrity flag, for codes 10, 20 and 30. The branch that runs closes ps and conn in
		// finally, and a failing batch reruns the list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		Long idRegistro = 0l;
		int operacaoErr = 10;

		if(operacao == 10){

			try {
				boolean imported =  config.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				if(!imported){
					ps= new GmoodleMdlConfigDAO().create(conn, list);
					cont=ps.getCont();
				}else{
					ps= new GmoodleMdlConfigDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates only the config rows the update reported as failed, and adds
						// their count.
						ps= new GmoodleMdlConfigDAO().create(conn,  GmoodleMdlConfigDAO.getListById(list, ps.getRegUpdateFail()));
						cont=cont + ps.getCont();
					}
				}
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("config",portal.getId(),idRegistro,operacaoErr,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 20){

			try {
				ps= new GmoodleMdlConfigDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("config",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 30){
			try {
				ps= new GmoodleMdlConfigDAO().update(conn, list);
				cont=ps.getCont();

			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("config",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}


		//Se o SQL falhar, tenta de novo pela lista.
		if(!sqlPuro) cont = config(list, portal, operacao);
		return cont;
	}

	@Override
	public int gradeLetters(List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes grade letters one record at a time through the gradeLetters facade. Codes 10 and
		// 30 share one branch: a portal-wide check decides whether every record is updated or
		// created, and neither code sets the portal. Code 20 creates each record and sets the
		// portal.
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		if((operacao == 10) || (operacao == 30)){
			if(list!=null){

				// One stored grade letter for the portal makes every record an update and every
				// error code 30.
				boolean imported =  gradeLetters.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeLetters o = list.get(i);
						idRegistro=o.getIdLetter();
						o.setTimebackup(new Date());
						if(imported)gradeLetters.updateForImport(o);
						else gradeLetters.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("grade_letters",portal.getId(),idRegistro,operacaoErr,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 20){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeLetters o = list.get(i);
						idRegistro=o.getIdLetter();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						gradeLetters.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("grade_letters",portal.getId(),idRegistro,20,e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				return cont;
			}	
		}
		else if(operacao == 30){
			if(list!=null){

				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlGradeLetters o = list.get(i);
						idRegistro=o.getIdLetter();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						gradeLetters.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("grade_letters",portal.getId(),idRegistro,30,e);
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

	@Override
	public int gradeLetters(Connection conn, List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception {

		// Batch variant for grade letters, in which codes 10 and 30 share a branch. When the
		// portal already has grade letters no batch update runs: the list variant does the work
		// through the facade and its count is returned, while conn is still closed in finally.
		// Only creating, for a new portal or for code 20, goes through GmoodleMdlGradeLettersDAO,
		// whose create takes no key-integrity flag.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		Long idRegistro = 0l;
		int operacaoErr = 10;

		if((operacao == 10) || (operacao == 30)){

			try {
				boolean imported =  gradeLetters.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
					// The list variant catches errors per record, but an exception from its own
					// existByPortal call would reach the catch below and cause a second run of the
					// list variant afterwards.
					cont = gradeLetters(list, portal, operacao);
				}
				else{
					ps= new GmoodleMdlGradeLettersDAO().create(conn, list);
					cont=ps.getCont();

				}
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("grade_letters",portal.getId(),idRegistro,operacaoErr,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 20){

			try {
				ps= new GmoodleMdlGradeLettersDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("grade_letters",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}
		else if(operacao == 30){
			try {
				ps= new GmoodleMdlGradeLettersDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro =false;
				e.printStackTrace();
				try {
					erro.create("grade_letters",portal.getId(),idRegistro,operacao,e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			finally{
				if(ps!=null)ps.close();
				if(conn!=null)conn.close();
			}
		}


		//Se o SQL falhar, tenta de novo pela lista.
		if(!sqlPuro) cont = gradeLetters(list, portal, operacao);
		// The list variant's count replaces the batch count.
		return cont;
	}

	public int userInfoCategory(List<GmoodleMdlUserInfoCategory> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes user info categories one record at a time through the userInfoCategory facade for
		// codes 10, 20 and 30. The branches do not return early; each path ends at the single
		// final return. Code 10 does not set the portal, while 20 and 30 do.
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// One stored category for the portal sends every record to updateForImport.
				boolean imported = userInfoCategory.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoCategory o = list.get(i);
						idRegistro = o.getIdCategory();
						o.setTimebackup(new Date());
						if(imported)
							userInfoCategory.updateForImport(o);
						else
							userInfoCategory.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_category", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}					
				}
			}
		}else if(operacao == 20){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoCategory o = list.get(i);
						idRegistro = o.getIdCategory();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoCategory.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_category", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}else if (operacao == 30){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoCategory o = list.get(i);
						idRegistro = o.getIdCategory();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoCategory.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_category", portal.getId(), idRegistro, 30, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return cont;
	}
	
	/**
	 * Verica se user_info_category existe em banco
	 * Se exister ira fazer o update
	 * Se nao exister, fara o insert
	 */
	public int userInfoCategory(Connection conn, List<GmoodleMdlUserInfoCategory> list, GmoodlePortal portal, int operacao) throws Exception {
		// Handles codes 10, 20 and 30 through GmoodleMdlUserInfoCategoryDAO, closing ps and conn
		// in the finally block of the branch that runs; other codes leave conn open and return 0.
		// idRegistro stays 0, and a failing batch reruns the list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps =  null;
		Long idRegistro = Long.valueOf(0L);
		int operacaoErr = 10;
		
		if(operacao == 10){
			try {
				boolean imported = userInfoCategory.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
					ps = new GmoodleMdlUserInfoCategoryDAO().update(conn, list);
					cont = ps.getCont();
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
						// getListById picks the categories whose ids the update reported as
						// failed; only those are created, and their count is added.
						ps = new GmoodleMdlUserInfoCategoryDAO().create(conn, GmoodleMdlUserInfoCategoryDAO.getListById(list, ps.getRegUpdateFail()));
						cont += ps.getCont();
					}
				}else{
					ps = new GmoodleMdlUserInfoCategoryDAO().create(conn, list);
					cont = ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_category", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if(operacao == 20){
			try {
				ps = new GmoodleMdlUserInfoCategoryDAO().create(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_category", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if (operacao == 30){
			try {				
				ps = new GmoodleMdlUserInfoCategoryDAO().update(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_category", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}
		if(!sqlPuro)
			cont = this.userInfoCategory(list, portal, operacao);
		return cont;
	}

	
	
	public int userInfoField(List<GmoodleMdlUserInfoField> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes user info fields one record at a time through the userInfoField facade for codes
		// 10, 20 and 30, with one try per record and a single final return. Code 10 does not set
		// the portal, while 20 and 30 do.
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// One stored field for the portal makes every record of this call an update.
				boolean imported = userInfoField.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoField o = list.get(i);
						idRegistro = o.getIdField();
						o.setTimebackup(new Date());
						if(imported)
							userInfoField.updateForImport(o);
						else
							userInfoField.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_field", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}					
				}
			}
		}else if(operacao == 20){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoField o = list.get(i);
						idRegistro = o.getIdField();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoField.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_field", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}else if (operacao == 30){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoField o = list.get(i);
						idRegistro = o.getIdField();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoField.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_field", portal.getId(), idRegistro, 30, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return cont;
	}

	/**
	 * Verica se user_info_field existe em banco
	 * Se exister ira fazer o update
	 * Se nao exister, fara o insert
	 */
	public int userInfoField(Connection conn, List<GmoodleMdlUserInfoField> list, GmoodlePortal portal, int operacao) throws Exception {
		// Handles codes 10, 20 and 30 through GmoodleMdlUserInfoFieldDAO, closing ps and conn in
		// finally; other codes leave conn open and return 0. Batch errors are recorded with id 0,
		// and a failing batch reruns the list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps =  null;
		Long idRegistro = Long.valueOf(0L);
		int operacaoErr = 10;
		
		if(operacao == 10){
			try {
				boolean imported = userInfoField.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
					ps = new GmoodleMdlUserInfoFieldDAO().update(conn, list);
					cont = ps.getCont();
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
						// Creates the fields the update reported as failed and adds their count.
						ps = new GmoodleMdlUserInfoFieldDAO().create(conn, GmoodleMdlUserInfoFieldDAO.getListById(list, ps.getRegUpdateFail()));
						cont += ps.getCont();
					}
				}else{
					ps = new GmoodleMdlUserInfoFieldDAO().create(conn, list);
					cont = ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_field", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if(operacao == 20){
			try {
				ps = new GmoodleMdlUserInfoFieldDAO().create(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_field", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if (operacao == 30){
			try {				
				ps = new GmoodleMdlUserInfoFieldDAO().update(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_field", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}
		if(!sqlPuro)
			cont = this.userInfoField(list, portal, operacao);
		return cont;
	}

	
	
	public int userInfoData(List<GmoodleMdlUserInfoData> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes user info data one record at a time through the userInfoData facade for codes 10,
		// 20 and 30, with one try per record and a single final return. Code 10 does not set the
		// portal, while 20 and 30 do.
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// One stored data row for the portal makes every record an update and every error
				// code 30.
				boolean imported = userInfoData.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoData o = list.get(i);
						idRegistro = o.getIdData();
						o.setTimebackup(new Date());
						if(imported)
							userInfoData.updateForImport(o);
						else
							userInfoData.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_data", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}					
				}
			}
		}else if(operacao == 20){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoData o = list.get(i);
						idRegistro = o.getIdData();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoData.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_data", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}else if (operacao == 30){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoData o = list.get(i);
						idRegistro = o.getIdData();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						userInfoData.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_info_data", portal.getId(), idRegistro, 30, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return cont;
	}

	/**
	 * Verica se user_info_data existe em banco
	 * Se exister ira fazer o update
	 * Se nao exister, fara o insert
	 */
	public int userInfoData(Connection conn, List<GmoodleMdlUserInfoData> list, GmoodlePortal portal, int operacao) throws Exception {
		// Handles codes 10, 20 and 30 through GmoodleMdlUserInfoDataDAO, closing ps and conn in
		// finally; other codes leave conn open and return 0. Batch errors carry id 0, and a
		// failing batch reruns the list variant.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps =  null;
		Long idRegistro = Long.valueOf(0L);
		int operacaoErr = 10;
		
		if(operacao == 10){
			try {
				boolean imported = userInfoData.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
					ps = new GmoodleMdlUserInfoDataDAO().update(conn, list);
					cont = ps.getCont();
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
						// Creates the data rows the update reported as failed, and adds their
						// count.
						ps = new GmoodleMdlUserInfoDataDAO().create(conn, GmoodleMdlUserInfoDataDAO.getListById(list, ps.getRegUpdateFail()));
						cont += ps.getCont();
					}
				}else{
					ps = new GmoodleMdlUserInfoDataDAO().create(conn, list);
					cont = ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_data", portal.getId(), idRegistro, operacaoErr, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if(operacao == 20){
			try {
				ps = new GmoodleMdlUserInfoDataDAO().create(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_data", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}else if (operacao == 30){
			try {				
				ps = new GmoodleMdlUserInfoDataDAO().update(conn, list);
				cont = ps.getCont();
			} catch (Exception e) {
				sqlPuro = false;
				e.printStackTrace();
				try {
					erro.create("user_info_data", portal.getId(), idRegistro, operacao, e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally {
				if(ps != null)
					ps.close();
				if(conn != null)
					conn.close();
			}
		}
		if(!sqlPuro)
			cont = this.userInfoData(list, portal, operacao);
		return cont;
	}

	
	
	public int enrol(List<GmoodleMdlEnrol> list, GmoodlePortal portal, int operacao) throws Exception {
		// Writes enrolment methods one record at a time through the enrol facade for codes 10, 20
		// and 30. Every path stamps the backup time and sets the portal, and the method ends at a
		// single final return.
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// One stored enrol row for the portal makes every record of this call an update.
				boolean imported = enrol.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlEnrol o = list.get(i);
						idRegistro = o.getIdEnrol();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						if(imported)
							enrol.updateForImport(o);
						else
							enrol.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("enrol", portal.getId(), idRegistro, operacaoErr, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}					
				}
			}
		}else if(operacao == 20){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlEnrol o = list.get(i);
						idRegistro = o.getIdEnrol();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						enrol.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("enrol", portal.getId(), idRegistro, 20, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}else if (operacao == 30){
			if(list != null){
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlEnrol o = list.get(i);
						idRegistro = o.getIdEnrol();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);
						enrol.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("enrol", portal.getId(), idRegistro, 30, e);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		return cont;
	}

	public int enrol(Connection conn, List<GmoodleMdlEnrol> list,GmoodlePortal portal, int operacao) throws Exception {
		// Batch variant for enrol rows through GmoodleMdlEnrolDAO, whose create takes no
		// key-integrity flag, for codes 10, 20 and 30. The branch that runs closes ps and conn in
		// finally; other codes leave conn open and return 0. A failing batch reruns the list
		// variant.
		int cont=0;
		boolean sqlPuro=true;
		SQLPreparedStatement ps=null;
		Long idRegistro=0L;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			try {
				boolean imported=enrol.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
					ps=new GmoodleMdlEnrolDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates the enrol rows the update reported as failed and adds their
						// count to the update count.
						ps=new GmoodleMdlEnrolDAO().create(conn,GmoodleMdlEnrolDAO.getListById(list,ps.getRegUpdateFail()));
						cont+=ps.getCont();
					}
				}else{//primeira vez que esta sendo importado
					ps=new GmoodleMdlEnrolDAO().create(conn, list);
					cont=ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("enrol", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==20){			
			try {
				ps=new GmoodleMdlEnrolDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("enrol", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==30){			
			try {
				ps=new GmoodleMdlEnrolDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("enrol", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}
			
		if(!sqlPuro){
			cont=enrol(list,portal, operacao);
		}
		return cont;
	}
	
	public int userEnrolments(List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception{
		// Writes user enrolments one record at a time through the userEnrolments facade for codes
		// 10, 20 and 30. Every path stamps the backup time and sets the portal, and failures are
		// reported through erro without stopping the loop.
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
				// One stored user enrolment for the portal makes every record an update and every
				// error code 30.
				boolean imported=userEnrolments.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
				}
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlUserEnrolments o=list.get(i);
						idRegistro=o.getIdEnrolments();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal
						if(imported){
							userEnrolments.updateForImport(o);
						}else{
							userEnrolments.createForImport(o);
						}				
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_enrolments", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
	
				return cont;
			}			
		}else if(operacao==20){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlUserEnrolments o=list.get(i);
						idRegistro=o.getIdEnrolments();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						userEnrolments.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_enrolments", portal.getId(),idRegistro,operacao,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
				return cont;
			}
		}else if(operacao==30){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlUserEnrolments o=list.get(i);
						idRegistro=o.getIdEnrolments();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						userEnrolments.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("user_enrolments", portal.getId(),idRegistro,operacao,e);//grava registro de erro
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
	
	public int userEnrolments(Connection conn,List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception{
		// Batch variant for user enrolments through GmoodleMdlUserEnrolmentsDAO, whose create
		// takes no key-integrity flag, for codes 10, 20 and 30. The branch that runs closes ps and
		// conn in finally, and a failing batch reruns the list variant.
		int cont=0;
		boolean sqlPuro=true;
		SQLPreparedStatement ps=null;
		Long idRegistro=0L;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			try {
				boolean imported=userEnrolments.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
					ps=new GmoodleMdlUserEnrolmentsDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates only the user enrolments the update reported as failed, and adds
						// their count.
						ps=new GmoodleMdlUserEnrolmentsDAO().create(conn,GmoodleMdlUserEnrolmentsDAO.getListById(list,ps.getRegUpdateFail()));
						cont+=ps.getCont();
					}
				}else{//primeira vez que esta sendo importado
					ps=new GmoodleMdlUserEnrolmentsDAO().create(conn, list);
					cont=ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("user_enrolments", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==20){			
			try {
				ps=new GmoodleMdlUserEnrolmentsDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("user_enrolments", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==30){			
			try {
				ps=new GmoodleMdlUserEnrolmentsDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("user_enrolments", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}
		
		if(!sqlPuro){
			cont=userEnrolments(list, portal, operacao);
		}
		return cont;
	}
	
	
	public int cohort(List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception{
		// Writes cohorts one record at a time through the cohort facade for codes 10, 20 and 30.
		// Every path stamps the backup time and sets the portal, and one failing record does not
		// stop the loop.
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
				// One stored cohort for the portal makes every record of this call an update.
				boolean imported=cohort.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
				}
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohort o=list.get(i);
						idRegistro=o.getIdCohort();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal
						if(imported){
							cohort.updateForImport(o);
						}else{
							cohort.createForImport(o);
						}				
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
	
				return cont;
			}			
		}else if(operacao==20){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohort o=list.get(i);
						idRegistro=o.getIdCohort();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						cohort.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort", portal.getId(),idRegistro,operacao,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
				return cont;
			}
		}else if(operacao==30){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohort o=list.get(i);
						idRegistro=o.getIdCohort();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						cohort.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort", portal.getId(),idRegistro,operacao,e);//grava registro de erro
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
	
	public int cohort(Connection conn,List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception{
		// Batch variant for cohorts through GmoodleMdlCohortDAO, whose create takes no
		// key-integrity flag, for codes 10, 20 and 30. The branch that runs closes ps and conn in
		// finally; other codes leave conn open and return 0. A failing batch reruns the list
		// variant.
		int cont=0;
		boolean sqlPuro=true;
		SQLPreparedStatement ps=null;
		Long idRegistro=0L;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			try {
				boolean imported=cohort.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
					ps=new GmoodleMdlCohortDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates the cohorts the update reported as failed and adds their count
						// to the update count.
						ps=new GmoodleMdlCohortDAO().create(conn,GmoodleMdlCohortDAO.getListById(list,ps.getRegUpdateFail()));
						cont+=ps.getCont();
					}
				}else{//primeira vez que esta sendo importado
					ps=new GmoodleMdlCohortDAO().create(conn, list);
					cont=ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==20){			
			try {
				ps=new GmoodleMdlCohortDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==30){			
			try {
				ps=new GmoodleMdlCohortDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}
		
		if(!sqlPuro){
			cont=cohort(list, portal, operacao);
		}
		return cont;
	}
	
	public int cohortMembers(List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception{
		// Writes cohort members one record at a time through the cohortMembers facade for codes
		// 10, 20 and 30. Every path stamps the backup time and sets the portal, and failures are
		// reported through erro while the loop continues.
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
				// One stored cohort member for the portal makes every record an update and every
				// error code 30.
				boolean imported=cohortMembers.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
				}
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohortMembers o=list.get(i);
						idRegistro=o.getIdMembers();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal
						if(imported){
							cohortMembers.updateForImport(o);
						}else{
							cohortMembers.createForImport(o);
						}				
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort_members", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
	
				return cont;
			}			
		}else if(operacao==20){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohortMembers o=list.get(i);
						idRegistro=o.getIdMembers();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						cohortMembers.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort_members", portal.getId(),idRegistro,operacao,e);//grava registro de erro
						} catch (Exception e1) {
							e1.printStackTrace();
						}					
					}
				}
				return cont;
			}
		}else if(operacao==30){
			if(list!=null){
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlCohortMembers o=list.get(i);
						idRegistro=o.getIdMembers();
						o.setTimebackup(new Date());
						o.setIdPortal(portal);//atribuindo id do portal						
						cohortMembers.updateForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							erro.create("cohort_members", portal.getId(),idRegistro,operacao,e);//grava registro de erro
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
	
	public int cohortMembers(Connection conn,List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception{
		// Batch variant for cohort members through GmoodleMdlCohortMembersDAO, whose create takes
		// no key-integrity flag, for codes 10, 20 and 30. The branch that runs closes ps and conn
		// in finally, and a failing batch reruns the list variant.
		int cont=0;
		boolean sqlPuro=true;
		SQLPreparedStatement ps=null;
		Long idRegistro=0L;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			try {
				boolean imported=cohortMembers.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
					ps=new GmoodleMdlCohortMembersDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						// Creates only the members the update reported as failed, and adds their
						// count.
						ps=new GmoodleMdlCohortMembersDAO().create(conn,GmoodleMdlCohortMembersDAO.getListById(list,ps.getRegUpdateFail()));
						cont+=ps.getCont();
					}
				}else{//primeira vez que esta sendo importado
					ps=new GmoodleMdlCohortMembersDAO().create(conn, list);
					cont=ps.getCont();
				}
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort_members", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==20){			
			try {
				ps=new GmoodleMdlCohortMembersDAO().create(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort_members", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}else if(operacao==30){			
			try {
				ps=new GmoodleMdlCohortMembersDAO().update(conn, list);
				cont=ps.getCont();
			} catch (Exception e) {
				sqlPuro=false;
				e.printStackTrace();
				try {
					erro.create("cohort_members", portal.getId(),idRegistro,operacao,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}					
			}finally{
				if(ps!=null){ps.close();}
				if(conn!=null){conn.close();}
			}
		}
		
		if(!sqlPuro){
			cont=cohortMembers(list, portal, operacao);
		}
		return cont;
	}
	
	
	/**
	 * Read by the batch variants each time they call a DAO create that accepts the flag, so a
	 * change takes effect from the next such call on this instance.
	 */
	public boolean isDeleteRecordWithoutKeyIntegrity() {
		return deleteRecordWithoutKeyIntegrity;
	}

	/**
	 * The new value simply replaces the field, without any check.
	 */
	public void setDeleteRecordWithoutKeyIntegrity(
			boolean deleteRecordWithoutKeyIntegrity) {
		this.deleteRecordWithoutKeyIntegrity = deleteRecordWithoutKeyIntegrity;
	}

}
