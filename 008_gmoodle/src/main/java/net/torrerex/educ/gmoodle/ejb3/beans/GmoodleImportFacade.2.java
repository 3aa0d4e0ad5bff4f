package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseCategoriesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGroupsMembersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless bean that imports batches of gmoodle records for one portal, one table at a time. Each
 * table has two paths: JDBC batches on a connection the caller supplies, or record-by-record calls
 * through the entity facades. The operacao code selects the mode. 10 creates or updates depending
 * on whether the portal already has rows. 20 always creates and 30 always updates. 40 calls
 * updateInfoForImport and exists only in the user and course object paths. Any other code returns
 * 0.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {
  	@EJB private GmoodleImportErrorFacadeLocal erro;
  	@EJB private GmoodleMdlGroupsMembersFacadeLocal groupsMembers;
  	@EJB private GmoodleMdlUserFacadeLocal user;
  	@EJB private GmoodleMdlCourseFacadeLocal course;
  	@EJB private GmoodleMdlCourseCategoriesFacadeLocal courseCategories;
  	/**
  	 * JDBC import of group memberships. The connection is closed in every handled mode, so the
  	 * caller must not reuse it afterwards. The result is the row count the DAO reports, or the
  	 * object-path count if the SQL path failed.
  	 */
  	public int groupsMembers(Connection conn, List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception {
  		int cont=0;
  		boolean sqlPuro=true;
  		SQLPreparedStatement ps = null;
        // Errors on this path carry 0 as the record id, because a batch failure is not tied to one
        // record.
        Long idRegistro = 0l;
        // Mode 10 errors are logged under 10 for a first import and under 30 once the portal
        // already has rows, so the error table shows which branch failed.
        int operacaoErr=10;
        if (operacao == 10) {
        	try{
				// One existence check decides the branch for the whole batch. If the portal has
				// any rows, every record goes through update first.
				boolean imported = groupsMembers.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
		            ps = new GmoodleMdlGroupsMembersDAO().update(conn, list);
		            cont=ps.getCont();	            
		            if (ps.getRegUpdateFail().size() > 0) { // deu erro no update							
		            	// Records whose update failed are inserted instead, and the two counts are
		            	// added. For example, with 100 records, 95 updated and 5 failed, the
		            	// result is 95 plus the 5 created, or 100 if every insert succeeds.
		            	ps = new GmoodleMdlGroupsMembersDAO().create(conn, GmoodleMdlGroupsMembersDAO.getListById(list,ps.getRegUpdateFail()),isDeleteRecordWithoutKeyIntegrity());
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlGroupsMembersDAO().create(conn, list,isDeleteRecordWithoutKeyIntegrity());	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
         		 sqlPuro=false;	 
         		 e.printStackTrace();
         		 try {
         			 // Failures while logging are printed and swallowed. They cannot replace the
         			 // import exception or stop the object-path retry below.
         			 erro.create("groups_members", portal.getId(), idRegistro, operacaoErr, e);	
 				} catch (Exception e2) {
 					e2.printStackTrace();	
 				}			
         	 }finally{
  				// The connection is closed before the retry, which uses only the entity facades.
  				if(ps != null){ ps.close(); }
  				if(conn != null){ conn.close(); }
  			 }
        }else if (operacao == 20) {
        	try{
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
        // Any failure sends the whole list down the object-based path, and its count replaces the
        // partial SQL count. Rows the batch already wrote are processed again there.
        if(!sqlPuro){ //Ocorreu um eerro de sql puro importa o método por objeto
        	cont=groupsMembers(list, portal, operacao);
        }
        return cont;
  	}

  	/**
  	 * Record-by-record user import through the facade. Each record has its own try, so one failure
  	 * is logged and the loop goes on; the count holds successes only. A null list returns 0
  	 * without logging anything. In mode 10 an exception from the existence check reaches the
  	 * caller.
  	 */
  	public int user(List<GmoodleMdlUser> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				// Checked once before the loop, so every record in the list takes the same
				// create-or-update branch.
				boolean imported = user.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlUser o = (GmoodleMdlUser) list.get(i);
				         // Set before the facade call so the error row names the failing record.
				         // If the cast itself fails, the previous record's id is logged instead,
				         // or null for the first record.
				         idRegistro=o.getIdUser();
				         // Timebackup and portal are set on the object taken from the list, so the
				         // caller's entries are changed.
				         o.setTimebackup(new Date()); 
				         o.setIdPortal(portal);
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 user.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						user.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 // Logging failures are swallowed so the remaining records are still
			        	 // imported.
			        	 try {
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
				         GmoodleMdlUser o = (GmoodleMdlUser) list.get(i);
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
				         GmoodleMdlUser o = (GmoodleMdlUser) list.get(i);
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
				         GmoodleMdlUser o = (GmoodleMdlUser) list.get(i);
				         idRegistro=o.getIdUser();
       	 				// Mode 40 leaves timebackup and portal as they are.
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
  	 * JDBC user import. Modes, connection closing and fallback match groupsMembers, but this DAO
  	 * create takes no isDeleteRecordWithoutKeyIntegrity flag.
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
		            	// Only records listed by getRegUpdateFail are inserted; the rest keep
		            	// their update.
		            	ps = new GmoodleMdlUserDAO().create(conn, GmoodleMdlUserDAO.getListById(list,ps.getRegUpdateFail()));
		            	cont +=ps.getCont();
					}				
					
				} else { //Se imported = false então é criar
					ps = new GmoodleMdlUserDAO().create(conn, list);	
					cont=ps.getCont();	            
				}
         	 } catch (Exception e) {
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
        	cont=user(list, portal, operacao);
        }
        return cont;
  	}  	
  	/**
  	 * Record-by-record course import. Per-record error handling and counting follow the user
  	 * overload.
  	 */
  	public int course(List<GmoodleMdlCourse> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				boolean imported = course.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{
				         GmoodleMdlCourse o = (GmoodleMdlCourse) list.get(i);
				         idRegistro=o.getIdCourse();
				         // Unlike modes 20 and 30, mode 10 does not assign the portal here, so
				         // each course keeps the portal it was given.
				         o.setTimebackup(new Date()); 
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 course.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						course.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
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
				         GmoodleMdlCourse o = (GmoodleMdlCourse) list.get(i);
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
				         GmoodleMdlCourse o = (GmoodleMdlCourse) list.get(i);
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
				         GmoodleMdlCourse o = (GmoodleMdlCourse) list.get(i);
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
  	 * JDBC course import. As with groupsMembers, the DAO create takes the
  	 * isDeleteRecordWithoutKeyIntegrity flag, in both the first-import and update-fallback
  	 * inserts.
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
        	// The retry runs after the connection is closed and uses the facade overload above.
        	cont=course(list, portal, operacao);
        }
        return cont;
  	}
  	/**
  	 * Category import has no mode 40, so that code returns 0 here.
  	 */
  	public int courseCategories(List<GmoodleMdlCourseCategories> list,GmoodlePortal portal, int operacao) throws Exception {
    	int cont=0;
        Long idRegistro = null;
        int operacaoErr=10;
        if (operacao == 10) {
        	if (list != null) {
				boolean imported = courseCategories.existByPortal(portal.getId());
				if (imported) { //Se imported = true então é pq é atualização
					operacaoErr=30;
				}
				for (int i = 0; i < list.size(); i++) {
					 try{						         
				         GmoodleMdlCourseCategories o = (GmoodleMdlCourseCategories) list.get(i);
				         idRegistro=o.getIdCategories();
				         // As with course, mode 10 does not assign the portal.
				         o.setTimebackup(new Date()); 
			        	 if (imported) { //Se imported = true então é pq é atualização
			        		 courseCategories.updateForImport(o);
	 					} else { //Se imported = false então é pq é criar
	 						courseCategories.createForImport(o);
	 					}
			        	 cont++;
			         } catch (Exception e) {
			        	 try {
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
				         GmoodleMdlCourseCategories o = (GmoodleMdlCourseCategories) list.get(i);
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
				         GmoodleMdlCourseCategories o = (GmoodleMdlCourseCategories) list.get(i);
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
  	 * JDBC category import. This DAO create takes no isDeleteRecordWithoutKeyIntegrity flag, and
  	 * 40 matches no branch, so it returns 0.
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
        	// The fallback count replaces whatever the SQL path counted before it failed.
        	cont=courseCategories(list, portal, operacao);
        }
        return cont;
  	}  	
  	

}
